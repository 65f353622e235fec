/*
 * Copies the popup text field's contents into a target on every key release, so the target follows
 * each edit as it is typed. The target is whichever of an entered text or a gloss chained event
 * was set last. Each release also marks the loaded collection as updated, and Enter then hides the
 * popup and repaints the segment panel.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * This module listens for KEY EVENTS on the
 * text field of the popup and passes the typed
 * text on to the selected event or entered text.
 */

class TextKeyListener extends KeyAdapter {
	
	/**
	 * Chooses the target in keyReleased; each setter sets it, so the last setter called wins, and
	 * one of them must be called before the first key release.
	 */
	boolean isText = false;
	
	private EnteredText enteredText = null;
	private GlossChainedEvent glsEvent = null;
	
	private JPopupMenu popup = null;
	
	TextKeyListener(JPopupMenu popup){
		this.popup = popup;
	}
	
	public void setSelectedEvent(GlossChainedEvent glsEvent){
		this.isText = false;
		this.glsEvent = glsEvent;
	}
	
	public void setEnteredText(EnteredText enteredText){
		this.isText = true;
		this.enteredText = enteredText;
	}
	
	public void keyPressed(KeyEvent e) {}
	public void keyTyped(KeyEvent evt){}

	public void keyReleased(KeyEvent e){
		JTextField textField = ((JTextField)e.getSource());
		String text = textField.getText();
		if(isText){
			enteredText.setText(text);  
		}else{
			this.glsEvent.setText(text);;
		}
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		int keyCode = e.getKeyCode();
		if(keyCode == e.VK_ENTER){
			popup.setVisible(false);
			SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().repaint();
		}
	}
	
	
}
