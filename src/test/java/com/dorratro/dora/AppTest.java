/*
 * Base for the app's Robolectric tests: launch builds MainActivity from the launcher intent and
 * keeps the controller and activity that the helpers and subclasses use, so launch must run before
 * root, page, bridge or any controller call. root is the first child of the content view, page is
 * the WebView at its index 0, and bridge reads the JavaScript interface registered under a name on
 * that WebView. prefs and logged read state shared across launches: the default preferences and
 * the Robolectric log.
 */
package com.dorratro.dora;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches MainActivity as Android does, from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The names that MainActivity registers its bridges under. */
	static final String[] BRIDGES = {"analytics", "toosmart", "share", "disk", "admobInterface", "fbInterface"};

	ActivityController<MainActivity> controller;
	MainActivity activity;

	MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dorratro.dora");
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		activity = controller.get();
		return activity;
	}

	LinearLayout root() {
		return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	WebView page() {
		return (WebView) root().getChildAt(0);
	}

	/** The bridge that page scripts reach under this name. */
	@SuppressWarnings("unchecked")
	<T> T bridge(String name) {
		return (T) shadowOf(page()).getJavascriptInterface(name);
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Looks only at items under the given tag and matches the whole message exactly; calling
	 * ShadowLog.clear before an action limits the search to what that action logged.
	 */
	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
