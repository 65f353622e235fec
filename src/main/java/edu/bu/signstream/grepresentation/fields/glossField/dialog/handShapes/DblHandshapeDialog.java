/*
 * Hosts a DblHandshapePalette in a dialog titled "Palette", owned by the window that
 * SS3Singleton.getSignStreamApplication() returns. The dialog passes itself to the palette so that
 * its Enter and Cancel buttons can close it. Every close path, including the window's close box,
 * goes through the overridden dispose(). After releasing the window, dispose() asks the
 * HandShapePanel to refresh its selected-icons display.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapePanel;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class DblHandshapeDialog extends JDialog implements ActionListener{
	private HandShapePanel panel = null;
	
	public DblHandshapeDialog(HandShapesPaletteFormBean rhFormBean,HandShapesPaletteFormBean lhFormBean, HandShapeBean bean , HandShapePanel panel , SS3CodingScheme scheme){
		super(SS3Singleton.getSignStreamApplication(), "Palette");
		super.setLocationRelativeTo(SS3Singleton.getSignStreamApplication());
		this.panel = panel;
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		DblHandshapePalette palette = new DblHandshapePalette(rhFormBean, lhFormBean, bean, scheme, this, panel);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(50, 50));
		contentPane.add(palette, BorderLayout.CENTER);
		pack();
	}

	/**
	 * super.dispose() runs first, so the refresh happens after the window is gone; panel must be
	 * non-null here.
	 */
	public void dispose(){
		super.dispose();
		panel.updateSelectedIconsPanel();
	}

	public void actionPerformed(ActionEvent ae) {
		ae.getActionCommand();
	}
}
