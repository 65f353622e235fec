/*
 * Wraps a legacy gloss field so its entries can be moved into one of two other gloss field
 * wrappers, a manual gloss and an nd hand gloss, set through the setters. A double left or right
 * click opens a four-item popup over the panel: the first two items move the selected entity into
 * the matching wrapper, the third deletes it, and Cancel only closes the popup. The target wrapper
 * must be set before a move is chosen.
 */
package edu.bu.signstream.grepresentation.fields.legacyGlossField;

import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class LegacyGlossFieldWrapper extends NonManualFieldWrapper {

    private GlossFieldWrapper manualGlossFieldWrp;
    private GlossFieldWrapper ndHandGlossFieldWrp;
    
    
	public LegacyGlossFieldWrapper(GlossField nmField, SignStreamSegmentPanel segmentPanel) {
		super(nmField, segmentPanel);
	}

	/**
	 * @return the manualGlossFieldWrp
	 */
	public GlossFieldWrapper getManualGlossFieldWrapper() {
		return manualGlossFieldWrp;
	}

	/**
	 * @param manualGlossFieldWrp the manualGlossFieldWrp to set
	 */
	public void setManualGlossFieldWrapper(GlossFieldWrapper manualGlossFieldWrp) {
		this.manualGlossFieldWrp = manualGlossFieldWrp;
	}
	
	
	/**
	 * @return the ndHandGlossFieldWrp
	 */
	public GlossFieldWrapper getNdHandGlossFieldWrapper() {
		return ndHandGlossFieldWrp;
	}

	/**
	 * @param ndHandGlossFieldWrp the ndHandGlossFieldWrp to set
	 */
	public void setNdHandGlossFieldWrapper(GlossFieldWrapper ndHandGlossFieldWrp) {
		this.ndHandGlossFieldWrp = ndHandGlossFieldWrp;
	}
	
	
	@Override
	public void mouseDblLeftClicked(final Point point, final JPanel panel) {
		
		// The selected entity is read once, when the popup opens, and cast to ChainedEventsEntity;
		// the listener acts on this same object.
		final ChainedEventsEntity entity = (ChainedEventsEntity)nmField.getSelectedEntity();
		final JPopupMenu popup = new JPopupMenu();
        final JLabel l1 = new JLabel("main gloss");
        final JLabel l2 = new JLabel("nd hand gloss");
        final JLabel l3 = new JLabel("Delete");
        final JLabel l4 = new JLabel("Cancel");
        popup.add(l1);
        popup.add(l2);
        popup.add(l3);
        popup.add(l4);
        // Fixes the preferred size so the listener's later height read returns this same value.
        popup.setPreferredSize(popup.getPreferredSize());
        popup.show(panel, (int)point.getX(), (int)point.getY());
        popup.setVisible(true);
        SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
        // The labels are plain JLabels, not menu items, so the choice is worked out from where the
        // press lands on the popup.
        popup.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent ev)
            {
            	try {
            		// the chosen item is derived from the click height within the four-item popup
            		GlossFieldWrapper wrapper = null;
            		int popupHeight = popup.getPreferredSize().height;
            		int choosenHeight = ev.getPoint().y;
            		int elementHeight = popupHeight/4;
            		int choosenEl = choosenHeight/elementHeight;
            		// A press exactly on a boundary counts as the item above: with height 80 each
            		// item is 20, so y=45 gives 2 (Delete), y=40 gives 2 with remainder 0 and then
            		// 1 (nd hand gloss), and y=0 gives -1, which matches no item.
            		if (choosenHeight%elementHeight == 0) {
            			choosenEl--;
            		}
            		
            		if (choosenEl == 0) {
            		{
            			// The clone carries the target field's id and is added to the target
            			// before the original is removed from this field; then its value or
            			// text-value event is selected.
            			ChainedEventsEntity ent = entity.clone(manualGlossFieldWrp.getField().getFieldID());
            			manualGlossFieldWrp.addEventsEntity(ent);
            			nmField.deleteEntity(entity);
            			wrapper = manualGlossFieldWrp;
            			ent.getValueOrTextValueEvent().select();
            		}
            		}
            		else if (choosenEl == 1) {
            			{
            				ChainedEventsEntity ent = entity.clone(ndHandGlossFieldWrp.getField().getFieldID());
            				ndHandGlossFieldWrp.addEventsEntity(ent);
	            			nmField.deleteEntity(entity);
	            			wrapper = ndHandGlossFieldWrp;
	            			ent.getValueOrTextValueEvent().select();
            			}
            		}
            		else if (choosenEl == 2) {
            		{
            			nmField.deleteEntity(entity);
            		}
            		}
            		
            		// Cancel and any out-of-range choice reach here with no change; if any step
            		// above throws, the catch skips this repaint and the popup is left open.
            		panel.repaint();
            		popup.setVisible(false);
            	} catch (Exception ex) {
            	}
            }
        });
	}
	
    @Override
    public void mouseClickedAlt(Point cursorPoint) {}
    public void mousePressedAlt(Point cursorPoint) {}
    @Override
    public void mouseMoved(Point cursorPoint,JPanel panel) {}
	public void mouseDblClicked(Point cursorPoint) {}
    @Override
    public void mouseDblRightClicked(Point point, JPanel panel) {
    	// A double right click opens the same popup.
    	mouseDblLeftClicked(point, panel);
    }
    @Override
    public void mouseReleased(Point cursorPoint,JPanel panel){}
    @Override
    public void mouseDragged(Point cursorPoint, JPanel panel) {}

}
