package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A drawable entity on a field row. Its times are stored as movie times, and screen coordinates
 * are worked out from them on each call through the panel's zoomer.
 */
public abstract class EventsEntity extends JPanel implements Event
{
    private static final long serialVersionUID = 1L;

    protected boolean selected = false;

    private boolean highlighted = false;

    private String id = "";

    private String refEntityId = ""; //reference entity id

    private Color color = null;

    private Field field; // stores the field object

    private PresentationEventsEntity parentEntity = null; // presentation parent entity for this events entity

    /**
     * Coordinate conversion goes through this panel, so it must be non-null before any coordinate
     * method is called.
     */
    protected SignStreamSegmentPanel segmentPanel = null;

    public EventsEntity(SignStreamSegmentPanel p, Field f)
    {
        this.field = f;
        this.segmentPanel = p;
    }

    public SignStreamSegmentPanel getSignStreamSegmentPanel()
    {
        return this.segmentPanel;
    }

    public abstract SS3Entity getSS3Entity(); //returns SS3Entity for this entity

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Color getColor()
    {
        return this.color;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return this.id;
    }

    public void setRefEntityId(String refEntityId)
    {
        this.refEntityId = refEntityId;
    }

    public String getRefEntityId()
    {
        return this.refEntityId;
    }

    public abstract Event getFirstEvent();

    public abstract Event getLastEvent();

    /**
     * @return a boolean to tell if it is selected or not.
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * highlight or unhighlight
     * 
     * @param highlight
     */
    public void highlight(boolean highlight)
    {
        highlighted = highlight;
    }

    /**
     * return true if highlighted
     * 
     * @return boolean
     */
    public boolean isHighlighted()
    {
        return highlighted;
    }

    /**
     * @return the x coordinate on the graphics screen.
     */
    public int getStartTimeCoordinate()
    {
        // This is recomputed from the movie time under the current zoom, so the value changes
        // whenever the zoom changes.
        return this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(
                getStartTimeInfo().getMovieTime());
    }

    /**
     * @return the x coordinate on the graphics screen.
     */
    public int getEndTimeCoordinate()
    {
        return this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(
                getEndTimeInfo().getMovieTime());
    }

