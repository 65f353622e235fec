/*
 * Gives Swing controls a common look, mostly by replacing their font with a smaller plain one of
 * the same family and, for buttons and combo boxes, fixing their size to fit the text. The title
 * font and color are created on first request and reused afterwards. The two pickers open a Swing
 * JFileChooser when the system look and feel is the Windows one and an AWT FileDialog otherwise,
 * and return the chosen File or null on cancel.
 */
package edu.bu.signstream.common.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The file contains UI routines useful to different GUI containers, windows.
 * i.e. look and feal methods for dialog boxes header labels and other UI
 * general utility libraries.
 * */
public class UserInterfaceUtil {
	private static Font dialogTitleFont = null;
	private static Color dialogTitleColor = null;
    /**
     * The only filter code the pickers test for; any other value opens the dialog with no filter.
     */
    public static int VIDEO_FILES_FILTER = 0;
    
   

	/**
	 * Created on the first call and kept in the static field, so later calls return the same Font.
	 */
	public static Font getDialogTitleFont() {
		if (dialogTitleFont == null)
			dialogTitleFont = new Font("Times-Roman", Font.BOLD | Font.ITALIC, 16);
		return dialogTitleFont;
	}

	/**
	 * Sets only position, span and fill; weights, anchor and insets keep whatever a reused
	 * constraints object held before.
	 */
	public static void setGridBagConstraints(GridBagConstraints gbc, int gridx, int gridy, int gridwidth,
			int gridheight, int fill) {
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.fill = fill;
	}

	public static Color getDialogTitleColor() {
		if (dialogTitleColor == null)
			dialogTitleColor = new Color(40, 61, 112);
		return dialogTitleColor;
	}

  public static void setCheckBoxLNF(JCheckBox cb) {
    Font cbFont = new Font(cb.getFont().getName(), Font.PLAIN, 10);
    cb.setFont(cbFont);
  }

  /**
   * After the font change, preferred and maximum size are pinned to the minimum size so layouts
   * cannot stretch the button, and a red line border replaces its default one.
   */
  public static void setRadioBtnLNF(JRadioButton rb) {
    Font rbFont = new Font(rb.getFont().getName(), Font.PLAIN, 10);
    rb.setFont(rbFont);
    rb.setPreferredSize(rb.getMinimumSize());
    rb.setMaximumSize(rb.getMinimumSize());
    rb.setBorder(BorderFactory.createLineBorder(Color.red));
  }

	/**
	 * Sizes the box to its current selection measured in the new 10-point font plus 10 pixels of
	 * width and 5 of height; a selection 40 pixels wide with a 13-pixel line gives 50 by 18, and
	 * no selection assumes 75, giving 85. Items chosen later are not refit unless this runs again.
	 */
	public static void setComboBoxLNF(JComboBox cb) {
		//figure lenght of font 
		Font lblFont = new Font(cb.getFont().getName(), Font.PLAIN, 10);
		FontMetrics lblFontMetrics = cb.getFontMetrics(lblFont);
		int addLblHeight = lblFontMetrics.getHeight();
		int addLblWidth = 75;
		if (cb.getSelectedItem() != null) { //for the case the selection is null
			addLblWidth = lblFontMetrics.stringWidth(cb.getSelectedItem().toString());
		}
		cb.setFont(lblFont);
		//add 10 pixels to the advanced width so that the borders will be visible for the button
		Dimension addLblMinSize = new Dimension(addLblWidth + 10, addLblHeight + 5);
		cb.setMaximumSize(addLblMinSize);
		cb.setPreferredSize(addLblMinSize);
	}

