/*
 * Holds a field type's type, label, description and two further type strings, plus a list of other
 * SS3FieldType entries that addDependentField appends to.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;

public class SS3FieldType {
  
  private String type;
  private String label;
  private String decsription;
  
  private String refType;
  
  private String depType;
  
  /**
   * Kept in insertion order; the same entry can be added more than once.
   */
  private ArrayList<SS3FieldType> containsFields = new ArrayList<SS3FieldType>();

  public void setDepType(String depType) {
    this.depType = depType;
  }

  public String getDepType() {
    return depType;
  }



  public void setRefType(String refType) {
    this.refType = refType;
  }

  public String getRefType() {
    return refType;
  }

  /**
   * Returns the live list, so callers see later additions and can change it directly.
   */
  public ArrayList<SS3FieldType> containsFields() {
    return containsFields;
  }

  public void addDependentField(SS3FieldType type) {
    containsFields.add(type);  
  }

  public String getDecsription() {
    return decsription;
  }


  public String getLabel() {
    return label;
  }


  public String getType() {
    return type;
  }


  public void setDecsription(String decsription) {
    this.decsription = decsription;
  }


  public void setLabel(String label) {
    this.label = label;
  }


  public void setType(String type) {
    this.type = type;
  }

}
