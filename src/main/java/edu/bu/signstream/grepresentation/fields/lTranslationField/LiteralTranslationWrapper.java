/*
 * Handles editing of a literal-translation field on the segment panel, building on the gloss field
 * wrapper. Entities and events are found by screen x coordinate: adjustEntity copies time
 * coordinates onto the entity there, adjust copies movie times onto the event there, and delete
 * removes the entity there. New entities go through the field's own add override, and several
 * mouse gestures are overridden to do nothing.
 */
package edu.bu.signstream.grepresentation.fields.lTranslationField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;

import javax.swing.JPanel;

public class LiteralTranslationWrapper extends GlossFieldWrapper {
        
        /**
         * Keeps the constructor's field under its concrete type so addEventsEntity can reach its
         * literal-translation add override.
         */
        private LiteraltranslationField ltField = null;
        public LiteralTranslationWrapper(LiteraltranslationField nmField, SignStreamSegmentPanel segmentPanel) {
                super(nmField, segmentPanel);
                this.ltField = nmField;
        }
        
        public void adjustEntity(int x, Event newTimes) {
                //Getting the corresponding literal translation entity:
                EventsEntity leTrEntity = getEntityAt(x);               
                // If no entity lies at x, the call does nothing; otherwise both time coordinates
                // of newTimes replace the entity's own.
                if (leTrEntity != null){
                        leTrEntity.setStartTimeCoordinate(newTimes.getStartTimeCoordinate());
                        leTrEntity.setEndTimeCoordinate(newTimes.getEndTimeCoordinate());
                        
                }
        }
        
        public void highlight(boolean cursorIsBetweenEvents, int x) {
        }

        /**
         * The field's override builds a new LiteralTranslationEntity around entityToAdd's events
         * collection rather than storing entityToAdd itself; the sizes are printed before and
         * after.
         */
        public void addEventsEntity(ChainedEventsEntity entityToAdd) {
        	System.err.println("size1 = " + ltField.getEntities().size());
                ltField.addChainedEventEntity(entityToAdd);
                System.out.println("size2 = " + ltField.getEntities().size());
        }


        @Override
        public void mouseRightClicked(Point cursorPoint) {}

        @Override
        public void mouseClickedAlt(Point cursorPoint) {
        }
            
        @Override
        public void mouseDblLeftClicked(final Point point, JPanel panel) {
            // Acts only when this wrapper has no selected entity; the gloss collection's selected
            // entity, if any, then has its gloss chained event marked updatable.
            if ( !isEntitySelected() )
            {
                    ChainedEventsEntity entity = glsField.getGlossChainedEventsEntityCollection().getSelectedEntity();
                    if ( entity != null )
                    {
                            entity.getGlossChainedEvent().setUpdatable( true );
                    }
            }
        }
        
        @Override
        public void mouseMoved(Point cursorPoint, JPanel panel) {}

        @Override
        public void mouseDblRightClicked(Point point, JPanel panel) {}

        @Override
        public void mouseDragged(Point cursorPoint, JPanel panel) {}
        
        
        /****
        * Will delete the corresponding event entity at the x coordinate
        */
       @Override
       public void delete(int x) {
               //Getting the corresponding literal translation entity:
               EventsEntity leTrEntity = nmField.getEntityAt(x);
               // An x between entities gives null and leaves the field unchanged.
               if (leTrEntity != null){
                       nmField.deleteEntity(leTrEntity);
                       
               }
       }
       
       /***
        * A simple method that adjusts the start and end movie times of the
        * literal translation event at the x coordinate
        */
       public void adjust(Event newBsEeTimes, int x){
               
               // Unlike adjustEntity, this works on the event rather than the entity and copies
               // only the start and end movie times.
               Event leTrAdjust = nmField.getEventAt(x);
               if (leTrAdjust != null){
                       leTrAdjust.getStartTimeInfo().setMovieTime(newBsEeTimes.getStartTimeInfo().getMovieTime());
                       leTrAdjust.getEndTimeInfo().setMovieTime(newBsEeTimes.getEndTimeInfo().getMovieTime());
               }
       }

	
}
