/*
 * Builds a macro unit in memory with a signer, an annotator, a media file, one temporal partition
 * holding one segment tier and utterance, and two tracks whose entities are also referenced from
 * the utterance's statement fields. It then saves the unit, zips the collection directory into a
 * .ss3 archive, clears the in-memory collection, unzips and reopens the archive through the
 * application's database delegate, and compares what comes back. A second test adds a
 * coding-scheme value through the value panel before the same save and reopen cycle, then checks
 * the default field. The application starts once for the class on the event thread, each test gets
 * its own temporary directory, and tearDown clears the shared database collection and deletes both
 * directories.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.Gui;
import edu.bu.signstream.ui.panels.codingScheme.NewCSValuePanel;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A macro unit entered in memory, saved by SS3Database.save and the application's zipDirectory,
 * comes back the same through unzipDirectory and DatabaseDelegate.openDb.
 */
public class CollectionRoundTripTest {

	/**
	 * Started once for the class; both tests use its zipDirectory, unzipDirectory and database
	 * delegate, and the second test also uses its segment panel.
	 */
	private static SS3SignStreamApplication app;
	/**
	 * A new temporary directory for each test; the macro unit is saved under its coll
	 * subdirectory, and the archive is written beside it as coll.ss3.
	 */
	private File dir;
	/**
	 * Set to the directory returned by unzipDirectory; it stays null if a test fails before that
	 * step, which tearDown checks before deleting.
	 */
	private File unzipped;

	@BeforeClass
	public static void startApplication() throws Exception {
		// The frame is built on the event dispatch thread, and invokeAndWait blocks until it
		// exists, so the tests see a non-null app.
		SwingUtilities.invokeAndWait(() -> app = new SS3SignStreamApplication());
	}

