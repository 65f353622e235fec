package edu.bu.signstream.common.util.vo.ss3;

/**
 * Both paths stay null until set, and the getters return null as is.
 */
public class LoadedFilePaths {

	private String moviePath = null;
	private String dbPath = null;
	public LoadedFilePaths() {
		super();
	}
	/**
	 * @return Returns the dbPath.
	 */
	public String getDbPath() {
		return dbPath;
	}
	/**
	 * @return Returns the moviePath.
	 */
	public String getMoviePath() {
		return moviePath;
	}
	/**
	 * @param dbPath The dbPath to set.
	 */
	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}
	/**
	 * @param moviePath The moviePath to set.
	 */
	public void setMoviePath(String moviePath) {
		this.moviePath = moviePath;
	}
}
