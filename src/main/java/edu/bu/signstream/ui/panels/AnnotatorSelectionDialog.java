/*
 * Builds the modal window where the user picks an existing annotator, or a participant for a
 * segment tier, from an AnnotatorSelectionPanel. Both constructors differ only in the owner's type
 * and share prepareDialog, which sets the title, the panel and the fixed size.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Pops up the choose annotator dialog.
 */
public class AnnotatorSelectionDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private AnnotatorSelectionPanel annotatorSelectionPanel = null;

    public AnnotatorSelectionDialog(ArrayList<SS3Participant> annotatorList, AnnotatorsDialog annotatorsDialog, JDialog parent) {
        // The true flag makes the dialog modal, so setVisible blocks the caller until the dialog
        // is hidden or disposed.
        super(parent, true);
        prepareDialog(annotatorList, annotatorsDialog);

    }

    public AnnotatorSelectionDialog(ArrayList<SS3Participant> annotatorList, AnnotatorsDialog annotatorsDialog, JFrame parent) {
        super(parent, true);
        prepareDialog(annotatorList, annotatorsDialog);
    }

    public void prepareDialog(ArrayList<SS3Participant> annotatorList, AnnotatorsDialog annotatorsDialog) {
        // The title follows the participant flag of the scrolled view inside annotatorsDialog, the
        // same flag the panel reads for its own labels.
        if (annotatorsDialog.getAnnotatorsPanel().getParticipantsPaneScrolledView().isParticipant()) {
            this.setTitle("Select Participant for Segment Tier");
        } else {
            this.setTitle("Select Annotator");
        }

        this.annotatorSelectionPanel = new AnnotatorSelectionPanel(this, annotatorList, annotatorsDialog);
        // The title-bar close button does nothing, so the dialog stays open until code hides or
        // disposes it.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setPreferredSize(new Dimension(280, 200));
        this.setResizable(false);
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout(50, 50));
        contentPane.add(annotatorSelectionPanel, BorderLayout.CENTER);
        // pack applies the 280x200 preferred size, and setResizable(false) keeps it.
        pack();
    }

    public AnnotatorSelectionPanel getAnnotatorSelectionPanel() {
        return annotatorSelectionPanel;
    }
}
