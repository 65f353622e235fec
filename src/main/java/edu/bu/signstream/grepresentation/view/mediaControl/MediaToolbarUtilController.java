/*
 * Static helpers shared by the toolbar and its listeners that read an event's start and end movie
 * times, convert a time to a coordinate, and move the segment panel's slider.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Media Toolbar Utility Controller
 */
public class MediaToolbarUtilController {
    
    /**
     * A null event yields 0, the start of the media; otherwise the event's start movie time.
     */
    public static int getUtteranceStartTime(SignStreamSegmentPanel segmentPanel,
            Event eventIn) {
        if (eventIn == null) {
            return 0;
        }
        return eventIn.getStartTimeInfo().getMovieTime();
    }
    
    /**
     * A null event yields the full movie duration, so a null start and end pair spans the whole
     * media.
     */
    public static int getUtteranceEndTime(SignStreamSegmentPanel segmentPanel,
            Event eventIn) {
        if (eventIn == null) {
            return segmentPanel.getMultipleMovieController().getMovieDuration();
        }
        return eventIn.getEndTimeInfo().getMovieTime();
    }
    
    /**
     * Delegates to the coordinate converter held by the zoomer of the shared video control
     * manager.
     */
    public static int convertTimeToCoordinate(int movieTime){
    	return SS3Singleton.getVideoControlManager().getZoomer()
    	.getCoordinateTimeConvertor()
    	.convertTimeToCoordinate(movieTime);    	
    }
    
    /**
     * Repaints right after moving the slider so it is drawn at the new time.
     */
    public static void setSliderPositionTime(SignStreamSegmentPanel segmentPanel,
            int movieTime) {
        // set the slider to new time
        segmentPanel.getSlider().setSliderPositionTime(movieTime);
        
        // repaint the sliders
        segmentPanel.repaint();
    }
    
}
