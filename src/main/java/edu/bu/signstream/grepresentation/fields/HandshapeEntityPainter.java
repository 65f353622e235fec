package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEvent;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeSubEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapesImageManager;
import edu.bu.signstream.grepresentation.fields.handShapeField.NewHandShapeEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Static helpers that paint a handshape entity onto a field row at height Y. Icons sit 18 pixels
 * above Y and event rectangles are stored with y = 1 for later hit testing.
 */
public class HandshapeEntityPainter {
	
	private static final Color entitySelectedColor = Color.GREEN;
	private static final Color eventSelectedColor  = Color.RED;
	private static final Color eventHighlightedColor = Color.BLUE;
	private static final Color COLOR_WHITE         = Color.WHITE;
	private static final int   DEFAULT_ICON_WIDTH  = 23;
	
	/**
	 * Paints a copy of the entity, so the copy's ID, sub entity and any synthetic closing event
	 * never reach the original. Nothing is drawn for a null entity, one with no first event, or
	 * one with no sub entities.
	 */
	public static void drawHandShapeEntity(HandShapeEntity entityOrig, Graphics2D g2d, double Y, String fieldID) {
		
		 //1) Create a copy of the entity and use this copy for the painting process
	    if(entityOrig == null ||
	       entityOrig.getFirstEvent() == null ||
		   !entityOrig.hasSubEntities()){
		   return;
	    }
		
        // The events added below are the original event objects; a one-event entity's times are
        // replaced on the fresh item that getSS3Item returns, so the original keeps its own.
        HandShapeEntity entity = new HandShapeEntity(entityOrig.getSignStreamSegmentPanel(), entityOrig.getField());
        entity.setID(Util.getUniqueNumber());//Assign a new ID to the entity.
		//The sub entities are created with the same ID of the super entity
        entity.setField(entityOrig.getField());
		entity.setHandShapeType(entityOrig.getHandShapeType());
		entity.setRefEntityId(entityOrig.getRefEntityId());
		
		//the entity now should have only one super entity without any events
		HandShapeSubEntity subEntityCopy = new HandShapeSubEntity(entity.getSignStreamSegmentPanel(), entity.getField());
		// The single sub entity shares the parent ID; determineParentEntity relies on that match.
		subEntityCopy.setID(entity.getID());//It should be given the parent ID
		subEntityCopy.determineParentEntity();
		entity.addHandShapeSubEntity(subEntityCopy);
		
		for(HandShapeEvent e: entityOrig.getHandShapeEvents()){
			entity.addHandShapeEvent(e);
		}
		entity.determineParentEntity();
		
		//If the entity has just one event then create a closing event
		if(entity.getEvents().size() == 1){
		   HandShapeEvent firstHandShapeEvent = (HandShapeEvent)entity.getFirstEvent();
		   SS3Item firstItem = firstHandShapeEvent.getSS3Item();
		   //Create a new start time info
		   TimeInfo newStartTimeInfo = new TimeInfo();
		   newStartTimeInfo.setMovieTime(firstItem.getStartTimeInfo().getMovieTime());
		   TimeInfo newEndTimeInfo = new TimeInfo();
		   newEndTimeInfo.setMovieTime(firstItem.getEndTimeInfo().getMovieTime());  
		   firstItem.setStartTimeInfo(newStartTimeInfo);
		   // Both start and end of the first item are set to the start time, turning it into a
		   // point. The second item is a point at the old end time, so one event spanning 10 to 40
		   // becomes two events at 10 and 40.
		   firstItem.setEndTimeInfo(newStartTimeInfo);
		   SS3Item secondItem  = new SS3Item(firstItem.getId(), firstItem.getImageID(), newEndTimeInfo, newEndTimeInfo);		   
		   SS3Entity ent = new SS3Entity();
	       ent.addItem(firstItem);
		   ent.addItem(secondItem);
		   entity.resetEntity(ent);
		}
		
		loadHandShapeIcons(entity, fieldID);
        // When two identical handshapes were fully drawn as one icon, the normal per-event
        // painting is skipped.
        boolean isDraw = drawTwoIdenticalHandshapes(entity, fieldID, g2d, (int)Y);	    
		if(isDraw) return;
		
        final EventsIterator eventsIterator = entity.getEventsIterator();
		HandShapeEvent magnifiedEvent = null;
	    Color entityColor = getValueColor(entity, entity.isSelected(), entity.isHighlighted(), fieldID, entity.getField());
		
		 Color color = entityColor;
		 g2d.setColor(color);

		 ArrayList<HandShapeSubEntity> subEntities = entity.getSubEntities();
		 //draw the super Entity
		 HandShapeSubEntity superEntity = subEntities.get(0);
		 // With no events there is no last event to draw further down, so painting stops here.
		 if(superEntity.getEvents().isEmpty()) return;
		  
		 if(superEntity.isSelected()){ 
			 color = Color.RED;
		 }
		 g2d.draw(new Line2D.Double(superEntity.getStartTimeCoordinate(), Y-5, 
								    superEntity.getEndTimeCoordinate(), Y-5));
		 // The second line is inset by 2 pixels at each end and drawn over the first at the same
		 // height.
		 g2d.draw(new Line2D.Double(superEntity.getStartTimeCoordinate()+2, Y-5, 
								    superEntity.getEndTimeCoordinate()-2, Y-5));
		 
		//Set the color of the event to the color of the super entity
		ArrayList<HandShapeEvent> superEvents = superEntity.getEvents();			
		// A lone event is aligned by its start; otherwise the last event is aligned to end at its
		// own start coordinate.
		boolean lineByStart = (superEvents.size() == 1);		
		HandShapeEvent superEntityLastEvent = (HandShapeEvent)superEntity.getLastEvent();
		boolean drawImageOriginalSize;
		//draw events of the first sub entity
		g2d.setColor(color);
		// Every event but the last is drawn start-aligned, reaching toward the next event.
		for(int i = 0; i < superEvents.size()-1; i++){
			HandShapeEvent  event = superEvents.get(i);
			drawImageOriginalSize = drawHandShapeEvent(event, entity, eventsIterator, true, g2d, Y);
			// An event whose image could not fit is remembered; if several qualify, the last one
			// drawn wins and gets the magnified overlay.
			if(event.isMagnifiedImage() && !drawImageOriginalSize){
			   magnifiedEvent = event;
			}			
		}
		drawImageOriginalSize = drawHandShapeEvent(superEntityLastEvent, entity, eventsIterator, lineByStart, g2d, Y);
		if(superEntityLastEvent.isMagnifiedImage() && !drawImageOriginalSize){
		   magnifiedEvent = superEntityLastEvent;
		}			
		
		//There are two additional lines representing the newly resized entity
		NewHandShapeEntity newEntity = entity.getNewHandShapeEntity();
		if(newEntity != null){
			g2d.setColor(color);
			drawSubEntityBaseLine(newEntity.getStartTimeCoord(),
					              newEntity.getEndTimeCoord(), (int)Y, g2d);
		}
		//Draw the rest of the sub entities
	    for(int i = 1; i < subEntities.size(); i++){
	       HandShapeSubEntity subEntity = subEntities.get(i);
	       color = subEntity.isSelected()?Color.RED:entityColor;
	       g2d.setColor(color);
		   //Draw the sub entity base line
	       drawSubEntityBaseLine(subEntity.getStartTimeCoordinate(), 
	    		                 subEntity.getEndTimeCoordinate(), (int)Y, g2d);
   
		   Event subEntityLastEvent = subEntity.getLastEvent();
		   //draw the events
		   ArrayList subEvents = subEntity.getEvents();
		   boolean lineByStartCoord; 
		   for(Object subEvent : subEvents){
			   HandShapeEvent sEvent = (HandShapeEvent) subEvent; 
	           lineByStartCoord = true;
	           // Only a sub entity's last event is end-aligned; the others are start-aligned.
	           if(sEvent == subEntityLastEvent) lineByStartCoord = false; 
	           g2d.setColor(color);
	           drawImageOriginalSize = drawHandShapeEvent(sEvent, entity, eventsIterator, lineByStartCoord, g2d, Y);
			   if(sEvent.isMagnifiedImage() && !drawImageOriginalSize){
				  magnifiedEvent = sEvent;
			   }
		   }
	    }
	    
	    if(magnifiedEvent != null){

		    Image img = magnifiedEvent.getLargeImage();
		    
		    //Scale it to the default height of the icon field (DEFAULT_ICON_WIDTH) 
		    Image image = img.getScaledInstance(img.getWidth(entity), DEFAULT_ICON_WIDTH, Image.SCALE_AREA_AVERAGING);
		    int wImg = image.getWidth(entity) +1;
		    int hImg = image.getHeight(entity) + 1;

		    int x1 = magnifiedEvent.getStartTimeCoordinate();
		    int x2 = magnifiedEvent.getEndTimeCoordinate();
		    int span = (x2-x1);
		    int midpoint = x1+(span/2);
		    // The image is centred on the event span, for example x1 = 100, x2 = 140 and wImg = 24
		    // give a start of 108.
		    int startCoord = midpoint-(wImg/2);
		    int y = (int)Y-18;
			g2d.drawRect(startCoord-1, y-1, wImg, hImg);
		    g2d.drawImage(image, startCoord, y, COLOR_WHITE, entity);
	    }
	}			

