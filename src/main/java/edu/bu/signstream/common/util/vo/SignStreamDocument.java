/*
 * Top-level value object for one loaded document: its profile, untyped maps of participants,
 * coding scheme, media files and utterances, and its file name, all set once by the constructor.
 * Lookups by id cast the matching map entry to its type. getExcerpts derives a list of excerpts
 * from the utterances on its first call and caches that list for later calls.
 */
package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Value object that represents a SignStream document with its profile,
 * participants, coding scheme, media files and utterances.
 */
public class SignStreamDocument {

	private Profile profile;

	private HashMap participants = null;

	private HashMap codingScheme = null;

	private HashMap mediaFiles = null;

    // utterances
    private HashMap utterances = null;

	/**
	 * Not set by the constructor; stays null until getExcerpts fills it.
	 */
	private ArrayList<Excerpt> excerpts = null;

	/**
	 * file name of the document
	 */
	private String fileName = null;

	public SignStreamDocument(Profile profile, HashMap participants, HashMap codingScheme,
			HashMap mediaFiles, HashMap utterances, String fileName)
	{
		super();
		this.profile = profile;
		this.participants = participants;
		this.codingScheme = codingScheme;
		this.mediaFiles = mediaFiles;
		this.utterances = utterances;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public HashMap getCodingScheme() {
		return codingScheme;
	}

	public Profile getProfile() {
		return profile;
	}

	public HashMap getMediaFiles() {
		return mediaFiles;
	}

	public HashMap getParticipants() {
		return participants;
	}

	/**
	 * Returns null when no participant has that id; an entry of another type would fail the cast.
	 */
	public Participant getParticipant( String participantID ) {
		return (Participant) participants.get( participantID );
	}

	public HashMap getUtterances() {
		return utterances;
	}

	public MediaFile getMediaFile( String id ) {
		return (MediaFile) mediaFiles.get( id );
	}

	/**
	 * All four maps must be non-null here, since size() is called on each.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("" + profile);
		sb.append("\n \n participants.size() = " + participants.size());
		sb.append("\n codingScheme.size() = " + codingScheme.size());
		sb.append("\n mediaFiles.size() = " + mediaFiles.size());
		sb.append("\n utterances.size() = " + utterances.size());
		return sb.toString();
	}

    public Utterance getUtterance(String key) {
        return ( Utterance ) utterances.get(key);
    }

    /**
     * Returns ArrayList of excerpts instances
     * @return Returns ArrayList of excerpts instances
     */
    public ArrayList<Excerpt> getExcerpts() {
        // The list is built once, so later changes to the utterances map do not reach it.
        // Utterances are read by the keys "0", "1" and so on up to size minus one, so a map with 3
        // entries needs the keys "0", "1" and "2"; a missing key yields a null utterance and the
        // getId call then fails.
        if (excerpts == null) {
            excerpts = new ArrayList<>();
            Excerpt excerpt = null;
            for (int i = 0; i < utterances.size(); i++) {
                Utterance utter = getUtterance("" + i);
                String id = utter.getId();
                String strExcerpt = utter.getExcerpt();
                excerpt = new Excerpt(id, strExcerpt);
                excerpts.add(excerpt);

                // Set media files...
                ArrayList mediaFiles = utter.getMediaFilesAsCollection();
                ArrayList list = new ArrayList();
                for (int j = 0; j < mediaFiles.size(); j++) {
                    MediaFile mf = (MediaFile) mediaFiles.get( j );
                    list.add( mf.getId() );
                }

                excerpt.setMediaFiles( list );
            }
        }

        return excerpts;
    }

}
