/*
 * Represents one literal-translation entry as a chained-events entity built from an event
 * collection, segment panel and owning field; its paint override draws nothing.
 */
package edu.bu.signstream.grepresentation.fields.lTranslationField;

import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Font;
import java.awt.Graphics2D;

public class LiteralTranslationEntity extends ChainedEventsEntity {
	
	private static final long serialVersionUID = 1L;

	/**
	 * fieldID is accepted but not passed to the base constructor.
	 */
	public LiteralTranslationEntity(ChainedEventsCollection chEntColl, String fieldID, SignStreamSegmentPanel segmentPanel, Field field) {
		super(chEntColl,segmentPanel, field);
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font trackFont) {
        
	}
}
