/*
 * Builds a non-floating tool bar with Item Level and Entity Level radio buttons and Media, Convert
 * and Compound buttons, and gives each control its constant as the action command. Button clicks
 * reach actionPerformed, which parses that command back to an int and switches on it.
 * activateCompoundBn must be called before a Compound click can do anything, because it stores the
 * selected events and the gloss field and enables the button only when events are given. A
 * Compound click then links each neighbouring pair of stored events and clears the field's
 * compound selection.
 */
package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.grepresentation.fields.glossField.Compoundable;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.media.fileNavigation.MediaDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;

/**
 * Tool bar of the segment panel holding the level, media, convert and compound controls.
 */
public class SegmentToolBarPanel extends JToolBar implements ActionListener, ItemListener
{
	/**
	 * For serialization
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Reference to the presentation panel
	 */
	private SignStreamSegmentPanel panel;
	
     private JRadioButton itemBtn, entityBtn;
     private final JButton mediaBtn;
	private final JButton convertBtn;

     private final JButton compoundBtn;

	
	/**
	 * These constants double as action commands: each is stored as a decimal string and read back
	 * with Integer.parseInt, so they must stay distinct and match the switch cases.
	 */
	private final int ITEM = 0;
	private final int ENTITY = 1;
	private final int MEDIA = 2;
	private final int CONVERT = 3;
  	private final int COMPOUND = 4;

  	// boolean to show if user wants to create compound
  	// or undo compound
  	private boolean createCompound = true;
  	// contains list of events for which user request compound
  	// to be created
  	private ArrayList <Compoundable>  compoundEvents;
  

  	private GlossField field = null;
  	
	/**
	 * Constructor for initializing GUI components
	 * @param pnel Reference to the presentation panel
	 */
	public SegmentToolBarPanel(SignStreamSegmentPanel pnel)
	{
		panel = pnel;

	
		itemBtn = new JRadioButton("Item Level ");
		itemBtn.setActionCommand(""+ITEM);
		itemBtn.addItemListener(this);
		itemBtn.setSelected(true);
		
		entityBtn = new JRadioButton("Entity Level ");
		entityBtn.setActionCommand(""+ENTITY);
		entityBtn.addItemListener(this);
		entityBtn.setSelected(false);

		// We need only one selected button in a group.
		ButtonGroup grp = new ButtonGroup(); 
		grp.add(itemBtn);
		grp.add(entityBtn);
		
		mediaBtn = new JButton("Media");
		mediaBtn.addActionListener(this);
		mediaBtn.setActionCommand(""+MEDIA);
		
		convertBtn = new JButton("Convert");
		convertBtn.addActionListener(this);
		convertBtn.setActionCommand(""+CONVERT);
		// compound related stuff
		compoundBtn = new JButton("Compound");
		compoundBtn.addActionListener(this);
		compoundBtn.setActionCommand(""+COMPOUND);
		
		// Keeps the tool bar from being dragged out of its container.
		setFloatable(false);
	}
	
	
	/**
	 * Fired when a level radio button changes state; nothing is done.
	 * @param ie Reference to ItemEvent
	 */
	public void itemStateChanged(ItemEvent ie)
	{
	}
	
	public void activateCompoundBn(ArrayList <Compoundable> events, GlossField gField){
      field = gField;

	   // A null or empty list disables the button and restores its default label. The list is
	   // still stored below, so a later click finds nothing to link.
	   if((events == null) || (events.size() == 0)){
            compoundBtn.setEnabled(false);
            compoundBtn.setText("Compound");
            compoundBtn.setToolTipText("To create compound select gloss event(s).");
	   }
       else{
	       createCompound = true;
            compoundBtn.setEnabled(true);
            compoundBtn.setText("Create Compound");
            compoundBtn.setToolTipText("Create Compound.");
       }
		compoundEvents = events;
     
	}

	public void actionPerformed(ActionEvent ae)
	{
		//Retrieve Command parameter
		String command = ae.getActionCommand();
		// Convert has no case, so a Convert click passes through the switch and does nothing here.
		switch(Integer.parseInt(command)){
			case MEDIA:
				//Show media dialog
				MediaDialog md = new MediaDialog(panel.getParentFrame(), panel);
				md.setVisible(true);
				break;
			case COMPOUND:
			     if(createCompound){
					// A compound needs at least two events, so with one selected event the click
					// only repaints.
					if(compoundEvents != null && compoundEvents.size() > 1){
						
					  String msg = null;
					  
					  // For events A, B and C, this sets A's end compound to B and B's start
					  // compound to A, then B's end compound to C and C's start compound to B.
					  for(int i = 0; i < compoundEvents.size()-1; ++i){
						Compoundable comp0 = (Compoundable)compoundEvents.get(i);
						Compoundable comp1 = (Compoundable)compoundEvents.get(i+1);
						
						comp0.setEndCompound(comp1);
						comp1.setStartCompound(comp0);
						
						int time1 = comp0.getEndTimeInfo().getMovieTime();
						int time2 = comp1.getStartTimeInfo().getMovieTime();

						// A note is appended only when one event's end movie time differs from the
						// next event's start movie time.
						if(time1 != time2){
						  msg = msg + "--- event # " + i + " end movie time equal " +
						    time1 + ", event # " + i + 1 +
						    " start movie time equal " + time2 + "---\n";
						}
						
					  }
					  Compoundable comp0 = (Compoundable)compoundEvents.get(compoundEvents.size()-2);
					  Compoundable comp1 = (Compoundable)compoundEvents.get(compoundEvents.size()-1);
					  
					  comp0.setEndCompound(comp1);
					  comp1.setStartCompound(comp0);
					  
					  int time1 = comp0.getEndTimeInfo().getMovieTime();
					  int time2 = comp1.getStartTimeInfo().getMovieTime();
					  if(time1 != time2){
					      msg = msg + "--- event # " + (compoundEvents.size()-1) + " end movie time equal " +
						    time1 + ", event # " + (compoundEvents.size()-1) + 1 +
						    " start movie time equal " + time2 + "---\n";
					  }
					  // The value -1 clears the field's compound selection coordinates. The field
					  // is the one stored by activateCompoundBn, so that call must come first.
					  field.setSelectCompoundStartCoord(-1);
					  field.setSelectCompoundEndCoord(-1);
				     }
				 }

				 // The repaint runs on every Compound click, whether or not any events were
				 // linked.
				 panel.repaint();
			     break;

			// The level cases do nothing, so switching between Item and Entity changes only the
			// radio selection.
			case ENTITY: {
				break;
			}
			case ITEM: {
				break;
			}
		}
	}
}
