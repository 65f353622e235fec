/*
 * Gives keyboard control of the shared movie controller: the right and left arrows step one frame
 * forward or back, and space toggles playback.
 */
package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

public class SSKeyListener implements KeyListener {

	    @Override
	    public void keyPressed(KeyEvent e) {
	    	int keyCode = e.getKeyCode();
			MultipleMovieController controller =
	            SS3Singleton.getVideoControlManager().getMultipleMovieController();
			if(keyCode==KeyEvent.VK_RIGHT) {
				// Jump to the next frame
				controller.skipNumberOfFrames(1);
			}
			else if(keyCode==KeyEvent.VK_LEFT) {
				controller.skipNumberOfFrames(-1);
			} else if(keyCode == KeyEvent.VK_SPACE) {
				if(controller.isPlaying()) {
					controller.stopPlayingMovie();
				} else {
					ArrayList<VideoControlPanel> videoPanels = SS3Singleton.getVideoControlManager().getVideoControlPanels();
					// Playback starts through the first video control panel. With no panels,
					// pressing space while stopped does nothing.
					if(!videoPanels.isEmpty()) {
						VideoControlPanel videoControlPanel = videoPanels.get(0);
						videoControlPanel.playMovie();
					}
				}
			}
			
			
	    }

		    @Override
		    public void keyReleased(KeyEvent e) {
		    }

			    @Override
			    public void keyTyped(KeyEvent e) {
			    }
			}
