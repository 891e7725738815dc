/*
 * Plain holder of six string values for one discount notice: serial, title, image, type, benefit
 * status and read status. Each has a matching setter and getter, no value is checked or parsed,
 * and unset fields read back as null.
 */
package com.talrevex.loyalty;

public class Item_Discount {
	private String noticeSn, title, image, type, benefit_status, read_status;

	public void setNoticeSn(String value){
		noticeSn = value;
	}
	
	public void setTitle(String value){
		title = value;
	}
	
	public void setImage(String value){
		image = value;
	}
	
	public void setType(String value){
		type = value;
	}
	
	public void setBenefit_status(String value){
		benefit_status = value;
	}
	
	public void setRead_status(String value){
		read_status = value;
	}
	
	public String getNoticeSn(){
		return noticeSn;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getImage(){
		return image;
	}
	
	public String getType(){
		return type;
	}
	
	public String getBenefit_status(){
		return benefit_status;
	}
	
	public String getRead_status(){
		return read_status;
	}
}
