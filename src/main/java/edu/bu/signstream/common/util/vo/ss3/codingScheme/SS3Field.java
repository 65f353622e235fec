/*
 * Models one coding-scheme field: its identifying strings, a display color, a group name and group
 * number, and a map from value id to SS3FieldValue. Values enter through addValue or setValues,
 * and getFieldValue, remove and the list views all read that one map. cloneField builds a separate
 * field holding a clone of each value, while getValues hands out the live map. Fields sort by
 * label, ignoring case.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import edu.bu.signstream.common.util.Util;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SS3Field
    implements Serializable, Comparable<Object> {
    
    private static final long serialVersionUID = 1L;
    
    private String id;
    private String name;
    private String label;
    private String prefix;
    private Color color;
    private String type;
    private String alignment;
    private String group = ""; //group name for group type fields
    private String comment = "";
   
    private String legacyID;

    /**
     * Keyed by SS3FieldValue.getId(), so a second value with the same id replaces the first.
     */
    private HashMap<String,SS3FieldValue> values = new HashMap<String,SS3FieldValue>();
    private int groupID = -1;

    public int getGroupID() {
      return groupID;
    }

    public void setGroupID(int groupID) {
      this.groupID = groupID;
    }

    public String getGroup() {
      return group;
    }
    
    public void setGroup(String  group) {
      this.group = group;
    }

    /**
     * Copies id, name, label, prefix, color, type and alignment, then adds a clone of each value,
     * so adding or removing values in the copy leaves this field's map alone.
     */
    public SS3Field cloneField() {
        SS3Field field = new SS3Field();
        field.setId(this.getId());
        field.setName(this.getName());
        field.setLabel(this.getLabel());
        field.setPrefix(this.getPrefix());
        field.setColor(this.getColor());
        field.setType(this.getType());
        field.setAlignment(this.getAlignment());
    
        ArrayList<SS3FieldValue> lValues = this.getValuesAsList();
    
        for(int i =0 ; i< lValues.size() ;i++) {
            field.addValue(lValues.get(i).cloneFieldValue());
        }
        return field;
    }
    
    public void setLegacyID(String legacyID) {
        this.legacyID = legacyID;
    }

    public String getLegacyID() {
        return legacyID;
    }
    
    public void addValue(SS3FieldValue value) {
        values.put(value.getId(), value);
    }

    public void remove(SS3FieldValue value) {
        // Removes whatever is stored under the argument's id, even a different object with that
        // id.
        values.remove(value.getId());
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getAlignment() {
        return alignment;
    }
    
    public Color getColor() {
        return color;
    }
    
    public void setColor(String color) {
        // Stores the Color that Util.hexString2Color builds from the string; the other overload
        // stores a Color directly.
        this.color = Util.hexString2Color(color);
    }
    
    public String getId() {
        return id;
    }

    public String getLabel() {

        return label;
    }
    public String getLabelOrName() {

        // A null or empty label falls back to name, which may itself be null; e.g. label "" and
        // name "HS" gives "HS".
        if (label != null && label.length() > 0)
            return label;
        else
            return name;
    }

    
    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }
    
    public String getType() {
        return type;
    }

    public SS3FieldValue getFieldValue(String valueID) {
        return values.get(valueID);
    }
    
    /**
     * Returns the live map, so changes made through it change this field.
     */
    public HashMap<String,SS3FieldValue> getValues() {
        return values;
    }
    
    public int compareTo(Object obj)
    {
       SS3Field tmp = (SS3Field)obj;
       // The argument must be an SS3Field and both labels non-null, since toLowerCase is called on
       // each; e.g. "arm" sorts before "Hand".
       return getLabel().toLowerCase().compareTo(tmp.getLabel().toLowerCase());
    }
    
    public ArrayList<SS3FieldValue> getValuesAsList() {

        // Builds a fresh list each call holding the same value objects, in HashMap order rather
        // than insertion order.
        Set<String> set = values.keySet();

        Iterator<String> it = set.iterator();
    
        ArrayList<SS3FieldValue> list = new ArrayList<SS3FieldValue>();
    
        while (it.hasNext()) {
            SS3FieldValue value = values.get(it.next());
            list.add(value);
        }
        return list;
    }
    
    public void setColor(Color color) {
        this.color = color;
    } 

    public void setId(String id) {
        this.id = id;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public void setValues(ArrayList<SS3FieldValue> list) {
        // Adds through addValue without clearing, so existing values stay and same-id values are
        // replaced.
        for (int i = 0; i < list.size(); i++) {
            addValue(list.get(i));
        }
    }

    public void removeAllValues() {
        values.clear();
    }
    public String toString() {
        // Name "HS", label "Handshape" and the default empty comment give "HS <Handshape>"; a null
        // part prints as "null".
        return name + " <" + label + ">" +comment;
    }
}
