/*
 * Lists the order modes a restaurant location offers (dine-in, delivery, pickup) and sends the
 * chosen one to the menu, order placement or opening-hours screen. When the view is created, a
 * background task loads the catalog into the shared Utility.menus_ApiResponse. Its post-execute
 * step then builds the option rows, prepares per-location preference keys and calls initUI, which
 * picks the option by itself when there is exactly one. Lifting a finger on a row works out the
 * location's local hour, minute and weekday, may ask to clear a cart built for another mode, and
 * calls startDinein, startDelivery or startPickup. Those may first show a location message dialog
 * whose opt-out is stored per location; locationMessage and the three opt-out flags are shared
 * between the start methods and showNotificationDialog.
 */
package com.galnevel.sections.catalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationMessage;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

public class RestaurantProvidedOptionsFragment extends Fragment {

	/**
	 * Filled in the background task by Utility.checkOptionsExistence; only its keys DINEIN,
	 * DELIVERY and PICKUP are read, to decide which rows exist.
	 */
	Hashtable<String, Boolean> options;
	ListView ListView_optionsList;
	/**
	 * Rows in the fixed order dine-in, delivery, pickup, rebuilt after each load while the
	 * fragment is visible; the adapter holds this same list and the touch handler reads titles
	 * from it by position.
	 */
	ArrayList<Utility.RestaurantProvidedOptions> optionsList;
	/**
	 * The hosting activity, set in onAttach; it is cast to HolderActivity and to Activity, so the
	 * host has to be a HolderActivity.
	 */
	private Context context;
	View rootLayout;
	private HomeTabData homeTabData;
	/**
	 * Set true only in onCreate and cleared by the first automatic selection, so a view recreated
	 * for the same fragment instance is not auto-selected again.
	 */
	private boolean isFirstTime;
    /**
     * The three opt-out flags follow the dialog checkbox and are always set together; the OK
     * handler reads only the flag for the mode shown and then clears all three, and
     * setSharedPrefsForMessageNotifications also resets them.
     */
    private boolean isDoNotShowMessageCheckedDinin = false;

    private boolean isDoNotShowMessageCheckedDelivery = false;

    private boolean isDoNotShowMessageCheckedPickup = false;

    /**
     * The message found by the last startDinein, startDelivery or startPickup call;
     * showNotificationDialog reads its text and modified value, so one of those methods has to set
     * it first.
     */
    private LocationMessage locationMessage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The background task and the navigation bundles both read homeTabData, so the arguments
		// are expected to hold it under HOME_TAB_DATA.
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		isFirstTime = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root.
		rootLayout = LayoutInflater.from(context).inflate(R.layout.restorant_provided_options_fragment, null);
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		// Single-location apps customize the top bar with this tab's data; otherwise it gets the
		// default look.
		if (AppConstants.isSingleLocation) {
			((HolderActivity) context).topbarLayout.SetCustomize(AppConstants.isSingleLocation, homeTabData, null);
		}
		else {
			((HolderActivity) context).topbarLayout.SetCustomize(false, null, null);
		}
		((HolderActivity) context).topbarLayout.setTitle(getString(R.string.menu_chooseoption_topbar_text));
		
		// When APP_CATEGORY equals 22 the background image is hidden, leaving only the theme
		// colour set above.
		if (AppConstants.APP_CATEGORY == 22) {
			ImageView col_bg = (ImageView) rootLayout.findViewById(R.id.choose_an_option_bg);
			col_bg.setVisibility(View.GONE);
		}
		
		// executeOnExecutor exists only from API 11, so older versions fall back to plain execute;
		// newer ones run on the shared Utility.threadPoolExecutor.
		if (Build.VERSION.SDK_INT >= 11) {
			new GetCatalogData().executeOnExecutor(Utility.threadPoolExecutor);
		}
		else {
			new GetCatalogData().execute();
		}

