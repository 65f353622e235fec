/*
 * Holds one presentation track of a segment panel as a list of PresentationEventsEntity objects,
 * built from the SS3GlossWindowItems of a gloss window segment. Both constructors and
 * addEventsEntity re-sort that list by start movie time after each insertion. Lookups by time,
 * pixel coordinate, ID and selection all scan this one list, and getFirstEventAfter depends on its
 * order. Painting draws the base field, then any pending new event, then each entity.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PresentationField extends Field
{
   private static final long serialVersionUID = 1L;

   /**
    * Entities sorted by ascending start movie time; getEntities hands out this same list, so
    * outside changes alter the field directly.
    */
   private ArrayList<PresentationEventsEntity> collection = new ArrayList();
   /**
    * Pending event set through setNewEvent; paint draws it only while it is non-null.
    */
   private NewEvent event;
   private String label = "";
   private String objectID = "";


   // Kinds of source the field was loaded from
   public static int DISPLAY_TIME_PERIOD = 0;
   public static int PARTITION = 1;
   public static int PARTITION_SEGMENT = 2;
   /**
    * Set by each constructor to one of the constants above; its initial 0 equals
    * DISPLAY_TIME_PERIOD.
    */
   private int loadedFieldType = 0;
   private SS3TemporalPartition temporalPartition = null;
   private SS3GlossWindowSegment glossWindowSegment = null;

   /**
    * Among entities ending at or before startTime, returns the one with the latest end. Ends 100,
    * 200 and 300 with startTime 250 keep 100 and 200 and return the 200 one; on a tie the earlier
    * list entry wins, and null means none qualify.
    */
   public PresentationEventsEntity getPreviousEntity(int startTime)
   {
      PresentationEventsEntity sEntity = null;
      ArrayList<PresentationEventsEntity> lEntities = new ArrayList<PresentationEventsEntity>();
      for (PresentationEventsEntity ent : collection)
      {
         // Entities without end time information are skipped, which keeps the later getMovieTime
         // calls from reading null.
         if (ent.getEndTimeInfo() != null && startTime >= ent.getEndTimeInfo().getMovieTime())
         {
            lEntities.add(ent);
         }
      }
      if (lEntities.size() == 0)
      {
         return sEntity;
      }
      else
      {
         sEntity = lEntities.get(0);
         PresentationEventsEntity ent;
         for (int j = 0; j < lEntities.size(); j++)
         {
            ent = lEntities.get(j);
            if (sEntity.getEndTimeInfo().getMovieTime() < ent.getEndTimeInfo().getMovieTime())
            {
               sEntity = ent;
            }
         }
      }
      return sEntity;
   }

   /**
    * Mirror of getPreviousEntity: among entities starting at or after endTime, returns the one
    * with the earliest start. Starts 50, 120 and 180 with endTime 100 return the 120 one; null if
    * none start that late.
    */
   public PresentationEventsEntity getNextEntity(int endTime)
   {
      PresentationEventsEntity sEntity = null;
      ArrayList<PresentationEventsEntity> rEntities = new ArrayList<PresentationEventsEntity>();
      for (PresentationEventsEntity ent : collection)
      {
         if (ent.getStartTimeInfo() != null && endTime <= ent.getStartTimeInfo().getMovieTime())
         {
            rEntities.add(ent);
         }
      }

      if (rEntities.size() == 0)
      {
         return null;
      }
      else
      {
         sEntity = rEntities.get(0);
         PresentationEventsEntity ent;
         for (int j = 0; j < rEntities.size(); j++)
         {
            ent = rEntities.get(j);
            if (sEntity.getStartTimeInfo().getMovieTime() > ent.getStartTimeInfo().getMovieTime())
            {
               sEntity = ent;
            }
         }
      }
      return sEntity;
   }

   /**
    * Returns the first entity whose start time equals movieTime exactly, or null.
    */
   public PresentationEventsEntity getEntityWithStartTime(int movieTime)
   {
      for (PresentationEventsEntity entity : collection)
      {
         if (entity.getStartTimeInfo().getMovieTime() == movieTime)
         {
            return entity;
         }
      }

      return null;
   }

   /**
    * Returns the first entity whose end time equals movieTime exactly, or null.
    */
   public PresentationEventsEntity getEntityWithEndTime(int movieTime)
   {
      for (PresentationEventsEntity entity : collection)
      {
         if (entity.getEndTimeInfo().getMovieTime() == movieTime)
         {
            return entity;
         }
      }

      return null;
   }


   public SS3TemporalPartition getTemporalPartition()
   {
      return temporalPartition;
   }

   public SS3GlossWindowSegment getSS3GlossWindowSegment()
   {
      return glossWindowSegment;
   }

   // Construct a field from the given gloss window segment
   public PresentationField(SS3TemporalPartition temporalPartition, SS3GlossWindowSegment glossWindowSegment, SignStreamSegmentPanel segmentPanel)
   {
      super(segmentPanel, null);

      // Initialize the field
      this.label = glossWindowSegment.getLabel();
      this.glossWindowSegment = glossWindowSegment;
      this.temporalPartition = temporalPartition;
      this.loadedFieldType = this.DISPLAY_TIME_PERIOD;

      String id = glossWindowSegment.getID();
      // A missing or empty ID is replaced on the segment itself with a fresh number from Util, so
      // the segment carries an ID from here on.
      if (id == null || id.length() == 0)
      {
         // Set the object ID using this field's SS3GlossWindowSegment
         glossWindowSegment.setID("" + Util.getUniqueNumber());
      }

      this.objectID = id;

      // Create Entities from the SS3GlossWindowItems
      ArrayList<SS3GlossWindowItem> glossWindowItems = glossWindowSegment.getSS3GlossWindowItems();
      // One event and one entity are created per gloss window item; each entity gets this field as
      // its owner.
      for (SS3GlossWindowItem glossWindowItem : glossWindowItems)
      {
         PresentationEvent event = new PresentationEvent(glossWindowItem, segmentPanel);
         PresentationEventsEntity entity = new PresentationEventsEntity(event, segmentPanel, this);

         // Add the new Entity to the field's collection
         collection.add(entity);
         // Sorting after every add keeps the list ordered by start time at each step.
         Collections.sort(collection, new Comparator<PresentationEventsEntity>()
         {
            public int compare(PresentationEventsEntity o1, PresentationEventsEntity o2)
            {
               int startTime1 = o1.getStartTimeInfo().getMovieTime();
               int startTime2 = o2.getStartTimeInfo().getMovieTime();
               return startTime1 - startTime2;
            }
         });
      }
   }

   // Construct a field from the temporal partition and its gloss window segment
   public PresentationField(SS3TemporalPartition temporalPartition, SignStreamSegmentPanel segmentPanel)
   {
      super(segmentPanel, null);

      // Initialize the field
      this.label = temporalPartition.getLabel();
      this.temporalPartition = temporalPartition;
      this.glossWindowSegment = temporalPartition.getGlossWindowSegment();
      this.loadedFieldType = this.PARTITION;

      String id = temporalPartition.getID();
      // Same ID rule as the other constructor, applied to the partition instead of the segment.
      if (id == null || id.length() == 0)
      {
         // Set the object ID using this field's SS3TemporalPartition
         temporalPartition.setID("" + Util.getUniqueNumber());
      }

      this.objectID = id;

      // Create Entities from the SS3GlossWindowItems
      ArrayList<SS3GlossWindowItem> items = glossWindowSegment.getSS3GlossWindowItems();
      for (SS3GlossWindowItem item : items)
      {
         PresentationEvent event = new PresentationEvent(item, segmentPanel);
         PresentationEventsEntity entity = new PresentationEventsEntity(event, segmentPanel, this);

         // Add the new Entity to the field's collection
         collection.add(entity);
         Collections.sort(collection, new Comparator<PresentationEventsEntity>()
         {
            public int compare(PresentationEventsEntity o1, PresentationEventsEntity o2)
            {
               int startTime1 = o1.getStartTimeInfo().getMovieTime();
               int startTime2 = o2.getStartTimeInfo().getMovieTime();
               return startTime1 - startTime2;
            }
         });
      }
   }

   public void deleteAllEntities()
   {
      collection.clear();
   }

   /**
    * Returns false as soon as any entity's event text equals label exactly, case-sensitively; an
    * empty field reports every label as unique.
    */
   public boolean isEventLabelUnique(String label)
   {
      for (int i=0; i<collection.size(); i++)
      {
         PresentationEventsEntity entity = collection.get(i);
         PresentationEvent event = entity.getEvent();

         if (event.getText().equals(label))
         {
            return false;
         }
      }
      return true;
   }


   /**
    * Builds a new list of the items behind the entities, in the field's start-time order.
    */
   public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems()
   {
      ArrayList<SS3GlossWindowItem> statements = new ArrayList<SS3GlossWindowItem>();
      for (int i=0; i<collection.size(); i++)
      {
         PresentationEventsEntity entity = collection.get(i);
         statements.add(entity.getEvent().getSS3GlossWindowItem());
      }
      return statements;
   }

   public ArrayList getEntities()
   {
      return collection;
   }

  /**
    * Adds events entity to field
    *
    */
   public void addEventsEntity(EventsEntity entity)
   {
      collection.add((PresentationEventsEntity) entity);
      Collections.sort(collection, new Comparator<PresentationEventsEntity>()
      {
         public int compare(PresentationEventsEntity o1, PresentationEventsEntity o2)
         {
            int startTime1 = o1.getStartTimeInfo().getMovieTime();
            int startTime2 = o2.getStartTimeInfo().getMovieTime();
            return startTime1 - startTime2;
         }
      });
   }

  /**
    * Remove all entities
    *
    */
   public void removeAllEntities()
   {
      collection.clear();
   }

   /**
    * Always returns null; reference ids are not used by this field
    */
   public EventsEntity getEntityWithRefID(String refEntityId)
   {
      return null;
   }

  /**
    * Returns entity object with given entity ID
    */
   public PresentationEventsEntity getEntity(String entityID)
   {
      for (PresentationEventsEntity entity : collection)
       {
           PresentationEvent event = entity.getEvent();

           if(entityID.equals(event.getID()))
               return entity;
       }

       return null;
   }

   public void setNewEvent(NewEvent event)
   {
      this.event = event;
   }

   public void highlight( boolean highlight, String refID)
   {
   }


   public NewEvent getNewEvent()
   {
      return event;
   }

   public int getFieldSize()
   {
      return collection.size();
   }

   public String getName()
   {
      return label;
   }


   public String getFieldID()
   {
       // Prefers the inherited track's ID, falls back to ss3Track's, and gives null when neither
       // is set.
       if(track != null)
       {
           return track.getFieldId();
       }
       else if(ss3Track != null)
       {
           return ss3Track.getId();
       }
      return null;
   }

   /**
    * Selects the first entity under x, as found by getEventAt, and returns it; nothing changes
    * when x hits no entity.
    */
   public Event selectEvent(int x)
   {
      Event event = getEventAt(x);
      if (event != null)
      {
         event.select();
      }
      return event;
   }

   /**
    * Vertical hit band from 14 above Y to 5 below, inclusive: with Y = 100, y from 86 to 105 hits.
    */
   public boolean contains( int y)
   {
      return (y >= (this.Y-14)) &&
              y <= (this.Y+5);
   }

   public void clean()
   {
   }

   public void paint(Graphics2D g2d, double Y, Font font)
   {
      // The base field is painted first so that the new event and the entities are drawn over it.
      super.paint(g2d, Y, font);

      //If it is a New Event
      if (event != null)
      {
         this.segmentPanel.getPainter().drawNewEvent(event, g2d, Y);
      }

      //Paints collection of Entities
      for( int i=0; i < collection.size(); i++)
      {
         PresentationEventsEntity entity = collection.get(i);

         entity.paint(g2d,Y,font);
      }
   }

   /**
    * The first entity seeds the minimum, so entities starting at 100 and 200 give 100; an empty
    * field gives 0.
    */
   public int getStartTime()
   {
      int startTime = 0;
      for( int i=0; i < collection.size(); i++ )
      {
         PresentationEventsEntity entity = collection.get(i);
         startTime = i > 0 && startTime < entity.getStartTime()?startTime:entity.getStartTime();
      }

      return startTime;
   }

   /**
    * Removes given entity object
    * @param entity
   */
   public void deleteEntity(EventsEntity entity)
   {
      collection.remove(entity);
   }

   /**
    * Keeps the largest entity end time, starting from 0: ends 150 and 90 give 150, and an empty
    * field gives 0.
    */
   public int getEndTime()
   {
      int endTime = 0;
      for( int i=0; i < collection.size(); i++ )
      {
         PresentationEventsEntity entity = collection.get(i);

         endTime = endTime > entity.getEndTime()?endTime:entity.getEndTime();
      }
      return endTime;
   }


   public int getStartTimeCoordinate()
   {
      return 0;
   }

   /**
    * Largest end coordinate of any entity, or 0 for an empty field, computed the same way as
    * getEndTime.
    */
   public int getEndTimeCoordinate()
   {
      int endCoord = 0;
      for( int i=0; i < collection.size(); i++ )
      {
         PresentationEventsEntity entity = collection.get(i);
         endCoord = endCoord > entity.getEndTimeCoordinate()?endCoord:entity.getEndTimeCoordinate();
      }
      return endCoord;
   }

   public void unselect()
   {
      for( int i=0; i < collection.size(); i++ )
      {
         PresentationEventsEntity entity = collection.get(i);
         entity.unselect();
      }
   }

   public void deleteEmptyEntities()
   {
   }

   /**
    * Unlike getSelectedEntity, returns the selected entity's event rather than the entity, taking
    * the first selected one found.
    */
   public Event getSelectedEvent()
   {
      for( int i=0; i < collection.size(); i++ )
      {
         PresentationEventsEntity entity = collection.get(i);

         if(entity.isSelected())
         {
            return entity.getEvent();
         }
      }
      return null;
   }

  /**
    * Returns the selected entity object
    */
   public EventsEntity getSelectedEntity()
   {
      for( int i=0; i < collection.size(); i++ )
      {
         PresentationEventsEntity entity = collection.get(i);

         if(entity.isSelected())
         {
            return entity;
         }
      }

      return null;
   }

   /**
    * Returns the first entity, in start-time order, whose contains test accepts x; null when x
    * lies between or outside all entities.
    */
   public Event getEventAt(int x)
   {
      for( int i=0; i < collection.size(); i++ )
      {
         PresentationEventsEntity entity = collection.get(i);
         if( entity.contains( x ) )
         {
            return entity;
         }
      }

      return null;
   }

  /**
    * Returns the first event after x
    *
    * @param x
    */
   public Event getFirstEventAfter(int x)
   {
      // Walks the start-sorted list pairwise. With entities spanning coordinates 10–20 and 40–50,
      // x = 15 or x = 5 returns the first entity (x is not past its end), x = 30 falls in the gap
      // and returns the 40–50 entity, and x = 60 returns null.
      int size = collection.size();
      PresentationEventsEntity firstEntity = null;
      PresentationEventsEntity entity;
      PresentationEventsEntity nextEntity;
      int firstEntityEndCoord;
      int entityEndCoord;
      int nextEntityStartCoord;

      if (size > 0)
      {
         firstEntity = collection.get(0);
         firstEntityEndCoord = firstEntity.getEndTimeCoordinate();
         
         // Any x up to the first entity's end, including x before it starts, resolves to the first
         // entity.
         if (x <= firstEntityEndCoord)
         {
            return firstEntity;
         }

         for (int i = 0; i < size - 1; i++)
         {
            entity = collection.get(i);

            if (entity.contains(x))
            {
               return entity;
            }
            else
            {
               nextEntity = collection.get(i + 1);
               if (nextEntity.contains(x))
               {
                  return nextEntity;
               }
               else
               {
                  entityEndCoord = entity.getEndTimeCoordinate();
                  nextEntityStartCoord = nextEntity.getStartTimeCoordinate();

                  // Strict comparisons: an x exactly on a gap boundary is left to the contains
                  // tests above.
                  if (entityEndCoord < x && x < nextEntityStartCoord)
                  {
                     return nextEntity;
                  }
               }
            }
         }
      }

      return null;
   }

  /**
    *Returns true if the interval is not intersected by an Event
    *
    */
   public boolean isEmptyInterval(int startCoord, int endCoord)
   {
      // Both the query interval and each entity span are laid on y = 0, so the segment
      // intersection test reduces to whether the coordinate ranges overlap.
      Line2D.Double line = new Line2D.Double(startCoord, 0, endCoord, 0);

      for (PresentationEventsEntity entity : collection)
      {
         Line2D.Double l = new Line2D.Double(entity.getStartTimeCoordinate(), 0, entity.getEndTimeCoordinate(), 0);

         if (line.intersectsLine(l))
         {
            return false;
         }
      }

      return true;
   }

  /**
    * Returns the entity whose movie time span contains x
    *
    * @param x
    */
   public EventsEntity getEntityAt(int x)
   {
      // Works in movie time, not pixels: both bounds are inclusive, so spans 100–200 and 200–300
      // with x = 200 return the first. Entities lacking start or end information are skipped.
      ArrayList entities = getEntities();
      for(Object obj : entities)
      {
         EventsEntity entity = (EventsEntity)obj;
         if(entity.getStartTimeInfo() != null && entity.getEndTimeInfo() != null)
         {
             int entStartTime = entity.getStartTimeInfo().getMovieTime();
             int entEndTime = entity.getEndTimeInfo().getMovieTime();
             if(x >= entStartTime && entEndTime >= x)
             {
                 return entity;
             }
         }
      }
      return null;
   }

   /**
    * Both setters leave the selected event unchanged and report false.
    */
   public boolean setSelectedEventStartTime(int time){return false;}
   public boolean setSelectedEventEndTime(int time){return false;}
}
