/*
 * Shows one item full-screen. onCreate reads the launching intent's extras and fills in the
 * heading and the optional content text. It asks getImageURL for the item's large image, which
 * AQuery loads while driving the progress bar.
 */
package com.galnevel.utilities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.MenuDataModel;
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.datamodel.entities.PhotoDataModel;
import com.galnevel.datamodel.entities.PromotionDataModel;
import com.galnevel.entities.menu.Photo;
import com.galnevel.play.R;
import com.galnevel.spendloyalty.model.SpendLoyaltyGetRedeemsModel;

/**
 * Started as an activity: shows the large image of the item in "DATA_BUNDLE_TEAM_MEMBER" with the
 * "heading" above it and the optional plain "content" text below.
 */
public class PhotoViewerFragment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer_activity);
		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to show, so the screen closes; the return keeps the rest
		// of onCreate from reading a null bundle.
		if (bundle == null) {
			finish();
			return;
		}
		// A missing extra leaves item null, and getImageURL then returns null because instanceof
		// is false for null.
		Parcelable item = bundle.getParcelable("DATA_BUNDLE_TEAM_MEMBER");
		TextView heading = (TextView) findViewById(R.id.TextView_photoViewerHeading);
		heading.setText(bundle.getString("heading"));
		TextView content = (TextView) findViewById(R.id.TextView_photoViewerContent);
		String text = bundle.getString("content");
		// The literal text "null", in any letter case, counts as empty.
		if (text == null || text.equals("") || text.equalsIgnoreCase("null")) {
			content.setVisibility(View.GONE);
		} else {
			content.setText(text);
		}
		ImageView image = (ImageView) findViewById(R.id.ImageView_photoViewer);
		ProgressBar progress = (ProgressBar) findViewById(R.id.ProgressBar_photoViewer);
		String url = getImageURL(item);
		if (url != null) {
			// Memory cache off and file cache on, target width 0 so the image is not downsampled,
			// and Float.MAX_VALUE as ratio to keep the image's own aspect ratio.
			new AQuery(this).id(image).progress(progress).image(url, false, true, 0, 0, null, 0, Float.MAX_VALUE);
		} else {
			// With no URL nothing will load, so the spinner would otherwise turn forever.
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * The large image URL of the items the screens pass to the viewers, or null for any other
	 * item.
	 */
	public static String getImageURL(Object item) {
		// Types are checked in this order and the first match wins; any other type, or null, falls
		// through to null.
		if (item instanceof PhotoDataModel)
			return ((PhotoDataModel) item).getLargeImg();
		if (item instanceof MenuDataModel)
			return ((MenuDataModel) item).getMenuImgOriginal();
		if (item instanceof Photo)
			return ((Photo) item).getLargeImage();
		if (item instanceof EventDataModel)
			return ((EventDataModel) item).getImg();
		if (item instanceof NewsDataModel)
			return ((NewsDataModel) item).getImg();
		if (item instanceof PromotionDataModel)
			return ((PromotionDataModel) item).getImg();
		if (item instanceof SpendLoyaltyGetRedeemsModel)
			return ((SpendLoyaltyGetRedeemsModel) item).getImage();
		return null;
	}
}
