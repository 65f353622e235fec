/*
 * Confirms through a popup, then removes one Text from its EnteredText and repaints the given
 * panel. The constructor fixes the text, its container and the panel. On Proceed the text is
 * deleted, the loaded collection is flagged as updated and the popup is hidden. Cancel only hides
 * the popup.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.glossField.EnteredText;
import edu.bu.signstream.grepresentation.fields.glossField.Text;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class DeleteTextActionListener implements ActionListener{
	private Text textToDelete = null;
	private EnteredText enteredText = null;
	private JPanel panel = null;

	/**
	 * The arguments are used only when the menu action fires: textToDelete positions the popup and
	 * is passed to enteredText.deleteText on Proceed.
	 */
	public DeleteTextActionListener(Text textToDelete, EnteredText enteredText, JPanel panel){
		this.textToDelete = textToDelete;
		this.enteredText = enteredText;
		this.panel = panel;
	} 

	@Override
	public void actionPerformed(ActionEvent e) {
		final JPopupMenu popup = new JPopupMenu();

		JLabel msgLabel = new JLabel("Are you sure you want to delete the object?");
		UserInterfaceUtil.setLabelLNF(msgLabel);
		final JButton okBtn = new JButton("Proceed");
		final JButton cancelBtn = new  JButton("Cancel");
		JPanel msgPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		msgPanel.setLayout(new GridBagLayout());
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		msgPanel.add(msgLabel, gbc);

		gbc.gridy = 1;
		gbc.gridx = 1;
		msgPanel.add(new JLabel(" "), gbc);

		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridy = 3;
		gbc.gridx = 0;
		msgPanel.add(new JLabel(" "), gbc);
		gbc.gridx = 1;
		msgPanel.add(okBtn, gbc);	
		gbc.gridx = 2;
		msgPanel.add(cancelBtn, gbc);

		cancelBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				popup.setVisible(false);
			}

		});

		okBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Deletion goes through the EnteredText that holds the text, and the panel is
				// repainted afterwards so the view reflects the removal.
				enteredText.deleteText(textToDelete);
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				panel.repaint();
				popup.setVisible(false);
			}
		});		

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				okBtn.requestFocus();
			}
		}); 
		int width = msgPanel.getPreferredSize().width + 30;
		int height = msgPanel.getPreferredSize().height + 20;
		popup.add(msgPanel);
		popup.setPopupSize(new Dimension(width, height));
		// The x position follows the text's start coordinate, while y is fixed at 200, unlike the
		// field-based y used for presentation entities.
		popup.setLocation(textToDelete.getStartCoord(), 200);
		popup.setVisible(true);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

}
