package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import javax.swing.JPanel;

/**
 * Movement tab of the morph-phon dialog. Keeps the bean it is given; the tab is disabled.
 */
public class MovementPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private MovementFormBean mBean;

	public MovementPanel(MovementFormBean mBean) {
		// The bean is kept as given; the panel adds no components.
		this.mBean = mBean;
	}

}
