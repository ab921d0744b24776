/*
 * A LinearLayout for changing the user's login identifier, either a phone number or an email,
 * chosen by the mobile app settings. initUi builds the screen, styles the submit button from
 * stored preferences and shows the current value saved under PREFS_FAN_PHONE or PREFS_FAN_EMAIL.
 * On submit, onClick validates the two entries with the matching validator and posts fan_id,
 * mobapp_id and the new identifier to the account-update endpoint through PostAsync. SetPostData
 * then opens StoreLogin with the new identifier and the returned verification code. The fields
 * isPhoneAvailable, fanID and enteredPhone or enteredEmail are set before the request and read
 * again in that callback.
 */
package com.galnevel.storelogin;

import android.content.Context;
import com.galnevel.utilities.APIs;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileScreen extends LinearLayout implements View.OnClickListener, ISetData, ISetAsyncData {

	Context			_context;
	View 			rootLayout;
	EditText 		firstEditText;
	EditText 		secondEditText;
	View 			Button_submitButton;
	/**
	 * Starts as true, so when no app settings model is found the screen behaves in phone mode
	 * while keeping the layout's default labels.
	 */
	boolean 		isPhoneAvailable = true;
	/**
	 * enteredPhone and enteredEmail stay empty until a submit passes validation. SetPostData
	 * passes one of them on to the next screen.
	 */
	String 			enteredPhone = "";
	String 			enteredEmail = "";
	String			fanID;
	ISetView		isetview;
	
	@Override
	public void SetData() {

	}
	
	/**
	 * This is the constructor that inflates the layout and sets _context and all the view fields
	 * used by onClick and the validators.
	 */
	public EditProfileScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	public EditProfileScreen(Context context) {
		super(context);
	}
	
	public void setViewListenor(ISetView isetview2) {
		isetview = isetview2;
	}
	
	private void initUi(Context context) {
		_context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = mInflater.inflate(R.layout.edit_profile_screen, this);
		
		firstEditText 		 =	(EditText)	rootLayout.findViewById(R.id.firstEditText);
		secondEditText 		 =	(EditText)	rootLayout.findViewById(R.id.secondEditText);
		TextView text 		 =	(TextView)	rootLayout.findViewById(R.id.text);
		TextView currentTV 	 =	(TextView)	rootLayout.findViewById(R.id.currentTV);
		TextView currentNumberText 	= 	(TextView)	rootLayout.findViewById(R.id.currentNumberText);
		TextView newFirstFieldTV 	= 	(TextView)	rootLayout.findViewById(R.id.newFirstFieldTV);
		TextView reenterFieldTV 	= 	(TextView)	rootLayout.findViewById(R.id.reenterFieldTV);
		Button_submitButton	=	rootLayout.findViewById(R.id.Button_submitButton);
		TextView title1 	=	(TextView)	Button_submitButton.findViewById(R.id.textTitle);
		ImageView icon =(ImageView)rootLayout.findViewById(R.id.icon);
		icon.setColorFilter(_context.getResources().getColor(R.color.login_text_blue));

		title1.setText(_context.getString(R.string.submit));
		
		SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
		ButtonCustomStyle buttonCustomStyle = null;
    	try {
            buttonCustomStyle = JSONParsingData.getInstance().setButtonStyle(new JSONObject(prefs.getString(JSONConstants.ALL, null)));
        }
        catch (Exception e) {
			e.printStackTrace();
		}    
    	
    	// The style JSON stores colours without a hash, so "#" is added before parsing, e.g.
    	// "FF0000" becomes "#FF0000". If parsing failed, buttonCustomStyle is null and the button
    	// falls back to login_text_blue.
    	if (buttonCustomStyle != null && buttonCustomStyle.getColor() != null) {
    		text.setTextColor(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()));
    		ImageView icon1 =(ImageView)rootLayout.findViewById(R.id.icon);
    		icon1.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()), PorterDuff.Mode.SRC_ATOP);
			ImageView arrow =(ImageView) Button_submitButton.findViewById(R.id.arrow);
			arrow.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			title1.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
			Button_submitButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5, Color.parseColor("#"+buttonCustomStyle.getColor())));
    	} else {
    		Button_submitButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5, _context.getResources().getColor(R.color.login_text_blue)));
    	}
    	
		Button_submitButton.setOnClickListener(this);
		
		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
		// Missing values default to "", so the current-value label is blank for a user with no
		// saved phone or email.
		String phone = myPref.getString("PREFS_FAN_PHONE", "");
		String email = myPref.getString("PREFS_FAN_EMAIL", "");
		
		MobAppSettingDataModel mobAppSettingDataModel = JSONParsingData.getInstance().getMobappAppSettingDataModel(context);
		if (mobAppSettingDataModel != null) {
			// The app setting fixes the mode for the lifetime of this view. onClick and
			// SetPostData both branch on isPhoneAvailable.
			if (mobAppSettingDataModel.isPhone()) {
				isPhoneAvailable = true;
				text.setText("Change Phone Number");
				currentTV.setText("Current Number");
				newFirstFieldTV.setText("New Number");
				reenterFieldTV.setText("Re-enter New Number");
				firstEditText.setHint("Enter Number");
				secondEditText.setHint("Enter Number");
				
				currentNumberText.setText(phone);
			}
			else {
				isPhoneAvailable = false;
				text.setText("Change Email ID");
				currentTV.setText("Current Email ID");
				newFirstFieldTV.setText("New Email ID");
				reenterFieldTV.setText("Re-enter New Email ID");
				firstEditText.setHint("Enter Email ID");
				secondEditText.setHint("Enter Email ID");
				
				currentNumberText.setText(email);
				
				TextView warningText3 =(TextView)	rootLayout.findViewById(R.id.warningText3);
				warningText3.setVisibility(View.VISIBLE);
				// A space and the app name are appended to whatever text the layout gives
				// warningText3, and it is shown only in email mode.
				warningText3.setText(warningText3.getText().toString().trim()+" "+AppConstants.APP_NAME);
			}
		}
		
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		// The database is opened around the tab lookup and closed in finally even if the lookup
		// throws. A failed lookup leaves homeTabData null, so no section background is set.
		bdPro.open();
		HomeTabData homeTabData = null;
		try {
			MyGalneVelApplication application = (MyGalneVelApplication) _context.getApplicationContext();
			homeTabData = application.get_holderActivity().getHomeTabData(29);
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			bdPro.close();
		}
		
		if (homeTabData != null) {
			ImageView sectionBG = (ImageView)rootLayout.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {			
			case R.id.Button_submitButton:
				
				// Connectivity is checked before validation, so an offline user gets the internet
				// toast even when the entries are invalid.
				if (Utility.isOnline(_context)) {

					SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
					List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
					// Kept in a field because SetPostData forwards it to StoreLogin. It defaults
					// to "" when no fan ID was stored.
					fanID = myPref.getString("PREFS_FAN_ID", "");
					nameValuePair.add(new BasicNameValuePair("fan_id", fanID));
					
					nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
					if (isPhoneAvailable) {
						// When validation fails, the validator has already shown its toast, and
						// returning here sends nothing.
						if (!isValidPhone()) 
							return;
						
						// The second field is sent; validation has already made sure it equals the
						// first.
						enteredPhone = secondEditText.getText().toString().trim();
						nameValuePair.add(new BasicNameValuePair("login_id", enteredPhone));
						
					}
					else {
						if (!isValidEmail()) 
							return;
						
						enteredEmail = secondEditText.getText().toString().trim();
						nameValuePair.add(new BasicNameValuePair("email", enteredEmail));
					}
					PostAsync checkLoginAPIAsyncTask =new PostAsync(
							_context,
							APIs.SNP_LOGIN_KEY_UPDATE_ACCOUNT);
					checkLoginAPIAsyncTask.setDataListoner(this);
					checkLoginAPIAsyncTask.execute(nameValuePair);
				}
				else 
					Toast.makeText(_context, _context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
				break;
		}
	}


	private boolean isValidEmail() {
		
		boolean status = false;
		if (firstEditText .getText().toString().trim().equalsIgnoreCase("") || 
				secondEditText.getText().toString().trim().equalsIgnoreCase("")) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
		}
		else if (!firstEditText.getText().toString().trim().equals(secondEditText.getText().toString().trim())) {
			Toast.makeText(_context, _context.getString(R.string.email_not_matching), Toast.LENGTH_SHORT).show();
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(firstEditText.getText().toString().trim()).matches() && 
				!Patterns.EMAIL_ADDRESS.matcher(secondEditText.getText().toString().trim()).matches()) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
		}
		else {
			status = true;
		}
			  
		return status;
	}

	/**
	 * This follows the same order as the email check but uses Patterns.PHONE and phone-specific
	 * messages. Equal entries such as "9876543210" in both fields pass.
	 */
	private boolean isValidPhone() {
		
		boolean status = false;
		if (firstEditText .getText().toString().trim().equalsIgnoreCase("") || 
				secondEditText.getText().toString().trim().equalsIgnoreCase("")) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_phone), Toast.LENGTH_SHORT).show();
		}
		else if (!firstEditText.getText().toString().trim().equals(secondEditText.getText().toString().trim())) {
			Toast.makeText(_context, _context.getString(R.string.number_not_matching), Toast.LENGTH_SHORT).show();
		}
		else if (!Patterns.PHONE.matcher(firstEditText.getText().toString().trim()).matches() && 
				!Patterns.PHONE.matcher(secondEditText.getText().toString().trim()).matches()) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_phone), Toast.LENGTH_SHORT).show();
		}
		else {
			status = true;
		}
			  
		return status;
	}


	@Override
	public void SetPostData(String json) {
		
		try {
			// Only the nested result object is kept. Its status is read as a string, so a numeric
			// 1 and the string "1" both count as success.
			JSONObject jsonObject = new JSONObject(json).getJSONObject("result");
			
			if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("1")) {
				Toast.makeText(_context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

				// open the verification code screen for the new login id
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The bundle tells StoreLogin to open screen number 3 and carries the fan ID, the
				// new identifier for the current mode, and the server's verification code.
				bundle.putInt("SCREEN_NO", 3);
				bundle.putString("FAN_ID", fanID);
				
				if (isPhoneAvailable)
					bundle.putString("PHONE", enteredPhone);
				else
					bundle.putString("EMAIL", enteredEmail);
				
				// A missing verification_code throws here after the success toast was already
				// shown, so the catch then shows the generic error as well.
				bundle.putString("CODE", jsonObject.getString("verification_code"));
				bundle.putString("PROPERTY_FRAGMENT_NAME", StoreLogin.class.getName());
				intent.putExtras(bundle);
				intent.setClass(_context, StoreLogin.class);
				_context.startActivity(intent);
			}
			else
				Toast.makeText(_context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
			
		} catch (JSONException e) {

			e.printStackTrace();
			Toast.makeText(_context, _context.getString(R.string.menus_someting_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
		}
	}
}
