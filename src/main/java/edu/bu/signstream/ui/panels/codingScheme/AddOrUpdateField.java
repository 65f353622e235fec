package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.colorChooser.ColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Field Specifications Editor": name, label, group and colour of a non-manual field, and
 * its values (new ones typed in below the table). Save hands a new field to
 * CSFieldPanel.addNewField, or an edited one to CSFieldPanel.updateField, which put it into the
 * loaded and the local coding scheme.
 */
public class AddOrUpdateField extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Group names as the coding scheme stores them; the index is the group id. */
	private static final String[] GROUPS = {"HEAD", "FACE", "BODY", "GRAMMATICAL"};
	private static final String[] GROUP_TITLES = {"Head", "Face", "Body", "Grammatical"};

	private SS3Field field;
	private int groupID;
	private CSFieldPanel csFieldPanel;
	private JDialog dialog;

	private JTextField nameTxt = new JTextField(15);
	private JTextField labelTxt = new JTextField(15);
	private JComboBox groupCb = new JComboBox(GROUP_TITLES);
	private ColorChooser colorChooser = new ColorChooser();
	private CSValuesPanel valuesPanel;

	private JButton cancelBtn = new JButton("Cancel");
	private JButton saveBtn = new JButton("Save");

	/**
	 * Buttons carry these numbers as text commands, which actionPerformed parses back, so every
	 * command set here has to be numeric.
	 */
	private final int CANCEL = 1;
	private final int SAVE = 2;

	public AddOrUpdateField(SignStreamSegmentPanel segmentPanel, Segment segment, int groupID, SS3Field field,
			CSFieldPanel csFieldPanel, JDialog dialog, PresentationField parentField) {
		this.field = field;
		// The field selector lists grouped fields only; outside a group a field starts in Head.
		this.groupID = (groupID >= 0 && groupID < 4) ? groupID : 0;
		this.csFieldPanel = csFieldPanel;
		this.dialog = dialog;

		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		// A new field has no id yet, so its values panel starts from null.
		valuesPanel = new CSValuesPanel(field == null ? null : field.getId(), scheme);

		groupCb.setSelectedIndex(this.groupID);
		// Grey is the default colour; an existing field keeps its own unless it has none.
		colorChooser.setColor(Color.gray);
		if (field != null) {
			nameTxt.setText(field.getName());
			labelTxt.setText(field.getLabel());
			if (field.getColor() != null) {
				colorChooser.setColor(field.getColor());
			}
		}

		cancelBtn.setActionCommand("" + CANCEL);
		saveBtn.setActionCommand("" + SAVE);
		cancelBtn.addActionListener(this);
		saveBtn.addActionListener(this);

		JLabel nameLbl = new JLabel("Field Name");
		JLabel labelLbl = new JLabel("Field Label");
		JLabel groupLbl = new JLabel("Group");
		JLabel colorLbl = new JLabel("Color");
		UserInterfaceUtil.setLabelLNF(nameLbl);
		UserInterfaceUtil.setLabelLNF(labelLbl);
		UserInterfaceUtil.setLabelLNF(groupLbl);
		UserInterfaceUtil.setLabelLNF(colorLbl);
		UserInterfaceUtil.setTextFieldLNF(nameTxt);
		UserInterfaceUtil.setTextFieldLNF(labelTxt);
		UserInterfaceUtil.setComboBoxLNF(groupCb);

		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 3, 2, 3);
		gbc.gridy = 0;
		form.add(nameLbl, gbc);
		form.add(nameTxt, gbc);
		gbc.gridy = 1;
		form.add(labelLbl, gbc);
		form.add(labelTxt, gbc);
		gbc.gridy = 2;
		form.add(groupLbl, gbc);
		form.add(groupCb, gbc);
		gbc.gridy = 3;
		form.add(colorLbl, gbc);
		form.add(colorChooser, gbc);

		ButtonPanel bPanel = new ButtonPanel();
		bPanel.add(cancelBtn);
		bPanel.add(saveBtn);

		setLayout(new BorderLayout(0, 10));
		add(form, BorderLayout.NORTH);
		add(valuesPanel, BorderLayout.CENTER);
		add(bPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent ae) {
		// Only the two button commands reach this switch, and any other number is ignored.
		switch (Integer.parseInt(ae.getActionCommand())) {
		case CANCEL:
			dialog.setVisible(false);
			break;
		case SAVE:
			save();
			break;
		}
	}

	/**
	 * Checks the entry, builds or updates the field with its new values and hands it to the field
	 * panel. A name is required; an empty label takes the name. A new field, or one moved to
	 * another group, must not repeat a name or label of that group.
	 */
	public void save() {
		String name = nameTxt.getText().trim();
		String label = labelTxt.getText().trim();
		if (name.length() == 0) {
			SS3Singleton.getSignStreamApplication().confirmationDialog("Warning", "Field name cannot be empty.");
			return;
		}
		if (label.length() == 0) {
			label = name;
		}
		// The index matches GROUPS and is always 0 to 3, since the combo box holds four titles and
		// one is always selected.
		int newGroupID = groupCb.getSelectedIndex();
		// The check runs only for a new field or a change of group; an edit within the same group
		// goes through unchecked.
		if ((field == null || newGroupID != groupID) && !csFieldPanel.isFieldNameAndLabelUnique(name, label, newGroupID)) {
			SS3Singleton.getSignStreamApplication().confirmationDialog("Warning",
					"<HTML>There is already a field with this name or label.<BR>Please assign a unique name and label.</HTML>");
			return;
		}

		boolean isNew = field == null;
		if (isNew) {
			field = new SS3Field();
			// A new field gets a fresh id and is always non-manual.
			field.setId(Util.getUniqueNumber());
			field.setType(Constants.TYPE_NON_MANUAL);
		}
		field.setName(name);
		field.setLabel(label);
		field.setGroupID(newGroupID);
		field.setGroup(GROUPS[newGroupID]);
		field.setColor(colorChooser.getColor());
		// Each value is added with addValue, one by one; the field's existing values are not
		// cleared first.
		ArrayList values = valuesPanel.getValues();
		for (int i = 0; i < values.size(); i++) {
			SS3FieldValue value = (SS3FieldValue) values.get(i);
			field.addValue(value);
		}

		// isNew was taken before field was assigned, so it still tells an add from an update.
		if (isNew) {
			csFieldPanel.addNewField(field);
		} else {
			csFieldPanel.updateField(field);
		}
		// The dialog closes only here; every warning above returns with the entry left open for
		// correction.
		dialog.setVisible(false);
	}

	/**
	 * Detaches the button listeners.
	 */
	public void discard() {
		cancelBtn.removeActionListener(this);
		saveBtn.removeActionListener(this);
	}
}
