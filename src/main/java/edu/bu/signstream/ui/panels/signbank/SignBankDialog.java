/*
 * Shows a SignBankPanel for the given variant label in a fixed-size modal dialog owned by the
 * associated-fields panel's parent dialog; callers reach the panel through getSignBankPanel.
 */
package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;

public class SignBankDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private SignBankPanel signBankPanel = null;

	public SignBankDialog(AssociatedFieldsPanel assocFieldsPanel, String variantLabel) {
		super(assocFieldsPanel.getParentDialog(), true);
		this.setTitle("Sign Bank");
		signBankPanel = new SignBankPanel(assocFieldsPanel, variantLabel);
		
		setResizable(false);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
	
		contentPane.add(signBankPanel, BorderLayout.CENTER);
		
		// With resizing off, pack fixes the size to the panel's preferred size.
		pack();
	}
	
	public SignBankPanel getSignBankPanel() { return signBankPanel; }
	
}
