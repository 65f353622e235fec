/*
 * Holds one variant of a main gloss: its ID, its label, the ID of its default occurrence, a count
 * given at construction, and a map of occurrences that starts empty. Lookups go by map key, so
 * occurrences must be stored under their IDs for getOccurrenceByID and getDefaultOccurrence to
 * find them.
 */
package edu.bu.signstream.grepresentation.view.signbank;

import java.util.HashMap;

public class SignBankVariant {
private String variantID = null;
private String variantLabel = null;
private String defaultOccurrenceID = null;
/**
 * Kept as text, exactly as given to the constructor. Nothing here updates it when occurrences are
 * added or removed.
 */
private String occurrenceCount = null;
private HashMap<String, SignBankOccurrence> occurrencesList = null;
private SignBankMainGloss parentMainGloss = null;


public SignBankVariant(SignBankMainGloss parentMainGloss, String variantID, String varaintLabel, String defaultOccurrenceID, String occurrenceCount){
	this.parentMainGloss = parentMainGloss;
	this.variantID = variantID;
	this.variantLabel = varaintLabel;
	this.defaultOccurrenceID = defaultOccurrenceID;
	this.occurrenceCount = occurrenceCount;
	this.occurrencesList = new HashMap<String, SignBankOccurrence>();
}

public SignBankMainGloss getParentMainGloss(){
	return this.parentMainGloss;
}

public String getVariantLabel(){
	return this.variantLabel;
}

public String getVariantID(){
	return this.variantID;
}

public SignBankOccurrence getOccurrenceByID(String occurrenceID){
	return this.occurrencesList.get(occurrenceID);
}

/**
 * Returns null when defaultOccurrenceID has no entry in the map. The collection's search then
 * skips this variant both for handedness and for results.
 */
public SignBankOccurrence getDefaultOccurrence(){
	return this.occurrencesList.get(this.defaultOccurrenceID);
}
public String getDefaultOccurenceID(){
	return defaultOccurrenceID;
}

public void setDefaultOccurrenceID(String defaultOccurrenceID) {
	this.defaultOccurrenceID = defaultOccurrenceID;
}
public String getOccurrenceCount(){
	return this.occurrenceCount;
}

/**
 * Returns the live map, so the collection's deletion removes entries from it directly.
 */
public HashMap<String, SignBankOccurrence> getOccurrencesList(){
	return this.occurrencesList;
}

public String toString(){
    
	String ret = "SignBankVariant[";
	ret = ret + "Variant ID=" + this.variantID;
	ret += ", Variant Label=" + this.variantLabel;
	ret += ", Default Occurrence ID=" + this.defaultOccurrenceID;
	
	for(SignBankOccurrence occurrence: this.occurrencesList.values()){
		ret += "\n" + occurrence.toString();
	}
	ret += "\n/SignBankVariant]";
	
	return ret;
	
}

}
