package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener used for the same/different start and end right handshapes
 * combobox
 */
class SameHandshapesStartEndRightComboBoxListener implements ActionListener {
	private HandShapePanel panel = null;

	// flag whether incoming ActionEvent should be ignored
	private boolean ignore = false;

	/**
	 * Creates a new listener with a reference to the handshape panel
	 */
	public SameHandshapesStartEndRightComboBoxListener(HandShapePanel panel) {
		this.panel = panel;
	}

	public void setIgnoreFlag(boolean ignore) {
		this.ignore = ignore;
	}

	// Called when an item is selected in the drop down combo box
	@Override
	public void actionPerformed(ActionEvent e) {

		// While ignored, right-hand selection changes pass without the one-frame check.
		if (!ignore) {

			int selectedSameDifStartEndHandshapesRightIndex = panel
					.getSelectedSameDifStartEndHandshapesR();

			// 1 = "diff start/end hanshapes"
			if (selectedSameDifStartEndHandshapesRightIndex == 1
					&& panel.isOneFrameGloss()) {

				SS3Singleton.getErrorMessages().showErrorMessage(
						ErrorMessages.CANT_SET_DIF_START_END_ONE_FRAME);

				panel.setSelectedSameDifStartEndHandshapesRightIndex(0);

			}
		}
	}
}
