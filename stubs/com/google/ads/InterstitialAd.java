/*
 * Stand-in for the old AdMob SDK's interstitial (com.google.ads), which no registry serves: ad
 * services are not rebuilt here. Each load reports an ad received; show presents it as a dialog,
 * whose dismissal reports onDismissScreen and a tap on which leaves the app (onLeaveApplication).
 */
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd implements Ad {
	private final Activity activity;
	private final String unitId;
	private AdListener listener;

	public InterstitialAd(Activity activity, String unitId) {
		this.activity = activity;
		this.unitId = unitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "interstitial " + unitId + " loaded");
		// Reports the ad as received at once, inside loadAd, whereas the real SDK fetches the ad
		// over the network and reports later.
		listener.onReceiveAd(this);
	}

	public void show() {
		Dialog screen = new Dialog(activity);
		TextView ad = new TextView(activity);
		ad.setText("Ad");
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				listener.onLeaveApplication(InterstitialAd.this);
			}
		});
		screen.setContentView(ad);
		screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				listener.onDismissScreen(InterstitialAd.this);
			}
		});
		screen.show();
		listener.onPresentScreen(this);
	}
}
