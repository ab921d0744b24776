/*
 * Shows one month as a grid built by MonthAdapter, with the selected day's events in a list below.
 * mMonth, pinned to the first of its month, drives the grid; mSelectedDay drives the list and the
 * highlight. Both are matched to events by formatting dates as yyyyMMdd keys. showMonth and
 * showDay can only run once the adapters exist in onCreateView. An event picked in
 * WeekViewActivity comes back through its static fields and is opened in onResume.
 */
package com.galnevel.sections.events;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month view of the tab's events: days with events are marked, a tap on a day lists that day's
 * events below the month, and a tap on one opens its details. HolderActivity ignores the back key
 * while this screen shows, so it has its own List button; the Week button opens WeekViewActivity,
 * and the event tapped there is opened from here.
 */
public class CalendarViewFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	private ArrayList<EventDataModel> mEvents = new ArrayList<EventDataModel>();
	/**
	 * Kept in the same order as the strings in mDayEventsAdapter, so a list position indexes both.
	 */
	private ArrayList<EventDataModel> mDayEvents = new ArrayList<EventDataModel>();
	private Calendar mMonth = Calendar.getInstance();
	private Calendar mSelectedDay = Calendar.getInstance();
	/**
	 * Formats in the device's default time zone, so day keys are local dates.
	 */
	private SimpleDateFormat mDayKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private MonthAdapter mMonthAdapter;
	private ArrayAdapter<String> mDayEventsAdapter;
	private TextView mMonthTV, mDayTitleTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		mEvents = EventsFragment.getEvents(homeTabData);
		// Pinned to day 1 so DAY_OF_WEEK gives the month's first weekday, and adding months never
		// clamps; from the 31st, one month on would land on a shorter month's last day and then
		// drift.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
		rootLayout = inflater.inflate(R.layout.calendar_view_fragment, container, false);
		mMonthTV = (TextView) rootLayout.findViewById(R.id.TextView_calendarMonth);
		mDayTitleTV = (TextView) rootLayout.findViewById(R.id.TextView_calendarDayTitle);

		rootLayout.findViewById(R.id.Button_calendarPrev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMonth.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		rootLayout.findViewById(R.id.Button_calendarNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMonth.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		rootLayout.findViewById(R.id.Button_calendarList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops this screen to go back to the list, in place of the back key.
				getFragmentManager().popBackStack();
			}
		});
		rootLayout.findViewById(R.id.Button_calendarWeek).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handed over through static fields, since WeekViewActivity starts from a bare
				// Intent.
				WeekViewActivity.sHomeTabData = homeTabData;
				WeekViewActivity.sWeekDay = mSelectedDay.getTimeInMillis();
				startActivity(new Intent(getActivity(), WeekViewActivity.class));
			}
		});

		GridView grid = (GridView) rootLayout.findViewById(R.id.GridView_calendar);
		mMonthAdapter = new MonthAdapter();
		grid.setAdapter(mMonthAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Calendar day = mMonthAdapter.getItem(position);
				// Header and blank cells give null, and isEnabled already turns them off.
				if (day != null) {
					mSelectedDay = day;
					showDay();
				}
			}
		});

		ListView dayList = (ListView) rootLayout.findViewById(R.id.ListView_calendarDayEvents);
		mDayEventsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.calendar_event_item, R.id.TextView_calendarEventTitle);
		dayList.setAdapter(mDayEventsAdapter);
		dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mDayEvents was filled in the same order as the adapter's strings.
				EventsFragment.openEventDetails((HolderActivity) getActivity(), homeTabData, mDayEvents.get(position));
			}
		});
		showMonth();
		showDay();
		return rootLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The event waits in the static field and is cleared once opened, so later resumes don't
		// open it again.
		if (WeekViewActivity.sSelectedEvent != null) {
			WeekViewActivity.sIsFromWeekView = true;
			EventsFragment.openEventDetails((HolderActivity) getActivity(), homeTabData, WeekViewActivity.sSelectedEvent);
			WeekViewActivity.sSelectedEvent = null;
		}
	}

	private void showMonth() {
		mMonthTV.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mMonth.getTime()));
		mMonthAdapter.notifyDataSetChanged();
	}

	private void showDay() {
		mDayTitleTV.setText(new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(mSelectedDay.getTime()));
		mDayEvents = getEventsOfDay(mSelectedDay);
		mDayEventsAdapter.clear();
		for (int i = 0; i < mDayEvents.size(); i++) {
			EventDataModel event = mDayEvents.get(i);
			// Each line is the start time in the event's own zone as "hh:mm aa", two spaces, then
			// the title.
			mDayEventsAdapter.add(Utility.getTimeBasedOnTimeZone(event.getStartDate(), event.getTimezone(), "hh:mm aa") + "  " + event.getTitle());
		}
		// Redraws the grid so the highlight moves to the new day.
		mMonthAdapter.notifyDataSetChanged();
	}

	/** The events starting on the day, the day taken in each event's own time zone. */
	private ArrayList<EventDataModel> getEventsOfDay(Calendar day) {
		String key = mDayKeyFormat.format(day.getTime());
		ArrayList<EventDataModel> list = new ArrayList<EventDataModel>();
		for (int i = 0; i < mEvents.size(); i++) {
			EventDataModel event = mEvents.get(i);
			// An event matches when its start date, formatted in its own zone, equals this local
			// day key.
			if (key.equals(Utility.getTimeBasedOnTimeZone(event.getStartDate(), event.getTimezone(), "yyyyMMdd"))) {
				list.add(event);
			}
		}
		return list;
	}

	/**
	 * Seven weekday headers, blanks up to the month's first weekday, then the days of the month.
	 */
	class MonthAdapter extends BaseAdapter {

		private int getLeadingBlanks() {
			// If the 1st is a Wednesday (4) and weeks start on Sunday (1), (4 - 1 + 7) % 7 = 3
			// blanks; the +7 keeps the result non-negative, as when weeks start Monday (2) and the
			// 1st is a Sunday: (1 - 2 + 7) % 7 = 6.
			return (mMonth.get(Calendar.DAY_OF_WEEK) - mMonth.getFirstDayOfWeek() + 7) % 7;
		}

		public int getCount() {
			// For a 31-day month with 3 blanks: 7 + 3 + 31 = 41 cells.
			return 7 + getLeadingBlanks() + mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		/** The day at the position, or null for a header or blank cell. */
		public Calendar getItem(int position) {
			// In that month, position 10 gives 10 - 7 - 3 + 1 = 1, the 1st; headers and blanks
			// give 0 or less.
			int dayOfMonth = position - 7 - getLeadingBlanks() + 1;
			if (dayOfMonth < 1)
				return null;
			// Cloned so that setting the day leaves mMonth unchanged.
			Calendar day = (Calendar) mMonth.clone();
			day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			return day;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItem(position) != null;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.calendar_day_item, parent, false);
			}
			TextView dayTV = (TextView) convertView.findViewById(R.id.TextView_calendarDay);
			// Reset on every bind, since a recycled cell may still carry bold text or the selected
			// day's background.
			dayTV.setTypeface(null, Typeface.NORMAL);
			dayTV.setBackgroundColor(Color.TRANSPARENT);
			if (position < 7) {
				String[] names = new DateFormatSymbols().getShortWeekdays();
				// getShortWeekdays is indexed from 1 (Sunday) to 7; with weeks starting Monday
				// (2), position 0 gives (1 + 0) % 7 + 1 = 2, Monday, and position 6 gives (1 + 6)
				// % 7 + 1 = 1, Sunday.
				dayTV.setText(names[(mMonth.getFirstDayOfWeek() - 1 + position) % 7 + 1]);
				dayTV.setTypeface(null, Typeface.BOLD);
				return convertView;
			}
			Calendar day = getItem(position);
			if (day == null) {
				dayTV.setText("");
				return convertView;
			}
			String key = mDayKeyFormat.format(day.getTime());
			// Each day cell scans every event through getEventsOfDay.
			boolean hasEvents = getEventsOfDay(day).size() > 0;
			// Days with events are marked with a dot and bold text; the selected day is
			// highlighted.
			dayTV.setText(day.get(Calendar.DAY_OF_MONTH) + (hasEvents ? "\u2022" : ""));
			if (hasEvents)
				dayTV.setTypeface(null, Typeface.BOLD);
			// Compared by date key only, since the two calendars' times of day can differ.
			if (key.equals(mDayKeyFormat.format(mSelectedDay.getTime())))
				dayTV.setBackgroundColor(getResources().getColor(R.color.media_calendar_selected_day));
			return convertView;
		}
	}
}
