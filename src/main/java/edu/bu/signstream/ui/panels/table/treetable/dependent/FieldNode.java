/*
 * Node of a field tree with a parent link, an ordered child list, display and data flags, and a
 * field name, label, id and row number. Display changes travel down through setChildrenDisplay,
 * which visits every descendant, and up through setParentDisplayRecursive, which stops below the
 * topmost ancestor. addChild does not set the child's parent; only setParent links upward, and the
 * upward methods depend on that link.
 */
package edu.bu.signstream.ui.panels.table.treetable.dependent;

import java.util.ArrayList;

public class FieldNode {

	private FieldNode parent;
	
	private ArrayList children;
	
	private boolean display;
	
	private boolean data;
	
	private String fieldName;
	
	private String fieldLabel;
	
	private String fieldID;
	
	private int rowNumber;
	
	public FieldNode() {
		super();
		this.children = new ArrayList();
		this.display = false;
		this.data = false;
		this.fieldName = "";
		this.fieldLabel = "";
		this.fieldID = "";
		this.rowNumber = 0;
	}
	
	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}
	
	public int getRowNumber() {
		return rowNumber;
	}
	
	public FieldNode getParent() {
		return parent;
	}

    public boolean isLeaf() {
        return children.size() == 0; 
    }

    /**
     * Copies the list into a new array, casting each entry, so a non-FieldNode entry throws
     * ClassCastException.
     */
    protected FieldNode[] getChildren() {
        FieldNode[] obj = new FieldNode[children.size()];
        for (int i = 0; i < children.size(); i++) {
        	obj[i] = (FieldNode)children.get(i);
        }
        return obj;
    }
    
    public void addChild(FieldNode node) {
    	children.add(node);
    }
    
    public void removeChild(FieldNode node) {
    	children.remove(node);
    }
    
    /**
     * The constructor always creates a list, so this is false only after setChildren(null).
     */
    protected boolean loadedChildren() {
    	return children != null;
    }

	public boolean isData() {
		return data;
	}
	
	public boolean isDisplay() {
		return display;
	}

	public String getFieldID() {
		return fieldID;
	}
	
	public String getFieldLabel() {
		return fieldLabel;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setChildren(ArrayList list) {
		children = list;
	}
	
	public void setData(boolean data) {
		this.data = data;
	}
	
	public void setDisplay(boolean display) {
		this.display = display;
	}
	
	/**
	 * Sets the flag on descendants depth-first but not on this node itself.
	 */
	public void setChildrenDisplay(boolean display) {
		for (int i = 0; i < children.size(); i++) {
			FieldNode cNode = (FieldNode)children.get(i);
			cNode.setDisplay(display);
			cNode.setChildrenDisplay(display);
		}
	}

	public void setParentDisplay(boolean display) {
		if (parent != null) {
			parent.setDisplay(display);
		}
	}
	
	/**
	 * For a chain root>A>B>C, calling this on C sets B and A, then stops because A's parent (the
	 * root) has no parent, so the root is left unchanged.
	 */
	public void setParentDisplayRecursive(boolean display) {
		this.setParentDisplay(display);
		if (parent != null && parent.getParent() != null) {
			parent.setParentDisplayRecursive(display);
		}
	}
	
	public void setFieldID(String id) {
		fieldID = id;
	}
	
	public void setFieldLabel(String label) {
		fieldLabel = label;
	}
	
	public void setFieldName(String name) {
		fieldName = name;
	}

	public void setParent(FieldNode node) {
		parent = node;
	}
	
	/**
	 * JTree's default renderer uses toString, so the field name becomes the node text.
	 */
	public String toString() {
		return fieldName;
	}

	
}
