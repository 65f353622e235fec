/*
 * Holds the sign bank in memory as a map of main glosses, together with the resource collection it
 * came from. Each gloss owns variants, and each variant owns occurrences. lookup checks every main
 * gloss against the search text, first by the gloss label and otherwise by its variant labels. It
 * then filters the gloss through mainGlossMeetsRequirements, which tests handedness on each
 * variant's default occurrence and passes handshape tests to searchHandshapes over all
 * occurrences. A gloss that passes adds the default occurrence of each of its variants. Nothing in
 * this class adds glosses, so entries go in through the map that getMainGlossesList returns.
 */
package edu.bu.signstream.grepresentation.view.signbank;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.signbank.SignBankResource;
import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class houses the Sign bank object model
 */

public class SignBankCollection{

	/**
	 * Starts empty and is never replaced, so the reference that getMainGlossesList hands out stays
	 * valid for the life of the collection.
	 */
	private HashMap<String, SignBankMainGloss> mainGlossesList = null;
	private SignBankResourceCollection signBankResourceCollection = null;
	
	/**
	 * The resource collection must not be null, because canAccessSignBank and toString call it
	 * without a check.
	 */
	public SignBankCollection(SignBankResourceCollection resourceCollection) {
		mainGlossesList = new HashMap<String, SignBankMainGloss>();
		this.signBankResourceCollection = resourceCollection;
	}
	
	/**
	 * Return the main gloss list
	 * @return HashMap of the main glosses
	 */
	public HashMap<String, SignBankMainGloss> getMainGlossesList(){
		// Returns the live map, not a copy, so every search here sees the glosses a caller puts
		// into it.
		return mainGlossesList;
	}
	public HashMap<String, SignBankMainGloss> getMainGlossesListFilterByResource(SignBankResource resource){
		return null;
	}
	/**
	 * Return the signbank resources
	 * @return
	 */
	public SignBankResourceCollection getSignBankResourceCollection(){
		return this.signBankResourceCollection;
	}
	
	public boolean canAccessSignBank(){
		return signBankResourceCollection.canAccessSignBank();
	}
	
	/**
	 * Searches through the sign bank resources
	 * @param signLabelText -- The sign label to search for
	 * @param exactWord -- Checks if the words have to match exactly
	 * @param searchHS -- Whether or not to search by handshapes
	 * @param searchOneHanded -- Whether or not to search one handed
	 * @param searchTwoHanded -- Whether or not to search two handed
	 * @return ArrayList<SignBankOccurrence> -- Matching variant occurrences	
	 */
	public ArrayList<SignBankOccurrence> lookup(String signLabelText, boolean exactWord, boolean searchHS, boolean searchOneHanded, boolean searchTwoHanded,
			String domStartHSImageLabel, String nondomStartHSImageLabel, String domEndHSImageLabel, String nondomEndHSImageLabel) {
		ArrayList<SignBankOccurrence> resultOccurrences = new ArrayList<SignBankOccurrence>();
		boolean exactMatch, closeMatch;
		// Each gloss adds its occurrences at most once: either the label branch runs, or the
		// variant scan stops at the first matching variant.
		for(SignBankMainGloss mainGloss: mainGlossesList.values()){
			// Both sides are upper-cased, so matching ignores case. signLabelText must not be
			// null. An empty search text is contained in every label, so with exactWord false
			// every gloss counts as a close match.
			exactMatch = mainGloss.getMainGlossLabel().toUpperCase().equals(signLabelText.toUpperCase());
			closeMatch = mainGloss.getMainGlossLabel().toUpperCase().contains(signLabelText.toUpperCase());

			// If the match is good and we're not looking for exact words or the perfect match was
			// found proceed.
			if((!exactWord && closeMatch) || exactMatch){
				// For example, a search for HOUSE with exactWord false matches a gloss labelled
				// BIG-HOUSE here. That gloss is kept only if it also passes the handedness and
				// handshape filters.
				if(mainGlossMeetsRequirements(mainGloss, searchHS, searchOneHanded, searchTwoHanded, domStartHSImageLabel, nondomStartHSImageLabel, domEndHSImageLabel, nondomEndHSImageLabel)){
					addAllVariants(mainGloss, resultOccurrences);
				}
			}
			else{
				// Reached when the gloss label does not match. The gloss can still be found
				// through a variant label: an exact search for HOUSE2 finds a gloss labelled HOUSE
				// that has a variant HOUSE2.
				for(SignBankVariant v: mainGloss.getVariantsList().values()){
					String variantLabel = v. getVariantLabel();
					if(!variantLabel.isEmpty() && variantLabel != ""){
						if((exactWord && (variantLabel.toUpperCase().equals(signLabelText.toUpperCase()))) ||
								(!exactWord && (variantLabel.toUpperCase().contains(signLabelText.toUpperCase())))){
							if(mainGlossMeetsRequirements(mainGloss, searchHS, searchOneHanded, searchTwoHanded, domStartHSImageLabel, nondomStartHSImageLabel, domEndHSImageLabel, nondomEndHSImageLabel)){
								addAllVariants(mainGloss, resultOccurrences);
							}
							// Stops at the first matching variant whether or not the gloss passed.
							// The filters judge the whole gloss, so a second variant match would
							// give the same answer and add the same occurrences again.
							break;
						}
					}
				}
			}
		}
		return resultOccurrences;
	}