    /**
     * setter method for start time info
     * 
     * @param coord
     *            start time coord
     */
    public void setStartTimeCoordinate(int coord)
    {
        // Only the movie time is stored. The coordinate passed in is converted back, so a later
        // getter returns whatever the current zoom maps that time to.
        int time = this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord);
        getStartTimeInfo().setMovieTime(time);
    }

    /**
     * setter method for end time info
     * 
     * @param coord
     *            end time coord
     */
    public void setEndTimeCoordinate(int coord)
    {
        int time = this.segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(coord);
        getEndTimeInfo().setMovieTime(time);
    }

    /**
     * @return true if you are in the event
     */
    public boolean contains(int coord)
    {
        int startCoord = 0;
        int endCoord = 0;

        // Any exception, for example a null start or end time info, makes the point count as
        // outside.
        try
        {
            startCoord = getStartTimeCoordinate();
            endCoord = getEndTimeCoordinate();

            //if it is a fixed instant make a small range of selection area
            if (getStartTimeInfo().getMovieTime() == getEndTimeInfo().getMovieTime())
            {
                // A zero-length event gets a 5-pixel margin on each side so it can still be hit.
                // For example, start = end = 100 gives a hit range of 95 to 105.
                startCoord = startCoord - 5;
                endCoord = endCoord + 5;
            }

            // reversed times are swapped back into order
            if (startCoord > endCoord)
            {
                // Side effect: this writes the swapped start and end movie times back into the
                // time infos, so a hit test can change the stored data.
                int st = getStartTimeInfo().getMovieTime();
                int et = getEndTimeInfo().getMovieTime();
                getStartTimeInfo().setMovieTime(et);
                getEndTimeInfo().setMovieTime(st);

                return endCoord <= coord && coord <= startCoord;
            }
        }
        catch (Exception ex)
        {
            return false;
        }

        return startCoord <= coord && coord <= endCoord;
    }

    /**
     * @return true if this event is already inside the other element
     */
    public boolean isEntityInsideElement(int startCoord, int endCoord)
    {
        // Both bounds are strict, so an event that shares an edge with the range is not inside it.
        return startCoord < getStartTimeCoordinate() && endCoord > getEndTimeCoordinate();
    }

    /**
     * just check if it is overlapping or not
     * 
     * @param coordx1
     * @param coordx2
     * @return true if it is overlapping with another
     */
    public boolean isOverlapping(int coordx1, int coordx2)
    {
        int startCoord = getStartTimeCoordinate();
        int endCoord = getEndTimeCoordinate();

        // This is true when one of this event's own endpoints falls inside [coordx1, coordx2],
        // or when that range lies inside this event, with bounds inclusive. For example, an
        // event at 10..50 tested against 20..30 gives true.
        return (coordx1 <= startCoord && coordx2 >= startCoord) || (coordx1 <= endCoord && coordx2 >= endCoord)
                || (startCoord <= coordx1 && endCoord >= coordx2);
    }

    /**
     * It selects the entity if the event is selected
     */
    public abstract boolean selectEntityIfEventSelected();

    /**
     * It selects the event if the entity is selected
     */
    public abstract boolean selectEventIfEntitySelected();

    /**
     * select an event
     */
    public abstract boolean select();

    /**
     * Unselect an event
     */
    public abstract boolean unselect();

    /**
     * It will move the start and end time to startCoord and endCoord
     * respectively
     * 
     * @param startCoord
     * @param endCoord
     * @return true if it is moved/adjusted
     */
    public abstract boolean adjustEntity(int startCoord, int endCoord);

    /**
     * This event returns the selected event. If an entity has more than one
     * event then it may return a selected event so that no need iterating the
     * for loop over all the events.
     * 
     * @return Event
     */
    public abstract Event getSelectedEvent();

    /**
     * it sets all the parameter value to default (null) value.It gets ready for
     * the next selection.
     */
    public abstract void reset();

    /**
     * Deletes the selected entity
     */
    public abstract boolean delete();

    /**
     * Returns the event which is located in the x coordinate
     * 
     * @param x
     *            coordinate
     * @return Event
     */
    public abstract Event getEventAt(int x);

    /**
     * Returns a list of events to be added.
     */
    public abstract ArrayList<String> getEventsToAdd();

    /**
     * This method returns the tool tip text for selected event(s) at this
     * position
     * 
     * @param x
     *            coordinate
     * @return String
     */
    public abstract String getToolTipText(int x);

    /**
     * It selects the event at coordinate x
     * 
     * @param x
     *            coord
     * @return true if selection is made
     */
    public abstract boolean selectEvent(int x);

    /**
     * It paints the entity
     * 
     * @param g2d
     * @param currentY
     * @param defaultFont
     */
    public abstract void paint(Graphics2D g2d, double currentY, Font defaultFont);

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("EventEntity: ");
        buffer.append("startTime = ");
        // Time infos may be null here, so they are checked before use.
        if (this.getStartTimeInfo() == null)
            buffer.append(" null ");
        else
            buffer.append(this.getStartTimeInfo().getMovieTime());
        buffer.append(", ");
        buffer.append("endTime = ");
        if (this.getEndTimeInfo() == null)
            buffer.append(" null ");
        else
            buffer.append(this.getEndTimeInfo().getMovieTime());

        return buffer.toString();
    }

    @Override
    public void highlight()
    {
        this.highlighted = true;
    }

    @Override
    public void unhighlight()
    {
        this.highlighted = false;
    }

    public Field getField()
    {
        return field;
    }

    public void setField(Field f)
    {
        this.field = f;
    }

    public PresentationEventsEntity getParentEntity()
    {
        return parentEntity;
    }

    public void setParentEntity(PresentationEventsEntity parentEntity)
    {
        this.parentEntity = parentEntity;
    }

    /**
     * The parent is the event of the parent presentation field found at this entity's start
     * coordinate. It may be null when nothing lies there.
     */
    public void determineParentEntity()
    {
        // determine parent entity for this entity based on start time.
        PresentationField parentField = field.getParentField();
        PresentationEventsEntity pee = null;
        int startCoord;
        // Top-level fields and presentation entities keep whatever parent they already have.
        if (parentField == null || this instanceof PresentationEventsEntity)
        { // ignore for top-level fields and/or presentation entities
            return;
        }
        else
        {
            startCoord = getStartTimeCoordinate();
            // This cast requires that the parent field's events are PresentationEventsEntity
            // instances.
            pee = (PresentationEventsEntity) parentField.getEventAt(startCoord); // retrieve parent entity
            setParentEntity(pee);
        }
    }

}//end class
