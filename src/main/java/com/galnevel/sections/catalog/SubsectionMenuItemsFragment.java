/*
 * Shows one catalog section as a scrolling list: a header row for the section, then its items,
 * kept or dropped by the menu's ordering mode (dine-in, delivery or pickup). onCreate builds the
 * row list from catalogSectionList, loads the saved cart into the Cart singleton and sets up the
 * top-bar cart badge. onCreateView and initUI then build the list, the search bar, the filter and
 * favorite tabs and the bottom checkout bar. Row taps, the plus button and tab taps push other
 * fragments into R.id.rootFrameLayout on the back stack. Adding an item updates the Cart
 * singleton, the badge and the bottom bar through resetBottomPricePanel. Callers must assign
 * catalogSectionList before onCreate, and the fragment also reads static state from
 * Utility.menus_ApiResponse, AppConstants and CatalogThemEntity.
 */
package com.galnevel.sections.catalog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.galnevel.customize.CustomizeAdapter;
import com.galnevel.datamodel.ObjectSerializer;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CatalogSection;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements OnClickListener so that the top-bar cart view and the bottom checkout button both use
 * the onClick method below.
 */
public class SubsectionMenuItemsFragment extends Fragment implements
		OnClickListener {

	/**
	 * Set directly by the caller before the fragment is added; getMenuItems reads only element 0,
	 * which is the section shown here.
	 */
	public ArrayList<CatalogSection> catalogSectionList = null;

	CustomizeAdapter adapter;

	/**
	 * Backing list of the adapter, shared by reference: the section header (if kept) comes first,
	 * followed by the items that pass the ordering-mode filter.
	 */
	ArrayList<ITypeData> menuListItemItem = new ArrayList<ITypeData>();

	ListView ListView_submenusList;

	EditText EditText_search;

	ImageButton ImageButton_search;

	ImageView ImageView_searchClose;

	LinearLayout searchTab;
	/**
	 * Badge text view inside the top bar's cart view; it is refreshed whenever an item is added
	 * from this list.
	 */
	private TextView numberOfItemsInCart;

	/**
	 * Holds the cart view inflated in onCreate when the top bar does not already have one.
	 */
	View view;

	TextView mNoOfItemsBottomTV, mCurrencyBottomTV, mPriceBottomTV;

	LinearLayout mCheckoutBottomLL;

	/**
	 * Root of this fragment's layout; initUI and resetBottomPricePanel find all of their views
	 * inside it.
	 */
	View rootLayout;

	/**
	 * Refills menuListItemItem from the first section. The same ordering-mode switch decides both
	 * whether the header is added and which items are added. In DELIVERY mode, when
	 * AppConstants.isStoreSection is set, every row is added whatever its delivery flag; otherwise
	 * a row is added only if its flag for the current mode is true. Any other mode adds nothing.
	 */
	private void getMenuItems() {

		// Cleared first so that repeated calls never duplicate rows.
		menuListItemItem.clear();

		// With an empty section list nothing is added and the list view shows no rows.
		if (catalogSectionList.size() != 0) {

			// add first item which will be the catalog section itself and
			// first in the list
			switch (((Utility.menus_ApiResponse).getMenu()).getOptionsEnum()) {

			case DINE_IN:
				if (catalogSectionList.get(0).getCatalog().isDineIn()) {
					menuListItemItem.add(catalogSectionList.get(0));
				}
				break;

			case DELIVERY:
				// enable all the section and items
				if(AppConstants.isStoreSection){
					menuListItemItem.add(catalogSectionList.get(0));
				}else if (catalogSectionList.get(0).getCatalog().isDelivery()) {
					menuListItemItem.add(catalogSectionList.get(0));
				}
				break;

			case PICKUP:
				if (catalogSectionList.get(0).getCatalog().isPickup()) {
					menuListItemItem.add(catalogSectionList.get(0));
				}
				break;

			default:
				break;
			}

			// now add all items of that section
			for (Item item : catalogSectionList.get(0).getListOfItems()) {

				switch (((Utility.menus_ApiResponse).getMenu()).getOptionsEnum()) {

				case DINE_IN:
					if (item.isDineIn()) {
						menuListItemItem.add(item);
					}
					break;

				case DELIVERY:
					// enable all the section and items

					if(AppConstants.isStoreSection){
						menuListItemItem.add(item);
					}else if (item.isDelivery()) {
						menuListItemItem.add(item);
					}
					
					break;

				case PICKUP:
					if (item.isPickup()) {
						menuListItemItem.add(item);
					}
					break;

				default:
					break;
				}

			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When no section list was assigned the row list stays empty, and the adapter in initUI
		// still binds to it.
		if (catalogSectionList != null) {
			getMenuItems();
		} else {
			System.out.println("menu list null");
		}
		
		
		SharedPreferences myPref = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);

		// The cart is saved per catalog under "CART_" plus the selected catalog ID. An empty
		// string is used when nothing has been saved yet.
		String cart = myPref.getString("CART_" + AppConstants.sSelectedCatalogID, "");
		
		try {

			ArrayList<CartItem> model = (ArrayList<CartItem>) ObjectSerializer.deserialize(cart);

			// A missing or empty saved cart becomes an empty list, so the Cart singleton always
			// ends up holding a list.
			if (model == null)
				model = new ArrayList<CartItem>();

			// set cart
			Cart.getInstance().setCartItems(model);

		} catch (IOException e) {
			// If deserialization throws, the Cart singleton keeps whatever items it held before
			// this call.
			e.printStackTrace();
		}

		// Reuses the cart view already in the top bar's right container, if that container's first
		// child has a numberOfItems view; otherwise the else branch inflates a new one.
		if (((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout != null
				&& ((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout
						.getChildAt(0) != null
				&& ((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout
						.getChildAt(0).findViewById(R.id.numberOfItems) != null) {
			numberOfItemsInCart = (TextView) ((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout
					.getChildAt(0).findViewById(R.id.numberOfItems);
			((HolderActivity) getActivity()).topbarLayout.SetCustomize(false,
					null,
					((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout
							.getChildAt(0));
			numberOfItemsInCart.setText(""+Cart.getInstance().getCartItemCount());
		} else {
			// A new cart view is tinted with the top bar's text color, installed as the right-hand
			// view and given this fragment as its click listener, so tapping it leads to checkout.
			view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.cart_layout, null);
			ImageView carticonBottom = (ImageView) view
					.findViewById(R.id.carticonBottom);
			TextView numberOfItems = (TextView) view
					.findViewById(R.id.numberOfItems);
			HomeTopBar homeTopBar = (((HolderActivity) getActivity()).topbarLayout
					.getHomeTopBar());

			// The top bar stores colors without a leading '#', so one is added before parsing.
			carticonBottom.setColorFilter(
					Color.parseColor("#" + homeTopBar.getText_color()),
					PorterDuff.Mode.SRC_ATOP);
			numberOfItems.getBackground().setColorFilter(
					Color.parseColor("#" + homeTopBar.getText_color()),
					PorterDuff.Mode.SRC_ATOP);
			numberOfItems.setTextColor(Color.parseColor("#"
					+ homeTopBar.getText_color()));
			
			
			((HolderActivity) getActivity()).topbarLayout.SetCustomize(false,
					null, view);

			view.setOnClickListener(this);
			// The badge is looked up again through the container's first child, the same path the
			// first branch uses, after SetCustomize has installed the new view.
			numberOfItemsInCart = (TextView) ((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout
					.getChildAt(0).findViewById(R.id.numberOfItems);
			numberOfItemsInCart.setText(""+Cart.getInstance().getCartItemCount());

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent and returned directly; the background uses the catalog theme's
		// primary color.
		rootLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.subsection_menu_fragment, null);
		rootLayout.setBackgroundColor(Color
				.parseColor(CatalogThemEntity.primary_color));

		// Picks the top-bar title: the catalog string when AppConstants.APP_CATEGORY equals 22,
		// and the menus title otherwise.
		if (AppConstants.APP_CATEGORY == 22) {
			((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.catalog));
		}else {
			((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.menu_menus_topbar_text));
		}

		setHasOptionsMenu(true);

		// initUI needs rootLayout, so it must run after the inflation above.
		initUI();

		return rootLayout;
	}

	private void initUI() {
		LinearLayout filterTab = (LinearLayout) rootLayout
				.findViewById(R.id.filterTab);
		TextView searchtxt = (TextView) rootLayout
				.findViewById(R.id.searchtext);
		TextView filtertxt = (TextView) rootLayout
				.findViewById(R.id.filtertext);
		final TextView favoriteTextView = (TextView) rootLayout
				.findViewById(R.id.favoriteTextView);
		ImageView searchicon = (ImageView) rootLayout
				.findViewById(R.id.searchicon);
		ImageView filtericon = (ImageView) rootLayout
				.findViewById(R.id.filtericon);
		ImageView recenticon = (ImageView) rootLayout
				.findViewById(R.id.recenticon);

		searchtxt.setTextColor(Color
				.parseColor(CatalogThemEntity.primary_text_color));
		filtertxt.setTextColor(Color
				.parseColor(CatalogThemEntity.primary_text_color));
		favoriteTextView.setTextColor(Color
				.parseColor(CatalogThemEntity.primary_text_color));

		searchicon
				.setColorFilter(
						Color.parseColor(CatalogThemEntity.primary_text_color),
						PorterDuff.Mode.SRC_ATOP);
		filtericon
				.setColorFilter(
						Color.parseColor(CatalogThemEntity.primary_text_color),
						PorterDuff.Mode.SRC_ATOP);
		recenticon
				.setColorFilter(
						Color.parseColor(CatalogThemEntity.primary_text_color),
						PorterDuff.Mode.SRC_ATOP);

		// The filter tab replaces this fragment with FilterFragment and adds it to the back stack,
		// so Back returns to this list.
		filterTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fragmentManager = getFragmentManager();

				FilterFragment fragment = new FilterFragment();

				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();

				fragmentTransaction.replace(R.id.rootFrameLayout, fragment,
						"FilterFragment");

				fragmentTransaction.addToBackStack("FilterFragment");

				fragmentTransaction.commit();

			}
		});

		ListView_submenusList = (ListView) rootLayout
				.findViewById(R.id.ListView_submenusList);

		ListView_submenusList.setDivider(null);
		ListView_submenusList.setDividerHeight(0);
		ListView_submenusList.setSelector(getResources().getDrawable(R.drawable.child_list_selecter));
		// Margins are converted from dp: 10 on the left and right, 30 on top and 0 at the bottom.
		MarginLayoutParams mlp = (MarginLayoutParams) ListView_submenusList
				.getLayoutParams();

		mlp.setMargins(AQUtility.dip2pixel(getActivity(), 10), AQUtility
				.dip2pixel(getActivity(), 30), AQUtility.dip2pixel(
				getActivity(), 10), 0);

		// The adapter wraps menuListItemItem itself, so the rows are whatever getMenuItems put
		// there during onCreate.
		adapter = new CustomizeAdapter(menuListItemItem, getActivity());

		adapter.setAdapterListener(new CustomizeAdapter.OnSetViewListener() {

			// Overwritten on every bind, so they only ever hold the row bound last. For that
			// reason the click handlers read their data back from the clicked view or its tag.
			CatalogSection catalogSection = null;
			Item item = null;

			@Override
			public View onViewSet(final Context context,
					final CustomizeAdapter.Call call) {

				// Each row is inflated into the adapter's Call container, which the click handlers
				// later cast back to read the row's data.
				View convertView = getActivity().getLayoutInflater().inflate(
						R.layout.subsection_menu_fragment_new, call);

				// Default row background: square corners, the theme's even-row color and a 1dp
				// stroke. Header rows replace it in onSetData.
				convertView
						.setBackgroundDrawable(Utility
								.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(
										0, 0, 0,
										0,
										Color.parseColor(CatalogThemEntity.list_item_color_even),
										Color.parseColor("#ffffff"),
										AQUtility.dip2pixel(getActivity(), 1)));

				return convertView;

			}

			@Override
			public void onSetData(View convertView, ITypeData data, int position) {
				AQuery aq = new AQuery(getActivity());

				// Type 0 marks a CatalogSection header row; any other type is treated as an Item.
				// The same layout holds both, and one of its two sub-views is hidden.
				if (data.getType() == 0) {

					catalogSection = (CatalogSection) data;

					convertView.findViewById(R.id.subsection_child_list_item).setVisibility(View.GONE); 
					convertView.findViewById(R.id.subsection_list_item_new).setVisibility(View.VISIBLE); 

					// Header rows get 16-pixel rounded top corners, which sets them apart from the
					// square item rows below.
					convertView
							.setBackgroundDrawable(Utility
									.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(
											16, 16, 0,
											0,
											Color.parseColor(CatalogThemEntity.list_item_color_even),
											Color.parseColor("#ffffff"),
											AQUtility.dip2pixel(getActivity(), 1)));

					ImageView ImageView_logo = (ImageView) convertView
							.findViewById(R.id.ImageView_logo);

					TextView TextView_title = (TextView) convertView
							.findViewById(R.id.TextView_title);

					ImageView ImageView_arrow = (ImageView) convertView
							.findViewById(R.id.ImageView_arrow);

					ImageView ImageView_logoArrow = (ImageView) convertView
							.findViewById(R.id.ImageView_logoArrow);

					final ProgressBar menu_image_ProgressBar = (ProgressBar) convertView
							.findViewById(R.id.menu_image_ProgressBar);

					TextView_title.setTextColor(Color
							.parseColor(CatalogThemEntity.primary_text_color));
					ImageView_arrow
							.setColorFilter(
									Color.parseColor(CatalogThemEntity.primary_text_color),
									PorterDuff.Mode.SRC_ATOP);
					ImageView_logoArrow
							.setColorFilter(
									Color.parseColor(CatalogThemEntity.list_item_color_even),
									PorterDuff.Mode.SRC_ATOP);
					// Tapping a header hides the keyboard and, only if the section has child
					// sections, opens SubsectionMenuFragmentNew for it. A section with no children
					// does nothing on tap.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									EditText_search.getWindowToken(), 0);

							ITypeData data = ((CustomizeAdapter.Call) v)
									.getData();

							CatalogSection catalogSection = (CatalogSection) data;

							if ((catalogSection.getChildren()
									.getListOfCatalogSections()).size() > 0) {

								FragmentManager fragmentManager = getFragmentManager();

								SubsectionMenuFragmentNew fragment = new SubsectionMenuFragmentNew();

								ArrayList<CatalogSection> tmpList = new ArrayList<CatalogSection>();
								tmpList.add(catalogSection);

								Bundle bundle = new Bundle();
				 				// The new fragment gets a one-element list holding this section,
				 				// and IS_ITSELF is set to true in its arguments.
				 				bundle.putBoolean("IS_ITSELF", true);
				 				
				 				fragment.setArguments(bundle);

								// set the child
								fragment.catalogSectionList = tmpList;
								
								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();

								fragmentTransaction
										.replace(R.id.rootFrameLayout,
												fragment,
												"SubsectionMenuFragmentNew");

								fragmentTransaction
										.addToBackStack("SubsectionMenuFragmentNew");

								fragmentTransaction.commit();

							}
						}

					});

					TextView_title.setText((catalogSection.getCatalog())
							.getName());

					RelativeLayout RelativeLayout_logoParent = (RelativeLayout) convertView
							.findViewById(R.id.RelativeLayout_logoParent);
					// The logo area uses the background color of the activity's top bar, with '#'
					// added before parsing.
					RelativeLayout_logoParent
							.setBackgroundColor(Color
									.parseColor("#"
											+ ((HolderActivity) getActivity()).homeTopBar
													.getBackground_color()));

					// Only the first photo is used, and its URL is turned into a square thumbnail
					// URL of 120dp by 120dp in pixels.
					if (catalogSection.getListOfPhotos() != null
							&& (catalogSection.getListOfPhotos()).size() > 0) {
						String imageURL = (catalogSection.getListOfPhotos())
								.get(0).getLargeImage();

						imageURL = Utility.getSquareImageThumbPhotoURL(
								imageURL, AQUtility.dip2pixel(getActivity(),
										120), AQUtility.dip2pixel(getActivity(),
										120));

						// A bitmap already in AQuery's cache is shown at once and the progress bar
						// is hidden, so no request is made.
						Bitmap bitmap = aq.getCachedImage(imageURL);

						if (bitmap != null) {
							menu_image_ProgressBar.setVisibility(View.GONE);
							ImageView_logo.setImageBitmap(bitmap);
						}

						else {

							// Otherwise AQuery loads the image in the background with the progress
							// bar attached: memory cache off, file cache on, target width 200 and
							// a transparent fallback.
							aq.id(ImageView_logo)
									.progress(menu_image_ProgressBar)
									.image(imageURL,
											false,
											true, 200, R.color.transparent,
											new BitmapAjaxCallback() {
												@Override
												protected void callback(
														String url,
														ImageView iv,
														Bitmap bm,
														AjaxStatus status) {
													menu_image_ProgressBar
															.setVisibility(View.GONE);

													// A failed load shows the no-image placeholder
													// tinted with the top bar's text color, the same
													// look as a section that has no photos.
													if (bm == null) {
														iv.setImageResource(R.drawable.no_image_logo);
														iv.setColorFilter(
																Color.parseColor("#"
																		+ ((HolderActivity) getActivity()).homeTopBar
																				.getText_color()),
																PorterDuff.Mode.SRC_ATOP);
													} else {
														iv.setImageBitmap(bm);
													}
												}
											});
						}
					}

					else {
						menu_image_ProgressBar.setVisibility(View.GONE);
						aq.id(ImageView_logo).getImageView()
								.setImageResource(R.drawable.no_image_logo);
						aq.id(ImageView_logo)
								.getImageView()
								.setColorFilter(
										Color.parseColor("#"
												+ ((HolderActivity) getActivity()).homeTopBar
														.getText_color()),
										PorterDuff.Mode.SRC_ATOP);
					}

				} else {

					// Item row: a new view holder is filled on every bind, and the plus button and
					// row tap are wired for this item.
					item = (Item) data;
					
					convertView.findViewById(R.id.subsection_child_list_item).setVisibility(View.VISIBLE); 
					convertView.findViewById(R.id.subsection_list_item_new).setVisibility(View.GONE); 

					// this is the item

					final MenuItemViewHolder viewHolder = new MenuItemViewHolder();

					viewHolder.TextView_itemTitle = (TextView) convertView
							.findViewById(R.id.TextView_itemTitle);

					viewHolder.TextView_currency = (TextView) convertView
							.findViewById(R.id.TextView_currency);

					viewHolder.TextView_price = (TextView) convertView
							.findViewById(R.id.TextView_price);

					viewHolder.RatingBar_itemRatings = (RatingBar) convertView
							.findViewById(R.id.RatingBar_itemRatings);

					viewHolder.TextView_plus = (TextView) convertView
							.findViewById(R.id.TextView_plus);
					
					viewHolder.heartIV = (ImageView) convertView
							.findViewById(R.id.heartIV);
					// The heart is shown only for items the user has favorited; otherwise it is
					// removed from the layout.
					if(item.isFavoritedByUser()){
						viewHolder.heartIV.setImageResource(R.drawable.heart_red);
						viewHolder.heartIV.setVisibility(View.VISIBLE);
					}else{
						viewHolder.heartIV.setVisibility(View.GONE);
					}


					// Items already in the cart get a filled plus button (white text on the
					// primary button color). Other items get primary-button-colored text on the
					// primary color.
					if (isItemInCart(item.getId())) {
						viewHolder.TextView_plus
								.setTextColor(android.graphics.Color.WHITE);

						viewHolder.TextView_plus
								.setBackgroundDrawable(Utility
										.getGradientDrawableWithSpecificCornerRound(
												0, 0, 0, 0,
												Color.parseColor(CatalogThemEntity.primary_button_color)));
					} else {
						viewHolder.TextView_plus.setTextColor(Color
								.parseColor(CatalogThemEntity.primary_button_color));

						viewHolder.TextView_plus
								.setBackgroundDrawable(Utility
										.getGradientDrawableWithSpecificCornerRound(
												0, 0, 0, 0,
												Color.parseColor(CatalogThemEntity.primary_color)));
					}

					viewHolder.RelativeLayout_priceParent = (RelativeLayout) convertView
							.findViewById(R.id.RelativeLayout_priceParent);

					viewHolder.RelativeLayout_priceParent
							.setBackgroundDrawable(Utility
									.getGradientDrawableWithSpecificCornerRound(
											0, 0, 0, 0,
											Color.parseColor(CatalogThemEntity.secondary_button_color)));

					viewHolder.LinearLayout_ratingsParent = (LinearLayout) convertView
							.findViewById(R.id.LinearLayout_ratingsParent);
					
					// The rating strip is hidden when the activity's setting enable_rating is "0"
					// (case ignored); any other value shows it on the tertiary color.
					if(((HolderActivity) getActivity()).mobAppSettingDataModel
							.getEnable_rating().equalsIgnoreCase("0")){
						
						viewHolder.LinearLayout_ratingsParent.setVisibility(View.GONE);
						
					}else {
						
						//backcolor
						viewHolder.LinearLayout_ratingsParent
						.setBackgroundDrawable(Utility
								.getGradientDrawableWithSpecificCornerRound(
										0, 0, 0, 0,
										Color.parseColor(CatalogThemEntity.tertiary_color)));   
						
					}

					viewHolder.TextView_itemTitle.setText(item.getName());

					viewHolder.TextView_currency.setText(Utility
							.getAppCurrency(getActivity()));

					// Pads a one-digit fraction to two digits. For example, 12.5 becomes "12.50"
					// and 12.0 becomes "12.00", while 12.25 and a value with no dot are left as
					// they are.
					String price = "" + item.getPrice();
					if(price.contains(".")){
						String p = price.substring(price.indexOf(".") + 1);
						if(p.length() == 1){
							price += "0";
						}
					}
					viewHolder.TextView_price.setText(""
							+ price);

					viewHolder.RatingBar_itemRatings
							.setRating((item.getRating())
									.getItemRating());

					// The item is stored as the button's tag so the click handler adds the item
					// bound to this row, not the shared item field.
					viewHolder.TextView_plus.setTag(data);

					viewHolder.TextView_plus
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									ITypeData data = (ITypeData) v.getTag();
									Item item = (Item) data;
									// Items with option choices open ItemInfoFragment (count 1,
									// reset on start) so the user can pick options. Items without
									// options are added to the cart directly.
									if(item.getOptions().getOptionItems() != null && item.getOptions().getOptionItems().size() > 0){
										
										FragmentManager fragmentManager = getFragmentManager();

										ItemInfoFragment fragment = new ItemInfoFragment();

										Bundle bundle = new Bundle();
										bundle.putParcelable(
												"DATA_BUNDLE_MENU_ITEM", item);

										bundle.putBoolean("IS_RESET_ON_INITIALIZE",
												true);

										bundle.putInt("count", 1);

										fragment.setArguments(bundle);

										FragmentTransaction fragmentTransaction = fragmentManager
												.beginTransaction();

										fragmentTransaction.replace(R.id.rootFrameLayout,
												fragment, "ItemInfoFragment");
										fragmentTransaction.addToBackStack("ItemInfoFragment");
										fragmentTransaction.commit();
										
									}else{
										// Adds the item with quantity 1 only when
										// Utility.isAllreadyExist reports it is not already there.
										// The panel, badge and toast updates run either way.
										if(!Utility.isAllreadyExist(item,false)){
											item.setQuantity(1);

											item.setInCart(true);

											CartItem cartItem = new CartItem(item);

											Cart.getInstance().addCartItem(cartItem);
										}
										
										// Updates the bottom bar and the top-bar badge from the
										// Cart singleton, so both show the new count and total.
										resetBottomPricePanel();
										numberOfItemsInCart
												.setText(""
														+ Cart.getInstance()
																.getCartItemCount());

										Toast.makeText(
												getActivity(),
												(getResources()
														.getString(R.string.menus_itemaddedincart_msg))
														+ " 1 item",
												Toast.LENGTH_SHORT).show();
									}
									

									// Runs after both branches, so the button takes the in-cart
									// style even when the user was sent to the options screen.
									viewHolder.TextView_plus
											.setTextColor(android.graphics.Color.WHITE);

									viewHolder.TextView_plus
											.setBackgroundDrawable(Utility
													.getGradientDrawableWithSpecificCornerRound(
															0, 0, 0, 0,
															Color.parseColor(CatalogThemEntity.primary_button_color)));

								}
							});

					// Tapping anywhere else on an item row always opens ItemInfoFragment for it,
					// whether or not it has options.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							ITypeData data = ((CustomizeAdapter.Call) v)
									.getData();

							Item item = (Item) data;

							FragmentManager fragmentManager = getFragmentManager();

							ItemInfoFragment fragment = new ItemInfoFragment();

							Bundle bundle = new Bundle();
							bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", item);

							bundle.putInt("count", 1);

							bundle.putBoolean("IS_RESET_ON_INITIALIZE", true);

							fragment.setArguments(bundle);

							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();

							fragmentTransaction.replace(R.id.rootFrameLayout,
									fragment, "ItemInfoFragment");
							fragmentTransaction.addToBackStack("ItemInfoFragment");
							fragmentTransaction.commit();

						}
					});

				}
			}

			// Groups one item row's views for this bind; the plus-button listener keeps a
			// reference to it so it can restyle its own button.
			class MenuItemViewHolder {
				TextView TextView_itemTitle;
				TextView TextView_currency;
				TextView TextView_price;

				RatingBar RatingBar_itemRatings;
				TextView TextView_plus;
				ImageView heartIV;
				RelativeLayout RelativeLayout_priceParent;
				LinearLayout LinearLayout_ratingsParent;
			}

		});

		// The list is created fully here, so this notify only makes sure the current contents of
		// the backing list are shown.
		ListView_submenusList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Must be assigned in this method, since the header click handler, the close button and
		// onDestroyView all use this field.
		EditText_search = (EditText) rootLayout.findViewById(R.id.EditText_search);
		
		
		
		
		LinearLayout favoriteTab = (LinearLayout) rootLayout
				.findViewById(R.id.favoriteTab);
		favoriteTab.setBackgroundDrawable(Utility
				.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(
						0,
						0,
						0,
						0,
						Color.parseColor(CatalogThemEntity.list_item_color_even),
						Color.parseColor("#ffffff"),
						AQUtility.dip2pixel(getActivity(), 1)));

		filterTab.setBackgroundDrawable(Utility
				.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(
						0,
						0,
						0,
						0,
						Color.parseColor(CatalogThemEntity.list_item_color_even),
						Color.parseColor("#ffffff"),
						AQUtility.dip2pixel(getActivity(), 1)));

		searchTab = (LinearLayout) rootLayout.findViewById(R.id.searchTab);
		searchTab
				.setBackgroundDrawable(Utility
						.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(
								0,
								0,
								0,
								0,
								Color.parseColor(CatalogThemEntity.list_item_color_even),
								Color.parseColor("#ffffff"),
								AQUtility.dip2pixel(getActivity(), 1)));

		favoriteTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the static flag before pushing SearchListMenuFragment so that it shows
				// favorites; initUI clears the flag again at its end.
				SearchListMenuFragment.isFavoriteList = true;
				FragmentManager fragmentManager = getFragmentManager();

				SearchListMenuFragment fragment = new SearchListMenuFragment();

				Bundle bundle = new Bundle();
				fragment.setArguments(bundle);

				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();

				fragmentTransaction.replace(R.id.rootFrameLayout, fragment,
						"SearchListMenuFragment");

				fragmentTransaction.addToBackStack("SearchListMenuFragment");

				fragmentTransaction.commit();

			}
		});

		// Opens the search bar in place of the top button panel and forces the soft keyboard open.
		searchTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				((LinearLayout) rootLayout
						.findViewById(R.id.LinearLayout_searchParent))
						.setVisibility(View.VISIBLE);
				((LinearLayout) rootLayout
						.findViewById(R.id.LinearLayout_searchParent))
						.setBackgroundColor(Color
								.parseColor(CatalogThemEntity.list_item_color_even));

				((LinearLayout) rootLayout
						.findViewById(R.id.LinearLayout_topButtonPanel))
						.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);

			}
		});
		
		
		EditText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only IME_NULL is handled, which is the Enter key or an unspecified editor
				// action; every other action returns false so the default handling applies.
				if (actionId == EditorInfo.IME_NULL) {

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							EditText_search.getWindowToken(), 0);

					EditText EditText_search = (EditText) rootLayout
							.findViewById(R.id.EditText_search);
					String query = (EditText_search.getText()).toString().trim();

					// A blank or whitespace-only query returns false and nothing else happens.
					if (query.length() == 0) {
						return false;
					} else {
						System.out.println("Query : " + query);

						ArrayList<Object> searchedListOfItems = new ArrayList<Object>();

						// search the section and items
						for (CatalogSection catalogSection : (((Utility.menus_ApiResponse)
								.getMenu()).getListOfCatalogSections())) {

						 	// Searches every top-level section of the whole menu, not only the one
						 	// shown here. Each call gets the running list and returns the list
						 	// with its matches appended.
						 	searchedListOfItems = catalogSection.search(query,searchedListOfItems);
						}

						// When something matches, the top button panel comes back and
						// SearchListMenuFragment opens with the results. When nothing matches, a
						// toast is shown and the search bar stays open.
						if (searchedListOfItems.size() > 0) {

							((LinearLayout) rootLayout
									.findViewById(R.id.LinearLayout_searchParent))
									.setVisibility(View.GONE);

							((LinearLayout) rootLayout
									.findViewById(R.id.LinearLayout_topButtonPanel))
									.setVisibility(View.VISIBLE);

							FragmentManager fragmentManager = getFragmentManager();

							SearchListMenuFragment fragment = new SearchListMenuFragment();

							fragment.searchedItemList = searchedListOfItems;

							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();

							fragmentTransaction.replace(R.id.rootFrameLayout,
									fragment, "SearchListMenuFragment");

							fragmentTransaction
									.addToBackStack("SearchListMenuFragment");

							fragmentTransaction.commit();

						} else {

							Toast.makeText(getActivity(),R.string.no_match_found,Toast.LENGTH_SHORT).show();

						}

						// Returning true marks the action as handled, whether or not anything
						// matched.
						return true;
					}

				}
				return false;
			}
		});

		ImageView_searchClose = (ImageView) rootLayout
				.findViewById(R.id.ImageView_searchClose);

		ImageView_searchClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// With blank text, closing hides the search bar and restores the top buttons.
				// With text present, it only clears the field and the bar stays open.
				if ((EditText_search.getText().toString().trim()).length() == 0) {

					((LinearLayout) rootLayout
							.findViewById(R.id.LinearLayout_searchParent))
							.setVisibility(View.GONE);
					((LinearLayout) rootLayout
							.findViewById(R.id.LinearLayout_topButtonPanel))
							.setVisibility(View.VISIBLE);

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							EditText_search.getWindowToken(), 0);
				} else {
					// Clearing the text keeps the bar and keyboard open; a second tap on the
					// now-empty field closes the bar.
					EditText_search.setText("");
				}
			}
		});
		// Shows or hides the bottom checkout bar for the cart loaded in onCreate.
		resetBottomPricePanel();
		// Resets the favorites flag, which may still be true from an earlier favorites visit, so
		// later searches are not shown as favorites.
		SearchListMenuFragment.isFavoriteList = false;
	}

	/**
	 * Finds the bottom-bar views again on each call and fills them from the Cart singleton; it is
	 * also called after each direct add to the cart.
	 */
	private void resetBottomPricePanel() {
		mNoOfItemsBottomTV = (TextView) rootLayout.findViewById(R.id.noOfItemTV);
		mCurrencyBottomTV = (TextView) rootLayout
				.findViewById(R.id.currencyBottomTV);
		mPriceBottomTV = (TextView) rootLayout.findViewById(R.id.totalPriceBottom);
		
		mCheckoutBottomLL = (LinearLayout) rootLayout
				.findViewById(R.id.bottomRightButton);
		
		LinearLayout bottomBar = (LinearLayout) rootLayout.findViewById(R.id.bottomParent);
		
		// A count of zero hides the whole bar. Any positive count shows it with the item count,
		// currency and formatted total.
		int qty = Cart.getInstance().getCartItemCount();
		if(qty > 0){
			
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.setBackgroundDrawable(Utility
					.getGradientDrawableWithSpecificCornerRound(0, 0, 0,
							0, Color.parseColor(CatalogThemEntity.secondary_button_color)));

			// The checkout area shares this fragment's onClick with the top-bar cart view.
			mCheckoutBottomLL.setOnClickListener(this);
			mCheckoutBottomLL.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_button_color));
			
			mNoOfItemsBottomTV.setText("" + qty);
			// The same padding as in item rows: a total of 7.5 is shown as "7.50".
			String price = "" + Cart.getInstance().getCartItemsTotalPrice();
			if(price.contains(".")){
				String p = price.substring(price.indexOf(".") + 1);
				if(p.length() == 1){
					price += "0";
				}
			}
			mPriceBottomTV.setText(price);
			mCurrencyBottomTV.setText(Utility
					.getAppCurrency(getActivity()));
		}else{
			bottomBar.setVisibility(View.GONE);
		}
		
		

	}

	/**
	 * Opens checkout (AddAllPastOrdersFragment) only when the cart has items; otherwise it shows a
	 * toast asking the user to add items.
	 */
	@Override
	public void onClick(View v) {
		if(Cart.getInstance().getCartItemCount()>0){
			FragmentManager fragmentManager = getFragmentManager();
			
			AddAllPastOrdersFragment fragment1 = (AddAllPastOrdersFragment)fragmentManager.findFragmentByTag("AddAllPastOrdersFragment");
			
			// When a fragment with that tag is already visible, nothing is pushed, so repeated
			// taps do not stack copies. A hidden or missing one leads to a new fragment being
			// pushed.
			if(fragment1 != null){
				
				if(!fragment1.isVisible()){
					
					AddAllPastOrdersFragment fragment = new AddAllPastOrdersFragment();
					
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();

					fragmentTransaction.replace(R.id.rootFrameLayout, fragment,
							"AddAllPastOrdersFragment");

					fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");

					fragmentTransaction.commit();
					
				}
				
				
			}else{
				
				AddAllPastOrdersFragment fragment = new AddAllPastOrdersFragment();

				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();

				fragmentTransaction.replace(R.id.rootFrameLayout, fragment,
						"AddAllPastOrdersFragment");

				fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");

				fragmentTransaction.commit();
				
			}
			
			
			
			
		}else{
			Toast.makeText(getActivity(), R.string.please_add_item_cart, Toast.LENGTH_SHORT).show();
		}

		
		
	}

	@Override
	public void onDestroyView() {
		// Hides the keyboard before the view is torn down, while EditText_search still has a
		// window token.
		InputMethodManager inputMgr = ((InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		inputMgr.hideSoftInputFromWindow(EditText_search.getWindowToken(), 0);
		super.onDestroyView();
	}

	/**
	 * Scans the cart singleton's items one by one and compares IDs. It returns false for an empty
	 * cart, and true as soon as any entry has the given ID.
	 */
	private boolean isItemInCart(int itemID) {
		boolean isFound = false;

		for (int i = 0; i < Cart.getInstance().getCartItems().size(); i++) {
			CartItem existingItem = Cart.getInstance().getCartItems()
					.get(i);
			if (existingItem.getId() == itemID) {
				isFound = true;
				break;
			}
		}
		return isFound;
	}

}
