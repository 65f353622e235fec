/*
 * Lays out the message in the centre, the two given buttons in a ButtonPanel below it, and a blank
 * label on the left as a margin.
 */
package edu.bu.signstream.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A message above a proceed and a cancel button; the caller wires the buttons.
 */
public class ConfirmationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ConfirmationPanel(String message, JButton proceedBtn, JButton cancelBtn) {
		super(new BorderLayout());
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(proceedBtn);
		buttonPanel.add(cancelBtn);
		add(new JLabel(message), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		add(new JLabel("  "), BorderLayout.WEST);
		// Measured only after all children are added, so the padding goes on top of the real
		// content size; for example, 300 by 60 becomes 320 by 100.
		Dimension d = getPreferredSize();
		setPreferredSize(new Dimension(d.width + 20, d.height + 40));
	}
}
