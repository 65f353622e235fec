package edu.bu.signstream.codingScheme.ui.importLegacyCodingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Holds a two-level tree for one coding scheme. The root wraps the scheme, its children wrap
 * SS3Field objects, and their children wrap SS3FieldValue objects. The constructor adds fields and
 * values in collated name order; later add calls go wherever SortableTreeNode.add puts them.
 */
public class CSDelegate {

  /** The root node representing the whole coding schema. */
  private SortableTreeNode topNode = null;

  /** Service used to sort fields and values by name. */
  private CodingSchemaService service;

  /**
   * Creates a new CSDelegate object.
   */
  public CSDelegate(SS3CodingScheme codingScheme, CodingSchemaService service) {
    // The service has to be assigned before init runs, because init uses it to sort the fields and
    // values.
    this.service = service;
    topNode = new SortableTreeNode(codingScheme);
    init(codingScheme);
  }

  /**
   * Initializes this object.
   */
  private void init(SS3CodingScheme codingScheme) {

    // Field names that collate as equal end up as one entry. A null entry in the sorted list is
    // skipped rather than added as a node.
    ArrayList list = service.sortByFiedName(codingScheme.getFields().values());
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      SS3Field field = (SS3Field) iterator.next();
      if (field != null)
        addSS3Field(field);
    }

  }

  /**
   * This method adds given <tt>field</tt> to the root of <tt>topNode</tt>.
   */
  public void addSS3Field(SS3Field field) {
    SortableTreeNode fieldNode = new SortableTreeNode(field);
    topNode.add(fieldNode);
    // Values are sorted the same way as fields, so values whose names collate as equal end up as a
    // single child.
    ArrayList list = service.sortByValueName(field.getValuesAsList());
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      SS3FieldValue value = (SS3FieldValue) iterator.next();
      addSS3FieldValue(value, (fieldNode));
    }

  }

  /**
   * This method removes given <tt>field</tt> from the root of <tt>topNode</tt>.
   * 
   * @return true if the field was found and removed, otherwise false.
   */
  public boolean removeSS3Field(SS3Field field) {
    // Fields are matched by name, ignoring case, not by object identity.
    SortableTreeNode fieldNode = getSortableTreeNodeRepresentation(field);
    if (fieldNode != null) {
      topNode.remove(fieldNode);
      return true;
    }

    return false;
  }

  /**
   * This method adds given <tt>value</tt> to <tt>field</tt>. Returns True if
   * the value was successfully added,otherwise False.
   * 
   * @param field represents a field name in a coding schema.
   */
  public boolean addSS3FieldValue(SS3FieldValue value, SS3Field field) {
    SortableTreeNode fieldNode = getSortableTreeNodeRepresentation(field);
    if (fieldNode != null) {
      addSS3FieldValue(value, (fieldNode));
      return true;
    }

    return false;
  }

  /**
   * This method returns a SortableTreeNode representation of <tt>field</tt>
   * if it is already contained by this delegate. Otherwise returns
   * <tt>null</tt>
   */
  public SortableTreeNode getSortableTreeNodeRepresentation(SS3Field field) {
    // Only the root's direct children are searched, and the first name match wins. A null field
    // name throws here.
    for (Enumeration en = topNode.children(); en.hasMoreElements();) {
      Object obj = en.nextElement();
      SortableTreeNode fieldNode = (SortableTreeNode) obj;
      Object userObj = fieldNode.getUserObject();
      if (userObj instanceof SS3Field) {
        SS3Field fld = (SS3Field) userObj;
        if (field.getName().equalsIgnoreCase(fld.getName())) {
          return fieldNode;
        }
      }
    }

    return null;

  }

  /**
   * Adds given <tt>value</tt> under given <tt>fieldNode</tt>
   */
  public void addSS3FieldValue(SS3FieldValue value, SortableTreeNode fieldNode) {
    // There is no duplicate check, so adding the same value twice gives two child nodes.
    SortableTreeNode valueNode = new SortableTreeNode(value);
    fieldNode.add(valueNode);
  }

  /**
   * This method removes specified <tt>fieldValue</tt> from <tt>field</tt>
   * if a match is found.
   * 
   * @return true if the value was found and removed, otherwise false.
   */
  public boolean removeSS3FieldValue(SS3FieldValue fieldValue, SS3Field field) {
    SortableTreeNode fieldNode = getSortableTreeNodeRepresentation(field);
    if (fieldNode != null) {
      // Only the first value matching by name, ignoring case, is removed. The method returns
      // straight away, so the enumeration is never advanced after the tree has changed.
      for (Enumeration chEn = fieldNode.children(); chEn.hasMoreElements();) {

        Object chObj = chEn.nextElement();
        SortableTreeNode valueNode = (SortableTreeNode) chObj;

        Object userChObj = valueNode.getUserObject();
        if (userChObj instanceof SS3FieldValue) {
          SS3FieldValue value = (SS3FieldValue) userChObj;
          if (value.getName().equalsIgnoreCase(fieldValue.getName())) {

            fieldNode.remove(valueNode);
            return true;

          }
        }
      }

    }
    return false;
  }

  /**
   * @return The <tt>SortableTreeNode</tt> representation of <tt>codingScheme</tt>.
   */
  public SortableTreeNode getSortableTreeNode() {
    return topNode;
  }

}
