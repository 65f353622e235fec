/*
 * Swaps the base dialog's general palette for a fingerspelling palette by overriding the palette
 * hook that the base constructor calls, and keeps the inherited Save and Cancel handling.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.util.ArrayList;

public class FingerspellingDialog extends GeneralHandShapeDialog {
    
    /**
     * Nothing runs after the super call, so the palette is already built and laid out when this
     * returns.
     */
    public FingerspellingDialog(ArrayList handShapes, String title, String  fieldID, GeneralHandShapePanelClient parent, SS3CodingScheme codingScheme) {
        super(handShapes, title, fieldID, parent, codingScheme);
    }
    
    /**
     * Runs in the super constructor, after it has stored the scheme.
     */
    @Override
    protected void setPallet(ArrayList handShapes, String fieldID) {
    	hsPallet = new FingerspellingPalette(handShapes, fieldID,scheme);
    }
}
