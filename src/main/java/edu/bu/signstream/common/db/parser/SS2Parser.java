/*
 * Reads a SignStream database file whose first four bytes are "sASL" into a SignStreamDocument.
 * The whole file is loaded into memory, a fixed header gives the offsets of the coding-scheme,
 * participant, profile, media-reference and utterance sections, and each section is parsed after
 * seeking to its offset. Seeking resets the in-memory stream to its start and skips forward, and a
 * static stack of markers is pushed on each jump and popped after each utterance. The coding
 * scheme must be parsed first, because the fields it stores in an instance map are looked up while
 * reading every participant's tracks. After parsing, loadSSDocument moves hold, onset and offset
 * annotations so they meet their neighbours.
 */
package edu.bu.signstream.common.db.parser;

import edu.bu.signstream.common.filesLocators.MediaFilesLocator;
import edu.bu.signstream.common.util.vo.CodingSchemaField;
import edu.bu.signstream.common.util.vo.CodingSchemaFieldType;
import edu.bu.signstream.common.util.vo.CodingSchemaValue;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.MediaFile;
import edu.bu.signstream.common.util.vo.Participant;
import edu.bu.signstream.common.util.vo.Profile;
import edu.bu.signstream.common.util.vo.Segment;
import edu.bu.signstream.common.util.vo.SignStreamDocument;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.Utterance;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.FrameNumberToMediaTimeConvertor;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;

/**
 * An instance keeps the current file, the coding-scheme fields and the utterance section offset
 * between calls, so a parse must fill these before its later steps read them.
 */
public class SS2Parser extends Parser {
    /**
     * Keyed by field id as a decimal string, already offset by 10000 for group 1 and 20000 for
     * group 2; filled by parseFieldSpec and read by parseParticipantSegment.
     */
    @SuppressWarnings("unchecked")
    private HashMap fields = new HashMap();

    /**
     * Set by both entry points; its parent folder becomes the base folder of every MediaFile, and
     * its name becomes the document name.
     */
    private File file;

    /**
     * Static, so the markers pushed by jumpToFilePosition are shared by every instance of the
     * parser; each jump pushes one Integer and restoreLastFilePosition pops one.
     */
    private static Stack fileMarkers = new Stack();

    /**
     * Start of the utterance section; parseUtterances computes each entry's position from it, so
     * the header must set it before that call.
     */
    private int utteranceOffset = 0;

    public SS2Parser() {
    }

    /**
     * Parses the file, then moves hold, onset and offset boundaries with refactorSegmentValues. An
     * IllegalArgumentException is logged and rethrown; any other exception is logged and the
     * method returns what ssDoc holds at that point, which is null if parsing failed or the
     * unadjusted document if the adjustment failed.
     */
    public SignStreamDocument loadSSDocument(String fileName) throws IllegalArgumentException {
        SignStreamDocument ssDoc = null;
        try {

            file = new File(fileName);
            ssDoc = parseDBFileData(file);
            refactorSegmentValues(ssDoc);
        }
        catch (IllegalArgumentException ilEx) {
            SS3SignStreamApplication.logger.log(Level.INFO, ilEx.getMessage());
            throw ilEx;
        }
        catch (Exception ex) {
            SS3SignStreamApplication.logger.log(Level.INFO, ex.getMessage());
        }
        return ssDoc;
    }

    /**
     * Throws IllegalArgumentException when the signature is wrong or any IOException occurs,
     * closing the streams first in the second case; on success every section is parsed and passed
     * to the document.
     */
    public SignStreamDocument parseDBFileData(File file) throws IllegalArgumentException {
        this.file = file;
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        int filePointer = 0;

        HashMap codingScheme = null;
        HashMap participants = null;
        HashMap mediaFiles = null;
        HashMap utterances = null;
        Profile profile = null;
        try {
            //Read file into byte array and interpret as DataInput
            InputStream is = new FileInputStream(file);
            // The whole file is buffered so that sections can be reached in any order by resetting
            // and skipping; the int cast limits the buffer to Integer.MAX_VALUE bytes.
            byte ramFile[] = new byte[(int) file.length()];
            is.read(ramFile);
            is.close();
            // A ByteArrayInputStream that was never marked resets to its first byte, which
            // jumpToFilePosition relies on for absolute seeks.
            bais = new ByteArrayInputStream(ramFile);
            dis = new DataInputStream(bais);

            // The four bytes are decoded with the platform default charset before being compared
            // with "sASL".
            String signature = readSignature(dis, filePointer);

            /** ************************************************************************************
             * /* Parse the files signature.  If its not "sASL" then, its not a signstream file   *
             * *****************************************************************************************/
            if (!signature.equals("sASL")) {
                throw new IllegalArgumentException("File not in valid format");
            }

            // header: section offsets interleaved with values that are skipped
            readU16(dis, filePointer);
            // Header words that are not kept are still read, only to reach the next offset.
            readU32(dis, filePointer);
            readU32(dis, filePointer);
            readU32(dis, filePointer);
            readU32(dis, filePointer);
            // With the 4-byte signature and one 2-byte word before the 4-byte words, this offset
            // comes from byte 22, the utterance offset from byte 30, participants from byte 54,
            // the profile from byte 62 and media references from byte 78.
            int fieldSpecOffset = readU32(dis, filePointer);
            readU32(dis, filePointer);

            utteranceOffset = readU32(dis, filePointer);

            readU32(dis, filePointer);
            readU32(dis, filePointer);
            readU32(dis, filePointer);
            readU32(dis, filePointer);
            readU32(dis, filePointer);
            int participantsOffset = readU32(dis, filePointer);
            readU32(dis, filePointer);
            int dbProfileOffset = readU32(dis, filePointer);

            readU32(dis, filePointer);
            readU32(dis, filePointer);
            readU32(dis, filePointer);

            int fileRefsOffset = readU32(dis, filePointer);

            readU32(dis, filePointer);

            // The field spec goes first: parseFieldSpec sets this.fields, which parseUtterances
            // needs through parseParticipantSegment to read track types.
            jumpToFilePosition(dis, fieldSpecOffset, filePointer);
            codingScheme = parseFieldSpec(dis, filePointer);
            jumpToFilePosition(dis, participantsOffset, filePointer);
            participants = parseParticipants(dis, filePointer);
            jumpToFilePosition(dis, dbProfileOffset, filePointer);
            profile = parseDBProfile(dis, filePointer);
            jumpToFilePosition(dis, fileRefsOffset, filePointer);
            mediaFiles = parseMediaRefs(dis, filePointer);
            // utteranceOffset serves here as the seek target and inside parseUtterances as the
            // base of the per-utterance table.
            jumpToFilePosition(dis, utteranceOffset, filePointer);
            utterances = parseUtterances(dis, filePointer);
            dis.close();
            bais.close();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            SS3SignStreamApplication.logger.log(Level.INFO, ioe.getMessage());
            try {
                if (dis != null) {
                    dis.close();
                }
                if (bais != null) {
                    bais.close();
                }
            }
            catch (IOException ioe2) {
                SS3SignStreamApplication.logger.log(Level.INFO, ioe2.getMessage());
            }
            // Callers see every read failure, including a truncated file or a bad string length,
            // as this one message; the cause is only logged.
            throw new IllegalArgumentException("Can't read file");
        }
        SignStreamDocument ssDocument =
                new SignStreamDocument(profile, participants, codingScheme, mediaFiles, utterances,
                file.getName());
        return ssDocument;
    }

