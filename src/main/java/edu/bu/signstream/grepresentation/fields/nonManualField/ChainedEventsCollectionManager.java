/*
 * Manages one non-manual chain of up to six linked events (onset, initial hold, value, text value,
 * final hold, offset) held in a shared ChainedEventsCollection. It handles selection, hit testing,
 * first and last lookup, deletion, time adjustment and creation of neighbouring events. Hit
 * testing and the first and last lookups call deleteUnattachedEvents before they read the chain,
 * so they only see events whose movie times meet end to start. Deletion comes in two forms: the
 * confirming variants open a modal dialog and change the collection from the Proceed listener,
 * while the NoWarning variants change it at once. Onset, offset and hold events created here are
 * one movie frame long, using the frame duration read from the segment panel's zoomer at
 * construction.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.grepresentation.fields.CollectionManager;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.ConfirmationPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Every method works on the single collection given to the constructor; several of them also
 * reposition neighbouring events so the chain stays contiguous.
 */
public class ChainedEventsCollectionManager extends CollectionManager {

    /**
     * The chain whose six slots every method reads and writes. It is the caller's object, so the
     * caller sees every change made here.
     */
    private ChainedEventsCollection collection = null;
    /**
     * Passed to each ChainedEvent this manager creates.
     */
    private SignStreamSegmentPanel segmentPanel = null;
    /**
     * Taken from the panel's zoomer and used in the constructor to read the frame duration.
     */
    private CoordinateTimeConverter convertor = null;
    /**
     * Length in movie time of one movie frame, used as the duration of every onset, offset and
     * hold added here. With a value of 40, an onset added before an event starting at 960 spans
     * 920 to 960.
     */
    private int minFrameDurationToAdd = 0;

    public ChainedEventsCollectionManager(ChainedEventsCollection collection,
            SignStreamSegmentPanel segPn) {
        this.collection = collection;
        this.segmentPanel = segPn;
        // segPn is dereferenced at once, so a null panel makes construction throw
        // NullPointerException.
        this.convertor = segPn.getZoomer().getCoordinateTimeConvertor();
        this.minFrameDurationToAdd = convertor.getMovieFrameDuration();

    }

    /**
     * A null event is ignored here, unlike unselectChainedEvent, which dereferences its argument
     * directly.
     */
    public void selectChainedEvent(ChainedEvent event) {
        if (event != null) {
            event.select();
        }
    }

    public void unselectChainedEvent(ChainedEvent event) {
        event.unselect();
    }

    /**
     * Clears selection on each slot that holds an event and skips empty slots.
     */
    public void unselectEntity() {
        if (collection.getOnsetEvent() != null) {
            collection.getOnsetEvent().unselect();
        }
        if (collection.getInitialHoldEvent() != null) {
            collection.getInitialHoldEvent().unselect();
        }
        if (collection.getValueEvent() != null) {
            collection.getValueEvent().unselect();
        }
        if (collection.getTextValueEvent() != null) {
            collection.getTextValueEvent().unselect();
        }
        if (collection.getFinalHoldEvent() != null) {
            collection.getFinalHoldEvent().unselect();
        }
        if (collection.getOffsetEvent() != null) {
            collection.getOffsetEvent().unselect();
        }
    }

    /**
     * Scans the slots in chain order from onset to offset and returns the first selected one. If
     * several are selected, the earliest in that order wins. Returns null when none is selected.
     */
    public Event getSelectedEvent() {
        if (collection.getOnsetEvent() != null
                && collection.getOnsetEvent().isSelected()) {
            return collection.getOnsetEvent();
        }
        if (collection.getInitialHoldEvent() != null
                && collection.getInitialHoldEvent().isSelected()) {
            return collection.getInitialHoldEvent();
        }
        if (collection.getValueEvent() != null
                && collection.getValueEvent().isSelected()) {
            return collection.getValueEvent();
        }
        if (collection.getTextValueEvent() != null
                && collection.getTextValueEvent().isSelected()) {
            return collection.getTextValueEvent();
        }
        if (collection.getFinalHoldEvent() != null
                && collection.getFinalHoldEvent().isSelected()) {
            return collection.getFinalHoldEvent();
        }
        if (collection.getOffsetEvent() != null
                && collection.getOffsetEvent().isSelected()) {
            return collection.getOffsetEvent();
        }
        return null;
    }

