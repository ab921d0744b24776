/*
 * Runs the final checkout screen for a menu order: it lists saved addresses or persons, lets the
 * user pick one and an optional pickup option, then either places a cash-on-delivery order or
 * starts one of several payment flows. onCreate turns the stored payment settings into the global
 * AppConstants.IS_COD and PAYMENT_TYPE; initUI uses them to show the two buttons, and startPayment
 * uses them to choose the flow. Each flow builds order fields from the selected address, the Cart
 * singleton and the instruction box. It then posts them either through PlaceOrderAsyncTask, whose
 * result reaches the handler, or through PostAsync, whose result reaches SetPostData, where
 * mRequestCode tells which request answered. External payment screens report back through
 * onActivityResult, which either calls placeOrder with the returned transaction ID or sends a card
 * token to the server.
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import com.galnevel.utilities.APIs;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.PaymentSettingDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CartItemAddon;
import com.galnevel.entities.menu.CartItemOption;
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.entities.menu.ShippingAddress;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.stripepayment.CardsListActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its three buttons and as the ISetAsyncData listener for
 * every PostAsync it starts, so all button clicks pass through onClick and all PostAsync replies
 * pass through SetPostData.
 */
public class DeliveryAddressesFragment extends Fragment implements View.OnClickListener, ISetAsyncData{
	View rootLayout;
	View addAnotherAddressButton;
	/**
	 * Supplies the special instructions for every order path; its text is trimmed before use.
	 */
	EditText EditText_instruction;
	View placeOrderButton,payNowButton;

	/**
	 * Card token returned by CardsListActivity in the TOKEN extra; it is read only when the card
	 * payment fields are built.
	 */
	private String SELECTED_STRIPE_TOKEN;

	/**
	 * One flag per address row, parallel to the adapter's list; getItemsFromDeliveryAddressList
	 * rebuilds it all false, and each row reads its own flag to set its checkbox.
	 */
	private ArrayList<Boolean> mCheckBoxStateList = null;
	/**
	 * Index of the chosen entry in DeliveryAddressList, or -1 when none is chosen; the order
	 * builders index the address list with it, so they must only run after it holds a valid index.
	 */
	private int mSelectedItem = -1;

	/**
	 * Payment ID taken from the PayPal confirmation; it is sent as transaction_id when the order
	 * is not cash on delivery.
	 */
	private String transactionID = "";

	private PaymentSettingDataModel mPaymentSettingData = null;

	/**
	 * True after the place-order button and false after pay-now; placeOrder and the type-6 branch
	 * of startPayment read it to choose between the paid transaction fields and the cash values.
	 */
	private boolean isCODButtonPressed = false;

	/**
	 * Tells SetPostData which PostAsync request a reply belongs to: 1 for the order HTML post, 10
	 * for the type-6 order and 2 for the card token payment. It is set just before each request
	 * starts, so only the code of the latest request is kept.
	 */
	private int mRequestCode = -1  ;

	/**
	 * Chosen pickup option text, empty when none is chosen; when set it is placed before the
	 * special instructions on its own line.
	 */
	private String mSelectedPickupRecord = "";
	/**
	 * Set only in PICKUP mode when the location offers pickup options; onClick then refuses every
	 * button until an option is chosen.
	 */
	private boolean isPickupOptionAvailable = false;

	/**
	 * Turns the stored payment settings into global flags: IS_COD from the cod value, and
	 * PAYMENT_TYPE from the first enabled gateway in the fixed order 2, 3, 6, 5, 4. For example,
	 * stripe "1" and paypal "1" with is2checkout "0" give type 3, because the stripe flag is
	 * tested first. Only the PayPal choice starts a service here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Settings come from the app-wide private preferences file named by
		// AppConstants.APP_PREFS.
		SharedPreferences prefs = getActivity().getApplicationContext()
				.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);

		try {

			// The settings JSON is stored under PAYMENT_SETTING; a missing value or malformed JSON
			// throws and lands in the catch below.
			mPaymentSettingData = JSONParsingData.getInstance().setPaymentSettingData(new JSONObject(prefs.getString(JSONConstants.PAYMENT_SETTING,
					null)));

			// for COD payment
			AppConstants.IS_COD = Integer.parseInt(mPaymentSettingData.getCod()) == 1 ? true : false;

			// Each flag must be integer text; a null or non-numeric value throws, and the screen
			// falls back to cash on delivery only.
			int is2CO    = Integer.parseInt(mPaymentSettingData.getIs2checkout() );
			int isStripe = Integer.parseInt(mPaymentSettingData.getStripe() );
			int isPaypal = Integer.parseInt(mPaymentSettingData.getPaypal() );
			int isCitrus = Integer.parseInt(mPaymentSettingData.getCitrus_payment() );
			int isCCAV   = Integer.parseInt(mPaymentSettingData.getCcavenue() );

			if ( is2CO == 1) {
				AppConstants.PAYMENT_TYPE =2; 
			}
			else if ( isStripe == 1) {
				AppConstants.PAYMENT_TYPE =3;
			}
			else if ( isCCAV == 1) {
				AppConstants.PAYMENT_TYPE =6;
			} 
			else if ( isCitrus == 1) {
				AppConstants.PAYMENT_TYPE =5;
			}
			else if ( isPaypal == 1) {
				AppConstants.PAYMENT_TYPE =4;
				
				// payment_live 1 selects the production environment and any other value the
				// sandbox; both use the client ID from the settings.
				PayPalConfiguration config = null;

				if ( AppConstants.payment_live == 1) {
					config =  new PayPalConfiguration().environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
							.clientId(mPaymentSettingData.getClient_id());
				}
				else {
					config =  new PayPalConfiguration().environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
							.clientId(mPaymentSettingData.getClient_id());
				}
				// The service is started with this configuration here, before onPayPalBuyPressed
				// later opens PaymentActivity.
				Intent intent = new Intent(getActivity(), PayPalService.class);
				intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
				getActivity().startService(intent);
			}
			else {
				AppConstants.PAYMENT_TYPE = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure initUI shows only the place-order button, because COD is forced on
			// and type 0 hides pay-now.
			AppConstants.IS_COD = true;
			AppConstants.PAYMENT_TYPE = 0;
		}
	}



	/**
	 * Stops PayPalService whether or not onCreate started it; the platform treats stopping a
	 * service that is not running as a no-op.
	 */
	@Override
	public void onDestroy() {
		getActivity().stopService(new Intent(getActivity(), PayPalService.class));
		super.onDestroy();
	}


