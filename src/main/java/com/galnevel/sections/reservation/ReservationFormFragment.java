/*
 * onCreate reads the tab, the location, the location count and an optional event from the
 * arguments. onCreateView builds the form, fills the contact fields from saved preferences and
 * shows any preset date. The date button runs a date dialog and then a time dialog and stores the
 * result in mDate. The submit button validates the form and posts it on a background task, whose
 * reply comes back through SetPostData. On success the user confirms, the reservation is added to
 * the calendar and the screen is left; mDate must therefore be set before submit or addToCalendar
 * use it.
 */
package com.galnevel.sections.reservation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.APIs;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The reservation request form of a location, for the logged-in user: name, e-mail and phone
 * (filled from the login), number of people, date and time, occasion and special instructions,
 * posted to the reservation endpoint. Opened from an event it names the event and starts at its
 * date. A sent request is offered to the device calendar.
 */
public class ReservationFormFragment extends Fragment implements View.OnClickListener, ISetAsyncData
{
	View rootLayout;
	HomeTabData homeTabData;
	LocationDataModel mLocation;
	/**
	 * Decides the top bar: 1 gives the tab's own bar, any other count a plain bar titled with the
	 * tab name.
	 */
	int mNumberOfLocations;
	/**
	 * Non-null only when opened from an event. It then replaces the place text, prefills the
	 * occasion and titles the calendar entry.
	 */
	String mEventTitle;
	String mEventVenue;
	/** The chosen date and time; null until one is picked. */
	Calendar mDate;

	EditText mNameET, mEmailET, mPhoneET, mPeopleET, mOccasionET, mInstructionsET;
	Button mDateButton;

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
			mEventTitle = bundle.getString("EVENT_TITLE");
			mEventVenue = bundle.getString("EVENT_VENUE");
			// The event's start is in epoch seconds.
			String eventStart = bundle.getString("EVENT_START_DATE");
			if(eventStart != null)
			{
				try
				{
					mDate = Calendar.getInstance();
					// Seconds times 1000 gives milliseconds; for example "60" becomes 60000 ms.
					mDate.setTimeInMillis(Long.parseLong(eventStart) * 1000);
				}
				catch(NumberFormatException e)
				{
					// A start that isn't a number leaves no preset, so the user must pick a date
					// before submitting.
					mDate = null;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		HolderActivity holderActivity = (HolderActivity) getActivity();
		holderActivity.setSectionBackgroundImage(homeTabData.get_id());
		if(mNumberOfLocations == 1)
		{
			holderActivity.topbarLayout.SetCustomize(true, homeTabData, null);
		}
		else
		{
			holderActivity.topbarLayout.SetCustomize(false, null, null);
			holderActivity.topbarLayout.setTitle(homeTabData.getTab_custom_name());
		}
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.reservation_form_fragment, null);

		// The branch is appended after a comma only when it has non-blank text. For example,
		// "Cafe" and "North" give "Cafe, North", while a blank branch gives just "Cafe".
		String place = mLocation.getName() + (mLocation.getBranch() == null || mLocation.getBranch().trim().equals("") ? "" : ", " + mLocation.getBranch());
		if(mEventTitle != null)
		{
			// An event overrides the location line: its title, then the venue on a second line
			// when one is given.
			place = mEventTitle + (mEventVenue == null ? "" : "\n" + mEventVenue);
		}
		((TextView) rootLayout.findViewById(R.id.TextView_reservationPlace)).setText(place);

		SharedPreferences prefs = StorageManager.getInstance().getSharedPrefs(getActivity());
		mNameET = (EditText) rootLayout.findViewById(R.id.EditText_reservationName);
		// The empty default leaves the field blank when no login details are stored.
		mNameET.setText(prefs.getString("PREFS_FAN_NAME", ""));
		mEmailET = (EditText) rootLayout.findViewById(R.id.EditText_reservationEmail);
		mEmailET.setText(prefs.getString("PREFS_FAN_EMAIL", ""));
		mPhoneET = (EditText) rootLayout.findViewById(R.id.EditText_reservationPhone);
		mPhoneET.setText(prefs.getString("PREFS_FAN_PHONE", ""));
		mPeopleET = (EditText) rootLayout.findViewById(R.id.EditText_reservationPeople);
		mOccasionET = (EditText) rootLayout.findViewById(R.id.EditText_reservationOccasion);
		if(mEventTitle != null)
		{
			mOccasionET.setText(mEventTitle);
		}
		mInstructionsET = (EditText) rootLayout.findViewById(R.id.EditText_reservationInstructions);
		mDateButton = (Button) rootLayout.findViewById(R.id.Button_reservationDate);
		mDateButton.setOnClickListener(this);
		// Shows a preset event date right away; with no date the button keeps its layout text.
		showDate();
		rootLayout.findViewById(R.id.Button_reservationSubmit).setOnClickListener(this);
		return rootLayout;
	}

