/*
 * Integer constants 0 through 4, each naming one of the app's dialogs.
 */
package com.talrevex.loyalty;

public class DialogId {
	public static final int
		dialogFunction = 0,
		dialogMemberNumber = 1,
		dialogExchangeFinished = 2,
		dialogBirthday = 3,
		dialogLocation = 4;
}
