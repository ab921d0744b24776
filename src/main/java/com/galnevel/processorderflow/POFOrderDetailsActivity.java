/*
 * Shows the details of one order or one reservation and lets the user accept, dispatch or reject
 * it; POFSelectLocationActivity.sIsProcessReservationFlow picks which of the two flows is used.
 * onResume reads the id from the intent and posts a fetch. SetPostData parses the reply into
 * allOrdersDataModels or reservationDeatils, rebuilds the list header and footer, fills the views
 * and enables the bottom buttons by status. A bottom button goes through onClick, a confirmation
 * dialog and, for orders, a message chooser before the status change is posted; that reply comes
 * back through SetPostData with mRequestCode 2. In the order flow a watchdog thread and
 * ShowDialogAsync close the screen after an idle period, sharing mCurrentTime, destroyThread and
 * the thread object as a wait/notify monitor.
 */
package com.galnevel.processorderflow;

import android.annotation.SuppressLint;
import com.galnevel.utilities.APIs;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.play.R;
import com.galnevel.processorderflow.datamodel.AllReservationsDataModel;
import com.galnevel.processorderflow.datamodel.MessageTypeInOrderDetailsEnum;
import com.galnevel.processorderflow.datamodel.OrderDetails;
import com.galnevel.processorderflow.datamodel.OrderMessageDataModel;
import com.galnevel.processorderflow.datamodel.OrdersColorScheme;
import com.galnevel.processorderflow.datamodel.POFOrdersItem;
import com.galnevel.processorderflow.datamodel.POFOrdersItemsAddon;
import com.galnevel.stickylistheaders.StickyListHeadersListView;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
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
 * The activity is its own listener for fetch replies (ISetAsyncData), for the back and bottom bar
 * buttons (OnClickListener) and for sticky header clicks, whose handler does nothing.
 */
@SuppressLint("NewApi")
public class POFOrderDetailsActivity extends Activity implements ISetAsyncData,View.OnClickListener,StickyListHeadersListView.OnHeaderClickListener {

	/**
	 * Holds either an order id or a reservation id, depending on the flow; -1 means none was read,
	 * and the fetch is skipped in that case.
	 */
	private int mOrderID=-1;
	/**
	 * Picks the branch in SetPostData: 1 for a details reply, 2 for a status reply, and any other
	 * value, such as the initial -1, falls to the default branch and does nothing.
	 */
	private short mRequestCode=-1;
	/**
	 * Bound by addHeaderFooter each time it inflates a new header and footer, so these are null
	 * until the first successful details reply. In the reservation flow the header views are
	 * reused for other fields, for example mOrderIDTV shows the customer name.
	 */
	private TextView mSpecialInstructionsTV,mTaxesTV,mDiscountTV,mDeliveryChargeTV,mTotalAmountTV,mLocationTV,mOrderIDTV,mOrderTimeTV,
	mOrderTypeTV,mNameTV,mPhoneTV,mEmailTV,mAddressTV, mNetPrice;
	/**
	 * Set by updateUI from the order's location before the adapter is built, so every row is
	 * priced with it; it stays empty in the reservation flow.
	 */
	private String mCurrencyCode="";
	/**
	 * Kept so addHeaderFooter can remove the previous header and footer before adding new ones,
	 * which stops them from stacking when a second details reply arrives.
	 */
	private View headerView,footerView;
	/**
	 * 1 for accept, 2 for dispatch, -1 for reject and 0 for none; onClick sets it and the status
	 * branch of SetPostData applies it to the model and then resets it to 0.
	 */
	private short statusClicked=0;
	private ListView mListView;
	/**
	 * Adapter for the message chooser dialog that onClick builds.
	 */
	private ListAdapter adapter=null;
	/**
	 * Order-flow model, null until a details reply is parsed. While it is null,
	 * setBottomBarButtons leaves the enabled state of the buttons as it is, and onClick sends
	 * status changes without an order_message_id.
	 */
	private OrderDetails allOrdersDataModels;
	/**
	 * Status-change request built by each click. It is a field so the dialog callbacks can execute
	 * it later.
	 */
	private PostAsync checkLoginAPIAsyncTask;
	/**
	 * Reservation-flow model, assigned only from a parsed details reply.
	 */
	private AllReservationsDataModel reservationDeatils;
	/**
	 * Start of the current idle window. It is written on the UI thread and read and reset by the
	 * watchdog thread. SetPostData sets it to the current time before it starts the thread, so the
	 * watchdog never reads the initial Long.MAX_VALUE.
	 */
	private long mCurrentTime=Long.MAX_VALUE;
	/**
	 * Idle watchdog thread. The object also serves as the monitor the thread waits on while the
	 * countdown dialog is up, and that ShowDialogAsync notifies.
	 */
	private Thread threadCheckIdleTime;
	/**
	 * Countdown task currently shown, or null; the watchdog cancels an old one before it starts a
	 * new one.
	 */
	private ShowDialogAsync showDialogAsync=null;
	/**
	 * Loop flag for the watchdog: cleared in onCreate, set in onStop, and checked once a second.
	 */
	private boolean destroyThread=false;
	/**
	 * Action chosen in onClick. The OK handler uses it to look up the matching message list in
	 * allOrdersDataModels.
	 */
	private MessageTypeInOrderDetailsEnum messageTypeInOrderDetailsEnum;

	/**
	 * Only inflates the layout and wires the list; loading waits for onResume, so it also happens
	 * when the screen comes back with a new intent extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pof_order_details_layout);
		destroyThread=false;
		mListView=(ListView)findViewById(R.id.listView);
		// Asks the parent not to intercept touches, so the list can scroll inside a scrolling
		// parent. Returning false lets the ListView still handle the event itself.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				(v.getParent()).requestDisallowInterceptTouchEvent(true); 
				return false;
			}
		});
	}
	
	/**
	 * Cancelling the countdown task leads to its onCancelled, which wakes the watchdog if it is
	 * waiting; destroyThread then ends the watchdog loop at its next one-second check.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(showDialogAsync!=null){
			showDialogAsync.cancel(true);
			showDialogAsync=null;
		}
		destroyThread=true;
	}
	
	
	/**
	 * Order flow: the heading shows the location name of the parsed order. The back button goes to
	 * onClick, which calls finish.
	 */
	private void setTopBar(OrderDetails allOrdersDataModels2){
		Button back=(Button)findViewById(R.id.icon);
		TextView heading=(TextView)findViewById(R.id.heading);
		back.setOnClickListener(this);
		heading.setText(allOrdersDataModels2.getLocationDataModel().getName());
	}
	
