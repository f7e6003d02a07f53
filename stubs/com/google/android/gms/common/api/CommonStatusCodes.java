/* Stand-in for Google Play services (common.api): CommonStatusCodes. Nothing leaves the machine. */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
	public static final int SUCCESS = 0;
}
