package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * Routes mouse input on the movement field's row to that field: click selects an event, double
 * click opens the movement dialog, and dragging near an edge of the selected event resizes it.
 */
public class MovementFieldWrapper  extends FieldWrapper {
	private MovementField mField;
	/**
	 * Set only by getCursorType as the mouse moves, and read by mouseDragged, so a drag resizes
	 * whichever edge was last hovered within 3 pixels.
	 */
	private int MOVE_DIRECTION; // which end of the selected event is being dragged
		// the start point of this event 
	private int MOVE_START_POINT = 1;
		// the end point of this event 
	private int MOVE_END_POINT = 2;

	/** keeps a typed reference to the movement field
	 * @param field
	 * @param segmentPanel
	 */
	public MovementFieldWrapper(MovementField field,SignStreamSegmentPanel segmentPanel){
		super(field,segmentPanel);
		 // Keeps a typed reference because getSelectedEvent and the setSelectedEvent coordinate
		 // methods are called on MovementField, not on the inherited field.
		 mField = field;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#getEntityAt(int)
	 */
	public EventsEntity getEntityAt(int entityAt) {
		return mField.getEntityAt(entityAt);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#highlight(boolean, java.lang.String)
	 */
	/** passes the highlight on to the field
	 * @param highlight
	 * @param refID
	 */
	public void highlight(boolean highlight, String refID) {
		field.highlight(highlight, refID);
	}

	/** does nothing here.
	 * @param entity
	 */
	public void addEventsEntity(EventsEntity entity) {
		
	}

	/**
	 * @param Y the mouse coordinate Y.
	 * @return true if Y within this bound.
	 */
	public boolean contains(int Y) {
		return field.contains(Y);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseClicked(java.awt.Point, javax.swing.JPanel)
	 */
	public void mouseClicked(Point point, JPanel panel) {
		// for events
		Event event = mField.getEventAt(point.x);
		if (event!=null){
			event.select();
		}
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseClickedAlt(java.awt.Point)
	 */
	/** does nothing.
	 * @param current X and Y coordinate in pixel
	 */
	public void mouseClickedAlt(Point point) {
		//does nothing
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mousePressedAlt(java.awt.Point, javax.swing.JPanel)
	 */
	/** does nothing
	 * @param current X and Y coordinate in pixel
	 */
	public void mousePressedAlt(Point point, JPanel panel) {
		//does nothing
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseRightClicked(java.awt.Point)
	 * Don't do anything. It will be ignored.
	 */
	public void mouseRightClicked(Point point) {

	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseLeftClicked(java.awt.Point)
	 * Don't do anything.
	 */
	public void mouseLeftClicked(Point point) {

	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseReleased(java.awt.Point, javax.swing.JPanel)
	 */
	public void mouseReleased(Point point, JPanel panel) {

	}

	/** handle dbl mouse clicked on this field
	 * @param point
	 * @param panel
	 */
	public void mouseDblLeftClicked(Point point, JPanel panel) {
		// for events
		ChainedEvent event = (ChainedEvent)field.getEventAt(point.x);
		// The cast to ChainedEvent runs before this null check, so a non-null event of another
		// type throws ClassCastException here.
		if (event!=null){
			// show property dialog here.
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			// The dialog is modal, so show() blocks until OK or Cancel disposes it; on OK the
			// event's ID is replaced by the chosen IDs.
			NewMovementDialog dialog = new NewMovementDialog(event, cs);
			dialog.show();
		}
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseDblRightClicked(java.awt.Point, javax.swing.JPanel)
	 * Does nothing.
	 */
	public void mouseDblRightClicked(Point point, JPanel panel) {

	}
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseMoved(java.awt.Point, javax.swing.JPanel)
	 * change the cursor and the tooltip
	 */
	public void mouseMoved(Point point, JPanel panel) {
			// The cursor type chosen here also decides whether a later drag resizes anything, so
			// the cursor must be set before dragging.
			panel.setCursor(new Cursor(getCursorType(point)));
			Event event = mField.getEventAt(point.x);
			if (event!=null){
				panel.setToolTipText(event.getToolTipText());
			}
			else{
				// An empty tooltip clears the previous event's tip when the mouse leaves all
				// events.
				panel.setToolTipText("");
			}
	}

	/** get the right type of cursor.
	 * @param current mouse point
	 * @return cursor type as an integer
	 */
	private int getCursorType (Point point){
		// With no selected event the cursor stays default and MOVE_DIRECTION keeps its last value.
		int cursorType = Cursor.DEFAULT_CURSOR;
		Event event = mField.getSelectedEvent();
		if (event!=null){
			int startCoord = event.getStartTimeCoordinate();
			int endCoord = event.getEndTimeCoordinate();
			//3 is the epsilon here
			if ( (startCoord-3 < point.x) && (point.x < startCoord+3)){
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = MOVE_START_POINT;
			}
			// Checked after the start test, so when start and end are within 6 pixels of each
			// other and both match, the end edge wins. Example: start 100, end 104, x 102 gives
			// MOVE_END_POINT.
			if ( (endCoord-3 < point.x) && (point.x < endCoord+3)){
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = MOVE_END_POINT;
			}
		}//if
		return cursorType;
	}
	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseDragged(java.awt.Point, javax.swing.JPanel)
	 */
	public void mouseDragged(Point point, JPanel panel) {
		// do nothing, if the cursor is not the resize cursor
		if (panel.getCursor().getType() != Cursor.E_RESIZE_CURSOR){
			// Relies on the cursor set by mouseMoved; without the resize cursor a drag changes
			// nothing.
			return;
		}
		// moving the start of this event
		if (MOVE_DIRECTION == MOVE_START_POINT){
			mField.setSelectedEventStartCoordinate(point.x);
		}
		// Separate ifs, but MOVE_DIRECTION holds one value, so only one edge moves per drag event;
		// before any hover it is 0 and neither matches.
		if (MOVE_DIRECTION == MOVE_END_POINT){
			mField.setSelectedEventEndCoordinate(point.x);
		}
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#unselectAll()
	 */
	public void unselectAll() {
		field.unselect();
	}
	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.FieldWrapper#mouseHoldReleased(java.awt.Point, javax.swing.JPanel)
	 */
	public void mouseHoldReleased(Point point, JPanel panel) {
	}

}
