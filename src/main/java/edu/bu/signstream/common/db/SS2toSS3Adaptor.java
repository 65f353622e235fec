/*
 * Converts a parsed SignStream 2 document into SignStream 3 structures as soon as it is
 * constructed: first the media files, then one SS3Database per utterance, then the participants
 * library and the profile. Utterance conversion looks up the media files that were already
 * converted, so the constructor's order matters. Each segment of an utterance becomes one gloss
 * window statement whose fields come from the segment's tracks, with values and their following
 * holds grouped into entities. Results are kept in a map keyed by utterance id and read back
 * through getSS3Databeses or loadSS2Database.
 */
package edu.bu.signstream.common.db;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.MediaFile;
import edu.bu.signstream.common.util.vo.Participant;
import edu.bu.signstream.common.util.vo.Profile;
import edu.bu.signstream.common.util.vo.Segment;
import edu.bu.signstream.common.util.vo.SignStreamDocument;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.Utterance;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DBProfile;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Selection;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.Background;
import edu.bu.signstream.common.util.vo.ss3.participants.Education;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

public class SS2toSS3Adaptor {
	
	/**
	 * Receives each converted participant as a global participant.
	 */
	private ParticipantsLibrary prtLibrary = new ParticipantsLibrary();
	/**
	 * Maps media id to SS3MediaFile; filled by convertMediaFiles and read by convertUtterances.
	 */
	private HashMap convertedMediaFiles = new HashMap();
	/**
	 * Maps the SS2 utterance id, unpadded, to its SS3Database.
	 */
	private HashMap ss3Databases = new HashMap();
	private SS3DBProfile ss3Profile = new SS3DBProfile();
	/**
	 * Base name of the SS2 file, used as the directory and as the file name prefix of each SS3
	 * database.
	 */
	private String fileName = "";
	
	public SS2toSS3Adaptor(SignStreamDocument ss2Document){
		fileName = ss2Document.getFileName();
		SS3SignStreamApplication.logger.log(Level.INFO,"Loading SignStream2 to SignStream3 database adaptor...");
		ss2Document.getCodingScheme();
		
		HashMap mediaFiles = ss2Document.getMediaFiles();
		// Must run before convertUtterances, which attaches a media file only if it is found in
		// convertedMediaFiles.
		convertMediaFiles(mediaFiles);
		
		HashMap utterances = ss2Document.getUtterances();
	 	convertUtterances(utterances);
	 	
		HashMap participants = ss2Document.getParticipants();
		convertParticipantsLibrary(participants);
		
		Profile profile = ss2Document.getProfile();
		ss3Profile.setDatabaseVersion(profile.getDatabaseVersion());
		ss3Profile.setDistributor(profile.getDistributor());
		ss3Profile.setSource(profile.getSourcePath());
		ss3Profile.setSignStreamVersion(profile.getSignStreamVersion());
		
	}
	
	/**
	 * Returns the internal map itself, so changes made by the caller affect later loadSS2Database
	 * lookups.
	 */
	public HashMap getSS3Databeses(){
		return ss3Databases;
	}
	
	/**
	 * Copies only the gender, the id (as a string) and the label of each participant into a new
	 * SS3Participant, and adds it to the global set.
	 */
	private void convertParticipantsLibrary(HashMap participants){
		 Set keys = participants.keySet();
		 Iterator it = keys.iterator();
		 while(it.hasNext()){
			 String key = (String) it.next();
			 Object obj = participants.get(key);
			 Participant participant = (edu.bu.signstream.common.util.vo.Participant) obj;
			 SS3Participant ss3Participant = new SS3Participant();
			 Background background = new Background();
			 Education education = new Education();
			 ArrayList bckgr = participant.getBackground();
			 for(int i=0;i<bckgr.size();i++){
				 String s = (String) bckgr.get(i);
			 }
			 
			 background.setEducation(education);
			 ss3Participant.setGender(participant.getGender());
			 
			 // Concatenating with "" turns the id into a String whatever type getParticipantId
			 // returns.
			 ss3Participant.setId(""+participant.getParticipantId());
			 ss3Participant.setLabel(participant.getLabel());
			 ArrayList languages = new ArrayList();
			 languages.add(participant.getLanguage());
			 
			 prtLibrary.addGlobalParticipant(ss3Participant);
		 }
		
	}
	
