package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

/**
 * Form data of the Movement tab; the tab is disabled, so it carries no data.
 */
public class MovementFormBean {

	/**
	 * No fields, so nothing to initialise.
	 */
	public MovementFormBean() {}

}
