/*
 * Collects an excerpt name, a participant name and a list of media files, then creates a new
 * excerpt and database from them. The table starts with the media files already loaded in the
 * segment panel, and Add and Delete edit that list through the table model. OK adds an Excerpt
 * node under the first child of the navigation tree root and builds an SS3Database holding the
 * listed files. It then loads that database into the segment panel and moves the movie, slider and
 * view to its start time. Cancel, and an OK that finishes, dispose the owning dialog.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DatabaseCollection;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.fileNavigation.FileRenderer;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.media.fileNavigation.MediaDelegate;
import edu.bu.signstream.media.fileNavigation.MediaTable;
import edu.bu.signstream.media.fileNavigation.MediaTableModel;
import edu.bu.signstream.navigation.DbNavigationPanel;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.table.sortable.CSFieldTableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AddNewMediaPanel extends JPanel implements ActionListener{

	/**
	 * The table shows a CSFieldTableSorter wrapping tableModel, so view rows may be reordered; the
	 * selection listener relies on table.getModel() being that sorter.
	 */
	private MediaTable table       									 		 = null;
    private MediaTableModel tableModel 									 	 = null;
    private SignStreamSegmentPanel segmentPanel								 = null; 
    private JFrame frame													 = null;
    private JButton addBtn                                                   = new JButton("Add Movie");
    private JButton deleteBtn                                                = new JButton("Delete Movie");           
    private JButton cancelBtn                                                = new JButton("Cancel");
    private JButton okBtn                                                    = new JButton("OK");
    private JDialog parent													= null;
    private JTextField excerptTxt 											= new JTextField(25);
    private JTextField participantTxt 										= new JTextField(25);
    /**
     * Each button's action command is one of these values as a string ("0" to "3"), parsed back in
     * actionPerformed, so the four must stay distinct.
     */
    private final int ADD													= 0;
    private final int DELETE												= 1;
    private final int CANCEL												= 2;
    private final int OK													= 3;
    /**
     * Headers double as column identifiers for table.getColumn in setColumnsSize, so the trailing
     * spaces must match; the fourth, empty-named column carries the media id and is hidden from
     * the view.
     */
    private Object columnNames[]                                   		 = {
    													 					"Display ", "File Name ","Delete ",""
                                             								};
    
    
    /**
     * parent must be non-null: createValuesTable calls setResizable on it during construction, and
     * Cancel and OK dispose it.
     */
    public AddNewMediaPanel(JFrame frame, SignStreamSegmentPanel segmentPanel,JDialog parent) {
		this.frame = frame;
		this.segmentPanel = segmentPanel;
		this.parent = parent;
		initUI();
	}
    
    private void initUI(){
    	addBtn.setActionCommand(ADD+"");
		deleteBtn.setActionCommand(DELETE+"");
		cancelBtn.setActionCommand(CANCEL+"");
		okBtn.setActionCommand(OK+"");
		addBtn.addActionListener(this);
		deleteBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		okBtn.addActionListener(this);
		
		// createValuesTable assigns table, so it must run before the renderer and column calls
		// below.
		JScrollPane pane = createValuesTable();
        JPanel centerPanel =createPanel(pane);
        // Cells whose column class is File are drawn by FileRenderer.
        table.setDefaultRenderer(File.class,new FileRenderer(true));
        
        ButtonPanel bPanel =new ButtonPanel();
        bPanel.add(addBtn);
        bPanel.add(deleteBtn);
        bPanel.add(cancelBtn);
        bPanel.add(okBtn);
        
        setLayout(new BorderLayout());
        add(centerPanel, BorderLayout.CENTER);
        add(bPanel,BorderLayout.SOUTH);
        
        // Removing view column 3 hides the media id while the model keeps it; turning off
        // auto-creation stops a later model structure change from rebuilding the columns and
        // bringing it back.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(3));
        table.setAutoCreateColumnsFromModel(false);
    }
    
    /**
     * Lays out two label and text-field rows, Excerpt and Participant, then the given component
     * across the full width; REMAINDER ends each row after its text field.
     */
    private JPanel createPanel(Component fPane){
    	JPanel pane =new JPanel();
    	GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pane.setLayout(gbl);
		
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.insets    = new Insets(10,5,5,0);
		pane.add(new JLabel("Excerpt"), gbc);
		pane.add(Box.createHorizontalStrut(10));

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(excerptTxt,gbc);
		
		gbc.gridwidth = 1;
		pane.add(new JLabel("Participant"), gbc);
		pane.add(Box.createHorizontalStrut(10));

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(participantTxt,gbc);
		
		gbc.anchor = GridBagConstraints.NORTH;
		// HORIZONTAL fill stretches the table's scroll pane to the panel width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets    = new Insets(15,3,3,3);
		pane.add(fPane,gbc);
		return pane;
    }
    
    /**
     * Builds the model from the loaded media files, wraps it in a sorter linked to the table
     * header, and places the table in a fixed 400 by 200 scroll pane.
     */
    private JScrollPane createValuesTable() {
        tableModel = new MediaTableModel(columnNames, createTableModelData(),parent);
        CSFieldTableSorter sorter = new CSFieldTableSorter(tableModel);
        table = new MediaTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The sorter gets the clicked row and column only while the selection is still
                // adjusting, as during a mouse gesture; keyboard selection changes, which are not
                // adjusting, skip it. The fixed column widths are reapplied afterwards.
                if (e.getValueIsAdjusting()) {
                    CSFieldTableSorter sorter = (CSFieldTableSorter)table.getModel();
                    sorter.update(table.getSelectedRow(), table.getSelectedColumn());
                    setColumnsSize();                           
                }                            
            }
        });
        
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        Dimension d = new Dimension(400, 200);
        table.setMaximumSize(d);
        scrollPane.setMaximumSize(d);
        scrollPane.setPreferredSize(d);
        setColumnsSize();
        tableModel.fireTableDataChanged();
        parent.setResizable(false);
        return scrollPane;
    }
    
    /**
     * Each loaded media file becomes a row of display flag (from isLoaded), File, delete flag
     * (false) and media id, matching the four columnNames; with no loaded files the result is an
     * empty array.
     */
    private Object[][] createTableModelData() {
        Object values[][] = null;    
        ArrayList valueList=new ArrayList();
        
        MediaDelegate delegate = new MediaDelegate();
		ArrayList <LoadedMediaFile> mFiles = delegate.getLoadedMediaFiles(segmentPanel);
		
		for(int i=0;i<mFiles.size();i++){
			LoadedMediaFile lFile = mFiles.get(i);
			Object rows[] = new Object[4];
			rows[0]= new Boolean(lFile.isLoaded());
			rows[1]= lFile.getMediaFile().getFile();
			rows[2]= Boolean.FALSE;
			rows[3]= lFile.getMediaFile().getId();
			valueList.add(rows);
		}
        values = new Object[valueList.size()][];
        for (int j = 0; j < valueList.size(); j++) {
            values[j] = (Object[])valueList.get(j);
        }
        return values;
    }
    
    /**
     * Pins the three visible columns to 75, 250 and 75 pixels, together the 400-pixel scroll pane
     * width, by making min, max and preferred width equal.
     */
    private void setColumnsSize(){
        int width1 = 75;
        int width2 = 250;
        int width3 = 75;
        
        TableColumn tColumn1 = table.getColumn(columnNames[0]); 
        TableColumn tColumn2 = table.getColumn(columnNames[1]);
        TableColumn tColumn3 = table.getColumn(columnNames[2]);
        
        tColumn1.setMinWidth(width1);
        tColumn1.setMaxWidth(width1);
        tColumn1.setPreferredWidth(width1);
        
        tColumn2.setMinWidth(width2);
        tColumn2.setMaxWidth(width2);
        tColumn2.setPreferredWidth(width2);
        
        tColumn3.setMinWidth(width3);
        tColumn3.setMaxWidth(width3);
        tColumn3.setPreferredWidth(width3);
        table.revalidate();
    }
    
    /**
     * Fixes a column to the single width from getPreferredWidthForColumn and returns that width.
     */
    private int setSize(TableColumn column){
        int columnSize=getPreferredWidthForColumn(column);
        column.setMinWidth(columnSize);
        column.setMaxWidth(columnSize);
        column.setPreferredWidth(columnSize);
        table.revalidate();
        return columnSize;
    }
    
    
    /**
     * Takes the larger of the fixed header width and the widest rendered cell; cells of 120 and 90
     * pixels give 120, and an empty table gives 75.
     */
    public int getPreferredWidthForColumn(TableColumn col) {
        int hw = columnHeaderWidth(col);
        int cw = widestCellInColumn(col);
        return hw > cw ? hw : cw;
    }
    
    private int columnHeaderWidth(TableColumn col) {
        return 75;
    }
    
    /**
     * Asks each row's renderer for the component it would draw and keeps the largest preferred
     * width; 0 when the table has no rows.
     */
    private int widestCellInColumn(TableColumn col) {
        int c = col.getModelIndex();
        int width = 0;
        int maxw = 0;
        for (int r = 0; r<table.getRowCount(); r++) {
            TableCellRenderer renderer = table.getCellRenderer(r, c);
            Component comp = renderer.getTableCellRendererComponent( table, table.getValueAt(r, c), false, false, r, c);
            width = comp.getPreferredSize().width;
            maxw = width > maxw ? width : maxw;
        }
        return maxw;
    }    
	
	/**
	 * Dispatches on the command number set in initUI; a command that is not an integer throws
	 * NumberFormatException.
	 */
	public void actionPerformed(ActionEvent ae){
		String str = ae.getActionCommand();
		switch(Integer.parseInt(str)){
		case ADD:
			// The chooser opens at the directory remembered from the previous Add.
			String mLocation = SS3Singleton.getMediaFilesLocator().getLastLoadedDirectory();
			FileDialog fd = new FileDialog(frame, "Select medial file", FileDialog.LOAD);
			File mf = new File(mLocation);
			String absPath = mf.getAbsolutePath();
			fd.setDirectory(absPath);
			fd.setFile(absPath);
			// FileDialog is modal, so show blocks until the user picks a file or cancels.
			fd.show();
			
			// getFile is null on cancel, which leaves the table unchanged.
			if(fd.getFile() != null) {
				String fileName = fd.getDirectory()+File.separator+fd.getFile();
				File selectedFile = new File(fileName);
				tableModel.addNewValue(selectedFile);
				// Remembers the chosen file's directory as the start point for the next Add.
				SS3Singleton.getMediaFilesLocator().setLastLoadedDirectory(selectedFile.getParentFile().getPath());
			}
			break;
		case DELETE:
			tableModel.deleteTableRows();
			break;
		case CANCEL:
			// Closes the dialog without creating anything.
			parent.dispose();
			break;
		case OK:
			// create new database and add movie files to database
			ArrayList files = tableModel.getMediaFiles();
			ArrayList <SS3MediaFile> lFiles = new ArrayList<SS3MediaFile>();
			Excerpt excerpt = null;
			SS3DatabaseCollection dbCol = SS3Singleton.getSS3DatabaseCollection();
			DbNavigationPanel navigation = segmentPanel.getDbNavigationPanel();
			
			// With no root, or a root without children, OK returns and the dialog stays open.
			Object root  = navigation.getJTree().getModel().getRoot();
			if(root == null)return;
			
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)root;
			if(rootNode.getChildCount() == 0)return;
			DefaultMutableTreeNode cNode = null;
			DefaultMutableTreeNode node = null;
			// The zero-children case returned above, so this branch always runs and excerpt, node
			// and cNode are non-null below.
			if(rootNode.getChildCount() > 0){
				// New excerpts always go under the root's first child.
				Object obj = rootNode.getChildAt(0);
				node = (DefaultMutableTreeNode)obj;
				
				// The new ID is one more than the largest numeric ID among existing excerpts: IDs
				// 1, 4 and 2 give 5, and a blank excerpt field then yields "macro_unit_5". Every
				// child must hold an Excerpt with an integer ID, or the cast or parseInt throws.
				int counter = 0;
				for (Enumeration children = node.children(); children.hasMoreElements();){
					DefaultMutableTreeNode fNode = (DefaultMutableTreeNode) children.nextElement();	
					Excerpt excpt = (Excerpt)fNode.getUserObject();	
					int fnID  = Integer.parseInt(excpt.getID());
					counter = fnID > counter ? fnID : counter;
				}
				
				String excTxt = excerptTxt.getText().trim();
				if(excTxt.length()==0)
					excTxt = "macro_unit_"+(counter+1);
				
				excerpt = new Excerpt((counter+1)+"",excTxt);
				
				cNode = new DefaultMutableTreeNode(excerpt);
				node.add(cNode);
			}
			
			// The new database starts and ends at movie time 0 unless a preceding excerpt moves it
			// below.
			TimeInfo startTimeInfo = new TimeInfo();
			TimeInfo endTimeInfo = new TimeInfo();
			startTimeInfo.setMovieTime(0);
			endTimeInfo.setMovieTime(0);
			SS3Database db = new SS3Database(startTimeInfo,endTimeInfo);
			db.setParticipantName(participantTxt.getText());
			dbCol.addSS3SDatabase(db);
			for(int i =0;i<files.size();i++){
				LoadedMediaFile file = (LoadedMediaFile)files.get(i);
				SS3MediaFile mFile = file.getMediaFile();
				String id = mFile.getId();
				// Files without an id get a unique one before being added, so the excerpt can
				// refer to them by id.
				if(id== null || id.length()==0)
					mFile.setId(Util.getLongUniqueNumber());
				db.addMediaFile(mFile);
				excerpt.addOrOverrideMediaFileID(mFile.getId());
				if(file.isLoaded())
					lFiles.add(mFile);
			}
			
			navigation.refresh(rootNode);
			// expand all
			expandAll(navigation.getJTree(), new TreePath(rootNode), true);
			
			int rowToSelect = 0;
			if(cNode != null){
				// In the fully expanded tree, rows count the root, then its first child, then that
				// child's children; the new node is the last child at level 2, so with 3 children
				// row 4 is selected.
				rowToSelect = node.getChildCount()+cNode.getLevel()-1;
				segmentPanel.updateLoadedDatabase();
				// Looks up the database by the new excerpt and loads it; the frame title becomes
				// the database file name, ": " and the excerpt.
				SS3Database nDB = dbCol.getSS3Database(excerpt);
				segmentPanel.loadDatabase(nDB);
				segmentPanel.repaint();
				JFrame frame = segmentPanel.getParentFrame();
				if(frame != null){
					String fileName = db.getFileName();
					String newTitle  = fileName+ ": " +excerpt;
					frame.setTitle(newTitle);
					frame.repaint();
				}
				navigation.getJTree().setSelectionRow(rowToSelect);
				navigation.getJTree().repaint();
			}
			
			// When an excerpt precedes the new one, the new database starts and ends where that
			// one ends, in both the local TimeInfo objects used below and the database found for
			// the new excerpt.
			DefaultMutableTreeNode bNode = (DefaultMutableTreeNode)node.getChildBefore(cNode);
			if(bNode != null){
				Excerpt ex = (Excerpt)bNode.getUserObject();	
				SS3Database ndb = dbCol.getSS3Database(ex);
				startTimeInfo.setMovieTime( ndb.getEndTimeInfo().getMovieTime()) ;
				endTimeInfo.setMovieTime( ndb.getEndTimeInfo().getMovieTime()) ;
				// update the start and end time of current database
				Excerpt cEx = (Excerpt)cNode.getUserObject();	
				SS3Database cdb = dbCol.getSS3Database(cEx);
				cdb.getStartTimeInfo().setMovieTime(ndb.getEndTimeInfo().getMovieTime()) ;
				cdb.getEndTimeInfo().setMovieTime( ndb.getEndTimeInfo().getMovieTime()) ;
			}
			int duration = segmentPanel.getMultipleMovieController().getMovieDuration();
			// The movie time is clamped to the movie duration: a start of 12000 with a duration of
			// 10000 sets the current time to 10000.
			int startTime = startTimeInfo.getMovieTime() > duration ? duration : startTimeInfo.getMovieTime();
			segmentPanel.getMultipleMovieController().setCurrentTime(startTime);
			// The slider and the scroll target come from the start time converted to a timeline
			// coordinate; the utterance view is scrolled when an utterance is loaded, otherwise
			// the database view.
			int startTimeCoord = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(startTimeInfo.getMovieTime());
			segmentPanel.getSlider().setSliderPositionCoord(startTimeCoord);
			Point scrollTo = new Point(startTimeCoord,0);
			if(segmentPanel.isUtteranceLoaded())
				segmentPanel.getUtteranceView().scrollRectToVisible(scrollTo);
			else
				segmentPanel.getDatabaseView().scrollRectToVisible(scrollTo);
			parent.dispose();
			break;
		}
	}
	
	/**
	 * Recursively visits every descendant of the path's last node, expanding each path (or
	 * collapsing it when expand is false) after its children.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
	    TreeNode node = (TreeNode)parent.getLastPathComponent();
	    if (node.getChildCount() >=0) {
	    	Enumeration e=node.children();
	    	while (e.hasMoreElements()) {
	    		TreeNode n = (TreeNode)e.nextElement();
	    		TreePath path = parent.pathByAddingChild(n);
	    		expandAll(tree, path, expand);
	    	}
	    }

	    // Expansion or collapse must be done bottom-up
	    if (expand) {
	    	tree.expandPath(parent);
	    } else {
	    	tree.collapsePath(parent);
	    }
	}
}
