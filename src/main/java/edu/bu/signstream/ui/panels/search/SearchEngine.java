package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

// Performs searching on a project
public class SearchEngine
{
   private SearchTreeNode rootSearchTreeNode = null;
   private SS3Database database = null;
   /**
    * Every gloss window item in the project, in partition, tier and item order. Negation returns
    * "all items except these" by copying this list, so it is the universe for every NOT.
    */
   private ArrayList<SS3GlossWindowItem> fullItemList;
   
   //------------------------------------------------------------------
   // Constructor
   //------------------------------------------------------------------
   public SearchEngine(SS3Database database) {
      this.database = database;

      // With a null database the list stays null. Any later negation then fails when it copies
      // fullItemList, and searchRule and searchBinaryGroup fail on database.
      if (database != null) {
         fullItemList = new ArrayList<SS3GlossWindowItem>();        
         ArrayList<SS3TemporalPartition> temporalPartitions = database.getSS3GlossWindow().getTemporalPartitions();
 
         // for each temporal partition in a project
         for (SS3TemporalPartition temporalPartition : temporalPartitions) {
            // get its segment tiers
            ArrayList<SS3GlossWindowSegment> segmentTiers = temporalPartition.getTemporalPartitionSegments();
         
            // for each segment tier in a temporal partition
            for (SS3GlossWindowSegment segmentTier : segmentTiers) {
               ArrayList<SS3GlossWindowItem> items = segmentTier.getSS3GlossWindowItems();
            
               // Items are added once per tier. The same item held by two tiers would appear
               // twice, and removeAll would drop both copies.
               fullItemList.addAll(items);
            }
         }
      }
   }

   //------------------------------------------------------------------
   // Perform the search tree recursively
   //------------------------------------------------------------------
   public ArrayList<SS3GlossWindowItem> search(SearchTreeNode rootSearchTreeNode) {
   
      // start at the root node
      this.rootSearchTreeNode = rootSearchTreeNode;

      // exceute the search starting at the root
      return searchRecursively(rootSearchTreeNode);      
   }   

   //------------------------------------------------------------------
   // Search a node according to its operator, recursing into its
   // child groups
   //------------------------------------------------------------------
   private ArrayList<SS3GlossWindowItem> searchRecursively(SearchTreeNode searchTreeNode) {
   
      ArrayList<SS3GlossWindowItem> items = new ArrayList<SS3GlossWindowItem>();
      SearchTreeNode firstChildNode = null;
      SearchTreeNode secondChildNode = null;
      
     // Children are only captured when there are exactly two. WITH, BEFORE and AFTER on a group
     // with any other child count get null nodes and fail in searchBinaryGroup.
     if (searchTreeNode.getChildCount() == 2) {
         // get the first two children.  These should only be exist for binary operators
         firstChildNode = (SearchTreeNode) searchTreeNode.getFirstChild();
         secondChildNode = (SearchTreeNode) searchTreeNode.getLastChild();
     }
      
      // A null operator fails in the switch. Any operator other than the five listed falls to
      // default and yields an empty list, which negation turns into every item.
      SearchOperator searchOperator = searchTreeNode.getSearchOperator();   
      
      switch (searchOperator) {
         case AND : // search the group
                    items = searchAnd(searchTreeNode);                                
                    break;
         case OR :  // search the group
                    items = searchOr(searchTreeNode);
                    break;
         case WITH:
         case BEFORE:
         case AFTER: items = searchBinaryGroup(searchOperator, firstChildNode, secondChildNode);
                     break;
         default:
      }
      
      // check for this groups node negation and negate the items in addition to this 
      // groups negated operator
      if (searchTreeNode.isNegateGroup()) {
         // Group negation is applied after the operator, so NOT(A AND B) is the complement of the
         // intersection. Negating an empty result gives every item.
         ArrayList<SS3GlossWindowItem> allOtherItems = new ArrayList<SS3GlossWindowItem>(fullItemList);

         allOtherItems.removeAll(items);
         return allOtherItems;
      }
      else {
         return items;
      }      
   }

