/*
 * Models one annotation entity as a contiguous chain of events: optional onset, optional initial
 * hold, a value or text value, optional final hold and optional offset. Storage and event lookup
 * go through a ChainedEventsCollectionManager, so the entity's own start and end are those of the
 * chain's first and last events. Boundary edits move the time shared by two adjacent events
 * together, and they refuse any move that would squeeze a neighbouring event to nothing or cross
 * the previous or next entity. For gloss entities, the value event can collapse to a one-frame
 * gloss, which needs the dependent handshape entities to merge or split their events. getSS3Entity
 * flattens the chain into an SS3Entity for storage.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextEntity;
import edu.bu.signstream.grepresentation.fields.glossField.Compoundable;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Edit methods return an error message string on refusal, "" when the user cancels a dialog, and
 * null on success, so callers must tell null and "" apart.
 */
public class ChainedEventsEntity extends EventsEntity
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created in the constructor and never reassigned here; every event lookup, selection and
	 * deletion is delegated to it.
	 */
	protected ChainedEventsCollectionManager manager;
	/**
	 * Neighbouring entities, set from outside through the setters; null means no neighbour, and
	 * then no overlap check is done on that side.
	 */
	private ChainedEventsEntity previousEntity = null;
	private ChainedEventsEntity nextEntity = null;
	/**
	 * Only stored here and copied into the SS3Entity by getSS3Entity.
	 */
	private boolean isLockedGlossPhonAlignments = false;

	/**
	 * A fresh unique ID is always assigned, so a clone never shares its source's ID.
	 */
	public ChainedEventsEntity(ChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field field)
	{
		super(segmentPanel, field);
		this.setID(Util.getLongUniqueNumber());
		manager = new ChainedEventsCollectionManager(collection, segmentPanel);
	}

	
	public boolean isLockedGlossPhonAlignments() {
		return isLockedGlossPhonAlignments;
	}

	public void setLockedGlossPhonAlignments(boolean isLockedGlossPhonAlignments) {
		this.isLockedGlossPhonAlignments = isLockedGlossPhonAlignments;
	}
	
	
	/**
	 * Moves the start of the selected event to the given movie time.
	 * @param movieTime
	 * @return an error message, "" if the user cancelled, or null on success
	 */
	public String setSelectedEventStartMovieTime(int movieTime)
	{
		// The selected event comes from the global media toolbar, not from this entity's manager;
		// it must be non-null and belong to this chain, or later lookups fail.
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).getSelectedEvent();
		// Copies of the original times are kept so the gloss branch below can undo the move after
		// a cancel or a refused merge.
		TimeInfo originalSelectedStartTimeInfo = selectedEvent.getStartTimeInfo().cloneTimeInfo();
		TimeInfo originalSelectedEndTimeInfo = selectedEvent.getEndTimeInfo().cloneTimeInfo();
		// One frame's length in movie-time units, truncated to int; every "at least one frame"
		// rule below uses it.
		int packetDuration  = (int) this.getField().getSignStreamSegmentPanel().getMultipleMovieController().getPacketDuration();
		// The start must stay at least one frame before the end, e.g. end 1000, frame 33 gives a
		// maximum start of 967, so moving to 980 is refused.
		int maxStartMovieTime = selectedEvent.getEndTimeInfo().getMovieTime() - packetDuration;
		// A gloss value event may shrink to zero length (a one-frame gloss), so its start may
		// reach its end.
		if ( this instanceof GlossChainedEventsEntity && selectedEvent.equals(manager.getChainedEventsCollection().getValueOrTextValueEvent()) )
			maxStartMovieTime += packetDuration;
		if ( maxStartMovieTime < movieTime )
			return ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME;

		// Null when the selected event is first in the chain; only then is the previous entity
		// consulted.
		Event prevEvent = manager.getChainedEventsCollection().getPreviousEvent(selectedEvent);
		TimeInfo originalPrevEndTimeInfo = null;
		if ( prevEvent != null )
		    originalPrevEndTimeInfo = prevEvent.getEndTimeInfo().cloneTimeInfo();
		if ( prevEvent == null )
		{
			//Move to the left. Can not exceed the end of the predecessor entity.
			if ( selectedEvent.getStartTimeInfo().getMovieTime() > movieTime )
			{
				// Moving left past the end of the previous entity's last event would make the two
				// chains overlap.
				if ( previousEntity != null )
				{
				    if( previousEntity.getEndTimeInfo().getMovieTime() > movieTime )
				    {
						return ErrorMessages.CHAINS_CANNOT_OVERLAP;
				    }
				}
		        // TimeInfo objects are cloned and replaced rather than edited in place, so that
		        // other holders of the old object are not changed.
		        TimeInfo timeInfo = selectedEvent.getStartTimeInfo().cloneTimeInfo();
				timeInfo.setMovieTime(movieTime);
				selectedEvent.setStartTimeInfo(timeInfo);
			}
			//Move to the right. Pull start time forward.
			else
			{
			    // Moving right is bounded only by the maximum-start check above.
			    TimeInfo timeInfo = selectedEvent.getStartTimeInfo().cloneTimeInfo();
				timeInfo.setMovieTime(movieTime);
				selectedEvent.setStartTimeInfo(timeInfo);
			}
		}
		//If there is a previous event we can not allow to push it out of existence.
		else
		{
			//Move to left
			if ( selectedEvent.getStartTimeInfo().getMovieTime() > movieTime )
			{
				// All operands are int, so these are integer divisions that give whole frame
				// numbers before widening to double.
				int prevStartTime = prevEvent.getStartTimeInfo().getMovieTime();
				double prevEventStartFrame = prevStartTime / packetDuration;
				double goToMovie = movieTime / packetDuration;
				// Example with a frame of 33: previous start 330 is frame 10; a target of 350 is
				// also frame 10, diff 0, refused; a target of 363 is frame 11, diff 1, allowed.
				double diff = goToMovie - prevEventStartFrame;
				
				// diff < 1 would leave the previous event with no frames, so the move is refused
				// with a message naming the selected part and the part that would vanish.
				if (diff < 1 )
				{
					// disallow moving multiple events
					Event initialHoldEvent = manager.getChainedEventsCollection().getInitialHoldEvent();
					Event event = manager.getChainedEventsCollection().getValueOrTextValueEvent();
					Event finalHoldEvent = manager.getChainedEventsCollection().getFinalHoldEvent();
					Event offsetEvent = manager.getChainedEventsCollection().getOffsetEvent();
					
					if(selectedEvent.equals(initialHoldEvent))
						return ErrorMessages.SET_START_INITIAL_HOLD_CANT_DELETE_ONSET;
					if(selectedEvent.equals(event))
					{
						// When an initial hold exists, the event squeezed out before the value is
						// that hold, not the onset.
						if(initialHoldEvent != null && prevEvent.equals(initialHoldEvent))
							return ErrorMessages.SET_START_VALUE__CANT_DELETE_INITIAL_HOLD;
						return ErrorMessages.SET_START_VALUE_CANT_DELETE_ONSET;
					}
					if(selectedEvent.equals(finalHoldEvent))
						return ErrorMessages.SET_START_FINAL_HOLD_CANT_DELETE_VALUE;
					if(selectedEvent.equals(offsetEvent))
					{
						if(finalHoldEvent != null && prevEvent.equals(event))
							return ErrorMessages.SET_START_OFFSET_CANT_DELETE_FINAL_HOLD;
						return ErrorMessages.SET_START_OFFSET_CANT_DELETE_VALUE;
					}
				}
				else
				{
					// The selected event's start and the previous event's end are set to the same
					// time, which keeps the chain contiguous with no gap.
					TimeInfo timeInfo = selectedEvent.getStartTimeInfo().cloneTimeInfo();
					timeInfo.setMovieTime(movieTime);
					selectedEvent.setStartTimeInfo(timeInfo);

					timeInfo = prevEvent.getEndTimeInfo().cloneTimeInfo();
					timeInfo.setMovieTime(movieTime);
					prevEvent.setEndTimeInfo(timeInfo);
				}
			}
			//Move to right
			else
			{
			    // Moving right shrinks the selected event and grows the previous one by the same
			    // amount.
			    TimeInfo timeInfo = selectedEvent.getStartTimeInfo().cloneTimeInfo();
				timeInfo.setMovieTime(movieTime);
				selectedEvent.setStartTimeInfo(timeInfo);

				timeInfo = prevEvent.getEndTimeInfo().cloneTimeInfo();
				timeInfo.setMovieTime(movieTime);
				prevEvent.setEndTimeInfo(timeInfo);
			}
		}
		
		// Gloss value events get extra handling, decided from the original times and not the new
		// ones.
		if ( this instanceof GlossChainedEventsEntity && selectedEvent.equals(manager.getChainedEventsCollection().getValueOrTextValueEvent()) )
		{
			GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) this;
			int startMovieTime = originalSelectedStartTimeInfo.getMovieTime();
			int endMovieTime = originalSelectedEndTimeInfo.getMovieTime();
			
			GlossEntityProperties properties = glsEntity.getGlossEntityProperties();
			
			// The value was a one-frame gloss (start equal to end) and is now being widened, so
			// the flag is cleared and the dependent handshape entities clone their events at the
			// new time.
			if ( startMovieTime == endMovieTime )
			{
				properties.setOneFrameGloss(false);
				
				if ( glsEntity.getDependentHandShapeEntity() != null )
					glsEntity.getDependentHandShapeEntity().cloneEvents(movieTime);
					
				if ( glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null )
					glsEntity.getDependentGlossEntity().getDependentHandShapeEntity().cloneEvents(movieTime);
			}
			else
			{
				// The new start equals the original end, which collapses the value to one frame;
				// this only matters when some dependent handshape entity exists.
				if ( movieTime == endMovieTime && (glsEntity.getDependentHandShapeEntity() != null || 
					  (glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null) ) )
				{
					// Merging is allowed only if the direct dependent handshape entity exists and
					// agrees, and also the dependent gloss's handshape entity when that one
					// exists; with only the latter present, this stays false.
					boolean isPossibleToMerge = false;
					if ( glsEntity.getDependentHandShapeEntity() != null )
					    isPossibleToMerge =  glsEntity.getDependentHandShapeEntity().isPossibleToMergeEvents(); 
					if ( isPossibleToMerge && glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null)
						isPossibleToMerge = glsEntity.getDependentGlossEntity().getDependentHandShapeEntity().isPossibleToMergeEvents();
					
					// Stays -1 if the dialog cannot be shown, and -1 is then handled like Cancel.
					int optionPaneResult = -1;
					
					if ( isPossibleToMerge )
					{
						String warningDialogText = "Warning: this action will create a one-frame gloss\n\nand merge the start and end handshapes into one handshape.\n\nIf this is okay, please press Proceed";
						String warningTitleText = "WARNING";
						int optionType = JOptionPane.YES_NO_OPTION, messageType = JOptionPane.ERROR_MESSAGE;
						String[]  options = {"Proceed", "Cancel"};
						
				    	try 
				    	{
				    	    // Cancel is the default button; a result of 0 means Proceed was
				    	    // chosen.
				    	    optionPaneResult = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[1]); 
				    	}
				    	catch (HeadlessException he ) 
				    	{
							System.out.println(he.getMessage());
						}

						// The new time stays in place; the handshapes are merged at it and the
						// properties are marked as one frame with the same start and end handshape
						// on both hands.
						if ( optionPaneResult == 0 )
						{
							if ( glsEntity.getDependentHandShapeEntity() != null )
								glsEntity.getDependentHandShapeEntity().mergeEvents(movieTime); 
							if ( glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null)
								glsEntity.getDependentGlossEntity().getDependentHandShapeEntity().mergeEvents(movieTime); 

							properties.setOneFrameGloss(true);
							properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
							properties.setStartEndHandshapeLeftHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
							properties.setStartEndHandshapeRightHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
							return null;
						}

						// cancelled: restore the original times
					    TimeInfo timeInfo = originalSelectedStartTimeInfo.cloneTimeInfo();
						selectedEvent.setStartTimeInfo(timeInfo);
						if ( prevEvent != null )
						{
							timeInfo = originalPrevEndTimeInfo.cloneTimeInfo();
							prevEvent.setEndTimeInfo(timeInfo);
						}
						// An empty string, not null, tells the caller the change was cancelled
						// rather than applied.
						return "";
					}

				    // Reached when merging is not possible: the move is undone and an error is
				    // returned.
				    TimeInfo timeInfo = originalSelectedStartTimeInfo.cloneTimeInfo();
					selectedEvent.setStartTimeInfo(timeInfo);
					if ( prevEvent != null )
					{
						timeInfo = originalPrevEndTimeInfo.cloneTimeInfo();
						prevEvent.setEndTimeInfo(timeInfo);
					}
					return ErrorMessages.SET_ONE_FRAME_GLOSS_DIFF_HANDSHAPES;
				}
			}
		}
        // Null signals success, including every non-gloss case.
        return null;
	}

	/**
	 * Moves the end of the selected event to the given movie time.
	 * @param movieTime
	 * @return an error message, "" if the user cancelled, or null on success
	 */
	public String setSelectedEventEndMovieTime(int movieTime)
	{
		// Mirror of setSelectedEventStartMovieTime for the end boundary, with the next event and
		// the next entity in place of the previous ones.
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).getSelectedEvent();
		TimeInfo originalSelectedStartTimeInfo = selectedEvent.getStartTimeInfo().cloneTimeInfo();
		TimeInfo originalSelectedEndTimeInfo = selectedEvent.getEndTimeInfo().cloneTimeInfo();
		int packetDuration   = (int) this.getField().getSignStreamSegmentPanel().getMultipleMovieController().getPacketDuration();
		// The end must stay at least one frame after the start, e.g. start 500, frame 33 gives a
		// minimum end of 533.
		int minEndMovieTime = selectedEvent.getStartTimeInfo().getMovieTime() + packetDuration;
		// A gloss value event may collapse to zero length, so its end may equal its start.
		if ( this instanceof GlossChainedEventsEntity && selectedEvent.equals(manager.getChainedEventsCollection().getValueOrTextValueEvent()) )
			minEndMovieTime -= packetDuration;
		if ( minEndMovieTime > movieTime )
			return ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME;
		else if(nextEntity != null && nextEntity.getStartTimeInfo().getMovieTime() < movieTime) {
			return ErrorMessages.CHAINS_CANNOT_OVERLAP;
		}
		// These parts are fetched only to choose the refusal message below.
		ChainedEvent onset = manager.getChainedEventsCollection().getOnsetEvent();
		ChainedEvent initialHold = manager.getChainedEventsCollection().getInitialHoldEvent();
		ChainedEvent value = manager.getChainedEventsCollection().getValueOrTextValueEvent();
		ChainedEvent finalHold = manager.getChainedEventsCollection().getFinalHoldEvent();
		Event nextEvent = manager.getChainedEventsCollection().getNextEvent(selectedEvent);
	    TimeInfo originalNextStartTimeInfo = null; 
		if ( nextEvent != null )
			originalNextStartTimeInfo = nextEvent.getStartTimeInfo().cloneTimeInfo();
		if ( nextEvent != null )
		{
			// The next event must keep at least one frame, e.g. next end 800, frame 33 gives 767,
			// so an end of 780 is refused.
			int maxNextEventStartTime = nextEvent.getEndTimeInfo().getMovieTime() - packetDuration;
			if ( maxNextEventStartTime < movieTime )
			{
				// disallow moving multiple events
				if(selectedEvent.equals(onset))
				{
					if(initialHold != null)
						return ErrorMessages.SET_END_ONSET_CANT_DELETE_INITIAL_HOLD ;
					return ErrorMessages.SET_END_ONSET_CANT_DELETE_VALUE;
				}
				if (selectedEvent.equals(initialHold))
				{
					return ErrorMessages.SET_END_INITIAL_HOLD_CANT_DELETE_VALUE;
				}
				if (selectedEvent.equals(value))
				{
					if(finalHold != null)
						return ErrorMessages.SET_END_VALUE_CANT_DELETE_FINAL_HOLD;
					return ErrorMessages.SET_END_VALUE_CANT_DELETE_OFFSET;
				}
				// Any selected event not matched above gets the final-hold message.
				return ErrorMessages.SET_END_FINAL_HOLD_CANT_DELETE_OFFSET;
            }
			else
			{
			    // Shared boundary: the selected event's end and the next event's start move
			    // together.
			    TimeInfo timeInfo = selectedEvent.getEndTimeInfo().cloneTimeInfo();
				timeInfo.setMovieTime(movieTime);
				selectedEvent.setEndTimeInfo(timeInfo);

				timeInfo = nextEvent.getStartTimeInfo().cloneTimeInfo();
				timeInfo.setMovieTime(movieTime);
				nextEvent.setStartTimeInfo(timeInfo);
			}
		}
		else
		{
			// The last event in the chain is bounded only by the next-entity check above.
			TimeInfo timeInfo = selectedEvent.getEndTimeInfo().cloneTimeInfo();
			timeInfo.setMovieTime(movieTime);
			selectedEvent.setEndTimeInfo(timeInfo);
		}
		
		// Same gloss handling as in the start method, with the roles of start and end swapped.
		if ( this instanceof GlossChainedEventsEntity && selectedEvent.equals(manager.getChainedEventsCollection().getValueOrTextValueEvent()) )
		{
			GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) this;
			int startMovieTime = originalSelectedStartTimeInfo.getMovieTime();
			int endMovieTime = originalSelectedEndTimeInfo.getMovieTime();
			
			GlossEntityProperties properties = glsEntity.getGlossEntityProperties();
			
			// The original value was one frame; widening it splits the merged handshapes again.
			if ( startMovieTime == endMovieTime )
			{
				properties.setOneFrameGloss(false);
				
				if ( glsEntity.getDependentHandShapeEntity() != null )
					glsEntity.getDependentHandShapeEntity().cloneEvents(movieTime);
					
				if ( glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null )
					glsEntity.getDependentGlossEntity().getDependentHandShapeEntity().cloneEvents(movieTime);
			}
			else
			{
				// The new end equals the original start, which collapses the value to one frame.
				if ( movieTime == startMovieTime && (glsEntity.getDependentHandShapeEntity() != null || 
					  (glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null) ) )
				{
					boolean isPossibleToMerge = false;
					if ( glsEntity.getDependentHandShapeEntity() != null )
					    isPossibleToMerge =  glsEntity.getDependentHandShapeEntity().isPossibleToMergeEvents(); 
					if ( isPossibleToMerge  && glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null)
						isPossibleToMerge = glsEntity.getDependentGlossEntity().getDependentHandShapeEntity().isPossibleToMergeEvents();
					
					int optionPaneResult = -1;
					
					if ( isPossibleToMerge )
					{
						String warningDialogText = "Warning: this action will create a one-frame gloss\n\nand merge the start and end handshapes into one handshape.\n\nIf this is okay, please press Proceed";
						String warningTitleText = "WARNING";
						int optionType = JOptionPane.YES_NO_OPTION, messageType = JOptionPane.ERROR_MESSAGE;
						String[]  options = {"Proceed", "Cancel"};
						
				    	try 
				    	{
				    	    optionPaneResult = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[1]); 
				    	}
				    	catch (HeadlessException he ) 
				    	{
							System.out.println(he.getMessage());
						}

						if ( optionPaneResult == 0 )
						{
							if ( glsEntity.getDependentHandShapeEntity() != null )
								glsEntity.getDependentHandShapeEntity().mergeEvents(movieTime);
							if ( glsEntity.getDependentGlossEntity() != null && glsEntity.getDependentGlossEntity().getDependentHandShapeEntity() != null)
								glsEntity.getDependentGlossEntity().getDependentHandShapeEntity().mergeEvents(movieTime);

							properties.setOneFrameGloss(true);
							properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
							properties.setStartEndHandshapeLeftHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
							properties.setStartEndHandshapeRightHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
							return null;
						}

						// cancelled: restore the original times
					    TimeInfo timeInfo = originalSelectedEndTimeInfo.cloneTimeInfo();
						selectedEvent.setEndTimeInfo(timeInfo);
						if ( nextEvent != null )
						{
							timeInfo = originalNextStartTimeInfo.cloneTimeInfo();
							nextEvent.setStartTimeInfo(timeInfo);
						}
						return "";
					}

				    // Merging is not possible: undo the move and report why.
				    TimeInfo timeInfo = originalSelectedEndTimeInfo.cloneTimeInfo();
					selectedEvent.setEndTimeInfo(timeInfo);
					if ( nextEvent != null )
					{
						timeInfo = originalNextStartTimeInfo.cloneTimeInfo();
						nextEvent.setStartTimeInfo(timeInfo);
					}
					return ErrorMessages.SET_ONE_FRAME_GLOSS_DIFF_HANDSHAPES;
				}
			}
		}
        return null;
	}

	/**
	 * @return the previousEntity
	 */
	public ChainedEventsEntity getPreviousEntity()
	{
		return previousEntity;
	}
	
	public void setPreviousEntity(ChainedEventsEntity previousEntity)
	{
		this.previousEntity = previousEntity;
	}
	
	/**
	 * @return the nextEntity
	 */
	public ChainedEventsEntity getNextEntity()
	{
		return nextEntity;
	}
	
	public void setNextEntity(ChainedEventsEntity nextEntity)
	{
		this.nextEntity = nextEntity;
	}

	
	public String getText(){
		return this.getTextValue().getText();
	}
	
	public Event getNextEvent(Event currentEvent) {
		return manager.getChainedEventsCollection().getNextEvent(currentEvent);
	}

	public Event getPreviousEvent(Event currentEvent) 
	{
		return manager.getChainedEventsCollection().getPreviousEvent(currentEvent);
	}
	
	public void setField(NonManualField nmField)
	{
		super.setField(nmField);
	}
	
	/**
	 * Copies the event collection and builds a plain ChainedEventsEntity around it. The copy gets
	 * a new ID from the constructor, has no neighbours, is unselected and has the default lock
	 * flag.
	 */
	public ChainedEventsEntity clone(String id)
	{
		ChainedEventsCollection cll = manager.getChainedEventsCollection().cloneChainedEventsCollection();
		ChainedEventsEntity ret = new ChainedEventsEntity(cll, this.segmentPanel, this.getField());
		ret.determineParentEntity();
		return  ret;
		
	}
	@Override
	public SS3Entity getSS3Entity()
	{
		// Builds a storage object from the chain: blank IDs are replaced by a new unique number,
		// and items are added in chain order, skipping any part that is null.
		SS3Entity entity = new SS3Entity();
		String id = this.getID();
		String entID = id.trim().length()>0?id:Util.getLongUniqueNumber();
		entity.setID(entID);
		entity.setRefEntityId(this.getRefEntityId());
		ChainedEventsCollection collection = manager.getChainedEventsCollection();
		if(collection.getOnsetEvent()!=null)
		{
			SS3Item onsetItem = createSS3Item(collection.getOnsetEvent());
			entity.addItem(onsetItem);
		}
		if(collection.getInitialHoldEvent()!=null)
		{
			SS3Item inHoldItem = createSS3Item(collection.getInitialHoldEvent());
			entity.addItem(inHoldItem);
		}
		// The value and text value events are each written when present, so both can appear as
		// items.
		if(collection.getValueEvent()!=null)
		{
			SS3Item valueItem = createSS3Item(collection.getValueEvent());
			entity.addItem(valueItem );
		}
		if(collection.getTextValueEvent()!=null)
		{
			SS3Item txtValueItem = createSS3Item(collection.getTextValueEvent());
			entity.addItem(txtValueItem);
		}
		if(collection.getFinalHoldEvent()!=null)
		{
			SS3Item fnHoldItem = createSS3Item(collection.getFinalHoldEvent());
			entity.addItem(fnHoldItem);
		}
		if(collection.getOffsetEvent()!=null)
		{
			SS3Item offsetItem = this.createSS3Item(collection.getOffsetEvent());
			entity.addItem(offsetItem);
		}
		
		// The lock flag is written for every entity type; the gloss and free-text fields below are
		// written only for those subclasses.
		boolean lockedGlossPhoneAlignments = this.isLockedGlossPhonAlignments();
		entity.setLockedGlossPhoneAlignments(lockedGlossPhoneAlignments);
		
		if(this instanceof GlossChainedEventsEntity)
		{
			GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity)this;
			boolean isLockedLeftRightAlignments = glsEntity.isLockedLeftRightAlignments();
			GlossChainedEventsEntity dependentGlossEntity = glsEntity.getDependentGlossEntity();
			ChainedEventsEntity dependentHandEntity = glsEntity.getDependentHandEntity();
			HandShapeEntity dependentHandShapeEntity = glsEntity.getDependentHandShapeEntity();
			entity.setLockedLeftRightAlignments(isLockedLeftRightAlignments);
			if(dependentGlossEntity!=null)
				entity.setDependentGlossEntityID(dependentGlossEntity.getID());
			if(dependentHandEntity!=null)
				entity.setDependentHandEntityID(dependentHandEntity.getID());
			if(dependentHandShapeEntity!=null)
				entity.setDependentHandShapeEntityID(dependentHandShapeEntity.getID());
			
		    Compoundable startCompound = glsEntity.getStartCompound();
		    if(startCompound!=null)
		    	entity.setStartCompaundEntityID(startCompound.getID());
            Compoundable endCompound = glsEntity.getEndCompound();
            if(endCompound!=null)
            	entity.setEndCompaundEntityID(endCompound.getID());
            GlossEntityProperties properties = glsEntity.getGlossEntityProperties();
            entity.setGlossEntityProperties(properties);
		}
		else if(this instanceof FreeTextEntity)
		{
			// Valid time is set only when true, so false is left at whatever default SS3Entity
			// has.
			FreeTextEntity freeTextEntity = (FreeTextEntity)this;
			if(freeTextEntity.isValidTime ())
				entity.setValidTime(true);
		}
		
		return entity;
	}
	
	/**
	 * Puts the event's own ID, text and TimeInfo objects into the item; this method makes no copy
	 * of the TimeInfo.
	 */
	private  SS3Item createSS3Item(ChainedEvent event)
	{
		SS3Item item = new SS3Item();
		item.setId(event.getID());
		item.setText(event.getText());
		item.setStartTimeInfo(event.getStartTimeInfo());
		item.setEndTimeInfo(event.getEndTimeInfo());
		return item;
	}
	
	public  Event getValueOrTextValueEvent()
	{
		return manager.getChainedEventsCollection().getValueOrTextValueEvent();
	}
	
	public  ChainedEventsCollection getChainedEventsCollection()
	{
		return manager.getChainedEventsCollection();
	}

	public ChainedEvent getValue()
	{
		return manager.getChainedEventsCollection().getValueEvent();
	}

	public  ChainedEvent getTextValue()
	{
		return manager.getChainedEventsCollection().getTextValueEvent();
	}

	/**
	 * @return the text value event
	 */
	public  GlossChainedEvent getGlossChainedEvent()
	{
		// Returns the text value event under the GlossChainedEvent type, the same event
		// getTextValue returns.
		return manager.getChainedEventsCollection().getTextValueEvent();
	}



	/**
	 * Edits the first event's TimeInfo in place, unlike setStartTimeInfo which replaces it; it
	 * does nothing on an empty chain and checks no neighbours or frame limits.
	 */
	public  void setStartTime(int startTimeMovie)
	{
		ChainedEvent event = (ChainedEvent) manager.getFirstEvent();
		if(event!=null)
			event.getStartTimeInfo().setMovieTime(startTimeMovie);
	}

	/**
	 * The entity's start is the first event's start, so setting it changes only that event.
	 */
	@Override
	public void setStartTimeInfo(TimeInfo timeInfo)
	{
		ChainedEvent event = (ChainedEvent) manager.getFirstEvent();
		if(event!=null)
			event.setStartTimeInfo(timeInfo);
	}

	@Override
	public void setEndTimeInfo(TimeInfo timeInfo)
	{
		// The entity's end is the last event's end; nothing is done when the chain is empty.
		ChainedEvent event = (ChainedEvent) manager.getLastEvent();
		if(event!=null)
			event.setEndTimeInfo(timeInfo);
	}
	/**
	 * Edits the last event's end in place, with no overlap or minimum-length check.
	 */
	public  void setEndTime(int endTimeMovie)
	{
		ChainedEvent event = (ChainedEvent) manager.getLastEvent();
		if(event!=null)
			event.getEndTimeInfo().setMovieTime(endTimeMovie);
		
	}

	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getFirstEvent()
	 */
	 @Override
	 public Event getFirstEvent()
	 {
		return manager.getFirstEvent();
	 }

	 public ChainedEvent getInitialHold()
	 {
		return manager.getChainedEventsCollection().getInitialHoldEvent();
	 }

	 public ChainedEvent getFinalHold()
	 {
		return manager.getChainedEventsCollection().getFinalHoldEvent();
	 }

	 public ChainedEvent getOnset() 
	 {
		return manager.getChainedEventsCollection().getOnsetEvent();
	 }

	 public void deleteOnset() 
	 {
	     manager.deleteOnsetEventNoWarning();
	 }

	public void deleteInitialHold() 
	{
	    manager.deleteInitialHoldEventNoWarning();
	}

	 public  void deleteFinalHold() 
	 {
	     manager.deleteFinalHoldEventNoWarning();
	 }

	 public  void deleteOffset() 
	 {
		manager.deleteOffsetEventNoWarning();
	 }

	 public ChainedEvent getOffset() 
	 {
		return manager.getChainedEventsCollection().getOffsetEvent();
	 }

	 /*
	  * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getLastEvent()
	  */
	 @Override
	 public Event getLastEvent()
	 {
		return manager.getLastEvent();
	 }
	 
	 /*
	  * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getStartTimeInfo()
	  */
	 @Override
	 public TimeInfo getStartTimeInfo()
	 {
		 // Null when the chain has no events; callers such as the overlap checks above assume a
		 // non-null result on neighbours.
		 ChainedEvent event = (ChainedEvent) manager.getFirstEvent();
		 if(event==null)
			 return null;
		 return event.getStartTimeInfo();
	 }
	 
	 /*
	  * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getEndTimeInfo()
	  */
	 @Override
	 public TimeInfo getEndTimeInfo()
	 {
		 ChainedEvent event = (ChainedEvent) manager.getLastEvent();
		 if(event==null)
			 return null;
		 return event.getEndTimeInfo();
	 }


	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#selectEntityIfEventSelected()
	 */
	@Override
	public boolean selectEntityIfEventSelected()
	{
		// If any event in the chain is selected, the whole entity is marked selected too.
		if(manager.getSelectedEvent()!=null)
		{
			this.select();
			return true;
		}
		return false;
	}
	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#selectEventIfEntitySelected()
	 */
	@Override
	public boolean selectEventIfEntitySelected()
	{
		// Moves the selection from the whole entity down to its value event (not the text value
		// event) and clears the entity flag.
		if(selected)
		{
			manager.unselectEntity();
			ChainedEvent valueEvent = manager.getChainedEventsCollection().getValueEvent();
			manager.selectChainedEvent(valueEvent);
			selected = false;
			return true;
		}
		return false;
	}
	
	 /*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#select()
	 */
	@Override
	public boolean select()
	{
		// Only sets the flag; the events' own selection is left unchanged.
		selected = true;
		return selected;
	}

	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#unselect()
	 */
	@Override
	public boolean unselect() 
	{
		// Clears the flag, the highlight and the manager's event selection together, and always
		// reports success.
		selected = false;
		this.unhighlight();
		manager.unselectEntity();
		return true;
	}
	
	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#adjustEntity(int,
	 * int)
	 */
	@Override
	public boolean adjustEntity(int x1, int x2)
	{
		// Converts pixels to movie time by dividing by pixels per time unit and truncating, e.g.
		// 0.5 pixels per unit turns x1 = 100 into 200.
		double pixelInTimeFrame = this.segmentPanel.getZoomer().getPixelsInTimeFrame();
		double startTime = x1 / pixelInTimeFrame;
		double endTime = x2 / pixelInTimeFrame;
		return manager.adjustEntity((int) startTime, (int) endTime);
	}

	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getSelectedEvent()
	 */
	@Override
	public Event getSelectedEvent()
	{
		// When the entity itself is selected, it returns itself as the selected Event, ahead of
		// any selected child event.
		if (selected)
			return this;
		return manager.getSelectedEvent();
	}


	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#reset()
	 */
	@Override
	public void reset() {
		selected = false;
		// Clears the entity flag before the manager resets its events.
		manager.resetAll();
	}

	 /*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#delete()
	 */
	@Override
	public boolean delete()
	{
		 return this.delete(false);
	}
	
	/**
	 * Deletes this entity.
	 * @param showWarningMsg - not used
	 */
	public boolean delete(boolean showWarningMsg)
	{
		 // Deletion is left entirely to the manager, whose return value is passed through.
		 return manager.deleteEntity();
	}

	public void setValueID(String id) {
		ChainedEventsCollection collection = manager.getChainedEventsCollection();
		ChainedEvent event = collection.getValueEvent();
		// Assumes a value event exists; a chain with only a text value fails here.
		event.setID(id);
	}

	/**
	 * @return the event at the specified x position
	 */
	@Override
	public Event getEventAt(int x)
	{
		return manager.getEventAt(x);
	}

	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getEventsToAdd()
	 */
	@Override
	public ArrayList<String> getEventsToAdd() {
		// Lists only the optional parts that are missing, in chain order; the value is never
		// offered.
		ArrayList<String> list = new ArrayList<String>();
		ChainedEventsCollection collection = manager.getChainedEventsCollection();
		if (collection.getOnsetEvent() == null) list.add("Onset");
		if (collection.getInitialHoldEvent() == null) list.add("Initial Hold");
		if (collection.getFinalHoldEvent() == null) list.add("Final Hold");
		if (collection.getOffsetEvent() == null) list.add("Offset");
		return list;
	}

	/**
	 * @return the tool tip for the event at the specified x position
	 */
	@Override
	public String getToolTipText(int x)
	{
		// Null when no event lies under x.
		ChainedEvent event = (ChainedEvent) manager.getEventAt(x);
		if(event!=null)
			return event.getToolTipText();
		return null;
	}
	
	/*
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#selectEvent(int)
	 */
	@Override
	public boolean selectEvent(int x)
	{
		// Assumes an event exists at x; the result is whatever that event's select returns.
		Event event = manager.getEventAt(x);
		return event.select();
	}
	
	/*
	 * @see edu.bu.signstream.grepresentation.fields.MouseResponder#paint(java.awt.Graphics2D, double, java.awt.Font)
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font)
	{
		g2d.setFont(font);
		FontMetrics fontMetrics = this.getFontMetrics(font);
		// The painter is given the neighbouring entities as well, in case the drawing depends on
		// them.
		segmentPanel.getPainter().drawEntity(this, g2d, Y, fontMetrics, this.getField().getFieldID(), previousEntity, nextEntity);
	}


	public void setInitialHoldEvent(ChainedEvent event)
	{
		// Both holds are stamped with the same type constant as ID; passing null clears the part
		// without stamping.
		if(event != null)
			event.setID(Constants.TYPE_HOLD);
		manager.getChainedEventsCollection().setInitialHoldEvent(event);
	}
	
	public void setFinalHoldEvent(ChainedEvent event)
	{
		if(event != null)
			event.setID(Constants.TYPE_HOLD);
		manager.getChainedEventsCollection().setFinalHoldEvent(event);
		
	}
	
	public void setOnsetEvent(ChainedEvent event)
	{
		// The ID carries the part type, so any earlier ID of the given event is overwritten.
		if(event != null)
			event.setID(Constants.TYPE_ONSET);
		manager.getChainedEventsCollection().setOnsetEvent(event);
	}
	
	public void setOffsetEvent(ChainedEvent event)
	{
		if(event != null)
			event.setID(Constants.TYPE_OFFSET);
		manager.getChainedEventsCollection().setOffsetEvent(event);
	}

	public String addOnsetEvent()
	{
		// A new onset needs one frame before the current first event, e.g. previous entity end
		// 300, first start 320, frame 33 gives 287 < 300, so it is refused.
		if(previousEntity != null) {
			int endMovieTime = previousEntity.getEndTimeInfo().getMovieTime();
			int packetDuration = (int) this.segmentPanel.getMultipleMovieController().getPacketDuration();
			ChainedEvent event = (ChainedEvent) manager.getFirstEvent();
			int selectedEventStartTime = event.getStartTimeInfo().getMovieTime() - packetDuration;
			if(selectedEventStartTime < endMovieTime) {
				return ErrorMessages.CHAINS_CANNOT_OVERLAP; 
			}
		}
		manager.addOnsetEvent();
		return null;
	}

	public String addInitialHoldEvent()
	{
		int packetDuration = (int) this.segmentPanel.getMultipleMovieController().getPacketDuration();
		ChainedEvent onset = this.getOnset();
		// With an onset present, the hold is carved from the onset, so an onset exactly one frame
		// long cannot give up a frame.
		if (onset != null)
		{
			int onsetStartTime = onset.getStartTimeInfo().getMovieTime();
			int onsetEndTime = onset.getEndTimeInfo().getMovieTime();
			int onsetDuration = onsetEndTime-onsetStartTime;
			if(onsetDuration == packetDuration)// one frame
			{
				return ErrorMessages.ADD_INITIAL_HOLD_CANT_ADJUST_ONSET;
			}
			else 
			{
				 manager.addInitialHoldEvent();
				 return null;
			}
		}
		else 
		{
			// With no onset, the hold takes a frame before the first event, so it is checked
			// against the previous entity like a new onset.
			if(previousEntity != null) {
				int endMovieTime = previousEntity.getEndTimeInfo().getMovieTime();
				ChainedEvent event = (ChainedEvent) manager.getFirstEvent();
				int selectedEventStartTime = event.getStartTimeInfo().getMovieTime() - packetDuration;
				if(selectedEventStartTime < endMovieTime) {
					return ErrorMessages.CHAINS_CANNOT_OVERLAP; 
				}
			}
			manager.addInitialHoldEvent();
			return null;
		}
	}
	
	
	public String addFinalHoldEvent()
	{
		int packetDuration = (int) this.segmentPanel.getMultipleMovieController().getPacketDuration();
		// The overlap check runs before the offset is looked at: e.g. last end 700 plus frame 33
		// gives 733, which is more than a next start of 720, so it is refused.
		if(nextEntity != null) {
			int startMovieTime = nextEntity.getStartTimeInfo().getMovieTime();
			ChainedEvent event = (ChainedEvent) manager.getLastEvent();
			int selectedEventEndTime = event.getEndTimeInfo().getMovieTime() + packetDuration;
			if(selectedEventEndTime > startMovieTime) {
				return ErrorMessages.CHAINS_CANNOT_OVERLAP;
			}
		}
		
		ChainedEvent offset = this.getOffset(); 
		// An existing offset of exactly one frame cannot be shortened to make room for the final
		// hold.
		if (offset != null)
		{
			int offsetStartTime = offset.getStartTimeInfo().getMovieTime();
			int offsetEndTime = offset.getEndTimeInfo().getMovieTime();
			int offsetDuration = offsetEndTime-offsetStartTime;
			if(offsetDuration == packetDuration)// one frame
			{
				return ErrorMessages.ADD_FINAL_HOLD_CANT_ADJUST_OFFSET;
			}
			else
			{
				manager.addFinalHoldEvent();
				return null;
			}
		}
		else
		{
			manager.addFinalHoldEvent();
			return null;
		}
	}
	public String addOffsetEvent()
	{
		// A new offset takes one frame after the current last event, checked against the next
		// entity's start the same way as the final hold.
		if(nextEntity != null) {
			int startMovieTime = nextEntity.getStartTimeInfo().getMovieTime();
			int packetDuration = (int) this.segmentPanel.getMultipleMovieController().getPacketDuration();
			ChainedEvent event = (ChainedEvent) manager.getLastEvent();
			int selectedEventEndTime = event.getEndTimeInfo().getMovieTime() + packetDuration; 
			if(selectedEventEndTime > startMovieTime) {
				return ErrorMessages.CHAINS_CANNOT_OVERLAP;
			}
		}
		manager.addOffsetEvent();
		return null;
	}
}
