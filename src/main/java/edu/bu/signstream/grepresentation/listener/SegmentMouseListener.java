/*
 * Turns mouse input on the segment panel into edits and navigation. Presses, drags, releases and
 * clicks go to the field wrapper under the pointer's row, or to editing gestures when Ctrl or Alt
 * is held, and a plain drag moves the slider and seeks the video. A plain press arms a timer that
 * marks the press as a hold, and releasing a held press over a presentation event selects it and
 * hands it to that wrapper's hold handler. A presentation wrapper holding a new event takes
 * precedence during drags and releases. Pressing, dragging and clicking stop playback first, and a
 * release does so unless it ends a hold.
 */
package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.grepresentation.view.main.ToolBarPanels;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

public class SegmentMouseListener implements MouseListener,
MouseMotionListener{

	private SignStreamSegmentPanel segmentPanel;
	/**
	 * Set by a drag with Ctrl or Alt held, and cleared when a release drops a new event.
	 */
	private boolean mouseDraggedCtrlAlt = false;

	// 0 = released, 1 = mouse button held down
	private int pressStatus = 0;
	/**
	 * Created lazily on a plain press; cancelled and nulled by its own task, by a drag or by the
	 * next release, so at most one hold timer is pending.
	 */
	private Timer timer;

	public SegmentMouseListener(SignStreamSegmentPanel segmentPanel) {		
		this.segmentPanel = segmentPanel;
	}

	/**
	 * Forwards the move to the wrapper on the pointer's row, then checks whether the pointer is
	 * near the slider.
	 */
	public void mouseMoved(final MouseEvent e) {

		Point point = e.getPoint();
		FieldWrapper wrapper = getFieldWrapperAt(point);
		if(wrapper != null)
			wrapper.mouseMoved(point, segmentPanel.getDatabaseView().getSegmentGraphicRepresentation());

		Slider slider = segmentPanel.getSlider();
		// Both bounds are strict, so the pointer must be within 2 px of the slider: with the
		// slider at 100, x from 98 to 102 qualifies. It must also lie above the axes bottom
		// height.
		if(slider != null &&
				point.y < SegmentGraphReprUtil.axesBottomHeight &&
				point.x - 3 < slider.getSliderPosition() && 
				point.x + 3 > slider.getSliderPosition()){
			segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().setCursor(new Cursor(Cursor.E_RESIZE_CURSOR)); // resize cursor over the slider
		}
	}

	public void mouseDragged(MouseEvent e) {
		SS3SignStreamApplication.logger.log(Level.INFO,"Mouse Dragged");
		// A drag clears the hold state and the pending timer, so a press that turns into a drag is
		// never treated as a hold on release.
		pressStatus = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		MultipleMovieController controller = segmentPanel.getMultipleMovieController();
		// stop video if it is running
		controller.stopPalayingVideoUpdateVideoControlPanel();

		Point point = e.getPoint();

		Slider slider = segmentPanel.getSlider();
		SegmentGraphicRepresentation rep = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		
		// With a modifier held, the drag edits events instead of moving the slider.
		if(isAltClick(e) || isCtrlPressed(e)){
			mouseDraggedCtrlAlt = true;
			// A wrapper with a new event takes the drag even when the pointer has left its row;
			// otherwise the wrapper under the pointer gets it.
			FieldWrapper altSelectedWrapper = getFieldWrapperWithNewEvent();
			//If wrapper has a new event then drag this event only!
			if(altSelectedWrapper  != null){
				altSelectedWrapper.mouseDragged(point, rep);
			}else{
			FieldWrapper altWrapper = getFieldWrapperAt(e.getPoint());
			if(altWrapper != null)
				altWrapper.mouseDragged(point, rep);
			}

		}else if(slider != null){
			// The slider follows x, and the same x is converted to a time so the video seeks to
			// match.
			slider.setSliderPosition(point.x, true);

			int startTime = SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(point.x);
			SS3Singleton.getVideoControlManager().getMultipleMovieController().dragToCurrentTime(startTime);
		}
		segmentPanel.repaint();
	}

	/**
	 * Only the y coordinate selects the wrapper, because wrappers are laid out as rows.
	 */
	private FieldWrapper getFieldWrapperAt(Point point) {

		SegmentGraphicRepresentation rep = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		FieldWrappersCollection masterWrappersCollection = rep.getFieldWrappersCollection();
		return masterWrappersCollection.getFieldWrapperAt(point.y);

	}
	/**
	 * Each segment overwrites the result, so this returns the selected wrapper of the last
	 * segment, or null if that segment has none.
	 */
	private FieldWrapper getFieldWrapperWithSelectedEvent(){
		FieldWrapper wrapper = null;
		ArrayList<Segment> segments = segmentPanel.getSegments();
		for(Segment segment : segments){
			FieldWrappersCollection collection = segment.getFieldWrappersCollection();
			wrapper = collection.getSelectedFieldWrapper();
		}
		return wrapper;
	}
	/**
	 * Returns the first presentation wrapper whose field has a non-null new event, or null. Only
	 * the master representation's collection is searched.
	 */
	private FieldWrapper getFieldWrapperWithNewEvent(){
		SegmentGraphicRepresentation rep = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		FieldWrappersCollection collection = rep.getFieldWrappersCollection();
		ArrayList<FieldWrapper> wrappers = collection.getWrappers();
		for(FieldWrapper wrp : wrappers){
			if(wrp instanceof PresentationFieldWrapper){
				PresentationFieldWrapper pFldWrp = (PresentationFieldWrapper)wrp;
				PresentationField pFld = (PresentationField)pFldWrp.getField();
				if(pFld.getNewEvent() != null ){
					return wrp;
				}
			}

		}
		return null;
	}
	
	/**
	 * Entering and leaving the panel need no handling.
	 */
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {

		MultipleMovieController controller = segmentPanel.getMultipleMovieController();
		controller.stopPalayingVideoUpdateVideoControlPanel();
		SS3SignStreamApplication.logger.log(Level.INFO,"Mouse Pressed");

		if(isAltClick(e) || isCtrlPressed(e)){

			// A modifier press acts only on an empty spot: if an entity already lies at x, the
			// wrapper is not told.
			FieldWrapper wrapper = getFieldWrapperAt(e.getPoint());
			if(wrapper != null){
				Event event = wrapper.getEntityAt(e.getX());
				if(event == null)
					wrapper.mousePressedAlt(e.getPoint(), segmentPanel);
			}


		}else{
			// Each plain press starts from released and schedules a fresh hold task.
			pressStatus = 0;
			// A timer left from an earlier unreleased press is reused rather than replaced.
			if(timer == null)
				timer = new Timer();
			
			// mark the press as a hold once the wait time has passed
			timer.schedule(new TimerTask() {
				// Runs on the timer's thread. The task is scheduled with a 1 ms period, so it
				// cancels its own timer on the first run to stop repeats.
				public void run() {
					pressStatus= 1;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			}, Util.MILLISECONDS_WAIT_LISTENERS, 1);
		}

		segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().repaint();

	}

	public void mouseReleased(MouseEvent e) {
		SS3SignStreamApplication.logger.log(Level.INFO,"Mouse Released");
		// Cancelling first keeps a pending hold task from firing after the button is up.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// pressStatus is 1 only if the hold task ran before release and no drag intervened.
		if(pressStatus == 1){
			pressStatus = 0;
			FieldWrapper wrapper = getFieldWrapperAt(e.getPoint());
			if(wrapper != null){

				Event event = wrapper.getField().getEventAt(e.getPoint().x);
				// A hold released over empty space ends here, with no playback stop, wrapper
				// release or repaint.
				if(event == null)
					return;
				// A hold over a non-presentation wrapper falls through to the normal release
				// below.
				if(wrapper instanceof PresentationFieldWrapper ){
					// The rename edits the selected event, so the held one is selected first.
					unselectAll();
					event.select();
					SegmentGraphicRepresentation rep = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
					PresentationFieldWrapper prsFldWrapper = (PresentationFieldWrapper)wrapper;
					prsFldWrapper.mouseHoldReleased(e.getPoint(),rep);
					return;
				}
			}
		}
		
		MultipleMovieController controller = segmentPanel.getMultipleMovieController();
		controller.stopPalayingVideoUpdateVideoControlPanel();

		SegmentGraphicRepresentation rep = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		// While a new event exists, only its wrapper receives the release, wherever the pointer
		// is.
		FieldWrapper newSelectedWrapper = getFieldWrapperWithNewEvent();
		if(newSelectedWrapper  != null){
			//If wrapper has a new event then drop this event only!
			mouseDraggedCtrlAlt = false;
			newSelectedWrapper.mouseReleased(e.getPoint(),rep);
		}else{
		FieldWrapper wrapper = getFieldWrapperAt(e.getPoint());
		if(wrapper != null)
			wrapper.mouseReleased(e.getPoint(),rep);
		// The repaint happens only on the branch without a new event.
		if(rep != null)
			rep.repaint();
		}
	}

	/**
	 * Each click clears all selections, then reselects from what lies under the pointer.
	 */
	public void mouseClicked(MouseEvent e) {

		SS3SignStreamApplication.logger.log(Level.INFO,"Mouse Clicked");
				
		MultipleMovieController controller = segmentPanel.getMultipleMovieController();
		controller.stopPalayingVideoUpdateVideoControlPanel();

		SegmentGraphicRepresentation rep = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();

		unselectAll();
		ToolBarPanels panels = segmentPanel.getToolBarPanels();
		MediaToolBar mediaTb = panels.getMediaToolBar();

		FieldWrapper wrapper = getFieldWrapperAt(e.getPoint());

		boolean altPressed = isAltClick(e);
		boolean ctrlPressed = isCtrlPressed(e);
		
		if(wrapper != null && wrapper.getField() != null){
			wrapper.mouseClicked(e.getPoint(), rep);

			// The row's wrapper becomes the panel's selected field even when the click hits no
			// event.
			segmentPanel.setSelectedFieldWrapper(wrapper);

			//check and select ENTITY
			//check and select EVENT
			
			Event event = wrapper.getField().getEventAt(e.getPoint().x);
			// A click on empty space moves the slider and the video to the clicked time.
			if(event == null && mediaTb != null){

				// move the slider and the video to the clicked position
				Slider slider = segmentPanel.getSlider();
				slider.setSliderPositionCoord(e.getPoint().x);
      			controller.setCurrentTime(segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(e.getPoint().x));
			}
			// A clicked event is selected and reported to the media toolbar with the wrapper's
			// selected entity.
			if(event != null && mediaTb != null){
				unselectAll();
				// select the event here
				event.select();
				EventsEntity entity = wrapper.getSelectedEntity();
				mediaTb.selectEvent(event, entity, wrapper.getField());
			}

			if(wrapper instanceof PresentationFieldWrapper ){
				if(event != null){
					PresentationFieldWrapper prsFldWrapper = (PresentationFieldWrapper)wrapper;
					// A plain double-click on a presentation event goes to its double-click
					// handler. A Ctrl or Alt click goes to the ctrl-alt handler. Both return
					// before the repaint below.
					if(e.getClickCount() == 2 && !ctrlPressed && !altPressed){
						prsFldWrapper.mouseDblLeftClicked(e.getPoint(),rep);
						return;
					}else if(ctrlPressed || altPressed){
						prsFldWrapper.mouseCtrlAltClicked(e.getPoint());
						return;
					}
				}
			}else if(wrapper instanceof SegmentFieldWrapper ){
				if(event != null){
					SegmentFieldWrapper segFldWrapper = (SegmentFieldWrapper)wrapper;

					// On a segment field, only a plain double-click on an event is handled
					// specially.
					if(e.getClickCount() == 2 && !ctrlPressed && !altPressed){
						segFldWrapper.mouseDblLeftClicked(e.getPoint(),rep);
						return;
					}
				}
			}

			// Alt reaches this point only when no branch above returned, for example on a
			// non-presentation field or an empty spot.
			if(altPressed)
				wrapper.mouseClickedAlt(e.getPoint());
			segmentPanel.repaint();
		}
	}

	/**
	 * Maps a field type, case-insensitively, to the gloss field of the same segment. POS and TXT
	 * types map to their own gloss. A hand type maps by the participant's dominant hand: LHSH for
	 * a right-dominant participant gives NGLS. Any other or null type returns the given wrapper.
	 */
	private FieldWrapper getFieldWrapperToHighlight(FieldWrapper selectedWrapper, Segment segment){

		String type =  selectedWrapper.getType();
		ParticipantsLibrary pl = SS3Singleton.getManager().getLoadedParticipantsLibrary();
		String pID = segment.getParticipantID();
		// The participant is looked up before the type is checked, although only the hand types
		// use it.
		SS3Participant participant = pl.getParticipant(pID);
		if(type != null){
			//DGLS <--- DPOS, DTXT
			if(type.equalsIgnoreCase("DPOS") || type.equalsIgnoreCase("DTXT") ){
				return segment.getFieldWrapper("DGLS");

				//NGLS <--- NPOS, NTXT
			}else if(type.equalsIgnoreCase("NPOS") || type.equalsIgnoreCase("NTXT") ){
				return segment.getFieldWrapper("NGLS");

				//DGLS or NGLS <---RHND,RHSH,RHSL,RHSM,RHSO
			}else if(type.equalsIgnoreCase("RHND") ||
					type.equalsIgnoreCase("RHSH") ||
					type.equalsIgnoreCase("RHSL")||
					type.equalsIgnoreCase("RHSM")||
					type.equalsIgnoreCase("RHSO")){
				if(participant.isDominantHandRight())
					return segment.getFieldWrapper("DGLS");
				else
					return segment.getFieldWrapper("NGLS");

				//DGLS or NGLS <---LHND,LHSH,LHSL,LHSM,LHSO
			}else if(type.equalsIgnoreCase("LHND") ||
					type.equalsIgnoreCase("LHSH") ||
					type.equalsIgnoreCase("LHSL")||
					type.equalsIgnoreCase("LHSM")||
					type.equalsIgnoreCase("LHSO")){
				if(!participant.isDominantHandRight())
					return segment.getFieldWrapper("DGLS");
				else
					return segment.getFieldWrapper("NGLS");
			}
		}

		return selectedWrapper;
	}

	private boolean isShiftPressed(MouseEvent e){
		// Accepts either the extended or the old shift bit in getModifiers.
		boolean pressed = (e.getModifiers() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK;
		if(pressed)
			return pressed;

		return (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;
	}

	private boolean isAltClick(MouseEvent e){
		// In AWT the old Alt mask shares its bit with the middle mouse button, so middle-button
		// events also test true here.
		return (e.getModifiers() & InputEvent.ALT_MASK) == InputEvent.ALT_MASK;
	}
	private boolean isCtrlPressed(MouseEvent e){
		return (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;
	}

	/**
	 * Clears selection in the master collection and the media toolbar's selected entity and event.
	 * Clicks and hold releases call this before selecting.
	 */
	private void unselectAll(){
		SegmentGraphicRepresentation rep = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		FieldWrappersCollection masterWrappersCollection = rep.getFieldWrappersCollection();
		masterWrappersCollection.unselectAll();
		SS3Singleton.getMediaToolBar(segmentPanel).setSelectedEntity(null);
		SS3Singleton.getMediaToolBar(segmentPanel).setSelectedEvent(null);
	}
}
