package edu.bu.signstream.grepresentation.listener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * A delegate FocusListener that adds a level of indirection
 * so that the underlying listener can be garbage collected
 * without having to explicitly remove the listener.
 */
public class WeakFocusListener implements FocusListener {
	/**
	 * Held weakly so the target can be collected while the source still holds this delegate.
	 */
	private WeakReference<FocusListener> weakListenerReference;
	private Object source;

	/**
	 * Constructs an object with a weak reference to the given target listener.
	 *
	 * @param listener The object that will receive the event
	 * @param source   The source object of the listener, used to remove
	 * the listener if the target listener is garbage collected.
	 */
	public WeakFocusListener(FocusListener listener, Object source) {
		this.weakListenerReference = new WeakReference<FocusListener>(listener);
		this.source = source;
	}

	/*
	 *  Delegate to the focusGained method of the target listener
	 */
	@Override
	public void focusGained(FocusEvent focusEvent) {
		FocusListener focusListener = getFocusListener();

		if (focusListener != null) {
			focusListener.focusGained( focusEvent );
		}
	}

	/*
	 * Delegate to the focusLost method of the target listener.
	 */
	@Override
	public void focusLost(FocusEvent focusEvent) {
		FocusListener focusListener = getFocusListener();

		if (focusListener != null) {
			focusListener.focusLost( focusEvent );
		}
	}

	/*
	 *  Get the target listener.
	 *  Remove this listener from the source if necessary.
	 */
	private FocusListener getFocusListener() {
		FocusListener focusListener = weakListenerReference.get();

		// A collected target triggers removal, and null is returned so callers skip the event.
		if (focusListener == null) {
			removeListener();
		}

		return focusListener;
	}

	/*
	 * Removes this listener from the source object.
	 * To do this dynamically we need to find the method
	 * "removeFocusListener(FocusListener)" and then invoke that method
	 * to remove itself.
	 */
	private void removeListener() {
		try {
			// The source must have a public removeFocusListener(FocusListener); any reflection
			// failure is only printed, leaving this delegate attached and calling here again on
			// each focus event.
			Method method = source.getClass().getMethod("removeFocusListener", FocusListener.class);
			method.invoke(source, this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
