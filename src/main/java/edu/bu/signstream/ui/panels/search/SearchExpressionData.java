/*
 * Holds the settings of one search rule as plain mutable state: a validity flag, negation
 * checkboxes, exact-word and match-case options, participant, field and value names with their
 * IDs, a frame-search mode and free value text. Every member is a getter or setter that reads or
 * writes one field, with no checks and no links between fields. Booleans therefore start false and
 * strings null until a caller sets them. toString prints all of them.
 */
package edu.bu.signstream.ui.panels.search;

public class SearchExpressionData {
	// Validation
	private boolean validDataFlag;
	// Checkboxes
	private boolean negateRuleFlag;
	private boolean negateParticipantFlag;
	/**
	 * Set separately from negateFieldFlag and negateValueFlag; nothing here keeps the three
	 * consistent, so callers decide which one applies.
	 */
	private boolean negateFieldAndValueFlag;
	private boolean negateFieldFlag;
	private boolean negateValueFlag;
	private boolean exactWord;
	private boolean matchCase;
	// Comboboxes
	private String participantName;
	/**
	 * Each combobox choice is kept twice, as a display name and an ID; the setters do not keep the
	 * pair in step.
	 */
	private String participantID;
	private String fieldName;
	private String fieldID;
	private String valueName;
	private String valueID;
	/**
	 * Holds the chosen frame-search mode as a raw string, with no check against allowed values.
	 */
	private String frameSearchBy;
	// Textboxes
	private String valueText;

	/**
	 * Returns exactly what setValidDataFlag last stored; the flag is not derived from the other
	 * fields, so it stays false until some caller sets it.
	 */
	public boolean isValidData() {
		return this.validDataFlag;
	}

	public void setValidDataFlag(boolean validDataFlag) {
		this.validDataFlag = validDataFlag;
	}

	public boolean isNegateRule() {
		return this.negateRuleFlag;
	}

	public void setNegateRuleFlag(boolean negateRuleFlag) {
		this.negateRuleFlag = negateRuleFlag;
	}

	public boolean isNegateParticipant() {
		return this.negateParticipantFlag;
	}

	public void setNegateParticipantFlag(boolean negateParticipantFlag) {
		this.negateParticipantFlag = negateParticipantFlag;
	}

	public String getParticipantName() {
		return this.participantName;
	}

	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}

	public String getParticipantID() {
		return this.participantID;
	}

	public void setParticipantID(String participantID) {
		this.participantID = participantID;
	}

	public boolean isNegateFieldAndValue() {
		return this.negateFieldAndValueFlag;
	}

	public void setNegateFieldAndValueFlag(boolean negateFieldAndValueFlag) {
		this.negateFieldAndValueFlag = negateFieldAndValueFlag;
	}

	public boolean isNegateField() {
		return this.negateFieldFlag;
	}

	public void setNegateFieldFlag(boolean negateFieldFlag) {
		this.negateFieldFlag = negateFieldFlag;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldID() {
		return this.fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public boolean isNegateValue() {
		return this.negateValueFlag;
	}

	public void setNegateValueFlag(boolean negateValueFlag) {
		this.negateValueFlag = negateValueFlag;
	}

	public String getValueName() {
		return this.valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getValueID() {
		return this.valueID;
	}

	public void setValueID(String valueID) {
		this.valueID = valueID;
	}
	
	public String getValueText() {
		return this.valueText;
	}
	
	public void setValueText(String valueText) {
		this.valueText = valueText;
	}

	public boolean isExactWord() {
		return this.exactWord;
	}

	public void setExactWord(boolean exactWord) {
		this.exactWord = exactWord;
	}

	public boolean isMatchCase() {
		return this.matchCase;
	}

	public void setMatchCase(boolean matchCase) {
		this.matchCase = matchCase;
	}

	public String getFrameSearchBy () {
		return this.frameSearchBy;
	}

	public void setFrameSearchBy (String frameSearchBy) {
		this.frameSearchBy = frameSearchBy;
	}
	
	/**
	 * Lists every field, with null strings printed as "null"; the order differs from the
	 * declaration order so that each negation flag sits next to the values it applies to.
	 */
	@Override
	public String toString() {
		return "SearchExpressionData [validDataFlag=" + validDataFlag + ", negateRuleFlag=" + negateRuleFlag
				+ ", negateParticipantFlag=" + negateParticipantFlag + ", participantName=" + participantName
				+ ", participantID=" + participantID + ", negateFieldAndValueFlag=" + negateFieldAndValueFlag
				+ ", negateFieldFlag=" + negateFieldFlag + ", fieldName=" + fieldName + ", fieldID=" + fieldID
				+ ", negateValueFlag=" + negateValueFlag + ", valueName=" + valueName + ", valueID=" + valueID
				+ ", valueText=" + valueText + ", exactWord=" + exactWord + ", matchCase=" + matchCase + ", frameSearchBy=" + frameSearchBy + "]";
	}
	
}
