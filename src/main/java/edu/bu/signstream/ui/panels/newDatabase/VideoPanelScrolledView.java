/*
 * Shows four fixed rows for video files, taking each row's file from the first four entries of the
 * loaded list or leaving it with a null file, and wraps them in a scroll pane. The constructor
 * creates the rows and registers this view on each row's lookup checkbox, so itemStateChanged can
 * keep the external lookup button enabled only while at least one lookup checkbox is ticked.
 * update reassigns files to the same four rows without rebuilding the layout. VideoFilesPane reads
 * the four row fields, so it has to be constructed after them.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/*
 *  View that lists loaded video files.
 */
public class VideoPanelScrolledView extends JPanel implements ItemListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the four rows in display order; isAtLeastOneValidVideoFileAvailable and
	 * isLookupEnabled scan it, and getVideoPanels returns this list itself.
	 */
	private ArrayList<VideoPanel> videoPanels = new ArrayList<VideoPanel>();
	private VideoPanel videoPanel1 = null;
	private VideoPanel videoPanel2 = null;
	private VideoPanel videoPanel3 = null;
	private VideoPanel videoPanel4 = null;
	private JScrollPane scroller = null;
	private VideoFilesPane videoFilesPane;
	private JLabel videoLabel = new JLabel(" Video ");
	private JLabel displayLabel = new JLabel(" Display ");
	private JLabel fileNameLabel = new JLabel(" File Name ");
	private JLabel lookupLabel = new JLabel(" Lookup ");
	/**
	 * Button owned by the caller; this class only switches its enabled state.
	 */
	private JButton lookupBtn = null;
		
	public VideoPanelScrolledView(ArrayList<LoadedMediaFile> mFiles, JButton lookupBtn, Dimension d, JFrame parentFrame) {
		
		super(new BorderLayout());
		
		this.lookupBtn = lookupBtn;
		
        UserInterfaceUtil.setLabelLNF(videoLabel);
        UserInterfaceUtil.setLabelLNF(displayLabel);
        UserInterfaceUtil.setLabelLNF(fileNameLabel);
        UserInterfaceUtil.setLabelLNF(lookupLabel);

		// Row n takes list index n-1 when the list is long enough, so four rows always exist; with
		// two files, rows 3 and 4 get a null file, and files past the fourth are not shown.
		if (mFiles.size()>=1){
			videoPanel1 = new VideoPanel(mFiles.get(0), parentFrame);
		}
		else{
			videoPanel1 = new VideoPanel(null, parentFrame);		
		}
		// Registering here makes every later change to this checkbox re-evaluate the lookup
		// button.
		videoPanel1.getLookupCb().addItemListener(this);
		videoPanels.add(videoPanel1);
				
		if (mFiles.size()>=2){
			videoPanel2 = new VideoPanel(mFiles.get(1), parentFrame);
		}
		else{
			videoPanel2 = new VideoPanel(null, parentFrame);	
		}
		videoPanel2.getLookupCb().addItemListener(this);
		videoPanels.add(videoPanel2);

		if (mFiles.size()>=3){
			videoPanel3 = new VideoPanel(mFiles.get(2), parentFrame);
		}
		else{
			videoPanel3 = new VideoPanel(null, parentFrame);
		}
		videoPanel3.getLookupCb().addItemListener(this);
		videoPanels.add(videoPanel3);

		if (mFiles.size()>=4){
			videoPanel4 = new VideoPanel(mFiles.get(3), parentFrame);
		}
		else{
			videoPanel4 = new VideoPanel(null, parentFrame);
		}
		videoPanel4.getLookupCb().addItemListener(this);
		videoPanels.add(videoPanel4);
		
		// Sets the starting state from the checkboxes as created, because the listener only reacts
		// to later changes.
		lookupBtn.setEnabled(isLookupEnabled());

		// The pane's constructor lays out videoPanel1 to videoPanel4, so it must run after they
		// are assigned.
		videoFilesPane = new VideoFilesPane();
		videoFilesPane.setBackground(Color.white);
		scroller = new JScrollPane(videoFilesPane);
        scroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scroller.setPreferredSize(d);
		add(scroller, BorderLayout.CENTER);
	
	}
	
	/**
	 * Applies the same index rule as the constructor to the existing rows, clearing rows past the
	 * list's end with null, then repaints each row so its label reflects the new file.
	 */
	public void update(ArrayList<LoadedMediaFile> mFiles){
		if (mFiles.size()>=1){
			videoPanel1.setMediaFile(mFiles.get(0));

		}
		else{
			videoPanel1.setMediaFile(null);
		}
		videoPanel1.repaint();
		if (mFiles.size()>=2){
			videoPanel2.setMediaFile(mFiles.get(1));
		}
		else{
			videoPanel2.setMediaFile(null);
		}
		videoPanel2.repaint();
		if (mFiles.size()>=3){
			videoPanel3.setMediaFile(mFiles.get(2));
		}
		else{
			videoPanel3.setMediaFile(null);
		}
		videoPanel3.repaint();
		if (mFiles.size()>=4){
			videoPanel4.setMediaFile(mFiles.get(3));
		}
		else{
			videoPanel4.setMediaFile(null);
		}
		videoPanel4.repaint();
	}
	
	/*
	 *  Returns true if at least one video file is selected for display and is
	 *  available.
	 */
	public boolean isAtLeastOneValidVideoFileAvailable(){
		// A row counts only when the whole chain is non-null, the file exists on disk and its
		// display box is ticked; the short-circuit order keeps each call off a null value.
		for (VideoPanel vp: videoPanels){
			LoadedMediaFile lFile = vp.getMediaFile();
			if (lFile !=null && lFile.getMediaFile()!=null && lFile.getMediaFile().getFile()!=null && lFile.getMediaFile().getFile().exists() && vp.getDisplayCb().isSelected())
				return true;
		}
		return false;
	}
	
	public ArrayList<VideoPanel> getVideoPanels(){
		return videoPanels;
	}
	
	/*
	 *  Returns true if the lookup checkbox of any video panel is selected.
	 */
	private boolean isLookupEnabled(){
		for (VideoPanel vp: videoPanels){
			if (vp.getLookupCb().isSelected())
				return true;
		}
		return false;
	}
	
		
	/**
	 * Puts the header labels over columns 1 to 6, with the Video label spanning the three button
	 * columns, and adds rows 1 to 4 through addComponent.
	 */
	public class VideoFilesPane extends JPanel {

		private static final long serialVersionUID = 1L;
		
		public VideoFilesPane(){
			JPanel videoPanel = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			videoPanel.setLayout(new GridBagLayout());
			videoPanel.setBackground(Color.WHITE);
			videoPanel.setForeground(Color.white);
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 1, 0, 1);
			c.gridx = 1;
			c.gridwidth = 3;
			videoPanel.add(videoLabel, c);
			c.gridx = 4;
			c.gridwidth = 1;
			videoPanel.add(displayLabel, c);
			c.gridx = 5;
			videoPanel.add(lookupLabel, c);
			c.gridx = 6;
			videoPanel.add(fileNameLabel, c);
			
			addComponent(videoPanel1, c, 1, videoPanel);
			addComponent(videoPanel2, c, 2, videoPanel);
			addComponent(videoPanel3, c, 3, videoPanel);
			addComponent(videoPanel4, c, 4, videoPanel);
			
			// A left-aligned flow layout keeps the grid at its preferred size instead of
			// stretching it across the viewport.
			setLayout(new FlowLayout(FlowLayout.LEFT));
			add(videoPanel);
		}
	}

	/**
	 * Reuses one constraints object for the whole grid, overwriting gridx, gridy and anchor for
	 * each cell; gridwidth stays at the 1 left by the header. Buttons sit in columns 1 to 3 and
	 * the name in 6, all anchored west, while the two checkboxes in columns 4 and 5 are centered.
	 */
	private void addComponent(VideoPanel vp, GridBagConstraints c, int gridy, JPanel videoPanel){
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 1;
		c.gridy = gridy;
		videoPanel.add(vp.getInfoBtn(), c);
		c.gridx = 2;
		videoPanel.add(vp.getSelectBtn(), c);
		c.gridx = 3;
		videoPanel.add(vp.getRemoveBtn(), c);
		c.gridx = 4;
		c.anchor = GridBagConstraints.CENTER;
		videoPanel.add(vp.getDisplayCb(), c);
		c.gridx = 5;
		videoPanel.add(vp.getLookupCb(), c);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 6;
		videoPanel.add(vp.getFileNameLbl(), c);			
	}
	
	/**
	 * Runs on every lookup checkbox change in any row.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		lookupBtn.setEnabled(isLookupEnabled());
		
	}
	
}
