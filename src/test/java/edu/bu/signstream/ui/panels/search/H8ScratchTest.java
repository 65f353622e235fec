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

public class H8ScratchTest {
	static SS3SignStreamApplication app;
	@Test
	public void gui() throws Exception {
		SS3SignStreamApplication.main(new String[0]);
		for (int i = 0; i < 300 && app == null; i++) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames()) if (f instanceof SS3SignStreamApplication && f.isShowing()) app = (SS3SignStreamApplication) f;
		}
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : app.getOwnedWindows()) if (w instanceof JDialog) w.setVisible(false);
			SS3Database db = new SS3Database(new TimeInfo(-1,0,-1,-1), new TimeInfo(-1,100,-1,-1));
			SS3TemporalPartition partition = new SS3TemporalPartition();
			partition.setLabel("TP");
			db.getSS3GlossWindow().addTemporalPartition(partition);
			SS3Participant p = new SS3Participant(); p.setId("1"); p.setFullName("Pat Doe"); p.setLabel("P1");
			db.addSelectedParticipant(p);
			SS3GlossWindowSegment tier = new SS3GlossWindowSegment(); tier.setLabel("ST1"); tier.setParticipant(p); tier.setID("77");
			partition.addTemporalPartitionSegment(tier); partition.setDefaultSegment(tier);
			utt(tier, "U1", 0, 40, "JOHN", 0, 10, "GO", 20, 30);
			utt(tier, "U2", 50, 90, "GO", 50, 60, "JOHN", 70, 80);
			db.setExcerptObj(new Excerpt("1", "mu"));
			SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
			app.getSignStreamSegmentPanel().loadDatabase(db);
			SS3Singleton.getManager().getRequestHandler().init(app.getSignStreamSegmentPanel());
			SS3Singleton.getManager().getRequestHandler().loadPredefinedPanelSelection();
			System.out.println("H8 loaded " + app.getSignStreamSegmentPanel().isUtteranceLoaded());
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
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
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
	static void click(Container c, String t) { for (AbstractButton b : all(c, AbstractButton.class)) if (t.equals(b.getText())) { b.doClick(); return; } throw new AssertionError(t); }
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> f = new ArrayList<T>();
		for (Component ch : c.getComponents()) { if (type.isInstance(ch)) f.add(type.cast(ch)); if (ch instanceof Container) f.addAll(all((Container) ch, type)); }
		return f;
	}
	static void utt(SS3GlossWindowSegment tier, String label, int s, int e, Object... g) {
		SS3GlossWindowItem item = new SS3GlossWindowItem("TP", tier.getLabel());
		item.setLabel(label); item.setId(label);
		item.setStartTimeInfo(new TimeInfo(-1, s, -1, -1)); item.setEndTimeInfo(new TimeInfo(-1, e, -1, -1));
		SS3StatementField field = new SS3StatementField(); field.setId("10000");
		for (int i = 0; i < g.length; i += 3) {
			SS3Entity en = new SS3Entity(); en.setID(label + i);
			SS3Item it = new SS3Item((String) g[i], new TimeInfo(-1, (Integer) g[i + 1], -1, -1));
			it.setEndTimeInfo(new TimeInfo(-1, (Integer) g[i + 2], -1, -1)); it.setId("0");
			en.addItem(it); field.addSS3Entity(en);
		}
		item.addField(field);
		tier.addSS3GlossWindowItem(item);
	}
}