    /**
     * Returns the first event in chain order whose contains accepts x, or null. If x lies in two
     * neighbouring events, the earlier one is returned.
     */
    public Event getEventAt(int x) {
    	
    	// Pruning runs first and changes the collection, so even a plain lookup can remove
    	// detached holds, onset or offset.
    	deleteUnattachedEvents();
    	
        ChainedEvent event = null;

        if ((event = collection.getOnsetEvent()) != null
                && event.contains(x)) {
            return event;
        }
        if ((event = collection.getInitialHoldEvent()) != null
                && event.contains(x)) {
            return event;
        }
        if ((event = collection.getValueEvent()) != null
                && event.contains(x)) {
            return event;
        }
        if ((event = collection.getTextValueEvent()) != null
                && event.contains(x)) {
            return event;
        }
        if ((event = collection.getFinalHoldEvent()) != null
                && event.contains(x)) {
            return event;
        }
        if ((event = collection.getOffsetEvent()) != null
                && event.contains(x)) {
            return event;
        }
        return null;

    }

    /**
     * Returns the earliest event that reports isExist among onset, initial hold, value and text
     * value. Final hold and offset are not considered. A slot whose event does not exist is
     * skipped, not returned.
     */
    public Event getFirstEvent() {
    	
    	deleteUnattachedEvents();
    	
        ChainedEvent event = null;

        if ((event = collection.getOnsetEvent()) != null && event.isExist()) {
            return event;
        }
        if ((event = collection.getInitialHoldEvent()) != null
                && event.isExist()) {
            return event;
        }
        if ((event = collection.getValueEvent()) != null && event.isExist()) {
            return event;
        }
        if ((event = collection.getTextValueEvent()) != null
                && event.isExist()) {
            return event;
        }
        return null;
    }
    
    /**
     * Movie times are compared for exact integer equality, so a gap or overlap of a single unit
     * counts as detached. When a hold is removed, the onset or offset outside it is removed too,
     * because it can then no longer be attached.
     */
    private void deleteUnattachedEvents() {
    	
    	//This method is for deleting initial hold and final hold events 
    	// of the chained event if they are not attached to the value/hamnosys event
    	// Final hold should be attached to the value/hamnosys event 
    	// at the end time of the latter, while the initial hold event
    	// should be attached to the value/hamnosys event 
    	// at the start time of the latter
    	
    	// Onset and offset events should also be deleted if they are not attached
    	// to the initial hold and final hold events
    	
    	ChainedEvent txtEvent = collection.getValueOrTextValueEvent();
    	// Without a value or text value event there is nothing to anchor to, so nothing is pruned.
    	if(txtEvent==null) return;
        int txtStartMovieTime = txtEvent.getStartTimeInfo().getMovieTime();
        int txtEndMovieTime = txtEvent.getEndTimeInfo().getMovieTime();
        
        // Example: value starts at 1000 and the initial hold ends at 960, so hold and onset are
        // both cleared. If the hold ends at 1000 and starts at 960, but the onset ends at 920,
        // only the onset is cleared.
        if (collection.getInitialHoldEvent() != null) {
        	int ihEndMovieTime = collection.getInitialHoldEvent().getEndTimeInfo().getMovieTime();
        	if (ihEndMovieTime != txtStartMovieTime) {
        		collection.setInitialHoldEvent(null);
        		collection.setOnsetEvent(null);
        	} else if(collection.getOnsetEvent()!=null) {
        		int ihStartMovieTime = collection.getInitialHoldEvent().getStartTimeInfo().getMovieTime();
        		int onsetEndMovieTime = collection.getOnsetEvent().getEndTimeInfo().getMovieTime();
        		if(ihStartMovieTime!=onsetEndMovieTime)
        			collection.setOnsetEvent(null);
        	}
        } else if (collection.getOnsetEvent() != null) {
        	// With no initial hold, the onset itself must end exactly where the value starts.
        	int onsetEndMovieTime = collection.getOnsetEvent().getEndTimeInfo().getMovieTime();
        	if (onsetEndMovieTime != txtStartMovieTime) {
        		collection.setOnsetEvent(null);
        	}
        }
        
        // Mirror of the start side: the final hold must start at the value's end, and the offset
        // must start at the final hold's end, or at the value's end when there is no final hold.
        if(collection.getFinalHoldEvent()!=null) {
        	int fhStartMovieTime = collection.getFinalHoldEvent().getStartTimeInfo().getMovieTime();
        	if (txtEndMovieTime != fhStartMovieTime){
        		collection.setFinalHoldEvent(null);
        		collection.setOffsetEvent(null);
        	} else if(collection.getOffsetEvent()!=null) {
        		int fhEndMovieTime = collection.getFinalHoldEvent().getEndTimeInfo().getMovieTime();
        		int offsetStartMovieTime = collection.getOffsetEvent().getStartTimeInfo().getMovieTime();
        		if(fhEndMovieTime != offsetStartMovieTime) {
        			collection.setOffsetEvent(null);
        		}
        	}
        }else if (collection.getOffsetEvent() != null) {
        	int offsetStartMovieTime = collection.getOffsetEvent().getStartTimeInfo().getMovieTime();
        	if (txtEndMovieTime != offsetStartMovieTime)
        		collection.setOffsetEvent(null);
        }
        
        
    }

