/*
 * Before each test a fresh database is built with a gloss field and a head nod field with one
 * value, one temporal partition with two participant tiers holding four utterances, and a query
 * builder panel over that database. Four tests set rules by picking combo-box items, typing text
 * and clicking buttons in the builder, then run SearchEngine on the builder's root tree node and
 * compare the matching utterance labels in order. The last test loads the same database into the
 * started application, opens the Search Window from the Collection menu and checks the result
 * list, loading a chosen result and returning to the first utterance. The type and click helpers
 * find components by position or by text through Gui.
 */
package edu.bu.signstream.ui.panels.search;

import static org.junit.Assert.assertEquals;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.Gui;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

// Queries built in the query builder's own groups and rules, run by the engine the Search Window runs,
// and the Search Window itself opened from Collection > New Search.
public class SearchTest {

	/**
	 * Rebuilt before every test, so each test sees only its own rule changes.
	 */
	private SS3Database db;
	private SearchQueryBuilderPanel builder;

	/**
	 * Tier ST1 of participant P1 (Pat Doe): U1 = JOHN then GO, U2 = GO then JOHN, U3 = MARY.
	 * Tier ST2 of participant P2 (Sam Roe): U4 = JOHN then GO.
	 */
	@Before
	public void buildCollection() {
		// Field 10000 is the gloss field the utterance helper writes into; field 1001 and its
		// value 5 are the ids the non-manual value test uses.
		SS3CodingScheme scheme = new SS3CodingScheme();
		SS3Field gloss = new SS3Field();
		gloss.setId("10000");
		gloss.setName("gloss dominant");
		scheme.addField(gloss);
		SS3Field headNod = new SS3Field();
		headNod.setId("1001");
		headNod.setName("head nod");
		headNod.setGroup("HEAD");
		SS3FieldValue nod = new SS3FieldValue();
		nod.setId("5");
		nod.setName("nod");
		nod.setLabel("n");
		headNod.addValue(nod);
		scheme.addField(headNod);
		db = new SS3Database(new TimeInfo(), new TimeInfo());
		db.setSS3CodingScheme(scheme);
		SS3TemporalPartition partition = new SS3TemporalPartition();
		partition.setLabel("TP");
		db.getSS3GlossWindow().addTemporalPartition(partition);
		// The first tier becomes the partition's default segment.
		SS3GlossWindowSegment st1 = tier(partition, "1", "Pat Doe", "P1");
		partition.setDefaultSegment(st1);
		// Times are movie times: U1 holds JOHN from 0 to 1000 and GO from 2000 to 3000, so the
		// utterance spans 0 to 3000.
		utterance(st1, "U1", "JOHN", 0, 1000, "GO", 2000, 3000);
		utterance(st1, "U2", "GO", 4000, 5000, "JOHN", 6000, 7000);
		utterance(st1, "U3", "MARY", 8000, 9000);
		utterance(tier(partition, "2", "Sam Roe", "P2"), "U4", "JOHN", 0, 1000, "GO", 2000, 3000);
		// Built last, once both tiers and their participants are in the database.
		builder = new SearchQueryBuilderPanel(db);
	}

	@Test
	public void andGroupOfParticipantRuleAndTextRule() {
		SearchGroup and = builder.getOuterSearchGroup();
		// After Add Rule the group holds the default rule at index 0 and the new rule at index 1,
		// as the next lines use.
		click(and, "Add Rule");
		SearchRule first = (SearchRule) and.getAllExpressions().get(0);
		// The first rule asks for Pat Doe and JOHN, the second for "go" in lower case against the
		// GO glosses; U4 has both glosses but is Sam Roe's, and U3 has no GO, which leaves U1 and
		// U2.
		Gui.all(first, JComboBox.class).get(0).setSelectedItem("Pat Doe");
		type(first, "JOHN");
		type((SearchRule) and.getAllExpressions().get(1), "go");
		assertEquals(Arrays.asList("U1", "U2"), search());
	}

