/*
 * Holds one recorded occurrence of a variant. It keeps the occurrence ID, the resource file it
 * came from, a back reference to its variant, four handshape labels, several handedness and
 * handshape descriptors, and image and video URLs. The collection's handshape search reads the
 * four handshape labels and isTwoHanded. Most fields are plain strings set one at a time after
 * construction, so any of them may still be null when read.
 */
package edu.bu.signstream.grepresentation.view.signbank;

import java.util.ArrayList;

public class SignBankOccurrence {
	private String occurrenceID = null;
	private boolean globalOccurrence = false;
	/**
	 * Together with occurrenceID, this file name identifies the occurrence when the collection
	 * deletes one.
	 */
	private String sourceSignBankResourceFileName = null;
	/**
	 * Back reference that the result tree node uses to show the variant label.
	 */
	private SignBankVariant parentVariant = null;
	private String domStartHS;
	private String nondomStartHS;
	private String domEndHS;
	private String nondomEndHS;
	private String participant;
	private String signType;
	/**
	 * Stored as text; isTwoHanded turns it into a flag.
	 */
	private String twoHanded;
	private String passiveBaseArm;
	private String markedHands;
	private String leftRightHS;
	private String startEndHS;
	private String startEndLeftHS;
	private String startEndRightHS;
	private String endImageURL;
	private String startImageURL;
	/**
	 * The URL lists start empty, never null. Their getters return the live lists, so additions
	 * made through them are kept.
	 */
	private ArrayList<String> frameImageURLs = new ArrayList<String>();
	private ArrayList<String> signVideoURLs = new ArrayList<String>();
	private ArrayList<String> utteranceVideoURLs = new ArrayList<String>();
	
	/**
	 * Only the ID and parent are set here. The handshapes, handedness and URLs are filled in later
	 * through the setters and add methods.
	 */
	public SignBankOccurrence(SignBankVariant parentVariant, String occurrenceID){
		this.parentVariant = parentVariant;
		this.occurrenceID = occurrenceID;
	}
	
	public String getOccurrenceID() {
		return occurrenceID;
	}
	public String getSIgnBankResourceFileName() {
		return sourceSignBankResourceFileName;
	}
	public void setSignBankResourceFileName(String resourceFileName){
		this.sourceSignBankResourceFileName = resourceFileName;
	}
	
	public SignBankVariant getParentVariant(){
		return parentVariant;
	}
	public String getDomStartHS() {
		return domStartHS;
	}

	public void setDomStartHS(String domStartHS) {
		this.domStartHS = domStartHS;
	}

	public String getNondomStartHS() {
		return nondomStartHS;
	}

	public void setNondomStartHS(String nondomStartHS) {
		this.nondomStartHS = nondomStartHS;
	}

	public String getDomEndHS() {
		return domEndHS;
	}

	public void setDomEndHS(String domEndHS) {
		this.domEndHS = domEndHS;
	}

	public String getNondomEndHS() {
		return nondomEndHS;
	}

