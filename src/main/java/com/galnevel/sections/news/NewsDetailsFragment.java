/*
 * Shows one news item from the fragment arguments and wires its two exits. onCreate reads the tab
 * data and the item, and onStart and onCreateView both read those fields. onStart logs an event
 * carrying the item's title, and onCreateView styles the section from the tab and fills the
 * layout. A tap on the image starts PhotoViewerFragment as an activity on the same item. A tap on
 * the link button sends HolderActivity's handler a message naming WebBrowserFragment together with
 * the item's URL.
 */
package com.galnevel.sections.news;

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
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.PhotoViewerFragment;
import com.galnevel.utilities.WebBrowserFragment;

/**
 * One news item from "DATA_BUNDLE_NEWS_DETAILS": image, title, date, the HTML content and a
 * button to the item's link.
 */
public class NewsDetailsFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	NewsDataModel newsItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments both fields stay null.
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
			newsItem = bundle.getParcelable("DATA_BUNDLE_NEWS_DETAILS");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendEvent("NEWS_DETAILS_SCREEN", "NEWS_ITEM", newsItem.getTitle(), 1L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
		rootLayout = inflater.inflate(R.layout.news_details_fragment, container, false);

		((TextView) rootLayout.findViewById(R.id.TextView_newsDetailsTitle)).setText(newsItem.getTitle());
		((TextView) rootLayout.findViewById(R.id.TextView_newsDetailsDate)).setText(NewsFragment.getNewsDate(newsItem));
		TextView content = (TextView) rootLayout.findViewById(R.id.TextView_newsDetailsContent);
		// A null content leaves the layout's own text in place; otherwise the HTML is rendered,
		// and LinkMovementMethod makes its links respond to taps.
		if (newsItem.getContent() != null) {
			content.setText(Html.fromHtml(newsItem.getContent()));
			content.setMovementMethod(LinkMovementMethod.getInstance());
		}

		ImageView image = (ImageView) rootLayout.findViewById(R.id.ImageView_newsDetailsImage);
		// A null or empty image URL hides the view entirely, so neither a blank frame nor a click
		// target remains.
		if (newsItem.getImg() != null && !newsItem.getImg().equals("")) {
			new AQuery(getActivity()).id(image).image(newsItem.getImg(), false, true, 0, 0, null, 0, Float.MAX_VALUE);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), PhotoViewerFragment.class);
					Bundle b = new Bundle();
					// The whole item travels under "DATA_BUNDLE_TEAM_MEMBER", and its title
					// becomes the viewer's heading.
					b.putParcelable("DATA_BUNDLE_TEAM_MEMBER", newsItem);
					b.putString("heading", newsItem.getTitle());
					i.putExtras(b);
					startActivity(i);
				}
			});
		} else {
			image.setVisibility(View.GONE);
		}

		Button link = (Button) rootLayout.findViewById(R.id.Button_newsDetailsLink);
		if (newsItem.getUrl() == null || newsItem.getUrl().equals("")) {
			link.setVisibility(View.GONE);
		} else {
			link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This message has the same shape as the list tap in NewsFragment: arg1 2002,
					// with a Bundle in obj naming the fragment class to show. Here the bundle
					// carries the URL but no tab data.
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle b = new Bundle();
					b.putString("PROPERTY_FRAGMENT_NAME", WebBrowserFragment.class.getName());
					b.putString("DATA_BUNDLE_WEB_URL", newsItem.getUrl());
					msg.obj = b;
					((HolderActivity) getActivity()).mHandler.sendMessage(msg);
				}
			});
		}
		return rootLayout;
	}
}
