package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * The dialog window used to inclose the SearchPanel
 */
public class SearchDialog extends JDialog 
{
	private static final long serialVersionUID = 1L;	
	private SearchPanel searchPanel = null;

	public SearchDialog(SS3SignStreamApplication app) 
	{	
		super();
		setTitle("Search Window");
		
		// Create the search panel to contain the search fields
		searchPanel = new SearchPanel(app);
		
		// Add the dialog window to a window listener so we can handle a close event from the "x"
		this.setResizable(true);
		Container panel = getContentPane();
		panel.setLayout(new BorderLayout());
		panel.add(searchPanel, BorderLayout.CENTER);
		// Closing the window sets the panel to null, so getSearchPanel returns null after the
		// dialog has been closed.
		this.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent evt) {
				searchPanel = null;
			}
		});
		
		// Sizes the dialog to the search panel's preferred size.
		pack();
	}

	public SearchPanel getSearchPanel() {
		return searchPanel;
	}
}
