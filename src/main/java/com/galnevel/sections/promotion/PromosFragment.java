/*
 * Reads the tab's stored JSON from the local database once in onCreate, turns it into promotion
 * models and keeps them in mPromos, which the list adapter reads for every row. onCreateView
 * themes the host activity for the tab and binds the adapter. A tap hands the chosen promotion to
 * the host's handler as a message. The database read has to come before the view is built, because
 * both the adapter and the empty-list dialog read mPromos.
 */
package com.galnevel.sections.promotion;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.PromotionDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The promotions of one tab as a list of thumbnails and titles; a tap opens PromoDetailsFragment.
 */
public class PromosFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	AQuery aq;
	/**
	 * Starts empty so the adapter and the size check still work when the stored data can't be
	 * parsed; a successful parse in onCreate replaces it.
	 */
	private ArrayList<PromotionDataModel> mPromos = new ArrayList<PromotionDataModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		// The handle is opened here and closed in finally, so the connection is released whether
		// parsing succeeds or throws.
		bdPro.open();
		try {
			// Any failure here, such as no stored text or malformed JSON, is caught below and
			// leaves mPromos as the empty list.
			mPromos = JSONParsingData.getInstance().setPromotionData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bdPro.close();
		}
		aq = new AQuery(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("PROMOTIONS_SCREEN");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = inflater.inflate(R.layout.promos_list_fragment, container, false);
		ListView listView = (ListView) rootLayout.findViewById(R.id.ListView_promos);
		listView.setAdapter(new PromosAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = new Message();
				// 2002 is the code sent to the host's handler for this navigation. The bundle
				// names the fragment to open by class, together with the tab and the tapped
				// promotion.
				msg.arg1 = 2002;
				Bundle bundle = new Bundle();
				bundle.putParcelable("HOME_TAB_DATA", homeTabData);
				bundle.putString("PROPERTY_FRAGMENT_NAME", PromoDetailsFragment.class.getName());
				// position indexes mPromos directly, matching the adapter, which maps row n to
				// mPromos.get(n).
				bundle.putParcelable("DATA_BUNDLE_PROMOS_DETAILS", mPromos.get(position));
				msg.obj = bundle;
				((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			}
		});
		// When parsing left no promotions, a dialog titled with the tab's name is shown after the
		// list is set up.
		if (mPromos.size() == 0) {
			Utility.showDialog(getActivity(), homeTabData.getTab_custom_name(), getString(R.string.no_content_found));
		}
		return rootLayout;
	}

	class PromosAdapter extends BaseAdapter {

		public int getCount() {
			return mPromos.size();
		}

		public PromotionDataModel getItem(int position) {
			return mPromos.get(position);
		}

		public long getItemId(int position) {
			// The row id is just the position; rows have no stable ids.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list passes one, so inflation happens only for new
			// rows.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.promo_list_item, parent, false);
			}
			PromotionDataModel promo = mPromos.get(position);
			((TextView) convertView.findViewById(R.id.TextView_promoItemTitle)).setText(promo.getTitle());
			ImageView thumb = (ImageView) convertView.findViewById(R.id.ImageView_promoItemThumb);
			// A recycled row may have had its thumbnail hidden, so visibility is set on both
			// branches. Null and empty URLs hide the image.
			if (promo.getImgThumbSmall() != null && !promo.getImgThumbSmall().equals("")) {
				thumb.setVisibility(View.VISIBLE);
				// AQuery's image(url, memCache, fileCache) loads the URL into the view, here with
				// no memory cache and with the file cache.
				aq.id(thumb).image(promo.getImgThumbSmall(), false, true);
			} else {
				thumb.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
