/*
 * Shows one event's detail screen. onCreate reads the event and home tab data from the fragment
 * arguments. onCreateView inflates the layout, and initUI fills in the header image, dates, venue,
 * HTML description and the share, calendar and ticket buttons, colouring them from the host
 * HolderActivity's top bar colours. The ticket value picks the click target: a PDF viewer, a
 * reservation form opened through the activity's handler (with a StoreLogin round trip resumed in
 * onActivityResult through static Utility fields), or a web browser fragment. onDestroyView writes
 * isUpcoming back to EventsFragment's static field and may reopen WeekViewActivity.
 */
package com.galnevel.sections.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.sections.reservation.ReservationFormFragment;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.PhotoViewerFragment;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.ViewPDFActivity;
import com.galnevel.utilities.WebBrowserFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EventsDetailsFragment extends Fragment {
	
	AQuery aq;
	EventDataModel eventItem;
	View rootLayout;
	private HomeTabData homeTabData;
	/**
	 * Taken from the arguments and only written back to EventsFragment.isUpcoming in
	 * onDestroyView; initUI reads the static EventsFragment.isUpcoming instead of this field.
	 */
	private boolean isUpcoming = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The event parcel is required by every later step, since initUI, onStart and the click
		// handlers dereference eventItem without checks.
		eventItem = getArguments().getParcelable("DATA_BUNDLE_EVENTS_DETAILS");
		Bundle bundle = getArguments();
		// homeTabData is set only when IS_UPCOMING is present, and onCreateView dereferences it,
		// so callers pass HOME_TAB_DATA together with IS_UPCOMING.
		if(bundle!=null && bundle.containsKey("IS_UPCOMING")){
			isUpcoming = bundle.getBoolean("IS_UPCOMING");
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
	}
	
	/**
	 * Sends an analytics event through the activity's tracker each time the fragment starts,
	 * labelled with the event title and a value of 1.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity)getActivity()).mGaTracker.sendEvent("EVENTS_DETAILS_SCREEN", "EVENT_ITEM", eventItem.getTitle(), 1L);
	}
	
	
@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	((HolderActivity)getActivity()).setSectionBackgroundImage(homeTabData.get_id());
	((HolderActivity)getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
	
	// Inflated with no parent; initUI and the callbacks find all their views through rootLayout,
	// so it must be set before initUI runs.
	rootLayout=getLayoutInflater(savedInstanceState).inflate(R.layout.event_details_fragment, null, false);     
	aq=new AQuery(rootLayout);
	
	initUI();
	return rootLayout;
	}
	
	private void initUI()
	{
		
		//Initialize To Email Share Button Layout
		ImageView n_mail_button = (ImageView) rootLayout.findViewById(R.id.n_mail_button);
		n_mail_button.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		LinearLayout news_share_layout = (LinearLayout) rootLayout.findViewById(R.id.news_share_layout);
		// Top bar colours are stored as hex without a leading '#', so one is prepended;
		// Color.parseColor throws IllegalArgumentException if the stored value is malformed.
		news_share_layout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(6, 6, 6, 6, Color.parseColor("#" + ((HolderActivity)getActivity()).homeTopBar.getBackground_color())));
		// Replaces the white filter set above, so the mail icon ends up in the top bar text
		// colour.
		n_mail_button.setColorFilter(Color.parseColor("#" + ((HolderActivity)getActivity()).homeTopBar.getText_color()),PorterDuff.Mode.SRC_ATOP);
		
		//Initialize To Buy Ticket Button Layout
		LinearLayout news_buy_tkt_layout = (LinearLayout) rootLayout.findViewById(R.id.news_buy_tkt_layout);
		TextView textView = (TextView) rootLayout.findViewById(R.id.buy_tkt_url_btn);
		textView.setTextColor((Color.parseColor("#" + ((HolderActivity)getActivity()).homeTopBar.getText_color())));
		ImageView moreImage = (ImageView) rootLayout.findViewById(R.id.addcal);
		moreImage.setColorFilter(Color.parseColor("#" + ((HolderActivity)getActivity()).homeTopBar.getText_color()),PorterDuff.Mode.SRC_ATOP);
		news_buy_tkt_layout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(6, 6, 6, 6, Color.parseColor("#" + ((HolderActivity)getActivity()).homeTopBar.getBackground_color()),Color.DKGRAY,1));
		
		ImageView ImageView_newsHeaderImage = (ImageView) rootLayout.findViewById(R.id.ImageView_newsHeaderImage);
		
		final ProgressBar menu_image_ProgressBar = (ProgressBar)rootLayout.findViewById(R.id.menu_image_ProgressBar);
		
		//Provide Image Space Dynamically Based On The Screen Size
		WindowManager wm = (WindowManager) getActivity().getSystemService("window");
		Display display = wm.getDefaultDisplay();
		// The screen width is the requested decode width for both image loads and sets the
		// thumbnail size below.
		final int screenWidth = display.getWidth();
		final RelativeLayout imageParentRL=(RelativeLayout)rootLayout.findViewById(R.id.imageParentRL);
		
		String imageURL = eventItem.getImg();

		// Fetches the original image URL with a callback that does nothing, so the bitmap is not
		// shown from here; onEventShareButtonClicked later looks up the cached file for this same
		// unmodified URL.
		aq.id(ImageView_newsHeaderImage).image(imageURL, false, true, screenWidth, 0,new BitmapAjaxCallback(){
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm,AjaxStatus status) {
				
			}
		});
		// With no image, the image container is removed and parentRelative is stretched to fill
		// the space.
		if (imageURL==null || imageURL.equalsIgnoreCase("")) 
		{
			imageParentRL.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			RelativeLayout parentRelative = (RelativeLayout) rootLayout.findViewById(R.id.parentRelative);
			parentRelative.setLayoutParams(params);
		} 
		else 
		{
			// Asks for a thumbnail half as tall as it is wide, e.g. a 720 px wide screen gives a
			// 720 x 360 URL.
			imageURL = Utility.getSquareImageThumbPhotoURL(imageURL, screenWidth, (int)(screenWidth*0.5f));
			// A memory-cache hit is shown at once and the spinner hidden, with no network request.
			Bitmap b=aq.getCachedImage(imageURL);
			if(b!=null)
			{
				ImageView_newsHeaderImage.setImageBitmap(b);
				menu_image_ProgressBar.setVisibility(View.GONE);
			}
			else
			{
				aq.id(ImageView_newsHeaderImage).image(imageURL, false, true, screenWidth, 0,new BitmapAjaxCallback(){
					@Override
					protected void callback(String url, ImageView iv, Bitmap bm,AjaxStatus status) 
					{
						// A failed download collapses the layout the same way as a missing URL.
						if(bm==null)
						{
							imageParentRL.setVisibility(View.GONE);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
							RelativeLayout parentRelative = (RelativeLayout) rootLayout.findViewById(R.id.parentRelative);
							parentRelative.setLayoutParams(params);
						}
						else
							iv.setImageBitmap(bm);
						// Runs in both outcomes, so the spinner never stays visible after the
						// request returns.
						menu_image_ProgressBar.setVisibility(View.GONE);
					}
				});
			}
		}
		
		// Tapping the header starts PhotoViewerFragment through an explicit intent, with the event
		// passed under DATA_BUNDLE_TEAM_MEMBER and its title as the heading.
		ImageView_newsHeaderImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putParcelable("DATA_BUNDLE_TEAM_MEMBER", eventItem);
				b.putString("heading", eventItem.getTitle());
				i.putExtras(b);
				i.setClass(getActivity(), PhotoViewerFragment.class);
				startActivity(i);
			}
		});
		
		//Scroll View To Style The HTML View Layout
		ScrollView scrollView1 = (ScrollView) rootLayout.findViewById(R.id.scrollView1);
		scrollView1.setBackgroundDrawable(Utility.getGradientDrawable(getResources().getColor(R.color.dark_gray_bg)));
		
		//Tapping the date shows the event's time zone
		LinearLayout dateLL = (LinearLayout) rootLayout.findViewById(R.id.dateLL);
		dateLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String gmt = Utility.getTimeZoneGMT(eventItem.getStartDate(), eventItem.getTimezone());
				// An empty result means no offset was found, and then no toast is shown.
				if (!gmt.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(), getString(R.string.timezone) + " " + gmt, Toast.LENGTH_SHORT).show();
				}
			}
		});
			
			//Title Of Event, Start Date and End Date
			TextView title=(TextView)rootLayout.findViewById(R.id.TextView_newsTitle);
			title.setText(eventItem.getTitle());
			
			TextView startDT = (TextView) rootLayout.findViewById(R.id.TextView_eventStartDate);
			TextView endDT = (TextView) rootLayout.findViewById(R.id.TextView_eventEndDate);
			
			// Dates are shown in the event's time zone; the year line uses only the start date, so
			// an event that crosses a year boundary shows the start year.
			startDT.setText(Utility.getTimeBasedOnTimeZone(eventItem.getStartDate(), eventItem.getTimezone(), "dd MMM"));
			endDT.setText(Utility.getTimeBasedOnTimeZone(eventItem.getEndDate(), eventItem.getTimezone(), "dd MMM"));
			TextView yearTV = (TextView) rootLayout.findViewById(R.id.yearTV);
			yearTV.setText(Utility.getTimeBasedOnTimeZone(eventItem.getStartDate(), eventItem.getTimezone(), "yyyy"));
			
			//Event Start Time And End Time
			TextView startTime = (TextView) rootLayout.findViewById(R.id.TextView_eventStartTime);
			TextView endTime = (TextView) rootLayout.findViewById(R.id.TextView_eventEndTime);
			
			// Times use a 12-hour clock with an AM/PM marker.
			startTime.setText(Utility.getTimeBasedOnTimeZone(eventItem.getStartDate(), eventItem.getTimezone(), "hh:mm aa"));
			endTime.setText(Utility.getTimeBasedOnTimeZone(eventItem.getEndDate(), eventItem.getTimezone(), "hh:mm aa"));
			
			ImageView cal1=(ImageView)rootLayout.findViewById(R.id.cal1);
			ImageView cal2=(ImageView)rootLayout.findViewById(R.id.cal2);
			cal1.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			cal2.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			
			LinearLayout addCalendar=(LinearLayout)rootLayout.findViewById(R.id.addCalendar);
			
			addCalendar.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(6, 6, 6, 6, Color.parseColor("#" + ((HolderActivity)getActivity()).homeTopBar.getBackground_color()),Color.DKGRAY,1));
			
			
			addCalendar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// The calendar entry receives the raw start and end strings, not the
					// time-zone-converted text shown on screen.
					SocialManager.getInstance().setCalenderEvent(getActivity(), eventItem.getTitle(), 
							eventItem.getStartDate(), eventItem.getEndDate(), eventItem.getDescription(),eventItem.getVenue());
				}
			});
		 
		
		//Venue Details
		TextView details = (TextView) rootLayout.findViewById(R.id.TextView_eventVenueDetails);
		// The country short name is appended only when country data exists, giving "Venue, City,
		// XX" or else "Venue, City".
		if(eventItem.getCountryData()!=null)
		{
			
			details.setText(eventItem.getVenue()+", "+eventItem.getCity()+", "+eventItem.getCountryData().getShort_name());
			
		}
		else
		{
			details.setText(eventItem.getVenue()+", "+eventItem.getCity());
		}
		
		
		//Description Of the Events And News Events
		TextView content = (TextView) rootLayout.findViewById(R.id.TextView_newsContent);
		// The description is parsed as HTML, and the movement method makes its links tappable.
		content.setText(Html.fromHtml(eventItem.getDescription()));
		content.setMovementMethod(LinkMovementMethod.getInstance());
		

		news_share_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onEventShareButtonClicked();
			}
		});
		
		
		//Ticket Url Click Will Show the Ticket Url page 
		if (eventItem.getTicketURL() == null || eventItem.getTicketURL().equals("") || eventItem.getTicketURL().equalsIgnoreCase("null")) 
		{
			// A null, empty or literal "null" ticket value hides the button, so
			// onNewsUrlButtonClicked only runs when a value is present.
			news_buy_tkt_layout.setVisibility(View.GONE);
		} 
	else 
		{
			news_buy_tkt_layout.setVisibility(View.VISIBLE);
			news_buy_tkt_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				onNewsUrlButtonClicked();
			}
		});
			// A "#URL" value is comma-separated as "#URL,label,target"; index 1 becomes the button
			// text and index 2 is opened on click.
			if(eventItem.getTicketURL().startsWith("#URL"))
			{
				List<String> splitStrings = Arrays.asList(eventItem.getTicketURL().split(","));
				// With fewer than three parts the button and its divider are hidden, which keeps
				// the index-2 read in onNewsUrlButtonClicked in range.
				if(splitStrings.size()<3)
				{
					news_buy_tkt_layout.setVisibility(View.GONE);
					rootLayout.findViewById(R.id.verticalLine).setVisibility(View.GONE);
				}
				else
				{
					TextView  buy_tkt_url_btn = (TextView) rootLayout.findViewById(R.id.buy_tkt_url_btn);
					buy_tkt_url_btn.setText(splitStrings.get(1));
				}
			}
			else if(eventItem.getTicketURL().startsWith("#RESERVE") && EventsFragment.isUpcoming)
			{
				// A "#RESERVE" value is read as "#RESERVE,locationId,label": the label goes on the
				// button and the id is parsed on click.
				String url = eventItem.getTicketURL();
				List<String> splitStrings = Arrays.asList(url.split(","));
				if(splitStrings.size()<3)
				{
					news_buy_tkt_layout.setVisibility(View.GONE);
					rootLayout.findViewById(R.id.verticalLine).setVisibility(View.GONE);
				}
					else
					{
						TextView  buy_tkt_url_btn = (TextView) rootLayout.findViewById(R.id.buy_tkt_url_btn);
						buy_tkt_url_btn.setText(splitStrings.get(2));
					}
				}
			else if(eventItem.getTicketURL().startsWith("#RESERVE") && !EventsFragment.isUpcoming)
			{
				// Reservations for events that are not upcoming hide the button; the divider stays
				// visible here.
				news_buy_tkt_layout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The ".pdf" suffix is tested before any '#' prefix, so the whole ticket value goes to
	 * ViewPDFActivity whenever it ends that way.
	 */
	public void onNewsUrlButtonClicked() {
		if(eventItem.getTicketURL().endsWith(".pdf"))
		{
			Intent intentView=new Intent(getActivity(),ViewPDFActivity.class);
			intentView.putExtra("URL", eventItem.getTicketURL());
			startActivity(intentView);
		}
		else
		{
			String url = eventItem.getTicketURL();
			if(url.startsWith("#RESERVE"))
			{
				List<String> splitStrings = Arrays.asList(url.split(","));
				if(splitStrings!=null)
				{
					// Index 1 must be a plain integer; Integer.parseInt throws
					// NumberFormatException otherwise.
					int locationID = Integer.parseInt(splitStrings.get(1));
					DBProvider bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();
					// Reads the stored JSON strings for tab key "19" and merges each parsed array
					// into one location list; a string that fails to parse is logged and skipped.
					ArrayList<String> data = bdPro.getSectionsTableManager().getTabLocationData("19");
					ArrayList<LocationDataModel> locationDatas = new ArrayList<LocationDataModel>();
					for(int i = 0 ; i < data.size() ; i++)
					{
						try {
							locationDatas = JSONParsingData.getInstance().setLocationReservationData(new JSONArray(data.get(i)), locationDatas);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					LocationDataModel location=null;
					// Linear search that keeps the first location whose id matches the one in the
					// ticket value.
					for(int i = 0 ; i < locationDatas.size() ; i++)
					{
						if(locationDatas.get(i).getId()==locationID)
						{
							location = locationDatas.get(i);
							break;
						}
					}
					// An id with no matching stored location ends with a toast and no navigation.
					if(location==null)
					{
						Toast.makeText(getActivity(), "Location does not exists.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// A logged-out user is sent to StoreLogin with request code 10000. The
						// chosen location, tab data and reservation flag are kept in static
						// Utility fields because onActivityResult rebuilds the reservation request
						// from them.
						if(!SocialManager.getInstance().isUserLoggedIn(getActivity()))
						{
							Utility.locationDataModel = location;
							Utility.homeTabData = ((HolderActivity)getActivity()).getHomeTabData(20);
							Utility.isReservationSelected = true;
							Utility.isSpendBasedLoyaltySelected = false;
							Intent i = new Intent();
							Bundle b = new Bundle();
							b.putString("FROM_SCREEN", homeTabData.getTab_custom_name());
							i.putExtras(b);
							i.setClass(getActivity(), StoreLogin.class);
							startActivityForResult(i, 10000);
							return;
						}
						// arg1 2002 is the value every navigation request in this class sends; the
						// bundle names the target fragment class under PROPERTY_FRAGMENT_NAME
						// alongside its arguments.
						Message msg = new Message();
						msg.arg1 = 2002;
						Bundle b = new Bundle();
						b.putParcelable("LOCATION_DATA_MODEL", location);
						b.putString("EVENT_TITLE", eventItem.getTitle());
						b.putString("EVENT_VENUE", eventItem.getVenue());
						b.putString("EVENT_START_DATE", eventItem.getStartDate());
						b.putString("PROPERTY_FRAGMENT_NAME", ReservationFormFragment.class.getName());
						b.putParcelable("HOME_TAB_DATA", ((HolderActivity)getActivity()).getHomeTabData(20));
						msg.obj = b;
						((HolderActivity) getActivity()).mHandler.sendMessage(msg);
					}
				}
				
			}
			else if(url.startsWith("#URL"))
			{
				List<String> splitStrings = Arrays.asList(url.split(","));
				Message msg = new Message();
				msg.arg1 = 2002;
				Bundle b = new Bundle();
				b.putString("PROPERTY_FRAGMENT_NAME", WebBrowserFragment.class.getName());
				// Index 2 of "#URL,label,target" is the address.
				b.putString("DATA_BUNDLE_WEB_URL", splitStrings.get(2));
				msg.obj = b;
				((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			}
			else
			{
				// Any other value is opened unchanged as a web address.
				Message msg = new Message();
				msg.arg1 = 2002;
				Bundle b = new Bundle();
				b.putString("PROPERTY_FRAGMENT_NAME", WebBrowserFragment.class.getName());
				b.putString("DATA_BUNDLE_WEB_URL", eventItem.getTicketURL());
				msg.obj = b;
				((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 10000 returning RESULT_OK with the reservation flag still set goes on to
		// the form. The bundle mirrors the logged-in path but takes the location and tab data from
		// the Utility statics.
		if(requestCode == 10000){
			if(resultCode == Activity.RESULT_OK){
				if(Utility.isReservationSelected){
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle b = new Bundle();
					b.putString("EVENT_TITLE", eventItem.getTitle());
					b.putString("EVENT_VENUE", eventItem.getVenue());
					b.putString("EVENT_START_DATE", eventItem.getStartDate());
					b.putParcelable("LOCATION_DATA_MODEL", Utility.locationDataModel);
					b.putString("PROPERTY_FRAGMENT_NAME", ReservationFormFragment.class.getName());
					b.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = b;
					((HolderActivity) getActivity()).mHandler.sendMessage(msg);
				} 
			}
		}
		// Passed to the superclass for every request code, including 10000.
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	// Shares the event details together with the cached event image
	public void onEventShareButtonClicked()
	{	
		WindowManager wm = (WindowManager) getActivity().getSystemService("window");
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
	
		String imageURL = eventItem.getImg();

		// Uses the original, unscaled image URL, matching the first request in initUI; the result
		// is passed to shareContent as is, whether or not a file was cached.
		File srcFile = aq.getCachedFile(imageURL);
		// The share subject joins the current top bar title with the app name.
		String titleOfApp = ((HolderActivity)getActivity()).topbarLayout.getTitle()+" shared from "+AppConstants.APP_NAME+" app";
		// The body is joined with <br/> breaks, and both dates are formatted with their GMT
		// offset, e.g. "MMM dd,yyyy hh:mm aa".
		String textContent = "Title: "+eventItem.getTitle()+"<br/>Description: "+ eventItem.getDescription()+ "<br/>Date/Time: "+getResources().getString(R.string.event_start_date_suffix)+"\t - "+Utility.getTimeBasedOnTimeZoneWithGMT(eventItem.getStartDate(), eventItem.getTimezone(), "MMM dd,yyyy hh:mm aa")+" To "+getResources().getString(R.string.event_end_date_suffix)+"\t - "+Utility.getTimeBasedOnTimeZoneWithGMT(eventItem.getEndDate(), eventItem.getTimezone(), "MMM dd,yyyy hh:mm aa");
		textContent +="<br/>City: ";
		// The country short name follows the city only when country data exists, matching the
		// venue line on screen.
		if(eventItem.getCountryData()!=null)
			textContent+=eventItem.getCity()+", "+eventItem.getCountryData().getShort_name();
		else
			textContent+=eventItem.getCity();
		
		SocialManager.getInstance().shareContent(getActivity(), srcFile,titleOfApp, textContent, false);
	}
	
	@Override
	public void onDestroyView() {
		// Restores the static flag that initUI and EventsFragment read, from the value this
		// fragment received in its arguments.
		EventsFragment.isUpcoming = this.isUpcoming;
		// The week-view flag is cleared before WeekViewActivity is started, so leaving this screen
		// reopens the week view only once per set.
		if(WeekViewActivity.sIsFromWeekView){
			WeekViewActivity.sIsFromWeekView = false;
			startActivity(new Intent(getActivity(),WeekViewActivity.class));
		}
		super.onDestroyView();
	}
}
