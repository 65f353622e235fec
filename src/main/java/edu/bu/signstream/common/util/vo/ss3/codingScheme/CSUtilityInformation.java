package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.io.File;

/**
 * Name and file settings for a coding scheme. A null name makes SS3CodingScheme.toString fall back
 * to a fixed label. saveAsSeparateFile starts as false.
 */
public class CSUtilityInformation {
	private String codingSchemeName;
	private File file;
	private boolean saveAsSeparateFile = false;
	/**
	 * @return Returns the codingSchemeName.
	 */
	public String getCodingSchemeName() {
		return codingSchemeName;
	}
	/**
	 * @return Returns the file.
	 */
	public File getFile() {
		return file;
	}
	/**
	 * @param codingSchemeName The codingSchemeName to set.
	 */
	public void setCodingSchemeName(String codingSchemeName) {
		this.codingSchemeName = codingSchemeName;
	}
	/**
	 * @param file The file to set.
	 */
	public void setFile(File file) {
		this.file = file;
	}
	public boolean isSaveAsSeparateFile() {
		return saveAsSeparateFile;
	}
	public void setSaveAsSeparateFile(boolean saveAsSeparateFile) {
		this.saveAsSeparateFile = saveAsSeparateFile;
	}

	
}
