/*
 * Shows one promotion passed in the fragment arguments. onCreate stores the tab data and the
 * promotion, and onStart and onCreateView both read them. onStart logs an event with the
 * promotion's title, and onCreateView applies the tab's background and title before filling the
 * layout. The image opens PhotoViewerFragment as an activity on the promotion. The link button
 * asks HolderActivity's handler for WebBrowserFragment on the promotion's URL.
 */
package com.galnevel.sections.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.PromotionDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.PhotoViewerFragment;
import com.galnevel.utilities.WebBrowserFragment;

/**
 * One promotion from "DATA_BUNDLE_PROMOS_DETAILS": image, title, HTML content and a button to its
 * link.
 */
public class PromoDetailsFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	PromotionDataModel promo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments both fields stay null.
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
			promo = bundle.getParcelable("DATA_BUNDLE_PROMOS_DETAILS");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendEvent("PROMOTIONS_SCREEN", "PROMOTION_ITEM", promo.getTitle(), 1L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
		rootLayout = inflater.inflate(R.layout.promo_details_fragment, container, false);

		((TextView) rootLayout.findViewById(R.id.TextView_promoDetailsTitle)).setText(promo.getTitle());
		TextView content = (TextView) rootLayout.findViewById(R.id.TextView_promoDetailsContent);
		// Null content leaves the layout's text untouched; otherwise the HTML is rendered, and
		// LinkMovementMethod lets its links respond to taps.
		if (promo.getContent() != null) {
			content.setText(Html.fromHtml(promo.getContent()));
			content.setMovementMethod(LinkMovementMethod.getInstance());
		}

		ImageView image = (ImageView) rootLayout.findViewById(R.id.ImageView_promoDetailsImage);
		// A null or empty image URL hides the image, so there is no empty frame to tap. Otherwise
		// it loads into the file cache only, and Float.MAX_VALUE keeps its aspect ratio.
		if (promo.getImg() != null && !promo.getImg().equals("")) {
			new AQuery(getActivity()).id(image).image(promo.getImg(), false, true, 0, 0, null, 0, Float.MAX_VALUE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), PhotoViewerFragment.class);
					Bundle b = new Bundle();
					// The promotion object itself is passed under "DATA_BUNDLE_TEAM_MEMBER", with
					// its title as the heading.
					b.putParcelable("DATA_BUNDLE_TEAM_MEMBER", promo);
					b.putString("heading", promo.getTitle());
					i.putExtras(b);
					startActivity(i);
				}
			});
		} else {
			image.setVisibility(View.GONE);
		}

		Button link = (Button) rootLayout.findViewById(R.id.Button_promoDetailsLink);
		// With no URL the button is hidden and never gets a listener.
		if (promo.getUrl() == null || promo.getUrl().equals("")) {
			link.setVisibility(View.GONE);
		} else {
			link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// The message carries arg1 2002 and a Bundle in obj that names
					// WebBrowserFragment and holds the URL under "DATA_BUNDLE_WEB_URL"; no tab
					// data is sent.
					msg.arg1 = 2002;
					Bundle b = new Bundle();
					b.putString("PROPERTY_FRAGMENT_NAME", WebBrowserFragment.class.getName());
					b.putString("DATA_BUNDLE_WEB_URL", promo.getUrl());
					msg.obj = b;
					((HolderActivity) getActivity()).mHandler.sendMessage(msg);
				}
			});
		}
		return rootLayout;
	}
}
