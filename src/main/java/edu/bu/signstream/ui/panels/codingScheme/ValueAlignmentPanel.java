/*
 * Paints a preview of where a value label sits on a span. It draws a pale yellow box with a gray
 * border, a double horizontal bar with a tick at each end, and the label "V1" (with "V2" in the
 * two-sided mode). The labels go at an end, in the middle, or at both ends, according to the
 * alignment code given to the constructor. All drawing happens in paint with a fixed 12-point
 * font, so the picture depends only on the panel size and that code.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class ValueAlignmentPanel extends JPanel {
	
	public static int ALGMNT_RIGHT = 0;
	public static int ALGMNT_LEFT = 1;
	public static int ALGMNT_CENTER = 2;
	public static int ALGMNT_RIGHT_N_LEFT = 3;

	/**
	 * Compared in paint against the four ALGMNT constants; any other value draws the bar and ticks
	 * with no label.
	 */
	private int alignment = 0;
	
	public ValueAlignmentPanel(int alignment) {
		super();
		
		this.alignment = alignment;
	}
	
	
	public void paint(Graphics g) {
		int sz = 12, style = Font.PLAIN;
		String fntName = "Times-Roman";
		Font fnt = new Font(fntName, style, sz);
		Color bkgrdColor = new Color(255,247,200);

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(bkgrdColor);
		g2.fillRect(0,0,getWidth(),getHeight());
		
		g.setColor(Color.GRAY);
		g2.draw(new Line2D.Double(0.0, 0.0, 0.0, getHeight()));
		g2.draw(new Line2D.Double(getWidth(), 0.0, getWidth(), getHeight()));
		
		g2.draw(new Line2D.Double(0.0, 0.0, 0.0, getHeight()));
		g2.draw(new Line2D.Double(0.0, 0.0, getWidth(), 0.0));
		g2.draw(new Line2D.Double(0.0, getHeight(), getWidth(), getHeight()));
		
		g.setFont(fnt);
		g.setColor(Color.DARK_GRAY);

		// The bar ends sit 13 pixels in from each side, so on a 100-pixel-wide panel X1 is 13 and
		// X2 is 87.
		int X1 = 13, X2 = getWidth() - 13, Y = 14;
		// line
		g2.draw(new Line2D.Double(X1, Y, X2 , Y));
		g2.draw(new Line2D.Double(X1, Y + 1, X2 , Y + 1));
		// points
		g2.draw(new Line2D.Double(X1, Y - 2, X1 , Y + 3));
		g2.draw(new Line2D.Double(X2, Y - 2, X2 , Y + 3));
		
		// strings
		String V1 = "V1", V2 = "V2";
		FontMetrics fontMetrics = getFontMetrics(fnt);
		int v1 = fontMetrics.stringWidth(V1);
		int v2 = fontMetrics.stringWidth(V2);
		
		// Labels are drawn with their baseline one pixel above the bar, so the text rests on top
		// of it.
		int delta = -1;
		if(alignment == ALGMNT_RIGHT) {
			g2.drawString(V1, X2 - (v2/2), Y + delta);
		} else if(alignment == ALGMNT_LEFT) {
			// Half the label width is subtracted so the text is centred over the left tick.
			g2.drawString(V1, X1 - (v1/2), Y + delta);
		} else if(alignment == ALGMNT_CENTER) {
			g2.drawString(V1, (X2 - X1 + v1)/2, Y + delta);
		} else if(alignment == ALGMNT_RIGHT_N_LEFT) {
			g2.drawString(V1, (X1 - (v1/2)), Y + delta);
			g2.drawString(V2, X2 - (v2/2), Y + delta);
		}
	}
}
