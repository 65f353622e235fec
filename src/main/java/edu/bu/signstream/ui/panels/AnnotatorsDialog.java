package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantsPaneScrolledView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Dialog which houses the AnnotatorsPanel.  Adds a window listener that cancels the panel's entry when the dialog is closed.
 */
public class AnnotatorsDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private AnnotatorsPanel annotatorsPanel = null;

    /**
     * Primary Constructor.  Initializes the dialog.
     *
     * @param selectedParticipant the annotator or participant whose information is being viewed or edited
     * @param participantsPaneScrolledView the ParticipantsPaneScrolledView which houses the ladder of ParticipantViews
     * @param participantView the ParticipantView which represents the annotator being edited
     */
    public AnnotatorsDialog(SS3Participant selectedParticipant, ParticipantsPaneScrolledView participantsPaneScrolledView, ParticipantView participantView) {
        // Modal, owned by the main application window.
        super(SS3Singleton.getSignStreamApplication(), true);
        // Stays empty when both the scrolled view and the participant view are null. When both are
        // given, the scrolled view decides.
        String title = "";
        if (participantsPaneScrolledView != null) {
            if (participantsPaneScrolledView.isParticipant()) {
                title += "Participant Selection";
            } else {
                title += "Annotator Selection";
            }
        } else if (participantView != null) {
            if (participantView.isParticipant()) {
                title += "Participant Selection";
            } else {
                title += "Annotator Selection";
            }
        }

        this.setTitle(title);
        // The panel is built before the listener below, which reads it when the window is closing.
        this.annotatorsPanel = new AnnotatorsPanel(selectedParticipant, participantsPaneScrolledView, participantView, this);
        // Cancels the entry when the dialog is closed
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // JDialog applies the close operation after listeners run, so setting it here also
                // stops this close from hiding the dialog. Whether the dialog goes away is left to
                // cancelEntry.
                AnnotatorsDialog.this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                annotatorsPanel.cancelEntry();
            }
        });
        Container contentPane = this.getContentPane();

        contentPane.setLayout(new BorderLayout(50, 50));
        contentPane.add(this.annotatorsPanel, BorderLayout.CENTER);
        this.pack();
    }

    public AnnotatorsPanel getAnnotatorsPanel() {
        return this.annotatorsPanel;
    }
}
