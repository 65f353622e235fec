/*
 * Shows one icon button per handshape value in a ten-column grid, below a radio choice between the
 * selected hand and both hands. Each button's action command is its value's id, which maps back to
 * the value through hm. A click passes that value and whether "Both hands" is selected to the
 * client. Icons come from the shared image manager, using the path the coding scheme gives for
 * each value's image id.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapesImageManager;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class HandShapeTwoHandsPalet extends JPanel implements ActionListener {
	private HandShapePalletClient hsClient;
	/**
	 * Keyed by value id, unlike the label keys of the general palette; a repeated id keeps only
	 * the last value.
	 */
	private HashMap hm = new HashMap();
	private JRadioButton selectedEntity = new JRadioButton("Selected hand");
	private JRadioButton bothEntities = new JRadioButton("Both hands");
	private SS3CodingScheme scheme;
	
	public HandShapeTwoHandsPalet(ArrayList handshapes, HandShapePalletClient hsClient, SS3CodingScheme scheme) {
		this.hsClient = hsClient;
		this.scheme = scheme;
		
		JPanel northPanel = createNorthPanel();
		JPanel centerPanel = createPanel(handshapes);

		setLayout(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
	}
	
	private JPanel createNorthPanel() {
		JPanel panel = new JPanel();
		// Zero rows and three columns, so the label and both radio buttons share one row.
		panel.setLayout(new GridLayout(0,3));
		
		panel.add(new JLabel("Add Handshape to: "));
		
		panel.add(selectedEntity);
		panel.add(bothEntities);
		
		ButtonGroup grp = new ButtonGroup();
		// "Selected hand" is the default, and the ButtonGroup keeps the two choices exclusive, so
		// bothEntities reads false until the user switches.
		selectedEntity.setSelected(true);
		grp.add(selectedEntity);
		grp.add(bothEntities);
		
		return panel;
	}
		
	
	private JPanel createPanel(ArrayList handshapes) {
		JPanel panel = new JPanel();
		// Rows grow as needed: for example, 23 handshapes give (23 + 9) / 10 = 3 rows.
		panel.setLayout(new GridLayout(0,10));
		
		HandShapesImageManager imageManager = SS3Singleton.getHandShapesImageManager();
		for (int i = 0; i < handshapes.size(); i++) {
			Object obj = handshapes.get(i);
			SS3FieldValue value = (SS3FieldValue)obj;
			String iid = value.getIid();
			
			SS3FieldTypeImg img = scheme.getImage(iid);		
			
			hm.put(value.getId(), value);
			
			Icon icon = imageManager.getImageIcon(img.getPath1());
 			// Two pixels larger than the icon in each direction: for example, a 40x30 icon gives a
 			// 42x32 button.
 			Dimension d = new Dimension(icon.getIconWidth() + 2, icon.getIconHeight() + 2);

 			JButton button = new JButton();
 			button.setIcon(icon);
 			button.setActionCommand(value.getId());
 			button.setPreferredSize(d);
 			button.setMaximumSize(d);
 			button.setMaximumSize(d);
 			button.setToolTipText(value.getLabel());
 			panel.add(button);
 			button.addActionListener(this);
		}

		return panel;
	}

	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		// The command is the id set on the button, so the lookup returns the value stored under
		// that id.
		SS3FieldValue value = (SS3FieldValue) hm.get(str);
		// The radio state is read at click time, so switching it affects only later clicks.
		hsClient.setItem(value, bothEntities.isSelected());
	}
}
