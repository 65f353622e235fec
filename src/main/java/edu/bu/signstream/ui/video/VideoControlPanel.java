/*
 * Provides a Swing control strip for the movie player: a row of playback and frame-stepping
 * buttons, plus an optional position slider. Button clicks arrive in actionPerformed, which
 * dispatches on a numeric action command. Playback and stepping go to the shared
 * MultipleMovieController or to the media toolbar from SS3Singleton. Slider changes seek the movie
 * and then scroll the segment panel to the matching time. Several panels can exist at once through
 * VideoControlManager, so slider marks, play/stop state and the image-size icon are copied to
 * every panel; a per-panel guard flag stops those copies from seeking the movie again.
 */
package edu.bu.signstream.ui.video;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.controlPanelIcons.GoFirstFrameIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.GoFrameBackIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.GoFrameForward;
import edu.bu.signstream.ui.video.controlPanelIcons.GoLastFrameIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.GoThreFramesBackIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.GoThreeFramesForward;
import edu.bu.signstream.ui.video.controlPanelIcons.GoTwoFramesBackIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.GoTwoFramesForward;
import edu.bu.signstream.ui.video.controlPanelIcons.MaxVideoImageSizeIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.MinVideoImageSizeIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.PlayBackFastIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.PlayForwardFastIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.PlayIcon;
import edu.bu.signstream.ui.video.controlPanelIcons.StopIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Each instance listens to its own buttons and to its own slider, and reaches the other panels
 * through the shared VideoControlManager.
 */
public class VideoControlPanel extends JPanel implements ActionListener, ChangeListener  {

	private static final long serialVersionUID = 1L;
	
	private JButton playBtn = new JButton();
	private JButton playFastBackBtn = new JButton();
	private JButton playFastForwardBtn = new JButton();
	private JButton frameForwardBtn = new JButton();
	private JButton frameBackBtn = new JButton();
	private JButton halfSecondForwardBtn = new JButton();
	private JButton secondForwardBtn = new JButton();
	private JButton secondBackBtn = new JButton();
	private JButton halfSecondBackBtn = new JButton();
	private JButton firstFrameBtn = new JButton();
	private JButton lastFrameBtn = new JButton();
	private JButton videoImageSizeBtn = new JButton();
	
	
	/**
	 * Range is 0 to NUMBER_OF_SLIDER_TICKS, with an initial value of 1. The slider value, not a
	 * time, is what gets passed to goToVideoPercent.
	 */
	private JSlider slider = new JSlider(JSlider.HORIZONTAL,
            0, MultipleMovieController.NUMBER_OF_SLIDER_TICKS, 1);
	
	
	/**
	 * Action-command codes, one per button, turned into strings in init and parsed back in
	 * actionPerformed. The values are distinct, and because they are final fields set from
	 * literals they are compile-time constants, which lets them serve as case labels.
	 */
	private final int PLAY = 1;
	private final int FRAME_FORWARD = 3;
	private final int FRAME_BACK = 4;
	private final int TEN_FRAMES_FORWARD = 7;
	private final int THIRTY_FRAMES_FORWARD = 9;
	private final int THIRTY_FRAMES_BACK = 10;
	private final int TEN_FRAMES_BACK = 8;
	private final int FIRT_FRAME = 5;
	private final int LAST_FRAME = 6;
	private final int PLAY_FASTER = 11;
	private final int PLAY_SLOWER = 12;
	private final int VIDEO_IMAGE_SIZE = 13;
	
	private VideoControlManager videoControlManager;
	
	private JPanel mainPanel = new JPanel();
	
	/**
	 * Starts false, so the first change event that passes the guard only syncs slider marks and
	 * the segment panel without seeking. Every later event also seeks the movie.
	 */
	private boolean updateSliderPosition = false;
	
	private int videoSliderPosition = 0;
	private boolean valueIsAdjusting = false;
	
	public boolean isValueAdjusting() {
		return valueIsAdjusting;
	}


	/**
	 * Synchronized so that a value written from one thread is seen by reads from another.
	 */
	public synchronized int  getVideoSliderPosition() {
		return videoSliderPosition;
	}
	
	public synchronized void setVideoSLiderPosition( int videoSliderPosition ) {
		this.videoSliderPosition = videoSliderPosition;
	}
	
