package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * To manage several attribute tracks belong to the same field. Also, this is
 * used for drawing several tracks as one track (like displaying them on the
 * same line).
 *
 */

public class FieldEntitiesCollection
{
    /**
     * This holds NonManualField tracks only, kept sorted by numeric field id after every add.
     */
    private ArrayList collection;

    public FieldEntitiesCollection()
    {
        collection = new ArrayList();
    }

    /**
     * Adds a new NonManualField
     * @param e
     */
    public void addTrackEntity(NonManualField e)
    {
        collection.add(e);
        sortTracks();
    }

    /**
     * adds a collection of entities
     * @param entities
     */
    public void addTrackEntities(ArrayList entities)
    {
        for (int i = 0; i < entities.size(); i++)
        {
            // Every element must be a NonManualField, or sortTracks fails on the cast.
            collection.add(entities.get(i));
        }
        sortTracks();
    }

    /**
     * @return the start time of the map of entities
     */
    public int getStartTime()
    {
        // The value starts at the first track, so an empty collection gives 0.
        int startTime = collection.isEmpty() ? 0 : ((NonManualField) collection.get(0)).getStartTime();
        NonManualField track = null;

        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            startTime = startTime < track.getStartTime() ? startTime : track.getStartTime();
        }

        return startTime;
    }

    /**
     * @return the end time of the map of entities
     */
    public int getEndTime()
    {
        // An empty collection gives 0.
        int endTime = 0;
        NonManualField track = null;

        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            endTime = endTime > track.getEndTime() ? endTime : track.getEndTime();
        }

        return endTime;
    }

    /**
     * @return the start time coordinate
     */
    public int getStartTimeCoordinate()
    {
        // The value starts at the first track, so an empty collection gives 0.
        int startTimeCoord = collection.isEmpty() ? 0 : ((NonManualField) collection.get(0))
                .getStartTimeCoordinate();
        NonManualField track = null;

        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            startTimeCoord = startTimeCoord < track.getStartTimeCoordinate() ? startTimeCoord : track
                    .getStartTimeCoordinate();
        }

        return startTimeCoord;
    }

    /**
     * @return the end time coordinate
     */
    public int getEndTimeCoordinate()
    {
        int endTimeCoord = 0;
        NonManualField track = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);

            endTimeCoord = endTimeCoord > track.getEndTimeCoordinate() ? endTimeCoord : track.getEndTimeCoordinate();
        }

        return endTimeCoord;
    }

    /**
     * It selects entities for this point (x,y)
     * @param point
     */
    public void selectEntity(Point point)
    {
        NonManualField track = null;
        // Every track whose vertical band contains point.y gets the selection, not just the first.
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            if (track.contains(point.y))
            {
                track.selectEntity(point.x);
            }
        }
    }

    /**
     * @return the selected trackentity
     */
    public NonManualField getSelectedTrackEntity()
    {
        NonManualField track = null;

        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            if (track.getSelectedEvent() != null)
                return track;
        }

        return null;
    }

    /**
     * Unselect all the tracks
     */
    public void unselect()
    {
        NonManualField track = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            track.unselect();
        }
    }

    /**
     * Reset all the entities
     */
    public void reset()
    {
        NonManualField track = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            track.reset();
        }
    }

    /**
     * @return the selected ChainedEvent
     */
    public Event getSelectedEvent()
    {
        NonManualField track = null;
        Event event = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            if ((event = track.getSelectedEvent()) != null)
                return event;
        }

        return null;
    }

    /**
     * @return the first selected ChainedEventsEntity from the tracks
     */
    public ChainedEventsEntity getSelectedEntity()
    {
        NonManualField track = null;
        ChainedEventsEntity entity = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            // The selected entity of each track must be a ChainedEventsEntity, or this cast
            // throws.
            if ((entity = (ChainedEventsEntity) track.getSelectedEntity()) != null)
                return entity;
        }

        return null;
    }

    /**
     * @return the size of the fields
     */
    public int getSize()
    {
        return this.collection.size();
    }

    /**
     * @return the collection of tracks
     */
    public ArrayList getTracks()
    {
        return this.collection;
    }

    /**
     * @return true if a new EventsEntity can be created at this point
     */
    public boolean canDrawNewEvent(Point point)
    {
        NonManualField track = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            if (track.contains(point.y) && track.canDrawNewEvent(point.x))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @return NonManualField
     */
    public NonManualField getTrackEntityAt(int y)
    {
        NonManualField track = null;
        // The first matching track in field-id order wins when bands overlap.
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            if (track.contains(y))
            {
                return track;
            }
        }

        return null;
    }

    /**
     * @return NewChainedEvent
     */
    public NewChainedEvent getNewChainedEvent()
    {
        NonManualField track = null;
        NewChainedEvent chainedEvent = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            chainedEvent = track.getNewChainedEvent();
            if (chainedEvent != null)
                return chainedEvent;
        }

        // Returns null when no track has a new chained event.
        return chainedEvent;
    }

    /**
     * @return true if y within the y range of this track
     */
    public boolean contains(int y)
    {
        NonManualField track = null;
        for (int i = 0; i < collection.size(); i++)
        {
            track = (NonManualField) collection.get(i);
            if (track.contains(y))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Field ids must be decimal integers in canonical form. Parsing throws on anything else, and
     * the lookup key is rebuilt from the number, so "07" would not be found again. Tracks sharing
     * an id collapse to one map entry.
     */
    private void sortTracks()
    {
        //Sort tracks according to the field id
        int[] trackIDS = new int[collection.size()];
        HashMap map = new HashMap();
        for (int i = 0; i < collection.size(); i++)
        {
            NonManualField track = (NonManualField) collection.get(i);
            String key = track.getTrack().getFieldId();
            map.put(key, track);

            trackIDS[i] = Integer.parseInt(key);
        }

        Arrays.sort(trackIDS);
        // Clears the list so it can be refilled in sorted order.
        collection.removeAll(collection);
        for (int j = 0; j < trackIDS.length; j++)
        {
            collection.add(map.get("" + trackIDS[j]));
        }
    }
}
