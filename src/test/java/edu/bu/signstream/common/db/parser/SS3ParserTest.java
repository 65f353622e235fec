/*
 * Tests SS3Parser mostly by round trips. Participant and media libraries are written into a
 * temporary folder with UtilityFilesXMLWriter and SS3DatabaseWriter, parsed back, and compared.
 * Inputs that are malformed, of the wrong kind, or missing must parse to empty results instead of
 * throwing. The last test reads the default coding scheme and the handshape images through the
 * relative paths newXMLfiles/ and handShapes/, so it depends on the working directory holding
 * both.
 */
package edu.bu.signstream.common.db.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.bu.signstream.common.db.SS3DatabaseWriter;
import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SerchableDirectory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SS3ParserTest {

	/**
	 * Each test gets its own fresh directory, so library files written by one test are never seen
	 * by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Most values are derived from label, so a field read back from the wrong participant shows up
	 * as a mismatch. hand is the only parameter the tests vary between participants.
	 */
	private SS3Participant participant(String id, String label, String hand) {
		SS3Participant p = new SS3Participant();
		p.setId(id);
		p.setFullName("Name " + label);
		p.setLabel(label);
		p.setGender("F");
		p.setDominantHand(hand);
		p.setYearOfBirth("1980");
		p.setNativeLanguage("ASL");
		p.setComments("c " + label);
		p.setParentsInfo("deaf parents");
		p.setBackground("b " + label);
		return p;
	}

	@Test
	public void participantsLibraryWrittenIsReadBack() throws Exception {
		ParticipantsLibrary library = new ParticipantsLibrary();
		library.setGlobalParticipantsFileName(tmp.getRoot() + "/global.xml");
		library.setLocalParticipantsFileName(tmp.getRoot() + "/local.xml");
		library.addGlobalParticipant(participant("1", "G1", "R"));
		library.addLocalParticipant(participant("7", "L7", "L"));
		new UtilityFilesXMLWriter().saveParticipantsLibrary(library);

		ParticipantsLibrary read = new SS3Parser().parseParticipantsLibrary(library.getGlobalParticipantsFileName(), library.getLocalParticipantsFileName());

		assertEquals(1, read.getGlobalParticipants().size());
		assertEquals(1, read.getLocalParticipants().size());
		// Local participants are looked up by their id, here "7", not by their position.
		SS3Participant local = read.getLocalParticipants().get("7");
		assertEquals("Name L7", local.getFullName());
		assertEquals("L7", local.getLabel());
		assertEquals("F", local.getGender());
		assertEquals("1980", local.getYearOfBirth());
		assertEquals("ASL", local.getNativeLanguage());
		assertEquals("c L7", local.getComments());
		assertEquals("deaf parents", local.getParentsInfo());
		assertEquals("b L7", local.getBackground());
		// A dominant hand written as "L" reads back as not right-handed, and "R" as right-handed.
		assertTrue(!local.isDominantHandRight());
		assertTrue(read.getParticipant("1").isDominantHandRight());
		// saving the library read back writes the same files again
		assertEquals(library.getLocalParticipantsFileName(), read.getLocalParticipantsFileName());
	}

	@Test
	public void mediaLibrarySearchCountGrowsOnlyForLookupFolders() throws Exception {
		SS3MediaLibrary library = new SS3MediaLibrary(tmp.getRoot() + "/mediaLibrary.xml");
		SerchableDirectory lookup = new SerchableDirectory("/videos/a", true);
		lookup.setNumberOfSearches(4);
		SerchableDirectory noLookup = new SerchableDirectory("/videos/b", false);
		noLookup.setNumberOfSearches(4);
		library.addDirectoryToSearch(lookup);
		library.addDirectoryToSearch(noLookup);
		new SS3DatabaseWriter().saveMediaLibrary(library);

		ArrayList<SerchableDirectory> read = new SS3Parser().parseMediaLibrary(library.getFileName()).getDirectoriesToSearch();

		// The directories come back in the order they were added.
		assertEquals(2, read.size());
		assertEquals("/videos/a", read.get(0).getDirectory());
		assertTrue(read.get(0).isSearchable());
		assertEquals(5, read.get(0).getNumberOfSearches());
		assertTrue(!read.get(1).isSearchable());
		assertEquals(4, read.get(1).getNumberOfSearches());
		assertEquals("2", read.get(1).getPriorityLbl().getText());
	}

	@Test
	public void libraryFilesThatCanNotBeReadGiveEmptyLists() throws Exception {
		File notALibrary = tmp.newFile("signbank.xml");
		Files.write(notALibrary.toPath(), "<SIGNBANK><PARTICIPANT ID=\"1\"/></SIGNBANK>".getBytes());
		File broken = tmp.newFile("broken.xml");
		Files.write(broken.toPath(), "<SIGNSTREAM-DATABASE><PARTICIPANTS>".getBytes());
		File noGender = tmp.newFile("noGender.xml");
		Files.write(noGender.toPath(), "<SIGNSTREAM-DATABASE><PARTICIPANTS><PARTICIPANT ID=\"3\" LABEL=\"P3\"/></PARTICIPANTS></SIGNSTREAM-DATABASE>".getBytes());
		String missing = tmp.getRoot() + "/missing.xml";

		SS3Parser parser = new SS3Parser();
		ParticipantsLibrary library = parser.parseParticipantsLibrary(notALibrary.getPath(), missing);
		assertTrue(library.getGlobalParticipants().isEmpty());
		assertTrue(library.getLocalParticipants().isEmpty());
		// The local file name is kept as given, even though that file is missing.
		assertEquals(missing, library.getLocalParticipantsFileName());
		// The annotators library parse is held to the same rule for truncated XML.
		assertTrue(parser.parseAnnotatorsLibrary(broken.getPath(), missing).getGlobalParticipants().isEmpty());
		assertTrue(parser.parseMediaLibrary(missing).getDirectoriesToSearch().isEmpty());
		// a missing attribute reads as empty
		assertEquals("", parser.parseParticipantsLibrary(noGender.getPath(), missing).getParticipant("3").getGender());
		// a coding scheme that can not be read is null
		assertEquals(null, parser.parseSS3CodingScheme(missing));
	}

	@Test
	public void defaultCodingSchemeLoadsWithTheHardWiredFields() {
		SS3CodingScheme read = new SS3Parser().parseSS3CodingScheme("newXMLfiles/defCodingScheme.xml");
		SS3Singleton.getSS3CodingSchemeCollection().loadDefaultCodingScheme(read);
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		// The seven hard-wired field ids, each paired with the type code its field must have.
		String[][] wired = { { Util.GLOSS1_FIELD_ID, "DGLS" }, { Util.GLOSS2_FIELD_ID, "NGLS" }, { Util.RIGHT_HAND_FIELD_ID, "RHND" },
				{ Util.LEFT_HAND_FIELD_ID, "LHND" }, { Util.RIGHT_HANDSHAPE_FIELD_ID, "RHSH" }, { Util.LEFT_HANDSHAPE_FIELD_ID, "LHSH" },
				{ Util.FREE_TEXT_FIELD_ID, "FRT" } };
		for (String[] idType : wired) {
			assertEquals(idType[1], cs.getField(idType[0]).getType());
		}
		// every field has a registered type, so the field tree can be built
		for (SS3Field field : cs.getFields().values()) {
			assertNotNull(field.getId(), cs.getFieldType(field.getType()));
			// The result is ignored. The call is made for every field only so that an exception
			// fails the test.
			cs.getDependentFields(field.getId());
		}
		// The right-hand field's first dependent must be the right handshape field.
		assertEquals(Util.RIGHT_HANDSHAPE_FIELD_ID, cs.getDependentFields(Util.RIGHT_HAND_FIELD_ID).get(0).getId());
		boolean grouped = false;
		// The loop reads groups 0 to 3, so there must be at least four groups or get throws. At
		// least one of them must hold a field id.
		for (int g = 0; g < 4; g++) {
			grouped |= !cs.loadFieldsGroups().get(g).getFieldsID().isEmpty();
		}
		assertTrue(grouped);
		// each palette of the handshape dialogs gives handshapes with images on disk
		CSHandShapeTemplate template = cs.getHandShapeTemplates().getSelectedHandShapeTemplate();
		String[] palettes = { CSHandShapeTemplate.NUMBERS, CSHandShapeTemplate.ALL, CSHandShapeTemplate.FINGERSPELLED,
				CSHandShapeTemplate.NUMBERS_UNMARKED, CSHandShapeTemplate.ALL_UNMARKED, CSHandShapeTemplate.FINGERSPELLED_UNMARKED };
		// Six palettes times two hand types make twelve lookups. Each must give at least one
		// value, and each value's first image path must be a file under handShapes/.
		for (String palette : palettes) {
			for (String type : new String[] { "RHSH", "LHSH" }) {
				ArrayList<SS3FieldValue> values = cs.getCorrespondingFieldValues(template.getHandShapePalette(palette).getHandShapeItems(), type);
				assertTrue(palette, !values.isEmpty());
				for (SS3FieldValue value : values) {
					assertTrue(new File("handShapes/" + cs.getImage(value.getIid()).getPath1()).isFile());
				}
			}
		}
	}
}
