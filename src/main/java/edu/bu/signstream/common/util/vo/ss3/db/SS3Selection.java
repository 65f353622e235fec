package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * A labelled selection of statements (gloss window items), by statement id.
 */
public class SS3Selection {

	private String label;
	/**
	 * Ids may repeat and are kept in the order added.
	 */
	private ArrayList<String> statementIDs = new ArrayList<String>();

	public void setLabel(String label) {
		this.label = label;
	}

	public void addStatementID(String id) {
		statementIDs.add(id);
	}
}
