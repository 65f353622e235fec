/*
 * Shows the default coding scheme's fields in a tree table with a tick box for each field, so the
 * user can choose which fields appear for one segment and can add or edit fields. The constructor
 * builds the table through getTreeTableScrollPanel, which calls populateFieldsTable. That puts the
 * group rows first under a hidden root, then each dependent root field with its dependents. Ticks
 * spread through CodingSchemaFieldNode.setValueAt. Done runs enter, which gathers the ticked ids,
 * sets label visibility on the segment, asks the request handler to add rows for the remaining ids
 * and closes the parent dialog. Code that reads groups by position assumes the first four root
 * children are the group rows.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Sorter;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.FieldsGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.NonmanualFieldsView;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Acts as the listener for its own five buttons, and keeps the tree selection and the field
 * dialogs it opens.
 */
public class CSFieldPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Dialog that hosts this panel. Cancel and Done dispose it, and it owns the new-field and edit
	 * dialogs.
	 */
	private JDialog parent = null;
	private SignStreamSegmentPanel segmentPanel;
	private Segment segment;
	private PresentationField parentField;
	private NonmanualFieldsView nonManualView;
	private SegmentGraphicRepresentation rep;
	/**
	 * Hidden root of the tree. populateFieldsTable replaces it, and other methods compare it by
	 * equals to find top-level rows.
	 */
	private CodingSchemaFieldNode fieldsRootNode;
	private JXTreeTable fieldsTable;
	private JDialog editFieldDialog = null;
	private AddOrUpdateField editFieldPanel = null;
	
	private SelectionListener selectionListener = null;
	/**
	 * Row last passed to setSelectedTreeTableNode. updateField and the Edit and New Field actions
	 * act on it, and it may be null.
	 */
	private MutableTreeTableNode selectedNode = null;
	
	private JButton newFieldBtn = new JButton("New Field");
	private JButton deleteBtn = new JButton("Delete");
	private JButton editBtn = new JButton("Edit");
	private JButton cancelBtn = new JButton("Cancel");
	private JButton doneBtn = new JButton("Done");
	
	/**
	 * Switch keys for actionPerformed. They must equal the strings given to setActionCommand in
	 * the constructor, because the command is parsed back with Integer.parseInt.
	 */
	private final int NEW_FIELD = 8;
	private final int DELETE = 9;
	private final int EDIT = 10;
	private final int CANCEL = 11;
	private final int DONE = 12;
	
	/**
	 * One constraint object is reused for every add. GridBagLayout copies the constraints when a
	 * component is added, so later changes do not move components already placed.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	
	/**
	 * Ids of all group members, appended in group order as populateFieldsTable walks the groups.
	 */
	private ArrayList<String> fieldIDs = new ArrayList<String>();
	/**
	 * Every field passed to addNewField, including fields that updateField re-adds when it moves
	 * them to another group.
	 */
	private ArrayList<SS3Field> recentlyAddedFields = new ArrayList<SS3Field>();
	
    /**
     * Dialog used to create a new field.
     */
    private JDialog newFieldDialog = null;
    
    /**
     * Panel editing the values of a new SS3Field.
     */
    private AddOrUpdateField newFieldPanel = null;
	
	public CSFieldPanel(SignStreamSegmentPanel segmentPanel, Segment segment, NonmanualFieldsView nonManualView, JDialog dialog, PresentationField parentField) {
		super();
		this.segmentPanel = segmentPanel;
		this.nonManualView = nonManualView;
		this.segment = segment;
		this.parent = dialog;
		this.parentField = parentField;
		
		// Delete and Edit start disabled until a selection turns them on.
		this.deleteBtn.setEnabled(false);
		this.editBtn.setEnabled(false);
		
		newFieldBtn.setActionCommand("8");
		newFieldBtn.addActionListener(this);
		deleteBtn.setActionCommand("9");
		deleteBtn.addActionListener(this);
		editBtn.setActionCommand("10");
		editBtn.addActionListener(this);
		cancelBtn.setActionCommand("11");
		cancelBtn.addActionListener(this);
		doneBtn.setActionCommand("12");
		doneBtn.addActionListener(this);
		
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		// Must be created before the table, because getTreeTableScrollPanel registers this
		// listener on it.
		selectionListener = new SelectionListener(this, scheme, deleteBtn, editBtn);
		
		JScrollPane scrollPane = getTreeTableScrollPanel();
		
		// Adds 260 pixels to the table's preferred width and fixes the height at 250. Giving the
		// same size as preferred, minimum and maximum keeps GridBagLayout from resizing the pane.
		Dimension d = new Dimension(scrollPane.getPreferredSize().width + 260,250);
    	scrollPane.setPreferredSize(d);
    	scrollPane.setMinimumSize(d);
    	scrollPane.setMaximumSize(d);
    	
		this.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The table spans columns 0 to 8 of row 0, and New Field sits beside it in column 10.
		gbc.gridwidth = 9;
		this.add(scrollPane,gbc);
		gbc.gridwidth = 1;
		gbc.gridx = 10;
		this.add(newFieldBtn,gbc);
		gbc.gridx = 0;
		// The lower buttons share row 14. The 365-pixel strut in column 2 pushes Cancel and Done
		// to the right.
		gbc.gridy = 14;
		this.add(deleteBtn,gbc);
		gbc.gridx = 1;
		this.add(editBtn,gbc);
		gbc.gridx = 2;
		this.add(Box.createHorizontalStrut(365),gbc);
		gbc.gridx = 8;
		this.add(cancelBtn,gbc);
		gbc.gridx = 10;
		this.add(doneBtn,gbc);

	}
	
	/**
	 * Delete and Edit are turned off first, so a null or non-leaf selection leaves both off. A
	 * leaf directly under the root only sets Cancel and Done enabled. For a deeper leaf, the loop
	 * climbs to its ancestor just below the root and enables Edit only if that ancestor is one of
	 * the four group rows. For example, a leaf under the second group gives getGroup 1 and turns
	 * Edit on, while a leaf under a dependent root field gives 4 and keeps Edit off.
	 */
	public void setSelectedTreeTableNode(MutableTreeTableNode selectedNode) {
		this.selectedNode = selectedNode;
		this.deleteBtn.setEnabled(false);
		this.editBtn.setEnabled(false);
		if (this.selectedNode != null && selectedNode.isLeaf()) {
			if (fieldsRootNode.equals(selectedNode.getParent())) {
				this.cancelBtn.setEnabled(true);
				this.doneBtn.setEnabled(true);
			} else {
				boolean doNext = true;
				TreeTableNode pNode = selectedNode.getParent();
				// climb up to the top-level node directly below the root
				while (doNext) {
					if (fieldsRootNode.equals(pNode.getParent())) {
						doNext = false;
						int selectedGroup = getGroup(pNode);
						if (selectedGroup != 4) {
							this.editBtn.setEnabled(true);
						}
					} else {
						pNode = pNode.getParent();
					}
				}
			}
		}
	}
	
	/**
	 * Checks only the rows the field would sit beside: the children of group groupID for 0 to 3,
	 * otherwise the root's direct children. A clash on either name or label fails. With an
	 * existing row ("Brows", "br"), both ("Brows", "x") and ("y", "br") return false.
	 */
	public boolean isFieldNameAndLabelUnique(String fieldName, String fieldLabel, int groupID) {
		MutableTreeTableNode node;
		if (groupID >= 0 && groupID < 4) {
			node = (MutableTreeTableNode)fieldsRootNode.getChildAt(groupID);
		} else {
			node = fieldsRootNode;
		}
		
		MutableTreeTableNode childNode;
		int numberOfChildren = node.getChildCount();
		for (int i = 0; i < numberOfChildren; i++) {
			childNode = (MutableTreeTableNode)node.getChildAt(i);
			String existingFieldName = (String)childNode.getValueAt(0);
			String existingFieldLabel = (String)childNode.getValueAt(1);
			if (existingFieldName.equals(fieldName) || existingFieldLabel.equals(fieldLabel)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Records the field and registers it with both the database's local scheme and the default
	 * scheme. It then appends a row at the end of its group, or at the end of the root when the
	 * group id is outside 0 to 3, and scrolls to and selects that row.
	 */
	public void addNewField(SS3Field field) {		
		recentlyAddedFields.add(field);
		segmentPanel.getSS3Database().getLocalSS3CodingScheme().addField(field);
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		scheme.addField(field);
		
		int groupID = field.getGroupID();
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();
		MutableTreeTableNode node;
		if (groupID >= 0 && groupID < 4) {
			node = (MutableTreeTableNode)fieldsRootNode.getChildAt(groupID);
		} else {
			node = fieldsRootNode;
		}
		// New rows are shown ticked with a blank data marker. They keep the id as a string in the
		// hidden sixth column, which the id lookups read.
		Object[] newFieldObject = {field.getName(), field.getLabel(), new Boolean(true), " ", field.getColor(), "" + field.getId()};
		CodingSchemaFieldNode newFieldNode = new CodingSchemaFieldNode(newFieldObject);
		fieldsModel.insertNodeInto(newFieldNode, node, node.getChildCount());		
		scrollToAndSelectNode(newFieldNode);
	}
	
	public void updateField(SS3Field field) {
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();
		// The old group is read from the edited row's parent before anything changes. selectedNode
		// must be the row being edited.
		int legacyGroupID = getGroup(selectedNode.getParent());		
		int groupID = field.getGroupID();		
				
		segmentPanel.getSS3Database().getLocalSS3CodingScheme().addField(field);
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		scheme.addField(field);
		
		Object[] newFieldObject = {field.getName(), field.getLabel(), new Boolean(true), " ", field.getColor(), "" + field.getId()};
		// Setting the values through the model, not on the node, lets the table repaint the row.
		fieldsModel.setUserObject(selectedNode, newFieldObject);
		if (legacyGroupID != groupID) {
			// When the group changed, the row is removed and addNewField rebuilds it under the new
			// group. That also passes the field to both schemes a second time and adds it to
			// recentlyAddedFields.
			fieldsModel.removeNodeFromParent(selectedNode);
			addNewField(field);
		}
	}
	
	/**
	 * The dialog is reused across calls, but each call discards the previous panel and builds a
	 * new one. The group handed to the panel is that of the selected row itself. Selecting a group
	 * row therefore preselects that group, while a field row or no selection gives 4.
	 */
	private void createNewFieldDialog() {
		if (this.newFieldDialog == null) {
			this.newFieldDialog = new JDialog(this.parent,
	                "Field Specifications Editor", true);
		}
		if (this.newFieldPanel != null) {
			this.newFieldPanel.discard();
		}
		this.newFieldPanel = new AddOrUpdateField(segmentPanel,this.segment, getGroup(selectedNode), null, this, this.newFieldDialog, this.parentField);
		
		//Set panel margin
		this.newFieldPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		
		//Finish the dialog
		this.newFieldDialog.pack();
		Container newFieldContentPane = this.newFieldDialog.getContentPane();
		newFieldContentPane.setLayout(new BorderLayout());
		// Emptying the content pane before adding leaves the reused dialog holding only the new
		// panel.
		newFieldContentPane.removeAll();
		newFieldContentPane.add(this.newFieldPanel, BorderLayout.CENTER);
		
		// Closing only hides the dialog, so the next New Field click can reuse it.
		this.newFieldDialog.addWindowListener(new WindowAdapter() {
	          @Override
			public void windowClosing(WindowEvent we) {
	        	  	CSFieldPanel.this.newFieldDialog.setVisible(false);
	          }
		});
		
		this.newFieldDialog.setSize(this.newFieldDialog.getPreferredSize());
		this.newFieldDialog.setLocation(150, 150);
		// The dialog is modal, so this call blocks until the dialog is hidden.
		this.newFieldDialog.setVisible(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		String command = ae.getActionCommand();
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		// The command string is one of the numbers set in the constructor, parsed back to match
		// the constants.
		switch(Integer.parseInt(command)) {
			case(NEW_FIELD) : {
				createNewFieldDialog();
				break;
			} 
			case(DELETE) : {				
				break;
			}
			case(EDIT) : {				
				// The field is looked up in the default scheme by the id in the row's hidden sixth
				// column. With no selection it stays null.
				SS3Field fieldToEdit = null;
				if (this.selectedNode != null) {					
					String id = (String)selectedNode.getValueAt(5);					
					fieldToEdit = scheme.getField(id);
				} 
				
				if (this.editFieldDialog == null) {
					this.editFieldDialog = new JDialog(this.parent,
			                "Field Specifications Editor", true);
				}
				// Unlike New Field, this passes the group of the selected row's parent, which is
				// the row's own group for a field directly under one of the four groups.
				this.editFieldPanel = new AddOrUpdateField(segmentPanel,this.segment, getGroup(selectedNode.getParent()), fieldToEdit, this, this.editFieldDialog, this.parentField);
				
				//Set panel margin
				this.editFieldPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
				
				//Finish the dialog
				this.editFieldDialog.pack();
				this.editFieldDialog.setLayout(new BorderLayout());
				// Clearing the reused dialog leaves only the new panel in it.
				this.editFieldDialog.getContentPane().removeAll();
				this.editFieldDialog.add(this.editFieldPanel, BorderLayout.CENTER);
				
				// Closing discards and drops the panel and disposes the dialog, unlike the
				// new-field dialog, which is only hidden.
				this.editFieldDialog.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent we) {
						if (CSFieldPanel.this.editFieldPanel != null) {
							CSFieldPanel.this.editFieldPanel.discard();
							CSFieldPanel.this.editFieldPanel = null;
						}
				        
						CSFieldPanel.this.editFieldDialog.dispose();
				      }
				});
				
				this.editFieldDialog.setSize(this.editFieldDialog.getPreferredSize());
				this.editFieldDialog.setLocation(150, 150);
				// Modal, so this blocks until the dialog closes.
				this.editFieldDialog.setVisible(true);
				break;
			}
			case(CANCEL) : {
				// Closes the host dialog without applying any ticks.
				parent.dispose();
				break;
			}
			case(DONE) : {				
				enter();
				break;
			}
		}		
	}
	
	/**
	 * Applies the ticks to the segment. Each matched id is removed from the list. For example, if
	 * ids 3 and 7 are ticked and only 3 has a label object, then 3 is shown and 7 is what goes on
	 * to addNewNonManualFields.
	 */
	public void enter() {
		ArrayList<String> slctFieldIDs = getSelectedFieldIDsNUpdateCodingSchema();
		LabelObject object = segment.getRootLabelObject().getNonManuelLabelObject();		
		ArrayList<LabelObject> children = object.getAllChildren();		
		//update field visibility
		for (LabelObject child : children) {
			// Hiding every child first means unticked fields end up hidden without a separate
			// pass.
			child.setVisible(false);
		}	
		for (LabelObject child : children) {		
			String id = child.getFieldID();
			if (containsID(slctFieldIDs, id)) {
				slctFieldIDs.remove(id);
				child.setVisible(true);
			}
		}
		

		// In every segment of the utterance view, each non-manual field is asked to delete its
		// empty entities.
		if (segmentPanel.getUtteranceView() != null) {
			ArrayList<Segment> segmentsList = segmentPanel.getUtteranceView().getSegments();			
			for (Segment uvSegment : segmentsList) {
				object = uvSegment.getRootLabelObject().getNonManuelLabelObject();
				ArrayList<LabelObject> uvChildren = object.getAllChildren();
				for (LabelObject uvChild : uvChildren) {
					FieldWrapper wrapper = (FieldWrapper)uvChild.getWrapper();
					wrapper.getField().deleteEmptyEntities();	
				}
			}
		}
		
		// The ticked ids left are those of fields without a row yet.
		SS3Singleton.getManager().getRequestHandler().addNewNonManualFields(segment, slctFieldIDs);
		// Redraws the non-manual view once the new fields exist, reloading its label wrappers
		// before repainting.
		nonManualView.update(segment);
		nonManualView.getLabelView().loadWrappers();
		nonManualView.getLabelView().updateUI();
		nonManualView.getLabelView().repaint();
		
		parent.dispose();		
	}
	
	/**
	 * Linear search by String equality that returns at the first match.
	 */
	private boolean containsID(ArrayList<String> slctFieldIDs, String id) {
		for (int i = 0; i < slctFieldIDs.size(); i++) {
			String fID = slctFieldIDs.get(i);
			id.trim();
			fID.trim();
			if (fID.equals(id)) {
				return true;
			}
		}
		return false;
	}
	
	public JScrollPane getTreeTableScrollPanel() {
		// Creates fieldsTable, so it must run before any method that reads the table. It first
		// rebuilds fieldsRootNode.
		populateFieldsTable();
		
		String[] cNames = {" Field  Names   ", "Field Labels", "Display", "Data", "Color", " " };
		// Column 2 is a Boolean so it renders as a tick box, and column 4 is a Color. Only these
		// two columns are editable, so edits reach CodingSchemaFieldNode.setValueAt.
		DefaultTreeTableModel fieldsModel = new DefaultTreeTableModel(fieldsRootNode, Arrays.asList(cNames)) {				            
		
			public Class<?> getColumnClass(int column) {
				if (column == 2) {
					return Boolean.class;
				}
				if (column == 4) {
					return Color.class;
				}
				return String.class;	                	
				}
	
			public boolean isCellEditable(Object node, int column) { 		
				return (column == 4 || column == 2);
			}
	            
            @Override
                public int getChildCount(Object parent) {
            	// At the root, only children whose sixth value is an ArrayList are counted. Group
            	// rows hold their member id list there, while field rows hold a String id. The
            	// table therefore lists the group rows, which come first, and the field rows after
            	// them are not counted at the top level. Other parents use the normal count.
            	if (parent == CSFieldPanel.this.fieldsRootNode) {
                    CodingSchemaFieldNode root = (CodingSchemaFieldNode) parent;
                    int children = 0;
                    for (int i = 0; i < root.getChildCount(); i++) {
                        TreeTableNode child = (TreeTableNode) root.getChildAt(i);
                        if (child.getValueAt(5) instanceof ArrayList)
                            children++;
                    }
                    return children;
                } else {
                    return super.getChildCount(parent);
                }
            }
        };
		
		fieldsTable =  new JXTreeTable(fieldsModel) {
			private static final long serialVersionUID = 1L;

			@Override
		    public TableCellRenderer getCellRenderer(int row, int column) {
		        if (column == 4) {
		        	// Column 4 gets a new ColorRenderer on each call.
		        	return new ColorRenderer(true);
		        } else {
		        	return super.getCellRenderer(row, column);
		        }
		    }
	    };	
	    TableColumn customCol = (TableColumn)fieldsTable.getColumnModel().getColumn(4);	    
	    customCol.setCellEditor(new ColorEditor());
	    fieldsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    fieldsTable.setHorizontalScrollEnabled(true);
	    fieldsTable.setFillsViewportHeight(false);	
	    
	    // The root row, with its placeholder values, is never displayed.
	    fieldsTable.setRootVisible(false);

	    // Removes the id column from the view only, so getValueAt(5) still reads it from the
	    // model. Turning off auto-creation keeps a model structure change from bringing the column
	    // back.
	    fieldsTable.getColumnModel().removeColumn(fieldsTable.getColumnModel().getColumn(5));	    
	    fieldsTable.setAutoCreateColumnsFromModel(false);
	   
	    UIDefaults uiDefs = UIManager.getDefaults();
	    // This changes the shared UI defaults, so it also affects trees created afterwards
	    // anywhere in the application.
	    uiDefs.put("Tree.leftChildIndent", new Integer(3));
	   
	    fieldsTable.setOpenIcon(null);
	    fieldsTable.setClosedIcon(null);
	    fieldsTable.setLeafIcon(null);		    
	    fieldsTable.setRowHeight(SegmentGraphReprUtil.treeTableCellHeight);		
	    
	    // add a handler for selection changes
		ListSelectionModel selectionModel = fieldsTable.getSelectionModel();
	    // This replaces the single-selection mode set above, because both calls set the same
	    // selection model.
	    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);				    
		fieldsTable.addTreeSelectionListener(selectionListener);	    
		fieldsTable.packAll();
		JScrollPane jsp = new JScrollPane(fieldsTable);
		// Simple scroll mode repaints the whole visible area on each scroll.
		jsp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		return jsp;
	}
	
	public void updateField(SS3Field field, int groupIndex, MutableTreeTableNode selectedNode) {
		
	}
	
	/**
	 * Maps a row to a group index by equality with the root's first four children. Those rows give
	 * 0 to 3, and null or any other row, including field rows, gives 4. For example, the third
	 * root child gives 2.
	 */
	public int getGroup(TreeTableNode node) {
		if (node == null) {
			return 4;
		}
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();	
	    TreeTableNode rootNode = (TreeTableNode)fieldsModel.getRoot();	    
	    TreeTableNode headNode = (TreeTableNode)rootNode.getChildAt(0);
	    TreeTableNode faceNode = (TreeTableNode)rootNode.getChildAt(1);
	    TreeTableNode bodyNode = (TreeTableNode)rootNode.getChildAt(2);
	    TreeTableNode gramNode = (TreeTableNode)rootNode.getChildAt(3);	   
	    
	    if (node.equals(headNode)) {
	    	return 0;
	    } else if (node.equals(faceNode)) {
	    	return 1;
	    } else if (node.equals(bodyNode)) {
	    	return 2;
	    } else if (node.equals(gramNode)) {
	    	return 3;
	    }
	    return 4;
	}
	
	/**
	 * Tree row whose user object is an Object[] of six values: name, label, display flag, data
	 * marker, color and, at index 5, either the field id or a group's member id list.
	 */
	private class CodingSchemaFieldNode extends AbstractMutableTreeTableNode {
		
		public CodingSchemaFieldNode(Object[] data) {
			super(data);
			// Null data is rejected because every accessor indexes the array.
			if (data == null) {
				throw new IllegalArgumentException("Node data cannot be null");
			}
		}
		
		public int getColumnCount() {
			return getData().length;
		}
		
		@Override
		public Object getValueAt(int column) {
			return getData()[column];
		}
		
		public Object[] getData() {
			return (Object[])getUserObject();
		}
		
		/**
		 * True only for the root's first four children, using the same test as getGroup.
		 */
		private boolean isGroup(TreeTableNode node) {
			DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();	
		    TreeTableNode rootNode = (TreeTableNode)fieldsModel.getRoot();	    
		    TreeTableNode headNode = (TreeTableNode)rootNode.getChildAt(0);
		    TreeTableNode faceNode = (TreeTableNode)rootNode.getChildAt(1);
		    TreeTableNode bodyNode = (TreeTableNode)rootNode.getChildAt(2);
		    TreeTableNode gramNode = (TreeTableNode)rootNode.getChildAt(3);	
		    return node.equals(headNode) || node.equals(faceNode) || node.equals(bodyNode) || node.equals(gramNode);
		}
		
		@Override
		public void setValueAt(Object value, int column) {
			super.setValueAt(value, column);		
			int childCount;
			if (column == 2) {
				Boolean isChecked = (Boolean)value;			
				getData()[column] = (Boolean)isChecked;
				if (isGroup(this)) {
					childCount = getChildCount();		
					for (int i = 0; i < childCount; i++) {
						TreeTableNode node = getChildAt(i);
						if (node != null) {
							((MutableTreeTableNode)node).setValueAt(value, column);
						}
					}
				} else if (!isChecked.booleanValue()) {
					childCount = getChildCount();		
					for (int i = 0; i < childCount; i++) {
						TreeTableNode node = getChildAt(i);
						((MutableTreeTableNode)node).setValueAt(value, column);					
					}								
				} else {
					DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();	
				    TreeTableNode rootNode = (TreeTableNode)fieldsModel.getRoot();	    
				    TreeTableNode parentNode = this;
				    TreeTableNode pNode;
				    while (!parentNode.getParent().equals(rootNode)) {
				    	pNode = (TreeTableNode)parentNode.getParent();
				    	parentNode = pNode;
				    }
				    if (parentNode != this && !isGroup(parentNode)) {
				    	getParent().setValueAt(value, column);
				    }
				}
				
			} else if (column == 4) {				
				// Stores the color picked in the color editor.
				getData()[column] = value;
			}
		}
	}
	
	/**
	 * Builds one row per given field, keyed by id, from the state of this segment's non-manual
	 * label objects.
	 */
	private HashMap<String, CodingSchemaFieldNode> getFieldsList(Collection<SS3Field> fieldsToDisplay,SegmentGraphicRepresentation rep) {
		HashMap<String, SS3Field> fields = new HashMap<String, SS3Field>();
		
		Iterator<SS3Field> iter = fieldsToDisplay.iterator();
		while(iter.hasNext()) {
			SS3Field csField = iter.next();
			fields.put(csField.getId(), csField);
		}
		
		LabelObject object = this.segment.getRootLabelObject().getNonManuelLabelObject();		
		ArrayList<LabelObject> leafsOnly = object.getAllChildren();
		ArrayList<String> available = new ArrayList<String>();  // fields with values
		ArrayList<String> visible = new ArrayList<String>();  // fields that are displayed
		Hashtable<String,Color> colors = new Hashtable<String,Color>();  // default field colors
		HashMap<String,CodingSchemaFieldNode> nodes = new HashMap<String,CodingSchemaFieldNode>(); // list of nodes

		for(int i=0;i<leafsOnly.size();i++) {
			LabelObject obj = (LabelObject)leafsOnly.get(i);
			FieldWrapper wrapper = (FieldWrapper)obj.getWrapper();
			String id = wrapper.getField().getFieldID();			
			Color color = wrapper.getField().getColor();
			// A label object's own color is kept to override the scheme color when the row is
			// built.
			if (color != null) {
				colors.put(id, color);
			}
			
			// A field counts as ticked if any of its label objects is visible, and as having data
			// if any has a nonzero field size.
			if(obj.isVisible())
				visible.add(id);
			if(!available.contains(id)) {
				if(wrapper.getField().getFieldSize()>0)
					available.add(id);
			}
		}
		
		if(fields!=null) {
			Set<String> csKeys = fields.keySet();
			// Rows are built in the order Sorter.sortIntegerSet gives the ids, but the returned
			// HashMap does not keep that order.
			Object sortedKeys[] = Sorter.sortIntegerSet(csKeys);
			for(int i=0;i<sortedKeys.length;i++) {
				
				SS3Field csField = fields.get(sortedKeys[i]);
				String fieldID = "" + csField.getId();
				Boolean checked = (visible.contains(fieldID) ? new Boolean(true) : new Boolean(false));
				// The data marker is an asterisk padded with two spaces on each side, or empty.
				String dt = (available.contains(fieldID) ? "  *  " : "");
				
				Color color = csField.getColor();
				Object col = colors.get(fieldID);
				if (col != null) {
					color = (Color)col;
				}
				
				Object[] values = new Object[]{csField.getName(), csField.getLabel(), checked, dt, color, fieldID};
				CodingSchemaFieldNode node = new CodingSchemaFieldNode(values);
				nodes.put(fieldID,node);  // list of nodes
			}
		}
		return nodes;
	}
	
	/**
	 * Rebuilds the whole tree from the default scheme. Group rows come first, in scheme order,
	 * each holding the prebuilt rows of its member ids. Each dependent root field follows, with
	 * its dependents added depth first.
	 */
	private void populateFieldsTable() {
		
		Object[] columns = {"Field Name", "Field Label", "true", "Data", "Color.BLUE", ""};
		fieldsRootNode = new CodingSchemaFieldNode(columns);
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		HashMap<String,SS3Field> fields = scheme.getDependentRootFields();
		// Rows are built for every scheme field, but only those whose id appears in a group are
		// attached here.
		HashMap<String, CodingSchemaFieldNode> nmNodes = getFieldsList(scheme.getFields().values(), this.rep);
		// The groups must be loaded before getFieldsGroups is read.
		scheme.loadFieldsGroups();
		ArrayList<FieldsGroup> groups = scheme.getFieldsGroups();
		for (int i = 0; i < groups.size(); i++) {
			FieldsGroup group = groups.get(i);
			boolean checked = false;
			String dt = "";
			ArrayList<CodingSchemaFieldNode> nodes = new ArrayList<CodingSchemaFieldNode>();
			CodingSchemaFieldNode node;
			ArrayList<String> ids = group.getFieldsID();
			Iterator<String> it = ids.iterator();
			while (it.hasNext()) {
				String id = (String)it.next();
				fieldIDs.add(id);
				node = nmNodes.get(id);
				if (node != null) {
					Object[] values = (Object[])node.getUserObject();
					Boolean checked1 = (Boolean)values[2]; 
					String dt1 = (String)values[3];
					// A group row is ticked when any member is ticked. It takes the data marker of
					// its last member with a nonblank marker, and stays blank when there is none.
					if (checked1) {
						checked =  true;
					}
					if (dt1.trim().length() > 0) {
						dt = dt1;
					}
					nodes.add(node);				
				}
			}
			Color color = Color.BLACK;
			// The member id list stored at index 5 is what the root's child count uses to
			// recognise a group row.
			Object[] value = {group.getGroupName(), "", checked, dt, Color.BLACK, group.getFieldsID()};
			CodingSchemaFieldNode gNode = new CodingSchemaFieldNode(value);
			this.fieldsRootNode.add(gNode);
			for (CodingSchemaFieldNode node1 : nodes) {
				gNode.add(node1);
			}			
		}
		
		// Dependent root fields are appended after the groups, in sorted id order, which fixes the
		// root indices that getSelectedFieldIDsNUpdateCodingSchema reads.
		if(fields!=null) {			
			Set<String> csKeys = fields.keySet();
			Object sortedKeys[] = Sorter.sortIntegerSet(csKeys);
			for(int i=0;i<sortedKeys.length;i++) {				
				SS3Field childField = fields.get(sortedKeys[i]);
				addChild(this.fieldsRootNode, childField);
			}
		}
	}
	
	/**
	 * Adds the field's row, then recurses into each dependent field, so the subtree mirrors
	 * getDependentFields depth first.
	 */
	private void addChild(CodingSchemaFieldNode parent, SS3Field childField) {
		CodingSchemaFieldNode child = createFieldNode(childField);
		parent.add(child);
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		ArrayList<SS3Field> depFields = scheme.getDependentFields(childField.getId()); 
		for (int i = 0; i < depFields.size(); i++) {
			SS3Field f = (SS3Field)depFields.get(i);
			addChild(child, f);
		}
	}
	
	/**
	 * Unlike getFieldsList, this reads the gloss-related label objects rather than the non-manual
	 * ones. It marks data with a bare asterisk and always uses the scheme color. The scan runs
	 * again for every row addChild creates.
	 */
	private CodingSchemaFieldNode createFieldNode(SS3Field field) {
		LabelObject object = this.segment.getRootLabelObject().getGlossNRelatedLabelObject();		
	    ArrayList<LabelObject> list = object.getAllChildren();
		ArrayList<String> available = new ArrayList<String>();
		ArrayList<String> visible = new ArrayList<String>();
					
		
		for(int i=0;i<list.size();i++) {
			LabelObject obj = (LabelObject)list.get(i);
			FieldWrapper wrapper = (FieldWrapper)obj.getWrapper();
			String id = wrapper.getField().getFieldID();		
						
			if(obj.isVisible())
				visible.add(id);
			
			if(!available.contains(id)) {				
				if(wrapper.getField().getFieldSize()>0) {
					available.add(id);				
				}
			}
		}
		
		String fieldID = "" + field.getId();
		boolean checked = visible.contains(fieldID);
		boolean data = available.contains(fieldID);
		String dataStr = (data ? "*" : "");
		
		Object[] fieldNodeObj = {field.getName(), field.getLabel(), checked, dataStr, field.getColor(), field.getId()};
		return new CodingSchemaFieldNode(fieldNodeObj);
	}
	
	/**
	 * Searches only the direct children of the first four root children. Every match is set
	 * through setValueAt, so the usual tick cascade applies.
	 */
	public void setSelectedField(String fieldID, boolean selected) {
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();	
	    TreeTableNode fieldsRootNode = (TreeTableNode)fieldsModel.getRoot();
	    for (int groupNumber = 0; groupNumber < 4; groupNumber++) {
		    MutableTreeTableNode groupNode = (MutableTreeTableNode)fieldsRootNode.getChildAt(groupNumber);
		    int childCount = groupNode.getChildCount();
		    for (int i = 0; i < childCount; i++) {
		    	CodingSchemaFieldNode childNode = (CodingSchemaFieldNode)groupNode.getChildAt(i);
				String nodeID = (String)childNode.getValueAt(5);
				if (nodeID.equals(fieldID)) {	
					childNode.setValueAt(selected, 2);
				}
		    }
	    }
	}
	
	/**
	 * Searches the same rows as setSelectedField and selects each match in turn, so with duplicate
	 * ids the last match stays selected.
	 */
	public void scrollToAndSelectFieldByID(String fieldID) {
		if(fieldID==null || fieldID.isEmpty())
			return;
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();	
	    TreeTableNode fieldsRootNode = (TreeTableNode)fieldsModel.getRoot();
	    for (int groupNumber = 0; groupNumber < 4; groupNumber++) {
		    MutableTreeTableNode groupNode = (MutableTreeTableNode)fieldsRootNode.getChildAt(groupNumber);
		    int childCount = groupNode.getChildCount();
		    for (int i = 0; i < childCount; i++) {
		    	CodingSchemaFieldNode childNode = (CodingSchemaFieldNode)groupNode.getChildAt(i);
				String nodeID = (String)childNode.getValueAt(5);
				if (nodeID.equals(fieldID)) {	
					scrollToAndSelectNode(childNode);
				}
		    }
	    }
	}

	/**
	 * Expanding the parent path first makes the row exist, so getRowForPath can find it. Both
	 * scroll calls bring it into view before it is selected.
	 */
	private void scrollToAndSelectNode(MutableTreeTableNode node) {
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();
		TreeTableNode[] pathToRoot = fieldsModel.getPathToRoot(node);
		TreePath path = new TreePath(pathToRoot);
		fieldsTable.expandPath(path.getParentPath());
		
		int row = fieldsTable.getRowForPath(path);
		fieldsTable.scrollRowToVisible(row);
		fieldsTable.scrollPathToVisible(path);
		fieldsTable.setRowSelectionInterval(row, row);
}
	
	/**
	 * Collects ticked ids in a fixed order. First come the direct children of the four groups,
	 * then root children 4 and 5 through getSelectedGlossFldIDs, then 6 and 7 through
	 * getSelectedHandFields, then ticked root children from index 8 on without their children.
	 * Group rows themselves are never added. The root needs at least eight children.
	 */
	public ArrayList<String> getSelectedFieldIDsNUpdateCodingSchema() {
		ArrayList<String> visibleFieldIDs = new ArrayList<String>();	
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel)fieldsTable.getTreeTableModel();	
	    TreeTableNode fieldsRootNode = (TreeTableNode)fieldsModel.getRoot();
	    for (int groupNumber = 0; groupNumber < 4; groupNumber++) {
		    MutableTreeTableNode groupNode = (MutableTreeTableNode)fieldsRootNode.getChildAt(groupNumber);
		    int childCount = groupNode.getChildCount();
		    for (int i = 0; i < childCount; i++) {
		    	MutableTreeTableNode childNode = (MutableTreeTableNode)groupNode.getChildAt(i);
				Boolean display = (Boolean)childNode.getValueAt(2);
				if (display.booleanValue()) {
					visibleFieldIDs.add((String)childNode.getValueAt(5));
				}
		    }
	    }
		
	    this.getSelectedGlossFldIDs(4, visibleFieldIDs);
	    this.getSelectedGlossFldIDs(5, visibleFieldIDs);
	    this.getSelectedHandFields(6, visibleFieldIDs);
	    this.getSelectedHandFields(7, visibleFieldIDs);
	    
	    // All grouped non manuals are covered above.
	    int numberOfChildrenAfterGroupedNonManuals = fieldsRootNode.getChildCount();
	    MutableTreeTableNode node;
	    Boolean display;
	    for (int counter = 8; counter < numberOfChildrenAfterGroupedNonManuals; counter++) {
	    	node = (MutableTreeTableNode)fieldsRootNode.getChildAt(counter);
			display = (Boolean)node.getValueAt(2);
			if (display.booleanValue()) {
				visibleFieldIDs.add((String)node.getValueAt(5));
			}
	    }
	    return visibleFieldIDs;
	}
	
	/**
	 * Adds the row's id and those of its ticked direct children, but only when the row itself is
	 * ticked. Deeper levels are not read.
	 */
	private void getSelectedGlossFldIDs(int index, ArrayList<String> ids) {
		
		MutableTreeTableNode node = (MutableTreeTableNode)fieldsRootNode.getChildAt(index);
		Object obj = node.getValueAt(2);
		Boolean display = (Boolean)obj;
		if (display.booleanValue()) {
			ids.add((String)node.getValueAt(5));
			int childCount = node.getChildCount();
			for (int count = 0; count < childCount; count++) {
				MutableTreeTableNode cNode = (MutableTreeTableNode)node.getChildAt(count);
				Boolean cDisplay = (Boolean)cNode.getValueAt(2);
				if (cDisplay.booleanValue()) {
					ids.add((String)cNode.getValueAt(5));
				}
			}
		}		
	}
	
	/**
	 * Descends only below ticked rows, adding each ticked row's id before its own ticked
	 * descendants.
	 */
	private void getSelectedHandDependentFieldIDs(MutableTreeTableNode node, ArrayList<String> ids) {
	    int childCount = node.getChildCount();
	    for (int count = 0; count < childCount; count++) {
	    	MutableTreeTableNode cNode = (MutableTreeTableNode)node.getChildAt(count);
			Boolean cDisplay = (Boolean)cNode.getValueAt(2);
			if (cDisplay.booleanValue()) {
				ids.add((String)cNode.getValueAt(5));
				if (cNode.getChildCount() > 0) {
					getSelectedHandDependentFieldIDs(cNode, ids);
				}
			}
	    }
	}
	
	/**
	 * Like getSelectedGlossFldIDs, but it follows ticked children down through every level.
	 */
	private void getSelectedHandFields(int index, ArrayList<String> ids) {
		MutableTreeTableNode node = (MutableTreeTableNode)fieldsRootNode.getChildAt(index);
		Object obj = node.getValueAt(2);
		Boolean display = (Boolean)obj;
		if (display.booleanValue()) {
			ids.add((String)node.getValueAt(5));
			int childCount = node.getChildCount();
			for (int count = 0; count < childCount; count++) {
				MutableTreeTableNode cNode = (MutableTreeTableNode)node.getChildAt(count);
				Boolean cDisplay = (Boolean)cNode.getValueAt(2);
				if (cDisplay.booleanValue()) {
					ids.add((String)cNode.getValueAt(5));
					getSelectedHandDependentFieldIDs(cNode, ids);
				}
			}
		}		
	}
	
	/**
	 * Detaches the listeners added in the constructor and in getTreeTableScrollPanel, discards the
	 * child panels and disposes the edit dialog.
	 */
	public void discard() {
		newFieldBtn.removeActionListener(this);
		deleteBtn.removeActionListener(this);
		editBtn.removeActionListener(this);
		cancelBtn.removeActionListener(this);
		doneBtn.removeActionListener(this);
		this.fieldsTable.removeTreeSelectionListener(selectionListener);
		if (this.newFieldPanel != null) {
			this.newFieldPanel.discard();
		}
		if (this.editFieldPanel != null) {
			this.editFieldPanel.discard();
			this.editFieldPanel = null;
		}
		if (this.editFieldDialog != null) {
			this.editFieldDialog.dispose();
			this.editFieldDialog = null;
		}
	}

	public Segment getSegment() {
		return segment;
	}	
}
