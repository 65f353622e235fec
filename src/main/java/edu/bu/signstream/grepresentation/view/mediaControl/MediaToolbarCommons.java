/*
 * Moves the start or end movie time of the event selected in a MediaToolBar and checks each move
 * against the enclosing utterance, neighbouring chains and a minimum length of one packet
 * duration. Rejected moves are reported through SS3Singleton's error messages. The public entry
 * points setSelectedEventStartTime and setSelectedEventEndTime first check the utterance bounds.
 * They then dispatch on the field kind (presentation, gloss, handshape or non-manual) to the
 * helpers and refresh the segment panel and its time text field. For gloss entities with locked
 * alignments, the change is carried to the dependent gloss, hand and handshape entities, and the
 * entered text labels are shifted in pixel coordinates. Successful edits set the
 * loaded-collection-updated flag on the application state controller.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.EnteredText;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.Text;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeField;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;

public class MediaToolbarCommons {

    /**
     * Shared UI logger; in this class it records only a failed cast of the newly selected entity
     * in setTextStartEndTime.
     */
    public static Logger logger = Logger.getLogger("edu.bu.signstream.ui");

    /**
     * Moves the first handshape event's start to time. When the entity holds other than exactly
     * one event, that event's end is first set to the same time, so both of its ends equal time.
     * Example: events 100-200 and 200-300 with time 150 give a first event of 150-150.
     */
    public static void setHandshapeStartTime(HandShapeEntity entity, int time) {
        if (entity.getEvents().size() != 1) {
            entity.getFirstHandShapeEvent().getEndTimeInfo().setMovieTime(time);
        }
        entity.getFirstHandShapeEvent().getStartTimeInfo().setMovieTime(time);
    }

    /**
     * Mirror of setHandshapeStartTime for the last handshape event. Its end always becomes time.
     * When the event count is not exactly one, its start becomes time too, for example 200-300
     * with time 260 gives 260-260.
     */
    public static void setHandshapeEndTime(HandShapeEntity entity, int time) {
        entity.getLastHandShapeEvent().getEndTimeInfo().setMovieTime(time);
        if (entity.getEvents().size() != 1) {
            entity.getLastHandShapeEvent().getStartTimeInfo().setMovieTime(time);
        }
    }

    /*
     * Ensures that the SignStreamSegmentPanel slider is updated and
     * repainted whenever the events display panel must be repainted.
     */
    public static void repaintPanel(int time, MediaToolBar bar) {
        // The slider is moved before the repaint so the redrawn panel shows the marker at the new
        // time.
        bar.getSignStreamsegmentPanel().getSlider().setSliderPositionTime(time);
        bar.getSignStreamsegmentPanel().repaint();
    }


    /**
     * The entity must be a PresentationEventsEntity, since the cast is unchecked. The result is
     * true only when at least one dependent entity is attached to it.
     */
    public static boolean isUpdatablePresentationEvent(EventsEntity entity) {
        PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
        return (!pEntity.getDependentEntities().isEmpty());


    }

    /*
      Creates a new gloss entity.
     */
    public static void createNewGlossEvent(EnteredText enteredText, int currentTime, MediaToolBar bar) {

        // createGlossChainedEvent is given currentTime as both start and end, so the new chain
        // starts with zero length. Index 0 of the returned list is read as the new event and index
        // 1 as its entity, so a non-empty result must hold at least two elements.
        ArrayList<Event> event = enteredText.createGlossChainedEvent(currentTime, currentTime);
        // An empty list means nothing was created, and the bar's selection is left as it was.
        if (!event.isEmpty()) {
            bar.setSelectedEvent(event.get(0));
            bar.setSelectedEntity((ChainedEventsEntity) event.get(1));
            bar.getSignStreamsegmentPanel().setVisible(event.get(0));
        }
    }

    /**
     * Called to change the end time of the selected event.
     * Most of the changes take place within the corresponding
     * event within the appropriate entity object.
     *
     * @param time the time to set the selected event's end time
     */
    protected static void setSelectedEventEndTime(int time, Event event, EventsEntity parentEntity, MediaToolBar bar) {
        // Outside utterance mode, a time beyond the movie duration is dropped silently, with no
        // message shown.
        boolean utterance = bar.isUtterance();
        if (!utterance) {
            int movieDuration = bar.getSignStreamsegmentPanel().getMultipleMovieController().getMovieDuration();
            if (time > movieDuration)
                return;
        }
        // In utterance mode with a parent entity, the bounds are inclusive. With a parent of
        // 1000-5000, a time of 5000 passes and 5001 is rejected.
        if (utterance && parentEntity != null) {
            int utteranceStartTime2 = parentEntity.getStartTimeInfo().getMovieTime();
            int utteranceEndTime2 = parentEntity.getEndTimeInfo().getMovieTime();

            if (time < utteranceStartTime2) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return;
            }
            if (time > utteranceEndTime2) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return;
            }
        }

        setSelectedObjectEndTime(bar, time);
    }

    /**
     * Sets the end time of the selected event to the specified value.
     *
     * @param time
     */
    protected static void setSelectedObjectEndTime(MediaToolBar bar, int time) {
        // The bar must have a selected entity, because getParentEntity is called on it
        // unconditionally.
        Field field = bar.getSelectedField();
        EventsEntity selectedEntity = bar.getSelectedEventsEntity();
        EventsEntity parentEntity = selectedEntity.getParentEntity();
        EventsEntity entity = bar.getSelectedEventsEntity();
        // Presentation entities are recognised by the entity's type, and the other kinds by the
        // selected field's type. A field matching none of the branches leaves everything
        // unchanged.
        if (entity instanceof PresentationEventsEntity) {
            PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
            setPresentationEventsEntityEndTime(time, pEntity);
            return;
        } else if (field instanceof GlossField) {
            // A gloss field's selected entity is assumed to be a GlossChainedEventsEntity.
            GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) entity;
            GlossChainedEventsEntity nextEntity = glsEntity.getNextEntity();
            if (nextEntity != null) {
                int nextEntityEndMovieTime = nextEntity.getEndTimeInfo().getMovieTime();
                int nextEntityStartMovieTime = nextEntity.getStartTimeInfo().getMovieTime();
                // The new end may reach the next chain's start but not pass it. For example, with
                // the next chain at 2000-2500, a time of 2000 is allowed and 2001 is rejected.
                if (nextEntityStartMovieTime < time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
                // Touching is still refused when the next chain has zero length at exactly that
                // point. A next chain at 2000-2000 rejects a time of 2000.
                if (time == nextEntityStartMovieTime && nextEntityStartMovieTime == nextEntityEndMovieTime) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
            }
            setGlossChainedEventsEntityEntityEndTime(time, bar);
        } else if (field instanceof HandShapeField) {
            HandShapeEntity hsEntity = (HandShapeEntity) entity;
            setHandshapeEndTime(hsEntity, time);
        } else if (field instanceof NonManualField) {
            NonManualField nmField = (NonManualField) field;
            // Non-manual edits are bounded by the selected entity's parent, which was read from
            // the bar above.
            setNonManualEntityEndTime(time, parentEntity, nmField);
        }
    }

    /**
     * Changes the end of a presentation entity directly. The new end must lie strictly after the
     * start. Shrinking is always accepted. Growing is checked against the next entity, found from
     * the current end, which must start strictly after the new time. Example: entity 100-500 with
     * the next at 800 accepts 799 and rejects 800.
     */
    protected static void setPresentationEventsEntityEndTime(int time, PresentationEventsEntity entity) {
        PresentationField pField = (PresentationField) entity.getField();
        int startTime = entity.getStartTimeInfo().getMovieTime();
        int endTime = entity.getEndTimeInfo().getMovieTime();

        if (time <= startTime) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
            return;
        }
        if (time < endTime) {
            entity.getEndTimeInfo().setMovieTime(time);
        } else {
            EventsEntity npEntity = pField.getNextEntity(endTime);
            if (npEntity == null) {
                entity.getEndTimeInfo().setMovieTime(time);
            } else {
                if (npEntity.getStartTimeInfo().getMovieTime() <= time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
                entity.getEndTimeInfo().setMovieTime(time);
            }
        }
        // The collection is flagged as modified only on the accepted paths; each rejection above
        // returns before this line.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }

    /**
     * Creates or extends the gloss entity of the selected text to the given time
     * and coordinate, and repositions the entered text lying next to it.
     */
    public static void setTextStartEndTime(GlossField field,
                                           GlossChainedEventsEntity entity,
                                           EventsEntity parentEntity,
                                           int time,
                                           int coord,
                                           MediaToolBar bar) {
        // The entered text holds the gloss labels. The selected labels are read as an ordered run,
        // whose first and last members mark the selected span in pixel coordinates.
        EnteredText enteredText = field.getGlossChainedEventsEntityCollection().getEnteredText();
        ArrayList<Text> selectedText = enteredText.getSelectedText();
        // With no selected text there is nothing to anchor to, so the method returns without
        // flagging the collection.
        if (selectedText.isEmpty()) return;
        Text selectedText1 = selectedText.get(0);
        Text selectedText2 = selectedText.get(selectedText.size() - 1);
        // The coord lies within the selected text
        if (selectedText1.getStartCoord() <= coord && coord <= selectedText2.getEndCoord()) {
            // A coordinate inside the selected span simply creates a zero-length gloss event at
            // time, with no overlap or bound checks.
            createNewGlossEvent(enteredText, time, bar);
        } else {
            // Empty entities are removed before the overlap scans below, so they cannot trigger a
            // false overlap.
            field.deleteEmptyEntities();
            // The gloss was extended before the start of the selected text
            if (coord < selectedText1.getStartCoord()) {
                // On this side only the parent's start is checked, so parentEntity must be
                // non-null here.
                if (time < parentEntity.getStartTimeInfo().getMovieTime()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                    return;
                }
                ArrayList<EventsEntity> entities = field.getEntities();
                // The drag crossed another chain if any other entity ends strictly between coord
                // and the selection's start. Example: coord 50, selection starting at 200 and
                // another entity ending at 120 gives a rejection.
                for (EventsEntity ent : entities) {
                    int endCoord = ent.getEndTimeCoordinate();
                    if (coord < endCoord && endCoord < selectedText1.getStartCoord() && entity != ent) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return;
                    }
                }
                createNewGlossEvent(enteredText, time, bar);
                // When no entity was passed in, the entity just created by createNewGlossEvent is
                // taken from the bar's selection.
                if (entity == null) {
                    try {
                        entity = (GlossChainedEventsEntity) bar.getSelectedEventsEntity();
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Error caught in attempting to cast the newly created EventsEntity into a GlossChainedEventsEntity");
                    }
                }
                GlossChainedEventsEntity prevEntity = entity.getPreviousEntity();
                // Without a previous entity the free interval on the left starts at coordinate 0.
                int prevEndCoord = 0;
                if (prevEntity != null) prevEndCoord = prevEntity.getEndTimeCoordinate();
                // The labels lying between the previous chain's end and the selection's start are
                // the ones that must be laid out again to the left of the entity.
                ArrayList<Text> textInInterval = enteredText.getSortedEnteredTextInInteval2(prevEndCoord, selectedText1.getStartCoord());
                FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
                if (!textInInterval.isEmpty()) {
                    // Layout starts half the entity's text width left of its start coordinate, as
                    // that text is drawn centred on the coordinate.
                    int prevStartCoord = entity.getStartTimeCoordinate();
                    String txt1 = entity.getText();
                    int width1 = fontMetrics.stringWidth(txt1);
                    prevStartCoord = prevStartCoord - width1 / 2;
                    int commulativeWidht = 0;
                    int dCommulativeWidht = Util.MTB_TEXT_BUFFER;
                    int textSize = textInInterval.size();
                    // Labels are placed right to left, each one buffer plus its own width before
                    // the previous one. Example: anchor 380, buffer 5 and labels a (20) then b
                    // (30) give b at 345 and a at 320.
                    for (int i = textSize - 1; i >= 0; i--) {
                        Text t = textInInterval.get(i);
                        String txt = t.getText();
                        int width = fontMetrics.stringWidth(txt);
                        prevStartCoord = prevStartCoord - Util.MTB_TEXT_BUFFER - width;
                        t.setStartCoord(prevStartCoord);
                        commulativeWidht += width;
                        // dCommulativeWidht counts one buffer per label on top of its initial
                        // buffer, and one more is added after the loop, so n labels reserve n+2
                        // buffers.
                        dCommulativeWidht += Util.MTB_TEXT_BUFFER;
                    }
                    dCommulativeWidht += Util.MTB_TEXT_BUFFER;
                    // Free width is the gap between the previous chain's end and the entity's
                    // start, minus the reserved buffers. Example: start 400, previous end 300, two
                    // labels with buffer 5 give 100 - 20 = 80, and labels totalling 50 fit, so the
                    // right-to-left layout stays.
                    int availableWidht = entity.getStartTimeCoordinate() - prevEndCoord - dCommulativeWidht;
                    int requestedWidht = commulativeWidht;
                    if (availableWidht < requestedWidht) {
                        // When there is no room at all, every text is stacked at the midpoint
                        // between the previous end and the entity start. The collection is
                        // marked modified and the method returns.
                        if (availableWidht <= 0) {
                            for (Text t : textInInterval) {
                                // Example: previous end 300 and entity start 320 put every label
                                // at 310.
                                int c1 = entity.getStartTimeCoordinate() - prevEndCoord;
                                int c2 = c1/2;
                                int c3 = prevEndCoord + c2;
                                t.setStartCoord(c3);
                            }
                            SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                            return;
                        }
                        double d1 = availableWidht;
                        double d2 = requestedWidht;
                        // The ratio by which each label's width is scaled so the whole run fits
                        // the free width. Example: 30 available and 60 requested give 0.5.
                        double d  = d1/d2;
                        // Labels are laid left to right from the previous end, with a buffer
                        // before each one. Only start coordinates are set; the scaled width just
                        // advances the position. Example: previous end 300, buffer 5, ratio 0.5,
                        // widths 20 and 40 give starts at 305 and 320.
                        for (Text t : textInInterval) {
                            String txt = t.getText();
                            int txtWidth = fontMetrics.stringWidth(txt);
                            double w =  txtWidth*d;
                            int width = (int) w;
                            prevEndCoord = prevEndCoord + Util.MTB_TEXT_BUFFER;
                            t.setStartCoord(prevEndCoord);
                            prevEndCoord = prevEndCoord + width;
                        }
                    }
                    // Once texts have been laid out, the collection is flagged as modified and
                    // this path returns.
                    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                    return;
                }
            }
            // The user extended the gloss from the end of the gloss event
            else if (coord > selectedText2.getEndCoord()) {
                // On this side only the parent's end is checked, mirroring the start check of the
                // other branch.
                if (time > parentEntity.getEndTimeInfo().getMovieTime()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                    return;
                }
                ArrayList<EventsEntity> entities = field.getEntities();
                // Mirror of the left-side scan: another entity starting strictly between the
                // selection's end and coord means the drag crossed it.
                for (EventsEntity ent : entities) {
                    int startCoord = ent.getStartTimeCoordinate();
                    if (coord > startCoord && startCoord > selectedText2.getEndCoord() && entity != ent) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return;
                    }
                }
                createNewGlossEvent(enteredText, time, bar);
                if (entity == null) {
                    try {
                        entity = (GlossChainedEventsEntity) bar.getSelectedEventsEntity();
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Error caught in attempting to cast the newly created EventsEntity into a GlossChainedEventsEntity");
                    }
                }


                GlossChainedEventsEntity nextEntity = entity.getNextEntity();
                // Without a next chain, the free interval on the right runs to the parent's end
                // coordinate.
                int nextStartCoord = parentEntity.getEndTimeCoordinate();
                if (nextEntity != null) nextStartCoord = nextEntity.getStartTimeCoordinate();
                // Labels between the selection's end and the next chain's start are pushed right
                // of the entity.
                ArrayList<Text> textInInterval = enteredText.getSortedEnteredTextInInteval2(selectedText2.getEndCoord(), nextStartCoord);
                if (!textInInterval.isEmpty()) {
                    FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
                    int prevEndCoord = entity.getEndTimeCoordinate();
                    String txt1 = entity.getText();
                    int width1 = fontMetrics.stringWidth(txt1);
                    // Layout starts half the entity's text width right of its end coordinate.
                    prevEndCoord = prevEndCoord + width1 / 2;
                    int commulativeWidht = 0;
                    int dCommulativeWidht = Util.MTB_TEXT_BUFFER;
                    // Each label is placed one buffer after the previous position. Example: anchor
                    // 620, buffer 5 and widths 20 then 30 give starts at 625 and 650.
                    for (Text t : textInInterval) {
                        String txt = t.getText();
                        int width = fontMetrics.stringWidth(txt);
                        prevEndCoord = prevEndCoord + Util.MTB_TEXT_BUFFER;
                        t.setStartCoord(prevEndCoord);
                        prevEndCoord = prevEndCoord + width;
                        commulativeWidht += width;
                        dCommulativeWidht += Util.MTB_TEXT_BUFFER;
                    }
                    dCommulativeWidht += Util.MTB_TEXT_BUFFER;
                    int startMoveInInterval = prevEndCoord;
                    int endMoveInInterval = entity.getEndTimeCoordinate();
                    int textWidht = commulativeWidht + dCommulativeWidht;
                    int dWidht = endMoveInInterval - startMoveInInterval;
                }
            }
        }
        // The inside-selection path and the paths that find no labels to move all reach this line
        // and flag the collection as modified.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }

    /**
     * End-time change for a non-manual chain. The parent's bounds are inclusive, and the selected
     * entity is taken from the field, not from the bar.
     */
    protected static void setNonManualEntityEndTime(int time, EventsEntity parentEntity, NonManualField field) {
        if (parentEntity != null) {
            if (parentEntity.getStartTimeInfo().getMovieTime() > time ||
                    parentEntity.getEndTimeInfo().getMovieTime() < time) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return;
            }
        }
        // The field's selected entity must be a ChainedEventsEntity.
        ChainedEventsEntity selectedEntity = (ChainedEventsEntity) field.getSelectedEntity();
        String id = selectedEntity.getField().getFieldID();
        // For these two field IDs, a locked gloss/phon alignment blocks the change and the user is
        // told to unlock it first.
        if ((id.equalsIgnoreCase("10501") || id.equalsIgnoreCase("10502"))
                && selectedEntity.isLockedGlossPhonAlignments()) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UNLOCK_GLOSS_PHON_ALIGNMENTS);
            return;
        }
        // The entity applies the change itself and returns a non-null string when it refuses. That
        // string is shown as the error, and the collection is not flagged.
        String resp = selectedEntity.setSelectedEventEndMovieTime(time);
        if (resp != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(resp);
            return;
        }
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }

    /**
     * Sets the end time of the selected event of a gloss entity and carries the
     * change over to the dependent gloss, hand and handshape entities whose
     * alignments are locked.
     */
    protected static void setGlossChainedEventsEntityEntityEndTime(int time, MediaToolBar bar) {
        Field field = bar.getSelectedField();
        Event event = bar.getSelectedEvent();
        // The entity comes from the bar. Only when that is null is it looked up from the gloss
        // field at the selected event's start coordinate.
        EventsEntity entity = bar.getSelectedEventsEntity();
        EventsEntity selectedEntity = bar.getSelectedEventsEntity();
        EventsEntity parentEntity = selectedEntity.getParentEntity();
        GlossField glsField = (GlossField) field;
        if (entity == null && event != null) entity = glsField.getEntityAt(event.getStartTimeCoordinate());
        if (parentEntity != null) {
            // Both parent bounds are inclusive. With a parent of 1000-5000, only times from 1000
            // to 5000 pass.
            if (parentEntity.getStartTimeInfo().getMovieTime() > time |
                    parentEntity.getEndTimeInfo().getMovieTime() < time) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return;
            }
        }
        GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) entity;
        // The end coordinate is saved before any change, so moveTextForward can compare the old
        // and new end positions.
        int moveFromCoord = glsEntity.getEndTimeCoordinate();
        int entityEndTime = glsEntity.getEndTimeInfo().getMovieTime();
        int eventEndTime = glsEntity.getSelectedEvent().getEndTimeInfo().getMovieTime();
        // Overlap with the next gloss chain is only possible when the selected event is the last
        // part of the chain, that is, its end equals the entity's end.
        if (entityEndTime == eventEndTime) {
            GlossChainedEventsEntity nextEntity = glsEntity.getNextEntity();
            if (nextEntity != null && nextEntity.getStartTimeInfo().getMovieTime() < time) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                return;
            }
        }
        // The entity moves its own selected event first. The code below then propagates the same
        // time to the neighbouring parts and to the locked dependents.
        String resp = glsEntity.setSelectedEventEndMovieTime(time);
        if (resp != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(resp);
            return;
        }
        // One packet duration, truncated to int, is the smallest length any chain part may keep in
        // the checks below.
        int packetDuration = (int) bar.getSignStreamsegmentPanel().getMultipleMovieController().getPacketDuration();
        ChainedEvent onset = glsEntity.getOnset();
        ChainedEvent offset = glsEntity.getOffset();
        ChainedEvent initialHold = glsEntity.getInitialHold();
        ChainedEvent finalHold = glsEntity.getFinalHold();
        ChainedEvent text = glsEntity.getTextValue();
        // The dependent gloss, hand and handshape entities may each be null; every use below is
        // guarded.
        GlossChainedEventsEntity depGlsEntity = glsEntity.getDependentGlossEntity();
        ChainedEventsEntity handEntity = glsEntity.getDependentHandEntity();
        HandShapeEntity handShapeEntity = glsEntity.getDependentHandShapeEntity();
        boolean glsLockedGlossPhoneAlignments = glsEntity.isLockedGlossPhonAlignments();
        boolean glsLockedLeftRightAlignments = glsEntity.isLockedLeftRightAlignments();
        ChainedEvent depGlsOffset = null;
        ChainedEvent depGlsFinalHold = null;
        if (depGlsEntity != null) {
            depGlsOffset = depGlsEntity.getOffset();
            depGlsFinalHold = depGlsEntity.getFinalHold();
        }
        // Onset end case. The new end must leave the onset at least one packet long, and leave one
        // packet of the following part (initial hold, else the text value). Example: onset start
        // 1000, packet 33 and text end 1500 allow times from 1033 to 1467.
        if (event.equals(onset)) {
            int minOnsetEndTime = onset.getStartTimeInfo().getMovieTime() + packetDuration;
            int maxOnsetEndTime = text.getEndTimeInfo().getMovieTime() - packetDuration;
            if (initialHold != null) maxOnsetEndTime = initialHold.getEndTimeInfo().getMovieTime() - packetDuration;
            if (time < minOnsetEndTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                return;
            }
            if (time > maxOnsetEndTime) {
                // The message depends on which part would be swallowed: the initial hold if there
                // is one, otherwise the value.
                if (initialHold != null) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_ONSET_CANT_DELETE_INITIAL_HOLD);
                    return;
                }
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_INITIAL_HOLD_CANT_DELETE_VALUE);
                return;
            }
            // The onset end and the following part's start move together, so the chain stays
            // contiguous with no gap.
            onset.getEndTimeInfo().setMovieTime(time);
            if (initialHold != null) initialHold.getStartTimeInfo().setMovieTime(time);
            else text.getStartTimeInfo().setMovieTime(time);
            // With gloss/phon alignments locked, the dependent hand entity's start follows the
            // onset end. It is rejected if the previous hand entity would still end after time,
            // and the handshape start is moved with it.
            if (glsLockedGlossPhoneAlignments && handEntity != null) {
                ChainedEventsEntity prevEntity = handEntity.getPreviousEntity();
                if (prevEntity != null && prevEntity.getEndTimeInfo().getMovieTime() > time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
                handEntity.getStartTimeInfo().setMovieTime(time);
                if (handShapeEntity != null)
                    setHandshapeStartTime(handShapeEntity, time);
            }
            // With left/right alignments locked, the dependent gloss's onset gets the same
            // packet-length checks and contiguous move. Its own hand entities follow when its
            // gloss/phon alignments are locked.
            if (glsLockedLeftRightAlignments && depGlsEntity != null && depGlsEntity.getOnset() != null) {
                ChainedEvent ndOnset = depGlsEntity.getOnset();
                ChainedEvent ndInitialHold = depGlsEntity.getInitialHold();
                ChainedEvent ndText = depGlsEntity.getTextValue();
                int ndGlsOnsetMinEndTime = ndOnset.getStartTimeInfo().getMovieTime() + packetDuration;
                int ndGlsOnsetMaxEndTime = ndText.getEndTimeInfo().getMovieTime() - packetDuration;
                if (ndInitialHold != null)
                    ndGlsOnsetMaxEndTime = ndInitialHold.getEndTimeInfo().getMovieTime() - packetDuration;
                if (time < ndGlsOnsetMinEndTime) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                    return;
                }
                if (time > ndGlsOnsetMaxEndTime) {
                    if (ndInitialHold != null) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_ONSET_CANT_DELETE_INITIAL_HOLD);
                        return;
                    }
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_INITIAL_HOLD_CANT_DELETE_VALUE);
                    return;
                }
                ndOnset.getEndTimeInfo().setMovieTime(time);
                if (ndInitialHold != null) ndInitialHold.getStartTimeInfo().setMovieTime(time);
                else ndText.getStartTimeInfo().setMovieTime(time);
                if (depGlsEntity.isLockedGlossPhonAlignments()) {
                    ChainedEventsEntity ndHandEntity = depGlsEntity.getDependentHandEntity();
                    HandShapeEntity ndHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                    if (ndHandEntity != null) {
                        ChainedEventsEntity prevEntity = ndHandEntity.getPreviousEntity();
                        if (prevEntity != null && prevEntity.getEndTimeInfo().getMovieTime() > time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                            return;
                        }
                        ndHandEntity.getStartTimeInfo().setMovieTime(time);
                        if (ndHandShapeEntity != null) {
                            setHandshapeStartTime(ndHandShapeEntity, time);
                        }
                    }
                }
            }
        } else if (event.equals(initialHold)) {
            // Initial hold end case. Only the dependent gloss's initial hold and value boundary
            // move, within one packet of the hold's start and of the value's end. No hand entity
            // is adjusted here.
            if (glsLockedLeftRightAlignments && depGlsEntity != null && depGlsEntity.getInitialHold() != null) {
                ChainedEvent ndInitialHold = depGlsEntity.getInitialHold();
                ChainedEvent ndText = depGlsEntity.getTextValue();
                int ndMinEndTime = ndInitialHold.getStartTimeInfo().getMovieTime() + packetDuration;
                int ndMaxEndTime = ndText.getEndTimeInfo().getMovieTime() - packetDuration;
                if (ndMinEndTime > time || ndMaxEndTime < time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                    return;
                }
                ndInitialHold.getEndTimeInfo().setMovieTime(time);
                ndText.getStartTimeInfo().setMovieTime(time);
            }
        } else if (event.equals(text)) {
            // The value's end is the manual end only when there is no final hold. Only then do the
            // locked hand and handshape ends follow, provided the next hand entity does not start
            // before time.
            if (finalHold == null && glsLockedGlossPhoneAlignments && handEntity != null) {
                ChainedEventsEntity nextEntity = handEntity.getNextEntity();
                if (nextEntity != null) {
                    int nextTimeStartTime = nextEntity.getStartTimeInfo().getMovieTime();
                    if (nextTimeStartTime < time) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return;
                    }
                }
                if (handEntity != null) handEntity.getEndTimeInfo().setMovieTime(time);
                if (handShapeEntity != null)
                    setHandshapeEndTime(handShapeEntity, time);
            }
            // For the dependent gloss, the part after its value decides the case: a final hold,
            // else an offset, else nothing (the value ends the chain).
            if (glsLockedLeftRightAlignments && depGlsEntity != null) {
                if (depGlsFinalHold != null) {
                    // The dependent final hold must keep at least one packet. Example: hold end
                    // 2000 and packet 33 accept times up to 1967.
                    int maxStartTime = depGlsFinalHold.getEndTimeInfo().getMovieTime() - packetDuration;
                    if (maxStartTime < time) {
                        depGlsEntity.setFinalHoldEvent(depGlsFinalHold);
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return;
                    }
                    depGlsEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                    depGlsFinalHold.getStartTimeInfo().setMovieTime(time);
                    depGlsEntity.setFinalHoldEvent(depGlsFinalHold);
                } else if (depGlsOffset != null) {
                    // Offset case: the dependent offset must keep one packet. Its start and the
                    // value end move together, and its hand and handshape ends follow under its
                    // own gloss/phon lock.
                    int maxEndTime = depGlsOffset.getEndTimeInfo().getMovieTime() - packetDuration;
                    if (maxEndTime < time) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return;
                    }
                    depGlsEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                    depGlsOffset.getStartTimeInfo().setMovieTime(time);
                    depGlsEntity.setOffsetEvent(depGlsOffset);
                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                        ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if (depHandEntity != null)
                            depHandEntity.getEndTimeInfo().setMovieTime(time);
                        if (depHandShapeEntity != null)
                            setHandshapeEndTime(depHandShapeEntity, time);
                    }
                } else {
                    // The value is the dependent's last part, so only the next dependent gloss
                    // chain limits the move.
                    GlossChainedEventsEntity ndNextEntity = depGlsEntity.getNextEntity();
                    if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().getMovieTime() < time) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return;
                    }
                    depGlsEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                        ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if (depHandEntity != null) {
                            depHandEntity.getNextEntity();
                            depHandEntity.getEndTimeInfo().setMovieTime(time);
                            if (depHandShapeEntity != null)
                                setHandshapeEndTime(depHandShapeEntity, time);
                        }
                    }
                }
            }
        } else if (event.equals(finalHold)) {
            // Final hold end case. Locked hand and handshape ends follow, unless the next hand
            // entity starts before time.
            if (glsLockedGlossPhoneAlignments && handEntity != null) {
                ChainedEventsEntity nextEntity = handEntity.getNextEntity();
                if (nextEntity != null && nextEntity.getStartTimeInfo().getMovieTime() < time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
                handEntity.getEndTimeInfo().setMovieTime(time);
                if (handShapeEntity != null)
                    setHandshapeEndTime(handShapeEntity, time);
            }
            if (glsLockedLeftRightAlignments && depGlsEntity != null && depGlsEntity.getFinalHold() != null) {
                ChainedEvent ndFinalHold = depGlsEntity.getFinalHold();
                // The dependent final hold must stay at least one packet long from its start.
                int ndMinFinalHoldEndTime = ndFinalHold.getStartTimeInfo().getMovieTime() + packetDuration;
                if (ndMinFinalHoldEndTime > time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                    return;
                }
                // With a dependent offset, the offset must also keep one packet. The hold end and
                // offset start move together, and the dependent's hands follow, checked against
                // their next entity.
                if (depGlsEntity.getOffset() != null) {
                    ChainedEvent ndOffset = depGlsEntity.getOffset();
                    int ndMaxFinalHoldEndTime = ndOffset.getEndTimeInfo().getMovieTime() - packetDuration;
                    if (ndMaxFinalHoldEndTime < time) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                        return;
                    }
                    ndFinalHold.getEndTimeInfo().setMovieTime(time);
                    ndOffset.getStartTimeInfo().setMovieTime(time);
                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                        ChainedEventsEntity ndHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity ndHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if (ndHandEntity != null) {
                            ChainedEventsEntity ndNextEntity = ndHandEntity.getNextEntity();
                            if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().getMovieTime() < time) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return;
                            }
                            ndHandEntity.getEndTimeInfo().setMovieTime(time);
                            if (ndHandShapeEntity != null)
                                setHandshapeEndTime(ndHandShapeEntity, time);
                        }
                    }
                } else {
                    // Without an offset, the final hold ends the dependent chain, so only the next
                    // dependent gloss chain limits it.
                    GlossChainedEventsEntity nextGlsEntity = depGlsEntity.getNextEntity();
                    if (nextGlsEntity != null && nextGlsEntity.getStartTimeInfo().getMovieTime() < time) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return;
                    }
                    ndFinalHold.getEndTimeInfo().setMovieTime(time);
                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                        ChainedEventsEntity ndHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity ndHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if (ndHandEntity != null) {
                            ChainedEventsEntity ndNextEntity = ndHandEntity.getNextEntity();
                            if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().getMovieTime() < time) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return;
                            }
                            ndHandEntity.getEndTimeInfo().setMovieTime(time);
                            if (ndHandShapeEntity != null)
                                setHandshapeEndTime(ndHandShapeEntity, time);
                        }
                    }
                }
            }
        } else if (event.equals(offset) && glsLockedLeftRightAlignments && depGlsEntity != null) {
            GlossChainedEventsEntity nextEntity = depGlsEntity.getNextEntity();
            if (nextEntity != null && nextEntity.getStartTimeInfo().getMovieTime() < time) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                return;
            }
            if (depGlsEntity != null) depGlsEntity.getOffset().getEndTimeInfo().setMovieTime(time);
        }
        // The labels after the entity are laid out again from the end coordinate saved before the
        // change to the new one.
        moveTextForward(moveFromCoord, glsEntity.getEndTimeCoordinate(), glsField, glsEntity, bar);
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }

    /**
     * Pushes entered labels right after a gloss entity's end moved from the from coordinate to the
     * to coordinate. Labels that no longer fit before the next chain are deleted instead of moved.
     */
    private static void moveTextForward(int from, int to, GlossField glsField, GlossChainedEventsEntity entity, MediaToolBar bar) {
        FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
        EnteredText enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
        EventsEntity selectedEntity = bar.getSelectedEventsEntity();
        // The parent bound comes from the bar's selected entity, not from the entity argument.
        EventsEntity parentEntity = selectedEntity.getParentEntity();
        // Step 1: are there text in the paragraph following this entity?
        //
        GlossChainedEventsEntity nextEntity = entity.getNextEntity();
        if (nextEntity != null) {
            int thisEntityEndCoord = entity.getEndTimeCoordinate();
            int nextEntityStartCoord = nextEntity.getStartTimeCoordinate();
            int oldDiffBetweenEntityCoords = nextEntityStartCoord - from;
            int newDiffBetweenEntityCoords = nextEntityStartCoord - thisEntityEndCoord;
            ArrayList<Text> textInOldEntityInterval = enteredText.getSortedEnteredTextInInteval2(from, nextEntityStartCoord);
            int cumulativeTextsWidth = 0;
            if (!textInOldEntityInterval.isEmpty()) {
                for (Text text : textInOldEntityInterval) {
                    String str = text.getText();
                    int width = fontMetrics.stringWidth(str);
                    // Each label costs its width plus one buffer. Example: widths 40 and 30 with
                    // buffer 5 cost 80, so a new gap of 70 causes both labels to be removed.
                    cumulativeTextsWidth = cumulativeTextsWidth + width + Util.MTB_TEXT_BUFFER;
                }
                if (cumulativeTextsWidth > newDiffBetweenEntityCoords) {
                    // Gloss text has to be removed
                    enteredText.removeText(textInOldEntityInterval);
                    return;
                }
            }
        }
        // Test whether any text lies between the old and the new end point
        ArrayList<Text> textInEndPointsInterval = enteredText.getSortedEnteredTextInInteval2(from, to);
        // Labels are moved only when at least one lies between the old and the new end.
        if (!textInEndPointsInterval.isEmpty()) {
            // select the maximum end point
            int maxEndCoord = parentEntity != null ? parentEntity.getEndTimeCoordinate() : Integer.MAX_VALUE;
            if (nextEntity != null) maxEndCoord = nextEntity.getStartTimeCoordinate();
            ArrayList<Text> textInInterval = enteredText.getSortedEnteredTextInInteval2(from, maxEndCoord);
            int cumulativeWidth = 0;
            int dCumulativeWidth = Util.MTB_TEXT_BUFFER;
            int textSize = textInInterval.size();
            for (int i = textSize - 1; i >= 0; i--) {
                Text t = textInInterval.get(i);
                String txt = t.getText();
                int width = fontMetrics.stringWidth(txt);
                cumulativeWidth = cumulativeWidth + width;
                dCumulativeWidth = dCumulativeWidth + Util.MTB_TEXT_BUFFER;
            }
            dCumulativeWidth = dCumulativeWidth + Util.MTB_TEXT_BUFFER;
            // The fit test compares only the summed label widths with the room between the new end
            // and the limit; the buffers are not counted.
            int availableWidth = maxEndCoord - to;
            int requestedWidth = cumulativeWidth;
            // Ok the text has enough space
            //
            int prevEndCoord = to + Util.MTB_TEXT_BUFFER;
            // When the labels do not fit, nothing is moved. Otherwise they are laid left to right,
            // one buffer apart, setting both ends. Example: new end 500, buffer 5 and widths 20
            // and 30 give 505-525 and 530-560.
            if (availableWidth >= requestedWidth) {
                for (Text text : textInInterval) {
                    text.setStartCoord(prevEndCoord);
                    int endCoord = prevEndCoord + fontMetrics.stringWidth(text.getText());
                    text.setEndCoord(endCoord);
                    prevEndCoord = prevEndCoord + fontMetrics.stringWidth(text.getText()) + Util.MTB_TEXT_BUFFER;
                }

            }
        }
    }

    /**
     * Mirror of moveTextForward for a start coordinate moved from the from coordinate to the to
     * coordinate. Labels before the entity are deleted if they no longer fit after the previous
     * chain, otherwise they are packed to end just before the new start.
     */
    private static void moveTextBackward(int from, int to, GlossField glsField, GlossChainedEventsEntity entity, MediaToolBar bar) {
        FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
        EnteredText enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
        EventsEntity selectedEntity = bar.getSelectedEventsEntity();
        EventsEntity parentEntity = selectedEntity.getParentEntity();
        // Step 1: are there text in the paragraph preceding this entity?
        GlossChainedEventsEntity prevEntity = entity.getPreviousEntity();
        if (prevEntity != null) {
            int thisEntityStartCoord = entity.getStartTimeCoordinate();
            int prevEntityEndCoord = prevEntity.getEndTimeCoordinate();
            int oldDiffBetweenEntityCoords = from - prevEntityEndCoord;
            int newDiffBetweenEntityCoords = thisEntityStartCoord - prevEntityEndCoord;
            ArrayList<Text> textInOldEntityInterval  = enteredText.getSortedEnteredTextInInteval2(prevEntityEndCoord,from);
            int cumulativeTextsWidth = 0;
            if (!textInOldEntityInterval.isEmpty()) {
                for (Text text : textInOldEntityInterval) {
                    String str =  text.getText();
                    int width = fontMetrics.stringWidth(str);
                    cumulativeTextsWidth = cumulativeTextsWidth + width + Util.MTB_TEXT_BUFFER;
                }
                // Example: labels of 40 and 30 with buffer 5 cost 80; a new gap of 70 between the
                // previous end and the new start removes them.
                if (cumulativeTextsWidth > newDiffBetweenEntityCoords) {
                    // Gloss text has to be removed
                    enteredText.removeText(textInOldEntityInterval);
                    return;
                }
            }
        }
        // The interval runs from the new start to the old one, so only a start that moved left
        // over some label leads to a relayout.
        ArrayList<Text> textInEndPointsInterval = enteredText.getSortedEnteredTextInInteval2(to, from);
        if (!textInEndPointsInterval.isEmpty()) {
            // Move the text backward (up to the start)
            int minStartCoord = parentEntity != null ? parentEntity.getStartTimeCoordinate() : 0;
            if (prevEntity != null) minStartCoord = prevEntity.getEndTimeCoordinate();
            ArrayList<Text> textInInterval = enteredText.getSortedEnteredTextInInteval2(minStartCoord, from);
            int cumulativeWidth = 0;
            int dCumulativeWidth = Util.MTB_TEXT_BUFFER;
            int textSize = textInInterval.size();
            for (int i = 0; i < textSize; i++) {
                Text t = textInInterval.get(i);
                String txt = t.getText();
                int width = fontMetrics.stringWidth(txt);
                cumulativeWidth = cumulativeWidth + width;
                dCumulativeWidth = dCumulativeWidth + Util.MTB_TEXT_BUFFER;
            }
            dCumulativeWidth = dCumulativeWidth + Util.MTB_TEXT_BUFFER;
            int availableWidth = to - minStartCoord;
            int requestedWidth = cumulativeWidth;
            // Ok the text has enough space
            //
            int prevStartCoord = to - Util.MTB_TEXT_BUFFER;
            // Labels are placed right to left, each ending one buffer before the next. Example:
            // new start 500, buffer 5 and labels a (20) then b (30) give b at 465-495 and a at
            // 440-460.
            if (availableWidth >= requestedWidth) {
                for (int i = textSize -1 ; i >= 0 ; i--) {
                    Text text = textInInterval.get(i);
                    text.setEndCoord(prevStartCoord);
                    int startCoord = prevStartCoord - fontMetrics.stringWidth(text.getText());
                    text.setStartCoord(startCoord);
                    prevStartCoord = prevStartCoord - fontMetrics.stringWidth(text.getText()) - Util.MTB_TEXT_BUFFER;
                }

            }
        }
    }

    /**
     * Called to change the start time of the selected event
     *
     * @param time the time to set the selected event's start time
     */
    public static boolean setSelectedEventStartTime(MediaToolBar bar, int time) {
        // Same inclusive utterance check as the end-time entry point, applied only in utterance
        // mode with a parent.
        EventsEntity selectedEntity = bar. getSelectedEventsEntity();
        EventsEntity parentEntity = selectedEntity.getParentEntity();
        if (bar.isUtterance() && parentEntity != null) {
            int utteranceStartTime = parentEntity.getStartTimeInfo().getMovieTime();
            int utteranceEndTime = parentEntity.getEndTimeInfo().getMovieTime();

            if (time < utteranceStartTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return false;
            }
            if (time > utteranceEndTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return false;
            }
        }

        boolean success = false;
        SignStreamSegmentPanel panel = bar.getSignStreamsegmentPanel();
        Event event = bar.getSelectedEvent();

        // The panel and text field are refreshed whatever the outcome. On a rejection the field
        // shows the event's unchanged start.
        success = setSelectedObjectStartTime(bar, time);

        panel.setVisible(event);
        bar.getStartTimeTextField().setText("" + event.getStartTimeInfo().getMovieTime());
        panel.repaint();

        // setSelectedObjectStartTime already sets this flag on success, so setting it here again
        // only repeats it.
        if (success)
            SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);

        return success;
    }

    /**
     * Called when the End Time button is hit in the MediaToolBar.
     *
     * @param time the time in movie time to set the clicked event's end time
     */
    public static boolean setSelectedEventEndTime(MediaToolBar bar, int time) {
        // Unlike the protected overload, this entry point has no movie-duration check outside
        // utterance mode.
        EventsEntity selectedEntity = bar.getSelectedEventsEntity();
        EventsEntity parentEntity = selectedEntity.getParentEntity();
        if (bar.isUtterance() && parentEntity != null) {
            int utteranceStartTime = parentEntity.getStartTimeInfo().getMovieTime();
            int utteranceEndTime = parentEntity.getEndTimeInfo().getMovieTime();

            if (time < utteranceStartTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return false;
            }
            if (time > utteranceEndTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                return false;
            }
        }

        SignStreamSegmentPanel panel = bar.getSignStreamsegmentPanel();
        Event event = bar.getSelectedEvent();

        // The helper returns nothing, so rejections inside it still reach the refresh below.
        setSelectedObjectEndTime(bar, time);


        // Cleanup and update the UI
        panel.setVisible(event);
        // The field shows whatever end the event holds after the helper, which is the old value
        // when the change was refused.
        bar.getEndTimeTextField().setText("" + event.getEndTimeInfo().getMovieTime());
        panel.repaint();
        // Once the utterance checks pass, the collection is flagged and true is returned, whatever
        // the helper decided.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);

        return true;
    }


    private static boolean setSelectedObjectStartTime(MediaToolBar bar, int time) {
        Field field = bar.getSelectedField();
        Event event = bar.getSelectedEvent();
        EventsEntity entity = bar.getSelectedEventsEntity();
        EventsEntity selectedEntity = bar.getSelectedEventsEntity();
        EventsEntity parentEntity = selectedEntity.getParentEntity();
        SignStreamSegmentPanel panel = bar.getSignStreamsegmentPanel();
        // Presentation entities are accepted here without any change, and the caller still gets
        // true.
        if (entity.getField() instanceof PresentationField) {
            return true;
        } else if (field instanceof GlossField) {
            GlossField glsField = (GlossField) field;
            // Both parent bounds are inclusive; the non-short-circuit operator still gives a plain
            // or of the two tests.
            if (parentEntity != null) {
                if (parentEntity.getStartTimeInfo().getMovieTime() > time |
                        parentEntity.getEndTimeInfo().getMovieTime() < time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                    return false;
                }
            }
            GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) entity;
            GlossChainedEventsEntity prevEntity = glsEntity.getPreviousEntity();
            // The new start may touch the previous chain's end but not precede it, and touching is
            // refused when that chain has zero length at exactly time.
            if (prevEntity != null) {
                int prevEntityEndMovieTime = prevEntity.getEndTimeInfo().getMovieTime();
                int prevEntityStartMovieTime = prevEntity.getStartTimeInfo().getMovieTime();
                if (prevEntityEndMovieTime > time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return false;
                }
                if (time == prevEntityEndMovieTime && prevEntityEndMovieTime == prevEntityStartMovieTime) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return false;
                }
            }
            // The old start coordinate is saved so moveTextBackward can find the labels the start
            // passed over.
            int moveFromCoord = glsEntity.getStartTimeCoordinate();
            String resp = glsEntity.setSelectedEventStartMovieTime(time);
            if (resp != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(resp);
                return false;
            }
            ChainedEvent onset = glsEntity.getOnset();
            ChainedEvent offset = glsEntity.getOffset();
            ChainedEvent initialHold = glsEntity.getInitialHold();
            ChainedEvent finalHold = glsEntity.getFinalHold();
            ChainedEvent text = glsEntity.getTextValue();
            GlossChainedEventsEntity depGlsEntity = glsEntity.getDependentGlossEntity();
            ChainedEventsEntity handEntity = glsEntity.getDependentHandEntity();
            ChainedEvent ndOffset = null;
            HandShapeEntity handShapeEntity = glsEntity.getDependentHandShapeEntity();
            boolean glsLockedGlossPhoneAlignments = glsEntity.isLockedGlossPhonAlignments();
            boolean glsLockedLeftRightAlignments = glsEntity.isLockedLeftRightAlignments();
            // The dependent's gloss/phon lock and offset are read once here; both stay at their
            // defaults when there is no dependent gloss.
            boolean ndGlsLockedGlossPhoneAlignments = false;
            if (depGlsEntity != null) {
                ndGlsLockedGlossPhoneAlignments = depGlsEntity.isLockedGlossPhonAlignments();
                ndOffset = glsEntity.getDependentGlossEntity().getOffset();
            }
            // Onset start case: under a left/right lock, the dependent onset's start follows,
            // unless the dependent's previous chain would end after time.
            if (event.equals(onset)) {
                if (glsLockedLeftRightAlignments && depGlsEntity != null) {
                    ChainedEvent ndOnset = depGlsEntity.getOnset();
                    if (ndOnset != null) {
                        GlossChainedEventsEntity prevEntity2 = depGlsEntity.getPreviousEntity();
                        if (prevEntity2 != null) {
                            int mTime = prevEntity2.getEndTimeInfo().getMovieTime();
                            if (mTime > time) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return false;
                            }
                            ndOnset.getStartTimeInfo().setMovieTime(time);
                        } else ndOnset.getStartTimeInfo().setMovieTime(time);
                    }
                }
            } else if (event.equals(initialHold)) {

                // Initial hold start case: with gloss/phon locked, the hand's value start follows,
                // checked against the previous hand entity's end, and so does the handshape start.
                if (glsLockedGlossPhoneAlignments) {
                    if (handEntity != null) {
                        ChainedEvent textValue = handEntity.getTextValue();
                        ChainedEventsEntity prevHandEntity = handEntity.getPreviousEntity();
                        if (prevHandEntity == null) textValue.getStartTimeInfo().setMovieTime(time);
                        else {
                            int prevEntMovieTime = prevHandEntity.getEndTimeInfo().getMovieTime();
                            if (time < prevEntMovieTime) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return false;
                            }

                            textValue.getStartTimeInfo().setMovieTime(time);
                        }
                    }
                    if (handShapeEntity != null)
                        setHandshapeStartTime(handShapeEntity, time);
                }
                // When the dependent has both an onset and an initial hold, the onset must keep
                // one packet. The onset end and hold start then move together, and its hands
                // follow under its own lock.
                if (glsLockedLeftRightAlignments && depGlsEntity != null && depGlsEntity.getInitialHold() != null) {
                    ChainedEvent ndInitialHold = depGlsEntity.getInitialHold();
                    ChainedEvent ndOnset = depGlsEntity.getOnset();
                    if (ndOnset != null) {
                        int minOnsetEndTime = ndOnset.getStartTimeInfo().getMovieTime() +
                                (int) panel.getMultipleMovieController().getPacketDuration();
                        if (minOnsetEndTime > time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.ADD_INITIAL_HOLD_CANT_ADJUST_ONSET);
                            return false;
                        }
                        ndOnset.getEndTimeInfo().setMovieTime(time);
                        ndInitialHold.getStartTimeInfo().setMovieTime(time);
                        if (depGlsEntity.isLockedGlossPhonAlignments()) {
                            ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                            HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                            if (depHandEntity != null) {
                                ChainedEvent textValue = depHandEntity.getTextValue();
                                ChainedEventsEntity prevHandEntity = depHandEntity.getPreviousEntity();
                                if (prevHandEntity == null) textValue.getStartTimeInfo().setMovieTime(time);
                                else {
                                    int prevEntMovieTime = prevHandEntity.getEndTimeInfo().getMovieTime();
                                    if (time < prevEntMovieTime) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    textValue.getStartTimeInfo().setMovieTime(time);
                                }
                                if (depHandShapeEntity != null)
                                    setHandshapeStartTime(depHandShapeEntity, time);
                            }
                        }
                    } else {
                        // Without an onset, the dependent's initial hold is its first part, so
                        // only its previous gloss chain limits the move.
                        GlossChainedEventsEntity prevEntity1 = depGlsEntity.getPreviousEntity();
                        if (prevEntity1 != null) {
                            int prevEndMovieTime = prevEntity1.getEndTimeInfo().getMovieTime();
                            if (time < prevEndMovieTime) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return false;
                            }
                            ndInitialHold.getStartTimeInfo().setMovieTime(time);
                        } else ndInitialHold.getStartTimeInfo().setMovieTime(time);
                        if (ndGlsLockedGlossPhoneAlignments) {
                            ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                            HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                            if (depHandEntity != null) {
                                ChainedEvent textValue = depHandEntity.getTextValue();
                                ChainedEventsEntity prevHandEntity = depHandEntity.getPreviousEntity();
                                if (prevHandEntity == null) textValue.getStartTimeInfo().setMovieTime(time);
                                else {
                                    int prevEntMovieTime = prevHandEntity.getEndTimeInfo().getMovieTime();
                                    if (time < prevEntMovieTime) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    textValue.getStartTimeInfo().setMovieTime(time);
                                }
                                if (depHandShapeEntity != null)
                                    setHandshapeStartTime(depHandShapeEntity, time);
                            }
                        }
                    }
                }

            } else if (event.equals(text)) {
                // The value start is the manual start only without an initial hold. Only then does
                // the locked hand start follow, checked against the previous hand entity.
                if (glsLockedGlossPhoneAlignments && handEntity != null && initialHold == null) {
                    ChainedEventsEntity prevEntity3 = handEntity.getPreviousEntity();
                    if (prevEntity3 == null) handEntity.getStartTimeInfo().setMovieTime(time);
                    else {
                        if (prevEntity3.getEndTimeInfo().getMovieTime() > time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE__CANT_DELETE_INITIAL_HOLD);
                            return false;
                        }
                        handEntity.getStartTimeInfo().setMovieTime(time);
                    }
                    if (handShapeEntity != null)
                        setHandshapeStartTime(handShapeEntity, time);
                }
                // The part before the dependent's value decides the case: an initial hold, else an
                // onset, else nothing. A preceding part must keep one packet. Example: onset start
                // 1000 and packet 33 accept times from 1033.
                if (glsLockedLeftRightAlignments && depGlsEntity != null) {
                    ChainedEvent depOnset = depGlsEntity.getOnset();
                    ChainedEvent depInitialHold = depGlsEntity.getInitialHold();
                    if (depInitialHold != null) {
                        int minEndTime = depInitialHold.getStartTimeInfo().getMovieTime() +
                                (int) panel.getMultipleMovieController().getPacketDuration();
                        if (minEndTime > time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE__CANT_DELETE_INITIAL_HOLD);
                            return false;
                        }
                        depGlsEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
                        depInitialHold.getEndTimeInfo().setMovieTime(time);
                    } else if (depOnset != null) {
                        int minEndTime = depOnset.getStartTimeInfo().getMovieTime() +
                                (int) panel.getMultipleMovieController().getPacketDuration();
                        if (minEndTime > time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE_CANT_DELETE_ONSET);
                            return false;
                        }
                        depGlsEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
                        depOnset.getEndTimeInfo().setMovieTime(time);
                        ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if (depGlsEntity.isLockedGlossPhonAlignments() && depHandEntity != null) {
                            ChainedEventsEntity depHandPrevEntity = depHandEntity.getPreviousEntity();
                            if (depHandPrevEntity == null) depHandEntity.getStartTimeInfo().setMovieTime(time);
                            else {
                                if (depHandPrevEntity.getEndTimeInfo().getMovieTime() > time) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                    return false;
                                }
                                depHandEntity.getStartTimeInfo().setMovieTime(time);
                            }
                            if (depHandShapeEntity != null)
                                setHandshapeStartTime(depHandShapeEntity, time);
                        }
                    } else {
                        // The value is the dependent's first part, so its start moves with no
                        // packet check; its hand start is checked against the previous hand
                        // entity.
                        depGlsEntity.getTextValue().getStartTimeInfo().setMovieTime(time);
                        if (depGlsEntity.isLockedGlossPhonAlignments()) {
                            ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                            HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                            if (depHandEntity != null) {
                                ChainedEventsEntity depHandPrevEntity = depHandEntity.getPreviousEntity();
                                if (depHandPrevEntity == null) depHandEntity.getStartTimeInfo().setMovieTime(time);
                                else {
                                    if (depHandPrevEntity.getEndTimeInfo().getMovieTime() > time) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    depHandEntity.getStartTimeInfo().setMovieTime(time);
                                }
                                if (depHandShapeEntity != null)
                                    setHandshapeStartTime(depHandShapeEntity, time);
                            }
                        }
                    }
                }
            } else if (event.equals(offset)) {
                // Offset start case: with gloss/phon locked, the hand and handshape ends follow,
                // unless the next hand entity starts before time.
                if (glsLockedGlossPhoneAlignments && handEntity != null) {
                    ChainedEventsEntity nextHandEntity = handEntity.getNextEntity();
                    if (nextHandEntity == null) handEntity.getEndTimeInfo().setMovieTime(time);
                    else {
                        if (nextHandEntity.getStartTimeInfo().getMovieTime() < time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                            return false;
                        }
                        handEntity.getEndTimeInfo().setMovieTime(time);
                    }
                    if (handShapeEntity != null) setHandshapeEndTime(handShapeEntity, time);
                }
                // Under a left/right lock the dependent offset must keep one packet. Example:
                // offset end 3000 and packet 33 reject times above 2967.
                if (depGlsEntity != null && ndOffset != null) {
                    if (glsLockedLeftRightAlignments) {
                        ChainedEvent ndFinalHold = depGlsEntity.getFinalHold();
                        GlossChainedEvent ndValue = depGlsEntity.getGlossChainedEvent();
                        int packetDuration = (int) panel.getMultipleMovieController().getPacketDuration();
                        int maxStartTime = ndOffset.getEndTimeInfo().getMovieTime() - packetDuration;
                        if (time > maxStartTime) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        }
                        // With a dependent final hold, that hold must keep one packet; otherwise
                        // the dependent value must. Either way the boundary part's end and the
                        // offset start move together.
                        if (ndFinalHold != null) {
                            int minHoldEndTime = ndFinalHold.getStartTimeInfo().getMovieTime() + packetDuration;
                            if (minHoldEndTime > time) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_OFFSET_CANT_DELETE_FINAL_HOLD);
                                return false;
                            }
                            ndOffset.getStartTimeInfo().setMovieTime(time);
                            ndFinalHold.getEndTimeInfo().setMovieTime(time);
                            if (depGlsEntity.isLockedGlossPhonAlignments()) {
                                ChainedEventsEntity ndDepHandEntity = depGlsEntity.getDependentHandEntity();
                                HandShapeEntity ndDepHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                if (ndDepHandEntity != null) {
                                    // The dependent hand's value end follows only if its next hand
                                    // entity does not start before time.
                                    ChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                    if (ndNextEntity == null) {
                                        ndDepHandEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                                        if (ndDepHandShapeEntity != null)
                                            setHandshapeEndTime(ndDepHandShapeEntity, time);
                                    } else {
                                        int nextEntityMovieTime = ndNextEntity.getStartTimeInfo().getMovieTime();
                                        if (nextEntityMovieTime < time) {
                                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                            return false;
                                        }
                                        ndDepHandEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                                        if (ndDepHandShapeEntity != null)
                                            setHandshapeEndTime(ndDepHandShapeEntity, time);
                                    }
                                }
                            }
                        } else {
                            int minEndTime = ndValue.getStartTimeInfo().getMovieTime() + packetDuration;
                            if (minEndTime > time) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_OFFSET_CANT_DELETE_VALUE);
                                return false;
                            }
                            ndOffset.getStartTimeInfo().setMovieTime(time);
                            ndValue.getEndTimeInfo().setMovieTime(time);
                            if (depGlsEntity.isLockedGlossPhonAlignments()) {
                                ChainedEventsEntity ndDepHandEntity = depGlsEntity.getDependentHandEntity();
                                HandShapeEntity ndDepHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                if (ndDepHandEntity != null) {
                                    ChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                    if (ndNextEntity == null) {
                                        ndDepHandEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                                        if (ndDepHandShapeEntity != null)
                                            setHandshapeEndTime(ndDepHandShapeEntity, time);
                                    } else {
                                        int nextEntityMovieTime = ndNextEntity.getStartTimeInfo().getMovieTime();
                                        if (nextEntityMovieTime < time) {
                                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                            return false;
                                        }
                                        ndDepHandEntity.getTextValue().getEndTimeInfo().setMovieTime(time);
                                        if (ndDepHandShapeEntity != null)
                                            setHandshapeEndTime(ndDepHandShapeEntity, time);
                                    }
                                }
                            }
                            // Only the path without a final hold hands the moved offset back to
                            // the dependent through setOffsetEvent.
                            depGlsEntity.setOffsetEvent(ndOffset);
                        }

                    }
                }
            } else if (event.equals(finalHold)) {
                // Final hold start case: the dependent hold's start must lie between value start
                // plus one packet and hold end minus one packet. Example: value start 1000, hold
                // end 2000 and packet 33 give 1033 to 1967.
                if (glsLockedLeftRightAlignments && depGlsEntity != null) {
                    if (depGlsEntity.getFinalHold() != null) {
                        ChainedEvent ndFinalHold = depGlsEntity.getFinalHold();
                        GlossChainedEvent ndValue = depGlsEntity.getGlossChainedEvent();
                        int packetDuration = (int) panel.getMultipleMovieController().getPacketDuration();
                        int minValueEndTime = ndValue.getStartTimeInfo().getMovieTime() + packetDuration;
                        int maxHoldStartTime = ndFinalHold.getEndTimeInfo().getMovieTime() - packetDuration;
                        if (minValueEndTime > time) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_FINAL_HOLD_CANT_DELETE_VALUE);
                            return false;
                        }
                        if (time > maxHoldStartTime) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        }
                        ndFinalHold.getStartTimeInfo().setMovieTime(time);
                        ndValue.getEndTimeInfo().setMovieTime(time);
                    }
                }
            }

            // The labels before the entity are laid out again from the start coordinate saved
            // before the change to the new one.
            moveTextBackward(moveFromCoord, glsEntity.getStartTimeCoordinate(), glsField, glsEntity, bar);
        } else if (field instanceof HandShapeField) {
            HandShapeEntity hsEntity = (HandShapeEntity) entity;
            // A handshape start is only moved when its gloss/phon alignments report locked;
            // otherwise the unlock message is shown.
            if (!hsEntity.isLockedGlossPhonAlignments()) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UNLOCK_GLOSS_PHON_ALIGNMENTS);
                return false;
            }
            setHandshapeStartTime(hsEntity, time);
        } else if (field instanceof NonManualField) {
            if (parentEntity != null) {
                if (parentEntity.getStartTimeInfo().getMovieTime() > time |
                        parentEntity.getEndTimeInfo().getMovieTime() < time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_EXTEND_BEYOND_UTTERANCE);
                    return false;
                }
            }
            ChainedEventsEntity nmEntity = (ChainedEventsEntity) entity;
            String id = nmEntity.getField().getFieldID();
            // Same two field IDs as in setNonManualEntityEndTime: a locked gloss/phon alignment
            // blocks the change.
            if (id.equalsIgnoreCase("10501") ||
                    id.equalsIgnoreCase("10502")) {
                if (nmEntity.isLockedGlossPhonAlignments()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UNLOCK_GLOSS_PHON_ALIGNMENTS);
                    return false;
                }
            }
            // A non-null string from the entity is the error to show, and nothing is flagged.
            String errorCode = nmEntity.setSelectedEventStartMovieTime(time);
            if (errorCode != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(errorCode);
                return false;
            }
        }

        // Reached by every accepted branch, and also when the field matches no branch.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
        return true;
    }

    /**
     * Works on the given event and entity rather than the bar's selection. A null field falls back
     * to the entity's own field, which must be a PresentationField, and the entity must be a
     * PresentationEventsEntity.
     */
    public static void setPresentationEventEndTime(int time, Event event, EventsEntity entity, Field field, SignStreamSegmentPanel panel, JTextField txtField) {
        int startTime = event.getStartTimeInfo().getMovieTime();
        int endTime = event.getEndTimeInfo().getMovieTime();
        int movieEndTime = panel.getMultipleMovieController().getMovieDuration();
        if (field == null) field = entity.getField();
        PresentationField presentationField = (PresentationField) field;
        // The next entity is looked up from the current end, before the end changes.
        EventsEntity nextEntity = presentationField.getNextEntity(endTime);

        PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
        ArrayList<PresentationEventsEntity> entities = pEntity.getDependentEntities();
        for (PresentationEventsEntity dEntity : entities) {
            int minimalEndTime = dEntity.getSS3GlossWindowItem().getMinimalEndTime();
            // Integer.MIN_VALUE means the dependent sets no lower limit. Any other value is a
            // floor that the new end may not go below.
            if (minimalEndTime != Integer.MIN_VALUE)
                if (time < minimalEndTime) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UTTERANCE_MINIMAL_END_TIME);
                    return;
                }
        }
        // The end must lie strictly before the movie duration; a time equal to it is rejected.
        if (time >= movieEndTime) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UTTERANCE_END_AFTER_MOVIE_END);
            return;
        }

        // Example: event 100-500 rejects 100 and accepts 101. A time at or past the end never
        // fails this test.
        if (endTime > time && time <= startTime) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
            return;
        }
        if (endTime < time) {
            // When growing, touching the next entity's start is allowed, unlike
            // setPresentationEventsEntityEndTime, which rejects it.
            if (nextEntity != null)
                if (time > nextEntity.getStartTimeInfo().getMovieTime()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
        }
        event.getEndTimeInfo().setMovieTime(time);
        txtField.setText("" + time);
        // Every dependent entity gets the same end, so they stay aligned with this event.
        for (PresentationEventsEntity dEntity : entities) {
            dEntity.getEndTimeInfo().setMovieTime(time);
        }
        panel.getSlider().setSliderPositionTime(time);
        panel.repaint();
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }

    /**
     * Mirror of setPresentationEventEndTime for the start. The lower limit is the movie start at
     * 0, and the previous entity is found from the current start.
     */
    public static void setPresentationEventStartTime(int time, Event event, EventsEntity entity, Field field, SignStreamSegmentPanel panel, JTextField txtField) {
        int startTime = event.getStartTimeInfo().getMovieTime();
        int endTime = event.getEndTimeInfo().getMovieTime();
        int movieStartTime = 0;//0 is start time
        if (field == null) field = entity.getField();
        PresentationField presentationField = (PresentationField) field;
        EventsEntity prevEntity = presentationField.getPreviousEntity(startTime);
        PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
        ArrayList<PresentationEventsEntity> entities = pEntity.getDependentEntities();
        for (PresentationEventsEntity dEntity : entities) {
            int maximalStartTime = dEntity.getSS3GlossWindowItem().getMaximalStartTime();
            // Integer.MAX_VALUE means the dependent sets no upper limit. Any other value is a
            // ceiling that the new start may not exceed.
            if (maximalStartTime != Integer.MAX_VALUE) {
                if (time > maximalStartTime) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UTTERANCE_MAXIMAL_START_TIME);
                    return;
                }
            }
        }
        if (time < movieStartTime) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UTTERANCE_START_BEFORE_MOVIE_START);
            return;
        }
        // Moving later must keep the start strictly before the end. Example: event 100-500 accepts
        // 499 and rejects 500.
        if (startTime < time) {
            if (time >= endTime) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                return;
            }
        }
        // Moving earlier may touch the previous entity's end but not pass it.
        if (startTime > time) {
            if (prevEntity != null) {
                if (prevEntity.getEndTimeInfo().getMovieTime() > time) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }
            }
        }
        txtField.setText("" + time);
        event.getStartTimeInfo().setMovieTime(time);
        // The dependents' starts follow the event so they stay aligned with it.
        for (PresentationEventsEntity dEntity : entities) {
            dEntity.getStartTimeInfo().setMovieTime(time);
        }
        panel.getSlider().setSliderPositionTime(time);
        panel.repaint();
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }

}
