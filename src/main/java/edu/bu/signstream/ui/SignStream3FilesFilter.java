package edu.bu.signstream.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter for collections: directories (to browse) and files ending with ".ss3" or
 * ".ss3.zip", the same names ZipFormatFilenameFilter lets through.
 */
public class SignStream3FilesFilter extends FileFilter {

	private ZipFormatFilenameFilter nameFilter = new ZipFormatFilenameFilter();

	@Override
	public boolean accept(File file) {
		// Directories are accepted so the user can browse into them. Files must pass the name
		// filter.
		return file.isDirectory() || nameFilter.accept(file.getParentFile(), file.getName());
	}

	@Override
	public String getDescription() {
		return "SignStream 3 Collections (*.ss3)";
	}
}
