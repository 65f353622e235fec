/*
 * Shows decoded video frames in a dialog. Each frame is drawn centred in an inner component, with
 * a playback control panel below it and a text overlay on the glass pane. Frames arrive through
 * setImage, which sizes the dialog from the first frame and afterwards follows the window's own
 * size. The painter reads the shared videoWidth and videoHeight fields, so every sizing path
 * (resize, move, min size, max size) changes how frames are scaled. Arrow keys and space are bound
 * on the root pane and drive the controller and control panels held by SS3Singleton, not the
 * constructor's arguments.
 */
package edu.bu.signstream.ui.video;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class VideoImage extends JDialog implements ComponentListener {

	private static final long serialVersionUID = -4752966848100689153L;
	private final ImageComponent mOnscreenPicture;

	/**
	 * Field initializers run before the constructor body, so these take whatever size the dialog
	 * reports at that moment; setImage overwrites them when the first frame arrives.
	 */
	private int videoWidth = this.getWidth();
	private int videoHeight = this.getHeight();

	private int originalVideoWidth = this.getWidth();
	private int originalVideoHeight = this.getHeight();

	/**
	 * Smallest size restored by goToMinSize; setImage derives it from the control panel width,
	 * keeping the first frame's aspect ratio.
	 */
	private int minVideoWidth = videoWidth;
	private int minVideoHeight = videoHeight;

	private VideoControlPanel controlPanel = null;

	private JLabel label = new JLabel();



	public VideoImage(final MultipleMovieController controller, XugglerMovie movie) {
		mOnscreenPicture = new ImageComponent();


		// WHEN_IN_FOCUSED_WINDOW makes each binding fire whichever child of the dialog holds
		// focus.
		KeyStroke prevFrameKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(prevFrameKeyStroke, "prevFrame");
		getRootPane().getActionMap().put("prevFrame", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The controller is looked up on every key press rather than taken from the
				// constructor argument, so the key acts on whatever the singleton returns at that
				// time.
				MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
				controller.skipNumberOfFrames(-1);
			}
		});

		KeyStroke nextFrameKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(nextFrameKeyStroke, "nextFrame");
		getRootPane().getActionMap().put("nextFrame", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
				controller.skipNumberOfFrames(1);
			}
		});

		KeyStroke playKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(playKeyStroke, "play");
		getRootPane().getActionMap().put("play", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
				// With no control panels registered, the space key does nothing; otherwise only
				// the first panel is asked to play.
				if(!videoPanels.isEmpty()){
					VideoControlPanel videoControlPanel = videoPanels.get(0);
					videoControlPanel.playMovie();
				}
			}
		});

		addComponentListener(new XugglerListener(movie));

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(mOnscreenPicture, BorderLayout.CENTER);
		this.setVisible(true);
		this.toFront();

		// The glass pane lies above the content pane; making it visible with a left-aligned
		// FlowLayout places the label over the top-left of the video in white 22-point text, and
		// setLabel changes that text.
		JPanel glass = (JPanel) this.rootPane.getGlassPane();

		glass.setVisible(true);
		label.setForeground(Color.white);
		Font font = new Font(label.getFont().getName(), Font.PLAIN, 22);
		label.setFont(font);
		glass.setLayout(new FlowLayout(FlowLayout.LEFT));
		glass.add(label);

		this.addComponentListener(this);


		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
			}
		});

		// The control panel comes from the singleton's manager and fills BorderLayout.SOUTH;
		// setImage reads its preferred size, so it must be in place before the first frame
		// arrives.
		controlPanel = SS3Singleton.getVideoControlManager().createVideoControlPanel();
		this.getContentPane().add(controlPanel, BorderLayout.SOUTH);
		this.setFocusable(true);

	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public boolean isFullScreen() {
		return this.getGraphicsConfiguration().getDevice().getFullScreenWindow() == this;
	}

	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);
	}

	public void removeVideoControlPanel(JPanel panel) {
		this.getContentPane().remove(panel);

	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	@Override
	public void componentMoved(ComponentEvent e) {
		// Applies the same sizing rule as componentResized, so moving the dialog also re-reads its
		// size.
		Dimension d = this.getSize();

		// Widths under 300 are held at 300, and minimum, maximum and preferred size are pinned to
		// 300 by the last videoHeight; for example, dragging to 250x400 keeps the previous height
		// rather than 400. Wider sizes are copied straight into videoWidth and videoHeight.
		if (d.width < 300) {
			videoWidth = 300;
			Dimension dd = new Dimension(300, videoHeight);
			this.setPreferredSize(dd);
			this.setMaximumSize(dd);
			this.setMinimumSize(dd);

		} else {
			videoWidth = d.width;
			videoHeight = d.height;
			this.setPreferredSize(d);
		}

	}

	/**
	 * Restores the size computed from the first frame and gives the dialog 60 pixels more height
	 * than the picture. It pins minimum, maximum and preferred size so the layout cannot grow the
	 * dialog back, paints through the current Graphics, and then packs.
	 */
	public void goToMinSize() {
		videoWidth = minVideoWidth;
		videoHeight = minVideoHeight;
		Dimension d = new Dimension(minVideoWidth, minVideoHeight);
		mOnscreenPicture.setPreferredSize(d);

		Dimension dd = new Dimension(minVideoWidth, minVideoHeight + 60);
		this.setPreferredSize(dd);
		this.setMaximumSize(dd);
		this.setMinimumSize(dd);
		this.invalidate();
		this.update(this.getGraphics());
		this.setPreferredSize(dd);
		mOnscreenPicture.repaint();
		this.pack();

	}

	/**
	 * Follows the same steps as goToMinSize, but uses the size recorded from the first frame in
	 * originalVideoWidth and originalVideoHeight.
	 */
	public void goToMaxSize() {
		videoWidth = originalVideoWidth;
		videoHeight = originalVideoHeight;

		Dimension d = new Dimension(videoWidth, videoHeight);
		mOnscreenPicture.setPreferredSize(d);

		Dimension dd = new Dimension(videoWidth, videoHeight + 60);
		this.setPreferredSize(dd);
		this.setMaximumSize(dd);
		this.setMinimumSize(dd);
		this.invalidate();
		this.update(this.getGraphics());
		this.setPreferredSize(dd);
		mOnscreenPicture.repaint();
		this.pack();

	}

	@Override
	public void componentResized(ComponentEvent e) {
		Dimension d = this.getSize();

		// Widths under 300 pin the dialog to 300 by the last videoHeight, leaving videoHeight
		// unchanged; wider sizes become the new videoWidth and videoHeight.
		if (d.width < 300) {
			videoWidth = 300;
			Dimension dd = new Dimension(300, videoHeight);
			this.setPreferredSize(dd);
			this.setMaximumSize(dd);
			this.setMinimumSize(dd);

		} else {
			videoWidth = d.width;
			videoHeight = d.height;
			this.setPreferredSize(d);
		}

	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

	public void displayMessage(String message) {

	}

	private boolean loaded = false;

	/**
	 * Only the first call sizes the dialog from the frame; the loaded flag makes every later call
	 * keep the window's current size instead.
	 */
	public void setImage(final BufferedImage image, final boolean ignoreRepaint) {
		if (!loaded) {
			loaded = true;

			mOnscreenPicture.setImage(image, ignoreRepaint);

			// Worked example: a 640x480 frame with a control panel preferring 400x60 gives
			// videoWidth 640+60+50 = 750 and videoHeight max(480, 400) = 480. The minimum then
			// becomes 440 wide and 440*480/750 = 281 high (integer division), and the preferred
			// size is 765x480.
			videoWidth = image.getWidth() + controlPanel.getPreferredSize().height + 50;
			videoHeight = (image.getHeight() > controlPanel.getPreferredSize().width) ? image.getHeight()
					: controlPanel.getPreferredSize().width;

			originalVideoWidth = videoWidth;
			originalVideoHeight = videoHeight;

			Dimension prefDimention = controlPanel.getPreferredSize();

			minVideoWidth = prefDimention.width + 40;
			minVideoHeight = (minVideoWidth * originalVideoHeight) / originalVideoWidth;

			this.setPreferredSize(new Dimension(videoWidth + 15, videoHeight));

		} else {
			loaded = true;
			mOnscreenPicture.setImage(image, ignoreRepaint);
			Dimension d = this.getSize();
			videoWidth = d.width;
			videoHeight = d.height;
			this.setPreferredSize(d);
		}

		// pack applies the preferred size set in either branch.
		this.pack();
	}

	/**
	 * A JComponent that displays the current video frame
	 */
	public class ImageComponent extends JComponent {

		private static final long serialVersionUID = 1L;

		private Image image;

		/**
		 * The image is swapped on the event dispatch thread through ImageRunnable, which then
		 * requests a repaint; a caller on another thread returns without waiting for the swap.
		 */
		public void setImage(final Image image, boolean ignoreRepaint) {
			SwingUtilities.invokeLater(new ImageRunnable(image));

		}

		private class ImageRunnable implements Runnable {

			private final Image newImage;

			public ImageRunnable(Image newImage) {
				this.newImage = newImage;
			}

			public void run() {
				image = null;
				image = newImage;
				ImageComponent.this.repaint();
			}
		}

		public synchronized void paint(Graphics g) {
			if (image != null) {
				// Draws the frame scaled to videoWidth x videoHeight and centred: an 800-wide
				// component with videoWidth 750 starts the picture at x = 25. When the component
				// is smaller, the offset goes negative and the picture is cut off evenly on both
				// sides. flush then releases any cached copies of the image.
				g.drawImage(image, (this.getWidth() - videoWidth) / 2, (this.getHeight() - videoHeight) / 2, videoWidth,
						videoHeight, this);
				image.flush();
			}
		}

	}

}
