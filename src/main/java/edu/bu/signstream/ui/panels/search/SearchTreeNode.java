package edu.bu.signstream.ui.panels.search;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * This class represents information about a certain logical operator in a
 * search expression. each node represents a logical operator and holds a list
 * of children that are operands of the stored operator. Leaves in this tree
 * are SearchExpressionData elements. Non Leaf nodes are SearchOperator
 *         elements.
 * 
 */
public class SearchTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	private SearchExpressionData data;
	private SearchOperator searchOperator;
	private boolean negateGroupFlag;
 
	public SearchTreeNode(SearchExpressionData data, SearchOperator searchOperator) {
		this.data = data;
		this.searchOperator = searchOperator;
		this.negateGroupFlag = false;
		// The children vector is created eagerly so isRuleNode, isGroupNode and getChildrenAsList
		// can read its size without a null check, even before anything is added.
		this.children = new Vector<>();		
	}
	
	public SearchExpressionData getData() {
		return data;
	}
	
	public void setData(SearchExpressionData data) {
		this.data = data;
	}
	
	public SearchOperator getSearchOperator() {
		return searchOperator;
	}
	
	public void setSearchOperator(SearchOperator searchOperator) {
		this.searchOperator = searchOperator;
	}

	// Tells whether this group is negated
    public boolean isNegateGroup(){ 
        return negateGroupFlag;
    } 
    
    public void setNegateGroupFlag(boolean negateGroupFlag) {
    	this.negateGroupFlag = negateGroupFlag;
    }
    
    public boolean isRuleNode() {
    	// A rule node has no children and carries data; a node with neither children nor data is
    	// neither a rule nor a group.
    	return children.size() == 0 && data != null; 
    }

    public boolean isGroupNode() {
    	// A group node must have at least one child and no data, so an empty group reports false
    	// here.
    	return children.size() != 0 && data == null; 
    }
    
	/**
	 * A method to retrieve all child nodes as an array list
	 * 
	 * @return: the children of this node as an array list
	 */
	public ArrayList<SearchTreeNode> getChildrenAsList() {
		ArrayList<SearchTreeNode> list = new ArrayList<SearchTreeNode>();
		
		Enumeration iter = children();
        
        while(iter.hasMoreElements()) {
        	// The cast assumes every child added to this node is a SearchTreeNode; any other
        	// MutableTreeNode child throws ClassCastException here.
        	list.add((SearchTreeNode) iter.nextElement());
        }
        
        return list;
	}
	
	@Override
	public String toString() {
		// Returning null leaves the tree renderer with no text from this method.
		return null;
	}
	
	@Override
	public void add(MutableTreeNode newChild) {
		super.add(newChild);
		// Sets the parent again after super.add, which already links the child to this node.
		newChild.setParent(this); 
	}
	
}