	/**
	 * Raises the guard flag so the change event fired by setValue returns at once, moving the mark
	 * without seeking the movie or touching the segment panel.
	 */
	public void moveSliderToEndFrame() {
		updateOnlyVideoSlderMark = true;
		slider.setValue( MultipleMovieController.NUMBER_OF_SLIDER_TICKS );
		updateOnlyVideoSlderMark = false;
	}
	
	/**
	 * Same guarded move as moveSliderToEndFrame, but to an arbitrary slider value x.
	 */
	public void moveSliderTo( int x ) {
		updateOnlyVideoSlderMark = true;
		slider.setValue( x );
		updateOnlyVideoSlderMark = false;
	}
	
	/**
	 * Deal with the event from the both sliders.
	 */
    @Override
    public void stateChanged(ChangeEvent e) {
    	// Returns when a programmatic move is in progress. JSlider fires stateChanged
    	// synchronously inside setValue, so without this check each mirrored move would seek the
    	// movie and update the segment panel again.
    	if ( updateOnlyVideoSlderMark )
    		return;
    	
        JSlider source = (JSlider) e.getSource();
        
        int sliderValue = source.getValue();
        
        // Example: a user drags the slider to 40 after the first event. The controller seeks to
        // value 40, then every panel's slider is set to 40 with that panel's guard raised.
        if ( updateSliderPosition ) {
        	getVideoControlManager().getMultipleMovieController().goToVideoPercent( sliderValue );
        }
        updateSliderPosition = true;
        //Since all sliders share the same controller, only move their marks here
        //to avoid adjusting the movie again in a loop.
        ArrayList<VideoControlPanel> controlPanels = videoControlManager.getVideoControlPanels();
        // Each panel raises only its own guard, so every mirrored setValue returns early in that
        // panel's stateChanged.
        for ( VideoControlPanel controlPanel : controlPanels ) {
        	controlPanel.updateVideoSliderDoNotAdjustMovie( sliderValue );
        }

        // After any seek, reads the controller's current time and places the segment panel's
        // slider at it. It then scrolls the utterance view to that coordinate, or the database
        // view when no utterance is loaded.
        int currentTime = videoControlManager.getMultipleMovieController().getCurrentTime();
        SignStreamSegmentPanel sPanel 
		= SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
        sPanel.getSlider().setSliderPositionTime( currentTime );
        int coord = sPanel.getSlider().getSliderPosition();
		if ( sPanel.isUtteranceLoaded() )
			sPanel.getUtteranceView().setVisibleCoord( coord );
		else
			sPanel.getDatabaseView().setVisible( coord, coord );
		sPanel.repaint();
		
    }
    
    /**
     * Guard flag for programmatic slider moves. It is only true between the set and reset around a
     * setValue call.
     */
    private boolean updateOnlyVideoSlderMark = false;
    
    /**
     * Called for every panel from stateChanged to copy a slider value without triggering another
     * seek.
     */
    public void updateVideoSliderDoNotAdjustMovie( int sliderValue ) {
    	updateOnlyVideoSlderMark = true;
    	slider.setValue( sliderValue );
    	updateOnlyVideoSlderMark = false;
    }
	
	
	
	 /**
	  * Full panel: the button row on top and the slider beneath it, in a single-column grid.
	  */
	 public VideoControlPanel(VideoControlManager videoControlManager) {
		this.videoControlManager = videoControlManager; 
		init();
		populateMainPanel();
		setLayout(new GridLayout(0, 1));
		add( mainPanel );
		add( slider );
		
		slider.setSize(slider.getPreferredSize().width * 2, slider.getPreferredSize().height);
	}
	 
	 /**
	  * Button-only variant: the slider is configured in init but never added, so this panel shows
	  * no slider. The boolean argument is not read.
	  */
	 public VideoControlPanel(VideoControlManager videoControlManager, boolean menuPanel ) {
			this.videoControlManager = videoControlManager; 
			init();
			populateMainPanel();
			setLayout(new GridLayout(0, 1));
			add( mainPanel );
		}
	
	
	/**
	 * Lays out three groups from left to right: speed and play buttons, then frame navigation from
	 * first to last frame, then the image-size toggle. Runs of blank labels act as spacers, and
	 * the zero gaps keep the buttons adjacent.
	 */
	private void populateMainPanel() {
		mainPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		mainPanel.add( playFastBackBtn );
		mainPanel.add( playBtn );
		mainPanel.add( playFastForwardBtn );
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add( firstFrameBtn );
		mainPanel.add( secondBackBtn );
		mainPanel.add( halfSecondBackBtn );
		mainPanel.add( frameBackBtn );
		mainPanel.add( frameForwardBtn );
		mainPanel.add( halfSecondForwardBtn );
		mainPanel.add( secondForwardBtn );
		mainPanel.add( lastFrameBtn );
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add(new JLabel(" "));
		mainPanel.add( videoImageSizeBtn );
		mainPanel.setBackground(Color.black);
	}
	
