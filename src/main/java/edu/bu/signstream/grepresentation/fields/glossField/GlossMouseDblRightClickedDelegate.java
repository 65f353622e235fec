/*
 * Carries out the gloss field's ctrl-alt and double right click actions on single events.
 * controlAltDblClick shows one morphological and phonological info dialog kept in SS3Singleton's
 * dialog holder, building it on first use and updating it afterwards. dblClick sends the entity's
 * value event to the associated elements menu. For an initial hold, final hold, onset or offset it
 * offers a delete menu.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.MorphologicalPhonologicalInfoDialog;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.MouseDblRightClickedDelegate;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class GlossMouseDblRightClickedDelegate extends MouseDblRightClickedDelegate {

	private GlossFieldWrapper wrapper = null;
	private GlossNRelatedView glsView = null;

	public GlossMouseDblRightClickedDelegate(NonManualField nmField,
			GlossFieldWrapper wrapper, GlossNRelatedView glsView) {
		super(nmField);
		this.wrapper = wrapper;
		this.glsView = glsView;
	}

	/**
	 * The wrapper and glsView parameters shadow the fields and are the ones used, so each call can
	 * point the dialog at a different view.
	 */
	public void controlAltDblClick(ChainedEvent event,
			final GlossFieldWrapper wrapper, GlossNRelatedView glsView) {
		event.select();
		MorphologicalPhonologicalInfoDialog dialog = SS3Singleton
				.getNonManuelFieldDialogs()
				.getMorphologicalPhonologicalInfoDialog();
		// The dialog is created once, made not resizable and stored; later calls refresh its
		// contents through update instead of opening a second dialog.
		if (dialog == null) {
			dialog = new MorphologicalPhonologicalInfoDialog(wrapper, glsView);
			dialog.setResizable(false);
			SS3Singleton.getNonManuelFieldDialogs()
					.setMorphologicalPhonologicalInfoDialog(dialog);
		} else {
			dialog.update(wrapper, glsView);
		}
		dialog.setVisible(true);
		// Centering is immediately overridden by the fixed position 15, 15, which is where the
		// dialog ends up.
		dialog.setLocationRelativeTo(null);
		dialog.setLocation(15, 15);
	}

	/**
	 * Does nothing for a null event. The event is compared with equals, first against the entity's
	 * value or text value event, then against its boundary events in the order initial hold, final
	 * hold, onset, offset. The first match chooses the action.
	 */
	public void dblClick(ChainedEvent event,
			final GlossChainedEventsEntity glsEntity, final Point point,
			final JPanel panel) {

		if (event == null) {
			return;
		}

		Event value = glsEntity.getValueOrTextValueEvent();
		Event iHold = glsEntity.getInitialHold();
		Event fHold = glsEntity.getFinalHold();
		Event onset = glsEntity.getOnset();
		Event offset = glsEntity.getOffset();

		if (event.equals(value)) {
			SS3Singleton.getNonManuelFieldDialogs().getAssociatedElelmentsMenu(
					glsEntity, point, panel);
			return;
		} else {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem mi = null;
			// Each delete item removes that one event from the entity, marks the loaded collection
			// updated and repaints the panel that was clicked.
			if (event.equals(iHold)) {

				mi = new JMenuItem("Delete Initial Hold");
				mi.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						glsEntity.deleteInitialHold();
						SS3Singleton.getApplicationStateController()
								.setLoadedCollectionUpdated(true);
						panel.repaint();
					}
				});
			} else if (event.equals(fHold)) {
				mi = new JMenuItem("Delete Final Hold");
				mi.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						glsEntity.deleteFinalHold();
						SS3Singleton.getApplicationStateController()
								.setLoadedCollectionUpdated(true);
						panel.repaint();
					}
				});
			} else if (event.equals(onset)) {

				mi = new JMenuItem("Delete Onset");
				mi.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						glsEntity.deleteOnset();
						SS3Singleton.getApplicationStateController()
								.setLoadedCollectionUpdated(true);
						panel.repaint();
					}
				});

			} else if (event.equals(offset)) {
				mi = new JMenuItem("Delete Offset");
				mi.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						glsEntity.deleteOffset();
						SS3Singleton.getApplicationStateController()
								.setLoadedCollectionUpdated(true);
						panel.repaint();
					}
				});
			}
			UserInterfaceUtil.setMenuItemLNF(mi);
			popup.add(mi);
		
			// Cancel has no listener; choosing it only closes the menu.
			JMenuItem cancel = new JMenuItem("Cancel");
			UserInterfaceUtil.setMenuItemLNF(cancel);
			popup.add(cancel);

			popup.setPreferredSize(popup.getPreferredSize());
			popup.show(panel, point.x, point.y);
			popup.setVisible(true);
			SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
		}

	}

}
