/*
 * Connects page JavaScript to Facebook through SimpleFacebook for login, profile fetch, feed and
 * photo publishing, and invites. fbInit must run before the other calls, since it creates the
 * preferences helper and installs the configuration; MainActivity calls it from onResume. The
 * listeners form a chain: a successful login requests the profile, and the profile fields are
 * written to shared preferences. Publish outcomes go to the preference keys fbAuthStatus and
 * fbShareStatus, which MainActivity reads in onResume and onActivityResult. MainActivity forwards
 * activity results here so SimpleFacebook can finish its dialogs.
 */
package com.dorratro.dora;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sromku.simple.fb.Permissions;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Profile;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.cordova.DroidGap;

public class FacebookConnector extends Activity{
	
	private WebView mAppView;
	private MainActivity mGap;

	/**
	 * Null until fbInit or fbLogin runs; every other method dereferences it.
	 */
	private SimpleFacebook mSimpleFacebook;

	AnalyticsPlugin analyticsPlugin = new AnalyticsPlugin(mGap, mAppView);
	/**
	 * Created in fbInit; the profile and publish listeners write through it, so they rely on
	 * fbInit having run.
	 */
	Preferences preferencesPlugin;

	public FacebookConnector (MainActivity mainActivityObj, WebView appView) {
		mAppView = appView;
		mGap = mainActivityObj;
	}

	@JavascriptInterface
	public void fbInit(){
		preferencesPlugin = new Preferences(mGap, mAppView);
		mGap.Logger("Initialising Facebook objects...");
		// The instance is fetched again after setConfiguration, so the field ends up holding the
		// one obtained once the configuration is in place.
		mSimpleFacebook = SimpleFacebook.getInstance(mGap);
		// Set attributes for SimpleFacebookConfiguration
		Permissions[] permissions = new Permissions[] {
				Permissions.BASIC_INFO,
				Permissions.EMAIL,
				Permissions.PUBLISH_ACTION,
				Permissions.PUBLISH_STREAM
		};
		// The namespace is MainActivity.PACKAGE_NAME, which MainActivity.onCreate sets, so this
		// needs to run after onCreate.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
		.setAppId(mGap.getResources().getString(R.string.app_id))
		.setNamespace(MainActivity.PACKAGE_NAME)
		.setPermissions(permissions)
		.build();
		SimpleFacebook.setConfiguration(configuration);
		mSimpleFacebook = SimpleFacebook.getInstance(mGap);
	}
	
	/**
	 * Runs after each successful login and after fbSaveProfile, and copies the profile into shared
	 * preferences.
	 */
	SimpleFacebook.OnProfileRequestListener onProfileRequestListener  = new SimpleFacebook.OnProfileRequestListener() {
		
		@Override
		public void onFail(String reason) {
			mGap.Logger("Facebook: profile failed: "+reason);
		}
		
		@Override
		public void onException(Throwable throwable) {
			mGap.Logger("Facebook: profile: Bad thing happened"+throwable);
		}
		
		@Override
		public void onThinking() {
			mGap.Logger("Facebook: profile: Thinking...");
		}
		
		@Override
		public void onComplete(Profile info) {
			mGap.Logger("Facebook: Saving profile information");
	
			mGap.Logger("Facebook: My profile id = " + info.getId()+"::"+info.getName());
	
			// A missing middle name is stored as "-", so User_middleName always holds a value
			// after a profile load.
			if(info.getMiddleName() != null){
				preferencesPlugin.savePrefs("User_middleName",info.getMiddleName());
			}else{
				preferencesPlugin.savePrefs("User_middleName", "-");
			};
			preferencesPlugin.savePrefs("User_firstName",info.getFirstName());
			preferencesPlugin.savePrefs("User_lastName",info.getLastName());
			preferencesPlugin.savePrefs("User_email",info.getEmail());
			preferencesPlugin.savePrefs("User_fullName",info.getName());
			preferencesPlugin.savePrefs("User_id",info.getId());
			preferencesPlugin.savePrefs("User_lang",info.getLocale());
			preferencesPlugin.savePrefs("FacebookProfileStatus", "newProfile");
			
			// An earlier failed publish is reported back as a failed share
			if("failed".equals(preferencesPlugin.loadPrefs("fbAuthStatus"))){
				preferencesPlugin.savePrefs("fbShareStatus", "failed");
				// Calling onResume directly reruns MainActivity's status checks and fbInit, so the
				// page sees fbShareStatus "failed".
				mGap.onResume();
			}
		}
	};
	
	SimpleFacebook.OnInviteListener onInviteListener = new SimpleFacebook.OnInviteListener() {
		
		@Override
		public void onFail(String reason) {
			mGap.Logger(reason);
		}
		
		@Override
		public void onException(Throwable throwable) {
			mGap.Logger("Facebook: Bad thing happened: "+throwable);
		}
		
		@Override
		public void onComplete(List<String> invitedFriends) {
			mGap.Logger("Invitation was sent to " + invitedFriends.size() + " users");
		}
		
		@Override
		public void onCancel() {
			mGap.Logger("Canceled the dialog");
		}
	};
	
	SimpleFacebook.OnLoginListener onLoginListener = new SimpleFacebook.OnLoginListener() {
		
		@Override
		public void onFail(String reason) {
			mGap.Logger("Facebook login mislukt: "+reason);
		}
		
		@Override
		public void onException(Throwable throwable) {
			mGap.Logger("Facebook logging in: Bad thing happened"+throwable);
		}
		
		@Override
		public void onThinking() {
			mGap.Logger("Facebook logging in: In progress");
		}
		
		@Override
		public void onLogin() {
			mGap.Logger("Facebook Logged in");
			// Each login fetches the profile, which refreshes the stored User_ keys.
			mSimpleFacebook.getProfile(onProfileRequestListener);
		}
		
		@Override
		public void onNotAcceptingPermissions() {
			mGap.Logger("Facebook logging in: User didn't accept read permissions");
		}
	};
	
