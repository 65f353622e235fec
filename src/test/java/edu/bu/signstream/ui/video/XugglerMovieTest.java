package edu.bu.signstream.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.bu.signstream.common.filesLocators.MediaFilesLocator;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Rational;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Opens an H.264 MP4 made here with JCodec through XugglerMovie, as a macro unit opens its
// videos, and moves through it with the movie controller.
public class XugglerMovieTest {

	// 30 frames at 29.97 fps: time base 1/30000, 1001 per frame, key frames at 0 and 25.
	private static final Color[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN };
	private static final int FRAMES = 30;
	private static final int FRAME_LENGTH = 1001;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File makeMovie(String name, int frames) throws Exception {
		File file = tmp.newFile(name);
		AWTSequenceEncoder encoder = new AWTSequenceEncoder(NIOUtils.writableChannel(file), Rational.R(30000, FRAME_LENGTH));
		for (int i = 0; i < frames; i++) {
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = image.createGraphics();
			g.setColor(COLOURS[i % COLOURS.length]);
			g.fillRect(0, 0, 64, 48);
			g.dispose();
			encoder.encodeImage(image);
		}
		encoder.finish();
		return file;
	}

	// The movies a test opened are let go of and their windows closed; the time goes back to 0.
	@After
	public void closeMovies() {
		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		for (XugglerMovie movie : controller.getMovies()) {
			movie.getMScreen().dispose();
		}
		controller.removeAllMovies();
		controller.setCurrentPacketTimeStamp(0);
	}

	// The movie opened as a macro unit opens its videos, registered with the controller.
	private XugglerMovie open(File made, MultipleMovieController controller) throws Exception {
		SS3MediaFile file = new SS3MediaFile();
		file.setFile(made.getPath());
		XugglerMovie movie = new XugglerMovie(file, controller);
		controller.registerMovie(movie);
		return movie;
	}

	// The frame shown: the controller's time and the colour in the middle of the video window.
	private void assertShows(int frame, MultipleMovieController controller, XugglerMovie movie) throws Exception {
		assertEquals(frame * FRAME_LENGTH, controller.getCurrentTime());
		assertPicture(frame, movie);
	}

