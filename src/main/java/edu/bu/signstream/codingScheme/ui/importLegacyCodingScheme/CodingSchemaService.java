package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.db.parser.SS3Parser;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.CodingSchemaField;
import edu.bu.signstream.common.util.vo.CodingSchemaFieldType;
import edu.bu.signstream.common.util.vo.CodingSchemaValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

/**
 * Compares legacy coding scheme fields against a master SS3 scheme and converts selected legacy
 * fields to SS3 form. The comparison renames legacy fields and values in place.
 */
public class CodingSchemaService {

  /** The master coding schema legacy schemas are compared against. */
  private SS3CodingScheme masterSchema;

  /** Parser used to load the master schema from a file. */
  private SS3Parser ss3Parser;

  /** Running id for compared field entities. */
  private int counter = 0;

  /**
   * Creates a new CodingSchemaService object.
   */
  public CodingSchemaService() {
    ss3Parser = new SS3Parser();

  }

  /**
   * Loads the master schema by parsing the given file.
   */
  public void loadMasterSchema(String absoluteFileName) {
    // The master schema must be loaded before compare is called, because compareField reads its
    // fields directly.
    this.masterSchema = ss3Parser.parseSS3CodingScheme(absoluteFileName);

  }

  /**
   * Sets the master schema.
   */
  public void loadMasterSchema(SS3CodingScheme masterSchema) {
    this.masterSchema = masterSchema;
  }

  /**
   * This method compares the fields of <tt>lCodingSchema</tt> with the master
   * schema and returns a LegacyCodingSchemaForm bean describing the differences.
   */
  public LegacyCodingSchemaFormBean compare(HashMap lCodingSchema) {
    SS3SignStreamApplication.logger.log(Level.INFO, "Comparing coding schemas...");

    LegacyCodingSchemaFormBean formBean = new LegacyCodingSchemaFormBean();

    // Entities are added in HashMap iteration order, which is unspecified.
    Collection legacyCSFields = lCodingSchema.values();
    Iterator iterator = legacyCSFields.iterator();

    while (iterator.hasNext()) {
      CodingSchemaField csField = (CodingSchemaField) iterator.next();
      LegacyCodingSchemaEntity entity = compareField(csField);
      formBean.addEntity(entity);
    }

    return formBean;
  }// end method

  /**
   * Builds an SS3CodingScheme from the legacy fields whose keys are listed in
   * <tt>diffList</tt>.
   */
  public SS3CodingScheme translateToCodingSchema(LegacyCodingSchemaFormBean fb, HashMap lCodingSchema, ArrayList diffList) {
    // Keys in diffList that are missing from lCodingSchema are skipped.
    ArrayList fields = new ArrayList();
    Iterator it = diffList.iterator();

    while (it.hasNext()) {
      String key = (String) it.next();
      Object obj = lCodingSchema.get(key);
      if (obj != null)
        fields.add(obj);
    }

    return this.convertToSS3CodingScheme(fields);
  }

  /**
   * This method converts given <tt>codingScheme</tt> CodingSchemaField
   * list to an <tt>SS3CodingScheme</tt> object.
   */
  private SS3CodingScheme convertToSS3CodingScheme(ArrayList codingScheme) {
    SS3CodingScheme ss3CodingScheme = new SS3CodingScheme();

    for (int i = 0; i < codingScheme.size(); i++) {

      CodingSchemaField field = (CodingSchemaField) codingScheme.get(i);
      // The legacy id becomes each value's parentFieldID, so values refer to the legacy id, not to
      // the new unique id set below.
      String legacyID = "" + field.getFieldId();
      SS3Field ss3Field = new SS3Field();
      ss3Field.setId(Util.getUniqueNumber());
      ss3Field.setLegacyID(legacyID);
      ss3Field.setLabel(field.getLabel());
      ss3Field.setName(field.getName());
      ss3Field.setPrefix(field.getPrefix());

      CodingSchemaFieldType type = field.getCodingSchemaFieldType();
      ss3Field.setType(this.getSS3FieldType(type.getType()));

      ArrayList lValues = field.getCodingSchemeValues();

      for (int j = 0; j < lValues.size(); j++) {
        SS3FieldValue value = new SS3FieldValue();
        CodingSchemaValue lValue = (CodingSchemaValue) lValues.get(j);
        value.setId(lValue.getValueIDAsString());
        value.setLabel(lValue.getLabel());
        value.setName(lValue.getName());
        value.setParentFieldID(legacyID);
        ss3Field.addValue(value);
      }

      ss3CodingScheme.addField(ss3Field);
    }

    ss3CodingScheme.setID(Util.getUniqueNumber());

    return ss3CodingScheme;
  }

  /**
   * Maps a legacy numeric field type to its SS3 type code; unknown types are
   * returned unchanged.
   */
  private String getSS3FieldType(String type) {
    // For example, "1" maps to "LGLS", while "2" is returned as "2".
    if (type.equalsIgnoreCase("0"))
      return "NMN";
    else if (type.equalsIgnoreCase("1"))
      return "LGLS";
    else if (type.equalsIgnoreCase("3"))
      return "FRT";
    else
      return type;
  }

