/*
 * Accepts directories so the chooser can browse into them, and otherwise defers to
 * Util.isMovieFile. The FilenameFilter form joins the directory's absolute path and the name into
 * one File and applies the same test.
 */
package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.common.util.Util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class MovieFilter extends FileFilter  implements FilenameFilter
{
	public boolean accept(File f) 
	{
		if(f.isDirectory()) 
		{
			return true;
		}
		
		return Util.isMovieFile(f);
	}
//The description of this filter
	public String getDescription() 
	{
		return "Video files";
	}
	    
	public boolean accept(File f, String name) 
	{
		File newFile = new File(f.getAbsolutePath() + File.separator + name);
		return accept(newFile);
	}
}
