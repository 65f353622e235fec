/*
 * Opens a window that shows MediaLibraryPanel over a library of five sample entries. The entries
 * have different ids and descriptions but all point at the same file. main sizes the window, shows
 * it and centres it.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class MediaLibraryPanelTest extends JFrame{

	public MediaLibraryPanelTest() {
		SS3MediaLibrary library = new SS3MediaLibrary("test");

		// add test data to library
		File file = new File("mylog.txt");
		
		
		// Each entry needs an id, a file and a description, because the panel reads all three for
		// every row.
		SS3MediaFile file1 = new SS3MediaFile();
		file1.setId("12345");
		file1.setFile(file);
		file1.setDescription("description 1");
		
		SS3MediaFile file2 = new SS3MediaFile();
		file2.setId("23456");
		file2.setFile(file);
		file2.setDescription("description 2");
		
		SS3MediaFile file3 = new SS3MediaFile();
		file3.setId("34567");
		file3.setFile(file);
		file3.setDescription("description 3");
		
		SS3MediaFile file4 = new SS3MediaFile();
		file4.setId("45678");
		file4.setFile(file);
		file4.setDescription("description 4");
		
		SS3MediaFile file5 = new SS3MediaFile();
		file5.setId("56789");
		file5.setFile(file);
		file5.setDescription("description 5");
		
		library.addMediaFile(file1);
		library.addMediaFile(file2);
		library.addMediaFile(file3);
		library.addMediaFile(file4);
		library.addMediaFile(file5);
		
		
		
		// Passing this window makes it the owner of the panel's FileDialog.
		MediaLibraryPanel panel = new MediaLibraryPanel(library, this);
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( panel, BorderLayout.CENTER );
	}
	
	public static void main(String[] args) {
		MediaLibraryPanelTest t = new MediaLibraryPanelTest();
		
		t.setSize(700,640);
		t.show();
		// Centring happens after show(), using the size set above.
		t.setLocationRelativeTo(null);
		t.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		t.toFront();
		t.repaint();
		
	}
}
