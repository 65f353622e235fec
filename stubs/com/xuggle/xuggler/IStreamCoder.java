// Stand-in for com.xuggle.xuggler.IStreamCoder of the Xuggler video library, which no package
// registry serves. Decodes the H.264 frames of a video stream with JCodec's H264Decoder. The
// decoder keeps its reference frames, so it reads the frames itself in decode order from the key
// frame IContainer.seekKeyFrame went to, up to the packet's frame, and keeps the pictures decoded
// ahead (those of frames shown later) until their packets come.
package com.xuggle.xuggler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.TreeMap;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox.TimeToSampleEntry;

public class IStreamCoder {

	private final IStream stream;
	private final ICodec.Type codecType;
	private H264Decoder decoder = null;
	private int width = 0;
	private int height = 0;
	/** Number of the next frame to decode, in decode order. */
	private int decodeNext = 0;
	/** Pictures decoded and not shown yet, by presentation time stamp. */
	private final TreeMap<Long, Picture> decoded = new TreeMap<Long, Picture>();

	IStreamCoder(IStream stream, ICodec.Type codecType) {
		this.stream = stream;
		this.codecType = codecType;
		if (codecType == ICodec.Type.CODEC_TYPE_VIDEO) {
			Size size = stream.track.getMeta().getVideoCodecMeta().getSize();
			width = size.getWidth();
			height = size.getHeight();
		}
	}

	public ICodec.Type getCodecType() {
		return codecType;
	}

	/**
	 * Makes the decoder. Returns -1 when the stream is not H.264 video.
	 */
	public int open() {
		DemuxerTrackMeta meta = stream.track.getMeta();
		if (codecType != ICodec.Type.CODEC_TYPE_VIDEO || meta.getCodec() != Codec.H264) {
			return -1;
		}
		decoder = H264Decoder.createH264DecoderFromCodecPrivate(meta.getCodecPrivate());
		return 0;
	}

	public IPixelFormat.Type getPixelType() {
		// The stub always gives YUV420P, unlike Xuggler, which reports the stream's own pixel
		// format.
		return IPixelFormat.Type.YUV420P;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Frames per second, from the length of the first frame. */
	public IRational getFrameRate() {
		TimeToSampleEntry[] entries = stream.track.getBox().getStts().getEntries();
		return IRational.make((int) stream.track.getTimescale(), entries[0].getSampleDuration());
	}

	/** Decoding goes on from this frame, a key frame, with nothing decoded ahead. */
	void restart(int frame) {
		decodeNext = frame;
		decoded.clear();
	}

	/**
	 * Decodes the whole packet into the picture: the picture shown at the packet's time stamp.
	 * Returns the number of bytes used, or -1 when the decoder is not open or the frame can't be
	 * decoded.
	 */
	public int decodeVideo(IVideoPicture picture, IPacket packet, int offset) {
		if (decoder == null || packet.data == null) {
			return -1;
		}
		// Pictures shown before this one are no longer wanted.
		decoded.headMap(packet.timeStamp).clear();
		try {
			while (!decoded.containsKey(packet.timeStamp)) {
				if (decodeNext > packet.frame) {
					return -1;
				}
				ByteBuffer data = packet.data;
				if (decodeNext != packet.frame) {
					stream.track.gotoFrame(decodeNext);
					data = stream.track.nextFrame().getData();
				}
				// Each frame gets its own buffer: the decoder keeps decoded frames as references.
				byte[][] buffer = Picture.create((width + 15) & ~15, (height + 15) & ~15, ColorSpace.YUV420J).getData();
				Picture frame = decoder.decodeFrame(data.duplicate(), buffer);
				if (frame == null) {
					return -1;
				}
				decoded.put(stream.timeStamps[decodeNext++], frame);
			}
		} catch (IOException | RuntimeException e) {
			return -1;
		}
		picture.setPicture(decoded.get(packet.timeStamp), packet.timeStamp);
		return packet.getSize() - offset;
	}
}
