/*
 * Holds the chained events entities of one non-manual field and keeps them linked as a doubly
 * linked chain by start movie time, alongside a plain list. Lookups cover screen coordinate, time
 * interval, ID, ref ID and current selection. The constructor builds the chain through
 * sortEntities, and addEntity and deleteEntity patch the previous/next links as entities come and
 * go. getStartTime and getEndTime first prune entities that lack time info, so they change the
 * list. A pending new event is held until createNewChainedEventCollection turns it into a value
 * collection, and paint draws it over the entities.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.Sorter;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Painter;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class ChainedEventsEntityCollection {
	/**
	 * List order is insertion order, since addEntity appends at the end; time order lives only in
	 * the previous/next links.
	 */
	private ArrayList<ChainedEventsEntity> entities = new ArrayList<ChainedEventsEntity>();
	private SignStreamSegmentPanel segmentPanel;
	/**
	 * Pending event being drawn, painted by paint and consumed by createNewChainedEventCollection.
	 */
	private NewChainedEvent newEvent;

	/**
	 * The given list reference is kept rather than copied, so removals made here also show in the
	 * caller's list.
	 */
	public ChainedEventsEntityCollection(ArrayList<ChainedEventsEntity> entities, SignStreamSegmentPanel segmentPanel) {
		this.entities = entities;
		this.segmentPanel = segmentPanel;
		// sort them
		sortEntities();
	}

	/**
	 * Picks the smallest start coordinate strictly greater than coord, and returns null if there
	 * is none. For example, with starts 10, 40, 25 and coord 20, it returns the entity at 25. On a
	 * tie, the earlier entity in list order is kept.
	 */
	public ChainedEventsEntity getNextEntity(int coord) {
		ChainedEventsEntity nextEntity = null;
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			if (entity.getStartTimeCoordinate() > coord) {
				if (nextEntity == null) {
					nextEntity = entity;
				} else {
					if (entity.getStartTimeCoordinate() < nextEntity.getStartTimeCoordinate()) {
						nextEntity = entity;
					}
				}
			}
		}
		return nextEntity;
	}

	/**
	 * Mirror of getNextEntity: picks the largest start coordinate strictly less than coord. An
	 * entity starting exactly at coord is never returned.
	 */
	public ChainedEventsEntity getPreviousEntity(int coord) {
		ChainedEventsEntity prevEntity = null;
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			if (entity.getStartTimeCoordinate() < coord) {
				if (prevEntity == null) {
					prevEntity = entity;
				} else {
					if (entity.getStartTimeCoordinate() > prevEntity.getStartTimeCoordinate()) {
						prevEntity = entity;
					}
				}
			}
		}
		return prevEntity;
	}

	/**
	 * x1 and x2 are times, converted to coordinates with the segment panel's zoomer. An entity is
	 * included if it lies inside the span or contains either end coordinate, so entities that only
	 * partly overlap still count.
	 */
	public ArrayList<ChainedEventsEntity> getEntitiesInInterval(int x1, int x2) {
		// Assumed here that x1 < x2
		ArrayList<ChainedEventsEntity> list = new ArrayList<ChainedEventsEntity>();
		segmentPanel.getZoomer().getCoordinateTimeConvertor();
		int startCoord = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(x1);
		int endCoord = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(x2);
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			if (entity.isEntityInsideElement(startCoord, endCoord) || entity.contains(startCoord)
					|| entity.contains(endCoord)) {
				list.add(entity);
			}
		}
		return list;
	}

	/**
	 * Removes entities that have no start or end time info.
	 */
	public void removeEmptyEntities() {
		// Candidates are collected first and deleted in a second pass, because deleteEntity
		// removes from the list being iterated and would otherwise make the iterator fail.
		ArrayList<ChainedEventsEntity> entitiesToDelete = new ArrayList<ChainedEventsEntity>();
		Iterator<ChainedEventsEntity> entitiesIter = entities.iterator();
		while (entitiesIter.hasNext()) {
			ChainedEventsEntity entity = entitiesIter.next();
			if (entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null)
				entitiesToDelete.add(entity);
		}

		entitiesIter = entitiesToDelete.iterator();
		while (entitiesIter.hasNext()) {
			ChainedEventsEntity entityToDelete = entitiesIter.next();
			deleteEntity(entityToDelete);
		}
	}

	/**
	 * Returns false without deleting anything when the default coding scheme's field has no
	 * non-empty value IDs. Otherwise it deletes every entity whose value event ID is not listed,
	 * and returns true even when nothing was deleted.
	 */
	boolean deleteInvalidEntities(String fieldID) {
		ArrayList<ChainedEventsEntity> entitiesToDelete = new ArrayList<ChainedEventsEntity>();
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		SS3Field ss3Field = cs.getField(fieldID);
		ArrayList<SS3FieldValue> ss3FieldValues = ss3Field.getValuesAsList();
		ArrayList<String> ss3FieldValueIDs = new ArrayList<String>();
		Iterator<SS3FieldValue> fieldValuesIter = ss3FieldValues.iterator();
		// collect valueIDs, null or empty means No ID in SS3 file, so do not delete
		while (fieldValuesIter.hasNext()) {
			SS3FieldValue ss3FieldValue = fieldValuesIter.next();
			String valueID = ss3FieldValue.getId();
			if (valueID != null && !valueID.isEmpty())
				ss3FieldValueIDs.add(valueID);
		}
		if (ss3FieldValueIDs.isEmpty())
			return false;
		// find entities of which valueIDs are NOT in SS3 file and mark them for
		// deletion
		Iterator<ChainedEventsEntity> entitiesIter = entities.iterator();
		while (entitiesIter.hasNext()) {
			ChainedEventsEntity entity = entitiesIter.next();
			// contains uses equals, so this ID match is case-sensitive, unlike the lookups in
			// getEntity and getEntityWithRefID.
			String valueID = entity.getValueOrTextValueEvent().getID();
			if (!ss3FieldValueIDs.contains(valueID))
				entitiesToDelete.add(entity);
		}
		entitiesIter = entitiesToDelete.iterator();
		while (entitiesIter.hasNext()) {
			ChainedEventsEntity entityToDelete = entitiesIter.next();
			deleteEntity(entityToDelete);
		}
		return true;
	}

	/**
	 * Case-insensitive match on the ref entity ID; a null argument always yields null.
	 */
	public ChainedEventsEntity getEntityWithRefID(String refEntityId) {
		ChainedEventsEntity entity = null;
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			entity = iter.next();
			if (refEntityId != null && refEntityId.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	public ChainedEventsEntity getEntity(String entityID) {
		ChainedEventsEntity entity = null;
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			entity = iter.next();
			// Case-insensitive comparison, so IDs that differ only in case are treated as the
			// same; the first match in list order wins.
			if (entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * @return the entities
	 */
	public ArrayList<ChainedEventsEntity> getEntities() {
		// Returns the live list, so changes made by callers bypass the chain links kept by
		// addEntity and deleteEntity.
		return entities;
	}

	public int size() {
		return entities.size();
	}

	/**
	 * Joins the entity's previous and next neighbours to each other before removing it, so the
	 * chain skips over the gap.
	 */
	public void deleteEntity(ChainedEventsEntity entity) {
		ChainedEventsEntity previousEntity = entity.getPreviousEntity();
		ChainedEventsEntity nextEntity = entity.getNextEntity();
		if (previousEntity != null) {
			previousEntity.setNextEntity(nextEntity);
		}
		if (nextEntity != null) {
			nextEntity.setPreviousEntity(previousEntity);
		}

		boolean removed = entities.remove(entity);
		// if entity was not removed, look for an entity with the same start and end
		// movie times and remove that one
		if (!removed) {
			int startMovieTime = entity.getStartTimeInfo().getMovieTime();
			int endMovieTime = entity.getEndTimeInfo().getMovieTime();
			ChainedEventsEntity entityToRemove = null;
			Iterator<ChainedEventsEntity> entIter = entities.iterator();
			while (entIter.hasNext()) {
				ChainedEventsEntity otherEntity = entIter.next();
				int otherStartMovieTime = otherEntity.getStartTimeInfo().getMovieTime();
				int otherEndMovieTime = otherEntity.getEndTimeInfo().getMovieTime();
				if (startMovieTime == otherStartMovieTime && endMovieTime == otherEndMovieTime) {
					entityToRemove = otherEntity;
				}
			}
			entities.remove(entityToRemove);
		}
	}

	/**
	 * Minimum start movie time over the remaining entities, or 0 when none remain after pruning.
	 * For example, starts 300, 120, 450 give 120.
	 */
	public int getStartTime() {
		// remove empty entities first
		removeEmptyEntities();
		int startTime = entities.isEmpty() ? 0 : Integer.MAX_VALUE;
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			startTime = (startTime < entity.getStartTimeInfo().getMovieTime()) ? startTime
					: entity.getStartTimeInfo().getMovieTime();
		}
		return startTime;
	}

	public int getEndTime() {
		// remove empty entities first
		removeEmptyEntities();
		// Starting from 0 makes an empty collection report 0, and the result is the largest end
		// movie time.
		int endTime = 0;
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			endTime = (endTime > entity.getEndTimeInfo().getMovieTime()) ? endTime
					: entity.getEndTimeInfo().getMovieTime();
		}
		return endTime;
	}

	/**
	 * Converts through the global video control manager's zoomer, not the segment panel's zoomer
	 * used in getEntitiesInInterval.
	 */
	public int getStartTimeCoordinate() {
		int time = getStartTime();
		return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor()
				.convertTimeToCoordinate(time);
	}

	public int getEndTimeCoordinate() {
		int time = getEndTime();
		return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor()
				.convertTimeToCoordinate(time);
	}

	public void unselect() {
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			entity.unselect();
		}
	}

	public void reset() {
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			entity.reset();
		}
	}

	/**
	 * The entity is silently ignored if any existing entity has the same start movie time.
	 * Otherwise the nearest earlier entity (largest start below) and nearest later entity
	 * (smallest start above) are found as splice points.
	 */
	public void addEntity(ChainedEventsEntity entity) {
		// find previous and next entities
		int startMovieTime = entity.getStartTimeInfo().getMovieTime();
		ChainedEventsEntity previousEntity = null;
		ChainedEventsEntity nextEntity = null;
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity ent = iter.next();
			int entMovieStartTime = ent.getStartTimeInfo().getMovieTime();
			if (entMovieStartTime == startMovieTime) {
				return;
			}
			if (entMovieStartTime < startMovieTime) {
				if (previousEntity == null) {
					previousEntity = ent;
				} else {
					// if current's start time is greater than previous' entity's start time
					if (entMovieStartTime > previousEntity.getStartTimeInfo().getMovieTime()) {
						previousEntity = ent;
					}
				}
			} else {
				if (nextEntity == null) {
					nextEntity = ent;
				} else {
					if (entMovieStartTime < nextEntity.getStartTimeInfo().getMovieTime()) {
						nextEntity = ent;
					}
				}
			}
		}

		// now insert in chain
		if (previousEntity != null) {
			// The entity is spliced after the previous entity using that entity's current next
			// link, not the scanned nextEntity, so the result depends on the links already being
			// consistent.
			ChainedEventsEntity next = previousEntity.getNextEntity();
			if (next != null) {
				entity.setNextEntity(next);
				next.setPreviousEntity(entity);
			}
			previousEntity.setNextEntity(entity);
			entity.setPreviousEntity(previousEntity);
		} else if (nextEntity != null) {
			entity.setNextEntity(nextEntity);
			nextEntity.setPreviousEntity(entity);
		}
		// The entity is appended to the list regardless of time, so list order is not start-time
		// order.
		entities.add(entity);
	}

	public void selectEntity(int x) {
		EventsEntity entity = getChainedEventsEntityAt(x);
		if (entity != null) {
			entity.select();
		}
	}

	/**
	 * Returns the first entity in list order whose extent contains coordX, or null if none does.
	 */
	public ChainedEventsEntity getChainedEventsEntityAt(int coordX) {
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			if (entity.contains(coordX)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Returns the selected event of the first entity that reports one; with several selections,
	 * later ones are not seen.
	 */
	public Event getSelectedEvent() {
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			Event event = entity.getSelectedEvent();
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	public ChainedEventsEntity getSelectedEntity() {
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			Event event = entity.getSelectedEvent();
			if (event != null) {
				return entity;
			}
		}
		return null;
	}

	public ChainedEvent getEventAt(int x) {
		ChainedEventsEntity entity = getChainedEventsEntityAt(x);
		if (entity == null) {
			return null;
		}
		// Delegates to the entity's chained events collection to find the event at the same x
		// coordinate.
		return entity.getChainedEventsCollection().getEventAt(x);
	}

	public void setSelectedEvementValueID(String valueID) {
		Event event = getSelectedEvent();
		// Has no effect when nothing is selected or the selected event is not a ChainedEvent.
		if (event instanceof ChainedEvent) {
			ChainedEvent chainedEvent = (ChainedEvent) event;
			chainedEvent.setID(valueID);
		}
	}

	public NewChainedEvent getNewChainedEvent() {
		return newEvent;
	}

	public void setNewChainedEvent(NewChainedEvent newEvent) {
		this.newEvent = newEvent;
	}

	public ChainedEventsCollection createNewChainedEventCollection(String valueID) {
		// Needs both a value ID and a pending new event, and otherwise returns null and leaves
		// newEvent in place. The new event's start and end time info are copied into a TrackValue
		// for the ChainedEvent.
		if (valueID != null && newEvent != null) {
			TrackValue trackValue = new TrackValue();
			trackValue.setValueId(valueID);
			trackValue.setStartTimeInfo(newEvent.getStartTimeInfo());
			trackValue.setEndTimeInfo(newEvent.getEndTimeInfo());
			ChainedEvent event = new ChainedEvent(trackValue, segmentPanel);
			ChainedEventsCollection collection = new ChainedEventsCollection();
			collection.setValueEvent(event);
			// The pending event is cleared here, so it is converted once and no longer painted.
			newEvent = null;
			return collection;
		}
		return null;
	}

	/**
	 * Only rewrites the previous/next links in start-time order; list order is unchanged. With
	 * starts 50, 10, 30, the chain becomes 10→30→50. Only links between consecutive pairs are set,
	 * so the head's previous and the tail's next keep their old values. With one entity, nothing
	 * is done.
	 */
	public void sortEntities() {
		int entitiesSize = entities.size();
		if (entitiesSize == 1) {
			return;
		}
		int[] startTimes = new int[entitiesSize];
		HashMap<String, ArrayList<ChainedEventsEntity>> map = new HashMap<String, ArrayList<ChainedEventsEntity>>();
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		int i = 0;
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			int movieTime = entity.getStartTimeInfo().getMovieTime();
			Util.putEntity(map, movieTime, entity);
			startTimes[i] = movieTime;
			i++;
		}
		Sorter.sort(startTimes);

		// add entities into what entity is following what entity
		i = 0;
		// An empty list leaves this null, and the loop below does not run because entitiesSize - 1
		// is negative.
		ChainedEventsEntity glsEntity = entitiesSize > 0 ? Util.takeEntity(map, startTimes[0]) : null;
		while (i < entitiesSize - 1) {
			i++;
			ChainedEventsEntity nextGlsEntity = Util.takeEntity(map, startTimes[i]);
			glsEntity.setNextEntity(nextGlsEntity);
			nextGlsEntity.setPreviousEntity(glsEntity);
			glsEntity = nextGlsEntity;
		}
	}

	/**
	 * Sorts the given list in place by start movie time, but first prunes this collection's own
	 * list, not the argument. Entries that are null or have no start time are dropped from the
	 * argument.
	 */
	public void sort(ArrayList<ChainedEventsEntity> entitiesToSort) {
		removeEmptyEntities();
		HashMap<String, ArrayList<ChainedEventsEntity>> map = new HashMap<String, ArrayList<ChainedEventsEntity>>();
		int[] startTimes = new int[entitiesToSort.size()];
		int count = 0;
		ArrayList<ChainedEventsEntity> toRemove = new ArrayList<ChainedEventsEntity>();
		for (int i = 0; i < entitiesToSort.size(); i++) {
			ChainedEventsEntity entity = entitiesToSort.get(i);
			if (entity != null && entity.getStartTimeInfo() != null) {
				int startTime = entity.getStartTimeInfo().getMovieTime();
				Util.putEntity(map, startTime, entity);
				startTimes[count++] = startTime;
			} else {
				toRemove.add(entity);
			}
		}

		for (ChainedEventsEntity cEnt : toRemove) {
			entitiesToSort.remove(cEnt);
		}
		// The array is trimmed to the count of valid entries, so dropped entries leave no zero
		// slots that would sort to the front.
		startTimes = Arrays.copyOf(startTimes, count);
		Sorter.sort(startTimes);
		// The list is cleared and refilled from the map in sorted start-time order.
		entitiesToSort.clear();
		for (int j = 0; j < startTimes.length; j++) {
			ChainedEventsEntity sortedEntity = Util.takeEntity(map, startTimes[j]);
			entitiesToSort.add(sortedEntity);
		}
	}

	/**
	 * Entities are painted first and the pending new event last, so it is drawn on top at the same
	 * Y.
	 */
	public void paint(Graphics2D g2d, double Y, Font font) {
		Iterator<ChainedEventsEntity> iter = entities.iterator();
		while (iter.hasNext()) {
			ChainedEventsEntity entity = iter.next();
			entity.paint(g2d, Y, font);
		}
		if (newEvent != null) {
			Painter painter = segmentPanel.getPainter();
			painter.drawNewEvent(newEvent, g2d, Y);
		}
	}
}
