/*
 * Groups the optional phases of one non-manual marking: onset, initial hold, value or text value,
 * final hold, and offset. getCollection flattens the non-null phases into that fixed order. Next
 * and previous navigation, hit testing by x position and cloning all work from that ordered list.
 * The phase setters stamp fixed labels on the events they receive, so passing an event to a setter
 * overwrites its text.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;

import java.util.ArrayList;

public class ChainedEventsCollection {
	private ChainedEvent onset = null;
	private ChainedEvent initialHold = null;
	private ChainedEvent value = null;
	private GlossChainedEvent textValue = null;
	private ChainedEvent finalHold = null;
	private ChainedEvent offset = null;
	
	public ChainedEvent getOnsetEvent() {
		return this.onset;
	}
	
	/**
	 * Each present phase is cloned with its own clone method and stored through the setters, so
	 * the labels are applied again and the value clone's text is cleared.
	 */
	public ChainedEventsCollection cloneChainedEventsCollection() {
		ChainedEventsCollection collection = new ChainedEventsCollection();
		if (this.onset != null) {
			collection.setOnsetEvent(this.onset.cloneChainedEvent());
		}
		if (this.initialHold != null) {
			collection.setInitialHoldEvent(this.initialHold.cloneChainedEvent());
		}
		if (this.value != null) {
			collection.setValueEvent(this.value.cloneChainedEvent());
		}
		if (this.textValue != null) {
			collection.setTextValueEvent(this.textValue.cloneGlossChainedEvent());
		}
		if (this.finalHold != null) {
			collection.setFinalHoldEvent(this.finalHold.cloneChainedEvent());
		}
		if (this.offset != null) {
			collection.setOffsetEvent(this.offset.cloneChainedEvent());
		}
		return collection;
	}
	
	/**
	 * Matches with equals; the loop stops one short because the last phase has no successor. E.g.
	 * with onset, value and offset set, next(value) is offset, and next(offset) or an absent event
	 * gives null.
	 */
	public Event getNextEvent(Event event) {
		ArrayList<ChainedEvent> collection = getCollection();
		for (int i=0; i<collection.size()-1; i++) {
			Event cEvent = (Event) collection.get(i);
			if (event.equals(cEvent)) {
				return collection.get(i+1);
			}
		}
		return null;
	}
	
	public Event getPreviousEvent(Event event) {
		ArrayList<ChainedEvent> collection = getCollection();
		// Starts at index 1 because the first phase has no predecessor.
		for (int i=1; i<collection.size(); i++) {
			Event cEvent = (Event) collection.get(i);
			if (event.equals(cEvent)) {
				return collection.get(i-1);
			}
		}
		return null;
	}
	
	/**
	 * A new list is built on each call, so changing it does not change the collection; if both
	 * value and text value are set, both are listed, value first.
	 */
	public ArrayList<ChainedEvent> getCollection() {
		ArrayList<ChainedEvent> list = new ArrayList<ChainedEvent>();
		// ONSET
		addEvent(list, this.onset);
		// INITIAL HOLD
		addEvent(list, this.initialHold);
		// VALUE or TEXTVALUE
		addEvent(list, this.value);
		addEvent(list, this.textValue);
		// FINAL HOLD
		addEvent(list, this.finalHold);
		// OFFSET
		addEvent(list, this.offset);
		
		return list;
	}
	
	/**
	 * Phases are tried in list order, so where two spans touch or overlap the earlier phase wins;
	 * e.g. if the onset ends where the initial hold starts, x at that point returns the onset.
	 */
	public ChainedEvent getEventAt(int x) {
		ArrayList<ChainedEvent> list = getCollection();
		for (ChainedEvent event : list) {
			int startTimeCoord = event.getStartTimeCoordinate();
			int endTimeCoord = event.getEndTimeCoordinate();
			// zero-length events get a small hit area around their point
			if (event.getStartTimeInfo().getMovieTime() == event.getEndTimeInfo().getMovieTime()) {
				// The 5-pixel pad is added after the time-to-coordinate conversion, so the hit
				// area stays the same width on screen at any zoom level.
				startTimeCoord -= 5; 
				endTimeCoord += 5; 
			}
			if (startTimeCoord <= x && x <=  endTimeCoord) {
				return event;
			}
		}
		return null;
	}
	
	private void addEvent(ArrayList<ChainedEvent> list, ChainedEvent event) {
		if (event != null) {
			list.add(event);
		}
	}
	
	public void setOnsetEvent(ChainedEvent onset) {
		this.onset = onset;
		if (onset != null) {
			this.onset.setText("Onset");
		}
	}
	
	public ChainedEvent getInitialHoldEvent() { 
		return this.initialHold;
	}
	
	public void setInitialHoldEvent(ChainedEvent initialHold) {
		this.initialHold = initialHold;
		if (initialHold != null) {
			this.initialHold.setText("Initial Hold");
		}
	}
	
	public ChainedEvent getValueEvent() {
		return this.value;
	}
	
	/**
	 * The value phase takes priority; the text value is returned only when no value event is set.
	 */
	public ChainedEvent getValueOrTextValueEvent() {
		return (this.value == null) ? this.textValue : this.value;
	}
	
	public void setValueEvent(ChainedEvent value) {
		this.value = value;
		if (value != null) {
			// The value phase carries no label, so its getText then yields an empty string.
			this.value.setText(null);
		}
	}
	
	public GlossChainedEvent getTextValueEvent() {
		return this.textValue;
	}
	
	public void setTextValueEvent(GlossChainedEvent textValue) {
		this.textValue = textValue;
		if (textValue != null) {
			// The text value keeps its own text instead of receiving a fixed label.
			this.textValue.setText(textValue.getText());
		}
	}
	
	public ChainedEvent getFinalHoldEvent() {
		return this.finalHold;
	}
	
	public void setFinalHoldEvent(ChainedEvent finalHold) {
		this.finalHold = finalHold;
		if (finalHold != null) {
			this.finalHold.setText("Final Hold");
		}
	}
	
	public ChainedEvent getOffsetEvent() {
		return this.offset;
	}
	
	public void setOffsetEvent(ChainedEvent offset) {
		this.offset = offset;
		if (offset != null) {
			this.offset.setText("Offset");
		}

	}
	
	/**
	 * Phases that are not set appear as "null" in the output.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("ChainedEventsCollection: ");	  
		buffer.append("\n ONSET: ");	buffer.append(this.onset);
		buffer.append("\n INITIAL HOLD: ");	buffer.append(this.initialHold);
		buffer.append("\n VALUE: ");	buffer.append(this.value);
		buffer.append("\n TEXT VALUE: ");	buffer.append(this.textValue);
		buffer.append("\n FINAL HOLD: ");	buffer.append(this.finalHold);
		buffer.append("\n OFFSET: ");	buffer.append(this.offset);
		return buffer.toString();
	}
}
