package edu.bu.signstream.ui;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * File view of the collection chooser: collection archives are described as collections; all
 * else is left to the look and feel.
 */
public class ImageFileView extends FileView {

	private SignStream3FilesFilter filter = new SignStream3FilesFilter();

	@Override
	public String getTypeDescription(File f) {
		if (!f.isDirectory() && filter.accept(f)) {
			return "SignStream 3 Collection";
		}
		// Null leaves the description to the look and feel, and so do directories.
		return null;
	}
}
