package edu.bu.signstream.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Asks whether to keep the edits of the dialog that opened it: "Save" calls its saveChanges,
 * "Discard" its discardChanges; either closes this dialog.
 */
public class ConfirmationDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The owner must be both a Dialog, to own this window, and a SignStreamDialogInterface, to
	 * receive Save or Discard.
	 */
	public <T extends Dialog & SignStreamDialogInterface> ConfirmationDialog(final T owner) {
		super(owner, "Unsaved data");
		JButton saveBtn = new JButton("Save");
		JButton discardBtn = new JButton("Discard");
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				owner.saveChanges();
				// The dialog closes only after the owner has acted. Closing it from the title bar
				// runs neither action.
				dispose();
			}
		});
		discardBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				owner.discardChanges();
				dispose();
			}
		});
		getContentPane().setLayout(new BorderLayout(40, 40));
		getContentPane().add(new ConfirmationPanel(" Do you want to save the changes you made?", saveBtn, discardBtn), BorderLayout.CENTER);
		pack();
	}
}
