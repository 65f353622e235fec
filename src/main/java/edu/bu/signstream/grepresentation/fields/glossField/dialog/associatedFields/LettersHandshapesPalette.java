/*
 * Builds a fingerspelling palette with one handshape entry per letter A to Z, and keeps a letters
 * text field in step with the selected handshapes. The constructor registers the given handshapes
 * with PaletteUtil and then calls populate. Populate registers the 26 letter entries, fills a
 * reverse map from handshape iid to letter, and fills three column lists. initUI lays out those
 * lists as a scrolled grid above the text field shared through PaletteUtil. Both the end of the
 * constructor and synchronizeHandshapeWithTextfield turn selected handshape images back into a
 * string of letters for that field.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class LettersHandshapesPalette extends PalettePanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Reverse map from handshape iid to letter, filled only in populate. Letters that share an iid
	 * overwrite each other and the later put wins. So HSH_058 ends as P, HSH_053 as Q and HSH_076
	 * as U, and selecting those images writes P, Q or U.
	 */
	private HashMap<String, String> idNLetter = new HashMap<String, String>();

    // handshapes
    private PaletteUtil paletteUtil = null;

    public LettersHandshapesPalette(ArrayList<SS3FieldValue> handshapes, PaletteUtil paletteUtil, ArrayList<HandShapeImage> selectedHshImages) {
        super();
        this.paletteUtil = paletteUtil;
        paletteUtil.setLetter(true);
        for (int i = 0; i < handshapes.size(); i++) {
            Object obj = handshapes.get(i);
            SS3FieldValue value = (SS3FieldValue) obj;
            // Registers every supplied handshape with PaletteUtil by its id, before populate adds
            // the letter entries keyed by letter.
            paletteUtil.addLetter(value.getId(), value);
        }
        // populate must run before initUI, which lays out the column lists it fills, and before
        // the loop below, which reads idNLetter.
        populate();
        initUI();
        
        
        // Rebuilds the letters text from the images already selected, in list order. An image adds
        // its mapped letter only when containsLetter accepts that letter. For example, iids
        // HSH_014 then HSH_020 give "AB".
        StringBuffer sb = new StringBuffer();
        for(HandShapeImage handshape: selectedHshImages){
        	SS3FieldValue value = handshape.getSS3FieldValue();
        	
        	String iid = value.getIid();
        	String letter = idNLetter.get(iid);
        	
        	if(paletteUtil.containsLetter(letter)){
        		sb.append(letter);
        	}
        }
        
        paletteUtil.getLettersTxtfld().setText(sb.toString());
        
        
    }

    /**
     * Same rebuild as at the end of the constructor, for use when the selection changes. The text
     * field is overwritten rather than appended to, so an empty list leaves it empty.
     */
    public void synchronizeHandshapeWithTextfield(ArrayList<HandShapeImage> handshapes){
    	
    	StringBuffer sb = new StringBuffer();
        for(HandShapeImage handshape: handshapes){
        	SS3FieldValue value = handshape.getSS3FieldValue();
        	
        	String iid = value.getIid();
        	String letter = idNLetter.get(iid);
        	
        	if(paletteUtil.containsLetter(letter)){
        		sb.append(letter);
        	}
        }
        
        paletteUtil.getLettersTxtfld().setText(sb.toString());
        
    }
    
    /**
     * Although these fields are declared below the constructor, Java initialises them before the
     * constructor body runs, so populate and initUI can use them.
     */
    private JPanel handshapesPanel = new JPanel();
    /**
     * Constraints shared by initUI and populateHahdshapesPanel and never reset. gridx, anchor,
     * weightx and insets therefore carry over from one add to the next unless set again, and once
     * an image is added, weightx stays 1.0 for every later component.
     */
    GridBagConstraints c = new GridBagConstraints();

    /**
     * The grid panel sits inside this scroll pane, so rows beyond the visible height scroll.
     */
    JScrollPane scrollPane = new JScrollPane(handshapesPanel);

    private void initUI() {

        this.setLayout(new GridBagLayout());
        handshapesPanel.setLayout(new GridBagLayout());

        JPanel controlsPanel = new JPanel();
        GridBagLayout gridbag1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();
        controlsPanel.setLayout(gridbag1);

        c1.insets = new Insets(1, 1, 1, 1);

        populateHahdshapesPanel();
        // The text field keeps its preferred height h but is widened to 450. The scroll pane gets
        // 385 - h, so the two stacked are 385 high: with h = 20 the scroll pane is 450 by 365.
        int h = paletteUtil.getLettersTxtfld().getPreferredSize().height;
        paletteUtil.getLettersTxtfld().setPreferredSize(new Dimension(450, h));


        scrollPane.setPreferredSize(new Dimension(450, 385 - h));
        // Simple scroll mode repaints the whole viewport on each scroll instead of copying pixels.
        scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        // Because populateHahdshapesPanel ran first, c still carries weightx 1.0, zero insets and
        // the last anchor it set. Rows 1, 3 and 4 stack the controls, the grid and the text field
        // in one column; the unused row 2 takes no height.
        c.gridwidth = 1;
        c.gridy = 1;
        c.gridx = 1;
        this.add(controlsPanel, c);

        c.gridwidth = 1;
        c.gridy = 3;
        c.gridx = 1;
        this.add(scrollPane, c);

        c.gridy = 4;
        c.gridx = 1;
        this.add(paletteUtil.getLettersTxtfld(), c);

    }

    private void populateHahdshapesPanel() {

        // Emptying first lets this run again without duplicating labels.
        handshapesPanel.removeAll();
        handshapesPanel.setBackground(UIPalette.getBackground());

        c.insets = new Insets(0, 0, 0, 0);


        // The row count starts from the left list's size. With the lists populate builds (9 left,
        // 9 centre, 8 right) it stays 9.
        int longestHandshapeeList = sortedHandshapesCollectionLeft.size();

        if (longestHandshapeeList < sortedHandshapesCollectionCenter.size()) {
            longestHandshapeeList = sortedHandshapesCollectionRight.size();
        }

        if (longestHandshapeeList < sortedHandshapesCollectionRight.size()) {
            longestHandshapeeList = sortedHandshapesCollectionRight.size();
        }

        int y = 0;
        int height = 10;
        // A row holds up to three pairs. Each pair is a blank filler label anchored NORTHEAST in
        // column 1, 3 or 5, then the handshape image anchored NORTHWEST in the next column with
        // weightx 1.0. A list shorter than the row index leaves its pair empty.
        for (int i = 0; i < longestHandshapeeList; i++) {
            c.gridwidth = 1;
            c.gridy = y;
            c.gridx = 1;
            c.anchor = GridBagConstraints.NORTHEAST;

            if (sortedHandshapesCollectionLeft.size() > i) {
                FieldValueWrapper wrapperLeft = sortedHandshapesCollectionLeft.get(i);
                SS3FieldValue valueLeft = wrapperLeft.getSS3FieldValue();
                // The image label is drawn with the wrapper's own background colour, which
                // populate chose.
                JLabel l1 = paletteUtil.getHandhsapeVisualRepresentation(valueLeft, wrapperLeft.getBackground());
                handshapesPanel.add(new JLabel(" "), c);

                c.gridx = 2;
                c.weightx = 1.0;
                c.anchor = GridBagConstraints.NORTHWEST;

                handshapesPanel.add(l1, c);
            }

            c.gridx = 3;

            if (sortedHandshapesCollectionCenter.size() > i) {
                FieldValueWrapper wrapperCenter = sortedHandshapesCollectionCenter.get(i);
                SS3FieldValue valueCenter = wrapperCenter.getSS3FieldValue();
                c.anchor = GridBagConstraints.NORTHEAST;

                JLabel l2 = paletteUtil.getHandhsapeVisualRepresentation(valueCenter, wrapperCenter.getBackground());
                handshapesPanel.add(new JLabel(" "), c);

                c.gridx = 4;
                c.weightx = 1.0;
                c.anchor = GridBagConstraints.NORTHWEST;

                handshapesPanel.add(l2, c);
            }

            c.gridx = 5;

            if (sortedHandshapesCollectionRight.size() > i) {
                FieldValueWrapper wrapperRight = sortedHandshapesCollectionRight.get(i);
                SS3FieldValue valueRight = wrapperRight.getSS3FieldValue();
                c.anchor = GridBagConstraints.NORTHEAST;

                JLabel l3 = paletteUtil.getHandhsapeVisualRepresentation(valueRight, wrapperRight.getBackground());

                //add fillers to make sure the horizontal spacing remains the same...
                handshapesPanel.add(new JLabel(" "), c);

                c.gridx = 6;
                c.weightx = 1.0;
                c.anchor = GridBagConstraints.NORTHWEST;

                handshapesPanel.add(l3, c);
            }

            // next row
            y = y + 1;
        }


        // pad the panel with empty rows up to 20
        int more = 20 - y;

        // Pads the grid to 20 rows with plain labels of height 10 in column 2, so a short palette
        // keeps its height. With 9 rows that is 11 fillers; at 20 or more rows the loop does not
        // run.
        for (int w = 0; w < more; w++) {

            c.gridwidth = 1;
            c.gridy = -1;
            c.gridy = y;
            c.gridx = 2;
            JLabel label = createPlainLabel(height);
            handshapesPanel.add(label, c);

            y = y + 1;
        }
    }

    ArrayList<FieldValueWrapper> sortedHandshapesCollectionLeft = new ArrayList<FieldValueWrapper>();
    ArrayList<FieldValueWrapper> sortedHandshapesCollectionCenter = new ArrayList<FieldValueWrapper>();
    ArrayList<FieldValueWrapper> sortedHandshapesCollectionRight = new ArrayList<FieldValueWrapper>();

    /**
     * Creates the 26 letter entries, each with one of two background colours. Each entry is
     * registered with PaletteUtil under its letter, has its iid recorded in idNLetter and is
     * appended to a column list. The order of the adds fixes both the on-screen order and which
     * letter wins a shared iid.
     */
    private void populate() {

        Color color2 = new Color(255, 255, 255);
        Color color1 = new Color(123, 166, 172);

        FieldValueWrapper A = createFieldValueWrapper("14", "HSH_014", "A", false, false, color1);
        paletteUtil.addLetter("A", A.getSS3FieldValue());
        
        idNLetter.put("HSH_014", "A");
        
        sortedHandshapesCollectionLeft.add(A);

        FieldValueWrapper B = createFieldValueWrapper("20", "HSH_020", "B", false, false, color2);
        paletteUtil.addLetter("B", B.getSS3FieldValue());
        
        idNLetter.put("HSH_020", "B");
        
        sortedHandshapesCollectionLeft.add(B);

        FieldValueWrapper C = createFieldValueWrapper("5", "HSH_005", "C", false, false, color1);
        paletteUtil.addLetter("C", C.getSS3FieldValue());
        
        idNLetter.put("HSH_005", "C");
        
        sortedHandshapesCollectionLeft.add(C);

        FieldValueWrapper D = createFieldValueWrapper("42", "HSH_042", "D", false, false, color2);
        paletteUtil.addLetter("D", D.getSS3FieldValue());
        
        idNLetter.put("HSH_042", "D");
        
        sortedHandshapesCollectionLeft.add(D);

        FieldValueWrapper E = createFieldValueWrapper("43", "HSH_043", "E", false, false, color1);
        paletteUtil.addLetter("E", E.getSS3FieldValue());
        
        idNLetter.put("HSH_043", "E");
        
        sortedHandshapesCollectionLeft.add(E);

        // Letters that share a handshape use the longer overload, which passes a combined label
        // such as "F/9" along with the single letter.
        FieldValueWrapper F9 = createFieldValueWrapper("44", "HSH_044", "F/9", "F", false, false, color2);
        paletteUtil.addLetter("F", F9.getSS3FieldValue());
        
        idNLetter.put("HSH_044", "F");
        
        sortedHandshapesCollectionLeft.add(F9);

        FieldValueWrapper G = createFieldValueWrapper("52", "HSH_053", "G/Q", "G", false, false, color1);
        paletteUtil.addLetter("G", G.getSS3FieldValue());
        
        idNLetter.put("HSH_053", "G");
        
        sortedHandshapesCollectionLeft.add(G);

        FieldValueWrapper H = createFieldValueWrapper("76", "HSH_076", "U/H", "H", false, false, color2);
        paletteUtil.addLetter("H", H.getSS3FieldValue());
        
        idNLetter.put("HSH_076", "H");
        
        sortedHandshapesCollectionLeft.add(H);

        FieldValueWrapper I = createFieldValueWrapper("57", "HSH_057", "I", false, false, color1);
        paletteUtil.addLetter("I", I.getSS3FieldValue());
        
        idNLetter.put("HSH_057", "I");
        
        sortedHandshapesCollectionLeft.add(I);

        FieldValueWrapper J = createFieldValueWrapper("97", "HSH_097", "J", false, false, color1);
        paletteUtil.addLetter("J", J.getSS3FieldValue());
        
        idNLetter.put("HSH_097", "J");
        
        sortedHandshapesCollectionCenter.add(J);

        // K here and P further down are both built from HSH_058 and appear as separate entries in
        // the centre column.
        FieldValueWrapper PK = createFieldValueWrapper("58", "HSH_058", "P/K", "K", false, false, color2);
        paletteUtil.addLetter("K", PK.getSS3FieldValue());
        
        idNLetter.put("HSH_058", "K");
        
        sortedHandshapesCollectionCenter.add(PK);

        FieldValueWrapper L = createFieldValueWrapper("60", "HSH_060", "L", false, false, color1);
        paletteUtil.addLetter("L", L.getSS3FieldValue());
        
        idNLetter.put("HSH_060", "L");
        
        sortedHandshapesCollectionCenter.add(L);

        FieldValueWrapper M = createFieldValueWrapper("62", "HSH_062", "M", false, false, color2);
        paletteUtil.addLetter("M", M.getSS3FieldValue());
        
        idNLetter.put("HSH_062", "M");
        
        sortedHandshapesCollectionCenter.add(M);

        FieldValueWrapper N = createFieldValueWrapper("63", "HSH_063", "N", false, false, color2);
        paletteUtil.addLetter("N", N.getSS3FieldValue());
        
        idNLetter.put("HSH_063", "N");
        
        sortedHandshapesCollectionCenter.add(N);

        FieldValueWrapper O = createFieldValueWrapper("65", "HSH_065", "O", false, false, color2);
        paletteUtil.addLetter("O", O.getSS3FieldValue());
        
        idNLetter.put("HSH_065", "O");
        
        sortedHandshapesCollectionCenter.add(O);

        FieldValueWrapper KP = createFieldValueWrapper("58", "HSH_058", "P/K", "P", false, false, color1);
        paletteUtil.addLetter("P", KP.getSS3FieldValue());
        
        idNLetter.put("HSH_058", "P");
        
        sortedHandshapesCollectionCenter.add(KP);

        FieldValueWrapper GQ = createFieldValueWrapper("53", "HSH_053", "G/Q", "Q", false, false, color2);
        paletteUtil.addLetter("Q", GQ.getSS3FieldValue());
        
        idNLetter.put("HSH_053", "Q");
        
        sortedHandshapesCollectionCenter.add(GQ);

        FieldValueWrapper R = createFieldValueWrapper("70", "HSH_070", "R", false, false, color1);
        paletteUtil.addLetter("R", R.getSS3FieldValue());
        
        idNLetter.put("HSH_070", "R");
        
        sortedHandshapesCollectionCenter.add(R);

        FieldValueWrapper S = createFieldValueWrapper("82", "HSH_082", "S", false, false, color1);
        paletteUtil.addLetter("S", S.getSS3FieldValue());
        
        idNLetter.put("HSH_082", "S");
        
        sortedHandshapesCollectionRight.add(S);

        FieldValueWrapper T = createFieldValueWrapper("72", "HSH_072", "T", false, false, color2);
        paletteUtil.addLetter("T", T.getSS3FieldValue());
        
        idNLetter.put("HSH_072", "T");
        
        sortedHandshapesCollectionRight.add(T);

        FieldValueWrapper U = createFieldValueWrapper("76", "HSH_076", "U/H", "U", false, false, color1);
        paletteUtil.addLetter("U", U.getSS3FieldValue());
        
        idNLetter.put("HSH_076", "U");
        
        sortedHandshapesCollectionRight.add(U);

        FieldValueWrapper V2 = createFieldValueWrapper("77", "HSH_077", "V/2", "V", false, false, color2);
        paletteUtil.addLetter("V", V2.getSS3FieldValue());
        
        idNLetter.put("HSH_077", "V");
        
        sortedHandshapesCollectionRight.add(V2);

        FieldValueWrapper W = createFieldValueWrapper("78", "HSH_078", "W", false, false, color1);
        paletteUtil.addLetter("W", W.getSS3FieldValue());
        
        idNLetter.put("HSH_078", "W");
        
        sortedHandshapesCollectionRight.add(W);

        FieldValueWrapper X = createFieldValueWrapper("79", "HSH_079", "X", false, false, color2);
        paletteUtil.addLetter("X", X.getSS3FieldValue());
        
        idNLetter.put("HSH_079", "X");
        
        sortedHandshapesCollectionRight.add(X);

        FieldValueWrapper Y = createFieldValueWrapper("81", "HSH_081", "Y", false, false, color1);
        paletteUtil.addLetter("Y", Y.getSS3FieldValue());
        
        idNLetter.put("HSH_081", "Y");
        
        sortedHandshapesCollectionRight.add(Y);

        FieldValueWrapper Z = createFieldValueWrapper("96", "HSH_096", "Z", false, false, color2);
        paletteUtil.addLetter("Z", Z.getSS3FieldValue());
        
        idNLetter.put("HSH_096", "Z");
        
        sortedHandshapesCollectionRight.add(Z);

    }

	/**
	 * Empties only the letters text field; the PaletteUtil entries and idNLetter are left as they
	 * are.
	 */
	public void clearEnteredIcons() {
		paletteUtil.getLettersTxtfld().setText("");
	}
}