    /**
     * Returns the latest existing event, scanning offset, final hold, value and then text value.
     * If both value and text value exist, value is returned.
     */
    public Event getLastEvent() {
    	
    	deleteUnattachedEvents();
    	
        ChainedEvent event = null;

        if ((event = collection.getOffsetEvent()) != null
                && event.isExist()) {
            return event;
        }
        
        if ((event = collection.getFinalHoldEvent()) != null && event.isExist()) {
        	
        	// Checks the final hold against the value end once more. A mismatch clears the slot,
        	// and the scan falls through to value and text value.
        	if(collection.getValueOrTextValueEvent().getEndTimeInfo().getMovieTime()
            		==collection.getFinalHoldEvent().getStartTimeInfo().getMovieTime())
        		return event;
        	else
        		collection.setFinalHoldEvent(null);
        }
        
        if ((event = collection.getValueEvent()) != null && event.isExist()) {
            return event;
        }
        if ((event = collection.getTextValueEvent()) != null
                && event.isExist()) {
            return event;
        }
        return null;
    }

    /**
     * Empties all six slots, whatever they held, and reports true.
     */
    public boolean deleteEntity() {
        collection.setOnsetEvent(null);
        collection.setInitialHoldEvent(null);
        collection.setValueEvent(null);
        collection.setTextValueEvent(null);
        collection.setFinalHoldEvent(null);
        collection.setOffsetEvent(null);
        return true;
    }

    public void deleteChainedEvent(ChainedEvent event) {
        event = null;
    }

    /**
     * Returns the same collection object this manager edits.
     */
    public ChainedEventsCollection getChainedEventsCollection() {
        return collection;
    }

    /**
     * Calls reset on each event present; empty slots are skipped.
     */
    public void resetAll() {
        ChainedEvent event;

        if ((event = collection.getOnsetEvent()) != null) {
            event.reset();
        }
        if ((event = collection.getInitialHoldEvent()) != null) {
            event.reset();
        }
        if ((event = collection.getValueEvent()) != null) {
            event.reset();
        }
        if ((event = collection.getTextValueEvent()) != null) {
            event.reset();
        }
        if ((event = collection.getFinalHoldEvent()) != null) {
            event.reset();
        }
        if ((event = collection.getOffsetEvent()) != null) {
            event.reset();
        }

    }

    public boolean isAnyEventSelected() {
        return getSelectedEvent() != null;
    }

