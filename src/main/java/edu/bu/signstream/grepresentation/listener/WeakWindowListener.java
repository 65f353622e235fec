/*
 * Forwards each of the seven WindowListener callbacks to a listener it holds only weakly, and does
 * nothing once that listener has been garbage collected. On the first event after collection it
 * finds removeWindowListener(WindowListener) on the source by reflection and calls it with itself.
 * This detaches the delegate without an explicit remove. The caller must register this delegate,
 * not the listener, on the source, and keep the listener strongly reachable elsewhere for as long
 * as it should receive events.
 */
package edu.bu.signstream.grepresentation.listener;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * A delegate WindowListener that adds a level of indirection
 * so that the underlying listener can be garbage collected
 * without having to explicitly remove the listener.
 */
public class WeakWindowListener implements WindowListener {
	/**
	 * Held weakly because the source keeps this delegate alive; a strong reference here would keep
	 * the listener alive as well.
	 */
	private WeakReference<WindowListener> weakListenerReference;
	/**
	 * This is held strongly and must expose a public removeWindowListener(WindowListener) for the
	 * delegate to detach.
	 */
	private Object source;

	public WeakWindowListener(WindowListener listener, Object source) {
		this.weakListenerReference = new WeakReference<WindowListener>(listener);
		this.source = source;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		WindowListener listener = getWindowListener();
		if (listener != null) {
			listener.windowOpened(e);
		}
	}

	@Override
	public void windowClosing(WindowEvent e) {
		WindowListener listener = getWindowListener();
		if (listener != null) {
			listener.windowClosing(e);
		}
	}

	@Override
	public void windowClosed(WindowEvent e) {
		WindowListener listener = getWindowListener();
		if (listener != null) {
			listener.windowClosed(e);
		}
	}

	@Override
	public void windowIconified(WindowEvent e) {
		WindowListener listener = getWindowListener();
		if (listener != null) {
			listener.windowIconified(e);
		}
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		WindowListener listener = getWindowListener();
		if (listener != null) {
			listener.windowDeiconified(e);
		}
	}

	@Override
	public void windowActivated(WindowEvent e) {
		WindowListener listener = getWindowListener();
		if (listener != null) {
			listener.windowActivated(e);
		}
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		WindowListener listener = getWindowListener();
		if (listener != null) {
			listener.windowDeactivated(e);
		}
	}

	/*
	 * Gets the target listener, removing this delegate from the source once it is gone.
	 */
	private WindowListener getWindowListener() {
		WindowListener listener = weakListenerReference.get();
		// A cleared reference triggers removal; null is still returned so the calling callback
		// skips forwarding.
		if (listener == null) {
			removeListener();
		}
		return listener;
	}

	private void removeListener() {
		try {
			// getMethod finds only public methods, including inherited ones such as Window's
			// removeWindowListener.
			Method method = source.getClass().getMethod("removeWindowListener", WindowListener.class);
			method.invoke(source, this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
