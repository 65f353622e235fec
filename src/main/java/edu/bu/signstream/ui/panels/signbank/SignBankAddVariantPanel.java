/*
 * Collects a main gloss label, a variant label and a target file for a sign chosen elsewhere, then
 * adds that sign to the loaded sign bank and writes it out. update must run first: it copies the
 * four handshapes, derives the sign type, hand-count flags and handshape comparisons into fields,
 * shows them read-only and repacks the window. The add button leads to actionPerformed, which
 * checks the labels, and then to addToSignBank. That method rejects a variant label already in the
 * bank, builds a main gloss, variant and occurrence from the stored fields, and writes the chosen
 * file. It then re-parses the whole bank, hands it to the parent and closes the window.
 */
package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.signbank.SignBankResource;
import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossClassifications;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class SignBankAddVariantPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	private SignBankPanel parent = null;
	private SignBankCollection collection = null;
	private SignBankResourceCollection resourceCollection = null;
	
	/**
	 * Handshapes as passed to update, copied unchanged onto the new occurrence.
	 */
	private String domStartHS;
	private String nondomStartHS;
	private String domEndHS;
	private String nondomEndHS;
	
	private String signType;
	private String participant;
	/**
	 * update fills these: flags hold "T" or "F", and comparisons hold "SAME" or "DIFFERENT". The
	 * left-hand comparisons are empty for one-handed signs.
	 */
	private String twoHanded;
	private String passiveBaseArm;
	private String markedHands;
	private String leftRightHS;
	private String startEndHS;
	private String startEndRightHS;
	private String startEndLeftHS;

	// UI
	private JLabel instructionsLabel = null;
	private JLabel variantLabel = null;
	private JLabel mainGlossLabel = null;
	private JLabel resourceLabel = null;
	private JTextArea variantTextArea = null;
	private JTextArea mainGlossTextArea = null;
	private JTextArea extraDataText = null;
	private JComboBox resourceSelector = null;
	private JButton addButton = null;  // button to add sign data to parent's signbank
	
	/**
	 * Action command of the add button, sent as the string "10" and parsed back to an int in
	 * actionPerformed.
	 */
	private final int ADD = 10;
	
	/**
	 * The resource collection is read once here; setSignBankCollection later replaces only
	 * collection, so the file list keeps what this constructor saw.
	 */
	public SignBankAddVariantPanel(SignBankPanel parent, SignBankCollection collection) {
		this.parent = parent;
		this.collection = collection;
		this.resourceCollection = collection.getSignBankResourceCollection();
		
		createUI();
	}
	
	private void createUI() {
		
		instructionsLabel = new JLabel("<html><b>Enter the appropriate labels for this new gloss.</b></html>");
		variantLabel = new JLabel("Sign Variant Name:");
		mainGlossLabel = new JLabel("Main Sign Name:");
		resourceLabel = new JLabel("Local Sign Bank File:");
		variantTextArea = new JTextArea();
		mainGlossTextArea = new JTextArea();
		extraDataText = new JTextArea();
		extraDataText.setEditable(false);
		
		// Only editable resources are offered as targets; with none, the combo box is empty and
		// getSelectedItem returns null.
		ArrayList<SignBankResource> editableResourcesList = resourceCollection.getEditableResourcesList();
		ArrayList<String> resourceFilenames = new ArrayList <String>();
		for (SignBankResource resource : editableResourcesList) {
			resourceFilenames.add(resource.getSignBankFileName());
		}
		resourceSelector = new JComboBox(resourceFilenames.toArray());
		
		addButton = new JButton("Add to Sign Bank");
		addButton.addActionListener(this);
		addButton.setActionCommand(""+ADD);
		
		// Each component gets its own row by bumping gridy, and fill BOTH lets the text areas
		// stretch to the width of the single column.
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridy = 0;
		this.add(instructionsLabel, c);
		c.gridy++;
		this.add(variantLabel, c);
		c.gridy++;
		this.add(variantTextArea, c);
		c.gridy++;
		this.add(mainGlossLabel, c);
		c.gridy++;
		this.add(mainGlossTextArea, c);
		c.gridy++;
		this.add(resourceSelector, c);
		c.gridy++;
		this.add(extraDataText, c);
		c.gridy++;
		this.add(addButton, c);
		
	}
	
	/**
	 * Method in which information about the selected sign is
	 * passed to this instance
	 * 
	 * @param label: main gloss label to prefill
	 * @param glsEntity: the selected GlossChainedEventsEntity
	 * @param twoHandedSelected: is this event for a two handed sign or not?
	 * @param domStartHS: dominant hand initial handshape
	 * @param nondomStartHS: non-dominant hand initial handshape
	 * @param domEndHS: dominant hand final handshape
	 * @param nondomEndHS: non-dominant hand final handshape
	 */
	public void update(String label, GlossChainedEventsEntity glsEntity, boolean twoHandedSelected, String domStartHS, String nondomStartHS, String domEndHS, String nondomEndHS) {
		// Clears the variant name left from an earlier sign, while the main gloss text is
		// overwritten with label further down.
		variantTextArea.setText("");
		this.domStartHS = domStartHS;
		this.nondomStartHS = nondomStartHS;
		this.domEndHS = domEndHS;
		this.nondomEndHS = nondomEndHS;
		
		String participant = "";
		String collection = "";
		
		// The entity's text value must be a GlossChainedEvent or this cast throws.
		GlossChainedEvent selectedTextEvent = (GlossChainedEvent) glsEntity.getTextValue(); 
		GlossClassifications glsClassifications = selectedTextEvent.getGlossClassifications();
		
		glsEntity.getGlossEntityProperties();
		
		// find signType
		signType = null;
		// Codes 0 to 5 map to the six type names; any other code leaves signType null, and the
		// summary then shows n/a.
		int classification = glsClassifications.getSignClassification();
		switch (classification) {
		case 0:
			signType = "FINGERSPELLED";
			break;
		case 1:
			signType = "LOAN";
			break;
		case 2:
			signType = "LEXICAL";
			break;
		case 3:
			signType = "CLASSIFIER";
			break;
		case 4:
			signType = "GESTURE";
			break;
		case 5:
			signType = "NUMBER";
			break;
		}
		
		// this information is not the same as twoHanded found above
		boolean isPassiveBaseArmFlag = glsClassifications.isPassiveBaseArm();
		passiveBaseArm = isPassiveBaseArmFlag ? "T" /* YES */ : "F" /* NO */;
		boolean markedHandsFlag = glsClassifications.isMarkedNamberOfHands();
		markedHands = markedHandsFlag ? "T" /* YES */ : "F" /* NO */;
		
		// variables to store values for two HS features
		if (domStartHS.equals(domEndHS)) {
			// Reached when the dominant start and end handshapes are equal strings; domStartHS
			// must be non-null for that check.
			startEndRightHS = "SAME";
		} else {
			startEndRightHS = "DIFFERENT";
		}
		
		// The non-dominant handshapes are compared only for two-handed signs, so they may be null
		// only when twoHandedSelected is false.
		if (twoHandedSelected) {
			twoHanded = "T";
			// We need to consider non-dominant handshapes as well
			if (nondomStartHS.equals(nondomEndHS)) {
				startEndLeftHS = "SAME";
			} else {
				startEndLeftHS = "DIFFERENT";
			}
			// SAME needs both pairs to match: dominant B to 5 with non-dominant B to 5 gives SAME,
			// while non-dominant B to B gives DIFFERENT.
			if (domStartHS.equals(nondomStartHS) && domEndHS.equals(nondomEndHS)) {
				leftRightHS = "SAME";
			} else {
				leftRightHS = "DIFFERENT";
			}
		} else {
			twoHanded = "F";
			// For one-handed signs there is no non-dominant hand to compare.
			leftRightHS = "";
			startEndLeftHS = "";
		}
		
		// finally set overall start-end HS value since it's used in search
		if (startEndRightHS.equals("SAME") && (!twoHandedSelected || "SAME".equals(startEndLeftHS))) {
			// For example, one-handed B to B gives right SAME, left empty, overall SAME;
			// two-handed with dominant B to B and non-dominant A to 5 gives left DIFFERENT, so
			// overall DIFFERENT.
			startEndHS = "SAME";
		} else {
			startEndHS = "DIFFERENT";
		}
		
		String twoHandedStr = "";
		String passiveBaseArmStr = "";
		String markedHandsStr = "";
		
		// The local participant declared above is still empty here, so the summary shows n/a.
		if (participant == null || participant.isEmpty()) {
			participant = "n/a";
		}
		if (signType == null || participant.isEmpty()) {
			signType = "n/a";
		}
		// These three hold "T" or "F" at this point, so "T" is shown as Yes and "F" as No.
		if (twoHanded != null && !twoHanded.equals("F")) {
			twoHandedStr = "Yes";
		} else {
			twoHandedStr = "No";
		}
		if (passiveBaseArm != null && !passiveBaseArm.equals("F")) {
			passiveBaseArmStr = "Yes";
		} else {
			passiveBaseArmStr = "No";
		}
		if (markedHands != null && !markedHands.equals("F")) {
			markedHandsStr = "Yes";
		} else {
			markedHandsStr = "No";
		}
		
		// The summary breaks its line after every second entry, and the left-hand comparisons
		// print empty for one-handed signs.
		String text = "";
		text += "Participant: " + participant;
		text += ", SignType: " + signType;
		text += ", \nTwoHanded: " + twoHandedStr;
		text += ", PassiveBaseArm: " + passiveBaseArmStr;
		text += ", \nMarkedHands: " + markedHandsStr;
		text += ", LeftRightHandShapes: " + leftRightHS;
		text += ", \nStartEndHandShapes: " + startEndHS;
		text += ", StartEndLeftHandShapes: " + startEndLeftHS;
		text += ", \nStartEndRightHandShapes: " + startEndRightHS;
		
		extraDataText.setText(text);
		
		// label pre-fills the main gloss, which the user may still edit; getWindowAncestor below
		// needs the panel to already sit in a window, such as SignBankAddVariantDialog.
		mainGlossTextArea.setText(label);
		
		// pack in case text is longer or shorter
		SwingUtilities.getWindowAncestor(this).pack();
	}
	
	/**
	 * Method that actually makes changes to user's sign bank loaded-in.
	 */
	public void addToSignBank() {
		// Both labels are upper-cased before lookup and storage, so "house" and "HOUSE" count as
		// one label.
		HashMap<String, SignBankMainGloss> mainGlossesList = null;
		HashMap<String, SignBankVariant> variants = null;
		SignBankMainGloss mainGloss = null;
		
		String mainGlossStr = this.mainGlossTextArea.getText().toUpperCase();
		String variantStr = this.variantTextArea.getText().toUpperCase();
		
		// Check to see if this is duplicate sign bank entry
		mainGlossesList = collection.getMainGlossesList();
		
		// Walks every main gloss: one whose label matches becomes the parent of the new variant,
		// and a matching variant label under any main gloss aborts. For example, HOUSE-1 under
		// HOUSE blocks adding HOUSE-1 under HOME.
		for (SignBankMainGloss currentMainGloss : mainGlossesList.values()) {
			if (currentMainGloss.getMainGlossLabel().equals(mainGlossStr)) {
				mainGloss = currentMainGloss;
			}
			variants = currentMainGloss.getVariantsList();
			if (variants.get(variantStr) != null) {
				// Throw duplicate sign error
				String warningDialogText = "Sign already found in bank.\nPlease enter a different set of values";
				String warningTitleText = "Duplicate Sign";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String options[] = { "OK" };
				try {
					// Shows a single OK button; the return that follows leaves the bank unchanged.
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]); 
				} catch (HeadlessException he) {
					System.out.println("");
				}
				return;
			}
		}
		
		// The chosen file name is stored on the occurrence and is also the file the writer
		// updates.
		String resourceFilename = (String) resourceSelector.getSelectedItem();
		resourceCollection.getResourceByFileName(resourceFilename);
		
		// now get all necessary fields, make objects and add them via their parent's method
		
		String mgID = Util.getUniqueNumber();
		String varID = Util.getUniqueNumber();
		String occID = Util.getUniqueNumber();
		
		if (mainGloss == null) {
			mainGloss = new SignBankMainGloss(mgID, mainGlossStr, varID);
		}
		
		SignBankVariant newVariant = new SignBankVariant(mainGloss, varID, variantStr, occID, "1");
		
		SignBankOccurrence newOccurrence = new SignBankOccurrence(newVariant, occID);
		newOccurrence.setSignBankResourceFileName(resourceFilename);
		// Copies what update stored, so update must have run for this sign or stale or null values
		// are written.
		newOccurrence.setDomStartHS(this.domStartHS);
		newOccurrence.setNondomStartHS(this.nondomStartHS);
		newOccurrence.setDomEndHS(this.domEndHS);
		newOccurrence.setNondomEndHS(this.nondomEndHS);
		newOccurrence.setParticipant(this.participant);
		newOccurrence.setSignType(this.signType);
		newOccurrence.setTwoHanded(this.twoHanded);
		newOccurrence.setPassiveBaseArm(this.passiveBaseArm);
		newOccurrence.setMarkedHands(this.markedHands);
		newOccurrence.setLeftRightHS(this.leftRightHS);
		newOccurrence.setStartEndHS(this.startEndHS);
		newOccurrence.setStartEndLeftHS(this.startEndLeftHS);
		newOccurrence.setStartEndRightHS(this.startEndRightHS);
		
		// Links bottom up: the occurrence by ID in the variant, the variant by label in the main
		// gloss, and the main gloss by label in the collection. An existing main gloss is put back
		// under its own key.
		newVariant.getOccurrencesList().put(newOccurrence.getOccurrenceID(), newOccurrence);
		
		mainGloss.getVariantsList().put(newVariant.getVariantLabel(), newVariant);
		collection.getMainGlossesList().put(mainGloss.getMainGlossLabel(), mainGloss);
		
		// write to file, re-parse and hand the new collection to the parent
		SS3Singleton.getSignBankWriter().writeResourceToSignBank(collection, resourceFilename);
		SignBankCollection newCollection = SS3Singleton.getSignStreamApplication().parseSignBank();
		
		// The parent gets the re-parsed collection rather than the edited one, and disposing the
		// ancestor window closes the hosting dialog.
		parent.setSignBankCollection(newCollection);
		SwingUtilities.getWindowAncestor(this).dispose();
	}
	
	/**
	 * Handles the add button
	 */	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands are numeric strings; only ADD is handled, and any other number falls through
		// the switch doing nothing.
		String str = e.getActionCommand();
		switch (Integer.parseInt(str)) {
		case ADD:
			String mainGlossStr = this.mainGlossTextArea.getText();
			String variantStr = this.variantTextArea.getText();
			
			// Checks the raw text, so both labels must be non-empty, though whitespace-only text
			// passes.
			if (mainGlossStr == null || mainGlossStr.isEmpty() || variantStr == null || variantStr.isEmpty()) {
				String warningDialogText = "Enter values for both variant and main gloss";
				String warningTitleText = "Enter Values";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String options[] = { "OK" };
				try {
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]); 
				} catch (HeadlessException he) {
					System.out.println("");
				}
				return;
			}
			
			// Matches any label containing + " ' , ! < > anywhere; the .* on both sides is needed
			// because String.matches must match the whole string.
			String regex = ".*[\\+\"',!<>].*";
			if (mainGlossStr.matches(regex) || variantStr.matches(regex)) {
				String warningDialogText = "Cannot enter these characters for main gloss or variant label:\n +  \"  '  ,  !  <  >";
				String warningTitleText = "Invalid Label";
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.ERROR_MESSAGE;
				String options[] = { "OK" };
				try {
					JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]); 
				} catch (HeadlessException he) {
					System.out.println("");
				}
				return;
			}
			
			// Reached only when both labels are filled and free of the rejected characters.
			addToSignBank();
			break;
		}
	}
	
	/**
	 * Replaces only the collection used for the duplicate check and writing; resourceCollection
	 * and the combo box entries stay as built.
	 */
	public void setSignBankCollection(SignBankCollection collection) { 
		this.collection = collection; }  //for when resource is edited & written
}
