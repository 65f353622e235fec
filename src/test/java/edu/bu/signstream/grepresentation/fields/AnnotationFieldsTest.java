/*
 * Tests the annotation rows by driving their field wrappers the way mouse, keyboard and menu input
 * would, then reading what the panel writes back into the SS3Database. setUp opens the application
 * and builds a database by hand with one partition, one segment tier and the utterance U1, holding
 * a gloss track (BOOK, READ) and a non-manual track (nod). It then loads the database into the
 * segment panel and keeps the first segment; tearDown disposes every window and empties the shared
 * database collection. All Swing work runs on the event thread through onEdt, which hands back the
 * callable's result or rethrows its exception on the test thread. Helpers find showing buttons,
 * labels and popups by their text, errorOf waits for an "Error" dialog, savedTrack writes the
 * views back before reading, and loadAgain reloads the database.
 */
package edu.bu.signstream.grepresentation.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.db.parser.SS3ZipXmlFilesParser;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.Text;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.RequestHandler;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The annotation rows driven through the program's field wrappers on a macro unit with one
 * utterance (frames of 2000, from 20000 to 200000) loaded in the main frame with the utterance
 * view open; what each writes into the SS3Database, and the refusals.
 */
public class AnnotationFieldsTest {

	/**
	 * A fresh folder for each test, used by the save-and-reopen step. JUnit removes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SS3SignStreamApplication app;
	private SignStreamSegmentPanel panel;
	private SS3Database db;
	/**
	 * The first segment of the loaded panel. loadAgain assigns it again so it follows the reloaded
	 * panel.
	 */
	private Segment segment;
	private SS3GlossWindowItem utterance;

