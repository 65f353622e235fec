/*
 * Holds one utterance's author and participant IDs, both empty by default, and an ordered list of
 * field contents that callers append to or replace.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import java.util.ArrayList;

public class Utterance {

	private String authorID="";
	private String participantID="";

	private ArrayList<FieldContent> fieldContents = new ArrayList<FieldContent>();
	
	
	public String getAuthorID() {
		return authorID;
	}

	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}

	public String getParticipantID() {
		return participantID;
	}

	public void setParticipantID(String participantID) {
		this.participantID = participantID;
	}

	public ArrayList<FieldContent> getFieldContents() {
		return fieldContents;
	}

	/**
	 * The list reference is replaced, not copied, so later addFieldContent calls append to the
	 * caller's list.
	 */
	public void setFieldContents(ArrayList<FieldContent> fieldContents) {
		this.fieldContents = fieldContents;
	}

	public void addFieldContent(FieldContent content) {
		fieldContents.add(content);
	}
	
}
