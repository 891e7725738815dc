/*
 * Carries one store's Sn, title, image and distance as Strings, each with a plain setter and
 * getter.
 */
package com.talrevex.loyalty;

public class Item_Store {
	/**
	 * distance is stored as text and never parsed here, so sorting by it needs conversion.
	 */
	private String storeSn, title, image, distance;

	public void setStoreSn(String value){
		storeSn = value;
	}
	
	public void setTitle(String value){
		title = value;
	}
	
	public void setImage(String value){
		image = value;
	}
	
	public void setDistance(String value){
		distance = value;
	}
	
	public String getStoreSn(){
		return storeSn;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getImage(){
		return image;
	}
	
	public String getDistance(){
		return distance;
	}
}
