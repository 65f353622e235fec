/*
 * Plain holder for the fields of one participant, with no logic; only some fields have getters,
 * and toString shows the id, label and name.
 */
package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;

/**
 * A participant as read from a legacy database.
 */
public class Participant {

	/**
	 * Stays 0 until setParticipantId is called.
	 */
	private int participantId;
	private String gender;
	private String language;
	private String label;
	private String name;
	private String age;
	private String comments;
	private String parents;
	/**
	 * Starts as an empty untyped list, so getBackground returns null only after
	 * setBackground(null).
	 */
	private ArrayList background = new ArrayList();

	public int getParticipantId() {
		return participantId;
	}

	public void setParticipantId(int participantId) {
		this.participantId = participantId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setParents(String parents) {
		this.parents = parents;
	}

	public ArrayList getBackground() {
		return background;
	}

	public void setBackground(ArrayList background) {
		this.background = background;
	}

	public String toString() {
		// The text starts with a newline; name has no getter, so this is the only place in the
		// class that reads it.
		return "\n Participant: id = " + participantId + ", label = " + label + ", name = " + name;
	}
}
