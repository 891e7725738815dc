/*
 * Builds AlertDialogs on an Activity with a title, a message and zero, one or two buttons. Each
 * method returns the dialog created but not shown, so the caller must call show() on it.
 */
package com.android.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 共用的提示視窗
 */
public class CreateDialog {
	
	public static AlertDialog getAlertDialog(Activity mActivity, String strTitle, String strMessage) {
		return new AlertDialog.Builder(mActivity).setTitle(strTitle).setMessage(strMessage).create();
	}
	
	public static AlertDialog getAlertSingleButtonDialog(Activity mActivity, String strTitle, String strMessage,
			String strButton, DialogInterface.OnClickListener buttonListener) {
		return new AlertDialog.Builder(mActivity).setTitle(strTitle).setMessage(strMessage)
				.setPositiveButton(strButton, buttonListener).create();
	}
	
	/**
	 * Only this variant sets cancelable; passing false stops the back key from dismissing the
	 * dialog, which leaves the buttons as the way to close it.
	 */
	public static AlertDialog getAlertTwoButtonDialog(Activity mActivity, String strTitle, String strMessage,
			String strPositive, String strNegative, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, boolean cancelable) {
		return new AlertDialog.Builder(mActivity).setTitle(strTitle).setMessage(strMessage)
				.setPositiveButton(strPositive, positiveListener).setNegativeButton(strNegative, negativeListener)
				.setCancelable(cancelable).create();
	}
}
