package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * The utterance structure of a macro unit: the display time period and the temporal partitions.
 */
public class SS3GlossWindow {

	private SS3GlossWindowSegment displayTimePeriod = new SS3GlossWindowSegment();
	private ArrayList<SS3TemporalPartition> temporalPartitions = new ArrayList<SS3TemporalPartition>();

	public SS3GlossWindowSegment getDisplayTimePeriod() {
		return displayTimePeriod;
	}

	public void setDisplayTimePeriod(SS3GlossWindowSegment displayTimePeriod) {
		this.displayTimePeriod = displayTimePeriod;
	}

	public void addTemporalPartition(SS3TemporalPartition partition) {
		temporalPartitions.add(partition);
	}

	public ArrayList<SS3TemporalPartition> getTemporalPartitions() {
		return temporalPartitions;
	}

	/**
	 * The temporal partition with this label, or null.
	 */
	public SS3TemporalPartition getTemporalPartitionByLabel(String label) {
		// First partition with the label wins when labels repeat; each partition must have a
		// non-null label.
		for (SS3TemporalPartition partition : temporalPartitions) {
			if (partition.getLabel().equals(label)) {
				return partition;
			}
		}
		return null;
	}

	public void setTemporalPartitions(ArrayList<SS3TemporalPartition> temporalPartitions) {
		this.temporalPartitions = temporalPartitions;
	}
}
