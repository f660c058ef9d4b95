/*
 * Manages one interstitial ad on behalf of MainActivity, and page JavaScript asks for it to be
 * shown through showInterstitial. init creates the ad from a resource unit id, registers this
 * object as its listener and schedules the first load 8000 ms later. onReceiveAd raises
 * interstitialLoaded, and showInterstitial only shows the ad while that flag is up, then lowers
 * it. Closing the ad starts the next load, and the handler toggles MainActivity's preventRestart
 * around the ad being shown. init has to run before loadAd or showInterstitial, because
 * interstitial is null until then.
 */
package com.dorratro.dora;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import org.apache.cordova.DroidGap;

public class AdmobHandler extends DroidGap implements AdListener{
	
	private WebView mAppView;
	private MainActivity mGap;
	  
	  
	public AdmobHandler (MainActivity mainActivityObj, WebView appView) {
	    mAppView = appView;
		mGap = mainActivityObj;
	}
	
	/**
	 * Null until init runs.
	 */
	InterstitialAd interstitial;
	/**
	 * Raised by onReceiveAd and lowered by showInterstitial, so each loaded ad is shown at most
	 * once.
	 */
	private boolean interstitialLoaded	= false;
	
	@Override
	public void onReceiveAd(Ad ad) {
		System.out.println("Admob Recieve Ad");
		interstitialLoaded = true;
	}
	
	@Override
	public void init () {
		// Create the interstitial
	    interstitial = new InterstitialAd(mGap, mGap.getResources().getString(R.string.AdMob_Interstitial_Unit));
	    interstitial.setAdListener(this);
	    
	    // A no-argument Handler binds to the calling thread's Looper, so init has to be called on
	    // a looper thread; MainActivity calls it from onCreate.
	    Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() { 
	         public void run() { 
		        loadAd();
	         } 
		   }, 8000); 
	}
	
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		System.out.println("Admob Failed Recieve Ad");
	}
	
	@Override
	public void onPresentScreen(Ad ad) {
		System.out.println("Admob onPresentScreen");
	}
	
	@Override
	public void onDismissScreen(Ad ad) {
		System.out.println("Admob onDismissScreen");
		// Starts the next load as soon as an ad closes, so a later showInterstitial can find
		// interstitialLoaded raised again.
		loadAd();
	}

	@Override
	public void onLeaveApplication(Ad ad) {                                                                               
		System.out.println("Admob onLeaveApplication");
		// Lowering preventRestart lets MainActivity.onResume restart the app when the user comes
		// back after leaving through the ad.
		mGap.setPreventRestart(false);
	}
							
  
	public void loadAd () {
		System.out.println("Admob loadAd");
	    // Create ad request.
	    AdRequest adRequest = new AdRequest();

	    adRequest.addTestDevice("CD743E61EC649A1BC1F186D0C984FABE"); 
	    adRequest.addTestDevice("46BE7106E8553A9752A43BFE361019B5"); 
	    
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
		System.out.println("Admob loadAd ready");
	}

	@JavascriptInterface
	public void showInterstitial(){
		System.out.println("Admob: showinterstitial, interstitialLoaded = "+interstitialLoaded);	
		// A call made before onReceiveAd has fired does nothing.
		if(interstitialLoaded){
			interstitial.show();
			interstitialLoaded = false;
			// Raising preventRestart stops MainActivity.onResume from restarting the app when the
			// interstitial closes and the activity resumes.
			mGap.setPreventRestart(true);
		}
	}
	
}
