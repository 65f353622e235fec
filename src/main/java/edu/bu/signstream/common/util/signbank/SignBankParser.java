/*
 * Builds an in-memory sign bank from the XML files named in a priorities file inside the sign bank
 * directory. parseSignBank first turns that file into a SignBankResourceCollection of the listed
 * .xml files that exist. createSignBankCollection then has createSignBanksDocument merge every
 * file's SIGNBANK element under one SIGNBANKS root, and walks that document into main glosses,
 * variants and occurrences. Glosses and variants are merged across files by label and occurrences
 * by ID, so files imported later overwrite defaults and same-ID occurrences from files imported
 * earlier. Failing to parse the priorities file or to build the merged document yields null
 * instead of a collection.
 */
package edu.bu.signstream.common.util.signbank;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SignBankParser {
	//Logger
	public static Logger logger = Logger.getLogger("edu.bu.signstream.ui");
	
	/**
	 * Returns null when either step returns null. A missing sign bank directory instead gives a
	 * collection with no glosses: the empty resource list yields a SIGNBANKS root with zero
	 * SIGNBANK children, and 0 equals the resource count of 0.
	 */
	public SignBankCollection parseSignBank() {	
		//Parse and return collection
		SignBankResourceCollection resourceCollection = this.createSignBankResourceCollection();
		if(resourceCollection == null)
			return null;
		SignBankCollection collection = this.createSignBankCollection(resourceCollection);
		
		logger.log(Level.INFO, "Finished parsing sign bank.");
		
		return collection;
	}
	
	/**
	 * Returns null if the priorities file cannot be parsed or has no PRIORITY_FILES element.
	 * Otherwise the resources follow the FILE order of that element, limited to names ending in
	 * .xml that exist in the sign bank directory.
	 */
	private SignBankResourceCollection createSignBankResourceCollection() {
		SignBankResourceCollection resourceCollection = new SignBankResourceCollection();
		ArrayList<SignBankResource> resourcesList = new ArrayList<SignBankResource>();	
		
		//Get sign bank directory		
		File signBankDir = new File(Util.SIGN_BANK_DIR);
		logger.log(Level.INFO, "Accessing sign bank directory: " + signBankDir);
		
		//Check that the directory exists
		if(signBankDir.exists() && signBankDir.isDirectory()) {
			
			//The priorities file is in the sign bank directory
			String prioritiesListStringPath = Util.SIGN_BANK_DIR + '/' + Util.SIGN_BANK_PRIORITIES_FILE;
			File prioritiesListFile = new File(prioritiesListStringPath);
			
			// A missing file is only logged; parsing it below then fails, doc stays null and the
			// method returns null.
			if(prioritiesListFile.exists() == false) {
				logger.log(Level.INFO, "Priorities file does not exist: " + prioritiesListFile);
			}
			logger.log(Level.INFO, "Reading priorities file: " + prioritiesListFile);
			

			//Create list of xml-files to try		
			ArrayList<String> signBankFileNamesByPriority = new ArrayList<String>();
			
			//Parse the priorities file
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();		
			DocumentBuilder docBuilder = null;
			Document doc = null;
			try {
				//Do not resolve external entities
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docFactory.setExpandEntityReferences(false);
				docBuilder = docFactory.newDocumentBuilder();
				doc = docBuilder.parse(prioritiesListFile);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(doc == null)
				return null;
			logger.log(Level.INFO, "Parsing priorities file: " + prioritiesListFile);
			
			//Create element list
			NodeList priorityFilesNodeList = doc.getElementsByTagName("PRIORITY_FILES");
			// Only the first PRIORITY_FILES element is read; FILE elements anywhere beneath it are
			// taken in document order.
			Element priorityFilesElement = (Element)priorityFilesNodeList.item(0);
			if(priorityFilesElement == null)
				return null;
			
			//Create resources list
			NodeList fileNodeList = priorityFilesElement.getElementsByTagName("FILE");
			for(int i = 0; i < fileNodeList.getLength(); i++) {
				Element fileElement = (Element)fileNodeList.item(i);
				// getAttribute gives an empty string when NAME is absent, and the .xml check below
				// then drops that entry.
				String fileName = fileElement.getAttribute("NAME").trim();
				fileElement.getAttribute("PRIORITY");
				
				//Add to list
				signBankFileNamesByPriority.add(fileName);
			}				
		
			logger.log(Level.INFO, "Creating resource collection from file list: " + signBankFileNamesByPriority);			
			//Set list of files to try and check if file exists before creating resource
			File file = null;

			String signBankFileName = "";
			// The suffix check is case-sensitive, so FOO.XML is skipped. Skipped or missing files
			// leave no gap: the next kept file takes the next list position, which
			// setResourcesList turns into its priority.
			for(int i = 0; i < signBankFileNamesByPriority.size(); i++) {
				signBankFileName = (String)signBankFileNamesByPriority.get(i);
					
				//Check xml-file
				if(signBankFileName.endsWith(".xml") == false)
					continue;
				
				//Construct string path
				String stringPath = Util.SIGN_BANK_DIR + '/' + signBankFileName;
					
				//Check file
				file = new File(stringPath);
				logger.log(Level.INFO, "Trying to access resource from file: " + file);
				
				//Check file exists for resource
				if(file.exists() == false)
					continue;
				
				//Create sign bank resource
				logger.log(Level.INFO, "Creating sign bank resource from file: " + file);
				// The bare name is kept so the merged document's RESOURCE_FILENAME attribute can
				// be matched back to this resource; createSignBanksDocument reads the absolute
				// path.
				SignBankResource resource = new SignBankResource(signBankFileName, file.getAbsolutePath());
				
				//Add resource to array list
				resourcesList.add(resource);
					logger.log(Level.INFO, "Created sign bank resource from file: " + file);	
			}	
									
			//Set resource collection
			resourceCollection.setResourcesList(resourcesList);
		}
	
		logger.log(Level.INFO, "Finished creating sign bank resource collection.");
		
		return resourceCollection;
	}
	
	/**
	 * Combines the SIGNBANK elements of all resource files into one document.
	 * @param resources
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private Document createSignBanksDocument(ArrayList<SignBankResource> resources) throws ParserConfigurationException, SAXException, IOException {
		// Reverses the caller's list in place, so the file listed last in the priorities file is
		// imported first. createSignBankCollection works on this same reversed list. Example:
		// priorities A.xml then B.xml give SIGNBANK order B, A, so A's values overwrite B's where
		// they share labels or IDs.
		Collections.reverse(resources); // reverse the list

		//Create the document to parse
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();		
		//Do not resolve external entities
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		
		//Create the root set node
		Element rootSetElement = doc.createElement("SIGNBANKS");
		Node rootSetNode = doc.appendChild(rootSetElement);	
		
		//Create set of nodes necessary to create the document
		File resourceFile = null;
		Document document = null;
		Node tempNode = null;
		
		//Read xml-files and add to document
		for(SignBankResource resource : resources) {
			//Create resource file
			resourceFile = new File(resource.getSignBankAbsolutePath());
			
			//Try parsing resource file
			try {
				//Get the document to parse
				document = docBuilder.parse(resourceFile);	
			}
			catch(SAXParseException e) {
				// Only a SAXParseException skips a file; other IO or SAX failures propagate to
				// createSignBankCollection, which then returns null. A skipped file also leaves
				// one SIGNBANK fewer than there are resources, so the count check there returns
				// null as well.
				System.out.println("Could not parse resource file: " + resourceFile);
				System.out.println("Skipping resource file: " + resourceFile);
				continue;
			}		
		
			//Import the node
			tempNode = doc.importNode(document.getElementsByTagName("SIGNBANK").item(0), true);
			((Element)tempNode).setAttribute("RESOURCE_FILENAME", resource.getSignBankFileName());
			
			// The RESOURCE_FILENAME attribute set just above tags each imported SIGNBANK with its
			// source, so its metadata and occurrences can be tied back to the file.
			rootSetNode.appendChild(tempNode);	
		}
		
		logger.log(Level.INFO, "Ready to parse sign bank.");
		
		return doc;
	}
	
	/**
	 * Walks SIGNBANKS, SIGNBANK, MAIN_GLOSSES, MAIN_GLOSS, VARIANTS, VARIANT, OCCURRENCES and
	 * OCCURRENCE in nested loops. It fills the collection's gloss map in place and copies each
	 * SIGNBANK's metadata onto its resource.
	 */
	private SignBankCollection createSignBankCollection(SignBankResourceCollection resourceCollection) {
		//Create collections
		SignBankCollection collection = new SignBankCollection(resourceCollection);
		
		// getResourcesList returns clones, so the setters below change only this list until it is
		// stored back at the end.
		ArrayList<SignBankResource> resources = resourceCollection.getResourcesList();
		
		Document doc = null;		
		//Create the document to parse
		try {
			// If building the document fails, doc stays null and no collection is returned.
			doc = this.createSignBanksDocument(resources);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(doc == null)
			return null;
		logger.log(Level.INFO, "Parsing sign bank.");
		
		//Get objects from collection
		HashMap<String, SignBankMainGloss> mainGlosses = collection.getMainGlossesList();
		
		//Temporary objects
		SignBankResource resource = null;
		SignBankMainGloss mainGloss = null;
		SignBankVariant variant = null;
		SignBankOccurrence occurrence = null;
		
		//========Parse the sign bank===========
		//SIGNBANKS
		NodeList signBanksNodeList = doc.getElementsByTagName("SIGNBANKS");
		Element signBanksElement = (Element)signBanksNodeList.item(0);
		if(signBanksElement == null)
			return null;
			
		//SIGNBANK
		NodeList signBankNodeList = signBanksElement.getElementsByTagName("SIGNBANK");
		int signBanks = signBankNodeList.getLength();
		// One SIGNBANK per resource is expected; if the counts differ, nothing is returned.
		if(signBanks != resources.size())
			return null;

		for(int i = 0; i < signBankNodeList.getLength(); i++) {
			Element signBankElement = (Element)signBankNodeList.item(i);
			
			//Get XML-file attributes
			String signBankAuthor = signBankElement.getAttribute("AUTHOR").trim();
			String dateCreated = signBankElement.getAttribute("DATE_CREATED").trim();
			String dateModified = signBankElement.getAttribute("DATE_MODIFIED").trim();
			String redirect = signBankElement.getAttribute("REDIRECT").trim();
			// Matched against the bare file names to find which resource this SIGNBANK came from.
			String resourceFileName = signBankElement.getAttribute("RESOURCE_FILENAME").trim();
			for(SignBankResource res : resources) {
				if(res.getSignBankFileName().equals(resourceFileName)) {
					resource = res;
					break;
				}
			}						
			
			//Set sign bank attributes
			if(resource != null) {
				resource.setSignBankAuthor(signBankAuthor);
				resource.setDateCreated(dateCreated);
				resource.setDateModified(dateModified);
				resource.setRedirect(redirect);
			}
			
			//MAIN_GLOSSES
			NodeList mainGlossesNodeList = signBankElement.getElementsByTagName("MAIN_GLOSSES");
			Element mainGlossesElement = (Element)mainGlossesNodeList.item(0);
			// A SIGNBANK without MAIN_GLOSSES still has its metadata copied above but contributes
			// no glosses.
			if(mainGlossesElement == null)
				continue;
		
			//Create new MainGlossNodeList
			NodeList mainGlossNodeList = mainGlossesElement.getElementsByTagName("MAIN_GLOSS");
			for(int j = 0; j < mainGlossNodeList.getLength(); j++) {
				Element mainGlossElement = (Element)mainGlossNodeList.item(j);
				//Get MainGloss Attributes
				String mainGlossID = mainGlossElement.getAttribute("ID").trim();
				String defaultVariantID = mainGlossElement.getAttribute("DEFAULT_VARIANT_ID").trim();
				
				//LABEL
				NodeList mainGlossLabelNodeList = mainGlossElement.getElementsByTagName("LABEL");
				Element mainGlossLabelElement = (Element)mainGlossLabelNodeList.item(0);
				// A MAIN_GLOSS without a LABEL is skipped entirely, since the label is the map
				// key.
				if(mainGlossLabelElement == null)
					continue;
				//Create new label
				String mainGlossLabel = mainGlossLabelElement.getTextContent().trim();		
				
				//If already exists, get reference and continue adding
				if(mainGlosses.get(mainGlossLabel) != null) {
					// Glosses are merged by label, not ID. A gloss with the same label in another
					// file reuses the first object, which keeps the ID it was created with while
					// gaining that file's variants.
					mainGloss = (SignBankMainGloss)mainGlosses.get(mainGlossLabel);					
				}
				//This is a new MainGloss
				else {
					//Create new MainGloss
					mainGloss = new SignBankMainGloss(mainGlossID, mainGlossLabel, defaultVariantID);
					//Add to set
					mainGlosses.put(mainGloss.getMainGlossLabel(), mainGloss);
				}
				// Overwrites on every match, even with an empty value, so the default variant ID
				// comes from the last SIGNBANK processed that has this label, which is the one
				// listed earliest in the priorities file.
				mainGloss.setDefaultVariantID(defaultVariantID);
										
				//VARIANTS
				HashMap<String, SignBankVariant> variants = mainGloss.getVariantsList();
				
				//Create NodeList			
				NodeList variantsNodeList = mainGlossElement.getElementsByTagName("VARIANTS");
				Element variantsElement = (Element)variantsNodeList.item(0);
				// Without VARIANTS the gloss stays in the map with only the variants that earlier
				// files gave it.
				if(variantsElement == null)
					continue;
					
				//VARIANT
				NodeList variantNodeList = variantsElement.getElementsByTagName("VARIANT");				
				for(int k = 0; k < variantNodeList.getLength(); k++) {					
					Element variantElement = (Element)variantNodeList.item(k);
					//Get VARIANT Attributes
					String variantID = variantElement.getAttribute("ID").trim();
					String defaultOccurrenceID = variantElement.getAttribute("DEFAULT_OCCURRENCE_ID").trim();
					String occurrenceCount = variantElement.getAttribute("OCCURRENCE_COUNT").trim();
					//LABEL
					NodeList variantLabelNodeList = variantElement.getElementsByTagName("LABEL");
					Element variantLabelElement = (Element)variantLabelNodeList.item(0);					
					// Each VARIANT must contain a LABEL, which is the key within the gloss's
					// variant map.
					String variantLabel = variantLabelElement.getTextContent().trim();
					
					//If already exists, get reference and continue adding
					if(variants.get(variantLabel)!= null) {
						// Same-label variants from different files share one object, so their
						// occurrences accumulate in one map.
						variant = (SignBankVariant)variants.get(variantLabel);
					}
					//This is a new variant
					else {
						//Create new Variant
						variant = new SignBankVariant(mainGloss, variantID, variantLabel, defaultOccurrenceID, occurrenceCount);
						//Add to set
						variants.put(variant.getVariantLabel(), variant);
					}
					// As with the gloss default, the value from the last processed file wins, even
					// when it is empty.
					variant.setDefaultOccurrenceID(defaultOccurrenceID);
					
					//OCCURRENCES
					HashMap<String, SignBankOccurrence> occurrences = variant.getOccurrencesList();
								
					//Create NodeList			
					NodeList occurrencesNodeList = variantElement.getElementsByTagName("OCCURRENCES");
					Element occurrencesElement = (Element)occurrencesNodeList.item(0);
					if(occurrencesElement == null)
						continue;
						
					//OCCURRENCE
					NodeList occurrenceNodeList = occurrencesElement.getElementsByTagName("OCCURRENCE");				
					for(int l = 0; l < occurrenceNodeList.getLength(); l++) {					
						Element occurrenceElement = (Element)occurrenceNodeList.item(l);
						//Get OCCURRENCE Attributes
						String occurrenceID = occurrenceElement.getAttribute("ID").trim();
						
						// When the variant has no DEFAULT_OCCURRENCE_ID, the first OCCURRENCE's ID
						// becomes the default, even if that occurrence is later dropped as
						// fingerspelled or compound.
						if((defaultOccurrenceID == null || defaultOccurrenceID.isEmpty()) && l == 0) {
							variant.setDefaultOccurrenceID(occurrenceID);
						}	
						//D_START_HS
						Element domStartHSEl = (Element)occurrenceElement.getElementsByTagName("D_START_HS").item(0);
						// Every OCCURRENCE must contain each of the handshape, IMAGES, VIDEOS,
						// PARTICIPANT and feature elements read below, including occurrences that
						// are later skipped by sign type.
						String domStartHS = domStartHSEl.getTextContent().trim();
						
						//ND_START_HS
						Element nondomStartHSEl = (Element)occurrenceElement.getElementsByTagName("ND_START_HS").item(0);
						String nondomStartHS = nondomStartHSEl.getTextContent().trim();
						
						//D_END_HS
						Element domEndHSEl = (Element)occurrenceElement.getElementsByTagName("D_END_HS").item(0);
						String domEndHS = domEndHSEl.getTextContent().trim();
						
						//ND_END_HS
						Element nondomEndHSEl = (Element)occurrenceElement.getElementsByTagName("ND_END_HS").item(0);
						String nondomEndHS = nondomEndHSEl.getTextContent().trim();
						
						//IMAGES
						ArrayList<String> imageURLList = new ArrayList<String>();
						String startURL = null;
						String endURL = null;
						HashMap<Integer, String> orderedImageURLList = new HashMap<Integer, String>();	//images are not ordered in the XML so need to parse ORDER attribute
						HashMap<String, String> imageMap = new HashMap<String, String>();
					
						Element imagesElement = (Element)occurrenceElement.getElementsByTagName("IMAGES").item(0);
						NodeList imagesNodeList = imagesElement.getElementsByTagName("IMAGE");
						for(int m = 0; m < imagesNodeList.getLength(); m++) {					
							Element imageNode = (Element)imagesNodeList.item(m);			
							String imageID = imageNode.getAttribute("ID").trim();
							String imageOrder = imageNode.getAttribute("ORDER").trim();
							String imageURL = imageNode.getAttribute("URL").trim();
							if(imageOrder != null && ! imageOrder.isEmpty()){
								// ORDER must be an integer, because Integer.parseInt rejects
								// anything else. Example: image b with ORDER 2 and image a with
								// ORDER 1 are stored as 2→b and 1→a, and sorting the keys below
								// adds a, then b. A repeated ORDER keeps the URL read later.
								orderedImageURLList.put(Integer.parseInt(imageOrder), imageURL);
							}
							imageURLList.add(imageURL);
							// If several images share TYPE START or END, the last one read is
							// kept; if there are none, the URL stays null.
							if(imageNode.getAttribute("TYPE").trim().equals("START")){
								startURL = imageURL;						
							} else if(imageNode.getAttribute("TYPE").trim().equals("END")){
								endURL = imageURL;
							}			
						}	
						
						//VIDEOS
						ArrayList<String> videoURLList = new ArrayList<String>();
					
						Element videosElement = (Element)occurrenceElement.getElementsByTagName("VIDEOS").item(0);
						NodeList videosNodeList = videosElement.getElementsByTagName("VIDEO");
						for(int m = 0; m < videosNodeList.getLength(); m++) {					
							Element videoNode = (Element)videosNodeList.item(m);			
							String videoID = videoNode.getAttribute("ID").trim();
							String videoURL = videoNode.getAttribute("URL").trim();
							// Videos are added in document order.
							videoURLList.add(videoURL);					
						}
						
						//PARTICIPANT 	
						Element participantEl = (Element)occurrenceElement.getElementsByTagName("PARTICIPANT").item(0);
						String participant = participantEl.getTextContent().trim();						
												
						//SIGN_TYPE
						Element signTypeEl = (Element)occurrenceElement.getElementsByTagName("SIGN_TYPE").item(0);
						String signType = signTypeEl.getTextContent().trim();
						
						//TWO_HANDED
						Element twoHandedEl = (Element)occurrenceElement.getElementsByTagName("TWO_HANDED").item(0);
						String twoHanded = twoHandedEl.getTextContent().trim();
						
						//PASSIVE_BASE_ARM
						Element passiveBaseArmEl = (Element)occurrenceElement.getElementsByTagName("PASSIVE_BASE_ARM").item(0);
						String passiveBaseArm = passiveBaseArmEl.getTextContent().trim();
						
						//MARKED_HANDS
						Element markedHandsEl = (Element)occurrenceElement.getElementsByTagName("MARKED_HANDS").item(0);
						String markedHands = markedHandsEl.getTextContent().trim();
						
						//LEFT_RIGHT_HS
						Element leftRightHSEl = (Element)occurrenceElement.getElementsByTagName("LEFT_RIGHT_HS").item(0);
						String leftRightHS = leftRightHSEl.getTextContent().trim();
						
						//START_END_HS
						Element startEndHSEl = (Element)occurrenceElement.getElementsByTagName("START_END_HS").item(0);
						String startEndHS = startEndHSEl.getTextContent().trim();
						
						//START_END_LEFT_HS
						Element startEndLeftHSEl = (Element)occurrenceElement.getElementsByTagName("START_END_LEFT_HS").item(0);
						String startEndLeftHS = startEndLeftHSEl.getTextContent().trim();
						
						//START_END_RIGHT_HS
						Element startEndRightHSEl = (Element)occurrenceElement.getElementsByTagName("START_END_RIGHT_HS").item(0);
						String startEndRightHS = startEndRightHSEl.getTextContent().trim();
						
						// fingerspelled and compound signs are skipped
						if(! signType.equals("FINGERSPELLED") && ! signType.equals("COMPOUND")){

						//Create new Occurrence
						occurrence = new SignBankOccurrence(variant, occurrenceID);
						//Set sign bank occurrence attributes
						occurrence.setDomStartHS(domStartHS);
						occurrence.setNondomStartHS(nondomStartHS);
						occurrence.setDomEndHS(domEndHS);
						occurrence.setNondomEndHS(nondomEndHS);
						ArrayList<Integer> order = new ArrayList<Integer>(orderedImageURLList.keySet());

						// If any image had ORDER, only the ordered images are added and images
						// without ORDER are dropped. Document order is used only when no image had
						// ORDER.
						if(! order.isEmpty()){
							Collections.sort(order);
							for(int m=0; m<order.size(); m++){
								Integer key = order.get(m);
								String url = orderedImageURLList.get(key);
								occurrence.addFrameImageURL(url);
							}
						} else {
							for(int m=0; m<imageURLList.size(); m++){
								String url = imageURLList.get(m);
								occurrence.addFrameImageURL(url);
							}
						}
						for(int m=0; m<videoURLList.size(); m++){
							String url = videoURLList.get(m);
							occurrence.addSignVideoURL(url);
						}
						
						// The start and end URLs are passed on as found, possibly null.
						occurrence.addStartImageURL(startURL);
						occurrence.addEndImageURL(endURL);
						occurrence.setParticipant(participant);

						occurrence.setSignType(signType);
						occurrence.setTwoHanded(twoHanded); 
						occurrence.setPassiveBaseArm(passiveBaseArm);  
						occurrence.setMarkedHands(markedHands); 
						occurrence.setLeftRightHS(leftRightHS); 
						occurrence.setStartEndHS(startEndHS); 
						occurrence.setStartEndLeftHS(startEndLeftHS); 
						occurrence.setStartEndRightHS(startEndRightHS); 
						// Records the source file, taken from the RESOURCE_FILENAME attribute.
						occurrence.setSignBankResourceFileName(resourceFileName);
						
						//Add to set
						occurrences.put(occurrence.getOccurrenceID(), occurrence);
						}
					}		 
				}							
			}					
		}		
		
		// Stores the updated clones back in the collection. The list is in the reversed order left
		// by createSignBanksDocument, so setResourcesList renumbers priorities from that order; an
		// empty list leaves the collection unchanged.
		resourceCollection.setResourcesList(resources);
		
		return collection;
	}
}