	/**
	 * Handles an entity of exactly two events with the same image ID, case ignored, by drawing one
	 * icon sized to the gap. It returns true only when an icon was drawn; the outline-only case
	 * and widths of at least twice the small width return false, so normal painting follows.
	 */
	private static boolean drawTwoIdenticalHandshapes(HandShapeEntity entity, String fieldID, Graphics2D g2d, int Y){
		
		ArrayList events = entity.getEvents();
		if(events.size() != 2) return false;									

		HandShapeEvent first = (HandShapeEvent)events.get(0);
		HandShapeEvent last = (HandShapeEvent)events.get(1);
		if(!first.getImageID().equalsIgnoreCase(last.getImageID())){
			return false;
		}
		
		loadHandShapeIcons(entity, fieldID);
		int width = entity.getEndTimeCoordinate() - entity.getStartTimeCoordinate();
		
		Image imgL = first.getLargeImage();
		Image imgS = first.getSmallImage();
		
		int lL   = imgL.getWidth(entity);
		int lS   = imgS.getWidth(entity); 
		// Tolerance bands: a small icon of width 20 is used for a gap of 16 to 24, and a large
		// icon of width 30 for a gap up to 39.
		int lLR2 = (int)(lL * 1.3);
		int lSR1 = (int)(lS * 0.8);
		int lSR2 = (int)(lS * 1.2);
		
		int height;
		if(width == lS){
	    	drawIdenticalIcons(imgS, first, last, entity, entity.getStartTimeCoordinate(), width, Y, g2d);
		    return true;
		}
		
		if(width < lS){
			if(width >= lSR1){
			   //Draw the small image
			   drawIdenticalIcons(imgS, first, last, entity, entity.getStartTimeCoordinate(), width, Y, g2d);
			   return true;
			} else {//draw only an outline
				g2d.drawRect(entity.getStartTimeCoordinate(), Y - 18 - 1, width, DEFAULT_ICON_WIDTH);
				return false;
			}
		} else if(width < lL){
			if(width <= lSR2){
			   //Draw the small image
			   drawIdenticalIcons(imgS, first, last, entity, entity.getStartTimeCoordinate(), width, Y, g2d);
			   return true;
			} else {
			   //draw the large image
			   drawIdenticalIcons(imgL, first, last, entity, entity.getStartTimeCoordinate(), width, Y, g2d);
			   return true;
			}
		}  else if(width == lL){
		   //draw the large one only
		   drawIdenticalIcons(imgL, first, null, entity, entity.getStartTimeCoordinate(), width, Y, g2d);
		   return true;
		} else if(width < 2 * lS){
			if(width <= lLR2){
				//draw the large image
			    drawIdenticalIcons(imgL, first, last, entity, entity.getStartTimeCoordinate(), width, Y, g2d);
			    return true;
			  } else {
				  //fill the span and center the large image in it
				  height = imgL.getHeight(null);
				  g2d.setColor(Color.black);
				  g2d.fillRect(entity.getStartTimeCoordinate(), Y - 18, width, height);
				  // The large icon is centred in the black filled span, for example width 50 and
				  // lL 30 give an offset of 10.
				  int coordinate = entity.getStartTimeCoordinate() + (width - lL)/2;
				  drawIdenticalIcons(imgL, first, last, entity, coordinate, width, Y, g2d);
				  return true;
			  }
		}
		return false;
	 }
		
