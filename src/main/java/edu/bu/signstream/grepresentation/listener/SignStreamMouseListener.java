package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossFieldsLabelView;
import edu.bu.signstream.grepresentation.view.NonManualFieldsLabelView;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Shared base for listeners working over a non-manual and a gloss representation; either may be
 * null and is skipped when it is.
 */
public abstract class SignStreamMouseListener implements MouseListener, MouseMotionListener {
	protected SignStreamSegmentPanel segmentPanel;

	protected SegmentGraphicRepresentation nonManualRep;
	protected SegmentGraphicRepresentation glossRep;
	
	protected NonManualFieldsLabelView nmLabelView;
	protected GlossFieldsLabelView glsLabelView;
	
	protected Slider slider; 
	
	public SignStreamMouseListener(SignStreamSegmentPanel segmentPanel, SegmentGraphicRepresentation nonManualRep, SegmentGraphicRepresentation glossRep, NonManualFieldsLabelView nmLabelView, GlossFieldsLabelView glsLabelView){
		this.segmentPanel = segmentPanel;
		this.nonManualRep = nonManualRep;
		this.glossRep = glossRep;
		this.nmLabelView = nmLabelView;
		this.glsLabelView = glsLabelView;
		
		// The slider is read once here, so a slider set on the panel later is not seen by this
		// listener.
		slider = segmentPanel.getSlider();
	}

	/**
	 * Clears selection in both representations and in the media toolbar so no stale entity or
	 * event stays selected.
	 */
	protected void unselectAll() {
		if (nonManualRep != null)
			nonManualRep.getFieldWrappersCollection().unselectAll();
		if (glossRep != null)
			glossRep.getFieldWrappersCollection().unselectAll();
		SS3Singleton.getMediaToolBar(segmentPanel).setSelectedEntity(null);
		SS3Singleton.getMediaToolBar(segmentPanel).setSelectedEvent(null);
	}


	protected void repaintAll() {
		if (this.nonManualRep != null)
			nonManualRep.repaint();
		if (this.glossRep != null)
			glossRep.repaint();
	}

	/**
	 * Returns true if any entity reported minifying; every entity is cast to HandShapeEntity, so
	 * the field must hold hand shape entities only.
	 */
	public boolean minifyAllHandShapeIcons(FieldWrapper wrapper) {
		boolean minified = false;
		try {
			
			ArrayList<EventsEntity> entities = wrapper.getField().getEntities();
			for (int i = 0; i < entities.size(); i++) {
				HandShapeEntity entity = (HandShapeEntity) entities.get(i);
				if (entity.minifyAllIcons())
					minified = true;
			}
		}
		catch (java.lang.NullPointerException npe) {
			// missing field or entities: stop minifying and report what was done so far
		}
		return minified;
	}

	protected abstract void highlightLabel(FieldWrapper wrapper);

	/**
	 * Returns true if the ctrl key is pressed when the mouse event occurs.
	 *
	 * @param e  the MouseEvent
	 * @return   see above
	 */
	protected boolean isCtrlPressed(MouseEvent e){
		return (e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK;
	}
	protected boolean isShiftPressed(MouseEvent e){
		boolean pressed = (e.getModifiers() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK;
		if(pressed)
			return pressed;

		return (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;
	}
	/**
	 * Accepts either the extended or the old meta mask, like the shift test; the old mask is
	 * only trusted when the right button is not involved, since it shares that button's flag.
	 */
	protected boolean isCommandPressed(MouseEvent e){
		boolean pressed = (e.getModifiersEx() & InputEvent.META_DOWN_MASK) == InputEvent.META_DOWN_MASK;
		if(pressed)
			return pressed;

		return (e.getModifiers() & InputEvent.META_MASK) == InputEvent.META_MASK
				&& !SwingUtilities.isRightMouseButton(e);
	}

	/**
	 * Returns true if the alt key is pressed when the mouse event occurs.
	 *
	 * @param e  the MouseEvent
	 * @return   see above
	 */
	protected boolean isAltPressed(MouseEvent e){
		return (e.getModifiers() & InputEvent.ALT_MASK) == InputEvent.ALT_MASK;
	}
}
