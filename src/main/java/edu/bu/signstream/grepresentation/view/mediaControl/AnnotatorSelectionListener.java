/*
 * Copies the annotator name picked in a combo box into the shared SS3Singleton state each time the
 * box fires an action.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class AnnotatorSelectionListener extends BaseListener implements ActionListener {

	AnnotatorSelectionListener( MediaToolBar toolBar ) {
		super( toolBar );
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The casts assume the event comes from a JComboBox whose items are Strings.
		JComboBox cb = (JComboBox)e.getSource();
        String selectedAnnotator = (String)cb.getSelectedItem();
        SS3Singleton.setCurrentAnnotator( selectedAnnotator );
	}
}
