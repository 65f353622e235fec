package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.NonmanualFieldsView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * This dialog pops up to select a field value.
 */

public class CSFieldDialog extends JDialog{
	private static final long serialVersionUID = 1L;
	private CSFieldPanel csFieldPanel = null;//the main panel inside this dialog, the dialog is a box around this
	
	/**
	 * Creates a field selection dialog, representing a single nonmanual field. It provies all posible values in the dialog
	 * @param segmentPanel the SS3 segment panel this field dialog spawns for
	 * @param segment the segment that is being edited in segment panel's media panel
	 * @param nonManualView the nonmanual view we are editing inside the segment panel
	 * @param parentField the parentField we will want to report back to
	 */
	public CSFieldDialog(SignStreamSegmentPanel segmentPanel, Segment segment, NonmanualFieldsView nonManualView, PresentationField parentField ){
		//make dialog modal with super
		super(SS3Singleton.getSignStreamApplication(), true);
		//set title
		setTitle("Field Selector");
		
		//create the csFieldPanel and set a border
		csFieldPanel = new CSFieldPanel(segmentPanel, segment, nonManualView, this, parentField);
	
		csFieldPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		
		//set up the Dialog to show the csFieldPanel
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(csFieldPanel, BorderLayout.CENTER);
		
		//attach listener for close - discards the current data
		this.addWindowListener(new WindowAdapter(){
			// Closing from the window frame discards the panel's pending selections first. It then
			// removes this listener and disposes, so the handler cannot run again on this dialog.
			@Override
			public void windowClosing(WindowEvent we){
				//call csFieldPanel discard
				csFieldPanel.discard();
				//clean up
				removeWindowListener(this);
				//get rid of dialog
				dispose();
			}

		});

		//set size and location
		setSize(getPreferredSize().width + 15, getPreferredSize().height + 50);
		setLocation(150,150);
		pack();
	}
	
	/**
	 * returns the field panel inside this dialog
	 * @return the panel inside this dialog
	 */
	public CSFieldPanel getCSFieldPanel(){
		return csFieldPanel;
	}
	
	/**
	 * Sets the value that is currently selected in the field by numeric ID or resets if it is supposed to be off currently
	 * @param fieldID
	 * @param selected
	 */
	public void setSelectedField(String fieldID, boolean selected){
		csFieldPanel.setSelectedField(fieldID, selected);
	}
	
	
	/**
	 * just passs the call down to the field panel to accept the current selections
	 */
	public void enter(){
		csFieldPanel.enter();
	}
	
	
	/**
	 * gets the segment we are currently editing
	 * @return the segment that will eventually be edited
	 */
	public Segment getSegment(){
		return csFieldPanel.getSegment();
	}
	
	public void setVisible(boolean b, String fieldID){
		// Scroll and select before super.setVisible. The dialog is modal, so setVisible(true)
		// blocks until it closes, and anything placed after it would run too late.
		csFieldPanel.scrollToAndSelectFieldByID(fieldID);
		super.setVisible(b);
	}

}
