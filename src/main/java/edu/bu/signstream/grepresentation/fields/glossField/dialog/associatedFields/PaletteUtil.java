package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;
import edu.bu.signstream.grepresentation.listener.WeakMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Helper class for the handshape panel uses as utils fields values. It also
 * holds references to panel components.
 */

public class PaletteUtil {
	
	// hashmap to hold pairs of field values and their handshape as label
	private HashMap<SS3FieldValue, JLabel> handshapes = new HashMap<SS3FieldValue, JLabel>();
	// hashmap to hold pairs of letters and their handshape field value
	private HashMap<String, SS3FieldValue> letters = new HashMap<String, SS3FieldValue>();

	private SS3CodingScheme defaultCodingScheme = null;
	private HandShapePalletClient hsClient = null;
	private DocumentFilter filterOne = null;

	private LabelMouseListener labelMouseListener = null;
	private LetterTypedListener letterTypedListener = null;

	private boolean isLetter = false;

	private JTextField lettersTxtfld = new JTextField();

	/**
	 * Constructs the utility class using the default coding scheme and hanshape
	 * palette client (for the sign language visual representations).
	 */
	public PaletteUtil(SS3CodingScheme defaultCodingScheme,
			HandShapePalletClient hsClient) {
		this.defaultCodingScheme = defaultCodingScheme;
		this.hsClient = hsClient;
	}

	/** Check if handshapes has letters to select */
	public boolean isLetter() {
		return isLetter;
	}

	/** Get the hashmap containing pairs of field values and their handshape */
	public HashMap<SS3FieldValue, JLabel> getHandshapes() {
		return handshapes;
	}

	/**
	 * Get the handshape palette client for the visual representations of the
	 * sign language
	 */
	public HandShapePalletClient getHandShapePalletClient() {
		return hsClient;
	}

	/** Get textfield object to read the letter components */
	public JTextField getLettersTxtfld() {
		return lettersTxtfld;
	}

	/** Check if we have that letter */
	public boolean containsLetter(String letter) {
		return letters.containsKey(letter);
	}

	/** Get the letter component from the field value */
	public String getLetter(SS3FieldValue value) {
		// Linear scan comparing by iid, so a value that is a different object from the stored one
		// still finds its letter; with several letters sharing one iid, HashMap order decides
		// which is returned. An empty string means no letter maps to this iid.
		Set<String> key = letters.keySet();
		for (Iterator<String> iterator = key.iterator(); iterator.hasNext();) {
			String letter = iterator.next();
			SS3FieldValue value1 = letters.get(letter);
			// A null iid on the argument throws here; a null iid on a stored value never matches.
			if ((value.getIid()).equals(value1.getIid())) {
				return letter;
			}
		}
		return "";
	}

	/**
	 * Set when handshape has letters to select and all the associated
	 * component(s)
	 */
	public void setLetter(boolean isLetter) {

		// Listener and filter are attached once and kept when the flag is later set false, so
		// turning letters off leaves key handling and filtering on the text field.
		if (isLetter) {

			if (letterTypedListener == null) {
				letterTypedListener = new LetterTypedListener(this);
				lettersTxtfld.addKeyListener(letterTypedListener);
			}

			if (filterOne == null) {
				filterOne = new NonNumericFilter();
				Document textDocOne = lettersTxtfld.getDocument();
				((AbstractDocument) textDocOne).setDocumentFilter(filterOne);
			}

		}

		this.isLetter = isLetter;

		// The mouse listener exists only after the first label is built; it picks up the current
		// flag at creation, so both paths keep it in step.
		if (labelMouseListener != null) {
			labelMouseListener.setLetter(isLetter);
		}
	}

	/** Get the field value from the given letter */
	public SS3FieldValue getFieldValueForLetter(String letter) {
		return letters.get(letter);
	}

	/** Add the field value and the letter component */
	public void addLetter(String letter, SS3FieldValue value) {
		// First letter wins: a repeated letter keeps its original value and the new one is dropped
		// silently.
		SS3FieldValue v = letters.get(letter);

		if (v == null) {
			letters.put(letter, value);
		}
	}

	/**
	 * Build the visual representation of the sign language and retrieve it from
	 * the hash map
	 */
	public JLabel getHandhsapeVisualRepresentation(SS3FieldValue value,
			Color backgroundColor) {

		// One shared listener for all labels; each label holds it through a WeakMouseListener.
		if (labelMouseListener == null) {
			labelMouseListener = new LabelMouseListener(this);
			labelMouseListener.setLetter(isLetter);
		}

		String iid = value.getIid();
		String letter = value.getLetter();

		// Cache lookup matches on iid and letter, ignoring case, rather than on map key equality,
		// so distinct value objects with the same iid and letter reuse one label. A null letter on
		// either side throws.
		Set<SS3FieldValue> key = handshapes.keySet();
		for (Iterator<SS3FieldValue> iterator = key.iterator(); iterator
				.hasNext();) {
			SS3FieldValue v = iterator.next();
			if (v.getIid().equalsIgnoreCase(iid) && v.getLetter().equalsIgnoreCase(letter)) {
				return handshapes.get(v);
			}
		}

		// Cache miss: the label is built once and stored before the caller's background colour is
		// applied, so later hits return it with whatever colour it was first given.
		HandShapeImage handshapeImage = new HandShapeImage(value,
				this.defaultCodingScheme);

		Image image = handshapeImage.getImage();

		JLabel label = new JLabel();

		Font lblFont = new Font(label.getFont().getName(), Font.PLAIN, 10);
		label.setFont(lblFont);

		label.setBorder(BorderFactory.createLineBorder(UIPalette
				.getBackground()));
		label.setBackground(UIPalette.getBackground());

		label.setOpaque(true);

		SameWidhtIcon icon = new SameWidhtIcon(image);

		label.setIcon(icon);

		label.setText(value.getLabelOrName());
		handshapes.put(value, label);

		label.setBackground(backgroundColor);

		// Width is fixed at 120 while height follows the font and icon, giving palette cells an
		// even width.
		int height = label.getPreferredSize().height;
		label.setPreferredSize(new Dimension(120, height));
		label.setMinimumSize(new Dimension(120, height));
		label.setMaximumSize(new Dimension(120, height));
		label.addMouseListener(new WeakMouseListener(labelMouseListener, label));

		return label;
	}

}
