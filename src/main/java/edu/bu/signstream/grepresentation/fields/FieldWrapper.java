/*
 * Wraps one Field for display in a SignStreamSegmentPanel. Time, entity and selection queries pass
 * straight through to that field, while mouse handling, highlighting, adding entities and
 * unselecting are left to subclasses. Each wrapper also keeps its own view state: visibility, an
 * optional view line number, a move direction, an updatable flag and a selected/highlighted flag.
 * Dependent wrappers are kept in a list with no two sharing a field ID, ignoring case. They can be
 * found by field ID or by the field's type in the default coding scheme. The sync methods pass the
 * selected event's span to the panel's movie controller.
 */
package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.Point;
import java.util.ArrayList;

public abstract class FieldWrapper {

    protected boolean visible=true;

    /**
     * The value -1 means no line has been set, and getViewLineNumber then falls back to parsing
     * the field ID.
     */
    protected int    viewLineNumber=-1;

    protected Field  field;

    private String   type;

    /**
     * Meant to hold MOVE_START_POINT or MOVE_END_POINT, but setMoveDirection stores any int it is
     * given.
     */
    protected int    MOVE_DIRECTION;

    public final static int MOVE_START_POINT=1;
    public final static int MOVE_END_POINT  =2;

    /**
     * False by default. FieldWrappersCollection.getUpdatableFieldWrapper returns the first wrapper
     * with this flag set, or else the first wrapper in its list.
     */
    private boolean updatable=false;

    private boolean selectedNHighlighted=false;

    public boolean isSelectedNHighlighted() {
        return selectedNHighlighted;
    }

    public void setSelectedNHighlighted(boolean selectedNHighlighted) {
        this.selectedNHighlighted=selectedNHighlighted;
    }

    // Holds all dependent field wrappers
    protected ArrayList<FieldWrapper> dependentWrappers=new ArrayList<FieldWrapper>();
    protected SignStreamSegmentPanel  segmentPanel;

    public FieldWrapper(Field field,SignStreamSegmentPanel segmentPanel)
    {
        this.field=field;
        this.segmentPanel=segmentPanel;
    }

    public SignStreamSegmentPanel getSignStreamSegmentPanel()
    {
        return segmentPanel;
    }

    public void setMoveDirection(int direction)
    {
        MOVE_DIRECTION=direction;
    }

    public int getMoveDirection()
    {
        return MOVE_DIRECTION;
    }

    public void repaint()
    {
        field.repaint();
    }

    public boolean isUpdatable()
    {
        return updatable;
    }

    public void setUpdatable(boolean updatable)
    {
        this.updatable=updatable;
    }

    /**
     * Selects the selected event's start-to-end movie span in the controller and moves the current
     * time to its start. Does nothing when no event is selected.
     */
    protected void synchronizeSelectedEventWithMovieGoToBeginning()
    {
        Event event=field.getSelectedEvent();
        if(event!=null) {
            MultipleMovieController contr=segmentPanel.getMultipleMovieController();
            contr.selectSegment(event.getStartTimeInfo().getMovieTime(),
                                event.getEndTimeInfo().getMovieTime());
            contr.setCurrentTime(event.getStartTimeInfo().getMovieTime());
        }
    }

    /**
     * Same span selection as the go-to-beginning variant; only the final current time differs,
     * which is the event's end here.
     */
    protected void synchronizeSelectedEventWithMovieGoToEnd()
    {
        Event event=field.getSelectedEvent();
        if(event!=null) {
            MultipleMovieController contr=segmentPanel.getMultipleMovieController();
            contr.selectSegment(event.getStartTimeInfo().getMovieTime(),
                                event.getEndTimeInfo().getMovieTime());
            contr.setCurrentTime(event.getEndTimeInfo().getMovieTime());
        }
    }

    public ArrayList getDependentWrappers()
    {
        return dependentWrappers;
    }

    /**
     * Duplicates are judged by field ID, ignoring case, not by object identity. A second wrapper
     * whose field has the same ID is dropped silently.
     */
    public void addDependentWrapper(FieldWrapper wrapper)
    {
        String fieldID=wrapper.getField().getFieldID();
        FieldWrapper wrp=getDependentFieldWrapper(fieldID);
        if(wrp==null) {
            dependentWrappers.add(wrapper);
        }
    }

