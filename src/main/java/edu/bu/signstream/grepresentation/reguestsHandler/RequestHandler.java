/*
 * Builds and lays out segments for the segment panel. createSegment first sorts the default coding
 * scheme's fields by id. For each field it gathers the entities of the utterances' statement
 * fields into a track, which the fields factory wraps. It then joins gloss entities to the
 * entities they depend on across those wrappers. Last, it builds the label tree: non-manual fields
 * under their groups, and the other fields nested under the fields they depend on. init must run
 * before any other method, because every path uses segmentPanel.
 */
package edu.bu.signstream.grepresentation.reguestsHandler;

import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.FieldsGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldType;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.rightLeftField.RightLeftHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Turns the utterances of a segment tier into a Segment of the segment panel (one row per
 * coding-scheme field, filled from the utterances' statement fields) and opens the utterance
 * view over the panel's segments.
 */
public class RequestHandler {

	/**
	 * Set only by init. Each public method reads it, so it must not be called before init.
	 */
	private SignStreamSegmentPanel segmentPanel;

	public void init(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	public Segment convertMultipleItemsAndAddToSegmentPanel(ArrayList<SS3GlossWindowItem> items, PresentationField segFld) {
		Segment segment = createSegment(items, segFld);
		segmentPanel.getSegments().add(segment);
		return segment;
	}

	public Segment convertMultipleItemsAndAddToSegmentPanelAtIndex(ArrayList<SS3GlossWindowItem> items, PresentationField segFld, int index) {
		Segment segment = createSegment(items, segFld);
		// Unlike the method above, the segment is inserted at index rather than appended, so the
		// segment already at that index and those after it move one place later.
		segmentPanel.getSegments().add(index, segment);
		return segment;
	}

	/**
	 * Opens the utterance view over the panel's segments; with none, over the default segment
	 * tier of the first temporal partition.
	 */
	public void loadPredefinedPanelSelection() {
		// Panel segments that already exist are kept as they are; a default segment is built only
		// when the panel holds none.
		if (segmentPanel.getSegments().isEmpty()) {
			SegmentFieldWrapper tierWrapper = getDefaultTierWrapper();
			// If no presentation wrapper has a matching tier, the utterance view is not opened.
			if (tierWrapper == null)
				return;
			PresentationField tierField = (PresentationField) tierWrapper.getField();
			convertMultipleItemsAndAddToSegmentPanel(tierField.getSS3GlossWindowItems(), tierField);
		}
		segmentPanel.loadUtteranceView();
	}

	/**
	 * Walks the presentation wrappers in order and returns the first tier whose field name equals
	 * the default segment label of that wrapper's temporal partition. If the wrapper has no
	 * partition or no default segment, its first tier is taken. Returns null if no wrapper
	 * matches.
	 */
	private SegmentFieldWrapper getDefaultTierWrapper() {
		for (FieldWrapper wrapper : segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers()) {
			if (!(wrapper instanceof PresentationFieldWrapper))
				continue;
			SS3TemporalPartition partition = ((PresentationField) wrapper.getField()).getTemporalPartition();
			for (SegmentFieldWrapper tierWrapper : ((PresentationFieldWrapper) wrapper).getSegmentsFieldWrappers()) {
				if (partition == null || partition.getDefaultSegment() == null
						|| tierWrapper.getField().getName().equals(partition.getDefaultSegment().getLabel()))
					return tierWrapper;
			}
		}
		return null;
	}

	private Segment createSegment(ArrayList<SS3GlossWindowItem> items, PresentationField segFld) {
		SS3GlossWindowSegment tier = segFld.getSS3GlossWindowSegment();
		String participantID = tier.getParticipant() == null ? null : tier.getParticipant().getId();
		// a tier imported from a legacy file has no participant; its utterances name theirs
		if (participantID == null && !items.isEmpty() && !items.get(0).getParticipants().isEmpty())
			participantID = items.get(0).getParticipants().get(0);
		Segment segment = new Segment(segFld, participantID);
		// Rows always follow the default scheme, whatever scheme the utterances were coded with.
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		// Sorted by compareIDs, so numeric ids order by value ("2" before "10"); wrappers are
		// added, and labels built, in this order.
		ArrayList<SS3Field> csFields = new ArrayList<SS3Field>(scheme.getFields().values());
		Collections.sort(csFields, new Comparator<SS3Field>() {
			public int compare(SS3Field f1, SS3Field f2) {
				return compareIDs(f1.getId(), f2.getId());
			}
		});
		HashMap<String, FieldWrapper> wrappers = new HashMap<String, FieldWrapper>();
		for (SS3Field csField : csFields) {
			SS3Track track = new SS3Track();
			track.setId(csField.getId());
			// An entity reached through the statement fields of several items is added to the
			// track once; null entities are skipped.
			HashSet<SS3Entity> added = new HashSet<SS3Entity>();
			for (SS3GlossWindowItem item : items) {
				SS3StatementField statementField = item.getSS3StatementField(csField.getId());
				if (statementField == null)
					continue;
				for (SS3Entity entity : statementField.getSS3Entities()) {
					if (entity != null && added.add(entity))
						track.addEntity(entity);
				}
			}
			// The track is filled before the factory call, so the wrapper gets all of the field's
			// entities at once.
			FieldWrapper wrapper = SS3Singleton.getFieldsFactory().createFieldWrapper(csField, track, segmentPanel, segFld);
			// The last item with a non-null colour for this field wins: for items coloured red,
			// none and blue, the field ends up blue.
			for (SS3GlossWindowItem item : items) {
				SS3StatementField statementField = item.getSS3StatementField(csField.getId());
				if (statementField != null && statementField.getColor() != null)
					wrapper.getField().setColor(statementField.getColor());
			}
			segment.getFieldWrappersCollection().addFieldWrapper(wrapper);
			// Keyed by coding-scheme field id; the label builders look wrappers up here.
			wrappers.put(csField.getId(), wrapper);
		}
		// Runs only after every field has its wrapper, so a gloss can find dependent entities held
		// by fields that sort after it.
		linkDependentEntities(wrappers.values());
		segment.setRootLabelObject(new LabelObject(createNonManualLabels(scheme, csFields, wrappers), createGlossNRelatedLabels(scheme, csFields, wrappers)));
		return segment;
	}

	/**
	 * Gives the segment a row for each non-manual field of these ids it has none for (one added
	 * and ticked in the field selector), built and placed under its group as createSegment does.
	 */
	public void addNewNonManualFields(Segment segment, ArrayList<String> fieldIDs) {
		// Like createSegment, this uses the default scheme, so ids that scheme does not know are
		// skipped.
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		LabelObject nonManual = segment.getRootLabelObject().getNonManuelLabelObject();
		for (String fieldID : fieldIDs) {
			SS3Field csField = scheme.getField(fieldID);
			if (csField == null || !isNonManual(csField) || segment.getFieldWrappersCollection().getFieldWrapperWithFieldID(fieldID) != null)
				continue;
			SS3Track track = new SS3Track();
			track.setId(csField.getId());
			// The track is empty, so the new row starts with no entities.
			FieldWrapper wrapper = SS3Singleton.getFieldsFactory().createFieldWrapper(csField, track, segmentPanel, segment.getParentField());
			segment.getFieldWrappersCollection().addFieldWrapper(wrapper);
			LabelObject parent = nonManual;
			// A group label is recognised by having no wrapper; the name match ignores case. With
			// no matching group the row goes directly under the non-manual label, and if several
			// groups match, the last one wins.
			for (LabelObject group : nonManual.getChildren()) {
				if (group.getWrapper() == null && group.getLabel().equalsIgnoreCase(csField.getGroup()))
					parent = group;
			}
			parent.addChild(new LabelObject(csField.getLabelOrName(), wrapper));
		}
	}

	/**
	 * A gloss read from a file names its non-dominant gloss, hand and handshape entities by ID only;
	 * they are joined here, once every field of the segment holds its entities.
	 */
	private void linkDependentEntities(Collection<FieldWrapper> wrappers) {
		// Only gloss, hand and handshape wrappers feed the map. When two entities share an ID, the
		// one put last overwrites the other.
		HashMap<String, Object> byID = new HashMap<String, Object>();
		for (FieldWrapper wrapper : wrappers) {
			if (wrapper instanceof GlossFieldWrapper || wrapper instanceof RightLeftHandFieldWrapper || wrapper instanceof HandShapeFieldWrapper)
				for (Object entity : wrapper.getField().getEntities())
					byID.put(((EventsEntity) entity).getID(), entity);
		}
		for (Object entity : byID.values()) {
			if (!(entity instanceof GlossChainedEventsEntity))
				continue;
			GlossChainedEventsEntity gloss = (GlossChainedEventsEntity) entity;
			// The instanceof test also covers an unknown or absent ID (get yields null), and such
			// a link is left unset.
			if (byID.get(gloss.getDependentGlossEntityID()) instanceof GlossChainedEventsEntity)
				gloss.setDependentGlossEntity((GlossChainedEventsEntity) byID.get(gloss.getDependentGlossEntityID()));
			if (byID.get(gloss.getDependentHandEntityID()) instanceof ChainedEventsEntity)
				gloss.setDependentHandEntity((ChainedEventsEntity) byID.get(gloss.getDependentHandEntityID()));
			if (byID.get(gloss.getDependentHandShapeEntityID()) instanceof HandShapeEntity)
				gloss.setDependentHandShapeEntity((HandShapeEntity) byID.get(gloss.getDependentHandShapeEntityID()));
		}
	}

	/**
	 * The non-manual fields under their groups (Head, Face, Body, Grammatical), fields of no group
	 * after them.
	 */
	private LabelObject createNonManualLabels(SS3CodingScheme scheme, ArrayList<SS3Field> csFields, HashMap<String, FieldWrapper> wrappers) {
		LabelObject nonManual = new LabelObject("Non Manual");
		HashSet<String> grouped = new HashSet<String>();
		// Every group gets a label, even when none of its fields is non-manual.
		for (FieldsGroup group : scheme.getFieldsGroups()) {
			LabelObject groupObject = new LabelObject(group.getGroupName());
			for (SS3Field csField : csFields) {
				// grouped.add keeps a field that is listed in two groups under the first one only.
				if (isNonManual(csField) && group.getFieldsID().contains(csField.getId()) && grouped.add(csField.getId()))
					groupObject.addChild(new LabelObject(csField.getLabelOrName(), wrappers.get(csField.getId())));
			}
			nonManual.addChild(groupObject);
		}
		// Non-manual fields in no group follow all groups, in id order.
		for (SS3Field csField : csFields) {
			if (isNonManual(csField) && !grouped.contains(csField.getId()))
				nonManual.addChild(new LabelObject(csField.getLabelOrName(), wrappers.get(csField.getId())));
		}
		return nonManual;
	}

	/**
	 * The other fields: each field that others depend on (a gloss, a hand) with the fields that
	 * depend on it below it, then the remaining fields.
	 */
	private LabelObject createGlossNRelatedLabels(SS3CodingScheme scheme, ArrayList<SS3Field> csFields, HashMap<String, FieldWrapper> wrappers) {
		LabelObject glossNRelated = new LabelObject("Gloss and Related");
		HashSet<String> placed = new HashSet<String>();
		HashSet<String> dependents = new HashSet<String>();
		// Collects the id of every field that some "D"-type field names as a dependent; such
		// fields are not roots.
		for (SS3Field csField : csFields) {
			for (SS3Field dependent : getDependentFields(scheme, csField))
				dependents.add(dependent.getId());
		}
		// First pass: independent non-manual-excluded fields become top-level rows, each with its
		// dependents placed below it by recursion.
		for (SS3Field csField : csFields) {
			if (!isNonManual(csField) && !dependents.contains(csField.getId()))
				addGlossNRelatedLabel(glossNRelated, scheme, csField, wrappers, placed);
		}
		// Second pass: places dependents that the first pass did not reach, for instance those of
		// a non-manual field, as top-level rows; rows already placed are skipped through placed.
		for (SS3Field csField : csFields) {
			if (!isNonManual(csField))
				addGlossNRelatedLabel(glossNRelated, scheme, csField, wrappers, placed);
		}
		return glossNRelated;
	}

	private void addGlossNRelatedLabel(LabelObject parent, SS3CodingScheme scheme, SS3Field csField, HashMap<String, FieldWrapper> wrappers, HashSet<String> placed) {
		// placed stops a field from appearing twice and ends cycles: if A depends on B and B on A,
		// the recursion stops at the repeated A.
		if (!placed.add(csField.getId()))
			return;
		LabelObject object = new LabelObject(csField.getLabelOrName(), wrappers.get(csField.getId()));
		parent.addChild(object);
		for (SS3Field dependent : getDependentFields(scheme, csField)) {
			// Non-manual dependents are left out here; they appear only in the non-manual tree.
			if (!isNonManual(dependent))
				addGlossNRelatedLabel(object, scheme, dependent, wrappers, placed);
		}
	}

	private static ArrayList<SS3Field> getDependentFields(SS3CodingScheme scheme, SS3Field csField) {
		SS3FieldType type = scheme.getFieldType(csField.getType());
		// Only fields whose type has depType "D" (any case) have dependents; a field of unknown
		// type gets an empty list.
		if (type == null || !"D".equalsIgnoreCase(type.getDepType()))
			return new ArrayList<SS3Field>();
		ArrayList<SS3Field> list = scheme.getDependentFields(csField.getId());
		// Dependents are ordered by compareIDs, so their child rows follow the same id order as
		// the top-level rows.
		Collections.sort(list, new Comparator<SS3Field>() {
			public int compare(SS3Field f1, SS3Field f2) {
				return compareIDs(f1.getId(), f2.getId());
			}
		});
		return list;
	}

	private static boolean isNonManual(SS3Field csField) {
		// The current non-manual type matches in any case, the old one only exactly.
		return Constants.TYPE_NON_MANUAL.equalsIgnoreCase(csField.getType())
				|| Constants.TYPE_NON_MANUAL_OLD.equals(csField.getType());
	}

	/**
	 * Compares numerically when both ids parse as integers ("9" vs "10" gives -1). Otherwise it
	 * falls back to string order ("9" vs "a" compares '9' with 'a').
	 */
	private static int compareIDs(String id1, String id2) {
		try {
			return Integer.compare(Integer.parseInt(id1), Integer.parseInt(id2));
		} catch (NumberFormatException ex) {
			return id1.compareTo(id2);
		}
	}
}
