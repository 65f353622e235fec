package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Panel holding the segment tool bar and the media tool bar.
 */
public class ToolBarPanels extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Reference to the presentation panel
     */
    private SignStreamSegmentPanel panel;
    private MediaToolBar mediaTb;
    private SegmentToolBarPanel segmentTb;

    /**
     * Constructor for initializing GUI components
     * @param pnel Reference to the presentation panel
     */
    public ToolBarPanels(SignStreamSegmentPanel pnel)
    {
        panel = pnel;	
        segmentTb = new SegmentToolBarPanel(panel);
        // One column with as many rows as there are children.
        setLayout(new GridLayout(0,1));
        add(segmentTb);
    }


    public void addMediaToolBar(MediaToolBar mediaTb) {
        this.mediaTb = mediaTb;
        // This also removes the segment tool bar, so only the media tool bar is shown afterwards.
        // The getter still returns the removed segment tool bar.
        removeAll();
        add(mediaTb);
        panel.repaint();
    }
    
    public MediaToolBar getMediaToolBar() {
        return mediaTb;
    }

    public SegmentToolBarPanel getSegmentToolBarPanel() {
        return segmentTb;
    }
 
}