	SimpleFacebook.OnPublishListener onPublishListener = new SimpleFacebook.OnPublishListener() {
		
		
		@Override
		public void onFail(String reason) {
			mGap.Logger("Facebook: publish: Bad thing happened: not logged on: Publishing failed"+reason);
			// This "failed" value is read later by onProfileRequestListener.onComplete and by
			// MainActivity.onActivityResult on a canceled result.
			preferencesPlugin.savePrefs("fbAuthStatus", "failed");
		}
		
		@Override
		public void onException(Throwable throwable) {
			mGap.Logger("Facebook: publish:  Bad thing happened");
		}
		
		@Override
		public void onThinking() {
			mGap.Logger("Facebook: publish:  Publishing In progress");
		}
		
		@Override
		public void onComplete(String postId) {
			mGap.Logger("Facebook: publish:  Published successfully. The new post id = " + postId);
			// A post id of "0" counts as unsuccessful: the session is logged out and logged in
			// again, and that login then fetches the profile.
			if(!"0".equals(postId)){
				Toast.makeText(mGap.getApplicationContext(), "Published on Facebook", Toast.LENGTH_LONG).show();
				preferencesPlugin.savePrefs("fbShareStatus", "published");
				// Recorded as a Facebook event labeled with the promo name.
				analyticsPlugin.onClick("Coloring/Promo published", "Facebook");
			}else{
				fbLogout();
				fbLogin();
			}
		}
	};
	
	@JavascriptInterface
	public void fbSaveProfile(){
		mSimpleFacebook.getProfile(onProfileRequestListener);
	}

	@JavascriptInterface
	public void fbLogin(){
		mGap.Logger("Try to login to facebook...");
	
		mSimpleFacebook = SimpleFacebook.getInstance(mGap);
		// Login.If not logged in, show login dialog
		mSimpleFacebook.login(onLoginListener);
	}
	
	@JavascriptInterface
	public boolean fbIsLoggedOn(){
		// Returns isLogin() unchanged.
		if(mSimpleFacebook.isLogin() == true){
			return true;
		}else{
			return false;
		}
	}
	
	@JavascriptInterface
	public void fbLogout(){
		Log.i(DroidGap.TAG, "Try to logout from facebook...");
		mSimpleFacebook.logout();
	}

	// fbAppPromo within Coloring
	@JavascriptInterface
	public void fbAppPromo(String appName, String caption, String description, String imgUrl, String linkUrl){
		// The publish below is issued right after login starts and does not wait for onLogin.
		fbLogin();
		// build feed
		Feed feed = new Feed.Builder().setName(appName)   // Facebook app name
		.setCaption(caption)                     // for example: app created 
		.setDescription(description)			 // description from simplefeed for play store
		.setPicture(imgUrl)    // icon
		.setLink(linkUrl)    // goto page to play store
		.build();

		mSimpleFacebook.publish(feed, onPublishListener);
	}
	
	// fbInviteFriends within Coloring
	@JavascriptInterface
	public void fbInviteFriends(String inviteMsg){
		// Invite friends by providing invitation message.
		mSimpleFacebook.invite(inviteMsg, onInviteListener);

	}
	
	// fbPublishImage to facebook wall
	@JavascriptInterface
	public void fbPublishImage(String encodedString, String photoDescription){
       try {
    	    fbLogin(); 

    	    Bitmap bmp = null;
    	    /**
    	     * Create new object of Photo and upload the screen capture.
    	     */
    	    String file_name = Environment.getExternalStorageDirectory()
	                                    .toString()+
	                                    "/"+
	                                    encodedString;	//receive jpgname
    	    // The file name is relative to external storage. The canonical check rejects names
    	    // that leave that directory, for example "../x.jpg", and the exception goes to the
    	    // catch block below.
    	    if(!isInsideDirectory(Environment.getExternalStorageDirectory(), new File(file_name))){
    	    	throw new IllegalArgumentException("Image file is not located in external storage: " + encodedString);
    	    }
    	    bmp = BitmapFactory.decodeFile(file_name);
    	 
    	    // This logs the length of the file name passed in, not of the image data.
    	    mGap.Logger("Facebook: canvasData length: "+encodedString.length());
    	    Photo picture = new Photo(bmp);
    	    picture.addDescription(photoDescription);

    	    mSimpleFacebook.publish(picture, onPublishListener);
    	    mGap.Logger("Facebook: trying to publish....");
    	    
      	    
        }catch(Exception e){
        	// Any failure here, including an IOException from path resolution or a rejected path,
        	// is logged and followed by another login attempt.
        	mGap.Logger("Facebook: trying to publish FAILED....");
        	Log.e(MainActivity.TAG, e.getMessage());
        	fbLogin();
        }
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. Adding a trailing separator stops a sibling
	 * such as "/data2/x" from matching the directory "/data". Returns true for any file that sits
	 * anywhere below dir.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if(!dirPath.endsWith(File.separator)){
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	// Forward results 
	@Override
	@JavascriptInterface
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to SimpleFacebook, with MainActivity as the activity that received it.
		mSimpleFacebook.onActivityResult(mGap, requestCode, resultCode, data);
		mGap.Logger("Facebook onActivityResult in FacebookConnector");
	}
	
}
