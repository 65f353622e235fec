/*
 * Builds the popup menu shown on a double left click over a gloss event, and carries out the
 * chosen action on that gloss entity. setVisible stores the clicked event, entity, panel and point
 * in fields and then shows the menu. menuSelected reads that entity to enable the Associated
 * Elements items and to label the Compounds items just before they open. actionPerformed switches
 * on the integer action command of the item or button, changes the entity, marks the loaded
 * collection updated and repaints. Delete goes through a second confirmation popup, shown at the
 * stored point, whose buttons route back into actionPerformed. setVisible must run before any menu
 * or action callback, because those callbacks read the fields it sets.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.MorphologicalPhonologicalInfoDialog;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.ui.video.MultipleMovieController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Handles double left click popup menu actions
 * @see         GlossNRelatedView
 */

public class GlsDblLeftClickPopup implements ActionListener, MenuListener{
    
    /**
     * One popup instance is reused for every double click; its items are created and wired once,
     * in the constructor.
     */
    final JPopupMenu popup;
    private JMenu assocFldsMenu = null;
    private JMenu compoundsMenu = null;
    private JMenu assocEventsMenu = null;
    private JMenuItem color = null;
    private JMenuItem deleteMenu = null;
    private JMenuItem defAssocFlds = null;
    private JMenuItem lockAssocFlds = null;
    private JMenuItem addOnset = new JMenuItem("Onset" );
    private JMenuItem addInitialHold = new JMenuItem("Initial Hold" );
    private JMenuItem addFinalHold = new JMenuItem("Final Hold" );
    private JMenuItem addOffset = new JMenuItem("Offset" );
    /**
     * Both compound items start with empty text and no parent menu; menuSelected sets their labels
     * and adds them only when a neighbouring entity exists.
     */
    private JMenuItem previousCompaund = new JMenuItem("" );
    private JMenuItem followingCompound = new JMenuItem("" );
    
    /**
     * Each item's action command is the decimal string of one of these constants, and
     * actionPerformed parses it back with Integer.parseInt, so the values must stay distinct
     * integers.
     */
    private final int ASSOCIATED_FIELDS  = 0;
    private final int LOCK_ASSOCIATED_FIELDS = 1;
    private final int ONSET = 2;
    private final int INITIAL_HOLD = 3;
    private final int FINAL_HOLD = 4;
    private final int OFFSET = 5;
    private final int PREVIOUS_COMPOUND = 6;
    private final int FOLLOWING_COMPOUND = 7;
    private final int DELETE_MENU = 8;
    private final int DELETE_OK = 9;
    private final int DELETE_CANCEL = 10;
    private final int COLOR = 11;

    /**
     * Null until the first delete request; showDeleteObject then builds it once, and it is reused
     * and only hidden afterwards.
     */
    private JPopupMenu deleteEntityDialog = null;
    /**
     * Created on the first Define Associated Fields choice; later choices refresh it with update
     * instead of building a new dialog.
     */
    private MorphologicalPhonologicalInfoDialog assocFieldsDialog = null;
    
    private JButton deleteEntityBtn = new JButton("Proceed");
    private JButton cancelDeleteEntityBtn = new JButton("Cancel");
    
    /**
     * The clicked event, set by setVisible; the Color action reads it only for the chooser's
     * starting colour.
     */
    private ChainedEvent value = null;
    /**
     * Entity the popup acts on, set by setVisible and read by menuSelected and by most action
     * cases.
     */
    private GlossChainedEventsEntity entity = null;
    private JPanel panel = null;
    /**
     * Where the popup was shown; the delete confirmation reuses it so it appears at the same spot.
     */
    private Point point = null;
    private GlossFieldWrapper wrapper;
    private GlossNRelatedView glsView;
    
    /**
     * The same chooser instance goes into the colour dialog and into ChangeColorListener, so the
     * listener can read the colour picked in the dialog.
     */
    private JColorChooser colorChooser = new JColorChooser();
    private JDialog colorChooserDialog = null;

    /**
     * Constructor<br>
     * 
     * @param wrapper GlossFieldWrapper
     * @param glsView GlossNRelatedView
     */
    
