/*
 * Shows the pictures of fan posts in a grid. setdata swaps in a list and notifies PhotosAdapter,
 * which loads each cell's picture through AQuery and uses the post's thumbnail URL when there is
 * one. An empty or null list shows the no-photos text instead of the grid.
 */
package com.galnevel.section.fanwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.FanPostDataModel;
import com.galnevel.play.R;

import java.util.ArrayList;

/** The wall's photos tab: a grid of the pictures fans posted. */
public class FanWallPhotoScreen extends LinearLayout {

	Context _context;
	View rootLayout;
	AQuery aq;
	/**
	 * setdata replaces this with the caller's own list, not a copy.
	 */
	ArrayList<FanPostDataModel> mPhotoPosts = new ArrayList<FanPostDataModel>();
	PhotosAdapter mAdapter;

	public FanWallPhotoScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	public FanWallPhotoScreen(Context context) {
		super(context);
		initUi(context);
	}

	private void initUi(Context context) {
		_context = context;
		aq = new AQuery(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views under this LinearLayout, so
		// rootLayout is this view itself.
		rootLayout = mInflater.inflate(R.layout.fanwall_photo_screen, this);
		GridView photoGrid = (GridView) rootLayout.findViewById(R.id.fanwallPhotoGrid);
		// The grid shows this text whenever getCount is zero, which includes a null list.
		photoGrid.setEmptyView(rootLayout.findViewById(R.id.fanwallNoPhotosText));
		mAdapter = new PhotosAdapter();
		photoGrid.setAdapter(mAdapter);
	}

	/** Shows the photos of the given posts (the posts whose img is a URL). */
	public void setdata(ArrayList<FanPostDataModel> photoPosts) {
		mPhotoPosts = photoPosts;
		mAdapter.notifyDataSetChanged();
	}

	class PhotosAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so setdata(null) leaves only the no-photos text.
			return mPhotoPosts == null ? 0 : mPhotoPosts.size();
		}

		@Override
		public FanPostDataModel getItem(int position) {
			return mPhotoPosts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused; parent is passed only for layout params, with attach
			// false.
			if (convertView == null)
				convertView = LayoutInflater.from(_context).inflate(R.layout.fanwall_photo_grid_item, parent, false);
			ImageView photo = (ImageView) convertView.findViewById(R.id.fanwallPhotoImage);
			FanPostDataModel post = getItem(position);
			// The thumbnail when the server made one, else the photo itself.
			String url = post.getThumbImg() != null && post.getThumbImg().startsWith("http")
					? post.getThumbImg() : post.getImg();
			// The picture is cached in memory and on file with no target width, and no_image_logo
			// is the fallback; aq.id points the shared AQuery at this cell before each load.
			aq.id(photo).image(url, true, true, 0, R.drawable.no_image_logo);
			return convertView;
		}
	}
}