	/**
	 * Returns true only if some variant's default occurrence has an accepted handedness and, when
	 * searchHS is set, some variant has an occurrence whose handshapes match. With both handed
	 * flags false nothing passes, so lookup returns an empty list.
	 */
	private boolean mainGlossMeetsRequirements(SignBankMainGloss mainGloss, boolean searchHS, boolean searchOneHanded, boolean searchTwoHanded,
			String domStartHSImageLabel, String nondomStartHSImageLabel, String domEndHSImageLabel, String nondomEndHSImageLabel){
		boolean meetsHandedRequirement = false;
		// Starting true when handshapes are not searched lets the handed test alone decide.
		boolean meetsHandshapeRequirement = !searchHS;
		for(SignBankVariant v: mainGloss.getVariantsList().values()){
			// A variant without a default occurrence cannot satisfy handedness, but its
			// occurrences are still checked for handshapes below.
			if(v.getDefaultOccurrence() != null){
				if((searchOneHanded && !v.getDefaultOccurrence().isTwoHanded()) || (searchTwoHanded && v.getDefaultOccurrence().isTwoHanded())){
					meetsHandedRequirement = true;
				}
			}

			// Once one variant matches, later variants are not searched for handshapes again.
			if(!meetsHandshapeRequirement){
				meetsHandshapeRequirement = searchHandshapes(searchOneHanded, searchTwoHanded, v, domStartHSImageLabel, nondomStartHSImageLabel, domEndHSImageLabel, nondomEndHSImageLabel);
			}	
		}
		return meetsHandedRequirement && meetsHandshapeRequirement;
	}
	
	/**
	 * Skips any variant whose default occurrence ID has no entry in its occurrence map.
	 */
	private void addAllVariants(SignBankMainGloss mainGloss, ArrayList<SignBankOccurrence> resultOccurrences){
		for(SignBankVariant v: mainGloss.getVariantsList().values()){
			if(v.getDefaultOccurrence() != null)
				resultOccurrences.add(v.getDefaultOccurrence());
		}
	}

	/**
	 * Checks every occurrence of the variant, not only the default, and returns on the first
	 * match. The dominant start and end labels are always compared through Util.matchSignBank. The
	 * non-dominant labels are compared only for two-handed occurrences when two-handed search is
	 * on. An occurrence that the flags exclude never matches, for example a two-handed occurrence
	 * when only searchOneHanded is set.
	 */
	private boolean searchHandshapes(boolean searchOneHanded, boolean searchTwoHanded, SignBankVariant variant, String domStartHSImageLabel, String nondomStartHSImageLabel, String domEndHSImageLabel, String nondomEndHSImageLabel){
		String domStartHS, domEndHS, nondomStartHS, nondomEndHS;
		boolean occTwoHanded, matchFound;
		for(SignBankOccurrence occurrence: variant.getOccurrencesList().values()){
			domStartHS = occurrence.getDomStartHS();
			domEndHS = occurrence.getDomEndHS();
			nondomStartHS = occurrence.getNondomStartHS();
			nondomEndHS = occurrence.getNondomEndHS();
			occTwoHanded = occurrence.isTwoHanded();
			matchFound = false;
			// With both flags on, each occurrence is judged by its own handedness: four labels for
			// a two-handed occurrence, two for a one-handed one.
			if(searchOneHanded && searchTwoHanded){
				if(occTwoHanded){
					if(((Util.matchSignBank(domStartHSImageLabel, domStartHS)) &&
							(Util.matchSignBank(domEndHSImageLabel, domEndHS)) &&
							(Util.matchSignBank(nondomStartHSImageLabel, nondomStartHS)) &&
							(Util.matchSignBank(nondomEndHSImageLabel, nondomEndHS)))){
						matchFound = true;
					}
				}
				else{
					if(((Util.matchSignBank(domStartHSImageLabel, domStartHS)) &&
							(Util.matchSignBank(domEndHSImageLabel, domEndHS)))){
						matchFound = true;
					}
				}
			}
			else{
				if(searchOneHanded && !occTwoHanded){
					if(((Util.matchSignBank(domStartHSImageLabel, domStartHS)) &&
							(Util.matchSignBank(domEndHSImageLabel, domEndHS)))){
						matchFound = true;
					}
				}
				else{
					if(searchTwoHanded && occTwoHanded){
						if((Util.matchSignBank(domStartHSImageLabel, domStartHS)) &&
								(Util.matchSignBank(domEndHSImageLabel, domEndHS)) &&
								(Util.matchSignBank(nondomStartHSImageLabel, nondomStartHS)) &&
								(Util.matchSignBank(nondomEndHSImageLabel, nondomEndHS))){
							matchFound = true;
						}
					}
				}
			}

			if(matchFound)
				return true;
		}
		return false;
	}

