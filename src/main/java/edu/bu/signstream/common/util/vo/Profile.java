/*
 * Holds a document's header data: version strings, source path, distributor, author, citation and
 * notes, each with a plain getter and setter. The no-argument constructor keeps the field
 * defaults, while the seven-argument one stores its arguments as given.
 */
package edu.bu.signstream.common.util.vo;

/**
 * Holds the metadata about the file.
 */
public class Profile {

  /**
   * Defaults apply only through the no-argument constructor: the versions read "0" and "0.0",
   * path, distributor and author are empty strings, and citation and notes stay null.
   */
  private String signStreamVersion = "0";
  private String databaseVersion = "0.0";
  private String sourcePath = "";
  private String distributor = "";
  private String author = "";
  private String citation;
  private String notes;

  public Profile() {

  }

  /**
   * Arguments are stored unchanged, so passing null here replaces a default with null.
   */
  public Profile(String signStreamVersion, String databaseVersion, String sourcePath, String distributor, String author,
                 String citation, String notes) {
    this.signStreamVersion = signStreamVersion;
    this.databaseVersion = databaseVersion;
    this.sourcePath = sourcePath;
    this.distributor = distributor;
    this.author = author;
    this.citation = citation;
    this.notes = notes;
  }

  public void setCitation(String citation) {
    this.citation = citation;
  }

  public String getCitation() {
    return citation;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public String getNotes() {
    return notes;
  }

  public String getDatabaseVersion() {
    return databaseVersion;
  }

  public String getSignStreamVersion() {
    return signStreamVersion;
  }

  public String getSourcePath() {
    return sourcePath;
  }

  public void setDatabaseVersion(String i) {
    databaseVersion = i;
  }

  public void setSignStreamVersion(String i) {
    signStreamVersion = i;
  }

  public void setSourcePath(String string) {
    sourcePath = string;
  }

  public String getAuthor() {
    return author;
  }

  public String getDistributor() {
    return distributor;
  }

  public void setAuthor(String string) {
    author = string;
  }

  public void setDistributor(String string) {
    distributor = string;
  }

  /**
   * Output is labelled "Header:" and leaves out citation and notes.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Header:");
    sb.append("\n signStreamVersion = " + signStreamVersion);
    sb.append("\n databaseVersion = " + databaseVersion);
    sb.append("\n sourcePath = " + sourcePath);
    sb.append("\n distributor = " + distributor);
    sb.append("\n author = " + author);
    return sb.toString();
  }

}
