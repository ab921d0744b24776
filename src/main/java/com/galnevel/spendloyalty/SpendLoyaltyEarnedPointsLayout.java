package com.galnevel.spendloyalty;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.Utility;

/**
 * Shown after a scanned receipt earned points: the points earned, and buttons back to the points
 * or the redeem page of the tabs screen (through iSelectTab).
 */
public class SpendLoyaltyEarnedPointsLayout extends Fragment implements View.OnClickListener {

	/** Picks the page the tabs screen shows when this screen is left. */
	public interface ISelectTab {
		/** @param pos flipper page: 0 points, 1 redeem */
		public void setTabPosition(int pos);
	}

	/** Set by the tabs screen before it opens this one. */
	public static ISelectTab iSelectTab;

	private HomeTabData homeTabData;
	private String mPoints;
	private View rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mPoints = bundle.getString("POINTS");
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = inflater.inflate(R.layout.spend_loyalty_earned_points_layout, container, false);
		HolderActivity holderActivity = (HolderActivity) getActivity();
		holderActivity.topbarLayout.setTitle(homeTabData.getTab_custom_name());

		TextView pointsTV = (TextView) rootLayout.findViewById(R.id.pointsTV);
		pointsTV.setText(getString(R.string.spend_loyalty_points_earned, mPoints));

		HomeTopBar topBar = holderActivity.homeTopBar;
		Button viewPointsButton = (Button) rootLayout.findViewById(R.id.viewPointsButton);
		Button redeemButton = (Button) rootLayout.findViewById(R.id.redeemButton);
		for (Button button : new Button[] { viewPointsButton, redeemButton }) {
			button.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5.0f, 5.0f, 5.0f, 5.0f,
					Color.parseColor("#" + topBar.getBackground_color())));
			button.setTextColor(Color.parseColor("#" + topBar.getText_color()));
			button.setOnClickListener(this);
		}
		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewPointsButton:
			iSelectTab.setTabPosition(0);
			getFragmentManager().popBackStack();
			break;
		case R.id.redeemButton:
			iSelectTab.setTabPosition(1);
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
}
