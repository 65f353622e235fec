/*
 * Holds the form state for choosing a sign's handshapes: a coding scheme, a gloss field wrapper
 * and gloss entity properties, which hand is dominant, and enabled and selected flags for
 * fingerspelled, one-handed and two-handed forms, for each hand, and for same or different
 * handshapes. Each setter stores its value alone, and only isRightHandSelected combines flags, so
 * callers keep related flags consistent themselves. Selected handshape images are kept in right
 * and left lists that are cleared and refilled rather than replaced.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;

import java.util.ArrayList;

public class HandShapeFormBean{
	
	
	/**
	 * Null until setSS3CodingScheme is called.
	 */
	private SS3CodingScheme cs = null;
	
	private GlossFieldWrapper glsFieldWrapper = null;
	
	/**
	 * Defaults to right-hand dominant; it is stored and returned as is and is not read by
	 * isRightHandSelected.
	 */
	private boolean rightHandDominant = true;
	
	/**
	 * Whole-hand enabled flags start true, so both hands are enabled until a caller turns one off.
	 */
	private boolean rightHandEnabled = true;
	private boolean leftHansEnabled = true;
	
	/**
	 * Each form has an enabled flag that starts true and a selected flag that starts false, so a
	 * new bean has every option available and none chosen.
	 */
	private boolean fingerspelledEnabled = true;
	private boolean fingerspelledSelected = false; 
	
	/**
	 * Per-hand enabled flags for fingerspelling, both starting true; the per-hand choices
	 * fingerspelledR and fingerspelledL start false.
	 */
	private boolean fingerspelledREnabled = true;
	private boolean fingerspelledLEnabled = true;
		
	private  boolean fingerspelledR = false;
	private  boolean fingerspelledL = false;
	
	private boolean oneHandedEnabled = true;
	private boolean oneHandedSelected = false;
	
	private boolean oneHandedREnabled = true;
	private boolean oneHandedLEnabled = true;
	
	private boolean oneHandedR = false;
	
   private boolean oneHandedL = false;
   
	/**
	 * Unlike fingerspelled and one-handed, two-handed has no per-hand enabled flags; its per-hand
	 * choices are twoHandedR and twoHandedL.
	 */
	private boolean twoHandedEnabled = true;
	private boolean twoHandedSelected = false;

	private  boolean twoHandedR = false;
	
	private  boolean twoHandedL = false;
	
   private boolean sameHndshapesEnabled = true;
	private boolean sameHndshapesSelected = false;
	
	private boolean difHndshapesEnabled = true;
	private boolean difHndshapesSelected = false;
	
	/**
	 * Starts false and is only stored and returned.
	 */
	private boolean markedForm = false;
	
	private char type;
	
	/**
	 * Created once and never replaced; the setters clear and refill them, so lists returned by the
	 * getters stay current.
	 */
	private ArrayList<HandShapeImage> slctRightHandShapeImages = new ArrayList<HandShapeImage>();
	private ArrayList<HandShapeImage> slctLeftHandShapeImages = new ArrayList<HandShapeImage>();
	
	/**
	 * Null until setGlossEntityProperties is called.
	 */
	private GlossEntityProperties properties;

    public void setGlossEntityProperties(GlossEntityProperties properties){
        
        this.properties = properties;
    }
    
    public GlossEntityProperties getGlossEntityProperties(){
        return this.properties;
    }
    
	public SS3CodingScheme getSS3CodingScheme(){
		return cs; 
	}
	
	public void setSS3CodingScheme(SS3CodingScheme cs){
		this.cs = cs;
	}
	
	public HandShapeFormBean(){}

	
	/**
	 * The right hand counts as selected only for a fingerspelled
	 * or one-handed form done with the right hand.
	 */
	public boolean isRightHandSelected() {
		// Example: with fingerspelledSelected true, fingerspelledR false, oneHandedSelected true
		// and oneHandedR true, the first test fails and the second returns true; a two-handed
		// selection on its own gives false whatever twoHandedR holds.
		if(fingerspelledSelected && fingerspelledR)
		   return fingerspelledR;
		else if(oneHandedSelected && oneHandedR)
		   return oneHandedR;
		else
		   return false;
	}
		
	/**
	 * Copies the elements, so later changes to the caller's list do not reach the bean; passing
	 * the list from getSelectedRightHandShapeImages empties it, because it is cleared before the
	 * copy.
	 */
	public void setSelectedRightHandShapeImages(ArrayList<HandShapeImage> handShapes){
		 slctRightHandShapeImages.clear();
		 slctRightHandShapeImages.addAll(handShapes);
	}
	
	/**
	 * Follows the same copy rule as the right-hand setter.
	 */
	public void setSelectedLeftHandShapeImages(ArrayList<HandShapeImage> handShapes){
		 slctLeftHandShapeImages.clear();
		 slctLeftHandShapeImages.addAll(handShapes);
	}

	public ArrayList<HandShapeImage> getSelectedRightHandShapeImages(){
		return slctRightHandShapeImages;
	}
	
	public ArrayList<HandShapeImage> getSelectedLeftHandShapeImages(){
		return slctLeftHandShapeImages;
	}
	
	public boolean isDifHndshapesEnabled() {
		return difHndshapesEnabled;
	}

	public boolean isDifHndshapesSelected() {
		return difHndshapesSelected;
	}

	public boolean isFingerspelledEnabled() {
		return fingerspelledEnabled;
	}

	public boolean isFingerspelledL() {
		return fingerspelledL;
	}

	public boolean isFingerspelledR() {
		return fingerspelledR;
	}

	public boolean isFingerspelledSelected() {
		return fingerspelledSelected;
	}

	public boolean isOneHandedEnabled() {
		return oneHandedEnabled;
	}

	public boolean isOneHandedL() {
		return oneHandedL;
	}

	public boolean isOneHandedR() {
		return oneHandedR;
	}

	public boolean isOneHandedSelected() {
		return oneHandedSelected;
	}

	public boolean isSameHndshapesEnabled() {
		return sameHndshapesEnabled;
	}

	public boolean isSameHndshapesSelected() {
		return sameHndshapesSelected;
	}

	public boolean isTwoHandedEnabled() {
		return twoHandedEnabled;
	}

	public boolean isTwoHandedL() {
		return twoHandedL;
	}

	public boolean isTwoHandedR() {
		return twoHandedR;
	}

	public boolean isTwoHandedSelected() {
		return twoHandedSelected;
	}

	public void setDifHndshapesEnabled(boolean b) {
		difHndshapesEnabled = b;
	}

	public void setDifHndshapesSelected(boolean b) {
		difHndshapesSelected = b;
	}

	public void setFingerspelledEnabled(boolean b) {
		fingerspelledEnabled = b;
	}

	public void setFingerspelledL(boolean b) {
		fingerspelledL = b;
	}

	public void setFingerspelledR(boolean b) {
		fingerspelledR = b;
	}

	public void setFingerspelledSelected(boolean b) {
		fingerspelledSelected = b;
	}

	public void setOneHandedEnabled(boolean b) {
		oneHandedEnabled = b;
	}

	public void setOneHandedL(boolean b) {
		oneHandedL = b;
	}

	public void setOneHandedR(boolean b) {
		oneHandedR = b;
	}

	public void setOneHandedSelected(boolean b) {
		oneHandedSelected = b;
	}

	public void setSameHndshapesEnabled(boolean b) {
		sameHndshapesEnabled = b;
	}

	public void setSameHndshapesSelected(boolean b) {
		sameHndshapesSelected = b;
	}

	public void setTwoHandedEnabled(boolean b) {
		twoHandedEnabled = b;
	}

	public void setTwoHandedL(boolean b) {
		twoHandedL = b;
	}

	public void setTwoHandedR(boolean b) {
		twoHandedR = b;
	}

	public void setTwoHandedSelected(boolean b) {
		twoHandedSelected = b;
	}

	public boolean isRightHandDominant() {
		return rightHandDominant;
	}

	public void setRightHandDominant(boolean b) {
		rightHandDominant = b;
	}

	public void setType(char c) {
		type = c;
	}

	public boolean isLeftHansEnabled() {
		return leftHansEnabled;
	}

	public boolean isRightHandEnabled() {
		return rightHandEnabled;
	}

	public void setLeftHansEnabled(boolean b) {
		leftHansEnabled = b;
	}

	public void setRightHandEnabled(boolean b) {
		rightHandEnabled = b;
	}

	public boolean isFingerspelledLEnabled() {
		return fingerspelledLEnabled;
	}

	public boolean isFingerspelledREnabled() {
		return fingerspelledREnabled;
	}

	public boolean isOneHandedLEnabled() {
		return oneHandedLEnabled;
	}

	public boolean isOneHandedREnabled() {
		return oneHandedREnabled;
	}

	public void setFingerspelledLEnabled(boolean b) {
		fingerspelledLEnabled = b;
	}

	public void setFingerspelledREnabled(boolean b) {
		fingerspelledREnabled = b;
	}

	public void setOneHandedLEnabled(boolean b) {
		oneHandedLEnabled = b;
	}

	public void setOneHandedREnabled(boolean b) {
		oneHandedREnabled = b;
	}

	public boolean isMarkedForm() {
		return markedForm;
	}

	public void setMarkedForm(boolean b) {
		markedForm = b;
	}

	public char getType() {
		return type;
	}

	public GlossFieldWrapper getGlsFieldWrapper() {
		return glsFieldWrapper;
	}

	public void setGlsFieldWrapper(GlossFieldWrapper wrapper) {
		glsFieldWrapper = wrapper;
	}

}
