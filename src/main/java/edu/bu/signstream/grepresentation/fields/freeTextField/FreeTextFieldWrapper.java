/*
 * Handles mouse input on a free-text field. An alt-press or a double click opens a one-line popup
 * editor at the click. The editor targets the entity whose span covers the clicked time, or else
 * the parent field's event under the cursor. As keys are released, it creates an entity spanning
 * that parent event if needed and copies the typed text into it. Enter closes the popup and
 * deletes the entity when the text is empty, and losing focus also closes it. Mouse moves show the
 * hovered event's text as a tooltip, while other clicks and drags do nothing.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.ToolBarPanels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * Provides handling methods for events that occur
 * on a FreeTextField object
 */
public class FreeTextFieldWrapper extends NonManualFieldWrapper {

	public FreeTextFieldWrapper(FreeTextField ftField, SignStreamSegmentPanel segmentPanel) {
		super( ftField, segmentPanel );
	}

	public void mouseClickedAlt(Point point) { }
	public void mouseRightClicked(Point point) { }
	public void mouseLeftClicked(Point point) { }
	/**
	 * Both double-click buttons open the same editor.
	 */
	public void mouseDblRightClicked(Point p, JPanel panel){ 
		mouseDblClicked(p, panel);
	}
	public void mouseDblLeftClicked(Point p, JPanel panel){ 
		mouseDblClicked(p, panel);
	}
	
	public void mouseClicked(Point p, JPanel panel){ }
	
