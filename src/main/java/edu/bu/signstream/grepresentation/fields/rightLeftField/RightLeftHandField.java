/*
 * Keeps the chained entities of one hand track, where each entity is linked to its previous and
 * next neighbour by start time. addEventsEntity splices a new entity into that chain and
 * deleteEntity unlinks one. Lookups find entities by id, by reference id, by x coordinate or by
 * selection. getStartTime and getEndTime first prune entities lacking a start or end time and then
 * scan the rest. getSS3Track rebuilds the underlying track's entity list from this field each time
 * it is called.
 */
package edu.bu.signstream.grepresentation.fields.rightLeftField;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * 
 * Right Left Hand field as a sequence of chained entities
 * 
 */

public class RightLeftHandField extends Field {

	/**
	 * Kept in insertion order, not time order; time order exists only in the previous and next
	 * links.
	 */
	private ArrayList<ChainedEventsEntity> entities = new ArrayList<ChainedEventsEntity>();

	protected String segmentID = "";

	public RightLeftHandField(SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.segmentPanel = segmentPanel;
	}

	public ArrayList getEntities() {
		return entities;
	}

	/**
	 * Case-insensitive, and returns the first match in list order; a null id returns null without
	 * scanning.
	 */
	public EventsEntity getEntityWithRefID(String refEntityID) {
		if (refEntityID == null) {
			return null;
		}

		for (ChainedEventsEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}

		return null;
	}

