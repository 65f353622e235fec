package edu.bu.signstream.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window runs the application's exit, which asks to save a changed collection.
 */
public class SignStreamWindowListener extends WindowAdapter {

	private SS3SignStreamApplication application;

	public SignStreamWindowListener(SS3SignStreamApplication application) {
		this.application = application;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Every close request goes through exit, so closing by the title bar also gets the save
		// prompt.
		application.exit();
	}
}
