/*
 * Handles clicks on hand shape palette labels. The clicked JLabel is matched by equals against the
 * palette's map from field values to labels, and the matching value is passed to the palette
 * client; in letter mode its letter is also appended to the letters text field.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;

class LabelMouseListener extends MouseAdapter {
		
	private PaletteUtil paletteUtil = null;
	
	/**
	 * When true, a click also appends the value's letter to the text field.
	 */
	private boolean isLetter = false;

		
	public LabelMouseListener(PaletteUtil paletteUtil) {
		this.paletteUtil = paletteUtil;
	}
		
		
	public void setLetter(boolean isLetter) {
		this.isLetter = isLetter;
	}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			
			if(e.getSource() instanceof JLabel) {
				
				JLabel label = (JLabel)e.getSource();
				HashMap<SS3FieldValue, JLabel> icons = paletteUtil.getHandshapes();

				Set<SS3FieldValue> keySet = icons.keySet();
				Iterator<SS3FieldValue> iterator = keySet.iterator();
				
				// This is a linear scan of the map. A source that is not a label, or is not in the
				// map, changes nothing; the first match marks the loaded collection updated and
				// returns.
				while(iterator.hasNext()) {
					
					SS3FieldValue value = iterator.next();
					JLabel label1 = icons.get(value);
					
					if(label.equals(label1)) {
						
						paletteUtil.getHandShapePalletClient().setItem(value);
						
						if(isLetter) {
							
							String str = paletteUtil.getLettersTxtfld().getText();
							String letter = value.getLetter();
							
							String newStr = str + letter;
							paletteUtil.getLettersTxtfld().setText(newStr);

						}
						
						SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
						
						return;
					}
				}
			}
		}
		
	}
