/*
 * Hosts a NewDatabasePanel and hands it this dialog, so the panel's OK and Cancel can dispose it;
 * closing the window also disposes it.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class NewDatabaseDialog extends JDialog{
		
	public NewDatabaseDialog(JFrame parentFrame,SignStreamSegmentPanel segmentPanel){
		super(parentFrame);
		super.setLocationRelativeTo(segmentPanel);
		NewDatabasePanel panel = new NewDatabasePanel(segmentPanel,this);
		
		this.addWindowListener(new WindowAdapter() {
		        public void windowClosing(WindowEvent e) {
		        	dispose();
		        }
		    });
	
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(50,50));	
		contentPane.add(panel, BorderLayout.CENTER);
	
		pack();
	}
}
