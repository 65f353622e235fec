/*
 * Handles clicks from ParticipantButtons. It parses the action command as one of the INFO, EDIT,
 * ADD or REMOVE codes and takes the participant, row and panel from the clicked button. Info fills
 * a read-only dialog, Edit opens a participant or annotator editing dialog, Add shows the shared
 * AnnotatorsDialog and Remove asks the scrolled view to drop the row. Dialogs and text fields live
 * in fields and are reused across clicks, and each command ends by calling madeChange on the
 * macro-unit panel.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.AnnotatorsDialog;
import edu.bu.signstream.ui.panels.AnnotatorsPanel;
import edu.bu.signstream.ui.panels.NewAnnotatorDialog;
import edu.bu.signstream.ui.panels.ParticipantDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

public class ParticipantListener implements ActionListener {

		/**
		 * Command codes; buttons carry them as decimal strings that actionPerformed parses back to
		 * these ints.
		 */
		public static final int INFO = 1;
		public static final int EDIT = 2;
		public static final int ADD = 3;
		public static final int REMOVE = 4;
		
		/**
		 * Read-only fields of the Info dialog, created once and refilled on every later Info
		 * click.
		 */
		JTextField fullNameTxt = new JTextField(11);
		JTextField labelTxt = new JTextField(11);
		JTextField ageTxt = new JTextField(11);
		JTextField genderTxt = new JTextField(11);
		JTextField languageTxt = new JTextField(11);
		JTextField domHandTxt = new JTextField(11);
		JTextArea  commentsTf = new JTextArea(4, 24);
		JTextArea  parentsTf = new JTextArea(4, 24);
		JTextArea  backgroundTf = new JTextArea(4, 24);
		
		/**
		 * Built on the first Info click; the labels, rows and title it gets come from the
		 * participant kind of that first click and stay fixed afterwards.
		 */
		JDialog  showInformationDialog = null;
		JPanel informationPanel = new JPanel();
		
		
		private ParticipantsPaneScrolledView participantsPaneScrolledView = null;
		private AnnotatorsDialog annotatorsDialog = null;
		
		public ParticipantListener(ParticipantsPaneScrolledView participantsPaneScrolledView, AnnotatorsDialog annotatorsDialog) {
			this.participantsPaneScrolledView = participantsPaneScrolledView;
			this.annotatorsDialog = annotatorsDialog;
		}
		
		public void setParticipantsPaneScrolledView(ParticipantsPaneScrolledView participantsPaneScrolledView) {
			this.participantsPaneScrolledView = participantsPaneScrolledView;
		}
		
		
		/**
		 * Shows the record in a modeless dialog. The first call builds labels, fields and the
		 * grid; later calls only replace the text in the existing fields and show the same dialog
		 * again.
		 */
		private void showInformation(SS3Participant participant, boolean isParticipant) {
			
			if(showInformationDialog == null) {
				showInformationDialog = new JDialog();
				JLabel participantName = new JLabel("");
				JLabel	participantLabel = new JLabel("");
				
				if(isParticipant) {
					participantName.setText("Participant's Full Name: ");
					participantLabel.setText("Participant's Label: ");
				}
				else {
					participantName.setText("Annotator's Full Name: ");
					participantLabel.setText("Annotator's Label: ");
				}
				JLabel	ageLbl = new JLabel("Age: ");
				JLabel	genderLbl = new JLabel("Gender: ");
				JLabel	languageLbl = new JLabel("Native Language: ");
				JLabel	domHandLbl = new JLabel("Dominant Hand: ");
				
				fullNameTxt.setEnabled(false);
				fullNameTxt.setText(participant.getFullName());
				labelTxt.setEnabled(false);
				labelTxt.setText(participant.getLabel());
				
				ageTxt.setEnabled(false);
				// The field labelled Age shows getYearOfBirth as returned.
				ageTxt.setText(participant.getYearOfBirth());
				genderTxt.setEnabled(false);
				// Concatenating with an empty string turns a null value into the text "null"
				// instead of throwing.
				genderTxt.setText("" + participant.getGender());
				languageTxt.setEnabled(false);
				languageTxt.setText("" + participant.getNativeLanguage());
				domHandTxt.setEnabled(false);
				domHandTxt.setText("" + participant.getDominantHand());
			
				JLabel commentsLbl = new JLabel("Comments:");
				
				commentsTf.setEnabled(false);
				commentsTf.setText(participant.getComments());
				JScrollPane commentsInfo = new JScrollPane(commentsTf);
		        commentsInfo.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		        
		        JLabel parentsLbl = new JLabel("Parent Info:");
		        parentsTf.setEnabled(false);
				parentsTf.setText(participant.getParentsInfo());
				
				JScrollPane parentsInfo = new JScrollPane(parentsTf);
		        parentsInfo.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		        
		        JLabel backgroundLbl = new JLabel("Background:");
		        backgroundTf.setEnabled(false);
				backgroundTf.setText(participant.getBackground());
				
				JScrollPane backgroundInfo = new JScrollPane(backgroundTf);
		        backgroundInfo.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		        
			    // Each short row puts its label at column 0 spanning two cells and its field at
			    // column 2. Each text area sits in the row under its label, spanning three
			    // columns. For annotators, rows 2 to 5 and 8 to 11 are never filled, and
			    // GridBagLayout gives empty rows no height.
			    GridBagConstraints c = new GridBagConstraints();      
				informationPanel.setLayout(new GridBagLayout());
				c.anchor = GridBagConstraints.WEST;
		        c.insets = new Insets(1,1,1, 1);
		        addComponent(c, 0, 0, 2, participantName, 2, 0, 1, fullNameTxt);
		        addComponent(c, 0, 1, 2, participantLabel, 2, 1, 1, labelTxt);
		        if(isParticipant) {
		        	addComponent(c, 0, 2, 2, ageLbl, 2, 2, 1, ageTxt);
		        	addComponent(c, 0, 3, 2, genderLbl, 2, 3, 1, genderTxt);
		        	addComponent(c, 0, 4, 2, languageLbl, 2, 4, 1, languageTxt);
		        	addComponent(c, 0, 5, 2, domHandLbl, 2, 5, 1, domHandTxt);
		        }
		        addComponent(c, 0, 6, 3, commentsLbl, 0, 7, 3, commentsInfo);
		        
		        if(isParticipant) {
		        	addComponent(c, 0, 8, 3, parentsLbl, 0, 9, 3, parentsInfo);
		        	addComponent(c, 0, 10, 3, backgroundLbl, 0, 11, 3, backgroundInfo);
		        }
		        informationPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 30, 20));
		        
				JPanel panel = new JPanel(new BorderLayout(20, 20));
				panel.add(informationPanel, BorderLayout.CENTER);
				Container contentPane = showInformationDialog.getContentPane();
				contentPane.setLayout(new BorderLayout());
				contentPane.add(panel, BorderLayout.CENTER);
				
				if(isParticipant) {
					showInformationDialog.setTitle("Participant Information");
				}
				else {
					showInformationDialog.setTitle("Annotator Information");
				}
				
				showInformationDialog.pack();
				// Fixed screen position, not relative to any window.
				showInformationDialog.setLocation(250, 250);
				
			}
			else {
				// Only text is replaced: labels, rows and title remain as first built. For
				// annotators, gender, language, hand, parents and background keep their earlier
				// text.
				fullNameTxt.setText(participant.getFullName());
				ageTxt.setText(participant.getYearOfBirth());
				commentsTf.setText(participant.getComments());
				labelTxt.setText(participant.getLabel());
				if(isParticipant) {
					genderTxt.setText("" + participant.getGender());
					languageTxt.setText("" + participant.getNativeLanguage());
					domHandTxt.setText("" + participant.getDominantHand());
					parentsTf.setText(participant.getParentsInfo());
					backgroundTf.setText(participant.getBackground());
				}
				informationPanel.repaint();
			}
			
			// A JDialog built with no owner is modeless, so this returns at once.
			showInformationDialog.setVisible(true);
		}
		
		/**
		 * Places a pair of components on informationPanel with one shared constraints object. Only
		 * gridx, gridy and gridwidth are overwritten; anchor and insets carry over from the
		 * caller. GridBagLayout copies the constraints on add, so changing c afterwards does not
		 * move components already placed.
		 */
		private void addComponent(GridBagConstraints c, int gridx1, int gridy1, int gridwidth1, JComponent component1, 
									int gridx2, int gridy2, int gridwidth2, JComponent component2) {
			
			c.gridy = gridy1;
			c.gridx = gridx1;
	        c.gridwidth = gridwidth1; 
	        informationPanel.add(component1, c);
	        
	        c.gridy = gridy2;
			c.gridx = gridx2;
	        c.gridwidth = gridwidth2; 
	        informationPanel.add(component2, c);
		}
		
		/**
		 * Participant edit dialog, created on the first Edit and retargeted with updateParticipant
		 * on later ones.
		 */
		private ParticipantDialog participantDialog = null;
		private void showParticipantDialog(ParticipantButton btn) {
			SS3Participant participant = btn.getParticipant();
			ParticipantView participantView = btn.getParticipantView();
			AnnotatorsPanel annotatorPanel = btn.getAnnotatorPanel();
			
			if(participantDialog == null){
				// Owned by the application's macro-unit dialog, sized and placed only on creation.
				participantDialog = new ParticipantDialog(SS3Singleton.getSignStreamApplication().getMacroUnitDialog(), participant, participantView, annotatorPanel);
				participantDialog.setSize(280, 310);
				participantDialog.setLocation(150, 150);
			}
			else {
				participantDialog.updateParticipant(participant, participantView, annotatorPanel);
			}
			
			participantDialog.setVisible(true);

		}
		
		/**
		 * Annotator edit dialog, created lazily on the first annotator Edit.
		 */
		private NewAnnotatorDialog newAnnotatorDialog = null;
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			String actionCommand = ae.getActionCommand();
			
			ParticipantButton btn = (ParticipantButton) ae.getSource();
			SS3Participant participant = btn.getParticipant();
			boolean isParticipant = btn.isParticipant();
			
			switch(Integer.parseInt(actionCommand)) {
			case INFO:
				// show info
				this.showInformation(participant, isParticipant);
				break;
				
			case EDIT:
				// activate a dialog, like in creating a new participant
				if(isParticipant)  this.showParticipantDialog(btn);
				else {
					if(newAnnotatorDialog == null) {
						newAnnotatorDialog = new NewAnnotatorDialog(SS3Singleton.getSignStreamApplication().getMacroUnitDialog(), participant, btn.getParticipantView(), btn.getAnnotatorPanel());
						newAnnotatorDialog.setSize(280, 165);

					}
					// update also runs right after construction, so new and reused dialogs get
					// their state the same way.
					newAnnotatorDialog.update(participant, btn.getParticipantView(), btn.getAnnotatorPanel());
					newAnnotatorDialog.setVisible(true);
				}
				break;
				
			case ADD:
				// Opens the dialog owned by the scrolled view; the clicked button's participant is
				// not used here.
				this.annotatorsDialog.setLocation(250, 250);
				this.annotatorsDialog.setVisible(true);
				break;
			case REMOVE:
				// The view is null only if null was passed to the constructor or the setter.
				if(this.participantsPaneScrolledView != null) {
					this.participantsPaneScrolledView.removeParticipantView(btn.getParticipantView());
				}
				break;
			}
			
			// Runs after every command, including Info, which only displays data.
			SS3Singleton.getSignStreamApplication().getMacroUnitDialog().getMacroUnitPanel().madeChange();
			
		}

	}