  /**
   * Returns the master schema.
   */
  public SS3CodingScheme getMasterSchema() {
    return this.masterSchema;
  }

  /**
   * Compares a legacy field with the matching master schema field and returns
   * an entity marking any differences.
   */
  private LegacyCodingSchemaEntity compareField(CodingSchemaField csField) {

    LegacyCodingSchemaEntity entity = new LegacyCodingSchemaEntity();
    // The counter is never reset, so ids keep increasing across compare calls on the same service.
    entity.setId("" + counter);
    entity.setFieldID("" + csField.getFieldId());
    counter++;

    entity.setName(csField.getName());
    entity.setLabel(csField.getLabel());

    // Does this field exist in the master schema?
    SS3Field masterField = getSS3FieldByName(csField.getName(), masterSchema.getFields().values());
    if (masterField == null) {

      // Before the field is flagged, this legacy name is matched to the master field "Mouthing".
      // The rename to the master name and label reaches translateToCodingSchema, but the entity
      // keeps the legacy name set above. No children are built in this branch.
      if (csField.getName().equalsIgnoreCase("English mouthing")) {
        masterField = getSS3FieldByName("Mouthing", masterSchema.getFields().values());

        if (masterField != null) {
          csField.setName(masterField.getName());
          csField.setLabel(masterField.getLabel());
        }

      }
      else if (csField.getName().endsWith("LDC POS")) {
        // LDC POS fields are not marked
      }
      else {
        // mark it up red
        entity.setDiffEntityMarker("*");
        // Comparing against an empty list marks every value as not found.
        entity.setNotFoundInMasterSchemaMarker("*");
        ArrayList list = compareValues(csField.getCodingSchemeValues(), new ArrayList());
        entity.setChildren(list);
      }
    }
    else {
      // the name and/or label may have changed and will need to be correspondingly
      // updated
      String mName = masterField.getName();
      String mLabel = masterField.getLabel();

      // This changes the field object held in the caller's map, so a later translateToCodingSchema
      // uses the master name and label.
      if (!csField.getName().equals(mName)) {
        csField.setName(mName);
      }

      if (!csField.getLabel().equals(mLabel)) {
        csField.setLabel(mLabel);
      }

      // This is an exact, case-sensitive match on the master name. That field keeps its synced
      // name and label but gets no value comparison.
      if (!mName.equals("role shift")) { // system POS - not compared.  Yes,

        // it's a hack.

        // code comparison starts here.

        boolean legacySchemaHasValues = (csField.getCodingSchemeValues() != null && !csField.getCodingSchemeValues().isEmpty()) ? true : false;
        boolean masterSchemaHasValues = (masterField.getValues() != null && !masterField.getValues().isEmpty()) ? true : false;

        // A legacy field with no values but a master field with values is marked here, with no
        // children.
        if (legacySchemaHasValues != masterSchemaHasValues) {
          // this means one of the schemas has values for this field, while the other doesn't.

          // Therefore there is a difference between the values of this field, and the
          // field's color needs to be updated
          entity.setDiffEntityMarker("*");
          System.out.println("1. field " + mName);
        }

        // If the master field has no values, every legacy value comes back marked.
        if (legacySchemaHasValues) {
          // reconcile values for this field corresponding in either coding schemes
          ArrayList list = compareValues(csField.getCodingSchemeValues(), masterField.getValuesAsList());
          entity.setChildren(list);

          // A mark on any child value is propagated up to the field.
          if (this.haveDifferentValues(list)) {
            entity.setDiffEntityMarker("*");
          }

        }
      }
    }// end else

    return entity;
  }// end method

  /**
   * Returns true if any of the given value entities is marked as different.
   */
  private boolean haveDifferentValues(ArrayList valueEntities) {

    Iterator it = valueEntities.iterator();

    while (it.hasNext()) {
      LegacyCodingSchemaEntity vEntity = (LegacyCodingSchemaEntity) it.next();
      // compareValues always sets the marker to "" or "*", so it is non-null here.
      if (vEntity.getDiffEntityMarker().equals("*"))
        return true;
    }

    return false;
  }

