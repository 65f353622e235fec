package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import javax.swing.JPanel;

/**
 * Orientation tab of the morph-phon dialog. Keeps the bean it is given; the tab is disabled.
 */
public class OrientationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private OrientationBean oBean;

	public OrientationPanel(OrientationBean oBean) {
		// The bean is kept as given; the panel adds no components.
		this.oBean = oBean;
	}

}
