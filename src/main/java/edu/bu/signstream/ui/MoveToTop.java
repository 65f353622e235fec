/*
 * Button drawn only as an up arrow from five fixed line segments; while disabled, paint draws
 * nothing at all.
 */
package edu.bu.signstream.ui;

import java.awt.Graphics;

import javax.swing.JButton;

public class MoveToTop extends JButton {
	private static final long serialVersionUID = 1L;
	public void paint(Graphics g) {
		if(isEnabled()){
			g.drawLine(10, 13, 10, 18);
			g.drawLine(14, 13, 14, 18);
			g.drawLine(8, 13, 12, 9);
			g.drawLine(12, 9, 16, 13);
			g.drawLine(10, 18, 14, 18);
		}
	}
}
