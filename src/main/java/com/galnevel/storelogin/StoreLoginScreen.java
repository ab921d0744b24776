/*
 * A custom LinearLayout that inflates the store login layout and styles its buttons from a saved
 * JSON style. It offers several ways to sign in: phone or email with a PIN, a verification code,
 * Facebook or Twitter. Credential and code actions post form pairs through PostAsync with this
 * view as listener, and the JSON reply arrives in SetPostData, which picks its branch from
 * verificationCodeStatus. Social logins run RegisterOnCMS, a background task that calls the
 * social-login endpoint. Each successful login stores the profile in shared preferences. It then
 * either finishes the host Activity with RESULT_OK when the group is "1", or calls callBigAPI,
 * whose data reload ends in setData, which also finishes it.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.auth.TwitterHandle;
import com.androidquery.callback.AjaxStatus;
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
import com.galnevel.datamodel.entities.LoginSettingDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.SettingTagData;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.social.InvitationManager;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;
import com.galnevel.utilities.facebook.IFacebookCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for its own clicks, for PostAsync replies (SetPostData), for the
 * DataStoreModel reload (SetData) and for Facebook session changes. The Context passed in must be
 * an Activity, because it is cast to Activity throughout and to StoreLogin in RegisterOnCMS.
 */
public class StoreLoginScreen extends LinearLayout implements View.OnClickListener, ISetAsyncData, ISetData, IFacebookCallback
{
	AQuery aq;	
	EditText txtname;
	EditText txtpass;
	private EditText txtcode;
	private LinearLayout btn_resend;
	TextView txtforpass;
	View btn_login;
	View btn_registration;
	private View btn_VerificationLogin;
	Context _context;
	/**
	 * Static, so its value outlives one screen instance. initUi sets it true in email mode, and
	 * isValidEmail and isValidPhone update it on valid input. The login click reads it to choose
	 * between the "email" and "login_id" keys.
	 */
	public static boolean sIsEmailEntered = false;
	ISetView isetview;
	/**
	 * Holds the Facebook RegisterOnCMS task. Once it is non-null, later OPENED or
	 * OPENED_TOKEN_UPDATED states make no further profile request, so one screen registers a
	 * Facebook user only once.
	 */
	private RegisterOnCMS executeOnExecutor = null;
	TextView Button_fbLogin,Button_twLogin;
	private MobAppSettingDataModel mobAppSettingDataModel = null;
	/**
	 * Set in onClick before the resend or code request is sent. SetPostData resets it to -1 only
	 * after a successful reply; a plain login leaves it untouched.
	 */
	private int verificationCodeStatus = -1; // -1: No Status, 1: Code Submitted, 2: Code Resent
	
	
	// Facebook utilities
	private FacebookUtilities facebookUtilities;

	public StoreLoginScreen(Context context) {
		super(context);
		initUi(context);
	}

	public StoreLoginScreen(Context context, AttributeSet attr) {
		super(context, attr);
		initUi(context);
	}

	/**
	 * Must be called before the user taps the lost-PIN link or the registration button, because
	 * onClick passes 1 or 2 to this listener without a null check.
	 */
	public void setViewListenor(ISetView isetview)
	{
		this.isetview=isetview;
	}
	
