/*
 * Mouse handling of a location row, passing work to its LocationField. A plain click selects the
 * event under the pointer and reports it, with its entity and field, to the media toolbar. Moving
 * the pointer sets the panel's tooltip from the event under it. The alt-press, drag, release and
 * double-click hooks are empty, so no locations are created or deleted from the row itself.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Wrapper of a location row: a click selects the location event under the pointer and shows its
 * tooltip; locations are entered through the morph-phon dialog, not on the row.
 */
public class LocationFieldWrapper extends FieldWrapper {

	private final LocationField lField;

	public LocationFieldWrapper(LocationField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
		this.lField = field;
	}

	@Override
	public void highlight(boolean selected, String signID) {
		lField.highlight(selected, signID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		lField.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int coord) {
		return lField.contains(coord);
	}

	@Override
	public void mouseClicked(Point point, JPanel jpn) {
		// selectEvent both finds and selects the event; when there is none at x it returns null
		// and the toolbar is not told.
		Event event = lField.selectEvent(point.x);
		if (event != null) {
			SS3Singleton.getMediaToolBar(null).selectEvent(event, lField.getEntityAt(point.x), lField);
		}
	}

	@Override
	public void mouseMoved(Point pnt, JPanel jpn) {
		Event event = lField.getEventAt(pnt.x);
		// The empty text keeps a previous event's tooltip from staying up after the pointer leaves
		// it.
		jpn.setToolTipText(event != null ? event.getToolTipText() : "");
	}

	@Override
	public void unselectAll() {
		lField.unselect();
	}

	/**
	 * This and the other empty hooks below leave the row inert to these gestures.
	 */
	@Override
	public void mouseClickedAlt(Point point) {
	}

	@Override
	public void mousePressedAlt(Point point, JPanel jpn) {
	}

	@Override
	public void mouseRightClicked(Point point) {
	}

	@Override
	public void mouseLeftClicked(Point point) {
	}

	@Override
	public void mouseReleased(Point point, JPanel jpn) {
	}

	@Override
	public void mouseHoldReleased(Point point, JPanel jpn) {
	}

	@Override
	public void mouseDblLeftClicked(Point pnt, JPanel jpn) {
	}

	@Override
	public void mouseDblRightClicked(Point pnt, JPanel jpn) {
	}

	@Override
	public void mouseDragged(Point point, JPanel jpn) {
	}
}
