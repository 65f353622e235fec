package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Palette with a selection strip sized to show about three rows.
 */
public class HandShapeChooser extends JPanel {
    private SelectedHandshapesPanel panel = null;

    /**
     * list must hold at least two entries, because the first two are read to size the strip.
     */
    public HandShapeChooser(ArrayList list, SS3CodingScheme scheme) {
        panel = new SelectedHandshapesPanel(scheme);
        HandShapePalette pallet = new HandShapePalette(list, panel, scheme);

        // I add these items to a separate panel to make it take up some room so when it sets up the
        // scroll pane we get a panel that is big enough for 3 rows of objects
        SelectedHandshapesPanel sizer = new SelectedHandshapesPanel(scheme);
        sizer.setItem(list.get(0));
        sizer.setItem(list.get(1));
        
        JScrollPane sp = new JScrollPane(panel);
        // The height is three times the sizing panel's size after the two seeded items are added.
        sp.setPreferredSize(new Dimension(sizer.getPreferredSize().width, sizer.getPreferredSize().height * 3));
        sp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        
        setLayout(new BorderLayout(10,10));
        add(pallet, BorderLayout.CENTER);
        add(sp, BorderLayout.SOUTH);
    }


    public ArrayList getSelectedHandshapes() {
        return panel.getHandshapes();
    }
}
