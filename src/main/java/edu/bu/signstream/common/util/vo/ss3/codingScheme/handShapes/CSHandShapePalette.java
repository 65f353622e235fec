/*
 * Named, ordered list of CSHandShapeItem entries tied to a template id. Items are found by a
 * case-insensitive scan of the list, and getImmageItems passes the whole list to
 * SS3CodingScheme.getCorrespondingFieldValues.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.util.ArrayList;

public class CSHandShapePalette {

    private String id;
    private String templateId;
    private String name;
    private ArrayList<CSHandShapeItem> handShapeItems = new ArrayList<CSHandShapeItem>();


    public CSHandShapePalette() {
    }
    
    public void addHandShapeItem(CSHandShapeItem item) {
        handShapeItems.add(item);
    }


    public CSHandShapeItem getHandShapeItems(String id) {
        // Returns the first item whose id matches ignoring case, or null; the argument must be
        // non-null because equalsIgnoreCase is called on it.
        for (CSHandShapeItem item : handShapeItems) {
            if(id.equalsIgnoreCase(item.getId()))
                return item;
        }
        return null;
    }


    public ArrayList<CSHandShapeItem> getHandShapeItems() {
        return handShapeItems;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public void setHandShapeItems(ArrayList<CSHandShapeItem> list) {
        // Keeps the caller's list itself, so later changes to it show up here.
        handShapeItems = list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getTemplateIdId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
    
    public String getCombinedId() {
        // E.g. templateId "T" and id "P" give "T|P"; an unset part prints as "null".
        return this.templateId+"|"+this.id;
    }
    
    
    public ArrayList<SS3FieldValue> getImmageItems(SS3CodingScheme cSheme, String fieldType) {
        return cSheme.getCorrespondingFieldValues(handShapeItems, fieldType);
    }
    
    public String toString() {
        // Names under 18 characters show whole; an 18-character name becomes itself plus "...",
        // and a 25-character one its first 18 characters plus "...".
        String lbl = (getName().length() < 18?getName():getName().substring(0,18) + "...");
        return lbl;
    }

}
