package com.dorratro.dora;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.apache.cordova.DroidGap;

/**
 * This class represents the native Toosmart Utils Plugin API 
 *
 */
public class ToosmartUtils extends Activity {
	/** The WebView */
	private WebView mAppView;
	/** The GAP*/
	private DroidGap mGap;
	private boolean facebookInstalled = false;
	/**
	 * Read once when this object is built; isSDCardPresent returns this snapshot, so later mounts
	 * or removals are not seen.
	 */
	boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	
	/**
	 * Null until JavaScript calls setAppStatus.
	 */
	private String appStatus;
	
	/**
	 * Constructor
	 * @param gap The GAP
	 * @param view The WebView
	 */
	public ToosmartUtils(final DroidGap gap,final WebView view) {
		this.mAppView = view;
		this.mGap = gap;
	}
	
	
	
	/**
	 * Pause the JavaScript timers of the WebView
	 */
	@JavascriptInterface
	public void pauseJavascript() {
	// pauseTimers affects every WebView in the process, not only this one.
	mAppView.pauseTimers();
	}
	
	/**
	 * Get the platform name
	 * @return The platform name
	 */
	@JavascriptInterface
	public String getPlatform() {
		return "Android";
	}
	
	/**
	 * Check if SD Card exists
	 */
	@JavascriptInterface
	public boolean isSDCardPresent() 	{
		return isSDPresent;
	}	
	
	/**
	 * Set Android app to background
	 */
	@JavascriptInterface
	public void moveToBackground() 	{

		// Passing true moves the task back even when this is not its root activity.
		mGap.moveTaskToBack(true);
	}
	
	/**
	 * Get current Android SDK version
	 * @return The current SDK version
	 */
	@JavascriptInterface
	public int getSDKBuildnr() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * Get Current status of the App
	 */
	@JavascriptInterface
	public String getAppStatus() {
		return appStatus;
	}	
	
	/**
	 * Get device model
	 */
	@JavascriptInterface
	public String getDeviceModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * Set Current status of the App
	 */
	@JavascriptInterface
	public void setAppStatus(String status) {
		appStatus = status;
	}
	
	/**
	 * Check if app is installed on the device
	 */
	@JavascriptInterface
	public boolean appInstalled(String uri) {
	    PackageManager pm = mGap.getPackageManager();
	    boolean app_installed = false;
	    try {
	        // The argument is used as a package name; an unknown name throws
	        // NameNotFoundException, which is reported as false.
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}	
	
	/**
	 * Check if Facebook is installed
	 */
	@JavascriptInterface
	public void setFacebookInstalled() {
		// The result is cached, so getFacebookInstalled returns false until this has run and does
		// not change when the app is later installed or removed.
		facebookInstalled = appInstalled("com.facebook.katana");		
	}

	/**
	 * Get if Facebook is installed
	 */
	@JavascriptInterface
	public boolean getFacebookInstalled() {
		return facebookInstalled;
	}


	/**
	 * Get device DPI
	 */
	@JavascriptInterface
	public double getDpi() {
		// densityDpi is an int widened to double, so 320 comes back as 320.0.
		return mGap.getResources().getDisplayMetrics().densityDpi;
		
	}
}
