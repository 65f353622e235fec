package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.common.util.Util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class - CodingSchemaField
 *
 * Description - This class is a value object which holds all the
 * data of a coding scheme field.
 *  
 */
public class CodingSchemaField {

	/**
	 * Reserved value IDs for the built-in HOLD, ONSET and OFFSET values, set apart from IDs handed
	 * out by getNextAvailableValueID, which begins at 0.
	 */
	private static final int ONSET_VALUE = 400001;
	private static final int OFFSET_VALUE = 400002;
	private static final int HOLD_VALUE = 400000;
	
	private int fieldId;
	
	private CodingSchemaFieldType fieldType;

	// these values are used to map the values to
	// the legacy codes
	private int legacyOnsetID = -10;
	private int legacyOffsetID = -10;
	
	private String name;
	private String label;

	private String constraint;
	private String timeAlignment;
	private String prefix;

	private Color color = Color.BLACK;
	
	// field values and default (HOLD, ONSET, OFFSET) values
	private ArrayList csValues = new ArrayList();
	/**
	 * The defaults are kept apart from csValues so that replacing the field values through
	 * setCodingSchemeValues leaves them in place.
	 */
	private ArrayList defCsValues = new ArrayList();

	public CodingSchemaField(String fieldId,
								String name,
								String label,
								String constraint, 
								String timeAlignment,
								String prefix,
								String color,
								ArrayList values){

		// Throws NumberFormatException when fieldId is not an integer string.
		this.fieldId = Integer.parseInt(fieldId);
		this.name = name;
		this.label = label;
		this.constraint = constraint;
		this.timeAlignment = timeAlignment;
		this.prefix = prefix;
		this.color = Util.hexString2Color(color);
		// The list is kept by reference, so later changes by the caller show through this field.
		this.csValues = values;
		
		setDefaultCodingSchemeValues();
	}

	
	public void setCodingSchemaFieldType(CodingSchemaFieldType fieldType){
		this.fieldType = fieldType;
	}
	
	public CodingSchemaFieldType getCodingSchemaFieldType(){
		return this.fieldType;
	}
	
	/**
	 * adds the values in the field value list & default field value list
	 * to a hash map and returns the hash.
	 * 
	 * @return HashMap with all the values ( default + field)
	 */
	public HashMap getCodingSchemeValuesAsHashMap(){
		HashMap csValuesHm = new HashMap();
		
		Iterator dfIt = this.defCsValues.iterator();
		
		while(dfIt.hasNext()){
			
			CodingSchemaValue csValue = (CodingSchemaValue) dfIt.next();
			
			// Keys are the value IDs as strings, e.g. "400000" for HOLD.
			csValuesHm.put( "" + csValue.getValueId() , csValue);
			
		}
		
		Iterator csIt = this.csValues.iterator();

		while (csIt.hasNext()) {
			
			CodingSchemaValue csValue = (CodingSchemaValue) csIt.next();
			
			// Field values go in after the defaults, so a field value with a reserved ID replaces
			// that default in the map.
			csValuesHm.put("" + csValue.getValueId(), csValue);
		}
		
		return csValuesHm;
	}
	
	/** 
	 * Default Constructor
	 */
	public CodingSchemaField() {
		setDefaultCodingSchemeValues();
	}
	
	/*
	 * sets the default coding scheme values to field:
	 * hold, onset and offset (400000, 400001, 400002)
	 */
	private void setDefaultCodingSchemeValues(){

		
		CodingSchemaValue holdVal = new CodingSchemaValue();
		
		holdVal.setValueId(HOLD_VALUE);
		holdVal.setName("HOLD");
		
		this.defCsValues.add(holdVal);

		
		CodingSchemaValue onsetVal = new CodingSchemaValue();
		
		onsetVal.setValueId(ONSET_VALUE);
		onsetVal.setName("ONSET");
		
		this.defCsValues.add(onsetVal);
		
		CodingSchemaValue offsetVal = new CodingSchemaValue();
		
		offsetVal.setValueId(OFFSET_VALUE);
		offsetVal.setName("OFFSET");
		
		this.defCsValues.add(offsetVal);

	}
	
	/**
	 * sets the legacy offset value id
	 * @param legacyOffsetID
	 */
	public void setLegacyOffsetID(int legacyOffsetID){
		this.legacyOffsetID = legacyOffsetID;
	}
	
	/**
	 * @return Returns the legacyOffsetID.
	 */
	public int getLegacyOffsetID() {
		return legacyOffsetID;
	}
	
