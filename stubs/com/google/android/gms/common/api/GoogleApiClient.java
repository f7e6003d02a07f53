/* Stand-in for Google Play services (common.api): GoogleApiClient. The only client is the local
 * one made by the BaseGameUtils stand-in (GameHelper). Nothing leaves the machine. */
package com.google.android.gms.common.api;

public interface GoogleApiClient {
	void connect();
	void disconnect();
	boolean isConnected();
	boolean isConnecting();
}
