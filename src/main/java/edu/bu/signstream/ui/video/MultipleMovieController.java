package edu.bu.signstream.ui.video;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.ui.video.actions.MoviePlayer;

import java.util.ArrayList;

import javax.swing.SwingWorker;

/**
 * 
 * Controls the registered movies so that they play synchronously together.
 * 
 * Any loaded movie is registered with this controller and added to the movies list.
 * All of the movie controls act on every registered movie through the
 * MovieActionDelegate.
 * 
 * Playing and frame skipping are executed in SwingWorker threads so they
 * can be stopped without blocking the application.
 *
 */
public class MultipleMovieController {
	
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
	private int packetDuration = 2000;
	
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
	
	
	private MovieActionDelegate actionDelegate = null;
	
	
	/**
	 * Sole constructor.
	 */
	public MultipleMovieController() {
		actionDelegate = new MovieActionDelegate(this);
	}
	
	MoviePlayer player = null;
	public void stopPalayingVideoUpdateVideoControlPanel() {
		if( isPlaying() ) {
			play = false;
			if( player != null )
				player.cancel(true);
			
			ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
			for( VideoControlPanel videoPanel : videoPanels )
				videoPanel.setStopVideoControls();
			
		}
	}
	
	/**
	 * Gets the MovieActionDelegate that handles
	 * the low level interactions with the movies
	 * 
	 * @return the MovieActionDelegate
	 */
	public MovieActionDelegate getMovieActionDelegate() {
		return actionDelegate;
	}
	
