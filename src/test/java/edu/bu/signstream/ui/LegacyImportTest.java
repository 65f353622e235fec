/*
 * Drives the real application through Collection > Open Legacy... on a legacy binary that the test
 * builds byte by byte, then checks the imported data in the live Swing model. writeLegacyFile lays
 * out the sections back to back and patches their offsets into the header, using the big-endian
 * writer Bytes. openLegacy finds the menu item and the file chooser, dragAcross moves a field
 * between the coding-scheme trees with a Robot, and eyeGazeText reads an event's value. Both tests
 * share one application started once per class, and the first test empties the database collection
 * before importing.
 */
package edu.bu.signstream.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.RequestHandler;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Collection > Open Legacy... on a legacy file written here in the layout SS2Parser reads.
public class LegacyImportTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by both tests and disposed only after the last one, so state left by one test can be
	 * seen by the next.
	 */
	private static SS3SignStreamApplication app;

	@BeforeClass
	public static void startProgram() throws Exception {
		app = Gui.startApp();
		assertNotNull(app);
	}

	@AfterClass
	public static void closeProgram() {
		app.dispose();
	}

	@Test
	public void legacyUtterancesBecomeMacroUnitsWithTheirValues() throws Exception {
		// a macro unit left by an earlier test in this JVM must not pass for the imported one
		SS3Singleton.getSS3DatabaseCollection().removeAll();
		// The file name "story" becomes the window title checked next and the collection node's
		// label checked below.
		openLegacy(writeLegacyFile("sASL", "story"));
		// the coding-scheme step: "eye gaze", not in the default coding scheme, is dragged into it
		// and takes a new id there
		Dialog update = Gui.dialog("Loading Legacy File <story>");
		dragAcross(update, "eye gaze");
		Gui.clickLater(Gui.button(update, "OK"));
		// The empty task runs after the events queued by OK, so the import has finished before the
		// databases are counted.
		SwingUtilities.invokeAndWait(() -> { });
		// Three databases are expected, one for each of the utterances U1, U2 and U3 written into
		// the file.
		assertEquals(3, SS3Singleton.getSS3DatabaseCollection().getDatabases().size());
		SignStreamSegmentPanel panel = app.getSignStreamSegmentPanel();
		SS3Database db = panel.getSS3Database();
		SS3GlossWindowItem item = db.getSS3GlossWindow().getTemporalPartitions().get(0)
				.getTemporalPartitionSegments().get(0).getSS3GlossWindowItems().get(0);
		assertEquals("JOHN", item.getSS3StatementField("10000").getSS3Entities().get(0).getItems().get(0).getText());
		// The colon-separated legacy media path must come out as a local path whose last two parts
		// are movies and clip.mov.
		assertTrue(db.getMediaFile("1").getFile().getPath().endsWith("movies" + File.separator + "clip.mov"));

		DefaultMutableTreeNode root = panel.getDbNavigationPanel().getDatabaseDelegate().getMutableTreeNode();
		DefaultMutableTreeNode collection = (DefaultMutableTreeNode) root.getChildAt(0);
		assertEquals("story", collection.getUserObject());
		assertSame(db, SS3Singleton.getSS3DatabaseCollection().getSS3Database((Excerpt) ((DefaultMutableTreeNode) collection.getChildAt(0)).getUserObject()));

		// the utterance opened shows the value's text on the row of "eye gaze"
		assertEquals("UP", eyeGazeText(panel));
		// the gloss opens the Morph-Phon dialog, for the participant its utterance names
		GlossFieldWrapper gloss = (GlossFieldWrapper) panel.getSegments().get(0).getFieldWrappersCollection().getFieldWrapperWithFieldID("10000");
		// Frame 15 lies inside the gloss's span of frames 10 to 20, so the click lands on JOHN; it
		// is queued because the dialog it opens is modal.
		SwingUtilities.invokeLater(() -> gloss.mouseCtrlAltClicked(new Point(panel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(15), 10)));
		Gui.clickLater(Gui.button(Gui.dialog("Morphological/Phonological Information"), "Cancel"));

		// so does the other macro unit's, chosen in the navigation tree
		SwingUtilities.invokeAndWait(() -> panel.getDbNavigationPanel().getJTree().setSelectionRow(3));
		assertNotSame(db, panel.getSS3Database());
		assertEquals("UP", eyeGazeText(panel));
	}

	/** The text of the first event on the "eye gaze" row of the macro unit shown, as painted. */
	private String eyeGazeText(SignStreamSegmentPanel panel) throws Exception {
		// If several fields are named "eye gaze", the last one scanned wins; the effectively final
		// copy below lets the lambda use it.
		String eyeGaze = null;
		for (SS3Field field : SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getFields().values()) {
			eyeGaze = "eye gaze".equals(field.getName()) ? field.getId() : eyeGaze;
		}
		String fieldID = eyeGaze;
		AtomicReference<ChainedEventsEntity> event = new AtomicReference<ChainedEventsEntity>();
		// Everything runs on the event thread: the request handler is bound to the panel, then the
		// first event is painted onto a 100x20 off-screen image before its value is read.
		SwingUtilities.invokeAndWait(() -> {
			RequestHandler handler = SS3Singleton.getManager().getRequestHandler();
			handler.init(panel);
			handler.loadPredefinedPanelSelection();
			event.set((ChainedEventsEntity) panel.getSegments().get(0).getFieldWrappersCollection()
					.getFieldWrapperWithFieldID(fieldID).getField().getEntities().get(0));
			event.get().paint(new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB).createGraphics(), 10, app.getFont());
		});
		return event.get().getValue().getText();
	}

	/** Drags the field's row of the legacy tree onto the default tree with the mouse. */
	private static void dragAcross(Dialog dialog, String field) throws Exception {
		// The legacy and default trees live on the second tab, which must be selected so that
		// their rows have on-screen bounds.
		JTabbedPane tabs = Gui.all(dialog, JTabbedPane.class).get(0);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		List<JTree> trees = Gui.all((Container) tabs.getComponentAt(1), JTree.class);
		Point[] ends = new Point[2];
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < trees.get(0).getRowCount(); row++) {
				// Legacy tree rows are labelled with the field name followed by " <", so a prefix
				// match is used; if several rows match, the last one wins.
				if (trees.get(0).getPathForRow(row).getLastPathComponent().toString().startsWith(field + " <")) {
					ends[0] = centre(trees.get(0), row);
				}
			}
			// The drop target is row 0 of the second tree.
			ends[1] = centre(trees.get(1), 0);
		});
		Robot robot = new Robot();
		robot.mouseMove(ends[0].x, ends[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The pointer moves in 20 steps, 20 ms apart, so that Swing sees a drag gesture rather
		// than a jump; from x=100 to x=300, step 1 is at 110 and step 20 lands exactly on 300.
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * i / 20, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
			robot.delay(20);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Waits until the drop's events have been handled before the dialog's OK is clicked.
		robot.waitForIdle();
	}

	private static Point centre(JTree tree, int row) {
		// Robot works in screen coordinates, so the middle of the row's bounds is converted from
		// the tree's own coordinates.
		Rectangle r = tree.getRowBounds(row);
		Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
		SwingUtilities.convertPointToScreen(p, tree);
		return p;
	}

	@Test
	public void fileWithAnotherSignatureIsRefused() throws Exception {
		int before = SS3Singleton.getSS3DatabaseCollection().getDatabases().size();
		// The file is the same as in the import test except for the 4-byte signature.
		openLegacy(writeLegacyFile("sXYZ", "other"));
		JDialog refusal = null;
		// Polls for up to 10 seconds (100 tries, 100 ms apart) for a showing dialog owned by the
		// application and titled "File format".
		for (int i = 0; i < 100 && refusal == null; i++) {
			Thread.sleep(100);
			for (Window w : app.getOwnedWindows()) {
				if (w.isShowing() && w instanceof JDialog && "File format".equals(((JDialog) w).getTitle())) {
					refusal = (JDialog) w;
				}
			}
		}
		assertNotNull("refusal shown", refusal);
		SwingUtilities.invokeAndWait(refusal::dispose);
		// A refused file must not add any database to the collection.
		assertEquals(before, SS3Singleton.getSS3DatabaseCollection().getDatabases().size());
	}

	/** Clicks the menu item and picks the file in the chooser it opens. */
	private void openLegacy(File file) throws Exception {
		JMenu collectionMenu = app.getJMenuBar().getMenu(0);
		JMenuItem item = null;
		for (int i = 0; i < collectionMenu.getItemCount(); i++) {
			// JMenu.getItem returns null for separators, and the menu text starts with a space.
			if (collectionMenu.getItem(i) != null && " Open Legacy...".equals(collectionMenu.getItem(i).getText())) {
				item = collectionMenu.getItem(i);
			}
		}
		assertNotNull("Open Legacy... in the Collection menu", item);
		// Queued rather than run directly, because the click opens a modal chooser that would
		// block this thread.
		SwingUtilities.invokeLater(item::doClick);
		JFileChooser chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			// Every showing dialog is searched, since the chooser may be wrapped in one not owned
			// by the application; the wait is capped at 10 seconds.
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					chooser = findChooser((JDialog) w);
				}
			}
		}
		assertNotNull("file chooser shown", chooser);
		JFileChooser fc = chooser;
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	/**
	 * Depth-first search of the component tree that returns the first JFileChooser found, or null.
	 */
	private static JFileChooser findChooser(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JFileChooser) {
				return (JFileChooser) child;
			}
			if (child instanceof Container && findChooser((Container) child) != null) {
				return findChooser((Container) child);
			}
		}
		return null;
	}

	/**
	 * The header's section offsets, a gloss field spec (group 1, id 0: field 10000) and a
	 * non-manual one (id 5, "eye gaze" with the value 3 "up"/"UP"), one participant, the profile,
	 * one media reference and the utterances "U1" and "U2" of that participant, each holding the
	 * gloss JOHN on frames 10-20 and "up" on frames 12-18, and "U3" with no participant.
	 */
	private File writeLegacyFile(String signature, String name) throws IOException {
		// Each section is written to its own buffer first so that its size is known before the
		// header offsets are computed.
		Bytes fields = new Bytes();
		fields.u16(1).u16(2).u16(0).u16(0).u16(0);
		fields.u16(1).u16(1).u16(1).u16(0).bool(false).bool(true).u16(0).u16(0).u16(255).pascal("dominant gloss").pascal("GLOSS");
		fields.u16(1).u16(0).u16(0).u16(5).bool(false).bool(true).u16(0).u16(0).u16(255).pascal("eye gaze").pascal("eg")
				.pascal("").u16(1).u16(0).u16(3).pascal("up").pascal("UP");

		Bytes participants = new Bytes();
		participants.u16(1).u16(0).u16(1).pascal("ASL").u16(3).u16(1);
		participants.u16(1).u16(1).bool(true).u16(1).u16(0).pascal("P1").pascal("Pat").pascal("30").longPascal("").longPascal("").longPascal("");

		Bytes profile = new Bytes();
		profile.u16(2).bool(false).pascal("1.0").longPascal("BU").longPascal("").longPascal("");

		Bytes media = new Bytes();
		media.u16(1).u16(0).u16(1);
		media.u16(1).u16(1).u16(0).u16(1).bool(true).pascal("Macintosh HD:Projects:Storytelling corpus 1998:Session recordings from the spring:Camera one, front view of the signer:movies:clip.mov").u32(0).u32(0).u32(0).u16(0).u32(0).u32(0).u16(0).u16(0);

		// The header is a 4-byte signature, one u16 and twenty u32 values: 4 + 2 + 80 = 86, which
		// the assertion after the header checks.
		int fieldsOffset = 86;
		int participantsOffset = fieldsOffset + fields.size();
		int profileOffset = participantsOffset + participants.size();
		int mediaOffset = profileOffset + profile.size();
		int utterancesOffset = mediaOffset + media.size();
		// The utterance table is a u16 count followed by three 38-byte entries, so the bodies
		// start 116 bytes after the table.
		int bodyOffset = utterancesOffset + 2 + 3 * 38;

		Bytes body = new Bytes();
		Bytes empty = new Bytes();
		// Both buffers get the same prefix of window and time-range data; only what follows
		// differs.
		for (Bytes b : new Bytes[] { body, empty }) {
			b.u16(1).u32(0).bool(true).bool(false).bool(false).windowState().longPascal("");
			b.u16(1).windowState().bool(false).u16(1).u16(0);
			b.u16(1).u16(1).bool(true).u16(1).bool(false).windowState().bool(true);
			b.bool(true).timePoint(0).bool(true).timePoint(100).windowState();
		}
		// A zero count ends the body that U3 points at.
		empty.u16(0);
		// The gloss event for JOHN spans frames 10 to 20, and the non-manual one for field id 5
		// spans frames 12 to 18 and carries value 3.
		body.u16(1).u16(1).bool(true).bool(false).u16(2);
		body.u16(1).u16(1).u16(0).bool(true).u32(1);
		body.u16(1).u16(1).longPascal("JOHN").longPascal("").bool(true).timePoint(10).bool(true).timePoint(20).bool(false);
		body.u16(1).u16(0).u16(5).bool(true).u32(1);
		body.u16(1).u16(1).timePoint(12).timePoint(18).u16(3);

		// each entry is 38 bytes apart; the last 2 bytes of an excerpt are the next entry's index
		Bytes utterances = new Bytes();
		// The leading u16(3) is the entry count; U3's name is padded to 24 bytes so that, without
		// a following entry, it still fills the same 38 bytes.
		utterances.u16(3).u32(bodyOffset).u32(0).u32(0).u16(3 << 8).raw(padded("U1", 22));
		utterances.u16(0).u32(bodyOffset + body.size()).u32(0).u32(1).u16(3 << 8).raw(padded("U2", 22));
		utterances.u16(0).u32(bodyOffset + 2 * body.size()).u32(0).u32(2).u16(3 << 8).raw(padded("U3", 24));

		Bytes file = new Bytes();
		file.raw(signature.getBytes()).u16(1).u32(0).u32(0).u32(0).u32(0).u32(fieldsOffset).u32(0).u32(utterancesOffset)
				.u32(0).u32(0).u32(0).u32(0).u32(0).u32(participantsOffset).u32(0).u32(profileOffset)
				.u32(0).u32(0).u32(0).u32(mediaOffset).u32(0);
		assertEquals(fieldsOffset, file.size());
		// The order must match the offsets computed above: U1 and U2 each point at a copy of body,
		// and U3 at empty.
		for (Bytes section : new Bytes[] { fields, participants, profile, media, utterances, body, body, empty }) {
			file.raw(section.bytes.toByteArray());
		}
		File f = new File(tmp.getRoot(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(file.bytes.toByteArray());
		}
		return f;
	}

	private static byte[] padded(String s, int length) {
		byte[] b = new byte[length];
		// The rest of the array stays zero; the string must be no longer than length, or arraycopy
		// throws.
		System.arraycopy(s.getBytes(), 0, b, 0, s.length());
		return b;
	}

	/** Big-endian fields as SS2Parser reads them; booleans are 2 bytes. */
	private static class Bytes {
		/**
		 * DataOutputStream writes big-endian; each method returns this so calls can be chained.
		 */
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		int size() { return bytes.size(); }
		Bytes u16(int v) throws IOException { out.writeShort(v); return this; }
		Bytes u32(int v) throws IOException { out.writeInt(v); return this; }
		Bytes bool(boolean v) throws IOException { return u16(v ? 1 : 0); }
		Bytes raw(byte[] b) throws IOException { out.write(b); return this; }
		/**
		 * One length byte, then the bytes; longPascal uses a 4-byte length instead.
		 */
		Bytes pascal(String s) throws IOException { out.writeByte(s.length()); return raw(s.getBytes()); }
		Bytes longPascal(String s) throws IOException { out.writeInt(s.length()); return raw(s.getBytes()); }
		/**
		 * A time point takes 20 bytes: the frame, 8 zero bytes and two further u32 values.
		 */
		Bytes timePoint(int frame) throws IOException { u32(frame); out.writeLong(0); return u32(600).u32(30); }
		/**
		 * Eight bytes: a u16 of 1, a u32 of 0 and a false boolean.
		 */
		Bytes windowState() throws IOException { return u16(1).u32(0).bool(false); }
	}
}
