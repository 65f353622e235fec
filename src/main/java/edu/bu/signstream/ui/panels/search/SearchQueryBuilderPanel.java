/*
 * Wraps the outermost search group of the query in a scroll pane and keeps its tree node as the
 * root that searches run on. updateQuery walks the whole expression tree and points each
 * expression at a new database.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class SearchQueryBuilderPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane = null;	
	private SearchGroup outerSearchGroup = null;
	private SearchTreeNode rootSearchTreeNode = null;
	private SS3Database database = null;
	
	/**
	 * The outer group has no parent; its tree node is read once here and kept as the root.
	 */
	public SearchQueryBuilderPanel(SS3Database database) {
		this.database = database;
		this.outerSearchGroup = new NonBinarySearchGroup(database, null);
		this.rootSearchTreeNode = outerSearchGroup.getSearchTreeNode();
		scrollPane = new JScrollPane(outerSearchGroup);
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	public SearchQueryBuilderPanel(SearchTreeNode rootSearchTreeNode) {
	}
	
	public SearchTreeNode getRootSearchTreeNode() {
		return this.rootSearchTreeNode;
	}
	
	public void updateQuery(SS3Database database) {
		this.database = database;
		updateSearchExpression(outerSearchGroup);
	}

	public SearchGroup getOuterSearchGroup() {
		return this.outerSearchGroup;
	}

	/**
	 * Recurses depth first: every expression gets the database, rules then refresh themselves and
	 * their tree nodes, and groups pass the database on to each child.
	 */
	private void updateSearchExpression(SearchExpression expression) {
		expression.setDatabase(database);
		if (expression instanceof SearchRule) {
			SearchRule searchRule = (SearchRule) expression;
			searchRule.updateSearchRuleAndTreeNode();
		} else if (expression instanceof SearchGroup) {
			SearchGroup searchGroup = (SearchGroup) expression;
			ArrayList<SearchExpression> expressionsList = searchGroup.getAllExpressions();
			for (SearchExpression exp: expressionsList) {
				updateSearchExpression(exp);
			}
		}
	}
			
}
