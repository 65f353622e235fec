/*
 * Edits the notes of one segment inside a dialog. The constructor looks up the segment's note IDs
 * in the database, loads the annotator library, wires the four buttons through numeric action
 * commands and builds the view. loadPanel rebuilds the scrollable note list whenever loadedNotes
 * changes: New Note inserts at the front, and Delete removes the checked notes after a
 * confirmation dialog. Nothing reaches the database or the segment until Done, which stores every
 * listed note and replaces the segment's ID list. Cancel only closes the dialog.
 */
package edu.bu.signstream.ui.panels.notes;

import edu.bu.signstream.common.db.parser.SS3Parser;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;

/* this panel contains the notes of a segment */

public class SimpleNotesPanel extends JPanel implements ActionListener{

	/**
	 * Dialog disposed by Cancel and Done; it also owns the delete confirmation dialog.
	 */
	private JDialog parent = null;
	/**
	 * When non-null, its id is stamped as coder ID on notes created here.
	 */
	private SS3Participant annotator = null;
	private SS3Database db = null;
	private Segment segment = null;
	private ParticipantsLibrary annotatorsLibrary = null;

	private JButton createBtn = new JButton("New Note");
	private JButton deleteBtn = new JButton("Delete");
	private JButton cancelBtn = new JButton("Cancel");
	private JButton doneBtn = new JButton("Done");

	private JPanel notesPanel = null;
	private JScrollPane scrollPane = null;

	/**
	 * Sent as text through String.valueOf and parsed back in actionPerformed; as final fields with
	 * constant initializers they can serve as case labels, and they must stay distinct.
	 */
	private final int CREATE_NOTE = 1;
	private final int DELETE_NOTE = 2;
	private final int CANCEL_NOTE = 3;
	private final int DONE_NOTE = 4;

	
	/**
	 * Working list in display order; changes reach the segment only through Done.
	 */
	private ArrayList<SS3Note> loadedNotes = new ArrayList<SS3Note>();
	
	/**
	 * Outer layout constraints shared by initUI and loadPanel, so the values left in it by one
	 * call carry into the next add.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	
	public SimpleNotesPanel(SS3Database db, Segment segment, SS3Participant annotator, JDialog parent){
		this.annotator = annotator;
		this.parent = parent;
		this.db = db;
		this.segment = segment;
		
		// Each ID is resolved through the database, keeping the segment's order.
		ArrayList<String> noteIDs = segment.getNoteIDs();
		
		for (String noteID : noteIDs)
			loadedNotes.add(db.getNote(noteID));
		
		
		SS3Parser parser = new SS3Parser();
		String localAnnotatorsFileName = SS3SignStreamApplication.path + SS3SignStreamApplication.localAnnotatorsFileName;
        String globalAnnotatorsFileName = SS3SignStreamApplication.path + SS3SignStreamApplication.globalAnnotatorsFileName;
        
        // Combines the global and local annotator files under the application path; loadPanel uses
        // the result to turn coder IDs into names.
        annotatorsLibrary = parser.parseAnnotatorsLibrary(globalAnnotatorsFileName,localAnnotatorsFileName);
		
		
		createBtn.setActionCommand(String.valueOf(CREATE_NOTE));
		createBtn.addActionListener(this);
		deleteBtn.setActionCommand(String.valueOf(DELETE_NOTE));
		deleteBtn.addActionListener(this);
		cancelBtn.setActionCommand(String.valueOf(CANCEL_NOTE));
		cancelBtn.addActionListener(this);
		doneBtn.setActionCommand(String.valueOf(DONE_NOTE));
		doneBtn.addActionListener(this);
		
		// Giving the other three buttons New Note's preferred, minimum and maximum size makes all
		// four the same width.
		Dimension preferredSize = createBtn.getPreferredSize();
		deleteBtn.setPreferredSize(preferredSize);
		deleteBtn.setMaximumSize(preferredSize);
		deleteBtn.setMinimumSize(preferredSize);
		
		cancelBtn.setPreferredSize(preferredSize);
		cancelBtn.setMaximumSize(preferredSize);
		cancelBtn.setMinimumSize(preferredSize);
		
		doneBtn.setPreferredSize(preferredSize);
		doneBtn.setMaximumSize(preferredSize);
		doneBtn.setMinimumSize(preferredSize);
		
		deleteBtn.setEnabled(false);
				
		// Each listener rescans the whole list at event time, e.g. with two notes checked,
		// unchecking one leaves Delete enabled.
		for (SS3Note note : loadedNotes)
			note.getCheckBox().addItemListener(new ItemListener(){

				public void itemStateChanged(ItemEvent e) {
					boolean check = false;
					
					for (SS3Note note : loadedNotes)
						if (note.getCheckBox().isSelected())
							check = true;
					
					deleteBtn.setEnabled(check);
				}
			});
		
		initUI();
	}
	
	/**
	 * After loadPanel the shared constraints sit at (0,0) with width 1, so New Note lands at
	 * column 10 of row 0. Delete, a 255-pixel strut, Cancel and Done share row 14 at columns 0, 2,
	 * 8 and 10.
	 */
	private void initUI(){
		
		this.setLayout(new GridBagLayout());
		notesPanel = new JPanel();
		notesPanel.setLayout(new GridLayout(loadedNotes.size(),1));
		loadPanel();
		gbc.gridx=10;
		this.add(createBtn,gbc);
		gbc.gridx=0;
		gbc.gridy=14;
		this.add(deleteBtn,gbc);
		gbc.gridx=2;
		this.add(Box.createHorizontalStrut(255),gbc);
		gbc.gridx=8;
		this.add(cancelBtn,gbc);
		gbc.gridx=10;
		this.add(doneBtn,gbc);
	}
	
