/*
 * Plain holder for one field's metadata: identifiers, display name, label, prefix, group, type,
 * visibility, color, a list of values and onset and offset ids. Getters and setters read and write
 * the fields directly with no checks, and toString prints each of them on its own line.
 */
package edu.bu.signstream.common.util.vo;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Holds the metadata of a field.
 */
public class Field {
 
  private String valueID;
  private String name;
  private String label;
  private String prefix;
  private String group;
  private String type;
  /**
   * A new field starts visible and drawn in black until a setter changes it.
   */
  private boolean visible = true;
  private Color color = Color.BLACK;
  /**
   * Untyped list; getValues returns this same instance, so changes made through it alter the
   * field, and setValues swaps in the caller's list rather than copying it.
   */
  private ArrayList values = new ArrayList();
  private String onsetID;
  private String offsetID;

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Field:");
    sb.append("\n valueID = " + valueID);
    sb.append("\n name = " + name);
    sb.append("\n label = " + label);
    sb.append("\n prefix = " + prefix);
    sb.append("\n group = " + group);
    sb.append("\n type = " + type);
    sb.append("\n visible = " + visible);
    sb.append("\n onsetID = " + onsetID);
    sb.append("\n offsetID = " + offsetID);
    sb.append("\n color = " + color);
    sb.append("\n values = " + values);
    return sb.toString();
  }

  public Color getColor() {
    return color;
  }

  public String getGroup() {
    return group;
  }

  public String getLabel() {
    return label;
  }

  public String getName() {
    return name;
  }

  public String getOffsetID() {
    return offsetID;
  }

  public String getOnsetID() {
    return onsetID;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getType() {
    return type;
  }

  public String getValueID() {
    return valueID;
  }

  public ArrayList getValues() {
    return values;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public void setGroup(String string) {
    group = string;
  }

  public void setLabel(String string) {
    label = string;
  }

  public void setName(String string) {
    name = string;
  }

  public void setOffsetID(String string) {
    offsetID = string;
  }

  public void setOnsetID(String string) {
    onsetID = string;
  }

  public void setPrefix(String string) {
    prefix = string;
  }

  public void setType(String string) {
    type = string;
  }

  public void setValueID(String string) {
    valueID = string;
  }

  public void setValues(ArrayList list) {
    values = list;
  }

  public void setVisible(boolean b) {
    visible = b;
  }

}
