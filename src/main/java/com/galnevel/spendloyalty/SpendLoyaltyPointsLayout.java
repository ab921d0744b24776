/*
 * Shows a user's loyalty points history as a custom LinearLayout. Building the view inflates its
 * layout, colours the header from the hosting HolderActivity's top bar and at once requests the
 * points list for the stored fan id. sHandler receives the response, rebuilds the list of point
 * entries, sums their points into the total and binds a new adapter. Tapping a redeemed row sends
 * a message to the activity's handler naming the redeem details fragment and its data, while
 * tapping an earned row shows a summary dialog.
 */
package com.galnevel.spendloyalty;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.customize.CustomizeAdapter;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.spendloyalty.model.SpendLoyaltyGetPointsModel;
import com.galnevel.spendloyalty.model.SpendLoyaltyGetRedeemsModel;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpendLoyaltyPointsLayout extends LinearLayout {

	/**
	 * Cast to HolderActivity and Activity throughout, so this view must be created inside a
	 * HolderActivity.
	 */
	private Context mContext;
	private CustomizeAdapter adapter;
	/**
	 * Inflating with this as the root attaches the layout to this view and returns this view, so
	 * later findViewById calls search its children.
	 */
	private View rootLayout;
	/**
	 * This is the arrayList of SpendLoyaltyGetPointsModel(which is contains the points details.)
	 */
	private ArrayList<SpendLoyaltyGetPointsModel> spendLoyaltyGetPointsModels = new ArrayList<SpendLoyaltyGetPointsModel>();

	/**
	 * Both constructors go through initUI, so a view built from XML or from code sends the points
	 * request immediately.
	 */
	public SpendLoyaltyPointsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public SpendLoyaltyPointsLayout(Context context) {
		super(context);
		initUI(context);
	}
	
	private void initUI(Context context) {
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = inflater.inflate(R.layout.spend_loyalty_points_layout, this);

		RelativeLayout topLinearLayout = (RelativeLayout) rootLayout.findViewById(R.id.topLinearLayout);
		// The colour comes from "#" plus the top bar's hex string; Color.parseColor throws
		// IllegalArgumentException if that string is not a valid colour.
		topLinearLayout.setBackgroundDrawable(
				Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color.parseColor("#"+((HolderActivity) mContext).homeTopBar.getBackground_color())));

		ImageView dottedView = (ImageView) rootLayout.findViewById(R.id.dottedView);
		// The dotted view's background must be a GradientDrawable or this cast fails; the stroke
		// is 2 px wide with 10 px dashes and 7 px gaps.
		GradientDrawable gradientDrawable = (GradientDrawable) dottedView.getBackground();
		gradientDrawable.setStroke(2, Color.parseColor("#"+((HolderActivity) mContext).homeTopBar.getText_color()), 10f, 7f);
		dottedView.invalidate();
		
		
		getPointsDetails();
	}
	 
	/**
	 * This is the method which call the API(which is get spend Loyalty Points details)
	 */
	private void getPointsDetails() {
		// Mode 0 is Context.MODE_PRIVATE; the fan id saved under PREFS_FAN_ID is read from these
		// preferences.
		SharedPreferences settings = mContext.getSharedPreferences(
				AppConstants.APP_PREFS, 0);
		if (Utility.isOnline(mContext)) {
			// The URL is the API base, the app id, then "&fan_id=" and the stored id, which is
			// empty when none was saved; the reply is delivered to sHandler.
			HttpConnection.callGetAsyncTask(
					mContext,
					APIs.GET_POINTS_SPEND_BASED_LOYALTY
							+ AppConstants.APP_ID + "&fan_id="
							+ settings.getString("PREFS_FAN_ID", ""),
					sHandler);
		} else {
			// When offline only a toast appears, so sHandler never runs and the total and list
			// stay unfilled.
			Toast.makeText(mContext, mContext.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Handler for getting the response of getting points details
	 */
  public Handler sHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only a message with what equal to -1 is handled as a reply; any other message is
			// consumed without changes.
			if (msg.what == -1) {
				int totalPoints = 0;

				Bundle bundle = msg.getData();
				String pointsResult = bundle.getString("RESULT");
				try {
					JSONObject jsonObject = new JSONObject(pointsResult);
					JSONObject resultObject = jsonObject.getJSONObject("result");
					String status = resultObject.getString("status");
					// Status "1" means the data array is present; any other status carries a
					// message instead.
					if (status != null && status.equals("1")) {
						JSONArray jsonArray = resultObject.getJSONArray("data");
						// A fresh list is built on each reply so repeated responses replace
						// entries rather than append to them.
						spendLoyaltyGetPointsModels = new ArrayList<SpendLoyaltyGetPointsModel>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject curr = jsonArray.getJSONObject(i);
							SpendLoyaltyGetPointsModel currentModel = new SpendLoyaltyGetPointsModel();
							currentModel.setId(curr.getString("id"));
							currentModel.setOrder_id(curr.getString("order_id"));
							currentModel.setPoint_id(curr.getString("point_id"));
							currentModel.setReward_id(curr.getString("reward_id"));
							currentModel.setPoints(curr.getString("points"));
							currentModel.setCreated(curr.getString("created"));
							currentModel.setRedeem_id(curr.getString("redeem_id"));
							currentModel.setBarCode(curr.getString("bar_code"));
							
							// Reward and Location are optional in each entry; when absent the
							// model's reward or location is simply not set, which the click
							// handler checks for location.
							if (curr.has("Reward")) {
								JSONObject rewadsJSON = curr.getJSONObject("Reward");
								
								SpendLoyaltyGetRedeemsModel rewadsModel = new SpendLoyaltyGetRedeemsModel();
								rewadsModel.setId(rewadsJSON.getString("id"));
								rewadsModel.setTitle(rewadsJSON.getString("title"));
								rewadsModel.setDescription(rewadsJSON.getString("description"));
								rewadsModel.setImage(rewadsJSON.getString("image"));
								rewadsModel.setRedemption_points(rewadsJSON.getString("redemption_points"));
								
								currentModel.setRewadsModel(rewadsModel);
							}
							
							if (curr.has("Location")) {
								JSONObject locationJSON = curr.getJSONObject("Location");

								SpendLoyaltyGetPointsModel.Location locationModel = currentModel.createNewLocation();
								locationModel.setId(locationJSON.getString("id"));
								locationModel.setName(locationJSON.getString("name"));
								locationModel.setBranch(locationJSON.getString("branch"));

								currentModel.setLocationModel(locationModel);
							}

							// Redeemed entries carry negative point strings, so the total is
							// earned minus redeemed; for "100" and "-30" totalPoints ends at 70.
							totalPoints += Integer.parseInt(curr.getString("points"));
							spendLoyaltyGetPointsModels.add(currentModel);
						}
					} else {
						String message = resultObject.getString("message");
						// The server message is shown only while the tabs fragment is visible, not
						// being removed and on its first tab; otherwise the previous list is kept.
						if (SpendLoyaltyWithTabsFragment.spendLoyaltyWithTabsFragment != null
								&& SpendLoyaltyWithTabsFragment.spendLoyaltyWithTabsFragment.isVisible()
								&& !SpendLoyaltyWithTabsFragment.spendLoyaltyWithTabsFragment.isRemoving()
								&& SpendLoyaltyWithTabsFragment.spendLoyaltyWithTabsFragment.mSelectedTabIndex == 0) {
							Utility.showDialog(mContext, SpendLoyaltyWithTabsFragment.homeTabData.getTab_custom_name(), message); // Shows error of server
							spendLoyaltyGetPointsModels = new ArrayList<SpendLoyaltyGetPointsModel>();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The total and list are redrawn on every reply, including error statuses, where
				// the total shows 0.
				TextView totalPointsTV = (TextView) rootLayout.findViewById(R.id.totalPointsTV);
				TextView totalPointsTitleTV = (TextView) rootLayout.findViewById(R.id.totalPointsTitleTV);
				totalPointsTitleTV.setTextColor(Color.parseColor("#"+((HolderActivity) mContext).homeTopBar.getText_color()));
				totalPointsTV.setTextColor(Color.parseColor("#"+((HolderActivity) mContext).homeTopBar.getText_color()));
				totalPointsTV.setText(new StringBuilder().append(totalPoints).toString());

				ArrayList<ITypeData> datas = new ArrayList<ITypeData>();
				// Copied into an ITypeData list because that is the element type CustomizeAdapter
				// takes.
				datas.addAll(spendLoyaltyGetPointsModels);

				ListView listView = (ListView) rootLayout.findViewById(R.id.listView);

				View headerView = rootLayout.findViewById(R.id.headerView);
				TextView dateTV = (TextView) headerView.findViewById(R.id.dateTV);
				// A weight of 1 lets the date column fill the space left by the hidden status
				// column.
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 1);
				dateTV.setLayoutParams(params);

				TextView statusTV = (TextView) headerView.findViewById(R.id.statusTV);
				statusTV.setVisibility(View.GONE);

				View horizLine1 = headerView.findViewById(R.id.horizLine1);
				View horizLine2 = headerView.findViewById(R.id.horizLine2);
				horizLine1.setVisibility(View.GONE);
				horizLine2.setVisibility(View.GONE);

				headerView.setBackgroundColor(Color.parseColor("#151515"));

				// A new adapter is created for each reply, replacing the one bound before.
				adapter = new CustomizeAdapter(datas, mContext);
				adapter.setAdapterListener(new CustomizeAdapter.OnSetViewListener() {
					// Reassigned for every row in onSetData, so it only ever holds the row
					// currently being bound.
					SpendLoyaltyGetPointsModel obj;
					@Override
					public View onViewSet(Context context, CustomizeAdapter.Call call) {
						LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
						View retView = inflater.inflate(R.layout.spend_loyalty_points_list_item, call);
						return retView;
					}

					@Override
					public void onSetData(View view, ITypeData data, int position) {
						obj = (SpendLoyaltyGetPointsModel) data;
						
						TextView dateTV = (TextView) view.findViewById(R.id.dateTV);
						TextView pointsTV = (TextView) view.findViewById(R.id.pointsTV);
						TextView statusTV = (TextView) view.findViewById(R.id.statusTV);

						dateTV.setText(Utility.getTimeBasedOnTimeZoneWithGMT(obj.getCreated(), "dd, MMM yyyy"));
						// A leading minus is stripped for display and decides the label: "-30"
						// shows as "30" and "Redeemed", "45" as "45" and "Earned".
						pointsTV.setText(obj.getPoints().startsWith("-") ? obj.getPoints().substring(1) : obj.getPoints());
						statusTV.setText(obj.getPoints().startsWith("-") ? "Redeemed" : "Earned");
					}
				});
				listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// Position indexes the model list directly because the adapter data was
						// copied from it in the same order.
						final SpendLoyaltyGetPointsModel model = spendLoyaltyGetPointsModels.get(position);
						
						if (model.getPoints().startsWith("-")) { // Redeemed

							Message msg = new Message();
							// The activity's handler receives arg1 2002 with a bundle whose
							// PROPERTY_FRAGMENT_NAME names SpendLoyaltyRedeemDetailsFragment,
							// along with the date, bar code, location, redeem id and reward data
							// for it.
							msg.arg1 = 2002;

							Bundle extraData = new Bundle();
							extraData.putParcelable("HOME_TAB_DATA", SpendLoyaltyWithTabsFragment.homeTabData);
							extraData.putString("DATE", model.getCreated());
							extraData.putString("BAR_CODE", model.getBarCode());
							// Location text is "name, branch" when the entry had a Location
							// object, otherwise an empty string.
							extraData.putString("LOCATION_NAME", model.getLocationModel() != null
									? model.getLocationModel().getName() + ", " + model.getLocationModel().getBranch() : "");
							extraData.putString("PROPERTY_FRAGMENT_NAME", SpendLoyaltyRedeemDetailsFragment.class.getName());
							extraData.putString("REDEEM_ID", model.getRedeem_id());
							extraData.putParcelable("DATA_BUNDLE_REDEEM_DETAILS", model.getRewadsModel());

							msg.obj = extraData;

							((HolderActivity) mContext).mHandler.sendMessage(msg);
						} else { // Points earned
							// For example, points "50" on order "A12" at location "Mall", branch
							// "North" reads "You earned 50 points against Order ID: A12 at Mall,
							// North".
							Utility.showDialog(mContext, SpendLoyaltyWithTabsFragment.homeTabData.getTab_custom_name(),
									"You earned " + model.getPoints() + " points against Order ID: " + model.getOrder_id() +
									(model.getLocationModel() != null ? (" at " + model.getLocationModel().getName()+ ", " + model.getLocationModel().getBranch()) : ""));
						}
					}
				});
			}
			// Returning true marks every message as handled, including those with other what
			// values.
			return true;
		}
	});
}
