/*
 * Maps coding-scheme IDs to schemes and remembers which ID is the default.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.HashMap;

public class SS3CodingSchemeCollection {
	private HashMap<String,SS3CodingScheme> schemes = new HashMap<String,SS3CodingScheme>();
	private String defaultCodingSchemeID = "default";
		
	/**
	 * Records the scheme's ID as the default before storing it; a later scheme with the same ID
	 * replaces it in the map.
	 */
	public void loadDefaultCodingScheme(SS3CodingScheme scheme){
		this.defaultCodingSchemeID = scheme.getID();
		setSS3CodingScheme(scheme);
	}
	
	/**
	 * Returns null until a scheme with the default ID has been stored.
	 */
	public SS3CodingScheme getDefaultCodingScheme(){
		return getSS3CodingScheme(defaultCodingSchemeID);
	}

	public SS3CodingScheme getSS3CodingScheme(String schemeID){
		return  schemes.get(schemeID);
	}
	
	public void setSS3CodingScheme(SS3CodingScheme scheme){
		this.schemes.put(scheme.getID(), scheme);
	}
}
