/*
 * Decodes and displays video frames for every movie the controller holds. Each operation reads
 * packets from a movie's container and skips packets from other streams. It decodes video packets
 * into pictures, resamples them to BGR24 when the movie has a resampler, converts them to
 * BufferedImages and hands them to the movie for display. playNextFrame steps forward one packet
 * per movie. goToPacketTimeStamp snaps a time to a frame boundary, seeks to an earlier keyframe
 * through goToPreviousKeyFrame and decodes forward to the target. play loops while the controller
 * reports playing, and executeDragging repeats until no drag time is pending. The controller's
 * current packet time stamp is the shared state, and it is mostly set from the last movie in the
 * list.
 */
package edu.bu.signstream.ui.video;

import com.xuggle.xuggler.Global;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IPacket;
import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IVideoPicture;
import com.xuggle.xuggler.video.ConverterFactory;
import com.xuggle.xuggler.video.IConverter;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * 
 * Class handling the native video playing operations
 *
 */
public class MovieActionDelegate {
	
	/**
	 * Supplies the movie list, packet duration, movie duration, speed and drag settings, and
	 * receives each new current packet time stamp.
	 */
	private MultipleMovieController controller = null;

	/**
	 * constructor
	 * 
	 * Nothing is realized besides setting attributes
	 * 
	 * @param controller MultipleMovieController - controller of the currently loaded video
	 * 
	 */
	public MovieActionDelegate( MultipleMovieController controller ) {
		this.controller = controller;	
	}
	
	/**
	 * This function executes the command of playing the next frame
	 * 
	 * @return long - currentPacketTimeStamp
	 */
	public long playNextFrame() {
		long currentPacketTimeStamp = controller.getCurrentTime();
		controller.getPacketDuration();

		ArrayList<XugglerMovie> movies = controller.getMovies();
		
		// -1 is the common "no frame" result, also returned on read exceptions and end of stream.
		if ( movies.isEmpty() ) {
			return -1;
		}
		
		boolean found = false;
		// A pass reads one packet from every movie. Passes repeat until a pass in which at least
		// one movie's packet belongs to its video stream, so non-video packets such as audio are
		// consumed without display.
		while ( found == false ) {
			for ( XugglerMovie movie : movies ) {

				IPacket packet = IPacket.make();
				int readPacket = 0;
				try {
					readPacket = movie.getContainer().readNextPacket( packet );
					
					long packetTimeStamp = packet.getTimeStamp();
					// A negative packet time stamp, such as a missing one, is reported as 0.
					if ( packetTimeStamp < 0 ) {
						
						currentPacketTimeStamp = 0;
					} else {
						currentPacketTimeStamp = packetTimeStamp;
					}
				} catch (Exception e) {
					return -1;
				}
	
				// A negative read result means end of stream or a read error, and it stops the
				// whole step for all movies.
				if ( readPacket < 0 ) {
					return -1;
				}
				if ( packet.getStreamIndex() == movie.getVideoStreamId() ) {
					found = true; 
					
					IVideoPicture picture = IVideoPicture.make( movie.getVideoCoder().getPixelType(), 
							movie.getVideoCoder().getWidth(), movie.getVideoCoder().getHeight() );
	
					int offset = 0;
					// One packet can take several decodeVideo calls. The offset advances by the
					// bytes consumed until the packet is used up, and the picture may only become
					// complete on a later call.
					while( offset < packet.getSize() ) {
						int bytesDecoded = movie.getVideoCoder().decodeVideo( picture, packet, offset );
						
						if ( bytesDecoded < 0 ) {
							throw new RuntimeException( "got error decoding video in: " + movie.getFilename() );
						}
						offset += bytesDecoded;
						
						if ( picture.isComplete() ) {
							
							IVideoPicture newPic = picture;
							// Resampling converts the decoded format into the resampler's output.
							// The check that follows requires BGR24 because the converter is built
							// for a TYPE_3BYTE_BGR image.
							if ( movie.getResampler() != null ) {
								newPic = IVideoPicture.make( movie.getResampler().getOutputPixelFormat(),
										picture.getWidth(), picture.getHeight() );
								
								if ( movie.getResampler().resample( newPic, picture ) < 0 ) {
									throw new RuntimeException( "could not resample video from: " + movie.getFilename() );
								}
							}
							if ( newPic.getPixelType() != IPixelFormat.Type.BGR24 ) {
								throw new RuntimeException( "could not decode video as BGR 24 bit data in: " + movie.getFilename() );
							}
		
							// This image only gives the converter its target type; toImage returns
							// the image that is actually displayed.
							BufferedImage image = new BufferedImage( picture.getWidth(), picture.getHeight(), 
									BufferedImage.TYPE_3BYTE_BGR );
							IConverter converter = ConverterFactory.createConverter( image, IPixelFormat.Type.BGR24 );
	
							BufferedImage javaImage = converter.toImage( newPic );
							image.flush();
							image = null;
							
							movie.loadNextFrameImage( javaImage );

							movie.updateJavaWindow( true );

							newPic.delete();
							converter.delete();						
						}
					}
					
					// Only the last movie's packet sets the controller time, so with several
					// movies the shared time follows the last one in the list.
					if ( movie.equals( movies.get( movies.size() - 1 ) ) ) {
						controller.setCurrentPacketTimeStamp( packet.getTimeStamp() );
					}
					packet.delete();
					picture.delete();					
				}			
			}
		}
		return currentPacketTimeStamp;
	}
	

