/*
 * Lays out a form for editing a participant. It has text fields for participant, label and full
 * name, and a row with language, gender and age. Below these are three scrolling text areas for
 * parent info, background and comments, then Save, Cancel and Delete buttons. The constructor only
 * builds and arranges components: the class attaches no listeners and has no accessors. Its fields
 * have package access, so other classes in this package can reach them. Rows follow one
 * GridBagLayout pattern: a label in the first cell, a strut, then the field, which ends the row.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.ui.ButtonPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

public class EditParticipantPanel extends JPanel {

    JSeparator           sep = new JSeparator();
    JLabel               title = new JLabel("Edit Participant");
    JTextField           prtFld = new JTextField(25);
    JTextField           labelFld = new JTextField(25);
    JTextField           nameFld = new JTextField(25);
    JTextArea            parentArea = new JTextArea();
    JTextArea            bckgrArea = new JTextArea();
    JTextArea            cmmntArea = new JTextArea();
    /**
     * Two columns size the field for a short number such as an age of 34.
     */
    JTextField           ageFld = new JTextField(2);
    Dimension            areaSize = new Dimension(100,80);
    JComboBox            genderCb = new JComboBox();
    JComboBox            langCb = new JComboBox();
    JButton              saveBtn = new JButton("Save");
    JButton              cncBtn = new JButton("Cancel");
    JButton              dltBtn = new JButton("Delete");
    
    public EditParticipantPanel() {
        parentArea.setPreferredSize(areaSize);
          bckgrArea.setPreferredSize(areaSize);
          cmmntArea.setPreferredSize(areaSize);
          GridBagLayout gbl = new GridBagLayout();
          GridBagConstraints gbc = new GridBagConstraints();
          this.setLayout(gbl);
          
          // The first item added becomes the initial selection, so the form opens on Male and ASL.
          genderCb.addItem("Male");
          genderCb.addItem("Female");
          
          langCb.addItem("ASL");
          langCb.addItem("English");
          
         
          title.setFont(new Font("Times-Roman", Font.BOLD | Font.ITALIC, 16));
          gbc.anchor = GridBagConstraints.NORTHWEST;
          // REMAINDER gives the title a row of its own.
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          this.add(title, gbc);
          gbc.anchor = GridBagConstraints.NORTH;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          
          // padding - top, left, bottom, right
          gbc.insets = new Insets(0, 0, 10, 0);
          this.add(sep, gbc);

          // label + text field
          gbc.anchor = GridBagConstraints.WEST;
          // The label takes one cell, and the following strut is added without constraints, so it
          // takes one default cell as well. Setting REMAINDER before the field then closes the
          // row.
          gbc.gridwidth = 1;
          // Insets are reset to zero so the field rows sit tight under each other.
          gbc.insets = new Insets(0, 0, 0, 0);
          this.add(new JLabel("Participant:"), gbc);
          this.add(Box.createHorizontalStrut(10));
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          this.add(prtFld, gbc);
          
          gbc.gridwidth = 1;
          this.add(new JLabel("Label:"), gbc);
          this.add(Box.createHorizontalStrut(10));
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          this.add(labelFld, gbc);
          
          gbc.gridwidth = 1;
          this.add(new JLabel("Full Name:"), gbc);
          this.add(Box.createHorizontalStrut(10));
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          this.add(nameFld, gbc);

          // label + combo box
          gbc.gridwidth = 1;
          this.add(new JLabel("Language:"), gbc);
          // Language, gender and age share one FlowLayout sub-panel, so the three controls fit
          // into the single field cell of this row.
          JPanel panel = new JPanel();
          panel.setLayout(new FlowLayout());
          panel.add(langCb);
          panel.add(new JLabel("Gender: "));
          panel.add(genderCb);
          panel.add(new JLabel("Age: "));
          panel.add(ageFld);
          this.add(Box.createHorizontalStrut(10));
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          this.add(panel, gbc);
          
          gbc.gridwidth = 1;
          this.add(new JLabel("Parent Info:"), gbc);
          JTextArea ta1 = new JTextArea("text will go here.");
          // The scroll pane, not the text area, carries the 100x80 preferred size, so longer text
          // scrolls inside it instead of growing the form.
          JScrollPane sp = new JScrollPane(ta1,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          sp.setPreferredSize(new Dimension(100,80));
          // SIMPLE_SCROLL_MODE repaints the whole viewport on each scroll instead of copying
          // pixels.
          sp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
          this.add(Box.createHorizontalStrut(10));
          gbc.gridwidth = GridBagConstraints.REMAINDER; 
          this.add(sp, gbc);
          
          gbc.gridwidth = 1;
          this.add(new JLabel("Background:"), gbc);
          JTextArea ta2 = new JTextArea("background will go here.");
          JScrollPane sp1 = new JScrollPane(ta2,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          sp1.setPreferredSize(new Dimension(100,80));
          sp1.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
          this.add(Box.createHorizontalStrut(10));
          gbc.gridwidth = GridBagConstraints.REMAINDER; 
          this.add(sp1, gbc);
          
          gbc.gridwidth = 1;
          this.add(new JLabel("Comments:"), gbc);
          JTextArea ta3 = new JTextArea("comments will go here.");
          JScrollPane sp2 = new JScrollPane(ta3,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          sp2.setPreferredSize(new Dimension(100,80));
          sp2.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
          this.add(Box.createHorizontalStrut(10));
          gbc.gridwidth = GridBagConstraints.REMAINDER; 
          this.add(sp2, gbc);
          gbc.gridwidth = 1;
          this.add(Box.createHorizontalStrut(5));

          gbc.insets = new Insets(5, 0, 5, 0);
          
          // The three buttons are grouped in one ButtonPanel, so the grid treats them as a single
          // component.
          ButtonPanel  buttonPanel = new ButtonPanel();
          buttonPanel.add(saveBtn);
          buttonPanel.add(cncBtn);
          buttonPanel.add(dltBtn);
          gbc.anchor = GridBagConstraints.SOUTH;
          // These insets replace the ones set just above before anything else is added, so the
          // buttons get 15px of space above them.
          gbc.insets = new Insets(15, 0, 0, 0); 
          gbc.fill = GridBagConstraints.HORIZONTAL;
          // The button panel stretches horizontally across a seven-cell span at the bottom of the
          // form.
          gbc.gridwidth=7;
          this.add(buttonPanel, gbc);


    }
}
