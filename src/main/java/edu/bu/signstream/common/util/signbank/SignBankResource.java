/*
 * Holds one sign bank XML file's bare name and absolute path, plus metadata copied from its
 * SIGNBANK element, a priority and an editability flag. The priority holds a sentinel until a
 * collection assigns the list index. clone lets collections hand out copies without sharing state.
 */
package edu.bu.signstream.common.util.signbank;

/**
 * This class represents an XML sign bank resource.  It
 * contains methods to reference this sign bank resource.
 */
public class SignBankResource {
	////**********Fields**********	
	
	private final int INVALID_PRIORITY = -999;
	
	/**
	 * Only setPriority changes this value, and SignBankResourceCollection sets it to the list
	 * index. Until then it holds INVALID_PRIORITY, which isValidPriority tests.
	 */
	private int priority;
	
	private String signBankFileName = null;
	
	private String signBankAbsolutePath = null;
	
	/**
	 * Protected so SignBankResourceCollection can set it when the file name contains its
	 * non-editable marker string.
	 */
	protected boolean nonEditableResource = false;
	
	private String signBankAuthor = null;
	
	private String dateCreated = null;
	
	private String dateModified = null;
	
	private String redirect = null;
	
	////**********Constructor**********
	public SignBankResource(String signBankFileName, String signBankAbsolutePath) {
		this.priority = this.INVALID_PRIORITY;
		this.signBankFileName = signBankFileName;
		this.signBankAbsolutePath = signBankAbsolutePath;
	}
	
	////**********Methods**********
	
	public String getSignBankFileName() {
		return this.signBankFileName;
	}
	
	public String getSignBankAbsolutePath() {
		return this.signBankAbsolutePath;
	}
	
	public boolean isNonEditableResource() {
		return this.nonEditableResource;
	}
	
	protected void setPriority(int priority) {
		this.priority = priority;
	}
	
	protected int getPriority() {
		return this.priority;
	}
	
	protected boolean isValidPriority() {
		return (this.priority != this.INVALID_PRIORITY);
	}	
			
	public String getSignBankAuthor() {
		return signBankAuthor;
	}

	public void setSignBankAuthor(String signBankAuthor) {
		this.signBankAuthor = signBankAuthor;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getDateModified() {
		return dateModified;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}
	
	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}
	
	/**
	 * Copies all resource data into a new resource
	 */
	public SignBankResource clone() {
		// The constructor sets only the name and path, so the priority, flag and metadata are
		// copied directly.
		SignBankResource clone = new SignBankResource(this.signBankFileName, this.signBankAbsolutePath);
		clone.priority = this.priority;
		clone.nonEditableResource = this.nonEditableResource;
		clone.signBankAuthor = this.signBankAuthor;
		clone.dateCreated = this.dateCreated;
		clone.dateModified = this.dateModified;
		clone.redirect = this.redirect;
		
		return clone;
	}
	
	public String toString() {
		String ret = "SignBankResource[";
		ret += "SignBankFileName=" + this.signBankFileName;
		ret += ", Priority=" + this.priority;
		ret += ", SignBankAbsolutePath=" + this.signBankAbsolutePath;
		// Prints the inverse of nonEditableResource, so true means editable.
		ret += ", Editabable=" + (! this.nonEditableResource);
		ret += "]";
		return ret;
	}
}
