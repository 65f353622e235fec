/*
 * Lets a user edit the gloss entity selected in the media toolbar. update() loads the entity's
 * text, sign type, dominant hand and handshapes into the form and a HandShapePanel. It derives
 * GlossEntityProperties from handshape lists and gloss text patterns, then snapshots the form into
 * LoadedProperties for isChanged(). Button commands are parsed back to ints in actionPerformed,
 * which either sets handshape defaults for the chosen sign type or saves; Enter first requires a
 * sign bank match for lexical and number signs, while Bypass saves directly. updateChanges()
 * writes the form to the entity, creates or deletes its partner gloss on the other gloss field,
 * and creates, resets or deletes dependent hand and handshape entities.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TimeInfo;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossClassifications;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEvent;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeSubEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners.AccessSignBankActionListener;
import edu.bu.signstream.grepresentation.fields.rightLeftField.RightLeftHandFieldWrapper;
import edu.bu.signstream.grepresentation.listener.WeakActionListener;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.signbank.SignBankDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Serves as the action listener for the Enter, Cancel, Bypass and six sign-type buttons through
 * WeakActionListener wrappers, and for the two sign bank buttons directly. The name sign checkbox
 * and the dominant-hand buttons get no listener here. itemStateChanged rebuilds the whole layout,
 * so any item event delivered to it causes a full re-layout.
 */
public class AssociatedFieldsPanel extends JPanel implements ItemListener, ActionListener {

  private static final long serialVersionUID = 1L;

  /**
   * Hosting dialog. pack() is called after a successful update() and after each layout rebuild,
   * and setVisible(false) closes the editor on Bypass, Enter and Cancel. It is assigned before
   * update() runs in the constructor, because an update() that finds a selected entity ends with
   * parent.pack().
   */
  private final JDialog parent;
  /**
   * Replaced by a new SignBankDialog on every Search Sign Bank click, built with this panel and
   * the variant text current at that moment.
   */
  private SignBankDialog signBankDialog = null;

  /**
   * The gloss field wrapper last passed to update(). updateChanges() falls back to its gloss
   * field's selected entity when the toolbar has no selection, and uses its segment panel to
   * repaint and refresh after saving.
   */
  private GlossFieldWrapper wrapper = null;

  /**
   * The constructor calls update() before this is assigned, so update() checks it for null; if an
   * entity is selected, update() creates one at its end, and the constructor then assigns a new
   * panel regardless. Methods other than update() that use it do so without a null check.
   */
  private HandShapePanel hshPanel = null;

  private final JLabel primaryEntryLb = new JLabel("Primary Entry ");

  /**
   * Main gloss label used for sign bank lookups and additions. update() clears it and never
   * refills it; only populateFromSignBankOccurrence and populateMainGlossAndVariantLabels set it,
   * and enableSignBankFunctionality enables it only for lexical and number signs.
   */
  private final JTextField primaryEntryField = new JTextField();

  private final JLabel variantLb = new JLabel("Entry/Variant ");

  /**
   * Holds the gloss text itself. update() loads it from the entity's gloss event, updateChanges()
   * writes it to both the entity and its partner, isChanged() compares it ignoring case, and the
   * Enter path looks it up in the sign bank both as typed and trimmed.
   */
  private final JTextField variantField = new JTextField();

  /**
   * Search Sign Bank and Add To Sign Bank register this panel directly with commands SIGN_BANK and
   * ADD_NEW, while Enter, Cancel and Bypass go through WeakActionListener; Enter's enabled state
   * follows the variant text.
   */
  private final JButton searchSignBank = new JButton("Search Sign Bank");
  private final JButton addNewSign = new JButton("Add To Sign Bank");
  private final JButton enter = new JButton("Enter");
  private final JButton cancel = new JButton("Cancel");
  private final JButton bypass = new JButton("Bypass Sign Bank Check");

  /**
   * The six sign types share one ButtonGroup, so selecting one clears the others, and the chains
   * of if-statements that turn them into a sign type see at most one true. The name sign checkbox
   * is outside the group and combines with any type.
   */
  private final JRadioButton fingerspelled = new JRadioButton("Fingerspelled");
  private final JRadioButton loan = new JRadioButton("Loan sign");
  private final JRadioButton number = new JRadioButton("Number");
  private final JRadioButton lexical = new JRadioButton("Lexical sign");
  private final JRadioButton classifier = new JRadioButton("Classifier");
  private final JRadioButton gesture = new JRadioButton("Gesture");
  private final JCheckBox nameSign = new JCheckBox("Name sign");

  /**
   * Dominant hand shown as R or L. The two buttons form their own group, are disabled in
   * createGlossPanel, and are set only by update() from the entity's classification, so
   * updateChanges() writes back the loaded dominance.
   */
  private final JLabel donHndLbl = new JLabel("Dominant Hand   ");
  private final JRadioButton domHndR = new JRadioButton("R");
  private final JRadioButton domHndL = new JRadioButton("L");

  /**
   * Command codes. Each is stored as a button's action command via String.valueOf and parsed back
   * with Integer.parseInt in actionPerformed, so they must stay distinct and numeric; the negative
   * bypass code parses like the others.
   */
  private final int ENTER_BYPASS = -1;
  private final int ENTER = 0;
  private final int CANCEL = 1;
  private final int FINGERSPELLED = 2;
  private final int LOAN = 3;
  private final int LEXICAL = 4;
  private final int CLASSIFIER = 5;
  private final int GESTURE = 6;
  private final int NUMBER = 7;
  private final int SIGN_BANK = 8;
  private final int ADD_NEW = 9;

  /**
   * Supplies getSegment(), whose FieldWrappersCollection is searched for the partner gloss and
   * hand fields; its update() is called after a save, before the dialog is hidden.
   */
  private GlossNRelatedView view = null;

  /**
   * Built once from the constructor's wrapper and segment and reused by every update(), which
   * calls populateFormBean on each new form bean; it is not rebuilt when update() receives a
   * different wrapper.
   */
  private HandShapePreprocessor processor = null;
  /**
   * Recreated on each update() that finds a selected entity, and returned by
   * getHandShapeFormBean(); it stays null until such an update() happens. It carries the wrapper,
   * the handshape images of the entity and its partner, and the entity's GlossEntityProperties.
   */
  private HandShapeFormBean hshFormBean = null;

  /**
   * Snapshot of the form as update() left it. It is reset at the start of update(), filled at its
   * end, and compared field by field in isChanged().
   */
  private final LoadedProperties loadedProperties = new LoadedProperties();

  private AccessSignBankActionListener accessSignBankListener = null;

  /**
   * The order of steps matters. The processor must exist before update() calls populateFormBean.
   * Listeners and action commands are set before update(), so text changes it makes already reach
   * the document listener. hshPanel must exist before initUI() puts it on the Hand Shapes tab.
   * update() may return early when nothing is selected, leaving the form in its initial empty
   * state.
   */
  public AssociatedFieldsPanel(GlossFieldWrapper wrapper, GlossNRelatedView view, JDialog parent) {
    super();
    this.wrapper = wrapper;
    this.view = view;
    this.parent = parent;

    processor = new HandShapePreprocessor(wrapper, view.getSegment());

    ButtonGroup grp = new ButtonGroup();
    grp.add(fingerspelled);
    grp.add(loan);
    grp.add(number);
    grp.add(lexical);
    grp.add(classifier);
    grp.add(gesture);

    enter.setActionCommand(String.valueOf(ENTER));
    cancel.setActionCommand(String.valueOf(CANCEL));
    bypass.setActionCommand(String.valueOf(ENTER_BYPASS));

    fingerspelled.setActionCommand(String.valueOf(FINGERSPELLED));
    loan.setActionCommand(String.valueOf(LOAN));
    lexical.setActionCommand(String.valueOf(LEXICAL));
    classifier.setActionCommand(String.valueOf(CLASSIFIER));
    gesture.setActionCommand(String.valueOf(GESTURE));
    number.setActionCommand(String.valueOf(NUMBER));

    addGlossFieldDocumentListener();

    enter.addActionListener(new WeakActionListener(this, enter));
    cancel.addActionListener(new WeakActionListener(this, cancel));
    bypass.addActionListener(new WeakActionListener(this, bypass));

    fingerspelled.addActionListener(new WeakActionListener(this, fingerspelled));
    loan.addActionListener(new WeakActionListener(this, loan));
    number.addActionListener(new WeakActionListener(this, number));
    lexical.addActionListener(new WeakActionListener(this, lexical));
    classifier.addActionListener(new WeakActionListener(this, classifier));
    gesture.addActionListener(new WeakActionListener(this, gesture));

    searchSignBank.addActionListener(this);
    searchSignBank.setActionCommand(String.valueOf(SIGN_BANK));

    addNewSign.addActionListener(this);
    addNewSign.setActionCommand(String.valueOf(ADD_NEW));

    update(wrapper, view);

    // This is the panel initUI() places on the Hand Shapes tab; it replaces any panel that
    // update() created just above.
    hshPanel = new HandShapePanel(this);

    final ButtonGroup domHndGrp = new ButtonGroup();
    domHndGrp.add(domHndR);
    domHndGrp.add(domHndL);
    // Enter starts enabled only if the loaded variant text is non-empty, and the document listener
    // keeps it enabled only while the variant text is non-empty.
    enter.setEnabled(!variantField.getText().isEmpty());

    initUI();
  }

