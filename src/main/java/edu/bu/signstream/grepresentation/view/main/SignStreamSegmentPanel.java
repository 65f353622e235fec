package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Painter;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.navigation.DbNavigationPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.XugglerMovie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The frame's centre panel: the collection tree on the left, the media tool bar on top, the
 * database view of the loaded macro unit and, below it, the utterance view of the utterance
 * opened from it. It holds the loaded SS3Database and carries the Macro Unit menu's jobs on the
 * segment tier or temporal partition selected in the database view.
 */
public class SignStreamSegmentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private SS3SignStreamApplication application;
	private DbNavigationPanel dbNavigationPanel;
	private ToolBarPanels toolBarPanels;
	private DatabaseView databaseView;
	private UtteranceView utteranceView;
	private JSplitPane splitPane;
	private Painter painter = new Painter();
	private SS3Database ss3Database;
	private ArrayList<Segment> segments = new ArrayList<Segment>();
	private Hashtable<JDialog, File> openedMediaDialogs = new Hashtable<JDialog, File>();
	private Event selectedEvent;
	private FieldWrapper selectedFieldWrapper;

	public SignStreamSegmentPanel(SS3Database db, SS3SignStreamApplication application) {
		super(new BorderLayout());
		this.application = application;
		dbNavigationPanel = new DbNavigationPanel(this);
		dbNavigationPanel.setPreferredSize(new Dimension(200, 400));
		toolBarPanels = new ToolBarPanels(this);
		toolBarPanels.addMediaToolBar(SS3Singleton.getMediaToolBar(this));
		databaseView = new DatabaseView(this);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, databaseView, new JPanel());
		splitPane.setResizeWeight(0.3);
		add(toolBarPanels, BorderLayout.NORTH);
		add(dbNavigationPanel, BorderLayout.WEST);
		add(splitPane, BorderLayout.CENTER);
		// Called last because loading needs the database view, the split pane and the media tool
		// bar to exist already.
		loadDatabase(db);
	}

	public SS3SignStreamApplication getParentFrame() {
		return application;
	}

	public DbNavigationPanel getDbNavigationPanel() {
		return dbNavigationPanel;
	}

	public ToolBarPanels getToolBarPanels() {
		return toolBarPanels;
	}

	public DatabaseView getDatabaseView() {
		return databaseView;
	}

	public UtteranceView getUtteranceView() {
		return utteranceView;
	}

	public boolean isUtteranceLoaded() {
		return utteranceView != null;
	}

	public Painter getPainter() {
		return painter;
	}

	public Zoomer getZoomer() {
		return SS3Singleton.getVideoControlManager().getZoomer();
	}

	public Slider getSlider() {
		return SS3Singleton.getVideoControlManager().getSlider();
	}

	public MultipleMovieController getMultipleMovieController() {
		return SS3Singleton.getVideoControlManager().getMultipleMovieController();
	}

	public SS3Database getSS3Database() {
		return ss3Database;
	}

	public Excerpt getExcerpt() {
		return ss3Database.getExcerptObj();
	}

	/**
	 * The segments the utterance view shows (filled by the request handler).
	 */
	public ArrayList<Segment> getSegments() {
		return segments;
	}

	/**
	 * The video windows of the loaded movies and their files.
	 */
	public Hashtable<JDialog, File> getOpenedMediaDialogs() {
		return openedMediaDialogs;
	}

	public Event getSelectedEvent() {
		return selectedEvent;
	}

	public void setSelectedEvent(Event event) {
		selectedEvent = event;
	}


	public void setSelectedFieldWrapper(FieldWrapper wrapper) {
		selectedFieldWrapper = wrapper;
	}

	/**
	 * The tool bar offers no entity level, so events are always edited at item level.
	 */
	public boolean isEntityLevelSelected() {
		return false;
	}

	/**
	 * Loads a macro unit: its movies, its database view, no utterance open. Null clears the
	 * panel.
	 */
	public void loadDatabase(SS3Database db) {
		// This is set before update(db) runs, because update ignores any database that is not the
		// loaded one.
		ss3Database = db;
		segments.clear();
		selectedEvent = null;
		selectedFieldWrapper = null;
		removeUtteranceView();
		ArrayList<SS3MediaFile> files = new ArrayList<SS3MediaFile>();
		if (db != null) {
			for (SS3MediaFile file : db.getMediaFiles().values()) {
				// Each stored path is replaced by the located file. Files that still don't exist
				// are left out, so a movie already open for them gets closed below.
				file.setFile(SS3Singleton.getMediaFilesLocator().locateMediaFile(file.getFile().getPath()));
				if (file.getFile().exists()) {
					files.add(file);
				}
			}
		}
		// A null database passes an empty list, which closes every open movie.
		showVideoFiles(files, db == null ? new HashMap() : db.getVideoOnScreenLocations());
		// the durations the writer stores, read back when the media can't be found
		MultipleMovieController controller = getMultipleMovieController();
		// The stored durations are only overwritten when a movie was actually measured. With no
		// media found, the values read from the file stay as they were.
		if (db != null && controller.getMovieDuration() > 0) {
			db.setMovieDuration(controller.getMovieDuration());
			db.setPacketDuration((int) controller.getPacketDuration());
		}
		update(db);
	}

	/**
	 * Shows the given database's partitions and tiers again (after its macro unit was edited).
	 */
	public void update(SS3Database db) {
		// This is an identity check, so an edit to any other database leaves this view untouched.
		if (db != ss3Database) {
			return;
		}
		// Passing the current selection lets the reload select the same tier or partition again.
		databaseView.load(db, getSelectedDataObject());
		repaint();
	}

	/**
	 * Opens the utterance view over the segments the request handler has put in getSegments().
	 */
	public void loadUtteranceView() {
		utteranceView = new UtteranceView(segments, this);
		// The divider position is saved and put back around the swap, so opening a view keeps the
		// height the user set.
		int divider = splitPane.getDividerLocation();
		splitPane.setBottomComponent(utteranceView);
		splitPane.setDividerLocation(divider);
		revalidate();
		repaint();
	}

	private void removeUtteranceView() {
		if (utteranceView != null) {
			// This is cleared first so isUtteranceLoaded() is already false once the view is gone.
			utteranceView = null;
			int divider = splitPane.getDividerLocation();
			splitPane.setBottomComponent(new JPanel());
			splitPane.setDividerLocation(divider);
		}
	}

	/**
	 * Brings the annotations of the open utterance view back into the loaded database: the
	 * entities of each field of a segment go to the statement field of the utterance of its tier
	 * they start in, and to the database's track of that field, in place of the ones they were
	 * loaded from.
	 */
	public void updateLoadedDatabase() {
		if (ss3Database == null) {
			return;
		}
		// Each segment writes back into the utterances of its own tier. Fields with no track are
		// skipped.
		for (Segment segment : segments) {
			ArrayList<SS3GlossWindowItem> utterances = segment.getParentField().getSS3GlossWindowItems();
			for (FieldWrapper wrapper : segment.getFieldWrappersCollection().getWrappers()) {
				SS3Track track = wrapper.getField().getSS3Track();
				if (track != null) {
					updateTrack(track, utterances, segment.getParticipantID());
				}
			}
		}
	}

	private void updateTrack(SS3Track track, ArrayList<SS3GlossWindowItem> utterances, String participantID) {
		String fieldID = track.getId();
		// Order matters here. The old entity ids must be collected before the statement fields are
		// cleared, and removed from the database track before the entities are added again.
		// Otherwise entities that were kept would end up in the track twice. Entities of
		// utterances outside this tier stay in the database track.
		HashSet<String> oldIDs = new HashSet<String>();
		for (SS3GlossWindowItem utterance : utterances) {
			SS3StatementField statementField = utterance.getSS3StatementField(fieldID);
			if (statementField != null) {
				for (SS3Entity entity : statementField.getSS3Entities()) {
					if (entity != null) {
						oldIDs.add(entity.getID());
					}
				}
				statementField.getSS3Entities().clear();
			}
		}
		SS3Track dbTrack = ss3Database.getTrack(fieldID);
		if (dbTrack != null) {
			Iterator<SS3Entity> iterator = dbTrack.getEntities().iterator();
			while (iterator.hasNext()) {
				if (oldIDs.contains(iterator.next().getID())) {
					iterator.remove();
				}
			}
		}
		for (SS3Entity entity : track.getEntities()) {
			if (entity == null) {
				continue;
			}
			// an event belongs to the utterance it starts in; events snap to frames and utterances
			// do not, so one that starts just outside every utterance goes to the nearest one
			int start = entity.getStartTime();
			SS3GlossWindowItem utterance = null;
			int distance = Integer.MAX_VALUE;
			for (SS3GlossWindowItem item : utterances) {
				// Distance is 0 inside the utterance and the gap outside it. Example: utterance
				// 1000–2000 and start 2010 give 10. On a tie the earlier utterance in the list
				// wins, because the test is strict.
				int itemDistance = Math.max(0, Math.max(item.getStartTimeInfo().getMovieTime() - start, start - item.getEndTimeInfo().getMovieTime()));
				if (itemDistance < distance) {
					utterance = item;
					distance = itemDistance;
				}
			}
			// With no utterances on the tier, the entity goes to neither the statement field nor
			// the database track.
			if (utterance != null) {
				SS3StatementField statementField = utterance.getSS3StatementField(fieldID);
				// A statement field is created only when an entity lands in it.
				if (statementField == null) {
					statementField = new SS3StatementField();
					statementField.setId(fieldID);
					utterance.addField(statementField);
				}
				if (dbTrack == null) {
					dbTrack = new SS3Track();
					dbTrack.setId(fieldID);
					ss3Database.addTrack(dbTrack);
				}
				// An entity without a participant takes the participant of the segment's tier.
				if (entity.getParticipantID() == null) {
					entity.setParticipantID(participantID);
				}
				statementField.addSS3Entity(entity);
				dbTrack.addEntity(entity);
			}
		}
	}

	/**
	 * Lays the frame's menu bar out again after the loaded macro unit changed.
	 */
	public void updateJMenuBar() {
		if (application != null && application.getJMenuBar() != null) {
			application.getJMenuBar().revalidate();
			application.getJMenuBar().repaint();
		}
	}

	/**
	 * Plays the given files: movies of other files are closed, those not yet open are opened
	 * (at the given window locations, by media file id) and measured. False when a file can't
	 * be opened.
	 */
	@SuppressWarnings("rawtypes")
	public boolean showVideoFiles(ArrayList<SS3MediaFile> files, HashMap locations) {
		MultipleMovieController controller = getMultipleMovieController();
		controller.stopPalayingVideoUpdateVideoControlPanel();
		// Every open movie starts out marked for closing. Movies matching a requested file are
		// kept, and the rest of the files are opened.
		ArrayList<XugglerMovie> toClose = new ArrayList<XugglerMovie>(controller.getMovies());
		ArrayList<SS3MediaFile> toOpen = new ArrayList<SS3MediaFile>();
		for (SS3MediaFile file : files) {
			XugglerMovie movie = getMovie(file);
			if (movie != null) {
				toClose.remove(movie);
			} else {
				toOpen.add(file);
			}
		}
		for (XugglerMovie movie : toClose) {
			closeMovie(movie);
		}
		boolean shown = true;
		// A failing file is logged and reported, but the remaining files are still opened. The
		// method then returns false.
		for (SS3MediaFile file : toOpen) {
			try {
				XugglerMovie movie = new XugglerMovie(file, controller);
				controller.registerMovie(movie);
				openedMediaDialogs.put(movie.getVideoImage(), file.getFile());
				// Locations are keyed by media file id. Values that are not a Point are ignored.
				Object location = locations == null ? null : locations.get(file.getId());
				if (location instanceof Point) {
					movie.getVideoImage().setLocation((Point) location);
				}
			} catch (Exception ex) {
				SS3SignStreamApplication.logger.log(Level.INFO, "Could not open media file " + file.getFile(), ex);
				String msg = "<HTML>Warning: " + ex.getMessage() + "<BR>Please select valid video file.</HTML>";
				if (application != null) {
					application.confirmationDialog("Resouce Update", msg);
				}
				shown = false;
			}
		}
		// Loading and rewinding to 0% happen only when a new movie was opened. Keeping the same
		// files leaves the position alone.
		if (!toOpen.isEmpty()) {
			controller.load();
			controller.goToVideoPercent(0);
		}
		// The drawing area is resized even when the set of movies did not change.
		databaseView.updateDrawingAreaSize();
		return shown;
	}

	private XugglerMovie getMovie(SS3MediaFile file) {
		String name = file.getFile().getAbsolutePath();
		for (XugglerMovie movie : getMultipleMovieController().getMovies()) {
			// Matching is by exact absolute path string. The same file reached through a different
			// path counts as a different movie.
			if (movie.getFilename().equals(name)) {
				return movie;
			}
		}
		return null;
	}

	private void closeMovie(XugglerMovie movie) {
		openedMediaDialogs.remove(movie.getVideoImage());
		movie.getVideoImage().dispose();
		getMultipleMovieController().removeMovie(movie);
	}

	public void closeAllLoadedVideoFiles() {
		MultipleMovieController controller = getMultipleMovieController();
		controller.stopPalayingVideoUpdateVideoControlPanel();
		// This iterates over a copy because closeMovie removes the movie from the controller's
		// list.
		for (XugglerMovie movie : new ArrayList<XugglerMovie>(controller.getMovies())) {
			closeMovie(movie);
		}
		// This also disposes dialogs that are still in the map but had no movie left in the
		// controller.
		for (JDialog dialog : openedMediaDialogs.keySet()) {
			dialog.dispose();
		}
		openedMediaDialogs.clear();
		controller.removeAllMovies();
	}

	/**
	 * Scrolls the view that shows the event (the utterance view when one is open) so the event
	 * is in sight.
	 */
	public void setVisible(Event event) {
		if (event != null) {
			setVisible(event.getStartTimeCoordinate(), event.getEndTimeCoordinate(), false);
		}
	}

	/**
	 * forceScroll only matters for the utterance view. The database view ignores it.
	 */
	public void setVisible(int startCoord, int endCoord, boolean forceScroll) {
		if (isUtteranceLoaded()) {
			utteranceView.setVisible(startCoord, endCoord, forceScroll);
		} else {
			databaseView.setVisible(startCoord, endCoord);
		}
	}

	// ---- Macro Unit menu: the node selected in the database view ----

	private DefaultMutableTreeNode getSelectedNode() {
		return databaseView.getLabelView().getSelectedNode();
	}

	private PresentationField getSelectedField() {
		DefaultMutableTreeNode node = getSelectedNode();
		// A node that does not hold a LabelObject counts as no selection.
		if (node == null || !(node.getUserObject() instanceof LabelObject)) {
			return null;
		}
		return (PresentationField) ((LabelObject) node.getUserObject()).getWrapper().getField();
	}

	/**
	 * The partition of the selected partition or segment tier, null for the Display Time Period.
	 */
	private SS3TemporalPartition getSelectedPartition() {
		PresentationField field = getSelectedField();
		return field == null ? null : field.getTemporalPartition();
	}

	/**
	 * The selected segment tier, null when the selection is no tier.
	 */
	private SS3GlossWindowSegment getSelectedTier() {
		DefaultMutableTreeNode node = getSelectedNode();
		// Segment tiers sit at depth 2 in the label tree. Any other depth is not a tier.
		if (node == null || node.getLevel() != 2) {
			return null;
		}
		return getSelectedField().getSS3GlossWindowSegment();
	}

	private Object getSelectedDataObject() {
		SS3GlossWindowSegment tier = getSelectedTier();
		// The tier is preferred over its partition, so a reload keeps the narrowest selection.
		return tier != null ? tier : getSelectedPartition();
	}

	private void reload(Object toSelect) {
		databaseView.load(ss3Database, toSelect);
		repaint();
	}

	/**
	 * A new segment tier of the participant in the selected partition, holding a copy of each of
	 * the partition's utterances.
	 */
	public void createSegment(SS3Participant participant) {
		SS3TemporalPartition partition = getSelectedPartition();
		if (partition == null) {
			return;
		}
		ArrayList<String> labels = new ArrayList<String>();
		for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments()) {
			labels.add(tier.getLabel());
		}
		SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
		tier.setID(Util.getUniqueNumber());
		tier.setLabel(getUniqueLabel("Segment Tier ", labels));
		tier.setParticipant(participant);
		for (SS3GlossWindowItem utterance : partition.getSS3GlossWindowItems()) {
			// Each copy is linked both under the partition's utterance and in the new tier.
			SS3GlossWindowItem copy = new SS3GlossWindowItem(partition.getLabel(), tier.getLabel());
			copy.setId(Util.getUniqueNumber());
			copy.setLabel(utterance.getLabel());
			copy.setStartTimeInfo(utterance.getStartTimeInfo().cloneTimeInfo());
			copy.setEndTimeInfo(utterance.getEndTimeInfo().cloneTimeInfo());
			copy.setSelectedParticipant(participant);
			utterance.addSS3GlossWindowItem(copy);
			tier.addSS3GlossWindowItem(copy);
		}
		partition.addTemporalPartitionSegment(tier);
		reload(tier);
	}

	/**
	 * The first of "prefix 1", "prefix 2", ... not among the labels.
	 */
	private String getUniqueLabel(String prefix, ArrayList<String> labels) {
		// The search starts at size + 1. Example: "Segment Tier 1" and "Segment Tier 3" start at
		// 3, which is taken, so the result is "Segment Tier 4".
		int n = labels.size() + 1;
		while (labels.contains(prefix + n)) {
			n++;
		}
		return prefix + n;
	}

	public void renameSegment(String label) {
		SS3GlossWindowSegment tier = getSelectedTier();
		if (tier == null) {
			return;
		}
		tier.setLabel(label);
		reload(tier);
	}

	public void renameParticipant(SS3Participant participant) {
		SS3GlossWindowSegment tier = getSelectedTier();
		if (tier == null || participant == null) {
			return;
		}
		tier.setParticipant(participant);
		// The participant of each item is kept in step with the tier's participant.
		for (SS3GlossWindowItem item : tier.getSS3GlossWindowItems()) {
			item.setSelectedParticipant(participant);
		}
		reload(tier);
	}

	/**
	 * Deletes the selected segment tier (and closes the utterance view if it shows it); the
	 * partition's first remaining tier becomes the default when the deleted one was.
	 */
	public void deleteSegment() {
		SS3GlossWindowSegment tier = getSelectedTier();
		// The partition is read before any change, while the view's selection still points at it.
		SS3TemporalPartition partition = getSelectedPartition();
		if (tier == null) {
			return;
		}
		partition.getTemporalPartitionSegments().remove(tier);
		if (partition.getDefaultSegment() == tier) {
			// The default moves to the first remaining tier, or to null when none are left.
			partition.setDefaultSegment(partition.getTemporalPartitionSegments().isEmpty() ? null : partition.getTemporalPartitionSegments().get(0));
		}
		// The utterance view is closed before the reload, so it never shows a tier that is gone.
		closeUtteranceViewShowing(partition, tier);
		// The first remaining tier is selected, or the partition itself when it has no tiers left.
		reload(partition.getTemporalPartitionSegments().isEmpty() ? partition : partition.getTemporalPartitionSegments().get(0));
	}

	public void setDefaultSegment() {
		SS3GlossWindowSegment tier = getSelectedTier();
		if (tier == null) {
			return;
		}
		getSelectedPartition().setDefaultSegment(tier);
		reload(tier);
	}

	/**
	 * A new temporal partition, after the others, with one default segment tier of the
	 * participant.
	 */
	public void createTemporalPartition(SS3Participant participant) {
		ArrayList<SS3TemporalPartition> partitions = ss3Database.getSS3GlossWindow().getTemporalPartitions();
		ArrayList<String> labels = new ArrayList<String>();
		for (SS3TemporalPartition partition : partitions) {
			labels.add(partition.getLabel());
		}
		SS3TemporalPartition partition = new SS3TemporalPartition();
		partition.setID(Util.getUniqueNumber());
		partition.setLabel(getUniqueLabel("Temporal Partition ", labels));
		SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
		tier.setID(Util.getUniqueNumber());
		// The new partition has only this one tier, so its label is fixed.
		tier.setLabel("Segment Tier 1");
		tier.setParticipant(participant);
		partition.addTemporalPartitionSegment(tier);
		partition.setDefaultSegment(tier);
		partitions.add(partition);
		reload(tier);
	}

	public void renameTemporalPartition(String label) {
		SS3TemporalPartition partition = getSelectedPartition();
		if (partition == null) {
			return;
		}
		partition.setLabel(label);
		reload(getSelectedDataObject());
	}

	/**
	 * Deletes the partition of the selected partition or tier (and closes the utterance view if
	 * it shows one of its tiers).
	 */
	public void deleteTemporalPartition() {
		SS3TemporalPartition partition = getSelectedPartition();
		if (partition == null) {
			return;
		}
		ss3Database.getSS3GlossWindow().getTemporalPartitions().remove(partition);
		closeUtteranceViewShowing(partition, null);
		// After the partition is removed, nothing is selected.
		reload(null);
	}

	/**
	 * Closes the utterance view when one of its segments comes from the tier (any tier of the
	 * partition when tier is null).
	 */
	private void closeUtteranceViewShowing(SS3TemporalPartition partition, SS3GlossWindowSegment tier) {
		for (Segment segment : segments) {
			PresentationField field = segment.getParentField();
			// The match is by identity. One matching segment closes the whole view, even when
			// other segments come from other tiers.
			if (field.getTemporalPartition() == partition && (tier == null || field.getSS3GlossWindowSegment() == tier)) {
				segments.clear();
				// The method returns right after clearing the list, because the loop is still
				// iterating over it.
				removeUtteranceView();
				revalidate();
				return;
			}
		}
	}
}
