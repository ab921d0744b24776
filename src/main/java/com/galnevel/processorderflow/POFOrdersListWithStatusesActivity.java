/*
 * Shows a location's catalog orders or reservation requests in a list fetched from the server,
 * with status badges that count new, in-process, sent and declined entries. onResume picks the
 * flow from POFSelectLocationActivity.sIsProcessReservationFlow and posts a request through
 * PostAsync. SetPostData parses the reply, rebuilds the badges and the list adapter, and may open
 * FlashScreenActivity to alert about new work. AutoRefreshAsync repeats the fetch every 30 seconds
 * while mIsAutomaticRefreshEnabled is true, and the top-bar toggle changes that flag after a
 * confirmation dialog. mNewOrderDuration marks the last user interaction or alert and limits
 * repeat alerts to one per 60 seconds; badge taps filter the cached list until the next refresh
 * replaces it.
 */
package com.galnevel.processorderflow;

import android.annotation.TargetApi;
import com.galnevel.utilities.APIs;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.play.R;
import com.galnevel.processorderflow.datamodel.AllOrdersDataModel;
import com.galnevel.processorderflow.datamodel.AllReservationsDataModel;
import com.galnevel.processorderflow.datamodel.OrdersColorScheme;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TargetApi only suppresses lint for the Honeycomb-level calls; every executeOnExecutor call below
 * is still guarded by a runtime SDK_INT check.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class POFOrdersListWithStatusesActivity extends Activity implements ISetAsyncData, OnClickListener {
	private ListView listView;
	/**
	 * Full catalog list from the latest successful response. The badge filters read from it, and
	 * the next refresh compares the ID of its first element to detect a newer order. It stays null
	 * until the first reply arrives.
	 */
	private ArrayList<AllOrdersDataModel> mAllCatalogOrdersDataModels;
	/**
	 * Full reservation list, with the same role as the catalog list above but used only when the
	 * reservation flow flag is set.
	 */
	private ArrayList<AllReservationsDataModel> mAllReservationOrdersDataModels;
	/**
	 * Most recent request task; each fetch replaces it, and onBackPressed cancels it.
	 */
	private PostAsync checkLoginAPIAsyncTask;
	/**
	 * Read by SetPostData to choose how to handle a reply. Both fetch methods set it to 1, the
	 * only value the switch handles, so -1 means no request has been sent yet.
	 */
	private short mRequestCode = -1;
	private String mLocationName;
	/**
	 * Current 30-second refresh loop; null until onResume first starts one, and cancelled and
	 * replaced whenever the loop is restarted.
	 */
	private AutoRefreshAsync autoRefreshListAsync;
	/**
	 * Starts true so the first onResume starts auto refresh. The background loop also reads it as
	 * its exit condition, so setting it false stops the loop after its current sleep.
	 */
	private boolean mIsAutomaticRefreshEnabled = true;
	/**
	 * -1 means no LOCATION_ID extra was passed; the fetch methods then leave location_id out of
	 * the request.
	 */
	private int mLocationID = -1;
	/**
	 * Timestamp in milliseconds of the last scroll, badge tap, returned alert or newly detected
	 * order. An alert for items that are merely still NEW fires only once at least 60 seconds have
	 * passed since this time.
	 */
	private long mNewOrderDuration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pof_orders_list_layout);
		mLocationName = getIntent().getStringExtra("LOCATION_NAME");
		setTopBar();
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state, such as starting or stopping a fling, restarts the
				// 60-second quiet period, so the alert screen does not interrupt someone who is
				// browsing the list.
				mNewOrderDuration = System.currentTimeMillis();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Without the extra, mLocationID keeps -1 and requests go out without a location filter.
		if (getIntent().hasExtra("LOCATION_ID")) {
			mLocationID = getIntent().getIntExtra("LOCATION_ID", -1);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Starting the quiet period at creation means the first reply cannot raise an alert for
		// existing NEW items: the previous first ID is Integer.MAX_VALUE and less than 60 seconds
		// have passed.
		mNewOrderDuration = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In the reservation flow the badge bar is relabelled and zeroed before the fetch, so the
		// reservation layout shows while the request is pending.
		if (POFSelectLocationActivity.sIsProcessReservationFlow) {
			setTopBarStatusForReservation(null);
			getAllReservations(mLocationID);
		} else {
			getAllOrders(mLocationID);
		}
		// A fetch happens on every resume. The loop is then restarted rather than reused, because
		// onPause cancelled the previous task and a cancelled AsyncTask cannot be executed again.
		if (mIsAutomaticRefreshEnabled) {
			if (autoRefreshListAsync == null) {
				autoRefreshListAsync = new AutoRefreshAsync();
				// Running the endless loop on a pool executor keeps it off the default serial
				// executor, where it would hold up tasks started with plain execute.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					autoRefreshListAsync.executeOnExecutor(Utility.threadPoolExecutor, (Void[]) null);
				} else {
					autoRefreshListAsync.execute((Void[]) null);
				}
			} else {
				// The old task is cancelled before a new one starts, so only one refresh loop
				// polls at a time.
				autoRefreshListAsync.cancel(true);
				autoRefreshListAsync = new AutoRefreshAsync();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					autoRefreshListAsync.executeOnExecutor(Utility.threadPoolExecutor, (Void[]) null);
				} else {
					autoRefreshListAsync.execute((Void[]) null);
				}
			}
		} else {
			mIsAutomaticRefreshEnabled = false;
			if (autoRefreshListAsync != null) {
				autoRefreshListAsync.cancel(true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops polling while the screen is not visible; onResume starts a fresh loop.
		if (autoRefreshListAsync != null) {
			autoRefreshListAsync.cancel(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code alone decides this branch, not the request code. A result from the flash
		// screen (request 1234) can carry TIME to set the quiet-period start; otherwise the period
		// restarts now.
		if (resultCode == Activity.RESULT_OK) {
			mNewOrderDuration = data.getLongExtra("TIME", System.currentTimeMillis());
		} else {
			mNewOrderDuration = System.currentTimeMillis();
		}
	}

	private void setTopBar() {
		Button back = (Button) findViewById(R.id.icon);
		TextView heading = (TextView) findViewById(R.id.heading);
		back.setOnClickListener(this);
		heading.setText(mLocationName);
		// The toggle's checked state is the visible switch for auto refresh; the click listener
		// below reacts to it.
		final ToggleButton toggle = (ToggleButton) findViewById(R.id.toggle);
		toggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs, the toggle has already flipped, so isChecked gives the
				// state the user asked for and picks which confirmation dialog to show.
				mIsAutomaticRefreshEnabled = toggle.isChecked();
				if (mIsAutomaticRefreshEnabled) {
					new AlertDialog.Builder(POFOrdersListWithStatusesActivity.this)
							.setTitle(mLocationName)
							.setMessage("Do you want to enable automatic refresh of order list?")
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Yes confirms enabling: the toggle is set checked, and any
									// running loop is cancelled and replaced so only one loop
									// polls.
									toggle.setChecked(true);
									mIsAutomaticRefreshEnabled = toggle.isChecked();
									if (mIsAutomaticRefreshEnabled) {
										if (autoRefreshListAsync == null) {
											autoRefreshListAsync = new AutoRefreshAsync();
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
												autoRefreshListAsync.executeOnExecutor(Utility.threadPoolExecutor, (Void[]) null);
											} else {
												autoRefreshListAsync.execute((Void[]) null);
											}
										} else {
											autoRefreshListAsync.cancel(true);
											autoRefreshListAsync = new AutoRefreshAsync();
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
												autoRefreshListAsync.executeOnExecutor(Utility.threadPoolExecutor, (Void[]) null);
											} else {
												autoRefreshListAsync.execute((Void[]) null);
											}
										}
									} else {
										mIsAutomaticRefreshEnabled = false;
										if (autoRefreshListAsync != null) {
											autoRefreshListAsync.cancel(true);
										}
									}
									dialog.dismiss();
								}
							}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// No while enabling puts the toggle back to unchecked and
									// stops any loop.
									toggle.setChecked(false);
									mIsAutomaticRefreshEnabled = false;
									if (autoRefreshListAsync != null) {
										autoRefreshListAsync.cancel(true);
									}
								}
							}).show();
				} else {
					new AlertDialog.Builder(POFOrdersListWithStatusesActivity.this)
							.setTitle(mLocationName)
							.setMessage("Do you want to disable automatic refresh of order list?")
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Yes confirms disabling: the flag goes false, so both the
									// loop condition and onProgressUpdate stop fetching, and the
									// task is cancelled to break its sleep.
									toggle.setChecked(false);
									mIsAutomaticRefreshEnabled = toggle.isChecked();
									if (autoRefreshListAsync != null) {
										autoRefreshListAsync.cancel(true);
									}
									dialog.dismiss();
								}
							}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// No while disabling restores the checked state and starts a
									// new loop, cancelling any previous one first.
									toggle.setChecked(true);
									mIsAutomaticRefreshEnabled = true;
									if (autoRefreshListAsync != null) {
										autoRefreshListAsync.cancel(true);
									}
									autoRefreshListAsync = new AutoRefreshAsync();
									if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
										autoRefreshListAsync.executeOnExecutor(Utility.threadPoolExecutor, (Void[]) null);
									} else {
										autoRefreshListAsync.execute((Void[]) null);
									}
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
	}

	/**
	 * Posts the reservation list request. The reply comes back through SetPostData, because this
	 * activity registers itself as the data listener.
	 */
	private void getAllReservations(int locationID) {
		if (Utility.isOnline(this)) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The location filter is sent only for a real ID; -1 means the intent gave none.
			if (locationID != -1) {
				nameValuePairs.add(new BasicNameValuePair("location_id", new StringBuilder().append(locationID).toString()));
			}
			nameValuePairs.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
			checkLoginAPIAsyncTask = new PostAsync(this, APIs.PRF_GET_ALL_RESERVATIONS_URL);
			// The request code must be set before the task starts so that SetPostData sees 1 when
			// the reply arrives.
			mRequestCode = 1;
			checkLoginAPIAsyncTask.setDataListoner(this);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				checkLoginAPIAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nameValuePairs);
			} else {
				checkLoginAPIAsyncTask.execute(nameValuePairs);
			}
		} else {
			// When offline, no request is made: the list and badges keep their last contents, and
			// the refresh loop keeps retrying every 30 seconds.
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This is to get all orders order history.
	 * 
	 * @param locationID
	 */
	private void getAllOrders(int locationID) {
		// Same request shape as getAllReservations, with a different URL. SetPostData chooses the
		// parser by the flow flag, not by which URL was called.
		if (Utility.isOnline(this)) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			if (locationID != -1) {
				nameValuePairs.add(new BasicNameValuePair("location_id", new StringBuilder().append(locationID).toString()));
			}
			nameValuePairs.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
			checkLoginAPIAsyncTask = new PostAsync(this, APIs.POF_GET_ALL_ORDERS_URL);
			mRequestCode = 1;
			checkLoginAPIAsyncTask.setDataListoner(this);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				checkLoginAPIAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nameValuePairs);
			} else {
				checkLoginAPIAsyncTask.execute(nameValuePairs);
			}
		} else {
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void SetPostData(String data) {
		try {
			if (data != null) {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject result = jsonObject.getJSONObject("result");
				String status = result.getString("status");
				if ((status != null) && status.equalsIgnoreCase("1")) {
					switch (mRequestCode) {
						case 1:
							if (POFSelectLocationActivity.sIsProcessReservationFlow) {
								// The name is misleading: this holds the ID of the first
								// reservation in the previous list, not a size. Integer.MAX_VALUE
								// on the first load, or after an empty list, ensures no new ID can
								// count as greater.
								int prevSizeOfList = Integer.MAX_VALUE;
								if (mAllReservationOrdersDataModels != null && mAllReservationOrdersDataModels.size() > 0) {
									prevSizeOfList = Integer.parseInt(mAllReservationOrdersDataModels.get(0).getReservationID());
								}
								// The cached list is replaced even if parsing then fails. The
								// filters then act on this empty list.
								mAllReservationOrdersDataModels = new ArrayList<AllReservationsDataModel>();
								try {
									mAllReservationOrdersDataModels = JSONParsingData.getInstance()
											.getAllReservations(result.getJSONArray("data"));
									setTopBarStatusForReservation(mAllReservationOrdersDataModels);
									listView.setAdapter(new ReservationOrdersAdapter(mAllReservationOrdersDataModels));
									int newSize = 0;
									if (mAllReservationOrdersDataModels.size() > 0) {
										newSize = Integer.parseInt(mAllReservationOrdersDataModels.get(0).getReservationID());
									}
									// A newer top ID, for example 41 before and 42 now, means a
									// fresh entry arrived, so the quiet period restarts and the
									// check below triggers the alert.
									if (newSize > prevSizeOfList) {
										mNewOrderDuration = System.currentTimeMillis();
									}
									// Looks for any entry still in NEW status, which can repeat
									// the alert even when no new ID appeared.
									boolean isNewOrderFound = false;
									for (int i = 0; i < mAllReservationOrdersDataModels.size(); i++) {
										if (mAllReservationOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.NEW) {
											isNewOrderFound = true;
											break;
										}
									}
									if (isNewOrderFound) {
										// The NEW-status alert needs 60 seconds since
										// mNewOrderDuration. If that time was 1,000,000 ms and now
										// is 1,045,000 ms, 45.0 s is too short; at 1,061,000 ms,
										// 61.0 s is enough.
										if ((Math.abs(System.currentTimeMillis() - mNewOrderDuration) / 1000.00) >= 60.00) {
											isNewOrderFound = true;
										} else {
											isNewOrderFound = false;
										}
									}
									// Either a newer top ID or a NEW entry left unhandled for a
									// minute opens the alert screen. The RESERVATION extra tells
									// it which flow started it.
									if (newSize > prevSizeOfList || isNewOrderFound) {
										Intent intent = new Intent(this, FlashScreenActivity.class);
										intent.putExtra("RESERVATION", true);
										// Request code 1234 brings the flash screen's result back
										// through onActivityResult, which sets the next
										// quiet-period start.
										startActivityForResult(intent, 1234);
									}
								} catch (JSONException e) {
									// When the data array is missing or malformed, the badges are
									// reset and an empty list is shown.
									e.printStackTrace();
									setTopBarStatus(null);
									listView.setAdapter(new CatalogOrdersAdapter(new ArrayList<AllOrdersDataModel>()));
								}
							} else {
								// The catalog branch follows the same steps as the reservation
								// branch above, comparing order IDs instead of reservation IDs.
								int prevSizeOfList = Integer.MAX_VALUE;
								if (mAllCatalogOrdersDataModels != null && mAllCatalogOrdersDataModels.size() > 0) {
									prevSizeOfList = Integer.parseInt(mAllCatalogOrdersDataModels.get(0).getOrderID());
								}
								mAllCatalogOrdersDataModels = new ArrayList<AllOrdersDataModel>();
								try {
									mAllCatalogOrdersDataModels = JSONParsingData.getInstance().getAllOrders(
											result.getJSONArray("data"));
									setTopBarStatus(mAllCatalogOrdersDataModels);
									listView.setAdapter(new CatalogOrdersAdapter(mAllCatalogOrdersDataModels));
									int newSize = 0;
									if (mAllCatalogOrdersDataModels.size() > 0) {
										newSize = Integer.parseInt(mAllCatalogOrdersDataModels.get(0).getOrderID());
									}
									if (newSize > prevSizeOfList) {
										mNewOrderDuration = System.currentTimeMillis();
									}
									boolean isNewOrderFound = false;
									for (int i = 0; i < mAllCatalogOrdersDataModels.size(); i++) {
										if (mAllCatalogOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.NEW) {
											isNewOrderFound = true;
											break;
										}
									}
									if (isNewOrderFound) {
										if ((Math.abs(System.currentTimeMillis() - mNewOrderDuration) / 1000.00) >= 60.00) {
											isNewOrderFound = true;
										} else {
											isNewOrderFound = false;
										}
									}
									// The RESERVATION extra is false here, so the flash screen
									// knows a catalog order triggered it.
									if (newSize > prevSizeOfList || isNewOrderFound) {
										Intent intent = new Intent(this, FlashScreenActivity.class);
										intent.putExtra("RESERVATION", false);
										startActivityForResult(intent, 1234);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									setTopBarStatus(null);
									listView.setAdapter(new CatalogOrdersAdapter(new ArrayList<AllOrdersDataModel>()));
								}
							}
							break;
					}
				}
			}
		} catch (JSONException e) {
			// Reached when the reply is not JSON or lacks result or status. The user sees a toast,
			// and the list is left unchanged.
			e.printStackTrace();
			Toast.makeText(this, R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds catalog orders to pof_orders_list_item rows. It holds the list it was given, so each
	 * filter or refresh installs a new adapter rather than changing this one.
	 */
	private class CatalogOrdersAdapter extends BaseAdapter {
		ArrayList<AllOrdersDataModel> orders;

		public CatalogOrdersAdapter(ArrayList<AllOrdersDataModel> orders) {
			this.orders = orders;
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public AllOrdersDataModel getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row IDs are positions, so IDs are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row view is inflated and its child views are looked up only once; recycled
			// rows reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(POFOrdersListWithStatusesActivity.this).inflate(
						R.layout.pof_orders_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.TextView_day = (TextView) convertView.findViewById(R.id.TextView_day);
				viewHolder.TextView_month = (TextView) convertView.findViewById(R.id.TextView_month);
				viewHolder.TextView_year = (TextView) convertView.findViewById(R.id.TextView_year);
				viewHolder.TextView_time = (TextView) convertView.findViewById(R.id.TextView_time);
				viewHolder.TextView_orderNumber = (TextView) convertView.findViewById(R.id.TextView_orderNumber);
				viewHolder.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
				viewHolder.name = (TextView) convertView.findViewById(R.id.textView2);
				viewHolder.LinearLayout_dateParent = (LinearLayout) convertView.findViewById(R.id.LinearLayout_dateParent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Backgrounds are rebuilt on every bind: white card with 16-unit corners, a blue date
			// block rounded on one corner, and a dark time block rounded on another.
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0F,
					16.0F, 16.0F, 16.0F, Color.WHITE));
			viewHolder.LinearLayout_dateParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
					16.0F, 0, 0, 0, Color.parseColor("#3b5999")));
			viewHolder.TextView_time.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0,
					16.0F, 0, Color.parseColor("#333333")));
			// getCreatedDate holds seconds since the epoch as text, so it is multiplied by 1000
			// for Calendar. For example, "90" becomes 90,000 ms.
			long time = Long.parseLong(orders.get(position).getCreatedDate());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time * 1000);
			String date = "";
			// The day is padded to two digits: 7 gives "07", and 12 stays "12".
			if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
				date = "0" + calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				date = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
			}
			viewHolder.TextView_day.setText(date);
			viewHolder.TextView_month
					.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, java.util.Locale.getDefault()));
			viewHolder.TextView_year.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).toString());
			// 12-hour time with an AM/PM marker in the default locale, so a 14:05 timestamp shows
			// as 02:05 PM.
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			String time1 = sdf.format(calendar.getTime());
			viewHolder.TextView_time.setText(time1);
			viewHolder.TextView_orderNumber.setText("Order #" + orders.get(position).getOrderID());
			viewHolder.statusTV.setTextColor(Color.WHITE);
			viewHolder.name.setText(orders.get(position).getName());
			OrdersColorScheme colorScheme = OrdersColorScheme.getInstance();
			// Status labels differ from the enum names: REJECT shows DECLINE and ACCEPT shows
			// PENDING, each in its OrdersColorScheme color.
			switch (orders.get(position).getOrderStatuses()) {
				case NEW:
					viewHolder.statusTV.setText("NEW");
					viewHolder.statusTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
							8.0F, 8.0F, 8.0F, 8.0F, Color.parseColor(colorScheme.getNewColor())));
					break;
				case REJECT:
					viewHolder.statusTV.setText("DECLINE");
					viewHolder.statusTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
							8.0F, 8.0F, 8.0F, 8.0F, Color.parseColor(colorScheme.getRejectColor())));
					break;
				case ACCEPT:
					viewHolder.statusTV.setText("PENDING");
					viewHolder.statusTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
							8.0F, 8.0F, 8.0F, 8.0F, Color.parseColor(colorScheme.getAcceptColor())));
					break;
				case SENT:
					viewHolder.statusTV.setText("SENT");
					viewHolder.statusTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
							8.0F, 8.0F, 8.0F, 8.0F, Color.parseColor(colorScheme.getSentColor())));
					break;
			}
			// The listener is reattached on each bind and captures the final position, so a
			// recycled row opens the order it currently shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(POFOrdersListWithStatusesActivity.this, POFOrderDetailsActivity.class);
					intent.putExtra("ORDER_ID", orders.get(position).getOrderID());
					startActivity(intent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView TextView_day;
			TextView TextView_month;
			TextView TextView_year;
			TextView TextView_time;
			TextView TextView_orderNumber;
			TextView statusTV;
			TextView name;
			LinearLayout LinearLayout_dateParent;
		}
	}

	/**
	 * Rebuilds the four catalog badges from the status strings. A null list shows all counts as
	 * zero.
	 */
	private void setTopBarStatus(ArrayList<AllOrdersDataModel> allOrdersDataModels) {
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
		RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl3);
		RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl4);
		TextView tv1 = (TextView) findViewById(R.id.badgeTV1);
		TextView tv2 = (TextView) findViewById(R.id.badgeTV2);
		TextView tv3 = (TextView) findViewById(R.id.badgeTV3);
		TextView tv4 = (TextView) findViewById(R.id.badgeTV4);
		int newCount = 0;
		int inProcessCount = 0;
		int sentCount = 0;
		int declineCount = 0;
		if (allOrdersDataModels != null) {
			for (int i = 0; i < allOrdersDataModels.size(); i++) {
				// Status codes map to badges as follows: "0" counts as new, "1" as in process, "2"
				// as sent and "-1" as declined. Any other value is counted nowhere.
				if (allOrdersDataModels.get(i).getStatus().equalsIgnoreCase("0")) {
					newCount++;
				} else if (allOrdersDataModels.get(i).getStatus().equalsIgnoreCase("1")) {
					inProcessCount++;
				} else if (allOrdersDataModels.get(i).getStatus().equalsIgnoreCase("2")) {
					sentCount++;
				} else if (allOrdersDataModels.get(i).getStatus().equalsIgnoreCase("-1")) {
					declineCount++;
				}
			}
		}
		// Each badge background and its count text use the same scheme color as the matching row
		// status label, so badge and rows match.
		OrdersColorScheme colorScheme = OrdersColorScheme.getInstance();
		rl1.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F,
				12.0F, 12.0F, 12.0F, Color.parseColor(colorScheme.getNewColor())));
		rl2.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F,
				12.0F, 12.0F, 12.0F, Color.parseColor(colorScheme.getAcceptColor())));
		rl3.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F,
				12.0F, 12.0F, 12.0F, Color.parseColor(colorScheme.getSentColor())));
		rl4.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F,
				12.0F, 12.0F, 12.0F, Color.parseColor(colorScheme.getRejectColor())));
		tv1.setTextColor(Color.parseColor(colorScheme.getNewColor()));
		tv2.setTextColor(Color.parseColor(colorScheme.getAcceptColor()));
		tv3.setTextColor(Color.parseColor(colorScheme.getSentColor()));
		tv4.setTextColor(Color.parseColor(colorScheme.getRejectColor()));
		tv1.setText(new StringBuilder().append(newCount).toString());
		tv2.setText(new StringBuilder().append(inProcessCount).toString());
		tv3.setText(new StringBuilder().append(sentCount).toString());
		tv4.setText(new StringBuilder().append(declineCount).toString());
		// Badge taps come back to this activity's onClick, which filters the list by the matching
		// status.
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
	}

	/**
	 * Reservation version of the badge bar. It has three badges, relabels the bar for reservations
	 * and renames the third badge to the confirm label.
	 */
	private void setTopBarStatusForReservation(ArrayList<AllReservationsDataModel> allOrdersDataModels) {
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl1);
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
		RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl3);
		RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl4);
		TextView tv1 = (TextView) findViewById(R.id.badgeTV1);
		TextView tv3 = (TextView) findViewById(R.id.badgeTV3);
		TextView tv4 = (TextView) findViewById(R.id.badgeTV4);
		TextView ordersTV = (TextView) findViewById(R.id.ordersTV);
		ordersTV.setText(getString(R.string.reservation));
		TextView approvedTV3 = (TextView) findViewById(R.id.tv3);
		approvedTV3.setText(getString(R.string.confirm_caps));
		// The in-process badge has no reservation equivalent, so it is hidden rather than zeroed.
		rl2.setVisibility(View.GONE);
		int newCount = 0;
		int sentCount = 0;
		int declineCount = 0;
		if (allOrdersDataModels != null) {
			for (int i = 0; i < allOrdersDataModels.size(); i++) {
				// For reservations "1" is counted in the third (confirm) badge; "0" counts as new
				// and "-1" as declined, and other values are ignored.
				if (allOrdersDataModels.get(i).getStatus().equalsIgnoreCase("0")) {
					newCount++;
				} else if (allOrdersDataModels.get(i).getStatus().equalsIgnoreCase("1")) {
					sentCount++;
				} else if (allOrdersDataModels.get(i).getStatus().equalsIgnoreCase("-1")) {
					declineCount++;
				}
			}
		}
		OrdersColorScheme colorScheme = OrdersColorScheme.getInstance();
		rl1.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F,
				12.0F, 12.0F, 12.0F, Color.parseColor(colorScheme.getNewColor())));
		rl3.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F,
				12.0F, 12.0F, 12.0F, Color.parseColor(colorScheme.getSentColor())));
		rl4.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F,
				12.0F, 12.0F, 12.0F, Color.parseColor(colorScheme.getRejectColor())));
		tv1.setTextColor(Color.parseColor(colorScheme.getNewColor()));
		tv3.setTextColor(Color.parseColor(colorScheme.getSentColor()));
		tv4.setTextColor(Color.parseColor(colorScheme.getRejectColor()));
		tv1.setText(new StringBuilder().append(newCount).toString());
		tv3.setText(new StringBuilder().append(sentCount).toString());
		tv4.setText(new StringBuilder().append(declineCount).toString());
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
	}

	/**
	 * Same row layout and binding as the catalog adapter, but the row shows "Request #" with the
	 * reservation ID and uses reservation status labels.
	 */
	private class ReservationOrdersAdapter extends BaseAdapter {
		ArrayList<AllReservationsDataModel> orders;

		public ReservationOrdersAdapter(ArrayList<AllReservationsDataModel> orders) {
			this.orders = orders;
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public AllReservationsDataModel getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(POFOrdersListWithStatusesActivity.this).inflate(
						R.layout.pof_orders_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.TextView_day = (TextView) convertView.findViewById(R.id.TextView_day);
				viewHolder.TextView_month = (TextView) convertView.findViewById(R.id.TextView_month);
				viewHolder.TextView_year = (TextView) convertView.findViewById(R.id.TextView_year);
				viewHolder.TextView_time = (TextView) convertView.findViewById(R.id.TextView_time);
				viewHolder.TextView_orderNumber = (TextView) convertView.findViewById(R.id.TextView_orderNumber);
				viewHolder.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
				viewHolder.name = (TextView) convertView.findViewById(R.id.textView2);
				viewHolder.LinearLayout_dateParent = (LinearLayout) convertView.findViewById(R.id.LinearLayout_dateParent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0F,
					16.0F, 16.0F, 16.0F, Color.WHITE));
			viewHolder.LinearLayout_dateParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
					16.0F, 0, 0, 0, Color.parseColor("#3b5999")));
			viewHolder.TextView_time.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0,
					16.0F, 0, Color.parseColor("#333333")));
			long time = Long.parseLong(orders.get(position).getCreatedDate());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time * 1000);
			String date = "";
			if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
				date = "0" + calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				date = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
			}
			viewHolder.TextView_day.setText(date);
			viewHolder.TextView_month
					.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, java.util.Locale.getDefault()));
			viewHolder.TextView_year.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).toString());
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			String time1 = sdf.format(calendar.getTime());
			viewHolder.TextView_time.setText(time1);
			viewHolder.TextView_orderNumber.setText("Request #" + orders.get(position).getReservationID());
			viewHolder.statusTV.setTextColor(Color.WHITE);
			viewHolder.name.setText(orders.get(position).getName());
			OrdersColorScheme colorScheme = OrdersColorScheme.getInstance();
			// ACCEPT shows as CONFIRM in the sent color, matching the third badge; SENT has no
			// reservation label here.
			switch (orders.get(position).getOrderStatuses()) {
				case NEW:
					viewHolder.statusTV.setText("NEW");
					viewHolder.statusTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
							8.0F, 8.0F, 8.0F, 8.0F, Color.parseColor(colorScheme.getNewColor())));
					break;
				case REJECT:
					viewHolder.statusTV.setText("DECLINE");
					viewHolder.statusTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
							8.0F, 8.0F, 8.0F, 8.0F, Color.parseColor(colorScheme.getRejectColor())));
					break;
				case ACCEPT:
					viewHolder.statusTV.setText("CONFIRM");
					viewHolder.statusTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(
							8.0F, 8.0F, 8.0F, 8.0F, Color.parseColor(colorScheme.getSentColor())));
					break;
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(POFOrdersListWithStatusesActivity.this, POFOrderDetailsActivity.class);
					// The reservation ID is passed only in the reservation flow; otherwise the
					// details screen gets no ID extra.
					if (POFSelectLocationActivity.sIsProcessReservationFlow) {
						intent.putExtra("RESERVATION_ID", orders.get(position).getReservationID());
					}
					startActivity(intent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView TextView_day;
			TextView TextView_month;
			TextView TextView_year;
			TextView TextView_time;
			TextView TextView_orderNumber;
			TextView statusTV;
			TextView name;
			LinearLayout LinearLayout_dateParent;
		}
	}

	@Override
	public void onBackPressed() {
		if (autoRefreshListAsync != null) {
			autoRefreshListAsync.cancel(true);
		}
		if (checkLoginAPIAsyncTask != null) {
			checkLoginAPIAsyncTask.cancel(true);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon:
				onBackPressed();
				break;
			case R.id.rl1:
				mNewOrderDuration = System.currentTimeMillis();
				if (POFSelectLocationActivity.sIsProcessReservationFlow) {
					updateReservationListForNewOrders();
				} else {
					updateCatalogListForNewOrders();
				}
				break;
			// Only the catalog flow reaches this badge, because the reservation layout hides it.
			case R.id.rl2:
				mNewOrderDuration = System.currentTimeMillis();
				updateCatalogListForInProcessOrders();
				break;
			case R.id.rl3:
				mNewOrderDuration = System.currentTimeMillis();
				if (POFSelectLocationActivity.sIsProcessReservationFlow) {
					updateReservationListForSentOrders();
				} else {
					updateCatalogListForSentOrders();
				}
				break;
			case R.id.rl4:
				mNewOrderDuration = System.currentTimeMillis();
				if (POFSelectLocationActivity.sIsProcessReservationFlow) {
					updateReservationListForDeclineOrders();
				} else {
					updateCatalogListForDeclineOrders();
				}
				break;
		}
	}

	/**
	 * Builds a new list of NEW orders from the cache without changing the cache. Nothing happens
	 * before the first reply, and the next refresh shows the full list again.
	 */
	private void updateCatalogListForNewOrders() {
		if (mAllCatalogOrdersDataModels != null) {
			ArrayList<AllOrdersDataModel> newOrders = new ArrayList<AllOrdersDataModel>();
			for (int i = 0; i < mAllCatalogOrdersDataModels.size(); i++) {
				if (mAllCatalogOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.NEW) {
					newOrders.add(mAllCatalogOrdersDataModels.get(i));
				}
			}
			listView.setAdapter(new CatalogOrdersAdapter(newOrders));
		}
	}

	/**
	 * Reservation counterpart of the NEW filter, reading the cached reservation list.
	 */
	private void updateReservationListForNewOrders() {
		if (mAllReservationOrdersDataModels != null) {
			ArrayList<AllReservationsDataModel> newOrders = new ArrayList<AllReservationsDataModel>();
			for (int i = 0; i < mAllReservationOrdersDataModels.size(); i++) {
				if (mAllReservationOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.NEW) {
					newOrders.add(mAllReservationOrdersDataModels.get(i));
				}
			}
			listView.setAdapter(new ReservationOrdersAdapter(newOrders));
		}
	}

	/**
	 * ACCEPT is the status shown as PENDING, which feeds the in-process badge.
	 */
	private void updateCatalogListForInProcessOrders() {
		if (mAllCatalogOrdersDataModels != null) {
			ArrayList<AllOrdersDataModel> inProcessOrders = new ArrayList<AllOrdersDataModel>();
			for (int i = 0; i < mAllCatalogOrdersDataModels.size(); i++) {
				if (mAllCatalogOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.ACCEPT) {
					inProcessOrders.add(mAllCatalogOrdersDataModels.get(i));
				}
			}
			listView.setAdapter(new CatalogOrdersAdapter(inProcessOrders));
		}
	}

	/**
	 * Filters the cached catalog orders to REJECT, shown as DECLINE in rows and the fourth badge.
	 */
	private void updateCatalogListForDeclineOrders() {
		if (mAllCatalogOrdersDataModels != null) {
			ArrayList<AllOrdersDataModel> declineOrders = new ArrayList<AllOrdersDataModel>();
			for (int i = 0; i < mAllCatalogOrdersDataModels.size(); i++) {
				if (mAllCatalogOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.REJECT) {
					declineOrders.add(mAllCatalogOrdersDataModels.get(i));
				}
			}
			listView.setAdapter(new CatalogOrdersAdapter(declineOrders));
		}
	}

	/**
	 * Filters the cached reservations to REJECT for the fourth badge.
	 */
	private void updateReservationListForDeclineOrders() {
		if (mAllReservationOrdersDataModels != null) {
			ArrayList<AllReservationsDataModel> declineOrders = new ArrayList<AllReservationsDataModel>();
			for (int i = 0; i < mAllReservationOrdersDataModels.size(); i++) {
				if (mAllReservationOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.REJECT) {
					declineOrders.add(mAllReservationOrdersDataModels.get(i));
				}
			}
			listView.setAdapter(new ReservationOrdersAdapter(declineOrders));
		}
	}

	/**
	 * Filters the cached catalog orders to SENT for the third badge.
	 */
	private void updateCatalogListForSentOrders() {
		if (mAllCatalogOrdersDataModels != null) {
			ArrayList<AllOrdersDataModel> sentOrders = new ArrayList<AllOrdersDataModel>();
			for (int i = 0; i < mAllCatalogOrdersDataModels.size(); i++) {
				if (mAllCatalogOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.SENT) {
					sentOrders.add(mAllCatalogOrdersDataModels.get(i));
				}
			}
			listView.setAdapter(new CatalogOrdersAdapter(sentOrders));
		}
	}

	/**
	 * Uses ACCEPT, not SENT, because in the reservation flow the third badge counts confirmed
	 * requests.
	 */
	private void updateReservationListForSentOrders() {
		if (mAllReservationOrdersDataModels != null) {
			ArrayList<AllReservationsDataModel> sentOrders = new ArrayList<AllReservationsDataModel>();
			for (int i = 0; i < mAllReservationOrdersDataModels.size(); i++) {
				if (mAllReservationOrdersDataModels.get(i).getOrderStatuses() == OrderStatuses.ACCEPT) {
					sentOrders.add(mAllReservationOrdersDataModels.get(i));
				}
			}
			listView.setAdapter(new ReservationOrdersAdapter(sentOrders));
		}
	}

	/**
	 * @description : AsyncTask for auto-refreshing orders list for every 30 seconds.
	 */
	class AutoRefreshAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			// The loop ends when auto refresh is switched off or the task is cancelled; either is
			// seen only after the current sleep returns.
			while (mIsAutomaticRefreshEnabled && !isCancelled()) {
				try {
					// Waits 30,000 ms, that is 30 seconds, between fetches; publishProgress then
					// schedules onProgressUpdate on the UI thread.
					Thread.sleep(30000);
					publishProgress();
				} catch (Exception e) {
					// cancel(true) interrupts the sleep. The resulting exception marks the task
					// cancelled, so the loop condition fails and the thread returns.
					this.cancel(true);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// The flag is checked again because it may have changed during the sleep, and
			// isFinishing stops a request from starting after back was pressed.
			if (mIsAutomaticRefreshEnabled && !isFinishing()) {
				if (POFSelectLocationActivity.sIsProcessReservationFlow) {
					getAllReservations(mLocationID);
				} else {
					getAllOrders(mLocationID);
				}
			}
			super.onProgressUpdate(values);
		}
	}
}
