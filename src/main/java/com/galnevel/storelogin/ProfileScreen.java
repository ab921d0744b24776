/*
 * Shows a profile form where the user can edit the name, email and phone kept in shared
 * preferences, and posts the changes to the account update API. initUi inflates the layout, styles
 * the buttons from a stored JSON button style or from fallback colors, and fills the fields from
 * the saved values. When app settings are present, they decide whether phone or email is the fixed
 * identifier: that field is locked, and only its change button is shown, which hands control to
 * the host through ISetView. Saving validates the fields and sends them with the stored fan id.
 * SetPostData writes the server's reply back to the same preference keys and returns the host to
 * view 0.
 */
package com.galnevel.storelogin;

import android.content.Context;
import com.galnevel.utilities.APIs;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

/**
 * Acts as its own click listener for the three buttons and as the async listener for the update
 * response.
 */
public class ProfileScreen extends LinearLayout implements View.OnClickListener, ISetData,ISetAsyncData{

	Button changePhoneButton, changeEmailButton;
	View Button_saveChangesButton;
	/**
	 * Host callback used to switch screens; onClick and SetPostData call it without a null check,
	 * so setViewListenor must run before either can fire.
	 */
	ISetView isetview;
	Context _context;
	EditText nameEditText, emailEditText, phoneEditText;
	View rootLayout;
	boolean isPhoneAvailable=true;

	public ProfileScreen(Context context) {
		super(context);
	}

	/**
	 * The inflation constructor builds the whole UI here, so the layout and saved values are ready
	 * as soon as the view is created from XML.
	 */
	public ProfileScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	@Override
	public void SetData() {

	}

	public void setViewListenor(ISetView isetview) {
		this.isetview = isetview;
	}

