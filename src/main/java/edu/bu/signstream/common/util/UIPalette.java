/*
 * Holds the shared interface colors as static fields: a pale yellow background, a slightly darker
 * selection tint, and white background with black text for the linen area.
 */
package edu.bu.signstream.common.util;

import java.awt.Color;

public class UIPalette {

	private static  Color backgroundColor = new Color(255, 247, 200);
	private static  Color backgroundSelectionColor = new Color( 249, 245, 185);

  
	//linen
	private static  Color linenBkgrdColor = Color.WHITE;
	private static  Color linenFontColor = Color.BLACK;



	/**
	 * Each getter hands back the same Color instance on every call.
	 */
	public static Color getBackground() {
		return backgroundColor;
	}

	public static Color getBackgroundSelection() {
		return backgroundSelectionColor;
	}
	
	public static Color getLinenBackgroundColor() {
		return linenBkgrdColor;
	}
	public static Color getLinenFontColor() {
		return linenFontColor;
	}
}
