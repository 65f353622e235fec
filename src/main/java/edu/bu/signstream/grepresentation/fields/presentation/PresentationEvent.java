/*
 * Adapts a gloss window item into a chained event. The constructor copies the item's id, label and
 * start and end times, then registers the event back on the item so each refers to the other. Text
 * changes are pushed to the item, which is refreshed with the current text before it is handed
 * out.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

public class PresentationEvent extends GlossChainedEvent
{
	private SS3GlossWindowItem windowItem = null;
	
	public PresentationEvent(SS3GlossWindowItem windowItem, SignStreamSegmentPanel segmentPanel)
	{
		super(segmentPanel);
		
		this.windowItem = windowItem;
		
		id = windowItem.getId();
		text = windowItem.getLabel();
		startTimeInfo = windowItem.getStartTimeInfo();
		endTimeInfo = windowItem.getEndTimeInfo();
		
		// An item with a null or empty id gets a fresh unique number, so the event always has a
		// non-empty id.
		if(id == null || id.length() < 1) {id = Util.getUniqueNumber();}
		
		windowItem.setEvent(this);
	}
	
	public PresentationEvent(SignStreamSegmentPanel segmentPanel)
	{
		super(segmentPanel);
		id = Util.getUniqueNumber();
	}
	
	public void setSS3GlossWindowItem(SS3GlossWindowItem windowItem)
	{
		this.windowItem = windowItem;
	}
	
	public void setText(String value)
	{
		super.setText(value);
		
		if(windowItem != null) windowItem.setLabel(value);
	}

	public PresentationEvent clone()
	{
		SS3GlossWindowItem windowItem = this.windowItem.clone();
		return new PresentationEvent(windowItem, segmentPanel);
	}
	
	public SS3GlossWindowItem getSS3GlossWindowItem()
	{
		// Both clone and this method read windowItem, so an event built with the panel-only
		// constructor needs setSS3GlossWindowItem first.
		windowItem.setLabel(text);
		return windowItem;
	}
}
