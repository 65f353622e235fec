/*
 * Shows a fixed set of eleven handshapes in three columns inside a scroll pane; clicking one
 * passes its SS3FieldValue to the HandShapePalletClient and flags the loaded collection as
 * updated. The constructor must call populate() before initUI(), because initUI lays out the grid
 * from the three column lists that populate() fills. Field initializers run before the constructor
 * body, so those lists and the shared constraints c already exist by then. The constraints object
 * c is shared by initUI and populateHahdshapesPanel, so settings left by one carry into the
 * other's add calls.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class UnmarkedHandshapesPellet extends PalettePanel {
	private static final long serialVersionUID = 1L;
	private HandShapePalletClient hsClient;

	SS3CodingScheme defaultCodingScheme;

	public UnmarkedHandshapesPellet (ArrayList<SS3FieldValue> handshapes,HandShapePalletClient hsClient, SS3CodingScheme defaultCodingScheme) {
		super();
		this.hsClient = hsClient;
		this.defaultCodingScheme = defaultCodingScheme;
		populate();
		initUI();
	}

	private JPanel handshapesPanel = new JPanel();
	/**
	 * Reused for every add to both handshapesPanel and this panel. Only the fields set right
	 * before each add change, so weightx, anchor and insets persist from earlier calls.
	 */
	GridBagConstraints c = new GridBagConstraints();
	JScrollPane scrollPane = new JScrollPane(handshapesPanel);

	private void initUI() {
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		handshapesPanel.setLayout(new GridBagLayout());

		JPanel controlsPanel = new JPanel();
		GridBagLayout controlsLayout = new GridBagLayout();
		GridBagConstraints controlsConstraints = new GridBagConstraints();
		controlsPanel.setLayout(controlsLayout);
		controlsConstraints.insets = new Insets(1, 1, 1, 1);

		populateHahdshapesPanel();
		Dimension handshapesSize = handshapesPanel.getPreferredSize();
		Dimension controlsSize = controlsPanel.getPreferredSize();
		// Sizes the controls strip 10 pixels wider than the filled handshape grid, which is why
		// populateHahdshapesPanel must run first; the strip keeps its own preferred height.
		Dimension controlsPrefSize = new Dimension((int) handshapesSize.getWidth() + 10, (int) controlsSize.getHeight());
		controlsPanel.setPreferredSize(controlsPrefSize);
		
		// SIMPLE_SCROLL_MODE repaints the whole viewport on each scroll instead of copying pixels.
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scrollPane.setPreferredSize(new Dimension(450, 385));
		c.gridwidth = 1;
		c.gridy = 1;
		c.gridx = 1;
		// These adds still carry the weightx of 1.0, the zero insets and the anchor that
		// populateHahdshapesPanel left in c.
		this.add(controlsPanel, c);
		c.gridwidth = 1;
		c.gridy = 3;
		c.gridx = 1;
		this.add(scrollPane, c);
	}

	private void populateHahdshapesPanel() {
		// Clearing first lets the grid be rebuilt without duplicating rows.
		handshapesPanel.removeAll();
		handshapesPanel.setBackground(UIPalette.getBackground());
		c.insets = new Insets(0, 0, 0, 0);
		
		// The row count is the longest of the three columns. With the fixed data that is 4 (left
		// 3, center 4, right 4), and shorter columns simply leave their cells empty in later rows.
		int longestHandshapeeList = sortedHandshapesCollectionLeft.size();
		if(longestHandshapeeList < sortedHandshapesCollectionCenter.size()){
			longestHandshapeeList = sortedHandshapesCollectionCenter.size() ;
		}
		
		if(longestHandshapeeList < sortedHandshapesCollectionRight.size()){
			longestHandshapeeList = sortedHandshapesCollectionRight.size(); 
		}
		
		int height = 10;
		int row = 1;
		// Each row uses grid columns 1 to 6 as spacer/label pairs: left at 1-2, center at 3-4,
		// right at 5-6. gridx is reset before each column so a missing entry does not shift the
		// others. Each spacer is anchored NORTHEAST and each handshape NORTHWEST with weightx 1.0.
		for (int i =0; i < longestHandshapeeList; i++){
			c.gridwidth = 1;
			c.gridy = row;
			c.gridx = 1;
			c.anchor = GridBagConstraints.NORTHEAST;
			if(sortedHandshapesCollectionLeft.size() > i){
				FieldValueWrapper wrapperLeft = sortedHandshapesCollectionLeft.get(i);
				SS3FieldValue valueLeft = wrapperLeft.getSS3FieldValue();
				JLabel leftLabel = getHandhsapeVisualRepresentation(valueLeft);
				leftLabel.setBackground(wrapperLeft.getBackground());
				// height keeps the last measured label height, and the padding rows below reuse
				// it.
				height = leftLabel.getPreferredSize().height;
				// Left labels get a preferred, minimum and maximum width of 120; center and right
				// labels get only a preferred width.
				leftLabel.setPreferredSize(new Dimension(120, height));
				leftLabel.setMinimumSize(new Dimension(120, height));
				leftLabel.setMaximumSize(new Dimension(120, height));
				handshapesPanel.add(new JLabel(" "), c);
				c.gridx = 2;
				c.weightx = 1.0;
				c.anchor = GridBagConstraints.NORTHWEST;
				handshapesPanel.add(leftLabel, c);
			}

			c.gridx = 3;
			if(sortedHandshapesCollectionCenter.size() > i){
				FieldValueWrapper wrapperCenter = sortedHandshapesCollectionCenter.get(i);
				SS3FieldValue valueCenter = wrapperCenter.getSS3FieldValue();
				c.anchor = GridBagConstraints.NORTHEAST;
				JLabel  centerLabel = getHandhsapeVisualRepresentation(valueCenter);
				centerLabel.setBackground(wrapperCenter.getBackground());
				height = centerLabel.getPreferredSize().height;
				centerLabel.setPreferredSize(new Dimension(120, height));
				handshapesPanel.add(new JLabel(" "), c);
				c.gridx = 4;
				c.weightx = 1.0;
				c.anchor = GridBagConstraints.NORTHWEST;
				handshapesPanel.add( centerLabel, c);
			}
			
			c.gridx = 5;
			if(sortedHandshapesCollectionRight.size() > i){
				FieldValueWrapper wrapperRight = sortedHandshapesCollectionRight.get(i);
				SS3FieldValue valueRight = wrapperRight.getSS3FieldValue();
				c.anchor = GridBagConstraints.NORTHEAST;
				JLabel  rightLabel = getHandhsapeVisualRepresentation(valueRight);
				rightLabel.setBackground(wrapperRight.getBackground());
				height = rightLabel.getPreferredSize().height;
				rightLabel.setPreferredSize(new Dimension(120, height));
				JLabel rightSpacer = new JLabel(" ");			
				handshapesPanel.add(rightSpacer, c);
				c.gridx = 6;
				c.weightx = 1.0;
				c.anchor = GridBagConstraints.NORTHWEST;
				handshapesPanel.add(rightLabel, c);
			}
			row ++;
		}

		// pad the panel with empty rows up to a fixed number of rows
		int remainingRows = 21 - row;
		// Rows run up to 20. With the fixed data the loop above ends at row 5, so 16 blank rows of
		// the last label height are added at gridx 2. With no entries, height stays 10 and 20 rows
		// are added. If more than 20 rows were used, the count is negative and nothing is added.
		for (int i =0; i < remainingRows; i++){
			c.gridwidth = 1;
			c.gridy = -1;
			c.gridy = row;
			c.gridx = 2;
			handshapesPanel.add(createPlainLabel(height), c);
			row++;
		}
		
	}

	/**
	 * Each list is one display column, read by index in populateHahdshapesPanel; all three must be
	 * filled before initUI runs.
	 */
	ArrayList<FieldValueWrapper> sortedHandshapesCollectionLeft = new ArrayList<FieldValueWrapper>() ;
	ArrayList<FieldValueWrapper> sortedHandshapesCollectionCenter = new ArrayList<FieldValueWrapper>() ;
	ArrayList<FieldValueWrapper> sortedHandshapesCollectionRight = new ArrayList<FieldValueWrapper>() ;
	
	
	/**
	 * Fills the columns with fixed entries through the inherited createFieldValueWrapper. Within
	 * each column the row colour alternates teal and white, starting with teal, and
	 * populateHahdshapesPanel applies these colours as label backgrounds.
	 */
	private void populate() {
		Color whiteColor = new Color(255, 255, 255);
		Color tealColor = new Color(123, 166, 172);

		sortedHandshapesCollectionLeft.add(createFieldValueWrapper("1", "HSH_001", "1", false, false, tealColor));
		sortedHandshapesCollectionLeft.add(createFieldValueWrapper("4", "HSH_004", "5", false, false, whiteColor));
		sortedHandshapesCollectionLeft.add(createFieldValueWrapper("14", "HSH_014", "A", false, false, tealColor));
		
		sortedHandshapesCollectionCenter.add(createFieldValueWrapper("20", "HSH_020", "B", false, false, tealColor));
		sortedHandshapesCollectionCenter.add(createFieldValueWrapper("18", "HSH_018", "B-L", false, false, whiteColor));
		sortedHandshapesCollectionCenter.add(createFieldValueWrapper("5", "HSH_005", "5-C", false, false, tealColor));
		sortedHandshapesCollectionCenter.add(createFieldValueWrapper("30", "HSH_030", "C", false, false, whiteColor));

		sortedHandshapesCollectionRight.add(createFieldValueWrapper("65", "HSH_065", "O", false, false, tealColor));
		sortedHandshapesCollectionRight.add(createFieldValueWrapper("82", "HSH_082", "S", false, false, whiteColor));
		sortedHandshapesCollectionRight.add(createFieldValueWrapper("76", "HSH_076", "U/H", false, false, tealColor));
		sortedHandshapesCollectionRight.add(createFieldValueWrapper("93", "HSH_093", "Rlxd", false, false, whiteColor));
	}

	 
	/**
	 * Builds one opaque label with the handshape image wrapped in a SameWidhtIcon and the value's
	 * label or name as text, in a 10-point plain font. The image uses the default coding scheme
	 * from SS3Singleton's collection. The caller replaces the background set here with the
	 * wrapper's colour, which shows because the label is opaque.
	 */
	private JLabel getHandhsapeVisualRepresentation(SS3FieldValue value) {
		HandShapeImage handshapeImage = new HandShapeImage(value, SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme());
		Image image = handshapeImage.getImage();
		JLabel label = new JLabel();
		Font lblFont = new Font(label.getFont().getName(), Font.PLAIN, 10);
		label.setFont(lblFont);
		label.setBorder(BorderFactory.createLineBorder(UIPalette.getBackground()));
		label.setBackground(UIPalette.getBackground());
		label.setOpaque(true);
		
		SameWidhtIcon icon = new SameWidhtIcon(image);
		
		
		label.setIcon(icon);
		label.setText(value.getLabelOrName());
		// The listener captures value, so each label reports its own handshape when clicked.
		label.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				value.getId();
				hsClient.setItem(value);
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			}
		});
		return label;
	}

}