    /**
     * Compares the span startTime..endTime with the value or text value event, applies the first
     * case that matches and returns true. Returns false when there is no such event or no case
     * matches. The comparisons are strict, so a span whose end equals a boundary exactly does not
     * trigger that case.
     */
    public boolean adjustEntity(int startTime, int endTime) {
        // These references are taken before any deletion, so the later branches still hold the
        // event objects even if a dialog has cleared their slots.
        ChainedEvent onset = collection.getOnsetEvent();
        ChainedEvent offset = collection.getOffsetEvent();
        ChainedEvent finalHold = collection.getFinalHoldEvent();
        ChainedEvent value = collection.getValueOrTextValueEvent();
        if(value == null) return false;

        // Example: value 1000 to 2000 and span 900 to 2100, which covers the value on both sides,
        // so the whole chain is removed.
        if (startTime < value.getStartTimeInfo().getMovieTime()
                && endTime > value.getEndTimeInfo().getMovieTime()) {
            deleteEntity();
            return true;
        } else if (startTime < value.getStartTimeInfo().getMovieTime()
                && endTime > value.getStartTimeInfo().getMovieTime()
                && endTime < value.getEndTimeInfo().getMovieTime()) {

            // Both dialogs are modal and block until answered. The value's start moves to endTime
            // afterwards, whichever button was pressed. Example: value 1000 to 2000 and span 900
            // to 1500 give a value of 1500 to 2000.
            deleteOnsetEvent();
            deleteInitialHoldEvent();
            value.getStartTimeInfo().setMovieTime(
                    endTime);
            return true;
        } else if (endTime < value.getEndTimeInfo().getMovieTime()
                && endTime > value.getStartTimeInfo().getMovieTime()) {
            // Reached when endTime is strictly inside the value and the span does not start before
            // it. Example: value 1000 to 2000 and span 1200 to 1500 give a value of 1000 to 1500,
            // after the final hold and offset dialogs.
            deleteFinalHoldEvent();
            deleteOffsetEvent();
            value.getEndTimeInfo().setMovieTime(endTime);
            return true;
        } else if (offset != null && startTime > offset.getStartTimeInfo().getMovieTime()) {

            // Reached when startTime is later than the offset's start. The offset dialog is shown,
            // and then the offset's start is set to startTime on the reference taken above.
            deleteOffsetEvent();
            offset.getStartTimeInfo().setMovieTime(
                    startTime);
            return true;
        } else if (onset != null && startTime > onset.getStartTimeInfo().getMovieTime()) {
            // Moves the onset's start without any dialog.
            collection.getOnsetEvent().getStartTimeInfo()
                    .setMovieTime(startTime);
            return true;
        } else if (finalHold != null && endTime < finalHold.getEndTimeInfo().getMovieTime()) {
            // The final hold dialog is shown, and then the captured hold's start is set to
            // endTime.
            deleteFinalHoldEvent();
                finalHold.getStartTimeInfo()
                        .setMovieTime(endTime);
            return true;
        } else if (offset != null && endTime < offset.getEndTimeInfo().getMovieTime()) {
            // Moves the offset's start to endTime without a dialog.
            collection.getOffsetEvent().getStartTimeInfo().setMovieTime(endTime);
            return true;
        }
        return false;
    }

