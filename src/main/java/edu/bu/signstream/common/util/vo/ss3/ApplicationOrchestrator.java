package edu.bu.signstream.common.util.vo.ss3;

import java.util.HashMap;

/**
 * Holds one private HashMap, created empty at construction.
 */
public class ApplicationOrchestrator {
	private HashMap loadedSS3Panels = new HashMap();

	public ApplicationOrchestrator() {
		super();
	}
}
