package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.common.util.Util;

import java.awt.Color;

/**
 * Class - CodingSchemaValue
 *
 * Description - This class is a value object which holds all the
 * data of a coding scheme value.
 */
public class CodingSchemaValue {

	/**
	 * -1 means no ID has been set; getValueIDAsString returns an empty string for it.
	 */
	private int valueId = -1;

	private String name = "";

	private String label = "";

	private Color color = Color.GRAY;
	
	private boolean updateable = false;
	
	private String imageID = "";
	
	
	
	/**
	 * @param updateable the updateable to set
	 */
	public void setUpdateable(boolean updateable) {
		this.updateable = updateable;
	}
	
	
	
	/**
	 * @param imageID the imageID to set
	 */
	public void setImageID(String imageID) {
		this.imageID = imageID;
	}
	
	
	
	/**
	 * @return the imageID
	 */
	public String getImageID() {
		return imageID;
	}
	
	
	
	/**
	 * @return the updateable
	 */
	public boolean isUpdateable() {
		return updateable;
	}



	/**
	 * @param id
	 * @param name
	 * @param label
	 * @param color
	 */
	public CodingSchemaValue(String id, String name, String label, Color color) {
		
		// Throws NumberFormatException when id is not an integer string.
		this.valueId = Integer.parseInt(id);
		this.name = name;
		this.label = label;
		this.color = color;
	}
	
	public CodingSchemaValue(String id, String name, String label, String color) {
		
		this.valueId = Integer.parseInt(id);
		this.name = name;
		this.label = label;
		this.color = Util.hexString2Color(color);
	}
	
	public CodingSchemaValue(){
		
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("CodingSchemeValue:");
		sb.append("\n valueId = ");
		sb.append(valueId);
		sb.append("\n name = ");
		sb.append(name);
		sb.append("\n label = ");
		sb.append(label);
		sb.append("\n color = ");
		sb.append(color);
		

		return sb.toString();
	}

	/**
	 * returns the label , if it is null or empty returns the name.
	 * 
	 * @return String
	 */
	public String getLabelOrName(){
		// A null or empty label falls back to name, which may itself be null if it was set that
		// way.
		if (label != null && label.length() > 0)
			return label;
		else
			return name;
	}
	
	
	/**
	 * Checks if the value is onset for coding.
	 * 
	 * @return true if it is onset.
	 */
	public boolean isONSET(){
		// Matches by label or name, ignoring case, not by the reserved ID, so a user value
		// labelled "onset" also counts; a null name with no label throws here.
		String text = getLabelOrName();
		
		if (text.equalsIgnoreCase("ONSET"))
			return true;
		
		return false;
		
	}
	
	/**
	 * @return Returns the color.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the valueId.
	 */
	public int getValueId() {
		return valueId;
	}

	public String getValueIDAsString() {
		if (this.valueId==-1)
			return "";
		else
			return "" + valueId;
	}
	/**
	 * @param color The color to set.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @param label The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param valueId The valueId to set.
	 */
	public void setValueId(int valueId) {
		this.valueId = valueId;
	}

}
