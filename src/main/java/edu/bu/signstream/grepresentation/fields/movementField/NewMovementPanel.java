/*
 * Builds a panel of five lists, each filled with the names from one value collection of the coding
 * scheme, and turns the user's picks into an ID string. For each collection, keyed "4" to "8", the
 * values returned by getFieldValues are kept in a field in the same order as the list model. A
 * selected row index therefore maps straight back to its SS3FieldValue in getSelecteedIDs. The
 * lists sit in a left column of two and a right column of three, with a selection row on top.
 * createUI runs once from the constructor and must finish before any ID lookup.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ValueCollection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

//--------------------------------------------------------------
// SELECTION PANEL
//--------------------------------------------------------------
public class NewMovementPanel extends JPanel{
	/**
	 * Value lists parallel to the list models: index i here is row i of the matching JList.
	 * createUI replaces each one with what getFieldValues returns.
	 */
	private ArrayList dirMovValues = new ArrayList();
	private ArrayList movContValues = new ArrayList();
	private ArrayList repetValues = new ArrayList();
	private ArrayList coordValues = new ArrayList();
	private ArrayList mTouchValues = new ArrayList();
	/**
	 * Built in createUI and null until then, so getSelecteedIDs needs the constructor to have
	 * finished.
	 */
	private JList directMovList = null;
	private JList movContourList = null;
	private JList repetitionList = null;
	private JList coordinationList = null;
	private JList mannerOfTouchList = null;
	
	/** Builds the selection lists for the movement field
	 *  
	 * @param cs the coding scheme providing the values
	 */
	public NewMovementPanel(SS3CodingScheme cs){
		createUI(cs);
	}
	
	/**
	 * Builds one list per movement value collection and lays them out.
	 */
	private void createUI(SS3CodingScheme cs){
		// Left, center and right columns of the final BorderLayout; the center one also holds a
		// placeholder label.
		JPanel lPanel = new JPanel();
		JPanel cPanel = new JPanel();
		JPanel rPanel = new JPanel();
		
		// get left side
		ValueCollection dirMovCol = cs.getValueCollection("4");

		// The scheme must hold a collection under each of the keys "4" to "8"; each collection's
		// names fill one list in collection order.
		dirMovValues = dirMovCol.getFieldValues();
		DefaultListModel dirMovModel = new DefaultListModel();
		// Only names go into the model; IDs are looked up later through dirMovValues by the same
		// index.
		for (int i=0; i<dirMovValues.size(); i++){
			SS3FieldValue  value = (SS3FieldValue)  dirMovValues.get(i);
			dirMovModel.addElement( value.getName() );
		}
		directMovList = new JList(dirMovModel);		

		// SINGLE_INTERVAL_SELECTION allows a run of rows, but getSelectedIndex reports only the
		// lowest one, so at most one value per list reaches the ID string.
		directMovList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		directMovList.setLayoutOrientation(JList.VERTICAL);
		directMovList.setVisibleRowCount(-1);

		JScrollPane directMovScroller = new JScrollPane(directMovList);
		// SIMPLE_SCROLL_MODE repaints the whole visible area on each scroll instead of copying
		// pixels.
		directMovScroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		directMovScroller.setPreferredSize(new Dimension(150, 80));		
		
		// Same pattern for the collection under "5", shown under the Movement Contour label.
		ValueCollection movContCol = cs.getValueCollection("5");
		movContValues = movContCol.getFieldValues();
		DefaultListModel movContModel = new DefaultListModel();
		for (int i=0; i<movContValues.size(); i++){
			SS3FieldValue  value = (SS3FieldValue) movContValues.get(i);
			movContModel.addElement( value.getName() );
		}
		movContourList = new JList(movContModel);		

		movContourList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		movContourList.setLayoutOrientation(JList.VERTICAL);
		movContourList.setVisibleRowCount(-1);
		
		JScrollPane movContourScroller = new JScrollPane(movContourList);
		movContourScroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		movContourScroller.setPreferredSize(new Dimension(150, 80));		
		
		//-----------------------------
		// Right 
		//------------------------------
		ValueCollection repetCol = cs.getValueCollection("6");
		// Collections "6", "7" and "8" feed the right column, labelled Repetition, Coordination
		// and Manner of Touch.
		repetValues = repetCol.getFieldValues();
		DefaultListModel repetModel = new DefaultListModel();
		for (int i=0; i<repetValues.size(); i++){
			SS3FieldValue  value = (SS3FieldValue) repetValues.get(i);
			repetModel.addElement( value.getName() );
		}
		repetitionList = new JList(repetModel);		

		repetitionList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		repetitionList.setLayoutOrientation(JList.VERTICAL);
		repetitionList.setVisibleRowCount(-1);
		
		JScrollPane repetitionScroller = new JScrollPane(repetitionList);
		repetitionScroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		repetitionScroller.setPreferredSize(new Dimension(150, 80));		
		
		ValueCollection coordCol = cs.getValueCollection("7");
		coordValues = coordCol.getFieldValues();
		DefaultListModel coordModel = new DefaultListModel();
		for (int i=0; i<coordValues.size(); i++){
			SS3FieldValue  value = (SS3FieldValue) coordValues.get(i);
			coordModel.addElement( value.getName() );
		}
		coordinationList = new JList(coordModel);		

		coordinationList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		coordinationList.setLayoutOrientation(JList.VERTICAL);
		coordinationList.setVisibleRowCount(-1);
		
		JScrollPane coordinationScroller = new JScrollPane(coordinationList);
		coordinationScroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		coordinationScroller.setPreferredSize(new Dimension(150, 80));		

		ValueCollection mOfTouchCol = cs.getValueCollection("8");
		mTouchValues = mOfTouchCol.getFieldValues();
		DefaultListModel mOfTouchModel = new DefaultListModel();
		for (int i=0; i<mTouchValues.size(); i++){
			SS3FieldValue  value = (SS3FieldValue) mTouchValues.get(i);
			mOfTouchModel.addElement( value.getName() );
		}
		mannerOfTouchList = new JList(mOfTouchModel);		

		mannerOfTouchList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		mannerOfTouchList.setLayoutOrientation(JList.VERTICAL);
		mannerOfTouchList.setVisibleRowCount(-1);
		
		JScrollPane mannerOfTouchScroller = new JScrollPane(mannerOfTouchList);
		mannerOfTouchScroller.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		
		mannerOfTouchScroller.setPreferredSize(new Dimension(150, 80));		
		
		// GridLayout with zero rows and one column stacks any number of sections vertically,
		// giving each the same height, with 5-pixel gaps.
		lPanel.setLayout( new GridLayout(0, 1, 5, 5));
		JPanel dmPanel = new JPanel();
		dmPanel.setLayout(new BorderLayout());
		dmPanel.add( new JLabel("Directional Movement"), BorderLayout.NORTH);
		dmPanel.add( directMovScroller, BorderLayout.CENTER);
		lPanel.add( dmPanel);

		JPanel mcPanel = new JPanel();
		mcPanel.setLayout(new BorderLayout());
		mcPanel.add(new JLabel("Movement Contour"), BorderLayout.NORTH);
		mcPanel.add(movContourScroller, BorderLayout.CENTER);

		lPanel.add( mcPanel);

		rPanel.setLayout( new GridLayout(0, 1, 5, 5));
		JPanel rptPanel = new JPanel();
		rptPanel.setLayout(new BorderLayout());
		rptPanel.add( new JLabel("Repetition"), BorderLayout.NORTH);
		rptPanel.add( repetitionScroller, BorderLayout.CENTER);
		rPanel.add( rptPanel);

		JPanel crdPanel = new JPanel();
		crdPanel.setLayout(new BorderLayout());
		crdPanel.add(new JLabel("Coordination"), BorderLayout.NORTH);
		crdPanel.add(coordinationScroller, BorderLayout.CENTER);
		rPanel.add( crdPanel);

		JPanel motPanel = new JPanel();
		motPanel.setLayout(new BorderLayout());
		motPanel.add(new JLabel("Manner of Touch"), BorderLayout.NORTH);
		motPanel.add(mannerOfTouchScroller, BorderLayout.CENTER);
		rPanel.add( motPanel);
		
		// center
		JPanel sPanel = new JPanel();
		sPanel.setLayout(new SpringLayout());
		sPanel.add( new JLabel("Selection: "));
		JTextField selTxt = new JTextField(26);
		sPanel.add( selTxt);
		sPanel.add( new JButton("Info"));
		
		cPanel.setLayout(new BorderLayout());
		cPanel.add( sPanel, BorderLayout.NORTH);
		cPanel.add( new JLabel("direction, contour, repetition, coordination, touch" +
								" images will be here"), BorderLayout.CENTER);
		

		// Final layout: lists on the west and east, selection row on the north, center column
		// between, with 10-pixel gaps.
		setLayout( new BorderLayout(10,10));
		add( sPanel, BorderLayout.NORTH);
		add( lPanel, BorderLayout.WEST);
		add( cPanel, BorderLayout.CENTER);
		add( rPanel, BorderLayout.EAST);
	}


	// return the selected IDs separated by '#',
	// each written as <value collection id>.<value id>
	public String getSelecteedIDs(){
		// Builds "collection.valueId" pairs in the fixed order 4, 5, 6, 7, 8 and skips lists with
		// no selection. A '#' goes before a pair only when the buffer already holds something, so
		// there is no leading or trailing separator. Example: value ID 12 picked in the first list
		// and 3 in the repetition list gives "4.12#6.3"; no selection gives an empty string.
		StringBuffer bf = new StringBuffer();
		// getSelectedIndex yields -1 when a list has nothing selected, which the checks below test
		// with > -1.
		int dmvIndex = directMovList.getSelectedIndex();
		int ctrIndex = movContourList.getSelectedIndex();
		int rptIndex = repetitionList.getSelectedIndex();
		int crdIndex = coordinationList.getSelectedIndex();
		int motIndex = mannerOfTouchList.getSelectedIndex();
		
		if (dmvIndex > -1){
			// The index is valid here because dirMovValues and the list model were filled by the
			// same loop.
			SS3FieldValue  dmValue = (SS3FieldValue) dirMovValues.get(dmvIndex);
			
			bf.append("4");
			bf.append(".");
			bf.append( dmValue.getId());
		}
		
		if (ctrIndex > -1){
			SS3FieldValue  ctrValue = (SS3FieldValue) movContValues.get(ctrIndex);
			
			if (bf.length() > 0)
				bf.append("#");

			bf.append("5");
			bf.append(".");
			bf.append( ctrValue.getId());
		}
		
		if (rptIndex > -1){
			SS3FieldValue  rptValue = (SS3FieldValue) repetValues.get(rptIndex);

			if (bf.length() > 0)
				bf.append("#");

			bf.append("6");
			bf.append(".");
			bf.append( rptValue.getId());
		}
		
		if (crdIndex > -1){
			SS3FieldValue  crdValue = (SS3FieldValue) coordValues.get(crdIndex);
			if (bf.length() > 0)
			bf.append("#");

			bf.append("7");
			bf.append(".");
			bf.append( crdValue.getId());
		}

		if (motIndex > -1){
			SS3FieldValue  motValue = (SS3FieldValue) mTouchValues.get(motIndex);
			if (bf.length() > 0)
			bf.append("#");

			bf.append("8");
			bf.append(".");
			bf.append( motValue.getId());
		}
		return bf.toString();
	}


}
