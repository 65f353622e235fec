package edu.bu.signstream.grepresentation.view.signbank;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A TreeNode object that contains a SignBankOccurrence object as its user object and represents
 * one occurrence returned from a SignBankLookup result.
 *
 */
public class SignBankResultNode extends DefaultMutableTreeNode{
private static final long serialVersionUID = 1L;

/**
 * The occurrence becomes the user object, and toString casts it back, so it must be a
 * SignBankOccurrence.
 */
public SignBankResultNode(SignBankOccurrence occurrence){
          super();
          setUserObject(occurrence);
          
  }

          
  /**
  * Override the toString method so that the variant label is printed 
  * for this node.  The SignBankOccurrence is a placeholder to an actual occurrence
  * in the library, so the actual variant lable must be obtained from the library
  * and not the private variable in the SignBankOccurrence Object
  */
  public String toString(){
		
		// Throws if the user object was replaced by another type or the parent variant is null.
		SignBankOccurrence signBankOccurrence = (SignBankOccurrence) this.getUserObject();
		SignBankVariant parentVariant = signBankOccurrence.getParentVariant();
		String parentVariantLabel = parentVariant.getVariantLabel();
		return parentVariantLabel;
  }
          
  
}
