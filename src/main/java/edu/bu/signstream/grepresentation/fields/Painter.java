/*
 * Paints annotation entities of several field kinds (gloss, chained non-manual events,
 * presentation, movement, location, joints and handshapes) onto a Graphics2D. Each kind is drawn
 * as lines, arrows, labels or icons along one horizontal row whose baseline is the Y passed in.
 * Every method reads pixel positions already stored on the events and entities. Labels and
 * fallback colors come from the default coding scheme obtained through SS3Singleton. The
 * entity-level methods call the segment drawers in the fixed order onset, initial hold, value,
 * final hold, offset, so later segments paint over earlier ones where they touch. Painting also
 * writes state back to the model: text end coordinates, label text and tooltips, hit rectangles,
 * cached handshape images and, in two methods, a moved start coordinate.
 */
package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.glossField.Compoundable;
import edu.bu.signstream.grepresentation.fields.glossField.EnteredWord;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.Text;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEvent;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeSubEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapesImageManager;
import edu.bu.signstream.grepresentation.fields.handShapeField.NewHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsEvent;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsEventsEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEvent;
import edu.bu.signstream.grepresentation.fields.movementField.MovementEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Holds no state apart from the color fields, so one instance can serve every row; no method keeps
 * a reference to the Graphics2D after it returns.
 */
public class Painter {

	/**
	 * Returned by getValueColor and getHoldColor ahead of every other rule whenever the whole
	 * entity is selected.
	 */
	private Color entitySelectedColor = Color.GREEN;

	/**
	 * Used when a single event rather than its entity is selected, and by drawMovementEntity and
	 * drawLocationEntity for their selected events or entity.
	 */
	private Color eventSelectedColor = Color.RED;

	/**
	 * Color for highlighted entities or events; getHighlightedColor returns a literal blue instead
	 * of reading this field.
	 */
	private Color eventHighlightedColor = Color.BLUE;

	/**
	 * Dark green for an onset that is not itself selected; drawOnset puts the caller's color back
	 * afterwards.
	 */
	private Color onsetUnselectedColor = new Color(14, 140, 58);

	/**
	 * Used for unselected offsets in drawOffset, which restores the previous color when done.
	 */
	private Color offsetUnselectedColor = Color.BLUE;

	/**
	 * Tells drawHandShapeEvent where to place an icon relative to the event's start coordinate:
	 * with this value the icon's left edge sits at the start.
	 */
	private static final int LINE_UP_HANDSHAPE_ICON_START_TIME = 0;

	/**
	 * With this value the icon's right edge ends at the event's start coordinate; it is used for
	 * the last event of a run.
	 */
	private static final int LINE_UP_HANDSHAPE_ICON_END_TIME = 1;

	/**
	 * With this value the icon is centered on the event's start coordinate; it is used when the
	 * entity has a single handshape.
	 */
	private static final int LINE_UP_HANDSHAPE_ICON_MIDDLE_TIME = 2;

	public Painter() {

	}

	/**
	 * Draws a 4x4 dot at the start coordinate, 5 pixels above the baseline. While the end
	 * coordinate is negative only the dot appears; otherwise a line joins start and end at the
	 * same height.
	 */
	public void drawNewEvent(NewChainedEvent event, Graphics2D g2d, double Y) {
		int X1  = event.getStartTimeCoordinate();
		int X2  = event.getEndTimeCoordinate();

		g2d.fillOval(X1, (int)Y -5, 4, 4);

		if (X2 > -1) {
			g2d.draw( new Line2D.Double(X1, Y -5, X2, Y -5));
		}
	}

	/**
	 * fontMetrics is not used; the word is drawn in dark gray at its stored start coordinate, one
	 * pixel above the baseline.
	 */
	public void drawEnteredWord(EnteredWord word, Graphics2D g2d, double Y, FontMetrics fontMetrics) {
		g2d.setColor(Color.darkGray);
		g2d.drawString(word.getText(), word.getStartCoord(), (int)Y -1);
	}

	/**
	 * Besides drawing, records each text's end coordinate as its start plus its rendered width, so
	 * the stored extent matches this paint's font. The font is taken from fontMetrics so that the
	 * measured width and the drawn text agree; glsField is not used.
	 */
	public void drawEnteredGlossText(ArrayList<Text> textObjects, Graphics2D g2d, double Y, FontMetrics fontMetrics, GlossField glsField) {
		g2d.setFont(fontMetrics.getFont());
		for (Text text : textObjects) {
			if (text.isSelected()) {
				g2d.setColor(Color.RED);
			} else {
				g2d.setColor(Color.DARK_GRAY);
			}
			// Example: a start of 40 and a width of 30 pixels give an end coordinate of 70.
			int endCoord = text.getStartCoord() + fontMetrics.stringWidth(text.getText());
			text.setEndCoord(endCoord);
			g2d.drawString(text.getText(), text.getStartCoord(), (int)Y -1);
		}
	}


	/**
	 * Variant that checks where the next entity or text on the gloss field starts. From that it
	 * chooses between the full text, a shift to the left, or a single "&" placeholder. It may
	 * change a text's start coordinate, and a text moved this way is not drawn in this call.
	 */
	public void drawEnteredGlossTextNew(ArrayList<Text> textObjects, Graphics2D g2d, double Y, FontMetrics fontMetrics, GlossField glsField) {
		g2d.setFont(fontMetrics.getFont());
		for (Text text : textObjects) {
			if (text.isSelected()) {
				g2d.setColor(Color.RED);
			} else {
				g2d.setColor(Color.DARK_GRAY);
			}
			int textStartCoord = text.getStartCoord();
			int textWidth = fontMetrics.stringWidth(text.getText());

			// A negative result means nothing follows this text on the field.
			int nextEventStartCoord = glsField.getNextEntityOrTextStartCoord(text.getStartCoord());
			if (nextEventStartCoord < 0) {
				int endCoord = text.getStartCoord() + fontMetrics.stringWidth(text.getText());
				text.setEndCoord(endCoord);
				g2d.drawString(text.getText(), text.getStartCoord(), (int)Y -1);
				// Returns from the whole method, not just this iteration, so texts after this one
				// in the list are neither drawn nor measured on this call.
				return;
			}
			// Example: text at 100, next item at 140 and text width 55 give an available width of
			// 40, which is too small, so the next branch runs.
			int availableWidth = nextEventStartCoord - textStartCoord;
			System.out.println("textStartCoord = " + textStartCoord + ", textWidth = "
					+ textWidth + ", nextEventStartCoord = " + nextEventStartCoord + ", availableWidth = " + availableWidth);

			if (availableWidth < textWidth) {
				System.err.println("availableWidth = " + availableWidth);
				// not enough room: move the text left or abbreviate it
				int prevEventStartCoord = glsField.getPrevEntityOrTextStartCoord(text.getStartCoord());
				// Only ever moves the text left: its new start is 5 pixels right of the previous
				// item's start. The text is skipped for now, so a later paint draws it at its new
				// place.
				if (prevEventStartCoord < text.getStartCoord()) {
					int newStartCoord = prevEventStartCoord + 5;
					text.setStartCoord(newStartCoord);
					continue;
				}

				//draw text of one symbol - &
				String shortTxt = "&";
				// Reached when the previous item does not start before this text: "&" is drawn
				// instead, and the end coordinate is recorded for that symbol's width, not the
				// full text.
				int endCoord = text.getStartCoord() + fontMetrics.stringWidth(shortTxt);
				text.setEndCoord(endCoord);
				g2d.drawString(shortTxt, text.getStartCoord(), (int)Y -1);
				continue;
			}

			//print full text
			int endCoord = text.getStartCoord() + fontMetrics.stringWidth(text.getText());
			// The full text fits, so it is drawn and its end coordinate recorded as in
			// drawEnteredGlossText.
			text.setEndCoord(endCoord);
			g2d.drawString(text.getText(), text.getStartCoord(), (int)Y -1);
		}
	}


