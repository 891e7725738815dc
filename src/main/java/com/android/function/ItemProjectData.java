/*
 * Pairs an Item_ProjectData with an int and hands both back unchanged through getters.
 */
package com.android.function;

import com.talrevex.loyalty.Item_ProjectData;

public class ItemProjectData
{
	private Item_ProjectData categorysdata;
	private int integer;
	
	public ItemProjectData(Item_ProjectData s,int i) 
	{
		this.categorysdata=s;
		this.integer=i;
	}
	
	public Item_ProjectData getString()
	{
		return categorysdata;
	}
	
	public int getInteger()
	{
		return integer;
	}
	
	/**
	 * Returns the same reference as getString, the object passed to the constructor.
	 */
	public Item_ProjectData toData()
	{
		return this.categorysdata;
	}
}
