package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.TimeInfo;

import java.awt.Color;

/**
 * Defines an event. It may have start time and end time.
 * We can select an event or part of an event
 *
 */
public interface Event
{
    /**
     * gets the start time info (time vector)
     * @return TimeInfo
     */
    public TimeInfo getStartTimeInfo();

    /**
     * gets the end time info (time vector)
     * @return TimeInfo
     */
    public TimeInfo getEndTimeInfo();

    /**
     * sets the starttime info (time vector)
     * @param startTime
     */
    public void setStartTimeInfo(TimeInfo startTime);

    /**
     * sets the endtime info (time vector)
     * @param endTime
     */
    public void setEndTimeInfo(TimeInfo endTime);

    /**
     * @return the x coordinate on the graphics screen.
     */
    public int getStartTimeCoordinate();

    /**
     * @return the x coordinate on the graphics screen.
     */
    public int getEndTimeCoordinate();

    /**
     * Set the start time coordinate in the time axis
     * @param startTimeCoord
     */
    public void setStartTimeCoordinate(int startTimeCoord);

    /**
     * Set the end time coordinate in the time axis
     * @param endTimeCoord
     */
    public void setEndTimeCoordinate(int endTimeCoord);

    /**
     * @return the tool tip for this event.
     */
    public String getToolTipText();

    /**
     * select an event
     * @return boolean
     */
    public boolean select();

    /**
     * unselect an event
     * @return boolean
     */
    public boolean unselect();

    /**
     * Highlight this event
     */
    public void highlight();

    /**
     * Unhighlight this event
     */
    public void unhighlight();

    /**
     * check if an event is selected
     * @return boolean
     */
    public boolean isSelected();

    /**
     * check if an event is highlighted
     * @return boolean
     */
    public boolean isHighlighted();

    /**
     * sets the color of the event
     * @param color
     */
    public void setColor(Color color);

    /**
     * gets the color of the event
     * @return color
     */
    public Color getColor();

    /**
     * Sets a unique id for this event
     * @param id
     */
    public void setID(String id);

    /**
     * Returns the unique id for this event
     * @return id
     */
    public String getID();
}
