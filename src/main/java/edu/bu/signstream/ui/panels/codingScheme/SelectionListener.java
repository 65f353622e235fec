/*
 * Reacts to selection in the coding-scheme tree by telling the owning CSFieldPanel which node is
 * selected and which field to edit. A leaf node stands for a field: its column 5 holds the field
 * ID and column 4 a color. That color is applied to the scheme's field and to each label object
 * under the segment's non-manual and gloss-related roots whose field ID matches, ignoring case.
 * The panel is then updated with the field and the leaf's parent group, while a non-leaf selection
 * passes no field.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.LabelObject;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

class SelectionListener implements TreeSelectionListener {
	private CSFieldPanel panel = null;

	private SS3CodingScheme scheme = null;

	public SelectionListener(CSFieldPanel panel, SS3CodingScheme scheme, JButton deleteBtn, JButton editBtn) {
		this.panel = panel;
		this.scheme = scheme;
	}

	public void valueChanged(TreeSelectionEvent se) {
		JTree tree = (JTree) se.getSource();
		MutableTreeTableNode selectedNode = (MutableTreeTableNode) tree.getLastSelectedPathComponent();
		// The panel is told about the selection even when it is cleared, before the null check
		// returns.
		panel.setSelectedTreeTableNode(selectedNode);
		if (selectedNode == null) {
			return;
		}

		if (selectedNode.isLeaf()) {
			String fieldID = (String) selectedNode.getValueAt(5);
			SS3Field field = scheme.getField(fieldID);
			Color selectedColor = (Color) selectedNode.getValueAt(4);
			Segment segment = panel.getSegment();

			field.setColor(selectedColor);

			LabelObject object = segment.getRootLabelObject().getNonManuelLabelObject();

			// select all leafs
			ArrayList<LabelObject> leafsOnly = object.getAllChildren();
			for (int i = 0; i < leafsOnly.size(); i++) {
				LabelObject obj = leafsOnly.get(i);

				FieldWrapper wrapper = obj.getWrapper();
				String id = wrapper.getField().getFieldID();
				// Matching ignores case, so field ID "hs" also recolors wrappers whose ID is "HS".
				if (id.equalsIgnoreCase(fieldID)) {
					wrapper.getField().setColor(selectedColor);
				}
			}

			// The gloss-related children get the same recoloring, so both label trees show the new
			// color.
			LabelObject gObject = segment.getRootLabelObject().getGlossNRelatedLabelObject();

			// select all leafs
			ArrayList<LabelObject> gLeafsOnly = gObject.getAllChildren();
			for (int i = 0; i < gLeafsOnly.size(); i++) {
				LabelObject obj = gLeafsOnly.get(i);

				FieldWrapper wrapper = obj.getWrapper();
				String id = wrapper.getField().getFieldID();
				if (id.equalsIgnoreCase(fieldID)) {
					wrapper.getField().setColor(selectedColor);
				}
			}

			// For a leaf, the parent group node is what getGroup and updateField receive, together
			// with the field.
			if (selectedNode.isLeaf()) {
				// get parent node
				selectedNode = (MutableTreeTableNode) selectedNode.getParent();
			}
			panel.updateField(field, panel.getGroup(selectedNode), selectedNode);
		} else {
			// A group node passes a null field, with the node itself used as the group.
			panel.updateField(null, panel.getGroup(selectedNode), selectedNode);
		}
	}
}
