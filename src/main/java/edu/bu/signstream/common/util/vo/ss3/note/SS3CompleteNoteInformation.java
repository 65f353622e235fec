package edu.bu.signstream.common.util.vo.ss3.note;

/**
 * The note of a whole statement, as a notes representation carries it.
 */
public class SS3CompleteNoteInformation {
}
