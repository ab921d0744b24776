/*
 * A ViewPager that, when constructed, parses the home-image JSON stored in the app's shared
 * preferences and pages through one full-size ImageView per image. Each page's click goes through
 * openLinkedSection, which looks the linked tab up in the database and posts it to
 * HolderActivity's handler, but only while the owning HomeFragment is visible.
 */
package com.galnevel.sections.home.homegallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeImageDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.sections.home.HomeFragment;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The home screen's pager of home images, read from the stored app data. An image linked to a
 * section opens that section when tapped.
 */
public class HomeGallery extends ViewPager {

	private HolderActivity holderActivity;
	private HomeFragment homeFragment;
	private ArrayList<HomeImageDataModel> mHomeImages = new ArrayList<HomeImageDataModel>();
	private AQuery aq;

	public HomeGallery(HolderActivity holderActivity, HomeFragment homeFragment) {
		super(holderActivity);
		this.holderActivity = holderActivity;
		this.homeFragment = homeFragment;
		aq = new AQuery(holderActivity);
		// MODE_MULTI_PROCESS makes the preferences reread from disk, so values written by another
		// process are seen; a missing key falls back to an empty JSON array.
		SharedPreferences prefs = holderActivity.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
		try {
			// A parse failure leaves the empty list, giving a pager with no pages.
			mHomeImages = JSONParsingData.getInstance().setHomeImageData(new JSONArray(prefs.getString(JSONConstants.HOMEIMAGE, "[]")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setAdapter(new HomeImagesAdapter());
	}

	/** Opens the section a home image links to, if it links to one that exists. */
	private void openLinkedSection(HomeImageDataModel homeImage) {
		String tabId = homeImage.getLink_apptab_id();
		// Ids that are null, empty or the text "null" link nowhere; the visibility check drops
		// taps once the home screen is no longer shown.
		if (tabId == null || tabId.equals("") || tabId.equalsIgnoreCase("null") || !homeFragment.isVisible())
			return;
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		HomeTabData tabData = bdPro.getSectionsTableManager().getSectionByID(tabId);
		bdPro.close();
		// An id with no matching section in the database is ignored.
		if (tabData != null) {
			Message msg = new Message();
			msg.arg1 = 2001;
			msg.obj = tabData;
			holderActivity.mHandler.sendMessage(msg);
		}
	}

	class HomeImagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mHomeImages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final HomeImageDataModel homeImage = mHomeImages.get(position);
			ImageView imageView = new ImageView(holderActivity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			aq.id(imageView).image(homeImage.getImage(), true, true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLinkedSection(homeImage);
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
