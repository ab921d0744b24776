/*
 * Pages full-screen through a list of photos as an Activity. onCreate reads the list, the start
 * position and the heading from the intent extras, then attaches GalleryAdapter to the ViewPager.
 * Each page change calls showPhotoInfo, which keeps the caption and counter in step with the
 * pager. The list is typed ArrayList<?> so it can hold PhotoDataModel or MenuDataModel items.
 * showPhotoInfo picks the caption by the item's type, and PhotoViewerFragment.getImageURL resolves
 * each page's image.
 */
package com.galnevel.sections.photos;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.MenuDataModel;
import com.galnevel.datamodel.entities.PhotoDataModel;
import com.galnevel.play.R;
import com.galnevel.utilities.PhotoViewerFragment;

import java.util.ArrayList;

/**
 * Started as an activity: a pager over the photos (menu or photo tab photos) in
 * "PROPERTY_PHOTO_PHOTOLIST", opened at
 * "POSITION", under the "heading", with each photo's caption and its place in the list.
 */
public class GalleryFragment extends Activity {

	/**
	 * The empty default means a missing list gives a pager with no pages, and showPhotoInfo
	 * returns early.
	 */
	private ArrayList<?> mPhotos = new ArrayList<Object>();
	private AQuery aq;
	private TextView mCaptionTV, mCountTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);
		Bundle bundle = getIntent().getExtras();
		int position = 0;
		if (bundle != null) {
			// Menu photos come as a Parcelable list, photo tab photos as a Serializable one.
			ArrayList<?> list = (ArrayList<?>) bundle.get("PROPERTY_PHOTO_PHOTOLIST");
			if (list != null)
				mPhotos = list;
			// getInt gives 0 when the key is absent, so the gallery opens on the first photo.
			position = bundle.getInt("POSITION");
			((TextView) findViewById(R.id.TextView_galleryHeading)).setText(bundle.getString("heading"));
		}
		aq = new AQuery(this);
		mCaptionTV = (TextView) findViewById(R.id.TextView_galleryCaption);
		mCountTV = (TextView) findViewById(R.id.TextView_galleryCount);
		ViewPager pager = (ViewPager) findViewById(R.id.ViewPager_gallery);
		pager.setAdapter(new GalleryAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				showPhotoInfo(pos);
			}
		});
		// An out-of-range position is ignored and the pager stays on the first page; for example,
		// POSITION 7 with 5 photos opens photo 1.
		if (position >= 0 && position < mPhotos.size()) {
			pager.setCurrentItem(position);
		}
		// Called directly so the first page's caption and count show even when the pager stays on
		// item 0, where no page change fires.
		showPhotoInfo(pager.getCurrentItem());
	}

	private void showPhotoInfo(int position) {
		// Guards the empty list, where the current item is 0 but there is no photo.
		if (position >= mPhotos.size())
			return;
		String caption = null;
		Object photo = mPhotos.get(position);
		if (photo instanceof PhotoDataModel)
			caption = ((PhotoDataModel) photo).getCaption();
		else if (photo instanceof MenuDataModel)
			caption = ((MenuDataModel) photo).getCaption();
		// A null caption, or the literal text "null" in any case, shows as blank.
		mCaptionTV.setText((caption == null || caption.equalsIgnoreCase("null")) ? "" : caption);
		// The counter is 1-based: position 0 of 12 photos reads "1 / 12".
		mCountTV.setText((position + 1) + " / " + mPhotos.size());
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(R.layout.gallery_page_item, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.ImageView_galleryPage);
			ProgressBar progress = (ProgressBar) view.findViewById(R.id.ProgressBar_galleryPage);
			// The raw list element is passed, so the lookup handles both photo types. A null or
			// empty URL hides the spinner and leaves the page blank.
			String url = PhotoViewerFragment.getImageURL(mPhotos.get(position));
			if (url != null && !url.equals("")) {
				// AQuery shows the progress bar while loading. Float.MAX_VALUE is AQuery's
				// preserve-ratio value, so the image keeps its own aspect ratio.
				aq.id(image).progress(progress).image(url, false, true, 0, 0, null, 0, Float.MAX_VALUE);
			} else {
				progress.setVisibility(View.GONE);
			}
			// The page must be added to the container and returned as the page key;
			// isViewFromObject then matches it by identity, and destroyItem removes the same view.
			container.addView(view);
			return view;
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
