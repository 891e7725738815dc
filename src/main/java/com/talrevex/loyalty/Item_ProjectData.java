/*
 * Plain holder of six string values for one product: serial, title, content, entitle, image and
 * link. All six have setters; getters exist for the serial, title, image and link. Nothing is
 * checked, and unset values read back as null.
 */
package com.talrevex.loyalty;

public class Item_ProjectData {
	private String product_sn, product_title, product_content, product_entitle, product_image, product_link;

	public void setProduct_sn(String value){
		product_sn = value;
	}
	
	public void setProduct_title(String value){
		product_title = value;
	}
	
	public void setProduct_content(String value){
		product_content = value;
	}
	
	public void setProduct_entitle(String value){
		product_entitle = value;
	}
	
	public void setProduct_image(String value){
		product_image = value;
	}
	
	public void setProduct_link(String value){
		product_link = value;
	}
	
	public String getProduct_sn(){
		return product_sn;
	}
	
	public String getProduct_title(){
		return product_title;
	}
	
	public String getProduct_image(){
		return product_image;
	}
	
	public String getProduct_link(){
		return product_link;
	}
}
