package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.listener.GlossNRelatedFieldsListener;
import edu.bu.signstream.grepresentation.listener.NonManualFieldsListener;
import edu.bu.signstream.grepresentation.reguestsHandler.Manager;
import edu.bu.signstream.grepresentation.reguestsHandler.RequestHandler;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.ui.panels.search.SearchSavedState;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel is added to SignStreamSegmentPanel whenever one or more
 * utterances are selected. <BR>
 * 
 * For every segment a SegmentTemplate is created. Its left side holds the
 * segment control panel with the utterance list, its right side holds a
 * NonmanualFieldsView on top and a GlossNRelatedView on the bottom. A header
 * with the timeline and a footer with a shared scroll bar keep all templates
 * scrolling together.<BR>
 * 
 * @see NonmanualFieldsView
 * @see GlossNRelatedView
 * 
 */
public class UtteranceView extends JPanel {

    private static final long serialVersionUID = 1L;

    private UtteranceViewHeader header = null;
    private UtteranceViewFooter footer = null;

    // scroll pane used to determine the visible bounds
    protected JScrollPane pictureScrollPane;

    private JPanel centerPanel = null;

    private ArrayList<Segment> segments;
    private SignStreamSegmentPanel segmentPanel;

    // note that there are two representations per template
    // -- Non manual fields, which is a segment grapical representation
    // -- Gloss and Related field, which is also a segment grapical
    // representation
    private ArrayList<SegmentGraphicRepresentation> repList = new ArrayList<SegmentGraphicRepresentation>();

    // one template per displayed segment
    private ArrayList<SegmentTemplate> templates = new ArrayList<SegmentTemplate>();

    // the most recently created template
    private SegmentTemplate template = null;

    private NonmanualFieldsView topView = null;
    private GlossNRelatedView bottomView = null;

    private SplitPaneListener controlPanelSplitPaneListener = new SplitPaneListener();
    private SplitPaneListener utteranceSplitPaneListener = new SplitPaneListener();

    /**
     * constructor.
     * 
     * @param segments
     * @param segmentPanel
     */

