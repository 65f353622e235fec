package edu.bu.signstream.grepresentation.fields.glossField;

import java.awt.event.KeyListener;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This module listens for invisible and canceled events on 
 * the popup menu.
 * When the popup menu is hidden or canceled all the key listeners 
 * on the text field are removed, and this listener is
 * removed from the popup.
 */

class UpdateTextPopupMenuListener implements PopupMenuListener {

	private JTextField labelTextField = null;
	
	UpdateTextPopupMenuListener(JTextField labelTextField){
		this.labelTextField = labelTextField;
	}
	
	public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
		this.removeListeners(popupMenuEvent);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
		this.removeListeners(popupMenuEvent);
	}
	
	private void removeListeners(PopupMenuEvent popupMenuEvent){
		//remove the key listeners from text
		KeyListener[] listeners = this.labelTextField.getKeyListeners();
		// Works on a copy of the listener array taken before removal, so removing inside the loop
		// skips none.
		for (int i = 0; i <listeners.length; i++) {
			KeyListener listener = listeners[i];
			this.labelTextField.removeKeyListener(listener);
		}
		// After this call the listener holds no text field, so a second hide or cancel would throw
		// on the null field; removing itself from the popup below keeps that from happening.
		this.labelTextField = null;
		
		//remove this listener from popup
		JPopupMenu menu = (JPopupMenu)popupMenuEvent.getSource();
		// Cancel and hide can both fire for one close; after this the popup sends neither to this
		// listener again.
		menu.removePopupMenuListener(this);
		System.gc();
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {}


}
