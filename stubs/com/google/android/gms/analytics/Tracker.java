// Stand-in for an analytics tracker: writes hits to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String screenName;

	public void enableAdvertisingIdCollection(boolean enabled) {
		Log.i("GoogleAnalytics", "advertising id collection " + enabled);
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("GoogleAnalytics", "hit " + hit + " screen " + screenName);
	}
}
