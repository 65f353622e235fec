/*
 * Standalone entry point that wraps one fixed movie file in an XugglerMovie and registers it with
 * the shared controller, then calls load whether or not registration succeeded.
 */
package edu.bu.signstream.ui.video;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

public class VideoPlayer {
	
	public static void main(String [] ars)
	{
		String fileName = "C://Movies/2012-01-27_0050-cam1.mp4";
		MultipleMovieController contr = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		SS3MediaFile file = new SS3MediaFile();
		file.setFile(fileName);
		try {
			XugglerMovie movie = new XugglerMovie(file,contr);
			contr.registerMovie(movie);
		} catch (Exception ex) {

			// The warning is built with HTML markup but only written to standard output, followed
			// by the stack trace.
			String msg = "<HTML>Warning: " + ex.getMessage() + "<BR>";
			msg += "Please select valid video file.</HTML>";
			System.out.println(msg);
			ex.printStackTrace();
		}
		contr.load();
		
		new MultipleMovieController();
		
	}
	
	
	
	   /**
     * Terminate java
     */
    private static void closeJavaWindow() {
	System.exit(0);
    }
	

}
