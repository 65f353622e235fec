/*
 * Runs Macro Unit menu commands by their action-command strings through the frame's
 * actionPerformed, with a label of the database view's tree selected first, then checks the
 * partitions and tiers of the loaded unit. Commands run through invokeLater, and a CountDownLatch
 * released after actionPerformed returns tells the test thread the command has finished. Dialogs
 * are found by title by polling the open windows, then answered by typing into their first text
 * field and clicking a named button. Before each test a new macro unit is added to the shared
 * collection and loaded.
 */
package edu.bu.signstream.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.DatabaseLabelView;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The Macro Unit menu's segment tier and temporal partition jobs, run through the frame's
// actionPerformed on a loaded macro unit, answering their dialogs as a user would.
public class MacroUnitMenuTest {

	/**
	 * Shared by all tests and started once through Gui.startApp.
	 */
	private static SS3SignStreamApplication app;

	/**
	 * Rebuilt before each test; the tests compare against these objects with assertSame.
	 */
	private SS3Database db;
	private SS3TemporalPartition partition;
	private SS3GlossWindowSegment tier;
	private SS3Participant signer;

	@BeforeClass
	public static void startApplication() throws Exception {
		app = Gui.startApp();
	}

	@AfterClass
	public static void closeApplication() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Unloads the macro unit before disposing the windows.
				app.getSignStreamSegmentPanel().loadDatabase(null);
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
		// Removes the databases the tests added to the shared collection.
		SS3Singleton.getSS3DatabaseCollection().removeAll();
	}

	// A macro unit as a new one is made: Display Time Period, Temporal Partition 1 with Segment
	// Tier 1 of its one participant; loaded, with its tier selected.
	@Before
	public void loadMacroUnit() throws Exception {
		signer = new SS3Participant();
		signer.setId("p1");
		signer.setLabel("P1");
		db = new SS3Database(new TimeInfo(), new TimeInfo());
		db.addSelectedParticipant(signer);
		SS3GlossWindow window = new SS3GlossWindow();
		SS3GlossWindowSegment period = new SS3GlossWindowSegment();
		period.setLabel("Display Time Period");
		window.setDisplayTimePeriod(period);
		partition = new SS3TemporalPartition();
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
		final Excerpt excerpt = new Excerpt("1", "macro_unit_1");
		db.setExcerptObj(excerpt);
		// The unit is added to the shared collection and as a node under the first collection of
		// the delegate's tree, then loaded into the segment panel on the event thread.
		SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DefaultMutableTreeNode collection = (DefaultMutableTreeNode) app.getDatabaseDelegate().getMutableTreeNode().getChildAt(0);
				collection.add(new DefaultMutableTreeNode(excerpt));
				app.getSignStreamSegmentPanel().loadDatabase(db);
			}
		});
		// Setup fails here unless the panel holds this very unit.
		assertSame(db, app.getSignStreamSegmentPanel().getSS3Database());
	}

	/**
	 * Walks from the root of the label view's tree through the given child indexes; with no
	 * indexes it returns the root.
	 */
	private DefaultMutableTreeNode labelNode(int... path) throws Exception {
		DatabaseLabelView view = app.getSignStreamSegmentPanel().getDatabaseView().getLabelView();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) Gui.all(view, JTree.class).get(0).getModel().getRoot();
		for (int i : path) {
			node = (DefaultMutableTreeNode) node.getChildAt(i);
		}
		return node;
	}

	// Selects the label at the path (0 = Display Time Period, 1 = first partition, 1,0 its first
	// tier ...) and runs the menu command; the dialogs it opens are answered by the caller.
	private CountDownLatch select(final int[] path, final String command) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final DefaultMutableTreeNode node = labelNode(path);
		// invokeLater rather than invokeAndWait keeps the test thread free to find and answer any
		// dialog the command opens while the event thread is inside actionPerformed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The selection and the command run in the same runnable, so the command sees this
				// label selected.
				app.getSignStreamSegmentPanel().getDatabaseView().getLabelView().setSelectedNode(node);
				app.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, command));
				done.countDown();
			}
		});
		return done;
	}

	private void run(String command, int... path) throws Exception {
		// For commands that open no dialog; fails if the command has not returned within 20
		// seconds.
		assertTrue("command " + command + " finished", select(path, command).await(20, TimeUnit.SECONDS));
	}

	/**
	 * Polls the open windows up to 200 times at 50 ms intervals, about 10 seconds, for a showing
	 * JDialog with exactly this title.
	 */
	private JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Depth-first search for the first component of the given type whose trimmed button text
	 * equals text; a null text matches any component of the type. Because of the cast to
	 * AbstractButton, a non-null text is only for button types.
	 */
	private <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText().trim()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Starts the command, waits for the dialog with the given title, types into its first text
	 * field when typed is non-null, clicks the button, then waits up to 20 seconds for the command
	 * to return.
	 */
	private void answer(String command, String title, final String typed, final String button, int... path) throws Exception {
		CountDownLatch done = select(path, command);
		final JDialog d = dialog(title);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (typed != null) {
					find(d.getContentPane(), JTextField.class, null).setText(typed);
				}
				find(d.getContentPane(), AbstractButton.class, button).doClick();
			}
		});
		assertTrue("command " + command + " finished", done.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void newSegmentTierGoesToTheSelectedPartition() throws Exception {
		// Command 10 with tier 1,0 selected adds Segment Tier 2 for the same participant, and the
		// default tier stays the first.
		run("10", 1, 0);
		assertEquals(2, partition.getTemporalPartitionSegments().size());
		SS3GlossWindowSegment added = partition.getTemporalPartitionSegments().get(1);
		assertEquals("Segment Tier 2", added.getLabel());
		assertSame(signer, added.getParticipant());
		assertSame(tier, partition.getDefaultSegment());
	}

	@Test
	public void segmentTierIsRenamed() throws Exception {
		// Command 11 opens the rename dialog, and OK applies the typed label.
		answer("11", "Rename Segment Tier", "Signer tier", "OK", 1, 0);
		assertEquals("Signer tier", tier.getLabel());
	}

	@Test
	public void segmentTierIsDeletedAfterConfirmation() throws Exception {
		// A second tier is added first, then command 13 on tier 1,1 removes it once Proceed is
		// clicked, leaving the original tier.
		run("10", 1, 0);
		answer("13", "WARNING", null, "Proceed", 1, 1);
		assertEquals(1, partition.getTemporalPartitionSegments().size());
		assertSame(tier, partition.getTemporalPartitionSegments().get(0));
	}

	@Test
	public void otherSegmentTierBecomesDefault() throws Exception {
		run("10", 1, 0);
		SS3GlossWindowSegment added = partition.getTemporalPartitionSegments().get(1);
		// Command 14 on the second tier makes that tier the default, and the first tier no longer
		// reports isDefault.
		run("14", 1, 1);
		assertSame(added, partition.getDefaultSegment());
		assertTrue(added.isDefault());
		assertTrue(!tier.isDefault());
	}

	@Test
	public void newTemporalPartitionHasADefaultTier() throws Exception {
		// Command 20 adds Temporal Partition 2 with a single tier, which is its default and
		// belongs to the same participant.
		run("20", 1, 0);
		ArrayList<SS3TemporalPartition> partitions = db.getSS3GlossWindow().getTemporalPartitions();
		assertEquals(2, partitions.size());
		SS3TemporalPartition added = partitions.get(1);
		assertEquals("Temporal Partition 2", added.getLabel());
		assertEquals(1, added.getTemporalPartitionSegments().size());
		assertSame(added.getTemporalPartitionSegments().get(0), added.getDefaultSegment());
		assertSame(signer, added.getDefaultSegment().getParticipant());
	}

	@Test
	public void temporalPartitionIsRenamedFromItsTier() throws Exception {
		// Command 21 renames the partition while one of its tiers is selected.
		answer("21", "Rename Temporal Partition", "Dialogue", "OK", 1, 0);
		assertEquals("Dialogue", partition.getLabel());
	}

	@Test
	public void temporalPartitionIsDeletedAfterConfirmation() throws Exception {
		run("20", 1, 0);
		// Path 2 selects the label of the second partition.
		answer("22", "WARNING", null, "Proceed", 2);
		assertEquals(1, db.getSS3GlossWindow().getTemporalPartitions().size());
		assertSame(partition, db.getSS3GlossWindow().getTemporalPartitions().get(0));
	}

	// With two participants New Segment Tier asks which; one made there with "Add New
	// Participant" joins the macro unit once and gets the tier.
	@Test
	public void participantAddedWhileChoosingJoinsOnce() throws Exception {
		// Participant library files that adding a participant may write to; they are backed up
		// before the dialogs run and restored in finally.
		File[] libraries = { new File("newXMLfiles/globalParticipants.xml"), new File("newXMLfiles/localParticipants.xml") };
		SS3Participant other = new SS3Participant();
		other.setId("p2");
		other.setLabel("P2");
		// With a second participant, the command asks which participant should get the tier.
		db.addSelectedParticipant(other);
		Gui.backup(libraries);
		try {
			// The choice, selection and editor dialogs open one after another; clickLater is used
			// for the clicks followed by waiting for a new dialog.
			CountDownLatch done = select(new int[] { 1, 0 }, "10");
			JDialog choice = dialog("Select Participant for Segment Tier");
			Gui.clickLater(Gui.button(choice, "Add New Participant"));
			JDialog selection = dialog("Participant Selection");
			Gui.clickLater(Gui.button(selection, "New"));
			JDialog editor = dialog("Create or Edit Participant");
			Gui.type(Gui.all(editor, JTextField.class).get(0), "Tier Signer");
			Gui.type(Gui.all(editor, JTextField.class).get(1), "P3");
			Gui.click(Gui.button(editor, "Save"));
			Gui.click(Gui.button(selection, "Select"));
			Gui.click(Gui.button(choice, "Confirm Selection"));
			assertTrue(done.await(20, TimeUnit.SECONDS));
		} finally {
			Gui.restore(libraries);
		}
		// p1, p2 and the new participant make three, so the new one joined only once, and the new
		// tier belongs to P3.
		assertEquals(3, db.getSelectedParticipants().size());
		assertEquals("P3", partition.getTemporalPartitionSegments().get(1).getParticipant().getLabel());
	}

	// Choosing another macro unit in the collection tree loads it.
	@Test
	public void macroUnitChosenInTheTreeIsLoaded() throws Exception {
		// The other unit has only a Display Time Period, so its label tree has a single child.
		final SS3Database other = new SS3Database(new TimeInfo(), new TimeInfo());
		final Excerpt excerpt = new Excerpt("2", "macro_unit_2");
		other.setExcerptObj(excerpt);
		other.getSS3GlossWindow().setDisplayTimePeriod(new SS3GlossWindowSegment());
		SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(other);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DefaultMutableTreeNode collection = (DefaultMutableTreeNode) app.getDatabaseDelegate().getMutableTreeNode().getChildAt(0);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(excerpt);
				collection.add(node);
				// The navigation panel is refreshed from the delegate's tree so the new node can
				// be selected, and selecting its path is expected to load that unit.
				app.getSignStreamSegmentPanel().getDbNavigationPanel().refresh(app.getDatabaseDelegate().getMutableTreeNode());
				app.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree().setSelectionPath(new TreePath(node.getPath()));
			}
		});
		assertSame(other, app.getSignStreamSegmentPanel().getSS3Database());
		assertEquals(1, labelNode().getChildCount());
		assertEquals("Display Time Period", labelNode(0).toString());
	}

	// The last tier, the Display Time Period and a partition where a tier is asked for are
	// refused with a message, and the macro unit stays as it was.
	@Test
	public void refusalsLeaveTheMacroUnitAsItWas() throws Exception {
		// Each refused command shows a dialog with its own title, answered with OK: deleting the
		// only tier or the only partition, adding a tier or a partition from the Display Time
		// Period, renaming a tier from the partition label, and renaming a partition from the
		// Display Time Period.
		answer("13", "Delete Segment Tier", null, "OK", 1, 0);
		answer("22", "Delete Temporal Partiton", null, "OK", 1, 0);
		answer("10", "Error", null, "OK", 0);
		answer("20", "Error", null, "OK", 0);
		answer("11", "Error", null, "OK", 1);
		answer("21", "Rename Temporal Partiton", null, "OK", 0);
		assertEquals(1, db.getSS3GlossWindow().getTemporalPartitions().size());
		assertEquals(1, partition.getTemporalPartitionSegments().size());
		assertEquals("Segment Tier 1", tier.getLabel());
		assertEquals("Temporal Partition 1", partition.getLabel());
		// A label is still selected after all the refusals.
		assertNotNull(app.getSignStreamSegmentPanel().getDatabaseView().getLabelView().getSelectedNode());
	}
}
