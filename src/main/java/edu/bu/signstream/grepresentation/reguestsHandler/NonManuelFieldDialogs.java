/*
 * Builds and shows a right-click popup menu for one chained-events entity of an annotation field,
 * reusing a single popup and its items across calls. The first call creates every menu item and
 * its listener. Each later call only points the listeners at new targets. On each call the items
 * that depend on the entity are removed and added back, according to which onset, hold and offset
 * slots are empty and, for gloss entities, which dependent entities and neighbouring glosses
 * exist. Delete and Cancel stay in the popup for good.
 */
package edu.bu.signstream.grepresentation.reguestsHandler;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.glossField.Compoundable;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.MorphologicalPhonologicalInfoDialog;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddFinalHoldActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddInitialHoldActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddOffsetActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AddOnsetActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.DefineAssociatedFieldsActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.DeleteActionListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.LinkUnlinkCompound;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.LinkUnlinkMenuItem;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.LockUnlockGlossPhonAlignmentsListener;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.LockUnlockLeftRightHandAlignmentsListener;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Holds the popup, its items and its listeners as instance state, so one instance serves every
 * request; SS3Singleton hands out a single lazily created instance.
 */
public class NonManuelFieldDialogs {
	/**
	 * Created once and never replaced. Items are added to it and removed from it in place, so its
	 * child order carries over from one call to the next.
	 */
	final JPopupMenu popup = new JPopupMenu();
	
	/**
	 * This submenu, and every item after it up to the listeners, stays null until the first call
	 * to getAssociatedElelmentsMenu. Its being non-null is the sign that the whole menu has been
	 * built.
	 */
	private JMenu assocEventsMenu = null;
	private JMenuItem addOnset = null;
    private JMenuItem addInitialHold = null;
    private JMenuItem addFinalHold = null;
    private JMenuItem addOffset = null;
    private JMenuItem delete = null;
    private JMenuItem cancel = null;
    private JMenuItem defAsFlds = null;
    
    private JMenu compoundsMenu = null;
    private JMenuItem lockHandAlignments = null;
    private JMenuItem lockGlossPhonAlignments = null;
    
    private AddOnsetActionListener addOnsetListener = null;
    private AddInitialHoldActionListener addInitialHoldListener = null;
    private AddFinalHoldActionListener addFinalHoldListener = null;
    private AddOffsetActionListener addOffsetListener = null;
    private DeleteActionListener deleteActionListener = null;
    private DefineAssociatedFieldsActionListener defAssocFldsListener = null;
    
    /**
     * The four compound items share one listener. Each call writes the compound pair and the link
     * flag into the item itself, so the listener can act on whichever item fired.
     */
    private LinkUnlinkMenuItem linkStartCmp = new LinkUnlinkMenuItem();
	private LinkUnlinkMenuItem unlinkStartCmp = new LinkUnlinkMenuItem();
	private LinkUnlinkMenuItem linkEndCmp = new LinkUnlinkMenuItem();
	private LinkUnlinkMenuItem unlinkEndCmp = new LinkUnlinkMenuItem();
	private LinkUnlinkCompound linkUnlinkCmpListener = new LinkUnlinkCompound();
	
	/**
	 * Only the getter and setter touch this dialog; the menu code below never reads it.
	 */
	private MorphologicalPhonologicalInfoDialog morphologicalPhonologicalInfoDialog = null;

	public MorphologicalPhonologicalInfoDialog getMorphologicalPhonologicalInfoDialog() {
		return morphologicalPhonologicalInfoDialog;
	}

	public void setMorphologicalPhonologicalInfoDialog(
			MorphologicalPhonologicalInfoDialog morphologicalPhonologicalInfoDialog) {
		this.morphologicalPhonologicalInfoDialog = morphologicalPhonologicalInfoDialog;
	}

