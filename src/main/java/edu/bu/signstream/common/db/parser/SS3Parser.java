/*
 * Reads SignStream XML files into value objects through the DOM. parseSS3CodingScheme walks one
 * coding scheme document in fixed sections, and each section is found with getElementsByTagName,
 * which matches elements at any depth in document order. The participants, annotators and media
 * library readers all go through readElements. It parses a file, checks that the root tag is
 * SIGNSTREAM-DATABASE and returns the matching elements, or an empty list on any failure. A
 * missing or broken file therefore adds nothing and stops nothing. An absent attribute reads as
 * the empty string, and numbers go through parseInt. Failures are logged at INFO level, not
 * thrown.
 */
package edu.bu.signstream.common.db.parser;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldType;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ValueCollection;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ValueCollections;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeItem;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeTemplates;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.SerchableDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the coding scheme file and the participants, annotators and media library files (the
 * files UtilityFilesXMLWriter and SS3DatabaseWriter.saveMediaLibrary write).
 */
public class SS3Parser extends Parser {

	/**
	 * Reads a coding scheme file: its field types, fields with their values (the FIELD / VALUE
	 * shape of a database's LOCAL-CODING-SCHEME), handshape images, value collections and
	 * handshape templates. Returns null when the file can not be read.
	 */
	public SS3CodingScheme parseSS3CodingScheme(String fileName) {
		// Any exception while parsing or building discards the whole scheme, so a half-built
		// scheme is never handed out.
		try {
			Element root = parseXMLFile(fileName).getDocumentElement();
			SS3CodingScheme scheme = new SS3CodingScheme();
			// DOM getAttribute returns the empty string for an absent attribute, so a file without
			// ID or NAME still loads with empty values.
			scheme.setID(root.getAttribute("ID"));
			scheme.getCSUtilityInformation().setCodingSchemeName(root.getAttribute("NAME"));
			scheme.getCSUtilityInformation().setFile(new File(fileName));

			// field types: first all of them, then the types each one contains
			NodeList typeNodes = root.getElementsByTagName("FIELD-TYPE");
			for (int i = 0; i < typeNodes.getLength(); i++) {
				Element typeEl = (Element) typeNodes.item(i);
				SS3FieldType type = new SS3FieldType();
				type.setType(typeEl.getAttribute("TYPE"));
				type.setLabel(typeEl.getAttribute("LABEL"));
				type.setDecsription(typeEl.getAttribute("DESCRIPTION"));
				type.setDepType(typeEl.getAttribute("DEP_TYPE"));
				type.setRefType(typeEl.getAttribute("REF_TYPE"));
				scheme.addFieldType(type);
			}
			// Two passes are needed because a CONTAINS element may name a type declared later in
			// the file; every type is registered before any dependent is looked up, so forward
			// references resolve.
			for (int i = 0; i < typeNodes.getLength(); i++) {
				Element typeEl = (Element) typeNodes.item(i);
				// The type is looked up again by its TYPE attribute, so the dependents go onto the
				// same object that was registered in the first pass.
				SS3FieldType type = scheme.getFieldType(typeEl.getAttribute("TYPE"));
				NodeList containsNodes = typeEl.getElementsByTagName("CONTAINS");
				for (int j = 0; j < containsNodes.getLength(); j++) {
					String contained = ((Element) containsNodes.item(j)).getAttribute("TYPE");
					type.addDependentField(scheme.getFieldType(contained));
				}
			}

			// One SS3ZipXmlFilesParser serves both the fields here and the value collections
			// below.
			SS3ZipXmlFilesParser fieldsParser = new SS3ZipXmlFilesParser();
			NodeList fieldNodes = root.getElementsByTagName("FIELD");
			for (int i = 0; i < fieldNodes.getLength(); i++) {
				Element fieldEl = (Element) fieldNodes.item(i);
				SS3Field field = fieldsParser.parseField(fieldEl);
				// handshape values may carry the letter they spell
				NodeList valueNodes = fieldEl.getElementsByTagName("VALUE");
				for (int j = 0; j < valueNodes.getLength(); j++) {
					Element valueEl = (Element) valueNodes.item(j);
					// The value is found by the ID that parseField read from this same element; a
					// VALUE without a LETTER attribute sets the empty string.
					field.getFieldValue(valueEl.getAttribute("ID")).setLetter(valueEl.getAttribute("LETTER"));
				}
				// The field is added only after every letter has been copied onto its values.
				scheme.addField(field);
			}

			NodeList imageNodes = root.getElementsByTagName("IMAGE");
			for (int i = 0; i < imageNodes.getLength(); i++) {
				Element imageEl = (Element) imageNodes.item(i);
				// The ID and the two paths are stored as written; nothing here checks them against
				// the file system.
				scheme.addImage(new SS3FieldTypeImg(imageEl.getAttribute("ID"), imageEl.getAttribute("PATH1"), imageEl.getAttribute("PATH2")));
			}

			// The collections and templates are gathered into new containers and set on the scheme
			// only after all their elements have been read.
			ValueCollections collections = new ValueCollections();
			NodeList collectionNodes = root.getElementsByTagName("VALUE-COLLECTION");
			for (int i = 0; i < collectionNodes.getLength(); i++) {
				Element collectionEl = (Element) collectionNodes.item(i);
				ValueCollection collection = new ValueCollection(collectionEl.getAttribute("ID"));
				NodeList valueNodes = collectionEl.getElementsByTagName("VALUE");
				for (int j = 0; j < valueNodes.getLength(); j++) {
					// Collection values use the same value parser as field values, so both come
					// out in the same shape.
					collection.addValue(fieldsParser.parseValue((Element) valueNodes.item(j)));
				}
				collections.addCollection(collection);
			}
			scheme.setValueCollections(collections);

			CSHandShapeTemplates templates = new CSHandShapeTemplates();
			NodeList templateNodes = root.getElementsByTagName("HANDSHAPE-TEMPLATE");
			for (int i = 0; i < templateNodes.getLength(); i++) {
				Element templateEl = (Element) templateNodes.item(i);
				CSHandShapeTemplate template = new CSHandShapeTemplate();
				template.setId(templateEl.getAttribute("ID"));
				template.setName(templateEl.getAttribute("NAME"));
				template.setLabel(templateEl.getAttribute("LABEL"));
				NodeList paletteNodes = templateEl.getElementsByTagName("PALETTE");
				for (int j = 0; j < paletteNodes.getLength(); j++) {
					Element paletteEl = (Element) paletteNodes.item(j);
					CSHandShapePalette palette = new CSHandShapePalette();
					palette.setId(paletteEl.getAttribute("ID"));
					palette.setName(paletteEl.getAttribute("NAME"));
					// The palette takes the id of the template being read, which was set just
					// above, so the template's ID must be set before its palettes are read.
					palette.setTemplateId(template.getId());
					NodeList itemNodes = paletteEl.getElementsByTagName("HANDSHAPE");
					for (int k = 0; k < itemNodes.getLength(); k++) {
						Element itemEl = (Element) itemNodes.item(k);
						CSHandShapeItem item = new CSHandShapeItem();
						item.setId(itemEl.getAttribute("ID"));
						item.setDescription(itemEl.getAttribute("DESCRIPTION"));
						// Only the exact string "Y" sets a flag; "y", "yes" or a missing attribute
						// all give false.
						item.setUnmarked("Y".equals(itemEl.getAttribute("UNMARKED")));
						item.setFingerspelled("Y".equals(itemEl.getAttribute("FINGERSPELLED")));
						palette.addHandShapeItem(item);
					}
					template.addHandShapePalette(palette);
				}
				templates.addHandShapeTemplate(template);
			}
			scheme.setHandShapeTemplates(templates);

			return scheme;
		} catch (Exception ex) {
			// Only the exception's text is logged; the stack trace is not kept.
			SS3SignStreamApplication.logger.log(Level.INFO, "Coding scheme [" + fileName + "] could not be read: " + ex);
			return null;
		}
	}

