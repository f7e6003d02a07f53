/* Stand-in for Twitter Kit TweetComposer: show() starts a plain ACTION_SEND share Intent for
 * whatever app takes it. Nothing leaves the machine by itself. */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {

	public static class Builder {
		private final Context context;
		private String text;
		private Uri image;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder image(Uri image) {
			this.image = image;
			return this;
		}

		public void show() {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(image != null ? "image/*" : "text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			if (image != null)
				intent.putExtra(Intent.EXTRA_STREAM, image);
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
