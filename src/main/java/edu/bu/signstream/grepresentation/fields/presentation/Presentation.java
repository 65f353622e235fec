/*
 * Holds a display time period and a list of temporal partitions, both created empty by default.
 * Getters return the live objects and setters replace them, so callers share state with this
 * holder.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import java.util.ArrayList;

public class Presentation 
{
	private DisplayTimePeriod displayTimePeriod = new DisplayTimePeriod();
	private ArrayList<TemporalPartition> temporalPartitions = new ArrayList<TemporalPartition>();
	
	public DisplayTimePeriod getDisplayTimePeriod() {
		return displayTimePeriod;
	}
	
	public void setDisplayTimePeriod(DisplayTimePeriod displayTimePeriod) {
		this.displayTimePeriod = displayTimePeriod;
	}
	
	public ArrayList<TemporalPartition> getTemporalPartitions() {
		return temporalPartitions;
	}
	
	public void setTemporalPartitions(ArrayList<TemporalPartition> temporalPartitions) {
		this.temporalPartitions = temporalPartitions;
	}
}
