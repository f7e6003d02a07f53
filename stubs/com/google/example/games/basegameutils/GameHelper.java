/* Stand-in for the BaseGameUtils sample library: GameHelper. There is no account here: its client
 * connects at once as the local player. On start it signs in by itself while auto sign-in is
 * allowed (max auto sign-in attempts > 0, 3 by default); otherwise it tells its listener that
 * sign-in failed. Nothing leaves the machine. */
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private final GoogleApiClient apiClient = new GoogleApiClient() {
		private boolean connected;

		@Override
		public void connect() {
			if (connected)
				return;
			connected = true;
			if (listener != null)
				listener.onSignInSucceeded();
		}

		@Override
		public void disconnect() {
			connected = false;
		}

		@Override
		public boolean isConnected() {
			return connected;
		}

		@Override
		public boolean isConnecting() {
			return false;
		}
	};
	private GameHelperListener listener;
	private int maxAutoSignInAttempts = 3;

	public GameHelper(Activity activity, int clientsToUse) {}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	/** Called from the activity's onStart: auto sign-in, unless already connected. */
	public void onStart(Activity activity) {
		if (apiClient.isConnected())
			return;
		if (maxAutoSignInAttempts > 0)
			apiClient.connect();
		else if (listener != null)
			listener.onSignInFailed();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}
}
