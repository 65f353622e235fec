/*
 * Builds the search window, with a query builder and buttons above a list of results, and loads a
 * chosen result into the main application's segment panel. A button press arrives at
 * actionPerformed as a numeric command; Perform Search passes the builder's root tree node to a
 * SearchEngine and turns the returned gloss items into list lines. Selecting a line saves the
 * utterance view of the line being left under its list index. It then either restores a saved view
 * for the new index or parses the line text into the view. The database, engine and current-result
 * index and text are shared by these paths, and switching domains replaces database and engine
 * together.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.reguestsHandler.RequestHandler;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.main.Zoomer;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class SearchPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Field ID whose entity item texts are appended to each result line in updateResultPanel.
	 */
	private static final String DOMINANT_GLOSS_FIELD_ID = "10000";
	private JLabel searchDomain = null;
	private JButton changeDomainButton = null;
	private JLabel searchQueryBuilderLabel = new JLabel("Query Builder: \n");
	private SearchQueryBuilderPanel searchQueryBuilderPanel = null;
	private JLabel searchQueryTextLabel = new JLabel("Query: \n");
	private JTextArea searchQueryTextPanel = null;
	private JButton clearButton = null;				
	private JButton searchButton = null;			
	private JButton returnOriginalState = null;					
	private JSplitPane splitPane = null;
	private JList<String> resultsList = null;
	private JScrollPane resultsListScroller = null;
	private ResultsListSelectionListener resultsListSelectionListener = null;
	private SearchEngine searchEngine = null;
	/**
	 * View state captured at construction when an utterance was already loaded; if it stays null,
	 * Return to Original State only resets the current-result markers.
	 */
	private SearchSavedState originalSavedState;
	/**
	 * Utterance view states keyed by result list index, filled as the user leaves a result so that
	 * reselecting it restores the view; cleared whenever the list is rebuilt, since the indexes
	 * then point at new lines.
	 */
	private HashMap<Integer, SearchSavedState> searchSavedStates;
	private String currentResultVisible = null;
	/**
	 * -1 means no result is shown; saveCurrentState skips storing while it holds -1.
	 */
	private int currentResultIndexVisible = -1;

	private SS3SignStreamApplication application;
	private SS3Database database;
	
	/**
	 * Action command codes; each button stores its code as a decimal string and actionPerformed
	 * parses it back with Integer.parseInt.
	 */
	private final int CHANGE_DOMAIN = 10;
	private final int SEARCH = 20;
	private final int RETURN_ORIGINAL_STATE = 30;
	private final int CLEAR = 40;
	
	/**
	 * The database is taken from the segment panel only when both exist; otherwise it stays null,
	 * the engine is built with null and createUI adds no components.
	 */
	public SearchPanel(SS3SignStreamApplication application) {
		this.application = application;
		if (application.getSignStreamSegmentPanel() != null 
				&& application.getSignStreamSegmentPanel().getSS3Database() != null) {
			this.database = application.getSignStreamSegmentPanel().getSS3Database();
			if (application.getSignStreamSegmentPanel().isUtteranceLoaded()) {
				originalSavedState = application.getSignStreamSegmentPanel().getUtteranceView().saveCurrentState();
			}
		}
		searchEngine = new SearchEngine(database);
		searchSavedStates = new HashMap<>();
		createUI();
	}

	private void createUI() {
		// Without a segment panel or a database no components are built.
		SignStreamSegmentPanel segmentPanel = application.getSignStreamSegmentPanel();
		if (segmentPanel == null || database == null) {
			return;
		}		
		
		searchDomain = new JLabel ("Search Domain: " + database.getDirectory());
		
		changeDomainButton = new JButton("Change Search Domain");
		changeDomainButton.addActionListener(this);
		changeDomainButton.setActionCommand(Integer.toString(CHANGE_DOMAIN));
		
		searchQueryBuilderPanel = new SearchQueryBuilderPanel(database);
		searchQueryTextPanel = new JTextArea();
		
		searchButton = new JButton("Perform Search");
		searchButton.addActionListener(this);
		searchButton.setActionCommand(Integer.toString(SEARCH));
		clearButton = new JButton("Clear Search");
		clearButton.addActionListener(this);
		clearButton.setActionCommand(Integer.toString(CLEAR));
		
		returnOriginalState = new JButton("Return to Original State");
		returnOriginalState.addActionListener(this);
		returnOriginalState.setActionCommand(Integer.toString(RETURN_ORIGINAL_STATE));
		
		resultsList = new JList<String>();
		resultsListScroller = new JScrollPane(resultsList);
		resultsListScroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		resultsListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		resultsList.setDragEnabled(false);
		resultsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		resultsListSelectionListener = new ResultsListSelectionListener(this, resultsList);
		resultsList.getSelectionModel().addListSelectionListener(resultsListSelectionListener);
		
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();
		
		top.setLayout(new GridBagLayout());
		bottom.setLayout(new GridBagLayout());
		
		// One constraints object is reused for every add, so each value set below stays in effect
		// for later components until changed again.
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridy = 0;
		c.weightx = 1;
		c.gridwidth=1;
		
		c.gridx = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		top.add(searchDomain, c);
		c.gridx = 1;
		c.anchor = GridBagConstraints.NORTHEAST;
		top.add(changeDomainButton, c);
		
		c.gridx = 0;
		c.gridwidth = 2;		
		c.anchor = GridBagConstraints.WEST;
		c.fill=GridBagConstraints.BOTH;
		c.gridy++;
		JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
		sep.setPreferredSize(new Dimension(5,5));
		top.add(sep, c);
		
		c.gridy++;		
		top.add(searchQueryBuilderLabel, c);
		
		// Gives the query builder row most of the spare height in the top pane; it is reset to 0
		// for the button row.
		c.weighty = 0.8;
		c.gridy++;
		top.add(searchQueryBuilderPanel, c);
		
		// From here components go into the bottom pane; gridy keeps counting from the top pane,
		// and GridBagLayout gives the empty rows no height.
		c.weighty = 0;
		c.gridwidth=1;
		c.gridy++;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		bottom.add(searchButton, c);
		c.gridx = 1;
		c.anchor = GridBagConstraints.CENTER;
		bottom.add(clearButton, c);
		c.gridx = 2;
		c.anchor = GridBagConstraints.EAST;
		bottom.add(returnOriginalState, c);
		c.gridx = 0;
		
		c.anchor = GridBagConstraints.WEST;
		c.gridy++;
		c.weighty = 0.2;
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.BOTH;
		// Spans the three button columns so the results list takes the full width.
		c.gridwidth=3;
		bottom.add(resultsListScroller, c);
		
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(top);
		splitPane.setBottomComponent(bottom);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(splitPane);
	}

	/**
	 * Captures the current utterance view and files it under the result index being shown; when no
	 * result is shown (index -1) the capture is dropped, and with no utterance view nothing is
	 * captured.
	 */
	private void saveCurrentState() {
		UtteranceView utteranceView = application.getSignStreamSegmentPanel().getUtteranceView();
		if (utteranceView == null) {
			return;
		}
		SearchSavedState tempState = utteranceView.saveCurrentState();
		if (currentResultIndexVisible > -1) {
			searchSavedStates.put(currentResultIndexVisible, tempState);
		}
	}

	/**
	 * When the saved state belongs to another database, changeDomain asks whether to save first
	 * and then switches. On success the loaded videos are closed, the panel is reloaded to that
	 * database and the result list is emptied, which also clears saved states and resets the
	 * current index to -1. If changeDomain returns false, the view state is still applied to the
	 * panel as it is.
	 */
	private void revertToSavedState(SearchSavedState searchSavedState) {
		SignStreamSegmentPanel panel = application.getSignStreamSegmentPanel();
		SS3Database savedStateDatabase = searchSavedState.getDatabase();
		if (!savedStateDatabase.equals(this.database)) {
			boolean success = changeDomain(savedStateDatabase);
			if (success) {
				panel.closeAllLoadedVideoFiles();
				resetPanelToDatabase(panel, savedStateDatabase);
				clearResultPanel();
			}
		}
		UtteranceView utteranceView = panel.getUtteranceView();
		if (utteranceView == null) {
			return;
		}
		utteranceView.revertToSavedState(searchSavedState);
	}
	
	/**
	 * Loads the result named by currentResultVisible and currentResultIndexVisible, which the
	 * caller must set first. Videos are closed only when the panel shows another database, but the
	 * panel is always reloaded to the search database. A saved state for the index wins over
	 * parsing the line text.
	 */
	private void loadSearchResult () {
		SignStreamSegmentPanel panel = application.getSignStreamSegmentPanel();

		if (!panel.getSS3Database().equals(this.database) && database != null) {
			panel.closeAllLoadedVideoFiles();
		}
		resetPanelToDatabase(panel, this.database);
		UtteranceView utteranceView = panel.getUtteranceView();
		if (utteranceView == null) {
			return;
		}
		
		SearchSavedState selectedSavedState = searchSavedStates.get(currentResultIndexVisible);
		if (selectedSavedState != null) {
			revertToSavedState(selectedSavedState);
			return;
		}
		
		// The whole list line is passed, gloss text included, e.g. "P1;S2;U3  BOOK "; no saved
		// state exists yet for this index.
		utteranceView.parseSegmentStringAndReloadView(currentResultVisible);
	}

	/**
	 * Loads the database into the panel, then resets zoom and time offset to show the whole
	 * utterance page and brings the main frame forward.
	 */
	private void resetPanelToDatabase(SignStreamSegmentPanel panel, SS3Database database) {
		// This is a reset of zoom level and time offset.
		panel.loadDatabase(database);

		double w = panel.getDatabaseView().getVisibleWidth2();

		long packetDuration = SS3Singleton.getVideoControlManager().getMultipleMovieController().getPacketDuration();
		
		int clipDuration = 100000;
		
		Zoomer zoomer = panel.getZoomer();
		double dbPixelInTimeFrame = zoomer.getCoordinateTimeConvertor().getPixelInTimeFrame(); 
		// Copies the current pixel-per-time-frame value into the database before the page is
		// refitted.
		database.setTemporalPartitionPixelInTimeFrame(dbPixelInTimeFrame);
		
		double pixelsInTimeFrame = zoomer.getPixelsInTimeFrame();
		double adder = 0.02d;
		double factor = 8.01d;

		// Maps pixelsInTimeFrame onto a 0-100 zoom scale. With an MPEG time scale the fixed range
		// is used: pixelsInTimeFrame 4.025 gives ((4.025 - 0.02) * 100) / 8.01 = 50. Otherwise the
		// zoomer's own minimum and range replace 0.02 and 8.01.
		if (!zoomer.getCoordinateTimeConvertor().isTimeScaleMPEG()) {
			adder = zoomer.getMinPixelInTimeFramePresentation();
			factor = zoomer.getMaxPixelInTimeFramePresentation() - zoomer.getMinPixelInTimeFramePresentation();
		}
		
		// The value is taken before fillEntireUtterancePage runs, so the zoom control shows the
		// scale read at this point; the later int cast truncates, e.g. 49.9 becomes 49.
		double value = ((pixelsInTimeFrame - adder) * 100.0d) / factor;

		RequestHandler handler = SS3Singleton.getManager().getRequestHandler();
		handler.init(panel);
		handler.loadPredefinedPanelSelection();
				
		// The long packet duration is narrowed to int here.
		panel.getZoomer().fillEntireUtterancePage(clipDuration, (int) packetDuration, w);

		// update the zoom controller
		if (panel.getUtteranceView() != null) {
			panel.getUtteranceView().setZoomInOutValue((int) value);
		}
		
		panel.getParentFrame().toFront();
	}
	
	private ArrayList<SS3GlossWindowItem> search(SearchTreeNode searchTreeNode) {
		return searchEngine.search(searchTreeNode);
	}

	/**
	 * Asks whether to save the open collection and optionally saves it. It then switches to
	 * optionalDatabase or, when that is null, to a collection the user opens, and rebuilds the
	 * label, the query builder and the engine for the database now held. Returns false only when
	 * saving was chosen but no collection node could be found.
	 */
	private boolean changeDomain(SS3Database optionalDatabase) {
		String warningDialogText = "You are about to open a new SignStream collection (in this search window).\n\n" +
								   "Do you wish to save the collection currently open in the main\n\n" +
								   "SignStream window before proceeding?\n\n";
		String warningTitleText = "WARNING";
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.WARNING_MESSAGE;
		String[] options = { "Save", "Do Not Save" };
		// Starts at 1, the index of "Do Not Save", so a headless environment where the dialog
		// throws skips the save step.
		int result = 1;
		
		try {
			result = JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[1]);
		} catch (HeadlessException he) {
			SS3SignStreamApplication.logger.log(Level.INFO, he.getMessage());
		}
		
		// YES_OPTION is 0, the index of "Save" in options.
		if (result == JOptionPane.YES_OPTION) {
			Object root = application.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree().getModel().getRoot();
			if (root == null) {
				return false;
			}
			
			DefaultMutableTreeNode
					rootNode = (DefaultMutableTreeNode) root,
					node = null;
			
			int childCount = rootNode.getChildCount();
			
			// The node to save is the root's first child, or that child's first child when its
			// user object is a String; with no children under the root, node stays null.
			if (childCount > 0) {
				node = ((DefaultMutableTreeNode) rootNode.getChildAt(0));
				if (node.getChildCount() > 0) {
					DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) node.getChildAt(0);
					Object uo = dNode.getUserObject();
					if (uo instanceof String) {
						node = dNode;
					}
				}
			}
			if (node == null) {
				application.confirmationDialog("Save Collection Warning", "Collection not available");
				return false;
			}

	        application.saveLoadedDatabase(node);
		}
		
		if (optionalDatabase != null) {
			this.database = optionalDatabase;
		} else {
			SS3Database openedDatabase = application.openDatabaseSS3();
			// If the user opens nothing, the previous database is kept and the change still
			// returns true.
			if (openedDatabase != null) {
				database = openedDatabase;
			}
		}
		searchDomain.setText("Search Domain: " + this.database.getDirectory());
		updateQueryBuilderPanel();
		searchEngine = new SearchEngine(database);
		return true;
	}
	
	public SearchTreeNode getQueryBuilderPanelRootNode() {
		return searchQueryBuilderPanel.getRootSearchTreeNode();
	}
	
	// Update QueryBuilderPanel with a new database (domain).
	public void updateQueryBuilderPanel() {
		searchQueryBuilderPanel.updateQuery(database);
	}
	
	public String getQueryTextPanelText() {
		return searchQueryTextPanel.getText();
	}
	
	public void updateQueryTextPanel(String text) {
	}
	
	/**
	 * Each line is the partition, segment and utterance labels joined by ';', then two spaces and
	 * the texts of the dominant gloss items, each followed by a space. Onset, Offset, Initial Hold
	 * and Final Hold are skipped. For labels P1, S2, U3 and items Onset, BOOK, Offset the line is
	 * "P1;S2;U3  BOOK ". An empty input yields an empty list.
	 */
	private void updateResultPanel(ArrayList<SS3GlossWindowItem> resultItems) {
		ArrayList<String> utterances = new ArrayList<>();
		for (int i = 0; i < resultItems.size(); i++) {
			SS3GlossWindowItem item = resultItems.get(i);
			String fieldID = DOMINANT_GLOSS_FIELD_ID;
			String combinedTextLabels = "  ";
			if (item.getSS3StatementField(fieldID) != null) {
				ArrayList<SS3Entity> ss3Entities = item.getSS3StatementField(fieldID).getSS3Entities();
				for (SS3Entity ss3Entity: ss3Entities) {
					ArrayList<SS3Item> entItems = ss3Entity.getItems();
					for (SS3Item entItem: entItems) {
						String text = entItem.getText();
						if (text.equals("Onset") || text.equals("Offset") || text.equals("Initial Hold") || text.equals("Final Hold"))
							continue;
						combinedTextLabels = combinedTextLabels + entItem.getText() + " ";
					}
				}
			}
			
			String temporalPartitionLabel = item.getPartitionLabel();
			String segmentLabel = item.getSegmentLabel();
			String utteranceLabel = item.getLabel();
			String combinedItemLabel = temporalPartitionLabel + ";" + segmentLabel + ";" + utteranceLabel;			
			utterances.add(combinedItemLabel + combinedTextLabels);
		}
		// Arrays.copyOf turns the Object[] from toArray into the String[] that setListData needs.
		resultsList.setListData(Arrays.copyOf(utterances.toArray(), utterances.size(), String[].class));
		// Saved states and the current index refer to the old lines, so they are reset with the
		// new list.
		searchSavedStates.clear();
		setCurrentResultVisible(null);
		setCurrentResultIndexVisible(-1);
	}
	
	private void clearResultPanel() {
		updateResultPanel(new ArrayList<SS3GlossWindowItem>());
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String str = e.getActionCommand();
		switch (Integer.parseInt(str)) {
			case CHANGE_DOMAIN: {
				changeDomain(null);
				clearResultPanel();
				break;
			}
			case SEARCH: {
				updateResultPanel(search(getQueryBuilderPanelRootNode()));
				break;
			}	
			case RETURN_ORIGINAL_STATE: {
				if (originalSavedState != null) {
					// The shown result's view is stored first so reselecting that line later
					// restores it; the selection is cleared before the index is reset, and the
					// listener ignores the empty selection.
					saveCurrentState();
					revertToSavedState(originalSavedState);
					resultsList.clearSelection();
				}
				setCurrentResultVisible(null);
				setCurrentResultIndexVisible(-1);
				break;
			}
			case CLEAR: {
				searchQueryBuilderPanel.getOuterSearchGroup().clear();
				break;
			}
		}
	}
	
	/**
	 * @param currentResultVisible the currentResultVisible to set
	 */
	public void setCurrentResultVisible(String currentResultVisible) {
		this.currentResultVisible = currentResultVisible;
	}

	/**
	 * @return the currentResultVisible
	 */
	public String getCurrentResultVisible() {
		return currentResultVisible;
	}

	/**
	 * @param currentResultIndexVisible the currentResultIndexVisible to set
	 */
	public void setCurrentResultIndexVisible(int currentResultIndexVisible) {
		this.currentResultIndexVisible = currentResultIndexVisible;
	}

	/**
	 * @return the currentResultIndexVisible
	 */
	public int getCurrentResultIndexVisible() {
		return currentResultIndexVisible;
	}
	
	/**
	 * Reacts to the user picking a result line and drives saving and loading through the panel.
	 */
	private class ResultsListSelectionListener implements ListSelectionListener {
		private SearchPanel searchPanel = null;
		private JList resultsList = null;

		public ResultsListSelectionListener(SearchPanel searchPanel, JList resultsList) {
			this.searchPanel = searchPanel;
			this.resultsList = resultsList;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Ignores intermediate events while a selection is still changing, and events that
			// leave the list empty, such as clearSelection.
			if (e.getValueIsAdjusting()) {
				return;
			}
			ListSelectionModel resultsListSelectionModel = (ListSelectionModel) e.getSource();
			if (resultsListSelectionModel.isSelectionEmpty()) {
				return;
			} else {
				// Single selection mode leaves one index, so the max index is the selected one.
				int resultsListIndex = resultsListSelectionModel.getMaxSelectionIndex();
				String resultsListString = (String) resultsList.getModel().getElementAt(resultsListIndex);
				int currentIndexVisible = searchPanel.getCurrentResultIndexVisible();
				// Reselecting the line already shown does nothing, so its view is not reloaded.
				if (resultsListIndex == currentIndexVisible) {
					return;
				}
				// Order matters: the current view is saved under the old index before the index
				// changes, otherwise it would be filed under the new line.
				searchPanel.saveCurrentState();
				searchPanel.setCurrentResultIndexVisible(resultsListIndex);
				searchPanel.setCurrentResultVisible(resultsListString);
				searchPanel.loadSearchResult();
			}
		}

	}
}
