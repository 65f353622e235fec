package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Listens to color change action events and updates the
 * color of the gloss representation.
 * 
 *
 */
class ChangeColorListener implements ActionListener {

	/**
	 * Source of the color applied when the action fires.
	 */
	private JColorChooser chooser;
	private NonManualFieldWrapper wrapper;
	
	/**
	 * Constructor.
	 * 
	 * @param chooser
	 * @param wrapper
	 */
	public ChangeColorListener(JColorChooser chooser, NonManualFieldWrapper wrapper){
		this.chooser=chooser;
		this.wrapper=wrapper;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The color is read when the action fires, so it is whatever the chooser holds at that
		// moment.
		Color color=chooser.getColor();
		wrapper.getSelectedEvent().setColor(color);
		wrapper.getField().getSignStreamSegmentPanel().repaint();
		// Flags the loaded collection as changed once the new color is in place.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}

}
