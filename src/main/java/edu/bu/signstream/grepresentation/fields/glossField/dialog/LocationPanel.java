/*
 * Paints a panel filled with the palette background color and keeps a raw list of location objects
 * that callers can read, count and remove from.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog;

import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public class LocationPanel extends JPanel{
	
	private ArrayList locations = new ArrayList();
	
	
	public  void setItem(Object obj){
		SS3FieldValue value = (SS3FieldValue)obj;
		
	}
	
	
	public void paint(Graphics g){
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Palette.BACKGROUND_COLOR);
		g2d.fillRect(0, 0, this.getWidth()+50, this.getHeight());
		
	}
	
	
	
	/**
	 *Removes the location <code>object</code> from location list 
	 */
	public void removeItem(Object object) {
		this.locations.remove(object);
	}
	
	
	/**
	 * Returns the live list rather than a copy, so anything a caller adds to it is counted by
	 * getNumberOfLocations.
	 */
	public ArrayList getLocations(){
		return this.locations;
	}
	public int getNumberOfLocations(){
		return locations.size();
	}
}
