package edu.bu.signstream.ui.video;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.ui.video.actions.MoviePlayer;

import java.util.ArrayList;

import javax.swing.SwingWorker;

public class MultipleMovieControllerSimulator  extends MultipleMovieController {
	
	/**
	 * List of the video files that have been registered.
	 * All videos in this list will be played synchronously when
	 * play is called.
	 */
	private ArrayList<XugglerMovie> movies = new ArrayList<XugglerMovie>();
	
	/**
	 * 
	 * The start and stop points of the selected video region.
	 * Use this variable to store the start and stop points of a selection
	 * on in the video timeline. Set the start and stop point by calling the
	 * method selectSegment(int startTime, int endTime). 
	 */
	private VideoSegment selectedVideoSegment = new VideoSegment(0,0);
	
	/**
	 * Current movie time stamp. This time is used by most
	 * internal function to move movies to the desired point.
	 */
	private long currentPacketTimeStamp = 0;
	
	/**
	 * The time stamp difference between two consecutive frames.
	 * 
	 */
	private int packetDuration = 10001;
	
	/**
	 * Points to the current speed. Starting point is at 2.
	 */
	private int speedPointer = 2;
	
	private int dragToTime = -1;
	
	private int skippedFrames = 0;
	/**
	 * True if the movie is currently playing.
	 */
	private boolean play = false;
	
	private boolean doneSkipping = true;
	
	/**
	 * The number of available slider ticks on the slider.
	 * The value of this quantity represents the granularity
	 * of the frame search done by the play slider.
	 * 
	 */
	static public int NUMBER_OF_SLIDER_TICKS = 10000;
	
	
	private MovieActionDelegateSimulator actionDelegate = null;
	
	
	/**
	 * Sole constructor.
	 */
	public MultipleMovieControllerSimulator() {
		actionDelegate = new MovieActionDelegateSimulator(this);
	}
	
	
	public MovieActionDelegate getMovieActionDelegate() {
		return actionDelegate;
	}
	
	
	public void load() {
		if( movies.isEmpty())
			return;
		if( play == false ){
			play = true;
			long timeStamp;
			timeStamp = actionDelegate.playNextFrame();	
			currentPacketTimeStamp = actionDelegate.playNextFrame();

			packetDuration = (int)( currentPacketTimeStamp - timeStamp );
			play = false;
		}
	}
	
	/*
	 * set the play to true.
	 * This method can be called to mark the movie as playing.
	 */
	public void startPlayingMovie(){
		play = true;
	}

	
	public int getSpeedPointer() {
		return speedPointer;
	}



	public String speeding(boolean slover) {
		if(slover == true){
			if(speedPointer < 5)
				speedPointer ++;
			else 
				speedPointer = 5;
		} else {
			if(speedPointer > 0)
				speedPointer --;
			else 
				speedPointer = 0;
		}
		String label = "";
		switch( speedPointer ){
			case 0:
				label = "/4";
				break;
			case 1:
				label = "/2";
				break;
			case 3:
				label = "2X";//sets speed to 2x
				break;
			case 4:
				label = "4X";//sets speed to 4x
				break;
			case 5:
				label ="8X";//sets speed to 8x
				break;
		}
		return label;
	}
	
	
	public void playSegment( int startMovieTime, int endMovieTime, SignStreamSegmentPanel segmentPanel ) {
		if( play == false ){//test if we can begin
			play = true;
			
			ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
			MoviePlayer player = new MoviePlayer(this, videoPanels, startMovieTime , endMovieTime, segmentPanel );
    		player.execute();
		}
	}
	
	
	public long getPacketDuration() {
		return packetDuration;
	}
	
	
	public void setDoneSkipping( boolean done ) {
		doneSkipping = done;
	}
	
	
	public void skipNumberOfFrames( int moveNumberOfFrames ){
		if( play == false ){//test if we can begin
			play = true;
			
			if( doneSkipping ){
				skippedFrames += moveNumberOfFrames;
				//skip in all videos
				FrameSkipper fs = new FrameSkipper( this, skippedFrames );
				doneSkipping = false;
				skippedFrames = 0;
				fs.execute();
			}else
				skippedFrames += moveNumberOfFrames;

			play = false;
		}
	}
	

	public long frameBackward(long packetTimeStamp) {
	       long goToPacketTimeStamp = packetTimeStamp - packetDuration;
	       actionDelegate.goToPacketTimeStamp(goToPacketTimeStamp);
		   return currentPacketTimeStamp;
		
	}
	
	
	public long framesXBackward(int frames) {
		long newTime = currentPacketTimeStamp - frames*packetDuration;
		if( newTime < 0 )
			newTime = 0;
		actionDelegate.goToPacketTimeStamp(newTime);
		return currentPacketTimeStamp;
	}
	
	
	public long frameForward(long packetTimeStamp) {
		System.out.println( "packetTimeStamp = " + packetTimeStamp );
	   	actionDelegate.goToPacketTimeStamp(packetTimeStamp);
		return currentPacketTimeStamp;
	}

	
	private void goToFrame(int frameNumber) {
		if( movies.size() < 1 )
			return;
		if( frameNumber <= 0 )
			return;
		int targetMovieTime = frameNumber * packetDuration;
		actionDelegate.goToPacketTimeStamp(targetMovieTime);
	}
	
	
	public int getCurrentFrame() {
		return (int)currentPacketTimeStamp/packetDuration;
	}
	
