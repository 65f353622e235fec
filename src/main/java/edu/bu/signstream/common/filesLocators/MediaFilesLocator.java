package edu.bu.signstream.common.filesLocators;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Resolves media file names against the current directory first and then against a set of
 * registered search directories.
 */
public class MediaFilesLocator {
	private Set<String> paths; //holds a list of paths
    private String lastLoadedDirectory; //last loaded directory by user

    /**
     * Constructs an object of MediaFilesLocator class
     * initialize the set of pats and lastLoadedDirectory path
     */
    public MediaFilesLocator(){
        // A set, so adding the same directory twice has no effect, and the search order over it is
        // not defined.
        paths = new HashSet<String>();
        lastLoadedDirectory = "";

    }
    /**
     * @return lastLoadedDirectory
     */
    public String getLastLoadedDirectory(){
        return lastLoadedDirectory;
    }
    /**
     * Set up a new directory of last loaded directory
     */
    public void setLastLoadedDirectory(String name){
        lastLoadedDirectory = name;
    }
    /**
     * Adds a location to the hash set paths
     * @param path The path to be written.
     */
    public void addLocation(String path){
        paths.add(path);
    }

    /**
     * @return The set of paths.
     */
    public Set getLocations(){
        return paths;
    }

    /**
     *  //searches video files
     *
     * @param fileName The name of video file.
     * @return locates the video file on disk.
     */
    public File locateMediaFile(String fileName) {
        // A relative name is resolved against the working directory before any search path is
        // tried.
        File file = new File(fileName);
        if(file.exists()) {
            // Goes through getAbsoluteFile so that a bare file name still has a parent directory
            // to record.
            lastLoadedDirectory = file.getAbsoluteFile().getParentFile().getPath();
            return file;
        }
        String fileSeparator = SS3Singleton.getFilesLocation().getFileSeparator();
        Iterator it=paths.iterator();
        while(it.hasNext()){
        	String path = (String)it.next();
            // Each candidate is the search directory joined to the name with the configured
            // separator.
            String fPath = path+fileSeparator+fileName;
            File nfile = new File(fPath);
            if(nfile.exists()) {
                lastLoadedDirectory = nfile.getParentFile().getPath();
                return nfile;
            }
        }
        // The caller always gets a File back, so it must check exists() to tell a miss from a hit;
        // lastLoadedDirectory stays unchanged on a miss.
        return file;//if could not locate return this (non-existent file)
    }

}
