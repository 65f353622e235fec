/*
 * Groups the tracks of one participant in a map keyed by track id, together with the participant
 * id and a primary flag. The two three-argument constructors differ only in taking the flag as a
 * boolean or as a string passed through Util.str2Bool; both keep the caller's map itself rather
 * than a copy.
 */
package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.common.util.Sorter;
import edu.bu.signstream.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Holds the tracks of one participant, keyed by track id.
 */
public class Segment {

  private String participantId;
  private boolean primaryParticipant = false;
  /**
   * Starts empty for the no-argument constructor; getTracks returns this live map, so additions
   * made through it change the segment.
   */
  private HashMap<String, Track> tracks = new HashMap<>();

  public Segment() {
  }

  public Segment(String participantID, String primaryParticipant, HashMap<String, Track> tracks) {
    this.participantId = participantID;
    this.primaryParticipant = Util.str2Bool(primaryParticipant);
    this.tracks = tracks;
  }

  public Segment(String participantID, boolean primaryParticipant, HashMap<String, Track> tracks) {
    this.participantId = participantID;
    this.primaryParticipant = primaryParticipant;
    this.tracks = tracks;
  }

  /**
   * Standard method for object, returns object as string
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Segment:");
    sb.append("\n participantId = " + this.participantId);
    sb.append("\n primaryParticipant = " + this.primaryParticipant);
    sb.append("\n number of tracks = " + this.tracks.size());
    sb.append("\n tracks = ");
    return sb.toString();
  }

  public String getParticipantId() {
    return participantId;
  }

  public void setParticipantId(String i) {
    participantId = i;
  }

  public boolean isPrimaryParticipant() {
    return primaryParticipant;
  }

  public void setPrimaryParticipant(boolean i) {
    primaryParticipant = i;
  }

  public HashMap<String, Track> getTracks() {
    return tracks;
  }

  /**
   * Builds a new list from the key set in the order Sorter.sortIntegerSet returns; each element is
   * cast back to String, so the returned array has to hold the key strings themselves.
   */
  public ArrayList<String> getSortedTrackIDList() {
    ArrayList<String> list = new ArrayList<>();
    Set<String> set = tracks.keySet();

    Object[] obj = Sorter.sortIntegerSet( set );
    for (int i = 0; i < obj.length; i++) {
      list.add((String)obj[i]);
    }

    return list;
  }

  public void setTracks(HashMap<String, Track> tracks) {
    this.tracks = tracks;
  }

}
