/*
 * Tracks open excerpt panels in a map keyed by Excerpt and keeps a Window menu that lists them.
 * Choosing a menu item finds the panel whose excerpt label matches, brings its frame to the front,
 * marks that excerpt as the only selected one and rebuilds the menu.
 */
package edu.bu.signstream.common.util.vo.ss3;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class UIOrchestrator implements ActionListener {
	private HashMap<Excerpt,SignStreamSegmentPanel> loadedExcerptPanels = new HashMap<Excerpt,SignStreamSegmentPanel>();
	private JMenu windowMenu = new JMenu("Window");

	/**
	 * Rebuilds the menu from scratch, one item per excerpt in HashMap key order. The selected
	 * excerpt is shown in bold.
	 */
	public void reloadWindowMenu(){
		windowMenu.removeAll();
		Set<Excerpt> set = loadedExcerptPanels.keySet();
		for(Excerpt excerpt : set){
			String lbl = excerpt.getExcerpt();
			JMenuItem item = new JMenuItem(lbl);
			
			if(excerpt.isSelected()){
				Font font = item.getFont();
				Font newFont = new Font(font.getFontName(),Font.BOLD,font.getSize());
				item.setFont(newFont);
			}
			item.addActionListener(this);
			windowMenu.add(item);
		}
	}
	
	public void actionPerformed(ActionEvent event) {
		// A JMenuItem with no explicit action command reports its text, so this is the excerpt
		// label set in reloadWindowMenu.
		String excerpt = event.getActionCommand();
		SignStreamSegmentPanel selectedPanel = getSelectedSignStreamSegmentPanel(excerpt);
		if(selectedPanel != null){
			moveToFrontSignStreamSegmentPanel(selectedPanel);
			// Clears every excerpt before selecting one, so at most one excerpt shows in bold.
			unselectExcerpt();
			selectedPanel.getExcerpt().setSelected(true);
		}
		reloadWindowMenu();
	}

	private void unselectExcerpt() {
		Set<Excerpt> set = loadedExcerptPanels.keySet();
		for(Excerpt excerpt : set){
			excerpt.setSelected(false);
		}
	}

	public void moveToFrontSignStreamSegmentPanel(SignStreamSegmentPanel selectedPanel) {
		JFrame parentFrame = selectedPanel.getParentFrame();
		
		if(parentFrame != null){
			parentFrame.toFront();
		}
	}
	
	/**
	 * Matches labels ignoring case and returns the first match found in key iteration order.
	 * Returns null when nothing matches.
	 */
	private SignStreamSegmentPanel getSelectedSignStreamSegmentPanel(String excerpt) {
		Set<Excerpt> set = loadedExcerptPanels.keySet();
		for(Excerpt exc : set){
			String lbl = exc.getExcerpt();
			if(lbl.equalsIgnoreCase(excerpt)){
				return loadedExcerptPanels.get(exc);
			}
		}
		return null;
	}
}
