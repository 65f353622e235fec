/*
 * Plays the movies between a start and end time on a background thread through the controller's
 * action delegate, whose result becomes the worker's value. done then runs on the event dispatch
 * thread and stops playback if it is still running. It shows start controls after a cancel or stop
 * controls after a normal finish, and places the slider at the controller's current time.
 */
package edu.bu.signstream.ui.video.actions;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.VideoControlPanel;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.util.ArrayList;

import javax.swing.SwingWorker;

public class MoviePlayer extends SwingWorker<Integer, ArrayList<XugglerMovie>>
{

    private MultipleMovieController controller = null;
    private ArrayList<VideoControlPanel> videoControlPanels = null;
    private SignStreamSegmentPanel segmentPanel =  null;
    private int startMovieTime;
    private int endMovieTime;

    public MoviePlayer(MultipleMovieController controller, ArrayList<VideoControlPanel> videoControlPanels,int startMovieTime, int endMovieTime, SignStreamSegmentPanel segmentPanel)
    {
	this.controller = controller;
	this.videoControlPanels = videoControlPanels;
	this.segmentPanel = segmentPanel;
	this.startMovieTime = startMovieTime;
	this.endMovieTime = endMovieTime;
    }

    @Override
    protected Integer doInBackground() throws Exception
    {
    
	
	return controller.getMovieActionDelegate().play(startMovieTime, endMovieTime, segmentPanel);
	    
    }

    @Override
    protected void done()
    {
    	// The panels passed to the constructor are re-enabled only when playback is still running;
    	// the start and stop controls below are set on the manager's own panel list instead.
    	if (controller.isPlaying())
    	{
    	    controller.stopPlayingMovie();
    	    
    		for (VideoControlPanel videoControlPanel : videoControlPanels)
    		{
    		    videoControlPanel.enableFunctions(true);
    		}
    	}
	    if (isCancelled())
	    {   
			System.out.println("Cancelled !"); 
			ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
			for(VideoControlPanel videoPanel : videoPanels){
				videoPanel.setStartVideoControls();
			}
	    }
	    else
	    {
	    	System.out.println("Done !");
		    ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
		    for (VideoControlPanel videoPanel : videoPanels)
		    {
			videoPanel.setStopVideoControls();
		    }
	    }
    	
    	// A negative current time moves the slider to the NUMBER_OF_SLIDER_TICKS position instead
    	// of to a time.
    	if (controller.getCurrentTime() < 0) 
    	{
    	     SS3Singleton.getVideoControlManager().moveSliderTo(MultipleMovieController.NUMBER_OF_SLIDER_TICKS);
    	}
    	else 
    	{
			segmentPanel.getSlider().setSliderPositionTime(controller.getCurrentTime());
    	}
    		
    }
}
