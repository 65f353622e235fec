package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapePanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This is a Container JPanel that consists of two instances of GeneralHandshapePalette. One
 * for the right hand handshapes, and another for the left hand handshapes. The setting (All, Letters, Numbers, Unmarked)
 * of the Palette for each hand can be independently set. Pressing
 * enter accepts the handshapes selected for each hand. Pressing cancel cancels the 
 * action. 
 * 
 */

public class DblHandshapePalette extends JPanel implements ActionListener {


	private HandShapesPaletteFormBean rhFormBean = null;
	private HandShapesPaletteFormBean lhFormBean = null;
	private HandShapeBean bean = null;
	private GeneralHandshapePalette rPalette = null;
	private GeneralHandshapePalette lPalette = null;
	private JDialog dialog = null;
	private SS3CodingScheme scheme;
	private HandShapePanel hsPanel;
	private JPanel languagePanel = null;
	private JButton enter = new JButton("Enter");
	private JButton cancel = new JButton("Cancel");
	
	/**
	 * Action commands are these ints as strings and are parsed back in actionPerformed.
	 */
	private final int ENTER = 0;
	private final int CANCEL = 1;
	
	/**
	 * Ctor: set the right hand and left hand GeneralHandshapePalettte's settings (All, Numbers,
	 * etc.), and create the panel with the two GeneralHandshapePalette appropriately
	 * sized and arrenged with constraints.
	 * 
	 * @param rhFormBean Determines the settings for the palette used for choosing right hand handshapes.
	 * @param lhFormBean Determines the settings for the palette used for choosing left hand handshapes.
	 * @param bean Marked as updated when the selection is accepted.
	 * @param scheme The coding scheme.
	 * @param dialog The Dialog Frame that holds this Panel
	 * @param hsPanel  The panel that receives the selected handshapes.
	 */
	public DblHandshapePalette(HandShapesPaletteFormBean rhFormBean,HandShapesPaletteFormBean lhFormBean, HandShapeBean bean, SS3CodingScheme scheme, JDialog dialog, HandShapePanel hsPanel) {
		this.rhFormBean = rhFormBean;
		this.lhFormBean = lhFormBean;
		this.bean = bean;
		this.dialog = dialog;
		this.scheme = scheme;
		this.hsPanel = hsPanel;
		initUI(scheme);
        enter.setActionCommand(ENTER+"");
        cancel.setActionCommand(CANCEL+"");
        enter.addActionListener(this);
        cancel.addActionListener(this);
        enter.setSelected(true);
        
        // Makes pressing Return in the dialog trigger Enter.
        dialog.getRootPane().setDefaultButton(enter);
	}
	
