// Stand-in for com.xuggle.xuggler.IPacket of the Xuggler video library, which no package registry
// serves. One compressed frame as IContainer.readNextPacket fills it: stream index, frame number,
// presentation time stamp in the stream's own time base, key-frame flag and the bytes for
// IStreamCoder.decodeVideo.
package com.xuggle.xuggler;

import java.nio.ByteBuffer;

public class IPacket {

	int streamIndex = -1;
	/** Frame number in decode order. */
	int frame = -1;
	long timeStamp = Global.NO_PTS;
	boolean keyPacket = false;
	ByteBuffer data = null;

	public static IPacket make() {
		return new IPacket();
	}

	public int getStreamIndex() {
		return streamIndex;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public boolean isKeyPacket() {
		return keyPacket;
	}

	public int getSize() {
		return data == null ? 0 : data.remaining();
	}

	/** Lets go of the packet's bytes. */
	public void delete() {
		data = null;
	}
}
