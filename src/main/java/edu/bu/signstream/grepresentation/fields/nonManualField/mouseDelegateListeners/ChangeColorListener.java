/*
 * Applies the color chooser's current color to the wrapper's selected event when the action fires.
 * It then marks the loaded collection as updated through the application state controller. The
 * chooser and wrapper are fixed at construction, and a selected event must exist.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ChangeColorListener implements ActionListener {
    private JColorChooser chooser;
    private NonManualFieldWrapper wrapper;

    public ChangeColorListener(JColorChooser chooser, NonManualFieldWrapper wrapper) {
        this.chooser = chooser;
        this.wrapper = wrapper;
    }

    public void actionPerformed(ActionEvent e) {
        Color color = chooser.getColor();
        wrapper.getSelectedEvent().setColor(color);
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }
}
