/*
 * Builds and drives the Swing panel where a gloss's hand settings are edited. These settings are
 * one- or two-handed, which single hand, whether left and right or start and end handshapes match,
 * the marked, one-frame and passive-base-arm flags, and the lists of right- and left-hand
 * handshapes. The constructor copies the selected images from the HandShapeFormBean into its own
 * HandShapeBean, populate() sets the controls from the selected gloss entity, and init() lays them
 * out and rebuilds both SelectedHandshapesPanel instances from that bean. Radio buttons feed
 * itemStateChanged and the two buttons feed actionPerformed; each switches on the component's
 * numeric action command, and either may tear down and rebuild the layout. Select handshapes opens
 * a one-palette or two-palette dialog, and selectedHandshapesPanelUpdated enables the enter button
 * only when enough handshapes are chosen.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeItem;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.handShapes.CSHandShapeTemplates;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.DblHandshapeDialog;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandshapeDialog;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.listener.WeakActionListener;
import edu.bu.signstream.grepresentation.listener.WeakItemListener;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * HandShapePanel is a panel for the hand shape values of a gloss field. Allows the user to choose hands
 * (two-handed, one-handed left or right), to enter hand shape values, marks for marked form or one-frame gloss, and
 * if two-handed, whether the hand shapes are the same or different, if one-handed, if the beginning and
 * end hand shapes are the same or different.
 */
public  class HandShapePanel extends JPanel  implements ItemListener, ActionListener{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Titles passed to the palette form beans: right hand, left hand, or the shared title used
	 * when one palette serves both hands.
	 */
	public static final String RIGHT_HAND_TITLE = "Right Hand";
	public static final String LEFT_HAND_TITLE = "Left Hand";
	public static final String RIGHT_N_LEFT_HANDS_TITLE = "Right and Left Hands";
	
	/**
	 * Taken from the AssociatedFieldsPanel; used as the owner of the confirmation dialog, as the
	 * anchor for placing palette dialogs, and for default-button and pack calls.
	 */
	private JDialog parentDialog=null;
	/**
	 * domHndR and domHndL share domHndGrp and only change oneHndR/oneHndL through
	 * itemStateChanged; init never adds them to the layout.
	 */
	private JRadioButton domHndR= new JRadioButton("R");;
	private JRadioButton domHndL= new JRadioButton("L");
	private JRadioButton oneHanded = new JRadioButton("One-handed");
	private JRadioButton twoHanded = new JRadioButton("Two-handed");
	/**
	 * Single-hand choice for one-handed signs; populate selects one and then disables both, so the
	 * user cannot change them directly.
	 */
	private JRadioButton oneHndR= new JRadioButton("R");
	private JRadioButton oneHndL= new JRadioButton("L");
	private JButton selectHandshapes = new JButton("Select handshapes");
	private JButton clearHandshapes = new JButton("Clear");
	private AssociatedFieldsPanel associatedFieldsPanel = null;
	private JCheckBox oneFrameGloss =  new JCheckBox("One-Frame Gloss");
	private JCheckBox markedForm = new JCheckBox("Marked # of Hands");
	private JCheckBox passiveBaseArm = new JCheckBox("Passive base arm");
	
	/**
	 * Item order matters: populate, actionPerformed and
	 * getSelectedSameDifferentLeftRightHandshapes read index 0 as same, 1 as alternating same, and
	 * 2 as different handshapes for left and right.
	 */
	private String []sameDifLeftRightHandshapesStr = {  "Same handshapes L & R" ,
			 "Alt same handshapes L & R" ,"Diff't handshapes L & R"};
	/**
	 * Index 2 makes init show the separate left and right start/end combos instead of the shared
	 * one, and makes Select handshapes open two palettes.
	 */
	private JComboBox<String> sameDifLeftRightHandshapes = new JComboBox<String>(this.sameDifLeftRightHandshapesStr);                         
	
	/**
	 * Index 0 means same and index 1 means different start/end handshape; used when one-handed or
	 * when both hands share handshapes.
	 */
	private String [] sameDifStartEndHandshapesSrt = {"Same START/END hs", 
                                                         "Diff't START/END hs"};         
	private JComboBox<String> sameDifStartEndHandshapes = new JComboBox<String>(this.sameDifStartEndHandshapesSrt);                 
	
	
	/**
	 * Per-hand start/end choice for the left hand, shown only when the left/right combo is at
	 * index 2; same index meaning as the shared combo.
	 */
	private String [] sameDifStartEndHandshapesLSrt = {"Same START/END hs (L)", "Diff't START/END hs (L)"};  		                                             
	private JComboBox<String> sameDifStartEndHandshapesL = new JComboBox<String>(this.sameDifStartEndHandshapesLSrt);                         
    
	
	/**
	 * Right-hand counterpart of sameDifStartEndHandshapesL, placed beside it in init.
	 */
	private String []  sameDifStartEndHandshapesRSrt = {"Same START/END hs (R)","Diff't START/END hs (R)"};  
	private JComboBox<String> sameDifStartEndHandshapesR = new JComboBox<String>(this.sameDifStartEndHandshapesRSrt);
                           
	
	/**
	 * These values match the action commands set in the constructor and are the case labels of
	 * itemStateChanged; actionPerformed uses the literals 0 and 1, which equal SELECT_HANDSHAPES
	 * and CLEAR_HANDSHAPES.
	 */
	private final int DOM_HND_R = -1, DOM_HND_L=-2, 
	ONE_HANDED=1, TWO_HANDED=2, 
	ONE_HND_R=3, ONE_HND_L=4, 
	SELECT_HANDSHAPES=0, CLEAR_HANDSHAPES=1;
	/**
	 * grp1 holds one-handed and two-handed, so selecting one fires a deselect item event on the
	 * other as well.
	 */
	private ButtonGroup grp1 = new ButtonGroup();
	private ButtonGroup oneHndGrp = new ButtonGroup();//radio btn grp
	private ButtonGroup domHndGrp = new ButtonGroup();
	/**
	 * Shared form bean owned by the AssociatedFieldsPanel; this panel writes the selected image
	 * lists back into it and reads the coding scheme, glossing properties and hand enablement from
	 * it.
	 */
	private HandShapeFormBean hshFormBean;
	/**
	 * Panel-local copy of the selection; selectedImagesPanel builds the SelectedHandshapesPanels
	 * from its lists and the palette dialogs receive it.
	 */
	private HandShapeBean bean;
	private GlossChainedEventsEntity selectedEntity = null;
	private GlossFieldWrapper wrapper = null;
	/**
	 * Current south area holding the two selected-handshape panels; kept so
	 * updateSelectedIconsPanel can remove and replace it.
	 */
	private JPanel  southPanel = null;
	/**
	 * Recreated by every selectedImagesPanel call, so any reference held elsewhere goes stale
	 * after init or updateSelectedIconsPanel.
	 */
	private SelectedHandshapesPanel lhPanel = null;
	private SelectedHandshapesPanel rhPanel = null;
	/**
	 * Palette type passed to the same-hand dialog: 0 for all, 1 for fingerspelled, 2 for numbers,
	 * and -1 until Select handshapes first runs.
	 */
	private int selectedIndex = -1;
	
	/**
	 * Kept as a field so populate can set its ignore flag around its own selection changes and
	 * clean can remove it.
	 */
	private SameHandshapesLeftRightComboBoxListener	sameDifLeftRightHandshapesComboBoxListener = null;
	private SameHandshapesStartEndComboBoxListener sameDifStartEndHandshapesComboBoxListener = null;
	private SameHandshapesStartEndRightComboBoxListener sameDifStartEndHandshapesRightComboBoxListener = null;
	private SameHandshapesStartEndLeftComboBoxListener sameDifStartEndHandshapesLeftComboBoxListener = null;
	
