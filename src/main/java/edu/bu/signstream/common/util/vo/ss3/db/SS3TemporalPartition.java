package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * A temporal partition: its segment tiers, the default tier, and the summary tier that holds one
 * copy of each utterance span.
 */
public class SS3TemporalPartition {

	private String id;
	private String label;
	private ArrayList<SS3GlossWindowSegment> segments = new ArrayList<SS3GlossWindowSegment>();
	private SS3GlossWindowSegment defaultSegment;
	/**
	 * Never null unless set so, and starts empty.
	 */
	private SS3GlossWindowSegment glossWindowSegment = new SS3GlossWindowSegment();

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void addTemporalPartitionSegment(SS3GlossWindowSegment segment) {
		segments.add(segment);
	}

	public ArrayList<SS3GlossWindowSegment> getTemporalPartitionSegments() {
		return segments;
	}

	public SS3GlossWindowSegment getDefaultSegment() {
		return defaultSegment;
	}

	/**
	 * Makes this tier the default one; the previous default is no longer.
	 */
	public void setDefaultSegment(SS3GlossWindowSegment segment) {
		// Clearing first matters when the same tier is passed again: it ends flagged. Passing null
		// leaves no default. The tier need not be in segments.
		if (defaultSegment != null) {
			defaultSegment.setDefault(false);
		}
		defaultSegment = segment;
		if (segment != null) {
			segment.setDefault(true);
		}
	}

	public SS3GlossWindowSegment getGlossWindowSegment() {
		return glossWindowSegment;
	}

	public void setGlossWindowSegment(SS3GlossWindowSegment glossWindowSegment) {
		this.glossWindowSegment = glossWindowSegment;
	}

	/**
	 * The utterances of the summary tier.
	 */
	public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems() {
		return glossWindowSegment.getSS3GlossWindowItems();
	}
}
