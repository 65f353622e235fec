package edu.bu.signstream.common.util.vo.ss3.participants;

import java.util.HashMap;

/**
 * The participants (or annotators) known to the program, keyed by id: the global ones, shared and
 * read-only, and the local ones, which the user adds and edits. Each list has its own file.
 */
public class ParticipantsLibrary {

	/**
	 * One entry per id in each map; adding an id that is already present replaces that entry.
	 * HashMap iteration order is unspecified.
	 */
	private HashMap<String, SS3Participant> globalParticipants = new HashMap<String, SS3Participant>();
	private HashMap<String, SS3Participant> localParticipants = new HashMap<String, SS3Participant>();
	private String globalParticipantsFileName;
	private String localParticipantsFileName;

	public void addGlobalParticipant(SS3Participant participant) {
		globalParticipants.put(participant.getId(), participant);
	}

	public void addLocalParticipant(SS3Participant participant) {
		localParticipants.put(participant.getId(), participant);
	}

	/**
	 * Replaces the entry with the participant's id, local or global.
	 */
	public void editParticipant(SS3Participant participant) {
		// An id held in the global map is replaced there. Any other id, including one in neither
		// map, goes into the local map.
		if (globalParticipants.containsKey(participant.getId())) {
			globalParticipants.put(participant.getId(), participant);
		} else {
			localParticipants.put(participant.getId(), participant);
		}
	}

	/**
	 * The local participant with this id, else the global one, else null.
	 */
	public SS3Participant getParticipant(String id) {
		// The local entry shadows a global one with the same id.
		SS3Participant participant = localParticipants.get(id);
		return participant != null ? participant : globalParticipants.get(id);
	}

	/**
	 * Whether the participant is a local (editable) one.
	 */
	public boolean isLocalParticipant(String id) {
		return localParticipants.containsKey(id);
	}

	/**
	 * Live map; changes made through it change the library.
	 */
	public HashMap<String, SS3Participant> getGlobalParticipants() {
		return globalParticipants;
	}

	/**
	 * Live map; changes made through it change the library.
	 */
	public HashMap<String, SS3Participant> getLocalParticipants() {
		return localParticipants;
	}

	public String getGlobalParticipantsFileName() {
		return globalParticipantsFileName;
	}

	public void setGlobalParticipantsFileName(String globalParticipantsFileName) {
		this.globalParticipantsFileName = globalParticipantsFileName;
	}

	public String getLocalParticipantsFileName() {
		return localParticipantsFileName;
	}

	public void setLocalParticipantsFileName(String localParticipantsFileName) {
		this.localParticipantsFileName = localParticipantsFileName;
	}
}
