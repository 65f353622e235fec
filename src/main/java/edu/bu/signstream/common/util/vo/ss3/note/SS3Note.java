package edu.bu.signstream.common.util.vo.ss3.note;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

/**
 * A note of a macro unit: subject, body, the annotator who wrote it and when. The notes panel
 * edits the body in the note's own text area and selects notes with its check box.
 */
public class SS3Note {

	private String id;
	private String coderID = "";
	private String subject = "";
	private String body = "";
	private String timeCreated = "";
	private String timeUpdated = "";
	private JTextArea textArea;
	private JCheckBox checkBox;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getCoderID() {
		return coderID;
	}

	public void setCoderID(String coderID) {
		this.coderID = coderID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * The text as last edited in the text area.
	 */
	public String getBody() {
		// Once the text area exists it holds the current text; edits made in it do not update the
		// body field.
		return textArea != null ? textArea.getText() : body;
	}

	/**
	 * Keeps the field and an existing text area in step, so either getter returns this text.
	 */
	public void setBody(String body) {
		this.body = body;
		if (textArea != null) {
			textArea.setText(body);
		}
	}

	public String getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(String timeCreated) {
		this.timeCreated = timeCreated;
	}

	public String getTimeUpdated() {
		return timeUpdated;
	}

	public void setTimeUpdated(String timeUpdated) {
		this.timeUpdated = timeUpdated;
	}

	/**
	 * Stamps the note as created and updated now.
	 */
	public void setCurrentTime() {
		// Local time zone, month/day/year with a 24-hour clock. Both stamps get the same string.
		timeCreated = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
		timeUpdated = timeCreated;
	}

	/**
	 * Same value as getTimeCreated.
	 */
	public String getDayNTimeCreated() {
		return timeCreated;
	}

	public JTextArea getTextArea() {
		if (textArea == null) {
			// Created on first use from the body as it is then: 3 rows, 30 columns, wrapping at
			// word boundaries.
			textArea = new JTextArea(body, 3, 30);
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
		}
		return textArea;
	}

	public JCheckBox getCheckBox() {
		// Created once and reused, so the selection survives a redraw of the notes panel.
		if (checkBox == null) {
			checkBox = new JCheckBox();
		}
		return checkBox;
	}
}
