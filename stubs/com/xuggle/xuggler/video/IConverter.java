// Stand-in for com.xuggle.xuggler.video.IConverter of the Xuggler video library, which no package
// registry serves. Turns a BGR24 picture into a BufferedImage with JCodec's AWTUtil.
package com.xuggle.xuggler.video;

import com.xuggle.xuggler.IVideoPicture;

import java.awt.image.BufferedImage;

public interface IConverter {

	BufferedImage toImage(IVideoPicture picture);

	void delete();
}
