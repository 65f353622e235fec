package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.util.ArrayList;

public class TimeInfo {

  // position information relative to a render of a movie
  private int frameNumber = -1;
  private int movieTime = -1;
  private int timeBase = -1;
  private int timeScale = -1;

  private ArrayList<TimeInfo> dependentMovieTimes = new ArrayList<>();

  /**
   * Creates an uninitialized time info object
   */
  public TimeInfo() {}

  /**
   * Sets all the time info values and adjusts frame number and movie time
   * when a packet duration is available
   */
  public TimeInfo(int frameNumber, int movieTime, int timeBase, int timeScale) {
    this.frameNumber = frameNumber;
    this.movieTime = movieTime;
    this.timeBase = timeBase;
    this.timeScale = timeScale;

    // if possible, override frame number calculated from movie time
    // and movie time calculated from the frame number
    long packetDuration = -1;
    // The NullPointerException is swallowed so that a TimeInfo can be built before the
    // application, panel or controller exists. The values passed in are then kept as they are.
    try {
      packetDuration = SS3Singleton.getSignStreamApplication().
          getSignStreamSegmentPanel().getMultipleMovieController().getPacketDuration();
    } catch (NullPointerException e) {}

    if (packetDuration > 0) {
      // The frame number is derived from the given movie time, then the movie time is rebuilt from
      // the new frame number. For example, movieTime 1000 with packet duration
      // 40 gives frame 25.
      this.frameNumber = (int)(movieTime / packetDuration);
      this.movieTime = (int)(this.frameNumber * packetDuration);
    }
  }

  public void addDependentMovieTime( TimeInfo timeInfo ) {
    dependentMovieTimes.add( timeInfo );
  }

  public void removeTimeInfo( TimeInfo timeInfo ) {
    dependentMovieTimes.remove( timeInfo );
  }

  /**
   * Returns frame number
   */
  public int getFrameNumber() {
    return frameNumber;
  }

  public int getMovieTime() {
    return movieTime;
  }

  public int getTimeBase() {
    return timeBase;
  }

  public int getTimeScale() {
    return timeScale;
  }

  public void setFrameNumber( int i ) {
    frameNumber = i;
    // Each setter pushes all four values to the dependents. A cycle of dependents would recurse
    // without end.
    updateDependentMovieTimes();
  }

  public void setMovieTime( int i ) {
    movieTime = i;
    updateDependentMovieTimes();
  }

  public void setTimeBase( int i ) {
    timeBase = i;
    updateDependentMovieTimes();
  }

  public void setTimeScale( int i ) {
    timeScale = i;
    updateDependentMovieTimes();
  }

  private void updateDependentMovieTimes() {
    for( TimeInfo dTimeInfo : dependentMovieTimes ) {
      dTimeInfo.setFrameNumber( frameNumber );
      dTimeInfo.setMovieTime( movieTime );
      dTimeInfo.setTimeBase( timeBase );
      dTimeInfo.setTimeScale( timeScale );
    }
  }

  public TimeInfo cloneTimeInfo() {
    // Dependents are not copied.
    TimeInfo info = new TimeInfo();
    info.setFrameNumber( getFrameNumber() );
    info.setMovieTime( getMovieTime() );
    info.setTimeBase( getTimeBase() );
    info.setTimeScale( getTimeScale() );
    return info;
  }

  @Override
  public String toString() {
    return "TimeInfo: frame number = " + frameNumber + ", movie time = " + movieTime;
  }
}
