/*
 * Builds a fixed toolbar with two rows, controls on top and the video slider below, and holds the
 * current selection (event, entity, field, parent field) that its button listeners read back
 * through getters. Each button gets a listener built with this toolbar, and those listeners call
 * back into methods such as getSelectedEvent, currentFrameForward or go2FirstMovieFrame.
 * selectEvent and setSelectedEvent copy the selected event's movie times into the read-only start
 * and end fields, and moveSliderToEndOfEventPosition parses the end field back. The play button's
 * label doubles as a mode flag that isUtterance reads and setPlayButtonLabel switches. Frame
 * stepping and jumps go through the segment panel's multiple movie controller.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.video.VideoControlManager;
import edu.bu.signstream.ui.video.VideoControlPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Media ToolBar
 */

public class MediaToolBar extends JToolBar {
    
    private static final long serialVersionUID = 1L;
    

    /**
     * The two play-button labels; setPlayButtonLabel acts only on these exact strings, and
     * isUtterance compares the button text against UTTERANCE.
     */
    public static final String VIDEO = "Play Video";
    public static final String UTTERANCE = "Play Utterance";
    
    private JButton setStartTime = new JButton("Set");
    private JButton setEndTime = new JButton("Set");
    private JButton goBeginning = new JButton("|-");
    private JButton goEnd = new JButton("-|");
    private JButton startFrameForward = new JButton("+");
    private JButton startFrameBack = new JButton("-");
    private JButton endFrameForward = new JButton("+");
    private JButton endFrameBack = new JButton("-");
    private JButton playSelectedEvent = new JButton("Play Event");
    private JButton playSelectedEntity = new JButton("Play Entity");
    /**
     * The three entity buttons are disabled in VIDEO mode and enabled in UTTERANCE mode by
     * setPlayButtonLabel, and disabled by selectOverviewPanel.
     */
    private JButton goBeginningEntity = new JButton("|-");
    private JButton goEndEntity = new JButton("-|");
    private JButton playUtterance = new JButton("Play Utterance");
    private JButton goBeginningUtterance = new JButton("|-");
    private JButton goEndUtterance = new JButton("-|");
    /**
     * Starts with one placeholder entry; updateAnnotatorList replaces every item.
     */
    private JComboBox annotatorSelectionComboBox = null;
    
    /**
     * Read-only displays of the selection's start and end movie times as decimal strings, empty
     * when nothing is selected; the end field is parsed back by moveSliderToEndOfEventPosition.
     */
    private JTextField startTimeTxt = new JTextField(10);
    private JTextField endTimeTxt = new JTextField(10);
    
    /**
     * Source of the slider, the multiple movie controller and the database view used throughout.
     */
    private SignStreamSegmentPanel segmentPanel;
    /**
     * Created from the shared VideoControlManager; the panel sits in the control row while its
     * slider fills the second row.
     */
    private VideoControlPanel videoControlPanel;
    
    /**
     * At most one event is held; selectEvent unselects the previous one before replacing it.
     */
    private Event selectedEvent = null;
    private EventsEntity entity = null;
    
    /**
     * Only stored and returned here.
     */
    private Field currentParentField = null;
    /**
     * Field of the last selection; the jump and slider methods pass true to setVisible only when
     * it is a PresentationField, so null or any other field gives false.
     */
    private Field field = null;
    
    /**
     * Left-aligned control row with no gaps, so the spacing between groups comes entirely from the
     * blank labels added by addComponentToPanel.
     */
    private JPanel panel = null;
    
