/*
 * Keeps an ordered list of FieldWrappers; the list order is the order used by every scan, and
 * moveField and addFieldWrapperAfter change it. Lookups walk the list and return the first wrapper
 * matching a field ID, a type, a Y coordinate, the updatable flag or a selection. The time methods
 * fold over all wrappers into an overall earliest start or latest end, and return -1 for an empty
 * list. The select-sync methods are passed on to each wrapper in turn.
 */
package edu.bu.signstream.grepresentation.fields;

import java.util.ArrayList;

public class FieldWrappersCollection {

    private ArrayList<FieldWrapper> wrappers=new ArrayList<FieldWrapper>();

    public ArrayList<FieldWrapper> getWrappers()
    {
        return wrappers;
    }

    public void unselectAll()
    {
        for(int i=0;i<wrappers.size();i++) {
            FieldWrapper wrapper=wrappers.get(i);
            wrapper.unselectAll();
        }
    }

    public void removeWrapper(FieldWrapper wrapper)
    {
        wrappers.remove(wrapper);
    }

    /**
     * When no wrapper has the ID, the lookup yields null, and remove(null) leaves the list
     * unchanged unless it holds a null entry.
     */
    public void removeFieldWrapperWithFieldID(String fieldID)
    {
        FieldWrapper wrapper=getFieldWrapperWithFieldID(fieldID);
        wrappers.remove(wrapper);
    }

    /**
     * toIndex counts positions after the removal. Example: [A,B,C] with moveField(0,2) becomes
     * [B,C] and then [B,C,A].
     */
    public void moveField(int fromIndex,int toIndex)
    {
        FieldWrapper o=wrappers.remove(fromIndex);
        wrappers.add(toIndex,o);
    }

    /**
     * Only checks that some wrapper's field has this ID, ignoring case; each wrapper's isVisible
     * flag is not consulted. A null ID gives false.
     */
    public boolean isFieldVisible(String fieldID)
    {
        for(int i=0;i<wrappers.size();i++) {
            FieldWrapper wrapper=wrappers.get(i);
            if(fieldID!=null&&wrapper.getField()!=null &&fieldID.equalsIgnoreCase(wrapper.getField().getFieldID()))
                return true;
        }
        return false;
    }

    /**
     * Falls back to the first wrapper when none is flagged updatable, and returns null only for an
     * empty list.
     */
    public FieldWrapper getUpdatableFieldWrapper()
    {
        for(int i=0;i<wrappers.size();i++) {
            FieldWrapper wrapper=wrappers.get(i);
            if(wrapper.isUpdatable())
                return wrapper;
        }
        if(wrappers.isEmpty()) return null;
        else return wrappers.get(0);
    }

    public void removeAll()
    {
        wrappers.clear();
    }

    public void repaint()
    {
        for(int i=0;i<wrappers.size();i++) {
            FieldWrapper wrapper=wrappers.get(i);
            wrapper.repaint();
        }
    }

    /**
     * Matches on the type set through FieldWrapper.setType, ignoring case; dType must be non-null.
     */
    public FieldWrapper getFieldWrapper(String dType)
    {
        for(int i=0;i<wrappers.size();i++) {
            FieldWrapper wrapper=wrappers.get(i);
            String       type=wrapper.getType();
            if(dType.equalsIgnoreCase(type))
                return wrapper;
        }
        return null;
    }

    public FieldWrapper getFieldWrapperWithFieldID(String fieldID)
    {
        for(int i=0;i<wrappers.size();i++) {
            FieldWrapper wrapper=wrappers.get(i);
            if(fieldID.equalsIgnoreCase(wrapper.getField().getFieldID()))
                return wrapper;
        }
        return null;
    }

    public ArrayList<FieldWrapper> getVisibleWrappers()
    {
        ArrayList<FieldWrapper> list=new ArrayList<FieldWrapper>();
        for(int i=0;i<wrappers.size();i++) {
            FieldWrapper wrapper=wrappers.get(i);
            if(wrapper.isVisible())
                list.add(wrapper);
        }
        return list;
    }

    /**
     * Hidden wrappers are skipped, and the first visible wrapper whose contains(Y) is true wins.
     */
    public FieldWrapper getFieldWrapperAt(int Y)
    {
        for(FieldWrapper wrapper : wrappers) {
            if(wrapper.isVisible()&&wrapper.contains(Y))
                return wrapper;
        }
        return null;
    }

