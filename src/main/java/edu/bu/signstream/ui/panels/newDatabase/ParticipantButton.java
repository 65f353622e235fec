/*
 * A JButton that carries what ParticipantListener needs when it is clicked: the participant
 * record, whether it stands for a participant or an annotator, the ParticipantView row it belongs
 * to and an AnnotatorsPanel. The listener reads these back from the event source rather than
 * looking them up, so they must be set before the button fires. Any of them may be null, as with
 * the row-less Add button that ParticipantsPaneScrolledView builds.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.panels.AnnotatorsPanel;

import javax.swing.JButton;

public class ParticipantButton extends JButton {
	
	private static final long serialVersionUID = 1L;
	private SS3Participant participant = null;
	private ParticipantView participantView = null;
	private AnnotatorsPanel annotatorPanel = null;
	/**
	 * Selects participant or annotator handling in the listener: the Info layout and whether Edit
	 * opens ParticipantDialog or NewAnnotatorDialog.
	 */
	private boolean isParticipant = false;
	
	public ParticipantButton(String label, SS3Participant participant, boolean isParticipant, ParticipantView participantView, AnnotatorsPanel annotatorPanel) {
		super(label);
		this.participant = participant;
		this.isParticipant = isParticipant;
		this.participantView = participantView;
		this.annotatorPanel = annotatorPanel;
	}
	
	public ParticipantView getParticipantView() {
		return this.participantView;
	}
	
	public void setParticipantView(ParticipantView participantView) {
		this.participantView = participantView;
	}
	
	public AnnotatorsPanel getAnnotatorPanel() {
		return this.annotatorPanel;
	}
	
	public void setAnnotatorPanel(AnnotatorsPanel annotatorPanel) {
		this.annotatorPanel = annotatorPanel;
	}
		
	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the isParticipant
	 */
	public boolean isParticipant() {
		return isParticipant;
	}

	/**
	 * @param isParticipant the isParticipant to set
	 */
	public void setParticipant(boolean isParticipant) {
		this.isParticipant = isParticipant;
	}

	/**
	 * @return the participant
	 */
	public SS3Participant getParticipant() {
		return participant;
	}

	/**
	 * @param participant the participant to set
	 */
	public void setParticipant(SS3Participant participant) {
		// Overloads setParticipant(boolean); the argument type decides which field is written.
		this.participant = participant;
	}
	
}
