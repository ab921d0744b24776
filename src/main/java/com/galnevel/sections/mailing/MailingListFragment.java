/*
 * Collects a mailing-list sign-up form, prefilled from a private SharedPreferences file named
 * after the app, and posts it to the server. initUI binds the views, restores saved values, and
 * wires pickers for birth year, gender and country, plus a submit button. Submit runs
 * validateInput, then sends the fields through PostAsync with this fragment as the listener.
 * SetPostData parses the reply. On success it writes the submitted values back to the same
 * preferences file before leaving the screen, so a later visit shows them again. onCreate must
 * supply homeTabData before onCreateView and SetPostData read it.
 */
package com.galnevel.sections.mailing;

import android.app.AlertDialog;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MailingListFragment extends Fragment implements ISetAsyncData{

	private Button dob, country, gender;
	private EditText name, email,  postcode;
	/**
	 * Holds the birth-year choices and is sized to match the 73 passes of the fill loop in the dob
	 * touch listener.
	 */
	private String [] yearArray = new String[73];
	private AlertDialog listDailogDOB, listDailogCOUNTRY, listDailogGENDER;
	HomeTabData homeTabData;
	/**
	 * Inflated layout root; initUI looks every view up from it, so it must be set before initUI
	 * runs.
	 */
	View rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle= getArguments();
		if(bundle!=null)
		{
			// onCreateView and SetPostData both read this value, so the fragment relies on the
			// "HOME_TAB_DATA" argument being present.
			homeTabData= bundle.getParcelable("HOME_TAB_DATA");

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity)getActivity()).mGaTracker.sendView("MAILING_LIST_SCREEN");
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		( ( HolderActivity ) getActivity() ).setSectionBackgroundImage(homeTabData.get_id());
		(( HolderActivity ) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);

		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.mailing_list_fragment, null);
		
		initUI();
		return rootLayout;
	}


	private void initUI(){
		name= (EditText)rootLayout.findViewById(R.id.EditText_name);
		email= (EditText)rootLayout.findViewById(R.id.EditText_email);
		dob= (Button) rootLayout.findViewById(R.id.Button_birthYear);
		country= (Button) rootLayout.findViewById(R.id.Button_country);
		gender= (Button) rootLayout.findViewById(R.id.Button_gender);
		postcode= (EditText)rootLayout.findViewById(R.id.EditText_postalCode);

		// Uses the same file and keys that SetPostData writes after a successful sign-up. Each
		// missing key falls back to an empty string, which leaves that field blank.
		SharedPreferences prefs=getActivity().getSharedPreferences("MAILING_LIST_" + AppConstants.APP_NAME, Context.MODE_PRIVATE);
		name.setText(prefs.getString("NAME", ""));
		email.setText(prefs.getString("EMAIL", ""));
		dob.setText(prefs.getString("DOB", ""));
		country.setText(prefs.getString("COUNTRY", ""));
		gender.setText(prefs.getString("GENDER", ""));
		postcode.setText(prefs.getString("POSTCODE", ""));

		dob.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Fills year 1940 + i, so index 0 is 1940 and index 72 is 2012. It reruns on every
				// touch but always yields the values the dialog already holds.
				for(int i = 0; i<73 ;i++){
					yearArray[i] = 1940 + i + "";	
				}

				// The dialog is built once and reused; later touches only show it again.
				if(listDailogDOB == null)
				{ 
					listDailogDOB = new AlertDialog.Builder(getActivity())
							.setTitle("Birth Year")
							.setItems(yearArray, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dob.setText(yearArray[which]);
								}
							})
							.create();
				}  

				// onTouch fires for each motion event of a tap (down, moves, up), so the isShowing
				// check keeps one tap from reopening a dialog that is already up.
				if(!listDailogDOB.isShowing()) {
					listDailogDOB.show();
				}

				// Returning false leaves the event unconsumed, so the button still processes the
				// touch as usual.
				return false;

			}});

		gender.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if(listDailogGENDER == null) {

					listDailogGENDER = new AlertDialog.Builder(getActivity())
							.setTitle(getString(R.string.sex))
							.setItems(getResources().getStringArray(R.array.sex_array), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Reads the same array resource that filled the dialog, so the
									// tapped index lines up with the row the user chose.
									gender.setText(getResources().getStringArray(R.array.sex_array)[which]);
								}
							}).create();
				}           

				if(!listDailogGENDER.isShowing()) {

					listDailogGENDER.show();
				}
				return false;
			}
		});

		country.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if(listDailogCOUNTRY == null) {

					listDailogCOUNTRY = new AlertDialog.Builder(getActivity())
							.setTitle("Country")
							.setItems(AppConstants.COUNTRIES, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									country.setText(AppConstants.COUNTRIES[which]);
								}
							}).create();
				}           

				if(!listDailogCOUNTRY.isShowing()) {

					listDailogCOUNTRY.show();
				}
				return false;
			}
		});

		Button Button_submit = (Button) rootLayout.findViewById(R.id.Button_submit);
		// The background is built in code from the silver colour rather than taken from the
		// layout.
		Button_submit.setBackgroundDrawable(Utility.getLightGradientDrawableWithStateList(6, GradientDrawable.Orientation.TOP_BOTTOM, getResources().getColor(R.color.silver),true,1));
		Button_submit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				((InputMethodManager)((HolderActivity)getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(name.getWindowToken(), 0);
				// With no connection, validation is skipped and only the no-internet dialog
				// appears.
				if(Utility.isOnline(getActivity())){
					if(validateInput())
					{
						// Parameter names are the server's field names. Each form value is
						// trimmed, so optional fields left blank are sent as empty strings,
						// alongside the app id and a device identifier.
						List<NameValuePair> nameValuePair =new ArrayList<NameValuePair>();
						nameValuePair.add(new BasicNameValuePair("mobapp_id",AppConstants.APP_ID+""));
						nameValuePair.add(new BasicNameValuePair("email",email.getText().toString().trim()));
						nameValuePair.add(new BasicNameValuePair("birthday",dob.getText().toString().trim()));
						nameValuePair.add(new BasicNameValuePair("gender",gender.getText().toString().trim()));
						nameValuePair.add(new BasicNameValuePair("country",country.getText().toString().trim()));
						nameValuePair.add(new BasicNameValuePair("postal",postcode.getText().toString().trim()));
						nameValuePair.add(new BasicNameValuePair("firstname",name.getText().toString().trim()));
						nameValuePair.add(new BasicNameValuePair("deviceid",Utility.getUniqueIdentifierOfDevice(getActivity())));
						PostAsync mailinglistRegisterAPIAsyncTask=new PostAsync(getActivity(),
								APIs.REGISTER_MAILING_LIST_URL);
						// Registers this fragment so the server reply is handed to its
						// SetPostData.
						mailinglistRegisterAPIAsyncTask.setDataListoner(MailingListFragment.this);
						// executeOnExecutor was added in API 11, so older devices fall back to
						// plain execute.
						if(Build.VERSION.SDK_INT>=11)
						{
							mailinglistRegisterAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
						}
						else
						{
							mailinglistRegisterAPIAsyncTask.execute(nameValuePair);
						}
					}
				}
				else
				{
					Utility.showDialog(getActivity(), R.string.no_internet_connection_title, R.string.internet_not_available);
				}
			}
		});		
	}

	/**
	 * Checks in order: name present, email present, email format. The first failure shows its
	 * toast and returns false, so at most one message appears per tap, and both email failures
	 * share one message. Example: name "Ann" with email "ann@" passes the first two checks and
	 * fails the pattern.
	 */
	private boolean validateInput(){
		boolean isValidFields=false;
		if(name.getText().toString().trim().length()==0)
		{
			Toast.makeText(getActivity(), getString(R.string.please_enter_your_name), Toast.LENGTH_LONG).show();
		}
		else if(!(email.getText().toString().trim().length()>0))
		{
			Toast.makeText(getActivity(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
		}
		else if(!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches())
		{
			Toast.makeText(getActivity(), getString(R.string.please_enter_valid_email), Toast.LENGTH_LONG).show();
		}
		else
		{
			// The remaining fields are optional
			if(!dob.getText().toString().trim().equals(""))
			{

			}
			if(!gender.getText().toString().trim().equals(""))
			{

			}
			if(!country.getText().toString().trim().equals(""))
			{

			}
			if(!postcode.getText().toString().trim().equals(""))
			{

			}
			// Reached only when name and email both pass, since the other fields do not affect the
			// result.
			isValidFields=true;
		}
		return isValidFields;
	}

	/**
	 * Expects JSON whose "result" object carries "status" and an optional "message"; a null reply
	 * does nothing. Example: {"result":{"status":"TRUE"}} counts as success because the comparison
	 * ignores case, and with no message the screen closes at once.
	 */
	public void SetPostData(String data) {
		if(data != null){
			try { 
				JSONObject jsonObject = new JSONObject(data).getJSONObject("result");
				if(jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("true")){

					// Saves what was submitted, not what the server returned, along with a
					// registered flag; commit writes synchronously before the screen is left.
					SharedPreferences prefs = getActivity().getSharedPreferences("MAILING_LIST_" + AppConstants.APP_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor=prefs.edit();
					prefsEditor.putBoolean("IS_REGISTERED_ON_MAILING_LIST", true);
					prefsEditor.putString("NAME", name.getText().toString().trim() );
					prefsEditor.putString("EMAIL", email.getText().toString().trim());
					prefsEditor.putString("DOB", dob.getText().toString().trim());
					prefsEditor.putString("GENDER", gender.getText().toString().trim());
					prefsEditor.putString("COUNTRY", country.getText().toString().trim());
					prefsEditor.putString("POSTCODE", postcode.getText().toString().trim());
					prefsEditor.commit();

					if(jsonObject.has("message")){
						
						// The screen closes only from the OK button, so the user sees the server's
						// message first.
						new AlertDialog.Builder(getActivity())
						.setTitle(homeTabData.getTab_custom_name())
						.setMessage(jsonObject.getString("message"))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								((HolderActivity)getActivity()).onBackPressed();
							}
						} )       
						.show();
					} else {
						((HolderActivity)getActivity()).onBackPressed();
					}

				} else {
					// Any status other than "true", or a missing status, lands here, and the
					// server's message is preferred over the generic toast.
					if(jsonObject.has("message")){
						Utility.showDialog(getActivity(),
								homeTabData.getTab_custom_name(),jsonObject.getString("message"));
					} else {
						Toast.makeText(getActivity(), R.string.mailinglist_submit_fail, Toast.LENGTH_LONG).show();
					}
				}

			} catch (JSONException e) {
				// Covers malformed JSON and a missing "result" object alike, both ending in the
				// generic failure toast.
				Log.e("JSONException",""+e);
				Toast.makeText(getActivity(), R.string.mailinglist_submit_fail, Toast.LENGTH_LONG).show();
			}
		}
	}
}
