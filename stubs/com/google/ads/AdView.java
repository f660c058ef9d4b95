/*
 * Stand-in for the old AdMob SDK's banner (com.google.ads), which no registry serves: ad services
 * are not rebuilt here. It shows a plain "Ad" strip and logs each request it loads.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
	private final String unitId;

	/**
	 * size is ignored here, whereas the real AdView sizes its banner from it.
	 */
	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		this.unitId = unitId;
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		Log.i("AdMob", "banner " + unitId + " loaded");
	}
}
