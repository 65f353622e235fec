package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.*;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import java.awt.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.junit.Test;

class SearchTestTime { static TimeInfo t(int m) { TimeInfo x = new TimeInfo(); x.setMovieTime(m); return x; } }
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class H8ScratchTest {
	static SS3SignStreamApplication app;
	@Test
	public void a_gui() throws Exception {
		SS3SignStreamApplication.main(new String[0]);
		for (int i = 0; i < 300 && app == null; i++) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames()) if (f instanceof SS3SignStreamApplication && f.isShowing()) app = (SS3SignStreamApplication) f;
		}
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : app.getOwnedWindows()) if (w instanceof JDialog) w.setVisible(false);
			SS3Database db = new SS3Database(SearchTestTime.t(0), SearchTestTime.t(90090));
			SS3TemporalPartition partition = new SS3TemporalPartition();
			partition.setLabel("TP");
			db.getSS3GlossWindow().addTemporalPartition(partition);
			SS3Participant p = new SS3Participant(); p.setId("1"); p.setFullName("Pat Doe"); p.setLabel("P1");
			db.addSelectedParticipant(p);
			SS3GlossWindowSegment tier = new SS3GlossWindowSegment(); tier.setLabel("ST1"); tier.setParticipant(p); tier.setID("77");
			partition.addTemporalPartitionSegment(tier); partition.setDefaultSegment(tier);
			db.getSS3GlossWindow().getDisplayTimePeriod().setLabel("Display Time Period");
			utt(tier, "U1", 0, 40040, "JOHN", 0, 10010, "GO", 20020, 30030);
			utt(tier, "U2", 50050, 90090, "GO", 50050, 60060, "JOHN", 70070, 80080);
			db.setExcerptObj(new Excerpt("1", "mu"));
			SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
			app.getSignStreamSegmentPanel().loadDatabase(db);
			SS3Singleton.getManager().getRequestHandler().init(app.getSignStreamSegmentPanel());
			SS3Singleton.getManager().getRequestHandler().loadPredefinedPanelSelection();
			System.out.println("H8 loaded " + app.getSignStreamSegmentPanel().isUtteranceLoaded());
			dump(db);
			app.getSignStreamSegmentPanel().updateLoadedDatabase();
			dump(db);
		});
		for (int i = 0; i < app.getJMenuBar().getMenu(0).getItemCount(); i++) {
			JMenuItem it = app.getJMenuBar().getMenu(0).getItem(i);
			if (it != null && it.getText().equals("New Search")) SwingUtilities.invokeAndWait(it::doClick);
		}
		SearchDialog dlg = null;
		for (Window w : Window.getWindows()) if (w instanceof SearchDialog && w.isShowing()) dlg = (SearchDialog) w;
		System.out.println("H8 dialog " + dlg);
		SearchPanel sp = dlg.getSearchPanel();
		List<JComboBox> cbs = all(sp, JComboBox.class);
		SwingUtilities.invokeAndWait(() -> {
			cbs.get(2).setSelectedItem("specify");
			all(sp, JTextField.class).get(0).setText("JOHN");
			click(sp, "Perform Search");
		});
		JList<String> list = all(sp, JList.class).get(0);
		System.out.println("H8 results " + list.getModel().getSize() + " " + (list.getModel().getSize() > 0 ? list.getModel().getElementAt(0) : ""));
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1 % list.getModel().getSize()));
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> {
			System.out.println("H8 after select: " + app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplate().getSegmentControlPanel().getSelectedUtterance().getEvent().getText());
		});
		SwingUtilities.invokeAndWait(() -> click(sp, "Return to Original State"));
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> {
			System.out.println("H8 after return: " + app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplate().getSegmentControlPanel().getSelectedUtterance().getEvent().getText());
		});
	}
	@Test
	public void b_legacyThenSearch() throws Exception {
		
		edu.bu.signstream.ui.LegacyImportTest.tmp.create();
		java.lang.reflect.Method m = edu.bu.signstream.ui.LegacyImportTest.class.getDeclaredMethod("writeLegacyFile", String.class, String.class);
		m.setAccessible(true);
		java.io.File f = (java.io.File) m.invoke(new edu.bu.signstream.ui.LegacyImportTest(), "sASL", "story");
		java.lang.reflect.Method o = edu.bu.signstream.ui.LegacyImportTest.class.getDeclaredMethod("openLegacy", java.io.File.class);
		o.setAccessible(true);
		java.lang.reflect.Field af = edu.bu.signstream.ui.LegacyImportTest.class.getDeclaredField("app");
		af.setAccessible(true); af.set(null, app);
		for (Window w : Window.getWindows()) if (w instanceof SearchDialog) w.dispose();
		o.invoke(new edu.bu.signstream.ui.LegacyImportTest(), f);
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {
			SS3Singleton.getManager().getRequestHandler().init(app.getSignStreamSegmentPanel());
			SS3Singleton.getManager().getRequestHandler().loadPredefinedPanelSelection();
			System.out.println("H8L loaded " + app.getSignStreamSegmentPanel().isUtteranceLoaded());
		});
		SearchDialog[] d = new SearchDialog[1];
		SwingUtilities.invokeAndWait(() -> { d[0] = new SearchDialog(app); d[0].setVisible(true); });
		SearchPanel sp = d[0].getSearchPanel();
		SwingUtilities.invokeAndWait(() -> {
			all(sp, JComboBox.class).get(2).setSelectedItem("specify");
			all(sp, JTextField.class).get(0).setText("JOHN");
			click(sp, "Perform Search");
		});
		JList<String> list = all(sp, JList.class).get(0);
		System.out.println("H8L results " + list.getModel().getSize() + " [" + (list.getModel().getSize() > 0 ? list.getModel().getElementAt(0) : "") + "]");
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> System.out.println("H8L after select: " + app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplate().getSegmentControlPanel().getSelectedUtterance().getEvent().getText()));
	}
	@Test
	public void c_legacySave() throws Exception {
		
		java.io.File dir = java.nio.file.Files.createTempDirectory("h8save").toFile();
		for (SS3Database db : SS3Singleton.getSS3DatabaseCollection().getDatabases().values()) db.setParentDirectoryPath(dir.getPath());
		javax.swing.tree.DefaultMutableTreeNode root = app.getSignStreamSegmentPanel().getDbNavigationPanel().getDatabaseDelegate().getMutableTreeNode();
		javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) root.getChildAt(0);
		SwingUtilities.invokeLater(() -> app.saveLoadedDatabase(node));
		Thread.sleep(2000);
		for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) { System.out.println("H8S dialog " + ((JDialog) w).getTitle()); }
		System.out.println("H8S files " + java.util.Arrays.toString(dir.list()));
		java.io.File zip = new java.io.File(dir, "story.ss3");
		SwingUtilities.invokeAndWait(() -> {
			try {
				java.io.File un = app.unzipDirectory(zip);
				SS3Singleton.getSS3DatabaseCollection().removeAll();
				app.getSignStreamSegmentPanel().getDbNavigationPanel().getDatabaseDelegate().openDb(un, zip);
				for (SS3Database db : SS3Singleton.getSS3DatabaseCollection().getDatabases().values()) {
					System.out.println("H8S reopened " + db.getExcerpt());
					dump(db);
				}
				for (java.io.File x : un.listFiles()) x.delete(); un.delete();
			} catch (Exception e) { throw new RuntimeException(e); }
		});
	}
	static void dump(SS3Database db) {
		for (SS3GlossWindowItem it : db.getSS3GlossWindow().getTemporalPartitions().get(0).getTemporalPartitionSegments().get(0).getSS3GlossWindowItems()) {
			System.out.print("H8 " + it.getLabel() + " " + it.getStartTimeInfo().getMovieTime() + "-" + it.getEndTimeInfo().getMovieTime() + ":");
			for (SS3StatementField f : it.getStatementFields()) for (SS3Entity e : f.getSS3Entities()) System.out.print(" " + f.getId() + "/" + e.getItems().get(0).getText() + "@" + e.getStartTime());
			System.out.println();
		}
	}
	static void click(Container c, String t) { for (AbstractButton b : all(c, AbstractButton.class)) if (t.equals(b.getText())) { b.doClick(); return; } throw new AssertionError(t); }
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> f = new ArrayList<T>();
		for (Component ch : c.getComponents()) { if (type.isInstance(ch)) f.add(type.cast(ch)); if (ch instanceof Container) f.addAll(all((Container) ch, type)); }
		return f;
	}
	static void utt(SS3GlossWindowSegment tier, String label, int s, int e, Object... g) {
		SS3GlossWindowItem item = new SS3GlossWindowItem("TP", tier.getLabel());
		item.setLabel(label); item.setId(label);
		item.setStartTimeInfo(SearchTestTime.t(s)); item.setEndTimeInfo(SearchTestTime.t(e));
		SS3StatementField field = new SS3StatementField(); field.setId("10000");
		for (int i = 0; i < g.length; i += 3) {
			SS3Entity en = new SS3Entity(); en.setID(label + i);
			SS3Item it = new SS3Item((String) g[i], SearchTestTime.t((Integer) g[i + 1]));
			it.setEndTimeInfo(SearchTestTime.t((Integer) g[i + 2])); it.setId("0");
			en.addItem(it); field.addSS3Entity(en);
		}
		item.addField(field);
		tier.addSS3GlossWindowItem(item);
	}
}
