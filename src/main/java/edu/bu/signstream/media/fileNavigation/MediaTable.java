/*
 * A JTable over a CSFieldTableSorter that lets the user relocate a media file. With Ctrl held, a
 * mouse press on the file-name column opens a video-file chooser. On approval, the chosen File is
 * written back into that row of the table's model, and its folder is remembered by the shared
 * media files locator.
 */
package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.table.sortable.CSFieldTableSorter;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTable;

/**
 * <p>Title: MediaTable</p>
 * <p>Description: Provides functionality to change video files by using 
 * ctrl + mouse click on the file name column</p>
 * @see edu.bu.signstream
 */
public class MediaTable  extends JTable
{
	
	public MediaTable(CSFieldTableSorter sorter)
	{
		super(sorter);
	
		
		this.addMouseListener(new MouseAdapter()
		{
				  //support for relocating files
				  public  void  mousePressed(MouseEvent me)
				  {
					// The chooser opens only on a press with Ctrl held; other presses fall through
					// to normal selection, which the panel's listener uses to toggle checkbox
					// cells.
					if((me.getModifiers() & me.CTRL_MASK) == me.CTRL_MASK) 
					{
						JTable table =  (JTable)me.getSource();
						Point p = me.getPoint();
						int rowIndex = table.rowAtPoint(p);
						int colIndex = table.columnAtPoint(p);
						// Use the conversion function.  
						//The column mechanism doesn't track with column transposes 
						int realColumnIndex =  convertColumnIndexToModel(colIndex);
						// The test uses the model index, so the file column is still found if the
						// user moves columns in the view.
						if(realColumnIndex == 1)
						{
							File file = (File)table.getValueAt(rowIndex, 1);
							JFileChooser chooser = null;
							// An existing file opens the chooser at that file; a missing one opens
							// it in the last loaded directory.
							if(file.exists()) 
							{
								chooser = new JFileChooser(file);
							} 
							else 
							{
								String str = SS3Singleton.getMediaFilesLocator().getLastLoadedDirectory();
								chooser = new JFileChooser(new File(str));
							}
							chooser.setName(file.getName());
							chooser.setDialogTitle(file.getName());
							chooser.addChoosableFileFilter(new MovieFilter());
							int state = chooser.showOpenDialog(table);
								
							if(state ==  JFileChooser.APPROVE_OPTION)
							{
								File selectedFile = chooser.getSelectedFile();
								String path = selectedFile.getParentFile().getPath();
								SS3Singleton.getMediaFilesLocator().setLastLoadedDirectory(path);
								// The new File goes through the sorter's setValueAt at the clicked
								// row, so the table shows the relocated path and OK stores it.
								table.getModel().setValueAt(selectedFile, rowIndex, 1);
							}
						}
					}
				  } //end mousePressed
		});
			   		   
	}
}
