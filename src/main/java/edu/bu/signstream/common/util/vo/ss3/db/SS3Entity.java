/*
 * Holds one annotation entity and works out its time extent from its items each time it is asked,
 * so adding an item is reflected at once. The items are kept in the order they were added, not
 * sorted by time, and both item getters return that same live list. Links to related entities are
 * stored as id strings that default to "", and "" stands for no link.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;

import java.awt.Color;
import java.util.ArrayList;

/**
 * One annotation on a track (a gloss, a non-manual event chain, a handshape sequence ...): its
 * items in time order of entry, who made it, and its links to the entities it depends on.
 */
public class SS3Entity {

	private String id;
	private String participantID;
	/**
	 * Text fields start as "" rather than null, so they can be read and compared before anything
	 * is set; id and participantID are the exceptions and start null.
	 */
	private String coderID = "";
	private String timeCreated = "";
	private String timeUpdated = "";
	private String refEntityId = "";
	private String parentEntityID = "";
	private String reference = "";
	private String startCompaundEntityID = "";
	private String endCompaundEntityID = "";
	private String dependentGlossEntityID = "";
	private String dependentHandEntityID = "";
	private String dependentHandShapeEntityID = "";
	private boolean lockedGlossPhoneAlignments = false;
	private boolean lockedLeftRightAlignments = false;
	/**
	 * False until setValidTime(true) is called.
	 */
	private boolean validTime = false;
	private GlossEntityProperties glossEntityProperties;
	private Color color;
	/**
	 * Kept in insertion order; that is why getStartTime and getEndTime scan every item instead of
	 * reading the first or last one.
	 */
	private ArrayList<SS3Item> items = new ArrayList<SS3Item>();

	public void addItem(SS3Item item) {
		items.add(item);
	}

	public ArrayList<SS3Item> getItems() {
		return items;
	}

	public ArrayList<SS3Item> getItemsAsList() {
		// Returns the same list as getItems, not a copy, so changes through either one affect the
		// entity.
		return items;
	}

	/**
	 * The earliest start movie time among the items, -1 without items.
	 */
	public int getStartTime() {
		// -1 marks "no value yet". The first item's time always replaces it, and each later item
		// replaces it only if it is smaller. For example, items starting at 40, 10 and 25 give 10.
		int start = -1;
		for (SS3Item item : items) {
			// Every item needs a non-null start TimeInfo, or the call fails.
			int t = item.getStartTimeInfo().getMovieTime();
			if (start == -1 || t < start) {
				start = t;
			}
		}
		return start;
	}

	/**
	 * The latest end movie time among the items, -1 without items.
	 */
	public int getEndTime() {
		// Starting at -1, any larger end time replaces the current value. For example, items
		// ending at 30, 90 and 60 give 90, and an entity with no items keeps -1.
		int end = -1;
		for (SS3Item item : items) {
			// Every item needs a non-null end TimeInfo, just as getStartTime needs a start one.
			int t = item.getEndTimeInfo().getMovieTime();
			if (t > end) {
				end = t;
			}
		}
		return end;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getParticipantID() {
		return participantID;
	}

	public void setParticipantID(String participantID) {
		this.participantID = participantID;
	}

	public String getCoderID() {
		return coderID;
	}

	public void setCoderID(String coderID) {
		this.coderID = coderID;
	}

	public void setTimeCreated(String timeCreated) {
		this.timeCreated = timeCreated;
	}

	public void setTimeUpdated(String timeUpdated) {
		this.timeUpdated = timeUpdated;
	}

	public String getRefEntityId() {
		return refEntityId;
	}

	public void setRefEntityId(String refEntityId) {
		this.refEntityId = refEntityId;
	}

	public String getParentEntityID() {
		return parentEntityID;
	}

	public void setParentEntityID(String parentEntityID) {
		this.parentEntityID = parentEntityID;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getStartCompaundEntityID() {
		return startCompaundEntityID;
	}

	public void setStartCompaundEntityID(String startCompaundEntityID) {
		this.startCompaundEntityID = startCompaundEntityID;
	}

	public String getEndCompaundEntityID() {
		return endCompaundEntityID;
	}

	public void setEndCompaundEntityID(String endCompaundEntityID) {
		this.endCompaundEntityID = endCompaundEntityID;
	}

	public String getDependentGlossEntityID() {
		return dependentGlossEntityID;
	}

	public void setDependentGlossEntityID(String dependentGlossEntityID) {
		this.dependentGlossEntityID = dependentGlossEntityID;
	}

	public String getDependentHandEntityID() {
		return dependentHandEntityID;
	}

	public void setDependentHandEntityID(String dependentHandEntityID) {
		this.dependentHandEntityID = dependentHandEntityID;
	}

	public String getDependentHandShapeEntityID() {
		return dependentHandShapeEntityID;
	}

	public void setDependentHandShapeEntityID(String dependentHandShapeEntityID) {
		this.dependentHandShapeEntityID = dependentHandShapeEntityID;
	}

	public boolean isLockedGlossPhoneAlignments() {
		return lockedGlossPhoneAlignments;
	}

	public void setLockedGlossPhoneAlignments(boolean lockedGlossPhoneAlignments) {
		this.lockedGlossPhoneAlignments = lockedGlossPhoneAlignments;
	}

	public boolean isLockedLeftRightAlignments() {
		return lockedLeftRightAlignments;
	}

	public void setLockedLeftRightAlignments(boolean lockedLeftRightAlignments) {
		this.lockedLeftRightAlignments = lockedLeftRightAlignments;
	}

	public boolean isValidTime() {
		return validTime;
	}

	public void setValidTime(boolean validTime) {
		this.validTime = validTime;
	}

	public GlossEntityProperties getGlossEntityProperties() {
		return glossEntityProperties;
	}

	public void setGlossEntityProperties(GlossEntityProperties glossEntityProperties) {
		this.glossEntityProperties = glossEntityProperties;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