   //------------------------------------------------------------------
   // Search the data model given one rule node.
   // data -- data from a rule nodes user object
   //------------------------------------------------------------------
   private ArrayList<SS3GlossWindowItem> searchRule(SearchExpressionData data) {
      ArrayList<SS3GlossWindowItem> results = new ArrayList<SS3GlossWindowItem>();
      // The copy is made up front so that negateRule can subtract the results from it without
      // touching fullItemList.
      ArrayList<SS3GlossWindowItem> allOtherItems = new ArrayList<SS3GlossWindowItem>(fullItemList);

      boolean validData = data.isValidData();
      boolean negateField = data.isNegateField();
      boolean negateFieldAndValue = data.isNegateFieldAndValue();
      boolean negateParticipant = data.isNegateParticipant();
      boolean negateRule = data.isNegateRule();
      boolean negateValue = data.isNegateValue();
      boolean exactWord = data.isExactWord();
      boolean matchCase = data.isMatchCase();
      String participantName = data.getParticipantName();
      String fieldID = data.getFieldID();
      String valueName = data.getValueName();
      String valueText = data.getValueText();
 
      // if the data is not valid, there is nothing to search for
      if (!validData) return results;
 
      ArrayList<SS3TemporalPartition> temporalPartitions = database.getSS3GlossWindow().getTemporalPartitions();
 
      // for each temporal partition in a project
      for (SS3TemporalPartition temporalPartition : temporalPartitions) {
         // get its segment tiers
         ArrayList<SS3GlossWindowSegment> segmentTiers = temporalPartition.getTemporalPartitionSegments();
         
         // for each segment tier in a temporal partition
         for (SS3GlossWindowSegment segmentTier : segmentTiers) {
            ArrayList<SS3GlossWindowItem> items = segmentTier.getSS3GlossWindowItems();
                  
            // Determine if we are comparing on a specific participant
            if (participantName == null || participantName.equals("any") ||
            participantName.equals(segmentTier.getParticipantLabel()) != negateParticipant) {
               // for each item in a segment tier in a temporal partition
               for (SS3GlossWindowItem item : items) {
               
                  // Get the statement fields for each item
                  ArrayList<SS3StatementField> fields = item.getStatementFields();
                  ArrayList<SS3StatementField> filteredFields = null;

                     // negateField keeps every field except fieldID. Without it, only fields whose
                     // id equals fieldID are kept. A field with a null id fails on getId().equals.
                     if (fieldID != null) {
                        // perform filtering on the field id because we know it is not null
                        filteredFields = new ArrayList<SS3StatementField>();
                        for (SS3StatementField field : fields) {
                           if (negateField) {
                              if (!field.getId().equals(fieldID)) {
                                 filteredFields.add(field);
                              }
                           }
                           else {
                              if (field.getId().equals(fieldID)) {
                                 filteredFields.add(field);
                              }
                           }
                        }
                     }
                     else {
                        // field is null so let everything through
                        filteredFields = fields;
                     }
                   
                     // Starting from negateValue makes a negated value count as matched when there
                     // are no filtered fields or no item text matches. For example, NOT "book" on
                     // an item with no matching field is a hit.
                     boolean matchFound = negateValue;

                     // now loop through the filtered statement fields                  
                     for (SS3StatementField field : filteredFields) {
                        ArrayList<SS3Entity> entities = field.getSS3Entities();

                        // An empty field resets the flag, and the loop goes on to the next field.
                        // A later field can still set it again.
                        if (entities.isEmpty()) {
                           // if there are not entities for a field, that surely does
                           // not match the term
                           matchFound = false;
                        }
                        else {
                           // entities hold start and end times.  For the rule
                           // search, they dont matter; only the text of their items does.
                           for (SS3Entity entity : entities) {
                              ArrayList<SS3Item> entityItems = entity.getItems();
                              for (SS3Item entityItem : entityItems) {
                                 String itemText = entityItem.getText();
                                 String ruleText = null;
                           
                                 // text was not a single entity text so, just use the value within
                                 // this filed.  We treat the field name as exact word always
                                 if ((valueText != null) && (!valueText.isEmpty())) {
                                    ruleText = valueText;
                                 }
                                 else {
                                    ruleText = valueName;
                                    // exactWord is overwritten for the rest of this search call,
                                    // not just this item. After one fallback to valueName, later
                                    // items also use exact matching.
                                    exactWord = true;
                                 }

                                 // lowercase both strings if match case is not set
                                 if (!matchCase) {
                                    // A null valueName when valueText is empty fails here when
                                    // matchCase is off, or on equals below when it is on.
                                    ruleText = ruleText.toLowerCase();
                                    itemText = itemText.toLowerCase();
                                 }
                                            
                                 // perform the appropriate string matching
                                 if (ruleText.equals("any")) {
                                    matchFound = !negateValue;
                                 }
                                 else if (exactWord) {
                                    if (itemText.equals(ruleText) || data.getValueID() != null && data.getValueID().equals(entityItem.getId())) {
                                       matchFound = !negateValue;
                                    }
                                 }
                                 else {
                                    // substring matching
                                    if (itemText.contains(ruleText)) {
                                       matchFound = !negateValue;
                                    }
                                 }
                              }
                              // Once matchFound differs from negateValue the outcome for this item is
                              // decided. The breaks only stop the scan early; they do not change the outcome.
                              if (matchFound != negateValue) break;
                           }
                        }
                        if (matchFound != negateValue) break;
                     }

                     // at this point, we have preformed a match.  now check if this is the
                     // final rule whereby we need to actully reurn results. 
                     if (matchFound && (!negateFieldAndValue)){
                        // just check if we already have the item
                        if (!results.contains(item)) {
                           results.add(item);   // add it because its our search term
                        }
                     }
                     else if ((!matchFound) && negateFieldAndValue) {
                        // just check if we already have the item
                        if (!results.contains(item)) {
                           results.add(item);   // add it because it is not our search term
                        }
                     }
               }
            }
         }
      }
      
      // negateRule complements the rule against every project item, including items on tiers
      // skipped by the participant filter.
      if (negateRule) {
         allOtherItems.removeAll(results);
         return allOtherItems;
      }
      return results;
   }

