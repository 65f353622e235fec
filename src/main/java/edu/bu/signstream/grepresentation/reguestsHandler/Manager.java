/*
 * Parses the participants and annotators libraries, each from a global and a local file, with a
 * new SS3Parser per call, and keeps the latest result of each for the getters. Each getter returns
 * null until its load method has run.
 */
package edu.bu.signstream.grepresentation.reguestsHandler;

import edu.bu.signstream.common.db.parser.SS3Parser;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;

/**
 * Loads and holds the participants and annotators libraries. As an SS3Singleton it also hands out
 * the shared request handler.
 */
public class Manager extends SS3Singleton {

	private ParticipantsLibrary loadedParticipantsLibrary;
	private ParticipantsLibrary loadedAnnotatorsLibrary;

	public void loadParticipantsLibrary(String globalFileName, String localFileName) {
		// A second load replaces the earlier library outright. Nothing is merged, and the other
		// library is left untouched.
		loadedParticipantsLibrary = new SS3Parser().parseParticipantsLibrary(globalFileName, localFileName);
	}

	public void loadAnnotatorsLibrary(String globalFileName, String localFileName) {
		loadedAnnotatorsLibrary = new SS3Parser().parseAnnotatorsLibrary(globalFileName, localFileName);
	}

	public ParticipantsLibrary getLoadedParticipantsLibrary() {
		return loadedParticipantsLibrary;
	}

	public ParticipantsLibrary getLoadedAnnotatorsLibrary() {
		return loadedAnnotatorsLibrary;
	}
}
