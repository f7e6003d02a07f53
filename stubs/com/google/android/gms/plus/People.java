/* Stand-in for Google+ (Play services plus): People. The local implementation is Plus.PeopleApi.
 * Nothing leaves the machine. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {

	interface LoadPeopleResult extends Result {
		PersonBuffer getPersonBuffer();
	}

	PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient googleApiClient, String pageToken);
}