    public MediaToolBar(SignStreamSegmentPanel segmentPanelIn) {
        super("Media Tool Bar");
        this.segmentPanel = segmentPanelIn;
        VideoControlManager theVideoControlManager = SS3Singleton.getVideoControlManager();
        this.videoControlPanel = theVideoControlManager.createVideoControlPanel();
        this.playUtterance.setText("Play Utterance");
        setFloatable(false);
        String[] annotators = {"--Annotator--"};
        this.annotatorSelectionComboBox = new JComboBox(annotators);
        // ensure that first annotator is selected as default
        annotatorSelectionComboBox.setSelectedIndex(0);
        //set layout: one panel for the controls, one for the slider
        JPanel masterPanel = new JPanel(new GridLayout(0, 1, 0, 0)); 
        // The row must exist before any setButtonComponent call, since each one appends to it;
        // components appear left to right in call order.
        this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        
        //go to the first frame.
        setButtonComponent(this.goBeginning,
                new GoFirstFrameEventListener(MediaToolBar.this),
                0);
        
        //go to the last frame.
        setButtonComponent(this.goEnd,
                new GoLastFrameEventListener(MediaToolBar.this),
                0);
        
        // play the selected event    
        setButtonComponent(this.playSelectedEvent,
                new PlaySelectedEventListener(MediaToolBar.this),
                3);
        
        //move start frame 1 frame back
        setButtonComponent(this.startFrameBack,
                new StartFrameBackListener(MediaToolBar.this),
                0);
        //move start frame 1 frame forward
        setButtonComponent(this.startFrameForward,
                new StartFrameForwardListener(MediaToolBar.this),
                0);
        //start time
        setTextFieldComponent(this.startTimeTxt,
                0);
        //set start time
        setButtonComponent(this.setStartTime,
                new SetStartTimeListener(MediaToolBar.this),
                3);
        //set end time
        setButtonComponent(this.setEndTime,
                new SetEndTimeListener(MediaToolBar.this),
                0);
        //end time
        setTextFieldComponent(this.endTimeTxt,
                0);
        
        //move end frame 1 frame back
        setButtonComponent(this.endFrameBack,
                new EndFrameBackListener(MediaToolBar.this),
                0);
        //move end frame 1 frame forward
        setButtonComponent(this.endFrameForward,
                new EndFrameForwardListener(MediaToolBar.this),
                3);
        
        //go to the first frame by selected entity. 
        setButtonComponent(this.goBeginningEntity,
                new GoFirstFrameEntityListener(MediaToolBar.this),
                0);
        
        //go to the last frame by selected entity.
        setButtonComponent(this.goEndEntity,
                new GoLastFrameEntityListener(MediaToolBar.this),
                0);
        // play selecte entity
        setButtonComponent(
                this.playSelectedEntity,
                new PlayEntityListener(MediaToolBar.this),
                3);
        // add the video control panel
        addComponentToPanel(this.videoControlPanel, 3);
        // go to the first frame by selected utterance
        setButtonComponent(this.goBeginningUtterance,
                new GoFirstFrameUtteranceListener(MediaToolBar.this),
                0);
        // go to the last frame by selected utterance
        setButtonComponent(this.goEndUtterance,
                new GoLastFrameUtteranceListener(MediaToolBar.this),
                0);
        // play utterance    
        setButtonComponent(this.playUtterance,
                new PlayUtteranceListener(MediaToolBar.this),
                3);
        // add two panels to master panel 
        masterPanel.add(this.panel);
        // GridLayout(0, 1) stacks the control row above the slider, each taking a full row.
        masterPanel.add(this.videoControlPanel.getSlider());
        this.add(masterPanel);
        
        // Set last so the toolbar starts in VIDEO mode and isUtterance returns false; the
        // constructor does not touch the enabled state of the entity buttons.
        this.playUtterance.setText(VIDEO);
    }
    
    // check button's status
    public boolean isUtterance() {
        // True only when the label equals UTTERANCE exactly, i.e. after
        // setPlayButtonLabel(UTTERANCE) and before selectOverviewPanel or
        // setPlayButtonLabel(VIDEO).
        return this.playUtterance.getText().equals(UTTERANCE);
    }
    
    // start time
    public JTextField getStartTimeTextField() {
        return this.startTimeTxt;
    }
    
    // end time
    public JTextField getEndTimeTextField() {
        return this.endTimeTxt;
    }
    
    /**
     * Applies the shared look and feel, makes the button non-focusable so clicking it leaves
     * keyboard focus where it was, wires the listener and appends it; e.g. followingBlanks 3 adds
     * three single-space labels after it to separate groups.
     */
    private void setButtonComponent(JButton button,
            ActionListener listener, int followingBlanks) {
        UserInterfaceUtil.setButtonsLNF(button);
        button.setFocusable(false);
        button.addActionListener(listener);
        addComponentToPanel(button, followingBlanks);
    }
    
