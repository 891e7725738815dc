/*
 * Carries one collection entry's item, gift title, product Sn, exchange date and image URL as
 * Strings, each with a plain setter and getter.
 */
package com.talrevex.loyalty;

public class Item_Collection {
	/**
	 * Every field stays null until its setter runs, and no setter parses, trims or checks its
	 * value.
	 */
	private String strItem, strGiftTitle, strProductSn, strExchangeDate, strImageUrl;

	public void setItem(String value){
		strItem = value;
	}
	
	public void setGiftTitle(String value){
		strGiftTitle = value;
	}
	
	public void setProductSn(String value){
		strProductSn = value;
	}
	
	public void setExchangeDate(String value){
		strExchangeDate = value;
	}
	
	public void setImageUrl(String value){
		strImageUrl = value;
	}
	
	public String getItem(){
		return strItem;
	}
	
	public String getGiftTitle(){
		return strGiftTitle;
	}
	
	public String getProductSn(){
		return strProductSn;
	}
	
	public String getExchangeDate(){
		return strExchangeDate;
	}
	
	public String getImageUrl() {
		return strImageUrl;
	}
}
