/*
 * Exposes one parsed SignStream 2 file through the BaseDatabase queries: the constructor parses
 * the file once into a document, and every getter reads from that document. Field lookups chain:
 * getFields asks getTracks, which scans the utterance's segments from getSegments for the
 * participant.
 */
package edu.bu.signstream.common.db;

import edu.bu.signstream.common.db.parser.SS2Parser;
import edu.bu.signstream.common.util.vo.Segment;
import edu.bu.signstream.common.util.vo.SignStreamDocument;
import edu.bu.signstream.common.util.vo.Utterance;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SS2Database implements BaseDatabase {
	
	private SignStreamDocument doc = null;
	
	public SS2Database(String fileName) throws IllegalArgumentException{
		
		SS2Parser parser = new SS2Parser();
		doc = parser.parseDBFileData(new File(fileName));
	}
	
	public ArrayList getExcerpts() {
		ArrayList excerpts = new ArrayList();
		HashMap map = doc.getUtterances();
		Collection set = map.values();
		 Iterator it =  set.iterator();
		 while(it.hasNext()){
			 Utterance utter = (Utterance) it.next();
			 excerpts.add(utter.getExcerpt());
		 }
		return excerpts;
	}
	
	public Utterance getUtterance(String id){
		return doc.getUtterance(id);
	}
	
	public HashMap getMediaFiles(){
		return doc.getMediaFiles();
	}
	
	public HashMap getParticipants(){
		return doc.getParticipants();
	}
	
	public ArrayList getSegments(String uid){
		Utterance utter = doc.getUtterance(uid);
		return utter.getSegments();
	}
	
	/**
	 * Scans every segment of the utterance. If several segments belong to pid, the last one's
	 * tracks win; if none do, an empty map is returned.
	 */
	public HashMap getTracks(String uid,String pid){
		HashMap tracks = new HashMap();
		ArrayList segments = getSegments(uid);
		for(int i=0;i<segments.size();i++){
			Segment segment = (Segment) segments.get(i);
			if(segment.getParticipantId().equals(pid)){
				tracks = segment.getTracks();
			}
			
		}
		return tracks;
	}
	
	/**
	 * Returns null when the field id is absent, including when no segment matched the participant.
	 */
	public ArrayList getFields(String uid,String pid,String fid){
		HashMap tracks = getTracks(uid,pid);
		return (ArrayList) tracks.get(fid);
	}

}