    /**
     * Asks for confirmation in a modal dialog owned by the application window. Proceed clears the
     * onset slot, and nothing else changes. setVisible blocks until either button disposes the
     * dialog, and the method then returns false whatever was chosen, so callers must check the
     * collection to learn the outcome.
     */
    public boolean deleteOnsetEvent() {
        String message = "<HTML>This action will delete ONSET value. <BR> Do you want to proceed? </HTML>";
        final JDialog dialog = new JDialog(
                SS3Singleton.getSignStreamApplication(), "Confirm Dialog",
                true);

        JButton proceedBtn = new JButton("Proceed");
        JButton cancelBtn = new JButton("Cancel");
        proceedBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                collection.setOnsetEvent(null);
                dialog.dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                dialog.dispose();
            }
        });
        ConfirmationPanel panel = new ConfirmationPanel(message, proceedBtn,
                cancelBtn);
        Container contentPane = dialog.getContentPane();
        // The 40-pixel gaps leave space around the confirmation panel.
        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(panel, BorderLayout.CENTER);
        // Placed at a fixed screen point, not relative to its owner.
        dialog.setLocation(new Point(150, 150));
        // Packed before it is shown so the dialog takes the panel's preferred size.
        dialog.pack();
        // Modal, so execution waits here until a listener disposes the dialog.
        dialog.setVisible(true);
        return false;
    }

    /**
     * Immediate removal with no dialog. The initial hold and the value keep their times.
     */
    public boolean deleteOnsetEventNoWarning() {
        collection.setOnsetEvent(null);
        return true;
    }

    public boolean deleteOffsetEventNoWarning() {
        collection.setOffsetEvent(null);
        return true;
    }

    /**
     * Clears the final hold and, if there is an offset, pulls the offset's start back to the
     * value's end so it stays attached. Example: value ends at 2000 and the offset spans 2040 to
     * 2080, so the offset becomes 2000 to 2080.
     */
    public boolean deleteFinalHoldEventNoWarning() {
        collection.setFinalHoldEvent(null);
        if (collection.getOffsetEvent() != null) {
            // When an offset exists, a value or text value event must be present, since its end
            // time is read here.
            Event value = collection.getValueOrTextValueEvent();
            collection.getOffsetEvent().getStartTimeInfo().setMovieTime(
                    value.getEndTimeInfo().getMovieTime());
        }
        return true;
    }

    /**
     * Mirror of the final hold case: the onset's end moves to the value's start. Example: value
     * starts at 1000 and the onset spans 920 to 960, so the onset becomes 920 to 1000.
     */
    public boolean deleteInitialHoldEventNoWarning() {
        collection.setInitialHoldEvent(null);
        if (collection.getOnsetEvent() != null) {
            Event value = collection.getValueOrTextValueEvent();
            collection.getOnsetEvent().getEndTimeInfo().setMovieTime(
                    value.getStartTimeInfo().getMovieTime());
        }
        return true;
    }

    /**
     * On Proceed, the value takes over the hold's span by moving its start back to the hold's
     * start, and then the hold is removed. Example: onset 920 to 960, hold 960 to 1000, value from
     * 1000. The value then starts at 960, and the onset's end is set to 960, so it stays attached.
     */
    public boolean deleteInitialHoldEvent() {
        String message = "<HTML>This action will delete INITIAL HOLD value. <BR> Do you want to proceed? </HTML>";
        final JDialog dialog = new JDialog(
                SS3Singleton.getSignStreamApplication(), "Confirm Dialog",
                true);

        JButton proceedBtn = new JButton("Proceed");
        JButton cancelBtn = new JButton("Cancel");
        proceedBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The value's start must be moved first. deleteInitialHoldEventNoWarning reads
                // that start to reposition the onset, and it clears the hold this line still
                // needs.
                collection.getValueOrTextValueEvent().getStartTimeInfo()
                        .setMovieTime(
                                collection.getInitialHoldEvent()
                                .getStartTimeInfo().getMovieTime());
                deleteInitialHoldEventNoWarning();
                dialog.dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                dialog.dispose();
            }
        });
        ConfirmationPanel panel = new ConfirmationPanel(message, proceedBtn,
                cancelBtn);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(panel, BorderLayout.CENTER);
        dialog.setLocation(new Point(150, 150));
        dialog.pack();
        dialog.setVisible(true);
        return false;
    }

    /**
     * Proceed clears all six slots through deleteEntity, not only the value slot.
     */
    public boolean deleteValueEvent() {
        String message = "<HTML>This action will delete selected event. <BR> Do you want to proceed?</HTML>";
        final JDialog dialog = new JDialog(
                SS3Singleton.getSignStreamApplication(), "Confirm Dialog",
                true);

        JButton proceedBtn = new JButton("Proceed");
        JButton cancelBtn = new JButton("Cancel");
        proceedBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                deleteEntity();
                dialog.dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                dialog.dispose();
            }
        });
        ConfirmationPanel panel = new ConfirmationPanel(message, proceedBtn,
                cancelBtn);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(panel, BorderLayout.CENTER);
        dialog.setLocation(new Point(150, 150));
        dialog.pack();
        dialog.setVisible(true);
        return false;
    }

    /**
     * Same message and the same action as deleteValueEvent: Proceed empties the whole chain.
     */
    public boolean deleteTextValueEvent() {
        String message = "<HTML>This action will delete selected event. <BR> Do you want to proceed?</HTML>";
        final JDialog dialog = new JDialog(
                SS3Singleton.getSignStreamApplication(), "Confirm Dialog",
                true);

        JButton proceedBtn = new JButton("Proceed");
        JButton cancelBtn = new JButton("Cancel");
        proceedBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                deleteEntity();
                dialog.dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                dialog.dispose();
            }
        });
        ConfirmationPanel panel = new ConfirmationPanel(message, proceedBtn,
                cancelBtn);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(panel, BorderLayout.CENTER);
        dialog.setLocation(new Point(150, 150));
        dialog.pack();
        dialog.setVisible(true);
        return false;
    }

    /**
     * On Proceed, the offset's start moves back to the hold's start before the hold is cleared.
     * Example: hold 2000 to 2040 and offset 2040 to 2080 give an offset of 2000 to 2080.
     */
    public boolean deleteFinalHoldEvent() {
        String message = "<HTML>This action will delete FINAL HOLD value. <BR> Do you want to proceed? </HTML>";
        final JDialog dialog = new JDialog(
                SS3Singleton.getSignStreamApplication(), "Confirm Dialog",
                true);

        JButton proceedBtn = new JButton("Proceed");
        JButton cancelBtn = new JButton("Cancel");
        proceedBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (collection.getOffsetEvent() != null) {
                    collection.getOffsetEvent().getStartTimeInfo()
                            .setMovieTime(
                                    collection.getFinalHoldEvent()
                                            .getStartTimeInfo().getMovieTime());
                }

                collection.setFinalHoldEvent(null);
                dialog.dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                dialog.dispose();
            }
        });
        ConfirmationPanel panel = new ConfirmationPanel(message, proceedBtn,
                cancelBtn);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(panel, BorderLayout.CENTER);
        dialog.setLocation(new Point(150, 150));
        dialog.pack();
        dialog.setVisible(true);
        return false;
    }

    /**
     * Proceed clears only the offset slot; no other event moves.
     */
    public boolean deleteOffsetEvent() {
        String message = "<HTML>This action will delete OFFSET value. <BR> Do you want to proceed?</HTML>";
        final JDialog dialog = new JDialog(
                SS3Singleton.getSignStreamApplication(), "Confirm Dialog",
                true);

        JButton proceedBtn = new JButton("Proceed");
        JButton cancelBtn = new JButton("Cancel");
        proceedBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                collection.setOffsetEvent(null);
                dialog.dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                dialog.dispose();
            }
        });
        ConfirmationPanel panel = new ConfirmationPanel(message, proceedBtn,
                cancelBtn);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(panel, BorderLayout.CENTER);
        dialog.setLocation(new Point(150, 150));
        dialog.pack();
        dialog.setVisible(true);
        return false;
    }

    /**
     * Adds a one-frame onset that ends where the initial hold starts, or where the value or text
     * value starts when there is no hold. Example: hold starts at 960 with a frame of 40, so the
     * onset spans 920 to 960. Time base and time scale come from the anchor's start info.
     */
    public void addOnsetEvent() {
        ChainedEvent event = collection.getInitialHoldEvent();
        if (event == null) {
            event = collection.getValueOrTextValueEvent();
        }

        // If there is neither a hold nor a value, event is null, the NullPointerException is
        // caught, and no onset is added.
        try {
            String id = Constants.TYPE_ONSET;
            TimeInfo tm = event.getStartTimeInfo();
            int timeBase = tm.getTimeBase();
            int timeScale = tm.getTimeScale();
            int endTime = tm.getMovieTime();
            int startTime = endTime - minFrameDurationToAdd;
            int endFrameNumber = endTime / minFrameDurationToAdd;
            int startFrameNumber = endFrameNumber - 1;
            TimeInfo endTimeInfo = new TimeInfo();
            endTimeInfo.setMovieTime(endTime);
            endTimeInfo.setTimeBase(timeBase);
            endTimeInfo.setTimeScale(timeScale);
            TimeInfo startTimeInfo = new TimeInfo();
            startTimeInfo.setMovieTime(startTime);
            startTimeInfo.setTimeBase(timeBase);
            startTimeInfo.setTimeScale(timeScale);

            // The onset carries the onset type id and empty text.
            TrackValue newValue = new TrackValue(id, "", startTimeInfo,
                    endTimeInfo);
            collection.setOnsetEvent(new ChainedEvent(newValue, segmentPanel));
        } catch (NullPointerException e) {
            // Do nothing
        }
    }

    /**
     * Adds a one-frame offset that starts at the final hold's end, or at the value or text value
     * end when there is no hold. Example: hold ends at 2040 with a frame of 40, so the offset
     * spans 2040 to 2080.
     */
    public void addOffsetEvent() {
        ChainedEvent event = collection.getFinalHoldEvent();
        if (event == null) {
            event = collection.getValueOrTextValueEvent();
        }

        // With no anchor, the NullPointerException is caught and no offset is added.
        try {

            String id = Constants.TYPE_OFFSET;
            TimeInfo eventStartTimeInfo = event.getEndTimeInfo()
                    .cloneTimeInfo();
            TimeInfo endTimeInfo = eventStartTimeInfo
                    .cloneTimeInfo();
            // The end is the anchor's end plus one frame; time base and time scale come from the
            // cloned start info.
            endTimeInfo.setMovieTime(event.getEndTimeInfo().getMovieTime()
                    + minFrameDurationToAdd);

            TrackValue newValue = new TrackValue(id, "", eventStartTimeInfo, endTimeInfo);
            collection
                    .setOffsetEvent(new ChainedEvent(newValue, segmentPanel));

        } catch (NullPointerException e) {
        }
    }

    /**
     * Adds a one-frame initial hold ending at the value's start. Any existing onset has its end
     * pulled back to the hold's start so the chain stays contiguous; the onset's start is not
     * changed. Example: value starts at 1000 and the frame is 40, so the hold spans 960 to 1000,
     * and an onset spanning 920 to 1000 becomes 920 to 960.
     */
    public void addInitialHoldEvent() {
        ChainedEvent onset = collection.getOnsetEvent();
        ChainedEvent value = collection.getValueOrTextValueEvent();
        // Without a value or text value event, the NullPointerException is caught and nothing is
        // added.
        try {
            String id = Constants.TYPE_HOLD;
            TimeInfo valueStartTimeInfo = value.getStartTimeInfo()
                    .cloneTimeInfo();
            TimeInfo holdStartTimeInfo = valueStartTimeInfo
                    .cloneTimeInfo();
            int holdStartTime = valueStartTimeInfo.getMovieTime()
                    - minFrameDurationToAdd; // this would be the start of the
            // hold segment
            holdStartTimeInfo.setMovieTime(holdStartTime);
            // The hold ends at the value's start, so it passes the attachment check in
            // deleteUnattachedEvents.
            TrackValue newValue = new TrackValue(id, "", holdStartTimeInfo, valueStartTimeInfo);
            collection.setInitialHoldEvent(new ChainedEvent(newValue, segmentPanel));
            if (onset != null) {
                onset.getEndTimeInfo().setMovieTime(holdStartTime);
            }

        } catch (NullPointerException e) {
            // DO NOTHING
        }

    }

    /**
     * Stores the given hold as is, with no timing check. The next pruning lookup removes it if its
     * end does not meet the value's start.
     */
    public void addInitialHoldEvent(ChainedEvent hold) {
        collection.setInitialHoldEvent(hold);
    }

    /**
     * Stores the hold as is. It survives pruning only if its start equals the value's end.
     */
    public void addFinalHoldEvent(ChainedEvent hold) {
        collection.setFinalHoldEvent(hold);
    }

    /**
     * Adds a one-frame final hold starting at the value's end. Any existing offset has its start
     * moved one frame later, and its end is left where it was. Example: value ends at 2000, frame
     * 40 and offset 2000 to 2080 give a hold of 2000 to 2040 and an offset of 2040 to 2080. The
     * offset stays attached only if it started at the value's end.
     */
    public void addFinalHoldEvent() {
        ChainedEvent offset = collection.getOffsetEvent();
        ChainedEvent value = collection.getValueOrTextValueEvent();
        try {
            String id = Constants.TYPE_HOLD;
            TimeInfo valueEndTimeInfo = value.getEndTimeInfo();
            TimeInfo holdStartTimeInfo = valueEndTimeInfo.cloneTimeInfo();
            TimeInfo holdEndTimeInfo = valueEndTimeInfo.cloneTimeInfo();
            holdEndTimeInfo.setMovieTime(valueEndTimeInfo.getMovieTime()
                    + minFrameDurationToAdd);
            TrackValue newValue = new TrackValue(id, "", holdStartTimeInfo, holdEndTimeInfo);
            collection.setFinalHoldEvent(new ChainedEvent(newValue, segmentPanel));
            // The offset found before the hold was added is shifted, so it lines up with the new
            // hold's end only if it was attached to the value before.
            if (offset != null) {
                (offset).getStartTimeInfo().setMovieTime((offset).getStartTimeInfo().getMovieTime()
                        + minFrameDurationToAdd);
                (offset).getEndTimeInfo().setMovieTime((offset).getEndTimeInfo().getMovieTime());
            }
        } catch (NullPointerException e) {
            // Do nothing
        }
    }
}