	/**
	 * sets the legacy onset value id
	 * @param legacyOnsetID
	 */
	public void setLegacyOnsetID(int legacyOnsetID){
		this.legacyOnsetID = legacyOnsetID;
	}
	
	/**
	 * @return Returns the legacyOnsetID.
	 */
	public int getLegacyOnsetID() {
		return legacyOnsetID;
	}

	
	public ArrayList getDefaultCodingSchemeValues(){
		return this.defCsValues;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("CodingSchemeValue:");
		sb.append("\n fieldId = ");
		sb.append(fieldId);
		sb.append("\n name = ");
		sb.append(name);
		sb.append("\n label = ");
		sb.append(label);
		sb.append("\n color = ");
		sb.append(color);
		
		Iterator it = csValues.iterator();

		while (it.hasNext()) {
			CodingSchemaValue value = (CodingSchemaValue) it.next();
			sb.append(value.toString());
		}
		

		return sb.toString();
	}
	
	/**
	 * @return Returns the prefix.
	 */
	public String getPrefix() {
		return prefix;
	}
	
	/**
	 * @param prefix The prefix to set.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	/**
	 * @return Returns the color.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * returns the color in the hex format.
	 * 
	 * @return the hex color, or null if the color is black
	 */
	public String getHexColor() {

		String hexCode = null;
		// Black is treated as the default colour and gives null, so no hex code is written for it.
		if (!color.equals(Color.black)) {
			hexCode = Util.color2HexString(this.color);
		}
		
		return hexCode;
	}

	/**
	 * @return Returns the fieldId.
	 */
	public int getFieldId() {
		return fieldId;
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
	 * @return Returns the csValues.
	 */
	public ArrayList getCodingSchemeValues() {
		return csValues;
	}
	
	public ArrayList getCodingSchemeExcludingDefaultValues(){
		ArrayList defCodes = Constants.getReservedCodingSchemaCodes();
		
		ArrayList list = new ArrayList();
		
		for ( int i=0; i < this.csValues.size(); i++){
			
			CodingSchemaValue value = (CodingSchemaValue) this.csValues.get(i);
			
			// Reserved codes are compared as strings, so the int ID is turned into text first.
			if (!defCodes.contains(value.getValueId() + "")){
				
				list.add(value);
				
			}
		}
		
		return list;
		
	}

	/**
	 * @param color The color to set.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @param fieldId The fieldId to set.
	 */
	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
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
	 * @param list The csValues to set.
	 */
	public void setCodingSchemeValues(ArrayList list) {
		this.csValues = list;
	}

	public void setTimeAlignment(boolean timeAlgnm){
		// Stored as the text "true" or "false" to match the String setter.
		this.timeAlignment = (timeAlgnm==true)?"true":"false";
	}
	
	/**
	 * @param value The value to add to csValues.
	 */
	public void addCodingSchemeValues(CodingSchemaValue value) {
		this.csValues.add(value);
	}
	
	public void addCodingSchemaValue(int valueID , String value , String label){
		CodingSchemaValue csValue = new CodingSchemaValue();
		
		csValue.setValueId(valueID);
		csValue.setName(value);
		csValue.setLabel(label);
		
		this.addCodingSchemeValues(csValue);
	}
	
	/**
	 * returns the next available value id.
	 * finds a value id in a sequential manner.
	 * 
	 * @return the lowest unused value id
	 */
	public int getNextAvailableValueID(){
		
		int start = 0;		
		
		// Linear search from 0, so freed gaps are reused; the reserved default IDs are not in
		// csValues and are not considered.
		while ( isValueIDExist(start) ){

			start += 1;
			
		}

		return start;
	}
	
	
	/**
	 * checks if the value id exists in the values.
	 * 
	 * @param valueId
	 * @return true if a value has the id
	 */
	private boolean isValueIDExist(int valueId){
		
		for( int i=0; i < csValues.size(); i++){
			
			CodingSchemaValue value =(CodingSchemaValue) csValues.get(i);
			
			if( valueId == value.getValueId() ){
				
				return true;
				
			}
		}		
		return false;
	}
	
	/**
	 * @return Returns the constraint.
	 */
	public String getConstraint() {
		return constraint;
	}
	
	/**
	 * @return Returns the timeAlignment.
	 */
	public String getTimeAlignment() {
		return timeAlignment;
	}
	
	/**
	 * @param constraint The constraint to set.
	 */
	public void setConstraint(String constraint) {
		this.constraint = constraint;
	}
	
	/**
	 * @param timeAlignment The timeAlignment to set.
	 */
	public void setTimeAlignment(String timeAlignment) {
		this.timeAlignment = timeAlignment;
	}
}