	/**
	 * Builds the whole screen in a fixed order: read the button style, inflate and style the
	 * views, then show or hide sections from the app settings. After that it sets the labels from
	 * the login tab data, seeds GROUP_LOGIN, and registers with Facebook.
	 */
	private void initUi(Context context) 
	{
		this._context = context;
		this.aq = new AQuery(this._context);
		ButtonCustomStyle buttonCustomStyle = null;
		SharedPreferences prefs = _context.getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
		// Any failure reading or parsing the stored style is caught and leaves buttonCustomStyle
		// null, which selects the built-in colors in every styling block below.
		try {
											
			buttonCustomStyle=JSONParsingData.getInstance().setButtonStyle(new JSONObject(prefs.getString(JSONConstants.ALL, null)));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.store_login, this);
		btn_login = view.findViewById(R.id.btn_login);
		btn_registration = view.findViewById(R.id.btn_registration);
		txtcode=(EditText) view.findViewById(R.id.txtcode);
		btn_resend=(LinearLayout) view.findViewById(R.id.btn_resend);
		btn_VerificationLogin=view.findViewById(R.id.btn_VerificationLogin);
		ImageView imageView=(ImageView)view.findViewById(R.id.imageView);
		TextView titleCode = (TextView) btn_VerificationLogin.findViewById(R.id.textTitle);		
		titleCode.setPadding(10, 10, 10, 10);
		titleCode.setText(_context.getString(R.string.store_submit));
		// This block also requires the style color to have at least six characters before parsing.
		// The heading and text colors are prefixed with "#" and parsed as they are stored.
		if(buttonCustomStyle!=null && buttonCustomStyle.getColor()!=null && buttonCustomStyle.getColor().length()>=6){
			TextView verificationTV=(TextView)view.findViewById(R.id.txtCodeTV);
			verificationTV.setTextColor(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()));
			imageView.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()), PorterDuff.Mode.SRC_ATOP);
			ImageView arrow=(ImageView) btn_VerificationLogin.findViewById(R.id.arrow);					
			arrow.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			titleCode.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));					
			btn_VerificationLogin.setBackgroundDrawable(Utility.
					getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,
							Color.parseColor("#"+buttonCustomStyle.getColor())));
			
		}else{
			// Default look for the verification section: a sky_blue icon tint and a sky_blue
			// rounded background.
			imageView.setColorFilter(getResources().getColor(R.color.sky_blue), PorterDuff.Mode.SRC_ATOP);
			btn_VerificationLogin.setBackgroundDrawable(Utility.
					getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,_context.getResources().getColor(R.color.sky_blue) ));
		}		
		btn_resend.setOnClickListener(this);
		btn_VerificationLogin.setOnClickListener(this);	
		
		
		
		
		txtforpass = (TextView) view.findViewById(R.id.txtforpass);
	
		
		txtname = (EditText) view.findViewById(R.id.txtname);
		txtpass = (EditText) view.findViewById(R.id.txtpass);
		ImageView imageView2=(ImageView)view.findViewById(R.id.imageView2);
		
		
		
		
		
		
		btn_login.setOnClickListener(this);
		btn_registration.setOnClickListener(this);
		
		
		txtforpass.setOnClickListener(this);
		
		
		TextView title2 = (TextView) btn_login.findViewById(R.id.textTitle);		
		title2.setText(_context.getString(R.string.store_login_btn));
		
		// Styles the login button and its heading icon the same way as the verification block, but
		// checks only that the color is non-null.
		if(buttonCustomStyle!=null && buttonCustomStyle.getColor()!=null ){
			TextView txtlogin=(TextView)view.findViewById(R.id.txtlogin);
			txtlogin.setTextColor(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()));
			imageView2.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getHeading_text_color()), PorterDuff.Mode.SRC_ATOP);
			ImageView arrow=(ImageView) btn_login.findViewById(R.id.arrow);					
			arrow.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			title2.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));		
					
			btn_login.setBackgroundDrawable(Utility.
					getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,
							Color.parseColor("#"+buttonCustomStyle.getColor())));
			
		}else{
			// With no style, the login icon gets the sky_blue tint and the button gets a fixed
			// rounded background color.
			imageView2.setColorFilter(getResources().getColor(R.color.sky_blue), PorterDuff.Mode.SRC_ATOP);
			btn_login.setBackgroundDrawable(Utility.
					getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,Color.parseColor("#3b5998") ));
		}
		
		
		
		TextView title = (TextView) btn_registration.findViewById(R.id.textTitle);
		title.setPadding(10, 10, 10, 10);
		title.setText(_context.getString(R.string.store_new_btn));
		
		
		// The registration button takes only the text and background colors from the style; with
		// no style it falls back to dark_gray_bg.
		if(buttonCustomStyle!=null && buttonCustomStyle.getColor()!=null ){
		
			
			ImageView arrow=(ImageView) btn_registration.findViewById(R.id.arrow);					
			arrow.setColorFilter(Color.parseColor("#"+buttonCustomStyle.getText_color()), PorterDuff.Mode.SRC_ATOP);
			title.setTextColor(Color.parseColor("#"+buttonCustomStyle.getText_color()));					
			btn_registration.setBackgroundDrawable(Utility.
					getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,
							Color.parseColor("#"+buttonCustomStyle.getColor())));
			
		}else{
			btn_registration.setBackgroundDrawable(Utility.
					getGradientDrawableWithSpecificCornerRound(5, 5, 5, 5,_context.getResources().getColor(R.color.dark_gray_bg) ));
		}
		
		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
		
	
		// The code entry row is shown only when a verification PIN is stored. SetPostData stores
		// one when a resend reply carries a code, and clears it after a successful code
		// submission.
		RelativeLayout codeVerificationRL = (RelativeLayout)view.findViewById(R.id.codeVerificationRL);
		if(!myPref.getString("PREF_KEY_VERIFICATION_PIN", "").equalsIgnoreCase(""))
			codeVerificationRL.setVisibility(View.VISIBLE);
		else codeVerificationRL.setVisibility(View.GONE);
		
		
		Button_fbLogin = (TextView) findViewById(R.id.textFBLogin);
		ImageView fbImage = (ImageView) findViewById(R.id.FBImage);			
		// Each social button is an icon half and a text half with complementary corner radii
		// (5,0,5,0 and 0,5,0,5), so the pair draws as one rounded shape.
		fbImage.setBackgroundDrawable(Utility.
				getGradientDrawableWithSpecificCornerRound(5, 0, 5, 0,Color.parseColor("#314a7e") ));
		Button_fbLogin.setBackgroundDrawable(Utility.
				getGradientDrawableWithSpecificCornerRound(0, 5, 0, 5,Color.parseColor("#3b5998") ));
		
		Button_twLogin = (TextView) findViewById(R.id.textTWLogin);
		ImageView twImage = (ImageView) findViewById(R.id.TWImage);			
		twImage.setBackgroundDrawable(Utility.
				getGradientDrawableWithSpecificCornerRound(5, 0, 5, 0,Color.parseColor("#2a7fa0") ));
		Button_twLogin.setBackgroundDrawable(Utility.
				getGradientDrawableWithSpecificCornerRound(0, 5, 0, 5,Color.parseColor("#3ca8d0") ));

		// Replaces the shared TwitterHandle in the SocialManager singleton each time the screen is
		// built, using the key and secret from string resources. The overridden callback is empty;
		// the login result is handled in twitterLoginResultHandler after the timeline request.
		SocialManager.getInstance().TwitterHandle = new TwitterHandle(((Activity) _context), 
				getResources().getString(R.string.consumerKey), getResources().getString(R.string.consumerSecret)) {

			@Override
			protected void authenticated(String secret, String token) {
			}
		};

		// Social login click listeners
		Button_fbLogin.setOnClickListener(this);
		Button_twLogin.setOnClickListener(this);
		
		TextView sendFriendInvites = (TextView) findViewById(R.id.sendFriendInvites);		
		
		// Starts a Facebook invite through InvitationManager, independent of the login state.
		sendFriendInvites.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				InvitationManager.getInstance().webFBInvite(aq, _context);
			}
		});
		
		
		// The settings model drives the screen. When the first flag is false, the credential form
		// and registration button are hidden. When isSocialLogin is false, both social buttons are
		// hidden. isPhone later picks the labels, keyboard and validator.
		mobAppSettingDataModel=JSONParsingData.getInstance().getMobappAppSettingDataModel(context);
		
		if(!mobAppSettingDataModel.isGalnevelLogin())
		{
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.Linear_layout);
			layout.setVisibility(View.GONE);
			btn_registration.setVisibility(View.GONE);
		}
		
		if(!mobAppSettingDataModel.isSocialLogin())
		{
			LinearLayout Button_fblogin2=(LinearLayout)findViewById(R.id.Button_fblogin);
			LinearLayout Button_twlogin2 = (LinearLayout) findViewById(R.id.Button_twlogin);
			Button_fblogin2.setVisibility(View.GONE);
			Button_twlogin2.setVisibility(View.GONE);			
		}
		
		
		TextView TextView_nameLabel=(TextView)findViewById(R.id.TextView_nameLabel);
		TextView phoneText = (TextView) findViewById(R.id.phoneText);
		LoginSettingDataModel loginSettingDataModel = null;
		HomeTabData homeTabData = null;
		// Opens the database for the tab lookup and closes it in finally. Any failure, such as no
		// home tab 29 or unparsable tab data, leaves loginSettingDataModel null and falls back to
		// string resources.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try 
		{
			homeTabData=((MyGalneVelApplication) context.getApplicationContext() ).get_holderActivity().getHomeTabData(29);
			loginSettingDataModel = JSONParsingData.getInstance().setLoginSettingData(new JSONObject(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			
		}finally{
			bdPro.close();
		}
		
		
		// homeTabData is non-null here, because loginSettingDataModel is only assigned after
		// homeTabData.get_id() succeeded.
		if(loginSettingDataModel != null)
		{
			ImageView sectionBG = (ImageView)view.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);
			
			phoneText.setText(loginSettingDataModel.getPassword());
			txtpass.setHint(loginSettingDataModel.getPassword_hint());
			txtforpass.setText(loginSettingDataModel.getLost_pin_text());
			// Underlines the lost-PIN text so it reads as a link; its click goes to setView(1).
			txtforpass.setPaintFlags(txtforpass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			// Phone mode uses the phone keyboard and leaves the static flag as it is. isValidPhone
			// clears it once a valid number is entered.
			if(mobAppSettingDataModel.isPhone()) 
			{
				TextView_nameLabel.setText(loginSettingDataModel.getUsername());
				txtname.setHint(loginSettingDataModel.getUsername_hint());
				
				txtname.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			else
			{
				// Email mode marks the flag here, so a later login sends the entry under "email".
				sIsEmailEntered = true;
				
				TextView_nameLabel.setText(loginSettingDataModel.getUsername());
				txtname.setHint(loginSettingDataModel.getUsername_hint());
				
				txtname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			}		
		}
		else 
		{
			// Fallback labels from string resources, used when no login tab settings could be
			// loaded.
			phoneText.setText(_context.getString(R.string.pin));
			txtpass.setHint(_context.getString(R.string.enter_pin));
			
			if(mobAppSettingDataModel.isPhone()) 
			{
				TextView_nameLabel.setText(_context.getString(R.string.phone));
				txtname.setHint(_context.getString(R.string.enter_phone));
				
				txtname.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			else
			{
				sIsEmailEntered = true;
				
				TextView_nameLabel.setText(_context.getString(R.string.email));
				txtname.setHint(_context.getString(R.string.enter_emailid));
				
				// This fallback uses the plain email variation, while the configured branch above
				// uses the web email variation.
				txtname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}		
			
		}
		
		
		
		// Writes GROUP_LOGIN false only when the key is absent, so an earlier value is kept.
		// setData sets it true after a data reload, and the group "1" paths set it false.
		SharedPreferences pref1 = _context.getSharedPreferences("GROUP_LOGIN", 0);
				
		if(!pref1.contains("GROUP_LOGIN"))
		{			
			SharedPreferences.Editor prefEditor = pref1.edit();
			prefEditor.putBoolean("GROUP_LOGIN",false);
			prefEditor.commit();			
		}
		
		// Instantiate Facebook Utility with callback
		this.facebookUtilities = FacebookUtilities.getInstance((Activity)_context);
		// Registers this view with the shared Facebook helper, so session state changes are
		// delivered to facebookLoginCallback.
		facebookUtilities.setFacebookCallback(this);
		
		// Initialize Facebook
		facebookUtilities.initialize();
		
		
		
	}

	@Override
	public void onClick(View v) {
		// Reads the pending registration values on every click, but only the resend and
		// verification cases use them.
		Session session = Session.getActiveSession();
		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
		String name= myPref.getString("PREF_KEY_NAME", "");
		String email= myPref.getString("PREF_KEY_EMAIL", "");
		String password= myPref.getString("PREF_KEY_PASSWORD", "");
		String phone= myPref.getString("PREF_KEY_PHONE", "");
		String code= myPref.getString("PREF_KEY_VERIFICATION_PIN", "");
		switch (v.getId()) {
		case R.id.txtforpass:
			isetview.setView(1);
			break;
		
		case R.id.btn_login:
			
			// Ends any Twitter authorization and open Facebook session first, so a credential
			// login leaves no social session active.
			unauthorizeTwitter();
			if (session.isOpened()) {
				facebookUtilities.onClickLogout();
			}
			
			boolean isValid = false;
			
			// The && chains call only the validator for the current mode, so at most one
			// validation toast appears. For example, in phone mode with a valid number and an
			// empty password, isValidPhone passes but the trimmed length is 0. isValid stays
			// false, nothing is sent and no password message is shown.
			if(mobAppSettingDataModel.isPhone() && isValidPhone(txtname.getText().toString().trim()) && txtpass.getText().toString().trim().length()>0){
				isValid = true;
			}else if(!mobAppSettingDataModel.isPhone() && isValidEmail(txtname.getText().toString().trim()) && txtpass.getText().toString().trim().length()>0){
				isValid = true;
			}
			
			if(isValid){

				if(Utility.isOnline(_context))
				{	
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("password", txtpass.getText().toString().trim()));
					nameValuePair.add(new BasicNameValuePair("deviceId", Utility.getUniqueIdentifierOfDevice(_context)));
					nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
					
					// The validator just called has set sIsEmailEntered, so the entry is sent
					// under the key that matches its type.
					if(sIsEmailEntered)
						nameValuePair.add(new BasicNameValuePair("email", txtname.getText().toString().trim()));
					else
						nameValuePair.add(new BasicNameValuePair("login_id", txtname.getText().toString().trim()));

					PostAsync checkLoginAPIAsyncTask = new PostAsync(_context,APIs.SNP_LOGIN_CHECK_ACCOUNT);
					checkLoginAPIAsyncTask.setDataListoner(this);
					// From Honeycomb on, the thread pool executor is used so this task does not
					// wait behind other AsyncTasks on the default serial executor.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						checkLoginAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
					else	
						checkLoginAPIAsyncTask.execute(nameValuePair);
				}else
					Toast.makeText(_context, _context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
				
				
			}

			break;
			case R.id.btn_registration:
				isetview.setView(2);
				
			
			
			break;
			// Re-sends the stored registration values to the create-account endpoint without
			// "verify". Status 2 makes SetPostData store any returned code. When offline nothing
			// is sent and no message is shown.
			case R.id.btn_resend:
				if(Utility.isOnline(_context)){
				verificationCodeStatus=2;
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
				nameValuePair.add(new BasicNameValuePair("login_id", phone));						
				nameValuePair.add(new BasicNameValuePair("password", password));
				nameValuePair.add(new BasicNameValuePair("firstName", name));	
				nameValuePair.add(new BasicNameValuePair("email", email));
				PostAsync checkLoginAPIAsyncTask = new PostAsync(_context,APIs.SNP_LOGIN_CREATE_ACCOUNT);
				checkLoginAPIAsyncTask.setDataListoner(this);
				checkLoginAPIAsyncTask.execute(nameValuePair);
				}
				break;
				
			case R.id.btn_VerificationLogin:			
				// Status is set to 1 before the comparison, so it stays 1 even when the entered
				// code does not match.
				verificationCodeStatus = 1;
				
				// Compares the trimmed entry with the stored PIN, ignoring case. On a match it
				// sends the stored registration values with verify=1, which SetPostData's status 1
				// branch turns into a login.
				if(txtcode.getText().toString().trim().equalsIgnoreCase(code)){
					if(Utility.isOnline(_context)){
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
					nameValuePair.add(new BasicNameValuePair("email", email));						
					nameValuePair.add(new BasicNameValuePair("login_id", phone));
					nameValuePair.add(new BasicNameValuePair("verify", "1"));		
					nameValuePair.add(new BasicNameValuePair("password", password));
					nameValuePair.add(new BasicNameValuePair("firstName", name));	
					
					PostAsync checkLoginAPIAsyncTask = new PostAsync(_context,APIs.SNP_LOGIN_CREATE_ACCOUNT);
					checkLoginAPIAsyncTask.setDataListoner(this);
					checkLoginAPIAsyncTask.execute(nameValuePair);
					}
				}else{
					Toast.makeText(_context, "Please Enter Valid code", Toast.LENGTH_SHORT).show();
				}
		
			break;
		case R.id.textFBLogin:
			
			if(Utility.isOnline(_context)){
				unauthorizeTwitter();
				if (!session.isOpened()) {
					// Disables the Facebook button while login runs. facebookLoginCallback enables
					// it again on CLOSED and on unlisted states.
					Button_fbLogin.setEnabled(false);
					facebookUtilities.onClickLogin();				
				} else {							
					facebookUtilities.onClickLogout();				
				} 
			}else{
				Toast.makeText(_context, _context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.textTWLogin:
			// Tapping toggles Twitter: an authorized user is logged out, otherwise any Facebook
			// session is closed first and authorization starts.
			System.gc();
			if(Utility.isOnline(_context)){
				if (SocialManager.getInstance().TwitterHandle.authenticated())
				{
					unauthorizeTwitter();				
				} 
				else
				{
					if(session.isOpened()) facebookUtilities.onClickLogout();
										
					authorizeTwitter();								
				}
			}else{
				Toast.makeText(_context, _context.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	
	
	/**
	 * Returns true only in email mode when the text matches Patterns.EMAIL_ADDRESS. A null target
	 * returns false. Every false result shows a toast, and in phone mode it also clears
	 * sIsEmailEntered.
	 */
	public boolean isValidEmail(CharSequence target) {
		
		boolean flag = false;
		
		if(mobAppSettingDataModel.isPhone())
		{
			sIsEmailEntered = false;
			Toast.makeText(_context, R.string.enter_phone_number, Toast.LENGTH_SHORT).show();
		}
		else
		{
			flag = (target == null) ? false : android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
			if(flag) 
				sIsEmailEntered = true;
			else Toast.makeText(_context, R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
		}	
		
		return flag;
    }
	
	/**
	 * Mirror of isValidEmail: true only in phone mode for text matching Patterns.PHONE, which also
	 * clears sIsEmailEntered. Every other case returns false after a toast.
	 */
	public boolean isValidPhone(CharSequence target) {
		
		boolean flag = false;
		
		if(!mobAppSettingDataModel.isPhone()) 
		{
			Toast.makeText(_context, R.string.enter_email, Toast.LENGTH_SHORT).show();
		}
		else
		{
			flag = (target == null) ? false : android.util.Patterns.PHONE.matcher(target).matches();
			if(flag)
				sIsEmailEntered = false;
			else Toast.makeText(_context, R.string.enter_valid_phone, Toast.LENGTH_SHORT).show();
		}	
		
		return flag;
    }

	/**
	 * Parses a PostAsync reply shaped as {"result":{...}}. A status of 0 shows result.error and
	 * leaves verificationCodeStatus unchanged. Otherwise the branch depends on
	 * verificationCodeStatus: 2 resend, 1 code submission, anything else plain login. A missing
	 * key throws JSONException, caught at the end; edits made before the throw are lost unless
	 * commit() was already reached.
	 */
	@Override
	public void SetPostData(String data) {
		
		try {
			JSONObject jsonObject = new JSONObject(data);
			boolean status = true;
			if(jsonObject.getJSONObject("result").getInt("status") == 0 ) status = false;
			
			if(!status)
			{
				Toast.makeText(_context, jsonObject.getJSONObject("result").getString("error"), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Resend reply: when a verification_code is present it is stored as the PIN. The
				// other four keys are written back with the values just read, so only the PIN
				// changes, and the code row appears the next time the screen is built.
				if(verificationCodeStatus == 2 )
				{
					verificationCodeStatus=-1;
					if(!jsonObject.getJSONObject("result").isNull("verification_code"))
					{
						String code = jsonObject.getJSONObject("result").getString("verification_code");
						Toast.makeText(_context, jsonObject.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
						
						SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
						String name= myPref.getString("PREF_KEY_NAME", "");
						String email= myPref.getString("PREF_KEY_EMAIL", "");
						String password= myPref.getString("PREF_KEY_PASSWORD", "");
						String phone= myPref.getString("PREF_KEY_PHONE", "");
						SharedPreferences.Editor editor = myPref.edit();
						editor.putString("PREF_KEY_VERIFICATION_PIN", code);
						editor.putString("PREF_KEY_NAME", name);
						editor.putString("PREF_KEY_EMAIL", email);
						editor.putString("PREF_KEY_PASSWORD", password);
						editor.putString("PREF_KEY_PHONE", phone);
						editor.commit();
					}
					else
					{	
						Toast.makeText(_context, jsonObject.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
					}
					
				}
				else if(verificationCodeStatus == 1 )
				{
					verificationCodeStatus=-1;
					try {
						SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
						SharedPreferences.Editor prefEditor = myPref.edit();						
						prefEditor.putString("PREFS_FAN_ID", jsonObject.getJSONObject("result").getString("fan_id"));
						prefEditor.putString("PREFS_FAN_NAME", jsonObject.getJSONObject("result").getString("name"));	
						prefEditor.putString("PREFS_FAN_EMAIL", jsonObject.getJSONObject("result").getString("email"));
						prefEditor.putString("PREFS_FAN_PHOTO", jsonObject.getJSONObject("result").getString("photo"));
						prefEditor.putString("PREFS_FAN_PHONE", jsonObject.getJSONObject("result").getString("login_id"));
						
						prefEditor.putString("PREFS_LOGIN_TYPE", LoginType.PREVIEW.toString());
						if(jsonObject.getJSONObject("result").has("extra_info"))
							prefEditor.putString("PREFS_FAN_EXTRA_INFO", jsonObject.getJSONObject("result").getString("extra_info").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("extra_info"));
						if(jsonObject.getJSONObject("result").has("locations"))
							prefEditor.putString("PREFS_FAN_SELECTED_LOCATIONS", jsonObject.getJSONObject("result").getString("locations").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("locations"));
						if(jsonObject.getJSONObject("result").has("interests"))
							prefEditor.putString("PREFS_FAN_SELECTED_INTERESTS", jsonObject.getJSONObject("result").getString("interests").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("interests"));
						
						if(jsonObject.getJSONObject("result").has("bar_code"))
							prefEditor.putString("PREFS_FAN_BAR_CODE", jsonObject.getJSONObject("result").getString("bar_code").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("bar_code"));
						
						
						
						prefEditor.putString("PREF_KEY_VERIFICATION_PIN", "");
						prefEditor.putString("PREF_KEY_NAME", "");
						prefEditor.putString("PREF_KEY_EMAIL", "");
						prefEditor.putString("PREF_KEY_PASSWORD", "");
						prefEditor.putString("PREF_KEY_PHONE", "");
						prefEditor.commit();
						// Here the group string is compared as received, so any value other than
						// "1", including "null", goes through callBigAPI.
						if(!jsonObject.getJSONObject("result").getString("group").equals("1"))		
							callBigAPI();
						else
						{
							((Activity) _context).setResult(Activity.RESULT_OK, new Intent());
							((Activity) _context).finish(); 
						}
						if(jsonObject.getJSONObject("result").has("message"))
							Toast.makeText(_context, jsonObject.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				else
				{
					SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
					SharedPreferences.Editor prefEditor = myPref.edit();						
					prefEditor.putString("PREFS_FAN_ID", jsonObject.getJSONObject("result").getString("fan_id"));
					if(!(jsonObject.getJSONObject("result").getString("photo").equalsIgnoreCase("null") || jsonObject.getJSONObject("result").getString("photo").equalsIgnoreCase("")))
						prefEditor.putString("PREFS_FAN_PHOTO", jsonObject.getJSONObject("result").getString("photo"));
					else	
						prefEditor.putString("PREFS_FAN_PHOTO", null);
					prefEditor.putString("PREFS_FAN_NAME", jsonObject.getJSONObject("result").getString("name").equalsIgnoreCase("null")?"Fanapp User":jsonObject.getJSONObject("result").getString("name"));				
					prefEditor.putString("PREFS_FAN_PHONE", jsonObject.getJSONObject("result").getString("login_id"));
					prefEditor.putString("PREFS_FAN_EMAIL", jsonObject.getJSONObject("result").getString("email"));
					
					String groupID = jsonObject.getJSONObject("result").getString("group").equalsIgnoreCase("null")?"1":jsonObject.getJSONObject("result").getString("group");
					prefEditor.putString("PREFS_FAN_GROUP_TYPE", jsonObject.getJSONObject("result").getString("group").equalsIgnoreCase("null")?"1":jsonObject.getJSONObject("result").getString("group"));
					
					prefEditor.putString("PREFS_LOGIN_TYPE", LoginType.PREVIEW.toString());
					
					if(jsonObject.getJSONObject("result").has("extra_info"))
						prefEditor.putString("PREFS_FAN_EXTRA_INFO", jsonObject.getJSONObject("result").getString("extra_info").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("extra_info"));
					
					if(jsonObject.getJSONObject("result").has("locations"))
						prefEditor.putString("PREFS_FAN_SELECTED_LOCATIONS", jsonObject.getJSONObject("result").getString("locations").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("locations"));
					
					if(jsonObject.getJSONObject("result").has("interests"))
						prefEditor.putString("PREFS_FAN_SELECTED_INTERESTS", jsonObject.getJSONObject("result").getString("interests").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("interests"));
					
					if(jsonObject.getJSONObject("result").has("bar_code"))
						prefEditor.putString("PREFS_FAN_BAR_CODE", jsonObject.getJSONObject("result").getString("bar_code").equalsIgnoreCase("null")?"":jsonObject.getJSONObject("result").getString("bar_code"));
					
					prefEditor.commit();
					// first_order given as the text "null" means no discount; any other value is
					// read with getBoolean.
					AppConstants.isFirstOrderDiscountFromLogin = jsonObject.getJSONObject("result").getString("first_order").equalsIgnoreCase("null")?false:jsonObject.getJSONObject("result").getBoolean("first_order");
					JSONObject jobj = jsonObject.getJSONObject("result");
					
					// A server shipping address is imported only when the local address table is
					// empty. It is added to the in-memory list, and any stored address with the
					// same title is deleted before saving. Errors are printed and the database is
					// closed in finally.
					if (jobj.has("shipping_address")) 
					{
						DBProvider dbPro = DBProvider.getDatabaseHandle();						
						dbPro.open();
						
						try 
						{
							if (dbPro.getMenuTableManager().isTableEmpty("MENUS_DELIVERY_ADDRESSES")) 
							{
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
								
								if (!title.equals("")) 
								{
									dbPro.getMenuTableManager().deleteAddress(title);
								}
								
								dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite((Activity) _context ,deliveryAddress);
							}					
						}catch (Exception e) {
							e.printStackTrace();
						}finally
						{
							dbPro.close();
						}
					}	
					
					// Group "1" finishes the login directly, other groups reload the app data first
					if(groupID.equals("1"))
					{
						// Group "1" marks GROUP_LOGIN false and returns RESULT_OK at once, with no
						// data reload.
						SharedPreferences pref1 = _context.getSharedPreferences("GROUP_LOGIN", 0);
						
						prefEditor = pref1.edit();
						prefEditor.putBoolean("GROUP_LOGIN",false);
						prefEditor.commit();
						
						Intent i = new Intent();
						((Activity) _context).setResult(Activity.RESULT_OK, i);
						((Activity) _context).finish();
					}
					else
					{
						callBigAPI();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/********** Method to check the Twitter Authorized or not *************/
	public boolean isTwitterAuthorized()
	{		
		// Delegates to the shared handle, so it reflects whichever TwitterHandle initUi installed
		// last.
		return SocialManager.getInstance().TwitterHandle.authenticated();	
	}
	

	/********** Method to unauthorized from Twitter *************/
	public void unauthorizeTwitter()
	{	
		// Does nothing unless authorized. Otherwise it drops the handle's authorization, nulls the
		// token and secret entries in the default preferences, and logs out through SocialManager.
		if (SocialManager.getInstance().TwitterHandle.authenticated())
		{
			SocialManager.getInstance().TwitterHandle.unauth();

			String TW_TOKEN = "aq.tw.token";
			String TW_SECRET = "aq.tw.secret";

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(TW_TOKEN, null);
			editor.putString(TW_SECRET, null);
			editor.commit();
			
			SocialManager.getInstance().logout(_context);	
		}
	}

	
	/********** Start code for Aquery Twitter Integration *************/
	
	/********** Method for Authorize Twitter *************/
	public void authorizeTwitter()
	{
		String url = "https://api.twitter.com/1.1/statuses/user_timeline.json";
		// AQuery authorizes through the handle if needed, then fetches the user timeline while
		// showing loginProgressBar. It calls back by method name, so twitterLoginResultHandler
		// must keep its public name and (String, JSONArray, AjaxStatus) signature.
		aq.auth(SocialManager.getInstance().TwitterHandle).progress(R.id.loginProgressBar).ajax(url, JSONArray.class, this, "twitterLoginResultHandler");
	}
	
	
	/********** Start TW Login Result Handler *************/
	public void twitterLoginResultHandler(String url, JSONArray ja, AjaxStatus status)
	{
		// The profile comes from the user object of the first tweet. An empty timeline makes
		// getJSONObject(0) throw, which is caught, so no registration happens.
		if (ja != null)
		{
			String name;
			try {
				JSONObject userJsonObject = ja.getJSONObject(0).getJSONObject("user");
				String profile_image_url = userJsonObject.getString("profile_image_url");
				name = userJsonObject.getString("name");
				String id = userJsonObject.getString("id");
				
				Log.d("MTK", "profile_image_url:" + profile_image_url + "\n name:" + name+ "\n id:" + id);
				// The Twitter id goes into RegisterOnCMS's email slot and the birthday is null.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new RegisterOnCMS(id, name, profile_image_url, null, LoginType.TWITTER).executeOnExecutor(Utility.threadPoolExecutor, new String[] {});
	            else
	            	new RegisterOnCMS(id, name, profile_image_url, null, LoginType.TWITTER).execute(new String[] {});
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
	
		// Logged for every result, including failed requests where ja is null.
		Log.d("MTK", "status code:" + status.getCode() + "\n error:" + status.getError());	
	}
		
	

	private void callBigAPI()
	{
		// For a stored group other than "1", such as "3", writes version "0" before the reload; an
		// empty or "1" group leaves version unchanged. The DataStoreModel load then calls SetData
		// on this view when done.
		SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS,Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
		if(groupID != null && !groupID.equals("") && !groupID.equals("1")){
			editor.putString("version",  "0");
		}
		editor.commit();
		DataStoreModel dataModal= new DataStoreModel(_context,AppConstants.APP_ID,true);
		dataModal.setData(this);
	}
	
	/**
	 * Runs after the data reload. It marks GROUP_LOGIN true, refreshes the app category and the
	 * isexpress flag, updates the analytics id, and finishes the Activity with RESULT_OK.
	 */
	private void setData() {
		
		SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS,Context.MODE_MULTI_PROCESS);
		
		SharedPreferences pref1 = _context.getSharedPreferences("GROUP_LOGIN", 0);
		SharedPreferences.Editor prefEditor = pref1.edit();
		prefEditor.putBoolean("GROUP_LOGIN",true);
		prefEditor.commit();
		
		try 
		{
			// If the stored MOBAPP JSON is missing or invalid, the exception is caught and
			// APP_CATEGORY keeps its previous value.
			AppConstants.APP_CATEGORY = JSONParsingData.getInstance().setMobappDataModel(new JSONObject(prefs.getString(JSONConstants.MOBAPP, null))).getCategory_id();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	
		// Only category 20 sets isexpress; every other category clears it.
		if(AppConstants.APP_CATEGORY == 20)
		{
			AppConstants.isexpress=true;
		}
		else
		{
			AppConstants.isexpress=false;
		}		
		setAnalyticID();
		Intent resultIntent = new Intent();
		((Activity) _context).setResult(Activity.RESULT_OK, resultIntent);
		((Activity) _context).finish();
	}

	@Override
	public void SetData() {
		// Callback from DataStoreModel once callBigAPI's load has finished.
		setData();
		
	}
	
	private void setAnalyticID() {
		try {
			SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS,Context.MODE_PRIVATE);
			ArrayList<SettingTagData> settingdatas = JSONParsingData.getInstance().setSettingData(new JSONArray(prefs.getString(JSONConstants.SETTING, null)));
			// Each entry overwrites Analytic_id, so the last entry wins. An empty list or missing
			// JSON leaves it unchanged.
			for (int i=0;i<settingdatas.size();i++) {	
				AppConstants.Analytic_id=settingdatas.get(i).getAnalyticsId();	
						
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	@Override
	public void facebookLoginCallback(final Session session, SessionState state, Exception exception) 
	{
		// Switches on session.getState(); the state and exception parameters are only logged
		// indirectly through the session.
		switch (session.getState()) 
		{
		case CREATED:
			Log.i("Facebook", session + "");
			break;
		case CREATED_TOKEN_LOADED:
			Log.i("Facebook", session + "");
			break;
		case OPENING:
			Log.i("Facebook", session + "");
			break;

		case OPENED:
			Log.i("Facebook", session + "");

			// Requests the profile only while no registration task exists. OPENED and
			// OPENED_TOKEN_UPDATED share this logic.
			if(executeOnExecutor == null)
			{
				Request.newMeRequest(session, new Request.GraphUserCallback() 
				{
					@Override
					public void onCompleted(GraphUser user, Response response) 
					{
						// If the response is successful
						if (user != null)
						{
							System.out.println("User=" + user);
							String name = user.getName();
							String id = user.getId();
							String email = (String) user.asMap().get("email");
							String birthday = user.getBirthday();
							String photo = "http://graph.facebook.com/"+ id + "/picture?type=square&width=200&height=200";
							
							// Without an email the callback returns before creating a task, so
							// executeOnExecutor stays null and a later opened state retries.
							if (email == null || email.equalsIgnoreCase("null")) 
							{
								return;
							}
							
							// The task is stored before it starts, so profile callbacks that
							// finish later see it and start no second registration.
							executeOnExecutor = new RegisterOnCMS(email,name, photo, birthday, LoginType.FACEBOOK);
							
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
								executeOnExecutor.executeOnExecutor(Utility.threadPoolExecutor, new String[] {});
				            else
				            	executeOnExecutor.execute(new String[] {});
							
						}
						if (response != null) 
						{
							System.out.println("Response=" + response);
						}
					}
				}).executeAsync();
			}	
			break;
		case OPENED_TOKEN_UPDATED:
			Log.i("Facebook", session + "");

			if(executeOnExecutor == null)
			{
				Request.newMeRequest(session, new Request.GraphUserCallback() 
				{
					@Override
					public void onCompleted(GraphUser user, Response response) 
					{
						// If the response is successful
						if (user != null)
						{
							System.out.println("User=" + user);
							String name = user.getName();
							String id = user.getId();
							String email = (String) user.asMap().get("email");
							String birthday = user.getBirthday();
							String photo = "http://graph.facebook.com/"+ id + "/picture?type=square&width=200&height=200";
							
							if (email == null || email.equalsIgnoreCase("null")) 
							{
								return;
							}
							executeOnExecutor = new RegisterOnCMS(email,name, photo, birthday, LoginType.FACEBOOK);
							
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
								executeOnExecutor.executeOnExecutor(Utility.threadPoolExecutor, new String[] {});
				            else
				            	executeOnExecutor.execute(new String[] {});
							
						}
						if (response != null) 
						{
							System.out.println("Response=" + response);
						}
					}
				}).executeAsync();
			}	
			break;
		case CLOSED_LOGIN_FAILED:
			Log.i("Facebook", session + "");
			break;
		case CLOSED:
			// A closed session ends the login attempt: the button is enabled again and a logout
			// toast is shown.
			Button_fbLogin.setEnabled(true);
			Toast.makeText(_context, R.string.logout_successful, Toast.LENGTH_SHORT).show();			
			break;
		default:
			Button_fbLogin.setEnabled(true);
			break;
		}
		Log.i("Facebook", session + "");
	}

	/**
	 * Registers a social user with the back end off the UI thread. The email field holds the
	 * Twitter id for Twitter logins. groupID is filled in doInBackground and read in
	 * onPostExecute.
	 */
	class RegisterOnCMS extends AsyncTask<String, Void, Boolean>
	{
		String email;
		String name;
		String photo;
		String birthday;
		LoginType loginType;
		String groupID = "";
		private ProgressDialog dialog;

		
		public RegisterOnCMS(String email, String name, String photo, String birthday, LoginType loginType) 
		{
			super();
			this.email = email;
			this.name = name;
			this.photo = photo;
			this.birthday = birthday;
			this.loginType = loginType;
		}	

		@Override
		protected void onPreExecute() 
		{		
			super.onPreExecute();
			// If the host is finishing, the task is cancelled before it runs. AsyncTask then skips
			// doInBackground and onPostExecute, so nothing is stored or shown.
			if (_context != null && !((StoreLogin)_context).isFinishing())
			{
				dialog = new ProgressDialog(_context);
				dialog.setMessage(_context.getString(R.string.please_wait));
				dialog.show();
			}
			else {
				cancel(true);				
			}
		}


		/**
		 * Returns true only when the server reports status "1" and the profile was stored. Any
		 * exception, including a network or parse failure, returns false. The params are not used.
		 */
		@Override
		protected Boolean doInBackground(String... params) 
		{	
			Boolean flag = true;
			try 
			{		
				String DeviceID = Utility.getUniqueIdentifierOfDevice(_context);
				// Name, email and photo are URL-encoded; deviceType and loginVia are sent as fixed
				// values.
				String fanwall_login_url = APIs.URL_SOCIAL_LOGIN + "?deviceId=" + DeviceID + "&deviceType=2" + "&firstName=" + Uri.encode(name) + "&email=" + Uri.encode(email) + "&userPhoto=" + Uri.encode(photo) + "&loginVia=2" + "&mobapp_id=" + AppConstants.APP_ID;

				if( birthday != null) 
				{
					fanwall_login_url += "&birthYear=" + Uri.encode(birthday);
				}

				// country_id is sent only when the cart has a location with a country.
				if(Cart.getInstance().getLocationDataModel() != null && Cart.getInstance().getLocationDataModel().getCountryDataModel() != null)
					fanwall_login_url += "&country_id=" + Cart.getInstance().getLocationDataModel().getCountryDataModel().getId();
				
				JSONObject jobj;

				// Spaces left unencoded, for example in the device id, are replaced with %20
				// before connecting.
				InputStream in = HttpConnection.connect(Utility.replace(fanwall_login_url, " ", "%20"));
				String result = Utility.getString(in);
				jobj = new JSONObject(result).getJSONObject("result");

				String succes = jobj.getString("status");				

				if (result != null && succes.equalsIgnoreCase("1")) 
				{	
					SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(_context);
					SharedPreferences.Editor prefEditor = myPref.edit();

					// Only Facebook logins store the returned social_id.
					if(loginType.toString().equalsIgnoreCase(LoginType.FACEBOOK.toString())) 
					{
						prefEditor.putString("PREFS_FACEBOOK_ID", jobj.getString("social_id"));
					}				
					prefEditor.putString("PREFS_FAN_ID", jobj.getString("fan_id"));					
					prefEditor.putString("PREFS_FAN_NAME", name);
					prefEditor.putString("PREFS_FAN_PHOTO", photo);					
					prefEditor.putString("PREFS_FAN_EMAIL", jobj.getString("email"));
					prefEditor.putString("PREFS_FAN_PHONE", jobj.getString("login_id"));
					// A "null" group is treated as "1"; the value is stored and kept in the field
					// for onPostExecute.
					groupID = jobj.getString("group").equalsIgnoreCase("null")?"1":jobj.getString("group");
					prefEditor.putString("PREFS_FAN_GROUP_TYPE", groupID);
					prefEditor.putString("PREFS_LOGIN_TYPE", loginType.toString());
					
					if(jobj.has("extra_info"))
						prefEditor.putString("PREFS_FAN_EXTRA_INFO", jobj.getString("extra_info").equalsIgnoreCase("null")?"":jobj.getString("extra_info"));
					
					if(jobj.has("locations"))
						prefEditor.putString("PREFS_FAN_SELECTED_LOCATIONS", jobj.getString("locations").equalsIgnoreCase("null")?"":jobj.getString("locations"));
					
					if(jobj.has("interests"))
						prefEditor.putString("PREFS_FAN_SELECTED_INTERESTS", jobj.getString("interests").equalsIgnoreCase("null")?"":jobj.getString("interests"));
					
					if(jobj.has("bar_code"))
						prefEditor.putString("PREFS_FAN_BAR_CODE", jobj.getString("bar_code").equalsIgnoreCase("null")?"":jobj.getString("bar_code"));
					
					prefEditor.commit();

					// Here first_order counts as true only when it is the text "1".
					AppConstants.isFirstOrderDiscountFromLogin = jobj.getString("first_order").equalsIgnoreCase("null")?false:jobj.getString("first_order").equalsIgnoreCase("1");

					if (jobj.has("shipping_address")) 
					{
						DBProvider dbPro = DBProvider.getDatabaseHandle();						
						dbPro.open();
						
						try 
						{
							// Same import rule as SetPostData: the address is used only when the
							// local table is empty, but errors here are ignored without a log.
							if (dbPro.getMenuTableManager().isTableEmpty("MENUS_DELIVERY_ADDRESSES")) 
							{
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
								
								if (!title.equals("")) 
								{
									dbPro.getMenuTableManager().deleteAddress(title);
								}
								dbPro.getMenuTableManager().saveDeliveryAddressDataIntoSQLite((Activity) _context ,deliveryAddress);
							}	
						
							
						}catch (Exception e) {
						}finally
						{
							dbPro.close();
						}
					}	
				}
				else
				{
					flag = false;
				}
			} 
			catch(Exception e)
			{
				flag = false;
			}

			return flag;
			
		}

		/**
		 * Runs on the UI thread. It dismisses the dialog, toasts success or failure for Facebook
		 * or Twitter, and on success either finishes at once for group "1" or reloads data through
		 * callBigAPI.
		 */
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
			
			if(result) 
			{
				if(loginType.toString().equals(LoginType.FACEBOOK.toString())){
					Toast.makeText(_context, getResources().getString(R.string.fb_login_success), Toast.LENGTH_SHORT).show();
				}
				else if(loginType.toString().equals(LoginType.TWITTER.toString()))
					Toast.makeText(_context, getResources().getString(R.string.tw_login_success), Toast.LENGTH_SHORT).show();
			}
			else
			{
				if(loginType.toString().equals(LoginType.FACEBOOK.toString()))
					Toast.makeText(_context, getResources().getString(R.string.fb_login_failed), Toast.LENGTH_SHORT).show();
				else if(loginType.toString().equals(LoginType.TWITTER.toString()))
					Toast.makeText(_context, getResources().getString(R.string.tw_login_failed), Toast.LENGTH_SHORT).show();
					
			}
			
			if(!result)
				return;
			
			// Group "1" finishes the login directly, other groups reload the app data first
			if(groupID.equals("1"))
			{
				// Group "1" resets GROUP_LOGIN to false before returning RESULT_OK, matching the
				// credential login path.
				SharedPreferences pref1 = _context.getSharedPreferences("GROUP_LOGIN", 0);
				
				SharedPreferences.Editor prefEditor = pref1.edit();
				prefEditor.putBoolean("GROUP_LOGIN",false);
				prefEditor.commit();
				
				Intent resultIntent = new Intent();
				((Activity) _context).setResult(Activity.RESULT_OK, resultIntent);
				((Activity) _context).finish();			
			}
			else
			{	
				callBigAPI();
			}
		}
	}
}
