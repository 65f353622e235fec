/*
 * Computes the starting state of the hand shape dialog for the gloss entity that is currently
 * selected in the media toolbar, and copies that state into a HandShapeFormBean. The constructor
 * decides which hand counts as selected, using the dominant hand of the segment's participant.
 * populateFormBean then derives the enabled and selected flags from two things: the hand shape
 * type of the gloss's dependent entities, and whether the right and left hand fields are tied to
 * this gloss or free over its time span. Each helper reads the toolbar selection again, so a gloss
 * entity must stay selected for the whole of populateFormBean. Two image builders follow the chain
 * from gloss to hand to hand shape to list the chosen shapes.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.DependentEntitiesManager;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntityTypes;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEvent;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.rightLeftField.RightLeftHandFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.util.ArrayList;

public class HandShapePreprocessor {
		
	/**
	 * The gloss field wrapper the dialog was opened for; the helpers use it to pick the other
	 * gloss field.
	 */
	private GlossFieldWrapper 	wrapper 	= null;
	private Segment 			segment 	= null;
	/**
	 * Only the constructor sets these, to the dominant hand and its opposite.
	 * isFingerspelledEnabled and the one-handed selection helpers read these fields, not the local
	 * variable of the same name in populateFormBean.
	 */
	private boolean 			rHandSelected	= true;
	private boolean 			lHandSelected = false;

	public HandShapePreprocessor(GlossFieldWrapper wrapper, Segment segment) {
		this.wrapper 		= wrapper;
		this.segment 		= segment;
		// The segment needs a participant in the loaded library, because its dominant hand is read
		// directly.
		boolean rHndDom = isRightHandDominant();
		rHandSelected = rHndDom;
		lHandSelected = !rHndDom;
	}

	public void populateFormBean(HandShapeFormBean formBean) {
		
		// The type comes from the right hand shape entity if the gloss has one, otherwise from the
		// left, otherwise ONE_HANDED. It decides which of the four type options is marked selected
		// below.
		char    type 			= getSelectedHandShapeType();
		// This local shadows the field. It comes from isRightHandSelected, which builds both image
		// lists, and it only drives the two-handed left/right choice set near the end.
		boolean rHandSelected 	= isRightHandSelected();
		
		boolean twoHndEnbl 	= isTwoHandedHandShapeEnabled();
		boolean rightHandFieldsUpdatable			= isRightHandFieldUpdatable();
		boolean leftHandFieldsUpdatable				= isLeftHandFieldUpdatable();
		boolean fingerspelledSelected	= isFingerspelledSelected(type);
		boolean fingerspelledEnabled	= isFingerspelledEnabled();
		boolean oneHandedSelected		= isOneHandedSelected(type);
		boolean oneHandedEnabled		= isOneHandedEnabled();
		// A per-hand option needs its group enabled, its group chosen and that hand's field free.
		// For example, a one-handed type with only the left field updatable enables the left
		// option and disables the right one.
		boolean oneHandedRightEnabled	= isOneHandedRightEnabled(oneHandedEnabled,
																  oneHandedSelected,
																  rightHandFieldsUpdatable);
		boolean oneHandedLeftEnabled = isOneHandedLeftEnabled(oneHandedEnabled,
															  oneHandedSelected,
															  leftHandFieldsUpdatable);
		boolean fingerspelledRightEnabled = isFingerspelledRightEnabled(fingerspelledEnabled,
																 		fingerspelledSelected,
																		rightHandFieldsUpdatable);
		boolean fingerspelledLeftEnabled = isFingerspelledLeftEnabled(fingerspelledEnabled,
														 		 fingerspelledSelected,
																leftHandFieldsUpdatable);
		// The selection helpers read the constructor's field rHandSelected, so they follow the
		// dominant hand unless that hand's field cannot be updated.
		boolean oneHandedLeftSelected = isOneHandedLeftSelected(leftHandFieldsUpdatable,
																rightHandFieldsUpdatable);
		boolean oneHandedRightSelected = isOneHandedRightSelected(leftHandFieldsUpdatable,
																  rightHandFieldsUpdatable);
		
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		
		formBean.setSS3CodingScheme(cs);
		formBean.setRightHandEnabled(rightHandFieldsUpdatable);
		formBean.setLeftHansEnabled(leftHandFieldsUpdatable);
		
		formBean.setType(type);
		
		// The same-shape and different-shape options follow the two-handed option, so all three
		// are enabled or disabled together.
		formBean.setTwoHandedEnabled(twoHndEnbl);
		formBean.setSameHndshapesEnabled(twoHndEnbl);
		formBean.setDifHndshapesEnabled(twoHndEnbl);
		
		formBean.setFingerspelledEnabled(fingerspelledEnabled);
		formBean.setFingerspelledREnabled(fingerspelledRightEnabled);
		formBean.setFingerspelledLEnabled(fingerspelledLeftEnabled);
		
		formBean.setOneHandedEnabled(isOneHandedEnabled());
		formBean.setOneHandedREnabled(oneHandedRightEnabled);
		formBean.setOneHandedLEnabled(oneHandedLeftEnabled);
		
		formBean.setDifHndshapesSelected(isDifHndshapesSelected(type));
		
		formBean.setFingerspelledL(oneHandedLeftSelected);
		formBean.setFingerspelledR(oneHandedRightSelected);
		
		formBean.setFingerspelledSelected(fingerspelledSelected);
		
		formBean.setOneHandedL(oneHandedLeftSelected);
		formBean.setOneHandedR(oneHandedRightSelected);
		
		formBean.setOneHandedSelected(oneHandedSelected);
		formBean.setSameHndshapesSelected(isSameHndshapesSelected(type));
		
		// The two values are always opposite, so exactly one of the two-handed hand options is
		// set.
		formBean.setTwoHandedL(!rHandSelected);
		formBean.setTwoHandedR(rHandSelected);
		formBean.setTwoHandedSelected(isTwoHandedSelected(type));
		
		// Dominance is read again from the participant library here instead of reusing the
		// constructor's result.
		formBean.setRightHandDominant(isRightHandDominant());
		formBean.setMarkedForm(isMarkedFormChecked());
		
	}
	
	/**
	 * Marks the left one-handed option when the left field can be updated and either the left hand
	 * is the selected one or the right field cannot be updated. Example: right dominant, left
	 * updatable, right not. The outer test passes and rHandSelected is true, but right is not
	 * updatable, so the result is true.
	 */
	private boolean isOneHandedLeftSelected(boolean leftHandFieldsUpdatable, boolean rightHandFieldsUpdatable) {
		if(leftHandFieldsUpdatable) {
			if(!rHandSelected) {
				return true;
			} else {
				if(!rightHandFieldsUpdatable) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Mirrors isOneHandedLeftSelected. With both fields updatable only the selected hand's option
	 * is marked; with neither updatable both results are false.
	 */
	private boolean isOneHandedRightSelected(boolean leftHandFieldsUpdatable, boolean rightHandFieldsUpdatable) {
		
		if(rightHandFieldsUpdatable) {
			if(rHandSelected) {
				return true;
			} else {
				if(!leftHandFieldsUpdatable) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Each of these four helpers is a plain AND of its three flags.
	 */
	private boolean isOneHandedRightEnabled(boolean oneHandedEnabled, 
									  boolean oneHandedSelected,
									  boolean rightHandFieldsUpdatable) {
		return (oneHandedEnabled &&
				oneHandedSelected &&
				rightHandFieldsUpdatable);
	}
	
	private boolean isOneHandedLeftEnabled(boolean oneHandedEnabled, 
								    	   boolean oneHandedSelected,
								    	   boolean leftHandFieldsUpdatable) {
		return (oneHandedEnabled &&
				oneHandedSelected &&
				leftHandFieldsUpdatable);
	}
	
	private boolean isFingerspelledRightEnabled(boolean fingerspelledEnabled, 
										  boolean fingerspelledSelected,
										  boolean rightHandFieldsUpdatable) {
		return (fingerspelledEnabled &&
				fingerspelledSelected &&
				rightHandFieldsUpdatable);
	}
	
	private boolean isFingerspelledLeftEnabled(boolean fingerspelledEnabled, 
									     boolean fingerspelledSelected,
									     boolean leftHandFieldsUpdatable) {
		return (fingerspelledEnabled &&
				fingerspelledSelected &&
				leftHandFieldsUpdatable);
	}
	
	/**
	 * Builds the right hand hand shape images of the selected gloss entity.
	 * If the gloss entity has no right hand entity, the entity of the other
	 * gloss field referring to it is used instead.
	 * @return An array list containing selected right hand hand shape images.
	 */
	private ArrayList<HandShapeImage> getSelectedRightHandShapeImages() {
		
		// The lookups below walk a chain: an RHND entity refers to the gloss entity by ID, and an
		// RHSH entity refers to that RHND entity.
		HandShapeFieldWrapper rhWrp = (HandShapeFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("RHSH");
		RightLeftHandFieldWrapper rightHandWrapper = (RightLeftHandFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("RHND");
		
		ArrayList<HandShapeImage> images = new ArrayList<HandShapeImage>();
		
		// The cast assumes the toolbar selection is a gloss entity.
		GlossChainedEventsEntity entity = (GlossChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
		
		EventsEntity rhEntity = rightHandWrapper.getField().getEntityWithRefID(entity.getID());
		EventsEntity ndEntity = null;

		// When no right hand entity refers to the gloss directly, the search moves to the other
		// gloss field. It finds the entity there that refers to the selected gloss, then the right
		// hand entity that refers to that entity.
		if(rhEntity == null) {
			
			FieldWrappersCollection collection = segment.getFieldWrappersCollection();
			
			String fieldID 		= wrapper.getField().getFieldID();
			String frstGlsID 	= "10000";
			String ndGlsID 		= "10001";
			
			GlossFieldWrapper ndWrp = null;
			
			// Field IDs 10000 and 10001 are treated as the pair of gloss fields. Any ID other than
			// 10000 picks 10000 as the other field.
			if(fieldID.equalsIgnoreCase(frstGlsID)) {
				ndWrp = (GlossFieldWrapper)collection.getFieldWrapperWithFieldID(ndGlsID);
			} else {
				ndWrp = (GlossFieldWrapper)collection.getFieldWrapperWithFieldID(frstGlsID);
			}
			
			ndEntity = ndWrp.getField().getEntityWithRefID(entity.getID());
			// If either link is missing, the chain ends and the empty list is returned.
			if(ndEntity == null) {
				return images;
			}
			
			rhEntity = rightHandWrapper.getField().getEntityWithRefID(ndEntity.getID());
			
			if(rhEntity == null) {
				return images;
			}
			
			// This is the hand shape entity that refers to the found hand entity; without one the
			// list stays empty.
			EventsEntity ent = rhWrp.getEntityWithRefID(rhEntity.getID());
			
			String 			rhFieldID 	= rhWrp.getField().getFieldID();
			SS3CodingScheme cs 			= SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field		field		= cs.getField(rhFieldID);
			
			if(ent != null) {
				
				HandShapeEntity hshEntity = (HandShapeEntity)ent;
				ArrayList<HandShapeEvent> events = hshEntity.getHandShapeEvents();
	
				// Each event ID is looked up as a value of the hand shape field in the default
				// coding scheme, so the images keep the entity's event order.
				for(HandShapeEvent event: events) {
					SS3FieldValue value = field.getFieldValue(event.getID());
					HandShapeImage image = new HandShapeImage(value, cs);
					images.add(image);
				}
				
			}
			return images;
		}
		
		// The direct case builds images the same way, starting from the hand entity that refers to
		// the selected gloss.
		EventsEntity ent = rhWrp.getEntityWithRefID(rhEntity.getID());
		String fieldID = rhWrp.getField().getFieldID();
		
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		SS3Field 		field = cs.getField(fieldID);
		
		if(ent != null) {
			
			HandShapeEntity hshEntity = (HandShapeEntity)ent;
			ArrayList hShapes = hshEntity.getHandShapeEvents();
			for(Object hShape : hShapes) {
			
				HandShapeEvent event = (HandShapeEvent)hShape;
				SS3FieldValue value = field.getFieldValue(event.getID());
				HandShapeImage image = new HandShapeImage(value, cs);
				images.add(image);
			}
		} 
		
		return images;
	}
	
	/**
	 * Builds the left hand hand shape images of the selected gloss entity.
	 * If the gloss entity has no left hand entity, the entity of the other
	 * gloss field referring to it is used instead.
	 * @return An array list containing selected left hand hand shape images.
	 */
	private ArrayList<HandShapeImage> getSelectedLeftHandShapeImages() {
		
		// Walks the same chain as getSelectedRightHandShapeImages, over LHND and LHSH. It uses an
		// if/else instead of an early return, so both paths reach the single return at the end.
		HandShapeFieldWrapper lhWrp = (HandShapeFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("LHSH");
		RightLeftHandFieldWrapper leftHandWrapper = (RightLeftHandFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("LHND");
		
		ArrayList<HandShapeImage> images = new ArrayList<HandShapeImage>();
		
		GlossChainedEventsEntity entity = (GlossChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
		
		EventsEntity lhEntity = leftHandWrapper.getField().getEntityWithRefID(entity.getID());
		EventsEntity ndEntity = null;

		if(lhEntity == null) {
			
			FieldWrappersCollection collection = segment.getFieldWrappersCollection();
			
			String fieldID 		= wrapper.getField().getFieldID();
			String frstGlsID 	= "10000";
			String ndGlsID 		= "10001";
			
			GlossFieldWrapper ndWrp = null;
			
			if(fieldID.equalsIgnoreCase(frstGlsID)) {
				ndWrp = (GlossFieldWrapper)collection.getFieldWrapperWithFieldID(ndGlsID);
			} else {
				ndWrp = (GlossFieldWrapper)collection.getFieldWrapperWithFieldID(frstGlsID);
			}
			
			ndEntity = ndWrp.getField().getEntityWithRefID(entity.getID());
			if(ndEntity == null) {
				return images;
			}
			
			lhEntity = leftHandWrapper.getField().getEntityWithRefID(ndEntity.getID());
			
			if(lhEntity == null) {
				return images;
			}
			
			EventsEntity ent = lhWrp.getEntityWithRefID(lhEntity.getID());
			
			String 			lhFieldID 	= lhWrp.getField().getFieldID();
			SS3CodingScheme cs 			= SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field		field		= cs.getField(lhFieldID);
			
			if(ent != null) {
				
				HandShapeEntity hshEntity = (HandShapeEntity)ent;
				ArrayList hShapes = hshEntity.getHandShapeEvents();
				
				for(Object hShape : hShapes) {
				
						HandShapeEvent event = (HandShapeEvent)hShape;
						SS3FieldValue value = field.getFieldValue(event.getID());
						HandShapeImage image = new HandShapeImage(value, cs);
						images.add(image);
				}
			}
		} else {

			EventsEntity ent = lhWrp.getEntityWithRefID(lhEntity.getID());
			String fieldID = lhWrp.getField().getFieldID();
			
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field 		field = cs.getField(fieldID);
			
			if(ent != null) {
				
				HandShapeEntity hshEntity = (HandShapeEntity)ent;
				ArrayList hShapes = hshEntity.getHandShapeEvents();
				for(Object hShape : hShapes) {
				
					HandShapeEvent event = (HandShapeEvent)hShape;
					SS3FieldValue value = field.getFieldValue(event.getID());
					HandShapeImage image = new HandShapeImage(value, cs);
					images.add(image);
				}
			} 
		}

		return images;
	}
	
	/**
	 * One-handed is offered when either hand field is tied to this gloss or free over its span.
	 */
	private boolean isOneHandedEnabled() {
		return (isRightHandFieldUpdatable() ||
				isLeftHandFieldUpdatable());
	}
	
	private boolean isTwoHandedHandShapeEnabled() {
		
		GlossChainedEventsEntity glossEntity = (GlossChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
		
		GlossChainedEventsEntity depGlossEntity = glossEntity.getDependentGlossEntity();
		
		// A gloss that already has a dependent gloss entity enables the option without further
		// checks.
		if(depGlossEntity != null) {
			return true;
		}
		
		// Otherwise the other gloss field must be empty over this gloss's movie-time span. That
		// field is NGLS when this wrapper is DGLS, and DGLS in every other case.
		GlossFieldWrapper wrp = (GlossFieldWrapper)segment.getFieldWrapper("DGLS");
		if(wrapper.equals(wrp)) {
			wrp = (GlossFieldWrapper)segment.getFieldWrapper("NGLS");
		}
		
		int startTime = glossEntity.getStartTimeInfo().getMovieTime();
		int endTime	  = glossEntity.getEndTimeInfo().getMovieTime();
		
		return wrp.getField().isEmptyInterval(startTime, endTime);
	}
	
	/**
	 * Uses the constructor's dominant-hand flags, so the result depends only on the dominant
	 * hand's field. For example, a right-dominant signer whose right field is busy gets this
	 * disabled even when the left field is free.
	 */
	private boolean isFingerspelledEnabled() {
		return ((rHandSelected && isRightHandFieldUpdatable()) ||
				(lHandSelected && isLeftHandFieldUpdatable()));
	}
	
	/**
	 * The field is updatable in three cases: the gloss's dependent hand entity belongs to RHND, or
	 * the dependent hand entity of its dependent gloss does (field IDs are compared ignoring
	 * case), or RHND holds nothing between the gloss's start and end movie times.
	 */
	private boolean isRightHandFieldUpdatable() {
		
		GlossChainedEventsEntity glossEntity = (GlossChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
		
		FieldWrapper rhWrapper = (FieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("RHND");
		String rhID = rhWrapper.getField().getFieldID();
		
		ChainedEventsEntity depHandEntity = glossEntity.getDependentHandEntity();
		
		if(depHandEntity != null) {
			String id = depHandEntity.getField().getFieldID();
			if(rhID.equalsIgnoreCase(id)) {
				return true;
			}
		}
		
		GlossChainedEventsEntity depGlossEntity = glossEntity.getDependentGlossEntity();
		
		if(depGlossEntity != null) {
				
			ChainedEventsEntity depHandEntity1 = depGlossEntity.getDependentHandEntity();
			
			if(depHandEntity1 != null) {
				
				String id = depHandEntity1.getField().getFieldID();
				if(rhID.equalsIgnoreCase(id)) {
					return true;
				}
			}
		}
		
		RightLeftHandFieldWrapper rlhWrp = (RightLeftHandFieldWrapper)rhWrapper;
		
		int startTime = glossEntity.getStartTimeInfo().getMovieTime();
		int endTime	  = glossEntity.getEndTimeInfo().getMovieTime();

		return rlhWrp.getField().isEmptyInterval(startTime, endTime);
	}
	
	/**
	 * Applies the same three checks as isRightHandFieldUpdatable, to LHND.
	 */
	private boolean isLeftHandFieldUpdatable() {

		GlossChainedEventsEntity glossEntity = (GlossChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
		
		FieldWrapper lhWrapper = (FieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("LHND");
		String lhID = lhWrapper.getField().getFieldID();
		
		ChainedEventsEntity depHandEntity = glossEntity.getDependentHandEntity();
		
		if(depHandEntity != null) {
			String id = depHandEntity.getField().getFieldID();
			if(lhID.equalsIgnoreCase(id)) {
				return true;
			}
		}
		
		GlossChainedEventsEntity depGlossEntity = glossEntity.getDependentGlossEntity();
		if(depGlossEntity != null) {
				
			ChainedEventsEntity depHandEntity1 = depGlossEntity.getDependentHandEntity();
			if(depHandEntity1 != null) {
					
				String id = depHandEntity1.getField().getFieldID();
				
				if(lhID.equalsIgnoreCase(id)) {
					return true;
				}
			}
		}
		
		RightLeftHandFieldWrapper lhWrp = (RightLeftHandFieldWrapper)lhWrapper;
		
		int startTime = glossEntity.getStartTimeInfo().getMovieTime();
		int endTime	  = glossEntity.getEndTimeInfo().getMovieTime();
		
		return lhWrp.getField().isEmptyInterval(startTime, endTime);
	}
	
	/**
	 * Looks up the segment's participant in the currently loaded library; the result also seeds
	 * the constructor's hand flags.
	 */
	private boolean isRightHandDominant() {
		
		String pID = segment.getParticipantID();
		ParticipantsLibrary lib = SS3Singleton.getManager().getLoadedParticipantsLibrary();
		SS3Participant prt = lib.getParticipant(pID);
		
		return prt.isDominantHandRight();
	}
	
	/**
	 * When both lists are non-null the dominant hand wins. Otherwise a non-empty right list gives
	 * true, a missing or empty left list falls back to dominance, and only a non-empty left list
	 * gives false.
	 */
	private boolean isRightHandSelected() {
		
		ArrayList<HandShapeImage> rList = getSelectedRightHandShapeImages(); 
		ArrayList<HandShapeImage> lList = getSelectedLeftHandShapeImages(); 
		
		if(rList != null && lList != null) {
			return isRightHandDominant();
		} else if(rList != null && !rList.isEmpty()) {
			return true;
		} else if(lList == null || lList.isEmpty()) {
			return isRightHandDominant();
		}
		
		return false;
	}
	
	private boolean isFingerspelledSelected(char type) {
		return type == HandShapeEntityTypes.FINGERSPELLED;
	}
	
	private boolean isOneHandedSelected(char type) {
		return type == HandShapeEntityTypes.ONE_HANDED;
	}
	
	/**
	 * Two-handed covers both the same-shape and the different-shape type.
	 */
	private boolean isTwoHandedSelected(char type) {
		return type == HandShapeEntityTypes.TWO_HANDED_SAME ||
			   type == HandShapeEntityTypes.TWO_HANDED_DIF;
	}
	
	private boolean isSameHndshapesSelected(char type) {
		return type == HandShapeEntityTypes.TWO_HANDED_SAME;
	}
	
	private boolean isDifHndshapesSelected(char type) {
		return type == HandShapeEntityTypes.TWO_HANDED_DIF;
	}
	
	/**
	 * Reads the marked-hand flag from the gloss's dependent hand shape entities, checking RHSH
	 * first. If an RHSH entity exists its flag is returned even when an LHSH entity also exists;
	 * with neither, the result is false.
	 */
	private boolean isMarkedFormChecked() {
			
		GlossChainedEventsEntity entity = (GlossChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();

		ArrayList<EventsEntity> dEntities = entity.getDependentEntities();
		// The manager searches the gloss's dependent entities by field ID.
		DependentEntitiesManager depMngr = new DependentEntitiesManager(dEntities);
		
		HandShapeFieldWrapper rHshWrp = (HandShapeFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("RHSH");
		if(rHshWrp != null) {
			EventsEntity rEnt = depMngr.getEventsEntityWithFieldID(rHshWrp.getField().getFieldID());
			if(rEnt != null) {
				HandShapeEntity rHshEnt = (HandShapeEntity)rEnt;
				return rHshEnt.isMarkedHand();
			}
		}
		
		HandShapeFieldWrapper lHshWrp = (HandShapeFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("LHSH");
		if(lHshWrp != null) {
			EventsEntity lEnt = depMngr.getEventsEntityWithFieldID(lHshWrp.getField().getFieldID());
			if(lEnt != null) {
				HandShapeEntity lHshEnt = (HandShapeEntity)lEnt;
				return lHshEnt.isMarkedHand();
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same right-then-left order as isMarkedFormChecked. A gloss with no dependent hand
	 * shape entity defaults to ONE_HANDED.
	 */
	private char getSelectedHandShapeType() {
			
		GlossChainedEventsEntity entity = (GlossChainedEventsEntity)SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();

		ArrayList<EventsEntity> dEntities = entity.getDependentEntities();
		DependentEntitiesManager depMngr = new DependentEntitiesManager(dEntities);
		
		// If this wrapper is absent or has no matching entity, the lookup moves on to the left
		// hand.
		HandShapeFieldWrapper rHshWrp = (HandShapeFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("RHSH");
		if(rHshWrp != null) {
			EventsEntity rEnt = depMngr.getEventsEntityWithFieldID(rHshWrp.getField().getFieldID());
			if(rEnt != null) {
				HandShapeEntity rHshEnt = (HandShapeEntity)rEnt;
				return rHshEnt.getHandShapeType();
			}
		}
		
		HandShapeFieldWrapper lHshWrp = (HandShapeFieldWrapper)segment.getFieldWrappersCollection().getFieldWrapper("LHSH");
		if(lHshWrp != null) {
			EventsEntity lEnt = depMngr.getEventsEntityWithFieldID(lHshWrp.getField().getFieldID());
			if(lEnt != null) {
				HandShapeEntity lHshEnt = (HandShapeEntity)lEnt;
				return lHshEnt.getHandShapeType();
			}
		}
		
		return HandShapeEntityTypes.ONE_HANDED;
	}
}
