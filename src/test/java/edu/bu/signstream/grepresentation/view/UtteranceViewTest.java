/*
 * Drives the utterance row and utterance panes with synthetic mouse, key and action events sent to
 * the application's segment panel, then checks labels, field rows, slider position and database
 * contents. Before each test a new macro unit is loaded, with one participant, one temporal
 * partition and its default segment tier, at 1001 per frame. Every event goes through onEdt, which
 * waits for the runnable and then for one more empty pass of the event queue, so events the
 * handler posted have run before the asserts. The mouse helper picks a drawing row by its y, while
 * x is given in drawing coordinates.
 */
package edu.bu.signstream.grepresentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.rightLeftField.RightLeftHandFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The utterance row of the database view and the utterance panes it opens, driven by mouse events
// on the drawing as the user makes them.
public class UtteranceViewTest {

	/**
	 * Shared by all tests and started once through Gui.startApp.
	 */
	private static SS3SignStreamApplication app;

	/**
	 * Rebuilt before each test; the tier is kept so the tests can read back the utterances drawn
	 * on the partition.
	 */
	private SS3Database db;
	private SS3GlossWindowSegment tier;

	@BeforeClass
	public static void startApplication() throws Exception {
		app = Gui.startApp();
	}

	@AfterClass
	public static void closeApplication() throws Exception {
		// Disposes every window left open, including dialogs, after the last test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}

	// A new macro unit: Display Time Period (row 0), Temporal Partition 1 (row 1) with Segment
	// Tier 1 (row 2) of its participant.
	@Before
	public void loadMacroUnit() throws Exception {
		// Row 0 is the Display Time Period, row 1 the partition and row 2 its tier; these are the
		// rows the mouse helper targets.
		SS3Participant signer = new SS3Participant();
		signer.setId("p1");
		signer.setLabel("P1");
		db = new SS3Database(new TimeInfo(), new TimeInfo());
		db.addSelectedParticipant(signer);
		SS3GlossWindow window = new SS3GlossWindow();
		SS3GlossWindowSegment period = new SS3GlossWindowSegment();
		period.setLabel("Display Time Period");
		window.setDisplayTimePeriod(period);
		SS3TemporalPartition partition = new SS3TemporalPartition();
		partition.setLabel("Temporal Partition 1");
		tier = new SS3GlossWindowSegment();
		tier.setLabel("Segment Tier 1");
		tier.setParticipant(signer);
		partition.addTemporalPartitionSegment(tier);
		partition.setDefaultSegment(tier);
		ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();
		partitions.add(partition);
		window.setTemporalPartitions(partitions);
		db.setSS3GlossWindow(window);
		db.setExcerptObj(new Excerpt("1", "macro_unit_1"));
		onEdt(new Runnable() {
			public void run() {
				// Loading the unit rebuilds the database view that the mouse events are sent to.
				panel().loadDatabase(db);
				// as the program scales a macro unit without media: 1001 per frame, fitted to the page
				panel().getZoomer().getCoordinateTimeConvertor().setPacketDuration(1001);
				// The scale is set before any test sends x coordinates, so the same x values map
				// to the same times in every test.
				panel().getZoomer().fillEntirePage(300 * 1001, 1001, 1000);
			}
		});
	}

	// Press-hold-release renames the utterance held, not the one selected before.
	@Test
	public void holdRenamesTheUtteranceUnderThePointer() throws Exception {
		// U1 is drawn from x 100 to 300 and U2 from 400 to 600, so x 500 lies on U2 and x 200 on
		// U1.
		drawUtterance(100, 300);
		drawUtterance(400, 600);
		// A single click selects U2 first; the following press on U1 must then rename U1, not the
		// selected U2.
		mouse(MouseEvent.MOUSE_CLICKED, 0, 500, 1, 1);
		mouse(MouseEvent.MOUSE_PRESSED, 0, 200, 1, 1);
		// The press is held 300 ms beyond Util.MILLISECONDS_WAIT_LISTENERS before the release is
		// sent.
		Thread.sleep(Util.MILLISECONDS_WAIT_LISTENERS + 300);
		mouse(MouseEvent.MOUSE_RELEASED, 0, 200, 1, 1);
		// The first element of the menu selection path is the popup the hold opened, and its first
		// component is the label editor.
		final JTextField editor = (JTextField) ((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponent(0);
		onEdt(new Runnable() {
			public void run() {
				editor.setText("First");
				// Enter is sent as a key release, and the test then expects the typed label to
				// have been applied.
				editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		// Only the utterance under the pointer is renamed; the other keeps its default label U2.
		assertEquals("First", tier.getSS3GlossWindowItems().get(0).getLabel());
		assertEquals("U2", tier.getSS3GlossWindowItems().get(1).getLabel());
	}

	private static SignStreamSegmentPanel panel() {
		return app.getSignStreamSegmentPanel();
	}

	/**
	 * The second, empty invokeAndWait returns only after every event queued before it has run,
	 * including those posted while r ran.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Sends one mouse event to the database view's drawing at x, with y 2 less than getRowY(row).
	 * clicks is the click count, so 2 makes a double click.
	 */
	private static void mouse(final int id, final int modifiers, final int x, final int row, final int clicks) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				SegmentGraphicRepresentation rep = panel().getDatabaseView().getSegmentGraphicRepresentation();
				int y = (int) SegmentGraphicRepresentation.getRowY(row) - 2;
				rep.dispatchEvent(new MouseEvent(rep, id, System.currentTimeMillis(), modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
			}
		});
	}

	// Alt-press and drag on the partition row from x1 to x2, then release.
	private static void drawUtterance(int x1, int x2) throws Exception {
		// Alt is held on all three events, and each goes through onEdt, so the release arrives
		// only after the press and drag have been handled.
		mouse(MouseEvent.MOUSE_PRESSED, InputEvent.ALT_DOWN_MASK, x1, 1, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.ALT_DOWN_MASK, x2, 1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, InputEvent.ALT_DOWN_MASK, x2, 1, 1);
	}

	@Test
	public void utteranceDrawnOnThePartitionOpensAPaneWithTheCodingSchemeRows() throws Exception {
		drawUtterance(100, 300);
		// The drawn utterance is added to the tier with the default label U1.
		assertEquals(1, tier.getSS3GlossWindowItems().size());
		assertEquals("U1", tier.getSS3GlossWindowItems().get(0).getLabel());

		// A double click on row 2, the tier row, at x 200 inside U1 opens the utterance pane.
		mouse(MouseEvent.MOUSE_CLICKED, 0, 200, 2, 2);
		assertNotNull(panel().getUtteranceView());
		SegmentTemplate template = panel().getUtteranceView().getSegmentTemplate();
		Segment segment = template.getSegment();
		// The segment carries the tier's participant p1, and each field ID maps to a wrapper of
		// the matching kind.
		assertEquals("p1", segment.getParticipantID());
		assertTrue(segment.getFieldWrapper("DGLS") instanceof GlossFieldWrapper);
		assertTrue(segment.getFieldWrapper("NGLS") instanceof GlossFieldWrapper);
		assertTrue(segment.getFieldWrapper("RHND") instanceof RightLeftHandFieldWrapper);
		assertTrue(segment.getFieldWrapper("RHSH") instanceof HandShapeFieldWrapper);
		assertTrue(segment.getFieldWrapper("FRT") instanceof FreeTextFieldWrapper);
		assertTrue(segment.getFieldWrapper("NMN") instanceof NonManualFieldWrapper);

		// the non-manual rows under their groups above, the handshape row under its hand below,
		// each drawn on the row of its label
		final NonManualFieldsLabelView top = template.getTopView().getLabelView();
		// The top label view has one label for each NMN field of the default coding scheme, and
		// all of them are visible while their groups are expanded.
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		assertEquals(scheme.getFields("NMN").size(), top.getLabels().size());
		for (LabelObject label : top.getLabels()) {
			assertTrue(label.getWrapper() instanceof NonManualFieldWrapper);
			assertTrue(label.getWrapper().isVisible());
		}
		// Finds field 10501 among the children of the bottom view's parent label; its first child
		// must be field 1000.
		LabelObject rightHand = null;
		for (LabelObject label : template.getBottomView().getLableView().getParentLabelObject().getChildren()) {
			if (label.getFieldID().equals("10501"))
				rightHand = label;
		}
		assertEquals("1000", rightHand.getChildren().get(0).getFieldID());
		FieldWrapper handshape = segment.getFieldWrapper("RHSH");
		// The handshape wrapper's view line gives a y, and looking up that y in the bottom view
		// must return the same wrapper, so label rows and drawing rows line up.
		int y = (int) SegmentGraphicRepresentation.getRowY(handshape.getViewLineNumber());
		assertSame(handshape, template.getBottomView().getFieldWrappersCollection().getFieldWrapperAt(y));

		// a collapsed group's rows are not drawn
		onEdt(new Runnable() {
			public void run() {
				// Collapsing row 0 of the label tree must hide the first label's wrapper.
				Gui.all(top, JTree.class).get(0).collapseRow(0);
			}
		});
		assertFalse(top.getLabels().get(0).getWrapper().isVisible());
	}

	// A non-manual event drawn in the pane goes back into the database with its utterance and is
	// shown again when the macro unit is loaded and the utterance opened anew.
	@Test
	public void annotationIsShownAgainWhenTheUtteranceIsReopened() throws Exception {
		drawUtterance(100, 300);
		mouse(MouseEvent.MOUSE_CLICKED, 0, 200, 2, 2);
		final FieldWrapper nonManual = panel().getUtteranceView().getSegment().getFieldWrapper("NMN");
		final SegmentGraphicRepresentation top = panel().getUtteranceView().getSegmentTemplate().getTopView().getSegmentGraphicRep();
		// The parent field's first entity is the utterance shown in the pane; its start coordinate
		// anchors the event drawn below.
		final PresentationEventsEntity utterance = (PresentationEventsEntity) nonManual.getField().getParentField().getEntities().get(0);
		// y is 2 less than the row y of the non-manual field in the top drawing.
		final int y = (int) SegmentGraphicRepresentation.getRowY(nonManual.getViewLineNumber()) - 2;
		// Press, drag and release are sent with Alt held at offsets 40, 60 and 60 from the
		// utterance's start, so the event lies inside the utterance whatever x its start has at
		// this scale.
		for (final int[] e : new int[][] { { MouseEvent.MOUSE_PRESSED, 40 }, { MouseEvent.MOUSE_DRAGGED, 60 }, { MouseEvent.MOUSE_RELEASED, 60 } }) {
			onEdt(new Runnable() {
				public void run() {
					int x = utterance.getStartTimeCoordinate() + e[1];
					top.dispatchEvent(new MouseEvent(top, e[0], System.currentTimeMillis(), InputEvent.ALT_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
				}
			});
		}
		assertEquals(1, nonManual.getField().getEntities().size());
		onEdt(new Runnable() {
			public void run() {
				// updateLoadedDatabase runs before loadDatabase, so the drawn event is written
				// into db before the view is rebuilt from it.
				panel().updateLoadedDatabase();
				panel().loadDatabase(db);
			}
		});
		// Wrapper 2 is the tier row; its first entity is the reloaded utterance, which is
		// double-clicked 5 pixels after its start to reopen it.
		FieldWrapper tierRow = panel().getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers().get(2);
		mouse(MouseEvent.MOUSE_CLICKED, 0, ((PresentationEventsEntity) tierRow.getField().getEntities().get(0)).getStartTimeCoordinate() + 5, 2, 2);
		Segment reopened = panel().getUtteranceView().getSegment();
		assertEquals(1, reopened.getFieldWrapper("NMN").getField().getEntities().size());
	}

	// Ctrl-click on an utterance offers Delete, which asks before it removes the utterance from
	// the partition and its tier.
	@Test
	public void utteranceIsDeletedOnThePartitionRow() throws Exception {
		drawUtterance(100, 300);
		// Ctrl-click on the partition row inside the utterance opens a popup whose first item is
		// expected to be Delete.
		mouse(MouseEvent.MOUSE_CLICKED, InputEvent.CTRL_DOWN_MASK, 200, 1, 1);
		final JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		onEdt(new Runnable() {
			public void run() {
				((JMenuItem) menu.getComponent(0)).doClick();
			}
		});
		// The confirmation opens as a window, so every showing window is searched for a Proceed
		// button, and any match is clicked.
		onEdt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					JButton proceed = w.isShowing() ? find(w, "Proceed") : null;
					if (proceed != null)
						proceed.doClick();
				}
			}
		});
		// Both the tier kept from setup and the partition's segment read through db must now be
		// empty.
		assertEquals(0, tier.getSS3GlossWindowItems().size());
		assertEquals(0, db.getSS3GlossWindow().getTemporalPartitions().get(0).getGlossWindowSegment().getSS3GlossWindowItems().size());
	}

	/**
	 * Depth-first search for a JButton with exactly this text. When a child container holds a
	 * match, the search is repeated on that child to return the button; null means no match.
	 */
	private static JButton find(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText()))
				return (JButton) c;
			if (c instanceof Container && find((Container) c, text) != null)
				return find((Container) c, text);
		}
		return null;
	}

	// Down and up (the frame's key bindings) step to the next and previous utterance of the
	// selected pane, moving the slider to its start; the last one stays selected at the end.
	@Test
	public void arrowKeysStepThroughTheUtterances() throws Exception {
		// U1 spans x 100 to 200 and U2 spans 400 to 500, and the double click at x 150 opens U1.
		drawUtterance(100, 200);
		drawUtterance(400, 500);
		mouse(MouseEvent.MOUSE_CLICKED, 0, 150, 2, 2);
		SegmentControlPanel control = panel().getUtteranceView().getSegmentTemplate().getSegmentControlPanel();
		PresentationEventsEntity first = control.getSelectedUtterance();
		assertEquals("U1", first.getEvent().getText());
		key("nextUtterance");
		assertEquals("U2", control.getSelectedUtterance().getEvent().getText());
		// The slider moves to the start coordinate of the newly selected utterance.
		assertEquals(control.getSelectedUtterance().getStartTimeCoordinate(), panel().getSlider().getSliderPosition());
		// At the last utterance a further step leaves U2 selected.
		key("nextUtterance");
		assertEquals("U2", control.getSelectedUtterance().getEvent().getText());
		key("prevUtterance");
		// Stepping back returns the very entity that was selected first.
		assertSame(first, control.getSelectedUtterance());
	}

	// The slider is on the utterance's start once the pane has fitted it, and zooming with an event
	// selected puts it on the movie time at the new scale.
	@Test
	public void sliderFollowsTheOpenedAndZoomedUtterance() throws Exception {
		drawUtterance(100, 300);
		mouse(MouseEvent.MOUSE_CLICKED, 0, 200, 2, 2);
		PresentationEventsEntity opened = panel().getUtteranceView().getSegmentTemplate().getSegmentControlPanel().getSelectedUtterance();
		// Once the pane has opened, the slider position equals the utterance's start time
		// converted to a coordinate.
		assertEquals(panel().getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(opened.getStartTimeInfo().getMovieTime()),
				panel().getSlider().getSliderPosition());
		onEdt(new Runnable() {
			public void run() {
				PresentationEventsEntity utterance = panel().getUtteranceView().getSegmentTemplate().getSegmentControlPanel().getSelectedUtterance();
				panel().setSelectedEvent(utterance.getEvent());
				// The movie time is set 10 frames of 1001 after the utterance's start, so after
				// the zoom the slider has a time away from the start to follow.
				panel().getMultipleMovieController().setCurrentPacketTimeStamp(utterance.getStartTimeInfo().getMovieTime() + 10 * 1001);
				panel().getUtteranceView().zoom(80);
			}
		});
		// After the zoom, the slider is compared with the current time converted at the new scale.
		int time = panel().getMultipleMovieController().getCurrentTime();
		assertEquals(panel().getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(time), panel().getSlider().getSliderPosition());
		// Selection and time are reset because the application is shared with the other tests.
		panel().setSelectedEvent(null);
		panel().getMultipleMovieController().setCurrentPacketTimeStamp(0);
	}

	/**
	 * Looks up the named action in the root pane's ActionMap and runs it on the event thread with
	 * a null event.
	 */
	private static void key(final String action) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				app.getRootPane().getActionMap().get(action).actionPerformed(null);
			}
		});
	}
}