	/**
	 * Reads the search locations of the media library, in their order of priority. A file that
	 * can not be read gives a library without locations, saved under the same name.
	 */
	public SS3MediaLibrary parseMediaLibrary(String fileName) {
		SS3MediaLibrary library = new SS3MediaLibrary(fileName);
		// When the file can not be read, readElements gives an empty list and the loop does
		// nothing.
		for (Element locationEl : readElements(fileName, "SEARCH_LOCATION")) {
			// LOOKUP follows the same exact "Y" rule as the handshape flags.
			SerchableDirectory directory = new SerchableDirectory(locationEl.getAttribute("PATH"), "Y".equals(locationEl.getAttribute("LOOKUP")));
			// A missing or non-numeric PRIORITY or SEARCH_COUNT becomes 0: PRIORITY="2" gives 2,
			// PRIORITY="" gives 0.
			directory.setPriority(parseInt(locationEl.getAttribute("PRIORITY")));
			directory.setNumberOfSearches(parseInt(locationEl.getAttribute("SEARCH_COUNT")));
			// Locations are added in the order they appear in the file; no sorting happens here.
			library.addDirectoryToSearch(directory);
		}
		return library;
	}

	/**
	 * Reads the global and the local participants files into one library; the local ones are
	 * the editable ones.
	 */
	public ParticipantsLibrary parseParticipantsLibrary(String globalFileName, String localFileName) {
		ParticipantsLibrary library = new ParticipantsLibrary();
		library.setGlobalParticipantsFileName(globalFileName);
		library.setLocalParticipantsFileName(localFileName);
		// Each file is read on its own, so a missing global file still lets the local participants
		// load, and the other way round.
		for (Element el : readElements(globalFileName, "PARTICIPANT")) {
			library.addGlobalParticipant(parseParticipant(el));
		}
		for (Element el : readElements(localFileName, "PARTICIPANT")) {
			library.addLocalParticipant(parseParticipant(el));
		}
		return library;
	}

