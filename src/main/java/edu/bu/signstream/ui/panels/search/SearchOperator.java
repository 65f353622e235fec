/*
 * Five operators available for combining search expressions; the enum carries no behaviour of its
 * own.
 */
package edu.bu.signstream.ui.panels.search;

public enum SearchOperator {
	AND,
	OR,
	WITH,
	BEFORE,
	AFTER;

}
