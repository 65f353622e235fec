package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeItem;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeTemplates;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * contains the information of the coding scheme.
 * Information includes:
 * 		coding scheme ID, ID of the super coding scheme if any, coding scheme reference,
 * 		root fields , default segment, author, color, fields, groups of fields
 *
 */

public class SS3CodingScheme{
	
	//coding scheme attributes
	private String ID = null; 
	private String superCodingSchemeID = null; //if the coding scheme is a clone, the ID of the coding scheme it was cloned from
	private ArrayList cSchemeRef = new ArrayList();  
	private ArrayList prtRef = new ArrayList();
	private ArrayList authors= new ArrayList();
	
	//coding scheme fields 
	private HashMap<String,SS3Field> fields = new HashMap<String,SS3Field>();  
	
	//coding scheme HandShape templates
	private CSHandShapeTemplates handShapeTemplates = null;
	
	//coding scheme  default display (segment display)
	private ArrayList defaultSegment = new ArrayList();	
	
	//coding scheme values collections
	private ValueCollections vCollections; 
	
	/**
	 * Used until a color is set. setColor(String) replaces it with whatever Util.hexString2Color
	 * returns.
	 */
	private Color color = Color.GRAY;  //default
	public static char DOMINANT = 'D';
	public static char NON_DOMINANT = 'N';
	public static char FINGERSPELLING = 'L';
	/**
	 * fTypes maps a type code to its SS3FieldType, and imgs maps an image ID to its
	 * SS3FieldTypeImg.
	 */
	private HashMap fTypes = new HashMap();//all the types that a field can have
	private HashMap imgs  = new HashMap(); 
	
	// utility information
	private CSUtilityInformation utilityInfo = new CSUtilityInformation();

	
	//the fields groups
    private ArrayList<FieldsGroup> fieldsGroup = new ArrayList<FieldsGroup>();
  
    
    /**
     * Rebuilds the groups on every call, so later field changes are picked up. The same list
     * object is cleared and refilled each time, so a list held from an earlier call changes too.
     */
    public ArrayList<FieldsGroup> getFieldsGroups(){
        return loadFieldsGroups();
    }
    
    /**
     * get the non manual fields group that the corresponding root field depends on.
     * @param fieldID
     */
    public FieldsGroup getDependentNonmanualFieldsGroup(String fieldID){
        // Compares fieldID with group IDs ignoring case, so fieldID must not be null. Groups come
        // from the most recent load, so this returns null until a load has run. Groups built by
        // the load methods keep ID "0", so "0" returns the Head group.
        for(int i = 0; i < fieldsGroup.size(); i++){
            FieldsGroup group = fieldsGroup.get(i);
            if(fieldID.equalsIgnoreCase(group.getID())){
                return group;
            }
        }
        return null;
    }
    
    /**
     * build the Head, Face, Body and Grammatical groups from the group attribute of each field
     */
    public ArrayList<FieldsGroup> loadFieldsGroups(){
       // Clearing first keeps repeated loads from piling up duplicate groups.
       fieldsGroup.clear();
        FieldsGroup headGroup = new FieldsGroup("Head", 0);
        FieldsGroup faceGroup = new FieldsGroup("Face", 1);
        FieldsGroup bodyGroup = new FieldsGroup("Body", 2);
        FieldsGroup grmGroup = new FieldsGroup("Grammatical", 3);
        Set<String> keys = fields.keySet();
        Iterator<String> it = keys.iterator();
        while(it.hasNext()){
            String key = (String)it.next();
            SS3Field field =(SS3Field)fields.get(key);
            String group = field.getGroup();
            // Group names match ignoring case. Fields with no group or any other name belong to no
            // group. Order inside a group follows HashMap iteration and is not stable.
            if(group == null || group.trim().length() < 1){
                //no group, ignored
            } else if(group.equalsIgnoreCase("FACE")){
                // face group
                faceGroup.addFieldID(field.getId());
            } else if(group.equalsIgnoreCase("HEAD")){
                // head group
                headGroup.addFieldID(field.getId());
            } else if(group.equalsIgnoreCase("BODY")){
                // body group
                bodyGroup.addFieldID(field.getId());
            } else if(group.equalsIgnoreCase("GRAMMATICAL")){
                // grammatical group
                grmGroup.addFieldID(field.getId());
            }
        }
        
        // The list order is always Head, Face, Body, Grammatical, even when a group is empty.
        fieldsGroup.add(headGroup);
        fieldsGroup.add(faceGroup);
        fieldsGroup.add(bodyGroup);
        fieldsGroup.add(grmGroup);
        return   fieldsGroup; 
          
    }
    