		// The list gets its adapter later, in GetCatalogData.onPostExecute, so the view returned
		// here starts empty.
		return rootLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Called only from onPostExecute, after optionsList is built. It attaches the adapter and, on
	 * the first load with exactly one option, selects that option at once so the user never has to
	 * tap it.
	 */
	private void initUI() {
		ListView_optionsList = (ListView) rootLayout.findViewById(R.id.ListView_optionsList);
		ListView_optionsList.setAdapter(new OptionListAdapter(context, optionsList));
		if (optionsList.size() == 1 && isFirstTime) {
			isFirstTime = false;
			// The listener replays a touch-up on the clicked row because each row's selection
			// logic lives in the ACTION_UP branch of its OnTouchListener, not in an item click
			// handler.
			ListView_optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					int location[] = new int[2];

					// Get the x, y location
					// and store them in the
					// location[] array
					// location[0] = x, location[1] = y.
					v.getLocationOnScreen(location);

					// Initialize the Property
					// for generating a touch
					// event.
					int x = location[0];
					int y = location[1];

					long downTime = SystemClock.uptimeMillis();
					// Only ACTION_UP is built, since the row's handler acts on that action alone;
					// eventTime is set 100 ms after downTime.
					long eventTime = SystemClock.uptimeMillis() + 100;
					// this is the action we want to simulate
					// here we want to simulate ACTION_UP
					int action = MotionEvent.ACTION_UP;
					// A motion event has a state which captures all of
					// the
					// 'meta' states currently active such as the shift
					// keys and the pressed state of the
					// soft keys.
					int metaState = 0;
					// MotionEvent.obtain hands out an event from the platform pool; this one is
					// dispatched once.
					MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y, metaState);

					// Dispatch touch event to view
					v.dispatchTouchEvent(motionEvent);
				}
			});
			// Records in the shared AppConstants that the only option was chosen automatically.
			AppConstants.isSingleCatalogOption = true;
			// The row passed here is built fresh by getView(0, null, null) and already carries the
			// touch listener, so the replayed ACTION_UP runs the full routing for the single
			// option at position 0.
			ListView_optionsList.performItemClick(ListView_optionsList.getAdapter().getView(0, null, null), 0, ListView_optionsList.getAdapter().getItemId(0)); // Let's Automatically click on the Option
		}
		else {
			// Set false when there are several options, and also when a single option is shown
			// again after isFirstTime was cleared.
			AppConstants.isSingleCatalogOption = false;
		}
	}

	/**
	 * Writes location-specific preference keys into Utility's static fields and seeds them when
	 * missing. Each key is reset to its base name before the suffix is added, so repeated calls do
	 * not stack suffixes: for location id 42, NOTIFY_MESSAGE_DININ becomes NOTIFY_MESSAGE_DININ_42
	 * on every call. The start methods and the dialog read these keys, so this must run first.
	 */
	private void setSharedPrefsForMessageNotifications() {
		// Cleared so a tick left from an earlier dialog does not carry over.
		isDoNotShowMessageCheckedDelivery = false;
		isDoNotShowMessageCheckedDinin = false;
		isDoNotShowMessageCheckedPickup = false;
		Utility.NOTIFY_MESSAGE_DININ = "NOTIFY_MESSAGE_DININ";
		Utility.NOTIFY_MESSAGE_DELIVERY = "NOTIFY_MESSAGE_DELIVERY";
		Utility.NOTIFY_MESSAGE_PICKUP = "NOTIFY_MESSAGE_PICKUP";
		
		Utility.DININ_MESSAGE_MODIFIED_DATE = "DININ_MESSAGE_MODIFIED_DATE";
		Utility.DELIVERY_MESSAGE_MODIFIED_DATE = "DELIVERY_MESSAGE_MODIFIED_DATE";
		Utility.PICKUP_MESSAGE_MODIFIED_DATE = "PICKUP_MESSAGE_MODIFIED_DATE";
		Utility.NOTIFY_MESSAGE_DININ += "_" + Cart.getInstance().getLocationDataModel().getId();
		Utility.NOTIFY_MESSAGE_DELIVERY += "_" + Cart.getInstance().getLocationDataModel().getId();
		Utility.NOTIFY_MESSAGE_PICKUP += "_" + Cart.getInstance().getLocationDataModel().getId();
		Utility.DININ_MESSAGE_MODIFIED_DATE += "_" + Cart.getInstance().getLocationDataModel().getId();
		Utility.DELIVERY_MESSAGE_MODIFIED_DATE += "_" + Cart.getInstance().getLocationDataModel().getId();
		Utility.PICKUP_MESSAGE_MODIFIED_DATE += "_" + Cart.getInstance().getLocationDataModel().getId();
		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(context);
		// Defaults are written only when a key is absent, so a stored opt-out and its modified
		// value survive later visits; each write is committed at once.
		if (!myPref.contains(Utility.NOTIFY_MESSAGE_DININ)) {
			SharedPreferences.Editor prefEditor = myPref.edit();
			prefEditor.putBoolean(Utility.NOTIFY_MESSAGE_DININ, false);
			prefEditor.commit();
		}
		if (!myPref.contains(Utility.NOTIFY_MESSAGE_DELIVERY)) {
			SharedPreferences.Editor prefEditor = myPref.edit();
			prefEditor.putBoolean(Utility.NOTIFY_MESSAGE_DELIVERY, false);
			prefEditor.commit();
		}
		if (!myPref.contains(Utility.NOTIFY_MESSAGE_PICKUP)) {
			SharedPreferences.Editor prefEditor = myPref.edit();
			prefEditor.putBoolean(Utility.NOTIFY_MESSAGE_PICKUP, false);
			prefEditor.commit();
		}
		
		// The date keys hold the modified value of the message the user opted out of; the start
		// methods compare it with the current message to decide whether the opt-out still applies.
		if (!myPref.contains(Utility.DININ_MESSAGE_MODIFIED_DATE)) {
			SharedPreferences.Editor prefEditor = myPref.edit();
			prefEditor.putString(Utility.DININ_MESSAGE_MODIFIED_DATE, "");
			prefEditor.commit();
		}
		if (!myPref.contains(Utility.DELIVERY_MESSAGE_MODIFIED_DATE)) {
			SharedPreferences.Editor prefEditor = myPref.edit();
			prefEditor.putString(Utility.DELIVERY_MESSAGE_MODIFIED_DATE, "");
			prefEditor.commit();
		}
		if (!myPref.contains(Utility.PICKUP_MESSAGE_MODIFIED_DATE)) {
			SharedPreferences.Editor prefEditor = myPref.edit();
			prefEditor.putString(Utility.PICKUP_MESSAGE_MODIFIED_DATE, "");
			prefEditor.commit();
		}
	}

	/**
	 * Prepares SocialManager's FB and TW handles with the activity before order placement opens.
	 */
	private void openPlaceOrdersFragment() {
		SocialManager.getInstance().initFBHandle((Activity) context);
		SocialManager.getInstance().initTWHandle((Activity) context);

		// Navigation goes through HolderActivity.mHandler as a Message with arg1 2002 and a bundle
		// naming the target fragment class under PROPERTY_FRAGMENT_NAME; all three open methods
		// share this shape.
		Message msg = new Message();
		msg.arg1 = 2002;
		Bundle bundle = new Bundle();
		bundle.putParcelable("HOME_TAB_DATA", homeTabData);
		bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
		msg.obj = bundle;
		((HolderActivity) context).mHandler.sendMessage(msg);
	}

	/**
	 * Unlike the other two open methods, this one sends no HOME_TAB_DATA; it is the target
	 * whenever the chosen mode is outside its hours.
	 */
	private void openTimingFragment() {
		Message msg = new Message();
		msg.arg1 = 2002;
		Bundle bundle = new Bundle();
		bundle.putString("PROPERTY_FRAGMENT_NAME", TimingsFragment.class.getName());
		msg.obj = bundle;
		((HolderActivity) context).mHandler.sendMessage(msg);
	}
	/**
	 * Target for dine-in when it is open; delivery and pickup go to PlaceOrderFragment instead.
	 */
	private void openMenusFragment() {
		Message msg = new Message();
		msg.arg1 = 2002;
		Bundle bundle = new Bundle();
		bundle.putParcelable("HOME_TAB_DATA", homeTabData);
		bundle.putString("PROPERTY_FRAGMENT_NAME", SubsectionMenuFragmentNew.class.getName());
		msg.obj = bundle;
		((HolderActivity) context).mHandler.sendMessage(msg);
	}
	
	/**
	 * One row per option; the whole selection flow lives in each row's touch listener, and the
	 * position doubles as the item id.
	 */
	private class OptionListAdapter extends BaseAdapter {
		Context context;
		ArrayList<Utility.RestaurantProvidedOptions> optoinsList;

		public OptionListAdapter(Context context, ArrayList<Utility.RestaurantProvidedOptions> optoinsList) {
			super();
			this.context = context;
			this.optoinsList = optoinsList;
		}

		@Override
		public int getCount() {
			return optoinsList.size();
		}

		@Override
		public Utility.RestaurantProvidedOptions getItem(int position) {
			return optoinsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final ViewHolder viewHolder;
			// The ViewHolder is kept on the view's tag, so recycled rows skip findViewById.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.restorant_provided_options_listitem, null);

				viewHolder = new ViewHolder();
				viewHolder.logo = (ImageView) v.findViewById(R.id.ImageView_logo);
				viewHolder.caption = (TextView) v.findViewById(R.id.TextView_caption);
				viewHolder.arrow = (ImageView) v.findViewById(R.id.ImageView_arrow);

				v.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) v.getTag();
			}

			v.setFocusableInTouchMode(true);
			v.setFocusable(true);
			// The background is set on every bind, since a recycled row may still show the pressed
			// background set by its touch listener.
			v.setBackgroundDrawable(Utility.getLightGradientDrawableWithStateList(15.0f, GradientDrawable.Orientation.TOP_BOTTOM, Color.parseColor(CatalogThemEntity.list_item_color_even), true, 1));
			viewHolder.caption.setText(getItem(position).title);
			viewHolder.caption.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
			viewHolder.logo.setImageResource(getItem(position).image);
			viewHolder.logo.setColorFilter(Color.parseColor(CatalogThemEntity.primary_button_color), PorterDuff.Mode.SRC_ATOP);
			viewHolder.arrow.setColorFilter(Color.parseColor(CatalogThemEntity.primary_text_color), PorterDuff.Mode.SRC_ATOP);

			// A new listener is attached on every bind so its captured position matches the row's
			// current item. It returns true for every action, so the row takes the whole gesture
			// and the list never treats it as a click; ACTION_UP is where the option is acted on.
			v.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					RelativeLayout parent = null;
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Child indices follow the row layout: 0 is the circle, 1 the logo, 2
							// the caption and 3 the arrow, and each is null-checked. Nothing
							// changes unless the row is a RelativeLayout.
							if (v instanceof RelativeLayout) {
								parent = (RelativeLayout) v;
								v.setBackgroundDrawable(null);
								v.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(15, 15, 15, 15, Color.parseColor(CatalogThemEntity.primary_color)));
								View circleView = parent.getChildAt(0);
								if (circleView != null) {
									circleView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(15, 15, 15, 15, Color.parseColor("#00000000")));
									circleView.setVisibility(View.VISIBLE);
								}
							}

							if (parent != null) {
								ImageView logoView = (ImageView) parent.getChildAt(1);
								if (logoView != null) {
									logoView.setBackgroundDrawable(null);
									// The pressed icon is picked by comparing the title with
									// DINEIN, DELIVERY or PICKUP, ignoring case; any other title
									// keeps its current icon.
									if (getItem(position).getTitle().equalsIgnoreCase("DINEIN")) {
										logoView.setImageResource(R.drawable.dineinicon_menu_pressed);
									}
									else if (getItem(position).getTitle().equalsIgnoreCase("DELIVERY")) {
										logoView.setImageResource(R.drawable.deliveryicon_menu_pressed);
									}
									else if (getItem(position).getTitle().equalsIgnoreCase("PICKUP")) {
										logoView.setImageResource(R.drawable.pickupicon_menu_pressed);
									}
								}

								TextView textView = (TextView) parent.getChildAt(2);
								if (textView != null) {
									textView.setTextColor(Color.WHITE);
								}
								ImageView arrowView = (ImageView) parent.getChildAt(3);
								if (arrowView != null) {
									arrowView.setImageResource(R.drawable.sidearrow_white);
								}
							}
							break;
						case MotionEvent.ACTION_MOVE:
							// Moving restores the unpressed look
							if (v instanceof RelativeLayout) {
								parent = (RelativeLayout) v;
								v.setBackgroundDrawable(null);
								v.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(15, 15, 15, 15, Color.parseColor(CatalogThemEntity.list_item_color_even)));
								View circleView = parent.getChildAt(0);
								if (circleView != null) {
									circleView.setVisibility(View.INVISIBLE);
								}
							}

							if (parent != null) {
								ImageView logoView = (ImageView) parent.getChildAt(1);
								if (logoView != null) {
									logoView.setBackgroundDrawable(null);
									if (getItem(position).getTitle().equalsIgnoreCase("DINEIN")) {
										logoView.setImageResource(R.drawable.dineinicon_menu);
									}
									else if (getItem(position).getTitle().equalsIgnoreCase("DELIVERY")) {
										logoView.setImageResource(R.drawable.deliveryicon_menu);
									}
									else if (getItem(position).getTitle().equalsIgnoreCase("PICKUP")) {
										logoView.setImageResource(R.drawable.pickupicon_menu);
									}
								}

								TextView textView = (TextView) parent.getChildAt(2);
								if (textView != null) {
									textView.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
								}
								ImageView arrowView = (ImageView) parent.getChildAt(3);
								if (arrowView != null) {
									arrowView.setImageResource(R.drawable.sidearrow_gray);
								}
							}
							break;
						// Restores the unpressed look the same way ACTION_MOVE does, then acts on
						// the selection.
						case MotionEvent.ACTION_UP:
							if (v instanceof RelativeLayout) {
								parent = (RelativeLayout) v;
								v.setBackgroundDrawable(null);
								v.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(15, 15, 15, 15, Color.parseColor(CatalogThemEntity.list_item_color_even)));
								View circleView = parent.getChildAt(0);
								if (circleView != null) {
									circleView.setVisibility(View.INVISIBLE);
								}
							}

							if (parent != null) {
								ImageView logoView = (ImageView) parent.getChildAt(1);
								if (logoView != null) {
									logoView.setBackgroundDrawable(null);
									if (getItem(position).getTitle().equalsIgnoreCase("DINEIN")) {
										logoView.setImageResource(R.drawable.dineinicon_menu);
									}
									else if (getItem(position).getTitle().equalsIgnoreCase("DELIVERY")) {
										logoView.setImageResource(R.drawable.deliveryicon_menu);
									}
									else if (getItem(position).getTitle().equalsIgnoreCase("PICKUP")) {
										logoView.setImageResource(R.drawable.pickupicon_menu);
									}
								}

								TextView textView = (TextView) parent.getChildAt(2);
								if (textView != null) {
									textView.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
								}
								ImageView arrowView = (ImageView) parent.getChildAt(3);
								if (arrowView != null) {
									arrowView.setImageResource(R.drawable.sidearrow_gray);
								}
							}
							// Read from the fragment's optionsList, the same list the adapter
							// holds, so the position lines up.
							final String selectedOption = optionsList.get(position).getTitle();
							float timeZoneInMin = 0;
							// The location's timezone is an offset in minutes stored as text; null
							// or the text "null" leaves 0, and any other non-numeric text makes
							// Float.parseFloat throw.
							if (Utility.locationPropertyDataModel.getTimezone() != null && !Utility.locationPropertyDataModel.getTimezone().equalsIgnoreCase("null")) {
								timeZoneInMin = Float.parseFloat(Utility.locationPropertyDataModel.getTimezone());
							}
							// The cast binds before the division, so both parts truncate toward
							// zero: 330 gives 5 and 30, and -270 gives -4 and -30, of which 30 is
							// kept.
							int tzInHr = (int) timeZoneInMin / 60;
							// the sign is carried by the hour part
							int tzInMin = Math.abs((int) timeZoneInMin % 60);
							String newTzInHr = "";
							String newTzInMin = "";
							String newTimeZone = "";
							// Single-digit hours get a leading zero after the sign. The sign is
							// taken from the whole offset, so -30 minutes, whose hour part is 0,
							// still becomes "-00".
							if (tzInHr < 10 && tzInHr > -10) {
								newTzInHr = tzInHr + "";
								if ((int) timeZoneInMin < 0) {
									newTzInHr = newTzInHr.replace("-", "");
									newTzInHr = "-0" + newTzInHr;
								}
								else {
									newTzInHr = "+0" + newTzInHr;
								}
							}
							else {
								// Two-digit hours: positive ones get a "+", negative ones already
								// carry their "-"; 600 gives "+10".
								if (tzInHr > 0) {
									newTzInHr = "+" + tzInHr;
								}
								else {
									newTzInHr = tzInHr + "";
								}
							}
							if (tzInMin < 10) {
								newTzInMin = "0" + tzInMin;
							}
							else {
								newTzInMin = tzInMin + "";
							}
							// The dot only joins the parts and is removed next: 330 becomes
							// GMT+05.30 and then GMT+0530, -270 gives GMT-0430, and 0 gives
							// GMT+0000.
							newTimeZone = newTzInHr + "." + newTzInMin;
							newTimeZone = "GMT" + newTimeZone;
							newTimeZone = newTimeZone.replace(".", "");
							// The process-wide default zone is swapped only long enough to read
							// hour, minute and weekday, then restored. day uses
							// Calendar.getInstance() with no argument, which also picks up the
							// swapped default.
							TimeZone defaultTimeZone = TimeZone.getDefault();
							TimeZone.setDefault(TimeZone.getTimeZone(newTimeZone));
							Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
							final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
							final int currentMinute = calendar.get(Calendar.MINUTE);
							final int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
							TimeZone.setDefault(defaultTimeZone);

							// Options are matched against the same localized strings used to build
							// the rows.
							if (selectedOption.equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) { // Dine-In Clicked
								// With a non-empty cart whose menu already has a different mode
								// set, the user has to confirm: YES clears the cart and starts the
								// new mode, NO leaves everything as it was. An empty cart, the
								// same mode, or no mode set yet starts directly.
								if (Cart.getInstance().getCartItemCount() > 0) {
									if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() != RestaurantOptionsEnum.DINE_IN && Utility.menus_ApiResponse.getMenu().getOptionsEnum() != null) {
										new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.warning).setMessage(getString(R.string.catalog_warning, Cart.getInstance().getCartItemCount())).setPositiveButton("YES", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												Cart.getInstance().clearCart();
												startDinein(currentHour, currentMinute, day);
											}
										}).setNegativeButton("NO", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}).show();
									}
									else {
										startDinein(currentHour, currentMinute, day);
									}
								}
								else {
									startDinein(currentHour, currentMinute, day);
								}

							}
							else if (selectedOption.equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) { // Delivery Clicked
								if (Cart.getInstance().getCartItemCount() > 0) {
									if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() != RestaurantOptionsEnum.DELIVERY && Utility.menus_ApiResponse.getMenu().getOptionsEnum() != null) {
										new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.warning).setMessage(getString(R.string.catalog_warning, Cart.getInstance().getCartItemCount())).setPositiveButton("YES", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												Cart.getInstance().clearCart();
												startDelivery(currentHour, currentMinute, day);
											}
										}).setNegativeButton("NO", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										}).show();
									}
									else {
										startDelivery(currentHour, currentMinute, day);
									}
								}
								else {
									startDelivery(currentHour, currentMinute, day);
								}

							}
							else if (selectedOption.equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) { // Pick up Clicked
								if (Cart.getInstance().getCartItemCount() > 0) {
									if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() != RestaurantOptionsEnum.PICKUP && Utility.menus_ApiResponse.getMenu().getOptionsEnum() != null) {
										new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.warning).setMessage(getString(R.string.catalog_warning, Cart.getInstance().getCartItemCount())).setPositiveButton("YES", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												Cart.getInstance().clearCart();
												startPickup(currentHour, currentMinute, day);
											}
										}).setNegativeButton("NO", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										}).show();
									}
									else {
										startPickup(currentHour, currentMinute, day);
									}
								}
								else {
									startPickup(currentHour, currentMinute, day);
								}

							}
							else { // None Clicked
								// A title matching none of the three only sets the menu mode to
								// NONE and does not navigate.
								Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.NONE);
							}
							break;
					}
					return true;
				}
			});

			return v;
		}

		private class ViewHolder {
			ImageView logo;
			TextView caption;
			ImageView arrow;
		}
	}

	/**
	 * Loads the catalog into Utility.menus_ApiResponse on a worker thread behind a progress
	 * dialog, then builds the rows on the UI thread.
	 */
	private class GetCatalogData extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(getString(R.string.please_wait));
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			// The database opened here is closed in the finally block even if loading throws.
			bdPro.open();

			try {
				// Locations with catalog data models load by location and tab under the cache key
				// CATALOG_<location>_<tab>; others load tab data under CATALOG_<tab>. When the key
				// already equals AppConstants.sSelectedCatalogTabID, the loaded response is reused
				// and the database is not read.
				if (Cart.getInstance().getLocationDataModel().getCatalogDataModels() != null && Cart.getInstance().getLocationDataModel().getCatalogDataModels().size() != 0) {
					if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeTabData.get_id())) {
						Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getCatalogData(Integer.parseInt(homeTabData.get_id()), Cart.getInstance().getLocationID()));
						// The key is stored only after the response is built, so a failed load
						// keeps the old key and the next visit tries again.
						AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeTabData.get_id();
					}
				}
				else {
					if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeTabData.get_id())) {
						Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id()));
						AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + homeTabData.get_id();
					}
				}
			}
			catch (Exception e) {
				// Load errors are only printed; options are still computed from whatever
				// menus_ApiResponse holds.
				e.printStackTrace();
			}
			finally {
				bdPro.close();
			}
			// Runs outside the try, after the database has been closed.
			options = Utility.checkOptionsExistence();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed even when the fragment has gone, so it is never left on
			// screen.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Rows are built only while the fragment is visible and not being removed; otherwise
			// optionsList keeps its old value and initUI is skipped.
			if (isVisible() && !isRemoving()) {
				optionsList = new ArrayList<Utility.RestaurantProvidedOptions>();
				// The order of these checks fixes the row order, and with it which option sits at
				// position 0 for the automatic selection.
				if (options.containsKey("DINEIN")) {
					optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.dineinicon_menu, context.getResources().getString(R.string.menus_dine_in)));
				}
				if (options.containsKey("DELIVERY")) {
					optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.deliveryicon_menu, context.getResources().getString(R.string.menus_delivery)));
				}
				if (options.containsKey("PICKUP")) {
					optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.pickupicon_menu, context.getResources().getString(R.string.menus_pickup)));
				}

				// With no options, an alert titled with the tab's custom name is shown, and the
				// flow still goes on: initUI attaches an empty adapter.
				if (optionsList.size() == 0) {
					new AlertDialog.Builder(context).setTitle(homeTabData.getTab_custom_name()).setCancelable(false).setMessage(R.string.no_content_found).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
				
				// The preference keys are prepared before initUI, because an automatic selection
				// can reach the start methods straight away.
				setSharedPrefsForMessageNotifications();
				initUI();
			}
		}

	}

    /**
     * listItemType 1 is dine-in, 2 delivery and 3 pickup, matching the calls in the start methods.
     * It shows locationMessage's text with a checkbox; the dialog cannot be cancelled, so OK is
     * the only way out, and OK goes on to the same open-or-closed routing the start methods use.
     */
    private void showNotificationDialog(final short listItemType, final int currentHour, final int currentMinute, final int dayOfWeek) {

        String title = "";
        // Any other type leaves the title empty.
        switch (listItemType) {
            case 1:
                title = "Dine-In";
                break;
            case 2:
                title = "Delivery";
                break;
            case 3:
                title = "Pick Up";
                break;
        }
        View view = View.inflate(context, R.layout.checkbox_layout, null);

        TextView dialogMessageTV = (TextView) view.findViewById(R.id.dialogMessageTV);
        dialogMessageTV.setText(locationMessage.getMessage());

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // One checkbox drives all three flags; OK reads only the flag for listItemType.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDoNotShowMessageCheckedDinin = isChecked;
                isDoNotShowMessageCheckedDelivery = isChecked;
                isDoNotShowMessageCheckedPickup = isChecked;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(context);
                        switch (listItemType) {
                            case 1: // Dine-in List item clicked
                                // When ticked, the flags are cleared and the opt-out, together
                                // with this message's modified value, is committed under the
                                // location-specific keys, so the same message is skipped next
                                // time.
                                if (isDoNotShowMessageCheckedDinin) {
                                    isDoNotShowMessageCheckedDelivery = false;
                                    isDoNotShowMessageCheckedDinin = false;
                                    isDoNotShowMessageCheckedPickup = false;
                                    SharedPreferences.Editor prefEditor = myPref.edit();
                                    prefEditor.putBoolean(Utility.NOTIFY_MESSAGE_DININ, true);
                                    prefEditor.putString(Utility.DININ_MESSAGE_MODIFIED_DATE, locationMessage.getModified());
                                    prefEditor.commit();
                                }

                                // getTimings returns hour and minute joined by a colon; both parts
                                // are parsed as ints, so any other shape makes parseInt throw or
                                // indexing fail. The last argument to isRestaurantOpened is 0 for
                                // dine-in, 1 for delivery and 2 for pickup in every call here.
                                String[] DineinHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.dinin_start).split(":");
                                String[] DineinHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.dinin_end).split(":");
                                boolean isOpened = Utility.isRestaurantOpened(Integer.parseInt(DineinHoursStartData[0]), Integer.parseInt(DineinHoursStartData[1]),
                                        Integer.parseInt(DineinHoursEndData[0]), Integer.parseInt(DineinHoursEndData[1]), currentHour, currentMinute, 0);
                                // Both branches set the mode and selected index before navigating;
                                // only the target differs, with menus when open and timings when
                                // closed.
                                if (isOpened) {
                                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
                                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(0);
                                    openMenusFragment();
                                } else {
                                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
                                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(0);
                                    openTimingFragment();
                                }
                                break;
                            case 2: // Delivery List item clicked
                                if (isDoNotShowMessageCheckedDelivery) {
                                    isDoNotShowMessageCheckedDelivery = false;
                                    isDoNotShowMessageCheckedDinin = false;
                                    isDoNotShowMessageCheckedPickup = false;
                                    SharedPreferences.Editor prefEditor = myPref.edit();
                                    prefEditor.putBoolean(Utility.NOTIFY_MESSAGE_DELIVERY, true);
                                    prefEditor.putString(Utility.DELIVERY_MESSAGE_MODIFIED_DATE, locationMessage.getModified());
                                    prefEditor.commit();
                                }
                                String[] deliveryHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.delivery_start).split(":");
                                String[] deliveryHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.delivery_end).split(":");
                                boolean isOpenedDelivery = Utility.isRestaurantOpened(Integer.parseInt(deliveryHoursStartData[0]), Integer.parseInt(deliveryHoursStartData[1]),
                                        Integer.parseInt(deliveryHoursEndData[0]), Integer.parseInt(deliveryHoursEndData[1]), currentHour, currentMinute, 1);
                                // Delivery that is open goes to order placement rather than to the
                                // menus.
                                if (isOpenedDelivery) {
                                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
                                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(1);
                                    openPlaceOrdersFragment();
                                } else {
                                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
                                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(1);
                                    openTimingFragment();
                                }
                                break;
                            case 3:
                                if (isDoNotShowMessageCheckedPickup) {
                                    isDoNotShowMessageCheckedDelivery = false;
                                    isDoNotShowMessageCheckedDinin = false;
                                    isDoNotShowMessageCheckedPickup = false;
                                    SharedPreferences.Editor prefEditor = myPref.edit();
                                    prefEditor.putBoolean(Utility.NOTIFY_MESSAGE_PICKUP, true);
                                    prefEditor.putString(Utility.PICKUP_MESSAGE_MODIFIED_DATE, locationMessage.getModified());
                                    prefEditor.commit();
                                }
                                String[] pickupHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.pickup_start).split(":");
                                String[] pickupHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.pickup_end).split(":");
                                boolean isOpenedPickup = Utility.isRestaurantOpened(Integer.parseInt(pickupHoursStartData[0]), Integer.parseInt(pickupHoursStartData[1]),
                                        Integer.parseInt(pickupHoursEndData[0]), Integer.parseInt(pickupHoursEndData[1]), currentHour, currentMinute, 2);
                                if (isOpenedPickup) {
                                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
                                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(2);
                                    openPlaceOrdersFragment();
                                } else {
                                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
                                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(2);
                                    openTimingFragment();
                                }
                                break;

                            default:
                                break;
                        }
                        // The dialog closes after the navigation message has been queued.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Looks for the first location message of type "1"; delivery uses "3" and dine-in "2". The
     * dialog is skipped when there is no such message, its text is blank, or the user opted out
     * and the stored modified value equals the message's; a message whose modified value has
     * changed shows again despite the opt-out. Otherwise pickup hours decide between
     * PlaceOrderFragment and TimingsFragment, both with mode PICKUP and index 2.
     */
    private void startPickup(int currentHour, int currentMinute, int dayOfWeek) {
        SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(context);

        boolean isDoNotShowDialog = myPref.getBoolean(Utility.NOTIFY_MESSAGE_PICKUP, false);
        String modifiedDate = myPref.getString(Utility.PICKUP_MESSAGE_MODIFIED_DATE, "");
        // Reset so a message found for an earlier mode is never reused.
        locationMessage = null;

        if (Cart.getInstance().getLocationDataModel().getLocationMessages() != null && Cart.getInstance().getLocationDataModel().getLocationMessages().size() > 0) {
            for (int i = 0; i < Cart.getInstance().getLocationDataModel().getLocationMessages().size(); i++) {
                if (Cart.getInstance().getLocationDataModel().getLocationMessages().get(i).getMessage_type().equalsIgnoreCase("1")) {
                    locationMessage = Cart.getInstance().getLocationDataModel().getLocationMessages().get(i);
                    break;
                }
            }
            // The null check comes first, so getModified and getMessage are only called on a
            // message that exists.
            if (locationMessage == null || (isDoNotShowDialog && modifiedDate.equalsIgnoreCase(locationMessage.getModified())) || locationMessage.getMessage().trim().equalsIgnoreCase("")) {
                String[] pickupHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.pickup_start).split(":");
                String[] pickupHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.pickup_end).split(":");
                boolean isOpenedPickup = Utility.isRestaurantOpened(Integer.parseInt(pickupHoursStartData[0]), Integer.parseInt(pickupHoursStartData[1]),
                        Integer.parseInt(pickupHoursEndData[0]), Integer.parseInt(pickupHoursEndData[1]), currentHour, currentMinute, 2);
                if (isOpenedPickup) {
                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(2);
                    openPlaceOrdersFragment();
                } else {
                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(2);
                    openTimingFragment();
                }
            } else {
                showNotificationDialog((short) 3, currentHour, currentMinute, dayOfWeek);
            }
        } else {
            // With no location messages at all, routing matches the case where the dialog is
            // skipped.
            String[] pickupHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.pickup_start).split(":");
            String[] pickupHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.pickup_end).split(":");
            boolean isOpenedPickup = Utility.isRestaurantOpened(Integer.parseInt(pickupHoursStartData[0]), Integer.parseInt(pickupHoursStartData[1]),
                    Integer.parseInt(pickupHoursEndData[0]), Integer.parseInt(pickupHoursEndData[1]), currentHour, currentMinute, 2);
            if (isOpenedPickup) {
                Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
                Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(2);
                openPlaceOrdersFragment();
            } else {
                Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
                Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(2);
                openTimingFragment();
            }
        }
    }

    /**
     * Same flow as startPickup, with message type "3", mode DELIVERY, index 1 and delivery hours;
     * open goes to PlaceOrderFragment.
     */
    private void startDelivery(int currentHour, int currentMinute, int dayOfWeek) {
        SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(context);

        boolean isDoNotShowDialog = myPref.getBoolean(Utility.NOTIFY_MESSAGE_DELIVERY, false);
        String modifiedDate = myPref.getString(Utility.DELIVERY_MESSAGE_MODIFIED_DATE, "");
        locationMessage = null;

        if (Cart.getInstance().getLocationDataModel().getLocationMessages() != null && Cart.getInstance().getLocationDataModel().getLocationMessages().size() > 0) {
            for (int i = 0; i < Cart.getInstance().getLocationDataModel().getLocationMessages().size(); i++) {
                if (Cart.getInstance().getLocationDataModel().getLocationMessages().get(i).getMessage_type().equalsIgnoreCase("3")) {
                    locationMessage = Cart.getInstance().getLocationDataModel().getLocationMessages().get(i);
                    break;
                }
            }
            if (locationMessage == null || (isDoNotShowDialog && modifiedDate.equalsIgnoreCase(locationMessage.getModified())) || locationMessage.getMessage().trim().equalsIgnoreCase("")) {
                String[] deliveryHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.delivery_start).split(":");
                String[] deliveryHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.delivery_end).split(":");
                boolean isOpenedDelivery = Utility.isRestaurantOpened(Integer.parseInt(deliveryHoursStartData[0]), Integer.parseInt(deliveryHoursStartData[1]),
                        Integer.parseInt(deliveryHoursEndData[0]), Integer.parseInt(deliveryHoursEndData[1]), currentHour, currentMinute, 1);
                if (isOpenedDelivery) {
                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(1);
                    openPlaceOrdersFragment();
                } else {
                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(1);
                    openTimingFragment();
                }
            } else {
                showNotificationDialog((short) 2, currentHour, currentMinute, dayOfWeek);
            }
        } else {
            String[] deliveryHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.delivery_start).split(":");
            String[] deliveryHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.delivery_end).split(":");
            boolean isOpenedDelivery = Utility.isRestaurantOpened(Integer.parseInt(deliveryHoursStartData[0]), Integer.parseInt(deliveryHoursStartData[1]),
                    Integer.parseInt(deliveryHoursEndData[0]), Integer.parseInt(deliveryHoursEndData[1]), currentHour, currentMinute, 1);
            if (isOpenedDelivery) {
                Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
                Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(1);
                openPlaceOrdersFragment();
            } else {
                Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
                Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(1);
                openTimingFragment();
            }
        }
    }

    /**
     * Same flow as startPickup, with message type "2", mode DINE_IN, index 0 and dine-in hours;
     * open goes to SubsectionMenuFragmentNew through openMenusFragment.
     */
    private void startDinein(int currentHour, int currentMinute, int dayOfWeek) {
        SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(context);

        boolean isDoNotShowDialog = myPref.getBoolean(Utility.NOTIFY_MESSAGE_DININ, false);
        String modifiedDate = myPref.getString(Utility.DININ_MESSAGE_MODIFIED_DATE, "");
        locationMessage = null;

        if (Cart.getInstance().getLocationDataModel().getLocationMessages() != null && Cart.getInstance().getLocationDataModel().getLocationMessages().size() > 0) {
            for (int i = 0; i < Cart.getInstance().getLocationDataModel().getLocationMessages().size(); i++) {
                if (Cart.getInstance().getLocationDataModel().getLocationMessages().get(i).getMessage_type().equalsIgnoreCase("2")) {
                    locationMessage = Cart.getInstance().getLocationDataModel().getLocationMessages().get(i);
                    break;
                }
            }
            if (locationMessage == null || (isDoNotShowDialog && modifiedDate.equalsIgnoreCase(locationMessage.getModified())) || locationMessage.getMessage().trim().equalsIgnoreCase("")) {
                String[] DineinHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.dinin_start).split(":");
                String[] DineinHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.dinin_end).split(":");
                boolean isOpenedDinein = Utility.isRestaurantOpened(Integer.parseInt(DineinHoursStartData[0]), Integer.parseInt(DineinHoursStartData[1]),
                        Integer.parseInt(DineinHoursEndData[0]), Integer.parseInt(DineinHoursEndData[1]), currentHour, currentMinute, 0);
                if (isOpenedDinein) {
                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(0);
                    openMenusFragment();
                } else {
                    Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
                    Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(0);
                    openTimingFragment();
                }
            } else {
                showNotificationDialog((short) 1, currentHour, currentMinute, dayOfWeek);
            }
        } else {
            String[] DineinHoursStartData = Utility.getTimings(dayOfWeek, Utility.Timings.dinin_start).split(":");
            String[] DineinHoursEndData = Utility.getTimings(dayOfWeek, Utility.Timings.dinin_end).split(":");
            boolean isOpenedDinein = Utility.isRestaurantOpened(Integer.parseInt(DineinHoursStartData[0]), Integer.parseInt(DineinHoursStartData[1]),
                    Integer.parseInt(DineinHoursEndData[0]), Integer.parseInt(DineinHoursEndData[1]), currentHour, currentMinute, 0);
            if (isOpenedDinein) {
                Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
                Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(0);
                openMenusFragment();
            } else {
                Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
                Utility.menus_ApiResponse.getMenu().setSelectedRestaurantProvidedOption(0);
                openTimingFragment();
            }
        }
    }

}