	public static void setDropDownButtonsLNF(JButton btn) {
		Font btnFont = new Font(btn.getFont().getName(), Font.PLAIN, 11);
		btn.setFont(btnFont);
		btn.setIcon(new DropDownIcon());
		btn.setVerticalTextPosition(SwingConstants.CENTER);
		btn.setHorizontalTextPosition(SwingConstants.LEFT );
	    btn.setBorder(BorderFactory.createLineBorder(Color.GRAY));

	}
	public static void setDropDownButtonNoBorderLNF(JButton btn) {
		btn.setIcon(new DropDownIcon2());
		btn.setVerticalTextPosition(SwingConstants.CENTER);
		btn.setHorizontalTextPosition(SwingConstants.RIGHT );
		Insets insets = btn.getMargin();
		// Sets the left margin to zero and fills the other three sides from the old margin's
		// values.
		btn.setMargin(new  Insets(insets.bottom,0,insets.right,insets.top));
		btn.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		// The minimum size is read after icon, margin and border are set, so these steps must come
		// first.
		Dimension d = btn.getMinimumSize();
		btn.setPreferredSize(d);
		btn.setMaximumSize(d);
		btn.setMaximumSize(d);
	}

	/**
	 * Utility method for menu items: sets a small font and a border
	 * in the background color
	 * */
	public static void setMenuItemLNF(JComponent btn) {
		Font btnFont = new Font(btn.getFont().getName(), Font.PLAIN, 11);
		btn.setFont(btnFont);
		// The border matches the palette background, so it draws no visible line against that
		// color yet still takes one pixel on each side.
		btn.setBorder(BorderFactory.createLineBorder(UIPalette.getBackground()));
	}

	/**
	 * Measures the text in the 10-point font before applying it, then fixes preferred and maximum
	 * size to text width plus 10 and line height plus 5; text 30 pixels wide with a 13-pixel line
	 * gives 40 by 18. Text changed later keeps the old size.
	 */
	public static void setButtonsLNF(JButton btn) {
		Font btnFont = new Font(btn.getFont().getName(), Font.PLAIN, 10);
		FontMetrics btnFontMetrics = btn.getFontMetrics(btnFont);
		int addBtnHeight = btnFontMetrics.getHeight();
		int addBtnWidth = btnFontMetrics.stringWidth(btn.getText());
		btn.setFont(btnFont);
		btn.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		Dimension addBtnMinSize = new Dimension(addBtnWidth + 10, addBtnHeight + 5);
		btn.setMaximumSize(addBtnMinSize);
		btn.setPreferredSize(addBtnMinSize);
		btn.setMaximumSize(addBtnMinSize);

	}

	/**
	 * Same sizing as setButtonsLNF, measured with a 12-point font.
	 */
	public static void setButtonsLargeFontLNF(JButton btn) {
		Font btnFont = new Font(btn.getFont().getName(), Font.PLAIN, 12);
		FontMetrics btnFontMetrics = btn.getFontMetrics(btnFont);
		int addBtnHeight = btnFontMetrics.getHeight();
		int addBtnWidth = btnFontMetrics.stringWidth(btn.getText());
		btn.setFont(btnFont);
		btn.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		Dimension addBtnMinSize = new Dimension(addBtnWidth + 10, addBtnHeight + 5);
		btn.setMaximumSize(addBtnMinSize);
		btn.setPreferredSize(addBtnMinSize);
		btn.setMaximumSize(addBtnMinSize);
	}

	public static void setLabelLNF(JLabel label) {
		Font lblFont = new Font(label.getFont().getName(), Font.PLAIN, 11);
		label.setFont(lblFont);
		// Two leading spaces act as an indent and are added on every call, so calling it twice on
		// one label leaves four.
		label.setText("  " + label.getText());
	}

	public static void setTextFieldLNF(JTextField txtField) {
		Font fldFont = new Font(txtField.getFont().getName(), Font.PLAIN, 11);
		txtField.setFont(fldFont);

	}
	
	public static void setTextAreaLNF(JTextArea txtField) {
		Font fldFont = new Font(txtField.getFont().getName(), Font.PLAIN, 11);
		txtField.setFont(fldFont);

	}
	
