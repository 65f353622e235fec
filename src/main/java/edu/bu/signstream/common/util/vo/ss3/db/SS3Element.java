package edu.bu.signstream.common.util.vo.ss3.db;

import java.awt.Point;
import java.util.HashMap;

/**
 * What a saved element keeps of its screen layout: the on-screen location of each video window,
 * keyed by media file name.
 */
public abstract class SS3Element {

	/**
	 * Live map; the stored Points are mutable and are handed out as they are.
	 */
	private HashMap<String, Point> videoOnScreenLocations = new HashMap<String, Point>();

	public HashMap<String, Point> getVideoOnScreenLocations() {
		return videoOnScreenLocations;
	}

	public void setVideoOnScreenLocations(HashMap<String, Point> videoOnScreenLocations) {
		this.videoOnScreenLocations = videoOnScreenLocations;
	}
}
