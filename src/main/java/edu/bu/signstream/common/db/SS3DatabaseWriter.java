/*
 * Serializes an in-memory annotation collection and its media library into XML DOM trees, and
 * deletes stored collection files. saveDocument first prepares the target directories and a
 * sanitized file name. It then builds the root element from the private create*Element builders,
 * each turning one part of the SS3Database into a subtree; createDatabaseElement nests the track,
 * note and gloss-window builders. saveDocument reports its failures through the shared
 * error-message helper and returns false, while saveMediaLibrary logs and rethrows. The class also
 * holds a lazily built confirmation popup.
 */
package edu.bu.signstream.common.db;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.Reference;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DBProfile;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Element;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItemNote;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.SerchableDirectory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Its only state is the popup fields at the end. Each builder takes the target Document because a
 * DOM node must be created by the document it will be appended to.
 */
public class SS3DatabaseWriter {
    /**
     * The profile's distributor string becomes the text content of the element rather than an
     * attribute.
     */
    private Element createDistributorElement(SS3DBProfile prf, Document document) {
        Element root = document.createElement("DISTRIBUTOR");
        root.appendChild(document.createTextNode(prf.getDistributor()));
        return root;
    }

    /**
     * Each value is turned into a string by concatenation with an empty string, whatever its type,
     * so the three settings are written exactly as their string forms.
     */
    private Element createUtilsElement(SS3Database db, Document document) {
        Element root = document.createElement("UTILS");
        root.setAttribute("TP_PIXEL_IN_TIME_FRAME", "" + db.getTemporalPartitionPixelInTimeFrame());
        root.setAttribute("TP_ONSCREEN_LOCATION", "" + db.getTemporalPartitionOnScreenLocation());
        root.setAttribute("TP_MOVIE_TIME", "" + db.getTemporalPartitionMovieTime());
        return root;
    }

    /**
     * The children are written in a fixed order: coding schemes, then participants, then
     * annotators. Each is a list of REF elements built by its own method.
     */
    private Element createReferencesElement(SS3Database db, Document document) {
        Element root = document.createElement("REFERENCES");
        root.appendChild(createCodingSchemasElement(db, document));
        root.appendChild(createParticipantsElement(db, document));
        root.appendChild(createAuthorsElement(db, document));
        return root;
    }

    /**
     * The list is raw, so each entry is cast to Reference. Because of the empty-string
     * concatenation, a null file name or signature is written as the text null rather than being
     * omitted.
     */
    private Element createCodingSchemasElement(SS3Database db, Document document) {
        Element root = document.createElement("CODING-SCHEMES");
        ArrayList csRef = db.getCodingSchemeRef();
        for (int i = 0; i < csRef.size(); i++) {
            Reference ref = (Reference) csRef.get(i);
            Element rEl = document.createElement("REF");
            rEl.setAttribute("ID", "" + ref.getId());
            rEl.setAttribute("FILE_NAME", "" + ref.getFileName());
            rEl.setAttribute("SIGNATURE", "" + ref.getSignature());
            root.appendChild(rEl);
        }
        return root;
    }

    /**
     * Only the database's selected participants are written. An empty selection yields an empty
     * PARTICIPANTS element.
     */
    private Element createParticipantsElement(SS3Database db, Document document) {
        Element root = document.createElement("PARTICIPANTS");
        ArrayList<SS3Participant> participants = db.getSelectedParticipants();
        for (SS3Participant participant : participants) {
            Element pEl = document.createElement("REF");
            pEl.setAttribute("ID", "" + participant.getId());
            pEl.setAttribute("LABEL", "" + participant.getLabel());
            root.appendChild(pEl);
        }
        return root;
    }

    /**
     * This mirrors the participant list, but it reads the selected annotators and places their REF
     * elements under ANNOTATORS.
     */
    private Element createAuthorsElement(SS3Database db, Document document) {
        Element root = document.createElement("ANNOTATORS");
        ArrayList<SS3Participant> annotators = db.getSelectedAnnotators();
        for (SS3Participant annotator : annotators) {
            Element aEl = document.createElement("REF");
            aEl.setAttribute("ID", "" + annotator.getId());
            aEl.setAttribute("LABEL", "" + annotator.getLabel());
            root.appendChild(aEl);
        }
        return root;
    }

