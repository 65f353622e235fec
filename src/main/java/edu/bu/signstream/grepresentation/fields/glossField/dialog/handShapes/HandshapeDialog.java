/*
 * Hosts a HandshapePalette in a dialog titled Palette that belongs to the owning dialog. Closing
 * the window only hides it, so the same dialog and palette can be shown again after update feeds
 * them a new form bean, hand bean and palette index. On dispose it refreshes the HandShapePanel's
 * selected icons and detaches every window listener.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapePanel;
import edu.bu.signstream.grepresentation.listener.WeakWindowListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Dialog for selecting handshapes in palettes.
 * 
 * @see HandShapesPaletteFormBean
 * @see HandShapeBean
 */
public class HandshapeDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private HandShapePanel panel = null;

    private HandshapePalette palette = null;

    public HandshapeDialog(HandShapesPaletteFormBean formBean, HandShapeBean bean,
        HandShapePanel panel, SS3CodingScheme scheme, JDialog owner,
        int selctedIndex) {
        super(owner, "Palette");
        super.setLocationRelativeTo(owner);
        this.panel = panel;
        // set dialog's listeners
        addWindowListener(new WeakWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Hiding rather than disposing keeps the palette and its current selection alive
                // for the next update.
                HandshapeDialog.this.setVisible(false);
            }
        }, this));
        // create palette
        palette = new HandshapePalette(formBean, bean, scheme, this, selctedIndex,
            panel);

        // layout
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout(50, 50));
        contentPane.add(palette, BorderLayout.CENTER);

        this.pack();
    }

    public void update(HandShapesPaletteFormBean formBean, HandShapeBean bean,
        int selctedIndex) {
        // All state changes go to the palette; the dialog itself keeps only the panel and palette
        // references.
        palette.update(formBean, bean, selctedIndex);
    }

    public void dispose() {
        super.dispose();
        // Runs after super.dispose, so the HandShapePanel refreshes its icons once the window is
        // gone.
        panel.updateSelectedIconsPanel();
        // detach all window listeners
        WindowListener[] windowListeners = this.getWindowListeners();
        // getWindowListeners returns an array snapshot, so removing listeners inside the loop
        // skips none of them.
        for(int i = 0 ; i < windowListeners.length ; i++) {
            WindowListener windowListener = windowListeners[i];
            this.removeWindowListener(windowListener);
        }
    }

    public HandshapePalette getPalette() {
        return palette;
    }

}