    /**
     * Fixed 70x20 maximum size; not editable or focusable because the values are written by code
     * from the selection.
     */
    private void setTextFieldComponent(JTextField txtField, int followingBlanks) {
        Dimension dimension = new Dimension(70, 20);
        txtField.setMaximumSize(dimension);
        txtField.setEditable(false);
        txtField.setFocusable(false);
        addComponentToPanel(txtField, followingBlanks);
    }
    
    /**
     * Same pattern as setButtonComponent for a combo box.
     */
    private void setComboBoxComponent(JComboBox combobox, ActionListener listener,
            int followingBlanks) {
        UserInterfaceUtil.setComboBoxLNF(combobox);
        combobox.setFocusable(false);
        combobox.addActionListener(listener);
        addComponentToPanel(combobox, followingBlanks);
    }
    
    /**
     * Blank labels are plain single-space JLabels; zero or a negative count adds only the
     * component.
     */
    private void addComponentToPanel(JComponent component, int followingBlanks) {
        this.panel.add(component);
        for (int i = 0; i < followingBlanks; i++) {
            this.panel.add(new JLabel(" "));
        }
    }
    
    public Field getCurrentParentField() {
        return this.currentParentField;
    }
    
    public void setCurrentParentField(Field currentParentField) {
        this.currentParentField = currentParentField;
    }
    
    public Field getSelectedField() {
        return this.field;
    }
    
    public EventsEntity getSelectedEventsEntity() {
        return this.entity;
    }
    
    /**
     * Unlike selectEvent, this neither calls select or unselect nor changes the entity or field;
     * it only swaps the reference and refreshes the two time fields.
     */
    public void setSelectedEvent(Event selectedEvent) {
        this.selectedEvent = selectedEvent;
        /*
         * updating start and end time needs performing after checking state of
         * selectedEvent since the event is still null if it is unselected.
         */
        if (selectedEvent != null) {
            // String concatenation turns the int movie time into its decimal text.
            this.startTimeTxt.setText(""
                    + this.selectedEvent.getStartTimeInfo().getMovieTime());
            this.endTimeTxt.setText(""
                    + this.selectedEvent.getEndTimeInfo().getMovieTime());
        } else {
            this.startTimeTxt.setText("");
            this.endTimeTxt.setText("");
        }
    }
    
    /**
     * Any other label, null included, leaves the button text and the entity buttons unchanged.
     */
    public void setPlayButtonLabel(String label) {
        if (MediaToolBar.VIDEO.equals(label)) {
            this.playUtterance.setText(VIDEO);
            this.playSelectedEntity.setEnabled(false);
            this.goBeginningEntity.setEnabled(false);
            this.goEndEntity.setEnabled(false);
        } else if (MediaToolBar.UTTERANCE.equals(label)) {
            this.playUtterance.setText(UTTERANCE);
            this.playSelectedEntity.setEnabled(true);
            this.goBeginningEntity.setEnabled(true);
            this.goEndEntity.setEnabled(true);
        }
    }
    
    public void setSelectedEntity(EventsEntity entityToSelect) {
        this.entity = entityToSelect;
    }
    
    /**
     * A null event clears the event, entity and time fields but still records fieldInt. A non-null
     * event is marked selected, given a unique ID if it has none, replaces the previous selection
     * together with its entity and field, and its times are shown.
     */
    public void selectEvent(Event newEvent,
            EventsEntity entityIn, Field fieldInt) {
    	
        if (newEvent == null) {
            this.startTimeTxt.setText("");
            this.endTimeTxt.setText("");
            this.selectedEvent = null;
            this.entity = null;
            this.field = fieldInt;
            return;
        }
        else {
            newEvent.select();
            // Null and empty IDs are both treated as missing.
            if (newEvent.getID() == null || newEvent.getID().length() == 0) {
                String uniqueID = Util.getUniqueNumber();
                newEvent.setID(uniqueID);
            }
            // First selection: there is no previous event to unselect.
            if (this.selectedEvent == null) {
                newEvent.select();
                this.selectedEvent = newEvent;
                this.entity = entityIn;
                this.field = fieldInt;
                this.startTimeTxt.setText(""
                        + selectedEvent.getStartTimeInfo().getMovieTime());
                this.endTimeTxt.setText(""
                        + selectedEvent.getEndTimeInfo().getMovieTime());
            } else {
                // Unselect comes before the second select, so if newEvent is the same object as
                // the current selection it ends up selected rather than cleared.
                selectedEvent.unselect();
                newEvent.select();
                this.selectedEvent = newEvent;
                this.entity = entityIn;
                this.field = fieldInt;
                this.startTimeTxt.setText(""
                        + selectedEvent.getStartTimeInfo().getMovieTime());
                this.endTimeTxt.setText(""
                        + selectedEvent.getEndTimeInfo().getMovieTime());
            }
        }
    }
    
