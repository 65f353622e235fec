package edu.bu.signstream.ui.video;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listens to a movie's video window and shows the movie's current frame again when the window
 * is shown.
 */
public class XugglerListener extends ComponentAdapter {

	private XugglerMovie movie;

	public XugglerListener( XugglerMovie movie ) {
		this.movie = movie;
	}

	@Override
	public void componentShown( ComponentEvent e ) {
		// This redraws the frame last loaded. Before the first frame is loaded it does nothing.
		movie.updateJavaWindow( true );
	}
}
