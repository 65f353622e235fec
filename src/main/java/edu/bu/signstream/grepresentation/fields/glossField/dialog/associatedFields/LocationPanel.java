/*
 * Swing panel that keeps the given LocationFormBean and adds no components.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import javax.swing.JPanel;

public class LocationPanel extends JPanel {

    private LocationFormBean lBean;

    public LocationPanel(LocationFormBean lBean) {
        this.lBean = lBean;
    }

}
