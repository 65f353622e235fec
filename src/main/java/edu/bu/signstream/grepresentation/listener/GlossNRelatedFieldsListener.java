/*
 * Turns mouse input on the gloss and related manual field area into playback scrubbing, event
 * selection and field edits. Each handler finds the field wrapper under the pointer's y
 * coordinate, passes the point to it, and then repaints both representations. Drag and release
 * share the mouseDragged flag: a drag stops playback and sets the flag, the release snaps the
 * slider to a frame boundary, and the click that follows a drag is swallowed. Clicks and releases
 * push the wrapper's selected event into the segment panel and the media toolbar.
 */
package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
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

public class GlossNRelatedFieldsListener extends SignStreamMouseListener {
  public GlossNRelatedFieldsListener(SignStreamSegmentPanel segmentPanel,
      SegmentGraphicRepresentation nonManualRep,
      SegmentGraphicRepresentation glossRep, NonManualFieldsLabelView nmLabelView,
      GlossFieldsLabelView glsLabelView) {
    super(segmentPanel, nonManualRep, glossRep, nmLabelView, glsLabelView);
  }

  /**
   * Set on every drag event. The next release clears it after snapping the slider, and the next
   * click also clears it and returns early, so a drag does not also count as a click.
   */
  private boolean mouseDragged = false;
  private boolean mouseDraggedAlt = false;

