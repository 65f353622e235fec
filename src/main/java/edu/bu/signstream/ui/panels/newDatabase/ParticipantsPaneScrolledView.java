/*
 * Shows a scrollable list of participant or annotator rows under a heading and keeps the
 * database's selected participants or annotators in step with removals. One ParticipantListener
 * serves every row and the bottom Add button, and the view owns the AnnotatorsDialog that Add
 * opens. addParticipant and removeParticipantView change the row list in place, then the inner
 * ParticipantPane rebuilds its grid from that list and the view scrolls toward the bottom.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.panels.AnnotatorsDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ParticipantsPaneScrolledView extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The only library held here; new rows use it for both library arguments.
	 */
	private ParticipantsLibrary annotatorsLibrary;
	
	/**
	 * The caller's list object itself, changed in place, so the caller sees every added and
	 * removed row.
	 */
	private ArrayList<ParticipantView> prtView = new ArrayList<ParticipantView>(); 
	/**
	 * Bottom-row buttons: Add fires the ADD command, while Edit, Info and Remove are disabled
	 * below and have no listener.
	 */
	private ParticipantButton addParticipantBtn = null;
	private JButton editParticipantBtn = new JButton("Edit");
	private JButton infoParticipantBtn = new JButton("Info"); 
	private JButton removeParticipantBtn = new JButton("Remove"); 
	private JScrollPane scroller = null;
	private ParticipantPane participantPane;
	/**
	 * Preferred viewport size; its height also sets how far above the bottom the scroll target
	 * starts.
	 */
	private Dimension d = new Dimension(200, 200);
	private boolean isParticipant = true;
	private SS3Database db = null;
	private ParticipantListener participantListener = null;
	private AnnotatorsDialog annotatorsDialog = null;
	
	public ParticipantsPaneScrolledView(ArrayList<ParticipantView> prtViews, ParticipantsLibrary annotatorsLibrary, SS3Database db, 
									String title, Dimension d, boolean isParticipant) {
		
		super(new BorderLayout());
		
		this.prtView = prtViews;
		this.d = d;
		this.isParticipant = isParticipant;
		this.annotatorsLibrary = annotatorsLibrary;
		this.db = db;
		// Receives this view so rows chosen in the dialog can be added back here.
		this.annotatorsDialog = new AnnotatorsDialog(null, this, null);
		
		// Must exist before the loop so the initial rows and the Add button share it.
		this.participantListener = new ParticipantListener(this, this.annotatorsDialog);
		for(ParticipantView prtView: prtViews) {
			prtView.addActionListener(this.participantListener);
		}
		
		JLabel titleLbl = new JLabel(title);
		
		// Has no participant or row; the ADD branch in the listener needs neither.
		addParticipantBtn = new ParticipantButton("Add", null, isParticipant, null, null);
		
		UserInterfaceUtil.setLabelLNF(titleLbl);
		UserInterfaceUtil.setButtonsLNF(addParticipantBtn);
		UserInterfaceUtil.setButtonsLNF(editParticipantBtn);
		UserInterfaceUtil.setButtonsLNF(infoParticipantBtn);
		UserInterfaceUtil.setButtonsLNF(removeParticipantBtn);
		editParticipantBtn.setEnabled(false);
		infoParticipantBtn.setEnabled(false);
		removeParticipantBtn.setEnabled(false);
		
		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		instructionPanel.setFocusable(true);
		instructionPanel.add(new JLabel(title));
		addParticipantBtn.setActionCommand("" + ParticipantListener.ADD);

		// Created only after prtView is set and addParticipantBtn exists, because its constructor
		// builds the grid at once, and adding a null button would throw.
		participantPane = new ParticipantPane();
		participantPane.setBackground(Color.white);
		
		addParticipantBtn.addActionListener(this.participantListener);
		
		scroller = new JScrollPane(participantPane);
		scroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scroller.setPreferredSize(d);
		
		add(instructionPanel, BorderLayout.PAGE_START);
		add(scroller, BorderLayout.CENTER);
	} 
	
	/**
	 * @return the isParticipant
	 */
	public boolean isParticipant() {
		return isParticipant;
	}
	
	/**
	 * @return the annotatorsLibrary
	 */
	public ParticipantsLibrary getParticipantLibrary() {
		return annotatorsLibrary;
	}
	
	public ArrayList<ParticipantView> getParticipantViews() {
		return prtView;
	}

	public AnnotatorsDialog getAnnotatorsDialog() {
		return this.annotatorsDialog;
	}
	
	public boolean isParticipantViewListEmpty() {
		return prtView.isEmpty();
	}
	
	/**
	 * Finds whether any gloss item in any temporal partition selects this id, comparing
	 * participant IDs or annotator IDs according to the kind shown. Objects.equals makes a null id
	 * match only a null selection. An associated row gets Remove disabled.
	 */
	public void addParticipant(SS3Participant participant) {
		String id = participant.getId();
		
		
		boolean isAssociated = false;
		ArrayList<SS3TemporalPartition> partitions = db.getSS3GlossWindow().getTemporalPartitions();
		for(SS3TemporalPartition partition: partitions) {
			ArrayList<SS3GlossWindowItem> items = partition.getSS3GlossWindowItems();
			for(SS3GlossWindowItem item: items) {
				if(this.isParticipant) {
					String partID = item.getSelectedParticipantID();
					if(Objects.equals(id, partID)) {
						isAssociated = true;
					}
				}
				else {
					String annotID = item.getSelectedAnnotatorID();
					if(Objects.equals(id, annotID)) {
						isAssociated = true;
					}
				}
			}
		}
		
		// annotatorsLibrary fills both library slots, so the Edit check uses this one library for
		// either kind.
		ParticipantView view = new ParticipantView(participant, isParticipant, isAssociated, annotatorsLibrary, annotatorsLibrary, prtView);
		view.addActionListener(participantListener);
		prtView.add(view);
		participantPane.revalidate();
		// initUI replaces the whole grid, so the new row appears as the last row.
		participantPane.initUI();
		int h = participantPane.getPreferredSize().height;
		
		// The rectangle starts d.height above the pane's bottom. For example, a height of 500 and
		// d 200 give y = 300, which brings the last rows into view. When the pane is shorter than
		// d, y is negative.
		Rectangle rect = new Rectangle(0, h - d.height, participantPane.getPreferredSize().width, h);
		participantPane.scrollRectToVisible(rect);
	}
	
	/**
	 * ParticipantView does not override equals, so the list drops this exact row object. The
	 * database record is then looked up by id in the selected participants or annotators and
	 * removed from that list.
	 */
	public void removeParticipantView(ParticipantView view) {
		prtView.remove(view);
		
		if(isParticipant) {
			SS3Participant participant = db.getSelectedParticipant(view.getParticipant().getId());
			db.getSelectedParticipants().remove(participant);
		}
		else {
			SS3Participant annotator = db.getSelectedAnnotator(view.getParticipant().getId());
			db.getSelectedAnnotators().remove(annotator);
		}
		participantPane.revalidate();
		participantPane.initUI();
		int h = participantPane.getPreferredSize().height;
		
		Rectangle rect = new Rectangle(0, h - d.height, participantPane.getPreferredSize().width, h);
		participantPane.scrollRectToVisible(rect);
	}
	

	/**
	 * Rebuilds its entire content from prtView every time initUI runs.
	 */
	public class ParticipantPane extends JPanel {
		
		private static final long serialVersionUID = 1L;
		
		
		public ParticipantPane() {
			initUI();
		}
		
		public void initUI() {

			// Clears the previous grid so rebuilding does not stack copies.
			this.removeAll();
			this.repaint();
			
			JPanel gbPanel = new JPanel(new GridBagLayout());
			gbPanel.setBackground(Color.WHITE);
			gbPanel.setForeground(Color.white);
		    
			GridBagConstraints c = new GridBagConstraints();
			
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(1, 1, 1, 1);
			c.weightx = 0.0;
			
			// Row i holds view i's Info, Edit, Add and Remove buttons in columns 0 to 3 and its
			// label in column 4, all anchored top-left.
			for(int i = 0; i < prtView.size(); i++) {
				ParticipantView view = prtView.get(i);
				c.anchor = GridBagConstraints.NORTHWEST;
				c.gridy = i;
				c.gridx = 0;
				gbPanel.add(view.getInfoBtn(), c);
				
				c.gridx = 1;
				gbPanel.add(view.getEditBtn(), c);

				c.gridx = 2;
				gbPanel.add(view.getAddBtn(), c);
				
				c.gridx = 3;
				gbPanel.add(view.getRemoveBtn(), c);
				
				c.gridx = 4;
				gbPanel.add(view.getParticipantBtn(), c);
			}
			
			c.anchor = GridBagConstraints.NORTHWEST;
			// The shared bottom row goes right after the last participant row; the empty label
			// keeps column 4 filled.
			c.gridy = prtView.size();
			c.gridx = 0;
			gbPanel.add(infoParticipantBtn, c);
			
			c.gridx = 1;
			gbPanel.add(editParticipantBtn, c);

			c.gridx = 2;
			gbPanel.add(addParticipantBtn, c);
			
			c.gridx = 3;
			gbPanel.add(removeParticipantBtn, c);
			
			c.gridx = 4;
			gbPanel.add(new JLabel(""), c);
			
			// A left FlowLayout keeps the grid at its preferred size in the top-left corner
			// instead of stretching it.
			this.setLayout(new FlowLayout(FlowLayout.LEFT));
		    add(gbPanel);
		  
		}
		
	}

}
