package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.Point;

/**
 * This class is used to represent movie slider depending on the state in which slider
 * can be. For example while user drags slider from one spot to another, it is "selected"
 * and its position is reflected by the movie controller.
 */
public class Slider {
    /**
     * Position is in screen coordinates, not movie time.
     */
    private int sliderPosition = 0;
    private boolean selected = false;

    
    public void setSliderPositionCoord(int sliderPosition) {
    	this.sliderPosition = sliderPosition; 
    	
    	// The controller slider follows the movie's current time, not the coordinate passed in.
    	MultipleMovieController multipleMoviecontroller = SS3Singleton.getVideoControlManager().getMultipleMovieController(); 
    	int movieDuration = multipleMoviecontroller.getMovieDuration();
    	
    	int currentTime = multipleMoviecontroller.getCurrentTime(); 
    	// At the end of the movie the slider is placed exactly on the last tick, so truncating the
    	// ratio below cannot leave it one tick short.
    	if( currentTime == movieDuration ) {
    		SS3Singleton.getVideoControlManager().moveSliderTo( MultipleMovieController.NUMBER_OF_SLIDER_TICKS );  		
    	}
    	else { 
    	// Milliseconds per tick; with a duration of 10000 and 1000 ticks this is 10, so a current
    	// time of 4567 gives 456.7, truncated to tick 456.
    	double tt=(double)(movieDuration)/(double)(MultipleMovieController.NUMBER_OF_SLIDER_TICKS); 
    	double sliderNewPosition = currentTime/tt; 
    	
    	SS3Singleton.getVideoControlManager().moveSliderTo( (int)sliderNewPosition );  
    	
    	}
    	
		SignStreamSegmentPanel panel = SS3Singleton
		.getSignStreamApplication().getSignStreamSegmentPanel();
    	panel.setVisible(sliderPosition, sliderPosition, ! panel.isUtteranceLoaded() );   	
    }
    
  
    /** Set slider position using given time value */
    public void setSliderPositionTime(int time) {
        int coord = SS3Singleton.
            getVideoControlManager().getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(time);
        setSliderPositionCoord(coord);
    }
    

    public void unselect() {
        selected = false;
    }

    /**
     * Stores the coordinate without moving the movie slider or updating the panel.
     */
    public void setSliderPositionOnly(int sliderCoord) {
        sliderPosition = sliderCoord;
    }

    public void setSliderPosition(int sliderCoord, boolean resetMovie) {
    	setSliderPositionCoord(sliderCoord); 
    }

    public boolean isResizable(Point p) {
        int X = (int) p.getX();
        int Y = (int) p.getY();
        // Only the band where Y is strictly between 0 and 20 can grab the slider.
        if (Y > 0 && Y < 20) {
            return isResizable(X);
        } else
            return false;
    }

    // use given X coord to check if slider is resizable i.e. is it in
    // a position where its position can be changed with cursor
    public boolean isResizable(int X) {
        // The bounds are strict, so X counts only when it is within 2 pixels either side of the
        // slider. The result is also saved as the selected state.
        if ((X < (sliderPosition + 3)) && (X > (sliderPosition - 3))) {
            selected = true;
        } else
            selected = false;
        return selected;
    }

    public int getSliderPosition() {
        return sliderPosition;
    }
}