   /**
    * Builds the same four groups from fixed field IDs, without looking at the fields map or their
    * group attributes. It replaces whatever loadFieldsGroups built.
    */
   public ArrayList<FieldsGroup> loadFieldsGroups1(){
       
      
       fieldsGroup.clear();
   // head group      
        FieldsGroup headGroup = new FieldsGroup("Head", 0);
        headGroup.addFieldID("0");
        headGroup.addFieldID("1");
        headGroup.addFieldID("2");
        headGroup.addFieldID("3");
        headGroup.addFieldID("4");
        headGroup.addFieldID("35");
        headGroup.addFieldID("5");
        headGroup.addFieldID("6");
        headGroup.addFieldID("7");
   // Face group 
        FieldsGroup faceGroup = new FieldsGroup("Face", 1);
        faceGroup.addFieldID("10");
        faceGroup.addFieldID("12");
        faceGroup.addFieldID("11");
        faceGroup.addFieldID("15");
        faceGroup.addFieldID("13");
        faceGroup.addFieldID("14");
        faceGroup.addFieldID("26");
        faceGroup.addFieldID("31");
        
 // Body group 
        FieldsGroup bodyGroup = new FieldsGroup("Body", 2);
        bodyGroup.addFieldID("32");
        bodyGroup.addFieldID("8");
        bodyGroup.addFieldID("9");
        bodyGroup.addFieldID("22");
        bodyGroup.addFieldID("34");
        
// Grammatical group
        FieldsGroup grmGroup = new FieldsGroup("Grammatical", 3);
        grmGroup.addFieldID("16");
        grmGroup.addFieldID("17");
        grmGroup.addFieldID("18");
        grmGroup.addFieldID("19");
        grmGroup.addFieldID("20");
        grmGroup.addFieldID("21");
        grmGroup.addFieldID("33");
     
        fieldsGroup.add(headGroup);
        fieldsGroup.add(faceGroup);
        fieldsGroup.add(bodyGroup);
        fieldsGroup.add(grmGroup);
      
      
        return   fieldsGroup;

    }
	
	
	public SS3CodingScheme(){}


