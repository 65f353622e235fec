/*
 * Holds the user-facing error texts as public string constants, grouped by the editing operations
 * they belong to. Two instance methods show a text in a modal error dialog, parented on the
 * application window that SS3Singleton returns. Callers pass a constant to showErrorMessage.
 * showSaveCollectionErrorMessage first joins several lines into one text. Nothing here checks the
 * conditions the texts describe; the class only words them.
 */
package edu.bu.signstream.common.util;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import javax.swing.JOptionPane;

/**
 * The texts of the error messages shown to the user, and the modal dialogs that show them.
 */
public class ErrorMessages {

	public static final String FUNCTIONALITY_NOT_YET_IMPLEMENTED = "This functionality is not yet implemented.";
	public static final String SELECT_VALID_VIDEO_FILE = "Please select a valid video file.";
	/**
	 * A fixed text with no placeholder, so the message does not name the separator character.
	 */
	public static final String TEXT_CONTAINS_SEGMENT_TIER_SEPARATOR = "The text may not contain the segment tier separator character.";

	// temporal partitions and segment tiers
	public static final String CANT_SELECT_DISPLAY_TIME_PERIOD = "This operation can not be applied to the Display Time Period.";
	public static final String CANT_EDIT_NON_SEGMENT_TIER = "Please select a segment tier.";
	public static final String CANT_EDIT_NON_TEMPORAL_PARTITION = "Please select a temporal partition.";

	// utterances
	public static final String UTTERANCE_START_BEFORE_MOVIE_START = "The utterance can not start before the start of the movie.";
	public static final String UTTERANCE_END_AFTER_MOVIE_END = "The utterance can not end after the end of the movie.";
	/**
	 * These two texts limit how far an utterance can be shrunk: its start can not move past its
	 * first event, and its end can not move before its last.
	 */
	public static final String UTTERANCE_MAXIMAL_START_TIME = "The utterance can not start after the first event it contains.";
	public static final String UTTERANCE_MINIMAL_END_TIME = "The utterance can not end before the last event it contains.";

	// events and chains
	public static final String EVENT_EXTEND_BEYOND_UTTERANCE = "An event can not extend beyond the utterance.";
	/**
	 * These two texts state the same ordering rule from each side, one for a moved start time and
	 * one for a moved end time.
	 */
	public static final String EVENT_START_TIME_PRECEDE_END_TIME = "The start time of an event must precede its end time.";
	public static final String EVENT_END_TIME_FOLLOW_START_TIME = "The end time of an event must follow its start time.";
	public static final String CHAINS_CANNOT_OVERLAP = "Events of the same field can not overlap.";
	public static final String GLOSS_CHAINS_CANNOT_OVERLAP = "Glosses of the same hand can not overlap.";
	public static final String UNLOCK_GLOSS_PHON_ALIGNMENTS = "Please unlock the gloss and phonology alignments first.";
	public static final String CANT_LOCK_GLOSSES = "The alignments can not be locked because the glosses would overlap their neighbours.";

	// onset, holds and offset
	public static final String ADD_INITIAL_HOLD_CANT_ADJUST_ONSET = "The initial hold can not be added: the onset can not be shortened.";
	public static final String ADD_FINAL_HOLD_CANT_ADJUST_OFFSET = "The final hold can not be added: the offset can not be shortened.";
	/**
	 * Each SET_START and SET_END text pairs the boundary being moved with the neighbouring segment
	 * that the move would remove.
	 */
	public static final String SET_START_INITIAL_HOLD_CANT_DELETE_ONSET = "The start of the initial hold can not be set there: it would delete the onset.";
	public static final String SET_START_VALUE_CANT_DELETE_ONSET = "The start of the value can not be set there: it would delete the onset.";
	public static final String SET_START_VALUE__CANT_DELETE_INITIAL_HOLD = "The start of the value can not be set there: it would delete the initial hold.";
	public static final String SET_START_FINAL_HOLD_CANT_DELETE_VALUE = "The start of the final hold can not be set there: it would delete the value.";
	public static final String SET_START_OFFSET_CANT_DELETE_VALUE = "The start of the offset can not be set there: it would delete the value.";
	public static final String SET_START_OFFSET_CANT_DELETE_FINAL_HOLD = "The start of the offset can not be set there: it would delete the final hold.";
	public static final String SET_END_ONSET_CANT_DELETE_VALUE = "The end of the onset can not be set there: it would delete the value.";
	public static final String SET_END_ONSET_CANT_DELETE_INITIAL_HOLD = "The end of the onset can not be set there: it would delete the initial hold.";
	public static final String SET_END_INITIAL_HOLD_CANT_DELETE_VALUE = "The end of the initial hold can not be set there: it would delete the value.";
	public static final String SET_END_VALUE_CANT_DELETE_FINAL_HOLD = "The end of the value can not be set there: it would delete the final hold.";
	public static final String SET_END_VALUE_CANT_DELETE_OFFSET = "The end of the value can not be set there: it would delete the offset.";
	public static final String SET_END_FINAL_HOLD_CANT_DELETE_OFFSET = "The end of the final hold can not be set there: it would delete the offset.";

	// handshapes
	public static final String SET_ONE_FRAME_GLOSS_DIFF_HANDSHAPES = "A one-frame gloss can not have different start and end handshapes.";
	public static final String CANT_SET_DIF_START_END_ONE_FRAME = "Different start and end handshapes can not be set for a one-frame gloss.";
	/**
	 * These texts tell the user how many handshapes to pick: one for a one-frame gloss, a start
	 * and an end otherwise.
	 */
	public static final String SELECT_HANDSHAPES_EXACTLY_ONE = "Please select exactly one handshape for a one-frame gloss.";
	public static final String SELECT_HANDSHAPES_MULTIPLE = "Please select a start and an end handshape.";

	/**
	 * Because the dialog is modal and parented on the application frame, it shows over that frame
	 * and blocks input to it until it is closed.
	 */
	public void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(SS3Singleton.getSignStreamApplication(), message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the lines of a failed save, one under the other; empty lines are left out.
	 */
	public void showSaveCollectionErrorMessage(String[] lines) {
		// Null and empty entries are skipped and each kept line ends in a newline; for example
		// {"Save failed", "", null, "Disk full"} becomes "Save failed\nDisk full" after trim.
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			if (line != null && line.length() > 0) {
				text.append(line).append('\n');
			}
		}
		// trim removes the last newline, along with any spaces at the start of the first line or
		// the end of the last.
		JOptionPane.showMessageDialog(SS3Singleton.getSignStreamApplication(), text.toString().trim(), "Save Error", JOptionPane.ERROR_MESSAGE);
	}
}