	/**
	 * Requires that SS3Singleton already holds the application and that the entity's segment ID
	 * has a template. The field wrapper found for the entity's field ID must be a
	 * GlossFieldWrapper, or the cast throws ClassCastException even for non-gloss entities.
	 */
	public void getAssociatedElelmentsMenu(ChainedEventsEntity entity, Point point, JPanel panel){
		
		/*Look up the view and the gloss field wrapper
		 * of the field in which our entity belongs.*/
		SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		SegmentTemplate template = segmentPanel.getUtteranceView().getSegmentTemplate(entity.getField().getSegmentID());
		GlossNRelatedView view = template.getBottomView();
		GlossFieldWrapper wrapper = (GlossFieldWrapper)view.getFieldWrappersCollection().getFieldWrapperWithFieldID(entity.getField().getFieldID());
		
		// Runs only on the first call. It creates the items, applies the look and feel, and wires
		// the listeners that never change. Only Associated Elements, Delete and Cancel are added
		// to the popup here; the rest are placed further down.
		if(assocEventsMenu == null) {
			assocEventsMenu = new JMenu("Associated Elements");
			
			UserInterfaceUtil.setMenuItemLNF(assocEventsMenu);
			
			popup.add(assocEventsMenu);
			
			addOnset = new JMenuItem("Onset");
			addInitialHold = new JMenuItem("Initial Hold");
			addFinalHold = new JMenuItem("Final Hold");
			addOffset = new JMenuItem("Offset");
			delete = new JMenuItem("Delete");
			cancel = new JMenuItem("Cancel");
			defAsFlds = new JMenuItem("Morph-Phon Info");
			lockHandAlignments = new JMenuItem("Lock/Unlock Left - Right Hand Alignments");
			lockGlossPhonAlignments = new JMenuItem("Lock/Unlock Gloss - Phon Alignments");
			
			compoundsMenu = new JMenu("Compounds");
			
			UserInterfaceUtil.setMenuItemLNF(addOnset);
			UserInterfaceUtil.setMenuItemLNF(addInitialHold);
			UserInterfaceUtil.setMenuItemLNF(addFinalHold);
			UserInterfaceUtil.setMenuItemLNF(addOffset);
			UserInterfaceUtil.setMenuItemLNF(defAsFlds);
			UserInterfaceUtil.setMenuItemLNF(lockHandAlignments);
			UserInterfaceUtil.setMenuItemLNF(lockGlossPhonAlignments);
			
			UserInterfaceUtil.setMenuItemLNF(compoundsMenu);
			
			UserInterfaceUtil.setMenuItemLNF(delete);
			UserInterfaceUtil.setMenuItemLNF(delete);
			UserInterfaceUtil.setMenuItemLNF(cancel);
			
			addOnsetListener = new AddOnsetActionListener();
			addInitialHoldListener = new AddInitialHoldActionListener();
			addFinalHoldListener = new AddFinalHoldActionListener();
			addOffsetListener = new AddOffsetActionListener();
			deleteActionListener = new DeleteActionListener();
			
			lockHandAlignments.addActionListener(new LockUnlockLeftRightHandAlignmentsListener());
			lockGlossPhonAlignments.addActionListener(new LockUnlockGlossPhonAlignmentsListener());
			
			addOnset.addActionListener(addOnsetListener);
			addInitialHold.addActionListener(addInitialHoldListener);
			addFinalHold.addActionListener(addFinalHoldListener);
			addOffset.addActionListener(addOffsetListener);
			delete.addActionListener(deleteActionListener);
			
			// The Morph-Phon listener is built only when the entity is a gloss. If the first call
			// comes from a non-gloss entity, the else branch below builds it the first time a
			// gloss entity arrives.
			if(entity instanceof GlossChainedEventsEntity){
				defAssocFldsListener = new DefineAssociatedFieldsActionListener(wrapper, view);
				defAsFlds.addActionListener(defAssocFldsListener);
			}
			
			linkStartCmp.addActionListener(linkUnlinkCmpListener);
			unlinkStartCmp.addActionListener(linkUnlinkCmpListener);
			
			linkEndCmp.addActionListener(linkUnlinkCmpListener);
			unlinkEndCmp.addActionListener(linkUnlinkCmpListener);
			
			
			popup.add(delete);
			popup.add(cancel);
		}/*if(assocEventsMenu == null) */else{
			if(entity instanceof GlossChainedEventsEntity){
				if(defAssocFldsListener == null){
					defAssocFldsListener = new DefineAssociatedFieldsActionListener(wrapper, view);
					defAsFlds.addActionListener(defAssocFldsListener);
				}
				else{
					// Later gloss requests reuse the listener and only hand it the current wrapper
					// and view.
					defAssocFldsListener.setUpdatedValues(wrapper, view);
				}
					
			}
		}
			
		// Clears every item that depends on the entity, so nothing is left over from the entity
		// the menu was last shown for. The removals are harmless when an item was never added.
		assocEventsMenu.remove(addOnset);
		assocEventsMenu.remove(addInitialHold);
		assocEventsMenu.remove(addFinalHold);
		assocEventsMenu.remove(addOffset);
		
		popup.remove(defAsFlds);
		popup.remove(lockHandAlignments);
		popup.remove(lockGlossPhonAlignments);
		
		popup.remove(compoundsMenu);
		
		// Each Add item appears only when its slot on the entity is still empty, and its listener
		// is pointed at this entity first. An entity that already has all four slots set gets an
		// empty Associated Elements submenu.
		if(entity.getOnset() == null) {
			addOnsetListener.setSelectedEntity(entity);
			assocEventsMenu.add(addOnset);
		}
		
		if(entity.getInitialHold() == null) {
			addInitialHoldListener.setSelectedEntity(entity);
			assocEventsMenu.add(addInitialHold);
		}
		
		if(entity.getFinalHold() == null) {
			addFinalHoldListener.setSelectedEntity(entity);
			assocEventsMenu.add(addFinalHold);
		}
		
		if(entity.getOffset() == null) {
			addOffsetListener.setSelectedEntity(entity);
			assocEventsMenu.add(addOffset);
		}
		
		// Delete always targets the entity of the current call, whatever its type.
		deleteActionListener.setChainedEventsEntity(entity);
		
		if(entity instanceof GlossChainedEventsEntity){
			
			//This is our gloss entity, so we will use it
			GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity)entity;
				
			// Putting defAsFlds at index 0 pushes Associated Elements to index 1, giving
			// [Morph-Phon Info, Associated Elements, Delete, Cancel]. Starting the counter at 2
			// therefore puts later gloss items after Associated Elements and before Delete.
			int popupCounter = 0;	
			popup.add(defAsFlds, popupCounter);
			
			popupCounter++;
			popupCounter++;
			
			GlossChainedEventsEntity dGlsEntity = glsEntity.getDependentGlossEntity();
			ChainedEventsEntity dHandEntity = glsEntity.getDependentHandEntity();
			
			// The Left-Right lock item is shown only when the gloss has a dependent gloss. Its
			// label reflects the current lock state, so the item reads as the action that toggles
			// it.
			if(dGlsEntity != null){ //We got a dependent gloss, so show the Lock/Unlock Left Right Hand alignments item
				boolean lockedLeftRightAlignment = glsEntity.isLockedLeftRightAlignments();
				if(lockedLeftRightAlignment){
					lockHandAlignments.setText("Unlock Left-Right Hand Alignments");
				}
				else{
					lockHandAlignments.setText("Lock Left-Right Hand Alignments");
				}
				
				popup.add(lockHandAlignments, popupCounter);
				popupCounter++;	
			}
			
			// The Gloss-Phon lock item is shown only when the gloss has a dependent hand entity.
			if(dHandEntity != null){ //We got a dependent hand, so show the Lock/Unlock Gloss - Phon alignments item
				boolean lockedGlsPhonAlignment = glsEntity.isLockedGlossPhonAlignments();
				String fieldID = dHandEntity.getField().getFieldID();
				// Only the field ID "10501", compared without regard to case, selects the "Right"
				// labels. Any other field ID gets "Left".
				boolean isRightHand = fieldID.equalsIgnoreCase("10501");
				if(lockedGlsPhonAlignment){
					if(isRightHand){
						lockGlossPhonAlignments.setText("Unlock Right Gloss-Phon Alignments");
					}
					else{
						lockGlossPhonAlignments.setText("Unlock Left Gloss-Phon Alignments");
					}
				}
				else{
					if(isRightHand){
						lockGlossPhonAlignments.setText("Lock Right Gloss-Phon Alignments");
					}
					else{
						lockGlossPhonAlignments.setText("Lock Left Gloss-Phon Alignments");
					}
				}
				
				popup.add(lockGlossPhonAlignments, popupCounter);
				popupCounter++;	
			}
			
			GlossChainedEventsEntity prevEntity = glsEntity.getPreviousEntity();
			GlossChainedEventsEntity nextEntity = glsEntity.getNextEntity();
			
			Compoundable startCompound = glsEntity.getStartCompound();
			Compoundable endCompound = glsEntity.getEndCompound();
			
			// The Compounds submenu is shown only when the gloss has a neighbour on at least one
			// side. It is cleared first, so at most one start item and one end item appear.
			if(prevEntity != null || nextEntity != null){
				compoundsMenu.remove(linkStartCmp);
				compoundsMenu.remove(unlinkStartCmp);
				
				compoundsMenu.remove(linkEndCmp);
				compoundsMenu.remove(unlinkEndCmp);
				
				popup.add(compoundsMenu, popupCounter);
				popupCounter++;
				
				// A null start compound offers Link; otherwise it offers Unlink. Both use the
				// previous gloss's text as the label.
				if(prevEntity != null){
					if(startCompound==null){
						/*
						 * Let's add our Link prev. compound item
						 */
						linkStartCmp.setText("Link " + prevEntity.getText());
						// Start items pass this gloss as the compound and the previous gloss as
						// its predecessor.
						linkStartCmp.setCompound(glsEntity);
						linkStartCmp.setPrevCompound(prevEntity);
						
						linkStartCmp.setLink(true);
						
						compoundsMenu.add(linkStartCmp);
						
					}/*if(startCompound==null) */else{
						/*
						 * Let's add our Unlink prev. compound item
						 */
						
						unlinkStartCmp.setText("Unlink " + prevEntity.getText());
						unlinkStartCmp.setCompound(glsEntity);
						unlinkStartCmp.setPrevCompound(prevEntity);
						
						unlinkStartCmp.setLink(false);
						
						compoundsMenu.add(unlinkStartCmp);
					}
				}
				
				if(nextEntity != null){
					if(endCompound==null){
						/*
						 * Let's add our Link next compound item
						 */
						linkEndCmp.setText("Link " + nextEntity.getText());
						// End items move the pair one step right: the next gloss becomes the
						// compound and this gloss its predecessor. Either way the listener
						// receives a pair in (later, earlier) order; for glosses A, B, C with B
						// selected, the start item gets (B, A) and the end item gets (C, B).
						linkEndCmp.setCompound(nextEntity);
						linkEndCmp.setPrevCompound(glsEntity);
						
						linkEndCmp.setLink(true);
						
						compoundsMenu.add(linkEndCmp);
					}/*if(endCompound==null) */
					else{
						/*
						 * Let's add our Unlink next compound item
						 */
						unlinkEndCmp.setText("Unlink " + nextEntity.getText());
						unlinkEndCmp.setCompound(nextEntity);
						unlinkEndCmp.setPrevCompound(glsEntity);
						
						unlinkEndCmp.setLink(false);
						
						compoundsMenu.add(unlinkEndCmp);
						
					}//if(endCompound == null) ... else
				}//if(nextEntity != null)
			}//if(prevEntity != null || nextEntity != null)
		}//if(entity instanceof GlossChainedEventsEntity)
		
		// Sets the loaded-collection updated flag on every showing of the menu, before any item is
		// chosen.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		// The popup is placed at the given point in the panel's own coordinates.
		popup.show(panel, point.x, point.y);
		popup.setVisible(true);
		// Passes the popup to the application's focus-loss handling for popups once it is visible.
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}
	
}
