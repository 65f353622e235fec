/*
 * Models one value of a coding-scheme field: id, name, label, an iid, a type string, an optional
 * handshape item, a letter, a parent field id and a legacy id. Values sort by name ignoring case,
 * since compareTo compares toString, which returns name alone.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeItem;

import java.io.Serializable;

public class SS3FieldValue
    implements Serializable, Comparable {
    private String id;
    private String name;
    private String label;
    private String iid;
    private String type; // Type of field value.
    /**
     * Null unless setCSHandShapeItem is called.
     */
    private CSHandShapeItem item = null; // reference to handshape item.

    /**
     * Starts as an empty string rather than null.
     */
    private String letter = ""; 

    private String parentFieldID;
    private String legacyID;
    
    /**
     * Copies id, name, label, iid, type and legacyID into a new object; the handshape item is
     * passed by reference, so the clone and this value share one CSHandShapeItem.
     */
    public SS3FieldValue cloneFieldValue() {
        SS3FieldValue value = new SS3FieldValue();
        value.setId(this.getId());
        value.setName(this.getName());
        value.setLabel(this.getLabel());
        value.setIid(this.getIid());
        value.setType(this.getType());
        value.setLegacyID(this.getLegacyID());
        value.setCSHandShapeItem(item);
        return value;
    }
    
    public CSHandShapeItem getCSHandShapeItem() {
      return item;
    }
    
    public void setCSHandShapeItem(CSHandShapeItem item){
      this.item = item;
    }

 
    
    public int compareTo(Object obj) {
        SS3FieldValue tmp = (SS3FieldValue)obj;
        // Both names must be non-null, since compareToIgnoreCase is called on one and given the
        // other; e.g. "b" against "B" gives 0.
        return toString().compareToIgnoreCase(tmp.toString());
    }
    
    public String getLetter() {
      return letter;       
    }

    public void setLetter(String letter) {
      this.letter = letter;         
    }


    
    public void setLegacyID(String legacyID) {
        this.legacyID = legacyID;
    }

    public String getLegacyID() {
        return legacyID;
    }
    
    public String getId() {
        return id;
    }

    public String getIid() {
        return iid;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabelOrName() {
        
        // Returns name when label is null or empty; e.g. label "" and name "5" gives "5".
        if (label != null &&label.length()>0)
        return label;
        else
        return name;
    }

    public String getParentFieldID() {
        return parentFieldID;
    }

    public void setParentFieldID(String parentFieldID) {
        this.parentFieldID = parentFieldID;
    }

    public String toString() {
        return name;
    }
}
