/*
 * A preview login screen that holds a credential form and the embedded guest search view, and
 * shows one of them at a time through setLayoutVisibility. The login button checks both fields and
 * the connection, then posts the user name, the Base64-encoded password and a device identifier
 * through PostAsync, which returns the response to SetPostData. A successful response that
 * contains apps saves or blanks the remembered credentials, pre-caches splash images and opens
 * PreviewAppSelectionActvity. The guest row switches to the guest view and changes the global
 * preview flags. Credentials stored in "SLPref" pre-fill the form on start.
 */
package com.galnevel.preview;

import android.annotation.TargetApi;
import com.galnevel.utilities.APIs;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galnevel.play.R;
import com.galnevel.preview.entities.PreviewGetAppsData;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>PreviewLoginActivity</h1> 
 * <p> Login screen for existing and non existing user. </p>
 *
 */
public class PreviewLoginActivity extends Activity implements ISetAsyncData, View.OnClickListener {
	
	/** Email editText*/
	private EditText mUserName;
	/** Password editText*/
	private EditText mPassword;
	/** True is remember login otherwise false*/
	private boolean isRememberLogin = false;
	/**
	 * A custom view declared in the layout. It receives this activity through setInstance so that
	 * it can switch back to the login form.
	 */
	private PreviewContinueAsGuestActivity guestDetailsRelativeLayout;
	private RelativeLayout loginDetailsRelativeLayout;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// The global flags are reset on every create, so values left by a guest session do not
		// carry over.
		AppConstants.isPreviewApp = true;
		AppConstants.isPasswordlessPreviewApp = false;
		setContentView( R.layout.preview_login_screen );

