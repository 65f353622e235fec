/*
 * Saves two macro units, "first" and "second", that share one participant and one short generated
 * movie into a coll folder, archives it as coll.ss3 and unzips it again. On the event thread it
 * then opens that archive in the running application, selects "first" in the navigation tree, and
 * deletes the unzipped folder. The Edit Macro Unit action is fired, the name is changed in the
 * Macro Unit Information dialog and confirmed, and the archive's entry list must hold both units.
 * The XML library files in newXMLfiles are backed up first and put back in a finally block, so
 * whatever the run writes to them is undone.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Rational;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Macro Unit > Edit Macro Unit on a collection opened from its archive: Confirm Selections
// rewrites the archive, which keeps the macro units that were not edited.
public class EditMacroUnitTest {

	/**
	 * JUnit gives each test a fresh temporary directory and deletes it afterwards; it holds the
	 * movie, the coll folder and coll.ss3.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void renamedMacroUnitIsArchivedBesideTheOthers() throws Exception {
		final SS3SignStreamApplication app = Gui.startApp();
		File movie = tmp.newFile("clip.mp4");
		// jcodec writes ten all-black 32 × 32 frames at 30 frames per second, so the media file is
		// a real video a third of a second long.
		AWTSequenceEncoder encoder = new AWTSequenceEncoder(NIOUtils.writableChannel(movie), Rational.R(30, 1));
		for (int i = 0; i < 10; i++) {
			encoder.encodeImage(new BufferedImage(32, 32, BufferedImage.TYPE_3BYTE_BGR));
		}
		encoder.finish();
		SS3Participant person = new SS3Participant();
		person.setId("p1");
		person.setLabel("P1");
		// The same participant goes into the participants and the annotators library, so both
		// units can take it as participant and as annotator.
		SS3Singleton.getManager().getLoadedParticipantsLibrary().addLocalParticipant(person);
		SS3Singleton.getManager().getLoadedAnnotatorsLibrary().addLocalParticipant(person);
		SS3MediaFile media = new SS3MediaFile();
		media.setId("m1");
		media.setFile(movie.getPath());
		String[] names = { "first", "second" };
		for (int i = 0; i < names.length; i++) {
			SS3Database db = new SS3Database(new TimeInfo(), new TimeInfo());
			// The excerpt ids come from i + 1, so "first" gets "1" and "second" gets "2".
			db.setExcerptObj(new Excerpt("" + (i + 1), names[i]));
			db.setExcerpt(names[i]);
			db.setFileName(names[i] + ".xml");
			// Both units save into tmp/coll, as first.xml and second.xml, and each save must
			// return true.
			db.setParentDirectoryPath(tmp.getRoot().getPath());
			db.setDirectory("coll");
			db.addSelectedParticipant(person);
			db.addSelectedAnnotator(person);
			db.addMediaFile(media);
			assertTrue(db.save());
		}
		// as Save leaves it: the archive, and no working folder
		assertTrue(app.zipDirectory(new File(tmp.getRoot(), "coll").getPath()));
		// The test expects zipDirectory to leave coll.ss3 beside the coll folder.
		final File archive = new File(tmp.getRoot(), "coll.ss3");
		File unzipped = app.unzipDirectory(archive);

		// Only the .xml files directly in newXMLfiles, relative to the working directory, are
		// backed up as .testbak copies.
		File[] libraries = new File("newXMLfiles").listFiles((dir, name) -> name.endsWith(".xml"));
		Gui.backup(libraries);
		try {
			// The reopen runs as one invokeAndWait on the event thread, so the collection, the
			// tree and the open windows change without Swing events in between; the owned windows
			// are disposed first, which also closes the macro-unit dialog the application shows at
			// start.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : app.getOwnedWindows()) {
					w.dispose();
				}
				SS3Singleton.getSS3DatabaseCollection().removeAll();
				DefaultMutableTreeNode root = app.getDatabaseDelegate().getMutableTreeNode();
				root.removeAllChildren();
				try {
					// A Runnable may not throw the checked exception openDb declares, so it is
					// wrapped; invokeAndWait then rethrows it as an InvocationTargetException and
					// the test fails.
					app.getDatabaseDelegate().openDb(unzipped, archive);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				app.getSignStreamSegmentPanel().getDbNavigationPanel().refresh(root);
				for (int i = 0; i < 2; i++) {
					// The root's first child is taken as the opened collection and its two
					// children as the macro units; their order is not assumed, so each is checked
					// by its label.
					DefaultMutableTreeNode unit = (DefaultMutableTreeNode) root.getChildAt(0).getChildAt(i);
					if ("first".equals(unit.toString())) {
						app.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree().setSelectionPath(new TreePath(unit.getPath()));
					}
				}
			});
			// Removing the unzipped folder leaves only the archive, the state the earlier comment
			// describes for Save.
			for (File f : unzipped.listFiles()) {
				f.delete();
			}
			unzipped.delete();

			// Command "9" is sent straight to the application's actionPerformed to reach Edit
			// Macro Unit; invokeLater keeps this thread free to find the dialog it opens.
			SwingUtilities.invokeLater(() -> app.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, "9")));
			JDialog edit = (JDialog) Gui.dialog("Macro Unit Information");
			// Only the text field that holds "first" is retyped; every other field keeps its
			// value.
			for (JTextField field : Gui.all(edit, JTextField.class)) {
				if ("first".equals(field.getText())) {
					Gui.type(field, "renamed");
				}
			}
			Gui.clickLater(Gui.button(edit, "Confirm Selections"));
			// Waits up to 300 × 100 ms, thirty seconds, for the dialog to stop being displayable
			// while the archive is rewritten.
			for (int i = 0; i < 300 && edit.isDisplayable(); i++) {
				Thread.sleep(100);
			}
		} finally {
			// Moves each .testbak copy back over its library even when a step above threw.
			Gui.restore(libraries);
		}
		TreeSet<String> entries = new TreeSet<String>();
		try (ZipFile zip = new ZipFile(archive)) {
			Collections.list(zip.entries()).forEach(e -> entries.add(e.getName()));
		}
		// The TreeSet sorts the entry names, so the expected text does not depend on the order
		// inside the zip; "renamed" sorts before "second".
		assertEquals("[renamed.3.xml, second.3.xml]", entries.toString());
	}
}
