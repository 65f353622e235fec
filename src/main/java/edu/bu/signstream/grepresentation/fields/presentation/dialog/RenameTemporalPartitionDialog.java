/*
 * Shows a modal dialog, owned by the application frame, for entering a new temporal partition name
 * in one text field. OK stores the field's text, with no validation, and Cancel leaves text as the
 * empty string; both then dispose the dialog. Closing the window also disposes it without reading
 * the field. Since the dialog is modal, the caller is blocked until dispose and then reads the
 * result through getText.
 */
package edu.bu.signstream.grepresentation.fields.presentation.dialog;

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
 * Open dialog to rename a selected Temporal Partition
 * 
 */

public class RenameTemporalPartitionDialog extends JDialog implements ActionListener {
    private static final long serialVersionUID = 1L;
    
	/**
	 * Action command codes, set on the buttons as strings and parsed back in actionPerformed.
	 */
	private final int CANCEL = 4;

	private final int OK = 5;

	private GenaricOneTxtFldPanel renameTemporalPartitionPanel;

	/**
	 * Empty unless OK was pressed.
	 */
	private String text = "";

	private JButton btnCancel = new JButton(" Cancel ");

	private JButton btnOk = new JButton(" OK ");

	GridBagLayout gbl = new GridBagLayout();

	GridBagConstraints gbc = new GridBagConstraints();

	public RenameTemporalPartitionDialog(SignStreamSegmentPanel temporalPartionPanel) {
		super(SS3Singleton.getSignStreamApplication(), "Rename Temporal Partition", true);
		renameTemporalPartitionPanel = new GenaricOneTxtFldPanel("Rename Temporal Partition");
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window leaves text unchanged.
				RenameTemporalPartitionDialog.this.dispose();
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

		// Pads the text panel's preferred size by 30 pixels in width and 20 in height before pack,
		// so 200x40 becomes 230x60.
		int width = (int) (renameTemporalPartitionPanel.getPreferredSize().getWidth() + 30);
		int height = (int) (renameTemporalPartitionPanel.getPreferredSize().getHeight()) + 20;
		renameTemporalPartitionPanel.setPreferredSize(new Dimension(width, height));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(renameTemporalPartitionPanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);
		return panel;
	}

	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		// The commands can only be "4" or "5", since only the two buttons use this listener.
		switch (Integer.parseInt(str)) {
		case OK:
			// Any text is accepted here, including an empty string or one containing a colon.
			text = renameTemporalPartitionPanel.getLabel();
			break;
		default:
			break;
		}

		dispose();
	}

	public String getText() {
		return text;
	}
}
