/*
 * Builds an in-memory SS3Database from one SignStream database XML file. It reads the excerpt
 * timing, the temporal-partition display settings, references to coding schemes, participants and
 * annotators, media files and their screen positions, a local coding scheme, tracks, a gloss
 * window and notes. parseSS3Database drives the parse and hands each subtree's NodeList to a
 * private helper. The order matters: parseTracks reads the packet duration set earlier, and
 * parseSS3GlossWindow looks up participants, annotators and tracks already stored on the database.
 * Local fields are merged into the shared default coding scheme from SS3Singleton, so a parse also
 * changes global state. After the tracks are read, gloss entities verified against the sign bank
 * are compared with their occurrence there and flagged when they differ.
 */
package edu.bu.signstream.common.db.parser;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.Reference;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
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
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.awt.Point;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class declares no fields, so one instance can parse several files in turn, but the
 * participant libraries, coding scheme and sign-bank collection it reads or writes are shared
 * through SS3Singleton.
 */
public class SS3ZipXmlFilesParser
{
	/**
	 * Parse an SS3Database XML
	 * @param fileName
	 * @return SS3Database
	 */
	public SS3Database parseSS3Database( String fileName ) {
		// One try covers the whole parse, so a missing required element or an unparsable required
		// number ends in the catch at the bottom, which returns null instead of a partial
		// database.
		try {

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Turning off external general and parameter entities keeps the parser from loading
			// entity content from outside the file while it reads the document.
			docBuilderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			docBuilderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			Document doc = null;

			// retry with spaces encoded as %20 when the file name is not a valid URL
		    try	{
		        // DocumentBuilder.parse(String) takes a URI, so a plain path containing spaces can
		        // be rejected as a malformed URL and is handled by the catch below.
		        doc = docBuilder.parse( fileName );
		    }
		    catch (MalformedURLException ex)	{
		        final String space = "%20";

		        StringBuffer sb = new StringBuffer();
		        // With its default delimiters the tokenizer splits on spaces, tabs, newlines,
		        // carriage returns and form feeds, and a run of them becomes one %20; for example,
		        // "my  file.xml" becomes "my%20file.xml".
		        StringTokenizer tokenizer = new StringTokenizer(fileName);
		        sb.append(tokenizer.nextElement());
		        
		        while (tokenizer.hasMoreTokens())	{
		            sb.append(space);
		            sb.append(tokenizer.nextElement());
		        }
		        
		        doc = docBuilder.parse(sb.toString());
		    }
			
			// From here on the excerpt attributes come from the first SIGNSTREAM-DATABASE element
			// only, while the loop below visits every such element and later ones overwrite the
			// same database fields.
			NodeList ssDatabaseList = doc.getElementsByTagName( "SIGNSTREAM-DATABASE" );

			// for Excerpts
			Element excEl = (Element) ssDatabaseList.item( 0 );

			// S and E are required integers; an empty or non-numeric value throws
			// NumberFormatException and the whole method returns null.
			String sStr = excEl.getAttribute( "S" );
			String eStr = excEl.getAttribute( "E" );
			String partName = excEl.getAttribute( "PARTICIPANT" );
			        
            TimeInfo startTimeInfo =  new TimeInfo();
            TimeInfo endTimeInfo =  new TimeInfo();
            
            // The excerpt bounds are given a time scale of 600 explicitly, whereas the
            // gloss-window and track items below set only the movie time and keep TimeInfo's
            // default scale.
            startTimeInfo.setTimeScale(600);
            startTimeInfo.setMovieTime(Integer.parseInt(sStr));

            endTimeInfo.setTimeScale(600);
            endTimeInfo.setMovieTime(Integer.parseInt(eStr));

            // The constructor receives the bounds and the setters below assign the same two
            // TimeInfo objects again.
            SS3Database db = new SS3Database(startTimeInfo, endTimeInfo);

            db.setFileName(fileName);
            String excerpt = excEl.getAttribute( "EXCERPT" );
            String excerptID = excEl.getAttribute( "EXCERPT_NUMBER" );

            db.setExcerpt(excerpt);
            db.setNumber(excerptID);
            // The Excerpt object is built from the number first and the name second.
            db.setExcerptObj( new Excerpt(excerptID, excerpt) );
            db.setStartTimeInfo(startTimeInfo);
            db.setEndTimeInfo(endTimeInfo);
            db.setParticipantName(partName);           

			// utils
			for ( int i = 0; i < ssDatabaseList.getLength(); i++ ) {
				
				Element ssDatabaseEl = (Element) ssDatabaseList.item( i );
				// getElementsByTagName searches all descendants, so UTILS elements nested anywhere
				// in this database element are read; with several, each pass overwrites the same
				// three settings and the last one wins.
				NodeList utilsList = ssDatabaseEl.getElementsByTagName( "UTILS" );
				
				for ( int ii = 0; ii < utilsList.getLength(); ii++ ) {
					Element utilsEl = (Element) utilsList.item( ii );

					String pixelInTimeFrameStr = utilsEl.getAttribute( "TP_PIXEL_IN_TIME_FRAME" );
					String onScreenLocationStr = utilsEl.getAttribute( "TP_ONSCREEN_LOCATION" );
					String movieTimeStr = utilsEl.getAttribute( "TP_MOVIE_TIME" );
					
					// Each value defaults to 0 when its attribute cannot be parsed; the parse
					// exceptions are swallowed so one bad setting does not stop the load.
					double pixelInTimeFrame = 0;
					int onScreenLocation = 0;
					int movieTime = 0;
					
					if ( pixelInTimeFrameStr == null || pixelInTimeFrameStr.trim().length() > 0 ) {
						try {
							// Double.valueOf accepts forms such as "1.5" or "2e3"; any other text
							// throws into the empty catch and the value stays 0.
							pixelInTimeFrame = Double.valueOf( pixelInTimeFrameStr );
						}
						catch ( Exception e ) {
							
						}
					}
					
					if ( onScreenLocationStr == null || onScreenLocationStr.trim().length() > 0 ) {
						try {
							onScreenLocation = Integer.parseInt( onScreenLocationStr );
						}
						catch ( Exception e ) {
							
						}
					}
					
					if ( movieTimeStr == null || movieTimeStr.trim().length() > 0 ) {
						try {
							movieTime = Integer.parseInt( movieTimeStr );
						}
						catch ( Exception e ) {
							
						}
					}
					
					// These setters run once per UTILS element, so an element without the
					// attributes still writes its 0 defaults over the values of an earlier one.
					db.setTemporalPartitionPixelInTimeFrame( pixelInTimeFrame );
					db.setTemporalPartitionOnScreenLocation( onScreenLocation );
					db.setTemporalPartitionMovieTime( movieTime );
				}
				
				// for reference
				NodeList refList = ssDatabaseEl.getElementsByTagName( "REFERENCES" );
				
				// REFERENCES is required. Without it refEl is null, and the resulting exception
				// makes the method return null.
				Element refEl = (Element) refList.item( 0 );
				
				// Each list holds the matching descendants of REFERENCES, and only the first
				// element of each list is read below.
				NodeList cSchRefList = refEl.getElementsByTagName( "CODING-SCHEMES" );
				NodeList prtRefList = refEl.getElementsByTagName( "PARTICIPANTS" );
				NodeList antRefList = refEl.getElementsByTagName( "ANNOTATORS" );
								
				// add participants to selected from library
				ArrayList<SS3Participant> selectedParticipants = new ArrayList<SS3Participant>();
				// PARTICIPANTS is optional; when it is absent, the selected list stays empty and
				// is still stored on the database.
				Element prtElement0 = (Element) prtRefList.item( 0 );
				
				if ( prtElement0 != null ) {
					NodeList prtcpNode = prtElement0.getElementsByTagName( "REF" );
					
					// Participants are not created from the file; a REF only selects an entry that
					// the participants library loaded in SS3Singleton already holds.
					ParticipantsLibrary participantsLibrary = SS3Singleton.getManager().getLoadedParticipantsLibrary();
					
					for ( int ii = 0; ii < prtcpNode.getLength(); ii++ ) {
						Element prtElement = (Element) prtcpNode.item( ii );
						String participantID = prtElement.getAttribute( "ID" );
						String participantLabel = prtElement.getAttribute( "LABEL" );
						
						// DOM getAttribute returns an empty string for a missing attribute, so the
						// length check is what skips a REF without an ID.
						if ( participantID != null && participantID.length() > 0 ) {
							SS3Participant participant = participantsLibrary.getParticipant( participantID );
							
							// A REF is kept only when the library entry with that ID also has the
							// same label; for example, ID "7" with LABEL "A" is dropped if library
							// participant 7 is now labelled "B".
							if ( participant != null && participant.getLabel().equals(participantLabel) ) {
								selectedParticipants.add( participant );
							}
						}
					}
				}

				// add annotators to selected from library
				ArrayList<SS3Participant> selectedAnnotators = new ArrayList<SS3Participant>();
				Element antElement0 = (Element) antRefList.item( 0 );
				
				if ( antElement0 != null ) {
					NodeList antNode = antElement0.getElementsByTagName( "REF" );
					
					// Annotators follow the same rules as participants but come from the
					// separately loaded annotators library.
					ParticipantsLibrary annotatorsLibrary = SS3Singleton.getManager().getLoadedAnnotatorsLibrary();
					
					for ( int jj = 0; jj < antNode.getLength(); jj++ ) {
						Element antElement = (Element) antNode.item( jj );
						String annotatorID = antElement.getAttribute( "ID" );
						String annotatorLabel = antElement.getAttribute( "LABEL" );
						
						if ( annotatorID != null && annotatorID.length() > 0) {
							SS3Participant annotator = annotatorsLibrary.getParticipant( annotatorID );
							
							// As for participants, a matching ID alone is not enough; the library
							// label must equal the REF's LABEL exactly, including case.
							if ( annotator != null && annotator.getLabel().equals(annotatorLabel) ) {
								selectedAnnotators.add( annotator );
							}
						}
					}			
				}
				
				// CODING-SCHEMES is required, because parseReferenses reads its first element
				// without a null check; a missing element throws and the parse returns null.
				ArrayList<Reference> cShRef = parseReferenses( cSchRefList );

				db.setCodingSchemeRef( cShRef );
				// The selections must be on the database before parseSS3GlossWindow runs, since
				// that method resolves segment and item participant IDs through them.
				db.setSelectedParticipants( selectedParticipants );
				db.setSelectedAnnotators( selectedAnnotators );
				
				// for media files
				NodeList mediaList = ssDatabaseEl.getElementsByTagName( "MEDIA-FILES" );
	
				// MEDIA-FILES is required for the same reason, and its first element also carries
				// the movie and packet durations read next.
				db.setMediaFiles( parseMFiles( mediaList ) );
				
				Element element = (Element) mediaList.item( 0 );
				
				// An absent attribute reads as an empty string, which Integer.parseInt rejects, so
				// it ends up in the catch below.
				String mds = element.getAttribute( "MOVIE_DURATION" );
				String pds = element.getAttribute( "PACKET_DURATION" );
				
				int movieDuration = 0;
        int packetDuration = 0;
				
        // Both values share one try: if MOVIE_DURATION parses and PACKET_DURATION does not, the
        // movie duration is kept and only the packet duration stays 0.
        try {
				  movieDuration = Integer.parseInt( mds );
				  packetDuration = Integer.parseInt( pds );
        }
        catch (NumberFormatException e) {
          // Ignored: missing or malformed values stay 0
        }
				
				db.setMovieDuration( movieDuration );
				// The packet duration has to be set before parseTracks, which moves unvalidated
				// free-text item times back by twice this value.
				db.setPacketDuration( packetDuration );
				
				// This element is optional; parseMFilesOnScreenLocation returns an empty map when
				// it is absent.
				NodeList mediaOnScreenLocationList = ssDatabaseEl.getElementsByTagName( "MEDIA_FILES_ON_SCREEN_LOCATION" );
				
				db.setVideoOnScreenLocations( parseMFilesOnScreenLocation( mediaOnScreenLocationList ) );
								
				SS3CodingScheme cScheme = new SS3CodingScheme();
				
				// When there is no LOCAL-CODING-SCHEME, parseFields returns an empty map and the
				// local scheme has no fields.
				NodeList lCodingSchemeList = ssDatabaseEl.getElementsByTagName( "LOCAL-CODING-SCHEME" );
				
				// parseFields also adds every local field, or its values, to the shared default
				// coding scheme.
				cScheme.setFields( parseFields( lCodingSchemeList ) );
				db.setLocalSS3CodingScheme( cScheme);

				// Each DATABASE element adds its tracks and notes to the same database, but its
				// gloss window replaces the previous one, so with several DATABASE elements only
				// the last gloss window remains.
				NodeList dbList = ssDatabaseEl.getElementsByTagName( "DATABASE" );
				
				for ( int l = 0; l < dbList.getLength(); l++ ) {
					Element dbEl = (Element) dbList.item( l );
					NodeList tracksList = dbEl.getElementsByTagName( "TRACKS" );
				
					// Tracks are added to the database before the gloss window is parsed, because
					// statement fields look up their entities by track ID through db.getTrack.
					ArrayList<SS3Track> tracks = parseTracks( tracksList, db );
					
					for (SS3Track track : tracks) {
						db.addTrack( track );
					}

					NodeList glossWindowList = dbEl.getElementsByTagName( "GLOSS-WINDOW" );
				
					// GLOSS-WINDOW is required, since parseSS3GlossWindow dereferences its first
					// element without checking for null.
					SS3GlossWindow glossWinow = parseSS3GlossWindow( glossWindowList, db );
					
					db.setSS3GlossWindow( glossWinow );
					
					NodeList ndsList = dbEl.getElementsByTagName( "NOTES" );
					
					// NOTES is required too, because parseNotes dereferences its first element; an
					// empty NOTES element simply adds no notes.
					ArrayList<SS3Note> notes = parseNotes( ndsList );
					
					for (int k = 0; k < notes.size(); k++) {
						SS3Note note = notes.get(k);
						db.addNote( note );
					}
				}
			}
		    
			// Reached only when every required element was present and every required number
			// parsed.
			return db;
		}
		catch ( Exception e ) {
			// The stack trace goes to standard error and only the exception message goes to the
			// application logger at INFO level, so callers must treat null as a failed load.
			e.printStackTrace();
			
			SS3SignStreamApplication.logger.log(
					Level.INFO,
					e.getMessage() );
			
			return null;
		}
	}

