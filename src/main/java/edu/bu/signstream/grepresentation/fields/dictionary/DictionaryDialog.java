/*
 * Builds a flat list of the sign bank's glosses once, when the dialog is constructed. Main glosses
 * are ordered by label, ignoring case, and each is followed by its variant labels, indented and
 * sorted among themselves. The list sits in a scroll pane above a Close button that disposes the
 * dialog, and the dialog is centred on the application window. Changes to the sign bank after
 * construction are not reflected in an open dialog.
 */
package edu.bu.signstream.grepresentation.fields.dictionary;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the glosses of the sign bank, each main gloss followed by its variants, sorted by label.
 */
public class DictionaryDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public DictionaryDialog() {
		super(SS3Singleton.getSignStreamApplication(), "Dictionary");
		ArrayList<String> entries = new ArrayList<String>();
		ArrayList<SignBankMainGloss> mainGlosses = new ArrayList<SignBankMainGloss>(
				SS3Singleton.getSignStreamApplication().getSignBankCollection().getMainGlossesList().values());
		// Sorting a copy of the map's values leaves the collection's own order untouched, and
		// compareToIgnoreCase puts "apple" before "Banana".
		mainGlosses.sort((g1, g2) -> g1.getMainGlossLabel().compareToIgnoreCase(g2.getMainGlossLabel()));
		for (SignBankMainGloss mainGloss : mainGlosses) {
			ArrayList<String> variants = new ArrayList<String>();
			for (SignBankVariant variant : mainGloss.getVariantsList().values()) {
				// The four leading spaces indent each variant under its main gloss. Every variant
				// gets the same prefix, so the sort below still orders by variant label,
				// case-sensitively.
				variants.add("    " + variant.getVariantLabel());
			}
			Collections.sort(variants);
			entries.add(mainGloss.getMainGlossLabel());
			// A main gloss with no variants becomes a single row.
			entries.addAll(variants);
		}
		JList<String> list = new JList<String>(entries.toArray(new String[0]));
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(300, 400));

		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		ButtonPanel buttons = new ButtonPanel();
		buttons.add(close);

		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}
}
