package edu.bu.signstream.grepresentation.fields;

/**
 * Plain holder linking a note's text to an entity and a value by ID. Every field starts null and
 * no setter checks its argument.
 */
public class NoteItem {
  private String noteID;
  private String entityID;
  private String text;
  private String valueID;

  /**
   * Returns the entityID.
   * @return String
   */
  public String getEntityID() {
    return entityID;
  }

  /**
   * Returns the noteID.
   * @return String
   */
  public String getNoteID() {
    return noteID;
  }

  /**
   * Returns the text.
   * @return String
   */
  public String getText() {
    return text;
  }

  /**
   * Returns the valueID.
   * @return String
   */
  public String getValueID() {
    return valueID;
  }

  /**
   * Sets the entityID.
   * @param entityID The entityID to set
   */
  public void setEntityID(String entityID) {
    this.entityID = entityID;
  }

  /**
   * Sets the noteID.
   * @param noteID The noteID to set
   */
  public void setNoteID(String noteID) {
    this.noteID = noteID;
  }

  /**
   * Sets the text.
   * @param text The text to set
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * Sets the valueID.
   * @param valueID The valueID to set
   */
  public void setValueID(String valueID) {
    this.valueID = valueID;
  }

}
