/*
 * Shows a styled title, a separator and a single "Label:" text field. getLabel and setLabel read
 * and write that field's text directly.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.UserInterfaceUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class GenaricOneTxtFldPanel extends JPanel {
	
	/**
	 * 25 columns sets the field's preferred width.
	 */
	private JTextField fld = new JTextField(25);
	
	public GenaricOneTxtFldPanel(String label) {
		initUI(label);
	}
	
	private void initUI(String label) {
	      JLabel title = new JLabel(label);
	      title.setFont(UserInterfaceUtil.getDialogTitleFont());
	      title.setForeground(UserInterfaceUtil.getDialogTitleColor());
	      GridBagLayout gbl = new GridBagLayout();
	      GridBagConstraints gbc = new GridBagConstraints();
	      this.setLayout(gbl);
	      
	      gbc.anchor = GridBagConstraints.NORTHWEST;
	      // REMAINDER puts the title on a row of its own.
	      gbc.gridwidth = GridBagConstraints.REMAINDER;
	      this.add(title, gbc);

	      gbc.anchor = GridBagConstraints.NORTH;
	      gbc.fill = GridBagConstraints.HORIZONTAL;
	      gbc.insets = new Insets(0, 0, 10, 0); // padding - top, left, bottom, right
	      this.add(new JSeparator(), gbc);

	      // label + text field
	      gbc.anchor = GridBagConstraints.WEST;
	      // The label takes one cell and the strut a default cell. Switching to REMAINDER before
	      // the field ends the row.
	      gbc.gridwidth = 1;
	      gbc.insets = new Insets(0, 0, 0, 0);
	      this.add(new JLabel("Label:"), gbc);
	      this.add(Box.createHorizontalStrut(10));
	      gbc.gridwidth = GridBagConstraints.REMAINDER;
	      this.add(fld, gbc);
	}
	
	/**
	 * Returns the raw text without trimming, so it may be empty or padded with spaces.
	 */
	public String getLabel() {
		return fld.getText();
	}
	
	public void setLabel(String txt) {
		fld.setText(txt);
	}
}
