/*
 * Holds one entity's joint events in its own list, apart from the empty ChainedEventsCollection
 * given to the superclass, and derives timing, tooltips and selection from that list. Start and
 * end come from the events with the earliest and the latest start time, and hit tests go through
 * each event's contains. Painting draws nothing.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.joints;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class JointsEventsEntity extends ChainedEventsEntity
{
	/**
	 * Untyped list; getEventAt casts its items to ChainedEvent, and addEvent only accepts
	 * JointsEvent.
	 */
	ArrayList events = new ArrayList();

	public JointsEventsEntity(String fieldID, SignStreamSegmentPanel segmentPanel, Field field)
	{
		super(new ChainedEventsCollection(), segmentPanel, field);
	}
	
	/*
	 * The events for this entity.
	 */

	public void addEvent(JointsEvent event)
	{
		events.add(event);
	}

	public ArrayList getEvents()
	{
		return events;
	}

	public void paint(Graphics2D g2d, double Y, Font font)
	{
		//do nothing
	}

	public void setStartTime(int startTime)
	{		
		// Moves only the start of the earliest-starting event; an entity with no events ignores
		// the call.
		Event event = getFirstEvent();
		
		if (event == null)
		{
			return;
		}
		else
		{
			event.getStartTimeInfo().setMovieTime(startTime);
		}
	}

	public void setEndTime(int endTime)
	{
		// Sets the end of the event with the latest start, which is the one getLastEvent returns.
		Event event = getLastEvent();

		if (event == null)
		{
			return;
		}
		else
		{
			event.getEndTimeInfo().setMovieTime(endTime);
		}
	}

	public int getStartTime()
	{
		Event event = getFirstEvent();

		if (event == null)
		{
			// Zero for an entity with no events, whereas getStartTimeInfo returns null.
			return 0;
		}
			
		return event.getStartTimeInfo().getMovieTime();
	}
	
	public int getEndTime()
	{
		Event event = getLastEvent();
		
		if (event == null)
		{
			return 0;
		}
			
		return event.getEndTimeInfo().getMovieTime();
	}
	
    public Event getFirstEvent()
    {
        if (events.isEmpty())
        {
            return null;
        }

        Event event = (Event) events.get(0);
        // Linear scan for the smallest start time; on equal times the earlier list entry wins
        // because the comparison is strict.
        for (int i = 1; i < events.size(); i++)
        {
            Event evnt = (Event) events.get(i);
            if (evnt.getStartTimeInfo().getMovieTime() < event.getStartTimeInfo().getMovieTime())
			{
				event = evnt;
			}
        }

        return event;
    }

    /**
     * Chooses by latest start time, not end time. Example: events running 100 to 300 and 200 to
     * 250 yield the second, so getEndTime returns 250.
     */
    public Event getLastEvent()
    {
        if (events.isEmpty())
        {
            return null;
        }

        Event event = (Event) events.get(0);
        for (int i = 1; i < events.size(); i++)
        {
            Event evnt = (Event) events.get(i);
            if (evnt.getStartTimeInfo().getMovieTime() > event.getStartTimeInfo().getMovieTime())
			{
				event = evnt;
			}
        }

        return event;
    }

    /**
     * Returns the first selected event in the list, or null if none is selected.
     */
    public Event getSelectedEvent()
    {
        for (int i = 0; i < events.size(); i++)
        {
            Event event = (Event) events.get(i);
            if (event.isSelected())
            {
                return event;
            }
        }

        return null;
    }

	public boolean selectEntityIfEventSelected()
	{
		Event event = getSelectedEvent();

		if (getSelectedEvent() != null)
		{
			// The event is deselected first, so the selection moves from the event to the whole
			// entity.
			event.unselect(); //deselect event

			//select entitiy
			return select();
		}

		return false;
	}

	public boolean selectEventIfEntitySelected()
	{
		return false; //no events to be selected
	}

	public boolean select()
	{
		// Only the entity flag changes; event flags are left as they are.
		selected=true;
		return true;		
	}

	public boolean unselect()
	{
		selected = false;
		return true;
	}

	public boolean adjustEntity(int x1, int x2)
	{
		// Accepts any adjustment and moves nothing.
		return true;
	}

	/**
	 * Deselects every event and the entity.
	 */
	public void reset()
	{
		//deselect all events
		for(int i=0; i<events.size(); i++)
		{
			Event event = (Event) events.get(i);
			event.unselect();
		}

		unselect();
	}

	public boolean delete()
	{
		// Empties only the local list, leaving the superclass collection untouched, and always
		// reports success.
		events.clear();
		return true;
	}

	/**
	 * Returns the first event in the list that contains x, or null.
	 */
	public Event getEventAt(int x)
	{
		//check every event
		for(int i=0; i<events.size(); i++)
		{
			// Events are tested in insertion order, so where boxes overlap the earlier-added event
			// is returned.
			ChainedEvent event=(ChainedEvent)events.get(i);
			if(event.contains(x))
			{
				return event;
			}
		}

		return null;
	}

    public ArrayList getEventsToAdd()
	{
		return new ArrayList(); //no events to add
	}

	public String getToolTipText(int x)
	{
		Event event = getEventAt(x);
		if(event==null)
		{
			// An empty string when no event lies under x.
			return "";
		}
		else
		{
			return event.getToolTipText();
		}
	}

	public boolean selectEvent(int x)
	{
		Event event = getEventAt(x);
		if(event==null)
		{
			return false;
		}
		else
		{
			return event.select();
		}
	}

	public TimeInfo getStartTimeInfo()
	{
		Event event = getFirstEvent();
		if(event==null)
		{
			// Null when there are no events, while getStartTime returns 0 in the same case.
			return null;
		}
		else
		{
			return event.getStartTimeInfo();
		}
	}

	public TimeInfo getEndTimeInfo()
	{
		Event event = getLastEvent();
		if(event==null)
		{
			return null;
		}
		else
		{
			return event.getEndTimeInfo();
		}
	}
}
