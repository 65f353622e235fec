package edu.bu.signstream.ui.video;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.util.ArrayList;

public class MultipleMovieControllerTest {

	
	
	public static void main( String args[] ) {
		
		System.out.println( "MultipleMovieControllerTest" );
		
		ArrayList<SS3MediaFile> filesToLoad = new ArrayList<SS3MediaFile>();
		SS3MediaFile file1 = new SS3MediaFile();
		new SS3MediaFile();
		new SS3MediaFile();
		
		file1.setFile( "C://Video/0051/2012-01-27_0051-cam1.mp4" );
		
		
		filesToLoad.add( file1 );
		
		new SS3SignStreamApplication();
		SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		SS3Singleton.getMediaToolBar( segmentPanel );
		
		MultipleMovieController contr = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		
		for( SS3MediaFile file : filesToLoad ) {
			try {
				XugglerMovie movie = new XugglerMovie( file, contr );
				contr.registerMovie( movie );
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
		
		contr.load();
		contr.playSegment( 2002, 1001000, segmentPanel );
		
	}
	
}
