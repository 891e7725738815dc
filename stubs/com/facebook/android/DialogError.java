/* Stand-in for the Facebook Android SDK (com.facebook.android): a dialog that failed to load. */
package com.facebook.android;

/**
 * It carries no message, code or URL. The SDK's DialogError takes a message, an error code and a
 * failing URL.
 */
public class DialogError extends Throwable {
}
