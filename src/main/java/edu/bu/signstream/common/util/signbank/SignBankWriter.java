/*
 * Writes the part of a sign bank collection that comes from one resource file into a SIGNBANK XML
 * tree and saves it to that resource's path. writeResourceToSignBank walks each main gloss, each
 * of its variants and each of their occurrences. It keeps only occurrences whose resource file
 * name matches the requested one. A variant or gloss is written only if something beneath it
 * matched. Default variant and occurrence IDs are marked only when that default is among the
 * written items.
 */
package edu.bu.signstream.common.util.signbank;

import edu.bu.signstream.common.db.XMLWriter;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps no fields, so each write builds its tree from its arguments alone.
 */
public class  SignBankWriter{

    public boolean writeCollectionToSignBank(SignBankCollection collection){

        //always return true;
        return true;
    }

    /**
     * Writes the sign bank data file of the given resource.
     *
     * Only the variant occurrences from resourceFileName are inserted.
     */
    public boolean writeResourceToSignBank(SignBankCollection collection, String resourceFileName){

        // Null or empty input is rejected before the collection is touched, and nothing is
        // written.
        if (collection==null || resourceFileName==null || resourceFileName.isEmpty()){
            return false;
        }

        //1.  get the sign bank resource of the data file
        SignBankResourceCollection resourceCollection =  collection.getSignBankResourceCollection();
        // The lookup is by exact file name. An unknown name gives null, which the next check turns
        // into false.
        SignBankResource resource = resourceCollection.getResourceByFileName(resourceFileName);

        if (resource==null){
            return false;
        }

        // These four values become attributes of the root. Each is set only when it is non-null,
        // so an absent value leaves out the attribute rather than writing an empty one.
        String signBankAuthor = resource.getSignBankAuthor();
        String dateCreated = resource.getDateCreated();
        String dateModified = resource.getDateModified();
        String redirect = resource.getRedirect();

        //1. get all the main gloss
        HashMap<String , SignBankMainGloss> mainGlosses = collection.getMainGlossesList();

        // These hold the current gloss's default variant and the current variant's default
        // occurrence across the nested loops. They are reset at the start of each gloss or
        // variant.
        String defaultVariantID = null;
        String defaultOccurrenceID = null;
        boolean foundDefaultVariant = false;
        boolean foundDefaultOccurrence = false;

        //2. Create an xml document ready to been save
        Document doc = null;
        try {
            // If the document cannot be created, the error is printed and false is returned before
            // any XML is built or saved.
            doc = XMLWriter.createNewXMLDocument(resource.getSignBankAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Failed to save sign bank resource file: " + resourceFileName);
            return false;
        }

        //3. create the root element
        Element root = doc.createElement("SIGNBANK");



        //3. create Main glos el as well as variant el and variant occurrence el
        if (signBankAuthor!=null){
            root.setAttribute("AUTHOR", signBankAuthor);
        }

        if (dateCreated!=null){
            root.setAttribute("DATE_CREATED", dateCreated);
        }

        if (dateModified!=null){
            root.setAttribute("DATE_MODIFIED",dateModified);
        }

        if (redirect!=null){
            root.setAttribute("REDIRECT", redirect);
        }

        Element mainGlossesListEl = doc.createElement("MAIN_GLOSSES");

        Element variantsListEl = doc.createElement("VARIANTS");

        Element occurrencesListEl = doc.createElement("OCCURRENCES");

        Element mainGlossEl =null;
        Element variantEl =null;

        Element occurrenceEl =null;


        // These matching lists are only tested for emptiness. They decide whether the enclosing
        // element is attached.
        ArrayList<SignBankMainGloss> matchingMainGlosses = new ArrayList();


        //Only main glosses having variants with occurrences
        //from this resource file are written
        for (SignBankMainGloss mainGloss : mainGlosses.values()){
            HashMap<String ,SignBankVariant> variants = mainGloss.getVariantsList();
            defaultVariantID = mainGloss.getDefaultVariantID();
            // Without this reset, a default variant found under one gloss would also mark the next
            // gloss.
            foundDefaultVariant = false;


            //create the main gloss El
            mainGlossEl = doc.createElement("MAIN_GLOSS");
            mainGlossEl.setAttribute("ID", mainGloss.getMainGlossID());
            variantsListEl = doc.createElement("VARIANTS");
            mainGlossEl.appendChild(variantsListEl);

            ArrayList <SignBankVariant> matchingVariants = new ArrayList();

            for (SignBankVariant variant : variants.values()){

                HashMap <String, SignBankOccurrence> occurrences = variant.getOccurrencesList();
                defaultOccurrenceID = variant.getDefaultOccurenceID();
                // The reset is per variant for the same reason as the variant flag above.
                foundDefaultOccurrence = false;

                //create the variant El
                variantEl = doc.createElement("VARIANT");
                variantEl.setAttribute("ID", variant.getVariantID());
                occurrencesListEl = doc.createElement("OCCURRENCES");
                variantEl.appendChild(occurrencesListEl);

                ArrayList <SignBankOccurrence> matchingOccurrences = new ArrayList();
                for (SignBankOccurrence occurrence : occurrences.values()){

                    String occResFileName = occurrence.getSIgnBankResourceFileName();

                    // resourceFileName is non-null here (checked at the top), so an occurrence
                    // with a null file name simply does not match instead of throwing.
                    if (resourceFileName.equals(occResFileName)){
                        //occurrence is from this data file

                        matchingOccurrences.add(occurrence);
                         // Example: the variant's default occurrence is "o3", and "o3" comes from
                         // this file. The flag becomes true, and the variant later gets
                         // DEFAULT_OCCURRENCE_ID="o3".
                         if (occurrence.getOccurrenceID().equals(defaultOccurrenceID)){
                            foundDefaultOccurrence = true;
                        }

                        //create the occurrence El
                        occurrenceEl = doc.createElement("OCCURRENCE");
                        occurrenceEl.setAttribute("ID", occurrence.getOccurrenceID());
                        Element domStartHSEl = doc.createElement("D_START_HS");
                        domStartHSEl.setTextContent(occurrence.getDomStartHS());
                        occurrenceEl.appendChild(domStartHSEl);
                        Element nondomStartHSEl = doc.createElement("ND_START_HS");
                        nondomStartHSEl.setTextContent(occurrence.getNondomStartHS());
                        occurrenceEl.appendChild(nondomStartHSEl);

                        Element domEndHSEl = doc.createElement("D_END_HS");
                        domEndHSEl.setTextContent(occurrence.getDomEndHS());
                        occurrenceEl.appendChild(domEndHSEl);

                        Element nondomEndHSEl = doc.createElement("ND_END_HS");
                        nondomEndHSEl.setTextContent(occurrence.getNondomEndHS());
                        occurrenceEl.appendChild(nondomEndHSEl);

                        ArrayList<String> frameImageURLs = occurrence.getFrameImageURLs();
                        Element imagesEl = doc.createElement("IMAGES");
                        // ORDER is 1-based and follows the list order. Three frame URLs get ORDER
                        // 1, 2 and 3.
                        int counter = 1;
                        for (String url : frameImageURLs){
                            Element imageEl = doc.createElement("IMAGE");
                            imageEl.setAttribute("URL", url);
                            imageEl.setAttribute("ORDER", counter+ "");
                            imagesEl.appendChild(imageEl);
                            counter++;
                        }
                        occurrenceEl.appendChild(imagesEl);

                        ArrayList<String> signVideoURLs = occurrence.getSignVideoURLs();
                        Element videosEl = doc.createElement("VIDEOS");
                        // Videos carry no ORDER attribute, so their sequence is only their element
                        // order.
                        for (String url : signVideoURLs){
                            Element videoEl = doc.createElement("VIDEO");
                            videoEl.setAttribute("URL", url);
                            videosEl.appendChild(videoEl);
                        }

                        occurrenceEl.appendChild(videosEl);

                        Element participantEl = doc.createElement("PARTICIPANT");
                        participantEl.setTextContent(occurrence.getParticipant());
                        occurrenceEl.appendChild(participantEl);

                        Element signTypeEl = doc.createElement("SIGN_TYPE");
                        signTypeEl.setTextContent(occurrence.getSignType());
                        occurrenceEl.appendChild(signTypeEl);

                        Element twoHandedEl = doc.createElement("TWO_HANDED");
                        twoHandedEl.setTextContent(occurrence.getTwoHanded());
                        occurrenceEl.appendChild(twoHandedEl);

                        Element passiveBaseArmEl = doc.createElement("PASSIVE_BASE_ARM");
                        passiveBaseArmEl.setTextContent(occurrence.getPassiveBaseArm());
                        occurrenceEl.appendChild(passiveBaseArmEl);

                        Element markedHandsEl = doc.createElement("MARKED_HANDS");
                        markedHandsEl.setTextContent(occurrence.getMarkedHands());
                        occurrenceEl.appendChild(markedHandsEl);

                        Element leftRightHSEl = doc.createElement("LEFT_RIGHT_HS");
                        leftRightHSEl.setTextContent(occurrence.getLeftRightHS());
                        occurrenceEl.appendChild(leftRightHSEl);

                        Element startEndHSEl = doc.createElement("START_END_HS");
                        startEndHSEl.setTextContent(occurrence.getStartEndHS());
                        occurrenceEl.appendChild(startEndHSEl);

                        Element startEndLeftHSEl = doc.createElement("START_END_LEFT_HS");
                        startEndLeftHSEl.setTextContent(occurrence.getStartEndLeftHS());
                        occurrenceEl.appendChild(startEndLeftHSEl);

                        Element startEndRightHSEl = doc.createElement("START_END_RIGHT_HS");
                        startEndRightHSEl.setTextContent(occurrence.getStartEndRightHS());
                        occurrenceEl.appendChild(startEndRightHSEl);

                        occurrencesListEl.appendChild(occurrenceEl);

                    }
                }

                // A variant is written only if at least one of its occurrences came from this
                // file. Otherwise its element is left unattached.
                if (!matchingOccurrences.isEmpty()){
                    matchingVariants.add(variant);

                    if (defaultVariantID != null && defaultVariantID.equals(variant.getVariantID())){
                        foundDefaultVariant = true;
                    }

                    // If the default occurrence belongs to another file, the attribute is left
                    // out. A reader then sees no default rather than one pointing at an occurrence
                    // absent from this file.
                    if (foundDefaultOccurrence){
                        variantEl.setAttribute("DEFAULT_OCCURRENCE_ID", variant.getDefaultOccurenceID());
                    }

                    //add the variant label
                    Element variantLabelEl = doc.createElement("LABEL");
                    variantLabelEl.setTextContent(variant.getVariantLabel());
                    variantEl.appendChild(variantLabelEl);

                    // The OCCURRENCES element was already appended when the variant was created.
                    // DOM appendChild removes a node that is already in the tree before adding it,
                    // so this moves OCCURRENCES after LABEL. Without it, OCCURRENCES would come
                    // first.
                    variantEl.appendChild(occurrencesListEl);

                    variantsListEl.appendChild(variantEl);
                }
            }

            // The gloss is written only if at least one of its variants had a matching occurrence.
            if (!matchingVariants.isEmpty()){
                //there is variants having occurrencs from this resource file
                matchingMainGlosses.add(mainGloss);

                // Example: the default variant is "v2", but only "v1" has occurrences from this
                // file. No DEFAULT_VARIANT_ID is written for this gloss.
                if (foundDefaultVariant){
                    mainGlossEl.setAttribute("DEFAULT_VARIANT_ID", defaultVariantID);
                }
                Element glossLabelEl = doc.createElement("LABEL");
                glossLabelEl.setTextContent(mainGloss.getMainGlossLabel());
                mainGlossEl.appendChild(glossLabelEl);
                // This re-append moves VARIANTS after the gloss LABEL, in the same way as the
                // variant's OCCURRENCES.
                mainGlossEl.appendChild(variantsListEl);
                mainGlossesListEl.appendChild(mainGlossEl);

            }
        }

        // When no gloss matched, the root is saved with only its attributes and no MAIN_GLOSSES
        // child.
        if  (!(matchingMainGlosses.isEmpty())){
            //add main glosses XML node
            root.appendChild(mainGlossesListEl);
        }


        //5.save the document to the file
        boolean savedCoolection =false;
        try {
            // An exception while saving is printed and reported as false, without the error
            // message shown below.
            savedCoolection = XMLWriter.saveDocument(root, resource.getSignBankAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();

            System.out.println("Failed to save sign bank resource file: " + resourceFileName);
            return false;
        }

        // A save that returns false without throwing shows a four-line message through the shared
        // singleton. The method returns true only when the save itself returned true.
        if (!savedCoolection) {
            //An error has occured
            String[] errorLines = new String[4];
            errorLines[0] = "Sign Bank Resource " + resourceFileName + " " + "could not be saved. ";

            errorLines[1] = "Please manually delete the directory " + "and/or file";
            errorLines[2] = "with the file name " + "and try again.";
            errorLines[3] = "";

            SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(errorLines);
            return false;
        }

        return true;
    }


    //2 functions below are not implemented yet and always return true
    public boolean writePrioritiesFile(){
        return true;
    }

    public boolean createNewSIgnBank(SignBankResource resourse){
        return true;
    }

}