   //------------------------------------------------------------------
   // do the AND's logical AND operation on the children
   //------------------------------------------------------------------
   private ArrayList<SS3GlossWindowItem> searchAnd(SearchTreeNode node) {
      ArrayList<ArrayList<SS3GlossWindowItem>> lists = new ArrayList<ArrayList<SS3GlossWindowItem>>();
      
      // for each child of this and group node
      for (SearchTreeNode child : node.getChildrenAsList()) {
         ArrayList<SS3GlossWindowItem> items = null;

         if (child.isRuleNode()) {
            // get its user data and searh for the rule node returning arrray of SS3Items for this rule
            SearchExpressionData data = child.getData();
            items = searchRule(data);
            lists.add(items);
         }
         else if (child.isGroupNode()) {
            // search the child
            items = searchRecursively(child);            
            lists.add(items);
         }
      }

      // perform a logical AND by doing a sequence of conjunctions
      return intersection(lists);
   }

   //------------------------------------------------------------------
   // do the OR's logical OR operation on the children
   //------------------------------------------------------------------
   private ArrayList<SS3GlossWindowItem> searchOr(SearchTreeNode node) {
      ArrayList<ArrayList<SS3GlossWindowItem>> lists = new ArrayList<ArrayList<SS3GlossWindowItem>>();
      
      // for each child of this OR group node
      for (SearchTreeNode child : node.getChildrenAsList()) {
         ArrayList<SS3GlossWindowItem> items = null;
      
         if (child.isRuleNode()) {
            // get its user data and searh for the rule node returning arrray of SS3Items for this rule
            SearchExpressionData data = child.getData();
            items = searchRule(data);
            lists.add(items);
         }
         else if (child.isGroupNode()) {
            // search the child
            items = searchRecursively(child);            
            lists.add(items);
         }
      }
      
      // perform a logical OR by doing a union sequence on the children
      return union(lists);
   }