  @Override
  public void mouseMoved(MouseEvent e) {
    // The resize cursor appears when the slider is strictly within 3 pixels of the pointer: with x
    // = 100, slider positions 98 through 102 match, while 97 and 103 do not.
    Point point = e.getPoint();
    // Show a resize cursor when the pointer is near the slider
    if(slider != null && (point.x-3 < slider.getSliderPosition() && 
    		point.x+3 > slider.getSliderPosition())) {
    	glossRep.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
    } else {
    	glossRep.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // Hand-shape icons in the right- and left-hand shape fields are shrunk on any move, and the
    // gloss view is repainted only when either call reports true.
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

    // Wrappers are located by vertical position only, so the move is passed to whichever field row
    // contains the pointer.
    FieldWrapper wrapper =
      glossRep.getFieldWrappersCollection().getFieldWrapperAt(point.y);
    if (wrapper != null) {
      wrapper.mouseMoved(point, glossRep);
      repaintAll();

    }
    
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Dragged");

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

	    // A drag with no modifier scrubs the movie, and a drag with shift or alt edits the field
	    // under the pointer. With command alone, neither branch runs, so the drag only stops
	    // playback and sets the flag.
	    boolean isCommandPressed = isCommandPressed(e);
	    boolean isShiftPressed = isShiftPressed(e);
	    boolean isAltPressed = isAltPressed(e);
    
    if (!isCommandPressed && !isShiftPressed && !isAltPressed) {
      // Move the movie time and the slider to the dragged position
      int startTime =
       SS3Singleton.getVideoControlManager().getZoomer()
          .getCoordinateTimeConvertor().convertCoordinateToTime(point.x);
      SS3Singleton.getVideoControlManager().getMultipleMovieController()
          .setCurrentTime(startTime);
      SS3Singleton.getMediaToolBar(null).adjustSlider(startTime);
      repaintAll();
      return;
    }

    if (isShiftPressed || isAltPressed) {
      FieldWrapper wrapper =
          glossRep.getFieldWrappersCollection().getFieldWrapperAt(point.y);
      // Non-manual wrappers choose a cursor type from the point, so the cursor changes before the
      // drag is applied to the field.
      if (wrapper instanceof NonManualFieldWrapper) {
        NonManualFieldWrapper nmWrapper = (NonManualFieldWrapper) wrapper;
        glossRep.setCursor(new Cursor(nmWrapper.getCursorType(point)));
      }
      if (wrapper != null) {

        wrapper.mouseDragged(point, glossRep);

      }
      repaintAll();
    }
  }

  /**
   * Returns the wrapper that the collection marks as selected, which can differ from the wrapper
   * under the pointer.
   */
  public FieldWrapper getFieldWrapperWithSelectedEvent() {
    FieldWrapper wrapper =
        glossRep.getFieldWrappersCollection().getSelectedFieldWrapper();
    return wrapper;
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Remembers the x of the last handled press, so a press at the same x as the previous one is
   * ignored. Starting at -10 lets the first real press through.
   */
  private int ex = -10;

  @Override
  public void mousePressed(MouseEvent e) {
    SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Pressed");
    if (ex == e.getPoint().x) {
      return;
    } else {
      ex = e.getPoint().x;
    }
    boolean isShiftPressed = isShiftPressed(e);
    boolean isAltPressed = isAltPressed(e);
    boolean isCtrlPressed = isCtrlPressed(e);
    // Presses matter only with shift, alt or ctrl, and alt together with ctrl is rejected at once.
    // On a gloss field, shift marks where a compound selection starts, and alt or ctrl starts an
    // alt-press and selects its event in the segment panel. On other fields, only alt or ctrl has
    // an effect.
    if ((isShiftPressed || isAltPressed || isCtrlPressed)
        || (isAltPressed && isCtrlPressed)) {
      if (isAltPressed && isCtrlPressed)
        return;
      FieldWrapper wrapper =
          glossRep.getFieldWrappersCollection().getFieldWrapperAt(
              e.getPoint().y);
      if (wrapper == null)
        return;
         
          if (wrapper instanceof GlossFieldWrapper) {
        	  
            GlossFieldWrapper glsWrapper = (GlossFieldWrapper) wrapper;
            GlossField glsField = (GlossField) glsWrapper.getField();
            if (isShiftPressed) {
              // The compound start is placed 3 pixels left of the pointer, so a press at x = 120
              // records 117.
              glsField.setSelectCompoundStartCoord(e.getPoint().x - 3);
              repaintAll();
            } else if (isAltPressed || isCtrlPressed) {
              glsWrapper.mousePressedAlt(e.getPoint(), glossRep);
              segmentPanel.setSelectedEvent(wrapper.getSelectedEvent());
              segmentPanel.setSelectedFieldWrapper(wrapper);
              repaintAll();
            }
         } else if (isAltPressed || isCtrlPressed) {
            wrapper.mousePressedAlt(e.getPoint(), glossRep);
            repaintAll();

            // A press below the bottom of the time axes also clears every selection after the
            // alt-press has been handled.
            if (e.getPoint().y > SegmentGraphReprUtil.axesBottomHeight) {
              unselectAll();
            }
         }
       } 
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Released");
    Point point = e.getPoint();
    FieldWrapper wrapper = glossRep.getFieldWrappersCollection().getFieldWrapperAt(e.getPoint().y);

    // Integer division rounds the current time down to a whole packet. For example, time 1000 with
    // packet duration 33 gives 30 frames and a slider time of 990. If the controller or slider is
    // missing, the resulting NullPointerException skips the snap.
    if (mouseDragged) {
      mouseDragged = false;
      // Snap the slider to the start of the current frame
      try{
	      int time = segmentPanel.getMultipleMovieController().getCurrentTime();
	      long packetDuration = segmentPanel.getMultipleMovieController().getPacketDuration();
	      int frames = (int)(time/packetDuration);
	      int cTime = (int) (frames*packetDuration);
	      slider.setSliderPositionTime(cTime);
      } catch(NullPointerException  npEx) {

      }
    }

    // A release on any field finishes that wrapper's interaction and then copies its selected
    // event, which may be null, into the segment panel. It also refreshes the toolbar's end time
    // text.
    if (wrapper != null) {
      wrapper.mouseReleased(point, glossRep);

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

  private Point lastMouseClickedPoint = null;

  @Override
  public void mouseClicked(MouseEvent e) {
    SS3SignStreamApplication.logger.log(Level.INFO, "Mouse Clicked");
    // A click that ends a drag is consumed here, so it neither clears the selection nor selects
    // anything.
    if (mouseDragged) {
      mouseDragged = false;
      return;
    }
    unselectAll();
    segmentPanel.repaint();
    Point point = e.getPoint();
    FieldWrapper wrapper =
      glossRep.getFieldWrappersCollection().getFieldWrapperAt(point.y);
    Event event;
    EventsEntity entityAt = null;

    
    if (wrapper != null) {
      if (wrapper instanceof GlossFieldWrapper) {
        // A plain double click on a gloss field goes straight to the wrapper's ctrl-alt click
        // handler and returns before any normal click handling or selection sync.
        if(e.getClickCount() == 2
          && !isAltPressed(e) && !isCtrlPressed(e)) {
          GlossFieldWrapper glsFldWrapper = (GlossFieldWrapper) wrapper;
          glsFldWrapper.mouseCtrlAltClicked(point);
          return;
        }
      }
      wrapper.mouseClicked(point, glossRep);
      // When the click selected an event and an entity also lies at this x, the selection is
      // cleared and the click is replayed, so the entity-level selection replaces the previous
      // one.
      if (wrapper.getSelectedEvent() != null) {
        entityAt = wrapper.getEntityAt(point.x);

        if (entityAt != null) {
          unselectAll();
          wrapper.mouseClicked(point, glossRep);
        }
      }

       // A right button click, or a click with ctrl or alt, is handled as a right double click and
       // returns early, so the left double-click branch and the selection sync below are skipped.
       if (e.getButton() == MouseEvent.BUTTON3 || isCtrlPressed(e) || isAltPressed(e)) {
        wrapper.mouseDblRightClicked(point, glossRep);
        highlightLabel(wrapper);
        return; //Immediately return from this method... Else "mouseDblLeftClicked" will be called
       } else if (e.getClickCount() == 2 && wrapper != null) {
      	 	// Ignore a repeated double click at the same position
      	 	if (lastMouseClickedPoint!=null 
    	 		&& lastMouseClickedPoint.x == e.getX() 
    	 		&& lastMouseClickedPoint.y == e.getY())
      	 	{
      	 		lastMouseClickedPoint = e.getPoint();
      	 		return;
      	 	}
	 		lastMouseClickedPoint = e.getPoint();
        	if (e.getButton() == MouseEvent.BUTTON1) {
        		wrapper.mouseDblLeftClicked(point, glossRep);
        		highlightLabel(wrapper);
        		return;
        	}
       }
     }

     // For single clicks, the wrapper's selected event becomes the panel's selection, is shown in
     // the media toolbar together with any entity found above, and is marked selected.
     if (wrapper != null) {
       event = wrapper.getSelectedEvent();
       if (event != null) {
         segmentPanel.setSelectedEvent(wrapper.getSelectedEvent());
         segmentPanel.setSelectedFieldWrapper(wrapper);
         SS3Singleton.getMediaToolBar(null).selectEvent(event, entityAt,
          wrapper.getField());
         event.select();
       }
     }

    repaintAll();
  }

  @Override
  protected void highlightLabel(FieldWrapper wrapper) {
    // Only gloss labels whose field ID matches the wrapper's ID, ignoring case, become updatable.
    // Every non-manual label is turned off, so at most the clicked field's label stands out across
    // both label views.
    String fieldID = wrapper.getField().getFieldID();
    LabelObject parentObject = glsLabelView.getParentLabelObject();
    ArrayList<LabelObject> glsLabels = parentObject.getAllChildren();
    for(LabelObject object: glsLabels) {
      String id = object.getFieldID();
      if(fieldID.equalsIgnoreCase(id)) {
        object.setUpdatable(true);
      } else {
        object.setUpdatable(false);
      }
    }

    ArrayList<LabelObject> labels = nmLabelView.getLabels();
    for (LabelObject object : labels) {
      object.setUpdatable(false);
    }
    
    nmLabelView.repaint();
    glsLabelView.repaint();
  }
}
