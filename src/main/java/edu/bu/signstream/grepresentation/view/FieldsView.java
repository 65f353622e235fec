/*
 * Pairs a label tree with the drawing of the same field wrappers in a split pane. Subclasses call
 * init from their constructors; the getters return null until it has run. init links the label
 * view to the new drawing before loading the rows.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A label view on the left and the drawing of the same field wrappers on the right, scrolling
 * together vertically. The horizontal scroll bar model is shared with the other panes of the
 * utterance view.
 */
public abstract class FieldsView extends JPanel {

	private static final long serialVersionUID = 1L;

	protected SignStreamSegmentPanel segmentPanel;
	protected Segment segment;
	protected FieldsLabelView labelView;
	protected SegmentGraphicRepresentation rep;
	private JScrollPane scrollPane;
	private JSplitPane splitPane;

	protected void init(SignStreamSegmentPanel segmentPanel, Segment segment, FieldsLabelView labelView, FieldWrappersCollection wrappers) {
		this.segmentPanel = segmentPanel;
		this.segment = segment;
		this.labelView = labelView;
		rep = new SegmentGraphicRepresentation(segmentPanel, wrappers);
		labelView.setSegmentGraphicRepresentation(rep);

		scrollPane = new JScrollPane(rep, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JScrollPane labelScrollPane = new JScrollPane(labelView, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Both scroll panes share one vertical model, so scrolling the drawing also moves the
		// label tree; the label pane shows no bar of its own.
		labelScrollPane.getVerticalScrollBar().setModel(scrollPane.getVerticalScrollBar().getModel());

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, labelScrollPane, scrollPane);
		splitPane.setDividerLocation(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH);
		splitPane.setBorder(null);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
		// Must follow setSegmentGraphicRepresentation: layoutRows passes the row count to the
		// drawing only when it is attached.
		labelView.loadWrappers();
	}

	public JScrollPane getJScrollPane() {
		return scrollPane;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public SegmentGraphicRepresentation getSegmentGraphicRep() {
		return rep;
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return rep.getFieldWrappersCollection();
	}

	public Segment getSegment() {
		return segment;
	}

	/**
	 * Scrolls the drawing so that point.x is its left edge.
	 */
	public void scrollRectToVisible(Point point) {
		// point.y is ignored, so the vertical position is unchanged.
		scrollPane.getHorizontalScrollBar().setValue(point.x);
	}
}
