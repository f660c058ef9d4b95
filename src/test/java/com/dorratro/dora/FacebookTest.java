/*
 * Exercises the fbInterface bridge against the SimpleFacebook stub, which has an account only
 * after setAccount. launchSignedIn gives it one before launch, and signOut clears it after each
 * test so that no later test inherits it. Outcomes are read from what the bridge writes to the
 * default preferences (profile fields, fbAuthStatus, fbShareStatus), from toasts, from log lines,
 * and from whether a restart alarm is set.
 */
package com.dorratro.dora;

import static com.dorratro.dora.MainActivityTest.nextAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.cordova.DroidGap;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FacebookTest extends AppTest {
	private FacebookConnector fb;

	private void launchSignedIn() {
		// setAccount also drops the stub's cached instance, so the activity launched next gets a
		// fresh SimpleFacebook that is not logged in.
		SimpleFacebook.setAccount(new Profile("42", "Ann Lee", "Ann", null, "Lee", "ann@example.com", "nl_NL"));
		launch();
		fb = bridge("fbInterface");
	}

	@After
	public void signOut() {
		SimpleFacebook.setAccount(null);
	}

	@Test
	public void initConfiguresAppIdNamespaceAndPermissions() {
		launch();
		ShadowLog.clear();
		((FacebookConnector) bridge("fbInterface")).fbInit();
		assertTrue(logged("SimpleFacebook", "app replace-with-facebook-app-id, namespace com.dorratro.dora, "
				+ "permissions [BASIC_INFO, EMAIL, PUBLISH_ACTION, PUBLISH_STREAM]"));
	}

	@Test
	public void loginStoresProfile() {
		launchSignedIn();
		// Having an account is not the same as being logged in: isLogin stays false until login
		// runs.
		assertFalse(fb.fbIsLoggedOn());
		fb.fbLogin();
		assertTrue(fb.fbIsLoggedOn());
		assertEquals("Ann", prefs().getString("User_firstName", null));
		// The profile's middle name is null, and the bridge is expected to store "-" in its place.
		assertEquals("-", prefs().getString("User_middleName", null));
		assertEquals("Lee", prefs().getString("User_lastName", null));
		assertEquals("ann@example.com", prefs().getString("User_email", null));
		assertEquals("Ann Lee", prefs().getString("User_fullName", null));
		assertEquals("42", prefs().getString("User_id", null));
		assertEquals("nl_NL", prefs().getString("User_lang", null));
		assertEquals("newProfile", prefs().getString("FacebookProfileStatus", null));
		assertNull(nextAlarm());
	}

	@Test
	public void profileAfterFailedAuthReportsFailedShareAndResumes() {
		launchSignedIn();
		fb.fbLogin();
		// Authentication is marked as failed before the profile is saved, which is expected to
		// become a failed share and a scheduled restart.
		prefs().edit().putString("fbAuthStatus", "failed").commit();
		fb.fbSaveProfile();
		assertEquals("failed", prefs().getString("fbShareStatus", null));
		assertNotNull(nextAlarm());
	}

	@Test
	public void logoutLogsOut() {
		launchSignedIn();
		fb.fbLogin();
		fb.fbLogout();
		assertFalse(fb.fbIsLoggedOn());
	}

	@Test
	public void appPromoPublishes() {
		launchSignedIn();
		fb.fbAppPromo("Dora", "caption", "text", "http://img", "http://link");
		assertEquals("Published on Facebook", ShadowToast.getTextOfLatestToast());
		assertEquals("published", prefs().getString("fbShareStatus", null));
		assertTrue(logged("EasyTracker", "event Custom/Facebook/Coloring/Promo published/null"));
	}

	@Test
	public void appPromoWithoutLoginFails() {
		launch();
		((FacebookConnector) bridge("fbInterface")).fbAppPromo("Dora", "caption", "text", "http://img", "http://link");
		assertEquals("failed", prefs().getString("fbAuthStatus", null));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postIdZeroLogsOutAndInAgain() {
		launchSignedIn();
		fb.fbLogin();
		// Calls the publish listener directly with post id "0"; the stub numbers its own posts
		// from 1, so only a call like this one produces that id.
		fb.onPublishListener.onComplete("0");
		assertTrue(logged(DroidGap.TAG, "Try to logout from facebook..."));
		assertTrue(fb.fbIsLoggedOn());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("none", prefs().getString("fbShareStatus", null));
	}

	@Test
	public void publishImageFromExternalStorage() throws Exception {
		launchSignedIn();
		// A real PNG is copied into external storage because the stub's publish(Photo) fails when
		// the photo has no bitmap.
		Files.copy(Paths.get("src/main/res/drawable/splash.png"),
				new File(Environment.getExternalStorageDirectory(), "drawing.png").toPath());
		fb.fbPublishImage("drawing.png", "My drawing");
		assertEquals("published", prefs().getString("fbShareStatus", null));
	}

	@Test
	public void publishImageRefusesPathOutsideExternalStorage() {
		launchSignedIn();
		// A path that climbs out with ../ is expected to be refused before anything is published,
		// leaving fbShareStatus at none.
		fb.fbPublishImage("../drawing.png", "My drawing");
		assertTrue(logged(DroidGap.TAG, "Image file is not located in external storage: ../drawing.png"));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("none", prefs().getString("fbShareStatus", null));
	}

	@Test
	public void inviteSendsInvitation() {
		launchSignedIn();
		fb.fbLogin();
		fb.fbInviteFriends("Come and draw");
		// The stub completes the invite with an empty list, so the logged count is 0.
		assertTrue(logged(DroidGap.TAG, "Invitation was sent to 0 users"));
	}
}
