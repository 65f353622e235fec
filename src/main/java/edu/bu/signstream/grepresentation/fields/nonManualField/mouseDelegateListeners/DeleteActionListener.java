/*
 * Asks for confirmation in a popup, then deletes a chained events entity from its field, along
 * with the entities tied to it when it is a gloss. The entity must be supplied through
 * setChainedEventsEntity before the menu action fires. On Proceed the entity is removed, and a
 * gloss also loses its dependent hand and hand shape entities and its dependent gloss on the
 * paired field. The selected field and the application are then repainted, and the loaded database
 * and utterance lists refreshed.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class DeleteActionListener implements ActionListener {
	/**
	 * Null until setChainedEventsEntity is called; with a null entity, pressing Proceed lands in
	 * the NullPointerException handler below.
	 */
	private ChainedEventsEntity entity = null;

	public void setChainedEventsEntity(ChainedEventsEntity entity) {
		this.entity = entity;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		final JPopupMenu popup = new JPopupMenu();
		
		JLabel msgLabel = new JLabel(
				"Are you sure you want to delete selected entity?");
		UserInterfaceUtil.setLabelLNF(msgLabel);
		final JButton okBtn = new JButton("Proceed");
		final JButton cancelBtn = new JButton("Cancel");
		JPanel msgPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		// Row 0 holds the message across all three columns, and row 1 is a blank spacer. Row 3 has
		// a blank label in column 0 and the two buttons in columns 1 and 2, which pushes the
		// buttons to the right.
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
				try{
					entity.getField().deleteEntity(entity);
					if(entity instanceof GlossChainedEventsEntity) { // special handling for two-handed gloss
						GlossChainedEventsEntity glossChainedEventsEntity = (GlossChainedEventsEntity)entity;
						Field field = glossChainedEventsEntity.getField();
						String fieldID = field.getFieldID();
						// Dependent fields are looked up among the field wrappers of the bottom
						// view for the segment that the gloss belongs to.
						FieldWrappersCollection fieldWrappersCollection = 
							entity.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplate(field.getSegmentID()).getBottomView().
							getFieldWrappersCollection();

						//deleteGlossChainedEventsEntity takes care of its dependent fields,
						//no need to do explicitly again here for the dependent fields
						deleteGlossChainedEventsEntity(glossChainedEventsEntity, fieldID, fieldWrappersCollection);
						GlossChainedEventsEntity depGlossChainedEventsEntity = glossChainedEventsEntity.getDependentGlossEntity();
						if(depGlossChainedEventsEntity != null) { // delete the other hand
							// The dependent gloss lives on the other of the two gloss field IDs:
							// 10000 maps to 10001, and any other ID, including 10001, maps to
							// 10000.
							String ndFieldID = 
								fieldID.equalsIgnoreCase("10000") ? "10001" : "10000"; 
							Field ndField = fieldWrappersCollection.getFieldWrapperWithFieldID(ndFieldID).getField();
							ndField.deleteEntity(depGlossChainedEventsEntity);
							deleteGlossChainedEventsEntity(depGlossChainedEventsEntity, ndFieldID, fieldWrappersCollection);
						}
					}
					SS3Singleton.getMediaToolBar(null).getSelectedField().repaint();
					
					SS3Singleton.getSignStreamApplication().repaint();
					
					SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().updateLoadedDatabase();
					SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel()
							.getUtteranceView().updateUtteranceLists();
				}
				catch(NullPointerException ex) {
					SS3Singleton.getSignStreamApplication();
					// A NullPointerException from any deletion or refresh step above is logged at
					// WARNING with its message. The popup is then hidden, the exception does not
					// propagate, and the remaining refresh calls are skipped.
					SS3SignStreamApplication.logger.log(Level.WARNING, ex.getMessage());
					popup.setVisible(false);
				}
				popup.setVisible(false);
			}
		});

		// Focus is requested later on the event thread, so it lands after the popup below has been
		// shown.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				okBtn.requestFocus();
			}
		});
		// The popup is sized to the panel's preferred size plus padding; a 300x60 panel gives a
		// 330x80 popup.
		int width = msgPanel.getPreferredSize().width + 30;
		int height = msgPanel.getPreferredSize().height + 20;
		popup.add(msgPanel);
		popup.setPopupSize(new Dimension(width, height));
		popup.setLocation(250, 250);
		popup.setVisible(true);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}	


	/**
	 * Deletes a gloss entity's dependent hand entity and, when present, its dependent hand shape
	 * entity. Target fields are picked by the gloss's field ID: ID 10000 uses wrappers 10501 and
	 * 1000, and any other ID uses 10502 and 2000, so a gloss in field 10001 clears entries in
	 * 10502 and 2000. Nothing is deleted when there is no dependent hand entity, even if a hand
	 * shape entity exists.
	 */
	private void deleteGlossChainedEventsEntity(GlossChainedEventsEntity glossChainedEventsEntity,
			String fieldID, FieldWrappersCollection fieldWrappersCollection) {

		ChainedEventsEntity dependentHandEntity = glossChainedEventsEntity.getDependentHandEntity();
		HandShapeEntity dependentHandShapeEntity = glossChainedEventsEntity.getDependentHandShapeEntity();

		if(dependentHandEntity != null) {
			if(fieldID.equalsIgnoreCase("10000")) { 
				FieldWrapper rHandWrapper = fieldWrappersCollection.getFieldWrapperWithFieldID("10501");
				rHandWrapper.getField().deleteEntity(dependentHandEntity);
				if(dependentHandShapeEntity != null) {
					FieldWrapper rHandShapeWrapper = fieldWrappersCollection.getFieldWrapperWithFieldID("1000");
					rHandShapeWrapper.getField().deleteEntity(dependentHandShapeEntity);
				}
			}
			else {
				FieldWrapper rHandWrapper = fieldWrappersCollection.getFieldWrapperWithFieldID("10502");
				rHandWrapper.getField().deleteEntity(dependentHandEntity);
				if(dependentHandShapeEntity != null) {
					FieldWrapper rHandShapeWrapper = fieldWrappersCollection.getFieldWrapperWithFieldID("2000");
					rHandShapeWrapper.getField().deleteEntity(dependentHandShapeEntity);
				}
			}
		}		
	}
	
}
