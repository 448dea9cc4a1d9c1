/*
 * Runs AppActivity under Robolectric, launched through the app's launcher intent, and checks its
 * static methods for ads, web pages, network checks, notifications, toasts, analytics and a
 * loading dialog. Before each test, startFromLauncher sets up the activity and reads the static
 * adView banner by reflection. The ad and analytics stubs post their loads to the main looper and
 * write hits to the log. The tests therefore idle the looper before checking a load, and they read
 * analytics through the GoogleAnalytics log tag.
 */
package com.ixmeren.brick.up.block;

import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.*;
import android.content.*;
import android.net.*;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.android.gms.ads.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private static final String LINK = "http://x/y";
	private AppActivity activity;
	private AdView banner;

	@Before
	public void startFromLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry is some class other than AppActivity, since
		// every test assumes that entry.
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
		// adView is a static field of AppActivity, so it is read by reflection once setup has run,
		// not taken from the activity instance.
		banner = getStaticField(AppActivity.class, "adView");
	}

	@Test
	public void startsWithBannerAtBottomCentre() {
		int flags = FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON;
		// Masking with both flags checks that each bit is set while ignoring any other window
		// flags.
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		assertSame(shadowOf(activity).getContentView(), banner.getParent());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// The Tracker and GoogleAnalytics stubs write exactly these texts, so finding them shows
		// that setup enabled advertising id collection and reported the activity start.
		assertTrue(analyticsLog().contains("advertising id collection true"));
		assertTrue(analyticsLog().contains("activity start AppActivity"));
	}

	@Test
	public void returnsDeviceId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", AppActivity.getDeviceId_2());
	}

	@Test
	public void opensHighscoreAndStorePages() {
		AppActivity.openHighscore(LINK);
		assertShowsPage(LINK);
		AppActivity.openStore(LINK + "2");
		assertShowsPage(LINK + "2");
	}

	private void assertShowsPage(String link) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Builds the WebViewActivity from the started intent, so the URL is checked where the page
		// actually loads it.
		Activity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
		assertEquals(link, shadowOf((WebView) shadowOf(page).getContentView()).getLastLoadedUrl());
	}

	@Test
	public void checksNetworkAndOpensNoPageOffline() {
		assertTrue(AppActivity.isConnected(activity));
		// A network that exists but is DISCONNECTED must count as offline, and so must having no
		// active network at all.
		setNetwork(ShadowNetworkInfo.newInstance(null, 0, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(AppActivity.isConnected(activity));
		setNetwork(null);
		assertFalse(AppActivity.isConnected(activity));
		AppActivity.openHighscore(LINK);
		AppActivity.openStore(LINK);
		// While offline neither call starts an activity, and each shows one toast, which gives the
		// count of two.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please check your internet connection and try again !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postsUpdateNotification() {
		AppActivity.showNotification("v2", LINK);
		// The update notification is expected under id 1.
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(R.mipmap.icon_small, notification.getSmallIcon().getResId());
		assertEquals("New Update Available", shadowOf(notification).getContentTitle());
		assertEquals("v2", shadowOf(notification).getContentText());
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(LINK, open.getDataString());
	}

	@Test
	public void showsLongAndShortToasts() {
		AppActivity.showToast("a", true);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		AppActivity.showToast("b", false);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertEquals("b", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tracesScene() {
		AppActivity.traceScene("Level 7");
		// The Tracker stub logs the hit map ({&t=screenview}) followed by the screen name, so this
		// text shows the name was set before the hit was sent.
		assertTrue(analyticsLog().contains("screenview} screen Level 7"));
	}

	@Test
	public void hidesShowsAndReloadsBanner() {
		AppActivity.showAdmob(false);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		((ViewGroup) banner.getParent()).removeView(banner);
		AppActivity.showAdmob(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Idling runs posted tasks, such as the stub's onAdLoaded, before attachment is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(banner.isAttachedToWindow());
	}

	@Test
	public void showsInterstitialOrLoadsItWhenNotLoaded() {
		InterstitialAd inter = getStaticField(AppActivity.class, "adInter");
		// Setup's load has already run on the looper, so the interstitial starts loaded.
		assertTrue(inter.isLoaded());
		AppActivity.showIntertitial();
		// The stub's show() clears loaded and calls onAdClosed, after which the banner must be
		// visible and a fresh load must land once the looper idles.
		assertFalse(inter.isLoaded());
		assertEquals(View.VISIBLE, banner.getVisibility());
		ShadowLooper.idleMainLooper();
		assertTrue(inter.isLoaded());
		// A new, never-loaded interstitial, with the banner hidden just before: showIntertitial
		// must then load it instead, and the banner still ends up visible.
		inter = new InterstitialAd(activity);
		setStaticField(AppActivity.class, "adInter", inter);
		AppActivity.showAdmob(false);
		AppActivity.showIntertitial();
		assertEquals(View.VISIBLE, banner.getVisibility());
		ShadowLooper.idleMainLooper();
		assertTrue(inter.isLoaded());
	}

	@Test
	public void showsAndHidesLoadingDialog() {
		// With the static dialog cleared, showLoading(false) has no dialog to act on and must show
		// nothing.
		setStaticField(AppActivity.class, "dgProgress", null);
		AppActivity.showLoading(false);
		assertNull(ShadowDialog.getLatestDialog());
		AppActivity.showLoading(true);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sending request", shadowOf(dialog).getTitle());
		assertEquals("Please wait ...", shadowOf(dialog).getMessage());
		assertTrue(dialog.isShowing());
		AppActivity.showLoading(false);
		assertFalse(dialog.isShowing());
	}

	private void setNetwork(NetworkInfo network) {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
	}

	private String analyticsLog() {
		// Joins every log entry under the tag into one string, so contains can match text from any
		// entry.
		return ShadowLog.getLogsForTag("GoogleAnalytics").toString();
	}
}
