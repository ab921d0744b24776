package com.galnevel.sections.events;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The events of one week, in start order, with buttons to the weeks before and after. A tap closes
 * this screen and the calendar under it opens the event's details; sIsFromWeekView then makes
 * EventsDetailsFragment reopen this screen when the details close.
 */
public class WeekViewActivity extends Activity {

	/** Set when a detail screen was opened from here, cleared by the detail screen. */
	public static boolean sIsFromWeekView = false;

	/** The events tab and a day of the week to show; kept so the screen reopens on the same week. */
	static HomeTabData sHomeTabData;
	static long sWeekDay = System.currentTimeMillis();

	/** The event tapped here, for CalendarViewFragment to open. */
	static EventDataModel sSelectedEvent;

	private ArrayList<EventDataModel> mEvents = new ArrayList<EventDataModel>();
	private ArrayList<EventDataModel> mWeekEvents = new ArrayList<EventDataModel>();
	private ArrayAdapter<String> mAdapter;
	private TextView mTitleTV, mEmptyTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sHomeTabData == null) {
			finish();
			return;
		}
		setContentView(R.layout.week_view_activity);
		mEvents = EventsFragment.getEvents(sHomeTabData);
		mTitleTV = (TextView) findViewById(R.id.TextView_weekTitle);
		mEmptyTV = (TextView) findViewById(R.id.TextView_weekEmpty);
		findViewById(R.id.Button_weekPrev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sWeekDay -= 7L * 24 * 60 * 60 * 1000;
				showWeek();
			}
		});
		findViewById(R.id.Button_weekNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sWeekDay += 7L * 24 * 60 * 60 * 1000;
				showWeek();
			}
		});
		ListView listView = (ListView) findViewById(R.id.ListView_weekEvents);
		mAdapter = new ArrayAdapter<String>(this, R.layout.week_event_item, R.id.TextView_weekEventTitle);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The calendar under this screen opens the details once HolderActivity is back in
				// front; a fragment can't be shown while the activity is stopped.
				sSelectedEvent = mWeekEvents.get(position);
				finish();
			}
		});
		showWeek();
	}

	private void showWeek() {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(sWeekDay);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) {
			start.add(Calendar.DAY_OF_MONTH, -1);
		}
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DAY_OF_MONTH, 7);
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
		Calendar last = (Calendar) end.clone();
		last.add(Calendar.DAY_OF_MONTH, -1);
		mTitleTV.setText(format.format(start.getTime()) + " - " + format.format(last.getTime()));

		mWeekEvents.clear();
		for (int i = 0; i < mEvents.size(); i++) {
			long time = EventsFragment.getEventTime(mEvents.get(i).getStartDate());
			if (time >= start.getTimeInMillis() && time < end.getTimeInMillis()) {
				mWeekEvents.add(mEvents.get(i));
			}
		}
		Collections.sort(mWeekEvents, new Comparator<EventDataModel>() {
			@Override
			public int compare(EventDataModel lhs, EventDataModel rhs) {
				return Long.valueOf(EventsFragment.getEventTime(lhs.getStartDate())).compareTo(EventsFragment.getEventTime(rhs.getStartDate()));
			}
		});
		mAdapter.clear();
		for (int i = 0; i < mWeekEvents.size(); i++) {
			EventDataModel event = mWeekEvents.get(i);
			mAdapter.add(Utility.getTimeBasedOnTimeZone(event.getStartDate(), event.getTimezone(), "EEE dd MMM hh:mm aa") + "\n" + event.getTitle());
		}
		mEmptyTV.setVisibility(mWeekEvents.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
