/*
 * Groups a field ID with the entities that belong to it, keyed by entity ID.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;

import java.util.HashMap;
import java.util.Map;

class FieldContent
{
	private String fieldID = ""; 
/***
 * String: entity ID
 * Object: SS3Entity
 *
 */
	private Map<String, SS3Entity> entities = new HashMap<String, SS3Entity>();
	
	public String getFieldID() {
		return fieldID;
	}
	
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}
	
	/**
	 * Returns the live map, so changes made through it affect this object.
	 */
	public Map<String, SS3Entity> getEntities() {
		return entities;	
	}
	
	public void addEntity(String entityID, SS3Entity entity) {
		// put replaces any entity already stored under the same ID.
		entities.put(entityID, entity);
	}
	
	public SS3Entity getEntity(String entityID) {
		// Returns null when no entity is stored under that ID.
		return entities.get(entityID);
	}
}
