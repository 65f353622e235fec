/*
 * Declares two no-argument void callbacks, saveChanges and discardChanges, for implementors.
 */
package edu.bu.signstream.ui;

public interface SignStreamDialogInterface {
	public void saveChanges();
	public void discardChanges();
}
