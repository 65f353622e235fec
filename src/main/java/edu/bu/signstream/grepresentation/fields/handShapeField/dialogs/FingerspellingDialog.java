package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.util.ArrayList;

/**
 * Dialog variant whose palette also accepts typed letters to pick handshapes.
 */
public class FingerspellingDialog extends GeneralHandShapeDialog {
    private SS3CodingScheme codingScheme;
    
    public FingerspellingDialog(ArrayList handShapes, String title, String  fieldID, GeneralHandShapePanelClient parent, SS3CodingScheme codingScheme) {
        super(handShapes, title, fieldID, parent, codingScheme);
        // setPallet runs in the super constructor before this field is set, so it reads the
        // scheme the super constructor stored.
        this.codingScheme=codingScheme;
    }
    
    @Override
    protected void setPallet(ArrayList handShapes, String fieldID) {
    	hsPallet = new FingerspellingPalette(handShapes, fieldID,scheme);
    }
}
