/*
 * Builds the lookup dialog's content: a DirectoryLookupPanel over the shared directories list,
 * inside a scroll pane of the given size, and a row of buttons. Add appends a chosen directory as
 * searchable. Lookup walks the video panels of videoPanel; for each checked one with a known file,
 * it tries that file's name in each searchable directory in list order and hands the first
 * existing match to the panel's locateViaLookup. Close disposes the dialog passed in.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.ui.panels.newDatabase.VideoPanel;
import edu.bu.signstream.ui.panels.newDatabase.VideoPanelScrolledView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * "Lookup Directories": the search directories in a scroll pane, with Add (a directory),
 * Lookup (look every video whose Lookup box is checked up by file name in the searchable
 * directories, highest priority first) and Close.
 */
public class DirectoryLookupScrolledView extends JPanel {

	private static final long serialVersionUID = 1L;

	public DirectoryLookupScrolledView(final VideoPanelScrolledView videoPanel, final ArrayList<SerchableDirectory> directories,
			Dimension d, final JFrame frame, final JDialog dialog) {
		super(new BorderLayout());
		// The panel and the Lookup action share one directories list, so the order set in the
		// panel is the search order.
		final DirectoryLookupPanel lookupPanel = new DirectoryLookupPanel(directories, frame);
		JScrollPane scroller = new JScrollPane(lookupPanel);
		scroller.setPreferredSize(d);
		add(scroller, BorderLayout.CENTER);

		JButton addBtn = new JButton("Add");
		JButton lookupBtn = new JButton("Lookup");
		JButton closeBtn = new JButton("Close");
		UserInterfaceUtil.setButtonsLNF(addBtn);
		UserInterfaceUtil.setButtonsLNF(lookupBtn);
		UserInterfaceUtil.setButtonsLNF(closeBtn);
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File dir = UserInterfaceUtil.selectDirectory(frame, new File(""), DirectoryLookupScrolledView.this, "SignStream Lookup Directory");
				// Where the chooser can only pick files (Linux), a file chosen stands for its folder.
				if (dir != null && dir.isFile()) {
					dir = dir.getParentFile();
				}
				// A cancelled choice or a path that no longer exists is dropped. A new entry is
				// searchable, so addDirectory places it after the searchable directories already
				// present and ahead of the others.
				if (dir != null && dir.exists()) {
					lookupPanel.addDirectory(new SerchableDirectory(dir.getPath(), true));
				}
			}
		});
		lookupBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (VideoPanel vp : videoPanel.getVideoPanels()) {
					LoadedMediaFile lFile = vp.getMediaFile();
					// Skips unchecked panels and any panel whose file is missing at one of the
					// three levels, which would otherwise fail at getName.
					if (!vp.getLookupCb().isSelected() || lFile == null || lFile.getMediaFile() == null || lFile.getMediaFile().getFile() == null) {
						continue;
					}
					// Only the file name is kept, so the file is found in whichever searchable
					// directory holds it.
					String name = lFile.getMediaFile().getFile().getName();
					for (SerchableDirectory directory : directories) {
						File candidate = new File(directory.getDirectory(), name);
						// Non-searchable directories are passed over but keep their place. The
						// first hit ends the search, so if the directories with priority 1 and 2
						// both hold the file, the copy in priority 1 is used.
						if (directory.isSearchable() && candidate.exists()) {
							vp.locateViaLookup(candidate);
							break;
						}
					}
				}
			}
		});
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(addBtn);
		buttonPanel.add(lookupBtn);
		buttonPanel.add(closeBtn);
		add(buttonPanel, BorderLayout.SOUTH);
	}
}
