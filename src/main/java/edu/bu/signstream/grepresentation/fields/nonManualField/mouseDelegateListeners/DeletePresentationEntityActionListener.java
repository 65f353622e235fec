/*
 * Confirms through a popup, then deletes one presentation entity and each of its dependent
 * entities from their fields and from each field's gloss window segment. The constructor fixes
 * four things: the entity, its field, the presentation field wrapper whose segment field wrappers
 * hold the dependents, and the panel to repaint. On Proceed the deletions run, the loaded
 * collection is flagged as updated and the panel is repainted. Cancel only hides the popup.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class DeletePresentationEntityActionListener  implements ActionListener {
	/**
	 * Must be a PresentationEventsEntity at runtime, because Proceed casts it to read its
	 * dependents.
	 */
	private EventsEntity entity = null;
	private JPanel panel = null;
	private PresentationField field = null;
	private PresentationFieldWrapper wrapper = null;
	
	public DeletePresentationEntityActionListener(EventsEntity entity, PresentationField field, 
			PresentationFieldWrapper wrapper, JPanel panel){
		this.entity = entity;
		this.field = field;
		this.panel = panel;
		this.wrapper = wrapper;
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

				field.deleteEntity(entity);
				// Both the field and its gloss window segment hold the entity, so each is asked to
				// delete it.
				field.getSS3GlossWindowSegment().delete(entity);
				PresentationEventsEntity pEntity = (PresentationEventsEntity)entity;
				ArrayList<PresentationEventsEntity> entities = pEntity.getDependentEntities();
				ArrayList<SegmentFieldWrapper> depWrappers = wrapper.getSegmentsFieldWrappers();
				// Each dependent is deleted from every segment field wrapper rather than matched
				// to one. For example, two wrappers and three dependents make six delete calls on
				// the fields and six on the segments.
				for (SegmentFieldWrapper wrp : depWrappers){
					for (PresentationEventsEntity pEnt : entities){
						PresentationField presField = (PresentationField)wrp.getField();
						presField.deleteEntity(pEnt);
						presField.getSS3GlossWindowSegment().delete(pEnt);
					}
				}

				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				panel.repaint();
				popup.setVisible(false);
			}
		});		

		// Focus moves to Proceed once the event queue has handled the popup display below.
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
		// The popup opens at the entity's start time coordinate horizontally and at the field's y
		// position vertically.
		popup.setLocation(entity.getStartTimeCoordinate(), field.getY());
		popup.setVisible(true);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}
}
