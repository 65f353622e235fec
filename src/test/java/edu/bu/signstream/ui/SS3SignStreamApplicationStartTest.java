package edu.bu.signstream.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.ui.panels.Gui;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

import org.junit.Test;

// Starts the program the way main does and checks the main frame and the macro-unit dialog.
public class SS3SignStreamApplicationStartTest {

	@Test
	public void startShowsMenusAndMacroUnitDialog() throws Exception {
		SS3SignStreamApplication app = Gui.startApp();
		assertNotNull("main frame shown", app);

		assertTrue(app.getTitle().startsWith("Collection_"));
		JMenuBar bar = app.getJMenuBar();
		assertEquals(3, bar.getMenuCount());
		assertEquals("Collection", bar.getMenu(0).getText());
		assertEquals("Macro Unit", bar.getMenu(1).getText());
		assertEquals("Help", bar.getMenu(2).getText());

		JDialog macroUnitDialog = null;
		// The macro-unit dialog opens at start as a window owned by the main frame, so it is
		// looked up among the frame's owned windows.
		for (Window w : app.getOwnedWindows()) {
			if (w instanceof JDialog && w.isShowing() && "Macro Unit Information".equals(((JDialog) w).getTitle())) {
				macroUnitDialog = (JDialog) w;
			}
		}
		assertNotNull("macro unit dialog shown", macroUnitDialog);
		// Cancel discards the new macro unit, with no warning about what it lacks
		Gui.clickLater(Gui.button(macroUnitDialog, "Cancel"));
		// Cancel runs on the event thread after this returns, so poll up to 50 times 100 ms, about
		// 5 seconds, until the dialog is disposed.
		for (int i = 0; i < 50 && macroUnitDialog.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		assertFalse(macroUnitDialog.isDisplayable());
		app.dispose();
	}
}
