package edu.bu.signstream.common.util.vo;

/**
 * The type of a legacy coding scheme field: a short type code (NMN, GLS, FRT ...), a name and a
 * description.
 */
public class CodingSchemaFieldType {

	private String type;
	private String name;
	private String description;

	/**
	 * The values are stored as given, and null is not checked.
	 */
	public CodingSchemaFieldType(String type, String name, String description) {
		this.type = type;
		this.name = name;
		this.description = description;
	}

	public String getType() {
		return type;
	}
}