	public JPanel getMainPanel() {
		return mainPanel;
	}
	
	/**
	 * Wires every button to this panel with its action command and makes only the panel itself
	 * focusable. Clicks then leave keyboard focus on the panel, which carries the shared key
	 * listener.
	 */
	private void init() {	
		addKeyListener(SS3Singleton.getSSKeyListener());
		setFocusable( true );
		 
		//Set up the slider.
        slider.addChangeListener(this);
        
        slider.setMajorTickSpacing(1);
        slider.setPaintTicks( false);
		
		playBtn.setActionCommand(PLAY + "");	
		frameForwardBtn.setActionCommand(FRAME_FORWARD + "");
		
		playBtn.addActionListener( this);		
		frameForwardBtn.addActionListener( this );
		
		frameBackBtn.setActionCommand( FRAME_BACK + "" );
		frameBackBtn.addActionListener( this );
		
		firstFrameBtn.setActionCommand( FIRT_FRAME + "" );
		firstFrameBtn.addActionListener( this );
		lastFrameBtn.setActionCommand( LAST_FRAME + "" );
		lastFrameBtn.addActionListener( this );
		
		// The half-second buttons use the TEN_FRAMES codes, which actionPerformed maps to a
		// 15-frame step. The one-second buttons use the THIRTY_FRAMES codes, which step 30 frames.
		halfSecondForwardBtn.setActionCommand( TEN_FRAMES_FORWARD + "" );
		halfSecondForwardBtn.addActionListener( this );
		halfSecondBackBtn.setActionCommand( TEN_FRAMES_BACK + "" );
		halfSecondBackBtn.addActionListener( this );
		
		secondBackBtn.setActionCommand( THIRTY_FRAMES_BACK + "" );
		secondBackBtn.addActionListener( this );
		
		secondForwardBtn.setActionCommand( THIRTY_FRAMES_FORWARD + "" );
		secondForwardBtn.addActionListener( this );
		
		// The fast-back button sends PLAY_FASTER and the fast-forward button sends PLAY_SLOWER.
		// actionPerformed passes false and true to speeding for these codes respectively.
		playFastBackBtn.setActionCommand( PLAY_FASTER + "" );
		playFastBackBtn.addActionListener( this );
		playFastForwardBtn.setActionCommand( PLAY_SLOWER + "" );
		playFastForwardBtn.addActionListener( this );
		
		videoImageSizeBtn.setActionCommand( VIDEO_IMAGE_SIZE + "" );
		videoImageSizeBtn.addActionListener( this );
				
		
		playBtn.setFocusable(false);
		playFastBackBtn.setFocusable(false);
		playFastForwardBtn.setFocusable(false);
		frameForwardBtn.setFocusable(false);
		frameBackBtn.setFocusable(false);
		halfSecondForwardBtn.setFocusable(false);
		secondForwardBtn.setFocusable(false);
		secondBackBtn.setFocusable(false);
		halfSecondBackBtn.setFocusable(false);
		firstFrameBtn.setFocusable(false);
		lastFrameBtn.setFocusable(false);
		videoImageSizeBtn.setFocusable(false);
		slider.setFocusable(false);
		
		
		frameForwardBtn.setToolTipText( "1 frame forward" );
		halfSecondForwardBtn.setToolTipText( ".5 sec forward" );
		secondForwardBtn.setToolTipText( "1 sec forward" );
		
		frameBackBtn.setToolTipText( "one frame back" );
		halfSecondBackBtn.setToolTipText( ".5 sec back" );
		secondBackBtn.setToolTipText( "1 sec back" );
		
		
		
		
		// Every button gets a 24x22 preferred size, slightly larger than its icons, and no border,
		// so only the icon shows. Disabled icons are drawn when enableFunctions turns a button
		// off.
		Dimension d = new Dimension( 24, 22 );
		playFastBackBtn.setBorderPainted( false );
		playFastBackBtn.setIcon( new PlayBackFastIcon( true, 22, 21) );
		playFastBackBtn.setDisabledIcon( new PlayBackFastIcon( false, 22, 21 ) );
		playFastBackBtn.setPreferredSize( d );
		playFastForwardBtn.setBorderPainted( false );
		playFastForwardBtn.setIcon( new PlayForwardFastIcon( true, 22, 21) );
		playFastForwardBtn.setDisabledIcon( new PlayForwardFastIcon( false, 22, 21 ) );
		playFastForwardBtn.setPreferredSize( d );
		frameForwardBtn.setBorderPainted( false );
		frameForwardBtn.setIcon( new GoFrameForward( true, 22, 21) );
		frameForwardBtn.setDisabledIcon( new GoFrameForward( false, 22, 21 ) );
		frameForwardBtn.setPreferredSize( d );
		frameBackBtn.setBorderPainted( false );
		frameBackBtn.setIcon( new GoFrameBackIcon( true, 22, 21) );
		frameBackBtn.setDisabledIcon( new GoFrameBackIcon( false, 22, 21 ) );
		frameBackBtn.setPreferredSize( d );
		halfSecondForwardBtn.setBorderPainted( false );
		halfSecondForwardBtn.setIcon( new GoTwoFramesForward( true, 22, 21) );
		halfSecondForwardBtn.setDisabledIcon( new GoTwoFramesForward( false, 22, 21 ) );
		halfSecondForwardBtn.setPreferredSize( d );	
		secondForwardBtn.setBorderPainted( false );
		secondForwardBtn.setIcon( new GoThreeFramesForward( true, 22, 21) );
		secondForwardBtn.setDisabledIcon( new GoThreeFramesForward( false, 22, 21 ) );
		secondForwardBtn.setPreferredSize( d );	
		secondBackBtn.setBorderPainted( false );
		secondBackBtn.setIcon( new GoThreFramesBackIcon( true, 22, 21) );
		secondBackBtn.setDisabledIcon( new GoThreFramesBackIcon( false, 22, 21 ) );
		secondBackBtn.setPreferredSize( d );	
		halfSecondBackBtn.setBorderPainted( false );
		halfSecondBackBtn.setIcon( new GoTwoFramesBackIcon( true, 22, 21) );
		halfSecondBackBtn.setDisabledIcon( new GoTwoFramesBackIcon( false, 22, 21 ) );
		halfSecondBackBtn.setPreferredSize( d );	
		firstFrameBtn.setBorderPainted( false );
		firstFrameBtn.setIcon( new GoFirstFrameIcon( true, 22, 21) );
		firstFrameBtn.setDisabledIcon( new GoFirstFrameIcon( false, 22, 21 ) );
		firstFrameBtn.setPreferredSize( d );	
		lastFrameBtn.setBorderPainted( false );
		lastFrameBtn.setIcon( new GoLastFrameIcon( true, 22, 21) );
		lastFrameBtn.setDisabledIcon( new GoLastFrameIcon( false, 22, 21 ) );
		lastFrameBtn.setPreferredSize( d );	
		
		playBtn.setBorderPainted( false );
		playBtn.setIcon( new PlayIcon( true, 22, 21) );
		playBtn.setDisabledIcon( new PlayIcon( false, 20, 21 ) );
		playBtn.setPreferredSize( d );	
		
		videoImageSizeBtn.setBorderPainted( false );
		// Starts with the Min icon, so the first click on the size button takes the else branch in
		// actionPerformed: dialogs shrink and the icon becomes Max.
		videoImageSizeBtn.setIcon( new MinVideoImageSizeIcon(true, 22, 21 ) );
		videoImageSizeBtn.setPreferredSize( d );	
	}
	
	
	