    public Event getSelectedEvent() {
        return this.selectedEvent;
    }
    
    /**
     * Refreshes both time fields from the selected event; does nothing when none is selected.
     */
    public void updateEndTimeText() {
        if (this.selectedEvent == null) {
            return;
        }
        this.startTimeTxt.setText(""
                + this.selectedEvent.getStartTimeInfo().getMovieTime());
        this.endTimeTxt.setText(""
                + this.selectedEvent.getEndTimeInfo().getMovieTime());
    }
    
    public void currentFrameBack() {
        
        // Steps one frame back with no bound check here; the controller handles the start of the
        // movie.
        this.segmentPanel.getMultipleMovieController().skipNumberOfFrames(-1);
        
    }
    
    
    /**
     * Steps one frame forward unless there is no controller or, with a positive duration, the
     * current time (negatives clamped to 0) has reached it; e.g. duration 5000 and time 5000 gives
     * no step, while a duration of 0 never blocks.
     */
    public void currentFrameForward() {
        
        if (this.segmentPanel.getMultipleMovieController() == null) {
            return;
        }
        int currentTime = this.segmentPanel.getMultipleMovieController()
                .getCurrentTime();
        if (currentTime < 0) {
            currentTime = 0;
        }
        int duration = this.segmentPanel.getMultipleMovieController().getMovieDuration();
        
        if (duration > 0 && currentTime >= duration) {
            return;
        }
        this.segmentPanel.getMultipleMovieController().skipNumberOfFrames(1);
        
    }
    
    public void adjustSlider(long currentMovieTime) {
        
        // Moves the slider to the time, casting the long to int, then reads back the slider's
        // position and uses it as both bounds of setVisible.
        MediaToolbarUtilController.setSliderPositionTime(this.segmentPanel, (int) currentMovieTime);
        int X = this.segmentPanel.getSlider().getSliderPosition();
        if (this.field instanceof PresentationField) {
            this.segmentPanel.setVisible(X, X, true);
        } else {
            this.segmentPanel.setVisible(X, X, false);
        }
    }
    
    /**
     * Predicts the new time as current plus frames times the packet duration and skips the move if
     * it reaches the movie duration; e.g. time 1000, 3 frames, packet 33 gives 1099, so a duration
     * of 1099 blocks it. With a duration of 0, no forward move passes.
     */
    public void moveXFramesForward(int frames) {
        
            
        int currentTime = this.segmentPanel.getMultipleMovieController().getCurrentTime();
        if (currentTime < 0) {
            currentTime = 0;
        }
        
        // frames times the long packet duration is computed in long, so the product does not wrap
        // in int.
        long newTime = currentTime + frames
                * this.segmentPanel.getMultipleMovieController().getPacketDuration();
        
        int duration = this.segmentPanel.getMultipleMovieController().getMovieDuration();
        
        if (newTime >= duration) {
            return;
        }
        
        this.segmentPanel.getMultipleMovieController().skipNumberOfFrames(frames);
        
    }
    
    public void moveXFramesBack(int x) {
        
        // Negates x and skips back with no bound check here.
        this.segmentPanel.getMultipleMovieController().skipNumberOfFrames(0 - x);
    }
    
    
    // move videos to the beginning
    public void go2FirstMovieFrame() {
       
        // Resets the controller, then places the slider and the visible range at time 1 rather
        // than 0.
        this.segmentPanel.getMultipleMovieController().goToFirstFrame();
        
        MediaToolbarUtilController.setSliderPositionTime(this.segmentPanel, 1);
       
        if (this.field instanceof PresentationField) {
            this.segmentPanel.setVisible(1, 1, true);
        } else {
            this.segmentPanel.setVisible(1, 1, false);
        }
        
    }
    
