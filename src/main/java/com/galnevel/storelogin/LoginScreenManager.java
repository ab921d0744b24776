/*
 * Builds a top bar styled from the holder activity's theme, finds the four account screens in the
 * layout and makes itself their view listener, then shows the first screen. From then on the
 * screens move between each other by calling setView, which also sets the heading. Facebook
 * callbacks are registered only between onStart and onStop, and activity results are passed on, so
 * a Facebook login can finish while this activity is shown. The static IS_FB_CHECKIN flag is read
 * for the heading and cleared when the activity is destroyed.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.social.LoginType;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;

/**
 * Hosts the account screens in a ViewFlipper: 0 LoginScreen (accounts: log in or out with the app,
 * Facebook or Twitter), 1 ProfileScreen (app login), 2 EditProfileScreen (change the login phone or
 * e-mail), 3 SocialProfilePageScreen (Facebook/Twitter login). IS_EDIT_PROFILE opens the profile
 * of the current login type; otherwise the accounts screen.
 */
public class LoginScreenManager extends Activity implements ISetView {

	/** Set before starting this activity for a Facebook check-in: LoginScreen then logs in with Facebook at once. */
	public static boolean IS_FB_CHECKIN = false;

	/**
	 * The four screen fields below are the children of this flipper, and their index in it is the
	 * number setView takes.
	 */
	ViewFlipper viewflip;
	LoginScreen loginScreen;
	ProfileScreen profileScreen;
	EditProfileScreen editProfileScreen;
	SocialProfilePageScreen socialProfilePageScreen;
	private FacebookUtilities facebookUtilities;
	/**
	 * True when opened straight onto a profile; setView(0) then closes the activity instead of
	 * showing the accounts screen.
	 */
	boolean isEditProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		facebookUtilities = FacebookUtilities.getInstance(this);
		setContentView(R.layout.login_screen_manager);

		// The theme comes from the holder activity kept by the application, so that activity and
		// its homeTopBar must already exist when this screen opens.
		HomeTopBar topbar = ((MyGalneVelApplication) getApplicationContext()).get_holderActivity().homeTopBar;
		RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.topbar);
		TextView heading = (TextView) findViewById(R.id.heading);
		Button icon = (Button) findViewById(R.id.icon);
		// Theme colours are stored without "#", so it is added here: "1A2B3C" becomes "#1A2B3C".
		// Color.parseColor throws on a malformed value.
		topbarLayout.setBackgroundColor(Color.parseColor("#" + topbar.getBackground_color()));
		Utility.setBottomTextStyles(heading, topbar.getFont(), topbar.getText_color(), topbar.getText_size());
		// SRC_ATOP tints the back icon's drawable with the top bar's text colour and keeps the
		// drawable's shape.
		icon.getBackground().setColorFilter(Color.parseColor("#" + topbar.getText_color()), android.graphics.PorterDuff.Mode.SRC_ATOP);
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		viewflip = (ViewFlipper) findViewById(R.id.viewflip);
		loginScreen = (LoginScreen) findViewById(R.id.accounts_screen);
		profileScreen = (ProfileScreen) findViewById(R.id.profile_edit_screen);
		editProfileScreen = (EditProfileScreen) findViewById(R.id.edit_login_screen);
		socialProfilePageScreen = (SocialProfilePageScreen) findViewById(R.id.social_profile_screen);

		// Each screen gets this activity as its listener so it can switch screens through setView.
		loginScreen.setViewListenor(this);
		profileScreen.setViewListenor(this);
		editProfileScreen.setViewListenor(this);
		socialProfilePageScreen.setViewListenor(this);

		isEditProfile = getIntent().getBooleanExtra("IS_EDIT_PROFILE", false);
		if (isEditProfile) {
			String loginType = StorageManager.getInstance().getSharedPrefs(this).getString("PREFS_LOGIN_TYPE", "");
			// Only the PREVIEW login type opens ProfileScreen (1). Any other stored type,
			// including the empty default, opens SocialProfilePageScreen (3).
			setView(loginType.equals(LoginType.PREVIEW.toString()) ? 1 : 3);
		} else
			setView(0);
	}

	@Override
	public void setView(int val) {
		TextView heading = (TextView) findViewById(R.id.heading);
		// Values outside 0 to 3 fall to default and change nothing.
		switch (val) {
		case 0:
			// a saved profile returns here: opened to edit it, the job is done
			if (isEditProfile) {
				finish();
				return;
			}
			// During a Facebook check-in the heading reads as a login, otherwise as the accounts
			// list.
			heading.setText(getString(IS_FB_CHECKIN ? R.string.login : R.string.accounts));
			viewflip.setDisplayedChild(0);
			break;
		case 1:
		case 2:
		case 3:
			heading.setText(getString(R.string.edit_profile));
			// Cases 1 to 3 use val directly as the child index, so the flipper's children must
			// stay in that order in the layout.
			viewflip.setDisplayedChild(val);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		facebookUtilities.addCallback();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing the callback here matches onStart, so it is registered only while the activity
		// is visible.
		facebookUtilities.removeCallback();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to FacebookUtilities so a Facebook login started from these
		// screens can finish.
		facebookUtilities.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Only the edit screen (2) steps back, to the profile (1). Any other screen closes the
		// activity.
		if (viewflip.getDisplayedChild() == 2)
			setView(1);
		else
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is static and would outlive this activity, so it is cleared here and the next
		// plain open does not act as a check-in.
		IS_FB_CHECKIN = false;
	}
}