	 public VideoControlManager getVideoControlManager() {
		return videoControlManager;
	}



	/**
	 * Shared icons used when toggling the play button between play and stop in playMovie(boolean)
	 * and the set*VideoControls methods.
	 */
	private PlayIcon playIcon = new PlayIcon( true, 22, 21 );
	 private PlayIcon disabledPlayIcon = new PlayIcon( false, 20, 21 );
	 private StopIcon stopIcon = new StopIcon( true, 22, 21 );
	 private StopIcon disabledStopIcon = new StopIcon( false, 20, 21 );
	 
	 /**
	  * true means show the play icon and re-enable stepping; false means show the stop icon and
	  * disable stepping. The trailing loop calls enableFunctions on every panel, including this
	  * one, and that call resets each panel's playing flag and play icon to match.
	  */
	 public void playMovie( boolean play ) {
		 if ( play ) {
			 playing = false;
			 playBtn.setIcon( playIcon );
			playBtn.setDisabledIcon( disabledPlayIcon );
		}
		 else {
			 playing = true;
				playBtn.setIcon( stopIcon );
				playBtn.setDisabledIcon( disabledStopIcon );
				playBtn.setEnabled( true );
			}
		 
		 ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
		 for ( VideoControlPanel videoPanel : videoPanels ) {
			 videoPanel.enableFunctions( play );
		 }
	 }
	 
