/*
 * Chooses the field and wrapper classes for a coding-scheme field by testing its type against
 * groups of Constants.TYPE_* codes in a fixed order. The tests ignore case, the first group that
 * matches wins, and any type left over becomes a non-manual row. The field is built from the
 * track, and both it and the wrapper get the same segment panel. The raw type is then stored on
 * the wrapper.
 */
package edu.bu.signstream.grepresentation.reguestsHandler;

import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextField;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeField;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapes.fingers.FingersField;
import edu.bu.signstream.grepresentation.fields.handShapes.fingers.FingersFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsField;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapes.spread.SpreadField;
import edu.bu.signstream.grepresentation.fields.handShapes.spread.SpreadFieldWrapper;
import edu.bu.signstream.grepresentation.fields.lTranslationField.LiteralTranslationWrapper;
import edu.bu.signstream.grepresentation.fields.lTranslationField.LiteraltranslationField;
import edu.bu.signstream.grepresentation.fields.legacyGlossField.LegacyGlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.locationField.LocationField;
import edu.bu.signstream.grepresentation.fields.locationField.LocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.movementField.MovementField;
import edu.bu.signstream.grepresentation.fields.movementField.MovementFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.fields.orientationField.OrientationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.rightLeftField.RightLeftHandFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Builds the field and its wrapper for a coding-scheme field from its track, by the field's type
 * code (Constants.TYPE_*). The wrapper's type is the field's type code, which the code uses to
 * find wrappers (e.g. "DGLS", "RHSH"). Types without a field of their own are non-manual rows.
 */
public class FieldsFactory {

	/**
	 * csField supplies only the type; the track and parent field go to the field's constructor,
	 * which reads the data.
	 */
	public FieldWrapper createFieldWrapper(SS3Field csField, SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		String type = csField.getType();
		FieldWrapper wrapper;
		// The three gloss types share GlossFieldWrapper. The legacy type below builds the same
		// GlossField but with LegacyGlossFieldWrapper.
		if (is(type, Constants.TYPE_DOM_GLOSS, Constants.TYPE_NON_DOM_GLOSS, Constants.TYPE_GLOSS)) {
			wrapper = new GlossFieldWrapper(new GlossField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_GLOSS_LEGACY)) {
			wrapper = new LegacyGlossFieldWrapper(new GlossField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_DOM_TEXT, Constants.TYPE_NON_DOM_TEXT)) {
			wrapper = new LiteralTranslationWrapper(new LiteraltranslationField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_FREE_TEXT)) {
			wrapper = new FreeTextFieldWrapper(new FreeTextField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND_SHAPE, Constants.TYPE_LEFT_HAND_SHAPE)) {
			wrapper = new HandShapeFieldWrapper(new HandShapeField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND, Constants.TYPE_LEFT_HAND, Constants.TYPE_HAND)) {
			// Hand rows reuse NonManualField and differ from plain non-manual rows only in their
			// wrapper.
			wrapper = new RightLeftHandFieldWrapper(new NonManualField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND_LOCATION, Constants.TYPE_LEFT_HAND_LOCATION)) {
			wrapper = new LocationFieldWrapper(new LocationField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND_MOVEMENT, Constants.TYPE_LEFT_HAND_MOVEMENT)) {
			wrapper = new MovementFieldWrapper(new MovementField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND_ORIENTATION, Constants.TYPE_LEFT_HAND_ORIENTATION)) {
			// Orientation rows are NonManualFields too, so they are edited the way non-manual rows
			// are.
			wrapper = new OrientationFieldWrapper(new NonManualField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND_SEL_FINGERS, Constants.TYPE_LEFT_HAND_SEL_FINGERS,
				Constants.TYPE_RIGHT_HAND_NON_SEL_FINGERS, Constants.TYPE_LEFT_HAND_NON_SEL_FINGERS)) {
			wrapper = new FingersFieldWrapper(new FingersField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND_BASE_JOINTS, Constants.TYPE_LEFT_HAND_BASE_JOINTS,
				Constants.TYPE_RIGHT_HAND_NON_BASE_JOINTS, Constants.TYPE_LEFT_HAND_NON_BASE_JOINTS)) {
			wrapper = new JointsFieldWrapper(new JointsField(track, segmentPanel, parentField), segmentPanel);
		} else if (is(type, Constants.TYPE_RIGHT_HAND_SPREAD, Constants.TYPE_LEFT_HAND_SPREAD)) {
			wrapper = new SpreadFieldWrapper(new SpreadField(track, segmentPanel, parentField), segmentPanel);
		} else {
			// Every type matching none of the codes, including a null type, ends here.
			wrapper = new NonManualFieldWrapper(new NonManualField(track, segmentPanel, parentField), segmentPanel);
		}
		// The type is stored as given, with its case unchanged.
		wrapper.setType(type);
		return wrapper;
	}

	/**
	 * True on the first code equal to type without regard to case; a null type matches nothing,
	 * since equalsIgnoreCase(null) is false.
	 */
	private static boolean is(String type, String... codes) {
		for (String code : codes) {
			if (code.equalsIgnoreCase(type))
				return true;
		}
		return false;
	}
}