    /**
     * Reads a language table, then each participant record; a participant's language is stored as
     * an index into that table, so the table must be built first. Participants are keyed by their
     * id as a decimal string, and a repeated id replaces the earlier entry.
     */
    @SuppressWarnings("unchecked")
    private HashMap parseParticipants(DataInputStream dis, int filePointer) throws IOException {

        int dbParticipantsVersion = readU16(dis, filePointer);
        int unknownParticipants = readU16(dis, filePointer);
        int numLanguages = readU16(dis, filePointer);
        HashMap participants = new HashMap();
        String languages[] = new String[numLanguages];
        for (int i = 0; i < numLanguages; i++) {
            String name = readPascalString(dis, filePointer);
            languages[i] = name;
        }
        // This count and the version words above are read only to advance the stream.
        int numCertainly3 = readU16(dis, filePointer);
        int numParticipants = readU16(dis, filePointer);
        int offset = 0;
        for (int i = 0; i < numParticipants; i++) {
            // Each participant record begins with a word that is skipped.
            readU16(dis, filePointer);
            Participant participant = new Participant();

            //read participant ids
            int participantId = readU16(dis, filePointer);
            participant.setParticipantId(participantId);
            // Read to keep the record aligned; the flag is not stored on the participant.
            boolean isReal = readBoolean(dis, filePointer);
            //2byte integer gender indicator, 1 = female, anything else = male
            participant.setGender(readU16(dis, filePointer) == 1 ? "female" : "male");
            // The word is an index into the language table read above.
            participant.setLanguage(languages[readU16(dis, filePointer)]);
            participant.setLabel(readPascalString(dis, filePointer));
            participant.setName(readPascalString(dis, filePointer));
            participant.setAge(readPascalString(dis, filePointer));
            participant.setComments(readLongPascalString(dis, filePointer));
            participant.setParents(readLongPascalString(dis, filePointer));
            @SuppressWarnings("unchecked")
            ArrayList background = new ArrayList();
            // Only one long string is read, so the background list always has exactly one entry.
            background.add(readLongPascalString(dis, filePointer));
            participant.setBackground(background);
            participants.put("" + participantId, participant);
        }
        return participants;
    }

    /**
     * Reads the profile fields in order: a version word stored as its decimal text, a two-byte
     * flag that is skipped, a short-string database version, then distributor, citation and notes
     * as long strings.
     */
    private Profile parseDBProfile(DataInputStream dis, int filePointer) throws IOException {

        Profile profile = new Profile();
        profile.setSignStreamVersion(readU16(dis, filePointer) + "");
        boolean ssDBCreatedByM = readBoolean(dis, filePointer);
        profile.setDatabaseVersion(readPascalString(dis, filePointer));
        profile.setDistributor(readLongPascalString(dis, filePointer));
        profile.setCitation(readLongPascalString(dis, filePointer));
        profile.setNotes(readLongPascalString(dis, filePointer));
        return profile;

    }

