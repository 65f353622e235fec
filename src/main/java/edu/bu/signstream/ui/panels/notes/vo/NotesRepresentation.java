/*
 * Holds the note state for one display: a hidden flag, an optional statement note and a raw list
 * of notes. The getter returns the stored list itself, so callers that change it change this
 * object.
 */
package edu.bu.signstream.ui.panels.notes.vo;

import edu.bu.signstream.common.util.vo.ss3.note.SS3CompleteNoteInformation;

import java.util.ArrayList;

public class NotesRepresentation
{
	private boolean hidden = false;
	private SS3CompleteNoteInformation statementNote = null;
	private ArrayList notes = new ArrayList();
	
	public NotesRepresentation(){}
	
	public NotesRepresentation(ArrayList n, SS3CompleteNoteInformation sn, boolean h)
	{
		notes=n;
		statementNote=sn;
		hidden=h;
	}
	/**
	 * Returns to the no-argument defaults, but empties the current list in place rather than
	 * replacing it, so a list handed in through the constructor or setNotes is emptied as well.
	 */
	public void removeAll()
	{
		hidden = false;
		statementNote = null;
		notes.clear();
	}
	public boolean isHidden() {
		return hidden;
	}
	public ArrayList getNotes() {
		return notes;
	}
	public SS3CompleteNoteInformation getStatementNote() {
		return statementNote;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public void setNotes(ArrayList notes) {
		this.notes = notes;
	}
	public void setStatementNote(SS3CompleteNoteInformation statementNote) {
		this.statementNote = statementNote;
	}
}