	public static void setListLNF(JList list) {
		Font font = new Font(list.getFont().getName(), Font.PLAIN, 11);
		list.setFont(font);
	}

	
	public static File selectDirectory(JFrame frame, File file, JComponent component, String title) {
		File selectedFile = null;
		// The choice rests on the platform's system look and feel, not the one installed in the
		// application, so only Windows hosts get the Swing chooser.
		if ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equalsIgnoreCase(UIManager.getSystemLookAndFeelClassName())) {
			JFileChooser fc = new JFileChooser();
			
            // Files as well as directories can be chosen here, so a caller may receive a plain
            // file.
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

			String absPath = file.getAbsolutePath();
			fc.setSelectedFile(new File(absPath));
			
			int returnVal = fc.showOpenDialog(component);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
			    selectedFile = fc.getSelectedFile();
			}
		} else {
			// This JVM-wide property makes the macOS FileDialog pick folders; it stays set until
			// selectFile sets it back to false, which is why each picker sets it before opening.
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
	        FileDialog fd = new FileDialog(frame, title, FileDialog.LOAD);
	        String absPath = file.getAbsolutePath();
            fd.setDirectory(absPath);
            fd.setFile(absPath);
            // FileDialog is modal, so this call blocks until the user closes the dialog.
            fd.setVisible(true);
            // A null file name means the dialog closed without a choice, leaving the result null.
            if (fd.getFile() != null) {
                String selectedFileName = fd.getDirectory() +File.separator+ fd.getFile();
                selectedFile = new File(selectedFileName);
            }
 
		}
		return selectedFile;
	}
	public static File selectFile(JFrame frame, File file, JComponent component, int filter,  String title) {
		File selectedFile = null;
		if ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equalsIgnoreCase(UIManager.getSystemLookAndFeelClassName())) {
			JFileChooser fc = new JFileChooser();
			
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

			String absPath = file.getAbsolutePath();
			fc.setSelectedFile(new File(absPath));
			
			// Each branch declares its own filter class because JFileChooser takes a FileFilter
			// while FileDialog takes a FilenameFilter.
			class VideoFileFilter extends FileFilter {
		
				/** Accept only files whose names end with
		                    video files extensions MOV MPG MP4 AVI
				 */
				public boolean accept(File file) {
			    	String filename = file.getName();
			        // Matching is case-sensitive, so a name such as CLIP.MOV is not accepted.
			        return (filename.endsWith(".mov") || filename.endsWith(".mpg") || filename.endsWith("avi") ||filename.endsWith(".mp4") );
			    	}
			    	public String getDescription() {
	
			    return "*.mov, *.mpg, *.mp4, *.avi";
			    }
	        }

			if (filter == VIDEO_FILES_FILTER)
				fc.addChoosableFileFilter(new VideoFileFilter());

			int returnVal = fc.showOpenDialog(component);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
			    selectedFile = fc.getSelectedFile();
			}
		} else {
			// Reset to false so the dialog picks files even after selectDirectory switched folder
			// picking on.
			System.setProperty("apple.awt.fileDialogForDirectories", "false");
	        FileDialog fd = new FileDialog(frame, title, FileDialog.LOAD);
	        String absPath = file.getAbsolutePath();
            fd.setDirectory(absPath);
            fd.setFile(absPath);

			class VideoFileFilter implements FilenameFilter {
				/** Accept only files whose names end with
		                    video files extensions MOV MPG MP4 AVI
				 */
				public boolean accept(File dir, String filename) {
			    
			        return (filename.endsWith(".mov") || filename.endsWith(".mpg") || filename.endsWith("avi") ||filename.endsWith(".mp4") );
			    	}
			    	public String getDescription() {			    
			    		return "*.mov, *.mpg, *.mp4, *.avi";
			    	}
	        }
			
            if (filter == VIDEO_FILES_FILTER)
                fd.setFilenameFilter(new VideoFileFilter());            
            fd.setVisible(true);
            if (fd.getFile() != null) {
                String selectedFileName = fd.getDirectory() +File.separator+ fd.getFile();
                selectedFile = new File(selectedFileName);
            }
 
		}
		return selectedFile;
	}

}
