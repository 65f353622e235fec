/*
 * Detaches an editor popup from its text field once the popup closes. On cancel or hide it strips
 * every key listener from the field, drops the field reference, unregisters itself from the popup
 * and requests garbage collection. Cancel also repaints the panel.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.KeyListener;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listener used to deallocate resrources created for the 
 * text field that was used to enter free text
 */
class NewTextPopupMenuListener implements PopupMenuListener {

	private JTextField labelTextField = null;
	private SignStreamSegmentPanel segmentPanel = null;
	
	NewTextPopupMenuListener(JTextField labelTextField, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		this.labelTextField = labelTextField;
	}
	
	@Override
	public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
		removeListeners(popupMenuEvent);
		this.segmentPanel.repaint();
		
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
		removeListeners(popupMenuEvent);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
	}

	private void removeListeners(PopupMenuEvent popupMenuEvent) {
		KeyListener[] listeners = labelTextField.getKeyListeners();
		for (int i=0; i < listeners.length; i++) {
			KeyListener listener = listeners[i];
			labelTextField.removeKeyListener(listener);
		}
        labelTextField = null;
		// The popup is taken from the event source, so no popup reference needs to be stored.
		JPopupMenu menu = (JPopupMenu) popupMenuEvent.getSource();
		// Removing itself from the popup keeps a later close event from reaching this method after
		// the field reference has been cleared.
		menu.removePopupMenuListener(this);
		System.gc();
	}
}
