/*
 * Lets the user create or edit a macro unit (a label, a set of media files, participants and
 * annotators) and writes it into the loaded collection. The constructor builds the form and, in
 * update mode, builds participant and annotator views, marking which ones the gloss window already
 * refers to. Confirm runs enterEntry for an add or editEntry for an update. Both check the input,
 * save the libraries, rebuild the database's media files, save every unit in the collection
 * directory, zip that directory into a .ss3 archive, then reload movies and zoom. Cancel asks
 * about unsaved data unless nothing needs saving; madeChange sets the flag it reads. The db field,
 * the prtView and antView lists and the function code are shared by all these steps.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.db.SS3DatabaseWriter;
import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.navigation.DbNavigationPanel;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.DirectoryLookupScrolledView;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.AnnotatorSelectionDialog;
import edu.bu.signstream.ui.panels.AnnotatorsDialog;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Objects;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class keeps track of change in information in the macro unit frame in SS3.  If
 * the information the user works on has not been saved and they try to quit the window,
 * it brings up a prompt asking them if they desire to save or exit without saving.
 */

public class CreateUpdateMacroUnit extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Replaced by the constructor and again by saveParticipantsAndAnnotatorsLibraries, which takes
	 * the library held by the participants pane, so the pane's copy is the one written to disk.
	 */
	private ParticipantsLibrary participantsLibrary = new ParticipantsLibrary();
	
	private ParticipantsLibrary annotatorsLibrary = new ParticipantsLibrary();
	
	/**
	 * Supplies the navigation tree, the movie controller and the zoomer. Add mode reads its tree
	 * in the constructor to build the default label, so it must be set before that point.
	 */
	private SignStreamSegmentPanel segmentPanel = null;
	
	/**
	 *  the array list of media files panel widget in the video panel scrolled view pane 
	 */
	private ArrayList<LoadedMediaFile> mFiles = new ArrayList<LoadedMediaFile>();
	
	/**
	 * Not assigned anywhere in this class; the resource collection goes straight to
	 * signBankResourceCollectionView.
	 */
	private SignBankResourceCollection signBankResourceCollection = null;
	
	/**
	 * keeps track of the upper panel and bottom panel in the macro unit  
	 */
	private ArrayList<ParticipantView> prtView = new ArrayList<ParticipantView>();
	/**
	 * Annotator views. The same list object is handed to the annotators pane and to each annotator
	 * ParticipantView, so any change those objects make to it is seen here. cancelEntry and
	 * enterEntry read it.
	 */
	private ArrayList<ParticipantView> antView = new ArrayList<ParticipantView>();
		
	/** 
	 * keeps track of participants information, validates and updates local variables to update sending data to database 
	 */
	private ParticipantsPaneScrolledView participantsPaneScrolledView = null;

	/** 
	 * keeps track of annotators information, validates and updates local variables to update sending data to database 
	 */
	private ParticipantsPaneScrolledView annotatorsPaneScrolledView = null;
	
	/**
	 * keeps track of participants information, validates and updates local variables to update sending data to library 
	 */
	private AnnotatorsDialog participantsDialog  = null;
	/**
	 * Taken from the annotators pane once it is built. enterEntry passes it to the annotator
	 * selection dialog it shows at the end.
	 */
	private AnnotatorsDialog annotatorsDialog  = null;
	
	/** 
	 * keeps track of signbank information, validates and updates local variables to update sending data to database 
	 */
	private SignBankResourceCollectionView signBankResourceCollectionView = null;
	
	/**
	 * Supplies the directories that Lookup searches, and is written back to disk with the
	 * participant and annotator libraries.
	 */
	private SS3MediaLibrary mLibrary = null;
	
	/** 
	 * user interface components, labels, buttons
	 */
	private JTextField macroUnitTxt = new JTextField(29);
	/**
	 * Receives the CANCEL command and this listener only in add and update modes.
	 */
	private JButton cancelBtn = new JButton("Cancel");
	/**
	 * The text depends on the mode. Only add and update attach the SUBMIT command and this
	 * listener; delete mode sets the text alone.
	 */
	private JButton submitBtn = new JButton("");
	/**
	 * Wired in every mode. It is also handed to the video panel, which places it in its own
	 * layout.
	 */
	private JButton lookupBtn = new JButton("Lookup");
	
	/**
	 * buttons, action commands
	 */
	private final int CANCEL = 1;
	/**
	 * Action commands are carried as decimal strings and parsed back in actionPerformed, so each
	 * value must stay distinct.
	 */
	private final int SUBMIT = 2;
	private final int LOOKUP = 3;
	
	/**
	 * the function variables: add, update and delete  
	 */
	public static final int FUNCTION_ADD = 10;
	/**
	 * Public so that callers can choose the mode; the value selects both the button setup and the
	 * branch taken on submit and cancel.
	 */
	public static final int FUNCTION_UPDATE = 11;
	public static final int FUNCTION_DELETE = 12;
	/**
	 * The constructor overwrites this with its argument, so the default only holds until
	 * construction finishes.
	 */
	private int function = FUNCTION_ADD;

	/**
	 * The Media panel built from VideoPanel objects.
	 */
	private VideoPanelScrolledView videoPanel = null;
	
	/** 
	 * the parentFrame: this is SS3 window. The first window that the user sees once the application loads.
	 */
	private JFrame frame = null;
	/**
	 * The dialog that holds this panel. It is disposed when an entry succeeds or its data is
	 * discarded.
	 */
	private JDialog parentDialog = null;
	
	/**
	 * the single tier database 
	 */
	private SS3Database db = null;
	
	/**
	 * Only madeChange sets this, and nothing here clears it. In update mode it decides whether
	 * cancelling prompts about unsaved data.
	 */
	private boolean didMakeChanges = false;
	
	/**
	 * Constructor fills the ArrayList prtView, lists in the Scroll pane with participants
	 */
	public CreateUpdateMacroUnit(int function,SS3Database db, Excerpt excerptToUpdate,ArrayList<LoadedMediaFile> mFiles, SS3MediaLibrary mLibrary, 
			                    ParticipantsLibrary participantsLibrary,ParticipantsLibrary annotatorsLibrary, SignBankResourceCollection resourceCollection, 
			                    SignStreamSegmentPanel segmentPanel, JDialog parentDialog, JFrame frame) {
		
		// Keeps every input so that later actions (submit, lookup, cancel) can reach them without
		// being passed arguments.
		this.mFiles = mFiles;
		this.mLibrary = mLibrary;
		this.participantsLibrary = participantsLibrary;
		this.annotatorsLibrary = annotatorsLibrary;
		this.segmentPanel = segmentPanel;
		this.parentDialog = parentDialog;
		this.frame = frame;
		this.function = function;
		this.db = db;
		this.function = function;
		
		// A null database is replaced by an empty one, so the panes built below and the save path
		// always have an object to work on.
		if(this.db == null){
			this.db = new SS3Database(new TimeInfo(), new TimeInfo());
		}
		
		// The video panel works from the passed file list, has a fixed size of 396 by 135, and
		// places the Lookup button.
		videoPanel = new VideoPanelScrolledView(mFiles,lookupBtn, new Dimension(396, 135), frame);
		signBankResourceCollectionView = new SignBankResourceCollectionView(resourceCollection);
		
		// Add and update wire the same buttons. Update also fills the label and the participant
		// and annotator views from the database; delete only relabels the submit button.
		switch(function){
		case FUNCTION_ADD:{
		    submitBtn.setText("Confirm Selections");
			submitBtn.setActionCommand(""+SUBMIT);
			submitBtn.addActionListener(this);
		    cancelBtn.setText("Cancel");
			cancelBtn.setActionCommand(""+CANCEL);
			cancelBtn.addActionListener(this);
			// In add mode the field is still empty here, so the default label is always generated
			// from the tree, e.g. "macro_unit_4".
			macroUnitTxt.setText(getDefaultMacroUnitLabel());
			break;
		}
		case FUNCTION_UPDATE:{
			submitBtn.setText("Confirm Selections");
			submitBtn.setActionCommand(""+SUBMIT);
			submitBtn.addActionListener(this);
		    cancelBtn.setText("Cancel");
			cancelBtn.setActionCommand(""+CANCEL);
			cancelBtn.addActionListener(this);
			macroUnitTxt.setText(db.getExcerpt());
			
			ArrayList<SS3TemporalPartition> tPartitions = db.getSS3GlossWindow().getTemporalPartitions();
			ArrayList<SS3Participant> selectedParticipants = db.getSelectedParticipants();
			ArrayList<SS3Participant> selectedAnnotators = db.getSelectedAnnotators();
			
			// A participant counts as associated if any gloss item in any segment of any temporal
			// partition names its ID, or if it is the participant of any segment. For example, a
			// participant assigned only to a segment, with no items naming it, is still marked.
			for (SS3Participant participant: selectedParticipants) {
				boolean isAssociatedParticipant = false;
				for (SS3TemporalPartition partition: tPartitions) {
					ArrayList<SS3GlossWindowSegment> segments = partition.getTemporalPartitionSegments();
					for (SS3GlossWindowSegment segment: segments) {
						ArrayList<SS3GlossWindowItem> items = segment.getSS3GlossWindowItems();
						for (SS3GlossWindowItem item: items) {
							String selectedPrtID = item.getSelectedParticipantID();
							// Objects.equals also matches when both IDs are null, and it never
							// throws on a null item ID.
							if (Objects.equals(participant.getId(), selectedPrtID)) 
								isAssociatedParticipant = true;
						}
						if (participant.equals(segment.getParticipant()))
							isAssociatedParticipant = true;
					}
				}
				participant.setSelected(true);
				// The second argument is true for participant views and false for annotator views,
				// the same flag the panes receive below. The view also gets the list it is about
				// to join.
				ParticipantView pv = new ParticipantView(participant,true, isAssociatedParticipant ,participantsLibrary,annotatorsLibrary, prtView);
				prtView.add(pv);
				participant.setSelected(true);
			}
			
			// Read once before the loop; it is compared against each annotator's label.
			String currentAnnotatorName = SS3Singleton.getCurrentAnnotator();
			for (SS3Participant annotator: selectedAnnotators) {
				boolean isAssociatedAnnotator = false;
				for (SS3TemporalPartition partition: tPartitions) {
					ArrayList<SS3GlossWindowSegment> segments = partition.getTemporalPartitionSegments();
					for (SS3GlossWindowSegment segment: segments) {
						ArrayList<SS3GlossWindowItem> items = segment.getSS3GlossWindowItems();
						for (SS3GlossWindowItem item: items) {
							String selectedAntID = item.getSelectedAnnotatorID();
							if (Objects.equals(annotator.getId(), selectedAntID)) 
								isAssociatedAnnotator = true;
							// The current-annotator test sits inside the item loop, so it only
							// marks an annotator when at least one gloss item exists. With no
							// items, the current annotator is left unassociated.
							if (annotator.getLabel().equals(currentAnnotatorName))
								isAssociatedAnnotator = true;
						}
					}
				}		
				
				annotator.setSelected(true);
				ParticipantView pv = new ParticipantView(annotator,false, isAssociatedAnnotator ,participantsLibrary,annotatorsLibrary, antView);
				antView.add(pv);
				annotator.setSelected(true);
			}
			break;
		}
		// Delete gets no listener on either button, so its buttons trigger nothing from this
		// class.
		case FUNCTION_DELETE:{
			submitBtn.setText("Delete");
			break;
		}
		default:{
			break;
		}
		}
		
		// Lookup is wired after the switch, so it works in every mode.
		lookupBtn.setActionCommand(""+LOOKUP);
		lookupBtn.addActionListener(this);
		
		JLabel macroUnitLbl = new JLabel("Macro Unit: Label");
		UserInterfaceUtil.setLabelLNF(macroUnitLbl);
		UserInterfaceUtil.setTextFieldLNF(macroUnitTxt);
		
		// One preferred size, 400 by 91, is shared by both panes.
		Dimension prtD = new Dimension(400, 91);
		
		// Both panes receive the same database. The final flag marks the first pane as the
		// participants pane and the second as the annotators pane.
		participantsPaneScrolledView = new ParticipantsPaneScrolledView(prtView,participantsLibrary,db ,"Participants", prtD,true);
		annotatorsPaneScrolledView = new ParticipantsPaneScrolledView(antView, annotatorsLibrary, db ,"Annotators", prtD,false);
		// The dialogs exist only once the panes are built, so these fields are read after
		// construction of the panes.
		participantsDialog = participantsPaneScrolledView.getAnnotatorsDialog();
		annotatorsDialog   = annotatorsPaneScrolledView.getAnnotatorsDialog();
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel,BoxLayout.Y_AXIS));
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.X_AXIS));
		labelPanel.add(macroUnitLbl);
		labelPanel.add(macroUnitTxt);
		
		centerPanel.add(labelPanel);
		// Right-aligns the Lookup button inside the vertical box.
		lookupBtn.setAlignmentX(1.0f);
		centerPanel.add(lookupBtn);
		centerPanel.add(videoPanel);
		centerPanel.add(participantsPaneScrolledView);
		centerPanel.add(annotatorsPaneScrolledView);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(20,25,10,25));
		
		ButtonPanel bPanel = new ButtonPanel();
		bPanel.add(cancelBtn);
		bPanel.add(submitBtn);
	
		setLayout(new BorderLayout());
		add(centerPanel, BorderLayout.CENTER);
		add(bPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Reuses the panel with new inputs. It refreshes only the video panel and the sign bank view;
	 * the buttons, the label field and the participant and annotator views stay as the constructor
	 * built them.
	 */
	public void update(int function,SS3Database db, ArrayList<LoadedMediaFile> mFiles, SS3MediaLibrary mLibrary, 
            ParticipantsLibrary participantsLibrary,ParticipantsLibrary annotatorsLibrary, SignBankResourceCollection resourceCollection){
		
		this.mFiles = mFiles;
		this.mLibrary = mLibrary;
		this.participantsLibrary = participantsLibrary;
		this.annotatorsLibrary = annotatorsLibrary;
		this.function = function;
		this.db = db;
		this.function = function;
		
		// The same null guard as in the constructor, so the later save path always has a database.
		if(this.db == null){
			this.db = new SS3Database(new TimeInfo(), new TimeInfo());
		}
		// The video panel is refreshed with the new list, then repainted so the change shows at
		// once.
		videoPanel.update(mFiles);
		videoPanel.repaint();
		
		signBankResourceCollectionView.update(resourceCollection);
		
	}
	
	/**
	 * Listens to the button and takes action depending on which item was triggered
	 */
	public void actionPerformed(ActionEvent ae) {
		
		// Every command this class sets is a number string, so parseInt succeeds for its own
		// buttons.
		String str = ae.getActionCommand();
		
		switch (Integer.parseInt(str)) {
		
		case CANCEL: {
			cancelEntry();
			break;
		}
		// In add or update mode, the loaded collection is flagged as updated once enterEntry or
		// editEntry returns.
		case SUBMIT:{
			if(function == FUNCTION_ADD){
				enterEntry();
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			}else if(function == FUNCTION_UPDATE){
				editEntry();
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			}else if (function == FUNCTION_DELETE){
			}
			break;
		}
		case LOOKUP: {
			// A new dialog per click; the directory view gets the video panel, the library's
			// search directories and this dialog.
			JDialog lDialog = new JDialog();
			DirectoryLookupScrolledView directoryPanel = new DirectoryLookupScrolledView(videoPanel,
					 mLibrary.getDirectoriesToSearch(), new Dimension(400,180), frame, lDialog);
			
			Container contentPane = lDialog.getContentPane();
			// The 50-pixel gaps are padding between the content pane's border regions.
			contentPane.setLayout(new BorderLayout(50, 50));
			contentPane.add(directoryPanel, BorderLayout.CENTER);
			lDialog.setTitle("Lookup Directories ");
			lDialog.pack();
			lDialog.setVisible(true);
			
			break;
		}
		default:
			break;
		}
	}
		
	public void cancelEntry() {
		// Add mode falls through into the update check when it has annotators and media files, so
		// it then closes quietly only if madeChange was never called. Delete mode, and any other
		// function value, goes straight to the prompt.
		switch(function){
		case FUNCTION_ADD:
			// An add with no annotators or no media files has nothing to save, so the dialog
			// closes without the unsaved-data prompt.
			if (antView.isEmpty() || mFiles.isEmpty()){
				parentDialog.dispose();
				return;
			}
			// an add with annotators and media files continues like an update
		case FUNCTION_UPDATE: 
			if(!didMakeChanges){
				parentDialog.dispose();
				return;
			}
		}
		
		// Modal, so setVisible below blocks. The toolbar refresh at the end runs only after the
		// prompt closes.
		final JDialog dialog = new JDialog(parentDialog, "Unsaved data", true);
		JButton cancelBtn = new JButton("Discard");
		JButton saveBtn = new JButton("Save");

		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Save reuses the normal entry path: enterEntry or editEntry checks the input and
				// disposes the parent dialog only on success.
				switch (function) {
				case FUNCTION_ADD:
					enterEntry();
					break;
				case FUNCTION_UPDATE:
					editEntry();
					break;
				}
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Disposing the parent dialog also disposes this prompt, because the prompt is
				// owned by it.
				parentDialog.dispose();
			}
		});

		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridLayout(1, 1));
		JLabel l1 = new JLabel("Warning:  Unless you save this information");
		JLabel l2 = new JLabel("before proceeding, it will be discarded.");

		centerPanel.add(l1);
		centerPanel.add(l2);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(centerPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		panel.add(new JLabel(" "), BorderLayout.WEST);

		// Pads the preferred size by 10 in width and 40 in height, e.g. 300 by 60 becomes 310 by
		// 100.
		Dimension d = panel.getPreferredSize();
		Dimension nD = new Dimension(d.width + 10, d.height + 40);
		panel.setPreferredSize(nD);

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout(40, 40));
		contentPane.add(panel, BorderLayout.CENTER);
		// Placed at a fixed screen position rather than relative to its owner.
		dialog.setLocation(new Point(250, 250));
		dialog.pack();
		dialog.setVisible(true);
		
		// Refreshes the toolbar from the application's loaded database, which Save may have just
		// changed.
		updateMediaToolBarAnnotatorList();
		
	}
		
	/**
	 * Checks run in order (a video file, then a participant, then an annotator), and the first
	 * that fails shows its warning and stops before anything is written.
	 */
	public void editEntry(){
		
		/**
		 * Checks the validity of the macro unit by checking for at least one valid available video file, participant, and annotator
		 */
		
		if(!videoPanel.isAtLeastOneValidVideoFileAvailable()){
			SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning", "Warning:  Please select and display at least one valid available video file.");
			return;
		}
		if(participantsPaneScrolledView.isParticipantViewListEmpty()){
			SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning", 
					"<html>Warning:  You must add at least one participant to the collection before proceeding.<br><br>To do this, click the 'Add' button under the 'Participants' " +
					"section of this window.</html>");
			return;
		}
		if(annotatorsPaneScrolledView.isParticipantViewListEmpty()){
			SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning", 
					"<html>Warning:  You must add at least one annotator to the collection before proceeding.<br><br>To do this, click the 'Add' button under the 'Annotators' " +
					"section of this window.</html>");
			return;
		}
			
		if(videoPanel.equals("")){
			return; 
		}
		
		/**
		 * Begin data processing
		 * 1) There are three sources and two targets to be populated and integrated.
		 * 2) Sources: (a) database; (b) user input from editing of participants and annotators libraries; (c) user input from editing of media files in movies libraries
		 * 3) Targets: (a) tree panel directories, macro units; (b) the loaded database display, which includes the movies panel, and the media tool bar
		 */
		
		setParticipants();
		// Participants and annotators must be applied before the libraries are saved, because
		// setParticipants and setAnnotators edit the pane libraries that the save then writes.
		setAnnotators();
		saveParticipantsAndAnnotatorsLibraries();
		// Runs before updateDatabase. It compares against db.getExcerpt(), which still holds the
		// old label, and renames the tree's Excerpt; updateDatabase then copies each unit's
		// excerpt object label into its excerpt and file name.
		setMacroUnitLabel();
		// Both helpers assign missing media IDs and add the files to the database. filesToLoad
		// keeps only the files marked for display, while allFiles keeps every selected file.
		ArrayList<LoadedMediaFile> selectedFiles = getSelectedFiles();
		ArrayList<SS3MediaFile> filesToLoad = getFilesToLoad(selectedFiles);
		ArrayList<SS3MediaFile> allFiles = getAllFiles(selectedFiles);
		// All selected files are stored and saved, but only the displayed ones are loaded as
		// movies below.
		updateDatabase(allFiles);
		updateMediaToolBarAnnotatorList();
		
		// The segment panel is updated before movies load, and zooming comes after so that it
		// reads the durations of the new movie set.
		segmentPanel.update(db);
		loadMovies(filesToLoad);
		updateZooming();
		parentDialog.dispose();
	}
	
	public AnnotatorsDialog getParticipantsDialog() {
		return participantsDialog;
	}
	
	public AnnotatorsDialog getAnnotatorsDialog(){
		return annotatorsDialog;
	}
	
	private void setMacroUnitLabel() {
		// Trimmed, so surrounding spaces never count as a change of label.
		String macroUnitLabel = macroUnitTxt.getText().trim();
		
		if (!db.getExcerpt().equals(macroUnitLabel)){
			DbNavigationPanel navigation = segmentPanel.getDbNavigationPanel();
			// The root's first child is taken as the collection node, and its children hold one
			// Excerpt per macro unit.
			Object root = navigation.getJTree().getModel().getRoot();

			if (root == null) {
				return;
			}
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root;

			if (rootNode.getChildCount() > 0) {
				Object obj = rootNode.getChildAt(0);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
				String str = (String) node.getUserObject();
				// The title joins the collection node's text and the new label, e.g. "corpus:
				// mu_2". The collection node's user object must be a String or the cast fails.
				SS3Singleton.getSignStreamApplication().setTitle(str + ": " + macroUnitLabel);
				
				Enumeration children = node.children();
				while (children.hasMoreElements()) {
					DefaultMutableTreeNode fNode = (DefaultMutableTreeNode) children.nextElement();
					Excerpt excerpt = (Excerpt) fNode.getUserObject();
					
					// Matching is by the old label text, so every unit under the collection whose
					// label equals it is renamed. The tree is refreshed and expanded once for each
					// match.
					if (excerpt.getExcerpt().equals(db.getExcerpt())) {
						excerpt.setExcerpt(macroUnitLabel);
						navigation.refresh(rootNode);
						expandAll(navigation.getJTree(), new TreePath(rootNode),
								true);
					}
				}
			}
		}	
	}

	private void saveParticipantsAndAnnotatorsLibraries() {
		
		UtilityFilesXMLWriter writer = new UtilityFilesXMLWriter();
		SS3DatabaseWriter dbWriter = new SS3DatabaseWriter();
				
		try{
			// The pane libraries replace the fields first, so later code in this class sees the
			// edited libraries.
			participantsLibrary = participantsPaneScrolledView.getParticipantLibrary();
			annotatorsLibrary = annotatorsPaneScrolledView.getParticipantLibrary();
			writer.saveParticipantsLibrary(this.participantsLibrary);
			writer.saveAnnotatorsLibrary(this.annotatorsLibrary);
			dbWriter.saveMediaLibrary(mLibrary);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
	}

	/**
	 * Sets the participant name from the first participant view, then adds new participants
	 * to the database and updates the library entries of those already in it.
	 */
	private void setParticipants() {
		// The database's participant name comes from the first view only, and becomes "" when
		// there are no views.
		String prtName = "";
		
		if (prtView.size() > 0) {
			ParticipantView participantView = prtView.get(0);
			prtName = participantView.getParticipant().getFullName();
		}
		db.setParticipantName(prtName);
		
		for (ParticipantView view : prtView) {
			SS3Participant prt = view.getParticipant(); 
			
			// A participant new to the database is added; one already in it is instead updated in
			// the pane's library, so the database's own entry is not replaced.
			if (db.getSelectedParticipant(prt.getId()) == null) {
				db.addSelectedParticipant(prt);
			}else {
				participantsPaneScrolledView.getParticipantLibrary().editParticipant(prt);
			} 
		}
	}

	/**
	 *  The Database needs to be updated with all annotators shown in the annotators view.
	 */
	private void setAnnotators(){
		for (ParticipantView view : antView) {
			SS3Participant annotator = view.getParticipant();
			SS3Participant databaseAnnotator = db.getSelectedAnnotator(annotator.getId());
			
			// Same split as for participants: new annotators go into the database, known ones are
			// updated in the annotators pane library.
			if (databaseAnnotator == null) {
				db.addSelectedAnnotator(annotator);
			}else {
				databaseAnnotator = annotator;
				annotatorsPaneScrolledView.getParticipantLibrary().editParticipant(annotator);
			}
		}
	}
	
	/**
	 * The database needs to be saved, the database needs to be zipped
	 * @param filesToLoad
	 */
	private void updateDatabase(ArrayList<SS3MediaFile> filesToLoad) {
		// The media map is rebuilt from the given list, keyed by file ID. If two files share an
		// ID, the later one wins.
		db.getMediaFiles().clear();
		
		for (SS3MediaFile file : filesToLoad) {
			db.getMediaFiles().put(file.getId(), file);
		}
		
		try {
			// zipDirectory replaces the whole archive, so every macro unit of the collection is
			// written, under the name Save gives it.
			for (SS3Database unit : SS3Singleton.getSS3DatabaseCollection().getDatabases().values()) {
				// Units saved are this database and any unit in the same directory. Each file name
				// is re-derived from its excerpt object, e.g. label "mu_2" gives "mu_2.xml".
				if (unit == db || db.getDirectory().equals(unit.getDirectory())) {
					unit.setExcerpt(unit.getExcerptObj().getExcerpt());
					unit.setFileName(unit.getExcerpt() + ".xml");
					unit.save();
				}
			}
			
			// The working directory is the parent path plus the directory with ".ss3" stripped,
			// e.g. "/data" and "corpus.ss3" give "/data/corpus", which zipDirectory turns back
			// into "/data/corpus.ss3".
			String dbDirectory = db.getParentDirectoryPath();
			String dir = db.getDirectory();
			
			if(dir.endsWith(".ss3")){
				dir = dir.substring(0,dir.length()-4);
			}

			String directory = dbDirectory + File.separator + dir;
			zipDirectory(directory);
		} catch (Exception e) {
			e.printStackTrace();
			SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning",
					"<HTML>Warning:  The macro unit could not be saved.<BR>" + e.getMessage() + "</HTML>");
		}
	}
	
	/**
	 * Get the list of media files to be loaded in the movie panel
	 * @return ArrayList<SS3MediaFile> filesToLoad
	 */
	private ArrayList<SS3MediaFile> getFilesToLoad(ArrayList<LoadedMediaFile> selectedFiles) {
		// Gives each file without an ID a unique long number, adds it to the database, and returns
		// only the files whose panels are marked for display.
		ArrayList<SS3MediaFile> filesToLoad = new ArrayList<SS3MediaFile>();
		
		for (LoadedMediaFile file : selectedFiles) {
			SS3MediaFile mFile = file.getMediaFile();
			String id = mFile.getId();
			
			if (id == null || id.isEmpty()) {
				mFile.setId(Util.getLongUniqueNumber());
			}
			db.addMediaFile(mFile);
			
			if (file.isDisplay()) {
				filesToLoad.add(mFile);
			}
		}
		
		return filesToLoad;
	}
	
	private ArrayList<SS3MediaFile> getAllFiles(ArrayList<LoadedMediaFile> selectedFiles) {
		// Run after getFilesToLoad in editEntry, so the IDs are already set here and the files are
		// added again, this time all of them rather than only the displayed ones.
		ArrayList<SS3MediaFile> allFiles = new ArrayList<SS3MediaFile>();
		
		for (LoadedMediaFile file : selectedFiles) {
			SS3MediaFile mFile = file.getMediaFile();
			String id = mFile.getId();
			
			if (id == null || id.isEmpty()) {
				mFile.setId(Util.getLongUniqueNumber());
			}
			db.addMediaFile(mFile);
			allFiles.add(mFile);
		}
		return allFiles;
	}

	private ArrayList<LoadedMediaFile> getSelectedFiles() {
		ArrayList<LoadedMediaFile> selectedFiles = new ArrayList<LoadedMediaFile>();
		
		ArrayList<VideoPanel> videoPanels = videoPanel.getVideoPanels();
		
		for (VideoPanel vp : videoPanels) {
			LoadedMediaFile lFile = vp.getMediaFile();
			
			// Skips empty panels and media files with no File. Later steps call
			// getFile().getAbsolutePath() on every kept file, so this filter keeps those calls
			// from receiving a null File.
			if (lFile != null && lFile.getMediaFile() != null && lFile.getMediaFile().getFile() != null) {
				selectedFiles.add(lFile);
			}
		}
		return selectedFiles;
	}
	
	private void updateZooming(){
		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		int movieDuration = controller.getMovieDuration();
		// The packet duration is truncated to an int, both for the time convertor here and for the
		// page fit below.
		int packetDuration = (int)controller.getPacketDuration();
		segmentPanel.getZoomer().getCoordinateTimeConvertor().setPacketDuration(packetDuration);
		double width;
		// The visible width comes from the utterance view when an utterance is loaded, otherwise
		// from the database view.
		if(segmentPanel.isUtteranceLoaded()){
			width = segmentPanel.getUtteranceView().getVisibleWidth2();
		}else{
			width = segmentPanel.getDatabaseView().getVisibleWidth2();
		}
		// A width of -1 or lower means there is nothing to fit, so the zoom and the menu bar are
		// left unchanged.
		if(width > -1){
			segmentPanel.getZoomer().fillEntirePage(movieDuration, packetDuration,width);
			// After fitting the whole movie to the page, the zoomer's minimum pixels per time
			// frame becomes the convertor's scale.
			double pixelInTimeFrame = segmentPanel.getZoomer().getMinPixelInTimeFramePresentation();
			segmentPanel.getZoomer().getCoordinateTimeConvertor().setPixelInTimeFrame(pixelInTimeFrame);
			segmentPanel.updateJMenuBar();
			segmentPanel.repaint();
		}
	}

	/**
	 * Remove all unloaded movies from the multi-player
	 * @param files
	 */
	private void disposeMovies(ArrayList<SS3MediaFile> files) {
		// The movies are collected into a separate list first, so removing them does not alter the
		// controller's list while it is being iterated.
		ArrayList<XugglerMovie> disposableMovies = getDisposableMovies(files);
		
		for (XugglerMovie movie : disposableMovies) {
			// Each movie's screen is disposed before the movie is dropped from the controller.
			movie.getMScreen().dispose();
			segmentPanel.getMultipleMovieController().getMovies().remove(movie);
		}
	}
	
	/**
	 * Get a list of movies to be removed from the multi-player
	 * @param files
	 * @return ArrayList<XugglerMovie>
	 */
	private ArrayList<XugglerMovie> getDisposableMovies(ArrayList<SS3MediaFile> files) {
		ArrayList<XugglerMovie> disposableMovies = new ArrayList<XugglerMovie>();
		ArrayList<XugglerMovie> movies = segmentPanel.getMultipleMovieController().getMovies();
		
		for (XugglerMovie movie : movies) {
			
			if (isMovieRemovable(movie, files)) {
				disposableMovies.add(movie);
			}
		}
		return disposableMovies;
	}
	
	private boolean isMovieRemovable(XugglerMovie movie, ArrayList<SS3MediaFile> files) {

		// A movie stays only if its file name equals the absolute path of one of the files, so an
		// empty list makes every movie removable.
		for (SS3MediaFile file : files) {

			String name = file.getFile().getAbsolutePath();

			if (movie.getFilename().equals(name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The movies in the movie panel get loaded
	 */
	private void loadMovies(ArrayList<SS3MediaFile> filesToLoad) {
		
		// Captures the playback time before movies change, so the same moment can be restored
		// after the reload.
		int currentMovieTime = segmentPanel.getMultipleMovieController()
		.getCurrentTime();
		registerMoviesWithController(filesToLoad);
		// Registering comes first, so a displayed file that is already loaded is kept and only
		// movies outside the new list are disposed.
		disposeMovies(filesToLoad);

		MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
		controller.load();
		
		controller.setCurrentTime(currentMovieTime);
		// n is the time per slider tick. With a duration of 10000 and 100 ticks, n is 100, and a
		// time of 2500 puts the slider at 25. A zero duration makes n zero, and the int cast of
		// the result gives Integer.MAX_VALUE, or 0 at time zero.
		double n = (double)controller.getMovieDuration()/(double)MultipleMovieController.NUMBER_OF_SLIDER_TICKS;
		double sliderNewPosition = (double)currentMovieTime/n;
		SS3Singleton.getVideoControlManager().moveSliderTo((int)sliderNewPosition);
		
	}

	/**
	 * register movies with video controller
	 * @param filesToLoad
	 */
	private void registerMoviesWithController(ArrayList<SS3MediaFile> filesToLoad) {

		SS3SignStreamApplication.logger.log(Level.INFO,
		"Creating XugglerMovie object");

		ArrayList<XugglerMovie> movies = segmentPanel.getMultipleMovieController().getMovies();
		
		// Each file is registered on its own, so a file that fails shows a warning and the
		// remaining files still register.
		for (SS3MediaFile file : filesToLoad) {
			
			try {
				registerMovieWithController(file, movies);
			} catch (Exception ex) {
				String msg = "<HTML>Warning: " + ex.getMessage() + "<BR>";
				msg += "Please select valid video file.</HTML>";
				SS3Singleton.getSignStreamApplication().confirmationDialog("Resouce Update", msg);
			}
		}
		
		// Moves the controller to 0 percent after registering; loadMovies then restores the saved
		// time.
		SS3Singleton.getVideoControlManager().getMultipleMovieController().goToVideoPercent(0);
	}

	private boolean isMovieLoaded(SS3MediaFile file, ArrayList<XugglerMovie> movies) {
		// A file counts as loaded when a movie's file name equals the file's absolute path.
		String name = file.getFile().getAbsolutePath();
		
		for (XugglerMovie movie : movies) {	
			if (movie.getFilename().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Register a single movie with the video controller
	 * @param file
	 * @param movies
	 */
	private void registerMovieWithController(SS3MediaFile file, ArrayList<XugglerMovie> movies) throws Exception {
		
		// An already loaded file is skipped, so loading the same file again keeps its existing
		// movie.
		if(!isMovieLoaded(file, movies)){
			MultipleMovieController controller = SS3Singleton.getVideoControlManager().getMultipleMovieController();
			XugglerMovie movie = new XugglerMovie(file, controller);
			controller.registerMovie(movie);
		}
	}
	
    public boolean zipDirectory(String dirName) {
        try {
            File dirFile = new File(dirName);
            // The archive name is derived from the directory name. "tmp_corpus" becomes
            // "corpus.ss3", "corpus.ss3.zip" becomes "corpus.ss3", and "corpus.ss3" is kept as it
            // is. The archive is written next to the directory.
            String cDirName = dirFile.getName();
            if (cDirName.startsWith("tmp_")){
            	cDirName = dirFile.getName().substring(4);
            }
            if(!cDirName.endsWith(".ss3")){
            	if (cDirName.endsWith(".ss3.zip")) {
            		cDirName = cDirName.substring(0, cDirName.length()-4);
            	}else{
            		cDirName = cDirName + ".ss3";
            	}
            }
            String zipFile = dirFile.getParentFile().getPath() + File.separatorChar + cDirName;
            // Files are copied in 1024-byte chunks; read returns -1 at end of file, which ends the
            // loop.
            byte[] buffer = new byte[1024];
            
            try {
                FileOutputStream fout = new FileOutputStream(zipFile);
                ZipOutputStream zout = new ZipOutputStream(fout);
                File dir = new File(dirName);
                File[] children = dir.listFiles();

                if (children != null){
                    for (int i = 0; i < children.length; i++) {
                        File file = children[i];
                        FileInputStream fin = new FileInputStream(file);
                        // Entries are flat: each top-level child becomes one entry named only by
                        // its file name.
                        zout.putNextEntry(new ZipEntry(file.getName()));
                        int length;
                        while ((length = fin.read(buffer)) > 0) {
                            zout.write(buffer, 0, length);
                        }
                        zout.closeEntry();
                        fin.close();
                    }
                }

                // The zip stream is closed before the sources are deleted, so the archive is
                // complete before they go.
                zout.close();
                fout.close();
                
                if (children != null){
                    for (int i = 0; i < children.length; i++) {
                        File file = children[i];
                        file.delete();
                    }
                }
                
                // Runs after the children are deleted, because File.delete on a directory succeeds
                // only when it is empty.
                dir.delete();
                                
                if (zipFile != null){
                	// Removes any "<archive>.zip" file next to the new archive, e.g.
                	// "corpus.ss3.zip" beside "corpus.ss3".
                	String fileToDelete = zipFile + ".zip";
                	File file = new File(fileToDelete);
                	if (file.exists()) {
                		file.delete();
                	}
                }
                
                return true;
                
            } catch (FileNotFoundException ex) {
            	ex.printStackTrace();
            	String warningTxt = "<HTML>Access is denied. <BR>" +
            	"Please close zip file and try again. <BR></HTML>";
            	SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning", warningTxt);
            	return false;
            }

        } catch (IOException ioe) {
        	ioe.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the field text if it has any; otherwise it builds "macro_unit_" plus one more than
     * the highest Excerpt ID under the collection node. IDs 1 and 3 give "macro_unit_4", and no
     * units gives "macro_unit_1". It returns "" when the tree has no root or no collection node.
     */
    private String getDefaultMacroUnitLabel(){
		
    	DbNavigationPanel navigation = segmentPanel.getDbNavigationPanel();
		Object root = navigation.getJTree().getModel().getRoot();
		if(root == null){
			return "";
		}
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)root;
		DefaultMutableTreeNode  node = null;
		
		String txt = macroUnitTxt.getText().trim();

		if(rootNode.getChildCount() > 0){
			Object obj = rootNode.getChildAt(0);
			node = (DefaultMutableTreeNode)obj;
		
			int counter = 0;
			Enumeration children = node.children(); 
			while(children.hasMoreElements()){
				DefaultMutableTreeNode fNode = (DefaultMutableTreeNode)children.nextElement();
				Excerpt excerpt = (Excerpt)fNode.getUserObject();
				// Every Excerpt ID under the collection must parse as an int, or a
				// NumberFormatException is thrown.
				int fnID = Integer.parseInt(excerpt.getID());
				counter = (fnID > counter) ? fnID : counter;
			}

			if(txt.isEmpty()){
				txt = "macro_unit_"+(counter+1); 
			}
			return txt;
		}
		
		return "";
	}
    
	private void enterEntry() {

		/** For new macro unit, the same checking is required as for editing the macro unit
		 * 
		 */
		if(!videoPanel.isAtLeastOneValidVideoFileAvailable()){
			SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning", "Warning:  Please select at least one valid available video file.");
			return;
		}
		if(participantsPaneScrolledView.isParticipantViewListEmpty()){
			SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning", 
					"<html>Warning:  You must add at least one participant to the collection before proceeding.<br><br>To do this, click the 'Add' button under the 'Participants' " +
					"section of this window.</html>");
			return;
		}
		if(annotatorsPaneScrolledView.isParticipantViewListEmpty()){
			SS3Singleton.getSignStreamApplication().confirmationDialog("Macro Unit Warning", 
					"<html>Warning:  You must add at least one annotator to the collection before proceeding.<br><br>To do this, click the 'Add' button under the 'Annotators' " +
					"section of this window.</html>");
			return;
		}
		
		
		// The libraries are written once the checks pass and before the new database is built.
		saveParticipantsAndAnnotatorsLibraries();
		
		db = null;
		Excerpt excerpt = null;
		
		DbNavigationPanel navigation = segmentPanel.getDbNavigationPanel();
		Object root = navigation.getJTree().getModel().getRoot();
				
		if(root == null){
			return;
		}
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)root;
		DefaultMutableTreeNode  node = null;
		DefaultMutableTreeNode cNode = null;
		
		String excTxt = macroUnitTxt.getText().trim();

		if(rootNode.getChildCount() > 0){
			Object obj = rootNode.getChildAt(0);
			node = (DefaultMutableTreeNode)obj;
		
			// The new unit's ID is one more than the highest existing Excerpt ID, the same rule
			// getDefaultMacroUnitLabel uses.
			int counter = 0;
			Enumeration children = node.children(); 
			while(children.hasMoreElements()){
				DefaultMutableTreeNode fNode = (DefaultMutableTreeNode)children.nextElement();
				Excerpt ex = (Excerpt)fNode.getUserObject();
				int fnID = Integer.parseInt(ex.getID());
				counter = (fnID > counter) ? fnID : counter;
			}

			if(excTxt.length() == 0){
				excTxt = "macro_unit_"+(counter+1);
			}
			
			// The new Excerpt takes that ID and the label, and its node is appended last under the
			// collection node.
			excerpt = new Excerpt(""+(counter+1), excTxt);
			cNode = new DefaultMutableTreeNode(excerpt);
			node.add(cNode);
		}

		/***************************************************
		 * Single tier database/utterance with gloss window 
		 ***************************************************/

		db = new SS3Database(new TimeInfo(), new TimeInfo());
		
		SS3GlossWindow glsWindow = new SS3GlossWindow();
		
		SS3GlossWindowSegment displayTimePeriod = new SS3GlossWindowSegment();
		displayTimePeriod.setLabel("Display Time Period");
		glsWindow.setDisplayTimePeriod(displayTimePeriod);
		
		SS3TemporalPartition temporalPartition = new SS3TemporalPartition();
		temporalPartition.setLabel("Temporal Partition 1");
		
		SS3GlossWindowSegment tpSegment = new SS3GlossWindowSegment();
		tpSegment.setLabel("Segment Tier 1");
		tpSegment.setID(""+Util.getUniqueNumber());
		
		// With one participant the segment takes it directly. Otherwise a selection dialog is
		// shown, and the participant is read from it right after setVisible returns.
		if (prtView.size() == 1) {
			tpSegment.setParticipant(prtView.get(0).getParticipant());
		}
		else {
			ArrayList<SS3Participant> participants = new ArrayList<SS3Participant>(prtView.size());
			for (ParticipantView pView : prtView) {
				participants.add(pView.getParticipant());
			}
			
			AnnotatorSelectionDialog annotatorSelectionDialog = new AnnotatorSelectionDialog(
					participants, getParticipantsDialog(),
					parentDialog);
			annotatorSelectionDialog.setLocation(250, 250);
			annotatorSelectionDialog.setVisible(true);			
			SS3Participant participant = annotatorSelectionDialog.getAnnotatorSelectionPanel().getSelectedAnnotator();
			tpSegment.setParticipant(participant);			
		}
		
		temporalPartition.addTemporalPartitionSegment(tpSegment);
		temporalPartition.setDefaultSegment(tpSegment);
		
		ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();
		partitions.add(temporalPartition);
		
		glsWindow.setTemporalPartitions(partitions);		
		db.setSS3GlossWindow(glsWindow);
		
		// The file name is the label plus ".xml", and the directory is the collection node's text.
		db.setFileName(excTxt+".xml");
		db.setDirectory(node.getUserObject().toString());
		db.setExcerpt(excerpt.getExcerpt());
		db.setExcerptObj(excerpt);
				
		// The database joins the collection before participants and annotators are added, so the
		// loaded view is refreshed against the new unit.
		SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
		segmentPanel.updateLoadedDatabase();
		
		for (ParticipantView view : prtView) {
			db.addSelectedParticipant((SS3Participant)view.getParticipant());
		}
		
		for (ParticipantView annot : antView) {
			db.addSelectedAnnotator((SS3Participant)annot.getParticipant());
		}	
		
		// A failed first save is only printed; updateDatabase saves the unit again below.
		try {
			db.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String prtName = "";
		if (prtView.size() > 0) {
			ParticipantView participantView = prtView.get(0);
			prtName = participantView.getParticipant().getFullName();
		}
		db.setParticipantName(prtName);

		ArrayList<SS3MediaFile> lFiles = new ArrayList<SS3MediaFile>();
		ArrayList<SS3MediaFile> allFiles = new ArrayList<SS3MediaFile>();
		ArrayList<LoadedMediaFile> loadedFiles = new ArrayList<LoadedMediaFile>();
		
		ArrayList<VideoPanel> videoPanels = videoPanel.getVideoPanels();
		
		// Uses the same filter as getSelectedFiles: only panels with a media file and a File are
		// kept.
		for (VideoPanel vp : videoPanels) {
			LoadedMediaFile lFile = vp.getMediaFile();
			
			if (lFile != null && lFile.getMediaFile() != null && lFile.getMediaFile().getFile() != null) {
				loadedFiles.add(lFile);
			}
		}
	
		for (int i=0; i < loadedFiles.size(); i++) {
			LoadedMediaFile file = loadedFiles.get(i);
			SS3MediaFile mFile = file.getMediaFile();
			String id = mFile.getId();
			
			if (id == null || id.length() == 0) {
				mFile.setId(Util.getLongUniqueNumber());
			}
			db.addMediaFile(mFile);
			// Each media ID is also recorded on the Excerpt, so the tree entry lists the unit's
			// files.
			excerpt.addOrOverrideMediaFileID(mFile.getId());
			
			if (file.isDisplay()) {
				lFiles.add(mFile);
			}
			allFiles.add(mFile);
		}
		
		navigation.refresh(rootNode);
		expandAll(navigation.getJTree(), new TreePath(rootNode), true);
        
		if(cNode != null){
        	// The row of the new node, assuming the root is shown and expanded. The new node is at
        	// level 2, so with three units the row is 3 + 2 - 1 = 4, after the root (0), the
        	// collection (1) and units at rows 2 and 3.
        	int rowToSelect = node.getChildCount()+cNode.getLevel()-1;
        	segmentPanel.updateLoadedDatabase();
        	SS3Database nDB = SS3Singleton.getSS3DatabaseCollection().getSS3Database(excerpt);
        	segmentPanel.loadDatabase(nDB);
        	segmentPanel.repaint();
        	JFrame frame = segmentPanel.getParentFrame();
        	if(frame != null){
        		Object uo = cNode.getUserObject();
        		if(uo instanceof String){
        			frame.setTitle((String)uo);
        			frame.repaint();
        		}
        	}
        	navigation.getJTree().setSelectionRow(rowToSelect);
        	navigation.getJTree().repaint();
        }
		
		TimeInfo startTimeInfo = new TimeInfo();
		TimeInfo endTimeInfo = new TimeInfo();
		startTimeInfo.setMovieTime(0);
		endTimeInfo.setMovieTime(0);
		// The previous sibling of the new node. When one exists, the new unit starts and ends at
		// that unit's end time, e.g. 5000 for both.
		DefaultMutableTreeNode bNode = (DefaultMutableTreeNode)node.getChildBefore(cNode);  
		if(bNode != null){
			Excerpt ex = (Excerpt)bNode.getUserObject();
			SS3Database ndb = SS3Singleton.getSS3DatabaseCollection().getSS3Database(ex);
			startTimeInfo.setMovieTime(ndb.getEndTimeInfo().getMovieTime());
			endTimeInfo.setMovieTime(ndb.getEndTimeInfo().getMovieTime());
			Excerpt cEx = (Excerpt)cNode.getUserObject();
			SS3Database cdb = SS3Singleton.getSS3DatabaseCollection().getSS3Database(cEx);
			cdb.getStartTimeInfo().setMovieTime(ndb.getEndTimeInfo().getMovieTime());
			cdb.getEndTimeInfo().setMovieTime(ndb.getEndTimeInfo().getMovieTime());
		}

		// Resets the play button's label once the new unit is set up.
		SS3Singleton.getMediaToolBar(null).setPlayButtonLabel("Play Video");
		setMacroUnitLabel();
		
		// Saves all units in the directory, zips them, and then loads the new database, its movies
		// and the zoom.
		updateDatabase(allFiles);
		updateMediaToolBarAnnotatorList();			
		segmentPanel.loadDatabase(db);
		segmentPanel.update(db);
		loadMovies(lFiles);
		updateZooming();
		parentDialog.dispose();

		// Once the entry dialog is gone, the user picks an annotator from the annotators of the
		// database now loaded in the application.
		AnnotatorSelectionDialog annotatorSelectionDialog = new AnnotatorSelectionDialog(
				SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSelectedAnnotators(), annotatorsDialog,
				parentDialog);
		annotatorSelectionDialog.setLocation(250, 250);
		annotatorSelectionDialog.setVisible(true);
		
	}

    private void expandAll(JTree tree,
            TreePath parent,
            boolean expand) {
        // Traverse children
    	TreeNode node = (TreeNode)parent.getLastPathComponent();
    	if (node.getChildCount() >= 0) {
    		Enumeration e = node.children();
    		while (e.hasMoreElements()) {
    			TreeNode n = (TreeNode)e.nextElement();
    			TreePath path = parent.pathByAddingChild(n);
    			expandAll(tree, path, expand);
    		}
    	}

    	// Expansion or collapse must be done bottom-up
    	if (expand) {
    		tree.expandPath(parent);
    	} else {
    		tree.collapsePath(parent);
    	}
    }
    
    private void updateMediaToolBarAnnotatorList(){
    	// Reads the annotators of the database loaded in the application's segment panel, which
    	// need not be this panel's db.
    	ArrayList<SS3Participant> selectedAnnotators = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSelectedAnnotators();
    	ArrayList<String> annotatorStrings = new ArrayList<String>();
		
    	for (SS3Participant annotator : selectedAnnotators) {
    		annotatorStrings.add(annotator.getLabel());
    	}
		
    	// The toolbar receives the annotator labels and the current annotator name.
    	SS3Singleton.getMediaToolBar(SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel()).updateAnnotatorList(annotatorStrings, SS3Singleton.getCurrentAnnotator());
    }
    
    /**
     * Once called, cancelling in update mode always asks before discarding, because nothing here
     * resets the flag.
     */
    public void madeChange(){
    	didMakeChanges = true;
    }	
}
