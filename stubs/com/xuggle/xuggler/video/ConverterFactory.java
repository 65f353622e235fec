// Stand-in for com.xuggle.xuggler.video.ConverterFactory of the Xuggler video library, which no
// package registry serves. Makes the one converter this program uses: BGR24 pictures to
// TYPE_3BYTE_BGR images, through JCodec's AWTUtil.
package com.xuggle.xuggler.video;

import com.xuggle.xuggler.IPixelFormat;
import com.xuggle.xuggler.IVideoPicture;

import java.awt.image.BufferedImage;

import org.jcodec.scale.AWTUtil;

public class ConverterFactory {

	/**
	 * The image only names the kind of image wanted. Throws IllegalArgumentException for any other
	 * pair than a TYPE_3BYTE_BGR image and BGR24 pictures.
	 */
	public static IConverter createConverter(BufferedImage image, IPixelFormat.Type pictureType) {
		// This stub makes only this one pair, while Xuggler also converts other image types.
		if (image.getType() != BufferedImage.TYPE_3BYTE_BGR || pictureType != IPixelFormat.Type.BGR24) {
			throw new IllegalArgumentException("no converter from " + pictureType + " to image type " + image.getType());
		}
		return new IConverter() {
			public BufferedImage toImage(IVideoPicture picture) {
				return AWTUtil.toBufferedImage(picture.getPicture());
			}

			public void delete() {
			}
		};
	}
}
