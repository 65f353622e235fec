/*
 * Modal prompt titled Save Resource that asks whether to save changes before a collection is
 * opened. Each button's action command is its constant as text, and actionPerformed parses it back
 * to pick a case. Before branching, it finds the collection node in the navigation tree. Save
 * writes that node and, once the save clears the updated flag, goes on to open it just as Don't
 * Save does; Cancel only hides the dialog.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.navigation.DatabaseDelegate;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

class SaveAndOpenCollectionDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private SS3SignStreamApplication ssApl;

	/**
	 * These must stay constant values with initializers, because the switch in actionPerformed
	 * uses them as case labels.
	 */
	private final int SAVE = 0;
	private final int DONT_SAVE = 1;
	private final int CANCEL = 2;

	public SaveAndOpenCollectionDialog(SS3SignStreamApplication ssApl) {
		super(ssApl, "Save Resource", true);
		this.ssApl = ssApl;
		JButton dontSaveBtn = new JButton("Don't Save");
		JButton cancelBtn = new JButton("Cancel");
		JButton saveBtn = new JButton("Save");
		// Prefixing an empty string turns the int into its decimal text, so DONT_SAVE becomes "1",
		// which Integer.parseInt turns back into 1.
		dontSaveBtn.setActionCommand("" + this.DONT_SAVE);
		saveBtn.setActionCommand("" + this.SAVE);
		cancelBtn.setActionCommand("" + this.CANCEL);

		dontSaveBtn.addActionListener(this);
		saveBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		ButtonPanel btnPanel = new ButtonPanel();
		btnPanel.add(dontSaveBtn);
		btnPanel.add(cancelBtn);
		btnPanel.add(saveBtn);
		JLabel saveChangesLbl = new JLabel(
				"Do you want to save the changes you made?");
		JPanel newCollectionPanel = new JPanel();
		newCollectionPanel.setLayout(new BorderLayout());
		newCollectionPanel.add(saveChangesLbl, BorderLayout.CENTER);
		newCollectionPanel.add(btnPanel, BorderLayout.SOUTH);
		newCollectionPanel.add(new JLabel("  "), BorderLayout.WEST);
		// The padding goes on the panel's preferred size before pack, so pack sizes the dialog to
		// the label and buttons plus 10 pixels of width and 40 of height.
		Dimension d = newCollectionPanel.getPreferredSize();
		Dimension nD = new Dimension(d.width + 10, d.height + 40);
		newCollectionPanel.setPreferredSize(nD);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(40, 40));
		contentPane.add(newCollectionPanel, BorderLayout.CENTER);
		setLocation(new Point(150, 150));
		pack();

	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		SignStreamSegmentPanel segmentPanel = this.ssApl
				.getSignStreamSegmentPanel();
		DatabaseDelegate dbDelegate = this.ssApl.getDatabaseDelegate();
		JTree tree = segmentPanel.getDbNavigationPanel().getJTree();

		DefaultMutableTreeNode rootNode = dbDelegate.getMutableTreeNode();
		// node stays null when the root has no children. Otherwise it is the root's first child,
		// or that child's own first child when the latter holds a String user object.
		DefaultMutableTreeNode node = null;
		int childCount = rootNode.getChildCount();
		if (childCount > 0) {
			node = (DefaultMutableTreeNode) rootNode.getChildAt(0);
			if (node.getChildCount() > 0) {
				DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node
						.getChildAt(0);
				Object uo = dNode.getUserObject();
				if (uo instanceof String) {
					node = dNode;
				}
			}
		}
		switch (Integer.parseInt(str)) {
		case SAVE:
			// Returning here leaves the dialog on screen, so the user can still pick Cancel.
			if (node == null) {
				SS3Singleton.getSignStreamApplication().confirmationDialog(
						"Save Resource",
						"Collection is not available.");
				return;
			}
			this.ssApl.saveLoadedDatabase(node);
			// A failed save leaves the collection marked updated, and nothing is opened.
			if (SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated()) {
				return;
			}
			// falls through: after saving, the collection is opened as well
		case DONT_SAVE:
			setVisible(false);
			ssApl.openDatabaseSS3(tree, rootNode, node);
			break;
		case CANCEL:
			setVisible(false);
			break;
		}

	}
}
