/*
 * Wraps exactly one PresentationEvent as an entity of a field. The first and last event are that
 * same event, and every coordinate and time accessor delegates to it. The entity keeps a selected
 * flag separate from the event's: select sets only the entity flag, unselect clears both, and two
 * helpers copy selection from one side to the other. Painting passes the entity to the segment
 * panel's painter, and a list records entities that depend on this one.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class PresentationEventsEntity extends EventsEntity
{
	
	private static final long serialVersionUID = 1L;
	private PresentationEvent event;
	
	/**
	 * add appends without checking for duplicates, and the getter returns the live list.
	 */
	private ArrayList<PresentationEventsEntity> dependentEntities = new ArrayList<PresentationEventsEntity>();

	public PresentationEventsEntity(PresentationEvent event, SignStreamSegmentPanel segmentPanel, Field field)
	{
		super(segmentPanel, field);
		
		this.event = event;
	}
	
	public void addDependentEntity(PresentationEventsEntity entity)
	{
		dependentEntities.add(entity);
	}
	
	public ArrayList<PresentationEventsEntity> getDependentEntities()
	{
		return dependentEntities;
	}
	
	public SS3GlossWindowItem getSS3GlossWindowItem()
	{
		return event.getSS3GlossWindowItem();
	}
	
	public PresentationEventsEntity clone()
	{
		// The copy wraps a cloned event and reuses the same segment panel and field; its dependent
		// list starts empty.
		return new PresentationEventsEntity(event.clone(), segmentPanel, getField());
	}
		
	public PresentationEvent getEvent()
	{
		return event;
	}
	
	public int getStartTimeCoordinate()
	{
		return event.getStartTimeCoordinate();
	}
		
	public int getEndTimeCoordinate()
	{
		return event.getEndTimeCoordinate();
	}
	
	public void setStartTimeCoordinate(int coord)
	{
		event.setStartTimeCoordinate(coord);
	}
	
	public void setEndTimeCoordinate(int coord)
	{
		event.setEndTimeCoordinate(coord);
	}
	
	public int getStartTime() {
		// Times are movie times read from the event's TimeInfo objects. The setters below change
		// those objects in place rather than replacing them.
		return event.getStartTimeInfo().getMovieTime();
	}
	
	public int getEndTime() {
		return event.getEndTimeInfo().getMovieTime();
	}
	
	public void setStartTime(int startTime) {
		event.getStartTimeInfo().setMovieTime(startTime);
	}
	
	public void setEndTime(int endTime) {
		event.getEndTimeInfo().setMovieTime(endTime);
	}

	public boolean selectEntityIfEventSelected()
	{
		// Copies selection from event to entity. It returns false and leaves the entity unchanged
		// when the event is not selected.
		if(event.isSelected()) return select();
		
		return false;
	}
	
	public boolean selectEventIfEntitySelected()
	{
		// The reverse direction: the event is selected only if the entity flag is already set.
		if(isSelected()) return event.select();
		
		return false;
	}
	
	public boolean select()
	{
		selected = true;
		return selected;
	}
	
	public boolean unselect()
	{
		// The entity flag is cleared before the return, so the returned conjunction is always
		// false.
		selected = false;
		
		event.unselect();
		
		return selected && event.isSelected();
	}
	
	public boolean adjustEntity(int x1, int x2)
	{

		
		return true;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public Event getSelectedEvent()
	{
		if(event.isSelected()) return event;
		
		return null;
	}
	
	public void reset()
	{
		
	}
	
	public boolean delete()
	{

		return true;
	}
	
	public Event getEventAt(int x)
	{
		// Hit-tests the single wrapped event and returns null when x falls outside it.
		if(event.contains(x)) return event;
		
		return null;
	}
	
    public String getToolTipText(int x)
    {
    	return "ToolTip";
    }

	public boolean setSelectedEventStartCoordinate(int coord)
	{
		// Moves the event's start only while the event itself is selected, regardless of the
		// entity flag.
		if(event.isSelected()) {event.setStartTimeCoordinate(coord); return true;}
		
		return false;
	}

	public boolean setSelectedEventEndCoordinate(int coord)
	{
		if(event.isSelected()) {event.setEndTimeCoordinate(coord); return true;}
		
		return false;
	}
	
	public boolean selectEvent(int x)
	{
		// Selecting by x affects only the event. The entity flag stays as it was until
		// selectEntityIfEventSelected copies it over.
		if(event.contains(x)) {return event.select();}
		
		return false;
	}
	
	public Event getFirstEvent()
	{
		return event;
	}
	
	public Event getLastEvent()
	{
		return event;
	}
	
	public void paint(Graphics2D g2d, double Y, Font font)
	{
		g2d.setFont(font);
		// Metrics come from the same font set on g2d, so the painter measures text as it will be
		// drawn at vertical position Y.
		FontMetrics fontMetrics = getFontMetrics(font);
		segmentPanel.getPainter().drawPresentationEntity(this, g2d, Y, fontMetrics);
	}
	
	public ArrayList<String> getEventsToAdd()
	{
		return null;
	}
	
	public TimeInfo getStartTimeInfo() {
		// Since the first and last event are the same object, start and end TimeInfo both come
		// from the wrapped event.
		return getFirstEvent().getStartTimeInfo();
	}
	
	public TimeInfo getEndTimeInfo() {
		return getLastEvent().getEndTimeInfo();
	}
	
	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		getFirstEvent().setStartTimeInfo(startTimeInfo);
	}
	
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		getLastEvent().setEndTimeInfo(endTimeInfo);
	}
	
	public SS3Entity getSS3Entity() {
		return null;
	}
}
