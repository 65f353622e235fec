/*
 * Links or unlinks two compoundable gloss parts when a LinkUnlinkMenuItem fires, reading both
 * parts and the direction flag from the item itself.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.glossField.Compoundable;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LinkUnlinkCompound  implements ActionListener{

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a LinkUnlinkMenuItem, or this cast throws ClassCastException.
		LinkUnlinkMenuItem linkUnlinkMenuItem = (LinkUnlinkMenuItem)e.getSource();
		
		Compoundable prevCompound = linkUnlinkMenuItem.getPrevCompound();
		Compoundable compound = linkUnlinkMenuItem.getCompound();
		
		boolean link = linkUnlinkMenuItem.isLink();
		if (link){
			// prevCompound's end and compound's start are set or cleared as a pair, so each side
			// points at the other or at nothing.
			prevCompound.setEndCompound(compound);
			compound.setStartCompound(prevCompound);
		}
		else{
			prevCompound.setEndCompound(null);
			compound.setStartCompound(null);
		}
		
		SS3Singleton.getSignStreamApplication().repaint();
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}

}
