/*
 * Builds a Swing panel for a temporal search group that always compares exactly two search rules,
 * joined by one operator chosen with radio buttons. The constructor creates a tree node whose
 * operator is WITH, and createUI then attaches both rules' tree nodes to it, first rule before
 * second. Button clicks come back through actionPerformed, which maps each action command to one
 * of three things: a removal request sent to the parent group, a toggle of the group's negation
 * flag, or an operator change on the tree node. clear resets the node and re-attaches the two
 * rules' emptied nodes.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BinarySearchGroup extends SearchGroup implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	private SearchRule firstRule;
	private SearchRule secondRule;
	
	private JPanel negatePanel;
	private JPanel leftPanel, rightPanel;
	
	private JPanel operatorPanel;
	private JRadioButton withButton;
	private JRadioButton beforeButton;
	private JRadioButton afterButton;
	
	/**
	 * Action command codes. Each button's command is the decimal string of one of these, and
	 * actionPerformed parses it back, so the values must stay distinct.
	 */
	private final int REMOVE = 0;
	private final int NEGATE_GROUP = 10;
	private final int WITH = 20;
	private final int BEFORE = 30;
	private final int AFTER = 40;
	
	private final String origGroupButtonLabel = "";
	private final String negateGroupButtonLabel = "NOT";
	private final String withRadioLabel = SearchOperator.WITH.toString();
	private final String beforeRadioLabel = SearchOperator.BEFORE.toString();
	private final String afterRadioLabel = SearchOperator.AFTER.toString();
	
	public BinarySearchGroup(SS3Database db, SearchGroup parentGrp) 
	{
		super(db, parentGrp);			
		// The node has to exist before createUI runs, because createUI adds the rules' nodes under
		// it. WITH matches the radio button that is selected by default.
		searchTreeNode = new SearchTreeNode(null,SearchOperator.WITH);
		createUI();
	}
	
	public void createUI()
	{
		int panelBorderWidth = 2;
		Color backgroundColor = Color.RED.darker();		
		
		setBackground(backgroundColor);
		setOpaque(true);
		setBorder(BorderFactory.createLineBorder(backgroundColor, panelBorderWidth));
		
		removeButton.addActionListener(this);
		removeButton.setActionCommand(String.valueOf(REMOVE));
				
		negatePanel = new JPanel();
		negatePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		negateGroupButton = new JButton(origGroupButtonLabel);
		negateGroupButton.addActionListener(this);
		negateGroupButton.setActionCommand(String.valueOf(NEGATE_GROUP));
		negatePanel.add(negateGroupButton);
		negatePanel.setBackground(backgroundColor);
		negatePanel.setOpaque(true);
		
		// The rule's own remove and negate buttons are switched off. The group therefore keeps
		// exactly two rules, and negation happens only for the group as a whole.
		firstRule = new SearchRule(database, this); 
		// Adding the first rule's node before the second's keeps the tree order matching the
		// screen, where the first rule sits above the operator panel and the second below it.
		searchTreeNode.add(firstRule.getSearchTreeNode());
		firstRule.enableRemoveButton(false);
		firstRule.enableNegateRuleButton(false);
		firstRule.enableNegateFieldAndValueButton(false);
		firstRule.enableFrameComponents(true);
		
		operatorPanel = new JPanel();
		operatorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		withButton = new JRadioButton(withRadioLabel);
		withButton.setSelected(true);
		withButton.addActionListener(this);
		withButton.setActionCommand(String.valueOf(WITH));
		
		beforeButton = new JRadioButton(beforeRadioLabel);
		beforeButton.addActionListener(this);
		beforeButton.setActionCommand(String.valueOf(BEFORE));
		
		afterButton = new JRadioButton(afterRadioLabel);
		afterButton.addActionListener(this);
		afterButton.setActionCommand(String.valueOf(AFTER));
				
		// The ButtonGroup lets only one operator button be selected at a time, and WITH starts
		// selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(withButton);
		buttonGroup.add(beforeButton);
		buttonGroup.add(afterButton);
		
		operatorPanel.add(withButton);
		operatorPanel.add(beforeButton);
		operatorPanel.add(afterButton);
		operatorPanel.setBackground(backgroundColor);
		operatorPanel.setOpaque(true);
		
		secondRule = new SearchRule(database, this); 
		searchTreeNode.add(secondRule.getSearchTreeNode());
		secondRule.enableRemoveButton(false);
		secondRule.enableNegateFieldAndValueButton(false);
		secondRule.enableNegateRuleButton(false);
		secondRule.enableFrameComponents(true);
		
		// The inherited remove button sits alone in the west column. The negate button, the first
		// rule, the operators and the second rule are stacked top to bottom in the centre.
		leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
		leftPanel.add(removeButton);
		leftPanel.setOpaque(false); 
		
		rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.PAGE_AXIS));
		rightPanel.add(negatePanel);
		rightPanel.add(firstRule);
		rightPanel.add(operatorPanel);
		rightPanel.add(secondRule);
		rightPanel.setOpaque(false); 
		rightPanel.setBorder(BorderFactory.createLineBorder(backgroundColor, panelBorderWidth*5));
		
		setLayout(new BorderLayout());
		add(leftPanel,BorderLayout.WEST);
		add(rightPanel,BorderLayout.CENTER);
		
	}

	/**
	 * Return an arraylist of searchexpressions that are part of this overall expression
	 */
	public ArrayList<SearchExpression> getAllExpressions()
	{
		// Builds a new list on every call, holding the first rule and then the second. Changing
		// the returned list does not change the group.
		ArrayList<SearchExpression> expressionsList = new ArrayList<SearchExpression>();
		expressionsList.add(firstRule);
		expressionsList.add(secondRule);		
		return expressionsList;
	}

	/*
	 * Remove all expression nodes from the tree, reset the operator,
	 * then re-attach the emptied nodes of the two rules
	 */
	protected void clear()
	{		
		//removes all old children
		searchTreeNode.removeAllChildren();
		// Resets the node's data and operator, and selects the WITH button so the screen shows the
		// operator the node now holds. Calling setSelected in code fires no action event, so
		// actionPerformed is not re-entered.
		searchTreeNode.setData(null);
		searchTreeNode.setSearchOperator(SearchOperator.WITH);
		withButton.setSelected(true);
		
		// The rules' nodes are emptied and re-added in the same order, so after clear the group
		// again has exactly these two children.
		firstRule.getSearchTreeNode().removeAllChildren();
		secondRule.getSearchTreeNode().removeAllChildren();
		
		searchTreeNode.add(firstRule.getSearchTreeNode());
		searchTreeNode.add(secondRule.getSearchTreeNode());
			
		// Refreshes the layout and the drawing so the reset state shows at once.
		revalidate();
		repaint();
	}

	public void removeExpression(SearchExpression expression) {
	}
	
	public void actionPerformed(ActionEvent evt) 
	{
		String command = evt.getActionCommand();
		// Every command string was set from one of the int constants above, so parseInt receives a
		// number. A value that matches no case does nothing.
		int buttonValue = Integer.parseInt(command);
		
		switch(buttonValue) {							
			case REMOVE:
				// The group asks its parent to drop it, because the parent holds this panel and
				// its tree node.
				parentGroup.removeExpression(this);
				break;			
			case NEGATE_GROUP:
				// Toggles the negation. If the button shows the original label, it switches to
				// "NOT" and sets the flag; otherwise it switches back and clears the flag. The
				// button text therefore always records the current flag state.
				String groupText = negateGroupButton.getText();
				if(groupText.equals(origGroupButtonLabel)) {
					negateGroupButton.setText(negateGroupButtonLabel);
					searchTreeNode.setNegateGroupFlag(true);
				}
				else {
					negateGroupButton.setText(origGroupButtonLabel);
					searchTreeNode.setNegateGroupFlag(false);
				}
				break;
			case WITH:
				searchTreeNode.setSearchOperator(SearchOperator.WITH);
				break;
			case BEFORE:
				searchTreeNode.setSearchOperator(SearchOperator.BEFORE);
				break;
			case AFTER:
				searchTreeNode.setSearchOperator(SearchOperator.AFTER);
				break;
			}
	}
}
