/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves in the
 * form this app calls: sign-in services are not rebuilt here. There is no Facebook on this device,
 * so it has a signed-in account only when a test's own call gives it one (setAccount). With that
 * account login succeeds and the profile, posts and invitations go through; without it, or before
 * login, each call reports onFail with its reason.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleFacebook {
	private static final String TAG = "SimpleFacebook";
	private static SimpleFacebook instance;
	private static Profile account;

	private boolean loggedIn = false;
	private int posts = 0;

	public interface OnLoginListener {
		void onFail(String reason);

		void onException(Throwable throwable);

		void onThinking();

		void onLogin();

		void onNotAcceptingPermissions();
	}

	public interface OnProfileRequestListener {
		void onFail(String reason);

		void onException(Throwable throwable);

		void onThinking();

		void onComplete(Profile profile);
	}

	public interface OnPublishListener {
		void onFail(String reason);

		void onException(Throwable throwable);

		void onThinking();

		void onComplete(String postId);
	}

	public interface OnInviteListener {
		void onFail(String reason);

		void onException(Throwable throwable);

		void onComplete(List<String> invitedFriends);

		void onCancel();
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook();
		}
		return instance;
	}

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		// Only logs the configuration, whereas the real library keeps it for its login and
		// permission requests.
		Log.i(TAG, "app " + configuration.appId + ", namespace " + configuration.namespace
				+ ", permissions " + Arrays.toString(configuration.permissions));
	}

	/** Signs the device's Facebook account in or out: for a test's own call only. */
	public static void setAccount(Profile profile) {
		account = profile;
		instance = null;
	}

	public void login(OnLoginListener listener) {
		if (account == null) {
			listener.onFail("no Facebook account on this device");
			return;
		}
		loggedIn = true;
		listener.onLogin();
	}

	public void logout() {
		loggedIn = false;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public void getProfile(OnProfileRequestListener listener) {
		if (!loggedIn) {
			listener.onFail("not logged in");
			return;
		}
		listener.onComplete(account);
	}

	public void publish(Feed feed, OnPublishListener listener) {
		if (!loggedIn) {
			listener.onFail("not logged in");
			return;
		}
		// Post ids here are a counter starting at 1, not ids returned by Facebook.
		listener.onComplete(String.valueOf(++posts));
	}

	public void publish(Photo photo, OnPublishListener listener) {
		if (photo.getBitmap() == null) {
			listener.onFail("no image to publish");
			return;
		}
		publish((Feed) null, listener);
	}

	public void invite(String message, OnInviteListener listener) {
		if (!loggedIn) {
			listener.onFail("not logged in");
			return;
		}
		// Completes at once with no invited friends, whereas the real invite opens a dialog in
		// which the user picks them.
		listener.onComplete(new ArrayList<String>());
	}

	/** There is no login screen here whose result would need finishing. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
