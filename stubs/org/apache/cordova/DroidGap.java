/*
 * Stand-in for Cordova's DroidGap, which no registry serves: a small working replacement with only
 * the members that this app calls. It hosts the page in a WebView inside a vertical layout and shows
 * a splash drawable over the page while it loads.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DroidGap extends Activity {
	public static final String TAG = "DroidGap";

	protected LinearLayout root;
	protected WebView appView;
	private final Bundle properties = new Bundle();

	/**
	 * Builds the screen: root holds the page's web view, which takes the room that the views added
	 * under it leave.
	 */
	public void init() {
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		appView = new WebView(this);
		root.addView(appView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/**
	 * Stored but never read in this stub, unlike Cordova's DroidGap, whose boolean properties
	 * change how it runs; only the integer splashscreen property is used below.
	 */
	public void setBooleanProperty(String name, boolean value) {
		properties.putBoolean(name, value);
	}

	public void setIntegerProperty(String name, int value) {
		properties.putInt(name, value);
	}

	/**
	 * Loads url into the web view; while the "splashscreen" property names a drawable, that drawable
	 * covers the page for time ms.
	 */
	public void loadUrl(String url, int time) {
		int splash = properties.getInt("splashscreen");
		if (splash != 0) {
			ImageView image = new ImageView(this);
			image.setImageResource(splash);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			final Dialog splashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
			splashDialog.setContentView(image);
			splashDialog.show();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					splashDialog.dismiss();
				}
			}, time);
		}
		appView.loadUrl(url);
	}
}
