package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollectionManager;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Represents a gloss entity which is made of 'ChainedEvents'
 */

public class GlossChainedEventsEntity extends ChainedEventsEntity implements Compoundable {

    private static final long serialVersionUID = 1L;

    // Whether the left and right hand alignments of this gloss are locked together
    private boolean isLockedLeftRightAlignments = false;

    // These are the objects dependent gloss mimics or copies from
    private ChainedEventsEntity dependentHandEntity = null;
    private HandShapeEntity dependentHandShapeEntity = null;
    private GlossChainedEventsEntity dependentGlossEntity = null;
    private String dependentGlossEntityID;
    private String dependentHandEntityID;
    private String dependentHandShapeEntityID;
	public String getDependentGlossEntityID() {
		return dependentGlossEntityID;
	}
	public void setDependentGlossEntityID(String dependentGlossEntityID) {
		this.dependentGlossEntityID = dependentGlossEntityID;
	}
	public String getDependentHandEntityID() {
		return dependentHandEntityID;
	}
	public void setDependentHandEntityID(String dependentHandEntityID) {
		this.dependentHandEntityID = dependentHandEntityID;
	}
	public String getDependentHandShapeEntityID() {
		return dependentHandShapeEntityID;
	}
	public void setDependentHandShapeEntityID(String dependentHandShapeEntityID) {
		this.dependentHandShapeEntityID = dependentHandShapeEntityID;
	}

    // Helps to establish relation with the neighboring Gloss entities
    private GlossChainedEventsEntity previousEntity = null;
    private GlossChainedEventsEntity nextEntity = null;
    private ChainedEventsCollection chainedEventsCollection = null;
    protected ChainedEventsCollectionManager manager;

    // Points to the corresponding gloss that is on the 'other relative' hand
    private String correspondingGlossEntityID = "";

    // Helps to establish relation with a compoundable entity
    private Compoundable startCompound = null;
    private Compoundable endCompound = null;

    // Properties of a gloss entity
    private GlossEntityProperties glossProperties = new GlossEntityProperties();

    /**
     * Creates a GlossChainedEventsEntity object
     *
     * @param collection matching chained events collection
     * @param segmentPanel current segment panel
     * @param field gloss field
     */
    public GlossChainedEventsEntity(ChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel,
                                    Field field) {
        super(collection, segmentPanel, field);
        // Every new gloss gets its own unique ID, and dependent and corresponding ID links refer
        // to it.
        setID(Util.getLongUniqueNumber());
        // The manager wraps the same collection stored below, so changes made through the manager
        // show up in getChainedEventsCollection.
        manager = new ChainedEventsCollectionManager(collection, segmentPanel);
        chainedEventsCollection = collection;
        getSS3Entity();
    }

    /**
     * Returns if right and left alignments are locked
     *
     * @return true if locked
     */
    public boolean isLockedLeftRightAlignments() {
        return isLockedLeftRightAlignments;
    }

    /**
     * Locks or unlocks Left and Right Alignments
     *
     * @param isLockedLeftRightAlignments left right hand locked alignment
     */
    public void setLockedLeftRightAlignments(boolean isLockedLeftRightAlignments) {
        this.isLockedLeftRightAlignments = isLockedLeftRightAlignments;
    }

    /**
     * Gets the properties of the current gloss entity, creating them if missing
     *
     * @return gloss entity properties
     */
    public GlossEntityProperties getGlossEntityProperties() {
        // setGlossEntityProperties accepts null, so the properties are recreated on demand and
        // callers never get null.
        if (glossProperties == null) {
            glossProperties = new GlossEntityProperties();
        }
        return glossProperties;
    }

    /**
     * Clone this GlossChainedEventsEntity
     *
     * @return clone of this GlossChainedEventsEntity
     */
    public GlossChainedEventsEntity clone(String fieldID) {
        // Only the events collection is cloned. The copy goes through the constructor, so it gets
        // a fresh ID and default properties, and it has no dependents, neighbours or compound
        // links.
        ChainedEventsCollection cll = this.manager.getChainedEventsCollection().cloneChainedEventsCollection();
        GlossChainedEventsEntity ret = new GlossChainedEventsEntity(cll, segmentPanel, this.getField());
        ret.determineParentEntity();
        return ret;
    }