    public GlsDblLeftClickPopup( GlossFieldWrapper wrapper, GlossNRelatedView glsView ){
        // Every item that triggers an action gets a numeric command and this object as its
        // listener, so all clicks end up in actionPerformed.
        popup = new JPopupMenu();
        this.wrapper = wrapper;
        this.glsView = glsView;
        
        assocFldsMenu = new JMenu("Associated Fields" );
        popup.add( assocFldsMenu );
        
        defAssocFlds = new JMenuItem("Define Associated Fields" );
        defAssocFlds.setActionCommand( ""+this.ASSOCIATED_FIELDS );
        defAssocFlds.addActionListener( this );
        assocFldsMenu.add( defAssocFlds );
        
        lockAssocFlds = new JMenuItem("Lock Associated Fields" );
        lockAssocFlds.setActionCommand( ""+this.LOCK_ASSOCIATED_FIELDS );
        lockAssocFlds.addActionListener( this );
        assocFldsMenu.add( lockAssocFlds );
        
        compoundsMenu = new JMenu("Compounds" );
        popup.add( compoundsMenu );
        
        assocEventsMenu = new JMenu("Associated Elements" );
        popup.add( assocEventsMenu );
        
        // The four associated-element items and the two compound items get their commands here.
        // Their enabled state or labels are set later, each time their menu opens.
        addOnset.setActionCommand( ""+this.ONSET );
        addInitialHold.setActionCommand( ""+this.INITIAL_HOLD );
        addFinalHold.setActionCommand( ""+this.FINAL_HOLD );
        addOffset.setActionCommand( ""+this.OFFSET );
        previousCompaund.setActionCommand( ""+this.PREVIOUS_COMPOUND );
        followingCompound.setActionCommand( ""+this.FOLLOWING_COMPOUND );
        
        // Listening for menu selection lets menuSelected refresh the enabled state every time the
        // submenu opens, rather than only once.
        assocEventsMenu.addMenuListener( this );
        addOnset.addActionListener( this );
        addInitialHold.addActionListener( this );
        addFinalHold.addActionListener( this );
        addOffset.addActionListener( this );
        assocEventsMenu.add( addOnset );
        assocEventsMenu.add( addInitialHold );
        assocEventsMenu.add( addFinalHold );
        assocEventsMenu.add( addOffset );
        
        // The Compounds menu has no items of its own at this point; menuSelected adds the two
        // compound items on demand.
        compoundsMenu.addMenuListener( this );
        
        previousCompaund.addActionListener( this );
        
        followingCompound.addActionListener( this );
        
        color = new JMenuItem("Color" );
        color.setActionCommand( "" + this.COLOR );
        color.addActionListener( this );
        popup.add(color);
        
        deleteMenu = new JMenuItem("Delete" );
        deleteMenu.setActionCommand( "" + this.DELETE_MENU);
        deleteMenu.addActionListener( this );
        popup.add(deleteMenu);
        
        // Cancel has no listener; choosing it only closes the popup, as choosing any menu item
        // does in Swing.
        JMenuItem cancel = new JMenuItem("Cancel" );
        popup.add(cancel);
        
    }

    /**
     * CALLBACK HANDLER <br>
     * <br>
     *  
     * @param e     MenuEvent
     */
    
    public void menuSelected( MenuEvent e ){
        // Each item is enabled only while the entity lacks that element. For example, an entity
        // with an onset but no offset gets Onset disabled and Offset enabled, so one element of
        // each kind can be added at most once through this menu.
        if ( e.getSource().equals( assocEventsMenu ) ){
            
            if ( entity.getOnset() == null ){
                addOnset.setEnabled( true );
            }else{
                addOnset.setEnabled( false );
            }
            
            if ( entity.getInitialHold() == null ){
                addInitialHold.setEnabled( true );
            }else{
                addInitialHold.setEnabled( false );
            }
            
            if ( entity.getFinalHold() == null ){
                addFinalHold.setEnabled( true );
            }else{
                addFinalHold.setEnabled( false );
            }
            
            if ( entity.getOffset() == null ){
                addOffset.setEnabled( true );
            }else{
                addOffset.setEnabled( false );
            }
            
        }
        else if( e.getSource().equals( compoundsMenu ) ){
            // Both items are removed first so that repeated openings do not stack them. Each is
            // then added back only if that neighbour exists, so the menu can show zero, one or two
            // items.
            GlossChainedEventsEntity prevComp = entity.getPreviousEntity();
            GlossChainedEventsEntity nextComp = entity.getNextEntity();
            
            compoundsMenu.remove( previousCompaund );
            compoundsMenu.remove( followingCompound );
            
            if ( prevComp != null ){
                compoundsMenu.add( previousCompaund );
                // If the entity is already compounded with the previous neighbour, the label
                // offers Unlink, otherwise Link. actionPerformed reads this first word to decide
                // which one to do.
                if( entity.isStartCompound() )
                    previousCompaund.setText( "Unlink " + prevComp.getText( true ) );
                else
                    previousCompaund.setText( "Link " + prevComp.getText( true ) );
            }
            if ( nextComp != null ){
                compoundsMenu.add( followingCompound );
                // This mirrors the previous-neighbour case, using the end-compound flag and the
                // following entity's text.
                if( entity.isEndCompound() )
                    followingCompound.setText( "Unlink " + nextComp.getText( false ) );
                else
                    followingCompound.setText( "Link " + nextComp.getText( false ) );
            }
        }
        
    }
    
