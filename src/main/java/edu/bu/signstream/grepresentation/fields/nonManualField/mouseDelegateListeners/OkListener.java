/*
 * Action for a colour chooser's OK button: it applies the chooser's current colour to the given
 * event and marks the loaded collection as updated.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

public class OkListener implements ActionListener {

	private JColorChooser chooser;
	private Event event;

	public OkListener(JColorChooser chooser, Event event) {
		this.chooser = chooser;
		this.event = event;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The colour is read when OK fires, not when the listener is built.
		Color color = chooser.getColor();
		event.setColor(color);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}
}
