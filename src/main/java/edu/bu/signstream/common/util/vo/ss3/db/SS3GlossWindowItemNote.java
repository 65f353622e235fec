package edu.bu.signstream.common.util.vo.ss3.db;

/**
 * The note attached to a segment tier.
 */
public class SS3GlossWindowItemNote {

	/**
	 * Null until setNote is called.
	 */
	private String note;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
