package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Container for the sign bank lookup, its results tree and the variant detail panel; the children
 * share this panel as their parent and call back into it.
 */
public class SignBankPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private SignBankLookupPanel signBankLookupPanel = null;
	private SignBankResultsListPanel signBankResultsListPanel = null;
	private SignBankVariantPanel signBankVariantPanel = null;
	private JPanel topPanel = null;
	/**
	 * With a lookup panel preferred width of 200 the results list is fixed at 300 wide, at the
	 * same height.
	 */
	private static final double resultListToLookupPanelWidthRatio = 1.5;
	private SignBankCollection signBankCollection = null;

	public SignBankPanel(AssociatedFieldsPanel assocFieldsPanel, String variantLabel) {

		//	latch on to the signBankCollection instance
		signBankCollection = SS3Singleton.getSignStreamApplication().getSignBankCollection();

		//	create the lookup panel
		signBankLookupPanel = new SignBankLookupPanel(this, assocFieldsPanel, variantLabel);
		//	in the lookup panel, we latch on to the singleton signBankCollection object
		signBankLookupPanel.setSignBankCollection(signBankCollection);

		//	create the results list panel
		signBankResultsListPanel = new SignBankResultsListPanel(this, assocFieldsPanel);

		//	create the variant panel
		signBankVariantPanel = new SignBankVariantPanel(this, assocFieldsPanel);

		//	program the UI
		createUI();
	}

	private void createUI() {

		//	set the border of the lookuppanel
		signBankLookupPanel.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
						BorderFactory.createEmptyBorder(0, 20, 0, 20)));

		/**
		 * set borders and resize resultlistpanel to 'resultListToLookupPanelWidthRatio' times the 'natural'
		 *         size of the lookuppanel
		 */
		Dimension dLookup = signBankLookupPanel.getPreferredSize();
		signBankResultsListPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Minimum, maximum and preferred are all set to the same size so the layout cannot stretch
		// or shrink the results list away from the ratio.
		signBankResultsListPanel.setMinimumSize(new Dimension((int) (dLookup.width * resultListToLookupPanelWidthRatio), dLookup.height));
		signBankResultsListPanel.setMaximumSize(new Dimension((int) (dLookup.width * resultListToLookupPanelWidthRatio), dLookup.height));
		signBankResultsListPanel.setPreferredSize(new Dimension((int) (dLookup.width * resultListToLookupPanelWidthRatio), dLookup.height));

		//	create the container for the lookup and results panel
		topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		topPanel.add(signBankLookupPanel, c);
		c.gridx = 1;
		topPanel.add(signBankResultsListPanel, c);

		//	execute this panel layout
		setLayout(new GridBagLayout());
		// A fresh constraints object is needed here; reusing the old one would carry gridx 1 over
		// into this column layout.
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridy = 0;
		add(topPanel, c);
		c.gridy = 1;
		add(signBankVariantPanel, c);

	}

	public SignBankCollection getSignBankCollection() {
		return signBankCollection;
	}

	/**
	 * Keeps this panel and the lookup panel pointing at the same collection; the results panel
	 * reads the collection through this panel when deleting.
	 */
	public void setSignBankCollection(SignBankCollection collection) {
		signBankCollection = collection;
		//	set the collection here and also at the level next lower in this hierarchy
		signBankLookupPanel.setSignBankCollection(collection);
	}

	public void updateResultsListPanel(DefaultMutableTreeNode rootNode) {
		signBankResultsListPanel.updateList(rootNode);
	}

	public void populateSignBankVariantPanel(SignBankOccurrence signBankOccurrence) {
		signBankVariantPanel.populate(signBankOccurrence);
	}

	public void setVariantPanelVisible(boolean val) {
		signBankVariantPanel.setVisible(val);
	}

	/**
	 * The results panel rebuilds its whole UI, which ends by showing the "No Results" placeholder
	 * tree.
	 */
	public void setResultsPanelToNull() {
		signBankResultsListPanel.clearResultsTree();
	}
}
