/*
 * Holds literal translations as a gloss field. Built from an SS3Track, it turns each stored entity
 * into a LiteralTranslationEntity: every item of the entity becomes a GlossChainedEvent set on a
 * fresh ChainedEventsCollection, and the entity's id, reference id and parent entity, looked up by
 * id through the parent field, are copied over. Adding an entity likewise wraps the given entity's
 * collection in a new LiteralTranslationEntity.
 */
package edu.bu.signstream.grepresentation.fields.lTranslationField;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

public class LiteraltranslationField extends GlossField {

	public LiteraltranslationField(Track track, SignStreamSegmentPanel segmentPanel, PresentationField parent) {
		super(track, segmentPanel, parent);
	}
	
	public LiteraltranslationField(SignStreamSegmentPanel segmentPanel, PresentationField parent) {
		// Passes a newly constructed SS3Track up and builds no entities from it here.
		super(new SS3Track(), segmentPanel, parent);
	}
	
	public LiteraltranslationField(SS3Track ss3Track, SignStreamSegmentPanel segmentPanel, PresentationField parent) {
		super(ss3Track, segmentPanel, parent);
		createTrackEntity(ss3Track);
	}
	
	private void createTrackEntity(SS3Track track){
		
		ArrayList<ChainedEventsEntity> letEntities = new ArrayList<ChainedEventsEntity>();
		ArrayList<SS3Entity> ss3Entities = track.getEntities();
		
		
		for (int i=0 ; i< ss3Entities.size() ; i++) {

			SS3Entity entity = ss3Entities.get(i);
	    	ChainedEventsCollection collection = new ChainedEventsCollection();
	    	
	    	
	    	ArrayList<SS3Item> ss3ItemEntities = entity.getItemsAsList();
	    	// Items are handed to setTextValueEvent in list order, all on the one collection for
	    	// this entity.
	    	for (int k=0; k<ss3ItemEntities.size() ; k++) {
	
	    		SS3Item ss3Item = ss3ItemEntities.get(k);
	    		GlossChainedEvent ev = new GlossChainedEvent(ss3Item,segmentPanel);
	    		collection.setTextValueEvent(ev);
	    	}
	    	
	    	LiteralTranslationEntity entityTr = new LiteralTranslationEntity(collection, track.getId(),segmentPanel,this);
	    	entityTr.setID(entity.getID());
	    	entityTr.setRefEntityId(entity.getRefEntityId());
	    	// getParentField() must be non-null here; the parent entity is found by the stored
	    	// parent entity id.
	    	entityTr.setParentEntity(this.getParentField().getEntity(entity.getParentEntityID()));
	    	
	    	letEntities.add(entityTr);	    	
		}
	}
	
	@Override
	public void addChainedEventEntity(ChainedEventsEntity entity){
		
		LiteralTranslationEntity literalTranslationEntity = null;
		literalTranslationEntity = new LiteralTranslationEntity(entity.getChainedEventsCollection(), getFieldID(), segmentPanel, this);
		// The new entity shares entity's events collection and takes this field's id;
		// determineParentEntity then links it to its parent.
		literalTranslationEntity.determineParentEntity();
	}
	
}
