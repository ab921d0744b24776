/*
 * Loads a tab's events once from the local database in onCreate, then on each showList call splits
 * them by comparing each event's end (or start) time with the current clock, sorts the chosen half
 * and refreshes the adapter and the empty-state text. The static flag isUpcoming is the shared
 * state: the two buttons set it, and showList and its comparator read it, so its value when
 * showList runs decides both the filter and the sort direction. Taps and the Calendar button leave
 * this screen only by posting a Message to HolderActivity's handler.
 */
package com.galnevel.sections.events;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

/**
 * The events of one tab, as two lists: upcoming (soonest first) and past (latest first). A tap
 * opens EventsDetailsFragment; the Calendar button opens the month view.
 */
public class EventsFragment extends Fragment {

	/**
	 * Which list is shown, upcoming or past. Detail screens read it, and EventsDetailsFragment
	 * writes back the value it was opened with.
	 */
	public static boolean isUpcoming = true;

	View rootLayout;
	HomeTabData homeTabData;
	/**
	 * Every event of the tab, loaded once in onCreate; empty when the stored data is missing or
	 * fails to parse.
	 */
	private ArrayList<EventDataModel> mAllEvents = new ArrayList<EventDataModel>();
	/**
	 * The filtered, sorted subset that both the adapter and the item click index, so a row
	 * position maps to the event drawn there; showList refills it in place.
	 */
	private ArrayList<EventDataModel> mShownEvents = new ArrayList<EventDataModel>();
	private EventsAdapter mAdapter;
	private Button mUpcomingButton, mPastButton;
	private TextView mEmptyTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		// A freshly opened section starts on the upcoming events.
		isUpcoming = true;
		mAllEvents = getEvents(homeTabData);
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("EVENTS_SCREEN");
	}

	/**
	 * Needs the HOME_TAB_DATA argument: the background, the top bar and the Calendar bundle all
	 * read homeTabData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = inflater.inflate(R.layout.events_list_fragment, container, false);
		mEmptyTV = (TextView) rootLayout.findViewById(R.id.TextView_eventsEmpty);
		mUpcomingButton = (Button) rootLayout.findViewById(R.id.Button_eventsUpcoming);
		mPastButton = (Button) rootLayout.findViewById(R.id.Button_eventsPast);
		mUpcomingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isUpcoming = true;
				showList();
			}
		});
		mPastButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isUpcoming = false;
				showList();
			}
		});
		rootLayout.findViewById(R.id.Button_eventsCalendar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same arg1 value as openEventDetails; here the bundle names CalendarViewFragment
				// and carries only the tab, no event.
				Message msg = new Message();
				msg.arg1 = 2002;
				Bundle b = new Bundle();
				b.putString("PROPERTY_FRAGMENT_NAME", CalendarViewFragment.class.getName());
				b.putParcelable("HOME_TAB_DATA", homeTabData);
				msg.obj = b;
				((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			}
		});
		ListView listView = (ListView) rootLayout.findViewById(R.id.ListView_events);
		mAdapter = new EventsAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openEventDetails((HolderActivity) getActivity(), homeTabData, mShownEvents.get(position));
			}
		});
		// Must run after the buttons, the empty text and the adapter exist, since showList writes
		// to all of them.
		showList();
		return rootLayout;
	}

	/**
	 * Rebuilds mShownEvents from mAllEvents and restyles the controls for the current isUpcoming
	 * value; the buttons call it after changing the flag, and onCreateView calls it for the first
	 * draw.
	 */
	private void showList() {
		mShownEvents.clear();
		for (int i = 0; i < mAllEvents.size(); i++) {
			if (isUpcomingEvent(mAllEvents.get(i)) == isUpcoming) {
				mShownEvents.add(mAllEvents.get(i));
			}
		}
		Collections.sort(mShownEvents, new Comparator<EventDataModel>() {
			@Override
			public int compare(EventDataModel lhs, EventDataModel rhs) {
				// Ascending start time for upcoming, reversed for past: starts at 100 s and 200 s
				// give 100, 200 when upcoming and 200, 100 when past. An unreadable start counts
				// as 0, so it sorts first among upcoming and last among past.
				int order = Long.valueOf(getEventTime(lhs.getStartDate())).compareTo(getEventTime(rhs.getStartDate()));
				return isUpcoming ? order : -order;
			}
		});
		mUpcomingButton.setTypeface(null, isUpcoming ? Typeface.BOLD : Typeface.NORMAL);
		mPastButton.setTypeface(null, isUpcoming ? Typeface.NORMAL : Typeface.BOLD);
		mEmptyTV.setText(isUpcoming ? R.string.media_no_upcoming_events : R.string.media_no_past_events);
		mEmptyTV.setVisibility(mShownEvents.size() == 0 ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	/** The events stored for the tab, or an empty list. */
	static ArrayList<EventDataModel> getEvents(HomeTabData tabData) {
		ArrayList<EventDataModel> events = new ArrayList<EventDataModel>();
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			events = JSONParsingData.getInstance().setEventDataModal(new JSONArray(bdPro.getSectionsTableManager().getTabData(tabData.get_id())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bdPro.close();
		}
		return events;
	}

	/** An event date (epoch seconds as text) in milliseconds; 0 when missing or unreadable. */
	static long getEventTime(String date) {
		try {
			// " 90 " gives 90000; a null date throws inside the try and also yields 0.
			return Long.parseLong(date.trim()) * 1000L;
		} catch (Exception e) {
			return 0;
		}
	}

	/** An event is upcoming until it ends; one without an end date until it starts. */
	static boolean isUpcomingEvent(EventDataModel event) {
		// With no end and no start the time is 0, so such an event is always past; an event ending
		// exactly now still counts as upcoming because of >=.
		long end = getEventTime(event.getEndDate());
		if (end == 0)
			end = getEventTime(event.getStartDate());
		return end >= System.currentTimeMillis();
	}

	/** Opens EventsDetailsFragment for the event through HolderActivity's handler. */
	static void openEventDetails(HolderActivity activity, HomeTabData tabData, EventDataModel event) {
		Message msg = new Message();
		msg.arg1 = 2002;
		Bundle b = new Bundle();
		// Taken from the event's own times, not from the list being shown, so the value holds
		// whichever list or caller the event came from.
		b.putBoolean("IS_UPCOMING", isUpcomingEvent(event));
		b.putParcelable("HOME_TAB_DATA", tabData);
		b.putString("PROPERTY_FRAGMENT_NAME", EventsDetailsFragment.class.getName());
		b.putParcelable("DATA_BUNDLE_EVENTS_DETAILS", event);
		msg.obj = b;
		activity.mHandler.sendMessage(msg);
	}

	class EventsAdapter extends BaseAdapter {

		public int getCount() {
			return mShownEvents.size();
		}

		public EventDataModel getItem(int position) {
			return mShownEvents.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the list recycles a row and rebinds every field, so no stale
		 * text survives.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.event_list_item, parent, false);
			}
			EventDataModel event = mShownEvents.get(position);
			((TextView) convertView.findViewById(R.id.TextView_eventItemDate)).setText(Utility.getTimeBasedOnTimeZone(event.getStartDate(), event.getTimezone(), "dd MMM yyyy hh:mm aa"));
			((TextView) convertView.findViewById(R.id.TextView_eventItemTitle)).setText(event.getTitle());
			String venue = event.getVenue() == null ? "" : event.getVenue();
			if (event.getCity() != null && !event.getCity().equals("")) {
				// Joins venue and city with a comma only when both are present: venue "Hall" and
				// city "Town" give "Hall, Town", a null venue gives just "Town", and a missing
				// city leaves the venue alone.
				venue = venue.equals("") ? event.getCity() : venue + ", " + event.getCity();
			}
			((TextView) convertView.findViewById(R.id.TextView_eventItemVenue)).setText(venue);
			return convertView;
		}
	}
}
