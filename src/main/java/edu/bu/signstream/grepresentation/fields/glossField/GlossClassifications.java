/*
 * Holds the classification of one gloss: a sign type code, yes or no flags, a hand count and
 * handshape codes. defaultClassificationValues starts true, and every setter except
 * setOneFrameGloss sets it to false, so callers can tell whether any classification was ever set.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

public class GlossClassifications {
	/**
	 * Values stored in signClassifier; each isSignClassification method tests for exactly one of
	 * them.
	 */
	public static final int SIGN_FINGERSPELLED = 0;
	public static final int SIGN_LOAN = 1;
	public static final int SIGN_LEXICAL = 2;
	public static final int SIGN_CLASSIFIER = 3;
	public static final int SIGN_GESTURE = 4;
	public static final int SIGN_NUMBERS = 5;

	/**
	 * The handshape int fields below start at 0, which equals SAME_START_END_HANDSHAPES.
	 */
	public static final int SAME_START_END_HANDSHAPES = 0;
	public static final int DIFF_START_END_HANDSHAPES = 1;
	public static final int NOT_ENTERED_HANDSHAPES = 2;
	
	/**
	 * A new instance reads as lexical until setSignClassifications is called.
	 */
	private int signClassifier = SIGN_LEXICAL;
	
	private boolean isNameSign = false;
	
	private boolean isOneFrameGloss = false;
	
	private boolean isPassiveBaseArm = false;
	
	/**
	 * isOneHanded is true only for exactly 1; any other count gives false.
	 */
	private int numberOfHands = 1;
	
	private boolean sameHandshapes = true;
	
	private int domHandShapesSameDIfferent = 0;
	private int nondomHandShapesSameDIfferent = 0;
	
	/**
	 * Starts false, the Java default for a boolean field.
	 */
	private boolean markedNamberOfHands;
	
	private boolean isRightHandDominant = true;

	/**
	 * Set to false as soon as any setter that tracks it is called, even with the value already
	 * held; nothing sets it back to true.
	 */
	private boolean defaultClassificationValues = true;
	
	public boolean isDefaultClassificationValues() {
		return defaultClassificationValues;
	}

	public int getSignClassification(){
		return signClassifier;
	}
	
	/**
	 * The value is not checked, so a number outside the six SIGN_ constants makes every
	 * isSignClassification test false.
	 */
	public void setSignClassifications(int signClassifier){
		this.signClassifier = signClassifier;
		defaultClassificationValues = false;
	}

	public boolean isSignClassificationFingerspelled(){
		return signClassifier == SIGN_FINGERSPELLED;
	}
	
	public boolean isSignClassificationLoan(){
		return signClassifier == SIGN_LOAN;
	}

	public boolean isSignClassificationLexical(){
		return signClassifier == SIGN_LEXICAL;
	}

	public boolean isSignClassificationClassifier(){
		return signClassifier == SIGN_CLASSIFIER;
	}
	
	public boolean isSignClassificationGesture(){
		return signClassifier == SIGN_GESTURE;
	}
	
	public boolean isSignClassificationNumber(){
		return signClassifier == SIGN_NUMBERS;
	}
	
	public boolean isNameSign() {
		return isNameSign;
	}

	public void setNameSign(boolean isNameSign) {
		this.isNameSign = isNameSign;
		defaultClassificationValues = false;
	}

	public boolean isOneFrameGloss() {
		return isOneFrameGloss;
	}

	/**
	 * Unlike the other setters, this one leaves defaultClassificationValues as it is, so changing
	 * only this flag still reads as default.
	 */
	public void setOneFrameGloss(boolean isOneFrameGloss) {
		this.isOneFrameGloss = isOneFrameGloss;
	}

	public boolean isPassiveBaseArm() {
		return isPassiveBaseArm;
	}

	public void setPassiveBaseArm(boolean isPassiveBaseArm) {
		this.isPassiveBaseArm = isPassiveBaseArm;
		defaultClassificationValues = false;
	}

	public int getNumberOfHands() {
		return numberOfHands;
	}

	public boolean isOneHanded(){
		return numberOfHands == 1;
	}
	
	/**
	 * No range check; any int is stored.
	 */
	public void setNumberOfHands(int numberOfHands) {
		this.numberOfHands = numberOfHands;
		defaultClassificationValues = false;
	}

	public boolean isSameHandshapes() {
		return sameHandshapes;
	}

	public void setSameHandshapes(boolean sameHandshapes) {
		this.sameHandshapes = sameHandshapes;
		defaultClassificationValues = false;
	}

	public int getDomHandShapesSameDIfferent() {
		return domHandShapesSameDIfferent;
	}

	public void setDomHandShapesSameDIfferent(int domHandShapesSameDIfferent) {
		this.domHandShapesSameDIfferent = domHandShapesSameDIfferent;
		defaultClassificationValues = false;
	}

	public int getNondomHandShapesSameDIfferent() {
		return nondomHandShapesSameDIfferent;
	}

	public void setNondomHandShapesSameDIfferent(int nondomHandShapesSameDIfferent) {
		this.nondomHandShapesSameDIfferent = nondomHandShapesSameDIfferent;
		defaultClassificationValues = false;
	}

	public boolean isMarkedNamberOfHands() {
		return markedNamberOfHands;
	}

	public void setMarkedNamberOfHands(boolean markedNamberOfHands) {
		this.markedNamberOfHands = markedNamberOfHands;
		defaultClassificationValues = false;
	}

	public boolean isRightHandDominant() {
		return isRightHandDominant;
	}

	public void setRightHandDominant(boolean isRightHandDominant) {
		this.isRightHandDominant = isRightHandDominant;
		defaultClassificationValues = false;
	}	
}
