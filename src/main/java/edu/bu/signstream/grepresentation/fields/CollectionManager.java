package edu.bu.signstream.grepresentation.fields;

/**
 * Base class for collections of entities. It selects entities (and also the
 * entities that are chained in the current entity), makes them unselected and
 * returns a selected entity.
 *
 */
public abstract class CollectionManager
{
    /**
     * Selecting a chained event only delegates to the event itself; the manager keeps no selection
     * state here.
     */
    public void selectChainedEvent(Event event)
    {
        event.select();
    }

    public void unselectChainedEvent(Event event)
    {
        event.unselect();
    }

    public abstract void unselectEntity();

    public abstract Event getSelectedEvent();

    public abstract Event getEventAt(int coord);

    public abstract Event getFirstEvent();

    public abstract Event getLastEvent();

    public abstract void resetAll();

    /**
     * Coordinates are screen x positions on the time axis. The return value reports whether the
     * entity was moved.
     */
    public abstract boolean adjustEntity(int startTimeCoord, int endTimeCoord);
}
