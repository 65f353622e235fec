/*
 * Shows a titled list of a resource collection's sign bank file names, one row per resource in the
 * collection's list order. Non-editable resources get " (global)" appended. Calling update again
 * replaces all rows.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.signbank.SignBankResource;
import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the sign bank files of a resource collection, in priority order, marking the global
 * (read-only) ones.
 */
public class SignBankResourceCollectionView extends JPanel {

	private static final long serialVersionUID = 1L;
	private DefaultListModel listModel = new DefaultListModel();

	public SignBankResourceCollectionView(SignBankResourceCollection resourceCollection) {
		super(new BorderLayout());
		add(new JLabel("Sign Bank Files"), BorderLayout.NORTH);
		add(new JScrollPane(new JList(listModel)), BorderLayout.CENTER);
		update(resourceCollection);
	}

	public void update(SignBankResourceCollection resourceCollection) {
		// Clearing first means a null collection leaves an empty list rather than stale rows from
		// an earlier call.
		listModel.clear();
		if (resourceCollection == null) {
			return;
		}
		for (SignBankResource resource : resourceCollection.getResourcesList()) {
			// For example, a non-editable resource whose file name is common.xml shows as
			// "common.xml (global)".
			listModel.addElement(resource.getSignBankFileName() + (resource.isNonEditableResource() ? " (global)" : ""));
		}
	}
}
