/*
 * Shows a row of chosen handshape images, lets the user select some with the mouse and delete them
 * from the keyboard, and keeps an optional shared list and a parent panel in step. paint lays the
 * images out and rebuilds a map from each drawn box to its list index. mouseClicked records click
 * points, and paint (for red outlines) and keyReleased (for removal) both resolve those points
 * through that map, so hit testing reflects the last paint. setItem, removeAll, setHandshapes and
 * key deletion push changes through synchronizeWithFormBean, while update only repaints.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.LettersHandshapesPalette;
import edu.bu.signstream.grepresentation.listener.WeakFocusListener;
import edu.bu.signstream.grepresentation.listener.WeakKeyListener;
import edu.bu.signstream.grepresentation.listener.WeakMouseListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class SelectedHandshapesPanel extends JPanel implements HandShapePalletClient, MouseListener, KeyListener, FocusListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Coding scheme used to build a HandShapeImage for each palette pick in setItem.
	 */
	private SS3CodingScheme cs;

	/**
	 * Images in display order; a handshape's position here is the index string stored in
	 * handshapePositionMap.
	 */
	private ArrayList<HandShapeImage> handshapes = new ArrayList<HandShapeImage>();

	/**
	 * The caller's own list from the three-argument constructor; synchronizeWithFormBean
	 * overwrites its contents with handshapes. It stays null with the one-argument constructor.
	 */
	private ArrayList<HandShapeImage> formBeanImages = null;

	/**
	 * Maps the box drawn around each image to that image's index as a decimal string; it is
	 * cleared and refilled on every paint.
	 */
	private HashMap<Rectangle, String> handshapePositionMap = new HashMap<Rectangle, String>();
	/**
	 * Mouse points that make up the current selection; a handshape counts as selected when its box
	 * contains any of them.
	 */
	private ArrayList<Point> clickedAtPoints = new ArrayList<Point>();

	/**
	 * House the handshapes the user has selected from the Handshapes Palette.  Implement HandShapePalletClient
	 * so we can be notified when the user selects handshapes.
	 */
	public SelectedHandshapesPanel(SS3CodingScheme cs)
	{
		init(cs);
	}

	private HandShapePanel handShapePanel = null;

	public SelectedHandshapesPanel(ArrayList<HandShapeImage> hsImages, SS3CodingScheme cs, HandShapePanel handShapePanel)
	{
		this.handShapePanel = handShapePanel;
		// handshapes gets its own copy, while formBeanImages is the caller's list itself, so later
		// syncs write back into it.
		handshapes.addAll(hsImages);
		formBeanImages = hsImages;

		// The parent is notified before init runs, so cs and the listeners are not yet set when it
		// reacts.
		handShapePanel.selectedHandshapesPanelUpdated();

		init(cs);
	}

	/**
	 * Replaces the shown images without writing back to formBeanImages or notifying the parent,
	 * and keeps the selection points.
	 */
	public void update(ArrayList<HandShapeImage> hsImages)
	{
		handshapes.clear();
		handshapes.addAll(hsImages);
		repaint();
	}

	private LettersHandshapesPalette lettersHandshapesPallet = null;

	public void setLettersHandshapesPallet(LettersHandshapesPalette pallet)
	{
		lettersHandshapesPallet = pallet;
	}

	private void init(SS3CodingScheme cs)
	{
		this.cs = cs;

		addMouseListener(new WeakMouseListener(this, this));

		// The panel must be focusable to receive the Delete and Backspace key events that remove
		// selected images.
		setFocusable(true);
		addKeyListener(new WeakKeyListener(this, this));
		addFocusListener(new WeakFocusListener(this, this));
	}

	public void clean()
	{
		removeMouseListener(this);
		removeKeyListener(this);
		removeFocusListener(this);

		handshapes = null;

		formBeanImages = null;


		handshapePositionMap = null;

		clickedAtPoints = null;


		handShapePanel = null;
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * A plain click replaces the selection with one point, a Ctrl-click adds a point, and a
	 * Shift-click adds a point and fills in the range between the first and latest points. Example
	 * with five images: a plain click on index 1 and then a Shift-click on index 3 leave the two
	 * clicks, another copy of each, and the box corner of index 2, so indices 1 to 3 are outlined.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.isControlDown())
		{
			clickedAtPoints.add(e.getPoint());
		}
		else if (e.isShiftDown())
		{
			clickedAtPoints.add(e.getPoint());

			if (clickedAtPoints.size() >= 2)
			{
				Point point1 = (Point) clickedAtPoints.get(0);
				Point point2 = (Point) clickedAtPoints.get(clickedAtPoints.size() - 1);
				// paint lays boxes out left to right in list order, so ordering the points by x
				// keeps id1 no greater than id2 for the range test below.
				if(point1.x > point2.x)
				{
					Point point = point2;
					point2 = point1;
					point1 = point;
				}

				int id1 = -1;
				int id2 = -1;

				Iterator i = handshapePositionMap.entrySet().iterator();
				while (i.hasNext())
				{
					Map.Entry me = (Map.Entry) i.next();
					Rectangle rectangle = (Rectangle) me.getKey();

					if (rectangle == null)
					{
						return;
					}

					if (rectangle.contains(point1))
					{
						String value = (String) me.getValue();
						id1 = Integer.parseInt(value);
					}

					if (rectangle.contains(point2))
					{
						String value = (String) me.getValue();
						id2 = Integer.parseInt(value);
					}
				}

				if ((id1 > -1) && (id2 > -1))
				{
					clickedAtPoints.add(point1);

					// iterate between id1 and id2 and add those rectangles
					Iterator iter = handshapePositionMap.entrySet().iterator();
					while (iter.hasNext())
					{
						Map.Entry map = (Map.Entry) iter.next();
						String value = (String) map.getValue();
						int id = Integer.parseInt(value);

						// The bounds are strict because the endpoints are added as the click
						// points themselves. A box corner selects its image because
						// Rectangle.contains counts the top-left corner as inside.
						if ((id1 < id) && (id < id2))
						{
							Rectangle rectangle = (Rectangle) map.getKey();
							clickedAtPoints.add(rectangle.getLocation());
						}
					}

					clickedAtPoints.add(point2);
				}
				else if ((id1 > -1) && (id2 == -1))
				{
					// When only one end lies on a box, that point is added again; when neither
					// does, nothing more is added.
					clickedAtPoints.add(point1);
				}
				else if ((id1 == -1) && (id2 > -1))
				{
					clickedAtPoints.add(point2);
				}
			}
		}
		else
		{
			clickedAtPoints.clear();
			clickedAtPoints.add(e.getPoint());
		}

		// Focus is requested so that a following Delete or Backspace reaches keyReleased.
		requestFocus();
		repaint();
	}

	public void keyTyped(KeyEvent e)
	{

	}

	public void keyPressed(KeyEvent e)
	{

	}

	public void keyReleased(KeyEvent e)
	{
		int keyCode = e.getKeyCode();

		// VK_DECIMAL is the decimal key on the numeric keypad.
		if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_DECIMAL)
		{
			if (clickedAtPoints.isEmpty())
			{
				return;
			}

			Iterator i = handshapePositionMap.entrySet().iterator();
			// Images are collected first and removed afterwards, because removing during the scan
			// would shift the indices the map values refer to.
			ArrayList<HandShapeImage> toRemove = new ArrayList<HandShapeImage>();
			while (i.hasNext())
			{
				Map.Entry me = (Map.Entry) i.next();
				Rectangle rectangle = (Rectangle) me.getKey();

				if (rectangle == null)
				{
					return;
				}

				for (Point point : clickedAtPoints)
				{
					boolean contains = rectangle.contains(point);

					if (contains)
					{
						String value = (String) me.getValue();
						// The index comes from the last paint, so it matches handshapes only while
						// the list has not changed since then.
						HandShapeImage image = (HandShapeImage) handshapes.get(Integer.parseInt(value));
						toRemove.add(image);
					}
				}
			}

			for (HandShapeImage remove : toRemove)
			{
				handshapes.remove(remove);
			}

			if (lettersHandshapesPallet != null)
			{
				lettersHandshapesPallet.synchronizeHandshapeWithTextfield(handshapes);
			}

			synchronizeWithFormBean();

			// The points are cleared because they would otherwise land on whichever images shift
			// into those boxes.
			clickedAtPoints.clear();

			repaint();
		}
	}

	/**
	 * The palette passes an SS3FieldValue; the cast fails for any other object. The new image is
	 * appended at the end of the row.
	 */
	public void setItem(Object obj) //handshape selected from pallet
	{
		SS3FieldValue value = (SS3FieldValue) obj;
		handshapes.add(new HandShapeImage(value, cs));
		synchronizeWithFormBean();
		repaint();
		revalidate();
	}

	public void paint(Graphics g)
	{
		// Rebuilding the map here means it always describes the boxes of the most recent paint.
		handshapePositionMap.clear();

		Graphics2D g2d = (Graphics2D) g;

		// Layout example: starting at x = 5, an image 40 pixels wide gives a box width of 41, and
		// the next image starts at 5 + 41 + 3 = 49.
		int x = 5;
		int y = 5;

		g2d.setColor(Palette.BACKGROUND_COLOR);
		g2d.fillRect(0, 0, getWidth() + 50, getHeight());

		for (int i = 0; i < handshapes.size(); i++)
		{
			HandShapeImage hsImage = (HandShapeImage) handshapes.get(i);
			Image img = hsImage.getImage();

			int width = img.getWidth(null) + 1;
			int height = img.getHeight(null) + 1;

			g2d.setColor(Color.BLACK);
			g2d.drawRect(x - 1, y - 1, width, height);
			// Passing Color.WHITE as the background fills transparent pixels with white.
			g2d.drawImage(img, x, y, Color.WHITE, this);

			Rectangle r = new Rectangle(x - 1, y - 1, width, height);

			handshapePositionMap.put(r, "" + i);

			for (Point clickedAtPoint : clickedAtPoints)
			{
				if ((clickedAtPoint != null) && (r.contains(clickedAtPoint)))
				{
					g2d.setColor(Color.red);
					g2d.drawRect(x - 1, y - 1, width, height);
					g2d.setColor(Color.BLACK);
				}
			}

			x += width + 3;
		}		

		// Preferred, minimum and maximum size all take the x reached after the last image, so the
		// layout sizes to the row, while the height keeps the current preferred height. With no
		// images the width is 5.
		Dimension d = new Dimension(x, (int) getPreferredSize().getHeight());
		setPreferredSize(d);
		setMinimumSize(d);
		setMaximumSize(d);
	}		

	/**
	 * Overrides Container.removeAll without calling it, so it empties the handshape list and
	 * removes no child components.
	 */
	public void removeAll()
	{
		handshapes.removeAll(handshapes);
		synchronizeWithFormBean();
		repaint();
		revalidate();
	}

	public ArrayList<HandShapeImage> getHandshapes()
	{
		// Returns the live list; changes made through it bypass synchronizeWithFormBean.
		return handshapes;
	}

	public void setHandshapes(ArrayList<HandShapeImage> handshapes)
	{
		this.handshapes.clear();
		this.handshapes.addAll(handshapes);
		synchronizeWithFormBean();
	}

	public int getNumberOfHandShapes()
	{
		return handshapes.size();
	}

	/**
	 * A panel made with the one-argument constructor has no form bean or parent panel to update.
	 */
	private void synchronizeWithFormBean()
	{
		// formBeanImages is cleared and refilled in place, so whoever passed it in sees the new
		// contents, and then the parent is told to refresh.
		if (formBeanImages == null)
			return;
		formBeanImages.clear();

		formBeanImages.addAll(handshapes);

		handShapePanel.selectedHandshapesPanelUpdated();
	}

	public void setItem(Object obj, boolean bothHands)
	{

	}

	public void focusGained(FocusEvent e)
	{

	}

	public void focusLost(FocusEvent e)
	{
		// Losing focus drops the selection, so a Delete pressed after focus moves away removes
		// nothing.
		clickedAtPoints.clear();
		repaint();
		revalidate();
	}
	
}
