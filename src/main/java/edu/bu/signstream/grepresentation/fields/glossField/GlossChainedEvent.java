package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import javax.swing.JTextField;

/**
 * The gloss chained event class.
 * 
 *
 */
public class GlossChainedEvent extends ChainedEvent {

	/**
	 * Indicates whether the event is capable of performing self update.
	 */
	private boolean updatable=false;
	
	/**
	 * The coordinate of the end of the previous event in the glosses field.
	 */
	private int prevEventEndCoord=-1;
	
	/**
	 * Starts at -1, as prevEventEndCoord does, meaning no neighbouring coordinate is known.
	 */
	private int nextEventStartCoord=-1;
	
	/**
	 * <code>JTextField</code> used to edits gloss word attached to this event.
	 */
	private JTextField tf=new JTextField();
	
	/**
	 * Represents the dependent event.
	 */
	private GlossChainedEvent dependentEvent=null;
	
	
	/**
	 * Indicates whether the start time of the gloss event has been altered manually.
	 */
	private boolean startTimeFinilized=true;
	
	
	/**
	 * Indicates whether the end time of the gloss event has been altered manually.
	 */
	private boolean endTimeFinilized=false;
	
	/**
	 * Collection of additional parameters.
	 */
	private GlossClassifications classifications=new GlossClassifications();
	
	
	/**
	 * Constructor.
	 * 
	 * @param value
	 * @param segmentPanel
	 */
	public GlossChainedEvent(TrackValue value, SignStreamSegmentPanel segmentPanel) {
		super(value, segmentPanel);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param item
	 * @param segmentPanel
	 */
	public GlossChainedEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		super(item,segmentPanel);
	}
	
	
	/**
	 * Constructor.
	 * 
	 * @param segmentPanel
	 */
	public GlossChainedEvent(SignStreamSegmentPanel segmentPanel){
		super(segmentPanel);
	}

	
	
	/**
	 * Returns the gloss classifications.
	 * 
	 * @return
	 */
	public GlossClassifications getGlossClassifications(){
		return classifications;
	}

	/**
	 * @param classifications The classifications to set.
	 */
	public void setClassifications(GlossClassifications classifications) {
		this.classifications = classifications;
	}

	/**
	 * @param isFinilized The startTimeFinilized to set.
	 */
	public void setStartTimeFinilized(boolean isFinilized) {
		this.startTimeFinilized = isFinilized;
	}
	
	
	/**
	 * @param isFinilized The endTimeFinilized to set.
	 */
	public void setEndTimeFinalized(boolean isFinilized) {
		this.endTimeFinilized = isFinilized;
	}


	/**
	 * @return Returns the startTimeFinilized.
	 */
	public boolean isStartTimeFinilized() {
		return startTimeFinilized;
	}
	
	
	/**
	 * @return Returns the endTimeFinilized.
	 */
	public boolean isEndTimeFiilized() {
		return endTimeFinilized;
	}

	/**
	 * @return Returns the prevEventEndCoord.
	 */
	public int getPreviousEventEndCoord() {
		return prevEventEndCoord;
	}

	/**
	 * @param prevEventEndCoord The prevEventEndCoord to set.
	 */
	public void setPreviousEventEndCoord(int prevEventEndCoord) {
		this.prevEventEndCoord = prevEventEndCoord;
	}
	
	public void setNextEventStartCoord(int nextEventStartCoord){
		this.nextEventStartCoord=nextEventStartCoord;
	}
	
	public int getNextEventStartCoord(){
		return this.nextEventStartCoord;
	}
	
	
	/**
	 * @param dependentEvent The dependentEvent to set.
	 */
	public void setDependentEvent(GlossChainedEvent dependentEvent) {
		this.dependentEvent = dependentEvent;
	}
	
	
	/**
	 * @return Returns the dependentEvent.
	 */
	public GlossChainedEvent getDependentEvent() {
		return dependentEvent;
	}
	
	
	/**
	 * Removes dependent event.
	 */
	public void removeDependentEvent(){
		dependentEvent=null;
	}
	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent#setText(java.lang.String)
	 */
	public void setText(String text){
		// Text is copied to the field and the dependent event, so all three stay the same.
		this.text=text;
		tf.setText(text);
		if(this.dependentEvent!=null){
			// Each dependent calls setText on its own dependent, so the links must never loop
			// back.
			this.dependentEvent.setText(text);
		}
	}
	
	
	/**
	 * Returns the text field.
	 * 
	 * @return
	 */
	public JTextField getTextField(){
		return tf;
	}
	
	
	/**
	 * Unselects the event and sets the proper text value from the
	 * <code>JTextField</code> object.
	 */
	public boolean unselect(){
		super.unselect();
		// Edits in the text field are discarded unless the event was marked updatable.
		if(updatable)
			this.text=tf.getText();
		// Cleared on every unselect, so each editing session must set the flag again.
		updatable=false;
		return true;
	}

	/**
	 * @return Returns the updatable.
	 */
	public boolean isUpdatable() {
		return updatable;
	}

	/**
	 * @param updatable The updatable to set.
	 */
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	
	/**
	 * Resets flags for this event.
	 */
	public void reset(){
		super.reset();
		// Clearing this flag means a later unselect will not read the text field.
		this.updatable=false;
	}

	/**
	 * Clones a gloss chained event object.
	 * 
	 * @return
	 */
	public GlossChainedEvent cloneGlossChainedEvent(){
		// The clone is built from the same SS3Item returned by getSS3Item. Its classifications,
		// dependent event, coordinates and flags start at their defaults and are not copied.
		return new GlossChainedEvent(this.getSS3Item(),this.segmentPanel);
	}
	

}
