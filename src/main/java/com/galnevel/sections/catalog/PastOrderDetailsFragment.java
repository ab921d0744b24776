/*
 * Shows the items of one past order in a list and lets the user put them back into the shared Cart
 * singleton, one row at a time or all at once. onCreate reads the order, its display number and
 * the home tab data from the arguments. initUI then loads the catalog menu into the static
 * Utility.menus_ApiResponse and sets its order mode from the past order's type; addItemInCart
 * later looks up catalog items by id in that menu. The adapter reads and changes the Item objects
 * of orderItem.Item_2 in place, so quantity changes from the dialog and isInCart flags show on the
 * next redraw, and the cart badge in the host activity's top bar is refreshed after each
 * successful add.
 */
package com.galnevel.sections.catalog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.AddOnItem;
import com.galnevel.entities.menu.AddonAttributeOptions;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.OptionAttributeOptions;
import com.galnevel.entities.menu.OptionItem;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.entities.menus.pastorders.Attribute;
import com.galnevel.entities.menus.pastorders.Item;
import com.galnevel.entities.menus.pastorders.OrderItem;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.IUpdateQuantity;
import com.galnevel.utilities.QuantitySelectorDialog;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

/**
 * Serves as the IUpdateQuantity listener handed to each row's QuantitySelectorDialog, which
 * reports the chosen quantity and row position back through updateQuantity.
 */
public class PastOrderDetailsFragment extends Fragment implements IUpdateQuantity{
	ListView ListView_pastOrderList;
	TextView TextView_orderNumberBanner;
	View Button_viewFullMenu;
	/**
	 * Its Item_2 list is the same list the adapter displays, so changes to its items show up in
	 * the rows.
	 */
	OrderItem orderItem;
	int orderItemNumber;
	HomeTabData homeTabData;
	
	/**
	 * Cart count badge that belongs to the host activity's top bar, not to this fragment's layout.
	 */
	private TextView numberOfItemsInCart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callers are expected to supply all three keys, because initUI reads orderItem and
		// homeTabData without checking them for null.
		Bundle bundle = getArguments();
		if(bundle!=null){
			orderItem = bundle.getParcelable("OrderItem");
			orderItemNumber = bundle.getInt("OrderItemNumber");
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		// Requires the host to be a HolderActivity whose top bar's right layout has, as its first
		// child, a view containing R.id.numberOfItems; any other activity makes the cast fail.
		numberOfItemsInCart = (TextView) ((HolderActivity)getActivity()).topbarLayout.rightRelativeLayout.getChildAt(0).findViewById(R.id.numberOfItems);
	}
	
