/*
 * Central constants for the vo classes: four reserved numeric codes with matching string labels
 * for hold, onset, offset and empty marks, file and scrap format version numbers, short string
 * identifiers for track types, hand and dominance markers, and three track group ids with id
 * offsets. The numeric codes and the TYPE_HOLD through TYPE_EMPTY strings carry the same digits,
 * so code can compare either form. Two static methods build lists from these values: one builds a
 * fresh list on each call, the other builds its list once and then caches it.
 */
package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;

public class Constants {

  /**
   * The four reserved codes are consecutive integers from 400000 to 400003;
   * getReservedCodingSchemaCodes and the TYPE_HOLD to TYPE_EMPTY strings depend on these exact
   * values, so changing one here means changing its string twin further down.
   */
  public static final int HOLD_CODE = 400000;
  public static final int ONSET_CODE = 400001;
  public static final int OFFSET_CODE = 400002;
  public static final int EMPTY_CODE = 400003;


  public static final String HOLD_VAL = "HOLD";
  public static final String ONSET_VAL = "ONSET";
  public static final String OFFSET_VAL = "OFFSET";
  public static final String EMPTY_VAL = "EMPTY";

  /**
   * Mixed-case labels; a case-sensitive comparison against the upper-case *_VAL strings above
   * never matches them.
   */
  public static final String ONSET = "Onset";
  public static final String INITIAL_HOLD = "Initial Hold";
  public static final String OFFSET = "Offset";
  public static final String FINAL_HOLD = "Final Hold";
  public static final String VALUE = "Value";
  public static final String TEXT_VALUE = "Text Value";

  /**
   * Returns the reserved coding schema codes (hold, onset, offset, empty) as strings.
   */
  public static ArrayList<String> getReservedCodingSchemaCodes() {
    // A new list is built on every call, so a caller may change it freely; the order is hold,
    // onset, offset, empty, giving "400000", "400001", "400002", "400003".
    ArrayList<String> list = new ArrayList<String>();
    list.add("" + HOLD_CODE);
    list.add("" + ONSET_CODE);
    list.add("" + OFFSET_CODE);
    list.add("" + EMPTY_CODE);
    return list;
  }

  /**
   * Cache for getTestEntryIdList; stays null until the first call.
   */
  private static ArrayList<String> textEntryIdList = null;

  /**
   * Returns the lazily built list of test entry ids.
   */
  public static ArrayList<String> getTestEntryIdList() {
    // The list is built only on the first call, and every later call returns this same instance,
    // so an element added or removed by one caller is seen by all later callers. The six entries
    // are "31", "42", then "10000" and "10001" from the fixed group offset and "20000" and "20001"
    // from the lower group offset.
    if (textEntryIdList == null) {
      textEntryIdList = new ArrayList<>();
      textEntryIdList.add("31");
      textEntryIdList.add("42");
      textEntryIdList.add(Integer.toString(GROUP_FIXED_ID_OFFSET));
      textEntryIdList.add(Integer.toString(GROUP_FIXED_ID_OFFSET + 1));
      textEntryIdList.add(Integer.toString(GROUP_LOWER_ID_OFFSET));
      textEntryIdList.add(Integer.toString(GROUP_LOWER_ID_OFFSET + 1));
    }
    return textEntryIdList;
  }

  // file version constants
  public static final String SIGNATURE = "sASL";
  public static final int RECENT_FILE_VERSION = 31; // most recent previous version
  public static final int CURRENT_FILE_VERSION = 32;

  // current scrap format version for utterances
  public static final int UTT_CURR_SCRAP_FORMAT_VERSION = 14;

  // current scrap format versions for other data
  public static final int MD_CURR_SCRAP_FORMAT_VERSION = 1;
  public static final int MREF_CURR_SCRAP_FORMAT_VERSION = 1;
  public static final int FIELD_CURR_SCRAP_FORMAT_VERSION = 5;
  public static final int NON_MANUAL_DATA_CURR_SCRAP_FORMAT_VERSION = 4;
  public static final int GLOSS_CURR_SCRAP_FORMAT_VERSION = 3;

  /**
   * Single-digit type codes; none of them equals any of the lettered codes below, so a value from
   * one set never matches a value from the other.
   */
  public static final String TYPE_NON_MANUAL_OLD = "0";
  public static final String TYPE_GLOSS_OLD = "1";
  public static final String TYPE_POS_TAG_OLD = "2";
  public static final String TYPE_FREE_TEXT_OLD = "3";
  public static final String TYPE_HAND_SHAPE_OLD = "4";

