/*
 * Handles mouse and keyboard editing of a presentation tier: pressing starts a pending new event,
 * dragging either stretches that pending event or moves an edge of the selected event, and
 * releasing turns the pending event into a labelled PresentationEvent. Each created event is
 * stored in the field and its gloss window segment, then cloned into every registered
 * SegmentFieldWrapper as a dependent entity whose times follow the original. The handlers share
 * state through prField's pending new event (set on press, cleared on release), its selected
 * event, and MOVE_DIRECTION, which getCursorType sets during mouseMoved and mouseDragged later
 * reads. Segment wrappers must be registered before an event is created for that event to be
 * cloned into them.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NewChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.DeletePresentationEntityActionListener;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Slider;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PresentationFieldWrapper extends FieldWrapper {
	/**
	 * Seed for the "U<n>" label search; each release resets it to the field size plus one and
	 * increments it until the label is unique, e.g. with 3 events it tries U4, then U5 if U4 is
	 * taken.
	 */
	private int counter = 1;
	/**
	 * The same object as the inherited field, kept with its concrete PresentationField type so
	 * presentation-only methods can be called without casting.
	 */
	protected PresentationField prField = null;
	/**
	 * Segment tiers that receive a cloned dependent entity for every event created here, in the
	 * order they were added.
	 */
	private ArrayList<SegmentFieldWrapper> segmentsFieldWrapper = new ArrayList<SegmentFieldWrapper>();
	public PresentationFieldWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel) {
		super(field, segmentPanel);
		prField = field;
	}

	public ArrayList<SegmentFieldWrapper> getSegmentsFieldWrappers(){
		return segmentsFieldWrapper;
	}
	
	public void removeAllEntities(){
		prField.removeAllEntities();
	}
	
	/**
	 * Only events created after this call get a clone in the added wrapper; existing events are
	 * not copied into it.
	 */
	public void addSegmentFieldWrapper(SegmentFieldWrapper segmentFieldWrapper) {
		segmentsFieldWrapper.add(segmentFieldWrapper);
	}

	@Override
	public void highlight(boolean direction, String tag) {
		field.highlight(direction, tag);
	}
	@Override
	public boolean contains(int coordinate) {
		return field.contains(coordinate);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		prField.addEventsEntity(entity);
	}

	@Override
	public void mouseClicked(Point point, JPanel panel) {
	}

	@Override
	public void mouseClickedAlt(Point point) {
		
	}
	
	
	/**
	 * Moves the movie to the pressed time in every case, but starts a pending NewEvent only when
	 * nothing is selected and the press is not on an existing event.
	 */
	@Override
	public void mousePressedAlt(Point point, JPanel panel) {
		// Sending the movie time to the movie controller
		int movieTime = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(point.x);

		segmentPanel.getMultipleMovieController().setCurrentTime(movieTime);
		
		Event sEvent = field.getEventAt(point.x);

		// Returning here keeps the current selection, so a following drag resizes the selected
		// event instead of creating one.
		if (isEntitySelected() || sEvent != null)
			return;

		NewEvent event = new NewEvent(point.x, segmentPanel);
		prField.setNewEvent(event);
	}

	@Override
	public void mouseRightClicked(Point p) {
	}
	
	@Override
	public void mouseLeftClicked(Point p) {
	}
	
	
	
	/**
	 * Builds a Delete/Cancel popup over the graphic representation for the entity that is selected
	 * at the moment of the click.
	 */
	public void mouseCtrlAltClicked(Point point) {
	       
		SegmentGraphicRepresentation repPanel = (SegmentGraphicRepresentation) segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
	
		EventsEntity entity = prField.getSelectedEntity();

			JPopupMenu popup = new JPopupMenu();
			

					
		JMenuItem delete = new JMenuItem("Delete");		
		UserInterfaceUtil.setMenuItemLNF(delete);
		// The listener holds the entity captured now, not whatever is selected when Delete is
		// chosen.
		delete.addActionListener(new DeletePresentationEntityActionListener(entity, prField, this, repPanel));
		popup.add(delete);

		JMenuItem cancel = new JMenuItem("Cancel");
		UserInterfaceUtil.setMenuItemLNF(cancel);
		// Cancel has no listener, so choosing it only closes the menu.
		popup.add(cancel);
		popup.show(repPanel, point.x, point.y);
		popup.setPreferredSize(popup.getPreferredSize());
        popup.setVisible(true);
        // Forcing the popup to disapear when an other java window is clicked
        SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
      
	}
	
	@Override
	public void mouseDblLeftClicked(Point point, JPanel panel) {
		// Forwards the double click to each segment tier whose field name equals the temporal
		// partition's default segment label, at the event's start x and y 0; nothing is forwarded
		// if no event is hit or there is no temporal partition.
		Event event = field.selectEvent(point.x);
		SS3SignStreamApplication.logger.log(Level.INFO,"Selected event " + event);
		if (event == null)
			return;
		
		PresentationField pField = (PresentationField)field;
		
		String defaultSegmentTierLabel = null;
		if ( pField.getTemporalPartition() != null ) {
			defaultSegmentTierLabel = pField.getTemporalPartition().getDefaultSegment().getLabel();
		}
		if ( defaultSegmentTierLabel != null ) {			
			// Look @ all segment field wrappers
			for ( SegmentFieldWrapper segmentFieldWrapper : this.segmentsFieldWrapper ) {
				String segmentTierLabel = segmentFieldWrapper.getField().getName();
				if ( defaultSegmentTierLabel.equals(segmentTierLabel) ) {
					segmentFieldWrapper.mouseDblLeftClicked(new Point(event.getStartTimeCoordinate(), 0), panel);
				}
			}
		}		
	}
	@Override
	public void mouseDblRightClicked(Point point, JPanel panel) {
	}
	@Override
	public void mouseMoved(Point point, JPanel panel) {
		if (panel == null) {
			return;
		}
		
		// getCursorType also sets MOVE_DIRECTION, so moving near an edge is what prepares a later
		// edge drag.
		panel.setCursor(new Cursor(getCursorType(point)));

		Event event = prField.getEventAt(point.x);
		// mouse goes from no event to an event
		if (event != null) {
			String toolTipText = event.getToolTipText();

			panel.setToolTipText(toolTipText);
		}
		// mouse goes from one event to no event
		else {
			// An empty string clears the tooltip left over from the previous event.
			panel.setToolTipText("");
		}
	}

	/**
	 * Runs in one of two modes: stretching the pending new event if one exists, otherwise resizing
	 * the selected event when the cursor shows the resize shape.
	 */
	@Override
	public void mouseDragged(Point point, JPanel panel) {
		// Sending the second movie time to the movie controller
		int movieTime = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(point.x);

		NewChainedEvent newEvent = (NewChainedEvent) prField.getNewEvent();
		
		// Logic to handle creating an event via dragging with the mouse.
		if (newEvent != null) {
			// The end of the new event is clamped to the start of the next entity, e.g. a new
			// event starting at 1000 ms with the next entity at 1500 ms and the pointer at 1800 ms
			// ends at 1500 ms, and the movie jumps to 1500 ms.
			PresentationEventsEntity presEntity = (PresentationEventsEntity)prField.getNextEntity(newEvent.getStartTime());
			if (presEntity != null) {
				int maxNewEventTime = presEntity.getStartTimeInfo().getMovieTime();
				if (movieTime > maxNewEventTime) {
					newEvent.getEndTimeInfo().setMovieTime(maxNewEventTime);
					segmentPanel.getMultipleMovieController().goToPacketTimeStamp(maxNewEventTime);
				} else {
					newEvent.getEndTimeInfo().setMovieTime(movieTime);
					segmentPanel.getMultipleMovieController().goToPacketTimeStamp(movieTime);
				}
			}
			else {
				newEvent.getEndTimeInfo().setMovieTime(movieTime);
				segmentPanel.getMultipleMovieController().goToPacketTimeStamp(movieTime);
			}
			
		}
		// Logic to handle resizing the selected event.
		else {
			// The cursor was set by mouseMoved, so only a drag that began on an edge of the
			// selected event resizes it.
			if (panel.getCursor().getType() != Cursor.E_RESIZE_CURSOR)
				return;
	
			Event sEvent = prField.getSelectedEvent();
			
			
			int seStartCoord;
			int seEndCoord;
			// resizing to the left
			if (MOVE_DIRECTION == 1) {
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				
				seStartCoord = sEvent.getStartTimeCoordinate();
				// Dragging the start onto or past the end puts the start one frame before the end,
				// shows a warning and stops the resize.
				if ( seStartCoord < point.x && point.x >= sEvent.getEndTimeCoordinate()){
					long maxPossibleStartTime = segmentPanel.getMultipleMovieController().frameBackward(sEvent.getEndTimeInfo().getMovieTime());						
					prField.getSelectedEvent().getStartTimeInfo().setMovieTime((int)maxPossibleStartTime);
					String[] msg = new String[4];
					msg[0] = "Warning: The event's start time ";
					msg[1] = "cannot exceed  event's end time. ";
					msg[2] = "You must manually adjust that ";
					msg[3] = "end time and then try again. ";
					cantAutomaticallyAdjustObjectsTime(msg);
					return;

				}
				// Moving the start left is refused when any unselected entity ends between the
				// pointer and the current start, e.g. start at x 200 and a neighbour ending at 180
				// blocks a drag to 170 but allows 190; nothing is changed before the warning.
				if ( seStartCoord > point.x  ){
					ArrayList entities = prField.getEntities();
					for (int i=0; i<entities.size(); i+=1){
						PresentationEventsEntity ent = (PresentationEventsEntity) entities.get(i);
						if (!ent.isSelected() && !ent.getEvent().isSelected()){
							if (point.x <= ent.getEndTimeCoordinate() && ent.getEndTimeCoordinate()<= seStartCoord){
								String[] msg = new String[4];
								msg[0] = "Warning: The field's preceding object's end time";
								msg[1] = "setting cannot be automatically adjusted to accommodate";
								msg[2] = "the requested start time. You must manually adjust that";
								msg[3] = "end time and then try again.";
								cantAutomaticallyAdjustObjectsTime(msg);
								return;
							}
						}
					}
				}
				
				// Reached only when no check above returned; the movie follows the new start.
				sEvent.setStartTimeCoordinate(point.x);
				segmentPanel.getMultipleMovieController().goToPacketTimeStamp(movieTime);
			}
	
			// resizing to the right
			if (MOVE_DIRECTION == 2) {
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				
				seEndCoord = sEvent.getEndTimeCoordinate();
				// Dragging the end onto or before the start puts the end one frame after the
				// start, then warns and stops.
				if ( seEndCoord > point.x && point.x <= sEvent.getStartTimeCoordinate() ){
					long minPossibleEndTime = segmentPanel.getMultipleMovieController().frameForward(sEvent.getStartTimeInfo().getMovieTime());
					prField.getSelectedEvent().getEndTimeInfo().setMovieTime((int)minPossibleEndTime);
					String[] msg = new String[4];
					msg[0] = "Warning: The event's start time ";
					msg[1] = "cannot exceed  event's end time. ";
					msg[2] = "You must manually adjust that ";
					msg[3] = "end time and then try again. ";
					cantAutomaticallyAdjustObjectsTime(msg);
					return;

				}
				// Moving the end right snaps it to the start of an unselected entity lying between
				// the current end and the pointer, moves the movie there, then warns and stops, so
				// the dependent copies below are not updated in that case.
				if ( seEndCoord < point.x  ){
					ArrayList entities = prField.getEntities();
					for (int i=0; i<entities.size(); i+=1){
						PresentationEventsEntity ent = (PresentationEventsEntity) entities.get(i);
						if (!ent.isSelected() && !ent.getEvent().isSelected()){
							if (point.x >= ent.getStartTimeCoordinate() && ent.getStartTimeCoordinate()>= seEndCoord){	
								prField.getSelectedEvent().setEndTimeCoordinate(ent.getStartTimeCoordinate());
								segmentPanel.getMultipleMovieController().goToPacketTimeStamp(ent.getStartTimeInfo().getMovieTime());
								String[] msg = new String[4];
								msg[0] = "Warning: The field's following object's start time";
								msg[1] = "setting cannot be automatically adjusted to accommodate";
								msg[2] = "the requested end time. You must manually adjust that";
								msg[3] = "end time and then try again.";

								cantAutomaticallyAdjustObjectsTime(msg);
								return;
							}
						}
					}
				}
				prField.getSelectedEvent().setEndTimeCoordinate(point.x);
				segmentPanel.getMultipleMovieController().goToPacketTimeStamp(movieTime);
			}
	
			// Copies the resized times to every dependent clone so the segment tiers show the same
			// span.
			int updatedStartMovieTime = sEvent.getStartTimeInfo().getMovieTime();
			int updatedEndMovieTime = sEvent.getEndTimeInfo().getMovieTime();

			PresentationEventsEntity selectedEntity = (PresentationEventsEntity) field.getSelectedEntity();
			ArrayList<PresentationEventsEntity> dependentEntities = selectedEntity.getDependentEntities();
			for (PresentationEventsEntity segmentEntity : dependentEntities) {
				segmentEntity.getStartTimeInfo().setMovieTime(updatedStartMovieTime);
				segmentEntity.getEndTimeInfo().setMovieTime(updatedEndMovieTime);
				
			}	
		}
		
		// The slider follows the pointer in both modes.
		Slider slider = segmentPanel.getSlider();
		slider.setSliderPositionCoord(point.x);
	}

	@Override
	public void mouseReleased(Point point, JPanel panel) {
	
		// A non-null pending event means this release finishes a creation; otherwise it ends a
		// resize or a plain click.
		NewEvent newEvent = (NewEvent) prField.getNewEvent();
		if (newEvent != null) {
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			
			ArrayList entities = prField.getEntities();
			int startCoord;
			int endCoord;
			int newEventStartCoord = newEvent.getStartTimeCoordinate();
			int newEventEndCoord = newEvent.getEndTimeCoordinate();
			
			// When creating a presentation event to the "left" i.e. end time < start time,
			// the start and end coordinates are swapped.
			if(newEventEndCoord < newEventStartCoord){
				newEvent.setStartTimeCoordinate(newEventEndCoord);
				newEvent.setEndTimeCoordinate(newEventStartCoord);
				
				newEventStartCoord = newEvent.getStartTimeCoordinate();
				newEventEndCoord = newEvent.getEndTimeCoordinate();
			}
			
			// Making sure that no new event gets merged with an alreay created one
			for (int k = 0; k < entities.size(); k += 1) {
				PresentationEventsEntity pEnt = (PresentationEventsEntity) entities.get(k);
				startCoord = pEnt.getStartTimeCoordinate();

				if (newEventStartCoord < startCoord && startCoord < newEventEndCoord) {
					newEvent.setEndTimeCoordinate(startCoord);
					k = entities.size();
				}
			}

			// Clears every existing highlight and selection so the new event is the only selected
			// one.
			for (int i = 0; i < entities.size(); i += 1) {
				PresentationEventsEntity ent = (PresentationEventsEntity) entities.get(i);
				ent.unhighlight();
				ent.unselect();
				ent.getEvent().unhighlight();
				ent.getEvent().unselect();
			}

			// The empty labels and this id are provisional; the label and id are overwritten from
			// the event below.
			SS3GlossWindowItem item = new SS3GlossWindowItem("","");
			

			item.setId(Util.getUniqueNumber());
			
			
			PresentationEvent event = new PresentationEvent(item, segmentPanel);

			// Coordinates are turned into movie times with the current zoom's converter.
			int movieStartTime = segmentPanel.getZoomer().getCoordinateTimeConvertor()
					.convertCoordinateToTime(newEvent.getStartTimeCoordinate());

			int movieEndTime = segmentPanel.getZoomer().getCoordinateTimeConvertor()
					.convertCoordinateToTime(newEvent.getEndTimeCoordinate());

			TimeInfo startMovieTimeInfo = new TimeInfo();
			startMovieTimeInfo.setMovieTime(movieStartTime);

			TimeInfo endMovieTimeInfo = new TimeInfo();
			endMovieTimeInfo.setMovieTime(movieEndTime);

			event.setStartTimeInfo(startMovieTimeInfo);
			event.setEndTimeInfo(endMovieTimeInfo);

			event.setStartTimeCoordinate(newEvent.getStartTimeCoordinate());
			event.setEndTimeCoordinate(newEvent.getEndTimeCoordinate());

			item.setEvent(event);

			event.select();

			// Making sure that the event has X frames even if the user intends
			// to select one frame
			// This will avoid not showing marks when the event has so little
			// frames that it would overlab another line
			int frameDuration = segmentPanel.getZoomer().getCoordinateTimeConvertor().getMovieFrameDuration();
			int starMovieTime = event.getStartTimeInfo().getMovieTime();
			int mEndMovieTime = starMovieTime + frameDuration * 5;
			if (event.getEndTimeInfo().getMovieTime() < mEndMovieTime) {
				event.getEndTimeInfo().setMovieTime(mEndMovieTime);
			}

			boolean isUnique = false;
			// Searches upward from the field size plus one for the first unused "U" label.
			counter = prField.getFieldSize() + 1;
			String label = "";
			while (!isUnique) {
				label = "U" + counter;
				isUnique = prField.isEventLabelUnique(label);
				counter += 1;
			}
			
			event.setText(label);
			
			// Adding the event to the field and selecting it
			PresentationEventsEntity entity = new PresentationEventsEntity(event, segmentPanel, prField);
			// The entity is added to the field before the gloss item is filled from the event's
			// final times, label and id.
			prField.addEventsEntity(entity);
			
			item.setStartTimeInfo(event.getStartTimeInfo());
			item.setEndTimeInfo(event.getEndTimeInfo());
			item.setLabel(event.getText());
			item.setId(event.getID());
			
			// adding the new item to the segment
			prField.getSS3GlossWindowSegment().addSS3GlossWindowItem(item);
			
			
			
			// Needs to add dependent events to all its counter parts
			// in the various segments
			// First forwarding the request to the segment field wrapper
			
			for (int j = 0; j < segmentsFieldWrapper.size(); j += 1) {
				SegmentFieldWrapper wrapper = segmentsFieldWrapper.get(j);
				PresentationEventsEntity clonedEntity = (PresentationEventsEntity) entity.clone();
				entity.getStartTimeInfo().addDependentMovieTime(clonedEntity.getStartTimeInfo());
				entity.getEndTimeInfo().addDependentMovieTime(clonedEntity.getEndTimeInfo());
				entity.addDependentEntity(clonedEntity);
				wrapper.addEventsEntity(clonedEntity);
				
				// creating a new gloss window item to place this new event in!
				// Create a new item and place it inside this field.

				SS3GlossWindowItem pItem = new SS3GlossWindowItem(wrapper.getPartitionLabel(), wrapper.getSegmentLabel());
				pItem.setId(Util.getUniqueNumber());
				
				// The child item takes its times from the parent item and is nested under it as
				// well as added to the tier's own gloss segment.
				pItem.setStartTimeInfo(item.getStartTimeInfo());
				pItem.setEndTimeInfo(item.getEndTimeInfo());
				pItem.setLabel(event.getText());
				PresentationEvent pEvent = clonedEntity.getEvent();
				pEvent.setSS3GlossWindowItem(pItem);
				pItem.setEvent(pEvent);
				item.addSS3GlossWindowItem(pItem);
				PresentationField dependentPresentationField = (PresentationField) wrapper.getField();
				dependentPresentationField.getSS3GlossWindowSegment().addSS3GlossWindowItem(pItem);
				
			}

			entity.select();

			MediaToolBar tb = (MediaToolBar) segmentPanel.getToolBarPanels().getMediaToolBar();
			tb.selectEvent(event, entity, prField);

			// Clearing the pending event ends creation mode, so the next drag resizes instead of
			// creating.
			prField.setNewEvent(null);
		}

		else {
			MediaToolBar tb = (MediaToolBar) segmentPanel.getToolBarPanels().getMediaToolBar();

			// After a resize the toolbar's end time text is refreshed to the selected event's new
			// value.
			tb.updateEndTimeText();
		}

		segmentPanel.repaint();
	}

	/**
	 * Returns the resize cursor when the pointer is within 2 pixels of either edge of the selected
	 * event, e.g. start at x 100 matches x 98 to 102, and records which edge in MOVE_DIRECTION;
	 * when both edges match, the end check runs last so direction 2 wins.
	 */
	private int getCursorType(Point point) {
		int cursorType = Cursor.DEFAULT_CURSOR;

		Event event = prField.getSelectedEvent();
		if (event != null) {
			int startCoord = event.getStartTimeCoordinate();
			int endCoord = event.getEndTimeCoordinate();
			
			if (startCoord - 3  < point.x && point.x < startCoord + 3) {
				
				
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = 1;
				
			}
			if (endCoord - 3  < point.x && point.x < endCoord + 3) {
				
				
				cursorType = Cursor.E_RESIZE_CURSOR;
				MOVE_DIRECTION = 2;
			}
		}
		
		return cursorType;
	}
	
	
	
	@Override
	public void unselectAll() {
		field.unselect();
	}
	
	
	
	@Override
	public int getStartTime() {
		return field.getStartTime();
	}

	@Override
	public int getEndTime() {
		return field.getEndTime();
	}
	
	@Override
	public int getViewLineNumber() {
		
		// A negative view line number means none was assigned, so the field ID is parsed instead;
		// a non-numeric ID throws NumberFormatException.
		if (viewLineNumber >= 0)
			return viewLineNumber;
		
		return Integer.parseInt(field.getFieldID());
	}

	@Override
	public Event getSelectedEvent() {
		return field.getSelectedEvent();
	}

	/**
	 * Shows a non-blocking warning popup made of the first four entries of msg, so the array needs
	 * at least four elements.
	 */
	private void cantAutomaticallyAdjustObjectsTime(String[] msg){
		JPopupMenu popup = new JPopupMenu();
		JLabel msgLabel1 = new JLabel(msg[0]);	
		JLabel msgLabel2 = new JLabel(msg[1]);
		JLabel msgLabel3 = new JLabel(msg[2]);
		JLabel msgLabel4 = new JLabel(msg[3]);
		UserInterfaceUtil.setLabelLNF(msgLabel1);
		UserInterfaceUtil.setLabelLNF(msgLabel2);
		UserInterfaceUtil.setLabelLNF(msgLabel3);
		UserInterfaceUtil.setLabelLNF(msgLabel4);
        final JButton okBtn = new JButton("OK");
		JPanel msgPanel = new JPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
				msgPanel.setLayout(new GridBagLayout());

			// Message lines
			    gbc.anchor = GridBagConstraints.WEST;
				// Rows 0 to 3 hold the message lines across three columns, row 4 is a blank spacer
				// and row 5 puts the OK button in the third column.
				gbc.gridwidth = 3;
				gbc.gridx = 0;
				gbc.gridy = 0;
				msgPanel.add(msgLabel1, gbc);
				
				gbc.gridy = 1;
				gbc.gridx = 0;
				msgPanel.add(msgLabel2, gbc);
				
				gbc.gridy = 2;
				gbc.gridx = 0;
				msgPanel.add(msgLabel3, gbc);
				
				gbc.gridy = 3;
				gbc.gridx = 0;
				msgPanel.add(msgLabel4, gbc);
				
				gbc.gridy = 4;
				gbc.gridx = 0;
				msgPanel.add(new JLabel(" "), gbc);
				
				gbc.gridwidth = 1;
				gbc.anchor = GridBagConstraints.EAST;
				gbc.gridy = 5;
				gbc.gridx = 0;
				msgPanel.add(new JLabel(" "), gbc);
				
				gbc.gridx = 2;
				msgPanel.add(okBtn, gbc);
				okBtn.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								popup.setVisible(false);
							}
						});
				// Deferred so the focus request runs after the popup has been shown.
				SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
			            okBtn.requestFocus();
			            }
			        });
       		    Dimension d = new Dimension();
			    // The popup is made 30 pixels wider and 20 taller than the panel's preferred size
			    // to leave room around the message.
			    int width = msgPanel.getPreferredSize().width + 30;
			    int height = msgPanel.getPreferredSize().height + 20;
			    d.setSize(width,
			            height);

			// the position of the popup is calculated based on the current movie time
			CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
			int currentTime = segmentPanel.getMultipleMovieController().getCurrentTime();
			// Horizontally the popup sits at the current movie time's coordinate, vertically below
			// the field's top.
			int x = convertor.convertTimeToCoordinate(currentTime);
			int y = field.getY() + height/2 + 50;
			popup.add(msgPanel);
				
				popup.setPopupSize(d);
				popup.show(field.getSignStreamSegmentPanel().getDatabaseView(), x, y);
				popup.setVisible(true);
				// Forcing the popup to disapear when an other java window is clicked
		        SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
       	
	}
	/**
	 * Opens an inline text field over the selected event for editing its label; nothing happens if
	 * no event is selected.
	 */
	@Override
	public void mouseHoldReleased(Point point, JPanel panel) {
		// we get the seleted event
		
		Event event = field.getSelectedEvent();

		if(event == null)
			return;
		
		PresentationEvent pEvent = (PresentationEvent) event;
		
		SegmentGraphicRepresentation repPanel = (SegmentGraphicRepresentation) segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		JPopupMenu popup = new JPopupMenu();
	
		int startCoord = pEvent.getStartTimeCoordinate(); 
		// The editor is two pixels wider than the event so it covers the whole span.
		int width = event.getEndTimeCoordinate() - startCoord + 2;

		final JTextField labelTextField = new JTextField();
		labelTextField.setText(pEvent.getText());
	

		labelTextField.setPreferredSize(new Dimension(width, 17));
		labelTextField.setBounds(new Rectangle(0, 0, 0, 0));
		labelTextField.setBackground(UIPalette.getBackground());					
		labelTextField.setForeground(Color.black);
		labelTextField.setSize(5, 10);
		popup.setBounds(0, 0, 0, 0);
		popup.setBorder(BorderFactory.createEmptyBorder());
		popup.setBackground(UIPalette.getBackground());							
		popup.add(labelTextField);
		SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	            labelTextField.requestFocus();
	            }
	        });
		
		labelTextField.addKeyListener(new KeyAdapter() {

			// The text is applied on every key release, not only on Enter, so a popup closed by
			// losing focus keeps what was typed; every dependent copy gets the same label.
			public void keyReleased(KeyEvent e) {
				
				// we get the label from the text field
				JTextField textField = (JTextField) e.getSource();
				String text = textField.getText();
				
				// add the label to the event label
				pEvent.setText(text);
				PresentationEventsEntity selectedEntity = (PresentationEventsEntity) field.getSelectedEntity();
				ArrayList<PresentationEventsEntity> entities = selectedEntity.getDependentEntities();
				
				// the gloss field should be updated to indicate a db change
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				
				for (PresentationEventsEntity entity : entities){
					entity.getEvent().setText(text);
					
					// the gloss field should be updated to indicate a db change
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				}
				// Enter closes the editor and repaints so the new label is drawn on the tier.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					popup.setVisible(false);
					repPanel.repaint();
				}
			}
			public void keyTyped(KeyEvent e) {
			}
			@Override
			public void keyPressed(KeyEvent e) {
				
			}
		});
		
		
		
		popup.setPreferredSize(popup.getPreferredSize());
		// Places the editor 11 pixels above the field's top edge.
		int y = field.getY() - 11;
		popup.show(repPanel, startCoord, y);
		popup.setVisible(true);
		labelTextField.addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) {	
			}
			@Override
			public void focusLost(FocusEvent e) {
				// Losing focus closes the editor, so clicking elsewhere acts like finishing the
				// edit.
				popup.setVisible(false);
			}
			});
	}
}