	private void showDate()
	{
		if(mDate != null)
		{
			// Uses a 12-hour clock with an AM/PM marker in the device locale, matching the 12-hour
			// time picker.
			mDateButton.setText(new SimpleDateFormat("dd MMM yy hh:mm aa", Locale.getDefault()).format(mDate.getTime()));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.Button_reservationDate:
			// The date first, then the time of that day.
			final Calendar date = mDate == null ? Calendar.getInstance() : (Calendar) mDate.clone();
			new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
				{
					// Only year, month and day change here. The hour and minute stay those of the
					// starting value until the time dialog sets them.
					date.set(year, monthOfYear, dayOfMonth);
					new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener()
					{
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute)
						{
							date.set(Calendar.HOUR_OF_DAY, hourOfDay);
							date.set(Calendar.MINUTE, minute);
							// Milliseconds keep whatever the start value had; the division by 1000
							// on submit drops them.
							date.set(Calendar.SECOND, 0);
							// mDate is replaced only after both dialogs finish.
							mDate = date;
							showDate();
						}
					}, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), false).show();
				}
			}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.Button_reservationSubmit:
			submit();
			break;
		default:
			break;
		}
	}

	/** The server wants a name, a phone number or an e-mail, and the form a party size and a date. */
	private void submit()
	{
		String name = mNameET.getText().toString().trim();
		String email = mEmailET.getText().toString().trim();
		String phone = mPhoneET.getText().toString().trim();
		String people = mPeopleET.getText().toString().trim();
		// Needs a name, at least one of e-mail or phone, a party size and a date. For example, a
		// name and phone with no e-mail passes, but empty e-mail and phone together fail.
		if(name.length() == 0 || (email.length() == 0 && phone.length() == 0) || people.length() == 0 || mDate == null)
		{
			Toast.makeText(getActivity(), R.string.please_fill_fields, Toast.LENGTH_SHORT).show();
			return;
		}
		// Checked after validation, so an incomplete form reports the missing fields first.
		if(!Utility.isOnline(getActivity()))
		{
			Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
		nameValuePair.add(new BasicNameValuePair("apptab_id", homeTabData.get_id()));
		nameValuePair.add(new BasicNameValuePair("location_id", "" + mLocation.getId()));
		nameValuePair.add(new BasicNameValuePair("fan_id",
				StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", "")));
		nameValuePair.add(new BasicNameValuePair("name", name));
		nameValuePair.add(new BasicNameValuePair("email", email));
		nameValuePair.add(new BasicNameValuePair("phone", phone));
		nameValuePair.add(new BasicNameValuePair("no_of_persons", people));
		// Epoch seconds, as reservations come back from the server.
		nameValuePair.add(new BasicNameValuePair("date", "" + mDate.getTimeInMillis() / 1000));
		nameValuePair.add(new BasicNameValuePair("occasion", mOccasionET.getText().toString().trim()));
		nameValuePair.add(new BasicNameValuePair("special_instructions", mInstructionsET.getText().toString().trim()));
		// The post runs on a background task, and its reply arrives in SetPostData through the
		// listener set next.
		PostAsync reservationAsyncTask = new PostAsync(getActivity(), APIs.RESERVATION_REQUEST_URL);
		reservationAsyncTask.setDataListoner(this);
		// From Honeycomb on, plain execute runs tasks one at a time, so the shared executor lets
		// this post run alongside other tasks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			reservationAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
		else
			reservationAsyncTask.execute(nameValuePair);
	}

	@Override
	public void SetPostData(String data)
	{
		// The reply can arrive after the fragment has left its activity. There is then nothing to
		// show a dialog on, so the reply is dropped.
		if(getActivity() == null)
		{
			return;
		}
		try
		{
			JSONObject result = new JSONObject(data).getJSONObject("result");
			// Status "1" means accepted. Any other status shows the server's message in a plain
			// dialog and keeps the form open.
			if(result.getString("status").equals("1"))
			{
				// The dialog can't be cancelled, so the only way out is OK, which adds the
				// calendar entry and then goes back.
				new AlertDialog.Builder(getActivity())
						.setTitle(homeTabData.getTab_custom_name())
						.setCancelable(false)
						.setMessage(result.getString("message"))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								addToCalendar();
								getActivity().onBackPressed();
							}
						}).show();
			}
			else
			{
				Utility.showDialog(getActivity(), homeTabData.getTab_custom_name(), result.getString("message"));
			}
		}
		catch(Exception e)
		{
			// A reply that isn't JSON, or lacks "result", "status" or "message", lands here and
			// gets a generic warning.
			e.printStackTrace();
			Utility.showDialog(getActivity(), getString(R.string.warning),
					getString(R.string.menus_someting_went_wrong_please_try_after_some_time));
		}
	}

	/** The reservation has a start only, so the calendar entry starts and ends then. */
	private void addToCalendar()
	{
		// Uses the event title when opened from an event, otherwise the reservation string
		// followed by the location name.
		String title = mEventTitle != null ? mEventTitle : getString(R.string.reservation) + " - " + mLocation.getName();
		// Uses the event venue, otherwise the location's first address line and city.
		String address = mEventVenue != null ? mEventVenue : mLocation.getAddress1() + ", " + mLocation.getCity();
		// The calendar gets milliseconds, unlike the seconds posted to the server.
		String time = "" + mDate.getTimeInMillis();
		SocialManager.getInstance().setCalenderEventFromReservation(getActivity(), title, time, time,
				getString(R.string.no_of_people) + ": " + mPeopleET.getText().toString().trim(), address);
	}
}