    /**
     * Returns null on success, or an error message when the new offset would run into the next
     * gloss. The end plus one packet duration must not pass the next gloss's start: with an end of
     * 1000, a packet of 33 and a next start of 1020, 1033 > 1020 is rejected, while a next start
     * of 1033 is allowed.
     */
    public String addOffsetEvent()
    {
        // The first gloss in a chain has no next entity, so the offset is added without any
        // overlap check.
        if(nextEntity!=null)
        {
            int nextEntityStartMovieTime = nextEntity.getStartTimeInfo().getMovieTime();

            // The cast drops any fractional part of the packet duration before the overlap check.
            int packetDuration = (int)segmentPanel.getMultipleMovieController().getPacketDuration();
            int selectedEventEndTime = this.getEndTimeInfo().getMovieTime()+packetDuration;
            if(selectedEventEndTime>nextEntityStartMovieTime) {
                return ErrorMessages.CHAINS_CANNOT_OVERLAP;
            }
        }

        manager.addOffsetEvent();
        return null;
    }

    /**
     * Delete onset from this ChainedEventsEntity
     */
    public void deleteOnset() {
        // The superclass deletion runs first, so the time read below is this gloss's start after
        // the onset is gone, and the dependent gloss is moved to match it.
        super.deleteOnset();

        GlossChainedEventsEntity depGlsEntity = this.getDependentGlossEntity();
        int time = ((GlossChainedEventsEntity) this).getStartTimeInfo().getMovieTime();

        // The change is copied to the dependent gloss only while left and right alignments are
        // locked. The onset check skips a dependent that has nothing to delete and stops a locked
        // pair from deleting back and forth.
        if (isLockedLeftRightAlignments() && depGlsEntity != null) {
        	if (depGlsEntity.getOnset() != null) {
        		depGlsEntity.deleteOnset();
        		depGlsEntity.getStartTimeInfo().setMovieTime(time);
        	}
        }
    }

    /**
     * Delete offset from this ChainedEventsEntity
     */
    public void deleteOffset() {
        // As with deleteOnset, the end time is read after the superclass deletion so the dependent
        // gloss takes the new end.
        super.deleteOffset();

        GlossChainedEventsEntity depGlsEntity = this.getDependentGlossEntity();
        int time = ((GlossChainedEventsEntity) this).getEndTimeInfo().getMovieTime();

        if (isLockedLeftRightAlignments() && depGlsEntity != null ) {
        	if (depGlsEntity.getOffset() != null) {
	            depGlsEntity.deleteOffset();
	            depGlsEntity.getEndTimeInfo().setMovieTime(time);
        	}
        }
    }

    /**
     * Delete Initial Hold from this ChainedEventsEntity
     */
    public void deleteInitialHold() {
        super.deleteInitialHold();

        GlossChainedEventsEntity depGlsEntity = this.getDependentGlossEntity();
        ChainedEventsEntity handEntity = this.getDependentHandEntity();
        HandShapeEntity handShapeEntity = this.getDependentHandShapeEntity();
        int time = ((GlossChainedEventsEntity) this).getStartTimeInfo().getMovieTime();

        // With gloss-phonology alignment locked, the dependent hand entity takes the new start
        // time. The hand shape is moved only when a hand entity is also present.
        if (isLockedGlossPhonAlignments() && handEntity != null) {
            handEntity.getStartTimeInfo().setMovieTime(time);
            if(handShapeEntity != null){
                MediaToolbarCommons.setHandshapeStartTime(handShapeEntity, time);
            }
        }

        // Left-right locking is handled separately from gloss-phonology locking, so either one,
        // both or neither may apply.
        if (isLockedLeftRightAlignments() && depGlsEntity != null ) {
        	if (depGlsEntity.getInitialHold() != null) {
	            depGlsEntity.deleteInitialHold();
	            depGlsEntity.getStartTimeInfo().setMovieTime(time);
        	}
        }
    }

