package edu.bu.signstream.ui.video;

import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IStreamCoder;
import com.xuggle.xuggler.IVideoResampler;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.image.BufferedImage;

/**
 * One opened media file: its container, the coder of its video stream, the resampler that turns
 * decoded pictures into BGR24 when the coder gives another format, and the VideoImage window the
 * frames are shown in. The MovieActionDelegate and the workers in ui/video/actions read the
 * packets and decode them; they hand each frame to loadNextFrameImage and show it with
 * updateJavaWindow.
 */
public class XugglerMovie {

	private String filename;
	private IContainer container;
	private IStreamCoder videoCoder = null;
	/**
	 * This stays null when the coder already gives BGR24, so callers must check it before
	 * resampling.
	 */
	private IVideoResampler resampler = null;
	/**
	 * This is -1 until a video stream is found. The constructor throws rather than return with it
	 * still at -1.
	 */
	private int videoStreamId = -1;
	private VideoImage mScreen;
	/**
	 * The frame last loaded, shown by the next updateJavaWindow.
	 */
	private BufferedImage image = null;

	/**
	 * Opens the file and its video stream and shows an empty video window for it. The window is
	 * added to the main window's opened media dialogs when the application runs.
	 * 
	 * @throws Exception when the file can't be opened or has no video stream that can be decoded;
	 * no window is made then.
	 */
	public XugglerMovie( SS3MediaFile file, MultipleMovieController controller ) throws Exception {
		filename = file.getFile().getAbsolutePath();
		container = IContainer.make();

		// open returns a negative value when it fails.
		if ( container.open( filename, IContainer.Type.READ ) < 0 ) {
			throw new IllegalArgumentException( "could not open file: " + filename );
		}

		// Only the first video stream is used. Later streams of any type are not looked at.
		for ( int i = 0; i < container.getNumStreams(); i++ ) {
			IStreamCoder coder = container.getStream( i ).getStreamCoder();
			if ( coder.getCodecType() == ICodec.Type.CODEC_TYPE_VIDEO ) {
				videoStreamId = i;
				videoCoder = coder;
				break;
			}
		}
		// Each failure after the container was opened closes it before throwing.
		if ( videoStreamId == -1 ) {
			container.close();
			throw new RuntimeException( "could not find video stream in container: " + filename );
		}
		if ( videoCoder.open() < 0 ) {
			container.close();
			throw new RuntimeException( "could not open video decoder for container: " + filename );
		}

		// The resampler keeps the width and height and changes only the pixel format, from the
		// coder's format to BGR24.
		if ( videoCoder.getPixelType() != IPixelFormat.Type.BGR24 ) {
			resampler = IVideoResampler.make( videoCoder.getWidth(), videoCoder.getHeight(), IPixelFormat.Type.BGR24,
					videoCoder.getWidth(), videoCoder.getHeight(), videoCoder.getPixelType() );
			if ( resampler == null ) {
				container.close();
				throw new RuntimeException( "could not create color space resampler for: " + filename );
			}
		}

		// The window is made only after the file, stream, decoder and resampler are ready, so a
		// failure above leaves no window.
		mScreen = new VideoImage( controller, this );
		mScreen.setTitle( file.getFile().getName() );

		SS3SignStreamApplication application = SS3Singleton.getSignStreamApplication();
		// With no application or segment panel, the window works but is not listed among the
		// opened media dialogs.
		if ( application != null && application.getSignStreamSegmentPanel() != null ) {
			application.getSignStreamSegmentPanel().getOpenedMediaDialogs().put( mScreen, file.getFile() );
		}
	}

	public String getFilename() {
		return filename;
	}

	public IContainer getContainer() {
		return container;
	}

	public IStreamCoder getVideoCoder() {
		return videoCoder;
	}

	public IVideoResampler getResampler() {
		return resampler;
	}

	public int getVideoStreamId() {
		return videoStreamId;
	}

	public VideoImage getMScreen() {
		return mScreen;
	}

	public VideoImage getVideoImage() {
		return mScreen;
	}

	/**
	 * Keeps the frame to show at the next updateJavaWindow.
	 */
	public void loadNextFrameImage( BufferedImage image ) {
		// Only one frame is kept. A frame loaded before the previous one was shown replaces it.
		this.image = image;
	}

	/**
	 * Shows the frame last loaded in the video window. Does nothing before the first frame.
	 */
	public void updateJavaWindow( boolean ignoreRepaint ) {
		if ( image != null ) {
			mScreen.setImage( image, ignoreRepaint );
		}
	}
}