	/**
	 * Builds the gloss window from the first GLOSS-WINDOW element: one display-time-period
	 * segment, plus one partition per TEMPORAL-PARTITION with its segments, items and statement
	 * fields. It relies on the database's selected participants, annotators and tracks already
	 * being set. For track 30000 it also rewrites the times of the first item of each entity it
	 * matches.
	 */
	private SS3GlossWindow parseSS3GlossWindow( NodeList glsWindowNode, SS3Database database ) {
    SS3Database db = database;

		SS3GlossWindow glsWindow = new SS3GlossWindow();
	
		// parse DISPLAY-TIME-PERIOD
		Element glsWindowElement = (Element) glsWindowNode.item( 0 );

		// DISPLAY-TIME-PERIOD is required; without it displayTimePeriodElement is null and the
		// lookup below throws.
		NodeList displayTimePeriodNode = glsWindowElement.getElementsByTagName( "DISPLAY-TIME-PERIOD" );
		
		Element displayTimePeriodElement = (Element) displayTimePeriodNode.item( 0 );

		SS3GlossWindowSegment displayTimePeriod = new SS3GlossWindowSegment();
		
		displayTimePeriod.setLabel("Display Time Period");
		
		glsWindow.setDisplayTimePeriod( displayTimePeriod );
		
		NodeList displayTimePeriodGlsWindowItemNode = displayTimePeriodElement.getElementsByTagName( "GLOSS-WINDOW-ITEM" );

		for ( int i = 0; i < displayTimePeriodGlsWindowItemNode.getLength(); i++ ) {
		
			Element displayTimePeriodGlsWindowItemEl = (Element) displayTimePeriodGlsWindowItemNode.item( i );

			// Display items carry an empty partition label and the fixed segment label used for
			// the display segment just above.
			SS3GlossWindowItem displayTimePeriodWindowItem = new SS3GlossWindowItem("", "Display Time Period");
	
			displayTimePeriodWindowItem.setId( displayTimePeriodGlsWindowItemEl.getAttribute( "ID" ) );
			
			displayTimePeriodWindowItem.setLabel( displayTimePeriodGlsWindowItemEl.getAttribute( "LABEL" ) );	
			
			TimeInfo startTimeInfo =  new TimeInfo();
			        
			// Each display item gets its own new TimeInfo objects; unlike partition items, items
			// with equal start times do not share them here.
			startTimeInfo.setMovieTime(Integer.parseInt(displayTimePeriodGlsWindowItemEl.getAttribute( "S" )));

			displayTimePeriodWindowItem.setStartTimeInfo(startTimeInfo);
					        
			TimeInfo endTimeInfo =  new TimeInfo();
			        
			endTimeInfo.setMovieTime(Integer.parseInt(displayTimePeriodGlsWindowItemEl.getAttribute( "E" )));
			
			displayTimePeriodWindowItem.setEndTimeInfo(endTimeInfo);
			
			displayTimePeriod.addSS3GlossWindowItem( displayTimePeriodWindowItem );
		}

		NodeList temporalPartitionsNode = glsWindowElement.getElementsByTagName( "TEMPORAL-PARTITIONS" );
		
		// TEMPORAL-PARTITIONS is required as well, since its first element is dereferenced without
		// a check.
		Element temporalPartitionsElement = (Element) temporalPartitionsNode.item( 0 );

		NodeList temporalPartitionNode = temporalPartitionsElement.getElementsByTagName( "TEMPORAL-PARTITION" );
		
		for ( int j = 0; j < temporalPartitionNode.getLength(); j++ ) {
			Element temporalPartitionEl = (Element) temporalPartitionNode.item( j );
			SS3TemporalPartition temporalPartition = new SS3TemporalPartition();
			
			// The label is kept in a local variable because the summary items built after each
			// segment are labelled with it.
			String temporalPartitionLabel = temporalPartitionEl.getAttribute( "LABEL" );
			
			temporalPartition.setID( temporalPartitionEl.getAttribute( "ID" ) );
			temporalPartition.setLabel( temporalPartitionLabel );

			// The partition is registered before its segments are read, and the segments are
			// attached to this same object afterwards.
			glsWindow.addTemporalPartition( temporalPartition );

			// Keyed by the item's S attribute string. Items of the partition's segments that share a
			// start time share one pair of TimeInfo objects, as an utterance and its copies in the
			// other segments do.
			HashMap<String, SS3GlossWindowItem> segmentItems = new HashMap<String, SS3GlossWindowItem>();
			
			NodeList temporalPartitionSegmentNode = temporalPartitionEl.getElementsByTagName( "TEMPORAL-PARTITION-SEGMENT" );
			
			for ( int l = 0; l < temporalPartitionSegmentNode.getLength(); l++ ) {
				
				Element temporalPartitionSegmentEl = (Element) temporalPartitionSegmentNode.item( l );
				SS3GlossWindowSegment temporalPartitionSegment = new SS3GlossWindowSegment();
				String temporalPartitionSegmentID = temporalPartitionSegmentEl.getAttribute( "ID" );
        // The participant is looked up among those selected in parseSS3Database, and the lookup
        // result decides which form of the label is used below.
        SS3Participant part = db.getSelectedParticipant( temporalPartitionSegmentEl.getAttribute( "PARTICIPANT_ID" ) );
        String isDef = temporalPartitionSegmentEl.getAttribute( "ISDEFAULT" );
        String temporalPartitionSegmentLabel = temporalPartitionSegmentEl.getAttribute( "LABEL" );
        // NOTE is optional; a segment note object is created only for a non-empty value.
        String note = temporalPartitionSegmentEl.getAttribute( "NOTE" );

        if (note != null && !note.isEmpty()) {
          SS3GlossWindowItemNote noteItem = new SS3GlossWindowItemNote();
          noteItem.setNote(note);

          temporalPartitionSegment.setNote(noteItem);
        }

        // Only the exact string "true" marks a default segment; "TRUE" or "T" do not.
        boolean isDefault = isDef.equals("true");

				temporalPartitionSegment.setID(temporalPartitionSegmentID);
                temporalPartitionSegment.setParticipant(part);

			    // If a participant exists, use the label from the XML document as is,
                // otherwise use the part of the label after the ':' separator.
			    int indexOfSeparator = temporalPartitionSegmentLabel.indexOf(':');
			    // For example, with no participant "P1:Main" becomes "Main"; a label without ':'
			    // gives an indexOf of -1, and substring(0) keeps the whole label.
			    temporalPartitionSegment.setLabel(part != null ? temporalPartitionSegmentLabel :
                    temporalPartitionSegmentLabel.substring(indexOfSeparator + 1));
			
				temporalPartition.addTemporalPartitionSegment(temporalPartitionSegment);

				// The first segment always becomes the default, and any later segment with
				// ISDEFAULT="true" replaces it, so when several segments are flagged the last
				// flagged one wins.
				if (isDefault || l == 0) {
				  temporalPartition.setDefaultSegment(temporalPartitionSegment);
        }

				NodeList temporalPartitionSegmentGlossWindowItemNode = temporalPartitionSegmentEl.getElementsByTagName( "GLOSS-WINDOW-ITEM" );

				for ( int k = 0; k < temporalPartitionSegmentGlossWindowItemNode.getLength(); k++ ) {
					Element temporalPartitionSegmentGlossWindowItemEl = (Element) temporalPartitionSegmentGlossWindowItemNode.item( k );
					// Each item is labelled with its partition label and the segment label as set
					// above, which is the part after ':' when there is no participant.
					SS3GlossWindowItem temporalPartitionSegmentWindowItem = new SS3GlossWindowItem(temporalPartition.getLabel(), temporalPartitionSegment.getLabel());
			
					temporalPartitionSegmentWindowItem.setId( temporalPartitionSegmentGlossWindowItemEl.getAttribute( "ID" ) );
					
					temporalPartitionSegmentWindowItem.setLabel( temporalPartitionSegmentGlossWindowItemEl.getAttribute( "LABEL" ) );	
					
					SS3Participant selectedParticipant = db.getSelectedParticipant( temporalPartitionSegmentGlossWindowItemEl.getAttribute( "SELECTED_PARTICIPANT_ID" ) );
          temporalPartitionSegmentWindowItem.setSelectedParticipant(selectedParticipant);
					
					SS3Participant selectedAnnotator = db.getSelectedAnnotator( temporalPartitionSegmentGlossWindowItemEl.getAttribute( "SELECTED_ANNOTATOR_ID" ) );
          temporalPartitionSegmentWindowItem.setSelectedAnnotator(selectedAnnotator);
					
					String startTime = temporalPartitionSegmentGlossWindowItemEl.getAttribute( "S" );
					// Items of this partition are matched by their S string; for example, if
					// segment A has an item with S="1200" and segment B another with S="1200", B's
					// item reuses A's TimeInfo objects, so B's own E attribute is ignored and
					// moving one time moves both.
					SS3GlossWindowItem enteredItem = segmentItems.get( startTime );
					if ( enteredItem == null ) {
						TimeInfo windowItemStartTimeInfo =  new TimeInfo();
					        
						windowItemStartTimeInfo.setMovieTime(Integer.parseInt(startTime));

						temporalPartitionSegmentWindowItem.setStartTimeInfo(windowItemStartTimeInfo);
								        
						TimeInfo windowItemEndTimeInfo =  new TimeInfo();
					        
						windowItemEndTimeInfo.setMovieTime(Integer.parseInt(temporalPartitionSegmentGlossWindowItemEl.getAttribute( "E" )));
						
						temporalPartitionSegmentWindowItem.setEndTimeInfo(windowItemEndTimeInfo);
						
						// Only the first item for each start time goes into the map; later matches
						// reuse its times but are not stored, so the summary segment lists each
						// start time once.
						segmentItems.put( startTime, temporalPartitionSegmentWindowItem );	
					}
					else {
						temporalPartitionSegmentWindowItem.setStartTimeInfo( enteredItem.getStartTimeInfo() );
						temporalPartitionSegmentWindowItem.setEndTimeInfo( enteredItem.getEndTimeInfo() );
					}
					
					temporalPartitionSegment.addSS3GlossWindowItem( temporalPartitionSegmentWindowItem );

					// Each STATEMENT-FIELD names a track by FIELD-ID and lists entities of that
					// track in ENTITY-IDS.
					NodeList statementFieldNode = temporalPartitionSegmentGlossWindowItemEl.getElementsByTagName( "STATEMENT-FIELD" );

					for ( int s = 0; s < statementFieldNode.getLength(); s++ ) {
						Element statementFieldEl = (Element) statementFieldNode.item( s );
						SS3StatementField statementField = new SS3StatementField();
	
						statementField.setId( statementFieldEl.getAttribute( "FIELD-ID" ) );
						
						String entityIDs = statementFieldEl.getAttribute( "ENTITY-IDS" );

                        String color = statementFieldEl.getAttribute( "COLOR" );

                        if (color != null && !color.isEmpty()) {
                            // COLOR holds a decimal integer, which java.awt.Color(int) reads as
                            // packed RGB; for example, 16711680 is pure red, and a non-numeric
                            // value throws and aborts the whole parse.
                            int rgbColor = Integer.parseInt(color);
                            statementField.setColor(new Color(rgbColor));
                        }

						// The delimiters are comma and space, so "12, 13,14" yields 12, 13 and 14,
						// and an empty or missing ENTITY-IDS adds no entities.
						StringTokenizer st = new StringTokenizer(entityIDs, ", ");

						while ( st.hasMoreTokens() )
						{
							String ss3EntityID = st.nextToken();

							// Entities come from the tracks already added to the database, which
							// is why parseTracks must run before this method.
							SS3Entity ss3Entity = db.getTrack( statementField.getId() ).getSS3Entity( ss3EntityID );
							
							statementField.addSS3Entity( ss3Entity );
						}
						
						// For field 30000, an item saved with no ENTITY-IDS is linked here to one
						// entity of track 30000, and that entity's first item is given the item's
						// TimeInfo objects.
						if ( statementField.getId().equals("30000") ) {
							if ( statementField.getSS3Entities().size() == 0 ) {
								// attach the first free entity of track 30000 that matches this item
								all: for ( SS3Entity e : db.getTrack( "30000" ).getEntities() ) {								
									// An entity that is already the first entity of a 30000 field
									// on an item in segmentItems is skipped; only items stored in
									// the map are checked, not items that reused a stored start
									// time.
									for ( SS3GlossWindowItem i : segmentItems.values() ) {
										if ( i.getSS3StatementField( "30000" ) != null && 
												i.getSS3StatementField( "30000" ).getSS3Entities().size() > 0 &&
												((SS3Entity) i.getSS3StatementField( "30000" ).getSS3Entities().get( 0 )).getID().equals( e.getID() ) ) {
											continue all;
										}	
									}

									// The first matching rule is that the entity's parent entity
									// ID equals this item's ID.
									if ( e.getParentEntityID().equals( temporalPartitionSegmentWindowItem.getId() ) ) {
										statementField.addSS3Entity( e );
										
										// The entity's first item then shares the window item's
										// TimeInfo objects, so the two stay aligned through the
										// same references.
										e.getItems().get( 0 ).setStartTimeInfo( temporalPartitionSegmentWindowItem.getStartTimeInfo() );
										e.getItems().get( 0 ).setEndTimeInfo( temporalPartitionSegmentWindowItem.getEndTimeInfo() );
										
										// This break leaves the entity loop, so at most one entity
										// is attached to the statement field.
										break;
									}
									
										// Otherwise, an entity whose first item ends at the same
										// movie time as this item is taken.
										if ( e.getItems().get( 0 ).getEndTimeInfo().getMovieTime() == temporalPartitionSegmentWindowItem.getEndTimeInfo().getMovieTime() ) {
											statementField.addSS3Entity( e );
   									
											e.getItems().get( 0 ).setStartTimeInfo( temporalPartitionSegmentWindowItem.getStartTimeInfo() );
											e.getItems().get( 0 ).setEndTimeInfo( temporalPartitionSegmentWindowItem.getEndTimeInfo() );
											
											break;
										}
										else if ( e.getItems().get( 0 ).getEndTimeInfo().getMovieTime() + 2000 == temporalPartitionSegmentWindowItem.getEndTimeInfo().getMovieTime() && e.getItems().get( 0 ).getStartTimeInfo().getMovieTime() + 2000 == temporalPartitionSegmentWindowItem.getStartTimeInfo().getMovieTime()) {
											// The last rule accepts an entity whose first item
											// starts and ends exactly 2000 below the window item;
											// for example, an entity item at 3000–5000 matches a
											// window item at 5000–7000.
											statementField.addSS3Entity( e );
   									
											e.getItems().get( 0 ).setStartTimeInfo( temporalPartitionSegmentWindowItem.getStartTimeInfo() );
											e.getItems().get( 0 ).setEndTimeInfo( temporalPartitionSegmentWindowItem.getEndTimeInfo() );
											
											break;
										}
								}
							}
						}
						
						temporalPartitionSegmentWindowItem.addField( statementField );
					}
				}
				
				// After each segment, a summary segment is rebuilt from segmentItems, which holds
				// items from this segment and all earlier ones in the partition; because
				// setGlossWindowSegment replaces the previous summary, the partition keeps the one
				// built after its last segment.
				SS3GlossWindowSegment listOfSegmentItems = new SS3GlossWindowSegment();
				Collection<SS3GlossWindowItem> collection = segmentItems.values();
				Iterator<SS3GlossWindowItem> iterator = collection.iterator();
				while ( iterator.hasNext() ) {
					SS3GlossWindowItem item = iterator.next();
					// Summary items copy only the label and the TimeInfo references; they carry
					// the current segment's raw XML label rather than the trimmed one, and HashMap
					// iteration gives them no defined order.
					SS3GlossWindowItem tpItem = new SS3GlossWindowItem( temporalPartitionLabel, temporalPartitionSegmentLabel );
					tpItem.setLabel( item.getLabel() );
					tpItem.setStartTimeInfo(item.getStartTimeInfo());
					tpItem.setEndTimeInfo(item.getEndTimeInfo());
					
					listOfSegmentItems.addSS3GlossWindowItem( tpItem );
				}
				
				temporalPartition.setGlossWindowSegment( listOfSegmentItems );
			}
			
		}
	    
	    return glsWindow;		
	}

