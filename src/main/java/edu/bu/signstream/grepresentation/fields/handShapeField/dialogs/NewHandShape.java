/*
 * A mutable holder handed to the dialog client on Save, carrying the selected-handshapes panel,
 * title and type. The dialogs here never set the field id or the start and end times, so these
 * stay null and zero.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

public class NewHandShape {
	private SelectedHandshapesPanel panel;
	/**
	 * Package-private, so classes in this package can also set it directly.
	 */
	int type;
	private String title;
	private String fieldID;
	private int startTime;
	private int endTime;
	
	public int getEndTime() {
		return endTime;
	}
	public String getFieldID() {
		return fieldID;
	}
	public void setType(int type) {
		this.type = type;
	}	
	public int getType() {
		return type;
	}
	public SelectedHandshapesPanel getPanel() {
		return panel;
	}
	public int getStartTime() {
		return startTime;
	}
	public String getTitle() {
		return title;
	}
	public void setEndTime(int i) {
		endTime = i;
	}
	public void setFieldID(String string) {
		fieldID = string;
	}
	public void setPanel(SelectedHandshapesPanel panel) {
		this.panel = panel;
	}
	public void setStartTime(int i) {
		startTime = i;
	}
	public void setTitle(String string) {
		title = string;
	}
}
