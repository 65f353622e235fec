/*
 * Offers a fixed palette of ten colors in an editable combo box, each entry an Item pairing a
 * Color with a text. A custom renderer draws the list, and a ColorComboBoxEditor holds the current
 * value, so setColor and getColor read and write that editor rather than the selected index.
 */
package edu.bu.signstream.ui.panels.colorChooser;

import java.awt.Color;

import javax.swing.JComboBox;

public class ColorChooser extends JComboBox {
	private ColorComboBoxEditor colorEditor;

	public ColorChooser(){

		super (new Object[] { new Item(new Object[] {Color.gray, ""}), 
				new Item(new Object[] {Color.orange, ""}), 
				new Item(new Object[] {Color.red, ""}), 
				new Item(new Object[] {Color.blue, ""}), 
				new Item(new Object[] {Color.yellow, ""}), 
				new Item(new Object[] {Color.magenta, ""}), 
				new Item(new Object[] {Color.black, ""}), 
				new Item(new Object[] {Color.green, ""}),
				new Item(new Object[] {Color.lightGray, ""}),
				new Item(new Object[] {Color.white, ""})});
		
		colorEditor = new ColorComboBoxEditor();
		
		setRenderer (new ColorRendererer ());
		setEditor (colorEditor);
		setEditable (true);
	}
	
	public void setColor (Color color) {
		// Wraps the color in a new Item with a null text before handing it to the editor.
		Item item = new Item (new Object[] {color, null});
		colorEditor.setItem(item);
	}
	
	public Color getColor() {
		// The editor's value is cast to Item, so it must hold an Item here.
		Item item = (Item)colorEditor.getItem();
		return item.getColor();
	}
	
	/**
	 * if isEnabled = false, the choose won't be clickable and can't be edited via typing in textField
	 * 
	 * @param isEnabled
	 */
	public void setChooserEnabled(boolean isEnabled){
		setEditable(isEnabled);		// typing in textField
		setEnabled(isEnabled);		// clicking button
	}
	
}
