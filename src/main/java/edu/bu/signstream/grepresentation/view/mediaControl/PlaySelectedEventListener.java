package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * playSelectedEventListener<br>
 * 
 */
public class PlaySelectedEventListener implements ActionListener {

    private MediaToolBar bar;

    public PlaySelectedEventListener(MediaToolBar barIn) {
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

        // get selected event from media tool bar.
        Event selectedEvent = bar.getSelectedEvent();
        // make sure if there is a selected event.
        if (selectedEvent != null) {
            // get selected event start time and end time
            int startTime = selectedEvent.getStartTimeInfo().getMovieTime();
            // With no selected event, the click only stops any running playback.
            int endTime = selectedEvent.getEndTimeInfo().getMovieTime();
            // stabilize to packet boundary
            long packetDuration = SS3Singleton.getSignStreamApplication()
                    .getSignStreamSegmentPanel()
                    .getMultipleMovieController()
                    .getPacketDuration();

            // subtract off the remainder of endtime, leaving endTime on a packet
            // boundary.
            endTime = (int) (endTime - (endTime % packetDuration));

            // set slider to new position
            segmentPanel.getSlider().setSliderPositionTime(startTime);
            // repaint the display 
            segmentPanel.repaint();

            // set the visble area under the current cursor
            segmentPanel.setVisible(selectedEvent);

            // play the selectedEvent
            segmentPanel.getMultipleMovieController().playSegment(startTime, endTime,
                    segmentPanel);

        }

    }

}