	 private static void drawIdenticalIcons(Image image, HandShapeEvent firstEvent, HandShapeEvent lastEvent,
			HandShapeEntity entity, int startCoordinate, int width, int Y, Graphics2D g2d){
	    	
		 g2d.drawImage(image, startCoordinate, Y - 18, COLOR_WHITE, entity);
		 if(firstEvent != null){
		    // Both events share the whole span as their hit rectangle.
		    firstEvent.setRectangle(new Rectangle(entity.getStartTimeCoordinate()-1, 1, width, DEFAULT_ICON_WIDTH)); 
		 }
		 if(lastEvent != null){
		    lastEvent.setRectangle(new Rectangle(entity.getStartTimeCoordinate()-1, 1, width, DEFAULT_ICON_WIDTH));
		 }
	 }
	 
	 private static void drawSubEntityBaseLine(int x1, int x2, int Y, Graphics2D g2d){
		 g2d.draw(new Line2D.Double(x1+2, Y-2, x2-2, Y-2));
		 g2d.draw(new Line2D.Double(x1+2, Y-8, x2-2, Y-8));
	 }
	 
	 /**
	  * Returns false when no image fits: a 2 by 24 marker is drawn and stored instead. The colour
	  * set for a selected event stays in effect for the graphics until it is reset.
	  */
	 private static boolean drawHandShapeEvent(HandShapeEvent event, HandShapeEntity entity,
						                       EventsIterator eventsIterator, boolean lineByStart, Graphics2D g2d, double Y){
		 
		 if(event.isSelected()){
			g2d.setColor(Color.RED);  
		 }	

		Image image;
		int startTimeCoordinate = event.getStartTimeCoordinate();
		if(lineByStart){
		   Event nextEvent = eventsIterator.next(event);
		   image = getImageToDrawLinedByStart(event, nextEvent, entity);
		   if(image == null){
			  g2d.drawRect(startTimeCoordinate-1, (int)Y-18-1, 2, 24);
			  event.setRectangle(new Rectangle(startTimeCoordinate-1, 1, 2, 24));
			  
			  return false;
		   }
		} else {
		  Event previousEvent = eventsIterator.previous(event);
		  image = getImageToDrawLinedByEnd(event, previousEvent, entity);
		  if(image == null){
			 g2d.drawRect(startTimeCoordinate-1, (int)Y-18-1, 2, 24);
			 event.setRectangle(new Rectangle(startTimeCoordinate-1, 1, 2, 24));
			 return false;
		   }
		  // An end-aligned icon ends at the event's start coordinate.
		  startTimeCoordinate  = event.getStartTimeCoordinate() - image.getWidth(entity);	  
		}
		
	    int width = image.getWidth(entity) + 1;
	    int height= image.getHeight(entity) + 1;
		//Draw thin rectangle around the icon
		g2d.drawRect(startTimeCoordinate-1, (int)Y-18-1, width, height);
		
		//Save the rectangle dimensions for future uses like in selection, diselection, movement, etc
		event.setRectangle(new Rectangle(startTimeCoordinate, 1, width, height));		
		//draw the icon
		g2d.drawImage(image, startTimeCoordinate, (int)Y-18, Color.WHITE, entity);
		return true;
	 }
	 
