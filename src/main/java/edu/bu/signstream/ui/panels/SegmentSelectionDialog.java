package edu.bu.signstream.ui.panels;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.UtteranceView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * This is the short dialog that pops up asking the user to pick a segment tier when they click a new utterance
 */

public class SegmentSelectionDialog extends JDialog{
	private static final long serialVersionUID = 1L;
	private SegmentSelectionPanel segmentSelectionPanel = null; //this panel selects the partiton label and the segment tier
	
	/**
	 * Creates a segment selection dialog, which pops up to ask a user to pick a segment tier
	 * @param utteranceView the utterance view the selection is made for
	 */
	public SegmentSelectionDialog(UtteranceView utteranceView){
		// Modal and owned by the main application window, so showing it blocks the caller until
		// the panel disposes it.
		super(SS3Singleton.getSignStreamApplication(), true);
		segmentSelectionPanel = new SegmentSelectionPanel(this, utteranceView);
		
		//set dialog size
		setPreferredSize(new Dimension(230, 260));
		setResizable(false);
		
		//set up for layout
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(50, 50));
		contentPane.add(segmentSelectionPanel, BorderLayout.CENTER);
		
		// pack() must follow setPreferredSize so the fixed 230 by 260 size is applied. The
		// 50-pixel layout gaps only separate regions, so with only CENTER filled they add no
		// space.
		pack();
	}
	
	/**
	 * returns the selection panel inside this dialog
	 * @return segmentSelectionPanel the panel inside this diaolg
	 */
	public SegmentSelectionPanel getSegmentSelectionPanel(){
		return segmentSelectionPanel;
	}
}
