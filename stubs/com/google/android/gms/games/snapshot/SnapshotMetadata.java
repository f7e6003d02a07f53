/* Stand-in for Google Play games services: SnapshotMetadata (Saved Games). Nothing leaves the
 * machine. */
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

public interface SnapshotMetadata extends Parcelable {
	String getUniqueName();
}