	/**
	 * Reservation flow: same as the overload above, but the heading comes from the reservation's
	 * location name.
	 */
	private void setTopBar(){
		Button back=(Button)findViewById(R.id.icon);
		TextView heading=(TextView)findViewById(R.id.heading);
		back.setOnClickListener(this);
		heading.setText(reservationDeatils.getLocationName());
	}

	/**
	 * The id extra is removed once it is read, so a later resume does not fetch again and the
	 * screen keeps the data it has. If both extras are present, the order id wins. Before the
	 * first reply the model is still null, so the buttons are set up again in SetPostData once
	 * data arrives.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// get the order id 
		if(getIntent().hasExtra("ORDER_ID")){
			// Integer.parseInt throws NumberFormatException if the extra is missing as a String or
			// is not numeric.
			mOrderID=Integer.parseInt(getIntent().getStringExtra("ORDER_ID"));
			getIntent().removeExtra("ORDER_ID");
			if(mOrderID!=-1){
				getOrderDetails();
			}
		}
		else if(getIntent().hasExtra("RESERVATION_ID")){
			mOrderID=Integer.parseInt(getIntent().getStringExtra("RESERVATION_ID"));
			getIntent().removeExtra("RESERVATION_ID");
			if(mOrderID!=-1){
				getReservationDetails();
			}
		}
		// The same static flag is read again in SetPostData, addHeaderFooter and onClick, so those
		// branches agree only if the flag stays the same while this screen is open.
		if(!POFSelectLocationActivity.sIsProcessReservationFlow){
			setBottomBarButtons();
		}
		else{
			setBottomBarButtonsReservation();
		}

	}

	/**
	 * Maps the order status to buttons. "0" enables accept and decline. "1" enables only dispatch.
	 * "-1" and "2" disable all three. Any other value sets no enabled state and leaves white text.
	 * Example: after an accept succeeds, the status becomes "1", so accept and decline turn grey
	 * and dispatch is the only button left.
	 */
	private void setBottomBarButtons()
	{
		Button acceptButton,sentButton,declineButton;
		acceptButton=(Button)findViewById(R.id.acceptButton);
		sentButton=(Button)findViewById(R.id.sentButton);
		declineButton=(Button)findViewById(R.id.declineButton);

		acceptButton.setTextColor(Color.WHITE);
		sentButton.setTextColor(Color.WHITE);
		declineButton.setTextColor(Color.WHITE);

		OrdersColorScheme colorScheme = OrdersColorScheme.getInstance();
		// The scheme colors are hex strings, and Color.parseColor throws IllegalArgumentException
		// on a malformed one. All four corners get a radius of 12.
		acceptButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor(colorScheme.getNewColor())));
		sentButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor(colorScheme.getSentColor())));
		declineButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor(colorScheme.getRejectColor())));

		acceptButton.setOnClickListener(this);
		sentButton.setOnClickListener(this);
		declineButton.setOnClickListener(this);
		
		if (allOrdersDataModels != null) {
			if (allOrdersDataModels.getOrder().getStatus()
					.equalsIgnoreCase("-1")
					|| allOrdersDataModels.getOrder().getStatus()
							.equalsIgnoreCase("2")) {
				acceptButton.setEnabled(false);
				sentButton.setEnabled(false);
				declineButton.setEnabled(false);
				acceptButton.setTextColor(Color.GRAY);
				sentButton.setTextColor(Color.GRAY);
				declineButton.setTextColor(Color.GRAY);
			} else if (allOrdersDataModels.getOrder().getStatus()
					.equalsIgnoreCase("0")) {
				acceptButton.setEnabled(true);
				sentButton.setEnabled(false);
				declineButton.setEnabled(true);
				acceptButton.setTextColor(Color.WHITE);
				sentButton.setTextColor(Color.GRAY);
				declineButton.setTextColor(Color.WHITE);
			} else if (allOrdersDataModels.getOrder().getStatus()
					.equalsIgnoreCase("1")) {
				acceptButton.setEnabled(false);
				sentButton.setEnabled(true);
				declineButton.setEnabled(false);
				acceptButton.setTextColor(Color.GRAY);
				sentButton.setTextColor(Color.WHITE);
				declineButton.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * Reservation version: the dispatch button is hidden and the other two are relabelled confirm
	 * and reject. "0" enables both, while "-1", "1" and "2" disable both, so a reservation can be
	 * answered only once.
	 */
	private void setBottomBarButtonsReservation()
	{
		Button acceptButton,sentButton,declineButton;
		acceptButton=(Button)findViewById(R.id.acceptButton);
		sentButton=(Button)findViewById(R.id.sentButton);
		sentButton.setVisibility(View.GONE);
		declineButton=(Button)findViewById(R.id.declineButton);

		acceptButton.setTextColor(Color.WHITE);
		declineButton.setTextColor(Color.WHITE);

		acceptButton.setText(getString(R.string.confirm));
		declineButton.setText(getString(R.string.reject));
		
		OrdersColorScheme colorScheme = OrdersColorScheme.getInstance();
		acceptButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor(colorScheme.getNewColor())));
		declineButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.parseColor(colorScheme.getRejectColor())));
		
		acceptButton.setOnClickListener(this);
		declineButton.setOnClickListener(this);
		
		if (reservationDeatils != null) {

			if (reservationDeatils.getStatus().equalsIgnoreCase(
					"-1")
					|| reservationDeatils.getStatus().equalsIgnoreCase(
							"2")) {
				acceptButton.setEnabled(false);

				declineButton.setEnabled(false);
				acceptButton.setTextColor(Color.GRAY);

				declineButton.setTextColor(Color.GRAY);
			} else if (reservationDeatils.getStatus().equalsIgnoreCase(
					"0")) {
				acceptButton.setEnabled(true);

				declineButton.setEnabled(true);
				acceptButton.setTextColor(Color.WHITE);

				declineButton.setTextColor(Color.WHITE);
			} else if (reservationDeatils.getStatus().equalsIgnoreCase(
					"1")) {
				acceptButton.setEnabled(false);

				declineButton.setEnabled(false);
				acceptButton.setTextColor(Color.GRAY);

				declineButton.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * Posts the reservation id under "id". It uses a local task, so the field kept for status
	 * changes is not touched. When offline it only shows a toast, and mRequestCode keeps its old
	 * value.
	 */
	private void getReservationDetails() {
		if (Utility.isOnline(POFOrderDetailsActivity.this)) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("id", new StringBuilder()
					.append(mOrderID).toString()));
			PostAsync checkLoginAPIAsyncTask = new PostAsync(
					POFOrderDetailsActivity.this,
					APIs.PRF_GET_RESERVATION_DETAILS_URL);
			mRequestCode = 1;
			checkLoginAPIAsyncTask.setDataListoner(this);
			checkLoginAPIAsyncTask.execute(nameValuePair);

		} else {
			Toast.makeText(POFOrderDetailsActivity.this,
					R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same as getReservationDetails, but it posts to the order details endpoint under "order_id";
	 * mRequestCode 1 sends the reply to the details branch.
	 */
	private void getOrderDetails() {
		if (Utility.isOnline(POFOrderDetailsActivity.this)) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("order_id", new StringBuilder()
					.append(mOrderID).toString()));
			PostAsync checkLoginAPIAsyncTask = new PostAsync(
					POFOrderDetailsActivity.this,
					APIs.POF_GET_ORDER_DETAILS_URL);
			mRequestCode = 1;
			checkLoginAPIAsyncTask.setDataListoner(this);
			checkLoginAPIAsyncTask.execute(nameValuePair);

		} else {
			Toast.makeText(POFOrderDetailsActivity.this,
					R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * A reply counts as a success only when result.status is "1"; any other status shows the
	 * server's result.message. A missing key throws JSONException, which the outer catch turns
	 * into a generic toast. A null reply skips parsing but still reaches the idle-timer code
	 * below.
	 */
	@Override
	public void SetPostData(String data) {
		if(data!=null)
		{
			try {

				JSONObject jobj=new JSONObject(data);
				if(jobj.getJSONObject("result").getString("status")!=null && jobj.getJSONObject("result").getString("status").equalsIgnoreCase("1"))
				{
					// mRequestCode 1 is a details fetch, set when it is sent, and 2 a status change
					// from onClick, set as its reply arrives. Replies arrive in the order sent, as
					// PostAsync runs one request at a time.
					switch (mRequestCode) {
					// Details reply. The header and footer are added before any adapter is set,
					// because a ListView on older platform versions accepts header views only
					// before setAdapter.
					case 1:
						// In the reservation flow, addHeaderFooter fills the header itself and
						// sets an empty item list, so no separate updateUI call is needed here.
						if(POFSelectLocationActivity.sIsProcessReservationFlow){
							AllReservationsDataModel allOrdersDataModel=new AllReservationsDataModel();
							try {
								allOrdersDataModel=JSONParsingData.getInstance().getReservation(jobj.getJSONObject("result").getJSONObject("data"));
								reservationDeatils=allOrdersDataModel;
								addHeaderFooter();
								
								setTopBar();
								setBottomBarButtonsReservation();
							} catch (JSONException e) {
								e.printStackTrace();
								// On a parse error the list gets an empty adapter, so nothing
								// stale is shown.
								mListView.setAdapter(new ItemsAdapter(POFOrderDetailsActivity.this,new ArrayList<POFOrdersItem>()));
							}
						}
						else{
							// Order flow: updateUI sets the currency and the item adapter after
							// the header exists, then the title is set from the same model.
							allOrdersDataModels=new OrderDetails();
							try {
								allOrdersDataModels=JSONParsingData.getInstance().getOrderDetails(jobj.getJSONObject("result").getJSONObject("data"));
								addHeaderFooter();
								updateUI(allOrdersDataModels);
								setTopBar(allOrdersDataModels);
							} catch (JSONException e) {
								e.printStackTrace();
								mListView.setAdapter(new ItemsAdapter(POFOrderDetailsActivity.this,new ArrayList<POFOrdersItem>()));
							}
						}

						break;

					// Status reply. Instead of fetching again, the status that was clicked is
					// written into the local model, and the buttons are recomputed from it.
					case 2:
						if(POFSelectLocationActivity.sIsProcessReservationFlow)
						{
							switch (statusClicked) {

							case 1:

								reservationDeatils.setStatus("1");
								break;

							case -1:

								reservationDeatils.setStatus("-1");
								break;

							case 2:
								reservationDeatils.setStatus("2");
								break;
							}

							// Reset so that a later status reply without a new click changes
							// nothing.
							statusClicked=0;
						}
						else
						{
							switch (statusClicked) {

							case 1:
								allOrdersDataModels.getOrder().setStatus("1");
								break;

							case -1:
								allOrdersDataModels.getOrder().setStatus("-1");
								break;

							case 2:
								allOrdersDataModels.getOrder().setStatus("2");
								break;
							}
							
							statusClicked=0;
						}
						

						// The buttons are redrawn from the updated status, so the action just
						// taken is disabled.
						if(!POFSelectLocationActivity.sIsProcessReservationFlow)
							setBottomBarButtons();
						else
							setBottomBarButtonsReservation();

						break;

					default:
						break;
					}
				}
				else{

					// Server-side failure: its message is shown and no model or button state
					// changes.
					Toast.makeText(POFOrderDetailsActivity.this, jobj.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e1) {
				e1.printStackTrace();
				Toast.makeText(POFOrderDetailsActivity.this, R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();

			}
		}

		// Each reply in the order flow, even a null one, restarts the idle window from now, and
		// starts the watchdog thread unless one is already running for this screen.
		if(!POFSelectLocationActivity.sIsProcessReservationFlow){
			mCurrentTime=System.currentTimeMillis();
			if(threadCheckIdleTime!=null && threadCheckIdleTime.isAlive())
				return;
			// after two idle minutes, show the countdown dialog and wait until it is dismissed or cancelled
			threadCheckIdleTime=new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls once a second until onStop sets destroyThread.
					while (!destroyThread) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Example: the window started at t and now is t+120500 ms, so diff is
						// 120500 and seconds is 120, which triggers the dialog. Math.abs makes a
						// clock that moved backwards count as elapsed time too.
						long diff = System.currentTimeMillis() - mCurrentTime;
						long seconds = Math.abs(diff) / 1000;
						if (seconds >= 120) {
							// The window restarts before the dialog opens, so after the thread
							// wakes the next two minutes are counted from here.
							mCurrentTime = System.currentTimeMillis();
							if (showDialogAsync != null) {
								showDialogAsync.cancel(true);
								showDialogAsync = null;
							}
							// The AsyncTask is created and started on the UI thread, as older
							// platform versions require, because its onPreExecute builds a dialog.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showDialogAsync = new ShowDialogAsync();
									// On API 11 and later the default executor is serial, so the
									// countdown runs on the thread pool and is not queued behind
									// other AsyncTasks.
									if (Build.VERSION.SDK_INT >= 11) {
										showDialogAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										showDialogAsync.execute();
									}
								}
							});
							// Blocks on the thread's own monitor until the stay button,
							// onPostExecute or onCancelled of ShowDialogAsync calls notify.
							synchronized (threadCheckIdleTime) {
								try {
									threadCheckIdleTime.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			});
			threadCheckIdleTime.start();
		}
	}

	/**
	 * Replaces any earlier header and footer, binds every header and footer view field, then fills
	 * them for the current flow. Callers must have set the model for that flow first, because both
	 * branches read it.
	 */
	private void addHeaderFooter() {
		if (headerView != null) {
			// remove if header view present
			mListView.removeHeaderView(headerView);
		}
		headerView=((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pof_order_details_list_header, null,false);
		// The header rounds only its top corners and the footer only its bottom ones, so together
		// with the list they form one card.
		headerView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 0, 0, Color.WHITE));
		mListView.addHeaderView(headerView);

		if (footerView != null) {
			// remove if footer view present
			mListView.removeFooterView(footerView);
		}
		footerView=((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pof_order_details_list_footer, null,false);
		footerView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 12, 12, Color.WHITE));
		mListView.addFooterView(footerView);

		mSpecialInstructionsTV=((TextView)footerView.findViewById(R.id.specialInstructionsTV));
		mTaxesTV=((TextView)footerView.findViewById(R.id.taxesTV));
		mDiscountTV=((TextView)footerView.findViewById(R.id.discountTV));
		mDeliveryChargeTV=((TextView)footerView.findViewById(R.id.deliveryChargeTV));
		mTotalAmountTV=((TextView)footerView.findViewById(R.id.totalAmountTV));
		mNetPrice=((TextView)footerView.findViewById(R.id.netPriceTV));
		
		mLocationTV=((TextView)headerView.findViewById(R.id.locationTV));
		mOrderIDTV=((TextView)headerView.findViewById(R.id.orderIDTV));
		mOrderTimeTV=((TextView)headerView.findViewById(R.id.orderTimeTV));
		mOrderTypeTV=((TextView)headerView.findViewById(R.id.orderTypeTV));
		mNameTV=((TextView)headerView.findViewById(R.id.nameTV));
		mPhoneTV=((TextView)headerView.findViewById(R.id.phoneTV));
		mEmailTV=((TextView)headerView.findViewById(R.id.emailTV));
		mAddressTV=((TextView)headerView.findViewById(R.id.addressTV));
		
		// Order flow: fills the header from the order and the footer with amounts.
		if(!POFSelectLocationActivity.sIsProcessReservationFlow)
		{
			updateLocationDetails();
			updatePriceDetails();
		}
		else
		{
			// Reservation flow: there are no items or amounts, so the footer is dropped, the list
			// is empty, and the header alone carries the data under relabelled captions.
			mListView.removeFooterView(footerView);
			mListView.setAdapter(new ItemsAdapter(POFOrderDetailsActivity.this, new ArrayList<POFOrdersItem>()));
			TextView tv2=(TextView)findViewById(R.id.tv2);
			TextView tv3=(TextView)findViewById(R.id.tv3);
			TextView tv4=(TextView)findViewById(R.id.tv4);
			TextView tv5=(TextView)findViewById(R.id.tv5);
			TextView tv6=(TextView)findViewById(R.id.tv6);
			TextView tv7=(TextView)findViewById(R.id.tv7);
			TextView tv8=(TextView)findViewById(R.id.tv8);
			TextView tv9=(TextView)findViewById(R.id.tv9);
			
			TextView titleTV1=(TextView)findViewById(R.id.titleTV1);
			TextView titleTV2=(TextView)findViewById(R.id.titleTV2);
			TextView bookingIDTV=(TextView)findViewById(R.id.bookingIDTV);
			TextView tvSpecialInstrValue=(TextView)findViewById(R.id.tvSpecialInstrValue);
			
			LinearLayout linearLayout5=(LinearLayout)findViewById(R.id.linearLayout5);
			linearLayout5.setVisibility(View.VISIBLE);
			
			tv2.setText(getString(R.string.cust_name));
			tv3.setText(getString(R.string.no_of_people));
			tv4.setText(getString(R.string.date_time));
			tv5.setText(getString(R.string.cust_email));
			tv6.setText(getString(R.string.cust_phone));
			tv7.setText(getString(R.string.occasion));
			tv8.setText(getString(R.string.booked_on));
			tv9.setText(getString(R.string.booking_id));
			
			titleTV1.setVisibility(View.VISIBLE);
			titleTV2.setVisibility(View.VISIBLE);
			
			// Mapping of reservation fields to reused views: mOrderIDTV shows the name,
			// mOrderTimeTV the party size, mOrderTypeTV the date, mNameTV the email, mPhoneTV the
			// phone, mEmailTV the occasion and mAddressTV the booked-on time.
			mLocationTV.setText(reservationDeatils.getLocationName()+", "+reservationDeatils.getLocationCity());
			mOrderIDTV.setText(reservationDeatils.getName());
			mOrderTimeTV.setText(reservationDeatils.getNoOfPeople()+"");

			Calendar dateCal = Calendar.getInstance();
			// The date is a string of Unix seconds, multiplied by 1000 to get milliseconds; for
			// example "86400" becomes 86400000. Long.parseLong throws NumberFormatException on a
			// non-numeric value. Formatting uses the device time zone and locale.
			dateCal.setTimeInMillis(Long.parseLong(reservationDeatils.getDate()) * 1000);
			SimpleDateFormat sdfDateCal = new SimpleDateFormat("dd MMM yy", Locale.getDefault());
			String formatDateCal = sdfDateCal.format(dateCal.getTime());
			
			SimpleDateFormat sdfTimeCal = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
			String formatTimeCal = sdfTimeCal.format(dateCal.getTime());

			mOrderTypeTV.setText(formatDateCal+" "+formatTimeCal);

			mNameTV.setText(reservationDeatils.getEmail());
			mPhoneTV.setText(reservationDeatils.getPhone());
			mEmailTV.setText(reservationDeatils.getOccasion());
			
			// The creation time reuses the same two formatters, so both times look the same.
			String formatDate,formatTime;
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(Long.parseLong(reservationDeatils.getCreatedDate()) * 1000);
			formatDate = sdfDateCal.format(cal.getTime()); 
			formatTime = sdfTimeCal.format(cal.getTime());
			
			mAddressTV.setText(formatDate+" "+formatTime);
			
			bookingIDTV.setVisibility(View.VISIBLE);
			bookingIDTV.setText(reservationDeatils.getReservationID());
			
			// A literal "null" string is treated as no instructions, the same as a real null.
			if(reservationDeatils.getSpecialInstructions()!=null && !reservationDeatils.getSpecialInstructions().equalsIgnoreCase("null"))
				tvSpecialInstrValue.setText(reservationDeatils.getSpecialInstructions());
			
			else
				tvSpecialInstrValue.setText(getString(R.string.none));
			
			
			View horizLine = findViewById(R.id.horizLine);
			horizLine.setVisibility(View.GONE);
			
			LinearLayout listHeader = (LinearLayout)findViewById(R.id.listHeader);
			listHeader.setVisibility(View.GONE);
			
			// With no footer below it, the header rounds all four corners.
			headerView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12, Color.WHITE));
		}
	}

	/**
	 * The currency is set before the adapter is built because ItemsAdapter reads mCurrencyCode
	 * when it prices each row.
	 */
	@SuppressLint("DefaultLocale")
	@SuppressWarnings("unused")
	private void updateUI(OrderDetails allOrdersDataModels) {
		mCurrencyCode=allOrdersDataModels.getLocationDataModel().getCurrency();
		updateItemsList(allOrdersDataModels);
		setBottomBarButtons();
	}

	private void updateItemsList(OrderDetails allOrdersDataModels)
	{
		mListView.setAdapter(new ItemsAdapter(POFOrderDetailsActivity.this, allOrdersDataModels.getPofOrdersItem()));
	}
	/**
	 * The request and its listener are built on every click, the back button included, but back
	 * only finishes the screen. For the others, nothing is sent until the confirmation dialog and,
	 * if needed, the message chooser are confirmed. Status values posted: accept "1", dispatch
	 * "2", reject "-1".
	 */
	@Override
	public void onClick(View v) {

		AlertDialog.Builder dialog= new AlertDialog.Builder(POFOrderDetailsActivity.this);
		dialog.setTitle(AppConstants.APP_NAME);

		final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

		// Drops any earlier request, so each click gets a fresh task.
		checkLoginAPIAsyncTask=null;

		if(!POFSelectLocationActivity.sIsProcessReservationFlow)
		{
			checkLoginAPIAsyncTask = new PostAsync(POFOrderDetailsActivity.this,APIs.POF_SET_ORDER_STATUS_URL);
			nameValuePair.add(new BasicNameValuePair("order_id", new StringBuilder().append(mOrderID).toString()));
		}
		else
		{
			checkLoginAPIAsyncTask = new PostAsync(POFOrderDetailsActivity.this,APIs.PRF_SET_RESERVATION_STATUS_URL);
			nameValuePair.add(new BasicNameValuePair("reservation_id", new StringBuilder().append(mOrderID).toString()));
		}

		// The status reply is marked as such when it arrives, so a details reply still in flight
		// at the click is read as details.
		checkLoginAPIAsyncTask.setDataListoner(new ISetAsyncData() {
			@Override
			public void SetPostData(String data) {
				mRequestCode=2;
				POFOrderDetailsActivity.this.SetPostData(data);
			}
		});

		switch (v.getId()) {

		case R.id.icon: 

			finish();
			break;

		case R.id.acceptButton: 
			//show alert
			messageTypeInOrderDetailsEnum=MessageTypeInOrderDetailsEnum.CONFIRM;
			// statusClicked is stored now so the status reply can apply the same value to the
			// local model.
			nameValuePair.add(new BasicNameValuePair("status", "1"));
			statusClicked=1;
			if(POFSelectLocationActivity.sIsProcessReservationFlow)
				dialog.setMessage(getString(R.string.are_you_sure_you_want_to)+" confirm the reservation?");
			else
				dialog.setMessage(getString(R.string.are_you_sure_you_want_to)+" accept the order?");
			break;

		case R.id.sentButton: //show message

			messageTypeInOrderDetailsEnum=MessageTypeInOrderDetailsEnum.DISPATCH;
			nameValuePair.add(new BasicNameValuePair("status", "2"));
			statusClicked=2;

			if(POFSelectLocationActivity.sIsProcessReservationFlow)
				dialog.setMessage(getString(R.string.are_you_sure_you_want_to)+" confirm the reservation?");
			else
				dialog.setMessage(getString(R.string.are_you_sure_you_want_to)+" dispatch the order?");
			break;

		case R.id.declineButton:

			messageTypeInOrderDetailsEnum=MessageTypeInOrderDetailsEnum.REJECT;
			nameValuePair.add(new BasicNameValuePair("status", "-1"));
			statusClicked=-1;

			if(POFSelectLocationActivity.sIsProcessReservationFlow)
				dialog.setMessage(getString(R.string.are_you_sure_you_want_to)+" reject the reservation?");
			else
				dialog.setMessage(getString(R.string.are_you_sure_you_want_to)+" reject the order?");
			break;

		default:
			messageTypeInOrderDetailsEnum=MessageTypeInOrderDetailsEnum.ERROR;
			break;
		}

		// Every id other than back gets a confirmation dialog.
		if(v.getId()!=R.id.icon){

			// The message choice depends on the list size. More than one message opens a chooser,
			// exactly one is attached automatically, and none or a null list sends no
			// order_message_id. allOrdersDataModels is only assigned in the order flow, so
			// reservations always take the last path.
			dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {


				@Override
				public void onClick(DialogInterface dialog, int which) {

					if(allOrdersDataModels!=null 
							&& allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum)!=null 
							&& allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum).size()>1) {
						AlertDialog.Builder chooseMessageDialog= new AlertDialog.Builder(POFOrderDetailsActivity.this);
						chooseMessageDialog.setTitle("Choose Message");
						ArrayList<String> listing=new ArrayList<String>();
						for(int i=0;i<allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum).size();i++){
							OrderMessageDataModel dataModel=allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum).get(i);
							listing.add(dataModel.getMessage());
						}
						// The labels are copied into an array in list order, so a chooser position
						// is also an index into the message list.
						String[] opsChars= new String[listing.size()];
						opsChars=listing.toArray(opsChars);
						adapter=new ArrayAdapter<String>(POFOrderDetailsActivity.this, android.R.layout.select_dialog_item,android.R.id.text1, opsChars) {

							@Override
							public View getView(int position ,View convertView  ,ViewGroup parent) {
								// Get the current item from ListView
								View view = super.getView(position,convertView,parent);

								TextView textView=(TextView) view.findViewById(android.R.id.text1);
								textView.setTextSize(14);

								// Alternating light backgrounds tell the chooser rows apart.
								if(position %2==0){
									view.setBackgroundColor(	Color.parseColor("#fafafa"));
								}else{
									view.setBackgroundColor(Color.parseColor("#ffffff"));
								}

								return view;
							}

						};
						chooseMessageDialog.setAdapter(adapter,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (Utility.isOnline(POFOrderDetailsActivity.this)) {
									// which is the chosen row position, so it selects the message
									// at the same index in the list the labels came from.
									nameValuePair.add(new BasicNameValuePair("order_message_id", allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum).get(which).getId()));
									checkLoginAPIAsyncTask.execute(nameValuePair);

								} else {
									Toast.makeText(POFOrderDetailsActivity.this,
											R.string.internet_not_available, Toast.LENGTH_SHORT).show();
								}
							}
						});
						chooseMessageDialog.show();
					}else{
						if (Utility.isOnline(POFOrderDetailsActivity.this)) {
							if(allOrdersDataModels!=null 
									&& allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum)!=null && allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum).size()==1){
								nameValuePair.add(new BasicNameValuePair("order_message_id", allOrdersDataModels.getMessageDataModels(messageTypeInOrderDetailsEnum).get(0).getId()));
							}
							checkLoginAPIAsyncTask.execute(nameValuePair);

						} else {
							Toast.makeText(POFOrderDetailsActivity.this,
									R.string.internet_not_available, Toast.LENGTH_SHORT).show();
						}
					}
					// Only the confirmation dialog is closed here; the chooser shown above stays
					// open on its own.
					dialog.dismiss();
				}
			});


			// Cancel sends nothing. statusClicked keeps its value, but it is read only when a
			// status reply arrives, and the next click overwrites it.
			dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}
	
	/**
	 * Header clicks are accepted but have no effect.
	 */
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,int itemPosition, long headerId, boolean currentlySticky) {
	}

	/**
	 * One row per ordered item, showing its name, quantity, add-ons, options, instructions and
	 * line price. The flows also give it an empty list for reservations and parse errors.
	 */
	private class ItemsAdapter extends BaseAdapter
	{
		ArrayList<POFOrdersItem> cartItemsList;
		private LayoutInflater inflater;
		public ItemsAdapter(Context ctx, ArrayList<POFOrdersItem> arrayList) {
			super();
			this.cartItemsList=arrayList;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return cartItemsList.size();
		}

		@Override
		public POFOrdersItem getItem(int position) {
			return cartItemsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is the id; items have no stable id here.
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The usual view-holder pattern: view lookups and theme colors happen only when a row
			// is inflated, and recycled rows get their holder back from the tag.
			ViewHolder vholder;

			if (convertView == null) {

				vholder = new ViewHolder();

				convertView=inflater.inflate(R.layout.pof_order_details_cart_items, parent,false);

				vholder.TextView_noItem=((TextView) convertView.findViewById(R.id.TextView_noItem));

				vholder.TextView_subtitle1=((TextView) convertView.findViewById(R.id.TextView_subtitle1));
				vholder.TextView_subtitle2=((TextView) convertView.findViewById(R.id.TextView_subtitle2));
				vholder.TextView_subtitle3=((TextView) convertView.findViewById(R.id.TextView_subtitle3));

				vholder.TextView_title=((TextView) convertView.findViewById(R.id.TextView_title));

				vholder.TextView_price=((TextView) convertView.findViewById(R.id.TextView_price));
				
				// The theme text color is a hex string parsed once per inflated row. The subtitles
				// are set to gray again further down on every bind.
				vholder.TextView_noItem.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				vholder.TextView_subtitle1.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				vholder.TextView_subtitle2.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				vholder.TextView_subtitle3.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				vholder.TextView_title.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				vholder.TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				
				convertView.setTag(vholder);
			}

			else {
				vholder = (ViewHolder)convertView.getTag();
			}

			// Even rows are white and odd rows transparent, giving a striped list.
			if(position%2==0){
				convertView.setBackgroundColor(Color.WHITE);
			}else{
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			vholder.TextView_title.setText(cartItemsList.get(position).getItem().getName());
			vholder.TextView_noItem.setText(cartItemsList.get(position).getQuantity()+"");

			// Add-ons with the same title in a row are merged, and each new title starts a new
			// line. Example: Sauce/Red, Sauce/Blue, Cheese/Extra gives "\nSauce: Red,
			// Blue\nCheese: Extra". A title that comes back after a different one starts a new
			// line again. Options are one per line with no leading newline.
			String addons="";
			ArrayList<POFOrdersItemsAddon> list=cartItemsList.get(position).getOrdersItemsAddons();
			String options="";
			String lastAddonTitle="";
			double addonsPrice=0;
			double optionsPrice=0;
			
			for (int i = 0; i < list.size(); i++) 
			{
				if(list.get(i).getType().equalsIgnoreCase("addon"))
				{
					if(!list.get(i).getTitle().equalsIgnoreCase(lastAddonTitle))
					{
						lastAddonTitle=list.get(i).getTitle();
						addons+="\n"+list.get(i).getTitle()+": ";
						addons+=list.get(i).getValue();
					}
					else
					{
						addons+=", "+list.get(i).getValue();
					}

					// Each price string goes through Double.parseDouble, which throws
					// NumberFormatException on non-numeric text and NullPointerException on null.
					addonsPrice+=Double.parseDouble(list.get(i).getPrice());
				}
				else
				{
					if(options.equalsIgnoreCase(""))
					{
						options=list.get(i).getTitle()+": ";
						options+=list.get(i).getValue();
					}
					else
					{
						options+="\n"+list.get(i).getTitle()+": ";
						options+=list.get(i).getValue();
					}

					optionsPrice+=Double.parseDouble(list.get(i).getPrice());
				}
			}

			if(!addons.equalsIgnoreCase(""))
				vholder.TextView_subtitle1.setVisibility(View.VISIBLE);
			
			if(!options.equalsIgnoreCase(""))
				vholder.TextView_subtitle2.setVisibility(View.VISIBLE);
			
			// Instructions are shown unless they are null, empty, or "null" or "none" in any case.
			// The explicit GONE is needed because a recycled row may have been showing them.
			if(cartItemsList.get(position).getItem().getSpecial_instruction()!=null && !cartItemsList.get(position).getItem().getSpecial_instruction().equalsIgnoreCase("null") && !cartItemsList.get(position).getItem().getSpecial_instruction().equalsIgnoreCase("") && !cartItemsList.get(position).getItem().getSpecial_instruction().equalsIgnoreCase("none"))
			{
				vholder.TextView_subtitle3.setVisibility(View.VISIBLE);
				vholder.TextView_subtitle3.setText(cartItemsList.get(position).getItem().getSpecial_instruction());
			}
			
			else
				vholder.TextView_subtitle3.setVisibility(View.GONE);

			// Example: item 5.00, add-ons 1.50, options 0.25 and quantity "2" give (5 + 1.5 +
			// 0.25) * 2 = 13.5, which is formatted as "13.5" and padded to "13.50".
			double price=cartItemsList.get(position).getItem().getPrice();
			price+=addonsPrice+optionsPrice;
			// unit price including add-ons and options, times the quantity
			price=price*Integer.parseInt(cartItemsList.get(position).getQuantity());

			// Locale.ENGLISH keeps "." as the decimal separator that the padding checks for.
			// "#.##" rounds to at most two decimals and drops trailing zeros, so 13 gives "13",
			// which becomes "13.00", while 7.456 gives "7.46" unchanged.
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
			DecimalFormat df = (DecimalFormat)nf;
			df.applyPattern("#.##");
			String result=df.format(price);
			if(result.contains(".")) {
				String p=result.substring(result.indexOf(".")+1);
				if(p.length()==1){
					result+="0";
				}
			}
			else
				result+=".00";
			// The currency goes through Html.fromHtml so that an HTML entity is shown as its
			// symbol, and the concatenation uses the text of the result.
			vholder.TextView_price.setText(Html.fromHtml(mCurrencyCode) + " " + result);
			
			vholder.TextView_subtitle1.setTextColor(Color.GRAY);
			vholder.TextView_subtitle2.setTextColor(Color.GRAY);
			vholder.TextView_subtitle3.setTextColor(Color.GRAY);

			vholder.TextView_subtitle2.setText(options);
			vholder.TextView_subtitle1.setText(addons);

			
			return convertView;
		}

		private class ViewHolder{
			TextView TextView_noItem;
			TextView TextView_subtitle1,TextView_subtitle2,TextView_subtitle3;
			TextView TextView_title;
			TextView TextView_price;
		}
	}

	/**
	 * Five amounts go through the same "#.##" format and two-decimal padding used for item prices.
	 * Examples: tax "3" gives "3.00" and discount "2.5" gives "2.50". order_total goes to the net
	 * price view and amount to the total amount view. Empty instructions are shown as "NONE".
	 */
	private void updatePriceDetails()
	{
		String instr="";
		if(allOrdersDataModels.getOrder().getSpecial_instruction().equalsIgnoreCase(""))
			instr="NONE";
		else
			instr=allOrdersDataModels.getOrder().getSpecial_instruction();

		mSpecialInstructionsTV.setText(instr);
		
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
		DecimalFormat df = (DecimalFormat)nf;
		df.applyPattern("#.##");
		// A non-numeric amount makes Double.parseDouble throw NumberFormatException, which the
		// JSONException handlers in SetPostData do not catch.
		String taxes=df.format(Double.parseDouble(allOrdersDataModels.getOrder().getOrder_tax()));
		if(taxes.contains(".")) {
			String p=taxes.substring(taxes.indexOf(".")+1);
			if(p.length()==1){
				taxes+="0";
			}
		}
		else
			taxes+=".00";
		
		mTaxesTV.setText(Html.fromHtml(allOrdersDataModels.getLocationDataModel().getCurrency())+" "+taxes);

		String discount=df.format(Double.parseDouble(allOrdersDataModels.getOrder().getOrder_discount()));
		if(discount.contains(".")) {
			String p=discount.substring(discount.indexOf(".")+1);
			if(p.length()==1){
				discount+="0";
			}
		}
		else
			discount+=".00";
		
		mDiscountTV.setText(Html.fromHtml(allOrdersDataModels.getLocationDataModel().getCurrency())+" "+discount);

		String dc=df.format(Double.parseDouble(allOrdersDataModels.getOrder().getDelivery_charge()));
		if(dc.contains(".")) {
			String p=dc.substring(dc.indexOf(".")+1);
			if(p.length()==1){
				dc+="0";
			}
		}
		else
			dc+=".00";
		
		mDeliveryChargeTV.setText(Html.fromHtml(allOrdersDataModels.getLocationDataModel().getCurrency())+" "+dc);

		String netPrice=df.format(Double.parseDouble(allOrdersDataModels.getOrder().getOrder_total()));
		if(netPrice.contains(".")) {
			String p=netPrice.substring(netPrice.indexOf(".")+1);
			if(p.length()==1){
				netPrice+="0";
			}
		}
		else
			netPrice+=".00";
		
		mNetPrice.setText(Html.fromHtml(allOrdersDataModels.getLocationDataModel().getCurrency())+" "+netPrice);
		
		String amt=df.format(Double.parseDouble(allOrdersDataModels.getOrder().getAmount()));
		if(amt.contains(".")) {
			String p=amt.substring(amt.indexOf(".")+1);
			if(p.length()==1){
				amt+="0";
			}
		}
		else
			amt+=".00";
		
		mTotalAmountTV.setText(Html.fromHtml(allOrdersDataModels.getLocationDataModel().getCurrency())+" "+amt);
	}

	/**
	 * Fills the header for an order. The type codes are "1" for Pick Up and "2" for Delivery, and
	 * any other value is shown as Dine In.
	 */
	private void updateLocationDetails()
	{
		mOrderIDTV.setText(allOrdersDataModels.getOrder().getId()+"");

		mLocationTV.setText(allOrdersDataModels.getLocationDataModel().getName()+", "+allOrdersDataModels.getLocationDataModel().getCity());

		// The creation time string is converted and formatted by the Utility helper with the given
		// pattern.
		String date=Utility.getTimeBasedOnTimeZoneWithGMT(allOrdersDataModels.getOrder().getCreated(), "MMM dd,yyyy hh:mm aa");

		mOrderTimeTV.setText(date);

		String type=allOrdersDataModels.getOrder().getOrdertype();

		if(type.equalsIgnoreCase("1"))
			type="Pick Up";
		else if(type.equalsIgnoreCase("2"))
			type="Delivery";
		else
			type="Dine In";

		mOrderTypeTV.setText(type);

		mNameTV.setText(allOrdersDataModels.getShippingAddress().getName());
		mPhoneTV.setText(allOrdersDataModels.getShippingAddress().getPhone());
		mEmailTV.setText(allOrdersDataModels.getShippingAddress().getFanEmail());
		mAddressTV.setText(allOrdersDataModels.getShippingAddress().getAddressLine1() + ((allOrdersDataModels.getShippingAddress().getAddressLine2().equalsIgnoreCase("") || allOrdersDataModels.getShippingAddress().getAddressLine2().equalsIgnoreCase("null")) ? "" : ", " + allOrdersDataModels.getShippingAddress().getAddressLine2()) + ", " + allOrdersDataModels.getShippingAddress().getCity());
	}
	
	/**
	 * Idle countdown. onPreExecute shows a dialog that cannot be dismissed any other way,
	 * doInBackground ticks once a second, and onProgressUpdate shows 10 down to 0. If the count
	 * runs out, onPostExecute closes the screen; the stay button cancels the task instead. Every
	 * ending path restarts the idle window and notifies the waiting watchdog.
	 */
	class ShowDialogAsync extends AsyncTask<Void, Void, Void> {

		AlertDialog alertDialog;
		TextView dialogMessageTV;
		int i=10;

		public ShowDialogAsync() {
			super();
			i=10;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reuses a checkbox dialog layout, with the checkbox hidden, just for its centred
			// message text.
			View checkBoxView = View.inflate(POFOrderDetailsActivity.this, R.layout.checkbox_layout, null);
			dialogMessageTV=(TextView) checkBoxView.findViewById(R.id.dialogMessageTV);
			dialogMessageTV.setTextSize(20);
			dialogMessageTV.setGravity(Gravity.CENTER);

			CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
			checkBox.setVisibility(View.GONE);

			AlertDialog.Builder builder=new AlertDialog.Builder(POFOrderDetailsActivity.this);
			builder.setTitle(AppConstants.APP_NAME);
			// setCancelable(false) blocks back and outside taps, so the dialog closes only through
			// its button or through this task.
			builder.setView(checkBoxView)
			.setCancelable(false)
			.setPositiveButton("Cancel and Stay on this Order", new DialogInterface.OnClickListener() {
				// Staying wakes the watchdog, restarts the idle window and cancels the task; its
				// onCancelled then resets the window and notifies once more.
				public void onClick(DialogInterface dialog,int id) {
					synchronized (threadCheckIdleTime) {
						threadCheckIdleTime.notify();
					}
					mCurrentTime=System.currentTimeMillis();
					dialog.dismiss();
					cancel(true);
				}
			});
			// show() runs before doInBackground, so the dialog is already showing when the
			// countdown loop first checks it.
			alertDialog = builder.show();
		}

		/**
		 * The countdown ran out with the dialog still up: the watchdog is released and the screen
		 * closes. Its onStop then stops the watchdog loop.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mCurrentTime = System.currentTimeMillis();
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			synchronized (threadCheckIdleTime) {
				threadCheckIdleTime.notify();
			}
			finish();
		}

		/**
		 * Runs once a cancelled doInBackground returns, whether the cancel came from the stay
		 * button, from onStop or from the watchdog replacing this task. It closes the dialog and
		 * wakes the watchdog.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			mCurrentTime = System.currentTimeMillis();
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			synchronized (threadCheckIdleTime) {
				threadCheckIdleTime.notify();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			dialogMessageTV.setText("Returning to Order list in "+(i--)+" seconds");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Raises this worker thread's priority so the one-second ticks stay regular.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			// count down once per second while the dialog is showing and the task is not cancelled
			while (i >= 0 && alertDialog.isShowing() && !isCancelled()) {
				publishProgress();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

}
