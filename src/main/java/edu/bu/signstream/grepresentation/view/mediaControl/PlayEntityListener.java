package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * playEntityListener<br>
 *
 */
public class PlayEntityListener implements ActionListener {
    
    private MediaToolBar bar;
    
    public PlayEntityListener(MediaToolBar barIn) {
        this.bar = barIn;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // get the segmentPanel from the toolbar.
        SignStreamSegmentPanel segmentPanel = bar.getSignStreamsegmentPanel();
        // Without a segment panel, nothing is stopped or played.
        if (segmentPanel == null) {
            return;
        }
        // stop the videos if any are playing.
        MediaToolbarVideoController.stopPlayingVideo(segmentPanel);
        
        // get the selected entity.
        EventsEntity selectedEntity = bar.getSelectedEventsEntity();
        
        // make sure there is a selected entity.
        if (selectedEntity != null) {
            // With no selected entity, the click only stops any running playback.
            int startTime = selectedEntity.getStartTimeInfo().getMovieTime();
            int endTime = selectedEntity.getEndTimeInfo().getMovieTime();
            
            long packetDuration = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel()
            .getMultipleMovieController().getPacketDuration();
            
            // subtract off the remainder of endtime, leaving endTime on a packet boundary. 
            endTime = (int) (endTime - (endTime % packetDuration));
            
            // set slider to new position
            segmentPanel.getSlider().setSliderPositionTime(startTime);
           
            // repaint the display
            segmentPanel.repaint();
            
            // update the play state of each video control
            ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager()
            		.getVideoControlPanels();            
            // Each video control panel gets playMovie(false) before the segment starts.
            for (VideoControlPanel videoPanel : videoPanels) {
            	videoPanel.playMovie(false);
            }
            
            // play the movie from startTime to endTime
            segmentPanel.getMultipleMovieController().playSegment(startTime, endTime, segmentPanel);
            
            // set the visible graphics on the screen.
            segmentPanel.setVisible(selectedEntity);
        }
        
    }
    
}
