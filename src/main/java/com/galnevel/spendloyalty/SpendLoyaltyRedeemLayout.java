/*
 * Builds the redeem page from stored tab data. initUI reads the JSON rewards array of the tab held
 * in SpendLoyaltyWithTabsFragment.homeTabData from the database, turns each reward into a row of
 * title and points, and lists them. A tap sends HolderActivity a message whose bundle names
 * SpendLoyaltyRedeemDetailsFragment and carries the tab data and the tapped reward.
 */
package com.galnevel.spendloyalty;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.spendloyalty.model.SpendLoyaltyGetRedeemsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The redeem page of the spend loyalty tabs (flipper page 1): the rewards of the tab, as the app
 * data stores them, each with the points it costs. Tapping one opens it in
 * SpendLoyaltyRedeemDetailsFragment, which redeems it.
 */
public class SpendLoyaltyRedeemLayout extends LinearLayout {

	/**
	 * Starts as an empty list, so bad JSON leaves the list view empty rather than null.
	 */
	private ArrayList<SpendLoyaltyGetRedeemsModel> mRewards = new ArrayList<SpendLoyaltyGetRedeemsModel>();

	public SpendLoyaltyRedeemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	private void initUI(final Context context) {
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			// SpendLoyaltyWithTabsFragment.homeTabData must be set before this view is inflated,
			// since it gives the tab id.
			mRewards = JSONParsingData.getInstance().setRewardsData(new JSONArray(bdPro.getSectionsTableManager()
					.getTabData(SpendLoyaltyWithTabsFragment.homeTabData.get_id())));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so a parse error does not leave the database open.
			bdPro.close();
		}
		ArrayList<String> rows = new ArrayList<String>();
		// Rows are added in reward order, so a list position indexes mRewards directly.
		for (SpendLoyaltyGetRedeemsModel reward : mRewards)
			rows.add(context.getString(R.string.spend_loyalty_reward_row, reward.getTitle(), reward.getRedemption_points()));
		LayoutInflater.from(context).inflate(R.layout.spend_loyalty_redeem_layout, this);
		ListView listView = (ListView) findViewById(R.id.rewardsListView);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The context is cast to HolderActivity below, so this view must live in one; its
				// handler receives arg1 2002 with the bundle built here.
				Message msg = new Message();
				msg.arg1 = 2002;
				Bundle bundle = new Bundle();
				bundle.putParcelable("HOME_TAB_DATA", SpendLoyaltyWithTabsFragment.homeTabData);
				bundle.putParcelable("DATA_BUNDLE_REDEEM_DETAILS", mRewards.get(position));
				bundle.putString("PROPERTY_FRAGMENT_NAME", SpendLoyaltyRedeemDetailsFragment.class.getName());
				msg.obj = bundle;
				((HolderActivity) context).mHandler.sendMessage(msg);
			}
		});
	}
}
