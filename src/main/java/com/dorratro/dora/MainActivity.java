/*
 * Hosts the app as a Cordova DroidGap activity. It loads the bundled index.html, adds a banner ad
 * and exposes six Java objects to page JavaScript under the names analytics, toosmart, share,
 * disk, admobInterface and fbInterface. Lifecycle methods coordinate through default
 * SharedPreferences: appStatus is saved on pause and read back on start, splashScreen marks a
 * self-restart, and fbShareStatus and fbAuthStatus carry Facebook state. From API 14 on, any
 * resume after the first restarts the process unless AdmobHandler has set preventRestart. restart
 * schedules a relaunch with AlarmManager and then kills the process.
 */
package com.dorratro.dora;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.apache.cordova.DroidGap;

public class MainActivity extends DroidGap {
	/**
	 * Writes the message to the log in debug builds.
	 */
	public void Logger(String logging){
		if(BuildConfig.DEBUG){
			Log.d(TAG, logging);
		}
	}

	/**
	 * Set in onCreate; FacebookConnector.fbInit uses it as the Facebook namespace.
	 */
	public static String PACKAGE_NAME;

	private AdView adView;
	/**
	 * Raised by AdmobHandler while an interstitial is shown. It is lowered when the user leaves
	 * through the ad, and in onResume when no restart happens.
	 */
	private boolean preventRestart = false;
	final Handler handler = new Handler(); 
	/**
	 * False until the first onResume finishes. It then marks that this process has already been
	 * resumed, which both skips the page reload in onStart and arms the restart check.
	 */
	private boolean stillActivated=false;

	//Plugins
	AnalyticsPlugin analyticsPlugin = new AnalyticsPlugin(this,  appView);
	SharePlugin sharePlugin = new SharePlugin(this, appView);
	/**
	 * Unlike the other plugins, this one is created in onCreate, after super.init().
	 */
	ToosmartUtils toosmartPlugin;
	Preferences preferencesPlugin = new Preferences(this, appView);
	AdmobHandler admobHandler = new AdmobHandler(this, appView);
	FacebookConnector facebookPlugin = new FacebookConnector(this, appView);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("Running Oncreate (no resume)");

		super.onCreate(savedInstanceState);
		super.init();
		toosmartPlugin = new ToosmartUtils(this, appView);

		/**
		 * Name the package
		 */
		PACKAGE_NAME = getApplicationContext().getPackageName();

		// Reset sharePrefs
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// fbShareStatus starts at "none" on every create.
		SharedPreferences.Editor mEditor = sharedPref.edit();
		mEditor.putString("fbShareStatus", "none");
		mEditor.commit();

		/**
		 * Initiate ads
		 */
		super.setBooleanProperty("loadInWebView", true);
		// Create an ad.
		adView = new AdView(this, AdSize.SMART_BANNER, getResources().getString(R.string.AdMob_Ad_Unit));
		
		// The root layout exists only after super.init(), and the banner is added to it.
		LinearLayout root = super.root;

		// Add the adView to it
		root.addView(adView);
		
		//js plugin connectors
		appView.addJavascriptInterface(analyticsPlugin, "analytics");
		appView.addJavascriptInterface(toosmartPlugin, "toosmart");
		appView.addJavascriptInterface(sharePlugin, "share");
		appView.addJavascriptInterface(preferencesPlugin, "disk");
		appView.addJavascriptInterface(admobHandler, "admobInterface");									
		appView.addJavascriptInterface(facebookPlugin, "fbInterface");
		
		//Cache settings (caching fix)
		appView.getSettings().setJavaScriptEnabled(true);
		// Clearing the cache and turning caching off makes each load read the assets fresh.
		appView.clearCache(true);
		appView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		appView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// visual adjustments
		appView.getSettings().setSupportZoom(false);
		appView.getSettings().setBuiltInZoomControls(false);
	
		appView.setBackgroundColor(Color.TRANSPARENT);
		appView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		// Load the banner ad
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice("0DE5BF3FF773DDAE12B10C21E6AB046C"); 
		adRequest.addTestDevice("CD743E61EC649A1BC1F186D0C984FABE"); 
		adRequest.addTestDevice("4C5D8E33A59722A8B30619AF02D4853B"); 
		adRequest.addTestDevice("46BE7106E8553A9752A43BFE361019B5"); 
		adRequest.addTestDevice("4BEF6EE10A6046D5EB78038BCA12F32C"); 
		adView.loadAd(adRequest);

