/*
 * Receives palette picks; the boolean setItem form says whether a pick applies to both hands.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

public interface HandShapePalletClient {
	public void setItem(Object obj);
	public void setItem(Object obj, boolean bothHands);
	public void removeAll();
}
