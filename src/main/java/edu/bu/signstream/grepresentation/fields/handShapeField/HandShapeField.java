/*
 * Holds the handshape entities of one track and answers the row's lookups, drawing and time
 * bounds. The track constructor turns each SS3Entity into a HandShapeEntity, first filling in
 * missing image IDs from the default coding scheme, then links it to an entity of the parent
 * field. Lookups walk the list in order and return the first match, or null. ID and ref-ID
 * comparisons ignore case, and a null key never matches. The start and end bounds skip entities
 * that have no events.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A row of handshape entities (the RHSH and LHSH tracks). Each entity is a sequence of handshape
 * icons drawn by HandshapeEntityPainter.
 */
public class HandShapeField extends Field {

	private static final long serialVersionUID = 1L;

	/**
	 * List order matters: every lookup below returns the first matching entity.
	 */
	private ArrayList<HandShapeEntity> entities = new ArrayList<HandShapeEntity>();

	public HandShapeField(SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
	}

	public HandShapeField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = ss3track;
		// ss3Track is assigned before the entities are built from it.
		createTrackEntity(ss3track);
	}

	/**
	 * Each track entity becomes one HandShapeEntity. Items read from a file carry no image ID, so
	 * it is taken from the coding scheme value with the item's ID.
	 */
	private void createTrackEntity(SS3Track track) {
		// csField is null when the default scheme has no field with the track's ID; the items'
		// image IDs are then left as they are.
		SS3Field csField = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField(track.getId());
		ArrayList<SS3Entity> ss3Entities = track.getEntities();
		for (SS3Entity ss3Entity : ss3Entities) {
			for (SS3Item item : ss3Entity.getItemsAsList()) {
				SS3FieldValue value = (csField == null) ? null : csField.getFieldValue(item.getId());
				// Only a missing image ID is filled; an item that already has one keeps it, even
				// if the scheme value's ID differs.
				if (item.getImageID() == null && value != null) {
					item.setImageID(value.getIid());
				}
			}
			HandShapeEntity entity = new HandShapeEntity(track.getId(), ss3Entity, segmentPanel, this);
			entity.setID(ss3Entity.getID());
			entity.setRefEntityId(ss3Entity.getRefEntityId());
			entity.setLockedGlossPhonAlignments(ss3Entity.isLockedGlossPhoneAlignments());
			// The parent is whatever the parent field returns for the stored parent entity ID.
			entity.setParentEntity(getParentField().getEntity(ss3Entity.getParentEntityID()));
			entities.add(entity);
		}
	}

	public void addHandShapeEntity(HandShapeEntity entity) {
		entities.add(entity);
	}

	@Override
	public ArrayList getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		for (HandShapeEntity entity : entities) {
			// A null refEntityID never matches, so the method returns null.
			if (refEntityID != null && refEntityID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntity(String id) {
		for (HandShapeEntity entity : entities) {
			if (id != null && id.equalsIgnoreCase(entity.getID())) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void highlight(boolean highlight, String id) {
		for (HandShapeEntity entity : entities) {
			// Unhighlighting clears every entity. Highlighting only turns on entities whose ref ID
			// matches and leaves the others as they were.
			if (!highlight) {
				entity.highlight(false);
			} else if (id != null && id.equalsIgnoreCase(entity.getRefEntityId())) {
				entity.highlight(true);
			}
		}
	}

	@Override
	public Event getEventAt(int coord) {
		for (HandShapeEntity entity : entities) {
			Event event = entity.getEventAt(coord);
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityAt(int position) {
		for (HandShapeEntity entity : entities) {
			// An entity matches when the position lies within it or on one of its events.
			if (entity.contains(position) || entity.getEventAt(position) != null) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void deleteEntity(EventsEntity e) {
		// Nothing changes if e is not in this field.
		entities.remove(e);
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	/**
	 * An entity left without handshape events is dropped.
	 */
	@Override
	public void deleteEmptyEntities() {
		// Empty entities are collected first and removed afterwards, because removing from the
		// list while looping over it would throw ConcurrentModificationException.
		ArrayList<HandShapeEntity> toDelete = new ArrayList<HandShapeEntity>();
		for (HandShapeEntity entity : entities) {
			if (entity.getFirstEvent() == null) {
				toDelete.add(entity);
			}
		}
		entities.removeAll(toDelete);
	}

	/**
	 * Times are movie times; the interval is empty when no entity overlaps it.
	 */
	@Override
	public boolean isEmptyInterval(int startx, int endx) {
		for (HandShapeEntity entity : entities) {
			// Both ends count: an entity spanning 100..200 overlaps the interval 200..300, so that
			// interval is not empty.
			if (entity.getFirstEvent() != null && entity.getStartTime() <= endx && startx <= entity.getEndTime()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void addEventsEntity(EventsEntity e) {
		addHandShapeEntity((HandShapeEntity) e);
	}

	@Override
	public int getStartTimeCoordinate() {
		// -1 means none: the result stays -1 when no entity has events. Otherwise it is the
		// smallest start, so starts of 40 and 15 give 15.
		int coord = -1;
		for (HandShapeEntity entity : entities) {
			if (entity.getFirstEvent() != null && (coord == -1 || entity.getStartTimeCoordinate() < coord)) {
				coord = entity.getStartTimeCoordinate();
			}
		}
		return coord;
	}

	@Override
	public int getEndTimeCoordinate() {
		int coord = -1;
		for (HandShapeEntity entity : entities) {
			// This also returns -1 when no entity has a last event; otherwise it returns the
			// largest end coordinate.
			if (entity.getLastEvent() != null && entity.getEndTimeCoordinate() > coord) {
				coord = entity.getEndTimeCoordinate();
			}
		}
		return coord;
	}

	@Override
	public void unselect() {
		for (HandShapeEntity entity : entities) {
			entity.unselect();
		}
	}

	@Override
	public Event getSelectedEvent() {
		for (HandShapeEntity entity : entities) {
			Event event = entity.getSelectedEvent();
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getSelectedEntity() {
		for (HandShapeEntity entity : entities) {
			// The owner of the first selected event found in list order.
			if (entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The base field paints first, so entities are drawn over it, in list order.
		super.paint(g2d, Y, font);
		for (HandShapeEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}
}
