package edu.bu.signstream.ui.video;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Movie action delegate that simulates playback by advancing time stamps
 * without decoding any video.
 *
 */
public class MovieActionDelegateSimulator extends MovieActionDelegate {
	
	/**
	 * Refers to the same controller the base class holds.
	 */
	private MultipleMovieControllerSimulator controller = null;
	
	/**
	 * Constructor
	 * 
	 * @param controller MultipleMovieControllerSimulator - the controller of the currently loaded video
	 */
	public MovieActionDelegateSimulator( MultipleMovieControllerSimulator controller ) {
		
		super( controller );
		this.controller = controller;	
	}
	
	/**
	 * This function executes the command of playing the next frame
	 * 
	 * @return long - currentPacketTimeStamp
	 */
	public long playNextFrame() {
		long currentPacketTimeStamp = controller.getCurrentTime();
		long sleepTime = controller.getPacketDuration();
		// No decoding. Time just moves on by one packet duration.
		long newCurrentPacketTimeStamp = currentPacketTimeStamp + sleepTime;
		
		controller.setCurrentPacketTimeStamp( newCurrentPacketTimeStamp );			
		return newCurrentPacketTimeStamp;
	}
	

	/**
	 * Sets the current packet time stamp to the given one.
	 * 
	 * @param goToPacketTime long - time stamp of the new packet/frame
	 */
	public void goToPacketTimeStamp( long goToPacketTime ) {
		// Unlike the base class, the time is not snapped to a frame boundary.
		controller.setCurrentPacketTimeStamp( goToPacketTime );			
	}
	
	/**
	 * Function simulating playing the video between two
	 * packet times/frames.
	 * 
	 * @param startMovieTime long - time stamp of the initial packet/frame
	 * @param endMovieTime long - time stamp of the final packet/frame
	 * @param segmentPanel SignStreamSegmentPanel - The panel of the currently loaded
	 * transcript
	 * 
	 * @return Integer - outcome of the function - success is 1, otherwise 0
	 * 
	 * @throws Exception
	 */
	public Integer play( long startMovieTime, long endMovieTime, SignStreamSegmentPanel segmentPanel ) throws Exception {
		long currentPacketTimeStamp = startMovieTime;				

		int counter = 0;
		
		// An end time of 0 means play until the controller stops.
		while ( controller.isPlaying() && ( currentPacketTimeStamp < endMovieTime || endMovieTime == 0 ) ) {
			counter++;
			// advance by one simulated frame
			currentPacketTimeStamp += 10001L;
			
			try {
				Thread.sleep( 36L );
	        }
			catch ( InterruptedException ie) {
				return new Integer(0);
			}

			// The slider and panel are updated every third step.
			if ( counter >= 3 ) {
				
				SS3Singleton.getVideoControlManager().getSlider().setSliderPositionTime( (int) currentPacketTimeStamp );
				segmentPanel.repaint();
				counter = 0;
			}
		}
		// Steps not yet shown are reported. When an end time is given, the slider is set to it
		// rather than to the overshooting step. Example: end 25000, steps 10001, 20002, 30003.
		if ( counter > 0 ) {
			if ( endMovieTime > 0 ) {
				currentPacketTimeStamp = endMovieTime;
			}
			SS3Singleton.getVideoControlManager().getSlider().setSliderPositionTime( (int) currentPacketTimeStamp );
			segmentPanel.repaint();
		}
		return new Integer(1);
	}
	
	/**
	 * Dragging is not simulated.
	 */
	public void executeDragging() {
	}
}
