/*
 * Toolbar for a segment panel with push buttons and three toggle buttons for the Item, Entity and
 * Utterance selection modes. The toggles are kept mutually exclusive by hand: each item listener
 * clears the other two and adjusts the selection in the panel's first segment. Push buttons carry
 * their integer code as a string action command. actionPerformed parses that command and handles
 * Back, Dictionary and Media. The is...Selected methods expose the current mode to other code.
 */
package edu.bu.signstream.common.util.vo.ss3;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.dictionary.DictionaryDialog;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.fileNavigation.MediaDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A toolbar for segment panel
 */
public class SegmentToolBar extends JToolBar implements ActionListener {
	/**
	 * The panel whose segments and frame the buttons act on; set once in the constructor.
	 */
	private final SignStreamSegmentPanel segmentPanel;

	private final JButton backBtn = new JButton("Back");

	private final JToggleButton itemBtn = new JToggleButton(" Item ");

	private final JToggleButton entityBtn = new JToggleButton("Entity");

	private final JToggleButton utrBtn = new JToggleButton("Utterance");

	private final JButton deleteBtn = new JButton("Delete");

	private final JButton dictionaryBtn = new JButton("Dictionary");

	private final JButton saveBtn = new JButton("SAVE");

	private final JButton mediaBtn = new JButton("Media");
	
	/**
	 * Codes for the buttons; each is stored as a decimal string action command and parsed back in
	 * actionPerformed.
	 */
	private final int BACK = 0;

	private final int ITEM = 1;

	private final int ENTITY = 2;

	private final int UTTERANCE = 3;

	private final int DELETE = 4;
	
	private final int DICTIONARY = 5;
	
	private final int SAVE = 6;
	
	private final int MEDIA = 7;

	
	public boolean isItemSelected() {
		return itemBtn.isSelected();
	}

	public boolean isEntitySelected() {
		return entityBtn.isSelected();
	}

	public boolean isUtteranseSelected() {
		return utrBtn.isSelected();
	}

	public SegmentToolBar(SignStreamSegmentPanel panel) {
		super("Segment Tool Bar");
		this.segmentPanel=panel;
		
		setBorderPainted(true);
		// Item mode is the starting mode. This runs before the item listener is attached, so no
		// segment selection code runs at construction.
		itemBtn.setSelected(true);
		
		backBtn.setActionCommand(""+BACK);
		itemBtn.setActionCommand(""+ITEM);
		entityBtn.setActionCommand(""+ENTITY);
		utrBtn.setActionCommand(""+UTTERANCE);
		deleteBtn.setActionCommand(""+DELETE);
		dictionaryBtn.setActionCommand(""+DICTIONARY);
		saveBtn.setActionCommand(""+SAVE);
		mediaBtn.setActionCommand(""+MEDIA);
		
		// Only these five push buttons are routed to actionPerformed; the toggles react through
		// the item listeners below.
		backBtn.addActionListener(this);
		deleteBtn.addActionListener(this);
		dictionaryBtn.addActionListener(this);
		saveBtn.addActionListener(this);
		mediaBtn.addActionListener(this);
		
		// Reacts only to SELECTED. Clearing the other toggles fires DESELECTED events on them,
		// which their listeners ignore. If the user unselects the current toggle, no mode is
		// selected.
		itemBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				if (state == ItemEvent.SELECTED) {
					entityBtn.setSelected(false);
					utrBtn.setSelected(false);

					// Only the first segment is used, if the panel holds any.
					if (!segmentPanel.getSegments().isEmpty()) {
					Segment segment = (Segment) segmentPanel.getSegments().get(0);
					FieldWrappersCollection col = segment
							.getFieldWrappersCollection();
					// There may be no selected entity, so the call is guarded.
					EventsEntity entity = col.getSelectedEntity();
					if (entity != null) {
						entity.selectEventIfEntitySelected();
					}
					}
					
					segmentPanel.repaint();
				}
			}
		});

		entityBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				if (state == ItemEvent.SELECTED) {
					itemBtn.setSelected(false);
					utrBtn.setSelected(false);

					if (!segmentPanel.getSegments().isEmpty()) {
					Segment segment = (Segment) segmentPanel.getSegments().get(0);
					FieldWrappersCollection col = segment
							.getFieldWrappersCollection();
					// Switching to entity mode asks the field collection to move the selection
					// from an item to its entity.
					col.selectEntityIfItemSelected();
					}
					segmentPanel.repaint();
				}
			}
		});

		// In utterance mode neither an entity nor an event stays selected. Each one is unselected
		// only if it is present.
		utrBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				if (state == ItemEvent.SELECTED) {
					itemBtn.setSelected(false);
					entityBtn.setSelected(false);

					if (!segmentPanel.getSegments().isEmpty()) {
					Segment segment = (Segment) segmentPanel.getSegments().get(0);
					FieldWrappersCollection col = segment
							.getFieldWrappersCollection();

					if (col.getSelectedEntity() != null) {
						col.getSelectedEntity().unselect();
					}
					if (col.getSelectedEvent() != null) {
						col.getSelectedEvent().unselect();
					}
					}
					segmentPanel.repaint();
				}
			}
		});

		this.add(backBtn);
		this.add(itemBtn);
		this.add(entityBtn);
		this.add(utrBtn);
		this.add(deleteBtn);
		this.add(dictionaryBtn);
		this.add(saveBtn);
		this.add(mediaBtn);
	}

	/**
	 * Parses the action command set in the constructor. Codes without a case below fall through
	 * and do nothing.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		SS3Singleton.getManager();
		int btn = Integer.parseInt(command);
		switch (btn) {
		case BACK:
			// Asks the panel to load a database, passing null.
			segmentPanel.loadDatabase(null);
			break;
		case DICTIONARY:
			DictionaryDialog d = new DictionaryDialog();
			d.show();
			d.setVisible(true);
			break;
		case MEDIA:
			MediaDialog md=new MediaDialog(segmentPanel.getParentFrame(),segmentPanel);
			md.show();
			md.setVisible(true);
			break;
		}

	}
}
