/*
 * Exposes the default SharedPreferences of the given activity to page JavaScript as a string
 * key/value store. Every write is committed synchronously before the method returns. loadPrefs
 * returns null for a missing key. The Base64 methods encode UTF-8 bytes with Base64.DEFAULT.
 */
package com.dorratro.dora;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;

import org.apache.cordova.DroidGap;

public class Preferences extends Activity{
	
	private WebView mAppView;
	private DroidGap mGap;
	  
	public Preferences (DroidGap mainActivityObj, WebView appView) {
	    mAppView = appView;
		mGap = mainActivityObj;
	}

	@JavascriptInterface
	public void savePrefs (String key, String value) {
		// key and value must be non-null, because String.concat throws NullPointerException on
		// null. The value is written to the debug log.
		String msg = "Writing key value pair to disk (".concat(key).concat(":").concat(value).concat(")");
		Log.d("TOOSMART", msg);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mGap);
		SharedPreferences.Editor mEditor = sharedPref.edit();
		mEditor.putString(key, value);
		mEditor.commit();
		
	}
	
	@JavascriptInterface
	public String loadPrefs(String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mGap);
		
		// Returns null when the key is absent.
		return sharedPref.getString(key, null);
	}
	
	@JavascriptInterface
	public void clearAllPrefs() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mGap);
		SharedPreferences.Editor mEditor = sharedPref.edit();
		
		// Removes every key in the default file, including the appStatus, splashScreen and
		// Facebook status keys that MainActivity relies on.
		mEditor.clear();
		mEditor.commit();
	}
	
	@JavascriptInterface
	public void clearPrefs(String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mGap);
		SharedPreferences.Editor mEditor = sharedPref.edit();
		
		mEditor.remove(key);
		mEditor.commit();
	}
	
	@JavascriptInterface
	public String loadPrefsBase64(String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mGap);
		
		// An absent key is encoded as the empty string.
		return encodeBase64(sharedPref.getString(key, ""));
	}
	
	@JavascriptInterface
	public String encodeBase64(String data){
		String returnString = "";
		try {
			// Base64.DEFAULT inserts line breaks into long output and ends it with a newline, so
			// callers may need to strip whitespace.
			byte[] encodedBytes = Base64.encode(data.getBytes("UTF-8"), Base64.DEFAULT);
			returnString = new String(encodedBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//convert to base64
		return returnString;
	}
	
}
