/*
 * Wraps a given panel in a new panel with a styled title label and a separator above it, stacked
 * in one column by GridBagLayout.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.UserInterfaceUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class DialogPanelDecorator {

    public DialogPanelDecorator() {
    }

    public JPanel decorate(JPanel panel, String title) {
        JPanel pan = new JPanel();
        JLabel titleLb = new JLabel(title);
        titleLb.setFont(UserInterfaceUtil.getDialogTitleFont());
        titleLb.setForeground(UserInterfaceUtil.getDialogTitleColor());
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        pan.setLayout(gbl);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // REMAINDER ends the row after each component, so the title, the separator and the panel
        // each get their own row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        pan.add(titleLb, gbc);

        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // These settings stay on the reused constraints, so the wrapped panel also fills
        // horizontally with 10px below it.
        gbc.insets = new Insets(0, 0, 10, 0); // padding - top, left, bottom, right

        pan.add(new JSeparator(), gbc);

        // put in the decorated panel
        gbc.anchor = GridBagConstraints.WEST;
        // Callers must show the returned panel, since the wrapped one is now its child.
        pan.add(panel, gbc);

        return pan;
    }
}