    /**
     * Delete Final Hold from this ChainedEventsEntity
     */
    public void deleteFinalHold() {
        super.deleteFinalHold();

        GlossChainedEventsEntity depGlsEntity = this.getDependentGlossEntity();
        ChainedEventsEntity handEntity = this.getDependentHandEntity();
        HandShapeEntity handShapeEntity = this.getDependentHandShapeEntity();
        int time = ((GlossChainedEventsEntity) this).getEndTimeInfo().getMovieTime();

        // Mirrors deleteInitialHold, but for end times.
        if (isLockedGlossPhonAlignments() && handEntity != null) {
            handEntity.getEndTimeInfo().setMovieTime(time);
            if(handShapeEntity != null){
                MediaToolbarCommons.setHandshapeEndTime(handShapeEntity, time);
            }
        }

        if (isLockedLeftRightAlignments() && depGlsEntity != null ) {
        	if (depGlsEntity.getFinalHold() != null) {
	            depGlsEntity.deleteFinalHold();
	            depGlsEntity.getEndTimeInfo().setMovieTime(time);
        	}
        }
    }

    /**
     * Gets all dependent entities
     *
     * @return all dependent entities
     */
    public ArrayList<EventsEntity> getDependentEntities() {
        // Never returns null; the list is empty when nothing is linked. The order is own hand, own
        // hand shape, dependent gloss, then that gloss's hand and hand shape. It goes only one
        // level deep and does not follow the dependent gloss's own dependent gloss.
        ArrayList<EventsEntity> dEntities = new ArrayList<EventsEntity>();
        if (dependentHandEntity != null)      dEntities.add(dependentHandEntity);
        if (dependentHandShapeEntity != null) dEntities.add(dependentHandShapeEntity);

        if (dependentGlossEntity != null) {
            dEntities.add(dependentGlossEntity);

            EventsEntity depHandEntity = dependentGlossEntity.getDependentHandEntity();
            if (depHandEntity != null) {
                dEntities.add(depHandEntity);
            }
            EventsEntity depHandShapEntity = dependentGlossEntity.getDependentHandShapeEntity();
            if (depHandShapEntity != null) {
                dEntities.add(depHandShapEntity);
            }
        }
        return dEntities;
    }

    /**
     * Sets the gloss properties of this gloss entity
     *
     * @param glossProperties properties of this gloss entity
     */
    public void setGlossEntityProperties(GlossEntityProperties glossProperties) {
        this.glossProperties = glossProperties;
    }

    /**
     * Gets the chained events collection related to this entity
     *
     * @return matching chained events collection
     */
    public ChainedEventsCollection getChainedEventsCollection() {
        return chainedEventsCollection;
    }

    /**
     * Gets the dependent hand entity
     *
     * @return dependent hand entity
     */
    public ChainedEventsEntity getDependentHandEntity() {
        return dependentHandEntity;
    }

    /**
     * Sets the matching gloss entity ID
     *
     * @param correspondingGlossEntityID matching gloss entity ID
     */
    public void setCorrespondingGlossEntityID(String correspondingGlossEntityID) {
        this.correspondingGlossEntityID = correspondingGlossEntityID;
    }

    /**
     * Gets the matching gloss entity ID
     *
     * @return correspondingGlossEntityID matching gloss entity ID
     */
    public String getCorrespondingGlossEntityID() {
        return correspondingGlossEntityID;
    }

    /**
     * Sets the dependent hand entity
     *
     * @param dependentHandEntity dependent hand entity
     */
    public void setDependentHandEntity(ChainedEventsEntity dependentHandEntity) {
    	// The stored ID changes only for a non-null entity; passing null clears the reference but
    	// keeps the earlier ID.
    	if(dependentHandEntity != null){
    		setDependentHandEntityID(dependentHandEntity.getID());
    	}
        this.dependentHandEntity = dependentHandEntity;
    }

