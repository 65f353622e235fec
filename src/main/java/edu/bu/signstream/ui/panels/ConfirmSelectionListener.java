package edu.bu.signstream.ui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds an utterance pane for the selected temporal partition and segment tier, then closes the selection dialog.
 */
class ConfirmSelectionListener implements ActionListener {
    SegmentSelectionPanel segmentSelectionPanel = null;

    /**
     * Constructor
     * @param segmentSelectionPanel
     */
    public ConfirmSelectionListener(SegmentSelectionPanel segmentSelectionPanel) {
        this.segmentSelectionPanel = segmentSelectionPanel;
    }

    /**
     * Handles the situation in which the user has confirmed their selections of the temporal partition and segment tier for the utterance they are creating
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String temporalPartitionLabel = this.segmentSelectionPanel.getSelectedPartitionString();
        String segmentTierWithParticipantLabel = this.segmentSelectionPanel.getSelectedSegmentString();
        // Keeps the text after the first colon, e.g. "P1:Main" gives "Main". With no colon indexOf
        // is -1, so the whole string is kept. A null selection throws here.
        String segmentTierLabel = segmentTierWithParticipantLabel.substring(segmentTierWithParticipantLabel.indexOf(":") + 1);
        this.segmentSelectionPanel.getUtteranceView().addUtterancePane(null, temporalPartitionLabel, segmentTierLabel);
        // Disposes only after the pane is added; an exception above leaves the dialog open.
        this.segmentSelectionPanel.getParentDialog().dispose();
    }
}