    /**
     * Shows delete object dialog
     */
    
    private void showDeleteObject(){

        // Listeners are attached inside this one-time block. Moving them outside would register
        // them again on every delete, and each click would then run the action several times.
        if (deleteEntityDialog == null){

          deleteEntityBtn.setActionCommand( "" + this.DELETE_OK );
          cancelDeleteEntityBtn.setActionCommand( "" + this.DELETE_CANCEL );
          deleteEntityBtn.addActionListener( this );
          cancelDeleteEntityBtn.addActionListener( this );

          deleteEntityDialog = new JPopupMenu();
          JLabel msgLabel = new JLabel( "Are you sure you want to delete the object?");
          UserInterfaceUtil.setLabelLNF(msgLabel);

          JPanel msgPanel = new JPanel();
          GridBagConstraints gbc = new GridBagConstraints();
          msgPanel.setLayout(new GridBagLayout());

          gbc.anchor = GridBagConstraints.WEST;
          // The message spans three columns on row 0 and a blank label pads row 1. On row 3, a
          // blank label takes column 0 and the two buttons take columns 1 and 2, anchored east.
          gbc.gridwidth = 3;
          gbc.gridx = 0;
          gbc.gridy = 0;
          msgPanel.add(msgLabel, gbc);
          
          gbc.gridy = 1;
          gbc.gridx = 1;
          msgPanel.add(new JLabel(" "), gbc);
          
          gbc.gridwidth = 1;
          gbc.anchor = GridBagConstraints.EAST;
          gbc.gridy = 3;
          gbc.gridx = 0;
          msgPanel.add(new JLabel(" "), gbc);  
          
          gbc.gridx = 1;
          msgPanel.add(deleteEntityBtn, gbc );
          
          gbc.gridx = 2;
          msgPanel.add(cancelDeleteEntityBtn, gbc );
                
          // The focus request is queued on the event dispatch thread so that it runs after the
          // current event, once the popup shown below is on screen. It is only queued when the
          // popup is first built.
          SwingUtilities.invokeLater(new Runnable(){
             public void run(){
                deleteEntityBtn.requestFocus();
             }
          });

          // Size is the panel's preferred size plus padding. A 300 by 60 panel, for example, gives
          // a 330 by 80 popup.
          int width = (int)msgPanel.getPreferredSize().width + 30;
          int height = (int)msgPanel.getPreferredSize().height + 20;

          deleteEntityDialog.add(msgPanel);
          deleteEntityDialog.setPopupSize( new Dimension( width, height ));
       
       }
       
       // The popup is shown at the panel and point stored by setVisible and handed to the
       // application in the same way setVisible hands over the main menu.
       deleteEntityDialog.show(panel, point.x, point.y);
       deleteEntityDialog.setVisible(true);
       SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(deleteEntityDialog);

    }

    /**
     * Callback for menuDeselected
     */
    
    public void menuDeselected( MenuEvent event ){
        
    }
    
    /**
     * Callback for menuCanceled
     */
    
    public void menuCanceled( MenuEvent event ){
        
    }
    
    /**
     * CALLBACK HANDLER <br>
     * Handles actions of menu items
     * 
     * @param e     ActionEvent
     */
    
