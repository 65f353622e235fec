/*
 * Writes a ParticipantsLibrary to XML, in either an annotator form or a participant form. Each
 * public method saves the global set to its file and then the local set to its own file; if the
 * global save throws, the local save is not attempted. Each file gets a SIGNSTREAM-DATABASE root
 * with empty version, source and signature attributes, a fixed DISTRIBUTOR text, and one child per
 * participant under a list element.
 */
package edu.bu.signstream.common.db;

import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Saves participants and annotators libraries as XML files.
 * 
 */
public class UtilityFilesXMLWriter {

	/**
	 * The annotator form writes ID, FULL_NAME, LABEL and COMMENTS for each entry.
	 */
	public void saveAnnotatorsLibrary(ParticipantsLibrary library) throws Exception{
		saveAnnotatorsLibrary(library.getGlobalParticipantsFileName(), library.getGlobalParticipants());
		saveAnnotatorsLibrary(library.getLocalParticipantsFileName(), library.getLocalParticipants());
	}

	private void saveAnnotatorsLibrary(String fileName, HashMap<String, SS3Participant> participants) throws Exception {

		// This call sits outside the try, so a failure creating the document propagates as thrown
		// rather than being replaced by the fixed message below.
		Document document = XMLWriter.createNewXMLDocument(fileName);
		try {
			//creating XML document body
			Element root = document.createElement("SIGNSTREAM-DATABASE");
			root.setAttribute("SIGNSTREAM-VERSION", "");
			root.setAttribute("SOURCE", "");
			root.setAttribute("DATABASE-VERSION", "");
			root.setAttribute("SIGNATURE", "");

			Element dstrEl = document.createElement("DISTRIBUTOR");
			dstrEl.appendChild(document.createTextNode("Sample Linguistics Lab, Northfield Institute, Anytown."));
			root.appendChild(dstrEl);

			//saving annotators elements
			Element participantsEl = document.createElement("ANNOTATORS");
			root.appendChild(participantsEl);
			//iterate through annotators
			Iterator<Map.Entry<String, SS3Participant>> iter = participants.entrySet().iterator();
			while (iter.hasNext()) {
				SS3Participant prt = iter.next().getValue();
				Element participantEl = document.createElement("ANNOTATOR");
				participantsEl.appendChild(participantEl);
				participantEl.setAttribute("ID", prt.getId());
				participantEl.setAttribute("FULL_NAME", prt.getFullName());
				participantEl.setAttribute("LABEL", prt.getLabel());
				participantEl.setAttribute("COMMENTS", prt.getComments());
			}
			//write it out
			XMLWriter.saveDocument(root, fileName);
		} catch (Exception ex) {
			// Any failure while building or writing is logged, then replaced by a new Exception
			// carrying a fixed message.
			SS3SignStreamApplication.logger.log(Level.INFO, "Annotators library had NOT been saved."+ex.getStackTrace());
			throw new Exception("Annotators library had NOT been saved.");
		}
	}

	/**
	 * The participant form adds GENDER, DOMINANT_HAND, YEAR_OF_BIRTH, NATIVE_LANGUAGE, PARENT_INFO
	 * and BACKGROUND to the annotator attributes, and keeps the same global-then-local order.
	 */
	public void saveParticipantsLibrary(ParticipantsLibrary library) throws Exception{
		saveParticipantsLibrary(library.getGlobalParticipantsFileName(), library.getGlobalParticipants());
		saveParticipantsLibrary(library.getLocalParticipantsFileName(), library.getLocalParticipants());
	}

	private void saveParticipantsLibrary(String fileName, HashMap<String, SS3Participant> participants) throws Exception {

		Document document = XMLWriter.createNewXMLDocument(fileName);
		try {
			//creating XML document body
			Element root = document.createElement("SIGNSTREAM-DATABASE");
			root.setAttribute("SIGNSTREAM-VERSION", "");
			root.setAttribute("SOURCE", "");
			root.setAttribute("DATABASE-VERSION", "");
			root.setAttribute("SIGNATURE", "");

			Element dstrEl = document.createElement("DISTRIBUTOR");
			dstrEl.appendChild(document.createTextNode("Sample Linguistics Lab, Northfield Institute, Anytown."));
			root.appendChild(dstrEl);

			//saving participants elements
			Element participantsEl = document.createElement("PARTICIPANTS");
			root.appendChild(participantsEl);
			//iterate through participants
			Iterator<Map.Entry<String, SS3Participant>> iter = participants.entrySet().iterator();
			while (iter.hasNext()) {
				SS3Participant prt = iter.next().getValue();
				Element participantEl = document.createElement("PARTICIPANT");
				participantsEl.appendChild(participantEl);
				participantEl.setAttribute("ID", prt.getId());
				participantEl.setAttribute("FULL_NAME", prt.getFullName());
				participantEl.setAttribute("LABEL", prt.getLabel());
				// Concatenating with "" makes the gender a string whatever its type.
				participantEl.setAttribute("GENDER", "" + prt.getGender());
				participantEl.setAttribute("DOMINANT_HAND", prt.getDomHand());
				participantEl.setAttribute("YEAR_OF_BIRTH", prt.getYearOfBirth());
				participantEl.setAttribute("NATIVE_LANGUAGE", prt.getNativeLanguage());
				participantEl.setAttribute("COMMENTS", prt.getComments());
				participantEl.setAttribute("PARENT_INFO", prt.getParentsInfo());
				participantEl.setAttribute("BACKGROUND", prt.getBackground());

			}
			//write it out
			XMLWriter.saveDocument(root, fileName);
		} catch (Exception ex) {
			// As with annotators, the failure is logged and the caller sees only the fixed
			// message.
			SS3SignStreamApplication.logger.log(Level.INFO, "Participants library had NOT been saved."+ex.getStackTrace());
			throw new Exception("Participants library had NOT been saved.");
		}
	}

}
