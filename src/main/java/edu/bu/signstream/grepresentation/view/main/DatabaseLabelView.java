package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.grepresentation.view.FieldsLabelView;
import edu.bu.signstream.grepresentation.view.LabelObject;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Labels of the database view: under the hidden root, the Display Time Period and the temporal
 * partitions (level 1), under each partition its segment tiers (level 2). The Macro Unit menu
 * works on the selected node.
 */
public class DatabaseLabelView extends FieldsLabelView {

	private static final long serialVersionUID = 1L;

	/**
	 * The root is empty until load supplies one.
	 */
	private LabelObject rootLabelObject = new LabelObject("");

	public DatabaseLabelView() {
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	@Override
	protected LabelObject getRootLabelObject() {
		return rootLabelObject;
	}

	/**
	 * Shows the labels under the given root and selects the node of the given label object (the
	 * first segment tier when it is not shown).
	 */
	public void load(LabelObject root, LabelObject selected) {
		rootLabelObject = root;
		loadWrappers();
		DefaultMutableTreeNode node = getNode(selected);
		// The fallback takes the second top-level node, which is the first partition when the
		// Display Time Period row comes first. It picks that node's first tier, or the partition
		// itself when it has no tiers.
		if (node == null && rootNode.getChildCount() > 1) {
			DefaultMutableTreeNode partition = (DefaultMutableTreeNode) rootNode.getChildAt(1);
			node = partition.getChildCount() > 0 ? (DefaultMutableTreeNode) partition.getChildAt(0) : partition;
		}
		if (node != null) {
			setSelectedNode(node);
		}
	}

	public DefaultMutableTreeNode getSelectedNode() {
		return (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
	}

	public void setSelectedNode(DefaultMutableTreeNode node) {
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * The shown node of the given label object, or null.
	 */
	public DefaultMutableTreeNode getNode(LabelObject object) {
		// Only displayed rows are searched, so a node under a collapsed parent is not found.
		for (int row = 0; row < tree.getRowCount(); row++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent();
			// Nodes are matched by identity, not by label.
			if (node.getUserObject() == object) {
				return node;
			}
		}
		return null;
	}
}
