/*
 * Holds one macro unit's annotation data in memory and hands the whole object to SS3DatabaseWriter
 * to save or delete it. Media files, tracks and notes start out in insertion-ordered maps keyed by
 * their own ids, so adding one whose id is already present replaces the old entry and keeps its
 * place. Participants and annotators are kept in lists that refuse a second entry with the same
 * id. The coding scheme falls back to the SS3Singleton default on every call until one is set
 * explicitly. The list getters hand out the live collections, while the *List and *Collection
 * methods return fresh copies.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.db.SS3DatabaseWriter;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.Reference;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A macro unit: its span, media files, participants and annotators, tracks, notes and gloss
 * window, and where it is saved (parentDirectoryPath / directory / fileName, the directory being
 * the collection's). save() writes it through SS3DatabaseWriter.
 */
public class SS3Database extends SS3Element {

	/**
	 * Set only by the constructor or the setters; neither one checks for null.
	 */
	private TimeInfo startTimeInfo;
	private TimeInfo endTimeInfo;
	/**
	 * Created with each instance and has no setter, so every macro unit always owns its own
	 * profile.
	 */
	private SS3DBProfile profile = new SS3DBProfile();
	private String excerpt;
	private Excerpt excerptObj;
	private String number;
	/**
	 * Starts as "" rather than null, so callers can use it as a string before any name is set.
	 */
	private String participantName = "";
	private String fileName;
	private String directory;
	/**
	 * Defaults to the relative path SignStreamDatabases until setParentDirectoryPath replaces it.
	 */
	private String parentDirectoryPath = "SignStreamDatabases";
	private File readFromXMLFile;
	private int movieDuration;
	private int packetDuration;
	private double temporalPartitionPixelInTimeFrame;
	private int temporalPartitionOnScreenLocation;
	private int temporalPartitionMovieTime;
	private ArrayList<Reference> codingSchemeRef = new ArrayList<Reference>();
	/**
	 * Never null unless a caller sets it so. This differs from ss3CodingScheme, whose null value
	 * is what makes getSS3CodingScheme fall back to the default scheme.
	 */
	private SS3CodingScheme localSS3CodingScheme = new SS3CodingScheme();
	private SS3CodingScheme ss3CodingScheme;
	/**
	 * Declared as a HashMap but created as a LinkedHashMap, so getMediaFilesCollection lists the
	 * files in the order they were added. A map passed to setMediaFiles brings its own iteration
	 * order instead.
	 */
	private HashMap<String, SS3MediaFile> mediaFiles = new LinkedHashMap<String, SS3MediaFile>();
	private ArrayList<SS3Participant> selectedParticipants = new ArrayList<SS3Participant>();
	private ArrayList<SS3Participant> selectedAnnotators = new ArrayList<SS3Participant>();
	/**
	 * Keyed by track id; getTracksList returns the tracks in the order of their first insertion.
	 */
	private LinkedHashMap<String, SS3Track> tracks = new LinkedHashMap<String, SS3Track>();
	private LinkedHashMap<String, SS3Note> notes = new LinkedHashMap<String, SS3Note>();
	private SS3GlossWindow glossWindow = new SS3GlossWindow();
	/**
	 * Statements are appended with no duplicate check, so adding the same item twice lists it
	 * twice.
	 */
	private ArrayList<SS3GlossWindowItem> statements = new ArrayList<SS3GlossWindowItem>();
	private ArrayList<SS3Selection> selections = new ArrayList<SS3Selection>();

	public SS3Database(TimeInfo startTimeInfo, TimeInfo endTimeInfo) {
		this.startTimeInfo = startTimeInfo;
		this.endTimeInfo = endTimeInfo;
	}

	/**
	 * Writes the macro unit to parentDirectoryPath/directory/&lt;fileName&gt;.3.xml; false when it
	 * could not be written.
	 */
	public boolean save() throws Exception {
		// A new writer is created on every call, and any exception it throws reaches the caller
		// unchanged.
		return new SS3DatabaseWriter().saveDocument(this);
	}

