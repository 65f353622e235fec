/*
 * Turns mouse gestures on a timeline row of chained non-manual events into selections, new events,
 * edge moves and value choices. An Alt press over an utterance of the parent field starts a
 * pending NewChainedEvent. Drags either stretch that pending event's end, or move one edge of the
 * selected event; getCursorType picks the edge during mouseMoved by writing MOVE_DIRECTION.
 * Release turns the pending event into a ChainedEvent inside a new ChainedEventsEntity and offers
 * a popup of coding-scheme values. Double left click and hold-release select an event and open the
 * same popup, and lastPoint links drag and release calls.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.ToolBarPanels;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.panels.codingScheme.NewCSValuePanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Mouse handler for one NonManualField row; the field is passed to the superclass and also kept
 * here as nmField, so both refer to the same object.
 */
public class NonManualFieldWrapper extends FieldWrapper {

	/**
	 * Same object as the inherited field, typed so that chain-specific calls such as
	 * getNewChainedEvent and addChainedEventEntity need no cast.
	 */
	protected final NonManualField nmField;

	/**
	 * Handler for Ctrl+Alt clicks, built once per wrapper and bound to nmField.
	 */
	private MouseDblRightClickedDelegate rDblClickDelegate;

	/**
	 * Last drag position accepted by mouseDragged; null between gestures because mouseReleased
	 * clears it.
	 */
	private Point lastPoint = null;

	public NonManualFieldWrapper(NonManualField nmField, SignStreamSegmentPanel segmentPanel) {
		super(nmField, segmentPanel);
		this.nmField = nmField;
		rDblClickDelegate = new MouseDblRightClickedDelegate(nmField);
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		this.field.highlight(highlight, refID);
	}

	@Override
	public void unselectAll() {
		this.nmField.unselect();
	}

	@Override
	public boolean contains(int Y) {
		return this.field.contains(Y);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		this.nmField.addChainedEventEntity((ChainedEventsEntity) entity);
	}

	/**
	 * Selects the event under x and hands it to the media toolbar with its entity; clicks over
	 * empty space change nothing.
	 */
	@Override
	public void mouseClicked(Point point, final JPanel panel) {
		ToolBarPanels panels = segmentPanel.getToolBarPanels();
		MediaToolBar mediaTb = panels.getMediaToolBar();

		final EventsEntity entity = this.nmField.getEntityAt(point.x);
		final Event event = this.nmField.getEventAt(point.x);
		if (event != null) {
			event.select();
			mediaTb.selectEvent(event, entity, this.nmField);
		}
	}

	@Override
	public void mouseRightClicked(Point point) {
		// --- override to do nothing.
	}

	@Override
	public void mouseLeftClicked(Point point) {
		// --- override to do nothing.
	}

	@Override
	public void mouseClickedAlt(Point point) {
		// --- do nothing
	}

	/**
	 * Alt-press starts a pending new event at x, which later drags and the release complete.
	 */
	@Override
	public void mousePressedAlt(Point point, JPanel panel) {
		final PresentationField parentField = nmField.getParentField();
		final Event parentEvent = parentField.getEventAt(point.x);

		// --- we do no create new chained event if we are not over the utterance
		if (parentEvent == null) {
			return;
		}

		// The pending event begins at the pressed coordinate; its end is set while dragging.
		final NewChainedEvent newEvent = new NewChainedEvent(point.x, segmentPanel);

		// --- point to the next chained event
		final int numberOfEntities = nmField.getEntities().size();
		// With no entities there are no neighbours to bound the new event, so next and previous
		// stay unset.
		if (numberOfEntities == 0) {
			nmField.setNewChainedEvent(newEvent);
		} else {
			final EventsEntity nextEntity = nmField.getNextEntity(point.x);
			final EventsEntity prevEntity = nmField.getPreviousEntity(point.x);
			// Rejects a press that falls inside the previous entity; e.g. previous entity ends at
			// x=120 and the press is at 110, so an error shows and no pending event is stored.
			if (prevEntity != null && prevEntity.getEndTimeCoordinate() > point.x) {
				SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
				return;
			}
			// Neighbours are stored so that drawNewEvent can clamp the dragged end between them.
			newEvent.setNextEntity(nextEntity);
			newEvent.setPreviousEntity(prevEntity);

			nmField.setNewChainedEvent(newEvent);
		}
		// Moves the movie to the new event's start so the video shows the frame where it begins.
		segmentPanel.getMultipleMovieController().goToPacketTimeStamp(newEvent.getStartTime());
	}

