/*
 * Value object for one participant or annotator. Every descriptive field is a string that starts
 * empty, so its getter returns "" rather than null until a setter stores something else. The
 * dominant hand is kept as free text and is read as a right-or-left choice by isDominantHandRight.
 * The label is also the text shown for the object.
 */
package edu.bu.signstream.common.util.vo.ss3.participants;

/**
 * A participant (signer) or an annotator of the participants and annotators libraries.
 * Annotators use only id, full name, label and comments.
 */
public class SS3Participant {

	private String id = "";
	private String fullName = "";
	private String label = "";
	private String gender = "";
	private String dominantHand = "";
	private String yearOfBirth = "";
	private String nativeLanguage = "";
	private String comments = "";
	private String parentsInfo = "";
	private String background = "";
	private boolean selected = false;
	private boolean justCreated = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDominantHand() {
		return dominantHand;
	}

	/**
	 * Returns the same field as getDominantHand.
	 */
	public String getDomHand() {
		return dominantHand;
	}

	/**
	 * Expects a non-null value, because isDominantHandRight calls trim on this field.
	 */
	public void setDominantHand(String dominantHand) {
		this.dominantHand = dominantHand;
	}

	/**
	 * Right unless the dominant hand is given as left ("L", "Left" ...).
	 */
	public boolean isDominantHandRight() {
		// Any text whose trimmed, upper-cased form starts with L counts as left, so " left" or
		// "lh" give false. Empty text, "R", "Right" or any other value gives true.
		return !dominantHand.trim().toUpperCase().startsWith("L");
	}

	public String getYearOfBirth() {
		return yearOfBirth;
	}

	public void setYearOfBirth(String yearOfBirth) {
		this.yearOfBirth = yearOfBirth;
	}

	public String getNativeLanguage() {
		return nativeLanguage;
	}

	public void setNativeLanguage(String nativeLanguage) {
		this.nativeLanguage = nativeLanguage;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getParentsInfo() {
		return parentsInfo;
	}

	public void setParentsInfo(String parentsInfo) {
		this.parentsInfo = parentsInfo;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setJustCreated(boolean justCreated) {
		this.justCreated = justCreated;
	}

	/**
	 * The label is the only text this object shows, so an unset label displays as an empty string.
	 */
	public String toString() {
		return label;
	}
}
