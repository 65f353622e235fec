/*
 * Holds a named, labelled list of hand-shape image items and hands out filtered copies of it.
 * getImmageItems first copies the items of one type into a new list, or all items when type is
 * ALL. It then narrows that copy to unmarked items, and then to fingerspelled items, each when its
 * flag is set. Every step builds a fresh list, so the stored list is never reordered or shrunk.
 * Filtering casts each item to HandShapeImgItem, so stored items must be of that type whenever a
 * type other than ALL or a flag is used.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;

public class CSLanguage{
	
	public static final int LETTERS = 0;
	public static final int NUMBERS = 1;
	public static final int ALL = 2;
	
	private ArrayList imgItems = new ArrayList();
	private String id = ""; 
	private String name = "";
	private String label = "";
	
	public CSLanguage(){
	}
	
	public void addImmageItems(ArrayList items){
		imgItems.addAll(items);
	}
	
	public void addIImmageItem(Object item){
		imgItems.add(item);
	}
	
	
	public int getNumberOfItems(){
		return imgItems.size();
	}
	
	/**
	 * Both flags true keeps only items that are both unmarked and fingerspelled; e.g. three
	 * NUMBERS items of which one is unmarked and fingerspelled and one only unmarked give a list
	 * of one.
	 */
	public ArrayList getImmageItems(int type, boolean unmarked, boolean fingerspelled){
		ArrayList all =  getImmageItemsWithType(type);
		if(unmarked == true){
			all = unmarkedOnly(all); 
			all.trimToSize();
		}
		if(fingerspelled){
			all = fingerspelledOnly(all);
			all.trimToSize();
		}
		return all;
	}
	
	
	private ArrayList unmarkedOnly(ArrayList all){
		ArrayList uItems = new ArrayList();
		for(int i = 0; i < all.size(); i++){
			HandShapeImgItem imgItem = (HandShapeImgItem) all.get(i);
			if(imgItem.isUnmarked()){
				uItems.add(imgItem);
			}
		}	
		return uItems;
	}
	
	private ArrayList fingerspelledOnly(ArrayList all){
			ArrayList uItems = new ArrayList();
			for(int i = 0; i < all.size(); i++){
				HandShapeImgItem imgItem = (HandShapeImgItem) all.get(i);
				if(imgItem.isFingerspelled()){
					uItems.add(imgItem);
				}
			}	
			return uItems;
		}	
	
	
	/**
	 * With ALL the items are copied without a cast; otherwise each item is cast and kept when its
	 * getType equals type.
	 */
	private ArrayList getImmageItemsWithType(int type){
		//create new list (shallow copy)
		ArrayList all = new ArrayList();
		
	
		if(type == ALL){
			for(int i = 0; i < imgItems.size(); i++){
				all.add(imgItems.get(i));
			}
		}else{
			for(int i = 0; i < imgItems.size(); i++){
				HandShapeImgItem item = (HandShapeImgItem)imgItems.get(i);
				if(item.getType() == type){
					all.add(item);
				}
			}
		}
		System.err.println("-----> type = "+ type +", imgItems.size() = "+imgItems.size());
			
		return all;
	}
	
	public String getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getName() {
		return name;
	}
	
	public void setId(String string) {
		id = string;
	}
	
	public void setLabel(String string) {
		label = string;
	}
	
	public void setName(String string) {
		name = string;
	}
	
	@Override
	public String toString() {
		// Produces "name (label)", e.g. name "Letters" and label "L" give "Letters (L)".
		StringBuffer sb = new StringBuffer(name);
		sb.append(" (");
		sb.append(label);
		sb.append(")");
		return sb.toString();
	}
}
