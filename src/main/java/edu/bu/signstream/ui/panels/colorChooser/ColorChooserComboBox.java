/*
 * Declares an empty public class that has no members, holds no state and does nothing.
 */
package edu.bu.signstream.ui.panels.colorChooser;

public class ColorChooserComboBox {

	
}
