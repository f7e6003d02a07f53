/* Stand-in for Google+ (Play services plus): Person. Nothing leaves the machine. */
package com.google.android.gms.plus.model.people;

public interface Person {
	String getId();
	String getDisplayName();
}
