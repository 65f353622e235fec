/*
 * Shows an excerpt's media files in a table and lets the user add, tick for display, mark for
 * deletion and relocate them. MediaDelegate reads the segment panel's files into rows of display
 * flag, File, delete flag and id. A MediaTableModel holds those rows behind a CSFieldTableSorter
 * and a MediaTable. Clicks on the table's checkbox cells reach the model's update through the
 * selection listener. The Add and Delete buttons edit the model's rows. OK writes every kept row
 * to the segment panel's database and excerpt, then asks the segment panel to show the ticked
 * ones.
 */
package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.table.sortable.CSFieldTableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>Title: MediaPropertiesPanel</p>
 * <p>Description: MediaProperty panel hosts 
 * the media files table.
 * Provides utility functions to add and delete video files.
 * Selected video files (checked in the table) are going to be displayed on the segment panel</p>
 * @see edu.bu.signstream
 */
public class MediaPropertiesPanel  extends JPanel implements ActionListener
{
	private MediaTable table = null;
	private MediaTableModel tableModel = null;
	
	private SignStreamSegmentPanel segmentPanel = null;
	
	private JButton addBtn = new JButton("Add"); 
	private JButton deleteBtn = new JButton("Delete");
	private JButton cancelBtn = new JButton("Cancel");
	private JButton okBtn = new JButton("OK");
	/**
	 * The dialog that holds this panel; Cancel and a successful OK dispose it, and
	 * createValuesTable calls setResizable on it, so it must be set before initUI runs.
	 */
	private JDialog parent;
	
	//action listener command values for Add, Delete, Cancel, Ok 
	private final int ADD = 0;
	private final int DELETE = 1;
	private final int CANCEL = 2;
	private final int OK = 3;

	//media table header text  
	private Object[] columnNames = {"Display ","File Name ", "Delete ", ""};
	
	public MediaPropertiesPanel(SignStreamSegmentPanel segmentPanel, JDialog parent)
	{
		this.segmentPanel = segmentPanel;
		this.parent = parent;
		initUI();
	}
	
	
	private void initUI()
	{
		// The int constants are stored as their decimal strings and parsed back in
		// actionPerformed, where they serve as case labels.
		addBtn.setActionCommand("" + ADD);
		deleteBtn.setActionCommand("" + DELETE);
		cancelBtn.setActionCommand("" + CANCEL);
		okBtn.setActionCommand("" + OK);
		
		addBtn.addActionListener(this);
		deleteBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		okBtn.addActionListener(this);

		// createValuesTable assigns the table and tableModel fields, so it has to run before the
		// renderer and column changes below use them.
		JScrollPane pane = createValuesTable();

				
		JPanel centerPanel = createPanel(pane);
		table.setDefaultRenderer(File.class, new FileRenderer(true));

		
		ButtonPanel bPanel = new ButtonPanel();
		bPanel.add(addBtn);
		bPanel.add(deleteBtn);
		bPanel.add(cancelBtn);
		bPanel.add(okBtn);

		this.setLayout(new BorderLayout());
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(bPanel, BorderLayout.SOUTH);
		
		//hide the id column
		table.getColumnModel().removeColumn(table.getColumnModel().getColumn(3));
		// Turned off after the removal so that a structure change in the model does not rebuild
		// the view columns and bring the id column back.
		table.setAutoCreateColumnsFromModel(false);
	}
	
	private JPanel createPanel(Component fPane)
	{
		JPanel pane = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc =  new GridBagConstraints();
		pane.setLayout(gbl);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Only this last anchor, WEST, takes effect, because each assignment replaces the earlier
		// NORTHWEST and NORTH.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// Puts 15 pixels above the table's scroll pane and 3 on the other sides.
		gbc.insets = new Insets(15,3,3,3);
		pane.add(fPane, gbc);
		return pane;	  	
	}
	
