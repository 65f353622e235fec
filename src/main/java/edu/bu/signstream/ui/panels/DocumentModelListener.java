package edu.bu.signstream.ui.panels;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for updates on the text field and enables the button only while the field holds non-blank text.
 */
public class DocumentModelListener implements DocumentListener {
    private JTextField nameTxt = null;

    private JButton btn = null;

    public DocumentModelListener(JTextField nameTxt, JButton btn) {
        this.nameTxt = nameTxt;
        this.btn = btn;
    }

    public void removeUpdate(DocumentEvent e) {
        setEnabled();
    }

    public void insertUpdate(DocumentEvent e) {
        setEnabled();
    }

    public void changedUpdate(DocumentEvent e) {
        setEnabled();
    }

    /**
     * Whitespace-only text counts as empty, so "   " disables the button. Nothing sets the state
     * until the first edit.
     */
    private void setEnabled() {
        if (nameTxt.getText().trim().length() > 0) {
            btn.setEnabled(true);
        } else {
            btn.setEnabled(false);
        }
    }
}
