package edu.bu.signstream.ui.video;

/**
 * Start and end time of a selected stretch of the movies, in movie time.
 */
public class VideoSegment {

	/**
	 * The times are not checked against each other, so start may be later than end.
	 */
	private int startTime;
	private int endTime;

	public VideoSegment( int startTime, int endTime ) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void setStartTime( int startTime ) {
		this.startTime = startTime;
	}

	public void setEndTime( int endTime ) {
		this.endTime = endTime;
	}
}
