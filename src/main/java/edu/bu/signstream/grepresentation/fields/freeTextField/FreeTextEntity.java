/*
 * Holds one free-text annotation as a chained-events entity. paint draws its text label through
 * the segment panel's painter. Two flags record whether a text editor is shown and whether the
 * entity's timing is valid.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class FreeTextEntity extends ChainedEventsEntity {
	
	private boolean showTxtField = false;
	/**
	 * FreeTextField sets this from the stored entity, or to true when an entity is added at run
	 * time.
	 */
	private boolean validTime = false;
    

	public FreeTextEntity(ChainedEventsCollection chainedEventsCollection, String fieldID, SignStreamSegmentPanel segmentPanel, Field field) {
		super(chainedEventsCollection, segmentPanel, field);
	}
	
	public void paint(Graphics2D g2, double Y, Font f) {
		g2.setFont(f);
		FontMetrics metrics = this.getFontMetrics(f);
		GlossChainedEvent textViewStream = this.getGlossChainedEvent();
		
		// Nothing is drawn while the text event is updatable.
		if (!textViewStream.isUpdatable()) {
			this.segmentPanel.getPainter().drawFreeTextLabel(textViewStream, g2, Y, metrics, this.getField().getFieldID());
		}		
	}

	public boolean isShowTxtField() {
		return showTxtField;
	}

	public void setShowTxtField(boolean showTxtField) {
		this.showTxtField = showTxtField;
	}

	public boolean isValidTime() {
		return validTime;
	}

	public void setValidTime(boolean validTime) {
		this.validTime = validTime;
	}

}
