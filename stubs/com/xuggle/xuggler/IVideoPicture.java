// Stand-in for com.xuggle.xuggler.IVideoPicture of the Xuggler video library, which no package
// registry serves. Holds one decoded frame as a JCodec Picture, with its pixel format, size and
// time stamp.
package com.xuggle.xuggler;

import org.jcodec.common.model.Picture;

public class IVideoPicture {

	private IPixelFormat.Type pixelType;
	private int width;
	private int height;
	private long timeStamp = Global.NO_PTS;
	private boolean complete = false;
	Picture picture = null;

	public static IVideoPicture make(IPixelFormat.Type pixelType, int width, int height) {
		return new IVideoPicture(pixelType, width, height);
	}

	private IVideoPicture(IPixelFormat.Type pixelType, int width, int height) {
		this.pixelType = pixelType;
		this.width = width;
		this.height = height;
	}

	/** Called by the decoder and the resampler once the picture holds a whole frame. */
	void setPicture(Picture picture, long timeStamp) {
		this.picture = picture;
		this.timeStamp = timeStamp;
		this.complete = true;
	}

	public void setComplete(boolean complete, IPixelFormat.Type pixelType, int width, int height, long timeStamp) {
		this.complete = complete;
		this.pixelType = pixelType;
		this.width = width;
		this.height = height;
		this.timeStamp = timeStamp;
	}

	/** The JCodec frame, for the converter in the video package. */
	public Picture getPicture() {
		return picture;
	}

	public boolean isComplete() {
		return complete;
	}

	public IPixelFormat.Type getPixelType() {
		return pixelType;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	/** Lets go of the frame. */
	public void delete() {
		// This only drops the frame and clears complete, while Xuggler's delete releases the
		// native picture.
		picture = null;
		complete = false;
	}
}
