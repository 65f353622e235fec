/*
 * Builds the left side of one utterance pane and keeps its partition box, tier box and utterance
 * list in step with the pane's Segment. Whenever the program itself changes the boxes or the list,
 * it sets the updating flag so the listeners ignore the change. User choices go to
 * loadSegmentComboBox, switchSegment or showUtterance instead. A tier switch is handed to
 * UtteranceView.addUtterancePane, but only after canSwitchThisSegment agrees. Choosing an
 * utterance moves the movie controller, the slider and the media toolbar to its start. The pane
 * buttons first select the owning template, then act through UtteranceView on whichever pane is
 * selected.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.panels.SegmentSelectionDialog;
import edu.bu.signstream.ui.panels.notes.SimpleNotesPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The left part of an utterance pane: the temporal partition and segment tier it shows (choosing
 * others switches the pane), buttons to add, remove and move panes and to open the pane's notes,
 * and the list of the tier's utterances, those in view highlighted. Choosing an utterance brings
 * it into view.
 */
public class SegmentControlPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Segment segment;
	private UtteranceView utteranceView;
	private SegmentTemplate template;
	private SignStreamSegmentPanel segmentPanel;

	private JPanel top = new JPanel(new GridLayout(0, 1));
	private JRadioButton radioButton = new JRadioButton();
	private JComboBox<String> partitionComboBox = new JComboBox<String>();
	private JComboBox<String> segmentComboBox = new JComboBox<String>();
	private DefaultListModel<PresentationEventsEntity> listModel = new DefaultListModel<PresentationEventsEntity>();
	private JList<PresentationEventsEntity> utteranceList = new JList<PresentationEventsEntity>(listModel);
	/**
	 * Replaced as a whole by updateUtteranceListSelectedItems and read only by the renderer to
	 * tint rows; it never changes the list's selection.
	 */
	private ArrayList<PresentationEventsEntity> visibleUtterances = new ArrayList<PresentationEventsEntity>();
	/**
	 * The pane's current utterance, kept apart from the JList selection so that
	 * updateUtteranceList can restore it after clearing the model; incrementSelectedUtterance
	 * steps from it.
	 */
	private PresentationEventsEntity selectedUtterance = null;
	// set while the combo boxes or the list are changed by the program
	private boolean updating = false;

	public SegmentControlPanel(Segment segment, UtteranceView utteranceView, SegmentTemplate template, SignStreamSegmentPanel segmentPanel) {
		this.segment = segment;
		this.utteranceView = utteranceView;
		this.template = template;
		this.segmentPanel = segmentPanel;
		setLayout(new BorderLayout());
		setBackground(Palette.BACKGROUND_COLOR);
		top.setBackground(Palette.BACKGROUND_COLOR);

		radioButton.setOpaque(false);
		// Clicking the radio button makes this the selected pane; selectTemplate clears the other
		// panes and re-renders them all.
		radioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SegmentControlPanel.this.template.selectTemplate();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		buttons.setOpaque(false);
		buttons.add(radioButton);
		// The button text doubles as the command: paneAction compares these exact strings, so a
		// label changed here must be changed there too.
		buttons.add(createButton("+", "Add an utterance pane"));
		buttons.add(createButton("-", "Remove the selected pane"));
		buttons.add(createButton("\u2191", "Move the selected pane up"));
		buttons.add(createButton("\u2193", "Move the selected pane down"));
		buttons.add(createButton("Notes", "Notes of this pane"));
		top.add(buttons);
		top.add(partitionComboBox);
		top.add(segmentComboBox);
		// Filling the boxes here cannot switch the pane: it happens before the listeners are
		// attached, and loadSegmentComboBox is given the current partition, so its final check
		// finds nothing to change.
		loadComboBoxes();
		partitionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null tier makes loadSegmentComboBox pick the new partition's default tier;
				// because the partition differs from the pane's, it then calls switchSegment
				// itself.
				if (!updating)
					loadSegmentComboBox((String) partitionComboBox.getSelectedItem(), null);
			}
		});
		segmentComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!updating)
					switchSegment();
			}
		});

		// the pane's current utterance is its first one until another is chosen
		for (Object entity : segment.getParentField().getEntities())
			listModel.addElement((PresentationEventsEntity) entity);
		// With no utterances selectedUtterance stays null, and incrementSelectedUtterance then
		// starts from the first or last one.
		if (!listModel.isEmpty()) {
			selectedUtterance = listModel.get(0);
			utteranceList.setSelectedIndex(0);
		}
		utteranceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		utteranceList.setCellRenderer(new UtteranceRenderer());
		utteranceList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Acts once per finished selection and ignores a cleared selection, so dragging
				// across rows does not move the movie at every row.
				if (!updating && !e.getValueIsAdjusting() && utteranceList.getSelectedValue() != null)
					showUtterance(utteranceList.getSelectedValue());
			}
		});

		add(top, BorderLayout.NORTH);
		add(new JScrollPane(utteranceList), BorderLayout.CENTER);
	}

	private JButton createButton(String text, String toolTip) {
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		button.setMargin(new Insets(0, 4, 0, 4));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				paneAction(((JButton) e.getSource()).getText());
			}
		});
		return button;
	}

	private void paneAction(String command) {
		// Selecting this pane first is what makes "-", up and down act on this pane, since
		// UtteranceView moves and removes the selected one.
		template.selectTemplate();
		if (command.equals("+")) {
			SegmentSelectionDialog dialog = new SegmentSelectionDialog(utteranceView);
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		} else if (command.equals("-")) {
			// the last pane stays
			if (utteranceView.getSegmentTemplates().size() > 1)
				utteranceView.removeSelectedPane();
		} else if (command.equals("\u2191")) {
			utteranceView.moveSelectedPaneUp();
		} else if (command.equals("\u2193")) {
			utteranceView.moveSelectedPaneDown();
		} else {
			// The dialog is modal, so setVisible blocks until the notes are closed; the annotator
			// passed in may be null when none matches.
			JDialog dialog = new JDialog(segmentPanel.getParentFrame(), "Notes", true);
			dialog.getContentPane().add(new SimpleNotesPanel(segmentPanel.getSS3Database(), segment, getCurrentAnnotator(), dialog));
			dialog.pack();
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		}
	}

	/**
	 * The macro unit's annotator chosen as the current one, or null.
	 */
	private SS3Participant getCurrentAnnotator() {
		// The first selected annotator whose label equals the singleton's current annotator wins.
		for (SS3Participant annotator : segmentPanel.getSS3Database().getSelectedAnnotators()) {
			if (annotator.getLabel().equals(SS3Singleton.getCurrentAnnotator()))
				return annotator;
		}
		return null;
	}

	private void loadComboBoxes() {
		// The flag keeps removeAllItems and addItem, which fire action events, from reaching the
		// partition listener and reloading tiers mid-fill.
		updating = true;
		partitionComboBox.removeAllItems();
		for (SS3TemporalPartition partition : segmentPanel.getSS3Database().getSS3GlossWindow().getTemporalPartitions())
			partitionComboBox.addItem(partition.getLabel());
		partitionComboBox.setSelectedItem(getCurrentPartitionString());
		updating = false;
		// The flag is cleared first because loadSegmentComboBox sets and clears it on its own.
		loadSegmentComboBox(getCurrentPartitionString(), getCurrentSegmentString());
	}

	/**
	 * Fills the tier box with the tiers of the partition, selecting the given one or, when null,
	 * the partition's default tier.
	 */
	private void loadSegmentComboBox(String partitionLabel, String selected) {
		updating = true;
		segmentComboBox.removeAllItems();
		for (SS3TemporalPartition partition : segmentPanel.getSS3Database().getSS3GlossWindow().getTemporalPartitions()) {
			// Partitions are matched by label, so if two share a label, the tiers of both are
			// listed.
			if (!partition.getLabel().equals(partitionLabel))
				continue;
			for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments()) {
				segmentComboBox.addItem(getCombinedLabel(tier));
				// A default is looked up only when the caller gave no tier; if no tier equals the
				// partition's default, selected stays null.
				if (selected == null && tier.equals(partition.getDefaultSegment()))
					selected = getCombinedLabel(tier);
			}
		}
		segmentComboBox.setSelectedItem(selected);
		updating = false;
		// Only a change of partition switches the pane. For example, if the pane shows partition A
		// and the user picks B, B's default tier is selected, the flag is cleared and
		// switchSegment runs; reloading A leaves the pane alone.
		if (!getCurrentPartitionString().equals(partitionLabel))
			switchSegment();
	}

	/**
	 * "participant:tier", or the tier label alone when there is no participant label.
	 */
	private static String getCombinedLabel(SS3GlossWindowSegment tier) {
		String participantLabel = tier.getParticipantLabel();
		// This label format must match what getCurrentSegmentString returns and what switchSegment
		// strips, or the already-shown check fails.
		if (participantLabel == null || participantLabel.length() == 0)
			return tier.getLabel();
		return participantLabel + ":" + tier.getLabel();
	}

	/**
	 * Shows the chosen partition and tier in this pane unless another pane shows them already.
	 */
	private void switchSegment() {
		String partitionLabel = (String) partitionComboBox.getSelectedItem();
		String tierLabel = (String) segmentComboBox.getSelectedItem();
		// Either box can be empty, for example for a partition with no tiers, and then there is
		// nothing to switch to.
		if (partitionLabel == null || tierLabel == null)
			return;
		if (partitionLabel.equals(getCurrentPartitionString()) && tierLabel.equals(getCurrentSegmentString()))
			return;
		if (utteranceView.canSwitchThisSegment(segment, partitionLabel, tierLabel)) {
			// Strips the participant prefix: for "p1:gloss", indexOf gives 2 and substring(3)
			// gives "gloss"; without a colon, indexOf is -1 and substring(0) keeps the whole
			// label.
			utteranceView.addUtterancePane(segment, partitionLabel, tierLabel.substring(tierLabel.indexOf(":") + 1));
		} else {
			JOptionPane.showMessageDialog(this, "Another pane already shows " + partitionLabel + " / " + tierLabel + ".");
			// Puts the boxes back to the pane's own partition and tier; since that partition is
			// current, no further switch is triggered.
			loadComboBoxes();
		}
	}

	public JPanel getTop() {
		return top;
	}

	public Segment getSegment() {
		return segment;
	}

	public String getCurrentPartitionString() {
		return segment.getParentField().getTemporalPartition().getLabel();
	}

	public String getCurrentSegmentString() {
		return getCombinedLabel(segment.getParentField().getSS3GlossWindowSegment());
	}

	public void setRadioButtonSelected(boolean selected) {
		radioButton.setSelected(selected);
	}

	/**
	 * Marks the utterances shown in the visible part of the pane.
	 */
	public void updateUtteranceListSelectedItems(ArrayList<PresentationEventsEntity> entities) {
		// Only the reference is stored, with no repaint; the tint appears at the list's next
		// paint, for example from updateUtteranceList.
		visibleUtterances = entities;
	}

	public void updateUtteranceList() {
		// Without the flag, clearing and re-selecting would reach the selection listener and move
		// the movie via showUtterance.
		updating = true;
		listModel.clear();
		for (Object entity : segment.getParentField().getEntities())
			listModel.addElement((PresentationEventsEntity) entity);
		// When the stored utterance is no longer among the entities, the list is left with no
		// selection but selectedUtterance keeps its value.
		if (selectedUtterance != null)
			utteranceList.setSelectedValue(selectedUtterance, false);
		updating = false;
		// The repaint is needed for the renderer to pick up a new visibleUtterances.
		utteranceList.repaint();
	}

	public PresentationEventsEntity getSelectedUtterance() {
		return selectedUtterance;
	}

	/**
	 * Selects the utterance in the list and, once the pane is laid out, scrolls it into view.
	 */
	public void setSelectedUtterance(EventsEntity entity) {
		// The entity must be a PresentationEventsEntity, or the cast throws.
		final PresentationEventsEntity utterance = (PresentationEventsEntity) entity;
		selectedUtterance = utterance;
		// setSelectedValue with true also scrolls the list. The flag stops the listener from
		// calling showUtterance, which calls this method again.
		updating = true;
		utteranceList.setSelectedValue(utterance, true);
		updating = false;
		// The scroll is deferred until pending layout has run, so the view works with current
		// sizes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				utteranceView.setVisible(utterance.getStartTimeCoordinate(), utterance.getEndTimeCoordinate(), true);
			}
		});
	}

	public void setSelectedUtterance(String utteranceID) {
		// A linear search by event ID; an unknown ID changes nothing.
		for (Object entity : segment.getParentField().getEntities()) {
			PresentationEventsEntity utterance = (PresentationEventsEntity) entity;
			if (utterance.getEvent().getID().equals(utteranceID)) {
				setSelectedUtterance(utterance);
				return;
			}
		}
	}

	/**
	 * Selects the utterance step places after the selected one (before it when negative) and
	 * brings it into view; the first and last utterances stay where they are.
	 */
	public void incrementSelectedUtterance(int step) {
		ArrayList<?> utterances = segment.getParentField().getEntities();
		if (utterances.isEmpty())
			return;
		// indexOf gives -1 for null or a missing utterance. With 5 utterances and index 4
		// selected, step 1 gives 5, which is out of range, so nothing moves. With none selected,
		// step 1 gives 0 and step -1 gives 4.
		int index = utterances.indexOf(selectedUtterance) + step;
		if (selectedUtterance == null)
			index = step > 0 ? 0 : utterances.size() - 1;
		if (index < 0 || index >= utterances.size())
			return;
		// Going through showUtterance makes the movie, slider and toolbar follow, not just the
		// list.
		showUtterance((PresentationEventsEntity) utterances.get(index));
	}

	/**
	 * Moves the movie and the slider to the start of the utterance, scrolls it into view and makes
	 * it the media toolbar's entity.
	 */
	private void showUtterance(PresentationEventsEntity utterance) {
		// The template is selected before anything else, so this pane becomes the selected one.
		template.selectTemplate();
		setSelectedUtterance(utterance);
		// The movie and the slider both take the utterance's start movie time, so they stay in
		// step.
		int startTime = utterance.getStartTimeInfo().getMovieTime();
		segmentPanel.getMultipleMovieController().setCurrentTime(startTime);
		segmentPanel.getSlider().setSliderPositionTime(startTime);
		MediaToolBar bar = SS3Singleton.getMediaToolBar(segmentPanel);
		// The toolbar gets the utterance and its parent field together.
		bar.setSelectedEntity(utterance);
		bar.setCurrentParentField(segment.getParentField());
		segmentPanel.repaint();
	}

	/**
	 * Utterances by label; those in view on a darker background.
	 */
	private class UtteranceRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			PresentationEventsEntity utterance = (PresentationEventsEntity) value;
			// The event text is passed to the default renderer, so rows show the utterance label
			// rather than the entity's toString.
			super.getListCellRendererComponent(list, utterance.getEvent().getText(), index, isSelected, cellHasFocus);
			// Selected rows keep the selection colours; only unselected rows in view are tinted.
			if (!isSelected && visibleUtterances.contains(utterance))
				setBackground(new Color(220, 230, 245));
			return this;
		}
	}
}
