/*
 * Hosts a SignBankAddVariantPanel in a resizable modal dialog and passes on to it the selected
 * sign's data and any new sign bank collection. Callers run update before showing the dialog so
 * the panel's fields are filled, and the panel closes the dialog itself after a successful add.
 */
package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;

public class SignBankAddVariantDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private SignBankPanel parent = null;
	private SignBankAddVariantPanel addVariantPanel = null;
	
	public SignBankAddVariantDialog(SignBankPanel parent, SignBankCollection collection) {
		// The owner is the parent panel's container cast to Frame, so the panel must sit directly
		// in a Frame or the cast throws; true makes the dialog modal.
		super((Frame)parent.getParent(), true);
		this.parent = parent;
		
		addVariantPanel = new SignBankAddVariantPanel(parent, collection);
		
		setResizable(true);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
	
		contentPane.add(addVariantPanel, BorderLayout.CENTER);
		
		pack();
	}
	
	public SignBankAddVariantPanel getAddVariantPanel() { 
		return addVariantPanel; 
	}
	
	public void update(String label, GlossChainedEventsEntity glsEntity, boolean twoHanded, 
			String domStartHS, String nondomStartHS, String domEndHS, String nondomEndHS) {
		addVariantPanel.update(label, glsEntity, twoHanded, domStartHS, nondomStartHS, domEndHS, nondomEndHS);
	}
	
	public void setSignBankCollection(SignBankCollection collection) {
		addVariantPanel.setSignBankCollection(collection);
	}
}
