/*
 * Connects a right or left hand field to the segment panel's mouse dispatch and toolbar. Only a
 * plain click does anything: it finds the entity and event at the click's x, selects the event and
 * hands it, with the entity and field, to the media toolbar. The other mouse handlers and
 * highlight do nothing. unselectAll clears selection in the field and then in every dependent
 * wrapper, recursing through their own dependents.
 */
package edu.bu.signstream.grepresentation.fields.rightLeftField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.ToolBarPanels;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Wrapper handling mouse interaction for the right-left hand field
 *
 */
public class RightLeftHandFieldWrapper extends FieldWrapper {

	public RightLeftHandFieldWrapper(NonManualField rlField, SignStreamSegmentPanel segmentPanel) {
		super(rlField, segmentPanel);
	}

	/**
	 * Creates and owns a new RightLeftHandField for the given panel and parent.
	 */
	public RightLeftHandFieldWrapper(SignStreamSegmentPanel segmentPanel,
			PresentationField parentField) {
		super(new RightLeftHandField(segmentPanel, parentField), segmentPanel);
	}

	/**
	 * Delegates to the field, which links the entity into its time-ordered chain.
	 */
	public void addEventsEntity(EventsEntity entity) {
		getField().addEventsEntity(entity);
	}

	public boolean contains(int Y) {
		return getField().contains(Y);
	}

	public void mouseClickedAlt(Point point) {

	}

	public void mousePressedAlt(Point point, JPanel panel) {

	}

	public void mouseHoldReleased(Point point, JPanel panel) {

	}

	/**
	 * Both lookups use only the click's x. A click with no event under it leaves the selection and
	 * the toolbar unchanged.
	 */
	public void mouseClicked(Point point, JPanel panel) {
		ToolBarPanels panels = segmentPanel.getToolBarPanels();
		MediaToolBar mediaTb = panels.getMediaToolBar();
		EventsEntity entity = getField().getEntityAt(point.x);
		Event event = getField().getEventAt(point.x);

		if (event != null) {
			event.select();
			mediaTb.selectEvent(event, entity, getField());
		}

	}

	public void mouseRightClicked(Point point) {

	}

	public void mouseLeftClicked(Point point) {

	}

	public void mouseReleased(Point point, JPanel panel) {

	}

	public void mouseDblLeftClicked(Point point, JPanel panel) {

	}

	public void mouseDblRightClicked(Point point, JPanel panel) {

	}

	public void mouseMoved(Point point, JPanel panel) {

	}

	public void mouseDragged(Point point, JPanel panel) {

	}

	public void highlight(boolean highlight, String refID) {

	}

	public void unselectAll() {
		// Clears this field first, then each dependent wrapper, which in turn clears its own
		// dependents.
		field.unselect();

		for (FieldWrapper wrapper : dependentWrappers) {
			wrapper.unselectAll();
		}
	}
}
