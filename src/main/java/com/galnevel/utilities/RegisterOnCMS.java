/*
 * Registers a social sign-in with the CMS as an AsyncTask. onPreExecute may show a wait dialog,
 * and doInBackground sends name, email, photo and device id to the login URL. If the result status
 * is "1", it saves the returned fan into the app preferences. onPostExecute then closes the dialog
 * and toasts success or failure.
 */
package com.galnevel.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnevel.play.R;
import com.galnevel.social.LoginType;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Registers a user signed in through a social network with the CMS (URL_SOCIAL_LOGIN) and stores the
 * fan it answers with in the app's preferences, as the login screens do.
 */
public class RegisterOnCMS extends AsyncTask<String, Void, Boolean> {

	private String email;
	private String name;
	private String photo;
	private LoginType loginType;
	private Context _context;
	/**
	 * When false, dialog stays null, which onPostExecute checks before dismissing.
	 */
	private boolean mShowProgress;
	private ProgressDialog dialog;

	public RegisterOnCMS(String email, String name, String photo, LoginType loginType, Context context, boolean showProgress) {
		this.email = email;
		this.name = name;
		this.photo = photo;
		this.loginType = loginType;
		this._context = context;
		this.mShowProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (mShowProgress) {
			dialog = ProgressDialog.show(_context, null, _context.getString(R.string.please_wait));
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// String.valueOf turns a null name, email or photo into the text "null" before
			// encoding, so the URL is still built.
			String url = APIs.URL_SOCIAL_LOGIN + "?deviceId=" + Utility.getUniqueIdentifierOfDevice(_context)
					+ "&deviceType=2&firstName=" + URLEncoder.encode(String.valueOf(name), "UTF-8")
					+ "&email=" + URLEncoder.encode(String.valueOf(email), "UTF-8")
					+ "&userPhoto=" + URLEncoder.encode(String.valueOf(photo), "UTF-8")
					+ "&loginVia=2&mobapp_id=" + AppConstants.APP_ID;
			InputStream in = HttpConnection.connect(url);
			// A body without a "result" object, or one lacking a key read below, throws
			// JSONException and ends in false.
			JSONObject result = new JSONObject(Utility.getString(in)).getJSONObject("result");
			if (!result.getString("status").equals("1")) {
				return false;
			}
			// Changes are stored only by commit, so an exception before it leaves the saved login
			// untouched.
			SharedPreferences.Editor editor = StorageManager.getInstance().getSharedPrefs(_context).edit();
			if (loginType == LoginType.FACEBOOK) {
				editor.putString("PREFS_FACEBOOK_ID", result.getString("social_id"));
			}
			editor.putString("PREFS_FAN_ID", result.getString("fan_id"));
			// Name and photo are the values passed in; the email is the server's.
			editor.putString("PREFS_FAN_NAME", name);
			editor.putString("PREFS_FAN_PHOTO", photo);
			editor.putString("PREFS_FAN_EMAIL", result.getString("email"));
			editor.putString("PREFS_LOGIN_TYPE", loginType.toString());
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean registered) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Every login type other than FACEBOOK gets the tw_ messages.
		if (loginType == LoginType.FACEBOOK) {
			Toast.makeText(_context, registered ? R.string.fb_login_success : R.string.fb_login_failed, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(_context, registered ? R.string.tw_login_success : R.string.tw_login_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
