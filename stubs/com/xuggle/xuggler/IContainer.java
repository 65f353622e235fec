// Stand-in for com.xuggle.xuggler.IContainer of the Xuggler video library, which no package
// registry serves. Opens an MP4 (or QuickTime) file with JCodec's MP4Demuxer; every track is a
// stream. readNextPacket hands out the frames of all streams in presentation time order,
// seekKeyFrame moves to a key frame of one stream. All positions are presentation time stamps in
// the stream's own time base; SEEK_FLAG_FRAME changes nothing.
package com.xuggle.xuggler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

public class IContainer {

	public enum Type {
		READ
	}

	/** Seek to the key frame at or before the time instead of at or after it. */
	public static final int SEEK_FLAG_BACKWARDS = 1;
	/**
	 * This stub ignores the flag, unlike Xuggler, where it makes the seek position a frame number.
	 */
	public static final int SEEK_FLAG_FRAME = 8;

	private FileChannelWrapper channel = null;
	private ArrayList<IStream> streams = new ArrayList<IStream>();

	public static IContainer make() {
		return new IContainer();
	}

	/**
	 * Opens the file for reading. Returns -1 when it does not exist or is no MP4 file.
	 */
	public int open(String url, Type type) {
		try {
			channel = NIOUtils.readableChannel(new File(url));
			MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
			for (AbstractMP4DemuxerTrack track : demuxer.getTracks()) {
				streams.add(new IStream(track));
			}
			return 0;
		} catch (IOException | RuntimeException e) {
			close();
			return -1;
		}
	}

	public void close() {
		NIOUtils.closeQuietly(channel);
		channel = null;
		streams.clear();
	}

	public int getNumStreams() {
		return streams.size();
	}

	public IStream getStream(int index) {
		return streams.get(index);
	}

	/**
	 * Reads the next frame, in presentation order, of whichever stream comes first in time. Returns
	 * -1 at the end of the file or on a read error.
	 */
	public int readNextPacket(IPacket packet) {
		// Xuggler returns packets in the file's stored (decode) order; this stub returns them in
		// presentation order, and IStreamCoder reads the earlier-decoded frames itself.
		int index = -1;
		double first = 0;
		for (int i = 0; i < streams.size(); i++) {
			IStream stream = streams.get(i);
			if (stream.next < stream.presentation.length) {
				double time = (double) stream.timeStamps[stream.presentation[stream.next]] / stream.track.getTimescale();
				if (index == -1 || time < first) {
					index = i;
					first = time;
				}
			}
		}
		if (index == -1) {
			return -1;
		}
		IStream stream = streams.get(index);
		int frame = stream.presentation[stream.next];
		try {
			stream.track.gotoFrame(frame);
			Packet read = stream.track.nextFrame();
			if (read == null) {
				return -1;
			}
			stream.next++;
			packet.streamIndex = index;
			packet.frame = frame;
			packet.timeStamp = stream.timeStamps[frame];
			packet.keyPacket = stream.isKeyFrame(frame);
			packet.data = read.getData();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Moves the stream to its first key frame at or after the time stamp, or with
	 * SEEK_FLAG_BACKWARDS to its last key frame at or before it. Other streams go to the same
	 * time. Returns -1, and leaves every stream where it was, when there is no such key frame.
	 */
	public int seekKeyFrame(int streamIndex, long timeStamp, int flags) {
		boolean backwards = (flags & SEEK_FLAG_BACKWARDS) != 0;
		return seekKeyFrame(streamIndex, backwards ? Long.MIN_VALUE : timeStamp, timeStamp,
				backwards ? timeStamp : Long.MAX_VALUE, flags);
	}

	/**
	 * Moves the stream to the key frame between minTimeStamp and maxTimeStamp closest to timeStamp,
	 * preferring one at or before it with SEEK_FLAG_BACKWARDS. When that range holds no key frame it
	 * takes the last key frame at or before maxTimeStamp, from where decoding can go on to the time
	 * wanted. Returns -1, and leaves every stream where it was, when there is none either.
	 */
	public int seekKeyFrame(int streamIndex, long minTimeStamp, long timeStamp, long maxTimeStamp, int flags) {
		IStream stream = streams.get(streamIndex);
		boolean backwards = (flags & SEEK_FLAG_BACKWARDS) != 0;
		int best = -1;
		for (int frame = 0; frame < stream.timeStamps.length; frame++) {
			long time = stream.timeStamps[frame];
			if (time < minTimeStamp || time > maxTimeStamp || !stream.isKeyFrame(frame)) {
				continue;
			}
			if (best == -1) {
				best = frame;
				continue;
			}
			long bestTime = stream.timeStamps[best];
			boolean before = time <= timeStamp;
			boolean bestBefore = bestTime <= timeStamp;
			if (backwards && before != bestBefore) {
				if (before) {
					best = frame;
				}
			} else if (Math.abs(time - timeStamp) < Math.abs(bestTime - timeStamp)) {
				best = frame;
			}
		}
		if (best == -1) {
			// Without a lower bound every key frame up to maxTimeStamp was looked at already.
			if (minTimeStamp == Long.MIN_VALUE || maxTimeStamp == Long.MAX_VALUE) {
				return -1;
			}
			return seekKeyFrame(streamIndex, maxTimeStamp, SEEK_FLAG_BACKWARDS);
		}
		double seconds = (double) stream.timeStamps[best] / stream.track.getTimescale();
		for (IStream other : streams) {
			// Each stream goes on from its first frame shown at or after that time; its decoder
			// starts again there.
			other.next = 0;
			while (other.next < other.presentation.length
					&& (double) other.timeStamps[other.presentation[other.next]] / other.track.getTimescale() < seconds) {
				other.next++;
			}
			if (other.next < other.presentation.length) {
				other.getStreamCoder().restart(other.presentation[other.next]);
			}
		}
		return 0;
	}
}
