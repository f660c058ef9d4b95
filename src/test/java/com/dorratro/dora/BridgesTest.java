/*
 * Drives each JavaScript bridge of a launched MainActivity directly from Java, as page scripts
 * would, and checks the effect through Robolectric shadows. disk is checked through what it loads
 * back, toosmart through device facts, package state and task state, share through the chooser
 * intents it starts, and analytics through EasyTracker log lines. The shared helper consumes the
 * next started activity, so a share test reads it once per share, in order.
 */
package com.dorratro.dora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class BridgesTest extends AppTest {

	@Test
	public void diskSavesLoadsAndClears() {
		launch();
		Preferences disk = bridge("disk");
		disk.savePrefs("score", "12");
		disk.savePrefs("level", "3");
		assertEquals("12", disk.loadPrefs("score"));
		assertNull(disk.loadPrefs("never"));

		disk.clearPrefs("score");
		assertNull(disk.loadPrefs("score"));
		assertEquals("3", disk.loadPrefs("level"));
		disk.clearAllPrefs();
		assertNull(disk.loadPrefs("level"));
	}

	@Test
	public void diskEncodesBase64OfUtf8() {
		launch();
		Preferences disk = bridge("disk");
		assertEquals("aGk=\n", disk.encodeBase64("hi"));
		disk.savePrefs("name", "h\u00e9");
		// é is the two UTF-8 bytes C3 A9, so the three bytes 68 C3 A9 give exactly four Base64
		// characters with no padding, aMOp, followed by the same trailing newline as aGk=.
		assertEquals("aMOp\n", disk.loadPrefsBase64("name"));
		// A key never saved comes back as the empty string here, whereas loadPrefs gives null for
		// it.
		assertEquals("", disk.loadPrefsBase64("neverSaved"));
	}

	@Test
	public void toosmartReportsDevice() {
		// Mounted storage is set before launch, and isSDCardPresent is expected to report it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		ToosmartUtils toosmart = bridge("toosmart");
		assertEquals("Android", toosmart.getPlatform());
		assertEquals(Build.VERSION.SDK_INT, toosmart.getSDKBuildnr());
		assertEquals(Build.MODEL, toosmart.getDeviceModel());
		assertEquals(activity.getResources().getDisplayMetrics().densityDpi, toosmart.getDpi(), 0);
		assertTrue(toosmart.isSDCardPresent());
	}

	@Test
	public void appStatusIsCarriedToTheNextLaunch() {
		launch();
		((ToosmartUtils) bridge("toosmart")).setAppStatus("playing");
		// The status set through the first activity's bridge is read through the second activity's
		// bridge, so it must survive the full teardown.
		controller.pause().stop().destroy();
		launch();
		assertEquals("playing", ((ToosmartUtils) bridge("toosmart")).getAppStatus());
	}

	@Test
	public void toosmartFindsInstalledApps() {
		launch();
		ToosmartUtils toosmart = bridge("toosmart");
		assertFalse(toosmart.appInstalled("com.facebook.katana"));
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		assertTrue(toosmart.appInstalled("com.facebook.katana"));
		// appInstalled sees the newly installed package at once, but getFacebookInstalled stays
		// false until setFacebookInstalled is called.
		assertFalse(toosmart.getFacebookInstalled());
		toosmart.setFacebookInstalled();
		assertTrue(toosmart.getFacebookInstalled());
	}

	@Test
	public void toosmartPausesTimersAndMovesToBack() {
		launch();
		ToosmartUtils toosmart = bridge("toosmart");
		toosmart.pauseJavascript();
		toosmart.moveToBackground();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	/**
	 * Consumes the next started activity, expects it to be a chooser with the given title, and
	 * unwraps the ACTION_SEND intent inside it.
	 */
	private Intent shared(String title) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void shareTextOffersChooser() {
		launch();
		((SharePlugin) bridge("share")).shareText("Look at this");
		Intent send = shared("Share via");
		assertEquals("text/plain", send.getType());
		assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareImageStaysInExternalStorage() {
		launch();
		SharePlugin share = bridge("share");
		share.shareImage("pics/", "a.png");
		Intent send = shared("Share Coloring via");
		assertEquals("image/png", send.getType());
		File image = new File(Environment.getExternalStorageDirectory(), "pics/a.png");
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// A folder that climbs out with ../ is expected to start no chooser at all.
		share.shareImage("../", "secret.png");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void analyticsSendsViewsAndEvents() {
		launch();
		AnalyticsPlugin analytics = bridge("analytics");
		analytics.trackView("Home");
		analytics.onClick("Play", "Button");
		assertTrue(logged("EasyTracker", "view Home"));
		// onClick("Play", "Button") shows up as category Custom, action Button, label Play and a
		// null value, in the stub's category/action/label/value order.
		assertTrue(logged("EasyTracker", "event Custom/Button/Play/null"));
	}
}