	/**
	 * Draws a gloss entity: an optional "+" compound marker, then each segment present in the
	 * chained-events collection, with lock glyphs over both ends of the text value and of the
	 * value. Segments that are null are skipped; the collection itself must be non-null.
	 */
	public void drawGlossEntity(GlossChainedEventsEntity entity, Graphics2D g2d, double Y, FontMetrics fontMetrics, String fieldID, EventsEntity previousEntity, EventsEntity followingEntity) {
		Field field = entity.getField();
		ChainedEventsCollection collection = entity.getChainedEventsCollection();
		ChainedEvent onset = collection.getOnsetEvent();
		ChainedEvent initialHold = collection.getInitialHoldEvent();
		ChainedEvent value = collection.getValueEvent();
		GlossChainedEvent glossValue = collection.getTextValueEvent();
		ChainedEvent finalHold = collection.getFinalHoldEvent();
		ChainedEvent offset = collection.getOffsetEvent();
		boolean selected = entity.isSelected();

		if (entity.isStartCompound()) {
			Compoundable cmp = entity.getStartCompound();
			// The "+" sits halfway across the gap between the compound partner's end and this
			// entity's start, shifted 4 pixels left. For example, a partner ending at 100 and a
			// start of 120 give x 110, and the sign is drawn at 106.
			int x = cmp.getEndTimeCoordinate() + (entity.getStartTimeCoordinate() - cmp.getEndTimeCoordinate()) / 2;
			g2d.setColor(entity.getField().getColor());
			g2d.drawString("+" ,x -4, (int)Y);
		}

		if (onset != null) {
			// Onsets, holds and offsets take their color from getHoldColor; drawOnset and
			// drawOffset then swap in their own colors when the event is unselected.
			g2d.setColor(getHoldColor(onset, selected));
			drawOnset(onset, g2d, Y);
		}

		if (initialHold != null) {
			g2d.setColor(getHoldColor(initialHold, selected));
			drawInitialHold(initialHold, g2d, Y);
		}

		// The field color, when set, is preferred here, but drawTextValue recomputes the color
		// through getValueColor, and drawValue then sets its own color again.
		if (glossValue != null) {
			if (entity.getField() != null && entity.getField().getColor() != null) {
				g2d.setColor(entity.getField().getColor());
			} else {
				g2d.setColor(getValueColor(glossValue, selected, entity.isHighlighted(), fieldID, field));
			}
			drawTextValue(entity, glossValue, g2d, Y, fontMetrics, fieldID, previousEntity, followingEntity);

			boolean isLockedLeftRightAlignments = entity.isLockedLeftRightAlignments();
			// Text values get the one-flag lock glyph for left-right alignment only; plain values
			// below use the two-flag overload.
			drawLock(g2d, glossValue.getStartTimeCoordinate(), (int) Y, Color.BLUE, isLockedLeftRightAlignments);
			drawLock(g2d, glossValue.getEndTimeCoordinate(), (int) Y, Color.BLUE, isLockedLeftRightAlignments);
		}

		if (value != null) {
			Color color = null;
			if (entity.getField() != null && entity.getField().getColor() != null) {
				color = entity.getField().getColor();
			} else {
				color = getValueColor(value, selected, entity.isHighlighted(), fieldID, field);
			}
			g2d.setColor(color);
			drawValue(value, g2d, Y);
			// drawValueLabel fills in the label text and tooltip from the coding scheme before
			// drawing the label.
			drawValueLabel(value, entity, g2d, Y, fontMetrics, fieldID, previousEntity, followingEntity);

			boolean isLockedLeftRightAlignments = entity.isLockedLeftRightAlignments();
			boolean isLockedGlossPhonAlignments = entity.isLockedGlossPhonAlignments();
			// Both flags are passed, so the glyph shows the bottom chevron, the top chevron, or
			// both.
			drawLock(g2d, value.getStartTimeCoordinate(), (int) Y, Color.BLUE, isLockedLeftRightAlignments, isLockedGlossPhonAlignments);
			drawLock(g2d, value.getEndTimeCoordinate(), (int) Y, Color.BLUE, isLockedLeftRightAlignments, isLockedGlossPhonAlignments);
		}

		if (finalHold != null) {
			g2d.setColor(getHoldColor(finalHold, selected));
			drawFinalHold(finalHold, g2d, Y);
		}

		if (offset != null) {
			g2d.setColor(getHoldColor(offset, selected));
			drawOffset(offset, g2d, Y);
		}
	}

	/**
	 * Runs the same segment sequence as drawGlossEntity, but without the compound marker or lock
	 * glyphs around the values. Here lock glyphs are drawn only for the two field IDs tested at
	 * the end, and only when the gloss/phon alignment is locked.
	 */
	public void drawEntity(ChainedEventsEntity entity, Graphics2D g2d, double Y, FontMetrics fontMetrics, String fieldID, EventsEntity previousEntity, EventsEntity followingEntity) {
		Field field = entity.getField();
		ChainedEventsCollection collection = entity.getChainedEventsCollection();
		ChainedEvent onset = collection.getOnsetEvent();
		ChainedEvent initialHold = collection.getInitialHoldEvent();
		ChainedEvent value = collection.getValueEvent();
		GlossChainedEvent glossValue = collection.getTextValueEvent();
		ChainedEvent finalHold = collection.getFinalHoldEvent();
		ChainedEvent offset = collection.getOffsetEvent();
		boolean selected = entity.isSelected();

		if (onset != null) {
			g2d.setColor(getHoldColor(onset, selected));
			drawOnset(onset, g2d, Y);
		}
		if (initialHold != null) {
			g2d.setColor(getHoldColor(initialHold, selected));
			drawInitialHold(initialHold, g2d, Y);
		}
		if (glossValue != null) {
			if (entity.getField() != null && entity.getField().getColor() != null) {
				g2d.setColor(entity.getField().getColor());
			} else {
				g2d.setColor(getValueColor(glossValue, selected, entity.isHighlighted(), fieldID, field));
			}
			drawTextValue(entity, glossValue, g2d, Y, fontMetrics, fieldID, previousEntity, followingEntity);
		}
		if (value != null) {
			Color color = null;
			if (entity.getField() != null && entity.getField().getColor() != null) {
				color = entity.getField().getColor();
			} else {
				color = getValueColor(value, selected, entity.isHighlighted(), fieldID, field);
			}
			g2d.setColor(color);
			drawValue(value, g2d, Y);
			drawValueLabel(value, entity, g2d, Y, fontMetrics, fieldID, previousEntity, followingEntity);
		}
		if (finalHold != null) {
			g2d.setColor(getHoldColor(finalHold, selected));
			drawFinalHold(finalHold, g2d, Y);
		}
		if (offset != null) {
			g2d.setColor(getHoldColor(offset, selected));
			drawOffset(offset, g2d, Y);
		}

		// fieldID must be non-null here, and getValueOrTextValueEvent must return an event when
		// the lock is set.
		if ((fieldID.equalsIgnoreCase("10501")|| fieldID.equalsIgnoreCase("10502"))
				&& entity.isLockedGlossPhonAlignments()) {
			Event v = entity.getValueOrTextValueEvent();
			// The one-flag overload draws the full glyph, both chevrons, at each end of the value.
			drawLock(g2d, v.getStartTimeCoordinate(), (int)Y, Color.BLUE, entity.isLockedGlossPhonAlignments());
			drawLock(g2d, v.getEndTimeCoordinate(), (int)Y, Color.BLUE, entity.isLockedGlossPhonAlignments());
		}
	}

