package edu.bu.signstream.grepresentation.listener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * A delegate ItemListener that adds a level of indirection
 * so that the underlying listener can be garbage collected
 * without having to explicitly remove the listener.
 */
public class WeakItemListener implements ItemListener {
	/**
	 * Held weakly so the target listener can be collected while this delegate stays registered.
	 */
	private WeakReference<ItemListener> weakListenerReference;
	private Object source;

	/**
	 * Constructs an object with a weak reference to the given target listener.
	 *
	 * @param listener The object that will receive the event
	 * @param source   The source object of the listener, used to remove
	 * the listener if the target listener is garbage collected.
	 */
	public WeakItemListener(ItemListener listener, Object source) {
		this.weakListenerReference = new WeakReference<ItemListener>(listener);
		this.source = source;
	}

	/*
	 * Delegates to the itemStateChanged method of the target listener
	 * (assuming the target is not null). Else we invoke a method
	 * to remove this listener from the source.
	 */
	@Override
	public void itemStateChanged(ItemEvent itemEvent) {
		ItemListener itemListener = weakListenerReference.get();

		// After the target is collected the event is dropped and this delegate detaches itself.
		if (itemListener == null) {
			removeListener();
		} else {
			itemListener.itemStateChanged( itemEvent );
		}
	}

	/*
	 * Removes this listener from the source object.
	 * To do this dynamically we need to
	 * find the "removeItemListener(ItemListener)" method
	 * and then invoke that method to remove itself.
	 */
	private void removeListener() {
		try {
			// Needs a public removeItemListener(ItemListener) on the source; failures are printed
			// and the delegate stays registered.
			Method method = source.getClass().getMethod("removeItemListener", ItemListener.class);
			method.invoke(source, this);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
