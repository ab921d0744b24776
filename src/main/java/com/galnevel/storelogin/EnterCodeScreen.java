/*
 * Shows a screen for entering a verification code, styles it from stored button JSON, and checks
 * the typed code against the expected code held in a field. Callers first load state through
 * setData, setDataForEditProfile or SetCode. That choice sets ischeck and isEditProfile, which
 * decide what the submit and resend buttons post. Every request goes through PostAsync with this
 * view as its listener, and the numeric flag records which request was last sent so that
 * SetPostData can parse the reply. A successful sign-up whose group is not "1" starts a
 * DataStoreModel load, whose SetData callback refreshes app constants and finishes the hosting
 * Activity.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.DataStoreModel;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.SettingTagData;
import com.galnevel.db.DBProvider;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A compound view that handles its own clicks and receives both the post replies (ISetAsyncData)
 * and the store data load callback (ISetData).
 */
public class EnterCodeScreen extends LinearLayout implements View.OnClickListener,
		ISetAsyncData, ISetData {
	Context _context;
	/**
	 * 0 until a request is sent; 1 is the account verification, 2 the account resend and 3 the
	 * forgot-password resend. SetPostData branches on it only outside edit-profile mode.
	 */
	int flag  = 0;
	/**
	 * Receives setView(4) when a code entered in the SetCode flow matches. It must be set through
	 * setViewListenor before that click, because the field is used without a null check.
	 */
	ISetView isetview;
	EditText txtcode;

	View btn_login;
	LinearLayout btn_resend;
	/**
	 * True after SetCode and false after setData; setDataForEditProfile leaves it as it was.
	 */
	boolean ischeck = false;
	private String name;
	private String email;
	private String password;
	private String phone;
	/**
	 * The expected verification code. Resend replies overwrite it, so submit is always compared
	 * against the newest code received.
	 */
	private String code;
	private String fanID;
	boolean isEditProfile;
	/**
	 * Decides whether callEdiProfileAPI adds verify=1: false on submit, true on resend.
	 */
	boolean isResendClicked;

	public EnterCodeScreen(Context context) {
		super(context);
		initUi(context);
	}

	public EnterCodeScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	public void setViewListenor(ISetView isetview) {
		this.isetview = isetview;
	}

	private void initUi(Context context) {
		_context = context;

		LayoutInflater mInflater;
	    mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = mInflater.inflate(R.layout.store_enter_code, this);
		
		txtcode = (EditText) findViewById(R.id.txtcode);
		btn_resend = (LinearLayout) findViewById(R.id.btn_resend);
		btn_login = findViewById(R.id.btn_login);

		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setColorFilter(getResources().getColor(R.color.sky_blue),
				PorterDuff.Mode.SRC_ATOP);

		TextView title2 = (TextView) btn_login.findViewById(R.id.textTitle);
		title2.setText(_context.getString(R.string.store_submit));

		ButtonCustomStyle buttonCustomStyle = null;

		// If the ALL entry is missing or unparsable, the exception is caught below,
		// buttonCustomStyle stays null, and the default sky-blue branch runs.
		SharedPreferences prefs = _context.getSharedPreferences(
				AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);

		try {
			buttonCustomStyle = JSONParsingData
					.getInstance()
					.setButtonStyle(
							new JSONObject(prefs.getString(JSONConstants.ALL,
									null)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stored colours have no leading '#', so one is prepended before parsing. The heading
		// colour tints the resend text, the login label and both top images; the text colour tints
		// the submit arrow and title; the main colour fills both buttons with corner radius 5.
		if (buttonCustomStyle != null && buttonCustomStyle.getColor() != null) {
			TextView txtlogin = (TextView) view.findViewById(R.id.txtlogin);
			TextView textTitle = (TextView) btn_resend
					.findViewById(R.id.textTitle);
			ImageView arrow1 = (ImageView) btn_resend.findViewById(R.id.arrow);
			textTitle
					.setTextColor(Color.parseColor("#"
							+ buttonCustomStyle.getHeading_text_color()));
			txtlogin.setTextColor(Color.parseColor("#"
					+ buttonCustomStyle.getHeading_text_color()));

			arrow1.setColorFilter(Color.parseColor("#"
					+ buttonCustomStyle.getHeading_text_color()),
					PorterDuff.Mode.SRC_ATOP);
			imageView1.setColorFilter(Color.parseColor("#"
					+ buttonCustomStyle.getHeading_text_color()),
					PorterDuff.Mode.SRC_ATOP);

			ImageView arrow = (ImageView) btn_login
					.findViewById(R.id.arrow);
			arrow.setColorFilter(Color.parseColor("#"
					+ buttonCustomStyle.getText_color()),
					PorterDuff.Mode.SRC_ATOP);
			title2.setTextColor(Color.parseColor("#"
					+ buttonCustomStyle.getText_color()));

			btn_resend
					.setBackgroundDrawable(Utility
							.getGradientDrawableWithSpecificCornerRound(5, 5,
									5, 5, Color.parseColor("#"
											+ buttonCustomStyle.getColor())));

			btn_login
					.setBackgroundDrawable(Utility
							.getGradientDrawableWithSpecificCornerRound(5, 5,
									5, 5, Color.parseColor("#"
											+ buttonCustomStyle.getColor())));
		} else {
			// Without a custom style, only the submit button gets a drawn background; the resend
			// button keeps its layout background.
			btn_login.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,
							context.getResources().getColor(R.color.sky_blue)));
		}

		btn_resend.setOnClickListener(this);
		btn_login.setOnClickListener(this);

		// Home tab 29 is fetched through the application's holder activity while the database
		// handle is open. The finally block closes the handle even when the lookup throws.
		HomeTabData homeTabData = null;
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			MyGalneVelApplication application = (MyGalneVelApplication) _context
					.getApplicationContext();
			homeTabData = application
					.get_holderActivity().getHomeTabData(29);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			bdPro.close();
		}

		// The section background is set only when tab data was found; otherwise the layout default
		// stays.
		if (homeTabData != null) {
			ImageView sectionBG = (ImageView) view.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context,
					homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
		}

	}

	/**
	 * Sign-up flow: stores the details that the create-account posts send, and clears both mode
	 * flags.
	 */
	public void setData(String name, String email, String password,
			String phone, String code) {
		ischeck = false;
		this.name = name;
		this.email = email;
		this.password = password;
		this.phone = phone;
		this.code = code;
		isEditProfile = false;
	}

	/**
	 * Edit-profile flow: fanID and the phone/email pair feed callEdiProfileAPI. Name and password
	 * are not set, and ischeck is not touched.
	 */
	public void setDataForEditProfile(String fanID, String email,
			String phone, String code) {
		this.email = email;
		this.phone = phone;
		this.fanID = fanID;
		this.code = code;
		isEditProfile = true;
	}
	/**
	 * Sets ischeck, so a matching code only switches the view, and resend uses the forgot-password
	 * request as long as isEditProfile is false.
	 */
	public void SetCode(String code, String phone, String email) {
		ischeck = true;
		this.code = code;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_login:
			// Input is trimmed and compared case-insensitively. If code is null, equalsIgnoreCase
			// returns false, so only the toast is shown.
			if (txtcode.getText().toString().trim().equalsIgnoreCase(code)) {

				// In the SetCode flow a match makes no network call; it only moves the listener to
				// view 4.
				if (ischeck) {
					isetview.setView(4);
				} else {
					// When offline, nothing is sent and no message is shown.
					if (Utility.isOnline(_context)) {
						// Set before sending so that SetPostData parses the reply as an account
						// verification.
						flag =1;
						if (!isEditProfile) {

							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair(
									"mobapp_id", AppConstants.APP_ID));
							nameValuePair.add(new BasicNameValuePair("email",
									email));
							nameValuePair.add(new BasicNameValuePair("login_id",
									phone));
							// verify=1 is what separates this post from the resend post to the
							// same endpoint, which leaves it out.
							nameValuePair.add(new BasicNameValuePair("verify",
									"1"));
							nameValuePair.add(new BasicNameValuePair("password",
									password));
							nameValuePair.add(new BasicNameValuePair(
									"firstName", name));

							PostAsync checkLoginAPIAsyncTask = new PostAsync(
									_context, APIs.SNP_LOGIN_CREATE_ACCOUNT);

							checkLoginAPIAsyncTask.setDataListoner(this);
							checkLoginAPIAsyncTask
									.execute(new List[] { nameValuePair });

						} else {

							// Clearing the flag makes callEdiProfileAPI include verify=1 for this
							// submit.
							isResendClicked = false;
							callEdiProfileAPI();
						}
					}

				}
			} else {
				Toast.makeText(_context, "Please Enter Valid code",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_resend:
			// Outside edit mode, resend re-posts the create-account request without verify (flag
			// 2) or, after SetCode, the forgot-password request (flag 3). In edit mode it posts
			// the key update without verify, and flag is left unchanged because SetPostData
			// ignores it there.
			if (!isEditProfile) {
				if (!ischeck) {
					if (Utility.isOnline(_context)) {
						flag =2;
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair(
								"mobapp_id", AppConstants.APP_ID));
						nameValuePair.add(new BasicNameValuePair("login_id",
								phone));
						nameValuePair.add(new BasicNameValuePair("password",
								password));
						nameValuePair.add(new BasicNameValuePair(
								"firstName", name));
						nameValuePair.add(new BasicNameValuePair("email", email));

						PostAsync checkLoginAPIAsyncTask = new PostAsync(
								_context, APIs.SNP_LOGIN_CREATE_ACCOUNT);

						checkLoginAPIAsyncTask.setDataListoner(this);
						checkLoginAPIAsyncTask
								.execute(new List[] { nameValuePair });
					}
				} else {
					
					if (Utility.isOnline(_context)) {
						flag =3;
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						// A static flag from StoreLoginScreen decides whether the account is
						// identified by email or by phone.
						if (StoreLoginScreen.sIsEmailEntered) {
							nameValuePair.add(new BasicNameValuePair("email",
									email));
						} else {
							nameValuePair.add(new BasicNameValuePair(
									"login_id", phone));
						}
						nameValuePair.add(new BasicNameValuePair(
								"mobapp_id", AppConstants.APP_ID));

						PostAsync checkLoginAPIAsyncTask = new PostAsync(
								_context, APIs.SNP_LOGIN_FORGOT_PASSWORD);

						checkLoginAPIAsyncTask.setDataListoner(this);
						checkLoginAPIAsyncTask
								.execute(new List[] { nameValuePair });
					}

				}
			} else {
				isResendClicked = true;
				callEdiProfileAPI();
			}
			break;
		}
	}

	/**
	 * Posts the key-update request for fanID. A non-empty phone takes precedence and is sent as
	 * login_id, otherwise the email is sent. Phone must not be null here, because equalsIgnoreCase
	 * is called on it.
	 */
	private void callEdiProfileAPI() {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("fan_id", fanID));
		nameValuePair.add(new BasicNameValuePair(
				"mobapp_id", AppConstants.APP_ID));
		if (!isResendClicked) {
			nameValuePair.add(new BasicNameValuePair("verify", "1"));
		}
		if (!phone.equalsIgnoreCase("")) {
			nameValuePair.add(new BasicNameValuePair("login_id",
					phone));
		} else {
			nameValuePair.add(new BasicNameValuePair("email", email));
		}
		PostAsync checkLoginAPIAsyncTask = new PostAsync(_context,
				APIs.SNP_LOGIN_KEY_UPDATE_ACCOUNT);
		checkLoginAPIAsyncTask.setDataListoner(this);
		checkLoginAPIAsyncTask.execute(new List[] { nameValuePair });
	}

	/**
	 * On status "1" this shows the message and takes the new verification_code. When "result" or
	 * that code is missing, it throws JSONException, so SetPostData falls back to
	 * parseEditProfileUpdateAPI. Any other status shows the generic error without throwing.
	 */
	private void parseEditProfileAPI(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		JSONObject result = json.getJSONObject("result");
		if (result.has("status")
				&& result.getString("status").equalsIgnoreCase("1")) {
			Toast.makeText(_context, result.getString("message"),
					Toast.LENGTH_SHORT).show();

			code = result.getString("verification_code");
		} else {
			Toast.makeText(
					_context,
					_context.getString(R.string.menus_someting_went_wrong_please_try_after_some_time),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * On status "1" this saves the returned profile under the PREFS_FAN_* keys, marks the login
	 * type PREVIEW and finishes the Activity. A missing key throws before commit, so nothing is
	 * saved and the error is only printed.
	 */
	private void parseEditProfileUpdateAPI(String data) {
		try {
			JSONObject json = new JSONObject(data);
			JSONObject result = json.getJSONObject("result");
			if (result.has("status")
					&& result.getString("status").equalsIgnoreCase("1")) {
				Toast.makeText(_context, result.getString("message"),
						Toast.LENGTH_SHORT).show();
				SharedPreferences myPref = StorageManager.getInstance()
						.getSharedPrefs(_context);
				SharedPreferences.Editor prefEditor = myPref.edit();

				prefEditor.putString("PREFS_FAN_ID", result.getString("fan_id"));
				prefEditor.putString("PREFS_FAN_NAME", result.getString("name"));
				prefEditor.putString("PREFS_FAN_EMAIL",
						result.getString("email"));
				prefEditor.putString("PREFS_FAN_GROUP_TYPE",
						result.getString("group"));
				prefEditor.putString("PREFS_FAN_PHONE",
						result.getString("login_id"));
				prefEditor.putString("PREFS_FAN_PHOTO",
						result.getString("photo"));
				prefEditor.putString("PREFS_LOGIN_TYPE",
						LoginType.PREVIEW.toString());

				// The literal string "null" from the server is stored as an empty string.
				if (result.has("locations")) {
					prefEditor.putString(
							"PREFS_FAN_SELECTED_LOCATIONS",
							(result.getString("locations")
									.equalsIgnoreCase("null")) ? ""
									: result.getString("locations"));
				}
				if (result.has("interests")) {
					prefEditor.putString(
							"PREFS_FAN_SELECTED_INTERESTS",
							(result.getString("interests")
									.equalsIgnoreCase("null")) ? ""
									: result.getString("interests"));
				}
				prefEditor.commit();

				((Activity) _context).finish();
			} else {
				Toast.makeText(
						_context,
						_context.getString(R.string.menus_someting_went_wrong_please_try_after_some_time),
						Toast.LENGTH_SHORT).show();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SetPostData(String data) {
		// Edit mode ignores flag. Each reply is first tried as a resend response carrying a new
		// code.
		if (isEditProfile) {
			try {
				parseEditProfileAPI(data);
			} catch (JSONException e) {
				// A response without a verification code is handled as a completed profile update
				parseEditProfileUpdateAPI(data);
			}
		} else {
			if (flag == 2
					) {

				try {
					JSONObject jsonObject = new JSONObject(data);
					// Any non-zero status counts as success, so 1 and 2 both pass and only 0
					// fails.
					boolean success = jsonObject.getJSONObject("result").getInt(
							"status") != 0;
					if (success) {
						// isNull is true for both an absent key and a JSON null. In either case
						// the code is kept and only the message is shown.
						if (!jsonObject.getJSONObject("result").isNull(
								"verification_code")) {
							code = jsonObject.getJSONObject("result").getString(
									"verification_code");
							Toast.makeText(
									_context,
									jsonObject.getJSONObject("result").getString(
											"message"), Toast.LENGTH_SHORT)
									.show();

							SharedPreferences myPref = StorageManager
									.getInstance().getSharedPrefs(_context);
							SharedPreferences.Editor editor = myPref.edit();

							// Stores the pending sign-up details with the new pin under PREF_KEY_*
							// keys; the flag 1 success path blanks them again.
							editor.putString("PREF_KEY_VERIFICATION_PIN", code);
							editor.putString("PREF_KEY_NAME", name);
							editor.putString("PREF_KEY_EMAIL", email);
							editor.putString("PREF_KEY_PASSWORD", password);
							editor.putString("PREF_KEY_PHONE", phone);
							editor.commit();

						} else {
							Toast.makeText(
									_context,
									jsonObject.getJSONObject("result").getString(
											"message"), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(
								_context,
								jsonObject.getJSONObject("result").getString(
										"error"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (flag == 1) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					boolean success = jsonObject.getJSONObject("result").getInt(
							"status") != 0;
					if (success) {

						SharedPreferences myPref = StorageManager
								.getInstance().getSharedPrefs(_context);
						SharedPreferences.Editor prefEditor = myPref
								.edit();

						// Each getString throws when its key is absent, which skips commit and
						// lands in the catch block.
						prefEditor.putString("PREFS_FAN_ID", jsonObject
								.getJSONObject("result").getString("fan_id"));
						prefEditor.putString("PREFS_FAN_NAME", jsonObject
								.getJSONObject("result").getString("name"));
						prefEditor.putString("PREFS_FAN_EMAIL", jsonObject
								.getJSONObject("result").getString("email"));
						prefEditor.putString("PREFS_FAN_PHOTO", jsonObject
								.getJSONObject("result").getString("photo"));
						prefEditor.putString("PREFS_FAN_PHONE", jsonObject
								.getJSONObject("result").getString("login_id"));
						prefEditor.putString("PREFS_LOGIN_TYPE",
								LoginType.PREVIEW.toString());

						if (jsonObject.getJSONObject("result").has(
								"extra_info")) {
							prefEditor.putString(
									"PREFS_FAN_EXTRA_INFO",
									(jsonObject.getJSONObject("result")
											.getString("extra_info")
											.equalsIgnoreCase("null")) ? ""
											: jsonObject.getJSONObject(
													"result").getString(
													"extra_info"));
						}

						if (jsonObject.getJSONObject("result").has(
								"locations")) {
							prefEditor.putString(
									"PREFS_FAN_SELECTED_LOCATIONS",
									(jsonObject.getJSONObject("result")
											.getString("locations")
											.equalsIgnoreCase("null")) ? ""
											: jsonObject.getJSONObject(
													"result").getString(
													"locations"));
						}
						if (jsonObject.getJSONObject("result").has(
								"interests")) {
							prefEditor.putString(
									"PREFS_FAN_SELECTED_INTERESTS",
									(jsonObject.getJSONObject("result")
											.getString("interests")
											.equalsIgnoreCase("null")) ? ""
											: jsonObject.getJSONObject(
													"result").getString(
													"interests"));
						}

						// Blanks the pending sign-up values written by the flag 2 path, now that
						// the account is verified.
						prefEditor.putString("PREF_KEY_VERIFICATION_PIN", "");
						prefEditor.putString("PREF_KEY_NAME", "");
						prefEditor.putString("PREF_KEY_EMAIL", "");
						prefEditor.putString("PREF_KEY_PASSWORD", "");
						prefEditor.putString("PREF_KEY_PHONE", "");
						prefEditor.commit();
						// Group "1" returns RESULT_OK and finishes at once. Any other group first
						// loads store data, and the Activity is then finished in setData through
						// the SetData callback. The message toast below is shown in both cases.
						if (!jsonObject.getJSONObject("result")
								.getString("group").equals("1")) {
							callBigAPI();
						} else {
							((Activity) _context).setResult(Activity.RESULT_OK, new Intent());
							 ((Activity) _context).finish();
						}
						if (jsonObject.getJSONObject("result").has("message")) 
						{
						Toast.makeText(
								_context,
								jsonObject.getJSONObject("result").getString(
										"message"), Toast.LENGTH_SHORT).show();
						}
						
					} else {
						// A failure is shown as a dialog using "message", or "error" if that is
						// absent. If both are missing, getString throws and the exception is only
						// printed.
						if (jsonObject.getJSONObject("result").has("message")) {
							Utility.showDialog(
									_context,
									_context.getString(R.string.info),
									jsonObject.getJSONObject("result")
											.getString("message"));
						} else {
							Utility.showDialog(
									_context,
									_context.getString(R.string.info),
									jsonObject.getJSONObject("result")
											.getString("error"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (flag == 3) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					boolean success = jsonObject.getJSONObject("result").getInt(
							"status") != 0;
					// The expected code changes only on success with a non-null verification_code.
					// The dialog below is shown whatever the status.
					if (success) {
						if (!jsonObject.getJSONObject("result").isNull(
								"verification_code")) {
							code = jsonObject.getJSONObject("result").getString(
									"verification_code");
						}
					} 
					
						if (jsonObject.getJSONObject("result").has("message")) {
							Utility.showDialog(
									_context,
									_context.getString(R.string.info),
									jsonObject.getJSONObject("result")
											.getString("message"));
						} else {
							Utility.showDialog(
									_context,
									_context.getString(R.string.info),
									jsonObject.getJSONObject("result")
											.getString("error"));
						}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Builds a DataStoreModel for this app and registers this view, whose SetData callback then
	 * continues in setData.
	 */
	private void callBigAPI() {
		DataStoreModel dataModal = new DataStoreModel(_context,
				AppConstants.APP_ID, true);
		dataModal.setData(this);

	}

	/**
	 * Reads the stored MOBAPP JSON to update APP_CATEGORY. On a JSONException the previous
	 * category is kept, and isexpress is still recomputed from it.
	 */
	private void setData() {
		
		SharedPreferences prefs = _context.getApplicationContext()
				.getSharedPreferences(AppConstants.APP_PREFS, 0);
		try {
			AppConstants.APP_CATEGORY = (JSONParsingData.getInstance()
					.setMobappDataModel(new JSONObject(prefs.getString(
							JSONConstants.MOBAPP, null)))).getCategory_id();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Category 20 is the only value that sets isexpress.
		if (AppConstants.APP_CATEGORY == 20) {
			AppConstants.isexpress = true;
		} else {
			AppConstants.isexpress = false;
		}
		setAnalyticID();
		((Activity) _context).finish();
	}

	@Override
	public void SetData() {
		setData();

	}

	/**
	 * Each settings entry overwrites Analytic_id, so the last entry's id wins, and an empty list
	 * leaves it unchanged. Any failure to read or parse is caught and printed.
	 */
	private void setAnalyticID() {
		try {
			SharedPreferences prefs = _context.getSharedPreferences(
					AppConstants.APP_PREFS, Context.MODE_PRIVATE);
			ArrayList<SettingTagData> settingdatas = JSONParsingData
					.getInstance().setSettingData(
							new JSONArray(prefs.getString(JSONConstants.SETTING, null)));

			for (int i = 0; i < settingdatas.size(); i++) {
				AppConstants.Analytic_id = settingdatas.get(i)
						.getAnalyticsId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
