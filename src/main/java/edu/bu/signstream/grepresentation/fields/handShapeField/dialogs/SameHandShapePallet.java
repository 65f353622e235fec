/*
 * Extends the general palette with a list at the top that names the handshape fields of the other
 * hand. For a field of type RHSH the list shows LHSH fields; for any other type it shows RHSH
 * fields. This class builds the list once from the coding scheme and never reads its selection.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class SameHandShapePallet extends GeneralHandShapePallet {
	private SS3CodingScheme codingScheme;
	private static final long serialVersionUID = 1L;

	public SameHandShapePallet(ArrayList list, String fieldID, SS3CodingScheme codingScheme) {
		super(list, fieldID,codingScheme);
		// Must be assigned before createSelectFieldPanel, which reads this field.
		this.codingScheme=codingScheme;
		
		JPanel fldPanel = createSelectFieldPanel(fieldID);
		// The base layout uses only CENTER and SOUTH, so NORTH is free for the list.
		add(fldPanel, BorderLayout.NORTH);
	}
	
	private JPanel createSelectFieldPanel(String fieldID) {
		SS3Field field = codingScheme.getField(fieldID);
		String type = field.getType();

		// Offer the handshape fields of the opposite hand
		ArrayList<SS3Field> fields;
		// The comparison ignores case, so "rhsh" also counts as a right-hand type.
		if ( type.equalsIgnoreCase("RHSH"))
			fields = codingScheme.getFields("LHSH");
		else
			fields = codingScheme.getFields("RHSH");
		
		// Names keep the scheme's order, and an empty field list gives an empty JList.
		String flds[] = new String[fields.size()];
		for(int i = 0; i < fields.size(); i++) {
			SS3Field fld = fields.get(i);
			flds[i] = fld.getName();
		}
		
		JList<String> list = new JList<String>(flds);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JLabel("Select Second Hand Shape Field: "), BorderLayout.NORTH);
		panel.add(list, BorderLayout.CENTER);
		
		return panel;
		
	}
}
