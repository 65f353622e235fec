package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listener of the popup text field used to type gloss text. When the popup closes it drops the
 * field's key listeners and any typed text that Enter did not commit.
 */
class NewTextPopupMenuListener implements PopupMenuListener {

	private JTextField labelTextField = null;
	private GlossField glsField = null;
	private SignStreamSegmentPanel segmentPanel = null;

	NewTextPopupMenuListener(JTextField labelTextField, ArrayList<Text> textInInterval, int startCoord, int endCoord,
			GlossField glsField, SignStreamSegmentPanel segmentPanel) {
		this.labelTextField = labelTextField;
		this.glsField = glsField;
		this.segmentPanel = segmentPanel;
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
		// Cancelling also repaints the panel. A plain close only cleans up.
		removeListeners(popupMenuEvent);
		this.segmentPanel.repaint();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
		// Both events can fire for one close. Clearing the field in removeListeners makes any
		// later call return at once.
		removeListeners(popupMenuEvent);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
	}

	private void removeListeners(PopupMenuEvent popupMenuEvent) {
		if (labelTextField == null) {
			return;
		}
		// getKeyListeners returns an array, so removing listeners inside the loop is allowed.
		KeyListener[] listeners = labelTextField.getKeyListeners();
		for (KeyListener listener : listeners) {
			labelTextField.removeKeyListener(listener);
		}
		// Marks the cleanup as done for both events.
		labelTextField = null;
		// typed text that was not committed with Enter is dropped
		EnteredText enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
		if (enteredText != null) {
			enteredText.setText("");
		}
		// The event source must be a JPopupMenu.
		JPopupMenu menu = (JPopupMenu) popupMenuEvent.getSource();
		// Detached, so the next popup on this menu does not call this listener again.
		menu.removePopupMenuListener(this);
	}
}
