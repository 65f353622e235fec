/*
 * Looks up the media time for a TimeInfo's frame number in a list of Integer values and writes it
 * back into that TimeInfo. The list is indexed by the frame number divided by ten.
 */
package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.vo.TimeInfo;

import java.util.ArrayList;

public class FrameNumberToMediaTimeConvertor
{

	private ArrayList frameNumberToMovieTime = new ArrayList(); //ArrayList of ints
	
	public FrameNumberToMediaTimeConvertor(ArrayList f){
	
	}
	
	/**
	 *  Converts frame number to media time
	 */
	public void convertFrameNumberToMovieTime(TimeInfo timeInfo)
	{
		if(timeInfo==null) return; 
		
		// Integer division drops the last digit, so frame number 57 reads index 5 and frames 50
		// through 59 all share one entry.
		int frameNumber = timeInfo.getFrameNumber() / 10;
		// ArrayList.get throws IndexOutOfBoundsException when the index is not below the list
		// size.
		Integer mt = (Integer) frameNumberToMovieTime.get(frameNumber); 
		int movieTime = mt.intValue();
		timeInfo.setMovieTime(movieTime);
		System.out.println ("fn = " + frameNumber + ", mt = " + movieTime);
	}
	
}
