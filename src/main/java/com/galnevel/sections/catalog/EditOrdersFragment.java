/*
 * Lets the user edit a working copy of the shopping cart before writing it back. onCreateView
 * clones each item of the Cart singleton into tmpCartItemList, and the list adapter, the delete
 * dialog and the quantity callback all change that copy. Tapping a row's text marks the item's
 * chosen options and addons as in cart and opens ItemInfoFragment for it. Tapping the quantity
 * area opens a QuantitySelectorDialog that reports back through updateQuantity. Done drops
 * zero-count items, stores the copy with Cart.setCartItems, saves preferences and refreshes the
 * top bar count, while Cancel returns to AddAllPastOrdersFragment without calling setCartItems.
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.entities.menu.AddOnItem;
import com.galnevel.entities.menu.AddonAttributeOptions;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CartItemAddon;
import com.galnevel.entities.menu.CartItemOption;
import com.galnevel.entities.menu.OptionAttributeOptions;
import com.galnevel.entities.menu.OptionItem;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.stickylistheaders.StickyListHeadersListView;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.IUpdateQuantity;
import com.galnevel.utilities.QuantitySelectorDialog;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for both buttons and as the IUpdateQuantity target handed to each
 * QuantitySelectorDialog; the header and list item click callbacks do nothing.
 */
public class EditOrdersFragment extends Fragment implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, View.OnClickListener, IUpdateQuantity {
	View rootLayout;
	View Button_cancel, Button_done;
	ListView ListView_pastOrderList;

	private MenuItemsAdapter adapter;
	/**
	 * Working copy of the cart, built in onCreateView and shared by reference with the adapter;
	 * every position given to the row listeners and to updateQuantity indexes into this list.
	 */
	ArrayList<CartItem> tmpCartItemList;
	/**
	 * One flag per working-copy item, all reset to false on every resume.
	 */
	private ArrayList<Boolean> checkboxesStates;
	private final int DeleteItemId = 1001;
	@Override
	public void onResume() {
		// Created on the first resume and cleared on later ones, so after the loop it has exactly
		// one entry per item in tmpCartItemList.
		if (checkboxesStates == null) {
			checkboxesStates = new ArrayList<Boolean>();
		} else {
			checkboxesStates.clear();
		}
		// The loop variable only counts entries; tmpCartItemList is already set because
		// onCreateView runs before onResume.
		for(@SuppressWarnings("unused") CartItem cartItem:tmpCartItemList)
		{
			checkboxesStates.add(false);
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.edit_orders_fragment_new, null);
		// Theme colours are stored as strings and parsed here; Color.parseColor throws
		// IllegalArgumentException on a string it cannot read.
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		((HolderActivity)getActivity()).topbarLayout.setTitle(getString(R.string.menu_in_cart));
	    setHasOptionsMenu(true); 
	    // A fresh list is built on each view creation, so coming back to this fragment from the
	    // back stack re-clones from Cart and drops edits that were never saved with Done.
	    tmpCartItemList = new ArrayList<CartItem>();
	    try {
			for (CartItem cartItem : Cart.getInstance().getCartItems()) {
				// Cloning keeps count changes and deletions out of Cart until Done; if a clone
				// throws, the trace is printed and the list keeps only the items cloned before it.
				tmpCartItemList.add((CartItem) cartItem.clone());
			}
	    }catch (Exception e) {
	    	e.printStackTrace();
	    }

		// Must run after tmpCartItemList is filled, because the adapter is built around that list.
		initUI();
		
		return rootLayout;
	}
	
