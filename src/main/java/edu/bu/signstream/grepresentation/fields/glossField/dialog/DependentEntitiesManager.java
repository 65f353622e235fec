/*
 * Looks up and removes events entities in a list the caller passes in, matching on each entity's
 * field ID; the list is kept by reference, so deletions show in the caller's list.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog;

import edu.bu.signstream.grepresentation.fields.EventsEntity;

import java.util.ArrayList;

/**
 * Helper class to look up and delete dependent
 * entities by their field ID.
 */

public class DependentEntitiesManager{
	
	private ArrayList<EventsEntity> dEntities = null;
	
	public DependentEntitiesManager(ArrayList<EventsEntity> dEntities){
		this.dEntities = dEntities;
	}
	public EventsEntity getEventsEntityWithFieldID(String fieldID){
		for (EventsEntity entity : dEntities) {
			String fID = entity.getField().getFieldID();
			if(fieldID.equals(fID)){
				return entity;
			}
		}
		return null;
	}
	
	public void delete(String fieldID){
		// Matches are collected first and removed afterwards, which avoids a
		// ConcurrentModificationException from removing during the for-each; every entity with the
		// ID is removed, not just the first.
		ArrayList<EventsEntity> toDelete = new  ArrayList<EventsEntity>();
		for (EventsEntity entity : dEntities) {
			String fID = entity.getField().getFieldID();
			if(fieldID.equals(fID)){
				toDelete.add(entity);
			}
		}
		for (EventsEntity td : toDelete) {
			dEntities.remove(td);
		}
	}

}
