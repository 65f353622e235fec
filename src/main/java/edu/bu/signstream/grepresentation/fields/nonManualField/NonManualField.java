/*
 * Holds the chained-event entities of one non-manual track and passes queries, selection,
 * highlighting, painting and deletion on to a ChainedEventsEntityCollection. Each constructor runs
 * the superclass constructor and then builds a new collection from a Track, an SS3Track or a
 * freshly made Track, replacing the collection created at initialization. Track values are sorted
 * by fixed value IDs into onset, hold and offset maps and joined to each remaining value by
 * matching frame numbers. SS3 items are split into a value or text value event, onsets, offsets,
 * and holds placed before or after the value by equal times.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

public class NonManualField extends Field
{
  private final static long serialVersionUID = 1L;
  /**
   * Field initializers run after the superclass constructor returns, so this.segmentPanel holds
   * whatever the superclass set; each constructor then replaces this collection in
   * createTrackEntity.
   */
  protected ChainedEventsEntityCollection collection = new ChainedEventsEntityCollection(new ArrayList<ChainedEventsEntity>(), this.segmentPanel);

  /**
   * Builds from a newly created Track without storing it in this.track, so getTrack and getFieldID
   * see only what the superclass left there.
   */
  public NonManualField(SignStreamSegmentPanel segmentPanel, PresentationField parentField)
  {
    super(segmentPanel, parentField);
    Track track = new Track();
    createTrackEntity(track);
  }

  public NonManualField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
    super(segmentPanel, parentField);
    this.track = track;
    createTrackEntity(track);
  }

  /**
   * Keeps the SS3 track so getFieldID can use its id when no Track is set.
   */
  public NonManualField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
    super(segmentPanel, parentField);
    this.ss3Track = ss3track;
    createTrackEntity(ss3track);
  }

  public void addEventsEntity(EventsEntity entity)
  {
    // Throws ClassCastException for any EventsEntity that is not a ChainedEventsEntity; the entity
    // is made to point back at this field before it joins the collection.
    ChainedEventsEntity cEntity = (ChainedEventsEntity)entity;
    cEntity.setField(this);
    collection.addEntity(cEntity);
  }

  public EventsEntity getEntity(String entityID)
  {
    return collection.getEntity(entityID);
  }
  
  public ArrayList getEntities() {
    return collection.getEntities();
  }
  
  public EventsEntity getEntityWithRefID(String refEntityId)
  {
    return collection.getEntityWithRefID(refEntityId);
  }

  /**
   * Turning highlight off clears every entity and ignores refID. Turning it on highlights only the
   * entity whose ref ID matches, and does nothing when none does.
   */
  public void highlight(boolean highlight, String refID)
  {
    if (!highlight)
    {
      ArrayList<ChainedEventsEntity> entities = collection.getEntities();
      for (ChainedEventsEntity entity : entities)
      {
        entity.highlight(false);
      }
    }
    else
    {
      EventsEntity entity = collection.getEntityWithRefID(refID);
      if (entity != null)
      {
        entity.highlight(true);
      }
    }
  }

  public int getFieldSize()
  {
    return collection.size();
  }

  public void deleteEntity(EventsEntity entity)
  {
    collection.deleteEntity((ChainedEventsEntity)entity);
  }

  public Track getTrack() {
    return track;
  }

  public EventsEntity getEntityAt(int x)
  {
    return collection.getChainedEventsEntityAt(x);
  }

  public Event getEventAt(int x)
  {
    return collection.getEventAt(x);
  }

  public EventsEntity getSelectedEntity()
  {
    return collection.getSelectedEntity();
  }

  public int getStartTime()
  {
    // Each of the four time getters returns 0 instead of delegating when the collection is null.
    if (collection == null) {
      return 0;
    }
    return collection.getStartTime();
  }

  public int getEndTime()
  {
    if (collection == null) {
      return 0;
    }
    return collection.getEndTime();
  }

  public int getStartTimeCoordinate()
  {
    if (collection == null) {
      return 0;
    }
    return collection.getStartTimeCoordinate();
  }

  public int getEndTimeCoordinate()
  {
    if (collection == null) {
      return 0;
    }
    return collection.getEndTimeCoordinate();
  }

  public void unselect()
  {
    collection.unselect();
  }

  public void reset()
  {
    collection.reset();
  }

  public void setNewChainedEvent(NewChainedEvent event)
  {
     collection.setNewChainedEvent(event);
  }

  /**
   * True only when contains(x) holds and no existing event covers x; any x outside the field gives
   * false.
   */
  public boolean canDrawNewEvent(int x)
  {
    if (this.contains(x) == true)
    {
       ChainedEvent event = collection.getEventAt(x);
       if (event == null) return true;
    }
     
     return false;
  }

  /**
   * Clicks outside the field are ignored rather than passed to the collection.
   */
  public void selectEntity(int x)
  {
    if (this.contains(x) == true)
    {
      collection.selectEntity(x);
    }
  }

  public Event getSelectedEvent()
  {
    return collection.getSelectedEvent();
  }

  public NewChainedEvent getNewChainedEvent()
  {
    return collection.getNewChainedEvent();
  }

  /**
   * Prefers the Track's field ID, then the SS3 track's id, and returns null when neither is set.
   */
  public String getFieldID() {
    if (track != null) {
      return track.getFieldId();
    } else if (ss3Track != null) {
      return ss3Track.getId();
    }

    return null;
  }

  /**
   * Two passes over each entity's items. The first sets the value event, and the second places
   * onset, offset and holds. The value must exist before the second pass because holds are
   * classified by comparing their times with the value's.
   */
  private void createTrackEntity(SS3Track track) {
    ArrayList chainedEvents = new ArrayList();
    ArrayList<SS3Entity> entities = track.getEntities();

    for (SS3Entity entity : entities) {
      ChainedEventsCollection collection = new ChainedEventsCollection();

      ArrayList<SS3Item> items = entity.getItemsAsList();
      for (SS3Item vItem : items) {
        String vID = vItem.getId();
        // Any item whose ID is not onset, offset or hold counts as the value; if several qualify,
        // each is passed to the setter in turn.
        if ((vID.equalsIgnoreCase(Constants.TYPE_ONSET) == false) && (vID.equalsIgnoreCase(Constants.TYPE_OFFSET) == false) && (vID.equalsIgnoreCase(Constants.TYPE_HOLD) == false))
        {
          String fieldID = track.getId();
          // For tracks with these two IDs, the value goes into the text value slot as a
          // GlossChainedEvent instead of the value slot.
          if ((fieldID.equalsIgnoreCase("10501") == true) || (fieldID.equalsIgnoreCase("10502") == true))
          {
            collection.setTextValueEvent(new GlossChainedEvent(vItem, this.segmentPanel));
          }
          else
          {
            collection.setValueEvent(new ChainedEvent(vItem, this.segmentPanel));
          }
        }
      }
      for (SS3Item item:items) {
        String id = item.getId();

        if (id.equalsIgnoreCase(Constants.TYPE_ONSET)) { //onset
          collection.setOnsetEvent(new ChainedEvent(item, this.segmentPanel));
        }
        else if (id.equalsIgnoreCase(Constants.TYPE_OFFSET)) {//offset
          collection.setOffsetEvent(new ChainedEvent(item, this.segmentPanel));
        }
        else {
          //we can have the following cases:valueEvent,inital hold, final hold,initial and final hold
          if (collection.getValueEvent() == null) System.out.println("no value event!!!" + id);
          // Falls back to the text value event, which is where the two special track IDs above put
          // their value.
          ChainedEvent valueEvent = collection.getValueEvent();
          if (valueEvent == null)
          {
          	valueEvent = collection.getTextValueEvent();
          }
          // Example: with a value at 100–180, a hold at 180–200 starts at the value's end and
          // becomes the final hold, while a hold at 80–100 ends at its start and becomes the
          // initial hold. The value item itself also reaches this branch but matches neither test.
          int startTime = valueEvent.getStartTimeInfo().getMovieTime();
          int endTime = valueEvent.getEndTimeInfo().getMovieTime();

          //case with no hold

          if (startTime == endTime)
            continue;
          //case with final hold only
          if (item.getStartTimeInfo().getMovieTime() == endTime) {
            collection.setFinalHoldEvent(new ChainedEvent(item, this.segmentPanel));
          }
          //case with initial hold
          else if (item.getEndTimeInfo().getMovieTime() == startTime) {
            collection.setInitialHoldEvent(new ChainedEvent(item, this.segmentPanel));
          }
        }
      }
      ChainedEventsEntity cEntity = new ChainedEventsEntity(collection, this.segmentPanel, this);
      cEntity.setID(entity.getID());
      cEntity.setField(this);
      cEntity.setRefEntityId(entity.getRefEntityId());
      // The parent is looked up in the parent field by the SS3 entity's parent ID.
      cEntity.setParentEntity(getParentField().getEntity(entity.getParentEntityID()));
      boolean isLockedGlossPhonAlignments = entity.isLockedGlossPhoneAlignments();
      cEntity.setLockedGlossPhonAlignments(isLockedGlossPhonAlignments);
      chainedEvents.add(cEntity);
    }

    // Swaps in the entities built here for the collection created at initialization.
    this.collection = new ChainedEventsEntityCollection(chainedEvents, this.segmentPanel);
  }

  /*
   * Builds the chained entities from the values of a Track.
   */
 private void createTrackEntity(Track track)
 {
    // The first pass sends IDs 400000, 400001 and 400002 to the hold, onset and offset maps, with
    // all other values kept as values. Hold entries are keyed by end frame in onsetHold and by
    // start frame in offsetHold. Keys are frame numbers as strings, so a later value with the same
    // frame replaces the earlier one in a map.
    ArrayList chainedEvents = new ArrayList();
    ArrayList trackValues = track.getTrackValues();
    ArrayList<TrackValue> values = new ArrayList<TrackValue>();
    HashMap<String,TrackValue> onset = new HashMap<String,TrackValue>();
    HashMap<String,TrackValue> onsetHold = new HashMap<String,TrackValue>();
    HashMap<String,TrackValue> offset = new HashMap<String,TrackValue>();
    HashMap<String,TrackValue> offsetHold = new HashMap<String,TrackValue>();

    for (Object trackValue: trackValues)
    {
      TrackValue tv = (TrackValue)trackValue;
      int valueId = tv.getValueId();

      if (valueId == 400000)
      {
        int startFrame = tv.getStartTimeInfo().getMovieTime();
        int endFrame = tv.getEndTimeInfo().getMovieTime();
        onsetHold.put(""+endFrame, tv);
        offsetHold.put(""+startFrame, tv);

      }
      else if (valueId == 400001)
      {
        int endFrame = tv.getEndTimeInfo().getMovieTime();
        onset.put(""+endFrame, tv);
      }
      else if (valueId == 400002)
      {
        int startFrame = tv.getStartTimeInfo().getMovieTime();
        offset.put(""+startFrame, tv);
     }
      else values.add(tv);
    }

    // Second pass, example: for a value at 50–90, a hold at 40–50 and an onset ending at 40,
    // onsetHold gives the hold under key 50 and onset gives the onset under key 40. With no hold
    // ending at 90 in offsetHold, the offset is looked up under 90 itself.
    for (TrackValue tv: values)
    {

      int startingFrame = tv.getStartTimeInfo().getMovieTime();
      int endingFrame = tv.getEndTimeInfo().getMovieTime();

      TrackValue onsetTw = null;
      TrackValue offsetTv = null;
      TrackValue onsetValue = null;
      TrackValue offsetValue = null;


      onsetTw = onsetHold.get(""+startingFrame);
      offsetTv = offsetHold.get(""+endingFrame);

      if (onsetTw == null)
        onsetValue = onset.get(""+startingFrame);
      else
        onsetValue = onset.get(""+onsetTw.getStartTimeInfo().getMovieTime());

      if (offsetTv == null)
        offsetValue = offset.get(""+endingFrame);
      else
        offsetValue = offset.get(""+offsetTv.getEndTimeInfo().getMovieTime());

      ChainedEventsCollection  collection = new ChainedEventsCollection();

      // Every piece is wrapped even when no matching TrackValue was found, in which case the
      // ChainedEvent constructor receives null.
      collection.setOnsetEvent(new ChainedEvent(onsetValue, this.segmentPanel));
      collection.setInitialHoldEvent(new ChainedEvent(onsetTw, this.segmentPanel));
      collection.setValueEvent(new ChainedEvent(tv, this.segmentPanel));
      collection.setFinalHoldEvent(new ChainedEvent(offsetTv, this.segmentPanel));
      collection.setOffsetEvent(new ChainedEvent(offsetValue, this.segmentPanel));

      ChainedEventsEntity chainedEvent = new ChainedEventsEntity(collection, this.segmentPanel, this);
      // Unlike the SS3 path, the entity finds its parent itself, and no entity ID or ref ID is
      // set.
      chainedEvent.determineParentEntity();

      chainedEvent.setField(this);
      chainedEvents.add(chainedEvent);
    }
    this.collection = new ChainedEventsEntityCollection(chainedEvents, this.segmentPanel);
  }

    /**
     * Same as addEventsEntity but already typed, so no cast is needed.
     */
    public void addChainedEventEntity(ChainedEventsEntity entity)
    {
      entity.setField(this);
      collection.addEntity(entity);
    }

    @Override
    public void paint(Graphics2D g2d, double Y, Font font)
    {
        // The superclass paints first, so the entities are drawn over it.
        super.paint(g2d, Y, font);
        collection.paint(g2d, Y, font);
    }

    public ChainedEventsEntity getNextEntity(int cordinate)
    {
      return collection.getNextEntity(cordinate);
    }

    public ChainedEventsEntity getPreviousEntity(int cordinate)
    {
      return collection.getPreviousEntity(cordinate);
    }

    /**
     * Removes empty entities first, then those the collection rejects for this field's ID.
     */
    public void deleteEmptyEntities()
    {
      collection.removeEmptyEntities();
      collection.deleteInvalidEntities(getFieldID());
    }

    /**
     * True when the collection finds no entity for the interval between startTime and endTime.
     */
    public boolean isEmptyInterval(int startTime, int endTime) {
      return collection.getEntitiesInInterval(startTime, endTime).isEmpty();
    }
}