	private void initUI() {
		ListView_pastOrderList = (ListView) rootLayout.findViewById(R.id.ListView_pastOrderList);
		ImageView icon = (ImageView) rootLayout.findViewById(R.id.txtediticon);
		TextView txt = (TextView) rootLayout.findViewById(R.id.txtedit);
		icon.setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));
		txt.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
		ListView_pastOrderList.setOnItemClickListener(this);

		adapter = new MenuItemsAdapter(getActivity(), tmpCartItemList);
		ListView_pastOrderList.setAdapter(adapter);

		// Both buttons are compound views with a textTitle child; the arrow is hidden only on the
		// cancel button.
		Button_cancel = rootLayout.findViewById(R.id.Button_cancel);
		TextView title = (TextView) Button_cancel.findViewById(R.id.textTitle);
		title.setText(getString(R.string.cancel));
		ImageView img = (ImageView)Button_cancel.findViewById(R.id.arrow);
		img.setVisibility(View.GONE);
		Button_cancel.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.secondary_button_color)));
		Button_cancel.setOnClickListener(this);
		
		Button_done = rootLayout.findViewById(R.id.Button_done);
		TextView title1 = (TextView) Button_done.findViewById(R.id.textTitle);
		title1.setText(getString(R.string.done_caps));
		Button_done.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.primary_button_color)));
		Button_done.setOnClickListener(this);
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
			boolean currentlySticky) {
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

	
	/**
	 * Binds CartItem rows using the view-holder pattern; each bind sets the texts and attaches
	 * fresh listeners that capture that row's position.
	 */
	private class MenuItemsAdapter extends BaseAdapter {
		Context context;
		ArrayList<CartItem> itemsList;
		private class ViewHolder {
			Button Button_check;
			TextView TextView_subtitle3;
			TextView TextView_noItem;
			TextView TextView_title;
			TextView TextView_subtitle1;
			TextView TextView_subtitle2;
			TextView TextView_price;
			TextView TextView_currency;
			LinearLayout ImageView_down;
			LinearLayout txt_layout;
		}

		private LayoutInflater inflater;
		@Override
		public int getCount() {
			return itemsList.size();
		}
		
		public MenuItemsAdapter(Context context, ArrayList<CartItem> itemsList) {
			super();
			this.context = context;
			this.itemsList = itemsList;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public CartItem getItem(int position) {
			return itemsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Reassigned on every getView call to the holder of the row being bound, either new or
		 * taken from the recycled view's tag.
		 */
		ViewHolder holder = null;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Views are looked up and text colours set only when a row is inflated; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.edit_cart_menuitems_list_item_new, parent, false);
				
				holder.Button_check = (Button) convertView.findViewById(R.id.Button_del);
				holder.TextView_noItem = (TextView) convertView.findViewById(R.id.TextView_noItem);
				holder.TextView_title = (TextView) convertView.findViewById(R.id.TextView_title);
				holder.TextView_subtitle1 = (TextView) convertView.findViewById(R.id.TextView_subtitle1);
				holder.TextView_subtitle2 = (TextView) convertView.findViewById(R.id.TextView_subtitle2);
				holder.TextView_subtitle3 = (TextView) convertView.findViewById(R.id.TextView_subtitle3);
				holder.TextView_price = (TextView) convertView.findViewById(R.id.TextView_price);
				holder.TextView_currency = (TextView) convertView.findViewById(R.id.currency);
				holder.ImageView_down = (LinearLayout) convertView.findViewById(R.id.LinearLayout_editCart);
				holder.txt_layout = (LinearLayout) convertView.findViewById(R.id.txt_layout);
				
				
				holder.TextView_noItem.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_title.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_subtitle1.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_subtitle2.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_currency.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			LinearLayout LinearLayout_editCart = (LinearLayout) convertView.findViewById(R.id.LinearLayout_editCart);
			LinearLayout_editCart.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0, Color.parseColor(CatalogThemEntity.secondary_button_color)));
		
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(18, 18, 18, 18, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
		
			// Two text formats: outside the store section, options and addons each become one
			// comma-joined line with a label; in the store section, options are listed one per
			// line and addons are grouped by title.
			if(!AppConstants.isStoreSection){
				String options = "";
				String addons = "";
				int i;
				if (getItem(position).getOptionsList() !=null && getItem(position).getOptionsList().size() > 0) {
					for(i=0; i<getItem(position).getOptionsList().size(); i++){
						CartItemOption optionItem = getItem(position).getOptionsList().get(i);
						// The first name goes in without a separator, so names Small then Spicy
						// give "Small, Spicy".
						if(options.equals(""))
							options = optionItem.getName();
						else
							options = options + ", " + optionItem.getName();

				 	} 	
				}
					if (getItem(position).getAddonList()!=null && getItem(position).getAddonList() !=null && getItem(position).getAddonList().size() > 0) {
					for(i=0; i<getItem(position).getAddonList().size(); i++){			   
						CartItemAddon addonItem = getItem(position).getAddonList().get(i);
						  if(addons.equals(""))
							addons += addonItem.getName();
						else
							addons = addons + ", " + addonItem.getName();
					} 
				}

					// Empty lines are hidden so the row does not keep blank space for them.
					if (!options.equals("")) {
						holder.TextView_subtitle1.setVisibility(View.VISIBLE);
					}
					else {
						holder.TextView_subtitle1.setVisibility(View.GONE);
					}

					if (!addons.equals("")) {
						holder.TextView_subtitle2.setVisibility(View.VISIBLE);
					}
					else {
						holder.TextView_subtitle2.setVisibility(View.GONE);
					}

					holder.TextView_subtitle1.setText(options.equals("") ? "" : ("Options: " + options));
					holder.TextView_subtitle2.setText(addons.equals("") ? "" : ("Addons: " + addons));
			}
			
			else{
				
				
				String options = "";
				// Keyed by addon title, with a comma-joined value of names; since it is a HashMap,
				// the titles appear in hash order rather than cart order.
				HashMap<String, String> addonTitleList = new HashMap<String, String>();
				int i;
				if (getItem(position).getOptionsList()!=null && getItem(position).getOptionsList().size() > 0) {
					for(i=0; i<getItem(position).getOptionsList().size(); i++){
						CartItemOption optionItem = getItem(position).getOptionsList().get(i);
							// Each option becomes "title: name" on its own line, for example
							// "Size: Large" followed by "Crust: Thin".
							if (options.equals("")) {
								options = optionItem.getTitle() + ": " + optionItem.getName();
							}
							else {
								options = options + "\n" + optionItem.getTitle() + ": " + optionItem.getName() ;
							}
						
					} 	 	
				}
				if (getItem(position).getAddonList() !=null && getItem(position).getAddonList() !=null && getItem(position).getAddonList().size() > 0) {
					for(i=0; i<getItem(position).getAddonList().size(); i++){			   
						CartItemAddon addonItem = getItem(position).getAddonList().get(i);
						// A missing title, including the empty-map case, starts a new entry; a
						// repeated title appends, so (Sauce, Ketchup), (Sauce, Mayo), (Extra,
						// Cheese) give Sauce to "Ketchup, Mayo" and Extra to "Cheese".
						if(addonTitleList.keySet().size() == 0) {
							addonTitleList.put(addonItem.getTitle(), addonItem.getName());
						}
						else {
							if (addonTitleList.containsKey(addonItem.getTitle())) {
								String adds = addonTitleList.get(addonItem.getTitle());
								adds = adds + ", " + addonItem.getName();
								addonTitleList.put(addonItem.getTitle(), adds);
							}
							else {
								addonTitleList.put(addonItem.getTitle(), addonItem.getName());
							}

						}
					} 
				}
				
				if (!options.equals("")) {
					holder.TextView_subtitle1.setVisibility(View.VISIBLE);
				}
				else {
					holder.TextView_subtitle1.setVisibility(View.GONE);
				}

				if (addonTitleList.keySet().size() > 0) {
					holder.TextView_subtitle2.setVisibility(View.VISIBLE);
				}
				else {
					holder.TextView_subtitle2.setVisibility(View.GONE);
				}

				// Unlike the other branch, the option text is shown as built, without a label
				// prefix.
				holder.TextView_subtitle1.setText(options);
				// recycled rows still hold the previous item's addon text
				holder.TextView_subtitle2.setText("");
				// Each group is appended as "title: names" plus a newline, so the text always ends
				// with a newline once any addon is shown.
				for(Map.Entry<String, String> entry1 : addonTitleList.entrySet()) {
				    String key = entry1.getKey();
				    String value = entry1.getValue();
					holder.TextView_subtitle2.setText(holder.TextView_subtitle2.getText()+ key+": "+value+"\n");
				}
			}
			holder.TextView_noItem.setText(getItem(position).getItemCount() + "");
			holder.TextView_title.setText(getItem(position).getName());
			holder.TextView_currency.setText(Utility.getAppCurrency(getActivity()));
			// Pads a single decimal digit to two, so 12.5 becomes "12.50" and 12.0 becomes
			// "12.00"; values with two or more digits after the dot, or without a dot, are left as
			// they are.
			String price = getItem(position).getItemNetPrice() +"";
			if (price.contains(".")) {
				String p = price.substring(price.indexOf(".")+1);
				if (p.length() == 1) {
					price += "0";
				}
			}
			holder.TextView_price.setText(price+"");
			// Listeners are attached again on every bind because a recycled row would otherwise
			// keep the position of the item it showed before.
			holder.txt_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int j;
							
					// Pairs the j-th option group of the item with the j-th chosen cart option, so
					// the cart's options list needs one entry per group, in the same order; within
					// a group only the attribute whose id matches is marked in cart.
					if (getItem(position).getOptionsList()!=null && getItem(position).getOptionsList().size() > 0) {
						ArrayList<OptionItem> op=getItem(position).getItem().getOptions().getOptionItems();

						for(j=0; j<op.size(); j++){

							ArrayList<OptionAttributeOptions> opatt = op.get(j).getListOfOptionAttributeOptions();
							CartItemOption optionItem = getItem(position).getOptionsList().get(j);

							for (int k=0; k<opatt.size(); k++) {		

								if (optionItem.getId() == opatt.get(k).getId()) {
									opatt.get(k).setInCart(true);
								}
								else {
									opatt.get(k).setInCart(false);
								}
							}
						}
					}
					
					// Each addon attribute is marked in cart when any chosen cart addon has the
					// same id; all chosen addons are scanned for each attribute.
					if (getItem(position).getAddonList()!=null && getItem(position).getAddonList() !=null && getItem(position).getAddonList().size() > 0) {
						ArrayList<AddOnItem> op = getItem(position).getItem().getAddOns().getListOfAddOnItem();

						for(j=0; j<op.size(); j++){
							ArrayList<AddonAttributeOptions> opatt = op.get(j).getListOfAddonAttributeOptions();
							for (int k=0; k<opatt.size(); k++) {
								boolean isFound = false;

								for(int i=0; i<getItem(position).getAddonList().size(); i++){

									CartItemAddon addonItem = getItem(position).getAddonList().get(i);
									if (addonItem.getId() == opatt.get(k).getId()) {
										isFound = true;
									}
								}
								if (isFound)
									opatt.get(k).setInCart(true);
								else
									opatt.get(k).setInCart(false);
							}
						}
					}
					FragmentManager fragmentManager = getFragmentManager();
					ItemInfoFragment fragment = new ItemInfoFragment();
					Bundle bundle = new Bundle();
					// The detail screen gets the underlying menu item, whose option and addon
					// attributes were just marked, together with the current count and special
					// instructions.
					bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", getItem(position).getItem());
					bundle.putInt("count", getItem(position).getItemCount());
					bundle.putString("SPECIAL_INSTRUCTIONS",getItem(position).getSpecialInstructions());
					bundle.putBoolean("IS_RESET_ON_INITIALIZE", false);
					fragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// Replaces the content frame and adds to the back stack, so Back returns here
					// and onCreateView clones again from Cart.
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "ItemInfoFragment");
					fragmentTransaction.addToBackStack("ItemInfoFragment");
					fragmentTransaction.commit();
				}
			});
			
			holder.ImageView_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					
						// The quantity dialog opens only for counts above zero; zero-count items
						// stay in the list until Done removes them.
						if (tmpCartItemList.get(position).getItemCount() > 0) {
							FragmentTransaction ft = getActivity().getSupportFragmentManager()
									.beginTransaction();
							// The dialog is given the tapped view, which comes back as v in
							// updateQuantity and is used to find this row's quantity and price
							// texts.
							QuantitySelectorDialog dialog = new QuantitySelectorDialog(v);
							dialog.setIUpdateQuantityListener(EditOrdersFragment.this, position,
									tmpCartItemList.get(position).getItemCount());
							dialog.show(ft, "dialog");
						}
					
				}
			});
			holder.Button_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					new AlertDialog.Builder(getActivity())
					    .setTitle(R.string.item_delete_title)
					    .setMessage( getString(R.string.item_delete_message)+" "+getItem(position).getName()+" item?")
					    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) { 
					        		// Removes the item from the working copy only; a new adapter
					        		// is set so every row is rebound and its listeners capture the
					        		// shifted positions.
					        		tmpCartItemList.remove(position);
									adapter = new MenuItemsAdapter(getActivity(), tmpCartItemList);
									ListView_pastOrderList.setAdapter(adapter);
									Toast.makeText(getActivity(), R.string.cart_item_removed  , Toast.LENGTH_SHORT).show();
									dialog.dismiss();
					        }
					     })
					    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) { 
					        	dialog.dismiss();
					        }
					     })
					     .show();
				}
			});
			// The instructions line is always shown; a null value or "none" in any letter case is
			// displayed as NONE.
			holder.TextView_subtitle3.setVisibility( View.VISIBLE);

			if(getItem(position).getSpecialInstructions() != null && !getItem(position).getSpecialInstructions().equalsIgnoreCase("none")){

				holder.TextView_subtitle3.setText(getString(R.string.special_instructions_colon) + " " + getItem(position).getSpecialInstructions());

			}
			else{
				holder.TextView_subtitle3.setText(getString(R.string.special_instructions_colon)+ " NONE");
			}

			return convertView;
		}
	}
	
	/**
	 * Removes every zero-count item and clears its item's inCart flag; after each removal it
	 * recurses to scan from the start, since the removal shifts later items left. Counts [0, 0, 2]
	 * leave [2].
	 */
	private void removeCartItemByCountZero(){
		for (int i = 0; i < tmpCartItemList.size(); i++)
		{
			    if (tmpCartItemList.get(i).getItemCount() == 0)
			    {
			    	tmpCartItemList.get(i).getItem().setInCart(false);
			    	tmpCartItemList.remove(i);
			    	removeCartItemByCountZero();
			    }
		}
	}
	
	@Override
	public void onClick(View v) {
		// The transaction is created before the switch, and the default case leaves it
		// uncommitted.
		FragmentManager fragmentManager = getFragmentManager();
		AddAllPastOrdersFragment fragment = new AddAllPastOrdersFragment();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		switch (v.getId()) {
			case R.id.Button_cancel:
			{
				// Pops this fragment first, then shows AddAllPastOrdersFragment on top with its
				// own back stack entry.
				fragmentManager.popBackStack();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAllPastOrdersFragment");
				fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");
				fragmentTransaction.commit();
			}
			break;

			case R.id.Button_done:
			{
				// Zero-count items are removed before the copy is written, so Done never stores an
				// item with count zero in Cart.
				removeCartItemByCountZero();
					Toast.makeText(getActivity(), getActivity().getString(R.string.cart_updated), Toast.LENGTH_SHORT).show();
					Cart.getInstance().setCartItems(tmpCartItemList);
					// Persists the updated cart through the application object, reached from the
					// context stored statically in HolderActivity.
					MyGalneVelApplication obj = (MyGalneVelApplication) HolderActivity.sContext.getApplicationContext();
					obj.setPrefrences();
					fragmentManager.popBackStack();
					// When the cart is now empty, only the pop happens and the screen below this
					// one is shown again.
					if(tmpCartItemList.size() > 0) {
						fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAllPastOrdersFragment");
						fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");
						fragmentTransaction.commit();
					}

					// The item-count badge is the numberOfItems view inside the first child of the
					// top bar's right layout; its value is read from Cart after setCartItems.
					TextView numberOfItemsInCart = (TextView) ((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout.getChildAt(0)
							.findViewById(R.id.numberOfItems);
					numberOfItemsInCart.setText(Cart.getInstance().getCartItemCount() + "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the new count in the working copy, then updates the bound row's quantity and price
	 * texts directly instead of rebinding the list.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void updateQuantity(int qty, int pos, View v) {
		tmpCartItemList.get(pos).setItemCount(qty);
		// The view v is taken to be a LinearLayout whose parent is also a LinearLayout; any other
		// view type throws ClassCastException.
		LinearLayout vwParentRow = ((LinearLayout) v.getParent());
		TextView priceTV = null;
		TextView qtyTV = null;
		// The quantity text is used only when it is the second child of v; if not, the quantity
		// stays as it was on screen.
		if (((LinearLayout) v).getChildAt(1).getId() == R.id.TextView_noItem) {
			qtyTV = (TextView) ((LinearLayout) v).getChildAt(1);
		} 
		for (int i=0;i<vwParentRow.getChildCount();i++) {
			// Finds the price container among v's siblings; the price text is its first child when
			// that child is priceRL, and its second child otherwise.
			if (vwParentRow.getChildAt(i).getId() == R.id.RelativeLayout_price) {
				RelativeLayout rlTV = (RelativeLayout) vwParentRow.getChildAt(i);
				if (rlTV.getChildAt(0).getId() == R.id.priceRL) {
					priceTV = (TextView) rlTV.getChildAt(0);
				}
				else {
					priceTV = (TextView) rlTV.getChildAt(1);
				}
				break;
			}
		}

		if (qtyTV != null) {
			qtyTV.setText(tmpCartItemList.get(pos).getItemCount()+"");
		}
		if (priceTV != null) {
			// The new price comes from calculateNetPrice for the new count and is shown as
			// returned, without the two-digit padding that getView adds.
			priceTV.setText(tmpCartItemList.get(pos).calculateNetPrice(tmpCartItemList.get(pos).getItemCount())+"");
		}
	}
}
