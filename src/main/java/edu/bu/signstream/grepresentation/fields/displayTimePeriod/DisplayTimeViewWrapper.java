/*
 * Wraps a presentation field for the segment panel and keeps the inherited behaviour, except that
 * mouse release and alt-press are overridden as no-ops, so this view ignores those gestures.
 */
package edu.bu.signstream.grepresentation.fields.displayTimePeriod;

import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;

import javax.swing.JPanel;

public class DisplayTimeViewWrapper extends PresentationFieldWrapper {

	public DisplayTimeViewWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);	
	}
	
    public void mouseReleased(Point p, JPanel panel) {
    	
    }
    public void mousePressedAlt(Point p, JPanel panel) {
    	
    }
}
