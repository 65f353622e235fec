/*
 * Opens a sign bank dialog when the action fires, built on the associated-fields panel given at
 * construction and an empty string. Each action builds a fresh dialog and overwrites the stored
 * one. The panel's parent dialog is read once, in the constructor, and used to position each
 * dialog.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.ui.panels.signbank.SignBankDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class AccessSignBankActionListener implements ActionListener {
    private JDialog parent = null;
    private AssociatedFieldsPanel assocFieldsPanel = null;
    private SignBankDialog signBankDialog = null;

    public AccessSignBankActionListener(AssociatedFieldsPanel assocFieldsPanel) {
        this.assocFieldsPanel = assocFieldsPanel;
        parent = assocFieldsPanel.getParentDialog();
    }

    public void actionPerformed(ActionEvent e) {
        signBankDialog = new SignBankDialog(assocFieldsPanel, "");
        signBankDialog.setVisible(true);
        signBankDialog.setLocationRelativeTo(parent);
    }
}
