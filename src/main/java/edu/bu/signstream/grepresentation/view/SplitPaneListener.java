/*
 * Ties a group of split panes together: each added pane takes the first pane's divider location,
 * and a move of any divider is copied to all the others.
 */
package edu.bu.signstream.grepresentation.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JSplitPane;

/**
 * Keeps the dividers of a group of split panes at the same place: when one moves, the others
 * follow.
 */
public class SplitPaneListener implements PropertyChangeListener {

	private ArrayList<JSplitPane> splitPanes = new ArrayList<JSplitPane>();
	private boolean moving = false;

	public void addSplitPane(JSplitPane splitPane) {
		if (splitPanes.contains(splitPane))
			return;
		// A newcomer adopts the divider of the first registered pane.
		if (!splitPanes.isEmpty())
			splitPane.setDividerLocation(splitPanes.get(0).getDividerLocation());
		splitPanes.add(splitPane);
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (moving)
			return;
		// Each setDividerLocation on another pane fires this listener again; the flag stops that
		// re-entry and keeps the source's location from being overwritten.
		moving = true;
		int location = ((JSplitPane) e.getSource()).getDividerLocation();
		for (JSplitPane splitPane : splitPanes) {
			if (splitPane != e.getSource())
				splitPane.setDividerLocation(location);
		}
		moving = false;
	}
}
