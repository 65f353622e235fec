/*
 * Shows a two-dimensional array of values in a single-selection table built on a sortable model,
 * inside a scroll pane; column 0 (an id) stays in the model but is hidden from view.
 * Double-clicking a row reads that row's id and name and opens a child dialog holding another
 * instance of this panel, which lists the field's values. The values come from the master coding
 * scheme if one was set, otherwise from the legacy form bean. The handler reads those two
 * references and the parent dialog only when the click happens, so the setters only need to run
 * before the user double-clicks.
 */
package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.ui.panels.table.sortable.CSFieldTableSorter;
import edu.bu.signstream.ui.panels.table.sortable.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SortableEntitiesPanel extends JPanel
{

	private JTable table;
	private Object[] columnNames;
	private Object[][] values;
	private SS3CodingScheme masterSchema = null;
	private LegacyCodingSchemaFormBean legacyFormBean = null;
	private JDialog parentDialog;
	private SortableTableModel tableModel = null;

	public SortableEntitiesPanel(Object[] columnNames, Object[][] values)
	{
		super();

		this.columnNames = columnNames;
		this.values = values;

		this.initUI();
	}

	public void setMasterCodingSchema(SS3CodingScheme schema)
	{
		this.masterSchema = schema;
	}

	public void setLegacyCodingSchemaFormBean(LegacyCodingSchemaFormBean formBean)
	{
		this.legacyFormBean = formBean;
	}

	public void setDialog(JDialog parentDialog)
	{
		this.parentDialog = parentDialog;
	}

	private void initUI()
	{
		JScrollPane scrollPane = null;
		scrollPane = this.createValuesTable();

		// hide the id column from the view; it stays in the model
		this.table. getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
		// Without this, a model structure change would rebuild every column from the model and
		// bring the hidden id column back.
		this.table.setAutoCreateColumnsFromModel(false);


		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
			}
		});

        table.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
              if (e.getClickCount() == 2) {
                Point p = e.getPoint();

                int row =  table.rowAtPoint(p);
                // The table's model is the sorter, not tableModel, so column indices here are
                // model indices: column 0 is the hidden id and column 1 is the name.
                CSFieldTableSorter sorter = (CSFieldTableSorter)table.getModel();
                String value = (String)sorter.getValueAt(row,0);
                String fieldName = (String)sorter.getValueAt(row,1);

                // Master dialogs open at x+width/2+100 = 900 and legacy dialogs at x+width/2-600 =
                // 200, both at y = 200, so the two lists appear side by side.
                int x = 400;
                int y = 200;
                int width = 800;
                // When both a master schema and a legacy bean are set, the master schema wins and
                // the legacy branch is never reached.
                if ( masterSchema!= null ) {
                	Collection values = masterSchema.getField(value).getValues().values();

                	if ( !values.isEmpty()) {
                		Object[] mColumnNames = {"", "Value Name", "Value Label"};
                		// Rows are filled in the collection's iteration order; the child table can
                		// be re-sorted afterwards.
                		Object[][] mData = new Object[values.size()][];
                		int i=0;
                		for (Iterator iterator = values.iterator(); iterator.hasNext();) {
							SS3FieldValue vValue = (SS3FieldValue) iterator.next();
							// The id goes in column 0, which the child panel's constructor hides,
							// so only name and label are visible.
							Object[] vValues = {vValue.getId(), vValue.getName(), vValue.getLabel()};
							mData[i] = vValues;
							i++;
						}
                		// The child panel gets no schema, bean or dialog, so double-clicking
                		// inside it opens nothing further.
                		JPanel mPanel = new SortableEntitiesPanel(mColumnNames, mData);
                		mPanel.setBorder(new TitledBorder("Master Coding Schema: values for field <"+fieldName+">"));

            		    // Built from the parent dialog, so it is non-modal, while the JOptionPane
            		    // dialog in the else branch blocks until it is dismissed.
            		    JDialog dialog = new JDialog(parentDialog);
                		dialog.setSize(new Dimension(500,400));

                		dialog.setLocation(x+width/2+100, y);

                		Container contentPane = dialog.getContentPane();
                		contentPane.setLayout(new BorderLayout(50,50));
                		contentPane.add(mPanel, BorderLayout.CENTER);
                		dialog.show();
                	} else {
                		String message = "Field <"+fieldName+"> has no values.";
                		JOptionPane op = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                	    JDialog dialog = op.createDialog(parentDialog, "Information message");
                	    dialog.setLocation(x+width/2+100, y);
                	    dialog.show();
                	}

                } else if ( legacyFormBean != null ) {
                	LegacyCodingSchemaEntity entity = legacyFormBean.getLegacyCodingSchemaEntityWithID(value);
                	ArrayList children = entity.getChildren();
                	if ( !children.isEmpty()) {
                		Object[] lColumnNames = {"", "Value Name", "Value Label", "Difference found", "Field not found in Master Schema"};
                		Object[][] lData = new Object[children.size()][];
                		for(int i=0; i< children.size(); i++){
							LegacyCodingSchemaEntity lValue = (LegacyCodingSchemaEntity) children.get(i);
							// Column 0 gets the constant "0" because the child panel hides it and
							// its click handler never reads it.
							Object[] lValues = {"0", lValue.getName(), lValue.getLabel(), lValue.getDiffEntityMarker(), lValue.getNotFoundInMasterSchemaMarker()};
							lData[i] = lValues;
						}
                		JPanel mPanel = new SortableEntitiesPanel(lColumnNames, lData);
                		mPanel.setBorder(new TitledBorder("Legacy Coding Schema: values for field <"+fieldName+">"));

            		    JDialog dialog = new JDialog(parentDialog);
                		dialog.setSize(new Dimension(500,400));

                		dialog.setLocation(x+width/2-600, y);

                		Container contentPane = dialog.getContentPane();
                		contentPane.setLayout(new BorderLayout(50,50));
                		contentPane.add(mPanel, BorderLayout.CENTER);
                		dialog.show();
                	} else {
                		String message = "Field <"+fieldName+"> has no values.";
                		JOptionPane op = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
                	    JDialog dialog = op.createDialog(parentDialog, "Information message");
                	    dialog.setLocation(x+width/2-600, y);
                	    dialog.show();
                	}
                }

              }
        	}
		  });
	}

	private JScrollPane createValuesTable()
	{
		// tableModel keeps the raw data for getSortableTableModel, and the table views it through
		// the sorter.
		tableModel = new SortableTableModel(this.columnNames, this.values);
		CSFieldTableSorter sorter = new CSFieldTableSorter(tableModel);
		table = new JTable(sorter);
		sorter.setTableHeader(table.getTableHeader());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Runs before initUI removes column 0, so view and model column indices still coincide
		// when widestCellInColumn mixes them.
		setPreferredSize();

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		// Caps the height at 150 px: a preferred height of 300 becomes 150, and 120 stays 120; the
		// width is unchanged.
		int h = (scrollPane.getPreferredSize().height < 150) ? scrollPane
				.getPreferredSize().height : 150;
		Dimension d = new Dimension(scrollPane.getPreferredSize().width, h);
		scrollPane.setMaximumSize(d);
		scrollPane.setPreferredSize(d);

		return scrollPane;
	}

	private void setPreferredSize()
	{
		// Starts at 1 to skip the id column; each name is looked up as a column identifier, so
		// names must match the headers.
		for(int i=1; i<this.columnNames.length; i++)
        {
            TableColumn tableColumn = table.getColumn(this.columnNames[i]);
            int prefSize = getPreferredWidthForColumn(tableColumn);
            // Sets the minimum rather than the preferred width, so the user cannot shrink a column
            // below its content.
            tableColumn.setMinWidth(prefSize);
        }
	}

	public SortableTableModel getSortableTableModel()
	{
		return this.tableModel;
	}

	public void reloadData()
	{
		table.repaint();
	}

	public int getPreferredWidthForColumn(TableColumn col)
	{
		// For example, cells at most 40 px wide give 50, which is below the header's 75, so the
		// result is 75.
		int hw = columnHeaderWidth(col);
		int cw = widestCellInColumn(col);

		return hw > cw ? hw : cw;
	}

	private int columnHeaderWidth(TableColumn col)
	{
		col.getHeaderRenderer();
		// The width is fixed at 75 whatever the header text or renderer.
		return 75;
	}

	private int widestCellInColumn(TableColumn col)
	{
		int r;
		Component comp;
		int c = col.getModelIndex();
		int width = 0;
		int maxw = 0;

		// With no rows, the loop body never runs and the result is 10, so the header width
		// decides.
		for(r=1; r<table.getRowCount(); r++)
		{
			TableCellRenderer renderer = table.getCellRenderer(r, c);
			comp = renderer.getTableCellRendererComponent(table, table
					.getValueAt(r, c), false, false, r, c);
			width = comp.getPreferredSize().width;
			maxw = width > maxw ? width : maxw;
		}

		// Adds 10 px of padding to the widest rendered cell.
		return maxw + 10;
	}

}
