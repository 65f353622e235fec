/*
 * Non-manual field for the Joints track whose entities are JointsEventsEntity objects. Its methods
 * walk each entity's event list to unselect, to hit-test by x and to find the selected event. The
 * track-taking constructors keep the given track in an inherited field without passing it to the
 * superclass.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.joints;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Represents the Joints field.  A JointsField looks as such:
 * <p/>
 * Joints------------------------|______||____|_____________
 */
public class JointsField extends NonManualField
{
	public JointsField(SignStreamSegmentPanel segmentPanel, PresentationField parentField)
	{
		super(segmentPanel, parentField);
	}

	public JointsField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
	{
		// The Track is stored after the superclass constructor runs, not passed to it.
		super(segmentPanel, parentField);
		this.track = track; 

		createTrackEntity(track);
	}

	public JointsField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
	{
		// The SS3Track is likewise kept only in the inherited field.
		super(segmentPanel, parentField);
		this.ss3Track = ss3track;		

		createTrackEntity(ss3track);		
	}

	public void deleteEmptyEntities()
	{

	}

	/**
	 * Like JointsEventsEntity.reset, this clears every event, index 0 included.
	 */
	public void unselect()
	{
	  // Each entity is cast to JointsEventsEntity, so the collection must hold no other entity
	  // type.
	  ArrayList entities=collection.getEntities();		  

	  for(int i=0; i<entities.size(); i++)
	  {
		  JointsEventsEntity entity=(JointsEventsEntity)entities.get(i);
		  // entity.unselect clears only the entity flag, which is why the events are cleared one
		  // by one below.
		  entity.unselect();

		  //unselect all events belonging to this entity
            ArrayList events = entity.getEvents();
            for(int j=0; j<events.size(); j++)
            {
                JointsEvent event=(JointsEvent)events.get(j);
                event.unselect();
            }
	  }	  
  }  

  /**
   * Uses only point.x; entities and their events are searched in list order, and the first event
   * whose box contains x is returned, or null.
   */
  public JointsEvent getEventAt(Point point)
  {				
	ArrayList entities=collection.getEntities();		  

	for(int i=0; i<entities.size(); i++)
	{
		JointsEventsEntity entity=(JointsEventsEntity)entities.get(i);

        ArrayList events = entity.getEvents();
        for(int j=0; j<events.size(); j++)
        {
            JointsEvent event=(JointsEvent)events.get(j);
			if(event.contains(point.x))
			{
				return event;
			}
        }
	}

	return null;
  }
	/**
	 * Get the selected event (at most 1 can be selected)
	 * @return - selected event, null if not found
	 */

	public Event getSelectedEvent()
    {
        // Searches entity by entity and returns the first selected event it finds, so if several
        // were selected the earliest entity and event would win.
        ArrayList entities = collection.getEntities();

        for (int i = 0; i < entities.size(); i++)
        {
            JointsEventsEntity entity = (JointsEventsEntity) entities.get(i);

            ArrayList events = entity.getEvents();
            for (int j = 0; j < events.size(); j++)
            {
                JointsEvent event = (JointsEvent) events.get(j);
                if (event.isSelected())
                {
					return event;
                }
            }
        }

        return null;
    }

	private void createTrackEntity(SS3Track track)
	{

	}

	private void createTrackEntity(Track track)
	{

	}
}
