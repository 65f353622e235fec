package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.Excerpt;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The macro units of the open collection, keyed by excerpt id in the order they were added.
 */
public class SS3DatabaseCollection {

	private LinkedHashMap<String, SS3Database> databases = new LinkedHashMap<String, SS3Database>();

	/**
	 * Adds the macro unit under its excerpt's id (its number when it has no excerpt), in place of
	 * one with the same id.
	 */
	public void addSS3SDatabase(SS3Database db) {
		String id = db.getExcerptObj() != null ? db.getExcerptObj().getID() : db.getNumber();
		databases.put(id, db);
	}

	public SS3Database getSS3Database(Excerpt excerpt) {
		return databases.get(excerpt.getID());
	}

	public HashMap<String, SS3Database> getDatabases() {
		return databases;
	}

	public void removeAll() {
		databases.clear();
	}
}
