// Stand-in for com.xuggle.xuggler.IStreamCoder of the Xuggler video library, which no package
// registry serves. Decodes the H.264 frames of a video stream with JCodec's H264Decoder. The
// decoder keeps its reference frames, so packets must come in order from a key frame on, as
// IContainer.seekKeyFrame and readNextPacket give them.
package com.xuggle.xuggler;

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

	/**
	 * Decodes the whole packet into the picture. Returns the number of bytes used, or -1 when the
	 * decoder is not open or the frame can't be decoded.
	 */
	public int decodeVideo(IVideoPicture picture, IPacket packet, int offset) {
		if (decoder == null || packet.data == null) {
			return -1;
		}
		// Each frame gets its own buffer: the decoder keeps decoded frames as references.
		byte[][] buffer = Picture.create((width + 15) & ~15, (height + 15) & ~15, ColorSpace.YUV420J).getData();
		Picture frame;
		try {
			frame = decoder.decodeFrame(packet.data.duplicate(), buffer);
		} catch (RuntimeException e) {
			return -1;
		}
		if (frame == null) {
			return -1;
		}
		picture.setPicture(frame, packet.timeStamp);
		return packet.getSize() - offset;
	}
}
