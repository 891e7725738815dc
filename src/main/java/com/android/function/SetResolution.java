/*
 * Scales layouts by comparing the screen's pixel size with a 540x888 reference and saves the
 * ratios to the "UserData" preferences.
 */
package com.android.function;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class SetResolution {
	
	private float rateX;
	private float rateY;
	private float rateDpi;
	private float pixelX;
	private float pixelY;
	private double inch;
	
	public void getResolution(Activity currentObject){
		
		int caseX=540;
		int caseY=888;
		
		DisplayMetrics dM=new DisplayMetrics();
		currentObject.getWindowManager().getDefaultDisplay().getMetrics(dM);
		pixelX=dM.widthPixels;
		pixelY=dM.heightPixels;
		float pixelDpi=dM.densityDpi;
		
		// For a 1080x1776 screen both ratios are 2.0; float division keeps fractions such as
		// 720/888 ≈ 0.81.
		rateX=pixelX/caseX;
    	rateY=pixelY/caseY;
    	rateDpi=1;
    	// Diagonal in pixels over dpi; 1080x1920 at 480 dpi gives about 2203/480 ≈ 4.59, which is
    	// kept only in the field and not saved.
    	inch=Math.pow(Math.pow(pixelX, 2)+Math.pow(pixelY, 2), 0.5)/pixelDpi;
    	
    	SharedPreferences mPrefs = currentObject.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = mPrefs.edit();
    	
    	// The key is spelled as shown; readers must use the same spelling.
    	editor.putBoolean("resoultion_state", false);
    	editor.putFloat("rateX", rateX);
    	editor.putFloat("rateY", rateY);
    	editor.putFloat("rateDpi", rateDpi);
    	// commit writes synchronously and returns whether the save succeeded; the result is
    	// ignored here.
    	editor.commit();
		
	}
}