	private void convertUtterances(HashMap utterances){
	 	Set keys = utterances.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			 String key = (String) it.next();
			 Object obj = utterances.get(key);
			 Utterance utterance = (Utterance) obj;
			 SS3Database ss3DB = new SS3Database(utterance.getStartTimeInfo(),utterance.getEndTimeInfo());
			 //gloss window with one temporal partition holding one segment
			 SS3GlossWindow window = new SS3GlossWindow();
			 window.getDisplayTimePeriod().setLabel("Display Time Period");
			 ss3DB.setSS3GlossWindow(window);
			 SS3TemporalPartition partition = new SS3TemporalPartition();
			 partition.setLabel("Temporal Partition");
			 window.addTemporalPartition(partition);
			 SS3GlossWindowSegment gSegment = new SS3GlossWindowSegment();
			 gSegment.setLabel("Segment");
			 partition.addTemporalPartitionSegment(gSegment);
			 
			 //pad the utterance id to at least three digits
			 String utteranceID = utterance.getId();
			 // Example: id "7" becomes "007", giving the file name base_007.xml; ids of three or
			 // more characters stay as they are.
			 while(utteranceID.length()<3)
				 utteranceID = "0"+utteranceID;
			 
			 ss3DB.setDirectory(this.fileName);
			 ss3DB.setFileName(this.fileName+"_"+utteranceID+".xml");
			 // parseInt drops the padding again, so the number is "7". A non-numeric id throws
			 // NumberFormatException here and stops the whole conversion.
			 int id = Integer.parseInt(utteranceID);
			 ss3DB.setNumber(""+id);
			 
			 ArrayList segments = utterance.getSegments();
			 SS3Selection selection = new SS3Selection();
			 selection.setLabel(utterance.getExcerpt());
			 Excerpt excerpt = new Excerpt(utterance.getId(),utterance.getExcerpt());
			 excerpt.setMediaFiles(utterance.getMediaFilesAsCollection());
			 
			 
			 ArrayList mFiles = utterance.getMediaFilesAsCollection();
			 for(int i=0;i<mFiles.size();i++){
				 Object mmm = mFiles.get(i);
				 MediaFile mediaFile = (MediaFile) mmm;
				 // Media files that convertMediaFiles did not see are left out silently.
				 SS3MediaFile ss3MediaFile = (SS3MediaFile) convertedMediaFiles.get(mediaFile.getId());
						 if(ss3MediaFile != null ) 
							 ss3DB.addMediaFile(ss3MediaFile);				 
			 }
			 
			 SS3GlossWindowItem statement;
			 // Makes one statement per segment and places it in the single gloss segment, tagged
			 // with the segment's participant. Its id is collected in the shared selection for the
			 // utterance.
			 for(int i=0;i<segments.size();i++){
				 Segment segment = (Segment) segments.get(i);
				 String participantID = segment.getParticipantId();
				 HashMap tracks = segment.getTracks();
				 //here tracks are converted to the new ss3 statementfields
				 statement = getPopulatedSS3StatementsetTracksToSS3Database(tracks,ss3DB);
				 gSegment.addSS3GlossWindowItem(statement);
				 statement.setLabel(utterance.getExcerpt());
				 statement.addParticipant(participantID);
				 selection.addStatementID(statement.getId());
				 ss3DB.addStatement(statement);
				 ss3DB.addSelection(selection);
			 }
			 // Keyed by the original, unpadded id, which is what loadSS2Database looks up through
			 // the excerpt ID.
			 ss3Databases.put(utterance.getId(), ss3DB);
		}
	}
	
	/**
	 * Builds one statement whose time span covers all the tracks: start is the smallest track
	 * start and end is the largest track end, with -1 meaning not yet set. Example: tracks
	 * spanning 10–40 and 5–30 give 5–40; an empty map leaves both at -1. Each converted track is
	 * also registered on ss3DB, and its entities are copied into a statement field that shares the
	 * track id.
	 */
	private SS3GlossWindowItem getPopulatedSS3StatementsetTracksToSS3Database(HashMap tracks, SS3Database ss3DB){
		SS3GlossWindowItem statement = new SS3GlossWindowItem("Temporal Partition","Segment");
		statement.setId(Util.getUniqueNumber());
		Set set = tracks.keySet();
		Iterator it = set.iterator();
		
		int startTime = -1;
		int endTime = -1;
		
		while(it.hasNext()){
			SS3StatementField statementField = new SS3StatementField();
			String key = (String) it.next();
			Object obj = tracks.get(key);
			 Track track = (Track) obj;
			 SS3Track ss3Track = convertTrackToSS3Track(track);
			 
			 int st = ss3Track.getStartTime();
			 if(startTime == -1)
				 startTime = st;
			 else
				 startTime = ((startTime < st)? startTime : st );
			 
			 int et = ss3Track.getEndTime();
			 if(endTime == -1)
				 endTime = et;
			 else
				 endTime = ((endTime > et)? endTime : et);
			 
			 ss3DB.addTrack(ss3Track);  
			 statementField.setId(ss3Track.getId());
			 ArrayList entities = ss3Track.getEntities(); 
			 for(int i=0;i<entities.size();i++){
				 SS3Entity entity = (SS3Entity) entities.get(i);
				 statementField.addSS3Entity(entity);
			 }
			 statement.addField(statementField);
		}		
		TimeInfo startTimeInfo = new TimeInfo();
		startTimeInfo.setMovieTime(startTime);
		
		TimeInfo endTimeInfo = new TimeInfo();
		endTimeInfo.setMovieTime(endTime);
		
		statement.setStartTimeInfo(startTimeInfo);
		statement.setEndTimeInfo(endTimeInfo);
		
		return statement;
		
	}
	
	/**
	 * Turns a track's values into entities. The first pass collects offset and hold values as
	 * candidate holds. The second pass skips onset, offset and hold values and makes one entity
	 * for each remaining value.
	 */
	private SS3Track convertTrackToSS3Track(Track track){
		System.err.println("=========================== ");
		SS3Track nTrack = new SS3Track();
		nTrack.setId(track.getFieldId());
		ArrayList trackValues = track.getTrackValues();
		ArrayList<TrackValue> holds = new ArrayList();
		ArrayList<TrackValue> values = new ArrayList();
		
		for(int ii=0;ii<trackValues.size();ii++){
			TrackValue value = (TrackValue) trackValues.get(ii);
			int valueId = value.getValueId();
			if(valueId == Constants.OFFSET_CODE || valueId == Constants.HOLD_CODE){
				holds.add(value);
				System.err.println("HOLD VALUE = "+value.getStartTimeInfo().getFrameNumber());
			} else {
				values.add(value);
			}
		}
		for(int i=0;i<trackValues.size();i++){
			TrackValue trackValue = (TrackValue) trackValues.get(i);
			int valueId = trackValue.getValueId();
			
			if(valueId != Constants.ONSET_CODE && valueId != Constants.OFFSET_CODE && valueId != Constants.HOLD_CODE){
				
				TrackValue value = (TrackValue) trackValue;
			 	
				SS3Entity entity = new SS3Entity();	 
			 	entity.setColor(Color.MAGENTA);
			 	entity.setID(Util.getLongUniqueNumber());
			 	SS3Item item = new SS3Item(value);
			 	item.setColor(Color.ORANGE);
				entity.addItem(new SS3Item(value));
				//attach the hold that starts where this value ends
				SS3Item holdItem;
				// Example: a value ending at frame 120 is paired with the first hold starting at
				// frame 120. That hold is then removed, so it cannot join a later value.
				int endTimeFrameNumber = value.getEndTimeInfo().getFrameNumber();
				System.out.println("endTimeFrameNumber "+endTimeFrameNumber+", holds.size() = "+holds.size());
				for(int h=0;h<holds.size();h++){
					TrackValue hold = holds.get(h);
					if(hold.getStartTimeInfo().getFrameNumber() == endTimeFrameNumber){	
						//there is a hold
						holdItem = new SS3Item(hold);
						entity.addItem(holdItem);
						// Setting h past the end stops the search after the first match, so
						// removing from holds during the loop is not followed by further reads.
						h = holds.size();
						holds.remove(hold);
					}						
				}
				 nTrack.addEntity(entity);
			}
		}
		
		return nTrack;
	}
	
	/**
	 * Maps each media file by id to an SS3MediaFile holding the same id and path; a later file
	 * with the same id replaces an earlier one.
	 */
	private void convertMediaFiles(HashMap mediaFiles){
		Set keys = mediaFiles.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			 String key = (String) it.next();
			 Object obj = mediaFiles.get(key);
			 MediaFile mediaFile = (edu.bu.signstream.common.util.vo.MediaFile) obj;
			 SS3MediaFile ss3MediaFile = new SS3MediaFile();
			 ss3MediaFile.setId(mediaFile.getId());
			 ss3MediaFile.setFile(mediaFile.getPath());
			 convertedMediaFiles.put(ss3MediaFile.getId(),ss3MediaFile);
		}
	}

	/**
	 * Returns the database built for the excerpt's utterance id, or null when no utterance had
	 * that id.
	 */
	public SS3Database loadSS2Database(Excerpt excerpt){
		
		ss3Databases.size();
		String id = excerpt.getID();
		SS3Database db = (SS3Database) ss3Databases.get(id);
		return db;
		}

	
}
