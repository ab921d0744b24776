/*
 * Keeps one process-wide instance that ties the app's login state to its social and sharing
 * actions. Login state comes from the PREFS_LOGIN_TYPE preference, and each type is then confirmed
 * in its own way: an open Facebook SDK session, an authenticated TwitterHandle held in this
 * object's field, or a stored fan id and name for the preview type. The like, post and comment
 * actions first call isUserLoggedIn and open the login screen when it fails, while logout clears
 * those same preference entries. The remaining methods build ACTION_SEND or calendar ACTION_EDIT
 * intents and start them on the given context.
 */
package com.galnevel.social;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.androidquery.auth.TwitterHandle;
import com.androidquery.util.AQUtility;
import com.facebook.Session;
import com.galnevel.entities.menu.Cart;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * The Class provides various social functions
 * 
 * 1. Login related functions
 * 2. Like/Unlike
 * 3. Post
 * 4. Email
 * 5. Add Event to Calender
 */
public class SocialManager {

	/** The social manager. */
	private static SocialManager socialManager;

	/** Object of context .*/
	Context context;
	/**
	 * Set only by initTWHandle, and isUserLoggedIn accepts the Twitter login type only while this
	 * is non-null and authenticated. A check made before initTWHandle has run therefore returns
	 * false for that type.
	 */
	public TwitterHandle TwitterHandle;

	/** Get Instance of this class.
	 * @return the instance
	 */
	public static SocialManager getInstance() {
		// The instance is created on the first call and returned on every later call, so the
		// TwitterHandle field is shared by all callers.
		if (socialManager == null) {
			socialManager = new SocialManager();
		}
		return socialManager;
	}

	/**
	 * Check if user is already logged in facebook.
	 *
	 * @param mainScreen the main screen
	 * @return true, if user already logged in FB
	 */
	public boolean isUserAlreadyLoggedInFacebook(FragmentActivity mainScreen) {

		// Unlike isUserLoggedIn, this compares only the stored login type, so it returns true even
		// when the Facebook session is closed. A missing entry reads as null and gives false, and
		// the match ignores case.
		SharedPreferences myPref = mainScreen.getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);

		boolean isRet = false;
		String loginType= myPref.getString("PREFS_LOGIN_TYPE", null);

