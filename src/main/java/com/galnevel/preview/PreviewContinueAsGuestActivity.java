/*
 * A compound view that lets a user search preview apps by name without signing in. A tap on the
 * search button checks the trimmed name and the connection, then posts the name to the app-search
 * endpoint through PostAsync, which passes the raw response back to SetPostData. A tap on the
 * guest row changes the global preview flags and asks the owning PreviewLoginActivity, set through
 * setInstance, to show its login form again. When the search returns apps, their splash images are
 * pre-cached and PreviewAppSelectionActvity is started with the list.
 */
package com.galnevel.preview;

import android.content.Context;
import com.galnevel.utilities.APIs;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * <h1>PreviewContinueAsGuestActivity</h1> 
 * <p> Prompts user to enter an app name
 * to search for matching preview apps. </p>
 *
 */
public class PreviewContinueAsGuestActivity extends LinearLayout implements View.OnClickListener, ISetAsyncData {

	/**
	 * Kept by initUi so that the click handler and the response callback can build toasts,
	 * dialogs, intents and the AQuery cache.
	 */
	private Context context;
	private EditText appNameEditText;
	/**
	 * The owning screen must be set through setInstance before the guest row is tapped, because
	 * onClick calls it directly.
	 */
	private PreviewLoginActivity previewLoginActivity;
	/**
	 * Constructor
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public PreviewContinueAsGuestActivity( Context context, AttributeSet attrs ) {
		// Both constructors go through initUi, so the layout is inflated whether the view is
		// created from XML or from code.
		super( context, attrs );
		initUi( context );
	}

	/**
	 * Constructor
	 * @param context Context
	 */
	public PreviewContinueAsGuestActivity( Context context ) {
		super( context );
		initUi( context );
	}
	
	/**
	 * PreviewLoginActivity.onCreate calls this right after it finds this view.
	 */
	public void setInstance(PreviewLoginActivity previewLoginActivity){
		this.previewLoginActivity = previewLoginActivity;
	}

	private void initUi( Context context ) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Passing this as the root attaches the inflated widgets as children of this LinearLayout,
		// so the later findViewById calls on the view itself find them.
		View view = layoutInflater.inflate(
				R.layout.preview_enter_app_name_guest_layout, this );
		appNameEditText = (EditText) view.findViewById( R.id.appNameEditText );
		View loginButton = view.findViewById( R.id.loginButton );
		loginButton.setOnClickListener( this );

		// The title is looked up inside the button view, so the button's layout must contain a
		// textTitle child.
		TextView textTitle = (TextView) loginButton.findViewById( R.id.textTitle );
		textTitle.setText( context.getString( R.string.search_app ) );
		textTitle.setTextColor( Color.WHITE );
		textTitle.setTypeface( null, Typeface.BOLD );

		// Set gradient background of submit button
		loginButton.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 16, 16, 16, 16, Color.parseColor( "#EB612B" ) ) );
		
		View bottomBorder = findViewById( R.id.bottomBorder );
		bottomBorder.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 16, 16, 16, 16, Color.parseColor( "#8C2A1D" ) ) );
		
		RelativeLayout continueasGuestRL = (RelativeLayout) findViewById( R.id.continueasGuestRL );
		continueasGuestRL.setOnClickListener( this );
		// The full-width row uses radius 0 on all four corners, so it stays square while the
		// button is rounded.
		continueasGuestRL.setBackgroundDrawable( Utility.getGradientDrawableWithSpecificCornerRound( 0, 0, 0, 0, getResources().getColor( R.color.preview_continue_as_guest_bg ) ) );
		continueasGuestRL.setOnClickListener( this );
	}

	@Override
	public void onClick( View view ) {
		switch ( view.getId() ) {
		case R.id.continueasGuestRL:
			// Going back to the login form restores the flag values that
			// PreviewLoginActivity.onCreate sets, undoing the values its guest-row handler set.
			AppConstants.isPreviewApp = true;
			AppConstants.isPasswordlessPreviewApp = false;
			previewLoginActivity.setLayoutVisibility( false );
			break;
		case R.id.loginButton:
			// Validation runs before the connectivity check, so a name that is too short shows the
			// three-character toast even when offline.
			if ( isValidInput() ) {
				if ( Utility.isOnline( context ) ) {
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// App name to search for
					nameValuePair.add( new BasicNameValuePair( "appname", appNameEditText.getText().toString().trim() ) );

					PostAsync checkLoginAPIAsyncTask = new PostAsync( context, APIs.PREVIEW_GET_APPS_BY_NAME );
					// The listener is attached before execution so that the response has a
					// SetPostData target.
					checkLoginAPIAsyncTask.setDataListoner( this );
					// API 11 and later run the task on the thread-pool executor; older releases
					// only offer execute.
					if ( Build.VERSION.SDK_INT >= 11 ) {

						checkLoginAPIAsyncTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, nameValuePair );

					} else {

						checkLoginAPIAsyncTask.execute( nameValuePair );

					}
				} else {
					Toast.makeText( context, R.string.internet_not_available, Toast.LENGTH_SHORT ).show();
				}
			} else {
				Toast.makeText( context, R.string.please_enter_3_chars, Toast.LENGTH_SHORT ).show();
			}
			break;
		}
		
	}

	/**
	 * Check validation of editText
	 * @return true if validation successful
	 */
	private boolean isValidInput() {
		// For example, "  ab " trims to "ab" with length 2 and fails, while "abc" passes; input
		// made only of whitespace is always rejected.
		return appNameEditText.getText().toString().trim().length() > 2;
	}

	@Override
	public void SetPostData( String result ) {
		// A null result ends the handling without any message to the user.
		if ( result != null ) {
			try {
				JSONObject jsonObj = new JSONObject( result );
				// Guest search responses nest the payload under "result", while the login response
				// is read at the top level; a missing key throws into the catch below.
				jsonObj = jsonObj.getJSONObject( "result" );
				boolean success = jsonObj.getBoolean( "success" );

				if ( success ) {
					PreviewGetAppsData data = new PreviewGetAppsData( jsonObj );
					Log.i( "PREVIEW", data.getmAppDatas().toString() );
					if ( data.getmAppDatas().size() > 0 ) {
						// The passwordless flag is set before the selection screen is started.
						AppConstants.isPasswordlessPreviewApp = true;
						AQuery aq = new AQuery(context);
						for(int index = 0; index < data.getmAppDatas().size(); index++){
							// Each app's splash image is cached ahead of time, so the selection
							// flow does not start with an empty cache.
							aq.cache(data.getmAppDatas().get( index ).getAppSplashImage640x960(), 0);
						}
						Intent intent = new Intent( context.getApplicationContext(), PreviewAppSelectionActvity.class );
						// Marks this launch as coming from a guest search rather than from a
						// credential login.
						intent.putExtra( "GUEST_LOGIN", true);
						intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
						intent.putParcelableArrayListExtra( "APPLICATIONS", data.getmAppDatas() );
						context.startActivity( intent );
					} else {
						// An empty app list and success=false both show the same no-apps dialog.
						Utility.showDialog( context, R.string.warning, R.string.no_apps_found );
					}
				} else {
					Utility.showDialog( context, R.string.warning, R.string.no_apps_found );
				}

			} catch ( Exception e ) {
				// The catch covers any Exception, so a bad JSON body or a missing field shows the
				// generic error toast.
				e.printStackTrace();
				Toast.makeText( context, context.getString( R.string.menus_someting_went_wrong_please_try_after_some_time ), Toast.LENGTH_SHORT ).show();
			}
		}
	}
}
