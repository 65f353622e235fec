// Stand-in for com.xuggle.xuggler.IVideoResampler of the Xuggler video library, which no package
// registry serves. Converts decoded YUV pictures to BGR24 with JCodec's colour transforms; the size
// stays as it is.
package com.xuggle.xuggler;

import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.RgbToBgr;

public class IVideoResampler {

	private final IPixelFormat.Type outputPixelFormat;

	/**
	 * Returns null when the output format is not BGR24, the only one this stand-in makes.
	 */
	public static IVideoResampler make(int outputWidth, int outputHeight, IPixelFormat.Type outputFmt,
			int inputWidth, int inputHeight, IPixelFormat.Type inputFmt) {
		if (outputFmt != IPixelFormat.Type.BGR24) {
			return null;
		}
		return new IVideoResampler(outputFmt);
	}

	private IVideoResampler(IPixelFormat.Type outputPixelFormat) {
		this.outputPixelFormat = outputPixelFormat;
	}

	public IPixelFormat.Type getOutputPixelFormat() {
		return outputPixelFormat;
	}

	/**
	 * Returns -1 when the input holds no decoded frame.
	 */
	public int resample(IVideoPicture output, IVideoPicture input) {
		Picture in = input.picture;
		if (!input.isComplete() || in == null) {
			return -1;
		}
		// Output width and height are ignored here and the frame keeps its input size, unlike
		// Xuggler, which scales.
		Picture rgb = Picture.createCropped(in.getWidth(), in.getHeight(), ColorSpace.RGB, in.getCrop());
		ColorUtil.getTransform(in.getColor(), ColorSpace.RGB).transform(in, rgb);
		Picture bgr = Picture.createCropped(in.getWidth(), in.getHeight(), ColorSpace.BGR, in.getCrop());
		new RgbToBgr().transform(rgb, bgr);
		output.setPicture(bgr, input.getTimeStamp());
		return 0;
	}
}
