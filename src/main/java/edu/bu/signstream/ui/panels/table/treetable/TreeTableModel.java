/*
 * Extends the Swing tree model with column methods, so each node supplies a value, type,
 * editability and setter per column.
 */
package edu.bu.signstream.ui.panels.table.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

    public int getColumnCount();

    public String getColumnName(int column);

    public Class getColumnClass(int column);

    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object aValue, Object node, int column);

}
