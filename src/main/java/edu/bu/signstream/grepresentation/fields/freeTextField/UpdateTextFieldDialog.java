/*
 * Dialog that edits the text of one gloss chained event, starting from the event's current text.
 * Enter in the field or the Enter button writes the typed text back and repaints the segment
 * panel, while Cancel just closes. Closing the window with changed text first shows a modal
 * ConfirmationDialog given this dialog, and then disposes.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.ConfirmationDialog;
import edu.bu.signstream.ui.SignStreamDialogInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class UpdateTextFieldDialog extends JDialog implements ActionListener, WindowListener, SignStreamDialogInterface {
    
	private JButton enter = new JButton("Enter");
	private JButton cancel  = new JButton("Cancel");
    
    /**
     * Action commands are these ints as strings, and actionPerformed parses them back to switch on
     * them.
     */
    private final int ENTER = 0;
   
    private final int CANCEL   = 1;
    
    private final SignStreamSegmentPanel segmentPanel;
    private final GlossChainedEvent event;
    private final JTextField txtFld = new JTextField(24);
    
	public UpdateTextFieldDialog(GlossChainedEvent glsEvent, final SignStreamSegmentPanel segmentPanel) {
		super(SS3Singleton.getSignStreamApplication(), "Update Text Field Value");
		super.setLocationRelativeTo(SS3Singleton.getSignStreamApplication());
		
		this.segmentPanel = segmentPanel;
		this.event = glsEvent;

		JPanel panel = new JPanel(); 
		
        //Listen for actions on the buttons.
        enter.setActionCommand(ENTER+"");
        cancel.setActionCommand(CANCEL+"");

        enter.addActionListener(this);
        cancel.addActionListener(this);

        enter.setSelected(true);

        //Set an override button for return key.
        getRootPane().setDefaultButton(enter);
        
        // add UI controls to the dialog panel
        JLabel title = new JLabel(" ");        
        JLabel lbl = new JLabel("Text field value: ");
    
        // The field is filled once here, and windowClosing compares later edits against the
        // event's current text.
        this.txtFld.setText(event.getText());
        
        // Bound to Enter inside the text field. It saves, repaints and disposes directly rather
        // than going through the buttons.
        Action updateFreeTextEvent = new AbstractAction() {
              
        	public void actionPerformed(ActionEvent e) {
        		UpdateTextFieldDialog.this.event.setText(UpdateTextFieldDialog.this.txtFld.getText());
				segmentPanel.repaint();
				UpdateTextFieldDialog.this.dispose();
			}
		};
		
		// The field's own focused Enter binding takes the key before the root pane's default
		// button, so pressing Enter while typing runs this action.
		this.txtFld.getInputMap().put(KeyStroke.getKeyStroke("pressed ENTER"), "updateFreeTextEvent");
		this.txtFld.getActionMap().put("updateFreeTextEvent", updateFreeTextEvent);

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);

        // add a title at top of enclosing panel
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // REMAINDER puts the title on its own row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(title, gbc);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        
        // The label and strut are added without constraints, so they get GridBagLayout defaults;
        // the text field then ends the row with REMAINDER.
        panel.add(lbl);
        panel.add(Box.createHorizontalStrut(10));
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(txtFld, gbc);
        
        // setup the button panel
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(cancel);
        buttonPanel.add(enter);
        
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = new Insets(15, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The button panel spans seven columns, 15 pixels below the text row.
        gbc.gridwidth = 7;
        panel.add(buttonPanel, gbc);

        addWindowListener(this);

        Dimension d = panel.getPreferredSize();
        // Ten pixels of extra width and height are added to the computed preferred size before
        // packing.
        Dimension nD = new Dimension(d.width + 10, d.height + 10);
        panel.setPreferredSize(nD);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(50,50));
        contentPane.add(panel, BorderLayout.CENTER);

        pack();
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
		// Both texts are trimmed first, so differences in surrounding whitespace count as
		// unchanged and the dialog closes without a prompt.
		String str1 = this.event.getText().trim();
		String str2 = this.txtFld.getText().trim();
		
		if (!str1.equals(str2)) {
			ConfirmationDialog dialog = new ConfirmationDialog(this);
			
			dialog.setLocationRelativeTo(this);
	        dialog.setModal(true);
	        dialog.show();
		}

		// The dialog is disposed whatever the confirmation outcome.
		dispose();
	}

	@Override
	public void saveChanges() {
		this.event.setText(this.txtFld.getText());
		segmentPanel.repaint();
	}

	@Override
	public void discardChanges() {
		dispose();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
        String str = ae.getActionCommand();
        
        // ENTER saves first and CANCEL disposes; the dialog is disposed after the switch in either
        // case.
        switch (Integer.parseInt(str)){

        	case ENTER :
        		saveChanges();
        		break;
        		
        	case CANCEL :
                dispose();
                break;
        }

        dispose();
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
	}
}