	/**
	 * Set in onCreateView before initUI runs, because initUI finds every view through it.
	 */
	View rootLayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes of the XML root are not applied.
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.past_order_details_fragment_new, null);
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		initUI();
		return rootLayout;
	}
	
	private void initUI(){
		try{
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			// Order type "2" is delivery, "3" is dine-in, anything else is pickup
			if(Cart.getInstance().getLocationDataModel().getCatalogDataModels() == null){
				// Without catalog data for a location, the selected tab key is
				// JSONConstants.CATALOG plus "_" plus the tab id, and the menu is read by tab id
				// alone.
				if(!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG+"_"+homeTabData.get_id()))
					AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG+"_"+homeTabData.get_id();
				// Replaces the static menu shared with addItemInCart and with the full-menu
				// fragment opened below.
				Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id()));
				if(orderItem.Order.ordertype!=null && orderItem.Order.ordertype.equalsIgnoreCase("2"))
					Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
				else if(orderItem.Order.ordertype!=null && orderItem.Order.ordertype.equalsIgnoreCase("3"))
					Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
				else
					Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
			} else{
				// With a location, its id goes into the key: location 7 and tab "12" give
				// JSONConstants.CATALOG followed by "_7_12".
				if(!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG+"_"+Cart.getInstance().getLocationID()+"_"+homeTabData.get_id()))
					AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG+"_"+Cart.getInstance().getLocationID()+"_"+homeTabData.get_id();
				// Here the tab id must parse as an int; a NumberFormatException lands in the catch
				// below.
				Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getCatalogData(Integer.parseInt(homeTabData.get_id()),Cart.getInstance().getLocationID()));
				if(orderItem.Order.ordertype!=null && orderItem.Order.ordertype.equalsIgnoreCase("2"))
					Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
				else if(orderItem.Order.ordertype!=null && orderItem.Order.ordertype.equalsIgnoreCase("3"))
					Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DINE_IN);
				else
					Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.PICKUP);
			}
		}catch(Exception e){
			// Any failure in the loading above is only printed, so Utility.menus_ApiResponse keeps
			// whatever it held before and later lookups use that.
			e.printStackTrace();
		}
		
		TextView_orderNumberBanner = (TextView) rootLayout.findViewById(R.id.TextView_orderNumberBanner);
		// For example, orderItemNumber 3 shows as "Past Orders No.3".
		TextView_orderNumberBanner.setText("Past Orders No."+orderItemNumber);
		ListView_pastOrderList = (ListView) rootLayout.findViewById(R.id.ListView_pastOrderList);
		// The adapter wraps orderItem.Item_2 itself, so the add-all loop and updateQuantity change
		// the items it draws.
		adapter = new OrderDetailsAdapter(orderItem.Item_2);
		ListView_pastOrderList.setAdapter(adapter);
		
		Button_viewFullMenu = rootLayout.findViewById(R.id.Button_viewFullMenu);
		Button_viewFullMenu.setBackgroundDrawable(Utility.getLightGradientDrawableWithStateList(16,
				GradientDrawable.Orientation.TOP_BOTTOM, Color.parseColor(CatalogThemEntity.primary_button_color), true,1));
		Button_viewFullMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				SubsectionMenuFragmentNew fragment = new SubsectionMenuFragmentNew();
				// The section list is set directly on the new fragment's field, taken from the
				// static menu that initUI just loaded.
				fragment.catalogSectionList = Utility.menus_ApiResponse.getMenu().getListOfCatalogSections();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment,"SubsectionMenuFragmentNew");
				// Putting the replace on the back stack lets Back return to this order view.
				fragmentTransaction.addToBackStack("SubsectionMenuFragmentNew");
				Bundle bundle  = new Bundle();
				bundle.putParcelable("HOME_TAB_DATA", homeTabData);
				// The arguments are attached before commit, while the fragment is not yet added.
				fragment.setArguments(bundle);			
				fragmentTransaction.commit();			
			}
		});
		TextView viewFullMenuTitle = (TextView) Button_viewFullMenu.findViewById(R.id.textTitle);
		viewFullMenuTitle.setText(getString(R.string.menu_pastorder2_viewfullmenu_text));
		
		
		LinearLayout addFullMenuLL = (LinearLayout) rootLayout.findViewById(R.id.addFullMenuLL);
		// Only the two bottom corners are rounded here.
		addFullMenuLL.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16, 
				Color.parseColor(CatalogThemEntity.list_item_color_even)));
		
		View Button_addAll = addFullMenuLL.findViewById(R.id.Button_addAll);
		TextView addAllTitle = (TextView) Button_addAll.findViewById(R.id.textTitle);
		addAllTitle.setText(getString(R.string.menu_pastorder2_addall_text));
		Button_addAll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, 
				Color.parseColor(CatalogThemEntity.primary_button_color)));
		ImageView arrow = (ImageView) Button_addAll.findViewById(R.id.arrow);
		arrow.setVisibility(View.GONE);
		Button_addAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts units, not rows: items with quantities 2 and 3 give 5, and the message
				// ends in "5 items".
				int addedItemCount = 0;
				for(Item item : orderItem.Item_2){
					// Items whose quantity is 0 are skipped and are not marked as in the cart.
					if(item.OrdersItem.quantity>0){
						if(addItemInCart(item)){
							addedItemCount+=item.OrdersItem.quantity;
						}
						// The flag is set even when addItemInCart returned false for an item
						// missing from the menu.
						item.isInCart = true;
						adapter.notifyDataSetChanged();
					}
				}
				// The message appears only when at least one unit was actually added.
				if(addedItemCount>0)
					Toast.makeText(getActivity(), getResources().getString(R.string.menus_itemaddedincart_msg)+" "+addedItemCount+(addedItemCount > 1 ? " items" : " item"), Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public void updateQuantity(int qty, int pos, View v) {
		// pos is the adapter position that getView passed to the dialog, so it indexes the same
		// list the adapter shows.
		orderItem.Item_2.get(pos).OrdersItem.quantity = qty;
		adapter.notifyDataSetChanged();		
	}



	/**
	 * Adapts the past order's Item list to rows that show title, price, ratings, a quantity field
	 * and an add button.
	 */
	private class OrderDetailsAdapter extends BaseAdapter {
		ArrayList<Item> itemList;

		public OrderDetailsAdapter(ArrayList<Item> itemList) {
			this.itemList     = itemList;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Item getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {		
			final MenuItemViewHolder holder;

			// New rows are inflated once and their child views cached in a holder kept as the
			// view's tag; recycled rows reuse that holder.
			if(convertView == null){				
				holder = new MenuItemViewHolder();

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.past_order_details_list_item_new, parent, false);
				holder.TextView_itemTitle = (TextView) convertView.findViewById(R.id.TextView_title);
				
				holder.TextView_currency = (TextView) convertView.findViewById(R.id.TextView_currency);
				holder.TextView_price = (TextView) convertView.findViewById(R.id.TextView_price);

				holder.RatingBar_yourRatings = (RatingBar) convertView.findViewById(R.id.RatingBar_yourRatings);
				holder.RatingBar_itemRatings = (RatingBar) convertView.findViewById(R.id.RatingBar_itemRatings);

				holder.TextView_plus = (TextView) convertView.findViewById(R.id.Button_addOrder);
				
				holder.TextView_noItem = (TextView) convertView.findViewById(R.id.TextView_noItem);
				
				holder.LinearLayout_editCart = (LinearLayout) convertView.findViewById(R.id.LinearLayout_editCart);
				
				convertView.setTag(holder);
			}else{
				holder  = (MenuItemViewHolder) convertView.getTag();
			}

			final Item item = getItem(position);


			// Listeners are set again on every bind, so a recycled row acts on its current
			// position and not on the one it was made for.
			holder.LinearLayout_editCart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					QuantitySelectorDialog dialog = new QuantitySelectorDialog(v);
					// The row's current quantity is handed over as the dialog's starting value.
					dialog.setIUpdateQuantityListener(PastOrderDetailsFragment.this, position,getItem(position).OrdersItem.quantity);
					dialog.show(ft,"dialog");						
				}
			});
					
			
			// The first row rounds its top corners, and its add button only its top-right corner;
			// every later row is square.
			if(position == 0){
				convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 0, 0, 
						Color.parseColor("#fafafa")));
				if(item.isInCart){
					holder.TextView_plus.setTextColor(Color.WHITE);
					holder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 16, 0, 0,
							Color.parseColor(CatalogThemEntity.primary_button_color)));
				} else{
					holder.TextView_plus.setTextColor(Color.parseColor(CatalogThemEntity.primary_button_color));
					holder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 16, 0, 0, 
							Color.parseColor(CatalogThemEntity.primary_color)));
				}
			}
			else{
				convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, 
						Color.parseColor("#fafafa")));
				if(item.isInCart){
					holder.TextView_plus.setTextColor(Color.WHITE);
					holder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,
							Color.parseColor(CatalogThemEntity.primary_button_color)));
				} else{
					holder.TextView_plus.setTextColor(Color.parseColor(CatalogThemEntity.primary_button_color));
					holder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, 
							Color.parseColor(CatalogThemEntity.primary_color)));
				}
			}


			holder.TextView_plus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row is marked as in the cart before the quantity check, so a
					// zero-quantity tap still sets the flag.
					item.isInCart = true;
					if(item.OrdersItem.quantity==0){
						Toast.makeText(getActivity(), getResources().getString(R.string.select_qty), Toast.LENGTH_SHORT).show();
					} else{
						if(addItemInCart(item))
							Toast.makeText(getActivity(), getResources().getString(R.string.menus_itemaddedincart_msg)+" "+item.OrdersItem.quantity+(item.OrdersItem.quantity > 1 ? " items" : " item"), Toast.LENGTH_SHORT).show();
						// After the redraw, the tapped view and its parent are also recoloured at
						// once to the button colour.
						notifyDataSetChanged();
						((TextView)v).setTextColor(Color.WHITE);
						((View)v.getParent()).setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,
								Color.parseColor(CatalogThemEntity.primary_button_color)));
					}
				}
			});
			// Shows the quantity that the dialog last set through updateQuantity.
			holder.TextView_noItem.setText(getItem(position).OrdersItem.quantity+"");
			holder.TextView_itemTitle.setText(getItem(position).name);
			// A missing fan rating or item rating shows as zero stars.
			if(getItem(position).fanrating!=null)
				holder.RatingBar_yourRatings.setRating(getItem(position).fanrating.rating);
			else
				holder.RatingBar_yourRatings.setRating(0);

			if(getItem(position).Rating!=null)
				holder.RatingBar_itemRatings.setRating(getItem(position).Rating.itemrating);
			else
				holder.RatingBar_itemRatings.setRating(0);

			holder.TextView_currency.setText(Utility.getAppCurrency(getActivity()));
			holder.TextView_price.setText(""+getItem(position).price);

			// These two layouts are looked up again on every bind rather than once in the holder.
			holder.LinearLayout_itemRatingsParent = (LinearLayout)convertView.findViewById(R.id.LinearLayout_itemRatingsParent);
			holder.LinearLayout_ratingsParent = (LinearLayout)convertView.findViewById(R.id.LinearLayout_ratingsParent);

			// Ratings are hidden when the app setting is "0"; no branch here makes them visible
			// again.
			if(((HolderActivity)getActivity()).mobAppSettingDataModel.getEnable_rating().equalsIgnoreCase("0")){
				holder.LinearLayout_itemRatingsParent.setVisibility(View.GONE);
				holder.LinearLayout_ratingsParent.setVisibility(View.GONE);
			}

			return convertView;
		}
		/**
		 * Caches the row's child views so that getView can skip repeated findViewById calls on
		 * recycled rows.
		 */
		private class MenuItemViewHolder{
			TextView TextView_itemTitle;
			TextView TextView_plus;
			TextView TextView_currency;
			TextView TextView_price;
			RatingBar RatingBar_yourRatings;
			RatingBar RatingBar_itemRatings;
			public LinearLayout LinearLayout_ratingsParent;
			public LinearLayout LinearLayout_itemRatingsParent;
			TextView TextView_noItem;
			LinearLayout LinearLayout_editCart;
		}
	}

	/**
	 * Created in initUI and used later by updateQuantity and the add-all button.
	 */
	private OrderDetailsAdapter adapter;

	/**
	 * Finds the past item in the shared menu by id, marks that menu item and its matching choices
	 * as in the cart, then merges it into the cart. Returns true when the item exists in the menu
	 * and false, after a message naming the item, when it does not.
	 */
	private boolean addItemInCart(Item item){
		System.out.println(item);
		com.galnevel.entities.menu.Item catItem = Utility.menus_ApiResponse.getMenu().getMenuItemByID(item.id);
		System.out.println(catItem);
		if(catItem!=null){
			// Mutates the shared menu item, so the quantity and flags set here are what a new
			// CartItem is built from below.
			catItem.setInCart(true);
			catItem.setQuantity(item.OrdersItem.quantity);
			// Attributes are matched to add-ons or options by case-insensitive title and then by
			// choice name; any other type is ignored.
			for(Attribute attrib : item.attributes){
				if(attrib.type.equalsIgnoreCase("addon")){
					for(AddOnItem addonItem : catItem.getAddOns().getListOfAddOnItem()){
						if(addonItem.getAddOnTitle().equalsIgnoreCase(attrib.name)){
							for(AddonAttributeOptions addonAttributeOption : addonItem.getListOfAddonAttributeOptions()){
								if(addonAttributeOption.getName().equalsIgnoreCase(attrib.choice)){
									addonAttributeOption.setInCart(true);
								}
							}
						}
					}
				}
				else if(attrib.type.equalsIgnoreCase("option")){
					for(OptionItem optionItem : catItem.getOptions().getOptionItems()){
						if(optionItem.getOptionTitle().equalsIgnoreCase(attrib.name)){
							for(OptionAttributeOptions optionAttributeOptions : optionItem.getListOfOptionAttributeOptions()){
								if(optionAttributeOptions.getName().equalsIgnoreCase(attrib.choice)){
									optionAttributeOptions.setInCart(true);
								}
							}
						}
					}
				}
			}
			
			boolean isItemAlreadyAdded = false;
			ArrayList<CartItem> items = Cart.getInstance().getCartItems();
			// For an existing cart line with the same id, quantities add up: a count of 2 plus a
			// past quantity of 3 gives 5, and the net price is recomputed for 5. The loop does not
			// stop early, so every line with that id is updated.
			for(int i=0;i<items.size();i++){
				if(item.id == items.get(i).getId()){
					items.get(i).setItemCount(item.OrdersItem.quantity+items.get(i).getItemCount());
					items.get(i).getItem().setQuantity(items.get(i).getItemCount());
					items.get(i).setItemNetPrice(items.get(i).getItem());
					isItemAlreadyAdded = true;
				}
			}
			
			// Only when no cart line matched is a new line built from the menu item, which already
			// carries the quantity set above.
			if(!isItemAlreadyAdded){
				CartItem cartItem = new CartItem(catItem);
				Cart.getInstance().addCartItem(cartItem);
			}

			// The badge shows whatever getCartItemCount returns after the merge or append.
			numberOfItemsInCart.setText(Cart.getInstance().getCartItemCount()+"");
			return true;
		}
		Toast.makeText(getActivity(), item.name+" "+getResources().getString(R.string.item_not_available), Toast.LENGTH_SHORT).show();
		return false;
	}
	
}