    /**
     * Moves the controller to the last frame, takes the movie duration as the target time, and
     * places the slider and visible range there before the shared manager moves its own slider to
     * the end frame. currentFrameForward steps only while the current time is still below a
     * positive duration.
     */
    public void go2LastMovieFrame() {
        this.segmentPanel.getMultipleMovieController().goToLastFrame();
        this.segmentPanel.getMultipleMovieController().goToLastFrame();
        int cTime = this.segmentPanel.getMultipleMovieController().getMovieDuration();
        currentFrameForward();
        MediaToolbarUtilController.setSliderPositionTime(this.segmentPanel, cTime);
        if (this.field instanceof PresentationField) {
            this.segmentPanel.setVisible(cTime, cTime, true);
        } else {
            this.segmentPanel.setVisible(cTime, cTime, false);
        }
        
        SS3Singleton.getVideoControlManager().moveSliderToEndFrame();
        this.segmentPanel.repaint();
    }
    
    // moveSlider to event's end position
    public void moveSliderToEndOfEventPosition() {
        
        // A blank field does nothing; otherwise the text must be an integer, as the values this
        // class writes are, or parseInt throws NumberFormatException.
        String endTime = this.endTimeTxt.getText();
        if (endTime.trim().length() > 0) {
            int endPacketTimeStamp = Integer.parseInt(this.endTimeTxt.getText());
            this.segmentPanel.getSlider().setSliderPositionTime(endPacketTimeStamp);
            this.segmentPanel.repaint();
        }
        
    }
    
    /**
     * When the selected entity has a parent, clears the database view's selection and selects the
     * parent as both event and entity with a null field, so later visibility calls pass false. In
     * every case it then returns to VIDEO mode and disables the entity buttons.
     */
    public void selectOverviewPanel() {
        EventsEntity selectedEntity = getSelectedEventsEntity();
        if (selectedEntity != null && selectedEntity.getParentEntity() != null) {
            EventsEntity selectedParentEntity = selectedEntity.getParentEntity();
            getSignStreamsegmentPanel().getDatabaseView().unselectAll();
            selectEvent(selectedParentEntity, selectedParentEntity, null);
            
            int startMovieTime = selectedParentEntity.getStartTimeInfo().getMovieTime();
            int endMovieTime = selectedParentEntity.getEndTimeInfo().getMovieTime();
            
            this.startTimeTxt.setText("" + startMovieTime);
            this.endTimeTxt.setText("" + endMovieTime);
        }
        this.playUtterance.setText(VIDEO);
        this.playSelectedEntity.setEnabled(false);
        this.goBeginningEntity.setEnabled(false);
        this.goEndEntity.setEnabled(false);
        
    }
    
    /**
     * Sorts the caller's list in place and refills the combo box. A current annotator found in the
     * list is selected; one not found selects the first item and makes it the global current
     * annotator; null selects the first item without changing the global one. E.g. list [b, a]
     * with current c gives items a, b, selects a and sets a as current; an empty list leaves the
     * box empty.
     */
    public void updateAnnotatorList(ArrayList<String> newAnnotatorList,
            String currentlySelectedAnnotator) {
        // remove and existing listings in comboBox
        this.annotatorSelectionComboBox.removeAllItems();
        Collections.sort(newAnnotatorList);
        // add the annotators to combo box.
        for (String s : newAnnotatorList) {
            this.annotatorSelectionComboBox.addItem(s);
        }
        // set the selected annotator in combo box
        if (currentlySelectedAnnotator != null) {
            if (newAnnotatorList.contains(currentlySelectedAnnotator)) {
                this.annotatorSelectionComboBox.setSelectedItem(currentlySelectedAnnotator);
            } else if (this.annotatorSelectionComboBox.getItemCount() > 0) {
                this.annotatorSelectionComboBox.setSelectedIndex(0);
                SS3Singleton.setCurrentAnnotator(
                        (String) this.annotatorSelectionComboBox.getItemAt(0));
            }
        } else {
            // if no current annotator is selected, default to first entry
            if (this.annotatorSelectionComboBox.getItemCount() > 0) {
                this.annotatorSelectionComboBox.setSelectedIndex(0);
            }
        }
        
    }
    
    public void addToAnnotatorList(String newAnnotator) {
        // Appends without sorting or checking for duplicates, so the items may no longer be in
        // sorted order.
        this.annotatorSelectionComboBox.addItem(newAnnotator);
    }
    
    public SignStreamSegmentPanel getSignStreamsegmentPanel() {
        return this.segmentPanel;
    }
}
