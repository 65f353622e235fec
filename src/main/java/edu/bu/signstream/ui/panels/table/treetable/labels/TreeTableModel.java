package edu.bu.signstream.ui.panels.table.treetable.labels;

import javax.swing.tree.TreeModel;

/**
 * TreeTableModel extends TreeModel to add methods for getting
 * information about the set of columns each node in the
 * TreeTableModel may have.
 *
 */
public interface TreeTableModel extends TreeModel {
    /** Returns the number of available columns. */
    public int getColumnCount();
    
    /** Returns the name for column number {@code column}. */
    public String getColumnName(int column);
    
    /** Returns the type for column number {@code column}. */
    public Class getColumnClass(int column);
    
    /**
     * Returns the value to be displayed for node {@code node},
     * at column number {@code column}.
     */

    public Object getValueAt(Object node, int column);

    /** Indicates whether the the value for node {@code node}, 
     * at column number {@code column} is editable. */
    public boolean isCellEditable(Object node, int column);
    
    /**
     * Sets the value for node {@code node},
     * at column number {@code column}.
     */
    public void setValueAt(Object aValue, Object node, int column);
}