	/**
	 * A null entityID matches nothing, because equalsIgnoreCase(null) is false.
	 */
	public EventsEntity getEntity(String entityID) {
		for (ChainedEventsEntity entity : entities) {
			if (entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}

	public void highlight(boolean highlight, String refID) {
		EventsEntity entity = getEntityWithRefID(refID);

		if (entity != null) {
			entity.highlight(highlight);
		}
	}

	/**
	 * Finds the entity under x, then asks that entity's chained events for the event at the same
	 * x.
	 */
	public Event getEventAt(int x) {
		ChainedEventsEntity entity = (ChainedEventsEntity) getEntityAt(x);
		if (entity == null) {
			return null;
		}
		return entity.getChainedEventsCollection().getEventAt(x);
	}

	/**
	 * Returns the first entity in list order whose span contains the coordinate.
	 */
	public EventsEntity getEntityAt(int coordX) {
		for (ChainedEventsEntity entity : entities) {
			if (entity.contains(coordX)) {
				return entity;
			}
		}

		return null;
	}

	/**
	 * Joins the two neighbours of the removed entity: A<->B<->C with B deleted becomes A<->C.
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
		entities.remove(entity);
	}

	public int getFieldSize() {
		return entities.size();
	}

	public void deleteEmptyEntities() {
		ArrayList<ChainedEventsEntity> entitiesToDelete = new ArrayList<ChainedEventsEntity>();
		// Empty entities are collected first and deleted afterwards, because removing from
		// entities while iterating over it would throw ConcurrentModificationException.
		for (ChainedEventsEntity entity : entities) {
			if ((entity.getStartTimeInfo() == null) || (entity.getEndTimeInfo() == null)) {
				entitiesToDelete.add(entity);
			}
		}
		for (ChainedEventsEntity entityToDelete : entitiesToDelete) {
			deleteEntity(entityToDelete);
		}
	}

	public boolean isEmptyInterval(int startTime, int endTime) {
		ArrayList<ChainedEventsEntity> list = new ArrayList<ChainedEventsEntity>();

		segmentPanel.getZoomer().getCoordinateTimeConvertor();

		// Converts both times to x coordinates at the segment panel's current zoom, so the check
		// is made in pixels.
		int X1 = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(
				startTime);
		int X2 = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(
				endTime);

		for (ChainedEventsEntity entity : entities) {
			// The interval is occupied if an entity lies inside it or covers either endpoint.
			if (entity.isEntityInsideElement(X1, X2) || entity.contains(X1) || entity.contains(X2)) {
				list.add(entity);
			}
		}

		return list.isEmpty();
	}

	/**
	 * Every existing entity and the new one must have a start time. Example with starts at 100 and
	 * 300 and a new start of 200: previousEntity is the one at 100, the latest start not after
	 * 200, and nextEntity is the one at 300. An equal start counts as previous, so the new entity
	 * goes after it.
	 */
	public void addEventsEntity(EventsEntity genEentity) {
		ChainedEventsEntity entity = (ChainedEventsEntity) genEentity;
		int startMovieTime = entity.getStartTimeInfo().getMovieTime();
		ChainedEventsEntity previousEntity = null;
		ChainedEventsEntity nextEntity = null;
		for (ChainedEventsEntity ent : entities) {
			int entMovieStartTime = ent.getStartTimeInfo().getMovieTime();
			if (entMovieStartTime <= startMovieTime) {
				if (previousEntity == null) {
					previousEntity = ent;
				} else {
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

		if (previousEntity != null) {
			// Splices in through the previous entity's current next link, not through the scanned
			// nextEntity.
			ChainedEventsEntity next = previousEntity.getNextEntity();
			if (next != null) {
				entity.setNextEntity(next);
				next.setPreviousEntity(entity);
			}
			previousEntity.setNextEntity(entity);
			entity.setPreviousEntity(previousEntity);
		} else {
			// With no earlier entity, the new one becomes the head of the chain, in front of the
			// earliest later one.
			if (nextEntity != null) {
				entity.setNextEntity(nextEntity);
				nextEntity.setPreviousEntity(entity);
			}
		}
		// Appended to the end of the list whatever its time, which is why lookups cannot rely on
		// list order.
		entities.add(entity);
	}

	/**
	 * Empty entities are pruned first so every start is non-null. The result is the earliest
	 * start time, and 0 when there are none.
	 */
	public int getStartTime() {
		removeEmptyEntities();
		// The seed is the first entity's start rather than 0, so starts of 100 and 50 give 50
		// instead of 0.
		int startTime = entities.isEmpty() ? 0 : entities.get(0).getStartTimeInfo().getMovieTime();
		for (ChainedEventsEntity entity : entities) {
			startTime = (startTime < entity.getStartTimeInfo().getMovieTime()) ? startTime : entity
					.getStartTimeInfo().getMovieTime();
		}
		return startTime;
	}

	public int getEndTime() {
		removeEmptyEntities();
		// Zero works as the seed for a maximum, and it is the result when there are no entities.
		int endTime = 0;
		for (ChainedEventsEntity entity : entities) {
			endTime = (endTime > entity.getEndTimeInfo().getMovieTime()) ? endTime : entity
					.getEndTimeInfo().getMovieTime();
		}

		return endTime;
	}

	public void removeEmptyEntities() {
		ArrayList<ChainedEventsEntity> entitiesToDelete = new ArrayList<ChainedEventsEntity>();
		for (ChainedEventsEntity entity : entities) {
			if ((entity.getStartTimeInfo() == null) || (entity.getEndTimeInfo() == null)) {
				entitiesToDelete.add(entity);
			}
		}
		for (ChainedEventsEntity entityToDelete : entitiesToDelete) {
			deleteEntity(entityToDelete);
		}
	}

	public void unselect() {
		for (ChainedEventsEntity entity : entities) {
			entity.unselect();
		}
	}

	public int getStartTimeCoordinate() {
		int time = getStartTime();
		// Uses the zoomer of the global video control manager, not the segment panel's zoomer used
		// by isEmptyInterval.
		return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor()
				.convertTimeToCoordinate(time);
	}

	public int getEndTimeCoordinate() {
		int time = getEndTime();
		return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor()
				.convertTimeToCoordinate(time);
	}

	public Event getSelectedEvent() {
		ChainedEventsEntity selectedEntity = (ChainedEventsEntity) getSelectedEntity();
		if (selectedEntity != null) {
			return selectedEntity.getSelectedEvent();
		} else {
			return null;
		}
	}

	/**
	 * The selected entity is the first one in list order that has a selected event.
	 */
	public EventsEntity getSelectedEntity() {
		for (ChainedEventsEntity entity : entities) {
			if (entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public void setSegmentID(String segmentID) {
		this.segmentID = segmentID;
	}

	public String getSegmentID() {
		return segmentID;
	}

	public String getFieldID() {
		// A track field id is preferred over the SS3 track id; the result is null when neither is
		// set.
		if (track != null) {
			return track.getFieldId();
		} else if (ss3Track != null) {
			return ss3Track.getId();
		} else {
			return null;
		}
	}

	public SS3Track getSS3Track() {
		if (ss3Track != null) {
			// The track's entities are cleared and then re-added from this field in list order on
			// every call.
			ss3Track.removeEntities();
		}

		for (ChainedEventsEntity entity : entities) {
			ss3Track.addEntity(entity.getSS3Entity());
		}

		return ss3Track;
	}

	public int getY() {
		return (int) Y;
	}

	public Event selectEvent(int x) {
		Event event = getEventAt(x);
		if (event != null) {
			event.select();
		}
		return event;
	}

	public boolean contains(int y) {
		// The hit band reaches cellHeight above Y and valueHeight below it, with both bounds
		// inclusive.
		int y1 = (int) (Y - SegmentGraphReprUtil.cellHeight);
		int y2 = (int) (Y + SegmentGraphReprUtil.valueHeight);
		return ((y1 <= y) && (y <= y2));
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void paint(Graphics2D g2d, double Y, Font font) {
		// The base field paints first, so the entities are drawn over it.
		super.paint(g2d, Y, font);
		for (ChainedEventsEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}

	public void deleteEntity(EventsEntity entityToDelete) {
		// Unlinks the same way as the ChainedEventsEntity overload; any other EventsEntity type
		// causes a ClassCastException.
		ChainedEventsEntity entity = (ChainedEventsEntity) entityToDelete;
		ChainedEventsEntity previousEntity = entity.getPreviousEntity();
		ChainedEventsEntity nextEntity = entity.getNextEntity();
		if (previousEntity != null) {
			previousEntity.setNextEntity(nextEntity);
		}
		if (nextEntity != null) {
			nextEntity.setPreviousEntity(previousEntity);
		}
		entities.remove(entity);
	}

}
