/*
 * Checks the participant and annotator panes of the macro-unit dialog in the running application.
 * addThroughPanel goes Add, then New, fills in the name and label and saves, confirms the entry in
 * the library XML, then presses Select and checks the new row in the pane. The library files are
 * copied before the application starts and put back after the class, because Save writes into
 * them. A further test opens two Info dialogs and checks that the one found shows the second
 * annotator, and another checks that Cancel leaves no selection.
 */
package edu.bu.signstream.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantsPaneScrolledView;

import java.awt.Dialog;
import java.io.File;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The macro-unit dialog's Add buttons open AnnotatorsPanel; New creates a local participant or
// annotator (saved to the library files) and Select puts it into the macro unit's pane.
public class AnnotatorsPanelTest {

	/**
	 * These four library files are the ones backed up and restored around the tests; index 1 is
	 * local participants and index 3 is local annotators.
	 */
	private static final File[] LIBRARIES = { new File("newXMLfiles/globalParticipants.xml"), new File("newXMLfiles/localParticipants.xml"),
			new File("newXMLfiles/globalAnnotators.xml"), new File("newXMLfiles/localAnnotators.xml") };
	private static SS3SignStreamApplication app;

	@BeforeClass
	public static void start() throws Exception {
		Gui.backup(LIBRARIES);
		app = Gui.startApp();
	}

	@AfterClass
	public static void restore() throws Exception {
		Gui.restore(LIBRARIES);
	}

	/**
	 * Both participants and annotators go through the same steps, differing only in dialog titles
	 * and in the library file checked.
	 */
	private void addThroughPanel(AnnotatorsDialog dialog, String selectionTitle, String editorTitle, String name, String label, File libraryFile) throws Exception {
		ParticipantsPaneScrolledView pane = dialog.getAnnotatorsPanel().getParticipantsPaneScrolledView();
		int rows = pane.getParticipantViews().size();
		// Queued, because Add opens a modal selection dialog that would block a direct click.
		Gui.clickLater(Gui.button(pane, "Add"));
		Dialog selection = Gui.dialog(selectionTitle);
		Gui.clickLater(Gui.button(selection, "New"));
		Dialog editor = Gui.dialog(editorTitle);
		List<JTextField> fields = Gui.all(editor, JTextField.class);
		// The editor's first two text fields take the full name and the label.
		Gui.type(fields.get(0), name);
		Gui.type(fields.get(1), label);
		Gui.click(Gui.button(editor, "Save"));

		String saved = Gui.read(libraryFile);
		// The failure message is the file's whole text, so a mismatch shows what was saved.
		assertTrue(saved, saved.contains("FULL_NAME=\"" + name + "\"") && saved.contains("LABEL=\"" + label + "\""));

		// the new entry is picked in the local list; Select gives the macro unit a row for it
		Gui.click(Gui.button(selection, "Select"));
		assertEquals(rows + 1, pane.getParticipantViews().size());
		assertEquals(label, pane.getParticipantViews().get(rows).getParticipant().getLabel());
		assertEquals(label, dialog.getAnnotatorsPanel().getNewSelectedParticipant().getLabel());
	}

	@Test
	public void participantAndAnnotatorAddedThroughPanelLandInLibraries() throws Exception {
		addThroughPanel(app.getMacroUnitDialog().getMacroUnitPanel().getParticipantsDialog(), "Participant Selection",
				"Create or Edit Participant", "Test Signer", "TS9", LIBRARIES[1]);
		addThroughPanel(app.getMacroUnitDialog().getMacroUnitPanel().getAnnotatorsDialog(), "Annotator Selection",
				"Create or Edit Annotator", "Test Annotator", "TA9", LIBRARIES[3]);
	}

	@Test
	public void infoShowsTheAnnotatorAskedFor() throws Exception {
		ParticipantsPaneScrolledView pane = app.getMacroUnitDialog().getMacroUnitPanel().getAnnotatorsDialog()
				.getAnnotatorsPanel().getParticipantsPaneScrolledView();
		int rows = pane.getParticipantViews().size();
		for (String label : new String[] { "IA1", "IA2" }) {
			SS3Participant annotator = new SS3Participant();
			annotator.setId(label);
			annotator.setFullName("Info " + label);
			annotator.setLabel(label);
			// Added on the event thread so the pane's views are built there; the two labels give
			// two new rows at indexes rows and rows + 1.
			SwingUtilities.invokeAndWait(() -> pane.addParticipant(annotator));
		}
		Gui.click(pane.getParticipantViews().get(rows).getInfoBtn());
		Gui.click(pane.getParticipantViews().get(rows + 1).getInfoBtn());
		Dialog info = Gui.dialog("Annotator Information");
		// The second text field holds the label, which must belong to the second annotator
		// clicked.
		assertEquals("IA2", Gui.all(info, JTextField.class).get(1).getText());
		SwingUtilities.invokeAndWait(info::dispose);
	}

	@Test
	public void cancelGivesNoSelection() throws Exception {
		AnnotatorsDialog dialog = app.getMacroUnitDialog().getMacroUnitPanel().getAnnotatorsDialog();
		Gui.clickLater(Gui.button(dialog.getAnnotatorsPanel().getParticipantsPaneScrolledView(), "Add"));
		Dialog selection = Gui.dialog("Annotator Selection");
		Gui.click(Gui.button(selection, "Cancel"));
		// Cancel must leave the panel with no newly selected participant.
		assertNull(dialog.getAnnotatorsPanel().getNewSelectedParticipant());
	}
}
