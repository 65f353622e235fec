package edu.bu.signstream.grepresentation.fields.presentation;

/**
 * A temporal partition of a presentation.
 */
public class TemporalPartition {
}
