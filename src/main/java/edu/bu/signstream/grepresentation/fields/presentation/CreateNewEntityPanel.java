/*
 * Builds a Swing form for creating a statement. It shows a styled title and a separator, then
 * three label-and-input rows for excerpt, coder and participant. All of these are placed by one
 * GridBagLayout, and a single constraints object is changed between adds to shape each row.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class CreateNewEntityPanel extends JPanel
{
	private JTextField excerptTxt = new JTextField(25);
	/**
	 * Both combo boxes are filled with fixed entries in initUI, not from the coding scheme.
	 */
	private JComboBox participantCb = new JComboBox();
	private JComboBox coderCb = new JComboBox();
	private JList fields = new JList();
	
	public String getLabel()
	{
		return null;
	}

	public CreateNewEntityPanel(SS3CodingScheme cs)
	{
		initUI(cs);
	}
	
	private void initUI(SS3CodingScheme cs)
	{
		participantCb.addItem("Jordan");
		participantCb.addItem("Casey");
		
		coderCb.addItem("Jordan");
		coderCb.addItem("Jordan");

		JLabel title = new JLabel(" Create New Statement ");
		title.setFont(UserInterfaceUtil.getDialogTitleFont());
		title.setForeground(UserInterfaceUtil.getDialogTitleColor());

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gbl);

		gbc.anchor = GridBagConstraints.NORTHWEST;
		// REMAINDER makes the title end its row, so the separator starts a new one.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(title, gbc);

		gbc.anchor = GridBagConstraints.NORTH;
		// fill stays HORIZONTAL for every later add that passes gbc, so those labels and inputs
		// stretch to their cell width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The 10-pixel bottom inset leaves a gap under the separator. It is reset to zero before
		// the first row so the gap does not repeat under each row.
		gbc.insets = new Insets(0, 0, 10, 0);
		add(new JSeparator(), gbc);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(new JLabel("Excerpt:"), gbc);
		// Added without constraints, the strut takes GridBagLayout's default constraints and
		// occupies the one cell between label and input as a 10-pixel gap.
		add(Box.createHorizontalStrut(10));
		// Switching to REMAINDER before the input closes the row, so the next label starts a new
		// line. Each row below repeats this pattern of width 1 and then REMAINDER.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(excerptTxt, gbc);
		
		gbc.gridwidth = 1;
		add(new JLabel("Coder:"), gbc);
		add(Box.createHorizontalStrut(10));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(coderCb, gbc);

		gbc.gridwidth = 1;
		add(new JLabel("Participant:"), gbc);
		add(Box.createHorizontalStrut(10));
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(participantCb, gbc);
	}
}
