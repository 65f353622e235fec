/*
 * Shows coding-scheme fields as rows of a sortable, single-selection table, where each row array
 * holds a check flag, data, name, label, color and field ID. The constructor keeps the caller's
 * row list, column names and scheme, then builds the model, the sorter and the table inside a
 * scroll pane. The ID column stays in the model but is hidden from view. addNewField appends to
 * that same shared list, refreshes the model and adds the field to the scheme. Minimum column
 * widths are recomputed on every selection event.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.ui.panels.table.sortable.CSFieldTableSorter;
import edu.bu.signstream.ui.panels.table.sortable.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CSIndependentFieldsPanel extends JPanel {
	
	/**
	 * Each element must be an Object[] row, since createTableModelData casts it; the constructor
	 * swaps this empty list for the caller's, so addNewField changes the caller's list too.
	 */
	private ArrayList valueList = new ArrayList();

	private JTable table;
	
	private Object [] columnNames;
	private SS3CodingScheme scheme;
	private SortableTableModel tableModel = null;

	public CSIndependentFieldsPanel(ArrayList valueList, Object [] columnNames, SS3CodingScheme scheme){

		this.valueList = valueList;
		this.columnNames = columnNames;
		this.scheme = scheme;
		
		initUI();
		
	}

	private void initUI() {

		JScrollPane scrollPane = createValuesTable();
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		add(scrollPane,gbc);
		
		//hide the field ID column
		table.getColumnModel().removeColumn(table.getColumnModel().getColumn(5));
		// The ID column was only removed from the column model; turning off auto-creation stops a
		// model structure change from rebuilding the columns and showing it again.
		table.setAutoCreateColumnsFromModel(false);
		
		// These apply only to columns whose model class is Color.
		table.setDefaultRenderer(Color.class, new ColorRenderer(true));
		table.setDefaultEditor(Color.class, new ColorEditor());
		
		
	}




	private JScrollPane createValuesTable() {
		
		tableModel = new SortableTableModel(columnNames, createTableModelData());
		CSFieldTableSorter sorter = new CSFieldTableSorter(tableModel);
		table = new JTable(sorter);
		sorter.setTableHeader(table.getTableHeader());
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only adjusting events pass the clicked cell to the sorter, while widths below
				// are refreshed on every event.
				if (e.getValueIsAdjusting()) { //if adjusting, pass the cell the user selected to the sorter
					CSFieldTableSorter tableSorter = ((CSFieldTableSorter) table.getModel());
					tableSorter.update(table.getSelectedRow(), table.getSelectedColumn());
				}
				setPreferredSize();
			}
		});
		// Sizes the columns once before the table is first shown, since no selection event has
		// happened yet.
		setPreferredSize();

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		// Adds 50 pixels of slack to the table's width and fixes the height at 350; it is also the
		// maximum size so the panel cannot stretch it.
		Dimension d = new Dimension(scrollPane.getPreferredSize().width + 50, 350);
		scrollPane.setMaximumSize(d);
		scrollPane.setPreferredSize(d);
		return scrollPane;
	}	

	private Object[][] createTableModelData(){
		Object[][] data = new Object[valueList.size()][];
		for(int j = 0; j < valueList.size(); j++){
			data[j] = (Object[]) valueList.get(j);
		}
		return data;
	}

	public void addNewField(SS3Field csField){
		// The row's order must match columnNames, with the ID last at index 5 to sit in the hidden
		// column; new fields start checked.
		Boolean checked = new Boolean(true);
		String dt = "";
		Object [] row = new Object [] {checked,dt,csField.getName(),csField.getLabel(),csField.getColor(),csField.getId()};
		valueList.add(row);
		tableModel.update(valueList);
		tableModel.fireTableDataChanged();
		scheme.addField(csField);
	}


	/**
	 * Sets the minimum widths of the visible table columns.
	 */
	private void setPreferredSize(){
		// Columns are looked up by their header name; the hidden ID column is never sized, and the
		// color column gets a fixed 40.
		TableColumn checkBox = table.getColumn(columnNames[0]);
		TableColumn data = table.getColumn(columnNames[1]);
		TableColumn fieldName = table.getColumn(columnNames[2]);
		TableColumn fieldLabel = table.getColumn(columnNames[3]);
		TableColumn fieldColor = table.getColumn(columnNames[4]);

		int checkBoxPrefSize = getPreferredWidthForColumn(checkBox);
		int fieldDataPrefSize = getPreferredWidthForColumn(data);
		int fieldNamePrefSize = getPreferredWidthForColumn(fieldName);
		int fieldLabelPrefSize = getPreferredWidthForColumn(fieldLabel);
		int fieldColorPrefSize = 40;

		checkBox.setMinWidth(checkBoxPrefSize);
		data.setMinWidth(fieldDataPrefSize);
		fieldName.setMinWidth(fieldNamePrefSize);
		fieldLabel.setMinWidth(fieldLabelPrefSize);
		fieldColor.setMinWidth(fieldColorPrefSize);

	}
	public SortableTableModel  getTableModel(){
		return tableModel;
	}

	/**
	 * Each selected entry from the model is cast to String, so the model must return field IDs as
	 * strings.
	 */
	public ArrayList getSelectedFieldIDs(){
		ArrayList selectedFieldIDs = new ArrayList();
		ArrayList selectedFields = tableModel.getSelectedFields();
		for (int i = 0; i < selectedFields.size(); i++){
			String fieldID = (String) selectedFields.get(i);
			selectedFieldIDs.add(fieldID);
		}
		return selectedFieldIDs;
	}

	public int getPreferredWidthForColumn(TableColumn col){

		int hw, cw;
		hw = columnHeaderWidth(col);
		cw = widestCellInColumn(col);

		// With a fixed 75 header, a widest cell of 50 gives 60 and the result is 75, while a cell
		// of 100 gives 110.
		return hw > cw ? hw : cw;
	}

	// the header width is fixed
	private int columnHeaderWidth(TableColumn col){             

		col.getHeaderRenderer();
		// The header's text is ignored, so 75 acts as the lower bound for every sized column.
		int width = 75;

		return width;
	}

	private int widestCellInColumn(TableColumn col){
		int c = col.getModelIndex();
		int width = 0;
		int maxw = 0;

		// An empty table gives 0 plus 10 padding, so the 75 header width wins.
		for (int r=0; r<table.getRowCount(); r++){
			TableCellRenderer renderer = table.getCellRenderer(r, c);
			Component comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, c), false, false, r, c);
			width = comp.getPreferredSize().width;
			maxw = width > maxw ? width : maxw;
		}
		return maxw + 10;
	}
}
