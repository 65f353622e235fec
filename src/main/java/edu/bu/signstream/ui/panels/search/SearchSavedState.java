/*
 * Holds a snapshot of a view passed in once through the constructor: the database, a segment list,
 * the visible onset time, the slider and zoomer positions, the selected segment template index and
 * the utterance ID. It is read back through getters and has no setters, though its fields are
 * package-visible.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.util.ArrayList;

public class SearchSavedState
{
	SS3Database database;
	ArrayList<String> segmentsList;
	
	int visibleOnsetTime;
	int sliderPosition;
	int zoomerValue;
	int selectedSegmentTemplateIndex;
	String selectedUtteranceId;
	
	public SearchSavedState(SS3Database database, ArrayList<String> segmentsList, int visibleOnsetTime, int sliderPosition, int zoomerValue, int selectedSegmentTemplateIndex, String selectedUtteranceId)
	{
		this.database = database;
		
		// The list reference is stored as given, so later changes its owner makes to that list
		// show through here.
		this.segmentsList = segmentsList;
		
		this.visibleOnsetTime = visibleOnsetTime;
		this.sliderPosition = sliderPosition;
		this.zoomerValue = zoomerValue;
		this.selectedSegmentTemplateIndex = selectedSegmentTemplateIndex;
		
		this.selectedUtteranceId = selectedUtteranceId;
	}
	
	public SS3Database getDatabase() {
		return database;
	}

	public ArrayList<String> getSegmentsList() {
		return segmentsList;
	}

	
	public int getVisibleOnsetTime() {
		return visibleOnsetTime;
	}

	public int getSliderPosition() {
		return sliderPosition;
	}

	public int getZoomerValue() {
		return zoomerValue;
	}
	
	
	public String getSelectedUtteranceId() {
		return selectedUtteranceId;
	}
	
	public int getSelectedSegmentTemplateIndex()
	{
		return selectedSegmentTemplateIndex;
	}
	
}
