/*
 * Holds a type character, an updated flag, a right-hand-selected flag, and separate right-hand and
 * left-hand lists of selected handshape images.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

public class HandShapeBean{
	
	private char type;

   private boolean isRightHandSelected = true;
   
   private boolean updated = false;
	
	/**
	 * Both lists are created once and never replaced; the setters clear and refill them, so lists
	 * returned by the getters stay current.
	 */
	private ArrayList<HandShapeImage> selectedRightHandShapeImages = new ArrayList<HandShapeImage>();
	private ArrayList<HandShapeImage> selectedLeftHandShapeImages = new ArrayList<HandShapeImage>();
	
	public HandShapeBean() {
	}
	
	public void setUpdated(boolean updated){
		this.updated = updated;
	}
	
	public boolean isUpdated(){
		return this.updated;
	}
	
	public void clearLeftHandShapeImages() {
		this.selectedLeftHandShapeImages.clear();
	}
	
	public void clearRightHandShapeImages() {
		this.selectedRightHandShapeImages.clear();
	}
	
	public void setRightHandSelected(boolean isRightHandSelected) {
		this.isRightHandSelected = isRightHandSelected;
	}
	
	public ArrayList<HandShapeImage> getSelectedLeftHandShapeImages() {
		return this.selectedLeftHandShapeImages;
	}
	
	public ArrayList<HandShapeImage> getSelectedRightHandShapeImages() {
		return this.selectedRightHandShapeImages;
	}
	
	public char getType(){
		return this.type;
	}
	
	/**
	 * Copies the elements, so later changes to the caller's list do not reach the bean; passing
	 * the list from getSelectedLeftHandShapeImages empties it, because it is cleared before the
	 * copy.
	 */
	public void setSelectedLeftHandShapeImages(ArrayList<HandShapeImage> list){
		this.clearLeftHandShapeImages();
		this.selectedLeftHandShapeImages.addAll(list);
	}
	
	public void setSelectedRightHandShapeImages(ArrayList<HandShapeImage> list){
		this.clearRightHandShapeImages();
		this.selectedRightHandShapeImages.addAll(list);
	}
	
	public void setType(char c){
		this.type = c;
	}
	
}
