/*
 * Groups the Swing menus and menu items for three areas (macro units, segments and collections),
 * each built once with its display label when an instance is created. Callers reach every
 * component through a getter and can swap any of them through the matching setter. The class
 * itself neither puts items into menus nor attaches listeners, so that wiring happens wherever
 * these getters are used. enableAll works on whatever components the fields hold when it is
 * called, so an item swapped in by a setter is the one that gets enabled.
 */
package edu.bu.signstream.ui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuItemsCollection {
	/**
	 * Macro Unit group: the menu and its three items, whose labels carry a leading and a trailing
	 * space that show as padding around the menu text.
	 */
	JMenu macroUnitMenu = new JMenu("Macro Unit");
	JMenuItem newMacroUnitItem = new JMenuItem(" New Macro Unit ");
	JMenuItem editMacroUnitItem = new JMenuItem(" Edit Macro Unit ");
	JMenuItem deleteMacroUnitItem = new JMenuItem(" Delete Macro Unit ");

	/**
	 * Segment group: five items, of which renameParticipantItem and setDefaultSegmentItem are left
	 * alone by enableAll.
	 */
	JMenu segmentMenu = new JMenu("Segment");
	JMenuItem newSegmentItem = new JMenuItem(" New Segment ");
	JMenuItem renameSegmentItem = new JMenuItem(" Rename Segment ");
	JMenuItem renameParticipantItem = new JMenuItem(" Rename Participant ");
	JMenuItem deleteSegmentItem = new JMenuItem(" Delete Segment ");
	JMenuItem setDefaultSegmentItem = new JMenuItem(" Set Default Segment Item");

	/**
	 * Collection group: nine items; the two search items have no leading space in their labels and
	 * are also outside enableAll.
	 */
	JMenu collectionMenu = new JMenu("Collection");
	JMenuItem newCollectionItem = new JMenuItem(" New Collection ");
	JMenuItem openCoolectionItem = new JMenuItem(" Open Collection ");
	JMenuItem openLegacyItem = new JMenuItem(" Open Legacy Collection ");
	JMenuItem editCollectionItem = new JMenuItem(" Edit Collection ");
	JMenuItem closeCollectionItem = new JMenuItem(" Close Collection ");
	JMenuItem saveCollectionItem = new JMenuItem(" Save Collection ");
	JMenuItem saveAsCollectionItem = new JMenuItem(" Save Collection As... ");
	JMenuItem newSearchCollectionItem = new JMenuItem("New Search ");
	JMenuItem savedSearchCollectionItem = new JMenuItem("Open Saved Search ");

	public JMenu getMacroUnitMenu() {
		return macroUnitMenu;
	}

	/**
	 * Setters replace only the field reference: a menu swapped in here does not receive the items
	 * held in the other fields, and the old component stays in any container it was already added
	 * to.
	 */
	public void setMacroUnitMenu(JMenu macroUnitMenu) {
		this.macroUnitMenu = macroUnitMenu;
	}

	public JMenuItem getNewMacroUnitItem() {
		return newMacroUnitItem;
	}

	public void setNewMacroUnitItem(JMenuItem newMacroUnitItem) {
		this.newMacroUnitItem = newMacroUnitItem;
	}

	public JMenuItem getEditMacroUnitItem() {
		return editMacroUnitItem;
	}

	public void setEditMacroUnitItem(JMenuItem editMacroUnitItem) {
		this.editMacroUnitItem = editMacroUnitItem;
	}

	public JMenuItem getDeleteMacroUnitItem() {
		return deleteMacroUnitItem;
	}

	public void setDeleteMacroUnitItem(JMenuItem deleteMacroUnitItem) {
		this.deleteMacroUnitItem = deleteMacroUnitItem;
	}

	public JMenu getSegmentMenu() {
		return segmentMenu;
	}

	public void setSegmentMenu(JMenu segmentMenu) {
		this.segmentMenu = segmentMenu;
	}

	public JMenuItem getNewSegmentItem() {
		return newSegmentItem;
	}

	public void setNewSegmentItem(JMenuItem newSegmentItem) {
		this.newSegmentItem = newSegmentItem;
	}

	public JMenuItem getRenameSegmentItem() {
		return renameSegmentItem;
	}

	public void setRenameSegmentItem(JMenuItem renameSegmentItem) {
		this.renameSegmentItem = renameSegmentItem;
	}

	public JMenuItem getRenameParticipantITem() {
		return renameParticipantItem;
	}

	public void setRenameParticipantItem(JMenuItem renameParticipantItem) {
		this.renameParticipantItem = renameParticipantItem;
	}

	public JMenuItem getDeleteSegmentItem() {
		return deleteSegmentItem;
	}

	public void setDeleteSegmentItem(JMenuItem deleteSegmentItem) {
		this.deleteSegmentItem = deleteSegmentItem;
	}

	public JMenuItem getSetDefaultSegmentItem() {
		return setDefaultSegmentItem;
	}

	public void setSetDefaultSegmentItem(JMenuItem setDefaultSegmentItem) {
		this.setDefaultSegmentItem = setDefaultSegmentItem;
	}

	public JMenu getCollectionMenu() {
		return collectionMenu;
	}

	public void setCollectionMenu(JMenu collectionMenu) {
		this.collectionMenu = collectionMenu;
	}

	public JMenuItem getNewCollectionItem() {
		return newCollectionItem;
	}

	public void setNewCollectionItem(JMenuItem newCollectionItem) {
		this.newCollectionItem = newCollectionItem;
	}

	public JMenuItem getOpenCoolectionItem() {
		return openCoolectionItem;
	}

	public void setOpenCoolectionItem(JMenuItem openCoolectionItem) {
		this.openCoolectionItem = openCoolectionItem;
	}

	public JMenuItem getOpenLegacyItem() {
		return openLegacyItem;
	}

	public void setOpenLegacyItem(JMenuItem openLegacyItem) {
		this.openLegacyItem = openLegacyItem;
	}

	public JMenuItem getEditCollectionItem() {
		return editCollectionItem;
	}

	public void setEditCollectionItem(JMenuItem editCollectionItem) {
		this.editCollectionItem = editCollectionItem;
	}

	public JMenuItem getCloseCollectionItem() {
		return closeCollectionItem;
	}

	public void setCloseCollectionItem(JMenuItem closeCollectionItem) {
		this.closeCollectionItem = closeCollectionItem;
	}

	public JMenuItem getSaveCollectionItem() {
		return saveCollectionItem;
	}

	public void setSaveCollectionItem(JMenuItem saveCollectionItem) {
		this.saveCollectionItem = saveCollectionItem;
	}

	public JMenuItem getSaveAsCollectionItem() {
		return saveAsCollectionItem;
	}

	public void setSaveAsCollectionItem(JMenuItem saveAsCollectionItem) {
		this.saveAsCollectionItem = saveAsCollectionItem;
	}

	public JMenuItem getNewSearchCollectionItem() {
		return newSearchCollectionItem;
	}

	public void setNewSearchCollectionItem(JMenuItem newSearchCollectionItem) {
		this.newSearchCollectionItem = newSearchCollectionItem;
	}

	public JMenuItem getSavedSearchCollectionItem() {
		return this.savedSearchCollectionItem;
	}

	public void setSavedSearchCollectionItem(JMenuItem savedSearchCollectionItem) {
		this.savedSearchCollectionItem = savedSearchCollectionItem;
	}

	/**
	 * Sets enabled to true on the three menus and on thirteen items: the three macro unit items,
	 * newSegmentItem, renameSegmentItem, deleteSegmentItem and the seven collection items from new
	 * through save as. Items not listed keep whatever enabled state they had, so a caller that
	 * disabled them must turn them back on itself. Repeated calls change nothing further.
	 */
	public void enableAll() {
		macroUnitMenu.setEnabled(true);
		newMacroUnitItem.setEnabled(true);
		editMacroUnitItem.setEnabled(true);
		deleteMacroUnitItem.setEnabled(true);

		segmentMenu.setEnabled(true);
		newSegmentItem.setEnabled(true);
		renameSegmentItem.setEnabled(true);
		deleteSegmentItem.setEnabled(true);

		collectionMenu.setEnabled(true);
		newCollectionItem.setEnabled(true);
		openCoolectionItem.setEnabled(true);
		openLegacyItem.setEnabled(true);
		editCollectionItem.setEnabled(true);
		closeCollectionItem.setEnabled(true);
		saveCollectionItem.setEnabled(true);
		saveAsCollectionItem.setEnabled(true);
	}
}
