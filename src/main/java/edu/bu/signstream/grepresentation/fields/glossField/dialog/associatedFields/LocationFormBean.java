/*
 * Holds no state and has only a no-argument constructor.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

public class LocationFormBean {
	
	
	public LocationFormBean(){}
	
}
