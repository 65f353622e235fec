/*
 * Builds a Swing panel for a logical search group that joins any number of expressions with AND or
 * OR and can nest further logical or temporal groups. Each expression is recorded in three places
 * kept in step: as a child of the group's tree node, as an entry in an ordered list, and as a
 * component in the expressions panel. addExpression and removeExpression update all three
 * together. Button presses arrive at actionPerformed, which maps each command to an operator
 * change, a negation toggle, an addition, or a request to the parent to remove this group. A new
 * group starts with one empty rule, and clear returns it to that state.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

public class NonBinarySearchGroup extends SearchGroup implements ActionListener
{
	private static final long serialVersionUID = 1L;

	//ordered list of the expressions included in this group
	private ArrayList<SearchExpression> expressionsList;
	
	private JPanel leftPanel, rightPanel;
	
	private JPanel operatorPanel;
	private JRadioButton andButton;
	private JRadioButton orButton;
	
	private JPanel expressionsPanel;
	private JPanel addButtonPanel;
	private JButton addRuleButton;
	private JButton addNonBinaryGroupButton;
	private JButton addBinaryGroupButton;	
	
	/**
	 * Action command codes. Each button's command is the decimal string of one of these, and
	 * actionPerformed parses it back, so the values must stay distinct.
	 */
	private final int REMOVE = 0;
	private final int NEGATE_GROUP = 10;
	private final int AND = 20;
	private final int OR = 30;
	private final int ADD_RULE = 40;
	private final int ADD_NONBINARY = 50;
	private final int ADD_BINARY = 60;
	
	private final String origGroupButtonLabel = "";
	private final String negateGroupButtonLabel = "NOT";

	private final String andRadioLabel = SearchOperator.AND.toString();
	private final String orRadioLabel = SearchOperator.OR.toString();
	
	private final String addRuleLabel = "Add Rule";
	private final String addNonBinaryGroupLabel = "Add Logical Group (AND, OR)";
	private final String addBinaryGroupLabel = "Add Temporal Group (WITH, BEFORE, AFTER)";
	
	public NonBinarySearchGroup(SS3Database db, SearchGroup parentGrp) 
	{
		super(db, parentGrp);			
		// The list and the tree node must both exist before createUI, because createUI adds the
		// first rule to both. AND matches the radio button that is selected by default.
		expressionsList = new ArrayList<SearchExpression>();
		searchTreeNode = new SearchTreeNode(null,SearchOperator.AND);	
			
		createUI();
	}
	
	public void createUI()
	{
		int panelBorderWidth = 2;			
		// parentColor stays null for the top-level group. That group's remove button is disabled,
		// so a REMOVE command never reaches a null parentGroup.
		Color parentColor = null;
		Color backgroundColor = Color.ORANGE.darker();
		
		//check if this is the top level non-binary group
		if(parentGroup != null)
			parentColor = parentGroup.getBackground();
		else
			removeButton.setEnabled(false);
		
		//make sure that the background color for this non-binary groups is different for its parent, so
		//that users can identify correctly the elements they are choosing to delete from the search expression
		//tree
		if((parentColor != null) && parentColor.equals(backgroundColor)) {
			// Adjacent logical groups alternate colours. For example, a group nested directly in a
			// dark orange group turns dark yellow, and a group inside that one becomes dark orange
			// again. A group nested in a temporal group, which is dark red, keeps dark orange.
			backgroundColor = Color.YELLOW.darker();
		}
		
		setBackground(backgroundColor);
		setOpaque(true);
		setBorder(BorderFactory.createLineBorder(backgroundColor, panelBorderWidth));
		
		removeButton.addActionListener(this);
		removeButton.setActionCommand(String.valueOf(REMOVE));		
		
		operatorPanel = new JPanel();
		operatorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		negateGroupButton = new JButton(origGroupButtonLabel);
		negateGroupButton.addActionListener(this);
		negateGroupButton.setActionCommand(String.valueOf(NEGATE_GROUP));
		
		andButton = new JRadioButton(andRadioLabel);
		andButton.setSelected(true);
		andButton.addActionListener(this);
		andButton.setActionCommand(String.valueOf(AND));
		
		orButton = new JRadioButton(orRadioLabel);
		orButton.addActionListener(this);
		orButton.setActionCommand(String.valueOf(OR));
		
		// Only one of AND and OR can be selected at a time, and AND starts selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(andButton);
		buttonGroup.add(orButton);
		
		operatorPanel.add(negateGroupButton);
		operatorPanel.add(andButton);
		operatorPanel.add(orButton);	
		operatorPanel.setBackground(backgroundColor);
		operatorPanel.setOpaque(true);
		
		//panel to hold the various rule components
		expressionsPanel = new JPanel();
		// The page axis stacks expressions from top to bottom in the order they were added.
		expressionsPanel.setLayout(new BoxLayout(expressionsPanel, BoxLayout.PAGE_AXIS));
		expressionsPanel.setOpaque(false);
		
		// This call must come after expressionsPanel is created, because addExpression adds the
		// new rule to that panel.
		addSearchRule();
		
		addButtonPanel = new JPanel();
		addButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		addRuleButton= new JButton(addRuleLabel);
		addRuleButton.addActionListener(this);
		addRuleButton.setActionCommand(String.valueOf(ADD_RULE));
		
		addNonBinaryGroupButton = new JButton(addNonBinaryGroupLabel);
		addNonBinaryGroupButton.addActionListener(this);
		addNonBinaryGroupButton.setActionCommand(String.valueOf(ADD_NONBINARY));
		
		addBinaryGroupButton = new JButton(addBinaryGroupLabel);
		addBinaryGroupButton.addActionListener(this);
		addBinaryGroupButton.setActionCommand(String.valueOf(ADD_BINARY));
		
		addButtonPanel.add(addRuleButton);
		addButtonPanel.add(addNonBinaryGroupButton);
		addButtonPanel.add(addBinaryGroupButton);		
		addButtonPanel.setBackground(backgroundColor);
		addButtonPanel.setOpaque(true);
		
		leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
		
		// BoxLayout places children by their alignmentX, so each child of the column is set to
		// LEFT. Without this, mixed alignments would shift panels sideways.
		removeButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		leftPanel.add(removeButton);
		leftPanel.setOpaque(false); 
		
		rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.PAGE_AXIS));
		
		operatorPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		operatorPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		rightPanel.add(operatorPanel);
		
		expressionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		expressionsPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		rightPanel.add(expressionsPanel);
		
		addButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		addButtonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		rightPanel.add(addButtonPanel);
		
		rightPanel.setOpaque(false); 
		rightPanel.setBorder(BorderFactory.createLineBorder(backgroundColor, panelBorderWidth*5));
		
		setLayout(new BorderLayout());
		add(leftPanel,BorderLayout.WEST);
		add(rightPanel,BorderLayout.CENTER);		
	}

	/**
	 * Return the expressions that are part of this group, in the order they were added
	 */
	public ArrayList<SearchExpression> getAllExpressions()
	{
		return expressionsList;
	}

	public void addSearchRule()
	{
		// Each new expression gets this group as its parent. Its remove button can then call back
		// into removeExpression here, and a nested group can read this group's background to pick
		// a contrasting colour.
		SearchRule g = new SearchRule(database, this);		
		addExpression(g);
	}
	
	public void addBinarySearchGroup()
	{
		BinarySearchGroup g = new BinarySearchGroup(database, this);		
		addExpression(g);
	}
	
	public void addNonBinarySearchGroup()
	{
		NonBinarySearchGroup nbsg = new NonBinarySearchGroup(database, this);		
		addExpression(nbsg);
	}
	
	/**
	 * Add the Tree node corresponding to the expression added as well as adds it to the list
	 * which keeps track of the expressions which are part of this non-binary group
	 */
	private void addExpression(SearchExpression e)
	{
		// A null expression is ignored, so the tree, list and panel never hold a null entry.
		if(e == null)
			return;
		
		// Appends to the tree, the list and the panel in turn. Because each is added at the end,
		// position k refers to the same expression in all three.
		searchTreeNode.add(e.getSearchTreeNode());
		expressionsList.add(e);
		e.setAlignmentX(Component.LEFT_ALIGNMENT);
		e.setAlignmentY(Component.TOP_ALIGNMENT);
		expressionsPanel.add(e);		
	}
	
	/*
	 * Remove all expressions from the list, the tree and the panel,
	 * reset the operator, then start over with a single empty rule
	 */
	protected void clear()
	{
		// The list, the tree node and the panel are all emptied before addSearchRule appends the
		// fresh rule. The group therefore ends with exactly one expression in each.
		expressionsList.clear();
		
		//removes all old children
		searchTreeNode.removeAllChildren();
		searchTreeNode.setData(null);
		searchTreeNode.setSearchOperator(SearchOperator.AND);
		// Selecting the radio button in code fires no action event, so the operator set on the
		// node just above stays in force.
		andButton.setSelected(true);
		
		expressionsPanel.removeAll();
		
		addSearchRule();
			
		revalidate();
		repaint();
	}

	//remove the particular expression from this group
	public void removeExpression(SearchExpression expression) 
	{
		// A null expression is ignored.
		if(expression == null)
			return;
		
		// Removes the expression from the tree, the list and the panel together, keeping the three
		// in step. Removing the last expression leaves the group empty, and nothing here adds a
		// new rule.
		searchTreeNode.remove(expression.getSearchTreeNode());
		expressionsList.remove(expression);
		
		// Remove component from panel and update UI
		expressionsPanel.remove(expression);
		
		revalidate();
		repaint();
	}
	
	public void actionPerformed(ActionEvent evt) 
	{
		String command = evt.getActionCommand();
		// Every command string comes from one of the int constants above, so parseInt receives a
		// number.
		int buttonValue = Integer.parseInt(command);
		
		switch(buttonValue) {							
		case REMOVE:
			// Only nested groups can get here, since the top-level group's remove button is
			// disabled.
			parentGroup.removeExpression(this);
			break;			
		case NEGATE_GROUP:
			// Toggles the negation. If the button shows the original label, it switches to "NOT"
			// and sets the flag; otherwise it switches back and clears the flag. The text records
			// the flag state.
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
		case AND:
		case OR:
			// AND and OR share one case, and the button value picks which operator the node
			// receives.
			if(buttonValue == AND)
				searchTreeNode.setSearchOperator(SearchOperator.AND);
			else
				searchTreeNode.setSearchOperator(SearchOperator.OR);
			break;
		case ADD_RULE:
			// After adding a component, the panel is revalidated so the layout makes room for it,
			// and repainted so it appears at once.
			addSearchRule();
			revalidate();
			repaint();
			break;
		case ADD_NONBINARY:
			addNonBinarySearchGroup();
			revalidate();
			repaint();
			repaint();
			break;
		case ADD_BINARY:
			addBinarySearchGroup();
			revalidate();
			repaint();
			repaint();
			break;
		}
	}
}
