package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.Sorter;

import java.util.ArrayList;

/**
 * This class iterates over events on a open ended line.
 * 
 */
public class EventsIterator
{
    /**
     * This is built once in the constructor. Later changes to the event list or its start times
     * are not reflected.
     */
    private ArrayList sortedEvents; // stores all the sorted events

    /**
     * Despite the name, this holds start movie times in ascending order, not screen coordinates.
     */
    private int[] sortedStartCoordinates;

    public EventsIterator(ArrayList events)
    {
        sort(events);
    }

    /**
     * Returns a sorted list of all events
     * 
     * @return ArrayList (events)
     */
    public ArrayList getSortedEvents()
    {
        return sortedEvents;
    }

    /**
     * return a sorted list of all events by taking the
     * first integer as the criteria for sorting
     * @param events
     * @param numerals
     * @return ArrayList
     */
    private ArrayList getSortedEvents(ArrayList events, int[] numerals)
    {
        // Each event is looked up by its start time. Each event found is taken out of the
        // remaining events, so equal times resolve to distinct events.
        ArrayList list = new ArrayList();
        ArrayList remaining = new ArrayList(events);
        for (int i = 0; i < numerals.length; i++)
        {
            Event event = getEvent(remaining, numerals[i]);
            list.add(event);
            remaining.remove(event);
        }

        return list;
    }

    /**
     * sort events based on start movie times
     * @param events
     */
    private void sort(ArrayList events)
    {
        // we will first sort according to the starting point of the event
        sortedStartCoordinates = new int[events.size()];

        for (int i = 0; i < events.size(); i++)
        {
            Event event = (Event) events.get(i);
            // Every event must have a non-null start time info, or this throws a
            // NullPointerException.
            sortedStartCoordinates[i] = event.getStartTimeInfo().getMovieTime();
        }
        Sorter.sort(sortedStartCoordinates);
        sortedEvents = getSortedEvents(events, sortedStartCoordinates);
    }

    /**
     * gets the event based on the start movie time
     * @param events
     * @param x
     * @return the event for a start movie time
     */
    private Event getEvent(ArrayList events, int x)
    {
        Event event = null;
        for (int i = 0; i < events.size(); i++)
        {
            event = (Event) events.get(i);
            if (event.getStartTimeInfo().getMovieTime() == x)
                return event;
        }

        return null;
    }

    /**
     * returns the start of the next event from the current one
     * @param x
     * @return start of the next event
     */
    public int nextEventStartCoordinate(int x)
    {
        // x is a start movie time that must match an event's start exactly. If it does not match,
        // or it is the last one, the method returns -1.
        int element = elementAt(x);
        if (element == -1 || element == sortedStartCoordinates.length - 1)
            return -1;
        return sortedStartCoordinates[element + 1];
    }

    /**
     * return start of the previous event from the current one
     * @param x
     * @return start of the previous event
     */
    public int previousEventStartCoordinate(int x)
    {
        int element = elementAt(x);
        // This covers both "not found" (-1) and the first event (0).
        if (element < 1)
            return -1;
        return sortedStartCoordinates[element - 1];
    }

    /**
     * returns the index of the event starting at x
     * @param x
     * @return index of the event, or -1
     */
    private int elementAt(int x)
    {
        for (int i = 0; i < sortedStartCoordinates.length; i++)
        {
            if (sortedStartCoordinates[i] == x)
                return i;
        }

        return -1;
    }

    /**
     * Finds the last event which has the same start coordinate
     * @param event
     * @return the index of the last event having the same start coordinate
     */
    private int lastIndexOf(Event event)
    {
        int index = 0;
        int startTimeCoord = event.getStartTimeCoordinate();
        Event e = null;

        for (int i = 0; i < sortedEvents.size(); i++)
        {
            e = (Event) sortedEvents.get(i);
            int coord = e.getStartTimeCoordinate();
            if (coord == startTimeCoord)
            {
                index = i;
            }
        }

        return index;
    }

    /**
     * return the next event of this one
     * @param event
     * @return next event of current event
     */
    public Event next(Event event)
    {
        // Identity comes from the list's equals. The event after the last occurrence is returned,
        // or null at the end.
        int index = sortedEvents.lastIndexOf(event);
        if (index < sortedEvents.size() - 1)
            return (Event) sortedEvents.get(index + 1);
        return null;
    }

    /**
     * gets the next event's start time from current event's start time
     * 
     * @param x
     * @return the start of the next event
     */
    public int nextEventStartTime(int x)
    {
        int ii = 0;
        for (int i = 0; i < sortedStartCoordinates.length; i++)
        {
            ii = sortedStartCoordinates[i];
            if (ii == x)
            {
                if (i < sortedStartCoordinates.length - 1)
                    return sortedStartCoordinates[i + 1];
                else
                    return -1;
            }
        }

        return -1;
    }

    /**
     * gets the previous Event from this event
     * @param event
     * @return the previous to this selected event
     */
    public Event previous(Event event)
    {
        // An event that is not in the list gives index -1, and the method returns null.
        int index = sortedEvents.indexOf(event);
        if (index > 0)
            return (Event) sortedEvents.get(index - 1);
        return null;
    }

    /**
     * return the previous event from this selected coordinate where events may
     * exist or may not exist. For example, the coordinate may not be the start
     * of the event.
     * 
     * @param coord
     * @return previous event
     */
    public Event previous(int coord)
    {
        Event previous = null;
        Event event = null;
        int startTime = 0;
        // This compares screen start coordinates strictly below coord. On ties, the earlier event
        // in sorted order is kept.
        for (int i = 0; i < sortedEvents.size(); i++)
        {
            event = (Event) sortedEvents.get(i);

            startTime = event.getStartTimeCoordinate();
            if (startTime < coord)
            {
                if (previous == null)
                    previous = event;
                else if (startTime > previous.getStartTimeCoordinate())
                {
                    previous = event; //take the closest event starting before coord
                }
            }
        }

        return previous;
    }

    /**
     * return the next event from the selected coord
     * 
     * @param coord
     * @return next event
     */
    public Event next(int coord)
    {
        Event next = null;
        Event event = null;
        int startTime = 0;

        // Unlike previous(int), an event that starts exactly at coord counts as next.
        for (int i = 0; i < sortedEvents.size(); i++)
        {
            event = (Event) sortedEvents.get(i);

            startTime = event.getStartTimeCoordinate();
            if (startTime >= coord)
            {
                if (next == null)
                    next = event;
                else if (startTime < next.getStartTimeCoordinate())
                {
                    next = event; //take the closest event starting at or after coord
                }
            }
        }
        return next;
    }
}
