package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.GeneralHandShapeDialog;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.GeneralHandShapePanelClient;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeTwoHandsDialog;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.NewHandShape;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Mouse handling of a handshape row (RHSH / LHSH). Alt/Ctrl-press and drag on empty space over an
 * utterance marks the span of a new entity, whose handshapes are then picked in a
 * GeneralHandShapeDialog. A double click on a handshape opens the two-hands palette to replace it;
 * a right double click offers to delete the entity.
 */
public class HandShapeFieldWrapper extends FieldWrapper implements GeneralHandShapePanelClient, HandShapePalletClient {

	private final HandShapeField hsField;

	/**
	 * The span being drawn for a new entity; null when no creation is in progress.
	 */
	private NewHandShapeEntity newEntity = null;

	/**
	 * Movie times of the span whose handshapes the open dialog asks for.
	 */
	private int newStartTime;
	private int newEndTime;

	public HandShapeFieldWrapper(HandShapeField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
		this.hsField = field;
	}

	public HandShapeField getHandShapeField() {
		return hsField;
	}

	public EventsEntity getEntityWithRefID(String refID) {
		return hsField.getEntityWithRefID(refID);
	}

	@Override
	public void highlight(boolean selected, String signID) {
		hsField.highlight(selected, signID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		hsField.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int coord) {
		return hsField.contains(coord);
	}

	@Override
	public void mouseClicked(Point point, JPanel jpn) {
		Event event = hsField.getEventAt(point.x);
		if (event != null) {
			event.select();
			SS3Singleton.getMediaToolBar(null).selectEvent(event, hsField.getEntityAt(point.x), hsField);
		}
	}

	@Override
	public void mouseClickedAlt(Point point) {
	}

	/**
	 * Starts a new entity, only over an utterance and outside any existing entity.
	 */
	@Override
	public void mousePressedAlt(Point point, JPanel jpn) {
		// A new entity needs a parent event under the pointer and no existing entity there.
		// Otherwise newEntity stays null and the drag and release that follow do nothing.
		if (hsField.getParentField().getEventAt(point.x) == null || hsField.getEntityAt(point.x) != null) {
			return;
		}
		newEntity = new NewHandShapeEntity(segmentPanel);
		// Start and end begin at the same x; dragging only moves the end.
		newEntity.setStartTimeCoord(point.x);
		newEntity.setEndTimeCoord(point.x);
	}

	@Override
	public void mouseRightClicked(Point point) {
	}

	@Override
	public void mouseLeftClicked(Point point) {
	}

	@Override
	public void mouseDragged(Point point, JPanel jpn) {
		if (newEntity != null) {
			// The end may move left of the start; the release orders them.
			newEntity.setEndTimeCoord(point.x);
		}
	}

	@Override
	public void mouseReleased(Point point, JPanel jpn) {
		if (newEntity != null) {
			// A plain release finishes the drawing the same way as an Alt release, but only while
			// a drawing is in progress.
			mouseReleasedAlt(point);
		}
	}

	/**
	 * Ends the drawing of a new entity and asks for its handshapes; the entity is made in
	 * addHandShape when the dialog is saved.
	 */
	public void mouseReleasedAlt(Point point) {
		if (newEntity == null) {
			return;
		}
		newEntity.setEndTimeCoord(point.x);
		CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
		// min/max makes a right-to-left drag give the same span. The times are kept in fields
		// because the dialog answers later, through addHandShape.
		newStartTime = convertor.getAdjustedMovieTime(Math.min(newEntity.getStartTimeCoord(), newEntity.getEndTimeCoord()));
		newEndTime = convertor.getAdjustedMovieTime(Math.max(newEntity.getStartTimeCoord(), newEntity.getEndTimeCoord()));
		// Cleared before the dialog opens, so further drags cannot change the span that was handed
		// over.
		newEntity = null;
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		SS3Field csField = cs.getField(hsField.getFieldID());
		GeneralHandShapeDialog dialog = new GeneralHandShapeDialog(csField.getValuesAsList(), csField.getLabelOrName(),
				csField.getId(), this, cs);
		// The dialog opens as one-handed, and addHandShape reads the chosen type back from the
		// NewHandShape.
		dialog.setType(HandShapeEntityTypes.ONE_HANDED);
		dialog.setLocationRelativeTo(segmentPanel);
		dialog.setVisible(true);
	}

	/**
	 * The chosen handshapes are spread evenly over the drawn span: the first at its start, the
	 * last at its end.
	 */
	@Override
	public void addHandShape(NewHandShape nhs) {
		ArrayList<HandShapeImage> images = nhs.getPanel().getHandshapes();
		// When no handshape was picked, no entity is created.
		if (images.isEmpty()) {
			return;
		}
		HandShapeEntity entity = new HandShapeEntity(segmentPanel, hsField);
		entity.setID(Util.getUniqueNumber());
		entity.setHandShapeType((char) nhs.getType());
		HandShapeSubEntity subEntity = new HandShapeSubEntity(segmentPanel, hsField);
		subEntity.setID(entity.getID());
		entity.addHandShapeSubEntity(subEntity);
		// At least 1, so a single handshape causes no division by zero and is placed at the start
		// of the span.
		int steps = Math.max(images.size() - 1, 1);
		for (int i = 0; i < images.size(); i++) {
			SS3FieldValue value = images.get(i).getSS3FieldValue();
			TimeInfo timeInfo = new TimeInfo();
			// The multiplication comes before the integer division. For example, with a span of
			// 1000–1600 and 4 images, steps is 3 and the times are 1000, 1200, 1400, 1600.
			timeInfo.setMovieTime(newStartTime + (newEndTime - newStartTime) * i / steps);
			SS3Item item = new SS3Item();
			item.setId(value.getId());
			item.setImageID(value.getIid());
			item.setStartTimeInfo(timeInfo);
			// Each item is a single instant: its end time equals its start time.
			item.setEndTimeInfo(timeInfo.cloneTimeInfo());
			subEntity.addHandShape(item);
		}
		entity.determineParentEntity();
		hsField.addHandShapeEntity(entity);
		// Marks the loaded collection as changed since it was last saved.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		segmentPanel.repaint();
	}

	@Override
	public void cancelNewHandShape() {
	}

	@Override
	public void mouseHoldReleased(Point point, JPanel jpn) {
	}

	/**
	 * Opens the two-hands palette for the handshape under the pointer.
	 */
	@Override
	public void mouseDblLeftClicked(Point pnt, JPanel jpn) {
		Event event = hsField.getEventAt(pnt.x);
		if (event == null) {
			return;
		}
		// The event is selected because setItem later replaces whatever getSelectedEvent returns.
		event.select();
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		HandShapeTwoHandsDialog dialog = new HandShapeTwoHandsDialog(cs.getField(hsField.getFieldID()).getValuesAsList(), this, cs);
		dialog.setVisible(true);
	}

	/**
	 * Offers to delete the entity under the pointer.
	 */
	@Override
	public void mouseDblRightClicked(Point pnt, JPanel jpn) {
		EventsEntity entity = hsField.getEntityAt(pnt.x);
		if (entity == null) {
			return;
		}
		// "Cancel" gets no listener; choosing it only closes the menu.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem delete = new JMenuItem("Delete");
		UserInterfaceUtil.setMenuItemLNF(delete);
		delete.addActionListener(new DeleteHandshapeEntityListener(entity, hsField, jpn));
		popup.add(delete);
		JMenuItem cancel = new JMenuItem("Cancel");
		UserInterfaceUtil.setMenuItemLNF(cancel);
		popup.add(cancel);
		popup.show(jpn, pnt.x, pnt.y);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

	/**
	 * Shows the handshape under the pointer magnified, with its name as tooltip. The listeners
	 * minify every icon before calling this.
	 */
	@Override
	public void mouseMoved(Point pnt, JPanel jpn) {
		Event event = hsField.getEventAt(pnt.x);
		if (event instanceof HandShapeEvent) {
			((HandShapeEvent) event).setMagnifiedImage(true);
			jpn.setToolTipText(event.getToolTipText());
		} else {
			jpn.setToolTipText("");
		}
	}

	@Override
	public void unselectAll() {
		hsField.unselect();
	}

	/**
	 * A handshape picked in the two-hands palette replaces the selected handshape event.
	 */
	@Override
	public void setItem(Object obj) {
		setItem(obj, false);
	}

	/**
	 * With bothHands, the handshape of the other hand's row at the same time is replaced too.
	 */
	@Override
	public void setItem(Object obj, boolean bothHands) {
		SS3FieldValue value = (SS3FieldValue) obj;
		Event event = hsField.getSelectedEvent();
		if (event == null) {
			return;
		}
		replaceHandShape((HandShapeEvent) event, value);
		if (bothHands) {
			// The other hand's row is found by type code. RHSH maps to LHSH, and any other type
			// maps to RHSH.
			FieldWrapper other = segmentPanel.getUtteranceView().getSegmentTemplate(hsField.getSegmentID()).getBottomView()
					.getSegment().getFieldWrappersCollection().getFieldWrapper("RHSH".equalsIgnoreCase(getType()) ? "LHSH" : "RHSH");
			if (other != null) {
				// Every event in the other row whose start movie time equals this one exactly is
				// replaced.
				int time = event.getStartTimeInfo().getMovieTime();
				for (Object o : other.getField().getEntities()) {
					for (HandShapeEvent e : ((HandShapeEntity) o).getHandShapeEvents()) {
						if (e.getStartTimeInfo().getMovieTime() == time) {
							// The value with the same ID is looked up in the other row's field. If
							// that field has none, the value picked for this hand is used.
							SS3FieldValue otherValue = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme()
									.getField(other.getField().getFieldID()).getFieldValue(value.getId());
							replaceHandShape(e, otherValue == null ? value : otherValue);
						}
					}
				}
			}
		}
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		segmentPanel.repaint();
	}

	private void replaceHandShape(HandShapeEvent event, SS3FieldValue value) {
		// Only the ID and image ID change; the event's times stay as they are.
		event.setID(value.getId());
		event.setImageID(value.getIid());
	}

	@Override
	public void removeAll() {
	}
}