	/**
	 * Draws a vertical stroke from y-14 to y-8, with a chevron meeting at the bottom (y-8) and one
	 * meeting at the top (y-14). When locked is false nothing is drawn and the color is left
	 * unchanged.
	 */
	public void drawLock(Graphics2D g2d, int x, int y, Color color, boolean locked) {
		if (locked) {
			g2d.setColor(color);
			g2d.drawLine(x, y -14, x, y -8);
			g2d.drawLine(x-3, y -11, x, y -8);
			g2d.drawLine(x+3, y -11, x, y -8);
			g2d.drawLine(x-3, y -11, x, y -14);
			g2d.drawLine(x+3, y -11, x, y -14);
		}
	}

	/**
	 * Splits the glyph by lock kind. The vertical stroke appears if either lock is set; the
	 * chevron meeting at the bottom marks a left-right lock, and the one meeting at the top marks
	 * a gloss/phon lock. With both flags false the graphics color is not touched.
	 */
	public void drawLock(Graphics2D g2d, int x, int y, Color color, boolean isLockedLeftRightAlignments, boolean isLockedGlossPhonAlignments) {
		if (isLockedLeftRightAlignments || isLockedGlossPhonAlignments) {
			g2d.setColor(color);
			g2d.drawLine(x, y -14, x, y -8); //vert
		}
		if (isLockedLeftRightAlignments) {
			g2d.drawLine(x-3, y -11, x, y -8); //left
			g2d.drawLine(x+3, y -11, x, y -8); //right
		}
		if (isLockedGlossPhonAlignments) {
			g2d.drawLine(x-3, y -11, x, y -14); //up
			g2d.drawLine(x+3, y -11, x, y -14); //up
		}
	}

	/**
	 * Draws the event as a two-pixel bar from start to end with 5-pixel ticks at both ends, red
	 * when the entity is selected and black otherwise. The label is then drawn in dark gray,
	 * centered over the bar.
	 */
	public void drawPresentationEntity(PresentationEventsEntity entity, Graphics2D g2d, double Y, FontMetrics fontMetrics) {
		PresentationEvent event = entity.getEvent();
		int X1 = -1;
		int X2 = -1;
		g2d.setColor(Color.BLACK);

		if (entity.isSelected()) {
			g2d.setColor(Color.RED);
		}

		X1 = event.getStartTimeCoordinate();
		X2 = event.getEndTimeCoordinate();

		g2d.draw(new Line2D.Double(X1, Y, X2, Y));
		g2d.draw(new Line2D.Double(X1, Y+1, X2, Y+1));
		g2d.draw(new Line2D.Double(X1, Y-2, X1, Y+3));
		g2d.draw(new Line2D.Double(X2, Y-2, X2, Y+3));

		String label = event.getText();

		// The label is passed through Util.getAdjustedLabel together with the bar width; a null
		// result is drawn as an empty string.
		label = Util.getAdjustedLabel(event.getText(), fontMetrics, (X2 - X1));

		g2d.setColor(Color.DARK_GRAY);
		label = (label == null) ? "" : label;
		int lenght  = fontMetrics.stringWidth(label);

		// Integer division centers the label: start 50, end 150 and label width 40 give
		// (100-40)/2+50 = 80. A label wider than the bar starts left of X1.
		double dX = ((X2 - X1 - lenght) / 2) + X1;

		g2d.drawString(label, (int)dX, (int)Y -1);
	}


	/**
	 * The color comes from getValueColor using the entity's selection and highlight, but drawValue
	 * overrides it for the line. drawValueLabel draws the text and leaves GlossChainedEvent text
	 * unchanged.
	 */
	public void drawTextValue(EventsEntity entity, GlossChainedEvent glossValue, Graphics2D g2d, double Y, FontMetrics fontMetrics, String fieldID, EventsEntity previousEntity, EventsEntity followingEntity) {
		Field field = entity.getField();
		Color color = getValueColor(glossValue, entity.isSelected(), entity.isHighlighted(), fieldID, field);
		g2d.setColor(color);
		drawValue(glossValue, g2d, Y);
		drawValueLabel(glossValue, entity, g2d, Y, fontMetrics, fieldID, previousEntity, followingEntity);
	}


	/**
	 * Draws each movement event as its own bar with a label taken from the coding scheme; nothing
	 * is drawn when the entity has no first event.
	 */
	public void drawMovementEntity(MovementEntity entity, Graphics2D g2d, FontMetrics fontMetrics, double Y, String fieldID) {

		boolean selected = entity.isSelected();

		if (entity.getFirstEvent() == null) {
			return;
		}

		Color color = getValueColor(entity, selected, entity.isHighlighted(), fieldID, entity.getField());
		g2d.setColor(color);

		// The raw list is cast element by element to ChainedEvent.
		ArrayList events = entity.getEvents();

		for (int i = 0; i < events.size(); i++) {
			ChainedEvent event = (ChainedEvent)events.get(i);

			String id = event.getID();

			StringBuffer sbLabel = new StringBuffer();

			// Event IDs are "#"-separated tokens, each starting with a category before a ".". The
			// value ID is taken from the first token whose category is "5"; if there is no such
			// token it stays "0".
			StringTokenizer tk = new StringTokenizer(id, "#");
			String vID = "0";
			while (tk.hasMoreTokens()) {
				String token = tk.nextToken();
				StringTokenizer tk1 = new StringTokenizer(token, ".");

				String cID = tk1.nextToken();
				if (cID.equalsIgnoreCase("5")) {
					vID = tk1.nextToken();
					break;
				}
			}
			SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			// The label is looked up as coding-scheme entry "5" with the value ID found above.
			SS3FieldValue value = codingScheme.getValueCollectionSS3FieldValue("5", vID);
			sbLabel.append(value.getLabelOrName());

			// A selected event's bar uses eventSelectedColor; the others use the entity color
			// computed once before the loop.
			if (event.isSelected()) {
				g2d.setColor(eventSelectedColor);
			} else {
				g2d.setColor(color);
			}

			int X1 = event.getStartTimeCoordinate();
			int X2 = event.getEndTimeCoordinate();

			g2d.draw(new Line2D.Double(X1, Y, X2, Y));
			g2d.draw(new Line2D.Double(X1, Y+1, X2, Y+1));
			g2d.draw(new Line2D.Double(X1, Y-2, X1, Y+3));
			g2d.draw(new Line2D.Double(X2, Y-2, X2, Y+3));
			g2d.setColor(Color.DARK_GRAY);
			String label = sbLabel.toString();
			int lenght  = fontMetrics.stringWidth(label);
			// Centered the same way as in drawPresentationEntity, and the label is drawn in dark
			// gray whatever the selection.
			double dX = ((X2 - X1 - lenght) / 2) + X1;
			g2d.drawString(label, (int)dX, (int)Y -1);
		}
	}

