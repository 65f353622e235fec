/*
 * Handles mouse input on the non-manual field representation. Plain drags scrub the movie,
 * modified drags and presses edit the field under the pointer, and clicks select or open events.
 * Like the gloss listener, it locates the wrapper by the pointer's y coordinate and uses the
 * mouseDragged flag shared by drag, release and click. Hovering here also resets the gloss view's
 * cursor and shrinks its hand-shape icons.
 */
package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossFieldsLabelView;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.NonManualFieldsLabelView;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.logging.Level;

public class NonManualFieldsListener extends SignStreamMouseListener {
	
	public NonManualFieldsListener(SignStreamSegmentPanel segmentPanel, SegmentGraphicRepresentation 
	nonManualRep, SegmentGraphicRepresentation glossRep, 
	NonManualFieldsLabelView nmLabelView, GlossFieldsLabelView glsLabelView) {
		super(segmentPanel, nonManualRep, glossRep, nmLabelView, glsLabelView);
	}
	/**
	 * Raised by each drag, then cleared by the next release, which snaps the slider, or by the
	 * next click, which returns without selecting.
	 */
	private boolean mouseDragged = false;
	private boolean mouseDraggedAlt = false;

	@Override
	public void mouseMoved(MouseEvent e) {
		Point point = e.getPoint();

		// The gloss view's cursor is reset on every move here, so a resize cursor left over from
		// hovering in the gloss area does not remain.
		glossRep.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    // Show a resize cursor when the pointer is near the slider
	    if(slider != null && (point.x-3 < slider.getSliderPosition() && 
	    		point.x+3 > slider.getSliderPosition())) {
	    	nonManualRep.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
	    } else {
	    	nonManualRep.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }

		// Hand-shape wrappers are looked up in the gloss collection, not the non-manual one,
		// because those fields are drawn in the gloss view.
		FieldWrappersCollection wrappers = glossRep.getFieldWrappersCollection();
		FieldWrapper rhWrapper = wrappers.getFieldWrapper("RHSH");
		FieldWrapper lhWrapper = wrappers.getFieldWrapper("LHSH");
		boolean minified = false;
		if(minifyAllHandShapeIcons(rhWrapper)) {
			minified = true;
		}
		if(minifyAllHandShapeIcons(lhWrapper)) {
			minified = true;
		}
		if(minified) {
			glossRep.repaint();
		}
		// Movement is forwarded to the non-manual field under the pointer without any repaint of
		// the other views.
		FieldWrapper wrapper =
			nonManualRep.getFieldWrappersCollection().getFieldWrapperAt(point.y);
		if (wrapper != null) {
			wrapper.mouseMoved(point, nonManualRep);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Dragged");
		SS3SignStreamApplication.logger.log(Level.INFO, "Current Movie Time: " + segmentPanel.getMultipleMovieController().getCurrentTime());

		// Stop playing the movie and update the video control panel while dragging
		MultipleMovieController controller = segmentPanel.getMultipleMovieController();
		controller.stopPalayingVideoUpdateVideoControlPanel();
		
		mouseDragged = true;
		Point point = e.getPoint();
		// Nothing to do when the slider is already at this position
		int sliderPosition = slider.getSliderPosition();
		if(sliderPosition == point.x) {
			return;
		}

		    boolean isCommandPressed = isCommandPressed(e);
		    boolean isShiftPressed = isShiftPressed(e);
		    boolean isAltPressed = isAltPressed(e);
		    boolean isCtrlPressed = isCtrlPressed(e);
		    
		// Unlike the gloss listener, ctrl also counts as a modifier here: only a drag with none of
		// command, shift, alt or ctrl scrubs the movie.
		if (!isCommandPressed && !isShiftPressed && !isAltPressed && !isCtrlPressed) {
			// Move the movie time and the slider to the dragged position
		    int movieTime = SS3Singleton.getVideoControlManager().getZoomer().
		    		getCoordinateTimeConvertor().convertCoordinateToTime(point.x);
			controller.setCurrentTime(movieTime);
			SS3Singleton.getMediaToolBar(null).adjustSlider(movieTime);
			repaintAll();
			return;
		}

		// A modified drag edits the field under the pointer and sets the cursor from the
		// non-manual wrapper's cursor type. Command alone reaches neither branch.
		if (isShiftPressed || isAltPressed || isCtrlPressed) {
			FieldWrapper wrapper = nonManualRep.getFieldWrappersCollection().getFieldWrapperAt(point.y);
			if (wrapper instanceof NonManualFieldWrapper) {
				NonManualFieldWrapper nmWrapper = (NonManualFieldWrapper) wrapper;
				nonManualRep.setCursor(new Cursor(nmWrapper.getCursorType(point)));
			}
			if (wrapper != null) {
				wrapper.mouseDragged(point, nonManualRep);
			}

			repaintAll();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	/**
	 * Holds the x of the last handled press. A new press at that same x returns before any field
	 * lookup.
	 */
	private int ex=-10;

	@Override
	public void mousePressed(MouseEvent e) {
		SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Pressed");
		boolean isAltPressed = isAltPressed(e);
	    boolean isCtrlPressed = isCtrlPressed(e);

		if(ex == e.getPoint().x) {
			return;
		} else {
			ex = e.getPoint().x;
		}
		FieldWrapper wrapper =
			nonManualRep.getFieldWrappersCollection().getFieldWrapperAt(
					e.getPoint().y);
		if (wrapper == null) {
			return;
		}

		// An alt-press or ctrl-press only starts on empty space: if an event already lies at this
		// x, the press does nothing, so existing events are not disturbed.
		Event event = wrapper.getField().getEventAt(e.getPoint().x);
		if (event == null && (isAltPressed || isCtrlPressed)) {
			wrapper.mousePressedAlt(e.getPoint(), nonManualRep);
			repaintAll();

			Point point = e.getPoint();
			// A press below the bottom of the time axes clears every selection once the alt-press
			// is done.
			if (point.y > SegmentGraphReprUtil.axesBottomHeight) {
				unselectAll();
				repaintAll();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Released");

		Point point = e.getPoint();

		// The slider is snapped down to a whole packet: time 1000 with packet duration 40 gives 25
		// frames and 1000, while time 1015 also gives 1000. A missing controller or slider only
		// prints the stack trace.
		if (mouseDragged) {
			mouseDragged = false;
			// Snap the slider to the start of the current frame
			try {
				int time = segmentPanel.getMultipleMovieController().getCurrentTime();
				long packetDuration = segmentPanel.getMultipleMovieController().getPacketDuration();
				int frames = (int) (time / packetDuration);
				int cTime = (int) (frames * packetDuration);
				slider.setSliderPositionTime(cTime);
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}
		}

		// The wrapper is found after the snap, so a release also finishes the field interaction
		// and moves its selected event, which may be null, into the segment panel.
		FieldWrapper wrapper = nonManualRep.getFieldWrappersCollection().getFieldWrapperAt(point.y);

		if (wrapper != null) {
			wrapper.mouseReleased(point, nonManualRep);

			// Keep the segment panel's selection in sync with the field
			segmentPanel.setSelectedFieldWrapper(wrapper);
			Event selectedEvent = wrapper.getSelectedEvent();
			segmentPanel.setSelectedEvent(selectedEvent);
			SS3Singleton.getMediaToolBar(null).updateEndTimeText();

			repaintAll();
		}
		if (wrapper instanceof HandShapeFieldWrapper && mouseDraggedAlt) {
			HandShapeFieldWrapper hsWrapper = (HandShapeFieldWrapper) wrapper;
			hsWrapper.mouseReleasedAlt(point);
			mouseDraggedAlt = false;
			repaintAll();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Clicked");
		SS3SignStreamApplication.logger.log(Level.INFO, "Current Movie Time: " + segmentPanel.getMultipleMovieController().getCurrentTime());

		// The click that ends a drag is swallowed after clearing the flag.
		if (mouseDragged) {
			mouseDragged = false;
			return;
		}
		Point point = e.getPoint();
		unselectAll();
		FieldWrapper wrapper =
				nonManualRep.getFieldWrappersCollection().getFieldWrapperAt(point.y);
		if (wrapper != null) {
			int clickCount = e.getClickCount();
			System.out.println("clickCount = " + clickCount);

			// A right button click, or a click with ctrl or alt, runs the non-manual wrapper's
			// ctrl-alt handler and highlights its label. It then still falls through to the
			// ordinary click below.
			if (e.getButton() == MouseEvent.BUTTON3 || isCtrlPressed(e) || isAltPressed(e)) {
				if (wrapper instanceof NonManualFieldWrapper) {
					NonManualFieldWrapper nmFieldWrapper = (NonManualFieldWrapper) wrapper;
					nmFieldWrapper.mouseCtrlAltClicked(point, nonManualRep);
					highlightLabel(wrapper);
				}
			} else {
				// Only a left-button double click without modifiers opens the double-click action,
				// and it returns before the ordinary click.
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					wrapper.mouseDblLeftClicked(point, nonManualRep);
					highlightLabel(wrapper);
					return;
				}
			}
			// Every other click, including the modified ones above, ends with the wrapper's normal
			// click handling.
			wrapper.mouseClicked(point, nonManualRep);
		}
		repaintAll();
	}

	@Override
	protected void highlightLabel(FieldWrapper wrapper) {
		// Marks only the non-manual labels whose field ID matches, ignoring case, as updatable,
		// and turns off every gloss label. If a label view or its list is absent, the
		// NullPointerException ends the method with no change.
		String fieldID = wrapper.getField().getFieldID();
		
		// In case there is no label on the pane, do nothing and return.
		try {
		ArrayList labels = nmLabelView.getLabels();
		
	    for (int i = 0; i < labels.size(); i++) {
	      LabelObject object = (LabelObject) labels.get(i);
	      String id = object.getFieldID();
	      if (fieldID.equalsIgnoreCase(id)) {
	        object.setUpdatable(true);
	      } else {
	        object.setUpdatable(false);
	      }
	    }
		nmLabelView.repaint();
		
		ArrayList glsLabels = glsLabelView.getLabels();
		    for (int j = 0; j < glsLabels.size(); j++) {
		    	LabelObject object = (LabelObject) glsLabels.get(j);
		    	object.setUpdatable(false);
		    }
		    glsLabelView.repaint();		
		}catch(NullPointerException ex) {
			return;
		}
	}
}
