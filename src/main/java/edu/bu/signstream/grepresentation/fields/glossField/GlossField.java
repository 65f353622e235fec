/*
 * Holds the gloss annotations of one track as a GlossChainedEventsEntityCollection and lets the
 * segment panel query, edit and paint them. The collection is built by one of two
 * createTrackEntity overloads: from an SS3Track, whose entities carry their own onset, hold, value
 * and offset items, or from a legacy Track, whose flat values are matched to each other by frame.
 * With the bare constructor the collection stays null until setGlossChainedEventsEntityCollection
 * is called, and the query, delete and paint methods all delegate to it. A compound selection is
 * kept as two pixel coordinates, which paint highlights and getEventsToCreateCompound turns into
 * an ordered list of Compoundable items. getSS3Track writes entered text back as text-only items,
 * which the SS3 overload of createTrackEntity reads in again.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

public class GlossField extends NonManualField {

	private static final long serialVersionUID = 1L;

	// selected area for compounding
	int selectedCompoundStartCoord = -1;
	/**
	 * Both coordinates start at -1, meaning no selection; paint and getEventsToCreateCompound act
	 * only when neither is -1.
	 */
	int selectedCompoundEndCoord = -1;

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private NewGlossChainedEvent newGlossEvent;


	/**
	 * Stays null with the two-argument constructor, so any delegating method called before
	 * setGlossChainedEventsEntityCollection will hit a null collection.
	 */
	private GlossChainedEventsEntityCollection collection = null;

	public GlossField(SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
	}

	public GlossField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.track = track;
		// Unlike the two-argument constructor, this one fills the collection at once, with initial
		// and final holds paired to each value by frame.
		createTrackEntity(track);
	}

	public GlossField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = ss3track;
		// Also rebuilds compound links and the entered text from the track's text-only items.
		createTrackEntity(ss3track);
	}

	public GlossChainedEventsEntityCollection getGlossChainedEventsEntityCollection() {
		return collection;
	}

	/**
	 * These pass-throughs work in pixel coordinates and rely on the collection already being set.
	 */
	public int getPrevEntityOrTextStartCoord(int coord) {
		return collection.getPrevEntityOrTextStartCoord(coord);
	}

	public int getNextEntityOrTextStartCoord(int coord) {
		return collection.getNextEntityOrTextStartCoord(coord);
	}

	public ArrayList<GlossChainedEventsEntity> getEntitiesInInterval(int coord1, int coord2) {
		return collection.getEntitiesInInterval(coord1, coord2);
	}

	/**
	 * Deletes entity from the collection.
	 */
	@Override
	public void deleteEntity(EventsEntity entity) {
		// Throws ClassCastException for any entity that is not a GlossChainedEventsEntity.
		GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity)entity;
		collection.deleteEntity(glsEntity);		
	}

	public void setGlossChainedEventsEntityCollection(GlossChainedEventsEntityCollection collection) {
		this.collection = collection;
	}
	
	public void setSelectCompoundStartCoord(
			int selectedCompoundStartCoord) {
		this.selectedCompoundStartCoord = selectedCompoundStartCoord;
		
		EnteredText enteredText = null;
		try{
			// Starting a new compound selection clears any text selection. If the collection or
			// its entered text is missing, the NullPointerException is caught and printed, and the
			// coordinate set above is kept.
			enteredText = getGlossChainedEventsEntityCollection().getEnteredText();
			enteredText.unselectAll();

		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	public void setSelectCompoundEndCoord(
			int selectedCompoundEndCoord) {
		this.selectedCompoundEndCoord = selectedCompoundEndCoord;
	}

	public int getSelectedCompoundStartCoord(){
		return selectedCompoundStartCoord;
	}

	public int getSelectedCompoundEndCoord(){
		return selectedCompoundEndCoord;
	}

	public NewGlossChainedEvent getNewGlossChainedEvent(){
		return newGlossEvent;
	}

	public void setNewGlossChainedEvent(NewGlossChainedEvent newGlossEvent){
		this.newGlossEvent = newGlossEvent;
	}

	/**
	 * Returns null when no selection exists or when more than two incomplete gloss events fall
	 * inside it. Otherwise it returns the complete entities in sorted order, with at most one
	 * incomplete event placed before them and one after them.
	 */
	public ArrayList<Compoundable> getEventsToCreateCompound(){
		// determine the area of selection
		if (!(selectedCompoundStartCoord == -1 || selectedCompoundEndCoord == -1)) {

			ArrayList<NotCompleteGlossEvent> nonComplEventsInInterval = collection.getNotCompleteGlossEventsInInterval(selectedCompoundStartCoord, selectedCompoundEndCoord); 
			ArrayList<GlossChainedEventsEntity> entitiesInInterval = collection.getEntitiesInInterval(selectedCompoundStartCoord, selectedCompoundEndCoord);

			ArrayList<Compoundable> compounds = new ArrayList<Compoundable>();
			// Sorting makes the first and last entries the outer ends that the incomplete events
			// are compared against below.
			collection.sort(entitiesInInterval);

			for(GlossChainedEventsEntity entity: entitiesInInterval){
				compounds.add(entity);
			}

			if(nonComplEventsInInterval.size() == 0){
				return compounds;
			}

			// Only one event before and one event after the entities can be attached, so three or
			// more cannot form a compound.
			if(nonComplEventsInInterval.size() > 2){
				return null;
			}
			NotCompleteGlossEvent presNotComplEvent = null;
			NotCompleteGlossEvent posNotComplEvent = null;

			// An event whose end time is final can only be joined from its end, so it goes in
			// front. Otherwise it is treated as the one that follows.
			NotCompleteGlossEvent nCmlGlsEvent1 = nonComplEventsInInterval.get(0);
			if(nCmlGlsEvent1.isEndMovieTimeFinal()){
				presNotComplEvent = nCmlGlsEvent1;
			}else{
				posNotComplEvent = nCmlGlsEvent1;
			}

			if(nonComplEventsInInterval.size() == 2){
				NotCompleteGlossEvent nCmlGlsEvent2 = nonComplEventsInInterval.get(1);
				// The second event is used only if its free side faces the first event and the two
				// do not overlap. For example, a preceding event ending at 400 and a second event
				// whose start is final at 450 give preceding 400 and following 450; had the second
				// started at 350, it would be dropped.
				if(presNotComplEvent != null && nCmlGlsEvent2.isStartMovieTimeFinal() && presNotComplEvent.getEndTimeInfo().getMovieTime() <= nCmlGlsEvent2.getStartTimeInfo().getMovieTime()){
					posNotComplEvent = nCmlGlsEvent2;
				}else{ 
					if(posNotComplEvent != null && nCmlGlsEvent2.isEndMovieTimeFinal() && nCmlGlsEvent2.getEndTimeInfo().getMovieTime() <= posNotComplEvent.getStartTimeInfo().getMovieTime()) {
						presNotComplEvent = nCmlGlsEvent2;
				}
			}
	
		}
		// With no complete entities, the result is just the incomplete events in order: preceding,
		// then following.
		if(compounds.size() == 0){
			if(presNotComplEvent != null){
				compounds.add(presNotComplEvent);
			}
			if(posNotComplEvent != null){
				compounds.add(posNotComplEvent);
			}
		}else{
			Compoundable strEntity = compounds.get(0);
			Compoundable endEntity = compounds.get(compounds.size()-1);
			// The preceding event is prepended only if it ends no later than the first entity
			// starts; for example, an event ending at 400 before an entity starting at 500 is
			// kept. An overlapping one is left out.
			if(presNotComplEvent != null && strEntity.getStartTimeInfo().getMovieTime() >= presNotComplEvent.getEndTimeInfo().getMovieTime() ){
				compounds.add(0, presNotComplEvent);
				}
			if (posNotComplEvent != null && endEntity.getEndTimeInfo().getMovieTime() <= posNotComplEvent.getStartTimeInfo().getMovieTime()){
				compounds.add(compounds.size(), posNotComplEvent);
			}
		}
		return compounds;
	}
		// Reached when either selection coordinate is still -1.
		return null;
	}

	@Override
	public void deleteEmptyEntities() {
		ArrayList<GlossChainedEventsEntity> entities = collection.getEntities();
		ArrayList<GlossChainedEventsEntity> entitiesToDelete = new ArrayList<GlossChainedEventsEntity>();
		// An entity missing its start, its end or its value counts as empty.
		for (GlossChainedEventsEntity entity: entities)
			if ((entity.getStartTimeInfo() == null) || 
					(entity.getEndTimeInfo() == null) || 
					(entity.getValueOrTextValueEvent() == null)  )
				entitiesToDelete.add(entity);
		// Deleting in a second pass keeps the collection unchanged while it is being iterated
		// above.
		for (GlossChainedEventsEntity toDelete :  entitiesToDelete){
			collection.deleteEntity(toDelete);
		}
	}


	@Override
	public ArrayList getEntities() {
		return collection.getEntities();
	}

	public void addGlossChainedEventsEntity(GlossChainedEventsEntity entity) {
		collection.addEntity(entity);
	}

	@Override
	public Event getEventAt(int x) {
		return collection.getEventAt(x);
	}

	@Override
	public EventsEntity getEntityAt(int x) {
		return collection.getGlossChainedEventsEntityAt(x);
	}

	@Override
	public Track getTrack() {
		return track;
	}

	/**
	 * Entered text that is not yet a gloss is kept as text-only items, one entity each;
	 * createTrackEntity reads them back, as entered text on the two gloss tracks and as text
	 * entities on the others (a literal translation).
	 */
	@Override
	public SS3Track getSS3Track() {
		SS3Track track = super.getSS3Track();
		// A null collection or null entered text leaves the track exactly as the superclass built
		// it.
		EnteredText enteredText = (collection == null) ? null : collection.getEnteredText();
		if (track != null && enteredText != null) {
			for (Text text : enteredText.getEnteredText()) {
				SS3Entity textEntity = new SS3Entity();
				// Each text gets a fresh entity and item id from Util.getUniqueNumber.
				textEntity.setID(Util.getUniqueNumber());
				SS3Item item = new SS3Item();
				item.setId(Util.getUniqueNumber());
				item.setText(text.getText());
				item.setTextOnly(true);
				item.setStartTimeInfo(text.getStartTime());
				item.setEndTimeInfo(text.getEndTime());
				textEntity.addItem(item);
				track.addEntity(textEntity);
			}
		}
		return track;
	}


	private void createTrackEntity(SS3Track track) {
		ArrayList<GlossChainedEventsEntity> chainedEvents = new ArrayList<GlossChainedEventsEntity>();

		// Text-only items are gathered across all entities into txtOnly, while holds is reset for
		// each entity.
		ArrayList<SS3Entity> entities = track.getEntities();
		ArrayList<SS3Item> holds = new ArrayList<SS3Item>();
		ArrayList<SS3Item> txtOnly = new ArrayList<SS3Item>();

		for (SS3Entity entity: entities) {
			ChainedEventsCollection collection = new ChainedEventsCollection();

			holds.clear();
			ArrayList<SS3Item> items = entity.getItemsAsList();
			for (SS3Item item: items) {
				String id = item.getId();
				// Only on tracks with id "10000" or "10001" are text-only items set aside as
				// entered text. On other tracks they fall through to the final branch and become
				// the entity's text value.
				if ((track.getId().equals("10000") ||  track.getId().equals("10001")) && item.isTextOnly()) {
					txtOnly.add(item);
				}
				else if (id.equalsIgnoreCase(Constants.TYPE_ONSET))
					collection.setOnsetEvent(new ChainedEvent(item, segmentPanel));
				else if (id.equalsIgnoreCase(Constants.TYPE_OFFSET))
					collection.setOffsetEvent(new ChainedEvent(item, segmentPanel));
				else if (id.equalsIgnoreCase(Constants.TYPE_HOLD))
					holds.add(item);
				else
					collection.setTextValueEvent(new GlossChainedEvent(item, segmentPanel));
			}

			// An entity with no value item is dropped entirely, together with any onset, offset or
			// holds it carried.
			if (collection.getTextValueEvent() != null) {
				for (SS3Item item: holds) {
					// Each hold is compared against this entity's value times. For example, with
					// the value at 200–300, a hold at 150–200 becomes the initial hold and one at
					// 300–350 the final hold.
					int valueStartTime = collection.getTextValueEvent().getStartTimeInfo().getMovieTime();
					int valueEndTime = collection.getTextValueEvent().getEndTimeInfo().getMovieTime();
					int holdStartTime = item.getStartTimeInfo().getMovieTime();
					int holdEndTime = item.getEndTimeInfo().getMovieTime();

					// A hold starting before the value becomes the initial hold, and one ending
					// after it becomes the final hold. A hold that does neither is not attached.
					// The holds list contains only this entity's holds.
					if (holdStartTime < valueStartTime)
						collection.setInitialHoldEvent(new ChainedEvent(item, segmentPanel));
					else if (holdEndTime > valueEndTime)
						collection.setFinalHoldEvent(new ChainedEvent(item, segmentPanel));
				}
				GlossChainedEventsEntity chainedEventEntity = new GlossChainedEventsEntity(collection, segmentPanel, this);
				chainedEventEntity.setGlossEntityProperties(entity.getGlossEntityProperties());
				// The corresponding gloss id is taken from the dependent gloss id, the same value
				// set again below.
				chainedEventEntity.setCorrespondingGlossEntityID(entity.getDependentGlossEntityID());

				String dependentGlossEntityID = entity.getDependentGlossEntityID();
				String dependentHandEntityID = entity.getDependentHandEntityID();
				String dependentHandShapeEntityID = entity.getDependentHandShapeEntityID();
				boolean isLockedGlossPhonAlignments = entity.isLockedGlossPhoneAlignments();
				boolean isLockedLeftRightAlignments = entity.isLockedLeftRightAlignments();

				chainedEventEntity.setDependentGlossEntityID(dependentGlossEntityID);
				chainedEventEntity.setDependentHandEntityID(dependentHandEntityID);
				chainedEventEntity.setDependentHandShapeEntityID(dependentHandShapeEntityID);
				chainedEventEntity.setLockedGlossPhonAlignments(isLockedGlossPhonAlignments);
				chainedEventEntity.setLockedLeftRightAlignments(isLockedLeftRightAlignments);
				chainedEventEntity.setID(entity.getID());
				chainedEventEntity.setRefEntityId(entity.getRefEntityId());

				// The parent is looked up by id in the parent field, so that field must already
				// hold its entities.
				chainedEventEntity.setParentEntity(getParentField().getEntity(entity.getParentEntityID()));

				chainedEvents.add(chainedEventEntity);
			}


		}

		// Compound links are resolved only after this collection exists, because both ends of a
		// link are looked up in it by id.
		this.collection = new GlossChainedEventsEntityCollection(chainedEvents,
				segmentPanel);
		
		for (int c=0; c<entities.size(); c++) {
			SS3Entity ent = entities.get(c);
			String sCmpEntID = ent.getStartCompaundEntityID();
			String eCmpEntID = ent.getEndCompaundEntityID();
			if (Util.isNotEmpty(sCmpEntID) || Util.isNotEmpty(eCmpEntID)) {
				GlossChainedEventsEntity mEnt = this.collection.getEntity(ent.getID());
				if (mEnt!=null) {
					if (Util.isNotEmpty(sCmpEntID)) {
						GlossChainedEventsEntity sEnt = this.collection.getEntity(sCmpEntID);
						// If the referenced id is not in the collection, the lookup result is set
						// as returned, possibly null.
						mEnt.setStartCompound(sEnt);
					}
					if (Util.isNotEmpty(eCmpEntID)) {
						GlossChainedEventsEntity eEnt = this.collection.getEntity(eCmpEntID);
						mEnt.setEndCompound(eEnt);
					}
				}
			}
		}

		// Created even when no text-only items exist, so getEnteredText on this collection returns
		// an empty object rather than null.
		EnteredText entText = new EnteredText(segmentPanel, this); 
		for (SS3Item txt: txtOnly) {
			Text text = new Text(txt.getText());
			text.setStartTime(txt.getStartTimeInfo().getMovieTime());
			text.setEndTime(txt.getEndTimeInfo().getMovieTime());
			entText.addText(text);
		}

		this.collection.setEnteredTextObject(entText);
		
	}


	private void createTrackEntity(Track track) {
		ArrayList<GlossChainedEventsEntity> chainedEvents = new ArrayList<GlossChainedEventsEntity>();
		
		ArrayList trackValues = track.getTrackValues();		
		ArrayList<TrackValue> values = new ArrayList<TrackValue>();
		HashMap<String, TrackValue> onset = new HashMap<String, TrackValue>();
		HashMap<String, TrackValue> onsetHold = new HashMap<String, TrackValue>();
		HashMap<String, TrackValue> offset = new HashMap<String, TrackValue>();
		HashMap<String, TrackValue> offsetHold = new HashMap<String, TrackValue>();

		// Each hold is stored twice: keyed by its end frame as a possible initial hold and by its
		// start frame as a possible final hold. One hold can therefore link two neighbouring
		// values. A later value with the same key replaces an earlier one.
		for (int i = 0; i < trackValues.size(); i++) {
			TrackValue trackValue = (TrackValue) trackValues.get(i);
			int valueId = trackValue.getValueId();
			// TODO change to enumeration values
			if (valueId == 400000) { // initial or final hold value
				int startFrame = trackValue.getStartTimeInfo().getMovieTime();
				int endFrame = trackValue.getEndTimeInfo().getMovieTime();
				onsetHold.put(""+endFrame, trackValue);
				offsetHold.put(""+startFrame, trackValue);
			} else if (valueId == 400001) { // onset value
				int endFrame = trackValue.getEndTimeInfo().getMovieTime();
				onset.put(""+endFrame, trackValue);
			} else if (valueId == 400002) { // offset value
				int startFrame = trackValue.getStartTimeInfo().getMovieTime();
				offset.put(""+startFrame, trackValue);
			} else { // regular value
				values.add(trackValue);
			}
		}

		// Example: onset 100–110, hold 110–120, value 120–200, hold 200–210, offset 210–230. The
		// value start 120 finds the first hold, whose start 110 finds the onset; the value end 200
		// finds the second hold, whose end 210 finds the offset.
		for(TrackValue trackValue: values) {
			int startingFrame = trackValue.getStartTimeInfo().getMovieTime();
			int endingFrame = trackValue.getEndTimeInfo().getMovieTime();				
			TrackValue onsetHoldValue = onsetHold.get(""+startingFrame);
			TrackValue offsetHoldValue = offsetHold.get(""+endingFrame);
			TrackValue onsetValue = null;
			TrackValue offsetValue = null;
			// Without an initial hold, the onset must end exactly where the value starts.
			if (onsetHoldValue == null)
				onsetValue = onset.get(""+startingFrame);
			else
				onsetValue = onset.get(""+onsetHoldValue.getStartTimeInfo().getMovieTime());
			if (offsetHoldValue == null)
				offsetValue = offset.get(""+endingFrame);
			else
				offsetValue = offset.get(""+offsetHoldValue.getEndTimeInfo().getMovieTime());

			// Each of the five events is wrapped even when its value was not found, so missing
			// parts are passed as null track values.
			ChainedEventsCollection collection = new ChainedEventsCollection();
			collection.setOnsetEvent(new ChainedEvent(onsetValue, segmentPanel));
			collection.setInitialHoldEvent(new ChainedEvent(onsetHoldValue, segmentPanel));
			collection.setTextValueEvent(new GlossChainedEvent(trackValue, segmentPanel));
			collection.setFinalHoldEvent(new ChainedEvent(offsetHoldValue, segmentPanel));
			collection.setOffsetEvent(new ChainedEvent(offsetValue, segmentPanel));

			GlossChainedEventsEntity chainedEvent = new GlossChainedEventsEntity(collection, segmentPanel, this);
			// Legacy tracks store no parent id, so the entity works out its parent itself.
			chainedEvent.determineParentEntity();
			
			chainedEvents.add(chainedEvent);
		}

		this.collection = new GlossChainedEventsEntityCollection(chainedEvents, segmentPanel);
	}


	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The row position is stored in the field before the entities paint.
		this.Y = Y;
		ArrayList<GlossChainedEventsEntity> glossEntities = collection.getEntities();
		for (GlossChainedEventsEntity entity: glossEntities) {
			entity.paint(g2d, Y, font);
		}			

		// paint selected area if in compound mode
		if(selectedCompoundStartCoord > -1 && selectedCompoundEndCoord > -1){
			// The highlight covers the row from Y-13 down 19 pixels; for example, coordinates 100
			// and 250 at Y 40 fill x 100, y 27, width 150. If the end is left of the start, the
			// width is negative and nothing is filled.
			g2d.setColor(Palette.SELECTED_BACKGROUND_COLOR);
			g2d.fillRect(selectedCompoundStartCoord, (int)(Y-13), selectedCompoundEndCoord - selectedCompoundStartCoord, 19);
		}


		// Entered text is painted last so it appears over the entities and the highlight. A
		// missing collection or missing entered text is ignored.
		try{
			getGlossChainedEventsEntityCollection().getEnteredText().paint(g2d, Y, font);
		}catch(NullPointerException e){
			// no entered text available
		}


	}


	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Field#isEmptyInterval(int, int)
	 */
	@Override
	public boolean isEmptyInterval(int startTime, int endTime) {
		// Times are converted with the current zoom, so the same interval can cover different
		// coordinates at different zoom levels. The interval counts as empty when no entity falls
		// within those coordinates.
		int startCoord = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(startTime);
		int endCoord = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(endTime);		
		return collection.getEntitiesInInterval(startCoord, endCoord).isEmpty();
	}
	
}