  /**
   * compares <tt>field</tt> values between <tt>legacyValues</tt> and
   * <tt>masterValues</tt>.
   */
  private ArrayList compareValues(Collection legacyValues, Collection masterValues) {
    // Value ids restart at 0 for each field, unlike the field ids.
    int i = 0;
    ArrayList entities = new ArrayList();

    for (Iterator legacyIter = legacyValues.iterator(); legacyIter.hasNext();) {
      CodingSchemaValue lValue = (CodingSchemaValue) legacyIter.next();
      LegacyCodingSchemaEntity entity = new LegacyCodingSchemaEntity();
      entity.setId("" + i);
      i++;
      entity.setName(lValue.getName());
      entity.setLabel(lValue.getLabel());
      entity.setDiffEntityMarker("");
      entity.setNotFoundInMasterSchemaMarker("");

      // The name match is exact and case-sensitive; a label match is only tried after it fails.
      SS3FieldValue mValue = getSS3ValueByName(lValue.getName(), masterValues);
      if (mValue == null) { // no value with this name in the master schema. It may

        // have been edited. Try to find its corresponding value in the
        // master schema by label

        mValue = getSS3ValueByLabel(lValue.getLabel(), masterValues);
        // On a label match, the legacy value takes the master name, while the entity keeps the old
        // name and stays unmarked.
        if (mValue != null) {
          // meaning this was an edited value. Update its name
          lValue.setName(mValue.getName());
        }
        else {
          // mark this value as not found in the master schema.
          entity.setDiffEntityMarker("*");
          entity.setNotFoundInMasterSchemaMarker("*");
        }

      }
      else { // this value exists in the master schema
        String mName = mValue.getName();
        String mLabel = mValue.getLabel();

        if (!lValue.getName().equals(mName)) {
          entity.setMasterName(mName);
          entity.setDiffEntityMarker("*");
          System.out.println("3. field value " + mValue);
        }

        // A label difference is copied over silently and is not marked as a difference.
        if (!lValue.getLabel().equals(mLabel)) {
          lValue.setLabel(mLabel);
        }
      }

      entities.add(entity);

    }

    return entities;

  }

  /**
   * Locates a value by exact <tt>name</tt> in <tt>masterValues</tt>.
   */
  private SS3FieldValue getSS3ValueByName(String name, Collection masterValues) {
    Iterator iter = masterValues.iterator();

    while (iter.hasNext()) {
      SS3FieldValue value = (SS3FieldValue) iter.next();
      if (name.equals(value.getName()))
        return value;
    }

    return null;

  }

  /**
   * Locates a value by exact <tt>label</tt> in <tt>masterValues</tt>.
   */
  private SS3FieldValue getSS3ValueByLabel(String label, Collection masterValues) {
    Iterator iter = masterValues.iterator();

    while (iter.hasNext()) {
      SS3FieldValue value = (SS3FieldValue) iter.next();
      if (label.equals(value.getLabel()))
        return value;
    }

    return null;
  }

  /**
   * Locates field by <tt>name</tt> in <tt>fields</tt> collection
   */
  private SS3Field getSS3FieldByName(String name, Collection fields) {
    for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
      SS3Field field = (SS3Field) iterator.next();
      // The match ignores case, and the first match is returned.
      if (field.getName().equalsIgnoreCase(name)) {
        return field;
      }
    }

    return null;
  }

  /**
   * Locates a field value by <tt>name</tt>, ignoring case, in
   * <tt>fieldValues</tt>.
   */
  private SS3FieldValue getSS3FieldValueByName(String name, Collection fieldValues) {
    for (Iterator iterator = fieldValues.iterator(); iterator.hasNext();) {
      SS3FieldValue fieldValue = (SS3FieldValue) iterator.next();
      if (fieldValue.getName().equalsIgnoreCase(name)) {
        return fieldValue;
      }
    }

    return null;
  }

  /**
   * This method returns an ArrayList of SS3Field objects, sorted according to
   * the name attribute.
   */
  public ArrayList sortByFiedName(Collection fields) {

    ArrayList list = new ArrayList();
    // Uses the default-locale collator. The TreeSet keeps one entry per distinct CollationKey, so
    // the output never has more entries than the input.
    Collator collator = Collator.getInstance();
    Set set = new TreeSet();
    Iterator iterator;

    for (Iterator cIterator = fields.iterator(); cIterator.hasNext();) {
      SS3Field field = (SS3Field) cIterator.next();
      set.add(collator.getCollationKey(field.getName()));
    }

    for (iterator = set.iterator(); iterator.hasNext();) {
      CollationKey key = (CollationKey) iterator.next();

      String fieldName = key.getSourceString();
      // The lookup ignores case and returns the first match, so names differing only in case
      // resolve to the same field.
      SS3Field cfield = getSS3FieldByName(fieldName, fields);
      list.add(cfield);
    }

    return list;

  }

  /**
   * This method returns an ArrayList of SS3FieldValue objects, sorted
   * according to the name attribute.
   */
  public ArrayList sortByValueName(Collection values) {

    ArrayList list = new ArrayList();
    Collator collator = Collator.getInstance();
    Set set = new TreeSet();
    Iterator iterator;

    for (Iterator cIterator = values.iterator(); cIterator.hasNext();) {
      SS3FieldValue value = (SS3FieldValue) cIterator.next();
      set.add(collator.getCollationKey(value.getName()));
    }

    for (iterator = set.iterator(); iterator.hasNext();) {
      CollationKey key = (CollationKey) iterator.next();

      String valueName = key.getSourceString();
      // Same as for fields: a case-insensitive lookup that returns the first match.
      SS3FieldValue cValue = getSS3FieldValueByName(valueName, values);
      list.add(cValue);
    }

    return list;

  }

}
