/*
 * Shows the store's locations, lets the user pick one to see its orders, and switches locations on
 * or off one at a time or all together. onCreate starts a location fetch, and the server reply
 * comes back through SetPostData, which picks its action from mRequestCode. A successful fetch
 * syncs the header toggle, builds the city groups and search handlers in updateSearchBar, and
 * fills the list through setListAdapter. Every request shares mRequestCode, so the code of the
 * most recently sent request decides how any reply is handled. The list rows, the city picker and
 * the search all read the city map built by updateSearchBar.
 */
package com.galnevel.processorderflow;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galnevel.customize.CustomizeAdapter;
import com.galnevel.customize.CustomizeAdapter.Call;
import com.galnevel.customize.CustomizeAdapter.OnSetViewListener;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.play.R;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class POFSelectLocationActivity extends Activity implements OnClickListener, ISetAsyncData
{
	//Variables
	private short mRequestCode = -1;
	/**
	 * Maps each trimmed city name to its locations, plus the localized "all" string to the full
	 * list. A location's object appears in both its city list and the full list, so an edit made
	 * through one is seen by the other.
	 */
	private HashMap<String, ArrayList<LocationDataModel>> mLocationDatasHashMap;
	private ListView mListView;
	private CustomizeAdapter adapter;
	/**
	 * Backing list handed to each new adapter; it is reused, cleared and refilled on every list
	 * rebuild.
	 */
	private ArrayList<ITypeData> datas;
	
	ToggleButton allLocationsToggleButton;
	
	/**
	 * Full location list from the last fetch. The row toggles use it to decide the header toggle
	 * state.
	 */
	ArrayList<LocationDataModel> allLocationDataModels= null;
	/**
	 * Key into mLocationDatasHashMap for the category now shown; search filters only within this
	 * category.
	 */
	private String mSelectedCityName;
	/**
	 * Picker entries: the "all" entry first, then the city names in case-insensitive order. A
	 * dialog index maps straight to this list.
	 */
	private ArrayList<String> categories;
	
	/**
	 * Static, so when the intent has no IS_PRF extra, the value left from an earlier launch in the
	 * same process stays.
	 */
	public static boolean sIsProcessReservationFlow = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pof_select_location_layout);
		setTopBar();
		
		//get the intent parameter .............
		if(getIntent().hasExtra("IS_PRF")){
			sIsProcessReservationFlow = getIntent().getBooleanExtra("IS_PRF", false);
		}
		
		allLocationsToggleButton = (ToggleButton)findViewById(R.id.locationsToggle);
		allLocationsToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				
			}
		});
		// The header toggle sends its request from onClick rather than from a checked-change
		// listener. Because of that, setAllLocationsEnabled can set it from code without sending a
		// request.
		allLocationsToggleButton.setOnClickListener(this);
		
		LinearLayout allLocationsRelativeLayout = (LinearLayout)findViewById(R.id.allLocationsRelativeLayout);
		allLocationsRelativeLayout.setOnClickListener(this);
		
		// The first fetch; the list stays empty until SetPostData gets a reply with status "1".
		getAllLocations();
	}

	
	private void setTopBar()
	{
		Button back = (Button)findViewById(R.id.icon);
		TextView heading = (TextView)findViewById(R.id.heading);

		back.setOnClickListener(this);

		heading.setText(getString(R.string.pickup_your_location));
	}


	
	private void getAllLocations()
	{
		if(Utility.isOnline(this))
		{
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
			nameValuePair.add(new BasicNameValuePair("deviceId", Utility.getUniqueIdentifierOfDevice(this)));
			PostAsync checkLoginAPIAsyncTask = new PostAsync(this, APIs.POF_GET_ALL_LOCATIONS_URL, true, false);
			// Code 2 tells SetPostData to parse the reply as the location list.
			mRequestCode =2;
			checkLoginAPIAsyncTask.setDataListoner(this);
			checkLoginAPIAsyncTask.execute(nameValuePair);
		}
		else
		{
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * A new adapter is built on every call. Rows are bound from the model parameter held by the
	 * listener rather than from datas, which holds the same elements in the same order.
	 */
	private void setListAdapter(final ArrayList<LocationDataModel> model) {
		mListView = (ListView)findViewById(R.id.locationsListView);
		if(datas == null) 
		{
			datas  = new ArrayList<ITypeData>();
		}
		datas.clear();
		datas.addAll(model);
		if(adapter != null) 
		{
			adapter = null;
		}
		adapter = new CustomizeAdapter(POFSelectLocationActivity.this);
		adapter.setList(datas);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setAdapterListener(new OnSetViewListener() {
			
			private TextView locationNameTV;
			private TextView locationAddressTV;
			private ToggleButton allLocationsToggle;
			
			@Override
			public View onViewSet(Context context, Call call)
			{
				View convertView = getLayoutInflater().inflate(R.layout.pof_select_location_list_item, call);
				convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12, 12, 12, 12,  Color.WHITE));
				return convertView;
			}
			
			@Override
			public void onSetData(View convertView, ITypeData data, final int position) 
			{
				
				locationNameTV = (TextView)convertView.findViewById(R.id.locationTitle);
				locationAddressTV = (TextView)convertView.findViewById(R.id.locationSubTitle);
				allLocationsToggle = (ToggleButton)convertView.findViewById(R.id.allLocationsToggle);
				
				locationNameTV.setText(model.get(position).getName());
				// A blank address2 is left out with its comma. "12 Main St", "", "Springfield"
				// gives "12 Main St, Springfield", while address2 "Suite 4" gives "12 Main St,
				// Suite 4, Springfield".
				locationAddressTV.setText(model.get(position).getAddress1() + ((model.get(position).getAddress2().equalsIgnoreCase("")) ?"" : ", " + model.get(position).getAddress2()) + ", " + model.get(position).getCity());
				
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(POFSelectLocationActivity.this ,POFOrdersListWithStatusesActivity.class);
						// Only a row click passes LOCATION_ID; the "all locations" entry sends a
						// name alone.
						intent.putExtra("LOCATION_ID", model.get(position).getId());
						intent.putExtra("LOCATION_NAME", model.get(position).getName());
						startActivity(intent);
					}
				});
				
				
				//check the toggle button state .........
				allLocationsToggle.setOnCheckedChangeListener(null);
				// Only the exact value "1", ignoring case, counts as enabled; any other value,
				// including "0", shows the toggle off.
				if(model.get(position).getIsEnable().equalsIgnoreCase("1"))
				{
					allLocationsToggle.setChecked(true);
				}
				else{
					allLocationsToggle.setChecked(false);
				}
				
				
				allLocationsToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton b, boolean isChecked) 
					{
					// The row's model is updated first so the header toggle check below sees the
					// new value. The full list of every location is checked, not only the list
					// currently shown.
					model.get(position).setIsEnable(isChecked ?"1": "0");
					checkIfAllLocationsEnabled(allLocationDataModels);
					//asynctask ... 
					
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					// Unlike the fetch and the all-locations request, this request is sent without
					// an online check.
					nameValuePair.add(new BasicNameValuePair("location_id", model.get(position).getId()+""));
					nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
					nameValuePair.add(new BasicNameValuePair("deviceId", Utility.getUniqueIdentifierOfDevice(POFSelectLocationActivity.this)));
					nameValuePair.add(new BasicNameValuePair("is_enable", isChecked ? "1":"0"));
					
					PostAsync checkLoginAPIAsyncTask = new PostAsync(POFSelectLocationActivity.this, APIs.POF_PARTICULAR_LOCATION_ENABLE_URL);
					// Code 3 matches no case in SetPostData, so a successful reply leaves the list
					// and the header toggle as they are.
					mRequestCode =3;
					checkLoginAPIAsyncTask.setDataListoner(POFSelectLocationActivity.this);
					checkLoginAPIAsyncTask.execute(nameValuePair);
					}
				});
				
			}
		});
	}
	

	/**
	 * to search location from editText
	 * @param model
	 */
	private void updateSearchBar(ArrayList<LocationDataModel> model) 
	{
		// Only the hiding is under the if; the grouping and handler setup below always run. With
		// five or fewer locations the search bar is hidden.
		if(model.size() <= 5)
			((LinearLayout)findViewById(R.id.LinearLayout_searchParent)).setVisibility(View.GONE);

			allLocationDataModels = model;
			
			mLocationDatasHashMap = new HashMap<String, ArrayList<LocationDataModel>>();
			
			mLocationDatasHashMap.put(getString(R.string.all), allLocationDataModels);
			
			for (int i = 0; i < allLocationDataModels.size(); i++)
			{
				ArrayList<LocationDataModel> models;
				// Cities are trimmed so "Austin" and "Austin " fall in the same group.
				String category = allLocationDataModels.get(i).getCity().trim();
				
				if(mLocationDatasHashMap.containsKey(category))
				{
					models = mLocationDatasHashMap.get(category);
				}
				else
				{
					models = new ArrayList<LocationDataModel>();
				}
				
				models.add(allLocationDataModels.get(i));
				mLocationDatasHashMap.put(category, models);
			}

			categories = new ArrayList<String>();
			
			categories.add(getString(R.string.all));
			
			// The "all" key is taken out before sorting so that it stays at index 0 and is not
			// listed twice.
			ArrayList<String> categoryList = new ArrayList<String>(mLocationDatasHashMap.keySet());
			
			if (categoryList.contains(getString(R.string.all)))
				categoryList.remove(getString(R.string.all));
			
			categoryList = alphaNumericSort(categoryList);
			categories.addAll(1, categoryList);
			
			final EditText EditText_search = (EditText) findViewById(R.id.EditText_search);
			LinearLayout LinearLayout_spinnerParent = (LinearLayout) findViewById(R.id.LinearLayout_spinnerParent);
			
			// With an empty location list, categories holds only the "all" entry, so the city
			// picker stays hidden.
			if(categories.size() < 2)
			{
				mSelectedCityName = categories.get(0);
				setListAdapter(mLocationDatasHashMap.get(mSelectedCityName));
			}
			else
			{
				mSelectedCityName = categories.get(0);
				LinearLayout_spinnerParent.setVisibility(View.VISIBLE);
				
				ImageView logo = (ImageView) findViewById(R.id.spinnerlogo);
				logo.getBackground().setColorFilter(Color.parseColor("#d33605"), PorterDuff.Mode.SRC_ATOP);
				setListAdapter(mLocationDatasHashMap.get(categories.get(0)));
				
				LinearLayout_spinnerParent.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						
						final CharSequence[] options = categories.toArray(new CharSequence[categories.size()]);
						final AlertDialog listDailog1 = new Builder(POFSelectLocationActivity.this)
						.setTitle(getResources().getString(R.string.select_category))
						.setItems(options, new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, final int which) 
							{
								((TextView)findViewById(R.id.spinnerLocationsTV)).setText(options[which]);
								// The options array was built from categories in the same order,
								// so "which" picks the same entry in both.
								mSelectedCityName = categories.get(which);
								setListAdapter(mLocationDatasHashMap.get(categories.get(which)));
								dialog.dismiss();
							}
						}).create();
						listDailog1.show();
					}
				});
			}
			
			EditText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				 
             @Override
             public boolean onEditorAction(TextView v, int actionId,
                     KeyEvent event) 
				{
                 // Acts only on IME_NULL, which the Enter key sends; other editor actions return
                 // false and get the default handling.
                 if (actionId == EditorInfo.IME_NULL)
				 {
                     InputMethodManager keyboard = (InputMethodManager) 
                     getSystemService(Context.INPUT_METHOD_SERVICE);
                     keyboard.hideSoftInputFromWindow(EditText_search.getWindowToken(), 0);
                     ArrayList<LocationDataModel> locationDataModels = new ArrayList<LocationDataModel>();
                     // Searches only the category picked in the picker, not the whole list.
                     ArrayList<LocationDataModel> models = mLocationDatasHashMap.get(mSelectedCityName);
                     
                     String query = EditText_search.getText().toString().trim();
                     
                     if(query.length() != 0)
                     {
                    	 System.out.println("Query : " + query);
                    	 
                    	 for(int i=0; i<models.size(); i++)
                         {
                    		 // A case-insensitive substring match on city or name. The query
                    		 // "main" matches a location named "Main Street Cafe" in any city.
                    		 if(models.get(i).getCity().trim().toLowerCase().contains(query.trim().toLowerCase()) || models.get(i).getName().trim().toLowerCase().contains(query.trim().toLowerCase())){
                    			 locationDataModels.add(models.get(i));
                    		 }
                         }
                    	 // When nothing matches, a toast is shown and the list on screen is left
                    	 // unchanged.
                    	 if (locationDataModels.size() == 0) 
                         {
     	                   Toast.makeText(POFSelectLocationActivity.this, R.string.no_match_found, Toast.LENGTH_SHORT).show();
     	                }
                    	 else
         				 {
                    		 setListAdapter(locationDataModels);
                         }
                     }
                     else
                     {
		                // An empty or blank query brings back the whole list of the picked
		                // category.
		                setListAdapter(models);
                     }
                    
                     return true;
                 }
                 return false;
             }
         }); 
             
             ImageView ImageView_searchClose = (ImageView) findViewById(R.id.ImageView_searchClose);
             ImageView_searchClose.setOnClickListener(new OnClickListener() 
             {
 				
 				@Override
 				public void onClick(View v) 
 				{
 					InputMethodManager keyboard = (InputMethodManager) 
                      getSystemService(Context.INPUT_METHOD_SERVICE);
                     keyboard.hideSoftInputFromWindow(EditText_search.getWindowToken(), 0);
 					// Closing the search goes back to the "all" category, whichever city was
 					// picked before.
 					mSelectedCityName = categories.get(0);
 					EditText_search.setText("");
 					setListAdapter(mLocationDatasHashMap.get(mSelectedCityName));
 				}
 			});
	}
	/**
	 * Sorts the given list in place and returns it, so the caller's list is changed too. "austin"
	 * sorts before "Boston" because case is ignored.
	 */
	private ArrayList<String> alphaNumericSort(ArrayList<String> list)
	{
		Collections.sort(list, new Comparator<String>() 
		{
            @Override
            public int compare(String c1, String c2)
			{
                return String.CASE_INSENSITIVE_ORDER.compare(c1, c2);
            }
        });
		return list;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId())
		{
		case R.id.icon:
			onBackPressed();
			break;
			
		case R.id.allLocationsRelativeLayout:
			Intent intent = new Intent(this, POFOrdersListWithStatusesActivity.class);
			// Opens the orders screen with no LOCATION_ID and the fixed name "All Locations".
			intent.putExtra("LOCATION_NAME", "All Locations");
			startActivity(intent);
			break;	
		
		case R.id.locationsToggle:
			// On click the toggle has already flipped, so isChecked is the state the user asked
			// for. The request is sent while the toggle already shows that state.
			if(allLocationsToggleButton.isChecked())
				setAllLocationsCheckedState(true);
			else
				setAllLocationsCheckedState(false);
			break;
		}
	}


	private void setAllLocationsCheckedState(boolean state) 
	{

		if(Utility.isOnline(this))
		{
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
			nameValuePair.add(new BasicNameValuePair("deviceId", Utility.getUniqueIdentifierOfDevice(this)));
			nameValuePair.add(new BasicNameValuePair("is_enable", state ? "1":"0"));

			//post this data .......... 
			PostAsync checkLoginAPIAsyncTask = new PostAsync(this, APIs.POF_ALL_LOCATIONS_ENABLE_URL);
			// Code 1 makes SetPostData fetch the list again when the server accepts, so the rows
			// and the header toggle reflect the new enable flags.
			mRequestCode =1;
			checkLoginAPIAsyncTask.setDataListoner(this);
			checkLoginAPIAsyncTask.execute(nameValuePair);
		}
		else
		{
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Handles the reply for whichever request was sent last. A body without a "result" object or a
	 * "status" value throws, which shows the error toast. A status other than "1" is ignored
	 * without any message.
	 */
	@Override
	public void SetPostData(String data) 
	{
		try 
		{
			if (data != null)
			{
				JSONObject result = new JSONObject(data);
				String status = result.getJSONObject("result").getString("status");
				if(status != null && status.equalsIgnoreCase("1"))
				{
					switch (mRequestCode)
					{
					case 1:
						getAllLocations();
						break;
						
					case 2:
						ArrayList<LocationDataModel> location = new ArrayList<LocationDataModel>();
						try {
							// The body is parsed again here; a bad "data" or location array is
							// only printed and shows no toast.
							JSONObject object = new JSONObject(data).getJSONObject("result").getJSONObject("data");
							location = JSONParsingData.getInstance().setLocationData(object.getJSONArray(JSONConstants.LOCATION) ,  location);
							checkIfAllLocationsEnabled(location);
							// updateSearchBar already fills the list with the "all" entry, which
							// is this same list, so the call after it builds the adapter a second
							// time with the same rows.
							updateSearchBar(location);
							setListAdapter(location);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			Toast.makeText(this, R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * The result is true only if every location's flag is "1"; the first other value stops the
	 * loop. Flags "1","1","0" give false, "1","1" give true, and an empty list gives false.
	 */
	private void checkIfAllLocationsEnabled(ArrayList<LocationDataModel> location) 
	{
		boolean isAllEnabled = false;
		for(int i =0;i<location.size();i++)
		{
			if(!location.get(i).getIsEnable().equalsIgnoreCase("1"))
			{
				isAllEnabled = false;
				break;
			}
			else
			{
				isAllEnabled = true;
			}
		}
		setAllLocationsEnabled(isAllEnabled);
	}
	
	private void setAllLocationsEnabled(boolean isAllEnabled)
	{
		// Calling setChecked here fires only the empty checked-change listener, not onClick, so
		// syncing the header sends no request.
		ToggleButton allLocationsToggleButton = (ToggleButton)findViewById(R.id.locationsToggle);
		allLocationsToggleButton.setChecked(isAllEnabled);
	}
}
