/*
 * Shows a media library as three stacked sections: a default-location field with a picker button,
 * an editable list of search locations, and a sortable table with one row per media file in the
 * library. The table is built once, in the constructor, from the library passed in. Every button
 * routes to actionPerformed through a numeric action command. The default-location text is read on
 * each click and used as the starting folder for every file picker. Adding or removing search
 * locations changes only the list model here, not the library.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MediaLibraryPanel extends JPanel implements ActionListener{
	/**
	 * Read only when the table is built, to produce one row per media file.
	 */
	private SS3MediaLibrary library; // Media library

	// main components
	private JTable videoLibraryTable = null; // Table of media files
	/**
	 * Owner of the FileDialog opened by the default-location Update button.
	 */
	private JFrame frame = null; // main parent frame

	private JList searchList = new JList(); // List of search locations
	private JTextField defLocTxt = new JTextField(); // Default location
	private DefaultListModel listModel = new DefaultListModel();

	// buttons
	private JButton updateDefFilesLocationBtn = new JButton("Update");
	private JButton removeSearchLocationBtn = new JButton("Remove");
	private JButton addSearchLocationBtn = new JButton("Add");

	private JButton updateVideoFileLocationBtn = new JButton("Update");
	private JButton removeVideoFilesBtn = new JButton("Remove");
	private JButton addVideoFileBtn = new JButton("Add");

	// button action command
	// number to define unique number for each call
	private final int UPDATE_DEF_LOCATION = 0;
	/**
	 * Each constant is one more than the last, so the six commands are 0 to 5. Because they are
	 * final with constant values, they can serve as switch case labels in actionPerformed.
	 */
	private final int REMOVE_SEARCH_LOCATION = UPDATE_DEF_LOCATION + 1;
	private final int ADD_SEARCH_LOCATION = REMOVE_SEARCH_LOCATION + 1;
	private final int UPDATE_VIDEO_FILES_LOCATION = ADD_SEARCH_LOCATION + 1;
	private final int REMOVE_VIDEO_FILES_LOCATION = UPDATE_VIDEO_FILES_LOCATION + 1;
	private final int ADD_VIDEO_FILES_LOCATION = REMOVE_VIDEO_FILES_LOCATION + 1;
	
	/**
	 * Assigned inside createVideoLibraryTable and wrapped there by the sorter that the table
	 * actually displays.
	 */
	private MediaLibraryTableModel tableModel; // Table model for Media Library table
	
	private JTextField defFilesLocationTxt = new JTextField();

	/**
	 * Creates a new Media Library Panel
	 * 
	 * @param library
	 *            Media library used to create panel
	 * @param frame
	 *            Main parent frame
	 */
	public MediaLibraryPanel(SS3MediaLibrary library, JFrame frame) {
		
		this.library = library;
		this.frame = frame;

		// Set up all the pieces of this Panel and add them to it
		initUI(library);
	}
	
	/**
	 * Set up all the Components of Media Library to the MediaLibraryPanel.
	 * 
	 * @param library
	 *            Media library used to create panel
	 */
	private void initUI(SS3MediaLibrary library) {

		// Commands are stored as decimal strings, for example "2" for adding a search location,
		// and parsed back to int in actionPerformed.
		updateDefFilesLocationBtn.setActionCommand("" + UPDATE_DEF_LOCATION);
		removeSearchLocationBtn.setActionCommand("" + REMOVE_SEARCH_LOCATION);
		addSearchLocationBtn.setActionCommand("" + ADD_SEARCH_LOCATION);
		updateVideoFileLocationBtn.setActionCommand("" + UPDATE_VIDEO_FILES_LOCATION);
		removeVideoFilesBtn.setActionCommand("" + REMOVE_VIDEO_FILES_LOCATION);
		addVideoFileBtn.setActionCommand("" + ADD_VIDEO_FILES_LOCATION);

		updateDefFilesLocationBtn.addActionListener(this);
		removeSearchLocationBtn.addActionListener(this);
		addSearchLocationBtn.addActionListener(this);
		updateVideoFileLocationBtn.addActionListener(this);
		removeVideoFilesBtn.addActionListener(this);
		addVideoFileBtn.addActionListener(this);

		// Attach the model to the search list
		searchList.setModel(listModel);

		// Ensure last item added to the list is viewable
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Deferred to the event queue so it runs after the list is laid out; the index is
				// size minus one, the last entry.
				searchList.ensureIndexIsVisible(listModel.getSize() - 1);
			}
		});

		// Creates a list of files, videos, and description, etc.
		videoLibraryTable = createVideoLibraryTable();

		// Sets the field's width before defLocPane is measured, because the two section panes
		// below copy defLocPane's preferred width.
		defLocTxt.setPreferredSize(new Dimension(300, defLocTxt.getPreferredSize().height));
		JPanel defLocPane = new JPanel();
		defLocPane.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0,0,0,0);
		defLocPane.add(new JLabel("Default files location"), gbc);
		defLocPane.add(Box.createHorizontalStrut(10));
		defLocPane.add(defLocTxt, gbc);
		defLocPane.add(Box.createHorizontalStrut(10));
		defLocPane.add(updateDefFilesLocationBtn, gbc);
		
		
		JPanel searchLocPane = new JPanel();
		searchLocPane.setLayout(new BorderLayout());
		searchLocPane.setBorder(new TitledBorder("Search locations"));
		JScrollPane jsp1 = new JScrollPane(searchList);
		jsp1.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		searchLocPane.add(jsp1, BorderLayout.CENTER);
		ButtonPanel searchBtnPanel = new ButtonPanel();
		searchBtnPanel.add(removeSearchLocationBtn);
		searchBtnPanel.add(addSearchLocationBtn);
		searchLocPane.add(searchBtnPanel, BorderLayout.SOUTH);
		// Matches the default-location row's width, with a fixed height of 250.
		searchLocPane.setPreferredSize(new Dimension(defLocPane.getPreferredSize().width , 250));

		JPanel videoPanel = new JPanel();
		videoPanel.setLayout(new BorderLayout());
		videoPanel.setBorder(new TitledBorder("Media Library"));
		JScrollPane jsp2 = new JScrollPane(videoLibraryTable);
		jsp2.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		videoPanel.add(jsp2, BorderLayout.CENTER);
		ButtonPanel videoButtonPanel = new ButtonPanel();
		videoButtonPanel.add(removeVideoFilesBtn);
		videoButtonPanel.add(updateVideoFileLocationBtn);
		videoButtonPanel.add(addVideoFileBtn);
		videoPanel.add(videoButtonPanel, BorderLayout.SOUTH);
		videoPanel.setPreferredSize(new Dimension(defLocPane.getPreferredSize().width , 250));
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints cgbc = new GridBagConstraints();
		this.setLayout(gbl);

		cgbc.anchor = GridBagConstraints.NORTHWEST;
		// REMAINDER ends the row after each pane, so the three panes stack vertically. The
		// 10-pixel bottom inset set on the previous line stays on cgbc and so applies to all
		// three.
		cgbc.gridwidth = GridBagConstraints.REMAINDER;
		cgbc.insets = new Insets(0,0,10,0);
		this.add(defLocPane, cgbc);

		cgbc.anchor = GridBagConstraints.NORTHWEST;
		cgbc.gridwidth = GridBagConstraints.REMAINDER;
		this.add(searchLocPane, cgbc);

		cgbc.anchor = GridBagConstraints.NORTHWEST;
		cgbc.gridwidth = GridBagConstraints.REMAINDER;
		this.add(videoPanel, cgbc);
		
	}

	private JPanel addVideoPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JTextField txt = new JTextField("");
		panel.add(new JLabel("Media File:"), BorderLayout.WEST);
		panel.add(txt, BorderLayout.CENTER);
		panel.add(new JButton("Add"), BorderLayout.EAST);
		
		
		return panel;
	}
	
	/**
	 * Creates the table of the media files
	 * 
	 */
	private JTable createVideoLibraryTable() {
		Object[] columnNames = {
				"ID", "File name", "File location", "Description"
		};
		Collection collection = library.getMediaFilesList();
		// One row slot per media file; j fills the slots in iteration order. For example, five
		// files give rows 0 to 4, each holding id, file name, full path and description in the
		// order of columnNames.
		Object[][] data = new Object[collection.size()][];

		int j = 0;
		for (Iterator iter = collection.iterator(); iter.hasNext();) {
			SS3MediaFile mFile = (SS3MediaFile) iter.next();

			Object[] rowData = {
					mFile.getId(), mFile.getFile().getName(), mFile.getFile().getPath(), mFile.getDescription()
			};

			data[j] = rowData;
			j++;
		}


		tableModel = new MediaLibraryTableModel(columnNames, data);
		// The sorter wraps tableModel, and the JTable is given the sorter as its model.
		MediaLibrarySorter sorter = new MediaLibrarySorter(tableModel); 

		final JTable table = new JTable(sorter);
		// Called after the table exists because the header comes from the table.
		sorter.setTableHeader(table.getTableHeader()); 

		// Turn off multiple selection
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only events sent while the selection is still adjusting are forwarded to the
				// sorter.
				if (e.getValueIsAdjusting()) {
					// Pass the selected cell on to the sorter
					MediaLibrarySorter model = (MediaLibrarySorter) table.getModel();
					model.update(table.getSelectedRow(), table.getSelectedColumn());
				}      
			}
		});
		return table;
	}
	
	/**
	 * Event handlers
	 */
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {

		String command = event.getActionCommand();
		// Read once per click and shared by the three picker cases as their starting folder; if
		// the field is empty, each dialog keeps its default folder.
		String defPath = defLocTxt.getText();
		// Each command set in initUI is a number from 0 to 5, so parseInt succeeds for every
		// button wired to this listener.
		switch (Integer.parseInt(command)) {

		// UPDATE LOCATION for DATABASE
		case UPDATE_DEF_LOCATION: {
			FileDialog fd = new FileDialog(frame, "Open a database", FileDialog.LOAD);
			if(defPath!=null && defPath.length()>0 ){
				// FileDialog is AWT and modal, so show() blocks until the user picks a file or
				// cancels.
				fd.setDirectory(defPath);
			}
			fd.show();
			// getFile() is null on cancel, which leaves the text field unchanged.
			if (fd.getFile() != null) {
				 String selectedFileName = fd.getDirectory() + File.separator + fd.getFile();

				 defLocTxt.setText(new File(selectedFileName).getAbsolutePath());
			}
			break;
		}
		
		// UPDATE for search list
		case REMOVE_SEARCH_LOCATION: {
			int selected[] = searchList.getSelectedIndices();
			for (int i = 0; i < selected.length; i++) {
				// Selected indices come in ascending order, and each removal shifts the later
				// entries down by one, so i is subtracted. For example, a selection of [1, 3]
				// removes index 1, then index 2, which held the original entry 3.
				listModel.removeElementAt(selected[i] - i);
			}
			break;
		}
		case ADD_SEARCH_LOCATION: {
			// Add the picked file to the search locations list
			JFileChooser addSrchFc = new JFileChooser();
			if(defPath!=null && defPath.length()>0 ){
				addSrchFc.setCurrentDirectory(new File(defPath));
			}
			addSrchFc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			int searchReturnVal = addSrchFc.showOpenDialog(this);

			File searchFile = addSrchFc.getSelectedFile();

			// On cancel or with no selection, nothing is added, but the scroll-to-last step below
			// still runs.
			if (searchReturnVal == JFileChooser.APPROVE_OPTION && searchFile != null) {
				listModel.addElement(searchFile.getAbsolutePath());
			}

			// Ensure last item added to the list is viewable
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					searchList.ensureIndexIsVisible(listModel.getSize() - 1);
				}
			});
			break;
		}
		
		// UPDATE for video library table
		
		case UPDATE_VIDEO_FILES_LOCATION: {

			break;
		}
		case REMOVE_VIDEO_FILES_LOCATION: {
			

			break;
		}
		case ADD_VIDEO_FILES_LOCATION: {
			// Pick a video file location
			JFileChooser addVideoFc = new JFileChooser();
			if(defPath!=null && defPath.length()>0 ){
				addVideoFc.setCurrentDirectory(new File(defPath));
			}
			addVideoFc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			int videoReturnVal = addVideoFc.showOpenDialog(this);

			File videoFile = addVideoFc.getSelectedFile();
			

			// The chosen path is not added to the library or to the table.
			if (videoReturnVal == JFileChooser.APPROVE_OPTION && videoFile != null) {
				// only reports the chosen location
				System.out.println("add video files location: " + videoFile.getAbsolutePath());
			}
			
			break;
		}
		}
	}
}
