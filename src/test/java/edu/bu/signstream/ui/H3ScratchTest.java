package edu.bu.signstream.ui;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.*;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.fields.*;
import edu.bu.signstream.grepresentation.fields.presentation.*;
import edu.bu.signstream.grepresentation.view.main.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.Test;

public class H3ScratchTest {
	@Test
	public void flow() throws Exception {
		final SS3SignStreamApplication[] a = new SS3SignStreamApplication[1];
		SwingUtilities.invokeAndWait(() -> { a[0] = new SS3SignStreamApplication(); a[0].setSize(1200, 800); a[0].setVisible(true); });
		final SS3SignStreamApplication app = a[0];
		SS3Participant p = new SS3Participant(); p.setId("p1"); p.setLabel("P1");
		SS3Database db = new SS3Database(new TimeInfo(), new TimeInfo());
		db.addSelectedParticipant(p);
		SS3GlossWindow w = new SS3GlossWindow();
		SS3GlossWindowSegment per = new SS3GlossWindowSegment(); per.setLabel("Display Time Period"); w.setDisplayTimePeriod(per);
		SS3TemporalPartition tp = new SS3TemporalPartition(); tp.setLabel("Temporal Partition 1");
		SS3GlossWindowSegment t = new SS3GlossWindowSegment(); t.setLabel("Segment Tier 1"); t.setParticipant(p);
		tp.addTemporalPartitionSegment(t); tp.setDefaultSegment(t);
		ArrayList<SS3TemporalPartition> l = new ArrayList<>(); l.add(tp); w.setTemporalPartitions(l); db.setSS3GlossWindow(w);
		Excerpt ex = new Excerpt("1", "mu1"); db.setExcerptObj(ex);
		SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) app.getDatabaseDelegate().getMutableTreeNode().getChildAt(0);
			c.add(new DefaultMutableTreeNode(ex));
			app.getSignStreamSegmentPanel().getDbNavigationPanel().refresh(app.getDatabaseDelegate().getMutableTreeNode());
			app.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree().setSelectionRow(2);
		});
		Thread.sleep(500);
		SignStreamSegmentPanel panel = app.getSignStreamSegmentPanel();
		System.out.println("loaded " + (panel.getSS3Database() == db) + " px " + panel.getZoomer().getCoordinateTimeConvertor().getPixelInTimeFrame() + " width " + panel.getDatabaseView().getVisibleWidth2());
		SwingUtilities.invokeAndWait(() -> {
			panel.getZoomer().getCoordinateTimeConvertor().setPacketDuration(1001); panel.getZoomer().fillEntirePage(100000, 1001, panel.getDatabaseView().getVisibleWidth2());
			FieldWrappersCollection c = panel.getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection();
			PresentationFieldWrapper pw = (PresentationFieldWrapper) c.getWrappers().get(1);
			JPanel rep = panel.getDatabaseView().getSegmentGraphicRepresentation();
			pw.mousePressedAlt(new Point(50, 30), rep);
			((PresentationField) pw.getField()).getNewEvent().setEndTimeCoordinate(200);
			pw.mouseReleased(new Point(200, 30), rep);
			System.out.println("tp items " + tp.getSS3GlossWindowItems().size() + " tier items " + t.getSS3GlossWindowItems().size());
			pw.mouseDblLeftClicked(new Point(100, 30), rep);
			System.out.println("utterance loaded " + panel.isUtteranceLoaded() + " segments " + panel.getSegments().size());
		});
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {
			BufferedImage img = new BufferedImage(app.getWidth(), app.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics(); app.paint(g); g.dispose();
			try { javax.imageio.ImageIO.write(img, "png", new File("/tmp/h3shot.png")); } catch (Exception e) { e.printStackTrace(); }
			panel.updateLoadedDatabase();
			app.actionPerformed(new java.awt.event.ActionEvent(app, 0, "10"));
			System.out.println("tiers " + tp.getTemporalPartitionSegments().size() + " items in new " + tp.getTemporalPartitionSegments().get(1).getSS3GlossWindowItems().size() + " utterance " + panel.isUtteranceLoaded());
		});
	}
}
