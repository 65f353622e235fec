/*
 * On a click from a triangle label, runs that label's action, then empties the handshapes panel
 * and has the palette refill it. It repaints and revalidates so the new children are laid out;
 * clicks from other sources are ignored.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class ExpandButtonMouseListener extends MouseAdapter {

	private JPanel handshapesPanel = null;
	private SortedHandshapesPalette pallet = null;
	
	public ExpandButtonMouseListener(JPanel handshapesPanel, SortedHandshapesPalette pallet){
		this.handshapesPanel = handshapesPanel;
		this.pallet = pallet;
	}
	
	public void mouseClicked(MouseEvent e) {
		if(e.getSource() instanceof TriangleLabel){
			TriangleLabel tLabel = (TriangleLabel)e.getSource();
			tLabel.action();
			this.handshapesPanel.removeAll();
			this.pallet.populateHahdshapesPanel();
			this.handshapesPanel.repaint();
			this.handshapesPanel.invalidate();
			this.handshapesPanel.revalidate();
		}
	}
}
