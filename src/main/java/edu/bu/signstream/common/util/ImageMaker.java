/*
 * Builds icon paths under an icons folder using the platform file separator, and loads the zoom-in
 * and zoom-out images through the AWT default toolkit.
 */
package edu.bu.signstream.common.util;

import java.awt.Image;
import java.awt.Toolkit;

public class ImageMaker {

      private static String fileSeparator = System.getProperty("file.separator","/");
      /**
       * The paths are relative, so they resolve against the working directory of the running
       * process, not against the class location.
       */
      private static String iconPath = "icons" + ImageMaker.fileSeparator; //system independent file separator
      public static String ZOOM_IN_ICON = iconPath + "zoom_in.gif"; 
      public static String ZOOM_OUT_ICON = iconPath + "zoom_out.gif";
      public static String CREATE_ICON = iconPath + "create_new.gif"; 
      public static String PALETTE_ICON = iconPath + "pelette.gif";
      	
    public static Image getZoomInIcon() {
    	String iconPath = ZOOM_IN_ICON;
    	return Toolkit.getDefaultToolkit().getImage(iconPath);
    }
    
    public static Image getZoomOutIcon() {
    	return Toolkit.getDefaultToolkit().getImage(ZOOM_OUT_ICON);

    }
    
}
