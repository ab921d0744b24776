/*
 * Shows a grid of menu photos and photo folders for one home tab. onCreate fills menuphotosList
 * from a category passed in the arguments and sets the cell size. onCreateView then takes one of
 * three paths: it reads the tab's JSON from the database when no category was passed, shows a
 * no-content dialog when the category is empty, or builds the grid. ImageGridAdapter and the click
 * listener both read menuphotosList, where photos have type 1 and folders have any other type.
 * Tapping a photo opens the gallery, and tapping a folder asks the holding activity to open
 * another instance of this fragment for that folder.
 */
package com.galnevel.section.menu.photo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.IPhotoData;
import com.galnevel.datamodel.entities.MenuDataModel;
import com.galnevel.datamodel.entities.MenucategoryDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.sections.photos.GalleryFragment;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

import org.json.JSONArray;

public class MenuPhotosGridFragment extends Fragment {

	HomeTabData homeTabData;
	AQuery aq;
	ProgressBar photo_image_ProgressBar;
	GridView imageGrid;
	IPhotoData object;
	View rootLayout;
	/**
	 * Shared by the adapter and the click listener, so positions in the grid are indexes into this
	 * list. Type 1 entries are cast to MenuDataModel and all others to MenucategoryDataModel.
	 */
	public ArrayList<IPhotoData> menuphotosList = new ArrayList<IPhotoData>();
	public int displayIconWidth, displayIconHieght;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = (HomeTabData) bundle.getParcelable("HOME_TAB_DATA");
			object = (IPhotoData) bundle
					.getParcelable("PROPERTY_PHOTO_PHOTOLIST");
			// The passed category is expanded into its children, so the grid shows the folder's
			// contents rather than the folder itself.
			if (object != null) {
				menuphotosList
						.addAll(((MenucategoryDataModel) object)
								.getMenudatamodal());
			}
		}
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Each cell is a square one third of the screen wide, for example 360 by 360 on a
		// 1080-pixel-wide display.
		displayIconWidth = display.getWidth() / 3;
		aq = new AQuery(getActivity());
	}

	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker
				.sendView("MENUS_GRID_PHOTOS_SCREEN");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData
				.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true,
				homeTabData, null);
		rootLayout = getLayoutInflater(savedInstanceState).inflate(
				R.layout.photos_grid_fragment, null, false);
		photo_image_ProgressBar = (ProgressBar) rootLayout
				.findViewById(R.id.photo_image_ProgressBar);
		Bundle bundle = getArguments();
		// IS_ITSELF is set when this fragment was opened by tapping a folder, so the top bar shows
		// that folder's name instead of the tab header; the cast relies on object having been set
		// from the same arguments.
		if (bundle != null && bundle.containsKey("IS_ITSELF")
				&& bundle.getBoolean("IS_ITSELF")) {
			((HolderActivity) getActivity()).topbarLayout.SetCustomize(false, null,null);
			((HolderActivity) getActivity()).topbarLayout.setTitle(((MenucategoryDataModel) object).getName());
		}
		// With no category passed, data comes from the database, and DownloadMenuPhotoData builds
		// the grid itself when it finds content.
		if (object == null) {
			DownloadMenuPhotoData();
		} else if (menuphotosList.size() == 0) {
			photo_image_ProgressBar.setVisibility(View.GONE);
			new AlertDialog.Builder(getActivity())
					.setCancelable(false)
					.setTitle(homeTabData.getTab_custom_name())
					.setMessage(R.string.no_content_found)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		} else {
			initUI();
		}
		return rootLayout;
	}

	private void initUI() {
		photo_image_ProgressBar.setVisibility(View.GONE);
		// Needs rootLayout to be inflated already, which is why it is only reached from
		// onCreateView, directly or through DownloadMenuPhotoData.
		imageGrid = (GridView) rootLayout.findViewById(R.id.photos_grid);
		adapter = new ImageGridAdapter(getActivity(), menuphotosList);
		imageGrid.setAdapter(adapter);
		imageGrid
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						IPhotoData menuItem = menuphotosList.get(position);
						if (menuItem.getType() == 1) {
							// image list
							int pos = 0;
							// The gallery gets only the photo entries, so the tapped item's index
							// is found again among them by id. For example, with [folder, photoA,
							// folder, photoB], tapping photoB at position 3 gives tempData
							// [photoA, photoB] and pos 1. If no id matches, pos stays 0, and if
							// ids repeat, the last match wins.
							MenuDataModel temp = (MenuDataModel) menuItem;
							ArrayList<IPhotoData> tempData = new ArrayList<IPhotoData>();
							for (int i = 0; i < menuphotosList.size(); i++) {
								if (menuphotosList.get(i).getType() == 1) {
									tempData.add(menuphotosList.get(i));
								}
							}
							for (int j = 0; j < tempData.size(); j++) {
								if (temp.getId() == ((MenuDataModel) tempData
										.get(j)).getId()) {
									pos = j;
								}
							}
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList(
									"PROPERTY_PHOTO_PHOTOLIST",
									tempData);
							bundle.putInt("POSITION", pos);
							bundle.putBoolean("IS_ITSELF", true);
							bundle.putParcelable("HOME_TAB_DATA", homeTabData);
							// The heading is taken from the current top bar title, which is the
							// folder name when this grid is itself a folder.
							bundle.putString(
									"heading",
									((HolderActivity) getActivity()).topbarLayout
											.getTitle());
							intent.putExtras(bundle);
							intent.setClass(getActivity(),
									GalleryFragment.class);
							startActivity(intent);

						} else {
							// An empty folder only shows a toast, so no grid is opened for it with
							// nothing to display.
							if(((MenucategoryDataModel) menuItem).getMenudatamodal().size() > 0){
								Message msg = new Message();
								msg.arg1 = 2002;
		
								// The bundle carries the folder itself as
								// PROPERTY_PHOTO_PHOTOLIST, which the new instance's onCreate
								// expands into its children. PROPERTY_FRAGMENT_NAME names this
								// class as the fragment to show.
								Bundle bundle = new Bundle();
								bundle.putBoolean("IS_ITSELF", true);
								bundle.putParcelable("HOME_TAB_DATA",
										homeTabData);
								bundle.putString(
										"PROPERTY_FRAGMENT_NAME",
										MenuPhotosGridFragment.class.getName());
								bundle.putParcelable(
										"PROPERTY_PHOTO_PHOTOLIST", menuItem);
								msg.obj = bundle;
								((HolderActivity) getActivity()).mHandler
										.sendMessage(msg);
							}else{
								Toast.makeText(getActivity(), "There are no photos available!", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
		adapter.notifyDataSetChanged();
	}

	ImageGridAdapter adapter;

	public void DownloadMenuPhotoData() {

		// The database is opened here and closed in the finally block, whether parsing succeeds,
		// finds nothing or throws.
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		try {
			ArrayList<MenucategoryDataModel> result = JSONParsingData
					.getInstance().setMenucategoryData(
							new JSONArray(bdPro.getSectionsTableManager()
									.getTabData(homeTabData.get_id())));
			// Clearing first keeps entries from doubling if this runs more than once on the same
			// instance.
			menuphotosList.clear();
			for (int i = 0; i < result.size(); i++) {
				// Root categories are flattened into their photos, and other categories stay as
				// folders. For example, a root category with photos p1 and p2 plus a non-root
				// category X gives [p1, p2, X]. A root category with no photos adds nothing.
				if (result.get(i).isRoot()) {
					if (result.get(i).getMenudatamodal().size() > 0) {
						ArrayList<MenuDataModel> temp = result.get(i)
								.getMenudatamodal();
						menuphotosList.addAll(temp);
					}
				} else {
					menuphotosList.add(result.get(i));
				}
			}
			if (menuphotosList.size() == 0) {
				photo_image_ProgressBar.setVisibility(View.GONE);
				new AlertDialog.Builder(getActivity())
						.setTitle(homeTabData.getTab_custom_name())
						.setMessage(R.string.no_content_found)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
				// Returns without calling initUI, so no adapter is attached when there is no
				// content.
				return;
			}
			initUI();
		} catch (Exception e) {
			e.printStackTrace();
			photo_image_ProgressBar.setVisibility(View.GONE);
			new AlertDialog.Builder(getActivity())
					.setTitle(homeTabData.getTab_custom_name())
					.setMessage(R.string.no_content_found)
					.setPositiveButton(android.R.string.ok, null).show();
		} finally {
			bdPro.close();
		}

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Binds the same list object as the fragment, so positions match those the click listener
	 * uses.
	 */
	class ImageGridAdapter extends BaseAdapter {

		Context context;
		ArrayList<IPhotoData> list;

		ImageGridAdapter(Context context, ArrayList<IPhotoData> list) {
			this.context = context;
			this.list = list;

		}

		public int getCount() {
			return list.size();
		}

		public IPhotoData getItem(int position) {
			return list.get(position);
		}

		/**
		 * Ids are positions, so they are not stable if the list changes.
		 */
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			// The two item types use different layouts, so the layout is chosen per position from
			// the item's type.
			IPhotoData menuItem = list.get(position);
			View view;
			if (menuItem.getType() == 1) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.photo_item, null);
				ProgressBar menu_image_ProgressBar = (ProgressBar) view
						.findViewById(R.id.menu_image_ProgressBar);

				ImageView menuImage = (ImageView) view
						.findViewById(R.id.menu_image);
				menuImage.setLayoutParams(new RelativeLayout.LayoutParams(
						displayIconWidth, displayIconWidth));
				String imageURL = ((MenuDataModel) menuItem)
						.getMenuImgOriginal();
				// The thumbnail URL is requested at the cell size, so the image fetched matches
				// the square cell.
				imageURL = Utility.getSquareImageThumbPhotoURL(imageURL,
						displayIconWidth, displayIconWidth);

				// A bitmap already in AQuery's cache is shown at once. Otherwise it is loaded with
				// the cell's progress bar shown while the download runs.
				Bitmap bitmap = aq.getCachedImage(imageURL);

				if (bitmap != null) {
					aq.id(menuImage).image(bitmap, Float.MAX_VALUE);
				} else {
					int reqWidth = aq.id(menuImage).getImageView().getWidth();
					aq.id(menuImage).progress(menu_image_ProgressBar)
							.image(imageURL, false, true, reqWidth, -1, null,
									0, Float.MAX_VALUE);
				}
			} else {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.photo_folder, null);
				ImageView menu_folder_img = (ImageView) view
						.findViewById(R.id.menu_folder_img);
				menu_folder_img.setLayoutParams(new RelativeLayout.LayoutParams(
						displayIconWidth, displayIconWidth));
				TextView menu_folder_name = (TextView) view
						.findViewById(R.id.menu_folder_name);
				ProgressBar menu_image_folder_ProgressBar = (ProgressBar) view
						.findViewById(R.id.menu_image_folder_ProgressBar);
				// A folder's cover is its first photo. An empty folder gets no image but still
				// shows its name.
				if (((MenucategoryDataModel) menuItem).getMenudatamodal().size() > 0) {
					String imageURL = ((MenucategoryDataModel) menuItem)
							.getMenudatamodal().get(0).getMenuImgOriginal();

					imageURL = Utility.getSquareImageThumbPhotoURL(imageURL,
							displayIconWidth, displayIconWidth);

					Bitmap bitmap = aq.getCachedImage(imageURL);

					if (bitmap != null) {
						aq.id(menu_folder_img).image(bitmap, Float.MAX_VALUE);
					} else {
						int reqWidth = aq.id(menu_folder_img).getImageView()
								.getWidth();
						aq.id(menu_folder_img)
								.progress(menu_image_folder_ProgressBar)
								.image(imageURL, false, true, reqWidth, -1,
										null, 0, Float.MAX_VALUE);
					}
				}

				menu_folder_name.setText(((MenucategoryDataModel) menuItem)
						.getName());
			}
			return view;
		}

	}

}
