/* Stand-in for Google Play games services: Achievements. The local implementation is
 * Games.Achievements (in-memory, process-wide). Nothing leaves the machine. */
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {
	void unlock(GoogleApiClient apiClient, String id);
}
