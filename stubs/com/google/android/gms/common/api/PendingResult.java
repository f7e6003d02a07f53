/* Stand-in for Google Play services (common.api): PendingResult. The answer comes from the local
 * in-memory stand-ins and is worked out once, when first asked for: await() returns it at once on
 * the calling thread; setResultCallback posts its delivery to the main looper, as the real
 * library does. Nothing leaves the machine. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class PendingResult<R extends Result> {
	private Supplier<R> answer;
	private R result;

	public PendingResult(Supplier<R> answer) {
		this.answer = answer;
	}

	public synchronized R await() {
		if (answer != null) {
			result = answer.get();
			answer = null;
		}
		return result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(await());
			}
		});
	}
}
