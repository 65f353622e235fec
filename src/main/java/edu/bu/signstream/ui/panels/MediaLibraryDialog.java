/*
 * A JDialog subclass built from a media library; it starts modeless and ownerless.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;

import javax.swing.JDialog;

public class MediaLibraryDialog extends JDialog  {
	public MediaLibraryDialog(SS3MediaLibrary library) {
		super();
	}	
		

}
