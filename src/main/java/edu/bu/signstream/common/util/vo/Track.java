/*
 * Holds one track: field id, name, label, a color kept as a string, a coding schema field type and
 * a list of track values. Values can be appended one at a time or from another list, and the whole
 * list can be read or replaced.
 */
package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;

/**
 * Holds the values of one track together with its field metadata.
 */
public class Track {

  private String fieldId;
  private String name;
  private String label;
  private String color;
  private CodingSchemaFieldType fieldType;
  /**
   * Untyped and starts empty; getTrackValues returns this same list, and setTrackValues adopts the
   * caller's list without copying it.
   */
  private ArrayList trackValues = new ArrayList();

  public void setFieldType(CodingSchemaFieldType fieldType) {
    this.fieldType = fieldType;
  }

  public CodingSchemaFieldType getFieldType() {
    return fieldType;
  }


  /**
   * Standard method for object, returns object as string
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Track:");
    sb.append("\n fieldId = " + this.fieldId);
    sb.append("\n name = " + this.name);
    sb.append("\n label = " + this.label);
    sb.append("\n color = " + this.color);
    sb.append("\n number of fields = " + this.trackValues.size());
    sb.append("\n fields = ");
    return sb.toString();
  }

  /**
   * Appends each element of newValues in order to the existing list, keeping what is already
   * there; unlike addTrackValue, the elements are not type-checked.
   */
  public void addTrackValues( ArrayList newValues ) {
    for( int i=0; i<newValues.size(); i++ )
    {
        trackValues.add( newValues.get( i ) );
    }
}

  public void addTrackValue( TrackValue value ) {
      trackValues.add( value );
  }

  public String getColor() {
    return color;
  }

  public void setColor( String color ) {
    this.color = color;
  }

  public String getFieldId() {
    return fieldId;
  }

  public void setFieldId( String fieldId ) {
    this.fieldId = fieldId;
  }

  public ArrayList getTrackValues() {
    return trackValues;
  }

  public void setTrackValues( ArrayList fields ) {
    this.trackValues = fields;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel( String label ) {
    this.label = label;
  }

  public String getName() {
    return name;
  }

  public void setName( String name ) {
    this.name = name;
  }
}