	/**
	 * creates media files table from segment panel media files
	 *
	 */
	private JScrollPane createValuesTable()
	{
		// The model receives the dialog as well as the rows, and the sorter wraps the model, so
		// table.getModel() returns the sorter rather than the MediaTableModel.
		tableModel = new MediaTableModel(columnNames, createTableModelData(), parent);
		
		CSFieldTableSorter sorter = new CSFieldTableSorter(tableModel);
		table = new MediaTable(sorter);
		sorter.setTableHeader(table.getTableHeader());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//Ask to be notified of selection changes.  
		ListSelectionListener lsl = new ListSelectionListener()
		{
	        public void valueChanged(ListSelectionEvent e) 
	        {
	        	// Acts only on adjusting events, so the event that completes the same mouse
	        	// selection does not toggle the cell a second time.
	        	if(e.getValueIsAdjusting())
	        	{
					//apply tableModel update 
	        	    CSFieldTableSorter sorter =  (CSFieldTableSorter)table.getModel();
				    // Passes the selected row and column to the sorter; in MediaTableModel.update,
				    // column 0 flips Display (when the file exists) and column 2 flips Delete.
				    sorter.update( table.getSelectedRow(), 
				                   table.getSelectedColumn());
				    //set column sizes
			        setColumnsSize();
	        	}
	        }
	    };
	
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(lsl);	

		JScrollPane scrollPane = new JScrollPane(table);
		
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		
		// The 400-pixel width equals the fixed column widths set in setColumnsSize: 75 + 250 + 75.
		Dimension d = new Dimension(400, 200);
		table.setMaximumSize(d);
		scrollPane.setMaximumSize(d);
		scrollPane.setPreferredSize(d);
		setColumnsSize();
		tableModel.fireTableDataChanged();		
		// Requires a non-null parent; MediaDialog passes itself as the parent before this panel is
		// built.
		parent.setResizable(false);
		return scrollPane;
	}
	
	/**
	* builds the rows used to populate the media files table.
	* Called from {@link #createValuesTable()}
	* @return data[][]
	*/
	private Object[][] createTableModelData() 
	{
		Object[][]  data = null;
		
		ArrayList valueList = new ArrayList();
		MediaDelegate delegate = new MediaDelegate();
		ArrayList mFiles = delegate.getLoadedMediaFiles(segmentPanel);

		LoadedMediaFile lFile = null;
		for(int i = 0; i < mFiles.size(); i++)
		{
			lFile = (LoadedMediaFile)mFiles.get(i);
			// Every row starts with Display ticked only if the file is already open in one of the
			// segment's media dialogs, and with Delete unticked; the id goes in the hidden fourth
			// column.
			Object[] values = {new Boolean(lFile.isLoaded()), lFile.getMediaFile().getFile(), Boolean.FALSE, lFile.getMediaFile().getId()};
			valueList.add(values);
		}
		
		
		//set table data.
		data = new Object[valueList.size()][];
		
		for (int j = 0; j < valueList.size(); j++) {
		  data[j] = (Object[])((Object[])valueList.get(j));
		}

		return data;
    } //end createTableModelData
	
	/**
	 * sets up table column sizes
	 *
	 */
	private void setColumnsSize()
	{
		// The minimum, maximum and preferred widths are all set to the same value, which fixes
		// each width so the user cannot resize the columns.
		int displayWidth = 75;
		int fileWidth = 250;
		int deleteWidth = 75;

		// Columns are looked up by header value, so these strings, including their trailing
		// spaces, must match the identifiers of the view columns; the hidden id column is not
		// looked up.
		TableColumn displayColumn = table.getColumn(columnNames[0]);
		TableColumn fileColumn = table.getColumn(columnNames[1]);
		TableColumn deleteColumn = table.getColumn(columnNames[2]);
		
		displayColumn.setMinWidth(displayWidth);
		displayColumn.setMaxWidth(displayWidth);
		displayColumn.setPreferredWidth(displayWidth);


		fileColumn.setMinWidth(fileWidth);
		fileColumn.setMaxWidth(fileWidth);
		fileColumn.setPreferredWidth(fileWidth);


		deleteColumn.setMinWidth(deleteWidth);
		deleteColumn.setMaxWidth(deleteWidth);
		deleteColumn.setPreferredWidth(deleteWidth);
		 
		table.revalidate();
	}
	
	/**
	 * Fixes a column to the width computed by getPreferredWidthForColumn, using the same min, max
	 * and preferred pattern as setColumnsSize.
	 */
	private int setSize(TableColumn column)
	{
	    int columnSize = getPreferredWidthForColumn(column);
	    column.setMinWidth(columnSize);		
	    column.setMaxWidth(columnSize);
	    column.setPreferredWidth(columnSize);
	    table.revalidate();
	    return columnSize;
	}
	
	
	/**
	 * utility function to determine width for table column 
	 * @param col
	 * @return width
	 */
		public int getPreferredWidthForColumn(TableColumn col) {
		// Takes the larger of the fixed header width of 75 and the widest rendered cell; cells 60
		// and 120 pixels wide give 120, and an empty table gives 75.
		int hw = columnHeaderWidth(col);
		int cw = widestCellInColumn(col);
			
		return hw > cw? hw: cw;
	}
	
		
		
