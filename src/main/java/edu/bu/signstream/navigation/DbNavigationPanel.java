package edu.bu.signstream.navigation;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import edu.bu.signstream.ui.panels.RenameUtteranceDialog;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The collection tree (root, collection, its macro units) over the DatabaseDelegate's nodes;
 * selecting a macro unit loads it into the segment panel, double-clicking it renames it.
 */
public class DbNavigationPanel extends JPanel implements TreeSelectionListener {

	private static final long serialVersionUID = 1L;

	private SignStreamSegmentPanel segmentPanel;
	private DatabaseDelegate databaseDelegate = new DatabaseDelegate();
	private JTree tree;

	public DbNavigationPanel(SignStreamSegmentPanel segmentPanel) {
		super(new BorderLayout());
		this.segmentPanel = segmentPanel;
		// The model wraps the delegate's own root, so nodes the delegate adds appear only once
		// refresh reloads them.
		tree = new JTree(new DefaultTreeModel(databaseDelegate.getMutableTreeNode()));
		// Single selection makes getLastSelectedPathComponent the one selected node for both
		// rename and load.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click selects the node first, so valueChanged has already loaded the
				// unit before its rename dialog opens.
				if (e.getClickCount() == 2) {
					renameSelectedMacroUnit();
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public JTree getJTree() {
		return tree;
	}

	public DatabaseDelegate getDatabaseDelegate() {
		return databaseDelegate;
	}

	/**
	 * Shows the node's subtree again after it changed, expanded.
	 */
	public void refresh(DefaultMutableTreeNode node) {
		((DefaultTreeModel) tree.getModel()).reload(node);
		// getRowCount grows as rows expand, so this loop also reaches the rows that earlier
		// expansions reveal, opening every level.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}

	/**
	 * Double-clicking a macro unit opens its rename dialog.
	 */
	private void renameSelectedMacroUnit() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node != null && node.getUserObject() instanceof Excerpt) {
			RenameUtteranceDialog dialog = new RenameUtteranceDialog(segmentPanel.getParentFrame(), (Excerpt) node.getUserObject());
			dialog.setLocation(150, 150);
			dialog.setVisible(true);
		}
	}

	/**
	 * A macro unit other than the loaded one was selected: the loaded one keeps its edits and the
	 * selected one is loaded.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// The root and collection nodes hold Strings, so selecting them does nothing.
		if (node == null || !(node.getUserObject() instanceof Excerpt)) {
			return;
		}
		SS3Database db = SS3Singleton.getSS3DatabaseCollection().getSS3Database((Excerpt) node.getUserObject());
		// Reselecting the loaded unit does nothing, and so does an Excerpt with no database in the
		// collection. The loaded unit's edits are stored before it is replaced.
		if (db != null && db != segmentPanel.getSS3Database()) {
			segmentPanel.updateLoadedDatabase();
			segmentPanel.loadDatabase(db);
		}
	}
}