	@Test
	public void beforeAndAfterCompareTheTwoGlossesOfAnUtterance() {
		SearchGroup outer = builder.getOuterSearchGroup();
		// The default rule is removed, so the new temporal group is the only expression, at index
		// 0.
		click(outer, "Add Temporal Group (WITH, BEFORE, AFTER)");
		outer.removeExpression(outer.getAllExpressions().get(0));
		SearchGroup temporal = (SearchGroup) outer.getAllExpressions().get(0);
		type((SearchRule) temporal.getAllExpressions().get(0), "JOHN");
		type((SearchRule) temporal.getAllExpressions().get(1), "GO");

		// With BEFORE, JOHN must come before GO: U1 and U4 have JOHN 0–1000 and GO 2000–3000,
		// while U2 has GO 4000–5000 first.
		click(temporal, "BEFORE");
		assertEquals(Arrays.asList("U1", "U4"), search());
		// Only the JOHN gloss is compared with GO, not the glosses after it.
		click(temporal, "AFTER");
		// In U2, JOHN at 6000–7000 comes after GO at 4000–5000.
		assertEquals(Arrays.asList("U2"), search());
	}

	@Test
	public void negatedRuleAndNegatedParticipant() {
		SearchRule rule = (SearchRule) builder.getOuterSearchGroup().getAllExpressions().get(0);
		type(rule, "JOHN");
		// U2 holds JOHN as its second gloss
		click(rule, "Value");
		// With the value negated, only U3, which has no JOHN gloss at all, is left.
		assertEquals(Arrays.asList("U3"), search());
		// Clicking the mode button again, then the rule's second JButton, negates the whole rule
		// instead, with the same single result U3.
		click(rule, "NOT Value");
		JButton negateRule = Gui.all(rule, JButton.class).get(1);
		negateRule.doClick();
		assertEquals(Arrays.asList("U3"), search());

		// The second click undoes the rule negation; the rule becomes JOHN for Pat Doe, and
		// negating the participant leaves only Sam Roe's U4.
		negateRule.doClick();
		Gui.all(rule, JComboBox.class).get(0).setSelectedItem("Pat Doe");
		click(rule, "Participant");
		assertEquals(Arrays.asList("U4"), search());
	}

	@Test
	public void valueRuleMatchesTheNonManualValueChosen() {
		// A non-manual event item holds the value's id and no text.
		SS3GlossWindowItem u3 = db.getSS3GlossWindow().getTemporalPartitions().get(0)
				.getTemporalPartitionSegments().get(0).getSS3GlossWindowItems().get(2);
		// The nod item spans 8000–9000 like U3's MARY gloss and carries the nod value's id "5"
		// with empty text.
		SS3Item nodItem = new SS3Item("", time(8000));
		nodItem.setId("5");
		nodItem.setEndTimeInfo(time(9000));
		SS3Entity nodEntity = new SS3Entity();
		nodEntity.addItem(nodItem);
		SS3StatementField headNod = new SS3StatementField();
		headNod.setId("1001");
		headNod.addSS3Entity(nodEntity);
		u3.addField(headNod);

		SearchRule rule = (SearchRule) builder.getOuterSearchGroup().getAllExpressions().get(0);
		// The second combo picks the field and the third the value, where the type helper would
		// set the third to "specify".
		Gui.all(rule, JComboBox.class).get(1).setSelectedItem("head nod");
		Gui.all(rule, JComboBox.class).get(2).setSelectedItem("nod");
		assertEquals(Arrays.asList("U3"), search());
	}

