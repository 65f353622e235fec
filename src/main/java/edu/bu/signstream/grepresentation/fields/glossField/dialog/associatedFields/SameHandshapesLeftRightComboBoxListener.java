package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Action listener used for the same/different left and right handshapes
 * combobox
 */
class SameHandshapesLeftRightComboBoxListener implements ActionListener {
	private HandShapePanel panel = null;

	// flag whether incoming ActionEvent should be ignored
	private boolean ignore = false;

	/**
	 * Creates a new listener with a reference to the handshape panel
	 */
	public SameHandshapesLeftRightComboBoxListener(HandShapePanel panel) {
		this.panel = panel;
	}

	public void setIgnoreFlag(boolean ignore) {
		this.ignore = ignore;
	}

	// Called when an item is selected in the drop down combo box
	@Override
	public void actionPerformed(ActionEvent e) {

		// While ignored, programmatic selection changes do not rebuild the panel or touch the
		// beans.
		if (!ignore) {

			// The panel is rebuilt before the selection is read so the layout matches the new
			// choice.
			panel.removeAll();
			panel.init();

			int selectedSameDifLeftRightHandshapesIndex = panel
					.getSelectedSameDifLeftRightHandshapes();

			HandShapeBean bean = panel.getHandShapeBean();

			// left hand images are cleared
			if (selectedSameDifLeftRightHandshapesIndex == 2) {
				bean.clearLeftHandShapeImages();
				panel.updateSelectedIconsPanel();
				panel.getHandShapeFormBean().setSelectedLeftHandShapeImages(
						new ArrayList<>());
			}

			// left hand images are copied from the right hand
			if (selectedSameDifLeftRightHandshapesIndex == 0
					|| selectedSameDifLeftRightHandshapesIndex == 1) {

				bean.setSelectedLeftHandShapeImages(bean
						.getSelectedRightHandShapeImages());
				panel.updateSelectedIconsPanel();

				panel.getHandShapeFormBean().setSelectedLeftHandShapeImages(
						bean.getSelectedRightHandShapeImages());

			}

		}
	}
}
