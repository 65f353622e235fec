/*
 * Routes mouse gestures on one presentation tier to its field, the media toolbar and the segment
 * panel. Single clicks and releases select the event under the pointer and report it to the
 * toolbar. Hovering sets the cursor and tooltip and records in MOVE_DIRECTION which edge of the
 * selected event is near, and a later drag reads it to move that edge. A release with a pending
 * NewEvent instead turns it into a labelled entity. A double left click loads the clicked
 * utterance: it stores the current view state in the database, re-binds the request handler,
 * rebuilds the panel from every entity's gloss item, then sets zoom, slider and movie time to the
 * utterance.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.Manager;
import edu.bu.signstream.grepresentation.reguestsHandler.RequestHandler;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.grepresentation.view.main.Zoomer;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Cursor;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;

/**
 * Keeps the same PresentationField in both the inherited field and prField, so presentation-only
 * calls need no cast.
 */
public class SegmentFieldWrapper extends FieldWrapper{

	private PresentationField prField = null;
	
	private String partitionLabel = null;
	
	private String segmentLabel = null;
	
	public SegmentFieldWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel, String partitionLabel, String segmentLabel) {
		super(field, segmentPanel);
		
		prField = field;
		
		this.partitionLabel = partitionLabel;
		this.segmentLabel = segmentLabel;
	}
	
	public void removeAllEntities() {
		prField.removeAllEntities();
	}

	public void setPartitionLabel(String partitionLabel) {
		this.partitionLabel = partitionLabel;
	}

	public String getPartitionLabel() {
		return partitionLabel;
	}

	public void setSegmentLabel(String segmentLabel) {
		this.segmentLabel = segmentLabel;
	}

	public String getSegmentLabel() {
		return segmentLabel;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		field.highlight(highlight, refID);
	}

	@Override
	public boolean contains(int Y) {
		return field.contains(Y);
	}

	/**
	 * Reports false for any event and x, so events are never movable through this check.
	 */
	public boolean canMoveEvent(Event event, int x) {
		return false;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		this.prField.addEventsEntity(entity);	
	}

	@Override
	public void mouseClicked(Point point, JPanel panel) {
		// selectEvent both finds and selects the event at x; null means the click hit no event and
		// nothing is reported.
		Event event = field.selectEvent(point.x);
		if (event!=null){
			EventsEntity entity = field.getEntityAt(point.x);
			SS3Singleton.getMediaToolBar(null).selectEvent(event, entity, this.field);
			event.select();
		}
	}

    @Override
	public void mouseClickedAlt(Point point) {
		
	}

	@Override
	public void mousePressedAlt(Point point, JPanel panel) {
		
	}

	@Override
	public void mouseRightClicked(Point point) {
		
	}

	@Override
	public void mouseLeftClicked(Point point) {
		
	}

	public void mouseDblClicked(Point point) {
		
	}
	
	public void mouseCntrAltDblLeftClicked(Point point) {
		
	}

	@Override
	public void mouseDblLeftClicked(Point point, JPanel panel) {
		//Update loaded database for Segment
		SS3SignStreamApplication.logger.log(Level.INFO, "Updating loaded database");
		// The database is refreshed before it is fetched below, so the captured values land in the
		// current SS3Database.
		segmentPanel.updateLoadedDatabase();
		
		//Save some important values for SS3Database in Segment 
		double pixelInTimeFrame = this.segmentPanel.getZoomer().getCoordinateTimeConvertor().getPixelInTimeFrame();
		int segmentMovieTime = this.segmentPanel.getMultipleMovieController().getCurrentTime();
		int segmentOnScreenLocation = this.segmentPanel.getDatabaseView().getVisiblePoint().x;
		
		SS3Database ss3 = this.segmentPanel.getSS3Database();
		ss3.setTemporalPartitionPixelInTimeFrame(pixelInTimeFrame);
		ss3.setTemporalPartitionMovieTime(segmentMovieTime);
		ss3.setTemporalPartitionOnScreenLocation(segmentOnScreenLocation);
		
		
		SS3SignStreamApplication.logger.log(Level.INFO, "Updated Loaded database");
			
		//Set correct Request handler
		Manager mngr = SS3Singleton.getManager();
		RequestHandler handler = mngr.getRequestHandler();
		// The handler must be bound to this panel before it converts and loads items further down.
		handler.init(this.segmentPanel);

        SegmentGraphicRepresentation rep =this.segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
        rep.getFieldWrappersCollection().unselectAll();
        
		ArrayList<PresentationEventsEntity> eventsEntitiesToLoad = field.getEntities();
		
		//Get Event
		Event event = field.selectEvent(point.x);
		SS3SignStreamApplication.logger.log(Level.INFO, "Selected event "+event);
		PresentationEvent pEvent = null;
		// The hit may be an entity wrapping an event or a bare event; either yields the
		// PresentationEvent whose times drive the load. Anything else ends the handler, after the
		// database values above were already saved.
		if(event==null){
			return;
		}else if(event instanceof PresentationEventsEntity){
			PresentationEventsEntity pEntity = (PresentationEventsEntity)event;
			pEvent = pEntity.getEvent();
		}else if(event instanceof PresentationEvent){
			pEvent = (PresentationEvent)event;
		}else{
			return;
		}
		SS3SignStreamApplication.logger.log(Level.INFO, "Casted event "+pEvent);
		// If the click selected segment Entity, set it as selected Entity for Toolbar
		PresentationEventsEntity presentationEntity = null;
		// The selected entity comes from the selectEvent call above; when set, it becomes the
		// toolbar's entity with this field as its parent.
		EventsEntity entity = field.getSelectedEntity();
		if(entity!=null){
			presentationEntity = (PresentationEventsEntity)entity;
			MediaToolBar bar = SS3Singleton.getMediaToolBar(this.segmentPanel);
			bar.setSelectedEntity(presentationEntity);
			bar.setCurrentParentField(this.field);
		}
		
		ArrayList<SS3GlossWindowItem> surroundingItems = new ArrayList<SS3GlossWindowItem>();
		int size=eventsEntitiesToLoad.size();
		int startIndex = 0;
		int endIndex = size;
		// The sublist spans 0 to size, the whole list, so one gloss window item is collected per
		// entity on the tier, in list order.
		for (PresentationEventsEntity eventsEntity : eventsEntitiesToLoad.subList(startIndex, endIndex)){
			surroundingItems.add(eventsEntity.getSS3GlossWindowItem());
		}
		SS3SignStreamApplication.logger.log(Level.INFO, "Selected segment tier represents "+surroundingItems.size()+" of WindowItem objects");
		SS3SignStreamApplication.logger.log(Level.INFO, "Loading window items");
	
		int movieStartTime = pEvent.getStartTimeInfo().getMovieTime();
		int movieEndTime = pEvent.getEndTimeInfo().getMovieTime();
		// Utterance bounds and visible bounds in the shared static util both take the event's
		// movie times, e.g. an event from 2000 to 5000 sets both ranges to 2000-5000.
		SegmentGraphReprUtil.utteranceMovieTimeOnset = movieStartTime;
		SegmentGraphReprUtil.utteranceMovieTimeOffset= movieEndTime;
		SegmentGraphReprUtil.utteranceViewVisibleMovieOnset = movieStartTime;
		SegmentGraphReprUtil.utteranceViewVisibleMovieOffset = movieEndTime;
		double w = this.segmentPanel.getDatabaseView().getVisibleWidth2();
		// clipDuration is that same span, 3000 in the example, and together with the packet
		// duration and visible width w it sizes the zoom below.
		int clipDuration = pEvent.getEndTimeInfo().getMovieTime() - pEvent.getStartTimeInfo().getMovieTime();
		long packetDuration = SS3Singleton.getVideoControlManager().getMultipleMovieController().getPacketDuration();
		
		// Old segments are cleared first, so the converted items are not added on top of them.
		this.segmentPanel.getSegments().clear();
		handler.convertMultipleItemsAndAddToSegmentPanel(surroundingItems, (PresentationField)field);
		
		handler.loadPredefinedPanelSelection();
		this.segmentPanel.getSlider().setSliderPositionCoord(entity.getStartTimeCoordinate());

		this.segmentPanel.getUtteranceView().setVisible(entity.getStartTimeCoordinate(), entity.getEndTimeCoordinate(),true);


		Zoomer zoomer = this.segmentPanel.getZoomer();
		
		// This scale is read before fillEntireUtterancePage changes the zoom, and it replaces the
		// value stored at the start.
		double dbPixelInTimeFrame = zoomer.getCoordinateTimeConvertor().getPixelInTimeFrame();
		ss3.setTemporalPartitionPixelInTimeFrame(dbPixelInTimeFrame);
		
		this.segmentPanel.getZoomer().fillEntireUtterancePage(clipDuration,(int)packetDuration, w);
		
		/* set the zoom slider at the proper zoom value */
		double pixelsInTimeFrame = zoomer.getPixelsInTimeFrame();
		
		// Maps the scale to a 0-100 slider value. For MPEG: 4.025 pixels gives
		// 100*(4.025-0.02)/8.01 = 50. Otherwise the zoomer's min and max are used: with min 0.5
		// and max 4.5, 2.5 gives 100*2.0/4.0 = 50.
		double adder = .02;
		double factor = 8.01;
		
		if (! zoomer.getCoordinateTimeConvertor().isTimeScaleMPEG() ) {
			adder = zoomer.getMinPixelInTimeFramePresentation();
			factor = zoomer.getMaxPixelInTimeFramePresentation() - zoomer.getMinPixelInTimeFramePresentation();
		}	
		double value = (100 * (pixelsInTimeFrame - adder ))/factor;
		
		this.segmentPanel.getUtteranceView().setZoomInOutValue((int)(value));
		
		// The toolbar switches to utterance playback and its event selection is cleared.
		SS3Singleton.getMediaToolBar(null).setPlayButtonLabel("Play Utterance");
		
		SS3Singleton.getMediaToolBar(null).selectEvent(null,null,null);
		
		SS3SignStreamApplication.logger.log(Level.INFO, "Selection has been loaded. Updating slider position.");
		// Slider and movie both move to the utterance start before the segment template is
		// selected.
		this.segmentPanel.getSlider().setSliderPositionTime(movieStartTime);
		SS3SignStreamApplication.logger.log(Level.INFO, "Setting correct movie time.");
		this.segmentPanel.getMultipleMovieController().setCurrentTime(movieStartTime);


		this.segmentPanel.getUtteranceView().getSegmentTemplate().selectTemplate();
		this.segmentPanel.getUtteranceView().getSegmentTemplate().getSegmentControlPanel().setSelectedUtterance(entity);

	}

	@Override
	public void mouseDblRightClicked(Point point, JPanel panel) {
		
	}
	
	@Override
	public void mouseMoved(Point point, JPanel panel) {
		// With no panel nothing changes. getCursorType also sets MOVE_DIRECTION, which
		// mouseDragged relies on.
		if (panel!=null){
			panel.setCursor(new Cursor (getCursorType(point)));
			Event event = prField.getEventAt(point.x);
			if (event!=null){
				panel.setToolTipText(event.getToolTipText());
			}else{
				// Empty text replaces the previous tooltip once the pointer is off every event.
				panel.setToolTipText("");
			}
		}
	}

	@Override
	public void mouseDragged(Point point, JPanel panel) {
		// Drags act only while mouseMoved has set the resize cursor, that is, while the pointer
		// was within 3 pixels of an edge of the selected event.
		if (panel.getCursor().getType()!=Cursor.E_RESIZE_CURSOR) return;
		// 1: dragging the start edge, 2: dragging the end edge
		if (MOVE_DIRECTION==1){
			prField.getSelectedEvent().setStartTimeCoordinate(point.x);
			// The movie seeks to the edge being moved, so the frame under that edge is shown while
			// dragging.
			this.segmentPanel.getMultipleMovieController().setCurrentTime(prField.getSelectedEvent().getStartTimeInfo().getMovieTime());
		}
		if (MOVE_DIRECTION==2){
			prField.getSelectedEvent().setEndTimeCoordinate(point.x);
			this.segmentPanel.getMultipleMovieController().setCurrentTime(prField.getSelectedEvent().getEndTimeInfo().getMovieTime());
		}
		
		Slider slider = segmentPanel.getSlider();
		
			slider.setSliderPositionCoord(point.x);
		
	}
	
	/**
	 * Reset from the field size for each new event; it ends one past the last label tried.
	 */
	private int counter = 1;
    @Override
    public void mouseReleased(Point point, JPanel panel) {
        // A pending NewEvent means a span was just drawn. Otherwise the release only selects.
        NewEvent newEvent = prField.getNewEvent();
        if (newEvent!=null){
            PresentationEvent event = new PresentationEvent(segmentPanel);
            event.setStartTimeCoordinate(newEvent.getStartTimeCoordinate());
            event.setEndTimeCoordinate(newEvent.getEndTimeCoordinate());
            int frameDuration = segmentPanel.getZoomer().getCoordinateTimeConvertor().getMovieFrameDuration();
            int starMovieTime = event.getStartTimeInfo().getMovieTime();
            // Forces a minimum length of five frames, e.g. frame duration 33 and start 1000 raise
            // any earlier end to 1165.
            int mEndMovieTime = starMovieTime + frameDuration * 5;
            if(event.getEndTimeInfo().getMovieTime() < mEndMovieTime) {
                event.getEndTimeInfo().setMovieTime(mEndMovieTime);
            }
            boolean isUnique = false;
            // Tries labels from size+1 upward until one is unused, e.g. with 3 events and "U4"
            // taken, the label becomes "U5".
            counter = prField.getFieldSize()+1;
            String label = "";
            while (!isUnique) {
                label = "U"+counter;

                isUnique = prField.isEventLabelUnique(label);
                counter++;
            }

            event.setText(label);
            PresentationEventsEntity entity = new PresentationEventsEntity(event, segmentPanel, prField);
            prField.addEventsEntity(entity);
            entity.select();
            MediaToolBar tb = segmentPanel.getToolBarPanels().getMediaToolBar();
            tb.selectEvent(event, entity, prField);
            // Clearing the pending event makes the next release a selection unless a new span is
            // drawn.
            prField.setNewEvent(null);
        }else{
            Event event = field.selectEvent(point.x);
            if(event != null){
                EventsEntity entity = field.getEntityAt(point.x);
                SS3Singleton.getMediaToolBar(null).selectEvent(event, entity, this.prField);
            }
        }
    }
		
	 @Override
	public void mouseHoldReleased(Point point, JPanel panel) {
	}
	
	/**
	 * An edge counts as near when x lies strictly within 3 pixels of it, e.g. start 100 covers 98
	 * to 102. If both edges qualify, the end edge is checked second and wins.
	 */
	private int getCursorType(Point point){
		int cursorType = Cursor.DEFAULT_CURSOR;
		Event event = prField.getSelectedEvent();
		if (event!=null){
			int startCoord = event.getStartTimeCoordinate();
			int endCoord = event.getEndTimeCoordinate();
			if ((startCoord-3<point.x)&&(point.x<startCoord+3)){
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = 1;
			}
			if ((endCoord-3<point.x)&&(point.x<endCoord+3)){
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = 2;
			}
		}
		
		return cursorType;
	}

	@Override
	public void unselectAll() {
		field.unselect();
	}

	@Override
	public int getStartTime() {
		return field.getStartTime();
	}

	@Override
	public int getEndTime() {
		return field.getEndTime();
	}

	@Override
	public int getViewLineNumber() {
		// A non-negative viewLineNumber takes precedence. Otherwise the field ID is parsed as an
		// int, which throws NumberFormatException if the ID is not numeric.
		if (viewLineNumber>=0) return viewLineNumber;
		return Integer.parseInt(field.getFieldID());
	}

	@Override
	public Event getSelectedEvent() {		
		return field.getSelectedEvent();
	}

}
