/*
 * A Swing panel that builds one search condition: a participant, a field, a value or typed text
 * with exact-word and match-case options, and a frame position, each of which can be negated.
 * Every user action reaches actionPerformed through a numeric action command and is written
 * straight into the SearchExpressionData that this rule's SearchTreeNode wraps. The three combo
 * boxes are rebuilt only by the reset methods, which detach this listener while they fill the box,
 * so filling it does not write to the data. updateSearchRuleAndTreeNode checks the current
 * selections against the database after it changes, then rebuilds the combo boxes or disables the
 * whole rule. A single counter caps how many NOT toggles can be on at once.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.FieldsGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchRule extends SearchExpression implements ActionListener, DocumentListener
{

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the rule's criteria and is wrapped by searchTreeNode, so each UI change below updates
	 * the search tree in place.
	 */
	private SearchExpressionData data;
	/**
	 * Kept in step with data's valid flag; it is false while the rule is disabled because a
	 * selection no longer exists.
	 */
	private boolean validDataFlag;
	private JButton negateRuleButton;
	private JPanel rulePanel;
	private JButton negateParticipantButton;
	private JComboBox<String> participantCB;
	private JButton negateFieldAndValueButton;
	private JPanel fieldAndValuePanel;
	private JButton negateFieldButton;
	private JComboBox<String> fieldCB;
	private JButton negateValueButton;
	private JComboBox<String> valueCB;
	private JTextField typedValue;
	private JCheckBox exactWord;
	private JCheckBox matchCase;
	private JLabel frameLabel;
	private JButton frameButton;

	/**
	 * Action commands are sent as String.valueOf of these ints and parsed back in actionPerformed,
	 * so each must be distinct and stay a constant expression to work as a case label.
	 */
	private final int REMOVE = 0;
	private final int NEGATE_RULE = 11;
	private final int NEGATE_PARTICIPANT = 12;
	private final int NEGATE_FIELD_VALUE = 13;
	private final int NEGATE_FIELD = 14;
	private final int NEGATE_VALUE = 15;
	private final int PARTICIPANT_SELECT = 20;
	private final int FIELD_SELECT = 30;
	private final int VALUE_SELECT = 40;
	private final int EXACT_WORD = 60;
	private final int MATCH_CASE = 70;
	private final int FRAME = 80;
	
	/**
	 * The negate toggles read their state back from the button text, so each original label must
	 * differ from its negated partner.
	 */
	private final String origRuleLabel = "";
	private final String negateRuleLabel = "NOT";

	private final String origParticipantLabel = "Participant";
	private final String negateParticipantLabel = "NOT Participant";

	private final String origFieldAndValueLabel = "";
	private final String negateFieldAndValueLabel = "NOT";

	private final String origFieldLabel = "Field";
	private final String negateFieldLabel = "NOT Field";

	private final String origValueLabel = "Value";
	private final String negateValueLabel = "NOT Value";

	private final String origExactWordLabel = "Exact Word";
	private final String origMatchCaseLabel = "Match Case";
	private final String origFrameLabel = "Frame";

	/**
	 * The frame button cycles ANY, then START, then END, then back to ANY, and the shown text is
	 * also the value stored in data.
	 */
	private final String firstFrameButtonLabel = "ANY";
	private final String secondFrameButtonLabel = "START";
	private final String thirdFrameButtonLabel = "END";
	
	/**
	 * currentNotOperators counts the active negations across all five toggles of this rule. With a
	 * limit of 1, only one NOT can be on at a time.
	 */
	private final int LIMIT_NOT_OPERATORS = 1;
	private int currentNotOperators = 0;
	
	/**
	 * Caches from the last rebuild, used by actionPerformed to map a selected display name back to
	 * its object. currentValues is null while no concrete field is selected.
	 */
	private ArrayList<SS3Participant> currentParticipants;
	private HashMap<String, SS3Field> currentFields;
	private HashMap<String, SS3FieldValue> currentValues;
	
	/**
	 * data must exist before the tree node that wraps it, and createUI runs last because it reads
	 * parentGroup and the database.
	 */
	public SearchRule(SS3Database database, SearchGroup parentGroup)
	{
		super(database, parentGroup);
		data = new SearchExpressionData();
		this.searchTreeNode = new SearchTreeNode(data, null);
		createUI();
	}

	/**
	 * Builds nested grids. The outer row holds remove, rule NOT and rulePanel. rulePanel holds the
	 * participant column, the field-and-value NOT button and fieldAndValuePanel. That inner panel
	 * holds the field, value, typed text, checkboxes and frame columns.
	 */
	public void createUI()
	{
		Color ruleColor = Color.CYAN.darker();
		int rulePanelBorderWidth = 3;

		Color fieldAndValueColor = Color.MAGENTA.darker();
		int fieldAndValuePanelBorderWidth = 4;

		// parentGroup comes from the superclass constructor and must be non-null here.
		Color parentColor = parentGroup.getBackground();
		this.setBackground(parentColor);
		
		
		//removeRuleButton
		removeButton.addActionListener(this);
		removeButton.setActionCommand(String.valueOf(REMOVE));


		//negateRuleButton
		negateRuleButton = new JButton(origRuleLabel);
		negateRuleButton.setBackground(ruleColor);
		negateRuleButton.setOpaque(true);
		negateRuleButton.addActionListener(this);
		negateRuleButton.setActionCommand(String.valueOf(NEGATE_RULE));
		
		//rulePanel
		rulePanel = new JPanel();
		rulePanel.setBorder(BorderFactory.createLineBorder(ruleColor, rulePanelBorderWidth));


		//negateParticipantButton
		negateParticipantButton = new JButton(origParticipantLabel);
		negateParticipantButton.addActionListener(this);
		negateParticipantButton.setActionCommand(String.valueOf(NEGATE_PARTICIPANT));

		//participantCB
		participantCB = new JComboBox<String>();
		resetParticipantCB(null);


		//negateFieldAndValueButton
		negateFieldAndValueButton = new JButton(origFieldAndValueLabel);
		negateFieldAndValueButton.setBackground(fieldAndValueColor);
		negateFieldAndValueButton.setOpaque(true);
		negateFieldAndValueButton.addActionListener(this);
		negateFieldAndValueButton.setActionCommand(String.valueOf(NEGATE_FIELD_VALUE));

		//fieldAndValuePanel
		fieldAndValuePanel = new JPanel();
		fieldAndValuePanel.setBorder(BorderFactory.createLineBorder(fieldAndValueColor, fieldAndValuePanelBorderWidth));

		//negateFieldButton
		negateFieldButton = new JButton(origFieldLabel);
		negateFieldButton.addActionListener(this);
		negateFieldButton.setActionCommand(String.valueOf(NEGATE_FIELD));

		//fieldCB
		fieldCB = new JComboBox<String>();
		resetFieldCB(null);


		//negateValueButton
		negateValueButton = new JButton(origValueLabel);
		negateValueButton.addActionListener(this);
		negateValueButton.setActionCommand(String.valueOf(NEGATE_VALUE));

		//valueCB
		valueCB = new JComboBox<String>();
		resetValueCB(null, null);
		
		//freeTextValue
		typedValue = new JTextField(15);
		typedValue.getDocument().addDocumentListener(this);
		
		//exactWord
		exactWord = new JCheckBox(origExactWordLabel);
		exactWord.addActionListener(this);
		exactWord.setActionCommand(String.valueOf(EXACT_WORD));
		
		//matchCase
		matchCase = new JCheckBox(origMatchCaseLabel);
		matchCase.addActionListener(this);
		matchCase.setActionCommand(String.valueOf(MATCH_CASE));
		
		
		
		//Frame label and button
		frameLabel = new JLabel(origFrameLabel);
		frameButton = new JButton(this.firstFrameButtonLabel);
		frameButton.addActionListener(this);
		frameButton.setActionCommand(String.valueOf(FRAME));
		
		
		this.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		
		c.gridy = 0;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		this.add(removeButton, c);
		c.gridx++;
		this.add(negateRuleButton, c);
		
		//RULE PANEL
		c.weightx = 1;
		rulePanel.setLayout(new GridBagLayout());
		
		GridBagConstraints c2 = new GridBagConstraints();
		
		c2.gridx = 0;
		c2.gridy = 0;
		c2.anchor = GridBagConstraints.WEST;
		rulePanel.add(this.negateParticipantButton, c2);
		c2.gridy = 1;
		rulePanel.add(this.participantCB, c2);
		
		c2.gridy = 0;
		c2.gridx++;
		rulePanel.add(this.negateFieldAndValueButton, c2);
		
		//FIELD AND VALUE PANEL
		fieldAndValuePanel.setLayout(new GridBagLayout());
		
		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridx = 0;
		c3.gridy = 0;
		c3.anchor = GridBagConstraints.WEST;
		this.fieldAndValuePanel.add(this.negateFieldButton, c3);
		c3.gridy = 1;
		this.fieldAndValuePanel.add(this.fieldCB, c3);
		
		c3.gridy = 0;
		c3.gridx++;
		this.fieldAndValuePanel.add(this.negateValueButton, c3);
		c3.gridy = 1;
		this.fieldAndValuePanel.add(this.valueCB, c3);
		
		// The text field sits in row 1 across two columns, with the two checkboxes above it in row
		// 0.
		c3.gridx++;
		c3.gridwidth = 2;
		this.fieldAndValuePanel.add(this.typedValue, c3);
		
		
		c3.gridwidth = 1;
		
		c3.gridy = 0;
		this.fieldAndValuePanel.add(this.exactWord, c3);
		c3.gridx++;
		this.fieldAndValuePanel.add(this.matchCase, c3);
		
		c3.gridy = 0;
		c3.gridx++;
		this.fieldAndValuePanel.add(this.frameLabel, c3);
		c3.gridy = 1;
		this.fieldAndValuePanel.add(this.frameButton, c3);
		
		
		c2.gridheight = 2;
		c2.gridy = 0;
		c2.gridx++;
		rulePanel.add(fieldAndValuePanel, c2);
		
		c.gridheight = 2;
		c.gridy = 0;
		c.gridx++;
		this.add(rulePanel, c);
		
		// The typed-text controls stay off until "specify" is chosen. The frame controls are
		// enabled only by updateSearchRuleAndTreeNode when the parent is a BinarySearchGroup.
		enableTextValueComponents(false);
		enableFrameComponents(false);

		// The defaults match the freshly built UI: no negation, "any" everywhere and frame "ANY".
		setDefaultDataPoints();
	}

	/**
	 * Fills the box with the database's selected participants by full name, then "any" last, and
	 * selects the given name or "any". The listener is removed first because adding and selecting
	 * items fire action events, so a rebuild leaves data untouched.
	 */
	private void resetParticipantCB(String selectedParticipantName)
	{
		participantCB.removeActionListener(this);
		participantCB.removeAllItems();

		currentParticipants = database.getSelectedParticipants();
		for(SS3Participant participant : currentParticipants)
		{
			String participantName = participant.getFullName();
			participantCB.addItem(participantName);
		}

		participantCB.addItem("any");

		String toSelect = (selectedParticipantName != null) ? selectedParticipantName : "any";
		participantCB.setSelectedItem(toSelect);
		participantCB.addActionListener(this);
		participantCB.setActionCommand(String.valueOf(PARTICIPANT_SELECT));
	}

	/**
	 * Lists fields in fields-group order, then every field in the map whose name starts with
	 * "gloss", then "any". Each ID listed in a group must exist in the fields map, because the
	 * lookup result is dereferenced.
	 */
	private void resetFieldCB(String selectedFieldName)
	{
		fieldCB.removeActionListener(this);
		fieldCB.removeAllItems();
		
		currentFields = database.getSS3CodingScheme().getFields();
		ArrayList<FieldsGroup> fieldsGroups = database.getSS3CodingScheme().getFieldsGroups();
		for(FieldsGroup group : fieldsGroups)
		{
			ArrayList<String> fieldIDs = group.getFieldsID();
			for(String fieldID : fieldIDs)
			{
				SS3Field field = currentFields.get(fieldID);
				String fieldName = field.getName();
				fieldCB.addItem(fieldName);
			}
		}
		
		for(SS3Field field : currentFields.values())
		{
			String fieldName = field.getName();
			if(fieldName.startsWith("gloss"))
			{
				fieldCB.addItem(fieldName);
			}
		}
		
		fieldCB.addItem("any");
		
		String toSelect = (selectedFieldName != null) ? selectedFieldName : "any";
		fieldCB.setSelectedItem(toSelect);
		fieldCB.addActionListener(this);
		fieldCB.setActionCommand(String.valueOf(FIELD_SELECT));
	}

	/**
	 * Lists the field's values in map iteration order, followed by "any" and "specify". With a
	 * null field, only those two entries remain and currentValues becomes null, so VALUE_SELECT
	 * cannot match a concrete value.
	 */
	private void resetValueCB(SS3Field selectedField, String selectedValueName)
	{
		valueCB.removeActionListener(this);
		valueCB.removeAllItems();
		
		if(selectedField != null)
		{
			currentValues = selectedField.getValues();
			for(SS3FieldValue value : currentValues.values())
			{
				String valueName = value.getName();
				valueCB.addItem(valueName);
			}
		}
		else {
			currentValues = null;
		}
		
		valueCB.addItem("any");
		valueCB.addItem("specify");
		
		String toSelect = (selectedValueName != null) ? selectedValueName : "any";
		valueCB.setSelectedItem(toSelect);
		valueCB.addActionListener(this);
		valueCB.setActionCommand(String.valueOf(VALUE_SELECT));
	}

	private void setDefaultDataPoints()
	{
		this.validDataFlag = true;
		this.data.setValidDataFlag(validDataFlag);
		this.data.setNegateRuleFlag(false);
		this.data.setNegateParticipantFlag(false);
		this.data.setNegateFieldAndValueFlag(false);
		this.data.setNegateFieldFlag(false);
		this.data.setNegateValueFlag(false);
		this.data.setParticipantID(null);
		this.data.setParticipantName("any");
		this.data.setFieldID(null);
		this.data.setFieldName("any");
		this.data.setValueID(null);
		this.data.setValueName("any");
		this.data.setValueText("");
		this.data.setExactWord(false);
		this.data.setMatchCase(false);
		this.data.setFrameSearchBy("ANY");
	}

	/**
	 * Rechecks the participant, then the field, then the value against the current database. The
	 * first selection that is no longer found disables the whole rule and returns before the later
	 * boxes are rebuilt. For example, if the chosen participant is no longer selected, all
	 * controls go grey and the field and value boxes keep their old lists.
	 */
	public void updateSearchRuleAndTreeNode()
	{
		String selectedParticipantName = (String) participantCB.getSelectedItem();
		String selectedFieldName = (String) fieldCB.getSelectedItem(); 
		String selectedValueName = (String) valueCB.getSelectedItem();
		
		
		boolean found = true;
		String participantName;

		//get list of current participant names
		//check if any match
		if (!selectedParticipantName.equals("any"))
		{
			found = false;
			for(SS3Participant participant : database.getSelectedParticipants())
			{
				participantName = participant.getFullName();
				if(selectedParticipantName.equals(participantName))
				{
					found = true;
					break;
				}
			}
		}

		//no match with any selected participant names
		if(!found)
		{
			disableAllComponents();
			return;
		}

		//match with a selected participant name
		resetParticipantCB(selectedParticipantName);


		//get list of current field names
		//check if any match selected field name
		found = true;
		// Stays null when the field is "any". In that case any concrete value name fails the value
		// check below.
		SS3Field selectedField = null; 
		
		if (!selectedFieldName.equals("any"))
		{
			found = false;
			for(SS3Field field : database.getSS3CodingScheme().getFields().values())
			{
				String fieldName = field.getName();
				if(selectedFieldName.equals(fieldName))
				{
					found = true;
					selectedField = field; 
					break;
				}
			}
		}

		//no match with any field name
		if(!found)
		{
			disableAllComponents();
			return;
		}

		//match with a field name
		resetFieldCB(selectedFieldName);

		
		
		//get list of the selected field's value names
		//check if any match selected value name
		found = true;
		// "any" and "specify" skip the value check. Any other value name must belong to the
		// matched field.
		if (selectedValueName != "any" && selectedValueName != "specify")
		{
			found = false;
			if(selectedField != null)
			{
				for(SS3FieldValue value : selectedField.getValuesAsList())
				{
					String valueName = value.getName();
					if(selectedValueName.equals(valueName))
					{
						found = true;
						break;
					}
				}
			}
		}

		if(!found)
		{
			disableAllComponents();
			return;
		}
		
		//match with a value name
		resetValueCB(selectedField, selectedValueName);
		
		
		
		// This also sets the valid flag back to true, undoing an earlier disableAllComponents.
		enableDefaultComponents(true);
		
		if(selectedValueName.equals("specify"))
		{
			enableTextValueComponents(true);
		}
		
		// Frame position search is offered only inside a BinarySearchGroup parent.
		if(parentGroup instanceof BinarySearchGroup)
		{
			enableFrameComponents(true);
		}
		
		this.revalidate();
		this.repaint();
		
	}

	/**
	 * Writes the valid flag into data as well, so disabling a rule marks its criteria invalid. The
	 * remove button is left alone, so a disabled rule can still be deleted.
	 */
	public void enableDefaultComponents(boolean enable)
	{
		this.data.setValidDataFlag(enable);
		this.validDataFlag = enable;
		this.negateRuleButton.setEnabled(enable);
		negateParticipantButton.setEnabled(enable);
		participantCB.setEnabled(enable);
		negateFieldAndValueButton.setEnabled(enable);
		negateFieldButton.setEnabled(enable);
		fieldCB.setEnabled(enable);
		negateValueButton.setEnabled(enable);
		valueCB.setEnabled(enable);
	}

	public void disableAllComponents()
	{
		enableDefaultComponents(false);
		enableTextValueComponents(false);
		enableFrameComponents(false);
		this.revalidate();
		this.repaint();
	}

	public void enableRemoveButton(boolean enable)
	{
		this.removeButton.setEnabled(enable);
	}
	
	public void enableNegateRuleButton(boolean enable)
	{
		this.negateRuleButton.setEnabled(enable);
	}
	
	public void enableNegateFieldAndValueButton(boolean enable)
	{
		negateFieldAndValueButton.setEnabled(enable);
	}

	public void enableTextValueComponents(boolean enable)
	{
		typedValue.setEnabled(enable);
		exactWord.setEnabled(enable);
		matchCase.setEnabled(enable);
	}
	
	public void enableFrameComponents(boolean enable)
	{
		frameLabel.setEnabled(enable);
		frameButton.setEnabled(enable);
	}
	
	/**
	 * Dispatches on the parsed action command. Every source in createUI and the reset methods sets
	 * a numeric command, so the parse succeeds.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		SS3Field selectedField = null;
		SS3FieldValue selectedValue = null;
		SS3Participant selectedParticipant = null;

		String text;
		
		switch(Integer.parseInt(command))
		{
		case REMOVE: 
			parentGroup.removeExpression(this);
			break;

		// Turning a NOT on is ignored when the limit is reached. Example: with the counter at 0,
		// the first click shows "NOT" and raises the counter to 1. A later click on Participant
		// then returns without change until this NOT is turned off.
		case NEGATE_RULE: 
			
			text = this.negateRuleButton.getText();
			if(text.equals(this.origRuleLabel))
			{
				if(currentNotOperators >= LIMIT_NOT_OPERATORS)
				{
					return;
				}
				this.negateRuleButton.setText(this.negateRuleLabel);
				currentNotOperators++;
				data.setNegateRuleFlag(true);
			}
			else
			{
				// This guard keeps the counter from going below zero when a toggle is turned off.
				if(currentNotOperators < 1)
				{
					return;
				}
				this.negateRuleButton.setText(this.origRuleLabel);
				currentNotOperators--;
				data.setNegateRuleFlag(false);
			}
			break;

		case NEGATE_PARTICIPANT: 
			
			text = this.negateParticipantButton.getText();
			
			if(text.equals(this.origParticipantLabel))
			{
				if(currentNotOperators >= LIMIT_NOT_OPERATORS)
				{
					return;
				}
				
				negateParticipantButton.setText(this.negateParticipantLabel);
				currentNotOperators++;
				data.setNegateParticipantFlag(true);
			}
			else
			{
				if(currentNotOperators < 1)
				{
					return;
				}
				negateParticipantButton.setText(this.origParticipantLabel);
				currentNotOperators--;
				data.setNegateParticipantFlag(false);
			}
			break;

		case NEGATE_FIELD_VALUE: 
			text = this.negateFieldAndValueButton.getText();
			if(text.equals(this.origFieldAndValueLabel))
			{
				if(currentNotOperators >= LIMIT_NOT_OPERATORS)
				{
					return;
				}
				
				negateFieldAndValueButton.setText(this.negateFieldAndValueLabel);
				currentNotOperators++;
				data.setNegateFieldAndValueFlag(true);
			}
			else
			{
				if(currentNotOperators < 1)
				{
					return;
				}
				negateFieldAndValueButton.setText(this.origFieldAndValueLabel);
				currentNotOperators--;
				data.setNegateFieldAndValueFlag(false);
			}
			break;

		case NEGATE_FIELD:

			text = this.negateFieldButton.getText();
			if(text.equals(this.origFieldLabel))
			{
				if(currentNotOperators >= LIMIT_NOT_OPERATORS)
				{
					return;
				}
				
				negateFieldButton.setText(this.negateFieldLabel);
				currentNotOperators++;
				data.setNegateFieldFlag(true);
			}
			else
			{
				if(currentNotOperators < 1)
				{
					return;
				}
				negateFieldButton.setText(this.origFieldLabel);
				currentNotOperators--;
				data.setNegateFieldFlag(false);
			}
			break;

		case NEGATE_VALUE:

			text = this.negateValueButton.getText();
			if(text.equals(this.origValueLabel))
			{
				if(currentNotOperators >= LIMIT_NOT_OPERATORS)
				{
					return;
				}
				
				negateValueButton.setText(this.negateValueLabel);
				currentNotOperators++;
				data.setNegateValueFlag(true);
			}
			else
			{
				if(currentNotOperators < 1)
				{
					return;
				}
				negateValueButton.setText(this.origValueLabel);
				currentNotOperators--;
				data.setNegateValueFlag(false);
			}
			break;

		// Finds the first participant whose full name matches. "any" matches none, which clears
		// the participant criteria.
		case PARTICIPANT_SELECT:

			String participantName = (String) participantCB.getSelectedItem();

			selectedParticipant = null;
			for(SS3Participant participant : this.currentParticipants)
			{
				if(participantName.equals(participant.getFullName()))
				{
					selectedParticipant = participant;
					break;
				}
			}

			if(selectedParticipant != null)
			{
				this.data.setParticipantID(selectedParticipant.getId());
				// The engine compares it with the segment tier's participant label.
				this.data.setParticipantName(selectedParticipant.getLabel());
			}
			else
			{
				this.data.setParticipantID(null);
				this.data.setParticipantName("any");
			}

			break;

		// Rebuilds the value box inline and resets the value criteria to "any". The listener is
		// attached again before "any" is selected, so that selection runs VALUE_SELECT, which
		// clears and disables the typed-text controls.
		case FIELD_SELECT:

			String fieldName = (String) fieldCB.getSelectedItem();

			selectedField = null;
			for(SS3Field field : currentFields.values())
			{
				if(fieldName.equals(field.getName()))
				{
					selectedField = field;
					break;
				}
			}
			
			valueCB.removeActionListener(this);
			valueCB.removeAllItems();
			
			if(selectedField != null)
			{
				data.setFieldID(selectedField.getId());
				data.setFieldName(selectedField.getName());

				currentValues = selectedField.getValues();
				
				for(SS3FieldValue value : currentValues.values())
				{
					valueCB.addItem(value.getName());
				}
				
				this.data.setValueID(null);
				this.data.setValueName("any");
			}
			else
			{
				this.data.setFieldID(null);
				this.data.setFieldName("any");
				
				this.data.setValueID(null);
				this.data.setValueName("any");
			}
			
			valueCB.addItem("any");
			valueCB.addItem("specify");
			valueCB.addActionListener(this);
			valueCB.setActionCommand(String.valueOf(VALUE_SELECT));
			valueCB.setSelectedItem("any");
			
			break;

		// "specify" enables free text. Any other choice clears the checkboxes, their data flags
		// and the text, and clearing the text fires removeUpdate, which resets valueText.
		case VALUE_SELECT:

			String valueName = (String) valueCB.getSelectedItem();
			
			if(valueName.equals("specify"))
			{
				enableTextValueComponents(true);
			}
			else
			{
				// setSelected does not fire an action event, so the data flags are also cleared
				// directly.
				exactWord.setSelected(false);
				matchCase.setSelected(false);
				this.data.setExactWord(false);
				this.data.setMatchCase(false);
				this.typedValue.setText("");
				
				enableTextValueComponents(false);
			}
			
			selectedValue = null;
			if(this.currentValues != null)
			{
				for(SS3FieldValue value : this.currentValues.values())
				{
					if(valueName.equals(value.getName()))
					{
						selectedValue = value;
						break;
					}
				}
			}
			
			// The value's label, not its display name, goes into data. "any" and "specify"
			// normally find no value, which stores a null ID and "any".
			if(selectedValue != null)
			{
				this.data.setValueID(selectedValue.getId());
				this.data.setValueName(selectedValue.getLabel());
			}
			else
			{
				this.data.setValueID(null);
				this.data.setValueName("any");
			}
			
			break;

		case EXACT_WORD:
			
			boolean isSelected = this.exactWord.isSelected();
			this.data.setExactWord(isSelected);
			
			break;
			
		case MATCH_CASE:
			
			isSelected = this.matchCase.isSelected();
			this.data.setMatchCase(isSelected);
			
			break;
			
		// Any text other than ANY or START falls through to ANY, which closes the three-step
		// cycle.
		case FRAME:
			
			text = frameButton.getText();
			if(text.equals(firstFrameButtonLabel))
			{
				frameButton.setText(secondFrameButtonLabel);
				this.data.setFrameSearchBy(secondFrameButtonLabel);
			}
			else if(text.equals(secondFrameButtonLabel))
			{
				frameButton.setText(thirdFrameButtonLabel);
				this.data.setFrameSearchBy(thirdFrameButtonLabel);
			}
			else
			{
				frameButton.setText(firstFrameButtonLabel);
				this.data.setFrameSearchBy(firstFrameButtonLabel);
			}
			break;
		}

	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		//modifications to typed value textfield
		handleTypedValueEdit();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		//modifications to typed value textfield
		handleTypedValueEdit();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		//modifications to typed value textfield
		handleTypedValueEdit();
	}
	
	/**
	 * Copies the whole current text into data on every document change, so valueText always
	 * matches the field.
	 */
	private void handleTypedValueEdit()
	{
		String text = this.typedValue.getText();
		this.data.setValueText(text);
	}
}
