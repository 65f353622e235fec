package edu.bu.signstream.grepresentation.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * A delegate ActionListener that adds a level of indirection
 * so that the underlying listener can be garbage collected
 * without having to explicitly remove the listener.
 */
public class WeakActionListener implements ActionListener {
	/**
	 * Held weakly so this delegate does not keep the target listener reachable on its own.
	 */
	private WeakReference<ActionListener> weakListenerReference;
	/**
	 * Held strongly; removal needs it once the target is gone.
	 */
	private Object source;

	/**
	 * Constructs an object with a weak reference to the given target listener.
	 *
	 * @param listener The object that will receive the event
	 * @param source   The source object of the listener, used to remove
	 * the listener if the target listener is garbage collected.
	 */
	public WeakActionListener(ActionListener listener, Object source) {
		this.weakListenerReference = new WeakReference<ActionListener>(listener);
		this.source = source;
	}

	/*
	 * Delegates to the actionPerformed method of the target listener
	 * (assuming the target is not null). Else we invoke a method
	 * to remove this listener from the source.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		ActionListener actionListener = weakListenerReference.get();

		// Once the target is collected, the event that finds it gone is dropped and this delegate
		// removes itself from the source.
		if (actionListener == null) {
			removeListener();
		} else {
			actionListener.actionPerformed( actionEvent );
		}
	}

	/*
	 * Removes this listener from the source object.
	 * To do this dynamically we need to
	 * find the "removeActionListener(ActionListener)" method
	 * and then invoke that method to remove itself.
	 */
	private void removeListener() {
		try {
			// Found by reflection, so the source needs a public
			// removeActionListener(ActionListener); if it has none, the exception is printed and
			// the delegate stays registered.
			Method method = source.getClass().getMethod("removeActionListener", ActionListener.class);
			method.invoke(source, this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
