package edu.bu.signstream.common.util.signbank;

import edu.bu.signstream.common.util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class SignBankResourceCollection {
	
	//**********FIELDS**********
	public static final String NON_EDITABLE_FILENAME_STRING = "global";
	
	//A sign bank cannot be accessed without the default local resource
	private boolean CAN_ACCESS_SIGN_BANK = false;
	
	//Comparators
	private ResourceComparator resourceComparator = null;
	
	//Sign Bank Resources
	private ArrayList<SignBankResource> resourcesPriorityList = null;
	
	//**********CONSTRUCTOR**********	
	public SignBankResourceCollection() {
		this.resourceComparator = new ResourceComparator();
		this.resourcesPriorityList = new ArrayList<SignBankResource>();
	}
	
	//**********METHODS**********	
	
	/**
	 * This method returns all resources, but clones them first so that returned copies
	 * are not affected by the original resources stored here.
	 * @return
	 */
	public ArrayList<SignBankResource> getResourcesList() {
		SignBankResource resource = null;
		SignBankResource clonedResource = null;
		ArrayList<SignBankResource> resourcesList = new ArrayList<SignBankResource>();
		
		//Clone resources list
		for(Iterator it = this.resourcesPriorityList.iterator(); it.hasNext();) {
			resource = (SignBankResource)it.next();
			clonedResource = resource.clone();
			resourcesList.add(clonedResource);
		}
		
		return resourcesList;
	}
	
	/**
	 * This sign bank resouces take priority in the order they are added
	 * @param resourcesList
	 */
	public void setResourcesList(ArrayList<SignBankResource> resourcesList) {
		//Make sure we have valid resources before creating list
		if(resourcesList == null || resourcesList.isEmpty())
			return;
		
		//The default local file needs to be among the resources
		boolean foundDefaultLocalFile = false;
		
		//Clear priorityResource list
		this.resourcesPriorityList.clear();
		
		//Create temporary objects
		SignBankResource resource = null;
		SignBankResource clonedResource = null;
		
		//Go through resources and assign priorities
		//This sets the resources in the order in which they appear
		//in the array.
		for(int i = 0; i < resourcesList.size(); i++) {
			resource = resourcesList.get(i);
			
			//Clone resource
			clonedResource = resource.clone();
			
			//Set priority before adding to reosurces
			clonedResource.setPriority(i);
			
			String signBankFileName = clonedResource.getSignBankFileName();
			if(signBankFileName != null) {
				//Check if we can edit the resource
				if(signBankFileName.toLowerCase().contains(this.NON_EDITABLE_FILENAME_STRING.toLowerCase())) {
					clonedResource.nonEditableResource = true;
				}
				
				//Check if we have found the default local user file
				if(signBankFileName.equals(Util.SIGN_BANK_DEFAULT_LOCAL_FILE)) {
					foundDefaultLocalFile = true;
				}
			}
							
			//Add to priority resources
			this.resourcesPriorityList.add(clonedResource);			
		}
		
		//Can we access sign bank
		if((this.resourcesPriorityList.size() > 0) && foundDefaultLocalFile) {
			this.CAN_ACCESS_SIGN_BANK = true;
		}
		else {
			this.CAN_ACCESS_SIGN_BANK = false;
		}
	}
	
	/**
	 * This returns only resource that are editable
	 * @return
	 */
	public ArrayList<SignBankResource> getEditableResourcesList() {
		ArrayList<SignBankResource> editableResourcesList = new ArrayList<SignBankResource>();
		SignBankResource resource = null;
		SignBankResource clonedResource = null;
		
		//Add editabable resources to list
		for(Iterator it = this.resourcesPriorityList.iterator(); it.hasNext();) {
			resource = (SignBankResource)it.next();
			if(resource.isNonEditableResource())
				continue;
			
			//Clone resource
			clonedResource = resource.clone();
			
			//Add to editable resources list
			editableResourcesList.add(clonedResource);
		}
		
		return editableResourcesList;
	}
	
	/**
	 * This returns only resource that are non-editable
	 * @return
	 */
	public ArrayList<SignBankResource> getNonEditableResourcesList() {
		ArrayList<SignBankResource> nonEditableResourcesList = new ArrayList<SignBankResource>();
		SignBankResource resource = null;
		SignBankResource clonedResource = null;
		
		//Add non-editable resources to list
		for(Iterator it = this.resourcesPriorityList.iterator(); it.hasNext();) {
			resource = (SignBankResource)it.next();
			if(resource.isNonEditableResource() == false)
				continue;
			
			//Clone resource
			clonedResource = resource.clone();
			
			//Add to non-editable resources list
			nonEditableResourcesList.add(clonedResource);
		}
		
		return nonEditableResourcesList;
	}
	
	/**
	 * This method gets a resource from a file name
	 * @param fileName
	 * @return
	 */
	public SignBankResource getResourceByFileName(String fileName) {
		SignBankResource ret = null;
		
		//Check valid input string
		if(fileName == null || fileName.isEmpty())
			return ret;
		
		//Search file names
		for(Iterator it = this.resourcesPriorityList.iterator(); it.hasNext();) {
			SignBankResource resource = (SignBankResource)it.next();
			String resourceFileName = resource.getSignBankFileName();
			
			//Check the file name
			if(fileName.equals(resourceFileName)) {
				ret = resource;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Whether the default local resource was found among the resources
	 * @return
	 */
	public boolean canAccessSignBank() {
		return this.CAN_ACCESS_SIGN_BANK;
	}
	
	//**********INNER CLASSES**********	
	
	/**
	 * This comparator can be used to compare resources by priority.
	 */
	private class ResourceComparator implements Comparator {
		
		public ResourceComparator() {
			super();
		}
		
		/**
		 * Orders by ascending priority; resources without a priority (-999) sort first.
		 */
		public int compare(Object o1, Object o2) {
			SignBankResource r1 = (SignBankResource)o1;
			SignBankResource r2 = (SignBankResource)o2;
			int r1priority = r1.getPriority();
			int r2priority = r2.getPriority();
			if(r1priority < r2priority)
				return -1;
			else if(r1priority > r2priority)
				return 1;
			else
				return 0;
		}
	}
}