	/**
	 * clone the coding scheme with cloned fields and assign a new ID to the clone 
	 */
	public SS3CodingScheme shallowCloneCodingScheme() {
		// Only the fields are copied, each through cloneField. Field types, images, value
		// collections, templates, authors, references, default segment, color and utility
		// information are not carried over. The copy gets a new ID from Util.getUniqueNumber and
		// records this scheme's ID as its super ID.
		SS3CodingScheme cs = new SS3CodingScheme();
		cs.setID("" + Util.getUniqueNumber());
		cs.setSuperCodingSchemeID(getID());
		
		Set set = fields.keySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			String key =(String) it.next();
			Object object = fields.get(key); 
			SS3Field field = (SS3Field)object;
			SS3Field nField = field.cloneField();
			cs.addField(nField);
		}
		return cs;
	}

		/*
		 * get the corresponding ss3 fieldValues for the given hand shape items 
		 *
		 */
		public ArrayList<SS3FieldValue> getCorrespondingFieldValues(ArrayList<CSHandShapeItem> items, String fieldType){
			// When no field of fieldType is present, an empty list is returned.
			String fieldID = getFieldID(fieldType);
			SS3Field field = getField(fieldID); // in some cases this will return null
			ArrayList<SS3FieldValue> selectedValues = new ArrayList<SS3FieldValue>();
			if(field == null){
				return selectedValues;
			}
			HashMap<String, SS3FieldValue> values = field.getValues();
			for(CSHandShapeItem item : items){
				String itemID = item.getId();
				Set<String> set = values.keySet();
				
				Iterator<String> it = set.iterator();
				while(it.hasNext()){
					Object key = it.next();
					SS3FieldValue value = values.get(key);
					// Every value whose Iid matches the item ID ignoring case is kept, so one item
					// can add several values. Each matched value is changed in place to point at
					// its item, and that change is visible through the field. Item IDs must not be
					// null.
					if(itemID.equalsIgnoreCase(value.getIid())){
						value.setCSHandShapeItem(item); // updating value 
						selectedValues.add(value);
					}
				}
			}
			return selectedValues;
		}
	
	/**
	 * get the corresponding images in the coding scheme for a list of imgs (e.g values of fields) 
	 */
	public ArrayList getCorrespondingImages(ArrayList items){
		// The result has one entry per item, in the same order. An item with no registered image
		// gives null at its position.
		ArrayList images = new ArrayList();
		for(int i = 0; i < items.size(); i++){
			HandShapeImgItem item = (HandShapeImgItem)items.get(i);
			SS3FieldTypeImg image = getImage(item.getId());
			images.add(image);
		}
		return images;
	}
	
	public void setValueCollections(ValueCollections vCollections){
		this.vCollections=vCollections;
	}
	
	public ValueCollections getValueCollections(){
		return vCollections;
	}
	
	public ValueCollection getValueCollection(String cID){
		return vCollections.getValueCollection(cID);
	}
	
	public SS3FieldValue getValueCollectionSS3FieldValue(String cID, String vID){
		ValueCollection vCol = vCollections.getValueCollection(cID);
		return vCol.getValue(vID);
	}
	
	
	/**
	 * Get the dependent root fields of this coding scheme .
	 * @return a HashMap containing the dependent root fields of this coding scheme
	 */
	public HashMap<String,SS3Field> getDependentRootFields(){
		// Only fields whose type is registered with depType "D" (ignoring case) are kept, keyed by
		// field ID. Fields with unregistered types are skipped.
		HashMap<String,SS3Field> ht = new HashMap<String,SS3Field>();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			SS3FieldType fType = getFieldType(type);
			String indType = "D";
			if(fType != null){
				if(indType.equalsIgnoreCase(fType.getDepType())){
					ht.put(field.getId(), field);
				}
			}
		}
		return ht;
	}
	
	/**
	 * Get the independent fields of this coding scheme .
	 * @return a HashMap containing the independent fields of this coding scheme
	 */
	public HashMap getIndependentFields(){
		// Same as getDependentRootFields, but with depType "I".
		HashMap ht = new HashMap();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			SS3FieldType fType = getFieldType(type);
			String indType = "I";
			if(fType != null){
				if(indType.equalsIgnoreCase(fType.getDepType())){
					ht.put(field.getId(), field);
				}
			}
		}
		return ht;
	}
	
	/**
	 * Get the fields of a given type from the field map.
	 *
	 */
	public ArrayList<SS3Field> getFields(String dType){
		// Matching ignores case, and every field must have a non-null type.
		ArrayList<SS3Field> list = new ArrayList<SS3Field>();
		Set<String> keys = fields.keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			if(type.equalsIgnoreCase(dType)){
				list.add(field);
			}
		}
		return list;
	}
	
	
	/**
	 * Get the LHND field id 
	 *
	 */
	public String getLeftHandFieldID(){
		return getFieldID("LHND");
	}
	
	/**
	 * Get the RHND field id 
	 *
	 */
	public String getRightHandFieldID(){
		return getFieldID("RHND");
	}
	
	/**
	 * Get the LHSH field id 
	 *
	 */
	public String getLeftHandShapeFieldID(){
		return getFieldID("LHSH");
	}
	
	/**
	 * Get the RHSH field id 
	 *
	 */
	public String getRightHandShapeFieldID(){
		return getFieldID("RHSH");
	}

	
	/**
	 * Get the id of the first field of a certain fieldType.
	 *
	 */
	public String getFieldID(String cType){
		// Returns the first match in HashMap iteration order, which is unspecified. With several
		// fields of one type, any one of them may come back. Returns null when none matches.
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			if(type.equalsIgnoreCase(cType)){
				return field.getId();
			}
		}
		return null;
	}
	
	
	/**
	 * return the dependent fields  
	 *
	 */
	public ArrayList<SS3Field> getDependentFields(String fieldID){
		// Both the field and its type must be registered. Collects every field whose type appears
		// in the field type's containsFields list, ignoring case.
		ArrayList<SS3Field> list = new ArrayList<SS3Field>();
		SS3Field field = getField(fieldID);
		String type = field.getType();
		SS3FieldType fType =(SS3FieldType)fTypes .get(type);
		ArrayList<SS3FieldType> types = fType.containsFields();
		//now select the corresponding fields based on the type
		Set<String> keys = fields.keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()){
			String key =  it.next();
			Object obj = fields.get(key);
			SS3Field fld =(SS3Field) obj;
			String t =    fld.getType();
			// A field is added once for each matching entry in types, so duplicate entries give
			// duplicate fields.
			for(int j= 0; j < types.size(); j++){
				SS3FieldType ft =  types.get(j);
				String tp = ft.getType();
				if(tp.equalsIgnoreCase(t)){
					list.add(fld);
				}
			}
		}
		return list;
	}
	
	
	private ArrayList getComplexFieldTypes(){
		ArrayList types = new ArrayList();
		types.add("DGLS");
			types.add("NGLS");
			types.add("LHND");
			types.add("RHND");
			
			return types;
	}
	
	
	public void addImage(SS3FieldTypeImg img){
		// An image with an existing ID replaces the earlier one. addFieldType and addField
		// likewise replace by type code and by field ID.
		imgs.put(img.getId(), img);
	}
	
	public SS3FieldTypeImg getImage(String id){
		return (SS3FieldTypeImg)imgs.get(id);
	}
	
	
	public SS3Field getField(String fieldID){
		return (SS3Field)fields.get(fieldID);
	}
	
	public SS3FieldValue getFieldsMapSS3FieldValue(String fieldID,String valueID){
		SS3Field field = getField(fieldID);
		return field.getFieldValue(valueID);
	}
	
	public SS3FieldType getFieldType(String id){
		return (SS3FieldType)fTypes.get(id);
	}
	
	
	public void setColor(Color color){
		this.color = color;
	}
	
	public Color getColor(){
		return  color;
	}
	
	public void setColor(String clr){
		color = Util.hexString2Color(clr);
	}
	
	public ArrayList getFieldImg(String fieldID){
		SS3Field field = getField(fieldID);
		return field.getValuesAsList();
	}
	
	/**
	 * add a new field type to the field types 
	 *
	 */
	public void addFieldType(SS3FieldType type){
		fTypes.put(type.getType(), type);
	}
	
	public void addField(SS3Field field){
		fields.put(field.getId(), field);
	}
	
	/**
	 * Remove a field from the fields
	 */
	public void removeField(SS3Field field) {
	    fields.remove(field.getId());
	}
	
	public ArrayList getAuthors(){
		return authors;
	}
	
	public void setAuthors(ArrayList list){
		this.authors = list;
	}
	
	public HashMap<String,SS3Field> getFields(){
		return fields;
	}
	
	
	/**
	 * Get all the dependent fields that depend on the dominant hand 
	 */
	public HashMap getDominantDependentFields(){
		// These four methods share one pattern: keep fields whose type's refType matches a code,
		// ignoring case. The codes are DGLS here, then NGLS, RHND and LHND below. Fields with an
		// unregistered type or a null refType are skipped.
		HashMap ht = new HashMap();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			SS3FieldType fType =(SS3FieldType) fTypes.get(type);
			if(fType != null){
				String refType = fType.getRefType();
				if(refType != null){
					if(refType.equalsIgnoreCase("DGLS")){
						ht.put(field.getId(), field);
					}
				}
			}
		}
		return ht;
	}
	
	/**
	 * Get all the fields that depend on the non dominant hand 
	 */
	public HashMap getNonDominantDependentFields(){
		HashMap ht = new HashMap();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			SS3FieldType fType =(SS3FieldType) fTypes.get(type);
			if(fType != null){
				String refType = fType.getRefType();
				if(refType != null){
					if(refType.equalsIgnoreCase("NGLS")){
						ht.put(field.getId(), field);
					}
				}
			}
		}
		return ht;
	}
	
	/**
	 * get all the dependent fields that depends on the RHND
	 */
	public HashMap getRightHandDependentFields(){
		HashMap ht = new HashMap();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			SS3FieldType fType =(SS3FieldType)fTypes.get(type);
			if(fType != null){
				String refType = fType.getRefType();
				if(refType != null){
					if(refType.equalsIgnoreCase("RHND")){
						ht.put(field.getId(), field);
					}
				}
			}
		}
		return ht;
	}
	
	/**
	 * Get the fields that depends on the LHND
	 */
	public HashMap getLeftHandDependentFields(){
		HashMap ht = new HashMap();
		Set keys = fields.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			Object obj = fields.get(key);
			SS3Field field =(SS3Field)obj;
			String type = field.getType();
			SS3FieldType fType =(SS3FieldType)fTypes.get(type);
			if(fType != null){
				String refType = fType.getRefType();
				if(refType != null){
					if(refType.equalsIgnoreCase("LHND")){
						ht.put(field.getId(), field);
					}
				}
			}
		}
		return ht;
	}
	
	/**
	 * Setters keep the given collections by reference, and getters return the live collections.
	 */
	public void setFields(HashMap map){
		this.fields = map;
	}
	
	public ArrayList getParticipantRef(){
		return prtRef;
	}
	
	public void setParticipantRef(ArrayList list){
		this.prtRef = list;
	}
	
	public ArrayList getCodingSchemeRef(){
		return cSchemeRef;
	}
	
	public void setCodingSchemeRef(ArrayList list){
		this.cSchemeRef = list;
	}
	
	@Override
	public String toString(){
		// Falls back only when the name is null; an empty name is returned unchanged.
		String name = utilityInfo.getCodingSchemeName();
		if(name == null){
			name = "Coding Schema";
		}
		return name;
	}


	public ArrayList getDefaultSegment() {
		return defaultSegment;
	}
	
	public void setDefaultSegment(ArrayList list){
		defaultSegment = list;
	}
	
	
	public void addFieldIDToDfltSegment(String fieldID){
		defaultSegment.add(fieldID);
	}

	public CSUtilityInformation getCSUtilityInformation() {
		return utilityInfo;
	}
	
	
	public String getID() {
		return ID;
	}
	
	public void setID(String id){
		ID = id;
	}

	
	public String getSuperCodingSchemeID() {
		return superCodingSchemeID;
	}
	public void setSuperCodingSchemeID(String superCodingSchemeID) {
		this.superCodingSchemeID = superCodingSchemeID;
	}


	public CSHandShapeTemplates getHandShapeTemplates() {
		return handShapeTemplates;
	}


	public void setHandShapeTemplates(CSHandShapeTemplates shapeTemplates) {
		this.handShapeTemplates = shapeTemplates;
	}
}
