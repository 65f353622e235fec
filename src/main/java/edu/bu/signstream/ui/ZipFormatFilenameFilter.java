/*
 * Accepts names ending in .ss3.zip or .ss3 and never consults the directory argument; endsWith
 * compares case-sensitively.
 */
package edu.bu.signstream.ui;

import java.io.File;
import java.io.FilenameFilter;

class ZipFormatFilenameFilter implements FilenameFilter {
	String ext1 = ".ss3.zip";
	String ext2 = ".ss3";

	public ZipFormatFilenameFilter() {
	}

	public boolean accept(File dir, String name) {
		if (name.endsWith(ext1))
			return true;
		else
			return name.endsWith(ext2);
	}
}
