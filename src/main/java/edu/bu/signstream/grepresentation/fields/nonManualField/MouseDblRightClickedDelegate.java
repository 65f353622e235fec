/*
 * Turns a double right-click on a non-manual field's chained events into a context action.
 * dblClick matches the clicked event against the entity's value or text value, initial hold, final
 * hold, onset and offset events. A value event hands off to the shared dialog helper's
 * associated-elements menu. Each of the other four builds a popup whose single item deletes that
 * part, marks the loaded collection as updated and repaints the panel. entityDblClick shows a
 * Delete/Cancel popup for a whole entity, and each popup built here is registered so the
 * application hides it when the window loses focus.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class MouseDblRightClickedDelegate
{
    /**
     * Set once by the constructor and only handed back by getNonManualField; dblClick and
     * entityDblClick work from their arguments alone.
     */
    private NonManualField nmField = null;

    public MouseDblRightClickedDelegate(NonManualField nmField)
    {
        this.nmField = nmField;
    }

    public NonManualField getNonManualField()
    {
        return nmField;
    }

    /**
     * A null event means the click hit no event, so nothing is shown. The checks use equals in a
     * fixed order (value, initial hold, final hold, onset, offset), so the first match decides the
     * menu. The point is in panel coordinates and becomes the popup's location.
     */
    public void dblClick(final ChainedEvent event, final ChainedEventsEntity entity, Point point, final JPanel panel)
    {
        if (event == null) // white spot
        {
            return;
        }

        // Read once from the entity; a click on this event opens the associated-elements menu
        // instead of a delete popup.
        Event valueEvent = entity.getValueOrTextValueEvent();

        // choices common to value and text
        Event initialHoldEvent = entity.getInitialHold();
        Event finalHoldEvent = entity.getFinalHold();
        Event onsetEvent = entity.getOnset();
        Event offsetEvent = entity.getOffset();


        if (event.equals(valueEvent)) // value event
        {
            SS3Singleton.getNonManuelFieldDialogs().getAssociatedElelmentsMenu(entity, point, panel);
        } else
        {
            JPopupMenu popup = new JPopupMenu();
            JMenuItem mi = null;
            if (event.equals(initialHoldEvent)) // initial hold event
            {
                mi = new JMenuItem("Delete Initial Hold");
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        entity.deleteInitialHold();
                        // Flags the loaded collection as changed before the repaint, so the
                        // removal shows on the panel and is also recorded as unsaved state; the
                        // other three delete items repeat this pair.
                        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                        panel.repaint();
                    }
                });
            } else if (event.equals(finalHoldEvent)) // final hold event
            {
                mi = new JMenuItem("Delete Final Hold");
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        entity.deleteFinalHold();
                        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                        panel.repaint();
                    }
                });
            } else if (event.equals(onsetEvent)) // onset event
            {
                mi = new JMenuItem("Delete Onset");
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        entity.deleteOnset();
                        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                        panel.repaint();
                    }
                });
            } else if (event.equals(offsetEvent)) // offset event
            {
                mi = new JMenuItem("Delete Offset");
                mi.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        entity.deleteOffset();
                        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                        panel.repaint();
                    }
                });
            }
            UserInterfaceUtil.setMenuItemLNF(mi);
            popup.add(mi);
            // Cancel gets no listener; choosing it simply lets Swing close the popup.
            JMenuItem cancel = new JMenuItem("Cancel");
            UserInterfaceUtil.setMenuItemLNF(cancel);
            popup.add(cancel);
            popup.setPreferredSize(popup.getPreferredSize());
            popup.show(panel, point.x, point.y);
            popup.setVisible(true);
            // Registers the popup with the application so it is hidden when the window loses focus
            // instead of staying over other windows.
            SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
        }
    }

    /**
     * Offers Delete and Cancel at the click point for a whole entity, with the same look-and-feel,
     * sizing and focus-loss handling as the event popup in dblClick.
     */
    public void entityDblClick(final ChainedEventsEntity entity, Point point, final JPanel panel)
    {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem delete = new JMenuItem("Delete");
        UserInterfaceUtil.setMenuItemLNF(delete);
        popup.add(delete);
        JMenuItem cancel = new JMenuItem("Cancel");
        UserInterfaceUtil.setMenuItemLNF(cancel);
        popup.add(cancel);
        popup.setPreferredSize(popup.getPreferredSize());
        popup.show(panel, point.x, point.y);
        popup.setVisible(true);
        SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
    }

}
