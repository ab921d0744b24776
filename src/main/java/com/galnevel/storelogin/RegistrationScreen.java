/*
 * Provides a sign-up form for name, email, country code, phone and a password entered twice, and
 * submits it to the create-account API. initUi inflates the layout, labels the password fields
 * from login settings stored for home tab 29, and styles the submit button from the saved button
 * style or a fallback color. On submit, the form is validated and the pending-registration keys in
 * shared preferences are cleared before the request is sent. SetPostData stores the returned
 * verification code with the form values, moves the host to view 3 when the code is non-empty, and
 * always tries to show the server's message or error in a dialog.
 */
package com.galnevel.storelogin;

import android.annotation.TargetApi;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.galnevel.datamodel.entities.IngredientDataModel;
import com.galnevel.datamodel.entities.LoginSettingDataModel;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its submit button's clicks and for the create-account response.
 */
public class RegistrationScreen extends LinearLayout implements View.OnClickListener,ISetAsyncData{

	EditText EditText_name, txtemail, txtpass,txtReEnterPass,countryCodeEditText;
	EditText EditText_phone;

	View btn_sub;
	Context _context;
	ISetView isetview;
	/**
	 * Holds the last verification code from the server; stays null until a successful reply
	 * carries one.
	 */
	String code;
	IngredientDataModel ingredientDataModel=null;

	/**
	 * Both constructors run initUi, so the form is built whether the view is created in code or
	 * inflated from XML.
	 */
	public RegistrationScreen(Context context) {
		super(context);
		initUi(context);
	}

	public RegistrationScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	public void setViewListenor(ISetView isetview){
		this.isetview=isetview;
	}

	private void initUi(Context context){	
		_context=context;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.store_registration, this);

		EditText_name=(EditText)findViewById(R.id.EditText_name);
		txtemail=(EditText)findViewById(R.id.txtemail);
		countryCodeEditText=(EditText)findViewById(R.id.countryCodeEditText);
		EditText_phone=(EditText)findViewById(R.id.EditText_phone);
		txtpass=(EditText)findViewById(R.id.txtpass);
		txtReEnterPass=(EditText)findViewById(R.id.txtReEnterPass);
		btn_sub= findViewById(R.id.btn_sub);
		ImageView imageView1=(ImageView)findViewById(R.id.imageView1);
		// This default sky-blue tint is replaced below when a custom button style is available.
		imageView1.setColorFilter(getResources().getColor(R.color.sky_blue), PorterDuff.Mode.SRC_ATOP);
		TextView title2=(TextView)btn_sub.findViewById(R.id.textTitle);
		title2.setText(_context.getString(R.string.store_register));

		TextView enterPinTV1=(TextView)view.findViewById(R.id.enterPinTV1);
		TextView enterPinTV2=(TextView)view.findViewById(R.id.enterPinTV2);

