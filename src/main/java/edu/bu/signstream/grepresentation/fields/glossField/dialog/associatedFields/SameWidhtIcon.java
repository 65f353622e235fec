package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * Handshape icon scaled to one fixed width, so the palette columns line up whatever the size of
 * the image file. A missing image gives an empty square of that width.
 */
public class SameWidhtIcon implements Icon {

	private static final int WIDTH = 40;

	private final Image image;
	private final int height;

	public SameWidhtIcon(Image image) {
		this.image = image;
		// Image.getWidth and getHeight return -1 while the size is unknown, so a null or unloaded
		// image counts as unknown.
		int w = (image == null) ? -1 : image.getWidth(null);
		int h = (image == null) ? -1 : image.getHeight(null);
		// Integer scaling to width 40. Example: an 80x120 image gives 120 * 40 / 80 = 60. An
		// unknown size gives a 40x40 square. The height is fixed here even if the image loads
		// later.
		this.height = (w > 0 && h > 0) ? h * WIDTH / w : WIDTH;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (image != null) {
			// Passing c as the image observer repaints it once the image data arrives.
			g.drawImage(image, x, y, WIDTH, height, c);
		}
	}

	@Override
	public int getIconWidth() {
		return WIDTH;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
