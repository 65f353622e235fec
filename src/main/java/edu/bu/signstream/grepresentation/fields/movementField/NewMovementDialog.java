/*
 * Modal dialog that lets the user pick movement values for one chained event and writes the choice
 * back into it. The constructor builds a NewMovementPanel from the given coding scheme, wraps it
 * with OK and Cancel buttons in createPanel, then packs. The panel must exist before createPanel
 * runs, because its preferred size is read there. OK stores the panel's joined ID string on the
 * event; Cancel and closing the window leave the event untouched.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class NewMovementDialog extends JDialog implements ActionListener{
	/**
	 * Action command values of the two buttons; actionPerformed parses the command string back to
	 * one of these ints to choose its branch.
	 */
	private final int CANCEL=4, OK=5;
	private NewMovementPanel sPanel;
	private ChainedEvent event = null;
	
	private JButton btnCancel = new JButton(" Cancel ");
	private JButton btnOk = new JButton(" OK ");

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();


	public NewMovementDialog (ChainedEvent event, SS3CodingScheme cs) {
		// Owned by the main application window and modal, so that window takes no input until the
		// dialog is disposed.
		super (SS3Singleton.getSignStreamApplication(), "SignStream 3.0", true);
	
		this.event = event;
		
		sPanel = new NewMovementPanel(cs);
		
		addWindowListener(new WindowAdapter() {
		  public void windowClosing(WindowEvent e) {
		    dispose();	
		}});

		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(50, 50));
		contentPane.add (createPanel(), BorderLayout.CENTER);
		pack(); 

	}
	
	/**
	 * @return the panel holding the selection panel and the buttons
	 */
	public JPanel createPanel(){

		btnCancel.setToolTipText("Check this to cancel.");
		btnCancel.setActionCommand(CANCEL+"");
		
		btnOk.setToolTipText("Check this to select checked fields.");
		btnOk.setActionCommand(OK+"");
		
		btnCancel.addActionListener(this);
		btnOk.addActionListener(this);
	
		
		Dimension dim = new Dimension(80,21);
		btnCancel.setPreferredSize(dim);
		btnOk.setPreferredSize(dim);
	

		ButtonPanel btnPanel = new ButtonPanel();
		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);
		
		// Pads the panel's preferred size by 30 pixels of width and 20 of height, e.g. 600x400
		// becomes 630x420, which pack then uses.
		int width = (int)(sPanel.getPreferredSize().getWidth() + 30);
		int height = (int)sPanel.getPreferredSize().getHeight() + 20;
		sPanel.setPreferredSize( new Dimension(width, height) );

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(sPanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));

		return panel;
	}
	
	//--------------------
	// Event handle  
	//--------------------
	
	public void actionPerformed(ActionEvent actionEvent){
		String command = actionEvent.getActionCommand();
		switch(Integer.parseInt(command)){
			case CANCEL:
				dispose();	
				break;
				
			case OK:
				// The event must be non-null here; an empty string is stored when no list has a
				// selection.
				event.setID(sPanel.getSelecteedIDs());

				dispose();
				break;
		} // end switch
	} // end actionPerformed
	 

}