	public void setNondomEndHS(String nondomEndHS) {
		this.nondomEndHS = nondomEndHS;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getTwoHanded() {
		return twoHanded;
	}

	public void setTwoHanded(String twoHanded) {
		this.twoHanded = twoHanded;
	}
	/**
	 * True only for the exact text T. Null, empty, lower-case t or any other value give false, so
	 * an occurrence with this field unset counts as one-handed in searches.
	 */
	public boolean isTwoHanded(){
		if(twoHanded != null && !twoHanded.isEmpty())
			return twoHanded.equals("T");
		else
			return false;
	}
	public String getPassiveBaseArm() {
		return passiveBaseArm;
	}

	public void setPassiveBaseArm(String passiveBaseArm) {
		this.passiveBaseArm = passiveBaseArm;
	}
	/**
	 * Follows the same rule as isTwoHanded: only the exact text T gives true.
	 */
	public boolean isPassiveBaseArm() {
		if(passiveBaseArm != null && !passiveBaseArm.isEmpty())
			return passiveBaseArm.equals("T");
		else
			return false;
	}
	public String getMarkedHands() {
		return markedHands;
	}

	public void setMarkedHands(String markedHands) {
		this.markedHands = markedHands;
	}
	/**
	 * Also true only for the exact text T.
	 */
	public boolean isMarkedHands() {
		if(markedHands != null && !markedHands.isEmpty())
			return markedHands.equals("T");
		else
			return false;
	}
	public String getLeftRightHS() {
		return leftRightHS;
	}

	public void setLeftRightHS(String leftRightHS) {
		this.leftRightHS = leftRightHS;
	}

	public String getStartEndHS() {
		return startEndHS;
	}

	public void setStartEndHS(String startEndHS) {
		this.startEndHS = startEndHS;
	}

	public String getStartEndLeftHS() {
		return startEndLeftHS;
	}

	public void setStartEndLeftHS(String startEndLeftHS) {
		this.startEndLeftHS = startEndLeftHS;
	}

	public String getStartEndRightHS() {
		return startEndRightHS;
	}

	public void setStartEndRightHS(String startEndRightHS) {
		this.startEndRightHS = startEndRightHS;
	}

	public ArrayList<String> getFrameImageURLs() {
		return frameImageURLs;
	}

	public void addFrameImageURL(String frameImageURL) {
		this.frameImageURLs.add(frameImageURL);
	}
	public void removeFrameImageURL(){
		
	}
	public ArrayList<String> getSignVideoURLs() {
		return signVideoURLs;
	}

	public void addSignVideoURL(String signVideoURL) {
		this.signVideoURLs.add(signVideoURL);
	}
	public void removeSignVideoURL(){
		
	}
	
	public ArrayList<String> getUtteranceVideoURLs() {
		return utteranceVideoURLs;
	}


	public void addUtteranceVideoURL(String signVideoURL) {
		this.utteranceVideoURLs.add(signVideoURL);
	}
	
	public void removeUtteranceVideoURL(){
		
	}
	/**
	 * Replaces any earlier start image rather than adding to a list, unlike the frame and video
	 * URLs.
	 */
	public void addStartImageURL(String url){
		this.startImageURL = url;
	}
	public void addEndImageURL(String url){
		this.endImageURL = url;
	}
	public String getStartImageURL(){
		return this.startImageURL;
	}
	public String getEndImageURL(){
		return this.endImageURL;
	}
	/**
	 * Prints every field, with the URL lists in ArrayList's bracketed form. Unset values print as
	 * null.
	 */
	public String toString(){
		String ret = "SignBankOccurrence[";
		ret += "Occurrence ID=" + occurrenceID;
		ret += ", Global Occurrence=" + globalOccurrence;
		ret += ", Source Resource=" + sourceSignBankResourceFileName;
		ret += ", DomStartHS=" + this.getDomStartHS();
		ret += ", DomEndHS=" + this.getDomEndHS();
		ret += ", NondomStartHS=" + this.getNondomStartHS();
		ret += ", NondomEndHS=" + this.getNondomEndHS();
		ret += ", Images=" + this.getFrameImageURLs();
		ret += ", Start Image=" + this.getStartImageURL();
		ret += ", End Image=" + this.getEndImageURL();
		ret += ", SignVideos=" + this.getSignVideoURLs();
		ret += ", UtteranceVideos=" + this.getUtteranceVideoURLs();
		ret += ", Participant=" + this.getParticipant();
		ret += ", SignType=" + this.getSignType();
		ret += ", TwoHanded=" + this.getTwoHanded();
		ret += ", PassiveBaseArm=" + this.getPassiveBaseArm();
		ret += ", MarkedHands=" + this.getMarkedHands();
		ret += ", LeftRightHS=" + this.getLeftRightHS();
		ret += ", StartEndHS=" + this.getStartEndHS();
		ret += ", StartEndRightHS=" + this.getStartEndRightHS();
		ret += ", StartEndLeftHS=" + this.getStartEndLeftHS();
		ret += "]";
		return ret;
	}
	
}