	/**
	 * Reads every NOTE under the first NOTES element into an SS3Note, in document order; NOTES
	 * must exist, because its first element is dereferenced.
	 */
	private ArrayList<SS3Note> parseNotes( NodeList nodes ) {
		
		ArrayList<SS3Note> list = new ArrayList<SS3Note>();
		// parse notes
		Element element = (Element) nodes.item( 0 );
		NodeList noteNode = element.getElementsByTagName( "NOTE" );
		
		for ( int i = 0; i < noteNode.getLength(); i++ ) {
			SS3Note note = new SS3Note();
			Element line = (Element) noteNode.item( i );
	        note.setID( line.getAttribute( "ID" ) );
	        note.setCoderID( line.getAttribute( "CODER-ID" ) );
	        note.setTimeCreated( line.getAttribute( "TIME_CREATED" ) );
	        note.setTimeUpdated( line.getAttribute( "TIME_UPDATED" ) );
	        
	        NodeList sNode = line.getElementsByTagName( "SUBJECT" );
	        
			// If a note has several SUBJECT elements, the last one wins, and the same holds for
			// BODY below.
			for ( int j = 0; j < sNode.getLength(); j++ ) {
				Element sEl = (Element) sNode.item( j );

				// Only the text of the element's first child node is taken, as
				// getCharacterDataFromElement describes.
				String subject = getCharacterDataFromElement( sEl );
		        
				note.setSubject( subject );
			}
	        
	        NodeList bNode = line.getElementsByTagName( "BODY" );
	        
			for ( int l = 0; l < bNode.getLength(); l++ ) {
				Element bEl = (Element) bNode.item( l );

				String body = getCharacterDataFromElement( bEl );
		        
				note.setBody( body );
			}
						
			list.add( note );
		}
		
		return list;
	}
	
