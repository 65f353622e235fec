/*
 * Abstract Swing panel that each search tree expression builds on, holding the database, the
 * enclosing group and the tree node for subclasses. The constructor stores the database and parent
 * group and always creates a remove button, using an icon when its file exists and a text label
 * otherwise. Subclasses lay out their controls in createUI.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

// Base panel for an expression in the search tree
public abstract class SearchExpression extends JPanel
{
   private static final long serialVersionUID = 1L;
   protected JButton removeButton;
   protected SearchGroup parentGroup;
   protected SearchTreeNode searchTreeNode;
   protected SS3Database database;

   public SearchExpression(SS3Database database, SearchGroup parentGroup) {
      this.setDatabase(database);
      this.parentGroup = parentGroup;

      // The relative path resolves against the process working directory, so the icon appears only
      // when the program runs from a directory containing it.
      String minusFilePath = "icons/minus.gif";
      File file = new File(minusFilePath);
      if(file.exists()){
         removeButton = new JButton(new ImageIcon(minusFilePath));
      }
      else{
      // this handles the cases where the image is not found
         removeButton = new JButton("-");
         // Both branches assign removeButton, so subclasses can rely on it being non-null.
         System.out.println("File '" + minusFilePath + "' was not found");
      }
   }

   //----------------------------------------------------------------
   // Accessors
   //----------------------------------------------------------------
   public SearchGroup getParentGroup() { return parentGroup; }
   public SearchTreeNode getSearchTreeNode() { return searchTreeNode; }
   public SS3Database getDatabase() { return database; }
   public void setDatabase(SS3Database database) { this.database = database; }

   //----------------------------------------------------------------
   // Build the UI of the expression
   //----------------------------------------------------------------
   public abstract void createUI();
}
