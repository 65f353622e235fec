package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Lets fields and values be dragged out of the legacy coding scheme tree. A node that was moved
 * into the target tree is removed here, so what remains is what was not transferred.
 */
public class TreeDragSource extends DragSourceAdapter implements DragGestureListener {

	/** Carries the dragged SortableTreeNode inside this program. */
	static final DataFlavor NODE_FLAVOR = new DataFlavor(SortableTreeNode.class, "Coding scheme node");

	private JTree sourceTree;
	private SortableTreeNode draggedNode;

	/**
	 * actions limits which gestures start a drag. The drag itself always starts as a move.
	 */
	public TreeDragSource(JTree tree, int actions) {
		this.sourceTree = tree;
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, actions, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		// The drag uses the selected path, not the point where the gesture began. With no
		// selection, nothing is dragged.
		TreePath path = sourceTree.getSelectionPath();
		// The root (the scheme itself) is not dragged.
		if (path == null || path.getPathCount() < 2) {
			return;
		}
		// The node is kept so that dragDropEnd can remove it from this tree.
		draggedNode = (SortableTreeNode) path.getLastPathComponent();
		dge.startDrag(DragSource.DefaultMoveDrop, new NodeTransferable(draggedNode), this);
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		// The node is removed only when the target accepted a move. A rejected or failed drop
		// leaves it in place.
		if (dsde.getDropSuccess() && dsde.getDropAction() == DnDConstants.ACTION_MOVE && draggedNode != null) {
			((DefaultTreeModel) sourceTree.getModel()).removeNodeFromParent(draggedNode);
		}
		// The node is cleared on every end so that a later drop can never remove a stale node.
		draggedNode = null;
	}

	/**
	 * True once every field has been moved out of the tree.
	 */
	public boolean isTreeEmpty() {
		return ((SortableTreeNode) sourceTree.getModel().getRoot()).getChildCount() == 0;
	}

	public SS3CodingScheme getSS3CodingScheme() {
		return schemeOf(sourceTree);
	}

	/**
	 * The scheme a tree shows: the root's scheme holding the fields of the root's children, each
	 * holding the values of its own children.
	 */
	static SS3CodingScheme schemeOf(JTree tree) {
		// The root must hold an SS3CodingScheme and its children SS3Field objects, or the casts
		// throw.
		SortableTreeNode root = (SortableTreeNode) tree.getModel().getRoot();
		SS3CodingScheme scheme = (SS3CodingScheme) root.getUserObject();
		HashMap<String, SS3Field> fields = new HashMap<String, SS3Field>();
		for (int i = 0; i < root.getChildCount(); i++) {
			SortableTreeNode fieldNode = (SortableTreeNode) root.getChildAt(i);
			SS3Field field = (SS3Field) fieldNode.getUserObject();
			// This changes the field objects themselves. Their values become exactly the value
			// nodes under them. Fields dropped into the other tree share these objects, so the
			// tree rebuilt last decides their values.
			field.removeAllValues();
			for (int j = 0; j < fieldNode.getChildCount(); j++) {
				field.addValue((SS3FieldValue) ((SortableTreeNode) fieldNode.getChildAt(j)).getUserObject());
			}
			// Fields are keyed by id. Of two fields with the same id, the later child wins.
			fields.put(field.getId(), field);
		}
		scheme.setFields(fields);
		return scheme;
	}

	/**
	 * The node itself is handed over, not a copy. getTransferData returns it whatever flavor is
	 * asked for.
	 */
	static class NodeTransferable implements Transferable {
		private SortableTreeNode node;

		NodeTransferable(SortableTreeNode node) {
			this.node = node;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {NODE_FLAVOR};
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return NODE_FLAVOR.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) {
			return node;
		}
	}
}
