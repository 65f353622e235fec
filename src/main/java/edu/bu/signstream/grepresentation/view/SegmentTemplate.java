/*
 * Assembles one utterance pane: a non-manual view and a gloss view built from the children of the
 * segment's two root label groups, plus a SegmentControlPanel for the same segment, nested in
 * split panes. Selection is a per-pane flag that UtteranceView coordinates. selectTemplate clears
 * every pane through the view, sets its own flag, then asks the view to re-render, and this order
 * is what leaves exactly this pane selected.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * One utterance pane of the utterance view: the segment control panel on the left, the
 * non-manual fields above the gloss and related fields on the right. Pressing anywhere in it
 * selects it.
 */
public class SegmentTemplate extends JPanel {

	private static final long serialVersionUID = 1L;

	private Segment segment;
	private UtteranceView utteranceView;
	private SegmentControlPanel segmentControlPanel;
	private NonmanualFieldsView topView;
	private GlossNRelatedView bottomView;
	private JSplitPane splitPane;
	private boolean selected = false;

	public SegmentTemplate(Segment segment, UtteranceView utteranceView, SignStreamSegmentPanel segmentPanel, PresentationField segFld) {
		this.segment = segment;
		this.utteranceView = utteranceView;
		// Each view gets its own FieldWrappersCollection built from one label group.
		topView = new NonmanualFieldsView(segmentPanel, segment, collect(segment.getRootLabelObject().getNonManuelLabelObject()));
		bottomView = new GlossNRelatedView(segmentPanel, segment, collect(segment.getRootLabelObject().getGlossNRelatedLabelObject()));
		// The control panel receives this template so its buttons and list can select the pane.
		segmentControlPanel = new SegmentControlPanel(segment, utteranceView, this, segmentPanel);

		JSplitPane views = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topView, bottomView);
		// A weight of 0.5 shares any extra height equally between the two views.
		views.setResizeWeight(0.5);
		views.setBorder(null);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, segmentControlPanel, views);
		splitPane.setDividerLocation(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);

		// The listener sits only on the control panel and the two drawing areas; an already
		// selected pane skips the re-render.
		MouseAdapter selector = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!selected)
					selectTemplate();
			}
		};
		segmentControlPanel.addMouseListener(selector);
		topView.getSegmentGraphicRep().addMouseListener(selector);
		bottomView.getSegmentGraphicRep().addMouseListener(selector);
	}

	/**
	 * Collects the wrapper of each object that getAllChildren returns, in that order.
	 */
	private static FieldWrappersCollection collect(LabelObject parent) {
		FieldWrappersCollection collection = new FieldWrappersCollection();
		for (LabelObject object : parent.getAllChildren())
			collection.addFieldWrapper(object.getWrapper());
		return collection;
	}

	public Segment getSegment() {
		return segment;
	}

	public SegmentControlPanel getSegmentControlPanel() {
		return segmentControlPanel;
	}

	public NonmanualFieldsView getTopView() {
		return topView;
	}

	public GlossNRelatedView getBottomView() {
		return bottomView;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Makes this the only selected pane and redraws the panes.
	 */
	public void selectTemplate() {
		// Clearing comes first; setting the flag before it would let unselectAllSegmentTemplates
		// clear this pane too.
		utteranceView.unselectAllSegmentTemplates();
		selected = true;
		utteranceView.renderSegmentTemplatePanes();
	}

	public void unselect() {
		selected = false;
	}
}
