package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * The panel which provides the drop down combo box, the 'add new' button, and the 'confirm selection' button for the choose annotator dialog.
 * 
 * Used by edu.bu.signstream.ui.panels.AnnotatorSelectionDialog
 * 
 *
 */
public class AnnotatorSelectionPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JComboBox annotatorSelectionComboBox = null;
    private JLabel addNewAnnotatorLabel = null;
    private JButton addNewAnnotatorButton = null;
    private JButton annotatorSelectionButton = null;
    private AnnotatorSelectionDialog parentDialog;
    private ArrayList<SS3Participant> annotatorList;
    private AnnotatorsDialog annotatorsDialog = null;

    /**
     * PRIMARY Constructor
     *
     * @param annotatorSelectionDialog reference to the dialog which houses the panel
     * @param annotatorList reference to the complete list of annotators
     * @param annotatorsDialog reference to the 'add new annotator' page
     */
    public AnnotatorSelectionPanel(AnnotatorSelectionDialog annotatorSelectionDialog, ArrayList<SS3Participant> annotatorList, AnnotatorsDialog annotatorsDialog) {
        // Fields are set before getAllAnnotators and isParticipant run, since both read them.
        this.parentDialog = annotatorSelectionDialog;
        this.annotatorList = annotatorList;
        this.annotatorsDialog = annotatorsDialog;
        ArrayList<String> annotatorStringList = this.getAllAnnotators();
        // The combo box starts in sorted label order; entries added later are appended at the end.
        this.annotatorSelectionComboBox = new JComboBox(annotatorStringList.toArray());
        this.annotatorSelectionComboBox.setMaximumSize(new Dimension(100, 40));
        this.annotatorSelectionComboBox.setPreferredSize(new Dimension(100, 40));
        String cantFindName = this.isParticipant() ? "a participant's" : "an annotator's";
        this.addNewAnnotatorLabel = new JLabel("<html><body> Don't see " + cantFindName + " name?" + "<br>Add it by clicking here: </body></html>");
        AddNewAnnotatorListener addNewAnnotatorListener = new AddNewAnnotatorListener(this);
        String addNew = this.isParticipant() ? "Add New Participant" : "Add New Annotator";
        this.addNewAnnotatorButton = new JButton(addNew);
        this.addNewAnnotatorButton.addActionListener(addNewAnnotatorListener);
        this.annotatorSelectionButton = new JButton("Confirm Selection");
        SelectAnnotatorListener selectAnnotatorListener = new SelectAnnotatorListener(this);
        this.annotatorSelectionButton.addActionListener(selectAnnotatorListener);
        // Zero rows with one column stacks the five components vertically, one per row.
        this.setLayout(new GridLayout(0, 1));
        this.add(annotatorSelectionComboBox);
        this.add(addNewAnnotatorLabel);
        this.add(addNewAnnotatorButton);
        this.add(new JSeparator());
        this.add(annotatorSelectionButton);
    }

    /**
     * Gets the Dialog which houses the panel.
     *
     * @return the dialog which houses the panel
     */
    public AnnotatorSelectionDialog getParentDialog() {
        return this.parentDialog;
    }

    public AnnotatorsDialog getAnnotatorsDialog() {
        return this.annotatorsDialog;
    }

    /**
     * Returns a sorted array list containing the labels of all annotators
     *
     * @return a string array list of all annotator labels
     */
    public ArrayList<String> getAllAnnotators() {
        ArrayList<String> ret = new ArrayList<String>();
        for (SS3Participant pv : annotatorList) {
            ret.add(pv.getLabel());
        }
        Collections.sort(ret);
        return ret;
    }

    /**
     * Checks the combo box to get the currently selected annotator
     *
     * @return The currently selected annotator, or null if none matches
     */
    public SS3Participant getSelectedAnnotator() {
        String selectedAnnotatorLabel = (String) this.annotatorSelectionComboBox.getSelectedItem();
        SS3Participant selectedAnnotator = null;
        if (selectedAnnotatorLabel == null) {
            return null;
        }
        for (SS3Participant pv : annotatorList) {
            if (selectedAnnotatorLabel.equals(pv.getLabel())) {
                selectedAnnotator = pv;
                break;
            }
        }
        return selectedAnnotator;
    }

    /**
     * Simple accessor
     *
     * @return The full array of all annotators currently in use in the database
     */
    protected ArrayList<SS3Participant> getAnnotatorList() {
        return this.annotatorList;
    }

    /**
     * Adds without checking for duplicates; the caller checks the label first.
     */
    public void addAndSetComboBoxSelectedTo(String currentSelectedAnnotator) {
        this.annotatorSelectionComboBox.addItem(currentSelectedAnnotator);
        this.annotatorSelectionComboBox.setSelectedItem(currentSelectedAnnotator);
        revalidate();
        repaint();
    }

    /**
     * Needs the annotators dialog, its panel and its scrolled view to be non-null.
     */
    public boolean isParticipant() {
        return annotatorsDialog.getAnnotatorsPanel().getParticipantsPaneScrolledView().isParticipant();
    }
}
