/*
 * Names a group of fields and keeps their field IDs in insertion order without repeats.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;

public class FieldsGroup {

    private String  groupName = "";
    private String  id = "0";
    
    public static String HEAD = "Head";
    public static String FACE = "Face";
    public static String BODY = "Body";
    public static String GRAMMATICAL = "Grammatical";
    public static String NO_GROUP = "No Group";
        
    private ArrayList<String> fieldsID = new ArrayList<String>();
         
	public FieldsGroup(){}
	
	/**
	 * groupID is not stored; id stays "0" until setID is called.
	 */
	public FieldsGroup(String name, int groupID){
	    this.groupName = name;
	}
	
	public String getGroupName() {
		return groupName;
	}

    public String getID() {
       return id; 
    }
    
    public void setID(String id){
        this.id = id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the live list, so changes made by callers act on the group directly.
     */
    public ArrayList<String> getFieldsID() {
        return fieldsID;
    }
    
    public void setFieldsID(ArrayList<String>  fieldsID) {
        this.fieldsID = fieldsID;
    }
    
    /**
     * A repeated ID is ignored, so adding "3" twice leaves one entry; contains uses equals, so
     * matching is case-sensitive.
     */
    public void addFieldID(String fieldID){
        if(!fieldsID.contains(fieldID)){
            fieldsID.add(fieldID);
        }
    }
}