	@AfterClass
	public static void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("ss3rt").toFile();
	}

	@After
	public void tearDown() throws Exception {
		// The database collection is shared through SS3Singleton, so units opened by one test are
		// removed before the next test runs.
		SS3Singleton.getSS3DatabaseCollection().removeAll();
		for (File d : new File[] {dir, unzipped}) {
			if (d != null && d.exists()) {
				// Paths are sorted in reverse so that each directory's contents are deleted before
				// the directory itself, since File.delete does not remove a non-empty directory.
				Files.walk(d.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
			}
		}
	}

	private static TimeInfo time(int movieTime) {
		TimeInfo t = new TimeInfo();
		t.setMovieTime(movieTime);
		return t;
	}

	/**
	 * Builds an entity with one item spanning movie times s to e. The coder ID is fixed to a1,
	 * which matches the annotator registered in the first test and is read back later through
	 * getCoderID.
	 */
	private static SS3Entity entity(String id, String participantID, String vid, String text, int s, int e) {
		SS3Entity entity = new SS3Entity();
		entity.setID(id);
		entity.setParticipantID(participantID);
		entity.setCoderID("a1");
		SS3Item item = new SS3Item(vid, null, time(s), time(e));
		item.setText(text);
		entity.addItem(item);
		return entity;
	}

	/**
	 * The full name is the label plus " Full", so person("p1", "P1") gives "P1 Full", the value
	 * the test expects back from getParticipantName.
	 */
	private static SS3Participant person(String id, String label) {
		SS3Participant p = new SS3Participant();
		p.setId(id);
		p.setLabel(label);
		p.setFullName(label + " Full");
		return p;
	}

	@Test
	public void savedCollectionOpensWithWhatWasEntered() throws Exception {
		SS3Participant signer = person("p1", "P1");
		SS3Participant annotator = person("a1", "A1");
		// Both participants are registered in the manager's loaded libraries, so the reopened
		// unit's participants can be compared with these same objects through assertSame below.
		SS3Singleton.getManager().getLoadedParticipantsLibrary().addLocalParticipant(signer);
		SS3Singleton.getManager().getLoadedAnnotatorsLibrary().addLocalParticipant(annotator);

		// The macro unit spans movie times 0 to 10000, which are read back through
		// getStartTimeInfo and getEndTimeInfo.
		SS3Database db = new SS3Database(time(0), time(10000));
		db.setExcerptObj(new Excerpt("7", "story"));
		db.setExcerpt("story");
		db.setParticipantName(signer.getFullName());
		db.setFileName("story.xml");
		// save writes under dir/coll, and zipDirectory below is pointed at that same directory.
		db.setParentDirectoryPath(dir.getPath());
		db.setDirectory("coll");
		db.addSelectedParticipant(signer);
		db.addSelectedAnnotator(annotator);
		SS3MediaFile movie = new SS3MediaFile();
		movie.setId("m1");
		movie.setFile("videos/story.mov");
		db.addMediaFile(movie);

		SS3TemporalPartition partition = new SS3TemporalPartition();
		partition.setID("tp1");
		partition.setLabel("Temporal Partition 1");
		SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
		tier.setID("st1");
		tier.setLabel("Segment Tier 1");
		tier.setParticipant(signer);
		// The tier is both added and made the default segment; the reopened tier is expected to
		// report isDefault.
		partition.addTemporalPartitionSegment(tier);
		partition.setDefaultSegment(tier);
		ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();
		partitions.add(partition);
		db.getSS3GlossWindow().setTemporalPartitions(partitions);
		// The utterance is created with the labels of the partition and the tier it belongs to.
		SS3GlossWindowItem utterance = new SS3GlossWindowItem(partition.getLabel(), tier.getLabel());
		utterance.setId("u1");
		utterance.setLabel("U1");
		utterance.setStartTimeInfo(time(1000));
		utterance.setEndTimeInfo(time(5000));
		utterance.setSelectedParticipant(signer);
		utterance.setSelectedAnnotator(annotator);
		tier.addSS3GlossWindowItem(utterance);

		// Track IDs 10000 and 20 are reused as statement field IDs below. Each entity is held by
		// its track and also referenced by a field.
		SS3Track glosses = new SS3Track();
		glosses.setId("10000");
		SS3Entity book = entity("g1", "p1", "1", "BOOK", 1200, 2000);
		glosses.addEntity(book);
		db.addTrack(glosses);
		SS3Track nonManual = new SS3Track();
		nonManual.setId("20");
		SS3Entity raised = entity("n1", "p1", "v5", "raised", 1500, 3000);
		nonManual.addEntity(raised);
		db.addTrack(nonManual);
		// For each entity, a statement field carrying its track's ID is added to the utterance, so
		// the utterance refers to both entities.
		for (SS3Entity e : new SS3Entity[] {book, raised}) {
			SS3StatementField field = new SS3StatementField();
			field.setId(e == book ? "10000" : "20");
			field.addSS3Entity(e);
			utterance.addField(field);
		}

		// save must succeed before zipping, and zipDirectory on dir/coll is expected to leave the
		// archive dir/coll.ss3.
		assertTrue(db.save());
		assertTrue(app.zipDirectory(new File(dir, "coll").getPath()));
		File zip = new File(dir, "coll.ss3");
		assertTrue(zip.isFile());

		// The collection is cleared so that the unit is read back only from the archive and not
		// from memory, and so that a count of 1 after openDb means only the reopened unit.
		SS3Singleton.getSS3DatabaseCollection().removeAll();
		unzipped = app.unzipDirectory(zip);
		// openDb takes both the unzipped directory and the archive it came from.
		app.getDatabaseDelegate().openDb(unzipped, zip);

		assertEquals(1, SS3Singleton.getSS3DatabaseCollection().getDatabases().size());
		SS3Database read = SS3Singleton.getSS3DatabaseCollection().getDatabases().values().iterator().next();
		assertEquals("story", read.getExcerpt());
		// The number comes from Excerpt("7", "story"), while getExcerpt returns the name set
		// through setExcerpt.
		assertEquals("7", read.getNumber());
		assertEquals(0, read.getStartTimeInfo().getMovieTime());
		assertEquals(10000, read.getEndTimeInfo().getMovieTime());
		assertEquals("P1 Full", read.getParticipantName());
		// The stored parent path is expected back in absolute form.
		assertEquals(dir.getAbsolutePath(), read.getParentDirectoryPath());
		assertEquals("coll", read.getDirectory());
		assertEquals("videos/story.mov", read.getMediaFile("m1").getFile().getPath());
		assertEquals(1, read.getSelectedParticipants().size());
		// The annotator ID a1 resolves to the very object registered in the annotators library.
		assertSame(annotator, read.getSelectedAnnotator("a1"));

		SS3TemporalPartition readPartition = read.getSS3GlossWindow().getTemporalPartitions().get(0);
		assertEquals("Temporal Partition 1", readPartition.getLabel());
		SS3GlossWindowSegment readTier = readPartition.getDefaultSegment();
		assertEquals("Segment Tier 1", readTier.getLabel());
		assertTrue(readTier.isDefault());
		assertSame(signer, readTier.getParticipant());
		assertEquals(1, readTier.getSS3GlossWindowItems().size());
		SS3GlossWindowItem readUtterance = readTier.getSS3GlossWindowItems().get(0);
		assertEquals("U1", readUtterance.getLabel());
		assertEquals(1000, readUtterance.getStartTimeInfo().getMovieTime());
		assertEquals(5000, readUtterance.getEndTimeInfo().getMovieTime());
		assertSame(signer, readUtterance.getSelectedParticipant());
		assertSame(annotator, readUtterance.getSelectedAnotator());
		// The partition also lists the utterance: one item, the same count as its tier.
		assertEquals(1, readPartition.getSS3GlossWindowItems().size());

		// The gloss read through the utterance's field 10000 must be the same object as entity g1
		// of track 10000, so fields and tracks share entities after reading rather than holding
		// equal copies.
		SS3Entity gloss = readUtterance.getSS3StatementField("10000").getSS3Entities().get(0);
		assertSame(read.getTrack("10000").getSS3Entity("g1"), gloss);
		assertEquals("BOOK", gloss.getItems().get(0).getText());
		assertEquals(1200, gloss.getStartTime());
		assertEquals(2000, gloss.getEndTime());
		SS3Entity readRaised = readUtterance.getSS3StatementField("20").getSS3Entities().get(0);
		assertSame(read.getTrack("20").getSS3Entity("n1"), readRaised);
		// The item ID v5 and the text "raised" survive the round trip unchanged, as do the times
		// 1500 and 3000.
		assertEquals("v5", readRaised.getItems().get(0).getId());
		assertEquals("raised", readRaised.getItems().get(0).getText());
		assertEquals(1500, readRaised.getStartTime());
		assertEquals(3000, readRaised.getEndTime());
		assertEquals("p1", readRaised.getParticipantID());
		assertEquals("a1", readRaised.getCoderID());
		// Exactly the two tracks added before saving are read back.
		assertEquals(2, read.getTracksList().size());
	}

	// "Add new value" on the head nod row puts a copy of the field holding only the new value in
	// the macro unit's local coding scheme; opened again, the default field keeps its own values
	// and its group, and holds the new value too.
	@Test
	public void valueAddedToADefaultFieldKeepsTheFieldWhenOpened() throws Exception {
		// Runs the same save and reopen cycle, but first loads the unit into the segment panel so
		// that the value panel has a unit to act on.
		final SS3Database db = new SS3Database(time(0), time(10000));
		db.setExcerptObj(new Excerpt("8", "nods"));
		db.setExcerpt("nods");
		db.setFileName("nods.xml");
		db.setParentDirectoryPath(dir.getPath());
		db.setDirectory("coll");
		final SignStreamSegmentPanel panel = app.getSignStreamSegmentPanel();
		// loadDatabase finishes on the event thread before the value panel is built.
		SwingUtilities.invokeAndWait(() -> panel.loadDatabase(db));
		// The value panel is built for field 0. Its first text field takes the new value's label
		// and its second the short form, and Done applies them.
		NewCSValuePanel valuePanel = new NewCSValuePanel("0", new ChainedEvent(panel), panel, new JPopupMenu());
		Gui.type(Gui.all(valuePanel, JTextField.class).get(0), "shake");
		Gui.type(Gui.all(valuePanel, JTextField.class).get(1), "sh");
		Gui.click(Gui.button(valuePanel, "Done"));

		assertTrue(db.save());
		assertTrue(app.zipDirectory(new File(dir, "coll").getPath()));
		File zip = new File(dir, "coll.ss3");
		SS3Singleton.getSS3DatabaseCollection().removeAll();
		unzipped = app.unzipDirectory(zip);
		app.getDatabaseDelegate().openDb(unzipped, zip);

		// After reopening, field 0 of the default coding scheme must keep group HEAD and value 1
		// labelled nod, and hold 3 values in all, counting the added one.
		SS3Field headNod = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getField("0");
		assertEquals("HEAD", headNod.getGroup());
		assertEquals("nod", headNod.getFieldValue("1").getLabel());
		assertEquals(3, headNod.getValues().size());
	}
}
