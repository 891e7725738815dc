/*
 * Holds two static constants: a null server URL and the message key.
 */
package com.android.function.gcm;

public final class CommonUtilities {

    static final String SERVER_URL = null;

    public static final String EXTRA_MESSAGE = "message";

}