	@Test
	public void searchWindowListsResultsLoadsTheChosenOneAndReturns() throws Exception {
		// The same application instance that every GUI test shares through Gui.
		SS3SignStreamApplication app = Gui.startApp();
		SignStreamSegmentPanel panel = app.getSignStreamSegmentPanel();
		JMenu collectionMenu = app.getJMenuBar().getMenu(0);
		SwingUtilities.invokeAndWait(() -> {
			// The macro unit is shown with its first utterance open, as the request handler opens it.
			db.getSS3GlossWindow().getDisplayTimePeriod().setLabel("Display Time Period");
			db.setExcerptObj(new Excerpt("1", "mu"));
			SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
			panel.loadDatabase(db);
			// The request handler gets the panel before loadPredefinedPanelSelection opens U1, the
			// utterance that Return to Original State later goes back to.
			SS3Singleton.getManager().getRequestHandler().init(panel);
			SS3Singleton.getManager().getRequestHandler().loadPredefinedPanelSelection();
		});
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < collectionMenu.getItemCount(); i++) {
				// The New Search item is found by its text, not by its position in the menu.
				if (collectionMenu.getItem(i) != null && "New Search".equals(collectionMenu.getItem(i).getText())) {
					collectionMenu.getItem(i).doClick();
				}
			}
		});
		SearchDialog dialog = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof SearchDialog && w.isShowing()) {
				dialog = (SearchDialog) w;
			}
		}
		SearchPanel searchPanel = dialog.getSearchPanel();
		JList<?> results = Gui.all(searchPanel, JList.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			type(searchPanel, "JOHN");
			click(searchPanel, "Perform Search");
		});
		// JOHN matches U1, U2 and U4 but not U3; each entry shows partition, tier and utterance
		// labels, then the glosses in order.
		assertEquals(3, results.getModel().getSize());
		assertEquals("TP;ST1;U1  JOHN GO ", results.getModel().getElementAt(0));
		assertEquals("TP;ST1;U2  GO JOHN ", results.getModel().getElementAt(1));
		assertEquals("TP;ST2;U4  JOHN GO ", results.getModel().getElementAt(2));

		// Selecting the second result loads U2 into the segment panel, read back on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> results.setSelectedIndex(1));
		SwingUtilities.invokeAndWait(() -> assertEquals("U2", selectedUtterance(panel)));
		SwingUtilities.invokeAndWait(() -> click(searchPanel, "Return to Original State"));
		SwingUtilities.invokeAndWait(() -> assertEquals("U1", selectedUtterance(panel)));
		dialog.dispose();
		app.dispose();
	}

	private static String selectedUtterance(SignStreamSegmentPanel panel) {
		// Follows the panel down to the segment control panel's selected utterance and returns its
		// event text, which is the utterance label here.
		return panel.getUtteranceView().getSegmentTemplate().getSegmentControlPanel().getSelectedUtterance().getEvent().getText();
	}

	private List<String> search() {
		List<String> labels = new ArrayList<String>();
		// Each call runs a fresh SearchEngine on the builder's root tree node and keeps the item
		// labels in the order the engine returns them.
		for (SS3GlossWindowItem item : new SearchEngine(db).search(builder.getRootSearchTreeNode())) {
			labels.add(item.getLabel());
		}
		return labels;
	}

	/** Chooses "specify" as the value of the (first) rule and types the text. */
	private static void type(Container rule, String text) {
		// Indexes are in layout order, so given a whole group or the search panel the first rule's
		// combos and text field are the ones set.
		Gui.all(rule, JComboBox.class).get(2).setSelectedItem("specify");
		Gui.all(rule, JTextField.class).get(0).setText(text);
	}

	private static void click(Container c, String text) {
		Gui.button(c, text).doClick();
	}

	/**
	 * The participant id also names the tier: id "1" gives ST1.
	 */
	private SS3GlossWindowSegment tier(SS3TemporalPartition partition, String id, String fullName, String label) {
		SS3Participant participant = new SS3Participant();
		participant.setId(id);
		participant.setFullName(fullName);
		participant.setLabel(label);
		db.addSelectedParticipant(participant);
		SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
		tier.setLabel("ST" + id);
		tier.setParticipant(participant);
		partition.addTemporalPartitionSegment(tier);
		return tier;
	}

	/** An utterance whose gloss field holds the given glosses, each as text, start and end. */
	private static void utterance(SS3GlossWindowSegment tier, String label, Object... glosses) {
		SS3GlossWindowItem item = new SS3GlossWindowItem("TP", tier.getLabel());
		item.setLabel(label);
		item.setId(label);
		// Glosses come in triples of text, start and end, so the utterance starts at index 1 and
		// ends at the last entry; for U3's ("MARY", 8000, 9000) that is 8000 to 9000.
		item.setStartTimeInfo(time((Integer) glosses[1]));
		item.setEndTimeInfo(time((Integer) glosses[glosses.length - 1]));
		SS3StatementField field = new SS3StatementField();
		field.setId("10000");
		for (int i = 0; i < glosses.length; i += 3) {
			SS3Entity entity = new SS3Entity();
			// Entity ids join the label and the triple offset, so U1's two glosses get U10 and
			// U13.
			entity.setID(label + i);
			entity.addItem(new SS3Item((String) glosses[i], time((Integer) glosses[i + 1])));
			entity.getItems().get(0).setEndTimeInfo(time((Integer) glosses[i + 2]));
			entity.getItems().get(0).setId("0");
			field.addSS3Entity(entity);
		}
		item.addField(field);
		tier.addSS3GlossWindowItem(item);
	}

	/**
	 * Only the movie time is set on the new TimeInfo.
	 */
	private static TimeInfo time(int movieTime) {
		TimeInfo time = new TimeInfo();
		time.setMovieTime(movieTime);
		return time;
	}
}
