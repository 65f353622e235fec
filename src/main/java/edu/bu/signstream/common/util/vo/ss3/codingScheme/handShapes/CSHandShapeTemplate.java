/*
 * Named group of CSHandShapePalette objects keyed by palette id, with a primary and an optional
 * second selection. The first palette added becomes the primary selection; selectPalette and
 * selectPaletteWithName change it later, and getSelectedHandShapePalette2 falls back to the
 * primary when no second palette is chosen.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes;

import java.util.ArrayList;
import java.util.HashMap;

public class CSHandShapeTemplate {

    /**
     * Each _UNMARKED code is its base code prefixed with "1", e.g. LETTERS "1" and
     * LETTERS_UNMARKED "11".
     */
    public static String LETTERS = "1";
    public static String LETTERS_UNMARKED = "11";
    public static String NUMBERS = "2";
    public static String NUMBERS_UNMARKED = "12";
    public static String NOT_LETTERS_NOT_NUMBERS = "3";
    public static String NOT_LETTERS_NOT_NUMBERS_UNMARKED = "13";
    public static String ALL = "4";
    public static String ALL_UNMARKED = "14";
    public static String FINGERSPELLED = "5";
    public static String FINGERSPELLED_UNMARKED = "15";

    
    private String id;
    private String name;
    private String label;
    private String selectedPaletteID = null;
    private String selectedPaletteID2 = null;

    private HashMap handShapePalettes = new HashMap();

    public CSHandShapeTemplate() {
    }

    public void selectPaletteWithName(String name) {
        ArrayList list = getHandShapePalettes();
        // Checks every palette without stopping, so when several share the name the last one in
        // HashMap order ends up selected; each palette name must be non-null.
        for(int i = 0; i < list.size(); i++) {
            CSHandShapePalette palette = ((CSHandShapePalette)list.get(i));
            if(palette.getName().equals(name))
                 selectPalette(palette.getId());
       }
    }

    public void addHandShapePalette(CSHandShapePalette palette){
        // A palette whose id is already present replaces the old one.
        handShapePalettes.put(palette.getId(), palette);
        if(selectedPaletteID == null){//palette should be default if there aren't any others
            selectedPaletteID = palette.getId();
        }
    }
    public void selectPalette(String paletteId){
        // The id is not checked against the map; an unknown id makes getSelectedHandShapePalette
        // return null.
        selectedPaletteID = paletteId;
    }
    
    public String getSelectedPaletteID(){
        return selectedPaletteID;
    }
    
    public void selectPalette2(String paletteId){
        selectedPaletteID2 = paletteId;
    }
    
    public CSHandShapePalette getSelectedHandShapePalette() {
        return getHandShapePalette(selectedPaletteID);
    }

    public CSHandShapePalette getSelectedHandShapePalette2() {
        // A null or empty second id returns the primary palette instead.
        if(selectedPaletteID2 == null || selectedPaletteID2.length() == 0)
            return getSelectedHandShapePalette();
        else
            return getHandShapePalette(selectedPaletteID2);
    }

    public CSHandShapePalette getHandShapePalette(String handShapePaletteId) {
        return (CSHandShapePalette) handShapePalettes.get(handShapePaletteId);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList getHandShapePalettes() {
        // A new list each call, so adding to it adds no palette here; order follows HashMap
        // iteration.
        return new ArrayList(handShapePalettes.values());
    }

    public void setHandShapePalettes(ArrayList list) {
        // Adds without clearing, so palettes already present stay, and the first-added default
        // still applies.
        for(int i = 0; i < list.size(); i++) {
            CSHandShapePalette palette = ((CSHandShapePalette)list.get(i));
          addHandShapePalette(palette);
      }
    }



    public String getLabel() {
      return label;
    }

    public void setLabel(String label) {
      this.label = label;
    }
    
    public String toString() {
        // Same 18-character cut as in CSHandShapePalette; name must be non-null.
        String lbl = (getName().length() < 18?getName():getName().substring(0,18) + "...");
        return lbl;
    }
}
