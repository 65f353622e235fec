package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Accepts fields and values dragged from the legacy tree into the default coding scheme tree.
 * A field lands under the root; a field whose name is already there gives its values to that
 * field instead. A value lands under the field it is dropped on (or the field of the value it is
 * dropped on), unless that field has a value of the same name.
 */
public class TreeDropTarget extends DropTargetAdapter {

	private JTree targetTree;
	private JDialog parentDialog;

	public TreeDropTarget(JTree tree, JDialog parentDialog) {
		this.targetTree = tree;
		this.parentDialog = parentDialog;
		// Only moves are accepted, so the source's dragDropEnd sees ACTION_MOVE on success.
		new DropTarget(tree, DnDConstants.ACTION_MOVE, this, true);
	}

	public void drop(DropTargetDropEvent dtde) {
		try {
			// Anything but a dragged coding scheme node, such as files, is rejected.
			if (!dtde.isDataFlavorSupported(TreeDragSource.NODE_FLAVOR)) {
				dtde.rejectDrop();
				return;
			}
			SortableTreeNode node = (SortableTreeNode) dtde.getTransferable().getTransferData(TreeDragSource.NODE_FLAVOR);
			Point p = dtde.getLocation();
			TreePath path = targetTree.getPathForLocation(p.x, p.y);
			// Dropping on empty space gives null. A field still lands under the root, but a value
			// is refused.
			SortableTreeNode onto = path == null ? null : (SortableTreeNode) path.getLastPathComponent();
			// The drop is accepted only after dropNode succeeds, because accepting is what makes
			// the source remove its node.
			if (dropNode(node, onto)) {
				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				dtde.dropComplete(true);
			} else {
				dtde.rejectDrop();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the drop is rejected, so the source keeps the node.
			dtde.rejectDrop();
		}
	}

	/**
	 * Puts a copy of the dragged node (and its children) into the target tree; false when it has
	 * no place there.
	 */
	boolean dropNode(SortableTreeNode node, SortableTreeNode onto) {
		DefaultTreeModel model = (DefaultTreeModel) targetTree.getModel();
		SortableTreeNode root = (SortableTreeNode) model.getRoot();
		// For a field the drop location is ignored. Fields merge by name, ignoring case.
		if (node.getUserObject() instanceof SS3Field) {
			SortableTreeNode existing = childNamed(root, node.toString());
			if (existing == null) {
				// The new node shares the field object but gets new nodes for its values. Adding
				// the dragged nodes themselves would detach them from the source tree before the
				// drop ends.
				existing = new SortableTreeNode((SS3Field) node.getUserObject());
				root.add(existing);
			}
			for (int i = 0; i < node.getChildCount(); i++) {
				SortableTreeNode value = (SortableTreeNode) node.getChildAt(i);
				// Values whose name the field already has are skipped. The drop still succeeds, so
				// the whole field leaves the source tree.
				if (childNamed(existing, value.toString()) == null) {
					existing.add(new SortableTreeNode((SS3FieldValue) value.getUserObject()));
				}
			}
			model.nodeStructureChanged(root);
			return true;
		}
		// a value: its field is the node dropped on, or that node's parent
		SortableTreeNode fieldNode = onto;
		// Only one step up is taken. Dropping on the root leaves no field, so the message is
		// shown.
		if (fieldNode != null && !(fieldNode.getUserObject() instanceof SS3Field)) {
			fieldNode = (SortableTreeNode) fieldNode.getParent();
		}
		if (fieldNode == null || !(fieldNode.getUserObject() instanceof SS3Field)) {
			JOptionPane.showMessageDialog(parentDialog, "Drop a value on a field of the default coding scheme.", "Information message", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Names are compared ignoring case, as for fields.
		if (childNamed(fieldNode, node.toString()) != null) {
			JOptionPane.showMessageDialog(parentDialog, "Field <" + fieldNode + "> already has this value.", "Information message", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		fieldNode.add(new SortableTreeNode((SS3FieldValue) node.getUserObject()));
		model.nodeStructureChanged(fieldNode);
		return true;
	}

	/**
	 * Returns the first child whose shown text equals name, ignoring case, or null when none does.
	 */
	private SortableTreeNode childNamed(SortableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).toString().equalsIgnoreCase(name)) {
				return (SortableTreeNode) parent.getChildAt(i);
			}
		}
		return null;
	}

	public SS3CodingScheme getSS3CodingScheme() {
		return TreeDragSource.schemeOf(targetTree);
	}
}
