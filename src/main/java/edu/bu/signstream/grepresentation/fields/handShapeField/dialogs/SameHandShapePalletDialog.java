/*
 * Shows the same-handshape palette by overriding the base dialog's palette hook, and keeps the
 * inherited Save and Cancel handling.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.util.ArrayList;

public class SameHandShapePalletDialog extends GeneralHandShapeDialog {
	private SS3CodingScheme codingScheme;
	
	public SameHandShapePalletDialog(ArrayList handShapes, String title, String fieldID, GeneralHandShapePanelClient parent, SS3CodingScheme codingScheme) {
		super(handShapes, title, fieldID, parent, codingScheme);
		// Runs only after the base constructor, including its setPallet call, has finished.
		this.codingScheme=codingScheme;
	}
	
	@Override
	protected void setPallet(ArrayList handShapes, String fieldID) {
		hsPallet = new SameHandShapePallet(handShapes,fieldID, codingScheme);
	}
}
