package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrapper;

import java.util.ArrayList;

/**
 * A label of the label views: a group label (children, no wrapper) or a field label (the row of
 * one field wrapper). The root object of a segment holds the non-manual and the gloss and related
 * label objects.
 */
public class LabelObject {

	private String label;
	private String fieldID;
	private FieldWrapper wrapper;
	private boolean updatable = false;
	private boolean visible = true;
	private ArrayList<LabelObject> children = new ArrayList<LabelObject>();

	private LabelObject nonManuelLabelObject;
	private LabelObject glossNRelatedLabelObject;

	public LabelObject(String label) {
		this.label = label;
	}

	/**
	 * Wrapper must be non-null. Its field ID is read once, here.
	 */
	public LabelObject(String label, FieldWrapper wrapper) {
		this.label = label;
		this.wrapper = wrapper;
		this.fieldID = wrapper.getField().getFieldID();
	}

	/**
	 * Root label object of a segment.
	 */
	public LabelObject(LabelObject nonManuelLabelObject, LabelObject glossNRelatedLabelObject) {
		// The root's two children are the non-manual and the gloss and related objects, so walking
		// from the root covers both.
		this.label = "";
		this.nonManuelLabelObject = nonManuelLabelObject;
		this.glossNRelatedLabelObject = glossNRelatedLabelObject;
		children.add(nonManuelLabelObject);
		children.add(glossNRelatedLabelObject);
	}

	public LabelObject getNonManuelLabelObject() {
		return nonManuelLabelObject;
	}

	public LabelObject getGlossNRelatedLabelObject() {
		return glossNRelatedLabelObject;
	}

	public void addChild(LabelObject child) {
		children.add(child);
	}

	public ArrayList<LabelObject> getChildren() {
		return children;
	}

	/**
	 * Every field label below this one, depth first.
	 */
	public ArrayList<LabelObject> getAllChildren() {
		// Group labels are descended into but not listed themselves.
		ArrayList<LabelObject> list = new ArrayList<LabelObject>();
		for (LabelObject child : children) {
			if (child.getWrapper() != null)
				list.add(child);
			list.addAll(child.getAllChildren());
		}
		return list;
	}

	public String getLabel() {
		return label;
	}

	public String getFieldID() {
		return fieldID;
	}

	public FieldWrapper getWrapper() {
		return wrapper;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
		// A group label only stores the flag; it has no wrapper to pass it to.
		if (wrapper != null)
			wrapper.setUpdatable(updatable);
	}

	public String toString() {
		return label;
	}
}
