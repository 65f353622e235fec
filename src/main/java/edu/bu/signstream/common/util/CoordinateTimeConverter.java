package edu.bu.signstream.common.util;

/**
 * Maps between time units and horizontal pixel positions for a segment, with separate arithmetic
 * for the MPEG time scale of 120000 units per second and the default of 600.
 */
public class CoordinateTimeConverter {
	private int segmentStartTime;      //save the start time of this segment
    private double pixelInTimeFrame;   // at what scale the graph is
    private int timeScale;              //holds how many units are to be in one time frame(defaults to 600); For MPEG files this would be 120,000

    public CoordinateTimeConverter(int segmentStartTime, double pixelInTimeFrame) {
        this.segmentStartTime = segmentStartTime;           //start time
        this.pixelInTimeFrame = pixelInTimeFrame;      //how many pixels will be in one time unit
        this.timeScale = 600;       //by default this timescale is 600 (i.e. 600 units in 1 sec.)
    }
    /** The time scale used for MPEGs*/
    public static int FRAME_SCALE_MPEG = 120000;
    /** The duration of each frame in the current file, calculated using video's timescale */
    public long            packetDuration = 0;

    /**
     * Returns the packet duration
     * @return the duration
     */
    public long getPacketDuration(){
        return packetDuration;
    }
    public void setPacketDuration(long duration){
        packetDuration=duration;
    }

    public void setTimeScale(int t){
        timeScale=t;
    }

    public void setPixelInTimeFrame(double pitf){
       pixelInTimeFrame = pitf;
    }
    /** returns the scaling factor of time in the graph */
    public double getPixelInTimeFrame() {return pixelInTimeFrame;}

    /**
     * Checks whether the current time scale is the MPEG time scale
     * @return true if the time scale equals FRAME_SCALE_MPEG
     */
    public boolean isTimeScaleMPEG(){
        if (timeScale == FRAME_SCALE_MPEG)
            return true;
        else
            return false;
    }



    /**
     * @param     duration  - length of the segment in unit time
     * @param     dPixelInTimeFrame  - scale of particular graph
     * @return    calculate segment width in pixels.
     * For every embedded segment
     */
    public int getScreenWidth(int duration, double dPixelInTimeFrame) {
        double dRecWidth;

        // convert time into miliseconds
        dRecWidth = duration*30 * 33.33333 * dPixelInTimeFrame;

        if (isTimeScaleMPEG()== true)
        {
            // On the MPEG scale, pixelInTimeFrame was multiplied by 200 in
            // calculatePixelInTimeFrame, so dividing by 200000 undoes that factor as well as the
            // 1000.
            dRecWidth = Math.floor(dRecWidth / 200000);
        }
        else
        {
            dRecWidth = Math.floor(dRecWidth / 1000);
        }

        return (int) dRecWidth;
    }

    /**
     * @param     duration  - length of the segment in unit time for all pixel segments
     * @return    calculate total width in pixels.
     */
    public int getScreenWidth(int duration){

        if(isTimeScaleMPEG()== true)
            //Math.floor instead of loss of precision, and added 50 as a margin
            return 50+(int)Math.floor((duration/200000.0)*30*33.33333*pixelInTimeFrame);
        else
            return 50+(int)Math.floor((duration/1000.0)*30*33.33333*pixelInTimeFrame);

    }

    /**
     * @param	    packetDuration  - frame length in time units
     * @param	    frameWidth - width of frame
     * @return	    new pixelInTimeFrame
     */ 
    public double calculatePixelInTimeFrame(int packetDuration, int frameWidth) {

        // On the MPEG scale this result is 200 times the pixels per unit, and every other method
        // divides by 200 again to cancel it.
        if (isTimeScaleMPEG()== true) {
            // Example: packetDuration 4000 and frameWidth 10 give 200*10/4000 = 0.5.
            return ((double)200*frameWidth/packetDuration);
     } else {
   		 return ((double)frameWidth/packetDuration);
            }
    }

    /**
     * @return int return how many pixels are in one quicktime frame.
     */
    public int getPixelsInOneFrame(){

        // Also returns 0 before setPacketDuration is called, which leaves the counter at its
        // initial value of 0.
        if (packetDuration<=0){ return 0;} //the calculation wont work if duration is zerp
        if(isTimeScaleMPEG()==true)
            return (int)(packetDuration*pixelInTimeFrame/200);
        else
            return (int)(packetDuration*pixelInTimeFrame);
    }

