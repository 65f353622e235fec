package edu.bu.signstream.common.util;

import java.awt.Font;

/**
 * Shared, mutable layout constants and the current visible time window of the utterance view;
 * every view reads the same static state.
 */
public class SegmentGraphReprUtil {
	public static int axesTopHeight = 12;
    public static int axesBottomHeight = 10;
    public static int valueHeight = 5; 
    public static int cellHeight = 20; 
    public static int linenHeight = 0;
    public static int treeTableCellHeight = 17;
    public static int maxUnitIncrement = 1;//increment for moving left and right using arrow keys

    //define the onset and the offset of the video movie in time
    //and the scroll pane's visible part i.e. the current onset and offset
    //in the videomovie
    public static int utteranceMovieTimeOnset = 0;
    /**
     * These are time units, not pixels; all four start at 0 until a movie is loaded.
     */
    public static int utteranceMovieTimeOffset = 0;
    public static int utteranceViewVisibleMovieOnset = 0;
    public static int utteranceViewVisibleMovieOffset = 0;
    
    //This is the width that defines the left panel of the utterance view which contains
    //tree table scroll pane + utterace Ruler
   public static int UTTERANCE_VIEW_LEFT_PANEL_WIDTH = 200;
           
    //the width of the label panel which contains the utterance labels
    // the labels are found on the segments of this panel
    public static int UTTERANCE_VIEW_LABEL_PANEL_WIDTH = 125;

    /** The width of the graph panel which may be bigger than the label panel */
    public static int  UTTERANCE_VIEW_GRAPH_PANEL_WIDTH = 1000;
    
    /** The height of both video ruler and utterance ruler, and of the zoom in/out buttons **/
    public static int UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT = 30;
    
    //this is the default height for the utterance segments
    public static int UTTERANCE_VIEW_SEGMENT_HEIGHT = -1;
	
	 /**
	  * A new Font is built on every call; if "Times-Roman" is not installed, AWT uses a fallback
	  * font.
	  */
	 public static Font getGraphReprFont() {
	  int fontSize = 14;
	  Font graphReprFont;
	  int fontStyle = Font.PLAIN;
	  String fontFamily = "Times-Roman";
	  graphReprFont = new Font(fontFamily, fontStyle, fontSize);
	  return graphReprFont;
	 }
	
	
}
