/*
 * Resolves hand-shape image names to files under a handShapes directory relative to the working
 * directory. File objects and Swing icons are cached per name in two maps. getImage reads the file
 * again on every call, and getScaledImageInstance scales the result to a fixed height.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import java.awt.Image;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class HandShapesImageManager {

	private HashMap loadedImageFiles = new HashMap();
	private HashMap loadedIcons = new HashMap();
	/**
	 * A relative prefix, resolved against the process working directory.
	 */
	private String path = "handShapes" + System.getProperty("file.separator", "/");

	
	public Image getImage(String fileName) {

		  File file = getFile(fileName);
		  Image image = null;
		  try {
			image = ImageIO.read(file);
		  }
		  catch (Exception ex) {
			// Read failures are printed and the method returns null.
			ex.printStackTrace();
		  }
		  return image;
	}
	
	public Icon getImageIcon(String fileName) {
		Object obj = loadedIcons.get(fileName);
		if (obj != null) {
			return (Icon) obj;
		}
		Icon icon = new ImageIcon(path + fileName);
		loadedIcons.put(fileName, icon);
	    return icon;
	}
	
	public File getFile(String fileName) {
		Object obj = loadedImageFiles.get(fileName);
		if (obj != null) {
			return (File) obj;
		}
		return loadFile(fileName);	
	}


	public File loadFile(String fileName) {
	  File file = null;
	  if (fileName == null) {
		return null;
	  }
	  try {
		file = new File(path + fileName);
		loadedImageFiles.put(fileName, file);
	  }
	  catch (Exception ex) {
		ex.printStackTrace();
		return null;
	  }
	  return file;
	}
	
	public Image getScaledImageInstance(String fileName, HandShapeEntity entity) {
		Image image = getImage(fileName);
		// Keeps the image's own width, sets the height to 23 pixels and scales with area
		// averaging.
		return (image.getScaledInstance(image.getWidth(entity), 23, Image.SCALE_AREA_AVERAGING));
	}
	
}