   //------------------------------------------------------------------
   // do the logical BEFORE, AFTER, or WITH on the 2 children
   //------------------------------------------------------------------
   private ArrayList<SS3GlossWindowItem> searchBinaryGroup(SearchOperator operator, 
                                                           SearchTreeNode node, 
                                                           SearchTreeNode node2) 
{
      ArrayList<SS3GlossWindowItem> results = new ArrayList<SS3GlossWindowItem>();
  
      // Only the first node's participant settings are used, and the participant filter applies to
      // both sides. Both sides are also checked against the same item's fields, not against other
      // items.
      SearchExpressionData data = node.getData();
      boolean validData = data.isValidData();
      boolean negateField = data.isNegateField();
      boolean negateParticipant = data.isNegateParticipant();
      boolean negateValue = data.isNegateValue();
      boolean exactWord = data.isExactWord();
      boolean matchCase = data.isMatchCase();
      String participantName = data.getParticipantName();
      String fieldID = data.getFieldID();
      String valueName = data.getValueName();
      String valueText = data.getValueText();
      // The frame modes are passed to binaryOperatorComparator, which compares them to the exact
      // strings "ANY", "START" and "END". Any other value makes every comparison false, and null
      // fails there.
      String frameSearchBy = data.getFrameSearchBy();
      
      // if the data is not valid, there is nothing to search for
      if (!validData) return results;
      
      ArrayList<SS3TemporalPartition> temporalPartitions = database.getSS3GlossWindow().getTemporalPartitions();
      
      // for each temporal partition in a project
      for (SS3TemporalPartition temporalPartition : temporalPartitions) {
        // get its segment tiers
        ArrayList<SS3GlossWindowSegment> segmentTiers = temporalPartition.getTemporalPartitionSegments();
        // for each segment tier in a temporal partition
        for (SS3GlossWindowSegment segmentTier : segmentTiers) {
        
           ArrayList<SS3GlossWindowItem> items = segmentTier.getSS3GlossWindowItems();
        
           // Determine if we are comparing on a specific participant
           if (participantName == null || participantName.equals("any") ||
               participantName.equals(segmentTier.getParticipantLabel()) != negateParticipant) {
 
              // for each item in a segment tier in a temporal partition
              for (SS3GlossWindowItem item : items) {
                 
                 boolean comparisonSuccess = false;
                     
                 // Get the statement fields for each item
                 ArrayList<SS3StatementField> fields = item.getStatementFields();
                 ArrayList<SS3StatementField> filteredFields = null;

                 if (fieldID != null) {
                    // perform filtering on the field
                    filteredFields = new ArrayList<SS3StatementField>();
                    for (SS3StatementField field : fields) {
                       if (negateField) {
                          if (!field.getId().equals(fieldID)) {
                             filteredFields.add(field);
                          }
                       }
                       else {
                          if (field.getId().equals(fieldID)) {
                             filteredFields.add(field);
                          }
                       }
                    }
                 }
                 else {
                    // field was not specified so let everything through
                    filteredFields = fields;
                 }
                    
                 boolean matchFound = negateValue;

                 // now loop through the filtered statement fields                  
                 for (SS3StatementField field : filteredFields) {

                    ArrayList<SS3Entity> entities = field.getSS3Entities();
                    
                    if (entities.isEmpty()) {
                       // if there are not entities for a field, that surely does
                       // not match the term
                       matchFound = false;
                    }
                    else {
                       // entities hold start and end times, which are used by
                       // the operator comparison below

                       // Save the entity metainfo for comparison, if required
                       // below
                       int itemStartTime=-1;
                       int itemEndTime=-1;                                       
                       for (SS3Entity entity : entities) {
                          itemStartTime = entity.getStartTime();
                          itemEndTime = entity.getEndTime();
                                          
                          ArrayList<SS3Item> entityItems = entity.getItems();
                          for (SS3Item entityItem : entityItems) {
                             String itemText = entityItem.getText();
                             String ruleText = null;

                             // text was not a single entity text so, just use the value within
                             // this filed.  We treat the field name as exact word always
                             if ((valueText != null) && (!valueText.isEmpty())) {
                                ruleText = valueText;
                             }
                             else {
                                ruleText = valueName;
                                exactWord = true;
                             }

                             // lowercase both strings if match case is not set
                             if (!matchCase) {
                                ruleText = ruleText.toLowerCase();
                                itemText = itemText.toLowerCase();
                             }
                                            
                             // Perform the appropriate string matching of the 
                             // value text/value against the entity text
                             matchFound = negateValue;
                             if (ruleText.equals("any")) {
                                matchFound = !negateValue;
                             }
                             else if (exactWord) {
                                if (itemText.equals(ruleText) || data.getValueID() != null && data.getValueID().equals(entityItem.getId())) {
                                   matchFound = !negateValue;
                                }
                             }
                             else {
                                // substring matching
                                if (itemText.contains(ruleText)) {
                                   matchFound = !negateValue;
                                }
                              }  
                                  
                             comparisonSuccess = false;
                             if (!matchFound) {
                                // value text/value didn't match, so let's continue
                                // with another item
                                continue;
                             }


                             // If we get this far, the search terms node.getData() match this item.
                             // Let's now compare it with the second child of this binary
                             // operator (i.e. node2).                          
                             SearchExpressionData data2 = node2.getData();
                             boolean validData2 = data2.isValidData();
                             boolean negateField2 = data2.isNegateField();
                             boolean negateValue2 = data2.isNegateValue();
                             boolean exactWord2 = data2.isExactWord();
                             boolean matchCase2 = data2.isMatchCase();
                             String fieldID2 = data2.getFieldID();
                             String valueName2 = data2.getValueName();
                             String valueText2 = data2.getValueText();
                             String frameSearchBy2 = data2.getFrameSearchBy();
                                                   
                             // if the data is not valid, there is nothing to search for
                             if (!validData2) return results;
                                
                             // Get the statement fields for each item
                             ArrayList<SS3StatementField> fields2 = item.getStatementFields();
                             ArrayList<SS3StatementField> filteredFields2 = null;

                                // Perform filtering on the field
                                if (fieldID2 != null) {
                                   // perform filtering on the field
                                   filteredFields2 = new ArrayList<SS3StatementField>();
                                   for (SS3StatementField field2 : fields2) {
                                      if (negateField2) {
                                         if (!field2.getId().equals(fieldID2)) {
                                            filteredFields2.add(field2);
                                         }
                                      }
                                      else {
                                         if (field2.getId().equals(fieldID2)) {
                                            filteredFields2.add(field2);
                                         }
                                      }
                                   }
                                }
                                else {
                                   // field was not specified so let everything through
                                   filteredFields2 = fields2;
                                }
                             
                                boolean matchFound2 = negateValue2;                                                             
                                // now loop through the filtered items                  
                                for (SS3StatementField field2 : filteredFields2) {
                                   ArrayList<SS3Entity> entities2 = field2.getSS3Entities();
                                      
                                   if (entities2.isEmpty()) {
                                      // if there are not entities for a field, that surely does
                                      // not match the term
                                      matchFound2 = false;
                                         }
                                   else {
                                      // entities hold start and end times, which are used by
                                      // the operator comparison below
                                      int itemStartTime2=-1;
                                      int itemEndTime2=-1;                                       
                                      for (SS3Entity entity2 : entities2) {
                                         itemStartTime2 = entity2.getStartTime();
                                         itemEndTime2 = entity2.getEndTime();
                                                 
                                         ArrayList<SS3Item> entityItems2 = entity2.getItems();
                                         for (SS3Item entityItem2 : entityItems2) {
                                            String itemText2 = entityItem2.getText();
                                            String ruleText2 = null;

                                            // text was not a single entity text so, just use the value within
                                            // this filed.  We treat the field name as exact word always
                                            if ((valueText2 != null) && (!valueText2.isEmpty())) {
                                               ruleText2 = valueText2;
                                            }
                                            else {
                                               ruleText2 = valueName2;
                                               exactWord2 = true;
                                            }

                                            // lowercase both strings if match case is not set
                                            if (!matchCase2) {
                                               ruleText2 = ruleText2.toLowerCase();
                                               itemText2 = itemText2.toLowerCase();
                                            }
                                                        
                                            // Perform the appropriate string matching against
                                            // the entity text
                                            if (ruleText2.equals("any")) {
                                               matchFound2 = !negateValue2;
                                            }
                                            else if (exactWord2) {
                                               if (itemText2.equals(ruleText2) || data2.getValueID() != null && data2.getValueID().equals(entityItem2.getId())) {
                                                  matchFound2 = !negateValue2;
                                               }
                                            }
                                            else {
                                               // substring matching
                                               if (itemText2.contains(ruleText2)) {
                                                  matchFound2 = !negateValue2;
                                               }
                                            }
                                                                                                  
                                            if (matchFound && matchFound2) {                                                                 
                                               // Side one's frames are always passed first, so
                                               // BEFORE and AFTER mean "first child relative to
                                               // second child".
                                               comparisonSuccess = binaryOperatorComparator(operator, frameSearchBy, itemStartTime, itemEndTime, frameSearchBy2, itemStartTime2, itemEndTime2);
                                               if (comparisonSuccess) {
                                                  // found a match
                                                  break;
                                               }
                                            }
                                         }
                                         
                                         if (comparisonSuccess) {
                                            break;
                                         }  

                                         // reset match found                                                    
                                         matchFound2 = negateValue2;    
                                     }

                                    }
                                    
                                    if (comparisonSuccess) {
                                       // found a match
                                       break;
                                    }  

                                    // reset match found                                                    
                                    matchFound2 = negateValue2;

                                }
                             if (!comparisonSuccess) {
                                // no match was found for this operator configuration
                                comparisonSuccess = false;
                                continue;
                             }

                             // found a match
                             break;
                          }
                          if (comparisonSuccess) {
                             // found a match
                             break;
                          }  
                       }
                                    } 
                    if (comparisonSuccess) {
                       // found a match
                       break;
                    }
                 }
                 
                 // An item is kept only when some entity pair passes both text tests and the frame
                 // comparison.
                 if (comparisonSuccess) {
                    // just check if we already have the item
                    if (!results.contains(item)) {
                        results.add(item);
                    }
                 }
              }
           }
        }
     }

     return results;
   }

