package edu.bu.signstream.grepresentation.listener;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * A delegate KeyListener that adds a level of indirection
 * so that the underlying listener can be garbage collected
 * without having to explicitly remove the listener.
 */
public class WeakKeyListener implements KeyListener {
	/**
	 * Held weakly so the target is not kept alive through the key listener list of the source.
	 */
	private WeakReference<KeyListener> weakListenerReference;
	private Object source;

	/**
	 * Constructs an object with a weak reference to the given target listener.
	 *
	 * @param listener The object that will receive the event
	 * @param source   The source object of the listener, used to remove
	 * the listener if the target listener is garbage collected.
	 */
	public WeakKeyListener(KeyListener listener, Object source) {
		this.weakListenerReference = new WeakReference<KeyListener>(listener);
		this.source = source;
	}

	/*
	 * Delegate to the keyTyped method of the target listener
	 */
	@Override
	public void keyTyped(KeyEvent keyEvent) {
		KeyListener keyListener = getKeyListener();

		if (keyListener != null) {
			keyListener.keyTyped( keyEvent );
		}
	}

	/*
	 *  Delegate to the keyPressed method of the target listener
	 */
	@Override
	public void keyPressed(KeyEvent keyEvent) {
		KeyListener keyListener = getKeyListener();

		if (keyListener != null) {
			keyListener.keyPressed( keyEvent );
		}
	}

	/*
	 * Delegate to the keyReleased method of the target listener.
	 */
	@Override
	public void keyReleased(KeyEvent keyEvent) {
		KeyListener keyListener = getKeyListener();

		if (keyListener != null) {
			keyListener.keyReleased( keyEvent );
		}
	}

	/*
	 *  Get the target listener.
	 *  Remove this listener from the source if necessary.
	 */
	private KeyListener getKeyListener() {
		KeyListener keyListener = weakListenerReference.get();

		// Each of the three key callbacks comes here, so removal happens on whichever key event
		// first finds the target gone.
		if (keyListener == null) {
			removeListener();
		}

		return keyListener;
	}

	/*
	 * Removes this listener from the source object.
	 * To do this dynamically we need to find the method
	 * "removeKeyListener(KeyListener)" and then invoke that method
	 * to remove itself.
	 */
	private void removeListener() {
		try {
			// The source must expose a public removeKeyListener(KeyListener); if the lookup or
			// call fails, the error is printed and every later key event tries removal again.
			Method method = source.getClass().getMethod("removeKeyListener", KeyListener.class);
			method.invoke(source, this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
