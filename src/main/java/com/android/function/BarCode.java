/*
 * Renders strCode as a black-on-white bitmap: intKind 0 gives a square QR code, and any other
 * value gives a Code 128 barcode a third as tall as it is wide. The size is two thirds of the
 * screen width, so a 1080 px screen gives 720×720 or 720×240. The writer can throw WriterException
 * for content it cannot encode.
 */
package com.android.function;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.oned.Code128Writer;

/**
 * 產生條碼圖：0 = QR Code，1 = 一維條碼 (Code 128)
 */
public class BarCode {
	
	public static Bitmap Create2DCode(Activity mActivity, String strCode, int intKind) throws WriterException {
		int width = mActivity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
		BitMatrix matrix = intKind == 0
				? new QRCodeWriter().encode(strCode, BarcodeFormat.QR_CODE, width, width)
				: new Code128Writer().encode(strCode, BarcodeFormat.CODE_128, width, width / 3);
		// Sizes come from the matrix rather than from the request, so the pixel array always
		// matches it.
		int w = matrix.getWidth(), h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
