/*
 * Holds one category's title, its sort value and its list of Item_ProjectData entries, all set and
 * read through plain accessors.
 */
package com.talrevex.loyalty;

import java.util.ArrayList;
import java.util.List;

public class Item_CategorysData {
	private String title, sort;
	/**
	 * Starts as an empty list, so getProjectData returns null only after setProjectData(null); the
	 * setter stores the caller's list reference, not a copy.
	 */
	private List<Item_ProjectData> projectData = new ArrayList<Item_ProjectData>();
	
	public void setTitle(String mTitle){
		title = mTitle;
	}
	
	public void setSort(String mSort){
		sort = mSort;
	}
	
	public void setProjectData(List<Item_ProjectData> mProjectData){
		projectData = mProjectData;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getSort(){
		return sort;
	}
	
	public List<Item_ProjectData> getProjectData(){
		return projectData;
	}
}
