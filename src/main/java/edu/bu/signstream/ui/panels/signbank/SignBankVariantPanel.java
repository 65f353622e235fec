/*
 * Shows one sign bank occurrence in a single-column panel that starts hidden, and hands that
 * occurrence on to an AssociatedFieldsPanel. The constructor lays out the labels and the button.
 * populate keeps the occurrence and fills the labels from it. actionPerformed then uses the kept
 * occurrence, so a button press does nothing until populate has run. populate also needs the panel
 * to already sit inside a window.
 */
package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Details of the sign bank variant picked in the results tree: primary entry, variant, sign
 * type, hands and handshapes. "Use This Variant" copies them into the associated fields panel
 * and closes the sign bank window.
 */
public class SignBankVariantPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private AssociatedFieldsPanel assocFieldsPanel;
	/**
	 * Null until the first populate call; while it is null, the button does nothing.
	 */
	private SignBankOccurrence occurrence;

	private JLabel mainGlossLbl = new JLabel();
	private JLabel variantLbl = new JLabel();
	private JLabel signTypeLbl = new JLabel();
	private JLabel handsLbl = new JLabel();
	private JLabel startHSLbl = new JLabel();
	private JLabel endHSLbl = new JLabel();
	private JLabel resourceLbl = new JLabel();
	private JButton useBtn = new JButton("Use This Variant");

	/**
	 * Stacks the seven labels and then the button in column 0, one per row from gridy 0 to 7,
	 * left-aligned, with 1 pixel above and below and 5 at each side.
	 */
	public SignBankVariantPanel(SignBankPanel parent, AssociatedFieldsPanel assocFieldsPanel) {
		this.assocFieldsPanel = assocFieldsPanel;
		useBtn.addActionListener(this);

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(1, 5, 1, 5);
		c.gridx = 0;
		c.gridy = 0;
		add(mainGlossLbl, c);
		c.gridy++;
		add(variantLbl, c);
		c.gridy++;
		add(signTypeLbl, c);
		c.gridy++;
		add(handsLbl, c);
		c.gridy++;
		add(startHSLbl, c);
		c.gridy++;
		add(endHSLbl, c);
		c.gridy++;
		add(resourceLbl, c);
		c.gridy++;
		add(useBtn, c);
		// Neither populate nor the button changes this visibility.
		setVisible(false);
	}

	/**
	 * occurrence, its parent variant and that variant's main gloss must all be non-null, since
	 * each is dereferenced. A later call replaces the kept occurrence and overwrites every label.
	 */
	public void populate(SignBankOccurrence occurrence) {
		this.occurrence = occurrence;
		mainGlossLbl.setText("Primary Entry: " + occurrence.getParentVariant().getParentMainGloss().getMainGlossLabel());
		variantLbl.setText("Entry/Variant: " + occurrence.getParentVariant().getVariantLabel());
		signTypeLbl.setText("Sign Type: " + text(occurrence.getSignType()));
		handsLbl.setText(occurrence.isTwoHanded() ? "Two-handed" : "One-handed");
		// text turns null into an empty string, so a dominant start handshape "B" with a null
		// nondominant one shows as "Start Handshapes: B / ".
		startHSLbl.setText("Start Handshapes: " + text(occurrence.getDomStartHS()) + " / " + text(occurrence.getNondomStartHS()));
		endHSLbl.setText("End Handshapes: " + text(occurrence.getDomEndHS()) + " / " + text(occurrence.getNondomEndHS()));
		resourceLbl.setText("Sign Bank File: " + text(occurrence.getSIgnBankResourceFileName()));
		// The sign bank window is fixed at its packed size, so it is packed again to fit the details.
		SwingUtilities.getWindowAncestor(this).pack();
	}

	private String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Copies the occurrence's fields first, then its main gloss and variant labels, into the
	 * associated fields panel, and only then disposes the enclosing window. If either field is
	 * null, the window stays open.
	 */
	public void actionPerformed(ActionEvent e) {
		if (occurrence == null || assocFieldsPanel == null) {
			return;
		}
		assocFieldsPanel.populateFromSignBankOccurrence(occurrence);
		assocFieldsPanel.populateMainGlossAndVariantLabels(occurrence.getParentVariant().getParentMainGloss().getMainGlossLabel(),
				occurrence.getParentVariant().getVariantLabel());
		SwingUtilities.getWindowAncestor(this).dispose();
	}
}
