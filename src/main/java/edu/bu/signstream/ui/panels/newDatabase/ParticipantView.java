/*
 * Holds one participant or annotator row: four ParticipantButtons (Info, Edit, Add, Remove) that
 * point back to this view and carry the participant, plus a label with the participant's label.
 * Edit is enabled only when the matching library reports the participant's id as local. Remove is
 * disabled when the caller marks the participant as associated. ParticipantsPaneScrolledView lays
 * the components out, and a ParticipantListener is attached through addActionListener.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;

public class ParticipantView {
	
		private SS3Participant participant;
		private ParticipantButton infoBtn = null; 
		private ParticipantButton editBtn = null; 
		private ParticipantButton addBtn = null; 
		private ParticipantButton removeBtn = null;
		private JLabel prtLbl = new JLabel();
		private boolean isParticipant = true;
		private ParticipantsLibrary participantsLibrary = null;
		private ParticipantsLibrary annotatorsLibrary = null;
		/**
		 * Stored as passed; ParticipantsPaneScrolledView passes its own row list, which is the
		 * list this row is kept in.
		 */
		private ArrayList<ParticipantView> enteredViews = null;
		
		public ParticipantView(SS3Participant participant, boolean isParticipant, boolean isAssociated, ParticipantsLibrary participantsLibrary, ParticipantsLibrary annotatorsLibrary, ArrayList<ParticipantView> enteredViews) {
			this.participant = participant;
			this.isParticipant = isParticipant;
			this.participantsLibrary = participantsLibrary;
			this.annotatorsLibrary = annotatorsLibrary;
			this.enteredViews = enteredViews;
			
			// Each button refers back to this view so the listener can find the row; no
			// AnnotatorsPanel is given.
			infoBtn = new ParticipantButton("Info", participant, isParticipant, this, null);
			editBtn = new ParticipantButton("Edit", participant, isParticipant, this, null);
			addBtn = new ParticipantButton("Add", participant, isParticipant, this, null);
			removeBtn = new ParticipantButton("Remove", participant, isParticipant, this, null);
			
			// A null participant or label leaves the label empty, but participant.getId below
			// needs a non-null participant.
			if(participant != null && participant.getLabel() != null) {
				prtLbl.setText(participant.getLabel());
			}
			// Caps the label at 200 by 10 pixels.
			prtLbl.setMaximumSize(new Dimension(200, 10));
			
			infoBtn.setActionCommand("" + ParticipantListener.INFO );
			editBtn.setActionCommand("" + ParticipantListener.EDIT );
			addBtn.setActionCommand("" + ParticipantListener.ADD );
			removeBtn.setActionCommand("" + ParticipantListener.REMOVE );
			
			// The participant library is asked for participants and the annotator library for
			// annotators; only a local entry makes Edit enabled.
			boolean isUpdatable = true;
			if(isParticipant) {
				isUpdatable = participantsLibrary.isLocalParticipant(participant.getId());
			}
			else {
				isUpdatable = annotatorsLibrary.isLocalParticipant(participant.getId());
			}
			
			if(isAssociated) removeBtn.setEnabled(false);
			editBtn.setEnabled(isUpdatable);

			UserInterfaceUtil.setButtonsLNF(infoBtn);
			UserInterfaceUtil.setButtonsLNF(editBtn);
			UserInterfaceUtil.setButtonsLNF(addBtn);
			UserInterfaceUtil.setButtonsLNF(removeBtn);
			// Same enabled state as set above, applied again after the look and feel.
			removeBtn.setEnabled(!isAssociated);
			
		}
		
		/**
		 * Swing keeps duplicate listeners, so calling this twice with one listener makes each
		 * click run it twice.
		 */
		public void addActionListener(ParticipantListener participantListener) {
			infoBtn.addActionListener(participantListener);
			editBtn.addActionListener(participantListener);
			addBtn.addActionListener(participantListener);
			removeBtn.addActionListener(participantListener);
		}
		
		/**
		 * @return the enteredViews
		 */
		public ArrayList<ParticipantView> getEnteredViews() {
			return enteredViews;
		}

		/**
		 * @return the participantsLibrary
		 */
		public ParticipantsLibrary getParticipantsLibrary() {
			return participantsLibrary;
		}

		/**
		 * @return the annotatorsLibrary
		 */
		public ParticipantsLibrary getAnnotatorsLibrary() {
			return annotatorsLibrary;
		}

		/**
		 * @return the participant
		 */
		public SS3Participant getParticipant() {
			return participant;
		}

		/**
		 * @return the isParticipant
		 */
		public boolean isParticipant() {
			return isParticipant;
		}

		/**
		 * Replaces the row's record and recomputes Edit's enabled state and the label text. The
		 * four buttons keep the participant they were built with, so the listener still reads that
		 * one.
		 */
		public void setParticipant(SS3Participant participant) {
			this.participant = participant;
			boolean isUpdatable = true;
			
			if(isParticipant) {
				isUpdatable = participantsLibrary.isLocalParticipant(participant.getId());
			}
			else {
				isUpdatable = annotatorsLibrary.isLocalParticipant(participant.getId());
			}
			editBtn.setEnabled(isUpdatable);
			
			prtLbl.setText(participant.getLabel());
			prtLbl.repaint();
		}
		
		public JButton getInfoBtn() {
			return this.infoBtn;
		}
		
		public JButton getEditBtn() {
			return this.editBtn;
		}
		
		public JButton getAddBtn() {
			return this.addBtn;
		}
		
		public JButton getRemoveBtn() {
			return this.removeBtn;
		}
		
		/**
		 * Returns the row's text label, not a button.
		 */
		public JLabel getParticipantBtn() {
			return this.prtLbl;
		}
	}