	/**
	 * Reads the global and the local annotators files into one library.
	 */
	public ParticipantsLibrary parseAnnotatorsLibrary(String globalFileName, String localFileName) {
		ParticipantsLibrary library = new ParticipantsLibrary();
		library.setGlobalParticipantsFileName(globalFileName);
		library.setLocalParticipantsFileName(localFileName);
		// Same flow as parseParticipantsLibrary, but it reads ANNOTATOR elements and only the
		// attributes that both kinds share.
		for (Element el : readElements(globalFileName, "ANNOTATOR")) {
			library.addGlobalParticipant(parseAnnotator(el));
		}
		for (Element el : readElements(localFileName, "ANNOTATOR")) {
			library.addLocalParticipant(parseAnnotator(el));
		}
		return library;
	}

	/**
	 * Reads the attributes that annotators and participants share; parseParticipant builds on the
	 * result.
	 */
	private SS3Participant parseAnnotator(Element el) {
		SS3Participant annotator = new SS3Participant();
		annotator.setId(el.getAttribute("ID"));
		annotator.setFullName(el.getAttribute("FULL_NAME"));
		annotator.setLabel(el.getAttribute("LABEL"));
		annotator.setComments(el.getAttribute("COMMENTS"));
		return annotator;
	}

	private SS3Participant parseParticipant(Element el) {
		// Starts from the shared attributes, then adds the participant-only ones.
		SS3Participant participant = parseAnnotator(el);
		participant.setGender(el.getAttribute("GENDER"));
		participant.setDominantHand(el.getAttribute("DOMINANT_HAND"));
		participant.setYearOfBirth(el.getAttribute("YEAR_OF_BIRTH"));
		participant.setNativeLanguage(el.getAttribute("NATIVE_LANGUAGE"));
		// The attribute read for the parents is named PARENT_INFO.
		participant.setParentsInfo(el.getAttribute("PARENT_INFO"));
		participant.setBackground(el.getAttribute("BACKGROUND"));
		return participant;
	}

	/**
	 * The elements named tagName of a SIGNSTREAM-DATABASE file. A file that is missing, not
	 * well-formed or of another kind gives none; the reason is logged.
	 */
	private ArrayList<Element> readElements(String fileName, String tagName) {
		ArrayList<Element> elements = new ArrayList<Element>();
		try {
			Document doc = parseXMLFile(fileName);
			// Rejects well-formed XML of another kind, such as a coding scheme file, before any
			// element is taken.
			if (!"SIGNSTREAM-DATABASE".equals(doc.getDocumentElement().getTagName())) {
				SS3SignStreamApplication.logger.log(Level.INFO, "[" + fileName + "] is not a SignStream library file.");
				return elements;
			}
			// The search covers the whole document, so matching elements are found at any depth.
			NodeList nodes = doc.getElementsByTagName(tagName);
			for (int i = 0; i < nodes.getLength(); i++) {
				elements.add((Element) nodes.item(i));
			}
		} catch (Exception ex) {
			SS3SignStreamApplication.logger.log(Level.INFO, "[" + fileName + "] could not be read: " + ex);
		}
		return elements;
	}

	/**
	 * Integer.parseInt throws on empty text, non-digit text or values outside the int range, and
	 * all of these become 0: "12" gives 12, "" gives 0, "3000000000" gives 0.
	 */
	private int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
