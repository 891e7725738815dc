/*
 * Pairs an Item_CategorysData with an int and hands both back unchanged through getters.
 */
package com.android.function;

import com.talrevex.loyalty.Item_CategorysData;

public class itemCategoryint
{
	private Item_CategorysData categorysdata;
	private int integer;
	
	public itemCategoryint(Item_CategorysData s,int i) 
	{
		this.categorysdata=s;
		this.integer=i;
	}
	
	public Item_CategorysData getString()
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
	public Item_CategorysData toData()
	{
		return this.categorysdata;
	}
}