    public void actionPerformed( ActionEvent e ){
        // Every command set in this class is a decimal integer string, so parseInt succeeds for
        // them.
        String command = e.getActionCommand();

        // The toolbar, segment panel and movie controller are looked up on every action, even by
        // the cases that do not use them.
        MediaToolBar mediaToolBar = SS3Singleton.getMediaToolBar(null);
        
        SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
        
        MultipleMovieController controller = segmentPanel.getMultipleMovieController();
        
        switch( Integer.parseInt( command ) ){
            case ASSOCIATED_FIELDS:
                // The first use builds the dialog with the current wrapper and view; later uses
                // pass the current ones through update before showing it again.
                if( assocFieldsDialog == null ){
                    assocFieldsDialog = new MorphologicalPhonologicalInfoDialog( wrapper, glsView );
                    assocFieldsDialog.setResizable(false);
                    assocFieldsDialog.setVisible(true);
                }else{
                    assocFieldsDialog.update( wrapper, glsView );
                    assocFieldsDialog.setVisible(true);
                }
                break;
                
            case LOCK_ASSOCIATED_FIELDS:
                {
                // This case declares its own panel and entity: the wrapper's segment panel and the
                // wrapper's selected entity, not the fields stored by setVisible.
                SignStreamSegmentPanel panel = wrapper.getSignStreamSegmentPanel();
                
                GlossChainedEventsEntity entity = (GlossChainedEventsEntity)wrapper.getSelectedEntity();
                GlossChainedEventsEntity ndEntity = entity.getDependentGlossEntity();
                
                // Only when a dependent gloss entity exists are its value event and its four
                // chained elements made to match the main entity's movie start and end times.
                if( ndEntity != null ){
                    Event event = entity.getValueOrTextValueEvent();
                    
                    ChainedEvent onset = entity.getOnset();
                    ChainedEvent initialHold = entity.getInitialHold();
                    ChainedEvent offset = entity.getOffset();
                    ChainedEvent finalHold = entity.getFinalHold();
                    
                    Event ndEvent = ndEntity.getValueOrTextValueEvent();
                    ChainedEvent ndOnset = ndEntity.getOnset();
                    ChainedEvent ndInitialHold = ndEntity.getInitialHold();
                    ChainedEvent ndOffset = ndEntity.getOffset();
                    ChainedEvent ndFinalHold = ndEntity.getFinalHold();
                    
                    // The value event's times are copied first; each element is handled next in
                    // the same way.
                    ndEvent.getStartTimeInfo().setMovieTime( event.getStartTimeInfo().getMovieTime() );
                    ndEvent.getEndTimeInfo().setMovieTime( event.getEndTimeInfo().getMovieTime() );
                    
                    // If both entities have the element, its times are copied across. If only the
                    // main entity has it, a new ChainedEvent on this panel gets cloneTimeInfo
                    // copies of its times. If the main entity lacks it, the dependent's element is
                    // cleared to null.
                    if( initialHold!= null ){
                        if( ndInitialHold != null ){
                            ndInitialHold.getStartTimeInfo().setMovieTime( initialHold.getStartTimeInfo().getMovieTime() );
                            ndInitialHold.getEndTimeInfo().setMovieTime( initialHold.getEndTimeInfo().getMovieTime() );
                        }
                        else{
                            ndInitialHold = new ChainedEvent( panel );
                            ndInitialHold.setStartTimeInfo( initialHold.getStartTimeInfo().cloneTimeInfo() );
                            ndInitialHold.setEndTimeInfo( initialHold.getEndTimeInfo().cloneTimeInfo() );
                            ndEntity.setInitialHoldEvent(ndInitialHold);
                        }
                    }
                    else{
                        ndEntity.setInitialHoldEvent(null);
                    }
                    
                    // The same three-way rule applies to the onset.
                    if( onset!= null ){
                        if( ndOnset != null ){
                            ndOnset.getStartTimeInfo().setMovieTime( onset.getStartTimeInfo().getMovieTime() );
                            ndOnset.getEndTimeInfo().setMovieTime( onset.getEndTimeInfo().getMovieTime() );
                        }
                        else{
                            ndOnset = new ChainedEvent( panel );
                            ndOnset.setStartTimeInfo( onset.getStartTimeInfo().cloneTimeInfo() );
                            ndOnset.setEndTimeInfo( onset.getEndTimeInfo().cloneTimeInfo() );
                            ndEntity.setOnsetEvent(ndOnset);
                        }
                    }
                    else{
                        ndEntity.setOnsetEvent(null);
                    }
                    
                    // The same three-way rule applies to the final hold.
                    if( finalHold!= null ){
                        if( ndFinalHold != null ){
                            ndFinalHold.getStartTimeInfo().setMovieTime( finalHold.getStartTimeInfo().getMovieTime() );
                            ndFinalHold.getEndTimeInfo().setMovieTime( finalHold.getEndTimeInfo().getMovieTime() );
                        }
                        else{
                            ndFinalHold = new ChainedEvent( panel );
                            ndFinalHold.setStartTimeInfo( finalHold.getStartTimeInfo().cloneTimeInfo() );
                            ndFinalHold.setEndTimeInfo( finalHold.getEndTimeInfo().cloneTimeInfo() );
                            ndEntity.setFinalHoldEvent(ndFinalHold);
                        }
                    }
                    else{
                        ndEntity.setFinalHoldEvent(null);
                    }
                    
                    // The same three-way rule applies to the offset.
                    if( offset!= null ){
                        if( ndOffset != null ){
                            ndOffset.getStartTimeInfo().setMovieTime( offset.getStartTimeInfo().getMovieTime() );
                            ndOffset.getEndTimeInfo().setMovieTime( offset.getEndTimeInfo().getMovieTime() );
                        }
                        else{
                            ndOffset = new ChainedEvent( panel );
                            ndOffset.setStartTimeInfo( offset.getStartTimeInfo().cloneTimeInfo() );
                            ndOffset.setEndTimeInfo( offset.getEndTimeInfo().cloneTimeInfo() );
                            ndEntity.setOffsetEvent(ndOffset);
                        }
                    }
                    else{
                        ndEntity.setOffsetEvent(null);
                    }
                    
                }
                // The collection is marked updated and the panel repainted even when no dependent
                // entity existed and nothing changed.
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                panel.repaint();
                break;
                }
                
            // The onset start would be one frame before the entity's start. For example, if
            // getPrecedingFrameTime returns 967 and the utterance, taken from the parent of the
            // toolbar's selected track entity, starts at 980, then 967 < 980 and a warning is
            // shown instead.
            case ONSET:
                {EventsEntity trackEntity = mediaToolBar.getSelectedEventsEntity();
                Event event = trackEntity.getParentEntity().getEvent();

                int minOnsetStartTime = controller.getPrecedingFrameTime( this.entity.getStartTimeInfo().getMovieTime() );

                if ( minOnsetStartTime < event.getStartTimeInfo().getMovieTime() ){
                    String msg = "Onset could not be added. Please adjust utterance start time and try again.";
                    SS3Singleton.getSignStreamApplication().confirmationDialog( "Warning", msg );
                    return;
                }

                CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
                // The candidate start time is turned into a screen coordinate, and the onset is
                // added only if no other event in the field already sits at that coordinate.
                int fStartTimeCoord = convertor.convertTimeToCoordinate( minOnsetStartTime );
                if ( wrapper.getField().getEventAt( fStartTimeCoord ) == null ){
                    // After adding, selection moves from the entity to the new onset, and the
                    // toolbar is pointed at it so that later edits target the onset.
                    this.entity.addOnsetEvent();
                    this.entity.unselect();
                    this.entity.getOnset().select();
                    segmentPanel.repaint();
                    mediaToolBar.selectEvent( this.entity.getOnset(), this.entity, wrapper.getField() );
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                }else{
                    String msg = "Onset could not be added.";
                    SS3Singleton.getSignStreamApplication().confirmationDialog( "Warning", msg );
                }
                break;
                }
            // With an onset present, the hold must take time from it. The onset duration divided
            // by the packet duration, using integer division, must exceed one frame. For example,
            // 100 over 33 gives 3 and proceeds; 40 over 33 gives 1 and warns.
            case INITIAL_HOLD:
                {if ( this.entity.getOnset() != null ){
                    //adjust onset end time or nothing
                    Event onset = this.entity.getOnset();
                    int onsetStartTime = onset.getStartTimeInfo().getMovieTime();
                    int onsetEndTime = onset.getEndTimeInfo().getMovieTime();
                    int onsetDuration = onsetEndTime - onsetStartTime;
                    long frames = onsetDuration / controller.getPacketDuration();

                    if ( frames > 1 ){ // onset duration is more than one frame
                        this.entity.addInitialHoldEvent();

                        ChainedEvent initialHold = this.entity.getInitialHold();
                        // The onset end is moved to the new hold's start, and its start is written
                        // back to the value read before adding. The onset therefore keeps its
                        // start and ends where the hold begins.
                        onset.getEndTimeInfo().setMovieTime( initialHold.getStartTimeInfo().getMovieTime() );
                        onset.getStartTimeInfo().setMovieTime( onsetStartTime );
                    
                        this.entity.unselect();
                        this.entity.getInitialHold().select();
                        segmentPanel.repaint();
                        mediaToolBar.selectEvent( initialHold, this.entity, wrapper.getField() );
                        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                    }else{
                        String msg = "Initial Hold could not be added. Adjust Onset start time and try again.";
                        SS3Singleton.getSignStreamApplication().confirmationDialog( "Warning", msg );

                    }
                }else {
                    // Without an onset, the hold would start one frame before the value event. It
                    // is allowed only if that time is not before the utterance start; equal times
                    // pass.
                    EventsEntity trackEntity = mediaToolBar.getSelectedEventsEntity();
                    Event event = trackEntity.getParentEntity().getEvent();
                    int utteranceStartTime = event.getStartTimeInfo().getMovieTime();
                    int startValueTime = this.entity.getValueOrTextValueEvent().getStartTimeInfo().getMovieTime();
                    int startInitialHoldTime = controller.getPrecedingFrameTime( startValueTime );
                    
                    if ( utteranceStartTime <= startInitialHoldTime ){
                        this.entity.addInitialHoldEvent();
                        ChainedEvent initialHold = this.entity.getInitialHold();
                        this.entity.unselect();
                        initialHold.select();
                        segmentPanel.repaint();
                        mediaToolBar.selectEvent( initialHold, this.entity, wrapper.getField() );
                        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                    }else{
                        String msg = "Initial Hold could not be added. Adjust utterance start time and try again.";
                        SS3Singleton.getSignStreamApplication().confirmationDialog( "Warning", msg );
                    }
                }
                break;
                }
            case FINAL_HOLD:
                {StringBuffer warningMsg = new StringBuffer();

                // The final hold is added without the position or frame checks used for the onset,
                // initial hold and offset.
                this.entity.addFinalHoldEvent();

                this.entity.unselect();
                this.entity.getFinalHold().select();

                mediaToolBar.selectEvent( this.entity.getFinalHold(), this.entity, wrapper.getField() );

                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );

                segmentPanel.repaint();

                if ( warningMsg.length() > 0 ){
                    SS3Singleton.getSignStreamApplication().confirmationDialog( "Warning", "Final Hold could not be added." );
                }
                break;
                }
            case OFFSET:
                {CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();

                // The probe time is the entity end plus two movie frame durations. For example, an
                // end of 2000 with 33-unit frames probes 2066; an existing event at that
                // coordinate blocks the offset.
                int fEndTime = this.entity.getEndTimeInfo().getMovieTime() + ( 2 * convertor.getMovieFrameDuration() );
                int fEndTimeCoord = convertor.convertTimeToCoordinate( fEndTime );

                if( wrapper.getField().getEventAt( fEndTimeCoord ) == null ){
                    this.entity.addOffsetEvent();
                    this.entity.unselect();
                    this.entity.getOffset().select();
                    wrapper.getField().getSignStreamSegmentPanel().repaint();
                    // Here the toolbar is fetched through the segment panel's tool bar panels
                    // rather than the one looked up at the top of this method.
                    MediaToolBar tb = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getToolBarPanels().getMediaToolBar();
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                    tb.selectEvent( this.entity.getOffset(), this.entity, wrapper.getField() );
                }
                else{
                    String msg = "Offset could not be added.";
                    SS3Singleton.getSignStreamApplication().confirmationDialog( "Warning", msg );
                }
                break;
                }
            case PREVIOUS_COMPOUND:
                GlossChainedEventsEntity prevComp = this.entity.getPreviousEntity();
                
                if ( prevComp != null ){
                    // Link or unlink is chosen from the label menuSelected wrote. Both sides are
                    // set together, the previous entity's end compound and this entity's start
                    // compound, so the pair stays consistent in either direction.
                    if( previousCompaund.getText().startsWith( "Link" ) ){
                        prevComp.setEndCompound( this.entity );
                        this.entity.setStartCompound( prevComp );
                    }
                    else{
                        prevComp.setEndCompound( null );
                        this.entity.setStartCompound( null );
                    }
    
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                    wrapper.getField().getSignStreamSegmentPanel().repaint();
                }
                break;
            case FOLLOWING_COMPOUND:
                GlossChainedEventsEntity folComp = this.entity.getNextEntity();
                
                if ( folComp != null ){
                    // This mirrors the previous case: this entity's end compound and the following
                    // entity's start compound are set or cleared together.
                    if( followingCompound.getText().startsWith( "Link" ) ){
                        this.entity.setEndCompound( folComp );
                        folComp.setStartCompound( this.entity );
                    }
                    else{
                        folComp.setStartCompound( null );
                        this.entity.setEndCompound( null );
                    }
                    
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                    wrapper.getField().getSignStreamSegmentPanel().repaint();
                }
                break;
            case COLOR:
                // The dialog is modal and is created once, with ChangeColorListener as its OK
                // handler and no cancel handler. The chooser is preset to the clicked event's
                // colour, or to dark gray when that colour is null, before each showing.
                if ( colorChooserDialog == null ){
                    ChangeColorListener changeColorListener = new ChangeColorListener( colorChooser, wrapper );
                    colorChooserDialog = JColorChooser.createDialog(
                            SS3Singleton.getSignStreamApplication(),
                            "Pick A Color", true,  //title, modal
                            colorChooser,
                            changeColorListener,
                            null);  //no CANCEL button handler
    
                    // Solicit first value to set color properly.
                    Color color = value.getColor();
                    if ( color == null ){
                        color = Color.DARK_GRAY;
                    }
                    colorChooser.setColor( color );
    
                    colorChooserDialog.setVisible(true);
                }
                else{
                    // On reuse, only the preset colour is refreshed before showing; the listener
                    // bound at creation stays attached to the same chooser.
                    Color color = value.getColor();
                    if( color == null ){
                        color = Color.DARK_GRAY;
                    }
                    colorChooser.setColor( color );
                    colorChooserDialog.setVisible(true);
                }
                break;
            case DELETE_MENU:
                // This only asks for confirmation; the entity is deleted later, when Proceed sends
                // DELETE_OK.
                showDeleteObject();
                break;
            case DELETE_OK:
                // The field ID is compared, ignoring case, with two fixed strings. For the second
                // one, the dependent entity's two-handed flag is cleared before the deletion.
                String fieldID = this.entity.getField().getFieldID();
                if( fieldID.equalsIgnoreCase( "10000" ) ){
                    GlossEntityProperties glsProperties = this.entity.getGlossEntityProperties(); 
                    if( glsProperties.isTwoHanded() ){
                        this.entity.getDependentGlossEntity();
                    }
                }
                else if( fieldID.equalsIgnoreCase( "10001" ) ){
                    GlossChainedEventsEntity cEntity = this.entity.getDependentGlossEntity();
                    if( cEntity != null ){
                        GlossEntityProperties glsProperties = cEntity.getGlossEntityProperties();
                        glsProperties.setTwoHanded( false );
                    }
                }
                // After deleting from the entity's own field, the collection is marked updated,
                // the confirmation is hidden and the panel repainted.
                this.entity.getField().deleteEntity( this.entity );
                
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
                
                deleteEntityDialog.setVisible(false);
                
                wrapper.getField().getSignStreamSegmentPanel().repaint();
                break;
                
            case DELETE_CANCEL:
                // Cancel only hides the confirmation and leaves the entity untouched.
                deleteEntityDialog.setVisible(false);
                break;
            
        }
        
    }
    
    /**
     * Does nothing
     */
    
    public void destroy(){
    }
    
    /**
     * Sets popup menu invisible
     */
    
    public void setInvisible(){
        // Only the main menu is hidden; a delete confirmation or colour dialog that is already
        // open is not affected.
        popup.setVisible( false );
    }
    
    /**
     * Sets popup menu visible on specified panel and point
     * 
     * @param value ChainedEvent
     * @param entity GlossChainedEventsEntity
     * @param panel JPanel
     * @param point Point
     */
    
    public void setVisible( ChainedEvent value, GlossChainedEventsEntity entity, JPanel panel, Point point ){
        // These fields must be set before the menu shows, because menuSelected and actionPerformed
        // read them from later callbacks.
        this.value = value;
        this.entity = entity;
        this.panel = panel;
        this.point = point;
        // The menu's current preferred size is fixed as its explicit preferred size just before
        // showing.
        popup.setPreferredSize( popup.getPreferredSize() );
        popup.show( panel, point.x, point.y );
        popup.setVisible( true );
        // The main menu is handed to the application, just as the delete confirmation is in
        // showDeleteObject.
        SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
    }

}
