/*
 * Checks how MainActivity's interstitial interacts with the restart that a pause followed by
 * resume schedules. nextAlarm, borrowed from MainActivityTest, is non-null when a restart alarm
 * was set and null when it was skipped. showReceivedInterstitial first idles past the launch delay
 * so that an ad has been received before it is shown. The tests then expect a shown ad to hold
 * back exactly one restart, its dismissal to load the next ad, and a tap that leaves through the
 * ad to let the restart happen.
 */
package com.dorratro.dora;

import static com.dorratro.dora.MainActivityTest.nextAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {

	private Dialog showReceivedInterstitial() {
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		((AdmobHandler) bridge("admobInterface")).showInterstitial();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		return ad;
	}

	@Test
	public void interstitialShowsOnlyOnceReceived() {
		launch();
		((AdmobHandler) bridge("admobInterface")).showInterstitial();
		// The only shown dialog is the splash, so an interstitial not yet received shows nothing
		// and the restart alarm is still set.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		controller.pause().resume();
		assertNotNull(nextAlarm());
	}

	@Test
	public void shownInterstitialSkipsOneRestartAndLoadsNextOnDismiss() {
		Dialog ad = showReceivedInterstitial();
		controller.pause().resume();
		assertNull(nextAlarm());

		ShadowLog.clear();
		ad.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("AdMob", "interstitial replace-with-admob-interstitial-unit-id loaded"));
		controller.pause().resume();
		assertNotNull(nextAlarm());
	}

	@Test
	public void leavingThroughTheAdAllowsRestart() {
		Dialog ad = showReceivedInterstitial();
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		controller.pause().resume();
		assertNotNull(nextAlarm());
	}
}
