/*
 * Abstract base for search expressions that contain other expressions, adding child listing,
 * removal and clearing to SearchExpression, with its database and parent group passed through to
 * the superclass.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.util.ArrayList;

import javax.swing.JButton;

public abstract class SearchGroup extends SearchExpression {

	private static final long serialVersionUID = 1L;
	protected JButton negateGroupButton;
	
	public SearchGroup(SS3Database database, SearchGroup parentGroup) {
		super(database, parentGroup);
	}

	public abstract ArrayList<SearchExpression> getAllExpressions();
	
	public abstract void removeExpression(SearchExpression searchExpressionToRemove);
	
	protected abstract void clear();
	
}
