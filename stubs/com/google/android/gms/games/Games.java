/* Stand-in for Google Play games services: Games entry points. One local in-memory "server" for the
 * whole process: per leaderboard id the player's best score, the unlocked achievement ids, and the
 * saved-game snapshots by name. Nothing leaves the machine. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {
	private static final String TAG = "Games stand-in";
	/** Status code of an open without create for a name that has no snapshot. */
	private static final int SNAPSHOT_NOT_FOUND = 4000;

	private static final Map<String, Long> bestScores = new HashMap<String, Long>();
	private static final Set<String> unlocked = new HashSet<String>();
	private static final Map<String, byte[]> savedGames = new HashMap<String, byte[]>();

	private Games() {}

	public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards =
			new com.google.android.gms.games.leaderboard.Leaderboards() {

		// The span, leaderboardCollection and forceReload arguments are ignored, and the buffer
		// holds at most one score (this process's own best), whereas the real call returns the top
		// scores of all players.
		@Override
		public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, final String leaderboardId,
				int span, int leaderboardCollection, final int maxResults, boolean forceReload) {
			return new PendingResult<LoadScoresResult>(() -> {
				final List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
				synchronized (Games.class) {
					final Long best = bestScores.get(leaderboardId);
					if (best != null && maxResults > 0)
						scores.add(() -> best);
				}
				final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
				return new LoadScoresResult() {
					@Override
					public Status getStatus() {
						return new Status(GamesStatusCodes.STATUS_OK);
					}

					@Override
					public LeaderboardScoreBuffer getScores() {
						return buffer;
					}
				};
			});
		}

		// Always keeps the larger score for each leaderboard, whereas a real leaderboard can be
		// set up so that a smaller score is better.
		@Override
		public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			synchronized (Games.class) {
				final Long best = bestScores.get(leaderboardId);
				if (best == null || score > best)
					bestScores.put(leaderboardId, score);
			}
			Log.d(TAG, "submitScore " + leaderboardId + " " + score);
		}

		@Override
		public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.stand_in.SHOW_LEADERBOARD")
					.putExtra("leaderboardId", leaderboardId);
		}
	};

	public static final com.google.android.gms.games.achievement.Achievements Achievements =
			new com.google.android.gms.games.achievement.Achievements() {

		@Override
		public void unlock(GoogleApiClient apiClient, String id) {
			synchronized (Games.class) {
				unlocked.add(id);
			}
			Log.d(TAG, "unlock " + id);
		}
	};

	public static final com.google.android.gms.games.snapshot.Snapshots Snapshots =
			new com.google.android.gms.games.snapshot.Snapshots() {

		@Override
		public PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, final String fileName,
				final boolean createIfNotFound) {
			return new PendingResult<OpenSnapshotResult>(() -> {
				final LocalSnapshot snapshot;
				synchronized (Games.class) {
					final byte[] stored = savedGames.get(fileName);
					if (stored == null && createIfNotFound)
						savedGames.put(fileName, new byte[0]);
					snapshot = stored != null || createIfNotFound
							? new LocalSnapshot(fileName, stored != null ? stored : new byte[0]) : null;
				}
				final int code = snapshot != null ? GamesStatusCodes.STATUS_OK : SNAPSHOT_NOT_FOUND;
				return new OpenSnapshotResult() {
					@Override
					public Status getStatus() {
						return new Status(code);
					}

					@Override
					public Snapshot getSnapshot() {
						return snapshot;
					}

					// Always null, so this stub never reports a snapshot conflict; the real
					// service reports one with STATUS_SNAPSHOT_CONFLICT when saved copies diverge.
					@Override
					public Snapshot getConflictingSnapshot() {
						return null;
					}
				};
			});
		}

		@Override
		public PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, SnapshotMetadata metadata) {
			return open(apiClient, metadata.getUniqueName(), false);
		}

		// The metadata change is only logged here, whereas the real call also saves it with the
		// snapshot, such as its description.
		@Override
		public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot,
				SnapshotMetadataChange metadataChange) {
			final LocalSnapshot local = (LocalSnapshot) snapshot;
			synchronized (Games.class) {
				savedGames.put(local.name, local.readFully());
			}
			Log.d(TAG, "commitAndClose " + local.name + " (" + metadataChange.getDescription() + ")");
			return new PendingResult<CommitSnapshotResult>(() -> () -> new Status(GamesStatusCodes.STATUS_OK));
		}

		@Override
		public void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot) {
			// The open copy is dropped; what is stored stays as it was.
			Log.d(TAG, "discardAndClose " + ((LocalSnapshot) snapshot).name);
		}

		@Override
		public Intent getSelectSnapshotIntent(GoogleApiClient apiClient, String title, boolean allowAddButton,
				boolean allowDelete, int maxSnapshots) {
			final ArrayList<String> names;
			synchronized (Games.class) {
				names = new ArrayList<String>(savedGames.keySet());
			}
			return new Intent("com.google.android.gms.games.stand_in.SELECT_SNAPSHOT")
					.putExtra("title", title)
					.putExtra("allowAddButton", allowAddButton)
					.putExtra("allowDelete", allowDelete)
					.putExtra("maxSnapshots", maxSnapshots)
					.putStringArrayListExtra("snapshotNames", names);
		}
	};

	/** An open snapshot: a copy of the stored bytes until commitAndClose stores it back. */
	private static final class LocalSnapshot implements Snapshot {
		private final String name;
		private byte[] content;

		LocalSnapshot(String name, byte[] content) {
			this.name = name;
			this.content = content.clone();
		}

		@Override
		public synchronized byte[] readFully() {
			return content.clone();
		}

		@Override
		public synchronized boolean writeBytes(byte[] newContent) {
			content = newContent.clone();
			return true;
		}

		@Override
		public String toString() {
			return "Snapshot{" + name + ", " + content.length + " bytes}";
		}
	}
}
