/* Stand-in for Google Play games services: Snapshots (Saved Games). The local implementation is
 * Games.Snapshots (in-memory, process-wide). Nothing leaves the machine. */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Only open, commitAndClose, discardAndClose and the select intent are declared; the real
 * Snapshots can also load, delete and resolve conflicts.
 */
public interface Snapshots {

	interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();
		Snapshot getConflictingSnapshot();
	}

	interface CommitSnapshotResult extends Result {}

	PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName, boolean createIfNotFound);

	PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, SnapshotMetadata metadata);

	PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot,
			SnapshotMetadataChange metadataChange);

	void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot);

	Intent getSelectSnapshotIntent(GoogleApiClient apiClient, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots);
}
