/*
 * Login panel view that lets a user sign in or out with the app's own account, Facebook or
 * Twitter, and registers a social identity with the app's server before reloading app data. initUi
 * inflates the layout, reads the saved login type from shared preferences to decide which of the
 * three buttons reads as logout, and wires this view to the Facebook utilities and the shared
 * Twitter handle. A click either confirms a logout in a dialog or starts a provider login. Twitter
 * results reach twitterLoginResultHandler and Facebook sessions reach facebookLoginCallback, and
 * both hand off to the RegisterOnCMS background task; store-login replies arrive through
 * SetPostData. A successful reply is written to preferences, callBigAPI then builds a
 * DataStoreModel with this view as its listener, and setData finishes the host activity, with the
 * isLogout flag choosing between completing a login and completing a logout.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.auth.TwitterHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.galnevel.datamodel.DataStoreModel;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.SettingTagData;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;
import com.galnevel.utilities.facebook.IFacebookCallback;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays four listener roles at once: button clicks, store-login replies (SetPostData), data-reload
 * completion (SetData) and Facebook session changes (facebookLoginCallback). Every handler casts
 * _context to Activity, so the view only works when hosted directly in an Activity.
 */
public class LoginScreen extends LinearLayout implements View.OnClickListener,ISetAsyncData, ISetData, IFacebookCallback {
	Context _context;
	AQuery aq;
	TextView textStoreLogin;
	TextView textTWLogin;
	TextView textFBLogin;
	SharedPreferences myPref;
	boolean isStoreLogin=false;
	View rootLayout;
	ISetView isetview;
	/**
	 * Parsed in initUi from the stored ALL JSON; stays null when parsing fails, and every
	 * set*Button method then falls back to fixed colours.
	 */
	private ButtonCustomStyle buttonCustomStyle;
	/**
	 * Set only when a logout is confirmed in a dialog; setData reads it to decide whether a
	 * finished data reload completes a login or a logout.
	 */
	private boolean isLogout = false;
	private FacebookUtilities facebookUtilities;
	/**
	 * Builds no UI: initUi runs only from the AttributeSet constructor, which is the one Android
	 * uses when inflating this view from XML.
	 */
	public LoginScreen(Context context) {
		super(context);
	}

