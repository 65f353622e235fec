/*
 * Hosts the two-hands palette in a dialog owned by the main application window. Picks go from the
 * palette buttons straight to the client, so the dialog itself passes on no selection.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;

public class HandShapeTwoHandsDialog extends JDialog implements ActionListener {
	
    public HandShapeTwoHandsDialog(ArrayList hps, HandShapePalletClient hsClient, SS3CodingScheme scheme) {
        super(SS3Singleton.getSignStreamApplication(), "Hand Shapes Pallet");
        // Runs before pack, so the position is worked out from the dialog's size at that moment,
        // not its final packed size.
        super.setLocationRelativeTo(SS3Singleton.getSignStreamApplication());
        
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
            });
        
        HandShapeTwoHandsPalet pal = new HandShapeTwoHandsPalet(hps, hsClient, scheme);
        
        Container contentPane = getContentPane();
        // Only CENTER is filled, so the 50-pixel gaps add no space.
        contentPane.setLayout(new BorderLayout(50,50));
        contentPane.add(pal, BorderLayout.CENTER);
        pack();
    }

	public void actionPerformed(ActionEvent ae) {
		ae.getActionCommand();
	}	
}
