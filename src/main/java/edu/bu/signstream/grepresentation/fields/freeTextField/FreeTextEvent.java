/*
 * Free-text event whose end time is derived from a stored length. Each start-time change
 * recomputes the end as start plus length divided by the zoomer's pixels per time frame.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

public class FreeTextEvent extends GlossChainedEvent {
	
	private int length = 0;

	public FreeTextEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		super(item, segmentPanel);
	}

	public FreeTextEvent(SignStreamSegmentPanel segmentPanel) {
		super(segmentPanel);
	}
	
	public void setLenght(int lenght) {
		this.length = lenght;
		this.setStartTime(this.getStartTimeInfo().getMovieTime());
	}
	
	public void setStartTime(int time) {
		super.getStartTimeInfo().setMovieTime(time);
		
		if (this.length > 0) {
			// With length 0 the end time is left untouched. For example, length 100 at 2.0 pixels
			// per frame gives an end 50 after the start.
			int pixels = (int)(this.length/segmentPanel.getZoomer().getPixelsInTimeFrame());		
			super.getEndTimeInfo().setMovieTime(time + pixels);
		}
		
	}
	
	public void setStartTimeCoordinate(int x) {
		int time = (int)(x/segmentPanel.getZoomer().getPixelsInTimeFrame());
		this.setStartTime(time);
	}
}
