/*
 * Holds one utterance: an ID and excerpt string, start and end TimeInfo, two HashMaps for media
 * files and participants, and two ArrayLists for segments and notes. The collections start empty,
 * and the full constructor or the setters replace them with the caller's own objects, which are
 * stored without copying. Segments are read back by list position. Media files can be read back as
 * a plain list of map values, and toString summarises the fields and prints each participant.
 */
package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Utterance object consist of Media Files (video;audio files), Participants and Gloss Segments
 */
public class Utterance {
	
	private String id,excerpt;
	
	private TimeInfo startTimeInfo,endTimeInfo;
	
	/**
	 * Raw map; getMediaFilesAsCollection casts its keys to String and ignores them.
	 */
	private HashMap mediaFiles = new  HashMap();;
	
	/**
	 * Raw map; toString casts each of its values to Participant.
	 */
	private HashMap participants = new HashMap();;
	
	private ArrayList segments = new ArrayList();;
	
	private ArrayList notes = new ArrayList();;
	
	
	
	
	
	
	/**
	 * Leaves the id, excerpt and both times null, and keeps the empty collections created by the
	 * field initialisers.
	 */
	public Utterance() {
		
	}
	
	/**
	 * Stores the given maps and lists by reference, so later changes the caller makes to them show
	 * up here. Passing null replaces the empty defaults with null.
	 */
	public Utterance(String id,TimeInfo startTimeInfo,TimeInfo endTimeInfo,String excerpt,HashMap mediaFiles,HashMap participants,ArrayList segments,ArrayList notes){
		this.id=id;
		this.startTimeInfo= startTimeInfo;
		this.endTimeInfo=endTimeInfo;
		this.excerpt=excerpt;
		this.mediaFiles=mediaFiles;
		this.participants=participants;
		this.segments=segments;
		this.notes=notes;
		
		
	}
	
	
	public TimeInfo getEndTimeInfo() {
		return endTimeInfo;
	}

	
	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}
	
	public ArrayList getNotes() {
		return notes;
	}
	public void setNotes(ArrayList notes) {
		this.notes = notes;
	}
	
	
	
	public String getExcerpt() {
		return excerpt;
	}
	
	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}
	
	
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	
	public  HashMap  getMediaFiles() {
		return mediaFiles;
	}
	
	
	public void setMediaFiles( HashMap mediaFiles) {
		this.mediaFiles = mediaFiles;
	}
	
	
	
	public void setParticipants(HashMap participants) {
		this.participants = participants;
	}
	
	public HashMap getParticipants() {
		return participants;
	}
	
	
	
	
	
	public  ArrayList getSegments() {
		return segments;
	}
	
	public void setSegments( ArrayList segments) {
		this.segments = segments;
	}
	
	
	
	public TimeInfo getStartTimeInfo() {
		return startTimeInfo;
	}
	
	
	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}
	
	
	
	/**
	 * The argument is a position in the segments list, not a lookup by an ID stored on a Segment.
	 * It throws IndexOutOfBoundsException outside 0 to size minus 1 and ClassCastException if that
	 * element is not a Segment.
	 */
	public Segment getSegment(int segmentID){
		return (Segment)segments.get(segmentID);
	}
	
	
	/**
	 * Returns a new list of the map's values in HashMap iteration order, which is unspecified. An
	 * empty map gives an empty list.
	 */
	public ArrayList getMediaFilesAsCollection() {
		ArrayList collection = new ArrayList();
		Set mf = mediaFiles.keySet();
		Iterator mfIt = mf.iterator();
		while (mfIt.hasNext()) {
			 String k = (String)mfIt.next();
			 
			 Object obj = mediaFiles.get(k);
			
			 collection.add(obj);
			
		}
		return collection;
	}
	
	
	
	
	public String toString(){
	    StringBuffer sb = new StringBuffer();
	    sb.append("Utterance:");
	    sb.append("\n id = "); sb.append(id);
	    sb.append("\n excerpt = "); sb.append(excerpt);
	    sb.append("\n notes = "); sb.append(notes);
	    sb.append("\n number of media files = "); sb.append(mediaFiles.size());
	    sb.append("\n mediaFiles = "); 
	    Set mSet = mediaFiles.entrySet();
	    mSet.iterator();
	    sb.append("\n number of participants = "); sb.append(participants.size());
	    sb.append("\n participants = "); 
	    Collection pSet = participants.values();
	    Iterator pIt = pSet.iterator();
	    while (pIt.hasNext()) {
			// Throws ClassCastException if any participant value is not a Participant.
			Participant prts = (Participant)pIt.next();
			sb.append(prts.toString());
		}
	    sb.append("\n number of segments = "); sb.append(segments.size());
	    sb.append("\n segments = ");
	    
	    return sb.toString();
	}

	
}