    /**
     * Gets the dependent hand shape entity
     *
     * @return dependentHandShapeEntity dependent hand shape entity
     */
    public HandShapeEntity getDependentHandShapeEntity() {
        return dependentHandShapeEntity;
    }

    /**
     * Sets the dependent hand shape entity
     *
     * @param dependentHandShapeEntity dependent hand shape entity
     */
    public void setDependentHandShapeEntity(HandShapeEntity dependentHandShapeEntity) {
        this.dependentHandShapeEntity = dependentHandShapeEntity;

        // Unlike the hand entity setter, the field is assigned before the ID; a null argument
        // likewise leaves the earlier ID in place.
        if(dependentHandShapeEntity != null){
    		setDependentHandShapeEntityID(dependentHandShapeEntity.getID());
    	}
    }

    /**
     * Gets the dependent gloss entity
     *
     * @return dependent gloss entity
     */
    public GlossChainedEventsEntity getDependentGlossEntity() {
        return dependentGlossEntity;
    }

    /**
     * Sets the dependent gloss entity
     *
     * @param dependentGlossEntity dependent gloss entity
     */
    public void setDependentGlossEntity(GlossChainedEventsEntity dependentGlossEntity) {
        this.dependentGlossEntity = dependentGlossEntity;

        // This sets the corresponding gloss ID, not dependentGlossEntityID. A null argument makes
        // getCorrespondingGlossEntityID return null rather than its initial empty string.
        if(dependentGlossEntity != null){
    		setCorrespondingGlossEntityID(dependentGlossEntity.getID());
    	}else{
    		setCorrespondingGlossEntityID(null);
    	}
    }

    /**
     * Gets the previous gloss entity
     *
     * @return previous gloss entity
     */
    public GlossChainedEventsEntity getPreviousEntity() {
        return previousEntity;
    }

    /**
     * Sets the previous gloss entity
     *
     * @param previousEntity previous gloss entity
     */
    public void setPreviousEntity(GlossChainedEventsEntity previousEntity) {
        this.previousEntity = previousEntity;
    }

    /**
     * Gets the next gloss entity
     *
     * @return next gloss entity
     */
    public GlossChainedEventsEntity getNextEntity() {
        return nextEntity;
    }

    /**
     * Sets the next gloss entity
     *
     * @param nextEntity gloss entity
     */
    public void setNextEntity(GlossChainedEventsEntity nextEntity) {
        this.nextEntity = nextEntity;
    }

    /**
     * Gets the text value of this gloss entity. If null, return empty string
     *
     * @return text value of this gloss entity
     */
    public String getText() {
        // A missing text value yields an empty string, so callers never get null here.
        if (getTextValue() == null) {
            return "";
        } else {
            return getTextValue().getText();
        }
    }

    public String getText(boolean start) {
        return getText();
    }

    /**
     * A gloss counts as the end of a compound whenever a compound partner is attached there.
     */
    public boolean isEndCompound() {
        return endCompound != null;
    }

    public boolean isStartCompound() {
        return startCompound != null;
    }

    public Compoundable getEndCompound() {
        return endCompound;
    }

    public Compoundable getStartCompound() {
        return startCompound;
    }

    public void setEndCompound(Compoundable endCompound) {
        this.endCompound = endCompound;
    }

    public void setStartCompound(Compoundable startCompound) {
        this.startCompound = startCompound;
    }

    /**
     * Paints the GlossChainedEventsEntity
     *
     * @param g2d graphics view
     * @param Y y coordinate
     * @param font display font
     */
    public void paint(Graphics2D g2d, double Y, Font font) {
        // The font is set on the graphics object before drawing so the painter draws with the same
        // font that the metrics were measured with.
        g2d.setFont(font);
        FontMetrics fontMetrics = getFontMetrics(font);

        // The neighbouring glosses are passed along so the painter can take the adjacent glosses
        // into account when drawing this one.
        segmentPanel.getPainter().drawGlossEntity(this, g2d, Y, fontMetrics, getField().getFieldID(), previousEntity, nextEntity);
    }
}
