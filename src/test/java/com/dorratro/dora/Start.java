/*
 * Launches the app once and prints what a user would get: the app name, the loaded page, whether
 * the splash dialog is showing, each bridge by its class's simple name or as missing, and the
 * class of each row in the root layout.
 */
package com.dorratro.dora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches MainActivity from the manifest's launcher entry, as Android does, with
 * Robolectric as the host, and prints what a user gets. Not part of the test run; see README.
 */
public class Start extends AppTest {

	@Test
	public void start() {
		launch();
		System.out.println("== " + activity.getString(R.string.app_name) + " started");
		System.out.println("page loaded:  " + shadowOf(page()).getLastLoadedUrl());
		Dialog splash = ShadowDialog.getLatestDialog();
		System.out.println("splash shown: " + (splash != null && splash.isShowing()));
		StringBuilder bridges = new StringBuilder();
		for (String name : BRIDGES) {
			Object bridge = bridge(name);
			bridges.append(' ').append(name).append('=').append(bridge == null ? "missing" : bridge.getClass().getSimpleName());
		}
		System.out.println("bridges:     " + bridges);
		// root() is looked up again on each pass; row 0 is the page, and MainActivityTest expects
		// the banner in row 1.
		for (int i = 0; i < root().getChildCount(); i++) {
			View view = root().getChildAt(i);
			System.out.println("screen row " + i + ": " + view.getClass().getSimpleName());
		}
	}
}
