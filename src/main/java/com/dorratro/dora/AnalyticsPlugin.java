/*
 * Forwards page JavaScript calls to EasyTracker. trackView sends a screen view, and onClick sends
 * an event in the "Custom" category with type as the action, button as the label and no value.
 * Start and Stop pass activity lifecycle calls through, and MainActivity calls them from onStart
 * and onPause.
 */
package com.dorratro.dora;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;

import org.apache.cordova.DroidGap;

public class AnalyticsPlugin extends Activity{
	
	private WebView mAppView;
	private DroidGap mGap;
	  
	public AnalyticsPlugin (DroidGap mainActivityObj, WebView appView) {
	    mAppView = appView;
		mGap = mainActivityObj;
	}

	@JavascriptInterface
	public void trackView(String ScreenTracked){
		EasyTracker.getTracker().sendView(ScreenTracked);
	}
	
	@JavascriptInterface
	public void onClick (String button, String type) {
		// Note the argument order: the second parameter is the action and the first is the label.
		EasyTracker.getTracker().sendEvent(
				  "Custom",
				  type,
				  button,
				  null);
	}
	
	@JavascriptInterface
	public void Start(DroidGap gapObj){
		 EasyTracker.getInstance().activityStart(gapObj);
	}
	
	@JavascriptInterface
	public void Stop(DroidGap gapObj){
		EasyTracker.getInstance().activityStop(gapObj);
	}

}
