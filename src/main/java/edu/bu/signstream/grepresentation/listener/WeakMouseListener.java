package edu.bu.signstream.grepresentation.listener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * A delegate MouseListener that adds a level of indirection
 * so that the underlying listener can be garbage collected
 * without having to explicitly remove the listener.
 */
public class WeakMouseListener implements MouseListener {
	/**
	 * Only a weak reference is held to the listener, while the source holds this delegate
	 * strongly.
	 */
	private WeakReference<MouseListener> weakListenerReference;
	/**
	 * The source needs a public removeMouseListener(MouseListener). Otherwise the reflective call
	 * fails, the exception is printed and the delegate stays registered.
	 */
	private Object source;

	public WeakMouseListener(MouseListener listener, Object source) {
		this.weakListenerReference = new WeakReference<MouseListener>(listener);
		this.source = source;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		MouseListener listener = getMouseListener();
		if (listener != null) {
			listener.mouseClicked(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		MouseListener listener = getMouseListener();
		if (listener != null) {
			listener.mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		MouseListener listener = getMouseListener();
		if (listener != null) {
			listener.mouseReleased(e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		MouseListener listener = getMouseListener();
		if (listener != null) {
			listener.mouseEntered(e);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		MouseListener listener = getMouseListener();
		if (listener != null) {
			listener.mouseExited(e);
		}
	}

	/*
	 * Gets the target listener, removing this delegate from the source once it is gone.
	 */
	private MouseListener getMouseListener() {
		MouseListener listener = weakListenerReference.get();
		if (listener == null) {
			// Removal happens only on the first event after the listener was collected. Until then
			// the delegate stays on the source, and that event is dropped.
			removeListener();
		}
		return listener;
	}

	private void removeListener() {
		try {
			// getMethod finds public methods only, including inherited ones.
			Method method = source.getClass().getMethod("removeMouseListener", MouseListener.class);
			method.invoke(source, this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
