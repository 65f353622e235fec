package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.view.UtteranceView;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the panel within the segment selection dialog with combo boxes that sets two labels (segment and partition)
 */
@SuppressWarnings("rawtypes")
public class SegmentSelectionPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JLabel selectionLabel = null; // label to guide user with framing about the proper selection of Temporal Partition and Segment Tier

	private JComboBox<String> partitionComboBox = new JComboBox<String>();//combo box of temporal partitions to select
	private String currentPartitionString = null;	//which one is currently selected

	private JComboBox<String> segmentComboBox = new JComboBox<String>();//combo box of segment tier to select
	private String currentSegmentString = null; //which one is currently seleceted

	// Models of the combo box.
	private DefaultComboBoxModel[] models;
	// The model's default segment tier.
	private String[] defaultSegmentTiers;

	private JButton enterButton = null; //the enter button which will finalize our choices (calls confirm selection listener)
	private JButton cancelButton = null; //the cancel button which will exit the dialog

	private SegmentSelectionDialog segmentSelectionDialog = null; //a segment selection dialog, acts as parent when this panel is in it
	private UtteranceView utteranceView = null; //the utterannee view so we know what seg panel we are editing and what temporal partitions

	/**
	 * Creates a new instance of SignStream's SeguemntSelectionPanel which allows a user to choose a SegmentPartition and SegmentTier
	 * @param segmentSelectionDialog the dialog this panel is placed in
	 * @param utteranceView the utterance view whose temporal partitions are offered
	 */
	public SegmentSelectionPanel(SegmentSelectionDialog segmentSelectionDialog, UtteranceView utteranceView) {
		this.segmentSelectionDialog = segmentSelectionDialog;
		this.utteranceView = utteranceView;
		// guideline label with formatting
		selectionLabel = new JLabel("<html><body> <br> Please select the Temporal Partition and Segment Tier you wish to view. <br> </body></html>");
		ArrayList<SS3TemporalPartition> temporalPartitions = utteranceView.getSignStreamSegmentPanel().getSS3Database().getSS3GlossWindow().getTemporalPartitions();
		int tpSize = temporalPartitions.size();
		// One tier model and one default label per partition, indexed like the partition combo
		// box.
		models = new DefaultComboBoxModel[tpSize];
		defaultSegmentTiers = new String[tpSize];

		// Populate combo boxes with temporal partitions.
		for (int i = 0; i < temporalPartitions.size(); i++) {
			SS3TemporalPartition temporalPartition = (SS3TemporalPartition) temporalPartitions.get(i);
			String partitionLabel = temporalPartition.getLabel();
			partitionComboBox.addItem(partitionLabel);
			ArrayList<SS3GlossWindowSegment> temporalPartitionSegments = temporalPartition.getTemporalPartitionSegments();
			int stSize = temporalPartitionSegments.size();
			String[] segmentTierLabels = new String[stSize];
			// Get a pointer to the default segment in partition for later.
			SS3GlossWindowSegment defaultSegment = temporalPartition.getDefaultSegment();
			String defaultSegmentString = null;
			// Populate combo boxes with segment tiers.
			for (int k = 0; k < stSize; k++) {
				SS3GlossWindowSegment temporalPartitionSegment = (SS3GlossWindowSegment) temporalPartitionSegments.get(k);
				String segmentLabel = temporalPartitionSegment.getLabel();
				String participantLabel = temporalPartitionSegment.getParticipantLabel();
				// Combine segment and participant labels (like this for sorting).
				String combinedLabel = participantLabel + ":" + segmentLabel;
				// For stand-off segments...
				if (combinedLabel.indexOf(":") == 0) 
					combinedLabel = combinedLabel.substring(1);						
				// Labels read "participant:segment", e.g. "P1:gloss". When the participant label
				// is empty, the leading colon is stripped, leaving "gloss".
				segmentTierLabels[k] = combinedLabel;
				// If no segment equals the partition's default, defaultSegmentTiers[i] stays null.
				if (temporalPartitionSegment.equals(defaultSegment))
					defaultSegmentString = combinedLabel;
			}	
			models[i] = new DefaultComboBoxModel<String>(segmentTierLabels);
			defaultSegmentTiers[i] = defaultSegmentString;
		}

		// Requires at least one temporal partition: with none, models is empty and models[0]
		// throws. This starts on the first partition, which is also the first item the partition
		// combo box selects.
		segmentComboBox.setModel(models[0]);
		segmentComboBox.setSelectedItem(defaultSegmentTiers[0]);

		//create a listener that will tell us if they want another temporal partition

		partitionComboBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				//find where in the combo box we are and show the right tiers
				int selectedIndex = partitionComboBox.getSelectedIndex();
				// Indexes line up because partition labels were added to the combo box in the same
				// order that models and defaultSegmentTiers were filled.
				segmentComboBox.setModel(models[selectedIndex]);
				segmentComboBox.setSelectedItem(defaultSegmentTiers[selectedIndex]);
			}
		});
		

		//create the enter button and add it to a listener which calls a switch on confirm
		enterButton = new JButton("Confirm Selection");
		enterButton.addActionListener(new ConfirmSelectionListener(this));
		//add a cancel button which closes the dialod
		cancelButton = new JButton("Cancel");
		// Cancel only disposes the dialog; no selection is read or applied.
		cancelButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				//we want to get the segmentSelectionDialog and otherwise find out where we are and exit
				//to do that we find this parent panel, get its parent dialog, and dispose of that
				getParentDialog().dispose();
			}
		});
		//set everything else together and add it
		setLayout(new GridLayout(0, 1));
		add(selectionLabel);
		add(partitionComboBox);
		add(segmentComboBox);
		add(enterButton);
		add(cancelButton);
	}
	
	/**
	 * returns the Segment Selection dialog which is its parent
	 * @return the parent of this panel
	 */
	public SegmentSelectionDialog getParentDialog(){
		return segmentSelectionDialog;
	}
	
	/**
	 * returns the utterance view which was passed in
	 * @return the utteranceview we are in
	 */
	public UtteranceView getUtteranceView(){
		return utteranceView;
	}

	/**
	 * returns what String the user currently has in  the partition combo box
	 * @return the partition label string for the partition combo box's currently selected thing
	 */
	public String getSelectedPartitionString(){
		return (String)partitionComboBox.getSelectedItem();
	}

	/**
	 * returns what String the user currently has in the segment combo box
	 * @return a string representing the segment tier they are linking to the segment panel
	 */
	public String getSelectedSegmentString(){
		// May be null, e.g. when the selected partition has no segment tiers.
		return (String)segmentComboBox.getSelectedItem();
	}

}
