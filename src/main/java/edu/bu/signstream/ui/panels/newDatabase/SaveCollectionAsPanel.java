/*
 * A Swing panel with a label reading "CENTER" above a button strip holding one "SaveMAC" button;
 * clicking it opens a save file chooser. The main method shows the panel in a frame, and closing
 * that frame exits the program.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SaveCollectionAsPanel extends JPanel implements ActionListener {
	private JButton newFolderBtn = new JButton ("New Folder");
	private JButton saveBtn = new JButton ("SaveMAC");
	private JButton saveWBtn = new JButton ("SaveW");
	private final int SAVE_MAC = 0;
	private final int SAVE_W   = 1;
	
	public SaveCollectionAsPanel (JFrame frame) {
		initUI (frame);
	}
	JFrame frame = null;
	private void initUI (JFrame frame) {
		// The frame is kept in a field but is not otherwise used by the panel.
		this.frame = frame;
		
		// Only the "SaveMAC" button is registered, so actionPerformed runs only for clicks on it.
		saveBtn.addActionListener (this);
		
		ButtonPanel bPanel = new ButtonPanel ();
		bPanel.add (saveBtn);
		
		setLayout (new BorderLayout ());
		add (new JLabel ("CENTER"), BorderLayout.CENTER);
		add (bPanel, BorderLayout.SOUTH);
	}
	
	public void actionPerformed (ActionEvent ae) {
		// Create a JFileChooser object
		JFileChooser fc = new JFileChooser ();
		
		// showSaveDialog blocks until the user approves or cancels. The dialog is centred on this
		// panel.
		int returnVal = fc.showSaveDialog (this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			fc.getSelectedFile ();
		}
	}
	
	 public static void main (String[] args) {
		    JFrame frame = new JFrame ("FrameDemo");
		    // Closing the demo frame stops the whole JVM.
		    frame.addWindowListener (new WindowAdapter () {
		      public void windowClosing (WindowEvent e) {
		        System.exit (0);
		      }
		    });
		    SaveCollectionAsPanel save = new SaveCollectionAsPanel (frame);
		    Container cnt = frame.getContentPane ();
		    cnt.setLayout (new FlowLayout ());
		    cnt.add (save);
		    frame.pack ();
		    frame.setVisible (true);
		  }
}
