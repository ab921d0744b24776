/*
 * Shows a location's weekly opening hours for the current service mode (delivery, pickup or
 * dine-in) in a sticky-header list, with a button that opens the menu. onCreate captures the
 * shared location data from Utility and configures the host's top bar. onCreateView inflates the
 * layout and, only when that data exists, runs initUI. initUI builds one TimingTableRow per day
 * through getTimingTableRow, which marks off-days "Closed" and turns 24-hour "HH:MM" strings into
 * 12-hour text. TimingsAdapter draws those rows under one header whose label shows the location's
 * GMT offset when it differs from the device's, and the service mode is re-read from
 * Utility.menus_ApiResponse on every draw.
 */
package com.galnevel.sections.catalog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.LocationPropertyDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.stickylistheaders.StickyListHeadersAdapter;
import com.galnevel.stickylistheaders.StickyListHeadersListView;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.Utility.Timings;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Acts as its own list-item, header and click listener; of these, only onClick does any work.
 */
public class TimingsFragment extends Fragment
		implements
			AdapterView.OnItemClickListener,
			StickyListHeadersListView.OnHeaderClickListener,
			View.OnClickListener {

	View rootLayout;

	/**
	 * Stays null when no location data was available, because initUI is then never run.
	 */
	StickyListHeadersListView ListView_timingsList;

	RelativeLayout RelativeLayout_seeMenuOption;
	/**
	 * Used as a set of closed day indices: key and value are the same string, such as "0" or "6".
	 */
	HashMap<String, String> time;
	/**
	 * Captured once in onCreate from Utility; a later change to that static field is not seen by
	 * initUI.
	 */
	private LocationPropertyDataModel restaurantCatalogProperty;
	/**
	 * Positional day labels; index i is matched against the off-day numbers, so this array's order
	 * defines which number means which day.
	 */
	private String[] dayNames;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Resources are read here rather than in initUI so the labels are ready before any view is
		// built.
		dayNames = getResources().getStringArray(R.array.menus_days);
		restaurantCatalogProperty = Utility.locationPropertyDataModel;
		// The host must be a HolderActivity, since its top bar is reached by a cast.
		if (AppConstants.isSingleLocation
				&& (AppConstants.isStoreSection || AppConstants.isSingleCatalogOption)) {

			((HolderActivity) getActivity()).topbarLayout.SetCustomize(true,
					Utility.homeTabData, null);
		}
		else {

			((HolderActivity) getActivity()).topbarLayout.SetCustomize(false,
					null, null);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root's own layout parameters from the XML are not
		// applied by a container.
		rootLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.timings_fragment_new, null);
		// The theme colour is a string passed to Color.parseColor, which throws
		// IllegalArgumentException if it is not a valid colour.
		rootLayout.setBackgroundColor(Color
				.parseColor(CatalogThemEntity.primary_color));
		((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.menu_timings_topbar_text));
		// Initialize view

		if (restaurantCatalogProperty != null)
			initUI();
		return rootLayout;
	}

	/**
	 * Builds the data for the list, wires the menu button, applies theme colours and picks the
	 * banner text for the current service mode.
	 */
	private void initUI() {
		ListView_timingsList = (StickyListHeadersListView) rootLayout
				.findViewById(R.id.ListView_timingsList);
		ListView_timingsList.setOnItemClickListener(this);

		// Off-days arrive as comma-separated day indices; "0,6" closes the days at dayNames[0] and
		// dayNames[6]. Entries are not trimmed, so " 6" would not match "6".
		String[] offday = restaurantCatalogProperty.getOffday().split(",");
		time = new HashMap<String, String>();
		time.clear();
		for (int i = 0; i < offday.length; i++) {
			time.put(offday[i], offday[i]);
		}

		// Sized for seven days; dayNames must have exactly seven entries, as more overflow this
		// array and fewer leave null rows for the adapter to read.
		TimingTableRow[] timingsList = new TimingTableRow[7];
		for (int i = 0; i < dayNames.length; i++) {
			// Day i is closed when its index, as a decimal string, is one of the off-day keys.
			if (time.containsKey((new StringBuilder(String.valueOf(i)))
					.toString())) {
				// Every row gets section id 0, so getHeaderId returns the same id for all of them
				// and the list shows a single header.
				timingsList[i] = getTimingTableRow(0, dayNames[i], true);
			} else {

				timingsList[i] = getTimingTableRow(0, dayNames[i], false);
			}
		}

		TimingSection[] timingSection;
		int[] sectionIndices;
		// A single section starting at position 0 covers the whole week.
		timingSection = new TimingSection[1];
		TimingSection section;
		section = new TimingSection();
		section.setPickupHours(getResources().getString(
				R.string.menu_timings_listitem_pickuphours_text));
		section.setDeliveryHours(getResources().getString(
				R.string.menu_timings_listitem_deliveryhours_text));
		timingSection[0] = section;
		sectionIndices = new int[]{0};

		// The adapter keeps these arrays by reference rather than copying them.
		ListView_timingsList.setAdapter(new TimingsAdapter(getActivity(),timingsList, timingSection, sectionIndices));

		RelativeLayout_seeMenuOption = (RelativeLayout) rootLayout
				.findViewById(R.id.LinearLayout_seeMenuOption);
		RelativeLayout_seeMenuOption.setOnClickListener(this);

		RelativeLayout_seeMenuOption.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color
				.parseColor(CatalogThemEntity.primary_button_color)));

		((TextView) rootLayout.findViewById(R.id.TextView_banner1))
				.setTextColor(Color
						.parseColor(CatalogThemEntity.primary_button_color));
		((TextView) rootLayout.findViewById(R.id.TextView_banner2))
				.setTextColor(Color
						.parseColor(CatalogThemEntity.primary_button_color));
		((ImageView) rootLayout.findViewById(R.id.ImageView_logo))
				.setColorFilter(Color
						.parseColor(CatalogThemEntity.primary_button_color));

		// Banner texts change only for the three known modes; any other mode keeps the layout's
		// default text.
		switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
			case DINE_IN :
				((TextView) rootLayout.findViewById(R.id.TextView_banner1))
						.setText(R.string.menu_dinein_closemessage_text);

				((TextView) rootLayout.findViewById(R.id.TextView_banner2))
						.setText(R.string.menu_dinein_comebacklatter_text);

				break;
			case DELIVERY :
				((TextView) rootLayout.findViewById(R.id.TextView_banner1))
						.setText(R.string.menu_delivery_closemessage_text);

				((TextView) rootLayout.findViewById(R.id.TextView_banner2))
						.setText(R.string.menu_delivery_comebacklatter_text);

				break;
			case PICKUP :
				((TextView) rootLayout.findViewById(R.id.TextView_banner1))
						.setText(R.string.menu_pickup_closemessage_text);

				((TextView) rootLayout.findViewById(R.id.TextView_banner2))
						.setText(R.string.menu_pickup_comebacklatter_text);

				break;
			default :
				break;
		}
	}

	/**
	 * Builds one day's row: all three hour strings are "Closed" when value is true, otherwise each
	 * is "start - end" in 12-hour form.
	 */
	private TimingTableRow getTimingTableRow(int sectionId, String day,
			boolean value) {
		TimingTableRow row;

		row = new TimingTableRow();
		row.setDay(day);
		row.setSectionId(sectionId);

		if (value) {
			row.setDeliveryHours("Closed");
			row.setPickupHours("Closed");
			row.setDininHours("Closed");
		}
		else {
			String delivery_startdate = "";
			String delivery_enddate = "";
			int dayInteger = 0;
			// Maps the label to a Calendar constant by its first three letters, so labels must
			// begin with English day abbreviations. If none matches, dayInteger stays 0, which is
			// none of Calendar's day values (1 for Sunday to 7 for Saturday).
			if (day.startsWith("Sun")) {
				dayInteger = Calendar.SUNDAY;
			}
			else if (day.startsWith("Mon")) {
				dayInteger = Calendar.MONDAY;
			}
			else if (day.startsWith("Tue")) {
				dayInteger = Calendar.TUESDAY;
			}
			else if (day.startsWith("Wed")) {
				dayInteger = Calendar.WEDNESDAY;
			}
			else if (day.startsWith("Thu")) {
				dayInteger = Calendar.THURSDAY;
			}
			else if (day.startsWith("Fri")) {
				dayInteger = Calendar.FRIDAY;
			}
			else if (day.startsWith("Sat")) {
				dayInteger = Calendar.SATURDAY;
			}
			delivery_startdate = Utility.getTimings(dayInteger,
					Timings.delivery_start);
			delivery_enddate = Utility.getTimings(dayInteger,
					Timings.delivery_end);
			// Each time string must contain a colon with a numeric hour before it; without a
			// colon, index 1 does not exist and an exception is thrown, and a non-numeric hour
			// makes parseInt throw.
			String[] DeliveryHoursStartData = delivery_startdate.split(":");
			String[] DeliveryHoursEndData = delivery_enddate.split(":");

			// Converts the hour to 12-hour form and adds am/pm to the minutes part. "00:15"
			// becomes "12:15am", "09:05" stays "09:05am" with its leading zero, "12:00" becomes
			// "12:00pm" and "18:30" becomes "6:30pm".
			int hourDeliveryStart = Integer.parseInt(DeliveryHoursStartData[0]);
			if (hourDeliveryStart == 0) {
				DeliveryHoursStartData[0] = "12";
				DeliveryHoursStartData[1] = DeliveryHoursStartData[1] + "am";
			}
			else if (hourDeliveryStart < 12) {
				DeliveryHoursStartData[1] = DeliveryHoursStartData[1] + "am";
			}
			else if (hourDeliveryStart == 12) {
				DeliveryHoursStartData[1] = DeliveryHoursStartData[1] + "pm";
			}
			else if (hourDeliveryStart > 12) {
				DeliveryHoursStartData[0] = (hourDeliveryStart - 12) + "";
				DeliveryHoursStartData[1] = DeliveryHoursStartData[1] + "pm";
			}
			else
				DeliveryHoursStartData[1] = DeliveryHoursStartData[1];

			int hourDeliveryEnd = Integer.parseInt(DeliveryHoursEndData[0]);
			if (hourDeliveryEnd == 0) {
				DeliveryHoursEndData[0] = "12";
				DeliveryHoursEndData[1] = DeliveryHoursEndData[1] + "am";
			}
			else if (hourDeliveryEnd < 12) {
				DeliveryHoursEndData[1] = DeliveryHoursEndData[1] + "am";
			}
			else if (hourDeliveryEnd == 12) {
				DeliveryHoursEndData[1] = DeliveryHoursEndData[1] + "pm";
			}
			else if (hourDeliveryEnd > 12) {
				DeliveryHoursEndData[0] = (hourDeliveryEnd - 12) + "";
				DeliveryHoursEndData[1] = DeliveryHoursEndData[1] + "pm";
			}
			else
				DeliveryHoursEndData[1] = DeliveryHoursEndData[1];

			// Joins both ends, for example "9:00am - 6:30pm"; only the hour is converted, and any
			// text after the minutes is kept as it is.
			row.setDeliveryHours(DeliveryHoursStartData[0] + ":"
					+ DeliveryHoursStartData[1] + " - " + DeliveryHoursEndData[0]
					+ ":" + DeliveryHoursEndData[1]);
			String pickup_startdate = "";
			String pickup_enddate = "";
			// The pickup times go through the same 12-hour conversion as the delivery times.
			pickup_startdate = Utility.getTimings(dayInteger,
					Timings.pickup_start);
			pickup_enddate = Utility.getTimings(dayInteger, Timings.pickup_end);
			String[] PickupHoursStartData = pickup_startdate.split(":");
			String[] PickupHoursEndData = pickup_enddate.split(":");

			int hourPickupStart = Integer.parseInt(PickupHoursStartData[0]);
			if (hourPickupStart == 0) {
				PickupHoursStartData[0] = "12";
				PickupHoursStartData[1] = PickupHoursStartData[1] + "am";
			}
			else if (hourPickupStart < 12) {
				PickupHoursStartData[1] = PickupHoursStartData[1] + "am";
			}
			else if (hourPickupStart == 12) {
				PickupHoursStartData[1] = PickupHoursStartData[1] + "pm";
			}
			else if (hourPickupStart > 12) {
				PickupHoursStartData[0] = (hourPickupStart - 12) + "";
				PickupHoursStartData[1] = PickupHoursStartData[1] + "pm";
			}
			else
				PickupHoursStartData[1] = PickupHoursStartData[1];

			int hourPickupEnd = Integer.parseInt(PickupHoursEndData[0]);
			if (hourPickupEnd == 0) {
				PickupHoursEndData[0] = "12";
				PickupHoursEndData[1] = PickupHoursEndData[1] + "am";
			}
			else if (hourPickupEnd < 12) {
				PickupHoursEndData[1] = PickupHoursEndData[1] + "am";
			}
			else if (hourPickupEnd == 12) {
				PickupHoursEndData[1] = PickupHoursEndData[1] + "pm";
			}
			else if (hourPickupEnd > 12) {
				PickupHoursEndData[0] = (hourPickupEnd - 12) + "";
				PickupHoursEndData[1] = PickupHoursEndData[1] + "pm";
			}
			else
				PickupHoursEndData[1] = PickupHoursEndData[1];

			row.setPickupHours(PickupHoursStartData[0] + ":"
					+ PickupHoursStartData[1] + " - " + PickupHoursEndData[0]
					+ ":" + PickupHoursEndData[1]);

			String dinin_startdate = "";
			String dinin_enddate = "";
			// The dine-in times use the same conversion again and fill the third hours field.
			dinin_startdate = Utility
					.getTimings(dayInteger, Timings.dinin_start);
			dinin_enddate = Utility.getTimings(dayInteger, Timings.dinin_end);
			String[] dininHoursStartData = dinin_startdate.split(":");
			String[] dininHoursEndData = dinin_enddate.split(":");

			int hourDininStart = Integer.parseInt(dininHoursStartData[0]);
			if (hourDininStart == 0) {
				dininHoursStartData[0] = "12";
				dininHoursStartData[1] = dininHoursStartData[1] + "am";
			}
			else if (hourDininStart < 12) {
				dininHoursStartData[1] = dininHoursStartData[1] + "am";
			}
			else if (hourDininStart == 12) {
				dininHoursStartData[1] = dininHoursStartData[1] + "pm";
			}
			else if (hourDininStart > 12) {
				dininHoursStartData[0] = (hourDininStart - 12) + "";
				dininHoursStartData[1] = dininHoursStartData[1] + "pm";
			}
			else
				dininHoursStartData[1] = dininHoursStartData[1];

			int hourDininEnd = Integer.parseInt(dininHoursEndData[0]);
			if (hourDininEnd == 0) {
				dininHoursEndData[0] = "12";
				dininHoursEndData[1] = dininHoursEndData[1] + "am";
			}
			else if (hourDininEnd < 12) {
				dininHoursEndData[1] = dininHoursEndData[1] + "am";
			}
			else if (hourDininEnd == 12) {
				dininHoursEndData[1] = dininHoursEndData[1] + "pm";
			}
			else if (hourDininEnd > 12) {
				dininHoursEndData[0] = (hourDininEnd - 12) + "";
				dininHoursEndData[1] = dininHoursEndData[1] + "pm";
			}
			else
				dininHoursEndData[1] = dininHoursEndData[1];

			row.setDininHours(dininHoursStartData[0] + ":"
					+ dininHoursStartData[1] + " - " + dininHoursEndData[0]
					+ ":" + dininHoursEndData[1]);

		}
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * The see-menu button swaps this fragment for the section menu inside rootFrameLayout.
	 */
	@Override
	public void onClick(View v) {

		Fragment fragment = null;
		FragmentTransaction fragmentTransaction;
		FragmentManager fragmentManager = this.getFragmentManager();

		switch (v.getId()) {
			case R.id.LinearLayout_seeMenuOption :
				// The section list is assigned before the transaction commits, so the new fragment
				// already holds it when its own lifecycle starts.
				fragment = new SubsectionMenuFragmentNew();
				((SubsectionMenuFragmentNew) fragment).catalogSectionList = Utility.menus_ApiResponse
						.getMenu().getListOfCatalogSections();

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment,
						"SubsectionMenuFragmentNew");
				// Added to the back stack, so Back brings the timings screen back.
				fragmentTransaction.addToBackStack("SubsectionMenuFragmentNew");
				fragmentTransaction.commit();

				break;

			default :
				break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Adapter showing one row per day under a sticky header

	private class TimingsAdapter extends BaseAdapter
			implements
				StickyListHeadersAdapter,
				SectionIndexer {

		/**
		 * The adapter serves both the day rows and the single header, using SectionIndexer over
		 * sectionIndices to map positions to sections.
		 */
		private LayoutInflater inflater;
		TimingTableRow[] timingsList;
		TimingSection[] timingSectionList;
		int[] sectionIndices;
		Context context;

		public TimingsAdapter(Context context, TimingTableRow[] timingsList,
				TimingSection[] timingSectionList, int[] sectionIndices) {
			this.context = context;
			this.timingsList = timingsList;
			inflater = LayoutInflater.from(context);
			this.timingSectionList = timingSectionList;
			this.sectionIndices = sectionIndices;
		}

		@Override
		public int getCount() {
			return timingsList.length;
		}

		@Override
		public TimingTableRow getItem(int position) {
			return timingsList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through a ViewHolder stored as the tag, so the two text views are
		 * looked up only once per inflated row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.timings_list_item_new, parent, false);
				holder.TextView_noItem = (TextView) convertView
						.findViewById(R.id.TextView_noItem);
				holder.TextView_title = (TextView) convertView
						.findViewById(R.id.TextView_title);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The background container is looked up on every call rather than cached in the
			// holder.
			final LinearLayout ll = (LinearLayout) convertView
					.findViewById(R.id.parentLayout);

			// Alternates even and odd theme colours. The last row gets non-zero values for the
			// last two corner arguments, and the header uses the first two, so that header and
			// last row frame the list; an even last row uses the white resource rather than the
			// theme's even colour.
			if (position % 2 == 0) {
				// even
				if (position == getCount() - 1) {
					// /for last item
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16,
							getActivity()
									.getResources()
									.getColor(
											R.color.white)));
				}
				else {
					// /for other
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color
							.parseColor(CatalogThemEntity.list_item_color_even)));
				}
			}
			else {
				// odd
				if (position == getCount() - 1) {
					// /for last item
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16, Color
							.parseColor(CatalogThemEntity.list_item_color_odd)));
				}
				else {
					// /for other
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color
							.parseColor(CatalogThemEntity.list_item_color_odd)));
				}
			}

			holder.TextView_title.setText(getItem(position).getDay());

			// Same mode switch as the header: DELIVERY and PICKUP show their own hours, while
			// DINE_IN and any other mode show dine-in hours.
			switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
				case DELIVERY :
					holder.TextView_noItem.setText(getItem(position)
							.getDeliveryHours());
					break;
				case PICKUP :

					holder.TextView_noItem.setText(getItem(position)
							.getPickupHours());

					break;
				case DINE_IN :
				default :
					holder.TextView_noItem.setText(getItem(position)
							.getDininHours());
					break;
			}

			return convertView;
		}

		/**
		 * Clamps out-of-range sections to the first or last entry; with the single section {0},
		 * every request returns position 0.
		 */
		@Override
		public int getPositionForSection(int section) {

			if (section >= sectionIndices.length) {
				section = sectionIndices.length - 1;
			}
			else if (section < 0) {
				section = 0;
			}
			return sectionIndices[section];
		}

		/**
		 * Returns the section whose start is the last one not after the position; with {0}, each
		 * valid position maps to section 0, while a negative position returns -1.
		 */
		@Override
		public int getSectionForPosition(int position) {

			for (int i = 0; i < sectionIndices.length; i++) {
				if (position < sectionIndices[i]) {
					return i - 1;
				}
			}
			return sectionIndices.length - 1;
		}

		/**
		 * Returns the TimingSection objects themselves; their toString is whatever Object
		 * provides.
		 */
		@Override
		public Object[] getSections() {

			return timingSectionList;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {

			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = inflater.inflate(
						R.layout.past_orders_section_item_new,
						parent, false);
				convertView.setTag(holder);

			}
			else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			// The header layout is shared with another screen, so this method hides the first
			// column and relabels the other two each time it draws.
			TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
			TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);

			tv1.setVisibility(View.GONE);

			tv2.setTextSize(12);
			tv3.setTextSize(12);
			tv2.setGravity(Gravity.CENTER);

			tv2.setText("Days");

			tv2.setTextColor(getResources().getColor(R.color.red));
			tv3.setTextColor(getResources().getColor(R.color.red));
			// The location's offset is a string of minutes, and a null or literal "null" value
			// counts as 0.
			float timeZoneInMin = 0;
			if (Utility.locationPropertyDataModel.getTimezone() != null
					&& !Utility.locationPropertyDataModel.getTimezone().equalsIgnoreCase(
							"null"))
				timeZoneInMin = Float
						.parseFloat(Utility.locationPropertyDataModel.getTimezone());
			// The cast to int happens before dividing, so the hours are whole and truncated toward
			// zero, and the minutes keep no sign. "330" gives 5 and 30, while "-330" gives -5 and
			// 30.
			int tzInHr = (int) timeZoneInMin / 60;
			int tzInMin = Math.abs((int) timeZoneInMin % 60);
			String hr;
			// Pads one-digit hours to two digits while keeping the sign. "-330" gives "-05", and
			// "-30" gives an hour of 0 that becomes "-00" because the sign is taken from the full
			// minute value.
			if (tzInHr < 10 && tzInHr > -10) {
				hr = new StringBuilder().append(tzInHr).toString();
				if ((int) timeZoneInMin < 0) {
					hr = hr.replace("-", "");
					hr = "-0" + hr;
				}
				else {
					hr = "0" + hr;

				}
			}
			else {
				hr = String.valueOf(tzInHr);
			}
			String min;
			if (tzInMin < 10)
				min = "0" + tzInMin;
			else
				min = String.valueOf(tzInMin);
			// Builds the label: "330" gives "GMT +05:30" and "-330" gives "GMT -05:30". The dot is
			// only a placeholder that is swapped for a colon at the end.
			String tz = hr + "." + min;
			if (!tz.startsWith("-"))
				tz = "+" + tz;

			tz = "GMT " + tz;

			tz = tz.replace(".", ":");

			Date now = new Date();
			// The device's current offset in minutes, with daylight saving applied for this
			// instant, in the same unit as the location offset.
			int currentTimeZOne = TimeZone.getDefault().getOffset(now.getTime())
					/ 1000 / 60;
			float timezone = timeZoneInMin;

			switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
				case DELIVERY :
					// The offset is shown only when the device's offset differs from the
					// location's, so a user in the same zone sees the bare label.
					if (currentTimeZOne != (int) timezone)
						tv3.setText("Delivery Hours (" + tz + ")");

					else
						tv3.setText("Delivery Hours");

					break;
				case PICKUP :
					if (currentTimeZOne != (int) timezone)
						tv3.setText("Pick-Up Hours (" + tz + ")");

					else
						tv3.setText("Pick-Up Hours");
					break;
				case DINE_IN :
				default :
					if (currentTimeZOne != (int) timezone)
						tv3.setText("Dine-In Hours (" + tz + ")");
					else
						tv3.setText("Dine-In Hours");
					break;
			}

			// The header uses non-zero values for the first two corner arguments, the opposite of
			// the last row.
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 0, 0, Color
					.parseColor(CatalogThemEntity.list_item_color_odd)));

			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// Every row returns 0, so all days share one header.
			return getItem(position).getSectionId();
		}

		private class ViewHolder {
			TextView TextView_noItem, TextView_title;
		}

		private class HeaderViewHolder {
			TextView deliveryHours, pickupHours;
		}

		/**
		 * Empties all three arrays and refreshes the list; restore only calls notifyDataSetChanged
		 * and reassigns nothing, so the list stays empty after clear.
		 */
		public void clear() {

			sectionIndices = new int[0];

			timingSectionList = new TimingSection[0];

			timingsList = new TimingTableRow[0];

			notifyDataSetChanged();
		}

		public void restore() {
			notifyDataSetChanged();
		}

	}

	/**
	 * One day's display data: a label, a formatted hours string for each service mode and the
	 * header group it belongs to.
	 */
	private class TimingTableRow {
		String day, pickupHours, deliveryHours, dininHours;
		int sectionId;

		public String getDininHours() {
			return dininHours;
		}

		public void setDininHours(String dininHours) {
			this.dininHours = dininHours;
		}

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public String getPickupHours() {
			return pickupHours;
		}

		public void setPickupHours(String pickupHours) {
			this.pickupHours = pickupHours;
		}

		public String getDeliveryHours() {
			return deliveryHours;
		}

		public void setDeliveryHours(String deliveryHours) {
			this.deliveryHours = deliveryHours;
		}

		public int getSectionId() {
			return sectionId;
		}

		public void setSectionId(int sectionId) {
			this.sectionId = sectionId;
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {

	}

	/**
	 * Header data for the single section; the header view sets its own labels and never reads
	 * these two strings.
	 */
	private class TimingSection {
		String pickupHours, deliveryHours;

		public String getPickupHours() {
			return pickupHours;
		}

		public void setPickupHours(String pickupHours) {
			this.pickupHours = pickupHours;
		}

		public String getDeliveryHours() {
			return deliveryHours;
		}

		public void setDeliveryHours(String deliveryHours) {
			this.deliveryHours = deliveryHours;
		}
	}

}
