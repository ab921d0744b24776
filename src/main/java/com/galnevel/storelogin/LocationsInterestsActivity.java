/*
 * Lets the user switch on or off each of two lists, locations and interests, and posts the result
 * to the server. onCreate reads the style and both lists as JSON from shared preferences. It marks
 * as selected the items whose ids appear in the stored comma-separated selection, then builds the
 * header switch and the list for whichever list mIsLocationsSelected picks. Tab clicks, the header
 * switch and the per-row toggles all change the toggle flags on the same model objects. Save joins
 * those flags into enable/disable id strings and posts them through PostAsync, and SetPostData
 * stores the enabled ids back to preferences on success.
 */
package com.galnevel.storelogin;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.customize.CustomizeAdapter;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.datamodel.entities.InterestsInProfileDataModel;
import com.galnevel.datamodel.entities.LocationsInProfileDataModel;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationsInterestsActivity extends Activity implements View.OnClickListener, ISetAsyncData{

	/**
	 * Backing list handed to the adapter. It is cleared and refilled from the shown list on every
	 * setListAdapter call, so it holds the same model objects, in the same order, as that list.
	 */
	private ArrayList<ITypeData> datas;
	private CustomizeAdapter mAdapter;
	/**
	 * Picks the list that is shown, toggled by the header switch and sent on Save. onCreate forces
	 * it when one list is empty.
	 */
	private boolean mIsLocationsSelected = true;
	/** The list that the last Save sent, stored after a successful response. */
	private boolean mIsLocationsSaved = true;
	/**
	 * Whether every item of the shown list is on. It is recomputed by a row toggle or set directly
	 * by the header switch, and mirrored onto mToggleBtn.
	 */
	private boolean mIsAllSelected = true;
	/**
	 * Parsed from preferences in onCreate. It stays null if parsing fails, and setListAdapter or
	 * Save replaces null with an empty list.
	 */
	private ArrayList<LocationsInProfileDataModel> mLocationsInProfileDatas = null;
	private ArrayList<InterestsInProfileDataModel> mInterestsInProfileDatas = null;
	/**
	 * Header "all" switch. Its checked state is derived from the shown list in setTabHeader and
	 * after each row toggle.
	 */
	ToggleButton mToggleBtn;
	private SharedPreferences prefs;
	/**
	 * Comma-joined ids built on Save and read again in SetPostData when the response arrives. A
	 * second Save before then overwrites them.
	 */
	private String enableLocationsIDs = "", disableLocationsIDs = "";
	private String enableInterestsIDs = "", disableInterestsIDs = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations_interests_profile_layout);
		prefs = getSharedPreferences(AppConstants.APP_PREFS,
     			Context.MODE_PRIVATE);
		HomeTopBar topbar = null;
		try {
			// Both styles are parsed from the same stored JSON. Any failure leaves topbar null, so
			// the top bar keeps its layout defaults.
			topbar = JSONParsingData.getInstance().setHomeTopBarStyle(new JSONObject(prefs.getString(JSONConstants.ALL, null)));
			JSONParsingData.getInstance().setCatelogStyle(new JSONObject(prefs.getString(JSONConstants.ALL, null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//Setting TopBar
		RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.topbar);
		TextView heading = (TextView) findViewById(R.id.heading);
		ImageView customIV = (ImageView) findViewById(R.id.customIV);
		Button icon = (Button) findViewById(R.id.icon);
		if (topbar != null) {
			// Stored colors carry no leading '#', so it is added before parsing.
			topbarLayout.setBackgroundColor(Color.parseColor("#" + topbar.getBackground_color()));
			Utility.setBottomTextStyles(heading, topbar.getFont(), topbar.getText_color(), topbar.getText_size());
			icon.getBackground().setColorFilter(Color.parseColor("#" + topbar.getText_color()), PorterDuff.Mode.SRC_ATOP);
		}
		
		RelativeLayout selectedTabRL = (RelativeLayout) findViewById(R.id.selectedTabRL);
		selectedTabRL.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		
		ImageView iconIV = (ImageView) findViewById(R.id.iconIV);
		iconIV.setColorFilter(Color.parseColor(CatalogThemEntity.primary_button_color));
		TextView titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setTextColor(Color.parseColor(CatalogThemEntity.primary_button_color));
		icon.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setBackgroundDrawable(Utility.getGradientDrawable(Color.parseColor("#333333")));
		saveButton.setOnClickListener(this);
		
		try {
			// A parse failure here leaves the list null, which the check below handles like an
			// empty list.
			mLocationsInProfileDatas = JSONParsingData.getInstance().setLocationsInLoginData(new JSONArray(JSONParsingData.getInstance().handleNullForString(prefs.getString(JSONConstants.LOCATIONS, ""), "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mInterestsInProfileDatas = JSONParsingData.getInstance().setInterestsInLoginData(new JSONArray(JSONParsingData.getInstance().handleNullForString(prefs.getString(JSONConstants.INTERESTS, ""), "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The stored selection is a comma-separated id list matched case-insensitively against
		// every item. For example, "3,7" switches on the items whose ids are 3 and 7.
		if (mLocationsInProfileDatas != null && mLocationsInProfileDatas.size() != 0) {
			String selectedLocations = prefs.getString("PREFS_FAN_SELECTED_LOCATIONS", "");
			if (selectedLocations != null) {
				List<String> items = Arrays.asList(selectedLocations.split(","));
				for (int i = 0; i < mLocationsInProfileDatas.size(); i++) {
					for (int j = 0; j < items.size(); j++) {
						if (mLocationsInProfileDatas.get(i).getId().equalsIgnoreCase(items.get(j))) {
							mLocationsInProfileDatas.get(i).setToggleSelected(true);
						}
					}
				}
			}
		} else {
			mIsLocationsSelected = false;
			TextView locationsTV = (TextView) findViewById(R.id.locationsTV);
			locationsTV.setVisibility(View.GONE);
			TextView interestsTV = (TextView) findViewById(R.id.interestsTV);
			interestsTV.setVisibility(View.GONE);
			View view = findViewById(R.id.separatorView);
			view.setVisibility(View.GONE);
			ImageView locationsDownArrow = (ImageView) findViewById(R.id.locationsDownArrow);
			locationsDownArrow.setVisibility(View.GONE);
			ImageView interestsDownArrow = (ImageView) findViewById(R.id.interestsDownArrow);
			interestsDownArrow.setVisibility(View.GONE);
		}
		
		if (mInterestsInProfileDatas != null && mInterestsInProfileDatas.size() != 0) {
			String selectedInterests = prefs.getString("PREFS_FAN_SELECTED_INTERESTS", "");
			if (selectedInterests != null) {
				List<String> items = Arrays.asList(selectedInterests.split(","));
				for (int i = 0; i < mInterestsInProfileDatas.size(); i++) {
					for (int j = 0; j < items.size(); j++) {
						if (mInterestsInProfileDatas.get(i).getId().equalsIgnoreCase(items.get(j))) {
							mInterestsInProfileDatas.get(i).setToggleSelected(true);
						}
					}
				}
			}
		} else {
			mIsLocationsSelected = true;
			TextView locationsTV = (TextView) findViewById(R.id.locationsTV);
			locationsTV.setVisibility(View.GONE);
			TextView interestsTV = (TextView) findViewById(R.id.interestsTV);
			interestsTV.setVisibility(View.GONE);
			View view = findViewById(R.id.separatorView);
			view.setVisibility(View.GONE);
			ImageView locationsDownArrow = (ImageView) findViewById(R.id.locationsDownArrow);
			locationsDownArrow.setVisibility(View.GONE);
			ImageView interestsDownArrow = (ImageView) findViewById(R.id.interestsDownArrow);
			interestsDownArrow.setVisibility(View.GONE);
		}
		
		TextView locationsTV = (TextView) findViewById(R.id.locationsTV);
		TextView interestsTV = (TextView) findViewById(R.id.interestsTV);
		locationsTV.setOnClickListener(this);
		interestsTV.setOnClickListener(this);
		// Runs after both checks above so the header and list use the final mIsLocationsSelected.
		// The tab colors are left to the layout until a tab is clicked.
		setTabHeader();
		setListAdapter();
		
		// When a top-bar image is configured it replaces the heading text. A cached bitmap is used
		// at once, otherwise AQuery loads it at the view's current width.
		if(AppConstants.sIsShowSectionTopBarImageOnAllScreens) {
			if(!AppConstants.topBarMessageImg.equalsIgnoreCase("")){
				customIV.setVisibility(View.VISIBLE);
				heading.setVisibility(View.GONE);
				String imageURL = AppConstants.topBarMessageImg;
				AQuery aq = new AQuery(this);
				Bitmap bitmap = aq.getCachedImage(imageURL);
				if (bitmap != null) {
					customIV.setImageBitmap(bitmap);
				}
				else {
					int reqWidth = aq.id(customIV).getImageView().getWidth();
					aq.id(customIV).image(imageURL, false, true, reqWidth, -1, new BitmapAjaxCallback() {
			        	@Override
			        	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
			                super.callback(url, iv, bm, status);
			                iv.setImageBitmap(bm);
			        	}
					});
				}
			} else {
				if(!AppConstants.topBarMessage.equalsIgnoreCase(""))
					heading.setText(AppConstants.topBarMessage);
			}
		} else {
			customIV.setVisibility(View.GONE);
			heading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Setting Top Bar Header
	 */
	private void setTabHeader() {
		ImageView iconIV = (ImageView) findViewById(R.id.iconIV);
		TextView titleTV = (TextView) findViewById(R.id.titleTV);
		mToggleBtn = (ToggleButton) findViewById(R.id.toggleBtn);
		// Starts true, so an empty list counts as all selected, while a null list counts as not.
		boolean isAllSelected = true;
		if (mIsLocationsSelected) {
			iconIV.setImageResource(R.drawable.map_icon);
			titleTV.setText(getString(R.string.all_locations));
			if (mLocationsInProfileDatas != null) {
				for (int i = 0; i < mLocationsInProfileDatas.size(); i++) {
					if (!mLocationsInProfileDatas.get(i).isToggleSelected()) {
						isAllSelected = false;
						break;
					}
				}
			} else {
				isAllSelected = false;
			}
		} else {
			iconIV.setImageResource(R.drawable.heart_big);
			iconIV.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			titleTV.setText(getString(R.string.interests));
			if (mInterestsInProfileDatas != null) {
				for (int i = 0; i < mInterestsInProfileDatas.size(); i++) {
					if (!mInterestsInProfileDatas.get(i).isToggleSelected()) {
						isAllSelected = false;
						break;
					}
				}
			} else {
				isAllSelected = false;
			}
		}
		mToggleBtn.setChecked(isAllSelected);
		mToggleBtn.setOnClickListener(this);
	}

	/**
	 * Setting the ListView Adapter
	 */
	private void setListAdapter() {
		ListView listView = (ListView) findViewById(R.id.listView);
		// The same list object is reused so the adapter can be rebuilt without allocating a new
		// backing list.
		if (datas == null) {
			datas = new ArrayList<ITypeData>();
		} else {
			datas.clear();
		}
		
		// Null lists become empty ones here, so the click handlers can index and loop over them
		// without null checks.
		if (mLocationsInProfileDatas == null) {
			mLocationsInProfileDatas = new ArrayList<LocationsInProfileDataModel>();
		}
		if (mInterestsInProfileDatas == null) {
			mInterestsInProfileDatas = new ArrayList<InterestsInProfileDataModel>();
		}
		if (mIsLocationsSelected) {
			datas.addAll(mLocationsInProfileDatas);
		} else {
			datas.addAll(mInterestsInProfileDatas);
		}

		// The old adapter is detached and its views cleared before a fresh adapter is built for
		// the newly shown list.
		if (mAdapter != null) {
			listView.setAdapter(null);
			listView.removeAllViewsInLayout();

			mAdapter = null;
		}

		mAdapter = new CustomizeAdapter(datas, this);
		mAdapter.setAdapterListener(new CustomizeAdapter.OnSetViewListener() {

			@Override
			public View onViewSet(final Context context, final CustomizeAdapter.Call call) {
				View convertView = getLayoutInflater().inflate(R.layout.locations_interests_profile_list_item, call);
				return convertView;
			}

			@Override
			public void onSetData(View convertView, ITypeData data, final int position) {
				TextView titleTV = (TextView) convertView.findViewById(R.id.titleTV);
				final ToggleButton toggleBtn = (ToggleButton) convertView.findViewById(R.id.toggleBtn);
				if (data instanceof LocationsInProfileDataModel) {
					LocationsInProfileDataModel dataModel = ((LocationsInProfileDataModel) data);
					titleTV.setText(dataModel.getName());
					toggleBtn.setChecked(dataModel.isToggleSelected());
				} else {
					InterestsInProfileDataModel dataModel = ((InterestsInProfileDataModel) data);
					titleTV.setText(dataModel.getName());
					toggleBtn.setChecked(dataModel.isToggleSelected());
				}
				toggleBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Switching a row on rescans the whole list for any item still off.
						// Switching one off makes "all" false without a scan. For example, with
						// three items where two are on, turning on the third makes every item on
						// and checks the header switch.
						mIsAllSelected = true;
						if (toggleBtn.isChecked()) {
							if (mIsLocationsSelected) {
								mLocationsInProfileDatas.get(position).setToggleSelected(toggleBtn.isChecked());
								for (int i = 0; i < mLocationsInProfileDatas.size(); i++) {
									if (!mLocationsInProfileDatas.get(i).isToggleSelected()) {
										mIsAllSelected = false;
										break;
									}
								}
							} else {
								mInterestsInProfileDatas.get(position).setToggleSelected(toggleBtn.isChecked());
								for (int i = 0; i < mInterestsInProfileDatas.size(); i++) {
									if (!mInterestsInProfileDatas.get(i).isToggleSelected()) {
										mIsAllSelected = false;
										break;
									}
								}
							}
						} else {
							mIsAllSelected = false;
							if (mIsLocationsSelected) {
								mLocationsInProfileDatas.get(position).setToggleSelected(toggleBtn.isChecked());
							} else {
								mInterestsInProfileDatas.get(position).setToggleSelected(toggleBtn.isChecked());
							}
						}
						// Refreshes the rows, then syncs the header switch to the new all-selected
						// state.
						mAdapter.notifyDataSetChanged();
						mToggleBtn.setChecked(mIsAllSelected);
					}
				});
			}
		});

		listView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locationsTV:
			// Switching tabs rebuilds the header, tab colors and list in that order, all from the
			// new mIsLocationsSelected.
			mIsLocationsSelected = true;
			setTabHeader();
			setTopBarTabs();
			setListAdapter();
			break;
			
		case R.id.interestsTV:
			mIsLocationsSelected = false;
			setTabHeader();
			setTopBarTabs();
			setListAdapter();
			break;
			
		// The header switch copies its own state onto every item of the shown list only, then the
		// rows are redrawn.
		case R.id.toggleBtn:
			if (mToggleBtn.isChecked()) {
				mIsAllSelected = true;
			} else {
				mIsAllSelected = false;
			}
			if (mIsLocationsSelected) {
				for (int i = 0; i < mLocationsInProfileDatas.size(); i++) {
					mLocationsInProfileDatas.get(i).setToggleSelected(mIsAllSelected);
				}
			} else {
				for (int i = 0; i < mInterestsInProfileDatas.size(); i++) {
					mInterestsInProfileDatas.get(i).setToggleSelected(mIsAllSelected);
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
			
		case R.id.saveButton:
			if (Utility.isOnline(this)) {
				if (mLocationsInProfileDatas == null) {
					mLocationsInProfileDatas = new ArrayList<LocationsInProfileDataModel>();
				}
				if (mInterestsInProfileDatas == null) {
					mInterestsInProfileDatas = new ArrayList<InterestsInProfileDataModel>();
				}
				enableLocationsIDs = "";enableInterestsIDs = "";
				disableLocationsIDs = "";disableInterestsIDs = "";
				// Snapshot of which list is being sent, so SetPostData writes the right preference
				// key even if the user switches tabs before the response arrives.
				mIsLocationsSaved = mIsLocationsSelected;
				
				// Each item goes to the enable or the disable string. Only the last item is
				// appended without a trailing comma.
				if (mIsLocationsSelected) {
					for (int i = 0; i < mLocationsInProfileDatas.size(); i++) {
						if (i == mLocationsInProfileDatas.size() - 1) {
							if (mLocationsInProfileDatas.get(i).isToggleSelected()) {
								enableLocationsIDs += mLocationsInProfileDatas.get(i).getId();
							} else {
								disableLocationsIDs += mLocationsInProfileDatas.get(i).getId();
							}
						} else {
							if (mLocationsInProfileDatas.get(i).isToggleSelected()) {
								enableLocationsIDs += mLocationsInProfileDatas.get(i).getId() + ",";
							} else {
								disableLocationsIDs += mLocationsInProfileDatas.get(i).getId() + ",";
							}
						}
					}
				} else {
					for (int i = 0; i < mInterestsInProfileDatas.size(); i++) {
						if (i == mInterestsInProfileDatas.size() - 1) {
							if (mInterestsInProfileDatas.get(i).isToggleSelected()) {
								enableInterestsIDs += mInterestsInProfileDatas.get(i).getId();
							} else {
								disableInterestsIDs += mInterestsInProfileDatas.get(i).getId();
							}
						} else {
							if (mInterestsInProfileDatas.get(i).isToggleSelected()) {
								enableInterestsIDs += mInterestsInProfileDatas.get(i).getId() + ",";
							} else {
								disableInterestsIDs += mInterestsInProfileDatas.get(i).getId() + ",";
							}
						}
					}
				}
				
				// A trailing comma is left when the last item falls in the other string. For
				// example, ids 1, 2, 3 with 3 off give enable "1,2," trimmed to "1,2" and disable
				// "3".
				if (enableLocationsIDs.endsWith(",")) {
					enableLocationsIDs = enableLocationsIDs.substring(0,enableLocationsIDs.length() - 1 );
				}
				if (disableLocationsIDs.endsWith(",")) {
					disableLocationsIDs = disableLocationsIDs.substring(0,disableLocationsIDs.length() - 1 );
				}
				if (enableInterestsIDs.endsWith(",")) {
					enableInterestsIDs = enableInterestsIDs.substring(0,enableInterestsIDs.length() - 1 );
				}
				if (disableInterestsIDs.endsWith(",")) {
					disableInterestsIDs = disableInterestsIDs.substring(0,disableInterestsIDs.length() - 1 );
				}
				
				// The request carries fan_id, the enable and disable ids of the shown list only,
				// and mobapp_id.
				List<NameValuePair> nameValuePair= new ArrayList<NameValuePair>();
				
				nameValuePair.add(new BasicNameValuePair("fan_id", prefs.getString("PREFS_FAN_ID", "")));
				if (mIsLocationsSelected) {
					nameValuePair.add(new BasicNameValuePair("enable", enableLocationsIDs));
					nameValuePair.add(new BasicNameValuePair("disable", disableLocationsIDs));
				} else {
					nameValuePair.add(new BasicNameValuePair("enable", enableInterestsIDs));
					nameValuePair.add(new BasicNameValuePair("disable", disableInterestsIDs));
				}
				nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
				// The response comes back through SetPostData, because this activity is registered
				// as the task's listener.
				PostAsync addGroupAPIAsyncTask = new PostAsync(this, APIs.ADD_GROUPS_LOCATIONS_INTERESTS);
				addGroupAPIAsyncTask.setDataListoner(this);
				// From API 11 the task runs on the shared Utility.threadPoolExecutor, while older
				// releases use plain execute().
				if (Build.VERSION.SDK_INT >= 11) {
					addGroupAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
				} else {
					addGroupAPIAsyncTask.execute(nameValuePair);
				}
			} else {
				Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Setting the Top Bar Tabs
	 */
	private void setTopBarTabs() {
		TextView locationsTV = (TextView) findViewById(R.id.locationsTV);
		TextView interestsTV = (TextView) findViewById(R.id.interestsTV);
		ImageView locationsDownArrow = (ImageView) findViewById(R.id.locationsDownArrow);
		ImageView interestsDownArrow = (ImageView) findViewById(R.id.interestsDownArrow);
		// The chosen tab is white with dark text and its arrow visible. The other is dark grey
		// with white text and its arrow hidden but still taking up space.
		if (mIsLocationsSelected) {
			locationsTV.setBackgroundColor(Color.WHITE);
			locationsTV.setTextColor(Color.parseColor("#3a3a3a"));
			locationsDownArrow.setVisibility(View.VISIBLE);
			interestsDownArrow.setVisibility(View.INVISIBLE);
			interestsTV.setBackgroundColor(Color.parseColor("#4d4d4d"));
			interestsTV.setTextColor(Color.WHITE);
		} else {
			interestsTV.setBackgroundColor(Color.WHITE);
			interestsTV.setTextColor(Color.parseColor("#3a3a3a"));
			interestsDownArrow.setVisibility(View.VISIBLE);
			locationsDownArrow.setVisibility(View.INVISIBLE);
			locationsTV.setBackgroundColor(Color.parseColor("#4d4d4d"));
			locationsTV.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void SetPostData(String data) {
		Log.i("FANHUB", String.valueOf(data));
		if (data != null) {
			try {
				JSONObject object = new JSONObject(data);
				JSONObject result = object.getJSONObject("result");
				// Only status "1" counts as success. The enabled ids then become the stored
				// selection that onCreate reads on the next launch, under the key of the list that
				// was sent.
				if (result.has("status") && result.getString("status").equalsIgnoreCase("1")) {
					Log.i("Saved", data);
					SharedPreferences.Editor editor = prefs.edit();
					if (mIsLocationsSaved) {
						editor.putString("PREFS_FAN_SELECTED_LOCATIONS", enableLocationsIDs);
					} else {
						editor.putString("PREFS_FAN_SELECTED_INTERESTS", enableInterestsIDs);
					}
					editor.commit();
				}
				// Any server message is shown whether or not the status was success. The
				// isFinishing check keeps a dialog from opening on an activity that is closing.
				if (result.has(JSONConstants.MESSAGE)) {
					if (!isFinishing()) {
						Utility.showDialog(LocationsInterestsActivity.this,	AppConstants.APP_NAME, 
								result.getString(JSONConstants.MESSAGE));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!isFinishing()) {
					Utility.showDialog(LocationsInterestsActivity.this, AppConstants.APP_NAME, 
							getResources().getString(R.string.menus_someting_went_wrong_please_try_after_some_time));
				}
			}
		} else {
			if (!isFinishing()) {
				Utility.showDialog(LocationsInterestsActivity.this, AppConstants.APP_NAME, getResources().getString(
						R.string.menus_someting_went_wrong_please_try_after_some_time));
			}
		}
	}
}
