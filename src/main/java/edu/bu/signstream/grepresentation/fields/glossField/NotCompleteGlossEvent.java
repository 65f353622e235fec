/*
 * Adapts an SS3Item to Compoundable so that a gloss with only one final end can join a compound
 * chain. Times, text and finality are read through to the item on each call. Only the id and the
 * two compound links are held here. The id is copied from the item at construction, so setID
 * changes it here and not in the item.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A gloss of which only one end is final (a NON_COMPLETE_EVENTS item of a gloss track). It can
 * take part in a compound at the end that is final.
 */
public class NotCompleteGlossEvent implements Compoundable {

	private final SS3Item item;
	private final SignStreamSegmentPanel segmentPanel;
	private String id;
	private Compoundable startCompound = null;
	private Compoundable endCompound = null;

	public NotCompleteGlossEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		this.item = item;
		this.segmentPanel = segmentPanel;
		this.id = item.getId();
	}

	public boolean isStartMovieTimeFinal() {
		return item.isStartTimeFinal();
	}

	public boolean isEndMovieTimeFinal() {
		return item.isEndTimeFinal();
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

	@Override
	public boolean isEndCompound() {
		// A side counts as compounded only while its link is non-null, so passing null to the
		// setter breaks that link.
		return endCompound != null;
	}

	@Override
	public boolean isStartCompound() {
		return startCompound != null;
	}

	@Override
	public Compoundable getEndCompound() {
		return endCompound;
	}

	@Override
	public Compoundable getStartCompound() {
		return startCompound;
	}

	@Override
	public void setEndCompound(Compoundable compoundable) {
		this.endCompound = compoundable;
	}

	@Override
	public void setStartCompound(Compoundable compoundable) {
		this.startCompound = compoundable;
	}

	@Override
	public int getStartTimeCoordinate() {
		// The coordinate is converted through the segment panel's current zoomer on every call
		// rather than cached, so it follows zoom changes at once.
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(getStartTimeInfo().getMovieTime());
	}

	@Override
	public int getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(getEndTimeInfo().getMovieTime());
	}

	@Override
	public TimeInfo getStartTimeInfo() {
		return item.getStartTimeInfo();
	}

	@Override
	public TimeInfo getEndTimeInfo() {
		return item.getEndTimeInfo();
	}

	@Override
	public String getText(boolean withSpaces) {
		// The withSpaces flag is ignored, and the item's text is returned as stored.
		return item.getText();
	}
}