	@Before
	public void setUp() throws Exception {
		// The application is built and shown on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> {
			app = new SS3SignStreamApplication();
			app.setSize(1200, 800);
			app.setVisible(true);
		});
		// the right-handed signer of newXMLfiles/globalParticipants.xml
		SS3Participant signer = SS3Singleton.getManager().getLoadedParticipantsLibrary().getParticipant("1");
		// The database spans movie times 0 to 400000, and the utterance from 20000 to 200000 lies
		// inside it.
		db = new SS3Database(time(0), time(400000));
		db.addSelectedParticipant(signer);
		SS3TemporalPartition partition = new SS3TemporalPartition();
		partition.setID("tp1");
		partition.setLabel("Temporal Partition 1");
		SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
		tier.setID("st1");
		tier.setLabel("Segment Tier 1");
		tier.setParticipant(signer);
		partition.addTemporalPartitionSegment(tier);
		// The tier is both the partition's only segment and its default.
		partition.setDefaultSegment(tier);
		ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();
		partitions.add(partition);
		db.getSS3GlossWindow().setTemporalPartitions(partitions);
		utterance = new SS3GlossWindowItem(partition.getLabel(), tier.getLabel());
		utterance.setId("u1");
		utterance.setLabel("U1");
		utterance.setStartTimeInfo(time(20000));
		utterance.setEndTimeInfo(time(200000));
		utterance.setSelectedParticipant(signer);
		tier.addSS3GlossWindowItem(utterance);
		// Gloss track "10000" holds BOOK (40000 to 60000) and READ (70000 to 90000). Non-manual
		// track "0" holds one nod (140000 to 160000). The times the tests use are chosen around
		// these spans.
		addTrack(utterance, "10000", entity("g1", "1", "BOOK", 40000, 60000), entity("g2", "2", "READ", 70000, 90000));
		addTrack(utterance, "0", entity("n1", "1", "nod", 140000, 160000));
		onEdt(() -> {
			panel = app.getSignStreamSegmentPanel();
			panel.loadDatabase(db);
			// 180000 is the utterance's length (200000 minus 20000) and 2000 is its frame. This
			// fixes the time-to-x scale that x() reads.
			panel.getZoomer().fillEntireUtterancePage(180000, 2000, 1010);
			RequestHandler handler = SS3Singleton.getManager().getRequestHandler();
			handler.init(panel);
			handler.loadPredefinedPanelSelection();
			segment = panel.getSegments().get(0);
			return null;
		});
		SwingUtilities.invokeAndWait(() -> app.validate());
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Every window is disposed, including dialogs and popups a failed test left open, so
			// the next test's lookups by title find only its own.
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		// The singleton's collection would otherwise keep this test's database into the next test.
		SS3Singleton.getSS3DatabaseCollection().removeAll();
	}

	/**
	 * Each entity is added both to a track and to the utterance's statement field with the same
	 * id. The track goes into the database and the field onto the utterance.
	 */
	private void addTrack(SS3GlossWindowItem utterance, String fieldID, SS3Entity... entities) {
		SS3Track track = new SS3Track();
		track.setId(fieldID);
		SS3StatementField statementField = new SS3StatementField();
		statementField.setId(fieldID);
		for (SS3Entity entity : entities) {
			track.addEntity(entity);
			statementField.addSS3Entity(entity);
		}
		db.addTrack(track);
		utterance.addField(statementField);
	}

	private static TimeInfo time(int movieTime) {
		TimeInfo t = new TimeInfo();
		t.setMovieTime(movieTime);
		return t;
	}

	/**
	 * Builds an entity of participant "1", the signer from setUp, holding a single item made from
	 * vid that spans s to e with the given text (null for none).
	 */
	private static SS3Entity entity(String id, String vid, String text, int s, int e) {
		SS3Entity entity = new SS3Entity();
		entity.setID(id);
		entity.setParticipantID("1");
		SS3Item item = new SS3Item(vid, null, time(s), time(e));
		item.setText(text);
		entity.addItem(item);
		return entity;
	}

	/**
	 * Converts a movie time to the panel's x under the zoom set in setUp. Every point the tests
	 * send depends on that zoom.
	 */
	private int x(int movieTime) {
		return panel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(movieTime);
	}

	/**
	 * A point at the time's x with a fixed y of 10.
	 */
	private Point at(int movieTime) {
		return new Point(x(movieTime), 10);
	}

	private SegmentTemplate template() {
		return panel.getUtteranceView().getSegmentTemplate(segment.getID());
	}

	/** The track the loaded database holds for a field after the views are written back. */
	private SS3Track savedTrack(String fieldID) throws Exception {
		return onEdt(() -> {
			// updateLoadedDatabase copies the views into db first, so the track reflects edits
			// made through the wrappers. Returns null when no track has the id.
			panel.updateLoadedDatabase();
			for (Object o : db.getTracksList()) {
				SS3Track track = (SS3Track) o;
				if (track.getId().equals(fieldID)) {
					return track;
				}
			}
			return null;
		});
	}

	/**
	 * The callable's exception is caught inside and rethrown here, so its own type reaches the
	 * test rather than a wrapper. Errors such as AssertionError are not caught; invokeAndWait
	 * wraps them in InvocationTargetException. Must be called off the event thread, because
	 * invokeAndWait throws when called on it.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/**
	 * Runs the action on the event thread and returns the message of the error dialog it opens
	 * (closing it), or null when it opens none.
	 */
	private static String errorOf(Runnable action) throws Exception {
		// invokeLater is used because the action may block on a modal error dialog. Polling every
		// 100 ms for at most 50 rounds gives about five seconds before null is returned.
		SwingUtilities.invokeLater(action);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			String message = onEdt(() -> {
				for (Window w : Window.getWindows()) {
					// The dialog is recognised by its "Error" title, and its message is read from
					// the JOptionPane inside. Disposing it lets the blocked action return.
					if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle())) {
						JOptionPane pane = find(w, JOptionPane.class, null);
						w.dispose();
						return String.valueOf(pane.getMessage());
					}
				}
				return null;
			});
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Returns the first match among showing windows, in the order Window.getWindows gives them.
	 */
	private static <T extends Component> T findShowing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			T found = w.isShowing() ? find(w, type, null) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types the text on the gloss row at this time, as Alt-press, typing and Enter do. */
	private void typeGloss(GlossFieldWrapper gls, int time, String text) throws Exception {
		onEdt(() -> {
			// The Alt-press opens a popup holding a text field. The Enter release goes straight to
			// the field's key listeners instead of through the event queue, so it is handled
			// before onEdt returns.
			gls.mousePressedAlt(at(time), bottomRep());
			JTextField typed = find(findShowing(JPopupMenu.class), JTextField.class, null);
			typed.setText(text);
			KeyEvent enter = new KeyEvent(typed, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener l : typed.getKeyListeners()) {
				l.keyReleased(enter);
			}
			return null;
		});
	}

	private static void click(String text) throws Exception {
		clickIn(null, text);
	}

	/** Clicks the showing menu item, button or palette label with this text (in the dialog with this title). */
	private static void clickIn(String title, String text) throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// With a title, only showing JDialogs whose title matches are searched. Without
				// one, every showing window is searched.
				if (!w.isShowing() || (title != null && !(w instanceof JDialog && title.equals(((JDialog) w).getTitle())))) {
					continue;
				}
				AbstractButton button = find(w, AbstractButton.class, text);
				if (button != null) {
					// Within each window, buttons are tried before labels. doClick fires the
					// button's action listeners.
					button.doClick();
					return null;
				}
				JLabel label = find(w, JLabel.class, text);
				if (label != null) {
					// A palette label reacts to clicks, so a one-click MOUSE_CLICKED at (1, 1) is
					// sent directly to its mouse listeners.
					MouseEvent e = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
					for (MouseListener l : label.getMouseListeners()) {
						l.mouseClicked(e);
					}
					return null;
				}
			}
			// Thrown inside onEdt, so the test receives it wrapped by invokeAndWait.
			throw new AssertionError("nothing showing reads " + text);
		});
	}

	/**
	 * Searches showing components only.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		return find(c, type, text, true);
	}

	/** Items of a submenu are looked up without its being open. */
	private static <T extends Component> T find(Container c, Class<T> type, String text, boolean showing) {
		for (Component child : c.getComponents()) {
			// Depth-first search that returns the first component of the type whose text matches,
			// or any such component when text is null.
			if (type.isInstance(child) && (child.isShowing() || !showing) && (text == null || text.equals(textOf(child)))) {
				return type.cast(child);
			}
			T found = null;
			// A showing JMenu's items are not its children, so its popup menu is searched with the
			// showing test off. Other containers pass the caller's flag on.
			if (child instanceof JMenu && child.isShowing()) {
				found = find(((JMenu) child).getPopupMenu(), type, text, false);
			} else if (child instanceof Container) {
				found = find((Container) child, type, text, showing);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String textOf(Component c) {
		// Only buttons and labels have text here, so no other component matches a non-null text.
		if (c instanceof AbstractButton) {
			return ((AbstractButton) c).getText();
		}
		return (c instanceof JLabel) ? ((JLabel) c).getText() : null;
	}

	/**
	 * The graphic panels of the segment's top and bottom views, passed to wrappers as the
	 * component the mouse acts on.
	 */
	private JPanel topRep() {
		return template().getTopView().getSegmentGraphicRep();
	}

	private JPanel bottomRep() {
		return template().getBottomView().getSegmentGraphicRep();
	}

	@Test
	public void nonManualEventCreatedGivenValueOnsetOffsetMovedAndDeleted() throws Exception {
		NonManualFieldWrapper nm = (NonManualFieldWrapper) wrapper("0");
		// An Alt-drag from 60000 to 100000 on the non-manual row opens its value menu, and
		// clicking "rapid nod" creates the event.
		draw(nm, 60000, 100000, topRep());
		click("rapid nod");
		ChainedEventsEntity created = (ChainedEventsEntity) onEdt(() -> nm.getField().getEntityAt(x(80000)));
		// The track then holds the nod from setUp plus the new event.
		assertEquals("2", created.getValue().getID());
		assertEquals(2, savedTrack("0").getEntities().size());

		// the end of the selected value is dragged two frames on
		int end = created.getValue().getEndTimeInfo().getMovieTime();
		onEdt(() -> {
			int endX = created.getValue().getEndTimeCoordinate();
			nm.getCursorType(new Point(endX, 10));
			// end + 4000 is two frames of 2000. Reading the cursor type at the end's x first makes
			// this drag move the end.
			nm.mouseDragged(at(end + 4000), topRep());
			return null;
		});
		assertTrue(created.getValue().getEndTimeInfo().getMovieTime() > end);

		onEdt(() -> {
			// A Ctrl-Alt-click on the event opens its menu. Onset and Offset each add one item
			// around the value, and the saved entity is then checked for all three.
			nm.mouseCtrlAltClicked(at(80000), topRep());
			return null;
		});
		click("Onset");
		onEdt(() -> {
			nm.mouseCtrlAltClicked(at(80000), topRep());
			return null;
		});
		click("Offset");
		SS3Entity saved = savedEntity("0", created.getID());
		ArrayList<String> ids = new ArrayList<String>();
		for (SS3Item item : saved.getItemsAsList()) {
			ids.add(item.getId());
		}
		assertTrue(ids.toString(), ids.contains("400001") && ids.contains("2") && ids.contains("400002"));

		// Delete asks for confirmation, and Proceed removes the event, leaving only the nod.
		onEdt(() -> {
			nm.mouseCtrlAltClicked(at(80000), topRep());
			return null;
		});
		click("Delete");
		click("Proceed");
		assertEquals(1, savedTrack("0").getEntities().size());
	}

	@Test
	public void newNonManualEventMayNotStartInsideAnother() throws Exception {
		NonManualFieldWrapper nm = (NonManualFieldWrapper) wrapper("0");
		// 150000 lies inside the nod (140000 to 160000), so the Alt-press is refused with
		// CHAINS_CANNOT_OVERLAP and no new chain is started.
		assertEquals(ErrorMessages.CHAINS_CANNOT_OVERLAP, errorOf(() -> nm.mousePressedAlt(at(150000), topRep())));
		assertNull(onEdt(() -> ((NonManualField) nm.getField()).getNewChainedEvent()));
	}

	@Test
	public void glossTypedIsKeptAsTextThenCommittedAsGloss() throws Exception {
		GlossFieldWrapper gls = (GlossFieldWrapper) wrapper("10000");
		// At 100000, after READ ends at 90000, the typed JOHN is not joined to any gloss and is
		// stored as a text-only item of a third entity.
		typeGloss(gls, 100000, "JOHN");
		SS3Item textOnly = savedTrack("10000").getEntities().get(2).getItemsAsList().get(0);
		assertTrue(textOnly.isTextOnly());
		assertEquals("JOHN", textOnly.getText());

		// the typed text survives Save and Open
		File dir = tmp.newFolder();
		// Excerpt, file name and directories are set so that save writes under the temporary
		// folder. The parser then reads back coll/story.3.xml.
		db.setExcerptObj(new Excerpt("1", "story"));
		db.setExcerpt("story");
		db.setFileName("story.xml");
		db.setParentDirectoryPath(dir.getPath());
		db.setDirectory("coll");
		assertTrue(onEdt(() -> db.save()));
		SS3Database read = new SS3ZipXmlFilesParser().parseSS3Database(new File(dir, "coll/story.3.xml").getPath());
		SS3Item readText = read.getTrack("10000").getEntities().get(2).getItemsAsList().get(0);
		assertTrue(readText.isTextOnly());
		assertEquals("JOHN", readText.getText());

		GlossField field = gls.getGlossField();
		onEdt(() -> {
			// The text is picked by clicking just inside its start. setTextStartEndTime then
			// commits it at 100000 against the utterance entity found at that time.
			Text text = field.getGlossChainedEventsEntityCollection().getEnteredText().getEnteredText().get(0);
			gls.mouseClicked(new Point(text.getStartCoord() + 1, 10), bottomRep());
			MediaToolbarCommons.setTextStartEndTime(field, null, segment.getParentField().getEntityAt(x(100000)), 100000,
					text.getStartCoord() + 1, SS3Singleton.getMediaToolBar(null));
			return null;
		});
		SS3Track saved = savedTrack("10000");
		// Still three entities, because the text becomes a gloss in place.
		assertEquals(3, saved.getEntities().size());
		SS3Item gloss = saved.getEntities().get(2).getItemsAsList().get(0);
		assertEquals("JOHN", gloss.getText());
		assertEquals(100000, gloss.getStartTimeInfo().getMovieTime());
	}

	@Test
	public void wordQuotedOnBothSidesStandsAlone() throws Exception {
		GlossFieldWrapper gls = (GlossFieldWrapper) wrapper("10000");
		// The quotes around a whole word keep it one text, and the other two words add two more
		// texts.
		typeGloss(gls, 100000, "\"JOHN\" LIKES MARY");
		List<Text> texts = gls.getGlossField().getGlossChainedEventsEntityCollection().getEnteredText().getEnteredText();
		assertEquals(3, texts.size());
		assertEquals("\"JOHN\"", texts.get(0).getText());
	}

	@Test
	public void neighbouringGlossesLinkedAsCompoundAndUnlinked() throws Exception {
		GlossFieldWrapper gls = (GlossFieldWrapper) wrapper("10000");
		onEdt(() -> {
			// BOOK at 50000 is selected, and a double right-click opens its menu, which offers a
			// link to the next gloss, READ.
			gls.mouseClicked(at(50000), bottomRep());
			gls.mouseDblRightClicked(at(50000), bottomRep());
			return null;
		});
		click("Link READ");
		// The link records READ as BOOK's end compound and BOOK as READ's start compound.
		assertEquals("g2", savedEntity("10000", "g1").getEndCompaundEntityID());
		assertEquals("g1", savedEntity("10000", "g2").getStartCompaundEntityID());

		onEdt(() -> {
			gls.mouseDblRightClicked(at(50000), bottomRep());
			return null;
		});
		click("Unlink READ");
		// Unlinking leaves empty strings, not null.
		assertEquals("", savedEntity("10000", "g1").getEndCompaundEntityID());
		assertEquals("", savedEntity("10000", "g2").getStartCompaundEntityID());
	}

	@Test
	public void handshapeChosenInMorphPhonDialogLandsInHandshapeTrack() throws Exception {
		GlossFieldWrapper gls = (GlossFieldWrapper) wrapper("10000");
		onEdt(() -> {
			gls.mouseClicked(at(50000), bottomRep());
			// A Ctrl-Alt-click on the selected BOOK opens the morphological/phonological dialog.
			gls.mouseCtrlAltClicked(at(50000));
			return null;
		});
		click("Select handshapes");
		// B is picked in the palette, Enter applies it, and the sign bank check is bypassed. The
		// handshape row "1000" then holds one entity.
		click("B");
		clickIn("Palette", "Enter");
		clickIn("Morphological/Phonological Information", "Bypass Sign Bank Check");
		SS3Track handshapes = savedTrack("1000");
		assertEquals(1, handshapes.getEntities().size());
		assertEquals("2", handshapes.getEntities().get(0).getItemsAsList().get(0).getId());

		// the right hand's event is locked to the gloss, so its end can not be set on its own
		FieldWrapper rightHand = wrapper("10501");
		onEdt(() -> {
			// Selecting the hand's event at 50000 makes it the media toolbar's selected event,
			// which the end-time call below acts on.
			rightHand.mouseClicked(at(50000), bottomRep());
			return null;
		});
		assertEquals(ErrorMessages.UNLOCK_GLOSS_PHON_ALIGNMENTS,
				errorOf(() -> MediaToolbarCommons.setSelectedEventEndTime(SS3Singleton.getMediaToolBar(null), 62000)));

		// unlocked and locked again from the gloss's menu, the moved hand is an unsaved change
		for (String item : new String[] { "Unlock Right Gloss-Phon Alignments", "Lock Right Gloss-Phon Alignments" }) {
			onEdt(() -> {
				gls.mouseClicked(at(50000), bottomRep());
				gls.mouseDblRightClicked(at(50000), bottomRep());
				// The updated flag is reset before each menu action, so the assertion sees only
				// that action's effect.
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
				return null;
			});
			click(item);
			assertTrue(item, SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated());
		}

		// loaded again from the database, the gloss is joined to its hand and handshape once more
		onEdt(() -> {
			// The views are written back first, so the reload reads the locked hand and handshape
			// entities.
			panel.updateLoadedDatabase();
			return null;
		});
		loadAgain();
		GlossChainedEventsEntity reread = (GlossChainedEventsEntity) wrapper("10000").getField().getEntityAt(x(50000));
		assertEquals(savedTrack("10501").getEntities().get(0).getID(), reread.getDependentHandEntity().getID());
		assertEquals(handshapes.getEntities().get(0).getID(), reread.getDependentHandShapeEntity().getID());
	}

	@Test
	public void handshapeRowEntityDrawnPickedInItsDialogPaintedAndDeleted() throws Exception {
		HandShapeFieldWrapper hs = (HandShapeFieldWrapper) wrapper("1000");
		// Draws from 100000 to 120000 on the handshape row, which opens the "HS right" dialog
		// where B is chosen and saved.
		draw(hs, 100000, 120000, bottomRep());
		clickIn("HS right", "B");
		clickIn("HS right", "Save");
		SS3Item item = savedTrack("1000").getEntities().get(0).getItemsAsList().get(0);
		assertEquals("2", item.getId());
		// The saved start is the convertor's adjusted time at 100000's x, not 100000 itself.
		assertEquals(onEdt(() -> panel.getZoomer().getCoordinateTimeConvertor().getAdjustedMovieTime(x(100000))),
				(Integer) item.getStartTimeInfo().getMovieTime());
		onEdt(() -> {
			// a single handshape is drawn with a closing copy of itself
			bottomRep().paintImmediately(bottomRep().getVisibleRect());
			// A double right-click at the saved start opens the menu used to delete the entity.
			hs.mouseDblRightClicked(at(item.getStartTimeInfo().getMovieTime()), bottomRep());
			return null;
		});
		click("Delete");
		click("Proceed");
		assertTrue(savedTrack("1000").getEntities().isEmpty());
	}

	@Test
	public void fingersEnteredOnTheirRowAreReadBack() throws Exception {
		NonManualFieldWrapper fingers = (NonManualFieldWrapper) wrapper("5000");
		// The fingers row "5000" is drawn in the bottom view. Picking "index" stores one entity,
		// and the reload must read it back into the row.
		draw(fingers, 60000, 100000, bottomRep());
		click("index");
		assertEquals(1, savedTrack("5000").getEntities().size());

		loadAgain();
		assertEquals(1, wrapper("5000").getField().getEntities().size());
	}

	@Test
	public void movementGivenDirectionAndRepetitionOnlyIsDrawn() throws Exception {
		// A movement entity without text is added before the load, and the test then edits its
		// item through the dialog.
		addTrack(utterance, "3000", entity("m1", "4.2", null, 100000, 120000));
		loadAgain();
		FieldWrapper movement = wrapper("3000");
		// invokeLater is used so the test thread stays free while the double-click opens its
		// dialog, which is then found by title through Gui.dialog.
		SwingUtilities.invokeLater(() -> movement.mouseDblLeftClicked(at(110000), bottomRep()));
		JDialog dialog = (JDialog) Gui.dialog("SignStream 3.0");
		onEdt(() -> {
			// Each list gets "up" selected, and a list without "up" gets "once", so both the
			// direction and the repetition are set.
			for (JList<?> list : Gui.all(dialog, JList.class)) {
				list.setSelectedValue("up", false);
				if (list.getSelectedIndex() < 0) {
					list.setSelectedValue("once", false);
				}
			}
			Gui.button(dialog, " OK ").doClick();
			// the label is the contour's, "none" when no contour is chosen
			bottomRep().paintImmediately(bottomRep().getVisibleRect());
			return null;
		});
		assertEquals("4.1#6.1", savedTrack("3000").getEntities().get(0).getItemsAsList().get(0).getId());
	}

	@Test
	public void fieldAddedInFieldSelectorTakesValuesAtOnce() throws Exception {
		// Double-clicking row 1 of the label tree opens the Field Selector. The event is
		// dispatched later so the test thread can go on to find the dialog.
		JTree labels = Gui.all(template().getTopView().getLabelView(), JTree.class).get(0);
		Rectangle fieldRow = labels.getRowBounds(1);
		SwingUtilities.invokeLater(() -> labels.dispatchEvent(new MouseEvent(labels, MouseEvent.MOUSE_CLICKED, 0, 0,
				fieldRow.x + 2, fieldRow.y + 2, 2, false)));
		Dialog selector = Gui.dialog("Field Selector");
		Gui.clickLater(Gui.button(selector, "New Field"));
		Dialog editor = Gui.dialog("Field Specifications Editor");
		List<JTextField> texts = Gui.all(editor, JTextField.class);
		// Text is typed into the editor's fields in their order: "head tilt", "tilt", then each
		// value with its upper-case first letter, for example left with L.
		Gui.type(texts.get(0), "head tilt");
		Gui.type(texts.get(1), "tilt");
		for (String value : new String[] { "left", "right" }) {
			Gui.type(texts.get(2), value);
			Gui.type(texts.get(3), value.substring(0, 1).toUpperCase());
			Gui.click(Gui.button(editor, " Add "));
		}
		Gui.click(Gui.button(editor, "Save"));
		Gui.click(Gui.button(selector, "Done"));

		String id = null;
		// The new field's id is found by its name in the default coding scheme. When several
		// fields share the name, the last one wins.
		for (SS3Field field : SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getFields().values()) {
			id = "head tilt".equals(field.getName()) ? field.getId() : id;
		}
		NonManualFieldWrapper tilt = (NonManualFieldWrapper) wrapper(id);
		// The new row is visible and takes a value without a reload.
		assertTrue(tilt.isVisible());
		draw(tilt, 60000, 100000, topRep());
		click("right");
		assertEquals(1, savedTrack(id).getEntities().size());
	}

	@Test
	public void finalHoldOfAGlossIsNotTakenByTheNextGloss() throws Exception {
		// BOOK is held until READ starts
		utterance.getSS3StatementField("10000").getSS3Entities().get(0).addItem(new SS3Item("400000", null, time(60000), time(70000)));
		loadAgain();
		GlossChainedEventsEntity read = (GlossChainedEventsEntity) onEdt(() -> wrapper("10000").getField().getEntityAt(x(80000)));
		// The hold from 60000 to 70000 stays with BOOK, so READ starts without an initial hold and
		// keeps its single item.
		assertNull(read.getInitialHold());
		assertEquals(1, savedEntity("10000", "g2").getItemsAsList().size());
	}

	@Test
	public void handshapesAtOneTimeAreBothKept() throws Exception {
		// two handshapes at one time, as a one-frame gloss gives them
		SS3Entity hands = new SS3Entity();
		hands.setID("h1");
		hands.setParticipantID("1");
		// Both items have zero length at the same time, and writing the views back must keep each
		// one.
		hands.addItem(new SS3Item("2", null, time(100000), time(100000)));
		hands.addItem(new SS3Item("5", null, time(100000), time(100000)));
		addTrack(utterance, "1000", hands);
		loadAgain();
		ArrayList<String> ids = new ArrayList<String>();
		for (SS3Item item : savedEntity("1000", "h1").getItemsAsList()) {
			ids.add(item.getId());
		}
		assertEquals("[2, 5]", ids.toString());
	}

	/** Loads the database into the panel again, as opening the utterance does. */
	private void draw(FieldWrapper field, int from, int to, JPanel rep) throws Exception {
		// An Alt-press, a drag and a release at the two times, as drawing with the mouse does.
		onEdt(() -> {
			field.mousePressedAlt(at(from), rep);
			field.mouseDragged(at(to), rep);
			field.mouseReleased(at(to), rep);
			return null;
		});
	}

	private void loadAgain() throws Exception {
		// Repeats the loading part of setUp without calling the request handler's init, then
		// fetches the segment again from the new load.
		onEdt(() -> {
			panel.loadDatabase(db);
			SS3Singleton.getManager().getRequestHandler().loadPredefinedPanelSelection();
			segment = panel.getSegments().get(0);
			return null;
		});
	}

	/**
	 * Looks up the row in the current segment, so call it again after loadAgain.
	 */
	private FieldWrapper wrapper(String fieldID) {
		return segment.getFieldWrappersCollection().getFieldWrapperWithFieldID(fieldID);
	}

	private SS3Entity savedEntity(String fieldID, String entityID) throws Exception {
		// Null when no saved entity has the id.
		for (SS3Entity entity : savedTrack(fieldID).getEntities()) {
			if (entity.getID().equals(entityID)) {
				return entity;
			}
		}
		return null;
	}
}
