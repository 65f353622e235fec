/*
 * Holds the optional finger, joint, spread and thumb contact field wrappers of one handshape
 * entity, each read and set through its own accessor pair. getDependentFields gathers the wrappers
 * currently set into one list.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.grepresentation.fields.handShapes.fingers.FingersFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapes.spread.SpreadFieldWrapper;

import java.util.ArrayList;

//************************************************************
//* HSHDependentFields
//* Keeps dependent fields of a HSH Entity in a GUI field
//************************************************************
public class HSHDependentFields {

	/**
	 * Every wrapper starts null, which means that dependent field is absent and is left out of
	 * getDependentFields.
	 */
	private FingersFieldWrapper selectedFingersWrp = null;
	private FingersFieldWrapper nonSelectedFingersWrp = null;
	/**
	 * Thumb contact reuses the spread wrapper type.
	 */
	private SpreadFieldWrapper thumbContactWrp = null; 
	
	private JointsFieldWrapper baseJointsWrapper = null;
	private JointsFieldWrapper nonBaseJointsWrapper = null;	
	private SpreadFieldWrapper spreadWrapper = null;
	
	/**
	 * Returns a new list of the non-null wrappers in a fixed order: selected fingers, non-selected
	 * fingers, thumb contact, base joints, non-base joints, spread. With only spread and selected
	 * fingers set, the list is [selected fingers, spread]; with none set it is empty.
	 */
	public ArrayList getDependentFields()
	{
		ArrayList list = new ArrayList();
		if( selectedFingersWrp != null )
			list.add( selectedFingersWrp );
		if( nonSelectedFingersWrp != null )
			list.add( nonSelectedFingersWrp );
		if( thumbContactWrp != null )
			list.add( thumbContactWrp );
		if( baseJointsWrapper != null )
			list.add( baseJointsWrapper ); 
		if( nonBaseJointsWrapper != null )
			list.add( nonBaseJointsWrapper );
		if( spreadWrapper != null )
			list.add( spreadWrapper );
		return list;
	}
	
	public FingersFieldWrapper getNonSelectedFingersWrp()
	{
		return nonSelectedFingersWrp;
	}
	public FingersFieldWrapper getSelectedFingersWrp()
	{
		return selectedFingersWrp;
	}
	public SpreadFieldWrapper getThumbContactWrp()
	{
		return thumbContactWrp;
	}
	public void setNonSelectedFingersWrp( FingersFieldWrapper wrapper )
	{
		this.nonSelectedFingersWrp = wrapper;
	}
	public void setSelectedFingersWrp( FingersFieldWrapper wrapper )
	{
		this.selectedFingersWrp = wrapper;
	}
	public void setThumbContactWrp( SpreadFieldWrapper wrapper )
	{
		this.thumbContactWrp = wrapper;
	}
	
	public JointsFieldWrapper getBaseJointsWrapper() 
	{
		return baseJointsWrapper;
	}
	public void setBaseJointsWrapper(JointsFieldWrapper baseJointsWrapper) 
	{
		this.baseJointsWrapper = baseJointsWrapper;
	}
	public JointsFieldWrapper getNonBaseJointsWrapper() 
	{
		return nonBaseJointsWrapper;
	}
	public void setNonBaseJointsWrapper(
			JointsFieldWrapper nonBaseJointsWrapper) 
	{
		this.nonBaseJointsWrapper = nonBaseJointsWrapper;
	}
	public SpreadFieldWrapper getSpreadWrapper() 
	{
		return spreadWrapper;
	}
	public void setSpreadWrapper(SpreadFieldWrapper spreadWrapper) 
	{
		this.spreadWrapper = spreadWrapper;
	}

}
