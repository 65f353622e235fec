/*
 * Routes mouse and keyboard gestures on a gloss field to selection, editing and menus. Clicks
 * select a chained event, its entity or a piece of entered text and report the choice to the media
 * toolbar. Double right clicks open event menus through a delegate built on first use, or a delete
 * menu for text. An alt press outside any entity opens an inline text field that writes typed text
 * into the entered text between the press and the next entity. Dragging and releasing build a
 * compound selection interval, and unselectAll clears entities, text and that interval.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.DeleteTextActionListener;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.grepresentation.view.main.SegmentToolBarPanel;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.ToolBarPanels;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class GlossFieldWrapper extends NonManualFieldWrapper {

	/**
	 * The constructor's argument kept with its gloss type, so gloss-only calls such as entered
	 * text and compound coordinates need no cast.
	 */
	protected GlossField glsField;

	/**
	 * Built on the first ctrl-alt click or double right click over an entity and reused by both
	 * afterwards; it keeps the bottom view of the segment template found when it was built.
	 */
	private GlossMouseDblRightClickedDelegate rDblClickDelegate;

	public GlossFieldWrapper(GlossField field, SignStreamSegmentPanel panel) {
		super(field, panel);
		this.glsField = (GlossField) field;

	}

	public GlossField getGlossField() {
		return glsField;
	}

	/**
	 * Opens the morphological and phonological info dialog for the event under x, after storing
	 * the entity and event as the media toolbar's selection and selecting the entity; a click
	 * outside every entity returns before anything changes.
	 */
	public void mouseCtrlAltClicked(Point point) {

		EventsEntity ent = glsField.getEntityAt(point.x);
		ChainedEventsEntity entity = (ChainedEventsEntity) ent;
		Event event = glsField.getEventAt(point.x);

		ChainedEvent cEvent = (ChainedEvent) event;

		if (ent == null || entity == null) {
			return;
		}

		SS3Singleton.getMediaToolBar(null).setSelectedEntity(entity);
		SS3Singleton.getMediaToolBar(null).setSelectedEvent(cEvent);

		ent.select();
		SegmentTemplate template = segmentPanel.getUtteranceView().getSegmentTemplate(field.getSegmentID());

		if (this.rDblClickDelegate == null) {
			rDblClickDelegate = new GlossMouseDblRightClickedDelegate(glsField, this, template.getBottomView());
		}
		// The view passed here, not the one stored when the delegate was built, is what the dialog
		// is built or updated with.
		rDblClickDelegate.controlAltDblClick(cEvent, this, template.getBottomView());

	}

	@Override
	public boolean contains(int Y) {
		return field.contains(Y);
	}

	/**
	 * A single click selects along one of three paths. An event under x is selected and sent to
	 * the media toolbar. An entity hit without an event gets its event from the entity itself. A
	 * click outside every entity selects the entered text piece at x instead. The panel is
	 * repainted afterwards.
	 */
	@Override
	public void mouseClicked(Point point,JPanel panel) {

		ToolBarPanels panels = segmentPanel.getToolBarPanels();
		MediaToolBar mediaTb = panels.getMediaToolBar();
		// get the entity under the mouse
		
		ChainedEventsEntity entity = (ChainedEventsEntity) glsField.getEntityAt(point.x);
		Event event = glsField.getEventAt(point.x);
		// An entity was found but the field gave no event at x, so each entity containing x is
		// asked directly; the last one with an event at x becomes correctEntity and supplies the
		// event.
		if(entity !=null && event ==null){
		ChainedEventsEntity correctEntity = null;
		ArrayList array = glsField.getEntities();
		entry1: for(int i=0;i<array.size();i++){
			  ChainedEventsEntity ent = (ChainedEventsEntity) array.get(i);
			  if(ent.contains(point.x)){
				  Event sEvent = ent.getEventAt(point.x);
				  if(sEvent!=null){
					  correctEntity = ent;
					  event = sEvent;
					  ChainedEvent txtEvent = ent.getTextValue();
					  // Left of the text value the click lies in the entity's lead-in. When the
					  // current entity's initial hold, or else its onset, starts at the same
					  // coordinate as this entity's, that event is cleared from the current entity
					  // and this entity takes its place. Example: both initial holds start at 120,
					  // so entity loses its initial hold and becomes correctEntity.
					  if(point.x < txtEvent.getStartTimeCoordinate()){
						  ChainedEvent ciHold = correctEntity.getInitialHold();
						  ChainedEvent iHold = entity.getInitialHold();
						  if(ciHold != null && iHold != null  && ciHold.getStartTimeCoordinate() == iHold.getStartTimeCoordinate()){
							  entity.setInitialHoldEvent(null);
							  entity = correctEntity;
							  continue entry1;
						  }
						  
						  ChainedEvent cOnset = correctEntity.getOnset();
						  ChainedEvent onset = entity.getOnset();

						  if(cOnset != null && onset != null  && cOnset.getStartTimeCoordinate() == onset.getStartTimeCoordinate()){
							entity.setOnsetEvent(null);
							 entity = correctEntity;
							 continue entry1;
						  }
					  }
					  else if(point.x > txtEvent.getEndTimeCoordinate()){
						  ChainedEvent cfHold = correctEntity.getFinalHold();
						  ChainedEvent fHold = entity.getFinalHold();
						  if(cfHold != null && fHold != null  && cfHold.getStartTimeCoordinate() == fHold.getStartTimeCoordinate()){
							  entity.setFinalHoldEvent(null);
							  entity = correctEntity;
							  continue entry1;
						  }
						  
						  ChainedEvent cOffset = correctEntity.getOffset();
						  ChainedEvent offset = entity.getOffset();
						  if(cOffset != null && offset != null  && cOffset.getStartTimeCoordinate() == offset.getStartTimeCoordinate()){
							entity.setOffsetEvent(null);
							 entity = correctEntity;
							 continue entry1;
						  }
					  }
					  
				}
			  }
		}
		 }
		if (event != null) {

			// select ChainedEvent: ChainedEvent are independent from each other
			event.select();

			// entity here is either the one from getEntityAt or the one swapped in by the loop
			// above.
			mediaTb.selectEvent(event, entity, glsField);
		} else if (entity != null) {
			// this is corresponding text to ChainedEventsEntity
			event = entity.getEventAt(point.x);
		} else {

			// This is OnSet Text
			EnteredText enteredText = null;
			// Any NullPointerException in this lookup, for instance when getEnteredText returns
			// null, is logged as a warning rather than thrown.
			try {
				enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
				// Clearing first leaves at most one text piece selected after the click.
				enteredText.unselectAll();
				Text text = enteredText.getTextAt(point.x);
				if (text != null) {
					text.setSelected(true);
					// The toolbar gets null event and entity because the selection is a text
					// piece, not an event.
					mediaTb.selectEvent(null, null, glsField);
				}
			} catch (NullPointerException ex) {
				SS3Singleton.getSignStreamApplication();
				SS3SignStreamApplication.logger.log(Level.WARNING, ex.getMessage());
			}

		}
		panel.repaint();
	}

	@Override
	public void mouseRightClicked(Point point) {
	}

	@Override
	public void mouseLeftClicked(Point point) {
	}

	@Override
	public void mouseDblLeftClicked(Point point, JPanel panel) {
	}

	/**
	 * Unlike mouseClicked, this does not clear earlier text selection, so a press adds the text at
	 * x to what is already selected; missing entered text is logged as a warning.
	 */
	public void mousePressed(Point point) {

		EnteredText enteredText = null;
		try {
			enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
			Text text = enteredText.getTextAt(point.x);
			if (text != null) {

				ToolBarPanels panels = segmentPanel.getToolBarPanels();
				MediaToolBar mediaTb = panels.getMediaToolBar();
				text.setSelected(true);
				mediaTb.selectEvent(null, null, glsField);

			}

		} catch (NullPointerException ex) {
			SS3Singleton.getSignStreamApplication();
			SS3SignStreamApplication.logger.log(Level.WARNING, ex.getMessage());
		}

	}
	
	/**
	 * On an entity, the shared delegate handles the click: the entity menu when the wrapper
	 * reports the entity as selected, otherwise the menu for the event at x, which the delegate
	 * ignores when that event is null. Off every entity, the click selects the text piece at x and
	 * offers a Delete or Cancel menu for it.
	 */
	@Override
	public void mouseDblRightClicked(Point point, JPanel panel) {

		EventsEntity ent = glsField.getEntityAt(point.x);
		if (ent != null) {
			// Every entity of this field must be a GlossChainedEventsEntity, or this cast throws.
			GlossChainedEventsEntity entity = (GlossChainedEventsEntity) ent;

			// just create delegate first time
			if (rDblClickDelegate == null) {
				SegmentTemplate template = segmentPanel.getUtteranceView().getSegmentTemplate(field.getSegmentID());
				// The bottom view found now stays with the delegate for all later calls.
				rDblClickDelegate = new GlossMouseDblRightClickedDelegate(glsField, this, template.getBottomView());
			}
			if (isEntitySelected()) {
				rDblClickDelegate.entityDblClick(entity, point, panel);
			} else {
				Event event = glsField.getEventAt(point.x);
				ChainedEvent cEvent = (ChainedEvent) event;
				rDblClickDelegate.dblClick(cEvent, entity, point, panel);
			}
			segmentPanel.getUtteranceView().repaint();
		}
		else {
			try{
			EnteredText enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
			enteredText.unselectAll();
			Text selectedText = enteredText.getTextAt(point.x);
			
			if(selectedText!=null){
				selectedText.setSelected(true);
				SegmentTemplate template = segmentPanel.getUtteranceView().getSegmentTemplate(field.getSegmentID());
				SegmentGraphicRepresentation rep =template.getBottomView().getSegmentGraphicRep();

				JPopupMenu popup = new JPopupMenu();
				JMenuItem delete = new JMenuItem("Delete");
				UserInterfaceUtil.setMenuItemLNF(delete);
				// Delete passes the selected text, its entered text and the bottom view's segment
				// graphic representation to DeleteTextActionListener; Cancel has no listener and
				// only closes the menu.
				delete.addActionListener(new DeleteTextActionListener(selectedText,enteredText,rep));
				popup.add(delete);
				JMenuItem cancel = new JMenuItem("Cancel");
				UserInterfaceUtil.setMenuItemLNF(cancel);
				popup.add(cancel);
				popup.setPreferredSize(popup.getPreferredSize());
				popup.show(panel, point.x, point.y);
				popup.setVisible(true);
				SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
				segmentPanel.getUtteranceView().repaint();
				
			}

			}catch(NullPointerException e){
				e.printStackTrace();

			}
		}

	}

	/**
	 * Ends a drag. If the drag left a compound interval, with both bounds other than -1, that
	 * holds at least one event, the segment toolbar's compound button is activated with those
	 * events. Then any text lying between the selected events is selected and the segment
	 * selection flag is cleared.
	 */
	@Override
	public void mouseReleased(Point point, JPanel panel) {

		if ((glsField.getSelectedCompoundStartCoord() != -1) && (glsField.getSelectedCompoundEndCoord() != -1)) {
			// get all GlossChainedEventEntities and all texts in select
			// interval
			ArrayList list = glsField.getEventsToCreateCompound();
			if ((list != null) && (list.size() > 0)) {
				ToolBarPanels tbPanels = segmentPanel.getToolBarPanels();
				SegmentToolBarPanel stbp = tbPanels.getSegmentToolBarPanel();
				stbp.activateCompoundBn(list, glsField);

			}
		}

		// in case there are text that is selected, will change mouseDragged
		EnteredText enteredTxt = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
		if (enteredTxt != null) {
			enteredTxt.selectTextBetweenSelectedEvents();
			enteredTxt.setSelectedSegment(false);
		}

	}

	/**
	 * Runs the inherited drag first. When x lies on a text piece, it clears the media toolbar's
	 * selected event and entity, unselecting and unhighlighting each, before selecting the text,
	 * so an event selection and a text selection do not both stay active.
	 */
	@Override
	public void mouseDragged(Point point, JPanel panel) {
		super.mouseDragged(point, panel);
		EnteredText enteredText = null;
		try {
			enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
			Text text = enteredText.getTextAt(point.x);
			if (text != null) {
				// need to check if some event is selected and set it unselected
				// if
				// it is selected
				MediaToolBar mb = SS3Singleton.getMediaToolBar(segmentPanel);
				Event event = mb.getSelectedEvent();
				EventsEntity entity = mb.getSelectedEventsEntity();
				if (event != null) {
					event.unselect();
					event.unhighlight();
				}
				if (entity != null) {
					entity.unselect();
					entity.unhighlight();
				}
				mb.setSelectedEntity(null);
				mb.setSelectedEvent(null);
				text.setSelected(true);

			}

		} catch (NullPointerException e) {
			e.printStackTrace();

		}
		
	}
	
	/**
	 * Opens an inline editor for free text in the gap starting at the press. The interval runs
	 * from x to the end coordinate of the next entity after x's time, and the text already in that
	 * interval is prefilled as one sentence.
	 */
	@Override
	public void mousePressedAlt(Point point, JPanel panel) {
		// if point is inside of entity do nothing
		EventsEntity entityAt = glsField.getEntityAt(point.x);
		if(entityAt!=null){
			return;
		}
		// text popup menu
		final JPopupMenu popup = new JPopupMenu();

		final int startCoord = point.x;
		// getNextEntity takes a time, so the pixel x is first converted with the segment panel's
		// zoomer.
		int time = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(startCoord);
		// find the next entity
		EventsEntity entity = glsField.getNextEntity(time);

		EnteredText enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();

		final ArrayList<Text> textInInterval = new ArrayList<Text>();

		
		// -1 is passed on as the end when no entity follows.
		int endCoord = (entity == null) ? -1 : entity.getEndTimeCoordinate();
		textInInterval.addAll(enteredText.getSortedEnteredTextInInteval(startCoord, endCoord));
	
		final int width = 250;
		double xx = 17;
		final JTextField labelTextField = new JTextField();

		labelTextField.setText(enteredText.getSentence(textInInterval));
		labelTextField.setPreferredSize(new Dimension(width, (int) xx));
		labelTextField.setBounds(new Rectangle(0, 0, 0, 0));
		labelTextField.setBackground(UIPalette.getBackground());
		labelTextField.setForeground(Color.black);
		labelTextField.setSize(5, 10);
		

		popup.setBounds(0, 0, 0, 0);
		popup.setBorder(BorderFactory.createEmptyBorder());
		popup.setBackground(UIPalette.getBackground());
		popup.add(labelTextField);

		final PopupMenuListener popupMenuListener = new NewTextPopupMenuListener(labelTextField, textInInterval,
				startCoord, endCoord, glsField, segmentPanel);
		popup.addPopupMenuListener(popupMenuListener);
		
		// Focus is requested later on the event queue, after the popup below has been shown.
		SwingUtilities.invokeLater(new Runnable() {
		          public void run() {
		        	  labelTextField.requestFocus();
		          }
		        });

		
		// Every key release copies the field into the entered text. Enter also synchronizes the
		// prefilled interval texts with the start and end coordinates, hides the popup and
		// repaints the segment panel.
		labelTextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				JTextField textField = (JTextField) e.getSource();
				glsField.getGlossChainedEventsEntityCollection().getEnteredText().setText(textField.getText());
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					glsField.getGlossChainedEventsEntityCollection().getEnteredText().synchronize(textInInterval, startCoord,
							endCoord);
					popup.setVisible(false);
					segmentPanel.repaint();
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}

		});

		
		UtteranceView utteranceView = segmentPanel.getUtteranceView();
		Point p = utteranceView.getVisiblePoint();
		int wddt = utteranceView.getWidht();
		// The popup stretches from the press to the right edge of the visible view: with a visible
		// x of 400, a view width of 800 and a press at 600, the width is 400 + 800 - 600 = 600.
		int x = wddt + p.x;
		int txtWidthL = x;
		int txtWidth = txtWidthL - point.x;
		
		Dimension d = popup.getPreferredSize();
	
		d.setSize(txtWidth, d.getHeight());

		popup.setPreferredSize(d);
		popup.setPreferredSize(popup.getPreferredSize());
		// Placed 11 pixels above the field's y coordinate.
		int y = field.getY() - 11;
		
		// The loaded collection is marked updated as soon as the editor opens, whether or not any
		// text is entered.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		popup.show(panel, startCoord, y);
		popup.setVisible(true);
		// Losing focus hides the popup without the synchronize call that Enter makes.
		labelTextField.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				
				
			}

			@Override
			public void focusLost(FocusEvent e) {
				 popup.setVisible(false);	
			}

			

		});

	}
	
	
	/**
	 * Clears the inherited selection, every gloss entity, all entered text and the compound
	 * interval, with -1 marking each bound as unset. If entered text is missing, the exception is
	 * swallowed, and because it is thrown first, the compound coordinates keep their values.
	 */
	@Override
	public void unselectAll() {
		super.unselectAll();
		GlossChainedEventsEntityCollection glsCollection = glsField.getGlossChainedEventsEntityCollection();
		ArrayList<GlossChainedEventsEntity> glsEntities = glsCollection.getEntities();
		for (GlossChainedEventsEntity entity : glsEntities) {
			entity.unselect();
		}
		// the entered text may be missing
		try {
			glsField.getGlossChainedEventsEntityCollection().getEnteredText().unselectAll();
			glsField.setSelectCompoundStartCoord(-1);
			glsField.setSelectCompoundEndCoord(-1);
		} catch (NullPointerException e) {
		}
	}
	

}