	public int getPercent(){
		long y =  MultipleMovieController.NUMBER_OF_SLIDER_TICKS*currentPacketTimeStamp/getMovieDuration();
		return (int) y;
	}
	
	
	public void setCurrentTime( int currentTime ) {
		actionDelegate.goToPacketTimeStamp( currentTime );
	}
	
	
	public int getDragToTime() {
		return dragToTime;
	}
	
	
	public void setDragToTime( int dragToTime ) {
		this.dragToTime = dragToTime;
	}
	
	
	public void dragToCurrentTime( int currentTime ) {
		if( play == false ){
			play = true;
			
			if( currentTime <= getMovieDuration() ) {
				if( dragToTime == -1 ) {
					dragToTime = currentTime;
					actionDelegate.executeDragging();
				} else {
					dragToTime = currentTime;
				}
			}
		}
		play = false;
	}

	
	public void goToFirstFrame() {
		goToFrame(1);
		goToFrame(1);
	}
	
	
	public void goToLastFrame() {
		if( movies.size() < 1 )
			return;
		int targetMovieTime = getMovieDuration() - packetDuration;
		actionDelegate.goToPacketTimeStamp( targetMovieTime );
	}
	
	
	public void removeAllMovies() {
		movies.clear();
	}
	
	
	public void setCurrentPacketTimeStamp(long currentPacketTimeStamp) {
		this.currentPacketTimeStamp = currentPacketTimeStamp;
	}
	
	
	public int getMovieDuration() {
		if( movies.size() < 1 )//do nothing when there are no movies
			return 0;
		XugglerMovie movie = movies.get(0);
	
		long numFrames = movie.getContainer().getStream( movie.getVideoStreamId() ).getNumFrames();
		return (int)numFrames*packetDuration;
	}
	
	
	public void selectSegment( int startTime, int endTime ){
		selectedVideoSegment.setStartTime( startTime );
		selectedVideoSegment.setEndTime( endTime );
	}
	
	
	public int getPrecedingFrameTime(){
		return (int)currentPacketTimeStamp - packetDuration;
	}
	
	
	public int getFollowingFrameTime(){
		return (int)currentPacketTimeStamp + packetDuration;
	}
	
	
	public int getPrecedingFrameTime( int time ){
		return time - packetDuration;
	}
	
	
	public int getFollowingFrameTime( int time ){
		return time + packetDuration;
	}
	
	
	public int getCurrentTime(){
		return ( (int) currentPacketTimeStamp );
	}
	
	
	/**
	 * 
	 * @param movie the movie to register
	 */
	public void registerMovie(XugglerMovie movie) {
		movies.add( movie );
	}
	
	
	/**
	 * Removes the specified movie from the movies list
	 * 
	 * @param movie the Movie to remove
	 */
	public void removeMovie(XugglerMovie movie) {
		movies.remove(movie);
	}
	
	
	/**
	 * Goes to a point in the movie decided by the packet time stamp.
	 *
	 */
	public void goToPacketTimeStamp(long goToPacketTime){
		actionDelegate.goToPacketTimeStamp(goToPacketTime);
	}
	
	
	public void unloadVideoFiles( ArrayList<XugglerMovie> movies ) {
	}


	public ArrayList<XugglerMovie> getMovies() {
		return movies;
	}

	
	public boolean isPlaying() {
		return play;
	}
	
	
	public void stopPlayingMovie() {
		play = false;
	}
	
	
	/**
	 * Skips the given number of frames in a background thread
	 * and updates the slider and views afterwards.
	 */
    private class FrameSkipper extends SwingWorker<Integer, ArrayList<XugglerMovie>>{
        
    	private MultipleMovieController controller = null;
    	private int numberOfFramesToSkip = 0;

    	
    	FrameSkipper( MultipleMovieController controller, int numberOfFramesToSkip ){
        	this.controller = controller;
        	this.numberOfFramesToSkip = numberOfFramesToSkip;
        }
        
    	
   	  	private void goToFrame() {
   				long move = numberOfFramesToSkip * packetDuration;
   	  			long goToPacketTime = currentPacketTimeStamp + move;
   	  			controller.getMovieActionDelegate().goToPacketTimeStamp( goToPacketTime );
   	  			SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
   	   		 	Slider slider = segmentPanel.getSlider();
   				int time = getCurrentTime();
   				slider.setSliderPositionTime( time );
   				segmentPanel.repaint();
   				int X = segmentPanel.getSlider().getSliderPosition();

   	   		 	if( segmentPanel.isUtteranceLoaded() ) {
	   				segmentPanel.getUtteranceView().setVisible( X, X, false );
   				} else {
   					segmentPanel.getDatabaseView().setVisible( X, X );
   				}
   	  			
   	  	}

    	
		@Override
		protected Integer doInBackground() throws Exception {
			goToFrame();
			return new Integer(1);
		}
		
		
		@Override
	    protected void done() {
			controller.setDoneSkipping(true);
	    }
    }	
}
