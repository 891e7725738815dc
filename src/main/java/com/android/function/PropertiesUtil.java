/*
 * Looks up one string in a named resource bundle on each call.
 */
package com.android.function;

import java.util.ResourceBundle;

public class PropertiesUtil {
	
	public static String getProperties(String propertieName,String attributeName){
		ResourceBundle resource = ResourceBundle.getBundle(propertieName);
		return resource.getString(attributeName);
	}
	
}
