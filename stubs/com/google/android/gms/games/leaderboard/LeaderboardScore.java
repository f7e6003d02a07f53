/* Stand-in for Google Play games services: LeaderboardScore. Nothing leaves the machine. */
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
	long getRawScore();
}
