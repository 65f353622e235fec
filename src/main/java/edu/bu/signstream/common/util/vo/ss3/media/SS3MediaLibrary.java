package edu.bu.signstream.common.util.vo.ss3.media;

import edu.bu.signstream.ui.SerchableDirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The media library: the directories searched for videos, in priority order, and the known media
 * files by id. It is kept in its own file.
 */
public class SS3MediaLibrary {

	private String fileName;
	private ArrayList<SerchableDirectory> directoriesToSearch = new ArrayList<SerchableDirectory>();
	/**
	 * Keyed by id, in insertion order. Adding a file whose id is already present replaces it, but
	 * it keeps its first position in getMediaFilesList.
	 */
	private LinkedHashMap<String, SS3MediaFile> mediaFiles = new LinkedHashMap<String, SS3MediaFile>();

	public SS3MediaLibrary(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * The live list, not a copy: changes made through it change the library's search order.
	 */
	public ArrayList<SerchableDirectory> getDirectoriesToSearch() {
		return directoriesToSearch;
	}

	public void addDirectoryToSearch(SerchableDirectory directory) {
		directoriesToSearch.add(directory);
	}

	public void addMediaFile(SS3MediaFile mediaFile) {
		mediaFiles.put(mediaFile.getId(), mediaFile);
	}

	/**
	 * A live view in insertion order; removing from it removes from the library.
	 */
	public Collection<SS3MediaFile> getMediaFilesList() {
		return mediaFiles.values();
	}
}