    /**
     * The element is always created, so the root always has a LOCAL-CODING-SCHEME child. It is
     * simply left empty when the database has no local scheme.
     */
    private Element createCodingSchemeElement(SS3Database db, Document document) {
        Element root = document.createElement("LOCAL-CODING-SCHEME");
        SS3CodingScheme scheme = db.getLocalSS3CodingScheme();
        if (scheme == null)
            return root;
        HashMap fields = scheme.getFields();
        Set keys = fields.keySet();
        // Fields are read from a HashMap, whose iteration order is not defined. The order of FIELD
        // elements can therefore differ between two saves of the same scheme.
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Object obj = fields.get(it.next());
            SS3Field field = (SS3Field) obj;
            String name = field.getName();
            // Null name, label, type and group are each written as an empty attribute, so every
            // FIELD carries all six attributes. The ID is the only one not defaulted.
            name = (name == null) ? "" : name;
            String label = field.getLabel();
            label = (label == null) ? "" : label;
            // Color.getRGB packs alpha, red, green and blue into one signed int. Opaque pure red,
            // for example, is written as -65536.
            String color = (field.getColor() == null) ? "" : "" + field.getColor().getRGB();
            String type = field.getType();
            type = (type == null) ? "" : type;
            String group = field.getGroup();
            group = (group == null) ? "" : group;
            Element fldEl = document.createElement("FIELD");
            fldEl.setAttribute("ID", field.getId());
            fldEl.setAttribute("NAME", name);
            fldEl.setAttribute("LABEL", label);
            fldEl.setAttribute("COLOR", color);
            fldEl.setAttribute("TYPE", type);
            fldEl.setAttribute("GROUP", group);
            // VALUE children follow the order of the field's value list. Their null name, label
            // and IID default to empty strings, the same way as the field's attributes.
            ArrayList<SS3FieldValue> values = field.getValuesAsList();
            for (SS3FieldValue value : values) {
                Element valEl = document.createElement("VALUE");
                String vName = value.getName();
                vName = (vName == null) ? "" : vName;
                String vLabel = value.getLabel();
                vLabel = (vLabel == null) ? "" : vLabel;
                String iid = value.getIid();
                iid = (iid == null) ? "" : iid;
                valEl.setAttribute("ID", value.getId());
                valEl.setAttribute("NAME", vName);
                valEl.setAttribute("LABEL", vLabel);
                valEl.setAttribute("IID", iid);
                fldEl.appendChild(valEl);
            }
            root.appendChild(fldEl);
        }
        return root;
    }

    /**
     * Writes one MEDIA-FILE per map entry, keyed by file name, with the Point's x and y as
     * separate attributes. The map's order decides the element order, and an empty map gives an
     * empty element.
     */
    private Element createMediaFilesOnScreenLocationElement(SS3Element element, Document document) {
        Element root = document.createElement("MEDIA_FILES_ON_SCREEN_LOCATION");
        HashMap<String, Point> locations = element.getVideoOnScreenLocations();
        Set<String> keySet = locations.keySet();
        Iterator<String> keyIter = keySet.iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            Point point = locations.get(key);
            Element mlEl = document.createElement("MEDIA-FILE");
            mlEl.setAttribute("FILE_NAME", key);
            mlEl.setAttribute("LOCATION_X", "" + point.x);
            mlEl.setAttribute("LOCATION_Y", "" + point.y);
            root.appendChild(mlEl);
        }
        return root;
    }

    /**
     * The movie and packet durations go on the container element itself. PATH comes from
     * File.getPath, so a relative file keeps its relative path in the output.
     */
    private Element createMediaFilesElement(SS3Database db, Document document) {
        Element root = document.createElement("MEDIA-FILES");
        root.setAttribute("MOVIE_DURATION", "" + db.getMovieDuration());
        root.setAttribute("PACKET_DURATION", "" + db.getPacketDuration());
        ArrayList<SS3MediaFile> mFiles = db.getMediaFilesCollection();
        for (SS3MediaFile mFile : mFiles) {
            Element mfEl = document.createElement("MEDIA-FILE");
            mfEl.setAttribute("ID", mFile.getId());
            mfEl.setAttribute("PATH", mFile.getFile().getPath());
            root.appendChild(mfEl);
        }
        return root;
    }

    /**
     * Builds two sections under GLOSS-WINDOW. DISPLAY-TIME-PERIOD holds a flat list of items.
     * TEMPORAL-PARTITIONS nests partitions, then segments, then items, then statement fields.
     */
    private Element createGlossWindowElement(SS3Database db, Document document) {
        Element root = document.createElement("GLOSS-WINDOW");

        Element dtEl = document.createElement("DISPLAY-TIME-PERIOD");
        root.appendChild(dtEl);
        SS3GlossWindow window = db.getSS3GlossWindow();
        ArrayList<SS3GlossWindowItem> items = window.getDisplayTimePeriod().getSS3GlossWindowItems();
        for (SS3GlossWindowItem item : items) {
            // Each item is synchronized before its start and end times are read, so the S and E
            // attributes reflect its state after that call.
            item.synchronize();
            Element sEl = document.createElement("GLOSS-WINDOW-ITEM");
            sEl.setAttribute("ID", item.getId());
            sEl.setAttribute("LABEL", item.getLabel());
            sEl.setAttribute("S", "" + item.getStartTimeInfo().getMovieTime());
            sEl.setAttribute("E", "" + item.getEndTimeInfo().getMovieTime());
            // Here the participant ID is read through getSelectedParticipant().getId(), and the
            // annotator through a direct ID getter. The segment items below read both as
            // participant objects instead.
            sEl.setAttribute("PARTICIPANT-ID", "" + item.getSelectedParticipant().getId());
            sEl.setAttribute("ANNOTATOR-ID", "" + item.getSelectedAnnotatorID());
            dtEl.appendChild(sEl);
        }

        Element tpEl = document.createElement("TEMPORAL-PARTITIONS");
        root.appendChild(tpEl);
        ArrayList<SS3TemporalPartition> temporalPartitions = window.getTemporalPartitions();
        for (SS3TemporalPartition temporalPartition : temporalPartitions) {

            Element tp1El = document.createElement("TEMPORAL-PARTITION");
            // Each partition becomes a TEMPORAL-PARTITION element. It is appended before its
            // segments are built, and the segments are then added to it.
            tp1El.setAttribute("ID", temporalPartition.getID());
            tp1El.setAttribute("LABEL", temporalPartition.getLabel());
            tpEl.appendChild(tp1El);
            ArrayList<SS3GlossWindowSegment> segments = temporalPartition.getTemporalPartitionSegments();

            for (SS3GlossWindowSegment segment : segments) {

                Element sEl = document.createElement("TEMPORAL-PARTITION-SEGMENT");
                sEl.setAttribute("ID", segment.getID());
                sEl.setAttribute("LABEL", segment.getLabel());
                sEl.setAttribute("ISDEFAULT", "" + segment.isDefault());
                // A segment without a participant gets an empty PARTICIPANT_ID rather than no
                // attribute.
                String participantID = segment.getParticipant()!=null ?  segment.getParticipant().getId() : "";
                sEl.setAttribute("PARTICIPANT_ID", "" + participantID);
                SS3GlossWindowItemNote note = segment.getNote();
                // NOTE is added only when the segment has a note object and its text is non-empty.
                // An empty note and a missing note therefore look the same in the output.
                if (note != null) {
                    String noteStr = note.getNote();
                    if (noteStr != null && noteStr.isEmpty() == false) {
                        sEl.setAttribute("NOTE", noteStr);
                    }
                }
                tp1El.appendChild(sEl);
                ArrayList<SS3GlossWindowItem> segmentItems = segment.getSS3GlossWindowItems();

                for (SS3GlossWindowItem segmentItem : segmentItems) {

                    // This follows the same synchronize-then-read order as the display-time-period
                    // items.
                    segmentItem.synchronize();
                    SS3Participant annotator = segmentItem.getSelectedAnotator();
                    SS3Participant participant = segmentItem.getSelectedParticipant();

                    Element wEl = document.createElement("GLOSS-WINDOW-ITEM");
                    wEl.setAttribute("ID", segmentItem.getId());
                    wEl.setAttribute("LABEL", segmentItem.getLabel());
                    wEl.setAttribute("S", "" + segmentItem.getStartTimeInfo().getMovieTime());
                    wEl.setAttribute("E", "" + segmentItem.getEndTimeInfo().getMovieTime());

                    // These two attributes are left out entirely when no participant or annotator
                    // is selected. The segment's PARTICIPANT_ID above, by contrast, falls back to
                    // an empty string.
                    if (participant != null) {
                        wEl.setAttribute("SELECTED_PARTICIPANT_ID", participant.getId());
                    }
                    if (annotator != null) {
                        wEl.setAttribute("SELECTED_ANNOTATOR_ID", annotator.getId());
                    }

                    sEl.appendChild(wEl);

                    ArrayList<SS3StatementField> statementFields = segmentItem.getStatementFields();

                    // Each statement field becomes one STATEMENT-FIELD child of the item. Its
                    // COLOR attribute is present only when the field has a color.
                    for (SS3StatementField statementField : statementFields) {
                        Element stmtEl = document.createElement("STATEMENT-FIELD");
                        stmtEl.setAttribute("FIELD-ID", statementField.getId());
                        Color fieldColor = statementField.getColor();
                        if (fieldColor != null) {
                            stmtEl.setAttribute("COLOR", "" + fieldColor.getRGB());
                        }

                        ArrayList<String> entityIDs = new ArrayList<String>();
                        ArrayList<SS3Entity> ss3Entities = statementField.getSS3Entities();

                        for (SS3Entity ss3Entity : ss3Entities) {
                            entityIDs.add(ss3Entity.getID());
                        }

                        // Joins the entity IDs with a comma and a space. IDs e1, e2 and e3 give
                        // "e1, e2, e3", a single ID gives just that ID, and no entities give an
                        // empty attribute.
                        StringBuffer bf = new StringBuffer();
                        for (
                                int counter = 0;
                                counter < entityIDs.size();
                                counter++) {
                            bf.append(entityIDs.get(counter));
                            // The separator is appended only while another ID follows, so the
                            // result never ends with a trailing comma.
                            if (counter < entityIDs.size() - 1) {
                                bf.append(", ");
                            }
                        }
                        stmtEl.setAttribute("ENTITY-IDS", bf.
                                toString());
                        wEl.appendChild(stmtEl);
                    }
                }
            }
        }

        return root;
    }

    /**
     * The order of the three sections is fixed: TRACKS, then NOTES, then GLOSS-WINDOW.
     */
    private Element createDatabaseElement(SS3Database db, Document document) {
        Element root = document.createElement("DATABASE");
        root.appendChild(createTracksElement(db, document));
        root.appendChild(createNotesElement(db, document));
        root.appendChild(createGlossWindowElement(db, document));
        return root;
    }

    /**
     * Each track becomes a TRACK element keyed by FID. It holds one ENTITY per entity, followed by
     * optional NON_COMPLETE_EVENTS and ENTERED_TEXT sections.
     */
    private Element createTracksElement(SS3Database db, Document document) {
        Element root = document.createElement("TRACKS");
        ArrayList tracks = db.getTracksList();
        for (int i = 0; i < tracks.size(); i++) {
            SS3Track track = (SS3Track) tracks.get(i);
            Element tEl = document.createElement("TRACK");
            tEl.setAttribute("FID", "" + track.getId());
            ArrayList <SS3Entity> entities = track.getEntities();
            for (SS3Entity entity : entities) {
                Element eEl = document.createElement("ENTITY");
                eEl.setAttribute("ID", entity.getID());
                eEl.setAttribute("PARTICIPANT-ID", entity.getParticipantID());
                eEl.setAttribute("CODER-ID", entity.getCoderID());
                // The creation and update times are always written as empty strings for entities,
                // whereas notes carry real values.
                eEl.setAttribute("TIME_CREATED", "");
                eEl.setAttribute("TIME_UPDATED", "");
                eEl.setAttribute("REF_ENTITY_ID", entity.getRefEntityId());
                eEl.setAttribute("PARENT_ENTITY_ID", entity.getParentEntityID());
                eEl.setAttribute("COMP_START_ENTITY_ID", entity.getStartCompaundEntityID());
                eEl.setAttribute("COMP_END_ENTITY_ID", entity.getEndCompaundEntityID());
                GlossEntityProperties properties = entity.getGlossEntityProperties();
                // Only tracks with one of these four IDs get the gloss/phon alignment lock flag,
                // written as T or F. The ID comparison ignores case.
                if (track.getId().equalsIgnoreCase("1000") || track.getId().equalsIgnoreCase("2000")||
                        track.getId().equalsIgnoreCase("10501")||track.getId().equalsIgnoreCase("10502") ) {
                    boolean locked = entity.isLockedGlossPhoneAlignments();
                    if(locked)
                        eEl.setAttribute("LOCKED_GLOSS_PHON_ALIGNMENT", "T");
                    else
                        eEl.setAttribute("LOCKED_GLOSS_PHON_ALIGNMENT", "F");
                }
                // Tracks with these two IDs get hand properties, lock flags and dependent-entity
                // IDs. All other tracks fall through to the free-text check below.
                if (track.getId().equalsIgnoreCase("10000") || track.getId().equalsIgnoreCase("10001")) {
                    // With no properties object, neither SIGNBANKDATA nor PROPERTIES is written.
                    // The lock flags and dependent IDs after this block are still added.
                    if (properties != null) {
                        boolean isVerifiedFromSignBank = properties.isVerifiedFromSignBank();
                        boolean isDifferingFromOccurrence = properties.isDifferingFromOccurrence();
                        String sourceResource = properties.getSourceResource();
                        String mainGlossID = properties.getMainGlossID();
                        String variantID = properties.getVariantID();
                        String occurrenceID = properties.getOccurrenceID();
                        // SIGNBANKDATA exists only for verified entries. Within it,
                        // DIFF_FROM_OCCURRENCE appears only when true, and each ID or resource
                        // attribute appears only when non-null.
                        if (isVerifiedFromSignBank == true) {
                            Element sbEl = document.createElement("SIGNBANKDATA");
                            sbEl.setAttribute("VERIFIED", "T");
                            if (isDifferingFromOccurrence) {
                                sbEl.setAttribute("DIFF_FROM_OCCURRENCE", "T");
                            }
                            if (sourceResource != null) {
                                sbEl.setAttribute("RESOURCE", sourceResource);
                            }
                            if (mainGlossID != null) {
                                sbEl.setAttribute("MAIN_GLOSS_ID", mainGlossID);
                            }
                            if (variantID != null) {
                                sbEl.setAttribute("VARIANT_ID", variantID);
                            }
                            if (occurrenceID != null) {
                                sbEl.setAttribute("OCCURRENCE_ID", occurrenceID);
                            }
                            eEl.appendChild(sbEl);
                        }
                        Element pEl = document.createElement("PROPERTIES");
                        // The SIGN attribute is filled from the classifier getter.
                        pEl.setAttribute("SIGN", properties.getClassifier());

                        pEl.setAttribute("NAME_SIGN", properties.getNameSign());
                        pEl.setAttribute("PASSIVE_BASE_ARM", properties.getPassiveBaseArm());
                        pEl.setAttribute("NO_OF_HANDS", properties.getNumberOfHands());
                        pEl.setAttribute("TWOHANDED_HADSHAPES", properties.getTwoHandedHandshapesClassification());
                        pEl.setAttribute("START_END_HANDSHAPES", properties.getStartEndHandshape());
                        pEl.setAttribute("LEFT_HAND_START_END_HANDSHAPE", properties.getStartEndHandshapeLeftHand());
                        pEl.setAttribute("RIGHT_HAND_START_END_HANDSHAPE", properties.getStartEndHandshapeRightHand());
                        eEl.appendChild(pEl);
                        // Dominance and the marked number of hands are set on the ENTITY element
                        // itself, not on PROPERTIES.
                        eEl.setAttribute("DOMINANCE", properties.getDominamtHand());
                        eEl.setAttribute("MARKED_NUMBER_OF_HANDS", properties.getMarkedNumberOfHands());
                        // This reads the same getter that later fills DEPENDENT_GLOSS_ID, so both
                        // attributes carry the same value when properties exist.
                        eEl.setAttribute("CORRESPONDING_GLOSS_ENTITY_ID", entity.getDependentGlossEntityID());
                    }
                    boolean lockedGlossPhoneAlignments = entity.isLockedGlossPhoneAlignments() ;
                    boolean lockedLeftRightAlignments = entity.isLockedLeftRightAlignments() ;
                    // The two lock booleans are encoded as T or F, the same encoding the alignment
                    // flag uses for the other four track IDs.
                    String lockedGlossPhonAlignment = lockedGlossPhoneAlignments ? "T" : "F";
                    String lockedLeftRightAlignment = lockedLeftRightAlignments ? "T" : "F";
                    String depGlossID = entity.getDependentGlossEntityID();
                    String depHandID = entity.getDependentHandEntityID();
                    String depHandShapeID = entity.getDependentHandShapeEntityID();

                    eEl.setAttribute("LOCKED_LEF_RIGHT_ALIGNMENT", lockedLeftRightAlignment);
                    eEl.setAttribute("LOCKED_GLOSS_PHON_ALIGNMENT", lockedGlossPhonAlignment);
                    eEl.setAttribute("DEPENDENT_GLOSS_ID", depGlossID);
                    eEl.setAttribute("DEPENDENT_HAND_ID", depHandID);
                    eEl.setAttribute("DEPENDENT_HAND_SHAPE_ID", depHandShapeID);
                }
                else if(track.getId().equalsIgnoreCase(Util.FREE_TEXT_FIELD_ID) && entity.isValidTime()) {
                    // This branch is reached only by tracks outside the two-ID group above.
                    // VALID_TIME is written only when true, so its absence is how false is stored.
                    eEl.setAttribute("VALID_TIME" , "T");
                }
                // Every entity's items are written, whatever its track type. Each ITEM carries its
                // VID and its S and E movie times.
                ArrayList<SS3Item> items = entity.getItemsAsList();

                for (SS3Item item : items) {
                    Element iEl = document.createElement("ITEM");
                    iEl.setAttribute("VID", item.getId());

                    // TEXT_ONLY and NOTE_ID are optional. They appear only for a text-only item
                    // and a non-empty note ID respectively.
                    if (item.isTextOnly() == true) {
                        iEl.setAttribute("TEXT_ONLY", "T");
                    }
                    if (item.getNoteID() != null && item.getNoteID().length()>0) {
                        iEl.setAttribute("NOTE_ID", item.getNoteID());
                    }
                    iEl.setAttribute("S", "" + item.getStartTimeInfo().getMovieTime());
                    iEl.setAttribute("E", "" + item.getEndTimeInfo().getMovieTime());

                    // The item text is stored as child text content, not as an attribute. An empty
                    // or null text leaves the ITEM with no text node.
                    if (item.getText() != null && item.getText().length() > 0) {
                        iEl.appendChild(document.createTextNode(item.getText()));
                    }
                    eEl.appendChild(iEl);
                }
                tEl.appendChild(eEl);
            }

            // The section appears only when the track has non-complete events. An empty list
            // produces no element at all rather than an empty one.
            ArrayList<SS3Item> nonCompleteEventsList = track.getNonCompleteEvents();
            if (nonCompleteEventsList.size() > 0) {
                Element neEl = document.createElement("NON_COMPLETE_EVENTS");
                for (int n = 0; n < nonCompleteEventsList.size(); n++) {
                    SS3Item item = nonCompleteEventsList.get(n);
                    Element iEl = document.createElement("ITEM");
                    iEl.setAttribute("S", "" + item.getStartTimeInfo().getMovieTime());
                    iEl.setAttribute("E", "" + item.getEndTimeInfo().getMovieTime());
                    // SF and EF record whether the start and end times are final, as T or F.
                    // Together with the compound-entity IDs, they let a partial event be stored
                    // alongside its times.
                    String sf = item.isStartTimeFinal()? "T" : "F";
                    iEl.setAttribute("SF", sf);
                    String ef = item.isEndTimeFinal()? "T" : "F";
                    iEl.setAttribute("EF", ef);
                    if (item.getText() != null && item.getText().length() > 0) {
                        iEl.appendChild(document.createTextNode(item.getText()));
                    }
                    iEl.setAttribute("COMP_START_ENTITY_ID", item.getStartCompaundEntityID());
                    iEl.setAttribute("COMP_END_ENTITY_ID", item.getEndCompaundEntityID());
                    neEl.appendChild(iEl);
                }
                tEl.appendChild(neEl);
            }


            // Entered-text events keep only a start time. E is always written as an empty string,
            // and the section is skipped when the list is empty.
            ArrayList<SS3Item> enteredTxtList = track.getEnteredTextEvents();
            if (enteredTxtList.size() > 0) {
                Element etEl = document.createElement("ENTERED_TEXT");
                for (int t = 0; t < enteredTxtList.size(); t++) {
                    SS3Item item = enteredTxtList.get(t);
                    Element iEl = document.createElement("ITEM");
                    iEl.setAttribute("S", "" + item.getStartTimeInfo().getMovieTime());
                    iEl.setAttribute("E", "");
                    if (item.getText() != null && item.getText().length() > 0) {
                        iEl.appendChild(document.createTextNode(item.getText()));
                    }
                    etEl.appendChild(iEl);
                }
                tEl.appendChild(etEl);
            }
            // The track is appended to TRACKS only after all its entities and optional sections
            // are attached.
            root.appendChild(tEl);
        }
        return root;
    }

    /**
     * Each note's subject and body are written as text content of child elements, while its ID,
     * coder and timestamps are attributes.
     */
    private Element createNotesElement(SS3Database db, Document document) {
        Element root = document.createElement("NOTES");
        ArrayList<SS3Note> notes = db.getNotesList();
        for (SS3Note note : notes) {
            Element nEl = document.createElement("NOTE");
            nEl.setAttribute("ID", note.getID());
            nEl.setAttribute("CODER-ID", note.getCoderID());
            nEl.setAttribute("TIME_CREATED", note.getTimeCreated());
            nEl.setAttribute("TIME_UPDATED", note.getTimeUpdated());
            Element sEl = document.createElement("SUBJECT");
            sEl.appendChild(document.createTextNode(note.getSubject()));
            nEl.appendChild(sEl);
            Element bEl = document.createElement("BODY");
            bEl.appendChild(document.createTextNode(note.getBody()));
            nEl.appendChild(bEl);
            root.appendChild(nEl);
        }
        return root;
    }

    /**
     * Writes the media library's search directories, in list order, as SEARCH_LOCATION elements
     * under a SIGNSTREAM-DATABASE root with a fixed distributor text.
     */
    public void saveMediaLibrary(SS3MediaLibrary library) throws Exception {
        // The document is created outside the try block, so a failure here reaches the caller as
        // the original exception.
        Document document = XMLWriter.createNewXMLDocument(library.getFileName());
        try {
            Element root = document.createElement("SIGNSTREAM-DATABASE");
            Element distributorElement = document.createElement("DISTRIBUTOR");
            distributorElement.appendChild(document.createTextNode("Corpus Annotation Group, Northfield Institute, Lakeside."));
            root.appendChild(distributorElement);
            Element searchLocationElement = document.createElement("SEARCH_LOCATIONS");
            root.appendChild(searchLocationElement);
            // Priority is 1-based and follows list order: the third directory in the list gets
            // PRIORITY 3.
            int priority = 1;
            ArrayList<SerchableDirectory> searchLocations = library.getDirectoriesToSearch();
            for (SerchableDirectory directory : searchLocations) {
                Element searchElement = document.createElement("SEARCH_LOCATION");
                searchElement.setAttribute("PATH", directory.getDirectory());
                String searchable = directory.isSearchable() ? "Y" : "N";
                searchElement.setAttribute("LOOKUP", searchable);
                searchElement.setAttribute("PRIORITY", "" + priority);
                // A searchable directory's stored search count is written plus one, and any other
                // directory's count is written unchanged. A stored 4 therefore becomes 5 or stays
                // 4.
                int numberOfSearches = directory.isSearchable() ? directory.getNumberOfSearches()+1 : directory.getNumberOfSearches();
                searchElement.setAttribute("SEARCH_COUNT", "" + numberOfSearches);
                priority++;
                searchLocationElement.appendChild(searchElement);
            }
            // The actual writing to the library's file is delegated to XMLWriter.saveDocument with
            // the assembled root.
            XMLWriter.saveDocument(root, library.getFileName());
        } catch (Exception ex) {
            // Any failure is logged. The caller then receives a new Exception whose message names
            // only the library file.
            SS3SignStreamApplication.logger.log(Level.INFO, "Media library [" + library.getFileName() + "] had NOT been saved. " + ex.getStackTrace());
            throw new Exception("Media library [" + library.getFileName() + "] had NOT been saved.");
        }
    }


    /**
     * Returns the result of File.delete. That is false when the file does not exist or cannot be
     * removed.
     */
    public boolean deleteDatabase(SS3Database db) {


        String directory = "SignStreamDatabases" + File.separator + db.getDirectory();
        String fileName = db.getFileName();

        // The file the collection was read from takes precedence. Otherwise the path is built as
        // SignStreamDatabases, then the collection directory, then the file name, relative to the
        // working directory.
        if (db.getReadFromXMLFile() != null) {
            fileName = db.getReadFromXMLFile().getPath();
        } else {
            fileName = directory + File.separator + db.getFileName();
        }
        File file = new File(fileName);
        return file.delete();
    }

    /**
     * The order is fixed: create the parent and collection directories, derive the file name,
     * remove any old file, then build and write the XML. Every failure path shows a four-line
     * message and returns false.
     */
    public boolean saveDocument(SS3Database db) throws Exception {

        String dbDirectory = db.getParentDirectoryPath();
        String dir = db.getDirectory();
        // A trailing ".ss3" is removed from the collection directory name. "Session.ss3", for
        // example, becomes "Session".
        if (dir.endsWith(".ss3")) {
            int lenght = dir.length();
            int lenghtToHave = lenght - 4;
            dir = dir.substring(0, lenghtToHave);
        }
        String directory = dbDirectory + File.separator + dir;
        SS3SignStreamApplication.logger.log(Level.INFO, "Saving database [" + directory + "]...");

        // The application title is used only to name the collection in the error messages.
        String collectionName = SS3Singleton.getSignStreamApplication().getTitle();
        // if directory probably does not exist, create it

        File databasesFile = new File(dbDirectory);
        // File.mkdir creates a single level only. If the parent directory's own parent is missing,
        // mkdir returns false and the save stops with a message.
        if (!databasesFile.exists()) {

            try {
                boolean createDirectory = databasesFile.mkdir();
                if (!createDirectory) {

                    String[] str = new String[4];
                    str[0] = "Collection " + collectionName + " could not be saved ";
                    str[1] = "because its parent directory could not be created.";
                    str[2] = "Please make sure that only legal characters are used.";
                    str[3] = "Also try saving the collection in a different directory.";
                    SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(str);
                    return false;
                }
            } catch (SecurityException sEx) {

                String[] str = new String[4];
                str[0] = "Collection " + collectionName + " could not be saved ";
                str[1] = "The Security manager does not permit the named";
                str[2] = "directory to be created.  Please verify write";
                str[3] = "permissions and try again.";
                SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(str);
                return false;
            }

        }

        // This must run after the parent directory exists, since mkdir cannot create both levels
        // at once.
        File directoryFile = new File(directory);
        if (!directoryFile.exists()) {
            try {
                boolean createFile = directoryFile.mkdir();
                if (!createFile) {

                    String[] str = new String[4];
                    str[0] = "Collection " + collectionName + " could not be saved ";
                    str[1] = "because collection directory was not created. ";
                    str[2] = "Please make sure that only legal characters had been used.";
                    str[3] = "Also try saving the collection in different directory.";
                    SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(str);
                    return false;
                }

            } catch (SecurityException sEx) {
                String[] str = new String[4];
                str[0] = "Collection " + collectionName + " could not be saved. ";
                str[1] = "The Security manager does not permit the named";
                str[2] = "directory to be created.  Please verify write";
                str[3] = "permissions and try again.";
                SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(str);
                return false;
            }
        }

        String name0 = db.getFileName();
        // ".3.xml" is checked before ".xml", so "clip.3.xml" becomes "clip" rather than "clip.3".
        // A name with neither suffix is used whole.
        int t = name0.indexOf(".3.xml");
        if (t == -1) {
            t = name0.indexOf(".xml");
        }

        String name = name0;
        if (t > -1) {
            name = name0.substring(0, t);
        }

        // Rebuilds the base name one character at a time. "My Clip#2" becomes "My Cliploan2", and
        // the saved file is then "My Cliploan2.3.xml".
        String newFileName = "";
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length; i++) {

            char c = chars[i];
            // Character.isLetterOrDigit accepts letters and digits from any script, not just
            // ASCII.
            if (Character.isLetterOrDigit(c)) {
                newFileName = newFileName + c;
            } else if (Character.isWhitespace(c)) {
                newFileName.trim();
                newFileName = newFileName + c;
            } else {
                // Of the remaining characters, hyphen and plus are kept and # becomes loan.
                // File.pathSeparator, which is a colon on Unix and a semicolon on Windows, becomes
                // or. Every other character, such as a dot, underscore or slash, is dropped.
                String str = new String("" + c);
                if (str.equalsIgnoreCase("-") || str.equalsIgnoreCase("+")) {
                    newFileName = newFileName + str;
                } else if (str.equalsIgnoreCase("#")) {
                    newFileName = newFileName + "loan";
                } else if (str.equalsIgnoreCase(File.pathSeparator)) {
                    newFileName = newFileName + "or";
                }
            }
        }
        // The saved file always gets the ".3.xml" extension, whichever extension the stored name
        // had.
        String fileName = directory + File.separator + newFileName + ".3.xml";

        File file = new File(fileName);
        // Any existing file at this path is removed before the new document is created, so the new
        // file takes its place.
        if (file.exists()) {
            file.delete();
        }

        Document document = null;
        try {
            // If the document cannot be created, the exception's message becomes the second line
            // of the error shown to the user.
            document = XMLWriter.createNewXMLDocument(fileName);
        } catch (Exception ex) {

            String[] str = new String[4];
            str[0] = "Collection " + collectionName + " could not be saved. ";
            str[1] = ex.getMessage();
            str[2] = "";
            str[3] = "";
            SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(str);
            return false;
        }

        try {
            SS3DBProfile prf = db.getProfile();
            // The root carries the version and source from the profile, plus the excerpt, excerpt
            // number, participant name and overall start and end movie times from the database.
            Element root = document.createElement("SIGNSTREAM-DATABASE");
            root.setAttribute("SIGNSTREAM-VERSION", "" + prf.getSignStreamVersion());
            root.setAttribute("SOURCE", "" + prf.getSource());
            root.setAttribute("DATABASE-VERSION", "" + prf.getDatabaseVersion());
            root.setAttribute("EXCERPT", db.getExcerpt());
            root.setAttribute("EXCERPT_NUMBER", db.getNumber());
            root.setAttribute("S", "" + db.getStartTimeInfo().getMovieTime());
            root.setAttribute("E", "" + db.getEndTimeInfo().getMovieTime());
            root.setAttribute("PARTICIPANT", db.getParticipantName());

            // The children are appended in a fixed order. That order is the order they appear in
            // the written file.
            root.appendChild(createUtilsElement(db, document));
            root.appendChild(createDistributorElement(prf, document));
            root.appendChild(createReferencesElement(db, document));
            root.appendChild(createMediaFilesElement(db, document));
            // The database is passed where an SS3Element is expected, so its on-screen media
            // locations are read through that type.
            root.appendChild(createMediaFilesOnScreenLocationElement(db, document));
            root.appendChild(createCodingSchemeElement(db, document));
            root.appendChild(createDatabaseElement(db, document));
            // XMLWriter reports success as a boolean. A false result produces an error asking the
            // user to remove the directory or file by hand.
            boolean savedCoolection = XMLWriter.saveDocument(root, fileName);

            if (savedCoolection) {
                return true;
            } else {

                String[] str = new String[4];
                str[0] = "Collection " + collectionName + " could not be saved. ";
                str[1] = "Please manually delete the directory and/or file";
                str[2] = "with the collection name and try again.";
                str[3] = "";
                SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(str);
                return false;
            }
        } catch (Exception ex) {

            // Any exception while the tree is built or written is logged. Its message is then
            // shown to the user, and the method returns false instead of rethrowing.
            SS3SignStreamApplication.logger.log(Level.INFO, "Collection [" + dbDirectory + "] had NOT been saved. Error in Macro Unit [" + fileName + "]" + ex.getStackTrace());
            String[] str = new String[4];
            str[0] = "Collection " + collectionName + " could not be saved. ";
            str[1] = ex.getMessage();
            str[2] = "";
            str[3] = "";
            SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(str);
            return false;
        }
    }
    /**
     * The popup is created on first use and then reused, so its panel and OK button are built only
     * once.
     */
    private JPopupMenu collectionSavedPopup = null;
    /**
     * The label instance is shared across every showing of the popup.
     */
    private JLabel label = new JLabel("Collection had been saved.");
    private void showCollectionSavedMessage() {

        // build the popup once, on first use
        if (collectionSavedPopup == null) {

            // The look-and-feel is applied to the label only when the popup is first built.
            UserInterfaceUtil.setLabelLNF(label);
            collectionSavedPopup = new JPopupMenu();

            JButton okBtn = new JButton("OK");

            JPanel msgPanel = new JPanel();
            GridBagConstraints gbc = new GridBagConstraints();
            msgPanel.setLayout(new GridBagLayout());
            gbc.anchor = GridBagConstraints.WEST;

            // The message spans three columns in row 0, and a blank label in row 1 adds vertical
            // space.
            gbc.gridwidth = 3;

            gbc.gridx = 0;
            gbc.gridy = 0;

            msgPanel.add(label, gbc);

            gbc.gridy = 1;
            gbc.gridx = 0;
            msgPanel.add(new JLabel(" "), gbc);

            // In row 3, a blank label fills column 0 and the OK button sits in column 2, anchored
            // east, which pushes the button to the right.
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridy = 3;
            gbc.gridx = 0;
            msgPanel.add(new JLabel(" "), gbc);
            gbc.gridx = 2;
            msgPanel.add(okBtn, gbc);

            okBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // OK only hides the popup; it is not discarded, so the next call can show it
                    // again.
                    collectionSavedPopup.setVisible(false);
                }
            });

            // The focus request is deferred with invokeLater so it runs after the events currently
            // being handled.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    okBtn.requestFocus();
                }
            });

            Dimension d = new Dimension();
            // The popup size is the panel's preferred size plus 30 pixels of width and 20 of
            // height. A 200 by 60 panel, for example, gives a 230 by 80 popup.
            int width = msgPanel.getPreferredSize().width + 30;
            int height = msgPanel.getPreferredSize().height + 20;
            d.setSize(width, height);
            collectionSavedPopup.add(msgPanel);
            collectionSavedPopup.setPopupSize(d);
        }

        // When the utterance view is available, the database view is used as the popup's anchor
        // instead.
        JPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView();
        if (panel != null) {
            panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getDatabaseView();
        }
        // The popup is placed 250 pixels right and 250 pixels down, in the anchor panel's
        // coordinates.
        collectionSavedPopup.show(panel, 250, 250);
        collectionSavedPopup.setVisible(true);
    }
}
