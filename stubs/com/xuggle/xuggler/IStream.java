// Stand-in for com.xuggle.xuggler.IStream of the Xuggler video library, which no package registry
// serves. One track of an MP4 file read through JCodec: its frame count, the presentation time
// stamps of its frames in the track's own time base (from the sample time table and the composition
// offsets), the frames in presentation order and its key frames.
package com.xuggle.xuggler;

import java.util.Arrays;
import java.util.Comparator;

import org.jcodec.containers.mp4.MP4TrackType;
import org.jcodec.containers.mp4.boxes.CompositionOffsetsBox;
import org.jcodec.containers.mp4.boxes.SyncSamplesBox;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox.TimeToSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;

public class IStream {

	final AbstractMP4DemuxerTrack track;
	/** Presentation time stamp of every frame, by frame number (decode order); the first shown is 0. */
	final long[] timeStamps;
	/** Frame numbers in presentation order. */
	final Integer[] presentation;
	/** Position in presentation order of the frame IContainer.readNextPacket reads next. */
	int next = 0;
	/** Frame numbers of the key frames, ascending. Null when every frame is a key frame. */
	final int[] keyFrames;
	private final IStreamCoder coder;

	IStream(AbstractMP4DemuxerTrack track) {
		this.track = track;
		int frames = (int) track.getFrameCount();
		timeStamps = new long[frames];
		long time = 0;
		int frame = 0;
		for (TimeToSampleEntry entry : track.getBox().getStts().getEntries()) {
			for (int i = 0; i < entry.getSampleCount() && frame < frames; i++) {
				timeStamps[frame++] = time;
				time += entry.getSampleDuration();
			}
		}
		// Frames that are shown later than decoded (B-frames) carry a composition offset.
		CompositionOffsetsBox ctts = track.getBox().getCtts();
		if (ctts != null) {
			frame = 0;
			for (CompositionOffsetsBox.Entry entry : ctts.getEntries()) {
				for (int i = 0; i < entry.getCount() && frame < frames; i++) {
					timeStamps[frame++] += entry.getOffset();
				}
			}
			long first = frames == 0 ? 0 : Arrays.stream(timeStamps).min().getAsLong();
			for (int i = 0; i < frames; i++) {
				timeStamps[i] -= first;
			}
		}
		presentation = new Integer[frames];
		for (int i = 0; i < frames; i++) {
			presentation[i] = i;
		}
		Arrays.sort(presentation, Comparator.comparingLong(i -> timeStamps[i]));
		SyncSamplesBox stss = track.getBox().getStss();
		if (stss == null) {
			keyFrames = null;
		} else {
			// The sync sample table counts from 1.
			int[] samples = stss.getSyncSamples();
			keyFrames = new int[samples.length];
			for (int i = 0; i < samples.length; i++) {
				keyFrames[i] = samples[i] - 1;
			}
			Arrays.sort(keyFrames);
		}
		ICodec.Type type = ICodec.Type.CODEC_TYPE_UNKNOWN;
		if (track.getType() == MP4TrackType.VIDEO) {
			type = ICodec.Type.CODEC_TYPE_VIDEO;
		} else if (track.getType() == MP4TrackType.SOUND) {
			type = ICodec.Type.CODEC_TYPE_AUDIO;
		}
		coder = new IStreamCoder(this, type);
	}

	public IStreamCoder getStreamCoder() {
		return coder;
	}

	public long getNumFrames() {
		return timeStamps.length;
	}

	boolean isKeyFrame(int frame) {
		return keyFrames == null || Arrays.binarySearch(keyFrames, frame) >= 0;
	}
}