	/**
	 * Builds the panel with the language selection (only "American Sign
	 * Language" is offered) and the palette settings for each hand.
	 * 
	 * @return A panel with the language and per-hand palette combo boxes.
	 */
	private JPanel createLanguageSelectionPanel() {
		// Once built, the panel is cached and returned again without being rebuilt.
		if (languagePanel != null) {
			return languagePanel;
		}
		
		String[] languages = {"American Sign Language"};
		final JComboBox languageCombo = new JComboBox(languages);
		
		String[] rhItems ={"All", "Letters", "Numbers", "Unmarked"};
		final JComboBox rhPaletteCombo = new JComboBox(rhItems);
		// The saved palette ID is used as the combo index, so it must be between 0 and 3 to match
		// All, Letters, Numbers, Unmarked.
		rhPaletteCombo.setSelectedIndex(rhFormBean.getPaletteID());
		rhPaletteCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				int selectedIndex = rhPaletteCombo.getSelectedIndex();
				// rPalette is assigned in initUI only after this listener is created; the listener
				// reads it when an event arrives.
				rPalette.setPalette(selectedIndex);
			}
		});

		String[] lhItems ={"All", "Letters", "Numbers", "Unmarked"};
		final JComboBox lhPaletteCombo = new JComboBox(lhItems);
		lhPaletteCombo.setSelectedIndex(lhFormBean.getPaletteID());
		lhPaletteCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				int selectedIndex = lhPaletteCombo.getSelectedIndex();
				lPalette.setPalette(selectedIndex);
			}
		});
		
		ButtonPanel palettePanel = new ButtonPanel(); 
		palettePanel.add(new JLabel("Palettes: "));
		palettePanel.add(languageCombo);
		palettePanel.add(new JLabel(" Right Hand: "));
		palettePanel.add(rhPaletteCombo);
		palettePanel.add(new JLabel(" Left Hand: "));
		palettePanel.add(lhPaletteCombo);

		return palettePanel;	
	}

    private void initUI(SS3CodingScheme scheme) {
        GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
        
		setLayout(gbl);
		
		// create the JPanel containing the JComboBoxes for the language, and both hands' palette
		// settings.
        JPanel languagePanel = createLanguageSelectionPanel();
        gbc.insets = new Insets(15, 0, 0 ,0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(languagePanel,gbc);
        
        // The hand that is not selected starts with filter 3 and the selected hand with filter 0:
        // if the right hand is selected, right is 0 and left is 3, otherwise the reverse.
        boolean rhSelected = rhFormBean.isRightHandSelected();
        int rhFilter = 0;
        if(!rhSelected) rhFilter = 3;
		rPalette = new GeneralHandshapePalette(rhFormBean.getValues(), rhFormBean.getSelectedHshImages(), scheme, rhFilter,hsPanel);
        rPalette.setBorder(new TitledBorder(rhFormBean.getTitle()));
        rPalette.setPalette(rhFormBean.getPaletteID());
        int lhFilter = 3;
        if(!rhSelected) lhFilter = 0;
        lPalette = new GeneralHandshapePalette(lhFormBean.getValues(), lhFormBean.getSelectedHshImages(), scheme, lhFilter,hsPanel);
        lPalette.setBorder(new TitledBorder(lhFormBean.getTitle()));
        lPalette.setPalette(lhFormBean.getPaletteID());
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        add(rPalette,gbc);
        // Added without constraints, so the strut takes GridBagLayout defaults and sits between
        // the two palettes.
        add(Box.createHorizontalStrut(10));
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(lPalette,gbc);
        
        
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(cancel);
        buttonPanel.add(enter);
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = new Insets(15,0,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 7;
		add(buttonPanel,gbc);
    }

    /**
     * Reads the value of the enter or cancel buttons, performs an action. On enter, it checks and accepts the
	 * selected handshapes of both hands. On cancel, the dialog is closed.
     * 
     * @param ae Stores information about a button push. 
     */
	public void actionPerformed(ActionEvent ae) {
		String str = ae.getActionCommand();
		
		switch(Integer.parseInt(str)){
		case ENTER :
			// The bean is marked updated before validation, so it stays marked even if an error
			// message keeps the dialog open.
			bean.setUpdated(true);
			// Copies the selections into new lists before they are checked and handed on.
			ArrayList<HandShapeImage> rhImages = new ArrayList<HandShapeImage>(getRightHandSelectedHandshapes());
			ArrayList<HandShapeImage> lhImages =  new ArrayList<HandShapeImage>(getLeftHandSelectedHandshapes());
			
			// A one-frame gloss allows at most one handshape per hand; otherwise, when a hand is
			// set to 1 in the same/different start-end choice, exactly one handshape for that hand
			// is refused.
			if(hsPanel.isOneFrameGloss()){
				if(rhImages.size() > 1 || lhImages.size() > 1){
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_HANDSHAPES_EXACTLY_ONE);
					// break leaves the switch without disposing, so the dialog stays open for the
					// user to correct the selection.
					break;
				}
			}else{
				if((hsPanel.getSelectedSameDifStartEndHandshapesR() == 1 && rhImages.size() == 1) 
						|| (hsPanel.getSelectedSameDifStartEndHandshapesL() == 1 && lhImages.size() == 1)) {
					SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_HANDSHAPES_MULTIPLE);
					break;
				}
			}
			
			// Only a selection that passes the checks reaches the panel; the dialog's dispose then
			// refreshes the panel's icons.
			hsPanel.updateSelectedHandshapesPanels(rhImages, lhImages);
			dialog.dispose();
			break;
		case CANCEL :
			dialog.dispose();
			break;
		}
	}
	
	/**
	 * gets the array of right hand selected handshapes from the GeneralHandshape
	 * that applies to the right hand.
	 * 
	 * @return list of the selected right hand handshapes.
	 */
	public ArrayList getRightHandSelectedHandshapes(){
		return rPalette.getSelectedHandshapes();
	}
	
	/**
	 * gets the array of left hand selected handshapes from the GeneralHandshape
	 * that applies to the left hand.
	 * 
	 * @return list of the selected left hand handshapes.
	 */
	public ArrayList getLeftHandSelectedHandshapes(){
		return lPalette.getSelectedHandshapes();
	}
	
}
