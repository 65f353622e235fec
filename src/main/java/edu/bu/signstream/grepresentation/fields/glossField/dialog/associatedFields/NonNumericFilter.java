package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps digits out of the letters field of the fingerspelling palette: typed or pasted text is
 * inserted without its digits.
 */
public class NonNumericFilter extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		// Text made only of digits inserts an empty string.
		super.insertString(fb, offset, removeDigits(string), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// The selected range is removed even when all replacement text is digits.
		super.replace(fb, offset, length, removeDigits(text), attrs);
	}

	private String removeDigits(String text) {
		// Only ASCII 0-9 is removed. A null text is passed through unchanged.
		return (text == null) ? null : text.replaceAll("[0-9]", "");
	}
}
