/*
 * Reads the list of sections from the local database once when the fragment is created and shows
 * them in a ListView, each row with the section's custom name and its selected-state logo. A row
 * tap posts that row's HomeTabData object itself as the message payload to HolderActivity's
 * handler.
 */
package com.galnevel.sections.home;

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
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

import java.util.ArrayList;

/**
 * The "more" section (feature 1000): every section of the app with its icon and name. A tap opens
 * the section through HolderActivity's handler, as the bottom bar grid does.
 */
public class MoreFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	AQuery aq;
	private ArrayList<HomeTabData> mSections = new ArrayList<HomeTabData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		// A null result or any database error keeps the empty list, so the screen shows no rows;
		// the finally block closes the database either way.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			ArrayList<HomeTabData> sections = bdPro.getSectionsTableManager().getSectionsMore();
			if (sections != null)
				mSections = sections;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bdPro.close();
		}
		// One AQuery for the fragment, shared by every row the adapter binds.
		aq = new AQuery(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("MORE_SCREEN");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = inflater.inflate(R.layout.more_fragment, container, false);
		ListView listView = (ListView) rootLayout.findViewById(R.id.ListView_more);
		listView.setAdapter(new MoreAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = new Message();
				// Unlike the messages that carry a Bundle naming a fragment class, this one
				// carries the HomeTabData directly as obj.
				msg.arg1 = 2001;
				msg.obj = mSections.get(position);
				((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			}
		});
		return rootLayout;
	}

	class MoreAdapter extends BaseAdapter {

		public int getCount() {
			return mSections.size();
		}

		public HomeTabData getItem(int position) {
			return mSections.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.more_list_item, parent, false);
			}
			HomeTabData section = mSections.get(position);
			((TextView) convertView.findViewById(R.id.TextView_moreItemName)).setText(section.getTab_custom_name());
			// Loads the logo URL with AQuery's memory and file caches both on, so scrolling back
			// to a row does not refetch it.
			aq.id(convertView.findViewById(R.id.ImageView_moreItemIcon)).image(section.getTab_logo_selected_image(), true, true);
			return convertView;
		}
	}
}
