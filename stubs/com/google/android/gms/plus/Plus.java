/* Stand-in for Google+ (Play services plus): Plus entry point. The local player has no circles, so
 * loadVisible answers SUCCESS with no people. Nothing leaves the machine. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;

public final class Plus {

	private Plus() {}

	public static final People PeopleApi = new People() {
		@Override
		public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient googleApiClient, String pageToken) {
			return new PendingResult<LoadPeopleResult>(() -> new LoadPeopleResult() {
				private final PersonBuffer buffer = new PersonBuffer(new ArrayList<Person>());

				@Override
				public Status getStatus() {
					return new Status(CommonStatusCodes.SUCCESS);
				}

				@Override
				public PersonBuffer getPersonBuffer() {
					return buffer;
				}
			});
		}
	};
}
