/*
 * Rebuilds a six-column grid from a list of SerchableDirectory rows each time that list is
 * reordered. addDirectory appends a directory and then sorts the searchable ones ahead of the
 * rest, and moveToTop puts one directory first. Both then call initUI, which numbers the rows 1,
 * 2, ... in list order and gives each directory this panel, so that its own buttons can call back
 * into it. The constructor stores the list it is given rather than a copy, so every reorder made
 * here is seen by the caller.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.common.util.UserInterfaceUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The rows of the search directories (the media library's live list): searchable directories
 * first, in priority order, each row able to move itself to the top or remove itself.
 */
public class DirectoryLookupPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The caller's own list object; reordering here changes the list the caller also sees.
	 */
	private ArrayList<SerchableDirectory> directories;
	private JFrame parentFrame;
	private JPanel rowsPanel = new JPanel(new GridBagLayout());

	public DirectoryLookupPanel(ArrayList<SerchableDirectory> directories, JFrame parentFrame) {
		this.directories = directories;
		this.parentFrame = parentFrame;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.white);
		rowsPanel.setBackground(Color.white);
		add(rowsPanel);
		initUI();
	}

	public JFrame getParentFrame() {
		return parentFrame;
	}

	public void addDirectory(SerchableDirectory directory) {
		directories.add(directory);
		reArrangeDirectories();
	}

	public void removeDirectory(SerchableDirectory directory) {
		// Unlike the other changes, this one only edits the list and rebuilds no rows.
		directories.remove(directory);
	}

	public void moveToTop(SerchableDirectory directory) {
		// Removing first keeps the directory from appearing twice; a directory that is not in the
		// list is simply inserted at the front.
		directories.remove(directory);
		directories.add(0, directory);
		initUI();
	}

	/**
	 * Searchable directories keep their order ahead of the others, then rows are rebuilt.
	 */
	public void reArrangeDirectories() {
		// Two passes give a stable split that keeps the order within each kind; for example,
		// A(no), B(yes), C(no), D(yes) becomes B, D, A, C.
		ArrayList<SerchableDirectory> arranged = new ArrayList<SerchableDirectory>();
		for (SerchableDirectory directory : directories) {
			if (directory.isSearchable()) {
				arranged.add(directory);
			}
		}
		for (SerchableDirectory directory : directories) {
			if (!directory.isSearchable()) {
				arranged.add(directory);
			}
		}
		// The shared list is emptied and refilled in place rather than replaced, so the caller's
		// reference stays in step.
		directories.clear();
		directories.addAll(arranged);
		initUI();
	}

	public void initUI() {
		// Every component, headers included, is removed and added again; the row components are
		// reused from the directories, not recreated.
		rowsPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 1, 0, 1);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		// One header for each of the columns 0 to 5 used by the rows below; the empty ones sit
		// over the select, remove and move-to-top buttons.
		String[] headers = { " Priority ", "", "", " Lookup ", "", " Directory " };
		for (int i = 0; i < headers.length; i++) {
			JLabel header = new JLabel(headers[i]);
			UserInterfaceUtil.setLabelLNF(header);
			c.gridx = i;
			rowsPanel.add(header, c);
		}
		// Priorities are renumbered from 1 on each rebuild to match list position, so the third
		// row gets 3.
		int priority = 1;
		for (SerchableDirectory directory : directories) {
			// Set again on each rebuild, so a directory added since the last one also knows this
			// panel.
			directory.setDirectoryLookupPanel(this);
			directory.setPriority(priority++);
			c.gridy++;
			c.gridx = 0;
			rowsPanel.add(directory.getPriorityLbl(), c);
			c.gridx = 1;
			rowsPanel.add(directory.getSelectBtn(), c);
			c.gridx = 2;
			rowsPanel.add(directory.getRemoveBtn(), c);
			c.gridx = 3;
			rowsPanel.add(directory.getDisplayCb(), c);
			c.gridx = 4;
			rowsPanel.add(directory.getMoveToTopBtn(), c);
			c.gridx = 5;
			rowsPanel.add(directory.getLabel(), c);
		}
		revalidate();
		repaint();
	}
}
