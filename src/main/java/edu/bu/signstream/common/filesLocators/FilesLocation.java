package edu.bu.signstream.common.filesLocators;

/**
 * Holds the platform file separator and the most recently opened database path, starting from a
 * relative default.
 */
public class FilesLocation {
	private String fileSeparator;  		//file separator
    private String lastOpenedDatabaseLocation; //last database loaded by user

    public FilesLocation() {
        // Falls back to "/" when the file.separator property is not set.
        fileSeparator = System.getProperty("file.separator","/");
    	lastOpenedDatabaseLocation = "SignStreamDatabases";//default
    }

    public String getFileSeparator() {
    	return fileSeparator;
    }
    /**
     * Returns the last opened database path
     */
    public String getLastOpenedDatabaseLocation() {
        return lastOpenedDatabaseLocation;
    }
    /**
     * Method used to set up last opened database path
     */
    public void setLastOpenedDatabaseLocation(String lod) {
         lastOpenedDatabaseLocation = lod;
    }
}
