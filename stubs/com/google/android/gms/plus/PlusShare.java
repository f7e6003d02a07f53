/* Stand-in for Google+ (Play services plus): PlusShare. The Builder makes a plain ACTION_SEND share
 * Intent for whatever app takes it. Nothing leaves the machine by itself. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public final class PlusShare {

	private PlusShare() {}

	public static Person createPerson(final String id, final String displayName) {
		return new Person() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public String getDisplayName() {
				return displayName;
			}
		};
	}

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		/**
		 * The activity is ignored, so the Intent names no package and any share app may take it;
		 * the real Builder aims it at the Google+ app.
		 */
		public Builder(Activity activity) {}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setRecipients(List<Person> recipients) {
			final ArrayList<String> ids = new ArrayList<String>();
			final ArrayList<String> names = new ArrayList<String>();
			if (recipients != null) {
				for (Person p : recipients) {
					ids.add(p.getId());
					names.add(p.getDisplayName());
				}
			}
			intent.putStringArrayListExtra("recipientIds", ids);
			intent.putStringArrayListExtra("recipientNames", names);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra("contentUrl", uri);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
