/*
 * Holds the media table's rows as an Object array of four columns: display flag, File, delete flag
 * and id. Rows are never edited in place by the table. Instead, the panel calls update to flip the
 * checkboxes, addNewValue to append a file, deleteTableRows to drop marked rows, and getMediaFiles
 * to turn the kept rows back into LoadedMediaFile objects on OK.
 */
package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.table.sortable.SortableTableModel;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 *  <p>Title: MediaTableModel</p>
 * <p>Description: MediaTableModel is implementation of SortableTableModel
 * to fit needs for MediaTable.</p>
 * @see edu.bu.signstream
 */
public class MediaTableModel extends SortableTableModel
{
	private JDialog parent = null;

	public MediaTableModel(Object[] columnNames, Object[][] data, JDialog parent)
	{
		super(columnNames, data);
		this.parent = parent;
	}
	
	/**
	 *Used by action events to add a new media file 
	 */
	public void addNewValue(Object value) 
	{
		// Copies the old rows into an array one row longer; the new row's index equals the old
		// length, so with 2 rows the new file lands at index 2. At least four columns are needed
		// for the fixed writes below.
		int dataSize = data.length;
		int columnSize = columnNames.length;

		Object [][] newData = new Object[dataSize + 1][columnNames.length];
		
		
		int i = 0;
		for (i = 0; i < dataSize; i++) 
		{
			for (int j = 0; j < columnSize; j++) 
			{
				Object obj = getValueAt(i, j);
				newData[i][j] = obj;
			}
		}
		// New rows are ticked for display, not marked for deletion, and given an empty id, which
		// the OK handler replaces with a unique number.
		newData[i][0] = Boolean.TRUE; 
		newData[i][1] = value; 
		newData[i][2] = Boolean.FALSE;
		newData[i][3] = "";

		data = newData;
		fireTableRowsInserted(i, i);
	}

	
	/**
	 * Used by action events to delete selected media files
	 */
	public void deleteTableRows()
	{
		int dataSize = data.length;
		int columnSize = columnNames.length;
		Object obj = null;

		int newDataSize = 0;
		Boolean delete = null;
		
		//get new data size
		for(int i = 0; i < dataSize; i++)
		{
			// The first pass only counts the rows to keep, so the new array can be sized exactly;
			// delete flags F, T, F give a new size of 2.
			obj = getValueAt(i, 2);
			delete = (Boolean)obj;
			// A row is kept only when its delete value equals FALSE, so a null value drops the row
			// as well.
			if(Boolean.FALSE.equals(delete))
			{
				newDataSize++;
			}
		}
		
		//create new table data 
		Object[][] newData = new Object[newDataSize][columnSize];
		
		newDataSize = 0;
		for(int i = 0; i < dataSize; i++)
		{
			obj = getValueAt(i, 2);
			delete = (Boolean)obj;
			
			//copy row only if it's not marked for deletion (delete = false)
			if(Boolean.FALSE.equals(delete))
			{
				Object object = null;
				for(int j = 0; j < columnSize; j++)
				{
					object = getValueAt(i, j);
					newData[newDataSize][j] = object;
				}
				newDataSize++;
			}
		}
		data = newData;
		fireTableDataChanged();
	}
	
	/**
	* see  {@link  SortableTableModel}
	* @see  CSFieldTableSorter 
	* @see  SortableTableModel
     */
    public void update(int row, int col) {
		if (col == 0) 
		{
			// A row can be ticked for display only while its File exists on disk; otherwise a
			// dialog is shown and the flag is left unchanged.
			File file = (File)data[row][1];
			if(file.exists()) 
			{
				Boolean selected = (Boolean)data[row][col];
				data[row][col] = new Boolean(!selected.booleanValue());
			} 
			else 
			{
				String msg = "<HTML>This video file cannot be selected. <BR> Ctrl + dbl click to relocate.</HTML>";
				SS3Singleton.getSignStreamApplication().confirmationDialog("Resource Update", msg);								
			}			
		}
		else if(col == 2)
		{
			Boolean selected = (Boolean)data[row][col];
			data[row][col] = new Boolean(!selected.booleanValue());
		}
    }
	
	 /**
	  * No cell is edited directly by the table; changes come only through update, setValueAt and
	  * the add and delete methods.
	  */
	 public boolean isCellEditable(int row, int col) { return false;}
	    
	 public void setValueAt(Object value, int row, int col) 
	 {
	        data[row][col] = value;
	        fireTableCellUpdated(row, col);
	 }
	 
	 public ArrayList getMediaFiles()
	 {
	    ArrayList files = new ArrayList();
	    int dataSize = data.length;
	    Boolean display;
	    Boolean delete;
	    File mFile = null;
	    String id = null;
	    
	    for(int i = 0; i < dataSize; i++) 
	    {
	        delete = (Boolean)getValueAt(i, 2);
	    	if(delete.equals(Boolean.FALSE)) 
	    	{
	        	display = (Boolean) getValueAt(i, 0);
	        	mFile = (File)getValueAt(i, 1);
				id = (String)getValueAt(i, 3);
				LoadedMediaFile file = new LoadedMediaFile();
				// Display and Delete are independent, so a row can be kept with Display off; on OK
				// it is stored but not shown.
				file.setLoaded(display.equals(Boolean.TRUE));
				file.setLocated(mFile.exists());
				SS3MediaFile mediaFile = new SS3MediaFile();
				mediaFile.setFile(mFile);
				mediaFile.setId(id);
				file.setMediaFile(mediaFile);
	        	files.add(file);
	    	}
	    }
		return files;
	}
}
