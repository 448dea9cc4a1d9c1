/*
 * Hosts the game screen as a full-screen activity and gives static helpers for a bottom banner ad,
 * interstitial ads, analytics screen views, opening links in WebViewActivity, toasts, a
 * notification and a progress dialog. onCreate must run before any helper, because the helpers
 * reach the activity, the ads and the trackers through static fields that it fills. Most helpers
 * post their UI work with runOnUiThread. The banner and the interstitial work together: showing an
 * interstitial hides the banner, and closing one brings the banner back and requests the next
 * interstitial.
 */
package com.ixmeren.brick.up.block;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	private final static String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private final static String AD_UNIT_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Set in onCreate and read by the static helpers. It is null until then, so calling a helper
	 * earlier fails.
	 */
	private static Activity appActiviy = null;
	private static AdView adView;
	private static InterstitialAd adInter;

	private enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
	/**
	 * A lazily filled cache holding one Tracker per TrackerName; every one of them is built from
	 * the same PROPERTY_ID.
	 */
	private static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	/**
	 * Holds the last dialog opened by showLoading so that a later call can dismiss it.
	 */
	private static ProgressDialog dgProgress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar and keeps the display awake during play.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		appActiviy = this;

		// Must come after appActiviy is set, since getTracker builds the tracker from it; it also
		// turns on advertising-id collection for this tracker's hits.
		getTracker(TrackerName.APP_TRACKER).enableAdvertisingIdCollection(true);

		// Create Banner
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		// Create Intertitial
		adInter = new InterstitialAd(this);
		adInter.setAdUnitId(AD_UNIT_INTER);
		// The first interstitial is requested at once so that it may be ready when showIntertitial
		// is called.
		adInter.loadAd(new AdRequest.Builder().build());
		adInter.setAdListener(new AdListener(){
			
			@Override
			public void onAdClosed() {
				// An interstitial shows only once per load, so closing one restores the banner
				// hidden by showIntertitial and requests a fresh ad.
				showAdmob(true);
				adInter.loadAd(new AdRequest.Builder().build());
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The banner is attached only on its first successful load, because a view that
				// already has a parent cannot be added again; later loads refresh it in place.
				if (adView.getParent() == null)
					mFrameLayout.addView(adView, layoutParams);
				super.onAdLoaded();
			}

		});

		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Returns the cached tracker for the name and creates it on the first request; synchronized so
	 * that two first calls do not both create one.
	 */
	synchronized private static Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(appActiviy).newTracker(PROPERTY_ID));

		}
		return mTrackers.get(trackerId);
	}

	public static String getDeviceId_2() {
		return android.provider.Settings.Secure.getString(appActiviy.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * Opens the link in WebViewActivity when a network is connected; otherwise it shows a short
	 * toast on the UI thread. openStore behaves the same way.
	 */
	public static void openHighscore(final String link) {
		if (isConnected(appActiviy)) {
			Intent myIntent = new Intent(appActiviy, WebViewActivity.class);
			myIntent.putExtra("link", link);
			appActiviy.startActivity(myIntent);
		} else {
			appActiviy.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(appActiviy, "Please check your internet connection and try again !", Toast.LENGTH_SHORT).show();

				}
			});

		}
	}

	public static void openStore(final String link) {
		if (isConnected(appActiviy)) {
			Intent myIntent = new Intent(appActiviy, WebViewActivity.class);
			myIntent.putExtra("link", link);
			appActiviy.startActivity(myIntent);
		} else {
			appActiviy.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(appActiviy, "Please check your internet connection and try again !", Toast.LENGTH_SHORT).show();

				}
			});

		}
	}

	public static void showNotification(final String content, final String link) {
		appActiviy.runOnUiThread(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// Auto-cancel removes the notification when it is tapped, and only-alert-once
				// stops the sound from repeating when it is replaced.
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appActiviy).setSmallIcon(R.mipmap.icon_small).setContentTitle("New Update Available").setContentText(content)
						.setDefaults(Notification.DEFAULT_SOUND)
						.setOnlyAlertOnce(true)
						.setShowWhen(true)
						.setAutoCancel(true);
				// A tap opens the link in whichever app handles ACTION_VIEW for that URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				PendingIntent pi = PendingIntent.getActivity(appActiviy.getApplicationContext(), 0, intent, 0);
				mBuilder.setContentIntent(pi);
				NotificationManager mNotificationManager = (NotificationManager) appActiviy.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1 makes each new notification replace the previous one.
				mNotificationManager.notify(1, mBuilder.build());
			}
		});

	}

	public static void showToast(final String toast, final boolean isLength) {
		appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A true isLength picks LENGTH_LONG and a false one picks LENGTH_SHORT.
				if (isLength) {
					Toast.makeText(appActiviy, toast, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(appActiviy, toast, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static void traceScene(String level) {
		Tracker ga = getTracker(TrackerName.APP_TRACKER);
		// The screen name stays set on the shared tracker, so this hit and later hits carry it.
		ga.setScreenName(level);
		ga.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Show Banner
	 */
	public static void showAdmob(final boolean visible) {
		appActiviy.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (visible) {
					// A banner with no parent has never loaded, because onAdLoaded attaches it; a
					// new request lets it appear once an ad arrives.
					if (adView.getParent() == null) {
						adView.loadAd(new AdRequest.Builder().build());
					}
					adView.setVisibility(View.VISIBLE);
				} else {
					adView.setVisibility(View.INVISIBLE);
				}
			}

		});
	}

	/**
	 * Show InterStitial
	 */
	public static void showIntertitial() {
		appActiviy.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// If no interstitial is ready, it starts a load and keeps the banner visible
				// instead of waiting.
				if (adInter.isLoaded()) {
					showAdmob(false);
					adInter.show();
				} else {
					adInter.loadAd(new AdRequest.Builder().build());
					showAdmob(true);
				}
			}
		});

	}

	/**
	 * Show Loading Dialog
	 */
	public static void showLoading(final boolean show) {
		appActiviy.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (show) {
					// Each call makes a new dialog and overwrites dgProgress, so only the latest
					// dialog can be dismissed.
					dgProgress = ProgressDialog.show(appActiviy, "Sending request", "Please wait ...");
				} else if (dgProgress != null) {
					dgProgress.dismiss();
				}
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The start and stop reports let Analytics measure sessions for this activity.
		GoogleAnalytics.getInstance(appActiviy).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(appActiviy).reportActivityStop(this);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network means there is no connection; otherwise the network must also
		// report itself as connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}

}