	/**
	 * Because of the unknown variations
	 * in the time stamp increments for
	 * each packet based on the video we need
	 * to check for each video what the
	 * time stamp increase per frame is.
	 * This is done by playing the video
	 * and taking the two time stamps' difference.
	 * 
	 * It needs to be called before any playing
	 * can be done with this controller, even
	 * if its only to play one frame.
	 * 
	 * *NOTE*
	 * This method can take a while to execute.
	 */
	public void load(){
		
		if( movies.isEmpty())
			return;
		
		for( XugglerMovie movie : movies ){
            String filename = movie.getFilename();
            System.out.println( "FILENAME = " + filename );
		}
		
		//tempory play variable used to
		//prevent another thread from playing
		//while we are executing this load method.
		if( play == false ){
			play = true;
			//find the time stamp difference between two frames
			//this will be the packet duration
			long timeStamp;
			long nextTimeStamp;
			//play the next frame and get the next time stamp
			do {
				timeStamp = actionDelegate.playNextFrame();	
			}while( timeStamp <= 0 );
			
			do {
				nextTimeStamp = actionDelegate.playNextFrame();	
			}while( nextTimeStamp <= 0 );
			
			packetDuration = (int)( nextTimeStamp - timeStamp );
			//return the play variable to false so we allow the other threads to continue.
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

	/**
	 * Gets the current speed of the movie
	 * Speed ratios are as follows.: 
	 * SpeedPointer = 0 .25 x normal speed 
	 * SpeedPointer = 1 .5 x normal speed 
	 * speedPointer = 2 1 x normal speed 
	 * speedPointer = 3 2 x normal speed 
	 * speedPointer = 4 4 x normal speed 
	 * speedPointer = 5 8 x normal speed
	 * 
	 * @return the speedPointer
	 */
	public int getSpeedPointer() {
		return speedPointer;
	}



	/**
	 * Speeding: takes a boolean in parameter wich provide if we have to slow down or put up the speed
	 * and return a string with the speed value that we have taken in order to be stored and print on the GUI
	 * True : put up the speed
	 * false :  slow down
	 * @param slover
	 * @return the label of the new speed
	 */
	public String speeding(boolean slover)
	{
		if(slover == true){
			if(speedPointer < 5)
				speedPointer ++;
			else 
				speedPointer = 5;
		}
		else{
			if(speedPointer > 0)
				speedPointer --;
			else 
				speedPointer = 0;
		}
		
		String label = "";
		switch( speedPointer ){
			case 0:
				label = "/4";//sets speed to quarter
				break;
			case 1:
				label = "/2";//sets speed to 1/2
				break;
			case 3:
				label = "2X";//sets speed to 2x
				break;
			case 4:
				label = "4X";//sets speed to 4x
				break;
			case 5:
				label ="8X"; //sets speed to 8x
				break;
		}
		return label;
		
	}
	
	public void playSegment( int startMovieTime, int endMovieTime, SignStreamSegmentPanel segmentPanel ) {
		if( play == false ){//test if we can begin
			play = true;
			
			ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
			player = new MoviePlayer(this, videoPanels, startMovieTime , endMovieTime, segmentPanel );
    		player.execute();
		}
	}
	
	public long getPacketDuration(){
		return packetDuration;
	}
	
	public void setDoneSkipping( boolean done ){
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
			
			//return the play variable to false so we allow the other threads to continue.
			play = false;
		}
	}
	
	/**
	 * Moves to one frame before the given packet time stamp.
	 * 
	 * @param packetTimeStamp the time stamp to step back from
	 */
	public long frameBackward(long packetTimeStamp){
		//we want to push this time back by a single frame
		//time stamp.
	       long goToPacketTimeStamp = packetTimeStamp - packetDuration;
	       actionDelegate.goToPacketTimeStamp(goToPacketTimeStamp);
		   return currentPacketTimeStamp;
		
	}
	
	public long framesXBackward(int frames){
		long newTime = currentPacketTimeStamp - frames*packetDuration;
		if( newTime < 0 )
			newTime = 0;
		actionDelegate.goToPacketTimeStamp(newTime);
		return currentPacketTimeStamp;
	}
	
	public long frameForward(long packetTimeStamp){
	       //we want to set the current time to the specified time
	   	   actionDelegate.goToPacketTimeStamp(packetTimeStamp);
		   return currentPacketTimeStamp;
		
	}

	
	/**
	 * moves the movies to the specified frame
	 * @param frameNumber
	 */
	private void goToFrame(int frameNumber){
		if( movies.size() < 1 )//do nothing when there are no movies
			return;
		
		if( frameNumber <= 0 )
			return;
		
		int targetMovieTime = frameNumber * packetDuration;
		actionDelegate.goToPacketTimeStamp(targetMovieTime);
	}
	
	//NOTE frame number my be relative to the packet duration
	public int getCurrentFrame(){
		return (int)currentPacketTimeStamp/packetDuration;
	}
	
	public int getPercent(){
		long y =  NUMBER_OF_SLIDER_TICKS*currentPacketTimeStamp/getMovieDuration();
		return (int) y;
	}
	
	public long goToVideoPercent(int value) {
		//maps the slider value to a frame and seeks the
		//previous key frame of that time in every movie
		
		//do nothing when there are no movies
		if( movies.size() < 1 )
			return -1;
		
		stopPalayingVideoUpdateVideoControlPanel();
		play = true;
		double numberOfSticks = (double) NUMBER_OF_SLIDER_TICKS;
		int movieDuration = getMovieDuration();
		double numberOfFrames = movieDuration/packetDuration;
		double framesInOneStick = numberOfFrames/numberOfSticks;
		double goToFrameNumber = value * framesInOneStick;
		int frameToGo = (int)goToFrameNumber;
		int movieTimeToSeek = frameToGo*packetDuration;
		
		if( value <= 2 ){
			goToFirstFrame();
		}else if( value + 2 >= numberOfSticks ){
			goToLastFrame();
		}else{
			for( XugglerMovie movie : movies ){
				actionDelegate.goToPreviousKeyFrame(movieTimeToSeek, movie);
			}
			actionDelegate.playNextFrame();
		}
		play = false;
		return currentPacketTimeStamp;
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
		
		if( play == false ){//test if we can begin
			play = true;
			
			if( currentTime <= getMovieDuration() ) {
				if( dragToTime == -1 ) {
					dragToTime = currentTime;
					actionDelegate.executeDragging();
				} else {
					dragToTime = currentTime;
				}
			}
			play = false;
		}
	}

	/**
	 * goes to the first frame of the movies. 
	 */
	public void goToFirstFrame() {
		//do the same thing twice to get to valid frame
		//the first seek causes problems
		goToFrame(1);
		goToFrame(1);
	}
	
	/**
	 * go to the last frame of the movie
	 */
	public void goToLastFrame() {
		//do nothing when there are no movies
		if( movies.size() < 1 )
			return;
		
		int targetMovieTime = getMovieDuration() - packetDuration;
		actionDelegate.goToPacketTimeStamp( targetMovieTime );
	}
	
	/**
	 * removes all of the movies in the current playing array
	 */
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
	
	/**
	 * Gets the current time from the movies stamp
	 * @return the current movie time
	 */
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


	/**
	 * 
	 * @return the registered movies
	 */
	public ArrayList<XugglerMovie> getMovies() {
		return movies;
	}
	
	/**
	 * 
	 * @return true when the movies are playing, false otherwise
	 */
	public boolean isPlaying(){
		return play;
	}
	
	public void stopPlayingMovie(){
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
        
        /***
   	  	 * Moves all movies forward by the number of frames to skip
   	  	 * and moves the slider to the new time.
   	  	 */
   	  	private void goToFrame(){
   	  			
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
	    protected void done(){
			controller.setDoneSkipping(true);
	    }
    }	
}
