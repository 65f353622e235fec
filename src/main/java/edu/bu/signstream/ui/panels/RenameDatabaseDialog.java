/*
 * Shows a modal prompt, prefilled with the current name, for renaming the node selected in the
 * database navigation tree. The constructor builds a GenaricOneTxtFldPanel, and createPanel wraps
 * it with Cancel and OK buttons. Both buttons report to actionPerformed through numeric action
 * commands. OK with a changed name writes the new text into the selected tree node and reloads the
 * tree model. Cancel, an unchanged name or closing the window only dispose the dialog.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RenameDatabaseDialog extends JDialog
    implements ActionListener {
   //Constant values.
  private final int CANCEL = 4;
  private final int OK = 5;
  private boolean changedBoolean = false;

  private GenaricOneTxtFldPanel panel;
  private SS3SignStreamApplication application;
  /**
   * Name shown when the dialog opens; OK compares against it to tell whether anything changed, and
   * it is then replaced by the new label.
   */
  private String nodeName = null;
  private TreePath treePath = null;

  private JButton btnCancel = new JButton(" Cancel ");
  private JButton btnOk = new JButton(" OK ");

  GridBagLayout gbl = new GridBagLayout();
  GridBagConstraints gbc = new GridBagConstraints();

 /**
  * Class constructor.
  */
  public RenameDatabaseDialog (SS3SignStreamApplication application, String nodeName) {
    super(application, " Rename Utterance ", true);

    this.application = application;
    this.nodeName = nodeName;

    panel = new GenaricOneTxtFldPanel(" Rename ");
    panel.setLabel(nodeName);

     //Dispose of the dialog when the user closes the window.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout(50, 50));
    contentPane.add(createPanel(), BorderLayout.CENTER);

    pack();
  }

 /**
  * Creates graphical components (buttons) for this dialog. These graphical
  * components are then added to this dialog's graphical container.
  */
  public JPanel createPanel () {
    btnCancel.setToolTipText("Check this to cancel.");
    btnCancel.setActionCommand(""+CANCEL);

    btnOk.setToolTipText("Check this to add new field.");
    btnOk.setActionCommand(""+OK);

    btnCancel.addActionListener(this);
    btnOk.addActionListener(this);

    // Both buttons get the same fixed 80 by 21 pixel size, so they line up whatever their text.
    Dimension dim = new Dimension(80, 21);

    btnCancel.setPreferredSize(dim);
    btnOk.setPreferredSize(dim);

    ButtonPanel btnPanel = new ButtonPanel();
    btnPanel.add(btnCancel);
    btnPanel.add(btnOk);

    // The text panel is padded beyond its preferred size to leave room around the field; for
    // example, 200 by 40 becomes 230 by 60.
    int width = (int)(panel.getPreferredSize().getWidth() + 30.0);
    int height = (int)(panel.getPreferredSize().getHeight()) + 20;

    panel.setPreferredSize(new Dimension(width, height));

    JPanel cpanel = new JPanel();
    cpanel.setLayout(new BorderLayout());
    cpanel.add(panel, BorderLayout.CENTER);
    cpanel.add(btnPanel, BorderLayout.SOUTH);

    return cpanel;
  }

 /**
  * Defines the action behaviors of the button controls.
  */
  @Override
  public void actionPerformed (ActionEvent ae) {
    String command = ae.getActionCommand();

    // Only this dialog's two buttons are registered as sources, so the command is always "4" or
    // "5" and parses cleanly.
    switch (Integer.parseInt(command)) {
      case CANCEL:
        dispose();
        break;
      case OK:
        String label = panel.getLabel();

        // The selected database node takes the new name. The whole tree model is then reloaded
        // from the root so that the tree is redrawn.
        if (!label.equals(nodeName)) {
            nodeName = label;
            // Renaming needs a node selected in this tree, and that node must be a
            // DefaultMutableTreeNode for the cast that follows; the new label replaces its user
            // object.
            JTree tree = application.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree();
            ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).setUserObject(label);
            TreeNode treeNode = (TreeNode)tree.getModel().getRoot();
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            model.reload(treeNode);
            application.repaint();
        }

        dispose();
        break;
    }
  }
}
