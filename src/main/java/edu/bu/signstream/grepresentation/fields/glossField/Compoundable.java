/*
 * Declares what an item must offer to join a compound: links to start and end Compoundable
 * partners, start and end time coordinates and TimeInfo, and its text.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.TimeInfo;

/**
 * Defines behavior of the compoundable objects.
 * 
 *
 */
public interface Compoundable {
	
	
	public String getID();
	public void setID(String id);
	public boolean isEndCompound();
	public boolean isStartCompound();
	public Compoundable getEndCompound();
	public Compoundable getStartCompound();
	/**
	 * Both setters take another Compoundable, so compounds form by linking items directly to each
	 * other.
	 */
	public void setEndCompound(Compoundable compoundable);
	public void setStartCompound(Compoundable compoundable);
	public int getStartTimeCoordinate();
	public int getEndTimeCoordinate();
	public TimeInfo getStartTimeInfo();
	public TimeInfo getEndTimeInfo();
	public String getText(boolean withSpaces);
	
	
	
}
