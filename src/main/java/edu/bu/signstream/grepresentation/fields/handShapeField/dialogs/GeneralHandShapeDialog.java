/*
 * Builds a dialog that holds a handshape palette and Save and Cancel buttons. The palette comes
 * from the overridable setPallet hook during construction, so subclasses choose the palette type.
 * Save packs the palette's selected-handshapes panel, the title and the value given to setType
 * into a NewHandShape and passes it to the client. Cancel notifies the client instead. Either
 * button then disposes the dialog, but closing the window disposes it without calling the client.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;

public class GeneralHandShapeDialog extends JDialog implements ActionListener {
    private GeneralHandShapePanelClient parent;
    protected GeneralHandShapePallet hsPallet;
    protected String fieldID = "";
    protected String title = "";
    /**
     * Stays 0 unless setType is called before Save, and is copied into the NewHandShape.
     */
    private int type;
    protected SS3CodingScheme scheme;
    private JButton save = new JButton("Save");
    private JButton cancel = new JButton("Cancel");
    /**
     * These values double as the buttons' action commands, as numeric strings parsed back in
     * actionPerformed.
     */
    private final int SAVE=0;
    private final int CANCEL=1;
    
    public GeneralHandShapeDialog(ArrayList handShapes, String title, String fieldID, GeneralHandShapePanelClient parent, SS3CodingScheme scheme) {
        super(SS3Singleton.getSignStreamApplication(), title);
        this.parent = parent;
        this.fieldID= fieldID;
        this.title=title;
        // Must be stored before setPallet runs below, because overrides read it.
        this.scheme=scheme;
        setResizable(false);
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing from the window frame calls neither addHandShape nor
                    // cancelNewHandShape.
                    dispose();
                }
            });

        // An override must assign hsPallet here, because it is added to the content pane below.
        setPallet(handShapes, fieldID);
        save.setActionCommand(SAVE+"");
        cancel.setActionCommand(CANCEL+"");
        save.addActionListener(this);
        cancel.addActionListener(this);
        
        ButtonPanel bp = new ButtonPanel();
        bp.add(save);
        bp.add(cancel);
        bp.setSize(bp.getPreferredSize());
        
        Container contentPane = getContentPane();
        contentPane.add(hsPallet, BorderLayout.CENTER);
        contentPane.add(bp, BorderLayout.SOUTH);
        pack();
    }
    
    public void setType(int type) {
    	this.type = type;
    }
    
    /**
     * Returns the title given to the constructor, so a later setTitle call on the dialog changes
     * the shown title but not this value.
     */
    public String getTitle() {
    	return title;
    }
    
    protected void setPallet(ArrayList handShapes, String fieldID) {
        hsPallet = new GeneralHandShapePallet(handShapes, fieldID, scheme);
    }
    
    public SelectedHandshapesPanel getSelectedHandshapesPanel() {
    	return hsPallet.getSelectedHandshapesPanel();
    }

	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		// Case labels need SAVE and CANCEL to be final constants with initializers, which they
		// are.
		switch(Integer.parseInt(str)) {
			case SAVE: {
				NewHandShape hs = new NewHandShape();
				// Passes the live panel reference, so the client reads whatever the strip holds at
				// this moment.
				hs.setPanel(hsPallet.getSelectedHandshapesPanel());
				hs.setTitle(title);
				hs.setType(type);
				parent.addHandShape(hs);
				break;
			}
			
			case CANCEL: {
				parent.cancelNewHandShape();
				break;
			}
		}
		// Runs after either branch, so disposal follows the client callback.
		dispose();		
	}
}