	/**
	 * Returns the local fields from the first LOCAL-CODING-SCHEME element, keyed by field ID, and
	 * merges each field into the shared default coding scheme as it goes; when the element is
	 * absent, the method returns an empty map and leaves the default scheme unchanged.
	 */
	private HashMap<String, SS3Field> parseFields( NodeList nodes )
	{
		HashMap<String, SS3Field> fields = new HashMap<String, SS3Field>();

		if ( nodes.getLength() == 0 ) {
			return fields;
		}
		
		Element element = (Element) nodes.item( 0 );
		NodeList fNode = element.getElementsByTagName( "FIELD" );

		for ( int i = 0; i < fNode.getLength(); i++ )
		{
			SS3Field fld = parseField( (Element) fNode.item( i ) );

			// With a repeated field ID, the local map keeps the later field, while the default
			// scheme keeps the earlier one and receives the later one's values through addValue.
			fields.put( fld.getId(), fld );
            // Also register the field in the default coding scheme; a field it holds already
			// gets the local field's values.
			SS3CodingScheme defaultScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
			SS3Field defaultField = defaultScheme.getField( fld.getId() );
			// A field the default scheme lacks is added as it stands; a field it already holds
			// keeps its own attributes and only gains values.
			if ( defaultField == null ) {
				defaultScheme.addField( fld );
			} else {
				for ( SS3FieldValue value : fld.getValuesAsList() ) {
					defaultField.addValue( value );
				}
			}
		}

		return fields;
	}

	/**
	 * Reads one FIELD element and its VALUE elements. SS3Parser reads the fields of the coding
	 * scheme file with it too.
	 */
	SS3Field parseField( Element fEl )
	{
		// Attributes missing from the FIELD element become empty strings, since DOM getAttribute
		// returns "" for them.
		SS3Field fld = new SS3Field();

		fld.setId( fEl.getAttribute( "ID" ) );
		fld.setLabel( fEl.getAttribute( "LABEL" ) );
		fld.setName( fEl.getAttribute( "NAME" ) );
		fld.setPrefix( fEl.getAttribute( "PREFIX" ) );
		fld.setType( fEl.getAttribute( "TYPE" ) );
		fld.setGroup( fEl.getAttribute("GROUP"));
		
		String color = fEl.getAttribute("COLOR");
		// COLOR uses the same decimal packed-RGB form as statement-field colors; a non-numeric
		// COLOR throws NumberFormatException out of this method.
		if (color != null && !color.isEmpty()) {
		    int rgbColor = Integer.parseInt(color);
		    fld.setColor(new Color(rgbColor));
		}

		// VALUE elements are found at any depth under the field and are added in document order.
		NodeList valNode = fEl.getElementsByTagName( "VALUE" );

		for ( int j = 0; j < valNode.getLength(); j++ )
		{
			fld.addValue( parseValue( (Element) valNode.item( j ) ) );
		}
		return fld;
	}

	/**
	 * Copies five attributes of one VALUE element into a new SS3FieldValue; absent attributes
	 * become empty strings.
	 */
	SS3FieldValue parseValue( Element valEl )
	{
		SS3FieldValue val = new SS3FieldValue();

		val.setId( valEl.getAttribute( "ID" ) );
		val.setIid( valEl.getAttribute( "IID" ) );
		val.setLabel( valEl.getAttribute( "LABEL" ) );
		val.setName( valEl.getAttribute( "NAME" ) );
		val.setType( valEl.getAttribute( "TYPE" ) );
		return val;
	}

