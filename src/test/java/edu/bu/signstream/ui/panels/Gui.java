package edu.bu.signstream.ui.panels;

import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What the GUI tests of the panels share: the program started as main starts it, windows and
 * components looked up on screen, clicks and typing on the event thread, and tracked data files
 * put back as they were.
 */
public class Gui {

	/**
	 * One program per test run: startApp runs main only once, and later calls, from any test
	 * class, get the same frame.
	 */
	private static SS3SignStreamApplication app;

	public static synchronized SS3SignStreamApplication startApp() throws Exception {
		if (app == null) {
			SS3SignStreamApplication.main(new String[0]);
			// main returns before the frame shows, so poll every 100 ms for up to 300 tries, about
			// 30 seconds. If none shows, null is returned and the next call runs main again.
			for (int i = 0; i < 300 && app == null; i++) {
				Thread.sleep(100);
				for (Frame f : Frame.getFrames()) {
					if (f instanceof SS3SignStreamApplication && f.isShowing()) {
						app = (SS3SignStreamApplication) f;
					}
				}
			}
		}
		return app;
	}

	/** Waits for a showing dialog with this title. */
	public static Dialog dialog(String title) throws Exception {
		// Up to 100 tries 100 ms apart, about 10 seconds, before failing.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** The components of a type inside a container, in layout order. */
	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/**
	 * The first button whose text is exactly equal, so texts with spaces such as " Add " must be
	 * given with them.
	 */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Clicks later on the event thread, for buttons that open a modal dialog. */
	public static void clickLater(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Waits for the click's handlers, so it blocks for as long as any modal dialog the click opens
	 * stays shown.
	 */
	public static void click(final AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	public static void type(final JTextComponent field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/** Copies each file aside; restore puts them back. */
	public static void backup(File... files) throws Exception {
		for (File f : files) {
			Files.copy(f.toPath(), new File(f.getPath() + ".testbak").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * The copy is moved, not copied, so no ".testbak" file is left; restoring without a backup
	 * throws.
	 */
	public static void restore(File... files) throws Exception {
		for (File f : files) {
			File bak = new File(f.getPath() + ".testbak");
			Files.move(bak.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
