package edu.bu.signstream.common.codingSchema;

import edu.bu.signstream.common.util.vo.CodingSchemaField;
import edu.bu.signstream.common.util.vo.CodingSchemaValue;
import edu.bu.signstream.common.util.vo.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Coding schema held as a map from the field id, as a decimal string, to its CodingSchemaField.
 */
public class CodingSchema {
  // field id (String) -> CodingSchemaField
  private HashMap codingSchema = new HashMap();

  private CodingSchemaField domGlossFld;
  private CodingSchemaField nonDomGlossFld;
  private CodingSchemaField domPosFld;
  private CodingSchemaField nonDomPosFld;
  private HashMap csFieldTypes = new HashMap();

  public static String NEW_FIELD_ID = "NEW FIELS ID"; // the id of a new field
  public static String NEW_VALUE_ID = "NEW VALUE ID"; // the id of a new value

  public HashMap getFieldTypes() {
    return this.csFieldTypes;
  }

  public void setFieldTypes(HashMap csFieldTypes) {
    this.csFieldTypes = csFieldTypes;
  }

  public HashMap getHandShapesImages() {
    return null;
  }

  /**
   * @param codingSchema HashMap fieldID, field
   */
  public void loadCodingSchema(HashMap codingSchema) {
    // Takes over the caller's map, not a copy, so later changes on either side are shared.
    this.codingSchema = codingSchema;

  }

  /**
   * @param fieldName String
   * @return String - field ID
   * @throws IllegalArgumentException
   */
  public String getFieldID(String fieldName) throws IllegalArgumentException {
    Set keySet = this.codingSchema.keySet();
    String suffixMatchID = null;
    for (Iterator it = keySet.iterator(); it.hasNext(); ) {
      String fieldID = (String) it.next();
      CodingSchemaField field = (CodingSchemaField) this.codingSchema.get(
          fieldID);
      if (field.getName().equals(fieldName)) {
        return ""+field.getFieldId();
      }
      // Without an exact match, the first field found whose name ends with fieldName wins;
      // HashMap order decides which one when several match.
      if (suffixMatchID == null && field.getName().endsWith(fieldName)) {
        suffixMatchID = ""+field.getFieldId();
      }
    }
    if (suffixMatchID != null) {
      return suffixMatchID;
    }
    // Thrown with no message when no field name matches.
    throw new IllegalArgumentException();
  }

  public HashMap getCodingSchema() {
    return this.codingSchema;
  }

  /**
   * @return int
   */
  public int codingSchemaSize() {
    return this.codingSchema.size();
  }

  /**
   * @param field CodingSchemaField - the coding schema field that should be saved in the hashmap
   */
  public void saveCodingSchemaField(CodingSchemaField field){
    // A field with the same id replaces the one stored before.
    this.codingSchema.put(""+field.getFieldId(), field);
  }

  public ArrayList getCodingSchemaValues(String fieldID) {
    CodingSchemaField csField = (CodingSchemaField) codingSchema.get(fieldID);
    return csField.getCodingSchemeValues();
  }

  /**
   * @return the domGlossFld
   */
  public CodingSchemaField getDomGlossFld() {
    return domGlossFld;
  }

  /**
   * @param domGlossFld the domGlossFld to set
   */
  public void setDomGlossFld(CodingSchemaField domGlossFld) {
    this.domGlossFld = domGlossFld;
  }

  /**
   * @return the nonDomGlossFld
   */
  public CodingSchemaField getNonDomGlossFld() {
    return nonDomGlossFld;
  }

  /**
   * @param nonDomGlossFld the nonDomGlossFld to set
   */
  public void setNonDomGlossFld(CodingSchemaField nonDomGlossFld) {
    this.nonDomGlossFld = nonDomGlossFld;
  }

  /**
   * @return the domPosFld
   */
  public CodingSchemaField getDomPosFld() {
    return domPosFld;
  }

  /**
   * @param domPosFld the domPosFld to set
   */
  public void setDomPosFld(CodingSchemaField domPosFld) {
    this.domPosFld = domPosFld;
  }

  /**
   * @return the nonDomPosFld
   */
  public CodingSchemaField getNonDomPosFld() {
    return nonDomPosFld;
  }

