package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

/**
 * Panel for creating a local annotator or editing an existing one. A global annotator can only
 * have its comments changed, because its name and label fields are disabled.
 */
public class NewAnnotatorPanel extends JPanel
                       implements ActionListener {
  private static final long serialVersionUID = 1L;

  private SS3Participant participant = null;
  private AnnotatorsPanel annotatorPanel = null;
    private ParticipantView participantView = null;
  /**
   * Names and labels already in use, gathered from the global and local list models. A new
   * annotator whose name or label matches one of these entries is rejected in enterEntry.
   */
  private ArrayList<String> enteredAnnotatorNames = new ArrayList<String>();
  private ArrayList<String> enteredAnnotatorLabels = new ArrayList<String>();
  private JDialog parentDialog = null;

  private JTextField nameTxt = new JTextField(11);
  private JTextField labelTxt = new JTextField(11);

  private JTextArea commentsTa = new JTextArea();

  private JLabel nameLbl = new JLabel("Annotator Full Name");
  private JLabel labelLbl = new JLabel("Annotator Label");
  private JLabel cmtLbl = new JLabel("Comments");

  private JButton cancelBtn = new JButton("Cancel");
  private JButton submitBtn = new JButton("Save");
  private JButton discardBtn = new JButton("Discard");

  private JButton saveBtn = new JButton("Save");

  private boolean isGlobal = true;
  /**
   * The button codes are passed as decimal strings in the action commands, and actionPerformed
   * parses them back with Integer.parseInt. Every button's action command must therefore be
   * numeric.
   */
  private final int CANCEL = 2;
  private final int SUBMIT = 3;
  private final int DISCARD = 4;
  private final int SAVE = 5;

 /**
  * Class constructor.
  */
  public NewAnnotatorPanel (SS3Participant participant, ParticipantView participantView, AnnotatorsPanel annotatorPanel, JDialog parentDialog) {
    super();

    this.participant = participant;
    this.participantView = participantView;
    this.annotatorPanel = annotatorPanel;
    this.parentDialog = parentDialog;

    if (annotatorPanel != null) {
      // The participant is treated as global when the annotator panel's global list has a
      // selection. With no annotator panel, the participant is always treated as local.
      isGlobal = !annotatorPanel.getGlobalParticipantsList().isSelectionEmpty();
      globalParticipantsListModel = annotatorPanel.getGlobalParticipantsListModel();
      localParticipantsListModel = annotatorPanel.getLocalParticipantsListModel();

      for (int i = 0; i < globalParticipantsListModel.getSize(); i++) {
        SS3Participant gObj = (SS3Participant)globalParticipantsListModel.get(i);
        enteredAnnotatorNames.add(gObj.getFullName());
        enteredAnnotatorLabels.add(gObj.getLabel());
      }
      for (int j = 0; j < localParticipantsListModel.getSize(); j++) {
        SS3Participant lObj = (SS3Participant)localParticipantsListModel.get(j);
		// It is important to eliminate the currently selected annotator
		// (if any) from the list of 'entered' annotator names and labels
		// so that the annotator can be updated with its own name and label
		// (which, of course, is a duplication of entry, and thus should not
		// disabled on this basis).
		if	(!lObj.equals(participant)) {
			enteredAnnotatorNames.add(lObj.getFullName());
			enteredAnnotatorLabels.add(lObj.getLabel());
		}
      }
    }
    else {
      isGlobal = false;
    }

    cancelBtn.setActionCommand(""+CANCEL);
    submitBtn.setActionCommand(""+SUBMIT);
    discardBtn.setActionCommand(""+DISCARD);
    saveBtn.setActionCommand(""+SAVE);

    cancelBtn.addActionListener(this);
    submitBtn.addActionListener(this);
    discardBtn.addActionListener(this);
    saveBtn.addActionListener(this);
    // Save starts disabled for a new entry, and the document listener on the name field enables it
    // once the field has text.
    submitBtn.setEnabled(false);

    if (participant != null) {
      nameTxt.setText(participant.getFullName());
      labelTxt.setText(participant.getLabel());
      commentsTa.setText(participant.getComments());
        submitBtn.setEnabled(true);
    }

    // For a global participant, only the comments stay editable.
    if ((participant != null) && (isGlobal)) {
      nameTxt.setEnabled(false);
      labelTxt.setEnabled(false);
    }

    UserInterfaceUtil.setTextFieldLNF(nameTxt);
    UserInterfaceUtil.setTextFieldLNF(labelTxt);
    UserInterfaceUtil.setTextAreaLNF(commentsTa);
    UserInterfaceUtil.setLabelLNF(nameLbl);
    UserInterfaceUtil.setLabelLNF(labelLbl);
    UserInterfaceUtil.setLabelLNF(cmtLbl);

    // the submit button is enabled or disabled based on the presence
    // or absence of one or more characters in the name text field:

    nameTxt.getDocument().addDocumentListener(
      new DocumentModelListener(nameTxt, submitBtn));

    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    panel.setLayout(gbl);

    // The label field's preferred width sets the width of the comments scroll pane.
    int width = labelTxt.getPreferredSize().width;

    // this places a boundary between interior JTextArea border and the
    // scroll bar, preventing the scroll bars from colliding with the
    // JTextArea border:

    gbc.insets = new Insets(0, 3, 0, 3);

    JScrollPane commentsScrollPane =
        new JScrollPane(commentsTa);
      commentsScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

    // the comments field is as wide as the label field and three rows high:

    commentsScrollPane.setPreferredSize(new Dimension(width,
      (commentsTa.getPreferredSize().height * 3)));

    // The name and label go in column 0, rows 0 to 3. The comments label goes in column 1, row 0,
    // and the comments pane spans rows 1 to 3 beside them.
    UserInterfaceUtil.setGridBagConstraints(gbc, 0, 0, 1, 1, 1);
    panel.add(nameLbl, gbc);
    UserInterfaceUtil.setGridBagConstraints(gbc, 0, 1, 1, 1, 1);
    panel.add(nameTxt, gbc);

    UserInterfaceUtil.setGridBagConstraints(gbc, 0, 2, 1, 1, 1);
    panel.add(labelLbl, gbc);
    UserInterfaceUtil.setGridBagConstraints(gbc, 0, 3, 1, 1, 1);
    panel.add(labelTxt, gbc);

    UserInterfaceUtil.setGridBagConstraints(gbc, 1, 0, 1, 1, 1);
    panel.add(cmtLbl, gbc);

    UserInterfaceUtil.setGridBagConstraints(gbc, 1, 1, 1, 3, 1);
    panel.add(commentsScrollPane, gbc);

    setLayout(new BorderLayout());

    add(panel, BorderLayout.CENTER);

    ButtonPanel bPanel = new ButtonPanel();

    bPanel.add(cancelBtn);
    bPanel.add(submitBtn);

    add(bPanel, BorderLayout.SOUTH);
  }

 /**
  * Reloads this panel for the given participant (or clears the fields
  * when it is null) and rebuilds the lists of already used annotator
  * names and labels.
  */
  public void update (SS3Participant participant, ParticipantView participantView, AnnotatorsPanel annotatorPanel) {
    // The panel and its dialog are reused between edits, so every field and both duplicate lists
    // must be reset here. Otherwise stale state from the previous participant would remain.
    this.participant = participant;
    this.annotatorPanel = annotatorPanel;
      this.participantView = participantView;

    if (annotatorPanel != null) {
      isGlobal = !annotatorPanel.getGlobalParticipantsList().isSelectionEmpty();
      globalParticipantsListModel = annotatorPanel.getGlobalParticipantsListModel();
      localParticipantsListModel = annotatorPanel.getLocalParticipantsListModel();
      // The lists are cleared before they are refilled. Without this, entries from earlier calls
      // would pile up and make false duplicate matches.
      enteredAnnotatorNames.clear();
      enteredAnnotatorLabels.clear();

      for (int i = 0; i < globalParticipantsListModel.getSize(); i++) {
        SS3Participant gObj = (SS3Participant)globalParticipantsListModel.get(i);
        enteredAnnotatorNames.add(gObj.getFullName());
        enteredAnnotatorLabels.add(gObj.getLabel());
      }
      for (int j = 0; j < localParticipantsListModel.getSize(); j++) {
        SS3Participant lObj = (SS3Participant)localParticipantsListModel.get(j);
		// It is important to eliminate the currently selected annotator
		// (if any) from the list of 'entered' annotator names and labels
		// so that the annotator can be updated with its own name and label
		// (which, of course, is a duplication of entry, and thus should not
		// disabled on this basis).
		if	(!lObj.equals(participant)	) {
			enteredAnnotatorNames.add(lObj.getFullName());
			enteredAnnotatorLabels.add(lObj.getLabel());
		}
      }
    }
    else {
      isGlobal = false;
    }

    submitBtn.setEnabled(false);

    if (participant != null) {
      nameTxt.setText(participant.getFullName());
      labelTxt.setText(participant.getLabel());
      commentsTa.setText(participant.getComments());
        submitBtn.setEnabled(true);
    }
    else {
      // This clears the form for a new entry. Save is still enabled here, unlike in the
      // constructor, so an empty name reaches the warning in enterEntry.
      nameTxt.setText(null);
      labelTxt.setText(null);
      commentsTa.setText(null);
        submitBtn.setEnabled(true);
    }

    // The name and label fields are disabled for a global participant and enabled for a local
    // or new entry.
    if ((participant != null) && (isGlobal)) {
      nameTxt.setEnabled(false);
      labelTxt.setEnabled(false);
    }
    else {
      nameTxt.setEnabled(true);
      labelTxt.setEnabled(true);
    }

    repaint();
  }

 /**
  * Defines the action behaviors of the button controls.
  */
  @Override
  public void actionPerformed (ActionEvent ae) {
    String command = ae.getActionCommand();

    // A non-numeric action command would throw NumberFormatException here.
    switch (Integer.parseInt(command)) {
      case CANCEL:
        cancelEntry();
        break;
      case SUBMIT:	
        enterEntry();
        break;
      case DISCARD:
        // Discard hides both the warning dialog and the host dialog, which drops the edits. Save
        // in the warning dialog goes through the same path as Submit.
        unsavedDataDialog.setVisible(false);
        parentDialog.setVisible(false);
        break;
      case SAVE:
        unsavedDataDialog.setVisible(false);
        enterEntry();
        break;
    }
  }

 /**
  * Validates the entered data, creates or updates the participant and
  * hides the dialog.
  */
    public void enterEntry () {
      // The name and label are trimmed, so a name of only spaces counts as empty. A value like "
      // Ann " is stored as "Ann".
      String annotatorsName = nameTxt.getText().trim();
      String annotatorsLabel = labelTxt.getText().trim();

        if (annotatorsName.length() == 0) {
            StringBuffer bf = new StringBuffer();
            bf.append("<HTML>Warning:  You must specify a name for the <BR>");
            bf.append("annotator or else this information cannot be saved. <BR>");

            String message = bf.toString();
            String title = "Warning";

            SS3SignStreamApplication application =
            SS3Singleton.getSignStreamApplication();
            application.confirmationDialog(title, message);
	    return;
        }

        // creating a new annotator: the label is set equal to the name
        // if the label text field is empty:

        if (participant == null) {
            // A blank label falls back to the name. For example, name "Ann" with an empty label
            // gives label "Ann", and the duplicate check then uses "Ann" for both.
            if (annotatorsLabel.length() == 0) {
                annotatorsLabel = annotatorsName;
            }

            // The duplicate check runs only for new annotators. An edit can reuse its own name
            // because the constructor and update leave the edited participant out of these lists.
            if (enteredAnnotatorNames.contains(annotatorsName) ||
                (enteredAnnotatorLabels.contains(annotatorsLabel))) {
                StringBuffer bf = new StringBuffer();
                bf.append("<HTML>Warning:  There is already an annotator with this name. <BR>");
                bf.append("If you still wish to create a new annotator, <BR>");
                bf.append("please assign a unique name.</HTML>");

                String message = bf.toString();
                String title = "Warning";

                SS3SignStreamApplication application =
                SS3Singleton.getSignStreamApplication();
                application.confirmationDialog(title, message);
                return;
            }
        }

        // the name and label must not contain the segment tier separator:

        if (annotatorsName.indexOf(':') != -1
            || annotatorsLabel.indexOf(':') != -1) {

            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.TEXT_CONTAINS_SEGMENT_TIER_SEPARATOR);
            return;
        }

        // this code creates a new participant (if the "participant" object
        // reference was "null"):

        if (participant == null) {
            participant = new SS3Participant();

            // a newly created participant gets a unique id:

            participant.setId(Util.getUniqueNumber());
		// The participant is marked as newly created before it is added to the list and the
		// library.
		participant.setJustCreated(true);
            participant.setFullName(annotatorsName);
            participant.setLabel(annotatorsLabel);
            participant.setComments(commentsTa.getText());

            // add the new participant to the local list, the library,
            // and save the library:

            annotatorPanel.getLocalParticipantsListModel().addElement(participant);
            // Selecting the new entry scrolls it into view in the local list.
            annotatorPanel.getLocalParticipantsList().setSelectedValue(participant, true);

            annotatorPanel.getParticipantsLibrary().addLocalParticipant(participant);

            ParticipantsLibrary library = annotatorPanel.getParticipantsLibrary();
            UtilityFilesXMLWriter writer = new UtilityFilesXMLWriter();

            // A failure while saving the library is only printed. The participant stays in the
            // list and in the in-memory library, and the dialog still closes.
            try {
                writer.saveAnnotatorsLibrary(library);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
		// participant is local:
		if	(!isGlobal) {
                participant.setFullName(annotatorsName);
                participant.setLabel(annotatorsLabel);
                participant.setComments(commentsTa.getText());

                if (participantView != null) {
                    participantView.setParticipant(participant);
		}
		else {
                    annotatorPanel.getNameTxt().setText(annotatorsName);
                    annotatorPanel.getLabelTxt().setText(annotatorsLabel);
                    annotatorPanel.getCommentsTa().setText(commentsTa.getText());
                    // Re-selecting the current index refreshes whatever listens to the list
                    // selection.
                    annotatorPanel.getLocalParticipantsList().setSelectedIndex(
                        annotatorPanel.getLocalParticipantsList().getSelectedIndex());
		}
	    }
            else if	(isGlobal) {
                // Only the comments of a global participant are written back.
                participant.setComments(commentsTa.getText());
                annotatorPanel.getCommentsTa().setText(commentsTa.getText());
                annotatorPanel.getGlobalParticipantsList().setSelectedIndex(
                    annotatorPanel.getGlobalParticipantsList().getSelectedIndex());
	    }
	}
	
	// hide this dialog from the view:

	parentDialog.setVisible(false);
    }

    /**
     * A new entry counts as edited if any field has text. An existing entry counts as edited if
     * any field differs from the participant. The compare uses the untrimmed text, so trailing
     * spaces count as an edit.
     */
    private boolean isEdited () {
      if (participant == null) {
        if (nameTxt.getText().length() > 0 ||
            labelTxt.getText().length() > 0 ||
            commentsTa.getText().length() > 0) {

          return true;
        }
      }
      else {
        if (!participant.getFullName().equals(nameTxt.getText())) {
          return true;
        }
        if (!participant.getLabel().equals(labelTxt.getText())) {
          return true;
        }
        if (!commentsTa.getText().equals(participant.getComments())) {
          return true;
        }
      }
      return false;
    }

 /**
  * Returns the participant of this panel (the just-created one, if any).
  */
  public SS3Participant getParticipantJustCreated () {
    return participant;
  }

  /**
   * The warning dialog is created lazily on the first cancel with edits, and reused after that.
   */
  private JDialog unsavedDataDialog = null;
  DefaultListModel globalParticipantsListModel = null;
  DefaultListModel localParticipantsListModel = null;

 /**
  * Handles the "CANCEL" button: asks about unsaved data if anything was
  * edited, otherwise hides the dialog.
  */
  public void cancelEntry () {
    if (isEdited()) {
      if (unsavedDataDialog == null) {
        // The dialog is modal over the host dialog, so the user must choose Discard or Save before
        // going on.
        unsavedDataDialog = new JDialog(parentDialog, "Unsaved data", true);

        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(discardBtn);
        buttonPanel.add(saveBtn);

        JPanel centerPanel = new JPanel();

        centerPanel.setLayout(new GridLayout(1, 1));

        JLabel l1 = new JLabel("Warning:  Unless you save this information");
        JLabel l2 = new JLabel("before proceeding, it will be discarded.");

        centerPanel.add(l1);
        centerPanel.add(l2);

        JPanel panel = new JPanel();

        panel.setLayout(new BorderLayout());
        panel.add(centerPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        panel.add(new JLabel(" "), BorderLayout.WEST);

        // we expand the size of the dialog by adding a number of pixels
        // to its width and height, so that a gap separates the
        // dialog buttons from the host dialog's edges.

        Dimension size = panel.getPreferredSize();
        // The extra 10 px of width and 40 px of height set the gap between the buttons and the
        // dialog edges. For example, a 300x60 panel becomes 310x100.
        Dimension newSize = new Dimension(size.width + 10, size.height + 40);

        panel.setPreferredSize(newSize);

        Container contentPane = unsavedDataDialog.getContentPane();

        contentPane.setLayout(new BorderLayout(40, 40));
        contentPane.add(panel, BorderLayout.CENTER);

        unsavedDataDialog.setLocation(new Point(150,150));

        unsavedDataDialog.pack();
      }
      unsavedDataDialog.setVisible(true);
    }
    else {
      parentDialog.setVisible(false);
    }
  }
}
