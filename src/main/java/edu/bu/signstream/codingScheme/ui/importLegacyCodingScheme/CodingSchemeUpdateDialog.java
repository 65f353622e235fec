package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class implements a modal dialog window that displays the coding schema
 * update panel for a legacy file being loaded.
 */
public class CodingSchemeUpdateDialog extends JDialog {

  /**
   * Creates a new CodingSchemeUpdateDialog object.
   */
  public CodingSchemeUpdateDialog(String filename, HashMap lCodingSchema,
      SignStreamSegmentPanel ssPanel, JFrame parentFrame) {
    // The dialog is modal, so making it visible blocks the caller until it is disposed.
    super(parentFrame, ("Loading Legacy File <" + filename + ">"), true);

    init(lCodingSchema, ssPanel);

  }

  /**
   * Creates a new CodingSchemeUpdateDialog object.
   */
  public CodingSchemeUpdateDialog(String filename, HashMap lCodingSchema,
      SignStreamSegmentPanel ssPanel, JDialog parentDialog) {
    super(parentDialog, ("Loading Legacy File <" + filename + ">"), true);

    init(lCodingSchema, ssPanel);

  }

  /**
   * This method initializes this dialog's components.
   */
  private void init(HashMap lCodingSchema, SignStreamSegmentPanel ssPanel) {

    CodingSchemeUpdatePanel csPanel = new CodingSchemeUpdatePanel(
        lCodingSchema, ssPanel, this);

    // The location is fixed in screen pixels, and the pack below changes only the size.
    super.setLocation(320, 230);

    this.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {

        // Closing the window disposes the dialog and releases its resources.
        CodingSchemeUpdateDialog.this.dispose();

      }
    }
    );

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout(50, 50));
    contentPane.add(csPanel, BorderLayout.CENTER);
    // Sizes the dialog to the panel's preferred size; showing the dialog is left to the caller.
    this.pack();

  }

}
