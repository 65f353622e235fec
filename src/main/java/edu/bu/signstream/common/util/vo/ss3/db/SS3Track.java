package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * The entities of one coding-scheme field (the track id is the field id), plus the gloss events
 * not yet complete and the text typed but not yet placed.
 */
public class SS3Track {

	private String id;
	private ArrayList<SS3Entity> entities = new ArrayList<SS3Entity>();
	private ArrayList<SS3Item> nonCompleteEvents = new ArrayList<SS3Item>();
	private ArrayList<SS3Item> enteredTextEvents = new ArrayList<SS3Item>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addEntity(SS3Entity entity) {
		entities.add(entity);
	}

	public ArrayList<SS3Entity> getEntities() {
		return entities;
	}

	public void removeEntities() {
		// Only the entities go; incomplete events and entered text remain.
		entities.clear();
	}

	/**
	 * The entity with this id, or null.
	 */
	public SS3Entity getSS3Entity(String entityID) {
		for (SS3Entity entity : entities) {
			// Each entity must have a non-null id, or this throws.
			if (entity.getID().equals(entityID)) {
				return entity;
			}
		}
		return null;
	}

	public void addNonCompleteEvent(SS3Item item) {
		nonCompleteEvents.add(item);
	}

	public ArrayList<SS3Item> getNonCompleteEvents() {
		return nonCompleteEvents;
	}

	public void addEnteredTextEvent(SS3Item item) {
		enteredTextEvents.add(item);
	}

	public ArrayList<SS3Item> getEnteredTextEvents() {
		return enteredTextEvents;
	}

	/**
	 * The earliest start among the entities that have items, -1 when none has.
	 */
	public int getStartTime() {
		int start = -1;
		for (SS3Entity entity : entities) {
			int t = entity.getStartTime();
			// Entities without items report -1 and are skipped, else -1 would be the minimum.
			// Example: starts -1, 300, 120 give 120.
			if (t != -1 && (start == -1 || t < start)) {
				start = t;
			}
		}
		return start;
	}

	/**
	 * The latest end among the entities, -1 when none has items.
	 */
	public int getEndTime() {
		int end = -1;
		for (SS3Entity entity : entities) {
			// Max against -1 needs no skip: an empty entity's -1 never wins.
			end = Math.max(end, entity.getEndTime());
		}
		return end;
	}
}
