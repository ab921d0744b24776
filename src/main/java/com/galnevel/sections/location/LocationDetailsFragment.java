package com.galnevel.sections.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationPropertyDataModel;
import com.galnevel.datamodel.entities.LocationPropertyTimingData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

import java.util.Calendar;

/**
 * Shows one location: its address, phone (a tap dials it), a link that opens the map at it, the
 * distance from the user and today's opening hours. Opened straight from the tab when there is one
 * location (NUMBER_OF_LOCATIONS 1), otherwise from the location list.
 */
public class LocationDetailsFragment extends Fragment implements View.OnClickListener
{
	View rootLayout;
	HomeTabData homeTabData;
	LocationDataModel mLocation;
	int mNumberOfLocations;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
			mLocation = bundle.getParcelable("LOCATION_DATA_MODEL");
			mNumberOfLocations = bundle.getInt("NUMBER_OF_LOCATIONS");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		HolderActivity holderActivity = (HolderActivity) getActivity();
		holderActivity.setSectionBackgroundImage(homeTabData.get_id());
		// The only location of the tab is the section's own screen; one picked from the list gets
		// the back button and its name as title.
		if(mNumberOfLocations == 1)
		{
			holderActivity.topbarLayout.SetCustomize(true, homeTabData, null);
		}
		else
		{
			holderActivity.topbarLayout.SetCustomize(false, null, null);
			holderActivity.topbarLayout.setTitle(mLocation.getName());
		}
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.location_details_fragment, null);
		initUI();
		return rootLayout;
	}

	private void initUI()
	{
		((TextView) rootLayout.findViewById(R.id.TextView_locationName)).setText(mLocation.getName()
				+ (isEmpty(mLocation.getBranch()) ? "" : ", " + mLocation.getBranch()));

		StringBuilder address = new StringBuilder();
		String[] parts = { mLocation.getAddress1(), mLocation.getAddress2(), mLocation.getCity(), mLocation.getState(),
				mLocation.getZipcode() };
		for(String part : parts)
		{
			if(!isEmpty(part))
			{
				address.append(address.length() == 0 ? "" : ", ").append(part);
			}
		}
		((TextView) rootLayout.findViewById(R.id.TextView_locationAddress)).setText(address);

		TextView phoneTV = (TextView) rootLayout.findViewById(R.id.TextView_locationPhone);
		if(isEmpty(mLocation.getPhone()))
		{
			phoneTV.setVisibility(View.GONE);
		}
		else
		{
			phoneTV.setText(getString(R.string.sections_call) + " " + mLocation.getPhone());
			phoneTV.setOnClickListener(this);
		}

		TextView mapTV = (TextView) rootLayout.findViewById(R.id.TextView_locationMap);
		TextView distanceTV = (TextView) rootLayout.findViewById(R.id.TextView_locationDistance);
		// getDistanceFromCurLoc is 0 while the user's position is unknown and Double.MAX_VALUE for
		// a location without coordinates, which has no map link either.
		double distance = mLocation.getDistanceFromCurLoc();
		if(distance == Double.MAX_VALUE)
		{
			mapTV.setVisibility(View.GONE);
		}
		else
		{
			mapTV.setOnClickListener(this);
		}
		if(distance == 0 || distance == Double.MAX_VALUE)
		{
			distanceTV.setVisibility(View.GONE);
		}
		else
		{
			distanceTV.setText(getString(R.string.sections_distance, distance / 1000));
		}

		TextView hoursTV = (TextView) rootLayout.findViewById(R.id.TextView_locationHours);
		String hours = getTodayHours(mLocation.getLocationPropertyDataModel());
		if(hours == null)
		{
			hoursTV.setVisibility(View.GONE);
		}
		else
		{
			hoursTV.setText(hours);
		}
	}

	/**
	 * Today's hours in the location's property: closed on an off day (0 Sunday to 6 Saturday),
	 * else the day's own dine-in hours when given, or the general ones. null without a property.
	 */
	private String getTodayHours(LocationPropertyDataModel property)
	{
		if(property == null)
		{
			return null;
		}
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
		if(property.getOffday() != null)
		{
			for(String offday : property.getOffday().split(","))
			{
				if(offday.trim().equals(today))
				{
					return getString(R.string.sections_closed_today);
				}
			}
		}
		String start = property.getDinein_hours_start();
		String end = property.getDinein_hours_end();
		if(property.getLocationPropertyTimingData() != null)
		{
			for(LocationPropertyTimingData timing : property.getLocationPropertyTimingData())
			{
				if(today.equals(timing.getDay()))
				{
					start = timing.getDinein_hours_start();
					end = timing.getDinein_hours_end();
				}
			}
		}
		if(isEmpty(start) || isEmpty(end))
		{
			return null;
		}
		return getString(R.string.sections_hours_today, shortTime(start), shortTime(end));
	}

	/** "08:00:00" becomes "08:00". */
	private String shortTime(String time)
	{
		return time.length() > 5 ? time.substring(0, 5) : time;
	}

	private boolean isEmpty(String text)
	{
		return text == null || text.trim().length() == 0 || text.equalsIgnoreCase("null");
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.TextView_locationPhone:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mLocation.getPhone())));
			break;
		case R.id.TextView_locationMap:
			String position = mLocation.getLatitude() + "," + mLocation.getLongitude();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position + "("
					+ Uri.encode(mLocation.getName()) + ")")));
			break;
		default:
			break;
		}
	}
}
