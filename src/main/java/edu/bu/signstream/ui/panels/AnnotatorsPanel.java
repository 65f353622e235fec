/*
 * Builds the chooser for one library of participants or annotators. The constructor takes the kind
 * and the library from the macro unit's pane when one is given, else from the participant view,
 * fills the global and local lists sorted by label, and preselects the passed entry. A pick in
 * either list clears the other through PickListener, shows the entry's details read-only, and
 * enables Edit and Select. New and Edit open ParticipantDialog or NewAnnotatorDialog with this
 * panel, and ParticipantPanel reads and updates the lists, models and detail fields through the
 * getters here. Select stores the pick and may add it to the pane, Cancel clears it, and both hide
 * the parent dialog so the opener can read getNewSelectedParticipant.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantsPaneScrolledView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Content of the participant / annotator selection dialog: the global and the local entries of
 * the library, the details of the one picked, and buttons to create a new local entry, edit the
 * picked one, or select it for the macro unit.
 */
public class AnnotatorsPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The macro unit's participant pane. When non-null it decides the kind and the library, and
	 * selectEntry may add the chosen entry to it.
	 */
	private ParticipantsPaneScrolledView participantsPaneScrolledView = null;
	/**
	 * Consulted for the kind and the library only when the pane is null.
	 */
	private ParticipantView participantView = null;
	private AnnotatorsDialog parentDialog = null;
	/**
	 * True for participants, false for annotators. It sets the list titles, which library is taken
	 * from participantView, and which editor openEditor opens. It stays true when both sources are
	 * null.
	 */
	private boolean isParticipant = true;
	/**
	 * Stays null when neither source is given, and then both lists remain empty.
	 */
	private ParticipantsLibrary library = null;

	/** The entry chosen with Select the last time the dialog closed; null after Cancel. */
	private SS3Participant newSelectedParticipant = null;

	/**
	 * The models hold SS3Participant objects themselves, so selecting a value and setSelectedValue
	 * both match by equals.
	 */
	private DefaultListModel globalParticipantsListModel = new DefaultListModel();
	private DefaultListModel localParticipantsListModel = new DefaultListModel();
	private JList globalParticipantsList = new JList(globalParticipantsListModel);
	private JList localParticipantsList = new JList(localParticipantsListModel);

	private JTextField nameTxt = new JTextField(11);
	private JTextField labelTxt = new JTextField(11);
	private JTextArea commentsTa = new JTextArea(3, 11);

	private JButton newBtn = new JButton("New");
	private JButton editBtn = new JButton("Edit");
	private JButton cancelBtn = new JButton("Cancel");
	private JButton selectBtn = new JButton("Select");

	/**
	 * Codes sent as action command strings; actionPerformed parses them back with
	 * Integer.parseInt.
	 */
	private final int NEW = 1;
	private final int EDIT = 2;
	private final int CANCEL = 3;
	private final int SELECT = 4;

	public AnnotatorsPanel(SS3Participant selectedParticipant, ParticipantsPaneScrolledView participantsPaneScrolledView,
			ParticipantView participantView, AnnotatorsDialog parentDialog) {
		this.participantsPaneScrolledView = participantsPaneScrolledView;
		this.participantView = participantView;
		this.parentDialog = parentDialog;

		// The pane takes precedence. For example, with both a pane and a view given, the view's
		// kind and libraries are ignored.
		if (participantsPaneScrolledView != null) {
			isParticipant = participantsPaneScrolledView.isParticipant();
			library = participantsPaneScrolledView.getParticipantLibrary();
		} else if (participantView != null) {
			isParticipant = participantView.isParticipant();
			// A view supplies two libraries, and its own kind chooses between them.
			library = isParticipant ? participantView.getParticipantsLibrary() : participantView.getAnnotatorsLibrary();
		}
		// Without a library the lists stay empty, and the panel only offers New and Cancel.
		if (library != null) {
			fill(globalParticipantsListModel, library.getGlobalParticipants().values());
			fill(localParticipantsListModel, library.getLocalParticipants().values());
		}

		globalParticipantsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		localParticipantsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		UserInterfaceUtil.setListLNF(globalParticipantsList);
		UserInterfaceUtil.setListLNF(localParticipantsList);
		// One entry is picked at a time: picking in one list clears the other.
		globalParticipantsList.addListSelectionListener(new PickListener(localParticipantsList));
		localParticipantsList.addListSelectionListener(new PickListener(globalParticipantsList));

		nameTxt.setEditable(false);
		labelTxt.setEditable(false);
		commentsTa.setEditable(false);
		UserInterfaceUtil.setTextFieldLNF(nameTxt);
		UserInterfaceUtil.setTextFieldLNF(labelTxt);
		UserInterfaceUtil.setTextAreaLNF(commentsTa);

		newBtn.setActionCommand("" + NEW);
		editBtn.setActionCommand("" + EDIT);
		cancelBtn.setActionCommand("" + CANCEL);
		selectBtn.setActionCommand("" + SELECT);
		newBtn.addActionListener(this);
		editBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		selectBtn.addActionListener(this);
		// Nothing is picked yet. showDetails turns these on once a list gets a selection.
		editBtn.setEnabled(false);
		selectBtn.setEnabled(false);

		String kind = isParticipant ? "Participants" : "Annotators";
		JPanel listsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 3, 0, 3);
		gbc.anchor = GridBagConstraints.WEST;
		// Titles and their scrolled lists alternate down column 0: the global title, the global
		// list, the local title, the local list.
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 0, 1, 1, 1);
		listsPanel.add(label("Global " + kind), gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 1, 1, 1, 1);
		listsPanel.add(scroll(globalParticipantsList, new Dimension(150, 90)), gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 2, 1, 1, 1);
		listsPanel.add(label("Local " + kind), gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 3, 1, 1, 1);
		listsPanel.add(scroll(localParticipantsList, new Dimension(150, 90)), gbc);

		JPanel detailsPanel = new JPanel(new GridBagLayout());
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL);
		detailsPanel.add(label("Full Name"), gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL);
		detailsPanel.add(nameTxt, gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL);
		detailsPanel.add(label("Label"), gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL);
		detailsPanel.add(labelTxt, gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL);
		detailsPanel.add(label("Comments"), gbc);
		UserInterfaceUtil.setGridBagConstraints(gbc, 0, 5, 1, 1, GridBagConstraints.BOTH);
		// The comments scroller takes the label field's width so the details column lines up, and
		// the text area's three-row preferred height.
		detailsPanel.add(scroll(commentsTa, new Dimension(labelTxt.getPreferredSize().width, commentsTa.getPreferredSize().height)), gbc);
		gbc.anchor = GridBagConstraints.NORTH;
		// The details panel goes into column 1 beside the lists, anchored to the top.
		UserInterfaceUtil.setGridBagConstraints(gbc, 1, 0, 1, 4, GridBagConstraints.NONE);
		listsPanel.add(detailsPanel, gbc);

		ButtonPanel bPanel = new ButtonPanel();
		bPanel.add(newBtn);
		bPanel.add(editBtn);
		bPanel.add(cancelBtn);
		bPanel.add(selectBtn);

		setLayout(new BorderLayout());
		add(listsPanel, BorderLayout.CENTER);
		add(bPanel, BorderLayout.SOUTH);

		// The entry is tried in the global list first. setSelectedValue matches by equals and
		// leaves the selection empty when nothing matches, so the local list is tried next. A
		// successful selection fires PickListener, which fills the details and enables Edit and
		// Select.
		if (selectedParticipant != null) {
			globalParticipantsList.setSelectedValue(selectedParticipant, true);
			if (globalParticipantsList.isSelectionEmpty()) {
				localParticipantsList.setSelectedValue(selectedParticipant, true);
			}
		}
	}

	private static JLabel label(String text) {
		JLabel label = new JLabel(text);
		UserInterfaceUtil.setLabelLNF(label);
		return label;
	}

	private static JScrollPane scroll(java.awt.Component c, Dimension d) {
		JScrollPane jsp = new JScrollPane(c);
		jsp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		jsp.setPreferredSize(d);
		return jsp;
	}

	/**
	 * Adds the entries sorted by label.
	 */
	private static void fill(DefaultListModel model, Collection<SS3Participant> participants) {
		// The entries are copied into a new list, so the library's collection is not reordered.
		// String.valueOf turns a null label into the text "null", so the comparison never throws.
		// For example, labels "bob", "Ann" and "Carl" are added as Ann, bob, Carl.
		ArrayList<SS3Participant> list = new ArrayList<SS3Participant>(participants);
		Collections.sort(list, new Comparator<SS3Participant>() {
			public int compare(SS3Participant p1, SS3Participant p2) {
				return String.valueOf(p1.getLabel()).compareToIgnoreCase(String.valueOf(p2.getLabel()));
			}
		});
		for (SS3Participant p : list) {
			model.addElement(p);
		}
	}

	/**
	 * Attached to one list and holding the other. This keeps at most one entry picked across both
	 * lists.
	 */
	private class PickListener implements ListSelectionListener {
		private JList other;

		PickListener(JList other) {
			this.other = other;
		}

		public void valueChanged(ListSelectionEvent e) {
			JList list = (JList) e.getSource();
			// Clearing the other list fires that list's own listener with an empty selection.
			// Returning here stops it from clearing this list in turn or showing a null entry. The
			// details and the enabled buttons stay as they were when a list empties.
			if (list.isSelectionEmpty()) {
				return;
			}
			other.clearSelection();
			showDetails((SS3Participant) list.getSelectedValue());
		}
	}

	/**
	 * Fills the read-only detail fields from the pick and enables Edit and Select. Called only
	 * from PickListener with a non-null entry.
	 */
	private void showDetails(SS3Participant participant) {
		nameTxt.setText(participant.getFullName());
		labelTxt.setText(participant.getLabel());
		commentsTa.setText(participant.getComments());
		editBtn.setEnabled(true);
		selectBtn.setEnabled(true);
	}

	/**
	 * The picked entry of either list, or null.
	 */
	public SS3Participant getSelectedParticipant() {
		// The global list is checked first, though PickListener leaves at most one list selected.
		if (!globalParticipantsList.isSelectionEmpty()) {
			return (SS3Participant) globalParticipantsList.getSelectedValue();
		}
		return (SS3Participant) localParticipantsList.getSelectedValue();
	}

	public void actionPerformed(ActionEvent ae) {
		// The command strings are only the codes set in the constructor, so parseInt sees only
		// those numbers.
		switch (Integer.parseInt(ae.getActionCommand())) {
		case NEW:
			// Both picks are cleared so the editor starts blank. ParticipantPanel selects the
			// created entry in the local list afterwards, which shows its details here again.
			globalParticipantsList.clearSelection();
			localParticipantsList.clearSelection();
			openEditor(null);
			break;
		case EDIT:
			openEditor(getSelectedParticipant());
			break;
		case CANCEL:
			cancelEntry();
			break;
		case SELECT:
			selectEntry();
			break;
		}
	}

	/**
	 * Opens the participant or annotator editor over this dialog; a new entry is added to the
	 * local list and to the library there, and saved to the library files.
	 */
	private void openEditor(SS3Participant participant) {
		if (isParticipant) {
			// The editor gets this panel and a null view. ParticipantPanel therefore copies edits
			// into this panel's detail fields and adds new entries to this panel's local model and
			// library.
			ParticipantDialog dialog = new ParticipantDialog(parentDialog, participant, null, this);
			dialog.setLocation(150, 150);
			dialog.setVisible(true);
		} else {
			NewAnnotatorDialog dialog = new NewAnnotatorDialog(parentDialog, participant, null, this);
			dialog.setLocation(150, 150);
			dialog.setVisible(true);
		}
	}

	/**
	 * Takes the picked entry as the dialog's result. When the macro unit's pane is on screen the
	 * entry also gets its row there (once); otherwise whoever opened the dialog reads it with
	 * getNewSelectedParticipant.
	 */
	public void selectEntry() {
		SS3Participant participant = getSelectedParticipant();
		if (participant == null) {
			return;
		}
		newSelectedParticipant = participant;
		// The pane gets the entry only while it is on screen and holds no view whose participant
		// has the same id. Ids are compared, not objects, so an equal-id copy counts as present.
		if (participantsPaneScrolledView != null && participantsPaneScrolledView.isShowing() && !isInPane(participant)) {
			participantsPaneScrolledView.addParticipant(participant);
		}
		// The selection is already stored, so the opener can read it once the dialog is hidden.
		parentDialog.setVisible(false);
	}

	/**
	 * Scans the pane's views for a participant whose id equals this one's. It is only reached
	 * after the pane has been checked to be non-null.
	 */
	private boolean isInPane(SS3Participant participant) {
		for (ParticipantView view : participantsPaneScrolledView.getParticipantViews()) {
			if (view.getParticipant().getId().equals(participant.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Closes the dialog without a result.
	 */
	public void cancelEntry() {
		newSelectedParticipant = null;
		parentDialog.setVisible(false);
	}

	public SS3Participant getNewSelectedParticipant() {
		return newSelectedParticipant;
	}

	public ParticipantsPaneScrolledView getParticipantsPaneScrolledView() {
		return participantsPaneScrolledView;
	}

	/** The library the lists were filled from: the pane's, or else the participant view's. */
	public ParticipantsLibrary getParticipantsLibrary() {
		return library;
	}

	public JList getGlobalParticipantsList() {
		return globalParticipantsList;
	}

	public DefaultListModel getGlobalParticipantsListModel() {
		return globalParticipantsListModel;
	}

	public JList getLocalParticipantsList() {
		return localParticipantsList;
	}

	public DefaultListModel getLocalParticipantsListModel() {
		return localParticipantsListModel;
	}

	public JTextField getNameTxt() {
		return nameTxt;
	}

	public JTextField getLabelTxt() {
		return labelTxt;
	}

	public JTextArea getCommentsTa() {
		return commentsTa;
	}
}