  /**
   * @param nonDomPosFld the nonDomPosFld to set
   */
  public void setNonDomPosFld(CodingSchemaField nonDomPosFld) {
    this.nonDomPosFld = nonDomPosFld;
  }

  /**
   * get the field with the given id
   * @param fieldID String - the id of the field to be returned
   * @return CodingSchemaField - the field with the given id
   */
  public CodingSchemaField getCodingSchemaField(String fieldID){
    // Compares references, not contents, so only the NEW_FIELD_ID constant itself, not an equal
    // string, creates a new field.
    if (fieldID == NEW_FIELD_ID)
      return this.createCodingSchemaField();
    CodingSchemaField csField = (CodingSchemaField) codingSchema.get(fieldID);
    return csField;
  }

  /**
   * create a new coding schema field with an empty value list and a new available ID
   * @return CodingSchemaField - the new created field
   */
  public CodingSchemaField createCodingSchemaField(){
    CodingSchemaField field = new CodingSchemaField();
    field.setFieldId(this.createFieldID());
    ArrayList list = new ArrayList();
    field.setCodingSchemeValues(list);
    return field;
  }

  /**
   * get an available field id
   * @return int - the available id
   */
  private int createFieldID(){
    int i=0;
    // Returns the lowest unused non-negative id, e.g. keys "0","1","3" give 2.
    while (this.codingSchema.containsKey(""+i))
      i++;
    return i;
  }

  /**
   * add a coding scheme value to the scheme's field with the given id
   * @param fieldID String - the id of the field
   * @param value CodingSchemaValue - the coding scheme value that should be added to the field
   */
  public void addCodingSchemaValue(String fieldID, CodingSchemaValue value){
    // Throws NullPointerException when no field has this id.
    CodingSchemaField csField = (CodingSchemaField) codingSchema.get(fieldID);
    csField.addCodingSchemeValues(value);
  }

  /**
   * get all existing value ids to the given field id
   * @param fieldID String - the id of the field for which all value ids should be returned
   * @return ArrayList - the existing value ids to the given field id
   */
  public ArrayList getExistingValueIDs(String fieldID){
    ArrayList list = new ArrayList();
    CodingSchemaField csField = (CodingSchemaField) codingSchema.get(fieldID);
    // Every id is compared as a string, so ids must be in the same decimal form as the valueID
    // passed to isValueIDExist.
    ArrayList values = csField.getCodingSchemeValues();
    for (int i=0; i<values.size(); i++){
      CodingSchemaValue value = (CodingSchemaValue) values.get(i);
      list.add(""+value.getValueId());
    }
    return list;
  }

  /**
   * check if the given value id already exists in the field with the given field id
   * @param valueID String - the value id that should be checked
   * @param fieldID String - the field id
   * @return boolean - the given id is already existing (true/false)
   */
  public boolean isValueIDExist(String valueID, String fieldID){
    ArrayList fieldIDs = this.getExistingValueIDs(fieldID);
    for (int i=0; i<fieldIDs.size(); i++){
      String id = (String) fieldIDs.get(i);
      if (id.equals(valueID))
        return true;
    }
    return false;
  }

  /**
   * get an available id for a value that belongs to the given field id
   * @param fieldID String - the field id
   * @return String - an available id in that field
   */
  public String getNextAvailableValueID(String fieldID){
    int i=0;
    // Lowest unused value id in the field, e.g. ids 0,1,2 give "3". Each step rebuilds the id
    // list, so cost grows with the square of the number of values.
    while (this.isValueIDExist(""+i, fieldID))
      i++;
    return ""+i;
  }

  /**
   * checks if a value belonging to the given trackId has a text entry field
   * @param trackId String - the id of the track
   * @return boolean - true if it has a text entry field and false if not
   */
  public boolean isTextEntryField(String trackId){
    ArrayList textEntryIdList = Constants.getTestEntryIdList();
    for (int i=0; i<textEntryIdList.size(); i++){
      String id = (String) textEntryIdList.get(i);
      // Throws NullPointerException when trackId is null, unless the list is empty.
      if (trackId.equals(id))
        return true;
    }
    return false;
  }
}
