/*
 * Moves every registered movie a given number of frames forward or backward on a background
 * thread, then moves the segment panel's slider and view to the new time. The target time is the
 * controller's current time plus the frame count times one packet duration. Each movie reads and
 * decodes packets until it reaches a complete picture at or past that time; that picture is
 * converted to a BGR image and pushed to the movie's window. The controller's time is updated
 * after the last movie, and done stops playback.
 */
package edu.bu.signstream.ui.video.actions;

import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IPacket;
import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IVideoPicture;
import com.xuggle.xuggler.video.ConverterFactory;
import com.xuggle.xuggler.video.IConverter;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.SwingWorker;

public class FrameSkipper extends SwingWorker<Integer, ArrayList<XugglerMovie>>
{

    private MultipleMovieController controller = null;
    private int numberOfFramesToSkip = 0;

    public FrameSkipper(MultipleMovieController controller, int numberOfFramesToSkip)
    {
	this.controller = controller;
	this.numberOfFramesToSkip = numberOfFramesToSkip;

    }

    private void goToFrame()
    {
	// dFrame stays -1 for a backward move, and forward moves count frames ahead. Example with
	// current time 1000 and 40 per packet: skipping 5 gives target 1200 and dFrame 5; skipping -1
	// gives target 960 and dFrame -1.
	long dFrame = -1;

	long currentPacketTimeStamp = controller.getCurrentTime();
	
	long newCurrentPacketTimeStamp = currentPacketTimeStamp;
	long packetDuration = controller.getPacketDuration();
	long move = numberOfFramesToSkip * packetDuration;
	

	long goToPacketTime = controller.getCurrentTime() + move;

	if (controller.getCurrentTime() == goToPacketTime)
	{
	    dFrame = 0;
	} else if (controller.getCurrentTime() < goToPacketTime)
	{
	    dFrame = (goToPacketTime - currentPacketTimeStamp) / packetDuration;
	} 

	
	
	

	ArrayList<XugglerMovie> movies = controller.getMovies();

	for (XugglerMovie movie : movies)
	{

	    
	    // Backward moves, or jumps of more than 20 frames, seek to the key frame at or before one
	    // packet before the target; shorter forward moves just keep reading from the current
	    // position.
	    if (dFrame == -1 || dFrame > 20)
	    {
		movie.getContainer().seekKeyFrame(movie.getVideoStreamId(), -1, 0);
		movie.getContainer().seekKeyFrame(movie.getVideoStreamId(), goToPacketTime - packetDuration, IContainer.SEEK_FLAG_BACKWARDS);
	    }
	    
	    boolean toScroll = true;
	    long cPacketTimeStamp = currentPacketTimeStamp;
	    while (toScroll)
	    {
		boolean b = false;
		while (!b)
		{

		    IPacket packet = IPacket.make();
		    int readPacket = 0;
		    try
		    {
			readPacket = movie.getContainer().readNextPacket(packet);
			long packetTimeStamp = packet.getTimeStamp();

			// A packet without a timestamp is given the previous estimate plus one packet
			// duration.
			if (packetTimeStamp < 0)
			{
			    cPacketTimeStamp += packetDuration;
			}
			else
			{
			    cPacketTimeStamp = packetTimeStamp;
			}

		    } catch (Exception e) {
		    }

		    // Exceptions from reading are swallowed above and leave readPacket at 0, so the loop
		    // reads on. A negative result, such as end of stream, returns from the whole method,
		    // skipping the remaining movies, the time update and the slider update.
		    if (readPacket < 0)
			return;

		    // Dispatch a frame from a video stream
		    if (packet.getStreamIndex() == movie.getVideoStreamId())
		    {
			b = true;

			IVideoPicture picture = IVideoPicture.make(
				movie.getVideoCoder().getPixelType(),
				movie.getVideoCoder().getWidth(), movie.getVideoCoder().getHeight());

			// Packets can be partial, so loop until we've read all of
			// the
			// video
			int offset = 0;
			while (offset < packet.getSize())
			{
			    int bytesDecoded = movie.getVideoCoder().decodeVideo(picture, packet, offset);
			    if (bytesDecoded < 0)
				throw new RuntimeException("got error decoding video in: " + movie.getFilename());
			    offset += bytesDecoded;
			    // Pictures before the target are decoded but not shown, so the decoder works
			    // forward from the key frame. When the target lies past the movie's duration, the
			    // first complete picture is shown instead.
			    if (cPacketTimeStamp < goToPacketTime && controller.getMovieDuration() > goToPacketTime)
			    {
			    }
			    else if (picture.isComplete())
			    {
				IVideoPicture newPic = picture;

				if (movie.getResampler() != null)
				{
				    // we must resample
				    newPic = IVideoPicture.make(movie.getResampler().getOutputPixelFormat(), picture.getWidth(), picture.getHeight());

				    if (movie.getResampler().resample(newPic, picture) < 0)
				    {
					throw new RuntimeException("could not resample video from: " + movie.getFilename());
				    }
				}

				if (newPic.getPixelType() != IPixelFormat.Type.BGR24)
				{
				    throw new RuntimeException("could not decode video as BGR 24 bit data in: " + movie.getFilename());
				}

				BufferedImage image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
				IConverter converter = ConverterFactory.createConverter(image, IPixelFormat.Type.BGR24);

				BufferedImage javaImage = converter.toImage(newPic);
				movie.loadNextFrameImage(javaImage);

				movie.updateJavaWindow(true);

				toScroll = false;
				newCurrentPacketTimeStamp = cPacketTimeStamp;
			    }
			}
		    }
		}

	    }

	   // Only the timestamp reached by the last movie in the list becomes the controller's current
	   // time.
	   if(movie.equals(movies.get(movies.size() -1))){
		   controller.setCurrentPacketTimeStamp(newCurrentPacketTimeStamp);   
	   }
	}

   
		// Runs once all movies have moved: the slider is placed at the controller's new time, and
		// whichever view is loaded is scrolled to the slider's pixel position.
		SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		Slider slider = segmentPanel.getSlider();
		int time = controller.getCurrentTime();
		slider.setSliderPositionTime(time);
		segmentPanel.repaint();
		int X = segmentPanel.getSlider().getSliderPosition();
		
		if (segmentPanel.isUtteranceLoaded()) { // MovePlayhead within "utterance window"
		    segmentPanel.getUtteranceView().setVisible(X, X, false);

		} else { // MovePlayhead within "recording window"
		    segmentPanel.getDatabaseView().setVisible(X, X);
		}

    }

    @Override
    protected Integer doInBackground() throws Exception
    {

		goToFrame();
	    
	    return new Integer(1);
    }

    @Override
    protected void done()
    {
    	 // done runs on the event dispatch thread after goToFrame returns or throws.
    	 controller.setDoneSkipping(true);
	controller.stopPlayingMovie();
    }

}
