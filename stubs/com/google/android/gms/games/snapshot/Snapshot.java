/* Stand-in for Google Play games services: Snapshot (Saved Games). Nothing leaves the machine. */
package com.google.android.gms.games.snapshot;

public interface Snapshot {
	byte[] readFully();
	boolean writeBytes(byte[] content);
}
