/*
 * Asks the user to confirm deleting one handshape entity in a small popup, then carries out the
 * deletion. actionPerformed builds the popup with a message and Proceed and Cancel buttons.
 * Proceed removes the entity from the field, drops empty entities, flags the loaded collection as
 * changed and repaints the panel. Cancel only hides the popup. The entity, field and panel are
 * fixed at construction and shared by every popup this listener opens.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

//************************************************************
//*                class DeleteHandshapeEntityListener
//* Function:
//* Implements delete button listeners
//************************************************************
class DeleteHandshapeEntityListener implements ActionListener 
{
	private EventsEntity entity = null;
	private HandShapeField field=null;
	private JPanel panel = null;
	
	public DeleteHandshapeEntityListener( EventsEntity entity, HandShapeField field, JPanel panel )
	{
		this.entity = entity;
		this.field = field;
		this.panel = panel;
	}
	
	public void actionPerformed( ActionEvent e )
    {
        // Declared final so the button listeners below can hide it.
        final JPopupMenu popup = new JPopupMenu();
     
        JLabel msgLabel = new JLabel( "Are you sure you want to delete the object?" );
        UserInterfaceUtil.setLabelLNF(msgLabel);              
        JButton okBtn = new JButton("Proceed");
        JButton cancelBtn = new JButton("Cancel");
               
        JPanel msgPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        msgPanel.setLayout( new GridBagLayout() );
        
        // Row 0: the message spans all three button columns. Row 1 holds a blank label as vertical
        // spacing.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 0;
        msgPanel.add( msgLabel, gbc );
        
        gbc.gridy = 1;
        gbc.gridx = 1;
        msgPanel.add( new JLabel(" "), gbc );

        // Row 3: a blank label fills column 0, so the two buttons sit in columns 1 and 2 to its
        // right.
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridy = 3;
        gbc.gridx = 0;
        msgPanel.add( new JLabel(" "), gbc );
        gbc.gridx = 1;
        msgPanel.add(okBtn, gbc);
        gbc.gridx = 2;        
        msgPanel.add(cancelBtn, gbc);

        cancelBtn.addActionListener( new ActionListener() 
        {
			public void actionPerformed( ActionEvent e ) 
			{
				popup.setVisible( false );
			}
        } );
        okBtn.addActionListener( new ActionListener() 
        {
			public void actionPerformed( ActionEvent e ) 
			{
	            // The entity is removed before deleteEmptyEntities runs, and the collection is
	            // flagged as changed before the panel repaints.
	            field.deleteEntity( entity );
	            field.deleteEmptyEntities();
	            SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated( true );
	            panel.repaint();
	    		popup.setVisible( false );				
			}
        } );
        
        // Focus is requested later on the event thread, after the popup below has been shown, so
        // the Proceed button ends up focused.
        SwingUtilities.invokeLater( 
                new Runnable() 
                { 
                        public void run() 
                        { 
                        	okBtn.requestFocus(); 
                        } 
                } );
        
        // The popup is sized to the panel's preferred size plus a margin of 30 by 20 pixels.
        int width = msgPanel.getPreferredSize().width + 30;
        int height = msgPanel.getPreferredSize().height + 20;
        popup.add( msgPanel );
        popup.setPopupSize(new Dimension( width, height ));
        // Placed horizontally at the entity's start coordinate; the vertical position is always
        // 200.
        popup.setLocation( entity.getStartTimeCoordinate(), 200 );
        popup.setVisible( true );
        SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus( popup );
    }
}
