/*
 * Receives the outcome of a general handshape dialog: the packed result on Save, or a cancel call.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

public interface GeneralHandShapePanelClient {
	
	public void addHandShape(NewHandShape nhs);
	
	public void cancelNewHandShape();
	
}
