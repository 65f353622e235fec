package edu.bu.signstream.ui.panels.signbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.grepresentation.view.signbank.SignBankResultNode;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// A sign added through the add-variant panel of the sign bank dialog, found with Search and deleted
// from the results, written to and removed from signbank/localSignBank.xml.
public class SignBankPanelsTest {

	/**
	 * The path is relative to the working directory, and the test writes into the program's own
	 * local sign bank there.
	 */
	private static final File LOCAL_BANK = new File("signbank/localSignBank.xml");

	@BeforeClass
	public static void start() throws Exception {
		// The bank is copied before the program starts and put back in @AfterClass, which JUnit
		// runs even when the test fails.
		Gui.backup(LOCAL_BANK);
		Gui.startApp();
	}

	@AfterClass
	public static void restore() throws Exception {
		Gui.restore(LOCAL_BANK);
	}

	@Test
	public void signAddedLookedUpAndDeleted() throws Exception {
		// A one-element array lets the Runnable hand the panel back; invokeAndWait returns only
		// after it has been built on the event thread.
		final SignBankPanel[] panel = new SignBankPanel[1];
		final JFrame frame = new JFrame("Sign Bank");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The last check expects no "ZZTEST" anywhere in the bank, so no other entry may
				// hold this gloss.
				panel[0] = new SignBankPanel(null, "ZZTEST");
				frame.getContentPane().add(panel[0]);
				frame.pack();
				frame.setVisible(true);
			}
		});

		// its "Add New Variant" needs a gloss selected in a loaded macro unit: the form is filled here
		SignBankAddVariantPanel add = null;
		// If no dialog with this title is open, add stays null.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && "Add To Sign Bank".equals(((JDialog) w).getTitle())) {
				add = Gui.all((JDialog) w, SignBankAddVariantPanel.class).get(0);
			}
		}
		List<JTextArea> areas = Gui.all(add, JTextArea.class);
		Gui.type(areas.get(0), "ZZTEST-V");
		Gui.type(areas.get(1), "ZZTEST");
		Gui.click(Gui.button(add, "Add to Sign Bank"));
		assertTrue(Gui.read(LOCAL_BANK).contains("ZZTEST-V"));

		Gui.type(Gui.all(panel[0], JTextField.class).get(0), "ZZTEST");
		Gui.click(Gui.button(panel[0], "Search"));
		final JTree tree = Gui.all(panel[0], JTree.class).get(0);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Search gives one node per gloss, with that gloss's variants as its children.
		assertEquals(1, root.getChildCount());
		assertEquals("ZZTEST", ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject());
		final SignBankResultNode result = (SignBankResultNode) root.getChildAt(0).getChildAt(0);
		assertEquals("ZZTEST-V", result.toString());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tree.setSelectionPath(new TreePath(result.getPath()));
			}
		});
		// the window grows to show the variant's details with the buttons still in view
		assertEquals(frame.getPreferredSize(), frame.getSize());
		// Delete waits on the modal WARNING dialog, so it is clicked without waiting and the
		// dialog is answered next.
		Gui.clickLater(Gui.button(panel[0], "Delete"));
		Gui.click(Gui.button(Gui.dialog("WARNING"), "Proceed"));
		// This gives the deletion time to reach the file before it is read.
		Thread.sleep(300);
		assertFalse(Gui.read(LOCAL_BANK).contains("ZZTEST"));
		frame.dispose();
	}
}
