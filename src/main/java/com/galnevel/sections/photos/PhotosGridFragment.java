/*
 * Shows one level of a photo tab's album tree as a grid. onCreate flattens the PhotoAlbumList from
 * the arguments into mAlbums and mPhotos. PhotosAdapter shows albums first and photos after them
 * in a single position range, and the click listener uses the same split. Tapping an album builds
 * a new PhotoAlbumList from it and asks HolderActivity's handler for another PhotosGridFragment
 * with "IS_ITSELF" set, so deeper levels reuse this class. Tapping a photo starts GalleryFragment
 * on mPhotos at that photo's own index.
 */
package com.galnevel.sections.photos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.AlbumData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.PhotoAlbumList;
import com.galnevel.datamodel.entities.PhotoDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

/**
 * A grid of the photo tab's albums followed by its photos. The photos of root albums are shown
 * directly; other albums are folders that open a nested grid. A photo opens GalleryFragment on
 * the grid's photos.
 */
public class PhotosGridFragment extends Fragment {

	View rootLayout;
	HomeTabData homeTabData;
	AQuery aq;
	PhotoAlbumList photoAlbumList;
	/**
	 * Set only when "IS_ITSELF" is true, as for nested grids; otherwise it stays null and the top
	 * bar is built from the tab instead.
	 */
	private String mHeading;
	/**
	 * The side in pixels of each square cell, used both for the cell layout and for the requested
	 * thumbnail size.
	 */
	private int mCellWidth;
	/**
	 * Positions 0 to mAlbums.size() - 1 are albums and the rest are photos; getCount, getItem,
	 * getView and the click listener all rely on this order.
	 */
	private ArrayList<AlbumData> mAlbums = new ArrayList<AlbumData>();
	private ArrayList<PhotoDataModel> mPhotos = new ArrayList<PhotoDataModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
			photoAlbumList = bundle.getParcelable("PROPERTY_PHOTO_PHOTOLIST");
			if (bundle.getBoolean("IS_ITSELF"))
				mHeading = bundle.getString("heading");
		}
		if (photoAlbumList != null) {
			if (photoAlbumList.getAlbumData() != null) {
				for (int i = 0; i < photoAlbumList.getAlbumData().size(); i++) {
					AlbumData album = photoAlbumList.getAlbumData().get(i);
					// A root album is dissolved: its sub-albums and photos join this grid directly
					// instead of showing as a folder. A non-root album is kept whole, as a folder.
					if (album.isRoot()) {
						if (album.getAlbumData() != null)
							mAlbums.addAll(album.getAlbumData());
						if (album.getPhotodata() != null)
							mPhotos.addAll(album.getPhotodata());
					} else {
						mAlbums.add(album);
					}
				}
			}
			// The list's own loose photos, the ones openAlbum sets for nested grids, come after
			// any photos from root albums.
			if (photoAlbumList.getPhotos() != null)
				mPhotos.addAll(photoAlbumList.getPhotos());
		}
		// Three square cells a row.
		mCellWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3;
		aq = new AQuery(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("PHOTOS_SCREEN");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		if (mHeading != null) {
			((HolderActivity) getActivity()).topbarLayout.setTitle(mHeading);
		} else {
			((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		}
		rootLayout = inflater.inflate(R.layout.photos_albums_grid_fragment, container, false);
		GridView grid = (GridView) rootLayout.findViewById(R.id.GridView_photos);
		grid.setAdapter(new PhotosAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The split matches getItem. With 2 albums and 5 photos, position 1 opens the
				// second album, and position 4 opens the gallery with POSITION 2, the third photo.
				if (position < mAlbums.size()) {
					openAlbum(mAlbums.get(position));
				} else {
					Intent intent = new Intent(getActivity(), GalleryFragment.class);
					Bundle bundle = new Bundle();
					// The photos are Serializable, so the list travels as one serialized value.
					bundle.putSerializable("PROPERTY_PHOTO_PHOTOLIST", mPhotos);
					bundle.putInt("POSITION", position - mAlbums.size());
					bundle.putBoolean("IS_ITSELF", true);
					bundle.putParcelable("HOME_TAB_DATA", homeTabData);
					// The heading is the top bar's current title, so the gallery shows the album
					// or tab name that onCreateView set.
					bundle.putString("heading", ((HolderActivity) getActivity()).topbarLayout.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// The dialog appears only when there are neither albums nor photos.
		if (mAlbums.size() + mPhotos.size() == 0) {
			Utility.showDialog(getActivity(), homeTabData.getTab_custom_name(), getString(R.string.no_content_found));
		}
		return rootLayout;
	}

	/** Opens a nested grid on the album's sub-albums and photos. */
	private void openAlbum(AlbumData album) {
		PhotoAlbumList list = new PhotoAlbumList();
		// Null sub-lists become empty lists, so the nested grid always receives both. Its albums
		// pass through the same root check in that grid's onCreate.
		list.setAlbumData(album.getAlbumData() != null ? album.getAlbumData() : new ArrayList<AlbumData>());
		list.setPhotos(album.getPhotodata() != null ? album.getPhotodata() : new ArrayList<PhotoDataModel>());
		Message msg = new Message();
		// This is the same arg1 2002 message the other screens send: a Bundle in obj naming the
		// fragment class, here this class again with the album as its list.
		msg.arg1 = 2002;
		Bundle bundle = new Bundle();
		bundle.putString("PROPERTY_FRAGMENT_NAME", PhotosGridFragment.class.getName());
		bundle.putParcelable("PROPERTY_PHOTO_PHOTOLIST", list);
		bundle.putParcelable("HOME_TAB_DATA", homeTabData);
		bundle.putBoolean("IS_ITSELF", true);
		bundle.putString("heading", album.getAlbumName());
		msg.obj = bundle;
		((HolderActivity) getActivity()).mHandler.sendMessage(msg);
	}

	class PhotosAdapter extends BaseAdapter {

		public int getCount() {
			return mAlbums.size() + mPhotos.size();
		}

		public Object getItem(int position) {
			return position < mAlbums.size() ? mAlbums.get(position) : mPhotos.get(position - mAlbums.size());
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.photos_album_grid_item, parent, false);
				// Cell size is set only when the view is first inflated; recycled views keep their
				// layout params.
				convertView.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellWidth));
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.ImageView_photosGridImage);
			ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.ProgressBar_photosGridImage);
			TextView name = (TextView) convertView.findViewById(R.id.TextView_photosGridName);
			String thumb = null;
			if (position < mAlbums.size()) {
				// An album shows its name over its first photo.
				AlbumData album = mAlbums.get(position);
				name.setVisibility(View.VISIBLE);
				name.setText(album.getAlbumName());
				// An album without photos shows only its name, with no thumbnail.
				if (album.getPhotodata() != null && album.getPhotodata().size() > 0)
					thumb = album.getPhotodata().get(0).getThumbImg();
			} else {
				name.setVisibility(View.GONE);
				thumb = mPhotos.get(position - mAlbums.size()).getThumbImg();
			}
			// Clearing the image first keeps a recycled cell from showing its previous thumbnail
			// while the new one loads.
			image.setImageBitmap(null);
			if (thumb != null && !thumb.equals("")) {
				// The thumbnail URL is derived from the photo's thumb and the cell's width and
				// height, both mCellWidth.
				aq.id(image).progress(progress).image(Utility.getSquareImageThumbPhotoURL(thumb, mCellWidth, mCellWidth), false, true);
			} else {
				progress.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