		LoginSettingDataModel loginSettingDataModel=null;
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		HomeTabData homeTabData = null;
		// The login settings are read from the stored tab data of home tab 29; if that tab is
		// missing, get_id throws, the catch runs, and loginSettingDataModel stays null, so the
		// password labels keep their layout text.
		try {

			MyGalneVelApplication application = (MyGalneVelApplication) _context.getApplicationContext();
			homeTabData = application.get_holderActivity().getHomeTabData(29);
			loginSettingDataModel = JSONParsingData.getInstance().setLoginSettingData(new JSONObject(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));

		}catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			bdPro.close();
		}

		if(loginSettingDataModel!=null ){
			// Labels are built by prefixing the configured password word, so a setting of "PIN"
			// gives "Create PIN" and "Re-enter PIN".
			enterPinTV1.setText("Create "+loginSettingDataModel.getPassword());
			enterPinTV2.setText("Re-enter "+loginSettingDataModel.getPassword());
			txtpass.setHint(loginSettingDataModel.getPassword_hint());
			txtReEnterPass.setHint(loginSettingDataModel.getPassword_hint());	
		}

		SharedPreferences prefs = context.getSharedPreferences(
				AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
		try{
			// Only a JSONException is caught here; on that failure ingredientDataModel keeps its
			// null default.
			ingredientDataModel=JSONParsingData.getInstance().setIngredientsData(new JSONArray(prefs.getString(JSONConstants.INGREDIENT, null)));}catch (JSONException e) {
				e.printStackTrace();
			}


		ButtonCustomStyle buttonCustomStyle=null;
		// A missing or unparsable style falls to the catch, leaving buttonCustomStyle null and
		// selecting the sky-blue fallback.
		try {
			buttonCustomStyle = JSONParsingData.getInstance().setButtonStyle(
					new JSONObject(prefs.getString(JSONConstants.ALL, null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored colors lack the "#", which is prepended before parsing: heading color for the
		// title and icon, text color for the button label and arrow, and the main color for the
		// 5.0f-rounded background.
		if (buttonCustomStyle!=null && buttonCustomStyle.getColor() != null) {
			TextView textLogin=(TextView)view.findViewById(R.id.txtlogin);
			textLogin.setTextColor(Color.parseColor("#" + buttonCustomStyle.getHeading_text_color()));

			imageView1.setColorFilter(Color.parseColor("#" + buttonCustomStyle.getHeading_text_color()), PorterDuff.Mode.SRC_ATOP);

			ImageView arrow = (ImageView) btn_sub
					.findViewById(R.id.arrow);
			arrow.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			title2.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));
			btn_sub.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(
							5.0f, 5.0f, 5.0f, 5.0f, Color.parseColor("#"
									+ buttonCustomStyle.getColor())));

		} else {
			btn_sub
			.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(5.0f,
							5.0f, 5.0f, 5.0f,
							_context.getResources().getColor(
									R.color.sky_blue)));

		}

		btn_sub.setOnClickListener(this);
		// Only afterTextChanged has logic; the other two callbacks are required by the interface.
		countryCodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keep the country code prefixed with "+" and the cursor at the end
				if (!countryCodeEditText.getText().toString().trim().startsWith("+")) {
					// setText fires afterTextChanged again, but the text then starts with "+", so
					// the second pass skips this branch and the recursion stops; typing "9"
					// becomes "+9".
					countryCodeEditText.setText("+"+countryCodeEditText.getText().toString().trim());
				}
				// The cursor is set to the trimmed length, so after the rewrite above it sits
				// after the new text, for example position 2 in "+9".
				countryCodeEditText.setSelection(countryCodeEditText.getText().toString().trim().length());

			}
		});

		if (homeTabData != null) {
			ImageView sectionBG = (ImageView) view.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG,R.color.catalog_light_bg);
		}
	}
	/**
	 * The annotation allows executeOnExecutor to compile, while the runtime SDK check below keeps
	 * older devices on plain execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sub:
	
			
			// Validation shows its own toast on failure, so nothing more is shown here when it
			// fails.
			if(validate()){
				if(Utility.isOnline(_context)){
					SharedPreferences myPref= StorageManager.getInstance().getSharedPrefs(_context);
					// Pending registration values are cleared before sending, so a failed reply or
					// one without a code leaves no earlier PIN or form data behind.
					SharedPreferences.Editor editor=myPref.edit();
					editor.putString("PREF_KEY_VERIFICATION_PIN", "");
					editor.putString("PREF_KEY_NAME", "");
					editor.putString("PREF_KEY_EMAIL", "");
					editor.putString("PREF_KEY_PASSWORD", "");
					editor.putString("PREF_KEY_PHONE", "");
					editor.commit();
					
					List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
					// The country code field is not sent; login_id carries only the phone field's
					// trimmed text.
					nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
					nameValuePair.add(new BasicNameValuePair("password",txtpass.getText().toString().trim()));
					nameValuePair.add(new BasicNameValuePair("firstName",EditText_name.getText().toString().trim()));
					nameValuePair.add(new BasicNameValuePair("login_id",EditText_phone.getText().toString().trim()));
					nameValuePair.add(new BasicNameValuePair("email",txtemail.getText().toString().trim()));
					nameValuePair.add(new BasicNameValuePair("deviceId",Utility.getUniqueIdentifierOfDevice(_context)));	
					PostAsync checkLoginAPIAsyncTask=new PostAsync(_context,APIs.SNP_LOGIN_CREATE_ACCOUNT);
					checkLoginAPIAsyncTask.setDataListoner(this);
					if (Build.VERSION.SDK_INT >=11) {//only for honeycomb and newer versions
						// On API 11 and later, the thread-pool executor lets this task run in
						// parallel instead of queuing behind other AsyncTasks on the default
						// serial executor.
						checkLoginAPIAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,nameValuePair);
					}

					else {
						checkLoginAPIAsyncTask.execute(nameValuePair);
					}

				}else {
					Toast.makeText(_context, _context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Checks run in order (name, email, password, match, phone) and stop at the first failure with
	 * its toast; for example, passwords "abc" and "abd" show the re-enter message and the phone is
	 * never checked.
	 */
	private boolean validate(){
		boolean valid=false;
		if(EditText_name.getText().toString().trim().length()==0){
			Toast.makeText(_context, "Please enter name", Toast.LENGTH_SHORT).show();
		}else if(!isValidEmail(txtemail.getText().toString().trim())){
			Toast.makeText(_context, "Please enter valid email", Toast.LENGTH_SHORT).show();
		}else if(txtpass.getText().toString().trim().length()==0){
			Toast.makeText(_context, "Please enter password", Toast.LENGTH_SHORT).show();
		}else if(!txtpass.getText().toString().trim().equals(txtReEnterPass.getText().toString().trim())){
			Toast.makeText(_context, "Please enter correct re-enter password", Toast.LENGTH_SHORT).show();
		}else if(!isValidPhone(EditText_phone.getText().toString().trim())){
			Toast.makeText(_context, "Please enter valid phone number", Toast.LENGTH_SHORT).show();
		}else {
			valid=true;
		}
		return valid;

	}
	/**
	 * Null is rejected up front because the matcher cannot take null input.
	 */
	public boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Checks whether the given text is a valid phone number.
	 */
	public boolean isValidPhone(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.PHONE.matcher(target).matches();
		}
	}

	/**
	 * These getters read the fields' current trimmed text, so SetPostData stores whatever is in
	 * the form when the reply arrives, not what was sent.
	 */
	public String getName(){
		return EditText_name.getText().toString().trim();
	}
	public String getPass(){
		return txtpass.getText().toString().trim();
	}
	public String getPhone(){
		return EditText_phone.getText().toString().trim();
	}
	public String getEmail(){
		return txtemail.getText().toString().trim();
	}
	public String getCode(){
		return code;
	}
	/**
	 * Parses the create-account reply; a missing "result" or "status", or a non-integer status,
	 * throws into the catch, which only logs it and shows no dialog.
	 */
	@Override
	public void SetPostData(String data) {
		try {
			JSONObject jsonObject= new JSONObject(data);
			
			boolean success = false;
			// A status of exactly 0 means failure; any other integer counts as success.
			if (jsonObject.getJSONObject("result").getInt("status") == 0) {
				success = false;
			} else {
				success = true;
			}
			if(success){
				// A present but null verification_code is skipped, so nothing is stored and the
				// screen does not change.
				if(!jsonObject.getJSONObject("result").isNull("verification_code")){
					code=jsonObject.getJSONObject("result").getString("verification_code");
					SharedPreferences myPref= StorageManager.getInstance().getSharedPrefs(_context);
					SharedPreferences.Editor editor=myPref.edit();
					editor.putString("PREF_KEY_VERIFICATION_PIN", code);
					editor.putString("PREF_KEY_NAME", getName());
					editor.putString("PREF_KEY_EMAIL", getEmail());
					editor.putString("PREF_KEY_PASSWORD", getPass());
					editor.putString("PREF_KEY_PHONE", getPhone());
					editor.commit();
					// The code and form values are saved even when the code is empty; the host
					// moves to view 3 only for a non-empty code.
					if(code.length()>0){
						
						isetview.setView(3);
					}
				}
			}
			// The dialog is shown after any screen change and for both outcomes; if the reply has
			// neither "message" nor "error", getString throws and the catch swallows it without a
			// dialog.
			if(jsonObject.getJSONObject("result").has("message")){
				Utility.showDialog(_context, _context.getString(R.string.info), jsonObject.getJSONObject("result").getString("message"));
			}else {
				Utility.showDialog(_context, _context.getString(R.string.info), jsonObject.getJSONObject("result").getString("error"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