		mUserName = (EditText) findViewById(R.id.useridTextField);
		mPassword = (EditText) findViewById(R.id.passwordTextField);
		loginDetailsRelativeLayout = (RelativeLayout) findViewById( R.id.loginDetailsRelativeLayout );
		guestDetailsRelativeLayout = (PreviewContinueAsGuestActivity)findViewById( R.id.guestDetailsRelativeLayout );
		guestDetailsRelativeLayout.setInstance( this );
		// The screen starts on the login form. This call needs both layout fields, which are
		// assigned above.
		setLayoutVisibility( false );
		final CheckBox rememberCheckbox = (CheckBox) findViewById(R.id.rememberCheckbox);
		// isRememberLogin follows the checkbox and is read only after a successful login.
		rememberCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isRememberLogin = true;
				}else{
					isRememberLogin = false;
				}
			}
		});
		
		SharedPreferences myPref = getSharedPreferences( "SLPref", 0);
        String userStr = myPref.getString("USER_NAME", "");
        // An empty stored user name means nothing was remembered. Otherwise both fields are filled
        // and the box is checked, and because the listener is already attached this also sets
        // isRememberLogin.
        if(!userStr.equals("")){
        mUserName.setText(userStr);
        mPassword.setText(myPref.getString("PASSWORD", "")); 
        rememberCheckbox.setChecked(true);
        }
		
		View loginButton = findViewById( R.id.loginButton );
		loginButton.requestFocus();
		loginButton.setOnClickListener( new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick( View view ) {
				// Both checks test the untrimmed text, so input made only of spaces passes and is
				// sent trimmed to an empty string.
				if( !mUserName.getText().toString().equalsIgnoreCase( "")){
					if(!mPassword.getText().toString().equalsIgnoreCase( "" )){
						if(Utility.isOnline( getApplicationContext() )){
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add( new BasicNameValuePair("username",            
									mUserName.getText().toString().trim()) );

							byte[] data = null;
							try {
								data = mPassword.getText().toString().trim().getBytes("UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Base64.DEFAULT adds line breaks and a trailing newline; for example,
							// "abc" is sent as "YWJj" followed by a newline.
							String encodedPassword = Base64.encodeToString(data, Base64.DEFAULT);

							nameValuePair.add( new BasicNameValuePair( "password" ,encodedPassword));

							nameValuePair.add( new BasicNameValuePair( "deviceId", Utility.getUniqueIdentifierOfDevice(PreviewLoginActivity.this) ) );
							PostAsync checkLoginAPIAsyncTask = new PostAsync( PreviewLoginActivity.this,APIs.PREVIEW_GET_APP_DATA);
							checkLoginAPIAsyncTask.setDataListoner( PreviewLoginActivity.this );
							// API 11 and later use the thread-pool executor; older releases only
							// offer execute.
							if ( android.os.Build.VERSION.SDK_INT >= 11 ) {

								checkLoginAPIAsyncTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, nameValuePair );

							} else {

								checkLoginAPIAsyncTask.execute( nameValuePair );

							}
						}else {
							Toast.makeText(getApplicationContext(), getString( R.string.internet_not_available ), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_SHORT).show();
					}

				}else {
					Toast.makeText(getApplicationContext(), "Please enter user name", Toast.LENGTH_SHORT).show();
				}
			}
		} );
		TextView textTitle = (TextView) loginButton.findViewById( R.id.textTitle );
		textTitle.setText( getString( R.string.login ) );
		textTitle.setTextColor( Color.WHITE );
		textTitle.setTypeface( null, Typeface.BOLD );


		// Set gradient background of submit button
		loginButton.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 16, 16, 16, 16, Color.parseColor( "#EB612B" ) ) );


		View bottomBorder = findViewById( R.id.bottomBorder );
		bottomBorder.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 16, 16, 16, 16, Color.parseColor( "#8C2A1D" ) ) );
		RelativeLayout continueasGuestRL = (RelativeLayout) findViewById( R.id.continueasGuestRL );
		continueasGuestRL.setOnClickListener( this );
		continueasGuestRL.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 0, 0, 0, 0, getResources().getColor( R.color.preview_continue_as_guest_bg ) ) );
	}

	/**
	 * <h>SetPostData</h>
	 * <p>get response from server for Login.
	 * This method is overriding to process login response</p>
	 * @param result Response from server 
	 */
	@Override
	public void SetPostData( String result ) {
		if ( result != null ) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				// Login responses carry "success" at the top level, unlike the guest search, which
				// nests it under "result".
				boolean success = jsonObject.getBoolean( "success" );
				if(success){
					PreviewGetAppsData data = new PreviewGetAppsData(jsonObject);
					// The user id and email are stored globally before the app count is checked,
					// so they are set even when no apps come back.
					AppConstants.USER_ID = data.getUser_id();
					AppConstants.USER_EMAIL_ID = mUserName.getText().toString();
					Log.i("PREVIEW",data.getmAppDatas().toString());
					// With zero apps, nothing further happens and no message is shown.
					if(data.getmAppDatas().size() > 0){
						AppConstants.isPreviewApp = true;
						// The checkbox decides whether the credentials are saved or blanked, so a
						// login with the box unchecked clears any earlier saved pair.
						if(isRememberLogin){
							SharedPreferences shprf = getSharedPreferences( "SLPref", 0);
							SharedPreferences.Editor editor = shprf.edit();
							editor.putString("USER_NAME", mUserName.getText().toString());
							editor.putString("PASSWORD", mPassword.getText().toString());
							editor.commit();
						}else{
							SharedPreferences shprf = getSharedPreferences( "SLPref", 0);
							SharedPreferences.Editor editor = shprf.edit();
							editor.putString("USER_NAME", "");
							editor.putString("PASSWORD", "");
							editor.commit();
						}
						AQuery aq = new AQuery(this);
						for(int index = 0; index < data.getmAppDatas().size(); index++){
							// Each app's splash image is pre-cached before the selection screen
							// opens, as the guest search also does.
							aq.cache(data.getmAppDatas().get( index ).getAppSplashImage640x960(), 0);
						}
						Intent intent = new Intent( getApplicationContext(), PreviewAppSelectionActvity.class );
						intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
						intent.putParcelableArrayListExtra( "APPLICATIONS", data.getmAppDatas() );
						startActivity( intent );
					}

				}else{
					// On failure, the entered user name is logged and a fixed toast is shown.
					Utility.log("user name:" + mUserName.getText().toString());
					Toast.makeText(this, "Please provide right credentials." , Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText( this, getString( R.string.menus_someting_went_wrong_please_try_after_some_time ), Toast.LENGTH_SHORT ).show();
			}

		}
	}
	
	/**
	 * Set layout visibility
	 * @param isGuestLoginVisible true to show the guest layout, false to show the login layout
	 */
	public void setLayoutVisibility( boolean isGuestLoginVisible ){
		// The two layouts are always shown one at a time: showing one sets the other to GONE.
		if(isGuestLoginVisible){
			guestDetailsRelativeLayout.setVisibility( View.VISIBLE );
			loginDetailsRelativeLayout.setVisibility( View.GONE );
		}else{
			guestDetailsRelativeLayout.setVisibility( View.GONE );
			loginDetailsRelativeLayout.setVisibility( View.VISIBLE );
		}
	}

	@Override
	public void onClick( View view ) {
		switch ( view.getId() ) {
		case R.id.continueasGuestRL:
			// Opening the guest view sets isPreviewApp to false and passwordless to true; the
			// guest view sets them back when the user returns to the login form.
			AppConstants.isPreviewApp = false;
			AppConstants.isPasswordlessPreviewApp = true;
			setLayoutVisibility( true );
			break;

		// Other ids are ignored; in this activity only the guest row uses this listener.
		default:
			break;
		}
		
	}
}
