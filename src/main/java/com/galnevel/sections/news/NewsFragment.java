/*
 * Lists the news of one home tab. onCreate loads the tab's stored JSON from the database, parses
 * it into news items and keeps them in mNewsList, which NewsAdapter reads for every row.
 * onCreateView binds the adapter and shows a dialog when the list is empty. A tap sends
 * HolderActivity's handler a message naming NewsDetailsFragment, with the tab and the tapped item.
 * getNewsDate is package-visible so the details screen formats dates the same way.
 */
package com.galnevel.sections.news;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The news of one tab as a list (thumbnail, title, category and date); a tap opens
 * NewsDetailsFragment.
 */
public class NewsFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	AQuery aq;
	/**
	 * Starts empty, so the adapter and the empty-list dialog still work when loading fails.
	 */
	private ArrayList<NewsDataModel> mNewsList = new ArrayList<NewsDataModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		// The database is opened only for this one read and closed in finally, whether parsing
		// succeeds or throws.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			// Any exception from reading or parsing is caught below and leaves mNewsList as the
			// empty list, which then brings up the no-content dialog.
			mNewsList = JSONParsingData.getInstance().setNewsData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bdPro.close();
		}
		// One AQuery instance serves the thumbnails of every row.
		aq = new AQuery(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("NEWS_SCREEN");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = inflater.inflate(R.layout.news_list_fragment, container, false);
		ListView listView = (ListView) rootLayout.findViewById(R.id.ListView_news);
		listView.setAdapter(new NewsAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = new Message();
				msg.arg1 = 2002;
				Bundle b = new Bundle();
				b.putParcelable("HOME_TAB_DATA", homeTabData);
				b.putString("PROPERTY_FRAGMENT_NAME", NewsDetailsFragment.class.getName());
				// Adapter positions map one to one onto mNewsList, so the tapped position is the
				// item's own index.
				b.putParcelable("DATA_BUNDLE_NEWS_DETAILS", mNewsList.get(position));
				msg.obj = b;
				((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			}
		});
		// This check runs on each view creation, so the dialog shows again whenever the view is
		// rebuilt while the list is empty.
		if (mNewsList.size() == 0) {
			Utility.showDialog(getActivity(), homeTabData.getTab_custom_name(), getString(R.string.no_content_found));
		}
		return rootLayout;
	}

	/** The news date (a server time) in the device's zone, or as stored when it can't be read. */
	static String getNewsDate(NewsDataModel news) {
		// An empty result from the conversion is the signal that it failed; the raw stored string
		// is returned instead.
		String date = Utility.getTimeBasedOnTimeZoneWithGMT(news.getDate(), "dd MMM yyyy");
		return date.equals("") ? news.getDate() : date;
	}

	class NewsAdapter extends BaseAdapter {

		public int getCount() {
			return mNewsList.size();
		}

		public NewsDataModel getItem(int position) {
			return mNewsList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row still shows its previous item, so every field below is set on both
			// paths.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.news_list_item, parent, false);
			}
			NewsDataModel news = mNewsList.get(position);
			((TextView) convertView.findViewById(R.id.TextView_newsItemTitle)).setText(news.getTitle());
			// A null category adds nothing; otherwise the category and two spaces come before the
			// date, as in "Sport  " followed by the date.
			String category = news.getCategory() == null ? "" : news.getCategory() + "  ";
			((TextView) convertView.findViewById(R.id.TextView_newsItemDate)).setText(category + getNewsDate(news));
			ImageView thumb = (ImageView) convertView.findViewById(R.id.ImageView_newsItemThumb);
			if (news.getImgThumb() != null && !news.getImgThumb().equals("")) {
				// Visibility is set in both branches because a recycled row may have hidden its
				// thumbnail for an earlier item.
				thumb.setVisibility(View.VISIBLE);
				// In AQuery's image(url, memCache, fileCache), this call skips the memory cache
				// and uses the file cache.
				aq.id(thumb).image(news.getImgThumb(), false, true);
			} else {
				thumb.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
