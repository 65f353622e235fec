/*
 * Adds a text field above the selected-handshapes strip of the general palette. Each typed
 * character is upper-cased and looked up in the label-keyed map the base class fills, and a match
 * is added to the strip. Characters with no match are ignored.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.listener.WeakKeyListener;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JTextField;

public class FingerspellingPalette extends GeneralHandShapePallet implements KeyListener {


    public FingerspellingPalette(ArrayList handShapes, String fieldID, SS3CodingScheme codingScheme) {
        super(handShapes, fieldID,codingScheme);

        text = new JTextField(20);
        text.setText("");
        // The palette handles its own key events, passed in through a WeakKeyListener wrapper.
        text.addKeyListener(new WeakKeyListener(this, this));
        // client is the south panel the super constructor built, with the scroll strip already in
        // its SOUTH slot, so the field sits above the strip.
        client.add(text, BorderLayout.NORTH);
        revalidate();
    }

    // Selects the handshape whose label matches the typed letter
    public void keyTyped(KeyEvent e) {
        String key = e.getKeyChar() + "";
        // Typing 'b' looks up the label "B", so a label stored as "b" is never matched.
        Object obj = hm.get(key.toUpperCase());
        if ( obj != null )
        	panel.setItem(obj);
        // Runs on every typed key, whether or not anything was added.
        revalidate();
    }

    public void keyPressed(KeyEvent e) { }

    public void keyReleased(KeyEvent e) { }
}
