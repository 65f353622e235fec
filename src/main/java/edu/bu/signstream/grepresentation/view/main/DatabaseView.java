package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.displayTimePeriod.DisplayTimeViewWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.listener.SegmentMouseListener;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The database view of the loaded macro unit: the Display Time Period, its temporal partitions
 * (with their utterances) and their segment tiers, one row each, labels on the left and bars on
 * the right.
 */
public class DatabaseView extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * This label is used when the period has none.
	 */
	private static final String DISPLAY_TIME_PERIOD = "Display Time Period";

	private SignStreamSegmentPanel segmentPanel;
	private DatabaseLabelView labelView = new DatabaseLabelView();
	private FieldWrappersCollection wrappers = new FieldWrappersCollection();
	private SegmentGraphicRepresentation segmentGraphicRepresentation;
	private JScrollPane scroller;

	public DatabaseView(SignStreamSegmentPanel segmentPanel) {
		super(new BorderLayout());
		this.segmentPanel = segmentPanel;
		segmentGraphicRepresentation = new SegmentGraphicRepresentation(segmentPanel, wrappers) {
			private static final long serialVersionUID = 1L;

			// The zoom is shared with the utterance view, so the width is checked at each paint.
			@Override
			protected void paintComponent(Graphics g) {
				updateDrawingAreaSize();
				super.paintComponent(g);
			}
		};
		SegmentMouseListener listener = new SegmentMouseListener(segmentPanel);
		segmentGraphicRepresentation.addMouseListener(listener);
		segmentGraphicRepresentation.addMouseMotionListener(listener);
		labelView.setSegmentGraphicRepresentation(segmentGraphicRepresentation);
		scroller = new JScrollPane(segmentGraphicRepresentation);
		scroller.setRowHeaderView(labelView);
		// In simple mode the whole viewport is repainted on each scroll instead of copying the
		// pixels already drawn.
		scroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		add(scroller, BorderLayout.CENTER);
	}

	/**
	 * Rebuilds the rows from the database (none for null) and selects the row of the given
	 * partition or segment tier, or the first tier.
	 */
	public void load(SS3Database db, Object toSelect) {
		// The rows are cleared first, so a reload does not add duplicates. A null database leaves
		// the view empty.
		wrappers.removeAll();
		LabelObject root = new LabelObject("");
		LabelObject selected = null;
		if (db != null && db.getSS3GlossWindow() != null) {
			SS3GlossWindow window = db.getSS3GlossWindow();
			SS3GlossWindowSegment period = window.getDisplayTimePeriod();
			if (period != null) {
				// The period field belongs to no partition.
				DisplayTimeViewWrapper periodWrapper = new DisplayTimeViewWrapper(new PresentationField(null, period, segmentPanel), segmentPanel);
				wrappers.addFieldWrapper(periodWrapper);
				root.addChild(new LabelObject(period.getLabel() == null ? DISPLAY_TIME_PERIOD : period.getLabel(), periodWrapper));
			}
			for (SS3TemporalPartition partition : window.getTemporalPartitions()) {
				PresentationField partitionField = new PresentationField(partition, segmentPanel);
				PresentationFieldWrapper partitionWrapper = new PresentationFieldWrapper(partitionField, segmentPanel);
				wrappers.addFieldWrapper(partitionWrapper);
				LabelObject partitionLabel = new LabelObject(partition.getLabel(), partitionWrapper);
				root.addChild(partitionLabel);
				// toSelect is compared by identity, and may be either a partition or a tier.
				if (partition == toSelect) {
					selected = partitionLabel;
				}
				for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments()) {
					PresentationField tierField = new PresentationField(partition, tier, segmentPanel);
					SegmentFieldWrapper tierWrapper = new SegmentFieldWrapper(tierField, segmentPanel, partition.getLabel(), tier.getLabel());
					// Each tier wrapper hangs under its partition's wrapper and is also in the
					// flat collection that is painted.
					partitionWrapper.addSegmentFieldWrapper(tierWrapper);
					wrappers.addFieldWrapper(tierWrapper);
					LabelObject tierLabel = new LabelObject(getTierLabel(tier), tierWrapper);
					partitionLabel.addChild(tierLabel);
					if (tier == toSelect) {
						selected = tierLabel;
					}
					linkUtterances(partitionField, tierField);
				}
			}
		}
		labelView.load(root, selected);
		updateDrawingAreaSize();
	}

	/**
	 * "participant:tier" when the tier has a participant (':' separates the two, which is why a
	 * tier name may not hold one), else the tier name.
	 */
	private String getTierLabel(SS3GlossWindowSegment tier) {
		if (tier.getParticipant() == null) {
			return tier.getLabel();
		}
		return tier.getParticipantLabel() + ":" + tier.getLabel();
	}

	/**
	 * A partition's utterance moves its copies on the tier with it: the tier's utterance that
	 * starts at the same time becomes its dependent.
	 */
	@SuppressWarnings("unchecked")
	private void linkUtterances(PresentationField partitionField, PresentationField tierField) {
		ArrayList<PresentationEventsEntity> utterances = partitionField.getEntities();
		for (PresentationEventsEntity utterance : utterances) {
			// The copy is found by exact start movie time. A tier with no utterance starting then
			// is skipped for that utterance.
			PresentationEventsEntity copy = tierField.getEntityWithStartTime(utterance.getStartTimeInfo().getMovieTime());
			if (copy == null) {
				continue;
			}
			utterance.addDependentEntity(copy);
			// When the two already share a time info object there is nothing to link.
			if (copy.getStartTimeInfo() != utterance.getStartTimeInfo()) {
				utterance.getStartTimeInfo().removeTimeInfo(copy.getStartTimeInfo());
				utterance.getStartTimeInfo().addDependentMovieTime(copy.getStartTimeInfo());
			}
			if (copy.getEndTimeInfo() != utterance.getEndTimeInfo()) {
				utterance.getEndTimeInfo().removeTimeInfo(copy.getEndTimeInfo());
				utterance.getEndTimeInfo().addDependentMovieTime(copy.getEndTimeInfo());
			}
		}
	}

	/**
	 * The drawing is as wide as the movie (the duration the macro unit keeps when no movie is
	 * open) at the current zoom, plus a margin.
	 */
	public void updateDrawingAreaSize() {
		int duration = segmentPanel.getMultipleMovieController().getMovieDuration();
		// A duration of 0 from the movie controller falls back to the duration stored with the
		// macro unit.
		if (duration == 0 && segmentPanel.getSS3Database() != null) {
			duration = segmentPanel.getSS3Database().getMovieDuration();
		}
		// For example, a duration that converts to 2000 pixels gives a width of 2050.
		int width = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate(duration) + 50;
		Dimension d = segmentGraphicRepresentation.getPreferredSize();
		// This is called on every paint, so the size is reset and layout revalidated only when the
		// width has changed.
		if (d.width != width) {
			segmentGraphicRepresentation.setPreferredSize(new Dimension(width, d.height));
			segmentGraphicRepresentation.revalidate();
		}
	}

	public DatabaseLabelView getLabelView() {
		return labelView;
	}

	public SegmentGraphicRepresentation getSegmentGraphicRepresentation() {
		return segmentGraphicRepresentation;
	}

	/**
	 * Width of the visible part of the drawing.
	 */
	public int getVisibleWidth2() {
		return scroller.getViewport().getExtentSize().width;
	}

	public Point getVisiblePoint() {
		return new Point(scroller.getHorizontalScrollBar().getValue(), 0);
	}

	public void scrollRectToVisible(Point point) {
		Rectangle visible = scroller.getViewport().getViewRect();
		// The current vertical position and size are kept. Only the x offset changes.
		segmentGraphicRepresentation.scrollRectToVisible(new Rectangle(point.x, visible.y, visible.width, visible.height));
	}

	/**
	 * Scrolls only when the range is not wholly in sight: a range narrower than the view is
	 * centred, a wider one starts at the left edge.
	 */
	public void setVisible(int startCoord, int endCoord) {
		Rectangle visible = scroller.getViewport().getViewRect();
		// Both comparisons are strict, so a range touching either edge of the view still scrolls.
		if (visible.x < startCoord && endCoord < visible.x + visible.width) {
			return;
		}
		int x = startCoord;
		if (endCoord - startCoord < visible.width) {
			// For example, in an 800 wide view, a range from 1000 to 1200 gives x = 1000 - 300 =
			// 700. A range from 100 to 300 gives -200, which is clamped to 0.
			x = Math.max(0, startCoord - (visible.width - (endCoord - startCoord)) / 2);
		}
		scrollRectToVisible(new Point(x, 0));
	}

	public void unselectAll() {
		wrappers.unselectAll();
		segmentGraphicRepresentation.repaint();
	}
}
