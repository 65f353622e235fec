package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * It is used for displaying collection of similar entities on the same line of
 * Y coordinate.
 * 
 */
public abstract class Field extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected double Y;

    protected Track track; //the segment track of this field, could be null
    protected SS3Track ss3Track; //the SS3Track corresponding to this field, could be null

    protected Color color = null;

    protected SignStreamSegmentPanel segmentPanel;

    protected PresentationField parentField = null;

    protected String segmentID = "";

    /**
     * returns the entities
     * 
     * @return ArrayList
     */
    public abstract ArrayList getEntities();

    /**
     * returns the entities that lie within the time specified. If exclusive
     * set to true, then those entities must lie completely within this time
     * period. If false, then they just must at least overlap.
     */
    public ArrayList getEntitiesBetween(int startTime, int endTime, boolean exclusive)
    {
        // startTime and endTime are movie times. Entities that lack either time info are skipped.
        ArrayList entities = getEntities();
        ArrayList entitiesBetween = new ArrayList();
        for (Object o : entities)
        {
            EventsEntity entity = (EventsEntity) o;
            if (entity.getStartTimeInfo() != null && entity.getEndTimeInfo() != null)
            {
                if (!exclusive)
                {
                    // For the overlap test, the range endpoints are converted to screen
                    // coordinates so they can be tested with the entity's hit test. That test also
                    // widens zero-length entities by 5 pixels.
                    int startTimeX = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(
                            startTime);
                    int endTimeX = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(
                            endTime);
                    // An entity counts as overlapping when it covers either endpoint of the range.
                    // A range that lies wholly inside the entity matches here. An entity wholly
                    // inside the range falls through to the check below.
                    if (entity.contains(startTimeX) || entity.contains(endTimeX))
                    {
                        entitiesBetween.add(entity);
                        continue;
                    }
                }

                // otherwise, check if this entity lies completely within
                // specified time
                int entStartTime = entity.getStartTimeInfo().getMovieTime();
                int entEndTime = entity.getEndTimeInfo().getMovieTime();

                // Both bounds are inclusive. For example, the range 100..200 includes an entity at
                // 100..200 but not one at 150..250 when exclusive is true.
                if (startTime <= entStartTime && entEndTime <= endTime)
                {
                    entitiesBetween.add(entity);
                }
            }
        }
        return entitiesBetween;
    }

    /**
     * returns the entity that matches the ref entity id specified
     * 
     * @param refEntityID
     * @return Entity
     */
    public abstract EventsEntity getEntityWithRefID(String refEntityID);

    /**
     * returns the entity that matches the id specified
     * 
     * @param id
     * @return Entity
     */
    public abstract EventsEntity getEntity(String id);

    /**
     * highlights or unhighlights the requested entity
     * 
     * @param highlight
     * @param id
     */
    public abstract void highlight(boolean highlight, String id);

    /**
     * gets the first event in which the the coordinates falls into start time
     * and end time
     * 
     * @param coord
     * @return Event
     */
    public abstract Event getEventAt(int coord);

    /**
     * returns the entity at specified position
     * 
     * @param position
     * @return EventsEntity
     */
    public abstract EventsEntity getEntityAt(int position);

    /**
     * delete this entity
     * 
     * @param e
     */
    public abstract void deleteEntity(EventsEntity e);

    /**
     * returns the number of entities
     * 
     * @return int
     */
    public abstract int getFieldSize();

    /**
     * delete all empty entities
     */
    public abstract void deleteEmptyEntities();

    /**
     * check if interval between the two coords has nothing
     */
    public abstract boolean isEmptyInterval(int startx, int endx);

    /**
     * Adds a new entity
     * 
     * @param e
     */
    public abstract void addEventsEntity(EventsEntity e);

    /**
     * @return the start time coordinate in the time axis
     */
    public abstract int getStartTimeCoordinate();

    /**
     * @return the end time coordinate in the time axis
     */
    public abstract int getEndTimeCoordinate();

    /**
     * unselect all
     */
    public abstract void unselect();

    /**
     * @return Event
     */
    public abstract Event getSelectedEvent();

    /**
     * @return EventsEntity
     */
    public abstract EventsEntity getSelectedEntity();

    //construct field for the given segment panel and parent field
    public Field(SignStreamSegmentPanel panel, PresentationField parentField)
    {
        this.segmentPanel = panel;
        this.parentField = parentField;
    }

    public SignStreamSegmentPanel getSignStreamSegmentPanel()
    {
        return this.segmentPanel;
    }

    public void setSegmentID(String segmentID)
    {
        this.segmentID = segmentID;
    }

    public String getSegmentID()
    {
        return this.segmentID;
    }

    public String getFieldID()
    {
        // The segment track takes precedence over the SS3 track. The method returns null when
        // neither is set.
        if (this.track != null)
        {
            return track.getFieldId();
        }
        else if (this.ss3Track != null)
        {
            return ss3Track.getId();
        }
        else
        {
            return null;
        }
    }

    public SS3Track getSS3Track()
    {
        //construct SS3Track with entities contained in this field
        if (this.ss3Track != null)
        {
            // The entity list is rebuilt from the current entities on every call, so the returned
            // track reflects the latest edits. It is null when there is no SS3 track.
            ss3Track.removeEntities();

            ArrayList entities = this.getEntities();
            for (Object o : entities)
            {
                EventsEntity entity = (EventsEntity) o;
                ss3Track.addEntity(entity.getSS3Entity()); //add the SS3Entity
            }
        }

        return this.ss3Track;
    }

    public int getY()
    {
        // Y is the row position recorded by the last paint. It is truncated to an int here.
        return (int) Y;
    }

    /**
     * It selects event if it is within range of mouse location x
     * 
     * @param x
     */
    public Event selectEvent(int x)
    {
        Event event = getEventAt(x);
        if (event != null)
            event.select();
        return event;
    }

    /**
     * @return true if the y value is within the range of y
     */
    public boolean contains(int y)
    {
        //use common logic for determining if y lies in range
        int y1 = (int) (Y - SegmentGraphReprUtil.cellHeight);
        // The hit band runs from cellHeight above Y to valueHeight below it. Before the first
        // paint, Y is 0.
        int y2 = (int) (Y + SegmentGraphReprUtil.valueHeight);

        return y1 <= y && y <= y2;
    }

    /**
     * Paints basic info for the field
     * 
     * @param g2d
     * @param Y
     * @param font
     */
    public void paint(Graphics2D g2d, double Y, Font font)
    {
        // Only the row position is recorded. contains and getY read it, so an override that skips
        // this leaves them on the previous row.
        this.Y = Y;
    }

    /**
     * Returns the startTime for the field
     * 
     * @return Time
     */
    public int getStartTime()
    {
        // This requires a non-null ss3Track, or it throws a NullPointerException.
        return ss3Track.getStartTime();
    }

    /**
     * Returns the end time for the field
     * 
     * @return Time
     */
    public int getEndTime()
    {
        return ss3Track.getEndTime();
    }

    /**
     * @return Color of the field
     */
    public Color getColor()
    {
        return this.color;
    }

    /**
     * set the Color of the field
     */
    public void setColor(Color newcolor)
    {
        this.color = newcolor;
    }

    /**
     * gets the parent presentation field
     * 
     * @return Field
     */
    public PresentationField getParentField()
    {
        return parentField;
    }

    /**
     * set the parent field of this field
     * 
     * @param p
     */
    public void setParentField(PresentationField p)
    {
        this.parentField = p;
    }
}