	/**
	 * Searches backwards for the previous keyframe, stepping back one packet
	 * duration at a time until a key packet is found.
	 * 
	 * @param goToPacketTime long - time stamp to search back from
	 * @param movie XugglerMovie - currently loaded video movie
	 * @return long - time stamp of the packet to show in the next frame
	 */
	public long goToPreviousKeyFrame( long goToPacketTime, XugglerMovie movie ) {

		// Passes on a -1 failure signal unchanged.
		if ( goToPacketTime == -1 ) {
			return -1;
		}
		
		long packetDuration = controller.getPacketDuration();
		// The seek window reaches 30 packet durations back, aims two durations back and ends one
		// duration back. With duration 3337 and target 100110 this gives begin 0, target 93436 and
		// end 96773.
		long maxMovieEndTime = packetDuration * 30;
		long timeBegin = goToPacketTime - maxMovieEndTime;
		long timeTarget = goToPacketTime - 2 * packetDuration;		
		long timeEnd = goToPacketTime - packetDuration;		
		
		// Near the start of the movie, begin and end are clamped to 0.
		if ( timeBegin < 0 ) { 
			timeBegin = 0;
		}
		if ( timeEnd < 0 ) {
			timeEnd = 0;
		}
		
		long newCurrentPacketTimeStamp = -1;

		movie.getContainer().seekKeyFrame( movie.getVideoStreamId(), -1, 0 );
		// Frame-based backward seek on the video stream, looking for a position near timeTarget
		// within the begin–end window.
		movie.getContainer().seekKeyFrame( movie.getVideoStreamId(), 
				timeBegin, timeTarget, timeEnd,
				IContainer.SEEK_FLAG_FRAME | IContainer.SEEK_FLAG_BACKWARDS );

		IPacket packet = IPacket.make();
		
		int readPacket = -1;
		boolean found = false;
		// Reads until the first video packet after the seek; any other packet is dropped.
		while ( found == false ) {
			packet = IPacket.make();
	
			try {
				readPacket = movie.getContainer().readNextPacket( packet );
				if ( readPacket < 0 ) {
					return -1;
				}
				if ( packet.getStreamIndex() == movie.getVideoStreamId() ) {
					found = true; 					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		// If that packet is not a key packet, the method retries with the target one packet
		// duration earlier, moving the whole window back one frame per retry.
		if ( packet.isKeyPacket() ) {
			if ( readPacket < 0 ) {
				return -1;
			}
	
			newCurrentPacketTimeStamp = packet.getTimeStamp();
			
			IVideoPicture picture = IVideoPicture.make( movie.getVideoCoder().getPixelType(), 
					movie.getVideoCoder().getWidth(), movie.getVideoCoder().getHeight() );

			int offset = 0;

			// Unlike the other methods, this calls decodeVideo once. If the picture is still
			// incomplete afterwards, nothing is shown, but the key packet's time stamp is still
			// returned.
			int bytesDecoded = movie.getVideoCoder().decodeVideo( picture, packet, offset );
			
			if ( bytesDecoded < 0 ) {
				throw new RuntimeException( "got error decoding video in: " + movie.getFilename() );
			}
			offset += bytesDecoded;
			
			if ( picture.isComplete() ) {
				
				IVideoPicture newPic = picture;
				if ( movie.getResampler() != null ) {
					newPic = IVideoPicture.make( movie.getResampler().getOutputPixelFormat(),
							picture.getWidth(), picture.getHeight() );
					
					if ( movie.getResampler().resample( newPic, picture ) < 0 ) {
						throw new RuntimeException( "could not resample video from: " + movie.getFilename() );
					}
				}
				if ( newPic.getPixelType() != IPixelFormat.Type.BGR24 ) {
					throw new RuntimeException( "could not decode video as BGR 24 bit data in: " + movie.getFilename() );
				}

				BufferedImage image = new BufferedImage( picture.getWidth(), picture.getHeight(), 
						BufferedImage.TYPE_3BYTE_BGR );
				IConverter converter = ConverterFactory.createConverter( image, IPixelFormat.Type.BGR24 );

				BufferedImage javaImage = converter.toImage( newPic );
				image.flush();
				image = null;
				// The keyframe is shown only when it sits exactly at the requested time; otherwise
				// the caller decodes forward from here.
				if ( newCurrentPacketTimeStamp == goToPacketTime ) {
					movie.loadNextFrameImage( javaImage );
					movie.updateJavaWindow( true );
				}
				picture.delete();
				packet.delete();		
			}

		} else {
			return goToPreviousKeyFrame( goToPacketTime - packetDuration, movie );
		}
	
		// The caller compares this keyframe time stamp with its target to decide whether to decode
		// forward.
		return newCurrentPacketTimeStamp;		
	}

	/**
	 * Used to move the play slider to the given packet/frame and reset the video
	 * appropriately.
	 * 
	 * @param goToPacketTime long - time stamp of the new packet/frame
	 */
	public void goToPacketTimeStamp( long goToPacketTime ) {
		
		long packetDuration = controller.getPacketDuration();
		long movieDuration = controller.getMovieDuration();

		// Integer division snaps the time down to a frame boundary: with duration 3337, the time
		// 10000 becomes frame 2, which is 6674. A zero packet duration throws ArithmeticException
		// here.
		long frameNumberLong =  goToPacketTime / packetDuration;
		int frameNumber =  (int) frameNumberLong;
		goToPacketTime = ( frameNumber ) * packetDuration;
		// Negative results become 0. For example, -4000 gives frame -1, which is -3337, which is
		// then clamped to 0.
		if ( goToPacketTime < 1 ) {
			goToPacketTime = 0;
		} 
		// A target past the movie duration changes nothing.
		if (goToPacketTime > movieDuration ) {
			return;
		}

		ArrayList<XugglerMovie> movies = controller.getMovies();
		
		// At time zero, every movie seeks to frame 0, and playNextFrame then decodes the first
		// video packet and sets the controller time.
		if ( goToPacketTime == 0 ) {
			for (XugglerMovie movie : movies) {
				movie.getContainer().seekKeyFrame( movie.getVideoStreamId(), -1, 0 );
				movie.getContainer().seekKeyFrame( movie.getVideoStreamId(), 0, 0, 0, IContainer.SEEK_FLAG_FRAME );							
			}		
	
			playNextFrame();
			return;
		}	

		for (XugglerMovie movie : movies) {
			// A movie that ends before the target goes to its own last frame.
			long movieTime = Math.min( goToPacketTime, ( movie.getContainer().getStream( movie.getVideoStreamId() ).getNumFrames() - 1 ) * packetDuration );
			long currentPacketTimeStamp = goToPreviousKeyFrame( movieTime, movie );
			// The keyframe already landed on the target and was displayed by goToPreviousKeyFrame,
			// so only the time needs recording.
			if ( currentPacketTimeStamp == movieTime && movieTime == goToPacketTime ) {
				controller.setCurrentPacketTimeStamp( currentPacketTimeStamp );
			}
			
			// The keyframe lies before the target, so the following packets are decoded and only
			// the first complete frame at or past movieTime is shown.
			if ( currentPacketTimeStamp < movieTime ) {
				long cPacketTimeStamp = currentPacketTimeStamp;
				
				boolean toScroll = true;
				long newCurrentPacketTimeStamp = currentPacketTimeStamp;
				while ( toScroll ) {
					boolean found = false;
					while ( found == false ) {
						IPacket packet = IPacket.make();

						int readPacket = 0;
						try {
							readPacket = movie.getContainer().readNextPacket(packet);
							
							long packetTimeStamp = packet.getTimeStamp();
							// A packet with no time stamp is taken to be one packet duration after
							// the previous one.
							if ( packetTimeStamp < 0 ) {
								cPacketTimeStamp += packetDuration;
							} else {
								cPacketTimeStamp = packetTimeStamp;
							}
						} catch (Exception e) {
							
						}

						// An exception from the read leaves readPacket at 0, so reading continues.
						// A negative result ends the whole method and leaves any later movies
						// unpositioned.
						if ( readPacket < 0 ) {
							return;
						}
						if ( packet.getStreamIndex() == movie.getVideoStreamId() ) {
							found = true; 
							
							IVideoPicture picture = IVideoPicture.make( movie.getVideoCoder().getPixelType(), 
									movie.getVideoCoder().getWidth(), movie.getVideoCoder().getHeight() );

							int offset = 0;
							// Frames before the target are still decoded to keep the decoder's
							// reference frames current for the predicted frames that follow, but
							// they are not converted or shown.
							while( offset < packet.getSize() ) {
								int bytesDecoded = movie.getVideoCoder().decodeVideo( picture, packet, offset );
								
								if ( bytesDecoded < 0 ) {
									throw new RuntimeException( "got error decoding video in: " + movie.getFilename() );
								}
								offset += bytesDecoded;
								
								if ( cPacketTimeStamp >= movieTime || movieDuration < goToPacketTime ) {
									
									if ( picture.isComplete() ) {
										
										IVideoPicture newPic = picture;
										if ( movie.getResampler() != null ) {
											newPic = IVideoPicture.make( movie.getResampler().getOutputPixelFormat(),
													picture.getWidth(), picture.getHeight() );
											
											if ( movie.getResampler().resample( newPic, picture ) < 0 ) {
												throw new RuntimeException( "could not resample video from: " + movie.getFilename() );
											}
										}
										if ( newPic.getPixelType() != IPixelFormat.Type.BGR24 ) {
											throw new RuntimeException( "could not decode video as BGR 24 bit data in: " + movie.getFilename() );
										}
					
										BufferedImage image = new BufferedImage( picture.getWidth(), picture.getHeight(), 
												BufferedImage.TYPE_3BYTE_BGR );
										IConverter converter = ConverterFactory.createConverter( image, IPixelFormat.Type.BGR24 );
				
										BufferedImage javaImage = converter.toImage( newPic );
										image.flush();
										image = null;
										
										movie.loadNextFrameImage( javaImage );
			
										movie.updateJavaWindow( true );
										// Stops after the first displayed frame at or past the
										// target.
										toScroll = false;
										newCurrentPacketTimeStamp = cPacketTimeStamp;
										newPic.delete();
										converter.delete();						
									}
								}
							}
							picture.delete();
							packet.delete();	
						}			
					}
				}
				
				// The time follows the movies that reach the target, not one that ended before it.
				if ( movieTime == goToPacketTime ) {
					controller.setCurrentPacketTimeStamp( newCurrentPacketTimeStamp );
				}		
			}						
			
		}	
	}
	
	/**
	 * Function executing the functionality of playing the video between two
	 * packet times/frames.
	 * 
	 * @param startMovieTime long - time stamp of the initial packet/frame
	 * @param endMovieTime long - time stamp of the final packet/frame
	 * @param segmentPanel SignStreamSegmentPanel - The panel of the currently loaded
	 * transcript
	 * 
	 * @return Integer - outcome of the function - success is 1, otherwise 0
	 * 
	 * @throws Exception
	 */
	public Integer play( long startMovieTime, long endMovieTime, SignStreamSegmentPanel segmentPanel ) throws Exception {
		ArrayList<XugglerMovie> movies = controller.getMovies();
		
		if ( movies.isEmpty() ) {
			return new Integer(0);
		}

		// A non-negative start seeks there first. A negative start resumes from the current
		// position unless the slider percent has reached the tick count. In that case the negative
		// time snaps to frame 0 or below, is clamped to 0, and playback restarts from the
		// beginning.
		if ( startMovieTime >= 0 ) {
			this.goToPacketTimeStamp( startMovieTime );		

		} else {
			if ( controller.getPercent() >= MultipleMovieController.NUMBER_OF_SLIDER_TICKS ) {
				this.goToPacketTimeStamp( startMovieTime );
			}
		}
		
		long firstTimestampInStream = Global.NO_PTS;
		long systemClockStartTime = 0;
		long currentPacketTimeStamp = startMovieTime;
		int counter = 0;
		boolean updateImage = false;
		
		// The loop ends when the controller stops playing, for example through stopPlayingMovie
		// once the end time is reached. The loop then returns 1.
		while( controller.isPlaying() ) {
			systemClockStartTime = System.currentTimeMillis();
			counter++;

			updateImage = false;
			// Speeds 0–2 show every frame. Speed 3 shows frames at counters 2, 4 and 6, so every
			// other one. Speed 4 shows only at counter 4 and speed 5 only at counter 6, so one in
			// six. Any other value shows nothing.
			switch( controller.getSpeedPointer() )
			{
			case( 0 ):
				updateImage = true;
				break;
			case( 1 ):
				updateImage = true;
				break;
			case( 2 ):
				updateImage = true;
				break;
			case( 3 ):
				if(( counter == 2 )|( counter == 4 )|( counter == 6 )) {
					updateImage = true;
				}
				break;
			case( 4 ):
				if( counter == 4 ) {
					updateImage = true;
				}
				break;
			case( 5 ):
				if( counter == 6 ) {
					updateImage = true;
				}
				break;
			}
			// Every sixth iteration refreshes the slider and repaints the segment panel, then
			// restarts the frame-skipping cycle.
			if ( counter >= 6 ) {				
				SS3Singleton.getVideoControlManager().getSlider().setSliderPositionTime( (int) currentPacketTimeStamp );
				segmentPanel.repaint();
				counter = 0;
			}

			for (XugglerMovie movie : movies) {
				try {
					IPacket packet = IPacket.make();
					int readPacket = 0;
					try {
						readPacket = movie.getContainer().readNextPacket(packet);

						currentPacketTimeStamp = packet.getTimeStamp();
						// Playback stops at the end time, but the remaining movies in this pass
						// still read their packets before the while condition is checked again.
						if ( currentPacketTimeStamp >= endMovieTime ) {
							controller.stopPlayingMovie();
							SS3Singleton.getVideoControlManager().getSlider().setSliderPositionTime( (int) currentPacketTimeStamp );
							segmentPanel.repaint();
						}

					} catch (Exception e) {
						return new Integer(0);
					}
					
					if ( readPacket < 0 ) {
						return new Integer(0);
					}
					// Every packet read sets the controller time, non-video packets included.
					controller.setCurrentPacketTimeStamp( packet.getTimeStamp() );
					if ( packet.getStreamIndex() == movie.getVideoStreamId() ) {
						
						IVideoPicture picture = IVideoPicture.make( movie.getVideoCoder().getPixelType(), 
								movie.getVideoCoder().getWidth(), movie.getVideoCoder().getHeight() );
	
						int offset = 0;
						while( offset < packet.getSize() ) {
							int bytesDecoded = movie.getVideoCoder().decodeVideo( picture, packet, offset );
							
							if ( bytesDecoded < 0 ) {
								throw new RuntimeException( "got error decoding video in: " + movie.getFilename() );
							}
							offset += bytesDecoded;
							
							// Frames skipped at higher speeds are still decoded so later frames
							// decode correctly.
							if ( updateImage && picture.isComplete() ) {
								
								IVideoPicture newPic = picture;
								if ( movie.getResampler() != null ) {						
									final int WIDTH = picture.getWidth();
									final int HEIGHT = picture.getHeight();
									final IPixelFormat.Type TYPE = movie.getResampler().getOutputPixelFormat();
									// create a new empty picture of the correct size
									newPic = IVideoPicture.make( TYPE, WIDTH, HEIGHT );
									// now resample
									if ( movie.getResampler().resample( newPic, picture ) < 0 ) {
										throw new RuntimeException( "could not resample video from: " + movie.getFilename() );
									}
									// Marks the resampled picture as a complete frame of the
									// output format and size before conversion.
									newPic.setComplete(true, TYPE, WIDTH, HEIGHT, 0);
								}
								if ( newPic.getPixelType() != IPixelFormat.Type.BGR24 ) {
									throw new RuntimeException( "could not decode video as BGR 24 bit data in: " + movie.getFilename() );
								}
			
								BufferedImage image = new BufferedImage( picture.getWidth(), picture.getHeight(), 
										BufferedImage.TYPE_3BYTE_BGR );
								IConverter converter = ConverterFactory.createConverter( image, IPixelFormat.Type.BGR24 );
								
								BufferedImage javaImage = converter.toImage( newPic );
							
								/* Set new image */
								movie.loadNextFrameImage( javaImage );
								
								image.flush();
								image = null;
								converter.delete();
								converter = null;
							}
						}
						
						// Pacing runs once per pass, after the last movie's video packet.
						if ( movie.equals( movies.get( movies.size() - 1 ) ) ) {
							controller.setCurrentPacketTimeStamp( packet.getTimeStamp() );

							// The first paced frame only records its time stamp; sleeping and
							// window updates begin with the next one.
							if ( firstTimestampInStream == Global.NO_PTS ) {

								firstTimestampInStream = picture.getTimeStamp();

							} else {

								long systemClockCurrentTime = System.currentTimeMillis();
								long millisecondsToSleepDif = systemClockCurrentTime - systemClockStartTime;
								double frameRate = movie.getContainer().getStream( packet.getStreamIndex()).
										getStreamCoder().getFrameRate().getDouble();
								// This is the frame interval in milliseconds: at 29.97 fps, 1000 /
								// 29.97 truncates to 33.
								long millisecondsToSleep = (long) ( 1000 / frameRate );
								
								// Speeds 0 and 1 stretch the interval four- and twofold. Speed 2
								// keeps it, and speeds 3–5 divide it by 2, 3 and 4. The time
								// already spent in this iteration is then subtracted: at speed 1,
								// with 10 ms spent, the sleep is 33 × 2 − 10 = 56 ms.
								switch( controller.getSpeedPointer() )
								{
								case( 0 ):
									millisecondsToSleep = millisecondsToSleep * 4 - millisecondsToSleepDif;
									break;
								case( 1 ):
									millisecondsToSleep = millisecondsToSleep * 2 - millisecondsToSleepDif;
									break;
								case( 2 ):
									millisecondsToSleep = millisecondsToSleep - millisecondsToSleepDif;
									break;
								case( 3 ):
									millisecondsToSleep = millisecondsToSleep / 2 - millisecondsToSleepDif;
									break;
								case( 4 ):
									millisecondsToSleep = millisecondsToSleep / 3 - millisecondsToSleepDif;
									break;
								case( 5 ):
									millisecondsToSleep = millisecondsToSleep / 4 - millisecondsToSleepDif;
									break;
								}
			
								// If this iteration took longer than the interval, there is no
								// sleep.
								if ( millisecondsToSleep > 0 ) {
									try {
										Thread.sleep( millisecondsToSleep );
							        }
									catch ( InterruptedException ie) {
										return new Integer(0);
									}
								}
								// All windows refresh together after the sleep, so the movies
								// display in step.
								for ( XugglerMovie openMovie : movies ) {
									openMovie.updateJavaWindow( true );		
								}
							}
							packet.delete();
							picture.delete();	
						}
					}					
				}
				catch (Exception ex) {
					// Exceptions from decoding or resampling are printed, and playback continues
					// with the next movie.
					ex.printStackTrace();
				}
			}
		}
		return new Integer(1);
	}
	
	/**
	 * This function executes the functionality of moving the play slider between two
	 * packet times/frames.
	 */
	public void executeDragging() {
		int dragToTime = controller.getDragToTime();
		
		// -1 means no drag is pending.
		if ( dragToTime == -1 ) {
			return;
		}
		
		long newCurrentPacketTimeStamp;

		long currentPacketTimeStamp = controller.getCurrentTime();
		newCurrentPacketTimeStamp = currentPacketTimeStamp;
		long sleepTime = controller.getPacketDuration();

		long dFrame = -1;

		// dFrame counts the frames to move forward, while a backward drag keeps -1. With current
		// 10000, drag 80000 and duration 3337, (80000 − 10000) / 3337 = 20.
		if ( currentPacketTimeStamp == dragToTime ) {
			dFrame = 0;
			
		} else if ( currentPacketTimeStamp < dragToTime ) {
			dFrame = ( dragToTime - currentPacketTimeStamp ) / sleepTime;
		}

		int time = dragToTime;
		// The pending drag is cleared before the work starts, so a drag time set meanwhile is
		// picked up by the recursive call at the end.
		dragToTime = -1;
		controller.setDragToTime( dragToTime );
		
		ArrayList<XugglerMovie> movies = controller.getMovies();
		for (XugglerMovie movie : movies) {
			// Backward drags and drags of more than 20 frames seek to one packet duration before
			// the target. Shorter forward drags just read on from the current position.
			if ( dFrame == -1 || dFrame > 20 ) {
				movie.getContainer().seekKeyFrame( movie.getVideoStreamId(), -1, 0 );
				movie.getContainer().seekKeyFrame( movie.getVideoStreamId(), 
						time - sleepTime, IContainer.SEEK_FLAG_BACKWARDS );
			}
		
			boolean toScroll = true;
			// Starts from the controller time and follows packet time stamps, adding one packet
			// duration when a packet has no time stamp.
			long cPacketTimeStamp = currentPacketTimeStamp;
			while ( toScroll ) {
				boolean found = false;
				while ( found == false ) {
					IPacket packet = IPacket.make();

					int readPacket = 0;
					try {
						readPacket = movie.getContainer().readNextPacket(packet);
						
						long packetTimeStamp = packet.getTimeStamp();
						if ( packetTimeStamp < 0 ) {
							cPacketTimeStamp += sleepTime;
						} else {
							cPacketTimeStamp = packetTimeStamp;
						}
					} catch (Exception e) {
						
					}

					// End of stream abandons the drag for the remaining movies and skips the
					// recursive call.
					if ( readPacket < 0 ) {
						return;
					}
					if ( packet.getStreamIndex() == movie.getVideoStreamId() ) {
						found = true; 
						
						IVideoPicture picture = IVideoPicture.make( movie.getVideoCoder().getPixelType(), 
								movie.getVideoCoder().getWidth(), movie.getVideoCoder().getHeight() );

						int offset = 0;
						while( offset < packet.getSize() ) {
							int bytesDecoded = movie.getVideoCoder().decodeVideo( picture, packet, offset );
							
							if ( bytesDecoded < 0 ) {
								throw new RuntimeException( "got error decoding video in: " + movie.getFilename() );
							}
							offset += bytesDecoded;
							
							if ( picture.isComplete() ) {
								
								IVideoPicture newPic = picture;
								if ( movie.getResampler() != null ) {
									newPic = IVideoPicture.make( movie.getResampler().getOutputPixelFormat(),
											picture.getWidth(), picture.getHeight() );
									
									if ( movie.getResampler().resample( newPic, picture ) < 0 ) {
										throw new RuntimeException( "could not resample video from: " + movie.getFilename() );
									}
								}
								// Only a frame at or past the drag time is shown. If the drag time
								// exceeds the movie duration, the first complete frame is shown
								// instead.
								if ( cPacketTimeStamp >= time || controller.getMovieDuration() < time ) {
									
									if ( newPic.getPixelType() != IPixelFormat.Type.BGR24 ) {
										throw new RuntimeException( "could not decode video as BGR 24 bit data in: " + movie.getFilename() );
									}
				
									BufferedImage image = new BufferedImage( picture.getWidth(), picture.getHeight(), 
											BufferedImage.TYPE_3BYTE_BGR );
									IConverter converter = ConverterFactory.createConverter( image, IPixelFormat.Type.BGR24 );
			
									BufferedImage javaImage = converter.toImage( newPic );
									movie.loadNextFrameImage( javaImage );
		
									movie.updateJavaWindow( true );	
									image.flush();
									image = null;
									converter.delete();										
			
									toScroll = false;
									newCurrentPacketTimeStamp = cPacketTimeStamp;
								}
							}
						}
						picture.delete();
						packet.delete();	
					}			
				}
			}
			
			// The last movie's reached time becomes the controller time.
			if ( movie.equals( movies.get( movies.size() - 1 ) ) ) {
				controller.setCurrentPacketTimeStamp( newCurrentPacketTimeStamp );
			}

		}
		// Repeats for any drag time set during this run, and stops once none is pending.
		executeDragging();
	}
}
