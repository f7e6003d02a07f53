/*
 * Stand-in for the in-app billing v3 helper's IabResult (Google Play billing). Plain local code:
 * nothing here leaves the machine.
 */
package com.android.vending.billing;

/** The outcome of a billing operation: a response code (0 = success) and a message. */
public class IabResult {
	int mResponse;
	String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
