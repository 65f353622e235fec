/*
 * Puts a notes panel for an empty database, a segment and an annotator into a plain JDialog, adds
 * two notes, checks the first and deletes it through the confirmation dialog. Afterwards the
 * confirmation must be gone and Delete disabled; Done must leave one note id on the segment, equal
 * to the database's first note.
 */
package edu.bu.signstream.ui.panels.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Dialog;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

// New Note twice, the checked one deleted after confirming, Done keeping the other in the database.
public class SimpleNotesPanelTest {

	@Test
	public void confirmedDeleteClosesItsDialogAndDoneKeepsTheRest() throws Exception {
		// the panel reads the annotators library from where the started program points
		Gui.startApp();
		final SS3Database db = new SS3Database(new TimeInfo(), new TimeInfo());
		final Segment segment = new Segment(null, "1");
		final SS3Participant annotator = new SS3Participant();
		annotator.setId("1");
		final JDialog dialog = new JDialog();
		// A one-element array lets the lambda hand back the panel, since a lambda may only capture
		// effectively final locals.
		final SimpleNotesPanel[] panel = new SimpleNotesPanel[1];
		// Building, showing and the first clicks share one event-thread call, so both notes exist
		// before Delete is clicked.
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new SimpleNotesPanel(db, segment, annotator, dialog);
			dialog.getContentPane().add(panel[0]);
			dialog.pack();
			dialog.setVisible(true);
			Gui.button(panel[0], "New Note").doClick();
			Gui.button(panel[0], "New Note").doClick();
			Gui.all(panel[0], JCheckBox.class).get(0).setSelected(true);
		});
		// Delete opens the "Delete Resource" confirmation, so it is clicked later while Gui.dialog
		// waits for it.
		Gui.clickLater(Gui.button(panel[0], "Delete"));
		Dialog confirm = Gui.dialog("Delete Resource");
		// This Delete belongs to the confirmation; invokeAndWait lets the checks below see it
		// closed.
		Gui.click(Gui.button(confirm, "Delete"));
		assertFalse(confirm.isShowing());
		assertFalse(Gui.button(panel[0], "Delete").isEnabled());

		Gui.click(Gui.button(panel[0], "Done"));
		assertEquals(1, segment.getNoteIDs().size());
		assertEquals(segment.getNoteIDs().get(0), db.getNotesList().get(0).getID());
	}
}