	private void loadPanel(){ 
		
		// One grid row per note; with no notes the row count is 0, which GridLayout accepts
		// because the column count is 1.
		notesPanel = new JPanel();
		notesPanel.setLayout(new GridLayout(loadedNotes.size(),1));

		for (SS3Note note : loadedNotes){

			JTextArea noteTxt = note.getTextArea();
			String date = note.getDayNTimeCreated();
			
			
			String coderID = note.getCoderID();
			// Maps the note's coder ID to a display name, falling back to "Anonymous" when the
			// name is null or empty.
			SS3Participant participant = annotatorsLibrary.getParticipant(coderID);
			String prtName = participant.getFullName();
			
			if (prtName == null || prtName.length() ==0)
				prtName = "Anonymous";

			JPanel notePanel = new JPanel();
	        // This local constraints object shadows the field, so per-note layout leaves the outer
	        // constraints untouched.
	        GridBagConstraints gbc = new GridBagConstraints();
			notePanel.setLayout(new GridBagLayout());
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(2,2,2,2);
			notePanel.add(note.getCheckBox(),gbc);
			
			gbc.gridx = 1;
			notePanel.add(new JLabel("Annotator: "),gbc);

			gbc.gridx = 2;
			notePanel.add(new JLabel(prtName),gbc);

			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridx = 6;
			notePanel.add(new JLabel("Date: "),gbc);

			gbc.gridx = 7;
			notePanel.add(new JLabel(date));

			noteTxt.setLineWrap(true);
			noteTxt.setPreferredSize(new Dimension(400,179));
			JScrollPane scroll = new JScrollPane(noteTxt);
	        scroll.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
	        
			// Text area goes below the header row and spans 15 columns.
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 15;
			notePanel.add(scroll,gbc);
			
			gbc.gridy = 17;
			gbc.gridwidth = 1;
			notePanel.add(new JLabel(),gbc);
			
			notesPanel.add(notePanel);

		}
		// A new scroll pane is made on each call, so callers remove the previous scrollPane first,
		// as the create and delete paths do.
		scrollPane = new JScrollPane(notesPanel);
	    scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
	    Dimension d = new Dimension(450,220);
	    scrollPane.setPreferredSize(d);
	    scrollPane.setMinimumSize(d);
	    scrollPane.setMaximumSize(d);

		// Places the list at (0,0) across 9 columns, then resets the width so the next adds in
		// initUI take single cells.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 9;
		this.add(scrollPane,gbc);
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
	}

	
	public void actionPerformed(ActionEvent ae) {
		
		String str = ae.getActionCommand();
		
		// Only the four constant commands arrive here, because the confirmation dialog's buttons
		// have their own listeners.
		switch(Integer.parseInt(str)){
		
		case CREATE_NOTE:	
			remove(scrollPane);
			SS3Note newNote = new SS3Note();
			// Gives the note a unique ID and a creation time before it is shown.
			newNote.setID(Util.getUniqueNumber());
			newNote.setCurrentTime();
			newNote.getCheckBox().addItemListener(new ItemListener(){

				public void itemStateChanged(ItemEvent e) {
					boolean check = false;
					
					for (SS3Note note : loadedNotes)
						if (note.getCheckBox().isSelected())
							check = true;
					
					deleteBtn.setEnabled(check);
				}
			});
				
			if (annotator != null)
				newNote.setCoderID(annotator.getId());
						
			JTextArea newArea = newNote.getTextArea();
			newArea.setFocusable(true);
			// Index 0 puts the newest note at the top of the rebuilt list.
			loadedNotes.add(0, newNote);
			
			
			loadPanel();
			// Revalidation makes the layout account for the swapped scroll pane.
			revalidate();
			repaint();
			break;
		
		case DELETE_NOTE:

			// Modal, so setVisible below blocks until one of its buttons disposes it.
			final JDialog newCollectionDialog = new JDialog(parent, "Delete Resource", true);
			JButton cancelBtn = new JButton("Cancel");
			cancelBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0) {
					newCollectionDialog.dispose();
				}
			});
			// This local button shadows the panel's Delete button; the panel's one is turned off
			// after deleting.
			JButton deleteBtn = new JButton("Delete");
			deleteBtn.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent arg0) {
					
					// Checked notes are gathered first and removed afterwards, so loadedNotes is
					// not changed while being iterated.
					ArrayList<SS3Note> toDelete = new ArrayList<SS3Note>();
										
					for (SS3Note note : loadedNotes){
						JCheckBox cb = note.getCheckBox();
						if (cb.isSelected())
							toDelete.add(note);
					}
					
					for (SS3Note delNote : toDelete)
						loadedNotes.remove(delNote);
					
					// Turned off because every checked note has just been removed.
					SimpleNotesPanel.this.deleteBtn.setEnabled(false);
					newCollectionDialog.dispose();
					
					SimpleNotesPanel.this.remove(scrollPane);
					loadPanel();
					revalidate();
					repaint();
				}
				
			});

			ButtonPanel newCollectionButtonPanel = new ButtonPanel();
			newCollectionButtonPanel.add(cancelBtn);
			newCollectionButtonPanel.add(deleteBtn);
			
			JPanel newCollectionPanel = new JPanel();
			newCollectionPanel.setLayout(new BorderLayout());
			JLabel newCollectionLabel = new JLabel(" Are you sure you want to delete selected notes?");
	
			newCollectionPanel.add(newCollectionLabel, BorderLayout.CENTER);
			newCollectionPanel.add(newCollectionButtonPanel, BorderLayout.SOUTH);	
			newCollectionPanel.add(new JLabel("  "), BorderLayout.WEST);
			Dimension d = newCollectionPanel.getPreferredSize();
			// Pads the preferred size, e.g. 300x50 becomes 310x90.
			Dimension nD = new Dimension(d.width + 10, d.height + 40);
			newCollectionPanel.setPreferredSize(nD);
			Container contentPane = newCollectionDialog.getContentPane();
			contentPane.setLayout(new BorderLayout(40, 40));
			contentPane.add(newCollectionPanel, BorderLayout.CENTER);
			newCollectionDialog.setLocation(new Point(150,150));
			newCollectionDialog.pack();
			newCollectionDialog.setVisible(true);
			
		break;
		
		case CANCEL_NOTE:
			parent.dispose();
		break;
		
		case DONE_NOTE:
			
			// Adds every listed note to the database, including those loaded from it, and rebuilds
			// the segment's IDs in list order, so deleted notes drop out of the segment.
			ArrayList<String> newNoteIDs = new ArrayList<String>();
			
			for (SS3Note note : loadedNotes){
				newNoteIDs.add(note.getID());
				db.addNote(note);
			}
				
			segment.setNotesIDs(newNoteIDs);
			
			parent.dispose();
		
		
		}
		
	}
	
	

}
