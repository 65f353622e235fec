package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.util.ArrayList;

/**
 * Media Toolbar Video Controller. Coordination of playing tracks
 * and slider movement.
 */
public class MediaToolbarVideoController {
    
    /**
     * Stops playback only if something is playing; calling it while idle does nothing.
     */
    public static void stopPlayingVideo(SignStreamSegmentPanel segmentPanel) {
        
        // stop the videos if any are playing.
        if (segmentPanel.getMultipleMovieController().isPlaying()) {
            segmentPanel.getMultipleMovieController().stopPalayingVideoUpdateVideoControlPanel();
        }
        
    }
    
    
    /**
     * Plays the given utterance, or the whole media if it is null.
     */
    public static void playUtterance(SignStreamSegmentPanel segmentPanel,  Event event) {
        
        // get utterance start and end time
        int sTime = MediaToolbarUtilController.getUtteranceStartTime(segmentPanel, event);
        // Only the end time is aligned to a packet boundary below; the start time is used as
        // given.
        int eTime = MediaToolbarUtilController.getUtteranceEndTime(segmentPanel, event);
        // stabilize to packet boundary
        long packetDuration = SS3Singleton.getSignStreamApplication()
        .getSignStreamSegmentPanel()
        .getMultipleMovieController()
        .getPacketDuration();
        
        // subtract off the remainder of eTime, leaving endTime on a packet boundary.
        eTime = (int) (eTime - (eTime % packetDuration));
        
        // play the utterance if a selectedEvent exists, otherwise all of the
        // media is played.
        if (event != null) {
                       
                    // set slider to new position
            segmentPanel.getSlider().setSliderPositionTime(sTime);
            // repaint the display
            segmentPanel.repaint();
            // ensure start with the video control
            ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager()
            		.getVideoControlPanels();            
            // Every video control panel is put into its start state before playSegment begins.
            for (VideoControlPanel videoPanel : videoPanels) {
            	videoPanel.setStartVideoControls();
			}
            // play the utterance
            segmentPanel.getMultipleMovieController().playSegment(sTime, eTime, segmentPanel);  
            	
            
        } else {
            
            // ensure start with video control
        	ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager()
    		.getVideoControlPanels();            
        	for (VideoControlPanel videoPanel : videoPanels) {
        		videoPanel.setStartVideoControls();
			}
                       
            // Whole-media playback runs from 0, but the slider is placed at time 1.
            segmentPanel.getSlider().setSliderPositionTime(1);
            // repaint the display
            segmentPanel.repaint();
            // play the utterance
            segmentPanel.getMultipleMovieController().playSegment(0,
                    segmentPanel.getMultipleMovieController().getMovieDuration(), segmentPanel);
                 
            
                   
        }
        
    }
    
    public static void playVideoVisibleOnScreen(SignStreamSegmentPanel segmentPanel) {
    	        
    	int sTime = SegmentGraphReprUtil.utteranceViewVisibleMovieOnset;        
    	int eTime = SegmentGraphReprUtil.utteranceViewVisibleMovieOffset;        
    	
    	// Both bounds must be positive. An onset of exactly 0 falls through to whole-media
    	// playback.
    	if(sTime > 0 && eTime > 0) {
    		
    		// setslider to new position
            segmentPanel.getSlider().setSliderPositionTime(sTime);
            // repaint the display
            segmentPanel.repaint();
            // ensure start with the video control
            ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager()
            		.getVideoControlPanels();            
            for (VideoControlPanel videoPanel : videoPanels) {
            	videoPanel.setStartVideoControls();
			}
            // play the utterance
            segmentPanel.getMultipleMovieController().playSegment(sTime, eTime, segmentPanel);
        
        } else {
        	// ensure start with video control 
        	ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager()
    		.getVideoControlPanels();            
        	for (VideoControlPanel videoPanel : videoPanels) {
        		videoPanel.setStartVideoControls();
			}
        	
        	segmentPanel.getSlider().setSliderPositionTime(1);
        	// repaint the display
        	segmentPanel.repaint();
        	// play the utterance
        	segmentPanel.getMultipleMovieController().playSegment(0,
        			segmentPanel.getMultipleMovieController().getMovieDuration(), segmentPanel);                        
        }
    }
}
