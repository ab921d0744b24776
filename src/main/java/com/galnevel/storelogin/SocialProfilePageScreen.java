/*
 * A compound view for a fan who signed in through a social network: it shows the stored name,
 * email, phone and photo, lets the fan edit email and phone, and posts the changes to the
 * account-update endpoint. initUi fills and styles everything from shared preferences. onClick
 * validates both fields and starts a PostAsync with this view as its listener. The response comes
 * back to SetPostData, which writes the returned fields into the same preference keys and asks the
 * ISetView to show page 0. Only the AttributeSet constructor runs initUi, and setViewListenor must
 * be called before a successful response arrives.
 */
package com.galnevel.storelogin;

import android.content.Context;
import com.galnevel.utilities.APIs;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.social.LoginType;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialProfilePageScreen extends  LinearLayout implements View.OnClickListener, ISetData, ISetAsyncData{

	/**
	 * Set through setViewListenor; SetPostData calls setView(0) on it without a null check.
	 */
	ISetView isetview;
	EditText emailEditText, phoneEditText;
	View Button_saveChangesButton;
	Context _context;
	View rootLayout;
	/**
	 * Read once in initUi and sent back unchanged as firstName in the update request, because the
	 * name has no edit field here.
	 */
	String firstName;
	public SocialProfilePageScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation and all field lookups happen only here, so a view built with the one-argument
		// constructor has null fields.
		initUi(context);
	}
	
	public SocialProfilePageScreen(Context context) {
		super(context);
	}
	
	public void setViewListenor(ISetView isetview){
		this.isetview = isetview;
	}

	@SuppressWarnings("deprecation")
	private void initUi(Context context) {
		_context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		// With a non-null root, inflate attaches the layout to this LinearLayout and returns that
		// root, so rootLayout is this view.
		rootLayout = mInflater.inflate(R.layout.social_profile_page_screen, this);
		emailEditText = (EditText) rootLayout.findViewById(R.id.emailEditText);
		phoneEditText = (EditText) rootLayout.findViewById(R.id.phoneEditText);
		Button_saveChangesButton = rootLayout.findViewById(R.id.Button_saveChangesButton);
		
		final ImageView profileImageView = (ImageView) rootLayout.findViewById(R.id.profileImageView);
		ImageView loginTypeImageView = (ImageView) rootLayout.findViewById(R.id.loginTypeImageView);
		TextView nameTextView = (TextView) rootLayout.findViewById(R.id.nameTextView);
		// The save button is itself a layout, and its label and arrow are looked up inside it
		// rather than in the root.
		TextView title = (TextView)Button_saveChangesButton.findViewById(R.id.textTitle);
		title.setText(_context.getString(R.string.save_changes));
		
		Button_saveChangesButton.setOnClickListener(this);
		final AQuery aq = new AQuery(_context);
		SharedPreferences myPref = StorageManager.getInstance()
				.getSharedPrefs(_context);
		
		// Missing keys default to "", so a fan with no saved data gets empty fields rather than
		// null.
		firstName= myPref.getString("PREFS_FAN_NAME", "");
		String phone = myPref.getString("PREFS_FAN_PHONE", "");
		String email = myPref.getString("PREFS_FAN_EMAIL", "");
		String photo = myPref.getString("PREFS_FAN_PHOTO", "");
		String loginType = myPref.getString("PREFS_LOGIN_TYPE", "");
		
		
		nameTextView.setText(firstName);
		// SetPostData stores server fields with getString, so a preference can hold the literal
		// text "null"; such values leave the field empty.
		if(!phone.equalsIgnoreCase("null"))
			phoneEditText.setText(phone);
		if(!email.equalsIgnoreCase("null"))
			emailEditText.setText(email);

		final RelativeLayout topRelativeLayout = (RelativeLayout) rootLayout.findViewById(R.id.topRelativeLayout);
		
		// Any other value, including an empty or missing login type, gets the twitter colour and
		// icon.
		if(loginType.equals(LoginType.FACEBOOK.toString()))
		{
			topRelativeLayout.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, _context
											.getResources().getColor(
													R.color.facebook)));
			loginTypeImageView.setImageDrawable(_context.getResources().getDrawable(R.drawable.facebook));
		}
		
		else
		{
			topRelativeLayout.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, _context
											.getResources().getColor(
													R.color.twitter)));
			loginTypeImageView.setImageDrawable(_context.getResources().getDrawable(R.drawable.twitter));
		}
		
		// Only values starting with "http" count as remote photos; an empty or relative value
		// shows the placeholder.
		if (photo.startsWith("http")) {
			String imageURL = Utility.getSquareImageThumbPhotoURL(photo, 300, 300);
			
			// A bitmap already in the AQuery cache is shown at once with rounded corners.
			// Otherwise AQuery loads it asynchronously with file caching, a 300 px target width
			// and the placeholder as fallback.
			Bitmap bitmap = aq.getCachedImage(imageURL);
			
			if(bitmap != null)
				profileImageView.setImageBitmap(Utility.getRoundedCornerBitmap(bitmap));
			else
			{
				aq.id(profileImageView).image(imageURL, false, true, 300, R.drawable.no_image_logo,new BitmapAjaxCallback() {

					@Override
					protected void callback(String url, ImageView iv,Bitmap bm, AjaxStatus status) {
						// The callback sets the image itself so it can round the corners; a null
						// bitmap leaves the fallback in place.
						if (bm != null) {
							iv.setImageBitmap(Utility.getRoundedCornerBitmap(bm));
						}
					};
				});
			}
		}
		else
		{
			profileImageView.setImageDrawable(_context.getResources().getDrawable(R.drawable.no_image_logo));
		}

		HomeTabData homeTabData = null;
		ButtonCustomStyle buttonCustomStyle = null;
		// Both lookups share one try, so an exception in the first also skips parsing the button
		// style. Anything that fails leaves its value null, and the defaults below are used.
		try {

			MyGalneVelApplication application = (MyGalneVelApplication) _context
					.getApplicationContext();
			// 29 is the section id of the social profile screen
			homeTabData = application.get_holderActivity().getHomeTabData(29);

			// The stored button-style JSON lives under JSONConstants.ALL and is null when it was
			// never saved.
			String buttonStyle = myPref.getString(
					JSONConstants.ALL, null);

			buttonCustomStyle = JSONParsingData
					.getInstance().setButtonStyle(new JSONObject(buttonStyle));

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (homeTabData != null) {
			
			ImageView sectionBG = (ImageView) rootLayout
					.findViewById(R.id.sectionBG);
			
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
		}

		// Custom colours apply only when both hex strings have at least six characters. Each is
		// prefixed with '#' before parsing, so "1a2b3c" becomes #1a2b3c. Otherwise the button gets
		// the dark grey background with the same 5-unit corners.
		if (buttonCustomStyle != null && buttonCustomStyle.getColor() != null
				&& buttonCustomStyle.getColor().length() >= 6
				&& buttonCustomStyle.getText_color() != null
				&& buttonCustomStyle.getText_color().length() >= 6) {
			ImageView arrow = (ImageView) Button_saveChangesButton.findViewById(R.id.arrow);
			// SRC_ATOP tints the arrow's visible pixels with the text colour, so it matches the
			// title.
			arrow.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), android.graphics.PorterDuff.Mode.SRC_ATOP);
			title.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
			Button_saveChangesButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5.0f,5.0f,5.0f,5.0f,
					Color.parseColor("#"+buttonCustomStyle.getColor() )));
				
			
		} else
		{
			Button_saveChangesButton
			.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(5.0f,
							5.0f,
							5.0f,
							5.0f,
							_context.getResources().getColor(
									R.color.dark_gray_bg)));
			
		}
		
	}


	@Override
	public void SetData() {
		
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.Button_saveChangesButton ) {
			// && short-circuits: when the email check fails, the phone is not checked, so only the
			// email toast appears.
			if(isValidEmail() && isValidPhone())
			{
				if(Utility.isOnline(_context))
				{
					// Trimmed values are sent, so surrounding spaces never reach the server.
					String enteredEmail= emailEditText.getText().toString().trim();
					String enteredPhone=phoneEditText.getText().toString().trim();
					
					SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// An absent fan id is sent as an empty string.
					String fanID = myPref.getString("PREFS_FAN_ID", "");
					nameValuePair.add(new BasicNameValuePair("fan_id",fanID));
					// The phone number is the account's login_id, and SetPostData stores the
					// returned login_id back as PREFS_FAN_PHONE.
					nameValuePair.add(new BasicNameValuePair("login_id",enteredPhone));
					nameValuePair.add(new BasicNameValuePair("email",enteredEmail));
					nameValuePair.add(new BasicNameValuePair("firstName",firstName));
					nameValuePair.add(new BasicNameValuePair("social_login","1"));
					nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
					
					// The request is sent asynchronously, and the reply reaches SetPostData
					// through the listener set on the next line.
					PostAsync checkLoginAPIAsyncTask = new PostAsync(_context,APIs.SNP_LOGIN_UPDATE_ACCOUNT);
					checkLoginAPIAsyncTask.setDataListoner(this);
					checkLoginAPIAsyncTask.execute(nameValuePair);
				}
				else
				{
					Toast.makeText(_context,
							_context.getString(R.string.internet_not_available),
							Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
	
	@SuppressWarnings("deprecation")
	private boolean isValidEmail()
	{
		boolean isValidEmail=false;
		// An empty or whitespace-only value and a value failing Patterns.EMAIL_ADDRESS both show
		// the same toast and return false.
		if (emailEditText.getText().toString().trim().equalsIgnoreCase("")) {

			Toast.makeText(_context,
					_context.getString(R.string.enter_valid_email),
					Toast.LENGTH_SHORT).show();
		}

		else if (!android.util.Patterns.EMAIL_ADDRESS
				.matcher(emailEditText.getText().toString().trim()).matches()) {

			Toast.makeText(_context,
					_context.getString(R.string.enter_valid_email),
					Toast.LENGTH_SHORT).show();
		} 
		else
		{
			isValidEmail = true;
		}
		return isValidEmail;
	}
	@SuppressWarnings("deprecation")
	private boolean isValidPhone()
	{
		boolean isValidPhone=false;
		
		// Same two-step check as isValidEmail, using Patterns.PHONE and the phone message.
		if (phoneEditText.getText().toString().trim().equalsIgnoreCase("")) {

			Toast.makeText(_context,
					_context.getString(R.string.enter_valid_phone),
					Toast.LENGTH_SHORT).show();
		}

		else if (!android.util.Patterns.PHONE
				.matcher(phoneEditText.getText().toString().trim()).matches()) {

			Toast.makeText(_context,
					_context.getString(R.string.enter_valid_phone),
					Toast.LENGTH_SHORT).show();
		} 
		else
		{
			isValidPhone = true;
		}
		return isValidPhone;
	}

	/**
	 * Expects a body of the form {"result":{...}}. A status of "1" (compared ignoring case) means
	 * success; any other status shows the result's "error" text.
	 */
	@Override
	public void SetPostData(String data) {

		try {
			JSONObject jsonobj = new JSONObject(data);
			JSONObject jsondata = jsonobj.getJSONObject("result");
			if (jsondata.has("status") && jsondata.getString("status")
						.equalsIgnoreCase("1")) {
					
					// On success, the server's message is shown and six profile fields replace the
					// stored ones, including fan id and photo.
					Toast.makeText(_context, jsondata.getString("message"), Toast.LENGTH_SHORT).show();
					
					SharedPreferences myPref = StorageManager.getInstance()
							.getSharedPrefs(_context);
					SharedPreferences.Editor prefEditor = myPref.edit();
					prefEditor.putString("PREFS_FAN_ID",jsondata.getString("fan_id"));
					prefEditor.putString("PREFS_FAN_NAME",	jsondata.getString("name"));
					prefEditor.putString("PREFS_FAN_EMAIL",jsondata.getString("email"));
					prefEditor.putString("PREFS_FAN_GROUP_TYPE",jsondata.getString("group"));
					prefEditor.putString("PREFS_FAN_PHONE",jsondata.getString("login_id"));
					prefEditor.putString("PREFS_FAN_PHOTO",jsondata.getString("photo"));
					// commit writes synchronously, so the new values are stored before the view
					// switches to page 0.
					prefEditor.commit();
					isetview.setView(0);
			}
			else
				Toast.makeText(_context, jsondata.getString("error"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			// Malformed JSON or any missing key lands here. If that happens mid-way through the
			// success branch, the editor is never committed, so stored values stay unchanged.
			e.printStackTrace();
			Toast.makeText(_context,
					_context.getString(R.string.menus_someting_went_wrong_please_try_after_some_time),
					Toast.LENGTH_SHORT).show();
		}
	}
}