	private void initUi(Context context) {

		_context = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = mInflater.inflate(R.layout.profile_screen, this);

		nameEditText = (EditText) rootLayout.findViewById(R.id.nameEditText);
		emailEditText = (EditText) rootLayout.findViewById(R.id.emailEditText);
		phoneEditText = (EditText) rootLayout.findViewById(R.id.phoneEditText);

		Button_saveChangesButton = rootLayout
				.findViewById(R.id.Button_saveChangesButton);
		changeEmailButton = (Button) rootLayout
				.findViewById(R.id.changeEmailButton);
		changePhoneButton = (Button) rootLayout
				.findViewById(R.id.changePhoneButton);
		// The save control is a composite view, so its label is a textTitle child inside it rather
		// than the view's own text.
		TextView title1=(TextView)Button_saveChangesButton.findViewById(R.id.textTitle);
		title1.setText(_context.getString(R.string.save_changes));

		SharedPreferences prefs = _context.getSharedPreferences(
				AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);

		ButtonCustomStyle buttonCustomStyle=null;
		// If the ALL key is absent or its JSON does not parse, the exception is caught here and
		// buttonCustomStyle stays null, which selects the fallback colors below.
		try {
			buttonCustomStyle = JSONParsingData.getInstance().setButtonStyle(
					new JSONObject(prefs.getString(JSONConstants.ALL, null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Style colors are stored as hex without a leading "#", so for example a color of "3366CC"
		// becomes "#3366CC" before parsing; heading color tints the header text and icon, and text
		// color tints the save label and arrow.
		if (buttonCustomStyle!=null && buttonCustomStyle.getColor() != null) {
			TextView text=(TextView)rootLayout.findViewById(R.id.text);
			text.setTextColor(Color.parseColor("#" + buttonCustomStyle.getHeading_text_color()));
			ImageView icon=(ImageView)rootLayout.findViewById(R.id.icon);
			icon.setColorFilter(Color.parseColor("#" + buttonCustomStyle.getHeading_text_color()), PorterDuff.Mode.SRC_ATOP);
			ImageView arrow = (ImageView) Button_saveChangesButton
					.findViewById(R.id.arrow);
			arrow.setColorFilter(Color.parseColor("#" + buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			title1.setTextColor(Color.parseColor("#" + buttonCustomStyle.getText_color()));
			// All four corners get the same 5.0f radius, so the three buttons share one rounded
			// shape and differ only in fill color.
			Button_saveChangesButton.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(
							5.0f, 5.0f, 5.0f, 5.0f, Color.parseColor("#"
									+ buttonCustomStyle.getColor())));
			changeEmailButton.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(
							5.0f, 5.0f, 5.0f, 5.0f, Color.parseColor("#"
									+ buttonCustomStyle.getColor())));
			changePhoneButton.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(
							5.0f, 5.0f, 5.0f, 5.0f, Color.parseColor("#"
									+ buttonCustomStyle.getColor())));

		} else  {
			// Without a custom style, save uses the dark gray resource and both change buttons use
			// the blue login color.
			Button_saveChangesButton
				.setBackgroundDrawable(Utility
						.getGradientDrawableWithSpecificCornerRound(5.0f,
								5.0f, 5.0f, 5.0f,
								_context.getResources().getColor(
										R.color.dark_gray_bg)));
			changePhoneButton
					.setBackgroundDrawable(Utility
							.getGradientDrawableWithSpecificCornerRound(
									5.0f,
									5.0f,
									5.0f,
									5.0f,
									_context.getResources().getColor(
											R.color.login_text_blue)));
			changeEmailButton
					.setBackgroundDrawable(Utility
							.getGradientDrawableWithSpecificCornerRound(
									5.0f,
									5.0f,
									5.0f,
									5.0f,
									_context.getResources().getColor(
											R.color.login_text_blue)));
		}

		// If the settings model is null, neither branch runs and field states and button
		// visibility stay as the layout defines them.
		MobAppSettingDataModel mobAppSettingDataModel=JSONParsingData.getInstance().getMobappAppSettingDataModel(context);
		if(mobAppSettingDataModel!=null){
			// Phone mode locks the phone field completely (disabled, not focusable, not clickable)
			// because the phone is changed only through the change-phone flow.
			if(mobAppSettingDataModel.isPhone()){
				isPhoneAvailable=true;
				changePhoneButton.setVisibility(View.VISIBLE);
				changeEmailButton.setVisibility(View.GONE);
				phoneEditText.setEnabled(false);
				phoneEditText.setFocusable(false);
				phoneEditText.setClickable(false);
			}else {
				// Email mode only makes the email field unfocusable and unclickable; it is not
				// disabled, so it keeps its enabled look.
				isPhoneAvailable=false;
				changePhoneButton.setVisibility(View.GONE);
				changeEmailButton.setVisibility(View.VISIBLE);
				emailEditText.setFocusable(false);
				emailEditText.setClickable(false);
			}
		}

		Button_saveChangesButton.setOnClickListener(this);
		changeEmailButton.setOnClickListener(this);
		changePhoneButton.setOnClickListener(this);

		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);

		// Missing keys fall back to empty strings, so a user with no saved profile sees blank
		// fields rather than a crash.
		String name = myPref.getString("PREFS_FAN_NAME", "");
		String phone = myPref.getString("PREFS_FAN_PHONE", "");
		String email = myPref.getString("PREFS_FAN_EMAIL", "");


		nameEditText.setText(name);
		phoneEditText.setText(phone);
		emailEditText.setText(email);

		// The database handle is opened around the tab lookup and closed in finally, so it is
		// released even when the lookup throws.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		HomeTabData homeTabData = null;
		try {
			MyGalneVelApplication application = (MyGalneVelApplication) _context
					.getApplicationContext();
			// Any failure here, including a missing holder activity, is caught and leaves
			// homeTabData null, which skips the background image.
			homeTabData = application
					.get_holderActivity().getHomeTabData(29);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			bdPro.close();
		}

		if (homeTabData != null) {
			ImageView sectionBG = (ImageView) rootLayout.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG,R.color.catalog_light_bg);
		}
	}

	/**
	 * Save and the two change buttons are told apart by view id; both change buttons lead to the
	 * same host view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_saveChangesButton:
			// The checks short-circuit left to right, so a bad email stops before name and phone
			// are checked; the email and phone checks show their own toast, and the generic
			// fill-fields toast follows any failure, so a blank name with a valid email shows only
			// the generic one.
			if (isValidEmail() && isValidName() && isValidPhone()) {
				String enteredName = nameEditText.getText().toString().trim();
				String enteredEmail = emailEditText.getText().toString().trim();
				String enteredPhone = phoneEditText.getText().toString().trim();

				if (Utility.isOnline(_context)) {
				SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
				
				// The request carries the stored fan id plus the trimmed field values; an absent
				// fan id is sent as an empty string.
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				String fanID = myPref.getString(
						"PREFS_FAN_ID", "");
				nameValuePair
						.add(new BasicNameValuePair("fan_id",
								fanID));
				// The phone number is sent as login_id, and SetPostData reads login_id back into
				// the saved phone.
				nameValuePair
						.add(new BasicNameValuePair("login_id",
								enteredPhone));
				nameValuePair
				.add(new BasicNameValuePair("email",
						enteredEmail));
				nameValuePair
						.add(new BasicNameValuePair("firstName",
								enteredName));
				nameValuePair.add(new BasicNameValuePair(
						"mobapp_id", AppConstants.APP_ID));
				PostAsync checkLoginAPIAsyncTask = new PostAsync(_context,
						APIs.SNP_LOGIN_UPDATE_ACCOUNT);
				// Registers this view as the task's data listener, so the reply arrives through
				// SetPostData.
				checkLoginAPIAsyncTask.setDataListoner(this);
				checkLoginAPIAsyncTask
						.execute(nameValuePair);
				} else {
					Toast.makeText(_context,
							_context.getString(R.string.internet_not_available),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(_context,_context.getString(R.string.please_fill_fields),Toast.LENGTH_SHORT).show();			}
			break;
		case R.id.changePhoneButton:		
		case R.id.changeEmailButton:
			 isetview.setView(2);
			break;

		default:
			break;
		}
	}

	/**
	 * Unlike the email and phone checks, a blank name raises no toast of its own; whitespace-only
	 * input counts as blank because of trim.
	 */
	private boolean isValidName() {
		boolean valid = false;
		if (nameEditText.getText().toString().trim().equalsIgnoreCase("")) {
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Empty input and a pattern mismatch show the same toast; the empty check runs first only to
	 * avoid matching a blank string.
	 */
	private boolean isValidEmail() {
		boolean valid = false;
		if (emailEditText.getText().toString().trim().equalsIgnoreCase("")) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
		} else if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString().trim()).matches()) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Uses the platform phone pattern on the trimmed text; blank and malformed input both show the
	 * enter-valid-phone toast.
	 */
	private boolean isValidPhone() {
		boolean valid = false;
		if (phoneEditText.getText().toString().trim().equalsIgnoreCase("")) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_phone), Toast.LENGTH_SHORT).show();
		}  else if (!Patterns.PHONE.matcher(phoneEditText.getText().toString().trim()).matches()) {
			Toast.makeText(_context, _context.getString(R.string.enter_valid_phone), Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Handles the update reply, which must contain a "result" object; a missing result or any JSON
	 * error lands in the catch and shows the generic error toast.
	 */
	@Override
	public void SetPostData(String data) {
		try {
			JSONObject jsonObject= new JSONObject(data);
			JSONObject result=jsonObject.getJSONObject("result");
			// Success requires a "status" key whose string value equals "1", ignoring case; any
			// other value shows the server's "error" text instead.
			if(result.has("status") && result.getString("status").equalsIgnoreCase("1")){
					Toast.makeText(_context, result.getString("message"), Toast.LENGTH_SHORT).show();
					SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
					
					// All six keys are put before the single commit, so if any field is missing
					// from the reply, getString throws before commit and none of the saved profile
					// values change.
					SharedPreferences.Editor prefEditor = myPref.edit();
					prefEditor.putString("PREFS_FAN_ID", result.getString("fan_id"));
					prefEditor.putString("PREFS_FAN_NAME", result.getString("name"));
					prefEditor.putString("PREFS_FAN_EMAIL", result.getString("email"));
					prefEditor.putString("PREFS_FAN_GROUP_TYPE", result.getString("group"));
					prefEditor.putString("PREFS_FAN_PHONE", result.getString("login_id"));
					prefEditor.putString("PREFS_FAN_PHOTO", result.getString("photo"));
					
					prefEditor.commit();

					// The host is sent to view 0 only after the new values are committed.
					isetview.setView(0);
			}else {
				Toast.makeText(_context, result.getString("error"), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// This runs even after the success toast has shown, when a later field in the reply is
			// missing.
			Toast.makeText(_context,_context.getString(R.string.menus_someting_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
		}
	}

}
