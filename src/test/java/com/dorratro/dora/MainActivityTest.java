/*
 * Checks MainActivity's launch and its restart cycle. nextAlarm returns the earliest alarm on the
 * AlarmManager shadow, and other test classes import it to tell whether a pause followed by resume
 * scheduled a restart. Tests seed preferences before launch to choose a path (splashScreen false
 * for a restarted launch, appStatus, fbShareStatus). They then read the effects from preferences,
 * dialogs, log lines, the alarm and the process shadow.
 */
package com.dorratro.dora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.AdView;

import java.time.Duration;

import org.apache.cordova.DroidGap;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends AppTest {

	/**
	 * Null when nothing is scheduled, which is how the tests see that a restart was skipped.
	 */
	static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(alarms).getNextScheduledAlarm();
	}

	@Test
	public void launchShowsPageSplashBridgesAndBanner() {
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
		// A stored published status is expected to be reset to none by launch.
		prefs().edit().putString("fbShareStatus", "published").commit();

		launch();

		assertEquals("file:///android_asset/www/index.html", shadowOf(page()).getLastLoadedUrl());
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		for (String name : BRIDGES) {
			assertNotNull(name, bridge(name));
		}
		assertTrue(root().getChildAt(1) instanceof AdView);
		assertTrue(logged("AdMob", "banner replace-with-admob-banner-unit-id loaded"));
		assertEquals("none", prefs().getString("fbShareStatus", null));
		ToosmartUtils toosmart = bridge("toosmart");
		assertEquals("freshstart", toosmart.getAppStatus());
		assertTrue(toosmart.getFacebookInstalled());
		// FLAG_FULLSCREEN is a single bit of the window flags, so a non-zero AND shows that the
		// window asked for full screen.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(logged("EasyTracker", "activityStart MainActivity"));
		assertFalse(ShadowLog.getLogsForTag("SimpleFacebook").isEmpty());

		// The interstitial is expected to have loaded within 8000 ms and the splash to be gone by
		// 10000 ms, with still no restart alarm after all of it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
		assertTrue(logged("AdMob", "interstitial replace-with-admob-interstitial-unit-id loaded"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(splash.isShowing());
		assertNull(nextAlarm());
	}

	@Test
	public void pauseCountsStopAndStoresAppStatus() {
		launch();
		((ToosmartUtils) bridge("toosmart")).setAppStatus("playing");
		controller.pause();
		assertTrue(logged("EasyTracker", "activityStop MainActivity"));
		assertEquals("playing", prefs().getString("appStatus", null));
	}

	@Test
	public void laterResumeRestartsWithoutSplash() {
		launch();
		controller.pause().resume();

		assertFalse(prefs().getBoolean("splashScreen", true));
		ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
		// The alarm is expected within the next second; for example, a trigger 800 ms ahead gives
		// a delay of 800, which is inside (0, 1000].
		long delay = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(delay > 0 && delay <= 1000);
		// The alarm's pending intent relaunches the same component, and the current process is
		// expected to have been killed.
		assertEquals(activity.getIntent().getComponent(), shadowOf(alarm.operation).getSavedIntent().getComponent());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Comparing the dialog counts before and after the second launch shows that the restarted
		// launch puts up no splash.
		int dialogs = ShadowDialog.getShownDialogs().size();
		launch();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("resume", ((ToosmartUtils) bridge("toosmart")).getAppStatus());
		// The restarted launch is expected to report the status resume and to set splashScreen
		// back to true.
		assertTrue(prefs().getBoolean("splashScreen", false));
	}

	@Test
	public void restartKeepsSharingStatusAndPublishingSkipsRestart() {
		// splashScreen false makes this launch a restart, and a stored appStatus of sharing is
		// expected to be kept rather than replaced by resume.
		prefs().edit().putBoolean("splashScreen", false).putString("appStatus", "sharing").commit();
		launch();
		assertEquals("sharing", ((ToosmartUtils) bridge("toosmart")).getAppStatus());

		// A stored fbShareStatus of Publishing is expected to hold back the restart.
		prefs().edit().putString("fbShareStatus", "Publishing").commit();
		controller.pause().resume();
		assertNull(nextAlarm());
	}

	@Test
	public void cancelledResultAfterFailedAuthResetsStatusAndResumes() {
		launch();
		((FacebookConnector) bridge("fbInterface")).fbAppPromo("Dora", "caption", "text", "img", "link");
		assertEquals("failed", prefs().getString("fbAuthStatus", null));

		// Request code 1 with result code 0, which is Activity.RESULT_CANCELED, and no data.
		activity.onActivityResult(1, 0, null);

		assertEquals("none", prefs().getString("fbAuthStatus", null));
		assertEquals("failed", prefs().getString("fbShareStatus", null));
		assertNotNull(nextAlarm());
		assertTrue(logged(DroidGap.TAG, "Facebook onActivityResult in FacebookConnector"));
	}

	@Test
	public void loggerWritesToLog() {
		launch();
		activity.Logger("step done");
		assertTrue(logged(DroidGap.TAG, "step done"));
	}
}