	public boolean deleteFile() {
		return new SS3DatabaseWriter().deleteDatabase(this);
	}

	public TimeInfo getStartTimeInfo() {
		return startTimeInfo;
	}

	public void setStartTimeInfo(TimeInfo startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	public TimeInfo getEndTimeInfo() {
		return endTimeInfo;
	}

	public void setEndTimeInfo(TimeInfo endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	public SS3DBProfile getProfile() {
		return profile;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public Excerpt getExcerptObj() {
		return excerptObj;
	}

	public void setExcerptObj(Excerpt excerptObj) {
		this.excerptObj = excerptObj;
	}

	/**
	 * The excerpt number; until one is set, the id of the excerpt.
	 */
	public String getNumber() {
		// An explicitly set number always wins. For example, with number null and an excerpt whose
		// id is "3", this returns "3"; with both null it returns null.
		if (number == null && excerptObj != null) {
			return excerptObj.getID();
		}
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getParticipantName() {
		return participantName;
	}

	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The file the macro unit was read from, null for one made since the program started.
	 */
	public File getReadFromXMLFile() {
		return readFromXMLFile;
	}

	public void setReadFromXMLFile(File readFromXMLFile) {
		this.readFromXMLFile = readFromXMLFile;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getParentDirectoryPath() {
		return parentDirectoryPath;
	}

	public void setParentDirectoryPath(String parentDirectoryPath) {
		this.parentDirectoryPath = parentDirectoryPath;
	}

	public int getMovieDuration() {
		return movieDuration;
	}

	public void setMovieDuration(int movieDuration) {
		this.movieDuration = movieDuration;
	}

	public int getPacketDuration() {
		return packetDuration;
	}

	public void setPacketDuration(int packetDuration) {
		this.packetDuration = packetDuration;
	}

	public double getTemporalPartitionPixelInTimeFrame() {
		return temporalPartitionPixelInTimeFrame;
	}

	public void setTemporalPartitionPixelInTimeFrame(double temporalPartitionPixelInTimeFrame) {
		this.temporalPartitionPixelInTimeFrame = temporalPartitionPixelInTimeFrame;
	}

	public int getTemporalPartitionOnScreenLocation() {
		return temporalPartitionOnScreenLocation;
	}

	public void setTemporalPartitionOnScreenLocation(int temporalPartitionOnScreenLocation) {
		this.temporalPartitionOnScreenLocation = temporalPartitionOnScreenLocation;
	}

	public int getTemporalPartitionMovieTime() {
		return temporalPartitionMovieTime;
	}

	public void setTemporalPartitionMovieTime(int temporalPartitionMovieTime) {
		this.temporalPartitionMovieTime = temporalPartitionMovieTime;
	}

	public ArrayList<Reference> getCodingSchemeRef() {
		return codingSchemeRef;
	}

	public void setCodingSchemeRef(ArrayList<Reference> codingSchemeRef) {
		this.codingSchemeRef = codingSchemeRef;
	}

	public SS3CodingScheme getLocalSS3CodingScheme() {
		return localSS3CodingScheme;
	}

	public void setLocalSS3CodingScheme(SS3CodingScheme localSS3CodingScheme) {
		this.localSS3CodingScheme = localSS3CodingScheme;
	}

	/**
	 * The coding scheme the macro unit is annotated with: the one set by a legacy scheme import,
	 * else the loaded default one, which also holds the fields of the local schemes read.
	 */
	public SS3CodingScheme getSS3CodingScheme() {
		if (ss3CodingScheme != null) {
			return ss3CodingScheme;
		}
		// The result is not cached, so a later change to the collection's default scheme shows up
		// on the next call.
		return SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
	}

	public void setSS3CodingScheme(SS3CodingScheme ss3CodingScheme) {
		this.ss3CodingScheme = ss3CodingScheme;
	}

	public void addMediaFile(SS3MediaFile mediaFile) {
		// The key comes from the file's own id, so a second file with id "m1" replaces the first
		// one.
		mediaFiles.put(mediaFile.getId(), mediaFile);
	}

	public SS3MediaFile getMediaFile(String id) {
		return mediaFiles.get(id);
	}

	public HashMap<String, SS3MediaFile> getMediaFiles() {
		return mediaFiles;
	}

	public void setMediaFiles(HashMap<String, SS3MediaFile> mediaFiles) {
		this.mediaFiles = mediaFiles;
	}

	public ArrayList<SS3MediaFile> getMediaFilesCollection() {
		// A new list, so adding or removing entries in it leaves the map untouched.
		return new ArrayList<SS3MediaFile>(mediaFiles.values());
	}

	/**
	 * Adds the participant unless one with its id is already selected; false then.
	 */
	public boolean addSelectedParticipant(SS3Participant participant) {
		// A linear search through the current list; the id must already be set on the participant.
		if (getSelectedParticipant(participant.getId()) != null) {
			return false;
		}
		// ArrayList.add always returns true, so true here means the participant was appended.
		return selectedParticipants.add(participant);
	}

	public ArrayList<SS3Participant> getSelectedParticipants() {
		return selectedParticipants;
	}

	public void setSelectedParticipants(ArrayList<SS3Participant> selectedParticipants) {
		this.selectedParticipants = selectedParticipants;
	}

	/**
	 * The selected participant with this id, or null.
	 */
	public SS3Participant getSelectedParticipant(String id) {
		return find(selectedParticipants, id);
	}

	/**
	 * Adds the annotator unless one with its id is already selected; false then.
	 */
	public boolean addSelectedAnnotator(SS3Participant annotator) {
		// Uses the same id check as addSelectedParticipant, but against the annotator list only;
		// one person can appear in both lists.
		if (getSelectedAnnotator(annotator.getId()) != null) {
			return false;
		}
		return selectedAnnotators.add(annotator);
	}

	public ArrayList<SS3Participant> getSelectedAnnotators() {
		return selectedAnnotators;
	}

	public void setSelectedAnnotators(ArrayList<SS3Participant> selectedAnnotators) {
		this.selectedAnnotators = selectedAnnotators;
	}

	/**
	 * The selected annotator with this id, or null.
	 */
	public SS3Participant getSelectedAnnotator(String id) {
		return find(selectedAnnotators, id);
	}

	/**
	 * Returns the first participant whose id equals the given one. Every listed participant needs
	 * a non-null id; a null id argument matches nothing and gives null.
	 */
	private SS3Participant find(ArrayList<SS3Participant> participants, String id) {
		for (SS3Participant participant : participants) {
			if (participant.getId().equals(id)) {
				return participant;
			}
		}
		return null;
	}

	/**
	 * Adds the track, in place of any track of the same field.
	 */
	public void addTrack(SS3Track track) {
		// Keyed by track id, which is the field id. Replacing a track keeps the position where
		// that id was first added.
		tracks.put(track.getId(), track);
	}

	public SS3Track getTrack(String id) {
		return tracks.get(id);
	}

	public ArrayList<SS3Track> getTracksList() {
		// A snapshot copy; tracks added afterwards do not appear in it.
		return new ArrayList<SS3Track>(tracks.values());
	}

	/**
	 * Adds the note, in place of any note with the same id.
	 */
	public void addNote(SS3Note note) {
		// Keyed by the note's getID. A note with an existing id replaces the old one and keeps its
		// place.
		notes.put(note.getID(), note);
	}

	public SS3Note getNote(String id) {
		return notes.get(id);
	}

	public ArrayList<SS3Note> getNotesList() {
		return new ArrayList<SS3Note>(notes.values());
	}

	public SS3GlossWindow getSS3GlossWindow() {
		return glossWindow;
	}

	public void setSS3GlossWindow(SS3GlossWindow glossWindow) {
		this.glossWindow = glossWindow;
	}

	public void addStatement(SS3GlossWindowItem statement) {
		// Appended in call order with no id check.
		statements.add(statement);
	}

	public ArrayList<SS3GlossWindowItem> getStatements() {
		return statements;
	}

	public void addSelection(SS3Selection selection) {
		// Appended in call order with no duplicate check.
		selections.add(selection);
	}
}
