package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

/**
 * One word (or quoted group) of text typed into a gloss row before it becomes a gloss entity.
 * Typed text is placed by coordinate; text read from a file carries movie times, and its
 * coordinates then follow the current zoom. Times of typed text are derived from its coordinates.
 */
public class Text {

	private String text;
	/**
	 * -1 means "not placed". coordinateToTime returns null for it.
	 */
	private int startCoord = -1;
	private int endCoord = -1;
	private TimeInfo startTime = null;
	private TimeInfo endTime = null;
	private boolean selected = false;
	private boolean visible = true;

	public Text(String text) {
		this.text = text;
	}

	public Text(String text, int startCoord, int endCoord) {
		this.text = text;
		this.startCoord = startCoord;
		this.endCoord = endCoord;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getStartCoord() {
		// A stored time takes precedence over the stored coordinate. It is converted at the zoom
		// in effect now.
		if (startTime != null) {
			return getConverter().convertTimeToCoordinate(startTime.getMovieTime());
		}
		return startCoord;
	}

	/**
	 * Placing the text by coordinate drops any stored start time, so the time follows the
	 * coordinate from then on.
	 */
	public void setStartCoord(int startCoord) {
		this.startCoord = startCoord;
		this.startTime = null;
	}

	public int getEndCoord() {
		if (endTime != null) {
			return getConverter().convertTimeToCoordinate(endTime.getMovieTime());
		}
		return endCoord;
	}

	/**
	 * Like setStartCoord, this drops any stored end time.
	 */
	public void setEndCoord(int endCoord) {
		this.endCoord = endCoord;
		this.endTime = null;
	}

	/**
	 * The stored time, or the time of the current start coordinate; null when the text has no
	 * position yet.
	 */
	public TimeInfo getStartTime() {
		if (startTime != null) {
			return startTime;
		}
		// A fresh TimeInfo on each call, converted at the current zoom. Changing it does not
		// change this text.
		return coordinateToTime(startCoord);
	}

	/**
	 * The coordinate is kept, but it is ignored until setStartCoord drops the time again.
	 */
	public void setStartTime(int movieTime) {
		startTime = new TimeInfo();
		startTime.setMovieTime(movieTime);
	}

	public TimeInfo getEndTime() {
		if (endTime != null) {
			return endTime;
		}
		return coordinateToTime(endCoord);
	}

	public void setEndTime(int movieTime) {
		endTime = new TimeInfo();
		endTime.setMovieTime(movieTime);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private TimeInfo coordinateToTime(int coord) {
		// A negative coordinate means the text has no position.
		if (coord < 0) {
			return null;
		}
		TimeInfo info = new TimeInfo();
		info.setMovieTime(getConverter().convertCoordinateToTime(coord));
		return info;
	}

	private CoordinateTimeConverter getConverter() {
		// Always the zoom of the global video control manager, whatever panel shows the text.
		return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor();
	}

	@Override
	public String toString() {
		return text;
	}
}
