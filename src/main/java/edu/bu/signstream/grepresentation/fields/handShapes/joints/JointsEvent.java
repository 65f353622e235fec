/*
 * Chained event for the Joints track that keeps its on-screen box so it can be hit-tested by
 * horizontal position.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.joints;

import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Rectangle;

public class JointsEvent extends ChainedEvent
{
	/**
	 * Null until setRectangle is called, and contains returns false while it is null.
	 */
	private Rectangle rect;

	public JointsEvent(TrackValue value, SignStreamSegmentPanel segmentPanel)
	{
		super(value, segmentPanel);
	}

	public JointsEvent(SS3Item item, SignStreamSegmentPanel segmentPanel)
	{
		super(item, segmentPanel);
	}

	public JointsEvent(SignStreamSegmentPanel segmentPanel)
	{
		super(segmentPanel);		
	}

	public boolean contains(int x)
	{
		if (rect == null)
		{
			return false;
		}

		// Only x is tested, at a fixed y of 10, so the box must span y = 10. Example: a box at x
		// 20, y 0, width 30, height 20 contains x from 20 to 49.
		return rect.contains(x, 10);
	}

	public void setRectangle(Rectangle rect)
	{
		this.rect = rect;
	}
}
