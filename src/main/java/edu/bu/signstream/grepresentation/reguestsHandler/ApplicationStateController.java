package edu.bu.signstream.grepresentation.reguestsHandler;

/**
 * Keeps the state of the application that several parts share: whether the loaded collection
 * was changed since it was last opened, created or saved.
 */
public class ApplicationStateController {

	/**
	 * Starts false. Only the setter changes it; edits such as adding or replacing a handshape set
	 * it to true.
	 */
	private boolean loadedCollectionUpdated = false;

	public boolean isLoadedCollectionUpdated() {
		return loadedCollectionUpdated;
	}

	public void setLoadedCollectionUpdated(boolean updated) {
		this.loadedCollectionUpdated = updated;
	}
}
