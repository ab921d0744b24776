/*
 * onCreate takes the tab, the location and the flag from the arguments and keeps the location's
 * taxi list. onCreateView sets the top bar by the flag, shows the location name with its branch
 * and binds the list. Each row's button opens the dialer with that taxi's number. An empty list
 * shows the "no taxi" text view instead of rows.
 */
package com.galnevel.sections.taxi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.TaxiserviceDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

import java.util.ArrayList;

/**
 * Lists the taxi services of one location, each with its rate and a button that dials it. "Flag"
 * true means the tab's only taxi location was opened straight from the tab; false, that it was
 * picked from the location list.
 */
public class TaxiFragment extends Fragment
{
	View rootLayout;
	HomeTabData homeTabData;
	LocationDataModel mLocation;
	boolean mIsSingleLocation;
	ArrayList<TaxiserviceDataModel> mTaxiServices;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
			mLocation = bundle.getParcelable("LOCATION_DATA_MODEL");
			// getBoolean gives false when the key is absent.
			mIsSingleLocation = bundle.getBoolean("Flag");
		}
		// A location without taxis gets an empty list, so the adapter's count is 0 and the empty
		// view shows.
		mTaxiServices = mLocation.getTaxiservicedatas();
		if(mTaxiServices == null)
		{
			mTaxiServices = new ArrayList<TaxiserviceDataModel>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		HolderActivity holderActivity = (HolderActivity) getActivity();
		holderActivity.setSectionBackgroundImage(homeTabData.get_id());
		// True gives the tab's own bar; false gives a plain bar titled with the tab name.
		if(mIsSingleLocation)
		{
			holderActivity.topbarLayout.SetCustomize(true, homeTabData, null);
		}
		else
		{
			holderActivity.topbarLayout.SetCustomize(false, null, null);
			holderActivity.topbarLayout.setTitle(homeTabData.getTab_custom_name());
		}
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_fragment, null);
		((TextView) rootLayout.findViewById(R.id.TextView_taxiLocationName)).setText(mLocation.getName()
				+ (mLocation.getBranch() == null || mLocation.getBranch().trim().equals("") ? "" : ", " + mLocation.getBranch()));
		TextView emptyTV = (TextView) rootLayout.findViewById(R.id.TextView_noTaxi);
		ListView listView = (ListView) rootLayout.findViewById(R.id.taxiListView);
		// The list shows emptyTV while the adapter's count is 0.
		listView.setEmptyView(emptyTV);
		listView.setAdapter(new TaxiAdapter());
		return rootLayout;
	}

	private class TaxiAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mTaxiServices.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mTaxiServices.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				// Recycled rows are reused. The listener below is set again on every bind, so a
				// recycled button dials the taxi of the row now shown.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_list_item, null);
			}
			final TaxiserviceDataModel taxi = mTaxiServices.get(position);
			((TextView) convertView.findViewById(R.id.TextView_taxiName)).setText(taxi.getName());
			((TextView) convertView.findViewById(R.id.TextView_taxiRate)).setText(getString(R.string.sections_rate_per_km,
					taxi.getRate_per_km(), taxi.getCurrency()));
			Button callButton = (Button) convertView.findViewById(R.id.Button_taxiCall);
			callButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// ACTION_DIAL only opens the dialer with the number filled in; placing the
					// call is left to the user.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxi.getPhone())));
				}
			});
			return convertView;
		}
	}
}
