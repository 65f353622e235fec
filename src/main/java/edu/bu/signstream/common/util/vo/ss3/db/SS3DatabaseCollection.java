package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.Excerpt;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The macro units of the open collection, keyed by their excerpt in the order they were added.
 * Excerpt ids count from 1 in each collection, so a collection opened beside this one (a search
 * domain) brings the same ids: the excerpt objects themselves tell the macro units apart.
 */
public class SS3DatabaseCollection {

	private LinkedHashMap<Object, SS3Database> databases = new LinkedHashMap<Object, SS3Database>();

	/**
	 * Adds the macro unit under its excerpt (itself when it has no excerpt), in place of one with
	 * the same excerpt.
	 */
	public void addSS3SDatabase(SS3Database db) {
		// The key is the excerpt object, so replacing depends on how Excerpt compares.
		databases.put(db.getExcerptObj() != null ? db.getExcerptObj() : db, db);
	}

	public SS3Database getSS3Database(Excerpt excerpt) {
		return databases.get(excerpt);
	}

	/**
	 * The live map, in insertion order.
	 */
	public HashMap<Object, SS3Database> getDatabases() {
		return databases;
	}

	public void removeAll() {
		databases.clear();
	}
}
