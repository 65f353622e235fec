package edu.bu.signstream.grepresentation.fields.glossField;

/**
 * Represents a word entered into the gloss field.
 * 
 *
 */
public class EnteredWord {

	/**
	 * Actual text.
	 */
	private String text;
	
	/**
	 * The starting pixel coordinate of the word.
	 */
	private int startCoord=-1;
	
	/**
	 * The corresponding starting movie time coordinate of the word.
	 */
	private int startMovieTime=-1;
	
	/**
	 * The corresponding ending movie time coordinate of the word.
	 */
	private int endMovieTime=-1;

	/**
	 * Indicates whetherthe word is currently selected for editing.
	 */
	private boolean selected=false;
	
	/**
	 * Indicates whether this word is currently attached to any start.
	 */
	private boolean attached=true;
	
	/**
	 * Constructor.
	 * @param text
	 * @param startCoord
	 */
	public EnteredWord(String text, int startCoord){
		// The movie times stay at -1 until they are set explicitly.
		this.text=text;
		this.startCoord=startCoord;
	}
	
	/**
	 * Returns the starting coordinate.
	 * 
	 * @return
	 */
	public int getStartCoord(){
		return this.startCoord;
	}
	
	/**
	 * Returns the text.
	 * 
	 * @return
	 */
	public String getText(){
		return this.text;
	}
	
	/**
	 * Sets te starting coordinate.
	 * 
	 * @param coord
	 */
	public void setStartCoord(int coord){
		this.startCoord=coord;
	}
	
	/**
	 * Sets the text.
	 * 
	 * @param text
	 */
	public void setText(String text){
		this.text=text;
	}

	/**
	 * Indicates whether the word is currently selected for editing.
	 * 
	 * @return
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the current selection flag for the current word.
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns the end movie time of the event.
	 * 
	 * @return
	 */
	public int getEndMovieTime() {
		return endMovieTime;
	}

	/**
	 * Returns the starting movie time coordinate of the word.
	 * 
	 * @return
	 */
	public int getStartMovieTime() {
		return startMovieTime;
	}

	/**
	 * Set the end movie time for this word.
	 * 
	 * @param movieTime
	 */
	public void setEndMovieTime(int movieTime) {
		
		this.endMovieTime = movieTime;
	}

	/**
	 * Sets the starting movie time coordinate for the word.
	 * 
	 * @param movieTime
	 */
	public void setStartMovieTime(int movieTime) {
		this.startMovieTime = movieTime;
	}

	/**
	 * @return Returns the attached.
	 */
	public boolean isAttached() {
		return attached;
	}

	/**
	 * @param attached The attached to set.
	 */
	public void setAttached(boolean attached) {
		// Words start out attached.
		this.attached = attached;
	}
	

}
