/*
 * Declares how an events entity links to its neighbours: reading the previous and next entity,
 * inserting one after or before, and removing itself.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.grepresentation.fields.EventsEntity;

public interface LinkedEvent
{
	EventsEntity getPreviousEvent();
	EventsEntity getNextEvent();
	void addAfter(EventsEntity eventEntity);
	void addBefore(EventsEntity eventEntity);
	void remove();
}
