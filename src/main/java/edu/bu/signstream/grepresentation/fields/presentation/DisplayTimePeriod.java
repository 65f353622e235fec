package edu.bu.signstream.grepresentation.fields.presentation;

/**
 * The Display Time Period of a presentation: the span of the macro unit shown.
 */
public class DisplayTimePeriod {
}
