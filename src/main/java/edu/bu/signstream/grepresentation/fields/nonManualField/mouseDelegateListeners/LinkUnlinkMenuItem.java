/*
 * Menu item that carries two Compoundable objects and a link-or-unlink flag, which
 * LinkUnlinkCompound reads from the event source when the item is chosen.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.glossField.Compoundable;

import javax.swing.JMenuItem;

public class LinkUnlinkMenuItem extends JMenuItem {
	private static final long serialVersionUID = 1L;
	
	private Compoundable prevCompound = null;
	private Compoundable compound = null;
	/**
	 * Defaults to true, so a new item links unless setLink(false) is called.
	 */
	private boolean link = true;
	
	public Compoundable getPrevCompound() {
		return prevCompound;
	}
	
	public void setPrevCompound(Compoundable prevCompound) {
		this.prevCompound = prevCompound;
	}
	
	public Compoundable getCompound() {
		return compound;
	}
	
	public void setCompound(Compoundable compound) {
		this.compound = compound;
	}

	public boolean isLink() {
		return link;
	}

	public void setLink(boolean link) {
		this.link = link;
	}
}
