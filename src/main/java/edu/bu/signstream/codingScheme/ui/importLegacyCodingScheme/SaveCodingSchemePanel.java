/*
 * Asks for a coding scheme name and, optionally, an XML file name. The file-name label and text
 * field are active only while the checkbox is ticked. getFileName returns null while it is
 * unticked, so callers can tell whether an XML file was asked for.
 */
package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveCodingSchemePanel extends JPanel implements ItemListener
{

    private JLabel fileNameLbl = new JLabel("File name: ");
    private JTextField csNameTxt = new JTextField(15);
    private JTextField fileNameTxt = new JTextField(15);
    private JCheckBox saveAsXml = new JCheckBox("Save Coding Scheme as an XML file");

    public SaveCodingSchemePanel(String csName, String csFileName)
    {
        csNameTxt.setText(csName);
        fileNameTxt.setText(csFileName);

        // The checkbox starts unticked, so the file-name controls start inactive to match it.
        fileNameLbl.setEnabled(false);
        fileNameTxt.setEditable(false);
        saveAsXml.addItemListener(this);
        JPanel centerPanel = getCenterPanel();
        setLayout(new BorderLayout());
        add(centerPanel, BorderLayout.CENTER);
    }

    private JPanel getCenterPanel()
    {
        saveAsXml.setToolTipText("Possible to reuse with other databases");
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(gbl);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        panel.add(new JLabel("Coding Scheme name: "), gbc);
        // A 10-pixel spacer between label and text field, added with default constraints.
        panel.add(Box.createHorizontalStrut(10));
        // REMAINDER ends the grid row after this component, so the checkbox below gets its own
        // row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(csNameTxt, gbc);

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(saveAsXml, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        panel.add(fileNameLbl, gbc);
        panel.add(Box.createHorizontalStrut(10));
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(fileNameTxt, gbc);

        return panel;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        // Reads the checkbox's current state instead of the event, so both select and deselect
        // events set the controls to match.
        if (saveAsXml.isSelected())
        {
            fileNameLbl.setEnabled(true);
            fileNameTxt.setEditable(true);
        }
        else
        {
            fileNameLbl.setEnabled(false);
            fileNameTxt.setEditable(false);
        }
    }

    public String getCodingSchemeName()
    {
        return csNameTxt.getText();
    }

    public String getFileName()
    {
        // Text typed while the box was ticked is kept but ignored once it is unticked, because
        // null is returned.
        if (saveAsXml.isSelected())
        {
            return fileNameTxt.getText();
        }
        return null;
    }
}
