/*
 * Wraps a ParticipantPanel in a modal dialog for creating or editing one participant. The
 * constructor passes this dialog to the panel as its owner, and closing the window goes through
 * the panel's edit check instead of closing at once. updateParticipant reloads the same panel, so
 * one dialog instance can be shown again for another participant.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class ParticipantDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private ParticipantPanel participantPanel = null;

	public ParticipantDialog	(
		JDialog parent,
		SS3Participant participant,
		ParticipantView participantView,
		AnnotatorsPanel annotatorPanel
		) {
		
		super(parent, "Create or Edit Participant", true);
		
		participantPanel = new ParticipantPanel(
		                              participant, 
		                              participantView, 
                                      annotatorPanel, 
                                      this);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// With unsaved edits, closing hands over to the panel's cancel dialog. Otherwise
				// the dialog is only hidden, not disposed, so updateParticipant can reuse it.
				if (participantPanel.isEdited()) {
					participantPanel.showCancelEntryDialog();
				}
				else {
					setVisible(false);
				}
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(participantPanel, BorderLayout.CENTER);

		pack();
	}
	
	public void updateParticipant(
		SS3Participant participant, 
		ParticipantView participantView, 
        AnnotatorsPanel annotatorPanel
        ) {
        
		participantPanel.update(
			              participant, 
			              participantView, 
		                  annotatorPanel);
		participantPanel.repaint();
	}
}