	/**
	 * deleteSignBankOccurrence removes the occurrence provided in HashMap
	 * @param signBankOccurrence
	 */
	public void deleteSignBankOccurrence(SignBankOccurrence signBankOccurrence){
		// A null argument is ignored.
		if(signBankOccurrence == null)
			return;

		String occID = signBankOccurrence.getOccurrenceID();
		String resourceFileName = signBankOccurrence.getSIgnBankResourceFileName();
		for(SignBankMainGloss mainGloss: mainGlossesList.values()){
			for(SignBankVariant variant: mainGloss.getVariantsList().values()){
				for(SignBankOccurrence occurrence: variant.getOccurrencesList().values()) {
					// Both the ID and the source resource file name must match, so occurrences
					// with the same ID from different resources stay distinct.
					if(occurrence.getOccurrenceID().equals(occID) && occurrence.getSIgnBankResourceFileName().equals(resourceFileName)){
						// Removes the entry keyed by occID from this variant's map and returns at
						// once. The loop therefore never resumes over the changed map, and only
						// the first match is deleted.
						variant.getOccurrencesList().remove(occID);
						return;
					}
				}
			}
		}
	}
	/**
	 * contains determines if variant is contained in sign bank
	 * @param mainGlossStr 
	 * @param variantStr variant to check
	 * @return SignBankVariant contination
	 */
	public SignBankVariant contains(String mainGlossStr, String variantStr) { 
		
		// Upper-casing both arguments makes matching ignore case, so neither argument may be null.
		mainGlossStr = mainGlossStr.toUpperCase();
		variantStr = variantStr.toUpperCase();
		
		HashMap<String, SignBankVariant> variants = null;
		String currentMainGlossStr = null;
		String currentVariantStr = null;
		
		for (SignBankMainGloss currentMainGloss : mainGlossesList.values()){
			
			currentMainGlossStr = currentMainGloss.getMainGlossLabel().toUpperCase();
			// A gloss with the right label but no matching variant does not end the search. Other
			// glosses with the same label are tried, and HashMap order decides which of several
			// matches is returned.
			if(currentMainGlossStr.equals(mainGlossStr)){
				
				variants = currentMainGloss.getVariantsList();
				for(SignBankVariant currentVariant : variants.values()){
					currentVariantStr = currentVariant.getVariantLabel().toUpperCase();
					if(currentVariantStr.equals(variantStr))
						return currentVariant;
				}		
			}
		}
		return null;
	}
	/**
	 * contains determines if variant is contained in sign bank
	 * @param variantStr variant to check
	 * @return SignBankVariant contination
	 */
	public SignBankVariant contains(String variantStr) { 
		
		variantStr = variantStr.toUpperCase();
		
		HashMap<String, SignBankVariant> variants = null;
		String currentVariantStr = null;
		
		// Works like the two-argument form but ignores the main gloss label, returning the first
		// variant in any gloss whose label matches.
		for (SignBankMainGloss currentMainGloss : mainGlossesList.values()){
			
				variants = currentMainGloss.getVariantsList();
				for(SignBankVariant currentVariant : variants.values()){
					currentVariantStr = currentVariant.getVariantLabel().toUpperCase();
					if(currentVariantStr.equals(variantStr))
						return currentVariant;
				}		
			
		}
		return null;
	}
	
	/**
	 * IDs are compared exactly, with no case folding. A variant with the right ID but no such
	 * occurrence does not end the search, so other glosses and variants with the same IDs are
	 * still tried.
	 */
	public SignBankOccurrence getOccurrenceWithID(String mainGlossID, String variantID, String occurrenceID){
		HashMap<String, SignBankVariant> variants = null;
		String currentMainGlossID = null;
		String currentVariantID = null;
		SignBankOccurrence occurrence;
		
		for (SignBankMainGloss currentMainGloss : mainGlossesList.values()){
			currentMainGlossID = currentMainGloss.getMainGlossID();
			if(currentMainGlossID.equals(mainGlossID)){
				variants = currentMainGloss.getVariantsList();
				for(SignBankVariant currentVariant : variants.values()){
					currentVariantID = currentVariant.getVariantID();
					if(currentVariantID.equals(variantID)){
						occurrence = currentVariant.getOccurrenceByID(occurrenceID);
						if(occurrence != null)
							return occurrence;	
					}
				}		
			}
		}
		return null;
	}
	
	/**
	 * Prints every gloss, with its variants and occurrences nested through their own toString,
	 * then every resource.
	 */
	public String toString(){
		String ret = "SignBankCollection[";
		for(SignBankMainGloss mainGloss: mainGlossesList.values()){
			ret = ret + "\n" + mainGloss.toString();
		}
		for(SignBankResource resource: signBankResourceCollection.getResourcesList()){
			ret += "\n" + resource.toString();
		}
		ret += "\n/SignBankCollection]";
		return ret;
	}
}
