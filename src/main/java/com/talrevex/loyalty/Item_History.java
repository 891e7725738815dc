/*
 * Carries one history record (activity Sn, title, start and end dates, exchange times, left points
 * and active flag) as Strings behind plain setters and getters.
 */
package com.talrevex.loyalty;

public class Item_History {
	/**
	 * Dates, counts and points are kept as raw Strings, so callers must parse them before
	 * comparing or doing arithmetic; each stays null until set.
	 */
	private String strActivitySn, strTitle, strStartDate, strEndDate, strExchangeTimes, strLeftPoints, strActive;

	public void setActivitySn(String value){
		strActivitySn = value;
	}
	
	public void setTitle(String value){
		strTitle = value;
	}
	
	public void setStartDate(String value){
		strStartDate = value;
	}
	
	public void setEndDate(String value){
		strEndDate = value;
	}
	
	public void setExchangeTimes(String value){
		strExchangeTimes = value;
	}
	
	public void setLeftPoints(String value){
		strLeftPoints = value;
	}
	
	/**
	 * Any String is accepted; no particular values for the active flag are enforced here.
	 */
	public void setActive(String value){
		strActive = value;
	}
	
	public String getActivitySn(){
		return strActivitySn;
	}
	
	public String getTitle(){
		return strTitle;
	}
	
	public String getStartDate(){
		return strStartDate;
	}
	
	public String getEndDate(){
		return strEndDate;
	}
	
	public String getExchangeTimes(){
		return strExchangeTimes;
	}
	
	public String getLeftPoints(){
		return strLeftPoints;
	}
	
	public String getActive(){
		return strActive;
	}
}
