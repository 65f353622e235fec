/*
 * Keeps video search locations as File objects in the order added; duplicates are kept and nothing
 * is checked on disk.
 */
package edu.bu.signstream.common.util;

import java.io.File;
import java.util.ArrayList;

public class SearchPaths  {
		
	private ArrayList<File> videoFileLocations;
	
	public SearchPaths() {
		videoFileLocations = new ArrayList<File>();
	}
	
	public void addVideoFileLocation(String location) {
		File file = new File(location);
		addVideoFileLocation(file);
	}
	
	public void addVideoFileLocation(File file) {
		videoFileLocations.add(file);
	}
	
	
	/**
	 * Returns the stored list itself, so changes by callers alter it.
	 */
	public ArrayList getVideoFileLocations() {
		return videoFileLocations;
	}
}
