/*
 * One row of a directory list: a path label, a checkbox marking the directory searchable, Select
 * and Remove buttons, a move-to-top arrow and a priority number. The buttons report through action
 * commands that are parsed back to ints. Each action hands off to the owning DirectoryLookupPanel,
 * which removes, rebuilds or reorders the rows. The move button is enabled exactly when the
 * checkbox is ticked, and is kept in step both at construction and on every checkbox change.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.common.util.UserInterfaceUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SerchableDirectory extends JPanel implements ActionListener,
		ItemListener {
	private static final long serialVersionUID = 1L;
	private JButton selectBtn = new JButton("Select");
	private JButton removeBtn = new JButton("Remove");
	private JLabel label = new JLabel();
	private JCheckBox displayCb = new JCheckBox();
	private MoveToTop moveBtn = new MoveToTop();
	private JLabel priorityLbl = new JLabel("1");
	private int numberOfSearches = 0;
	/**
	 * Must be set through setDirectoryLookupPanel before any button is pressed: actionPerformed
	 * uses it without a null check, while itemStateChanged skips it when it is null.
	 */
	private DirectoryLookupPanel lookupPanel;
	private final int SELECT = 0;
	private final int REMOVE = 1;
	private final int MOVE = 2;

	public SerchableDirectory(String directory, boolean isSearchable) {
		label.setText(directory);
		// This is set before init registers the item listener, so it does not trigger
		// itemStateChanged; init sets the move button's state itself instead.
		displayCb.setSelected(isSearchable);
		init();
	}
	/**
	 * Stored only; nothing in this row reads it except the getter.
	 */
	public void setNumberOfSearches(int numberOfSearches){
		this.numberOfSearches = numberOfSearches;
	}
	public int getNumberOfSearches(){
		return this.numberOfSearches;
	}
	public JLabel getPriorityLbl(){
		return this.priorityLbl;
	}
	public void setPriority(int priority){
		priorityLbl.setText(""+priority);
	}
	public MoveToTop getMoveToTopBtn(){
		return this.moveBtn;
	}
	public SerchableDirectory() {
		init();
	}
	private void init() {
		selectBtn.setActionCommand("" + SELECT);
		selectBtn.addActionListener(this);
		removeBtn.setActionCommand("" + REMOVE);
		removeBtn.addActionListener(this);
		moveBtn.setActionCommand(""+MOVE);
		moveBtn.addActionListener(this);
		UserInterfaceUtil.setLabelLNF(label);
		UserInterfaceUtil.setButtonsLNF(selectBtn);
		UserInterfaceUtil.setButtonsLNF(removeBtn);
		UserInterfaceUtil.setCheckBoxLNF(displayCb);
		moveBtn.setPreferredSize(moveBtn.getMaximumSize());
		moveBtn.setMaximumSize(moveBtn.getMaximumSize());
		priorityLbl.setHorizontalTextPosition(JLabel.LEFT);
		priorityLbl.setVerticalAlignment(JLabel.CENTER);
		label.setHorizontalTextPosition(JLabel.LEFT);
		label.setVerticalAlignment(JLabel.CENTER);
		displayCb.addItemListener(this);
		if (displayCb.isSelected()) {
			moveBtn.setEnabled(true);
		} else {
			moveBtn.setEnabled(false);
		}
	}

	public void setDirectoryLookupPanel(DirectoryLookupPanel lookupPanel) {
		this.lookupPanel = lookupPanel;
	}

	public JButton getSelectBtn() {
		return selectBtn;
	}

	/**
	 * Components passed to these setters get no action command or listener, since init has already
	 * run; only the original components are wired.
	 */
	public void setSelectBtn(JButton selectBtn) {
		this.selectBtn = selectBtn;
	}

	public JButton getRemoveBtn() {
		return removeBtn;
	}

	public void setRemoveBtn(JButton removeBtn) {
		this.removeBtn = removeBtn;
	}

	public JLabel getLabel() {
		return label;
	}

	public void setLabel(JLabel lable) {
		this.label = lable;
	}

	public JCheckBox getDisplayCb() {
		return displayCb;
	}

	public void setDisplayCb(JCheckBox displayCb) {
		this.displayCb = displayCb;
	}

	public String getDirectory() {
		// the label text carries the padding of setLabelLNF
		return label.getText().trim();
	}

	public void setDirectory(String directory) {
		this.label.setText(directory);
	}

	public boolean isSearchable() {
		return displayCb.isSelected();
	}

	/**
	 * Once init has run, changing the state here fires itemStateChanged, which updates the move
	 * button and asks the lookup panel to rearrange.
	 */
	public void setSearchable(boolean isSearchable) {
		this.displayCb.setSelected(isSearchable);
	}

	private String lastTimeOpenedDirectory = "";

	@Override
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		switch (Integer.parseInt(str)) {
		case SELECT:
			File file = new File(lastTimeOpenedDirectory);
			// using Utility to select the directory
			File selectedFile = UserInterfaceUtil.selectDirectory(
					lookupPanel.getParentFrame(), file, this,
					"SignStream Locate Video File");
			// A null result or a path that does not exist leaves the label text unchanged.
			if (selectedFile != null && selectedFile.exists()) {
				
				this.label.setText(selectedFile.getPath());
				this.label.repaint();
			} 
			break;
		case REMOVE:
			lookupPanel.removeDirectory(this);
			lookupPanel.initUI();
			break;
		case MOVE:
			lookupPanel.moveToTop(this);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if(displayCb.isSelected()){
			moveBtn.setEnabled(true);
		}else{
			moveBtn.setEnabled(false);
		}
		if(lookupPanel != null)
			lookupPanel.reArrangeDirectories();
	}
}
