/*
 * Carries the inputs a handshape palette dialog is opened with: the handshape values to show, the
 * images already selected, a title, the coding scheme, a palette index and two flags. A fresh bean
 * starts with empty lists, an empty title, no coding scheme, palette 0, right hand selected and
 * not fingerspelled.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.util.ArrayList;

public class HandShapesPaletteFormBean {

    private ArrayList handValues;

    /**
     * The list object stays the same for the bean's whole life; setSelectedHshImages replaces only
     * its contents.
     */
    private ArrayList selectedHshImages;

    /**
     * HandshapePalette compares this title case-insensitively against the hand names to decide
     * which hand receives the selection.
     */
    private String title;

    private SS3CodingScheme codingScheme;

    private boolean rHandSelected;

    private boolean fingerspelled;

    private int paletteID;

    public HandShapesPaletteFormBean() {
        handValues = new ArrayList();
        selectedHshImages = new ArrayList();
        title = "";
        rHandSelected = true;
        fingerspelled = false;
        paletteID = 0;
        codingScheme = null;

    }

    public boolean isRightHandSelected() {
        return rHandSelected;
    }

    public void setPaletteID(int iPaletteID) {
        paletteID = iPaletteID;
    }

    public int getPaletteID() {
        return paletteID;
    }
    
    public String getTitle() {
        return title;
    }

    public ArrayList getValues() {
        return handValues;
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setValues(ArrayList handValues) {
        this.handValues = handValues;
    }

    public void setRightHandSelected(boolean b) {
        rHandSelected = b;
    }
    
    public void setTitle(String string) {
        title = string;
    }
    
    public ArrayList getSelectedHshImages() {
        return selectedHshImages;
    }
    
    public void setSelectedHshImages(ArrayList list) {
        // A null list makes addAll throw NullPointerException after the old contents are already
        // cleared.
        selectedHshImages.clear();
        selectedHshImages.addAll(list);
    }
    
    public SS3CodingScheme getCodingScheme() {
        return codingScheme;
    }
    
    public void setCodingScheme(SS3CodingScheme codingScheme){
        this.codingScheme = codingScheme;
    }
    
    public boolean isFingerspelled(){
        return fingerspelled;
    }
    
    public void setFingerspelled(boolean b){
        fingerspelled = b;
    }
}
