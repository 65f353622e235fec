/*
 * Keeps a gloss field's entities in time order by linking each to its neighbours with next and
 * previous references, while the list itself stays in insertion order. The constructor and
 * sortEntities build those links from start movie times, addEntity and deleteEntity keep them up
 * to date one entity at a time, and removeEmptyEntities drops entities that lack a start or end.
 * The collection also answers coordinate lookups for navigation, finds entities by id, position or
 * selection, and paints its entities. The pending new event, which becomes a new chained events
 * collection once, and the optional entered text are kept here too.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.Sorter;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Painter;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GlossChainedEventsEntityCollection {
    
    /**
     * Holds entities in the order they were added, not by time; time order lives only in each
     * entity's next and previous links.
     */
    private ArrayList<GlossChainedEventsEntity> entities = new ArrayList<GlossChainedEventsEntity>();
    /**
     * The event being drawn before it gets a value; createNewChainedEventCollection uses it up and
     * sets it back to null.
     */
    private NewChainedEvent newEvent = null;
    /**
     * Optional; when set, its text start coordinates also count in the next and previous
     * coordinate lookups.
     */
    private EnteredText enteredGlossText = null;
    
    private SignStreamSegmentPanel segmentPanel;

    /**
     * Keeps the caller's list itself rather than a copy, then links its entities in time order.
     */
    public GlossChainedEventsEntityCollection(ArrayList<GlossChainedEventsEntity> entities, SignStreamSegmentPanel segmentPanel){
        this.entities = entities;
        this.segmentPanel = segmentPanel;
        sortEntities();
    }

    /**
     * Builds the next and previous links in start-time order but does not reorder the list;
     * entities without start info are skipped and stay unlinked.
     */
    public void sortEntities(){
        int entitiesSize = 0;
        for (GlossChainedEventsEntity enitity : entities){
            if(enitity.getStartTimeInfo() != null)
                entitiesSize ++;
        }
        // A single timed entity has no neighbour to link, so there is nothing to do.
        if(entitiesSize == 1)
            return;
        
        int[] startTimes = new int[entitiesSize];
        // Keyed by the start time as a string so each sorted time can be mapped back to its
        // entities.
        HashMap<String, ArrayList<GlossChainedEventsEntity>> map = new HashMap<String, ArrayList<GlossChainedEventsEntity>>();

        int i = 0;
        for (GlossChainedEventsEntity enitity : entities){
            if(enitity.getStartTimeInfo() != null){
                int movieTime = enitity.getStartTimeInfo().getMovieTime();
                Util.putEntity(map, movieTime, enitity);
                startTimes[i] = movieTime;
                i++;
            }
        }

        Sorter.sort(startTimes);

        // With no timed entities this is null and the loop below never runs.
        GlossChainedEventsEntity glsEntity = entitiesSize > 0 ? Util.takeEntity(map, startTimes[0]) : null;
        // Each pass links times i and i+1; with starts 300, 100, 200 the sorted times 100, 200,
        // 300 give the chain 100 -> 200 -> 300. Equal start times share a map key, so each is
        // taken out once per occurrence.
        for(i = 0; i< entitiesSize-1; i++){
            GlossChainedEventsEntity nextGlsEntity = Util.takeEntity(map, startTimes[i + 1]);
            glsEntity.setNextEntity(nextGlsEntity);
            nextGlsEntity.setPreviousEntity(glsEntity);
            glsEntity = nextGlsEntity;
        }
    }

    public ArrayList<GlossChainedEventsEntity> getGlossChainedEventsEntityWithText(String txt){
        ArrayList<GlossChainedEventsEntity> glosses = new ArrayList<GlossChainedEventsEntity>();
        for (GlossChainedEventsEntity entity : entities){
            String text = entity.getText();
            if(text.equalsIgnoreCase(txt)){
                glosses.add(entity);
            }
        }
        return glosses;
    }

    /**
     * Returns the smallest start coordinate after coord among entity starts and entered text
     * starts, or -1 if there is none; -1 also marks that no candidate has been found yet.
     */
    public int getNextEntityOrTextStartCoord(int coord){
        int smalestNextCoord = -1;
        for (GlossChainedEventsEntity entity : entities){
            int entityCoord = entity.getStartTimeCoordinate();
            if(smalestNextCoord == -1){
                // For example, with coord 50 and entity starts 30, 80, 60: 30 is skipped, 80
                // becomes the candidate, then 60 replaces it, giving 60.
                if(entityCoord >= coord)
                    smalestNextCoord = entityCoord;
            } else { // smalestNextCoord is found
                if(entityCoord > coord && entityCoord < smalestNextCoord)
                    smalestNextCoord = entityCoord;
            }
        }
        if(enteredGlossText != null){
            ArrayList<Text> entText = enteredGlossText.getEnteredText();
            for (Text text : entText){
                int textStartCoord = text.getStartCoord();
                if(smalestNextCoord == -1){
                    // Text starts must lie strictly after coord to count.
                    if(textStartCoord > coord)
                        smalestNextCoord = textStartCoord;
                } else { // smalestNextCoord is found
                    if(textStartCoord > coord && textStartCoord < smalestNextCoord)
                        smalestNextCoord = textStartCoord;
                }
            }
        }
        return smalestNextCoord;
    }

    /**
     * Despite its variable name, this returns the largest value before coord, taken from entity
     * end coordinates and text start coordinates, or -1 if none is found.
     */
    public int getPrevEntityOrTextStartCoord(int coord){
        int smalestPrevCoord = -1;
        for (GlossChainedEventsEntity entity : entities){
            int entityCoord = entity.getEndTimeCoordinate();
            if(smalestPrevCoord == -1){
                // For example, with coord 100 and entity ends 40, 90, 120: 40 becomes the
                // candidate, 90 replaces it, and 120 is ignored, giving 90.
                if(entityCoord <= coord)
                    smalestPrevCoord = entityCoord;
            } else { // smalestPrevCoord is found
                if(entityCoord < coord && entityCoord > smalestPrevCoord)
                    smalestPrevCoord = entityCoord;
            }
        }
        if(enteredGlossText != null){
            ArrayList<Text> entText = enteredGlossText.getEnteredText();
            for (Text text : entText){
                int textStartCoord = text.getStartCoord();
                if(smalestPrevCoord == -1){
                    if(textStartCoord < coord)
                        smalestPrevCoord = textStartCoord;
                } else { // smalestPrevCoord is found
                    if(textStartCoord < coord && textStartCoord > smalestPrevCoord)
                        smalestPrevCoord = textStartCoord;
                }
            }
        }
        return smalestPrevCoord;
    }

    // not complete gloss events are not supported; always returns an empty list
    public ArrayList<NotCompleteGlossEvent> getNotCompleteGlossEventsInInterval(int startCoord, int endCoord){
        return new ArrayList<NotCompleteGlossEvent>();
    }

    /**
     * Takes any entity that overlaps the interval: one lying inside it, or one covering either
     * endpoint.
     */
    public ArrayList<GlossChainedEventsEntity> getEntitiesInInterval(int startCoord, int endCoord){
        ArrayList<GlossChainedEventsEntity> list = new ArrayList<GlossChainedEventsEntity>();

        for (GlossChainedEventsEntity entity : entities)
        {
            if(entity.isEntityInsideElement(startCoord, endCoord)
                    || entity.contains(startCoord) || entity.contains(endCoord))
            {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Gathers the entities first and deletes them afterwards, because removing from the list
     * inside the for-each loop would throw ConcurrentModificationException.
     */
    public void removeEmptyEntities(){
        ArrayList<GlossChainedEventsEntity> entitiesToDelete = new ArrayList<GlossChainedEventsEntity>();
        for (GlossChainedEventsEntity entity : entities){
            if(entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null){
                entitiesToDelete.add(entity);
            }
        }
        for (GlossChainedEventsEntity entityToDelete : entitiesToDelete){
            // Goes through deleteEntity so that the neighbours of a removed entity are linked to
            // each other.
            deleteEntity(entityToDelete);
        }
    }

    public void setEnteredTextObject(EnteredText enteredGlossText){
        this.enteredGlossText = enteredGlossText;
    }

    public EnteredText getEnteredText(){
        return enteredGlossText;
    }

    /**
     * Matches ignoring case; a null id always gives null.
     */
    public GlossChainedEventsEntity getEntityWithRefID(String refEntityId){
        for(GlossChainedEventsEntity entity : entities){
            if(refEntityId != null && refEntityId.equalsIgnoreCase(entity.getRefEntityId())){
                return entity;
            }
        }
        return null;
    }
    
    public GlossChainedEventsEntity getEntity(String entityID){

        for(GlossChainedEventsEntity entity : entities){
            String id = entity.getID();
            if(id.equalsIgnoreCase(entityID))
                return entity;
        }

        return null;
    }

    /**
     * Returns the internal list, so changes made by the caller affect this collection and do not
     * update the links.
     */
    public ArrayList<GlossChainedEventsEntity> getEntities()
    {
        return entities;
    }

    public int size()
    {
        return entities.size();
    }

    /**
     * Links the entity's neighbours to each other before removing it; the removed entity keeps its
     * own references.
     */
    public void deleteEntity(GlossChainedEventsEntity entity)
    {
        // deleting entity from linked list
        GlossChainedEventsEntity previousEntity = entity.getPreviousEntity();
        GlossChainedEventsEntity nextEntity = entity.getNextEntity();

        if (previousEntity != null){
            previousEntity.setNextEntity(nextEntity);
        }
        if (nextEntity != null){
            nextEntity.setPreviousEntity(previousEntity);
        }

        entities.remove(entity);
    }

    /**
     * Earliest start movie time of all entities, or 0 when none is left. For example, starts 500,
     * 200, 300 give 200.
     */
    public int getStartTime()
    {
        // Entities without start or end info are removed first, so getStartTimeInfo below is never
        // null.
        removeEmptyEntities();
        int startTime = 0;
        boolean first = true;

        for (GlossChainedEventsEntity entity : entities)
        {
            // The first entity always sets the value; after that the smaller time is kept.
            startTime = (!first && startTime < entity.getStartTimeInfo().getMovieTime()) ? startTime : entity.getStartTimeInfo().getMovieTime();
            first = false;
        }

        return startTime;
    }

    /**
     * Latest end movie time, with 0 as the starting value, so an empty collection returns 0.
     */
    public int getEndTime()
    {
        removeEmptyEntities();
        int endTime = 0;

        for (GlossChainedEventsEntity entity : entities)
        {
            if(entity == null)
                return -1;
            endTime = (endTime > entity.getEndTimeInfo().getMovieTime()) ? endTime : entity.getEndTimeInfo().getMovieTime();
        }

        return endTime;
    }

    public int getStartTimeCoordinate()
    {
        int time = getStartTime();
        // The result depends on the zoomer's current state, so it changes when the zoom changes.
        return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(time);
    }

    public int getEndTimeCoordinate()
    {
        int time = getEndTime();
        return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(time);
    }

    public void unselect()
    {
        for (GlossChainedEventsEntity entity : entities){
            entity.unselect();
        }
    }

    public void reset()
    {
        for (GlossChainedEventsEntity entity : entities){
            entity.reset();
        }
    }

    /**
     * Requires the entity's start info, and ties with an existing start place the new entity after
     * it. The entity is linked between the latest entity starting at or before it and the earliest
     * one starting after it, then added to the end of the list.
     */
    public void addEntity(GlossChainedEventsEntity entity)
    {
        int startMovieTime = entity.getStartTimeInfo().getMovieTime();

        GlossChainedEventsEntity previousEntity = null;
        GlossChainedEventsEntity nextEntity = null;

        for (GlossChainedEventsEntity ent : entities){
            if(ent.getStartTimeInfo() != null){
                int entMovieStartTime = ent.getStartTimeInfo().getMovieTime();

                if(entMovieStartTime <= startMovieTime){
                    if(previousEntity == null){
                        previousEntity = ent;
                    } else if(entMovieStartTime > previousEntity.getStartTimeInfo().getMovieTime()){
                        previousEntity = ent;
                    }
                } else {
                    if(nextEntity == null){
                        nextEntity = ent;
                    } else if(entMovieStartTime < nextEntity.getStartTimeInfo().getMovieTime()){
                        nextEntity = ent;
                    }
                }
            }
        }

        // The successor is taken from the previous entity's current link rather than from
        // nextEntity. For example, with starts 100 -> 300, adding 200 gives 100 -> 200 -> 300.
        if(previousEntity != null){
            GlossChainedEventsEntity next = previousEntity.getNextEntity();
            if(next != null){
                entity.setNextEntity(next);
                next.setPreviousEntity(entity);
            }
            previousEntity.setNextEntity(entity);
            entity.setPreviousEntity(previousEntity);
        } else {
            if(nextEntity != null){
                entity.setNextEntity(nextEntity);
                nextEntity.setPreviousEntity(entity);
            }
        }

        entities.add(entity);
    }

    public void setNewChainedevent(NewChainedEvent newEvent){
        this.newEvent = newEvent;
    }

    public void selectEntity(int x)
    {
        EventsEntity entity = getGlossChainedEventsEntityAt(x);
        if(entity != null)
            entity.select();
    }

    /**
     * Returns the first match in list order, which is not always the earliest in time when
     * entities overlap.
     */
    public GlossChainedEventsEntity getGlossChainedEventsEntityAt(int coordX)
    {
        for (GlossChainedEventsEntity entity : entities)
        {
            if(entity.contains(coordX))
                return entity;
        }
        return null;
    }

    public Event getSelectedEvent()
    {
        GlossChainedEventsEntity selectedEntity = getSelectedEntity();
        if(selectedEntity != null)
        {
            return selectedEntity.getSelectedEvent();
        }
        return null;
    }

    /**
     * The first entity that reports a selected event counts as the selected entity.
     */
    public GlossChainedEventsEntity getSelectedEntity()
    {
        for (GlossChainedEventsEntity entity : entities)
        {
            if(entity.getSelectedEvent() != null){
                return entity;
            }
        }
        return null;
    }

    public ChainedEvent getEventAt(int x)
    {
        GlossChainedEventsEntity entity = getGlossChainedEventsEntityAt(x);
        if(entity == null)
            return null;

        return entity.getChainedEventsCollection().getEventAt(x);
    }

    /**
     * Only a selected ChainedEvent gets the id; any other selected event, or none, leaves
     * everything unchanged.
     */
    public void setSelectedEvementValueID(String valueID)
    {
        Event event = getSelectedEvent();
        if(event instanceof ChainedEvent)
        {
            ChainedEvent chainedEvent = (ChainedEvent) event;
            chainedEvent.setID(valueID);
        }
    }

    public NewChainedEvent getNewChainedEvent(){
        return newEvent;
    }

    /**
     * Needs both a value id and a pending new event, and returns null otherwise. It copies the
     * pending event's start and end into a TrackValue, wraps it in a ChainedEvent inside a new
     * collection, and clears the pending event, so a second call returns null.
     */
    public ChainedEventsCollection createNewChainedEventCollection(String valueID){
        if(valueID != null && newEvent != null){
            TrackValue trackValue = new TrackValue();
            trackValue.setValueId(valueID);
            trackValue.setStartTimeInfo(newEvent.getStartTimeInfo());
            trackValue.setEndTimeInfo(newEvent.getEndTimeInfo());
            ChainedEvent event = new ChainedEvent(trackValue, segmentPanel);
            ChainedEventsCollection collection = new ChainedEventsCollection();
            collection.setValueEvent(event);
            newEvent = null;
            return collection;
        }
        return null;
    }

    /**
     * Reorders the given list by start time but leaves the links alone. removeEmptyEntities acts
     * on this collection's own list, not on the argument.
     */
    public void sort(ArrayList<GlossChainedEventsEntity> entitiesToSort){
        removeEmptyEntities();
        HashMap<String, ArrayList<GlossChainedEventsEntity>> map = new HashMap<String, ArrayList<GlossChainedEventsEntity>>();
        int[] startTimes = new int[entitiesToSort.size()];
        int validCount = 0;

        ArrayList<GlossChainedEventsEntity> toRemove = new ArrayList<GlossChainedEventsEntity>();
        
        for (int i = 0; i < entitiesToSort.size(); i++){
            GlossChainedEventsEntity entity = entitiesToSort.get(i);
            // For example, with starts 300, missing, 100: the entry without a start is removed,
            // the times [300, 100] sort to [100, 300], and the list is rebuilt in that order.
            if(entity != null && entity.getStartTimeInfo() != null){
                int startTime = entity.getStartTimeInfo().getMovieTime();
                Util.putEntity(map, startTime, entity);
                startTimes[validCount] = startTime;
                validCount++;
            } else {
                toRemove.add(entity);
            }
        }
        for (GlossChainedEventsEntity cEnt : toRemove){
            entitiesToSort.remove(cEnt);
        }

        // only start times of entities that were kept are sorted
        startTimes = Arrays.copyOf(startTimes, validCount);
        Sorter.sort(startTimes);
        entitiesToSort.clear();
        for(int j = 0; j < startTimes.length; j++){
            GlossChainedEventsEntity obj = Util.takeEntity(map, startTimes[j]);
            entitiesToSort.add(obj);
        }
    }

    /**
     * Entities are painted in list order, so later-added entities are drawn over earlier ones
     * where they overlap.
     */
    public void paintEntities(Graphics2D g2d, double Y, Font font)
    {
        for (GlossChainedEventsEntity entity : entities)
        {
            entity.paint(g2d, Y, font);
        }
    }

    public void paintNewEvent(Graphics2D g2d, double Y)
    {
        // Only drawn while an event is pending, so it disappears once
        // createNewChainedEventCollection has used it.
        if(newEvent != null)
        {
            Painter painter = segmentPanel.getPainter();
            painter.drawNewEvent(newEvent, g2d, Y);
        }
    }

    public void paintEnteredGlossText(Graphics2D g2d, double Y, Font font){
        if(enteredGlossText != null){
            enteredGlossText.paint(g2d, Y, font);
        }
    }
}
