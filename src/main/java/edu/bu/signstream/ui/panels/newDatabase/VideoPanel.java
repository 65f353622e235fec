/*
 * A row of controls for one media file attached to a macro unit: a file name label, Select, Remove
 * and Info buttons, and lookup and display checkboxes. The constructor and setMediaFile set the
 * controls' states from three checks: whether a LoadedMediaFile is present, whether its file
 * exists on disk, and whether a movie with the same absolute path is already loaded in the
 * multiple movie controller. All three buttons go through actionPerformed using numeric action
 * commands. Their dialogs are built on first use and reused, and inner listeners apply the user's
 * choice to the shared mediaFile and controls. getMediaFile copies the display checkbox into the
 * media file, and destroy detaches the listeners and drops the dialogs.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VideoPanel 
	extends JPanel 
	implements ActionListener  {

	private static final long serialVersionUID = 1L;

	/**
	 * Null means no media is attached; each null check on it decides whether Remove, Info and the
	 * checkboxes are enabled.
	 */
	private LoadedMediaFile 		mediaFile = null;

	private JButton 	selectBtn      	= new JButton ("Select");
	private JButton 	removeBtn 		= new JButton ("Remove");
	private JButton 	infoBtn        = new JButton ("Info");
	/**
	 * Checked when the media file is missing on disk; cleared and disabled once the file exists or
	 * has been located.
	 */
	private JCheckBox 	lookupCb 		= new JCheckBox ();
	/**
	 * Selected when the file is among the movies already loaded; getMediaFile copies this state
	 * into the LoadedMediaFile.
	 */
	private JCheckBox 	displayCb 		= new JCheckBox ();
	private JLabel 		fileNameLbl 	= new JLabel  ();
	
	/**
	 * Passed to UserInterfaceUtil.selectFile as the owner of the file chooser.
	 */
	private JFrame 		parentFrame 	= null;
	/**
	 * The three dialogs are created on first use and reused after that; destroy sets them back to
	 * null.
	 */
	private JDialog 	proceedDialog       = null;
	private JDialog 	proceedRemoveDialog = null;
	private JDialog 	infoDialog          = null;
	
	private RemoveListener 		removeListener  	= null;
	private ProceedListener 	proceedListener 	= null;
	private InfoListener        infoListener    	= null;
	
	private JButton 			infoCloseBtn        = new JButton ("Close");
	private JButton     		proceedSelectBtn 	= new JButton ("Proceed");
	private JButton     		proceedRemoveBtn 	= new JButton ("Proceed");
	/**
	 * l9 and l10 show the previously chosen file name and its folder in the lookup warning dialog.
	 */
	private JLabel      		l9 					= new JLabel  ("");
	private JLabel      		l10         		= new JLabel  ("");
	private JLabel          	fileLbl     		= new JLabel  ("");
	private JLabel          	folderLbl   		= new JLabel  ("");
	private JLabel          	descriptionLbl      = new JLabel  ("");
	/**
	 * Inside the inner listener classes, this refers to the listener, so they use vp to pass the
	 * panel to selectFile.
	 */
	private VideoPanel vp = null;

	/**
	 * These values become the buttons' action commands as strings, and actionPerformed parses them
	 * back. Because they are final and set from constants, they can serve as switch case labels.
	 */
	private final int SELECT =  1;
	private final int REMOVE =  2;
	private final int INFO   =  3;
	
	public VideoPanel (LoadedMediaFile mediaFile, JFrame parentFrame) {

		this.mediaFile = mediaFile;
		this.parentFrame = parentFrame;
		vp = this;
		
		// Select stays usable with no media so that a first file can be chosen.
		selectBtn.setEnabled(true);
		
		if (mediaFile != null) {
			removeBtn.setEnabled(true);
			infoBtn.setEnabled(true);
			lookupCb.setEnabled(true);
			displayCb.setEnabled(true);

			// The absolute path is compared with each loaded movie's filename. For example, if a
			// loaded movie reports the same path as this file, displayCb starts out checked.
			String fn = mediaFile.getMediaFile ().getFile().getAbsolutePath();
			
			MultipleMovieController contr = SS3Singleton.getVideoControlManager().getMultipleMovieController();
			ArrayList<XugglerMovie> loadedMovies = contr.getMovies();
			for (XugglerMovie movie : loadedMovies) {
				if (fn.equals(movie.getFilename())) {
					displayCb.setSelected(true);
				}
			}
			
		    String fileName = mediaFile.getMediaFile ().getFile().getName();
	        fileNameLbl.setText (fileName);
		    // A missing file greys the name and checks lookup to show it needs locating; an
		    // existing file clears lookup and disables it.
		    boolean isExists = mediaFile.getMediaFile ().getFile().exists();   
		    if (isExists == false) {
		    	fileNameLbl.setEnabled(false);
		    	lookupCb.setSelected(true);
		    }
		    else {
		    	lookupCb.setSelected(false);
		    	lookupCb.setEnabled(false);
		    }
		}
		else {
			removeBtn.setEnabled(false);
			infoBtn.setEnabled(false);
			lookupCb.setEnabled(false);
			displayCb.setEnabled(false);
		}
		
		// The commands here are "1", "2" and "3", matching the switch in actionPerformed.
		selectBtn.setActionCommand(String.valueOf(SELECT));
		selectBtn.addActionListener (this);
		
		removeBtn.setActionCommand(String.valueOf(REMOVE));
		removeBtn.addActionListener (this);
		
		infoBtn.setActionCommand(String.valueOf(INFO));
		infoBtn.addActionListener (this);
	
		UserInterfaceUtil.setButtonsLNF (selectBtn);
		UserInterfaceUtil.setButtonsLNF (removeBtn);
		UserInterfaceUtil.setButtonsLNF (infoBtn);
		
		UserInterfaceUtil.setLabelLNF (fileNameLbl);
		
		lookupCb.setBackground( Color.white );
		displayCb.setBackground( Color.white );
		
	}
	
	/**
	 * Repeats the constructor's state logic for a new or null media file so the same panel can be
	 * reused.
	 */
	public void setMediaFile (LoadedMediaFile mediaFile) {
		this.mediaFile = mediaFile;

		if (mediaFile != null) {
			removeBtn.setEnabled(true);
			infoBtn.setEnabled(true);
			lookupCb.setEnabled(true);
			displayCb.setEnabled(true);
			
			String fn = mediaFile.getMediaFile ().getFile().getAbsolutePath();
			
			MultipleMovieController contr = SS3Singleton.getVideoControlManager().getMultipleMovieController();
			ArrayList<XugglerMovie> loadedMovies = contr.getMovies();
			// Cleared before the scan so a checked state from the previous file does not carry
			// over when the new file is not loaded.
			displayCb.setSelected(false);
			for (XugglerMovie movie : loadedMovies) {
				if (fn.equals(movie.getFilename())) {
					displayCb.setSelected(true);
				}
			}
			
		    String fileName = mediaFile.getMediaFile ().getFile().getName();
	        fileNameLbl.setText (fileName);
		    boolean isExists = mediaFile.getMediaFile ().getFile().exists();   
		    if (isExists == false) {
		    	fileNameLbl.setEnabled(false);
		    	lookupCb.setSelected(true);
		    }
		    else {
		    	lookupCb.setSelected(false);
		    	lookupCb.setEnabled(false);
		    }	        
		}
		else {
			removeBtn.setEnabled(false);
			infoBtn.setEnabled(false);
			lookupCb.setEnabled(false);
			displayCb.setEnabled(false);
		}
	}
	
	/**
	 * Expects mediaFile to be non-null, since it is dereferenced whenever the file exists; a null
	 * or missing file changes nothing.
	 */
	public void locateViaLookup (File file) {
		if (file != null && file.exists()) {

			// "L:" marks a file located via lookup
			mediaFile.getMediaFile ().setFile(file);
			fileNameLbl.setText("L:" + file.getName());
			// Re-enables the label in case it was greyed because the earlier file was missing.
			fileNameLbl.setEnabled(true);
			lookupCb.setSelected(false);
			lookupCb.setEnabled(false);
			displayCb.setEnabled(true);
			displayCb.setSelected(true);
		}
	}
	/**
	 * The first call builds the warning dialog and attaches ProceedListener; later calls only
	 * refresh l9 and l10. If the file or its parent is null, those labels keep their earlier text.
	 */
	private void showSelectDialog () {
		if (proceedDialog != null) {
			if (mediaFile.getMediaFile ().getFile () != null) {
				String filename = "filename: " + mediaFile.getMediaFile ().getFile ().getName ();
				l9.setText (filename);
				if (mediaFile.getMediaFile ().getFile ().getParentFile () != null) {
					String pathname = "pathname: " + mediaFile.getMediaFile ().getFile ().getParentFile ().getPath ();
					l10.setText (pathname);					
				}
			}
			// Repaints so the refreshed label text shows in the reused dialog.
			proceedDialog.getContentPane ().repaint ();
		}
		else {
			// The listener is added only when the dialog is first built, so the Proceed button
			// never gets a second listener.
			proceedListener = new ProceedListener ();
			proceedSelectBtn.addActionListener (proceedListener);
			if (mediaFile.getMediaFile ().getFile () != null) {
				String filename = "filename: " + mediaFile.getMediaFile ().getFile ().getName ();
				l9.setText (filename);
				if (mediaFile.getMediaFile ().getFile ().getParentFile () != null) {
					String pathname = "pathname: " + mediaFile.getMediaFile ().getFile ().getParentFile ().getPath ();
					l10.setText (pathname);					
				}
			}
			
			JPanel proceedWarningPanel = new JPanel ();
			GridBagConstraints c = new GridBagConstraints ();
			proceedWarningPanel.setLayout (new GridBagLayout ());
			c.insets = new Insets (1, 1, 1, 1);
			
			String txt1 = " Please be sure that you locate the same movie file that"; 
			// The warning is laid out one label per grid row, 0 to 6, each spanning three columns.
			// The first call sets a WEST anchor, and the -1 calls keep it.
			addTextComponent (txt1, GridBagConstraints.WEST, 0, 0, 3, c, proceedWarningPanel);

			String txt2 = "was originally associated with this Macro Unit. If you"; 
			addTextComponent (txt2, -1, 0, 1, 3, c, proceedWarningPanel);
			
			String txt3 = "select a different file, you could encounter problems,"; 
			addTextComponent (txt3, -1, 0, 2, 3, c, proceedWarningPanel);

			String txt4 = "as the new file will most likely not have the same frame"; 
			addTextComponent (txt4, -1, 0, 3, 3, c, proceedWarningPanel);

			String txt5 = "numbers as the original file. As a result, any data that has"; 
			addTextComponent (txt5, -1, 0, 4, 3, c, proceedWarningPanel);

			String txt6 = "already been coded may end up being linked to frames that"; 
			addTextComponent (txt6, -1, 0, 5, 3, c, proceedWarningPanel);
			
			String txt7 = "don't exist in the new file."; 
			addTextComponent (txt7, -1, 0, 6, 3, c, proceedWarningPanel);
			
			// The shared constraints still hold insets and anchor from earlier calls; the anchor
			// is switched to EAST so Proceed sits at the right of row 7.
			c.gridy = 7;
			c.gridx = 2;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			proceedWarningPanel.add (proceedSelectBtn, c);

			String txt8 = "Previously selected movie file:"; 
			// Passing WEST here resets the anchor that the button set to EAST; l9 and l10 in rows
			// 9 and 10 then inherit WEST.
			addTextComponent (txt8, GridBagConstraints.WEST, 0, 8, 3, c, proceedWarningPanel);

			c.gridy = 9;
			c.gridx = 0;
			c.gridwidth = 3;
			proceedWarningPanel.add (l9, c);
			
			c.gridy = 10;
			c.gridx = 0;
			c.gridwidth = 3;
			proceedWarningPanel.add (l10, c);
			
	
			
			proceedWarningPanel.setBorder (BorderFactory.createEmptyBorder(20, 20, 30, 20));
			
			JPanel panel = new JPanel (new BorderLayout(20, 20));
			panel.add (proceedWarningPanel, BorderLayout.CENTER);
			
			proceedDialog = new JDialog ();
			Container contentPane = proceedDialog.getContentPane ();
	
			contentPane.setLayout (new BorderLayout ());
			contentPane.add (panel, BorderLayout.CENTER);
			proceedDialog.setTitle ("Video File Lookup");
			proceedDialog.pack ();
			// The dialog has no owner and opens at a fixed screen position.
			proceedDialog.setLocation (350, 300);
		}
		// Reached on both the build path and the refresh path.
		proceedDialog.setVisible (true);
	}

	/**
	 * Builds the remove confirmation once and reuses it. Rows 0, 1 and 3 hold text, row 4 holds
	 * Proceed, and row 5 holds an empty label.
	 */
	private void showRemoveMediaFile () {
		
		if (proceedRemoveDialog == null) {
			removeListener  = new RemoveListener ();
			proceedRemoveBtn.addActionListener (removeListener);
			
			JPanel warningPanel = new JPanel ();
			GridBagConstraints c = new GridBagConstraints ();
			warningPanel.setLayout (new GridBagLayout ());
			c.insets = new Insets (1, 1, 1, 1);
	
			String txt1 = " Are you sure you want to remove this media so"; 
			addTextComponent (txt1, GridBagConstraints.WEST, 0, 0, 3, c, warningPanel);
	
			String txt2 = "that it is no longer associated with this Macro Unit?"; 
			addTextComponent (txt2, -1, 0, 1, 3, c, warningPanel);
	
			String txt4 = "(This operation cannot be undone.)"; 
			addTextComponent (txt4, -1, 0, 3, 3, c, warningPanel);
	
			c.gridy = 4;
			c.gridx = 2;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			warningPanel.add (proceedRemoveBtn, c);
	
			String txt6 = ""; 
			// The empty label fills row 5 below the button and resets the anchor to WEST.
			addTextComponent (txt6, GridBagConstraints.WEST, 0, 5, 3, c, warningPanel);

			warningPanel.setBorder (BorderFactory.createEmptyBorder(20, 20, 30, 20));
			
			JPanel panel = new JPanel (new BorderLayout(20, 20));
			panel.add (warningPanel, BorderLayout.CENTER);
			
			proceedRemoveDialog = new JDialog ();
			Container contentPane = proceedRemoveDialog.getContentPane ();
	
			contentPane.setLayout (new BorderLayout ());
			contentPane.add (panel, BorderLayout.CENTER);
			proceedRemoveDialog.setTitle ("Remove Video File");
			proceedRemoveDialog.pack ();
			proceedRemoveDialog.setLocation (380, 300);
		}
		
		proceedRemoveDialog.setVisible (true);
	}
	
	/**
	 * Expects mediaFile, its file and that file's parent to be non-null, since both paths read the
	 * name, folder and description from them.
	 */
	private void showInfoMediaFile () {
		if (infoDialog == null) {
			infoDialog = new JDialog ();
			infoListener = new InfoListener ();
			infoCloseBtn.addActionListener (infoListener);
			
	
			JPanel infoPanel = new JPanel ();
			GridBagConstraints c = new GridBagConstraints ();
			infoPanel.setLayout (new GridBagLayout ());
			c.insets = new Insets (1, 1, 1, 1);
	
			String txt1 = "File: " + mediaFile.getMediaFile ().getFile ().getName (); 
			fileLbl.setText (txt1);
			
			c.anchor = GridBagConstraints.WEST;
			c.gridy = 1;
			c.gridx = 0;
			c.gridwidth = 3;
			infoPanel.add (fileLbl, c);
			
			String txt2 = "Folder: " + mediaFile.getMediaFile ().getFile ().getParentFile ().getPath (); 
			folderLbl.setText (txt2);
			
			c.gridy = 2;
			c.gridx = 0;
			c.gridwidth = 3;
			infoPanel.add (folderLbl, c);
	
			String txt3 = "Description: " + mediaFile.getMediaFile ().getDescription (); 
			descriptionLbl.setText (txt3);
			
			c.gridy = 3;
			c.gridx = 0;
			c.gridwidth = 3;
			infoPanel.add (descriptionLbl, c);
	
			c.gridy = 7;
			c.gridx = 2;
			c.gridwidth = 3;
			c.anchor = GridBagConstraints.EAST;
			infoPanel.add (infoCloseBtn, c);
			infoPanel.setBorder (BorderFactory.createEmptyBorder(20, 20, 30, 20));
			
			// Sets the panel to its preferred size before it is wrapped and packed.
			infoPanel.setSize (infoPanel.getPreferredSize ());
			
			JPanel panel = new JPanel (new BorderLayout(20, 20));
			panel.add (infoPanel, BorderLayout.CENTER);
			
			Container contentPane = infoDialog.getContentPane ();
	
			contentPane.setLayout (new BorderLayout ());
			contentPane.add (panel, BorderLayout.CENTER);
			infoDialog.setTitle ("Video File Information");
			infoDialog.pack ();
			infoDialog.setLocation (420, 300);
		}
		else {
			// On later opens, only the three label texts are refreshed; the layout built on the
			// first call is kept.
			String fileTxt = "File: " + mediaFile.getMediaFile ().getFile ().getName (); 
			String folderTxt = "Folder: " + mediaFile.getMediaFile ().getFile ().getParentFile ().getPath (); 
			String descriptionTxt = "Description: " + mediaFile.getMediaFile ().getDescription (); 
			
			fileLbl.setText (fileTxt);
			folderLbl.setText (folderTxt);
			descriptionLbl.setText (descriptionTxt);
			
			infoDialog.getContentPane ().repaint ();
		}
		infoDialog.setVisible (true);
	}
	
	// a negative anchor keeps the anchor currently set on the constraints
	private void addTextComponent (String txt, int anchor, int gridx, int gridy, int gridwidth, GridBagConstraints c, JPanel panel) {
		JLabel label = new JLabel (txt);
		if (anchor > -1){
			c.anchor = anchor;
		}
		// Each call overwrites gridx, gridy and gridwidth on the shared constraints, so the insets
		// and any unset anchor carry over to the next component.
		c.gridy = gridy;
		c.gridx = gridx;
		c.gridwidth = gridwidth;
		panel.add (label, c);	
	}
	
	public void actionPerformed (ActionEvent ae) {

	    String str = ae.getActionCommand ();
	    // A command that is not a number would throw NumberFormatException here, before the change
	    // notification below.
	    switch (Integer.parseInt (str)) {
	      
	      case SELECT: 
	      {
	    	  // 1) media is loaded, select btn is clicked
	    	  // 2) or NULL reference
	    	  if (mediaFile != null) {
	    		  showSelectDialog ();
	    	  }
	    	  else {
					// With no media attached, the chooser opens directly, with no warning dialog;
					// the file is accepted only if it is non-null and exists.
					try {
						File file = new File("");
						File selectedFile = UserInterfaceUtil.selectFile (parentFrame, file, this, -1, "Locate Video File");
						if (selectedFile != null && selectedFile.exists()) {
							if (mediaFile == null) {
								// Creates a new LoadedMediaFile around a fresh SS3MediaFile,
								// giving it an id from Util.getUniqueNumber.
								mediaFile = new LoadedMediaFile ();
								SS3MediaFile mf = new SS3MediaFile ();
								mf.setFile (selectedFile);
								mf.setId (Util.getUniqueNumber ());
								mediaFile.setMediaFile (mf);
							}
							mediaFile.getMediaFile ().setFile (selectedFile);
							fileNameLbl.setText(selectedFile.getName());
							fileNameLbl.setEnabled(true);
							lookupCb.setSelected(false);
							lookupCb.setEnabled(false);
							displayCb.setEnabled(true);
							displayCb.setSelected(true);
							removeBtn.setEnabled(true);
							infoBtn.setEnabled(true);
						}
					} catch (Exception e) {
						e.printStackTrace ();
					}
	    	  }
	      }
	      break;

		    case REMOVE: 
		    	showRemoveMediaFile ();
		    	break;
		    	
		    case INFO: 
		    	showInfoMediaFile ();
		    	break;
	    } 
	
		// Runs after each handled command, including Info and cancelled dialogs, marking the macro
		// unit panel as changed.
		SS3Singleton.getSignStreamApplication().getMacroUnitDialog().getMacroUnitPanel().madeChange();
	}
	
	/**
	 * Detaches every listener this panel registered, then drops the dialogs. After this, the three
	 * main buttons no longer call actionPerformed.
	 */
	public void destroy () {
		infoCloseBtn.removeActionListener (infoListener);
		proceedSelectBtn.removeActionListener (proceedListener);
		proceedRemoveBtn.removeActionListener (removeListener);
		
		removeListener = null;
		proceedListener = null;
		infoListener    = null;
		
		proceedDialog = null;
		proceedRemoveDialog = null;
		infoDialog = null;
		
	    selectBtn.removeActionListener (this);
	    removeBtn.removeActionListener (this);
	    infoBtn.removeActionListener (this);
	}
	
	/**
	 * Returns null when no media was selected or it was removed; otherwise it first stores the
	 * display checkbox state in the media file.
	 */
	public LoadedMediaFile getMediaFile () {
		if (mediaFile != null) {
			mediaFile.setDisplay(displayCb.isSelected());
		}
		return mediaFile;
	}

	public JButton getSelectBtn() {
		return selectBtn;
	}
	
	public JButton getRemoveBtn() {
		return removeBtn;
	}

	public JButton getInfoBtn() {
		return infoBtn;
	}

	public JCheckBox getLookupCb() {
		return lookupCb;
	}

	public JCheckBox getDisplayCb() {
		return displayCb;
	}

	public JLabel getFileNameLbl() {
		return fileNameLbl;
	}
	
	/**
	 * Handles Proceed in the lookup warning. It hides the warning, then opens a video-filtered
	 * chooser that starts at the current file's path and names that movie in its title.
	 */
	private class ProceedListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			proceedDialog.setVisible (false);
			String fName = mediaFile.getMediaFile ().getFile().getPath();
			File file1 = new File (fName);
			
			File selectedFile1 = UserInterfaceUtil.selectFile (parentFrame, file1, vp, UserInterfaceUtil.VIDEO_FILES_FILTER, "Please locate movie '" + mediaFile.getMediaFile ().getFile().getName() + "'");
			// On an existing selection, the media file is pointed at the new file and the controls
			// are reset. Unlike the direct Select path, the lookup box here is left enabled but
			// unchecked.
			if (selectedFile1 != null && selectedFile1.exists()) {
				
				if (mediaFile == null) {
					mediaFile = new LoadedMediaFile ();
					SS3MediaFile mf = new SS3MediaFile ();
					mf.setFile (selectedFile1);
					mf.setId (Util.getUniqueNumber ());
					mediaFile.setMediaFile (mf);
				}
				mediaFile.getMediaFile ().setFile (selectedFile1);
				fileNameLbl.setText(selectedFile1.getName());
				fileNameLbl.setEnabled(true);
				lookupCb.setSelected(false);
				lookupCb.setEnabled(true);
				displayCb.setEnabled(true);
				displayCb.setSelected(true);
				removeBtn.setEnabled(true);
				infoBtn.setEnabled(true);
			}
		}
	}

	/**
	 * Handles Proceed in the remove dialog. It drops this panel's reference to the media, so
	 * getMediaFile then returns null, and it clears the label and disables every control but
	 * Select.
	 */
	private class RemoveListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			proceedRemoveDialog.setVisible (false);
			mediaFile = null;
			
			fileNameLbl.setText("");
			removeBtn.setEnabled(false);
			infoBtn.setEnabled(false);
			displayCb.setSelected(false);
			lookupCb.setSelected(false);
			displayCb.setEnabled(false);
			lookupCb.setEnabled(false);
		}
	}

	/**
	 * Only hides the info dialog; it is kept and refreshed on the next Info click.
	 */
	private class InfoListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			infoDialog.setVisible  (false);
		}
	}
	
}