	private void assertPicture(int frame, XugglerMovie movie) throws Exception {
		final Component picture = ((BorderLayout) movie.getVideoImage().getContentPane().getLayout())
				.getLayoutComponent(BorderLayout.CENTER);
		final BufferedImage[] shots = new BufferedImage[1];
		// Frames, and the window's layout, reach the window on the event thread; this runs after
		// them, so the picture is measured there too.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shots[0] = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics g = shots[0].getGraphics();
				picture.paint(g);
				g.dispose();
			}
		});
		BufferedImage shot = shots[0];
		Color shown = new Color(shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2));
		Color expected = COLOURS[frame % COLOURS.length];
		assertTrue("frame " + frame + " shows " + shown,
				Math.abs(shown.getRed() - expected.getRed()) < 40
				&& Math.abs(shown.getGreen() - expected.getGreen()) < 40
				&& Math.abs(shown.getBlue() - expected.getBlue()) < 40);
	}

	@Test
	public void stepsForwardAndBackThroughTheFrames() throws Exception {
		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		XugglerMovie movie = open(makeMovie("colours.mp4", FRAMES), controller);
		// load plays frames until two have a time stamp above 0 and measures the step.
		controller.load();
		assertEquals(FRAME_LENGTH, controller.getPacketDuration());
		assertEquals(FRAMES * FRAME_LENGTH, controller.getMovieDuration());
		assertShows(2, controller, movie);

		// One frame forward and back, as skipNumberOfFrames(1) and (-1) move the movies.
		controller.goToPacketTimeStamp(controller.getFollowingFrameTime());
		assertShows(3, controller, movie);
		controller.goToPacketTimeStamp(controller.getPrecedingFrameTime());
		assertShows(2, controller, movie);

		// Over the second key frame and back, then the last frame, decoded from that key frame.
		controller.goToPacketTimeStamp(25 * FRAME_LENGTH);
		assertShows(25, controller, movie);
		controller.frameBackward(controller.getCurrentTime());
		assertShows(24, controller, movie);
		controller.goToLastFrame();
		assertShows(FRAMES - 1, controller, movie);
	}

	// A checked-in x264 file with B-frames, shown later than decoded: 30 frames of COLOURS at 30 fps
	// (time base 1/15360, 512 per frame), key frames at 0, 12 and 24. Each step shows the picture
	// presented at the controller's time.
	@Test
	public void stepsThroughAFileWithBFramesInPresentationOrder() throws Exception {
		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		XugglerMovie movie = open(new File(getClass().getResource("bframes.mp4").toURI()), controller);
		controller.load();
		assertEquals(512, controller.getPacketDuration());
		assertPicture(2, movie);
		for (int frame = 3; frame < 30; frame++) {
			controller.goToPacketTimeStamp(controller.getFollowingFrameTime());
			assertEquals(frame * 512, controller.getCurrentTime());
			assertPicture(frame, movie);
		}
		controller.frameBackward(controller.getCurrentTime());
		assertPicture(28, movie);
	}

	// Last frame with a longer and a shorter movie: each shows its own last frame and the time
	// stands at the end of the longer one.
	@Test
	public void lastFrameOfMoviesOfDifferentLengths() throws Exception {
		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		XugglerMovie longer = open(makeMovie("long.mp4", FRAMES), controller);
		XugglerMovie shorter = open(makeMovie("short.mp4", 20), controller);
		controller.load();
		controller.goToLastFrame();
		assertShows(FRAMES - 1, controller, longer);
		assertPicture(19, shorter);
	}

	// Play in the started program runs to the last frame; the time, and the timeline cursor
	// with it, stay there.
	@Test
	public void playingToTheEndStaysAtTheLastFrame() throws Exception {
		SignStreamSegmentPanel segmentPanel = Gui.startApp().getSignStreamSegmentPanel();
		VideoControlManager manager = SS3Singleton.getVideoControlManager();
		MultipleMovieController controller = manager.getMultipleMovieController();
		XugglerMovie movie = open(makeMovie("colours.mp4", FRAMES), controller);
		controller.load();
		Gui.click(manager.getVideoControlPanels().get(0).getPlayBtn());
		for (int i = 0; i < 300 && controller.isPlaying(); i++) {
			Thread.sleep(100);
		}
		// the picture is taken on the event thread, after MoviePlayer.done has moved the slider
		assertShows(FRAMES - 1, controller, movie);
		int end = manager.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate((FRAMES - 1) * FRAME_LENGTH);
		assertEquals(end, segmentPanel.getSlider().getSliderPosition());
	}

	// Playback stopped from outside the play button (a click on the timeline) gives the step
	// buttons back.
	@Test
	public void stoppingPlaybackEnablesTheStepButtons() {
		VideoControlManager manager = SS3Singleton.getVideoControlManager();
		VideoControlPanel panel = manager.createVideoControlPanel(true);
		try {
			panel.playMovie(false);
			assertFalse(panel.getFrameForwardBtn().isEnabled());
			manager.getMultipleMovieController().startPlayingMovie();
			// a slider drag while playing leaves playback to its own stop
			manager.getMultipleMovieController().dragToCurrentTime(0);
			assertTrue(manager.getMultipleMovieController().isPlaying());
			manager.getMultipleMovieController().stopPalayingVideoUpdateVideoControlPanel();
			assertTrue(panel.getFrameForwardBtn().isEnabled());
		} finally {
			manager.removeVBideoControlPanel(panel);
		}
	}

	@Test
	public void missingFileIsReportedWhenOpened() {
		File missing = new File(tmp.getRoot(), "missing.mp4");
		File located = new MediaFilesLocator().locateMediaFile(missing.getPath());
		assertFalse(located.exists());

		SS3MediaFile file = new SS3MediaFile();
		file.setFile(located);
		try {
			new XugglerMovie(file, new MultipleMovieController());
			fail("a missing file opened");
		} catch (Exception e) {
			// CreateUpdateMacroUnit shows this message to the user.
			assertTrue(e.getMessage(), e.getMessage().contains(missing.getAbsolutePath()));
		}
	}
}
