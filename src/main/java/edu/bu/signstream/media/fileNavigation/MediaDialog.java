/*
 * Builds a dialog titled "Media Dialog" around a MediaPropertiesPanel for the given segment panel;
 * both constructors differ only in the owner window and then share init. The panel receives this
 * dialog as its parent, so the panel's Cancel and OK buttons close it and the panel makes it
 * non-resizable while building its table.
 */
package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>Title: MediaDialog</p>
 * <p>Description: MediaDialog hosts MediaPropertiesPanel, 
 * used to display/delete/add video files</p>
 * @see edu.bu.signstream
 */
public class MediaDialog extends JDialog   {
	
	public MediaDialog(JDialog parentDialog, SignStreamSegmentPanel segmentPanel)
	{
		super(parentDialog, "Media Dialog");
		init(segmentPanel);
	}
	
	public MediaDialog(JFrame parentFrame, SignStreamSegmentPanel segmentPanel)
	{
		super(parentFrame, "Media Dialog");
		init(segmentPanel);
	}
	
	/**
	 * initializes ui
	 *
	 */
	private void init(SignStreamSegmentPanel segmentPanel)
	{
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				 // Closing from the window frame only disposes the dialog, so nothing is written
				 // to the database or excerpt; that happens only through the panel's OK button.
				 MediaDialog.this.dispose();
			}
		});
	
		MediaPropertiesPanel mPanel = new MediaPropertiesPanel(segmentPanel, this);
		Dimension d = mPanel.getPreferredSize();
		// Pads the panel's computed size by 40 pixels in width and 10 in height, so for example
		// 400x250 becomes 440x260.
		Dimension nD = new Dimension(d.width + 40, d.height + 10);
		mPanel.setPreferredSize(nD);
		
	    //add components
	    Container contentPane;
	    contentPane = getContentPane();
	    contentPane.setLayout(new BorderLayout(50, 50));
	    contentPane.add(mPanel, BorderLayout.CENTER);   	
	
		// pack must come after the panel is added so the dialog takes the padded preferred size.
		pack();
	}
}