	/**
	 * @param event HandShapeEvent being processed
	 * @param previousEvent the event before it, or null
	 * @return image the image to be drawn linked by the end of the first and beginning of the second event
	 */
	 private static Image getImageToDrawLinedByEnd(HandShapeEvent event, Event previousEvent, HandShapeEntity entity){
	  
	 	 //loading images
		loadHandshapeIcon(event, entity, entity.getField().getFieldID());		 
		
		Image image = event.getLargeImage();
		   
		int w = image.getWidth(entity);
		
		if(previousEvent != null){ 
	       // Gap to the previous event less 25 pixels. Without a previous event the large image
	       // width is used, so the large image is always chosen.
	       w = event.getStartTimeCoordinate() - previousEvent.getStartTimeCoordinate() - 25;
		}
		
		//Do not draw this event		
		if(w < event.getSmallImage().getWidth(entity)){
		   return null;
		}
		
		//draw small image
	    if(w < image.getWidth(entity)){
		   return event.getSmallImage();
	    }
	    //draw a large image
		return image;
	}
	 
	/**
	 * @param event HandShapeEvent being processed
	 * @param nextEvent the event after it, or null
	 */
	 private static Image getImageToDrawLinedByStart(HandShapeEvent event, Event nextEvent, HandShapeEntity entity){
		
		Image image = event.getLargeImage();
		   
		int w = 0;
		if(nextEvent != null){ 
	       // Gap to the next event less 5 pixels. Without a next event w stays 0, so null is
	       // returned and only a marker is drawn.
	       w = nextEvent.getStartTimeCoordinate() - event.getStartTimeCoordinate() - 5;
		}
		
		//Do not draw this event		
		if(w < event.getSmallImage().getWidth(entity)){
		   return null;
		}
		//draw small image
	    if(w < image.getWidth(entity)){
		   return event.getSmallImage();
	    }
	    //draw a large image
		return image;
	 }
	 
		 
	 private static void loadHandShapeIcons(HandShapeEntity entity, String fieldID){
		 Event event = null;
		 ArrayList hShapes = entity.getHandShapeEvents();
		 for(Object hShape : hShapes){
			 event = (HandShapeEvent)hShape;
			 loadHandshapeIcon((HandShapeEvent)event, entity, fieldID);
		 }
	 }
	 
