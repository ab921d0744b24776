/*
 * Shows catalog search results, or the user's saved favorites, as one list that mixes products and
 * catalog sections. When the static favorites flag is set, saved item IDs are read from the local
 * database, and a background task resolves each one against the loaded menu's sections before the
 * adapter is built. Otherwise the caller-filled result list is shown directly. Product rows can
 * add themselves to the shared cart or open a detail screen, and section rows open child sections
 * or items in the root frame. The result list is cleared when the view is destroyed.
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CatalogSection;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.Photo;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

public class SearchListMenuFragment extends Fragment{

	/**
	 * Must be set by the caller before the view is created in non-favorite mode. The adapter holds
	 * this same reference, so changes to it show after notifyDataSetChanged.
	 */
	public ArrayList<Object> searchedItemList;
	
	ListView ListView_menus;
	
	MenuAdapter adapter;

	private TextView numberOfItemsInCart;
	
	View  rootLayout;

	/**
	 * Static, so its value is shared by every instance. initUI reads it, so it must be set before
	 * onCreateView runs.
	 */
	public static boolean isFavoriteList = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Background and the later row colors come from static theme strings parsed with
		 // Color.parseColor, so each must be a valid color string.
		 rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.menu_fragment, null);
		 rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		 // The cart badge is the numberOfItems view inside the first child of the top bar's right
		 // layout. It is kept here so the add-to-cart handler can refresh the count without
		 // another lookup.
		 numberOfItemsInCart = (TextView) ((HolderActivity)getActivity()).topbarLayout.rightRelativeLayout.getChildAt(0).findViewById(R.id.numberOfItems);
		 // A category value of 22 gets the catalog title, and every other value gets the menus
		 // title.
		 if(AppConstants.APP_CATEGORY != 22){
				 ((HolderActivity)getActivity()).topbarLayout.setTitle(getString(R.string.menu_menus_topbar_text));
			 }else{
				 ((HolderActivity)getActivity()).topbarLayout.setTitle(getString(R.string.catalog));
			 }
		 initUI();
		 return rootLayout;
	}
	
	private void initUI() {
		ListView_menus = (ListView) rootLayout.findViewById(R.id.ListView_menus);
		// Favorites mode fills the list asynchronously, so no adapter is set until the task
		// finishes. Search mode binds the given list at once.
		if(isFavoriteList){
			DBProvider databaseHelper = DBProvider.getDatabaseHandle();
			databaseHelper.open();
			// Favorite IDs are stored under the current menu response's id, turned into a string.
			// The database is opened only around this single read.
			ArrayList<String> savedQueries = databaseHelper.getMenuTableManager().getItemIDs(Utility.menus_ApiResponse.getId()+"");
			databaseHelper.close();
			new GetAllItemsFromItemIDs().execute(savedQueries);
		}else{
		    adapter = new MenuAdapter(searchedItemList);
			ListView_menus.setAdapter(adapter);
		}
		
	}
	
	
	
	/**
	 * Runs the ID lookups off the main thread and shows a progress dialog while they run. The
	 * dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
	 */
	private class GetAllItemsFromItemIDs extends AsyncTask<ArrayList<String>, Void, Void>{

		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getActivity().getString(R.string.please_wait));
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(ArrayList<String>... params) {
			ArrayList<String> list = params[0];
			// The list is created lazily but never cleared here, so resolved items are appended
			// after anything it already holds.
			if(searchedItemList == null){
				searchedItemList = new ArrayList<Object>();
			}
			if(list != null){
				for(int i=0;i<list.size();i++){
					// A fresh accumulator is used for each saved ID and threaded through
					// searchByID for every top-level section. Only element 0 of the final list is
					// kept, so each ID adds at most one entry, and IDs with no match add nothing.
					ArrayList<Object> resultList = new ArrayList<Object>();
					for (CatalogSection catalogSection : Utility.menus_ApiResponse.getMenu().getListOfCatalogSections()) {
						resultList = catalogSection.searchByID(list.get(i), resultList);
					}
					if(resultList.size() > 0){
						searchedItemList.add(resultList.get(0));
				    }
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// With no favorites resolved, an alert is shown and the method returns before any
			// adapter is set, so the list view stays empty.
			if(searchedItemList != null && searchedItemList.size() == 0){
				new AlertDialog.Builder(getActivity()).setTitle("Favorites").setMessage(R.string.no_favorites_found)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){ @Override public void onClick(DialogInterface dialog, int which) {dialog.dismiss();} }).show();
		        return;
			}
			adapter = new MenuAdapter(searchedItemList);
			ListView_menus.setAdapter(adapter);
		}
		
	}
	
	/**
	 * Backs the list with the raw object list, branching per row on whether the entry is an Item
	 * or a CatalogSection. Positions double as row ids.
	 */
	private class MenuAdapter  extends BaseAdapter{
		ArrayList<Object> menuItemList;
		
		public MenuAdapter(ArrayList<Object> menuItemList) {
			this.menuItemList = menuItemList;
		}

		@Override
		public int getCount() {
			return menuItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class MenuItemViewHolder {
			TextView TextView_itemTitle;
			TextView TextView_currency;
			TextView TextView_price;
			TextView TextView_plus;
			RatingBar RatingBar_itemRatings;
			RelativeLayout RelativeLayout_priceParent;
			LinearLayout LinearLayout_ratingsParent;
			ImageView heartIV;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and builds a new holder, so convertView is never reused
			// and row state comes entirely from the model.
			AQuery aq = new AQuery(getActivity());

			if (getItem(position) instanceof Item) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subsection_child_list_item, null);
				final MenuItemViewHolder viewHolder = new MenuItemViewHolder();
				viewHolder.TextView_itemTitle = (TextView) convertView.findViewById(R.id.TextView_itemTitle);
				viewHolder.TextView_currency = (TextView) convertView.findViewById(R.id.TextView_currency);
				viewHolder.TextView_price = (TextView) convertView.findViewById(R.id.TextView_price);
				viewHolder.RatingBar_itemRatings = (RatingBar) convertView.findViewById(R.id.RatingBar_itemRatings);
				viewHolder.TextView_plus = (TextView) convertView.findViewById(R.id.TextView_plus);

				viewHolder.TextView_itemTitle.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				viewHolder.TextView_currency.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
				viewHolder.TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
				viewHolder.TextView_plus.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
				viewHolder.RelativeLayout_priceParent = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_priceParent);
				viewHolder.RelativeLayout_priceParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,                            	  
						Color.parseColor(CatalogThemEntity.secondary_button_color)));
				viewHolder.LinearLayout_ratingsParent = (LinearLayout) convertView.findViewById(R.id.LinearLayout_ratingsParent);
				// An enable_rating setting of "0", compared without regard to case, hides the
				// rating strip. Any other value shows it on the tertiary theme color.
				if(((HolderActivity)getActivity()).mobAppSettingDataModel.getEnable_rating().equalsIgnoreCase("0")){
					viewHolder.LinearLayout_ratingsParent.setVisibility(View.GONE);
				}else{
					viewHolder.LinearLayout_ratingsParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,                            	  
							Color.parseColor(CatalogThemEntity.tertiary_color)));
				}
				final Item item = (Item) getItem(position);
		        viewHolder.heartIV = (ImageView) convertView.findViewById(R.id.heartIV);
		        if(item.isFavoritedByUser()){
		            viewHolder.heartIV.setImageResource(R.drawable.heart_red);
		          viewHolder.heartIV.setVisibility(View.VISIBLE);
		        }else{
		        	viewHolder.heartIV.setVisibility(View.GONE);
		        }
		        // In-cart items get a filled plus button: white text on the primary button color.
		        // Others get text in the button color on the primary background. Because
		        // notifyDataSetChanged re-runs this, the style follows the item's cart flag.
		        if(item.isInCart()){
		        	viewHolder.TextView_plus.setTextColor(Color.WHITE);
		        	viewHolder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,                            	  
		        			Color.parseColor(CatalogThemEntity.primary_button_color)));
		        }else{
		        	viewHolder.TextView_plus.setTextColor(Color.parseColor(CatalogThemEntity.primary_button_color));
		        	viewHolder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,                            	  
		        			Color.parseColor(CatalogThemEntity.primary_color)));
		        }
				
				
				viewHolder.TextView_itemTitle.setText(item.getName());
				viewHolder.TextView_currency.setText(Utility.getAppCurrency(getActivity()));
				// Price is shown through string concatenation, so it appears in Java's default
				// number format, with no currency formatting beyond the separate currency label.
				viewHolder.TextView_price.setText(item.getPrice()+"");
				viewHolder.RatingBar_itemRatings.setRating(item.getRating().getItemRating());
				viewHolder.TextView_plus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Items with at least one option item open the detail screen instead of
						// going straight into the cart, because the options must be chosen there.
						// The bundle asks that screen to reset on start with a count of 1.
						if (item.getOptions().getOptionItems()!=null && item.getOptions().getOptionItems().size()>0) {
							
							((HolderActivity)getActivity()).getSupportFragmentManager().popBackStack();
							FragmentManager fragmentManager = getFragmentManager();
							ItemInfoFragment  fragment = new ItemInfoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", item);
                            bundle.putBoolean("IS_RESET_ON_INITIALIZE", true);
                            bundle.putInt("count", 1);
                            fragment.setArguments(bundle);
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.rootFrameLayout, fragment,"ItemInfoFragment");
							fragmentTransaction.addToBackStack("ItemInfoFragment");
				            fragmentTransaction.commit();
							

						}else{
                            // A new cart entry is created only when the helper reports the item as
                            // not already present. A repeat tap leaves the quantity as it was and
                            // only refreshes the badge and toast.
                            if(!Utility.isAllreadyExist(item, false)){
                                    item.setQuantity(1);
                                    item.setInCart(true);
                                    CartItem cartItem = new CartItem(item);
                                    Cart.getInstance().addCartItem(cartItem);
                            }
                             numberOfItemsInCart.setText(Cart.getInstance().getCartItemCount()+"");
                             // Builds the plural from the item's quantity: quantity 1 gives "… 1
                             // item", and quantity 3 gives "… 3 items".
                             Toast.makeText(getActivity(), getResources().getString(R.string.menus_itemaddedincart_msg)+" "+item.getQuantity()+(item.getQuantity()>1 ? " items" : " item"), Toast.LENGTH_SHORT).show();
						}
						// Resets this button's background at once, then the data-set change
						// redraws every row. That redraw reapplies the in-cart styling from the
						// item's flag.
						viewHolder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,
			        			Color.parseColor(CatalogThemEntity.primary_color)));
						adapter.notifyDataSetChanged();
						
					}
				});
				
				
				// Tapping anywhere else on the row always opens the detail screen with the same
				// bundle keys as the options path.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((HolderActivity)getActivity()).getSupportFragmentManager().popBackStack();
						FragmentManager fragmentManager = getFragmentManager();
						ItemInfoFragment  fragment = new ItemInfoFragment();
							Bundle bundle = new Bundle();
							bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", item);
							bundle.putInt("count", 1);
							bundle.putBoolean("IS_RESET_ON_INITIALIZE", true);
							fragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.rootFrameLayout, fragment,"ItemInfoFragment");
						fragmentTransaction.addToBackStack("ItemInfoFragment");
		 	            fragmentTransaction.commit();
					}
				});
			}
			
			else if (getItem(position) instanceof CatalogSection) {
				
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subsection_list_item_new, null);

				ImageView ImageView_logo = (ImageView) convertView.findViewById(R.id.ImageView_logo);
				TextView TextView_title = (TextView) convertView.findViewById(R.id.TextView_title);

				ImageView ImageView_arrow = (ImageView) convertView.findViewById(R.id.ImageView_arrow);
				ImageView ImageView_logoArrow = (ImageView) convertView.findViewById(R.id.ImageView_logoArrow);

				TextView_title.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				ImageView_arrow.setColorFilter(Color.parseColor(CatalogThemEntity.primary_text_color), PorterDuff.Mode.SRC_ATOP);
				ImageView_logoArrow.setColorFilter(Color.parseColor(CatalogThemEntity.list_item_color_even), PorterDuff.Mode.SRC_ATOP);
				final CatalogSection catalogSection = (CatalogSection) getItem(position);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Sections that have child sections open the subsection browser with
						// IS_ITSELF set. Leaf sections open the item list. In both cases the
						// section is passed through a public field, not the arguments bundle, so
						// it exists only on that fragment instance.
						if (catalogSection.getChildren().getListOfCatalogSections().size() > 0) {
							
							((HolderActivity)getActivity()).getSupportFragmentManager().popBackStack();
							FragmentManager fragmentManager = getFragmentManager();
							SubsectionMenuFragmentNew  fragment = new SubsectionMenuFragmentNew();
							ArrayList<CatalogSection> tmpList = new ArrayList<CatalogSection>();
							tmpList.add(catalogSection);
							fragment.catalogSectionList = tmpList;
							Bundle bundle = new Bundle();
							bundle.putBoolean("IS_ITSELF", true);
							fragment.setArguments(bundle);
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.rootFrameLayout, fragment,"SubsectionMenuFragmentNew");
							fragmentTransaction.addToBackStack("SubsectionMenuFragmentNew");
			 	            fragmentTransaction.commit();

						}  else {

							((HolderActivity)getActivity()).getSupportFragmentManager().popBackStack();
							FragmentManager fragmentManager = getFragmentManager();
							SubsectionMenuItemsFragment  fragment = new SubsectionMenuItemsFragment();
							ArrayList<CatalogSection> tmpList = new ArrayList<CatalogSection>();
							tmpList.add(catalogSection);
							fragment.catalogSectionList = tmpList;
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.rootFrameLayout, fragment,"SubsectionMenuItemsFragment");
							fragmentTransaction.addToBackStack("SubsectionMenuItemsFragment");
				            fragmentTransaction.commit();

						}

					}
				});

				TextView_title.setText(catalogSection.getCatalog().getName());

				RelativeLayout RelativeLayout_logoParent = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_logoParent);
				// The logo backing uses the home top bar's background color, which is stored
				// without its leading "#" and so needs one prefixed.
				RelativeLayout_logoParent.setBackgroundColor(Color.parseColor("#" + ((HolderActivity) getActivity()).homeTopBar.getBackground_color()));

				//		set logo Photo for the section
				if (catalogSection.getListOfPhotos() != null && catalogSection.getListOfPhotos().size() > 0) {
					// The first photo's large image is turned into a 120 dp square thumbnail URL,
					// with dp converted to pixels for this screen. An in-memory cached bitmap is
					// shown directly. Otherwise the image is fetched with memory caching off, file
					// caching on, a target width of 200 and a transparent fallback.
					String imageURL = catalogSection.getListOfPhotos().get(0).getLargeImage();
					imageURL = Utility.getImageThumbPhotoURL(imageURL, AQUtility.dip2pixel(getActivity(), 120), AQUtility.dip2pixel(getActivity(), 120));

					Bitmap bitmap = aq.getCachedImage(imageURL);
					if(bitmap != null) {
						aq.id(ImageView_logo).image(bitmap, Float.MAX_VALUE );
					}else {
						aq.id(ImageView_logo).image(imageURL, false, true, 200, R.color.transparent,new BitmapAjaxCallback() {
							@Override
							protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
								// A failed download yields a null bitmap. The placeholder logo is
								// then shown, tinted with the top bar's text color, to match
								// sections that have no photos.
								if(bm == null) {
									iv.setImageResource(R.drawable.no_image_logo);
									iv.setColorFilter(Color.parseColor("#" + ((HolderActivity) getActivity()).homeTopBar.getText_color()), PorterDuff.Mode.SRC_ATOP);
								}else {
									iv.setImageBitmap(bm);
								}
							};
						});	
					}
				} else {
					aq.id(ImageView_logo).getImageView().setImageResource(R.drawable.no_image_logo);
					aq.id(ImageView_logo).getImageView().setColorFilter(Color.parseColor("#" + ((HolderActivity) getActivity()).homeTopBar.getText_color()), PorterDuff.Mode.SRC_ATOP);
				}
			}


			// Every row gets the same odd-row list color with a white border one dp wide,
			// converted to pixels. Even-row coloring is used only for the arrow tint above.
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(0, 0, 0, 0,
					Color.parseColor(CatalogThemEntity.list_item_color_odd),
					Color.parseColor("#ffffff"), AQUtility.dip2pixel(getActivity(), 1)));


			return convertView;
		}
		
		
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the result list shared with the adapter, so a favorites load into a later view
		// of this fragment does not append onto old entries. The list must be non-null by the time
		// the view is destroyed.
		searchedItemList.clear();
	}	

}