	/**
	 * Draws one bar across the whole location entity. Then, for each event, it draws a label
	 * listing all the event's coded values, 5 pixels left of the event start and 5 pixels above
	 * the baseline.
	 */
	public void drawLocationEntity(LocationEntity entity, Graphics2D g2d, double Y, String fieldID) {

		boolean selected = entity.isSelected();

		if (entity.getFirstEvent() == null) {
			return;
		}

		int X1 = entity.getStartTimeCoordinate();
		int X2 = entity.getEndTimeCoordinate();

		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		// A selected entity uses eventSelectedColor here, not the entitySelectedColor that
		// getValueColor returns for a selected entity.
		Color color = selected ? this.eventSelectedColor : getValueColor(entity, selected, entity.isHighlighted(), fieldID, entity.getField());
		g2d.setColor(color);

		g2d.draw(new Line2D.Double(X1, Y, X2, Y));
		g2d.draw(new Line2D.Double(X1, Y+1, X2, Y+1));
		g2d.draw(new Line2D.Double(X1, Y-2, X1, Y+3));
		g2d.draw(new Line2D.Double(X2, Y-2, X2, Y+3));

		ArrayList events = entity.getEvents();

		for (int i = 0; i < events.size(); i++) {
			LocationEvent event = (LocationEvent)events.get(i);

			String id = event.getID();

			StringBuffer label = new StringBuffer();
			StringBuffer toolTip = new StringBuffer();

			// Each "#"-separated token must hold a category and a value split by "."; a token
			// without the "." makes the second nextToken throw NoSuchElementException.
			StringTokenizer tk = new StringTokenizer(id, "#");

			while (tk.hasMoreTokens()) {
				String token = tk.nextToken();
				StringTokenizer tk1 = new StringTokenizer(token, ".");

				String cID = tk1.nextToken();
				String vID = tk1.nextToken();

				SS3FieldValue value = codingScheme.getValueCollectionSS3FieldValue(cID, vID);

				// Labels are joined with ";" and names with "; " for the tooltip, each with a
				// trailing separator; two values give, for example, "a;b;" and "A; B; ".
				label.append(value.getLabel());
				label.append(";");

				toolTip.append(value.getName());
				toolTip.append("; ");
			}

			// The tooltip text is stored on the event as a side effect of painting.
			event.setToolTipText(toolTip.toString());
			
			g2d.setColor(Color.BLACK);
			g2d.drawString(label.toString(), event.getStartTimeCoordinate() - 5, (int)Y - 5);
		}
	}

	/**
	 * Draws a joints entity as a thin line across its span, with a 10x3 mark and the event's coded
	 * label at each event. Null entries in the event list are skipped.
	 */
	public void drawEntityWithMultipleEvents(JointsEventsEntity entity, Graphics2D g2d, double Y, FontMetrics fontMetrics, String fieldID) {

		ArrayList events = entity.getEvents();

		boolean selected = entity.isSelected();

		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

   		// The entity color, when present, is used only for the span line; each mark below gets its
   		// own color.
   		Color color = entity.getColor();

		if (color != null) {
			g2d.setColor(color);
		}

		g2d.draw(new Line2D.Double(entity.getStartTimeCoordinate(), Y+1, entity.getEndTimeCoordinate(), Y+1));

		for (int i =0; i < events.size(); i++) {
			JointsEvent event = (JointsEvent)events.get(i);
			if (event == null) {
				continue;
			}
			color = getValueColor(event, selected, entity.isHighlighted(), fieldID, entity.getField());
			g2d.setColor(color);
			int X1 = event.getStartTimeCoordinate();
			// Marks are 10 pixels wide and start at the event start; the last event's mark is
			// moved 10 pixels left so that it ends at its start coordinate.
			int X2 = X1 + 10;

			// X2 keeps its unshifted value, so the last event's label is centered over the 20
			// pixels from X1-10 to X1+10, that is, on the event's start.
			if (i == (events.size() - 1)) {
				X1 = X1 - 10;
			}

			// Mark color depends only on the event's own selection: red when selected, dark gray
			// otherwise.
			if (event.isSelected()) {
				g2d.setColor(Color.red);
			} else {
				g2d.setColor(Color.DARK_GRAY);
			}

			g2d.fillRect(X1, (int)Y -1, 10, 3);
			// Records a 10x30 rectangle starting one pixel left of the mark, with a fixed y of 1
			// whatever Y is.
			event.setRectangle(new Rectangle((X1 - 1), 1, 10, 30));

			String valueID  = event.getID();

			// When the field or the value is missing from the coding scheme, the event's existing
			// text, or an empty string, is drawn instead.
			SS3FieldValue csValue = (codingScheme.getField(fieldID) != null) ? codingScheme.getField(fieldID).getFieldValue(valueID) : null;
			if (csValue != null) {
				event.setText(csValue.getLabelOrName());
				event.setToolTipText(csValue.getName());
				g2d.setColor(Color.BLACK);
			}

			String label = (event.getText() == null) ? "" : event.getText();
			int lenght  = fontMetrics.stringWidth(label);
			double dX = ((X2 - X1 - lenght) / 2) + X1;
			g2d.drawString(label, (int)dX, (int)Y -2);
		}
	}

