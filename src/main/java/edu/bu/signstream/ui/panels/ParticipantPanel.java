/*
 * Edits one participant record in a form holding personal data and three notes, and it can be
 * reused through update. update loads an entry, or blanks for a new one, gathers the other
 * entries' names and labels from the AnnotatorsPanel's two list models, and disables every field
 * but the comments for a global entry. Save runs enterEntry, which checks the name, the uniqueness
 * of a new entry and the ':' separator. It then creates the entry, updates it fully, or updates
 * only its comments, and hides the dialog. Cancel hides the dialog at once unless isEdited finds
 * changes; in that case a modal prompt sharing this panel's listener offers Discard or Save.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

/**
 * Panel of the "Create or Edit Participant" dialog: the participant-side twin of
 * NewAnnotatorPanel, with the participant's personal data as well. A new participant goes to the
 * local list and library and the participants library files are saved; a global participant can
 * only have its comments changed.
 */
public class ParticipantPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The entry being edited, or null for a new one. enterEntry replaces null with the object it
	 * creates.
	 */
	private SS3Participant participant = null;
	/**
	 * When set, an edited entry is shown by handing it to this view. When null, the edit is copied
	 * into annotatorPanel's detail fields instead.
	 */
	private ParticipantView participantView = null;
	/**
	 * Supplies the names to avoid, the global state, and for a new entry its local list and
	 * library. enterEntry uses it for new entries, for global entries, and for local ones when
	 * there is no view.
	 */
	private AnnotatorsPanel annotatorPanel = null;
	private ParticipantDialog parentDialog = null;
	/**
	 * True only for an existing entry picked in the global list. update sets it, and it limits
	 * editing to the comments.
	 */
	private boolean isGlobal = false;

	/** Names and labels in use by the other entries; a new participant may not repeat them. */
	private ArrayList<String> enteredNames = new ArrayList<String>();
	private ArrayList<String> enteredLabels = new ArrayList<String>();

	private JTextField nameTxt = new JTextField(11);
	private JTextField labelTxt = new JTextField(11);
	/**
	 * The blank first choice lets an unset gender show. update selects it for a new entry.
	 */
	private JComboBox genderCb = new JComboBox(new String[] {"", "F", "M"});
	/**
	 * Index 0 is right and index 1 is left. update, isEdited and setFields rely on this order.
	 */
	private JComboBox domHandCb = new JComboBox(new String[] {"R", "L"});
	private JTextField yearTxt = new JTextField(11);
	private JTextField languageTxt = new JTextField(11);
	private JTextArea commentsTa = new JTextArea();
	private JTextArea parentsTa = new JTextArea();
	private JTextArea backgroundTa = new JTextArea();

	private JButton cancelBtn = new JButton("Cancel");
	/**
	 * submitBtn and saveBtn both read Save. The first sits on the form and the second on the
	 * unsaved-data prompt, and they are told apart by their commands.
	 */
	private JButton submitBtn = new JButton("Save");
	private JButton discardBtn = new JButton("Discard");
	private JButton saveBtn = new JButton("Save");
	/**
	 * Built the first time it is needed and then reused.
	 */
	private JDialog unsavedDataDialog = null;

	/**
	 * Parsed back in actionPerformed. DISCARD and SAVE come only from the prompt's buttons.
	 */
	private final int CANCEL = 2;
	private final int SUBMIT = 3;
	private final int DISCARD = 4;
	private final int SAVE = 5;

	public ParticipantPanel(SS3Participant participant, ParticipantView participantView, AnnotatorsPanel annotatorPanel, ParticipantDialog parentDialog) {
		this.parentDialog = parentDialog;

		cancelBtn.setActionCommand("" + CANCEL);
		submitBtn.setActionCommand("" + SUBMIT);
		discardBtn.setActionCommand("" + DISCARD);
		saveBtn.setActionCommand("" + SAVE);
		cancelBtn.addActionListener(this);
		submitBtn.addActionListener(this);
		discardBtn.addActionListener(this);
		saveBtn.addActionListener(this);
		// DocumentModelListener is given the name field and the form's Save button. update also
		// sets that button from the loaded name.
		nameTxt.getDocument().addDocumentListener(new DocumentModelListener(nameTxt, submitBtn));

		UserInterfaceUtil.setTextFieldLNF(nameTxt);
		UserInterfaceUtil.setTextFieldLNF(labelTxt);
		UserInterfaceUtil.setTextFieldLNF(yearTxt);
		UserInterfaceUtil.setTextFieldLNF(languageTxt);
		UserInterfaceUtil.setComboBoxLNF(genderCb);
		UserInterfaceUtil.setComboBoxLNF(domHandCb);
		UserInterfaceUtil.setTextAreaLNF(commentsTa);
		UserInterfaceUtil.setTextAreaLNF(parentsTa);
		UserInterfaceUtil.setTextAreaLNF(backgroundTa);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 3, 0, 3);
		// Each notes scroller takes the label field's width and twice its height as its preferred
		// size.
		int width = labelTxt.getPreferredSize().width;
		int height = labelTxt.getPreferredSize().height * 2;
		// Left column: the personal data; right column: the three notes.
		addRow(panel, gbc, 0, 0, "Participant Full Name", nameTxt);
		addRow(panel, gbc, 0, 2, "Participant Label", labelTxt);
		addRow(panel, gbc, 0, 4, "Gender", genderCb);
		addRow(panel, gbc, 0, 6, "Dominant Hand", domHandCb);
		addRow(panel, gbc, 0, 8, "Year of Birth", yearTxt);
		addRow(panel, gbc, 0, 10, "Native Language", languageTxt);
		addRow(panel, gbc, 1, 0, "Comments", notes(commentsTa, width, height));
		addRow(panel, gbc, 1, 4, "Parent Info", notes(parentsTa, width, height));
		addRow(panel, gbc, 1, 8, "Background", notes(backgroundTa, width, height));

		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		ButtonPanel bPanel = new ButtonPanel();
		bPanel.add(cancelBtn);
		bPanel.add(submitBtn);
		add(bPanel, BorderLayout.SOUTH);

		update(participant, participantView, annotatorPanel);
	}

	private static void addRow(JPanel panel, GridBagConstraints gbc, int x, int y, String title, JComponent field) {
		JLabel label = new JLabel(title);
		UserInterfaceUtil.setLabelLNF(label);
		UserInterfaceUtil.setGridBagConstraints(gbc, x, y, 1, 1, 1);
		panel.add(label, gbc);
		// The field sits under its title at y + 1, so left-column rows advance by two. A notes
		// scroller spans three grid rows, from y + 1 to y + 3, which ends just before the next
		// title at y + 4.
		UserInterfaceUtil.setGridBagConstraints(gbc, x, y + 1, 1, field instanceof JScrollPane ? 3 : 1, 1);
		panel.add(field, gbc);
	}

	private static JScrollPane notes(JTextArea area, int width, int height) {
		JScrollPane jsp = new JScrollPane(area);
		jsp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		jsp.setPreferredSize(new Dimension(width, height));
		return jsp;
	}

	/**
	 * Loads the panel for another participant (null: a new one), so the dialog can be reused.
	 */
	public void update(SS3Participant participant, ParticipantView participantView, AnnotatorsPanel annotatorPanel) {
		this.participant = participant;
		this.participantView = participantView;
		this.annotatorPanel = annotatorPanel;
		// Emptied so names gathered on an earlier use of the dialog don't carry over.
		enteredNames.clear();
		enteredLabels.clear();
		isGlobal = false;
		if (annotatorPanel != null) {
			// A new entry is never global. An existing one is global while the chooser's global
			// list holds the selection.
			isGlobal = participant != null && !annotatorPanel.getGlobalParticipantsList().isSelectionEmpty();
			// The entries of both lists, except the one being edited (matched by equals), become
			// names and labels a new entry may not reuse.
			collectNames(annotatorPanel.getGlobalParticipantsListModel());
			collectNames(annotatorPanel.getLocalParticipantsListModel());
		}

		if (participant != null) {
			nameTxt.setText(participant.getFullName());
			labelTxt.setText(participant.getLabel());
			genderCb.setSelectedItem(participant.getGender());
			// isDominantHandRight maps to index 0 (R), otherwise to index 1 (L).
			domHandCb.setSelectedIndex(participant.isDominantHandRight() ? 0 : 1);
			yearTxt.setText(participant.getYearOfBirth());
			languageTxt.setText(participant.getNativeLanguage());
			commentsTa.setText(participant.getComments());
			parentsTa.setText(participant.getParentsInfo());
			backgroundTa.setText(participant.getBackground());
		} else {
			for (JTextComponent c : new JTextComponent[] {nameTxt, labelTxt, yearTxt, languageTxt, commentsTa, parentsTa, backgroundTa}) {
				c.setText("");
			}
			genderCb.setSelectedIndex(0);
			domHandCb.setSelectedIndex(0);
		}
		// Save starts enabled only when the loaded name is non-empty, so a blank new form can't be
		// submitted at once.
		submitBtn.setEnabled(nameTxt.getText().length() > 0);

		// Only the comments of a global participant can be changed.
		for (JComponent c : new JComponent[] {nameTxt, labelTxt, genderCb, domHandCb, yearTxt, languageTxt, parentsTa, backgroundTa}) {
			c.setEnabled(!isGlobal);
		}
	}

	/**
	 * Adds the names and labels of the entries other than the one being edited.
	 */
	private void collectNames(DefaultListModel model) {
		for (int i = 0; i < model.getSize(); i++) {
			SS3Participant p = (SS3Participant) model.get(i);
			if (!p.equals(participant)) {
				enteredNames.add(p.getFullName());
				enteredLabels.add(p.getLabel());
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {
		switch (Integer.parseInt(ae.getActionCommand())) {
		case CANCEL:
			// An unchanged form closes without asking. Otherwise the prompt decides, and it blocks
			// here until a choice hides it.
			if (isEdited()) {
				showCancelEntryDialog();
			} else {
				parentDialog.setVisible(false);
			}
			break;
		case SUBMIT:
			enterEntry();
			break;
		case DISCARD:
			// Discard drops the input. The participant object is untouched because nothing is
			// written before enterEntry.
			unsavedDataDialog.setVisible(false);
			parentDialog.setVisible(false);
			break;
		case SAVE:
			// The prompt is hidden first. If enterEntry then refuses the input, the form stays
			// open for correction.
			unsavedDataDialog.setVisible(false);
			enterEntry();
			break;
		}
	}

	/**
	 * Checks the entry, then creates the participant (added to the local list and library, and the
	 * library files saved) or updates the one being edited, and hides the dialog.
	 */
	public void enterEntry() {
		// The name and the label are trimmed before checking and storing, while isEdited compares
		// the raw text.
		String name = nameTxt.getText().trim();
		String label = labelTxt.getText().trim();
		if (name.length() == 0) {
			SS3Singleton.getSignStreamApplication().confirmationDialog("Warning",
					"<HTML>Warning:  You must specify a name for the <BR>participant or else this information cannot be saved. <BR>");
			return;
		}
		if (participant == null) {
			// A new entry with no label takes its name as the label. For example, name "Ann Lee"
			// with an empty label stores label "Ann Lee", and that label must also be unused.
			if (label.length() == 0) {
				label = name;
			}
			// Uniqueness is checked only for new entries, and the match is exact, so "ann" and
			// "Ann" count as different names.
			if (enteredNames.contains(name) || enteredLabels.contains(label)) {
				SS3Singleton.getSignStreamApplication().confirmationDialog("Warning",
						"<HTML>Warning:  There is already a participant with this name. <BR>If you still wish to create a new participant, <BR>please assign a unique name.</HTML>");
				return;
			}
		}
		// A ':' in the name or the label is refused for new and existing entries alike. It is
		// reported with the segment-tier separator error, and the dialog stays open.
		if (name.indexOf(':') != -1 || label.indexOf(':') != -1) {
			SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.TEXT_CONTAINS_SEGMENT_TIER_SEPARATOR);
			return;
		}

		if (participant == null) {
			participant = new SS3Participant();
			// The fresh id comes from Util.getUniqueNumber. AnnotatorsPanel.isInPane later
			// compares entries by this id.
			participant.setId(Util.getUniqueNumber());
			participant.setJustCreated(true);
			setFields(name, label);

			// The entry is added to the local model and selected, which fires AnnotatorsPanel's
			// listener to show its details. It is then added to the library and the library files
			// are rewritten. A failed write is only printed, and the entry stays in the list and
			// the library.
			annotatorPanel.getLocalParticipantsListModel().addElement(participant);
			annotatorPanel.getLocalParticipantsList().setSelectedValue(participant, true);
			ParticipantsLibrary library = annotatorPanel.getParticipantsLibrary();
			library.addLocalParticipant(participant);
			try {
				new UtilityFilesXMLWriter().saveParticipantsLibrary(library);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (!isGlobal) {
			// For a local entry every field is stored. The change is then shown either in the
			// participant view or in the chooser's detail fields.
			setFields(name, label);
			if (participantView != null) {
				participantView.setParticipant(participant);
			} else {
				annotatorPanel.getNameTxt().setText(name);
				annotatorPanel.getLabelTxt().setText(label);
				annotatorPanel.getCommentsTa().setText(commentsTa.getText());
			}
		} else {
			// For a global entry only the comments are written to the object and shown in the
			// chooser.
			participant.setComments(commentsTa.getText());
			annotatorPanel.getCommentsTa().setText(commentsTa.getText());
		}
		// Reached only when the input was accepted. Each refusal above returns with the dialog
		// still open.
		parentDialog.setVisible(false);
	}

	/**
	 * Copies every form value onto participant, which must already be non-null. The year and the
	 * language are trimmed; the notes are kept as typed.
	 */
	private void setFields(String name, String label) {
		participant.setFullName(name);
		participant.setLabel(label);
		participant.setGender((String) genderCb.getSelectedItem());
		participant.setDominantHand((String) domHandCb.getSelectedItem());
		participant.setYearOfBirth(yearTxt.getText().trim());
		participant.setNativeLanguage(languageTxt.getText().trim());
		participant.setComments(commentsTa.getText());
		participant.setParentsInfo(parentsTa.getText());
		participant.setBackground(backgroundTa.getText());
	}

	/**
	 * A new entry is edited once any text is typed; an existing one once a field differs from it.
	 */
	public boolean isEdited() {
		if (participant == null) {
			// For a new entry only typed text counts; the two combo boxes are not consulted.
			return nameTxt.getText().length() > 0 || labelTxt.getText().length() > 0 || commentsTa.getText().length() > 0
					|| yearTxt.getText().length() > 0 || languageTxt.getText().length() > 0
					|| parentsTa.getText().length() > 0 || backgroundTa.getText().length() > 0;
		}
		// For an existing entry the untrimmed text is compared, so typed trailing spaces count as
		// an edit. Every getter used here must return non-null, or equals throws.
		return !participant.getFullName().equals(nameTxt.getText()) || !participant.getLabel().equals(labelTxt.getText())
				|| !participant.getComments().equals(commentsTa.getText()) || !participant.getGender().equals(genderCb.getSelectedItem())
				|| participant.isDominantHandRight() != (domHandCb.getSelectedIndex() == 0)
				|| !participant.getYearOfBirth().equals(yearTxt.getText()) || !participant.getNativeLanguage().equals(languageTxt.getText())
				|| !participant.getParentsInfo().equals(parentsTa.getText()) || !participant.getBackground().equals(backgroundTa.getText());
	}

	/**
	 * Asks whether to discard or save the unsaved entry.
	 */
	public void showCancelEntryDialog() {
		// Built on the first cancel with changes and reused afterwards. It is modal to the editor
		// dialog, so setVisible blocks until Discard or Save hides it.
		if (unsavedDataDialog == null) {
			unsavedDataDialog = new JDialog(parentDialog, "Unsaved data", true);
			ButtonPanel buttonPanel = new ButtonPanel();
			buttonPanel.add(discardBtn);
			buttonPanel.add(saveBtn);

			JPanel centerPanel = new JPanel(new GridLayout(2, 1));
			centerPanel.add(new JLabel("Warning:  Unless you save this information"));
			centerPanel.add(new JLabel("before proceeding, it will be discarded."));

			JPanel panel = new JPanel(new BorderLayout());
			panel.add(centerPanel, BorderLayout.CENTER);
			panel.add(buttonPanel, BorderLayout.SOUTH);
			panel.add(new JLabel(" "), BorderLayout.WEST);
			Dimension size = panel.getPreferredSize();
			// The preferred size is padded by 10 in width and 40 in height around the two message
			// lines.
			panel.setPreferredSize(new Dimension(size.width + 10, size.height + 40));

			Container contentPane = unsavedDataDialog.getContentPane();
			contentPane.setLayout(new BorderLayout(40, 40));
			contentPane.add(panel, BorderLayout.CENTER);
			unsavedDataDialog.setLocation(new Point(150, 150));
			unsavedDataDialog.pack();
		}
		unsavedDataDialog.setVisible(true);
	}
}
