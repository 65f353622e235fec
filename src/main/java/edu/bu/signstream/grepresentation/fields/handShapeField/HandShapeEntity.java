/*
 * Represents one handshape entity on a field as a container of sub entities, whose handshape
 * events it reaches through a HandShapeSubEntitiesManager. Most queries and edits are forwarded to
 * that manager, including first and last event, selection, hit testing and deletion. An entity
 * loaded from an SS3Entity gets one sub entity filled with the stored items. resetEntity,
 * cloneEvents and mergeEvents rebuild that first sub entity from a newly built SS3Entity.
 * getSS3Entity goes the other way, turning the manager's events back into items.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsIterator;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.HandshapeEntityPainter;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

//************************************************************
//* HandShapeEntity
//* Container class for handshapes events
//* note that hanshape entity is a container for hanshape
//* sub entities. Sub entities are differs by parameters that
//* define hand shape, such as fingerspelled, or one handed, 
//* etc (see class HandShapeEntityTypes). 
//************************************************************
public class HandShapeEntity extends HandShapeSubEntity
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created in each constructor and never reassigned; it owns the sub entities and supplies the
	 * event list.
	 */
	private HandShapeSubEntitiesManager manager =  null;
	private NewHandShapeEntity newEntity = null;
	private char type;
	private boolean markedHand = false;
	/**
	 * Defaults to true and is written into each SS3Entity that getSS3Entity produces.
	 */
	private boolean isLockedGlossPhonAlignments = true;
	
	public HandShapeEntity( SignStreamSegmentPanel segmentPanel, Field field )
	{
		super( segmentPanel, field );
		manager = new HandShapeSubEntitiesManager();
	}
	
	public HandShapeEntity( String fieldID, SS3Entity entity, SignStreamSegmentPanel segmentPanel, Field field ) 
	{
		super( segmentPanel, field );
		manager = new HandShapeSubEntitiesManager();
		// The sub entity is registered with the manager before any item is added, and
		// determineParentEntity runs only after all items are in.
		HandShapeSubEntity subEntity = new HandShapeSubEntity( segmentPanel, field );
    	addHandShapeSubEntity( subEntity );
		
    	ArrayList items = entity.getItemsAsList();
    	for( Iterator iter = items.iterator() ; iter.hasNext(); )
    	{
    		SS3Item item = (SS3Item) iter.next();
    		subEntity.addHandShape( item );
    	}
		subEntity.determineParentEntity();
	}
	
	public void setID( String id )
	{
		super.setID( id );
	}
	
	/**
	 * Clears the first sub entity's handshapes and refills it from the given entity's items. Other
	 * sub entities are left as they are, and with no sub entities the call does nothing.
	 */
	public void resetEntity( SS3Entity entity )
	{
		ArrayList entities = getSubEntities();
		if( entities.size() < 1 )
			return;
		
		HandShapeSubEntity subEntity = (HandShapeSubEntity) entities.get( 0 );
		HandShapesManager manager = (HandShapesManager) subEntity.getHandShapesManager();
		manager.deleteEntity();
		
    	ArrayList items = entity.getItemsAsList();
    	for( Iterator iter = items.iterator() ; iter.hasNext(); )
    	{
    		SS3Item item = (SS3Item) iter.next();
    		subEntity.addHandShape( item );
    	}
	}	

	//methods for cloning handshape events
	public void cloneEvents( int time )
	{
		// Acts only when the entity has a single event, that is, when the first and last events
		// are equal. For an event at 500 and time 900, the entity is rebuilt with the original
		// item at 500 plus a copy at 900 that keeps the same id and image.
		Event firstEvent = getFirstHandShapeEvent();
		Event lastEvent = getLastHandShapeEvent();
		if( !firstEvent.equals( lastEvent ) )
			return;
		HandShapeEvent hshEvent = (HandShapeEvent) firstEvent;
		TimeInfo timeInfo = firstEvent.getStartTimeInfo().cloneTimeInfo();
		timeInfo.setMovieTime( time );
		SS3Entity ss3Entity = new SS3Entity();
		ss3Entity.addItem( hshEvent.getSS3Item() );
		SS3Item firstItem = hshEvent.getSS3Item();
		SS3Item clonedItem = new SS3Item( firstItem.getId(), firstItem.getImageID(), timeInfo, timeInfo );
		clonedItem.setImageID( firstItem.getImageID() );
		ss3Entity.addItem( clonedItem );
		resetEntity( ss3Entity );
	}
	//methods for merging handshape events
	public boolean mergeEvents( int time )
	{
		// Succeeds only when the first and last events carry the same image ID. In that case every
		// event is replaced by one item at the given time, keeping the first event's id and image.
		// With differing images it returns false and changes nothing.
		Event firstEvent = getFirstHandShapeEvent();
		Event lastEvent = getLastHandShapeEvent();
		HandShapeEvent firstHshEvent = (HandShapeEvent) firstEvent;
		HandShapeEvent lastHshEvent = (HandShapeEvent) lastEvent;
		String imageFirst = firstHshEvent.getImageID();
		String imageLast = lastHshEvent.getImageID();
		if( !imageFirst.equals( imageLast ) )
			return false;
		
		SS3Entity ss3Entity = new SS3Entity();
		TimeInfo timeInfo = firstHshEvent.getStartTimeInfo().cloneTimeInfo();
		timeInfo.setMovieTime( time );
		SS3Item firstItem = firstHshEvent.getSS3Item();
		SS3Item mergedItem = new SS3Item( firstItem.getId(), firstItem.getImageID(), timeInfo, timeInfo );
		ss3Entity.addItem( mergedItem );
		resetEntity( ss3Entity );
		return true;
	}	
	/**
	 * Same image comparison as mergeEvents but with no changes, so callers can test before
	 * merging.
	 */
	public boolean isPossibleToMergeEvents()
	{
		Event firstEvent = getFirstHandShapeEvent();
		Event lastEvent = getLastHandShapeEvent();
		HandShapeEvent firstHshEvent = (HandShapeEvent) firstEvent;
		HandShapeEvent lastHshEvent = (HandShapeEvent) lastEvent;
		String imageFirst = firstHshEvent.getImageID();
		String imageLast = lastHshEvent.getImageID();
		if( !imageFirst.equals( imageLast ) )
			return false;
		return true;
	}
	
	public boolean isLockedGlossPhonAlignments() 
	{
		return isLockedGlossPhonAlignments;
	}

	public void setLockedGlossPhonAlignments(boolean isLockedGlossPhonAlignments) 
	{
		this.isLockedGlossPhonAlignments = isLockedGlossPhonAlignments;
	}

	/**
	 * Turns off magnification on every event and returns true when at least one event was
	 * magnified.
	 */
	public boolean minifyAllIcons()
	{
    	boolean imgMinified = false;
		ArrayList events = manager.getEvents();
		for( Iterator iter = events.iterator(); iter.hasNext(); )
		{
			HandShapeEvent event = (HandShapeEvent) iter.next();
			if( event.isMagnifiedImage() )
			{
	    		event.setMagnifiedImage( false );
	    		imgMinified = true;
			}
		}
    	return imgMinified;
	}
	
	public void setHandShapeType( char type )
	{
		this.type = type;
	}
	
	public char getHandShapeType()
	{
		return this.type;
	}
	
	public NewHandShapeEntity getNewHandShapeEntity()
	{
		return newEntity;
	}
	
	public void setNewHandShapeEntity( NewHandShapeEntity newEntity )
	{
		this.newEntity = newEntity;
	}
	
	public EventsIterator getEventsIterator() 
	{
		ArrayList handShapeEvents = getEvents(); 
		EventsIterator iterator = new EventsIterator( handShapeEvents );
		return iterator;
	}
	
	/**
	 * True when the manager holds at least one sub entity.
	 */
	public boolean hasSubEntities()
	{
		return !( manager.getSubEntities().isEmpty() ? true : false );
	}
	
	public void addHandShapeSubEntity( HandShapeSubEntity subEntity )
	{
		manager.addSubEntity( subEntity );
	}
	
	/**
	 * Inclusive test of x between the first event's start coordinate and the last event's start
	 * coordinate; false when either event is missing.
	 */
	public boolean contains( int x ) 
	{
        if( getFirstEvent() == null || getLastEvent() == null )
                return false;

        int startTimeCoord = getFirstEvent().getStartTimeCoordinate();
        int endTimeCoord = getLastEvent().getStartTimeCoordinate();
        if( x < startTimeCoord || x > endTimeCoord )
                return false;
        else 
                return true;
	}	
	
	/**
	 * Each non-null event becomes a new item carrying its id, start and end time and text. The
	 * entity's id, reference id and alignment lock are set after the items.
	 */
	public SS3Entity getSS3Entity()
	{
		SS3Entity entity = super.getSS3Entity();
		SS3Item item;
		ArrayList col = manager.getEvents();
    	for( Iterator iter = col.iterator(); iter.hasNext(); )
    	{
    		HandShapeEvent event = (HandShapeEvent) iter.next();

    		if( event != null )
    		{
            	item = new SS3Item();
            	item.setId( event.getID() );
            	item.setStartTimeInfo( event.getStartTimeInfo() );
            	item.setEndTimeInfo( event.getEndTimeInfo() );
            	item.setText( event.getText() );

            	entity.addItem( item );
    		}
    	}
    	entity.setID( this.getID() );
    	entity.setRefEntityId( this.getRefEntityId() );
    	entity.setLockedGlossPhoneAlignments( isLockedGlossPhonAlignments );
		return entity;
	}
	
	public boolean isSelected() 
	{
		return false;
	}

	/**
	 * True when either end of the entity lies inside [coordx1, coordx2], inclusive, or that range
	 * lies inside the entity. An entity from 100 to 300 against a range of 150 to 200 gives true.
	 */
	public boolean isOverlapping( int coordx1, int coordx2 ) 
	{
        int startCoord = getStartTimeCoordinate();
        int endCoord = getEndTimeCoordinate();

        return ( (coordx1 <= startCoord) && (coordx2 >= startCoord) ||
                 (coordx1 <= endCoord) && (coordx2 >= endCoord) ||
                 (coordx1 >= startCoord) && (coordx2 <= endCoord) ) ? true : false;
	}

	public int getStartTimeCoordinate() 
	{
		return getFirstEvent().getStartTimeCoordinate();
	}

	public Event getFirstEvent() 
	{
		return manager.getFirstEvent();
	}

	public Event getLastEvent() 
	{
		return manager.getLastEvent();
	}
	
	public Event getFirstHandShapeEvent() 
	{
		return manager.getFirstEvent();
	}

	public Event getLastHandShapeEvent() 
	{
		return manager.getLastEvent();
	}
	
	public int getEndTimeCoordinate() 
	{
        return getLastHandShapeEvent().getEndTimeCoordinate();
	}

	public void addHandShape( SS3Item handShapeItem ) 
	{ 
	}
	
	public void addHandShapeEvent( HandShapeEvent handShapeEvent ) 
	{
		// New events always go into the sub entity that the manager returns as its super entity.
		HandShapeSubEntity handShapeSubEntity = manager.getSuperEntity();
		handShapeSubEntity.addHandShape( handShapeEvent );
	}
	
	public void addHandShape( TrackValue trackValue ) 
	{
	}
	
	/**
	 * The first event's start and end get the same movie time, so the event stays an instant.
	 * setEndTime does the same for the last event.
	 */
	public void setStartTime( int time )
	{
		Event firstEvent = manager.getFirstEvent();
		firstEvent.getStartTimeInfo().setMovieTime( time );
		firstEvent.getEndTimeInfo().setMovieTime( time );
	}
	
	public void setEndTime( int time )
	{
		Event lastEvent = manager.getLastEvent();
		lastEvent.getEndTimeInfo().setMovieTime( time );
		lastEvent.getStartTimeInfo().setMovieTime( time );
	}
	
	public int getEndTime()
	{
		Event lastEvent = manager.getLastEvent();
		if( lastEvent == null )
			return 0;
		else return lastEvent.getEndTimeInfo().getMovieTime();
	}
	
	public int getStartTime()
	{
		Event firstEvent = manager.getFirstEvent();
		if( firstEvent == null )
			return 0;
		else return firstEvent.getEndTimeInfo().getMovieTime();
	}	
	
	public TimeInfo getStartTimeInfo()
	{
		return getFirstEvent().getStartTimeInfo();
	}
	
	public void setStartTime()
	{
		Event firstEvent = getFirstEvent();
		Event lastEvent = getLastEvent();
		if( firstEvent.equals( lastEvent ) )
		{
			
		}
	}
	
	/**
	 * Reads the last event's start time info, which setEndTime keeps at the same movie time as its
	 * end.
	 */
	public TimeInfo getEndTimeInfo()
	{
		return getLastEvent().getStartTimeInfo();
	}	
	
	/**
	 * Selects the entity when the manager reports a selected event. The return value is the
	 * selected flag itself, so it stays true if the entity was already selected.
	 */
	public boolean selectEntityIfEventSelected()
	{
		boolean flag = manager.selectEntityIfEventSelected();
		if( flag ) 
			select();
		return selected; 
	}
	
	public boolean selectEventIfEntitySelected()
	{
		boolean flag = false;
		if( selected )
		{
			flag = manager.selectEventIfEntitySelected();
		}
		return flag;
	}
	
	public boolean select() 
	{
		selected = true;
		return selected;
	}

	/**
	 * Unlike select, this also clears the selection inside the manager.
	 */
	public boolean unselect() 
	{
		selected = false;
		manager.unselectEntity();
		return selected;
	}
	
	public Event getSelectedEvent()
	{
		return manager.getSelectedEvent();
	}
	
	public void reset()
	{
		manager.reset();
	}
	
	/**
	 * Empties the manager and always returns true.
	 */
	public boolean delete()
	{
		manager.clear();
		return true;
	}
	
	public Event getEventAt( int x )
	{
		return manager.getEventAt( x );
	}
	
	/**
	 * The only addable item offered is the "Add HandShape" label.
	 */
	public ArrayList getEventsToAdd()
	{
		ArrayList list = new ArrayList();
		list.add("Add HandShape");
		return list;
	}
	
	/**
	 * Builds text such as "B, starts at 1200" for the first event, with ", ends at" for the last
	 * event and ", at" for any other, followed by the event's start movie time. A single event
	 * counts as the first. Returns an empty string when no event lies at x.
	 */
	public String getToolTipText( int x )
	{
		HandShapeEvent event = (HandShapeEvent) manager.getEventAt( x );
		if( event == null )
			return "";

		StringBuilder toolTipText = new StringBuilder();
		
		toolTipText.append( event.getText() );
        if( event.equals( getFirstEvent() ) )
        	toolTipText.append( ", starts at ");
        else if( event.equals( getLastEvent() ) )
        	toolTipText.append( ", ends at ");
        else 
        	toolTipText.append( ", at ");
        toolTipText.append( event.getStartTimeInfo().getMovieTime() );
        return toolTipText.toString();
	}	
	
	public boolean selectEvent( int x )
	{
		Event event = manager.getEventAt( x );
		return ( event != null ) ? event.select() : false;
	}
	
	public ArrayList<HandShapeSubEntity> getSubEntities()
	{
		return manager.getSubEntities();
	}
	
	/**
	 * Returns a new list holding the manager's events, so adding to or removing from it leaves the
	 * manager's own list unchanged; getHandShapeEvents returns the manager's list as given.
	 */
	public ArrayList getEvents()
	{
		ArrayList events = new ArrayList();
		events.addAll( manager.getEvents() );
		return events;
	}
	
	public ArrayList<HandShapeEvent> getHandShapeEvents()
	{
		return manager.getEvents();
	}
	
	public void paint( Graphics2D g2d, double Y, Font font ) 
	{
		HandshapeEntityPainter.drawHandShapeEntity( this, g2d, Y, getField().getFieldID() );
	}
	
	public boolean isMarkedHand()
	{
		return this.markedHand;
	}
}
