/*
 * Shows a modal prompt, prefilled with an Excerpt's current text, for renaming it. createPanel
 * wraps the GenaricOneTxtFldPanel with Cancel and OK buttons, and actionPerformed parses their
 * numeric action commands. On OK with changed text, the Excerpt object itself is updated. The
 * database navigation tree is then reloaded and its selected path restored. Cancel, unchanged text
 * or closing the window just dispose the dialog.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.Excerpt;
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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RenameUtteranceDialog extends JDialog
    implements ActionListener {
   //Constant values.
  private final int CANCEL = 4;
  private final int OK = 5;
  private boolean changedBoolean = false;

  private GenaricOneTxtFldPanel panel;
  private SS3SignStreamApplication application;
  /**
   * Edited in place on OK, so any other holder of this reference sees the new text.
   */
  private Excerpt excerpt = null;
  private TreePath treePath = null;

  private JButton btnCancel = new JButton(" Cancel ");
  private JButton btnOk = new JButton(" OK ");

  GridBagLayout gbl = new GridBagLayout();
  GridBagConstraints gbc = new GridBagConstraints();

 /**
  * Class constructor.
  */
  public RenameUtteranceDialog (SS3SignStreamApplication application, Excerpt excerpt) {
    super(application, " Rename Macro Unit ", true);

    this.application = application;
    this.excerpt = excerpt;

    panel = new GenaricOneTxtFldPanel(" Rename ");
    panel.setLabel(excerpt.getExcerpt());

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

    btnOk.setToolTipText("Check this to rename.");
    btnOk.setActionCommand(""+OK);

    btnCancel.addActionListener(this);
    btnOk.addActionListener(this);

    Dimension dim = new Dimension(80, 21);

    btnCancel.setPreferredSize(dim);
    btnOk.setPreferredSize(dim);

    ButtonPanel btnPanel = new ButtonPanel();
    btnPanel.add(btnCancel);
    btnPanel.add(btnOk);

    // The text panel grows past its preferred size to leave a margin around the field; for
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

    switch (Integer.parseInt(command)) {
      case CANCEL:
        // Cancel drops the typed text and leaves the excerpt untouched.
        dispose();
        break;
      case OK:
        String label = panel.getLabel();

        // The comparison is exact, so a change only in letter case still counts as a rename.
        if (!label.equals(excerpt.getExcerpt())) {
            excerpt.setExcerpt(label);
            JTree tree = application.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree();
            // The selection is captured before the reload, because reloading from the root
            // rebuilds the tree's view of every node under it. The path is then made visible and
            // selected again so the renamed node stays on screen and highlighted.
            TreePath path = tree.getSelectionPath();
            TreeNode treeNode = (TreeNode)tree.getModel().getRoot();
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            tree.makeVisible(path);
            model.reload(treeNode);
            tree.makeVisible(path);
            tree.setSelectionPath(path);
            application.repaint();
        }

        dispose();
        break;
    }
  }
}
