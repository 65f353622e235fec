/*
 * Opens the field dialog on a segment whose root label object holds "non-manual" and "gloss"
 * labels, and drives the Field Selector and the Field Specifications Editor through the Gui
 * helpers. It then looks the new field up by name in the default coding scheme of the coding
 * scheme collection and in the loaded database's local scheme. A value panel built for the same
 * field adds a second value, which must land in both schemes with its id set on the event. The
 * class setup loads a blank database into the shared segment panel before the test, and the
 * teardown unloads it afterwards.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// A field with a value made in the Field Specifications Editor (opened by "New Field" in the
// Field Selector), and another value made in the value popup, land in the loaded (default) and
// the local coding scheme.
public class CodingSchemeEditorsTest {

	/**
	 * Shared by the class setup, the test and the teardown; it comes from the single application
	 * that Gui.startApp starts or reuses.
	 */
	private static SignStreamSegmentPanel segmentPanel;

	// the editors are reached with a macro unit loaded: a blank one here
	@BeforeClass
	public static void start() throws Exception {
		segmentPanel = Gui.startApp().getSignStreamSegmentPanel();
		final SS3Database db = new SS3Database(new TimeInfo(), new TimeInfo());
		// invokeAndWait lets the database load finish on the event thread before any test starts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				segmentPanel.loadDatabase(db);
			}
		});
	}

	@AfterClass
	public static void unload() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Loading null runs on the event thread like the setup did, because the panel
				// belongs to the application Gui keeps for every GUI test.
				segmentPanel.loadDatabase(null);
			}
		});
	}

	/**
	 * Scans every field of the scheme and returns the first whose name equals the given one, or
	 * null when none does, which assertNotNull then reports.
	 */
	private static SS3Field fieldNamed(SS3CodingScheme scheme, String name) {
		for (SS3Field field : scheme.getFields().values()) {
			if (name.equals(field.getName())) {
				return field;
			}
		}
		return null;
	}

	/**
	 * The same first-match scan over a field's values, returning null when no value has the name.
	 */
	private static SS3FieldValue valueNamed(SS3Field field, String name) {
		for (SS3FieldValue value : field.getValuesAsList()) {
			if (name.equals(value.getName())) {
				return value;
			}
		}
		return null;
	}

	@Test
	public void fieldAndValuesLandInCodingSchemes() throws Exception {
		// The field dialog is opened on a segment with a root label object; both constructor
		// arguments are left null.
		final Segment segment = new Segment(null, null);
		segment.setRootLabelObject(new LabelObject(new LabelObject("non-manual"), new LabelObject("gloss")));
		// setVisible is posted with invokeLater, so this thread is not held while the dialog is
		// open; Gui.dialog then polls for the title for up to 100 × 100 ms, about ten seconds.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new CSFieldDialog(segmentPanel, segment, null, null).setVisible(true);
			}
		});
		Dialog selector = Gui.dialog("Field Selector");
		// New Field opens the editor dialog, so it is clicked later for the same reason.
		Gui.clickLater(Gui.button(selector, "New Field"));
		Dialog editor = Gui.dialog("Field Specifications Editor");
		// The typed strings rely on layout order: indexes 0 to 3 are taken as field name, field
		// label, value name and value label, which the assertions below check.
		List<JTextField> fields = Gui.all(editor, JTextField.class);
		Gui.type(fields.get(0), "zz test field");
		Gui.type(fields.get(1), "ZZT");
		Gui.type(fields.get(2), "zz value");
		Gui.type(fields.get(3), "ZZV");
		// The spaces around " Add " are part of the match, since Gui.button compares the button
		// text with equals; the value is added before Save stores the field.
		Gui.click(Gui.button(editor, " Add "));
		Gui.click(Gui.button(editor, "Save"));

		SS3Field field = fieldNamed(SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme(), "zz test field");
		assertNotNull(field);
		assertEquals("ZZT", field.getLabel());
		// No group was typed, so "HEAD" must be filled in by the editor.
		assertEquals("HEAD", field.getGroup());
		assertEquals("ZZV", valueNamed(field, "zz value").getLabel());
		assertNotNull(fieldNamed(segmentPanel.getSS3Database().getLocalSS3CodingScheme(), "zz test field"));
		Gui.click(Gui.button(selector, "Cancel"));

		// "Add new value" of an event's value popup
		ChainedEvent event = new ChainedEvent(segmentPanel);
		// The value panel is built on this thread and never shown; the popup menu is only handed
		// to it.
		NewCSValuePanel valuePanel = new NewCSValuePanel(field.getId(), event, segmentPanel, new JPopupMenu());
		Gui.type(Gui.all(valuePanel, JTextField.class).get(0), "zz second");
		Gui.click(Gui.button(valuePanel, "Done"));
		SS3FieldValue second = valueNamed(field, "zz second");
		assertNotNull(second);
		// Done must put the new value's id onto the event as its ID.
		assertEquals(second.getId(), event.getID());
		// In the local scheme the field is found by id instead of by name.
		assertNotNull(valueNamed(segmentPanel.getSS3Database().getLocalSS3CodingScheme().getField(field.getId()), "zz second"));
	}
}