    public int getSize()
    {
        return wrappers.size();
    }

    public void addFieldWrapper(FieldWrapper wrapper)
    {
        wrappers.add(wrapper);
    }

    /**
     * Null arguments are ignored. The new wrapper goes right after the position equal to
     * wrapperToAddAfter, and nothing is added if that wrapper is absent.
     */
    public void addFieldWrapperAfter(FieldWrapper wrapperToAdd,FieldWrapper wrapperToAddAfter)
    {
        if((wrapperToAdd==null)||(wrapperToAddAfter==null))
            return;
        for(int i=0;i<wrappers.size();i++) {
            if(wrapperToAddAfter.equals(wrappers.get(i)))
                wrappers.add(i+1,wrapperToAdd);
        }
    }

    /**
     * Minimum over all start times, seeded from the first wrapper; null entries after the first
     * are skipped. Example: starts 5, 2, 9 give 2.
     */
    public int getStartTime()
    {
        int startTime=-1;
        if(wrappers.size()>0) {
            FieldWrapper wrpr=wrappers.get(0);
            startTime=wrpr.getStartTime();
            for(int i=1;i<wrappers.size();i++) {
                FieldWrapper wrapper=wrappers.get(i);
                if(wrapper!=null) {
                    int time=wrapper.getStartTime();
                    startTime=(startTime<time)?startTime:time;
                }
            }
        }
        return startTime;
    }

    /**
     * Maximum over all end times; the loop starts at index 0, so the first wrapper is compared
     * with itself. Example: ends 10, 30, 20 give 30.
     */
    public int getEndTime()
    {
        int endTime=-1;
        if(wrappers.size()>0) {
            FieldWrapper wrpr=wrappers.get(0);
            endTime=wrpr.getEndTime();
            for(int i=0;i<wrappers.size();i++) {
                FieldWrapper wrapper=wrappers.get(i);
                if(wrapper!=null) {
                    int time=wrapper.getEndTime();
                    endTime=(endTime>time)?endTime:time;
                }
            }
        }
        return endTime;
    }

    /**
     * Same maximum fold applied to end coordinates, with no null check on entries.
     */
    public int getEndTimeCoordinate()
    {
        int endCoord=-1;
        if(wrappers.size()>0) {
            FieldWrapper wrpr=wrappers.get(0);
            endCoord=wrpr.getEndTimeCoordinate();
            for(int i=0;i<wrappers.size();i++) {
                FieldWrapper wrapper=wrappers.get(i);
                int          coord=wrapper.getEndTimeCoordinate();
                endCoord=(endCoord>coord)?endCoord:coord;
            }
        }
        return endCoord;
    }
    
    /**
     * Returns the selected event of the earliest wrapper in list order that has one.
     */
    public Event getSelectedEvent()
    {
        for(java.util.Iterator<FieldWrapper> iter=wrappers.iterator();iter.hasNext();) {
            FieldWrapper wrapper=iter.next();
            Event          event=wrapper.getSelectedEvent();
            if(event!=null)
                return event;
        }
        return null;
    }
    
    public FieldWrapper getSelectedFieldWrapper()
    {
        for(java.util.Iterator<FieldWrapper> iter=wrappers.iterator();iter.hasNext();) {
            FieldWrapper wrapper=iter.next();
            if(wrapper.getSelectedEvent()!=null)
                return wrapper;
        }
        return null;
    }

    public EventsEntity getSelectedEntity()
    {
        for(java.util.Iterator<FieldWrapper> iter=wrappers.iterator();iter.hasNext();) {
            FieldWrapper wrapper=iter.next();
            EventsEntity       entity=wrapper.getSelectedEntity();
            if(entity!=null)
                return entity;
        }
        return null;
    }

    /**
     * Lets each wrapper select an event inside its selected entity, if it has one.
     */
    public void selectItemIfEntitySelected()
    {
        for(java.util.Iterator<FieldWrapper> iter=wrappers.iterator();iter.hasNext();) {
            FieldWrapper wrapper=iter.next();
            wrapper.selectItemIfEntitySelected();
        }
    }

    /**
     * Lets each wrapper select the entity under its selected event's midpoint.
     */
    public void selectEntityIfItemSelected()
    {
        for(java.util.Iterator<FieldWrapper> iter=wrappers.iterator();iter.hasNext();) {
            FieldWrapper wrapper=iter.next();
            wrapper.selectEntityIfItemSelected();
        }
    }

}
