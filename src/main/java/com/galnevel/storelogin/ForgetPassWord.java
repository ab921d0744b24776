/*
 * Asks for the login e-mail or phone and requests a reset code. initUi inflates the form, colours
 * it from the stored button style or a sky blue default, and labels the field for phone or e-mail
 * according to the app settings, using the login tab's own wording when it is stored. onClick
 * checks the entry, records in StoreLoginScreen.sIsEmailEntered whether an e-mail was sent, keeps
 * the phone or e-mail, and posts the request. SetPostData stores a returned verification code,
 * asks the host for view 5 when the code is non-empty, then shows the server's message or error.
 */
package com.galnevel.storelogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.InputType;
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
import com.galnevel.datamodel.entities.LoginSettingDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.utilities.APIs;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen 1 of StoreLogin: asks for the login e-mail or phone and requests a code to reset the
 * password/PIN. On success the host shows the code screen (setView(5)), which reads the code,
 * phone and e-mail from here.
 */
public class ForgetPassWord extends LinearLayout implements View.OnClickListener, ISetAsyncData {

	Context _context;
	/**
	 * Must be set through setViewListenor before a reply with a code arrives, since SetPostData
	 * calls it.
	 */
	ISetView isetview;
	EditText txtname;
	View btn_sub;
	/**
	 * Cleared before each request and set only from a successful reply; read through getcode.
	 */
	String code = "";
	/**
	 * After a request only one of phone and email is non-empty, matching the key that was sent.
	 */
	String phone = "";
	String email = "";
	private MobAppSettingDataModel mobAppSettingDataModel;

	public ForgetPassWord(Context context) {
		super(context);
		initUi(context);
	}

