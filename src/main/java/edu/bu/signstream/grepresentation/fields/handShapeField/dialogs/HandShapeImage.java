/*
 * Pairs a coding-scheme handshape value with its picture. The picture is read at construction from
 * the handshapes directory, using the path the scheme gives for the value's image id. Cloning
 * copies the value under a new unique id and builds a new instance, which loads the picture from
 * disk again.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

public class HandShapeImage {
	private Image image;
	private SS3FieldValue value;
	private SS3CodingScheme scheme;
	/**
	 * A relative path, so java.io.File resolves it against the process working directory.
	 */
	private static final String path = "handShapes" + System.getProperty("file.separator", "/");
	
	public HandShapeImage(SS3FieldValue value, SS3CodingScheme scheme) {
		this.value = value;
		this.scheme = scheme;
		
		// The scheme maps the value's image id to an image record, and the record's first path
		// names the file.
		SS3FieldTypeImg img = scheme.getImage(value.getIid());
		String imgPath = path + img.getPath1();
		loadImage(imgPath);
	}
	
	/**
	 * The new id is set on the clone's value, and this instance keeps its own id.
	 */
	public HandShapeImage cloneHandShapeImage() {
		SS3FieldValue clonedValue = value.cloneFieldValue();
		clonedValue.setId(Util.getUniqueNumber());
		return (new HandShapeImage(clonedValue, scheme));
	}
	
	public SS3FieldValue getSS3FieldValue() {
		return value;
	}
	
	private void loadImage(String imgPath) {
		if ( imgPath != null ) {
			try {
	            // Read errors are printed and swallowed, which leaves image null. ImageIO.read
	            // also returns null for a format it cannot decode, so getImage may return null.
	            image = ImageIO.read(new File(imgPath));
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
		}
	}
		
	public java.awt.Image getImage() {
		return image;
	}
}
