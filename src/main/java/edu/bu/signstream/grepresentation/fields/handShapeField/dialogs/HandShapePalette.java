/*
 * Wraps a sorted handshape palette, which gets the client and scheme through PaletteUtil. The
 * sorted palette is the only child, filling the center. As an ActionListener, it looks the action
 * command up in hm, passes the result to the client and marks the loaded collection as updated.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.PaletteUtil;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.SortedHandshapesPalette;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

public class HandShapePalette extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private HandShapePalletClient hsClient;
	private HashMap<String,SS3FieldValue> hm = new HashMap<String,SS3FieldValue>();

	public HandShapePalette(ArrayList<SS3FieldValue> handshapes, HandShapePalletClient hsClient, SS3CodingScheme scheme) {
		this.hsClient = hsClient;
		// The same client this class keeps is handed to PaletteUtil, so picks from the sorted
		// palette and from actionPerformed reach one receiver.
		PaletteUtil paletteUtil = new PaletteUtil(scheme, hsClient);

		SortedHandshapesPalette palette = new SortedHandshapesPalette(handshapes, paletteUtil);

		setLayout(new BorderLayout());
		add(palette, BorderLayout.CENTER);
		// Recomputes layout and repaints in case the panel is already showing.
		revalidate();
		repaint();
	}
	
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		SS3FieldValue value = (SS3FieldValue)hm.get(str);
		hsClient.setItem(value);
		// The collection is flagged as changed only after the client has received the value.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}
}
