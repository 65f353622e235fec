/*
 * Shows a HandShapePalette in a dialog owned by the caller's window. Picks go straight to the
 * given client, with no Save or Cancel step, and closing the window disposes the dialog.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;

public class HandShapePalletDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public HandShapePalletDialog(ArrayList hps, HandShapePalletClient hsClient, SS3CodingScheme scheme, Window ownerFrame) {
        super(ownerFrame, "Hand Shapes Palette");
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
            });
        
        HandShapePalette pal = new HandShapePalette(hps, hsClient, scheme);
        
        Container contentPane = getContentPane();
        // BorderLayout gaps only separate regions that are present, and only CENTER is filled, so
        // the 50-pixel gaps add no space.
        contentPane.setLayout(new BorderLayout(50,50));
        contentPane.add(pal, BorderLayout.CENTER);        
        pack();       
        setResizable(false);
    }    
}
