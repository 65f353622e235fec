/*
 * Checks that DatabaseDelegate.openDb throws on input that holds no readable macro unit, and that
 * the delegate's tree and the shared database collection are left as they were.
 */
package edu.bu.signstream.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseDelegateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the content as file0.xml in a new folder, adds one database named Current, and
	 * expects openDb to throw. Afterwards the tree must still hold only Current, and the
	 * collection must hold the same number of databases.
	 */
	private void assertNotOpened(String fileContent) throws Exception {
		File dir = tmp.newFolder();
		Files.write(new File(dir, "file0.xml").toPath(), fileContent.getBytes());
		DatabaseDelegate delegate = new DatabaseDelegate();
		delegate.addNewDatabase("Current");
		// Counted after Current is added, so the count compared later already includes it.
		int databases = SS3Singleton.getSS3DatabaseCollection().getDatabases().size();
		try {
			delegate.openDb(dir, new File(tmp.getRoot(), "Bad.ss3"));
			fail("opened " + fileContent);
		} catch (Exception expected) {
		}
		assertEquals(1, delegate.getMutableTreeNode().getChildCount());
		assertEquals("Current", ((javax.swing.tree.DefaultMutableTreeNode) delegate.getMutableTreeNode().getChildAt(0)).getUserObject());
		assertEquals(databases, SS3Singleton.getSS3DatabaseCollection().getDatabases().size());
	}

	@Test
	public void fileThatIsNotAMacroUnitIsNotOpened() throws Exception {
		assertNotOpened("<SIGNBANK><MAIN_GLOSSES/></SIGNBANK>");
	}

	// what unzipDirectory leaves of a file that is no zip archive
	@Test
	public void folderWithoutMacroUnitsIsNotOpened() throws Exception {
		// openDb on an empty folder must throw and add no node to the delegate's tree.
		DatabaseDelegate delegate = new DatabaseDelegate();
		try {
			delegate.openDb(tmp.newFolder(), new File(tmp.getRoot(), "Text.ss3"));
			fail("opened a folder without macro units");
		} catch (Exception expected) {
		}
		assertEquals(0, delegate.getMutableTreeNode().getChildCount());
	}

	@Test
	public void macroUnitWithoutStartTimeIsNotOpened() throws Exception {
		// The root element has an E attribute but no start time, and openDb must still throw.
		assertNotOpened("<SIGNSTREAM-DATABASE EXCERPT=\"mu\" EXCERPT_NUMBER=\"1\" E=\"100\" PARTICIPANT=\"\"/>");
	}
}
