/* Stand-in for the BaseGameUtils sample library: BaseGameActivity. It builds its GameHelper in
 * onCreate and lets it sign in on onStart; the subclass hears onSignInSucceeded/onSignInFailed.
 * Nothing leaves the machine. */
package com.google.example.games.basegameutils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity implements GameHelper.GameHelperListener {
	private GameHelper gameHelper;
	private int requestedClients = 1;

	/** Must be called before super.onCreate, where the game helper is built. */
	protected void setRequestedClients(int requestedClients, String... additionalScopes) {
		this.requestedClients = requestedClients;
	}

	public GameHelper getGameHelper() {
		if (gameHelper == null)
			gameHelper = new GameHelper(this, requestedClients);
		return gameHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getGameHelper().setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getGameHelper().onStart(this);
	}

	protected GoogleApiClient getApiClient() {
		return getGameHelper().getApiClient();
	}
}
