package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The labels of a field view, as a tree of LabelObjects beside the SegmentGraphicRepresentation
 * of the same wrappers. Each tree row is one drawing row: a field label's wrapper is made visible
 * and given the row's number; wrappers of hidden or collapsed labels are not drawn.
 */
public abstract class FieldsLabelView extends JPanel {

	private static final long serialVersionUID = 1L;

	protected JTree tree;
	protected DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	protected SegmentGraphicRepresentation rep;

	public FieldsLabelView() {
		super(new BorderLayout());
		tree = new JTree(new DefaultTreeModel(rootNode));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// Tree rows must be as tall as drawing cells so that each label lines up with its field's
		// row.
		tree.setRowHeight(SegmentGraphReprUtil.cellHeight);
		tree.setCellRenderer(new LabelRenderer());
		// Expanding or collapsing changes which rows exist, so every wrapper's line number is
		// assigned again.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				layoutRows();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				layoutRows();
			}
		});
		add(tree, BorderLayout.CENTER);
	}

	public void setSegmentGraphicRepresentation(SegmentGraphicRepresentation rep) {
		this.rep = rep;
	}

	/**
	 * The label object whose children are shown.
	 */
	protected abstract LabelObject getRootLabelObject();

	/**
	 * Rebuilds the tree from the visible label objects and lays the rows out again.
	 */
	public void loadWrappers() {
		rootNode.removeAllChildren();
		LabelObject root = getRootLabelObject();
		if (root != null)
			addNodes(rootNode, root);
		((DefaultTreeModel) tree.getModel()).reload();
		// getRowCount grows while rows expand, so nested groups are reached in this same pass.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		layoutRows();
	}

	private void addNodes(DefaultMutableTreeNode node, LabelObject object) {
		for (LabelObject child : object.getChildren()) {
			if (!showsField(child))
				continue;
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
			node.add(childNode);
			addNodes(childNode, child);
		}
	}

	/**
	 * A visible field label, or a group holding one.
	 */
	private static boolean showsField(LabelObject object) {
		// An invisible label hides everything below it. A group with no visible field label is
		// left out.
		if (!object.isVisible())
			return false;
		if (object.getWrapper() != null)
			return true;
		for (LabelObject child : object.getChildren()) {
			if (showsField(child))
				return true;
		}
		return false;
	}

	/**
	 * Gives every shown field label's wrapper the number of its row and hides the others.
	 */
	public void layoutRows() {
		LabelObject root = getRootLabelObject();
		if (root == null)
			return;
		// getAllChildren returns only labels with a wrapper. All of them are hidden first, so
		// fields under collapsed or hidden labels stay undrawn.
		for (LabelObject object : root.getAllChildren())
			object.getWrapper().setVisible(false);
		for (int row = 0; row < tree.getRowCount(); row++) {
			TreePath path = tree.getPathForRow(row);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			LabelObject object = (LabelObject) node.getUserObject();
			FieldWrapper wrapper = object.getWrapper();
			if (wrapper != null) {
				wrapper.setVisible(true);
				// The row index is the drawing line. A group row takes a line too, which is left
				// empty in the drawing.
				wrapper.setViewLineNumber(row);
			}
		}
		if (rep != null) {
			rep.setRowCount(tree.getRowCount());
			rep.repaint();
		}
		revalidate();
		repaint();
	}

	public void expandAll() {
		// The loop bound grows as rows expand, so this opens every level.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	/**
	 * The field labels shown in this view.
	 */
	public ArrayList<LabelObject> getLabels() {
		ArrayList<LabelObject> labels = new ArrayList<LabelObject>();
		LabelObject root = getRootLabelObject();
		if (root != null)
			labels.addAll(root.getAllChildren());
		return labels;
	}

	/**
	 * The label object of the tree row at y, or null.
	 */
	public LabelObject getLabelObjectAt(int x, int y) {
		// Null unless the point lies on a row's label.
		TreePath path = tree.getPathForLocation(x, y);
		if (path == null)
			return null;
		return (LabelObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	/**
	 * Field labels are drawn in their field's colour, the label of the field being edited on a
	 * highlighted background.
	 */
	private static class LabelRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;
		private static final Color UPDATABLE = new Color(255, 235, 190);
		/**
		 * Captured once at construction and restored for each row, because one renderer component
		 * paints every row.
		 */
		private final Color background = getBackgroundNonSelectionColor();

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			LabelObject object = userObject instanceof LabelObject ? (LabelObject) userObject : null;
			// Set before super, which applies the non-selection background.
			setBackgroundNonSelectionColor(object != null && object.isUpdatable() ? UPDATABLE : background);
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			setIcon(null);
			// Selected rows keep the selection colours that super chose.
			if (object != null && !sel) {
				FieldWrapper wrapper = object.getWrapper();
				if (wrapper != null && wrapper.getField().getColor() != null)
					setForeground(wrapper.getField().getColor());
				else
					setForeground(Color.BLACK);
			}
			return this;
		}
	}
}
