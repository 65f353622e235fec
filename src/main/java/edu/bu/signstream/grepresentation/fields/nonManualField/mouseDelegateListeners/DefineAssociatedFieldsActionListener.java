/*
 * Opens the single morphological/phonological info dialog held by SS3Singleton for a gloss field
 * wrapper and view. Every listener shares that dialog. The constructor creates and registers it on
 * first use, or retargets the existing one. actionPerformed retargets it again to this listener's
 * wrapper and view before showing it, because another listener may have pointed it elsewhere in
 * the meantime.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.MorphologicalPhonologicalInfoDialog;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DefineAssociatedFieldsActionListener  implements ActionListener {
	private GlossFieldWrapper wrapper = null;  
	private GlossNRelatedView view = null;

	public DefineAssociatedFieldsActionListener(GlossFieldWrapper wrapper, GlossNRelatedView view){
		MorphologicalPhonologicalInfoDialog dialog = 
			SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog(); 
		
		if (dialog == null){
			dialog = new MorphologicalPhonologicalInfoDialog(wrapper, view);
			dialog.setResizable(false);
			SS3Singleton.getNonManuelFieldDialogs().setMorphologicalPhonologicalInfoDialog(dialog);
		}
		else
			dialog.update(wrapper, view);
		
		this.wrapper = wrapper;
		this.view = view;
	}
	
	/**
	 * Repoints this listener when it is reused for another wrapper or view; the shared dialog
	 * itself is only updated on the next click.
	 */
	public void setUpdatedValues(GlossFieldWrapper wrapper, GlossNRelatedView view){
		this.wrapper = wrapper;
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MorphologicalPhonologicalInfoDialog dialog = 
			SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog();
		dialog.update(wrapper, view);
		
		dialog.setVisible(true);		
		dialog.setLocationRelativeTo(null);
		// Overrides the centering on the previous line, placing the dialog 15 pixels from the
		// top-left corner of the screen.
		dialog.setLocation(15,15);
	}
}
