/*
 * Moves every registered movie to an absolute packet timestamp on a background thread, using the
 * same seek, decode and convert loop as FrameSkipper but with the target given directly. Nothing
 * moves while the controller is playing. After the last movie, the controller's current time is
 * set to the timestamp actually reached, and done stops playback; the slider is not touched here.
 */
package edu.bu.signstream.ui.video.actions;

import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IPacket;
import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IVideoPicture;
import com.xuggle.xuggler.video.ConverterFactory;
import com.xuggle.xuggler.video.IConverter;

import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.SwingWorker;

public class GoToPacketTimeStampWorker extends SwingWorker<Integer, ArrayList<XugglerMovie>>
{

    private MultipleMovieController controller = null;
    private long goToPacketTime = 0;

    public GoToPacketTimeStampWorker(MultipleMovieController controller, long goToPacketTime)
    {
	this.controller = controller;
	this.goToPacketTime = goToPacketTime;

    }

    private void goToFrame()
    {

	long currentPacketTimeStamp = controller.getCurrentTime();
	long newCurrentPacketTimeStamp = controller.getCurrentTime();
	long packetDuration = controller.getPacketDuration();
	// dFrame is 0 at the current time, frames ahead when the target is later, and -1 when it is
	// earlier. For example, current 2000 and target 2400 at 40 per packet give dFrame 10 with no
	// seek; target 3000 gives 25, so the movie seeks.
	long dFrame = -1;
	
	if (currentPacketTimeStamp == goToPacketTime)
	{
	    dFrame = 0;
	}
	else if (currentPacketTimeStamp < goToPacketTime)
	{
	    dFrame = (goToPacketTime - currentPacketTimeStamp) / packetDuration;
	} 
	
	ArrayList<XugglerMovie> movies = controller.getMovies();

	for (XugglerMovie movie : movies)
	{


	    // Backward targets and jumps of more than 20 frames seek to the key frame at or before one
	    // packet earlier than the target; nearer forward targets are reached by reading on.
	    if (dFrame == -1 || dFrame > 20)
	    {
		movie.getContainer().seekKeyFrame(
			movie.getVideoStreamId(),
			-1, 0);
		movie.getContainer().seekKeyFrame(
			movie.getVideoStreamId(),
			goToPacketTime - packetDuration, 
			IContainer.SEEK_FLAG_BACKWARDS);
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

			// A packet lacking a timestamp advances the running estimate by one packet duration.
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

		    // Read exceptions leave readPacket at 0, and the next packet is tried. A negative
		    // return ends the method at once, so later movies and the controller's current time
		    // are left as they are.
		    if (readPacket < 0)
			return;


		    if (packet.getStreamIndex() == movie.getVideoStreamId())
		    {
			b = true;

			IVideoPicture picture = IVideoPicture.make(
				movie.getVideoCoder().getPixelType(),
				movie.getVideoCoder().getWidth(), 
				movie.getVideoCoder().getHeight());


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
			    // Frames earlier than the target are decoded and dropped; when the target lies
			    // past the movie's duration, the first complete picture is shown.
			    if (cPacketTimeStamp < goToPacketTime && controller.getMovieDuration() > goToPacketTime)
			    {
			    }
			    else if (picture.isComplete())
			    {
				IVideoPicture newPic = picture;

				if (movie.getResampler() != null)
				{
				    // we must resample
				    newPic = IVideoPicture.make( movie.getResampler().getOutputPixelFormat(), picture.getWidth(), picture.getHeight());

				    if (movie.getResampler().resample(newPic, picture) < 0)
				    {
					throw new RuntimeException("could not resample video from: " + movie.getFilename());
				    }
				}

				if (newPic.getPixelType() != IPixelFormat.Type.BGR24)
				{
				    throw new RuntimeException("could not decode video as BGR 24 bit data in: " + movie.getFilename());
				}

				// A new BGR image and converter are made for each shown frame, matching the BGR24
				// check above.
				BufferedImage image = new BufferedImage(
					picture.getWidth(), 
					picture.getHeight(), 
					BufferedImage.TYPE_3BYTE_BGR);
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

	    // The controller keeps the timestamp reached by the last movie in the list.
	    if(movie.equals(movies.get(movies.size() -1))){
		   controller.setCurrentPacketTimeStamp(newCurrentPacketTimeStamp);
	    }

	  
	}
	
    }

    private boolean playing = false;

    @Override
    protected Integer doInBackground() throws Exception
    {
		// While the controller is playing, the worker returns without moving, yet done still calls
		// stopPlayingMovie.
		if (!controller.isPlaying())
		{
	
		    playing = true;
		    goToFrame();
		}
	    return new Integer(1);
    }

    @Override
    protected void done()
    {
    	controller.stopPlayingMovie();
    }

}
