package edu.bu.signstream.navigation;

import edu.bu.signstream.common.db.parser.SS3ZipXmlFilesParser;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.io.File;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree model of the loaded collection: the root holds a node with the collection name, and
 * that node holds one node per macro unit, whose user object is the macro unit's Excerpt.
 */
public class DatabaseDelegate {

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Collections");

	public DefaultMutableTreeNode getMutableTreeNode() {
		return root;
	}

	/**
	 * Adds an empty collection named name.
	 */
	public void addNewDatabase(String name) {
		root.add(new DefaultMutableTreeNode(name));
	}

	/**
	 * Reads the macro units file0.xml, file1.xml ... that unzipDirectory wrote into unzippedDir,
	 * puts them into the database collection and adds the collection, named after zipFile, to the
	 * tree. The macro units keep zipFile's directory and name, so that saving writes them back
	 * there. Throws, leaving tree and collection as they were, when a file is not a macro unit or
	 * there is none.
	 */
	public void openDb(File unzippedDir, File zipFile) throws Exception {
		SS3ZipXmlFilesParser parser = new SS3ZipXmlFilesParser();
		ArrayList<SS3Database> databases = new ArrayList<SS3Database>();
		// Files must be numbered without gaps from file0. The scan stops at the first missing
		// index, so any file after a gap is never read.
		for (int i = 0; new File(unzippedDir, "file" + i + ".xml").exists(); i++) {
			File file = new File(unzippedDir, "file" + i + ".xml");
			SS3Database db = parser.parseSS3Database(file.getPath());
			if (db == null) {
				throw new Exception("[" + file.getPath() + "] of [" + zipFile.getName() + "] is not a SignStream macro unit.");
			}
			// Every file is parsed before anything is added below, so a failure on any one of them
			// leaves the collection and the tree untouched.
			db.setReadFromXMLFile(file);
			databases.add(db);
		}
		// A file that is no zip archive unzips to nothing.
		if (databases.isEmpty()) {
			throw new Exception("[" + zipFile.getName() + "] holds no SignStream macro unit.");
		}

		String name = zipFile.getName();
		// ".zip" is stripped before ".ss3", so "Signs.ss3.zip" and "Signs.ss3" both become
		// "Signs", while "Signs.zip.ss3" becomes "Signs.zip".
		if (name.endsWith(".zip")) {
			name = name.substring(0, name.length() - 4);
		}
		if (name.endsWith(".ss3")) {
			name = name.substring(0, name.length() - 4);
		}
		DefaultMutableTreeNode collectionNode = new DefaultMutableTreeNode(name);
		for (SS3Database db : databases) {
			db.setDirectory(name);
			// getAbsoluteFile gives a relative zipFile a parent directory to write back to.
			db.setParentDirectoryPath(zipFile.getAbsoluteFile().getParent());
			SS3Singleton.getSS3DatabaseCollection().addSS3SDatabase(db);
			collectionNode.add(new DefaultMutableTreeNode(db.getExcerptObj()));
		}
		root.add(collectionNode);
	}
}
