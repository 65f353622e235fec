package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.text.Collator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree node over a coding scheme, a field or a field value. add keeps the children in collated
 * order of what they show.
 */
public class SortableTreeNode extends DefaultMutableTreeNode {

	/**
	 * The scheme node is the tree root. Its children are field nodes, and their children are value
	 * nodes.
	 */
	public SortableTreeNode(SS3CodingScheme codingScheme) {
		super(codingScheme);
	}

	public SortableTreeNode(SS3Field field) {
		super(field);
	}

	public SortableTreeNode(SS3FieldValue value) {
		super(value);
	}

	public void add(SortableTreeNode newChild) {
		// A node that is already a child here is taken out first. Otherwise it would be compared
		// against itself, and the index found while it is still present could be off by one once
		// insert detaches it.
		if (newChild.getParent() == this) {
			remove(newChild);
		}
		Collator collator = Collator.getInstance();
		int i = 0;
		// Children are compared by what they show, using the default locale's collator. Equal
		// names go after the ones already there, so they keep their order of arrival.
		while (i < getChildCount() && collator.compare(getChildAt(i).toString(), newChild.toString()) <= 0) {
			i++;
		}
		insert(newChild, i);
	}

	public void remove(SortableTreeNode child) {
		// The cast calls DefaultMutableTreeNode.remove(MutableTreeNode), which throws
		// IllegalArgumentException when child is not a child of this node.
		super.remove((MutableTreeNode) child);
	}
}