	public void mousePressedAlt(Point point, JPanel panel) {
		
		final JPopupMenu  popup 	= new JPopupMenu();
		
        final int xcoord = point.x;

        // The click's x coordinate is turned into movie time once, and the key listener below
        // reuses this value to find the entity again.
        int movieTimeClicked = getSignStreamSegmentPanel().getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(xcoord);
        
		String str = "";
				
		FreeTextEntity ent = null;
		FreeTextEntity currentEnt = null;
		ArrayList<FreeTextEntity> entities = field.getEntities();
		// The first entity whose start and end both bound the clicked time wins. Both ends are
		// inclusive, so a click exactly on a boundary still matches. Its text seeds the editor.
		for (int i = 0; i < entities.size(); i++) {
			currentEnt = entities.get(i);
			
	        int entStartTime = currentEnt.getStartTimeInfo().getMovieTime();
	        int entEndTime = currentEnt.getEndTimeInfo().getMovieTime();
	        if (entStartTime <= movieTimeClicked && movieTimeClicked <= entEndTime) {
	        	ent = currentEnt;
	        	str = ent.getTextValue().getText();
	        	break;
	        }
		}

		
		Event utterance = null;
		int utteranceStartTime = 0;
		int utteranceEndTime = 0;
		
		
		if( ent == null ) {
			// if there is no text field, we have to locate the utterance, to extract timing
			// and store it in the box that was clicked
			PresentationField parentField = (PresentationField)field.getParentField();
			utterance = parentField.getEventAt(xcoord);
		} else {
			// if there is a text field, we have to attach it to the utterance
			// in which it is contained.
			utterance = ent.getParentEntity();
		}
		
		// A click outside both an entity and a parent event opens no editor.
		if( utterance == null ) {
		    return;
		}	
		
		utteranceStartTime = utterance.getStartTimeInfo().getMovieTime();
		utteranceEndTime   = utterance.getEndTimeInfo().getMovieTime();
		
		// Captured as final so the key listener can take the new entity's times from it.
		final Event parentEvent = utterance;

		final JTextField labelTextField = new JTextField();
		labelTextField.setText(str);
		
		labelTextField.setPreferredSize(new Dimension(700, 17));
		labelTextField.setBounds(new Rectangle(0, 0, 0 , 0));
		labelTextField.setBackground(UIPalette.getBackground());
		labelTextField.setForeground(Color.black);
		labelTextField.setSize(5, 10);
		
		popup.setBounds(0, 0, 0, 0);
		popup.setBorder(BorderFactory.createEmptyBorder());
		
        popup.setBackground(UIPalette.getBackground());
		popup.add(labelTextField);
		

		// This listener strips the key listeners from the text field when the popup is cancelled
		// or hidden.
		PopupMenuListener popupMenuListener = new NewTextPopupMenuListener(labelTextField, segmentPanel);
		popup.addPopupMenuListener(popupMenuListener);

		// Focus is requested after the current event finishes, once the popup has been shown, so
		// typing goes straight into the field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				labelTextField.requestFocus();
			}
		});			
		
		labelTextField.addKeyListener(
			new KeyAdapter(){
		        // The lookup is repeated on each release, so an entity created by an earlier
		        // keystroke is reused when its span covers the clicked time.
		        public void keyReleased(KeyEvent e){
					String txtStr = labelTextField.getText();
					
					FreeTextEntity ent = null;
					FreeTextEntity currentEnt = null;
					ArrayList<FreeTextEntity> entities = field.getEntities();
					for (int i = 0; i < entities.size(); i++) {
						currentEnt = entities.get(i);
						
				        int entStartTime = currentEnt.getStartTimeInfo().getMovieTime();
				        int entEndTime = currentEnt.getEndTimeInfo().getMovieTime();
				        if (entStartTime <= movieTimeClicked && movieTimeClicked <= entEndTime) {
				        	ent = currentEnt;
				        	break;
				        }
					}
					
					if( ent == null ) {
						        
						// need to create a text field in this entity
						ChainedEventsCollection coll = new ChainedEventsCollection();
						
						SS3Item item = new SS3Item();
						item.setText(txtStr);
						
						ToolBarPanels panels = segmentPanel.getToolBarPanels();
						panels.getMediaToolBar();
				    	
				    	Event pEvent = parentEvent;
				    	
						// The new entity spans the whole parent event, with its start and end
						// taken from that event's times.
						TimeInfo startTimeInfo = pEvent.getStartTimeInfo();
						TimeInfo clonedStartTimeInfo = startTimeInfo.cloneTimeInfo();
						TimeInfo endTimeInfo = pEvent.getEndTimeInfo();
						TimeInfo clonedEndTimeInfo = endTimeInfo.cloneTimeInfo();

						long startTime = clonedStartTimeInfo.getMovieTime();
						long endTime = clonedEndTimeInfo.getMovieTime();
						
						clonedStartTimeInfo.setMovieTime((int)startTime);
						clonedEndTimeInfo.setMovieTime((int)endTime);
						item.setStartTimeInfo(clonedStartTimeInfo);
						item.setEndTimeInfo(clonedEndTimeInfo);
						
						GlossChainedEvent textValue = new GlossChainedEvent(item, segmentPanel);
						coll.setTextValueEvent(textValue);
						
						ent = new FreeTextEntity(coll, field.getFieldID(), segmentPanel, field);
						// Parent resolution and the valid-time flag are set here because
						// addFreeTextEntity does neither.
						ent.determineParentEntity();
						ent.setValidTime(true);
						
						((FreeTextField) field).addFreeTextEntity(ent);
					}
					
					// The text is copied on every release, so the entity follows the field even if
					// the popup closes without Enter.
					ent.getTextValue().setText(txtStr);
					if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						
						// if the text field is empty we need to remove this entity
						// also, if the text field is not empty and the user hits 
						// the CR this txt field goes away
						if( txtStr == null || txtStr.isEmpty() ) {
							field.deleteEntity(ent);
						}						
						
						// Hiding the popup fires the popup listener, which removes this key
						// listener.
						popup.setVisible(false);
						
						segmentPanel.repaint();
					}
		        }
				public void keyPressed(KeyEvent e) { }
				public void keyTyped(KeyEvent e) { }
			}
		);		
		
        popup.setPreferredSize(popup.getPreferredSize());
        
        // The popup is placed at the clicked x, 11 pixels above the field's y coordinate.
        int y = field.getY() - 11;
        // Opening the editor marks the loaded collection as updated even if nothing is typed.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
        popup.show(panel, xcoord, y);
        popup.setVisible(true);
        // Losing focus hides the popup, which also lets the popup listener release the key
        // listeners.
        labelTextField.addFocusListener(
				new FocusListener(){
					public void focusGained(FocusEvent e) { }
					public void focusLost(FocusEvent e) {
						popup.setVisible( false );
					}
				}
			);
	}

	// opens the same inline text editor as an alt-press
	public void mouseDblClicked(Point p, JPanel panel){ 
		mousePressedAlt(p,panel);
	}
	
	/**
	 * This method is called every time the mouse is moved. The current mouse location is passed in as Point p.
	 */
	public void mouseMoved(Point p, JPanel panel){
        // The tooltip and cursor change only while no entity is selected.
        if ( !isEntitySelected()){
			
        	Event event = nmField.getEventAt( p.x );
        
        	if (event != null) {

        		// The hovered event is cast to GlossChainedEvent and its text becomes the tooltip;
        		// when no event is hovered the tooltip is cleared.
        		GlossChainedEvent glsEvent = (GlossChainedEvent)event;
     		    panel.setToolTipText(glsEvent.getText());
        	}
        	else{
        		panel.setToolTipText(null);
        	}

			panel.setCursor( new Cursor(this.getCursorType(p)) );   
        } 
	}
	
	
	/**
	 * This method is called every time the mouse is dragged. The current mouse location is passed in as Point p.
	 */
	public void mouseDragged(Point p, JPanel panel){ 
	}
	
	/**
	 * Always returns the default cursor, which mouseMoved applies.
	 */
	public int getCursorType(Point p){
		return Cursor.DEFAULT_CURSOR;
	}

}