	/**
	 * Constructor 
	 * @param associatedFieldsPanel
	 */
	public HandShapePanel(AssociatedFieldsPanel associatedFieldsPanel) {
		// Order below matters: fields and the bean must be set before populate(), because the item
		// events populate fires read hshFormBean and associatedFieldsPanel.
		super();
		this.associatedFieldsPanel = associatedFieldsPanel;
		this.parentDialog = associatedFieldsPanel.getParentDialog();
		associatedFieldsPanel.getHandShapeFormBean();
		hshFormBean = associatedFieldsPanel.getHandShapeFormBean();
		// A fresh HandShapeBean seeded with the form bean's image lists, type and right-hand flag;
		// later palette edits go into this bean.
		bean = new HandShapeBean();
		bean.setSelectedRightHandShapeImages(hshFormBean.getSelectedRightHandShapeImages());
		bean.setSelectedLeftHandShapeImages(hshFormBean.getSelectedLeftHandShapeImages());
		bean.setType(hshFormBean.getType());
		bean.setRightHandSelected(hshFormBean.isRightHandSelected());
		this.wrapper = hshFormBean.getGlsFieldWrapper();
        // Cast assumes the media toolbar's selected entity is a gloss entity; populate repeats the
        // same lookup.
        selectedEntity= (GlossChainedEventsEntity) 
			SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
        // Enter starts as Select handshapes; selectedHandshapesPanelUpdated later moves the
        // default to the enter button once handshapes are chosen.
        this.parentDialog.getRootPane().setDefaultButton(this.selectHandshapes);
		// Each radio button routes item events to itemStateChanged through a WeakItemListener, and
		// the action command set below picks the switch case.
		this.oneHanded.addItemListener(new WeakItemListener(this,this.oneHanded));
		this.twoHanded.addItemListener(new WeakItemListener(this,this.twoHanded));
		this.domHndR.addItemListener(new WeakItemListener(this,this.domHndR));
		this.domHndL.addItemListener(new WeakItemListener(this,this.domHndL));
		this.oneHndR.addItemListener(new WeakItemListener(this,this.oneHndR));
		this.oneHndL.addItemListener(new WeakItemListener(this, this.oneHndL));
		
		// Commands are the numeric constants as strings, parsed with Integer.parseInt by both
		// handlers. oneHanded and clearHandshapes both carry "1", but oneHanded is handled only in
		// itemStateChanged and clearHandshapes only in actionPerformed, so each lands in its own
		// switch.
		domHndR.setActionCommand("-1");
		domHndL.setActionCommand("-2");
		oneHndR.setActionCommand("3");
		oneHndL.setActionCommand("4");
		oneHanded.setActionCommand("1");
		twoHanded.setActionCommand("2");
		selectHandshapes.setActionCommand("0");
		this.clearHandshapes.setActionCommand("1");
		
		selectHandshapes.addActionListener(new WeakActionListener(this, selectHandshapes));
		clearHandshapes.addActionListener(new WeakActionListener(this,this.clearHandshapes));
		sameDifLeftRightHandshapes.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapes.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapesL.setRenderer(new CenteredTextCellRenderer());
		sameDifStartEndHandshapesR.setRenderer(new CenteredTextCellRenderer());
		//--- change fonts of combo-boxes ---
		Font cFont = sameDifLeftRightHandshapes.getFont();
		// One 10-point font, keeping the family and style of the left/right combo, is applied to
		// all four combos.
		Font font = new Font(cFont.getName(),cFont.getStyle(),10);
		sameDifLeftRightHandshapes.setFont(font);
		sameDifStartEndHandshapes.setFont(font);
		sameDifStartEndHandshapesL.setFont(font);
		sameDifStartEndHandshapesR.setFont(font);
		//--adjust size of combo-boxes --//
		Dimension d1 = sameDifLeftRightHandshapes.getPreferredSize();
		// The wider of the two per-hand combos sets the widths. For example, preferred widths of
		// 120 and 118 give w = 120, so the shared combos become 250 wide (2*120+10) and each
		// per-hand combo and radio button becomes 125 wide (120+5), letting two of them line up
		// under one shared combo.
		int w0 = sameDifStartEndHandshapesR.getPreferredSize().width;
		int w1 = sameDifStartEndHandshapesL.getPreferredSize().width;
		int w = w0 > w1 ? w0 : w1;
		Dimension d = new Dimension(2*w+10,d1.height);
		Dimension dd = new Dimension(w+5,d1.height);
		
		sameDifLeftRightHandshapes.setPreferredSize(d);
		sameDifLeftRightHandshapes.setMaximumSize(d);
		// Each combo listener receives this panel and is wired through a WeakActionListener; the
		// listener classes decide what the selection change does.
		this.sameDifLeftRightHandshapesComboBoxListener = new SameHandshapesLeftRightComboBoxListener(this);
		sameDifLeftRightHandshapes.addActionListener(new WeakActionListener(this.sameDifLeftRightHandshapesComboBoxListener,sameDifLeftRightHandshapes));
								
		
		sameDifStartEndHandshapes.setPreferredSize(d); 
		sameDifStartEndHandshapes.setMinimumSize(d);
		this.sameDifStartEndHandshapesComboBoxListener = new SameHandshapesStartEndComboBoxListener(this);
        sameDifStartEndHandshapes.addActionListener(new WeakActionListener(this.sameDifStartEndHandshapesComboBoxListener,sameDifStartEndHandshapes));						   
		
        sameDifStartEndHandshapesR.setMinimumSize(dd); sameDifStartEndHandshapesR.setSize(dd); 
        sameDifStartEndHandshapesR.setPreferredSize(dd);
        this.sameDifStartEndHandshapesRightComboBoxListener = new SameHandshapesStartEndRightComboBoxListener(this);
        sameDifStartEndHandshapesR.addActionListener(new WeakActionListener(this.sameDifStartEndHandshapesRightComboBoxListener,sameDifStartEndHandshapesR));
        sameDifStartEndHandshapesL.setMinimumSize(dd); sameDifStartEndHandshapesL.setSize(dd); 
        sameDifStartEndHandshapesL.setPreferredSize(dd);
        this.sameDifStartEndHandshapesLeftComboBoxListener = new SameHandshapesStartEndLeftComboBoxListener(this);
        sameDifStartEndHandshapesL.addActionListener( new WeakActionListener(this.sameDifStartEndHandshapesLeftComboBoxListener,sameDifStartEndHandshapesL));
        domHndR.setMinimumSize(dd); domHndR.setSize(dd); domHndR.setPreferredSize(dd);
        domHndR.setHorizontalAlignment(SwingConstants.CENTER);
        domHndL.setMinimumSize(dd); domHndL.setSize(dd); domHndL.setPreferredSize(dd);
        domHndL.setHorizontalAlignment(SwingConstants.CENTER);
        oneHndR.setMinimumSize(dd); oneHndR.setSize(dd); oneHndR.setPreferredSize(dd);
        oneHndR.setHorizontalAlignment(SwingConstants.CENTER);
        oneHndL.setMinimumSize(dd); oneHndL.setSize(dd); oneHndL.setPreferredSize(dd);
        oneHndL.setHorizontalAlignment(SwingConstants.CENTER); 
		
		// Button groups make the one/two-handed pair, the single-hand pair and the dominant-hand
		// pair mutually exclusive.
		grp1.add(this.oneHanded);
		grp1.add(this.twoHanded); 
		oneHndGrp.add(this.oneHndL);
		oneHndGrp.add(this.oneHndR);
		domHndGrp.add(this.domHndR);
		domHndGrp.add(this.domHndL);
		
		this.setPreferredSize(new Dimension(500,340));
		// populate must run before init: init reads the radio and combo state to choose which
		// start/end combos to lay out. Item events that populate fires arrive before any
		// selected-handshape panel exists, except where a TWO_HANDED event calls init itself.
		populate();
		init();
	}
	
    /**
     * Re-reads the form bean, re-seeds the bean's lists, type and right-hand flag, pushes copies
     * of the image lists into the current panels, resets the controls from the entity, and then
     * rebuilds the layout. init() replaces rhPanel and lhPanel with new panels built from the
     * bean.
     */
    public void update(){
    	this.hshFormBean =  this.associatedFieldsPanel.getHandShapeFormBean();
    	bean.setSelectedRightHandShapeImages(hshFormBean.getSelectedRightHandShapeImages());
		bean.setSelectedLeftHandShapeImages(hshFormBean.getSelectedLeftHandShapeImages());
		bean.setType(hshFormBean.getType());
		bean.setRightHandSelected(hshFormBean.isRightHandSelected());
		this.selectedEntity= (GlossChainedEventsEntity) 
		SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
		
		ArrayList<HandShapeImage> rhImages = new ArrayList<HandShapeImage>(
		   this.hshFormBean.getSelectedRightHandShapeImages());
		
		ArrayList<HandShapeImage>lhImages = new ArrayList<HandShapeImage>(
		this.hshFormBean.getSelectedLeftHandShapeImages());
		
		this.lhPanel.setHandshapes(lhImages);
		this.lhPanel.repaint();
		this.lhPanel.revalidate();
		this.rhPanel.setHandshapes(rhImages);
		this.rhPanel.repaint();
		this.rhPanel.revalidate();
		populate();
		this.removeAll();
		init();
		this.repaint();
		this.revalidate();
    }
    
    
    /**
     * Called with new lists for both hands; it updates the panels and the form bean, then
     * re-checks whether the enter button may be used. That check reads this.bean's lists, which
     * this method does not change.
     */
    public void updateSelectedHandshapesPanels (ArrayList<HandShapeImage> rightHandshapes,
    		ArrayList<HandShapeImage> leftHandshapes){
    	rhPanel.setHandshapes(rightHandshapes);
    	rhPanel.repaint();
    	rhPanel.revalidate();
    	lhPanel.setHandshapes(leftHandshapes);
    	lhPanel.repaint();
    	lhPanel.revalidate();
    	hshFormBean.setSelectedRightHandShapeImages(rightHandshapes);
    	hshFormBean.setSelectedLeftHandShapeImages(leftHandshapes);
    	this.selectedHandshapesPanelUpdated();
    }
    /**
     * called when panel is removed/replaced by another panel
     */
    public void clean(){
    	// Called when the panel is swapped out. It asks both selected-handshape panels to clean
    	// up, calls removeItemListener with this panel on each radio button, and removes the
    	// left/right combo's listener object.
    	this.rhPanel.clean();
    	this.lhPanel.clean();
   	
    	this.oneHanded.removeItemListener(this);
		this.twoHanded.removeItemListener(this);
		this.domHndR.removeItemListener(this);
		this.domHndL.removeItemListener(this);
		this.oneHndR.removeItemListener(this);
		this.oneHndL.removeItemListener(this);	
		
		this.sameDifLeftRightHandshapes.removeActionListener(this.sameDifLeftRightHandshapesComboBoxListener);
    }
    
