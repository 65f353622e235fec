/*
 * Handles an action by doing nothing, so the control that fires it has no effect.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CancelListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
    }
}