		// Fullscreen
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Schedules the first interstitial load 8000 ms from now.
		admobHandler.init();
		toosmartPlugin.setFacebookInstalled();
	}

	@Override
	public void onStart(){
		super.onStart();
    	System.out.println("Running Onstart");
		analyticsPlugin.Start(this);
		appView.resumeTimers();
		
		// Runs only before the first resume of this process, so returning to an already-resumed
		// activity does not reload the page.
		if(!stillActivated){
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Defaults to "freshstart" when onPause has never stored a value.
			String appstatus = sharedPref.getString("appStatus", "freshstart");
			// Set appstatus
			toosmartPlugin.setAppStatus(appstatus);
			
			// splashScreen is false only when onResume wrote it just before a restart. In that
			// case the splash is skipped, the status becomes "resume" unless it is "sharing", and
			// the flag is set back to true.
			if(sharedPref.getBoolean("splashScreen", true)){
				super.setIntegerProperty("splashscreen", R.drawable.splash);
			}else{
				super.setIntegerProperty("splashscreen", 0);
				if(!toosmartPlugin.getAppStatus().equals("sharing")){
					toosmartPlugin.setAppStatus("resume");
				}
				SharedPreferences.Editor mEditor = sharedPref.edit();
				mEditor.putBoolean("splashScreen", true);
				mEditor.commit();
			}

			super.loadUrl("file:///android_asset/www/index.html", 10000);
		}
		System.out.println("Onstart: AppStatus: "+toosmartPlugin.getAppStatus());
	}

	@Override 
	public void onPause() { 
		super.onPause(); 
    	System.out.println("Running OnPause");
    	analyticsPlugin.Stop(this);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor mEditor = sharedPref.edit();
		// Persists the JavaScript-side status so onStart can restore it after a restart.
		mEditor.putString("appStatus", toosmartPlugin.getAppStatus());
		mEditor.commit();
	}
	
	/**
	 * Wraps a copy of the launch intent in a PendingIntent, sets an RTC alarm and kills this
	 * process. For example, restart(1000) relaunches the activity about one second later.
	 */
	public void restart(int msec){
	    Intent intent = getIntent();
	    PendingIntent pendingIntent = PendingIntent.getActivity(
	        getBaseContext(), 0, new Intent(intent), intent.getFlags());
	    AlarmManager alarmMng = (AlarmManager) getSystemService(ALARM_SERVICE);
	    alarmMng.set(AlarmManager.RTC, System.currentTimeMillis() + msec, pendingIntent);
	    android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override 
	public void onResume() { 
		super.onResume();
    	Logger("Running OnResume (Still running: "+stillActivated+"/ adMob preventRestart: "+preventRestart);
    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		Logger("Facebook: fbShareStatus during onResume: "+preferencesPlugin.loadPrefs("fbShareStatus"));
    	
    	// admob bug fix
    	if(!sharedPref.getString("fbShareStatus", "").equals("Publishing")){	// if true skip bug fix while publishing to facebook
    		Logger("Facebook: onResume: let's see if we need to restart due to opengl bug");
			SharedPreferences.Editor mEditor = sharedPref.edit();
        	// API 14 and up: when returning to an already-resumed activity, for example after
        	// pressing home, the process restarts unless preventRestart is up. After an
        	// interstitial closes, the flag is only lowered.
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // OpenGL bug workaround
        		if(stillActivated && !preventRestart){
        			
				    	Logger("Restarting app...(admob");
						// The relaunched process reads this in onStart and skips the splash.
						mEditor.putBoolean("splashScreen", false);
						mEditor.commit();
						restart(1000);
				    	
        		}else{
					setPreventRestart(false);
        		}
        	}else{
            	// reset fbShareStatus
				mEditor.putString("fbShareStatus", "LoggedIn");
				mEditor.commit();
        	}
    
        	// Setup FB
    		facebookPlugin.fbInit();
    		
        	 /*
        	  * Enable hardware acceleration on API 16+, except for the listed device models
        	  */
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    			// Hardware acceleration is requested on API 16 and up, except for the listed model
    			// strings.
    			if (!("GT-I9505".equals(Build.MODEL) || "GT-I9500".equals(Build.MODEL)
    					|| "GT-I9505G".equals(Build.MODEL)
    					|| "SGH-I33".equals(Build.MODEL)
    					|| "SGH-M919".equals(Build.MODEL)
    					|| "SCH-I545".equals(Build.MODEL)
    					|| "SPH-L720".equals(Build.MODEL)
    					|| "SCH-R970".equals(Build.MODEL)
    					|| "GT-I9508".equals(Build.MODEL)
    					|| "GT-I9506".equals(Build.MODEL)
    					)) {
    				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
    						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    			}
       		}

    	}
		//fix for 2.3 bug
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	// Below API 14, the fullscreen flag is applied again 3000 ms after each resume.
        	handler.postDelayed(new Runnable() { 
        	     public void run() { 
        	    	 System.out.println("Reset fullscreen. android 2.3 bug"); 
        	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	     } 
        	   }, 3000); 
        }

		
		// Set last, so the first onResume never triggers a restart.
		stillActivated = true;
	}
	
	// Forward results to FacebookConnector
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.i(TAG, "Facebook: onActivityResult: resultcode: "+requestCode+"//"+resultCode);
		
		// in case of cancel button, reset the request to bring status back
		if(resultCode == RESULT_CANCELED){ 
			// A canceled dialog after a failed publish resets fbAuthStatus, reports the share as
			// failed and reruns onResume.
			if("failed".equals(preferencesPlugin.loadPrefs("fbAuthStatus"))){
				preferencesPlugin.savePrefs("fbAuthStatus", "none");	
				preferencesPlugin.savePrefs("fbShareStatus", "failed");
				this.onResume();
			}
		}
		// Forwarded before the superclass handles the result.
		facebookPlugin.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keep running bool
	 */
	public void setPreventRestart(boolean stat){
		preventRestart = stat;
	}

	
}
