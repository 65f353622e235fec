package edu.bu.signstream.common.db;

import edu.bu.signstream.common.util.vo.Utterance;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read access to a SignStream database: excerpts, utterances, media files,
 * participants, segments and fields.
 */

public interface BaseDatabase {
	
	/**
	 * Results are raw collections; callers cast their elements, so element types are fixed by the
	 * implementing class rather than checked here.
	 */
	public ArrayList getExcerpts();
	public Utterance getUtterance(String uid);
	public HashMap getParticipants();
	public HashMap getMediaFiles();
	public ArrayList getSegments(String uid);
	public ArrayList getFields(String uid,String pid,String fid);

}
