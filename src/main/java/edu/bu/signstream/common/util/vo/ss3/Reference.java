/*
 * Stores three strings, an id, a file name and a signature, exactly as set. Each getter returns an
 * empty string in place of null, so callers get a non-null value even before the setter is called.
 */
package edu.bu.signstream.common.util.vo.ss3;

/**
 * Stores a reference with its id, file name and signature.
 */
public class Reference {

	private String id,fileName,signature;
	
	public String getFileName() {
		return fileName == null ? "" : fileName;
	}

	public String getId() {
		return id == null ? "" : id;
	}

	public String getSignature() {
		return signature == null ? "" : signature;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
