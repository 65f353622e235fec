/*
 * Mutable holder for a gloss string, a set of boolean flags, five integer handshape choices, and
 * right- and left-hand lists of selected HandShapeImage objects. Every field starts as an empty
 * string, false, 0 or an empty list, and reset returns all of them to those values, so one
 * instance can be reused. The instance owns the two lists: setters copy into them and getters hand
 * out the same live objects.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

class LoadedProperties {

    private String gloss = "";
    private boolean fingerspelled = false;
    private boolean loan = false;
    private boolean number = false;
    private boolean lexical = false;
    private boolean classifier = false;
    private boolean gesture = false;
    private boolean nameSign = false;
    private boolean twoHanded = false;

    /**
     * Every starting value comes from the field initialisers.
     */
    public LoadedProperties() {
    }

    private boolean oneFrameGloss = false;
    private boolean markedNumberOfHands = false;
    private boolean passiveBaseArm = false;
    /**
     * These integers start at 0 and are stored and returned unchanged; no range is checked.
     */
    private int sameDifHandshapes = 0;
    private int sameDIfferentLeftRightHandshapes = 0;
    private int sameDifStartEndHandshapesL = 0;
    private int sameDifStartEndHandshapesR = 0;
    private int sameDifStartEndHandshapes = 0;
    private ArrayList<HandShapeImage> rightHandSelectedHandshapes = new ArrayList<HandShapeImage>();
    private ArrayList<HandShapeImage> leftHandSelectedHandshapes = new ArrayList<HandShapeImage>();

    public int getSameDifHandshapes() {
        return sameDifHandshapes;
    }


    public void setSameDifHandshapes(int sameDifHandshapes) {
        this.sameDifHandshapes = sameDifHandshapes;
    }


    public int getSameDIfferentLeftRightHandshapes() {
        return sameDIfferentLeftRightHandshapes;
    }


    public void setSameDIfferentLeftRightHandshapes(int sameDIfferentLeftRightHandshapes) {
        this.sameDIfferentLeftRightHandshapes = sameDIfferentLeftRightHandshapes;
    }

    public void setSameDifStartEndHandshapes(int sameDifStartEndHandshapes) {
        this.sameDifStartEndHandshapes = sameDifStartEndHandshapes;
    }


    public int getSameDifStartEndHandshapes() {
        return sameDifStartEndHandshapes;
    }

    public int getSameDifStartEndHandshapesL() {
        return sameDifStartEndHandshapesL;
    }

    public void setSameDifStartEndHandshapesL(int sameDifStartEndHandshapesL) {
        this.sameDifStartEndHandshapesL = sameDifStartEndHandshapesL;
    }

    public int getSameDifStartEndHandshapesR() {
        return sameDifStartEndHandshapesR;
    }

    public void setSameDifStartEndHandshapesR(int sameDifStartEndHandshapesR) {
        this.sameDifStartEndHandshapesR = sameDifStartEndHandshapesR;
    }


    public boolean isFingerspelled() {
        return fingerspelled;
    }


    public void setFingerspelled(boolean fingerspelled) {
        this.fingerspelled = fingerspelled;
    }


    public boolean isLoan() {
        return loan;
    }


    public void setLoan(boolean loan) {
        this.loan = loan;
    }


    public boolean isNumber() {
        return number;
    }


    public void setNumber(boolean number) {
        this.number = number;
    }


    public boolean isLexical() {
        return lexical;
    }


    public void setLexical(boolean lexical) {
        this.lexical = lexical;
    }


    public boolean isClassifier() {
        return classifier;
    }


    public void setClassifier(boolean classifier) {
        this.classifier = classifier;
    }


    public boolean isGesture() {
        return gesture;
    }


    public void setGesture(boolean gesture) {
        this.gesture = gesture;
    }


    public boolean isNameSign() {
        return nameSign;
    }


    public void setNameSign(boolean nameSign) {
        this.nameSign = nameSign;
    }


    public boolean isTwoHanded() {
        return twoHanded;
    }


    public void setTwoHanded(boolean twoHanded) {
        this.twoHanded = twoHanded;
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


    public boolean isPassiveBaseArm() {
        return passiveBaseArm;
    }


    public void setPassiveBaseArm(boolean passiveBaseArm) {
        this.passiveBaseArm = passiveBaseArm;
    }


    /**
     * Returns the internal list itself, so a caller's changes show up here and last until the next
     * setter call or reset.
     */
    public ArrayList<HandShapeImage> getRightHandSelectedHandshapes() {
        return rightHandSelectedHandshapes;
    }


    /**
     * Replaces the contents in place and keeps the reference, so lists handed out earlier see the
     * new entries. The clear runs first, so the argument must not be this same list, which would
     * end up empty. A null argument makes addAll throw NullPointerException after the clear.
     */
    public void setRightHandSelectedHandshapes(ArrayList<HandShapeImage> rightHandSelectedHandshapes) {
        this.rightHandSelectedHandshapes.clear();
        this.rightHandSelectedHandshapes.addAll(rightHandSelectedHandshapes);
    }


    public ArrayList<HandShapeImage> getLeftHandSelectedHandshapes() {
        return leftHandSelectedHandshapes;
    }


    /**
     * Same in-place copy and the same rule as the right-hand setter.
     */
    public void setLeftHandSelectedHandshapes(ArrayList<HandShapeImage> leftHandSelectedHandshapes) {
        this.leftHandSelectedHandshapes.clear();
        this.leftHandSelectedHandshapes.addAll(leftHandSelectedHandshapes);
    }


    public String getGloss() {
        return gloss;
    }

    /**
     * Stores the reference as given; null is kept as null rather than turned into the empty string
     * reset uses.
     */
    public void setGloss(String gloss) {
        this.gloss = gloss;
    }


    /**
     * Restores every field to its initial value. The lists are cleared in place, so any reference
     * obtained from the getters is emptied too.
     */
    public void reset() {
        this.gloss = "";
        this.fingerspelled = false;
        this.loan = false;
        this.number = false;
        this.lexical = false;
        this.classifier = false;
        this.gesture = false;
        this.nameSign = false;
        this.twoHanded = false;
        this.oneFrameGloss = false;
        this.markedNumberOfHands = false;
        this.passiveBaseArm = false;
        this.sameDifHandshapes = 0;
        this.sameDIfferentLeftRightHandshapes = 0;
        this.sameDifStartEndHandshapesL = 0;
        this.sameDifStartEndHandshapesR = 0;
        this.sameDifStartEndHandshapes = 0;

        this.rightHandSelectedHandshapes.clear();
        this.leftHandSelectedHandshapes.clear();
    }

}
