package edu.bu.signstream.grepresentation.fields.handShapes.joints;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Single clicks select the event under the point; a double click opens a list of values to set its
 * id.
 */
public class JointsFieldWrapper extends NonManualFieldWrapper
{
    protected JointsField jField;

    public JointsFieldWrapper(JointsField jField, SignStreamSegmentPanel segmentPanel)
    {
        super(jField, segmentPanel);
        this.jField = jField;
    }

	public void unselectAll()
	{
		jField.unselect();
	}

	public void mouseClicked(Point point, JPanel panel)
	{
		// Clicking does not unselect other events, so more than one event can be selected.
		Event event = jField.getEventAt(point);

		if(event != null)
		{
            event.select();
		}
	}

	public void mouseRightClicked(Point point)
    {
    }

	public void mouseLeftClicked(Point point)
	{

	}

	public void mouseClickedAlt(Point point)
	{

	}

	public void mousePressedAlt(Point point)
	{

	}

	/**
	 * Finds the values in the default coding scheme by this field's id, not the coding scheme of
	 * the track.
	 */
	public void mouseDblLeftClicked(Point point, JPanel panel)
	{
		String fieldID = jField.getFieldID();

		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		SS3Field field = cs.getField(fieldID);

		final ArrayList values = field.getValuesAsList();

		final JPopupMenu popup = new JPopupMenu();

		final ChainedEvent event = jField.getEventAt(point);

		// The popup is built first but only shown when an event lies under the point.
		if (event == null)
		{
			return;
		}

		for (int i = 0; i < values.size(); i++)
		{
			SS3FieldValue value = (SS3FieldValue) values.get(i);
			popup.add(new JLabel(value.getName()));
		}

		popup.setPreferredSize(popup.getPreferredSize());
		popup.show(panel, (int) point.getX(), (int) point.getY());
		popup.setVisible(true);

		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);

		popup.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent ev)
			{
				try
				{
					// map the clicked height to the row of the chosen value
					int popupHeight = popup.getPreferredSize().height;
					int choosenHeight = ev.getPoint().y;

					// Divides by the value count; with 4 values and a height of 100, each
					// row is 25 pixels.
					int elementHeight = popupHeight / values.size();

					int choosenEl = choosenHeight / elementHeight;

					// A click exactly on a row boundary counts as the row above; y = 50 picks
					// index 1.
					if (choosenHeight % elementHeight == 0)
					{
						choosenEl--;
					}

					// A click below the last full row gives an index of values.size(); get then
					// throws, the empty catch swallows it, and the popup stays open.
					SS3FieldValue csValue = (SS3FieldValue) values.get(choosenEl);
					String id = csValue.getId();

					event.setID(id);
					panel.repaint();
					popup.setVisible(false);
				}
				catch (Exception e)
				{
				}
			}
		});
	}

	public void mouseDblRightClicked(Point point, JPanel panel)
	{
	}

	public void mouseMoved(Point point, JPanel panel)
	{
	}

	public void mouseDragged(Point point, JPanel panel)
	{
	}

	public void mouseReleased(Point point, JPanel panel)
	{
	}
	
}
