/*
 * Confirms a redeemed reward. onCreate copies the reward id, offer title, bar code URL, location
 * name and tab data from the arguments, and onCreateView fills the screen from them. The location
 * row is hidden when no name is given, and the bar code block is shown only when a bar code is
 * set. Done pops the back stack up to and including the reward details entry.
 */
package com.galnevel.spendloyalty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

/**
 * A Fragment despite its name: confirms a redeemed reward with its title, the location, the redeem
 * code and, when the server gave one, the bar code image to show at the counter. Done goes back to
 * the tabs screen.
 */
public class SpendLoyaltyCongratsActivity extends Fragment implements View.OnClickListener {

	/**
	 * Supplies the top bar title; onCreateView reads it without a null check, so the arguments
	 * must carry it.
	 */
	private HomeTabData homeTabData;
	private String mRewardID;
	private String mOfferTitle;
	private String mBarCode;
	private String mLocationName;
	private View rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mRewardID = bundle.getString("REWARD_ID");
			mOfferTitle = bundle.getString("OFFER_TITLE");
			mBarCode = bundle.getString("BAR_CODE");
			mLocationName = bundle.getString("LOCATION_NAME");
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is not attached here; the fragment manager adds the returned view to container.
		rootLayout = inflater.inflate(R.layout.spend_loyalty_congrats_layout, container, false);
		((HolderActivity) getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());

		TextView offerTitleTV = (TextView) rootLayout.findViewById(R.id.offerTitleTV);
		// The offer title is formatted into the redeemed string resource.
		offerTitleTV.setText(getString(R.string.spend_loyalty_reward_redeemed, mOfferTitle));

		// The single-location redeem passes no location name
		TextView locationTV = (TextView) rootLayout.findViewById(R.id.locationTV);
		if (mLocationName != null && !mLocationName.equals(""))
			locationTV.setText(getString(R.string.spend_loyalty_redeemed_at, mLocationName));
		else
			locationTV.setVisibility(View.GONE);

		TextView codeTV = (TextView) rootLayout.findViewById(R.id.codeTV);
		// Shown as the redeem code label, a space, then the reward id.
		codeTV.setText(getString(R.string.redeem_code) + " " + mRewardID);

		// A null, empty or literal "null" bar code all count as none, and the block then keeps the
		// visibility the layout gives it.
		if (mBarCode != null && !mBarCode.equals("") && !mBarCode.equalsIgnoreCase("null")) {
			LinearLayout barCodeLL = (LinearLayout) rootLayout.findViewById(R.id.barCodeLL);
			barCodeLL.setVisibility(View.VISIBLE);
			ImageView barCodeIV = (ImageView) rootLayout.findViewById(R.id.barCodeIV);
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// AQuery loads the image with the memory cache off and the file cache on, scaled to
			// the screen width in pixels; 0 means no fallback image.
			new AQuery(getActivity()).id(barCodeIV).image(mBarCode, false, true, metrics.widthPixels, 0);
		}

		Button doneButton = (Button) rootLayout.findViewById(R.id.doneButton);
		doneButton.setOnClickListener(this);
		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The details fragment's transaction must be on the back stack under its class name; if no
		// entry has that name, nothing is popped.
		case R.id.doneButton:
			// back past the reward details (and the location list), to the tabs screen
			getFragmentManager().popBackStack(SpendLoyaltyRedeemDetailsFragment.class.getName(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}
}
