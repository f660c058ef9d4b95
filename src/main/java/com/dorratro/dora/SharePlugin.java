package com.dorratro.dora;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.DroidGap;

public class SharePlugin extends Activity {

	/** The WebView */
	private WebView mAppView;
	/** The GAP*/
	private DroidGap mGap;
	
	/**
	 * Constructor
	 * @param gap The GAP
	 * @param view The WebView
	 */
	public SharePlugin(final DroidGap gap,final WebView view) {
		this.mAppView = view;
		this.mGap = gap;
	}	
	
	/**
	 * Share text
	 * @param myMessage String to share
	 */
	@JavascriptInterface
	public void shareText(String myMessage) {
		 Log.d("SHARE",myMessage);
		 Intent sendIntent = new Intent();
		 sendIntent.setAction(Intent.ACTION_SEND);
		 sendIntent.setType("text/plain");
		 sendIntent.putExtra(Intent.EXTRA_TEXT, myMessage);
		 mGap.startActivity( Intent.createChooser(sendIntent, "Share via"));
	}	
	
	/**
	 * Share image
	 * @param direcotory The folder of the image, relative to external storage
	 * @param fileName The image to share
	 */
	@JavascriptInterface
	public void shareImage(String direcotory, String fileName) {
		
		Log.d("SHARE", fileName);
		Log.d("SDCARD: ", Environment.getExternalStorageDirectory().toString());
		File baseDir = Environment.getExternalStorageDirectory();
		// The directory is joined to the file name with no separator, so it must end with "/" or
		// be empty: "pics/" and "a.png" give the external storage path plus "/pics/a.png".
		File imageFile = new File(baseDir.toString()+"/"+direcotory+fileName);
		// Both strings come from JavaScript, so a name with ".." could leave external storage;
		// such files are not shared.
		if (!isInsideDirectory(baseDir, imageFile)) {
			Log.w("SHARE", "Image is outside external storage: " + fileName);
			return;
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/png");
	    Uri myUri = Uri.fromFile(imageFile);  
	    sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);
	    mGap.startActivity(Intent.createChooser(sendIntent, "Share Coloring via"));
	}	

	/**
	 * Check that a file lies within the given directory
	 * @param baseDir The directory
	 * @param file The file
	 * @return true if the file's canonical path is below the directory
	 */
	private static boolean isInsideDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator keeps a sibling such as "/sdcard2" from matching the base
			// "/sdcard".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}
		
}
