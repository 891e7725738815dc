/*
 * Holds a bitmap plus an integer tag and size, each set separately; only the bitmap is read back,
 * and it is null until set.
 */
package com.android.function;

import android.graphics.Bitmap;

/**
 * ImageManager 的圖片快取項目
 */
public class ImageData {
	private int imageTag, imageSize;
	private Bitmap imageBitmap;

	public void setImageTag(int value){
		imageTag = value;
	}
	
	public void setImageSize(int value){
		imageSize = value;
	}
	
	public void setImageBitmap(Bitmap value){
		imageBitmap = value;
	}
	
	public Bitmap getImageBitmap(){
		return imageBitmap;
	}
}
