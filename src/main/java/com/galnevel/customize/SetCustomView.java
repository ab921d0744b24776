package com.galnevel.customize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.customize.bottombar.PagerWithGridFragment;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

/**
 * Builds and drives the home screen's tab bar: the left slider's list or the bottom bar's row of
 * tabs (setViewWithData), or the pager of the slider layouts (setViewType). A tapped tab is sent
 * to HolderActivity's handler with arg1 2001, and the selected tab is highlighted.
 */
public class SetCustomView {

	private static SetCustomView sSetCustomView;

	private PagerWithGridFragment mPagerFragment;
	private Activity mActivity;
	private ArrayList<HomeTabData> mTabs;
	private HomeBottomBar mBottomBar;
	private ListView mListView;
	private LinearLayout mBarLayout;
	private TabAdapter mAdapter;
	private int mSelectedPosition = 0;

	private SetCustomView() {
	}

	public static SetCustomView getInstance() {
		if (sSetCustomView == null) {
			sSetCustomView = new SetCustomView();
		}
		return sSetCustomView;
	}

	/**
	 * The pager layouts show their tabs in the pager fragment, which builds its own pages.
	 */
	public void setViewType(ViewType viewType, PagerWithGridFragment pagerFragment) {
		mPagerFragment = pagerFragment;
		mListView = null;
		mBarLayout = null;
	}

	/**
	 * Fills parent with the tabs: a list for LEFT_SLIDER, a row of equal cells otherwise.
	 */
	public void setViewWithData(Activity activity, ViewGroup parent, ViewType viewType,
			ArrayList<HomeTabData> tabs, HomeBottomBar bottomBar) {
		mActivity = activity;
		mTabs = tabs;
		mBottomBar = bottomBar;
		mSelectedPosition = 0;
		mAdapter = new TabAdapter();
		parent.removeAllViews();
		parent.setBackgroundColor(Color.parseColor("#" + bottomBar.getBackground_color()));
		if (viewType == ViewType.LEFT_SLIDER) {
			mBarLayout = null;
			mListView = new ListView(activity);
			mListView.setAdapter(mAdapter);
			parent.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			mListView = null;
			mBarLayout = new LinearLayout(activity);
			parent.addView(mBarLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			fillBar();
		}
	}

	private void fillBar() {
		mBarLayout.removeAllViews();
		for (int i = 0; i < mTabs.size(); i++) {
			mBarLayout.addView(mAdapter.getView(i, null, mBarLayout),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * Marks the tab at position as the selected one.
	 */
	public void setCurrentItemPosition(int position) {
		mSelectedPosition = position;
		if (isPagerLayout()) {
			mPagerFragment.setPage(position);
		}
		showTabs();
	}

	/**
	 * Shows the tabs again: the pager reloads them from the database, the list and the bar redraw
	 * theirs.
	 */
	public void notifyDataSetChange() {
		if (isPagerLayout()) {
			// Once the fragment change under way is done (home calls this as it resumes): the pager's
			// pages are fragments of the same manager, whose run would then make home's view again.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mPagerFragment.loadData();
				}
			});
		}
		showTabs();
	}

	private void showTabs() {
		if (mListView != null) {
			mAdapter.notifyDataSetChanged();
		} else if (mBarLayout != null) {
			fillBar();
		}
	}

	private boolean isPagerLayout() {
		return mPagerFragment != null
				&& (AppConstants.LAYOUT_TYPE == ViewType.BOTTOM_SLIDER_TWO_ROW
						|| AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW
						|| AppConstants.LAYOUT_TYPE == ViewType.SINGLE_ROW_SLIDER);
	}

	private void onTabClick(int position) {
		mSelectedPosition = position;
		showTabs();
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = mTabs.get(position);
		((HolderActivity) mActivity).mHandler.sendMessage(msg);
	}

	/**
	 * One cell per tab: its icon and name, in the selected colours for the selected tab.
	 */
	private class TabAdapter extends BaseAdapter {

		private AQuery aq = new AQuery(mActivity);

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Object getItem(int position) {
			return mTabs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mActivity).inflate(
						R.layout.home_screen_sliding_tabs_page_gridview_item, parent, false);
			}
			ImageView imageView = (ImageView) view.findViewById(R.id.ImageView_tabButton);
			TextView textTitle = (TextView) view.findViewById(R.id.TextView_tabButtonTitle);
			HomeTabData homeTabData = mTabs.get(position);
			textTitle.setText(homeTabData.getTab_custom_name());

			Bitmap bitmap = aq.getCachedImage(homeTabData.getTab_logo_selected_image());
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				aq.id(imageView).image(homeTabData.getTab_logo_selected_image(), true, true, 0, -1,
						new BitmapAjaxCallback() {
							@Override
							protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
								if (bm == null) {
									iv.setImageResource(R.drawable.icon_info);
								} else {
									iv.setImageBitmap(bm);
								}
							}
						});
			}

			boolean isSelected = position == mSelectedPosition;
			String textColor = isSelected ? mBottomBar.getSelectediconcolor() : mBottomBar.getText_color();
			String iconColor = isSelected ? mBottomBar.getSelectediconcolor() : mBottomBar.getIconcolor();
			Utility.setBottomTextStyles(textTitle, mBottomBar.getFont(), textColor,
					mBottomBar.getText_size());
			imageView.setColorFilter(Color.parseColor("#" + iconColor), PorterDuff.Mode.SRC_ATOP);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
			return view;
		}
	}
}
