/* Stand-in for Google Play services (common.api): Result. Nothing leaves the machine. */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
