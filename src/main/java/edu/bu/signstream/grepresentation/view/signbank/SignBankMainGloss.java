/*
 * Holds one main gloss: its ID, its label, the ID of its default variant, and a map of its
 * variants that starts empty and is filled through the map that getVariantsList returns.
 */
package edu.bu.signstream.grepresentation.view.signbank;

import java.util.Collection;
import java.util.HashMap;

public class SignBankMainGloss{
	private String mainGlossID = null;
	private String mainGlossLabel = null;
	private HashMap<String, SignBankVariant> variantsList = null;
	private String defaultVariantID = null;
	
	public SignBankMainGloss(String mainGlossID, String mainGlossLabel, String defaultVariantID){
		this.mainGlossID = mainGlossID;
		this.mainGlossLabel = mainGlossLabel;
		this.defaultVariantID = defaultVariantID;
		this.variantsList = new HashMap<String, SignBankVariant>();
	}
	
	public String getMainGlossID(){
		return this.mainGlossID;
	}
	
	public String getMainGlossLabel(){
		return this.mainGlossLabel;
	}
	
	/**
	 * Looks the argument up as a map key, so it finds a variant only if that variant was stored
	 * under its label.
	 */
	public SignBankVariant getVariantByLabel(String variantLabel){
		return this.variantsList.get(variantLabel);
	}
	
	/**
	 * Scans for the variant whose ID equals defaultVariantID. It returns null when none matches,
	 * including when defaultVariantID is null.
	 */
	public SignBankVariant getDefaultVariant(){
		Collection<SignBankVariant> variants = this.variantsList.values();
		String variantID;
		for(SignBankVariant variant: variants){
			variantID = variant.getVariantID();
			if(variantID != null && variantID.equals(this.defaultVariantID))
				return variant;
		}
		return null;
	}
	public String getDefaultVariantID() {
		return defaultVariantID;
	}

	public void setDefaultVariantID(String defaultVariantID) {
		this.defaultVariantID = defaultVariantID;
	}
	/**
	 * Returns the live map, which the collection's searches and deletion read and change in place.
	 */
	public HashMap<String, SignBankVariant> getVariantsList(){
		return variantsList;
	}
	public String toString(){
		
		String ret = "SignBankMainGloss[";
		ret += "MainGlossID=" + mainGlossID;
		ret += ", MainGlossLabel=" + mainGlossLabel;
		ret += ", Default Variant ID=" + defaultVariantID;
		
		for(SignBankVariant variant: variantsList.values()){
			ret += "\n" + variant.toString();
		}
		ret += "\n/SignBankMainGloss]";
		
		return ret;
		
	}
}