	/**
	 * Turns the REF elements of the first CODING-SCHEMES element into Reference objects in
	 * document order; the element must exist, and having no REFs gives an empty list.
	 */
	private ArrayList<Reference> parseReferenses( NodeList nodes )
	{
		ArrayList<Reference> list = new ArrayList<Reference>();

		Element element = (Element) nodes.item( 0 );
		NodeList prtcpNode = element.getElementsByTagName( "REF" );

		for ( int i = 0; i < prtcpNode.getLength(); i++ )
		{
			Reference ref = new Reference();
			Element line = (Element) prtcpNode.item( i );

			ref.setId( line.getAttribute( "ID" ) );
			ref.setFileName( line.getAttribute( "FILE_NAME" ) );
			ref.setSignature( line.getAttribute( "SIGNATURE" ) );

			list.add( ref );
		}

		return list;
	}

	/**
	 * Maps each MEDIA-FILE's FILE_NAME to a Point built from LOCATION_X and LOCATION_Y, and
	 * returns an empty map when the section is absent.
	 */
	private HashMap<String, Point> parseMFilesOnScreenLocation( NodeList nodes )
	{
		HashMap<String, Point> locations = new HashMap<String, Point>();
		
	    SS3SignStreamApplication.logger.log(
                Level.INFO,
                "Starting parsing media on screen locations" );

		Object obj = nodes.item( 0 );
		
		if ( obj != null ) {
			Element element = (Element) obj;
			
			NodeList mfNode = element.getElementsByTagName( "MEDIA-FILE" );

			for ( int i = 0; i < mfNode.getLength(); i++ )
			{
				Element line = (Element) mfNode.item( i );
				
				String fileName = line.getAttribute( "FILE_NAME" );				
				String x = line.getAttribute( "LOCATION_X" );
				String y = line.getAttribute( "LOCATION_Y" );
				
				try {
					int X = Integer.parseInt( x );
					int Y = Integer.parseInt( y );
							
				    // A later MEDIA-FILE with the same FILE_NAME replaces the earlier point.
				    locations.put( fileName, new Point( X, Y ) );
				}
				catch ( NullPointerException ex ) {
				    SS3SignStreamApplication.logger.log(
				            Level.INFO,
				            "Parsing media on screen location: fileName = " + fileName + " could not parse properly" );
				}

			    // This message is logged for each entry, including one that went through the catch
			    // above.
			    SS3SignStreamApplication.logger.log(
			            Level.INFO,
			            "Parsed media on screen location: fileName = " + fileName + ", x = " + x + ", y = " + y );
			}
		}
		
	    SS3SignStreamApplication.logger.log(
                Level.INFO,
                "Media on screen locations parsed" );
		
		return locations;
	}
	
	/**
	 * Maps each MEDIA-FILE's ID to an SS3MediaFile holding its PATH, logging each entry; with a
	 * duplicate ID, the last file wins.
	 */
	private HashMap<String, SS3MediaFile> parseMFiles( NodeList nodes )
	{
		HashMap<String, SS3MediaFile> mFiles = new HashMap<String, SS3MediaFile>();
		
	    SS3SignStreamApplication.logger.log(
                Level.INFO,
                "Starting parsing video references" );

	    // MEDIA-FILES must exist, because its first element is dereferenced here and again in
	    // parseSS3Database right after this call.
	    Element element = (Element) nodes.item( 0 );
		
		NodeList mfNode = element.getElementsByTagName( "MEDIA-FILE" );

		for ( int i = 0; i < mfNode.getLength(); i++ )
		{
			SS3MediaFile mFile = new SS3MediaFile();
			Element line = (Element) mfNode.item( i );

			mFile.setId( line.getAttribute( "ID" ) );
			mFile.setFile( line.getAttribute( "PATH" ) );
			
			mFiles.put( mFile.getId(), mFile );
					
		    SS3SignStreamApplication.logger.log(
	                Level.INFO,
	                "Parsed video reference: " + mFile );
		}
		
		SS3SignStreamApplication.logger.log(
                Level.INFO,
                "Video references parsed" );

		return mFiles;
	}

