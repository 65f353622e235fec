/*
 * On each key release, rebuilds the handshape palette client from the text field's contents. The
 * client is emptied, the text is upper-cased, and every letter character is looked up through
 * PaletteUtil and added when a value exists, so digits, spaces and punctuation add nothing.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class LetterTypedListener extends KeyAdapter {

    private PaletteUtil paletteUtil = null;

    public LetterTypedListener(PaletteUtil paletteUtil) {
        this.paletteUtil = paletteUtil;
    }

    public void keyReleased(KeyEvent e) {
        JTextField tf = (JTextField) e.getSource();

        // Clearing first keeps the client in step with the whole current text: typing "ab" yields
        // the entries for A and then B, and deleting the b leaves only A.
        paletteUtil.getHandShapePalletClient().removeAll();

        char[] c = tf.getText().toUpperCase().toCharArray();

        for (int i = 0; i < c.length; i++) {
            char cc = c[i];

            if (Character.isLetter(cc)) {
                String s = "" + cc;

                SS3FieldValue obj = paletteUtil.getFieldValueForLetter(s);

                if (obj != null) {
                    paletteUtil.getHandShapePalletClient().setItem(obj);
                }
            }
        }

    }
}
