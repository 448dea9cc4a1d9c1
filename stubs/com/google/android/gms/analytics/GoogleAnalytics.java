// Stand-in for Google Analytics: writes to the log.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		// A new instance per call, unlike the SDK's shared singleton.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker();
	}

	public void reportActivityStart(Activity activity) {
		Log.i("GoogleAnalytics", "activity start " + activity.getLocalClassName());
	}

	public void reportActivityStop(Activity activity) {
		Log.i("GoogleAnalytics", "activity stop " + activity.getLocalClassName());
	}
}
