/*
 * Keeps the interval of an event while the user drags it out on a segment panel. Start and end are
 * stored as movie times and converted back to pixels on every coordinate getter through the panel
 * zoomer's current converter, so a zoom change moves the drawn position without touching the
 * stored times. The slider follows the drag point at creation and on each end update. Selection is
 * not supported, and the ID and tooltip are empty.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;

import java.awt.Color;

public class NewChainedEvent implements Event
{
    private Color color = null;
    private boolean highlighted = false;
    private SignStreamSegmentPanel segmentPanel;
    private EventsEntity previousEntity = null;
    private EventsEntity nextEntity = null;
    /**
     * Fresh TimeInfo objects to begin with; setStartTimeInfo and setEndTimeInfo replace them with
     * the caller's instances by reference, so later changes by the caller show up here.
     */
    private TimeInfo startTimeInfo = new TimeInfo();
    private TimeInfo endTimeInfo = new TimeInfo();
  
    /**
     * X1 is a pixel on the segment panel; getAdjustedMovieTime turns it into a movie time that
     * both ends take, so the interval has zero length until the end is moved.
     */
    public NewChainedEvent(int X1, SignStreamSegmentPanel segmentPanel)
    {
        this.segmentPanel = segmentPanel;

        CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
        int movieStartTime = convertor.getAdjustedMovieTime(X1);
        startTimeInfo.setMovieTime(movieStartTime);
        endTimeInfo.setMovieTime(movieStartTime);

        moveSlider(X1);
        
    }

    public int getStartTime()
    {
        return startTimeInfo.getMovieTime();
    }
    
    public int getEndTime()
    {
        return endTimeInfo.getMovieTime();
    }

    public void setStartTime(int startTime)
    {
        startTimeInfo.setMovieTime(startTime);
    }
    public void setEndTime(int endTime)
    {
        endTimeInfo.setMovieTime(endTime);
    }

    /**
     * Recomputed on each call from the stored movie time, so the result always matches the
     * zoomer's current scale.
     */
    public int getStartTimeCoordinate()
    {
        return segmentPanel.getZoomer().getCoordinateTimeConvertor().
            convertTimeToCoordinate(startTimeInfo.getMovieTime());
    }

    public int getEndTimeCoordinate()
    {
        return segmentPanel.getZoomer().getCoordinateTimeConvertor().
            convertTimeToCoordinate(endTimeInfo.getMovieTime());
    }

    /**
     * Called as the drag goes on: updates the end time and moves the slider to X2.
     * setStartTimeCoordinate changes only the start time and leaves the slider where it is.
     */
    public void setEndTimeCoordinate(int X2)
    {
        CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
        int endTime = convertor.getAdjustedMovieTime(X2);
        endTimeInfo.setMovieTime(endTime);
        moveSlider(X2);
    }

    public void setStartTimeCoordinate(int X1)
    {
        CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
        int startTime = convertor.getAdjustedMovieTime(X1);
        startTimeInfo.setMovieTime(startTime);
    }

    /**
     * Always false; together with unselect and isSelected, this event never enters the selected
     * state.
     */
    public boolean select()
    {
        return false;
    }

    public boolean unselect()
    {
        return false;
    }

    /**
     * Highlighting is the only display state kept; it only flips the flag that isHighlighted
     * reports.
     */
    public void highlight()
    {
        highlighted = true;
    }

    public void unhighlight()
    {
        highlighted = false;
    }

    public boolean isSelected()
    {
        return false;
    }

    public boolean isHighlighted()
    {
       return highlighted;
    }

    /**
     * The panel may have no slider yet; the move is then skipped.
     */
    private void moveSlider(int x)
    {
        Slider slider = this.segmentPanel.getSlider();
        if (slider != null)
        {
            slider.setSliderPosition(x, true);
        }
    }

    public TimeInfo getStartTimeInfo()
    {
        return startTimeInfo;
    }

    public TimeInfo getEndTimeInfo()
    {
        return endTimeInfo;
    }

    public void setStartTimeInfo(TimeInfo startTimeInfo)
    {
        this.startTimeInfo = startTimeInfo;
    }

    public void setEndTimeInfo(TimeInfo endTimeInfo)
    {
        this.endTimeInfo = endTimeInfo;
    }
    
    /**
     * Neighbouring entities are only stored and returned here; nothing in this class reads them.
     */
    public EventsEntity getPreviousEntity()
    {
       return previousEntity;
    }
    
    public void setPreviousEntity(EventsEntity previousEntity)
    {
        this.previousEntity = previousEntity;
    }
    
    public EventsEntity getNextEntity()
    {
        return nextEntity;
    }
    
    public void setNextEntity(EventsEntity nextEntity)
    {
        this.nextEntity = nextEntity;
    }

  /**
   * No identity: getID returns an empty string and setID ignores its argument.
   */
  public String getID()
  {
    return "";
  }

  public void setID(String uniqueID)
  {
  }

  public void setColor(Color color)
  {
      this.color = color;
  }

  public Color getColor()
  {
      return color;
  }

  public String getToolTipText()
  {
      return "";
  }
}
