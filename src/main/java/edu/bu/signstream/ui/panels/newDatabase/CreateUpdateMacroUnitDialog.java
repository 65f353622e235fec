/*
 * Wraps a CreateUpdateMacroUnit panel in a dialog titled "Macro Unit Information", passing the
 * panel every creation or update argument along with the dialog itself and the parent frame. The
 * window's close button does not close the dialog directly; the close request goes to the panel's
 * cancelEntry. update reloads the existing panel with new data, so the same dialog can be reused.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class CreateUpdateMacroUnitDialog extends JDialog{

	private static final long serialVersionUID = 1L;
	
	CreateUpdateMacroUnit mUnitPanel = null; 
	
	public CreateUpdateMacroUnitDialog(int function, SS3Database db,Excerpt excerptToUpdate,ArrayList <LoadedMediaFile>mFiles, SS3MediaLibrary mLibrary,ParticipantsLibrary participantsLibrary,ParticipantsLibrary annotatorsLibrary, SignBankResourceCollection resourceCollection,  SignStreamSegmentPanel segmentPanel, JFrame parentFrame){
		
		super(parentFrame);
		super.setTitle("Macro Unit Information");
		super.setLocationRelativeTo(segmentPanel);
		
		
		mUnitPanel = new CreateUpdateMacroUnit(function, db, excerptToUpdate, mFiles,  mLibrary, participantsLibrary, annotatorsLibrary, resourceCollection, segmentPanel,this, parentFrame);
		
		// DO_NOTHING_ON_CLOSE leaves closing entirely to cancelEntry, which the listener below
		// calls.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
		        public void windowClosing(WindowEvent e) {
		            mUnitPanel.cancelEntry();
		        }
		    });
	
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(70,70));
		contentPane.add(mUnitPanel, BorderLayout.CENTER); 
	
		// pack sizes the dialog to the panel's preferred size.
		pack();
	}

	/**
	 * Refreshes the existing panel in place instead of building a new dialog.
	 */
	public void update(int function, SS3Database db,Excerpt excerptToUpdate,ArrayList<LoadedMediaFile>mFiles, SS3MediaLibrary mLibrary,ParticipantsLibrary participantsLibrary,ParticipantsLibrary annotatorsLibrary, SignBankResourceCollection resourceCollection) {
		mUnitPanel.update(function, db, mFiles, mLibrary, participantsLibrary, annotatorsLibrary, resourceCollection);
	}
	
	public CreateUpdateMacroUnit getMacroUnitPanel(){
		return mUnitPanel;
	}

}