		if(loginType!=null && loginType.equalsIgnoreCase(LoginType.FACEBOOK.toString())){
			isRet=true;
		}		
		return isRet;
	}

	/**
	 * Checks if user is already Logged IN or not
	 * 
	 * @return true, if is user logged in
	 */
	public boolean isUserLoggedIn(Context ctx) {

		// The stored type decides which live check runs. A null or unrecognised type falls through
		// every branch and returns false.
		SharedPreferences myPref = ctx.getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);

		boolean isRet = false;
		String loginType= myPref.getString("PREFS_LOGIN_TYPE", null);

		if(loginType!=null && loginType.equalsIgnoreCase(LoginType.FACEBOOK.toString())){
			// A stored Facebook type is not enough on its own: the active session must also exist
			// and be opened.
			Session session = Session.getActiveSession();
			if((session != null && session.isOpened())){
				isRet = true;
			}
		}else if(loginType!=null && loginType.equalsIgnoreCase(LoginType.TWITTER.toString())){
			if(TwitterHandle!=null && TwitterHandle.authenticated()){
				isRet = true;
				Log.i("MTK","user login type:twitter");
			}	
		}
		else if(loginType!=null && loginType.equalsIgnoreCase(LoginType.PREVIEW.toString())){
			if(isPreviewAppSessionValid(ctx)){
				isRet = true;
				Log.i("MTK","user login type:preview_app");
			}
		}
		return isRet;
	}

	/**
	 * Valid when both the fan id and the fan name are stored, even if either one is an empty
	 * string. Any exception while reading preferences is printed and leaves the result false.
	 */
	public boolean isPreviewAppSessionValid(Context ctx) {
		boolean isValid = false;

		try {
			SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(ctx);
			String fanID = myPref.getString("PREFS_FAN_ID", null);
			String name = myPref.getString("PREFS_FAN_NAME", null);
			if(fanID != null && name != null)
				isValid = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

	public void initFBHandle(Activity mainScreen){
	}

	/**
	 * Builds a new handle from the consumer key and secret string resources and replaces any
	 * earlier one. addNewPost and addNewComment call this right before their login check, so that
	 * check always sees the newly built handle.
	 */
	public void initTWHandle(final Activity mainScreen){
		TwitterHandle = new TwitterHandle(mainScreen, 
				mainScreen.getResources().getString(R.string.consumerKey),
				mainScreen.getResources().getString(R.string.consumerSecret)){

			@Override
			protected void authenticated(String secret, String token) {
				AQUtility.debug("secret", secret);
				AQUtility.debug("token", token);
			}
		};		
	}	

	/**
	 * Picks the first activity that accepts an image/jpeg ACTION_SEND and whose lower-cased
	 * package or class name contains "mail", then targets the intent at that package. If no
	 * activity handles the type, or none matches, nothing is started. The shared file is moved
	 * with renameTo rather than copied, so when the rename succeeds the original path no longer
	 * exists.
	 */
	public void initShareIntent(Context mainScreen, File sharedFile, String subject, Spanned mailBody) {
		boolean resolved = false;
		String mail = "mail";
		Intent shareIntent = new Intent(Intent.ACTION_SEND);			
		shareIntent.setType("image/jpeg");
		List<ResolveInfo> resInfo = mainScreen.getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()){
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(mail) || 
						info.activityInfo.name.toLowerCase().contains(mail) ) {
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					shareIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

					if (sharedFile != null && sharedFile.exists()) {
						// The cache file name ends with the current time in milliseconds, e.g. a
						// time of 1400000000000 gives a name ending in _1400000000000.jpg. The
						// delete below only clears a file that already has that exact name.
						File newSharedFile = new File(StorageManager.getInstance().getAppCatchDir() + File.separator + 
								"Galnevel_" + System.currentTimeMillis() + ".jpg");

						if (newSharedFile.exists()) {
							newSharedFile.delete();
						}

						sharedFile.renameTo(newSharedFile);
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newSharedFile));
					}

					shareIntent.setPackage(info.activityInfo.packageName);
					resolved =  true;
					break;
				}
			}
			if (!resolved)
				return;
			mainScreen.startActivity(shareIntent);
		}
	}


	/**
	 * Always goes through a chooser rather than a fixed app. Without a file, the body is plain
	 * text with newline separators and the subject is prefixed to it. With a file, the body is
	 * treated as HTML with <br> separators, the subject goes in EXTRA_SUBJECT, and a copy of the
	 * image is attached.
	 */
	public void shareContent(Activity mainScreen, File sharedFile, String subject, String sharingBody, boolean isFromURL){
		Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               
        if(sharedFile==null)
        {	        	
        	if(!isFromURL){
	        	// A store link is appended only when its constant is non-null, non-empty and not
	        	// the literal text "null". Passing isFromURL as true skips both links.
	        	if(AppConstants.ANDROID_URL!=null && !AppConstants.ANDROID_URL.equalsIgnoreCase("") && !AppConstants.ANDROID_URL.equalsIgnoreCase("null"))
	    			sharingBody+="\n\nGet "+AppConstants.APP_NAME+" Android app now from: "+AppConstants.ANDROID_URL;
	        	if(AppConstants.ITUNES_URL!=null && !AppConstants.ITUNES_URL.equalsIgnoreCase("") && !AppConstants.ITUNES_URL.equalsIgnoreCase("null"))
	        		sharingBody+="\n\nGet "+AppConstants.APP_NAME+" iPhone app now from: "+AppConstants.ITUNES_URL;
        	}
        	// In this text branch the footer is added even when isFromURL is true. In the HTML
        	// branch it sits inside the !isFromURL block and is skipped.
        	if(!AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO){	
        		sharingBody+="\n\nPowered by GalneVel";
        	
        	}
        	// The subject becomes the first line, e.g. subject "Hi" and body "Text" give
        	// "Hi\n\nText" followed by any appended lines.
        	sharingBody = subject +"\n\n"+sharingBody;
            intent.putExtra(android.content.Intent.EXTRA_TEXT, sharingBody);
            intent.setType("text/plain");
            
        }
        else
        {
        	        	       	
        	if(!isFromURL){
	        	if(AppConstants.ANDROID_URL!=null &&  !AppConstants.ANDROID_URL.equalsIgnoreCase("") && !AppConstants.ANDROID_URL.equalsIgnoreCase("null"))
	        		sharingBody+="<br><br>"+"Get "+AppConstants.APP_NAME+" Android app now from: "+AppConstants.ANDROID_URL;
	        	if(AppConstants.ITUNES_URL!=null &&  !AppConstants.ITUNES_URL.equalsIgnoreCase("") && !AppConstants.ITUNES_URL.equalsIgnoreCase("null"))
	        		sharingBody+="<br><br>"+"Get "+AppConstants.APP_NAME+" iPhone app now from: "+AppConstants.ITUNES_URL;
	        	if(!AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO){
	        		sharingBody+="<br/><br/><a href=\"www.galnevel.com\">Powered by GalneVel</a>";	
	        	}
        	}
        	

        	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        	// Html.fromHtml turns the <br> tags and the anchor into a Spanned, so receivers get
        	// formatted text rather than raw tags.
        	intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sharingBody));
        	intent.setType("image/jpg");
        	
        	if (sharedFile != null && sharedFile.exists()) {
				
        		File newSharedFile = new File("file:///" + 
        				StorageManager.getInstance().getAppCatchDir() + File.separator+ 
        				"Galnevel_"+System.currentTimeMillis()+".jpg");

				// The file is copied rather than moved, unlike in initShareIntent, so the caller's
				// file stays in place. If the copy throws, the exception is printed and the
				// chooser still starts without an attachment.
				File newFile = new File(StorageManager.getInstance().getAppCatchDir(), "Galnevel_"+System.currentTimeMillis()+".jpg");

				try {
					copyFile(sharedFile, newFile);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        
        mainScreen.startActivity(Intent.createChooser(intent, null));
        
	}

	/**
	 * Uses the same app selection and file move as initShareIntent. The differences are that the
	 * body is a plain String and mailID is set as the only recipient in EXTRA_EMAIL.
	 */
	public void initMailphotoIntent(Activity mainScreen, File sharedFile, String subject, String mailBody, String mailID) {
		boolean resolved = false;
		String mail = "mail";
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("image/jpeg");
		List<ResolveInfo> resInfo = mainScreen.getPackageManager().queryIntentActivities(emailIntent, 0);
		if (!resInfo.isEmpty()){
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(mail) || 
						info.activityInfo.name.toLowerCase().contains(mail) ) {
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailID});
					emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

					if (sharedFile != null && sharedFile.exists()) {
						File newSharedFile = new File(StorageManager.getInstance().getAppCatchDir() + File.separator + 
								"Galnevel_" + System.currentTimeMillis() + ".jpg");

						if (newSharedFile.exists()) {
							newSharedFile.delete();
						}

						sharedFile.renameTo(newSharedFile);
						emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newSharedFile));
					}

					emailIntent.setPackage(info.activityInfo.packageName);
					resolved =  true;
					break;
				}
			}
			if (!resolved)
				return;
			mainScreen.startActivity(emailIntent);
		}
	}

	/** False for the "null", empty, "true" and "false" markers that stand for no time. */
	private static boolean isTimeGiven(String seconds) {
		// Throws NullPointerException on a null argument, which is why setCalenderEvent checks
		// endDateMillis for null before calling this.
		return !seconds.equalsIgnoreCase("null") && !seconds.equalsIgnoreCase("") && !seconds.equalsIgnoreCase("true") && !seconds.equalsIgnoreCase("false");
	}

	public void setCalenderEvent(Context mainScreen, String strTitle, String startDateMillis, String endDateMillis, String strDescription, String address) {

		// Both times arrive as strings of seconds and are scaled to milliseconds, e.g.
		// "1400000000" becomes 1400000000000. startDateMillis is screened for the "null",
		// empty, "true" and "false" markers, and endTime is set only when endDateMillis passes
		// the same screen; any other non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		if(isTimeGiven(startDateMillis)){
			Intent intent = new Intent(Intent.ACTION_EDIT);

			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("title", strTitle);
			intent.putExtra("beginTime", Long.parseLong(startDateMillis)*1000);
			if(endDateMillis!=null && isTimeGiven(endDateMillis))
				intent.putExtra("endTime",Long.parseLong(endDateMillis)*1000);
			intent.putExtra("eventLocation", address);
			intent.putExtra("allDay", false);
			// The description is parsed as HTML here, while the reservation variant passes it
			// through as plain text.
			intent.putExtra("description", Html.fromHtml(strDescription));
			mainScreen.startActivity(intent);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	/**
	 * @param strTitle
	 * @param startDateMillis
	 * @param endDateMillis
	 * @param strDescription
	 * @param address
	 */
	public void setCalenderEventFromReservation(Context mainScreen, String strTitle, String startDateMillis, String endDateMillis, String strDescription, String address) {

		// Here the times are used as milliseconds with no scaling, e.g. "1400000000000" is passed
		// as is. endDateMillis must hold a number, because it is parsed without the screen applied
		// to startDateMillis.
		if(isTimeGiven(startDateMillis)){

			// Both branches build the same ACTION_EDIT event intent. This runtime check only
			// decides whether the location and description are included.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// For API Level 14 and later
				Intent intent = new Intent(Intent.ACTION_EDIT);

				intent.setType("vnd.android.cursor.item/event");

				intent.putExtra("title", strTitle);
				intent.putExtra("beginTime", Long.parseLong(startDateMillis));
				intent.putExtra("endTime",Long.parseLong(endDateMillis));
				intent.putExtra("eventLocation", address);

				intent.putExtra("allDay", false);
				intent.putExtra("description", strDescription);
				mainScreen.startActivity(intent);

			}
			else{
				// For Below API Level 14
				Intent intent = new Intent(Intent.ACTION_EDIT);

				intent.setType("vnd.android.cursor.item/event");
				// On this path the location and description are dropped.
				intent.putExtra("beginTime", Long.parseLong(startDateMillis));
				intent.putExtra("allDay", false);
				intent.putExtra("endTime", Long.parseLong(endDateMillis));
				intent.putExtra("title", strTitle);
				mainScreen.startActivity(intent);
			} 

		}
	}

	/**
	 * Copies the whole source in a single transferTo call from position 0 and overwrites dst. Both
	 * channels are closed in finally even when the transfer throws, and the IOException then
	 * reaches the caller; shareContent catches and prints it.
	 */
	public void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}


	/**
	 * Adds a like or an unlike, or opens the login screen if the user is not logged in
	 * @param mainScreen context
	 * @param _class id of the category
	 * @param foreign_id id of the entity
	 * @param like like or unlike value
	 */
	public void addLikeUnLike(Activity mainScreen, String _class, String foreign_id, int like) {
		// The async task is built with the stored fan id only when the user is logged in.
		// Otherwise the login screen opens with no FROM_SCREEN value.
		if (isUserLoggedIn(mainScreen)) {			
			SharedPreferences sp = StorageManager.getInstance().getSharedPrefs(mainScreen);
			String fanid = sp.getString("PREFS_FAN_ID", null);
			LikeUnlikeAsyncTask likeUnlikeAsync = new LikeUnlikeAsyncTask(mainScreen, _class, foreign_id, fanid, like);
			likeUnlikeAsync.execute();
		}else {					
			openLoginFragment(mainScreen, null);
		}
	}

	/**
	 * Adds the new post.
	 *
	 * @param mainScreen the main screen
	 */
	public void addNewPost(Activity mainScreen, int sectionCode) {
		initFBHandle(mainScreen);
		initTWHandle(mainScreen);
		boolean isLoggedIn = isUserLoggedIn(mainScreen);
		// AppConstants.isPreviewApp lets the post screen open even without a login. The request is
		// sent as a Message to HolderActivity's handler, so mainScreen must be a HolderActivity or
		// the cast throws ClassCastException. arg1 and the bundle keys are read by that handler.
		if(isLoggedIn || AppConstants.isPreviewApp) {

			Message msg = new Message();
			msg.arg1 = 2002;
			Bundle bundle = new Bundle();
			bundle.putString("PROPERTY_FRAGMENT_NAME", PostDialogActivity.class.getName());
			bundle.putInt("POSTED_MESSAGE_TYPE", 1);
			bundle.putString("PROPERTY_CLASS_NAME", "post");
			bundle.putString("PROPERTY_APP_TAB_ID", sectionCode + "");
			bundle.putBoolean("PROPERTY_ATTACHMENT_ALLOWED", true);
			msg.obj = bundle;

			((HolderActivity)mainScreen).mHandler.sendMessage(msg);
		} else {					
			openLoginFragment(mainScreen, null);
		}
	}

	/**
	 * Adds the new comment.
	 *
	 * @param mainScreen the main screen
	 * @param foreign_id the foreign_id
	 * @param className the className
	 * @param sectionCode 
	 */
	public void addNewComment(Activity mainScreen, String foreign_id, String className, int sectionCode) {
		initFBHandle(mainScreen);
		initTWHandle(mainScreen);
		boolean isLoggedIn = isUserLoggedIn(mainScreen);
		// Unlike addNewPost, there is no preview-app bypass here. The dialog fragment replaces the
		// content of R.id.rootFrameLayout directly and is added to the back stack, so Back returns
		// to the previous screen. commitAllowingStateLoss lets the commit run even after the
		// activity state has been saved, but the change is lost if the activity is later restored
		// from that state.
		if(isLoggedIn) {

			FragmentManager fragmentManager = ((HolderActivity)mainScreen).getSupportFragmentManager();
			PostDialogActivity spAstDialog = new PostDialogActivity();

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			Bundle bundle = new Bundle();
			bundle.putInt("POSTED_MESSAGE_TYPE", 2);
			bundle.putString("PROPERTY_CLASS_NAME", className);
			bundle.putString("PROPERTY_FOREIGN_ID", foreign_id);
			bundle.putBoolean("PROPERTY_ATTACHMENT_ALLOWED", false);
			spAstDialog.setArguments(bundle);

			fragmentTransaction.replace(R.id.rootFrameLayout, spAstDialog, "PostDialogActivity");
			fragmentTransaction.addToBackStack("PostDialogActivity");
			fragmentTransaction.commitAllowingStateLoss();

		} else {					
			openLoginFragment(mainScreen, null);
		}
	}
	/**
	 * Open login fragment which is used to login user using different login methods
	 * @param mainScreen
	 * @param postMessage 
	 */
	public void openLoginFragment(Activity mainScreen, String postMessage) {
		// StoreLogin is started for a result with request code 20000, so its reply arrives in
		// mainScreen's onActivityResult with that code. FROM_SCREEN is added only when postMessage
		// is non-null, while the fragment name and the empty fblike entry are always passed.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if(postMessage!=null){
			bundle.putString("FROM_SCREEN", postMessage);
		}
		bundle.putString("fblike", "");
		bundle.putString("PROPERTY_FRAGMENT_NAME", StoreLogin.class.getName());
		intent.putExtras(bundle);

		intent.setClass(mainScreen, StoreLogin.class);
		mainScreen.startActivityForResult(intent, 20000);	

	}

	/**
	 * Clears the stored fan details
	 */
	public void logout(Context ctx) {

		HolderActivity.isLoggedIn = true;
		// The location's catalog models are cleared only when a location model is loaded.
		if(Cart.getInstance().getLocationDataModel()!=null)
			Cart.getInstance().getLocationDataModel().setCatalogDataModels(null);
		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(ctx);
		SharedPreferences.Editor prefEditor = myPref.edit();

		// Passing null to putString removes each key, so later getString(..., null) calls see it
		// as absent and isUserLoggedIn returns false. The version entry is reset to "0" rather
		// than removed, and commit writes the changes synchronously.
		prefEditor.putString("version", "0");
		prefEditor.putString("PREFS_FAN_ID", null);
		prefEditor.putString("PREFS_FAN_GROUP_TYPE", null);
		prefEditor.putString("PREFS_FAN_NAME", null);
		prefEditor.putString("PREFS_FAN_EMAIL", null);
		prefEditor.putString("PREFS_LOGIN_TYPE", null);
		prefEditor.putString("PREFS_FAN_PHONE", null);
		prefEditor.putString("PREFS_FAN_PHOTO", null);
		prefEditor.putString("PREFS_FAN_EXTRA_INFO", null);
		prefEditor.putString("PREFS_FAN_SELECTED_LOCATIONS", null);
		prefEditor.putString("PREFS_FAN_SELECTED_INTERESTS", null);
		prefEditor.commit();
	}

	/**
	 * Unlike isPreviewAppSessionValid, an empty fan id counts as missing here. The cast requires
	 * mainScreen to be an Activity, otherwise ClassCastException is thrown.
	 */
	public boolean checkIfFanIDAvailable(Context mainScreen) {
		boolean isRet = false;
		SharedPreferences sp = StorageManager.getInstance().getSharedPrefs((Activity)mainScreen);
		String fanID = sp.getString("PREFS_FAN_ID", null);

		if(fanID!=null && !fanID.equalsIgnoreCase(""))
			isRet = true;

		return isRet;

	} 
}
