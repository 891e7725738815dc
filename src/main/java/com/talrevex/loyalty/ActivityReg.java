/*
 * Keeps one public static Activity reference, null until some caller assigns it.
 */
package com.talrevex.loyalty;

import android.app.Activity;

public class ActivityReg {
	public static Activity mainActivity = null;

}