		/**
		 * gets column header width
		 *
		 */
		private int columnHeaderWidth(TableColumn col)
		{
			return 75;
		}


		/**
		 * gets the widest cell in the column 
		 * @param col column
		 * @return width
		 */
		private int widestCellInColumn(TableColumn col)
		{
			// Renders every row's value as unselected and unfocused and keeps the largest
			// preferred width; with no rows the result is 0.
			int c = col.getModelIndex();
			int width = 0;
		    int maxw = 0;
		    for (int r=0; r<table.getRowCount(); r++) 
		    {
		        TableCellRenderer renderer = table.getCellRenderer(r, c);
		        Component comp = renderer.getTableCellRendererComponent(
		                               table, table.getValueAt(r, c), 
		                               false, false, r, c);
		        width = comp.getPreferredSize().width;
		        maxw = width > maxw? width: maxw;
		    }

		    return maxw;
		}
	

		
		/********* ACTION PERFORMED **********/
	/**
	 * ActionListener fired when either a button is selected on the MediaPanel
	 * used call appropriate utility function
	 * @param ae ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		// Every button's command is one of the four numbers set in initUI, so parseInt always
		// receives a digit string here.
		int type = Integer.parseInt(str);
		switch (type) 
	    {
	    	case ADD:
			{
	    		// The chooser opens in the directory the locator last stored and offers the video
	    		// filter; after a file is approved, its folder becomes the new starting directory
	    		// for the next Add or relocation.
	    		String path = SS3Singleton.getMediaFilesLocator().getLastLoadedDirectory();
	            JFileChooser chooser = new JFileChooser(new File(path));
	           
	            chooser.addChoosableFileFilter(new MovieFilter());
	            int state = chooser.showOpenDialog(table);
	            if(state == JFileChooser.APPROVE_OPTION)
	            {
	                File selectedFile = chooser.getSelectedFile();
				    // Appends a row with Display ticked and an empty id; the file is written to
				    // the database only when OK is pressed.
				    tableModel.addNewValue(selectedFile);
				    SS3Singleton.getMediaFilesLocator().setLastLoadedDirectory(selectedFile.getParentFile().getPath());
	            }			
	    	}
	    	break;
	    	
	    	case DELETE: 
			{
		    	// Drops the rows whose Delete box is ticked, but only from the table; the database
		    	// and excerpt change only when OK is pressed.
		    	tableModel.deleteTableRows();   
			}
	    	break;
			case CANCEL:
			{
				// Closes the dialog without writing anything; any adds, deletions or relocations
				// made in the table are discarded.
				parent.dispose();
			}
			break;
	    	
	    	case OK: 
			{   		   
			    						
					// Returns only rows not ticked for deletion, each as a new SS3MediaFile built
					// from the row's File and id.
					ArrayList files = tableModel.getMediaFiles();
					ArrayList<SS3MediaFile> lFiles = new  ArrayList<SS3MediaFile>();
					LoadedMediaFile file = null;
					SS3MediaFile mFile = null;
					String id = null;

					for(int i = 0; i < files.size(); i++)
					{
						
						file = (LoadedMediaFile)files.get(i);
						mFile = file.getMediaFile();
						id = mFile.getId();
						
						// Rows added in this dialog carry an empty id, so they get a fresh unique
						// number before being stored.
						if(id == null || id.length() == 0)
						{
							mFile.setId(edu.bu.signstream.common.util.Util.getLongUniqueNumber());
						}
                        // Each kept file is added to the database, and its id to the excerpt,
                        // whether or not it is ticked for display.
                        segmentPanel.getSS3Database().addMediaFile(mFile);
                        segmentPanel.getExcerpt().addOrOverrideMediaFileID(mFile.getId());
                        if(file.isLoaded())
						{
							lFiles.add(mFile);
						}
					}
					// Only files whose Display box is ticked are passed on; if showVideoFiles
					// returns false, the return leaves the dialog open.
					boolean showVideoFiles = segmentPanel.showVideoFiles(lFiles, new HashMap());
					if (!showVideoFiles) {
					  return;
					}
					parent.dispose();
	    	}
			break;
	    }
	    
   } //end actionPerformed
}
