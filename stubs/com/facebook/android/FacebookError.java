/* Stand-in for the Facebook Android SDK (com.facebook.android): an error answered by Facebook. */
package com.facebook.android;

/**
 * Only a message here. The SDK's FacebookError also has a constructor with an error type and code.
 */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
