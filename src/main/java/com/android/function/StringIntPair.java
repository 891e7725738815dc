/*
 * Immutable pair of a string and an int; toString joins them, as in "Tea : 3", and prints "null"
 * for a null string.
 */
package com.android.function;

public class StringIntPair
{
	private String string;
	private int integer;
	
	public StringIntPair(String s,int i) 
	{
		this.string=s;
		this.integer=i;
	}
	
	public String getString()
	{
		return string;
	}
	
	public int getInteger()
	{
		return integer;
	}
	
	public String toString()
	{
		return string+" : "+integer;
	}
}
