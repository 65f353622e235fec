/*
 * Lays out a Swing form with a styled title, a separator and one "Label:" row. Its text field
 * supplies getLabel, and the GridBagLayout uses the same row pattern as the entity panel.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.UserInterfaceUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class CreateNewFieldPanel extends JPanel
{
	private JTextField fld = new JTextField(25);
	
	
	public String getLabel()
	{
		// Reads the field's current text on each call, so the result may be empty if nothing was
		// typed.
		return fld.getText();
	}


	public CreateNewFieldPanel()
	{
		initUI();
	}
	
	private void initUI()
	{
		JLabel title = new JLabel(" Create New ");
		title.setFont(UserInterfaceUtil.getDialogTitleFont());
		title.setForeground(UserInterfaceUtil.getDialogTitleColor());

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gbl);

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(title, gbc);

		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 10, 0);
		// The 10-pixel bottom inset spaces the separator from the row below, and it is cleared
		// again before that row is added.
		add(new JSeparator(), gbc);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(new JLabel("Label:"), gbc);
		// The strut gets default constraints and sits in its own cell as a 10-pixel gap. REMAINDER
		// on the next add makes the text field close the row.
		add(Box.createHorizontalStrut(10));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(fld, gbc);
	}
}
