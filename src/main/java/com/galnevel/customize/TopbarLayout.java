package com.galnevel.customize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

/**
 * The top bar of HolderActivity: app drawer or back button on the left, the title (or a title
 * image) in the middle, and on the right a progress spinner, the screen's own view (the cart,
 * for instance: child 0 of rightRelativeLayout) and the right slider's drawer.
 */
public class TopbarLayout extends RelativeLayout {

	/** Holds the view the current screen puts on the right of the bar. */
	public RelativeLayout rightRelativeLayout;

	private ImageView mAppDrawer;
	private ImageView mAppDrawerRight;
	private ImageView mBackButton;
	private ImageView mTopBarImg;
	private TextView mTitleTV;
	private ProgressBar mProgressBar;
	private HomeTopBar mHomeTopBar;

	public TopbarLayout(Context context) {
		super(context);
		init(context);
	}

	public TopbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		int size = AQUtility.dip2pixel(context, 40);
		int margin = AQUtility.dip2pixel(context, 5);

		mAppDrawer = new ImageView(context);
		mAppDrawer.setId(R.id.appDrawer);
		mAppDrawer.setImageResource(R.drawable.app_drawer_button_states);
		mAppDrawer.setVisibility(View.GONE);
		addView(mAppDrawer, leftParams(size, margin));

		// Back goes through the activity, so its own back handling for the layout runs.
		mBackButton = new ImageView(context);
		mBackButton.setId(R.id.backButton);
		mBackButton.setImageResource(android.R.drawable.ic_media_previous);
		mBackButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).onBackPressed();
			}
		});
		addView(mBackButton, leftParams(size, margin));

		mTitleTV = new TextView(context);
		mTitleTV.setId(R.id.heading);
		mTitleTV.setSingleLine(true);
		mTitleTV.setEllipsize(TextUtils.TruncateAt.END);
		mTitleTV.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		p.leftMargin = size + margin;
		p.rightMargin = size + margin;
		addView(mTitleTV, p);

		mTopBarImg = new ImageView(context);
		mTopBarImg.setAdjustViewBounds(true);
		mTopBarImg.setVisibility(View.GONE);
		p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mTopBarImg, p);

		// The right side: spinner, the screen's view, then the right slider's drawer, which
		// HolderActivity opens and closes.
		LinearLayout rightLL = new LinearLayout(context);
		rightLL.setGravity(Gravity.CENTER_VERTICAL);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		rightLL.addView(mProgressBar);
		rightRelativeLayout = new RelativeLayout(context);
		rightLL.addView(rightRelativeLayout);
		mAppDrawerRight = new ImageView(context);
		mAppDrawerRight.setId(R.id.appDrawerRight);
		mAppDrawerRight.setImageResource(R.drawable.app_drawer_button_states);
		mAppDrawerRight.setVisibility(View.GONE);
		if (context instanceof OnClickListener) {
			mAppDrawerRight.setOnClickListener((OnClickListener) context);
		}
		rightLL.addView(mAppDrawerRight, new LinearLayout.LayoutParams(size, size));
		p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p.rightMargin = margin;
		addView(rightLL, p);
	}

	private RelativeLayout.LayoutParams leftParams(int size, int margin) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		p.leftMargin = margin;
		return p;
	}

	/**
	 * Colours the bar and its title and icons with the app's top bar style.
	 */
	public void setTopBarStyle(HomeTopBar homeTopBar) {
		mHomeTopBar = homeTopBar;
		setBackgroundColor(Color.parseColor("#" + homeTopBar.getBackground_color()));
		Utility.setBottomTextStyles(mTitleTV, homeTopBar.getFont(), homeTopBar.getText_color(),
				homeTopBar.getText_size());
		int color = Color.parseColor("#" + homeTopBar.getText_color());
		mAppDrawer.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mAppDrawerRight.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mBackButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public HomeTopBar getHomeTopBar() {
		return mHomeTopBar;
	}

	/**
	 * Sets the bar for the screen being shown. A section's own screen (isSection) takes the tab's
	 * name as title, when a tab is given, and shows the drawer of the left or top slider; other
	 * screens get the back button. The bar's right side shows rightView, or nothing.
	 */
	public void SetCustomize(boolean isSection, HomeTabData homeTabData, View rightView) {
		addTopRightButton(rightView);
		if (homeTabData != null) {
			setTitle(homeTabData.getTab_custom_name());
		}
		boolean isLeftSlider = AppConstants.LAYOUT_TYPE == ViewType.LEFT_SLIDER;
		if (isSection) {
			// Preview and customized apps keep back at a section, to leave the app; with the left
			// slider the drawer takes its place.
			boolean keepBack = !isLeftSlider && (AppConstants.isPreviewApp || AppConstants.isCustomized
					|| AppConstants.isPasswordlessPreviewApp);
			mBackButton.setVisibility(keepBack ? View.VISIBLE : View.GONE);
			if (isLeftSlider || AppConstants.LAYOUT_TYPE == ViewType.TOP_SLIDER_TWO_ROW) {
				mAppDrawer.setVisibility(View.VISIBLE);
			}
		} else {
			mBackButton.setVisibility(View.VISIBLE);
			if (isLeftSlider) {
				mAppDrawer.setVisibility(View.GONE);
			}
		}
	}

	/** Puts view on the right side of the bar in place of what was there; null clears it. */
	public void addTopRightButton(View view) {
		rightRelativeLayout.removeAllViews();
		if (view != null) {
			rightRelativeLayout.addView(view);
		}
	}

	/** Shows the spinner while the app's data is being refreshed. */
	public void addTopRightProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void dissmissProgress() {
		mProgressBar.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		mTitleTV.setText(title);
	}

	public String getTitle() {
		return mTitleTV.getText().toString();
	}

	public TextView getTitleTV() {
		return mTitleTV;
	}

	public ImageView getTopBarImg() {
		return mTopBarImg;
	}

	public ImageView getAppDrawer() {
		return mAppDrawer;
	}

	public ImageView getAppDrawerRight() {
		return mAppDrawerRight;
	}

	public ImageView getBackButton() {
		return mBackButton;
	}
}