  /**
   * Add document listener to Text Field so that can turn on and off Enter button.
   */
  private void addGlossFieldDocumentListener() {

    // Both insertion and removal call changed(), so programmatic setText calls from update() and
    // the sign bank methods also toggle Enter. changedUpdate reports attribute changes only and is
    // left empty.
    variantField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {

        changed();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        changed();

      }

      @Override
      public void changedUpdate(DocumentEvent e) {}

      public void changed() {
        if (variantField.getText().equals("")) {
          enter.setEnabled(false);
        } else {
          enter.setEnabled(true);
        }

      };
    });
  }

  /**
   * Gathers handshape images for the entity's own dependent handshape entity and then for its
   * partner gloss's one. Each event ID is resolved to an SS3FieldValue through the default coding
   * scheme's field with the handshape entity's field ID. The image goes to the right list when
   * that field ID equals 1000, otherwise to the left list. Example: own entity on field 1000 with
   * two events and a partner on another field with one event gives right [a, b] and left [c]. Both
   * lists overwrite hshFormBean's selections, so hshFormBean must already be set.
   */
  private void populateHandshapeFormBean(GlossChainedEventsEntity entity) {
    final HandShapeEntity hshEntity1 = entity.getDependentHandShapeEntity();
    final SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
    final ArrayList<HandShapeImage> selectedHandImagesRight = new ArrayList<HandShapeImage>();
    final ArrayList<HandShapeImage> selectedHandImagesLeft = new ArrayList<HandShapeImage>();

    if (hshEntity1 != null) {
      final String fID = hshEntity1.getField().getFieldID();
      final boolean isDomRight = fID.equalsIgnoreCase("1000");
      final SS3Field field = cs.getField(fID);
      final ArrayList<HandShapeEvent> hShapes = hshEntity1.getHandShapeEvents();
      for (final HandShapeEvent event : hShapes) {
        final SS3FieldValue value = field.getFieldValue(event.getID());
        final HandShapeImage image = new HandShapeImage(value, cs);
        if (isDomRight) {
          selectedHandImagesRight.add(image);
        } else {
          selectedHandImagesLeft.add(image);
        }
      }
    }

    // The partner's images are appended after the entity's own, using the same field-ID test; if
    // both handshape entities sit on the same field, their images end up in one list in that
    // order.
    final GlossChainedEventsEntity ndEntity = entity.getDependentGlossEntity();
    if (ndEntity != null) {
      if (ndEntity.getDependentHandShapeEntity() != null) {
        final HandShapeEntity hshEntity2 = ndEntity.getDependentHandShapeEntity();
        final String ndfID = hshEntity2.getField().getFieldID();
        final boolean isNdDomRight = ndfID.equalsIgnoreCase("1000");
        final SS3Field ndfield = cs.getField(ndfID);
        final ArrayList<HandShapeEvent> ndHShapes = hshEntity2.getHandShapeEvents();
        for (final HandShapeEvent event : ndHShapes) {
          final SS3FieldValue value = ndfield.getFieldValue(event.getID());
          final HandShapeImage image = new HandShapeImage(value, cs);
          if (isNdDomRight) {
            selectedHandImagesRight.add(image);
          } else {
            selectedHandImagesLeft.add(image);
          }
        }
      }
    }

    hshFormBean.setSelectedRightHandShapeImages(selectedHandImagesRight);
    hshFormBean.setSelectedLeftHandShapeImages(selectedHandImagesLeft);

  }

  /**
   * Reloads the form from the toolbar's selected entity, which is cast to
   * GlossChainedEventsEntity. With no selection it returns right after resetting the snapshot,
   * leaving the fields and hshFormBean as they were. Otherwise it fills the text and dominant
   * hand, and derives GlossEntityProperties either from stored flags or from handshape lists and
   * gloss text patterns. It then refreshes hshPanel and the sign bank buttons, snapshots the form,
   * and packs the dialog.
   */
  protected void update(GlossFieldWrapper wrapper, GlossNRelatedView glsView) {
    this.wrapper = wrapper;
    this.view = glsView;

    // Reset comes first, so an early return below still leaves a cleared snapshot rather than one
    // from a previous entity.
    loadedProperties.reset();

    final EventsEntity ent = SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
    if (ent == null) {
      return;
    }
    final GlossChainedEventsEntity entity = (GlossChainedEventsEntity) ent;

    // Order matters: populateFormBean fills the new bean first, then the wrapper is attached, and
    // populateHandshapeFormBean finally overwrites the selected image lists with those of this
    // entity and its partner.
    hshFormBean = new HandShapeFormBean();
    processor.populateFormBean(hshFormBean);
    hshFormBean.setGlsFieldWrapper(wrapper);

    this.populateHandshapeFormBean(entity);

    final var event = entity.getGlossChainedEvent();
    this.variantField.setText(event.getText());
    // Cleared on every load; the main gloss label comes back only through the sign bank methods.
    this.primaryEntryField.setText(null);
    final var classifications = event.getGlossClassifications();

    this.domHndR.setSelected(classifications.isRightHandDominant());
    this.domHndL.setSelected(!classifications.isRightHandDominant());
    // The entity's own field ID picks the partner field: 10000 pairs with 10001, and any other ID
    // pairs with 10000.
    var fieldID = entity.getField().getFieldID();
    var frstGlsID = "10000";
    var ndGlsID = "10001";

    final GlossEntityProperties properties = entity.getGlossEntityProperties();


    // Copied into new lists, so the checks below work on lists independent of the bean's own list
    // objects.
    ArrayList<HandShapeImage> rhList = new ArrayList<HandShapeImage>(hshFormBean.getSelectedRightHandShapeImages());
    ArrayList<HandShapeImage> lhList = new ArrayList<HandShapeImage>(hshFormBean.getSelectedLeftHandShapeImages());

    // Exactly one side having images forces one-handed. For example, two right images and zero
    // left images give setTwoHanded(false), while images on both sides or on neither leave the
    // flag as stored.
    if ((rhList.size() > 0 && lhList.size() == 0) || (rhList.size() == 0 && lhList.size() > 0)) {

      properties.setTwoHanded(false);
    }



    // Dominance is copied into properties as R or L and reselected in the button group, which also
    // clears the opposite button.
    if (classifications.isRightHandDominant()) {
      properties.setDominamtHand("R");
      this.domHndR.setSelected(true);
    } else {
      properties.setDominamtHand("L");
      this.domHndL.setSelected(true);
    }

    // On field 10000 the one-handed sign hand equals the dominant hand; on any other field it is
    // the opposite, so field 10001 with R dominant records L.
    if (fieldID.equalsIgnoreCase(frstGlsID)) {
      if (this.domHndR.isSelected()) {
        properties.setOnehandedSignHand("R");
      } else {
        properties.setOnehandedSignHand("L");
      }
    } else {
      if (this.domHndR.isSelected()) {

        properties.setOnehandedSignHand("L");
      } else {

        properties.setOnehandedSignHand("R");
      }
    }

    // A gloss whose start and end movie times are equal, for example 120 and 120, is flagged as a
    // one-frame gloss; any difference clears the flag.
    int entityStartTime = entity.getStartTimeInfo().getMovieTime();
    int entityEndTime = entity.getEndTimeInfo().getMovieTime();
    if (entityStartTime == entityEndTime) {
      properties.setOneFrameGloss(true);
    } else {

      properties.setOneFrameGloss(false);
    }


    final FieldWrappersCollection collection = view.getSegment().getFieldWrappersCollection();

    // A non-empty stored classifier string selects the first branch, which restores the sign-type
    // buttons and name sign from the stored flags and only computes whether a partner can be
    // added. A null or empty string selects the second branch, which infers handedness from the
    // handshape lists and the type from the gloss text.
    final String classifierStr = properties.getClassifier();
    if (classifierStr != null && classifierStr.length() != 0) {
      this.fingerspelled.setSelected(properties.isFingerspelled());
      this.loan.setSelected(properties.isLoan());
      this.number.setSelected(properties.isNumber());
      this.lexical.setSelected(properties.isLexical());
      this.classifier.setSelected(properties.isClassifier());
      this.gesture.setSelected(properties.isGesture());
      this.nameSign.setSelected(properties.isNameSign());

      GlossFieldWrapper ndWrp = null;
      // Looks up the partner gloss field and treats it as a NonManualField to query occupancy over
      // this entity's span.
      if (fieldID.equalsIgnoreCase(frstGlsID)) {
        ndWrp = (GlossFieldWrapper) collection.getFieldWrapperWithFieldID(ndGlsID);
      } else {
        ndWrp = (GlossFieldWrapper) collection.getFieldWrapperWithFieldID(frstGlsID);
      }
      final NonManualField ndField = (NonManualField) ndWrp.getField();

      // A partner can be added when nothing on the partner field covers the entity's movie-time
      // span, or when the partner field already holds the entity registered as this one's
      // corresponding gloss.
      boolean isPossibleToAddEvent = ndField.isEmptyInterval(entity.getStartTimeInfo().getMovieTime(),
          entity.getEndTimeInfo().getMovieTime());

      if (!isPossibleToAddEvent) {
        final String correspondingID = entity.getCorrespondingGlossEntityID();
        final EventsEntity correspondingEntity = ndField.getEntity(correspondingID);
        if (correspondingEntity != null) {
          isPossibleToAddEvent = true;
        }
      }
      properties.setTwoHandedEnabled(isPossibleToAddEvent);

    } else {
      // Inference from handshapes. One side only means one-handed, with start/end judged on that
      // side's list. Both sides means two-handed, with left and right compared position by
      // position. With neither side filled, nothing in this chain is set.
      boolean rhEmpty = rhList.isEmpty();
      boolean lhEmpty = lhList.isEmpty();

      if (rhEmpty && !lhEmpty) {
        properties.setTwoHanded(false);

        // The first and last images decide: a list [A, B, A] gives SAME_START_END_HANDSHAPE, [A,
        // B] gives DIFFERENT, and a single image counts as same.
        boolean rIdentical = isIdenticalStartEndHandshapes(lhList);
        if (rIdentical) {
          properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
        } else {
          properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
        }

      } else if (!rhEmpty && lhEmpty) {
        properties.setTwoHanded(false);

        boolean lIdentical = isIdenticalStartEndHandshapes(rhList);
        if (lIdentical) {
          properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
        } else {
          properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
        }
      } else if (!rhEmpty && !lhEmpty) {

        properties.setTwoHanded(true);
        // Equal lists, such as right [A, B] and left [A, B], give SAME_HANDSHAPES_LR with one
        // start/end value taken from the right list; otherwise each hand gets its own start/end
        // value.
        boolean isIdenticalLeftRight = isIdenticalHandshapes(rhList, lhList);
        if (isIdenticalLeftRight) {
          properties.setTwoHandedHandshapesClassification(GlossEntityProperties.SAME_HANDSHAPES_LR);
          boolean lIdentical = isIdenticalStartEndHandshapes(rhList);
          if (lIdentical) {
            properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
          } else {
            properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
          }

        } else {
          properties.setTwoHandedHandshapesClassification(GlossEntityProperties.DIFFERENT_HANDSHAPES_LR);

          if (isIdenticalStartEndHandshapes(lhList)) {
            properties.setStartEndHandshapeLeftHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
          } else {
            properties.setStartEndHandshapeLeftHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
          }

          if (isIdenticalStartEndHandshapes(rhList)) {
            properties.setStartEndHandshapeRightHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
          } else {
            properties.setStartEndHandshapeRightHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
          }

        }
        properties.setTwoHandedEnabled(true);

        // With both hands filled, the gloss text can refine handedness. The first pattern,
        // searched anywhere with find(), needs 1h or 2h with one character on each side, so text
        // containing (1h) or (2h) qualifies. Any 1h then means one-handed; otherwise the sign is
        // two-handed, and 2h followed by any character and alt marks alternating handshapes.
        // Example: (2h)alt.GIVE passes the first test, has no 1h, and matches 2h).alt, so it is
        // classified ALTERNATING_SAME_HANDSHAPES_LR.
        String gls = entity.getText();
        String handednessPattern = "(!)?(neu:|([a-z_1-3][p:]))?((.)([12][h])(.))(alt.)?(.*)?";
        Pattern handednessR = Pattern.compile(handednessPattern);
        Matcher handednessMatcher = handednessR.matcher(gls);


        if (handednessMatcher.find()) {


          var oneHandedPattern = "(!)?(neu:)?((1h)){1}(.*)?";

          Pattern oneHandedR = Pattern.compile(oneHandedPattern);
          Matcher oneHandedMatcher = oneHandedR.matcher(gls);

          if (oneHandedMatcher.find()) {
            // hshPanel is null during the constructor's first call, so the panel is only switched
            // when it already exists.
            if (this.hshPanel != null) {
              this.hshPanel.selectOneHanded();
            }
            properties.setTwoHanded(false);
          } else {
            properties.setTwoHanded(true);
            String twoHandedAltPattern = "(!)?(neu:)?((2h).alt)(.*)?";
            Pattern twoHandedAltR = Pattern.compile(twoHandedAltPattern);
            Matcher twoHandedAltMatcher = twoHandedAltR.matcher(gls);

            if (twoHandedAltMatcher.find()) {

              properties.setTwoHandedHandshapesClassification(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_LR);
            }

          }

        }

      }

      // The patterns below are searched with find(), and every group before the marker is
      // optional, so each one effectively tests whether its marker appears anywhere,
      // case-sensitively. Name sign is tested on its own: ns- anywhere checks the box, and a miss
      // leaves the box as it was.
      String gls = entity.getText();

      String nameSignPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-){1}(.*)?";
      Pattern nameSignR = Pattern.compile(nameSignPattern);
      Matcher nameSignMatcher = nameSignR.matcher(gls);

      if (nameSignMatcher.find()) {
        this.nameSign.setSelected(true);
      }


      String fingerspelledPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(fs-){1}(.*)?";

      Pattern fingerspelledR = Pattern.compile(fingerspelledPattern);
      Matcher fingerspelledMatcher = fingerspelledR.matcher(gls);

      // Type markers are tried in the order fs-, #, the CL family, then quoted text, and the first
      // hit wins. fs-BOB is fingerspelled, #JOB is a loan, DCL:car is a classifier, text in double
      // quotes is a gesture, and plain BOOK falls through to lexical. A gloss such as fs-CL is
      // therefore fingerspelled.
      if (fingerspelledMatcher.find()) {

        this.fingerspelled.setSelected(true);

      } else {
        String loanSignPattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(#){1}(.*)?";
        Pattern loanSignR = Pattern.compile(loanSignPattern);
        Matcher loanSignMatcher = loanSignR.matcher(gls);
        if (loanSignMatcher.find()) {
          this.loan.setSelected(true);
        } else {

          // Any occurrence of CL matches, which also covers DCL, LCL and the other listed forms;
          // lowercase cl does not match.
          String classifierPattern =
              "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-)?((CL)|(DCL)|(LCL)|(SCL)|(BCL)|(BPCL)|(PCL)|(ICL)){1}(.*)?";
          Pattern classifierR = Pattern.compile(classifierPattern);
          Matcher classifierMatcher = classifierR.matcher(gls);
          if (classifierMatcher.find()) {
            this.classifier.setSelected(true);
          } else {

            // Needs a double quote, at least one character, and another double quote somewhere in
            // the text.
            String gesturePattern = "(!)?(neu:|([a-z_1-3][p:]))?([(1h)][(2h)][(2h)alt.])?(ns-)?((\")" + "{1}" + "(.){1,}"
                + "(\")" + "{1})(.*)?";

            Pattern gestureR =

                Pattern.compile(gesturePattern);
            Matcher gestureMatcher = gestureR.matcher(gls);
            if (gestureMatcher.find()) {
              this.gesture.setSelected(true);
            } else {
              // Lexical is the fallback when no marker matches, and this path marks the properties
              // two-handed.
              this.lexical.setSelected(true);

              GlossFieldWrapper ndWrp = null;
              if (fieldID.equalsIgnoreCase(frstGlsID)) {
                ndWrp = (GlossFieldWrapper) collection.getFieldWrapperWithFieldID(ndGlsID);
              } else {
                ndWrp = (GlossFieldWrapper) collection.getFieldWrapperWithFieldID(frstGlsID);
              }

              properties.setTwoHanded(true);

            }
          }
        }

        // This reads the stored lexical flag in properties, not the radio button just selected.
        boolean lexicalProperty = properties.isLexical();
        if (lexicalProperty) {
          properties.setTwoHanded(true);
        }
      }
    }

    // Every path ends with two-handed enabled set to true, overriding whatever either branch
    // stored, and the properties are handed to the bean before hshPanel refreshes.
    properties.setTwoHandedEnabled(true);
    hshFormBean.setGlossEntityProperties(properties);

    if (hshPanel != null) {
      hshPanel.update();
    }
    // Enables or disables the primary entry field and sign bank buttons for the type just
    // selected.
    checkSignTypeAndUpdateSignBankFunctionality();

    // The snapshot is taken last, after hshPanel.update() and the sign bank button refresh, so
    // isChanged() measures edits against the form as loaded.
    loadedProperties.setGloss(variantField.getText());
    loadedProperties.setFingerspelled(this.fingerspelled.isSelected());
    loadedProperties.setLoan(this.loan.isSelected());
    loadedProperties.setNumber(this.number.isSelected());
    loadedProperties.setLexical(this.lexical.isSelected());
    loadedProperties.setClassifier(this.classifier.isSelected());
    loadedProperties.setGesture(this.gesture.isSelected());
    loadedProperties.setNameSign(this.nameSign.isSelected());
    loadedProperties.setTwoHanded(properties.isTwoHanded());
    loadedProperties.setMarkedNumberOfHands(properties.isMarkedNumberOfHands());
    loadedProperties.setPassiveBaseArm(properties.isPassiveBaseArm());
    loadedProperties.setOneFrameGloss(properties.isOneFrameGloss());

    // Reached on the constructor's first call, when hshPanel is still null, so the same/different
    // indices below can be read.
    if (hshPanel == null) {
      hshPanel = new HandShapePanel(this);
    }

    if (hshPanel != null) {
      loadedProperties.setSameDifHandshapes(hshPanel.getSelectedSameDifLeftRightHandshapes());
      loadedProperties.setSameDifStartEndHandshapes(hshPanel.getSelectedSameDifStartEndHandshapes());
      loadedProperties.setSameDIfferentLeftRightHandshapes(hshPanel.getSelectedSameDifStartEndHandshapesR());
      loadedProperties.setSameDifStartEndHandshapesL(hshPanel.getSelectedSameDifStartEndHandshapesL());
      loadedProperties.setSameDifStartEndHandshapesR(hshPanel.getSelectedSameDifStartEndHandshapesR());
    }
    loadedProperties.setRightHandSelectedHandshapes(hshFormBean.getSelectedRightHandShapeImages());
    loadedProperties.setLeftHandSelectedHandshapes(hshFormBean.getSelectedLeftHandShapeImages());

    // Revalidating before pack lets the dialog resize to the reloaded content.
    this.revalidate();
    parent.pack();
  }

  /**
   * Returns the bean built by the most recent update() that found a selected entity, or null if
   * none has yet.
   */
  public HandShapeFormBean getHandShapeFormBean() {
    return hshFormBean;
  }

  /**
   * True only when both lists have the same length and every position holds handshapes whose IDs
   * match ignoring case. Examples: [A, B] and [A, B] give true, [A, B] and [B, A] give false, and
   * two empty lists give true.
   */
  private boolean isIdenticalHandshapes(ArrayList<HandShapeImage> rhList, ArrayList<HandShapeImage> lhList) {
    if (rhList.size() == lhList.size()) {
      // compares the handshapes position by position
      for (int i = 0; i < rhList.size(); i++) {
        final HandShapeImage rImg = rhList.get(i);
        final HandShapeImage lImg = lhList.get(i);
        final String rId = rImg.getSS3FieldValue().getId();
        final String lId = lImg.getSS3FieldValue().getId();
        if (!rId.equalsIgnoreCase(lId)) {
          return false;
        }
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * Compares only the first and last IDs, ignoring case. Empty and one-element lists count as
   * identical; [A, B, A] gives true and [A, B] gives false.
   */
  private boolean isIdenticalStartEndHandshapes(ArrayList<HandShapeImage> list) {
    if (list.isEmpty()) {
      return true;
    }
    final HandShapeImage fImg = list.get(0);
    final HandShapeImage lImg = list.get(list.size() - 1);
    final String rId = fImg.getSS3FieldValue().getId();
    final String lId = lImg.getSS3FieldValue().getId();


    return rId.equalsIgnoreCase(lId);
  }

  /**
   * Builds the top grid. Row 1 holds the primary entry; row 2 holds the variant field with Search
   * Sign Bank in column 5. Row 3 holds fingerspelled, loan and number with Add To Sign Bank in
   * column 5. Row 4 holds lexical, classifier, gesture and name sign. It also sizes and disables
   * the dominant-hand buttons, which createCenterPanel places.
   */
  private JPanel createGlossPanel() {
    final JPanel panel = new JPanel();
    final GridBagLayout gbl = new GridBagLayout();
    final GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(gbl);

    gbc.fill = GridBagConstraints.HORIZONTAL;
    // GridBagLayout copies the constraints on each add, so changing gbc afterwards affects only
    // later components; the variant row switches to different insets.
    gbc.insets = new Insets(13, 3, 3, 3);
    gbc.anchor = GridBagConstraints.WEST;

    gbc.gridy = 1;
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    panel.add(primaryEntryLb, gbc);
    gbc.gridx = 2;
    gbc.gridwidth = 3;
    panel.add(primaryEntryField, gbc);

    gbc.gridy++;
    gbc.gridx = 1;

    gbc.insets = new Insets(0, 20, 5, 0);
    gbc.gridwidth = 1;
    panel.add(variantLb, gbc);
    gbc.gridx = 2;
    gbc.gridwidth = 3;
    panel.add(variantField, gbc);


    gbc.gridx = 5;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(1, 1, 1, 1);
    panel.add(searchSignBank, gbc);

    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.gridy++;
    gbc.gridx = 1;
    gbc.gridwidth = 1;


    panel.add(fingerspelled, gbc);
    gbc.gridx = 2;
    panel.add(this.loan, gbc);
    gbc.gridx = 3;
    panel.add(this.number, gbc);
    gbc.gridx = 4;
    // An empty label fills column 4, so Add To Sign Bank lands in column 5 under Search Sign Bank.
    panel.add(new JLabel(), gbc);

    gbc.gridx = 5;
    gbc.gridwidth = 1;
    panel.add(addNewSign, gbc);

    gbc.gridy++;
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    panel.add(lexical, gbc);
    gbc.gridx = 2;
    panel.add(classifier, gbc);
    gbc.gridx = 3;
    panel.add(gesture, gbc);
    gbc.gridx = 4;
    panel.add(nameSign, gbc);

    final Dimension dd = new Dimension(128, 27);
    domHndR.setMinimumSize(dd);
    domHndR.setSize(dd);
    domHndR.setPreferredSize(dd);
    domHndR.setHorizontalAlignment(SwingConstants.CENTER);

    final Dimension ddd = new Dimension(190, 27);
    domHndL.setMinimumSize(ddd);
    domHndL.setSize(ddd);
    domHndL.setPreferredSize(ddd);
    domHndL.setHorizontalAlignment(SwingConstants.CENTER);

    // Disabled buttons show the loaded dominance but cannot be clicked, so the value written on
    // save is the one update() loaded.
    domHndR.setEnabled(false);
    domHndL.setEnabled(false);

    return panel;
  }

  /**
   * Builds the Cancel, Enter and Bypass button row. Several anchor, inset and fill values are
   * assigned in turn, but only those in force when add() is called apply to the button panel.
   */
  private JPanel createPosPanel() {
    final JPanel panel = new JPanel();
    final GridBagLayout gbl = new GridBagLayout();
    final GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(gbl);

    gbc.anchor = GridBagConstraints.NORTHWEST;

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.insets = new Insets(0, 0, 10, 0);

    final ButtonPanel buttonPanel = new ButtonPanel();
    buttonPanel.add(cancel);
    buttonPanel.add(enter);
    buttonPanel.add(bypass);


    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.insets = new Insets(15, 0, 0, 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(buttonPanel, gbc);

    return panel;
  }

  /**
   * Builds the dominant-hand row above a tabbed pane. The Location, Orientation and Movement
   * panels are built with fresh beans and their tabs are disabled, so only Hand Shapes, at index
   * 0, can be opened; the disabled indices follow the order in which the tabs are added. The L
   * button sits in column 3 and R in column 4.
   */
  private JPanel createCenterPanel() {
    final JPanel panel = new JPanel();
    final LocationPanel lPanel = new LocationPanel(new LocationFormBean());
    final OrientationPanel oPanel = new OrientationPanel(new OrientationBean());
    final MovementPanel mPanel = new MovementPanel(new MovementFormBean());

    final JTabbedPane tp = new JTabbedPane();
    tp.add(hshPanel, "Hand Shapes");
    tp.add(lPanel, "Location");
    tp.add(oPanel, "Orientation");
    tp.add(mPanel, "Movement");

    tp.setEnabledAt(1, false);
    tp.setEnabledAt(2, false);
    tp.setEnabledAt(3, false);


    panel.setLayout(new BorderLayout());

    final GridBagConstraints gbc1 = new GridBagConstraints();
    final JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new GridBagLayout());

    gbc1.anchor = GridBagConstraints.NORTHWEST;
    gbc1.gridwidth = GridBagConstraints.REMAINDER;
    gbc1.gridy = 1;
    gbc1.gridx = 1;
    gbc1.gridwidth = 2;
    gbc1.insets = new Insets(1, 1, 1, 1);
    gbc1.anchor = GridBagConstraints.NORTHWEST;
    centerPanel.add(donHndLbl, gbc1);
    gbc1.gridwidth = 1;
    gbc1.gridx = 3;


    gbc1.anchor = GridBagConstraints.CENTER;
    centerPanel.add(domHndL, gbc1);
    gbc1.gridx = 4;

    gbc1.anchor = GridBagConstraints.CENTER;
    centerPanel.add(domHndR, gbc1);

    panel.add(centerPanel, BorderLayout.NORTH);
    panel.add(tp, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Stacks the gloss panel, a separator, the center panel and the button row in one column;
   * REMAINDER width ends each row. Fill, once set to HORIZONTAL for the separator, stays set for
   * the two later panels. Each call adds new panels, so a repeat call needs removeAll() first, as
   * itemStateChanged does.
   */
  private void initUI() {
    final JPanel glsPanel = createGlossPanel();
    final JPanel posPanel = createPosPanel();
    final JPanel cPanel = createCenterPanel();
    final GridBagConstraints gbc = new GridBagConstraints();
    this.setLayout(new GridBagLayout());

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0, 0, 10, 0);
    add(glsPanel, gbc);

    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 10, 0);
    add(new JSeparator(), gbc);

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(cPanel, gbc);

    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 10, 0);
    add(posPanel, gbc);
  }

  /**
   * Rebuilds the layout from scratch. Removing everything first avoids stacking a second copy of
   * each panel, and pack resizes the dialog to the rebuilt content.
   */
  @Override
  public void itemStateChanged(ItemEvent event) {
    this.removeAll();
    initUI();
    this.revalidate();
    parent.pack();
  }

  /**
   * Reports whether the form differs from the snapshot taken by update(), returning true at the
   * first difference found. The order is: text, each sign type, name sign, passive base arm,
   * marked number of hands, two-handed, the four same/different indices, then the right and left
   * handshape lists. It reads hshPanel without a null check.
   */
  public boolean isChanged() {

    final String glsText = this.variantField.getText();
    // Text is compared ignoring case, so changing book to BOOK alone counts as no change.
    if (!glsText.equalsIgnoreCase(loadedProperties.getGloss())) {
      return true;
    }

    if (this.fingerspelled.isSelected() != loadedProperties.isFingerspelled()) {
      return true;
    }

    if (this.loan.isSelected() != loadedProperties.isLoan()) {
      return true;
    }

    if (this.number.isSelected() != loadedProperties.isNumber()) {
      return true;
    }

    if (this.lexical.isSelected() != loadedProperties.isLexical()) {
      return true;
    }

    if (this.classifier.isSelected() != loadedProperties.isClassifier()) {
      return true;
    }

    if (this.gesture.isSelected() != loadedProperties.isGesture()) {
      return true;
    }

    if (this.nameSign.isSelected() != loadedProperties.isNameSign()) {
      return true;
    }

    if (this.hshPanel.isPassiveBaseArm() != loadedProperties.isPassiveBaseArm()) {
      return true;
    }

    if (hshPanel.isMarkedNumberOfHands() != loadedProperties.isMarkedNumberOfHands()) {
      return true;
    }

    if (hshPanel.isTwoHandedSelected() != loadedProperties.isTwoHanded()) {
      return true;
    }

    final int sameDifHandshapes = hshPanel.getSelectedSameDifLeftRightHandshapes();
    final int sameDifStartEndHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
    final int sameDifStartEndHandshapesL = hshPanel.getSelectedSameDifStartEndHandshapesL();
    final int sameDifStartEndHandshapesR = hshPanel.getSelectedSameDifStartEndHandshapesR();

    final int loadedSameDifHandshapes = loadedProperties.getSameDifHandshapes();
    final int loadedSameDifStartEndHandshapes = loadedProperties.getSameDifStartEndHandshapes();
    final int loadedSameDifStartEndHandshapesR = loadedProperties.getSameDifStartEndHandshapesR();
    final int loadedSameDifStartEndHandshapesL = loadedProperties.getSameDifStartEndHandshapesL();

    if (sameDifHandshapes != loadedSameDifHandshapes) {
      return true;
    }

    if (sameDifStartEndHandshapes != loadedSameDifStartEndHandshapes) {
      return true;
    }

    if (sameDifStartEndHandshapesL != loadedSameDifStartEndHandshapesL) {
      return true;
    }

    if (sameDifStartEndHandshapesR != loadedSameDifStartEndHandshapesR) {
      return true;
    }

    final ArrayList<HandShapeImage> selLeftHandShapes = hshPanel.getSelectedLeftHandshapesPane().getHandshapes();
    final ArrayList<HandShapeImage> selRightHandShapes = hshPanel.getSelectedRightHandshapesPane().getHandshapes();

    final ArrayList<HandShapeImage> selLeftHandShapes1 = loadedProperties.getLeftHandSelectedHandshapes();
    final ArrayList<HandShapeImage> selRightHandShapes1 = loadedProperties.getRightHandSelectedHandshapes();

    // Emptiness is compared first, so going from no images to some, or back, is a change
    // regardless of sizes.
    if (selLeftHandShapes.isEmpty() != selLeftHandShapes1.isEmpty()) {
      return true;
    }

    if (selRightHandShapes.isEmpty() != selRightHandShapes1.isEmpty()) {
      return true;
    }

    // Differing sizes count as a change, with one exception: a loaded pair of identical handshapes
    // against one current handshape equal to them. Loaded [A, A] with current [A] passes on to the
    // per-position loop; loaded [A, B] with current [A] is a change.
    int rSize1 = selRightHandShapes1.size();
    int rSize = selRightHandShapes.size();
    if (rSize1 != rSize) {
      if (rSize1 == 2 && rSize == 1) {

        final HandShapeImage rHandShape11 = selRightHandShapes1.get(0);
        final HandShapeImage rHandShape12 = selRightHandShapes1.get(1);
        final HandShapeImage rHandShape = selRightHandShapes.get(0);

        final String rHandShape11ID = rHandShape11.getSS3FieldValue().getId();
        final String rHandShape12ID = rHandShape12.getSS3FieldValue().getId();

        if (!rHandShape11ID.equalsIgnoreCase(rHandShape12ID)) {
          return true;
        }

        final String rHandShapeID = rHandShape.getSS3FieldValue().getId();

        if (!rHandShape11ID.equalsIgnoreCase(rHandShapeID)) {
          return true;
        }

      } else {

        return true;
      }
    }

    {

      // Walks the current list and compares each ID with the loaded one at the same index,
      // ignoring case; in the exception above only index 0 is compared.
      int i = 0;
      for (final HandShapeImage rHandShape : selRightHandShapes) {
        final HandShapeImage rHandShape1 = selRightHandShapes1.get(i);

        final String rhShapeID = rHandShape.getSS3FieldValue().getId();
        final String rhShapeID1 = rHandShape1.getSS3FieldValue().getId();

        if (!rhShapeID.equalsIgnoreCase(rhShapeID1)) {
          return true;
        }
        i++;
      }
    }
    // The left hand follows the same size rule and per-position comparison as the right.
    int lSize1 = selLeftHandShapes1.size();
    int lSize = selLeftHandShapes.size();
    if (lSize1 != lSize) {
      if (lSize1 == 2 && lSize == 1) {

        final HandShapeImage lHandShape11 = selLeftHandShapes1.get(0);
        final HandShapeImage lHandShape12 = selLeftHandShapes1.get(1);
        final HandShapeImage lHandShape = selLeftHandShapes.get(0);

        final String lHandShape11ID = lHandShape11.getSS3FieldValue().getId();
        final String lHandShape12ID = lHandShape12.getSS3FieldValue().getId();

        if (!lHandShape11ID.equalsIgnoreCase(lHandShape12ID)) {
          return true;
        }

        final String lHandShapeID = lHandShape.getSS3FieldValue().getId();

        if (!lHandShape11ID.equalsIgnoreCase(lHandShapeID)) {
          return true;
        }

      } else {

        return true;
      }
    }

    {

      int j = 0;
      for (final HandShapeImage lHandShape : selLeftHandShapes) {
        final HandShapeImage lHandShape1 = selLeftHandShapes1.get(j);

        final String lhShapeID = lHandShape.getSS3FieldValue().getId();
        final String lhShapeID1 = lHandShape1.getSS3FieldValue().getId();

        if (!lhShapeID.equalsIgnoreCase(lhShapeID1)) {
          return true;
        }
        j++;
      }
    }
    return false;
  }


  /**
   * Saves without any sign bank link: updateChanges() writes the form, then the application state
   * is told the loaded collection was updated.
   */
  public void saveChanges() {
    this.updateChanges();
    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
  }

  /**
   * Saves while recording a sign bank match. It marks the entity verified and stores the resource
   * file plus the main gloss, variant and occurrence IDs of the variant's default occurrence. It
   * sets differingFromOccurrence when any handshape label, same/different choice, hand flag or
   * sign type differs from that occurrence. The partner gloss, if any, gets the same values before
   * updateChanges() runs.
   */
  public void saveChanges(SignBankVariant variant) {
    MediaToolBar mediaToolBar = SS3Singleton.getMediaToolBar(null);
    // The toolbar selection is preferred, falling back to the wrapper's selected entity; the cast
    // assumes a gloss entity.
    GlossChainedEventsEntity sEntity = (GlossChainedEventsEntity) mediaToolBar.getSelectedEventsEntity();
    if (sEntity == null) {
      sEntity = this.wrapper.getGlossField().getGlossChainedEventsEntityCollection().getSelectedEntity();
    }

    final GlossEntityProperties properties = sEntity.getGlossEntityProperties();
    properties.setVerifiedFromSignBank(true);
    final SignBankOccurrence defaultOccurrence = variant.getDefaultOccurrence();
    final String sourceResource = defaultOccurrence.getSIgnBankResourceFileName();
    properties.setSourceResource(sourceResource);
    final String mainGlossID = variant.getParentMainGloss().getMainGlossID();
    final String variantID = variant.getVariantID();
    final String occurrenceID = defaultOccurrence.getOccurrenceID();
    properties.setMainGlossID(mainGlossID);
    properties.setVariantID(variantID);
    properties.setOccurrenceID(occurrenceID);

    final ArrayList<HandShapeImage> domImages = hshPanel.getSelectedRightHandshapesPane().getHandshapes();
    final int domImagesSize = domImages.size();
    final ArrayList<HandShapeImage> nondomImages = hshPanel.getSelectedLeftHandshapesPane().getHandshapes();
    final int nondomImagesSize = nondomImages.size();
    String domStartHS = null;
    String nondomStartHS = null;
    String domEndHS = null;
    String nondomEndHS = null;

    // Start and end labels come from the first and last images; a side with no images leaves both
    // labels null.
    if (domImagesSize > 0) {
      domStartHS = domImages.get(0).getSS3FieldValue().getLabel();
      domEndHS = domImages.get(domImagesSize - 1).getSS3FieldValue().getLabel();
    }
    if (nondomImagesSize > 0) {
      nondomStartHS = nondomImages.get(0).getSS3FieldValue().getLabel();
      nondomEndHS = nondomImages.get(nondomImagesSize - 1).getSS3FieldValue().getLabel();
    }

    final String occDomStartHS = defaultOccurrence.getDomStartHS();
    final String occNondomStartHS = defaultOccurrence.getNondomStartHS();
    final String occDomEndHS = defaultOccurrence.getDomEndHS();
    final String occNondomEndHS = defaultOccurrence.getNondomEndHS();
    final String occLeftRightHS = defaultOccurrence.getLeftRightHS();
    final String occStartEndHS = defaultOccurrence.getStartEndHS();
    final String occStartEndLeftHS = defaultOccurrence.getStartEndLeftHS();
    final String occStartEndRightHS = defaultOccurrence.getStartEndRightHS();
    final boolean occTwoHanded = defaultOccurrence.isTwoHanded();
    final boolean occMarkedHands = defaultOccurrence.isMarkedHands();
    final boolean occPassiveBaseArm = defaultOccurrence.isPassiveBaseArm();
    final String occSignType = defaultOccurrence.getSignType();


    boolean differingFromOccurrence = false;
    // A handshape is compared only when both the occurrence and the form have a label. For
    // example, an occurrence start label with no dominant images in the form is not counted as a
    // difference.
    if ((occDomStartHS != null) && (domStartHS != null)) {
      if (!occDomStartHS.equals(domStartHS)) {
        differingFromOccurrence = true;
      }
    }
    if ((occNondomStartHS != null) && (nondomStartHS != null)) {
      if (!occNondomStartHS.equals(nondomStartHS)) {
        differingFromOccurrence = true;
      }
    }
    if ((occDomEndHS != null) && (domEndHS != null)) {
      if (!occDomEndHS.equals(domEndHS)) {
        differingFromOccurrence = true;
      }
    }
    if ((occNondomEndHS != null) && (nondomEndHS != null)) {
      if (!occNondomEndHS.equals(nondomEndHS)) {
        differingFromOccurrence = true;
      }
    }

    final int leftRightHS = hshPanel.getSelectedSameDifLeftRightHandshapes();
    final int startEndHS = hshPanel.getSelectedSameDifStartEndHandshapes();
    final int startEndLeftHS = hshPanel.getSelectedSameDifStartEndHandshapesL();
    final int startEndRightHS = hshPanel.getSelectedSameDifStartEndHandshapesR();
    final boolean twoHanded = hshPanel.isTwoHandedSelected();
    final boolean markedHands = hshPanel.isMarkedNumberOfHands();
    final boolean passiveBaseArm = hshPanel.isPassiveBaseArm();

    // The radio group allows only one selection, so at most one of these assignments runs; with
    // none selected, signType stays null.
    String signType = null;

    if (isLexical()) {
      signType = "LEXICAL";
    }
    if (isFingerspelled()) {
      signType = "FINGERSPELLED";
    }
    if (isLoanSign()) {
      signType = "LOAN";
    }
    if (isNumber()) {
      signType = "NUMBER";
    }
    if (isClassifier()) {
      signType = "CLASSIFER";
    }
    if (isGesture()) {
      signType = "GESTURE";
    }

    // The start/end comparisons run whether or not the left/right choice already differs.
    if (occLeftRightHS != null) {
      // Occurrence strings map to panel indices: left/right SAME expects 0 and DIFFERENT expects
      // 2, while start/end SAME expects 0 and DIFFERENT expects 1. Example: an occurrence marked
      // DIFFERENT with the panel at index 1 counts as a difference. A null left/right string
      // compares none of these.
      if (occLeftRightHS.equals("SAME")) {
        if (leftRightHS != 0) {
          differingFromOccurrence = true;
        }

        if (occStartEndHS != null) {
          if (occStartEndHS.equals("SAME")) {
            if (startEndHS != 0) {
              differingFromOccurrence = true;
            }
          } else if (occStartEndHS.equals("DIFFERENT")) {
            if (startEndHS != 1) {
              differingFromOccurrence = true;
            }
          }
        }
      } else if (occLeftRightHS.equals("DIFFERENT")) {
        if (leftRightHS != 2) {
          differingFromOccurrence = true;
        }

        if (occStartEndLeftHS != null) {
          if (occStartEndLeftHS.equals("SAME")) {
            if (startEndLeftHS != 0) {
              differingFromOccurrence = true;
            }
          } else if (occStartEndLeftHS.equals("DIFFERENT")) {
            if (startEndLeftHS != 1) {
              differingFromOccurrence = true;
            }
          }
        }

        if (occStartEndRightHS != null) {
          if (occStartEndRightHS.equals("SAME")) {
            if (startEndRightHS != 0) {
              differingFromOccurrence = true;
            }
          } else if (occStartEndRightHS.equals("DIFFERENT")) {
            if (startEndRightHS != 1) {
              differingFromOccurrence = true;
            }
          }
        }
      }
    }

    if (occTwoHanded != twoHanded) {
      differingFromOccurrence = true;
    }

    if (occMarkedHands != markedHands) {
      differingFromOccurrence = true;
    }

    if (occPassiveBaseArm != passiveBaseArm) {
      differingFromOccurrence = true;
    }

    // With no sign type selected, signType is null and equals() returns false, so that case counts
    // as differing.
    if (!occSignType.equals(signType)) {
      differingFromOccurrence = true;
    }

    properties.setDifferingFromOccurrence(differingFromOccurrence);

    // Both glosses of a pair carry the same verification flag, source resource, IDs and differing
    // flag.
    final GlossChainedEventsEntity dependentEntity = sEntity.getDependentGlossEntity();
    if (dependentEntity != null) {
      final GlossEntityProperties dependentProperties = dependentEntity.getGlossEntityProperties();
      dependentProperties.setVerifiedFromSignBank(true);
      dependentProperties.setSourceResource(sourceResource);
      dependentProperties.setDifferingFromOccurrence(differingFromOccurrence);
      dependentProperties.setMainGlossID(mainGlossID);
      dependentProperties.setVariantID(variantID);
      dependentProperties.setOccurrenceID(occurrenceID);
    }

    // The sign bank properties set above are written before updateChanges(), which then applies
    // the rest of the form.
    this.updateChanges();
    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);

  }


  /**
   * Applies the form to the selected gloss entity. It resolves the entity and partner field, and
   * refuses a new partner when the span is occupied. It writes the GlossClassifications and
   * properties, and creates or deletes the partner gloss. It copies type flags and text to both
   * glosses, rebuilds hand and handshape entities, and aligns the partner's timing events. It then
   * sets handshape classifications, clears the selected panes and refreshes the segment view. When
   * neither a selected field nor a selected entity is available, it returns before writing
   * anything.
   */
  protected void updateChanges() {

    final MediaToolBar mediaToolBar = SS3Singleton.getMediaToolBar(null);
    var sEntity = (GlossChainedEventsEntity) mediaToolBar.getSelectedEventsEntity();
    if (sEntity == null) {
      sEntity = this.wrapper.getGlossField().getGlossChainedEventsEntityCollection().getSelectedEntity();
    }

    // May change below: it becomes a newly created partner, or null after a deletion, and later
    // steps use that updated value.
    GlossChainedEventsEntity ndGlsEntity = sEntity.getDependentGlossEntity();
    final GlossChainedEvent selectedTextEvent = (GlossChainedEvent) sEntity.getTextValue();
    final GlossClassifications glsClassification = selectedTextEvent.getGlossClassifications();
    final GlossEntityProperties properties = sEntity.getGlossEntityProperties();

    String fieldID = null;
    // The field ID is taken from the toolbar's selected field, or else from the selected entity's
    // field.
    final Field field = SS3Singleton.getMediaToolBar(null).getSelectedField();
    if (field != null) {
      fieldID = field.getFieldID();
    }

    if (fieldID == null) {
      final EventsEntity ent = SS3Singleton.getMediaToolBar(null).getSelectedEventsEntity();
      if (ent == null) {
        return;
      }
      final GlossChainedEventsEntity entity = (GlossChainedEventsEntity) ent;
      fieldID = entity.getField().getFieldID();

    }
    final FieldWrappersCollection collection = view.getSegment().getFieldWrappersCollection();

    // The partner field is the other field of the pair: 10000 maps to 10001, and any other ID maps
    // to 10000.
    final String newID = fieldID.equalsIgnoreCase("10000") ? "10001" : "10000";

    final GlossFieldWrapper ndWrp = (GlossFieldWrapper) collection.getFieldWrapperWithFieldID(newID);

    // A new partner gloss is refused before any classification or property is written if anything
    // already occupies the same time span on the other field.
    if (hshPanel.isTwoHandedSelected() && ndGlsEntity == null) {
      final ArrayList<GlossChainedEventsEntity> occupying =
          ((GlossField) ndWrp.getField()).getEntitiesInInterval(sEntity.getStartTimeCoordinate(), sEntity.getEndTimeCoordinate());
      if (!occupying.isEmpty()) {
        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
        return;
      }
    }

    // Codes written: fingerspelled 0, loan 1, lexical 2, classifier 3, gesture 4, number 5. With
    // no type selected, the stored code is left unchanged.
    if (this.fingerspelled.isSelected()) {
      glsClassification.setSignClassifications(0);
    } else if (this.loan.isSelected()) {
      glsClassification.setSignClassifications(1);
    } else if (this.number.isSelected()) {
      glsClassification.setSignClassifications(5);
    } else if (this.lexical.isSelected()) {
      glsClassification.setSignClassifications(2);
    } else if (this.classifier.isSelected()) {
      glsClassification.setSignClassifications(3);
    } else if (this.gesture.isSelected()) {
      glsClassification.setSignClassifications(4);

    }

    glsClassification.setNameSign(this.nameSign.isSelected());

    glsClassification.setOneFrameGloss(hshPanel.isOneFrameGloss());
    glsClassification.setPassiveBaseArm(hshPanel.isPassiveBaseArm());
    glsClassification.setMarkedNamberOfHands(hshPanel.isMarkedNumberOfHands());
    properties.setOneFrameGloss(hshPanel.isOneFrameGloss());

    // The hand count and the two-handed flag follow the handshape panel's two-handed selection,
    // not the sign type.
    if (hshPanel.isTwoHandedSelected()) {
      glsClassification.setNumberOfHands(2);
      properties.setTwoHanded(true);
    } else {
      glsClassification.setNumberOfHands(1);
      properties.setTwoHanded(false);

    }

    glsClassification.setRightHandDominant(this.domHndR.isSelected());

    // Index 0 means the same handshapes on both hands, and then one start/end index goes to both.
    // Otherwise the per-hand indices are mapped by dominance: with L dominant, left index 1 and
    // right index 0 give dominant 1 and nondominant 0.
    final int handshapeClassification = hshPanel.getSelectedSameDifLeftRightHandshapes();

    final boolean sameHandshapes = handshapeClassification == 0;
    glsClassification.setSameHandshapes(sameHandshapes);
    if (sameHandshapes) {
      final int sameDiffStartEndHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
      glsClassification.setDomHandShapesSameDIfferent(sameDiffStartEndHandshapes);
      glsClassification.setNondomHandShapesSameDIfferent(sameDiffStartEndHandshapes);
    } else {
      final int sameDifStartEndHandshapesL = hshPanel.getSelectedSameDifStartEndHandshapesL();
      final int sameDifStartEndHandshapesR = hshPanel.getSelectedSameDifStartEndHandshapesR();
      if (domHndR.isSelected()) {
        glsClassification.setDomHandShapesSameDIfferent(sameDifStartEndHandshapesR);
        glsClassification.setNondomHandShapesSameDIfferent(sameDifStartEndHandshapesL);
      } else {
        glsClassification.setDomHandShapesSameDIfferent(sameDifStartEndHandshapesL);
        glsClassification.setNondomHandShapesSameDIfferent(sameDifStartEndHandshapesR);
      }
    }

    if (hshPanel.isTwoHandedSelected()) {

      // An existing partner gets the entity's current text and the two-handed flag; the form's new
      // text is written to both glosses later.
      if (ndGlsEntity != null) {
        final String text = sEntity.getText();
        ndGlsEntity.getTextValue().setText(text);
        ndGlsEntity.getGlossEntityProperties().setTwoHanded(true);
      } else {
        // A new partner copies the selected event's movie times and text. It is linked to the
        // selected entity both by corresponding ID and by dependent reference, has left/right
        // alignments locked on both sides, and is added to the partner gloss field.
        final GlossField glsField = (GlossField) ndWrp.getField();

        final ChainedEventsCollection chainedEventsCollection = new ChainedEventsCollection();

        final int startMovieTime = selectedTextEvent.getStartTimeInfo().getMovieTime();
        final TimeInfo ndStartTimeInfo = new TimeInfo();
        ndStartTimeInfo.setMovieTime(startMovieTime);

        final int endMovieTime = selectedTextEvent.getEndTimeInfo().getMovieTime();
        final TimeInfo ndEndTimeInfo = new TimeInfo();
        ndEndTimeInfo.setMovieTime(endMovieTime);



        final GlossChainedEvent ndTextEvent = new GlossChainedEvent(sEntity.getSignStreamSegmentPanel());
        ndTextEvent.setStartTimeInfo(ndStartTimeInfo);
        ndTextEvent.setEndTimeInfo(ndEndTimeInfo);
        ndTextEvent.setText(selectedTextEvent.getText());

        chainedEventsCollection.setTextValueEvent(ndTextEvent);

        ndGlsEntity = new GlossChainedEventsEntity(chainedEventsCollection, sEntity.getSignStreamSegmentPanel(), glsField);
        ndGlsEntity.determineParentEntity();

        ndGlsEntity.setCorrespondingGlossEntityID(sEntity.getID());
        sEntity.setCorrespondingGlossEntityID(ndGlsEntity.getID());
        sEntity.setDependentGlossEntity(ndGlsEntity);
        ndGlsEntity.setDependentGlossEntity(sEntity);
        ndGlsEntity.getGlossEntityProperties().setTwoHanded(true);

        sEntity.setLockedLeftRightAlignments(true);
        ndGlsEntity.setLockedLeftRightAlignments(true);

        ndWrp.getGlossField().addGlossChainedEventsEntity(ndGlsEntity);

      }

    } else {
      // Turning two-handed off deletes the partner gloss together with its dependent hand and
      // handshape entities, then unlinks it. The hand field is chosen by the partner's field:
      // 10000 uses wrapper 10501, and any other uses 10502.
      if (ndGlsEntity != null) {
        ndWrp.getGlossField().deleteEntity(ndGlsEntity);
        final ChainedEventsEntity ndHandEntity = ndGlsEntity.getDependentHandEntity();
        final HandShapeEntity ndHandShapeEntity = ndGlsEntity.getDependentHandShapeEntity();
        RightLeftHandFieldWrapper ndHandWrapper = null;
        if (ndWrp.getGlossField().getFieldID().equalsIgnoreCase("10000")) {
          ndHandWrapper = (RightLeftHandFieldWrapper) collection.getFieldWrapperWithFieldID("10501");
        } else {
          ndHandWrapper = (RightLeftHandFieldWrapper) collection.getFieldWrapperWithFieldID("10502");
        }

        if (ndHandEntity != null) {
          final NonManualField rl = (NonManualField) ndHandWrapper.getField();
          rl.deleteEntity(ndHandEntity);
        }
        if (ndHandShapeEntity != null) {
          ndHandShapeEntity.getField().deleteEntity(ndHandShapeEntity);
        }
        sEntity.setDependentGlossEntity(null);
        ndGlsEntity = null;
      }
    }

    // properties2 is null when there is no partner, and each write to it in the type and flag
    // steps below is guarded.
    GlossEntityProperties properties2 = null;
    if (ndGlsEntity != null) {
      properties2 = ndGlsEntity.getGlossEntityProperties();
    }

    // Type flags follow the same radio selection on both glosses; with none selected, neither
    // gloss is changed.
    if (this.isFingerspelled()) {
      properties.setFingerspelled();
      if (properties2 != null) {
        properties2.setFingerspelled();
      }
    } else if (this.isLoanSign()) {
      properties.setLoan();
      if (properties2 != null) {
        properties2.setLoan();
      }
    } else if (this.isNumber()) {
      properties.setNumber();
      if (properties2 != null) {
        properties2.setNumber();
      }
    } else if (this.isLexical()) {
      properties.setLexical();
      if (properties2 != null) {
        properties2.setLexical();
      }
    } else if (this.isClassifier()) {
      properties.setClassifier();
      if (properties2 != null) {
        properties2.setClassifier();
      }
    } else if (this.isGesture()) {
      properties.setGesture();
      if (properties2 != null) {
        properties2.setGesture();
      }
    }

    properties.setNameSign(this.isNameSign());
    properties.setDominamtHand(this.getDominantHand());
    properties.setMarkedNumberOfHands(hshPanel.isMarkedNumberOfHands());
    properties.setPassiveBaseArm(hshPanel.isPassiveBaseArm());

    if (properties2 != null) {
      properties2.setNameSign(this.isNameSign());
      properties2.setDominamtHand(this.getDominantHand());
      properties2.setMarkedNumberOfHands(hshPanel.isMarkedNumberOfHands());
      properties2.setPassiveBaseArm(hshPanel.isPassiveBaseArm());
    }


    // The edited text goes to both glosses, after the partner's creation or deletion above.
    final String text = variantField.getText();
    sEntity.getGlossChainedEvent().setText(text);
    if (ndGlsEntity != null) {
      ndGlsEntity.getGlossChainedEvent().setText(text);
    }

    // Handshapes are rebuilt before the glossphon alignment further down, which moves the
    // partner's dependent hand and handshape entities.
    final HandShapeBean hspBean = hshPanel.getHandShapeBean();
    addOrUpdateHandShapes(hspBean, sEntity, collection);

    if (ndGlsEntity != null) {

      final Event event = sEntity.getValueOrTextValueEvent();
      final ChainedEvent onset = sEntity.getOnset();
      final ChainedEvent initialHold = sEntity.getInitialHold();

      final ChainedEvent offset = sEntity.getOffset();
      final ChainedEvent finalHold = sEntity.getFinalHold();

      var ndEvent = ndGlsEntity.getValueOrTextValueEvent();
      var ndOnset = ndGlsEntity.getOnset();
      var ndInitialHold = ndGlsEntity.getInitialHold();

      var ndOffset = ndGlsEntity.getOffset();
      var ndFinalHold = ndGlsEntity.getFinalHold();

      // The partner copies the selected entity's timing only when both glosses have locked
      // left/right alignments. The main event times are copied. Each of initial hold, onset, final
      // hold and offset is updated in place when the partner has it, created from cloneTimeInfo()
      // results when it does not, and removed from the partner when the selected entity lacks it.
      // Example: a selected onset of 100 to 110 with no partner onset gives the partner a new
      // onset from 100 to 110.
      if (sEntity.isLockedLeftRightAlignments() && ndGlsEntity.isLockedLeftRightAlignments()) {

        ndEvent.getStartTimeInfo().setMovieTime(event.getStartTimeInfo().getMovieTime());
        ndEvent.getEndTimeInfo().setMovieTime(event.getEndTimeInfo().getMovieTime());

        final var panel = this.wrapper.getField().getSignStreamSegmentPanel();

        if (initialHold != null) {

          if (ndInitialHold != null) {

            ndInitialHold.getStartTimeInfo().setMovieTime(initialHold.getStartTimeInfo().getMovieTime());
            ndInitialHold.getEndTimeInfo().setMovieTime(initialHold.getEndTimeInfo().getMovieTime());


          } else {

            ndInitialHold = new ChainedEvent(panel);

            ndInitialHold.setStartTimeInfo(initialHold.getStartTimeInfo().cloneTimeInfo());
            ndInitialHold.setEndTimeInfo(initialHold.getEndTimeInfo().cloneTimeInfo());
            ndGlsEntity.setInitialHoldEvent(ndInitialHold);

          }
        } else {

          ndGlsEntity.setInitialHoldEvent(null);

        }
        if (onset != null) {
          if (ndOnset != null) {
            ndOnset.getStartTimeInfo().setMovieTime(onset.getStartTimeInfo().getMovieTime());
            ndOnset.getEndTimeInfo().setMovieTime(onset.getEndTimeInfo().getMovieTime());

          } else {

            ndOnset = new ChainedEvent(panel);
            ndOnset.setStartTimeInfo(onset.getStartTimeInfo().cloneTimeInfo());
            ndOnset.setEndTimeInfo(onset.getEndTimeInfo().cloneTimeInfo());
            ndGlsEntity.setOnsetEvent(ndOnset);

          }
        } else {

          ndGlsEntity.setOnsetEvent(null);

        }
        if (finalHold != null) {
          if (ndFinalHold != null) {
            ndFinalHold.getStartTimeInfo().setMovieTime(finalHold.getStartTimeInfo().getMovieTime());
            ndFinalHold.getEndTimeInfo().setMovieTime(finalHold.getEndTimeInfo().getMovieTime());
          } else {
            ndFinalHold = new ChainedEvent(panel);
            ndFinalHold.setStartTimeInfo(finalHold.getStartTimeInfo().cloneTimeInfo());
            ndFinalHold.setEndTimeInfo(finalHold.getEndTimeInfo().cloneTimeInfo());
            ndGlsEntity.setFinalHoldEvent(ndFinalHold);

          }
        } else {

          ndGlsEntity.setFinalHoldEvent(null);

        }

        if (offset != null) {
          if (ndOffset != null) {
            ndOffset.getStartTimeInfo().setMovieTime(offset.getStartTimeInfo().getMovieTime());
            ndOffset.getEndTimeInfo().setMovieTime(offset.getEndTimeInfo().getMovieTime());

          } else {

            ndOffset = new ChainedEvent(panel);
            ndOffset.setStartTimeInfo(offset.getStartTimeInfo().cloneTimeInfo());
            ndOffset.setEndTimeInfo(offset.getEndTimeInfo().cloneTimeInfo());
            ndGlsEntity.setOffsetEvent(ndOffset);


          }
        } else {

          ndGlsEntity.setOffsetEvent(null);

        }

      }
    }

    // Handshape classification is cleared and rebuilt from the panel; the two-handed path writes
    // both glosses through properties2.
    properties.clearHandshapeInformation();

    if (hshPanel.isTwoHandedSelected()) {
      properties2.clearHandshapeInformation();
      // Index 0 gives SAME_HANDSHAPES_LR, 1 gives ALTERNATING_SAME_HANDSHAPES_LR, and any other
      // value gives DIFFERENT_HANDSHAPES_LR. The first two take one start/end value; the last
      // takes per-hand values. Example: index 2 with right 0 and left 1 sets right SAME and left
      // DIFFERENT on both glosses.
      if (handshapeClassification == 0) {
        properties.setTwoHandedHandshapesClassification(GlossEntityProperties.SAME_HANDSHAPES_LR);
        properties2.setTwoHandedHandshapesClassification(GlossEntityProperties.SAME_HANDSHAPES_LR);

        final int sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
        if (sameDiffHandshapes == 0) {
          properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
          properties2.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
        } else {
          properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
          properties2.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
        }
      } else if (handshapeClassification == 1) {
        properties.setTwoHandedHandshapesClassification(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_LR);
        properties2.setTwoHandedHandshapesClassification(GlossEntityProperties.ALTERNATING_SAME_HANDSHAPES_LR);

        final int sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
        if (sameDiffHandshapes == 0) {
          properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
          properties2.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
        } else {
          properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
          properties2.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
        }
      } else {
        properties.setTwoHandedHandshapesClassification(GlossEntityProperties.DIFFERENT_HANDSHAPES_LR);
        properties2.setTwoHandedHandshapesClassification(GlossEntityProperties.DIFFERENT_HANDSHAPES_LR);
        final int selectedStartEndHandshapeR = hshPanel.getSelectedSameDifStartEndHandshapesR();
        final int selectedStartEndHandshapeL = hshPanel.getSelectedSameDifStartEndHandshapesL();

        if (selectedStartEndHandshapeR == 0) {
          properties.setStartEndHandshapeRightHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
          properties2.setStartEndHandshapeRightHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
        } else {
          properties.setStartEndHandshapeRightHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
          properties2.setStartEndHandshapeRightHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
        }
        if (selectedStartEndHandshapeL == 0) {
          properties.setStartEndHandshapeLeftHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
          properties2.setStartEndHandshapeLeftHand(GlossEntityProperties.SAME_START_END_HANDSHAPE);
        } else {
          properties.setStartEndHandshapeLeftHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
          properties2.setStartEndHandshapeLeftHand(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
        }

      }

    } else {
      // One-handed: only the selected gloss gets a start/end value, with 0 meaning same and
      // anything else meaning different.
      final int sameDiffHandshapes = hshPanel.getSelectedSameDifStartEndHandshapes();
      if (sameDiffHandshapes == 0) {
        properties.setStartEndHandshape(GlossEntityProperties.SAME_START_END_HANDSHAPE);
      } else {
        properties.setStartEndHandshape(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE);
      }

    }

    // A one-handed result drops the dependent link and the corresponding ID on the selected
    // entity.
    final GlossEntityProperties tProperties = sEntity.getGlossEntityProperties();
    if (!tProperties.isTwoHanded()) {
      sEntity.setDependentGlossEntity(null);
      sEntity.setCorrespondingGlossEntityID(null);
    }

    if (ndGlsEntity != null) {
      // With glossphon alignments locked, the partner's hand entity and its first and last
      // handshape events are pinned to its holds. For example, an initial hold starting at 200
      // moves the hand entity's start and the first handshape event's start and end to 200.
      if (sEntity.isLockedGlossPhonAlignments()) {
        final Event initialHold = ndGlsEntity.getInitialHold();
        final Event finalHold = ndGlsEntity.getFinalHold();
        if (initialHold != null) {
          final int initialStartMovieTime = initialHold.getStartTimeInfo().getMovieTime();
          if (ndGlsEntity.getDependentHandEntity() != null) {
            ndGlsEntity.getDependentHandEntity().getStartTimeInfo().setMovieTime(initialStartMovieTime);
          }
          if (ndGlsEntity.getDependentHandShapeEntity() != null) {
            ndGlsEntity.getDependentHandShapeEntity().getFirstHandShapeEvent().getStartTimeInfo().setMovieTime(initialStartMovieTime);
            ndGlsEntity.getDependentHandShapeEntity().getFirstHandShapeEvent().getEndTimeInfo().setMovieTime(initialStartMovieTime);
          }
        }
        if (finalHold != null) {
          final int finalEndMovieTime = finalHold.getEndTimeInfo().getMovieTime();
          if (ndGlsEntity.getDependentHandEntity() != null) {
            ndGlsEntity.getDependentHandEntity().getEndTimeInfo().setMovieTime(finalEndMovieTime);
          }
          if (ndGlsEntity.getDependentHandShapeEntity() != null) {
            ndGlsEntity.getDependentHandShapeEntity().getLastHandShapeEvent().getStartTimeInfo().setMovieTime(finalEndMovieTime);
            ndGlsEntity.getDependentHandShapeEntity().getLastHandShapeEvent().getEndTimeInfo().setMovieTime(finalEndMovieTime);
          }
        }
      }
    }

    // The selected handshape panes are emptied after saving.
    this.hshPanel.getSelectedRightHandshapesPane().removeAll();
    this.hshPanel.getSelectedLeftHandshapesPane().removeAll();

    // Refreshes the segment panel, the loaded database and the utterance lists after all entity
    // changes.
    wrapper.getSignStreamSegmentPanel().repaint();
    wrapper.getSignStreamSegmentPanel().updateLoadedDatabase();

    wrapper.getSignStreamSegmentPanel().getUtteranceView().updateUtteranceLists();
  }


  /**
   * Right images always belong to the gloss on field 10000, and left images to the gloss on field
   * 10001, which may be the entity itself or its partner. For each side, a non-empty list updates
   * the hand entity's text and resets an existing handshape entity, or else creates a new hand and
   * handshape entity pair, links it to the gloss and locks glossphon alignments. An empty list
   * deletes both entities and clears the gloss's links.
   */
  private void addOrUpdateHandShapes(HandShapeBean bean, GlossChainedEventsEntity entity, FieldWrappersCollection collection) {
    final GlossChainedEventsEntity ndEntity = entity.getDependentGlossEntity();
    final var fieldID = entity.getField().getFieldID();

    final ArrayList<HandShapeImage> rHndShapeImgs = new ArrayList<HandShapeImage>(bean.getSelectedRightHandShapeImages());
    final ArrayList<HandShapeImage> lHndShapeImgs = new ArrayList<HandShapeImage>(bean.getSelectedLeftHandShapeImages());
    final SignStreamSegmentPanel segmentPanel = entity.getSignStreamSegmentPanel();

    ChainedEventsEntity handEntity = entity.getDependentHandEntity();
    HandShapeEntity handShapeEntity = entity.getDependentHandShapeEntity();
    final GlossChainedEventsEntity ndGlsEntity = entity.getDependentGlossEntity();
    ChainedEventsEntity ndHandEntity = null;
    HandShapeEntity ndHandShapeEntity = null;

    if (ndGlsEntity != null) {
      ndHandEntity = ndGlsEntity.getDependentHandEntity();
      ndHandShapeEntity = ndGlsEntity.getDependentHandShapeEntity();
    }

    // Hand and handshape wrappers are fetched by the keys RHND, RHSH, LHND and LHSH.
    final RightLeftHandFieldWrapper rightHandWrapper = (RightLeftHandFieldWrapper) collection.getFieldWrapper("RHND");
    final HandShapeFieldWrapper rightHandShapeWrapper = (HandShapeFieldWrapper) collection.getFieldWrapper("RHSH");
    final RightLeftHandFieldWrapper leftHandWrapper = (RightLeftHandFieldWrapper) collection.getFieldWrapper("LHND");
    final HandShapeFieldWrapper leftHandShapeWrapper = (HandShapeFieldWrapper) collection.getFieldWrapper("LHSH");

    if (!rHndShapeImgs.isEmpty()) {
      if (fieldID.equals("10000")) {
        if (handEntity != null) {
          handEntity.getTextValue().setText(entity.getText());
        }


        if (handShapeEntity != null) {
          final ChainedEvent value = entity.getTextValue();
          final ChainedEvent initHold = entity.getInitialHold();
          final ChainedEvent finalHold = entity.getFinalHold();

          // The span runs from the initial hold's start, or the gloss event's start, to the final
          // hold's end, or the event's end. Example: a hold starting at 90 with an event from 100
          // to 180 and no final hold gives 90 to 180.
          TimeInfo startTimeInfo;
          if (initHold != null) {
            startTimeInfo = initHold.getStartTimeInfo().cloneTimeInfo();

          } else {
            startTimeInfo = value.getStartTimeInfo().cloneTimeInfo();
          }

          TimeInfo endTimeInfo;
          if (finalHold != null) {
            endTimeInfo = finalHold.getEndTimeInfo().cloneTimeInfo();
          } else {
            endTimeInfo = value.getEndTimeInfo().cloneTimeInfo();
          }


          final SS3Entity ent = createSS3Entity(rHndShapeImgs, startTimeInfo, endTimeInfo);
          handShapeEntity.resetEntity(ent);



        } else {
          // A fresh pair: the hand entity is added through addHandEntity, the handshape entity is
          // added to the right handshape field, and the gloss references both.
          final ChainedEventsEntity rhEntity = addHandEntity(rightHandWrapper, entity, segmentPanel);
          final HandShapeEntity rHshEntity = createHandShapeEntity(bean, rHndShapeImgs, rhEntity, rightHandShapeWrapper.getHandShapeField());

          rightHandShapeWrapper.getHandShapeField().addHandShapeEntity(rHshEntity);
          entity.setDependentHandEntity(rhEntity);
          entity.setDependentHandShapeEntity(rHshEntity);
          entity.setLockedGlossPhonAlignments(true);
          rhEntity.setLockedGlossPhonAlignments(true);
          rHshEntity.setLockedGlossPhonAlignments(true);
        }
      } else {
        if (ndHandEntity != null) {
          ndHandEntity.getTextValue().setText(entity.getText());
        }

        if (ndHandShapeEntity != null) {
          // For the partner side, the span comes from the partner gloss's own hold and text
          // events.
          final ChainedEvent value = ndEntity.getTextValue();
          final ChainedEvent initHold = ndEntity.getInitialHold();
          final ChainedEvent finalHold = ndEntity.getFinalHold();

          TimeInfo startTimeInfo;
          if (initHold != null) {
            startTimeInfo = initHold.getStartTimeInfo().cloneTimeInfo();

          } else {
            startTimeInfo = value.getStartTimeInfo().cloneTimeInfo();
          }

          TimeInfo endTimeInfo;
          if (finalHold != null) {
            endTimeInfo = finalHold.getEndTimeInfo().cloneTimeInfo();
          } else {
            endTimeInfo = value.getEndTimeInfo().cloneTimeInfo();
          }
          final SS3Entity ent = createSS3Entity(rHndShapeImgs, startTimeInfo, endTimeInfo);
          ndHandShapeEntity.resetEntity(ent);
        } else {
          final ChainedEventsEntity rhEntity = addHandEntity(rightHandWrapper, ndEntity, segmentPanel);
          final HandShapeEntity rHshEntity = createHandShapeEntity(bean, rHndShapeImgs, rhEntity, rightHandShapeWrapper.getHandShapeField());
          rightHandShapeWrapper.getHandShapeField().addHandShapeEntity(rHshEntity);
          ndEntity.setDependentHandEntity(rhEntity);
          ndEntity.setDependentHandShapeEntity(rHshEntity);
          ndEntity.setLockedGlossPhonAlignments(true);
          rhEntity.setLockedGlossPhonAlignments(true);
          rHshEntity.setLockedGlossPhonAlignments(true);
        }
      }
    } else {
      if (fieldID.equals("10000")) {
        if (handEntity != null) {
          rightHandWrapper.getField().deleteEntity(handEntity);
        }
        if (handShapeEntity != null) {
          rightHandShapeWrapper.getHandShapeField().deleteEntity(handShapeEntity);
        }

        entity.setDependentHandEntity(null);
        entity.setDependentHandShapeEntity(null);
      } else {
        if (ndHandEntity != null) {
          rightHandWrapper.getField().deleteEntity(ndHandEntity);
        }
        if (ndHandShapeEntity != null) {
          rightHandShapeWrapper.getHandShapeField().deleteEntity(ndHandShapeEntity);
        }

        if (ndEntity != null) {
          ndEntity.setDependentHandEntity(null);
          ndEntity.setDependentHandShapeEntity(null);
        }
      }
    }

    if (!lHndShapeImgs.isEmpty()) {
      if (fieldID.equals("10001")) {
        if (handEntity != null) {
          handEntity.getTextValue().setText(entity.getText());
        }

        if (handShapeEntity != null) {
          final ChainedEvent value = entity.getTextValue();
          final ChainedEvent initHold = entity.getInitialHold();
          final ChainedEvent finalHold = entity.getFinalHold();

          TimeInfo startTimeInfo;
          if (initHold != null) {
            startTimeInfo = initHold.getStartTimeInfo().cloneTimeInfo();

          } else {
            startTimeInfo = value.getStartTimeInfo().cloneTimeInfo();
          }

          TimeInfo endTimeInfo;
          if (finalHold != null) {
            endTimeInfo = finalHold.getEndTimeInfo().cloneTimeInfo();
          } else {
            endTimeInfo = value.getEndTimeInfo().cloneTimeInfo();
          }

          final SS3Entity ent = createSS3Entity(lHndShapeImgs, startTimeInfo, endTimeInfo);
          handShapeEntity.resetEntity(ent);

        } else {
          final ChainedEventsEntity lhEntity = addHandEntity(leftHandWrapper, entity, segmentPanel);
          final HandShapeEntity lHshEntity = createHandShapeEntity(bean, lHndShapeImgs, lhEntity, leftHandShapeWrapper.getHandShapeField());
          leftHandShapeWrapper.getHandShapeField().addHandShapeEntity(lHshEntity);
          entity.setDependentHandEntity(lhEntity);
          entity.setDependentHandShapeEntity(lHshEntity);
          entity.setLockedGlossPhonAlignments(true);
          lhEntity.setLockedGlossPhonAlignments(true);
          lHshEntity.setLockedGlossPhonAlignments(true);
        }
      } else {
        if (ndHandEntity != null) {
          ndHandEntity.getTextValue().setText(entity.getText());
        }
        if (ndHandShapeEntity != null) {
          final ChainedEvent value = ndEntity.getTextValue();
          final ChainedEvent initHold = ndEntity.getInitialHold();
          final ChainedEvent finalHold = ndEntity.getFinalHold();

          TimeInfo startTimeInfo;
          if (initHold != null) {
            startTimeInfo = initHold.getStartTimeInfo().cloneTimeInfo();

          } else {
            startTimeInfo = value.getStartTimeInfo().cloneTimeInfo();
          }

          TimeInfo endTimeInfo;
          if (finalHold != null) {
            endTimeInfo = finalHold.getEndTimeInfo().cloneTimeInfo();
          } else {
            endTimeInfo = value.getEndTimeInfo().cloneTimeInfo();
          }
          final SS3Entity ent = createSS3Entity(lHndShapeImgs, startTimeInfo, endTimeInfo);

          ndHandShapeEntity.resetEntity(ent);

        } else {
          final ChainedEventsEntity lhEntity = addHandEntity(leftHandWrapper, ndEntity, segmentPanel);
          final HandShapeEntity lHshEntity = createHandShapeEntity(bean, lHndShapeImgs, lhEntity, leftHandShapeWrapper.getHandShapeField());
          leftHandShapeWrapper.getHandShapeField().addHandShapeEntity(lHshEntity);
          if (ndEntity != null) {
            ndEntity.setDependentHandEntity(lhEntity);
            ndEntity.setDependentHandShapeEntity(lHshEntity);
            ndEntity.setLockedGlossPhonAlignments(true);
          }
          lhEntity.setLockedGlossPhonAlignments(true);
          lHshEntity.setLockedGlossPhonAlignments(true);
        }
      }

    } else {
      if (fieldID.equals("10001")) {
        if (handEntity != null) {
          leftHandWrapper.getField().deleteEntity(handEntity);
        }
        if (handShapeEntity != null) {
          leftHandShapeWrapper.getHandShapeField().deleteEntity(handShapeEntity);
        }

        entity.setDependentHandEntity(null);
        entity.setDependentHandShapeEntity(null);
      } else {
        if (ndHandEntity != null) {
          leftHandWrapper.getField().deleteEntity(ndHandEntity);
        }
        if (ndHandShapeEntity != null) {
          leftHandShapeWrapper.getHandShapeField().deleteEntity(ndHandShapeEntity);
        }
        if (ndEntity != null) {
          ndEntity.setDependentHandEntity(null);
          ndEntity.setDependentHandShapeEntity(null);
        }
      }
    }

  }

  /**
   * Builds an SS3Entity of handshape items between two times. One image spans start to end. With
   * more, the first sits at start, the last at end, and the middle ones are spaced by an integer
   * step of (end minus start) divided by (count minus 1). Example: four images over 100 to 190
   * give step 30 and items at 100, 130, 160 and 190; three over 100 to 201 give step 50, with the
   * last still at 201. Callers pass only non-empty lists; an empty list would fail at get(0).
   */
  private SS3Entity createSS3Entity(ArrayList<HandShapeImage> handShapeImgs, TimeInfo startTimeInfo, TimeInfo endTimeInfo) {
    final SS3Entity ent = new SS3Entity();

    if (handShapeImgs.size() == 1) {
      final HandShapeImage img = handShapeImgs.get(0);
      final SS3FieldValue value = img.getSS3FieldValue();
      final SS3Item item1 = new SS3Item(value.getId(), value.getIid(), startTimeInfo, endTimeInfo);
      ent.addItem(item1);
    } else {
      int startTime = startTimeInfo.getMovieTime();
      final HandShapeImage img1 = handShapeImgs.get(0);
      final SS3FieldValue value1 = img1.getSS3FieldValue();
      final SS3Item item1 = new SS3Item(value1.getId(), value1.getIid(), startTimeInfo, startTimeInfo.cloneTimeInfo());
      ent.addItem(item1);
      final int step = (endTimeInfo.getMovieTime() - startTimeInfo.getMovieTime()) / (handShapeImgs.size() - 1);
      for (int i = 1; i < handShapeImgs.size() - 1; i++) {
        final HandShapeImage img = handShapeImgs.get(i);
        final SS3FieldValue value = img.getSS3FieldValue();
        final TimeInfo startTimeInfo1 = startTimeInfo.cloneTimeInfo();
        startTime += step;
        startTimeInfo1.setMovieTime(startTime);

        final SS3Item item = new SS3Item(value.getId(), value.getIid(), startTimeInfo1, startTimeInfo1.cloneTimeInfo());
        ent.addItem(item);
      }

      final HandShapeImage img2 = handShapeImgs.get(handShapeImgs.size() - 1);
      final SS3FieldValue value2 = img2.getSS3FieldValue();
      final TimeInfo endTimeInfo2 = endTimeInfo.cloneTimeInfo();
      final SS3Item item4 = new SS3Item(value2.getId(), value2.getIid(), endTimeInfo2, endTimeInfo2.cloneTimeInfo());
      ent.addItem(item4);
    }

    return ent;
  }

  /**
   * Builds a new handshape entity on the given field for a hand entity, with a fresh unique ID
   * shared by its single sub-entity, the bean's handshape type, and a reference to the hand
   * entity's ID. Items are spread over the hand entity's text event the same way as in
   * createSS3Entity; for example, three images over 100 to 160 sit at 100, 130 and 160. An empty
   * list adds no items.
   */
  private HandShapeEntity createHandShapeEntity(HandShapeBean bean, ArrayList<HandShapeImage> handShapeImages, ChainedEventsEntity superEntity,
      Field field) {

    final SignStreamSegmentPanel segmentPanel = superEntity.getSignStreamSegmentPanel();
    final HandShapeEntity hsEntity = new HandShapeEntity(segmentPanel, field);
    hsEntity.setID(Util.getUniqueNumber());
    hsEntity.setField(field);
    hsEntity.setHandShapeType(bean.getType());
    hsEntity.setRefEntityId(superEntity.getID());
    final HandShapeSubEntity subEntity = new HandShapeSubEntity(segmentPanel, field);
    subEntity.setID(hsEntity.getID());
    hsEntity.addHandShapeSubEntity(subEntity);

    ChainedEvent event = superEntity.getTextValue();

    final int startTime = event.getStartTimeInfo().getMovieTime();

    if (handShapeImages.size() == 1) {
      final HandShapeImage img = handShapeImages.get(0);
      final SS3FieldValue value = img.getSS3FieldValue();
      final String vid = value.getId();
      final SS3Item item1 = new SS3Item();
      item1.setId(vid);
      item1.setImageID(value.getIid());
      TimeInfo startTimeInfo1 = event.getStartTimeInfo().cloneTimeInfo();
      TimeInfo startTimeInfo2 = event.getEndTimeInfo().cloneTimeInfo();
      item1.setStartTimeInfo(startTimeInfo1);
      item1.setEndTimeInfo(startTimeInfo2);

      subEntity.addHandShape(item1);
    } else if (handShapeImages.size() > 1) {
      final HandShapeImage img1 = handShapeImages.get(0);
      final SS3FieldValue value1 = img1.getSS3FieldValue();
      final String vid1 = value1.getId();
      final SS3Item item1 = new SS3Item();
      item1.setId(vid1);
      item1.setImageID(value1.getIid());
      TimeInfo startTimeInfo1 = event.getStartTimeInfo().cloneTimeInfo();
      item1.setStartTimeInfo(startTimeInfo1);
      item1.setEndTimeInfo(startTimeInfo1.cloneTimeInfo());
      subEntity.addHandShape(item1);
      final int step = (event.getEndTimeInfo().getMovieTime() - event.getStartTimeInfo().getMovieTime()) / (handShapeImages.size() - 1);
      for (int i = 1; i < handShapeImages.size() - 1; i++) {
        final HandShapeImage img = handShapeImages.get(i);
        final SS3FieldValue value = img.getSS3FieldValue();
        final String vid = value.getId();
        final SS3Item item = new SS3Item();
        item.setId(vid);
        item.setImageID(value.getIid());
        TimeInfo startTimeInfo = event.getStartTimeInfo().cloneTimeInfo();
        startTimeInfo.setMovieTime(startTime + i * step);
        item.setStartTimeInfo(startTimeInfo);
        item.setEndTimeInfo(startTimeInfo.cloneTimeInfo());
        subEntity.addHandShape(item);
      }

      final HandShapeImage img2 = handShapeImages.get(handShapeImages.size() - 1);
      final SS3FieldValue value2 = img2.getSS3FieldValue();
      final String vid2 = value2.getId();
      final SS3Item item2 = new SS3Item();
      item2.setId(vid2);
      item2.setImageID(value2.getIid());
      TimeInfo startTimeInfo2 = event.getEndTimeInfo().cloneTimeInfo();
      item2.setStartTimeInfo(startTimeInfo2);
      item2.setEndTimeInfo(startTimeInfo2.cloneTimeInfo());
      subEntity.addHandShape(item2);
    }

    hsEntity.setLockedGlossPhonAlignments(true);

    hsEntity.highlight();
    subEntity.determineParentEntity();

    hsEntity.determineParentEntity();
    return hsEntity;
  }

  /**
   * Creates a hand entity on the wrapper's field. Its text event spans from the gloss's initial
   * hold start, or event start, to its final hold end, or event end, and carries the gloss text.
   * The entity gets a unique ID, is added to the wrapper, refers to the gloss by ID, and is
   * highlighted; the method also locks glossphon alignments on the gloss itself.
   */
  private ChainedEventsEntity addHandEntity(RightLeftHandFieldWrapper wrp, GlossChainedEventsEntity glsEntity, SignStreamSegmentPanel panel) {
    final ChainedEvent value = glsEntity.getTextValue();
    final ChainedEvent initHold = glsEntity.getInitialHold();
    final ChainedEvent finalHold = glsEntity.getFinalHold();
    glsEntity.setLockedGlossPhonAlignments(true);

    TimeInfo startTimeInfo;
    if (initHold != null) {
      startTimeInfo = initHold.getStartTimeInfo().cloneTimeInfo();

    } else {
      startTimeInfo = value.getStartTimeInfo().cloneTimeInfo();
    }

    TimeInfo endTimeInfo;
    if (finalHold != null) {
      endTimeInfo = finalHold.getEndTimeInfo().cloneTimeInfo();
    } else {
      endTimeInfo = value.getEndTimeInfo().cloneTimeInfo();
    }

    final ChainedEventsCollection collection = new ChainedEventsCollection();

    final GlossChainedEvent gEvent = new GlossChainedEvent(panel);
    gEvent.setStartTimeInfo(startTimeInfo);
    gEvent.setEndTimeInfo(endTimeInfo);
    gEvent.setText(value.getText());
    collection.setTextValueEvent(gEvent);

    final ChainedEventsEntity handEntity = new ChainedEventsEntity(collection, panel, wrp.getField());

    handEntity.setID(Util.getUniqueNumber());
    handEntity.setField(wrp.getField());
    handEntity.determineParentEntity();
    wrp.addEventsEntity(handEntity);

    handEntity.setRefEntityId(glsEntity.getID());

    handEntity.highlight();
    handEntity.setLockedGlossPhonAlignments(true);


    return handEntity;
  }

  /**
   * Adds a new sign bank occurrence built from the form. It stops with a dialog when the main
   * gloss and variant pair already exists, when no dominant handshape is selected, or when
   * two-handed is selected without a nondominant handshape. Otherwise it creates IDs and reuses
   * the main gloss stored under the uppercased label or makes a new one. It records handshape
   * labels and panel settings on the occurrence, writes the collection to the local file, and has
   * the application parse the sign bank again.
   */
  public void addToSignBank(String mainGlossStr, String variantStr) {
    final SignBankCollection collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
    final SignBankVariant matchingVariant = collection.contains(mainGlossStr, variantStr);
    if (matchingVariant != null) {
      final String warningDialogText = "Sign already found in bank.\nPlease enter a different set of values";
      final String warningTitleText = "Duplicate Sign";
      final int optionType = JOptionPane.YES_NO_OPTION;
      final int messageType = JOptionPane.ERROR_MESSAGE;
      final String[] options = {"OK"};
      try {
        // A HeadlessException, thrown where no display is available, only prints an empty line;
        // the method still returns.
        JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
      } catch (HeadlessException he) {
        System.out.println("");
      }
      return;
    }

    final ArrayList<HandShapeImage> rightHandShapeImages = hshPanel.getSelectedRightHandshapesPane().getHandshapes();
    if (rightHandShapeImages.size() < 1) {
      final String warningDialogText =
          "You must enter at least one handshape for the dominant hand before adding to the Sign Bank.";
      final String warningTitleText = "Select Handshapes";
      final int optionType = JOptionPane.YES_NO_OPTION;
      final int messageType = JOptionPane.ERROR_MESSAGE;
      final String[] options = {"OK"};
      try {
        JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
      } catch (HeadlessException he) {
        System.out.println("");
      }
      return;
    } else if (hshPanel.isTwoHandedSelected()) {
      final ArrayList<HandShapeImage> leftHandShapeImages = hshPanel.getSelectedLeftHandshapesPane().getHandshapes();
      if (leftHandShapeImages.size() < 1) {
        final String warningDialogText =
            "You must enter at least one handshape for the nondominant hand before adding to the Sign Bank.";
        final String warningTitleText = "Select Handshapes";
        final int optionType = JOptionPane.YES_NO_OPTION;
        final int messageType = JOptionPane.ERROR_MESSAGE;
        final String[] options = {"OK"};
        try {
          JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
        } catch (HeadlessException he) {
          System.out.println("");
        }
        return;
      }
    }

    final String resourceFilename = Util.SIGN_BANK_DEFAULT_LOCAL_FILE;

    // generate ids, retrying the occurrence id until it is unused
    String mgID = Util.getUniqueNumber();
    String varID = Util.getUniqueNumber();
    String occID = Util.getUniqueNumber();

    // Only the occurrence ID is regenerated while the triple is already taken; the main gloss and
    // variant IDs are generated once.
    while (collection.getOccurrenceWithID(mgID, varID, occID) != null) {
      occID = Util.getUniqueNumber();
    }

    // instantiate new main gloss if necessary
    SignBankMainGloss mainGloss = (SignBankMainGloss) collection.getMainGlossesList().get(mainGlossStr.toUpperCase());
    if (mainGloss == null) {
      mainGloss = new SignBankMainGloss(mgID, mainGlossStr.toUpperCase(), varID);
    }

    // now create new variant
    SignBankVariant newVariant = new SignBankVariant(mainGloss, varID, variantStr, occID, "1");

    // now create new occurrence
    final SignBankOccurrence newOccurrence = new SignBankOccurrence(newVariant, occID);

    final ArrayList<HandShapeImage> domImages = hshPanel.getSelectedRightHandshapesPane().getHandshapes();
    final int domImagesSize = domImages.size();
    final ArrayList<HandShapeImage> nondomImages = hshPanel.getSelectedLeftHandshapesPane().getHandshapes();
    final int nondomImagesSize = nondomImages.size();
    String domStartHS = null;
    String nondomStartHS = null;
    String domEndHS = null;
    String nondomEndHS = null;

    if (domImagesSize > 0) {
      domStartHS = domImages.get(0).getSS3FieldValue().getLabel();
      domEndHS = domImages.get(domImagesSize - 1).getSS3FieldValue().getLabel();
    }
    if (nondomImagesSize > 0) {
      nondomStartHS = nondomImages.get(0).getSS3FieldValue().getLabel();
      nondomEndHS = nondomImages.get(nondomImagesSize - 1).getSS3FieldValue().getLabel();
    }
    final String participant = null;
    String signType = null;
    if (isLexical()) {
      signType = "LEXICAL";
    }
    if (isFingerspelled()) {
      signType = "FINGERSPELLED";
    }
    if (isLoanSign()) {
      signType = "LOAN";
    }
    if (isNumber()) {
      signType = "NUMBER";
    }
    if (isClassifier()) {
      signType = "CLASSIFER";
    }
    if (isGesture()) {
      signType = "GESTURE";
    }
    // Booleans are stored on the occurrence as T or F strings.
    final String twoHanded = hshPanel.isTwoHandedSelected() ? "T" : "F";
    final String passiveBaseArm = hshPanel.isPassiveBaseArm() ? "T" : "F";
    final String markedHands = hshPanel.isMarkedNumberOfHands() ? "T" : "F";
    final int leftRightHSIndex = hshPanel.getSelectedSameDifLeftRightHandshapes();
    final int startEndHSIndex = hshPanel.getSelectedSameDifStartEndHandshapes();
    final int startEndLeftHSIndex = hshPanel.getSelectedSameDifStartEndHandshapesL();
    final int startEndRightHSIndex = hshPanel.getSelectedSameDifStartEndHandshapesR();

    // Only index 0 is stored as SAME; indices 1 and 2 are both stored as DIFFERENT. The unused
    // start/end fields stay empty strings: index 2 with left 0 and right 1 stores an empty
    // combined value, left SAME and right DIFFERENT.
    final String leftRightHS = leftRightHSIndex == 0 ? "SAME" : "DIFFERENT";
    String startEndHS = "";
    String startEndLeftHS = "";
    String startEndRightHS = "";
    if (leftRightHSIndex == 0) {
      startEndHS = startEndHSIndex == 0 ? "SAME" : "DIFFERENT";
    } else {
      startEndLeftHS = startEndLeftHSIndex == 0 ? "SAME" : "DIFFERENT";
      startEndRightHS = startEndRightHSIndex == 0 ? "SAME" : "DIFFERENT";
    }

    newOccurrence.setSignBankResourceFileName(resourceFilename);
    newOccurrence.setDomStartHS(domStartHS);
    newOccurrence.setNondomStartHS(nondomStartHS);
    newOccurrence.setDomEndHS(domEndHS);
    newOccurrence.setNondomEndHS(nondomEndHS);
    newOccurrence.setParticipant(participant);
    newOccurrence.setSignType(signType);
    newOccurrence.setTwoHanded(twoHanded);
    newOccurrence.setPassiveBaseArm(passiveBaseArm);
    newOccurrence.setMarkedHands(markedHands);
    newOccurrence.setLeftRightHS(leftRightHS);
    newOccurrence.setStartEndHS(startEndHS);
    newOccurrence.setStartEndLeftHS(startEndLeftHS);
    newOccurrence.setStartEndRightHS(startEndRightHS);

    // finally add occurrence and also variant and main gloss to enclosing objects
    newVariant.getOccurrencesList().put(newOccurrence.getOccurrenceID(), newOccurrence);
    mainGloss.getVariantsList().put(newVariant.getVariantLabel(), newVariant);

    collection.getMainGlossesList().put(mainGloss.getMainGlossLabel(), mainGloss);

    // The collection is written to the default local file before the sign bank is parsed again.
    SS3Singleton.getSignBankWriter().writeResourceToSignBank(collection, resourceFilename);
    SS3Singleton.getSignStreamApplication().parseSignBank();

    final String warningDialogText = "Successfully added to sign bank.";
    final String warningTitleText = "Added Sign";
    final int optionType = JOptionPane.YES_NO_OPTION;
    final int messageType = JOptionPane.ERROR_MESSAGE;
    final String[] options = {"OK"};
    try {
      JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
    } catch (HeadlessException he) {
      System.out.println("");
    }
  }

  /**
   * Uses the field text as typed. Unlike the Enter check, no trimming is applied, and the main
   * gloss is uppercased only inside addToSignBank(String, String).
   */
  public void addToSignBank() {
    final String mainGlossStr = primaryEntryField.getText();
    final String untrimmedVariantStr = variantField.getText();
    addToSignBank(mainGlossStr, untrimmedVariantStr);
  }

  /**
   * Fills the form from a sign bank occurrence. The selected handshapes are cleared first, the
   * labels are set, and the matching type button is clicked, which runs actionPerformed and
   * applies that type's handedness defaults. The occurrence's handedness, passive base arm, marked
   * hands and same/different values then override those defaults. Finally, its four handshape
   * labels are matched against the coding scheme to fill the right and left panes.
   */
  public void populateFromSignBankOccurrence(SignBankOccurrence signBankOccurrence) {
    final SignBankVariant parentVariant = signBankOccurrence.getParentVariant();
    final SignBankMainGloss parentMainGloss = parentVariant.getParentMainGloss();
    final String variantLabel = parentVariant.getVariantLabel();
    final String mainGlossLabel = parentMainGloss.getMainGlossLabel();

    final String domStartHS = signBankOccurrence.getDomStartHS();
    final String nondomStartHS = signBankOccurrence.getNondomStartHS();
    final String domEndHS = signBankOccurrence.getDomEndHS();
    final String nondomEndHS = signBankOccurrence.getNondomEndHS();
    final String signType = signBankOccurrence.getSignType();
    final boolean twoHanded = signBankOccurrence.isTwoHanded();
    final boolean passiveBaseArm = signBankOccurrence.isPassiveBaseArm();
    final boolean markedHands = signBankOccurrence.isMarkedHands();
    final String leftRightHS = signBankOccurrence.getLeftRightHS();
    final String startEndHS = signBankOccurrence.getStartEndHS();
    final String startEndLeftHS = signBankOccurrence.getStartEndLeftHS();
    final String startEndRightHS = signBankOccurrence.getStartEndRightHS();

    final ArrayList<HandShapeImage> selectedHandImagesRight = new ArrayList<HandShapeImage>();
    final ArrayList<HandShapeImage> selectedHandImagesLeft = new ArrayList<HandShapeImage>();

    hshPanel.getHandShapeBean().setSelectedRightHandShapeImages(selectedHandImagesRight);
    hshPanel.getHandShapeBean().setSelectedLeftHandShapeImages(selectedHandImagesLeft);
    hshPanel.updateSelectedHandshapesPanels(selectedHandImagesRight, selectedHandImagesLeft);

    variantField.setText(variantLabel);
    primaryEntryField.setText(mainGlossLabel);
    // doClick fires the button's action listeners, unlike setSelected, so the type's defaults are
    // applied through actionPerformed.
    if (signType != null) {
      if (signType.equals("LEXICAL")) {
        lexical.doClick();
      }
      if (signType.equals("FINGERSPELLED")) {
        fingerspelled.doClick();
      }
      if (signType.equals("LOAN")) {
        loan.doClick();
      }
      if (signType.equals("NUMBER")) {
        number.doClick();
      }
      if (signType.equals("CLASSIFIER")) {
        classifier.doClick();
      }
      if (signType.equals("GESTURE")) {
        gesture.doClick();
      }
    }
    if (twoHanded) {
      hshPanel.selectTwoHanded();
    } else {
      hshPanel.selectOneHanded();
    }
    hshPanel.setPassiveBaseArmSelected(passiveBaseArm);
    hshPanel.setMarkedNumberOfHands(markedHands);

    if (leftRightHS != null) {
      if (leftRightHS.equals("SAME")) {
        hshPanel.setSelectedSameDifLeftRightHandshapes(0);
        // Under SAME, the right-hand start/end value is applied to the combined index first; the
        // combined value, when present, then overrides it.
        if ((startEndRightHS != null) && !startEndRightHS.isEmpty()) {
          if (startEndRightHS.equals("SAME")) {
            hshPanel.setSelectedSameDifStartEndHandShapesIndex(0);
          } else {
            hshPanel.setSelectedSameDifStartEndHandShapesIndex(1);
          }
        }
        if ((startEndHS != null) && !startEndHS.isEmpty()) {
          if (startEndHS.equals("SAME")) {
            hshPanel.setSelectedSameDifStartEndHandShapesIndex(0);
          } else {
            hshPanel.setSelectedSameDifStartEndHandShapesIndex(1);
          }
        }
      } else if (leftRightHS.equals("DIFFERENT")) {
        hshPanel.setSelectedSameDifLeftRightHandshapes(2);
        if ((startEndLeftHS != null) && !startEndLeftHS.isEmpty()) {
          if (startEndLeftHS.equals("SAME")) {
            hshPanel.setSelectedSameDifStartEndHandshapesLeftIndex(0);
          } else {
            hshPanel.setSelectedSameDifStartEndHandshapesLeftIndex(1);
          }
        }
        if ((startEndRightHS != null) && !startEndRightHS.isEmpty()) {
          if (startEndRightHS.equals("SAME")) {
            hshPanel.setSelectedSameDifStartEndHandshapesRightIndex(0);
          } else {
            hshPanel.setSelectedSameDifStartEndHandshapesRightIndex(1);
          }
        }
      }
    }

    // next add handshapes
    final SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
    final ArrayList<SS3FieldValue> rightFieldValues = cs.getFieldImg(Util.RIGHT_HANDSHAPE_FIELD_ID);
    final ArrayList<SS3FieldValue> leftFieldValues = cs.getFieldImg(Util.LEFT_HANDSHAPE_FIELD_ID);

    SS3FieldValue rightHandStartValue = null;
    SS3FieldValue rightHandEndValue = null;
    SS3FieldValue leftHandStartValue = null;
    SS3FieldValue leftHandEndValue = null;

    // Each matched label adds one image, start before end. A null match adds nothing, so each side
    // holds zero to two images, and equal start and end labels give two identical images.
    rightHandStartValue = Util.matchSignBank(rightFieldValues, domStartHS);
    if (rightHandStartValue != null) {
      final HandShapeImage image = new HandShapeImage(rightHandStartValue, cs);
      selectedHandImagesRight.add(image);
    }
    rightHandEndValue = Util.matchSignBank(rightFieldValues, domEndHS);
    if (rightHandEndValue != null) {
      final HandShapeImage image = new HandShapeImage(rightHandEndValue, cs);
      selectedHandImagesRight.add(image);
    }
    leftHandStartValue = Util.matchSignBank(leftFieldValues, nondomStartHS);
    if (leftHandStartValue != null) {
      final HandShapeImage image = new HandShapeImage(leftHandStartValue, cs);
      selectedHandImagesLeft.add(image);
    }
    leftHandEndValue = Util.matchSignBank(leftFieldValues, nondomEndHS);
    if (leftHandEndValue != null) {
      final HandShapeImage image = new HandShapeImage(leftHandEndValue, cs);
      selectedHandImagesLeft.add(image);
    }

    hshPanel.getHandShapeBean().setUpdated(true);

    hshPanel.getHandShapeBean().setSelectedRightHandShapeImages(selectedHandImagesRight);
    hshPanel.getHandShapeBean().setSelectedLeftHandShapeImages(selectedHandImagesLeft);
    hshPanel.updateSelectedHandshapesPanels(selectedHandImagesRight, selectedHandImagesLeft);
    hshPanel.repaint();
    this.revalidate();
    this.repaint();
  }

  /**
   * Does nothing unless both labels are non-null; empty strings are accepted.
   */
  public void populateMainGlossAndVariantLabels(String mainGlossLabel, String variantLabel) {
    if ((mainGlossLabel == null) || (variantLabel == null)) {
      return;
    }
    primaryEntryField.setText(mainGlossLabel);
    variantField.setText(variantLabel);
  }

  /**
   * Dispatches on the numeric action command. An early return inside a case skips the final call
   * to checkSignTypeAndUpdateSignBankFunctionality, which every case that breaks reaches.
   * Integer.parseInt would throw on a non-numeric command.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    final String str = ae.getActionCommand();

    switch (Integer.parseInt(str)) {

      // Bypass saves without consulting the sign bank, refreshes the view and application, and
      // hides the dialog.
      case ENTER_BYPASS:
        saveChanges();
        view.update();
        SS3Singleton.getSignStreamApplication().repaint();
        parent.setVisible(false);

        System.gc();
        break;

      case ENTER:
        SignBankCollection collection = null;
        String mainGlossStr = "";

        String variantStr = "";
        String untrimmedVariantStr = "";

        // Lexical and number signs must be in the sign bank before saving. The variant text is
        // looked up both as typed and with trimAsterisksAndPlusSigns applied, and when neither is
        // found the dialog stays open. A match on the typed text saves with that variant's sign
        // bank link; a match only on the trimmed text saves without one. Other types save
        // directly.
        if (isLexical() || isNumber()) {
          collection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
          mainGlossStr = primaryEntryField.getText();
          untrimmedVariantStr = variantField.getText();
          variantStr = Util.trimAsterisksAndPlusSigns(untrimmedVariantStr);

          final SignBankVariant matchingVariant = collection.contains(variantStr);
          final SignBankVariant matchingUntrimmedVariant = collection.contains(untrimmedVariantStr);
          if (matchingVariant == null && matchingUntrimmedVariant == null) {
            final String warningDialogText =
                "Sign was not found in the sign bank.\nPlease either search for an existing sign, or add a new one.";
            final String warningTitleText = "Sign Not Found";
            final int optionType = JOptionPane.YES_NO_OPTION;
            final int messageType = JOptionPane.ERROR_MESSAGE;
            final String[] options = {"OK"};
            try {
              JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
            } catch (HeadlessException he) {
              System.out.println("");
            }
            return;
          }
          if (matchingUntrimmedVariant == null) {
            saveChanges();
          } else {
            saveChanges(matchingUntrimmedVariant);

          }
        }

        else {

          saveChanges();

        }


        view.update();
        SS3Singleton.getSignStreamApplication().repaint();
        parent.setVisible(false);
        System.gc();
        break;

      // Cancel hides the dialog without saving; the form keeps its edits until the next update().
      case CANCEL:

        parent.setVisible(false);
        break;

      // Fingerspelled, loan and number fall through to the same defaults: one-handed, passive base
      // arm disabled, and all start/end choices hidden and reset to index 0.
      case FINGERSPELLED:
      case LOAN:

      case NUMBER:
        this.hshPanel.selectOneHanded();
        this.hshPanel.setPassiveBaseArmEnabled(false);
        this.hshPanel.setSelectedSameDifStartEndHandshapesVisible(false);
        this.hshPanel.setSelectedSameDifStartEndHandShapesIndex(0);
        this.hshPanel.setSelectedSameDifStartEndHandshapesLeftVisible(false);
        this.hshPanel.setSelectedSameDifStartEndHandshapesLeftIndex(0);
        this.hshPanel.setSelectedSameDifStartEndHandshapesRightVisible(false);
        this.hshPanel.setSelectedSameDifStartEndHandshapesRightIndex(0);
        break;

      // Lexical and classifier default to two-handed with the same left/right handshapes, and with
      // the marked-hands and passive base arm options cleared.
      case LEXICAL:
      case CLASSIFIER:
        this.hshPanel.selectTwoHanded();
        this.hshPanel.setSelectedSameDifStartEndHandshapesVisible(true);
        this.hshPanel.setSelectedSameDifLeftRightHandshapes(0);
        this.hshPanel.setMarkedNumberOfHands(false);
        this.hshPanel.setPassiveBaseArmSelected(false);
        break;

      // Gesture is one-handed like the first group, but its start/end choices stay visible and are
      // reset to index 0.
      case GESTURE:
        this.hshPanel.selectOneHanded();
        this.hshPanel.setPassiveBaseArmEnabled(false);
        this.hshPanel.setMarkedNumberOfHands(false);

        this.hshPanel.setSelectedSameDifStartEndHandshapesVisible(true);
        this.hshPanel.setSelectedSameDifStartEndHandShapesIndex(0);
        this.hshPanel.setSelectedSameDifStartEndHandshapesLeftVisible(true);
        this.hshPanel.setSelectedSameDifStartEndHandshapesLeftIndex(0);
        this.hshPanel.setSelectedSameDifStartEndHandshapesRightVisible(true);
        this.hshPanel.setSelectedSameDifStartEndHandshapesRightIndex(0);

        break;

      // When canAccessSignBank() is false, it shows an error and returns before opening anything.
      // Otherwise the search dialog opens seeded with the variant text, at the point given by this
      // panel's width and 0.
      case SIGN_BANK:
        final SignBankCollection collection3 = SS3Singleton.getSignStreamApplication().getSignBankCollection();
        if (!collection3.canAccessSignBank()) {
          final String warningDialogText =
              "An error occurred in accessing the sign bank.\nEither a sign bank file is missing, or a local file was not found.\nMake sure files are named exactly globalSignBank.xml and localSignBank.xml";
          final String warningTitleText = "Cannot Access Sign Bank";
          final int optionType = JOptionPane.YES_NO_OPTION;
          final int messageType = JOptionPane.ERROR_MESSAGE;
          final String[] options = {"OK"};
          try {
            JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
          } catch (HeadlessException he) {
            System.out.println("");
          }
          return;
        }

        final String variantLabel = variantField.getText();
        signBankDialog = new SignBankDialog(this, variantLabel);
        signBankDialog.setLocation(new Point(this.getWidth(), 0));
        signBankDialog.setVisible(true);
        break;

      case ADD_NEW:
        if (fingerspelled.isSelected() || gesture.isSelected() || loan.isSelected() || classifier.isSelected()) {
          // shouldn't be able to get here anyway since button would be greyed out
          return;
        }
        final SignBankCollection collection2 = SS3Singleton.getSignStreamApplication().getSignBankCollection();
        if (!collection2.canAccessSignBank()) {
          final String warningDialogText =
              "An error occurred in accessing the sign bank.\nEither a sign bank file is missing, or a local file was not found.\nMake sure files are named exactly globalSignBank.xml and localSignBank.xml";
          final String warningTitleText = "Cannot Access Sign Bank";
          final int optionType = JOptionPane.YES_NO_OPTION;
          final int messageType = JOptionPane.ERROR_MESSAGE;
          final String[] options = {"OK"};
          try {
            JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
          } catch (HeadlessException he) {
            System.out.println("");
          }
          return;
        }

        // check that both main gloss and variant values have been entered
        final String mainGlossStr2 = primaryEntryField.getText().toUpperCase();
        final String variantStr2 = variantField.getText().toUpperCase();
        if ((mainGlossStr2 == null) || mainGlossStr2.isEmpty() || (variantStr2 == null) || variantStr2.isEmpty()) {
          final String warningDialogText = "Enter values for both variant and main gloss";
          final String warningTitleText = "Enter Values";
          final int optionType = JOptionPane.YES_NO_OPTION;
          final int messageType = JOptionPane.ERROR_MESSAGE;
          final String[] options = {"OK"};
          try {
            JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
          } catch (HeadlessException he) {
            System.out.println("");
          }
          primaryEntryField.requestFocus();
          return;

        }
        // Rejects labels containing a double quote, apostrophe, comma, exclamation mark, < or >
        // anywhere in the text; for example, BOOK,2 is refused.
        final String regex = ".*[\"',!<>].*";
        if (mainGlossStr2.matches(regex) || variantStr2.matches(regex)) {
          final String warningDialogText = "Cannot enter these characters for main gloss or variant label:\n +  \"  '  ,  !  <  >";
          final String warningTitleText = "Invalid Label";
          final int optionType = JOptionPane.YES_NO_OPTION;
          final int messageType = JOptionPane.ERROR_MESSAGE;
          final String[] options = {"OK"};
          try {
            JOptionPane.showOptionDialog(this, warningDialogText, warningTitleText, optionType, messageType, null, options, options[0]);
          } catch (HeadlessException he) {
            System.out.println("");
          }
          primaryEntryField.requestFocus();
          return;
        }

        addToSignBank();

        break;

    }

    // Keeps the sign bank controls in step with the sign type after each command that breaks.
    checkSignTypeAndUpdateSignBankFunctionality();

  }

  /**
   * Lexical or number enables the sign bank controls and the other four types disable them; with
   * no type selected, they are left as they are.
   */
  public void checkSignTypeAndUpdateSignBankFunctionality() {
    if (isLexical() || isNumber()) {
      enableSignBankFunctionality(true);
    } else if (isFingerspelled() || isGesture() || isLoanSign() || isClassifier()) {
      enableSignBankFunctionality(false);
    }
  }

  /**
   * Affects only the primary entry field and the two sign bank buttons; the variant field and
   * Enter are governed elsewhere.
   */
  public void enableSignBankFunctionality(boolean enabled) {
    primaryEntryField.setEnabled(enabled);
    searchSignBank.setEnabled(enabled);
    addNewSign.setEnabled(enabled);
  }

  public boolean isFingerspelled() {
    return this.fingerspelled.isSelected();
  }

  protected boolean isLoanSign() {
    return this.loan.isSelected();
  }

  public boolean isNumber() {
    return this.number.isSelected();
  }

  protected boolean isLexical() {
    return this.lexical.isSelected();
  }

  public boolean isClassifier() {
    return this.classifier.isSelected();
  }

  public boolean isGesture() {
    return this.gesture.isSelected();
  }

  public boolean isNameSign() {
    return this.nameSign.isSelected();
  }

  /**
   * Delegates to hshPanel, so it needs the constructor to have finished.
   */
  public boolean isOneHandedSelected() {
    return this.hshPanel.isOneHandedSelected();
  }

  public boolean isTwoHandedSelected() {
    return this.hshPanel.isTwoHandedSelected();
  }

  /**
   * Returns L whenever R is not selected, including when neither button is.
   */
  public String getDominantHand() {
    if (this.domHndR.isSelected()) {
      return "R";
    }
    return "L";
  }

  public JDialog getParentDialog() {
    return parent;
  }

  public JButton getEnterButton() {
    return enter;
  }
}
