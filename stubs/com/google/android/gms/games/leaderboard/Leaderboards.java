/* Stand-in for Google Play games services: Leaderboards. The local implementation is Games.Leaderboards
 * (in-memory, process-wide). Nothing leaves the machine. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {

	interface LoadScoresResult extends Result {
		LeaderboardScoreBuffer getScores();
	}

	PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
			int span, int leaderboardCollection, int maxResults, boolean forceReload);

	void submitScore(GoogleApiClient apiClient, String leaderboardId, long score);

	Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId);
}