    /**
     * @param		time  - start time of the segment
     * @return 	 	cX new coordinate of start point after zoom in/out
     */
    public int convertTimeToCoordinate(int time) {
        int cX = 0;
        if (isTimeScaleMPEG()==true) {
            //loss of precision
            cX =(int)((double)time*pixelInTimeFrame/200);
            int k = getPixelsInOneFrame()   ;   
            // When a frame covers at least two pixels, the coordinate snaps to the left edge of
            // its frame.
            if (k>=2){
                
            // A packetDuration of 0 or less makes k equal 0, so this integer division is never
            // reached with a zero divisor.
            int iStartFrame=(int)(time/packetDuration);
            cX =iStartFrame*k; //loss of precision
          }
        }
        else{
            // Only the default scale subtracts segmentStartTime; the MPEG branch maps absolute
            // time.
            int abstrTime = time - segmentStartTime;//abstract start time within the video time
            cX = (int)((abstrTime)*pixelInTimeFrame);
        }
        return cX;
     }


    /**
     * @param	x: 	x coordinate
     * @return 	Converts x to a time xTime
     */
    public int convertCoordinateToTime(int x) {
        int xTime=0;
        if (isTimeScaleMPEG()==true) {

            int iStartFrame;
         // we calculat the pixel in one frame width
            int fixMpegPixel = getPixelsInOneFrame()    ;//MPEG
            //if there are suficent pixels in each frame then we round ti the next frame
            if (fixMpegPixel>=2){
                // This is the inverse of the frame snapping in convertTimeToCoordinate, rounded to
                // the nearest time unit.
                xTime = (int) Math.round(((double)x*packetDuration)/fixMpegPixel);
            }
            else{
                xTime = (int)(x/pixelInTimeFrame);
                // Integer division by 10, then 2000 units for each step of 10.
                iStartFrame = (int) Math.floor(xTime/10);
                xTime = iStartFrame*2*1000;

            }
        }
        else{
            xTime = (int)(x/pixelInTimeFrame);
            // Integer division, so this is truncated before the floor is taken.
            double xTimeDbl=(xTime+segmentStartTime)/10;
            xTimeDbl = Math.floor(xTimeDbl);
            // round odd values up to the next even one
            double halfDbl = (double) xTimeDbl/2;
            // An odd count of tens is bumped to the next even value, so the result is always a
            // multiple of 20 units; for example, 130 becomes 140.
            if (halfDbl!=Math.floor(halfDbl))
                xTimeDbl++;
            xTime = (int)xTimeDbl;
            xTime = xTime*10;
        }
        return xTime;
    }
    
    
    /**
     * Given a time return the frame number of it
     * */
    public int getFrameNumber(int xTime){
        // Integer division truncates before the round, so the round has no effect;
        // getMovieFrameDuration is 0 until setPacketDuration is called, and that throws
        // ArithmeticException.
        return (int) StrictMath.round(xTime/this.getMovieFrameDuration());
    }
    
    
    /**
     * Given an x coordinate this function returns the rounded x-time 
     * which is corresponding to the movie time
     * */
    public int getAdjustedMovieTime(int x){
    	int xTime = convertCoordinateToTime(x);
    	return getCorrespondingMovieTime(getFrameNumber(xTime));
    }
    

    /**
     * after finding the frame number if you need to find it's time
     * */
    public int getCorrespondingMovieTime(int frameNumber){
        // Frame numbers start at 0, so frame 0 maps to time 0.
        return frameNumber*this.getMovieFrameDuration();
    }
    /**
     *given a movie time value returns the movie Time of the next frame
     */
    public int getNextFrameMovieTime(int movieTime){
    	int frameNumber = getFrameNumber(movieTime);
    	return getCorrespondingMovieTime(frameNumber+1);
    }
    public int getPreviousFrameMovieTime(int movieTime){
    	int frameNumber = getFrameNumber(movieTime);
    	// On frame 0 this gives a negative time, which is not clamped.
    	return getCorrespondingMovieTime(frameNumber-1);
    }
    
    /**
     * given a x-coordinate returns the coordinate of the next frame
     */
    public int getNextTimeFrameCoordinate(int x){
    	int xTime = convertCoordinateToTime(x);
    	int nextCorrespondingMovieTime = this.getNextFrameMovieTime(xTime);
        // Converting the time back can snap the result to a frame edge on the MPEG scale.
        return convertTimeToCoordinate(nextCorrespondingMovieTime);
    }

    /**return the duration of each frame in the movie*/
    public int getMovieFrameDuration(){
        // A packetDuration above the int range is truncated here.
        return (int)packetDuration;
    }
}