	/**
	 * Draws a handshape entity in one of three ways. An entity covering a single moment gets one
	 * centered icon, and one with exactly two identical handshapes that fit gets one stretched
	 * icon. Any other gets a sequence of icons over the sub-entity baselines. It returns early
	 * when there is no first event, no sub-entities, or an empty first sub-entity.
	 */
	public void drawHandShapeEntity(HandShapeEntity entity, Graphics2D g2d, double Y, String fieldID) {

		if (entity.getFirstEvent() == null) {
			return;
		}

		if (entity.hasSubEntities() == false) {
			return;
		}

		// Images are loaded before any width test because every path below reads icon widths.
		loadHandShapeIcons(entity, fieldID);

		// When the first event's start and the last handshape event's end have the same movie
		// time, the entity has no duration, so a single icon is drawn centered.
		if (entity.getFirstEvent().getStartTimeInfo().getMovieTime() == entity.getLastHandShapeEvent().getEndTimeInfo().getMovieTime()) { //1 handshape
			ArrayList<HandShapeSubEntity> subEntities = entity.getSubEntities();
			HandShapeSubEntity superEntity = subEntities.get(0);

			if (superEntity.getEvents().isEmpty()) {
				return;
			}

			Color entityColor = getValueColor(entity, entity.isSelected(), entity.isHighlighted(), fieldID, entity.getField());

			  Color color = entityColor;
			  if (superEntity.isSelected()) {
				  color = Color.RED;
			  }

			HandShapeEvent event = (HandShapeEvent)superEntity.getFirstEvent();

			g2d.setColor(color);

			drawHandShapeEvent(event, entity, entity.getEventsIterator(), LINE_UP_HANDSHAPE_ICON_MIDDLE_TIME, g2d, Y);

			return;
		}

		// Returns true only when the two-identical case has been drawn; otherwise the general
		// layout below runs.
		if (drawTwoIdenticalHandshapes(entity, fieldID, g2d, Y)) {			
			return;
		}

		EventsIterator eventsIterator = entity.getEventsIterator();

		HandShapeEvent magnifiedEvent = null;

		Color entityColor = getValueColor(entity, entity.isSelected(), entity.isHighlighted(), fieldID, entity.getField());

		Color color = entityColor;

		g2d.setColor(color);

		ArrayList<HandShapeSubEntity> subEntities = entity.getSubEntities();

		// The first sub-entity acts as the super entity: its events are drawn left-aligned except
		// the last, which is right-aligned.
		HandShapeSubEntity superEntity = subEntities.get(0);

		if (superEntity.getEvents().isEmpty()) {
			return;
		}

		//superEntity
		if (superEntity.isSelected()) {
			color = Color.RED;
		} else {
			color = entityColor;
		}

		g2d.draw(new Line2D.Double(superEntity.getStartTimeCoordinate(), Y - 5, superEntity.getEndTimeCoordinate(), Y - 5));
		g2d.draw(new Line2D.Double(superEntity.getStartTimeCoordinate() + 2, Y - 5, superEntity.getEndTimeCoordinate() - 2, Y - 5));

		ArrayList<HandShapeEvent> superEvents = superEntity.getEvents();

		HandShapeEvent superEntityLastEvent = (HandShapeEvent)superEntity.getLastEvent();

		g2d.setColor(color);

		// Every event of the super entity except the last is drawn aligned at its start.
		for (int i = 0; i < (superEvents.size() - 1); i++) {
			HandShapeEvent event = superEvents.get(i);
			boolean drawImageOriginalSize = drawHandShapeEvent(event, entity, eventsIterator, LINE_UP_HANDSHAPE_ICON_START_TIME, g2d, Y);
			// A magnified event is recorded only if it could not be drawn at full size. A later
			// one replaces an earlier one, so the last such event in drawing order gets the
			// overlay.
			if (event.isMagnifiedImage() && !drawImageOriginalSize) {
				magnifiedEvent = event;
			}
		}

		boolean drawLastImageOriginalSize = drawHandShapeEvent(superEntityLastEvent, entity, eventsIterator, LINE_UP_HANDSHAPE_ICON_END_TIME, g2d, Y);
		if (superEntityLastEvent.isMagnifiedImage() && !drawLastImageOriginalSize) {
			magnifiedEvent = superEntityLastEvent;
		}

		// A new handshape entity, when present, gets only a double baseline and no icons.
		NewHandShapeEntity newEntity = entity.getNewHandShapeEntity();

		if (newEntity != null) {
			g2d.setColor(color);

			drawSubEntityBaseLine(newEntity.getStartTimeCoord(), newEntity.getEndTimeCoord(), (int)Y, g2d);
		}

		// Each sub-entity after the first gets a double baseline, 2 and 8 pixels above Y and inset
		// 2 pixels. Its events are drawn start-aligned, except the last, which is end-aligned.
		for (int i = 1; i < subEntities.size(); i++) {
			HandShapeSubEntity subEntity = subEntities.get(i);

			if (subEntity.isSelected()) {
				color = Color.RED;
			} else {
				color = entityColor;
			}
			g2d.setColor(color);

			drawSubEntityBaseLine(subEntity.getStartTimeCoordinate(), subEntity.getEndTimeCoordinate(), (int)Y, g2d);

			Event subEntityLastEvent =  subEntity.getLastEvent();

			ArrayList subEvents = subEntity.getEvents();
			for (int j = 0; j < subEvents.size(); j++) {
				HandShapeEvent sEvent = (HandShapeEvent)subEvents.get(j);
				int lineByStartCoord = LINE_UP_HANDSHAPE_ICON_START_TIME;
				// This is an identity comparison: the event must be the same object that
				// getLastEvent returned.
				if (sEvent == subEntityLastEvent) {
					lineByStartCoord = LINE_UP_HANDSHAPE_ICON_END_TIME;
				}
				g2d.setColor(color);
				boolean drawImageOriginalSize = drawHandShapeEvent(sEvent, entity, eventsIterator, lineByStartCoord, g2d, Y);
				if (sEvent.isMagnifiedImage() && !drawImageOriginalSize) {
					magnifiedEvent = sEvent;
				}
			}
		}

		// Drawn last so the large image covers the smaller icons. It is centered on the middle of
		// the event's span, with a one-pixel frame and a white background. Example: start 200, end
		// 240 and a scaled width of 29 give width1 30, center 220 and left edge 205.
		if (magnifiedEvent != null) {
			Image img = magnifiedEvent.getLargeImage();
			Image image = img.getScaledInstance(img.getWidth(entity), 23, Image.SCALE_AREA_AVERAGING);

			int width1 = image.getWidth(entity) + 1;
			int height1 = image.getHeight(entity) + 1;
			int w = magnifiedEvent.getEndTimeCoordinate() - magnifiedEvent.getStartTimeCoordinate();
			int w1 = magnifiedEvent.getStartTimeCoordinate() + w/2;
			int startCoord = w1 - width1/2;

			g2d.drawRect(startCoord - 1, (int)Y - 18 - 1, width1, height1);
			g2d.drawImage(image, startCoord, (int)Y -18, java.awt.Color.WHITE, entity);
		}
	}

