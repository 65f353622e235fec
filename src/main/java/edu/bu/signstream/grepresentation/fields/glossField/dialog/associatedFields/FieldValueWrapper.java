/*
 * Wraps a coding-scheme field value with display state: whether it is a folder, whether it is
 * expanded, and a background color. The wrapped value is stored separately and returned by
 * getSS3FieldValue.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Color;

class FieldValueWrapper extends SS3FieldValue{
	
	private static final long serialVersionUID = 1L;

	private SS3FieldValue value = null;
	
	private boolean isExpended = false;
	private boolean isFolder = false;
	private Color backgroundColor = null;
	
	public FieldValueWrapper(SS3FieldValue value,boolean isExpended,boolean isFolder){
		super();
		this.value = value;
		this.isExpended =isExpended;
		this.isFolder = isFolder;
	}
	
	public void setBackgroundColor(Color color){
		this.backgroundColor = color;
	}
	
	/**
	 * Null until setBackgroundColor is called.
	 */
	public Color getBackground(){
		return this.backgroundColor;
	}
	
	public void setExpended(boolean isExpended){
		this.isExpended = isExpended;
	}
	
	public boolean isExpended(){
		return this.isExpended;
	}
	
	public boolean isFolder(){
		return this.isFolder;
	}
	
	public SS3FieldValue getSS3FieldValue(){
		return this.value;
	}
	
}
