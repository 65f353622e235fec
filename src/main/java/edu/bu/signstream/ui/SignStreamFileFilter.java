/*
 * Accepts a file exactly when Util.isXML3File returns true for its bare name.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.common.util.Util;

import java.io.File;
import java.io.FileFilter;

class SignStreamFileFilter implements FileFilter {

	public boolean accept(File file) {
		if (Util.isXML3File(file.getName()))
			return true;
		return false;
	}

}
