/*
 * Holds one hand-shape image item: string IDs for aperture, fingers and joints, an item id, a
 * description, an integer type, and the unmarked and fingerspelled flags that CSLanguage filters
 * on. All fields start empty, zero or false.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

public class HandShapeImgItem {
	
	//item attributes
	private String apertureID = "";
	private String fingersID = "";
	private String jointsID = "";
	private String id = "";
	/**
	 * CSLanguage compares this with LETTERS (0) and NUMBERS (1), so a new item counts as LETTERS
	 * until setType is called.
	 */
	private int type = 0; //associated with a language 
	private String description = "";
	/**
	 * unmarked and fingerspelled are independent; an item with both set passes both CSLanguage
	 * filters.
	 */
	private boolean unmarked = false;
	private boolean fingerspelled = false;
	
	public HandShapeImgItem() {}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	
	public String getApertureID() {
		return apertureID;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getFingersID() {
		return fingersID;
	}

	public boolean isFingerspelled() {
		return fingerspelled; 
	}
	
	public String getId() {
		return id;
	}
	
	public String getJointsID() {
		return jointsID;
	}
	
	public boolean isUnmarked() {
		return unmarked;
	}
	
	public void setApertureID(String string) {
		apertureID = string;
	}
	
	public void setDescription(String string) {
		description = string;
	}
	
	public void setFingersID(String fingersID) {
		this.fingersID = fingersID;
	}
	
	public void setFingerspelled(boolean fingerspelled) {
		this.fingerspelled = fingerspelled;
	}
	
	public void setId(String string) {
		id = string;
	}
	
	public void setJointsID(String string) {
		jointsID = string;
	}
	
	public void setUnmarked(boolean unmarked) {
		this.unmarked = unmarked;
	}
	
	
}
