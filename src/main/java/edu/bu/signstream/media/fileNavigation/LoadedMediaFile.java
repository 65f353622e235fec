package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;

/**
 * Row state for one media file in the media table; toString needs mediaFile and its file set, or
 * it throws.
 */
public class LoadedMediaFile {
	private SS3MediaFile mediaFile;

	//whether file is displayed on segment panel or not
	private boolean loaded = false;

	//whether file is located on the disk
	private boolean located = false;
	
	//Whether this file is currently displayed
	private boolean display = false;
	
	public boolean isDisplay() {
	    return display;
	}
	public void setDisplay(boolean display) {
	    this.display = display;
	}
	
	public SS3MediaFile getMediaFile() {
		return mediaFile;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLocated() {
		return located;
	}

	public void setLoaded(boolean b) {
		loaded = b;
	}

	public void setLocated(boolean b) {
		located = b;
	}

	public void setMediaFile(SS3MediaFile file) {
		mediaFile = file;
	}

	/**
	 * Shows only the file's name, not its path.
	 */
	public String toString() {
		return mediaFile.getFile().getName();
	}
}
