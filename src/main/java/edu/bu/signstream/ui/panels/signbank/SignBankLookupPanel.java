package edu.bu.signstream.ui.panels.signbank;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankResultNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Search form of the sign bank dialog: a sign label, exact-word, handedness and handshape
 * options. Search fills the results tree of the parent (one node per primary entry, one leaf per
 * variant found); "Add New Variant" opens the add-variant dialog for the typed label and the
 * gloss selected in the timeline.
 */
public class SignBankLookupPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private SignBankPanel parent;
	private AssociatedFieldsPanel assocFieldsPanel;
	private SignBankCollection signBankCollection;
	private SignBankAddVariantDialog addVariantDialog;

	private JTextField labelTxt = new JTextField(15);
	private JCheckBox exactWordCb = new JCheckBox("Exact word");
	private JCheckBox oneHandedCb = new JCheckBox("One-handed", true);
	private JCheckBox twoHandedCb = new JCheckBox("Two-handed", true);
	private JCheckBox searchHSCb = new JCheckBox("Match handshapes");
	private JButton searchBtn = new JButton("Search");
	private JButton addBtn = new JButton("Add New Variant");

	/**
	 * Buttons and the label field carry these numbers as text commands, which actionPerformed
	 * parses back.
	 */
	private final int SEARCH = 10;
	private final int ADD = 20;

	public SignBankLookupPanel(SignBankPanel parent, AssociatedFieldsPanel assocFieldsPanel, String variantLabel) {
		this.parent = parent;
		this.assocFieldsPanel = assocFieldsPanel;
		labelTxt.setText(variantLabel);
		// Built while the sign bank panel has no container yet: the add-variant dialog then has no
		// owner frame.
		addVariantDialog = new SignBankAddVariantDialog(parent, parent.getSignBankCollection());
		addVariantDialog.setTitle("Add To Sign Bank");

		searchBtn.setActionCommand("" + SEARCH);
		addBtn.setActionCommand("" + ADD);
		searchBtn.addActionListener(this);
		addBtn.addActionListener(this);
		// Pressing Enter in the label field runs the same search as the button.
		labelTxt.setActionCommand("" + SEARCH);
		labelTxt.addActionListener(this);

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 0, 2, 0);
		c.gridx = 0;
		c.gridy = 0;
		add(new JLabel("Sign label:"), c);
		c.gridy++;
		add(labelTxt, c);
		c.gridy++;
		add(exactWordCb, c);
		c.gridy++;
		add(oneHandedCb, c);
		c.gridy++;
		add(twoHandedCb, c);
		c.gridy++;
		add(searchHSCb, c);
		c.gridy++;
		add(searchBtn, c);
		c.gridy++;
		add(addBtn, c);
	}

	/**
	 * This must be called before lookup, which uses the collection directly. It also keeps the
	 * add-variant dialog on the same collection.
	 */
	public void setSignBankCollection(SignBankCollection collection) {
		this.signBankCollection = collection;
		addVariantDialog.setSignBankCollection(collection);
	}

	public void actionPerformed(ActionEvent e) {
		switch (Integer.parseInt(e.getActionCommand())) {
		case SEARCH:
			lookup();
			break;
		case ADD:
			// The new variant takes the classification of the gloss selected in the timeline and
			// the handshapes chosen in the associated fields panel.
			MediaToolBar toolBar = SS3Singleton.getMediaToolBar(null);
			EventsEntity entity = toolBar == null ? null : toolBar.getSelectedEventsEntity();
			String[] hs = getHandshapeLabels();
			// A null entity fails instanceof, so adding needs a selected gloss and a dominant
			// start handshape.
			if (!(entity instanceof GlossChainedEventsEntity) || hs[0] == null) {
				JOptionPane.showMessageDialog(this, "Select a gloss and at least one handshape for the dominant hand before adding to the Sign Bank.",
						"Add To Sign Bank", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Without a non-dominant start handshape the variant is one-handed, even when
			// two-handed is selected.
			boolean twoHanded = assocFieldsPanel.isTwoHandedSelected() && hs[1] != null;
			// Handshapes are passed as dominant start, non-dominant start, dominant end, then
			// non-dominant end; any after the first may be null.
			addVariantDialog.update(labelTxt.getText(), (GlossChainedEventsEntity) entity, twoHanded, hs[0], hs[1], hs[2], hs[3]);
			addVariantDialog.setLocationRelativeTo(this);
			addVariantDialog.setVisible(true);
			break;
		}
	}

	/**
	 * Looks the label up and shows the results grouped by primary entry, in label order.
	 */
	public void lookup() {
		String[] hs = getHandshapeLabels();
		// The label is trimmed. Null handshape labels are passed when none are chosen.
		ArrayList<SignBankOccurrence> results = signBankCollection.lookup(labelTxt.getText().trim(), exactWordCb.isSelected(),
				searchHSCb.isSelected(), oneHandedCb.isSelected(), twoHandedCb.isSelected(), hs[0], hs[1], hs[2], hs[3]);

		// TreeMap orders primary entries by their label string. Within each entry, occurrences
		// keep the order returned by lookup.
		TreeMap<String, DefaultMutableTreeNode> mainGlossNodes = new TreeMap<String, DefaultMutableTreeNode>();
		for (SignBankOccurrence occurrence : results) {
			String mainGlossLabel = occurrence.getParentVariant().getParentMainGloss().getMainGlossLabel();
			DefaultMutableTreeNode mainGlossNode = mainGlossNodes.get(mainGlossLabel);
			if (mainGlossNode == null) {
				mainGlossNode = new DefaultMutableTreeNode(mainGlossLabel);
				mainGlossNodes.put(mainGlossLabel, mainGlossNode);
			}
			mainGlossNode.add(new SignBankResultNode(occurrence));
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Results");
		for (DefaultMutableTreeNode node : mainGlossNodes.values()) {
			root.add(node);
		}
		parent.setVariantPanelVisible(false);
		parent.updateResultsListPanel(root);
	}

	/**
	 * Labels of the dominant start, non-dominant start, dominant end and non-dominant end
	 * handshapes chosen in the associated fields panel (null where there is none).
	 */
	private String[] getHandshapeLabels() {
		// Without an associated fields panel all four labels are null, so adding is refused and
		// the search sends no handshapes.
		String[] labels = new String[4];
		if (assocFieldsPanel == null) {
			return labels;
		}
		ArrayList<HandShapeImage> right = assocFieldsPanel.getHandShapeFormBean().getSelectedRightHandShapeImages();
		ArrayList<HandShapeImage> left = assocFieldsPanel.getHandShapeFormBean().getSelectedLeftHandShapeImages();
		if (!right.isEmpty()) {
			labels[0] = right.get(0).getSS3FieldValue().getLabel();
			// Start is the first selected image and end is the last. With three images, the middle
			// one is ignored; with one, start and end are the same.
			labels[2] = right.get(right.size() - 1).getSS3FieldValue().getLabel();
		}
		if (!left.isEmpty()) {
			labels[1] = left.get(0).getSS3FieldValue().getLabel();
			labels[3] = left.get(left.size() - 1).getSS3FieldValue().getLabel();
		}
		return labels;
	}
}