	 /**
	  * Switches only this panel to the stop look and leaves its stepping buttons as they are.
	  */
	 public void setStartVideoControls() {
		 playing = true;
			playBtn.setIcon( stopIcon );
			playBtn.setDisabledIcon( disabledStopIcon );
			playBtn.setEnabled( true );
	 }
	 /**
	  * Switches this panel back to the play look; enableFunctions(true) then re-enables stepping
	  * and sets fresh play icons again.
	  */
	 public void setStopVideoControls() {
		 playing = false;
		 playBtn.setIcon( playIcon );
		playBtn.setDisabledIcon( disabledPlayIcon );
		enableFunctions( true );
	 }

	 /**
	  * Enables or disables the eight stepping buttons together and keeps playing and the play icon
	  * in step with them. The play button stays enabled while playing so it can act as a stop
	  * button.
	  */
	 public void enableFunctions( boolean enable ) {
		frameForwardBtn.setEnabled( enable);
		frameBackBtn.setEnabled( enable );
		firstFrameBtn.setEnabled( enable );
		lastFrameBtn.setEnabled( enable );
		halfSecondForwardBtn.setEnabled( enable );
		halfSecondBackBtn.setEnabled( enable );
		secondBackBtn.setEnabled( enable );
		secondForwardBtn.setEnabled( enable );
		if ( enable ) {
			playing = false;
			playBtn.setIcon( new PlayIcon( true, 22, 21) );
			playBtn.setDisabledIcon( new PlayIcon( false, 20, 21 ) );
		}
		else {
			playing = true;
			playBtn.setIcon( new StopIcon( true, 22, 21) );
			playBtn.setDisabledIcon( new StopIcon( false, 20, 21 ) );
			playBtn.setEnabled( true );
			
		}
	}
	 
	 /**
	  * Per-panel flag read by playMovie() to decide between starting and stopping. It is
	  * package-private and changed through playMovie(boolean), enableFunctions and the
	  * set*VideoControls methods.
	  */
	 boolean playing = false;
	 
	 /**
	  * Toggle: when not playing, switches all panels to stop mode and plays from the controller's
	  * current time through the movie's duration. Otherwise it switches them back and stops the
	  * controller.
	  */
	 public void playMovie() {
		 if ( ! playing ) {
			 playMovie( false );
			 MultipleMovieController controller = videoControlManager.getMultipleMovieController();
			 SignStreamSegmentPanel segmentPanel 
				= SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
			 controller.playSegment( controller.getCurrentTime(),
					 controller.getMovieDuration(), segmentPanel );	 
		 }
		 else {  //the movies are playing
			 playMovie( true );
			 MultipleMovieController controller = videoControlManager.getMultipleMovieController();
			 controller.stopPlayingMovie();
		 }
	 }
	 
	 public boolean isPlaying() {
		 return playing;
	 }
	 