    /**
     * Only references whose stats flag is set read a path and further fields and produce a
     * MediaFile keyed by id; the others consume just their fixed 10-byte head. Calls
     * file.getParent(), so file must be set before this runs.
     */
    @SuppressWarnings("unchecked")
    private HashMap parseMediaRefs(DataInputStream dis, int filePointer) throws IOException {
        HashMap mediaRefs = new HashMap();
        int dbMediaRefsVersion = readU16(dis, filePointer);
        int dbMedia = readU16(dis, filePointer);
        int numMediaRefs = readU16(dis, filePointer);
        for (int i = 0; i < numMediaRefs; i++) {
            int dbMediaRefVersion = readU16(dis, filePointer);
            int id = readU16(dis, filePointer);
            int type = readU16(dis, filePointer);
            int count = readU16(dis, filePointer);
            boolean gotStats = readBoolean(dis, filePointer);

            if (gotStats) {

                //The stored path is colon separated; rebuild it with the native separator,
                //dropping the leading volume part
                String path = readPascalString(dis, filePointer);
                // Example: "Disk:Movies:clip.mov" splits into three parts, and skipping the first
                // gives File.separator + "Movies" + File.separator + "clip.mov"; a path with no
                // colon yields an empty fullPath.
                String result[] = path.split(":");
                System.out.println("1 " + path);
                System.out.println("2 " + file.getParent());
                System.out.println("3 " + File.separator);
                System.out.println("4 " + result[result.length - 1]);
                String fullPath = "";
                for (int k = 1; k < result.length; k++) {
                    fullPath += File.separator;
                    fullPath += result[k];
                }
                System.out.println("fullPath = " + fullPath);
                // These fixed values follow the path and are read only to reach the next
                // reference: 4+4+4+2+4+4+2+2, 26 bytes in all.
                int _M = readU32(dis, filePointer);
                int version = readU32(dis, filePointer);
                int uDataLength = readU32(dis, filePointer);
                int ssDBCreatedByM = readU16(dis, filePointer);
                int size = readU32(dis, filePointer);
                int fileType = readU32(dis, filePointer);
                int resourceID = readU16(dis, filePointer);
                int nameLength = readU16(dis, filePointer);

                String fileParent = file == null ? "" : file.getParent();

                // The raw colon path, the rebuilt path and the database folder are all kept on the
                // MediaFile.
                MediaFile mediaFile =
                        new MediaFile("" + id, path, fullPath, file.getParent());
                mediaRefs.put("" + id, mediaFile);
            }
        }

        return mediaRefs;
    }

    /**
     * For each utterance, reads an index entry from a table laid out in 38-byte steps from
     * utteranceOffset, then seeks to the utterance body that entry points to. The body gives
     * notes, media references, clip start and end times and one segment per participant, all set
     * on the Utterance that was put into the map before its body was read.
     */
    @SuppressWarnings("unchecked")
    private HashMap parseUtterances(DataInputStream dis, int filePointer) throws IOException {
        HashMap utterances = new HashMap();
        // This count is read at utteranceOffset itself, the same position the first table entry is
        // later read from.
        int numUtterances = readU16(dis, filePointer);
        for (int u = 0; u < numUtterances; u++) {
            /**********************************************************************************
             /* Jump to  the offset of u utterance                                              *
             *****************************************************************************************/

            jumpToFilePosition(dis, utteranceOffset + u * (38), filePointer);

            int utteranceNumberIndex = readU16(dis, filePointer);
            /**********************************************************************************
             /* Read utterance offset                                              *
             *****************************************************************************************/
            Utterance utterance = new Utterance();
            // fileOffset points at the utterance body; the media offset is read only to advance
            // within the entry.
            int fileOffset = readU32(dis, filePointer);
            int utteranceMediaOffset = readU32(dis, filePointer);
            int id = readU32(dis, filePointer);
            String excerpt = parseUtteranceExcerpt(dis, filePointer);
            // The map key is the stored id, while the id set on the utterance below is one more: a
            // stored 0 gives key "0" and id "1".
            utterances.put("" + id, utterance);

            /**********************************************************************************
             /* Jump to  offset                                               *
             *****************************************************************************************/

            jumpToFilePosition(dis, fileOffset, filePointer);

            // These header words and flags are read only to reach the window state and notes that
            // follow.
            int versionHeader = readU16(dis, filePointer);
            int movieNumberIndex = readU32(dis, filePointer);
            boolean showPrimaryMedia = readBoolean(dis, filePointer);
            boolean playHotVideo = readBoolean(dis, filePointer);
            boolean userClick = readBoolean(dis, filePointer);
            //read WindowStateInfo
            readWindowStateInfo(dis, filePointer);

            String note = readNotes(dis, filePointer);
            ArrayList notes = new ArrayList();
            notes.add(note);
            // The utterance's media references carry only ids and the database folder; paths come
            // from the document's own media map when needed.
            HashMap mediaRefs = parseUtteranceMediaRefRefs(dis, filePointer);

            // Each clip time is read only if its flag is set; a missing one stays a fresh
            // TimeInfo.
            TimeInfo timeInfos[] = readClipTimes(dis, false, filePointer);

            TimeInfo startTimeInfo = timeInfos[0];
            TimeInfo endTimeInfo = timeInfos[1];

            // A second window-state block sits between the clip times and the participant count.
            readWindowStateInfo(dis, filePointer);

            int numParticipants = readU16(dis, filePointer);

            ArrayList segments = new ArrayList();
            // Every segment gets the utterance start and end, which free-text tracks use as their
            // span.
            for (int i = 0; i < numParticipants; i++) {
                Segment segment = parseParticipantSegment(dis, startTimeInfo, endTimeInfo,
                        filePointer);
                segments.add(segment);
            }

            // The id on the Utterance is one more than the stored id used as the map key.
            id += 1;
            utterance.setId(id + "");
            utterance.setExcerpt(excerpt);
            utterance.setStartTimeInfo(startTimeInfo);
            utterance.setEndTimeInfo(endTimeInfo);
            utterance.setNotes(notes);
            utterance.setMediaFiles(mediaRefs);
            utterance.setSegments(segments);
            // Pops a marker to seek back; the next iteration seeks again from the start of the
            // buffer, so its position comes from the table, not from this restore.
            restoreLastFilePosition(dis, filePointer);
        }
        return utterances;
    }

    /**
     * Seeks to the most recently pushed marker by resetting to the start of the buffer and
     * skipping forward; it needs a matching earlier jump, since popping an empty Stack throws
     * EmptyStackException.
     */
    private void restoreLastFilePosition(DataInputStream dis, int filePointer) throws IOException {
        filePointer = (Integer) fileMarkers.pop();
        dis.reset();
        dis.skipBytes(filePointer);
    }

