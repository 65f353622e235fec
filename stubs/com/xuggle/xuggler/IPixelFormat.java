// Stand-in for com.xuggle.xuggler.IPixelFormat of the Xuggler video library, which no package
// registry serves. YUV420P is what the H.264 decoder gives, BGR24 what the converter takes.
package com.xuggle.xuggler;

public class IPixelFormat {

	public enum Type {
		YUV420P, BGR24
	}
}
