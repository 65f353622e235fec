package edu.bu.signstream.grepresentation.fields.glossField;

/**
 * The characters cut out of a GlossText by a selection, with the parts of that text left before
 * and after the cut (either may be null).
 */
public class TextInInterval {

	/**
	 * Empty, not null, until setText is called.
	 */
	private String text = "";
	private GlossText beforeGlsText = null;
	private GlossText afterGlsText = null;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Null means the cut reaches the start of the gloss text.
	 */
	public void setBeforeGlsText(GlossText beforeGlsText) {
		this.beforeGlsText = beforeGlsText;
	}

	public void setAfterGlsText(GlossText afterGlsText) {
		this.afterGlsText = afterGlsText;
	}
}
