package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * The Morph-Phon dialog: the AssociatedFieldsPanel of the gloss selected in the media toolbar.
 * One dialog is kept and pointed at another gloss with update; closing it only hides it.
 */
public class MorphologicalPhonologicalInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final AssociatedFieldsPanel panel;

	public MorphologicalPhonologicalInfoDialog(GlossFieldWrapper wrapper, GlossNRelatedView view) {
		super(SS3Singleton.getSignStreamApplication(), "Morphological/Phonological Information");
		// Hiding keeps the panel and its state, so the one dialog can be reused through update.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		panel = new AssociatedFieldsPanel(wrapper, view, this);
		getContentPane().add(panel, BorderLayout.CENTER);
		// Sized to the panel's first content; the dialog is not placed here.
		pack();
	}

	/**
	 * Reloads the panel from the gloss now selected.
	 */
	public void update(GlossFieldWrapper wrapper, GlossNRelatedView view) {
		// The dialog is not repacked, so it keeps its size whatever the new gloss shows.
		panel.update(wrapper, view);
	}
}
