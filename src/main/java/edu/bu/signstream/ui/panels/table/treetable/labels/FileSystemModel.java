package edu.bu.signstream.ui.panels.table.treetable.labels;

import javax.swing.tree.TreePath;

/**
 * A tree table model holding a fixed sample tree of labelled nodes
 * with a single "Name" column.
 *
 * @see javax.swing.JTree
 */
public class FileSystemModel extends AbstractTreeTableModel {
	
    protected static String[] cNames = {"Name"};
    
    /**
     * Column 0's class is TreeTableModel.class rather than String, which marks it as the tree
     * column.
     */
    protected static Class[] cTypes = {TreeTableModel.class};
    
    /**
     * The node that is currently being reloaded, or null.
     */
    protected FileNode reloadNode;
    
    /**
     * Creates the new instance of FileSystemModel 
     */
    public FileSystemModel() { 
        // The root is built after the superclass call because FileNode is an inner class and needs
        // this instance.
        super(null);
        root = new FileNode("", 0);
        FileNode rootNode = (FileNode)root;
        FileNode[] newChildren = new FileNode[3];
        newChildren[0] = new FileNode("node 4", 4);
        newChildren[1] = new FileNode("node 2", 2);
        newChildren[2] = new FileNode("node 3", 3);
        FileNode[] dNode1 = new FileNode[2];
        dNode1[0] = new FileNode("ghgh", 6);
        dNode1[1] = new FileNode("ghgh", 7);
        // The grandchildren get no event. The one event fires when the root's children are set,
        // after the tree is complete. These nodes have no parent link, so each one's path holds
        // only itself and nodeChanged does nothing for them.
        newChildren[2].setChildren(dNode1, false);
        rootNode.setChildren(newChildren, true);
    }
    
    /**
     * Returns the number of children the node has.
     */
    public int getChildCount(Object node) {    
        // Leaves hold null children, so they count as 0.
        Object[] children = getChildren(node); 
        return (children == null) ? 0 : children.length;
    }
    
    /**
     * Returns the ith child of the node.
     */
    public Object getChild(Object node, int i) {
        // i must be below getChildCount. A node with null children throws NullPointerException.
        return getChildren(node)[i];
    }
    
    /**
     * Returns true if this node is a leaf, that is, if it has no children.
     */
    public boolean isLeaf(Object node) {
        return ((FileNode)node).isLeaf();
    }
    
    /**
     * Returns cNames.length
     */ 
    public int getColumnCount() {
        return cNames.length;
    }

    /**
     * Returns the name of the nth column.
     */
    public String getColumnName(int column) {
        return cNames[column];
    }

    /**
     * Returns the class of the nth column.
     */
    public Class getColumnClass(int column) {
        return cTypes[column];
    }
    
    /**
     * Returns the value to display for the node in the given column:
     * the node's label for column 0, otherwise null.
     */
    public Object getValueAt(Object node, int column) {
        FileNode fn = (FileNode)node;
        try {
            switch (column) {
                case 0:
                    return fn.getLabel();
            }
        }  catch (SecurityException se) { }
        return null;
    }

	/**
	 * @return if loading; returns the path to the node that is loading
	 * otherwise; null
	 */
   public TreePath getPathLoading() {
	   // Reads the field once so the null check and the use see the same node.
	   FileNode rn = reloadNode;
	   if (rn != null) {
		   return new TreePath(rn.getPath());
	   } else {
		   return null;
	   }
   }

	/**
	 * Will return the node that is loading
	 * 
	 * @return if loading; returns the node that is loading
	 * otherwise; null
	 */
	public Object getNodeLoading() {
		return reloadNode;
	}

    
    /**
     * Returns the children of the specified node.
     */
    protected Object[] getChildren(Object node) {
        FileNode fileNode = (FileNode)node;
        return fileNode.getChildren();
    }
    
    // Shared empty child array.
    protected static FileNode[] EMPTY_CHILDREN = new FileNode[0];
    
    // Defines the node used by this model.
    class FileNode {
    	
        private FileNode parent;
        
        protected FileNode[] children;
        
        protected String label = "";
        
        protected int rowNumber = 0;
        
        protected FileNode(String label, int rowNumber) {
            this(null, label, rowNumber);
        }
        protected FileNode(FileNode parent, String label, int rowNumber) {
            this.parent = parent;
            this.label = label;
            this.rowNumber = rowNumber;
        }
        
        public String getLabel() {
        	return label;
        }
        
        public int getRowNumber() {
        	return rowNumber;
        }
        
        public String toString() {
        	return label;
        }
        
        public FileNode getParent() {
            return parent;
        }
    
        public boolean isLeaf() {
            return (children == null || children.length == 0);
        }
        
        protected FileNode[] getChildren() {
            return children;
        }
        
        public FileNode[] getPath() {
            return getPathToRoot(this, 0);
        }
        
        /**
         * Recurses to the root while counting depth, allocates the array at the top, then each
         * frame stores its node at length minus depth. For root R and child C, the array has
         * length 2, with R at 2-2=0 and C at 2-1=1. Null is returned only when called with null at
         * depth 0.
         */
        protected FileNode[] getPathToRoot(FileNode aNode, 
        	 int depth) {
            FileNode[] retNodes;
            if(aNode == null) {
                if(depth == 0) {
                    return null;
                }
                retNodes = new FileNode[depth];
            }
            else {
                depth++;
                retNodes = getPathToRoot(aNode.getParent(), depth);
                retNodes[retNodes.length - depth] = aNode;
            }
            return retNodes;
        }

        /**
         * Replaces the children of the receiver, optionally firing a
         * tree structure change event.
         */
        
        protected void setChildren(FileNode[] newChildren, 
        		boolean generateEvent) {
            // Children are replaced before the event fires, so listeners see the new array. Null
            // indices and children report the whole subtree as changed.
            children = newChildren;
            if(generateEvent) {
            	FileNode[] path = getPath();
            	fireTreeStructureChanged(FileSystemModel.this, path, null, null);
            }
        } 

        /**
         * Message this to update the visual representation of the receiver
         */
        protected void nodeChanged() {
        	// The root has no parent, so changing it fires nothing.
        	FileNode parent = getParent();
        	if(parent != null) { 
        		FileNode[] path = parent.getPath();
                int index[] = {getIndexOfChild(parent, this)};
                Object[] children = { this };
                fireTreeNodesChanged(FileSystemModel.this, path, index, children);
            }
        }

    	
    } // End of class FileNode
    
} // End of class FileSystemModel