	 private static void loadHandshapeIcon(HandShapeEvent event, HandShapeEntity entity, String fieldID){

		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme(); 
		HandShapesImageManager hsManager = SS3Singleton.getHandShapesImageManager();
		SS3Field csField = codingScheme.getField(fieldID);
		Image imgS, imgL;
		// Only missing images are loaded, each from its own path, so cached images are reused.
		// Without a coding scheme value or image the event stays without images.
		if((event.getLargeImage() == null)  || (event.getSmallImage() == null)){
			//load the image first
		    SS3FieldValue value = csField.getFieldValue(event.getID());
		    if(value != null){
		       SS3FieldTypeImg ftImg = codingScheme.getImage(value.getIid());
		        
		       if(ftImg != null){	
		    		           
		         //Load the large image
		    	 if(event.getLargeImage() == null){	
		    	    imgL = hsManager.getScaledImageInstance(ftImg.getPath1(), entity);
		    	    event.setLargeImage(imgL);
		    	 }

		    	 //Load the small image
		    	 if(event.getSmallImage() == null){
		    	    imgS = hsManager.getScaledImageInstance(ftImg.getPath2(), entity);
		    	    event.setSmallImage(imgS);		    	 
		    	 }
		       }
		     }
	    }
	}
	 
	/**
	 * Colour priority: entity selected, event selected, highlighted, event colour, field colour,
	 * coding scheme field colour, then coding scheme colour.
	 */
	private static Color getValueColor(Event event, 
									   boolean selected,
									   boolean entityHighlighted,
									   String fieldID, Field field){

		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		
		//1) The highest priority to the selected color
		if(selected){
		   return entitySelectedColor;	
		}

	    //2) Check if the event is selected, show the selected color	
	    if(event != null && 
	       event.isSelected()){
	       return eventSelectedColor;  	
	    }

	    //3) Check if the entity or the event is highlighted
	    if(entityHighlighted || (event != null && event.isHighlighted())){
		  return HandshapeEntityPainter.eventHighlightedColor; 
	    }
		
		//4) Event (value) color
		if(event != null && event.getColor() != null){
		   return event.getColor();
		}

		//5) Check the associated field color
		if(field != null && field.getColor() != null){
			return field.getColor(); 
		}

		//6) Check the coding scheme field color
		SS3Field csField = codingScheme.getField(fieldID);
		if(csField != null){
		   return csField.getColor(); 
		}

		//7) Return the coding scheme color
		return  codingScheme.getColor();
	}	
}
