/*
 * Sorts a list of Row objects by several columns at once. The first sort column orders the whole
 * list, and each later column orders only runs of rows that are equal in every earlier column.
 * Each addSortColumn call advances that column's direction, updates the column list and re-sorts
 * from the original order. The list passed in is rearranged in place, so the caller and getRows
 * see the same list.
 */
package edu.bu.signstream.ui.panels.dependentSortModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

public class Sorter {

	/**
	 * Sort columns in priority order; entry 0 is the outermost grouping key.
	 */
	private ArrayList sortColumns = new ArrayList();
	private ArrayList unsortedRows = new ArrayList();
	private ArrayList rows = new ArrayList();


	public Sorter(ArrayList rows) {
		// Keeps the caller's list itself, so every sort rearranges the caller's list; rows added
		// to it later are not in the snapshot below and are dropped on the next sort.
		this.rows = rows;

		//сохраняем константный массив для unsorting потом
		for(int i = 0; i < rows.size(); i++)
			this.unsortedRows.add(i, rows.get(i));
	}

	public void addSortColumn(SortColumn column) {

		//установить направление sort
		SortDirection dir = column.getSortDirection();
		
		// Cycles the direction ASCENDING to DESCENDING to UNSORTED to ASCENDING, so a column
		// created as UNSORTED starts out ascending. A new column that lands on UNSORTED is still
		// appended, but its groups are left untouched.
		if(dir.equals(SortDirection.ASCENDING)) 
			column.setSortDirection(SortDirection.DESCENDING);
		else if(dir.equals(SortDirection.DESCENDING))
			column.setSortDirection(SortDirection.UNSORTED);
		else if(dir.equals(SortDirection.UNSORTED))
			column.setSortDirection(SortDirection.ASCENDING);
		
		if(sortColumns.contains(column)) {
		
			int index = sortColumns.indexOf(column);
			
			// Later levels group inside this one, so it and every column after it are reset and
			// dropped; with [A, B, C], unsorting B leaves [A].
			if(column.getSortDirection().equals(SortDirection.UNSORTED)) {
				//столбец стал unsorted - сбросить направление у него и у всех следующих
				//и удалить их из sortColumns
				
				ArrayList toRemove = new ArrayList();
				for(int j = index; j < sortColumns.size(); j++) {
					SortColumn c = (SortColumn) sortColumns.get(j);
					c.setSortDirection(SortDirection.UNSORTED);
					toRemove.add(c);
				}
				
				for(int i = 0; i < toRemove.size(); i++) {
					sortColumns.remove(toRemove.get(i));
				}
				
				sortColumns.trimToSize();
			}
		}
		else sortColumns.add(column);
		sortByGroups();
	}

	public ArrayList getRows() {
		return rows;
	}

	private void sortInInterval(int colNumber, int lineStart, int lineEnd, SortDirection direction) {
		//пузыр 
		if(direction.equals(SortDirection.ASCENDING)) {
			// Each pass walks pairs from (lineEnd-2, lineEnd-1) down to (lineStart, lineStart+1);
			// lineEnd-lineStart-1 passes fully sort the interval, and intervals of fewer than two
			// rows do nothing.
			for(int j = lineStart; j < lineEnd-1; j++) {
				for(int i = lineEnd-2; i > lineStart-1; i--) {
					sortTwoLines(colNumber, i, direction);
				}
			}
		}
		if(direction.equals(SortDirection.DESCENDING)) {
			for(int j = lineStart; j < lineEnd-1; j++) {
				for(int i = lineStart; i < lineEnd-1; i++) {
					sortTwoLines(colNumber, i, direction);
				}
			}
		}
		if(direction.equals(SortDirection.UNSORTED)) {
		}
	}

	private void sortTwoLines(int colNumber, int lineStart, SortDirection direction) {
		Row row1 = (Row)rows.get(lineStart);
		Row row2 = (Row)rows.get(lineStart+1);

		// Cells are compared by their toString, so a null cell throws NullPointerException.
		String value1 = row1.getColumn(colNumber).toString();
		String value2 = row2.getColumn(colNumber).toString();

		// curVal > nextVal 
		Collator collator = Collator.getInstance();
		int compared = collator.compare(value1, value2);

		if((direction.equals(SortDirection.ASCENDING) && compared > 0) || 
				(direction.equals(SortDirection.DESCENDING) && compared < 0)) {
			Collections.swap(rows, lineStart, lineStart+1);
		}
	}
	private int getGroupEndForSingleGroup(int groupLevel, int lineStart, int prevGroupLineEnd) {
		// Level 1 is the whole list as one group.
		if(groupLevel == 1) return rows.size();

		SortColumn column = (SortColumn)sortColumns.get(groupLevel-2);
		int colNumber = column.getColumnNumber();
		
		Row r = (Row)rows.get(lineStart);
		String toCompare = r.getColumn(colNumber).toString();
		
		// Returns the first index whose value differs from the one at lineStart, capped at
		// prevGroupLineEnd: with values x, x, y, y and a cap of 4, the result is 2.
		for(int i = lineStart; i < rows.size(); i++) {
			Row row = (Row)rows.get(i);
			String str = row.getColumn(colNumber).toString();
			if(!str.equals(toCompare) && (i <= prevGroupLineEnd)) return i;
		}
		return prevGroupLineEnd;
	}

	private int getGroupEnd(int groupLevel, int lineStart) {
		if(groupLevel == 1) return rows.size();

		int lineEnd = rows.size();
		// Each level narrows the end found for the level above, so a group ends where any earlier
		// sort column changes value.
		for(int i = 2; i <= groupLevel; i++)
			lineEnd = getGroupEndForSingleGroup(i, lineStart, lineEnd);
		
		return lineEnd;
	}

	private void unsortRows() {
		//deleting rows
		ArrayList toRemove = new ArrayList();
		toRemove.addAll(rows);
		// Empties the list, then refills it in construction order so every sort starts from the
		// same input.
		for(int i = 0; i < toRemove.size(); i++) 
			rows.remove(toRemove.get(i));
		sortColumns.trimToSize();

		//добавление unsorted rows
		for(int j = 0; j < unsortedRows.size(); j++)
			rows.add(j, unsortedRows.get(j));
	}

	public void sortByGroups() {
		unsortRows();
		
		for(int i = 0; i < sortColumns.size(); i++) {
			
			//старший уровень группы
			int groupLevel = 1+i;
			int lineEnd = 0;
			
			// Groups are contiguous, so each one starts where the previous group ended.
			for(int lineStart = 0; lineStart < rows.size(); lineStart = lineEnd) {
				lineEnd = getGroupEnd(groupLevel, lineStart);
				
				SortColumn column = (SortColumn)sortColumns.get(groupLevel-1);
				int colNumber = column.getColumnNumber();
				SortDirection direction = column.getSortDirection();
				
				//сортировка каждой записи на соответствующем уровне группы неск. раз
				
				sortInInterval(colNumber, lineStart, lineEnd, direction);
			}
		}
	}

}
