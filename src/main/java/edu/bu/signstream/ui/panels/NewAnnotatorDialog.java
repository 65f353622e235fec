package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * 
 * This is a dialog wrapper for the NewAnnotatorPanel
 * 
 */
public class NewAnnotatorDialog extends JDialog {

	/**
	 * serialVersionUID of this class
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * new annotator panel 
	 */
	private NewAnnotatorPanel newAnnotatorPanel = null;

	/**
	 * Creates modal dialog for the NewAnnotatorPanel
	 * @param parent of this dialog
	 * @param participant participant being edited
	 * @param participantView view of the participant
	 * @param annotatorPanel annotators panel to update
	 */
	public NewAnnotatorDialog(JDialog parent,SS3Participant participant, ParticipantView participantView, AnnotatorsPanel annotatorPanel) {
		super(parent, "Create or Edit Annotator", true);
		
		// Keeps the current font family but sets it to plain style at size 11 for this dialog.
		super.setFont(new Font(super.getFont().getName(), java.awt.Font.PLAIN, 11));
		
		// The panel receives this dialog so it can act on its container.
		newAnnotatorPanel = new 
					NewAnnotatorPanel(participant, participantView, annotatorPanel, this);

		// Closing the window with the frame control is routed to the panel's cancelEntry, so it
		// counts as cancelling rather than submitting.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				newAnnotatorPanel.cancelEntry();
			}
		});
		
		Container contentPane = getContentPane();
		// The 30 and 10 are the horizontal and vertical gaps between border regions.
		contentPane.setLayout(new BorderLayout(30,10));
		contentPane.add(newAnnotatorPanel, BorderLayout.CENTER);
		// Sizes the dialog to the panel's preferred size.
		pack();
	}
	
	/**
	 * This method is to reset the NewAnnotatorPanel
	 */
	public void update(SS3Participant participant,	ParticipantView participantView, AnnotatorsPanel annotatorPanel){
		// Reuses the existing panel with new data instead of building a new dialog.
		newAnnotatorPanel.update(participant, participantView, annotatorPanel);
	}
	
	public NewAnnotatorPanel getNewAnnotatorPanel(){
		return newAnnotatorPanel;
	}
}
