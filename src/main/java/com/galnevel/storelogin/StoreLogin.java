/*
 * An activity that hosts the store-login screens as children of a ViewFlipper and switches between
 * them when a screen calls setView through ISetView. onCreate styles the top bar from the holder
 * activity's HomeTopBar, registers itself with every child screen and picks the first page from
 * the intent extras. Some pages are filled with data before they are shown: from preferences, from
 * the forget-password screen or from edit-profile extras. The Facebook helper's callback is added
 * in onStart and removed in onStop, and activity results are forwarded to it.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;

public class StoreLogin extends Activity implements ISetView{

	ViewFlipper viewflip;
	
	StoreLoginScreen loginScreen;
	ForgetPassWord forgetpassscreen;
	RegistrationScreen registrationscreen;
	EnterCodeScreen entercodescreen;
	CreatePinScreen createpin_screen;
	private FacebookUtilities facebookUtilities;
	boolean isCalledFromEditProfile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		facebookUtilities = FacebookUtilities.getInstance(this);
		setContentView(R.layout.store_main_login);
		MyGalneVelApplication application = (MyGalneVelApplication) getApplicationContext();
		


		// Top-bar colours are stored as hex without '#', so it is prepended before parsing.
		HomeTopBar topbar = application.get_holderActivity().homeTopBar;
		RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.topbar);
		TextView heading = (TextView) findViewById(R.id.heading);
		ImageView customIV = (ImageView) findViewById(R.id.customIV);
		Button icon = (Button) findViewById(R.id.icon);
		topbarLayout.setBackgroundColor(Color.parseColor("#" + topbar.getBackground_color()));
		
		
		Utility.setBottomTextStyles(heading, topbar.getFont(), topbar.getText_color(), topbar.getText_size());
		icon.getBackground().setColorFilter(Color.parseColor("#" + topbar.getText_color()), android.graphics.PorterDuff.Mode.SRC_ATOP);
		
		viewflip = (ViewFlipper) findViewById(R.id.viewflip);
		loginScreen=(StoreLoginScreen) findViewById(R.id.login_screen);
		forgetpassscreen=(ForgetPassWord) findViewById(R.id.forgetpass_screen);
		registrationscreen=(RegistrationScreen) findViewById(R.id.registration_screen);
		entercodescreen=(EnterCodeScreen) findViewById(R.id.entercode_screen);
		createpin_screen =(CreatePinScreen) findViewById(R.id.createpin_screen);

		// Each child screen gets this activity as its ISetView, which is how a screen asks for
		// another page.
		loginScreen.setViewListenor(this);
		registrationscreen.setViewListenor(this);
		entercodescreen.setViewListenor(this);
		forgetpassscreen.setViewListenor(this);
		createpin_screen.setViewListenor(this);
		
		// getExtras() is used without a null check, so the activity must be started with an extras
		// bundle. SCREEN_NO marks an edit-profile entry: the enter-code screen gets the fan id,
		// contact and code, and that child is shown at once.
		if(getIntent().getExtras().containsKey("SCREEN_NO"))
		{
			isCalledFromEditProfile=true;
			String fanID=getIntent().getExtras().getString("FAN_ID");
			String phone ="", email="";
			// When PHONE is present, email stays ""; otherwise email is read from EMAIL and phone
			// stays "".
			if(getIntent().getExtras().containsKey("PHONE"))
			{
				phone=getIntent().getExtras().getString("PHONE");
			}
			else
				email=getIntent().getExtras().getString("EMAIL");
				
			
			String code=getIntent().getExtras().getString("CODE");
			
			entercodescreen.setDataForEditProfile(fanID, email, phone, code);
			
			// SCREEN_NO is used directly as the flipper child index.
			viewflip.setDisplayedChild(getIntent().getExtras().getInt("SCREEN_NO"));
		}
		else	
		{
			isCalledFromEditProfile=false;
			viewflip.setDisplayedChild(0);
		}
		
		// FROM_SCREEN text is appended to the register-or-login prompt. OK keeps the user here,
		// and Cancel closes the activity.
		if(getIntent().getExtras().containsKey("FROM_SCREEN"))
		{
			new AlertDialog.Builder(this)
			.setTitle(AppConstants.APP_NAME)
			.setMessage(getString(R.string.please_register_or_login)+ " "+getIntent().getExtras().getString("FROM_SCREEN"))
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							return;

						}
					})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.dismiss();
									return;

								}
							}).show();
		}

		// The top-bar icon behaves exactly like the system back key.
		icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		// With the global flag on, a non-empty image URL replaces the heading text, and
		// topBarMessage is used only when no image is set. With the flag off, the heading shows
		// and the image is hidden.
		if(AppConstants.sIsShowSectionTopBarImageOnAllScreens)
		{
			if(!AppConstants.topBarMessageImg.equalsIgnoreCase(""))
			{
				customIV.setVisibility(View.VISIBLE);
				heading.setVisibility(View.GONE);
				
				String imageURL = AppConstants.topBarMessageImg;
				
				final AQuery aq = new AQuery(this);
				final Bitmap bitmap;
				bitmap = aq.getCachedImage(imageURL);
				
				if(bitmap != null)
					customIV.setImageBitmap(bitmap);
				else
				{
					// The target width for the download is whatever width the image view reports
					// at this moment.
					int reqWidth = aq.id(customIV).getImageView().getWidth();
					
					aq.id(customIV).image(imageURL, false, true, reqWidth, -1,new BitmapAjaxCallback() {

						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {
							super.callback(url, iv, bm, status);
							// The bitmap is set directly after the default handling, even when it
							// is null.
							iv.setImageBitmap(bm);
							
							}
					});
					
				}
			}
			else if(!AppConstants.topBarMessage.equalsIgnoreCase(""))
				heading.setText(AppConstants.topBarMessage);
		}
		else
		{
			customIV.setVisibility(View.GONE);
			heading.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void setView(int val) {
		TextView heading = (TextView) findViewById(R.id.heading);
		switch (val) {
		case 0:
			heading.setText(getString(R.string.login));
			viewflip.setDisplayedChild(val);
			break;

		case 1:
			heading.setText(getString(R.string.store_login));
			viewflip.setDisplayedChild(val);

			break;
		case 2:
			heading.setText(getString(R.string.store_login));
			viewflip.setDisplayedChild(val);
			break;
			
		case 3:
			heading.setText(getString(R.string.store_login));
			SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(this);
			// Values saved under the PREF_KEY_ names are read with empty-string defaults, so
			// absent data gives blank fields.
			entercodescreen.setData(myPref.getString("PREF_KEY_NAME", ""), myPref.getString("PREF_KEY_EMAIL", ""), myPref.getString("PREF_KEY_PASSWORD", ""), myPref.getString("PREF_KEY_PHONE", ""), myPref.getString("PREF_KEY_VERIFICATION_PIN", ""));
			
			viewflip.setDisplayedChild(3);
			break;
		case 4:
			heading.setText(getString(R.string.store_login));
			
			// The code, phone and email come from the forget-password screen, so this page is only
			// meaningful after that screen has collected them.
			createpin_screen.SetCode(forgetpassscreen.getcode(), forgetpassscreen.getPhoneNo(),forgetpassscreen.getEmail());
			viewflip.setDisplayedChild(val);
			
			break;
		case 5:
			heading.setText(getString(R.string.store_login));
			
			entercodescreen.SetCode(forgetpassscreen.getcode(), forgetpassscreen.getPhoneNo(),forgetpassscreen.getEmail());
			
			
			viewflip.setDisplayedChild(3);
			break;
			
		default:
			break;
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with removeCallback in onStop, so the Facebook callback is registered only while
		// the activity is visible.
		facebookUtilities.addCallback();
	}

	@Override
	protected void onStop() {
		super.onStop();
		facebookUtilities.removeCallback();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the Facebook login activity are handed to the helper, which completes the
		// social sign-in.
		facebookUtilities.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// On any page past the first, back closes the activity when it was opened for edit
		// profile. Otherwise back returns to page 0 and restores the login heading. On page 0,
		// back closes the activity.
		if(viewflip.getDisplayedChild() > 0)
		{
			if(isCalledFromEditProfile)
				finish();
			else
			{
				TextView heading = (TextView) findViewById(R.id.heading);
				heading.setText(getString(R.string.login));
				viewflip.setDisplayedChild(0);
			}
		}
		else		
		finish();
	}
}
