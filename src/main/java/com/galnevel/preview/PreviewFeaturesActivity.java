/*
 * The landing screen for one selected preview app. It reads the AppData passed under
 * "APPLICATIONS", registers the device for GCM push, and then builds the feature menu. initUI
 * shows the app icon from the AQuery cache or the network, writes the app's id, name and
 * preference-file name into AppConstants, and wires each menu row to the matching screen. Rows for
 * features the app does not have are hidden. The back key and the logout icon share one
 * confirmation dialog, which finishes the activity.
 */
package com.galnevel.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gcm.GCMRegistrar;
import com.galnevel.play.GCMServerUtilities;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.preview.entities.AppData;
import com.galnevel.processorderflow.POFSelectLocationActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

public class PreviewFeaturesActivity extends Activity{

	LinearLayout buttonParent2,prevewAppParent, reservationParent,pushParent,pastOrdersParent;
	ImageView logoutButton;
	ImageView logo;
	/**
	 * Read once in onCreate and used by every click handler below, so the "APPLICATIONS" extra
	 * must be present when the activity is started.
	 */
	private AppData appData;
	/**
	 * Holds the task that registers with the app server; setGCM creates it only when a GCM id
	 * already exists.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	int width = 0, height = 0;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		appData = (AppData)getIntent().getParcelableExtra( "APPLICATIONS" );
		setContentView( R.layout.preview_feature_activty );
		// GCM setup runs before initUI builds the menu.
		setGCM();
		initUI();
	}

	private void initUI(){
		buttonParent2 = (LinearLayout)findViewById( R.id.buttonParent2 );
		prevewAppParent = (LinearLayout)findViewById( R.id.prevewAppParent );
		reservationParent = (LinearLayout)findViewById( R.id.reservationParent );
		pushParent = (LinearLayout)findViewById( R.id.pushParent );
		pastOrdersParent = (LinearLayout)findViewById( R.id.pastOrdersParent );
		logoutButton = (ImageView)findViewById( R.id.logoutButton );
		
		logo = (ImageView)findViewById( R.id.logo );
		final AQuery aq = new AQuery(this);
		// The cache is checked first, so no network request is made when the icon is already
		// stored.
		Bitmap logoBM = aq.getCachedImage( appData.getApp_icon());
		if(logoBM != null){
			logo.setImageBitmap( logoBM );
		}else{
			// On a cache miss, AQuery fetches the icon with the memory cache off, the file cache
			// on and a target width of 150.
			aq.id( logo ).image( appData.getApp_icon(), false, true,150,-1, new BitmapAjaxCallback() {
				@Override
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					iv.setImageBitmap( bm );
					
				}
			});
		}
		
		// These values are global, so the logout message and the screens started from here see
		// this app. The preference name is built from the id; for example, id 42 gives
		// "AppData_42".
		AppConstants.APP_ID = appData.getMobapp_id();
		AppConstants.APP_NAME = appData.getName();
		AppConstants.APP_PREFS = "AppData_" + AppConstants.APP_ID;

		prevewAppParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				Intent intent = new Intent(PreviewFeaturesActivity.this,SplashScreen.class);
				intent.putExtra("SELECTED_APPLICATION", appData);
				startActivity(intent);
			}
		});

		// Reservations and past orders both open POFSelectLocationActivity. IS_PRF is true here
		// and false in the past-orders handler.
		reservationParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				Intent intent = new Intent( PreviewFeaturesActivity.this, POFSelectLocationActivity.class );
				intent.putExtra( "IS_PRF", true );
				startActivity(intent);
			}
		});

		pushParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				Intent intent = new Intent( getApplicationContext(), PreviewPushActivity.class );
				// Started from the application context with CLEAR_TOP, and the whole AppData is
				// passed under "APP_TAB_DATA".
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				intent.putExtra( "APP_TAB_DATA", appData );
				startActivity( intent );
			}
		});

		pastOrdersParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				Intent intent = new Intent( PreviewFeaturesActivity.this, POFSelectLocationActivity.class );
				intent.putExtra( "IS_PRF", false );
				startActivity(intent);
			}
		});
		
		logoutButton.setImageResource( R.drawable.system_profile_button_states );
		logoutButton.setColorFilter( Color.WHITE, PorterDuff.Mode.SRC_ATOP );
		logoutButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// The message appends AppConstants.APP_NAME, which initUI set earlier.
				new AlertDialog.Builder( PreviewFeaturesActivity.this )
				.setTitle( R.string.warning )
				.setMessage( getString( R.string.logout_warning ) + " from " + AppConstants.APP_NAME + "?" )
				.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which ) {
						// OK finishes this activity; Cancel only closes the dialog.
						finish();
						dialog.dismiss();
					}
				} )
				.setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which ) {
						dialog.dismiss();
					}
				} )
				.show();
			}
		} );

		// Each row that stays visible depends on the app's feature flag: no catalog hides past
		// orders, and no reservation hides reservations.
		if(!appData.isCatalog()){
			pastOrdersParent.setVisibility( View.GONE );
		}
		if(!appData.isReservation()){
			reservationParent.setVisibility( View.GONE );
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation as the logout icon instead of closing the screen
		// at once.
		logoutButton.performClick();
	}
	private void setGCM(){
		// Sets "checkAppVersion" in the "SLUpdate" preferences. commit writes the change
		// synchronously before the GCM checks run.
		SharedPreferences settings = getSharedPreferences( "SLUpdate", 0 );
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("checkAppVersion", true);
		editor.commit();
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(getApplicationContext());

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(getApplicationContext());

		final String regId = GCMRegistrar.getRegistrationId(this);

		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM, register with the server
			// off the UI thread.
			final Context context = getApplicationContext();
			// Both regId and the application context are captured as finals so the background
			// thread can use them after setGCM returns.
			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// Register on our server
					boolean registered = GCMServerUtilities.register(context, regId);
					// Registration with the app server failed, so unregister the device from GCM; the app will try to register again when it is restarted.
					if (!registered) {
						GCMRegistrar.unregister(context);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
				}

			};
			// Server registration is tried only when online; when offline it is skipped until this
			// screen is created again.
			if(Utility.isOnline( getApplicationContext() ))
				mRegisterTask.execute();
		}
	}
}
