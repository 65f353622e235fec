/*
 * Panel that stacks toolbars in a single column. Each setter stores its toolbar and rebuilds the
 * panel contents, so the panel always shows exactly the toolbars set so far.
 */
package edu.bu.signstream.common.util.vo.ss3;

import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Holds up to 3 toolbars, stacked in one column
 */
public class ToolBarsPanel extends JPanel  {
	private SegmentToolBar segmentsTbar;
	private MediaToolBar mediaTbar;
	private JToolBar signStreamTbar;
	
	public ToolBarsPanel() {
		super(); 
		// Zero rows means the grid grows one row for each added toolbar.
		setLayout(new GridLayout(0,1));
	}
	public void setSegmentsTbar(SegmentToolBar segmentsTbar) {
		this.segmentsTbar = segmentsTbar;
		setToolBars();
	}
	public void setMediaTbar(MediaToolBar mediaTbar) {
		this.mediaTbar = mediaTbar;
		setToolBars();
	}
	
	public MediaToolBar getMediaToolBar(){
		return mediaTbar;
	}
	
	public void setSignStreamTbar(JToolBar signStreamTbar) {
		this.signStreamTbar = signStreamTbar;
		setToolBars();
	}
	
	public SegmentToolBar getSegmentsTbar() {
		return segmentsTbar;
	}
	
	private MediaToolBar getMediaTbar() {
		return mediaTbar;
	}
	
	private JToolBar getSignStreamTbar() {
		return signStreamTbar;
	}
	
	/**
	 * Clears the panel and re-adds the non-null toolbars in a fixed order, sign stream, then
	 * media, then segments, whatever order the setters were called in.
	 */
	private void setToolBars(){
		this.removeAll();
		if (signStreamTbar != null) this.add(signStreamTbar);
		if (mediaTbar != null) this.add(mediaTbar);
		if (segmentsTbar != null) this.add(segmentsTbar);
	}
}
