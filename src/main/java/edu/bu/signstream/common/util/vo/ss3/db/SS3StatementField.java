package edu.bu.signstream.common.util.vo.ss3.db;

import java.awt.Color;
import java.util.ArrayList;

/**
 * The part of an utterance that lies on one field: the field id (which is also the track id),
 * its colour and the entities of that track that belong to the utterance.
 */
public class SS3StatementField {

	private String id;
	private Color color;
	/**
	 * Live list in order of addition; the same entity may be added twice.
	 */
	private ArrayList<SS3Entity> entities = new ArrayList<SS3Entity>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void addSS3Entity(SS3Entity entity) {
		entities.add(entity);
	}

	public ArrayList<SS3Entity> getSS3Entities() {
		return entities;
	}
}
