/*
 * Shows the loyalty punch cards for one tab and opens the matching detail screen when a card is
 * tapped. Cards come either from the fragment arguments or, when the "Flag" argument is true, from
 * a POST to the punch card endpoint whose reply arrives in SetPostData. initUI prunes expired or
 * unreadable cards, builds the list adapter over the same list, and wires the tap handler. Taps
 * post message code 2002 to the holder activity's handler, with a bundle that names the next
 * fragment. onCreate must run before onCreateView, which reads homeTabData without a null check.
 */
package com.galnevel.sections.loyalty;

import android.app.ProgressDialog;
import com.galnevel.utilities.APIs;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LoyalityDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoyaltyListFragment extends Fragment implements ISetAsyncData
{
	/**
	 * Static, so shared by every instance of this fragment; assigned in initUI and cleared in
	 * onDestroyView.
	 */
	private static ListView			sListView;
	View							rootLayout;
	private static LoyaltyBaseAdapter	sLoyaltyAdapter;
	/**
	 * Backs the adapter directly; replaced wholesale by a server reply and pruned in place by
	 * initUI.
	 */
	private ArrayList<LoyalityDataModel>	mLoyaltyServiceDatas;
	private HomeTabData					homeTabData;
	private int mAppID;
	
	/**
	 * When true the cards are fetched from the server; otherwise they are taken from the
	 * "POSITION" argument.
	 */
	private boolean isTrue = false;
	private int mLocationID;
	@Override
	public
	void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			homeTabData = ((HomeTabData) bundle.getParcelable("HOME_TAB_DATA"));
			mLoyaltyServiceDatas = bundle.getParcelableArrayList("POSITION");
			// Location id sent to the server and forwarded to the punch card screen.
			mLocationID = bundle.getInt("POSITION2");
			isTrue = bundle.getBoolean("Flag");
		}
		
		if (mLoyaltyServiceDatas == null)
		{
			mLoyaltyServiceDatas = new ArrayList<LoyalityDataModel>();
		}
		
		// parseInt throws NumberFormatException if APP_ID is not a plain integer string.
		mAppID = Integer.parseInt(AppConstants.APP_ID);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// In single-location mode the top bar is customised with the tab data; otherwise it gets
		// false and nulls.
		if(AppConstants.isSingleLocation)
		{
			((HolderActivity) getActivity()).topbarLayout.SetCustomize(AppConstants.isSingleLocation, homeTabData,null);
		}
		else
		{
			((HolderActivity) getActivity()).topbarLayout.SetCustomize(false, null,null);
		}
		
		((HolderActivity) getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
		
		rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.loyalty_list_fragment, null, false);
		
		// Null if no fan id was ever stored, in which case a null value is posted.
		String fanid =  StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
		
		if (!isTrue)
		{
			initUI(mLoyaltyServiceDatas);
		}
		else
		{
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			
			nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
			nameValuePair.add(new BasicNameValuePair("location_id", "" +mLocationID));
			nameValuePair.add(new BasicNameValuePair("device_id", Utility.getUniqueIdentifierOfDevice(getActivity())));
			nameValuePair.add(new BasicNameValuePair("apptab_id", homeTabData.get_id()));
			nameValuePair.add(new BasicNameValuePair("fan_id", fanid));
			
			
			// The view is returned before the reply arrives, so the list stays empty until
			// SetPostData calls initUI.
			PostAsync checkLoginAPIAsyncTask = new PostAsync(getActivity(),
					APIs.PUNCHCARD_URL);
			// Registers this fragment as the callback, which is how the response reaches
			// SetPostData.
			checkLoginAPIAsyncTask.setDataListoner(this);
			checkLoginAPIAsyncTask.execute(new List[] { nameValuePair });
			
		}
		
		return rootLayout;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Releasing the static references keeps a destroyed view hierarchy from being held by the
		// class.
		sListView = null;
		sLoyaltyAdapter = null;
	}
	
	private void initUI(ArrayList<LoyalityDataModel> locationDataModels)
	{
		// Drop cards whose validity date has already passed or cannot be read
		for (int j = 0; j < mLoyaltyServiceDatas.size(); j++)
		{
			LoyalityDataModel model = mLoyaltyServiceDatas.get(j);
			
			String validThru = model.getValid_thru();
			
			// Parsed in the default time zone; a string in any other layout fails and leaves date
			// null.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try
			{
				date = format.parse(validThru);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			Calendar c = Calendar.getInstance();
			Date today = c.getTime();
			
			// A card valid through exactly the current instant is kept, since compareTo returns 0.
			if (date == null || date.compareTo(today) < 0)
			{
				mLoyaltyServiceDatas.remove(j);
				j--;
			}
		}
		
		// isVisible() is false until the view is attached, so the toast and back-stack pop happen
		// only when cards arrive after the screen is shown.
		if (mLoyaltyServiceDatas.size() == 0 && isVisible())
		{
			Toast.makeText(
					getActivity(),
					getString(R.string.no_data_found) + " " + homeTabData.getTab_custom_name() + " "
							+ getString(R.string.no_data_found2), Toast.LENGTH_SHORT).show();
			getActivity().getSupportFragmentManager().popBackStack();
		}
		
		// A fresh adapter is built on each call rather than notifying the old one.
		sLoyaltyAdapter = new LoyaltyBaseAdapter();
		sListView = (ListView) rootLayout.findViewById(R.id.loyaltyListView);
		sListView.setAdapter(sLoyaltyAdapter);
		
		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public
					void
					onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position indexes the pruned list, the same one the adapter displays.
				LoyalityDataModel storeLoyaltyData = mLoyaltyServiceDatas.get(position);
				int usedPunches = storeLoyaltyData.getRecord_punches();
				// A full card (e.g. 10 recorded of 10) goes to the congratulations screen; 7 of 10
				// falls through to the expiry check.
				if (storeLoyaltyData.getNo_of_punches() == (usedPunches))
				{
					Message msg = new Message();
					// Both branches use this same code; PROPERTY_FRAGMENT_NAME tells the handler
					// which fragment to open.
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putParcelable("HOME_TAB_DATA", homeTabData);
					bundle.putParcelable("LOYALTY_DATA", storeLoyaltyData);
					bundle.putInt("APP_ID", mAppID);
					bundle.putString("PROPERTY_FRAGMENT_NAME",
							LoyaltyCongratulationsFragment.class.getName());
					msg.obj = bundle;
					((HolderActivity) getActivity()).mHandler.sendMessage(msg);
				}
				else
				{
					
					// Expiry is checked again at tap time, since the list may have been pruned
					// some time earlier.
					String validThru = storeLoyaltyData.getValid_thru();
					
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = null;
					try
					{
						date = format.parse(validThru);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}

					Calendar c = Calendar.getInstance();
					Date today = c.getTime();

					if (date.compareTo(today) < 0)
					{
						Toast.makeText(getActivity(),R.string.loyalty_no_punchcard_msg, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Message msg = new Message();
						msg.arg1 = 2002;
						Bundle bundle = new Bundle();
						bundle.putParcelable("LOYALTY_DATA", storeLoyaltyData);
						bundle.putInt("APP_ID", mAppID);
						// Only the punch card branch passes the location id.
						bundle.putInt("LOCATION_ID", mLocationID);
						bundle.putParcelable("HOME_TAB_DATA", homeTabData);
						bundle.putString("PROPERTY_FRAGMENT_NAME", LoyaltyPunchCardFragment.class.getName());
						msg.obj = bundle;
						((HolderActivity) getActivity()).mHandler.sendMessage(msg);
					}
					
				}
			}
		});
		
	}
	
	/**
	 * Reads the outer list rather than a copy, so it reflects whatever initUI left in it.
	 */
	class LoyaltyBaseAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			
			return mLoyaltyServiceDatas.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			
			return mLoyaltyServiceDatas.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			
			return position;
		}
		
		/**
		 * Shared across getView calls; it is only valid within a single call.
		 */
		Holder	holder;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflator = getActivity().getLayoutInflater();
			// Recycled rows carry their Holder as the tag, which avoids repeated findViewById
			// lookups.
			if (convertView == null)
			{
				convertView = inflator.inflate(R.layout.loyalty_list_item, null);
				holder = new Holder();
				holder.textViewHeading = (TextView) convertView.findViewById(R.id.loyaltyMessageHeading);
				holder.textViewOffer = (TextView) convertView.findViewById(R.id.loyaltyMessageOffer);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			
			holder.textViewHeading.setText(mLoyaltyServiceDatas.get(position).getName_of_card());
			holder.textViewOffer.setText(mLoyaltyServiceDatas.get(position).getPromotional_text());
			
			return convertView;
		}
		
		class Holder
		{
			TextView	textViewHeading;
			TextView	textViewOffer;
			
		}
	}
	
	/**
	 * A GET form of the same punch card request, showing a progress dialog while it runs.
	 */
	class DownloadMusic extends AsyncTask<String, String, String>
	{
		private ProgressDialog	progressDialog	= null;
		
		@Override
		protected
				void
				onPreExecute()
		{
			super.onPreExecute();
			
			progressDialog = new ProgressDialog(getActivity());
			
			progressDialog.setMessage(getString(R.string.please_wait));
			
			progressDialog.show();
		}
		
		@Override
		protected
				String
				doInBackground(String... params)
		{
			// Expected parameter order: location id, app id, device id, tab id, fan id.
			String Url = APIs.PUNCHCARD_URL + "?mobapp_id="
					+ params[1] + "&location_id=" + params[0]
					+ "&device_id=" +params[2] + "&apptab_id=" + params[3] + "&fan_id=" + params[4];
			
			InputStream inputStream = HttpConnection.connect(Url);
			String result = Utility.getString(inputStream);
			
			return result;
		}
		
		@Override
		protected
				void
				onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			try
			{
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// The reply is only applied if a fragment is found under tag "22" or under this
				// class's simple name.
				Fragment fragment = fragmentManager.findFragmentByTag("22");
				
				if (fragment==null) {
					fragment  = fragmentManager.findFragmentByTag(LoyaltyListFragment.class.getSimpleName());
				}
				

				if (fragment != null)
				{
					if (result != null)
					{
						try
						{
							JSONObject object = new JSONObject(result);
							// Same response shape as in SetPostData: a "result" object holding a
							// "Loyality" array.
							object = object.getJSONObject("result");
							mLoyaltyServiceDatas = JSONParsingData.getInstance().setLoyalityDataModel(
									object.getJSONArray("Loyality"));
							initUI(mLoyaltyServiceDatas);
						}
						catch (Exception e)
						{
							Toast.makeText(
									getActivity(),
									getString(R.string.no_data_found) + " " + homeTabData.getTab_custom_name() + " "
											+ getString(R.string.no_data_found2), Toast.LENGTH_SHORT).show();

						}
					}
					else
					{
						Toast.makeText(
								getActivity(),
								getString(R.string.no_data_found) + " " + homeTabData.getTab_custom_name() + " "
										+ getString(R.string.no_data_found2), Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch (Exception ex)
			{
				
				ex.printStackTrace();
			}
			
		}
	}

	/**
	 * Called by PostAsync with the response body, or null when there was none.
	 */
	@Override
	public void SetPostData(String data)
	{
		try
		{
			// If the screen is no longer visible the reply is dropped.
			if (isVisible())
			{
				if (data != null)
				{
					try
					{
						// A missing key or malformed JSON lands in the catch and shows the same
						// no-data toast as a null reply.
						JSONObject object = new JSONObject(data);
						object = object.getJSONObject("result");
						mLoyaltyServiceDatas = JSONParsingData.getInstance().setLoyalityDataModel(
								object.getJSONArray("Loyality"));
						// initUI prunes expired cards; if none remain while visible, it toasts and
						// pops the back stack.
						initUI(mLoyaltyServiceDatas);
					}
					catch (Exception e)
					{
						Toast.makeText(
								getActivity(),
								getString(R.string.no_data_found) + " " + homeTabData.getTab_custom_name() + " "
										+ getString(R.string.no_data_found2), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(
							getActivity(),
							getString(R.string.no_data_found) + " " + homeTabData.getTab_custom_name() + " "
									+ getString(R.string.no_data_found2), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception ex)
		{
			
			// Failures while showing toasts, for example a detached activity, are only logged.
			ex.printStackTrace();
		}
	}
}
