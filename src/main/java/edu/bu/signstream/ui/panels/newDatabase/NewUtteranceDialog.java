/*
 * Builds a dialog, owned by the given frame, that hosts an AddNewMediaPanel for the segment panel,
 * disposes itself when its window is closed and sizes itself to the panel with pack.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class NewUtteranceDialog extends JDialog   {

	public NewUtteranceDialog(JFrame parentFrame, SignStreamSegmentPanel segmentPanel) {
		super(parentFrame);
		// Placement is computed before pack gives the dialog a size, so it is based on a zero-size
		// window.
		super.setLocationRelativeTo(segmentPanel);

		AddNewMediaPanel panel = new AddNewMediaPanel(parentFrame, segmentPanel, this);
				
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				NewUtteranceDialog.this.dispose();
			}
		});

		Container contentPane = this.getContentPane();
		
		// BorderLayout only inserts its 70-pixel gaps between occupied regions, so with the center
		// alone filled they add no spacing.
		contentPane.setLayout(new BorderLayout(70, 70));
		contentPane.add(panel, BorderLayout.CENTER);
		
		this.pack();
	
	}

}