	/**
	 * Builds one SS3Track per TRACK under the first TRACKS element, with its incomplete events,
	 * entered-text items and entities. It remembers tracks with certain field IDs so that, once
	 * all tracks are read, verified gloss entities on tracks 10000 and 10001 can be compared with
	 * their sign-bank occurrences. A track is remembered only if it has at least one ENTITY, since
	 * those assignments sit inside the entity loop.
	 */
	private ArrayList<SS3Track> parseTracks( NodeList nodes, SS3Database db )
	{
		ArrayList<SS3Track> tracks = new ArrayList<SS3Track>();

		Element element = (Element) nodes.item( 0 );
		NodeList tNode = element.getElementsByTagName( "TRACK" );
		
		// Locate the following tracks
		SS3Track track1000 = null;
		SS3Track track2000 = null;
		
		SS3Track track10501 = null;
		SS3Track track10502 = null;
		
		SS3Track track10000 = null;
		SS3Track track10001 = null;

		boolean setGlossDependencies = false;
		
		for ( int i = 0; i < tNode.getLength(); i++ )
		{
			SS3Track track = new SS3Track();
			Element tEl = (Element) tNode.item( i );

			// FID is the track's field ID and is compared case-insensitively below.
			String fieldID = tEl.getAttribute( "FID" );
			
			track.setId( fieldID );
			
			NodeList ncNode = tEl.getElementsByTagName( "NON_COMPLETE_EVENTS" );

			for ( int nc = 0; nc < ncNode.getLength(); nc++ )
			{
				Element entEl = (Element) ncNode.item( nc );
				NodeList ncItmNode = entEl.getElementsByTagName( "ITEM" );
				
				for ( int nci = 0; nci < ncItmNode.getLength(); nci++ )
				{
					SS3Item ncItem = new SS3Item();
					Element ncItmEl = (Element) ncItmNode.item( nci );
					
					TimeInfo ncStartTimeInfo =  new TimeInfo();
			        
					// S and E are required integers here; a missing one throws and the whole file
					// fails to load.
					ncStartTimeInfo.setMovieTime(Integer.parseInt(ncItmEl.getAttribute( "S" )));

					ncItem.setStartTimeInfo(ncStartTimeInfo);
					        
					TimeInfo ncEndTimeInfo =  new TimeInfo();
				        
					ncEndTimeInfo.setMovieTime(Integer.parseInt(ncItmEl.getAttribute( "E" )));
					
					ncItem.setEndTimeInfo(ncEndTimeInfo);
					
					ncItem.setText( getCharacterDataFromElement( ncItmEl ) );
					
					String sf = ncItmEl.getAttribute( "SF" );
					String ef = ncItmEl.getAttribute( "EF" );
					
					// SF and EF mark whether the start and end times are final; Util.isTrue
					// decides which strings count as true.
					ncItem.setStartTimeFinal( Util.isTrue( sf ) );
					ncItem.setEndTimeFinal( Util.isTrue( ef ) );
					
					String startEntID = ncItmEl.getAttribute( "COMP_START_ENTITY_ID" );					
					String endEntID = ncItmEl.getAttribute( "COMP_END_ENTITY_ID" );					
								 
					ncItem.setStartCompaundEntityID( startEntID );
					ncItem.setEndCompaundEntityID( endEntID );
					
					track.addNonCompleteEvent( ncItem );
				}
			}
			
			NodeList etNode = tEl.getElementsByTagName( "ENTERED_TEXT" );
			// fid holds the same FID value that was read into fieldID above.
			String fid = tEl.getAttribute( "FID" );
			
			for ( int et = 0; et < etNode.getLength(); et++ )
			{
				Element etEl = (Element) etNode.item( et );
				NodeList etItmNode = etEl.getElementsByTagName( "ITEM" );
				
				for ( int eti = 0; eti < etItmNode.getLength(); eti++ )
				{
					Element etItmEl = (Element) etItmNode.item( eti );
						
					TimeInfo etStartTimeInfo =  new TimeInfo();
				        
					// Entered-text items keep only a start time.
					etStartTimeInfo.setMovieTime(Integer.parseInt(etItmEl.getAttribute( "S" )));

					String enteredTxt = getCharacterDataFromElement( etItmEl );
					// Blank or whitespace-only text is dropped, so an ITEM containing only spaces
					// adds no event.
					if ( enteredTxt.trim().length() != 0 ) {
						track.addEnteredTextEvent( new SS3Item( enteredTxt, etStartTimeInfo ) );
					}
				}

			}
			
			NodeList entNode = tEl.getElementsByTagName( "ENTITY" );

			for ( int j = 0; j < entNode.getLength(); j++ )
			{
				SS3Entity entity = new SS3Entity();
				Element entEl = (Element) entNode.item( j );
				String value = "";
				entity.setParticipantID( entEl.getAttribute( "PARTICIPANT-ID" ) );
				entity.setID( entEl.getAttribute( "ID" ) );
				entity.setCoderID( entEl.getAttribute( "CODER-ID" ) );
				entity.setTimeCreated( entEl.getAttribute( "TIME_CREATED" ) );
				entity.setTimeUpdated( entEl.getAttribute( "TIME_UPDATED" ) );
				entity.setRefEntityId( entEl.getAttribute( "REF_ENTITY_ID" ) );
				entity.setParentEntityID( entEl.getAttribute( "PARENT_ENTITY_ID" ) );

				String compStartEntityID	= entEl.getAttribute( "COMP_START_ENTITY_ID" );

				// getAttribute returns "" rather than null for a missing attribute, so these
				// setters always run and store "" when the attribute is absent.
				if( compStartEntityID != null ) {
					entity.setStartCompaundEntityID( compStartEntityID );
				}

				String compEndEntityID		= entEl.getAttribute( "COMP_END_ENTITY_ID" );	
				if( compEndEntityID != null )
				{
					entity.setEndCompaundEntityID( compEndEntityID );
				}

				String ref = entEl.getAttribute( "REF" );
				
				entity.setReference( ref );
				
				// Tracks 1000, 2000, 10501 and 10502 read only the gloss-phonology lock, where "T"
				// in any case means locked and anything else means unlocked.
				if ( fieldID.equalsIgnoreCase("1000") || fieldID.equalsIgnoreCase("2000") || fieldID.equalsIgnoreCase("10501") || fieldID.equalsIgnoreCase("10502") ) {
					String lockedGlossPhoneAlignment = entEl.getAttribute( "LOCKED_GLOSS_PHON_ALIGNMENT" );
					
					boolean isLockedGlossPhoneAlignment = "T".equalsIgnoreCase( lockedGlossPhoneAlignment );
					
					entity.setLockedGlossPhoneAlignments( isLockedGlossPhoneAlignment );
					
					if ( fieldID.equalsIgnoreCase("1000") ) {
						track1000 = track;
					}
					if ( fieldID.equalsIgnoreCase("2000") ) {
						track2000 = track;
					}
					if ( fieldID.equalsIgnoreCase("10501") ) {
						track10501 = track;
					}
					if ( fieldID.equalsIgnoreCase("10502") ) {
						track10502 = track;
					}
				}
				
				// Tracks 10000 and 10001 carry the full gloss-entity data: alignment locks,
				// dependent entity IDs, sign-bank data and sign properties.
				if ( fieldID.equalsIgnoreCase("10000") || fieldID.equalsIgnoreCase("10001") ) {
					if ( fieldID.equalsIgnoreCase("10000") ) {
						track10000 = track;
					}
					if ( fieldID.equalsIgnoreCase("10001") ) {
						track10001 = track;
					}

					String lockedLeftRightAlignment = entEl.getAttribute( "LOCKED_LEF_RIGHT_ALIGNMENT" );
					String lockedGlossPhoneAlignment = entEl.getAttribute( "LOCKED_GLOSS_PHON_ALIGNMENT" );
					String depGlsID = entEl.getAttribute( "DEPENDENT_GLOSS_ID" );
					String depHandID = entEl.getAttribute( "DEPENDENT_HAND_ID" );
					String depHandShapeID = entEl.getAttribute( "DEPENDENT_HAND_SHAPE_ID" );
					
					// CORRESPONDING_GLOSS_ENTITY_ID is used when DEPENDENT_GLOSS_ID is missing or
					// empty.
					if ( depGlsID == null || depGlsID.length() == 0 ) {
						depGlsID = entEl.getAttribute( "CORRESPONDING_GLOSS_ENTITY_ID" );
					}
					
					// An entity without the gloss-phonology lock attribute sets
					// setGlossDependencies, which is checked after all tracks are read.
					if ( lockedGlossPhoneAlignment.trim().length() == 0 ) {
						setGlossDependencies = true;
					}
					
					entity.setDependentGlossEntityID( depGlsID );
					entity.setDependentHandEntityID( depHandID );
					entity.setDependentHandShapeEntityID( depHandShapeID );
					
					boolean isLockedLeftRightAlignment = "T".equalsIgnoreCase( lockedLeftRightAlignment );
					boolean isLockedGlossPhoneAlignment = "T".equalsIgnoreCase( lockedGlossPhoneAlignment );
					
					entity.setLockedGlossPhoneAlignments( isLockedGlossPhoneAlignment );
					entity.setLockedLeftRightAlignments( isLockedLeftRightAlignment );
					
					// A new SS3Entity may already hold properties; if not, an empty set is
					// attached so the code below can fill it.
					GlossEntityProperties properties = entity.getGlossEntityProperties();
					
					if ( properties == null ) {
						properties = new GlossEntityProperties();
						entity.setGlossEntityProperties( properties );
					}
					
					String dominance = entEl.getAttribute( "DOMINANCE" );
					String markedNumberOfHands = entEl.getAttribute( "MARKED_NUMBER_OF_HANDS" );
					
					properties.setDominamtHand( dominance );
					properties.setMarkedNumberOfHandsString( markedNumberOfHands );
										
					NodeList sbNode = entEl.getElementsByTagName( "SIGNBANKDATA" );
					
					if ( sbNode != null ) {
						for (int jj = 0; jj < sbNode.getLength(); jj++) {
							Element sbEl = (Element) sbNode.item( jj );
							
							// Only non-empty attributes overwrite properties, and the two flags
							// are only ever set to true here, so with several SIGNBANKDATA
							// elements each non-empty value from the last one wins.
							String verified = sbEl.getAttribute( "VERIFIED" );
							String differingFromOccurrence = sbEl.getAttribute( "DIFF_FROM_OCCURRENCE" );
							String resource = sbEl.getAttribute( "RESOURCE" );
							String mainGlossID = sbEl.getAttribute( "MAIN_GLOSS_ID" );
							String variantID = sbEl.getAttribute( "VARIANT_ID" );
							String occurrenceID = sbEl.getAttribute( "OCCURRENCE_ID" );
							
							if ( verified != null && !verified.isEmpty() && verified.equals("T") ) {
								properties.setVerifiedFromSignBank( true );
							}
							
							if ( differingFromOccurrence != null && !differingFromOccurrence.isEmpty() && differingFromOccurrence.equals("T") ) {
								properties.setDifferingFromOccurrence( true );
							}
							
							if ( resource != null && !resource.isEmpty() ) {
								properties.setSourceResource( resource );
							}
							
							if ( mainGlossID != null && !mainGlossID.isEmpty() ) {
								properties.setMainGlossID( mainGlossID );
							}

							if ( variantID != null && !variantID.isEmpty() ) {
								properties.setVariantID( variantID );
							}
							
							if ( occurrenceID != null && !occurrenceID.isEmpty() ) {
								properties.setOccurrenceID( occurrenceID );
							}
						}
					}
					
					NodeList propNode = entEl.getElementsByTagName( "PROPERTIES" );
					
					for ( int jj = 0; jj < propNode.getLength(); jj++ )
					{
						Element propEl = (Element) propNode.item( jj );
						
						String sign = propEl.getAttribute( "SIGN" );
						String nameSign = propEl.getAttribute( "NAME_SIGN" );
						String passiveBaseArm = propEl.getAttribute( "PASSIVE_BASE_ARM" );
						String numberOfHands = propEl.getAttribute( "NO_OF_HANDS" );
						String twoHanded = propEl.getAttribute( "TWOHANDED_HADSHAPES" );
						String startEndHandshape = propEl.getAttribute( "START_END_HANDSHAPES" );
						String leftHandStartEndHandshape = propEl.getAttribute( "LEFT_HAND_START_END_HANDSHAPE" );
						String rightHandStartEndHandshape = propEl.getAttribute( "RIGHT_HAND_START_END_HANDSHAPE" );
						
						properties.setClassifierAsString( sign );
						// NAME_SIGN and PASSIVE_BASE_ARM count as true only for "T" in any case,
						// after trimming.
						properties.setNameSign( nameSign.trim().equalsIgnoreCase("T") );
						properties.setPassiveBaseArm( passiveBaseArm.trim().equalsIgnoreCase("T") );
						// An entity counts as two-handed if it has a dependent gloss entity or
						// NO_OF_HANDS is "2"; for example, NO_OF_HANDS="1" with
						// DEPENDENT_GLOSS_ID="45" still counts as two-handed.
						properties.setTwoHanded( !entity.getDependentGlossEntityID().trim().isEmpty() || numberOfHands.trim().equalsIgnoreCase("2") );
						properties.setTwoHandedHandshapesClassification( twoHanded );
						
						properties.setStartEndHandshape( startEndHandshape );
						properties.setStartEndHandshapeLeftHand( leftHandStartEndHandshape );
						properties.setStartEndHandshapeRightHand( rightHandStartEndHandshape );
						
						entity.setGlossEntityProperties( properties );
					}
				}
				
				NodeList itmNode = entEl.getElementsByTagName( "ITEM" );

				for ( int l = 0; l < itmNode.getLength(); l++ )
				{
					SS3Item item = new SS3Item();
					Element itmEl = (Element) itmNode.item( l );

					// VID is the item's value ID; syncEntityToSignBank later looks up the VIDs of
					// handshape items in the default coding scheme.
					item.setId( itmEl.getAttribute( "VID" ) );
					
					String textOnly = itmEl.getAttribute( "TEXT_ONLY" );

					if( textOnly != null & textOnly.trim().equalsIgnoreCase("T") ) {
						item.setTextOnly( true );
					}
					
					item.setNoteID( itmEl.getAttribute( "NOTE_ID" ) );

					TimeInfo startTimeInfo =  new TimeInfo();
				        
					// S and E are required integers for entity items as well.
					startTimeInfo.setMovieTime(Integer.parseInt(itmEl.getAttribute( "S" )));
					
					TimeInfo endTimeInfo =  new TimeInfo();
				        
					endTimeInfo.setMovieTime(Integer.parseInt(itmEl.getAttribute( "E" )));
					
					// Free-text items without VALID_TIME="T" are moved earlier by twice the packet
					// duration; for example, with a packet duration of 100, S=1000 and E=1500
					// become 800 and 1300.
					if ( fieldID.equals(Util.FREE_TEXT_FIELD_ID) ) {
						String validTime = entEl.getAttribute( "VALID_TIME" );
						
						boolean isValidTime = validTime != null && validTime.equals("T"); 
						
						if ( !isValidTime ) {
							int packetDuration = db.getPacketDuration();
							
							int buffer = 2 * packetDuration;

							int newStartMoveTime = startTimeInfo.getMovieTime() - buffer;
							int newEndMovieTime = endTimeInfo.getMovieTime() - buffer;
							
							startTimeInfo.setMovieTime( newStartMoveTime );
							endTimeInfo.setMovieTime( newEndMovieTime );
						}
						
						// The entity is marked valid-time whether or not its times were shifted.
						entity.setValidTime( true );
					}
										
					item.setStartTimeInfo( startTimeInfo );
					item.setEndTimeInfo( endTimeInfo );

					String txt = getCharacterDataFromElement( itmEl );
					
					item.setText( txt );

					entity.addItem( item );

					if ( fid.equalsIgnoreCase("10000") ) {
						value += txt;
					}
					
				}
				
				track.addEntity( entity );
			}
			
			tracks.add( track );
		}
		
		if ( setGlossDependencies && track1000 != null ) {
			ArrayList<SS3Entity> entities = track1000.getEntities();			
			
			for ( SS3Entity entity : entities ) {
				entity.getItems();
			}
		}
		
		// The two calls run with each gloss track in turn as the source, so verified entities on
		// either hand are compared; both return without effect unless all four tracks were found
		// with the field IDs the Util constants name.
		syncTracksToSignBank( track10000, track10001, track1000, track2000 );
		syncTracksToSignBank( track10001, track10000, track1000, track2000 );
		
		return tracks;
	}
	
