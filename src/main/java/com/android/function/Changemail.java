/*
 * Reports an invalid email: true for null, or for a trimmed string the pattern does not match.
 */
package com.android.function;

import java.util.regex.Pattern;

/**
 * 檢查電子信箱格式，格式錯誤時回傳 true
 */
public class Changemail {
	
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	
	public static boolean changemail(String strEmail) {
		return strEmail == null || !EMAIL.matcher(strEmail.trim()).matches();
	}
}