	/**
	 * Inflates the checkout layout without a parent, applies the theme's primary color and sets
	 * the checkout title on the HolderActivity top bar, so the hosting activity must be a
	 * HolderActivity. initUI then wires all the views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = LayoutInflater.from(getActivity()).
				inflate(R.layout.delivery_address_layout_new, null);

		// The CatalogThemEntity colors must be strings that Color.parseColor accepts, such as
		// "#RRGGBB"; any other value throws here.
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		((HolderActivity)getActivity()).topbarLayout.setTitle(getString(R.string.menu_finalcheckout_header));
		initUI();

		return rootLayout;
	}

	/**
	 * Builds the screen for the current mode in Utility.menus_ApiResponse: DELIVERY labels speak
	 * of addresses, while PICKUP and DINE_IN speak of persons. It sets button visibility from the
	 * payment flags, fills the address list and preselects its first row. In PICKUP mode it also
	 * sets up the pickup-option picker.
	 */
	private void initUI() {
		// Reset so that a rebuilt view never keeps a selection that points at a row of an older
		// list.
		mSelectedItem = -1;
		// The database is opened only for the fill call and closed again before the address list
		// is read further down.
		DBProvider dbPro = DBProvider.getDatabaseHandle();
		dbPro.open();
		dbPro.getMenuTableManager().fillDeliveryAddresses();
		dbPro.close();

		addAnotherAddressButton = rootLayout.findViewById(R.id.addAnotherAddressButton);

		TextView title1 = (TextView) addAnotherAddressButton.findViewById(R.id.textTitle);
		title1.setTextSize(16);
		// Only DELIVERY shows the add-another-address label; PICKUP and DINE_IN both show the
		// add-another-person label.
		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
			title1.setText(getString(R.string.menu_finalcheckout_addanotheraddress));
		}
		else {
			title1.setText(getString(R.string.menu_finalcheckout_addanotherperson));
		}
		
		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP ||
				Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DINE_IN ) {
			((TextView) rootLayout.findViewById(R.id.TextView_topHeaderText)).setText(getResources().
					getString(R.string.menu_finalcheckout_list_person_header));
		}
		else {
			((TextView) rootLayout.findViewById(R.id.TextView_topHeaderText)).setText(getResources().
					getString(R.string.menu_finalcheckout_list_address_header));
		}

		((TextView) rootLayout.findViewById(R.id.TextView_topHeaderText)).setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
		((ImageView)rootLayout.findViewById(R.id.icon)).setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));

		// Both action buttons get rounded gradient backgrounds with corner radius 16: the
		// secondary button color here and on pay-now, and the primary button color on place-order.
		addAnotherAddressButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0f,16.0f,16.0f,16.0f,Color.parseColor(CatalogThemEntity.secondary_button_color)));
		addAnotherAddressButton.setOnClickListener(this);


		EditText_instruction = (EditText) rootLayout.findViewById(R.id.addressLine1Edit);

		placeOrderButton = rootLayout.findViewById(R.id.placeOrderButton);
		TextView title2 = (TextView) placeOrderButton.findViewById(R.id.textTitle);
		title2.setText(getString(R.string.menu_finalcheckout_placeOrder));
		TextView title3 = (TextView) placeOrderButton.findViewById(R.id.textSubTitle);
		// The subtitle on the place-order button names the cash method for DELIVERY and for
		// PICKUP; DINE_IN hides it.
		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
			title3.setVisibility(View.VISIBLE);
			title3.setText(getString(R.string.menu_checkoutorders_cod_delivery));
		}
		else if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP) {
			title3.setVisibility(View.VISIBLE);
			title3.setText(getString(R.string.menu_checkoutorders_cod_pickup));
		}
		else {
			title3.setVisibility(View.GONE);
		}

		placeOrderButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0f,16.0f,16.0f,16.0f,Color.parseColor(CatalogThemEntity.primary_button_color)));

		placeOrderButton.setOnClickListener(this);
		
		payNowButton = rootLayout.findViewById(R.id.payNowButton);
		TextView title  = (TextView) payNowButton.findViewById(R.id.textTitle);
		title.setText(getString(R.string.pay_now));
		payNowButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0f,16.0f,16.0f,16.0f,Color.parseColor(CatalogThemEntity.secondary_button_color)));
		payNowButton.setOnClickListener(this);

		// Visibility follows the flags set in onCreate: place-order needs COD, and pay-now needs a
		// gateway type other than 0. With COD off and type 0, both buttons are hidden.
		if ( AppConstants.IS_COD ) {
			placeOrderButton.setVisibility(View.VISIBLE);
		}
		else {
			placeOrderButton.setVisibility(View.GONE);
		}
		
		if  ( AppConstants.PAYMENT_TYPE != 0) {
			payNowButton.setVisibility(View.VISIBLE);
		}
		else {
			payNowButton.setVisibility(View.GONE);
		}

		ListView deliveryAddressListView = (ListView) rootLayout.findViewById(R.id.deliveryListView);

		// This call also resets mCheckBoxStateList to one false flag per address, so it must run
		// before the adapter draws any row.
		ArrayList<DeliveryAddress> addresses = getItemsFromDeliveryAddressList();
		// With no addresses the list gets no adapter and stays empty; placeOrder and pay-now then
		// ask the user to add one.
		if (addresses.size() > 0) {
			DeliveryAddressListAdapter adapter =
					new DeliveryAddressListAdapter(getActivity(), addresses);
			deliveryAddressListView.setAdapter(adapter);
			// Preselects the first address. getView builds a detached row whose click listener
			// runs the same toggle as a tap, setting flag 0 to true and mSelectedItem to 0, and
			// notifyDataSetChanged then redraws the visible rows.
			deliveryAddressListView.getAdapter().getView(0, null, null).performClick();
		}

		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP) {
			// Pickup options come from the cart location's properties as one comma-separated
			// string.
			String pickupOptions = Cart.
					getInstance().getLocationDataModel().getLocationPropertyDataModel().getPickup_options();

			// Only a non-empty string turns the picker on; otherwise the section stays as laid out
			// and no pickup choice is required.
			if ( pickupOptions != null && !pickupOptions.equalsIgnoreCase("") ) {
				isPickupOptionAvailable = true;
				LinearLayout sectionSpinner = (LinearLayout) rootLayout.findViewById(R.id.sectionSpinner);
				sectionSpinner.setVisibility(View.VISIBLE);

				// For example, "Front desk,Curbside" gives two choices; split keeps any spaces
				// around the commas and drops trailing empty parts.
				List<String> items = Arrays.asList(pickupOptions.split(","));
				// Copied into a final array so that the dialog listeners below can index it by the
				// tapped position.
				final String options[] = new String[items.size()];
				for ( int i = 0; i < items.size(); i++) {
					options[i] = items.get(i);
				}

				sectionSpinner.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap on the section builds a new list dialog; picking an entry shows
						// it in the location text and stores it in mSelectedPickupRecord.
						AlertDialog listDailog = new AlertDialog.Builder(getActivity())
						.setTitle(getResources().getString(R.string.select_pickup_option))
						.setItems(options, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								((TextView) rootLayout.findViewById(R.id.TextView_resturantLocation)).setText(options[which]);
								mSelectedPickupRecord = options[which];
								dialog.dismiss();
							}
						}).create();

						listDailog.show();
					}
				});

			}
		}
	}

	/**
	 * Returns the list held by the DeliveryAddressList singleton and resets mCheckBoxStateList to
	 * one false flag per entry; for example, three addresses give [false, false, false].
	 */
	private ArrayList<DeliveryAddress> getItemsFromDeliveryAddressList() {
		DeliveryAddressList deliveryAddressList = DeliveryAddressList.getInstance();

		ArrayList<DeliveryAddress> tmpList = deliveryAddressList.getListOfDeliveryAddresses();
		mCheckBoxStateList = new ArrayList<Boolean>();
		for (int i = 0; i < tmpList.size(); i++) {
			mCheckBoxStateList.add(false);
		}

		return tmpList;
	}

	/**
	 * Sends the order to URL_MENUS_PLACEORDER through PlaceOrderAsyncTask. The checks run in
	 * order: an empty address list, no selected row, then the login check, which opens the login
	 * screen and stops. It is reached from the place-order button and, with isCODButtonPressed
	 * false, from the PayPal result in onActivityResult.
	 */
	private void placeOrder(){

		if(DeliveryAddressList.getInstance().getListOfDeliveryAddresses().size()==0){
			Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_add_an_address), Toast.LENGTH_LONG).show();

		}else if (mSelectedItem == -1 ) {
			if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
				Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_select_an_address), Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_select_pickup), Toast.LENGTH_LONG).show();
			}
		}else if (!checkIfFanIDAvailable()) {
			return;
		} else {

			// The text is trimmed first, so whitespace-only input counts as empty, and the pickup
			// option goes in front on its own line. For example, pickup "Curbside" with an empty
			// box gives "Curbside\n", and both empty give "NONE".
			String specialInstructions = EditText_instruction.getText().toString().trim();

			if ( mSelectedPickupRecord != null && !mSelectedPickupRecord.equalsIgnoreCase("")) {
				specialInstructions = mSelectedPickupRecord + "\n" + specialInstructions;
			}

			if(specialInstructions.equals("")){
				specialInstructions = "NONE";
			}
			Cart.getInstance().setSpecialInstructions(specialInstructions);

			// mSelectedItem is a valid index here, because the checks above have already rejected
			// -1 and an empty list.
			DeliveryAddress deliveryAddress = DeliveryAddressList.getInstance().getListOfDeliveryAddresses().get(mSelectedItem);
			ShippingAddress shippingAddress = new ShippingAddress();
			shippingAddress.setName(deliveryAddress.getName());
			shippingAddress.setAddressLine1(deliveryAddress.getAddressLine1());
			shippingAddress.setAddressLine2("NA");
			shippingAddress.setCity(deliveryAddress.getCity());
			shippingAddress.setFanEmail(deliveryAddress.getEmail());
			shippingAddress.setPhone(deliveryAddress.getPhone());
			shippingAddress.setState("");
			shippingAddress.setZipcode(deliveryAddress.getAddressLine2());

			// The fan ID is stored in shared preferences as text, and parseInt requires it to be
			// numeric.
			String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
			if(fanid!=null){
				shippingAddress.setFanID(Integer.parseInt(fanid));
			}

			shippingAddress.setId(200);

			// A missing fan ID stops here with a generic error; the special instructions set above
			// stay in the cart.
			if(fanid==null){
				Toast.makeText(getActivity(), getResources().getString(R.string.menus_someting_went_wrong_please_try_after_some_time), Toast.LENGTH_LONG).show();
				return;
			}
			// APP_ID must also be numeric text for parseInt to succeed.
			Cart.getInstance().initShippingAddress(Integer.parseInt(AppConstants.APP_ID), Integer.parseInt(fanid), shippingAddress);

			// The handler field receives the outcome: what -1 opens the thank-you screen, and any
			// other value shows the ERROR text.
			PlaceOrderAsyncTask asyncTask = new PlaceOrderAsyncTask(getActivity(), handler, APIs.URL_MENUS_PLACEORDER);
			

			try {
				ArrayList<NameValuePair> nameValuePairs = Cart.getInstance().getCartNameValuePair();
				nameValuePairs.add(new BasicNameValuePair("apptab_id", AppConstants.APPTAB_ID));

				// Paid orders send the stored transactionID with the current PAYMENT_TYPE; for
				// example, a PayPal order sends its payment ID with type "4". Cash orders send "0"
				// for both fields.
				if ( !isCODButtonPressed ) {
					nameValuePairs.add(new BasicNameValuePair("transaction_id",
							transactionID  ));
					nameValuePairs.add(new BasicNameValuePair("transaction_type",
							AppConstants.PAYMENT_TYPE + ""  ));
				}
				else {
					nameValuePairs.add(new BasicNameValuePair("transaction_id",
							"0"  ));
					nameValuePairs.add(new BasicNameValuePair("transaction_type",
							"0"  ));
				}
				// The device identifier, the UI language code such as "en" and the source and
				// platform fields are added after the cart fields.
				nameValuePairs.add(new BasicNameValuePair("deviceId" ,Utility.getUniqueIdentifierOfDevice(getActivity())));

				nameValuePairs.add(new BasicNameValuePair("language" ,Locale.getDefault().getLanguage().toString()));

				nameValuePairs.add(new BasicNameValuePair("source" ,"android" ));
				nameValuePairs.add(new BasicNameValuePair("platform" ,"2" ));
				asyncTask.execute(nameValuePairs);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}

	/**
	 * Routes the three buttons. In PICKUP mode with pickup options on offer, every button,
	 * including add-address, is blocked with a toast until an option is chosen. Place-order marks
	 * the order as cash and calls placeOrder; pay-now repeats placeOrder's address and login
	 * checks before calling startPayment.
	 */
	@Override
	public void onClick(View v) {

		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP) {
			if ( isPickupOptionAvailable && (mSelectedPickupRecord == null || mSelectedPickupRecord.equalsIgnoreCase(""))) {
				Toast.makeText(getActivity(), getString(R.string.select_pickup_option),Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		switch (v.getId()) {
		// PICKUP and DINE_IN open the add-person screen and DELIVERY opens the add-address screen.
		// Both replace this fragment in rootFrameLayout and go on the back stack, so Back returns
		// here and the view is rebuilt.
		case R.id.addAnotherAddressButton:
			if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP ||
					Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DINE_IN ) {
				FragmentManager fragmentManager = getFragmentManager();
				AddAnotherPersonFragment fragment = new AddAnotherPersonFragment();
				FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAnotherPersonFragment");
				fragmentTransaction.addToBackStack("AddAnotherPersonFragment");
				fragmentTransaction.commit();
			}
			else {
				FragmentManager fragmentManager = getFragmentManager();
				AddAnotherAddressFragment fragment = new AddAnotherAddressFragment();
				FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAnotherAddressFragment");
				fragmentTransaction.addToBackStack("AddAnotherAddressFragment");
				fragmentTransaction.commit();
			}

			break;

		case R.id.placeOrderButton:
			// Set before placeOrder reads it, so the request carries the cash transaction values.
			isCODButtonPressed = true;
			placeOrder();
			break;
			
		case R.id.payNowButton:
			// Cleared here so that a later placeOrder from the PayPal result sends the real
			// transaction ID.
			isCODButtonPressed = false;
			if ( DeliveryAddressList.getInstance().getListOfDeliveryAddresses().size() == 0 ) {
				Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_add_an_address), Toast.LENGTH_LONG).show();
			}
			else if ( mSelectedItem == -1 ) {
				if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
					Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_select_an_address), Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(getActivity(), getResources().getString(R.string.menus_please_select_pickup), Toast.LENGTH_LONG).show();
				}
			}
			else if (checkIfFanIDAvailable()) {
				startPayment();
			}
			break;
		}
	}


	/**
	 * Starts the flow for AppConstants.PAYMENT_TYPE: 2 posts a generated checkout HTML page, 3
	 * opens the saved cards list, 4 launches PayPal, 5 opens a web view on a built URL, and 6
	 * posts the order to a separate endpoint. Types 2 and 6 answer through SetPostData and types 3
	 * and 4 through onActivityResult; 0 or any other value does nothing. Types 2, 5 and 6 index
	 * the address list with mSelectedItem, so it must be valid first.
	 */
	public void startPayment() {

		switch (AppConstants.PAYMENT_TYPE) {
		case 2:
			String checkoutURL = createHTMLParametersFor2CO();
			// Set before execute, so that SetPostData reads the reply as the order HTML result and
			// opens WebView2Checkout with its order_id.
			mRequestCode = 1;
			PostAsync async = new PostAsync(getActivity(), APIs.ORDER_HTML_URL);
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair( "order_html", checkoutURL ));
			async.setDataListoner(this);
			async.execute(nameValuePair);
			break;
		case 3:
			Intent cardsList = new Intent(getActivity(), CardsListActivity.class);
			// onActivityResult matches request code 1000 and sends the returned token with the
			// fields from createHTMLParametersForStripe.
			startActivityForResult(cardsList, 1000);
			break;
		case 4:
			onPayPalBuyPressed();	
			break;
			
		case 5:
			String url = createHTMLParametersForCitrus();  

			FragmentManager fragmentManager = getFragmentManager();
			Bundle bundle = new Bundle();
			// The web view gets the full URL under DATA_BUNDLE_WEB_URL, whereas types 2 and 6
			// later pass it an ORDER_ID instead.
			WebView2Checkout fragment = new WebView2Checkout();
			bundle.putString("DATA_BUNDLE_WEB_URL", url);
			fragment.setArguments(bundle);
			FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "WebView2Checkout");
			fragmentTransaction.addToBackStack("WebView2Checkout");
			fragmentTransaction.commit();
			break;

		case 6:

			// Type 6 repeats placeOrder's preparation (instructions, shipping address and fan ID
			// check) but posts to URL_MENUS_PLACEORDER_CC_AVENUE through PostAsync.
			String specialInstructions = EditText_instruction.getText().toString().trim();

			if ( mSelectedPickupRecord != null && !mSelectedPickupRecord.equalsIgnoreCase("")) {
				specialInstructions = mSelectedPickupRecord + "\n" + specialInstructions;
			}

			if(specialInstructions.equals("")){
				specialInstructions = "NONE";

			}
			Cart.getInstance().setSpecialInstructions(specialInstructions);
			DeliveryAddress deliveryAddress = DeliveryAddressList.getInstance().getListOfDeliveryAddresses().get(mSelectedItem);
			ShippingAddress shippingAddress = new ShippingAddress();
			shippingAddress.setName(deliveryAddress.getName());
			shippingAddress.setAddressLine1(deliveryAddress.getAddressLine1());
			shippingAddress.setAddressLine2("NA");
			shippingAddress.setCity(deliveryAddress.getCity());
			shippingAddress.setFanEmail(deliveryAddress.getEmail());
			shippingAddress.setPhone(deliveryAddress.getPhone());
			shippingAddress.setState("");
			shippingAddress.setZipcode(deliveryAddress.getAddressLine2());

			String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
			if(fanid!=null){
				shippingAddress.setFanID(Integer.parseInt(fanid));
			}

			shippingAddress.setId(200);

			if(fanid==null){
				Toast.makeText(getActivity(), getResources().getString(R.string.menus_someting_went_wrong_please_try_after_some_time), Toast.LENGTH_LONG).show();
				return;
			}
			Cart.getInstance().initShippingAddress(Integer.parseInt(AppConstants.APP_ID), Integer.parseInt(fanid), shippingAddress);

			// Code 10 makes SetPostData open WebView2Checkout with the returned order_id instead
			// of treating the reply as a final status.
			mRequestCode = 10;
			PostAsync async1 = new PostAsync(getActivity(), APIs.URL_MENUS_PLACEORDER_CC_AVENUE);
			async1.setDataListoner(this);
			try {
				ArrayList<NameValuePair> nameValuePairs = Cart.getInstance().getCartNameValuePair();
				nameValuePairs.add(new BasicNameValuePair("apptab_id", AppConstants.APPTAB_ID));

				// When reached through pay-now the flag is false, so the stored transactionID and
				// type "6" are sent; the other branch sends "0" and "6".
				if ( !isCODButtonPressed ) {
					nameValuePairs.add(new BasicNameValuePair("transaction_id",
							transactionID  ));
					nameValuePairs.add(new BasicNameValuePair("transaction_type",
							AppConstants.PAYMENT_TYPE + ""  ));
				}
				else {
					nameValuePairs.add(new BasicNameValuePair("transaction_id",
							"0"  ));
					nameValuePairs.add(new BasicNameValuePair("transaction_type",
							"6"  ));
				}
				nameValuePairs.add(new BasicNameValuePair("deviceId" ,Utility.getUniqueIdentifierOfDevice(getActivity())));

				nameValuePairs.add(new BasicNameValuePair("language" ,Locale.getDefault().getLanguage().toString()));

				nameValuePairs.add(new BasicNameValuePair("source" ,"android" ));
				nameValuePairs.add(new BasicNameValuePair("platform" ,"2" ));
				async1.execute(nameValuePairs);

			} catch (JSONException e) {
				e.printStackTrace();
			}	
			break;

		default:
			break;
		}
	}


	/**
	 * Opens PayPal's PaymentActivity as an immediate sale of the cart total in the location's
	 * currency. The description is APP_NAME plus the mode, for example "Shop/PICKUP"; DINE_IN and
	 * any other mode give "DINE-IN". Request code 0 sends the result to the PayPal branch of
	 * onActivityResult.
	 */
	public void onPayPalBuyPressed() {
		String totalPrice = Cart.getInstance().getCartItemsTotalPrice() + "";
		String currency  = Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getCode();

		String desc = AppConstants.APP_NAME + "/";

		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() ==  RestaurantOptionsEnum.DELIVERY) {
			desc = desc + "DELIVERY";
		}
		else if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() ==  RestaurantOptionsEnum.PICKUP) {
			desc = desc + "PICKUP";
		}
		else {
			desc = desc + "DINE-IN";
		}

		// The total goes through its string form into BigDecimal, so it must print as a plain
		// decimal number.
		PayPalPayment payment = new PayPalPayment( new BigDecimal(totalPrice) , currency , desc,
				PayPalPayment.PAYMENT_INTENT_SALE);
		Intent intent = new Intent(getActivity(), PaymentActivity.class);

		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

		startActivityForResult(intent, 0);
	}

	/**
	 * Handles both external screens, testing the branches in order. A PayPal success (code 0) puts
	 * response.id from the confirmation JSON into transactionID and calls placeOrder. A card-list
	 * success (code 1000) sends the returned token. A cancel from either screen is only logged,
	 * and a RESULT_OK for code 1000 fails the first branch's code check and so reaches the last
	 * branch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == getActivity().RESULT_OK && requestCode == 0) {
			PaymentConfirmation confirm =
					data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
			if (confirm != null) {
				try {
					Log.i("paymentExample", confirm.toJSONObject().toString(4));

					// The confirmation is printed as JSON with indent 4 and parsed again; the id
					// of its response object becomes the paid transaction ID.
					transactionID = new JSONObject(confirm.toJSONObject().toString(4)).getJSONObject("response").getString("id");
					placeOrder();

				} catch (JSONException e) {
					Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
				}
			}
		}
		else if (resultCode == getActivity().RESULT_CANCELED) {
			Log.i("paymentExample", "The user canceled.");
		}
		else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
			Log.i(
					"paymentExample",
					"An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
		}
		else if (resultCode == getActivity().RESULT_OK && requestCode == 1000) {
			if(data!=null){
				// A token of "" or "-1" means no card was chosen, and nothing is sent.
				if(!data.getStringExtra("TOKEN").equals("") && !data.getStringExtra("TOKEN").equals("-1")){
					SELECTED_STRIPE_TOKEN = data.getStringExtra("TOKEN");
					ArrayList<NameValuePair> pairs  = createHTMLParametersForStripe();
					// Code 2 sends the reply to the default branch of SetPostData, which checks
					// the STATUS field.
					mRequestCode = 2;
					PostAsync async = new PostAsync(getActivity(), APIs.STRIPE_PAYMENT_URL);
					async.setDataListoner(this);
					async.execute(pairs);
				}
			}
		}
	}

	/**
	 * Builds the form fields for the card-token payment at STRIPE_PAYMENT_URL: the demo flag, IDs,
	 * instructions, amount, the shipping address as JSON text, the JSON of every cart item, the
	 * order type, the fixed transaction type "3" with ID "0", currency, language, token and device
	 * ID. It reads mSelectedItem and SELECTED_STRIPE_TOKEN, so both must be set first.
	 */
	private ArrayList<NameValuePair>  createHTMLParametersForStripe() {

		String specialInstructions = EditText_instruction.getText().toString().trim();

		if ( mSelectedPickupRecord != null && !mSelectedPickupRecord.equalsIgnoreCase("")) {
			specialInstructions = mSelectedPickupRecord + "\n" + specialInstructions;
		}

		if(specialInstructions.equals("")){
			specialInstructions = "NONE";

		}


		// mSelectedItem is read unchecked; this path starts from pay-now, whose checks already
		// required a valid selection.
		DeliveryAddress deliveryAddress = DeliveryAddressList.getInstance().getListOfDeliveryAddresses().get(mSelectedItem);
		ShippingAddress shippingAddress = new ShippingAddress();
		shippingAddress.setName(deliveryAddress.getName());
		shippingAddress.setAddressLine1(deliveryAddress.getAddressLine1());
		shippingAddress.setAddressLine2("NA");
		shippingAddress.setCity(deliveryAddress.getCity());
		shippingAddress.setFanEmail(deliveryAddress.getEmail());
		shippingAddress.setPhone(deliveryAddress.getPhone());
		shippingAddress.setState("");
		shippingAddress.setZipcode(deliveryAddress.getAddressLine2());

		String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
		if(fanid!=null){
			shippingAddress.setFanID(Integer.parseInt(fanid));
		}


		JSONObject shippingAddressObject = new JSONObject();
		try {

			shippingAddressObject.put("name", shippingAddress.getName());
			shippingAddressObject.put("email", shippingAddress.getFanEmail());
			shippingAddressObject.put("phone", shippingAddress.getPhone());
			shippingAddressObject.put("address_line_1", shippingAddress.getAddressLine1());

			shippingAddressObject.put("address_line_2", (shippingAddress.getAddressLine2() == null) ? "NA": shippingAddress.getAddressLine2());
			shippingAddressObject.put("city", shippingAddress.getCity());
			shippingAddressObject.put("zipcode", shippingAddress.getZipcode());


		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayList<CartItem> tmpCartItems = new ArrayList<CartItem>();
		for (CartItem cartItem : Cart.getInstance().getCartItems()) {
			try {
				if (cartItem.getItemCount() != 0) {
					tmpCartItems.add((CartItem) cartItem.clone());
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		ArrayList<String> cartItems = new ArrayList<String>();
		for (int i = 0; i < tmpCartItems.size(); i++) {

			String options = "";
			String addons = "";

			if ( tmpCartItems.get(i).getOptionsList() != null && tmpCartItems.get(i).getOptionsList().size() > 0 ) {
				for ( int j = 0; j < tmpCartItems.get(i).getOptionsList().size(); j++) {
					CartItemOption optionItem = tmpCartItems.get(i).getOptionsList().get(j);
					if ( options.equals("")) {
						options = optionItem.getName();
					}
					else {
						options = options + ", " + optionItem.getName();
					}
				}
			}

			if ( tmpCartItems.get(i).getAddonList() != null &&
					tmpCartItems.get(i).getAddonList() != null && tmpCartItems.get(i).getAddonList().size() > 0 ) {
				for ( int j = 0; j < tmpCartItems.get(i).getAddonList().size(); j++) {
					CartItemAddon addonItem = tmpCartItems.get(i).getAddonList().get(j);
					if ( addons.equals("")) {
						addons = addons + addonItem.getName();
					}
					else {
						addons = addons + ", " + addonItem.getName();
					}
				}
			}

			cartItems.add( tmpCartItems.get(i).getName() + "(With Addons: " + ( addons.equalsIgnoreCase("") ? "NONE" : addons ) 
					+ " & Options: " + ( options.equalsIgnoreCase("") ? "NONE" : options) + ")");
		}

		JSONArray itemsArray = new JSONArray();

		// The items array takes the JSON of every cart item, including items with a count of 0.
		for (int i = 0; i < Cart.getInstance().getCartItems().size(); i++) {
			itemsArray.put(Cart.getInstance().getCartItems().get(i).getCartJsonObject());
		}


		// These fields are built one by one here instead of coming from getCartNameValuePair as in
		// placeOrder.
		ArrayList<NameValuePair > nameValuePairs = new ArrayList<NameValuePair>();

		// demo is "N" for live payments (payment_live 1) and "Y" otherwise.
		if ( AppConstants.payment_live == 1) {
			nameValuePairs.add(new BasicNameValuePair("demo", "N"));
		}
		else {
			nameValuePairs.add(new BasicNameValuePair("demo", "Y"));
		}

		nameValuePairs.add(new BasicNameValuePair("apptab_id", AppConstants.APPTAB_ID));
		nameValuePairs.add(new BasicNameValuePair("location_id", ""+Cart.getInstance().getLocationDataModel().getId()));
		nameValuePairs.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
		nameValuePairs.add(new BasicNameValuePair("fan_id", StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null)));
		nameValuePairs.add(new BasicNameValuePair("special_instruction", specialInstructions));
		nameValuePairs.add(new BasicNameValuePair("amount", "" + Cart.getInstance().getCartItemsTotalPrice()));
		nameValuePairs.add(new BasicNameValuePair("ShippingAddress", "" +shippingAddressObject.toString()));
		nameValuePairs.add(new BasicNameValuePair("items", "" +itemsArray.toString()));


		// Order type codes are DELIVERY 2, DINE_IN 3 and anything else, PICKUP included, 1; the
		// 2CO form and the citrus URL use the same mapping.
		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() ==  RestaurantOptionsEnum.DELIVERY) {
			nameValuePairs.add(new BasicNameValuePair("ordertype", "2"));
		}
		else if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DINE_IN ) {
			nameValuePairs.add(new BasicNameValuePair("ordertype", "3"));
		}
		else {
			nameValuePairs.add(new BasicNameValuePair("ordertype", "1"));
		}

		nameValuePairs.add(new BasicNameValuePair("transaction_type", "3"));
		nameValuePairs.add(new BasicNameValuePair("transaction_id", "0"));

		nameValuePairs.add(new BasicNameValuePair("platform", "2"));
		nameValuePairs.add(new BasicNameValuePair("source", "android"));
		// The currency is the location's currency code, the same one that onPayPalBuyPressed uses.
		nameValuePairs.add(new BasicNameValuePair("currency_code", Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getCode()));

		nameValuePairs.add(new BasicNameValuePair("language" ,Locale.getDefault().getLanguage().toString()));
		nameValuePairs.add(new BasicNameValuePair("token", SELECTED_STRIPE_TOKEN));
		nameValuePairs.add(new BasicNameValuePair("deviceId" ,Utility.getUniqueIdentifierOfDevice(getActivity())));

		return nameValuePairs;
	}

	// Escapes a value for use inside a single-quoted HTML attribute
	private String escapeHtmlAttribute(Object value) {
		// String.valueOf turns null into the text "null"; htmlEncode also escapes the apostrophe,
		// so a name like O'Neil becomes O&#39;Neil and cannot close the single-quoted value.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Builds a complete HTML page holding a hidden form that posts to the 2checkout.com purchase
	 * URL. The page shows the total and carries one line item for the whole order (price = cart
	 * total, quantity 1), the buyer details from the selected address, the location's state, zip
	 * and country, and the same order fields the other paths send, with transaction type "2".
	 * startPayment posts the returned text to ORDER_HTML_URL as order_html.
	 */
	private String createHTMLParametersFor2CO() {
		ArrayList<CartItem> tmpCartItems = new ArrayList<CartItem>();
		for (CartItem cartItem : Cart.getInstance().getCartItems()) {
			try {
				if (cartItem.getItemCount() != 0) {
					tmpCartItems.add((CartItem) cartItem.clone());
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		ArrayList<String> cartItems = new ArrayList<String>();
		for (int i = 0; i < tmpCartItems.size(); i++) {

			String options = "";
			String addons = "";

			if ( tmpCartItems.get(i).getOptionsList() != null && tmpCartItems.get(i).getOptionsList().size() > 0 ) {
				for ( int j = 0; j < tmpCartItems.get(i).getOptionsList().size(); j++) {
					CartItemOption optionItem = tmpCartItems.get(i).getOptionsList().get(j);
					if ( options.equals("")) {
						options = optionItem.getName();
					}
					else {
						options = options + ", " + optionItem.getName();
					}
				}
			}

			if ( tmpCartItems.get(i).getAddonList() != null &&
					tmpCartItems.get(i).getAddonList() != null && tmpCartItems.get(i).getAddonList().size() > 0 ) {
				for ( int j = 0; j < tmpCartItems.get(i).getAddonList().size(); j++) {
					CartItemAddon addonItem = tmpCartItems.get(i).getAddonList().get(j);
					if ( addons.equals("")) {
						addons = addons + addonItem.getName();
					}
					else {
						addons = addons + ", " + addonItem.getName();
					}
				}
			}

			cartItems.add( tmpCartItems.get(i).getName() + "(With Addons: " + ( addons.equalsIgnoreCase("") ? "NONE" : addons ) 
					+ " & Options: " + ( options.equalsIgnoreCase("") ? "NONE" : options) + ")");
		}


		// Is_Live is "N" when payment_live is 1 and "Y" otherwise; it fills the form's demo field.
		String Is_Live = (AppConstants.payment_live == 1) ? "N" : "Y";

		String currency = Utility.appCurrency;

		// On SDK levels below 11, a currency equal to that entity string is replaced by the text
		// of the app_currency_rupee_rs resource.
		if ( currency.equalsIgnoreCase("&#8377") )
			if ( Build.VERSION.SDK_INT < 11)
				currency = getActivity().getString(R.string.app_currency_rupee_rs)   ;

		String htmlParam  = ("<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">" );

		htmlParam += "<style type=\"text/css\">" +
				".main_container {"+
				"height:auto;"+
				"font-family:Arial, Helvetica, sans-serif;"+
				"background-color:#fff;"+
				"border-radius:18px;"+
				"border: #aeafb3 2px solid;"+
				"position:relative;"+
				"padding:5px;"+
				"margin-top:60px}"+

				"hr {"+
				"border:1px solid #d0d0d0;"+
				"margin:8px 0;"+
				"}"+

				".click_to {"+
				"background-color: #3b5999;"+
				"-moz-border-radius: 10px;"+
				"-webkit-border-radius: 8px;"+
				"border-radius: 8px;"+
				"border: 1px solid #124d77;"+
				"display:inline-block;"+
				"cursor: pointer;"+
				"color: #ffffff;"+
				"font-family: arial;"+
				"font-size: 1.1em;"+
				"font-weight: bold;"+
				"padding: 8px 30px 8px 30px;"+
				"text-decoration: none;"+
				"text-shadow: 0px 1px 0px #154682;"+
				"}"+

				".click_to:hover {"+
				"background-color:#3b5999;"+
				"}"+

				".click_to:active {"+
				"position:relative;"+
				"top:1px;"+
				"}"+

				"p{font-size: 1em;color: #000;line-height: 24px;}"+
				"</style>";


		// When #ajax_bt is clicked, the script hides the note, sets the button text to
		// "loading...", shows #loadImg and submits #myform.
		htmlParam +="<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/1.8.2/jquery.min.js\"></script><script type=\"text/javascript\">$(document).ready(function(){$('#ajax_bt').on('click', function(e) {e.preventDefault();$('#textSpan').hide();$('#ajax_bt').attr('value', 'loading...');$('#ajax_bt').width('160px');$('#loadImg').show();$('#ajax_div').css('text-align', 'center');$('#myform').submit();});});</script>";

		// The heading shows the currency text followed by the cart total as Java prints it.
		htmlParam +="</head><body><div class=\"main_container\">   <div style=\"text-align:center;margin-bottom:10px; font-size:20px;font-weight:bold;\">" +
				"Total Amount <span style=\"font-size:14px;\">(including taxes): " + currency +"</span>" + Cart.getInstance().getCartItemsTotalPrice()   + "</div>";

		htmlParam +="<form name=\"myform\" id=\"myform\" action='"
				+ "https://www.2checkout.com/checkout/purchase'"
				+ " method='post' >";

		htmlParam +="<input type='hidden' name='sid' value='YOUR_2CO_SELLER_ID' />" +
				"<input type='hidden' name='mode' value='2CO' />" +
				"<input type='hidden' name='demo' value='"+ Is_Live +"' />";

		// The loop runs once and emits li_0_name, li_0_price and li_0_quantity; every mode other
		// than DELIVERY, DINE_IN included, is labelled "Pickup Order".
		for (int i = 0; i < 1; i++) {
			if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
				htmlParam += "<input type='hidden' name='li_" + i + "_name' value='" + "Delivery Order"
						+ "' />";
			}
			else {
				htmlParam += "<input type='hidden' name='li_" + i + "_name' value='" + "Pickup Order"
						+ "' />";

			}
			htmlParam += "<input type='hidden' name='li_" + i + "_price' value='"
					+ Cart.getInstance().getCartItemsTotalPrice() + "' />";

			htmlParam += "<input type='hidden' name='li_" + i + "_quantity' value='" + "1" + "' />";

		}

		// Values the customer typed go through escapeHtmlAttribute because they sit inside
		// single-quoted attribute values.
		DeliveryAddress deliveryAddress = DeliveryAddressList.getInstance().getListOfDeliveryAddresses().get(mSelectedItem);

		htmlParam +="<input type='hidden' name='card_holder_name' value='"+ escapeHtmlAttribute( deliveryAddress.getName() ) +"' />";
		htmlParam +="<input type='hidden' name='email' value='"+escapeHtmlAttribute(deliveryAddress.getEmail())+"' />";
		htmlParam +="<input type='hidden' name='phone' value='" + escapeHtmlAttribute(deliveryAddress.getPhone()) +"' />";
		htmlParam +="<input type='hidden' name='street_address' value='"+ escapeHtmlAttribute( deliveryAddress.getAddressLine1() )+"' />";
		htmlParam +="<input type='hidden' name='street_address2' value='NA' />";
		htmlParam +="<input type='hidden' name='city' value='"+ escapeHtmlAttribute( deliveryAddress.getCity())+"' />";
		// State, zip and country come from the store location, not from the selected address.
		htmlParam +="<input type='hidden' name='state' value='"+ Cart.getInstance().getLocationDataModel().getState() +"' />";
		htmlParam +="<input type='hidden' name='zip' value='"+ Cart.getInstance().getLocationDataModel().getZipcode()+"' />";
		htmlParam +="<input type='hidden' name='country' value='"+ Cart.getInstance().getLocationDataModel().getCountryDataModel().getShort_name() +"' />";

		htmlParam +="<input type='hidden' name='location_id' value='"+ Cart.getInstance().getLocationDataModel().getId() +"' />";
		htmlParam +="<input type='hidden' name='mobapp_id' value='"+ Integer.parseInt(AppConstants.APP_ID) +"' />";
		htmlParam +="<input type='hidden' name='fan_id' value='"+ StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null) +"' />";
		String specialInstructions = EditText_instruction.getText().toString().trim();

		if ( mSelectedPickupRecord != null && !mSelectedPickupRecord.equalsIgnoreCase("")) {
			specialInstructions = mSelectedPickupRecord + "\n" + specialInstructions;
		}

		if (specialInstructions.equals(""))
			specialInstructions = "NONE";

		// The pickup option and its newline are encoded together with the instructions; htmlEncode
		// leaves the newline as it is.
		htmlParam +="<input type='hidden' name='special_instruction' value='"+ escapeHtmlAttribute(specialInstructions)  +"' />";
		htmlParam +="<input type='hidden' name='amount' value='"+ Cart.getInstance().getCartItemsTotalPrice()  +"' />";
		htmlParam +="<input type='hidden' name='deviceId' value='"+ Utility.getUniqueIdentifierOfDevice(getActivity())  +"' />";

		ShippingAddress shippingAddress = new ShippingAddress();
		shippingAddress.setName(deliveryAddress.getName());
		shippingAddress.setAddressLine1(deliveryAddress.getAddressLine1());
		shippingAddress.setAddressLine2("NA");
		shippingAddress.setCity(deliveryAddress.getCity());
		shippingAddress.setFanEmail(deliveryAddress.getEmail());
		shippingAddress.setPhone(deliveryAddress.getPhone());
		shippingAddress.setState("");
		shippingAddress.setZipcode(deliveryAddress.getAddressLine2());

		String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
		if(fanid!=null){
			shippingAddress.setFanID(Integer.parseInt(fanid));
		}

		// Unlike the card and citrus paths, this shipping object has no zipcode key.
		JSONObject shippingAddressObject = new JSONObject();
		try {

			shippingAddressObject.put("name", shippingAddress.getName());
			shippingAddressObject.put("email", shippingAddress.getFanEmail());
			shippingAddressObject.put("phone", shippingAddress.getPhone());
			shippingAddressObject.put("address_line_1", shippingAddress.getAddressLine1());

			shippingAddressObject.put("address_line_2", (shippingAddress.getAddressLine2() == null) ? "NA": shippingAddress.getAddressLine2());
			shippingAddressObject.put("city", shippingAddress.getCity());


		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON text is encoded as an attribute value, so its double quotes become &quot; in
		// the page.
		htmlParam +="<input type='hidden' name='ShippingAddress' value='"+ escapeHtmlAttribute(shippingAddressObject.toString())  +"' />" ;

		JSONArray itemsArray = new JSONArray();

		for (int i = 0; i < Cart.getInstance().getCartItems().size(); i++) {
			itemsArray.put(Cart.getInstance().getCartItems().get(i).getCartJsonObject());
		}


		htmlParam +="<input type='hidden' name='items' value='"+ escapeHtmlAttribute(itemsArray.toString())  +"' />" ;

		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() ==  RestaurantOptionsEnum.DELIVERY) {
			htmlParam +="<input type='hidden' name='ordertype' value='2' />" ; 
		}
		else if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() ==  RestaurantOptionsEnum.DINE_IN) {
			htmlParam +="<input type='hidden' name='ordertype' value='3' />" ; 
		}
		else {
			htmlParam +="<input type='hidden' name='ordertype' value='1' />" ; 
		}

		// transaction_type "2" marks this path, and the transaction ID is sent as "0".
		htmlParam +="<input type='hidden' name='transaction_type' value='2' />" ;
		htmlParam +="<input type='hidden' name='transaction_id' value='0' />" ;
		htmlParam +="<input type='hidden' name='platform' value='2' />" ;
		htmlParam +="<input type='hidden' name='source' value='android' />" ;

		htmlParam +="<input type='hidden' name='language' value='" + Locale.getDefault().getLanguage().toString()  + "' />" ;
		htmlParam +="<input type='hidden' name='currency_code' value='" + Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getCode()
				+ "' />" ;

		htmlParam +=
				"<input type='hidden' name='x_receipt_link_url' value='https://www.shopapp.example/orders/processorder' />"
				;
		// The visible button has type button rather than submit, so only the script in the head
		// submits the form.
		htmlParam +=
				"<h1 style=\"text-align: center;font-size: 1.1em;\"><input id=\"ajax_bt\" type=\"button\" class=\"click_to\" value=\"CLICK TO PROCEED\" align=\"middle\"></h1></form>" +
						"<hr>" +
						"<p id=\"ajax_div\"><img src='" + "https://www.shopapp.example/img/loader.gif" + "' id=\"loadImg\" style=\"display:none;\" /><span id=\"textSpan\" style=\"font-size:18px;\">Note : By clicking on the above, you will be directed towards our secure payment gateway for collecting your payment information.</span></p>" +
						" </div><div style=\"height:100px;\">" +
						"<script src=\"https://www.2checkout.com/static/checkout/javascript/direct.min.js\"></script>" +
						"</div></body></html>";


		return htmlParam;
	}

	/**
	 * Builds a URL by appending query parameters to APIs.CITRUS_PAYMENT_URL; startPayment type 5
	 * loads it in WebView2Checkout. The first parameter, demo, is appended with no separator, so
	 * the base URL must already end in one, such as "?".
	 */
	private String createHTMLParametersForCitrus() {

		String specialInstructions = EditText_instruction.getText().toString().trim();

		if ( mSelectedPickupRecord != null && !mSelectedPickupRecord.equalsIgnoreCase("")) {
			specialInstructions = mSelectedPickupRecord + "\n" + specialInstructions;
		}

		if(specialInstructions.equals("")){
			specialInstructions = "NONE";

		}


		// Reads mSelectedItem unchecked; pay-now's checks run before startPayment calls this.
		DeliveryAddress deliveryAddress = DeliveryAddressList.getInstance().getListOfDeliveryAddresses().get(mSelectedItem);
		ShippingAddress shippingAddress = new ShippingAddress();
		shippingAddress.setName(deliveryAddress.getName());
		shippingAddress.setAddressLine1(deliveryAddress.getAddressLine1());
		shippingAddress.setAddressLine2("NA");
		shippingAddress.setCity(deliveryAddress.getCity());
		shippingAddress.setFanEmail(deliveryAddress.getEmail());
		shippingAddress.setPhone(deliveryAddress.getPhone());
		shippingAddress.setState("");
		shippingAddress.setZipcode(deliveryAddress.getAddressLine2());

		String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
		if(fanid!=null){
			shippingAddress.setFanID(Integer.parseInt(fanid));
		}


		JSONObject shippingAddressObject = new JSONObject();
		try {

			shippingAddressObject.put("name", shippingAddress.getName());
			shippingAddressObject.put("email", shippingAddress.getFanEmail());
			shippingAddressObject.put("phone", shippingAddress.getPhone());
			shippingAddressObject.put("address_line_1", shippingAddress.getAddressLine1());

			shippingAddressObject.put("address_line_2", (shippingAddress.getAddressLine2() == null) ? "NA": shippingAddress.getAddressLine2());
			shippingAddressObject.put("city", shippingAddress.getCity());
			shippingAddressObject.put("zipcode", shippingAddress.getZipcode());


		} catch (JSONException e) {
			e.printStackTrace();
		}


		ArrayList<CartItem> tmpCartItems = new ArrayList<CartItem>();
		for (CartItem cartItem : Cart.getInstance().getCartItems()) {
			try {
				if (cartItem.getItemCount() != 0) {
					tmpCartItems.add((CartItem) cartItem.clone());
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		ArrayList<String> cartItems = new ArrayList<String>();
		for (int i = 0; i < tmpCartItems.size(); i++) {

			String options = "";
			String addons = "";

			if ( tmpCartItems.get(i).getOptionsList() != null && tmpCartItems.get(i).getOptionsList().size() > 0 ) {
				for ( int j = 0; j < tmpCartItems.get(i).getOptionsList().size(); j++) {
					CartItemOption optionItem = tmpCartItems.get(i).getOptionsList().get(j);
					if ( options.equals("")) {
						options = optionItem.getName();
					}
					else {
						options = options + ", " + optionItem.getName();
					}
				}
			}

			if ( tmpCartItems.get(i).getAddonList() != null &&
					tmpCartItems.get(i).getAddonList() != null && tmpCartItems.get(i).getAddonList().size() > 0 ) {
				for ( int j = 0; j < tmpCartItems.get(i).getAddonList().size(); j++) {
					CartItemAddon addonItem = tmpCartItems.get(i).getAddonList().get(j);
					if ( addons.equals("")) {
						addons = addons + addonItem.getName();
					}
					else {
						addons = addons + ", " + addonItem.getName();
					}
				}
			}

			cartItems.add( tmpCartItems.get(i).getName() + "(With Addons: " + ( addons.equalsIgnoreCase("") ? "NONE" : addons ) 
					+ " & Options: " + ( options.equalsIgnoreCase("") ? "NONE" : options) + ")");
		}

		JSONArray itemsArray = new JSONArray();

		for (int i = 0; i < Cart.getInstance().getCartItems().size(); i++) {
			itemsArray.put(Cart.getInstance().getCartItems().get(i).getCartJsonObject());
		}

		// Only the instructions, the shipping JSON and the items are percent-encoded, so "no
		// onions" becomes "no%20onions"; the other values are appended as they are and must not
		// contain "&" or spaces.
		String citrusPaymentURL  = APIs.CITRUS_PAYMENT_URL;


		// demo follows the same rule as the other paths: "N" when payment_live is 1.
		if ( AppConstants.payment_live == 1) {
			citrusPaymentURL += "demo=N";
		}
		else {
			citrusPaymentURL += "demo=Y";
		}

		citrusPaymentURL += "&apptab_id="			+ AppConstants.APPTAB_ID;
		citrusPaymentURL	+= "&location_id="		+ Cart.getInstance().getLocationDataModel().getId();
		citrusPaymentURL += "&mobapp_id="			+ AppConstants.APP_ID;
		citrusPaymentURL += "&fan_id="			+ StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
		citrusPaymentURL += "&special_instruction="  + Uri.encode(specialInstructions);
		citrusPaymentURL += "&amount="			+ Cart.getInstance().getCartItemsTotalPrice();
		citrusPaymentURL += "&ShippingAddress="	+ Uri.encode(shippingAddressObject.toString());
		citrusPaymentURL += "&items="			+ Uri.encode(itemsArray.toString()); 

		if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() ==  RestaurantOptionsEnum.DELIVERY) {
			citrusPaymentURL += "&ordertype=2";
		}
		else if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() ==  RestaurantOptionsEnum.DINE_IN) {
			citrusPaymentURL += "&ordertype=3";
		}
		else {
			citrusPaymentURL += "&ordertype=1";
		}

		// transaction_type "5" marks this path, with transaction ID "0".
		citrusPaymentURL += "&transaction_type=5"; 
		citrusPaymentURL += "&transaction_id=0";
		citrusPaymentURL += "&platform=2";
		citrusPaymentURL += "&source=android"; 
		citrusPaymentURL += "&currency_code=" + Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getCode();  
		citrusPaymentURL += "&language=" + Locale.getDefault().getLanguage().toString();
		citrusPaymentURL += "&deviceId=" + Utility.getUniqueIdentifierOfDevice(getActivity());

		return citrusPaymentURL;
	}

	/**
	 * Calls initFBHandle and initTWHandle on SocialManager, then reports whether a user is logged
	 * in. If not, it opens the login fragment and returns false, and its callers stop without
	 * showing any other message.
	 */
	private boolean checkIfFanIDAvailable() {
		SocialManager.getInstance().initFBHandle(getActivity());
		SocialManager.getInstance().initTWHandle(getActivity());

		if(!SocialManager.getInstance().isUserLoggedIn(getActivity())){
			SocialManager.getInstance().openLoginFragment(getActivity(), null);
			return false;
		}else{
			StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
			return true;
		}


	}

	/**
	 * Posts form fields to a URL off the main thread behind a progress dialog and turns the JSON
	 * reply into a Message for the given handler: what -1 when result.success is true, otherwise
	 * an ERROR string with what 0. As an inner class it reads string resources through the
	 * enclosing fragment, which must still be attached when the reply arrives.
	 */
	class PlaceOrderAsyncTask extends AsyncTask<List<NameValuePair>, Void, String>{

		private Handler mHandler = null;
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
		 */
		private ProgressDialog mProgressDialog = null;
		private Context mContext = null;
		private String mURLStrng;

		// Constructor
		public PlaceOrderAsyncTask(Context context, Handler handler, String urlString){
			mHandler = handler;
			mContext = context;
			mURLStrng = urlString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			// A null or empty body, as after a network failure or a null field list, becomes the
			// generic error.
			if(result==null || result.equals("")){
				bundle.putString("ERROR", getResources().getString(R.string.menus_someting_went_wrong_please_try_after_some_time));
				message.what = 0;
				message.setData(bundle);
			}else{
				try {
					// The reply must be an object holding a result object; a missing key throws
					// JSONException and becomes the generic error.
					JSONObject resultObject = new JSONObject(result).getJSONObject("result");
					if(resultObject.has("success")){
						if(resultObject.getBoolean("success")){

							// A success:false reply leaves what at its default of 0 and carries
							// the server's error text.
							message.what = -1;
						}else{
							bundle.putString("ERROR", resultObject.getString("error"));
							message.setData(bundle);
						}
					}else{
						bundle.putString("ERROR", getResources().getString(R.string.menus_someting_went_wrong_please_try_after_some_time));
						message.setData(bundle);
						message.what = 0;
					}
				} catch (JSONException e) {
					bundle.putString("ERROR", getResources().getString(R.string.menus_someting_went_wrong_please_try_after_some_time));
					Log.e("JSONException", ""+e);
					message.setData(bundle);
					message.what = 0;
				}
			}
			// One message is sent per completed run, so the handler receives either the success
			// code or an error.
			mHandler.sendMessage(message);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.show();
		}

		/**
		 * A null field list skips the request and returns null, which onPostExecute reports as the
		 * generic error.
		 */
		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			if(params[0]==null){
				return null;
			}else{
				String result = null;
				// Spaces in the URL become %20, so "a b" becomes "a%20b".
				mURLStrng = mURLStrng.replaceAll(" ", "%20");
				if (!mURLStrng.endsWith("/")) {
					mURLStrng.concat("/");
				}
				Log.i("URL", mURLStrng);

				// 120000 ms gives 120 s to connect; the socket read timeout set below is 30000 ms,
				// or 30 s.
				int timeout = 120000;

				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
				int timeOutSocket = 30000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);

				// Each run builds its own client with these timeouts.
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httppost = new HttpPost(mURLStrng);

				try {
					// The fields are form-encoded as UTF-8.
					UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params[0], "UTF-8");
					httppost.setEntity(formEntity);
					httppost.setEntity(new UrlEncodedFormEntity(params[0], "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					Log.e("UnsupportedEncodingException", ""+e1);
				}
				HttpResponse httpResponse = null;

				// Network errors are only logged; httpResponse stays null, and the task returns
				// null.
				try {
					httpResponse = httpClient.execute(httppost);
				} catch (ClientProtocolException e1) {
					Log.e("ClientProtocolException", ""+e1);
				} catch (IOException e1) {
					Log.e("IOException", ""+e1);
				}
				if(httpResponse!=null){
					try {
						// The body is read as text whatever the HTTP status code is.
						result = EntityUtils.toString(httpResponse.getEntity());
						Log.i("RESULT", result);
					} catch (ParseException e) {
						Log.e("ParseException", ""+e);
					} catch (IOException e) {
						Log.e("IOException RESULT", ""+e);
					}
				}
				return result;
			}
		}
	}

	/**
	 * Created when the fragment is constructed, so it runs on that thread's looper, normally the
	 * main thread, where fragment transactions and dialogs are allowed. It receives
	 * PlaceOrderAsyncTask's outcome.
	 */
	private final Handler handler = new Handler()  { 
		@Override 
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			// -1 replaces this screen with ThankyouFragment on the back stack; any other value
			// shows the ERROR text in a warning dialog.
			if ( msg.what == -1) {
				FragmentManager fragmentManager = getFragmentManager();
				ThankyouFragment fragment = new ThankyouFragment();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "ThankyouFragment");
				fragmentTransaction.addToBackStack("ThankyouFragment");
				fragmentTransaction.commit();
			}
			else {
				// onPostExecute sets ERROR on every path that does not use -1, so the dialog has
				// text.
				String error = msg.getData().getString("ERROR");
				Utility.showDialog(getActivity(),getString(R.string.warning), error);
			}
		} 
	}; 


	/**
	 * Shows one row per address, with a disabled checkbox, the entry's title and an edit button.
	 * The selection lives in the fragment's mCheckBoxStateList and mSelectedItem, not in the
	 * adapter, so a row click updates those and calls notifyDataSetChanged to redraw every
	 * checkbox.
	 */
	class DeliveryAddressListAdapter extends BaseAdapter{
		Context context;
		ArrayList<DeliveryAddress> list;
		public DeliveryAddressListAdapter(Context context, ArrayList<DeliveryAddress> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are reused through the ViewHolder tag; the listeners below are attached again
			// on every call, so a reused row acts for its new position.
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.delivery_address_list_item, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.CheckBox_deliveryAddressListItem = (CheckBox) convertView.findViewById(R.id.CheckBox_deliveryAddressListItem);
				viewHolder.TextView_deliveryAddressListItem = (TextView) convertView.findViewById(R.id.TextView_deliveryAddressListItem);
				viewHolder.editTV = (TextView) convertView.findViewById(R.id.editTextView);

				// The checkbox is neither enabled nor clickable, so taps go to the row and through
				// its listener.
				viewHolder.CheckBox_deliveryAddressListItem.setEnabled(false);
				viewHolder.CheckBox_deliveryAddressListItem.setClickable(false);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The edit button's background is rebuilt on each call, with corner radius 5 in the
			// secondary button color.
			viewHolder.editTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(5,5,5,5, Color.parseColor(CatalogThemEntity.secondary_button_color)));
			viewHolder.editTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The edit button passes the entry's title as TITLE to the same add-person or
					// add-address screen that onClick opens, without arguments, for new entries.
					Bundle bundle = new Bundle();
					bundle.putString("TITLE", getItem(position).getTitle());

					if ( Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP ||
							 Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DINE_IN ) {
						FragmentManager fragmentManager = getFragmentManager();
						AddAnotherPersonFragment fragment = new AddAnotherPersonFragment();
						fragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAnotherPersonFragment");
						fragmentTransaction.addToBackStack("AddAnotherPersonFragment");
						fragmentTransaction.commit();
					}
					else {
						FragmentManager fragmentManager = getFragmentManager();
						AddAnotherAddressFragment fragment = new AddAnotherAddressFragment();
						fragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAnotherAddressFragment");
						fragmentTransaction.addToBackStack("AddAnotherAddressFragment");
						fragmentTransaction.commit();
					}
				}
			});

			// The row text is the entry's title, the same value the edit screen receives.
			viewHolder.TextView_deliveryAddressListItem.setText(getItem(position).getTitle());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// v is the row itself, whose tag is its ViewHolder; this also holds for the
					// detached row that initUI clicks.
					ViewHolder tmpViewHoldert = (ViewHolder) v.getTag();

					// Tapping the selected row clears every flag and sets mSelectedItem to -1.
					// Tapping any other row clears them all, checks this one and makes it the
					// selection; for example, with row 0 selected, tapping row 2 gives
					// mSelectedItem 2.
					if (mCheckBoxStateList.get(position)) {
						for (int i = 0; i < mCheckBoxStateList.size(); i++) {
							mCheckBoxStateList.set(i, false);
						}
						tmpViewHoldert.CheckBox_deliveryAddressListItem.setChecked(false);
						mSelectedItem = -1;
					}
					else {
						for (int i = 0; i < mCheckBoxStateList.size(); i++) {
							mCheckBoxStateList.set(i, false);
						}
						tmpViewHoldert.CheckBox_deliveryAddressListItem.setChecked(true);
						mCheckBoxStateList.add(position, true);

						mSelectedItem = position;
					}

					// Redraws every row so that only the chosen one stays checked.
					notifyDataSetChanged();
				}
			});
			// The checkbox state is always set again from the flags, because a reused row may
			// still show an older state.
			if(mCheckBoxStateList.get(position)){
				viewHolder.CheckBox_deliveryAddressListItem.setChecked(true);
			}else{
				viewHolder.CheckBox_deliveryAddressListItem.setChecked(false);
			}
			return convertView;
		}


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public DeliveryAddress getItem(int position) {
			return list.get(position);

		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the ID, since the entries have no stable key here.
			return position;
		}

		private class ViewHolder{
			CheckBox CheckBox_deliveryAddressListItem;
			TextView TextView_deliveryAddressListItem;
			TextView editTV;
		}
	}

	/**
	 * Receives every PostAsync reply and reads it according to mRequestCode. Codes 1 and 10 expect
	 * result.order_id and open WebView2Checkout with it as ORDER_ID; a reply without order_id does
	 * nothing. Any other code, in practice 2 from the card payment, expects result.STATUS: "true"
	 * opens ThankyouFragment, otherwise the MESSAGE text or the stripe_error string is shown.
	 */
	@Override
	public void SetPostData(String data) {
		try {
			if ( mRequestCode == 1)  {
				JSONObject jsonObj = new JSONObject(data).getJSONObject("result");
				if ( jsonObj.has("order_id")) {
					String order_id = jsonObj.getString("order_id");

					FragmentManager fragmentManager = getFragmentManager();
					Bundle bundle = new Bundle();
					bundle.putString("ORDER_ID", order_id);

					WebView2Checkout fragment = new WebView2Checkout();
					fragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "WebView2Checkout");
					fragmentTransaction.addToBackStack("WebView2Checkout");
					fragmentTransaction.commit();
				}
			}
			else if (  mRequestCode == 10 )  {
				JSONObject jsonObj = new JSONObject(data).getJSONObject("result");
				if ( jsonObj.has("order_id")) {
					String order_id = jsonObj.getString("order_id");

					FragmentManager fragmentManager = getFragmentManager();
					Bundle bundle = new Bundle();
					bundle.putString("ORDER_ID", order_id);

					WebView2Checkout fragment = new WebView2Checkout();
					fragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "WebView2Checkout");
					fragmentTransaction.addToBackStack("WebView2Checkout");
					fragmentTransaction.commit();
				}
			}
			else {
				JSONObject jsonObj = new JSONObject(data).getJSONObject("result");
				// STATUS is compared as text, ignoring case, so both a JSON boolean true and the
				// string "true" pass.
				if ( jsonObj.getString(JSONConstants.STATUS).equalsIgnoreCase("true")) {

					FragmentManager fragmentManager = getFragmentManager();
					ThankyouFragment fragment = new ThankyouFragment();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "ThankyouFragment");
					fragmentTransaction.addToBackStack("ThankyouFragment");
					fragmentTransaction.commit();
				}
				else if ( jsonObj.has(JSONConstants.MESSAGE)) {
					Utility.showDialog(getActivity(), getString(R.string.warning), jsonObj.getString(JSONConstants.MESSAGE));
				}
				else {
					Utility.showDialog(getActivity(), getString(R.string.warning), getString(R.string.stripe_error));
				}
			}
		} catch (JSONException e) {
			// A JSON error shows the stripe_error string for every request code, 1 and 10
			// included.
			e.printStackTrace();
			Utility.showDialog(getActivity(), getString(R.string.warning), getString(R.string.stripe_error));
		}
	}
}