	/**
	 * Uses the toolbar's selected event if there is one, otherwise selects the event under x and
	 * returns if there is none. When no entity is selected, opens a popup of values for this
	 * field.
	 */
	@Override
	public void mouseDblLeftClicked(Point point, final JPanel panel) {
		
		Event event = SS3Singleton.getMediaToolBar(null).getSelectedEvent();
		if(event == null) {
			MediaToolBar mediaTb = SS3Singleton.getMediaToolBar(null);

			final EventsEntity entity = this.nmField.getEntityAt(point.x);
			event = this.nmField.getEventAt(point.x);
			if (event == null) {
				return;
			}
			event.select();
			mediaTb.selectEvent(event, entity, this.nmField);
		}
		
		if(!isEntitySelected()) {
			final String fieldID = this.field.getFieldID();
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field field = cs.getField(fieldID);
			ArrayList<SS3FieldValue> values = field.getValuesAsList();
			final JPopupMenu popup = new JPopupMenu();
			// Both casts assume this field only holds ChainedEvent objects and that the toolbar's
			// selected entity is a ChainedEventsEntity.
			final ChainedEvent cEvent = (ChainedEvent) event;
			ChainedEventsEntity entity = (ChainedEventsEntity) SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
			// The popup is built only when the event is the value event of the selected entity;
			// otherwise nothing is shown.
			if(cEvent.equals(entity.getValue())) {
				// One label per value of this field in the default coding scheme; clicking one
				// sets that value's id on the event, marks the loaded collection changed, repaints
				// and hides the popup.
				for(int i = 0; i < values.size(); i++) {
					final SS3FieldValue value = values.get(i);
					final JLabel label = new JLabel(value.getName());
					label.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							if (cEvent != null) {
								String id = value.getId();
								cEvent.setID(id);
								SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
								panel.repaint();
							}
							popup.setVisible(false);
						}

						@Override
						public void mouseEntered(MouseEvent e) {
							label.setForeground(Color.RED);
						}

						@Override
						public void mouseExited(MouseEvent e) {
							label.setForeground(Color.BLACK);
						}

					});
					popup.add(label);
				}
				// Hides the value popup and opens a NewCSValuePanel in a second popup centred
				// horizontally on the click; e.g. width 200 at click x=300 gives x=200.
				JLabel addNew = new JLabel("Add new value");
				addNew.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if (cEvent != null) {
							popup.setVisible(false);
							final JPopupMenu popup1 = new JPopupMenu();
							NewCSValuePanel valuePanel = new NewCSValuePanel(fieldID, cEvent, nmField.getSignStreamSegmentPanel(), popup1);
							popup1.add(valuePanel);
							Dimension d = popup1.getPreferredSize();
							int width = (int) d.getWidth();
							int x = (int) point.getX() - width/2;
							int y = (int) point.getY();
							popup1.show(panel, x, y);
							popup1.setVisible(true);
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
							panel.repaint();
						}
					}

					@Override
					public void mouseEntered(MouseEvent e) {
						addNew.setForeground(Color.RED);
					}

					@Override
					public void mouseExited(MouseEvent e) {
						addNew.setForeground(Color.BLACK);
					}

				});
				popup.add(addNew);
				// Pins the popup's size to its current preferred size.
				popup.setPreferredSize(popup.getPreferredSize());
				popup.show(panel, (int) point.getX(), (int) point.getY());
				popup.setVisible(true);
				// Registers the popup so it is hidden when the application window loses focus.
				SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
			}
		}
	}

	@Override
	public void mouseDblRightClicked(Point point, JPanel panel) {
		// --- do nothing.
	}

	/**
	 * With an entity selected, passes the entity under x to the delegate's entity handler;
	 * otherwise passes the event under x with its entity. Returns early when no entity lies under
	 * x.
	 */
	public void mouseCtrlAltClicked(Point point, JPanel panel) {
		final EventsEntity ent = this.nmField.getEntityAt(point.x);
		if (ent == null) {
			return;
		}
		final ChainedEventsEntity entity = (ChainedEventsEntity) ent;
		if (this.isEntitySelected()) {
			this.rDblClickDelegate.entityDblClick(entity, point, panel);
		} else {
			final Event event = this.nmField.getEventAt(point.x);
			final ChainedEvent cEvent = (ChainedEvent) event;
			this.rDblClickDelegate.dblClick(cEvent, entity, point, panel);
		}
	}

	/**
	 * Updates the cursor, and through getCursorType also MOVE_DIRECTION, then shows the hovered
	 * event's tooltip, or an empty one over blank space.
	 */
	@Override
	public void mouseMoved(Point point, final JPanel panel) {
		panel.setCursor(new Cursor(getCursorType(point)));

		final Event event = this.nmField.getEventAt(point.x);
		if (event != null) {
			panel.setToolTipText(event.getToolTipText());
		} else {
			panel.setToolTipText("");
		}
	}

	/**
	 * Only the field's selected event gives a resize cursor. Near its start edge MOVE_DIRECTION
	 * becomes 1 and near its end edge 2, so mouseDragged knows which edge to move.
	 */
	public int getCursorType(Point point) {
		Event event = nmField.getSelectedEvent();
		if (event != null) {
			int startCoord = event.getStartTimeCoordinate();
			int endCoord = event.getEndTimeCoordinate();

			// A zero-length event has both edges at one coordinate, so the sides are split. For
			// startCoord=100, x 97 to 99 picks the start, x 101 to 103 picks the end, and x=100
			// gives the default cursor.
			if (startCoord == endCoord) {
				if ((startCoord - 3 <= point.x) && (point.x <= startCoord - 1)) {
					// --- should set the direction.
					MOVE_DIRECTION = 1;
					return Cursor.E_RESIZE_CURSOR;
				} else if ((startCoord + 1 <= point.x) && (point.x <= startCoord + 3)) {
					MOVE_DIRECTION = 2;
					return Cursor.E_RESIZE_CURSOR;
				}
				return Cursor.DEFAULT_CURSOR;
			}

			// Each edge takes x strictly within 3 px, so for start 100 and end 150, x 98 to 102
			// moves the start and x 148 to 152 moves the end. When the edges are close, the start
			// is tested first and wins.
			if ((startCoord - 3 < point.x) && (point.x < startCoord + 3)) {
				// --- should set the direction.
				MOVE_DIRECTION = 1;
				return Cursor.E_RESIZE_CURSOR;
			} else if ((endCoord - 3 < point.x) && (point.x < endCoord + 3)) {
				MOVE_DIRECTION = 2;
				return Cursor.E_RESIZE_CURSOR;
			}
			return Cursor.DEFAULT_CURSOR;
		}
		return Cursor.DEFAULT_CURSOR;
	}

	/**
	 * Returns true when a pending new event exists, after setting its end to x clamped between the
	 * previous entity's end and the next entity's start. For example, with neighbours at 80 and
	 * 200, x=250 becomes 200 and x=50 becomes 80. The end can still fall before the start;
	 * mouseReleased handles that.
	 */
	private boolean drawNewEvent(Point point, JPanel panel) {
		final NewChainedEvent newEvent = nmField.getNewChainedEvent();
		if (newEvent != null) {
			int coord = point.x;

			// --- handle end point
			EventsEntity nextEntity = newEvent.getNextEntity();
			EventsEntity prevEntity = newEvent.getPreviousEntity();
			if (prevEntity != null) {
				int startCoord = prevEntity.getEndTimeCoordinate();
				if (startCoord > coord) {
					coord = startCoord;
				}
			}
			if (nextEntity != null) {
				int endCoord = nextEntity.getStartTimeCoordinate();
				if (endCoord < coord) {
					coord = endCoord;
				}
			}
			newEvent.setEndTimeCoordinate(coord);
			// Keeps the movie and slider on the dragged end so the user sees the frame being
			// marked.
			setMovieTime(newEvent.getEndTime());
			return true;
		}
		return false;
	}

	/**
	 * A drag either extends a pending new event or moves one edge of the selected entity's event,
	 * always within the utterance under the pointer.
	 */
	@Override
	public void mouseDragged(Point point, final JPanel panel) {
		// Repeated events at the same x do no work.
		if (lastPoint != null && lastPoint.x == point.x) {
			return;
		}

		final PresentationField parentField = nmField.getParentField();
		final Event parentEvent = parentField.getEventAt(point.x);

		// --- we do no create new chained event if we are not over the utterance
		if (parentEvent == null) {
			return;
		}

		// Ignores points once the drag has moved into a different utterance from the last accepted
		// point, so one event cannot span two utterances.
		if (lastPoint != null) {
			Event lastParentEvent = parentField.getEventAt(lastPoint.x);
			if (lastParentEvent != null && lastParentEvent != parentEvent) {
				return;
			}
		}
		// Updated only for accepted points, so the utterance check above always compares against
		// the last valid position.
		lastPoint = point;

		final boolean drawNewEvent = drawNewEvent(point, panel);
		if (!drawNewEvent) {
			ChainedEventsEntity entity = (ChainedEventsEntity) this.nmField.getSelectedEntity();
			if (entity != null) {
				// Snaps x to a frame: coordinate to adjusted movie time, then to frame number,
				// then back to that frame's movie time, so edges land on frame boundaries.
				// Utterance bounds go through the same conversion, so the limits are compared in
				// frames.
				CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
				int frameNumber = convertor.getFrameNumber(convertor.getAdjustedMovieTime(point.x));
				int movieTime = convertor.getCorrespondingMovieTime(frameNumber);

				int utteranceStartFrameNumber = convertor.getFrameNumber(convertor.getAdjustedMovieTime(parentEvent.getStartTimeCoordinate()));
				int utteranceEndFrameNumber = convertor.getFrameNumber(convertor.getAdjustedMovieTime(parentEvent.getEndTimeCoordinate()));

				// Uses the edge chosen by the last mouseMoved; the start may not move before the
				// utterance's first frame.
				if (MOVE_DIRECTION == 1) {
					if (utteranceStartFrameNumber > frameNumber) {
						SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
						return;
					}

					// The entity's setter returns an error message, or null when the move was
					// accepted.
					final String resp = entity.setSelectedEventStartMovieTime(movieTime);
					if (resp != null) {
						SS3Singleton.getErrorMessages().showErrorMessage(resp);
						return;
					}
				}
				// The end may not move past the utterance's last frame.
				if (MOVE_DIRECTION == 2) {
					if (utteranceEndFrameNumber < frameNumber) {
						SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
						return;
					}
					final String resp = entity.setSelectedEventEndMovieTime(movieTime);
					if (resp != null) {
						SS3Singleton.getErrorMessages().showErrorMessage(resp);
						return;
					}
				}
			}
		}
	}

	/**
	 * Moves both the movie controller and the slider to movieTime.
	 */
	private void setMovieTime(int movieTime) {
		final TimeInfo info = new TimeInfo();
		info.setTimeScale(-1);
		info.setMovieTime(movieTime);
		this.segmentPanel.getMultipleMovieController().goToPacketTimeStamp(movieTime);
		this.segmentPanel.getSlider().setSliderPositionTime(movieTime);

	}

	/**
	 * Turns the pending new event, if any, into a ChainedEvent, offers the value popup, and adds
	 * the event to the field as a new entity.
	 */
	@Override
	public void mouseReleased(Point point, final JPanel panel) {
		final NewChainedEvent newEvent = nmField.getNewChainedEvent();
		if (newEvent != null) {
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			TimeInfo timeInfo;
			int startTime = newEvent.getStartTime();
			int endTime = newEvent.getEndTime();
			// A backward drag collapses to zero length at the start; e.g. start 5000 and end 4800
			// become 5000 and 5000.
			if (endTime < startTime) {
				endTime = startTime;
			}
			final ChainedEventsCollection collection = new ChainedEventsCollection();
			final ChainedEvent event = new ChainedEvent(segmentPanel);
			timeInfo = event.getStartTimeInfo();
			timeInfo.setMovieTime(startTime);
			timeInfo = event.getEndTimeInfo();
			timeInfo.setMovieTime(endTime);
			
			final String fieldID = this.field.getFieldID();
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field field = cs.getField(fieldID);
			ArrayList<SS3FieldValue> values = field.getValuesAsList();
			final JPopupMenu popup = new JPopupMenu();
			// The listeners hold a reference to the event, so a value picked after this method
			// returns still applies to the event added below.
			for(final SS3FieldValue value: values) {
				final JLabel label = new JLabel(value.getName());
				popup.add(label);
				label.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if (event != null) {
							String id = value.getId();
							event.setID(id);
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
							panel.repaint();
						}
						popup.setVisible(false);
					}

					@Override
					public void mouseEntered(MouseEvent e) {
						label.setForeground(Color.RED);
					}

					@Override
					public void mouseExited(MouseEvent e) {
						label.setForeground(Color.BLACK);
					}

				});
			}
			final JLabel addNew = new JLabel("Add new value");
			addNew.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (event != null) {
						popup.setVisible(false);
						final JPopupMenu popup1 = new JPopupMenu();
						NewCSValuePanel valuePanel = new NewCSValuePanel(fieldID, event, nmField.getSignStreamSegmentPanel(), popup1);
						popup1.add(valuePanel);
						Dimension d = popup1.getPreferredSize();
						int width = (int) d.getWidth();
						int x = (int) point.getX() - width/2;
						int y = (int) point.getY();
						popup1.show(panel, x, y);
						popup1.setVisible(true);
						// Unlike the double-click path, this second popup is also hidden when the
						// window loses focus.
						SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup1);
						SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
						panel.repaint();
					}
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					addNew.setForeground(Color.RED);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					addNew.setForeground(Color.BLACK);
				}

			});
			popup.add(addNew);
			popup.setPreferredSize(popup.getPreferredSize());
			popup.show(panel, (int) point.getX(), (int) point.getY());
			popup.setVisible(true);
			SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
			// The new event becomes the value of a fresh collection, and the entity built on it
			// finds its parent before being added to the field.
			collection.setValueEvent(event);
			event.select();
			final ChainedEventsEntity entity = new ChainedEventsEntity(collection, segmentPanel, nmField);
			entity.determineParentEntity();
			nmField.addChainedEventEntity(entity);
			// Clearing the pending event makes later drags go back to moving edges.
			nmField.setNewChainedEvent(null);

			SS3Singleton.getMediaToolBar(null).selectEvent(event, entity, this.nmField);
		}
		// Cleared on every release, with or without a pending event, so the next drag starts
		// without a previous point.
		lastPoint = null;
	}

	/**
	 * Same steps as mouseDblLeftClicked, run when a held press is released; here the second popup
	 * is also hidden when the window loses focus.
	 */
	@Override
	public void mouseHoldReleased(Point point, JPanel panel) {
		Event event = SS3Singleton.getMediaToolBar(null).getSelectedEvent();
		if(event == null) {
			MediaToolBar mediaTb = SS3Singleton.getMediaToolBar(null);

			final EventsEntity entity = this.nmField.getEntityAt(point.x);
			event = this.nmField.getEventAt(point.x);
			if (event == null) {
				return;
			}
			event.select();
			mediaTb.selectEvent(event, entity, this.nmField);
		}
		
		if(!isEntitySelected()) {
			final String fieldID = this.field.getFieldID();
			SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field field = cs.getField(fieldID);
			ArrayList<SS3FieldValue> values = field.getValuesAsList();
			final JPopupMenu popup = new JPopupMenu();
			final ChainedEvent cEvent = (ChainedEvent) event;
			ChainedEventsEntity entity = (ChainedEventsEntity) SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
			if(cEvent.equals(entity.getValue())) {
				for(int i = 0; i < values.size(); i++) {
					final SS3FieldValue value = values.get(i);
					final JLabel label = new JLabel(value.getName());
					label.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							if (cEvent != null) {
								String id = value.getId();
								cEvent.setID(id);
								SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
								panel.repaint();
							}
							popup.setVisible(false);
						}

						@Override
						public void mouseEntered(MouseEvent e) {
							label.setForeground(Color.RED);
						}

						@Override
						public void mouseExited(MouseEvent e) {
							label.setForeground(Color.BLACK);
						}

					});
					popup.add(label);
				}
				JLabel addNew = new JLabel("Add new value");
				addNew.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if (cEvent != null) {
							popup.setVisible(false);
							final JPopupMenu popup1 = new JPopupMenu();
							NewCSValuePanel valuePanel = new NewCSValuePanel(fieldID, cEvent, nmField.getSignStreamSegmentPanel(), popup1);
							popup1.add(valuePanel);
							Dimension d = popup1.getPreferredSize();
							int width = (int) d.getWidth();
							int x = (int) point.getX() - width/2;
							int y = (int) point.getY();
							popup1.show(panel, x, y);
							popup1.setVisible(true);
							SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup1);
							SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
							panel.repaint();
						}
					}

					@Override
					public void mouseEntered(MouseEvent e) {
						addNew.setForeground(Color.RED);
					}

					@Override
					public void mouseExited(MouseEvent e) {
						addNew.setForeground(Color.BLACK);
					}

				});
				popup.add(addNew);
				popup.setPreferredSize(popup.getPreferredSize());
				popup.show(panel, (int) point.getX(), (int) point.getY());
				popup.setVisible(true);
				SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
			}
		}
	}
}