	@Override
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		// Every command set in init is one of the numeric constants, so parseInt succeeds; a
		// command without a matching case does nothing.
		switch( Integer.parseInt( str ) ) {
		case PLAY:
			playMovie();
			break;
		case FRAME_FORWARD:
			SS3Singleton.getMediaToolBar( null ).currentFrameForward();
			break;
		case FRAME_BACK:
			SS3Singleton.getMediaToolBar( null ).currentFrameBack();
			break;
		case FIRT_FRAME:
			SS3Singleton.getMediaToolBar( null ).go2FirstMovieFrame();
			break;
		
		case LAST_FRAME:
			SS3Singleton.getMediaToolBar( null ).go2LastMovieFrame();
			break;	
		
		case TEN_FRAMES_FORWARD:
			SS3Singleton.getMediaToolBar( null ).moveXFramesForward( 15 );
			break;
		case TEN_FRAMES_BACK:
			SS3Singleton.getMediaToolBar( null ).moveXFramesBack( 15 );
			break;
		case THIRTY_FRAMES_FORWARD:
			SS3Singleton.getMediaToolBar( null ).moveXFramesForward( 30 );
			break;
		case THIRTY_FRAMES_BACK:
			SS3Singleton.getMediaToolBar( null ).moveXFramesBack( 30 );
			break;
		// The braces give this case its own scope, because the PLAY_SLOWER case below declares
		// variables with the same names directly in the switch block.
		case PLAY_FASTER: {
			MultipleMovieController controller = videoControlManager.getMultipleMovieController();
			 
			// speeding returns a label that is shown on every open media dialog. Playback is
			// started if the controller reports that it is stopped; this checks the controller,
			// not this panel's playing flag.
			String label = controller.speeding( false );
			if ( ! controller.isPlaying() ) 
				playMovie();
			
			SignStreamSegmentPanel panel 
						= SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
			Hashtable<JDialog, File>	dialogs = panel.getOpenedMediaDialogs(); 
			Set<JDialog> keysSet = dialogs.keySet();
			Iterator<JDialog> iter = keysSet.iterator();
			while ( iter.hasNext() ) {
				JDialog dialog = iter.next();
				// Each opened media dialog is cast to VideoImage, so every key in the table has to
				// be a VideoImage or this cast throws ClassCastException.
				VideoImage image = (VideoImage)dialog;
				image.setLabel( label );
			}
 			break;
		}
		case PLAY_SLOWER:
			MultipleMovieController controller = videoControlManager.getMultipleMovieController();
			String label = controller.speeding( true );
			if ( ! controller.isPlaying() ) 
				playMovie();
			
			Hashtable<JDialog, File>	dialogs = segmentPanel.getOpenedMediaDialogs(); 
			Set<JDialog> keysSet = dialogs.keySet();
			Iterator<JDialog> iter = keysSet.iterator();
			while ( iter.hasNext() ) {
				JDialog dialog = iter.next();
				VideoImage image = (VideoImage)dialog;
				image.setLabel( label );
			}
			break;
		case VIDEO_IMAGE_SIZE:
			// This panel's current icon decides the direction, and all panels receive the opposite
			// icon together so they stay identical. A Max icon makes every dialog go to its
			// maximum size and sets the Min icon; a Min icon shrinks the dialogs and sets the Max
			// icon.
			Icon icon = videoImageSizeBtn.getIcon();
			
			ArrayList<VideoControlPanel> controlPanels = videoControlManager.getVideoControlPanels();
			
			if ( icon instanceof MaxVideoImageSizeIcon ) {
				for ( VideoControlPanel controlPanel : controlPanels ) {
					controlPanel.getVideoImageSizeBtn().setIcon( new MinVideoImageSizeIcon(true, 22, 21 ) );
				}
				Hashtable<JDialog, File>	dialogs1 = segmentPanel.getOpenedMediaDialogs(); 
				Set<JDialog> keysSet1 = dialogs1.keySet();
				Iterator<JDialog> iter1 = keysSet1.iterator();
				while ( iter1.hasNext() ) {
					JDialog dialog = iter1.next();
					VideoImage image = (VideoImage)dialog;
					image.goToMaxSize();
				}
			} else {
				for ( VideoControlPanel controlPanel : controlPanels ) {
					controlPanel.getVideoImageSizeBtn().setIcon( new MaxVideoImageSizeIcon(true, 22, 21 ) );
				}
				Hashtable<JDialog, File>	dialogs1 = segmentPanel.getOpenedMediaDialogs(); 
				Set<JDialog> keysSet1 = dialogs1.keySet();
				Iterator<JDialog> iter1 = keysSet1.iterator();
				while ( iter1.hasNext() ) {
					JDialog dialog = iter1.next();
					VideoImage image = (VideoImage)dialog;
					image.goToMinSize();
				}
			}

			
			break;

		
		}
		
	}


	public JButton getPlayBtn() {
		return playBtn;
	}

	public JButton getLastFrameBtn() {
		return lastFrameBtn;
	}

	public JButton getFirstFrameBtn() {
		return firstFrameBtn;
	}

	public JButton getFrameForwardBtn() {
		return frameForwardBtn;
	}

	public JButton getFrameBackBtn() {
		return frameBackBtn;
	}

	public JSlider getSlider() {
		return slider;
	}


	/**
	 * Used by the size toggle to swap the icon on every panel.
	 */
	public JButton getVideoImageSizeBtn() {
		return videoImageSizeBtn;
	}
}