  public static final String TYPE_NON_MANUAL = "NMN";
  public static final String TYPE_GLOSS = "GLS";
  public static final String TYPE_GLOSS_LEGACY = "LGLS";
  public static final String TYPE_DOM_GLOSS = "DGLS";
  public static final String TYPE_NON_DOM_GLOSS = "NGLS";
  public static final String TYPE_DOM_POS_TAG = "DPOS";
  public static final String TYPE_NON_DOM_POS_TAG = "NPOS";

  // Handshapes
  public static final String TYPE_RIGHT_HAND_SHAPE = "RHSH";
  public static final String TYPE_LEFT_HAND_SHAPE = "LHSH";

  public static final String TYPE_DOM_TEXT = "DTXT";
  public static final String TYPE_NON_DOM_TEXT = "NTXT";

  // Parameters
  public static final String TYPE_RIGHT_HAND_LOCATION = "RHSL";
  public static final String TYPE_LEFT_HAND_LOCATION = "LHSL";

  public static final String TYPE_RIGHT_HAND_MOVEMENT = "RHSM";
  public static final String TYPE_LEFT_HAND_MOVEMENT = "LHSM";

  public static final String TYPE_RIGHT_HAND_ORIENTATION = "RHSO";
  public static final String TYPE_LEFT_HAND_ORIENTATION = "LHSO";

  public static final String TYPE_RIGHT_HAND_SEL_FINGERS = "RHSSF";
  public static final String TYPE_LEFT_HAND_SEL_FINGERS = "LHSSF";
  public static final String TYPE_RIGHT_HAND_BASE_JOINTS = "RHSBJ";
  public static final String TYPE_LEFT_HAND_BASE_JOINTS = "LHSBJ";
  public static final String TYPE_RIGHT_HAND_SPREAD = "RHSSP";
  public static final String TYPE_LEFT_HAND_SPREAD = "LHSSP";

  public static final String TYPE_RIGHT_HAND_NON_BASE_JOINTS = "RHSNJ";
  public static final String TYPE_LEFT_HAND_NON_BASE_JOINTS = "LHSNJ";

  public static final String TYPE_RIGHT_HAND_NON_SEL_FINGERS = "RHSNF";
  public static final String TYPE_LEFT_HAND_NON_SEL_FINGERS = "LHSNF";

  public static final String TYPE_RIGHT_HAND_THUMB_CONTACT = "RHSTC";
  public static final String TYPE_LEFT_HAND_THUMB_CONTACT = "LHSTC";

  // Parameters (no handshapes)
  public static final String TYPE_HAND = "HND";
  public static final String TYPE_RIGHT_HAND = "RHND";
  public static final String TYPE_LEFT_HAND = "LHND";

  public static final String TYPE_FREE_TEXT = "FRT";

  public static final String RIGHT_HAND = "R";
  public static final String LEFT_HAND = "L";
  public static final String DOMINANT = "dom";
  public static final String NON_DOMINANT = "ndom";

  public static final String VC_BODY_LOCATION = "1";
  public static final String VC_PROXIMITY = "2";
  public static final String VC_LATERALIZATION = "3";
  public static final String VC_DIRECTIONAL_MOVEMENT = "4";
  public static final String VC_MOVEMENT_CONTOUR = "5";
  public static final String VC_REPETITION = "6";
  public static final String VC_COORDINATION = "7";
  public static final String VC_MANER_OF_TOUCH = "8";

  /**
   * These are the decimal strings of HOLD_CODE to EMPTY_CODE, so for example TYPE_HOLD.equals("" +
   * HOLD_CODE) is true.
   */
  public static final String TYPE_HOLD = "400000";
  public static final String TYPE_ONSET = "400001";
  public static final String TYPE_OFFSET = "400002";
  public static final String TYPE_EMPTY = "400003";

  // track groups
  public static final int GROUP_UPPER = 0;
  public static final int GROUP_FIXED = 1;
  public static final int GROUP_LOWER = 2;

  public final static int GROUP_FIXED_ID_OFFSET = 10000;
  public final static int GROUP_LOWER_ID_OFFSET = 20000;
}