    public UtteranceView(ArrayList<Segment> segments,
            SignStreamSegmentPanel segmentPanel) {
        this.segments = segments;
        this.segmentPanel = segmentPanel;
        // set the movie, slider and the pictureView at the onset

        int movieTime = SegmentGraphReprUtil.utteranceMovieTimeOnset;
        // A negative onset is clamped to 0 before it is used as the movie time.
        if (movieTime < 0)
            movieTime = 0;
        // image and slider are at the same position
        SS3Singleton.getVideoControlManager().getMultipleMovieController()
                .setCurrentTime(movieTime);

        segmentPanel.getSlider().setSliderPositionTime(movieTime);

        int newSliderPosition = segmentPanel.getSlider().getSliderPosition();
        // The slider position is clamped to 0 the same way before it becomes the initial scroll
        // point.
        if (newSliderPosition < 0)
            newSliderPosition = 0;

        // get the slider position in order to scroll the screens

        Point scrollTo = new Point(newSliderPosition, 0);

        header = new UtteranceViewHeader(segmentPanel, this);

        footer = new UtteranceViewFooter(segmentPanel, this);

        BoundedRangeModel tempModel = null;

        repList.clear();
        centerPanel = new JPanel();
        centerPanel.setLayout(new GridLayout(0, 1));

        String segmentID;
        for (Segment segment1 : segments) {
            // for each segment create scroll bars and split panes,
            // and make them scroll synchronously.
            // assign an unique ID to the segment so that it is traceable
            segmentID = Util.getUniqueNumber();
            // The ID must be set before createNewSegmentTemplate, which copies the segment's ID
            // into every field of the segment.
            segment1.setID(segmentID);

            template = createNewSegmentTemplate(segment1, segment1
                    .getParentField());

            // Null only on the first pass. Later templates give up their own bar models and join
            // the shared one.
            if (tempModel != null) {
                // then make scroll bars synchronized
                template.getTopView().getJScrollPane()
                        .getHorizontalScrollBar().setModel(tempModel);
                template.getBottomView().getJScrollPane()
                        .getHorizontalScrollBar().setModel(tempModel);
            }

            // After the first pass this reads back the shared model itself, so every template's
            // top and bottom bars end up on the first template's bottom-bar model. Scrolling any
            // of them moves them all.
            tempModel = template.getBottomView().getJScrollPane()
                    .getHorizontalScrollBar().getModel();
            template.getTopView().getJScrollPane().getHorizontalScrollBar()
                    .setModel(tempModel);

            // when one divider moves, the dividers of the other split
            // panes move along
            utteranceSplitPaneListener
                    .addSplitPane(template.getTopView().getSplitPane());
            utteranceSplitPaneListener
                    .addSplitPane(template.getBottomView().getSplitPane());
            controlPanelSplitPaneListener.addSplitPane(template.getSplitPane());

        }
        // Selection is deferred to the event queue. It applies to the last template created, not
        // the first.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                template.selectTemplate();
            }
        });
        // The visible bounds are taken from the last template's bottom scroll pane.
        if (bottomView != null) {
            pictureScrollPane = bottomView.getJScrollPane();
        }
        scrollRectToVisible(scrollTo);
        // tempModel is still null only when segments is empty. In that case the header and footer
        // are not linked to any template.
        if (tempModel != null) {
            // add listener to one of the models, all the models
            // share it
            tempModel.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    updateUtteranceLists();
                }
            });

            // initialize footer's scroll bars
            // to scroll segments in synch, assign model of the
            // last panel's
            // scrollBar to the template footer model
            footer.getScrollBarView().getJScrollBar()
                    .setModel(tempModel);
            // make the image view scroll according to the time bar
            // view
            header.getTimelineView().pictureScrollPane
                    .getHorizontalScrollBar()
                    .setModel(
                            footer.getScrollBarView()
                                    .getJScrollBar()
                                    .getModel());

            utteranceSplitPaneListener.addSplitPane(header.getTimelineView()
                    .getSplitPane());
            utteranceSplitPaneListener.addSplitPane(footer
                    .getScrollBarView().getSplitPane());
            // Header and footer split panes join the control panel group so their left columns
            // line up with the templates.
            controlPanelSplitPaneListener.addSplitPane(header.getSplitPane());
            controlPanelSplitPaneListener.addSplitPane(footer.getSplitPane());

        }

        this.setLayout(new BorderLayout(0, 0));

        this.add(header, BorderLayout.NORTH);
        this.add(this.centerPanel, BorderLayout.CENTER);
        this.add(footer, BorderLayout.SOUTH);

        // expanded so that the user is able to annotate directly
        expandAllNonmanualFields();

        // Run after all templates exist, so every representation gets the width of the whole
        // movie.
        updateDrawingsAreaSize();
    }

    public NonmanualFieldsView getNonmanualFieldsView() {
        return topView;
    }

    public GlossNRelatedView getGlossNRelatedView() {
        return bottomView;
    }

    public Segment getSegment() {
        return segments.get(0);
    }

    /**
     * make this range visible by scrolling the scroll pane
     * 
     * @param startCoord
     * @param endCoord
     * @param forceScroll
     *            scroll even if the range is not completely invisible at the
     *            current coordinates
     */
    public void setVisible(int startCoord, int endCoord, boolean forceScroll) {
        Point scrollTo = null;
        Point viewPosition = null;
        Rectangle visibleRect = null;
        if (pictureScrollPane != null) {
            try {
                JViewport viewport = pictureScrollPane.getViewport();
                visibleRect = viewport.getVisibleRect();
                viewPosition = viewport.getViewPosition();
                int visibleWidth = visibleRect.width;
                int X1 = viewPosition.x;
                int X2 = X1 + visibleWidth;

                // scroll only if forced or the range is not completely
                // inside the visible area
                if (forceScroll || X1 >= startCoord || X2 <= endCoord) {
                    // if the rectangle is smaller than visible width, show
                    // in the center
                    int eventWidth = endCoord - startCoord;
                    // Example: visible width 800, range 1000..1200. dWidth is 600 and X3 is 700,
                    // so the range sits at 300..500 in the view. A range at 200..400 would give
                    // -100, which is clamped to 0.
                    if (eventWidth < visibleWidth) {
                        int dWidth = visibleWidth - eventWidth;
                        int X3 = startCoord - dWidth / 2;

                        // compare this with zero
                        if (X3 < 0)
                            X3 = 0;
                        scrollTo = new Point(X3, 0);
                    } else {
                        scrollTo = new Point(startCoord, 0);
                    }
                    scrollRectToVisible(scrollTo);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * set the drawing area of UtteranceView. Used in new Zoom-In/Zoom-Out
     * domain
     */
    public void updateDrawingsAreaSize() {
        // movie length is used as a base for data
        int duration = segmentPanel.getMultipleMovieController()
                .getMovieDuration();
        // convert movie length to coordinate to determine
        // the area of the drawing
        int sw = segmentPanel.getZoomer().getCoordinateTimeConvertor()
                .convertTimeToCoordinate(duration);

        // Example: if the movie duration converts to 3000, every representation and the timeline
        // get a preferred width of 3050. Heights are kept.
        int screenWidth = sw + 50; // because viewport starting
        // coordinate is not zero, by
        // adding 50, we will make sure
        // that whole data will be
        // visible

        for (SegmentGraphicRepresentation rep : repList) {
            Dimension d = rep.getPreferredSize();
            Dimension dd = new Dimension(screenWidth, d.height);
            rep.setPreferredSize(dd);
            rep.revalidate();
        }

        LinenView l = header.getTimelineView().linenView;
        Dimension d = (Dimension) l.getPreferredSize();
        Dimension dd = new Dimension(screenWidth, d.height);
        l.setPreferredSize(dd);
        l.revalidate();
    }

    /**
     * Returns -1 through the exception path when no template or top view exists and visibleRect
     * stays null.
     */
    public int getWidht() {
        try {
            Rectangle visibleRect = null;
            if (template != null
                    && template.getTopView() != null) {
                visibleRect = template.getTopView()
                        .getJScrollPane().getViewport().getVisibleRect();
            }
            return visibleRect.width;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public Point getVisiblePoint() {
        JScrollPane sp = template.getBottomView().getJScrollPane();
        int value = sp.getHorizontalScrollBar().getValue();
        return new Point(value, 0);
    }

    /**
     * returns time at visible view
     * 
     * @return time
     */
    public int getVisibleMiddlePointTime() {
        // minimum point
        Rectangle visibleRect = null;
        Point viewPosition = null;
        try {
            if (template != null
                    && template.getTopView() != null) {
                visibleRect = template.getTopView()
                        .getJScrollPane().getViewport().getVisibleRect();
                viewPosition = template.getTopView()
                        .getJScrollPane().getViewport().getViewPosition();
            }
            int visibleWidth = visibleRect.width;
            int X1 = viewPosition.x;

            // Example: view starting at 400 with width 600 gives coordinate 700, which is then
            // converted to a time. Returns -1 when no top view exists.
            int X = X1 + visibleWidth / 2;
            int time = segmentPanel.getZoomer().getCoordinateTimeConvertor()
                    .convertCoordinateToTime(X);

            return time;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * make mid of visible range visible
     * 
     * @param time
     */
    public void setMidPointTimeVisible(int time) {
        int midCoord = segmentPanel.getZoomer()
                .getCoordinateTimeConvertor().convertTimeToCoordinate(time);
        Rectangle visibleRect = null;
        try {
            if (template != null
                    && template.getTopView() != null) {
                visibleRect = template.getTopView()
                        .getJScrollPane().getViewport().getVisibleRect();
            }
            int halfVisibleWidth = visibleRect.width / 2;
            // width is big enough, set position to start at 0
            int X1 = midCoord - halfVisibleWidth;
            if (X1 < 0)
                X1 = 0;
            Point scrollTo = new Point(X1, 0);
            scrollRectToVisible(scrollTo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Last distance stored by getDistanceToCoord. It starts at 0 and is kept across calls.
     */
    int distance = 0;

    /**
     * if coord is in between visible min and max, stores and returns its
     * distance to the visible min view; otherwise returns the last computed
     * distance
     * 
     * @param coord
     * @return
     */
    private int getDistanceToCoord(int coord) {
        Rectangle visibleRect = null;
        Point viewPosition = null;
        try {
            if (template != null
                    && template.getTopView() != null) {
                visibleRect = template.getTopView()
                        .getJScrollPane().getViewport().getVisibleRect();
                viewPosition = template.getTopView()
                        .getJScrollPane().getViewport().getViewPosition();
            }
            int visibleWidth = visibleRect.width;
            int X1 = viewPosition.x;
            int X2 = X1 + visibleWidth;

            // coord is visible, remember its distance to the visible min
            if (X1 < coord && X2 > coord)
                {   distance = coord - X1; }
        } catch (Exception ex) {

        }
        return distance;

    }

    public void setZoomInOutValue(int value) {
        header.getTimelineView().getUpperLeftCorner().setValue(value);
    }

    private Point scrolledToPoint = null;

    /**
     * returns a point to which scrolling to user has been done through the zoom
     * panel
     * 
     * @return
     */
    public Point getScrolledToPoint() {
        return scrolledToPoint;
    }

    /**
     * zoom by calling the zoomer zoom method.
     * 
     * @param zoomValue
     */
    public synchronized void zoom(int zoomValue) {
        // A zoom value of 0 is passed to the zoomer as 1.
        if (zoomValue == 0) {
            zoomValue = 1;
        }
        Point scrollTo = null;
        // Measured before zooming, because zooming changes every coordinate.
        int d = getDistanceToCoord(segmentPanel.getSlider()
                .getSliderPosition());
        // conditions are:
        // -- an event is currently selected,
        // make that event visible
        // -- the slider position is visible,
        // keep the slider at the same visible place
        // -- otherwise
        // make the parent event or the current view mid point visible

        Event selectedEvent = segmentPanel.getSelectedEvent();
        if (selectedEvent != null) {
            // remember the distance of the event to the visible min view
            int d1 = getDistanceToCoord(selectedEvent
                    .getStartTimeCoordinate());

            segmentPanel.getZoomer().zoom(zoomValue);

            // update slider with the current movie time
            int movieTime = SS3Singleton.getVideoControlManager()
                    .getMultipleMovieController().getCurrentTime();
            segmentPanel.getSlider().setSliderPositionTime(movieTime);

            int X2 = selectedEvent.getStartTimeCoordinate() - d1;
            if (X2 < 0)
                X2 = 0;
            scrollTo = new Point(X2, 0);
        }

        // if slider position is visible use it
        else if (d > -1) {
            // The zoom runs first, then the slider is reset from the movie time so its coordinate
            // follows the new scale. The view is then placed d pixels left of it.
            segmentPanel.getZoomer().zoom(zoomValue);

            // time will not change, slider position will change
            int movieTime = SS3Singleton.getVideoControlManager()
                    .getMultipleMovieController().getCurrentTime();
            segmentPanel.getSlider().setSliderPositionTime(movieTime);
            // keep the slider at the same visible place, move the scroll pane
            // to the new slider position - d
            int newSliderPosition = segmentPanel.getSlider().getSliderPosition();
            int X = newSliderPosition - d;
            if (X < 0)
                X = 0;
            scrollTo = new Point(X, 0);
        }

        // if not zoom to the master entity
        else {
            // get the data from master list box
            EventsEntity selectedEntity = SS3Singleton.getMediaToolBar(null)
                    .getSelectedEventsEntity();

            // This branch scrolls by itself and leaves scrollTo null, so scrolledToPoint is reset
            // to null below.
            Event parentEvent = selectedEntity.getParentEntity().getEvent();
            // if there is any parent event, make it visible,
            // otherwise keep the current mid point in the middle of the screen
            if (parentEvent != null) {
                segmentPanel.getZoomer().zoom(zoomValue);
                setVisible(parentEvent.getStartTimeCoordinate(), parentEvent
                        .getEndTimeCoordinate(), false);
            } else {
                // remember mid point in the beginning
                int midPointTime = getVisibleMiddlePointTime();
                segmentPanel.getZoomer().zoom(zoomValue);
                setMidPointTimeVisible(midPointTime);
            }
        }

        if (scrollTo != null) {
            scrolledToPoint = scrollTo;
            // The drawing area is resized to the new scale before scrolling, so the target point
            // lies inside it.
            updateDrawingsAreaSize();
            scrollRectToVisible(scrollTo);
            segmentPanel.repaint();
            segmentPanel.updateUI();
            return;
        }
        scrolledToPoint = null;
    }

    /**
     * set the coordinate visible. adjust the scrollpane until coord is visible
     * on the screen
     * 
     * @param coord
     *            to be viewed
     */
    public void setVisibleCoord(int coord) {
        Point scrollTo = null;
        // minimum point
        Rectangle visibleRect = null;
        Point viewPosition = null;
        try {
            if (template != null
                    && template.getTopView() != null) {
                visibleRect = template.getTopView()
                        .getJScrollPane().getViewport().getVisibleRect();
                viewPosition = template.getTopView()
                        .getJScrollPane().getViewport().getViewPosition();
            }
            int visibleWidth = visibleRect.width;

            // this is the min point of the view
            int X1 = viewPosition.x;

            int X2 = X1 + visibleWidth;

            // coord is already visible, nothing to do
            if (X1 < coord && X2 > coord) {
                return;
            }
            int dWidth = visibleWidth - coord;
            int X3 = coord - dWidth / 2;

            if (X3 < 0)
                X3 = 0;
            scrollTo = new Point(X3, 0);
            scrollRectToVisible(scrollTo);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public ArrayList<Segment> getSegments() {
        return segments;
    }

    /**
     * return the main scroll pane of UtteranceView. This pane is used to
     * determine visible bounds.
     * 
     * @return a scroll pane of UtteranceView
     * 
     */
    public JScrollPane getPictureScrollPane() {
        return pictureScrollPane;
    }

    /**
     * return the last segment template's horizontal scroll bar...
     * 
     * @return
     */
    public JScrollBar getHorizontalScrollBar() {
        // All template bars share one model, so the last template's bar stands for all of them.
        if (templates.size() > 0) {
            SegmentTemplate template = templates.get(templates.size() - 1);
            return template.getBottomView().getJScrollPane()
                    .getHorizontalScrollBar();
        } else if (pictureScrollPane != null) {
            return pictureScrollPane
                    .getHorizontalScrollBar();
        } else
            return null;
    }

    /**
     * return the earliest start time of the segments
     * 
     * @return
     */
    public int getStartTime() {
        // find event that starts the earliest...

        int startTime = -1;
        int time;
        for (Segment segment : segments) {
            time = segment.getStartTime();
            // A segment time of -1 sets the result to -1, and any later time then replaces it.
            // With no segments the result is -1.
            if (time == -1) {
                startTime = time;
            } else if (startTime == -1 || time < startTime) {
                startTime = time;
            }
        }
        return startTime;
    }

    public ArrayList<SegmentTemplate> getSegmentTemplates() {
        return templates;
    }

    /**
     * find SegmentTemplate that has the given ID
     * 
     * @param segmentID
     * @return
     */
    public SegmentTemplate getSegmentTemplate(String segmentID) {
        // With a single template it is returned for any ID, even null.
        if (templates.size() == 1)
            return templates.get(0);

        // With several templates, a null or blank ID matches nothing.
        if (segmentID == null || segmentID.trim().length() == 0)
            return null;
        for (SegmentTemplate template : templates) {
            if (segmentID.equals(template.getSegment().getID()))
                return template;
        }

        return null;
    }

    /**
     * return the latest end time of the segments
     * 
     * @return
     */
    public int getEndTime() {
        int endTime = -1;
        int time;
        for (Segment segment : segments) {
            time = segment.getEndTime();
            // A time of -1 sets the result to -1, and any later larger time replaces it. With no
            // segments the result is -1.
            if (time == -1)
                endTime = time;
            else if (time > endTime)
                endTime = time;
        }
        return endTime;
    }

    /**
     * This is an overload taking a Point. It moves every template and the timeline, then refreshes
     * the utterance lists for the new visible range.
     */
    public void scrollRectToVisible(Point point) {
        for (SegmentTemplate template : templates) {
            if (template != null) {
                if (template.getTopView() != null)
                    template.getTopView().scrollRectToVisible(point);
                if (template.getBottomView() != null)
                    template.getBottomView().scrollRectToVisible(point);
            }
        }

        header.getTimelineView().scrollRectToVisible(point);

        updateUtteranceLists();
    }

    void expandAllNonmanualFields() {
        for (SegmentTemplate template : templates) {
            if (template != null && template.getTopView() != null) {
                template.getTopView().clickExpandButton();

            }
        }
    }

    public void updateUtteranceLists() {
        if (pictureScrollPane != null) {
            for (SegmentTemplate template : templates) {
                // update utterance list according to current view
                Rectangle rect = pictureScrollPane.getViewport()
                        .getViewRect();
                int minx = (int) rect.getMinX();
                int maxx = (int) rect.getMaxX();
                int beginTime = segmentPanel.getZoomer()
                        .getCoordinateTimeConvertor().convertCoordinateToTime(minx);
                int endTime = segmentPanel.getZoomer().getCoordinateTimeConvertor()
                        .convertCoordinateToTime(maxx);

                // A view that converts to a zero-length time range leaves the stored visible onset
                // and offset unchanged.
                if (beginTime != endTime) { // ensure sanity
                    SegmentGraphReprUtil.utteranceViewVisibleMovieOnset = beginTime;
                    SegmentGraphReprUtil.utteranceViewVisibleMovieOffset = endTime;
                }

                ArrayList<PresentationEventsEntity> entities = template
                        .getSegment().getParentField().getEntitiesBetween(
                                beginTime, endTime, false);

                template.getSegmentControlPanel().updateUtteranceListSelectedItems(
                        entities);
                // refresh the list with the new selection
                template.getSegmentControlPanel().updateUtteranceList();
            }

        }
    }

    /**
     * when the screen is split, the size of the visible window changes
     * accordingly.
     * 
     * @return
     */
    public Dimension getViewportPreferredSize() {
        JViewport vp = pictureScrollPane.getViewport();
        return vp.getPreferredSize();
    }

    /**
     * Returns the size of the visible part of the view using JViewport.
     * getExtentSize().
     * 
     * @see JScrollPane#getViewport
     * @see JViewport#getExtentSize
     * @return the width of the view's extentSize
     */
    public int getVisibleWidth2() {

        if (pictureScrollPane == null) {
            return -1;
        } else {
            JViewport vp = pictureScrollPane.getViewport();
            Dimension d = vp.getExtentSize();
            return d.width;

        }
    }

    public SignStreamSegmentPanel getSignStreamSegmentPanel() {
        return segmentPanel;
    }

    public ArrayList<SegmentGraphicRepresentation> getSegmentGraphicRep() {
        return repList;
    }

    public SegmentTemplate getSegmentTemplate() {
        return template;
    }

    public void renderSegmentTemplatePanes() {
        // The center panel is rebuilt from templates each time, so the list order decides the
        // top-to-bottom order. The selected template is drawn darker.
        centerPanel.removeAll();
        for (SegmentTemplate st : templates) {
            if (st.isSelected()) {
                st.getSegmentControlPanel().setBackground(Palette.BACKGROUND_COLOR.darker());
                st.getSegmentControlPanel().getTop().setBackground(
                        Palette.BACKGROUND_COLOR.darker());
                st.getSegmentControlPanel().setRadioButtonSelected(true);
            } else {
                st.getSegmentControlPanel().setBackground(Palette.BACKGROUND_COLOR);
                st.getSegmentControlPanel().getTop().setBackground(Palette.BACKGROUND_COLOR);
                st.getSegmentControlPanel().setRadioButtonSelected(false);
            }
            centerPanel.add(st);
        }
        revalidate();
        repaint();
        segmentPanel.revalidate();
        segmentPanel.repaint();
    }

    public void unselectAllSegmentTemplates() {
        for (SegmentTemplate st : templates) {
            st.unselect();
        }
    }

    public SegmentTemplate getSelectedSegmentTemplate() {
        for (SegmentTemplate st : templates) {
            if (st.isSelected())
                return st;
        }
        return null;
    }

    public int getSelectedSegmentTemplateIndex() {
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).isSelected())
                return i;
        }
        return -1;
    }

    public void removeSelectedPane() {
        SegmentTemplate selectedSegmentTemplate = getSelectedSegmentTemplate();
        if (selectedSegmentTemplate == null)
            return;
        // The loaded database is updated before the pane goes away.
        segmentPanel.updateLoadedDatabase();
        templates.remove(selectedSegmentTemplate);
        // also remove the selected segment from the segment list
        Segment selectedSegment = selectedSegmentTemplate.getSegment();
        segments.remove(selectedSegment);
        // The template's graphic representations stay in repList.
        renderSegmentTemplatePanes();
    }

    public void moveSelectedPaneUp() {
        int moveTo = 0;
        int moveFrom = 0;
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).isSelected()) {
                moveFrom = i;
                moveTo = i - 1;
                break;
            }
        }
        // Returns when the first template is selected or when none is selected, since moveFrom
        // then stays 0.
        if (moveFrom == 0)
            return;
        SegmentTemplate selectedTemplate = templates.get(moveFrom);
        SegmentTemplate previousTemplate = templates.get(moveTo);
        templates.set(moveFrom, previousTemplate);
        templates.set(moveTo, selectedTemplate);
        renderSegmentTemplatePanes();
    }

    public void moveSelectedPaneDown() {
        int moveTo = 0;
        int moveFrom = 0;
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).isSelected()) {
                moveFrom = i;
                moveTo = i + 1;
                break;
            }
        }
        // The last template cannot move further down.
        if (moveFrom == templates.size() - 1)
            return;
        // On an empty list moveFrom 0 differs from size - 1 (-1), so this check is what returns.
        // With templates but none selected, index 0 is swapped with itself.
        if (templates.size() == 0)
            return;
        SegmentTemplate selectedTemplate = templates.get(moveFrom);
        SegmentTemplate nextTemplate = templates.get(moveTo);
        templates.set(moveFrom, nextTemplate);
        templates.set(moveTo, selectedTemplate);
        renderSegmentTemplatePanes();
    }

    public UtteranceViewHeader getHeader() {
        return header;
    }

    public UtteranceViewFooter getFooter() {
        return footer;
    }

    public boolean canSwitchThisSegment(Segment switchingSegment,
            String temporalPartitionLabel, String segmentTierWithParticipantLabel) {
        // (in order to switch this segment to another tier, no existing
        // utterance-pane should
        // have this combination of partition name and segment tier name
        // (otherwise there would be redundancy)
        String segmentTierLabel = segmentTierWithParticipantLabel;
        // Only the text after the first ':' is compared. Example: "a:b" becomes "b".
        int index = segmentTierWithParticipantLabel.indexOf(":");
        if (index != -1)
            segmentTierLabel = segmentTierWithParticipantLabel
                    .substring(index + 1);
        for (SegmentTemplate template : templates) {
            SegmentControlPanel scp = template.getSegmentControlPanel();
            // The segment being switched is skipped so it does not block itself.
            if (scp.getSegment().equals(switchingSegment))
                continue;
            String tpLabel = scp.getCurrentPartitionString();
            String stLabel = scp.getCurrentSegmentString();
            index = scp.getCurrentSegmentString().indexOf(":");
            if (index != -1)
                stLabel = scp.getCurrentSegmentString().substring(index + 1);
            // Returns false if another pane already shows the same partition and tier pair.
            if (tpLabel.equals(temporalPartitionLabel)
                    && stLabel.equals(segmentTierLabel))
                return false;
        }
        return true;
    }

    public void addUtterancePane(Segment segmentToRemove,
            String temporalPartitionName, String segmentTierName) {
        // get appropriate segment field...
        ArrayList<FieldWrapper> databaseViewWrappers = segmentPanel
                .getDatabaseView().getSegmentGraphicRepresentation()
                .getFieldWrappersCollection().getWrappers();
        PresentationFieldWrapper partFldWrapper = null;
        SegmentFieldWrapper segFldWrapper = null;
        PresentationField segFld = null;
        // The inner break only ends the tier search. If several partitions share the name, the
        // last one with a matching tier is used.
        for (FieldWrapper wrapper : databaseViewWrappers) {
            if (wrapper.getField().getName().equals(temporalPartitionName)
                    && wrapper instanceof PresentationFieldWrapper) {
                partFldWrapper = (PresentationFieldWrapper) wrapper;
                for (SegmentFieldWrapper wrapper2 : partFldWrapper
                        .getSegmentsFieldWrappers()) {
                    if (wrapper2.getField().getName().equals(segmentTierName)) {
                        segFldWrapper = wrapper2;
                        segFld = (PresentationField) wrapper2.getField();
                        break;
                    }
                }
            }
        }
        // Prints a message and returns with the view unchanged when no partition and tier pair
        // matches.
        if (segFldWrapper == null) {
            System.out.println("There was no field found with name " + segmentTierName);
            return;
        }
        ArrayList<PresentationEventsEntity> eventsEntitiesToLoad = segFld
                .getEntities();

        ArrayList<SS3GlossWindowItem> surroundingItems = new ArrayList<SS3GlossWindowItem>();
        int size = eventsEntitiesToLoad.size();
        int startIndex = 0;
        // The range covers the whole entity list, so every utterance of the tier is loaded.
        int endIndex = size;
        for (PresentationEventsEntity entity : eventsEntitiesToLoad.subList(
                startIndex, endIndex)) {
            surroundingItems.add(entity.getSS3GlossWindowItem());
        }

        // The loaded database is updated before any segment is removed or created.
        segmentPanel.updateLoadedDatabase();

        boolean isSelected = true;
        // A replacing pane keeps the selection state of the pane it replaces. A pane added without
        // a replacement starts selected. segmentToRemove must have a template here.
        if (segmentToRemove != null) {
            // keep the selection state of the replaced segment
            isSelected = getSegmentTemplate(segmentToRemove.getID())
                    .isSelected();
        }

        // The returned index is in the segment panel's list. The same index places the new
        // template, so that list and templates are expected to be in the same order.
        int indexOfRemovedSegment = removeSegment(segmentToRemove);

        SS3Singleton.getMediaToolBar(null).setPlayButtonLabel("Play Utterance");

        Manager mngr = SS3Singleton.getManager();
        RequestHandler handler = mngr.getRequestHandler();
        Segment newSegment = null;

        if (indexOfRemovedSegment != -1)
            newSegment = handler.convertMultipleItemsAndAddToSegmentPanelAtIndex(
                    surroundingItems, segFld, indexOfRemovedSegment);
        else
            newSegment = handler.convertMultipleItemsAndAddToSegmentPanel(
                    surroundingItems, segFld);

        // assign an unique ID to the segment
        // so that segment is traceable back to
        String segmentID = Util.getUniqueNumber();
        newSegment.setID(segmentID);

        template = createNewSegmentTemplate(newSegment, segFld,
                indexOfRemovedSegment, isSelected);

        if (bottomView != null) {
            pictureScrollPane = bottomView.getJScrollPane();
        }

        // picture, top, and bottom scroll panes should move synchronously
        template.getTopView().getJScrollPane().getHorizontalScrollBar()
                .setModel(
                        footer.getScrollBarView().getJScrollBar()
                                .getModel());
        template.getBottomView().getJScrollPane()
                .getHorizontalScrollBar().setModel(
                        footer.getScrollBarView().getJScrollBar()
                                .getModel());
        header.getTimelineView().pictureScrollPane.getHorizontalScrollBar()
                .setModel(
                        footer.getScrollBarView()
                                .getJScrollBar()
                                .getModel());
        utteranceSplitPaneListener.addSplitPane(template.getTopView()
                .getSplitPane());
        utteranceSplitPaneListener.addSplitPane(template.getBottomView()
                .getSplitPane());
        controlPanelSplitPaneListener.addSplitPane(template.getSplitPane());

        // add a change listener
        footer.getScrollBarView()
                .getJScrollBar().getModel().addChangeListener(
                        new ChangeListener() {
                            public void stateChanged(ChangeEvent e) {
                                updateUtteranceLists();
                            }
                        });

        // utteranceViewVisibleMovieOnset is the onset last stored by updateUtteranceLists, so the
        // new layout returns to the time range shown before the pane was added.
        int visibleMovieCoord = segmentPanel.getZoomer()
                .getCoordinateTimeConvertor().convertTimeToCoordinate(
                        SegmentGraphReprUtil.utteranceViewVisibleMovieOnset);
        final Point scrollTo = new Point(visibleMovieCoord, 0);
        renderSegmentTemplatePanes();

        // The scroll is deferred to the event queue so it runs after the rebuild started in
        // renderSegmentTemplatePanes.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollRectToVisible(scrollTo);
            }
        });

        updateDrawingsAreaSize();
    }

    private SegmentTemplate createNewSegmentTemplate(Segment segment,
            PresentationField segFld) {
        return createNewSegmentTemplate(segment, segFld, -1, false);
    }

    private SegmentTemplate createNewSegmentTemplate(Segment segment,
            PresentationField segFld,
            int index,
            boolean selected) {
        // This also updates the template field, so template always refers to the most recently
        // created pane, not the selected one.
        template = new SegmentTemplate(segment, this, segmentPanel, segFld);
        // An index of -1 appends. Any other index inserts at that position, shifting later
        // templates down.
        if (index == -1)
            templates.add(template);
        else
            templates.add(index, template);

        if (selected)
            template.selectTemplate();

        // set field's segment id to segment's id
        ArrayList<FieldWrapper> wrappers = segment.getFieldWrappersCollection()
                .getWrappers();
        for (FieldWrapper wrapper : wrappers) {
            wrapper.getField().setSegmentID(segment.getID());
        }

        // remove the segment panel's mouse listeners
        MouseListener[] mouseListeners = segmentPanel.getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            segmentPanel.removeMouseListener(mouseListeners[i]);
        }

        // delete the other mouse listeners as well
        MouseMotionListener[] mouseMotionListeners = segmentPanel
                .getMouseMotionListeners();
        for (int j = 0; j < mouseMotionListeners.length; j++) {
            segmentPanel.removeMouseMotionListener(mouseMotionListeners[j]);
        }

        // Listening up and bottom
        topView = template.getTopView();
        bottomView = template.getBottomView();
        SegmentGraphicRepresentation topRep = topView.getSegmentGraphicRep();
        SegmentGraphicRepresentation bottomRep = bottomView
                .getSegmentGraphicRep();

        // repList grows by two per template. updateDrawingsAreaSize resizes every entry in it.
        repList.add(topRep);
        repList.add(bottomRep);

        NonManualFieldsListener nmListener = new NonManualFieldsListener(
                segmentPanel,
                topRep,
                bottomRep,
                topView.getLabelView(),
                bottomView
                        .getLableView());

        topRep.addMouseListener(nmListener);
        topRep.addMouseMotionListener(nmListener);

        GlossNRelatedFieldsListener glsListener = new GlossNRelatedFieldsListener(
                segmentPanel,
                topRep,
                bottomRep,
                topView.getLabelView(),
                bottomView
                        .getLableView());

        bottomRep.addMouseListener(glsListener);
        bottomRep.addMouseMotionListener(glsListener);

        return template;
    }

    /**
     * 
     * @param segmentToRemove
     * @return index of the removed segment, -1 if none
     */
    public int removeSegment(Segment segmentToRemove) {
        int indexOfSegmentToRemove = -1;
        // This searches the segment panel's list, not the segments field. With duplicates the last
        // match wins, because the loop does not break.
        ArrayList<Segment> segments = segmentPanel.getSegments();
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            if (segment.equals(segmentToRemove))
                indexOfSegmentToRemove = i;
        }
        if (indexOfSegmentToRemove != -1) {
            segments.remove(indexOfSegmentToRemove);
            // When exactly one template exists, getSegmentTemplate returns it whatever the ID.
            SegmentTemplate templateToRemove = getSegmentTemplate(segmentToRemove
                    .getID());
            if (templateToRemove != null) {
                // remove it from the template list and from the center panel
                templates.remove(templateToRemove);
                centerPanel.remove(templateToRemove);
                // remove scrollbar linking
                templateToRemove
                        .getTopView()
                        .getJScrollPane()
                        .getHorizontalScrollBar()
                        .setModel(new DefaultBoundedRangeModel());
                templateToRemove
                        .getBottomView()
                        .getJScrollPane()
                        .getHorizontalScrollBar()
                        .setModel(new DefaultBoundedRangeModel());
            }
        }
        return indexOfSegmentToRemove;
    }

    public SearchSavedState saveCurrentState() {
        SS3Database database = segmentPanel.getSS3Database();
        int visibleOnsetTime = SegmentGraphReprUtil.utteranceViewVisibleMovieOnset;
        int sliderPosition = segmentPanel.getSlider().getSliderPosition();
        int zoomValue = segmentPanel.getZoomer().getSliderPosition();
        // Needs a selected template with a selected utterance.
        String selectedUtteranceId = getSelectedSegmentTemplate()
                .getSegmentControlPanel().getSelectedUtterance().getEvent()
                .getID();
        ArrayList<String> segmentsList = new ArrayList<String>();
        for (SegmentTemplate template : templates) {
            SegmentControlPanel scp = template.getSegmentControlPanel();
            String tpLabel = scp.getCurrentPartitionString();
            String stLabel = scp.getCurrentSegmentString();
            int index = scp.getCurrentSegmentString().indexOf(":");
            if (index != -1)
                stLabel = scp.getCurrentSegmentString().substring(index + 1);
            // Saved as "partition;tier". revertToSavedState splits on ';', so labels containing
            // ';' do not restore correctly.
            String combinedLabel = tpLabel + ";" + stLabel;
            segmentsList.add(combinedLabel);
        }
        return new SearchSavedState(database, segmentsList, visibleOnsetTime,
                sliderPosition, zoomValue, this.getSelectedSegmentTemplateIndex(),
                selectedUtteranceId);
    }

    public void revertToSavedState(SearchSavedState searchSavedState) {
        // Everything is cleared before rebuilding, so each pane is appended in saved order and
        // starts selected.
        centerPanel.removeAll();
        templates.clear();
        segments.clear();
        int visibleOnsetTime = searchSavedState.getVisibleOnsetTime();
        int sliderPosition = searchSavedState.getSliderPosition();
        segmentPanel.getZoomer().zoom(searchSavedState.getZoomerValue());
        String selectedUtteranceId = searchSavedState.getSelectedUtteranceId();
        int selectedSegmentTemplateIndex = searchSavedState
                .getSelectedSegmentTemplateIndex();
        ArrayList<String> segmentsList = searchSavedState.getSegmentsList();
        for (String str : segmentsList) {
            StringTokenizer tokSemicolon = new StringTokenizer(str, ";");
            String partitionLabel = tokSemicolon.nextToken();
            String segmentLabel = tokSemicolon.nextToken();
            addUtterancePane(null, partitionLabel, segmentLabel);
        }
        // The saved index must be within the rebuilt list.
        SegmentTemplate t = getSegmentTemplates().get(
                selectedSegmentTemplateIndex);
        t.selectTemplate();
        t.getSegmentControlPanel().setSelectedUtterance(selectedUtteranceId);
        int visibleOnsetCoord = segmentPanel.getZoomer()
                .getCoordinateTimeConvertor().convertTimeToCoordinate(
                        visibleOnsetTime);
        final Point scrollTo = new Point(visibleOnsetCoord, 0);
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollRectToVisible(scrollTo);
            }
        });
        // The slider is set by coordinate under the current zoom, and the movie time is derived
        // from that same coordinate.
        segmentPanel.getSlider().setSliderPositionCoord(sliderPosition);
        int currentMovieTime = segmentPanel.getZoomer()
                .getCoordinateTimeConvertor().convertCoordinateToTime(
                        sliderPosition);
        SS3Singleton.getVideoControlManager().getMultipleMovieController()
                .setCurrentTime(currentMovieTime);
    }

    public void parseSegmentStringAndReloadView(String str) {
        centerPanel.removeAll();
        templates.clear();
        segments.clear();
        // Expects "partition;tier;label glosses...". nextToken throws NoSuchElementException if a
        // part is missing.
        StringTokenizer tokSemicolon = new StringTokenizer(str, ";");
        String partitionLabel = tokSemicolon.nextToken();
        String segmentLabel = tokSemicolon.nextToken();
        addUtterancePane(null, partitionLabel, segmentLabel);
        String utteranceLabelAndGlosses = tokSemicolon.nextToken();
        StringTokenizer tokSpace = new StringTokenizer(
                utteranceLabelAndGlosses, " ");
        // Only the first space-separated word of the third part is used as the utterance label.
        String utteranceLabel = tokSpace.nextToken();
        // template is the pane just created by addUtterancePane.
        ArrayList<PresentationEventsEntity> utterances = template.getSegment()
                .getParentField().getEntities();
        PresentationEventsEntity utterance = null;
        SS3GlossWindowItem item = null;
        int i = 0;
        for (i = 0; i < utterances.size(); i++) {
            utterance = utterances.get(i);
            item = utterance.getEvent().getSS3GlossWindowItem();
            // The first utterance with a matching label wins.
            if (item.getLabel().equals(utteranceLabel)) {
                // move slider and movie to the matching utterance and select it
                int itemStartTime = item.getStartTimeInfo().getMovieTime();
                int itemStartCoord = segmentPanel.getZoomer()
                        .getCoordinateTimeConvertor().convertTimeToCoordinate(
                                itemStartTime);
                segmentPanel.getSlider().setSliderPositionCoord(itemStartCoord);
                SS3Singleton.getVideoControlManager().getMultipleMovieController()
                        .setCurrentTime(itemStartTime);
                final int index = i;
                final PresentationEventsEntity utterance2 = utterance;
                // Selection is deferred to the event queue and goes through the segment panel's
                // current utterance view.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        segmentPanel.getUtteranceView().getSegmentTemplate()
                                .getSegmentControlPanel().setSelectedUtterance(
                                        utterance2);
                    }
                });
                break;
            }
        }
    }
}