   //------------------------------------------------------------------
   // given a arraylists of arrayList of SS3GlossWindowItems, performs
   // a set intersetion operation and returns the items in every list
   //------------------------------------------------------------------
   private ArrayList<SS3GlossWindowItem> intersection(ArrayList<ArrayList<SS3GlossWindowItem>> lists) {
      ArrayList<SS3GlossWindowItem> results = new ArrayList<SS3GlossWindowItem>();

      int listsSize = lists.size();
   
      if (listsSize == 0) {
         return results;   
      }
      else if (listsSize == 1) {
         // With a single list, that list itself is returned, not a copy. Later removeAll or
         // retainAll by a caller changes the child's result list.
         results = lists.get(0);
      }
      else {
         // retainAll changes the first child's list in place. Duplicates in it survive as long as
         // the item is in every other list.
         results = lists.get(0);
            for (int i=1;i<listsSize;i++) {
            ArrayList<SS3GlossWindowItem> list = lists.get(i);
            
            // Retain only the elements in this collection that are contained in the 
            // specified collection.  In other words, removes from this collection 
            // all of its elements that are not contained in the specified collection
            results.retainAll(list);         
         }
      }            
      
      return results;
   }

   
   //------------------------------------------------------------------
   // given a arraylists of arrayList of SS3GlossWindowItems, performs
   // a set union operation and returns all items unique items in all
   // lists
   //------------------------------------------------------------------
   private ArrayList<SS3GlossWindowItem> union(ArrayList<ArrayList<SS3GlossWindowItem>> lists) {
      Set<SS3GlossWindowItem> setResults = new LinkedHashSet<SS3GlossWindowItem>();      
      ArrayList<SS3GlossWindowItem> results = new ArrayList<SS3GlossWindowItem>();

      int listsSize = lists.size();
   
      if (listsSize == 0) {
         return results;   
      }
      else if (listsSize == 1) {
         // With a single list, it is returned as is, without duplicate removal or copying.
         results = lists.get(0);
      }
      else {
         for (ArrayList<SS3GlossWindowItem> list : lists) {
            setResults.addAll(list);
         }
            
         // create a list from the set
         results = new ArrayList<SS3GlossWindowItem>(setResults);
      }            
      
      return results;
   }


