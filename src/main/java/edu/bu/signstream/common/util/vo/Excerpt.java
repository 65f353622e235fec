package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;

/**
 * A macro unit as the navigation tree shows it: its id (the excerpt number), its name and the ids
 * of its media files. The tree displays the name.
 */
public class Excerpt {

	private String id;
	private String excerpt;
	/**
	 * The list holds media file id strings. It starts empty, so getMediaFiles returns null only
	 * after setMediaFiles(null).
	 */
	private ArrayList mediaFiles = new ArrayList();
	private boolean selected = false;

	public Excerpt(String id, String excerpt) {
		this.id = id;
		this.excerpt = excerpt;
	}

	public String getID() {
		return id;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public ArrayList getMediaFiles() {
		return mediaFiles;
	}

	public void setMediaFiles(ArrayList mediaFiles) {
		// The given list is kept as is, not copied. Later changes to it by the caller show here.
		this.mediaFiles = mediaFiles;
	}

	/**
	 * Adds the media file id once.
	 */
	public void addOrOverrideMediaFileID(String mediaFileID) {
		// Removing first keeps each id once and moves an id already present to the end. For
		// example, [a, b] plus a gives [b, a].
		mediaFiles.remove(mediaFileID);
		mediaFiles.add(mediaFileID);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The tree shows this text, which is the excerpt name, not the id.
	 */
	public String toString() {
		return excerpt;
	}
}