    /**
     * Linear scan in insertion order; the first ID match ignoring case wins, and null means none.
     * fieldID must be non-null because equalsIgnoreCase is called on it.
     */
    public FieldWrapper getDependentFieldWrapper(String fieldID)
    {
        for(int i=0;i<dependentWrappers.size();i++) {
            FieldWrapper wrp=dependentWrappers.get(i);
            String       fID=wrp.getField().getFieldID();
            if(fieldID.equalsIgnoreCase(fID))
                return wrp;
        }
        return null;
    }

    /**
     * Resolves each dependent's field ID to an SS3Field in the default coding scheme and compares
     * that field's type, ignoring case. The wrapper's own type set by setType is not used here.
     */
    public FieldWrapper getDependentFieldWrapperByType(String type)
    {
        SS3CodingScheme cs=edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
        for(int i=0;i<dependentWrappers.size();i++) {
            FieldWrapper wrp=dependentWrappers.get(i);
            String       fieldID=wrp.getField().getFieldID();
            SS3Field     f=cs.getField(fieldID);
            String       ftype=f.getType();
            if(ftype.equalsIgnoreCase(type))
                return wrp;
        }
        return null;
    }

    abstract public void highlight(boolean selected,String signID);

    abstract public void addEventsEntity(EventsEntity entity);

    public EventsEntity getEntityAt(int entityAt)
    {
        return field.getEntityAt(entityAt);
    }

    /**
     * eventAt is passed to field.getEntityAt as-is; if no entity is found there, nothing is
     * deleted.
     */
    public void delete(int eventAt)
    {
        EventsEntity entity=field.getEntityAt(eventAt);
        if(entity!=null) field.deleteEntity(entity);
    }

    abstract public boolean contains(int coord);

    abstract public void mouseClicked(Point point,javax.swing.JPanel jpn);

    abstract public void mouseClickedAlt(Point point);

    abstract public void mousePressedAlt(Point point,javax.swing.JPanel jpn);

    abstract public void mouseRightClicked(Point point);

    abstract public void mouseLeftClicked(Point point);

    abstract public void mouseReleased(Point point,javax.swing.JPanel jpn);

    abstract public void mouseHoldReleased(Point point,javax.swing.JPanel jpn);

    abstract public void mouseDblLeftClicked(Point pnt,javax.swing.JPanel jpn);

    abstract public void mouseDblRightClicked(Point pnt,javax.swing.JPanel jpn);

    abstract public void mouseMoved(Point pnt,javax.swing.JPanel jpn);
    
    abstract public void mouseDragged(Point point,javax.swing.JPanel jpn);

    abstract public void unselectAll();

    public int getStartTime()
    {
        return field.getStartTime();
    }

    public int getEndTime()
    {
        return field.getEndTime();
    }

    public int getStartTimeCoordinate()
    {
        return field.getStartTimeCoordinate();
    }

    public int getEndTimeCoordinate()
    {
        return field.getEndTimeCoordinate();
    }

    /**
     * Example: with viewLineNumber -1 and field ID "3" the result is 3, and after
     * setViewLineNumber(5) it is 5. A non-numeric ID makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getViewLineNumber()
    {
        if(viewLineNumber>=0)
            return viewLineNumber;
        return Integer.parseInt(field.getFieldID());
    }

    public void setType(String type)
    {
        this.type=type;
    }

    public String getType()
    {
        return type;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible=visible;
    }

    public Field getField()
    {
        return field;
    }

    public void setViewLineNumber(int viewLineNumber)
    {
        this.viewLineNumber=viewLineNumber;
    }

    /**
     * A null segmentPanel, or any NullPointerException inside the call, is treated as "entity
     * level not selected".
     */
    protected boolean isEntitySelected()
    {
        try {
            return segmentPanel.isEntityLevelSelected();
        } catch(NullPointerException ex) {
            return false;
        }
    }

    public Event getSelectedEvent()
    {
        return field.getSelectedEvent();
    }

    public EventsEntity getSelectedEntity()
    {
        return field.getSelectedEntity();
    }

    public void selectItemIfEntitySelected()
    {
        EventsEntity entity=getSelectedEntity();
        if(entity!=null)
            entity.selectEventIfEntitySelected();
    }

    /**
     * Finds the entity under the midpoint of the selected event. Example: coordinates 100 and 141
     * give (241)/2 = 120 after integer truncation, so getEntityAt(120) is asked.
     */
    public void selectEntityIfItemSelected()
    {
        Event event=getSelectedEvent();
        if(event!=null) {
            int          coord=(event.getStartTimeCoordinate()+event.getEndTimeCoordinate())/2;
            EventsEntity entity=field.getEntityAt(coord);
            if(entity!=null)
                entity.select();
        }
    }
}
