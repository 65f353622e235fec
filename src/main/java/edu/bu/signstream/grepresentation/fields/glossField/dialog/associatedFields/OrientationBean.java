package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

/**
 * Form data of the Orientation tab; the tab is disabled, so it carries no data.
 */
public class OrientationBean {

	/**
	 * No fields, so nothing to initialise.
	 */
	public OrientationBean() {}

}
