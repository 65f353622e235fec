/*
 * Lets the user recolor the selected event of a non-manual field wrapper through one modal color
 * chooser dialog, built once per listener. The constructor wires the chooser into the dialog with
 * a ChangeColorListener as its OK handler. actionPerformed seeds the chooser from the event and
 * shows the dialog. destroy releases the dialog and chooser, after which actionPerformed can no
 * longer be used.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public class ColorActionListener implements ActionListener{
	private NonManualFieldWrapper wrapper = null;
	private JDialog dialog = null;
	private ChangeColorListener changeColorListener = null;
	private JColorChooser chooser = new JColorChooser();
	
	public ColorActionListener(NonManualFieldWrapper wrapper){
		this.wrapper = wrapper;
		changeColorListener = new ChangeColorListener(chooser, wrapper);
		
		// The cancel listener is null, so Cancel only closes the dialog, while ChangeColorListener
		// handles OK.
		dialog =
            JColorChooser.createDialog(SS3Singleton.getSignStreamApplication(),
                                       "Pick A Color",
                                       true,  //modal
                                       chooser,
                                       changeColorListener,
                                       null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Event event = wrapper.getSelectedEvent();
		Color color = event.getColor();
		
		// An event with no colour yet opens the chooser at dark gray instead of a null colour.
		if (color == null)
			color = Color.DARK_GRAY;
		
		chooser.setColor(color);
		// The dialog is modal, so this call blocks until the user closes it.
		dialog.setVisible(true);
	}

	public void destroy(){
		dialog.removeAll();
		changeColorListener = null;
		chooser = null;
		dialog = null;
	}
}
