/*
 * Holds the annotation properties of a gloss entity, including its category word, sign flags, hand
 * settings and handshape classification. Some values have both a boolean form and a string form:
 * flags read as "T"/"F", and the hand count reads as "1" or "2" from twoHanded.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

public class GlossEntityProperties {
	/**
	 * Holds one of the category words written by the set methods below, or any string from
	 * setClassifierAsString. It must stay non-null, because every is check calls equalsIgnoreCase
	 * on it.
	 */
	private String classifier = "";
	private boolean verifiedFromSignBank = false;
	private boolean differingFromOccurrence = false;
	private String sourceResource = "";
	private String mainGlossID = "";
	private String variantID = "";
	private String occurrenceID = "";
	private boolean nameSign = false;
	private boolean oneFrameGloss = false;
	private boolean markedNumberOfHands = false;
	private boolean passiveBaseArm = false;

	private boolean twoHanded = false;
	private boolean twoHandedEnabled = false;
	/**
	 * Defaults to SAME_HANDSHAPES_LR, but clearHandshapeInformation sets it to an empty string,
	 * not back to this default.
	 */
	private String twoHandedHandshapesClassification = SAME_HANDSHAPES_LR;
	private String startEndHandshape = "";
	private String startEndHandshapeLeftHand = "";
	private String startEndHandshapeRightHand = "";
	/**
	 * Both hand fields default to "R" and are stored as plain strings with no check on their
	 * value.
	 */
	private String dominamtHand = "R";
	private String onehandedSignHand = "R";

	/*
	 * Handshapes classification
	 */
	public static String SAME_HANDSHAPES_LR = "SAME HANDSHAPES LR";
	/**
	 * These static labels are set when the class is initialized, before any instance exists, so
	 * the field initializer of twoHandedHandshapesClassification can read SAME_HANDSHAPES_LR even
	 * though it is declared later.
	 */
	public static String ALTERNATING_SAME_HANDSHAPES_LR = "ALTERNATING SAME HANDSHAPES LR";
	public static String DIFFERENT_HANDSHAPES_LR = "DIFFERENT HANDSHAPES LR";
	public static String SAME_START_END_HANDSHAPE = "SAME START/END HANDSHAPE";
	public static String DIFFERENT_START_END_HANDSHAPE = "DIFFERENT START/END HANDSHAPE";

	public boolean isVerifiedFromSignBank() {
		return verifiedFromSignBank;
	}

	public void setVerifiedFromSignBank(boolean verifiedFromSignBank) {
		this.verifiedFromSignBank = verifiedFromSignBank;
	}

	public boolean isDifferingFromOccurrence() {
		return differingFromOccurrence;
	}

	public void setDifferingFromOccurrence(boolean differingFromOccurrence) {
		this.differingFromOccurrence = differingFromOccurrence;
	}

	public String getSourceResource() {
		return sourceResource;
	}

	public void setSourceResource(String sourceResource) {
		this.sourceResource = sourceResource;
	}

	public String getMainGlossID() {
		return mainGlossID;
	}

	public void setMainGlossID(String mainGlossID) {
		this.mainGlossID = mainGlossID;
	}

	public String getVariantID() {
		return variantID;
	}

	public void setVariantID(String variantID) {
		this.variantID = variantID;
	}

	public String getOccurrenceID() {
		return occurrenceID;
	}

	public void setOccurrenceID(String occurrenceID) {
		this.occurrenceID = occurrenceID;
	}

	public boolean isTwoHandedEnabled() {
		return twoHandedEnabled;
	}

	public void setTwoHandedEnabled(boolean twoHandedEnabled) {
		this.twoHandedEnabled = twoHandedEnabled;
	}

	public boolean isNameSign() {
		return nameSign;
	}

	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
	}

	public boolean isOneFrameGloss() {
		return oneFrameGloss;
	}

	public void setOneFrameGloss(boolean oneFrameGloss) {
		this.oneFrameGloss = oneFrameGloss;
	}

	public boolean isMarkedNumberOfHands() {
		return markedNumberOfHands;
	}

	public void setMarkedNumberOfHands(boolean markedNumberOfHands) {
		this.markedNumberOfHands = markedNumberOfHands;
	}

	/**
	 * Trims and compares case-insensitively with "T", so " t " gives true and anything else, such
	 * as "yes", gives false. A null argument throws.
	 */
	public void setMarkedNumberOfHandsString(String markedNumberOfHandsStr) {
		this.markedNumberOfHands = markedNumberOfHandsStr.trim().equalsIgnoreCase("T");
	}

	public boolean isPassiveBaseArm() {
		return passiveBaseArm;
	}

	public void setPassiveBaseArm(boolean passiveBaseArm) {
		this.passiveBaseArm = passiveBaseArm;
	}

	public boolean isTwoHanded() {
		return twoHanded;
	}

	public void setTwoHanded(boolean twoHanded) {
		this.twoHanded = twoHanded;
	}

	public String getTwoHandedHandshapesClassification() {
		return twoHandedHandshapesClassification;
	}

	public void setTwoHandedHandshapesClassification(String twoHandedHandshapesClassification) {
		this.twoHandedHandshapesClassification = twoHandedHandshapesClassification;
	}

	public String getStartEndHandshape() {
		return startEndHandshape;
	}

	public void setStartEndHandshape(String startEndHandshape) {
		this.startEndHandshape = startEndHandshape;
	}

	public String getStartEndHandshapeLeftHand() {
		return startEndHandshapeLeftHand;
	}

	public void setStartEndHandshapeLeftHand(String startEndHandshapeLeftHand) {
		this.startEndHandshapeLeftHand = startEndHandshapeLeftHand;
	}

	public String getStartEndHandshapeRightHand() {
		return startEndHandshapeRightHand;
	}

	public void setStartEndHandshapeRightHand(String startEndHandshapeRightHand) {
		this.startEndHandshapeRightHand = startEndHandshapeRightHand;
	}

	public String getDominamtHand() {
		return dominamtHand;
	}

	public void setDominamtHand(String dominamtHand) {
		this.dominamtHand = dominamtHand;
	}

	public void setFingerspelled() {
		classifier = "FINGERSPELLED";
	}

	public void setLoan() {
		classifier = "LOAN";
	}

	public void setLexical() {
		classifier = "LEXICAL";
	}

	public void setClassifier() {
		classifier = "CLASSIFIER";
	}

	
	/**
	 * No check is made, so a value outside the six category words makes every is check return
	 * false.
	 */
	public void setClassifierAsString(String classifier) {
		this.classifier = classifier;
	}

	
	public void setGesture() {
		classifier = "GESTURE";
	}

	public void setNumber() {
		classifier = "NUMBER";
	}

	public String getClassifier() {
		return classifier;
	}

	public boolean isFingerspelled() {
		// Case-insensitive, so a classifier set to "fingerspelled" through setClassifierAsString
		// still counts.
		return classifier.equalsIgnoreCase("FINGERSPELLED");
	}

	public boolean isLoan() {
		return classifier.equalsIgnoreCase("LOAN");
	}

	public boolean isLexical() {
		return classifier.equalsIgnoreCase("LEXICAL");
	}

	public boolean isClassifier() {
		return classifier.equalsIgnoreCase("CLASSIFIER");
	}

		
	public boolean isGesture() {
		return classifier.equalsIgnoreCase("GESTURE");
	}

	public boolean isNumber() {
		return classifier.equalsIgnoreCase("NUMBER");
	}

	public String getOnehandedSignHand() {
		return onehandedSignHand;
	}

	public void setOnehandedSignHand(String onehandedSignHand) {
		this.onehandedSignHand = onehandedSignHand;
	}

	/**
	 * String form of the nameSign flag as "T" or "F", separate from the boolean isNameSign.
	 */
	public String getNameSign() {
		if (nameSign) {
			return "T";
		}
		return "F";
	}

	public String getPassiveBaseArm() {
		if (passiveBaseArm) {
			return "T";
		}
		return "F";
	}

	/**
	 * Gives the "T"/"F" form that setMarkedNumberOfHandsString accepts back.
	 */
	public String getMarkedNumberOfHands() {
		if (markedNumberOfHands) {
			return "T";
		}
		return "F";
	}

	/**
	 * Based only on twoHanded, and twoHandedEnabled has no effect on it.
	 */
	public String getNumberOfHands() {
		if (twoHanded) {
			return "2";
		}
		return "1";
	}

	/**
	 * Only the four handshape fields are reset; twoHanded and the hand fields keep their values.
	 */
	public void clearHandshapeInformation() {
		twoHandedHandshapesClassification = "";
		startEndHandshape = "";
		startEndHandshapeLeftHand = "";
		startEndHandshapeRightHand = "";
	}

	@Override
	public String toString() {
		// Builds a multi-line dump of the category, flags, handshape and hand fields; the source
		// resource, the IDs and the verification flags are left out.
		String stringToPrint = "Classifier = " + classifier + "\n, nameSign = " + nameSign + ", \n markedNumberOfHands = " + markedNumberOfHands + ", \n passiveBaseArm = " + passiveBaseArm;
		stringToPrint += ", \n twoHanded = " + twoHanded + ", \n twoHandedEnabled = " + twoHandedEnabled + ", \n twoHandedHandshapesClassification = " + twoHandedHandshapesClassification;
		stringToPrint += ", \n startEndHandshape = " + startEndHandshape + ", \n startEndHandshapeLeftHand = " + startEndHandshapeLeftHand + ", \n startEndHandshapeRightHand = " + startEndHandshapeRightHand;
		stringToPrint += ", \n dominamtHand = " + dominamtHand + ", \n onehandedSignHand = " + onehandedSignHand;
		return stringToPrint;
	}
}
