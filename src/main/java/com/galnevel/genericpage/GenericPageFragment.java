/*
 * Builds a form page from a section's stored JSON, collects the user's entries as a JSON array,
 * and posts them to the generic-page charge API, sometimes after a payment step. onCreate reads
 * the tab from the arguments, and onCreateView sets up the host activity and calls initUI. initUI
 * parses the stored tab data, adds one row per field to mViewHolderLL, styles the submit button
 * and picks the payment type from saved settings. onClick checks the form and the amount, then
 * posts directly or opens PayPal (request code 0) or the card list (request code 1000), and
 * onActivityResult posts with the returned token. mFieldsArray and mSelectedAmount are set in
 * onClick and reused in onActivityResult, so a payment result must follow a click.
 */
package com.galnevel.genericpage;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.PaymentSettingDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.stripepayment.CardsListActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the submit button and as the ISetAsyncData receiver for every
 * PostAsync it starts.
 */
public class GenericPageFragment extends Fragment implements View.OnClickListener,
		ISetAsyncData {

	/**
	 * Tab read from the arguments under "HOME_TAB_DATA"; its id selects the stored JSON and the
	 * background, and its custom name titles the dialogs.
	 */
	private HomeTabData homeTabData;
	private View rootLayout;
	/**
	 * Parsed page definition; it stays null when the stored JSON can't be parsed, and then initUI
	 * shows only the no-content dialog and wires no button.
	 */
	private GenericPageDataModel genericPageTab;
	/**
	 * Holds one inflated row per field, in the order of genericPageTab's field list, so
	 * getFieldsArray can pair child i with field i.
	 */
	private LinearLayout mViewHolderLL;
	/**
	 * Amount to charge; set in onClick, used for the PayPal payment and sent as "amount" after a
	 * payment result.
	 */
	private int mSelectedAmount;
	/**
	 * Token returned by the payment screen, either the PayPal response id or the card list's TOKEN
	 * extra.
	 */
	private String mSelectedPaymentToken;
	/**
	 * JSON array string of the entries, built in onClick and kept so onActivityResult can send it
	 * after the payment screen closes; an empty string means the check failed.
	 */
	private String mFieldsArray;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments homeTabData stays null, yet onCreateView reads its id straight away.
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle
					.getParcelable("HOME_TAB_DATA");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData
				.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true,
				homeTabData, null);
		rootLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.generic_page_layout, null);
		// initUI must run after rootLayout is inflated, because it finds viewHolderLL and
		// reserveButton inside it.
		initUI();
		return rootLayout;
	}

	private void initUI() {	
		
		// The database is opened only for this read and closed in finally, even when parsing
		// throws.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			genericPageTab = JSONParsingData
					.getInstance()
					.setGenericPageTabData(
							new JSONObject(bdPro.getSectionsTableManager()
									.getTabData(homeTabData.get_id())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bdPro.close();
		}
		// Any failure to read or parse leaves genericPageTab null, so the page shows only a
		// no-content dialog that can't be cancelled except with OK.
		if (genericPageTab == null) {
			new AlertDialog.Builder(getActivity())
					.setTitle(homeTabData.getTab_custom_name())
					.setCancelable(false)
					.setMessage(R.string.no_content_found)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else {
			if (genericPageTab.getGenericPageFields() != null) {
				// Pay-now pages get an extra "Amount" field, marked by id "-1"
				if(genericPageTab.isHasNowPay()){
					ArrayList<GenericPageField> list = genericPageTab.getGenericPageFields();
					GenericPageField field=new GenericPageField();
					field.setId("-1");
					field.setField_type("Number");
					field.setField_name("Amount");
					field.setDropdown("");
					field.setHint("");
					field.setRequired(true);
					// The amount field goes to the end of the list, so its row becomes the last
					// child of mViewHolderLL; onClick reads the amount from that position.
					list.add(field);
					genericPageTab.setGenericPageFields(list);
				}
				
				mViewHolderLL = (LinearLayout) rootLayout
						.findViewById(R.id.viewHolderLL);
				mViewHolderLL.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The top margin of 15 pixels separates the rows, and this one params object is
				// shared by every row added below.
				layoutParams.setMargins(0, 15, 0, 0);

				for (int i = 0; i < genericPageTab.getGenericPageFields()
						.size(); i++) {
					// Type names are matched ignoring case, and each type picks its own layout and
					// widget bound to the same field model.
					String field_type = genericPageTab.getGenericPageFields()
							.get(i).getField_type();
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = null;
					if (field_type.equalsIgnoreCase("Text")) {
						view = inflater.inflate(
								R.layout.generic_page_edittext, null, true);
						GenericEditText editTextText = (GenericEditText) view
								.findViewById(R.id.editTextText);
						editTextText.setData(genericPageTab
								.getGenericPageFields().get(i));
					} else if (field_type.equalsIgnoreCase("Number")) {
						view = inflater.inflate(
								R.layout.generic_page_number, null, true);
						GenericEditText editTextNumber = (GenericEditText) view
								.findViewById(R.id.editTextNumber);
						editTextNumber.setData(genericPageTab
								.getGenericPageFields().get(i));
						// Only the added amount row, marked by id "-1", gets the page amount
						// preset.
						if(genericPageTab.getGenericPageFields().get(i).getId().equalsIgnoreCase("-1"))
							editTextNumber.setAmount(genericPageTab.getAmount());
					} else if (field_type.equalsIgnoreCase("Date")) {
						view = inflater.inflate(R.layout.generic_page_date,
								null, true);
						GenericButton datePickerButton = (GenericButton) view
								.findViewById(R.id.datePickerButton);
						datePickerButton.setData(genericPageTab
								.getGenericPageFields().get(i));
					} else if (field_type.equalsIgnoreCase("Time")) {
						view = inflater.inflate(R.layout.generic_page_time,
								null, true);
						GenericButton timePickerButton = (GenericButton) view
								.findViewById(R.id.timePickerButton);
						timePickerButton.setData(genericPageTab
								.getGenericPageFields().get(i));
					} else if (field_type.equalsIgnoreCase("DateTime")) {
						// A DateTime row has both a date and a time button bound to the same
						// field, and getFieldsArray joins their values with a space.
						view = inflater.inflate(
								R.layout.generic_page_datetime, null, true);
						GenericButton timePickerButton = (GenericButton) view
								.findViewById(R.id.timePickerButton);
						timePickerButton.setData(genericPageTab
								.getGenericPageFields().get(i));
						GenericButton datePickerButton = (GenericButton) view
								.findViewById(R.id.datePickerButton);
						datePickerButton.setData(genericPageTab
								.getGenericPageFields().get(i));
					} else if (field_type.equalsIgnoreCase("Dropdown")) {
						view = inflater.inflate(
								R.layout.generic_page_dropdown, null, true);
						GenericTextView dropdownTV = (GenericTextView) view
								.findViewById(R.id.dropdownTV);
						dropdownTV.setData(genericPageTab
								.getGenericPageFields().get(i));
					}
					TextView fieldNameTV = (TextView) view
							.findViewById(R.id.fieldNameTV);
					fieldNameTV.setText(genericPageTab.getGenericPageFields()
							.get(i).getField_name());
					View smallStar = view.findViewById(R.id.smallStar);
					if (genericPageTab.getGenericPageFields().get(i)
							.isRequired()) {
						// INVISIBLE rather than GONE keeps the star's space, so field names line
						// up across required and optional rows.
						smallStar.setVisibility(View.VISIBLE);
					} else {
						smallStar.setVisibility(View.INVISIBLE);
					}

					// The tag carries the field model, so getFieldsArray can read the type back
					// from the row.
					view.setTag(genericPageTab.getGenericPageFields().get(i));

					mViewHolderLL.addView(view, layoutParams);
				}
			}

			Button reserveButton = (Button) rootLayout
					.findViewById(R.id.reserveButton);
			reserveButton.setOnClickListener(this);
			// The default button text stays when the name is null, the literal "null" in any case,
			// or empty.
			if (genericPageTab.getButton_name() != null
					&& !genericPageTab.getButton_name()
							.equalsIgnoreCase("null")
					&& !genericPageTab.getButton_name()
							.equalsIgnoreCase("")) {
				reserveButton.setText(genericPageTab.getButton_name());
			}
			SharedPreferences prefs = getActivity().getApplicationContext()
					.getSharedPreferences(AppConstants.APP_PREFS,
							Context.MODE_PRIVATE);
			ButtonCustomStyle buttonCustomStyle = null;
			try {
				// A missing or unparsable style is swallowed, which leaves buttonCustomStyle null
				// and falls back to the orange gradient below.
				buttonCustomStyle = JSONParsingData.getInstance()
						.setButtonStyle(
								new JSONObject(prefs.getString(
										JSONConstants.ALL, null)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A stored color such as "FF8800" becomes "#FF8800" for Color.parseColor, and all four
			// corners are rounded by 6.
			if (buttonCustomStyle != null
					&& buttonCustomStyle.getColor() != null)
				reserveButton.setBackgroundDrawable(Utility
						.getGradientDrawableWithSpecificCornerRound(6, 6, 6, 6,
								Color.parseColor("#"
										+ buttonCustomStyle.getColor())));

			else
				reserveButton
						.setBackgroundDrawable(Utility
								.getLightGradientDrawableWithStateList(
										6,
										GradientDrawable.Orientation.TOP_BOTTOM,
										getResources()
												.getColor(R.color.orange),
										true, 1));
			
			// Stripe wins when both flags are 1 and sets type 3; otherwise PayPal sets type 4 and
			// starts PayPalService; with neither flag the type is 0. If the settings fail to
			// parse, the exception is swallowed and the static PAYMENT_TYPE keeps its earlier
			// value.
			try {
				PaymentSettingDataModel mPaymentSettingData = JSONParsingData
						.getInstance().setPaymentSettingData(
								new JSONObject(prefs.getString(
										JSONConstants.PAYMENT_SETTING, null)));
				int stripe = Integer.parseInt(mPaymentSettingData.getStripe());
				int paypal = Integer.parseInt(mPaymentSettingData.getPaypal());
				if (stripe == 1)
					AppConstants.PAYMENT_TYPE = 3;
				else if (paypal == 1) {
					AppConstants.PAYMENT_TYPE = 4;
					PayPalConfiguration config;
					// A payment_live of 1 selects the production environment; any other value
					// selects the sandbox, both with the stored client id.
					if (AppConstants.payment_live == 1)
						config = new PayPalConfiguration()
								.environment(
										PayPalConfiguration.ENVIRONMENT_PRODUCTION)
								.clientId(mPaymentSettingData.getClient_id());

					else
						config = new PayPalConfiguration()
								.environment(
										PayPalConfiguration.ENVIRONMENT_SANDBOX)
								.clientId(mPaymentSettingData.getClient_id());
					Intent intent = new Intent(getActivity(),
							PayPalService.class);
					intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION,
							config);
					// The service is started with this configuration here, before
					// onPayPalBuyPressed can open PaymentActivity.
					getActivity().startService(intent);
				} else
					AppConstants.PAYMENT_TYPE = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reserveButton:
			// When offline, a tap only shows a toast; nothing is checked or sent.
			if (Utility.isOnline(getActivity())) {
				// Built first, because its empty result is the form check tested below together
				// with the amount.
				mFieldsArray=getFieldsArray();	
				// Pay-now pages default to the page amount, which the entered amount replaces; others send none.
				// With a page amount of 50, an entry of 40 charges 40, 60 is rejected, and an
				// empty entry is rejected. An entry of 0 passes this check.
				mSelectedAmount=genericPageTab.isHasNowPay()?Integer.parseInt(genericPageTab.getAmount()):0;
				boolean isAmountCorrect;
				if(genericPageTab.isHasNowPay()){
					// On pay-now pages the last row is the added amount field, so its number
					// editor holds the amount the user entered.
					String amt=getFieldValue(mViewHolderLL.getChildAt(mViewHolderLL.getChildCount()-1));
					if(amt.length()>0){
						mSelectedAmount=Integer.parseInt(amt);
						if(mSelectedAmount>Integer.parseInt(genericPageTab.getAmount()))
							isAmountCorrect=false;
						else
							isAmountCorrect=true;
					}else
						isAmountCorrect=false;
				}
				else
					isAmountCorrect=true;
				// Both the field entries and the amount must pass, or the fill-fields toast is
				// shown.
				if (!mFieldsArray.equalsIgnoreCase("") && isAmountCorrect) {					
					if (genericPageTab.isHasNowPay()) {
						// Type 4 goes to PayPal with request code 0; any other type opens the card
						// list with request code 1000, and onActivityResult matches these codes.
						if(AppConstants.PAYMENT_TYPE==4)
							onPayPalBuyPressed();
						else
							startActivityForResult(new Intent(getActivity(),
								CardsListActivity.class), 1000);
					} else {
						// Without pay-now the entries are posted at once, with no token, amount or
						// transaction type.
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();	
						nameValuePair.add(new BasicNameValuePair(
								"generic_page_id", genericPageTab.getId()));						
						nameValuePair
								.add(new BasicNameValuePair("fields", mFieldsArray));	
						PostAsync chargeGenericPayAPIAsyncTask = new PostAsync(
								getActivity(),
								APIs.CHARGE_GENERIC_PAGE);
						chargeGenericPayAPIAsyncTask
								.setDataListoner(GenericPageFragment.this);
						// On Honeycomb and later, executeOnExecutor runs the task on the shared
						// thread pool; older versions fall back to execute.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							chargeGenericPayAPIAsyncTask
									.executeOnExecutor(
											Utility.threadPoolExecutor,
											nameValuePair);
						else
							chargeGenericPayAPIAsyncTask
									.execute(nameValuePair);
					}
				} else
					Toast.makeText(getActivity(),
							getString(R.string.please_fill_fields),
							Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), R.string.internet_not_available,
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the PayPal screen; the payment id is read from "response"."id" in the
		// confirmation JSON and sent as the token.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			PaymentConfirmation confirm = data
					.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
			if (confirm != null) {
				try {
					mSelectedPaymentToken = new JSONObject(confirm.toJSONObject().toString(4))
							.getJSONObject("response").getString("id");

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// The post carries the payment type, the token, the page id, the amount chosen
					// in onClick and the entries kept in mFieldsArray.
					nameValuePair.add(new BasicNameValuePair("transaction_type",
							AppConstants.PAYMENT_TYPE + ""));
					nameValuePair.add(new BasicNameValuePair("token_id",
							mSelectedPaymentToken));
					nameValuePair.add(new BasicNameValuePair(
							"generic_page_id", genericPageTab.getId()));
					nameValuePair.add(new BasicNameValuePair("amount",
							mSelectedAmount + ""));	
					nameValuePair
							.add(new BasicNameValuePair("fields", mFieldsArray));
					PostAsync chargeGenericPayAPIAsyncTask = new PostAsync(
							getActivity(),
							APIs.CHARGE_GENERIC_PAGE);
					chargeGenericPayAPIAsyncTask.setDataListoner(this);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						chargeGenericPayAPIAsyncTask.executeOnExecutor(
								Utility.threadPoolExecutor, nameValuePair);
					else
						chargeGenericPayAPIAsyncTask.execute(nameValuePair);
				} catch (JSONException e) {
					Log.e("paymentExample",
							"an extremely unlikely failure occurred: ", e);
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancel from either the PayPal screen or the card list is only logged, and nothing
			// is posted.
			Log.i("paymentExample", "The user canceled.");
		} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
			Log.i("paymentExample",
					"An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
			// Request code 1000 is the card list; a charge is posted only when data is present and
			// TOKEN is neither empty nor "-1".
			if (data != null
					&& !data.getStringExtra("TOKEN")
							.equals("")
					&& !data.getStringExtra("TOKEN")
							.equals("-1")) {
				mSelectedPaymentToken = data
						.getStringExtra("TOKEN");

				// Same parameters as the PayPal branch, with the card token in place of the PayPal
				// payment id.
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("transaction_type",
						AppConstants.PAYMENT_TYPE + ""));
				nameValuePair.add(new BasicNameValuePair("token_id",
						mSelectedPaymentToken));
				nameValuePair.add(new BasicNameValuePair(
						"generic_page_id", genericPageTab.getId()));
				nameValuePair.add(new BasicNameValuePair("amount",
						mSelectedAmount + ""));	
				nameValuePair
						.add(new BasicNameValuePair("fields", mFieldsArray));
				PostAsync chargeGenericPayAPIAsyncTask = new PostAsync(
						getActivity(),
						APIs.CHARGE_GENERIC_PAGE);
				chargeGenericPayAPIAsyncTask.setDataListoner(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					chargeGenericPayAPIAsyncTask.executeOnExecutor(
							Utility.threadPoolExecutor, nameValuePair);
				else
					chargeGenericPayAPIAsyncTask.execute(nameValuePair);
			}
		}
	}

	/**
	 * Walks the rows of mViewHolderLL in order, skips the amount row with id "-1", and adds one
	 * single-key object per field, from field name to entered value. A value equal to "NULL" in
	 * any case, or a put that throws, stops the walk and makes the result empty. Example: a Text
	 * field "Name" with "Ann" and a Dropdown field "Size" with "M" give
	 * [{"Name":"Ann"},{"Size":"M"}].
	 */
	private String getFieldsArray() {
		boolean isAllDataCorrect = true;
		JSONArray fieldsArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		ArrayList<GenericPageField> fields = genericPageTab
				.getGenericPageFields();
		if (fields != null) {
			for (int i = 0; i < mViewHolderLL.getChildCount(); i++) {
				jsonObject = new JSONObject();
				// Field i is checked against row i, which holds because initUI added one row per
				// field in list order.
				if (!fields.get(i).getId().equalsIgnoreCase("-1")) {
					View view = mViewHolderLL.getChildAt(i);
					GenericPageField genericPageField = (GenericPageField) view
							.getTag();

					// The type is read back from the row's tag, where initUI stored the field
					// model.
					if (genericPageField.getField_type().equalsIgnoreCase(
							"Text")) {
						GenericEditText editText = (GenericEditText) view
								.findViewById(R.id.editTextText);
						if (editText.getSelectedValue().equalsIgnoreCase(
								"NULL")) {
							isAllDataCorrect = false;
							break;
						} else {
							try {
								jsonObject.put(fields.get(i).getField_name(),
										editText.getSelectedValue());
							} catch (Exception e) {
								isAllDataCorrect = false;
								e.printStackTrace();
								break;
							}
						}

					} else if (genericPageField.getField_type()
							.equalsIgnoreCase("Number")) {
						GenericEditText editText = (GenericEditText) view
								.findViewById(R.id.editTextNumber);
						if (editText.getSelectedValue().equalsIgnoreCase(
								"NULL")) {
							isAllDataCorrect = false;
							break;
						} else {
							try {
								jsonObject.put(fields.get(i).getField_name(),
										editText.getSelectedValue());
							} catch (Exception e) {
								isAllDataCorrect = false;
								e.printStackTrace();
								break;
							}
						}
					} else if (genericPageField.getField_type()
							.equalsIgnoreCase("Date")) {
						GenericButton datePickerButton = (GenericButton) view
								.findViewById(R.id.datePickerButton);
						if (datePickerButton.getSelectedValue("Date")
								.equalsIgnoreCase("NULL")) {
							isAllDataCorrect = false;
							break;
						} else {
							try {
								jsonObject.put(fields.get(i).getField_name(),
										datePickerButton.getSelectedValue("Date"));
							} catch (Exception e) {
								isAllDataCorrect = false;
								e.printStackTrace();
								break;
							}
						}
					} else if (genericPageField.getField_type()
							.equalsIgnoreCase("Time")) {
						GenericButton timePickerButton = (GenericButton) view
								.findViewById(R.id.timePickerButton);
						if (timePickerButton.getSelectedValue("Time")
								.equalsIgnoreCase("NULL")) {
							isAllDataCorrect = false;
							break;
						} else {
							try {
								jsonObject.put(fields.get(i).getField_name(),
										timePickerButton.getSelectedValue("Time"));
							} catch (Exception e) {
								isAllDataCorrect = false;
								e.printStackTrace();
								break;
							}
						}
					} else if (genericPageField.getField_type()
							.equalsIgnoreCase("DateTime")) {
						GenericButton datePickerButton = (GenericButton) view
								.findViewById(R.id.datePickerButton);
						// The date is checked before the time, so a missing date fails the form
						// without the time being read.
						if (datePickerButton.getSelectedValue("Date")
								.equalsIgnoreCase("NULL")) {
							isAllDataCorrect = false;
							break;
						} else {
							String date = datePickerButton
									.getSelectedValue("Date");
							GenericButton timePickerButton = (GenericButton) view
									.findViewById(R.id.timePickerButton);
							if (timePickerButton.getSelectedValue("Time")
									.equalsIgnoreCase("NULL")) {
								isAllDataCorrect = false;
								break;
							} else {
								String time = timePickerButton
										.getSelectedValue("Time");
								try {
									jsonObject.put(fields.get(i)
											.getField_name(), date + " " + time);
								} catch (Exception e) {
									isAllDataCorrect = false;
									e.printStackTrace();
									break;
								}
							}
						}
					} else if (genericPageField.getField_type()
							.equalsIgnoreCase("Dropdown")) {
						GenericTextView dropdownTV = (GenericTextView) view
								.findViewById(R.id.dropdownTV);
						if (dropdownTV.getSelectedValue().equalsIgnoreCase(
								"NULL")) {
							isAllDataCorrect = false;
							break;
						} else {
							try {
								jsonObject.put(fields.get(i).getField_name(),
										dropdownTV.getSelectedValue());
							} catch (Exception e) {
								isAllDataCorrect = false;
								e.printStackTrace();
								break;
							}
						}
					}
					// A row of a type that none of the branches handle still adds an empty object
					// to the array.
					fieldsArray.put(jsonObject);
				}
			}
		}
		String returnString;
		// The empty string, not a partial array, signals failure, so onClick rejects the whole
		// form.
		if (!isAllDataCorrect)
			returnString = "";
		else
			returnString = fieldsArray.toString();
		return returnString;
	}
	
	/**
	 * Reads the number editor of the given row; onClick passes the last row, which is the amount
	 * field on pay-now pages.
	 */
	private String getFieldValue(View view){
		GenericEditText fieldValueTV = (GenericEditText) view
				.findViewById(R.id.editTextNumber);
		return fieldValueTV.getSelectedValue();		
	}

	@Override
	public void SetPostData(String data) {
		Log.i("APP_LOG", String.valueOf(data));
		if (data != null) {
			try {
				JSONObject result = new JSONObject(data)
						.getJSONObject("result");
				if (result.has("status")
						&& result.getString("status").equalsIgnoreCase("1")) {
					Log.i("Saved", data);
					new AlertDialog.Builder(getActivity())
							.setTitle(homeTabData.getTab_custom_name())
							.setMessage(result.getString("message"))
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											((HolderActivity) getActivity())
													.onBackPressed();
										}
									}).show();
				} else {
					Utility.showDialog(getActivity(),
							homeTabData.getTab_custom_name(),
							result.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utility.showDialog(getActivity(), getString(R.string.warning),
						getString(R.string.stripe_error));
			}
		} else {
			Utility.showDialog(getActivity(), getString(R.string.warning),
					getString(R.string.stripe_error));
		}

	}

	public void onPayPalBuyPressed() {
		// Charges mSelectedAmount in the page's currency as a sale, described as the app name, a
		// slash and the tab name, for example "App/Booking"; the result comes back to
		// onActivityResult with request code 0.
		String currency = genericPageTab.getCurrencyDataModel().getCode();
		String desc = AppConstants.APP_NAME + "/"
				+ homeTabData.getTab_custom_name();
		PayPalPayment payment = new PayPalPayment(new BigDecimal(
				mSelectedAmount), currency, desc, PayPalPayment.PAYMENT_INTENT_SALE);
		Intent intent = new Intent(getActivity(), PaymentActivity.class);
		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
		startActivityForResult(intent, 0);
	}

}