	public ForgetPassWord(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	public void setViewListenor(ISetView isetview) {
		this.isetview = isetview;
	}

	private void initUi(Context context) {
		_context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.store_forget_password, this);

		txtname = (EditText) view.findViewById(R.id.txtname);
		btn_sub = view.findViewById(R.id.btn_sub);
		ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		TextView title2 = (TextView) btn_sub.findViewById(R.id.textTitle);
		title2.setText(_context.getString(R.string.store_submit));

		ButtonCustomStyle buttonCustomStyle = null;
		// A missing or unparsable ALL entry is caught below and leaves buttonCustomStyle null.
		SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
		try {
			buttonCustomStyle = JSONParsingData.getInstance().setButtonStyle(new JSONObject(prefs.getString(JSONConstants.ALL, null)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Style colours are used only when a style with a button colour was parsed. The heading
		// colour tints the title and icon, and the text colour tints the button label and arrow.
		if (buttonCustomStyle != null && buttonCustomStyle.getColor() != null) {
			TextView txtlogin = (TextView) view.findViewById(R.id.txtlogin);
			txtlogin.setTextColor(Color.parseColor("#" + buttonCustomStyle.getHeading_text_color()));
			imageView1.setColorFilter(Color.parseColor("#" + buttonCustomStyle.getHeading_text_color()), PorterDuff.Mode.SRC_ATOP);
			ImageView arrow = (ImageView) btn_sub.findViewById(R.id.arrow);
			arrow.setColorFilter(Color.parseColor("#" + buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			title2.setTextColor(Color.parseColor("#" + buttonCustomStyle.getText_color()));
			btn_sub.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,
					Color.parseColor("#" + buttonCustomStyle.getColor())));
		} else {
			// Without a usable style, the icon and the button background fall back to sky blue.
			imageView1.setColorFilter(getResources().getColor(R.color.sky_blue), PorterDuff.Mode.SRC_ATOP);
			btn_sub.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,
					_context.getResources().getColor(R.color.sky_blue)));
		}
		btn_sub.setOnClickListener(this);

		// Decides phone or e-mail mode, both for the field set up here and for validation in
		// onClick.
		mobAppSettingDataModel = JSONParsingData.getInstance().getMobappAppSettingDataModel(context);

		LoginSettingDataModel loginSettingDataModel = null;
		HomeTabData homeTabData = null;
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			// Any failure here, including no tab for 29, leaves the login settings null.
			homeTabData = ((MyGalneVelApplication) _context.getApplicationContext()).get_holderActivity().getHomeTabData(29);
			loginSettingDataModel = JSONParsingData.getInstance().setLoginSettingData(
					new JSONObject(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally whether or not the tab data parsed.
			bdPro.close();
		}

		// The section background is set whenever the tab was found, even if its data failed to
		// parse.
		if (homeTabData != null) {
			ImageView sectionBG = (ImageView) view.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
		}

		TextView TextView_nameLabel = (TextView) view.findViewById(R.id.TextView_nameLabel);
		if (mobAppSettingDataModel.isPhone()) {
			TextView_nameLabel.setText(_context.getString(R.string.phone));
			txtname.setHint(_context.getString(R.string.enter_phone));
			txtname.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			TextView_nameLabel.setText(_context.getString(R.string.email));
			txtname.setHint(_context.getString(R.string.enter_emailid));
			txtname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		// Stored login settings override the default label and hint, but not the input type.
		if (loginSettingDataModel != null) {
			TextView_nameLabel.setText(loginSettingDataModel.getUsername());
			txtname.setHint(loginSettingDataModel.getUsername_hint());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub:
			String entered = txtname.getText().toString().trim();
			// Each mode checks the entry with the matching platform pattern; an entry that fails
			// only shows a toast.
			if (mobAppSettingDataModel.isPhone() && !Patterns.PHONE.matcher(entered).matches()) {
				Toast.makeText(_context, R.string.enter_valid_phone, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!mobAppSettingDataModel.isPhone() && !Patterns.EMAIL_ADDRESS.matcher(entered).matches()) {
				Toast.makeText(_context, R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
				return;
			}
			// When offline, nothing is stored and no request is made.
			if (Utility.isOnline(_context)) {
				// The code and new password screens send the same key as this request
				StoreLoginScreen.sIsEmailEntered = !mobAppSettingDataModel.isPhone();
				phone = StoreLoginScreen.sIsEmailEntered ? "" : entered;
				email = StoreLoginScreen.sIsEmailEntered ? entered : "";
				// Cleared so a code from an earlier request can't reach the code screen.
				code = "";

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				if (StoreLoginScreen.sIsEmailEntered)
					nameValuePair.add(new BasicNameValuePair("email", email));
				else
					nameValuePair.add(new BasicNameValuePair("login_id", phone));
				// The app id goes with every request, whichever key was used.
				nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));

				PostAsync forgotPasswordAsyncTask = new PostAsync(_context, APIs.SNP_LOGIN_FORGOT_PASSWORD);
				forgotPasswordAsyncTask.setDataListoner(this);
				// Below Honeycomb the task runs with plain execute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					forgotPasswordAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
				else
					forgotPasswordAsyncTask.execute(nameValuePair);
			} else {
				Toast.makeText(_context, _context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Read by the code screen after setView(5); empty until a code arrives.
	 */
	public String getcode() {
		return code;
	}

	public String getPhoneNo() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public void SetPostData(String data) {
		// A null reply is ignored without a message, leaving the code empty.
		if (data == null)
			return;
		try {
			JSONObject result = new JSONObject(data).getJSONObject("result");
			// For {"result":{"status":1,"verification_code":"x","message":"m"}}, "x" is stored,
			// the host switches to view 5, and a dialog shows "m". A status of 0 or a null code
			// stores nothing.
			if (result.getInt("status") != 0 && !result.isNull("verification_code")) {
				code = result.getString("verification_code");
				if (code.length() > 0)
					isetview.setView(5);
			}
			// The dialog appears whether the request succeeded or not; a reply with neither
			// message nor error throws here, and the exception is only logged.
			if (result.has("message"))
				Utility.showDialog(_context, _context.getString(R.string.info), result.getString("message"));
			else
				Utility.showDialog(_context, _context.getString(R.string.info), result.getString("error"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
