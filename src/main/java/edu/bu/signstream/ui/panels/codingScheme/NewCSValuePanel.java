/*
 * Runs a small popup editor that creates one new value for a coding-scheme field and assigns it to
 * a chained event. On Done, a missing name or label is copied from the other, and the pair is
 * checked case-insensitively against the default scheme's field. A unique value is added both to
 * that field and to the segment's local coding scheme before the event takes its ID. A clash
 * instead adds a three-line warning to the panel once and repacks the popup, leaving the editor
 * open, while Cancel just hides the popup.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.DocumentModelListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NewCSValuePanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JPopupMenu popup = null;

	private JLabel title = new JLabel("Field Specification Editor");

	private JLabel newValueNameLbl = new JLabel("New Value Name:");

	private JLabel newValueLabelLbl = new JLabel("New Value Label:");

	private JTextField newValueNameTxt = new JTextField(15);

	private JTextField newValueLabelTxt = new JTextField(15);

	/**
	 * CANCEL and OK travel as the action-command strings "1" and "2" and are parsed back into ints
	 * in actionPerformed.
	 */
	private final int CANCEL = 1;

	private final int OK = 2;

	private JButton btnCancel = new JButton("Cancel");

	private JButton btnOk = new JButton("Done");

	/**
	 * Looked up in the default coding scheme when Done is pressed, not at construction.
	 */
	private String fieldID = "";

	private ChainedEvent event = null;

	private SignStreamSegmentPanel panel = null;

	JPanel centerPanel = new JPanel();

	GridBagConstraints gbc = new GridBagConstraints();

	public NewCSValuePanel(String fieldID, ChainedEvent event, SignStreamSegmentPanel panel, JPopupMenu popup) {

		this.popup = popup;
		this.fieldID = fieldID;
		this.event = event;
		this.panel = panel;

		UserInterfaceUtil.setLabelLNF(newValueNameLbl);
		UserInterfaceUtil.setLabelLNF(newValueLabelLbl);

		UserInterfaceUtil.setTextFieldLNF(newValueNameTxt);
		UserInterfaceUtil.setTextFieldLNF(newValueLabelTxt);

		// Done starts disabled; each text field's document listener is given the button so that
		// edits can enable it.
		btnOk.setEnabled(false);
		newValueNameTxt.getDocument().addDocumentListener(new DocumentModelListener(newValueNameTxt, btnOk));
		newValueLabelTxt.getDocument().addDocumentListener(new DocumentModelListener(newValueLabelTxt, btnOk));

		// Done is sized to match Cancel, so the two buttons stacked in grid column 4 have the same
		// width.
		Dimension d = btnCancel.getPreferredSize();
		btnOk.setPreferredSize(d);
		btnOk.setMaximumSize(d);

		centerPanel.setLayout(new GridBagLayout());

		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		centerPanel.add(title, gbc);

		gbc.gridy = 2;

		gbc.gridx = 0;
		gbc.gridwidth = 1;
		centerPanel.add(newValueNameLbl, gbc);

		centerPanel.add(Box.createHorizontalStrut(10));

		gbc.gridx = 2;
		centerPanel.add(newValueNameTxt, gbc);

		centerPanel.add(Box.createHorizontalStrut(10));
		gbc.gridx = 4;
		centerPanel.add(btnOk, gbc);

		gbc.gridy = 3;
		gbc.gridx = 0;
		centerPanel.add(newValueLabelLbl, gbc);
		centerPanel.add(Box.createHorizontalStrut(10));
		gbc.gridx = 2;
		centerPanel.add(newValueLabelTxt, gbc);

		centerPanel.add(Box.createHorizontalStrut(10));
		gbc.gridx = 4;
		centerPanel.add(btnCancel, gbc);

		btnOk.setActionCommand("" + OK);
		btnOk.setToolTipText("Add new Value to local coding schema, set Value to selected Event");
		btnOk.addActionListener(this);
		btnCancel.setActionCommand("" + CANCEL);
		btnCancel.addActionListener(this);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 0));
		this.add(centerPanel, BorderLayout.CENTER);
		// Focus is requested through the event queue, so the request runs after the constructor
		// has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				newValueNameTxt.requestFocus();
			}
		});
	}

	/**
	 * Returns false if the name matches any existing name, or the label any existing label,
	 * ignoring case; a new name "Up" clashes with an existing "up" even when the labels differ.
	 */
	private boolean isUnique(String valueName, String valueLabel, SS3Field field) {
		ArrayList<SS3FieldValue> values = field.getValuesAsList();
		for (SS3FieldValue value : values) {
			if (valueName.equalsIgnoreCase(value.getName()) || valueLabel.equalsIgnoreCase(value.getLabel())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Set on the first clash so the warning labels are added to the panel only once, however often
	 * Done is pressed.
	 */
	boolean expanded = false;

	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();

		// A command other than "1" or "2" matches no case and does nothing.
		switch (Integer.parseInt(str)) {
		case CANCEL:
			popup.setVisible(false);
			break;
		case OK:
			SS3FieldValue newValue = new SS3FieldValue();
			String valueName = newValueNameTxt.getText();
			String valueLabel = newValueLabelTxt.getText();

			// Fills the blank one of the pair from the other: name "up" with an empty label
			// becomes name "up" and label "up".
			if (valueName.length() > 0 && valueLabel.length() == 0)
				valueLabel = valueName;

			if (valueName.length() == 0 && valueLabel.length() > 0)
				valueName = valueLabel;

			SS3Field field = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField(fieldID);

			boolean unique = isUnique(valueName, valueLabel, field);
			if (unique) {
				newValue.setId("" + Util.getUniqueNumber());
				// The filled-in name and label used for the check are stored here.
				newValue.setName(valueName);
				newValue.setLabel(valueLabel);

				// The value goes into the default scheme's field first, and then the same object
				// goes into the local scheme.
				field.addValue(newValue);

				SS3CodingScheme localScheme = panel.getSS3Database().getLocalSS3CodingScheme();
				SS3Field nfield = localScheme.getField(field.getId());

				if (nfield != null) {
					nfield.addValue(newValue);
				} else {
					// With no local copy of the field yet, a clone is made and its values cleared,
					// so the local field starts out holding only this new value.
					nfield = field.cloneField();
					nfield.removeAllValues(); // remove all default values, we will have newly created only
					nfield.addValue(newValue);
					localScheme.addField(nfield);
				}

				// The event now refers to the new value by its ID, and the repaint shows the
				// change.
				event.setID(newValue.getId());
				popup.setVisible(false);
				panel.repaint();
			} else {
				if (!expanded) {
					expanded = true;
					JLabel msgLabel1 = new JLabel("The selected value name and/or label is already in use by another");
					JLabel msgLabel2 = new JLabel(
							"value within this field. Please change it or use the Cancel button");
					JLabel msgLabel3 = new JLabel("to exit the editor.");

					UserInterfaceUtil.setLabelLNF(msgLabel1);
					UserInterfaceUtil.setLabelLNF(msgLabel2);
					UserInterfaceUtil.setLabelLNF(msgLabel3);

					// The warning spans five grid columns on rows 5 to 7 below the inputs, and
					// pack resizes the popup to fit the extra lines.
					gbc.gridwidth = 5;
					gbc.gridx = 0;
					gbc.gridy = 5;
					centerPanel.add(msgLabel1, gbc);

					gbc.gridy = 6;
					centerPanel.add(msgLabel2, gbc);

					gbc.gridy = 7;
					centerPanel.add(msgLabel3, gbc);
					popup.pack();
				}
			}
			break;
		}
	}
}
