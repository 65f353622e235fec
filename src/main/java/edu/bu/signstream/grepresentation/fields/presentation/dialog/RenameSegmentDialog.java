/*
 * Shows a modal dialog, owned by the application frame, with one text field for a new segment tier
 * name. OK copies the entered text into text unless it contains a colon; in that case an error
 * message is shown and the dialog stays open. Cancel or closing the window disposes the dialog and
 * leaves text as the empty string. Because the dialog is modal, showing it blocks the caller until
 * dispose, and getText can then be read.
 */
package edu.bu.signstream.grepresentation.fields.presentation.dialog;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.GenaricOneTxtFldPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Open dialog to rename a selected Segment
 * 
 */

public class RenameSegmentDialog extends JDialog implements ActionListener {
    private static final long serialVersionUID = 1L;
    
	/**
	 * Action command codes: each is set on its button as a string and parsed back to an int in
	 * actionPerformed.
	 */
	private final int CANCEL = 4;

	private final int OK = 5;

	private GenaricOneTxtFldPanel renameSegmentPanel;

	private SignStreamSegmentPanel segmentPanel;
	
	/**
	 * Stays empty when the dialog is cancelled or closed, so an empty result means no rename was
	 * confirmed.
	 */
	private String text = "";

	private JButton btnCancel = new JButton(" Cancel ");

	private JButton btnOk = new JButton(" OK ");

	GridBagLayout gbl = new GridBagLayout();

	GridBagConstraints gbc = new GridBagConstraints();

	public RenameSegmentDialog(SignStreamSegmentPanel segmentPanel) {
		super(SS3Singleton.getSignStreamApplication(), "Rename Segment Tier", true);
		this.segmentPanel = segmentPanel;
		renameSegmentPanel = new GenaricOneTxtFldPanel("Rename Segment Tier");
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing by the window frame disposes without reading the field, so text keeps
				// its previous value.
				RenameSegmentDialog.this.dispose();
			}
		});

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout(50, 50));
		contentPane.add(createPanel(), BorderLayout.CENTER);
		pack();
	}

	public JPanel createPanel() {
		btnCancel.setToolTipText("Check this to cancel.");
		btnCancel.setActionCommand(Integer.toString(CANCEL));

		btnOk.setToolTipText("Check this to add new field.");
		btnOk.setActionCommand(Integer.toString(OK));

		btnCancel.addActionListener(this);
		btnOk.addActionListener(this);

		Dimension dim = new Dimension(80, 21);
		btnCancel.setPreferredSize(dim);
		btnOk.setPreferredSize(dim);

		ButtonPanel btnPanel = new ButtonPanel();
		btnPanel.add(btnCancel);
		btnPanel.add(btnOk);

		// Enlarges the text panel's preferred size before pack: 30 more pixels wide and 20 more
		// tall, so 200x40 becomes 230x60.
		int width = (int) (renameSegmentPanel.getPreferredSize().getWidth() + 30);
		int height = (int) (renameSegmentPanel.getPreferredSize().getHeight()) + 20;
		renameSegmentPanel.setPreferredSize(new Dimension(width, height));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(renameSegmentPanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);
		return panel;
	}

	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		// Only the two buttons are registered, with commands "4" and "5", so parseInt always gets
		// one of these.
		switch (Integer.parseInt(str)) {
		case OK:
			//nameValidation
			boolean containsSST = (renameSegmentPanel.getLabel().indexOf(':') != -1);
			if (containsSST) {
				SS3Singleton.getErrorMessages()
						.showErrorMessage(ErrorMessages.TEXT_CONTAINS_SEGMENT_TIER_SEPARATOR);
				return;
			}
			text = renameSegmentPanel.getLabel();
			break;
		default:
			break;
		}

		// Reached by Cancel and by a valid OK, and both close the dialog.
		dispose();
	}

	public String getText() {
		return text;
	}
}
