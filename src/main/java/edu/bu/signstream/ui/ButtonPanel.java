package edu.bu.signstream.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ButtonPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    JPanel buttonPanel = new JPanel();

    JSeparator separator = new JSeparator();

    public ButtonPanel() {
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        this.setLayout(new BorderLayout(0, 5));
        this.add(buttonPanel, BorderLayout.CENTER);
    }

    /**
     * Buttons (and the labels and combo boxes some palettes put beside them) go into the centered
     * inner flow panel, not onto this panel, so they stay in the middle of the border layout's
     * center region.
     */
    public void add(JComponent component) {
        buttonPanel.add(component);
    }
}