	public LoginScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}
	
	/**
	 * Must run before any other method, because every other method dereferences the views,
	 * preferences and AQuery instance assigned here.
	 */
	private void initUi(Context context) {
		_context=context;
		aq=new AQuery(_context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the parent attaches the inflated layout to this LinearLayout, so
		// rootLayout is this view and findViewById searches its children.
		rootLayout= mInflater.inflate(R.layout.login_screen, this);
		textStoreLogin=(TextView)rootLayout.findViewById(R.id.textStoreLogin);
		textStoreLogin.setOnClickListener(this);
		textFBLogin=(TextView)rootLayout.findViewById(R.id.textFBLogin);
		textFBLogin.setOnClickListener(this);
		textTWLogin=(TextView)rootLayout.findViewById(R.id.textTWLogin);
		textTWLogin.setOnClickListener(this);
		// The handle is stored on the SocialManager singleton, so authorizeTwitter,
		// unauthorizeTwitter and onClick all read this one instance, and each new LoginScreen
		// replaces it. Its authenticated override only logs; the login outcome is handled in
		// twitterLoginResultHandler.
		SocialManager.getInstance().TwitterHandle = new TwitterHandle(
				(Activity)_context, getResources().getString(R.string.consumerKey), getResources().getString(R.string.consumerSecret)) {

			@Override
			protected void authenticated(String secret, String token) {
				AQUtility.debug("twitter", "authenticated");
			}

		};
		// Shared preferences from StorageManager hold the login type, the button style JSON and
		// the fan profile that the rest of this class reads and writes.
		myPref=StorageManager.getInstance().getSharedPrefs(_context);
		HomeTabData homeTabData = null;
		// Both lookups share one try, so if the tab lookup throws, the button style is not parsed
		// either; any exception here leaves buttonCustomStyle null and homeTabData possibly null,
		// and both cases are handled below.
		try {
			 homeTabData = ((MyGalneVelApplication)_context.getApplicationContext()).get_holderActivity().getHomeTabData(29);
			 
			 buttonCustomStyle = JSONParsingData.getInstance()
					.setButtonStyle(new JSONObject(myPref.getString(JSONConstants.ALL, null)));
		} catch (Exception e) {

			e.printStackTrace();
		}

		if(homeTabData != null){
			ImageView sectionBG = (ImageView)rootLayout.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
		}

		// The saved login type picks the highlighted logout button: FACEBOOK and TWITTER highlight
		// their own buttons, PREVIEW (a store login, as SetPostData saves it) highlights the store
		// button, and any other value, including the empty default, counts as logged out and hides
		// the edit-profile row.
		String loginType =	myPref.getString("PREFS_LOGIN_TYPE", "");
		TextView loginText = (TextView)rootLayout.findViewById(R.id.loginText);
		if(loginType.equals(LoginType.FACEBOOK.toString())){
			isStoreLogin = false;
			loginText.setText(_context.getString(R.string.you_are_currently_logged_in_with) + " "+ LoginType.FACEBOOK.toString());
			setFacebookButton();
		}else if(loginType.equals(LoginType.TWITTER.toString())){
			isStoreLogin = false;
			loginText.setText(_context.getString(R.string.you_are_currently_logged_in_with) + " "+LoginType.TWITTER.toString());
			setTwitterButton();
		}else if(loginType.equals(LoginType.PREVIEW.toString())){
			isStoreLogin = true;
			loginText.setText(_context.getString(R.string.you_are_currently_logged_in_with) + " "
					+ LoginType.PREVIEW.toString().toUpperCase(Locale.getDefault()));
			setStoreButton();
		}else{
			isStoreLogin = false;
			RelativeLayout editProfileRelative = (RelativeLayout)rootLayout.findViewById(R.id.editProfileRelative);
			editProfileRelative.setVisibility(GONE);
			setAllButtons();
		}
		// Style colours are stored without a leading hash, so one is prefixed before
		// Color.parseColor, here and in every set*Button method.
		if(buttonCustomStyle != null ){
			loginText.setTextColor(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()));
		}
		MobAppSettingDataModel mobAppSettingDataModel = JSONParsingData
				.getInstance().getMobappAppSettingDataModel(context);
		LinearLayout storeLoginLL = (LinearLayout) rootLayout
				.findViewById(R.id.storeLoginLL);
		LinearLayout Button_storelogin = (LinearLayout) rootLayout
				.findViewById(R.id.Button_storelogin);
		// Server settings can hide the store button or both social buttons; when social login is
		// off, the remaining store row gets extra vertical padding.
		if (!mobAppSettingDataModel.isGalnevelLogin()) {
			Button_storelogin.setVisibility(View.GONE);
		}
		LinearLayout Button_fblogin = (LinearLayout) rootLayout
				.findViewById(R.id.Button_fblogin);
		LinearLayout Button_twlogin = (LinearLayout) rootLayout
				.findViewById(R.id.Button_twlogin);
		if (!mobAppSettingDataModel.isSocialLogin()) {
			storeLoginLL.setPadding(0, 30, 0, 45);
			Button_fblogin.setVisibility(View.GONE);
			Button_twlogin.setVisibility(View.GONE);
		}
		
		// Registering this view as the IFacebookCallback lets facebookLoginCallback below receive
		// Facebook session changes.
		facebookUtilities = FacebookUtilities.getInstance((Activity)_context);
		facebookUtilities.setFacebookCallback(this);
		facebookUtilities.initialize();
		
		// In check-in mode with no open session, the simulated click enters onClick's Facebook
		// branch; because IS_FB_CHECKIN is still true, it skips the logout dialog and calls
		// authorizeFacebook. All three buttons are then disabled so no second login can start
		// meanwhile.
		if (LoginScreenManager.IS_FB_CHECKIN) {
			 
			if(!Session.getActiveSession().isOpened()) {
				textFBLogin.performClick();
				textFBLogin.setEnabled(false);
				textStoreLogin.setEnabled(false);
				textTWLogin.setEnabled(false);
			}
		}
	}

	 
	/**
	 * Styles the panel for a Facebook login: the Facebook pair gets full colours and the LOGOUT
	 * label, while the store and Twitter buttons keep login labels. Their fixed colours use
	 * Color.parseColor's eight-digit form, whose first byte is alpha, so they draw faded. Each
	 * button is an icon and a label given complementary corner radii, so the two join into one
	 * rounded shape.
	 */
	private void setFacebookButton() {
		((ImageView)rootLayout.findViewById(R.id.FBImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#314a7e")));
		textFBLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,_context.getResources().getColor(R.color.facebook)));
		if(buttonCustomStyle != null){
			 ((ImageView)rootLayout.findViewById(R.id.storeImage)).setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			textStoreLogin.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#"+buttonCustomStyle.getColor())));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundAndTransparency(0f, 16f, 0f, 16f, Color.parseColor("#"+buttonCustomStyle.getColor()),200));
			
		}else{
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#95A64C39")));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f, Color.parseColor("#95D05F2B")));
		}
		((ImageView)rootLayout.findViewById(R.id.TWImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#952a7fa0")));
		textTWLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,	Color.parseColor("#953ca8d0")));
		textStoreLogin.setText("LOGIN WITH "+ AppConstants.APP_NAME.toUpperCase(Locale.getDefault()));
		textTWLogin.setText(_context.getString(R.string.loginwith_twitter));
		textFBLogin.setText("LOGOUT FROM FACEBOOK");
	}
	/**
	 * Mirror of setFacebookButton for a Twitter login: Twitter gets full colours and the LOGOUT
	 * label, Facebook and the fallback store colours are drawn with an alpha byte.
	 */
	private void setTwitterButton(){
		((ImageView)rootLayout.findViewById(R.id.TWImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#2a7fa0")));
		textTWLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,_context.getResources().getColor(R.color.twitter)));
		if(buttonCustomStyle != null){
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			textStoreLogin.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#"+buttonCustomStyle.getColor())));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundAndTransparency(0f, 16f, 0f, 16f, Color.parseColor("#"+buttonCustomStyle.getColor()),200));
			
		}else{
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#95A64C39")));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f, Color.parseColor("#95D05F2B")));
		}
		 ((ImageView)rootLayout.findViewById(R.id.FBImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f, Color.parseColor("#95314a7e")));
		textFBLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,Color.parseColor("#953b5998")));
		textStoreLogin.setText("LOGIN WITH "+ AppConstants.APP_NAME.toUpperCase(Locale.getDefault()));
		textTWLogin.setText("LOGOUT FROM TWITTER");
		textFBLogin.setText(_context.getString(R.string.loginwith_facebook));
	}
	/**
	 * Store (PREVIEW) login layout: the store label becomes LOGOUT, its fallback colours are
	 * opaque six-digit values, Twitter stays in full colour and only Facebook is faded.
	 */
	private void setStoreButton(){
		textStoreLogin.setText("LOGOUT FROM "+ AppConstants.APP_NAME.toUpperCase(Locale.getDefault()));
		textTWLogin.setText(_context.getString(R.string.loginwith_twitter));
		textFBLogin.setText(_context.getString(R.string.loginwith_facebook));
		if(buttonCustomStyle != null){
			 ((ImageView)rootLayout.findViewById(R.id.storeImage)).setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			textStoreLogin.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#"+buttonCustomStyle.getColor())));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundAndTransparency(0f, 16f, 0f, 16f, Color.parseColor("#"+buttonCustomStyle.getColor()),200));
			
		}else{
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#A64C39")));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f, Color.parseColor("#D05F2B")));
		}
		 ((ImageView)rootLayout.findViewById(R.id.TWImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f, Color.parseColor("#2a7fa0")));
		textTWLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,_context.getResources().getColor(R.color.twitter)));
		((ImageView)rootLayout.findViewById(R.id.FBImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#95314a7e")));
		textFBLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,Color.parseColor("#953b5998")));
	}
	/**
	 * Nobody logged in: all three buttons show login labels in full colour. As in the other
	 * layouts, a custom style recolours only the store button.
	 */
	private void setAllButtons(){
		textStoreLogin.setText("LOGIN WITH "+ AppConstants.APP_NAME.toUpperCase(Locale.getDefault()));
		textTWLogin.setText("LOGIN WITH TWITTER");
		textFBLogin.setText("LOGIN WITH FACEBOOK");
		 
		if(buttonCustomStyle != null){
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			textStoreLogin.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#"+buttonCustomStyle.getColor())));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundAndTransparency(0f, 16f, 0f, 16f, Color.parseColor("#"+buttonCustomStyle.getColor()),200));
			
		}else{
			((ImageView)rootLayout.findViewById(R.id.storeImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#A64C39")));
			textStoreLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f, Color.parseColor("#D05F2B")));
		}
		  ((ImageView)rootLayout.findViewById(R.id.TWImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f, Color.parseColor("#2a7fa0")));
		textTWLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,_context.getResources().getColor(R.color.twitter)));
		((ImageView)rootLayout.findViewById(R.id.FBImage)).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16f, 0f, 16f, 0f,Color.parseColor("#314a7e")));
		textFBLogin.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0f, 16f, 0f, 16f,Color.parseColor("#3b5998")));
	}
	public void setViewListenor(ISetView setviewlistener) {
		this.isetview=setviewlistener;
	}
	/**
	 * Handles a store-login reply shaped as {"result":{...}}. A status of 0 shows the server's
	 * message; any other status saves the fan profile, optionally imports a shipping address, and
	 * then either finishes or reloads app data depending on the group.
	 */
	@Override
	public void SetPostData(String content) {
		try {
			JSONObject jobj = new JSONObject(content);
			boolean status=true;
			// Only a status of exactly 0 counts as failure; a missing result or status throws
			// JSONException, which is caught at the end and only printed, leaving the screen
			// unchanged.
			if(jobj.getJSONObject("result").getInt("status")==0){
				status=false;
			}
			else{
				status=true;
			}
			if(status){
				SharedPreferences.Editor prefEditor = myPref.edit();
				prefEditor.putString("PREFS_FAN_ID", jobj.getJSONObject("result").getString("fan_id"));
				// The server sends absent values as the text "null": the name then becomes "App
				// User", the group "1", and the optional fields below an empty string. An optional
				// key that is missing leaves any earlier saved value untouched.
				prefEditor.putString("PREFS_FAN_NAME", (jobj.getJSONObject("result").getString("name").equalsIgnoreCase("null") ? "App User":jobj.getJSONObject("result").getString("name")));
				prefEditor.putString("PREFS_FAN_GROUP_TYPE", (jobj.getJSONObject("result").getString("group").equalsIgnoreCase("null") ? "1":jobj.getJSONObject("result").getString("group")));
				prefEditor.putString("PREFS_FAN_EMAIL", jobj.getJSONObject("result").getString("email"));
				// Recording the login as PREVIEW is what makes initUi later mark the store button
				// as the logout button.
				prefEditor.putString("PREFS_LOGIN_TYPE", LoginType.PREVIEW.toString());
				if (jobj.getJSONObject("result").has("extra_info"))
					prefEditor.putString("PREFS_FAN_EXTRA_INFO", (jobj.getJSONObject("result").getString("extra_info").equalsIgnoreCase("null") ? "":jobj.getJSONObject("result").getString("extra_info")));
				if (jobj.getJSONObject("result").has("locations"))
					prefEditor.putString("PREFS_FAN_SELECTED_LOCATIONS",(jobj.getJSONObject("result").getString("locations").equalsIgnoreCase("null") ? "":jobj.getJSONObject("result").getString("locations")));
				if (jobj.getJSONObject("result").has("interests"))
					prefEditor.putString("PREFS_FAN_SELECTED_INTERESTS", (jobj.getJSONObject("result").getString("interests").equalsIgnoreCase("null") ? "":jobj.getJSONObject("result").getString("interests")));
				if(jobj.getJSONObject("result").has("bar_code"))
					prefEditor.putString("PREFS_FAN_BAR_CODE", (jobj.getJSONObject("result").getString("bar_code").equalsIgnoreCase("null") ? "":jobj.getJSONObject("result").getString("bar_code")));
				prefEditor.commit();
				
				JSONObject jobj1 = jobj.getJSONObject("result");
				// The address is copied into the local database only when the address table is
				// empty, so this path does not replace existing local addresses. Any failure while
				// saving is swallowed, and finally closes the database in every case.
				if(jobj1.has("shipping_address")) {
					DBProvider dbPro = DBProvider.getDatabaseHandle();
					dbPro.open();
					try {
						if(dbPro.getMenuTableManager().isTableEmpty("MENUS_DELIVERY_ADDRESSES")) {
							jobj1 = jobj1.getJSONObject("shipping_address");
							DeliveryAddress deliveryAddress = new DeliveryAddress();
							deliveryAddress.setName(jobj1.getString(JSONConstants.NAME));
							String title = jobj1.getString("address_line_1");
							deliveryAddress.setTitle(jobj1.getString("address_line_1"));
							deliveryAddress.setCountryCode("");
							deliveryAddress.setPhone(jobj1.getString(JSONConstants.PHONE));
							deliveryAddress.setEmail(jobj1.getString(JSONConstants.EMAIL));
							deliveryAddress.setAddressLine1(jobj1.getString("address_line_1"));
							deliveryAddress.setAddressLine2(jobj1.getString("address_line_2"));
							deliveryAddress.setCity(jobj1.getString(JSONConstants.CITY));
							DeliveryAddressList addressList = DeliveryAddressList.getInstance();
							addressList.addAddressInList(deliveryAddress);
							// An empty first line is not used as a title to delete by.
							if(!title.equals("")) {
								dbPro.getMenuTableManager().deleteAddress(title);
							}
							dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite((Activity)_context, deliveryAddress);
						}
					} catch(Exception e) {
						
					} finally {
						dbPro.close();
					}
				}
				
				// Group "1" ends the login at once with RESULT_OK and clears GROUP_LOGIN; any
				// other group reloads data through callBigAPI, whose completion reaches setData.
				// This reads the raw value, so a reply with group "null", though stored as "1"
				// above, takes the reload branch.
				if(jobj.getJSONObject("result").getString("group").equals("1")){
					SharedPreferences prefs = _context.getSharedPreferences("GROUP_LOGIN",Context.MODE_PRIVATE);
					prefEditor = prefs.edit();
					prefEditor.putBoolean("GROUP_LOGIN", false);
					prefEditor.commit();
					Intent result = new Intent();
					((Activity)_context).setResult(Activity.RESULT_OK, result);
					((Activity)_context).finish();
				}
				else{
					callBigAPI();
				}
			}else{
				Toast.makeText(_context, jobj.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each button follows one pattern: if someone is already logged in, a confirmation dialog
	 * offers to log out; otherwise the chosen login starts. The dialog text names the stored login
	 * type, except for PREVIEW, whose message names no provider.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.textStoreLogin){
			if(SocialManager.getInstance().isUserLoggedIn(_context)){
				String loginType =	myPref.getString("PREFS_LOGIN_TYPE", "");
				
				String message = null;
				if(LoginType.PREVIEW.toString().equalsIgnoreCase(loginType))
					message = _context.getString(R.string.logout_warning) + "?";
				else{
					message = _context.getString(R.string.logout_warning) +" from "+ myPref.getString("PREFS_LOGIN_TYPE", "") + "?" ;	
				}
				new AlertDialog.Builder(_context)
				.setTitle(R.string.warning).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					// isLogout is set first so that, if callBigAPI runs, the later setData takes
					// its logout branch. A non-empty saved group or a set GROUP_LOGIN flag causes
					// a data reload; otherwise the logout completes here by clearing both social
					// sessions, reopening the login screen and finishing.
					public void onClick(DialogInterface dialog, int which) {
						isLogout = true;
						SocialManager.getInstance().logout(_context);
						SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
						SharedPreferences pref = _context.getSharedPreferences("GROUP_LOGIN",Context.MODE_PRIVATE);
						String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
						if((groupID != null && !groupID.equals("")) || pref.getBoolean("GROUP_LOGIN", false)) {
							callBigAPI();	
						}else {
							Toast.makeText(_context, R.string.logout_successful, Toast.LENGTH_SHORT).show();
							unauthorizeFacebook();
							unauthorizeTwitter();
							SocialManager.getInstance().openLoginFragment((Activity)_context, null);
							((Activity)_context).finish();
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				})
				.show();
				
			}else{
				SocialManager.getInstance().openLoginFragment((Activity)_context, null);
			}
		}else if(v.getId()==R.id.textFBLogin){
			// During Facebook check-in the dialog is skipped even when a user is logged in, so the
			// programmatic click from initUi goes straight to authorizeFacebook.
			if(!LoginScreenManager.IS_FB_CHECKIN && SocialManager.getInstance().isUserLoggedIn(_context)){
				String loginType =	myPref.getString("PREFS_LOGIN_TYPE", "");
				
				String message = null;
				if(LoginType.PREVIEW.toString().equalsIgnoreCase(loginType))
					message = _context.getString(R.string.logout_warning) + "?";
				else{
					message = _context.getString(R.string.logout_warning) +" from "+ myPref.getString("PREFS_LOGIN_TYPE", "") + "?" ;	
				}
				new AlertDialog.Builder(_context)
				.setTitle(R.string.warning).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isLogout = true;
						SocialManager.getInstance().logout(_context);
						SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
						SharedPreferences pref = _context.getSharedPreferences("GROUP_LOGIN",Context.MODE_PRIVATE);
						String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
						if((groupID != null && !groupID.equals("")) || pref.getBoolean("GROUP_LOGIN", false)) {
							callBigAPI();
						}else {
							// An open Facebook session means the user is logging out of Facebook
							// itself; otherwise they were logged in another way, and confirming
							// switches them to Facebook by dropping Twitter and starting the
							// Facebook login.
							Session session = Session.getActiveSession();
							if(session != null && session.isOpened()) {
								unauthorizeFacebook();
								SocialManager.getInstance().openLoginFragment((Activity)_context, null);
								Toast.makeText(_context, R.string.logout_successful, Toast.LENGTH_SHORT).show();
								((Activity)_context).finish();
							}else {
								unauthorizeTwitter();
								authorizeFacebook();
							}
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}else{
				
			// The button stays disabled until facebookLoginCallback sees a CLOSED session, the
			// only place in this class that re-enables it.
			textFBLogin.setEnabled(false);	
			authorizeFacebook();
			}
		}else if(v.getId()==R.id.textTWLogin){
			if(SocialManager.getInstance().isUserLoggedIn(_context)){
				String loginType =	myPref.getString("PREFS_LOGIN_TYPE", "");
				
				String message = null;
				if(LoginType.PREVIEW.toString().equalsIgnoreCase(loginType))
					message = _context.getString(R.string.logout_warning) + "?";
				else{
					message = _context.getString(R.string.logout_warning) +" from "+ myPref.getString("PREFS_LOGIN_TYPE", "") + "?" ;	
				}
				new AlertDialog.Builder(_context)
				.setTitle(R.string.warning).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isLogout = true;
						SocialManager.getInstance().logout(_context);
						SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
						SharedPreferences pref = _context.getSharedPreferences("GROUP_LOGIN",Context.MODE_PRIVATE);
						String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
						if((groupID != null && !groupID.equals("")) || pref.getBoolean("GROUP_LOGIN", false)) {
							callBigAPI();
						}else {
							// Mirror of the Facebook case: an authenticated Twitter handle means
							// logging out of Twitter; otherwise confirming switches the user to
							// Twitter by dropping Facebook first.
							if(SocialManager.getInstance().TwitterHandle.authenticated()){
								unauthorizeTwitter();
								SocialManager.getInstance().openLoginFragment((Activity)_context, null);
								Toast.makeText(_context, R.string.logout_successful, Toast.LENGTH_SHORT).show();
								((Activity)_context).finish();
							}else {
								unauthorizeFacebook();
								authorizeTwitter();
							}
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
				
			}else{
				// No app-level login but a Twitter handle still authenticated: the leftover
				// Twitter session is ended instead of logging in again. Otherwise any Facebook
				// session is dropped before the Twitter login starts.
				if(SocialManager.getInstance().TwitterHandle.authenticated()){
					SocialManager.getInstance().logout(_context);
					unauthorizeTwitter();
					SocialManager.getInstance().openLoginFragment((Activity)_context, null);
					Toast.makeText(_context, R.string.logout_successful, Toast.LENGTH_SHORT).show();
					((Activity)_context).finish();
				}
				else {
					unauthorizeFacebook();
					authorizeTwitter();
				}	
			}
		}
	}
	/**
	 * Fetches the shared FacebookUtilities instance each time rather than using the field; the
	 * login outcome arrives later through facebookLoginCallback.
	 */
	private void authorizeFacebook() {
		
		FacebookUtilities facebookUtilities = FacebookUtilities.getInstance((Activity)_context);
		facebookUtilities.onClickLogin();
	}
	private void unauthorizeFacebook() {
		FacebookUtilities facebookUtilities = FacebookUtilities.getInstance((Activity)_context);
		facebookUtilities.onClickLogout();
	}
    public boolean isTwitterAuthorized() {
        return SocialManager.getInstance().TwitterHandle.authenticated();
    }
    /**
     * Acts only when the handle is authenticated. After unauth it blanks the two stored token keys
     * in the default preferences and calls SocialManager.logout, so the app's own login state is
     * cleared along with Twitter's.
     */
    public void unauthorizeTwitter() {
		if(SocialManager.getInstance().TwitterHandle.authenticated()){
			SocialManager.getInstance().TwitterHandle.unauth();
			// Expiring Token
			String TW_TOKEN = "aq.tw.token";
			String TW_SECRET = "aq.tw.secret";
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
			editor.putString(TW_TOKEN, null);
			editor.putString(TW_SECRET, null);
			editor.commit();
			SocialManager.getInstance().logout(_context);
		}
	}
    /**
     * AQuery signs the request with the shared Twitter handle and shows loginProgressBar while it
     * runs. On completion it calls, by reflection on this object, the method whose name is the
     * last argument, so renaming twitterLoginResultHandler without changing that string breaks the
     * callback.
     */
    public void authorizeTwitter() {
		String url2 = "https://api.twitter.com/1.1/statuses/user_timeline.json";
		aq.auth(SocialManager.getInstance().TwitterHandle)
		.progress(R.id.loginProgressBar)
		.ajax(url2, JSONArray.class, this, "twitterLoginResultHandler");
	}

	/**
	 * Reads the user from the first element of the returned timeline. A null array only logs the
	 * status; an empty array, or one without a user object, throws JSONException, which is
	 * printed, so no registration starts. The Twitter id goes into RegisterOnCMS's email slot and
	 * the birthday is null, so no birthYear is sent.
	 */
	public void twitterLoginResultHandler(String url, JSONArray json,
			AjaxStatus status) {
		if (json != null) {
			JSONObject userJsonObject;
			try {
				userJsonObject = json.getJSONObject(0).getJSONObject("user");
				String profile_image_url = userJsonObject.getString("profile_image_url");
				String name = userJsonObject.getString("name");
				String id = userJsonObject.getString("id");
				Log.d("MTK", "profile_image_url:" + profile_image_url + '\n' + " name:"
						+ name + '\n' + " id:" + id);
				
				new RegisterOnCMS(id, name, profile_image_url, null, LoginType.TWITTER).execute();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Log.d("MTK", "status code:" + status.getCode() + '\n' + " error:" + status.getError());
	}

   
    /**
     * For a group that is neither empty nor "1", the stored version is set to "0" before the
     * DataStoreModel is built; e.g. group "3" stores version "0", while group "1" leaves it
     * unchanged. This view is the model's ISetData listener, so its SetData override runs setData
     * afterwards.
     */
    private void callBigAPI() {
		 
    	 SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
		 SharedPreferences.Editor editor = prefs.edit();
		 String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
		 if((groupID != null && !groupID.equals("")) && !groupID.equals("1"))
		 editor.putString("version", "0");
		 editor.commit();
    	DataStoreModel dataModal = new DataStoreModel(_context,AppConstants.APP_ID,true);
 		dataModal.setData(this);
	}

	@Override
	public void SetData() {
		setData();
	}

	/**
	 * With isLogout false this completes a login: GROUP_LOGIN is set to true, which later logout
	 * confirmations read to decide whether to reload data; the app category and express flag are
	 * recomputed from the stored MOBAPP JSON; the analytics id is refreshed; and the activity
	 * finishes. With isLogout true it finishes the logout the dialog deferred.
	 */
	private void setData() { 
		if(!isLogout) {
			SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
			SharedPreferences pref = _context.getSharedPreferences("GROUP_LOGIN",Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = pref.edit();
			prefEditor.putBoolean("GROUP_LOGIN", true);
			prefEditor.commit();
			try {
				// A JSONException leaves APP_CATEGORY at its previous value, so the express check
				// below uses that value.
				AppConstants.APP_CATEGORY = JSONParsingData
						.getInstance()
						.setMobappDataModel(
								new JSONObject(prefs.getString(JSONConstants.MOBAPP,
										null))).getCategory_id();
	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// category 20 marks an express app
			if (AppConstants.APP_CATEGORY == 20) {
				AppConstants.isexpress = true;
			} else {
				AppConstants.isexpress = false;
			}			
			setAnalyticID();
			((Activity) _context).finish();
		}else {
			// Same teardown as the dialog's direct logout path: both social sessions are cleared
			// and the login screen is reopened before finishing.
			SocialManager.getInstance().logout(_context);
			Toast.makeText(_context, R.string.logout_successful, Toast.LENGTH_SHORT).show();
			unauthorizeFacebook();
			unauthorizeTwitter();
			SocialManager.getInstance().openLoginFragment((Activity)_context, null);
			((Activity)_context).finish();
		}
	}

	/**
	 * Each setting entry overwrites Analytic_id in turn, so the last entry's id is kept; an empty
	 * array leaves the previous value, and any parse failure is printed and ignored.
	 */
	private void setAnalyticID() {
		try {
			SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
			ArrayList<SettingTagData> settingdatas = JSONParsingData.getInstance()
					.setSettingData(new JSONArray(prefs.getString(JSONConstants.SETTING, null)));
			for (int i = 0; i < settingdatas.size(); i++) {
				AppConstants.Analytic_id = settingdatas.get(i).getAnalyticsId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers a Facebook or Twitter identity with the server off the main thread and saves the
	 * returned fan profile to preferences. The constructor values feed the request URL; groupID is
	 * filled in doInBackground only on success and is read in onPostExecute to decide between
	 * finishing and reloading data.
	 */
	class RegisterOnCMS extends AsyncTask<String, Void, Boolean>{
    	private ProgressDialog dialog;
    	String email;
    	String name; 
    	String photo;
    	String birthday;
    	/**
    	 * Stays empty when registration fails, so onPostExecute then neither finishes nor reloads.
    	 */
    	String groupID = "";
    	LoginType loginType;
    	public RegisterOnCMS(String email, String name, String photo, String birthday, LoginType loginType) {
    		this.email = email;
    		this.name = name;
    		this.photo = photo;
    		this.birthday = birthday;
    		this.loginType = loginType;
		}

		// Encodes a value for use as a URL query parameter; null stays the text "null".
		private String encode(String value) throws java.io.UnsupportedEncodingException {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}

    	protected void onPreExecute() {
    		super.onPreExecute();
    		// The cast requires the hosting Activity to be a LoginScreenManager. If it is
    		// finishing, the task cancels itself, and AsyncTask does not call onPostExecute for a
    		// cancelled task.
    		if(_context != null && !((LoginScreenManager)_context).isFinishing()) {
	    		dialog = new ProgressDialog(_context);
				dialog.setMessage(_context.getString(R.string.please_wait));
				dialog.show();
    		}else {
    			this.cancel(true);
    		}
    		
		}
		/**
		 * Returns false when the reply's status is not "1" or on any exception, including network
		 * and JSON errors; true means the profile was saved.
		 */
		protected Boolean doInBackground(String... params) {
			boolean back = true;
			try {
				String DeviceID = Utility.getUniqueIdentifierOfDevice(_context);
				// The request carries the device id, fixed deviceType and loginVia values, the
				// encoded name, email and photo, and the app id; birthYear is added only when a
				// birthday exists, and country_id only when the cart has a location with a
				// country.
				String fanwall_login_url = APIs.URL_SOCIAL_LOGIN + "?deviceId=" 
						+ DeviceID + "&deviceType=2&firstName=" + encode(name) + "&email=" + encode(email) 
						+ "&userPhoto=" + encode(photo) + "&loginVia=2&mobapp_id=" + AppConstants.APP_ID;
				
				if(birthday != null) {
					fanwall_login_url = fanwall_login_url + "&birthYear=" + encode(birthday);
				}
				if(Cart.getInstance().getLocationDataModel() != null && Cart.getInstance().getLocationDataModel().getCountryDataModel() != null) {
					fanwall_login_url = fanwall_login_url + "&country_id=" + Cart.getInstance().getLocationDataModel().getCountryDataModel().getId();
				}
				// Encoded values already contain no spaces, so this replace affects only the parts
				// appended without encoding, such as the device id or app id.
				InputStream in = HttpConnection.connect(Utility.replace(fanwall_login_url, " ", "%20"));
				String result = Utility.getString(in);
				JSONObject jobj = new JSONObject(result);
				jobj = jobj.getJSONObject("result");
				String succes = jobj.getString("status");
				if(result!=null && succes.equalsIgnoreCase("1")){
					SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
					SharedPreferences.Editor prefEditor = myPref.edit();

					// Only Facebook logins store the server's social_id.
					if(loginType.toString().equalsIgnoreCase(LoginType.FACEBOOK.toString())){
						prefEditor.putString("PREFS_FACEBOOK_ID",jobj.getString("social_id"));
					}


					prefEditor.putString("PREFS_FAN_ID", jobj.getString("fan_id"));
					// Name and photo are saved as sent rather than as returned, and the phone
					// preference takes the server's login_id.
					prefEditor.putString("PREFS_FAN_NAME", name);  
					prefEditor.putString("PREFS_FAN_PHOTO", photo);
					prefEditor.putString("PREFS_FAN_EMAIL", jobj.getString("email"));
					prefEditor.putString("PREFS_FAN_PHONE", jobj.getString("login_id"));
					// A group of "null" is stored as "1"; onPostExecute compares this converted
					// value, so such a login finishes instead of reloading.
					groupID = jobj.getString("group").equalsIgnoreCase("null")?"1":jobj.getString("group");
					prefEditor.putString("PREFS_FAN_GROUP_TYPE", groupID);
					prefEditor.putString("PREFS_LOGIN_TYPE", loginType.toString());
					if (jobj.has("extra_info"))
						prefEditor.putString("PREFS_FAN_EXTRA_INFO", (jobj.getString("extra_info").equalsIgnoreCase("null") ? "":jobj.getString("extra_info")));
					if (jobj.has(JSONConstants.LOCATIONS))
						prefEditor.putString("PREFS_FAN_SELECTED_LOCATIONS",(jobj.getString(JSONConstants.LOCATIONS).equalsIgnoreCase("null") ? "":jobj.getString(JSONConstants.LOCATIONS)));
					if (jobj.has(JSONConstants.INTERESTS))
						prefEditor.putString("PREFS_FAN_SELECTED_INTERESTS", (jobj.getString(JSONConstants.INTERESTS).equalsIgnoreCase("null") ? "":jobj.getString(JSONConstants.INTERESTS)));
					if(jobj.has("bar_code"))
						prefEditor.putString("PREFS_FAN_BAR_CODE", (jobj.getString("bar_code").equalsIgnoreCase("null") ? "":jobj.getString("bar_code")));
					// Committed before the shipping-address import, so the profile is saved even
					// if that import fails.
					prefEditor.commit();
					
					// Same import as in SetPostData: only into an empty address table, with errors
					// swallowed and the database always closed.
					if(jobj.has("shipping_address")) {
						DBProvider dbPro = DBProvider.getDatabaseHandle();
						dbPro.open();
						try {
							if(dbPro.getMenuTableManager().isTableEmpty("MENUS_DELIVERY_ADDRESSES")) {
								jobj = jobj.getJSONObject("shipping_address");
								DeliveryAddress deliveryAddress = new DeliveryAddress();
								deliveryAddress.setName(jobj.getString(JSONConstants.NAME));
								String title = jobj.getString("address_line_1");
								deliveryAddress.setTitle(jobj.getString("address_line_1"));
								deliveryAddress.setCountryCode("");
								deliveryAddress.setPhone(jobj.getString(JSONConstants.PHONE));
								deliveryAddress.setEmail(jobj.getString(JSONConstants.EMAIL));
								deliveryAddress.setAddressLine1(jobj.getString("address_line_1"));
								deliveryAddress.setAddressLine2(jobj.getString("address_line_2"));
								deliveryAddress.setCity(jobj.getString(JSONConstants.CITY));
								DeliveryAddressList addressList = DeliveryAddressList.getInstance();
								addressList.addAddressInList(deliveryAddress);
								if(!title.equals("")) {
									dbPro.getMenuTableManager().deleteAddress(title);
								}
								dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite((Activity)_context, deliveryAddress);
							}
						} catch(Exception e) {
							
						} finally {
							dbPro.close();
						}
					}
				}else{
					back=false;
				}
			} catch (Exception e) {
				back =false;
			}
			return back;
		}
    	
    	@Override
    	protected void onPostExecute(Boolean result) {
    		super.onPostExecute(result);
    		if(dialog != null && dialog.isShowing())
    			dialog.dismiss();
    		if(result) {
	    		if(loginType == LoginType.FACEBOOK){
	    			Toast.makeText(_context, getResources().getString(R.string.fb_login_success), Toast.LENGTH_SHORT).show();
	    		}else if(loginType == LoginType.TWITTER){
	    			Toast.makeText(_context, getResources().getString(R.string.tw_login_success), Toast.LENGTH_SHORT).show();
	    		}
    		}else {
    			if(loginType == LoginType.FACEBOOK){
	    			Toast.makeText(_context, getResources().getString(R.string.fb_login_failed), Toast.LENGTH_SHORT).show();
	    		}else if(loginType == LoginType.TWITTER){
	    			Toast.makeText(_context, getResources().getString(R.string.tw_login_failed), Toast.LENGTH_SHORT).show();
	    		}
    		}
    		if(groupID.equals("1")){
    			SharedPreferences prefs = _context.getSharedPreferences("GROUP_LOGIN",Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putBoolean("GROUP_LOGIN", false);
				prefEditor.commit(); 
    			((Activity)_context).finish();
    		}else if(result) {
    			callBigAPI();	
    		}
    	}
    }

	/**
	 * Holds the Facebook registration task. Once the Graph callback assigns it, later open-state
	 * callbacks on this view skip the me-request; nothing in this class resets it.
	 */
	private RegisterOnCMS executeOnExecutor = null;
	/**
	 * Switches on session.getState() rather than the state argument. CLOSED re-enables the
	 * Facebook button that onClick disabled. For both open states: with no stored fan id it
	 * requests the Graph user and registers it through RegisterOnCMS; with a fan id already stored
	 * it skips registration, reports success and finishes. IS_FB_CHECKIN is cleared after either
	 * open state.
	 */
	@Override
	public void facebookLoginCallback(Session session, SessionState state,
			Exception exception) {
		switch(session.getState()) {
		case CLOSED:
			textFBLogin.setEnabled(true);
			Toast.makeText(_context, R.string.logout_successful, Toast.LENGTH_SHORT).show();
			break;
		case OPENED:
			Log.i("Facebook",""+session);
			if(!SocialManager.getInstance().checkIfFanIDAvailable(_context)) {
				if(executeOnExecutor == null){
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						// callback after Graph API response with user object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								System.out.println("User="+user);
								String name = user.getName();
								String id = user.getId();
								// getProperty returns null when the user record has no email, and
								// RegisterOnCMS then sends it as the text "null".
								String email = (String) user.getProperty("email");
								String birthday = user.getBirthday();
								String photo = "http://graph.facebook.com/" + id + "/picture?type=square&width=200&height=200";

								executeOnExecutor =  new RegisterOnCMS(email, name, photo, birthday, LoginType.FACEBOOK);
								// executeOnExecutor exists only from API level 11, so older
								// devices fall back to execute().
								if(Build.VERSION.SDK_INT >= 11){
									executeOnExecutor.executeOnExecutor(Utility.threadPoolExecutor);
								} else {
									executeOnExecutor.execute();
								}
							}else if(LoginScreenManager.IS_FB_CHECKIN) {
								((Activity)_context).finish();
							}
							if (response != null) {
								System.out.println("Response="+response);
							}
						}
					}).executeAsync();
				}
			}else {
				Toast.makeText(_context, getResources().getString(R.string.fb_login_success), Toast.LENGTH_SHORT).show();
				((Activity)_context).finish();
			}
			// Cleared right after the me-request is queued, before its callback runs, so later
			// clicks show the normal logout dialog again.
			LoginScreenManager.IS_FB_CHECKIN = false;
			break;
		case OPENED_TOKEN_UPDATED:
			// Same handling as OPENED, so a refreshed token also registers the user if no fan id
			// is stored yet.
			if(!SocialManager.getInstance().checkIfFanIDAvailable(_context)) {
				if(executeOnExecutor == null){
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						// callback after Graph API response with user object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								System.out.println("User="+user);
								String name = user.getName();
								String id = user.getId();
								String email = (String) user.getProperty("email");
								String birthday = user.getBirthday();
								String photo = "http://graph.facebook.com/" + id + "/picture?type=square&width=200&height=200";

								executeOnExecutor =  new RegisterOnCMS(email, name, photo, birthday, LoginType.FACEBOOK);
								if(Build.VERSION.SDK_INT >= 11){
									executeOnExecutor.executeOnExecutor(Utility.threadPoolExecutor);
								} else {
									executeOnExecutor.execute();
								}
							}else if(LoginScreenManager.IS_FB_CHECKIN) {
								((Activity)_context).finish();
							}
							if (response != null) {
								System.out.println("Response="+response);
							}
						}
					}).executeAsync();
				}
			}else {
				Toast.makeText(_context, getResources().getString(R.string.fb_login_success), Toast.LENGTH_SHORT).show();
				((Activity)_context).finish();
			}
			LoginScreenManager.IS_FB_CHECKIN = false;
			break;
		default:
			break;
		}
		Log.i("Facebook",""+session);
	}
}