	/*
	 * An entity of exactly two events with the same handshape is drawn as a single
	 * icon, scaled or centered to the entity width. Returns false when that is not
	 * possible and the entity has to be drawn the regular way.
	 */
	private boolean drawTwoIdenticalHandshapes(HandShapeEntity entity, String fieldID, Graphics2D g2d, double Y) {
		ArrayList events = entity.getEvents();
		if (events.size() != 2) {
			return false;
		}
		HandShapeEvent event1 = (HandShapeEvent)events.get(0);
		HandShapeEvent event2 = (HandShapeEvent)events.get(1);

		// Image IDs are compared ignoring case; any difference sends the entity to the general
		// layout.
		if (!event1.getImageID().equalsIgnoreCase(event2.getImageID())) {
			return false;
		}

		loadHandShapeIcons(entity, fieldID);

		//total length of the hs entity
		int lenght = entity.getEndTimeCoordinate() - entity.getStartTimeCoordinate();

		Image imgL = event1.getLargeImage();
		Image imgS = event1.getSmallImage();
		int lL = imgL.getWidth(entity);
		int lS = imgS.getWidth(entity);

		// The thresholds are truncated to int: with a small icon 20 wide and a large one 30 wide,
		// lSR1 is 16, lSR2 is 24 and lLR2 is 39.
		int lLR2 = (int)(lL * 1.3);

		int lSR1 = (int)(lS * .8);
		int lSR2 = (int)(lS * 1.2);

		// With those widths, an entity length of 20 draws the small icon unchanged, 17 and 22
		// stretch the small icon, and 14 returns false. A length of 27 stretches the large icon,
		// 30 draws it unchanged, and 35 stretches it.
		if (lenght == lS) { //An hstotal lenght corresponds exactly to the length of one handshape
			//rysujemy maly hsImage
			g2d.drawImage(imgS, entity.getStartTimeCoordinate(), (int)Y -18, java.awt.Color.WHITE, entity);
			// Both events get the same hit rectangle, covering the whole entity with y fixed at 1
			// and a height of 23.
			event1.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			event2.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			return true;
		} else if (lenght < lS) {             //An hstotal lenght is less than one handshape
			   if (lenght >= lSR1) { //lenght is at least 80% of the length of one handshape
				   //rysujemy rozciagniety hsImage
				   Image resizedSmallImage  = imgS.getScaledInstance(lenght, 23, Image.SCALE_AREA_AVERAGING);
				   //rysujemy rozciagniety maly hsImage
				   g2d.drawImage(resizedSmallImage, entity.getStartTimeCoordinate(), (int)Y -18, java.awt.Color.WHITE, entity);	
				   event1.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
				   event2.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
				   return true;
			   }
				return false;		
        } else if (lenght < lL) { //An hstotal lenght is less than one hsImage
		       if (lenght <= lSR2) { //an hstotal lenght is less than 1.2 the size of one handshape
			       //rysujemy rozciagniety maly hsImage
		    	   Image resizedSmallImage = imgS.getScaledInstance(lenght, 23, Image.SCALE_AREA_AVERAGING);
			       g2d.drawImage(resizedSmallImage, entity.getStartTimeCoordinate(), (int)Y -18, java.awt.Color.WHITE, entity);
			       event1.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
				   event2.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			       return true;
		       } else {
		    	   //rysujemy rozciagniety duzy hsImage
		    	   Image resizedLargeImage = imgL.getScaledInstance(lenght, 23, Image.SCALE_AREA_AVERAGING);
			       g2d.drawImage(resizedLargeImage, entity.getStartTimeCoordinate(), (int)Y -18, java.awt.Color.WHITE, entity);
			       event1.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
				   event2.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			       return true;
		       }
		}  else if (lenght == lL) { //An hstotal lenght corresponds exactly to the length of one large handshape
			g2d.drawImage(imgL, entity.getStartTimeCoordinate(), (int)Y -18, java.awt.Color.WHITE, entity);
			event1.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			event2.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			return true;
		} else  if (lenght < 2 * lS) { // the hs entity is shorter than two small handshapes
			if (lenght <= lLR2) { // the hs entity is at most 1.3 times the length of one large handshape
				//rysujemy rozciagniety hsImage
		    	Image resizedLargeImage = imgL.getScaledInstance(lenght, 23, Image.SCALE_AREA_AVERAGING);
		    	g2d.drawImage(resizedLargeImage, entity.getStartTimeCoordinate(), (int)Y -18, java.awt.Color.WHITE, entity);
		    	event1.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
				event2.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
				return true;
			}

			int height = imgL.getHeight(null);

			// black background with the large image centered on it
			g2d.setColor(Color.black);
			g2d.fillRect(entity.getStartTimeCoordinate(), (int)Y -18, lenght, height);

			int startCoord = entity.getStartTimeCoordinate() + (lenght - lL) / 2;
			g2d.drawImage(imgL, startCoord, (int)Y -18, java.awt.Color.WHITE, entity);
			event1.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			event2.setRectangle(new Rectangle(entity.getStartTimeCoordinate() - 1, 1, lenght, 23));
			return true;
		} else {
			return false;
		}
	}

        /**
         * Draws two parallel lines, 2 and 8 pixels above Y, each inset 2 pixels from both ends.
         */
        private void drawSubEntityBaseLine(int x1, int x2, int Y, Graphics2D g2d) {
        	g2d.draw(new Line2D.Double(x1 + 2, Y - 2, x2 - 2, Y - 2));
        	g2d.draw(new Line2D.Double(x1 + 2, Y - 8, x2 - 2, Y - 8));

        }


	/**
	 * Draws one handshape icon 18 pixels above the baseline, placed according to lineUp. It picks
	 * the large icon, the small one, or a 2-pixel placeholder depending on the room to the
	 * neighboring event. It returns false when the placeholder is drawn, or when the small icon
	 * replaces the large one in end or middle alignment, and true otherwise. Callers treat false
	 * as a sign that a magnified overlay is needed.
	 */
	private boolean drawHandShapeEvent(HandShapeEvent event, HandShapeEntity entity, EventsIterator eventsIterator, int lineUp, Graphics2D g2d, double Y) {

		boolean drawSmallImage = false;

		// Selection turns the current color red for the frame, and the color is not restored
		// afterwards, so it carries over to whatever the caller draws next until it is set again.
		if (event.isSelected()) {
			g2d.setColor(Color.RED);
		}

		int startTimeCoordinate = event.getStartTimeCoordinate();
		Event previousEvent = null;
		Event nextEvent  = null;

		// Neighbors are looked up only when an iterator is given; without one, the defaults below
		// apply.
		if (eventsIterator != null) {
			previousEvent = eventsIterator.previous(event);
			nextEvent = eventsIterator.next(event);
		}


		Image img = event.getLargeImage();
		Image image = img.getScaledInstance(img.getWidth(entity), 23, Image.SCALE_AREA_AVERAGING);


		if (lineUp == LINE_UP_HANDSHAPE_ICON_START_TIME) {
			// Without a following event the room is taken as 10000 pixels, so the large icon fits;
			// otherwise it is the gap to the next start minus 5. Example: a next event 18 pixels
			// on and a small icon 20 wide leave 13 pixels, so only the placeholder is drawn.
			int w = 10000;
			if (nextEvent != null) {
				w = nextEvent.getStartTimeCoordinate() - event.getStartTimeCoordinate() - 5;
			}
			if (w < event.getSmallImage().getWidth(entity)) {
				g2d.drawRect(startTimeCoordinate - 1, ((int)Y -18) - 1, 2, 24);
				event.setRectangle(new Rectangle(startTimeCoordinate - 1, 1, 2, 24));
				return false;
			} else if (w < image.getWidth(entity)) {
				img = event.getSmallImage();
				image = img.getScaledInstance(img.getWidth(entity), 23, Image.SCALE_AREA_AVERAGING);
			}
		} else if (lineUp == LINE_UP_HANDSHAPE_ICON_END_TIME) {
		   // The room is the distance back to the previous event's start minus 25. With no
		   // previous event it is the large icon's width, which selects the large icon.
		   int w = event.getLargeImage().getWidth(entity);
		   if (previousEvent != null) {
			   w = event.getStartTimeCoordinate() - previousEvent.getStartTimeCoordinate() - 25;
		   }
		   if (w < event.getSmallImage().getWidth(entity)) {
			   g2d.drawRect(startTimeCoordinate - 1, ((int)Y -18) - 1, 2, 24);
			   event.setRectangle(new Rectangle(startTimeCoordinate - 1, 1, 2, 24));
			   return false;
		   } else if (w < image.getWidth(entity)) {
			   // The small image is used as stored, while the start branch rescales it to height
			   // 23.
			   image = event.getSmallImage();
			   drawSmallImage = true;
		   }
		   // Shifts the icon left by its own width so that it ends at the event start.
		   startTimeCoordinate = event.getStartTimeCoordinate() - image.getWidth(entity);
		} else if (lineUp == LINE_UP_HANDSHAPE_ICON_MIDDLE_TIME) {
		   int w = event.getLargeImage().getWidth(entity);
		   if (previousEvent != null) {
			   w = event.getStartTimeCoordinate() - previousEvent.getStartTimeCoordinate() - 25;
		   }
		   if (w < event.getSmallImage().getWidth(entity)) {
			   g2d.drawRect(startTimeCoordinate - 1, ((int)Y -18) - 1, 2, 24);
			   event.setRectangle(new Rectangle(startTimeCoordinate - 1, 1, 2, 24));   			
			   return false;
		   } else if (w < image.getWidth(entity)) {
			   image = event.getSmallImage();
			   drawSmallImage = true;
		   }

		   // Example: start 200, previous event at 150, small icon 20 wide and large 30 wide. The
		   // room of 25 fits only the small icon, so it starts at 200-10 = 190 and the method
		   // returns false.
		   startTimeCoordinate = event.getStartTimeCoordinate() - image.getWidth(entity) / 2;
		}

		int width = image.getWidth(entity) + 1;
		int height = image.getHeight(entity) + 1;

		g2d.drawRect(startTimeCoordinate - 1, ((int)Y -18) - 1, width, height);

		// The stored rectangle uses y 1 instead of the drawn y, and its width and height include
		// the one-pixel frame.
		event.setRectangle(new Rectangle(startTimeCoordinate, 1, width, height));
		g2d.drawImage(image, startTimeCoordinate, (int)Y -18, java.awt.Color.WHITE, entity);

		return !drawSmallImage;
	}