	/**
	 * Get the the String corresponding to the selected item of the combo box where the handshapes are 
	 * classified as same or different for left or right.
	 */
	public String getSelectedSameDifLeftRightHandshapesStr(){
		return (String) this.sameDifLeftRightHandshapes.getSelectedItem();
	}
	/**
	 * Get the index of the selected item in the combo box where the handshapes are 
	 * classified as same or different for left or right.
	 */
	public int getSelectedSameDifLeftRightHandshapes(){
		return this.sameDifLeftRightHandshapes.getSelectedIndex();
	}
	/**
	 * Set the index of the selected item in the combo box where the handshapes are 
	 * classified as same or different for left or right.
	 */
	public void setSelectedSameDifLeftRightHandshapes(int index){
		this.sameDifLeftRightHandshapes.setSelectedIndex(index);
	}
	/**
	 * Return the index of the selected item in the combo for  display/selection whether
	 * the handshapes are the same or different at the start/end.
	 */
	public int getSelectedSameDifStartEndHandshapes(){
		return this.sameDifStartEndHandshapes.getSelectedIndex();
		
	}
	
	/**
	 * Set the index of the selected item in the combo for  display/selection whether
	 * the handshapes are the same or different at the start/end.
	 */
	public void setSelectedSameDifStartEndHandShapesIndex(int index){
		this.sameDifStartEndHandshapes.setSelectedIndex(index);
	}
	
	
	/**
	 * Set the enabled state of the start/end handshapes combo
	 */
	public void setSelectedSameDifStartEndHandshapesEnabled(boolean enable){
		this.sameDifStartEndHandshapes.setEnabled(enable);
	}
	
	/**
	 * Set the visibility of the start/end handshapes combo
	 */
	public void setSelectedSameDifStartEndHandshapesVisible(boolean visible){
		this.sameDifStartEndHandshapes.setVisible(visible);
	}
	
	
	/**
	 * Return the index of the selected item in the combo for  display/selection whether
	 * the LEFT handshapes are the same or different at the start/end.
	 */
	public int getSelectedSameDifStartEndHandshapesL(){
		return this.sameDifStartEndHandshapesL.getSelectedIndex();
	}
	
	/**
	 * Set the index of the selected item in the  LEFT combo for  display/selection whether
	 * the hand shapes are the same or different at the start/end.
	 */
	public void setSelectedSameDifStartEndHandshapesLeftIndex(int index){
		this.sameDifStartEndHandshapesL.setSelectedIndex(index);
	}
	
	/**
	 * Set the enabled state of the LEFT start/end handshapes combo
	 */
	public void setSelectedSameDifStartEndHandshapesLeftEnabled(boolean enable){
		this.sameDifStartEndHandshapesL.setEnabled(enable);
	}
	
	/**
	 * Set the visibility of the LEFT start/end handshapes combo
	 */
	public void setSelectedSameDifStartEndHandshapesLeftVisible(boolean visible){
		this.sameDifStartEndHandshapesL.setVisible(visible);
	}
	
	
	/**
	 * Return the index of the selected item in the combo for  display/selection whether
	 * the RIGHT handshapes are the same or different at the start/end.
	 */
	public int getSelectedSameDifStartEndHandshapesR(){
		return this.sameDifStartEndHandshapesR.getSelectedIndex();
	}
	/**
	 * Set the index of the selected item in the RIGHT combo for  display/selection whether
	 * the hand shapes are the same or different at the start/end.
	 */
	public void setSelectedSameDifStartEndHandshapesRightIndex(int index){
		this.sameDifStartEndHandshapesR.setSelectedIndex(index);
	}
	
	/**
	 * Set the enabled state of the RIGHT start/end handshapes combo
	 */
	public void setSelectedSameDifStartEndHandshapesRightEnabled(boolean enable){
		this.sameDifStartEndHandshapesR.setEnabled(enable);
	}
	
	public void setSelectedSameDifStartEndHandshapesRightVisible(boolean visible){
		this.sameDifStartEndHandshapesR.setVisible(visible);
	}
	
	/**
	 * Set the selection of the "One-frame gloss" check box
	 */
	public void setOneFrameGloss(boolean selected){
		this.oneFrameGloss.setSelected(selected);
	}
	
	/**
	 * Return true if the "One-frame gloss" check box is marked
	 */
	public boolean isOneFrameGloss(){
		return this.oneFrameGloss.isSelected();
	}
	
	/**
	 * Set markedNumberOfHands check box selection
	 * @param selected
	 */
	public void setMarkedNumberOfHands(boolean selected){
		this.markedForm.setSelected(selected);
	}
	
	/**
	 * Return true if markedForm is marked 
	 */
	public boolean isMarkedNumberOfHands(){
		return this.markedForm.isSelected();
	}
	
	/**
	 * Set the enabled state of the passiveBaseArm checkBox
	 * @param enable
	 */
	public void setPassiveBaseArmEnabled(boolean enable){
		this.passiveBaseArm.setEnabled(enable);
	}
	
	/**
	 * Set the selected state of the passive base arm checkBox
	 */
	public void setPassiveBaseArmSelected(boolean selected){
		this.passiveBaseArm.setSelected(selected);
	}
	
	/**
	 * Return true if passiveBaseArm is marked
	 */
	public boolean isPassiveBaseArm(){
		return this.passiveBaseArm.isSelected();
	}
	
	/**
	 * Return true if two-handed radio button selected
	 */
	public boolean isTwoHanded(){
		return this.twoHanded.isSelected();
	}
	
	/**
	 * 
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex){
		// Stores the palette type index (0 all, 1 fingerspelled, 2 numbers) passed to the
		// same-hand palette dialog.
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * Set the radio buttons to indicate one-handed is selected
	 */
	public void selectOneHanded(){
		// The first item listener is removed for the duration so setSelected does not fire
		// itemStateChanged's ONE_HANDED case, with its confirmation dialog and layout rebuild.
		// This assumes at least one listener, which the constructor adds.
		ItemListener temp = this.oneHanded.getItemListeners()[0];
		this.oneHanded.removeItemListener(temp);
		this.oneHanded.setSelected(true);
		this.sameDifStartEndHandshapes.setVisible(false);
        this.sameDifStartEndHandshapesL.setVisible(false);
        this.sameDifStartEndHandshapesR.setVisible(false);
        // Re-adding places the listener at the end of oneHanded's listener list.
        this.oneHanded.addItemListener(temp);
	}
	
	/**
	 * Set the radio buttons to indicate two-handed is selected
	 */
	public void selectTwoHanded(){
		// Unlike selectOneHanded, listeners stay attached, so this fires the TWO_HANDED case of
		// itemStateChanged, which resets the combos and rebuilds the layout.
		this.twoHanded.setSelected(true);
		
	}
	
	
	
	/**
	 * Return the HandShapeFormBean associated with the current HandShapePanel
	 */
	public HandShapeFormBean getHandShapeFormBean (){
		return this.hshFormBean;
	}
	
	/**
	 * Return the left selected handshapes panel
	 */
	public SelectedHandshapesPanel getSelectedLeftHandshapesPane(){
		return this.lhPanel;
	}
	
	/**
	 * Return the right selected handshapes panel
	 */
	public SelectedHandshapesPanel getSelectedRightHandshapesPane(){
		return this.rhPanel;
	}
	/**
	 * Return a panel to display for hand shape selected values
	 */
	private JPanel selectedImagesPanel(){
		// Builds new SelectedHandshapesPanels from the bean's current lists and replaces rhPanel
		// and lhPanel, so every caller of init or updateSelectedIconsPanel gets fresh panels that
		// reflect the bean.
		SS3CodingScheme scheme = this.hshFormBean.getSS3CodingScheme(); 
		JLabel rhShapeLbl = new JLabel(" Right Hand");
		JLabel lhShapeLbl = new JLabel(" Left Hand");
	
		ArrayList <HandShapeImage> rhList = bean.getSelectedRightHandShapeImages();
		this.rhPanel = new SelectedHandshapesPanel(rhList, scheme, this);
        rhPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        ArrayList <HandShapeImage> lhList = bean.getSelectedLeftHandShapeImages();
		this.lhPanel = new SelectedHandshapesPanel(lhList, scheme, this);
        lhPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		
		// Layout: row 0 has the right-hand label and the Clear button. Then the right-hand panel,
		// left-hand label and left-hand panel follow, each spanning three columns.
		JPanel panel = new JPanel();
		GridBagLayout gridBag =new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridBag);
		c.gridx =0;
		c.gridy = 0;
		c.gridwidth =1;
		c.gridheight =1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipady =0;
	    c.weightx = .5;
	    gridBag.setConstraints(rhShapeLbl,c);
	    panel.add(rhShapeLbl,c);
	    c.gridx =1;
	    ButtonPanel buttonPanel1 = new ButtonPanel();
	    buttonPanel1.add(new JLabel(" ")); buttonPanel1.add(new JLabel(" "));
	    buttonPanel1.add(this.clearHandshapes);
	    c.fill=GridBagConstraints.NORTHEAST;
	    panel.add(buttonPanel1, c);
	    c.fill=GridBagConstraints.HORIZONTAL;
		c.gridx =0;
	    // gridy of -1 equals GridBagConstraints.RELATIVE, so each of the following components is
	    // placed in the row below the previous one.
	    c.gridy = -1;
	    c.gridwidth =1;
	    c. gridheight =1;
	    c.ipady =28;
	    // ipadx 300 and ipady 28 widen and heighten each selected-handshape panel beyond its
	    // preferred size.
	    c.ipadx = 300;
	    c.weightx =0;
	    c.gridwidth =3;
	    gridBag.setConstraints(rhPanel,c);
	    // add without constraints still uses the constraints stored by setConstraints on the line
	    // above.
	    panel.add(rhPanel);
		
