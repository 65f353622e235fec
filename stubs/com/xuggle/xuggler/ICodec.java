// Stand-in for com.xuggle.xuggler.ICodec of the Xuggler video library, which no package registry
// serves. Only the codec kinds XugglerMovie asks a stream coder for.
package com.xuggle.xuggler;

public class ICodec {

	public enum Type {
		CODEC_TYPE_UNKNOWN, CODEC_TYPE_VIDEO, CODEC_TYPE_AUDIO
	}
}