	/**
	 * Fills in each handshape event's large and small images from the coding scheme when they are
	 * missing. The event ID selects a field value, and the value's image ID selects an image
	 * record. The record's first path gives the large icon and its second path the small one, each
	 * scaled to 23 pixels high with its width kept. Events that already have both images are
	 * skipped, so repeated calls cost only the loop.
	 */
	private void loadHandShapeIcons(HandShapeEntity entity, String fieldID) {
		ArrayList hShapes = entity.getHandShapeEvents();
		HandShapesImageManager hsManager = SS3Singleton.getHandShapesImageManager();

		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		// The field must exist in the default coding scheme whenever an event still lacks an
		// image.
		SS3Field csField = codingScheme.getField(fieldID);

	    for (int i = 0; i < hShapes.size(); i++) {
	    	HandShapeEvent event = (HandShapeEvent)hShapes.get(i);
	    	if (event.getLargeImage() == null || event.getSmallImage() == null) {
	    		String id = event.getID();

				SS3FieldValue value = csField.getFieldValue(id);

				SS3FieldTypeImg ftImg = codingScheme.getImage(value.getIid());

				if (event.getLargeImage() == null) {
					Image lImage = hsManager.getImage(ftImg.getPath1());
					Image imgL = lImage.getScaledInstance(lImage.getWidth(entity), 23, Image.SCALE_AREA_AVERAGING);
					event.setLargeImage(imgL);
				}
				if (event.getSmallImage() == null) {
					Image sImage = hsManager.getImage(ftImg.getPath2());
					Image imgS = sImage.getScaledInstance(sImage.getWidth(entity), 23, Image.SCALE_AREA_AVERAGING);
					event.setSmallImage(imgS);
				}
			}
	    }

	}

	/**
	 * An onset spanning at most 6 pixels gets the short form: a vertical tick at the end with a
	 * small left-pointing arrow. A longer one gets a line with an arrowhead at its start. Only an
	 * unselected onset switches to onsetUnselectedColor and then restores the caller's color; a
	 * selected one keeps the color already set.
	 */
	public void drawOnset(ChainedEvent event, Graphics2D g2d, double Y) {
		int X1 = event.getStartTimeCoordinate();
		int X2 = event.getEndTimeCoordinate();
		Color color  = g2d.getColor();

		if (!event.isSelected()) {
			g2d.setColor(onsetUnselectedColor);
		}

		if ((X2 - X1) <= 6) {
			int X3 = X2 - 5;
			double Y1 = Y - 8;
			g2d.draw(new Line2D.Double(X2, Y1, X2, Y - 3));
			g2d.draw(new Line2D.Double(X2, Y1+3, X3, Y1+3));
			g2d.draw(new Line2D.Double(X3 + 3, Y1, X3, Y1+3));
			g2d.draw(new Line2D.Double(X3 + 3, Y1+6, X3, Y1+3));

		} else {
			g2d.draw(new Line2D.Double(X1 + 5, Y - 3, X1, Y));
			g2d.draw(new Line2D.Double(X1 + 5, Y + 3, X1, Y));
			g2d.draw(new Line2D.Double(X1, Y, X2, Y));
		}

		if (!event.isSelected()) {
			g2d.setColor(color);
		}
	}

	/**
	 * Mirror of drawOnset: the short form ticks at the start with an arrow pointing right, and the
	 * long form has its arrowhead at the end. The color is offsetUnselectedColor unless the event
	 * is selected.
	 */
	public void drawOffset(ChainedEvent event, Graphics2D g2d, double Y) {
		int X1 = event.getStartTimeCoordinate();
		int X2 = event.getEndTimeCoordinate();

		Color color  = g2d.getColor();

		if (!event.isSelected()) {
			g2d.setColor(offsetUnselectedColor);
		}

		if ((X2 - X1) <= 6) {
			int X3 = X1 + 5;
			double Y1 = Y - 8;
			g2d.draw(new Line2D.Double(X1, Y1, X1, Y - 3));
			g2d.draw(new Line2D.Double(X1, Y1+3, X3, Y1+3));
			g2d.draw(new Line2D.Double(X3 - 3, Y1, X3, Y1+3));
			g2d.draw(new Line2D.Double(X3 - 3, Y1+6, X3, Y1+3));
		} else {
			g2d.draw(new Line2D.Double(X2, Y, X2 - 5, Y - 3));
			g2d.draw(new Line2D.Double(X2, Y, X2 - 5, Y + 3));
			g2d.draw(new Line2D.Double(X1, Y, X2, Y));
		}

		if (!event.isSelected()) {
			g2d.setColor(color);
		}
	}

	public void drawHold(ChainedEvent event, Graphics2D g2d, double Y) {
		int X1 = event.getStartTimeCoordinate();
		int X2 = event.getEndTimeCoordinate();

		double cX = X1;

		while (cX < X2 - 5) {
			g2d.draw(new Line2D.Double(cX, Y, cX + 5 , Y));

			cX = cX + 10;
		}

		g2d.draw(new Line2D.Double(X2, Y, X2 - 5, Y - 3));
		g2d.draw(new Line2D.Double(X2, Y, X2 - 5, Y + 3));
		g2d.draw(new Line2D.Double(X1, Y + 3, X2, Y + 3));

		g2d.draw(new Line2D.Double(X1, Y + 5, X1, Y - 2));
		g2d.draw(new Line2D.Double(X2, Y + 5, X2, Y - 3));
	}

	/**
	 * Returns the first color that applies, in this order: entity selected, event selected, entity
	 * or event highlighted, the event's own color, the Field's color. After those come the
	 * coding-scheme field's color for fieldID, and last the coding scheme's default color.
	 */
	private Color getValueColor(Event event, boolean selected, boolean eventHighlighted, String fieldID, Field field) {
		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		if (selected) {
			return entitySelectedColor;
		}

		if ((event != null) && event.isSelected()) {
			return eventSelectedColor;
		}

		if (eventHighlighted || event.isHighlighted()) {
			return eventHighlightedColor;
		}

		if (event.getColor() != null) {
			return event.getColor();
		}

		if ((field != null) && (field.getColor() != null)) {
			return field.getColor();
		}

		// Only reached when neither the event nor the Field supplies a color.
		SS3Field csField = codingScheme.getField(fieldID);

		if (csField != null) {
			return csField.getColor();
		} else {
			return codingScheme.getColor();
		}
	}

