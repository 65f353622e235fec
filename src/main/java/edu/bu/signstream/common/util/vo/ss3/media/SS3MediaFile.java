package edu.bu.signstream.common.util.vo.ss3.media;

import java.io.File;

/**
 * A video of a macro unit or of the media library: its id, file and description.
 */
public class SS3MediaFile {

	private String id;
	private File file;
	/**
	 * Empty rather than null, so getDescription returns null only after setDescription(null).
	 */
	private String description = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * A relative path resolves against the working directory, as java.io.File does.
	 */
	public void setFile(String path) {
		this.file = new File(path);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The description is left out.
	 */
	public String toString() {
		return "SS3MediaFile: id = " + id + ", file = " + file;
	}
}
