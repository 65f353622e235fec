/*
 * Holds the hand shape, location, movement and orientation wrappers that depend on one right or
 * left hand field, together with a set of hand shape dependents. Each wrapper starts as null and
 * is set through its setter. getDependentFields flattens only the hand shape wrapper and the hand
 * shape dependents into one list. The location, movement and orientation wrappers are returned by
 * their getters alone.
 */
package edu.bu.signstream.grepresentation.fields.rightLeftField;

import edu.bu.signstream.grepresentation.fields.handShapeField.HSHDependentFields;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.locationField.LocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.movementField.MovementFieldWrapper;
import edu.bu.signstream.grepresentation.fields.orientationField.OrientationFieldWrapper;

import java.util.ArrayList;

public class RLDependentFields {

	private HandShapeFieldWrapper hsh = null;

	private LocationFieldWrapper lf = null;

	private MovementFieldWrapper mf = null;

	private OrientationFieldWrapper of = null;

	/**
	 * Starts as an empty instance, so getDependentFields works before any setter is called.
	 */
	private HSHDependentFields hshDep = new HSHDependentFields();

	/**
	 * Builds a new list on each call: the hand shape wrapper first, if one is set, then everything
	 * from hshDep. Setting hshDep to null makes this throw a NullPointerException.
	 */
	public ArrayList getDependentFields() {
		ArrayList list = new ArrayList();
		if (hsh != null) {
			list.add(hsh);
		}
		ArrayList depList = hshDep.getDependentFields();
		list.addAll(depList);
		return list;
	}

	public HSHDependentFields getHSHDependentFields() {
		return hshDep;
	}

	public void setHSHDependentFields(HSHDependentFields fields) {
		hshDep = fields;
	}

	public HandShapeFieldWrapper getHandShapeWrapper() {
		return hsh;
	}

	public void setHandShapeWrapper(HandShapeFieldWrapper wrapper) {
		hsh = wrapper;
	}

	public LocationFieldWrapper getLocationWrapper() {
		return lf;
	}

	public MovementFieldWrapper getMovementWrapper() {
		return mf;
	}

	public OrientationFieldWrapper getOrientationWrapper() {
		return of;
	}

	public void setLocationWrapper(LocationFieldWrapper wrapper) {
		lf = wrapper;
	}

	public void setMovementWrapper(MovementFieldWrapper wrapper) {
		mf = wrapper;
	}

	public void setOrientationWrapper(OrientationFieldWrapper wrapper) {
		of = wrapper;
	}
}