	/**
	 * A shorter chain than getValueColor: entity selection, event selection, event highlight, then
	 * the coding scheme's color. Per-event and per-field colors are not consulted.
	 */
	private Color getHoldColor(Event event, boolean entitySelected) {
		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		if (entitySelected) {
			return entitySelectedColor;
		}

		if (event.isSelected()) {
			return eventSelectedColor;
		}

		if (event.isHighlighted()) {
			return eventHighlightedColor;
		}

		return codingScheme.getColor();
	}

	/**
	 * The short form (width up to 6) is three stacked 5-pixel lines starting at X1, 3 to 5 pixels
	 * above the baseline, with end ticks. The long form uses dashes as in drawHold.
	 */
	public void drawInitialHold(ChainedEvent event, Graphics2D g2d, double Y) {
		int X1 = event.getStartTimeCoordinate();
		int X2 = event.getEndTimeCoordinate();

		if ((X2 - X1) <= 6) {
			int X3 = X1 + 5;
			double Y1 = Y - 6;
			g2d.draw(new Line2D.Double(X1, Y1+3, X3, Y1+3));
			g2d.draw(new Line2D.Double(X1, Y1+2, X3, Y1+2));
			g2d.draw(new Line2D.Double(X1, Y1+1, X3, Y1+1));
			g2d.draw(new Line2D.Double(X1, Y1, X1, Y + 3));
			g2d.draw(new Line2D.Double(X2, Y1, X2, Y + 3));
		} else {
			double cX = X1;

			while (cX < X2 - 5) {
				g2d.draw(new Line2D.Double(cX, Y, cX + 5 , Y));

				cX = cX + 10;
			}


			// The arrowhead points left at X1, marking the start, whereas drawFinalHold puts it at
			// X2.
			g2d.draw(new Line2D.Double(X1, Y, X1 + 5, Y - 3));
			g2d.draw(new Line2D.Double(X1, Y, X1 + 5, Y + 3));
			g2d.draw(new Line2D.Double(X1, Y + 3, X2, Y + 3));

			g2d.draw(new Line2D.Double(X1, Y + 5, X1, Y - 2));
			g2d.draw(new Line2D.Double(X2, Y + 5, X2, Y - 3));
		}
	}

	/**
	 * Mirror of drawInitialHold: the short-form lines run 5 pixels left from the end, and the long
	 * form's arrowhead sits at the end.
	 */
	public void drawFinalHold(ChainedEvent event, Graphics2D g2d, double Y) {
		int X1 = event.getStartTimeCoordinate();
		int X2 = event.getEndTimeCoordinate();

		if ((X2 - X1) <= 6) {
		    int X3 = X2 - 5;
		    double Y1 = Y - 6;

		    g2d.draw(new Line2D.Double(X2, Y1+3, X3, Y1+3));
		    g2d.draw(new Line2D.Double(X2, Y1+2, X3, Y1+2));
		    g2d.draw(new Line2D.Double(X2, Y1+1, X3, Y1+1));
		    g2d.draw(new Line2D.Double(X1, Y1, X1, Y + 3));
		    g2d.draw(new Line2D.Double(X2, Y1, X2, Y + 3));
		} else {

			double cX = X1;

			while (cX < X2 - 5) {
				g2d.draw(new Line2D.Double(cX, Y, cX + 5 , Y));

				cX = cX + 10;
			}


			g2d.draw(new Line2D.Double(X2, Y, X2 - 5, Y - 3));
			g2d.draw(new Line2D.Double(X2, Y, X2 - 5, Y + 3));
			g2d.draw(new Line2D.Double(X1, Y + 3, X2, Y + 3));

			g2d.draw(new Line2D.Double(X1, Y + 5, X1, Y - 2));
			g2d.draw(new Line2D.Double(X2, Y + 5, X2, Y - 3));
		}
	}

	/**
	 * A selected event is drawn red, otherwise in the event's own color, replacing whatever color
	 * the caller set. A zero-length value becomes a 10-pixel line to the right with a small filled
	 * oval; a longer one becomes a two-pixel bar with end ticks.
	 */
	public void drawValue(ChainedEvent event, Graphics2D g2d, double Y) {
		int X1 = event.getStartTimeCoordinate();
		int X2 = event.getEndTimeCoordinate();

		if (event.isSelected()) {
			g2d.setColor(Color.red);
		} else {
			g2d.setColor(event.getColor());
		}

		g2d.draw(new Line2D.Double(X1, Y, X2, Y));

		if (X1 == X2) {
			g2d.draw(new Line2D.Double(X1, Y+1, X2  + 10, Y+1));
			g2d.fillOval(X1, (int)Y - 1, 6, 4);
		} else {
			g2d.draw(new Line2D.Double(X1, Y+1, X2 , Y+1));
			g2d.draw(new Line2D.Double(X1, Y - 2, X1, Y + 3));
			g2d.draw(new Line2D.Double(X2, Y - 2, X2, Y + 3));
		}
	}

	private void drawValueLabel(ChainedEvent event, EventsEntity entity, Graphics2D g2d, double Y, FontMetrics fontMetrics, String fieldID, EventsEntity previousEntity, EventsEntity followingEntity) {
		int X1 = event.getStartTimeCoordinate();
		int X2 = event.getEndTimeCoordinate();

		SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		String valueID  = event.getID();
		SS3FieldValue csValue = (codingScheme.getField(fieldID) != null) ? codingScheme.getField(fieldID).getFieldValue(valueID) : null;

		// Gloss text events keep their entered text; other events take their label and tooltip
		// from the coding scheme when both the field and the value exist there.
		if ((csValue != null) && !(event instanceof GlossChainedEvent)) {
			event.setText(csValue.getLabelOrName());
			event.setToolTipText(csValue.getName());
			g2d.setColor(Color.BLACK);
		}

		String label = event.getText();

		g2d.setColor(Color.DARK_GRAY);
		label = (label == null) ? "" : label;
		int lenght  = fontMetrics.stringWidth(label);

		// Example: X1 100, X2 160 and a label 40 wide give (20/2)+100 = 110. A start at or left of
		// 0 is moved to 1.
		double dX = ((X2 - X1 - lenght ) / 2) + X1;

		if (dX <= 0) {
			dX = 1;
		}
		g2d.drawString(label, (int)dX, (int)Y -1);
	}


	/**
	 * The event must be a GlossChainedEvent or the cast throws ClassCastException. A start below 5
	 * is moved to 10, both for drawing and on the event itself, so later layouts see the new
	 * start.
	 */
	public void drawFreeTextLabel(ChainedEvent event, Graphics2D g2d, double Y, FontMetrics fontMetrics, String fieldID) {
		GlossChainedEvent ftEvent = (GlossChainedEvent)event;
		int x = ftEvent.getStartTimeCoordinate();
		if (x < 5) {
			x = 10;
			ftEvent.setStartTimeCoordinate(10);
		}
		g2d.setColor(Color.BLACK);
		g2d.drawString(ftEvent.getText(), x, (int)Y -1);
	}


	/**
	 * Returns a fixed blue rather than the eventHighlightedColor field.
	 */
	public Color getHighlightedColor() {
		return Color.BLUE;
	}
}
