/*
 * Keeps CSLanguage entries in insertion order and looks them up by id, name or label. Each lookup
 * returns the first match, or null when none matches. Objects.equals lets a null key match a
 * language whose value is null.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;
import java.util.Objects;

public class Languages{
	private ArrayList languages = new ArrayList();
	
	public Languages(){
	}
	
	/**
	 * Requires at least one added language; on an empty list get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public CSLanguage getDefLanguage(){
		return (CSLanguage) languages.get(0);
	}
	
	
	
	public void addLanguage(CSLanguage item){
		languages.add(item);
	}
	
	public CSLanguage getLanguageWithID(String id){
		for(int i=0; i<languages.size(); i++){
			CSLanguage item = (CSLanguage)languages.get(i);
			if(Objects.equals(item.getId(), id)){
				return item;
			}
		}
		return null;
	}
	
	public CSLanguage getLanguageWithName(String name){
		for(int i=0; i< languages.size(); i++){
			CSLanguage item = (CSLanguage) languages.get(i);
			if(Objects.equals(item.getName(), name)){
				return item;
			}
		}
		return null;
	}
	

	public CSLanguage getLanguageWithLabel(String label){
		for(int i=0; i< languages.size(); i++){
			CSLanguage item = (CSLanguage) languages.get(i);
			if(Objects.equals(item.getLabel(), label)){
				return item;
			}
		}
		return null;
	}
	
	public ArrayList getLanguages(){
		return languages;
	}
}
