/*
 * Lays out the palette dialog's content: a header with a palette-type combo box, the
 * GeneralHandshapePalette in the middle, and Cancel and Enter buttons below. Choosing a type in
 * the combo box rebuilds the palette grid through setPalette. Enter checks the selection count
 * against the HandShapePanel's gloss settings, stores the selection into the HandShapeBean for the
 * hand named by the form bean's title, refreshes the panel's selected-handshape displays and hides
 * the dialog; Cancel only hides it. update swaps in new beans and reloads the selection so the
 * same panel can be reused.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapePanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.listener.WeakActionListener;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel for selection handshapes in palettes.
 * 
 * @see HandshapeDialog
 * @see HandShapesPaletteFormBean
 * @see HandShapeBean
 * @see GeneralHandshapePalette
 * 
 */
public class HandshapePalette extends JPanel implements ActionListener {

    private HandShapesPaletteFormBean formBean = null;

    private HandShapeBean bean = null;

    private GeneralHandshapePalette palette = null;

    private HandShapePanel hsPanel = null;

    private JDialog dialog = null;

    /**
     * The button constants travel as the action command strings "0" and "1" and are parsed back in
     * actionPerformed.
     */
    private final int ENTER = 0;

    private final int CANCEL = 1;

    /**
     * Item positions match the indices setPalette expects: 0 sorted, 1 letters, 2 numbers, 3
     * unmarked.
     */
    private final JComboBox<String> options = new JComboBox<String>(new String[] {"All",
        "Letters", "Numbers", "Unmarked"});

    public HandshapePalette(HandShapesPaletteFormBean formBean,
        HandShapeBean bean, SS3CodingScheme scheme, JDialog dialog,
        int selctedIndex, HandShapePanel hsPanel) {
        this.formBean = formBean;
        this.bean = bean;
        this.dialog = dialog;
        this.hsPanel = hsPanel;

        // create palette
        palette = new GeneralHandshapePalette(formBean.getValues(),
            formBean.getSelectedHshImages(), scheme, selctedIndex, hsPanel);
        // The title also serves as the key actionPerformed uses to pick the hand, so it has to
        // match one of the hand names there.
        palette.setBorder(new TitledBorder(formBean.getTitle()));

        // create the other stuff

        // palette options
        options.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent itemEvent) {
                // Each change delivers a deselect and a select event, and both rebuild the grid
                // from the current index.
                int selectedIndex = options.getSelectedIndex();
                palette.setPalette(selectedIndex);
            }
        });
        // Set after the listener is attached, so an index other than 0 rebuilds the grid again;
        // index 0 fires no event because it is already selected, and indices above 3 make
        // JComboBox throw IllegalArgumentException.
        options.setSelectedIndex(selctedIndex);

        // layout
        setLayout(new BorderLayout());
        // header
        JPanel languagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        languagePanel.add(new JLabel("Palettes: "));
        languagePanel.add(new JComboBox<String>(new String[] {"American Sign Language"}));
        languagePanel.add(options);

        // buttons
        JButton enter = new JButton("Enter");
        JButton cancel = new JButton("Cancel");
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(cancel);
        buttonPanel.add(enter);

        add(languagePanel, BorderLayout.NORTH);
        add(palette, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        // attach actions to the buttons
        enter.setActionCommand(String.valueOf(ENTER));
        cancel.setActionCommand(String.valueOf(CANCEL));

        enter.addActionListener(new WeakActionListener(this, enter));
        cancel.addActionListener(new WeakActionListener(this, cancel));
        enter.setSelected(true);
        // As default button, Enter also fires when Return is pressed in the dialog.
        dialog.getRootPane().setDefaultButton(enter);
    }

    public void update(HandShapesPaletteFormBean formBean, HandShapeBean bean,
        int selctedIndex) {
        this.bean = bean;
        this.formBean = formBean;
        // Changing the index fires the item listener and rebuilds the grid before the new
        // selection is loaded.
        options.setSelectedIndex(selctedIndex);
        palette.setSelectedHshImages(formBean.getSelectedHshImages());
        palette.repaint();
    }

    public void actionPerformed(ActionEvent ae) {
        String str = ae.getActionCommand();
        // Maps the command back to ENTER or CANCEL; a non-numeric command throws
        // NumberFormatException and other numbers match no case.
        switch (Integer.parseInt(str)) {
        case ENTER:
            // Copied so the count checks work on a snapshot rather than the palette's own list.
            ArrayList<HandShapeImage> hsImages = new ArrayList<HandShapeImage>(
                palette.getSelectedHandshapes());
            // A one-frame gloss accepts at most one handshape; otherwise, when
            // getSelectedSameDifStartEndHandshapes returns 1, exactly one is refused. An empty
            // selection passes both checks, and a failed check shows an error and breaks out with
            // the dialog still open.
            if(hsPanel.isOneFrameGloss()) {
                if(hsImages.size() > 1) {
                    SS3Singleton.getErrorMessages().showErrorMessage(
                        ErrorMessages.SELECT_HANDSHAPES_EXACTLY_ONE);
                    break;
                }
            } else {
                if(hsPanel.getSelectedSameDifStartEndHandshapes() == 1) {
                    if(hsImages.size() == 1) {
                        SS3Singleton.getErrorMessages().showErrorMessage(
                            ErrorMessages.SELECT_HANDSHAPES_MULTIPLE);
                        break;
                    }
                }
            }

            // A title matching none of the three hand names still marks the bean updated and
            // refreshes the panels, but stores no selection.
            bean.setUpdated(true);
            if(formBean.getTitle().equalsIgnoreCase("Right Hand"))
                bean.setSelectedRightHandShapeImages(palette.getSelectedHandshapes());
            if(formBean.getTitle().equalsIgnoreCase("Left Hand"))
                bean.setSelectedLeftHandShapeImages(palette.getSelectedHandshapes());
            if(formBean.getTitle().equalsIgnoreCase("Right and Left Hands")) {
                // Both hands receive the palette's own selection list, not a copy, and later
                // palette updates refill that list in place.
                bean.setSelectedRightHandShapeImages(palette.getSelectedHandshapes());
                bean.setSelectedLeftHandShapeImages(palette.getSelectedHandshapes());
            }
            hsPanel.updateSelectedHandshapesPanels(
                bean.getSelectedRightHandShapeImages(),
                bean.getSelectedLeftHandShapeImages());
            // Only hidden, so HandshapeDialog.update can reuse this panel with its palette.
            dialog.setVisible(false);
            break;
        case CANCEL:
            dialog.setVisible(false);
            break;
        }
    }

    public ArrayList<HandShapeImage> getSelectedHandshapes() {
        return palette.getSelectedHandshapes();
    }

    public GeneralHandshapePalette getPalette() {
        return palette;
    }

}
