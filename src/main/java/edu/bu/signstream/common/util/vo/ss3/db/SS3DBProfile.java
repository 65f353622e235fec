/*
 * Four string fields with getters and setters and no further logic.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

/**
 * The header of a macro-unit file: program version, source, database version and distributor.
 */
public class SS3DBProfile {

	/**
	 * Every field starts as the empty string, so a getter returns "" instead of null until its
	 * setter is called, unless that setter is given null.
	 */
	private String signStreamVersion = "";
	private String source = "";
	private String databaseVersion = "";
	private String distributor = "";

	public String getSignStreamVersion() {
		return signStreamVersion;
	}

	public void setSignStreamVersion(String signStreamVersion) {
		this.signStreamVersion = signStreamVersion;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDatabaseVersion() {
		return databaseVersion;
	}

	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	public String getDistributor() {
		return distributor;
	}

	public void setDistributor(String distributor) {
		this.distributor = distributor;
	}
}
