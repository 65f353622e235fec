package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantsPaneScrolledView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Used by the AnnotatorSeleciton panel to add new annotators if the user does not find the chosen annotator in the select dropdown box.
 * 
 *
 * Used by edu.bu.signstream.ui.panels.AnnotatorSelectionPanel 
 * 
 */
class AddNewAnnotatorListener implements ActionListener {
    private AnnotatorSelectionPanel panel = null;

    /**
     * Constructor
     */
    public AddNewAnnotatorListener(AnnotatorSelectionPanel parent) {
        this.panel = parent;
    }

    /**
     * Handles the situation where the user wants to add an annotator and has clicked the 'add new' button
     */
    public void actionPerformed(ActionEvent e) {
        panel.getAnnotatorsDialog().setLocation(250, 250);
        // AnnotatorsDialog is built modal, so this call blocks until that dialog closes, and the
        // lines below see its final state.
        panel.getAnnotatorsDialog().setVisible(true);
        panel.getAnnotatorsDialog().setModal(true);


        AnnotatorsPanel annotatorsPanel = panel.getAnnotatorsDialog().getAnnotatorsPanel();

        SS3Participant annotatorJustCreated = annotatorsPanel.getNewSelectedParticipant();
        // Null means the dialog returned no participant. A label already in the list is ignored,
        // so labels added here stay unique.
        if (annotatorJustCreated != null && !panel.getAllAnnotators().contains(annotatorJustCreated.getLabel())) {
            boolean proceed = true;
            if (panel.isParticipant()) {
                // If the database returns false, the view, library files and combo box are
                // skipped, but the segment panel below is still refreshed.
                proceed = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().addSelectedParticipant(annotatorJustCreated);
            } else {
                proceed = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().addSelectedAnnotator(annotatorJustCreated);
            }

            if (proceed) {
                ParticipantsPaneScrolledView annotatorsPaneScrolledView = annotatorsPanel.getParticipantsPaneScrolledView();
                annotatorsPaneScrolledView.addParticipant(annotatorJustCreated);
                UtilityFilesXMLWriter writer = new UtilityFilesXMLWriter();
                // A failed library save is only printed; the combo box and list are updated
                // anyway.
                try {
                    if (panel.isParticipant()) {
                        writer.saveParticipantsLibrary(annotatorsPaneScrolledView.getParticipantLibrary());
                    } else {
                        writer.saveAnnotatorsLibrary(annotatorsPaneScrolledView.getParticipantLibrary());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                panel.addAndSetComboBoxSelectedTo(annotatorJustCreated.getLabel());
                // getSelectedAnnotator searches this list, so without this the new combo entry
                // would resolve to null. The list may be the database's own, which already has it.
                if (!panel.getAnnotatorList().contains(annotatorJustCreated)) {
                    panel.getAnnotatorList().add(annotatorJustCreated);
                }
            }
            SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().update(SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database());
        }
    }
}