	/**
	 * Returns the data of the element's first child only when that child is character data (text,
	 * CDATA or comment), and "" otherwise; for example, <ITEM>abc<b/>def</ITEM> gives "abc" and
	 * <ITEM/> gives "".
	 */
	private String getCharacterDataFromElement(Element e)
	{
	    Node child = e.getFirstChild();
	    if ( child instanceof CharacterData )
	    {
	        CharacterData cd = (CharacterData) child;
	        return cd.getData();
	    }
	
	    return "";
	}
	
	/**
	 * Checks the roles of the four tracks, then, for each entity on the source gloss track that is
	 * verified from the sign bank, compares it with its sign-bank occurrence. Returns false
	 * without changing anything when a track is missing or has the wrong field ID, and true
	 * otherwise.
	 */
	private boolean syncTracksToSignBank( SS3Track entitySourceHandTrack, SS3Track oppositeHandTrack, SS3Track domHSTrack, SS3Track nondomHSTrack ) {
		if ( entitySourceHandTrack == null || oppositeHandTrack == null || domHSTrack == null || nondomHSTrack == null ) {
			return false;
		}
		
		// The handshape tracks must carry the right and left handshape field IDs, in that order,
		// or nothing is compared.
		if ( !domHSTrack.getId().equals( Util.RIGHT_HANDSHAPE_FIELD_ID ) ) {
			return false;
		}

		if ( !nondomHSTrack.getId().equals( Util.LEFT_HANDSHAPE_FIELD_ID ) ) {
			return false;
		}
		
		// A source on the GLOSS1 track needs GLOSS2 as the opposite track, and the reverse; a
		// source with neither ID passes both checks.
		if ( entitySourceHandTrack.getId().equals( Util.GLOSS1_FIELD_ID ) && !oppositeHandTrack.getId().equals( Util.GLOSS2_FIELD_ID ) ) {
			return false;
		}

		if ( entitySourceHandTrack.getId().equals( Util.GLOSS2_FIELD_ID ) && !oppositeHandTrack.getId().equals( Util.GLOSS1_FIELD_ID ) ) {
			return false;
		}
		
		for ( SS3Entity entity : entitySourceHandTrack.getEntities() ) {
			// Entities on tracks 10000 and 10001 always have a properties object after
			// parseTracks, which this call depends on.
			if (entity.getGlossEntityProperties().isVerifiedFromSignBank()) {
				for (SS3Item item : entity.getItems()) {
					String itemText = item.getText();

					// Items whose text is empty or one of the four phase labels are skipped, and
					// the first remaining item whose sync succeeds ends the loop for that entity.
					if (itemText != null && !itemText.isEmpty() && !itemText.equals("Final Hold")
					      && !itemText.equals("Initial Hold") && !itemText.equals("Onset")
					      && !itemText.equals("Offset")) {

						if ( syncEntityToSignBank( entity, itemText, entitySourceHandTrack, oppositeHandTrack, domHSTrack, nondomHSTrack ) ) {
							break;
						}
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Looks up the entity's sign-bank occurrence by main gloss, variant and occurrence ID,
	 * collects the entity's own handshapes and sign properties, and sets differingFromOccurrence
	 * when any compared value disagrees. It also records the occurrence's resource file name.
	 * Returns false and changes nothing when no occurrence matches.
	 */
	private boolean syncEntityToSignBank( SS3Entity entity, String entityLabel, SS3Track entitySourceHandTrack, SS3Track oppositeHandTrack, SS3Track domHSTrack, SS3Track nondomHSTrack )
	{
		// Occurrences come from the application's loaded sign-bank collection, and handshape
		// labels come from the shared default coding scheme.
		SignBankCollection signBankCollection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		
		GlossEntityProperties properties = entity.getGlossEntityProperties();
		
		String mainGlossID = properties.getMainGlossID();
		String variantID = properties.getVariantID();
		String occurrenceID = properties.getOccurrenceID();
		
		SignBankOccurrence entityOccurrence = signBankCollection.getOccurrenceWithID( mainGlossID, variantID, occurrenceID );
		
		if ( entityOccurrence == null ) {
			return false;
		}
		String occSourceResource = entityOccurrence.getSIgnBankResourceFileName();
		String occDomStartHS = entityOccurrence.getDomStartHS();
		String occNondomStartHS = entityOccurrence.getNondomStartHS();
		String occDomEndHS = entityOccurrence.getDomEndHS();
		String occNondomEndHS = entityOccurrence.getNondomEndHS();
		String occLeftRightHS = entityOccurrence.getLeftRightHS();
		String occStartEndHS = entityOccurrence.getStartEndHS();
		String occStartEndLeftHS = entityOccurrence.getStartEndLeftHS();
		String occStartEndRightHS = entityOccurrence.getStartEndRightHS();

		boolean occTwoHanded = entityOccurrence.isTwoHanded();
		boolean occMarkedHands = entityOccurrence.isMarkedHands();
		boolean occPassiveBaseArm = entityOccurrence.isPassiveBaseArm();
		
		String occSignType = entityOccurrence.getSignType();
				
		String leftRightHS = properties.getTwoHandedHandshapesClassification();
		String startEndHS = properties.getStartEndHandshape();
		String startEndLeftHS = properties.getStartEndHandshapeLeftHand();
		String startEndRightHS = properties.getStartEndHandshapeRightHand();
		
		boolean twoHanded = properties.isTwoHanded();
		boolean markedHands = properties.isMarkedNumberOfHands();
		boolean passiveBaseArm = properties.isPassiveBaseArm();
		
		// signType stays null when no type flag is set, and a null never equals the occurrence's
		// type, so such entities always count as differing; the strings below must match the
		// occurrence's sign-type values exactly, spelling included.
		String signType = null;
		
		if ( properties.isLexical() ) {
			signType = "LEXICAL";
		}
		else if ( properties.isFingerspelled() ) {
			signType = "FINGERSPELLED";
		}
		else if ( properties.isLoan() ) {
			signType = "LOAN";
		}
		else if ( properties.isNumber() ) {
			signType = "NUMBER";
		}
		else if ( properties.isClassifier() ) {
			signType = "CLASSIFER";
		}
		else if ( properties.isGesture() ) {
			signType = "GESTURE";
		}
		
		SS3Track domGlossTrack = null;
		SS3Track nondomGlossTrack = null;
		String domGlossEntityID = null;
		String nondomGlossEntityID = null;
		String domHSEntityID = null;
		String nondomHSEntityID = null;
		String domStartHS = null;
		String nondomStartHS = null;
		String domEndHS = null;
		String nondomEndHS = null;
		
		// The source track decides which hand the entity belongs to: on the GLOSS1 track it is the
		// dominant gloss, with its own handshape link, and its dependent gloss is the other hand;
		// on GLOSS2 the roles are swapped.
		if ( entitySourceHandTrack.getId().equals( Util.GLOSS1_FIELD_ID ) ) {
			domGlossTrack = entitySourceHandTrack;
			nondomGlossTrack = oppositeHandTrack;
			domGlossEntityID = entity.getID();
			domHSEntityID = entity.getDependentHandShapeEntityID();
			nondomGlossEntityID = entity.getDependentGlossEntityID();
		}
		else if ( entitySourceHandTrack.getId().equals( Util.GLOSS2_FIELD_ID ) ) {
			nondomGlossTrack = entitySourceHandTrack;
			domGlossTrack = oppositeHandTrack;
			nondomGlossEntityID = entity.getID();
			nondomHSEntityID = entity.getDependentHandShapeEntityID();
			domGlossEntityID = entity.getDependentGlossEntityID();
		}
		
		if ( domGlossEntityID != null && !domGlossEntityID.isEmpty() ) {
			// When the dominant gloss entity has no handshape link of its own here, the entity
			// with that ID on the dominant gloss track supplies its dependent handshape ID.
			if ( domHSEntityID == null || domHSEntityID.isEmpty() ) {
				for ( SS3Entity dGlossEntity : domGlossTrack.getEntities() ) {
					if ( dGlossEntity.getID().equals( domGlossEntityID ) ) {
						domHSEntityID = dGlossEntity.getDependentHandShapeEntityID();
						
						break;
					}
				}
			}

			if ( domHSEntityID != null && !domHSEntityID.isEmpty() ) {
				for ( SS3Entity dHSEntity : domHSTrack.getEntities() ) {
					if ( dHSEntity.getID().equals( domHSEntityID ) ) {
						ArrayList<SS3Item> domHSItems = dHSEntity.getItems();
						
						// The start handshape comes from the first item and the end handshape from
						// the last; for example, items with VIDs 5, 8 and 12 give value 5 as the
						// start and 12 as the end, both read as labels of the right-handshape
						// field.
						if ( !domHSItems.isEmpty() ) {
							int domHSItemsSize = domHSItems.size();
							
                            SS3Item domStartHSItem = domHSItems.get(0);
                            SS3Item domEndHSItem = domHSItems.get(domHSItemsSize - 1);
							
							String domStartHSItemID = domStartHSItem.getId();
							String domEndHSItemID = domEndHSItem.getId();
							
							SS3FieldValue domStartHSValue = cs.getFieldsMapSS3FieldValue( Util.RIGHT_HANDSHAPE_FIELD_ID, domStartHSItemID );
							
							domStartHS = domStartHSValue.getLabel();
							
							SS3FieldValue domEndHSValue = cs.getFieldsMapSS3FieldValue( Util.RIGHT_HANDSHAPE_FIELD_ID, domEndHSItemID );

							domEndHS = domEndHSValue.getLabel();

							// This break leaves the handshape-entity search after the first
							// matching entity that has items.
							break;
						}
					}
				}
			}
		}
		
		// The same steps are repeated for the non-dominant hand, using the non-dominant tracks and
		// the left-handshape field.
		if ( nondomGlossEntityID != null && !nondomGlossEntityID.isEmpty() ) {
			if ( nondomHSEntityID == null || nondomHSEntityID.isEmpty() ) {
				for ( SS3Entity ndGlossEntity : nondomGlossTrack.getEntities() ) {
					if ( ndGlossEntity.getID().equals( nondomGlossEntityID ) ) {
						nondomHSEntityID = ndGlossEntity.getDependentHandShapeEntityID();
						
						break;
					}
				}
			}

			if ( nondomHSEntityID != null && !nondomHSEntityID.isEmpty() ) {
				for ( SS3Entity ndHSEntity : nondomHSTrack.getEntities() ) {
					if ( ndHSEntity.getID().equals( nondomHSEntityID ) ) {
						ArrayList<SS3Item> nondomHSItems = ndHSEntity.getItems();
						
						if ( !nondomHSItems.isEmpty() ) {
							int nondomHSItemsSize = nondomHSItems.size();
							
                            SS3Item nondomStartHSItem = nondomHSItems.get(0);
                            SS3Item nondomEndHSItem = nondomHSItems.get(nondomHSItemsSize - 1);
							
							String nondomStartHSItemID = nondomStartHSItem.getId();
							String nondomEndHSItemID = nondomEndHSItem.getId();
							
							SS3FieldValue nondomStartHSValue = cs.getFieldsMapSS3FieldValue( Util.LEFT_HANDSHAPE_FIELD_ID, nondomStartHSItemID );
							
							nondomStartHS = nondomStartHSValue.getLabel();
							
							SS3FieldValue nondomEndHSValue = cs.getFieldsMapSS3FieldValue( Util.LEFT_HANDSHAPE_FIELD_ID, nondomEndHSItemID );

							nondomEndHS = nondomEndHSValue.getLabel();

							break;
						}
					}
				}
			}			
		}
		
		boolean differingFromOccurrence = false;
		
		// A handshape is compared only when both the occurrence and the entity have a value, so a
		// null on either side does not count as a difference.
		if ( occDomStartHS != null && domStartHS != null ) {
			if ( !occDomStartHS.equals( domStartHS ) )
			{
				differingFromOccurrence = true;
			}
		}
		if ( occNondomStartHS != null && nondomStartHS != null ) {
			if ( !occNondomStartHS.equals( nondomStartHS ) )
			{
				differingFromOccurrence = true;
			}
		}
		if ( occDomEndHS != null && domEndHS != null ) {
			if ( !occDomEndHS.equals( domEndHS ) )
			{
				differingFromOccurrence = true;
			}
		}
		if ( occNondomEndHS != null && nondomEndHS != null ) {
			if ( !occNondomEndHS.equals( nondomEndHS ) )
			{
				differingFromOccurrence = true;
			}
		}
		
		// The left/right and start/end handshape classes are compared only for two-handed
		// entities, and the inner start/end checks run only after a left/right mismatch has
		// already set the flag.
		if ( occLeftRightHS != null ) {
			if ( twoHanded && occLeftRightHS.equals( "SAME" ) && !leftRightHS.equals( GlossEntityProperties.SAME_HANDSHAPES_LR ) ) {
				differingFromOccurrence = true;
				if ( occStartEndHS != null ) {
					if ( occStartEndHS.equals( "SAME" ) && !startEndHS.equals( GlossEntityProperties.SAME_START_END_HANDSHAPE ) ) {
						differingFromOccurrence = true;
					}
					else if ( occStartEndHS.equals( "DIFFERENT" ) && !startEndHS.equals( GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE ) ) {
						differingFromOccurrence = true;
					}						
				}
			}
			else if ( twoHanded && occLeftRightHS.equals( "DIFFERENT" ) && !leftRightHS.equals( GlossEntityProperties.DIFFERENT_HANDSHAPES_LR ) ) {
				differingFromOccurrence = true;
				
				if ( occStartEndLeftHS != null ) {
					if ( occStartEndLeftHS.equals( "SAME" ) && !startEndLeftHS.equals( GlossEntityProperties.SAME_START_END_HANDSHAPE ) ) {
						differingFromOccurrence = true;
					}
					else if ( occStartEndLeftHS.equals( "DIFFERENT" ) && !startEndLeftHS.equals( GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE ) ) {
						differingFromOccurrence = true;
					}						
				}
				if ( occStartEndRightHS != null ) {
					if ( occStartEndRightHS.equals( "SAME" ) && !startEndRightHS.equals( GlossEntityProperties.SAME_START_END_HANDSHAPE ) ) {
						differingFromOccurrence = true;
					}
					else if ( occStartEndRightHS.equals( "DIFFERENT" ) && !startEndRightHS.equals( GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE ) ) {
						differingFromOccurrence = true;
					}						
				}
			}
		}
		
		// These three booleans and the sign type are always compared, so any mismatch among them
		// marks the entity as differing.
		if ( occTwoHanded != twoHanded ) {
			differingFromOccurrence = true;
		}
		if ( occMarkedHands != markedHands ) {
			differingFromOccurrence = true;
		}
		if ( occPassiveBaseArm != passiveBaseArm ) {
			differingFromOccurrence = true;
		}
		
		if ( !occSignType.equals( signType ) ) {
			differingFromOccurrence = true;
		}
		
		// The flag is overwritten here, so a DIFF_FROM_OCCURRENCE="T" read from the file becomes
		// false when nothing differs.
		properties.setDifferingFromOccurrence( differingFromOccurrence );
		properties.setSourceResource( occSourceResource );
		// The verified flag is set again, although syncTracksToSignBank calls this method only for
		// entities that are already verified.
		properties.setVerifiedFromSignBank( true );
		
		return true;
	}
}
