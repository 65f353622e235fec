/*
 * Builds and holds the free-text entities of one track. The SS3Track constructor turns each stored
 * entity into a FreeTextEntity. It wraps that entity's items as FreeTextEvents, copies its ID,
 * reference ID and valid-time flag, and links the parent entity found in the parent field. The
 * results become the inherited collection, and entities added later are marked valid-time.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntityCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

public class FreeTextField extends NonManualField {

	public FreeTextField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}

	public FreeTextField(SS3Track ss3track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(ss3track, segmentPanel, parentField);
		this.createTrackEntities(ss3track);
	}
	
	private void createTrackEntities(SS3Track ss3track) {
		FreeTextEntity entity;
		SS3Entity ss3Entity;
		ArrayList lEntities = new ArrayList();
		ArrayList entities =  ss3track.getEntities();
		SS3Item ss3item;
		ArrayList ss3Items;
		
		for (int j = 0; j < entities.size(); j++) {
			ss3Entity = (SS3Entity)entities.get(j);
			// A fresh collection is made for each stored entity, and every item of that entity is
			// handed to setTextValueEvent in order.
			ChainedEventsCollection chainedEventsCollection = new ChainedEventsCollection();
			ss3Items = ss3Entity.getItemsAsList();

			for (int i = 0; i < ss3Items.size(); i++) {
	    		ss3item = ((SS3Item)ss3Items.get(i));
	    		SS3Singleton.getMediaToolBar(null).getSelectedEvent();
	    		FreeTextEvent textEvent = new FreeTextEvent(ss3item, segmentPanel);
	    		chainedEventsCollection.setTextValueEvent(textEvent);
			}
			entity = new FreeTextEntity(chainedEventsCollection, ss3track.getId(), segmentPanel, this);
			entity.setID(ss3Entity.getID());
			entity.setRefEntityId(ss3Entity.getRefEntityId());
			entity.setValidTime(ss3Entity.isValidTime());
			// The parent is looked up by the stored parent-entity ID among the parent field's
			// entities.
			entity.setParentEntity(this.getParentField().getEntity(ss3Entity.getParentEntityID()));
			lEntities.add(entity);
		}
		// Replaces the inherited collection with the entities built here, in stored order.
		this.collection = new ChainedEventsEntityCollection(lEntities, segmentPanel);
	}
	
	public void addChainedEventEntity(ChainedEventsEntity chainedEntity) {
		// Re-wraps the given entity's events as a FreeTextEntity of this field, then resolves its
		// parent and marks its timing valid before handing it to the inherited add.
		FreeTextEntity lChainedEventsEntity = new FreeTextEntity(chainedEntity.getChainedEventsCollection(), this.getFieldID(), segmentPanel, this);
		lChainedEventsEntity.determineParentEntity();
		lChainedEventsEntity.setValidTime(true);
		super.addEventsEntity(lChainedEventsEntity);
	}
	
	public void addFreeTextEntity(FreeTextEntity freeTextEntity) {
		// Adds straight to the collection, without the parent lookup or valid-time flag that
		// addChainedEventEntity applies, so callers set those first.
		this.collection.addEntity(freeTextEntity);
	}
}
