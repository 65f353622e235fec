/*
 * Builds the body of the handshape palette: a swappable grid of handshape icons on top, a
 * horizontally scrolling strip of the chosen handshapes below it, and a Clear button at the
 * bottom. The chosen-handshape strip and a PaletteUtil built around it are created once and shared
 * by every grid variant, so switching grids keeps the current selection. setPalette replaces the
 * grid and rebuilds the whole layout through initUI. getSelectedHandshapes copies the strip's
 * contents back into the local list before returning it.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.LettersHandshapesPalette;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.NumbersHandshapesPallet;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.PaletteUtil;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.SortedHandshapesPalette;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.UnmarkedHandshapesPellet;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedHandshapesPanel;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class GeneralHandshapePalette extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private SS3CodingScheme scheme;

    private HashMap<String, SS3FieldValue> hm = new HashMap<String, SS3FieldValue>();

    private SelectedHandshapesPanel panel = null;

    private JPanel client = null;

    protected JScrollPane sp = null;

    private JButton clean = new JButton("Clear");

    private JPanel iconPanel = new JPanel();

    /**
     * Holds the caller's list itself, not a copy; every grid variant is built from it.
     */
    private ArrayList<SS3FieldValue> values = new ArrayList<SS3FieldValue>();

    /**
     * Private copy of the selection; setSelectedHshImages refills it in place, so anyone holding
     * the list returned by getSelectedHandshapes sees later changes.
     */
    private ArrayList<HandShapeImage> selectedHshImages = new ArrayList<HandShapeImage>();

    private PaletteUtil paletteUtil = null;

    public GeneralHandshapePalette(ArrayList<SS3FieldValue> values,
        ArrayList<HandShapeImage> selectedHshImages, SS3CodingScheme scheme,
        int selectedIndex, HandShapePanel hsPanel) {

        this.scheme = scheme;
        this.values = values;
        // The incoming images are copied, so later changes to the caller's list do not reach this
        // palette.
        this.selectedHshImages.addAll(selectedHshImages);
        // A null value list gets an empty selected-handshapes panel; otherwise the panel starts
        // from the given images and is linked to hsPanel.
        if(values == null)
            panel = new SelectedHandshapesPanel(scheme);
        else
            panel = new SelectedHandshapesPanel(selectedHshImages, scheme,
                hsPanel);

        paletteUtil = new PaletteUtil(scheme, panel);
        // paletteUtil has to exist before this call because the sorted and letters grids are built
        // with it.
        setPalette(selectedIndex);

        initUI(values);

    }

    public void setPalette(int selectedIndex) {
        // Index 0 gives the sorted grid, 1 letters, 2 numbers, and any other value, including -1,
        // falls through to the unmarked grid.
        if(selectedIndex == 0) {
            iconPanel = new SortedHandshapesPalette(values, paletteUtil);
        } else if(selectedIndex == 1) {
            iconPanel = new LettersHandshapesPalette(values, paletteUtil,
                selectedHshImages);
            // Only the letters grid is registered with the selected-handshapes panel.
            panel.setLettersHandshapesPallet((LettersHandshapesPalette)iconPanel);
        } else if(selectedIndex == 2) {
            iconPanel = new NumbersHandshapesPallet(values, panel, scheme);
        } else {
            iconPanel = new UnmarkedHandshapesPellet(values, panel, scheme);
        }
        // Every component is removed because initUI re-adds the complete layout around the new
        // grid; revalidate then lays it out again.
        removeAll();
        initUI(values);
        invalidate();
        revalidate();
    }

    private void initUI(ArrayList<SS3FieldValue> values) {

        clean.addActionListener(this);

        sp = new JScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        sp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        // Sizes come from this panel's preferred width: with a width of 600 the scroll pane is
        // fixed at 550 by 60 and the strip asks for 610 by 50, so the strip is wider than its
        // viewport and scrolls sideways.
        Dimension d = new Dimension(getPreferredSize().width + 10, 50);

        Dimension spd = new Dimension(getPreferredSize().width - 50, 60);
        sp.setMaximumSize(spd);
        sp.setPreferredSize(spd);
        sp.setMinimumSize(spd);

        panel.setPreferredSize(d);

        client = new JPanel();
        client.setLayout(new BorderLayout(10, 10));
        client.add(sp, BorderLayout.SOUTH);

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(iconPanel, BorderLayout.CENTER);
        p.add(client, BorderLayout.SOUTH);

        ButtonPanel bp = new ButtonPanel();
        bp.add(clean);

        setLayout(new BorderLayout());
        add(p, BorderLayout.CENTER);
        add(bp, BorderLayout.SOUTH);
    }

    public void setSelectedHshImages(ArrayList<HandShapeImage> selectedHshImages) {
        // Clearing and refilling keeps the same list object, which the value returned by
        // getSelectedHandshapes also refers to.
        this.selectedHshImages.clear();
        this.selectedHshImages.addAll(selectedHshImages);
        panel.update(this.selectedHshImages);
    }

    public void actionPerformed(ActionEvent ae) {

        // Clear empties the strip's components and, when the letters grid is showing, its typed-in
        // letter icons; the local selection list is only resynced on the next
        // getSelectedHandshapes call.
        panel.removeAll();

        if(iconPanel instanceof LettersHandshapesPalette) {
            LettersHandshapesPalette p = (LettersHandshapesPalette)iconPanel;
            p.clearEnteredIcons();
        }
    }

    public ArrayList<HandShapeImage> getSelectedHandshapes() {
        // Pulls the strip's current handshapes into the local list first, so edits made in the
        // strip are returned; the returned list is the field itself, not a copy.
        setSelectedHshImages(panel.getHandshapes());
        return selectedHshImages;
    }

    public SelectedHandshapesPanel getSelectedHandshapesPanel() {
        return panel;
    }

}