   //------------------------------------------------------------------
   // Compare to see if the SS3Item corresponding to startTime1 is 
   // BEFORE, AFTER, or WITH the SS3item corresponding to startTime2
   //------------------------------------------------------------------
   private boolean binaryOperatorComparator(SearchOperator operator,
                                            String searchBy1,
                                            int startTime1,
                                            int endTime1,
                                            String searchBy2,
                                            int startTime2,
                                            int endTime2) {
      // There should always be valid search frames (not -1)
      // however just in case there isnt, this prevents false positives
      if (startTime1 < 0 || endTime1 < 0 ||
          startTime2 < 0 || endTime2 < 0)
        {
         return false;
        }  
      
      switch(operator)
      {
         case WITH:

          	// Special case - make sure we ignore cases where the two  
            // time points aren't physical possible.
            if (startTime1 > endTime2) { return false; }
          	
            if (searchBy1.equals("ANY")) {
                if (searchBy2.equals("ANY")) {
                   // return true if the timeframes of item1 and item2
                   // overlap (inclusive).
                   return (isBetweenInclusive(startTime1,startTime2,endTime2) ||
                        isBetweenInclusive(startTime2,startTime1,endTime1));  
                   
                } else if (searchBy2.equals("START")) {
                   return isBetweenInclusive(startTime2,startTime1,endTime1);
                } else if (searchBy2.equals("END")) {
                   // Comparisons on frames are inclusive. End 2 equal to start 1 counts as WITH.
                   return isBetweenInclusive(endTime2,startTime1,endTime1);
                }  
            } else if (searchBy1.equals("START")) {
                if (searchBy2.equals("ANY")) {
                   // the start of item1 must fall within frame2
                   return isBetweenInclusive(startTime1,startTime2,endTime2);
                } else if (searchBy2.equals("START")) {
                   // Since we only care about the side-by-side concept,
                   // both entities must start at the same frame. 
                   return (startTime1 == startTime2);
                } else if (searchBy2.equals("END")) {
                   return (startTime1 == endTime2);
                }
            } else if (searchBy1.equals("END")) {
                if (searchBy2.equals("ANY")) {
                   // the end of item1 must fall within frame2
                   return isBetweenInclusive(endTime1,startTime2,endTime2);
                } else if (searchBy2.equals("START")) {
                   return (endTime1 == startTime2);
                } else if (searchBy2.equals("END")) {
                   return (endTime1 == endTime2);
                }
            } 
            // An unrecognised mode breaks out of the case and returns false.
            break;
            
         case BEFORE:
            if (searchBy1.equals("ANY")) {
                 if (searchBy2.equals("ANY")) {
                    // return true if item1 starts no later than the end of item2
                    return (startTime1 <= endTime2);
                    
                 } else if (searchBy2.equals("START")) {
                    // return true if some part of item1 is before the start of item2
                    return (startTime1 < startTime2);
                 } else if (searchBy2.equals("END")) {
                    return (startTime1 < endTime2);
                 }  
              } else if (searchBy1.equals("START")) {
                 if (searchBy2.equals("ANY")) {
                    // the start of item1 must come before the end of item2
                    return (startTime1 < endTime2);
                 } else if (searchBy2.equals("START")) {
                    // only the startpoints are compared
                    return (startTime1 < startTime2);
                 } else if (searchBy2.equals("END")) {
                    return (startTime1 < endTime2);
                 }
              } else if (searchBy1.equals("END")) {
                 if (searchBy2.equals("ANY")) {
                    // the end of item1 must come before the end of item2
                    return (endTime1 < endTime2);
                 } else if (searchBy2.equals("START")) {
                    return (endTime1 < startTime2);
                 } else if (searchBy2.equals("END")) {
                    return (endTime1 < endTime2);
                 }
              } 
              break;
              
         case AFTER:
            if (searchBy1.equals("ANY")) {
                 if (searchBy2.equals("ANY")) {
                    // return true if item2 starts no later than the end of item1
                    return (startTime2 <= endTime1);
                    
                 } else if (searchBy2.equals("START")) {
                    // return true if some part of item1 is at or after the start of item2
                    return (startTime2 <= endTime1);
                 } else if (searchBy2.equals("END")) {
                    // ANY/END is decided by comparing ends, not starts.
                    return (endTime1 > endTime2);
                 }  
              } else if (searchBy1.equals("START")) {
                 if (searchBy2.equals("ANY")) {
                    // the start of item1 must come after the start of item2
                    return (startTime1 > startTime2);
                 } else if (searchBy2.equals("START")) {
                    // only the startpoints are compared
                    return (startTime1 > startTime2);
                 } else if (searchBy2.equals("END")) {
                    return (startTime1 > endTime2);
                 }
              } else if (searchBy1.equals("END")) {
                 if (searchBy2.equals("ANY")) {
                    // the end of item1 must be at or after the start of item2
                    return (endTime1 >= startTime2);
                 } else if (searchBy2.equals("START")) {
                    return (endTime1 >= startTime2);
                 } else if (searchBy2.equals("END")) {
                    return (endTime1 > endTime2);
                 }
              } 
              break;         
         default:
      }      
     
      return false;
   }
   
   //------------------------------------------------------------------
   // Returns true if FrameCheck falls within the range specified by 
   // frame1 and frame2, inclusive.   
   //------------------------------------------------------------------
   private boolean isBetweenInclusive(int frameCheck, int frame1, int frame2) {
      // Works only when frame1 is at most frame2. Reversed bounds always give false.
      boolean ret = (frameCheck>=frame1 && frameCheck<=frame2); 
      return ret;
   }
}
