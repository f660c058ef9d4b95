/*
 * Stand-in for Google Analytics' EasyTracker (the old SDK), which no registry serves and whose
 * server is not to be had here: a small replacement that sends nothing and writes each hit it is
 * given, in order, to the Android log under the tag "EasyTracker". It is its own tracker.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static EasyTracker getTracker() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
	}

	public void sendView(String screen) {
		Log.i(TAG, "view " + screen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