		c.gridx =0;
		c.gridy = -1;
		c.gridwidth =1;
		c.gridheight =1;
	    c.ipady =0;
	    c.weighty =1;
	    c.ipady =10;
	    c.weightx =0;
	    c.gridwidth =3;
	    gridBag.setConstraints(lhShapeLbl,c);
	    panel.add(lhShapeLbl);
		c.gridx =0;
	    c.gridy = -1;
	    c.gridwidth =1;
	    c. gridheight =1;
	    c.ipady =28;
	    c.ipadx = 300;
	    c.weightx =0;
	    c.gridwidth =3;
	    gridBag.setConstraints(lhPanel,c);
	    panel.add(lhPanel);
	    panel.setBorder(BorderFactory.createTitledBorder("Selected Handshapes"));	
		return panel;
	}
	
	/**
	 * Return a HandShapeBean containing information about
	 * type of hand shape panel, right and left hand 
	 * images selected from palette
     */
	public HandShapeBean getHandShapeBean(){
		// Syncs the bean from the panels before returning it, so removals made in the panels are
		// included; the same bean object is returned each time.
		ArrayList<HandShapeImage> rhList = this.rhPanel.getHandshapes();
		ArrayList<HandShapeImage> lhList = this.lhPanel.getHandshapes();
		bean.setSelectedRightHandShapeImages(rhList);
		bean.setSelectedLeftHandShapeImages(lhList);
		return bean;
	}

    /**
     * Set the components of the panel with values from the glossEntityProperties
     */
	private void populate(){
		// The ignore flag is set so the left/right combo listener does not react to the
		// programmatic selections made here; it is cleared at the end of the method.
		this.sameDifLeftRightHandshapesComboBoxListener.setIgnoreFlag(true);	        
		// The dominant hand and the field ID of the wrapped gloss field decide the initial single
		// hand.
		String dominantHand =  this.associatedFieldsPanel.getDominantHand();
		String fieldID  =  this.wrapper.getField().getFieldID();
		EventsEntity ent =  SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
		GlossChainedEventsEntity entity = (GlossChainedEventsEntity)  ent;
		
		GlossEntityProperties properties = entity.getGlossEntityProperties();
		String startEndHandshape= properties.getStartEndHandshape(); 
		String startEndHandshapeLeft = properties.getStartEndHandshapeLeftHand(); 
		String startEndHandshapeRight =  properties.getStartEndHandshapeRightHand();

		this.twoHanded.setEnabled(true);
		// For field "10000" the dominant hand is selected; for any other field the opposite hand
		// is selected.
		if (fieldID.equalsIgnoreCase("10000")){
			if (dominantHand.equalsIgnoreCase("R")){//dominant hand is right
				this.oneHndR.setSelected(true);
			}
			else {//dominant hand is left
				this.oneHndL.setSelected(true);
			}
		}
		else {
			if (dominantHand.equalsIgnoreCase("R")){
				this.oneHndL.setSelected(true);// other hand is left
			} 
			else {this.oneHndR.setSelected(true);}
		}
		// The one-handed sign hand from the form bean's properties then sets the final choice:
		// "L", in any case, selects left, and anything else, including null, selects right.
		GlossEntityProperties prp = this.hshFormBean.getGlossEntityProperties();
		String oneHandedSignHand = prp.getOnehandedSignHand();
		if ("L".equalsIgnoreCase(oneHandedSignHand)){
			this.oneHndL.setSelected(true); 
		}
		else this.oneHndR.setSelected(true);
		// Both single-hand buttons are disabled, so itemStateChanged's ONE_HND cases, which check
		// oneHndR.isEnabled(), do nothing after this point.
		this.oneHndR.setEnabled(false);
		this.oneHndL.setEnabled(false);
 
		// The one-frame flag is shown from the entity's properties but disabled, so it can only be
		// read here.
		this.oneFrameGloss.setSelected(properties.isOneFrameGloss());
		this.oneFrameGloss.setEnabled(false);//user not allowed to update
	
		String twoHandedHandshapesClassification = properties.getTwoHandedHandshapesClassification();
		// For two-handed glosses the stored classification picks the left/right index. A null or
		// blank value gives 0 for both combos, same gives 0, alternating gives 1, and different
		// gives 2 with per-hand start/end combos. A non-blank value matching none of these leaves
		// the combos as they were.
		if (properties.isTwoHanded()){
			this.twoHanded.setSelected(true);
			if (twoHandedHandshapesClassification == null ||
					twoHandedHandshapesClassification.trim().length()==0){
				this.sameDifLeftRightHandshapes.setSelectedIndex(0);
				this.sameDifStartEndHandshapes.setSelectedIndex(0);
			}
			 else if (twoHandedHandshapesClassification.equalsIgnoreCase(GlossEntityProperties.SAME_HANDSHAPES_LR)){
				this.sameDifLeftRightHandshapes.setSelectedIndex(0);
				if (startEndHandshape.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					this.sameDifStartEndHandshapes.setSelectedIndex(1);
				else this.sameDifStartEndHandshapes.setSelectedIndex(0);
				
			}
			else if (twoHandedHandshapesClassification.equalsIgnoreCase(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_LR)){
				this.sameDifLeftRightHandshapes.setSelectedIndex(1);
				if (startEndHandshape.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					this.sameDifStartEndHandshapes.setSelectedIndex(1);
				else this.sameDifStartEndHandshapes.setSelectedIndex(0);
				
			}
			else if (twoHandedHandshapesClassification.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_HANDSHAPES_LR)){
				// Different handshapes per hand: the right and left start/end combos are set from
				// the per-hand properties, and the shared start/end combo is left unchanged.
				this.sameDifLeftRightHandshapes.setSelectedIndex(2);
				if (startEndHandshapeRight.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					this.sameDifStartEndHandshapesR.setSelectedIndex(1); 
				else this.sameDifStartEndHandshapesR.setSelectedIndex(0);
				if (startEndHandshapeLeft.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
					this.sameDifStartEndHandshapesL.setSelectedIndex(1); 
				else this.sameDifStartEndHandshapesL.setSelectedIndex(0);
			}
		}//end of two-handed
				
		else {
          // Selecting one-handed here fires the ONE_HANDED item event; only the shared start/end
          // combo is set from the properties.
          this.oneHanded.setSelected(true);
            if (startEndHandshape.equalsIgnoreCase(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE))
				this.sameDifStartEndHandshapes.setSelectedIndex(1); 
			else this.sameDifStartEndHandshapes.setSelectedIndex(0);
		} // end of one-handed
		
        // The marked-number and passive-base-arm flags are copied last; the item events above may
        // have changed markedForm.
        this.markedForm.setSelected(properties.isMarkedNumberOfHands());		
		this.passiveBaseArm.setSelected(properties.isPassiveBaseArm());
		this.sameDifLeftRightHandshapesComboBoxListener.setIgnoreFlag(false);
	}
	
	
	
		
	/**
	 * Initialize the graphical user interface
	 */
	public void init(){
		// Rebuilds the whole panel: it creates the center grid, adds it and a new south panel, and
		// packs the parent dialog. Callers that rebuild an already filled panel call removeAll
		// first.
		this.setLayout(new BorderLayout());		
		final GridBagLayout gbl = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		JPanel centerPanel = new JPanel(); centerPanel.setLayout(gbl);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		
		gbc.gridy=1; gbc.gridwidth = 1; gbc.insets = new Insets(1,1,1,1);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		//---- First pair: hands radio button selections -----//
		centerPanel.add(new JLabel(), gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		centerPanel.add(new JLabel(), gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		centerPanel.add(new JLabel(), gbc);
		// Rows 1 and 2 hold only empty labels, which act as spacers above the hand radio buttons.
		gbc.gridy =2; gbc.gridwidth = 4;// span 4 columns
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		centerPanel.add(new JLabel(), gbc);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE;
		//------------//
		gbc.gridy = 3; gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		centerPanel.add(this.oneHanded, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		centerPanel.add(this.oneHndL, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		centerPanel.add(this.oneHndR, gbc);
		// Row 5 starts with the two-handed button; the start/end or left/right combos are added
		// after it on the same row.
		gbc.gridy = 5; gbc.gridwidth = 1;	
		gbc.fill = GridBagConstraints.HORIZONTAL;
		centerPanel.add(this.twoHanded, gbc);
		//---- end of 1st pair: one-handed/two-handed  selection -----//
		
		if (this.oneHanded.isSelected()){   
		  // One-handed: the shared start/end combo sits beside two-handed, and row 6 gets a panel
		  // of two empty labels so the layout keeps its height.
		  gbc.gridwidth = 2;
		  centerPanel.add(this.sameDifStartEndHandshapes,gbc);
		  gbc.gridy=6; gbc.gridwidth = 1;
		  centerPanel.add(new JLabel(" "), gbc);
		  JPanel p = new JPanel();
		  p.setLayout(new GridLayout(1,1));
		  p.add(new JLabel());
		  p.add(new JLabel());
		  gbc.gridwidth = 2;
		  centerPanel.add(p,gbc);  
	    }
	    else if (this.twoHanded.isSelected()){
	    	gbc.gridwidth = 2;
	    	centerPanel.add(sameDifLeftRightHandshapes, gbc);
	    	// Index 2, or no selection at -1, shows the left and right start/end combos side by
	    	// side. GridLayout(1,1) with two components gives one row of two, because a nonzero
	    	// row count takes precedence over the column count.
	    	if (!(this.sameDifLeftRightHandshapes.getSelectedIndex()==0 || 
	    			this.sameDifLeftRightHandshapes.getSelectedIndex()==1)){
		    	 gbc.gridy=6; gbc.gridwidth = 1;
		    	 centerPanel.add(new JLabel(" "), gbc);
		         JPanel p = new JPanel(); p.setLayout(new GridLayout(1,1));
		    	 p.add(this.sameDifStartEndHandshapesL);
		    	 p.add(this.sameDifStartEndHandshapesR);
		         gbc.gridwidth = 2;
		         centerPanel.add(p,gbc);
	    	}
	    	else {
	    		gbc.gridy=6; gbc.gridwidth = 1;
		    	 centerPanel.add(new JLabel(" "),gbc);
	    		gbc.gridwidth = 2;
	    		centerPanel.add(sameDifStartEndHandshapes,gbc);
	    	}
	    }
		//---- end of second pair: start/end handshape selection 
		
		gbc.gridy = 8;   gbc.insets =new Insets(0,0,0,0);
		gbc.gridwidth =1;
		centerPanel.add(this.markedForm, gbc);
		// Both checkboxes use gridy 8; with gridx left at RELATIVE, oneFrameGloss goes to the
		// right of markedForm.
		gbc.gridy = 8;   gbc.insets =new Insets(0,0,0,0);
		gbc.gridwidth =1;
		centerPanel.add(this.oneFrameGloss, gbc);
	
		gbc.gridy = 9;   gbc.insets =new Insets(0,0,0,0);
		gbc.gridwidth =1;
		centerPanel.add(this.passiveBaseArm, gbc);
	
	
		// Select handshapes is placed last in the center grid; init re-adds the same button object
		// each time it runs.
		JPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(this.selectHandshapes);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.fill=GridBagConstraints.NORTHEAST;
		centerPanel.add(buttonPanel,gbc);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		add(centerPanel,BorderLayout.CENTER);
		// The south panel is rebuilt here as well, so rhPanel and lhPanel are replaced on every
		// init.
		this.southPanel = selectedImagesPanel();
		add(this.southPanel,BorderLayout.SOUTH);
		invalidate();
		this.revalidate();
		this.repaint();
		// pack resizes the owning dialog to fit the rebuilt layout.
		this.parentDialog.pack();
	}
	
	/**
	 * Repaint the selectedIconsPanel. Called when items are removed or added and
	 * when a new right or left selected hand shape is added from the palette
	 */
	public void updateSelectedIconsPanel(){
		// Replaces only the south area, for example after Clear empties the bean; the panels are
		// rebuilt from the bean's lists.
		this.remove(this.southPanel);
		JPanel p = selectedImagesPanel();
		this.southPanel = p;
		add(this.southPanel,BorderLayout.SOUTH);
		invalidate();
		this.revalidate();
		this.repaint();
	}
	

	/**
	 * The confirmation dialog and its buttons are created on the first removeHandshapes call and
	 * reused afterwards.
	 */
	private JDialog proceedRemoveDialog  =null;
	private JButton proceedRemoveBtn = null;
	private JButton cancelBtn = null;
	/**
	 * If the user switches from two-handed with selected hand shapes to one-handed without
	 * clearing existing values, this dialog is displayed. Proceeding will cause existing values to be removed.
	 */
	private void removeHandshapes(){
		// The dialog is built only once; the handlers below capture this panel's fields, so they
		// read the state current at click time.
		if (this.proceedRemoveDialog == null){
			// Modal, so setVisible(true) at the end blocks until Cancel or Proceed disposes it, or
			// until the window is closed.
			this.proceedRemoveDialog = new JDialog(this.parentDialog, "Handshapes ", true);
			this.cancelBtn = new JButton("Cancel");
			this.cancelBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Cancel restores the two-handed choice, which fires the TWO_HANDED item event
					// and rebuilds the layout before the settings below.
					twoHanded.setSelected(true);
					// For fingerspelled, number or loan signs, all three start/end combos are
					// shown at index 0 and the marked form is checked.
					if (associatedFieldsPanel.isFingerspelled() ||
						associatedFieldsPanel.isNumber() ||	associatedFieldsPanel.isLoanSign()){
						sameDifStartEndHandshapes.setVisible(true);
						setSelectedSameDifStartEndHandShapesIndex(0);
						sameDifStartEndHandshapesL.setVisible(true);
						setSelectedSameDifStartEndHandshapesLeftIndex(0);
						sameDifStartEndHandshapesR.setVisible(true);
						setSelectedSameDifStartEndHandshapesRightIndex(0);
						markedForm.setSelected(true);//defaults
					}
						passiveBaseArm.setEnabled(true);	
						proceedRemoveDialog.dispose();
			}});
			
			this.proceedRemoveBtn = new JButton("Proceed");
			proceedRemoveBtn.addActionListener( new ActionListener() { 
				public void actionPerformed (ActionEvent e){
					// The dominant hand is read before any rebuild, and it decides which hand's
					// list is discarded below.
					boolean rhDominant = hshFormBean.isRightHandDominant();
					// When one-handed is still selected, the layout is rebuilt and the left-hand
					// list is cleared in the form bean and panel.
					if (oneHanded.isSelected()){
						selectOnehandedSign();
					}
					// For fingerspelled, number or loan signs, the start/end combos are hidden and
					// reset to index 0, and the marked form is unchecked.
					if (associatedFieldsPanel.isFingerspelled() ||
						associatedFieldsPanel.isNumber() ||	associatedFieldsPanel.isLoanSign()){
						sameDifStartEndHandshapes.setVisible(false);
                        setSelectedSameDifStartEndHandShapesIndex(0);                                    
						sameDifStartEndHandshapesL.setVisible(false);
			            setSelectedSameDifStartEndHandshapesLeftIndex(0);
						sameDifStartEndHandshapesR.setVisible(false);
                        setSelectedSameDifStartEndHandshapesRightIndex(0);
                        markedForm.setSelected(false);
                     }					
					// Proceed resets the left/right combo to same handshapes and turns the passive
					// base arm off and disables it.
					sameDifLeftRightHandshapes.setSelectedIndex(0);
                    passiveBaseArm.setSelected(false);
                    passiveBaseArm.setEnabled(false);					
					if (rhPanel != null && lhPanel != null){
						String fieldID = null; 
						// The field ID comes from the toolbar's selected field, or from the
						// selected gloss entity's field when no field or ID is available. With no
						// entity the handler returns here.
						Field field = SS3Singleton.getMediaToolBar(null).getSelectedField();
						if (field != null){
							fieldID = field.getFieldID();
						}
						if (fieldID == null){
							EventsEntity ent =  SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
							if (ent == null) return;
							GlossChainedEventsEntity entity = (GlossChainedEventsEntity)  ent;
							fieldID = entity.getField().getFieldID();
						}
						// With a right-dominant signer, field "10000" keeps the right hand: the
						// left list is emptied and R selected. Other fields keep the left hand. A
						// left-dominant signer is mirrored.
						String glsID1 = "10000";
						if (rhDominant){
							if (fieldID.equalsIgnoreCase(glsID1)){
								lhPanel.setHandshapes(new ArrayList<HandShapeImage>());//remove all items
								lhPanel.repaint();
								lhPanel.revalidate();
								oneHndR.setSelected(true);
								hshFormBean.setSelectedLeftHandShapeImages(new ArrayList <HandShapeImage>());
		
							}
							else {// other field IDs for right-dominant signer
							  // Right-dominant on another field: the right list is emptied and L
							  // is selected as the remaining hand.
							  rhPanel.setHandshapes(new ArrayList<HandShapeImage>());//remove all items
							  //repaint selected images panel
							  rhPanel.repaint();
							  rhPanel.revalidate();
							  oneHndL.setSelected(true);
							  hshFormBean.setSelectedRightHandShapeImages(new ArrayList <HandShapeImage>());
							}
						}// end of rhDominant
						else {//lhDominant signer
							// Left-dominant on field "10000": the right list is emptied and L is
							// selected.
							if (fieldID.equalsIgnoreCase(glsID1)){
							    rhPanel.setHandshapes(new ArrayList<HandShapeImage>());//remove all items
							    rhPanel.repaint();
							   	rhPanel.revalidate();
							   	oneHndL.setSelected(true);
							   	hshFormBean.setSelectedRightHandShapeImages(new ArrayList <HandShapeImage>());
							   		
							}
							else {
							  lhPanel.setHandshapes(new ArrayList<HandShapeImage>());//remove all items
							  lhPanel.repaint();
							  lhPanel.revalidate();
							  oneHndR.setSelected(true);
							  hshFormBean.setSelectedLeftHandShapeImages(new ArrayList <HandShapeImage>());
							 }
						}//end of lhDominant
						
					} //end of rhPanel != null && lhPanel != null
					
					proceedRemoveDialog.dispose();
				}
			});
			// Closing the window instead of pressing a button reselects two-handed, like Cancel,
			// without the Cancel defaults.
			this.proceedRemoveDialog.addWindowListener(new WindowAdapter (){
				public void windowClosing(WindowEvent we){
					twoHanded.setSelected(true);
				}
			});
			
	
			// Warning text on rows 0 to 4 in one three-column grid, with Cancel and Proceed
			// right-aligned on row 5.
			JLabel l1 = new JLabel(" If you complete this operation,");
			JLabel l2 = new JLabel("previously selected handshapes will be discarded.");
	
			JLabel l3 = new JLabel("");
			JLabel l4 = new JLabel("(This operation cannot be undone.)");
			JLabel l5 = new JLabel("");
		    
			JPanel warningPanel = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			warningPanel.setLayout(new GridBagLayout());
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(1,1,1,1);
		    c.gridy = 0;
			c.gridx = 0;
			c.gridwidth = 3;
			warningPanel.add(l1, c);
		
			c.gridy = 1;
			c.gridx = 0;
			c.gridwidth  = 3;
		    warningPanel.add(l2, c);
		
	
			c.gridy = 2;
			c.gridx = 0;
			c.gridwidth  = 3;
			warningPanel.add(l3, c);
		
			c.gridy = 3;
			c.gridx = 0;
			c.gridwidth  = 3;
			warningPanel.add(l4,c);
			c.gridy = 4;
			c.gridx = 0;
			c.gridwidth  = 3;
			warningPanel.add(l5, c);
			
		    ButtonPanel buttonPanel = new ButtonPanel();
		    buttonPanel.add(this.cancelBtn); buttonPanel.add(this.proceedRemoveBtn);
			c.gridy = 5;
			c.gridx = 2;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			warningPanel.add(buttonPanel, c);
			c.anchor = GridBagConstraints.WEST;
			c.gridy=6; c.gridx=0;c.gridwidth=3;
			warningPanel.add(new JLabel(""),c);
			warningPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	
			JPanel panel = new JPanel(new BorderLayout(20,20));
			panel.add(warningPanel,BorderLayout.CENTER);
		
			Container contentPane = this.proceedRemoveDialog.getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(panel,BorderLayout.CENTER);
			this.proceedRemoveDialog.pack();
		}//end of  condition if null
	
			// Centers the dialog over the parent. For example, a parent at x 100 and 600 wide with
			// a dialog 300 wide gives dx = 150 and x = 250; y is derived the same way from the
			// heights.
			Point p = this.parentDialog.getLocation();
		    int dx = (this.parentDialog.getWidth() - this.proceedRemoveDialog.getWidth())/2;
		    int dy = (this.parentDialog.getHeight() - this.proceedRemoveDialog.getHeight())/2;
		    int x = p.x + dx;
		    int y = p.y + dy;
		    this.proceedRemoveDialog.setLocation(x, y);
		    this.proceedRemoveDialog.setVisible(true);
	}
	
	
	/**
	 * Called for both selection and deselection of each radio button, so each case tests
	 * isSelected before acting. The case is chosen by parsing the button's action command.
	 */
	@Override
	public void itemStateChanged(ItemEvent event){
		// Whether each hand may be chosen comes from the form bean and is read only by the
		// dominant-hand cases.
		boolean rightHandEnabled = this.hshFormBean.isRightHandEnabled();
		boolean leftHandEnabled = this.hshFormBean.isLeftHansEnabled();
		JRadioButton obj = (JRadioButton) event.getSource();
		String str = obj.getActionCommand();
		switch  (Integer.parseInt(str)){
			case ONE_HANDED:
					  // Going one-handed makes Select handshapes the default button and gives it
					  // focus.
					  this.parentDialog.getRootPane().setDefaultButton(this.selectHandshapes);
                      selectHandshapes.requestFocus();
                      selectHandshapes.requestFocus(true);
                      selectHandshapes.requestFocusInWindow();
                      
					// With panels built and handshapes in both hands, the user must confirm
					// discarding one hand. Otherwise one-handed is applied at once, which rebuilds
					// the layout and clears the left list.
					if (this.rhPanel != null && this.lhPanel != null){
						ArrayList<HandShapeImage> rhList = this.rhPanel.getHandshapes();
						ArrayList<HandShapeImage> lhList = this.lhPanel.getHandshapes();
                     
					   if (this.oneHanded.isSelected() && !rhList.isEmpty() && !lhList.isEmpty() ) {
						   removeHandshapes();	
					   }
					   else if (this.oneHanded.isSelected()){                    
						           // Only one hand or neither had handshapes, so no confirmation
						           // is needed.
						           selectOnehandedSign();
                   	   }
                    }
                    
					else if (this.oneHanded.isSelected()){//initial load
						// Panels are still null during the constructor's populate; this path
						// builds them through selectOnehandedSign and hides the start/end combos
						// for fingerspelled, number or loan signs.
						selectOnehandedSign();
						if (this.associatedFieldsPanel.isFingerspelled() ||
								this.associatedFieldsPanel.isNumber() ||
								this.associatedFieldsPanel.isLoanSign()){
							this.sameDifStartEndHandshapes.setVisible(false);
                            setSelectedSameDifStartEndHandShapesIndex(0);
							this.sameDifStartEndHandshapesL.setVisible(false);
                            setSelectedSameDifStartEndHandshapesLeftIndex(0);
							this.sameDifStartEndHandshapesR.setVisible(false);
                            setSelectedSameDifStartEndHandshapesRightIndex(0);
						}
						// The marked form is always unchecked on this initial one-handed path.
						this.markedForm.setSelected(false);
				    }
				break;
			case TWO_HANDED:
				// Only the selection event acts; the deselection event for two-handed falls
				// through to break.
				if (this.twoHanded.isSelected()){//update bean.
					this.selectHandshapes.setEnabled(true);
					//only possible choices of classifications available
					if (this.associatedFieldsPanel.isFingerspelled() ||
						this.associatedFieldsPanel.isNumber() ||
						this.associatedFieldsPanel.isLoanSign()){
						// Fingerspelled, number and loan signs hide all three start/end combos and
						// reset them to index 0; other signs show them at index 0.
						sameDifStartEndHandshapes.setVisible(false);
                                                                    setSelectedSameDifStartEndHandShapesIndex(0);
						sameDifStartEndHandshapesL.setVisible(false);
                                                                    setSelectedSameDifStartEndHandshapesLeftIndex(0);
				        sameDifStartEndHandshapesR.setVisible(false);
				                                                    setSelectedSameDifStartEndHandshapesRightIndex(0);
				    }
					else {//return to default
						setSelectedSameDifStartEndHandShapesIndex(0);
						this.sameDifStartEndHandshapes.setVisible(true);
						
					    setSelectedSameDifStartEndHandshapesLeftIndex(0);
					    this.sameDifStartEndHandshapesL.setVisible(true);
					    
					    setSelectedSameDifStartEndHandshapesRightIndex(0);
					    this.sameDifStartEndHandshapesR.setVisible(true);
					}
					//force update GUI
					this.associatedFieldsPanel.getEnterButton().setEnabled(true);
					// The layout is rebuilt before reading the lists, because init replaces
					// rhPanel and lhPanel with panels built from the bean.
					this.removeAll();
					init();
					// Copies one hand's list to the other when only one is filled. For example,
					// right empty and left holding one shape leaves both panels and the form bean
					// with that shape.
					ArrayList <HandShapeImage> rhList = this.rhPanel.getHandshapes();
				    ArrayList <HandShapeImage> lhList = this.lhPanel.getHandshapes();
				    if (rhList.isEmpty() && !lhList.isEmpty()){//copy the left hand handshapes to the right hand panel
				    	rhPanel.setHandshapes(lhList);
				    	rhPanel.repaint(); rhPanel.revalidate();
				    	this.hshFormBean.setSelectedRightHandShapeImages(lhList);
				    }
				    if (lhList.isEmpty() && !rhList.isEmpty()){//copy the right hand handshapes to the left hand panel
				    	lhPanel.setHandshapes(rhList);
				    	lhPanel.repaint(); lhPanel.revalidate();
				    	this.hshFormBean.setSelectedLeftHandShapeImages(rhList);
				    }
				    
				    // Ordinary signs uncheck the marked form and show the start/end combos.
				    // Fingerspelled, number and loan signs check it and hide the combos reset to
				    // 0, because two hands are marked for them.
				    if (!this.associatedFieldsPanel.isFingerspelled() &&
					    !this.associatedFieldsPanel.isNumber() &&
					    !this.associatedFieldsPanel.isLoanSign()){                            
						this.markedForm.setSelected(false);     
						this.sameDifStartEndHandshapes.setVisible(true);
                        this.sameDifStartEndHandshapesL.setVisible(true);
                        this.sameDifStartEndHandshapesR.setVisible(true);
                    }
				    else {
						this.markedForm.setSelected(true);    
						this.sameDifStartEndHandshapes.setVisible(false);
                                             setSelectedSameDifStartEndHandShapesIndex(0);
						this.sameDifStartEndHandshapesL.setVisible(false);
                                             setSelectedSameDifStartEndHandshapesLeftIndex(0);
				        this.sameDifStartEndHandshapesR.setVisible(false);
                                              setSelectedSameDifStartEndHandshapesRightIndex(0);
                    }
				    // Two-handed always re-enables the passive base arm but unchecks it.
				    this.passiveBaseArm.setEnabled(true);
					this.passiveBaseArm.setSelected(false);    
				
				}
			    break;
			// A dominant-hand choice selects the matching single hand only if the form bean allows
			// that hand.
			case DOM_HND_R:
			    if (rightHandEnabled){ 
			    	this.oneHndL.setSelected(false);
			    	this.oneHndR.setSelected(true);                  
			     }              
				break;
			case DOM_HND_L:
				  if (leftHandEnabled){
				   	this.oneHndL.setSelected(true);
				    this.oneHndR.setSelected(false); 
				  }
				 
				break;  
			// Both single-hand buttons share this code. When the newly selected hand's list is
			// empty and the other's is not, the list moves over and the other hand is emptied; the
			// form bean is not changed here.
			case ONE_HND_R://right hand selected
			case ONE_HND_L://left hand selected
				// Runs only while oneHndR is enabled; populate disables it, so after populate this
				// branch is skipped.
				if (this.oneHndR.isEnabled()){
				if (this.rhPanel != null && lhPanel != null){
					 ArrayList<HandShapeImage> rhList = this.rhPanel.getHandshapes();
				      ArrayList <HandShapeImage> lhList = this.lhPanel.getHandshapes();
				      if (this.oneHndR.isSelected()){
				          if (rhList.isEmpty() && !lhList.isEmpty()){
				        	  this.rhPanel.setHandshapes(lhList);
				        	  this.lhPanel.setHandshapes(new ArrayList<HandShapeImage>());
				    		  this.rhPanel.repaint();
						      this.rhPanel.revalidate();
						      this.lhPanel.repaint();
						      this.lhPanel.revalidate();
				      
				          }
				      }
				      else {
				    	  // Left selected: a right-only list moves to the left panel.
				    	  if (lhList.isEmpty() && !rhList.isEmpty()){
				    		  this.lhPanel.setHandshapes(rhList);
				        	  this.rhPanel.setHandshapes(new ArrayList<HandShapeImage>());
				        	  this.rhPanel.repaint();
						      this.rhPanel.revalidate();
				    		  this.lhPanel.repaint();
						      this.lhPanel.revalidate();
				    	  }
				      }
				 }
				}
				break;
		}
	}
	
	/**
	 * Set the selections to indicate the current selection is one-handed but no hand shapes.
	 */
	private void selectOnehandedSign(){
		// Re-enables selection and rebuilds the layout, then empties the left-hand list in the
		// form bean and the left panel.
		this.selectHandshapes.setEnabled(true);
		this.removeAll();
		init();
		this.hshFormBean.setSelectedLeftHandShapeImages(new ArrayList <HandShapeImage>());
		this.lhPanel.setHandshapes(new ArrayList<HandShapeImage>());
	}
	/**
	 * Palette dialogs are reused: the same-hand dialog is created once and updated later, while
	 * the two-handed dialog is replaced on each Select handshapes.
	 */
	private HandshapeDialog sameHandDialog = null;
	private DblHandshapeDialog twoHandedDialog = null;
	
	/**
	 * Command 0 opens a handshape palette suited to the current hand mode; command 1 clears both
	 * selections. Other commands fall through the switch.
	 */
	@Override
	public void actionPerformed(ActionEvent ae){
	
		String  str = ae.getActionCommand();
		         
		switch (Integer.parseInt(str)){
			// The palette form bean is new on each click; the coding scheme's template decides
			// which palette, and so which items, are offered.
			case 0:// select handshapes 
				HandShapesPaletteFormBean palletFormBean = new HandShapesPaletteFormBean  ();
				SS3CodingScheme scheme = this.hshFormBean.getSS3CodingScheme();
				palletFormBean.setCodingScheme(scheme);
				CSHandShapeTemplates templates =scheme.getHandShapeTemplates();
				CSHandShapeTemplate handShapeTemplate = templates.getSelectedHandShapeTemplate();
				if (this.twoHanded.isSelected()){
				    int sameDifHandshapesSelectedIndex = this.sameDifLeftRightHandshapes.getSelectedIndex();
					
				    // Same or alternating-same handshapes: one palette serves both hands, loaded
				    // with the selected single hand's current images.
				    if ( sameDifHandshapesSelectedIndex == 0 || sameDifHandshapesSelectedIndex == 1){
					// The hand type passed to getCorrespondingFieldValues follows the selected
					// single hand: "RHSH" for R, "LHSH" otherwise.
					String hndType = "RHSH"; 
					if (this.oneHndR.isSelected()){
						palletFormBean.setSelectedHshImages(this.bean.getSelectedRightHandShapeImages());
						}	
					else {//one hand left: show left hand palette
						palletFormBean.setSelectedHshImages(this.bean.getSelectedLeftHandShapeImages());
						hndType = "LHSH";
					}	
					// Palette choice: fingerspelled uses index 1 and the FINGERSPELLED palette,
					// numbers use index 2 and NUMBERS, and all others use index 0 and ALL.
					if (this.associatedFieldsPanel.isFingerspelled()){
						this.selectedIndex = 1;
						handShapeTemplate.selectPalette(CSHandShapeTemplate.FINGERSPELLED);
					}
					else if (this.associatedFieldsPanel.isNumber()){
						this.selectedIndex =2;
						handShapeTemplate.selectPalette(CSHandShapeTemplate.NUMBERS);
					}
					else 
					{
						this.selectedIndex =0;
						handShapeTemplate.selectPalette(CSHandShapeTemplate.ALL);
					}
					palletFormBean.setRightHandSelected(this.oneHndR.isSelected());
					
					// Items of the palette just selected are mapped to field values for the chosen
					// hand type and become the palette's values.
					ArrayList<CSHandShapeItem> items = 
						handShapeTemplate.getHandShapePalette(handShapeTemplate.getSelectedPaletteID()).getHandShapeItems();
					ArrayList<SS3FieldValue> list = scheme.getCorrespondingFieldValues(items,hndType);
				    palletFormBean.setValues(list); 
					palletFormBean.setTitle(HandShapePanel.RIGHT_N_LEFT_HANDS_TITLE);
					if (this.oneHndR.isSelected()){
					   palletFormBean.setSelectedHshImages(this.bean.getSelectedRightHandShapeImages());
					}
				    else palletFormBean.setSelectedHshImages(this.bean.getSelectedLeftHandShapeImages());
					
					// selectedIndex is then handed to the same-hand dialog as its palette index.
					if (this.selectedIndex < 0){
						 this.selectedIndex = 0;//defaults to all
					}
				    
				    this.loadOrUpdateSameHandshapeDialog( palletFormBean,
			         this.bean,  this, this.hshFormBean.getSS3CodingScheme(),this.parentDialog,this.selectedIndex);
				  }
				else {//different handshapes for left and right hand: one palette per hand
					// Different handshapes: each hand gets its own form bean and palette in a
					// two-palette dialog.
					HandShapesPaletteFormBean palletFormBean2 = new HandShapesPaletteFormBean();
					String dominantHand = this.associatedFieldsPanel.getDominantHand();
					boolean isDominantHandRight = dominantHand.equalsIgnoreCase("R");
					// the right hand gets the unmarked palette unless it is the dominant and selected hand
					boolean rHndUnmarked = !isDominantHandRight || !this.oneHndR.isSelected();
					// The right hand gets the unmarked palette (ID 3) unless the dominant hand is
					// R and R is selected. For example, dominant R with oneHndR selected gives
					// right ALL (0) and left ALL_UNMARKED (3), while dominant L gives the reverse.
					// The fingerspelled and numbers palettes follow the same rule with IDs 1 and
					// 2.
					String leftPaletteID;
					String rightPaletteID;
					if (this.associatedFieldsPanel.isFingerspelled()){
						if (rHndUnmarked){
							rightPaletteID = CSHandShapeTemplate.FINGERSPELLED_UNMARKED;
							leftPaletteID = CSHandShapeTemplate.FINGERSPELLED;
							palletFormBean.setPaletteID(3);
							palletFormBean2.setPaletteID(1);
						}
						else {
							rightPaletteID = CSHandShapeTemplate.FINGERSPELLED;
							leftPaletteID = CSHandShapeTemplate.FINGERSPELLED_UNMARKED;
							palletFormBean.setPaletteID(1);
							palletFormBean2.setPaletteID(3);
						}
					}
					else if (this.associatedFieldsPanel.isNumber()){
						if (rHndUnmarked){
							rightPaletteID = CSHandShapeTemplate.NUMBERS_UNMARKED;
							leftPaletteID = CSHandShapeTemplate.NUMBERS;
							palletFormBean.setPaletteID(3);
							palletFormBean2.setPaletteID(2);
						}
						else {
							rightPaletteID = CSHandShapeTemplate.NUMBERS;
							leftPaletteID = CSHandShapeTemplate.NUMBERS_UNMARKED;
							palletFormBean.setPaletteID(2);
							palletFormBean2.setPaletteID(3);
						}
					}
					else if (rHndUnmarked){
						rightPaletteID = CSHandShapeTemplate.ALL_UNMARKED;
						leftPaletteID = CSHandShapeTemplate.ALL;
						palletFormBean.setPaletteID(3);
						palletFormBean2.setPaletteID(0);
					}
					else {
						rightPaletteID = CSHandShapeTemplate.ALL;
						leftPaletteID = CSHandShapeTemplate.ALL_UNMARKED;
						palletFormBean.setPaletteID(0);
						palletFormBean2.setPaletteID(3);
					}
					// Right items are mapped with "RHSH" and left items with "LHSH"; the template
					// records the right palette as primary and the left palette as second.
					ArrayList<CSHandShapeItem> rhItems = 
						handShapeTemplate.getHandShapePalette(rightPaletteID).getHandShapeItems();
					ArrayList<SS3FieldValue> rhList = scheme.getCorrespondingFieldValues(rhItems,"RHSH");
					handShapeTemplate.selectPalette(rightPaletteID);
					handShapeTemplate.selectPalette2(leftPaletteID);
					palletFormBean.setSelectedHshImages(this.bean.getSelectedRightHandShapeImages());
					palletFormBean.setValues(rhList);
					// The right-hand flag of each palette bean follows domHndR, and the two beans
					// get opposite values.
					palletFormBean.setRightHandSelected(this.domHndR.isSelected());
					palletFormBean.setTitle(HandShapePanel.RIGHT_HAND_TITLE);
					ArrayList<CSHandShapeItem> lhItems = 
						handShapeTemplate.getHandShapePalette(leftPaletteID).getHandShapeItems();
					ArrayList<SS3FieldValue> lhList = scheme.getCorrespondingFieldValues(lhItems,"LHSH");
					palletFormBean2.setSelectedHshImages(this.bean.getSelectedLeftHandShapeImages());
					palletFormBean2.setValues(lhList);
					palletFormBean2.setRightHandSelected(!this.domHndR.isSelected());
					palletFormBean2.setTitle(HandShapePanel.LEFT_HAND_TITLE);
					// A new two-palette dialog is created each time and placed at screen x =
					// parent width + 15, y = 10. The setLocation call overrides the centering done
					// by setLocationRelativeTo(null).
					this.twoHandedDialog = new DblHandshapeDialog(palletFormBean, palletFormBean2, this.bean, this,
							this.hshFormBean.getSS3CodingScheme());
					this.twoHandedDialog.setLocationRelativeTo(null);
					this.twoHandedDialog.setLocation(this.parentDialog.getWidth() + 15, 10);
					this.twoHandedDialog.setVisible(true);
					this.twoHandedDialog.toFront();
				}
				}
			
			else {//one-handed types
				// One-handed: the palette type rule matches the two-handed same-handshape case.
				if (this.associatedFieldsPanel.isFingerspelled()){
					this.selectedIndex = 1;
					handShapeTemplate.selectPalette(CSHandShapeTemplate.FINGERSPELLED);
				}
				else if (this.associatedFieldsPanel.isNumber()){
					this.selectedIndex =2;
					handShapeTemplate.selectPalette(CSHandShapeTemplate.NUMBERS);
				}
				else 
				{
					this.selectedIndex =0;
					handShapeTemplate.selectPalette(CSHandShapeTemplate.ALL);
				}
				// Items come from whichever palette was just selected in the template.
				ArrayList<CSHandShapeItem> items = 
					handShapeTemplate.getHandShapePalette(handShapeTemplate.getSelectedPaletteID()).getHandShapeItems();
				// Both single-hand branches map the items with "RHSH"; they differ in the
				// right-hand flag, the title, and which hand's current images are preselected.
				if (this.oneHndR.isSelected()){
			      ArrayList<SS3FieldValue> list = scheme.getCorrespondingFieldValues(items,"RHSH");
			      palletFormBean.setValues(list); 
			      palletFormBean.setRightHandSelected(true);
			      palletFormBean.setTitle(HandShapePanel.RIGHT_HAND_TITLE );
			      palletFormBean.setSelectedHshImages(this.bean.getSelectedRightHandShapeImages());
			    }
				else if (this.oneHndL.isSelected()){
					ArrayList<SS3FieldValue> list = scheme.getCorrespondingFieldValues(items,"RHSH");
					palletFormBean.setValues(list); 
					palletFormBean.setRightHandSelected(false);
					palletFormBean.setTitle(HandShapePanel.LEFT_HAND_TITLE );
					palletFormBean.setSelectedHshImages(this.bean.getSelectedLeftHandShapeImages());
				}
			
			    // The same-hand dialog is reused if it exists, and any visible two-palette dialog
			    // is hidden first.
			    this.loadOrUpdateSameHandshapeDialog( palletFormBean,
			    this.bean,  this, this.hshFormBean.getSS3CodingScheme(),this.parentDialog,this.selectedIndex);
			}
			break;
		// Clear: both lists are emptied in the bean and replaced with new empty lists in the form
		// bean.
		case 1:
                                                            
				this.bean.clearRightHandShapeImages();
				this.bean.clearLeftHandShapeImages();
				this.hshFormBean.setSelectedLeftHandShapeImages(new ArrayList<HandShapeImage>());
				this.hshFormBean.setSelectedRightHandShapeImages(new ArrayList<HandShapeImage>());
			    // With an open fingerspelled same-hand dialog, its palette's actionPerformed is
			    // called with a null event.
			    if (this.sameHandDialog != null && this.associatedFieldsPanel.isFingerspelled()){
			    	this.sameHandDialog.getPalette().getPalette().actionPerformed(null);
			    }
			    // The south area is rebuilt from the now empty bean, which replaces both
			    // selected-handshape panels.
			    updateSelectedIconsPanel();
			    break;
		}
	}

	/**
	 * Show dialog where the handshapes are 
	 * selected 
	 *  
	 * @param formBean - palette form bean with the handshape values to display
	 * @param bean - The Java Bean containing the lists of selected images
	 * @param panel - The panel that needs to be repainted after user selects items from the palette
	 * @param scheme
	 * @param dialog
	 * @param selectedIndex - index of the pallette type for all, fingerspelled or numbers.
	 */
	private void loadOrUpdateSameHandshapeDialog(
			             HandShapesPaletteFormBean formBean,
	                                 HandShapeBean bean, HandShapePanel panel, SS3CodingScheme scheme, 
	                                    JDialog dialog, int selectedIndex  ){
		// Only one palette dialog stays visible, so the two-palette dialog is hidden before the
		// same-hand dialog is shown.
		if (this.twoHandedDialog != null){
			this.twoHandedDialog.setVisible(false);
		}
		// The dialog is created and placed to the right of the parent only once; later calls pass
		// the new form bean, selection bean and palette index to update and keep its position.
		if (this.sameHandDialog == null) { 
			this.sameHandDialog =  new HandshapeDialog
				   (formBean,bean, panel,scheme,dialog,selectedIndex );
			
			this.sameHandDialog.setLocationRelativeTo(null);
            this.sameHandDialog.setLocation(this.parentDialog.getWidth() + 15, 10);
    	}
		else { sameHandDialog.update(formBean, bean, selectedIndex);}
		this.sameHandDialog.setVisible(true);
		this.sameHandDialog.toFront();
    }
	
	 /**
	  * True until the first selectedHandshapesPanelUpdated call, which only sets the default
	  * button without judging the lists.
	  */
	 private boolean justLoaded = true;
	    /**
	     * Decides whether the enter button can be used, from the bean's image lists. Two-handed
	     * needs both hands non-empty; one-handed needs at least one. When the test fails, enter is
	     * disabled and Select handshapes becomes the default button; otherwise enter is enabled
	     * and becomes the default.
	     */
	    public void selectedHandshapesPanelUpdated(){
	    	ArrayList<HandShapeImage> lhImages = new ArrayList<HandShapeImage>(this.bean.getSelectedLeftHandShapeImages());
	    	ArrayList<HandShapeImage> rhImages = new ArrayList<HandShapeImage>(this.bean.getSelectedRightHandShapeImages());
	    	if (justLoaded){
	    		this.parentDialog.getRootPane().setDefaultButton(this.selectHandshapes);
	    		justLoaded = false;
	    	}
	    	else {
		    	JButton enterHandshapes = this.associatedFieldsPanel.getEnterButton();
		    	// For example, two-handed with right [one shape] and left [] disables enter; the
		    	// same lists while one-handed enable it.
		    	if (this.twoHanded.isSelected()){
		    		if ((lhImages.isEmpty()) || 
		    				(rhImages.isEmpty())){
		    			enterHandshapes.setEnabled(false);
		    			this.parentDialog.getRootPane().setDefaultButton(this.selectHandshapes);
		    		}
		    		else {
		    			enterHandshapes.setEnabled(true);
		    			this.parentDialog.getRootPane().setDefaultButton(enterHandshapes);
		    		}
		    		
		    	}
		    	else if (this.oneHanded.isSelected()){
		    		if ((lhImages.isEmpty()) && 
		    				(rhImages.isEmpty())){
		    			enterHandshapes.setEnabled(false);
		    			this.parentDialog.getRootPane().setDefaultButton(this.selectHandshapes);
		    		}
		    		else {
		    			enterHandshapes.setEnabled(true);
		    			this.parentDialog.getRootPane().setDefaultButton(enterHandshapes);
		    		}
		    		
		    	}
	    	}
	    }
	    
	    public boolean isOneHandedSelected(){
	    	return this.oneHanded.isSelected();
	    }
	    
	    public boolean isTwoHandedSelected(){
	    	return this.twoHanded.isSelected();
	    }
	    
	    /**
	     * Maps the left/right combo index to the stored classification: 0 same, 1 alternating
	     * same, and any other index, including -1 for no selection, different.
	     */
	    public String getSelectedSameDifferentLeftRightHandshapes(){
	    	String str = "";
	    	int selectedIndex = this.sameDifLeftRightHandshapes.getSelectedIndex();
	    	if (selectedIndex == 0) str = GlossEntityProperties.SAME_HANDSHAPES_LR;
	    	else if (selectedIndex == 1) str = GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_LR; 
	    	else str = GlossEntityProperties.DIFFERENT_HANDSHAPES_LR;
	    	
	    	return str;
	    }
	    
	    public String getSelectedSameDifferentStartEndHandshapes(){
	    	// Index 0 maps to the same start/end constant; any other index, including -1, maps to
	    	// different.
	    	int selectedIndex = this.sameDifStartEndHandshapes.getSelectedIndex();
	    	String str = "";
	    	if (selectedIndex == 0) str = GlossEntityProperties.SAME_START_END_HANDSHAPE;
	    	else str = GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE;
	    	return str;
	    }
	    
	    public String getSelectedSameDifferentLeftHandshape(){
	    	// Left-hand version of the same index-to-constant mapping.
	    	int selectedIndex = this.sameDifStartEndHandshapesL.getSelectedIndex();
	    	String str = "";
	    	if (selectedIndex == 0) str = GlossEntityProperties.SAME_START_END_HANDSHAPE;
	    	else str = GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE;
	    	return str;
	    }
	    
	    public String getSelectedSameDifferentRightHandshape(){
	    	// Right-hand version of the same index-to-constant mapping.
	    	int selectedIndex = this.sameDifStartEndHandshapesR.getSelectedIndex();
	    	String str = "";
	    	if (selectedIndex == 0) str = GlossEntityProperties.SAME_START_END_HANDSHAPE;
	    	else str = GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE;
	    	return str;
	    }
	    
}