    /**
     * Reads one participant's segment and its tracks into a map keyed by field id. Each track's
     * group turns its raw field id into the offset id used by parseFieldSpec, and the type of the
     * field found there decides how the track data is read.
     */
    private Segment parseParticipantSegment(DataInputStream dis, TimeInfo utteranceStartTimeInfo,
                                            TimeInfo utteranceEndTimeInfo, int filePointer) throws IOException {
        HashMap<String, Track> tracks = new HashMap();
        Segment segment = new Segment();

        final int GROUP_FIXED = 1;
        final int GROUP_LOWER = 2;
        final int GROUP_FIXED_ID_OFFSET = 10000;
        final int GROUP_LOWER_ID_OFFSET = 20000;
        int trackNumber = 0;
        int participantID = readU16(dis, filePointer);
        boolean primary = readBoolean(dis, filePointer);
        boolean visible = readBoolean(dis, filePointer);
        // A visible segment carries four extra words, read only to keep alignment.
        if (visible) {
            readU16(dis, filePointer);
            readU16(dis, filePointer);
            readU16(dis, filePointer);
            readU16(dis, filePointer);
        }
        segment.setParticipantId("" + participantID);
        segment.setPrimaryParticipant(primary);

        int numTracks = readU16(dis, filePointer);

        for (int i = 0, n = numTracks; i < n; i++) {
            /**************************************************************************
             * Parse the track,get its value and field id.MAY need to read several
             * lines of data at some stage depending on what the field type is.
             * **************************************************************************/

            Track track = new Track();  //create a track object
            int version = readU16(dis, filePointer);
            int group = readU16(dis, filePointer);
            int fieldID = readU16(dis, filePointer);
            // The raw id stays the key unless one of the known-type branches below replaces it
            // with the offset id, so empty tracks and tracks of other types are stored under the
            // raw id.
            track.setFieldId(fieldID + "");
            int order = trackNumber++;
            // Example: field 5 in group 1 becomes 10005, matching the key parseFieldSpec stored
            // for that field.
            if (group == GROUP_FIXED) {
                fieldID += GROUP_FIXED_ID_OFFSET;
                order += GROUP_FIXED_ID_OFFSET;
            }    //add 10000
            else if (group == GROUP_LOWER) {
                fieldID += GROUP_LOWER_ID_OFFSET;
                order += GROUP_LOWER_ID_OFFSET;
            }     //add 20000
            visible = readBoolean(dis, filePointer);
            int dataLength = readU32(dis, filePointer);
            //look up field type from track id to determine which actions to read next
            CodingSchemaField field = (CodingSchemaField) fields.get("" + fieldID);
            String type = field.getCodingSchemaFieldType().getType();
            track.setFieldType(field.getCodingSchemaFieldType());

            String fName = field.getName();


            // With no data bytes nothing more is read, and the track is stored with no values.
            if (dataLength > 0) {
                /***********************************************************************************
                 * Based on the field type ,determine what actions to take to read the actual      *
                 * field value.Depending on fieldype ,more than one line of text has to be read to *
                 * Fully get the field value.                                                      *
                 **************************************************************************************/

                if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("NMN")) {
                    // Non-manual data is timed by explicit start and end points; the track's field
                    // type is then replaced by a new NMN type object.
                    track.addTrackValues(readNonManualTrackData(dis, field, utteranceStartTimeInfo, filePointer));
                    track.setFieldId("" + fieldID);

                    CodingSchemaFieldType nType = new CodingSchemaFieldType("NMN",
                            "non manual", "non manual field");
                    track.setFieldType(nType);
                } else if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("GLS")) {
                    ArrayList values =
                            readGlossTrackData(dis, fieldID,
                                    utteranceStartTimeInfo,
                                    filePointer
                            );
                    track.addTrackValues(values);
                    track.setFieldId("" + fieldID);
                    CodingSchemaFieldType nType = new CodingSchemaFieldType("GLS", "gloss",
                            "gloss field field");
                    track.setFieldType(nType);
                } else if (type.equalsIgnoreCase("3") || type.equalsIgnoreCase("FRT")) {
                    // Free text is a version word and one long string, and the value spans the
                    // whole utterance.
                    int version2 = readU16(dis, filePointer);
                    String text = readLongPascalString(dis, filePointer);
                    TrackValue value = new TrackValue();
                    value.setTextValue(text);
                    value.setStartTimeInfo(utteranceStartTimeInfo);
                    value.setEndTimeInfo(utteranceEndTimeInfo);
                    track.addTrackValue(value);
                    track.setFieldId("" + fieldID);
                    CodingSchemaFieldType nType = new CodingSchemaFieldType("FRT", "free text",
                            "free text field");
                    track.setFieldType(nType);
                } else {
                    // Other types, such as hand shapes or part of speech, are skipped by their
                    // declared data length so the next track starts in the right place.
                    SS3SignStreamApplication.logger.log(Level.INFO,
                            "Track doesn't match any known type. Type = " + type);
                    dis.skipBytes(dataLength);
                }
            }
            // A later track with the same key replaces an earlier one in the segment.
            tracks.put(track.getFieldId(), track);
        }
        segment.setTracks(tracks);
        return segment;
    }

    /**
     * Reads gloss annotations, each made of a text, a second string, optional start and end points
     * and, only when the end is present, a hold flag. An annotation with empty text stops after
     * its first string, and one whose start and end frames are both negative is dropped.
     */
    @SuppressWarnings("unchecked")
    private ArrayList readGlossTrackData(DataInputStream dis, int fieldID,
                                         TimeInfo utteranceStartTimeInfo,
                                         int filePointer) throws IOException {
        ArrayList trackValues = new ArrayList();
        int version = readU16(dis, filePointer);
        int numAnnotations = readU16(dis, filePointer);
        for (int i = 0; i < numAnnotations; i++) {

            Object value = readLongPascalString(dis, filePointer);
            if (value == null || ((String) value).length() <= 0) {
                continue;
            }
            // Read only to advance the stream; the first string is the one stored as text.
            String textValue = readLongPascalString(dis, filePointer);
            TrackValue trackValue = new TrackValue();
            boolean hold = false;
            TimeInfo times[] = readClipTimes(dis, false, filePointer);
            TimeInfo startTimeInfo = times[0];
            TimeInfo endTimeInfo = times[1];
            // The hold flag is present only when the end point was present.
            if (endTimeInfo.getFrameNumber() >= 0) {
                hold = readBoolean(dis, filePointer);
            }
            // Example: start -1 and end 50 gives 50..51 after the one-frame widening below; start
            // 40 and end 60 stays 40..60.
            if (startTimeInfo.getFrameNumber() >= 0 || endTimeInfo.getFrameNumber() >= 0) {
                if (startTimeInfo.getFrameNumber() < 0) {
                    startTimeInfo.setFrameNumber(endTimeInfo.getFrameNumber());
                } else if (endTimeInfo.getFrameNumber() < 0) {
                    endTimeInfo.setFrameNumber(startTimeInfo.getFrameNumber());
                }
                // A hold gets HOLD_CODE and no text; its start is later shifted by
                // refactorSegmentValues to the end of the previous gloss.
                if (hold) {
                    trackValue.setValueId(Constants.HOLD_CODE);
                    //a hold starts where the previous gloss started
                    if (trackValues.size() > 0) {
                        TrackValue trValue = (TrackValue) trackValues.get(trackValues.size() - 1);
                        startTimeInfo.setFrameNumber(trValue.getStartTimeInfo().getFrameNumber());
                    }
                } else
                    if (startTimeInfo.getFrameNumber() == endTimeInfo.getFrameNumber()) {
                        endTimeInfo.setFrameNumber(endTimeInfo.getFrameNumber() + 1); //give zero-length values one frame
                    }
                trackValue.setEndTimeInfo(endTimeInfo);
                trackValue.setStartTimeInfo(startTimeInfo);

                String sValue = (String) value;
                if (!hold) {
                    trackValue.setTextValue(sValue);
                }
                trackValues.add(trackValue);
            }
        }
        return trackValues;
    }

    /**
     * Reads non-manual annotations, each two unconditional time points and a value id, and keeps
     * every one. Ids equal to the field's legacy onset or offset id, taken from values labelled
     * "s" and "e" in parseFieldSpec, are replaced by ONSET_CODE or OFFSET_CODE; this happens after
     * the value is added, which still changes the stored object.
     */
    @SuppressWarnings("unchecked")
    private ArrayList readNonManualTrackData(DataInputStream dis,
                                             CodingSchemaField field,
                                             TimeInfo utteranceStartTimeInfo,
                                             int filePointer)
            throws IOException {
        ArrayList trackValues = new ArrayList();
        int version = readU16(dis, filePointer);
        int numAnnotations = readU16(dis, filePointer);
        for (int i = 0; i < numAnnotations; i++) {
            TimeInfo startTimeInfo = readTimePoint(dis, filePointer);
            TimeInfo endTimeInfo = readTimePoint(dis, filePointer);
            int valueID = readU16(dis, filePointer);
            TrackValue value = new TrackValue();
            value.setValueId(valueID);

            // Example: start 200 and end 200 becomes 200..201, so the value covers one frame.
            if (startTimeInfo.getFrameNumber() == endTimeInfo.getFrameNumber()) {
                endTimeInfo.setFrameNumber(endTimeInfo.getFrameNumber() + 1); //give zero-length values one frame
            }
            // Each value also keeps the utterance start as its reference time, which
            // convertFrameNumbersToMovieTime converts with the rest.
            value.setUtteranceTimeInfo(utteranceStartTimeInfo);
            value.setStartTimeInfo(startTimeInfo);
            value.setEndTimeInfo(endTimeInfo);
            trackValues.add(value);
            //if this nonManual field has onset and  offset bits
            int legacyOnsetID = field.getLegacyOnsetID();
            int legacyOffsetID = field.getLegacyOffsetID();
            if (valueID == legacyOnsetID) {
                value.setValueId(Constants.ONSET_CODE);
            } else if (valueID == legacyOffsetID) {
                value.setValueId(Constants.OFFSET_CODE);
            }
        }
        return trackValues;
    }

    /**
     * Builds the coding scheme: one CodingSchemaField per record, keyed by its group-offset id as
     * a string, and stores the map in this.fields for track parsing. Only non-manual fields, type
     * "0", read a prefix and a list of values.
     */
    private HashMap parseFieldSpec(DataInputStream dis, int filePointer) throws IOException {
        HashMap fields = new HashMap();
        int dbFileSpecVersion = readU16(dis, filePointer);
        int numFields = readU16(dis, filePointer);
        int scriptID = readU16(dis, filePointer);
        int systemID = readU16(dis, filePointer);

        int unknown = readU16(dis, filePointer);
        for (int i = 0; i < numFields; i++) {

            int version = readU16(dis, filePointer);
            int group = readU16(dis, filePointer);
            // The type is kept as the decimal text of the word, for example "0" for non-manual and
            // "3" for free text.
            String type = readU16(dis, filePointer) + "";
            int id = readU16(dis, filePointer);
            boolean canBeMultipleValue = readBoolean(dis, filePointer);
            boolean optional = readBoolean(dis, filePointer);
            // Each colour channel is a word of which only the low byte is kept: a word of 0x12AB
            // gives 0xAB, that is 171.
            int red = (byte) (readU16(dis, filePointer)) & (0xFF);
            int green = (byte) (readU16(dis, filePointer)) & (0xFF);
            int blue = (byte) (readU16(dis, filePointer)) & (0xFF);
            Color color = new Color(red, green, blue);
            String prefix = null;
            String name = readPascalString(dis, filePointer);
            String label = readPascalString(dis, filePointer);
            int legacyOnsetID = -1;
            int legacyOffsetID = -1;
            @SuppressWarnings("unchecked")
            ArrayList csValues = new ArrayList();
            // Groups 1 and 2 are offset by 10000 and 20000 to keep ids of different groups apart;
            // parseParticipantSegment applies the same offsets before its lookup.
            switch (group) {
                case 1:
                    id += 10000;
                    break;
                case 2:
                    id += 20000;
                    break;
            }
            CodingSchemaFieldType fieldType = null;

            int numValues = 0;
            // Only this type reads a prefix, a value count and one skipped word, so numValues
            // stays 0 for every other type.
            if (type.equalsIgnoreCase("0"))
            {
                fieldType = new CodingSchemaFieldType("NMN", "non manual", "non-manual field");
                prefix = readPascalString(dis, filePointer);
                numValues = readU16(dis, filePointer);
                readU16(dis, filePointer);
            } else if (type.equalsIgnoreCase("3"))
            {
                fieldType = new CodingSchemaFieldType("FRT", "free text", "free text field");
            } else if (type.equalsIgnoreCase("1"))
            {
                fieldType = new CodingSchemaFieldType("GLS", "gloss", "gloss field");
            } else if (type.equalsIgnoreCase("4"))
            {
                fieldType = new CodingSchemaFieldType("RHSH", "hand shapes", "hand shapes field");
            } else if (type.equalsIgnoreCase("2"))
            {
                fieldType =
                        new CodingSchemaFieldType("DPOS", "part of speech", "part of speech field");
            }
            for (int v = 0; v < numValues; v++) {
                int valueID = readU16(dis, filePointer);
                String valueName = readPascalString(dis, filePointer);

                String valueLabel = readPascalString(dis, filePointer);

                // Values labelled "s" and "e" are not added as choices; their ids become the
                // legacy onset and offset ids, and if several values carry the label, the last one
                // wins.
                if (valueLabel.equals("s")) {
                    legacyOnsetID = valueID;
                } else if (valueLabel.equals("e")) {
                    legacyOffsetID = valueID;
                } else {
                    CodingSchemaValue val = new CodingSchemaValue();
                    val.setValueId(valueID);
                    val.setName(valueName);
                    val.setLabel(valueLabel);
                    csValues.add(val);
                }
            }
            CodingSchemaField csField = new CodingSchemaField();
            csField.setFieldId(id);
            csField.setName(name);
            csField.setLabel(label);
            csField.setCodingSchemaFieldType(fieldType);         //add the coding scheme field type created above
            if (prefix != null && !prefix.equalsIgnoreCase("")) {
                csField.setPrefix(prefix);
            }
            // Every type other than non-manual gets the free-text constraint, and free text, type
            // "3", also gets no time alignment.
            if (!type.equals("0")) {
                csField.setConstraint("free-text");
                if (type.equals("3")) {
                    csField.setTimeAlignment("none");
                }
            }
            csField.setColor(color);
            csField.setCodingSchemeValues(csValues);
            // The starting value of -1 means no such label was found, in which case the field's
            // own default is left in place.
            if (legacyOnsetID > -1) {
                csField.setLegacyOnsetID(legacyOnsetID);
            }
            if (legacyOffsetID > -1) {
                csField.setLegacyOffsetID(legacyOffsetID);
            }

            fields.put("" + id, csField);

        }
        this.fields = fields;
        return fields;
    }

    /**
     * Reads an utterance's media list: a window state, a sound flag, then video and audio counts
     * that are summed and read as one run. Only selected references produce an entry, keyed by
     * media id, with empty paths and the database folder.
     */
    @SuppressWarnings("unchecked")
    private HashMap parseUtteranceMediaRefRefs(DataInputStream dis, int filePointer)
            throws IOException {
        HashMap mediaRefs = new HashMap();
        int dbUttMediaRefsVersion = readU16(dis, filePointer);

        readWindowStateInfo(dis, filePointer);

        boolean playSound = readBoolean(dis, filePointer);
        int numVideoRefs = readU16(dis, filePointer);
        int numAudioRefs = readU16(dis, filePointer);
        int numRefs = numVideoRefs + numAudioRefs;
        for (int i = 0; i < numRefs; i++) {
            int dbUttMediaRefVersion = readU16(dis, filePointer);
            int version2 = readU16(dis, filePointer);
            boolean selected = readBoolean(dis, filePointer);
            int mediaID = -1;
            boolean visible = true;
            // An unselected reference is just its three 2-byte fields; a selected one adds an id,
            // an optional volume, a window state and a visibility flag.
            if (selected) {
                mediaID = readU16(dis, filePointer);
                boolean volumeSet = readBoolean(dis, filePointer);
                if (volumeSet) {
                    int volume = readU16(dis, filePointer);
                }
                readWindowStateInfo(dis, filePointer);
                visible = readBoolean(dis, filePointer);

                String filePath = file == null ? "" : file.getParent();

                MediaFile mFile = new MediaFile("" + mediaID, "", "", filePath);
                mediaRefs.put("" + mediaID, mFile);
            }
        }
        return mediaRefs;
    }

    /**
     * Returns start and end in that order; unless unconditional is set, each is preceded by a
     * two-byte presence flag, and an absent point stays a new TimeInfo.
     */
    private TimeInfo[] readClipTimes(DataInputStream dis, boolean unconditional, int filePointer)
            throws IOException {
        TimeInfo timeInfos[] = new TimeInfo[2];
        timeInfos[0] = new TimeInfo();
        timeInfos[1] = new TimeInfo();
        if (unconditional ||
                readBoolean(dis, filePointer)) {
            timeInfos[0] = readTimePoint(dis, filePointer);
        }
        if (unconditional ||
                readBoolean(dis, filePointer)) {
            timeInfos[1] = readTimePoint(dis, filePointer);
        }
        return timeInfos;
    }

    /**
     * A frame number is stored as a 4-byte word.
     */
    private int readFrameNumber(DataInputStream dis, int filePointer) throws IOException {
        return readU32(dis, filePointer);
    }

    /**
     * Reads a 20-byte time point: frame number, an 8-byte value, time scale and time base. Movie
     * time starts out equal to the frame number, and convertFrameNumbersToMovieTime can replace
     * it.
     */
    private TimeInfo readTimePoint(DataInputStream dis, int filePointer) throws IOException {
        int frame = readU32(dis, filePointer);
        //skip 8 bytes
        long l = readU64(dis, filePointer);
        int timeScale = readU32(dis, filePointer);
        int timeBase = readU32(dis, filePointer);
        TimeInfo info = new TimeInfo();
        info.setFrameNumber(frame);
        info.setMovieTime(frame);
        info.setTimeBase(timeBase);
        info.setTimeScale(timeScale);
        return info;
    }

    /**
     * The length is the high byte of a word and the text is a fixed 24-byte buffer. Example: a
     * word of 0x0500 gives length 5 and keeps the first 4 characters; length 0 gives an empty
     * string, and a length outside 1 to 24, including a negative one from a set high bit, keeps
     * all 24 characters.
     */
    private String parseUtteranceExcerpt(DataInputStream dis, int filePointer) throws IOException {
        int excerptLength = readU16(dis, filePointer) >> 8;
        String excerpt = readString24Byte(dis, filePointer);
        //the excerpt is stored in a fixed 24 byte buffer
        if (excerptLength > 0 && excerptLength <= 24) {
            excerpt = excerpt.substring(0, excerptLength - 1);
        } else if (excerptLength == 0) {
            excerpt = "";
        }
        return excerpt;
    }

    /**
     * Consumes a window-state block without keeping it: 8 bytes, plus 10 more when the sized flag
     * is set.
     */
    private void readWindowStateInfo(DataInputStream dis, int filePointer) throws IOException {
        int version = readU16(dis, filePointer);
        int unknown1 = readU32(dis, filePointer);
        boolean windowSized = readBoolean(dis, filePointer);
        if (windowSized) {
            boolean unknown2 = readBoolean(dis, filePointer);
            int x1 = readU16(dis, filePointer);
            int y1 = readU16(dis, filePointer);
            int x2 = readU16(dis, filePointer);
            int y2 = readU16(dis, filePointer);
        }
    }

    /**
     * Returns the note text; a non-empty note is followed by an author string and two date words,
     * read only to advance the stream.
     */
    private String readNotes(DataInputStream dis, int filePointer) throws IOException {
        String text = readLongPascalString(dis, filePointer);
        if (text != null && text.length() > 0) {
            String createdBy = readLongPascalString(dis, filePointer);
            int year = readU16(dis, filePointer);
            int month = readU16(dis, filePointer);
        }
        return text;
    }

    /**
     * Reads a big-endian word as a signed short, so results lie in -32768 to 32767. filePointer is
     * a copy, so adding to it here does not reach the caller, and the stream itself tracks the
     * position.
     */
    private int readU16(DataInputStream dis, int filePointer) throws IOException {
        filePointer += 2;
        return dis.readShort();
    }

    private int readU32(DataInputStream dis, int filePointer) throws IOException {
        filePointer += 4;
        return dis.readInt();
    }

    private String readString24Byte(DataInputStream dis, int filePointer) throws IOException {
        byte data[] = new byte[24];
        dis.readFully(data);
        String text = new String(data);
        filePointer += 24;

        return text;
    }

    private long readU64(DataInputStream dis, int filePointer) throws IOException {
        filePointer += 8;
        return dis.readLong();
    }

    /**
     * A flag occupies a two-byte word, and any non-zero word is true.
     */
    private boolean readBoolean(DataInputStream dis, int filePointer) throws IOException {
        filePointer += 2;
        return (dis.readShort() == 0) ? false : true;
    }

    /**
     * The four bytes are decoded with the platform default charset.
     */
    private String readSignature(DataInputStream dis, int filePointer) throws IOException {
        filePointer += 4;
        byte data[] = new byte[4];
        dis.readFully(data);
        return new String(data);
    }

    /**
     * Seeks to an absolute offset by resetting the buffer to its start and skipping. It first
     * pushes the caller's filePointer, which parseDBFileData sets to 0 and which each helper
     * changes only in its own copy, so restoreLastFilePosition returns to the start of the buffer.
     */
    private void jumpToFilePosition(DataInputStream dis, int offset, int filePointer)
            throws IOException {
        fileMarkers.push(new Integer(filePointer));
        dis.reset(); //reset for skipping
        dis.skipBytes(offset);
        filePointer = offset;
    }

    /**
     * Reads a one-byte unsigned length, 0 to 255, then that many bytes decoded with the platform
     * charset.
     */
    private String readPascalString(DataInputStream dis, int filePointer) throws IOException {
        int length = dis.readUnsignedByte();
        byte data[] = new byte[length];
        dis.readFully(data);
        filePointer += length + 1;

        return new String(data);
    }

    /**
     * Reads a four-byte length, then that many bytes. A negative length, or one beyond the bytes
     * left in the buffer, raises IOException before any allocation, and parseDBFileData turns that
     * into "Can't read file".
     */
    private String readLongPascalString(DataInputStream dis, int filePointer) throws IOException {
        try {
            int length = dis.readInt();
            if (length < 0 || length > dis.available()) {
                throw new IOException("Read string length of " + length);
            }
            byte data[] = new byte[length];
            dis.readFully(data);
            filePointer += length + 4;
            return new String(data);
        } catch (EOFException eofe) {
            throw eofe;
        }
    }

    /**
     * For each utterance with media, looks up each referenced id in the document's media map,
     * locates the file through the shared locator and builds one converter from those files. The
     * start, end and utterance times of every track value in every segment are then converted in
     * place.
     */
    private void convertFrameNumbersToMovieTime(SignStreamDocument ssDoc) {
        HashMap utterances = ssDoc.getUtterances();
        Set uttSet = utterances.keySet();
        Iterator uttrIt = uttSet.iterator();
        while (uttrIt.hasNext()) {
            String utteranceKey = (String) uttrIt.next();
            Utterance utterance = (Utterance) utterances.get(utteranceKey);
            HashMap uMediaFiles = utterance.getMediaFiles();

            // Without media no converter is built, so that utterance keeps movie times equal to
            // frame numbers.
            if (uMediaFiles.size() > 0) {
                Set keys = uMediaFiles.keySet();
                Iterator iter = keys.iterator();
                Object obj1;

                MediaFilesLocator locator = SS3Singleton.getMediaFilesLocator();
                ArrayList mediaFiles = new ArrayList();
                while (iter.hasNext()) {
                    obj1 = iter.next();
                    String id = (String) obj1;
                    MediaFile mFile = ssDoc.getMediaFile(id);
                    File file = locator.locateMediaFile(mFile.getPath());
                    mediaFiles.add(file);
                }

                FrameNumberToMediaTimeConvertor conv = new FrameNumberToMediaTimeConvertor(mediaFiles);

                ArrayList segments = utterance.getSegments();
                Iterator segmIt = segments.iterator();
                while (segmIt.hasNext()) {
                    Segment segment = (Segment) segmIt.next();
                    HashMap tracks = segment.getTracks();
                    Set trackSet = tracks.keySet();
                    Iterator trackIt = trackSet.iterator();
                    while (trackIt.hasNext()) {

                        String trackKey = (String) trackIt.next();
                        Track track = (Track) tracks.get(trackKey);
                        ArrayList trackValues = track.getTrackValues();
                        for (int i = 0; i < trackValues.size(); i++) {
                            TrackValue value = (TrackValue) trackValues.get(i);
                            conv.convertFrameNumberToMovieTime(value.getStartTimeInfo());
                            conv.convertFrameNumberToMovieTime(value.getEndTimeInfo());
                            conv.convertFrameNumberToMovieTime(value.getUtteranceTimeInfo());
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks each track's values in list order, so each value sees its left neighbour already
     * adjusted. Example: a hold after a value of 100..130 starts at 100 from parsing and moves by
     * the 30-frame duration to 130. An onset's end becomes the next value's start and an offset's
     * start the previous value's end, for both frame and movie time.
     */
    private void refactorSegmentValues(SignStreamDocument ssDoc) {
        HashMap utterances = ssDoc.getUtterances();
        Set uttSet = utterances.keySet();
        Iterator uttrIt = uttSet.iterator();
        while (uttrIt.hasNext()) {
            String utteranceKey = (String) uttrIt.next();
            Utterance utterance = (Utterance) utterances.get(utteranceKey);
            ArrayList segments = utterance.getSegments();
            Iterator segmIt = segments.iterator();
            while (segmIt.hasNext()) {
                Segment segment = (Segment) segmIt.next();
                HashMap tracks = segment.getTracks();
                Set trackSet = tracks.keySet();
                Iterator trackIt = trackSet.iterator();
                while (trackIt.hasNext()) {

                    String trackKey = (String) trackIt.next();
                    Track track = (Track) tracks.get(trackKey);
                    ArrayList trackValues = track.getTrackValues();
                    for (int i = 0; i < trackValues.size(); i++) {
                        TrackValue trackValue = (TrackValue) trackValues.get(i);
                        /**************************************************************************************
                         * valueId 400000 marks a hold, 400001 an onset and 400002 an offset                   *
                         **************************************************************************************/
                        int valueId = trackValue.getValueId();
                        // The i > 0 test leaves a hold that opens its list unchanged, as the
                        // bounds checks below do for an onset that ends the list and an offset
                        // that opens it.
                        if (valueId == Constants.HOLD_CODE && i > 0)
                        {
                            TrackValue prTrackValue = (TrackValue) trackValues.get(i - 1);
                            int duration =
                                    prTrackValue.getEndTimeInfo().getFrameNumber() -
                                            prTrackValue.getStartTimeInfo().getFrameNumber();
                            TimeInfo info = trackValue.getStartTimeInfo();
                            int correctedStartFrameNumber = info.getFrameNumber() + duration;
                            info.setFrameNumber(correctedStartFrameNumber);
                            info.setMovieTime(correctedStartFrameNumber);
                        } else if (valueId == Constants.ONSET_CODE) {
                            if (i + 1 < trackValues.size()) {
                                TrackValue postTrackValue = (TrackValue) trackValues.get(i + 1);
                                trackValue.getEndTimeInfo().setFrameNumber
                                        (postTrackValue.getStartTimeInfo().getFrameNumber());
                                trackValue.getEndTimeInfo().setMovieTime
                                        (postTrackValue.getStartTimeInfo().getMovieTime());
                            }
                        } else if (valueId == Constants.OFFSET_CODE) {
                            if (i > 0) {
                                TrackValue preTrackValue = (TrackValue) trackValues.get(i - 1);
                                trackValue.getStartTimeInfo().setFrameNumber
                                        (preTrackValue.getEndTimeInfo().getFrameNumber());
                                trackValue.getStartTimeInfo().setMovieTime
                                        (preTrackValue.getEndTimeInfo().getMovieTime());
                            }
                        }
                    }
                }
            }
        }
    }
}
