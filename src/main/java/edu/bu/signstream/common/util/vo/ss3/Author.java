package edu.bu.signstream.common.util.vo.ss3;

/**
 * Holds one participant ID. The getter returns an empty string in place of null.
 */
public class Author {
	private String participantID;

	public String getParticipantID() {
		return participantID == null ? "" : participantID;
	}

	public void setParticipantID(String participantID) {
		this.participantID = participantID;
	}
	
}
